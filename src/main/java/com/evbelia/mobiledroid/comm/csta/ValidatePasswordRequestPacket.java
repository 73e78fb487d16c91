package com.evbelia.mobiledroid.comm.csta;

import org.xmlpull.v1.XmlSerializer;

/**
 *
 * This class creates the following xml document:
 * <code>
 *	<?xml version="1.0" encoding="UTF-8"?>
 *	<GenericRequest>
 *	    <messageId>5604</messageId>
 *	    <method>validate_password</method>
 *	    <param>
 *	       <password>12345</password>
 *	    </param>
 *	</GenericRequest>
 * </code>
 *
 */

public class ValidatePasswordRequestPacket extends CstaRequestPacket{

	private String _password;

	/**
	 * The password is kept as given and sent as element text.
	 */
	public ValidatePasswordRequestPacket(String password){
		super(CstaSchema.VALIDATE_PASSWORD_QNAME);
		this._password = password;
	}

	@Override
	public void writeContent(XmlSerializer serializer) throws Exception {
		serializer.startTag("", "password");
		// The serializer escapes markup characters in text, so characters such as < or & do not
		// break the document.
		serializer.text(_password);
		serializer.endTag("", "password");
	}

	@Override
	public Class<?> getResponsePacketClass() {
		// The reply to this request is parsed as ValidatePasswordResponsePacket.
		return ValidatePasswordResponsePacket.class;
	}

}
