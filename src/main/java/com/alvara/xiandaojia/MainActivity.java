package com.alvara.xiandaojia;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvara.xiandaojia.util.StringUtil;
import com.alvara.xiandaojia.util.UserDefaultUtils;
import com.alvara.xiandaojia.view.AppPrivacyPolicyViewLogic;

/**
 * 商城页面
 */
public class MainActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_main;
    }

    @Override
    protected void setUpView() {
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside the WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        if (!UserDefaultUtils.getBoolean(mContext, "isAgreement")) {
            // The popup needs the page's window token, so it waits until the view is attached.
            webView.post(() -> new AppPrivacyPolicyViewLogic(mContext, webView).show());
        }
    }

    @Override
    protected void setUpData() {
        loadShop();
    }

    private void loadShop() {
        String url = UserDefaultUtils.getValue(mContext, "url");
        webView.loadUrl(StringUtil.isEmpty(url) ? "http://shop.example/#/" : url);
    }
}
