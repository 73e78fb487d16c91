/*
 * UI helpers for fade animations, dp-to-pixel conversion, keyboard hiding, lock-screen flags, view
 * offsets, colors and strike-through. The screen on/off helpers use the window brightness override
 * on KITKAT-compatible SDKs and AppContext flags otherwise. switchScreen and isScreenLocked use
 * the same SDK test, so each reads back what the other set.
 */
package com.evbelia.mobiledroid.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.Compatibility;
import com.evbelia.mobiledroid.utils.logger.Logger;

public class UIUtils {
    /**
     * Last created instances. Each getter creates a new object, so sets returned earlier keep
     * their own.
     */
    private static Animation fadeOut = new AlphaAnimation(1.0f, 0.0f),
            fadeIn = new AlphaAnimation(0.0f, 1.0f);

    /**
     * Help to get animation FadeOut
     *
     * @return animation
     */
    public static AnimationSet getFadeOutAnimation() {
        // A new 1-to-0 alpha animation over 500 ms, accelerating. AnimationSet(false) lets the
        // child keep its own interpolator.
        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(500);
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeOut);
        return animation;
    }

    /**
     * Help to get animation FadeIn
     *
     * @return animation
     */
    public static AnimationSet getFadeInAnimation() {
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setDuration(500);
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        return animation;
    }

    /**
     * Rounds to the nearest pixel, e.g. 16 dp at density 2.0 gives 32.
     */
    public static int dpToPx(float dp) {
        float density = AppContext.getAppContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }


    /**
     * Landscape forces on to true, so the screen is never darkened in landscape.
     */
    public static void switchScreen(Activity act, int screenId, boolean on) {
        if (act == null) {
            Logger.warning(UIUtils.class, "Activity cannot be null value.");
            return;
        }
        if(act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            on = true;
        }
        if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.KITKAT)) {
            final View view = act.findViewById(screenId);
            // With no such view, nothing changes, not even the AppContext flag.
            if(view==null)return;
            final ViewGroup vg = (ViewGroup) view.getParent();
            WindowManager.LayoutParams lp = act.getWindow().getAttributes();
            // NONE restores the user's brightness; OFF darkens the window, which isScreenLocked
            // later reads as locked.
            lp.screenBrightness = on ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF;
            act.getWindow().setAttributes(lp);

            AppContext.switchScreen(on);
        } else {
            AppContext.switchScreen(on);
        }

    }

    public static boolean isScreenLocked(Activity act) {
        boolean result;
        if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.KITKAT)) {


            WindowManager.LayoutParams lp = act.getWindow().getAttributes();
            result = lp.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF;
        } else {
            result = AppContext.isScreenLocked();
        }
        return result;
    }

    /**
     * Recursive enable or disable. Example: disabling marks an already-disabled ImageButton with a
     * Boolean tag. A later enabling pass then skips it, because the tag is never cleared, so it
     * stays disabled.
     */
    private static void enableViewGroup(ViewGroup vg, boolean on) {
        int children = vg.getChildCount();
        View child;

        for (int child_count = 0; child_count < children; child_count++) {
            child = vg.getChildAt(child_count);
            if (child instanceof ImageButton) {
                if (child.isEnabled() || on) {
                    if (child.getTag() == null) {
                        child.setEnabled(on);
                    }
                } else {
                    child.setTag(new Boolean(false));
                    child.setEnabled(on);
                }
            } else {
                child.setEnabled(on);
            }
            if (child instanceof ViewGroup) {
                enableViewGroup((ViewGroup) child, on);
            }

        }
    }

    public static void hideSoftwareKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // With no focused view, the keyboard is left as it is.
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void unlockActivityScreen(Activity activity) {
        // The three flags are distinct single bits, so adding them equals OR-ing them: show over
        // the keyguard, dismiss it, and turn the screen on.
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED + WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD + WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * Truncates instead of rounding: 10.5 dp at density 1.5 is 15.75, so this gives 15 where
     * dpToPx(float) gives 16.
     */
    public static int dpToPx(float dpi, Resources r) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi, r.getDisplayMetrics());
    }

    /**
     * Sums tops up the parent chain, including the content view's own top. The view must lie
     * inside android.R.id.content, since every parent is cast to View.
     */
    public static int getRelativeTop(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    public static int getRelativeLeft(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }

    /**
     * From M onward, the overload with a null theme is used.
     */
    public static int getColor(int colorRes) {
        Resources resources = AppContext.getAppResources();
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = resources.getColor(colorRes, null);
        } else {
            color = resources.getColor(colorRes);
        }
        return color;

    }

    public static void strikeText(TextView textView, boolean state) {
        if (state) {
            // Only the strike-through bit changes; other paint flags are kept.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

    }
}
