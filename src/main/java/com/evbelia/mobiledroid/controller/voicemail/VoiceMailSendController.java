/*
 * Drives the voicemail compose screen: records microphone audio through a MediaMicRecorder, plays
 * the take back through a StreamPlayer, keeps the timer label and record button icon in step, and
 * passes the result to a VoiceMailUploader. Recording and playback each toggle, so a second call
 * to startRecord or playRecordedTrack stops what the first call started. The recorder's START
 * state begins a once-a-second timer on the shared handler, and stopRecord captures the recorded
 * file. sendVoiceMail then reuses the level-meter progress bar to show encoding and upload
 * progress before it closes the activity, and a LOGOUT message from the app observable also closes
 * it.
 */
package com.evbelia.mobiledroid.controller.voicemail;

import android.os.Handler;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.adapters.ChipsContactMXAdapter;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.services.StreamPlayer;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;
import com.evbelia.mobiledroid.utils.CallStateReceiver;
import com.evbelia.mobiledroid.utils.DateTimeUtils;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.voicemail.voicemailsend.VoiceMailSendActivity;
import com.evbelia.mobiledroid.view.components.material.widgets.Dialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Observable;

public class VoiceMailSendController extends Controller {

    /**
     * Upper bound of the progress bar while it shows mic amplitude; sendVoiceMail sets the bar
     * back to this maximum after an upload ends or fails, because upload progress changes it to
     * chunk or sample counts.
     */
    public static final int MAX_LEVEL_METER = 5000;
    /**
     * Created on the thread that builds the controller; the one-second record timer and the
     * playback updater are both posted to it.
     */
    private final Handler handler = new Handler();
    /**
     * Kept as one instance so handler.removeCallbacks can cancel an already scheduled timer tick
     * before a new recording restarts the chain.
     */
    private final Runnable recordTimerRunnable = this::startRecordTimerUpdater;
    private VoiceMailSendActivity view;
    /**
     * Seconds shown by the record timer; reset to 0 on each recording START and increased once per
     * tick.
     */
    private int timerCounter = 0;
    private StreamPlayer mediaPlayer;
    private VoiceMail voiceMail;
    private MediaMicRecorder recorder;
    /**
     * Set only by stopRecord from the recorder that was running and cleared by removeRecordedFile;
     * playback and sending read it.
     */
    private File recordedFile;
    private ChipsContactMXAdapter chipsAdapter;
    /**
     * Recipient used by sendVoiceMail; filled from the sender in reply mode or by
     * setForwardRecipient, and cleared in forward mode.
     */
    private ContactMX replyContact;
    private boolean isRecording = false;
    /**
     * Set from outside; it only affects which idle icon setIsPlayRecordedTrack shows.
     */
    private boolean hasRecord = false;

    public VoiceMailSendController(VoiceMailSendActivity view, VoiceMail voiceMail) {
        this.view = view;
        this.voiceMail = voiceMail;
        // Registers for app-wide messages so update can close the screen on logout.
        AppContext.getObservable().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only LOGOUT is acted on; other messages fall through and are ignored.
        switch ((ControllerObservable.Message) data) {
            case LOGOUT:
                view.finish();
                break;
        }
    }

