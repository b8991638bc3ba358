/*
 * Shown when no connection is found. The reload button re-checks the network; when connected it
 * opens MainActivity and closes this screen, otherwise it shows a long toast and stays.
 */
package com.alvara.xiandaojia;

import android.content.Intent;
import android.widget.Toast;

import com.alvara.xiandaojia.util.NetStatusUtil;

/**
 * 接口无法访问的时候跳转到这里
 */
public class UnconnectedActivity extends BaseActivity {

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_unconnected;
    }

    @Override
    protected void setUpView() {


    }

    @Override
    protected void setUpData() {
        findViewById(R.id.btn_reload).setOnClickListener(v -> checkNetWork());
    }

    private void checkNetWork() {
        if (NetStatusUtil.isConnected(mContext)) {
            startActivity(new Intent(mContext, MainActivity.class));
            // Finishing keeps this screen out of the back stack.
            finish();
        } else {
            Toast.makeText(mContext, "无网络连接，请检查您的网络!", Toast.LENGTH_LONG).show();
        }
    }
}
