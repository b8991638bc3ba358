/*
 * Tests how MainActivity starts: which address it loads, the privacy popup shown until the user
 * agrees, and a tapped notification's path from the push broadcast through NotificationReceiver
 * into the page. The notification path is checked both at a fresh start and for an activity that
 * is already running.
 */
package com.alvara.xiandaojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.alvara.xiandaojia.util.UserDefaultUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class ShopPageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.web_view);
    }

    @Test
    public void shopPageLoadsDefaultOrSavedAddress() {
        WebView web = webView(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // A WebViewClient is required for onPageFinished, which delivers held notifications.
        assertTrue(shadowOf(web).getWebViewClient() != null);
        assertEquals("http://shop.example/#/", shadowOf(web).getLastLoadedUrl());

        // A saved address replaces the default on the next start.
        UserDefaultUtils.saveValue(context, "url", "http://saved.example/");
        web = webView(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("http://saved.example/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void privacyNoticeShowsUntilAgreed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the popup show that setUpView posted.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The window is dimmed to 0.5 while the popup shows.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);

        TextView link = popup.getContentView().findViewById(R.id.tv_link);
        Spanned text = (Spanned) link.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The link text has two clickable spans; the second opens the privacy policy with
        // ACTION_VIEW.
        assertEquals(2, spans.length);
        spans[1].onClick(link);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://policy.example/privacy", browser.getDataString());

        // OK closes the popup, restores full alpha and saves the agreement.
        popup.getContentView().findViewById(R.id.btn_ok).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
        assertTrue(UserDefaultUtils.getBoolean(context, "isAgreement"));

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest popup is still the first one, so a start after agreeing shows none.
        assertEquals(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void tappedNotificationReachesPage() {
        String extras = "{\"id\":\"7\"}";
        // Relies on NotificationReceiver being registered for this action.
        context.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(extras, started.getStringExtra(JPushInterface.EXTRA_EXTRA));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, started).setup();
        WebView page = webView(controller.get());
        ShadowWebView web = shadowOf(page);
        // At start the page loads the default address while the payload waits.
        assertEquals("http://shop.example/#/", web.getLastLoadedUrl());
        // Finishing the load sends the held payload to the page.
        web.getWebViewClient().onPageFinished(page, web.getLastLoadedUrl());
        assertEquals("javascript:notificationOnClick(" + extras + ")", web.getLastLoadedUrl());

        // A running activity gets a new payload at once, without another page load.
        controller.newIntent(new Intent().putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        assertEquals("javascript:notificationOnClick({})", web.getLastLoadedUrl());
    }
}
