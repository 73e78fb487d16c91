/*
 * Event for a user leaving an instant-message group, carrying the group id and the user id from
 * child elements. Both fields are set once in the constructor and only read afterwards.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class IMGroupUserRemovedEvent extends CstaEventPacket {

    private String groupId;
    private String userId;

    public IMGroupUserRemovedEvent(Element element) {
        super(element);

        groupId = XmlUtils.getSingleElementText(element, "groupId");
        userId = XmlUtils.getSingleElementText(element, "userId");
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }
}
