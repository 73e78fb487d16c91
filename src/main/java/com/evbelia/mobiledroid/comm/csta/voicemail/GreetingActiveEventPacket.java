/*
 * Parses the server event that reports which greeting is now active. The index comes from the
 * index child element and the owner from the ownerType attribute. getOwnerType maps that attribute
 * to a MediaTrack.OwnerType.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class GreetingActiveEventPacket extends CstaEventPacket {
    private int greetingIndex;
    // groups
    private String ownerType;

    public GreetingActiveEventPacket(Element element) {
        super(element);
        // A missing or non-numeric index throws here and is only printed, so greetingIndex stays 0
        // and ownerType is never read.
        try {
            greetingIndex = Integer.parseInt(XmlUtils.getSingleElementText(element, "index"));
            ownerType = element.getAttribute("ownerType");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getGreetingIndex() {
        return greetingIndex;
    }

    public MediaTrack.OwnerType getOwnerType() {
        if (StringUtils.isEmpty(ownerType)) {
            return MediaTrack.OwnerType.USER;
        }

        // Only the exact text "group" gives GROUP; any other value, such as "Group", gives USER.
        return ownerType.equals("group") ? MediaTrack.OwnerType.GROUP : MediaTrack.OwnerType.USER;
    }
}
