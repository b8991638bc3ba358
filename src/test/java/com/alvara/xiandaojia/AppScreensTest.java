/*
 * Robolectric tests of the screens around the shop page and of the application's startup.
 * Connectivity is switched by setting the shadow ConnectivityManager's active network either to
 * the one present at start or to null. The splash delay is driven by advancing the main looper.
 * The cases cover where the splash leads online and offline, that leaving it early cancels the
 * delayed start, the offline screen's reload button, the address screen's check and save,
 * BaseActivity's navigation and keyboard helpers, and what the Application hands to the location
 * helper and the push SDK.
 */
package com.alvara.xiandaojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;


import com.alvara.xiandaojia.util.AMapLocationUtil;
import com.alvara.xiandaojia.util.UserDefaultUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Captured once, while online, so setOnline(true) can restore it.
     */
    private final NetworkInfo up = cm.getActiveNetworkInfo();

    private void setOnline(boolean online) {
        // A null active network makes NetStatusUtil.isConnected return false.
        shadowOf(cm).setActiveNetworkInfo(online ? up : null);
    }

    /** Starts the app from its launcher and lets the splash's 2 s run out. */
    private Intent splash(boolean online) {
        setOnline(online);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Also checks that the launcher entry is HelloActivity.
        assertEquals(HelloActivity.class.getName(), launch.getComponent().getClassName());
        Activity hello = Robolectric.buildActivity(HelloActivity.class, launch).setup().get();
        assertTrue((hello.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("V:1.0.10", ((TextView) hello.findViewById(R.id.tv_version)).getText().toString());
        // The two steps bracket the 2 s delay: nothing has started at 1.9 s, and at 2.0 s the next
        // screen starts and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(hello).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(hello.isFinishing());
        // getNextStartedActivity consumes the intent, unlike the peek above.
        return shadowOf(hello).getNextStartedActivity();
    }

    @Test
    public void splashOpensShopWhenOnline() {
        assertEquals(MainActivity.class.getName(), splash(true).getComponent().getClassName());
    }

    @Test
    public void splashOpensOfflineScreenWhenOffline() {
        assertEquals(UnconnectedActivity.class.getName(), splash(false).getComponent().getClassName());
    }

    @Test
    public void splashLeftEarlyOpensNothing() {
        // Destroyed before the delay ends, the splash must start nothing even after 2 s.
        Activity hello = Robolectric.buildActivity(HelloActivity.class).setup().pause().stop().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(hello).getNextStartedActivity());
    }

    @Test
    public void reloadStaysOfflineThenOpensShop() {
        setOnline(false);
        Activity activity = Robolectric.buildActivity(UnconnectedActivity.class).setup().get();
        // Offline, reload only shows a toast and keeps the screen open.
        activity.findViewById(R.id.btn_reload).performClick();
        assertEquals("无网络连接，请检查您的网络!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        setOnline(true);
        // Online, reload opens the shop and closes this screen.
        activity.findViewById(R.id.btn_reload).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void netConfigNeedsAnAddressAndSavesIt() {
        NetConfigActivity activity = Robolectric.buildActivity(NetConfigActivity.class).setup().get();
        assertEquals("配置", ((TextView) activity.findViewById(R.id.tv_navigation_title)).getText().toString());
        EditText etUrl = activity.findViewById(R.id.et_url);

        // An empty address is refused with a toast and the screen stays open.
        etUrl.setText("");
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        etUrl.setText("http://test.example/");
        activity.findViewById(R.id.btn_ok).performClick();
        // The address is saved under "url", the key MainActivity.loadShop reads, and the screen
        // returns RESULT_OK.
        assertEquals("http://test.example/", UserDefaultUtils.getValue(context, "url"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // A new instance shows the saved address in its field.
        activity = Robolectric.buildActivity(NetConfigActivity.class).setup().get();
        assertEquals("http://test.example/", ((EditText) activity.findViewById(R.id.et_url)).getText().toString());
    }

    @Test
    public void baseActivityNavigationBarAndKeyboard() {
        NetConfigActivity activity = Robolectric.buildActivity(NetConfigActivity.class).setup().get();
        View back = activity.findViewById(R.id.btn_navigation_back);
        // A null listener hides the back button; a listener shows it again and receives its
        // clicks.
        activity.setNavigationBack(null);
        assertEquals(View.GONE, back.getVisibility());
        boolean[] clicked = {false};
        activity.setNavigationBack(v -> clicked[0] = true);
        back.performClick();
        assertTrue(clicked[0]);
        assertEquals(View.VISIBLE, back.getVisibility());

        activity.clearNavigationBgColor();
        // Colour 0 is fully transparent.
        assertEquals(0, ((ColorDrawable) activity.findViewById(R.id.layout_navigation).getBackground()).getColor());

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.findViewById(R.id.et_url), 0);
        activity.hideInputKeyboard();
        // hideInputKeyboard closes a keyboard that was opened for the address field.
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void applicationStartsLocationAndPush() {
        // Robolectric creates the Application before each test. These checks read by reflection
        // what its startup handed to the location helper and to JPushInterface.
        assertSame(context, ReflectionHelpers.getField(AMapLocationUtil.getInstance(), "context"));
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(JPushInterface.class, "debugMode"));
        assertSame(context, ReflectionHelpers.getStaticField(JPushInterface.class, "context"));
    }
}
