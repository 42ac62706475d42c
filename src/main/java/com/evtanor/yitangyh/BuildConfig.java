package com.evtanor.yitangyh;

/**
 * 构建配置（Android 构建会生成此类）。
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.evtanor.yitangyh";
    // true 时连测试服务器（9090 端口），false 时连线上服务器（9091 端口）
    public static final boolean C_TEST_MODE = true;
}
