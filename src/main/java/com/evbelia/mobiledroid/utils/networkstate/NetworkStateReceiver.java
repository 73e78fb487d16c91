/*
 * Turns connectivity broadcasts into networkAvailable or networkUnavailable calls on registered
 * listeners, judging each broadcast by NetworkUtils.hasInternetConnection and remembering the last
 * state.
 */
package com.evbelia.mobiledroid.utils.networkstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evbelia.mobiledroid.utils.NetworkUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Connectivity receiver: each listener hears when the network comes up or goes down. Repeated
 * broadcasts with the same state are not passed on.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners during a callback without breaking
     * the loop; a listener added twice is called twice.
     */
    private final List<NetworkStateReceiverListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Null until the first broadcast, so the first one always notifies; after that only a change
     * does, so down, down, up gives one networkUnavailable and one networkAvailable.
     */
    private Boolean connected = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = NetworkUtils.hasInternetConnection(context);
        if (connected != null && connected == isConnected) {
            return;
        }
        connected = isConnected;
        for (NetworkStateReceiverListener listener : listeners) {
            if (isConnected) {
                listener.networkAvailable();
            } else {
                listener.networkUnavailable();
            }
        }
    }

    public void addListener(NetworkStateReceiverListener listener) {
        listeners.add(listener);
    }

    public void removeListener(NetworkStateReceiverListener listener) {
        listeners.remove(listener);
    }
}
