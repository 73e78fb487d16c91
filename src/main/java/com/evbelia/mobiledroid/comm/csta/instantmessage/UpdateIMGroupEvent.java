/*
 * Reads a group-update event from its XML element: group id, name, owner id and a privacy flag,
 * each from a single child element. The privacy flag is a Boolean, so it can stay null when the
 * element gives no text.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class UpdateIMGroupEvent extends CstaEventPacket {

    private String groupId;
    private String name;
    private String ownerId;
    private Boolean isPrivate;

    public UpdateIMGroupEvent(Element topElement) {
        super(topElement);
        groupId = XmlUtils.getSingleElementText(topElement, "groupId");
        name = XmlUtils.getSingleElementText(topElement, "name");
        ownerId = XmlUtils.getSingleElementText(topElement, "ownerId");
        String privateText = XmlUtils.getSingleElementText(topElement, "private");
        // Empty or absent text leaves isPrivate null. Only the exact, case-sensitive text "true"
        // gives TRUE; any other text, such as "TRUE" or "1", gives FALSE.
        if (!StringUtils.isEmpty(privateText)) {
            isPrivate = new Boolean(privateText.equals("true"));
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public Boolean getPrivate() {
        return isPrivate;
    }
}
