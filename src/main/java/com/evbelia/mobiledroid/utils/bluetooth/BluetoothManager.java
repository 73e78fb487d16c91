/*
 * Abstract base for Bluetooth headset control: the context set through setContext is shared with
 * subclasses, which implement the checks, the on/off switch and register/unregister;
 * btChangesListener is not set here, so it is left to them.
 */
package com.evbelia.mobiledroid.utils.bluetooth;

import android.content.Context;

/**
 * Bluetooth headset handling; one subclass per API level.
 */
public abstract class BluetoothManager {

    public interface BluetoothChangesListener {
        void onBluetoothStateChanged(int state);
    }

    protected Context context;
    protected BluetoothChangesListener btChangesListener;

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract boolean canBluetooth();

    public abstract boolean isBluetoothOn();

    public abstract void setBluetoothOn(boolean enable);

    public abstract void register();

    public abstract void unregister();

    public abstract boolean isBTHeadsetConnected();
}
