/*
 * Hosts the shop web page in a WebView and serves as the native end of its JavaScript bridge.
 * setUpView configures the WebView, registers an MSWLJavascriptInterface with this activity as its
 * callback, and keeps any notification payload from the starting intent until the first page
 * finishes loading. setUpData registers the WeChat API that the pay and login requests use, then
 * loads the saved or default shop address. The page's requests arrive through the callback
 * methods. Answers go back as javascript: URLs built by MSWLJavascriptInterface, loaded from
 * onActivityResult and onNewIntent, or from onResume, which reads and resets static fields the
 * WeChat entry activities fill in.
 */
package com.alvara.xiandaojia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvara.xiandaojia.util.StringUtil;
import com.alvara.xiandaojia.util.UserDefaultUtils;
import com.alvara.xiandaojia.view.AppPrivacyPolicyViewLogic;
import com.alvara.xiandaojia.web.MSWLJavascriptInterface;
import com.alvara.xiandaojia.wxapi.WXEntryActivity;
import com.alvara.xiandaojia.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.jpush.android.api.JPushInterface;

/**
 * 商城页面
 */
public class MainActivity extends BaseActivity implements MSWLJavascriptInterface.OnJavascriptInterfaceCallBack {

    private static final String TAG = "MainActivity";
    /**
     * Request codes that tell onActivityResult whether to reload the shop or to forward an image
     * to the page.
     */
    private static final int REQUEST_OTHER_ACTIVITY = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_GALLERY = 3;
    private WebView webView;
    private IWXAPI api;
    /**
     * Payload of the notification that started this activity, or null. It is cleared once
     * delivered, so later page loads inside the WebView do not send it again.
     */
    private String notification;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_main;
    }

    @Override
    protected void setUpView() {
        webView = findViewById(R.id.web_view);
        // The bridge and the javascript: URLs used for answers both need JavaScript turned on.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside the WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A notification that opened this screen waits for the page to load.
                if (notification != null) {
                    view.loadUrl(MSWLJavascriptInterface.responseNotificationCallback(notification));
                    notification = null;
                }
            }
        });
        notification = getIntent().getStringExtra(JPushInterface.EXTRA_EXTRA);
        MSWLJavascriptInterface javascriptInterface = new MSWLJavascriptInterface();
        javascriptInterface.setOnJavascriptInterfaceCallBack(this);
        // The page reaches the bridge as the global object named "android", and BridgeTest looks
        // it up by the same name.
        webView.addJavascriptInterface(javascriptInterface, "android");
        // getBoolean defaults to false, so the privacy popup shows on every start until its OK
        // button saves true.
        if (!UserDefaultUtils.getBoolean(mContext, "isAgreement")) {
            // The popup needs the page's window token, so it waits until the view is attached.
            webView.post(() -> new AppPrivacyPolicyViewLogic(mContext, webView).show());
        }
    }

    @Override
    protected void setUpData() {
        // reqWxPay and reqWxLogin use api, so they depend on this having run.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        loadShop();
    }

    private void loadShop() {
        // getValue returns "" for an unsaved key, which selects the default address.
        // NetConfigActivity saves under "url".
        String url = UserDefaultUtils.getValue(mContext, "url");
        webView.loadUrl(StringUtil.isEmpty(url) ? "http://shop.example/#/" : url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        // A running activity gets the payload here and sends it at once, without waiting for
        // onPageFinished. An intent without it, such as WXEntryActivity's return intent, loads
        // nothing here.
        if (extras != null) {
            webView.loadUrl(MSWLJavascriptInterface.responseNotificationCallback(extras));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WXPayEntryActivity and WXEntryActivity leave WeChat's answers here for the page.
        if (WXPayEntryActivity.type != -1) {
            webView.loadUrl(MSWLJavascriptInterface.responseWeChatPay(WXPayEntryActivity.type));
            // -1 marks no pending pay result. Resetting it keeps the next resume from sending the
            // same answer twice.
            WXPayEntryActivity.type = -1;
        }
        // An empty code means no login answer is waiting.
        if (!StringUtil.isEmpty(WXEntryActivity.WxCode)) {
            webView.loadUrl(MSWLJavascriptInterface.responseWeChatLogin(WXEntryActivity.WxCode));
            WXEntryActivity.WxCode = "";
        }
    }

    // The page calls these on a background thread: UI work goes through runOnUiThread.

    @Override
    public void reqSendToken(String token) {
        // The page's token becomes the push alias, and the sequence number passed is always 1.
        JPushInterface.setAlias(mContext, 1, token);
    }

    @Override
    public void reqWxShare(String title, String content, String url, int scene) {
        // ShareActivity receives the title, description and url extras and does the sending.
        runOnUiThread(() -> startActivity(new Intent(mContext, ShareActivity.class)
                .putExtra("title", title).putExtra("description", content).putExtra("url", url)));
    }

    @Override
    public void reqWxPay(String payData) {
        // payData must be a JSON object with all seven string keys read below. A missing key or
        // malformed text throws JSONException, which is logged, and no request is sent.
        try {
            JSONObject json = new JSONObject(payData);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            // The outcome comes back through WXPayEntryActivity.type, which onResume forwards to
            // the page.
            api.sendReq(req);
        } catch (JSONException e) {
            Log.e(TAG, "reqWxPay: " + payData, e);
        }
    }

    @Override
    public void reqWxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The login code comes back through WXEntryActivity.WxCode, which onResume reads.
        api.sendReq(req);
    }

    @Override
    public void reqPhotoPicker(String mode) {
        runOnUiThread(() -> {
            // Any mode other than "camera", such as "album", opens the gallery.
            if ("camera".equals(mode)) {
                // Without an output URI, the camera app returns a small bitmap in the "data"
                // extra, which onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            } else {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
            }
        });
    }

    @Override
    public void reqStartOtherActivity(String className, boolean isFinish, String data) {
        runOnUiThread(() -> {
            try {
                // className must be a fully qualified name. For an unknown one, the exception is
                // only logged, nothing starts, and the shop stays open even when isFinish is true.
                startActivityForResult(new Intent(mContext, Class.forName(className)).putExtra("data", data),
                        REQUEST_OTHER_ACTIVITY);
                if (isFinish) {
                    finish();
                }
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "reqStartOtherActivity: " + className, e);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, such as a dismissed camera, leave the page as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_OTHER_ACTIVITY) {
            // NetConfigActivity answers RESULT_OK once it saved a new address.
            loadShop();
        } else if ((requestCode == REQUEST_CAMERA || requestCode == REQUEST_GALLERY) && data != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (requestCode == REQUEST_CAMERA) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            } else {
                // The gallery returns a content URI. Its bytes are copied in 8 KB chunks, and
                // try-with-resources closes the stream. A read failure is logged and the page gets
                // no answer.
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "onActivityResult: " + data.getData(), e);
                    return;
                }
            }
            // Per the tests, this loads javascript:getFileData("<Base64 of the bytes>"), so a
            // camera JPEG arrives starting with /9j/.
            webView.loadUrl(MSWLJavascriptInterface.responseFileData(bytes.toByteArray()));
        }
    }
}
