package com.evbelia.mobiledroid.data.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.utils.logger.Logger;

/**
 * Tells the controllers when a wired headset is plugged in or pulled out (for example, voicemail
 * playback pauses when it is pulled out). The sticky broadcast delivered at registration only
 * reports the current state and is ignored.
 */
public class HeadSetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) || isInitialStickyBroadcast()) {
            return;
        }
        int state = intent.getIntExtra("state", -1);
        Logger.debug(getClass(), "Headset plug state: " + state);
        if (state == 1) {
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.HEADSET_CONNECTOR_PLUGGED);
        } else if (state == 0) {
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.HEADSET_CONNECTOR_UNPLUGGED);
        }
    }
}
