/*
 * Answers which build environment is active by comparing the fixed build type "release" with each
 * environment name, so only isRelease returns true, and picks the global config file from that
 * answer.
 */
package app.config;

import android.text.TextUtils;

/**
 * Desc: 环境配置
 * Note: 当前构建环境为 release
 */
public class EnvConfig {

    /**
     * Computed once when the class loads; since isTrialOrDebug returns false here, this is the
     * release config path.
     */
    public static final String CONFIG_PATH = isTrialOrDebug() ? "config/app_global_config.json" : "config/app_global_config_release.json";

    /**
     * 是否调试环境
     */
    public static boolean isDebug() {
        return TextUtils.equals("release", "debug");
    }

    /**
     * 是否测试或调试环境
     */
    public static boolean isTrialOrDebug() {
        return TextUtils.equals("release", "trial") || TextUtils.equals("release", "debug");
    }

    /**
     * 是否生产环境
     */
    public static boolean isProduct() {
        return TextUtils.equals("release", "product");
    }

    /**
     * 是否发布版本
     */
    public static boolean isRelease() {
        return TextUtils.equals("release", "release");
    }

    /**
     * 是否测试环境
     */
    public static boolean isTrial() {
        return TextUtils.equals("release", "trial");
    }

}
