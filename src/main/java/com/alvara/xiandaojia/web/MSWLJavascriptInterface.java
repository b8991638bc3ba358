/*
 * Bridges page JavaScript and native code. Each @JavascriptInterface method forwards its arguments
 * to the single registered callback, and the call is silently ignored if no callback is set. The
 * static response helpers build "javascript:" URL strings that call back into the page with a
 * result.
 */
package com.alvara.xiandaojia.web;

import android.util.Base64;
import android.webkit.JavascriptInterface;

public class MSWLJavascriptInterface {

    private OnJavascriptInterfaceCallBack onJavascriptInterfaceCallBack;

    public void setOnJavascriptInterfaceCallBack(OnJavascriptInterfaceCallBack onJavascriptInterfaceCallBack) {
        this.onJavascriptInterfaceCallBack = onJavascriptInterfaceCallBack;
    }

    /**
     * Calls from page script run on a WebView background thread, so the callback must switch to
     * the main thread before touching views.
     */
    @JavascriptInterface
    public void sendToken(String token) {
        if (onJavascriptInterfaceCallBack != null){
            onJavascriptInterfaceCallBack.reqSendToken(token);
        }
    }


    @JavascriptInterface
    public void wxpay(String data){
        if (onJavascriptInterfaceCallBack != null){
            onJavascriptInterfaceCallBack.reqWxPay(data);
        }
    }

    @JavascriptInterface
    public void share(String title, String content, String url,int scene){
        if (onJavascriptInterfaceCallBack != null){
            onJavascriptInterfaceCallBack.reqWxShare(title,content,url,scene);
        }
    }

    @JavascriptInterface
    public void login(){
        if (onJavascriptInterfaceCallBack != null){
            onJavascriptInterfaceCallBack.reqWxLogin();
        }
    }


    @JavascriptInterface
    public void startOtherActivity(String className,boolean isFinish,String data){
        if (onJavascriptInterfaceCallBack != null){
            onJavascriptInterfaceCallBack.reqStartOtherActivity(className,isFinish,data);
        }
    }

    @JavascriptInterface
    public void updateFile(String mode){
        if (onJavascriptInterfaceCallBack != null){
            onJavascriptInterfaceCallBack.reqPhotoPicker(mode);
        }
    }

    /**
     * 响应点击通知
     */
    public static String responseNotificationCallback(String data){
        // data is inserted unquoted, so it must already be a valid JavaScript expression such as a
        // number or an object literal.
        return "javascript:notificationOnClick("+data+")";
    }

    public static String responseWeChatPay(int code){
        return "javascript:wxpayCallback("+code+")" ;
    }

    public static String responseWeChatLogin(String code){
        // The code is wrapped in double quotes without escaping, so a value containing a quote or
        // backslash would change the script.
        return "javascript:wxLoginCallback(\""+code+"\")";
    }

    public static String responseFileData(byte[] data){
        // NO_WRAP keeps the Base64 text on one line so it stays a single string literal; for
        // example, bytes {1,2,3} give javascript:getFileData("AQID").
        return  "javascript:getFileData(\""+ Base64.encodeToString(data,Base64.NO_WRAP)+"\")" ;
    }

    public interface OnJavascriptInterfaceCallBack{

        void reqSendToken(String token);

        void reqWxShare(String title, String content, String url, int scene);

        void reqWxPay(String payData);

        void reqWxLogin();

        void reqPhotoPicker(String mode);

        void reqStartOtherActivity(String className,boolean isFinish,String data);
    }
}
