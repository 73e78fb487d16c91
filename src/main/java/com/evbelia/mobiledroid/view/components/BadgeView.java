/*
 * Styles a TextView as a badge once, in its constructor, with a rounded red background, side
 * padding and centred white text, so callers only set the text.
 */
package com.evbelia.mobiledroid.view.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evbelia.mobiledroid.R;

/**
 * Small counter shown as white text on a rounded red background, e.g. the unread count of a
 * voice mail group.
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        GradientDrawable background = new GradientDrawable();
        // The 10dp radius is converted to pixels for the screen density, e.g. 20px at density 2.0.
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics()));
        background.setColor(ContextCompat.getColor(context, R.color.red_light_color));
        setBackground(background);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
        // Only left and right padding are added; the height comes from the text itself.
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }
}
