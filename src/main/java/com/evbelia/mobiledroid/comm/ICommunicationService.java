/*
 * Declares the connection service contract: connect with a ConnectionInfo, query connected,
 * connecting or interrupted state, shut down streams with or without auto-reconnect, and send a
 * CstaPacket whose response is delivered to an AsyncCallback.
 */
package com.evbelia.mobiledroid.comm;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.CallAsyncCallback;

public interface ICommunicationService
{
	boolean connect(ConnectionInfo connectionInfo);
	boolean isConnected();
	boolean isConnecting();
	boolean isInterrupted();
	ConnectionInfo getConnectionInfo();
	void shutdownStreams(boolean enableAutoReconnect);
	void sendPacket(CstaPacket packet, AsyncCallback responseCallback);
	CallAsyncCallback getCallAsyncCallback();
}
