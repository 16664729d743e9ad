/*
 * Read-only upstream request; JsHandler reads only interactiveType, which decides between mic
 * alone and mic plus camera.
 */
package com.tencent.tyic.core.model.params;

/**
 * 上下台参数，interactiveType 取 ClassroomStatus.INTERACTIVE_TYPE_*
 */
public class UpStreamParams {
    private String userId;
    private int interactiveType;

    public String getUserId() {
        return userId;
    }

    public int getInteractiveType() {
        return interactiveType;
    }
}
