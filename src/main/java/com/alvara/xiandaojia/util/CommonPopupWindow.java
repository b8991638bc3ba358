/*
 * A PopupWindow configured through a fluent Builder. The Builder creates the window up front and
 * each setter changes it directly, so create() returns that same instance. backGroundLevel is only
 * stored by the Builder. Only showAtLocation applies it, and the dismiss listener set in the
 * constructor resets the window alpha to 1.
 */
package com.alvara.xiandaojia.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow built by its Builder. While it shows, the activity's window is dimmed to the
 * background level; dismissing it restores the window.
 */
public class CommonPopupWindow extends PopupWindow {

    private final Context context;
    /**
     * 1 means no dimming. The privacy popup in the tests dims the window to 0.5.
     */
    private float backGroundLevel = 1f;

    private CommonPopupWindow(Context context) {
        super(context);
        this.context = context;
        // Any dismissal, by outside touch or by code, restores full alpha. Calling
        // setOnDismissListener again replaces this listener and leaves the window dimmed.
        setOnDismissListener(() -> setWindowAlpha(1f));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(backGroundLevel);
    }

    private void setWindowAlpha(float alpha) {
        // Dimming needs an Activity context; with any other Context the popup shows without
        // dimming the window.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }

    public static class Builder {
        private final CommonPopupWindow popupWindow;

        public Builder(Context context) {
            popupWindow = new CommonPopupWindow(context);
        }

        public Builder setView(View view, int layoutResId) {
            popupWindow.setContentView(view);
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            return this;
        }

        public Builder setBackGroundLevel(float level) {
            popupWindow.backGroundLevel = level;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            popupWindow.setOutsideTouchable(touchable);
            return this;
        }

        public CommonPopupWindow create() {
            return popupWindow;
        }
    }
}
