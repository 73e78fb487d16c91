/*
 * Holds the theme colours as static ints for code that reads them without a Context at hand.
 */
package com.evbelia.mobiledroid.view.components.flatstyle;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.evbelia.mobiledroid.R;

/**
 * Colours shared by the flat material views and dialogs, read once from the app's colour
 * resources by initDefaultValues.
 */
public class FlatStyle {

    /**
     * All fields stay 0 until initDefaultValues runs; GlowPadView reads primaryColor in its
     * constructor, so this must be called before such views are built.
     */
    public static int primaryColor;
    public static int primaryDarkColor;
    public static int backgroundColor;
    public static int fontColor;
    public static int disabledColor;

    private FlatStyle() {}

    public static void initDefaultValues(Context context) {
        primaryColor = ContextCompat.getColor(context, R.color.new_primary);
        primaryDarkColor = ContextCompat.getColor(context, R.color.new_primary_dark);
        backgroundColor = ContextCompat.getColor(context, R.color.default_background_color);
        fontColor = ContextCompat.getColor(context, R.color.font_dark_color);
        disabledColor = ContextCompat.getColor(context, R.color.text_disabled);
    }
}
