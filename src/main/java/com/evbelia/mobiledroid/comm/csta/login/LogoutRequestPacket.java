package com.evbelia.mobiledroid.comm.csta.login;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

/**
 * The Logout Request Packet provides Java representation for the CSTA logout request packet.
 */
public class LogoutRequestPacket extends CstaPacket
{
    /**
     * Adds no fields or content of its own; the request is identified by its qualified name.
     */
    public LogoutRequestPacket()
    {
        super( CstaSchema.LOGOUT_REQUEST_QNAME );
    }
}
