/*
 * Drives the greeting recorder screen. It records greetings from the microphone, plays them from a
 * local recording or after a chunked download, uploads recorded greetings one at a time or in a
 * chain, and renames, deletes or activates greetings through the voice mail data provider. Three
 * fields gate the work: recorder, player and voiceMailUploader are each non-null only while their
 * operation runs, and the guards check them. Playback and recording are refused while a phone line
 * session or a cellular call is active. Logout, call events and greeting list changes reach the
 * controller through the app observable and stop audio or refresh the list.
 */
package com.evbelia.mobiledroid.controller.voicemail;

import android.os.Handler;
import android.text.InputType;
import android.widget.Toast;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.DeleteGreetingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.ReceiveGreetingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.SetActiveGreetingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.UpdateGreetingResponsePacket;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.adapters.ActionListenerAdapter;
import com.evbelia.mobiledroid.data.adapters.GreetingsListAdapter;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.VoiceMailDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.VoiceMailAsyncCallbackImpl;
import com.evbelia.mobiledroid.data.services.StreamPlayer;
import com.evbelia.mobiledroid.model.ContextMenu;
import com.evbelia.mobiledroid.model.MediaAttachment;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.Menu;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.voicemail.Greeting;
import com.evbelia.mobiledroid.utils.CallStateReceiver;
import com.evbelia.mobiledroid.utils.DateTimeUtils;
import com.evbelia.mobiledroid.utils.FileUtils;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UIUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.utils.validator.checkers.NotEmptyChecker;
import com.evbelia.mobiledroid.view.activities.voicemail.greetingsrecorder.GreetingsRecorderActivity;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.material.widgets.ContextMenuDialog;
import com.evbelia.mobiledroid.view.components.material.widgets.Dialog;
import com.evbelia.mobiledroid.view.components.material.widgets.DialogInput;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Observable;

/**
 * Registers itself with the app observable in its constructor. Every greeting it handles comes
 * from the activity's adapter or from the list shared through
 * VoiceMailAsyncCallbackImpl.getGreetingList().
 */
public class GreetingRecorderController extends Controller
{
    private final VoiceMailDataProvider voiceMailDataProvider;
    private final GreetingsListAdapter greetingsListAdapter;
    private final GreetingsRecorderActivity view;
    /**
     * Created on the constructing thread. Both the play progress loop and the record timer loop
     * post their one-second ticks here.
     */
    private final Handler handler = new Handler();
    /**
     * Kept as one instance so that removeCallbacks can cancel a pending tick before a new
     * recording starts its own timer loop.
     */
    private final Runnable recordTimerRunnable = this::startRecordTimerUpdater;
    /**
     * Non-null only between startRecord and stopRecord. startRecord uses it as a toggle, and
     * startPlayingTrack refuses to start while it is set.
     */
    private MediaMicRecorder recorder;
    /**
     * Non-null while a greeting is being encoded or uploaded. It is cleared in onComplete and
     * onError and blocks a second upload until then.
     */
    private VoiceMailUploader voiceMailUploader;
    /**
     * Seconds shown for the current recording. It is reset to 0 on START, and recording stops once
     * it passes 180.
     */
    private int recordTimerCounter = 0;
    /**
     * Non-null while a track is loaded. stopPlayingTrack releases it and sets it back to null.
     */
    private StreamPlayer player;
    /**
     * Collects downloaded chunks. While it is open a download is in progress, and no second
     * download is started.
     */
    private MediaDecoder mediaDecoder;
    /**
     * During upload-all this holds the list position of the next greeting to send. A single upload
     * sets it from the greeting's media id instead.
     */
    private int uploadIndex = 0;

