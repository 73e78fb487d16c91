/*
 * Builds a request that stops one monitor, named by the cross-reference id a start response
 * returned. That id is the only content written.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.xmlpull.v1.XmlSerializer;

// Description:
// Stop event monitoring
//
// <monitorStopRequest>
//   <monitorCrossRefID> 00-00-00-27-00-00-00-01</monitorCrossRefID>
// </monitorStopRequest>

public class MonitorStopRequestPacket extends CstaPacket {

    private String _monitorCrossRefId;

    public MonitorStopRequestPacket(String monitorCrossRefId) {
        super(CstaSchema.MONITOR_STOP_QNAME);
        _monitorCrossRefId = monitorCrossRefId;
    }

    @Override
    public void writeContent(XmlSerializer serializer) throws Exception {
        writeElement(serializer, "http://www.ecma-international.org/standards/ecma-323/csta/ed4", "monitorCrossRefID", _monitorCrossRefId);
    }
}
