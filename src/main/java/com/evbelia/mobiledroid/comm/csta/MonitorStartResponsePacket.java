/*
 * Reads the monitor cross-reference id from a monitor-start response. MonitorStopRequestPacket
 * takes that id to end the same monitor.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

// Description:
//
// Initial monitor response for the monitorStartRequest
//
// <monitorStartResponse>
//   <monitorCrossRefID>00-00-00-27-00-00-00-01</monitorCrossRefID>
//   <actualFilter xmlns="http://www.ecma-international.org/standards/ecma-323/csta/ed4">
//     <eventClassFilter>callControl</eventClassFilter>
//     <eventClassFilter>stateInfo</eventClassFilter>
//   </actualFilter>
// </monitorStartResponse>

public class MonitorStartResponsePacket extends CstaPacket
{
    private String monitorCrossRefId;

    public MonitorStartResponsePacket(Element e)
    {
        super(e);
        // A null element leaves the id null, and only the base constructor sees the null.
        if (e != null)
            monitorCrossRefId = XmlUtils.getSingleElementText(e, "monitorCrossRefID");
    }

    public String getMonitorCrossRefId()
    {
        return monitorCrossRefId;
    }
}
