/*
 * A vertical LinearLayout whose inflated children are the actions; after inflation it appends its
 * own menu button and hides the others. The opened flag and the button's click listener toggle
 * between open and close. Both go through setItemsVisible, which shows or hides every child except
 * the menu button and turns the button's icon.
 */
package com.evbelia.mobiledroid.view.components.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.fa.IconDrawable;

/**
 * Column of FloatingActionButtons declared as its children, with a menu button of its own at the
 * bottom. The menu button opens and closes the column; it starts closed.
 */
public class FloatingActionMenu extends LinearLayout {

    private final FloatingActionButton menuButton;
    /**
     * Tracks which of open or close the next tap of the menu button runs.
     */
    private boolean opened = false;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        menuButton = new FloatingActionButton(context);
        menuButton.setImageDrawable(new IconDrawable(context, FontIcons.IC_ADD_CIRCLE)
                .sizeRes(R.dimen.icon_size_medium).colorRes(R.color.default_background_color));
        menuButton.setOnClickListener(v -> {
            if (opened) {
                close(true);
            } else {
                open(true);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 56dp square with a quarter of that as top margin, e.g. 112px and 28px at density 2.0.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        LayoutParams params = new LayoutParams(size, size);
        params.topMargin = size / 4;
        // Added here, after the XML children, so the button is last in the column; a menu built
        // without inflation never gets it.
        addView(menuButton, params);
        setItemsVisible(false, false);
    }

    public void open(boolean animate) {
        opened = true;
        setItemsVisible(true, animate);
    }

    public void close(boolean animate) {
        opened = false;
        setItemsVisible(false, animate);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the menu button follows; the action children keep their own state.
        menuButton.setEnabled(enabled);
    }

    private void setItemsVisible(boolean visible, boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == menuButton) {
                continue;
            }
            child.setVisibility(visible ? VISIBLE : GONE);
            // Opening with animation fades items in over 150ms; closing hides them at once.
            if (animate && visible) {
                child.setAlpha(0f);
                child.animate().alpha(1f).setDuration(150).start();
            }
        }
        // Turns the icon 45 degrees while open and back when closed; a duration of 0 applies the
        // turn immediately.
        menuButton.animate().rotation(visible ? 45f : 0f).setDuration(animate ? 150 : 0).start();
    }
}
