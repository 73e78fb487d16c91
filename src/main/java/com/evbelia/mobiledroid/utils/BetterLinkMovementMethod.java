/*
 * A press on a ClickableSpan starts a timer for the long click, and a release over the same span
 * before it fires counts as a click. Listeners get the span's URL and may consume the event, while
 * touches outside links go to LinkMovementMethod unchanged. pressedSpan ties together the down, up
 * and cancel events of one gesture.
 */
package com.evbelia.mobiledroid.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * LinkMovementMethod that reports link clicks and long clicks to listeners. A listener returning
 * true consumes the event; otherwise a click opens the link as LinkMovementMethod does and a long
 * click goes to the TextView.
 */
public class BetterLinkMovementMethod extends LinkMovementMethod {

    public interface OnLinkClickListener {
        boolean onClick(TextView textView, String url);
    }

    public interface OnLinkLongClickListener {
        boolean onLongClick(TextView textView, String url);
    }

    private OnLinkClickListener onLinkClickListener;
    private OnLinkLongClickListener onLinkLongClickListener;
    /**
     * Set by a press over a link and cleared on release or cancel. While it is set, all other
     * events of the gesture are consumed.
     */
    private ClickableSpan pressedSpan;
    /**
     * Set by the long-click runnable so that the release after a long press does not also fire a
     * click.
     */
    private boolean longClickFired;
    private Runnable longClickRunnable;

    public static BetterLinkMovementMethod newInstance() {
        return new BetterLinkMovementMethod();
    }

    public BetterLinkMovementMethod setOnLinkClickListener(OnLinkClickListener listener) {
        this.onLinkClickListener = listener;
        return this;
    }

    public BetterLinkMovementMethod setOnLinkLongClickListener(OnLinkLongClickListener listener) {
        this.onLinkLongClickListener = listener;
        return this;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedSpan = findSpan(widget, buffer, event);
                if (pressedSpan == null) {
                    break;
                }
                longClickFired = false;
                final ClickableSpan span = pressedSpan;
                // The span is captured in a local, so the runnable reports the pressed link even
                // if pressedSpan changes before it runs.
                longClickRunnable = () -> {
                    longClickFired = true;
                    if (onLinkLongClickListener == null || !onLinkLongClickListener.onLongClick(widget, urlOf(span))) {
                        widget.performLongClick();
                    }
                };
                widget.postDelayed(longClickRunnable, ViewConfiguration.getLongPressTimeout());
                // Returning true keeps the rest of this gesture's events coming to this method.
                return true;
            case MotionEvent.ACTION_UP:
                if (pressedSpan == null) {
                    break;
                }
                // Stops a pending long click, since the finger was lifted before the timeout.
                widget.removeCallbacks(longClickRunnable);
                // Only a release over the pressed link, before the long click fired, is a click.
                if (!longClickFired && pressedSpan == findSpan(widget, buffer, event)) {
                    if (onLinkClickListener == null || !onLinkClickListener.onClick(widget, urlOf(pressedSpan))) {
                        pressedSpan.onClick(widget);
                    }
                }
                pressedSpan = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (pressedSpan != null) {
                    widget.removeCallbacks(longClickRunnable);
                    pressedSpan = null;
                    return true;
                }
                break;
            default:
                if (pressedSpan != null) {
                    return true;
                }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private static String urlOf(ClickableSpan span) {
        // Spans that are not URLSpans give a null url, so listeners must accept null.
        return span instanceof URLSpan ? ((URLSpan) span).getURL() : null;
    }

    private static ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Turns view coordinates into layout coordinates. A touch at x = 120 with 16 px of left
        // padding and no scroll lands at 104 in the text layout.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        // A touch beyond the end of a line is not on the line's last character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        // When spans overlap at the offset, the first one returned is used.
        return spans.length > 0 ? spans[0] : null;
    }
}
