/*
 * Runs a voice mail list screen for one folder and, when an agent role is given, for that role's
 * group mails only. App-wide controller messages arrive in update, which inserts, refreshes or
 * removes adapter rows on the UI thread and pauses playback on calls or logout. Playback goes
 * through PlayerService: commands go out as messages over a static Messenger, and progress, errors
 * and state come back as broadcasts handled by PlayerBroadcastReceiver. A mail that has not been
 * downloaded is fetched chunk by chunk into the single MediaDecoder, then amplitude-normalized and
 * stored before being handed to the player. The shared state is currentVoiceMail, the adapter and
 * the decoder. setAdapterActionListener must run before anything that selects a track or sets the
 * timer, because those paths use the adapter without a null check.
 */
package com.evbelia.mobiledroid.controller.voicemail;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.loader.content.Loader;

import com.evbelia.janus.model.Callee;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.Compatibility;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.login.LoginResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmCancelDownloadResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmDeleteIncomingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmReceiveIncomingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmStatusResponsePacket;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.adapters.VoiceMailListAdapter;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.VoiceMailDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.VoiceMailDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.data.services.MediaService;
import com.evbelia.mobiledroid.data.services.PlayerService;
import com.evbelia.mobiledroid.data.services.system.SystemServiceWrapper;
import com.evbelia.mobiledroid.model.ContextMenu;
import com.evbelia.mobiledroid.model.MediaAttachment;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.Menu;
import com.evbelia.mobiledroid.model.PlayerStateInfo;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;
import com.evbelia.mobiledroid.model.voicemail.VoiceMailAttachment;
import com.evbelia.mobiledroid.notification.proxy.VoiceMailProxy;
import com.evbelia.mobiledroid.sip.AudioManagerWrapper;
import com.evbelia.mobiledroid.utils.BluetoothBroadcastReceiver;
import com.evbelia.mobiledroid.utils.CallStateReceiver;
import com.evbelia.mobiledroid.utils.DateTimeUtils;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UIUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.utils.validator.checkers.LengthChecker;
import com.evbelia.mobiledroid.utils.voicemailencoder.normalizer.Wave;
import com.evbelia.mobiledroid.utils.voicemailencoder.normalizer.WaveFileManager;
import com.evbelia.mobiledroid.view.activities.voicemail.voicemailsend.VoiceMailSendActivity;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.material.widgets.ContextMenuDialog;
import com.evbelia.mobiledroid.view.components.material.widgets.Dialog;
import com.evbelia.mobiledroid.view.components.material.widgets.DialogInput;
import com.evbelia.mobiledroid.view.fragments.VoiceMailListFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * The constructor registers this controller with the app observable and registers a broadcast
 * receiver. destroy unregisters the receiver and unbinds the player service, so it must be called
 * when the fragment goes away.
 */
public class VoiceMailListController extends Controller
{
    /**
     * Supplies the UI thread, context, dialogs and activity launches. update and the broadcast
     * receiver return early while it is not added.
     */
    private final VoiceMailListFragment view;
    /**
     * Arriving mails are inserted and marked seen only when their folder matches this one. In the
     * DELETED folder, comments, read flags and (below API 21) deletion are applied locally instead
     * of through the server.
     */
    private final MediaTrack.FolderType folderType;
    /**
     * A null role means a personal list. A non-null role limits the list to GROUP mails whose
     * owner id equals the role id.
     */
    private final AgentRole agentRole;
    private final PlayerBroadcastReceiver playerBroadcastReceiver = new PlayerBroadcastReceiver();

    /**
     * Stays null until setAdapterActionListener runs. Many callbacks check for null, but
     * setSelectedTrack, setVoiceMailTimer and deleteVoiceMail do not.
     */
    private VoiceMailListAdapter voiceMailListAdapter;
    /**
     * Created by the first loadVoiceMails call. Later calls reload through this same loader.
     */
    private Loader loader;
    /**
     * The mail that call back, read toggling, deletion and playback act on. It is set by track
     * selection, by opening the context menu, and by VOICE_MAIL_DELETE handling, which may clear
     * it.
     */
    private VoiceMail currentVoiceMail;
    /**
     * There is one decoder per controller, so only one download can run at a time. Its isOpen
     * state is what downloadVoiceMail and the chunk callback check to tell whether a download is
     * in progress.
     */
    private final MediaDecoder mediaDecoder;

    private final VoiceMailDao voiceMailDao;
    private final ContactMXDao contactMXDao;
    private final VoiceMailDataProvider voiceMailDataProvider;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final UserSettings userSettings = UserSettings.getInstance();

    /**
     * Static, so every controller instance shares it. It is set in onServiceConnected and nulled
     * on disconnect. While it is null, sendMessageToService drops every command.
     */
    private static Messenger messengerPlayerService;
    int timerCounter = 0;
    private AudioManagerWrapper audioManager;

    public VoiceMailListController(VoiceMailListFragment view, MediaTrack.FolderType folderType, AgentRole agentRole)
    {
        this.view         = view;
        this.folderType   = folderType;
        this.mediaDecoder = new MediaDecoder();
        this.voiceMailDao = LocalDataProvider.getInstance().getVoiceMailDao();
        LocalDataProvider.getInstance().getAgentRoleDao();
        this.contactMXDao = LocalDataProvider.getInstance().getContactMXDao();
        this.voiceMailDataProvider = RemoteDataProvider.getInstance().getVoiceMailDataProvider();
        RemoteDataProvider.getInstance().getPhoneCallDataProvider();
        this.agentRole = agentRole;
        this.audioManager = new AudioManagerWrapper(view.getContext());
        // Without this registration, update never receives the controller messages handled below.
        AppContext.getObservable().addObserver(this);
        // The receiver gets every PlayerService.NOTIFICATION broadcast until destroy unregisters
        // it.
        AppContext.getAppContext().registerReceiver(
            playerBroadcastReceiver,
            new IntentFilter(PlayerService.NOTIFICATION)
        );

        // When the service is not running, binding creates it. When it is already running, no
        // binding is made here, and the state request only reaches the service if the static
        // messenger is still set from an earlier connection.
        if(!AppContext.isServiceRunning(PlayerService.class)) {
            bindPlayerService();
        } else {
            // request the current player state
            sendMessageToService(PlayerService.MSG_REQUEST_STATE, null);

        }
    }

