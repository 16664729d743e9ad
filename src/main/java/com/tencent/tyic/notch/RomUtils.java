/*
 * Compares Build.MANUFACTURER case-insensitively with a fixed lowercase name; a null manufacturer
 * gives false.
 */
package com.tencent.tyic.notch;

import android.os.Build;

/**
 * 根据 Build.MANUFACTURER 判断厂商
 */
public class RomUtils {

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
