package com.evbelia.mobiledroid.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evbelia.mobiledroid.comm.CommunicationManager;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.model.AssignDeviceType;
import com.evbelia.mobiledroid.utils.logger.Logger;

/**
 * Wi-Fi and connectivity changes while connected to MX. The phone handling mode depends on the
 * network in use (CommunicationManager.getAssignDeviceType), so it is applied again when a change
 * moves the device between DEVICE and ADDRESS.
 */
public class DeviceBroadcastReceiver extends BroadcastReceiver {

    private AssignDeviceType lastDeviceType = getCommunicationManager().getAssignDeviceType();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(getClass(), "Device network state changed: " + intent.getAction());
        AssignDeviceType deviceType = getCommunicationManager().getAssignDeviceType();
        boolean changed = deviceType != lastDeviceType;
        lastDeviceType = deviceType;
        if (changed && getCommunicationManager().hasCstaConnection()) {
            RemoteDataProvider.getInstance().getAccountDataProvider().setPhoneHandlingMode(null, false);
        }
    }

    private static CommunicationManager getCommunicationManager() {
        return RemoteDataProvider.getInstance().getCommunicationManager();
    }
}
