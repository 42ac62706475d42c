/*
 * Stateless static helpers used across screens. The colour setters share one pattern: parse the
 * text with parseFloat, return without touching the view if it is not a number, choose a colour
 * resource by thresholds, and resolve it through the activity's resources. The other helpers
 * normalise nullable strings, compute page numbers and image paths, and read device, version and
 * network state.
 */
package com.evtanor.yitangyh.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.Record;
import com.evtanor.yitangyh.net.Urls;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 通用工具：MD5、设备与版本信息、网络状态、图片地址、分页、各项指标的颜色。
 */
public class CommonUtils {

    private CommonUtils() {
    }

    /**
     * 字符串 UTF-8 编码的 MD5，32 位小写十六进制；null 返回 null。
     */
    public static String md5(String str) {
        if (str == null) {
            return null;
        }
        try {
            // Each call gets its own digest instance, so no state is shared between calls.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // High nibble then low nibble, each mapped to one lowercase hex digit; masking
                // with 0xf drops the sign extension, so byte -1 (0xff) gives 'f' and 'f'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException("MD5 not available", e);
        }
    }

    /**
     * 手机型号。
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 当前应用版本名；获取失败返回 ""。
     */
    public static String getCurrentVersion(Activity activity) {
        try {
            // versionName can be null when the package does not declare one, hence the check
            // below.
            String name = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 当前是否有已连接的网络。
     */
    public static boolean isNetWorkConnected(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and no manager is treated as no network.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one still connecting, counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * null 转为 ""，其余原样返回。
     */
    public static String getTextString(String str) {
        return str == null ? "" : str;
    }

    /**
     * 分组标识，根据分组名生成："特别关注" 为 "2"，其余分组为 "1"。
     */
    public static String getFlag(Activity activity, String groupName) {
        // Compares with the localized resource string, so groupName must match the current
        // language's text exactly.
        if (activity.getString(R.string.groups_special).equals(groupName)) {
            return "2";
        }
        return "1";
    }

    /**
     * 图片路径规整为以 "/" 开头的服务器相对路径，调用方在前面接 Urls.PHOTO_URL；空路径返回 ""。
     */
    public static String getImgUrl(String path) {
        // Blank paths, including whitespace-only ones, give an empty string that callers can test
        // for.
        if (path == null || path.trim().length() == 0) {
            return "";
        }
        String url = path.trim();
        // For example 'upload/a.jpg' becomes '/upload/a.jpg' and ' /b.png ' becomes '/b.png'.
        return url.startsWith("/") ? url : "/" + url;
    }

    /**
     * 页码从 1 开始：已加载 listSize 条、每页 pageSize 条时，下一页的页码。
     */
    public static int getPageNum(int listSize, int pageSize) {
        // A zero or negative page size falls back to the first page instead of dividing by zero.
        if (pageSize <= 0) {
            return 1;
        }
        // Integer division: 20 items with pageSize 10 give 20/10+1 = 3, and 25 items give 25/10+1
        // = 3 as well.
        return listSize / pageSize + 1;
    }

    /**
     * 个人资料项：为空时显示 "未填写"。
     */
    public static String getPersonalString(String str) {
        // Whitespace-only values count as empty, but non-empty values are returned untrimmed.
        return str == null || str.trim().length() == 0 ? "未填写" : str;
    }

    /**
     * 性别图标：1 男，2 女，其他无图标（0）。
     */
    public static int getSexIconRes(int sex) {
        if (sex == 1) {
            return R.drawable.icon_sex_male;
        } else if (sex == 2) {
            return R.drawable.icon_sex_female;
        }
        return 0;
    }

    /**
     * 按字节长度校验（UTF-8，一个汉字 3 个字节）：不超过 maxLength 返回 true。
     */
    public static boolean validateStrByLength(String str, int maxLength) {
        if (str == null) {
            return true;
        }
        // For example '你好' is 6 bytes, so it passes with maxLength 6 and fails with 5; null always
        // passes.
        return str.getBytes(StandardCharsets.UTF_8).length <= maxLength;
    }

    /**
     * 血糖颜色：偏低（< 4.4）蓝色，偏高红色，正常绿色。
     * 餐前和睡前（logVal2 为 0、3、5、6）高于 7.0 为偏高，其余时段高于 10.0 为偏高。
     */
    public static void setSugerTextColor(FragmentActivity activity, TextView tv, Record record) {
        // A missing or non-numeric reading leaves the text colour unchanged.
        Float value = parseFloat(record.getLogVal1());
        if (value == null) {
            return;
        }
        String slot = record.getLogVal2();
        // logVal2 holds the time-slot code; only codes 0, 3, 5 and 6 use the stricter 7.0 limit.
        boolean beforeMeal = "0".equals(slot) || "3".equals(slot) || "5".equals(slot) || "6".equals(slot);
        float high = beforeMeal ? 7.0F : 10.0F;
        int color;
        // Both limits are exclusive: exactly 4.4 is green, 7.0 before a meal is green while 7.1 is
        // red, and 8.5 is green after a meal but red before one.
        if (value < 4.4F) {
            color = R.color.blue;
        } else if (value > high) {
            color = R.color.red;
        } else {
            color = R.color.green;
        }
        tv.setTextColor(activity.getResources().getColor(color));
    }

    /**
     * 血压颜色（取整后判断）：收缩压 ≤ 90 蓝色、91–139 绿色、≥ 140 红色；
     * 舒张压 ≤ 60 蓝色、61–89 绿色、≥ 90 红色。
     */
    public static void setPressColorText(FragmentActivity activity, TextView tvHigh, TextView tvLow,
                                         String high, String low) {
        Float h = parseFloat(high);
        if (h != null) {
            // intValue truncates toward zero, so 139.9 becomes 139 and stays green, and 90.5
            // becomes 90 and is blue.
            int v = h.intValue();
            int color = v <= 90 ? R.color.blue : v <= 139 ? R.color.green : R.color.red;
            tvHigh.setTextColor(activity.getResources().getColor(color));
        }
        // Each reading is coloured on its own; a non-numeric systolic value does not stop the
        // diastolic one from being coloured.
        Float l = parseFloat(low);
        if (l != null) {
            int v = l.intValue();
            int color = v <= 60 ? R.color.blue : v <= 89 ? R.color.green : R.color.red;
            tvLow.setTextColor(activity.getResources().getColor(color));
        }
    }

    /**
     * BMI 颜色：< 18.5 蓝色（偏瘦），18.5–24 绿色（正常），24–28 橙色（超重），≥ 28 红色（肥胖）。
     */
    public static void setBMIColorText(FragmentActivity activity, TextView tv, String bmi) {
        Float value = parseFloat(bmi);
        if (value == null) {
            return;
        }
        int color;
        // Each band's upper bound is exclusive: 18.5 is green, 24.0 orange and 28.0 red.
        if (value < 18.5F) {
            color = R.color.blue;
        } else if (value < 24F) {
            color = R.color.green;
        } else if (value < 28F) {
            color = R.color.orange;
        } else {
            color = R.color.red;
        }
        tv.setTextColor(activity.getResources().getColor(color));
    }

    /**
     * 糖化血红蛋白颜色：< 7% 绿色（正常），否则红色（偏高）。
     */
    public static void setHbA1cColorText(FragmentActivity activity, TextView tv, String hba1c) {
        Float value = parseFloat(hba1c);
        if (value == null) {
            return;
        }
        // Exactly 7.0 counts as high and is red.
        int color = value < 7F ? R.color.green : R.color.red;
        tv.setTextColor(activity.getResources().getColor(color));
    }

    /**
     * 数值文本转 Float；为空或不是数字时返回 null。
     */
    private static Float parseFloat(String str) {
        // Surrounding spaces are allowed; an empty string or 'abc' yields null.
        if (str == null) {
            return null;
        }
        try {
            return Float.valueOf(str.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
