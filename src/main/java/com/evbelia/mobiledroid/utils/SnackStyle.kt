/*
 * Pairs a background colour with a text colour for each style. The colours are resource ids, and
 * DEFAULT holds null, which leaves that colour unset.
 */
package com.evbelia.mobiledroid.utils

import com.evbelia.mobiledroid.R

enum class SnackStyle(val background: Palette, val text: Palette) {
    REGULAR(Palette.DEFAULT, Palette.DEFAULT),
    ERROR(Palette.RED, Palette.WHITE),
    SUCCESS(Palette.GREEN, Palette.WHITE),
    ATTENTION(Palette.BLUE, Palette.WHITE);

    enum class Palette(val color: Int?) {
        RED (R.color.font_red),
        GREEN (R.color.font_green),
        BLUE (R.color.font_blue),
        WHITE (android.R.color.white),
        DEFAULT(null);
    }
}
