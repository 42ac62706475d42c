/*
 * Plain holder for app version data: a numeric version, a package URL, a flag, name, title, type
 * and remarks. It has only getters and setters, with no validation.
 */
package com.lanrolix.doctor.model;

/**
 *
 * @ClassName: AppVersionInfo
 * @Description: app版本信息类
 */
@SuppressWarnings("unused")
public class AppVersionInfo {

    /**
     * An int, so versions can be compared numerically.
     */
    private int version;
    private String packageUrl;
    /**
     * The flag is a String, not an int.
     */
    private String flag;
    private String appName;
    private String appTitle;
    private String appType;
    private String remarks;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getFlag() {
        return flag;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppType() {
        return appType;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Returns the URL exactly as it was set, and null if never set.
     */
    public String getPackageUrl() {
        return packageUrl;
    }
}
