package com.evbelia.mobiledroid.view.components.material.views.switchbutton;

import android.graphics.Color;

import java.util.Random;

/**
 * Colour helpers.
 */
public class ColorUtils {

    private static final Random random = new Random();

    private ColorUtils() {}

    /**
     * An opaque colour of a random hue, mid saturation and brightness, so white text stays
     * readable on it, e.g. as the background of a contact's initials.
     */
    public static int randomColor() {
        return Color.HSVToColor(new float[]{random.nextInt(360), 0.6f, 0.8f});
    }
}
