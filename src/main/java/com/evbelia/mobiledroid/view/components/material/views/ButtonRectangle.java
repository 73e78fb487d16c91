/*
 * Builds a text button with white text on a background shape that has 2 dp rounded corners and
 * takes its colour from the enabled state.
 */
package com.evbelia.mobiledroid.view.components.material.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import com.evbelia.mobiledroid.view.components.flatstyle.FlatStyle;

/**
 * Flat rectangular button in the primary colour, greyed out while disabled.
 */
public class ButtonRectangle extends AppCompatButton {

    public ButtonRectangle(Context context) {
        this(context, null);
    }

    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        // A ColorStateList uses the first row that matches, so the disabled row must come before
        // the empty row. The empty row matches every state and would hide the disabled colour if
        // it came first. The result is the disabled colour when disabled and the primary colour
        // otherwise.
        background.setColor(new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{FlatStyle.disabledColor, FlatStyle.primaryColor}));
        setBackground(background);
        setTextColor(Color.WHITE);
    }
}
