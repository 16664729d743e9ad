/*
 * Hosts the classroom web page in a WebView. initContainer builds the page URL from
 * ContainerParams, exposes a JavaScript bridge named "container", loads the page, and then creates
 * a JsHandler that calls back into the page through evaluateJs. Messages from the page arrive on
 * ContainerJsCallback.sendChannel and are passed to that JsHandler. jsHandler is assigned only
 * after loadUrl, so sendChannel works only once initContainer has finished.
 */
package com.tencent.tyic.widgets;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.tyic.Constants;
import com.tencent.tyic.common.log.Logger;
import com.tencent.tyic.core.JsHandler;

public class ClassroomContainer extends BaseWebView {
    JsHandler jsHandler;
    ContainerParams containerParams;

    public ClassroomContainer(Context context) {
        this(context, null);
    }

    public ClassroomContainer(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ClassroomContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initContainer(ContainerParams containerParams) {
        this.containerParams = containerParams;
        // The path is the five values joined by "/", with "/tv" added when deviceType is
        // non-empty. For example, schoolId 1, classId 2, userId "u", userSig "s" and token "t"
        // give CONTAINER_URL + "1/2/u/s/t", or "1/2/u/s/t/tv" on a TV.
        String url = Constants.CONTAINER_URL
                + containerParams.schoolId + "/"
                + containerParams.classId + "/"
                + containerParams.userId + "/"
                + containerParams.userSig + "/"
                + containerParams.token
                + (TextUtils.isEmpty(this.containerParams.deviceType) ? "" : "/tv");
        addJavascriptInterface(new ContainerJsCallback(), "container");
        // The url carries userSig and token, so only the non-secret parts are logged
        Log.i("BaseWebView", "initContainer: schoolId = " + containerParams.schoolId
                + ", classId = " + containerParams.classId);
        loadUrl(url);
        jsHandler = new JsHandler(containerParams.containerEvent, this::evaluateJs);
    }

    /**
     * The work is posted to the view's UI thread, so any thread can call this. The string gets a
     * "javascript:" prefix and runs through evaluateJavascript on KitKat and later, or through
     * loadUrl on older releases, which returns no result.
     */
    public void evaluateJs(String jsMethod) {
        post(() -> {
            final String js = "javascript:" + jsMethod;
            Logger.i("BaseWebView", "evaluateJs: " + js);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                evaluateJavascript(js, null);
            } else {
                Logger.i("BaseWebView", "android sdk is too old, use loadUrl");
                loadUrl(js);
            }
        });
    }

    public class ContainerJsCallback {
        @JavascriptInterface
        public void sendChannel(String jsonParams) {
            jsHandler.handleJsMethodCall(jsonParams);
        }
    }
}
