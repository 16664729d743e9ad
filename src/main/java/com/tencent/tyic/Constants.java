/*
 * Shared constants for the classroom SDK: platform and device codes, role names, key names, and
 * the server and web container addresses. The address fields are public mutable statics computed
 * once from TEST when the class loads, in declaration order, so TEST must stay declared above
 * DOMAIN. Assigning TEST later rebuilds nothing. Only setServerEnv recomputes DOMAIN, DOMAIN_URL,
 * the container fields and SAAS_SERVER_URL, and callers see the new values only if they read the
 * fields after that call.
 */
package com.tencent.tyic;

import android.text.TextUtils;

import com.tencent.tyic.common.log.Logger;

public class Constants {

    private final static String TAG = "Business";

    /**
     * 平台类型
     */
    public static final String PLATFORM_ANDROID = "android";

    /**
     * 设备类型-手机
     */
    public static final int DEVICE_PHONE = 0;

    /**
     * 设备类型-平板
     */
    public static final int DEVICE_TABLET = 1;

    /**
     * 设备类型-TV
     */
    public static final int DEVICE_TV = 2;

    /**
     * 角色
     * teacher 老师
     * supervisor 助教
     * admin 管理员
     * superadmin 超级管理员
     * assistant 教务
     * student 学生
     * visitor 观众
     */
    public static final String ROLE_TEACHER = "teacher";

    public static final String ROLE_ASSISTANT = "assistant";

    public static final String ROLE_SUPERVISOR = "supervisor";

    public static final String ROLE_STUDENT = "student";

    public static final String ROLE_ADMIN = "admin";

    public static final String ROLE_SUPER_ADMIN = "superadmin";

    public static final String ROLE_VISITOR = "visitor";
    public static final String TYIC_SDK_VERSION = "2.0.1.46";

    public static boolean TEST = false;

    /**
     * 线上与测试域名
     */
    public static String RELEASE_SAAS_DOMAIN = "iclass-saas.api.qcloud.com";
    public static String TEST_SAAS_DOMAIN = "iclass-rb.api.qcloud.com";

    public static String DOMAIN = TEST ? TEST_SAAS_DOMAIN : RELEASE_SAAS_DOMAIN;

    public static String DOMAIN_URL = "https://" + DOMAIN;

    public static String SAAS_SERVER_URL = DOMAIN_URL + "/saas/v1";

    private static final String CORE_VERSION = "1.3.0";

    private static String CONTAINER_DOMAIN = TEST ? "rb-lite.qcloudtrtc.com" : "open-lite.qcloudtrtc.com";

    /**
     * Puts CORE_VERSION into the container path, so changing that constant changes every container
     * URL built from here.
     */
    private static final String CONTAINER_BASE_PATH = "/mobile/" + CORE_VERSION;
    private static String CONTAINER_HOST_URL = "https://" + CONTAINER_DOMAIN + CONTAINER_BASE_PATH;

    private static final String CONTAINER_RES_PATH = TEST ? "/index-mobile.html?debug=1#/class/android/" : "/index-mobile.html#/class/android/";
    public static String CONTAINER_URL = CONTAINER_HOST_URL + CONTAINER_RES_PATH;

    /**
     * 命令-用户
     */
    public static final String CMD_USER = "user";

    /**
     * 透传字段-课堂调度协议scheme
     */
    public static final String KEY_CLASSROOM_TYIC_SCHEME = "tyic";

    public static final String KEY_CLASS_SDKAPPID = "sdkAppId";
    public static final String KEY_CLASS_USER_ID = "userId";
    public static final String KEY_CLASS_USER_SIG = "userSig";
    public static final String KEY_CLASS_CLASS_ID = "classId";
    public static final String KEY_CLASS_NEW_ENTER_ID = "newEnterId";
    public static final String KEY_CLASS_TOKEN = "token";
    public static final String KEY_GLOBAL_RANDOM = "globalrandom";
    public static final String KEY_SPLASH_RES_ID = "splashResID";
    public static final String KEY_MUTE_ON_BACKGROUND = "muteOnBackground";
    public static final String KEY_DEVICE_TYPE = "deviceType";
    public static final String KEY_ENV = "env";
    public static final String KEY_REMEMBER_CACHE = "remember_cache";

    public static final String DEFAULT_SP = "tyic_login";

    /**
     * 设置服务器环境
     * @param env 环境参数，saas、pre 为线上环境，其余为测试环境
     */
    public static void setServerEnv(String env) {
        // A null or empty env leaves every address and TEST untouched.
        if (TextUtils.isEmpty(env)) {
            return;
        }
        Logger.i(TAG,"setServerEnv: "+ env);
        //"saas", "pre"切换至线上环境
        if ("saas".equals(env) || "pre".equals(env)) {
            // Both saas and pre restore the same release values that the static initializers give
            // when TEST is false.
            TEST = false;
            DOMAIN = RELEASE_SAAS_DOMAIN;
            DOMAIN_URL = "https://" + DOMAIN;
            CONTAINER_DOMAIN ="open-lite.qcloudtrtc.com";
            CONTAINER_HOST_URL = "https://" + CONTAINER_DOMAIN + CONTAINER_BASE_PATH;
            CONTAINER_URL = CONTAINER_HOST_URL + "/index-mobile.html#/class/android/";

        } else {  //其余为测试环境
            // Any other env becomes part of the host names. For env "dev", DOMAIN becomes
            // iclass-dev plus the api suffix, the container host starts with dev-lite, and the
            // container page gets the debug query. The container host is built from env itself,
            // not from CONTAINER_DOMAIN.
            TEST = true;
            DOMAIN = "iclass-" + env + ".api.qcloud.com";
            DOMAIN_URL = "https://" + DOMAIN;
            CONTAINER_DOMAIN = "open-lite.qcloudtrtc.com";
            CONTAINER_HOST_URL = "https://" + env + "-lite.qcloudtrtc.com" + CONTAINER_BASE_PATH;
            CONTAINER_URL = CONTAINER_HOST_URL + "/index-mobile.html?debug=1#/class/android/";

        }
        // Rebuilt after either branch because it depends on the DOMAIN_URL just assigned.
        SAAS_SERVER_URL = DOMAIN_URL + "/saas/v1";
        Logger.i(TAG,"setServerEnv DOMAIN_URL: " + DOMAIN_URL);
        Logger.i(TAG,"setServerEnv CONTAINER_URL : " + CONTAINER_URL);

    }

    /**
     * 获取服务器环境
     *
     * @return 返回服务器环境 true 为测试环境、false 为线上环境
     */
    public static boolean getEnv() {
        // Returns the current TEST flag, which starts false and is set by each non-empty
        // setServerEnv call.
        return TEST;
    }

}