    /**
     * Only stores or clears the shared messenger. Nothing is sent when the connection opens, so
     * commands issued before this callback are dropped.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            messengerPlayerService = new Messenger(service);
        }

        public void onServiceDisconnected(ComponentName className) {
            messengerPlayerService = null;
        }
    };

    /**
     * May be called off the UI thread, so every adapter change below is posted through
     * view.runOnUiThread. The message parameter is cast per case, and each case expects its own
     * parameter type.
     */
    @Override
    public void update(Observable obj, Object data)
    {

        if(view == null || !view.isAdded())
            return;

        ControllerObservable.Message message = (ControllerObservable.Message)data;

        switch(message)
        {
            // The parameter is a media id. In the DELETED folder, the stored mail is looked up and
            // inserted at the top, since it has just been moved into the trash. In other folders,
            // the matching row is removed.
            case VOICE_MAIL_DELETE:
                String mediaId = (String) message.getParameter();
                view.runOnUiThread(() -> {

                    // The lookup runs inside the UI-thread task, so it sees the database state at
                    // the time the task runs.
                    VoiceMail voiceMail = voiceMailDao.findByMediaId(mediaId);

                    if(voiceMailListAdapter != null)
                    {
                        if(folderType == MediaTrack.FolderType.DELETED && voiceMail != null)
                        {
                            voiceMailListAdapter.insert(voiceMail, 0);

                            // Shifts the selection down by one so the same mail stays selected
                            // after the insert at index 0.
                            if(voiceMailListAdapter.getSelectedItem() != -1)
                                voiceMailListAdapter.setSelectedItem(voiceMailListAdapter.getSelectedItem() + 1, true);
                        }
                        else
                        {
                            // The size is captured once. The break right after the removal keeps
                            // the loop from reading past the shortened list.
                            for(int i = 0, size = voiceMailListAdapter.getCount(); i < size; i++)
                            {
                                VoiceMail vm = voiceMailListAdapter.getItem(i);

                                if(vm.getMediaId().equals(mediaId)) {
                                    voiceMailListAdapter.remove(vm);
                                    voiceMailListAdapter.notifyDataSetChanged();
                                    // The next row moves into the freed index and becomes the
                                    // selected track. For example, deleting index 1 of 4 rows
                                    // selects the mail that was at index 2. Deleting the last row,
                                    // index 3 of 4, leaves 3 rows, fails this check and clears
                                    // currentVoiceMail.
                                    if(voiceMailListAdapter.getCount() > i) {
                                        currentVoiceMail = voiceMailListAdapter.getItem(i);
                                        setSelectedTrack(currentVoiceMail, true);
                                        voiceMailListAdapter.setSelectedItem(i, true);
                                    } else {
                                        currentVoiceMail = null;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                });
                break;

            case VOICE_MAIL_UPDATE:
                VoiceMail voiceMail = (VoiceMail) message.getParameter();

                // Marking seen happens before the group filter below. A mail of this folder is
                // therefore marked seen even if this list then ignores it.
                if(voiceMail.getFolderType() == getFolderType()) {
                    markAsSeen(Collections.singletonList(voiceMail));
                }

                // A group mail is ignored unless this list belongs to the role that owns it.
                if(voiceMail.getOwnerType() == MediaTrack.OwnerType.GROUP && (
                        agentRole == null || !agentRole.getRoleId().equals(voiceMail.getOwnerId()))
                )
                    return;

                view.runOnUiThread(() -> {
                    if(voiceMailListAdapter == null)
                        return;

                    for(int i = 0, size = voiceMailListAdapter.getCount(); i < size; i++)
                    {
                        VoiceMail itemVoiceMail = voiceMailListAdapter.getItem(i);

                        // The adapter's own item is updated field by field rather than replaced,
                        // so its row position and any selection stay as they are.
                        if(itemVoiceMail.getMediaId().equals(voiceMail.getMediaId())) {
                            itemVoiceMail.setSeen(voiceMail.isSeen());
                            itemVoiceMail.setTrash(voiceMail.isTrash());
                            itemVoiceMail.setMediaStatus(voiceMail.getMediaStatus());
                            itemVoiceMail.setRead(voiceMail.isRead());
                            itemVoiceMail.setComment(voiceMail.getComment());

                            voiceMailListAdapter.notifyDataSetChanged();

                            // Refreshes the selected track's display without resetting the
                            // progress bar.
                            if(currentVoiceMail != null && currentVoiceMail.getMediaId().equals(voiceMail.getMediaId())) {
                                setSelectedTrack(voiceMail, false);
                            }
                            break;
                        }
                    }
                });

                break;

            case VOICE_MAIL_RECEIVED:
                VoiceMail receivedVoiceMail = (VoiceMail) message.getParameter();

                if(receivedVoiceMail.getFolderType() == getFolderType()) {
                    markAsSeen(Collections.singletonList(receivedVoiceMail));
                }

                // A personal mail is skipped by group lists. The next check skips group mails for
                // any other role.
                if (receivedVoiceMail.getOwnerType() == MediaTrack.OwnerType.USER && agentRole != null)
                    return;

                if(receivedVoiceMail.getOwnerType() == MediaTrack.OwnerType.GROUP && (
                        agentRole == null || !agentRole.getRoleId().equals(receivedVoiceMail.getOwnerId()))
                )
                    return;

                view.runOnUiThread(() -> {

                    if(voiceMailListAdapter == null) {
                        return;
                    }

                    // Only mails of this folder are inserted, even though the filters above let
                    // mails of other folders reach this task.
                    if(receivedVoiceMail.getFolderType() == getFolderType())
                    {
                        view.vmLoadProgress.setVisibility(View.GONE);
                        voiceMailListAdapter.insert(receivedVoiceMail, 0);
                        // When nothing was selected, the -1 from getSelectedItem becomes 0, so the
                        // new top row is selected. For example, with 3 rows and no selection, the
                        // count becomes 4, selectedItem is 0, and selectedPosition is 0, which
                        // sets the new mail as the track.
                        voiceMailListAdapter.setSelectedItem(voiceMailListAdapter.getSelectedItem() + 1, true);
                        int selectedItem = voiceMailListAdapter.getSelectedItem();
                        if (selectedItem != -1 && selectedItem != voiceMailListAdapter.getCount() - 1) {
                            // Example: 5 rows with index 2 selected become 6 rows with index 3
                            // selected, and the track set here is the row at index 3.
                            int selectedPosition = voiceMailListAdapter.getCount() == 1 || selectedItem == 0 ? 0 : selectedItem;
                            if (selectedPosition < voiceMailListAdapter.getCount()) {
                                setSelectedTrack(voiceMailListAdapter.getItem(selectedPosition), true);
                            }
                        } else {
                            // When the selection sits on the last row, a track is set only if the
                            // list holds just the new mail.
                            if (voiceMailListAdapter.getCount() == 1) {
                                setSelectedTrack(voiceMailListAdapter.getItem(0), true);
                            }
                        }
                        // Fades in the new-mail indicator on the fragment.
                        Animation animation = new UIUtils().getFadeInAnimation();
                        view.voiceMailNotify.startAnimation(animation);
                        view.voiceMailNotify.setVisibility(View.VISIBLE);
                    }
                });
                break;

            // Incoming or delivered calls pause playback so the audio does not overlap the call.
            case GSM_STATE_PICK_UP:
            case GSM_STATE_RINGING:
            case CALL_DELIVERED:
                if(PlayerService.getInstance().isPlaying()) {
                    pausePlayingTrack();
                }
                break;

            case LOGOUT:
                // false closes the decoder locally without asking the server to cancel. Any chunk
                // reply still arriving then finds the decoder closed and sends the cancel itself.
                cancelLoading(false);
                if(PlayerService.getInstance().isPlaying()) {
                    pausePlayingTrack();
                }
                break;

            case RECONNECT_MX:
                cancelLoading(false);
                break;


            case HEADSET_CONNECTOR_UNPLUGGED:
                if(PlayerService.getInstance() != null && PlayerService.getInstance().isPlaying()) {
                    // MSG_PAUSE toggles play and pause, so sending it only while playing makes it a
                    // pause.
                    sendMessageToService(PlayerService.MSG_PAUSE, null);
                }
                break;

            case BLUETOOTH_HEADSET_CONNECTED:
                BluetoothBroadcastReceiver.enableHeadset();
                break;

            case BLUETOOTH_HEADSET_DISCONNECTED:
                BluetoothBroadcastReceiver.disableHeadset();
                break;

            // Re-renders the contact chips for the changed contact.
            case CONTACT_MX_CHANGED:
                ContactMX contactMX = (ContactMX) message.getParameter();
                view.runOnUiThread(() -> {
                    if (voiceMailListAdapter != null)
                        voiceMailListAdapter.updateChipsContact(contactMX);
                });
                break;
        }
    }

    /**
     * Stores the adapter that the rest of the controller uses, so this must be called before
     * selection, timer or delete actions. The listener handles the per-row more and speaker
     * buttons.
     */
    public void setAdapterActionListener(VoiceMailListAdapter adapter)
    {
        voiceMailListAdapter = adapter;

        voiceMailListAdapter.setOnActionItemClickListener((itemId, voiceMail) -> {

            switch(itemId)
            {
                case R.id.item_voice_mail_more:
                    showContextMenu(voiceMail);
                    break;

                case R.id.item_voice_mail_speaker:
                    // toggle the speakerphone
                    sendMessageToService(PlayerService.MSG_SWITCH_TO_SPEAKER, null);
                    break;
            }
        });
    }

    /**
     * Sets currentVoiceMail first. hasReplyRecipient and callToVoiceMailSender both read that
     * field, so they act on the mail whose menu was opened.
     */
    private void showContextMenu(VoiceMail voiceMail)
    {
        currentVoiceMail = voiceMail;

        String name = voiceMail.getFromName();

        // The dialog title falls back to the sender number when no sender name is stored.
        if (StringUtils.isEmpty(name))
            name = voiceMail.getFromNumber();

        ContextMenuDialog dialog = new ContextMenuDialog(view.getActivity(), name)
        {
            @Override
            public void onItemClicked(ContextMenu menuItem)
            {
                switch(menuItem.getMenu())
                {
                    // Reply and forward both open VoiceMailSendActivity with the mail as an extra.
                    // Only RECORD_MODE differs between them.
                    case MENU_VOICE_MAIL_REPLY:
                        Intent intent = new Intent(AppContext.getAppContext(), VoiceMailSendActivity.class);
                        intent.putExtra("RECORD_MODE", VoiceMailSendActivity.RecordMode.REPLY);
                        intent.putExtra("VOICE_MAIL", voiceMail);
                        view.startActivity(intent);
                        break;

                    case MENU_VOICE_MAIL_FORWARD:
                        intent = new Intent(AppContext.getAppContext(), VoiceMailSendActivity.class);
                        intent.putExtra("RECORD_MODE", VoiceMailSendActivity.RecordMode.FORWARD);
                        intent.putExtra("VOICE_MAIL", voiceMail);
                        view.startActivity(intent);
                        break;

                    case MENU_VOICE_MAIL_CALL_BACK:
                        callToVoiceMailSender();
                        break;

                    case MENU_VOICE_MAIL_ADD_COMMENT:
                        DialogInput textDialog = new DialogInput(
                                view.getActivity(),
                                view.getResources().getString(R.string.voice_mail_add_comment),
                                view.getResources().getString(R.string.voice_mail_add_comment_hint),
                                InputType.TYPE_CLASS_TEXT
                        );
                        textDialog.setDefaultValue(voiceMail.getComment());
                        // Accepts comments from 0 to 50 characters. An empty comment is allowed,
                        // so this dialog can also clear a comment.
                        textDialog.addInputChecker(new LengthChecker(0, 50, R.string.validate_size));

                        // Both branches set the comment on the in-memory mail first. Outside the
                        // trash it is sent to the server with no callback, and in the trash only
                        // the local row is updated.
                        textDialog.setOnAcceptButtonClickListener(v -> {
                            if (voiceMail.getFolderType() != MediaTrack.FolderType.DELETED) {
                                voiceMail.setComment(textDialog.getTextInput());
                                voiceMailDataProvider.setVoiceMailComment(voiceMail, null);
                            } else {
                                voiceMail.setComment(textDialog.getTextInput());
                                voiceMailDao.update(voiceMail);
                            }
                        });

                        textDialog.show();
                        break;
                }
            }
        };

        // Forwarding is not offered for mails in the trash.
        if(voiceMail.getFolderType() != MediaTrack.FolderType.DELETED) {
            dialog.addContextMenu(
                    view.getString(R.string.context_menu_voice_mail_forward),
                    FontIcons.IC_FORWARD, Menu.MENU_VOICE_MAIL_FORWARD
            );
        }

        // Reply is offered only for personal mails whose sender number matches a stored contact,
        // which hasReplyRecipient checks against the mail just set at the top of this method.
        if (voiceMail.getOwnerType() == MediaTrack.OwnerType.USER && hasReplyRecipient()) {
            dialog.addContextMenu(
                    view.getString(R.string.context_menu_voice_mail_reply),
                    FontIcons.IC_REPLY, Menu.MENU_VOICE_MAIL_REPLY
            );
        }

        dialog.addContextMenu(
                view.getString(R.string.context_menu_voice_mail_call_back),
                FontIcons.IC_CALL, Menu.MENU_VOICE_MAIL_CALL_BACK
        );

        // The comment item appears only when the connected server passes the API version 7
        // compatibility check.
        if (Compatibility.isCompatibleMX(LoginResponsePacket.API_VERSION_7)) {
            dialog.addContextMenu(
                    view.getString(R.string.context_menu_voice_mail_add_comment),
                    FontIcons.IC_MESSAGE, Menu.MENU_VOICE_MAIL_ADD_COMMENT
            );
        }

        dialog.show();
    }

    /**
     * Shows the progress indicator and disables the list. The first call creates loader 10 with
     * the fragment as its callbacks, and later calls force the same loader to reload.
     */
    public void loadVoiceMails()
    {
        view.vmLoadProgress.setVisibility(View.VISIBLE);
        view.voiceMailListView.setEnabled(false);

        if(loader == null) {
            loader = view.getLoaderManager().initLoader(10, null, view);
        } else {
            loader.forceLoad();
        }
    }

    /**
     * Does nothing when no mail is current. Otherwise it stops the player and dials the sender's
     * number through MediaService, passing the sender name as the contact name.
     */
    public void callToVoiceMailSender()
    {
        if(currentVoiceMail != null)
        {
            stopPlayingTrack();

            MediaService mediaService = (MediaService) SystemServiceWrapper.getService("com.evbelia.MediaService");
            Callee callee = new Callee();

            callee.setExtension(currentVoiceMail.getFromNumber());
            callee.setContactName(currentVoiceMail.getFromName());

            mediaService.makeCall(callee);
        }
    }

    /**
     * Toggles the read flag of the current mail. Outside the trash the server is asked to set the
     * opposite flag, and only failures are logged. In the trash the flag is flipped locally and
     * VOICE_MAIL_UPDATE is broadcast so that list rows refresh.
     */
    public void saveVoiceMail()
    {
        if(currentVoiceMail != null) {
            if(currentVoiceMail.getFolderType() != MediaTrack.FolderType.DELETED) {
                voiceMailDataProvider.setVoiceMailStatus(
                        currentVoiceMail, !currentVoiceMail.isRead(), new VoiceMailStatusAsyncCallback()
                );
            } else {
                currentVoiceMail.setRead(!currentVoiceMail.isRead());
                voiceMailDao.update(currentVoiceMail);
                AppContext.getObservable().notifyControllers(ControllerObservable.Message.VOICE_MAIL_UPDATE, currentVoiceMail);
            }
        }
    }

    /**
     * Only the confirmation dialog is shown here. The work happens in the accept listener, which
     * may run later against a different current mail.
     */
    public void deleteVoiceMail()
    {
        if(currentVoiceMail != null)
        {
            Dialog dialog = new Dialog(
                    view.getActivity(),
                    R.string.voice_mail_delete_confirmation,
                    R.string.voice_mail_delete_message,
                    R.string.alert_dialog_yes
            );
            dialog.addCancelButton(R.string.cancel);
            dialog.setOnAcceptButtonClickListener(v -> {
                stopPlayingTrack();

                // Rechecked because currentVoiceMail can be cleared between showing the dialog and
                // pressing accept, for example by a VOICE_MAIL_DELETE message.
                if (currentVoiceMail == null) {
                    return;
                }

                if (currentVoiceMail.getFolderType() != MediaTrack.FolderType.DELETED) {
                    // Outside the trash, the mail comes from the adapter's selected row, not from
                    // currentVoiceMail. With no selection, nothing is deleted.
                    final int selectedIndex = voiceMailListAdapter.getSelectedItem();

                    if (selectedIndex == -1) {
                        return;
                    }

                    final VoiceMail voiceMail = voiceMailListAdapter.getItem(selectedIndex);

                    // From API 21 the mail is moved to the trash on the server. Below that, a
                    // downloaded mail is deleted at once. An undownloaded one is downloaded first
                    // with removeAfterDownload true, and the last-chunk handler deletes it. With
                    // no connection, downloadVoiceMail still returns true, so no request is sent.
                    if (userSettings.getApiVersion() >= LoginResponsePacket.API_VERSION_21) {
                        moveToTrash(voiceMail);
                    } else {
                        if (!downloadVoiceMail(voiceMail, true)) {
                            voiceMailDataProvider.deleteVoiceMail(
                                    voiceMail,
                                    new DeleteVoiceMailAsyncCallback()
                            );
                        }
                    }
                } else {
                    // In the trash, API 21 and later delete on the server. Older versions remove
                    // the database row and the local audio file, then broadcast VOICE_MAIL_DELETE
                    // with the media id so that lists drop the row.
                    if (userSettings.getApiVersion() >= LoginResponsePacket.API_VERSION_21) {
                        voiceMailDataProvider.deleteVoiceMail(currentVoiceMail, new DeleteVoiceMailAsyncCallback());
                    } else {
                        voiceMailDao.deleteByMediaId(currentVoiceMail.getMediaId());

                        String resourcePath = currentVoiceMail.getResourcePath();

                        if (!StringUtils.isEmpty(resourcePath)) {
                            final File file = new File(resourcePath);

                            if (file.exists())
                                file.delete();
                        }

                        AppContext.getObservable().notifyControllers(ControllerObservable.Message.VOICE_MAIL_DELETE, currentVoiceMail.getMediaId());
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Does nothing while any SIP session or GSM call is active, so playback never starts during a
     * call.
     */
    private void playCurrentTrack(VoiceMail currentVoiceMail)
    {
        if(PhoneLineManager.getInstance().getSessionCount() != 0 || CallStateReceiver.isCallActive())
            return;

        if (currentVoiceMail != null) {
            // A mail not yet downloaded starts a download instead, and the callback hands it to
            // the player with MSG_PLAY when it is done.
            boolean downloading = downloadVoiceMail(currentVoiceMail, false);

            if (downloading) {
                // it downloads file. Player will start after download
                return;
            } else {
                // The session count is checked again after downloadVoiceMail, just before a
                // command is sent to the player.
                if(PhoneLineManager.getInstance().getSessionCount() != 0)
                    return;

                if(!PlayerService.getInstance().isPlaying())
                {
                    // A ready player resumes with MSG_PAUSE. Otherwise, MSG_PLAY gives it this mail
                    // first.
                    if(PlayerService.getInstance().isReady()){
                        //play
                        sendMessageToService(PlayerService.MSG_PAUSE, null);
                    } else {
                        //set data
                        sendMessageToService(PlayerService.MSG_PLAY, currentVoiceMail);
                    }
                } else {
                    //pause
                    sendMessageToService(PlayerService.MSG_PAUSE, null);
                }

                // The playing flag is set right away. The player's EVENT_STATE_INFO broadcast
                // later overwrites it with the actual state.
                if(voiceMailListAdapter != null) {
                    voiceMailListAdapter.setIsPlaying(true);
                    voiceMailListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void stopPlayingTrack()
    {
        sendMessageToService(PlayerService.MSG_STOP, null);
    }

    public void pausePlayingTrack()
    {
        sendMessageToService(PlayerService.MSG_PAUSE, null);
    }

    /**
     * Public entry point that plays or toggles the current mail.
     */
    public void playCurrentTrack()
    {
        playCurrentTrack(currentVoiceMail);
    }

    /**
     * Requires the adapter to be set. It makes the mail current and clears any disabled-reply
     * state, then rebuilds the timer and progress from the mail. A null mail only clears the reply
     * state.
     */
    public void setSelectedTrack(VoiceMail voiceMail, boolean resetProgress)
    {
        currentVoiceMail = voiceMail;

        voiceMailListAdapter.disableReply(false);

        if (currentVoiceMail != null) {
            // Cancels the mail's notification, passing the sender name joined with the owner id as
            // the key.
            new VoiceMailProxy(voiceMail).cancel(voiceMail.getFromName() + voiceMail.getOwnerId());

            // In personal lists, reply is disabled when the sender number matches no stored
            // contact. An empty number leaves reply enabled.
            if (agentRole == null && !StringUtils.isEmpty(currentVoiceMail.getFromNumber()) &&
                    contactMXDao.findByPhone(currentVoiceMail.getFromNumber()) == null) {
                voiceMailListAdapter.disableReply(true);
            }

            // With no local file, the bar and timer show zero. With a file, the timer shows the
            // full duration as remaining time, for example "-" followed by the duration string of
            // 30 for a 30-length mail.
            if (StringUtils.isEmpty(voiceMail.getResourcePath())) {
                voiceMailListAdapter.setTrackMaxProgress(0);
                voiceMailListAdapter.setTimerValue(DateTimeUtils.getTimeDurationString(0));
            } else {
                if (resetProgress) {
                    voiceMailListAdapter.setTrackMaxProgress(voiceMail.getDuration());
                    voiceMailListAdapter.setTrackProgress(0);
                }
                setVoiceMailTimer("-" + DateTimeUtils.getTimeDurationString(voiceMail.getDuration()), 0);
            }
        }
    }

    /**
     * true also asks the server to cancel, but only while a download is open. The decoder is
     * closed in both cases, which makes the chunk callback stop requesting further chunks.
     */
    public void cancelLoading(boolean cancelOnServer)
    {
        if(mediaDecoder == null)
            return;

        if(cancelOnServer)
        {
            if(mediaDecoder.isOpen())
            {
                voiceMailDataProvider.cancelVoiceMailDownload(mediaDecoder.getMediaId(), new CancelDownloadVoiceMailAsyncCallback());
            }
        }

        mediaDecoder.close();
    }

    // returns true if the resource was not loaded yet
    private boolean downloadVoiceMail(VoiceMail voiceMail, boolean removeAfterDownload)
    {
        // Every status other than LOAD_COMPLETE returns true: a download is started, or a download
        // is already running and a dialog is shown, or there is no connection and nothing is sent.
        if(voiceMail.getMediaStatus() != MediaTrack.Status.LOAD_COMPLETE)
        {
            if (AppContext.hasInternetConnection()) {
                // The decoder is shared, so a second download cannot start while the first one
                // still holds it open.
                if(!mediaDecoder.isOpen()) {
                    voiceMailDataProvider.receiveVoiceMail(
                                    voiceMail,
                                    false,
                                    new ReceiveVoiceMailAsyncCallback(voiceMail, removeAfterDownload)
                    );
                    // The LOADING status is set only when an adapter exists to show it.
                    if(voiceMailListAdapter != null) {
                        voiceMail.setMediaStatus(MediaTrack.Status.LOADING);
                        voiceMailListAdapter.setVoiceMailStatus(voiceMail);
                    }
                } else {
                    new Dialog(
                            view.getActivity(),
                            R.string.message_info,
                            R.string.voice_mail_loading
                    ).show();
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Below API 21 this does nothing. Otherwise unseen mails are grouped by media type, with ids
     * parsed as integers, and one request is sent per type. For example, two unseen mails of one
     * type and one of another give two requests.
     */
    private void markAsSeen(List<VoiceMail> mediaTracks) {

        if (userSettings.getApiVersion() < LoginResponsePacket.API_VERSION_21) {
            return;
        }

        Map<VoiceMail.MediaType, ArrayList<Integer>> map = new HashMap<>();

        for (VoiceMail vm : mediaTracks) {
            if (!vm.isSeen()) {
                // Integer.parseInt throws NumberFormatException for a media id that is not
                // numeric, which would abort the whole call.
                map.computeIfAbsent(vm.getMediaType(), k -> new ArrayList()).add(Integer.parseInt(vm.getMediaId()));
            }
        }

        map.forEach((key, value) -> {
            if (value.size() == 0) {
                return;
            }

            String type = key.toString();
            Integer[] mediaIds = value.toArray(new Integer[value.size()]);

            // Requests run on the io scheduler and their results are only logged. The local seen
            // flags are not changed here. Each subscription is kept so that destroy can dispose of
            // it.
            Disposable disposable = AppContext.getInstance().getMediaFilesProvider()
                    .mediaSetSeen("Selected", mediaIds, type, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(
                            response -> Logger.debug(VoiceMailListController.class, response.toString()),
                            e -> Logger.error(VoiceMailListController.class, e.getMessage(), e)
                    );
            compositeDisposable.add(disposable);
        });
    }

    /**
     * Sends the mail's numeric id and media type with the folder name "Inbox". The response is
     * only logged, and nothing changes locally here.
     */
    private void moveToTrash(VoiceMail voiceMail) {
        int mediaId = Integer.parseInt(voiceMail.getMediaId());

        Disposable disposable = AppContext.getInstance().getMediaFilesProvider()
                .mediaPutToTrash(mediaId, voiceMail.getMediaType().toString(), "Inbox")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        response -> Logger.debug(VoiceMailListController.class, response.toString()),
                        e -> Logger.error(VoiceMailListController.class, e.getMessage(), e)
                );
        compositeDisposable.add(disposable);
    }

    /**
     * A new instance is created for each chunk request. It carries the mail and the
     * delete-after-download flag forward into the request for the next chunk.
     */
    private class ReceiveVoiceMailAsyncCallback implements AsyncCallback<VmReceiveIncomingResponsePacket>
    {
        private VoiceMail voiceMailLoaded;
        private boolean removeAfterDownload;

        public ReceiveVoiceMailAsyncCallback(VoiceMail voiceMailLoaded, boolean removeAfterDownload)
        {
            this.voiceMailLoaded = voiceMailLoaded;
            this.removeAfterDownload = removeAfterDownload;
        }

        @Override
        public void onSuccess(VmReceiveIncomingResponsePacket packet)
        {
            view.runOnUiThread(() -> {

                VoiceMailAttachment va = packet.toVoiceMailAttachment();

                if(voiceMailListAdapter != null)
                {
                    // The first chunk opens the decoder, named from the received time. If opening
                    // fails, the decoder is closed, the mail goes back to IDLE, the error is
                    // shown, and no further chunk is requested.
                    if(va.getChunkNumber() == 1)
                    {
                        try {
                            mediaDecoder.initMedia(
                                    voiceMailLoaded.getFormattedReceivedTime("yyyy-MM-dd_hh-mm-ss"),
                                    va,
                                    voiceMailLoaded
                            );
                        }catch (Exception d) {
                            d.printStackTrace();
                            cancelLoading(false);
                            voiceMailLoaded.setMediaStatus(MediaTrack.Status.IDLE);
                            voiceMailListAdapter.setVoiceMailStatus(voiceMailLoaded);
                            new Dialog(view.getActivity(), R.string.message_info, d.getMessage(), R.string.alert_dialog_ok).show();
                            return;
                        }

                        mediaDecoder.appendData(va.getMediaContent());
                        voiceMailLoaded.setMediaAttachment(va);
                        voiceMailLoaded.setMediaStatus(MediaTrack.Status.LOADING);

                        voiceMailListAdapter.setVoiceMailStatus(voiceMailLoaded);
                    }
                    else
                    {
                        // A later chunk is appended only when the mail already holds the
                        // attachment from chunk 1. Otherwise its data is skipped.
                        MediaAttachment attachment = voiceMailLoaded.getMediaAttachment();

                        if(attachment != null)
                        {
                            attachment.setChunkNumber(va.getChunkNumber());
                            mediaDecoder.appendData(va.getMediaContent());
                            voiceMailLoaded.setMediaAttachment(attachment);
                            voiceMailLoaded.setMediaStatus(MediaTrack.Status.LOADING);

                            voiceMailListAdapter.setVoiceMailStatus(voiceMailLoaded);
                        }
                    }

                    // If the decoder was closed meanwhile, for example by logout, reconnect or an
                    // error, the server is told to cancel and the chain ends. Otherwise the next
                    // chunk is requested with the continuation flag set to true.
                    if(!va.isLastChunk())
                    {
                        if(!mediaDecoder.isOpen())
                        {
                            voiceMailDataProvider.cancelVoiceMailDownload(voiceMailLoaded.getMediaId(), new CancelDownloadVoiceMailAsyncCallback());
                            return;
                        }
                        else
                        {
                            voiceMailDataProvider.receiveVoiceMail(
                                    voiceMailLoaded,
                                    true,
                                    new ReceiveVoiceMailAsyncCallback(voiceMailLoaded, removeAfterDownload)
                            );
                        }
                    } else {
                        // The decoder is closed before its file is read. The file is then
                        // amplitude-normalized and written back to the same path.
                        cancelLoading(false);

                        Wave waveNormalizer = new Wave(mediaDecoder.getResourcePath());
                        waveNormalizer.init();

                        WaveFileManager waveFileManager = new WaveFileManager(waveNormalizer);

                        try {
                            waveNormalizer.normalizeAmplitude();
                        } catch (Exception ex) {
                            // A normalization failure goes through onFailure(Throwable), which
                            // marks the mail ERROR.
                            onFailure(ex);
                            return;
                        }

                        waveFileManager.saveWaveAsFile(mediaDecoder.getResourcePath());

                        // The path and LOAD_COMPLETE are stored on both the in-memory mail and the
                        // database copy found by media id, so later calls to downloadVoiceMail
                        // return false.
                        voiceMailLoaded.setResourcePath(mediaDecoder.getResourcePath());
                        voiceMailLoaded.setMediaStatus(MediaTrack.Status.LOAD_COMPLETE);
                        voiceMailListAdapter.setVoiceMailStatus(voiceMailLoaded);

                        VoiceMail voiceMail = voiceMailDao.findByMediaId(voiceMailLoaded.getMediaId());
                        voiceMail.setResourcePath(voiceMailLoaded.getResourcePath());
                        voiceMail.setMediaStatus(voiceMailLoaded.getMediaStatus());

                        voiceMailDao.update(voiceMail);

                        // Whatever track the player holds is stopped before the new file is either
                        // deleted on the server or handed over with MSG_PLAY.
                        stopPlayingTrack();

                        // The delete path for older API versions sets this flag. A downloaded mail
                        // is then deleted on the server instead of being played.
                        if(removeAfterDownload) {
                            voiceMailDataProvider.deleteVoiceMail(voiceMailLoaded, new DeleteVoiceMailAsyncCallback());
                        } else {
                            sendMessageToService(PlayerService.MSG_PLAY, voiceMailLoaded);
                        }
                    }
                }
            });
        }

        /**
         * A server error marks the mail ERROR, asks the server to cancel the download, and shows
         * the server's message.
         */
        @Override
        public void onFailure(CSTAErrorEventPacket packet)
        {
            Logger.error(getClass().getName(), "onFailure. Error message:%s", packet.getErrorMessage());

            view.runOnUiThread(() -> {
                voiceMailLoaded.setMediaStatus(MediaTrack.Status.ERROR);
                voiceMailListAdapter.setVoiceMailStatus(voiceMailLoaded);

                cancelLoading(true);

                new Dialog(
                        view.getActivity(),
                        R.string.message_info,
                        packet.getErrorMessage(),
                        R.string.alert_dialog_ok
                ).show();
            });
        }

        /**
         * The same cleanup as the server-error case, but without a dialog.
         */
        @Override
        public void onFailure(Throwable throwable)
        {
            Logger.error(getClass(), throwable.getMessage());
            view.runOnUiThread(() -> {
                voiceMailLoaded.setMediaStatus(MediaTrack.Status.ERROR);
                voiceMailListAdapter.setVoiceMailStatus(voiceMailLoaded);

                cancelLoading(true);
            });
        }
    }

    /**
     * Cancel, status and delete responses are ignored on success, and failures are only logged.
     */
    private class CancelDownloadVoiceMailAsyncCallback implements AsyncCallback<VmCancelDownloadResponsePacket>
    {
        @Override
        public void onSuccess(VmCancelDownloadResponsePacket packet) {}

        @Override
        public void onFailure(CSTAErrorEventPacket packet) {
            Logger.error(getClass().getName(), "onFailure. Error message:%s", packet.getErrorMessage());
        }

        @Override
        public void onFailure(Throwable throwable) {
            Logger.error(getClass(), throwable.getMessage());
        }
    }

    private class VoiceMailStatusAsyncCallback implements AsyncCallback<VmStatusResponsePacket>
    {
        @Override
        public void onSuccess(VmStatusResponsePacket packet) {}

        @Override
        public void onFailure(CSTAErrorEventPacket packet) {
            Logger.error(getClass().getName(), "onFailure. Error message:%s", packet.getErrorMessage());
        }

        @Override
        public void onFailure(Throwable throwable) {
            Logger.error(getClass(), throwable.getMessage());
        }
    }


    private class DeleteVoiceMailAsyncCallback implements AsyncCallback<VmDeleteIncomingResponsePacket>
    {
        @Override
        public void onSuccess(VmDeleteIncomingResponsePacket packet) {}

        @Override
        public void onFailure(CSTAErrorEventPacket packet) {
            Logger.error(getClass().getName(), "onFailure. Error message:%s", packet.getErrorMessage());
        }

        @Override
        public void onFailure(Throwable throwable) {
            Logger.error(getClass(), throwable.getMessage());
        }
    }

    /**
     * Disposes pending seen and trash requests, turns the speaker off, and releases the receiver
     * and the service binding.
     */
    @Override
    public void destroy()
    {
        super.destroy();
        compositeDisposable.dispose();
        sendMessageToService(PlayerService.MSG_SPEAKER_OFF, null);
        AppContext.getAppContext().unregisterReceiver(playerBroadcastReceiver);
        unbindPlayerService();
    }

    public MediaTrack.FolderType getFolderType()
    {
        return folderType;
    }

    public AgentRole getAgentRoleRelated()
    {
        return agentRole;
    }

    /**
     * Reads currentVoiceMail, so the caller must set it first. It is true only when the sender
     * number is not empty and matches a stored contact.
     */
    private boolean hasReplyRecipient()
    {
        return currentVoiceMail != null && !StringUtils.isEmpty(currentVoiceMail.getFromNumber()) &&
                contactMXDao.findByPhone(currentVoiceMail.getFromNumber()) != null;
    }

    /**
     * With the remaining-time setting on, the given string is shown. With it off, elapsed progress
     * is shown while playing and zero otherwise. For example, max 40 and position 15 show "-" plus
     * the string for 25, or the string for 15. The list is not redrawn while the screen is locked.
     */
    private void setVoiceMailTimer(String timerValue, int progress) {
        if (UserSettings.getInstance().isDisplayVoiceMailRemainTime()) {
            voiceMailListAdapter.setTimerValue(timerValue);
        } else {
            if (PlayerService.getInstance().isPlaying()) {
                voiceMailListAdapter.setTimerValue(DateTimeUtils.getTimeDurationString(progress));
            } else {
                voiceMailListAdapter.setTimerValue(DateTimeUtils.getTimeDurationString(0));
            }
        }
        if (!UIUtils.isScreenLocked(view.getActivity())) {
            voiceMailListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks every unseen mail in the adapter as seen, subject to the API version check in
     * markAsSeen.
     */
    public void markAllSeen() {
        if (voiceMailListAdapter != null && voiceMailListAdapter.getVoiceMails() != null) {
            markAsSeen(voiceMailListAdapter.getVoiceMails());
        }
    }

    /**
     * Binds only when the service is not running. BIND_AUTO_CREATE then creates it, and
     * onServiceConnected stores the messenger.
     */
    void bindPlayerService() {
        if(!AppContext.isServiceRunning(PlayerService.class)) {
            Intent startServiceIntent = new Intent(AppContext.getAppContext(), PlayerService.class);
            AppContext.getAppContext().bindService(startServiceIntent, mConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Unbinding a connection this instance never bound throws IllegalArgumentException on Android,
     * for example when the constructor found the service already running. That exception is caught
     * and printed.
     */
    void unbindPlayerService() {
        if (AppContext.isServiceRunning(PlayerService.class)) {
            try {
                AppContext.getAppContext().unbindService(mConnection);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Messages are dropped without notice when PlayerService is not running or not bound. Codes
     * used here: MSG_PLAY sets the given mail as data, MSG_STOP stops, MSG_PAUSE toggles play and
     * pause, MSG_SWITCH_TO_SPEAKER toggles the speakerphone, MSG_REQUEST_STATE requests the player
     * state. MSG_SPEAKER_OFF is sent on destroy and after playback completes.
     */
    public static void sendMessageToService(int intvaluetosend, Object data) {
        if(AppContext.isServiceRunning(PlayerService.class)){
            if(messengerPlayerService != null){
                try {
                    // The mail object, or null, travels as the message's obj field.
                    Message msg = Message.obtain(null, intvaluetosend, data);
                    messengerPlayerService.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the event type from EXTRA_EVENT_TYPE and the payload from EXTRA_DATA. It ignores
     * broadcasts while the fragment is missing or not added.
     */
    private class PlayerBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (view == null){
                return;
            }
            Bundle bundle = intent.getExtras();
            if (bundle == null || !view.isAdded()) {
                return;
            }

            switch (bundle.getInt("EXTRA_EVENT_TYPE")) {
                /* Track current play progress */
                case PlayerService.EVENT_CURRENT_POSITION:
                    // Position updates are applied only while the player reports that it is
                    // playing.
                    final Integer currentTimer = (Integer) intent.getSerializableExtra("EXTRA_DATA");
                    if (PlayerService.getInstance().isPlaying()) {
                        view.runOnUiThread(() -> {
                            if (voiceMailListAdapter != null) {
                                // The maximum is read before the progress is set and is written
                                // back afterwards. Remaining time is the maximum minus the current
                                // position.
                                int trackMaxProgress = voiceMailListAdapter.getTrackMaxProgress();
                                voiceMailListAdapter.setTrackProgress(currentTimer);
                                voiceMailListAdapter.setTrackMaxProgress(trackMaxProgress);
                                setVoiceMailTimer("-" + DateTimeUtils.getTimeDurationString(trackMaxProgress - currentTimer), currentTimer);
                            }
                        });
                    }
                    break;
                /* Send by player if any error occurred */
                case PlayerService.EVENT_SYS_MESSAGE:
                    // Shows the player's error message and marks the player's current track ERROR.
                    // It then clears the playing flag and resets the timer to the track's full
                    // duration.
                    final String errorMessage = (String) intent.getSerializableExtra("EXTRA_DATA");
                    view.runOnUiThread(() -> {
                        Toast.makeText(AppContext.getAppContext(), errorMessage, Toast.LENGTH_SHORT).show();
                        VoiceMail voiceMail = (VoiceMail) PlayerService.getInstance().getCurrentTrack();
                        voiceMail.setMediaStatus(MediaTrack.Status.ERROR);

                        voiceMailListAdapter.setVoiceMailStatus(voiceMail);
                        voiceMailListAdapter.setTrackMaxProgress(0);
                        if (voiceMailListAdapter != null) {
                            voiceMailListAdapter.setIsPlaying(false);
                            voiceMailListAdapter.notifyDataSetChanged();
                        }
                        setVoiceMailTimer("-" + DateTimeUtils.getTimeDurationString(voiceMail.getDuration()), 0);
                    });
                    break;
                /* Playback completed */
                case PlayerService.EVENT_COMPLETE:
                    // After completion, MSG_SPEAKER_OFF is sent. MSG_REQUEST_STATE below asks for
                    // the state again, so the play and speaker flags come back through
                    // EVENT_STATE_INFO.
                    sendMessageToService(PlayerService.MSG_SPEAKER_OFF, null);
                    view.runOnUiThread(() -> {
                        if (voiceMailListAdapter != null) {
                            voiceMailListAdapter.setTrackProgress(0);
                            voiceMailListAdapter.setSpeakerphoneOn(false);
                            sendMessageToService(PlayerService.MSG_REQUEST_STATE, null);
                            UIUtils.switchScreen(view.getActivity(), R.id.voice_mail_list_root_view, true);
                        }
                    });
                    break;
                /* Track state changed */
                case PlayerService.EVENT_STATE_INFO:
                    final PlayerStateInfo trackStateInfo = (PlayerStateInfo) intent.getSerializableExtra("EXTRA_DATA");
                    view.runOnUiThread(() -> {
                        if (voiceMailListAdapter != null) {
                            voiceMailListAdapter.setIsPlaying(trackStateInfo.isPlaying());
                            voiceMailListAdapter.setSpeakerphoneOn(trackStateInfo.isSpeakerphoneOn());
                            voiceMailListAdapter.notifyDataSetChanged();
                        }
                    });
                    break;

                /* Player bound with a track */
                case PlayerService.EVENT_READY:
                    // Only a bound mail from this folder is selected. Its row position is looked
                    // up in the adapter, and the track is set with its progress reset.
                    final VoiceMail boundVoiceMail = (VoiceMail) intent.getSerializableExtra("EXTRA_DATA");
                    if(boundVoiceMail.getFolderType() == getFolderType())
                    {
                        view.runOnUiThread(() -> {

                            if(voiceMailListAdapter != null) {
                                voiceMailListAdapter.setTrackMaxProgress(boundVoiceMail.getDuration());
                                voiceMailListAdapter.setIsPlaying(true);
                                voiceMailListAdapter.notifyDataSetChanged();
                            }

                            setSelectedTrack(boundVoiceMail, true);
                            voiceMailListAdapter.setSelectedItem(voiceMailListAdapter.getPosition(boundVoiceMail), false);
                        });
                    }
                    break;
            }
        }
    }
}