    public GreetingRecorderController(GreetingsRecorderActivity view)
    {
        this.view = view;
        this.voiceMailDataProvider = RemoteDataProvider.getInstance().getVoiceMailDataProvider();
        // The adapter is read once here, so the activity's list must already have its adapter when
        // the controller is built.
        this.greetingsListAdapter = (GreetingsListAdapter)view.greetingsList.getAdapter();
        this.mediaDecoder = new MediaDecoder();
        // This registration is what routes the messages handled in update() to this controller.
        AppContext.getObservable().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data)
    {
        ControllerObservable.Message message = (ControllerObservable.Message)data;
        switch(message)
        {
            // Stops playback and saves any running recording before the screen closes.
            case LOGOUT:
                stopPlayingTrack();
                stopRecord(null);
                view.finish();
                return;
            // After a delete, the shared list is searched for an active greeting. If there is
            // none, the active greeting is cleared on the server with null. The case then falls
            // through into GREETING_UPDATE so the list is refreshed too.
            case GREETING_DELETE:
                boolean hasActiveGreeting = false;
                for(Greeting item: VoiceMailAsyncCallbackImpl.getGreetingList())
                {
                    // Overwritten on each pass, but the loop breaks on the first active item, so
                    // it ends true only if one was found. An empty list leaves it false.
                    hasActiveGreeting = item.isActive();
                    if(hasActiveGreeting)
                        break;
                }
                if(!hasActiveGreeting)
                    setActiveGreeting(null);
            case GREETING_UPDATE:
                // The adapter refresh is posted with runOnUiThread, so the UI work runs on the UI
                // thread.
                view.runOnUiThread(()->
                {
                    if( greetingsListAdapter != null )
                        greetingsListAdapter.notifyDataSetChanged();
                });
                break;

            // Any of these call events stops playback and ends any recording.
            case CALL_DELIVERED:
            case GSM_STATE_RINGING:
            case GSM_STATE_PICK_UP:
                stopPlayingTrack();
                stopRecord(null);
                break;
        }
    }

    public void showContextMenu(final Greeting greeting)
    {
        // Greetings without a name get no context menu.
        if(StringUtils.isEmpty(greeting.getName()))
            return;

        ContextMenuDialog dialog = new ContextMenuDialog(view, greeting.getName())
        {
            @Override
            public void onItemClicked(ContextMenu contextMenuItem)
            {
                switch(contextMenuItem.getMenu())
                {
                    // Upload from the menu passes sendAll false, so only this greeting is sent and
                    // no chain follows.
                    case MENU_GREETING_UPLOAD:
                        GreetingRecorderController.this.sendGreeting(greeting, false);
                        break;

                    case MENU_GREETING_RENAME:
                        GreetingRecorderController.this.renameGreeting(greeting);
                        break;
                }
            }
        };

        // Upload is offered only when a local recording exists. Rename is always offered.
        if(greeting.getRecordedFile() != null)
            dialog.addContextMenu(view.getString(R.string.context_menu_greeting_upload), FontIcons.IC_FILE_UPLOAD, Menu.MENU_GREETING_UPLOAD);
        dialog.addContextMenu(view.getString(R.string.context_menu_greeting_rename), FontIcons.IC_BORDER_COLOR, Menu.MENU_GREETING_RENAME);
        dialog.show();
    }

    public void setAdapterActionListener(ActionListenerAdapter adapter)
    {
        // The click position is ignored. Any action on a row opens the context menu for that row's
        // greeting.
        adapter.setOnActionItemClickListener((ActionListenerAdapter.OnActionItemClickListener<Greeting>) (position, greeting) -> showContextMenu(greeting));
    }

    /**
     * Update play duration with -0:0X format.
     *
     * This method call itself until the stream stop playing.
     */
    public void startPlayProgressUpdater()
    {
        // A null player means playback has ended. The display is reset to zero and the adapter's
        // playing flag is cleared.
        if(player == null)
        {
            view.timeRecordTrack.setText(DateTimeUtils.getTimeDurationString(0));
            if(greetingsListAdapter != null)
                greetingsListAdapter.setIsPlaying(false);
        }
        else
        {
            // Shows the remaining time as a negative value. For example, with duration 12 and
            // position 4 the text is "-" plus the duration string for 8. If a player exists but is
            // not playing, the loop stops without resetting the display.
            if(isPlaying())
            {
                int currentPosition = player.getCurrentPosition();
                view.timeRecordTrack.setText(String.format("-%s", DateTimeUtils.getTimeDurationString(player.getDuration() - currentPosition)));

                // Reschedules itself one second later. The loop ends once isPlaying() turns false
                // or the player is cleared.
                handler.postDelayed(this::startPlayProgressUpdater, DateTimeUtils.SECOND_IN_MILLIS);
            }
        }
    }

