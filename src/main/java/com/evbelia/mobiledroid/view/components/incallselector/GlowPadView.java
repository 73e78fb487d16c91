/*
 * A View that measures itself to fit a ring of targets, places each target by its slot angle, and
 * turns a drag of the centre handle into one TriggerAction. ACTION_DOWN near the centre grabs the
 * handle. Moves go through moveHandle, which clamps the handle to the ring and picks activeTarget.
 * ACTION_UP reads that target, resetView puts the handle back, and the listener then gets
 * released, state change, and, only when a target was reached, trigger and final animation.
 */
package com.evbelia.mobiledroid.view.components.incallselector;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.view.components.flatstyle.FlatStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Incoming-call selector: a handle in the middle of a ring of targets. Dragging the handle onto an
 * enabled target and releasing it fires onTrigger with that target's action; releasing anywhere
 * else puts the handle back.
 *
 * Targets sit evenly around the ring, counter-clockwise from the right. Slot 0 answers, slot 1
 * transfers to voice mail and slot 2 hangs up; a slot without a drawable is empty.
 */
public class GlowPadView extends View {

    public enum TriggerAction {
        ANSWER_CALL,
        TRANSFER_TO_VOICE_MAIL,
        HANG_UP_CALL
    }

    public interface OnTriggerListener {
        void onGrabbed(View view, int handle);

        void onReleased(View view, int handle);

        void onGrabbedStateChange(View view, int handle);

        void onTrigger(View view, TriggerAction action);

        void onFinishFinalAnimation();
    }

    /**
     * Handle ids passed to the listener: CENTER_HANDLE while held, NO_HANDLE once released.
     */
    private static final int NO_HANDLE = 0;
    private static final int CENTER_HANDLE = 1;

    private final List<Target> targets = new ArrayList<>();
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable handleDrawable;
    /**
     * Radii are in pixels from dp: ring 100dp, targets 28dp, handle 32dp.
     */
    private final float ringRadius;
    private final float targetRadius;
    private final float handleRadius;

    private OnTriggerListener onTriggerListener;
    private String[] targetDescriptions;
    private String[] directionDescriptions;
    private boolean grabbed = false;
    private float handleX;
    private float handleY;
    /**
     * The enabled target the handle is over, or null; read on release to decide the trigger.
     */
    private Target activeTarget;

    /**
     * The call selector: answer, transfer to voice mail and hang up, with a plain round handle.
     */
    public GlowPadView(Context context) {
        this(context, 0);
        // The trailing 0 makes four slots, so targets sit 90 degrees apart: answer at the right,
        // voice mail at the top, hang up at the left, and the bottom stays empty.
        setTargets(new int[]{R.drawable.incoming_call_answer, R.drawable.incoming_call_transfer_vm,
                R.drawable.incoming_call_hangup, 0});
    }

    public GlowPadView(Context context, int handleDrawableResId) {
        super(context);
        ringRadius = dp(100);
        targetRadius = dp(28);
        handleRadius = dp(32);
        // A resource id of 0 means no handle drawable; onDraw then paints a plain circle.
        handleDrawable = handleDrawableResId != 0 ? ContextCompat.getDrawable(context, handleDrawableResId) : null;

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(dp(2));
        ringPaint.setColor(0x66ffffff);
        // Read at construction, so FlatStyle.initDefaultValues must run before this view is built.
        handlePaint.setColor(FlatStyle.primaryColor);
        setClickable(true);
    }

    public void setOnTriggerListener(OnTriggerListener onTriggerListener) {
        this.onTriggerListener = onTriggerListener;
    }

