/*
 * Asks the device, through reflection, whether the screen has a notch. It loads
 * android.util.FtFeature with the context's class loader and calls isFeatureSupport with
 * VIVO_NOTCH. Any failure is logged, and the result is false.
 */
package com.tencent.tyic.notch;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Vivo 刘海屏判断
 */

public class VivoNotchUtils {
    public static final int VIVO_NOTCH = 0x00000020;//是否有刘海
    public static final int VIVO_FILLET = 0x00000008;//是否有圆角

    public static boolean hasNotch(Context context) {
        boolean isNotch = false;
        try {
            Class ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // The Class object is passed as the receiver. That only works if isFeatureSupport is
            // static. Otherwise invoke throws, the catch runs, and false is returned.
            isNotch = (boolean) get.invoke(ftFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVivo Exception");
        }finally {
            return isNotch;
        }
    }
}
