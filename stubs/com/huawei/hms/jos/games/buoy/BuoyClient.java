// Stand-in for Huawei HMS (not served by any registry here): only what com.soltaza calls.
// The float window: a small "HMS" badge laid over the activity (tag "hms_buoy").
package com.huawei.hms.jos.games.buoy;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * In this stub BuoyClient is a class with a public constructor, while in the HMS game SDK it is an
 * interface obtained from Games.getBuoyClient.
 */
public class BuoyClient {
    public static final String TAG = "hms_buoy";
    private final Activity activity;

    public BuoyClient(Activity activity) {
        this.activity = activity;
    }

    public void showFloatWindow() {
        activity.runOnUiThread(() -> {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            if (decor.findViewWithTag(TAG) != null) {
                return;
            }
            TextView badge = new TextView(activity);
            badge.setTag(TAG);
            badge.setText("HMS");
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.rgb(0xCF, 0x0A, 0x2C));
            badge.setPadding(16, 8, 16, 8);
            decor.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        });
    }

    public void hideFloatWindow() {
        activity.runOnUiThread(() -> {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            View badge = decor.findViewWithTag(TAG);
            if (badge != null) {
                decor.removeView(badge);
            }
        });
    }
}
