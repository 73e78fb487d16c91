/*
 * Drives the fax actions a screen offers: exporting to PDF and opening viewers, sharing,
 * forwarding and deleting on the server, deleting the local copy, and starting the fax download
 * and upload services. The host activity, the local fax DAO and the remote fax provider are
 * captured at construction and shared by all methods. Remote calls report back through inner
 * callbacks that log errors and post toasts on the UI thread. Each bind method registers a
 * broadcast receiver and binds its service; the matching unbind method must be called later so the
 * binding and receiver are released.
 */
package com.evbelia.mobiledroid.controller.fax;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.widget.Toast;

import com.evbelia.fax.utils.FaxUtils;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxDeleteIncomingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxForwardResponsePacket;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.FaxDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.FaxDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.data.services.FaxReceiverService;
import com.evbelia.mobiledroid.data.services.FaxSenderService;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.utils.FileUtils;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.fax.createfax.CreateFaxActivity;
import com.evbelia.mobiledroid.view.activities.fax.faxviewer.FaxViewerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;

public class FaxController extends Controller {
    protected FaxDao faxDao;
    protected FaxDataProvider faxDataProvider;

    /**
     * The callbacks do nothing, so the binding serves only to create the service through
     * BIND_AUTO_CREATE and keep it alive while bound; unbindService must receive this same object.
     */
    private ServiceConnection downloadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) { }

        @Override
        public void onServiceDisconnected(ComponentName name) { }
    };

    private ServiceConnection uploadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) { }

        @Override
        public void onServiceDisconnected(ComponentName name) { }
    };

    /**
     * Set by bindFaxDownloadService and kept so unbindFaxDownloadService can unregister the same
     * receiver instance.
     */
    private BroadcastReceiver faxDownloadBroadcastReceiver;
    private BroadcastReceiver faxUploadBroadcastReceiver;
    /**
     * Host activity, used for strings, starting activities, finishing on logout and showing toasts
     * from the callbacks.
     */
    private Activity view;

    public FaxController(Activity view) {
        this.view = view;
        this.faxDao = LocalDataProvider.getInstance().getFaxDao();
        this.faxDataProvider = RemoteDataProvider.getInstance().getFaxDataProvider();
    }

    @Override
    public void update(Observable observable, Object data) {
        // The observer payload is cast to ControllerObservable.Message, so any other object type
        // throws ClassCastException.
        ControllerObservable.Message message = (ControllerObservable.Message) data;

        switch (message) {
            // Logout closes the host activity; all other messages are ignored.
            case LOGOUT:
                view.finish();
                break;
        }
    }

    public void exportToPdf(Fax fax) {
        File to = fax.getPdfResource();

        // A null target means nothing is converted and no viewer opens.
        if (to != null) {
            try {
                // The PDF is written from the stored resource into the target before the viewer
                // reads it; any failure is printed and the viewer is not opened.
                FaxUtils.toPdf(fax.getResourcePath(), to);
                openFaxViewer(view, fax, MediaTrack.MediaFormat.PDF);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void share(Fax fax) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("application/tiff");
        // The raw stored resource is shared under the TIFF MIME type, not the PDF export.
        sharingIntent.putExtra(Intent.EXTRA_STREAM , FileUtils.getFileUri(new File(fax.getResourcePath())));

        String subject;

        // Sent faxes name the recipient in the subject; all others name the sender, falling back
        // to the sender number when the name is empty.
        if (fax.getFolderType() == MediaTrack.FolderType.SENT) {
            subject = view.getString(R.string.fax_share_subject_to, fax.getToName());
        } else {
            String from = fax.getFromName();

            if (StringUtils.isEmpty(from)) {
                from = fax.getFromNumber();
            }

            subject = view.getString(R.string.fax_share_subject_from, from);
        }

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, view.getString(R.string.fax_share_text));
        view.startActivity(Intent.createChooser(sharingIntent, view.getString(R.string.fax_share_title)));
    }

    public void forward(Intent data) {
        ArrayList<ContactMX> contactList = (ArrayList<ContactMX>) data.getSerializableExtra("CONTACT_MX_LIST");
        Fax fax = (Fax) data.getSerializableExtra("FAX");
        // Reads the contact list and fax from the "CONTACT_MX_LIST" and "FAX" extras and copies
        // the list into an array of matching size for the provider; the outcome arrives in
        // ForwardFaxAsyncCallback.
        RemoteDataProvider.getInstance().getFaxDataProvider().forward(fax, contactList.toArray(new ContactMX[contactList.size()]), new ForwardFaxAsyncCallback());
    }

    public void send(Fax fax) {
        Intent intent = new Intent(AppContext.getAppContext(), CreateFaxActivity.class);
        // Uses the "FAX" key, which bindFaxUploadService also reads from its host intent when no
        // recipients are passed.
        intent.putExtra("FAX", fax);
        view.startActivity(intent);
    }

    public void deleteLocal(Fax fax) {
        // The database row goes first, then the file; observers get FAX_REMOVED with the fax even
        // when there was no file to delete.
        faxDao.deleteByMediaId(fax.getMediaId());
        String resourcePath = fax.getResourcePath();

        if (!StringUtils.isEmpty(resourcePath)) {
            File resource = new File(resourcePath);

            if (resource.exists()) {
                resource.delete();
            }
        }

        AppContext.getObservable().notifyControllers(ControllerObservable.Message.FAX_REMOVED, fax);
    }

    public void deleteRemote(Fax fax) {
        // Only the server copy is targeted; the local row and file stay until deleteLocal runs,
        // and the result is just logged by DeleteFaxAsyncCallback.
        faxDataProvider.deleteFax(fax.getMediaId(), new DeleteFaxAsyncCallback());
    }

    /**
     * Static so callers can open a viewer without a controller instance.
     */
    public static void openFaxViewer(Activity activity, Fax fax, MediaTrack.MediaFormat format) {
        Intent intent;
        switch (format) {
            case TIFF:
                // TIFF faxes open in the app's own viewer, which receives the fax under the "FAX"
                // extra.
                intent = new Intent(AppContext.getAppContext(), FaxViewerActivity.class);
                intent.putExtra("FAX", fax);
                activity.startActivity(intent);
                break;
            case PDF:
                String pdfResourcePath = fax.getPdfResourcePath();
                // Opening a PDF needs an existing PDF path, which exportToPdf produces just before
                // calling here; otherwise an error toast is shown.
                if (!StringUtils.isEmpty(pdfResourcePath)) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(FileUtils.getFileUri(new File(pdfResourcePath)), "application/pdf");
                    // NO_HISTORY keeps the external viewer off the back stack, and the read grant
                    // lets the chosen app open the file URI.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent openPdfIntent = Intent.createChooser(intent, activity.getString(R.string.fax_open_pdf));
                    try {
                        activity.startActivity(openPdfIntent);
                    } catch (ActivityNotFoundException e) {
                        // no PDF viewer available; ignored
                    }
                } else {
                    Toast.makeText(activity, R.string.fax_error_open, Toast.LENGTH_SHORT).show();
                }
                break;
            // Any other format shows a generic viewer error.
            default:
                Toast.makeText(activity, R.string.fax_error_open_viewer, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Server deletion results are only logged; success is silent.
     */
    private class DeleteFaxAsyncCallback implements AsyncCallback<FaxDeleteIncomingResponsePacket> {

        @Override
        public void onSuccess(FaxDeleteIncomingResponsePacket result) {
        }

        @Override
        public void onFailure(CSTAErrorEventPacket error) {
            Logger.error(getClass().getName(), "onFailure. Error message:%s", error.getErrorMessage());
        }

        @Override
        public void onFailure(Throwable throwable) {
            Logger.error(this.getClass(), throwable.getMessage());
        }
    }

    private class ForwardFaxAsyncCallback implements AsyncCallback<FaxForwardResponsePacket> {

        @Override
        public void onSuccess(FaxForwardResponsePacket result) {
            // The provider may call back off the main thread, so each toast is posted through
            // runOnUiThread.
            view.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(view, R.string.fax_success_forward, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onFailure(CSTAErrorEventPacket error) {
            Logger.error(getClass().getName(), "onFailure. Error message:%s", error.getErrorMessage());
            view.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(view, R.string.fax_error_forward, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onFailure(Throwable throwable) {
            // Thrown failures are only logged, with no toast to the user.
            Logger.error(this.getClass(), throwable.getMessage());
        }
    }


    protected void bindFaxDownloadService(Fax fax, boolean deleteAfterDownload, boolean displayAfterDownload, BroadcastReceiver callback) {
        // Only one download runs at a time: if FaxReceiverService is already running the user gets
        // a loading toast instead. The receiver is registered for the service's NOTIFICATION
        // action before binding, so it is already listening when the service starts broadcasting.
        if (!AppContext.isServiceRunning(FaxReceiverService.class)) {
            faxDownloadBroadcastReceiver = callback;
            AppContext.getAppContext().registerReceiver(faxDownloadBroadcastReceiver, new IntentFilter(FaxReceiverService.NOTIFICATION));

            Intent intent = new Intent(AppContext.getAppContext(), FaxReceiverService.class);
            // The service gets the fax plus two flags telling it whether to remove the fax after
            // download and whether to display it.
            intent.putExtra("EXTRA_FAX", fax);
            intent.putExtra("EXTRA_REMOVE_AFTER_DOWNLOAD", deleteAfterDownload);
            intent.putExtra("EXTRA_DISPLAY_AFTER_DOWNLOAD", displayAfterDownload);

            AppContext.getAppContext().bindService(intent, downloadConnection, Context.BIND_AUTO_CREATE);
        } else {
            Toast.makeText(AppContext.getAppContext(), R.string.fax_loading, Toast.LENGTH_SHORT).show();
        }
    }

    protected void unbindFaxDownloadService() {
        // Unbinds only while the service is running; any failure is printed and the receiver is
        // still handled below.
        if (AppContext.isServiceRunning(FaxReceiverService.class)) {
            try {
                AppContext.getAppContext().unbindService(downloadConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The field is never cleared, so a second call tries to unregister again and ends in the
        // logged warning.
        if (faxDownloadBroadcastReceiver != null) {
            try {
                AppContext.getAppContext().unregisterReceiver(faxDownloadBroadcastReceiver);
            } catch (Exception e) {
                Logger.warning(getClass().getName(), "Fax download service not registered", e);
            }
        }
    }

    protected void bindFaxUploadService(Uri to, String[] recipients, Fax fax, BroadcastReceiver callback) {
        // Same single-instance rule as downloads, for FaxSenderService; to must be non-null
        // because its string form is always sent as EXTRA_URI.
        if (!AppContext.isServiceRunning(FaxSenderService.class)) {
            faxUploadBroadcastReceiver = callback;
            AppContext.getAppContext().registerReceiver(faxUploadBroadcastReceiver, new IntentFilter(FaxSenderService.NOTIFICATION));
            Intent intent = new Intent(AppContext.getAppContext(), FaxSenderService.class);

            if (fax != null) {
                intent.putExtra("EXTRA_FAX", fax);
            }

            // Explicit recipients win; otherwise they come from the fax in the host intent's "FAX"
            // extra, and if neither exists no EXTRA_EXTENSIONS is sent.
            if (recipients != null) {
                intent.putExtra("EXTRA_EXTENSIONS", recipients);
            } else if (view.getIntent().hasExtra("FAX")) {
                String[] recipientsArray = ((Fax) view.getIntent().getExtras().getSerializable("FAX")).getRecipients();
                intent.putExtra("EXTRA_EXTENSIONS", recipientsArray);
            }

            intent.putExtra("EXTRA_URI", to.toString());
            AppContext.getAppContext().bindService(intent, uploadConnection, Context.BIND_AUTO_CREATE);
        } else {
            Toast.makeText(AppContext.getAppContext(), R.string.fax_loading, Toast.LENGTH_SHORT).show();
        }
    }

    protected void unbindFaxUploadService() {
        if (AppContext.isServiceRunning(FaxSenderService.class)) {
            try {
                AppContext.getAppContext().unbindService(uploadConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Unregisters the receiver stored by bindFaxUploadService, if one was set.
        if (faxUploadBroadcastReceiver != null) {
            AppContext.getAppContext().unregisterReceiver(faxUploadBroadcastReceiver);
        }
    }
}
