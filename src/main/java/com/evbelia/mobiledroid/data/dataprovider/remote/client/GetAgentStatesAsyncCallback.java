/*
 * Declares no methods of its own; it only marks this callback as a separate AsyncCallback type.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client;

public interface GetAgentStatesAsyncCallback<AgentStateResponsePacket> extends  AsyncCallback  {


}
