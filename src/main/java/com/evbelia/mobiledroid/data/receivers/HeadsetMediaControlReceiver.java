/*
 * Answers or ends a call when the headset's media button is pressed. On a key-down of play, pause,
 * play/pause, next or previous, it answers the line from getLastPhoneLine: it cancels that line's
 * incoming-call notification and opens the call screen. If there is no such line but a line is
 * active, it hangs up the active line instead. Any media-button intent that holds a key event ends
 * in abortBroadcast, so key-ups and other keys are also consumed without any action.
 */
package com.evbelia.mobiledroid.data.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;
import com.evbelia.mobiledroid.mvvm.call.CallUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;

public class HeadsetMediaControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug(getClass(), "Headset action:" + action);
        if (!Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return;
        }
        int keycode;
        // Only key-down is acted on, so one press and release gives one answer or hang-up, not
        // two.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            keycode = event.getKeyCode();

            Logger.debug(getClass(), "Headset code: " + keycode);

            if (keycode == KeyEvent.KEYCODE_MEDIA_PAUSE ||
                    keycode == KeyEvent.KEYCODE_MEDIA_PLAY ||
                    keycode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                    keycode == KeyEvent.KEYCODE_MEDIA_NEXT ||
                    keycode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) { //cases where we should process the click event

                Logger.debug(getClass(), "Headset handling line");

                // Answering takes priority; hang-up is tried only when there is no last line to
                // answer.
                PhoneLineId newLine = PhoneLineManager.getInstance().getLastPhoneLine();
                if (newLine != null) {
                    Logger.debug(getClass(), "initiate answer");
                    CallUtils.cancelIncomingCallNotification(newLine);
                    CallUtils.answer(newLine, RemoteDataProvider.getInstance().getPhoneCallDataProvider());
                    // The session is looked up by the same id that was just answered, to pass its
                    // call info to the call screen.
                    PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLine(newLine);
                    CallUtils.startCallActivity(context, phoneLineSession.getCallInfo(), false);
                } else if (PhoneLineManager.getInstance().hasAnyActiveLine()) {
                    PhoneLineId pLine = PhoneLineManager.getInstance().getActiveLine();
                    RemoteDataProvider.getInstance().getPhoneCallDataProvider().hangUp(pLine);
                }
            }

        }
        // Stops lower-priority receivers of an ordered broadcast from getting the event; reached
        // for key-ups and unhandled keys as well.
        abortBroadcast();
    }
}
