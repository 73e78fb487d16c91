/*
 * Lets the user record a voice mail and send it, in a plain, reply or forward mode. onCreate reads
 * a VoiceMail from the launching intent and wires the record, delete, urgent, private and send
 * controls. Those controls either change that one VoiceMail object or call the
 * VoiceMailSendController, which is created after the listeners and handles recording, playback,
 * the recipient chips and sending. The mode comes from an optional intent extra and is exposed
 * through getRecordMode(). In forward mode the recipients label opens the address book picker, and
 * its chosen contact comes back through onActivityResult.
 */
package com.evbelia.mobiledroid.view.activities.voicemail.voicemailsend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.Compatibility;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.voicemail.VoiceMailSendController;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.activities.contacts.addressbookpicker.AddressBookPickerActivity;
import com.evbelia.mobiledroid.view.components.chips.ChipsView;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.fa.IconDrawable;
import com.evbelia.mobiledroid.view.components.material.views.ButtonFloat;
import com.evbelia.mobiledroid.view.components.material.views.switchbutton.SwitchButton;

import java.util.ArrayList;

public class VoiceMailSendActivity extends BaseActivity {
    public ChipsView recordRecipients;
    public ImageButton voiceMailRecord;
    public ProgressBar voiceMailTrackRecord;
    public TextView voiceMailRecordTimer;

    private VoiceMailSendController controller;

    private EditText voiceMailComment;
    private ImageButton voiceMailRecordDelete;
    /**
     * Stays NONE unless the intent carries a RECORD_MODE extra; read through getRecordMode().
     */
    private RecordMode recordMode = RecordMode.NONE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_mail_send);

        // The intent must carry extras with a VOICE_MAIL entry. This one instance is shared by the
        // switches, the send button and the controller, so all their edits land on the same object
        // that gets sent.
        VoiceMail voiceMail = (VoiceMail) getIntent().getExtras().get("VOICE_MAIL");

        recordRecipients = (ChipsView) findViewById(R.id.voice_mail_record_to_recipients);
        // Recipients are not edited here; the controller fills the chips through setChipsAdapter
        // in reply and forward mode.
        recordRecipients.setEnabled(false);

        voiceMailComment = (EditText) findViewById(R.id.voice_mail_send_comment);
        if (Compatibility.isCompatibleMX(7)) {
            voiceMailComment.setVisibility(View.VISIBLE);
        }

        voiceMailRecord = (ImageButton) findViewById(R.id.voice_mail_record);
        // The listeners can use controller even though it is assigned further down, because clicks
        // only arrive after onCreate returns. While recording, the tap sets the has-record flag
        // and still goes on to startRecord(). With a record and no recording in progress, it plays
        // the track and returns early. Otherwise it starts a new recording.
        voiceMailRecord.setOnClickListener((view) -> {
            if (controller.isRecording()) {
                controller.setHasRecord(true);
            } else if (controller.isHasRecord()) {
                controller.playRecordedTrack();
                return;
            }
            controller.startRecord();
        });

        voiceMailRecordDelete = (ImageButton) findViewById(R.id.voice_mail_record_delete);
        // Deletes the recorded file and clears both flags, so the next tap on the record button
        // starts a fresh recording instead of playing back.
        voiceMailRecordDelete.setOnClickListener((view) -> {
            controller.removeRecordedFile();
            controller.setHasRecord(false);
            controller.setIsRecording(false);

        });

        voiceMailTrackRecord = (ProgressBar) findViewById(R.id.voice_mail_track_record);
        voiceMailRecordTimer = (TextView) findViewById(R.id.voice_mail_record_timer);

        SwitchButton voiceMailUrgentCheck = (SwitchButton) findViewById(R.id.voice_mail_record_urgent_check);
        SwitchButton voiceMailPrivateCheck = (SwitchButton) findViewById(R.id.voice_mail_record_private_check);

        // Urgent and private exclude each other. Checking one unchecks the other, which runs that
        // switch's listener with false and clears its flag on the VoiceMail. Because that call
        // passes false, the chain stops there.
        voiceMailUrgentCheck.setOnCheckedChangeListener((buttonView, checked) -> {
            voiceMail.setUrgent(checked);
            if (checked) {
                voiceMailPrivateCheck.setChecked(false);
            }
        });
        voiceMailPrivateCheck.setOnCheckedChangeListener((buttonView, checked) -> {
            voiceMail.setPrivate(checked);
            if (checked) {
                voiceMailUrgentCheck.setChecked(false);
            }
        });

        ButtonFloat sendButton = (ButtonFloat) findViewById(R.id.voice_mail_send);
        sendButton.setDrawableIcon(new IconDrawable(this, FontIcons.IC_SEND)
                .sizeRes(R.dimen.icon_size_medium)
                .colorRes(R.color.primary_color));
        // The comment text is copied into the VoiceMail only at send time, so edits up to the tap
        // are included.
        sendButton.setOnClickListener((view) -> {
            voiceMail.setComment(voiceMailComment.getText().toString());
            controller.sendVoiceMail(voiceMail);
        });

        controller = new VoiceMailSendController(VoiceMailSendActivity.this, voiceMail);

        // Without this extra the chips adapter and toolbar title are left unset. Any value other
        // than REPLY, NONE included, takes the forward branch.
        if (getIntent().hasExtra("RECORD_MODE")) {
            recordMode = (RecordMode) getIntent().getExtras().get("RECORD_MODE");
            controller.setChipsAdapter(null, voiceMail);

            if (recordMode == RecordMode.REPLY) {
                initToolbarTitleAndArrow(R.string.voice_mail_reply_title, true);
                recordMode = RecordMode.REPLY;
            } else {
                initToolbarTitleAndArrow(R.string.voice_mail_forward_title, true);
                recordMode = RecordMode.FORWARD;

                TextView label = (TextView) findViewById(R.id.voice_mail_record_to_recipients_label);
                // Opens the picker in single-selection mode. The request code ties the result to
                // the check in onActivityResult.
                label.setOnClickListener((view) -> {
                    Intent intent = new Intent(AppContext.getAppContext(), AddressBookPickerActivity.class);
                    intent.putExtra("ACTION_NAME", R.string.fax_action_send);
                    intent.putExtra("PICKER_TYPE", "ONE_SELECTION");
                    startActivityForResult(intent, AddressBookPickerActivity.ADDRESS_BOOK_PICKER_REQUEST_CODE);
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AddressBookPickerActivity.ADDRESS_BOOK_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            // Only the first contact is used as the forward recipient, and an empty list leaves
            // the recipient unchanged.
            ArrayList<ContactMX> contacts = (ArrayList<ContactMX>) data.getSerializableExtra("CONTACT_MX_LIST");
            if (!contacts.isEmpty()) {
                controller.setForwardRecipient(contacts.get(0));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field after destroy() keeps a repeated onDestroy from destroying the
        // controller twice.
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
    }

    public RecordMode getRecordMode() {
        return recordMode;
    }

    public enum RecordMode {
        NONE, REPLY, FORWARD
    }
}
