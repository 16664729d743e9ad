/*
 * Singleton with no state: init only logs a marker line, and reportEvent flattens event, code and
 * message into a single line for Logger.report.
 */
package com.tencent.tyic.common.report;

import com.tencent.tyic.common.log.Logger;

/**
 * 事件上报。没有上报服务器，事件通过 Logger.report 记录到日志。
 */
public class ReporterHandler {
    private static final String TAG = "ReporterHandler";
    private static final ReporterHandler INSTANCE = new ReporterHandler();

    public static ReporterHandler getInstance() {
        return INSTANCE;
    }

    private ReporterHandler() {
    }

    public void init() {
        Logger.i(TAG, "init");
    }

    public void reportEvent(String event, int code, String msg) {
        // String concatenation turns a null event or msg into the text null.
        Logger.report(TAG, "reportEvent: event: " + event + ", code: " + code + ", msg: " + msg);
    }
}
