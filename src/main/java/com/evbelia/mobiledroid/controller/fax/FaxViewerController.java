/*
 * Backs the fax viewer screen: it holds the fax being shown and renders its pages into bitmaps
 * from the stored file. Extending FaxController gives the viewer PDF export, sharing and deletion
 * too. setFax must be called before loadImage, which reads the fax's resource path.
 */
package com.evbelia.mobiledroid.controller.fax;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.evbelia.fax.IProgressListener;
import com.evbelia.fax.utils.FaxUtils;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.fax.faxviewer.FaxViewerActivity;

import java.util.Observable;

public class FaxViewerController extends FaxController {
    private Fax fax;
    /**
     * Kept with the viewer activity type because the superclass field is private.
     */
    private FaxViewerActivity view;

    /**
     * Reports only verbose log lines with processed and total pixel counts.
     */
    IProgressListener progressListener = new IProgressListener() {
        @Override
        public void reportProgress(long processed, long total) {
            Log.v("Progress reporter", String.format("Processed %d pixels from %d", processed, total));
        }
    };

    public FaxViewerController(FaxViewerActivity view) {
        super(view);
        this.view = view;
    }

    @Override
    public void update(Observable observable, Object data) {

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void setFax(Fax fax) {
        this.fax = fax;
        Logger.info(getClass(), fax.getResourcePath());
    }

    public Fax getFax() {
        return fax;
    }

    public Bitmap loadImage(int pageId) {
        // On a null bitmap the user sees an error toast and the caller gets null, so callers must
        // handle a failed page.
        Bitmap bitmap = FaxUtils.toBitmap(fax.getResourcePath(), pageId, progressListener);
        if (bitmap == null) {
            Toast.makeText(view, R.string.fax_error_open, Toast.LENGTH_SHORT).show();
            return null;
        }

        return bitmap;
    }
}
