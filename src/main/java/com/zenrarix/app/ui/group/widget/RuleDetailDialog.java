/*
 * A dialog that loads the group-buying rules page into a web view with the app's shared web view
 * settings, and closes from its close button.
 */
package com.zenrarix.app.ui.group.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zenrarix.app.R;
import com.zenrarix.app.tool.Util;

/**
 * 拼团规则：显示拼团玩法页面
 */
public class RuleDetailDialog extends Dialog {
    /**
     * Package-visible, so other classes in this package can use the same page address.
     */
    static final String RULE_URL = "https://act.shop.example/wap/shop/groupplan/grouphelp.html";

    public RuleDetailDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rule_detail);
        WebView webView = (WebView) findViewById(R.id.ruleWebView);
        Util.webViewSettings(getContext(), webView);
        // The page loads when onCreate runs, which happens when the dialog is first shown.
        webView.loadUrl(RULE_URL);
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
