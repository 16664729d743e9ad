/*
 * Holds the JS function name to use for reports, read-only.
 */
package com.tencent.tyic.core.model.params;

/**
 * 上报使用的 JS 函数名
 */
public class ReportFunc {
    private String reportfunc;

    public String getReportfunc() {
        return reportfunc;
    }
}
