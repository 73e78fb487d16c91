/*
 * Converts an image into a fax TIFF and uploads it in base64 chunks through the remote fax
 * provider, reporting progress to clients by broadcast. A client can bind with the recipients,
 * image Uri and optional Fax in the intent extras, which starts the upload at once. It can instead
 * send Messenger commands (recipients, fax, orientation, then start). sendFax fills in or reuses
 * the Fax record, resolves the display name and, when the record has no resource path, runs the
 * bitmap through a BMP, colour TIFF, grayscale and dither pipeline and stores the result. It then
 * opens tiffStream and sends chunk 1, and SendFaxAsyncCallback sends each following chunk on every
 * success until the stream runs dry. The upload state lives in shared service fields: tiffStream,
 * buffer, faxToSend and the progress proxy.
 */
package com.evbelia.mobiledroid.data.services;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evbelia.fax.CompressionScheme;
import com.evbelia.fax.IProgressListener;
import com.evbelia.fax.ResolutionUnit;
import com.evbelia.fax.TiffConverter;
import com.evbelia.fax.TiffEncoder;
import com.evbelia.fax.TiffToDitherEncoder;
import com.evbelia.fax.TiffToGrayscale;
import com.evbelia.fax.utils.BitmapFile;
import com.evbelia.fax.utils.BitmapUtils;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxSendResponsePacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.ContentDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.FaxDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.FaxDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.MediaAttachment;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.contacts.ContactDevice;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.notification.proxy.FaxUploadProgressProxy;
import com.evbelia.mobiledroid.utils.FileUtils;
import com.evbelia.mobiledroid.utils.SequenceUUID;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.utils.networkstate.NetworkStateReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class FaxSenderService extends Service implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Action of every broadcast publishResults sends; receivers read EXTRA_EVENT_TYPE (one of the
     * EVENT_ constants) and, when present, EXTRA_DATA.
     */
    public static final String NOTIFICATION = FaxSenderService.class.getName();
    public static final String EXTRA_EVENT_TYPE = "EXTRA_EVENT_TYPE";
    public static final String EXTRA_DATA = "EXTRA_DATA";
    public static final int EVENT_ERROR_MESSAGE = 0;
    public static final int EVENT_INFO_MESSAGE = 1;
    public static final int EVENT_UPLOAD_FINISHED = 2;
    public static final String EXTRA_URI = "EXTRA_URI";
    public static final String EXTRA_EXTENSIONS = "EXTRA_EXTENSIONS";
    public static final String EXTRA_FAX = "EXTRA_FAX";
    private static final String CAPTURED_BITMAP_NAME = "captured_image";
    private static final String CAPTURED_TIFF_NAME = "captured_color_tiff";
    private static final String CAPTURED_TIFF_GRAYSCALE_NAME = "captured_image_grayscale";
    /**
     * Raw bytes read per chunk before base64 encoding; the total chunk count is the file size
     * divided by this, rounded up.
     */
    private static final int CHUNK_SIZE = 10240;
    /**
     * Pixel size of the white page that resizeFax fits every image into.
     */
    private static final int faxWidth = 1728;
    private static final int faxHeight = 2234;
    /**
     * Command to the fax service: set the recipients (String[])
     */
    public static final int MSG_SET_RECIPIENTS = 1;
    /**
     * Command to the fax service: set the fax to send (Fax)
     */
    public static final int MSG_SET_FAX = 2;
    /**
     * Command to the fax service: start uploading the image (Uri)
     */
    public static final int MSG_START_UPLOAD = 3;
    /**
     * Command to the fax service: cancel the running upload
     */
    public static final int MSG_STOP_UPLOAD = 4;
    /**
     * Command to the fax service: set the image orientation (Integer)
     */
    public static final int MSG_SET_ORIENTATION = 5;
    /**
     * Its binder is what onBind returns; the no-argument Handler runs commands on the looper of
     * the thread that constructs the service.
     */
    Messenger mMessenger = new Messenger(new IncomingHandler());
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Set by MSG_SET_RECIPIENTS or the bind extras; MSG_START_UPLOAD does nothing while this is
     * null.
     */
    private String[] recipients;
    private FaxDataProvider faxDataProvider;
    private FaxDao faxDao;
    private ContactMXDao contactMXDao;
    /**
     * Record being uploaded, either supplied by the client or created in sendFax; the chunk
     * callbacks, onDestroy and MSG_STOP_UPLOAD all read it.
     */
    private Fax faxToSend;
    private FaxUploadProgressProxy faxUploadProgressProxy;


    /**
     * Non-null while an upload is running, which is what MSG_STOP_UPLOAD and networkUnavailable
     * test; it is set back to null when the upload finishes or fails.
     */
    private FileInputStream tiffStream;
    /**
     * Chunk buffer shared with the callbacks; sendFax resets it to CHUNK_SIZE and onSuccess
     * shrinks it to the exact remaining byte count.
     */
    private byte[] buffer = new byte[CHUNK_SIZE];
    /**
     * EXIF orientation passed to BitmapUtils.rotateBitmap; it stays -1 unless MSG_SET_ORIENTATION
     * or onBind sets it.
     */
    private int imageOrientation = -1;
    IProgressListener progressListener = new IProgressListener() {
        @Override
        public void reportProgress(long value, long total) {
            Logger.info(getClass(), "Fax stream progress: " + String.format("Processed %d pixels from %d", value, total));
        }
    };

    /**
     * Handle incoming messages from bound clients
     */
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Logger.info(getClass(), "MESSAGE SERVICE: " + msg.what + " /  " + msg.obj);
            switch (msg.what) {
                case MSG_SET_RECIPIENTS:
                    recipients = (String[]) msg.obj;
                    break;
                case MSG_SET_FAX:
                    faxToSend = (Fax) msg.obj;
                    break;
                case MSG_START_UPLOAD:
                    // Without recipients the start is dropped silently, with no broadcast.
                    if (recipients == null) return;
                    final Uri imageUri = (Uri) msg.obj;
                    /*Start upload image*/
                    if (faxToSend != null) {
                        // Once a client-supplied fax has a resource path, sendFax skips conversion
                        // and uploads the file at that path as it is.
                        faxToSend.setResourcePath(imageUri.getPath());
                    }
                    publishResults(EVENT_INFO_MESSAGE, getString(R.string.fax_service_upload_started));
                    // Decoding and conversion run off the handler thread. An IOException while
                    // loading ends the thread with an error broadcast.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            getApplicationContext().getContentResolver().notifyChange(imageUri, null);
                            ContentResolver cr = getApplicationContext().getContentResolver();
                            Bitmap bitmap;
                            try {
                                bitmap = MediaStore.Images.Media.getBitmap(cr, imageUri);
                            } catch (IOException e) {
                                e.printStackTrace();
                                publishResults(EVENT_ERROR_MESSAGE, getString(R.string.fax_error_capture_image));
                                return;
                            }
                            Logger.info(getClass(), "Image from camera:" + String.valueOf(imageUri));
                            sendFax(bitmap, recipients);
                        }
                    }).start();
                    break;
                case MSG_STOP_UPLOAD:
                    // Cancellation is requested by the fax's media id; the stream itself is not
                    // closed here.
                    if (tiffStream != null) {
                        faxDataProvider.cancelSend(faxToSend.getMediaId(), null);
                    }
                    break;
                case MSG_SET_ORIENTATION:
                    // msg.obj must be an Integer; the cast unboxes it.
                    imageOrientation = (int) msg.obj;
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    @Override
    public void onCreate() {
        Logger.info(getClass(), "onCreate()");

        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        faxDataProvider = RemoteDataProvider.getInstance().getFaxDataProvider();
        faxDao = LocalDataProvider.getInstance().getFaxDao();
        contactMXDao = LocalDataProvider.getInstance().getContactMXDao();
    }

    @Override
    public void onDestroy() {
        Logger.info(getClass(), "onDestroy()");
        if (faxUploadProgressProxy != null) {
            faxUploadProgressProxy.cancel(faxToSend.getToNumber());
            faxUploadProgressProxy = null;
        }
        if (networkStateReceiver != null) {
            networkStateReceiver.removeListener(this);
            this.unregisterReceiver(networkStateReceiver);
            networkStateReceiver = null;
        }
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void networkUnavailable() {
        try {
            if (tiffStream != null) {
                tiffStream.close();
                tiffStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        publishResults(EVENT_INFO_MESSAGE, "Uploading interrupted.");
        publishResults(EVENT_ERROR_MESSAGE, null);
        onDestroy();
    }

    @Override
    public void networkAvailable() {
    }

    /*Create Communication between Activity and Android Service*/
    @Override
    public IBinder onBind(Intent intent) {
        Bundle data = intent.getExtras();
        if (data != null) {
            recipients = data.getStringArray(EXTRA_EXTENSIONS);
            if (recipients == null) return mMessenger.getBinder();
            final Uri imageUri = Uri.parse(data.getString(EXTRA_URI));
            faxToSend = (Fax) data.getSerializable(EXTRA_FAX);
            if (faxToSend != null) {
                faxToSend.setResourcePath(imageUri.getPath());
            }

            /*Getting image orientation*/
            InputStream in = null;
            try {
                in = getContentResolver().openInputStream(imageUri);
                ExifInterface exifInterface = null;
                // Below API 24 no reader is created, so the next line throws into the catch and
                // imageOrientation keeps its previous value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    exifInterface = new ExifInterface(in);
                }
                // ORIENTATION_NORMAL is the fallback when the image has no orientation tag.
                imageOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            /*Start upload image*/
            publishResults(EVENT_INFO_MESSAGE, getString(R.string.fax_service_upload_started));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // On success the loaded bitmap goes straight to sendFax on the loader's
                    // callback. On failure an error is broadcast and the service stops itself.
                    ImageLoader.getInstance().loadImage(imageUri.toString(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // A null bitmap throws here inside the loader callback instead of
                            // reaching sendFax.
                            Objects.requireNonNull(loadedImage, "Bitmap image null");
                            sendFax(loadedImage, recipients);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            publishResults(EVENT_ERROR_MESSAGE, getString(R.string.fax_error_capture_image));
                            stopSelf();
                        }
                    });
                }
            }).start();
        }
        return mMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(getClass(), "onStartCommand():" + (intent != null ? intent.getAction() : null));
        // The start command itself does nothing; uploads begin only through onBind or the
        // Messenger commands.
        return START_STICKY;

    }

    /**
     * EXTRA_DATA is left out when data is null, so EVENT_UPLOAD_FINISHED and the network-loss
     * error arrive without it.
     */
    private void publishResults(int eventType, Serializable data) {
        Intent intent = new Intent(NOTIFICATION);
        intent.putExtra(EXTRA_EVENT_TYPE, eventType);
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        sendBroadcast(intent);
    }

    /**
     * tiffStream ends up null even if close throws, which marks the upload as no longer running.
     */
    private void closeTiffStream() {
        try {
            if (tiffStream != null) {
                tiffStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        tiffStream = null;
    }

    /**
     * Runs on a worker thread or the image loader callback. Every exception, including DAO and
     * send errors, is caught and broadcast as a capture error. Only chunk 1 is sent here;
     * SendFaxAsyncCallback sends the rest.
     */
    private void sendFax(Bitmap imageBitmap, String[] recipients) {
        try {
            if (faxToSend == null) {
                faxToSend = new Fax();
                faxToSend.setRead(true);
                faxToSend.setFolderType(MediaTrack.FolderType.SENT);
                faxToSend.setOwnerType(MediaTrack.OwnerType.USER);
                faxToSend.setMediaFormat(MediaTrack.MediaFormat.TIFF);
                faxToSend.setMediaId(String.valueOf(SequenceUUID.nextValue()));
                // Each recipient is appended with ", ". For {"100","200"} this gives "100, 200, ",
                // then adding a space gives "100, 200,  ". The replace removes only that trailing
                // comma plus two spaces, leaving "100, 200".
                for (String to : recipients) {
                    faxToSend.setToNumber(faxToSend.getToNumber() + to + ", ");
                }
                faxToSend.setToNumber(faxToSend.getToNumber() + " ");
                faxToSend.setToNumber(faxToSend.getToNumber().replace(",  ", ""));
            }

            faxToSend.setMediaStatus(MediaTrack.Status.LOADING);
            faxUploadProgressProxy = new FaxUploadProgressProxy(faxToSend);
            faxUploadProgressProxy.performNotification();
            // A name is looked up only for a single recipient: a ContactMX business phone first,
            // then a device contact, then the number itself. With several recipients the joined
            // number list serves as the name.
            if (recipients.length == 1) {
                ContactMX contactMX = contactMXDao.findByBusinessPhone(faxToSend.getToNumber());
                if (contactMX != null) {
                    faxToSend.setToName(contactMX.getDisplayName());
                } else {
                    ContactDevice device = ContentDataProvider.getInstance().getContactDeviceByNumber(faxToSend.getToNumber());
                    if (device != null) {
                        faxToSend.setToName(device.getDisplayName());
                    } else {
                        faxToSend.setToName(faxToSend.getToNumber());
                    }
                }
            } else {
                faxToSend.setToName(faxToSend.getToNumber());
            }

            File convertedTiff;
            // Conversion runs only for an empty resource path. Otherwise the existing file is
            // uploaded and FAX_UPDATED is sent instead of creating a DAO row.
            if (StringUtils.isEmpty(faxToSend.getResourcePath())) {
                Logger.info(getClass(), "Fax stream create: " + faxToSend.getResourcePath());
                File bitmapFile = FileUtils.createFile(CAPTURED_BITMAP_NAME, "bmp");
                File tiffColorFile = FileUtils.createFile(CAPTURED_TIFF_NAME, "tif");
                File tiffBw = FileUtils.createFile(CAPTURED_TIFF_GRAYSCALE_NAME, "tif");
                convertedTiff = FileUtils.createFile(faxToSend.getFormattedReceivedTime("yyyy-MM-dd_hh-mm-ss"), faxToSend.getExtension(), faxToSend.getTypedName());

                Logger.info(getClass(), "Fax stream image orientation: " + imageOrientation);

                // Rotating before resizing lets the letterbox fit the upright dimensions.
                imageBitmap = BitmapUtils.rotateBitmap(imageBitmap, imageOrientation);
                imageBitmap = resizeFax(imageBitmap);

                Logger.info(getClass(), "Fax stream bitmap: " + imageBitmap);
                BitmapFile bitmapFileApi = new BitmapFile();
                boolean isCreated = bitmapFileApi.create(imageBitmap, bitmapFile.getAbsolutePath());
                Logger.info(getClass(), "Fax stream BitmapFile: " + isCreated);
                TiffConverter.ConverterOptions options = new TiffConverter.ConverterOptions();
                options.throwExceptions = false;
                options.compressionScheme = CompressionScheme.JPEG;
                options.appendTiff = false;
                options.resUnit = ResolutionUnit.INCH;
                options.imageDescription = getString(R.string.app_name);
                // The bitmap is written to a BMP file, then encoded to a colour TIFF, grayscaled,
                // and dithered into convertedTiff, which is the file uploaded.
                TiffEncoder.encode(bitmapFile.getAbsolutePath(), tiffColorFile.getAbsolutePath());
                Logger.info(getClass(), "Fax stream converted: " + tiffColorFile.length());
                // After this the bitmap's pixels are gone; from here on only the files hold the
                // image.
                if (!imageBitmap.isRecycled()) {
                    imageBitmap.recycle();
                }

                // A grayscale or dither failure is logged and ends the upload with an error.
                try {
                    TiffToGrayscale.convert(tiffColorFile.getAbsolutePath(), tiffBw.getAbsolutePath());
                    Logger.info(getClass(), "Fax stream grayscale: " + tiffBw.length());

                    TiffToDitherEncoder.convert(tiffBw.getAbsolutePath(), convertedTiff.getAbsolutePath());
                    Logger.info(getClass(), "Fax stream converted 1 bit: " + convertedTiff.length());
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }

                Logger.info(getClass(), "Fax stream delete: " + bitmapFile.length());
                // The three intermediate files are removed, and convertedTiff becomes the fax's
                // stored resource.
                bitmapFile.delete();
                tiffColorFile.delete();
                tiffBw.delete();

                faxToSend.setResourcePath(convertedTiff.getAbsolutePath());
                faxToSend.setReceivedTime(new Date());
                // The row is created, and FAX_CREATED announced, with status LOADING before any
                // chunk is sent.
                faxDao.create(faxToSend);
                AppContext.getObservable().notifyControllers(ControllerObservable.Message.FAX_CREATED, faxToSend);
            } else {
                convertedTiff = new File(faxToSend.getResourcePath());
                AppContext.getObservable().notifyControllers(ControllerObservable.Message.FAX_UPDATED, faxToSend);
            }

            Logger.info(getClass(), "Fax stream convertedTiff: " + convertedTiff.getAbsolutePath());
            // Stays open across the asynchronous callbacks until the last chunk, a failure or a
            // network loss closes it.
            tiffStream = new FileInputStream(convertedTiff);

            buffer = new byte[CHUNK_SIZE];
            // With 25000 bytes: 25000 / 10240 = 2, remainder 4520 > 0, so 3 chunks of 10240, 10240
            // and 4520 bytes.
            int chunks = tiffStream.available() / CHUNK_SIZE;
            if (tiffStream.available() % CHUNK_SIZE > 0) {
                chunks += 1;
            }
            Logger.info(getClass(), "Fax stream available: " + tiffStream.available());
            MediaAttachment mediaAttachment = new MediaAttachment();
            mediaAttachment.setTotalChunks(chunks);
            // Only the bytes actually read are encoded. An empty file reads -1, so nothing is sent
            // and no broadcast follows.
            int firstRead = tiffStream.read(buffer);
            if (firstRead != -1) {
                String base64 = new String(Base64.encode(buffer, 0, firstRead, Base64.DEFAULT));
                mediaAttachment.setChunkNumber(1);
                mediaAttachment.setMediaContent(base64);
                faxToSend.setMediaAttachment(mediaAttachment);
                // Each send carries one chunk inside the fax's MediaAttachment; the callback's
                // success triggers the next.
                faxDataProvider.send(faxToSend, recipients, new SendFaxAsyncCallback(recipients, faxToSend));
            }
        } catch (Exception e) {
            // The message says picture, but this catch covers every failure in sendFax.
            Logger.warning(getClass(), "Can't create file to take picture!");
            e.printStackTrace();
            publishResults(EVENT_ERROR_MESSAGE, getString(R.string.fax_error_capture_image));
        }
    }

    /**
     * Scales the image to fit while keeping its aspect ratio, centred on a white 1728x2234 page.
     * For 3000x4000, scale = min(0.576, 0.5585) = 0.5585, giving about 1675.5x2234 with roughly 26
     * px white bars on each side.
     */
    private static Bitmap resizeFax(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(faxWidth, faxHeight, bitmap.getConfig());
        Canvas canvas = new Canvas(result);

        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawPaint(paint);

        RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(0, 0, faxWidth, faxHeight);
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

        canvas.drawBitmap(bitmap, matrix, paint);

        return result;
    }

    /**
     * One instance is created per chunk. Bytes come from the service's shared tiffStream and
     * buffer, and only recipients and the fax record are held here.
     */
    private class SendFaxAsyncCallback implements AsyncCallback<FaxSendResponsePacket> {

        String[] recipients;
        private MediaTrack fax;

        public SendFaxAsyncCallback(String[] recipients, MediaTrack fax) {
            this.recipients = recipients;
            this.fax = fax;
        }

        @Override
        public void onSuccess(FaxSendResponsePacket result) {
            try {
                MediaAttachment mediaAttachment = fax.getMediaAttachment();
                // The whole buffer is encoded below, so it is shrunk to the remaining count first.
                // With 4520 bytes left it becomes 4520 long. With 0 left it becomes empty, read
                // returns 0, and the else branch finishes the upload.
                if (tiffStream.available() <= buffer.length) {
                    buffer = new byte[tiffStream.available()];
                }
                int bytesRead = tiffStream.read(buffer);
                if (bytesRead > 0) {
                    String base64 = new String(Base64.encode(buffer, Base64.DEFAULT));
                    // Chunk numbers continue from the previous send: 1, 2, 3 and so on.
                    int chunkNumber = mediaAttachment.getChunkNumber() + 1;
                    mediaAttachment.setChunkNumber(chunkNumber);
                    mediaAttachment.setMediaContent(base64);
                    fax.setMediaAttachment(mediaAttachment);
                    if (faxUploadProgressProxy != null) {
                        faxUploadProgressProxy.setProgress(faxToSend);
                    }
                    faxDataProvider.send((Fax) fax, recipients, new SendFaxAsyncCallback(recipients, fax));
                } else {
                    // The upload completes on the success reply to the last data chunk. The
                    // service closes the stream, broadcasts finished, marks LOAD_COMPLETE, swaps
                    // in the server session id when one is given, persists, notifies and stops.
                    tiffStream.close();
                    tiffStream = null;
                    publishResults(EVENT_INFO_MESSAGE, getString(R.string.fax_service_upload_finished));
                    publishResults(EVENT_UPLOAD_FINISHED, null);
                    faxToSend.setMediaStatus(MediaTrack.Status.LOAD_COMPLETE);
                    if (!StringUtils.isEmpty(result.getFaxSessionId())) {
                        faxToSend.setMediaId(result.getFaxSessionId());
                    }
                    faxDao.update(faxToSend);
                    AppContext.getObservable().notifyControllers(ControllerObservable.Message.FAX_UPDATED, faxToSend);
                    stopSelf();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Read or send errors during a chunk go through the Throwable failure path, which
                // marks the fax as failed.
                onFailure(e);
            }
        }

        @Override
        public void onFailure(CSTAErrorEventPacket result) {
            faxToSend.setMediaStatus(MediaTrack.Status.ERROR);
            faxDao.update(faxToSend);
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.FAX_UPDATED, faxToSend);
            closeTiffStream();
            publishResults(EVENT_ERROR_MESSAGE, result.getErrorMessage());
        }

        @Override
        public void onFailure(Throwable error) {
            faxToSend.setMediaStatus(MediaTrack.Status.ERROR);
            faxDao.update(faxToSend);
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.FAX_UPDATED, faxToSend);
            closeTiffStream();
            publishResults(EVENT_ERROR_MESSAGE, error.getMessage());
        }
    }
}
