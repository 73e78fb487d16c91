/*
 * Builds the request that clears one connection by wrapping the ConnectionId's fields in a
 * connectionToBeCleared element in the ECMA-323 edition 4 namespace.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.xmlpull.v1.XmlSerializer;

public class ClearConnectionRequestPacket extends CstaRequestPacket
{
    public ClearConnectionRequestPacket(ConnectionId connectionId)
    {
        super(CstaSchema.CLEAR_CONNECTION_QNAME);

        _connectionId = connectionId;
    }

    @Override
    public void writeContent(XmlSerializer xmlSerializer) throws Exception
    {
        xmlSerializer.startTag("http://www.ecma-international.org/standards/ecma-323/csta/ed4", "connectionToBeCleared");

        // Only the non-null id fields are written; see ConnectionId.writeContent.
        _connectionId.writeContent(xmlSerializer);

        xmlSerializer.endTag("http://www.ecma-international.org/standards/ecma-323/csta/ed4", "connectionToBeCleared");
    }

    /**
     * Tells the caller which packet class to expect as the reply.
     */
    @Override
    public Class<?> getResponsePacketClass()
    {
        return ClearConnectionResponsePacket.class;
    }

    private ConnectionId _connectionId;
}
