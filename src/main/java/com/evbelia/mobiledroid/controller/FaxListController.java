/*
 * Keeps a fax list screen in step with app-wide events and handles the user's actions on each fax.
 * Controller messages from AppContext's observable arrive in update, are filtered by folder and by
 * an optional agent role, and are applied to the fragment's list on the UI thread. The context
 * menu offers export, share, download, read toggle, forward or delete, depending on the fax's
 * folder, load status and format. Downloads go through a bound service whose broadcasts the inner
 * receiver handles: it shows messages, republishes status changes as FAX_UPDATED and unbinds when
 * the download ends or fails.
 */
package com.evbelia.mobiledroid.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.loader.content.Loader;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.fax.FaxController;
import com.evbelia.mobiledroid.controller.voicemail.MediaDecoder;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.AgentRoleDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.FaxDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.services.FaxReceiverService;
import com.evbelia.mobiledroid.model.ContextMenu;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.Menu;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.view.activities.contacts.addressbookpicker.AddressBookPickerActivity;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.material.widgets.ContextMenuDialog;
import com.evbelia.mobiledroid.view.components.material.widgets.Dialog;
import com.evbelia.mobiledroid.view.fragments.FaxListFragment;

import java.io.Serializable;
import java.util.Observable;

public class FaxListController extends FaxController {
    private FaxListFragment view;
    private FaxDataProvider faxDataProvider;
    private AgentRoleDao agentRoleDao;
    /**
     * Folder shown by this list; created and updated faxes from any other folder are ignored when
     * the UI runnable checks them.
     */
    private MediaTrack.FolderType folderType;
    /**
     * Read only by cancelLoading: when it is open, its media id is used for the remote cancel
     * request.
     */
    private MediaDecoder mediaDecoder;
    /**
     * Created by the first loadFaxes call and reused by later calls to force a reload.
     */
    private Loader loader;
    /**
     * Holds whatever findByName returned for the role name; while null, group-owned faxes are
     * dropped from created and updated events.
     */
    private AgentRole agentRoleRelated;


    public FaxListController(FaxListFragment view, MediaTrack.FolderType folderType, String role) {
        super(view.getActivity());

        this.view = view;
        this.folderType = folderType;
        this.faxDataProvider = RemoteDataProvider.getInstance().getFaxDataProvider();
        this.faxDao = LocalDataProvider.getInstance().getFaxDao();
        this.agentRoleDao = LocalDataProvider.getInstance().getAgentRoleDao();

        mediaDecoder = new MediaDecoder();

        // An empty role name leaves the list bound to no role.
        if(!StringUtils.isEmpty(role)) {
            agentRoleRelated = agentRoleDao.findByName(role);
        }

        // From here on update receives every controller message, so it can run as soon as
        // construction ends.
        AppContext.getObservable().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // The cast expects every notification to carry a ControllerObservable.Message.
        ControllerObservable.Message event = (ControllerObservable.Message)data;

        // Events for a missing or detached fragment are dropped, because the list widgets and
        // runOnUiThread need an attached fragment.
        if(view == null || !view.isAdded()) {
            return;
        }

        switch(event) {
            case FAX_CREATED: {
                Fax fax = (Fax)event.getParameter();
                // A role-bound list shows only faxes of its group
                if(fax.getOwnerType() == MediaTrack.OwnerType.USER && agentRoleRelated != null) {
                    return;
                }
                // A group fax passes only when its owner id matches this list's role id; for
                // example, role id R1 against owner id R2 returns early.
                if(fax.getOwnerType() == MediaTrack.OwnerType.GROUP) {
                    if(agentRoleRelated == null || !agentRoleRelated.getRoleId().equals(fax.getOwnerId())) {
                        return;
                    }
                }
                
                // Changes to the list are posted to the UI thread, and the folder is checked
                // inside the runnable before the fax is appended.
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(view.faxListView != null && fax.getFolderType() == getFolderType()) {
                            view.faxesLoadProgress.setVisibility(View.GONE);
                            view.faxListView.appendEventToSection(fax);
                            view.faxListView.notifyDataSetChanged();
                        }
                    }
                });
               
