// Stand-in for the real-time audio/video engine's log-level control.
package com.tencent.liteav.basic.log;

import android.util.Log;

public class TXCLog {

    private static final String TAG = "TXCLog";
    private static int level;

    public static void setLevel(int level) {
        TXCLog.level = level;
        Log.d(TAG, "setLevel " + level);
    }
}
