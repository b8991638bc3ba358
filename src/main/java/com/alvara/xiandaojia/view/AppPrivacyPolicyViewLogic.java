/*
 * Shows a full-screen, modal popup that asks the user to accept an agreement and privacy notice.
 * The constructor inflates the layout, fills its link text from HTML, makes those links open in a
 * browser, and wires the two buttons. show() then builds the window, so isShowing() works only
 * after show() has run. Accepting stores the flag "isAgreement" as true and dismisses the popup,
 * while declining ends the whole process.
 */
package com.alvara.xiandaojia.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvara.xiandaojia.R;
import com.alvara.xiandaojia.util.CommonPopupWindow;
import com.alvara.xiandaojia.util.UserDefaultUtils;

/**
 * App 隐私政策提示
 */
public class AppPrivacyPolicyViewLogic {
    private CommonPopupWindow popupWindow;
    private View vContainer, vPop;

    private Context context;
    private TextView tvLink;

    public AppPrivacyPolicyViewLogic(final Context context, View vContainer) {
        this.context = context;
        this.vContainer = vContainer;
        vPop = LayoutInflater.from(context).inflate(R.layout.layout_pop_policy, null);
        tvLink = vPop.findViewById(R.id.tv_link);

        tvLink.setText(Html.fromHtml("感谢您对鲜到家一直以来的信任！我们更新了<a href=\"https://policy.example/agreement\">《用户协议》</a>与<a href=\"https://policy.example/privacy\">《隐私政策》</a>，特向您说明如下："));
        // Must run after setText, because it reads the spans back out of the text that was just
        // set.
        textHtmlClick(context,tvLink);
        vPop.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDefaultUtils.saveBoolean(context,"isAgreement",true);
                popupWindow.dismiss();

            }
        });

        vPop.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Terminates the process outright rather than just closing the popup, so nothing
                // after this call runs.
                System.exit(0);
            }
        });
    }

    public boolean isShowing(){
       return popupWindow.isShowing();
    }

    /**
     * 显示界面
     */
    public void show() {
        // A new window is built on every call, and the field then points at the latest one, which
        // the OK button dismisses.
        popupWindow = new CommonPopupWindow.Builder(context)
                //设置PopupWindow布局
                .setView(vPop, R.layout.layout_pop_policy)
                //设置宽高
                .setWidthAndHeight(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                //设置背景透明度
                .setBackGroundLevel(0.5f)
                //是否点击Popup外消失
                .setOutsideTouchable(false)
                .create();

        popupWindow.showAtLocation(vContainer, Gravity.TOP,0,0);
    }

    /**
     * 为textview的html内容中的url做点击后处理，譬如跳转网页
     */
    public static void textHtmlClick(final Context context, TextView textView) {
        // Without this movement method, taps on the spans would not reach their onClick handlers.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // All spans, including the original URLSpans, are dropped so that a tap fires only the
            // MyURLSpan put back below; any other HTML styling is lost as well.
            style.clearSpans();//should clear old spans
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), context);
                // Each replacement covers exactly the range of the URLSpan it replaces, for
                // example the bracketed title of each link.
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(style);
        }
    }

    private static class MyURLSpan extends ClickableSpan {

        private String mUrl;
        private Context mContext;

        MyURLSpan(String url, Context context) {
            mContext = context;
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
            // Needed because mContext may be a non-Activity context, which cannot start an
            // activity without a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}
