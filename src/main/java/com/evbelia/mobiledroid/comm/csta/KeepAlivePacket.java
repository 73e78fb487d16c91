/*
 * A content-free packet named by the keepalive request QName.
 */
package com.evbelia.mobiledroid.comm.csta;

public class KeepAlivePacket extends CstaPacket {
    public KeepAlivePacket() {
        super(CstaSchema.KEEPALIVE_REQUEST_QNAME);
    }
}
