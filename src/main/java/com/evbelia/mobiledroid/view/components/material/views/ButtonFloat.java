/*
 * Builds a round icon button: the constructor paints an oval background in the flat style's
 * background colour, centres the icon without scaling it and raises the button with a 4 dp
 * elevation, and setDrawableIcon hands the icon on as the button's image.
 */
package com.evbelia.mobiledroid.view.components.material.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageButton;

import com.evbelia.mobiledroid.view.components.flatstyle.FlatStyle;

/**
 * Round, raised button that shows one icon.
 */
public class ButtonFloat extends AppCompatImageButton {

    public ButtonFloat(Context context) {
        this(context, null);
    }

    public ButtonFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(FlatStyle.backgroundColor);
        setBackground(background);
        setScaleType(ScaleType.CENTER);
        // Converts 4 dp to pixels by the screen density; for example, 4 × 2.0 gives 8 px on a
        // screen with density 2.
        setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
    }

    public void setDrawableIcon(Drawable icon) {
        setImageDrawable(icon);
    }
}
