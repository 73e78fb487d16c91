/*
 * Shows the incoming-call screen for one phone line session held by PhoneLineManager, and lets the
 * user answer or send the call to voicemail through two buttons, a GlowPadView or the back key.
 * onCreate reads the intent extras, builds the views and closes early when the line no longer has
 * an alerting call. Otherwise it creates the controller and passes the launch intent to
 * onNewIntent, which binds the controller to the line id and fills in the caller name and number.
 * Button taps and pad drags both go to padTrigger, which acts on the session, marks it
 * LINE_PROCESSED when it exists and calls finish. finish mutes the ringtone and, when the last
 * line is another delivered incoming call, launches this screen for that line instead of closing.
 */
package com.evbelia.mobiledroid.view.activities.calls.incomingcallnotification;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.calls.IncomingCallNotificationController;
import com.evbelia.mobiledroid.model.CallDirection;
import com.evbelia.mobiledroid.model.CallInfo;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;
import com.evbelia.mobiledroid.mvvm.call.CallUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.extensions.CommonExtensionsKt;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.notification.NotificationActivity;
import com.evbelia.mobiledroid.view.components.ActionSheet;
import com.evbelia.mobiledroid.view.components.incallselector.GlowPadView;

/**
 * Activity for displaying incoming call notification from <code>PhoneLineManager</code>
 */
public class IncomingCallNotificationActivity extends NotificationActivity {

    /**
     * Because this is true, onCreate always applies the window flags, so the screen shows over the
     * lock screen, dismisses the keyguard and turns the display on.
     */
    private static final boolean TEST_MODE = true;

    /**
     * Created only after the line checks in onCreate pass and cleared in onDestroy, so
     * onNewIntent, onKeyDown and padTrigger each treat null as "nothing to act on" and close.
     */
    private IncomingCallNotificationController controller;

    private TextView incomingCallDisplayName;
    private TextView incomingCallDisplayNumber;
    /**
     * Built in code and added to the glowPadArea container rather than inflated from the layout.
     */
    private GlowPadView lockerWidget;
    /**
     * Read from the BACKGROUND_MODE_CALL extra and passed to startCallActivity when a call is
     * answered.
     */
    private boolean isBackgroundCall = false;

    /**
     * True whenever the intent has a HAS_LINE_EXCEED extra, whatever its value. It skips the
     * alerting-call checks in onCreate and lets onNewIntent fall back to the session carried in
     * the intent.
     */
    private boolean hasLineExceed = false;

    public boolean isBackgroundCall() {
        return this.isBackgroundCall;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TEST_MODE) {
            // The mask and the flags are the same three bits, so they are switched on and the
            // other window flags stay as they were.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }


        Bundle bundle = this.getIntent().getExtras();
        // A missing extras bundle counts as a foreground call.
        this.isBackgroundCall = bundle != null &&
                bundle.getBoolean("BACKGROUND_MODE_CALL", false);
        Logger.debug(this.getClass(), "isBackgroundCall: " + this.isBackgroundCall);
        this.hasLineExceed = getIntent().hasExtra("HAS_LINE_EXCEED");
        this.setContentView(R.layout.incoming_call_notification_activity);

        Button answerButton = (Button) this.findViewById(R.id.incomingCallAnswerButton);
        answerButton.setEnabled(true);
        // Both buttons feed the same trigger listener as the glow pad, so every answer or hang-up
        // path runs the same code.
        answerButton.setOnClickListener(((view) -> this.padTrigger.onTrigger(view, GlowPadView.TriggerAction.ANSWER_CALL)));

        Button hangupButton = (Button) this.findViewById(R.id.incomingCallHangupButton);
        hangupButton.setEnabled(true);
        hangupButton.setOnClickListener(((view) -> this.padTrigger.onTrigger(view, GlowPadView.TriggerAction.HANG_UP_CALL)));


        this.incomingCallDisplayName = (TextView) this.findViewById(R.id.incomingCallDisplayName);
        this.incomingCallDisplayNumber = (TextView) this.findViewById(R.id.incomingCallDisplayNumber);

        ViewGroup layout = this.findViewById(R.id.glowPadArea);

        this.lockerWidget = new GlowPadView(this.getApplicationContext());
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutparams.gravity = Gravity.CENTER;
        this.lockerWidget.setLayoutParams(layoutparams);
        layout.addView(this.lockerWidget);
        this.lockerWidget.setVisibility(View.VISIBLE);
        // The view is reset before the listener is attached, so no trigger reaches padTrigger
        // during setup.
        this.lockerWidget.resetView();
        this.lockerWidget.setOnTriggerListener(this.padTrigger);

        //  Проверка на количество звонков
        if (this.getIntent().hasExtra("PHONE_LINE_ID") && !this.hasLineExceed) {
            PhoneLineId phoneLineId = (PhoneLineId) this.getIntent().getExtras().get("PHONE_LINE_ID");
            if (phoneLineId != null) {
                int sessionCount = PhoneLineManager.getInstance().getSessionCount();
                Logger.info(this.getClass(), "LINE STATE: " + sessionCount);
                // The screen closes if any of these holds: the manager has no alerting call for
                // this line, no sessions exist at all, or the line is gone, was answered on the
                // assigned device, or is no longer LINE_DELIVERED. For example, a line in any
                // status other than LINE_DELIVERED closes the screen even if sessionCount is 1.
                if (!PhoneLineManager.getInstance().hasAlertIncomingCall(phoneLineId) ||
                        sessionCount == 0 ||
                        this.shouldBeTerminatedDueToAnsweringFromAnotherDevice(phoneLineId)) {
                    // The guard avoids a second finish call, which runs the overridden finish
                    // logic again, including a possible relaunch.
                    if (!this.isFinishing()) {
                        Logger.debug(this.getClass(), "TOTO 178");
                        this.finish();        // Завершение активити
                    }
                    // Returning here leaves controller null, so the later lifecycle and key
                    // handlers close the screen instead of acting on a line.
                    return;
                }
            }
        }

        this.controller = new IncomingCallNotificationController(this);
        Logger.debug(this.getClass(), "TOTO onCreate() phoneLineId: " + this.controller.getPhoneLineId());

        // The launch intent goes through the same path as later intents. This must follow the
        // controller assignment, because onNewIntent finishes the activity when controller is
        // null.
        this.onNewIntent(this.getIntent());
    }

