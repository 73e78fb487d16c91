/*
 * Colours a switch by its checked state. When on, the thumb is primary and the track is
 * half-transparent primary; when off, the thumb takes the background colour and the track the
 * disabled colour.
 */
package com.evbelia.mobiledroid.view.components.material.views.switchbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.ColorUtils;

import com.evbelia.mobiledroid.view.components.flatstyle.FlatStyle;

/**
 * On/off switch whose thumb and track take the primary colour when on.
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both lists share these rows; the checked row comes before the empty catch-all row
        // because the first matching row wins.
        int[][] states = new int[][]{{android.R.attr.state_checked}, {}};
        setThumbTintList(new ColorStateList(states, new int[]{FlatStyle.primaryColor, FlatStyle.backgroundColor}));
        // Alpha 0x80 is 128 out of 255, about half opacity.
        setTrackTintList(new ColorStateList(states, new int[]{
                ColorUtils.setAlphaComponent(FlatStyle.primaryColor, 0x80), FlatStyle.disabledColor}));
    }
}
