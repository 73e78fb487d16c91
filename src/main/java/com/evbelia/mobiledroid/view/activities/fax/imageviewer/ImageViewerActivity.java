/*
 * Shows one bitmap in an ImageView through an explicit transform matrix and lets the user pan it
 * with one finger and pinch-zoom it with two. initBitmapImage must run first: it stores the
 * bitmap, routes touches here and, on the view's first pre-draw, fits the bitmap centred into the
 * measured view, records that fit scale as MIN_ZOOM and copies the fit into matrix. onTouch then
 * snapshots matrix into savedMatrix when a gesture starts. On each move it rebuilds matrix from
 * that snapshot, clamps the translation or the scale, and pushes the result to the view. onDestroy
 * recycles the bitmap, after which touches are ignored.
 */
package com.evbelia.mobiledroid.view.activities.fax.imageviewer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.evbelia.mobiledroid.view.activities.BaseActivity;

public class ImageViewerActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Stays null until initBitmapImage receives a non-null bitmap, and is null again after
     * onDestroy; onTouch does nothing while it is null.
     */
    private Bitmap bitmapImage;
    protected enum ActionType{
        NONE,
        DRAG,
        ZOOM
    }

    protected ActionType mode = ActionType.NONE;
    protected static final float MAX_ZOOM = 5f;
    /**
     * Assigned in onPreDraw as the scale that fits the whole bitmap in the view. Being static, it
     * is shared by every instance and holds the value from the most recent fit. Until the first
     * fit it is 0f, so the lower zoom clamp cannot trigger.
     */
    protected static float MIN_ZOOM; //It's value depends of image size.

    /**
     * Live transform shown by the view; savedMatrix is its copy taken when a drag or pinch starts,
     * and every move event starts again from that copy.
     */
    protected Matrix matrix = new Matrix();
    protected Matrix savedMatrix = new Matrix();
    protected PointF start = new PointF();
    protected PointF mid = new PointF();
    protected float oldDist = 1f;
    protected float dx,dy;
    /**
     * Makes the centre-fit in onPreDraw run once, so later frames don't undo the user's pan and
     * zoom.
     */
    protected boolean isPreDrawn = false;
    protected float[] matrixValues = new float[9];
    protected float matrixX = 0;
    protected float matrixY = 0;
    protected float width = 0;
    protected float height = 0;
    /**
     * Set to true when a pinch step is clamped at MIN_ZOOM and to false after any other pinch
     * step.
     */
    protected boolean isOriginalSize = true;

    public boolean onTouch(View v, MotionEvent rawEvent) {
        if (bitmapImage == null) {
            // Consuming the event keeps the view from handling touches while no bitmap is set.
            return true;
        }

        ImageView view = (ImageView) v;
        MotionEvent event = rawEvent;

        // Masking removes the pointer-index bits, so a second finger going down or up matches
        // POINTER_DOWN or POINTER_UP whatever its index.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = ActionType.DRAG;
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture; a finger still on screen does nothing until a
            // new ACTION_DOWN starts a drag.
            case MotionEvent.ACTION_POINTER_UP:
                mode = ActionType.NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Below 10 px the two fingers nearly coincide, and dividing by so small an oldDist
                // would turn tiny moves into huge scale ratios.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ActionType.ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ActionType.DRAG) {
                    // Restarting from the snapshot matters because dx and dy below are the total
                    // offset since ACTION_DOWN, not the step since the last move.
                    matrix.set(savedMatrix);
                    matrix.getValues(matrixValues);
                    matrixX = matrixValues[Matrix.MTRANS_X]; //Getting matrix translation x value.
                    matrixY = matrixValues[Matrix.MTRANS_Y]; //Getting matrix translation y value.
                    width = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth(); //Getting the scaled image width.
                    height = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight(); //Getting the scaled image height.
                    dx = event.getX() - start.x;
                    dy = event.getY() - start.y;

                    //Gather information about the current scale of the picture.
                    float[] matrixValues = new float[9];
                    matrix.getValues(matrixValues);
                    // On each axis an offset that would open a gap at an edge is cut back so that
                    // edge lands on the view border, unless the scale is under 0.3, where movement
                    // on that axis is dropped. Example: view width 1000, scaled width 1500,
                    // matrixX -200, dx 300: -200+300 > 0, so dx becomes 200 and the left edge
                    // lands at 0. The right-hand check then gives -200+200+1500 ≥ 1000 and leaves
                    // dx alone.
                    float scale = matrixValues[Matrix.MSCALE_X];

                    //Keep the picture from moving out of the view.
                    //For left side of picture:
                    if (matrixX + dx > 0)
                        if (scale < 0.3f)
                            dx = 0;
                        else
                            dx = -matrixX;
                    //For right side of picture:
                    if (matrixX + dx + width < view.getWidth())
                        if (scale < 0.3f)
                            dx = 0;
                        else
                            dx = view.getWidth() - matrixX - width;
                    //For top side of picture:
                    if (matrixY + dy > 0)
                        if (scale < 0.3f)
                            dy = 0;
                        else
                            dy = -matrixY;
                    //For bottom side of picture:
                    if (matrixY + dy + height < view.getHeight())
                        if (scale < 0.3f)
                            dy = 0;
                        else
                            dy = view.getHeight() - matrixY - height;

                    // Moves the snapshot by the clamped total offset and nothing else.
                    matrix.postTranslate(dx, dy);
                } else if (mode == ActionType.ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // Ratio to the finger spacing when the pinch began; for example, 200 px
                        // growing to 300 px gives 1.5.
                        float scale = (newDist / oldDist);

                        //Gather information about the current scale of the picture.
                        float[] matrixValues = new float[9];
                        matrix.getValues(matrixValues);
                        float currentScale = matrixValues[Matrix.MSCALE_X];

                        // Example: currentScale 4 and ratio 1.5 would give 6, so the ratio becomes
                        // 5/4 = 1.25 and the result is exactly MAX_ZOOM.
                        if (scale * currentScale > MAX_ZOOM) //If we are going to increase the selected scale.
                            scale = MAX_ZOOM / currentScale; //Make the increase MAX_ZOOM.

                        // Example: fit scale MIN_ZOOM 0.5, currentScale 0.6, ratio 0.5 gives 0.3,
                        // so the ratio becomes 0.5/0.6 ≈ 0.833 and the picture returns to the
                        // fitted size.
                        if (scale * currentScale < MIN_ZOOM) { //If we are going to decrease the selected scale.
                            scale = MIN_ZOOM / currentScale; //Make the decrease MIN_ZOOM
                            isOriginalSize = true; //and telling know that it returned to the origin size.
                        } else
                            isOriginalSize = false; //telling know that it not returned to the origin size.

                        // Scales about the midpoint fixed at POINTER_DOWN, so the point between
                        // the fingers stays in place; zooming applies no edge clamping.
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
        }
        // Runs after every handled event, including DOWN and UP, where matrix is unchanged.
        view.setImageMatrix(matrix);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (bitmapImage != null) {
            // Frees the bitmap's pixel memory; clearing the reference afterwards makes onTouch
            // ignore later events.
            bitmapImage.recycle();
            bitmapImage = null;
            System.gc();
        }
    }

    public void initBitmapImage(ImageView image, Bitmap finalBitmapImage){
        // With a null bitmap, none of the view setup below happens and touches never reach this
        // class.
        if (finalBitmapImage == null) {
            return;
        }

        bitmapImage = finalBitmapImage;

        image.setImageMatrix(matrix);
        image.setBackgroundColor(Color.WHITE);
        image.setAdjustViewBounds(true);
        // MATRIX scale type makes the view draw with the matrix given through setImageMatrix
        // instead of its own fitting.
        image.setScaleType(ImageView.ScaleType.MATRIX);
        image.setOnTouchListener(this);
        image.setImageBitmap(finalBitmapImage);
        // The view's measured size is known only after layout, so the fit is done just before the
        // first draw. The listener stays registered and returns early on later frames.
        image.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        if (isPreDrawn) {
                            return true;
                        }

                        int imageHeight = image.getMeasuredHeight();
                        int imageWidth = image.getMeasuredWidth();
                        Matrix imageMatrix = image.getImageMatrix();
                        RectF bitmapRect = new RectF(0, 0, finalBitmapImage.getWidth(), finalBitmapImage.getHeight());
                        RectF imageRect = new RectF(0, 0, imageWidth, imageHeight);
                        // CENTER keeps the aspect ratio and centres the bitmap. Example: a
                        // 2000x1000 bitmap in a 1000x1000 view gets scale 0.5 and a vertical
                        // offset of 250.
                        imageMatrix.setRectToRect(bitmapRect, imageRect, Matrix.ScaleToFit.CENTER);
                        float[] values = new float[9];
                        imageMatrix.getValues(values);
                        // Index 0 is the X scale, which equals the Y scale for a CENTER fit.
                        MIN_ZOOM = values[0];

                        image.setImageMatrix(imageMatrix);
                        // Copying the fit into matrix makes the first drag or pinch start from the
                        // fitted state.
                        matrix.set(imageMatrix);

                        isPreDrawn = true;

                        // Returning true lets the pending draw go ahead.
                        return true;
                    }
                });
    }

    protected Bitmap getBitmap(){
        return bitmapImage;
    }

    //Determines the spacing between the first two fingers.
    private float spacing(MotionEvent event) {
        // Reads only pointers 0 and 1, so a third finger has no effect on the spacing.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    //Calculates the middle point of the first two fingers
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

}
