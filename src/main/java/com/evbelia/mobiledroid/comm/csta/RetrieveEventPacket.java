/*
 * Parses a retrieveEvent into the retrieved connection and the retrieving device, following the
 * structure in the comment below. Each is built by a try-create factory from its own child
 * element.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

/**
 * <retrieveEvent> 
 * 	<retrievedConnection> 
 * 		<callID/> 
 * 		<deviceID/> 
 * 	</retrievedConnection> 
 * 	<retrievingDevice> 
 * 		<deviceID/> 
 * 	</retrievingDevice> 
 * </retrieveEvent> 
 *
 */
public class RetrieveEventPacket extends CstaEventPacket
{
	private ConnectionId _retrieveConnectionId;
	private DeviceId _retrieveDevice;
	
	public RetrieveEventPacket(Element e){
		super(e);
		// The child names are the same as in RetrievedEventPacket, and only the outer event
		// element differs.
		_retrieveConnectionId = ConnectionId.tryCreateConnectionId(XmlUtils.getSingleElement(e, "retrievedConnection"));
		_retrieveDevice = DeviceId.tryCreateDeviceId(XmlUtils.getSingleElement(e, "retrievingDevice"));
	}
	
	public ConnectionId getRetrieveConnectionId(){
		return _retrieveConnectionId;
	}
	
	public DeviceId getRetrieveDevice(){
		return _retrieveDevice;
	}
}
