/*
 * Event listener for connection lifecycle steps: connecting, connected, failed with a
 * CommunicationException, disconnecting and disconnected.
 */
package com.evbelia.mobiledroid.comm;

import java.util.EventListener;

public interface IConnectorListener extends EventListener
{
	void onConnecting();
	void onConnected();
	void onFailedToConnect(CommunicationException e);
	void onDisconnecting();
	void onDisconnected();
}
