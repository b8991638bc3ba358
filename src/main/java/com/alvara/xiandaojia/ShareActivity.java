/*
 * Presents a full-window picker that shares a web page link to a WeChat chat or to the timeline.
 * The link, title and description come from intent extras read in onCreate. assignViews registers
 * the app with the SDK and binds each option to sendToWX with its scene. A tap on the view with ID
 * view just closes the picker, and every send also finishes the activity.
 */
package com.alvara.xiandaojia;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alvara.xiandaojia.util.DialogHelper;

public class ShareActivity extends AppCompatActivity {

    private static final String TAG = "ShareActivity";
    private View view;
    private LinearLayout activityShareWx;
    private LinearLayout activitySharePengyouquan;
    private IWXAPI api;
    /**
     * Passed as req.scene.
     */
    private int haoyou = SendMessageToWX.Req.WXSceneSession;
    /**
     * Scene value for posting to the timeline rather than to a single chat.
     */
    private int pengyouquan = SendMessageToWX.Req.WXSceneTimeline;
    private String url = "";
    private String description = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogHelper.setWindows(this, 1.0, 1.0, Gravity.CENTER);
        setContentView(R.layout.activity_share);
        url = getIntent().getStringExtra("url");
        description = getIntent().getStringExtra("description");
        title = getIntent().getStringExtra("title");
        assignViews();
    }

    private void assignViews() {
        view = findViewById(R.id.view);
        activityShareWx = findViewById(R.id.activity_share_wx);
        activitySharePengyouquan = findViewById(R.id.activity_share_pengyouquan);
        // The same app ID is used both to create the API instance and to register the app.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        activityShareWx.setOnClickListener(v -> sendToWX(haoyou, title, description));
        activitySharePengyouquan.setOnClickListener(v -> sendToWX(pengyouquan, title, description));
        view.setOnClickListener(v -> finish());
    }

    private String buildTransaction(final String type) {

        // Yields the type followed by the current time in milliseconds, or the time alone when
        // type is null, giving each request a time-based transaction string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void sendToWX(int id, String title, String description) {
        Log.e(TAG, "sendToWX: "+url);
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.title = title;
        mediaMessage.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = mediaMessage;
        // id is one of the two scene fields, and it chooses between chat and timeline.
        req.scene = id;
        api.sendReq(req);
        // The activity closes right after handing the request to the SDK, without waiting for a
        // result.
        finish();
    }
}
