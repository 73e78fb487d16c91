/*
 * Parses the incoming voicemail list into VoiceMailPacket items, one per mail element, in document
 * order.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VmGetListIncomingResponsePacket extends CstaPacket {
    private List<VoiceMailPacket> items;

    public VmGetListIncomingResponsePacket(Element element) {
        super(element);

        // getElementsByTagName matches mail elements at any depth below this element, not only
        // direct children. When there are none, the list is empty.
        NodeList nl = element.getElementsByTagName("mail");
        final int length = nl.getLength();
        items = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            Element e = (Element) nl.item(i);
            VoiceMailPacket p = new VoiceMailPacket(e);
            items.add(p);
        }
    }

    /**
     * Returns the list held by this packet, not a copy.
     */
    public List<VoiceMailPacket> getItems() {
        return items;
    }
}
