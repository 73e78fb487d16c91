/*
 * Parses the server event announcing that a greeting was deleted. The index and type come from
 * child elements and the owner from the ownerType attribute. getOwnerType turns that attribute
 * into USER or GROUP.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class GreetingDeleteEventPacket extends CstaEventPacket {
    private int greetingIndex;
    // groups
    private String ownerType;
    private String type;

    public GreetingDeleteEventPacket(Element element) {
        super(element);
        // The three reads run in order, so a bad index skips the other two: greetingIndex stays 0,
        // while ownerType and type stay null.
        try {
            greetingIndex = Integer.parseInt(XmlUtils.getSingleElementText(element, "index"));
            ownerType = element.getAttribute("ownerType");
            type = XmlUtils.getSingleElementText(element, "type");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getGreetingIndex() {
        return greetingIndex;
    }

    public String getType() {
        return type;
    }

    public MediaTrack.OwnerType getOwnerType() {
        // DOM returns an empty string for an absent attribute, so a greeting without an ownerType
        // counts as a user greeting.
        if (StringUtils.isEmpty(ownerType)) {
            return MediaTrack.OwnerType.USER;
        }

        return ownerType.equals("group") ? MediaTrack.OwnerType.GROUP : MediaTrack.OwnerType.USER;
    }
}