    /**
     * Plays the given greeting, or starts downloading it when it is not loaded yet.
     * If a track is already playing, playback is stopped instead.
     * @param recorderProcItem      item to play (if not null).
     */
    public synchronized void playCurrentTrack(Greeting recorderProcItem)
    {
        // No playback while a line session or a cellular call is active.
        if(PhoneLineManager.getInstance().getSessionCount() != 0 || CallStateReceiver.isCallActive())
            return;

        // Any running recording is stopped first and saved onto this item, because stopRecord
        // attaches the file to the greeting it is given.
        stopRecord(recorderProcItem);

        if(recorderProcItem == null)
            return;

        // The greeting is playable when its download has completed or a local recording is
        // attached.
        if(recorderProcItem.getMediaStatus() == MediaTrack.Status.LOAD_COMPLETE || recorderProcItem.getRecordedFile() != null)
        {
            // With an existing player this acts as a toggle. A playing track is stopped and
            // released. A player that exists but is not playing is left unchanged.
            if( player != null )
            {
                if( isPlaying() )
                {
                    player.stop();
                    player.release();
                    player = null;
                    if(greetingsListAdapter != null)
                        greetingsListAdapter.setIsPlaying(false);
                }
            }
            else
            {
                // If creation fails, the player stays null and nothing starts.
                if( createPlayer(recorderProcItem) )
                {
                    startPlayingTrack();
                }
            }
        }
        else
        {
            // Without an internet connection an unloaded greeting is silently ignored.
            if(AppContext.hasInternetConnection())
            {
                // Only one download runs at a time. While the decoder is open, a second request
                // just shows an info dialog.
                if( !mediaDecoder.isOpen() )
                {
                    // The first chunk request passes false. The follow-up requests made in
                    // ReceiveGreetingAsyncCallback pass true.
                    voiceMailDataProvider.receiveGreeting(recorderProcItem, false, new ReceiveGreetingAsyncCallback(recorderProcItem));
                    if(greetingsListAdapter != null)
                    {
                        // The LOADING status is set only when an adapter is present to show it.
                        recorderProcItem.setMediaStatus(MediaTrack.Status.LOADING);
                        greetingsListAdapter.updateGreeting(recorderProcItem);
                    }
                }
                else
                {
                    Dialog dialog = new Dialog(view, R.string.message_info, R.string.greeting_loading);
                    dialog.show();
                }
            }
        }
    }

    private void startPlayingTrack()
    {
        // Checks the session count and the recorder again. A created player is not started while a
        // recording is running.
        if(PhoneLineManager.getInstance().getSessionCount()  != 0 || recorder != null)
            return;

        player.start();
        // Starts the progress loop at once, and the loop then reschedules itself every second.
        startPlayProgressUpdater();
        if(greetingsListAdapter != null)
            greetingsListAdapter.setIsPlaying(true);
    }

    public synchronized void stopPlayingTrack()
    {
        if( player != null )
        {
            // stop() is called only on a playing track, but release() always follows and the field
            // is cleared.
            if( isPlaying() )
                player.stop();

            player.release();
            player = null;
        }
        // With the player now null, the updater resets the display to zero and clears the
        // adapter's playing flag. This is how both manual stops and track completion reset the UI.
        view.runOnUiThread(this::startPlayProgressUpdater);
    }

    /**
     * Returns null whenever no recording is running.
     */
    public MediaMicRecorder getRecorder()
    {
        return recorder;
    }

    private boolean createPlayer(Greeting item)
    {
        try
        {
            // A local recording takes precedence and is opened with resource false. Otherwise the
            // downloaded resource path is opened with resource true.
            if( item.getRecordedFile() != null )
            {
                player = createAudioStream(item, item.getRecordedFile(), false);
            }
            else
            {
                // A greeting with neither a recording nor a downloaded path cannot be played. The
                // display is reset to zero and false is returned.
                if( StringUtils.isEmpty(item.getResourcePath()) )
                {
                    view.timeRecordTrack.setText(DateTimeUtils.getTimeDurationString(0));
                    return false;
                }
                else
                {
                    player = createAudioStream(item, new File(item.getResourcePath()), true);
                }
            }
        } catch( Exception e )
        {
            e.printStackTrace();
            return false;
        }
        // Before playback starts, the display shows the full duration as a negative value.
        view.timeRecordTrack.setText(String.format("-%s", DateTimeUtils.getTimeDurationString(player.getDuration())));
        return true;
    }

