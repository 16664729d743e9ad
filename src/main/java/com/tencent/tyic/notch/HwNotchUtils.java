/*
 * Detects a screen notch and lets the window use the notch area through vendor classes found by
 * reflection, so the code still loads on devices that lack them. Every reflective failure is
 * caught and logged under the tag Notch. hasNotch then reports false, and
 * setFullScreenWindowLayoutInDisplayCutout returns before touching the window manager. The
 * reflective calls run on each invocation, because nothing is cached between calls.
 */
package com.tencent.tyic.notch;

import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 华为刘海屏判断与全屏适配
 */
public class HwNotchUtils {
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;//使用刘海区域

    public static boolean hasNotch(Context context) {
        boolean isNotch = false;
        try {
            Class hwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The class object is passed as the invoke receiver, which reflection ignores for a
            // static method; the result is unboxed to a boolean.
            isNotch = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtHuawei Exception");
        }
        return isNotch;
    }

    /**
     * 设置应用窗口在华为刘海屏手机使用刘海区域
     */
    public static void setFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            // The wrapper is built around the same LayoutParams object that is later handed to
            // updateViewLayout.
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hw add notch screen flag ClassNotFoundException");
            // Each catch returns, so updateViewLayout is skipped whenever the flag could not be
            // added.
            return;
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hw add notch screen flag NoSuchMethodException");
            return;
        } catch (Exception e) {
            Log.e("Notch", "hw add notch screen flag Exception");
            return;
        }
        try {
            window.getWindowManager().updateViewLayout(window.getDecorView(), layoutParams);
        } catch (Exception e) {
            // 窗口尚未添加时 updateViewLayout 会抛异常，flag 仍保留在 attributes 中
            Log.e("Notch", "hw updateViewLayout Exception");
        }
    }
}
