/*
 * Static pass-throughs to android.util.Log that keep the tag and message unchanged; report logs at
 * the same level as i, so the two can't be told apart in the log.
 */
package com.tencent.tyic.common.log;

import android.util.Log;

/**
 * 日志工具，输出到 android.util.Log
 */
public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /**
     * 需要上报的关键日志。没有上报服务器，只在 info 级别写入日志。
     */
    public static void report(String tag, String msg) {
        Log.i(tag, msg);
    }
}