    /**
     * Returns true when the session is missing, was answered from the assigned device, or has left
     * LINE_DELIVERED.
     */
    private boolean shouldBeTerminatedDueToAnsweringFromAnotherDevice(PhoneLineId phoneLineId) {
        PhoneLineSession phoneLine = PhoneLineManager.getInstance().getPhoneLine(phoneLineId);
        if (phoneLine == null)
            return true;
        Logger.debug(this.getClass(), "TOTO shouldBeTerminatedDueToAnsweringFromAnotherDevice phoneLineStatus: " + phoneLine.getPhoneLineStatus());
        // Keep the notification only while the call is still delivered and not answered on the assigned device
        return !(!phoneLine.isAnsweredFromAssignedDevice() && phoneLine.getPhoneLineStatus() == PhoneLineSession.PhoneLineStatus.LINE_DELIVERED);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(this.getClass(), "TOTO onNewIntent()");

        // Intents without a line id change nothing on screen.
        if (!intent.hasExtra("PHONE_LINE_ID")) {
            Logger.info(this.getClass(), "onWindowFocusChanged - IGNORE update");
            return;
        }

        if (this.controller == null) {
            Logger.debug(this.getClass(), "TOTO 203");
            this.finish();
            return;
        }

        PhoneLineId phoneLineId = (PhoneLineId) intent.getExtras().get("PHONE_LINE_ID");
        // A repeated intent for the line already shown returns here, so the caller fields are not
        // filled in a second time.
        if (this.controller.getPhoneLineId() != null && this.controller.getPhoneLineId().equals(phoneLineId))
            return;

        this.controller.setPhoneLineId(phoneLineId);

        // The answer target is disabled when the line has no session or a GSM call is active.
        if (PhoneLineManager.getInstance().getPhoneLine(this.controller.getPhoneLineId()) == null
                || AppContext.isGSMCallActive()) {
            this.lockerWidget.setEnableTarget(R.drawable.incoming_call_answer, false);
        }

        PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLine(this.controller.getPhoneLineId());
        if (phoneLineSession == null) {
            // Without a live session the screen closes, except in line-exceed mode. That mode uses
            // the session stored in the intent passed here.
            if (!this.hasLineExceed) {
                Logger.debug(this.getClass(), "TOTO 223");
                this.finish();
                return;
            }
            // In line-exceed mode the session comes from the PHONE_LINE_SESSION extra. If that
            // extra is also absent, the next check returns and the name and number fields stay
            // unfilled.
            phoneLineSession = (PhoneLineSession) intent.getExtras().get("PHONE_LINE_SESSION");
        }

        if(phoneLineSession == null)
            return;

        // setUnwrapped is called in every telecom mode except SYSTEM_MANAGED.
        if (!UserSettings.getInstance().telecomMode.equals(UserSettings.TelecomMode.SYSTEM_MANAGED))
            phoneLineSession.setUnwrapped();

        CallInfo call = phoneLineSession.getCallInfo();
        String userName = call.getUserName();
        // A name equal to the extension is cleared so the number is not shown twice. For example,
        // name "101" with extension "101" leaves the name line blank and the number line showing
        // "101".
        if (userName.equals(call.getExtension()))
            userName = "";

        // The voicemail-transfer target is disabled on every update that reaches this point.
        this.lockerWidget.setEnableTarget(R.drawable.incoming_call_transfer_vm, false);

        // With name "Desk" and group "Sales" the label becomes "Desk (Sales)". If the name was
        // cleared above, the label becomes " (Sales)".
        if (CommonExtensionsKt.isVoicemailShouldGetHided(phoneLineSession) && CommonExtensionsKt.isGroup(phoneLineSession.getCallInfo()))
            userName += " (" + call.getGroupName() + ")";
        ActionSheet.hide();

        this.incomingCallDisplayName.setText(userName);
        this.incomingCallDisplayNumber.setText(call.getExtension());

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(this.getClass(), "TOTO onDestroy()");
        // Destroying and nulling the controller makes later trigger, back-key or intent callbacks
        // close the screen instead of using it.
        if (this.controller != null) {
            this.controller.destroy();
            this.controller = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back sends the call to voicemail and marks the line processed before the default back
        // handling runs. The event is always reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.controller != null) {
                PhoneLineSession phoneLine = PhoneLineManager.getInstance().getPhoneLine(this.controller.getPhoneLineId());
                this.controller.transferToVoiceMail(phoneLine);
                if (phoneLine != null)
                    phoneLine.setPhoneLineStatus(PhoneLineSession.PhoneLineStatus.LINE_PROCESSED);
            }
            super.onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Muting comes first, so the ringtone stops even when this screen is replaced by a new
        // incoming-call screen below.
        if (this.controller != null)
            this.controller.muteRingtone();

        PhoneLineId lastPhoneLine = PhoneLineManager.getInstance().getLastPhoneLine(true);

        if (lastPhoneLine != null) {
            PhoneLineSession line = PhoneLineManager.getInstance().getPhoneLine(lastPhoneLine);
            // A last-line id with no session behind it closes the screen directly.
            if (line == null) {
                Logger.debug(this.getClass(), "TOTO 302");
                super.finish();
                return;
            }
            // A pending incoming call on the last line relaunches the notification screen, and
            // this activity is not finished. Callers therefore set LINE_PROCESSED on the line they
            // handled before calling finish; otherwise that line could still match here and the
            // screen would stay open for it.
            if (line.getPhoneLineStatus() == PhoneLineSession.PhoneLineStatus.LINE_DELIVERED &&             // Проверка мы вызываем или нам звонят
                    line.getCallDirection() == CallDirection.INCOMING_CALL) {                   // Новый звонок
                CallUtils.startIncomingCallNotificationActivity(lastPhoneLine);
                return;
            }
        }
        Logger.info(this.getClass(), "Destroy incoming call activity: " + lastPhoneLine);
        Logger.debug(this.getClass(), "TOTO 314");
        super.finish();
    }

