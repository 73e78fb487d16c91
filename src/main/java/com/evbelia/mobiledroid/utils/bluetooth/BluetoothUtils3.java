/*
 * Inert implementation: every query returns false and every setter or registration call does
 * nothing, so callers can use it without checking for Bluetooth support.
 */
package com.evbelia.mobiledroid.utils.bluetooth;

import android.content.Context;

public class BluetoothUtils3 extends BluetoothManager {
    @Override
    public void setContext(Context context) {

    }

    @Override
    public boolean canBluetooth() {
        return false;
    }

    @Override
    public boolean isBluetoothOn() {
        return false;
    }

    @Override
    public void setBluetoothOn(boolean enable) {

    }

    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }

    @Override
    public boolean isBTHeadsetConnected() {
        return false;
    }
}
