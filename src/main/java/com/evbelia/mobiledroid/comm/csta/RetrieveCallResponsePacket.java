/*
 * Wraps the reply to a retrieve-call request and reads nothing beyond what the base response class
 * takes.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.w3c.dom.Element;

public class RetrieveCallResponsePacket extends CstaResponsePacket {
	  public RetrieveCallResponsePacket(Element e)
	    {
	        super(e);
	    }
}
