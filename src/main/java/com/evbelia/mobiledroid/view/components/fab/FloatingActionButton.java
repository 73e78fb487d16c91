/*
 * An image button that, in its constructor, gives itself an oval background in the primary colour,
 * a centred unscaled icon and a 6dp elevation.
 */
package com.evbelia.mobiledroid.view.components.fab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import com.evbelia.mobiledroid.R;

/**
 * Round, raised image button. Inside a FloatingActionMenu it is one of the menu's actions.
 */
public class FloatingActionButton extends AppCompatImageButton {

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(ContextCompat.getColor(context, R.color.new_primary));
        setBackground(background);
        setScaleType(ScaleType.CENTER);
        // With an oval background the elevation shadow follows the round outline; 6dp is 12px at
        // density 2.0.
        setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
    }
}
