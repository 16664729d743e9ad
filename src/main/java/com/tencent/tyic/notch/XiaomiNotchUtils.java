/*
 * Detects a notch from a system property and sets extra window flags through reflection, so on
 * devices without these hooks each method only logs under the tag Notch and returns false or
 * leaves the window alone.
 */
package com.tencent.tyic.notch;

import android.content.Context;
import android.util.Log;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * 小米刘海屏判断与全屏适配
 */
public class XiaomiNotchUtils {
    private static final int FLAG_NOTCH_IMMERSIVE = 0x00000100;
    private static final int FLAG_NOTCH_PORTRAIT = 0x00000200;
    private static final int FLAG_NOTCH_LANDSCAPE = 0x00000400;

    public static boolean hasNotch(Context context) {
        boolean isNotch = false;
        try {
            Class systemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
            // SystemProperties is a hidden platform class, so it is loaded by name; getInt returns
            // the default 0 when the property is absent, and only the value 1 counts as a notch,
            // so 2 gives false.
            isNotch = (int) getInt.invoke(systemProperties, "ro.miui.notch", 0) == 1;
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtXiaomi ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtXiaomi NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtXiaomi Exception");
        }
        return isNotch;
    }

    /**
     * 设置应用窗口在小米刘海屏手机使用刘海区域（竖屏和横屏）
     */
    public static void setFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null) {
            return;
        }
        // The three bits are distinct, so OR-ing them gives one word with all three set: 0x100 |
        // 0x200 | 0x400 = 0x700.
        int flag = FLAG_NOTCH_IMMERSIVE | FLAG_NOTCH_PORTRAIT | FLAG_NOTCH_LANDSCAPE;
        try {
            // addExtraFlags is looked up on Window at run time; if it is missing, the exception is
            // logged and the window is left unchanged.
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            method.invoke(window, flag);
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "xiaomi addExtraFlags NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "xiaomi addExtraFlags Exception");
        }
    }
}