    private StreamPlayer createAudioStream(Greeting item, File resFile, boolean resource)
            throws FileNotFoundException
    {
        // The anonymous subclass connects the player's callbacks to this screen. It ties errors to
        // the given greeting.
        return new StreamPlayer(resFile, resource)
        {
            @Override
            public void onError()
            {
                // On a playback error the greeting is marked ERROR and the timer display is reset
                // on the UI thread.
                view.runOnUiThread(() ->
                {
                    item.setMediaStatus(MediaTrack.Status.ERROR);
                    greetingsListAdapter.updateGreeting(item);
                    view.timeRecordTrack.setText(DateTimeUtils.getTimeDurationString(0));
                });
            }

            @Override
            public void onCompletion()
            {
                // Completion goes through stopPlayingTrack, which releases the player and resets
                // the display.
                stopPlayingTrack();
            }
        };
    }

    public void cancelLoading()
    {
        // Closing the decoder also ends an ongoing download, because the receive callback requests
        // the next chunk only while the decoder is open.
        this.mediaDecoder.close();
    }

    /**
     * Update record duration 0:0X format.
     *
     * This method call itself until the recording stops.
     */
    public void startRecordTimerUpdater()
    {
        // The loop ends once stopRecord has cleared the recorder.
        if(recorder == null)
            return;

        // The next tick is queued before the text is updated. If this tick calls stopRecord, the
        // queued tick finds recorder null and returns.
        handler.postDelayed(recordTimerRunnable, DateTimeUtils.SECOND_IN_MILLIS);
        view.timeRecordTrack.setText(DateTimeUtils.getTimeDurationString(recordTimerCounter));
        // The counter is shown first and then incremented. After the tick that shows 180, it
        // becomes 181 and recording stops, which gives the three-minute limit.
        recordTimerCounter++;

        //Three minutes record timeout.
        if(recordTimerCounter > 180)
            stopRecord(null);
    }

    public void startRecord(Greeting recorderProcItem)
    {
        if(PhoneLineManager.getInstance().getSessionCount() != 0 || CallStateReceiver.isCallActive())
            return;

        // Acts as a toggle. With no recorder a recording starts. Otherwise the running recording
        // is stopped and saved onto the given item.
        if(recorder == null)
        {
            // A null item starts nothing.
            if( recorderProcItem != null )
            {
                // Playback is stopped first. startPlayingTrack stays blocked until the recorder is
                // cleared again.
                stopPlayingTrack();

                //Start recording.
                recorder = new MediaMicRecorder(recorderProcItem.getMediaId())
                {
                    @Override
                    public void onAmplitudeChanged(final int amp)
                    {
                        // Forwards each amplitude reading to the level meter on the UI thread.
                        view.runOnUiThread(() -> view.soundLevelMeter.setProgress(amp));
                    }

                    @Override
                    public void onStateChanged(RecorderState state)
                    {
                        switch( state )
                        {
                            case START:
                                recordTimerCounter = 0;
                                if( greetingsListAdapter != null )
                                    greetingsListAdapter.setIsRecording(true);
                                // Removes any pending tick before starting the timer again, so
                                // only one timer loop runs.
                                handler.removeCallbacks(recordTimerRunnable);
                                startRecordTimerUpdater();
                                break;
                            case ERROR:
                            // ERROR and COMPLETE clear the recording flag and the meter, but the
                            // recorder field itself is cleared only in stopRecord.
                            case COMPLETE:
                                if( greetingsListAdapter != null )
                                    greetingsListAdapter.setIsRecording(false);
                                view.soundLevelMeter.setProgress(0);
                                break;
                        }
                    }
                };
                recorder.startRecording();
            }
        }
        else
        {
            stopRecord(recorderProcItem);
        }
    }

