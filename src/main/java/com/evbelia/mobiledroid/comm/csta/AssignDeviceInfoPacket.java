/*
 * Parses a received device assignment: the deviceID child text and an optional type attribute
 * mapped to AssignDeviceType.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.model.AssignDeviceType;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class AssignDeviceInfoPacket extends CstaPacket
{
	private String deviceId;
	private AssignDeviceType assignType;

	public AssignDeviceInfoPacket(Element ele)
	{
		super(ele);

		deviceId = XmlUtils.getSingleElementText(ele, "deviceID");

		String assignTypeStr = ele.getAttribute("type");

		// A blank type leaves assignType null. valueOf is case-sensitive and throws
		// IllegalArgumentException for an unknown name.
		if (!StringUtils.isBlank(assignTypeStr))
			assignType = AssignDeviceType.valueOf(assignTypeStr);
	}

	public String getDeviceId()
	{
		return deviceId;
	}

	public AssignDeviceType getAssignType()
	{
		return assignType;
	}
 }
