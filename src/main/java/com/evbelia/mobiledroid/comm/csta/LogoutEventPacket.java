/*
 * Holds a logout event from the server and keeps only its mode attribute, which is empty when the
 * attribute is absent.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.w3c.dom.Element;

public class LogoutEventPacket extends CstaPacket {
    private String mode = "";


    public LogoutEventPacket(Element element) {
        super(element);
        mode = element.getAttribute("mode");
    }

    public String getMode() {
        return mode;
    }
}
