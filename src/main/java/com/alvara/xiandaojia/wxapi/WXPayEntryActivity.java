/*
 * Receives WeChat payment results and records them in two static fields before closing. type is 1
 * for success, 2 for a communication error or any unlisted code, and 3 for a user cancel, while wx
 * is true only on success. A communication error or a cancel also shows a toast.
 */
package com.alvara.xiandaojia.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";
	private Context context;

	/**
	 * Static so the result outlives this short-lived activity, and other code can read it after
	 * finish().
	 */
	public static boolean wx = false;
	public static int type = -1;

    private IWXAPI api;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		context = this;
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replaces the stored intent so that later getIntent() calls see this result rather than
		// the first one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e(TAG, "onPayFinish, errCode = " + resp.errCode);

		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				wx = true;
				type = 1;
				finish();
				break;
			case BaseResp.ErrCode.ERR_COMM:
				wx = false;
				type = 2;
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				wx = false;
				type = 3;
				Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				wx = false;
				type = 2;
				finish();
		}
	}
}
