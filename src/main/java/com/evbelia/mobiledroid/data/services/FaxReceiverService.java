/*
 * Downloads one fax at a time from the server in chunks, writes it through a MediaDecoder, and
 * reports progress as broadcasts on the NOTIFICATION action, each with an EVENT_* type and an
 * optional Serializable payload. A download starts either from a fax extra in the bind intent or
 * from a MSG_START_DOWNLOAD message sent to the Messenger; both run downloadFax on a new thread.
 * downloadFax shows a progress notification and requests the first chunk. ReceiveFaxAsyncCallback
 * opens the decoder on chunk 1, appends each chunk and requests the next until the last one. It
 * then closes the decoder, stores the file path and status through the fax DAO, and either deletes
 * the fax on the server or asks the UI to open it. An open decoder marks a download in progress;
 * faxToReceive and the two after-download flags are shared by bind, messages and callbacks.
 */
package com.evbelia.mobiledroid.data.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxDeleteIncomingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxReceiveIncomingResponsePacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.controller.voicemail.MediaDecoder;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.FaxDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.FaxDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.MediaAttachment;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.notification.proxy.FaxDownloadProgressProxy;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.io.Serializable;

public class FaxReceiverService extends Service {

    /**
     * EVENT_* values travel in EXTRA_EVENT_TYPE of outgoing broadcasts, MSG_* values in
     * Message.what sent to the Messenger; their numeric ranges overlap but they never share a
     * channel.
     */
    public static final int EVENT_ERROR_MESSAGE = 0;
    public static final int EVENT_INFO_MESSAGE = 1;
    public static final int EVENT_DOWNLOAD_FINISHED = 2;
    public static final int EVENT_FAX_STATUS = 3;
    public static final int EVENT_OPEN_FAX_VIEWER = 4;
    public static final int MSG_SET_REMOVE_AFTER_DOWNLOAD = 1;
    public static final int MSG_SET_DISPLAY_AFTER_DOWNLOAD = 2;
    public static final int MSG_START_DOWNLOAD = 3;
    public static final int MSG_STOP_DOWNLOAD = 4;
    /**
     * Broadcast action equal to this class's full name; receivers filter on it.
     */
    public static final String NOTIFICATION = FaxReceiverService.class.getName();
    public static final String EXTRA_FAX = "EXTRA_FAX";
    public static final String EXTRA_EVENT_TYPE = "EXTRA_EVENT_TYPE";
    public static final String EXTRA_DATA = "EXTRA_DATA";
    public static final String EXTRA_REMOVE_AFTER_DOWNLOAD = "EXTRA_REMOVE_AFTER_DOWNLOAD";
    public static final String EXTRA_DISPLAY_AFTER_DOWNLOAD = "EXTRA_DISPLAY_AFTER_DOWNLOAD";
    /**
     * Assigned in onCreate; getInstance returns null until a service instance has been created.
     */
    private static FaxReceiverService instance;

    public static synchronized FaxReceiverService getInstance() {
        return instance;
    }

    /**
     * Built during service construction, and a no-argument Handler uses the current thread's
     * Looper, so client messages are handled on the main thread.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());
    private FaxDataProvider faxDataProvider;
    /**
     * Fax currently being fetched; replaced when a new download starts and read by every chunk
     * callback.
     */
    private Fax faxToReceive;
    private MediaDecoder mediaDecoder;
    private boolean removeAfterDownload;
    private boolean displayAfterDownload;

    @Override
    public void onCreate() {
        Logger.info(getClass(), "onCreate()");
        instance = this;
        faxDataProvider = RemoteDataProvider.getInstance().getFaxDataProvider();
        faxDao = LocalDataProvider.getInstance().getFaxDao();
        mediaDecoder = new MediaDecoder();
    }

