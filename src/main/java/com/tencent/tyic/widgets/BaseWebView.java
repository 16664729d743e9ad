/*
 * WebView subclass whose three constructors chain to the last one, so JavaScript is turned on
 * however the view is created, whether in code or from XML.
 */
package com.tencent.tyic.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 课堂页面的 WebView 基类，开启页面所需的 JavaScript
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSettings().setJavaScriptEnabled(true);
    }
}
