/*
 * Sends a request object to the server through the shared HttpHandler and hands the outcome to a
 * caller's Callback. handleRequest posts the request's URL and JSON body, while handleGetRequest
 * sends only its URL; both pass the raw reply text on success. handleResponse then turns such text
 * into a typed BaseResponse and reports success or failure by its code. Errors in all three
 * methods are reported under the caller's cmd, not under the module name the HTTP layer gives.
 */
package com.tencent.tyic.core.base;

import android.util.Log;

import com.tencent.tyic.common.callback.Callback;
import com.tencent.tyic.common.callback.CallbackHandler;
import com.tencent.tyic.common.http.HttpHandler;
import com.tencent.tyic.common.http.HttpRequest;

public class BaseManager {
    public final String TAG = getClass().getSimpleName();

    protected void handleRequest(final String cmd, BaseRequest request, final Callback<String> callback) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setUrl(request.getUrl());
        // getBytes runs the subclass's buildJsonString here, on the calling thread, before the
        // request is sent. The URL must already have been built, for example by urlSplice.
        httpRequest.setData(request.getBytes());
        HttpHandler.getInstance().sendPostRequest(httpRequest, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "handleRequest##onSuccess: " + data);
                CallbackHandler.notifySuccess(callback, data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                CallbackHandler.notifyError(callback, cmd, errCode, errMsg);
            }
        });
    }

    protected void handleGetRequest(final String cmd, BaseRequest request, final Callback<String> callback) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setUrl(request.getUrl());
        // No body is set, so buildJsonString is not called for a GET.
        HttpHandler.getInstance().sendGetRequest(httpRequest, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "handleRequest##onSuccess: " + data);
                CallbackHandler.notifySuccess(callback, data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                CallbackHandler.notifyError(callback, cmd, errCode, errMsg);
            }
        });
    }

    /**
     * Error code 0 means success. An empty or unreadable body gives BaseResponse.ERR_PARSE.
     */
    protected void handleResponse(String cmd, String body, BaseResponse response, Callback callback) {
        response.initFromJsonString(body);
        // A non-zero code, ERR_PARSE included, becomes an error carrying response.getMsg(). That
        // message is null when the reply had no error_msg.
        if (response.getCode() != 0) {
            CallbackHandler.notifyError(callback, cmd, response.getCode(), response.getMsg());
        } else {
            CallbackHandler.notifySuccess(callback, response);
        }
    }
}
