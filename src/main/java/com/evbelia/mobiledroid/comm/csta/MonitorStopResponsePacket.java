/*
 * Wraps a monitor-stop response and reads nothing beyond what the base class takes.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.w3c.dom.Element;

public class MonitorStopResponsePacket extends CstaPacket {
    
    public MonitorStopResponsePacket(Element e) {
        super(e);
    }
}
