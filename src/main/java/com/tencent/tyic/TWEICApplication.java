/*
 * Logs a version line and starts Bugly crash reporting and an upgrade check when the app process
 * is created, but only in the app's main process. That process is found by matching the current
 * pid and package name against ActivityManager's running processes, falling back to running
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

public class TWEICApplication extends Application {
    private static final String TAG = "TICSaaSApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs in every process the app starts, so this check keeps logging and Bugly
        // setup out of secondary processes.
        if (isMainProcess(this)) {
            Logger.i(TAG, "TWEICApplication App version: 2.0.0.30");
            initBugly();
        }
    }

    private void initBugly() {
        //bugly初始化
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        Beta.checkAppUpgrade(false, false);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * 判断当前是否运行在主进程
     */
    private boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        boolean isMainProcess = false;
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null; the services scan then matches on the service's
        // package name instead of the process name.
        if (processInfos == null) {
            Log.i(TAG, "isMainProcess get getRunningAppProcesses null");
            // Integer.MAX_VALUE asks for every running service, not a capped count.
            List<ActivityManager.RunningServiceInfo> serviceInfo = am.getRunningServices(Integer.MAX_VALUE);
            if (serviceInfo == null) {
                Log.i(TAG, "isMainProcess get getRunningServices null");
                // With neither list available, the result stays false, so onCreate skips
                // initialization.
                return isMainProcess;
            }
            for (ActivityManager.RunningServiceInfo appProcess : serviceInfo) {
                if (appProcess.pid == myPid && mainProcessName.equals(appProcess.service.getPackageName())) {
                    isMainProcess = true;
                    break;
                }
            }
        } else {
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                // A secondary process named like "package:remote" fails this equals check even
                // when its pid matches.
                if (appProcess.pid == myPid && mainProcessName.equals(appProcess.processName)) {
                    isMainProcess = true;
                    break;
                }
            }
        }
        return isMainProcess;
    }

}
