// Stand-in for uCrop's com.yalantis.ucrop.UCrop (an image-cropping screen; no registry here serves
// it). There is no cropping UI: start() opens UCropActivity, which hands the picked image back
// unchanged as the output. Aspect ratio, size limit and options are accepted and not applied.
// Only the members the app calls.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {

    public static final int REQUEST_CROP = 100;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    static final String EXTRA_INPUT_URI = "ucrop.input";
    static final String EXTRA_OUTPUT_URI = "ucrop.output";
    static final String EXTRA_ERROR = "ucrop.error";

    private final Uri source;
    private final Uri destination;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        return this;
    }

    public UCrop withOptions(Options options) {
        return this;
    }

    /**
     * The result comes to activity.onActivityResult with REQUEST_CROP.
     */
    public void start(Activity activity) {
        Intent intent = new Intent(activity, UCropActivity.class)
                .putExtra(EXTRA_INPUT_URI, source)
                .putExtra(EXTRA_OUTPUT_URI, destination);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Options {

        public void setHideBottomControls(boolean hide) {
        }

        public void setShowCropGrid(boolean show) {
        }

        public void setShowCropFrame(boolean show) {
        }

        public void setToolbarColor(int color) {
        }

        public void setStatusBarColor(int color) {
        }

        public void setToolbarWidgetColor(int color) {
        }

        public void setToolbarTitle(String title) {
        }
    }
}
