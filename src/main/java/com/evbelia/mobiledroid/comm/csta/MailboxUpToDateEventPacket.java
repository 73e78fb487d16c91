/*
 * Reads the ownerId and ownerType attributes of a mailbox event. It extends CstaPacket directly,
 * so none of the CstaEventPacket fields are parsed.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.w3c.dom.Element;

public class MailboxUpToDateEventPacket extends CstaPacket {
    private String ownerId;

    private String ownerType;

    public MailboxUpToDateEventPacket(Element element) {
        super(element);
        ownerId = element.getAttribute("ownerId");
        ownerType = element.getAttribute("ownerType");
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerType() {
        return ownerType;
    }
}
