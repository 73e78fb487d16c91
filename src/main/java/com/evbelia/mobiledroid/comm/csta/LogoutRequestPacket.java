/*
 * Logout request packet with no content beyond its element name.
 */
package com.evbelia.mobiledroid.comm.csta;

public class LogoutRequestPacket extends CstaPacket {

    public LogoutRequestPacket() {
        super(CstaSchema.LOGOUT_REQUEST_QNAME);
    }
}
