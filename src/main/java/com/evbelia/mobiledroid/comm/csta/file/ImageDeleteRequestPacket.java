/*
 * Request packet for the file-delete operation, sent under FILE_DELETE_REQUEST_QNAME; its reply is
 * parsed as a plain CstaResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.file;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class ImageDeleteRequestPacket extends CstaRequestPacket
{
    @Override
    public Class<?> getResponsePacketClass()
    {
        return CstaResponsePacket.class;
    }


    public ImageDeleteRequestPacket()
    {
        super(CstaSchema.FILE_DELETE_REQUEST_QNAME);
    }


    /**
     * Adds no attributes or child elements to the request element.
     */
    @Override
    public void writeContent(XmlSerializer s)
            throws Exception
    {
    }
}
