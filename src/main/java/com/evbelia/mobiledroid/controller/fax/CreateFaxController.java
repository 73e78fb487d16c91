/*
 * Builds a fax from one image, taken either from the camera, which writes to a file this
 * controller creates, or from the gallery picker. Both sources return their result to the activity
 * through startActivityForResult request codes. displayImage(Uri) then records the URI, checks
 * EXIF data, loads the bitmap asynchronously with Universal Image Loader and shows it resized and
 * rotated in the preview. sendFax binds the upload service with a broadcast receiver and closes
 * the screen; the receiver unbinds and deletes the captured file on an error or a finished upload.
 * imageUri and capturedImageFile carry state between these steps.
 */
package com.evbelia.mobiledroid.controller.fax;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.exifinterface.media.ExifInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evbelia.fax.utils.BitmapUtils;
import com.evbelia.fax.utils.FaxUtils;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.Compatibility;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.data.services.FaxSenderService;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.utils.FileUtils;
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ImageUtilsKt;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.fax.createfax.CreateFaxActivity;

import java.io.File;
import java.io.InvalidObjectException;
import java.util.Objects;
import java.util.Observable;

/**
 * The Presenter for creating a Fax from a captured or picked image.
 * Shows the image preview on the View and hands the fax over to the upload service.
 */

public class CreateFaxController extends FaxController {

    // widest image, in pixels, that may be displayed
    private static final int MAX_IMAGE_DISPLAY_WIDTH = 10000;
    private final CreateFaxActivity view;
    /**
     * The image to fax. It is set by captureImage, setImageUri and displayImage(Uri), and read
     * through getCapturedImageUri when sending.
     */
    private Uri imageUri;
    /**
     * Set only by captureImage. When non-null, it is the EXIF source in displayImage and is
     * deleted by destroyService.
     */
    private File capturedImageFile;

