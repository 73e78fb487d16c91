/*
 * Parses the server event announcing that a greeting is ready, and converts it into a Greeting
 * model. The index, owner attribute and type are read together, and the name separately.
 * toGreeting then filters by type and copies the name, owner and index into a new Greeting.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.voicemail.Greeting;
import com.evbelia.mobiledroid.model.voicemail.GreetingType;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class GreetingReadyEventPacket extends CstaEventPacket {
    private int greetingIndex;
    // groups
    private String ownerType;
    private String type;
    private String name;

    public GreetingReadyEventPacket(Element element) {
        super(element);
        try {
            greetingIndex = Integer.parseInt(XmlUtils.getSingleElementText(element, "index"));
            ownerType = element.getAttribute("ownerType");
            type = XmlUtils.getSingleElementText(element, "type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This read sits outside the try, so the name is kept even when index parsing fails.
        name = XmlUtils.getSingleElementText(element, "name");
    }

    public int getGreetingIndex() {
        return greetingIndex;
    }

    public Greeting toGreeting() {
        // process only Greeting type
        if (!StringUtils.isEmpty(type) && !type.equals(GreetingType.GREETING.getType())) {
            return null;
        }

        Greeting greeting = new Greeting();
        greeting.setName(name);
        // When the owner attribute is empty, setOwnerType is not called, and the Greeting keeps
        // its own default.
        if (!StringUtils.isEmpty(ownerType)) {
            greeting.setOwnerType(ownerType.equals("group") ? MediaTrack.OwnerType.GROUP : MediaTrack.OwnerType.USER);
        }
        // The index becomes the media id as text, so 4 gives "4".
        greeting.setMediaId(String.valueOf(greetingIndex));
        return greeting;
    }
}
