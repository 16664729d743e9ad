/*
 * Delivers either a typed result or an error tagged with module, code and message.
 */
package com.tencent.tyic.common.callback;

/**
 * 通用结果回调
 */
public interface Callback<T> {

    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
