package com.evtanor.yitangyh.model;

/**
 * Mutable holder for an app release's name, title, type, flag, remarks, version number and package
 * URL, with plain getters and setters and no validation.
 */
public class AppVersionInfo {

	private String appName;
	private String flag;
	private String remarks;
	private String appTitle;
	private String appType;
	/**
	 * An int, so two releases can be ordered with a numeric comparison rather than a string one;
	 * it stays 0 if never set.
	 */
	private int version;
	private String packageUrl;
	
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
	public String getPackageUrl() {
		return packageUrl;
	}
	
	
}