    public boolean isLineExceed() {
        return this.hasLineExceed;
    }

    /**
     * Public so the buttons and the glow pad share one listener. Only onTrigger acts; the grab,
     * release and animation callbacks are left empty.
     */
    public final GlowPadView.OnTriggerListener padTrigger = new GlowPadView.OnTriggerListener() {

        @Override
        public void onGrabbed(final View view, int arg1) {
        }

        @Override
        public void onReleased(final View view, int arg1) {
        }

        @Override
        public void onGrabbedStateChange(final View view, int arg1) {
        }

        @Override
        public void onFinishFinalAnimation() {
        }

        @Override
        public void onTrigger(final View view, final GlowPadView.TriggerAction action) {
            // Without a controller or a bound line id there is no call to act on, so the screen
            // only closes.
            if (controller == null || controller.getPhoneLineId() == null) {
                Logger.debug(getClass(), "TOTO 64");
                finish();
                return;
            }

            PhoneLineSession phoneLine = PhoneLineManager.getInstance().getPhoneLine(controller.getPhoneLineId());

            switch (action) {
                case HANG_UP_CALL:
                    // Hang-up does not end the call here; it sends it to voicemail through the
                    // controller.
                    controller.transferToVoiceMail(phoneLine);
                    break;
                case ANSWER_CALL:                   // Выполнение действий по ответу
                    // The call notification is cancelled before the controller answers.
                    CallUtils.cancelIncomingCallNotification(controller.getPhoneLineId());
                    controller.answerCall();
                    break;
                default:
                    break;
            }

            Logger.info(getClass(), "Trigger call action: " + action);

            if (phoneLine != null) {
                phoneLine.setPhoneLineStatus(PhoneLineSession.PhoneLineStatus.LINE_PROCESSED);
                // The call screen opens for ANSWER_CALL and TRANSFER_TO_VOICE_MAIL, while
                // HANG_UP_CALL only closes this screen. When the session is null, no status change
                // and no call screen happen.
                if (action == GlowPadView.TriggerAction.ANSWER_CALL ||
                        action == GlowPadView.TriggerAction.TRANSFER_TO_VOICE_MAIL) {
                    CallUtils.startCallActivity(IncomingCallNotificationActivity.this, phoneLine.getCallInfo(), isBackgroundCall);
                }


            }
            Logger.debug(getClass(), "TOTO 94");
            // Every trigger ends in finish, which may relaunch this screen for another delivered
            // incoming line.
            finish();
        }
    };

}
