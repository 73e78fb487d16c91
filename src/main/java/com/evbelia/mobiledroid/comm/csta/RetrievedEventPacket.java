/*
 * Parses a retrievedEvent, as in the sample below, into the retrieved connection and the
 * retrieving device. In the sample, the callID and deviceID of retrievedConnection form the
 * connection, and the deviceID of retrievingDevice forms the device.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

/*
<retrievedEvent monitorCrossRefID='00-00-00-22-03-a1-b2-0d' eventClass='callControl' eventType='retrievedEvent'>
	<retrievedConnection>
		<callID>7b410a7b9dc01000-00000225</callID>
		<deviceID>1019</deviceID>
	</retrievedConnection>
	<retrievingDevice>
		<deviceID>1019</deviceID>
	</retrievingDevice>
</retrievedEvent>
*/
public class RetrievedEventPacket extends CstaEventPacket{
	private ConnectionId _retrievedConnectionId;
	private DeviceId _retrievingDevice;
	public RetrievedEventPacket(Element e){
		super(e);
		// Both children are looked up directly under the event element, and the monitorCrossRefID
		// and event attributes are left to the base class.
		_retrievedConnectionId = ConnectionId.tryCreateConnectionId(XmlUtils.getSingleElement(e, "retrievedConnection"));
		_retrievingDevice = DeviceId.tryCreateDeviceId(XmlUtils.getSingleElement(e, "retrievingDevice"));
	}
	
	public ConnectionId getRetrievedConnectionId(){
		return _retrievedConnectionId;
	}
	
	public DeviceId getRetrievingDevice(){
		return _retrievingDevice;
	}
}
