/*
 * Builds a CSTA request asking the server to park a call. writeContent wraps the connection
 * identifier's own XML inside a parking element in the ECMA-323 namespace, and the reply is mapped
 * to ParkCallResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.parkcalls;

import com.evbelia.mobiledroid.comm.csta.ConnectionId;
import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class ParkCallRequestPacket extends CstaRequestPacket
{
    private ConnectionId connectionId;

    public ParkCallRequestPacket( ConnectionId connectionId )
    {
        super( CstaSchema.PARK_CALL_QNAME );
        this.connectionId = connectionId;
    }

    @Override
    public void writeContent( XmlSerializer s ) throws Exception
    {
        // The start and end tags must use the same namespace and name so that the element closes
        // correctly.
        s.startTag( "http://www.ecma-international.org/standards/ecma-323/csta/ed4", "parking" );
        connectionId.writeContent( s );
        s.endTag( "http://www.ecma-international.org/standards/ecma-323/csta/ed4", "parking" );
    }

    @Override
    public Class<?> getResponsePacketClass()
    {
        return ParkCallResponsePacket.class;
    }
}
