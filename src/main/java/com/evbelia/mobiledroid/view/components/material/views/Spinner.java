/*
 * Adds nothing to the compat spinner; both constructors pass straight through, and layout
 * inflation uses the one that takes attributes.
 */
package com.evbelia.mobiledroid.view.components.material.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Drop-down selector of the flat style.
 */
public class Spinner extends AppCompatSpinner {

    public Spinner(Context context) {
        super(context);
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