    @Override
    public void onDestroy() {
        Logger.info(getClass(), "onDestroy()");
        // The server is told to stop only if a download is still open; the decoder is closed
        // either way.
        cancelLoading(true);
        if (faxDownloadProgressProxy != null) {
            faxDownloadProgressProxy.cancel(faxToReceive.getMediaId());
            faxDownloadProgressProxy = null;
        }
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A bind intent with a fax extra starts that download at once; without one, the client
        // just gets the Messenger.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Fax fax = (Fax) extras.getSerializable(EXTRA_FAX);
            if (fax != null) {
                // getBoolean yields false for an absent key, so both flags default to off.
                removeAfterDownload = extras.getBoolean(EXTRA_REMOVE_AFTER_DOWNLOAD);
                displayAfterDownload = extras.getBoolean(EXTRA_DISPLAY_AFTER_DOWNLOAD);
                faxToReceive = fax;
                publishResults(EVENT_INFO_MESSAGE, getString(R.string.file_service_download_started));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (faxToReceive != null) {
                            downloadFax(faxToReceive);
                        }
                    }
                }).start();
            }
        }
        return mMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(getClass(), "onStartCommand():" + (intent != null ? intent.getAction() : null));
        // START_STICKY asks the system to recreate the service after it is killed, in which case
        // the intent can be null, as the log line allows.
        return START_STICKY;
    }

    private void publishResults(int eventType, Serializable data) {
        Intent intent = new Intent(NOTIFICATION);
        intent.putExtra(EXTRA_EVENT_TYPE, eventType);
        // With null data the broadcast carries only the event type.
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        sendBroadcast(intent);
    }

    /**
     * Returns true when the fax was not yet complete, even if nothing started because there was no
     * internet or another download was open; returns false for a complete fax. Example: a
     * LOAD_COMPLETE fax with removeAfterDownload false and displayAfterDownload true only sends
     * EVENT_OPEN_FAX_VIEWER and returns false.
     */
    public boolean downloadFax(Fax fax) {
        if (fax.getMediaStatus() != MediaTrack.Status.LOAD_COMPLETE) {
            if (AppContext.hasInternetConnection()) {
                // An open decoder means another fax is still arriving, so this one only gets an
                // info message.
                if (!mediaDecoder.isOpen()) {
                    faxDownloadProgressProxy = new FaxDownloadProgressProxy(fax);
                    faxDownloadProgressProxy.performNotification();
                    // The first request passes false; each follow-up chunk request in the callback
                    // passes true.
                    faxDataProvider.receiveFax(fax.getMediaId(), false, new ReceiveFaxAsyncCallback());
                    fax.setMediaStatus(MediaTrack.Status.LOADING);
                    publishResults(EVENT_FAX_STATUS, fax);
                } else {
                    publishResults(EVENT_INFO_MESSAGE, R.string.fax_loading);
                }
            }
            return true;
        } else {
            if (!removeAfterDownload && displayAfterDownload) {
                publishResults(EVENT_OPEN_FAX_VIEWER, fax);
            }
        }
        return false;
    }

    /**
     * Always closes the decoder; with stopServerDownload true and an open decoder it first cancels
     * the transfer on the server using the decoder's media id.
     */
    private void cancelLoading(boolean stopServerDownload) {
        if (stopServerDownload && mediaDecoder.isOpen()) {
            faxDataProvider.cancelReceive(mediaDecoder.getMediaId(), null);
        }
        mediaDecoder.close();
    }

    private FaxDao faxDao;
    private FaxDownloadProgressProxy faxDownloadProgressProxy;

    /**
     * Handles one chunk response; a fresh instance is made for each next-chunk request, so the
     * chain runs until the last chunk or a failure.
     */
    private class ReceiveFaxAsyncCallback implements AsyncCallback<FaxReceiveIncomingResponsePacket> {

        @Override
        public void onSuccess(FaxReceiveIncomingResponsePacket response) {
            MediaAttachment faxAttachment = response.toFaxAttachment();
            faxToReceive.setMediaFormat(response.getMediaFormat());
            // Chunk 1 opens the decoder, naming the output from the fax's received time; later
            // chunks only append.
            if (faxAttachment.getChunkNumber() == 1) {
                try {
                    mediaDecoder.initMedia(faxToReceive.getFormattedReceivedTime("yyyy-MM-dd_hh-mm-ss"), faxAttachment, faxToReceive);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the decoder cannot be opened, the transfer is cancelled on the server,
                    // the fax goes back to IDLE, and the UI gets its status, the error text and a
                    // finished event; returning stops the chunk chain.
                    cancelLoading(true);
                    faxToReceive.setMediaStatus(MediaTrack.Status.IDLE);
                    publishResults(EVENT_FAX_STATUS, faxToReceive);
                    publishResults(EVENT_INFO_MESSAGE, e.getMessage());
                    publishResults(EVENT_DOWNLOAD_FINISHED, null);
                    return;
                }
                mediaDecoder.appendData(faxAttachment.getMediaContent());

                faxToReceive.setMediaAttachment(faxAttachment);
                faxToReceive.setMediaStatus(MediaTrack.Status.LOADING);
                publishResults(EVENT_FAX_STATUS, faxToReceive);

            } else {
                // Later chunks update the chunk number on the attachment stored at chunk 1; if
                // none is stored, this chunk's data is skipped but the next chunk is still
                // requested below.
                MediaAttachment storedAttachment = faxToReceive.getMediaAttachment();
                if (storedAttachment != null) {
                    storedAttachment.setChunkNumber(faxAttachment.getChunkNumber());
                    mediaDecoder.appendData(faxAttachment.getMediaContent());

                    faxToReceive.setMediaAttachment(storedAttachment);
                    faxToReceive.setMediaStatus(MediaTrack.Status.LOADING);
                    publishResults(EVENT_FAX_STATUS, faxToReceive);

                    if (faxDownloadProgressProxy != null) {
                        faxDownloadProgressProxy.setProgress(faxToReceive);
                    }
                }
            }
            if (!faxAttachment.isLastChunk()) {
                // If the decoder was closed in the meantime, by MSG_STOP_DOWNLOAD or a failure, no
                // further chunk is requested and the chain ends.
                if (!mediaDecoder.isOpen()) return;
                faxDataProvider.receiveFax(faxToReceive.getMediaId(), true, new ReceiveFaxAsyncCallback());
            } else {
                // False because the server has finished; the resource path is read from the
                // decoder after it is closed.
                cancelLoading(false);
                faxToReceive.setResourcePath(mediaDecoder.getResourcePath());
                faxToReceive.setMediaStatus(MediaTrack.Status.LOAD_COMPLETE);
                // The stored record is loaded by media id and updated with path, status and
                // format; that stored copy, not faxToReceive, is what the viewer event carries.
                Fax f = faxDao.findByMediaId(faxToReceive.getMediaId());
                f.setResourcePath(faxToReceive.getResourcePath());
                f.setMediaStatus(faxToReceive.getMediaStatus());
                f.setMediaFormat(faxToReceive.getMediaFormat());
                faxDao.update(f);
                publishResults(EVENT_FAX_STATUS, faxToReceive);

                // Deleting on the server and opening the viewer are exclusive; removal wins when
                // both flags are set.
                if (removeAfterDownload) {
                    faxDataProvider.deleteFax(faxToReceive.getMediaId(), new DeleteFaxAsyncCallback());
                } else {
                    if (displayAfterDownload) {
                        publishResults(EVENT_OPEN_FAX_VIEWER, f);
                    }
                }
                publishResults(EVENT_INFO_MESSAGE, getString(R.string.file_service_download_finished));
                publishResults(EVENT_DOWNLOAD_FINISHED, null);
                // Only a complete download stops the service; the failure paths leave it running.
                stopSelf();
            }
        }

        @Override
        public void onFailure(CSTAErrorEventPacket errorEvent) {
            Logger.error(this.getClass().getName(), "onFailure. Error message:%s", errorEvent.getErrorMessage());
            // On a server error event the ERROR status is broadcast but not saved, and the decoder
            // is closed without cancelling on the server.
            faxToReceive.setMediaStatus(MediaTrack.Status.ERROR);
            publishResults(EVENT_FAX_STATUS, faxToReceive);
            publishResults(EVENT_ERROR_MESSAGE, errorEvent.getErrorMessage());
            cancelLoading(false);
        }

        @Override
        public void onFailure(Throwable t) {
            Logger.error(getClass(), t.getMessage());
            faxToReceive.setMediaStatus(MediaTrack.Status.ERROR);
            // Unlike the server-error case, a thrown failure also saves the ERROR status, notifies
            // controllers and cancels the transfer on the server.
            faxDao.update(faxToReceive);
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.FAX_UPDATED, faxToReceive);
            publishResults(EVENT_FAX_STATUS, faxToReceive);
            publishResults(EVENT_ERROR_MESSAGE, t.getMessage());
            cancelLoading(true);
        }
    }

    /**
     * The delete result is only logged; a failed delete does not change the local fax.
     */
    private class DeleteFaxAsyncCallback implements AsyncCallback<FaxDeleteIncomingResponsePacket> {
        @Override
        public void onSuccess(FaxDeleteIncomingResponsePacket response) {

        }

        @Override
        public void onFailure(CSTAErrorEventPacket errorEvent) {
            Logger.error(this.getClass().getName(), "onFailure. Error message:%s", errorEvent.getErrorMessage());
        }

        @Override
        public void onFailure(Throwable t) {
            Logger.error(getClass(), t.getMessage());
        }
    }

    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Logger.info(getClass(), "MESSAGE SERVICE: " + msg.what + " /  " + msg.obj);
            switch (msg.what) {
                case MSG_SET_REMOVE_AFTER_DOWNLOAD:
                    // msg.obj must be a Boolean; unboxing a null object throws.
                    removeAfterDownload = (boolean) msg.obj;
                    break;
                case MSG_SET_DISPLAY_AFTER_DOWNLOAD:
                    displayAfterDownload = (boolean) msg.obj;
                    break;
                case MSG_START_DOWNLOAD:
                    Fax requestedFax = (Fax) msg.obj;
                    if (requestedFax == null) return;
                    // Only one download at a time: while the decoder is open, a new request only
                    // produces an info message.
                    if (mediaDecoder.isOpen()) {
                        publishResults(EVENT_INFO_MESSAGE, getString(R.string.fax_loading));
                        break;
                    }

                    faxToReceive = requestedFax;
                    publishResults(EVENT_INFO_MESSAGE, getString(R.string.file_service_download_started));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (faxToReceive != null) {
                                downloadFax(faxToReceive);
                            }
                        }
                    }).start();
                    break;
                case MSG_STOP_DOWNLOAD:
                    // Stopping acts only during an open download; closing the decoder makes any
                    // chunk response still in flight end its chain at the isOpen check.
                    if (mediaDecoder.isOpen()) {
                        faxDataProvider.cancelReceive(faxToReceive.getMediaId(), null);
                        mediaDecoder.close();
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
