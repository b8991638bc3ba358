/*
 * Tests each call the page makes and how its answer gets back. setUp saves the privacy agreement
 * first so no popup opens, builds MainActivity, and takes the registered bridge object from the
 * shadow WebView. WeChat's answers are given by building WXPayEntryActivity or WXEntryActivity and
 * calling onResp with a built response. Screen and picker results are given through receiveResult.
 * Each test then checks the intents started, the toasts, the finishing state, or the last URL
 * loaded into the WebView.
 */
package com.alvara.xiandaojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;

import com.alvara.xiandaojia.util.UserDefaultUtils;
import com.alvara.xiandaojia.web.MSWLJavascriptInterface;
import com.alvara.xiandaojia.wxapi.WXEntryActivity;
import com.alvara.xiandaojia.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import cn.jpush.android.api.JPushInterface;

/** The page's calls, made on the bridge object that MainActivity registers on its WebView. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowWebView web;
    private MSWLJavascriptInterface bridge;

    @Before
    public void setUp() {
        // Saved before the activity is built, so setUpView skips the privacy popup.
        UserDefaultUtils.saveBoolean(RuntimeEnvironment.getApplication(), "isAgreement", true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        web = shadowOf((WebView) activity.findViewById(R.id.web_view));
        bridge = (MSWLJavascriptInterface) web.getJavascriptInterface("android");
    }

    private static String startedClass(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tokenBecomesPushAlias() {
        bridge.sendToken("token-1");
        // Reads the alias field that JPushInterface keeps.
        assertEquals("token-1", ReflectionHelpers.getStaticField(JPushInterface.class, "alias"));
    }

    private void pay(int errCode) {
        // Holds all seven keys reqWxPay reads. Leaving one out would make it log and send nothing.
        bridge.wxpay("{\"appid\":\"a\",\"partnerid\":\"p\",\"prepayid\":\"w\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
        WXPayEntryActivity payEntry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        payEntry.onResp(resp);
        assertTrue(payEntry.isFinishing());
        // Pausing and resuming runs onResume, which forwards WXPayEntryActivity.type to the page.
        controller.pause().resume();
    }

    @Test
    public void payAnswerReachesPage() {
        pay(0);
        // errCode 0 yields wxpayCallback(1). -2, the SDK's user-cancel code, shows a toast and
        // yields wxpayCallback(3).
        assertEquals("javascript:wxpayCallback(1)", web.getLastLoadedUrl());
        pay(-2);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:wxpayCallback(3)", web.getLastLoadedUrl());
        // onResume reset the pending type after delivering it.
        assertEquals(-1, WXPayEntryActivity.type);
        // Malformed JSON must only be logged; the test fails if this throws.
        bridge.wxpay("not json");
    }

    @Test
    public void shareSheetSendsOrCloses() {
        bridge.share("T", "C", "http://page.example/", 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("T", intent.getStringExtra("title"));
        assertEquals("C", intent.getStringExtra("description"));
        assertEquals("http://page.example/", intent.getStringExtra("url"));
        // Each of the two views, clicked on a fresh share screen, closes it.
        for (int id : new int[]{R.id.activity_share_wx, R.id.view}) {
            ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
            share.findViewById(id).performClick();
            assertTrue(share.isFinishing());
        }

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // A share response shows a toast and returns to the shop.
        entry.onResp(resp);
        assertEquals("分享完毕", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), startedClass(entry));
    }

    @Test
    public void loginCodeReachesPage() {
        bridge.login();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-1";
        entry.onResp(resp);
        Intent back = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // back carries no EXTRA_EXTRA, so onNewIntent loads nothing, and the URL comes from
        // onResume reading WxCode.
        controller.pause().newIntent(back).resume();
        assertEquals("javascript:wxLoginCallback(\"code-1\")", web.getLastLoadedUrl());
        // WxCode is cleared after delivery.
        assertEquals("", WXEntryActivity.WxCode);

        entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        // A cancelled login only closes the entry screen.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void otherScreenOpensAndItsSavedAddressLoads() {
        // An unknown class starts nothing. The later check that the shop is not finishing confirms
        // that isFinish had no effect here.
        bridge.startOtherActivity("no.such.Activity", true, "");
        assertNull(shadowOf(activity).getNextStartedActivity());

        bridge.startOtherActivity(NetConfigActivity.class.getName(), false, "d");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The page's data string arrives as the "data" extra.
        assertEquals("d", started.intent.getStringExtra("data"));
        NetConfigActivity config = Robolectric.buildActivity(NetConfigActivity.class, started.intent).setup().get();
        ((EditText) config.findViewById(R.id.et_url)).setText("http://new.example/");
        config.findViewById(R.id.btn_ok).performClick();
        // Passing the config screen's RESULT_OK back runs onActivityResult. Its
        // REQUEST_OTHER_ACTIVITY branch reloads from the newly saved address.
        shadowOf(activity).receiveResult(started.intent, shadowOf(config).getResultCode(), null);
        assertEquals("http://new.example/", web.getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        // With isFinish true, the shop closes after starting the screen.
        bridge.startOtherActivity(NetConfigActivity.class.getName(), true, "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedPhotoReachesPage() {
        bridge.updateFile("album");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        byte[] photo = new byte[100];
        photo[0] = (byte) 0xFF;
        Uri uri = Uri.parse("content://photos/1");
        // The shadow resolver serves these 100 bytes for the URI that the gallery branch opens.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(photo));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The page must receive exactly the Base64 of the bytes read.
        String loaded = "javascript:getFileData(\"" + Base64.getEncoder().encodeToString(photo) + "\")";
        assertEquals(loaded, web.getLastLoadedUrl());

        bridge.updateFile("camera");
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A cancelled capture leaves the last loaded URL unchanged.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertEquals(loaded, web.getLastLoadedUrl());
        // A 2x2 bitmap in the "data" extra, the form a camera thumbnail result takes.
        Bitmap thumbnail = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        // A JPEG starts with FF D8 FF, which Base64 writes as /9j/.
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:getFileData(\"/9j/"));
    }
}
