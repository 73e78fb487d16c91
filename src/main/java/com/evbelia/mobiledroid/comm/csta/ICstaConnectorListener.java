/*
 * Callbacks a CSTA connector user implements, on top of IConnectorListener, to be told about
 * packets received and sent.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.comm.IConnectorListener;

/**
 * Callback interface for CSTA protocol client.
 *
 */
public interface ICstaConnectorListener extends IConnectorListener {
    public void onPacketReceived(CstaPacket packet);

    public void onPacketSent(CstaPacket packet);
}
