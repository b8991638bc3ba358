/*
 * Lets the user edit the base address stored under the key "url" by UserDefaultUtils. The field is
 * prefilled with the stored value or a default. On confirmation a non-empty entry is saved and
 * RESULT_OK is returned.
 */
package com.alvara.xiandaojia;

import android.widget.EditText;
import android.widget.Toast;

import com.alvara.xiandaojia.util.StringUtil;
import com.alvara.xiandaojia.util.UserDefaultUtils;

/**
 * 在开发的时候可以手动配置接口地址
 */
public class NetConfigActivity extends BaseActivity {

    private EditText etUrl;

    @Override
    protected void setUpView() {
        etUrl = findViewById(R.id.et_url);
        String url = UserDefaultUtils.getValue(mContext, "url");
        if (!StringUtil.isEmpty(url)) {
            etUrl.setText(url);
        }
        setNavigationTitle("配置");

        // Runs only when nothing is stored, so a saved address is never replaced by the default.
        if (StringUtil.isEmpty(url)) {
            etUrl.setText("http://shop.example/#/");
        }
    }

    @Override
    protected void setUpData() {
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            String url = etUrl.getText().toString();
            // An empty entry is refused with a toast, and the screen stays open.
            if (StringUtil.isEmpty(url)) {
                Toast.makeText(mContext, "请输入地址", Toast.LENGTH_SHORT).show();
                return;
            }
            UserDefaultUtils.saveValue(mContext, "url", url);
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_net_config;
    }
}
