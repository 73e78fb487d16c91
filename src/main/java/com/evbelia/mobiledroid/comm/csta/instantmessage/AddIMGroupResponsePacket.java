/*
 * Reply to an add-group request; after the base response is built, the constructor reads the new
 * group's identifier from the "groupId" child element.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class AddIMGroupResponsePacket extends CstaResponsePacket {

    private String groupId;

    public AddIMGroupResponsePacket(Element element) {
        super(element);
        groupId = XmlUtils.getSingleElementText(element, "groupId");
    }

    public String getGroupId() {
        return groupId;
    }
}