    /**
     * Reads the target drawables from a typed array; an @null entry leaves its slot empty.
     */
    public void setTargetResources(int arrayResId) {
        TypedArray array = getResources().obtainTypedArray(arrayResId);
        int[] resIds = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
            resIds[i] = array.getResourceId(i, 0);
        }
        // Recycled once the ids are copied; the typed array must not be read after this.
        array.recycle();
        setTargets(resIds);
    }

    public void setTargetDescriptionsResourceId(int arrayResId) {
        // Indexed by target slot and announced when that target is triggered.
        targetDescriptions = getResources().getStringArray(arrayResId);
    }

    public void setDirectionDescriptionsResourceId(int arrayResId) {
        // Only the first entry is used, announced when the handle is grabbed.
        directionDescriptions = getResources().getStringArray(arrayResId);
    }

    /**
     * A disabled target is drawn faded and cannot be triggered.
     */
    public void setEnableTarget(int drawableResId, boolean enabled) {
        for (Target target : targets) {
            // Matches by drawable resource id, so every target using it changes; an unknown id
            // changes none.
            if (target.resId == drawableResId) {
                target.enabled = enabled;
            }
        }
        invalidate();
    }

    /**
     * Puts the handle back in the middle and drops any grab.
     */
    public void resetView() {
        grabbed = false;
        activeTarget = null;
        // Uses the current size; before layout this is 0,0, which onSizeChanged corrects.
        handleX = getWidth() / 2f;
        handleY = getHeight() / 2f;
        invalidate();
    }

    private void setTargets(int[] resIds) {
        targets.clear();
        for (int i = 0; i < resIds.length; i++) {
            // Slots with no drawable or beyond the three actions get no target, but still count in
            // the spacing below.
            if (resIds[i] == 0 || i >= TriggerAction.values().length) {
                continue;
            }
            Target target = new Target();
            target.resId = resIds[i];
            target.slot = i;
            // The slot index picks the action, so the order of the array decides what each target
            // does.
            target.action = TriggerAction.values()[i];
            target.drawable = ContextCompat.getDrawable(getContext(), resIds[i]);
            // Angle in radians from the slot's share of all slots, e.g. slot 2 of 4 gives pi.
            target.angle = 2 * Math.PI * i / resIds.length;
            targets.add(target);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for the ring plus a target radius on each side: 2 × (100 + 28) = 256dp.
        int size = (int) (2 * (ringRadius + targetRadius));
        // resolveSize keeps this unless the parent's spec fixes or caps the size.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recentres the handle whenever the view is resized.
        resetView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        if (grabbed) {
            // The ring is only drawn while the handle is held.
            canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);
        }
        for (Target target : targets) {
            if (target.drawable == null) {
                continue;
            }
            float x = targetX(target);
            float y = targetY(target);
            target.drawable.setBounds((int) (x - targetRadius), (int) (y - targetRadius),
                    (int) (x + targetRadius), (int) (y + targetRadius));
            // Disabled targets are faint at alpha 60, the active one full at 255, the rest at 170.
            target.drawable.setAlpha(!target.enabled ? 60 : (target == activeTarget ? 255 : 170));
            target.drawable.draw(canvas);
        }
        if (handleDrawable != null) {
            handleDrawable.setBounds((int) (handleX - handleRadius), (int) (handleY - handleRadius),
                    (int) (handleX + handleRadius), (int) (handleY + handleRadius));
            handleDrawable.draw(canvas);
        } else {
            canvas.drawCircle(handleX, handleY, handleRadius, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch within 1.5 handle radii (48dp) of the centre starts a grab;
                // returning false drops the rest of that gesture.
                if (Math.hypot(event.getX() - centerX, event.getY() - centerY) > handleRadius * 1.5) {
                    return false;
                }
                grabbed = true;
                if (directionDescriptions != null && directionDescriptions.length > 0) {
                    announceForAccessibility(directionDescriptions[0]);
                }
                if (onTriggerListener != null) {
                    onTriggerListener.onGrabbed(this, CENTER_HANDLE);
                    onTriggerListener.onGrabbedStateChange(this, CENTER_HANDLE);
                }
                moveHandle(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (grabbed) {
                    moveHandle(event.getX(), event.getY());
                }
                // Moves are consumed only while grabbed.
                return grabbed;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!grabbed) {
                    return false;
                }
                // Read before resetView clears it; a cancel never triggers.
                Target target = event.getActionMasked() == MotionEvent.ACTION_UP ? activeTarget : null;
                resetView();
                if (onTriggerListener != null) {
                    onTriggerListener.onReleased(this, CENTER_HANDLE);
                    onTriggerListener.onGrabbedStateChange(this, NO_HANDLE);
                }
                if (target != null) {
                    // The description is looked up by slot and skipped if the array is shorter.
                    if (targetDescriptions != null && target.slot < targetDescriptions.length) {
                        announceForAccessibility(targetDescriptions[target.slot]);
                    }
                    if (onTriggerListener != null) {
                        onTriggerListener.onTrigger(this, target.action);
                        onTriggerListener.onFinishFinalAnimation();
                    }
                } else {
                    // A release short of any target counts as a click, for click listeners and
                    // accessibility.
                    performClick();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * The handle follows the finger but stays inside the ring; the enabled target under it, if
     * any, becomes the active one.
     */
    private void moveHandle(float x, float y) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        double distance = Math.hypot(x - centerX, y - centerY);
        if (distance > ringRadius) {
            // Scales the offset back onto the ring, e.g. centre x 256, ring 200px and a finger at
            // x 556 (300px out) give x 456.
            x = (float) (centerX + (x - centerX) * ringRadius / distance);
            y = (float) (centerY + (y - centerY) * ringRadius / distance);
        }
        handleX = x;
        handleY = y;
        activeTarget = null;
        for (Target target : targets) {
            // A target counts within its radius plus half the handle's, 44dp; if several match,
            // the last in the list wins.
            if (target.enabled && Math.hypot(x - targetX(target), y - targetY(target)) < targetRadius + handleRadius / 2) {
                activeTarget = target;
            }
        }
        invalidate();
    }

    private float targetX(Target target) {
        return (float) (getWidth() / 2f + ringRadius * Math.cos(target.angle));
    }

    private float targetY(Target target) {
        // The sine is subtracted because screen y grows downward, so angles run counter-clockwise
        // and pi/2 lies above the centre.
        return (float) (getHeight() / 2f - ringRadius * Math.sin(target.angle));
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static class Target {
        int resId;
        /**
         * Index into the resource array, also used to look up the target description.
         */
        int slot;
        TriggerAction action;
        Drawable drawable;
        double angle;
        boolean enabled = true;
    }
}
