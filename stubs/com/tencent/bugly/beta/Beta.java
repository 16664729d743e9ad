// Stand-in for the crash-report service's app-upgrade check; only logs.
package com.tencent.bugly.beta;

import android.util.Log;

public class Beta {

    private static final String TAG = "Beta";

    public static void checkAppUpgrade(boolean isManual, boolean isSilence) {
        Log.d(TAG, "checkAppUpgrade isManual=" + isManual + " isSilence=" + isSilence);
    }
}
