/*
 * A request with no fields of its own. It keeps the inherited content writing and the null reply
 * class from CstaRequestPacket.
 */
package com.evbelia.mobiledroid.comm.csta;

/**
 *
 * <?xml version="1.0"?>
 * <GetSessionsRequest
 * xmlns="http://www.ecma-international.org/standards/ecma-323/csta/ed4"
 * >
 * </GetSessionsRequest>
 *
 */
public class GetSessionsRequestPacket extends CstaRequestPacket {

    public GetSessionsRequestPacket() {
        super(CstaSchema.GET_SESSIONS);
    }
}