    public boolean isPlaying() {
        boolean isPlaying = false;
        // Any exception from the player's state query is logged and reported as not playing.
        try {
            isPlaying = mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (Exception e) {
            Logger.warning(getClass(), e.getMessage());
        }
        return isPlaying;
    }

    public void stopPlayingTrack() {
    }

    public void startRecord() {
        // No recording starts while a phone line session exists or a call is active; the tap is
        // silently ignored.
        if (PhoneLineManager.getInstance().getSessionCount() != 0 || CallStateReceiver.isCallActive()) {
            return;
        } else {
            stopPlayingTrack();
            stopRecordedTrack(); //clear playing track if it in process
            // A null recorder means no recording is running, so this call starts one; otherwise it
            // acts as a stop.
            if (recorder == null) {
                recorder = new MediaMicRecorder("rawData") {

                    @Override
                    public void onAmplitudeChanged(int amplitudeLevel) {
                        // Amplitude callbacks are handed to the UI thread before the meter is
                        // changed.
                        view.runOnUiThread(() -> {
                            view.voiceMailTrackRecord.setProgress(amplitudeLevel);
                        });
                    }

                    @Override
                    public void onStateChanged(RecorderState state) {
                        if (view == null) {
                            return;
                        }
                        switch (state) {
                            case START:
                                timerCounter = 0;
                                setRecordTimerValue(0);
                                setIsPlayRecordedTrack(false);
                                setIsRecording(true);
                                // Cancels any tick still pending from an earlier recording so only
                                // one timer chain runs; the direct call then shows 0 and schedules
                                // the next tick.
                                handler.removeCallbacks(recordTimerRunnable);
                                startRecordTimerUpdater();
                                break;
                            // An error also closes and clears the recorder; both ends clear the
                            // flag and the meter. recordedFile is taken only in stopRecord.
                            case ERROR:
                                if (VoiceMailSendController.this.recorder != null) {
                                    VoiceMailSendController.this.recorder.close();
                                    VoiceMailSendController.this.recorder = null;
                                }
                            case COMPLETE:
                                setIsRecording(false);
                                view.voiceMailTrackRecord.setProgress(0);
                                break;
                        }
                    }


                };
                recorder.startRecording();
            } else {
                stopRecord();
            }
        }
    }

    public void stopRecord() {
        // The meter reset and play icon are posted to the UI thread, so stopRecord can be called
        // from any thread.
        view.runOnUiThread(() -> {
            view.voiceMailTrackRecord.setProgress(0);
            view.voiceMailRecord.setImageResource(R.drawable.ic_voicemail_play);
        });
        // Without a running recorder recordedFile keeps its earlier value, so calling this again,
        // as playback and sending do, does not lose the last take.
        if (recorder != null) {
            // stopRecording may report ERROR, which clears the field, so a local copy is used.
            MediaMicRecorder stopping = recorder;
            stopping.stopRecording();
            recordedFile = stopping.getWaveFile();
            stopping.close();
            recorder = null;
        }
    }

    public void playRecordedTrack() {
        // Ends any running recording first, which also stores the newest take in recordedFile.
        stopRecord(); // stop recording if recorder still running
        // A live player means playback is active, so this call turns it off instead of starting
        // another.
        if (mediaPlayer != null) {
            stopRecordedTrack(); // stop current playing track
        } else {
            if (recordedFile != null) {
                try {
                    mediaPlayer = new StreamPlayer(recordedFile, false) {
                        @Override
                        public void onError() {
                            // An error only shows a dialog; the player stays set until
                            // stopRecordedTrack runs.
                            view.runOnUiThread(() -> new Dialog(view, R.string.message_info, R.string.media_play_error).show());
                        }

                        @Override
                        public void onCompletion() {
                            stopRecordedTrack();
                        }
                    };
                    // The stop icon is set before playback starts; startPlayProgressUpdater then
                    // shows the remaining time each second while the player reports it is playing.
                    setIsPlayRecordedTrack(true);
                    mediaPlayer.start();
                    startPlayProgressUpdater();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public synchronized void stopRecordedTrack() {
        // All work is posted to the UI thread, so the release happens after this method returns;
        // the timer is left at the full duration, which setRecordTimerValue marks with a minus
        // sign when nonzero because recording is off.
        view.runOnUiThread(() -> {
            setIsPlayRecordedTrack(false);
            if (mediaPlayer != null) {
                setRecordTimerValue(mediaPlayer.getDuration());
                if (isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        });
    }

    public void removeRecordedFile() {
        stopRecordedTrack();
        setRecordTimerValue(0);
        if (recordedFile != null) {
            // The file is deleted from disk and the reference dropped, so playback and sending
            // find nothing to use afterwards.
            recordedFile.delete();
            recordedFile = null;
        }
    }

    public void startRecordTimerUpdater() {
        // The next tick is scheduled only while a recorder exists, so clearing it in stopRecord or
        // on ERROR ends the chain after one last display.
        if (recorder != null) {
            handler.postDelayed(recordTimerRunnable, DateTimeUtils.SECOND_IN_MILLIS);
        }
        // Shows the counter before raising it: the START call shows 0, the tick a second later
        // shows 1, and so on.
        setRecordTimerValue(timerCounter);
        timerCounter++;
    }


    public void sendVoiceMail(VoiceMail oldVoiceMail) {
        // Stops any recording so the latest take is in recordedFile before it is checked.
        stopRecord();
        // A new message or reply needs a recorded file; forward mode may send without one and
        // reuse the original message's media.
        if (recordedFile == null && view.getRecordMode() != VoiceMailSendActivity.RecordMode.FORWARD ) {
            new Dialog(view, R.string.message_info, R.string.file_not_recorded).show();
            return;
        }
        if (replyContact == null) {
            new Dialog(view, R.string.message_info, R.string.contact_not_selected).show();
            return;
        }
        String phoneNumber = replyContact.getBusinessPhone();

        // A contact without a business phone cancels sending without showing a dialog.
        if (StringUtils.isEmpty(phoneNumber)) {
            return;
        }
        // A fresh message is built; only forward mode keeps the original media ID, while type,
        // privacy, urgency and comment always come from the passed message.
        VoiceMail voiceMail = new VoiceMail();
        if(view.getRecordMode()==VoiceMailSendActivity.RecordMode.FORWARD){
            voiceMail.setMediaId(oldVoiceMail.getMediaId());
        }
        voiceMail.setMediaType(oldVoiceMail.getMediaType());
        voiceMail.setToNumber(phoneNumber);
        voiceMail.setPrivate(oldVoiceMail.isPrivate());
        voiceMail.setUrgent(oldVoiceMail.isUrgent());
        voiceMail.setComment(oldVoiceMail.getComment());

        // While sending, the level-meter bar shows encoding progress against the sample count,
        // then upload progress against the chunk count.
        new VoiceMailUploader(voiceMail) {
            @Override
            public void onChunkLoaded(int chunkNumber) {
                view.runOnUiThread(() -> view.voiceMailTrackRecord.setProgress(chunkNumber));
            }

            @Override
            public void onSampleEncoded(int samplesCount, int currentSample) {
                view.runOnUiThread(() -> {
                    view.voiceMailTrackRecord.setMax(samplesCount);
                    view.voiceMailTrackRecord.setProgress(currentSample);
                });
            }

            @Override
            public void onComplete(File resampledFile) {
                // The resampled copy is deleted here; for a forward sent without a file this
                // argument is null.
                if(resampledFile!=null) {
                    resampledFile.delete();
                }
                view.runOnUiThread(() -> {
                    view.voiceMailTrackRecord.setMax(MAX_LEVEL_METER);
                    // After a finished upload the local recording is deleted and the screen
                    // closes.
                    removeRecordedFile();
                    view.finish();
                });
            }

            @Override
            public void onReady(VoiceMailUploader uploader, int totalChunks) {
                view.runOnUiThread(() -> view.voiceMailTrackRecord.setMax(totalChunks));
                // Uploading starts as soon as encoding reports the chunk total.
                uploader.upload();
            }

            @Override
            public void onError() {
                // On failure only the bar maximum is restored; the recording is kept so sending
                // can be tried again.
                view.runOnUiThread(() -> view.voiceMailTrackRecord.setMax(MAX_LEVEL_METER));
            }
        }.prepare(recordedFile,view.getRecordMode()==VoiceMailSendActivity.RecordMode.FORWARD );
    }

    /**
     * Sets string visual representation of the digital value.
     *
     * @param value a passed integer value from recorder container.
     */
    public void setRecordTimerValue(int value) {
        String timerText = DateTimeUtils.getTimeDurationString(value);
        // Outside recording a nonzero value gets a leading minus, as used for remaining or total
        // playback time; while recording, and for 0, the plain duration is shown.
        if (!isRecording && value != 0) {
            timerText = "-" + timerText;
        }
        view.voiceMailRecordTimer.setText(timerText);
    }

    /**
     * Sets media player icon state in the active or static mode as per condition.
     *
     * @param isPlay a boolean media player state.
     */
    public void setIsPlayRecordedTrack(boolean isPlay) {
        int icon;
        // The stop icon shows while recording or playing; when idle the play icon shows if
        // hasRecord is set, otherwise the record icon.
        if (!isRecording && !isPlay) {
            if (hasRecord) {
                icon = R.drawable.ic_voicemail_play;
            } else {
                icon = R.drawable.ic_voicemail_record_greeting;
            }
        } else {
            icon = R.drawable.ic_voicemail_stop;
        }
        view.voiceMailRecord.setImageResource(icon);
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isHasRecord() {
        return hasRecord;
    }

    public void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
    }

    /**
     * Sets boolean recording timer state flag and corresponding UI resources.
     *
     * @param isRecording a boolean recording timer state.
     */
    public void setIsRecording(boolean isRecording) {
        this.isRecording = isRecording;
        // Only the true case changes the icon; clearing the flag leaves the icon for
        // setIsPlayRecordedTrack or stopRecord to set.
        if (isRecording) {
            view.voiceMailRecord.setImageResource(R.drawable.ic_voicemail_stop);
        }
    }

    /**
     * Updates the remaining playback time every second while the recorded track is playing.
     * Resets the player icon when there is no media player.
     */
    public void startPlayProgressUpdater() {
        if (mediaPlayer == null) {
            setIsPlayRecordedTrack(false);
            return;
        }
        // When the player exists but is not playing, no tick is scheduled and the icon is left as
        // it is.
        if (isPlaying()) {
            // The display shows the remaining time, e.g. duration 30 and position 12 give
            // 18 seconds. Rescheduling ends once playback stops or the player is cleared.
            int mediaPos = mediaPlayer.getCurrentPosition();
            setRecordTimerValue(mediaPlayer.getDuration() - mediaPos);
            handler.postDelayed(() -> startPlayProgressUpdater(), DateTimeUtils.SECOND_IN_MILLIS);
        }
    }

    public void setChipsAdapter(List<ContactMX> contactMXList, VoiceMail voiceMail) {
        // In reply mode the recipient is the contact whose business phone matches the original
        // sender's number; with no match no chip is added and replyContact keeps its value.
        if (view.getRecordMode() == VoiceMailSendActivity.RecordMode.REPLY && view.recordRecipients != null) {
            ContactMX contactMX = LocalDataProvider.getInstance().getContactMXDao().findByBusinessPhone(voiceMail.getFromNumber());
            if (contactMX != null) {
                replyContact = contactMX;
                view.recordRecipients.appendChip(replyContact.getDisplayName(),
                        replyContact.providePresenceResource(), replyContact.getId(), true);
            }
        } else if (view.getRecordMode() == VoiceMailSendActivity.RecordMode.FORWARD){
            // Forward mode starts without a recipient until setForwardRecipient chooses one.
            replyContact = null;

        }
    }


    public void setForwardRecipient(ContactMX selection) {
        Logger.info(getClass(),"SELECTION::: "+selection.getDisplayName());
        // Existing chips are removed so exactly one recipient is shown and stored.
        view.recordRecipients.clear();
        view.recordRecipients.appendChip(selection.getDisplayName(),
                selection.providePresenceResource(), selection.getId(), true);
        replyContact = selection;
    }


}
