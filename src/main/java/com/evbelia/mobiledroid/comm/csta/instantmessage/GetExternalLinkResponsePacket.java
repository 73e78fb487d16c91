/*
 * Turns the relative "url" attribute of the reply into a full address by prefixing it with the
 * configured server address.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;
import com.evbelia.mobiledroid.utils.UserSettings;

import org.w3c.dom.Element;

public class GetExternalLinkResponsePacket extends CstaResponsePacket {

    private String url;

    public GetExternalLinkResponsePacket(Element element) {
        super(element);
        String ipAddress = UserSettings.getInstance().getServerAddress();

        if (!ipAddress.startsWith("https://"))
            ipAddress = "https://" + ipAddress;

        url = ipAddress + element.getAttribute("url");
    }

    public String getUrl() {
        return url;
    }

}