    public void stopRecord(Greeting recorderProcItem)
    {
        try
        {
            if(recorder != null)
            {
                synchronized(recorder)
                {
                    try
                    {
                        // Recording is stopped before the wave file is read and attached.
                        recorder.stopRecording();

                        // A null item falls back to the adapter's selected greeting.
                        if(recorderProcItem == null)
                        {
                            if(greetingsListAdapter != null)
                                recorderProcItem = greetingsListAdapter.getSelectedItem();
                        }

                        // Unnamed greetings get a default name. For example, media id "3" becomes
                        // "Greeting 3".
                        if(StringUtils.isEmpty(recorderProcItem.getName()))
                            recorderProcItem.setName("Greeting " + recorderProcItem.getMediaId());
                        // Attaching the recorded file makes the greeting playable locally and
                        // eligible for upload.
                        recorderProcItem.setRecordedFile(recorder.getWaveFile());
                        Logger.info(getClass(), "Recorded file:" + recorderProcItem.getRecordedFile());
                        // Copied into a local variable so the lambda can capture it.
                        Greeting greeting = recorderProcItem;
                        view.runOnUiThread(() -> greetingsListAdapter.updateGreeting(greeting));
                    }
                    finally
                    {
                        // Runs even if saving throws. The field is cleared before close(), so the
                        // timer loop and later toggles see no recorder.
                        MediaMicRecorder closing = recorder;
                        recorder = null;
                        closing.close();
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Any failure while stopping is logged as a warning and not passed on.
            Logger.warning(getClass(), e.getMessage());
        }
    }

    public void uploadGreetings()
    {
        uploadIndex = 0;

        // With nothing recorded, the screen simply closes.
        if(!hasAnyRecordedGreeting())
        {
            view.finish();
            return;
        }

        Logger.info(getClass(), "MEDIA DEC STATE: " + mediaDecoder.isOpen());
        // If an upload is already running, the screen closes and a toast is shown instead of
        // starting another.
        if(voiceMailUploader != null)
        {
            view.finish();
            Toast.makeText(AppContext.getAppContext(), R.string.voice_mail_upload_message, Toast.LENGTH_SHORT).show();
            return;
        }

        Dialog dialog = new Dialog(view, R.string.greeting_upload_confirmation, R.string.greeting_upload_message, R.string.alert_dialog_yes);
        dialog.addCancelButton(R.string.cancel);
        // Accept starts the chain at list position 0 with sendAll true. sendGreeting advances
        // uploadIndex before each send.
        dialog.setOnAcceptButtonClickListener(view -> sendGreeting(VoiceMailAsyncCallbackImpl.getGreetingList().get(uploadIndex), true));
        dialog.setOnCancelButtonClickListener(view ->
        {
            // Cancel drops every local recording. Greetings whose owner type is null also lose
            // their name.
            for(Greeting item : VoiceMailAsyncCallbackImpl.getGreetingList())
            {
                item.setRecordedFile(null);
                if(item.getOwnerType() == null)
                    item.setName(null);
            }
            this.view.finish();
        });
        dialog.show();
    }

    public boolean sendGreeting(Greeting greeting, boolean sendAll)
    {
        Logger.info(getClass(), "Try to upload greeting id:" + greeting.getMediaId());

        // Allows one upload at a time. A second request gets a toast and returns false.
        if(voiceMailUploader != null)
        {
            Toast.makeText(AppContext.getAppContext(), R.string.greeting_upload_is_in_progress, Toast.LENGTH_SHORT).show();
            return false;
        }

        // With sendAll, the index is advanced so that it already points past the greeting being
        // sent. A single send takes the index from the parsed media id.
        if(sendAll)
            uploadIndex++;
        else
            uploadIndex = Integer.parseInt(greeting.getMediaId());

        // Greetings without a recording are skipped. For example, with 3 greetings and only the
        // last one recorded, the index goes from 0 to 1 and 2 while skipping, then to 3 when item
        // 2 is sent. After that upload 3 is not below 3, so the screen closes.
        if(greeting.getRecordedFile() == null)
        {
            if(sendAll)
            {
                if(uploadIndex < VoiceMailAsyncCallbackImpl.getGreetingList().size())
                    sendGreeting(VoiceMailAsyncCallbackImpl.getGreetingList().get(uploadIndex), sendAll);
                else
                    view.finish();
            }

            return false;
        }

        voiceMailUploader = new VoiceMailUploader(greeting)
        {
            @Override
            public void onChunkLoaded(int chunkNumber)
            {
                // The level meter is reused as a progress bar for the upload.
                view.soundLevelMeter.setProgress(chunkNumber);
            }

            @Override
            public void onSampleEncoded(int count, int sampleProcessed)
            {
                view.soundLevelMeter.setMax(count);
                view.soundLevelMeter.setProgress(sampleProcessed);
            }

            @Override
            public void onComplete(File fileEncoded)
            {
                // Cleared before chaining, so the next sendGreeting call passes the in-progress
                // guard.
                voiceMailUploader = null;
                view.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        view.greetingHandlingStatus.setText("");
                        view.soundLevelMeter.setMax(GreetingsRecorderActivity.MAX_LEVEL_METER);

                        try
                        {
                            Logger.info(getClass(), "Greeting copy exists:" + greeting.getRecordedFile().exists());
                            Logger.info(getClass(), "Greeting copy to:" + greeting.getRecordedFile());
                            // The encoded output is copied over the greeting's recorded file path,
                            // and the encoded file is then deleted.
                            FileUtils.copy(fileEncoded, greeting.getRecordedFile());
                            if(fileEncoded != null)
                                fileEncoded.delete();
                        }
                        catch(IOException e)
                        {
                            e.printStackTrace();
                        }

                        // Finds the same greeting in the shared list and clears its recording, so
                        // hasAnyRecordedGreeting no longer counts it.
                        Greeting grItem = VoiceMailAsyncCallbackImpl.getGreetingList().get(VoiceMailAsyncCallbackImpl.getGreetingList().indexOf(greeting));
                        if(grItem != null)
                            grItem.setRecordedFile(null);

                        // In upload-all mode, continues with the greeting at uploadIndex or closes
                        // the screen after the last one.
                        if(sendAll)
                        {
                            if(uploadIndex < VoiceMailAsyncCallbackImpl.getGreetingList().size())
                                sendGreeting(VoiceMailAsyncCallbackImpl.getGreetingList().get(uploadIndex), sendAll);
                            else
                                view.finish();
                        }
                    }
                });
            }

            @Override
            public void onError()
            {
                // After an error the chain stops. The uploader is cleared, the meter range is
                // restored and an info dialog is shown.
                voiceMailUploader = null;
                view.runOnUiThread(()->
                {
                    view.soundLevelMeter.setMax(GreetingsRecorderActivity.MAX_LEVEL_METER);
                    view.runOnUiThread(() ->
                    {
                        Dialog dialog = new Dialog(view, R.string.message_info, R.string.greeting_loading_error);
                        dialog.show();
                    });
                });
            }

            @Override
            public void onReady(VoiceMailUploader dialog, int sampleCount)
            {
                // Once encoding is done, the sample count becomes the meter's maximum and the
                // status text switches to uploading.
                view.runOnUiThread(() ->
                {
                    view.soundLevelMeter.setMax(sampleCount);
                    view.greetingHandlingStatus.setText(R.string.voice_mail_uploading_message);
                });
                // The upload is started on the uploader passed into onReady.
                dialog.upload();
            }
        };
        // The encoding status is set before prepare starts the encoding work.
        view.greetingHandlingStatus.setText(R.string.voice_mail_encoding_message);
        voiceMailUploader.prepare(greeting.getRecordedFile(), false);
        return true;
    }

