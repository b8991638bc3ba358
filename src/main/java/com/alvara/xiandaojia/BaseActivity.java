/*
 * Gives activities a fixed creation sequence plus shared navigation-bar helpers. onCreate inflates
 * the layout from setLayoutResourceID, stores this in mContext, then calls init, setUpView and
 * setUpData in that order. Each navigation helper finds its view by a fixed ID and does nothing
 * when the layout lacks it.
 */
package com.alvara.xiandaojia;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    public Context mContext;

    protected abstract int setLayoutResourceID();

    protected abstract void setUpView();

    protected abstract void setUpData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the hooks so that setUpView can find the inflated views.
        setContentView(setLayoutResourceID());
        mContext = this;
        init(savedInstanceState);
        setUpView();
        setUpData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empty by default; it receives the saved state and runs before setUpView.
     */
    protected void init(Bundle savedInstanceState) {

    }

    /**
     * 隐藏输入键盘
     */
    public void hideInputKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView may return null before the window is built; then there is no token and
        // nothing is hidden.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 设置导航栏的标题
     */

    public void setNavigationTitle(String title) {

        TextView textView = findViewById(R.id.tv_navigation_title);
        if (textView != null && title != null) {
            textView.setText(title);
        }
    }

    /**
     * 设置导航栏的后退按钮
     */
    public void setNavigationBack(View.OnClickListener onClickListener) {
        ImageButton imageButton = findViewById(R.id.btn_navigation_back);
        if (imageButton != null && onClickListener != null) {
            // The back button is made visible only when a listener is supplied.
            imageButton.setVisibility(View.VISIBLE);
            imageButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * 设置导航栏的背景色为透明
     */
    public void clearNavigationBgColor() {
        LinearLayout linearLayout = findViewById(R.id.layout_navigation);
        if (linearLayout != null) {
            linearLayout.setBackgroundColor(Color.TRANSPARENT);
        }

    }


}
