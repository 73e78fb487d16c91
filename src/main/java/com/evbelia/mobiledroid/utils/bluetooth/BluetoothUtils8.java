/*
 * Tracks Bluetooth SCO audio for the app and judges whether a paired audio device could be used.
 * setContext must run first, since it fetches the audio service and default adapter that the other
 * methods read. register hooks a receiver onto SCO state broadcasts; it keeps a connected flag,
 * which isBluetoothOn reports, and forwards each raw state to the listener if one is set.
 * canBluetooth scans bonded devices for an audio-capable class and also requires SCO to be
 * available off-call. unregister should pair with register.
 */
package com.evbelia.mobiledroid.utils.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.evbelia.mobiledroid.utils.logger.Logger;

public class BluetoothUtils8 extends BluetoothManager {

    private AudioManager audioManager;
    private boolean isBluetoothConnected = false;
    /**
     * Only SCO connected and disconnected change the flag; other states, or the -1 default when
     * the extra is missing, leave it as it was but are still passed on to the listener.
     */
    private BroadcastReceiver mediaStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.info(getClass(), ">>> BT SCO state changed !!! ");
            if (AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                Logger.info(getClass(), "BT SCO state changed : " + state + " target is " + targetBt);
                if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                    isBluetoothConnected = true;
                } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED){
                    isBluetoothConnected = false;
                }
                Logger.info(getClass(), "BT SCO state changed result: " + isBluetoothConnected);
                if (btChangesListener != null) {
                    btChangesListener.onBluetoothStateChanged(state);
                }
            }
        }
    };
    /**
     * Only read for logging here; nothing in this class assigns it.
     */
    private boolean targetBt = false;
    /**
     * Stays null if no adapter exists or the lookup throws, and every method that reads it checks
     * for null first.
     */
    protected BluetoothAdapter bluetoothAdapter;

    public void setContext(Context context) {
        // The inherited context is read right after this call, so the super call must come first.
        super.setContext(context);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // Keeps an adapter that was already set, so repeated calls don't fetch it again.
        if (bluetoothAdapter == null) {
            try {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            } catch (RuntimeException e) {
                Logger.warning(getClass().getName(), "Cant get default bluetooth adapter ", e);
            }

        }
    }

    /**
     * Returns false with no adapter. It checks paired devices, not live connections, and stops at
     * the first one with a render service or a hands-free, wearable headset or car audio class.
     * For example, an enabled adapter with a paired car kit but SCO unavailable off-call gives
     * false.
     */
    public boolean canBluetooth() {
        if (bluetoothAdapter == null) {
            return false;
        }
        boolean headSetConnected = false;
        if (bluetoothAdapter.isEnabled()) {
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                BluetoothClass bluetoothClass = device.getBluetoothClass();
                // Devices that report no class can't be judged and are skipped.
                if (bluetoothClass == null) {
                    continue;
                }
                int deviceClass = bluetoothClass.getDeviceClass();
                if (bluetoothClass.hasService(BluetoothClass.Service.RENDER) || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE
                        || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET
                        || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO) {
                    headSetConnected = true;
                    break;
                }
            }
        }
        boolean result = headSetConnected && audioManager.isBluetoothScoAvailableOffCall();
        Logger.info(getClass(), "Can I do BT ? " + result);
        return result;
    }

    public boolean isBluetoothOn() {
        return isBluetoothConnected;
    }

    public void setBluetoothOn(boolean enable) {
    }

    public void register() {
        try {
            Logger.info(getClass(), "Register BT media receiver");
            // Failures, such as a null context, are logged rather than thrown, leaving the flag
            // unchanged until a later broadcast arrives.
            context.registerReceiver(mediaStateReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED));
        } catch (Exception e) {
            Logger.warning(getClass().getName(), "Failed to register media state receiver", e);
        }
    }

    public void unregister() {
        try {
            Logger.info(getClass(), "Unregister BT media receiver");
            // Android throws IllegalArgumentException if the receiver was never registered; it is
            // caught and logged here.
            context.unregisterReceiver(mediaStateReceiver);
        } catch (Exception e) {
            Logger.warning(getClass().getName(), "Failed to unregister media state receiver", e);
        }
    }

    @Override
    public boolean isBTHeadsetConnected() {
        // Same test as canBluetooth, so a bonded but currently disconnected headset still counts.
        return canBluetooth();
    }
}
