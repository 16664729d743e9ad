package com.tencent.tyic.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tyic.widgets.BaseWebView;

/**
 * Shows one web page, given by url, inside the hosting activity.
 */
public class WebViewFragment extends Fragment {

  private static final String KEY_URL = "url";

  public static WebViewFragment newInstance(String url) {
    WebViewFragment fragment = new WebViewFragment();
    Bundle args = new Bundle();
    args.putString(KEY_URL, url);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    BaseWebView webView = new BaseWebView(getContext());
    // Links the page opens stay in this view instead of leaving for a browser.
    webView.setWebViewClient(new WebViewClient());
    webView.loadUrl(getArguments().getString(KEY_URL));
    return webView;
  }
}
