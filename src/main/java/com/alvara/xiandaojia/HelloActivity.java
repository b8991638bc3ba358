/*
 * Shows a full-screen splash with the app version. After two seconds it opens MainActivity if
 * NetStatusUtil reports a connection, or UnconnectedActivity otherwise. It then finishes itself,
 * so Back does not return here.
 */
package com.alvara.xiandaojia;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvara.xiandaojia.util.AppUtils;
import com.alvara.xiandaojia.util.NetStatusUtil;

/**
 * 应用的欢迎 界面
 */

public class HelloActivity extends AppCompatActivity {

    /**
     * Runs for 2000 ms in total with a 1000 ms tick interval; only onFinish does any work.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (NetStatusUtil.isConnected(HelloActivity.this)) {
                startActivity(new Intent(HelloActivity.this, MainActivity.class));
            } else {
                startActivity(new Intent(HelloActivity.this, UnconnectedActivity.class));
            }
            HelloActivity.this.finish();
        }
    };
    private TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
        setContentView(R.layout.activity_hello);

        tvVersion=findViewById(R.id.tv_version);
        tvVersion.setText("V:"+AppUtils.getVerName(this));
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from launching the next screen after this activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
