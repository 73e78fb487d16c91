/*
 * Deprecated callback for background-mode requests that discards every outcome (success, server
 * error or transport failure), so passing it to setBackgroundMode amounts to fire-and-forget.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client.impl;

import com.evbelia.mobiledroid.comm.csta.BackgroundModeResponsePacket;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.BackgroundModeAsyncCallback;

@Deprecated
public class BackgroundModeAsyncCallbackImpl
        implements BackgroundModeAsyncCallback {
    @Override
    public void onSuccess(BackgroundModeResponsePacket cstaPacket) {
        // Do nothing
    }

    @Override
    public void onFailure(CSTAErrorEventPacket packet) {
        // Do nothing
    }

    @Override
    public void onFailure(Throwable caught) {
        // Do nothing
    }
}
