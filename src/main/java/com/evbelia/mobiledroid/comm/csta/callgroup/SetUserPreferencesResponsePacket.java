/*
 * Wraps the server's reply to a set-user-preferences request, reading nothing beyond what
 * CstaPacket itself keeps.
 */
package com.evbelia.mobiledroid.comm.csta.callgroup;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;

import org.w3c.dom.Element;

public class SetUserPreferencesResponsePacket extends CstaPacket
{
    public SetUserPreferencesResponsePacket(Element xml)
    {
        super(xml);
    }
}
