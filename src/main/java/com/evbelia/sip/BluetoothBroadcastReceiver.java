package com.evbelia.sip;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * Initializes the bluetooth adapter and receives bluetooth SCO audio state events.
 */
public class BluetoothBroadcastReceiver extends BroadcastReceiver {
    private Handler bluetoothBroadcastHandler;
    /**
     * Static, so it is shared by all receiver instances. It is written on the handler thread and
     * read by isHeadsetConnected.
     */
    private static boolean headsetConnected = false;
    protected static BluetoothAdapter bluetoothAdapter = null;

    public BluetoothBroadcastReceiver() {
        // The adapter is fetched once per process and shared. It stays null if getDefaultAdapter
        // throws.
        if (bluetoothAdapter == null) {
            try {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (bluetoothBroadcastHandler == null) {
            HandlerThread myHandlerThread = new HandlerThread(this.getClass().getName());
            myHandlerThread.start();
            Looper looper = myHandlerThread.getLooper();
            bluetoothBroadcastHandler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    Bundle b = msg.getData();
                    // Other actions are ignored. SCO states other than connected or disconnected
                    // leave the flag unchanged, including the -1 used when the extra is missing.
                    if (b.getString("BROADCAST_ACTION").equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
                        int scoAudioState = b.getInt(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                        if (scoAudioState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                            headsetConnected = true;
                        } else if (scoAudioState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                            headsetConnected = false;
                        }
                    }
                }
            };
        }
        Message msg = new Message();
        Bundle extras = intent.getExtras();
        // The action travels inside the extras bundle, because the handler only receives the
        // message data.
        extras.putString("BROADCAST_ACTION", action);
        msg.setData(extras);
        bluetoothBroadcastHandler.sendMessage(msg);
    }

    /**
     * Use this to check if the headset is already connected.
     *
     * @return boolean true if there's a connected voice interface
     */
    private static boolean isVoiceConnected() {
        // Defaults to false, so a failed profile query counts as not connected. Only
        // STATE_DISCONNECTED counts as not connected; connecting and disconnecting count as connected.
        boolean isConnected = false;
        try {
            isConnected = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET)
                    != BluetoothAdapter.STATE_DISCONNECTED;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isConnected;
    }

    /**
     * Check if headset is connected.
     *
     * @return true if the headset profile is connected or SCO audio was reported as connected
     */
    public static boolean isHeadsetConnected() {
        // True if either the headset profile or the last SCO broadcast reports a connection.
        return isVoiceConnected() || headsetConnected;
    }
}
