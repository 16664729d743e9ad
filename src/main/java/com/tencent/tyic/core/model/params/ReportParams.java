/*
 * Write-once report payload of user id, class id and action; it has no getters.
 */
package com.tencent.tyic.core.model.params;

/**
 * 上报内容，由 Gson 序列化后发给页面
 */
public class ReportParams {
    private String userId;
    private String classId;
    private String action;

    public ReportParams(String userId, String classId, String action) {
        this.userId = userId;
        this.classId = classId;
        this.action = action;
    }
}
