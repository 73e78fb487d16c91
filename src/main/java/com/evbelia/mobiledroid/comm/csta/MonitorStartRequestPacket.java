/*
 * Builds a request to start monitoring one extension. writeContent nests the extension in
 * monitorObject/deviceObject in the ECMA-323 ed4 namespace and then adds a confEvents element set
 * to "true".
 */
package com.evbelia.mobiledroid.comm.csta;

import org.xmlpull.v1.XmlSerializer;

// Description:
//
// <monitorStartRequest> <monitorObject> <deviceObject> 2001 </deviceObject> </monitorObject>
// </monitorStartRequest>

public class MonitorStartRequestPacket extends CstaPacket
{
    private String extension;

    public MonitorStartRequestPacket(String extension)
    {
        super(CstaSchema.MONITOR_START_QNAME);
        this.extension = extension;
    }

    @Override
    public void writeContent(XmlSerializer serializer) throws Exception
    {
        // monitorObject must be closed before confEvents is written, so that confEvents becomes
        // its sibling and not its child.
        serializer.startTag("http://www.ecma-international.org/standards/ecma-323/csta/ed4", "monitorObject");
        writeElement(serializer, "http://www.ecma-international.org/standards/ecma-323/csta/ed4", "deviceObject", extension);
        serializer.endTag("http://www.ecma-international.org/standards/ecma-323/csta/ed4", "monitorObject");

        writeElement(serializer, "http://www.ecma-international.org/standards/ecma-323/csta/ed4", "confEvents", "true");
    }
}
