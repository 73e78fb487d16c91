/*
 * Builds a background-mode request whose body is the text "true" or "false", and names
 * BackgroundModeResponsePacket for its reply.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.xmlpull.v1.XmlSerializer;

public class BackgroundModeRequestPacket extends CstaRequestPacket
{
	private boolean enabled;

	public BackgroundModeRequestPacket(boolean enabled)
	{
		super(CstaSchema.BACKGROUND_MODE_REQUEST_QNAME);
		this.enabled = enabled;
	}

	@Override
	public void writeContent(XmlSerializer serializer)
			throws Exception
	{
		// The flag is written as the element's text, not as an attribute.
		serializer.text(Boolean.toString(enabled));
	}

  @Override
  public Class<?> getResponsePacketClass()
  {
		return (BackgroundModeResponsePacket.class);
  }
}
