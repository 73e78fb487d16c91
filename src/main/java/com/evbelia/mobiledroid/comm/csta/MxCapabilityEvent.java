package com.evbelia.mobiledroid.comm.csta;

import org.w3c.dom.Element;

// Description:
//
// MX capabilities event; only the "sms" attribute is read here.

public class MxCapabilityEvent extends CstaEventPacket
{
    private boolean smsAvailable;

    public MxCapabilityEvent(Element e)
    {
        super(e);
        // An absent attribute or any value other than "true" (any letter case) gives false, so SMS
        // counts as unavailable.
        smsAvailable = Boolean.parseBoolean(e.getAttribute("sms"));
    }

    public boolean isSmsAvailable()
    {
        return smsAvailable;
    }
}
