package com.evbelia.mobiledroid.view.activities.calls.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.calls.CallController;
import com.evbelia.mobiledroid.data.adapters.PhoneLineSessionAdapter;
import com.evbelia.mobiledroid.model.CallInfo;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;
import com.evbelia.mobiledroid.mvvm.call.CallUtils;
import com.evbelia.mobiledroid.view.activities.BaseActivity;

/**
 * In-call screen: the list of call lines, the control panel of the line on view and the DTMF
 * keypad. The line comes from the "CALL_INFO" extra; without it the line already on view, or the
 * active one, is shown. CallController keeps the screen in step with PhoneLineManager.
 */
public class CallActivity extends BaseActivity {

    public RecyclerView phoneLineSessionList;
    public TableLayout dialPadPhoneLineLayout;
    /**
     * From the "BACKGROUND_MODE_CALL" extra: the call started while the app was in the background,
     * so the app goes back there when the call ends.
     */
    public boolean isBackgroundCall = false;

    private FrameLayout phoneLineSessionControl;
    private PhoneLineSessionAdapter adapter;
    private CallController controller;
    private PowerManager.WakeLock proximityWakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);

        phoneLineSessionList = findViewById(R.id.phone_line_session_list);
        phoneLineSessionList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PhoneLineSessionAdapter(this);
        phoneLineSessionList.setAdapter(adapter);

        phoneLineSessionControl = findViewById(R.id.phone_line_session_control);

        dialPadPhoneLineLayout = findViewById(R.id.dial_pad_phone_line_layout);
        dialPadPhoneLineLayout.setVisibility(View.GONE);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null && powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            proximityWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, getClass().getName());
        }

        controller = new CallController(this);
        controller.setAdapterActionListener(adapter);
        controller.initDialPadButton(null);

        showCall(getIntent());
        proximitySetUp();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showCall(intent);
    }

    /**
     * An intent from the incoming call notification's answer action answers the call first.
     */
    private void showCall(Intent intent) {
        isBackgroundCall = intent.getBooleanExtra(BACKGROUND_MODE_CALL, false);
        CallInfo callInfo = intent.getParcelableExtra(CALL_INFO);

        if (callInfo != null) {
            if (intent.getBooleanExtra(ANSWER_INCOMING_CALL_FROM_NOTIFICATION, false)) {
                intent.removeExtra(ANSWER_INCOMING_CALL_FROM_NOTIFICATION);
                CallUtils.cancelIncomingCallNotification(callInfo.getPhoneLineId());
                CallUtils.answerCall(callInfo.getPhoneLineId());
            }
            controller.updateCallInfo(callInfo);
            controller.createPhoneLineSession(callInfo);
            return;
        }

        PhoneLineId lineId = CallController.currentViewLine != null
                ? CallController.currentViewLine : PhoneLineManager.getInstance().getActiveLine();
        PhoneLineSession session = PhoneLineManager.getInstance().getPhoneLine(lineId);
        if (session == null || session.getView() == null) {
            finish();
            return;
        }
        CallController.currentViewLine = session.getPhoneLineId();
        setPhoneLineSessionControlView(session.getView());
        if (session.getController() != null) {
            session.getController().updateControlPanel();
        }
        updateAdapter();
    }

    public void updateAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the control panel of one line in place of the one shown before.
     */
    public void setPhoneLineSessionControlView(View view) {
        if (view == null || view.getParent() == phoneLineSessionControl) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        phoneLineSessionControl.removeAllViews();
        phoneLineSessionControl.addView(view);
    }

    /**
     * While the keypad is hidden the phone is held to the ear, so the proximity sensor may turn
     * the screen off; with the keypad on screen it may not.
     */
    public void proximitySetUp() {
        if (proximityWakeLock == null) {
            return;
        }
        if (dialPadPhoneLineLayout.getVisibility() == View.VISIBLE) {
            if (proximityWakeLock.isHeld()) {
                proximityWakeLock.release();
            }
        } else if (!proximityWakeLock.isHeld()) {
            proximityWakeLock.acquire();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (proximityWakeLock != null && proximityWakeLock.isHeld()) {
            proximityWakeLock.release();
        }
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
    }
}