                break;
            }

            // Removal applies no owner or role filter.
            case FAX_REMOVED: {
                Fax fax = (Fax)event.getParameter();
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(view.faxListView != null) {
                            // In the deleted folder list, a removed fax that is still in the local
                            // DAO is added, since it has moved there; every other list drops it
                            // from its section's adapter.
                            if(folderType == MediaTrack.FolderType.DELETED && faxDao.findByMediaId(fax.getMediaId()) != null) {
                                view.faxListView.appendEventToSection(fax);
                                view.faxListView.notifyDataSetChanged();
                            }
                            else {
                                view.faxListView.getAdapterForSection(fax).removeFax(fax);
                                view.faxListView.notifyDataSetChanged();
                            }
                        }
                    }
                });
                
                break;
            }

            case FAX_UPDATED: {
                Fax fax = (Fax)event.getParameter();
                // Unlike creation, a user-owned update still passes for a role-bound list; only
                // group faxes are filtered.
                if(fax.getOwnerType() == MediaTrack.OwnerType.GROUP) {
                    if(agentRoleRelated == null || !agentRoleRelated.getRoleId().equals(fax.getOwnerId())) {
                        return;
                    }
                }

                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(view.faxListView != null && fax.getFolderType() == getFolderType()) {
                            view.faxListView.getAdapterForSection(fax).setUpdate(fax);
                            view.faxListView.notifyDataSetChanged();
                        }
                    }
                });
                break;
            }

            // Reconnect and logout close any decode and unbind the download service without
            // sending a cancel request.
            case RECONNECT_MX:
            case LOGOUT: {
                cancelLoading(false);
                break;
            }

        }
    }

    public void showContextMenu(final Fax fax) {
        ContextMenuDialog settingsDialog = new ContextMenuDialog(view.getActivity(), fax.getFromName()) {
            @Override
            public void onItemClicked(ContextMenu menu) {
                switch(menu.getMenu()) {
                    case MENU_FAX_EXPORT: {
                        new ExportFaxTask(fax).execute();
                        break;
                    }

                    case MENU_FAX_SHARE: {
                        share(fax);
                        break;
                    }

                    case MENU_FAX_DOWNLOAD: {
                        downloadFax(fax, false, false);
                        break;
                    }

                    case MENU_FAX_SAVE: {
                        saveFax(fax);
                        break;
                    }

                    case MENU_FAX_FORWARD: {
                        Intent intent = new Intent(AppContext.getAppContext(), AddressBookPickerActivity.class);
                        intent.putExtra("FAX", fax);
                        intent.putExtra("ACTION_NAME", R.string.fax_action_forward);
                        // The picker is started from the fragment, so its result returns to the
                        // fragment with the picker's request code.
                        FaxListController.this.view.startActivityForResult(intent, AddressBookPickerActivity.ADDRESS_BOOK_PICKER_REQUEST_CODE);
                        break;
                    }

                    case MENU_FAX_DELETE: {
                        deleteFax(fax);
                        break;
                    }
                }
            }
        };

        // Export and share appear only for a fully loaded TIFF, and download only for an inbox fax
        // that is not loaded; a loaded PDF inbox fax therefore gets just forward, the read toggle
        // and delete.
        if(fax.getMediaStatus() == MediaTrack.Status.LOAD_COMPLETE && fax.getMediaFormat() == MediaTrack.MediaFormat.TIFF) {
            settingsDialog.addContextMenu(view.getString(R.string.context_menu_fax_export), FontIcons.IC_PICTURE_AS_PDF, Menu.MENU_FAX_EXPORT);
            settingsDialog.addContextMenu(view.getString(R.string.context_menu_fax_share), FontIcons.IC_SHARE, Menu.MENU_FAX_SHARE);
        }
        else if(fax.getFolderType() == MediaTrack.FolderType.INBOX && fax.getMediaStatus() != MediaTrack.Status.LOAD_COMPLETE) {
            settingsDialog.addContextMenu(view.getString(R.string.context_menu_fax_download), FontIcons.IC_FILE_DOWNLOAD, Menu.MENU_FAX_DOWNLOAD);
        }

        if(fax.getFolderType() == MediaTrack.FolderType.INBOX) {
            settingsDialog.addContextMenu(view.getString(R.string.context_menu_fax_forward), FontIcons.IC_FORWARD, Menu.MENU_FAX_FORWARD);
        }

        if(fax.getFolderType() != MediaTrack.FolderType.SENT) {
            // The label follows the current read flag: a read fax offers the unread label, and
            // both paths lead to saveFax.
            settingsDialog.addContextMenu(view.getString(fax.isRead() ?  R.string.context_menu_fax_unread : R.string.context_menu_fax_save), FontIcons.IC_CHECK_CIRCLE, Menu.MENU_FAX_SAVE);
        }

        settingsDialog.addContextMenu(view.getString(R.string.context_menu_fax_delete), FontIcons.IC_DELETE, Menu.MENU_FAX_DELETE);
        settingsDialog.show();
    }

    /**
     * Shows progress and disables the list before loading; loader id 9 is registered with the
     * fragment as callbacks on the first call only.
     */
    public void loadFaxes() {
        view.faxesLoadProgress.setVisibility(View.VISIBLE);
        view.faxListView.setEnabled(false);
        if(loader == null) {
            loader = view.getLoaderManager().initLoader(9, null, view);
        }
        else {
            loader.forceLoad();
        }
    }

    // Returns true while the fax content is not fully loaded yet
    public boolean downloadFax(Fax fax, boolean silently, boolean openViewer) {
        boolean isDownloading = false;
        // An incomplete fax reports true even without a connection, in which case no download is
        // started.
        if(fax.getMediaStatus() != MediaTrack.Status.LOAD_COMPLETE) {
            if(AppContext.hasInternetConnection()) {
                bindFaxDownloadService(fax, silently, openViewer, new FaxDownloadBroadcastReceiver());
            }
            isDownloading = true;
        }
        else if(!silently && openViewer) {
            openFaxViewer(view.getActivity(), fax, fax.getMediaFormat());
        }

        return isDownloading;
    }

    public void deleteFax(final Fax fax) {
        // A null fax is ignored without showing the dialog.
        if(fax == null) {
            return;
        }

        Dialog deleteDialog = new Dialog(view.getActivity(),R.string.fax_delete_confirmation,  R.string.fax_delete_message, R.string.alert_dialog_yes);
        deleteDialog.addCancelButton(R.string.cancel);
        deleteDialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An inbox fax is first downloaded silently; the remote delete runs only when
                // downloadFax returns false, meaning the content was already complete, so an
                // unloaded fax is only downloaded on this accept.
                if(fax.getFolderType() == MediaTrack.FolderType.INBOX) {
                    if(!downloadFax(fax, true, false)) {
                        deleteRemote(fax);
                    }
                }
                else {
                    deleteLocal(fax);
                }
            }
        });

        deleteDialog.show();

    }

    public void saveFax(Fax fax) {
        // Outside the deleted folder only a remote status change with the inverted read flag is
        // sent and the local object is left as is; in the deleted folder the flag is flipped,
        // stored and broadcast as FAX_UPDATED so lists refresh.
        if(fax.getFolderType() != MediaTrack.FolderType.DELETED) {
            faxDataProvider.setFaxStatus(fax.getMediaId(), !fax.isRead(), null);
        }
        else {
            fax.setRead(!fax.isRead());
            faxDao.update(fax);
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.FAX_UPDATED, fax);
        }
    }

    public void cancelLoading(boolean sendCancelRequest) {
        // A cancel is sent to the server only when asked and a decode is open; the decoder is
        // closed and the service unbound in every case.
        if(sendCancelRequest && mediaDecoder.isOpen()) {
            faxDataProvider.cancelReceive(mediaDecoder.getMediaId(), null);
        }

        mediaDecoder.close();
        unbindFaxDownloadService();
    }

    public MediaTrack.FolderType getFolderType() {
        return folderType;
    }

    /**
     * Runs the PDF conversion off the UI thread, with the fragment's progress shown before it
     * starts and hidden after it ends.
     */
    private class ExportFaxTask extends AsyncTask<String, Void, Void> {
        private Fax fax;

        public ExportFaxTask(Fax fax) {
            this.fax = fax;
        }

        @Override
        protected void onPreExecute() {
            view.showProgress(view.getString(R.string.fax_export_pdf));
        }

        @Override
        protected Void doInBackground(String... params) {
            exportToPdf(fax);
            return null;
        }

        @Override
        protected void onPostExecute(Void text) {
            view.hideProgress();
        }

    }

    /**
     * Passed to bindFaxDownloadService by downloadFax, one new instance per download started.
     */
    private class FaxDownloadBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(view == null) {
                return;
            }

            Bundle bundle = intent.getExtras();
            // A broadcast without extras carries no event type and is ignored.
            if (bundle == null) {
                return;
            }

            // Event types sent by the fax download service
            Serializable data;
            switch(bundle.getInt("EXTRA_EVENT_TYPE")) {
                case FaxReceiverService.EVENT_ERROR_MESSAGE: {
                    data = intent.getSerializableExtra("EXTRA_DATA");
                    Toast.makeText(AppContext.getAppContext(), (String)data, Toast.LENGTH_SHORT).show();
                    // Errors unbind the service, as finishing does, while info messages leave it
                    // bound.
                    unbindFaxDownloadService();
                    break;
                }

                case FaxReceiverService.EVENT_INFO_MESSAGE: {
                    data = intent.getSerializableExtra("EXTRA_DATA");
                    Toast.makeText(AppContext.getAppContext(), (String)data, Toast.LENGTH_SHORT).show();
                    break;
                }

                case FaxReceiverService.EVENT_DOWNLOAD_FINISHED: {
                    unbindFaxDownloadService();
                    break;
                }

                case FaxReceiverService.EVENT_FAX_STATUS: {
                    data = intent.getSerializableExtra("EXTRA_DATA");
                    // Status changes are republished as FAX_UPDATED, so every registered
                    // controller, this one included, updates its list.
                    AppContext.getObservable().notifyControllers(ControllerObservable.Message.FAX_UPDATED, (Fax)data);
                    break;
                }

                case FaxReceiverService.EVENT_OPEN_FAX_VIEWER: {
                    // The viewer needs the fragment's activity, so it opens only while the
                    // fragment is attached.
                    if(view != null && view.isAdded()) {
                        Fax fax = (Fax)intent.getSerializableExtra("EXTRA_DATA");
                        openFaxViewer(view.getActivity(), fax, fax.getMediaFormat());
                    }

                    break;
                }
            }
        }
    }
}
