/*
 * Application subclass that, on startup, logs a version line, initializes Bugly and asks Beta for
 * an upgrade check, but only in the app's main process. The main-process test compares this
 * process's id and name against ActivityManager's running processes. It falls back to running
 * services when that list is null.
 */
package com.tencent.tyic;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.tyic.common.log.Logger;

import java.util.List;

public class TYICApplication extends Application {

    private static final String TAG = "TYICApplication";

    @Override
    public void onCreate() {
        super.onCreate();

        // onCreate runs in every process of the app, so this keeps Bugly setup to the main one.
        if (isMainProcess(this)) {
            Logger.i(TAG, "TYICApplication App version: 2.0.0.44");
            initBugly();
        }

    }

    private void initBugly() {
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // 检查更新
        Beta.checkAppUpgrade(false,false);
    }

    private void initStrictMode() {

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Matches an entry with this process's pid whose name equals the package name. The fallback
     * compares the service's package instead, and null lists or no match give false.
     */
    private boolean isMainProcess(Context context) {
        final ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();

        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();

        if (processInfos == null) {
            Log.i(TAG, "isMainProcess get getRunningAppProcesses null");
            // Integer.MAX_VALUE asks for every running service without a cap.
            List<ActivityManager.RunningServiceInfo> serviceInfos = am.getRunningServices(Integer.MAX_VALUE);
            if (serviceInfos == null) {
                Log.i(TAG, "isMainProcess get getRunningServices null");
                return false;
            }
            for (ActivityManager.RunningServiceInfo info : serviceInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.service.getPackageName())) {
                    return true;
                }
            }
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
