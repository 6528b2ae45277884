/*
 * A WebView that applies the app's shared web settings from Util as soon as it is created from
 * layout.
 */
package com.zenrarix.app.ui.widget.v3;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.zenrarix.app.tool.Util;

/**
 * 商品图文详情页的WebView，使用应用统一的网页设置
 */
public class CustWebView extends WebView {

    public CustWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Util.webViewSettings(context, this);
    }
}
