package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

/**
 *
 * This class parse the following xml document:
 * <code>
 * 	<methodResponse>
 * 		<messageId>5604</messageId>
 *  	<param>
 *  		<reason>NewPasswordIsContainsMiscondunct</reason>
 *  		<reasonValue>Badparadotdot</reasonValue>
 *  	</param>
 * 	</methodResponse>
 * </code>
 *
 */

public class ValidatePasswordResponsePacket extends CstaResponsePacket {
	
//	Error code: "" or NewPasswordIsWeak => valid password
//				any other reason => invalid password
	private String reason;
	private String reasonValue;

	public ValidatePasswordResponsePacket(Element dom) {
		super(dom);
		Element errorCodeElement = XmlUtils.getSingleElement(dom, "reason");
		// A missing reason element becomes "". That counts as valid in isValid().
		reason = (errorCodeElement != null) ? errorCodeElement.getTextContent() : "";
		errorCodeElement = XmlUtils.getSingleElement(dom, "reasonValue");
		// A missing reasonValue becomes "", so this getter never returns null.
		reasonValue = (errorCodeElement != null) ? errorCodeElement.getTextContent() : "";;
	}

	public String getReasonValue() {
		return reasonValue;
	}

	public String getReason() {
		return reason;
	}

	/**
	 * The comparison is exact and case-sensitive. For example, "newpasswordisweak" counts as
	 * invalid.
	 */
	public boolean isValid() {
		return reason.equals("") || reason.equals("NewPasswordIsWeak");
	}
}
