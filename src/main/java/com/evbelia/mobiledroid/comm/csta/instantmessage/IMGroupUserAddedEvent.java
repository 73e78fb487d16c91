/*
 * Event for a user joining an instant-message group. The constructor fills a fresh IMGroup from
 * the event's child elements and records which user was added, and both are then available through
 * getters.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class IMGroupUserAddedEvent extends CstaEventPacket {

    private IMGroup imGroup = new IMGroup();
    private String userId;

    public IMGroupUserAddedEvent(Element element) {
        super(element);

        imGroup.setId(XmlUtils.getSingleElementText(element, "groupId"));
        imGroup.setOwnerId(XmlUtils.getSingleElementText(element, "ownerId"));
        // Only the exact text "true" marks the group private.
        imGroup.setPrivate(XmlUtils.getSingleElementText(element, "private").equals("true"));
        imGroup.setName(XmlUtils.getSingleElementText(element, "name"));
        // Notifications are switched on here rather than read from the event, unlike
        // IMGroupsEvent, which reads a "notify" element.
        imGroup.setNotifyEvent(true);

        userId = XmlUtils.getSingleElementText(element, "userId");
    }

    public IMGroup getGroup() {
        return imGroup;
    }

    public String getUserId() {
        return userId;
    }
}
