/*
 * Reply to an image upload request; the constructor passes the element to the base response packet
 * and reads nothing more.
 */
package com.evbelia.mobiledroid.comm.csta.file;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class ImageUploadResponsePacket extends CstaResponsePacket
{
    private String faxSessionId;


    public ImageUploadResponsePacket(Element element)
    {
        super(element);
    }
}
