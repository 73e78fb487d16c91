/*
 * Builds an outgoing assign-device request in phone mode that names a SIP account as the device,
 * with the assignment type as a lowercase attribute.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.model.AssignDeviceType;

import org.xmlpull.v1.XmlSerializer;

public class AssignDeviceRequestPacket extends CstaPacket
{
	private String sipAccountId;
	private AssignDeviceType assignType;

	public AssignDeviceRequestPacket(String sipAccountId, AssignDeviceType assignType)
	{
		super(CstaSchema.ASSIGN_DEVICE_REQUEST_QNAME);

		this.sipAccountId = sipAccountId;
		this.assignType = assignType;
	}

	@Override
	public void writeContent(XmlSerializer serializer)
			throws Exception
	{
		// The root "mode" attribute has to come before the deviceID child tag is opened.
		serializer.attribute("", "mode", "phone");
		serializer.startTag("", "deviceID");
		// Lowercases the enum constant name, for example a constant named SOFTPHONE becomes
		// "softphone".
		serializer.attribute("", "type", assignType.name().toLowerCase());
		serializer.text(sipAccountId);
		serializer.endTag("", "deviceID");
	}
}
