/*
 * Parses a transfer event. After the base event parsing, the constructor looks up four child
 * elements: the primary and secondary old calls, and the transferring and transferred-to devices.
 * It converts each one with the matching tryCreate factory. The results are stored once and are
 * only read back through the getters.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class TransferedEventPacket extends CstaEventPacket {
	
	private ConnectionId _primaryOldCallConnectionId;
	private ConnectionId _secondaryOldCallConnectionId;
	private DeviceId _transferringDevice;
	private DeviceId _transferredToDevice;
	
	public TransferedEventPacket(Element dom) {
		super(dom);
		
		// Each lookup is independent, so an absent element does not stop the remaining ones from
		// being read.
		this._primaryOldCallConnectionId = ConnectionId.tryCreateConnectionId(
				XmlUtils.getSingleElement(dom, "primaryOldCall"));
		this._secondaryOldCallConnectionId = ConnectionId.tryCreateConnectionId(
				XmlUtils.getSingleElement(dom, "secondaryOldCall"));
		this._transferringDevice = DeviceId.tryCreateDeviceId(
				XmlUtils.getSingleElement(dom, "transferringDevice"));
		this._transferredToDevice = DeviceId.tryCreateDeviceId(
				XmlUtils.getSingleElement(dom, "transferredToDevice"));
	}

	public ConnectionId getPrimaryOldCallConnectionId() {
		return _primaryOldCallConnectionId;
	}

	public ConnectionId getSecondaryOldCallConnectionId() {
		return _secondaryOldCallConnectionId;
	}

	public DeviceId getTransferringDevice() {
		return _transferringDevice;
	}

	public DeviceId getTransferredToDevice() {
		return _transferredToDevice;
	}

}
