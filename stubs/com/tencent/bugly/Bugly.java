// Stand-in for the crash-report service's entry point; only logs.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {

    private static final String TAG = "Bugly";

    public static void init(Context context, String appId, boolean debug) {
        Log.d(TAG, "init appId=" + appId + " debug=" + debug);
    }
}