    public void deleteGreeting(Greeting greeting)
    {
        // A null greeting is ignored. Otherwise nothing happens until the user confirms.
        if(greeting != null)
        {
            Dialog dialog = new Dialog(view, R.string.greeting_delete_confirmation, R.string.greeting_delete_message, R.string.alert_dialog_yes);
            dialog.addCancelButton(R.string.cancel);
            dialog.setOnAcceptButtonClickListener(view ->
            {
                // Playback stops and any recording is saved onto this greeting first. An active
                // greeting is then cleared before the delete request is sent.
                stopPlayingTrack();
                stopRecord(greeting);
                if(greeting.isActive())
                    setActiveGreeting(null);
                voiceMailDataProvider.deleteGreeting(greeting, new DeleteGreetingAsyncCallback(greeting));
            });
            dialog.show();
        }
    }

    public void renameGreeting(Greeting greeting)
    {
        if(greeting != null)
        {
            // The same string resource is passed for both text arguments.
            DialogInput input = new DialogInput(view, view.getResources().getString(R.string.greeting_name_input), view.getResources().getString(R.string.greeting_name_input), InputType.TYPE_CLASS_TEXT);
            input.setDefaultValue(greeting.getName());
            // NotEmptyChecker is attached to the input, so an empty name does not pass its
            // validation.
            input.addInputChecker(new NotEmptyChecker(R.string.validate_empty));
            input.setOnAcceptButtonClickListener(view ->
            {
                // The new name is set locally before the server update.
                // UpdateGreetingAsyncCallback only logs failures, so the local name stays as
                // entered.
                greeting.setName(input.getTextInput());
                voiceMailDataProvider.updateGreeting(greeting, new UpdateGreetingAsyncCallback());
            });
            input.show();
        }
    }

