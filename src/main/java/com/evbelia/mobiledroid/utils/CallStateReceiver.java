/*
 * Receives phone call state broadcasts and handles them on a background handler thread, one
 * message at a time. The "state" extra chooses the action. Ringing notifies the controllers and
 * plays a notification ring when any line is active. Off-hook notifies the controllers and, for
 * the DEVICE assign type, puts the currently viewed established line on hold remotely. Idle, under
 * the same conditions, may re-enable the Bluetooth headset after a 2 s wait and then retrieves
 * that line, so hold and retrieve pair up around a cellular call. isCallActive asks
 * TelephonyManager directly, and both callback classes only log results.
 */
package com.evbelia.mobiledroid.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.controller.calls.CallController;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.AssignDeviceType;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;
import com.evbelia.mobiledroid.utils.logger.Logger;

public class CallStateReceiver extends BroadcastReceiver {

    /**
     * Created on the first accepted broadcast of this instance and reused afterwards.
     */
    private Handler callStateHandler;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(getClass(), "RRRR CallStateReceiver onReceive");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
        	// Broadcasts carrying an "app_name" extra are dropped before any handler is created or
        	// message sent.
        	if (intent.hasExtra("app_name")) {
        		return;
        	}

            if (callStateHandler == null) {
                HandlerThread thread = new HandlerThread(getClass().getName());
                thread.start();
                Looper looper = thread.getLooper();
                callStateHandler = new Handler(looper) {
                    @Override
                    public void handleMessage(Message msg) {
                        // Checked per message, so call states that arrive before a communication
                        // manager exists are discarded, not deferred.
                        if (RemoteDataProvider.getInstance().getCommunicationManager() == null) {
                            return;
                        }
                        // The key matches the value of TelephonyManager.EXTRA_STATE; the three
                        // independent ifs below compare against distinct state strings, so one at
                        // most runs.
                        String extras = msg.getData().getString("state");
                        if (extras.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                            Logger.info(CallStateReceiver.class, "Call ringing event");
                            AppContext.getObservable().notifyControllers(ControllerObservable.Message.GSM_STATE_RINGING);

                            // The notify ring plays only while at least one phone line is active.
                            if( PhoneLineManager.getInstance().hasAnyActiveLine() ){
                                new Ringer(AppContext.getAppContext(), Ringer.RingerMode.GSM_NOTIFY_RING).ring();
                            }
                        }

                        if (extras.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                            Logger.info(CallStateReceiver.class,
                                    "Call hang up event");
                            AppContext.getObservable().notifyControllers(ControllerObservable.Message.GSM_STATE_PICK_UP);
                            // Hold is requested only when the device is assigned as DEVICE; other
                            // assign types just get the notification.
                            if (RemoteDataProvider.getInstance()
                                    .getCommunicationManager().getAssignDeviceType() == AssignDeviceType.DEVICE) {
                                // The static field is read once into a local for the checks and
                                // read again when building the hold request.
                                PhoneLineId phoneLineIdOnHold = CallController.currentViewLine;
                                if (phoneLineIdOnHold != null) {
                                    PhoneLineSession session = PhoneLineManager.getInstance().getPhoneLine(phoneLineIdOnHold);
                                    // Only a line in LINE_ESTABLISHED is put on hold; lines in any
                                    // other status are left alone.
                                    if (session != null && session.getPhoneLineStatus() ==
                                            PhoneLineSession.PhoneLineStatus.LINE_ESTABLISHED) {
                                        RemoteDataProvider.getInstance().getPhoneCallDataProvider()
                                                .holdCall(CallController.currentViewLine, new HoldCallAsyncCallback());
                                    }
                                }
                            }
                        }

                        if (extras.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                            Logger
                                    .info(CallStateReceiver.class,  "Call pick up event");
                            if (RemoteDataProvider.getInstance()
                                    .getCommunicationManager().getAssignDeviceType() == AssignDeviceType.DEVICE) {
                                PhoneLineId phoneLineIdOnHold = CallController.currentViewLine;
                                if (phoneLineIdOnHold != null) {
                                    PhoneLineSession session = PhoneLineManager.getInstance().getPhoneLine(phoneLineIdOnHold);
                                    if (session != null && session.getPhoneLineStatus() ==
                                            PhoneLineSession.PhoneLineStatus.LINE_ESTABLISHED) {
                                        // The 2000 ms sleep blocks this handler thread and delays
                                        // the retrieve below; enableHeadset itself returns early
                                        // if no BluetoothBroadcastReceiver has been constructed.
                                        if(BluetoothBroadcastReceiver.isHeadsetConnected()) {
                                            try {
                                                Thread.sleep(2000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            BluetoothBroadcastReceiver.enableHeadset();
                                        }
                                        // Retrieve is requested whether or not the headset branch
                                        // ran.
                                        RemoteDataProvider.getInstance().getPhoneCallDataProvider()
                                                .retrieveCall(CallController.currentViewLine, new RetrieveCallAsyncCallback());
                                    }
                                }
                            }
                        }
                    }
                };
            }

            // The broadcast's extras Bundle is passed as the message data without copying.
            Message msg = new Message();
            msg.setData(bundle);
            callStateHandler.sendMessage(msg);
        }

    }

    /**
     * Returns true for both ringing and off-hook, and reads the state synchronously on the
     * caller's thread.
     */
    public static boolean isCallActive() {
        TelephonyManager telephonyManager =
                (TelephonyManager) AppContext.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);

        int state = telephonyManager.getCallState();
        Logger.info(CallStateReceiver.class,
        		"Call state: "+state);
        // 0 - idle, 1 - ringing, 2 - offhook
        return state != TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * Outcomes are only logged; nothing is retried or fed back to the phone line state.
     */
    class RetrieveCallAsyncCallback implements AsyncCallback<CstaPacket> {
        @Override
        public void onSuccess(CstaPacket result) {
            Logger.info(getClass(), "onSuccess");
        }

        @Override
        public void onFailure(CSTAErrorEventPacket cstaErrorPacket) {
            Logger
                    .error(getClass().getName(), "onFailure. Error message:%s", cstaErrorPacket.getErrorMessage());
        }

        @Override
        public void onFailure(Throwable caught) {
            Logger.warning(getClass().getName(),
                    "onFailure(Throwable caught)", caught);
        }
    }

    /**
     * Same logging-only handling as RetrieveCallAsyncCallback, used for hold requests.
     */
    class HoldCallAsyncCallback implements AsyncCallback<CstaPacket> {
        @Override
        public void onSuccess(CstaPacket result) {
            Logger.info(getClass(), "onSuccess");
        }

        @Override
        public void onFailure(CSTAErrorEventPacket cstaErrorPacket) {
            Logger
                    .error(getClass().getName(), "onFailure. Error message:%s", cstaErrorPacket.getErrorMessage());
        }

        @Override
        public void onFailure(Throwable caught) {
            Logger.warning(getClass().getName(),
                    "onFailure(Throwable caught)", caught);
        }
    }
}
