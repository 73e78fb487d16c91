/*
 * Event telling the client that an instant-message group was removed; the constructor reads the
 * group's id from the "groupId" child element.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class IMGroupRemovedEvent extends CstaEventPacket {

    private String groupId;

    public IMGroupRemovedEvent(Element element) {
        super(element);
        groupId = XmlUtils.getSingleElementText(element, "groupId");
    }

    public String getGroupId() {
        return groupId;
    }
}