    public CreateFaxController(CreateFaxActivity view) {
        super(view);
        this.view = view;
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(view).build();
        // displayImage relies on the singleton ImageLoader having been initialised here before
        // loadImage is called.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(imageLoaderConfiguration);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void captureImage() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // From Android N on, the file comes from FileUtils. On older versions it is a temp
            // file in the cache directory made writable by everyone, so the camera app can write
            // into it.
            if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.N)) {
                capturedImageFile = FileUtils.createFile("captured_image", "jpg");
            } else {
                capturedImageFile = File.createTempFile("captured_image", ".jpg", view.getCacheDir());
                capturedImageFile.setWritable(true, false);
            }
        } catch (Exception cause) {
            Logger.warning(this.getClass(), "Can't create file to take picture!");
            Toast.makeText(view, R.string.fax_error_capture_image, Toast.LENGTH_SHORT).show();
            return;
        }
        imageUri = FileUtils.getFileUri(capturedImageFile);
        // EXTRA_OUTPUT makes the camera store the full-size image at this URI instead of returning
        // a thumbnail.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        view.startActivityForResult(cameraIntent, CreateFaxActivity.IMAGE_CAPTURE_REQUEST_CODE);
    }

    /**
     * Take picture from gallery
     */
    public void takePicture() {
        Intent intentImage = ImageUtilsKt.INSTANCE.createImagePickIntentFromGallery(view);
        view.startActivityForResult(intentImage, CreateFaxActivity.SELECT_PICTURE_REQUEST_CODE);
    }

    /**
     * Returns the first row's ORIENTATION value, or -1 when the query yields no cursor or no rows;
     * the cursor is closed in either case.
     */
    public static int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        int orientation = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                orientation = cursor.getInt(0);
            }
            cursor.close();
        }
        return orientation;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    /**
     * Observable messages are ignored by this controller.
     */
    @Override
    public void update(Observable observable, Object data) {

    }

    public void displayImage(Uri uri) {
        this.imageUri = uri;
        try {
            // Try to rotate the image
            ExifInterface exif = new ExifInterface(capturedImageFile != null ? capturedImageFile.getAbsolutePath() : uri.getPath());
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // A missing width tag reads as 0 and passes. A width of 12000 exceeds the 10000 limit
            // and throws, so the resolution message is shown and the screen closes.
            if (exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0) > MAX_IMAGE_DISPLAY_WIDTH) {
                throw new InvalidObjectException(view.getString(R.string.fax_error_resolution_image, MAX_IMAGE_DISPLAY_WIDTH));
            }
            Logger.info(this.getClass(), "Orientation: " + rotation);

            ImageLoader imageLoader = ImageLoader.getInstance();

            // The callback runs after loading completes, outside this try block, so a null bitmap
            // there is not handled by the catch below.
            imageLoader.loadImage(uri.toString(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Objects.requireNonNull(loadedImage, "Bitmap image null");
                    Bitmap rotatedBitmap = BitmapUtils.rotateBitmap(BitmapUtils.resize(loadedImage), rotation);
                    // The outer class is named because the callback's own view parameter hides the
                    // field.
                    ImageView imageViewPreview = CreateFaxController.this.view.findViewById(R.id.fax_captured_image_preview);
                    CreateFaxController.this.view.initBitmapImage(imageViewPreview, rotatedBitmap);
                }
            });

        } catch (Exception cause) {
            cause.printStackTrace();
            String errorMessage = view.getString(R.string.fax_error_load_image);
            if (cause instanceof InvalidObjectException) {
                errorMessage = cause.getMessage();
            }
            Toast.makeText(view, errorMessage, Toast.LENGTH_SHORT).show();
            Logger.warning(this.getClass(), "Failed to load");
            view.finish();
        }
    }

    /**
     * Renders the stored fax resource to a bitmap; if that fails, a toast is shown and the screen
     * stays open.
     */
    public void displayImage(Fax fax) {
        Bitmap bitmapImage = FaxUtils.toBitmap(fax.getResourcePath(), 0, null);
        if (bitmapImage == null) {
            Toast.makeText(view, R.string.fax_error_open, Toast.LENGTH_SHORT).show();
            return;
        }
        ImageView imageViewPreview = view.findViewById(R.id.fax_captured_image_preview);
        view.initBitmapImage(imageViewPreview, bitmapImage);
    }


    public void sendToNumber(String phoneNumber) {
        // Wraps the single number in an array and sends the current image with no Fax object.
        String[] numbers = {phoneNumber};
        sendFax(getCapturedImageUri(), numbers, null);
    }

    public Uri getCapturedImageUri() {
        return imageUri;
    }

    /**
     * Only a camera-captured file is deleted; gallery images leave capturedImageFile null.
     */
    private void destroyService() {
        unbindFaxUploadService();
        if (capturedImageFile != null) capturedImageFile.delete();
    }

    public void sendFax(Uri fileUri, String[] recipients, Fax fax) {
        // The activity is finished right after binding, which is why the receiver reports later
        // events with application-context toasts.
        bindFaxUploadService(fileUri, recipients, fax, new FaxSenderBroadcastReceiver());
        view.finish();
    }

    private class FaxSenderBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (view == null) return;

            Bundle bundle = intent.getExtras();
            if (bundle == null) return;

            // Error events show the service's message and clean up, info events only show it, and
            // a finished upload cleans up silently; other event types are ignored.
            int eventType = bundle.getInt("EXTRA_EVENT_TYPE");

            switch (eventType) {
                case FaxSenderService.EVENT_ERROR_MESSAGE: {
                    String message = (String) intent.getSerializableExtra("EXTRA_DATA");
                    Toast.makeText(AppContext.getAppContext(), message, Toast.LENGTH_SHORT).show();
                    destroyService();
                    break;
                }
                case FaxSenderService.EVENT_INFO_MESSAGE: {
                    String message = (String) intent.getSerializableExtra("EXTRA_DATA");
                    Toast.makeText(AppContext.getAppContext(), message, Toast.LENGTH_SHORT).show();
                    break;
                }
                case FaxSenderService.EVENT_UPLOAD_FINISHED:
                    destroyService();
                    break;
            }
        }

    }
}