    public void setActiveGreeting(Greeting greeting)
    {
        // Passing null clears the active greeting. The delete paths use it this way.
        voiceMailDataProvider.setActiveGreeting(greeting, new SetActiveGreetingAsyncCallback());
    }

    private boolean hasAnyRecordedGreeting()
    {
        for(Greeting item: VoiceMailAsyncCallbackImpl.getGreetingList())
        {
            if(item.getRecordedFile() != null)
            {
                return true;
            }
        }
        return false;
    }

    public boolean isPlaying()
    {
        try
        {
            // An exception from the player is logged and counted as not playing.
            return (player != null && player.isPlaying());
        }
        catch(Exception e)
        {
            Logger.warning(getClass(), e.getMessage());
            return false;
        }
    }

    @Override
    public void destroy()
    {
        // The base cleanup runs before the screen switch.
        super.destroy();
        UIUtils.switchScreen(view, R.id.rootGreetingsView, true);
    }

    /**
     * One instance is created per chunk request and bound to the greeting being downloaded.
     */
    private class ReceiveGreetingAsyncCallback implements AsyncCallback<ReceiveGreetingResponsePacket>
    {
        private Greeting greetingLoaded;

        public ReceiveGreetingAsyncCallback(Greeting greetingLoaded)
        {
            this.greetingLoaded = greetingLoaded;
        }

