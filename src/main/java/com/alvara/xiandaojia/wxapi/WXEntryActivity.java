/*
 * Receives the results that WeChat sends back through its SDK and routes the user onward. onCreate
 * and onNewIntent both hand the incoming intent to the SDK, which then calls onReq or onResp on
 * this activity. After a successful login, the authorization code is left in the static WxCode.
 * For login, share and business-webview results, the main screen is brought to the front before
 * this activity closes. A denial, a cancellation or any other error code just closes the activity.
 */
package com.alvara.xiandaojia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alvara.xiandaojia.MainActivity;
import com.alvara.xiandaojia.R;
import com.alvara.xiandaojia.util.DialogHelper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private static final String TAG = "WXEntryActivity";
    private static final int UPDATE = 100;
    /**
     * Static, so the code from the last successful login stays readable after this activity
     * finishes; it starts out empty.
     */
    public static String WxCode = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);
        DialogHelper.setWindows(WXEntryActivity.this, 1.0, 1.0, Gravity.CENTER_HORIZONTAL);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The SDK decides from the intent whether this is a request or a response and calls onReq
        // or onResp to match.
        api.handleIntent(getIntent(),this);

    }
    @Override
    public void onReq(BaseReq baseReq) {
        // 微信向第三方应用请求数据回调BaseReq,作为函数参数回调回来
        Log.e("微信","BaseReq:"+baseReq.getType());
        // Requests started by WeChat are only logged; nothing is shown and the activity stays
        // open.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                //微信向第三方应用发起的请求
                Log.e("","ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX");
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                //微信请求第三方应用显示页面
                Log.e("","ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX");
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Needed because a later result can arrive while this instance is still alive, and
        // onCreate will not run again.
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e(TAG, "onResp: "+baseResp.errCode );
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.e(TAG, "onResp: 失败");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.e(TAG, "onResp: 关闭");
                finish();
                break;
            // At most one of the following type checks can match, and a success whose type none of
            // them names leaves the activity open.
            case BaseResp.ErrCode.ERR_OK:
                Log.e(TAG, "onResp: 成功");
                Log.e(TAG, "onResp: "+baseResp.getType());
                if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                    //从小程序回调回来的
                    finish();
                }

                if (baseResp.getType() == ConstantsAPI.COMMAND_UNKNOWN) {

                    // SINGLE_TOP with CLEAR_TOP returns to an existing main screen and removes the
                    // activities above it, instead of stacking a new copy.
                    startActivity(new Intent(WXEntryActivity.this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }


                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    Toast.makeText(WXEntryActivity.this, "分享完毕", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(WXEntryActivity.this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
                if (baseResp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW) {
                    startActivity(new Intent(WXEntryActivity.this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }




                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    /*保存Code*/
                    WxCode = ((SendAuth.Resp) baseResp).code;
                    startActivity(new Intent(WXEntryActivity.this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    //无需处理。成功
                    finish();

                }


                break;
            default:
                Log.e(TAG, "onResp: 未知");
                //未知
                finish();
                break;
        }

    }
}
