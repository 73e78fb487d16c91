/*
 * Reports a headset as connected only when an adapter exists and the system says the headset
 * profile is currently connected.
 */
package com.evbelia.mobiledroid.utils.bluetooth;

import android.bluetooth.BluetoothProfile;

public class BluetoothUtils14 extends BluetoothUtils8 {

    @Override
    public boolean isBTHeadsetConnected() {
        return bluetoothAdapter != null && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
    }
}
