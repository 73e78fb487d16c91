/*
 * Tints the check box's button with the primary colour when checked and the font colour otherwise,
 * and adds a way to change the checked state without the transition animation.
 */
package com.evbelia.mobiledroid.view.components.material.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.evbelia.mobiledroid.view.components.flatstyle.FlatStyle;

/**
 * Check box tinted with the primary colour when checked.
 */
public class CheckBox extends AppCompatCheckBox {

    public CheckBox(Context context) {
        this(context, null);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The checked row comes before the empty catch-all row because the first matching row
        // wins.
        CompoundButtonCompat.setButtonTintList(this, new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{FlatStyle.primaryColor, FlatStyle.fontColor}));
    }

    /**
     * Checks or unchecks at once, without animating the box.
     */
    public void setCheckedImmediate(boolean checked) {
        setChecked(checked);
        // Jumping the drawables skips the state transition that setChecked starts, so the new
        // state shows at once.
        jumpDrawablesToCurrentState();
    }
}
