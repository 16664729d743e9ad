/*
 * Lets callers pass a null callback to ignore an outcome; notifyError takes a raw Callback, so it
 * accepts a callback of any result type.
 */
package com.tencent.tyic.common.callback;

/**
 * 回调分发，callback 为 null 时不做任何事
 */
public class CallbackHandler {

    public static <T> void notifySuccess(Callback<T> callback, T data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public static void notifyError(Callback callback, String module, int errCode, String errMsg) {
        if (callback != null) {
            callback.onError(module, errCode, errMsg);
        }
    }
}
