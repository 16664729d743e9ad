/*
 * Holds module, error code and message exactly as given; it has no getters or setters.
 */
package com.tencent.tyic.core.model.jscallback;

/**
 * 回调中的错误信息，由 Gson 写入 "errinfo"
 */
public class ErrorInfo {

    String module;
    int errcode;
    String errmsg;

    public ErrorInfo(String module, int errcode, String errmsg) {
        this.module = module;
        this.errcode = errcode;
        this.errmsg = errmsg;
    }
}
