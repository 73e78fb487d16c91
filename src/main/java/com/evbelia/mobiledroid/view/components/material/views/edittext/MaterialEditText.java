/*
 * Text field whose background underline is tinted with the primary colour in every state.
 */
package com.evbelia.mobiledroid.view.components.material.views.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ViewCompat;

import com.evbelia.mobiledroid.view.components.flatstyle.FlatStyle;

/**
 * Text field with an underline in the primary colour.
 */
public class MaterialEditText extends AppCompatEditText {

    public MaterialEditText(Context context) {
        this(context, null);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle as the default style attribute keeps the platform's edit-text
        // look, including the underline background that the tint then colours.
        super(context, attrs, android.R.attr.editTextStyle);
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(FlatStyle.primaryColor));
    }
}
