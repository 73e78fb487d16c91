/*
 * A Drawable that renders a single font glyph with one Paint, whose text size and position are
 * worked out on every draw from the current bounds. sizeRes, padding and colorRes change that
 * state and request a redraw. The size is fixed only by sizeRes; until then the drawable reports
 * no intrinsic size and draws at whatever bounds its host gives.
 */
package com.evbelia.mobiledroid.view.components.fa;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Draws one FontIcons glyph, centred, in the Material Icons font (assets/fonts/MaterialIcons-Regular.ttf,
 * loaded once). The size and colour are set fluently:
 * new IconDrawable(context, FontIcons.IC_CALL).sizeRes(...).colorRes(...).
 */
public class IconDrawable extends Drawable {

    /**
     * Shared by every instance; the first constructor to run creates it and later ones reuse it.
     */
    private static Typeface typeface;

    private final Context context;
    private final FontIcons icon;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 is the Drawable convention for no intrinsic size, kept until sizeRes is called.
     */
    private int size = -1;
    private int padding;

    public IconDrawable(Context context, FontIcons icon) {
        this.context = context;
        this.icon = icon;
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MaterialIcons-Regular.ttf");
        }
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        // Opaque black until colorRes sets another colour.
        paint.setColor(0xff000000);
    }

    public IconDrawable sizeRes(int dimenRes) {
        size = context.getResources().getDimensionPixelSize(dimenRes);
        // Bounds become a size-by-size square at the origin, so the drawable can draw without a
        // host setting bounds.
        setBounds(0, 0, size, size);
        invalidateSelf();
        return this;
    }

    /**
     * Insets the glyph by the given dimension on every side, within the same size.
     */
    public IconDrawable padding(int dimenRes) {
        padding = context.getResources().getDimensionPixelSize(dimenRes);
        invalidateSelf();
        return this;
    }

    public IconDrawable colorRes(int colorRes) {
        // Setting a colour also sets the paint's alpha, so this replaces any earlier setAlpha.
        paint.setColor(ContextCompat.getColor(context, colorRes));
        invalidateSelf();
        return this;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = new Rect(getBounds());
        bounds.inset(padding, padding);
        // The text size is the inset height, e.g. 48px bounds with 8px padding draw at 32px.
        paint.setTextSize(bounds.height());
        Rect textBounds = new Rect();
        String glyph = String.valueOf(icon.character());
        paint.getTextBounds(glyph, 0, 1, textBounds);
        // Shifts the baseline so the glyph's own box, not the font's line metrics, is centred;
        // e.g. inset centre y 24 and glyph box centre -14 give baseline 38.
        float baseline = bounds.exactCenterY() - textBounds.exactCenterY();
        canvas.drawText(glyph, bounds.exactCenterX(), baseline, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Pixels outside the glyph stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
