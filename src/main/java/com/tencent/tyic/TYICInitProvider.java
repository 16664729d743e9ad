/*
 * ContentProvider whose only job is startup initialization: Android creates it and calls onCreate
 * before Application.onCreate, so the SDK is set up before app code runs. onCreate stores the
 * provider context in a static field. In the main process it then starts TYICManager and fills the
 * static app-info fields. The query, insert, update, delete and getType methods return null or 0,
 * so the provider serves no data.
 */
package com.tencent.tyic;

import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.tencent.tyic.common.log.Logger;

import java.util.List;

public class TYICInitProvider extends ContentProvider {

    private final String TAG = getClass().getSimpleName();

    //课堂使用的根context
    public static Context context;

    /**
     * Defaults that getAppInfo overwrites; outside the main process they keep these values unless
     * getAppInfo is called directly.
     */
    public static  String appName ="腾云课堂";
    public static String appVersion="1.0.0";
    public static String deviceType="phone";
    public static String appPkgName="com.tencent.tyic.app";

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        //获取当前进程上下文，之后作为使用的context
        context = getContext();
        // context is assigned before this check because TYICManager.init passes
        // TYICInitProvider.context to LiveVideoManager, which would otherwise get null. It is
        // stored in every process, main or not.
        if (isMainProcess(context)) {
            //完成核心逻辑的初始化
            TYICManager.getInstance().init();
            // Runs after init, so the app-info fields still hold their defaults while TYICManager
            // initializes.
            getAppInfo(context);
            Logger.i(TAG, "TYIC version: 2.0.0.44");
        }

        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String s, String[] strings) {
        return 0;
    }

    /**
     * Same main-process test as in TYICApplication, using the provider's context.
     */
    private boolean isMainProcess(Context context) {
        final ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();

        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();

        if (processInfos == null) {
            Log.i(TAG, "isMainProcess get getRunningAppProcesses null");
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

    /**
     * Synchronized on the class so concurrent callers do not interleave their writes to the shared
     * static fields.
     */
    synchronized public static void getAppInfo(Context context) {

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // loadLabel reads a label resource or a plain string label alike.
            appName = pi.applicationInfo.loadLabel(pm).toString();
            appVersion=pi.versionName;
            appPkgName=pi.packageName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Masks the screen-size bits and compares them: LARGE (3) and XLARGE (4) give pad, while
        // SMALL (1), NORMAL (2) and UNDEFINED (0) give phone.
        boolean isTablet = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)>=Configuration.SCREENLAYOUT_SIZE_LARGE;

        if(isTablet){
            deviceType ="pad";
        }else{
            deviceType ="phone";
        }


    }
}