        @Override
        public void onSuccess(ReceiveGreetingResponsePacket result)
        {
            // All chunk handling runs on the UI thread, and it is skipped entirely when there is
            // no adapter.
            view.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    MediaAttachment mediaAttachment = result.toMediaAttachment();
                    if(greetingsListAdapter != null)
                    {
                        // Chunk 1 initializes the decoder for this greeting. If that fails, the
                        // decoder is closed, the greeting goes back to IDLE, the error message is
                        // shown and the download stops.
                        if(mediaAttachment.getChunkNumber() == 1)
                        {
                            try
                            {
                                mediaDecoder.initMedia(greetingLoaded.getMediaId(), mediaAttachment, greetingLoaded);
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                                cancelLoading();
                                greetingLoaded.setMediaStatus(MediaTrack.Status.IDLE);
                                greetingsListAdapter.updateGreeting(greetingLoaded);
                                new Dialog(view, R.string.message_info, e.getMessage(), R.string.alert_dialog_ok).show();
                                return;
                            }

                            mediaDecoder.appendData(mediaAttachment.getMediaContent());
                            // The first chunk's attachment is stored on the greeting. Later chunks
                            // only update its chunk number.
                            greetingLoaded.setMediaAttachment(mediaAttachment);
                            greetingLoaded.setMediaStatus(MediaTrack.Status.LOADING);
                            greetingsListAdapter.updateGreeting(greetingLoaded);
                        }
                        else
                        {
                            MediaAttachment storedAttachment = greetingLoaded.getMediaAttachment();
                            // A later chunk that arrives with no stored attachment is not
                            // appended, but the request loop below still continues.
                            if(storedAttachment != null)
                            {
                                storedAttachment.setChunkNumber(mediaAttachment.getChunkNumber());
                                mediaDecoder.appendData(mediaAttachment.getMediaContent());
                                greetingLoaded.setMediaAttachment(storedAttachment);
                                greetingLoaded.setMediaStatus(MediaTrack.Status.LOADING);
                                greetingsListAdapter.updateGreeting(greetingLoaded);
                            }
                        }

                        if(!mediaAttachment.isLastChunk())
                        {
                            // If the decoder was closed, for example by cancelLoading, no further
                            // chunks are requested.
                            if(!mediaDecoder.isOpen())
                                return;
                            // The follow-up request passes true. For example, with chunks 1 to 3
                            // and chunk 3 marked last, two follow-up requests are made.
                            voiceMailDataProvider.receiveGreeting(greetingLoaded, true, new ReceiveGreetingAsyncCallback(greetingLoaded));
                        }
                        else
                        {
                            // On the last chunk the decoder is closed and its resource path is
                            // stored, and the greeting is marked LOAD_COMPLETE. Any current
                            // playback is stopped, and playCurrentTrack then takes the loaded
                            // branch and starts playing.
                            cancelLoading();
                            greetingLoaded.setResourcePath(mediaDecoder.getResourcePath());
                            greetingLoaded.setMediaStatus(MediaTrack.Status.LOAD_COMPLETE);
                            greetingsListAdapter.updateGreeting(greetingLoaded);
                            stopPlayingTrack();
                            playCurrentTrack(greetingLoaded);
                        }
                    }
                }
            });
        }

        @Override
        public void onFailure(final CSTAErrorEventPacket errorEventPacket)
        {
            Logger.error(getClass().getName(), "onFailure. Error message:%s", errorEventPacket.getErrorMessage());
            view.runOnUiThread(()->
            {
                // The failed greeting is marked ERROR and the decoder is closed so that another
                // download can start.
                greetingLoaded.setMediaStatus(MediaTrack.Status.ERROR);
                greetingsListAdapter.updateGreeting(greetingLoaded);
                cancelLoading();
            });
        }

        @Override
        public void onFailure(final Throwable caught)
        {
            Logger.error(getClass(), caught.getMessage());
            view.runOnUiThread(()->
            {
                // Handled the same way as a CSTA error: the greeting is marked ERROR and the
                // decoder is closed.
                greetingLoaded.setMediaStatus(MediaTrack.Status.ERROR);
                greetingsListAdapter.updateGreeting(greetingLoaded);
                cancelLoading();
            });
        }
    }

    private class DeleteGreetingAsyncCallback implements AsyncCallback<DeleteGreetingResponsePacket>
    {
        private final Greeting greeting;

        public DeleteGreetingAsyncCallback(Greeting greeting)
        {
            this.greeting = greeting;
        }

        @Override
        public void onSuccess(DeleteGreetingResponsePacket result)
        {
        }

        @Override
        public void onFailure(final CSTAErrorEventPacket errorEventPacket)
        {
            Logger.error(getClass().getName(), "onFailure. Error message:%s", errorEventPacket.getErrorMessage());
            // On a CSTA error the downloaded file is removed from disk. The greeting's path,
            // recording and name are then cleared on the UI thread.
            if(!StringUtils.isEmpty(greeting.getResourcePath()))
            {
                File file = new File(greeting.getResourcePath());
                if(file.exists())
                    file.delete();
            }
            view.runOnUiThread(()->
            {
                greeting.setResourcePath(null);
                greeting.setRecordedFile(null);
                greeting.setName(null);
                greetingsListAdapter.updateGreeting(greeting);
            });
        }

        @Override
        public void onFailure(final Throwable caught)
        {
            // A thrown failure is only logged, and the greeting keeps its local state.
            Logger.error(getClass(), caught.getMessage());
        }
    }

    private class UpdateGreetingAsyncCallback implements AsyncCallback<UpdateGreetingResponsePacket>
    {
        @Override
        public void onSuccess(UpdateGreetingResponsePacket result)
        {
        }

        @Override
        public void onFailure(final CSTAErrorEventPacket errorEventPacket)
        {
            // Rename failures are only logged. The local name set before the request is kept.
            Logger.error(getClass().getName(), "onFailure. Error message:%s", errorEventPacket.getErrorMessage());
        }

        @Override
        public void onFailure(final Throwable caught)
        {
            Logger.error(getClass(), caught.getMessage());
        }
    }

    private class SetActiveGreetingAsyncCallback implements AsyncCallback<SetActiveGreetingResponsePacket>
    {
        @Override
        public void onSuccess(SetActiveGreetingResponsePacket result)
        {
        }

        @Override
        public void onFailure(final CSTAErrorEventPacket errorEventPacket)
        {
            // Failures to set the active greeting are only logged, and no local state changes.
            Logger.error(getClass().getName(), "onFailure. Error message:%s", errorEventPacket.getErrorMessage());
        }

        @Override
        public void onFailure(final Throwable caught)
        {
            Logger.error(getClass(), caught.getMessage());
        }
    }
}
