/*
 * Builds a request to call one directory number. Under the MakeCall root, writeContent emits a
 * callingDevice element, the called number and an optional group. getResponsePacketClass pairs the
 * request with MakeCallResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.StringUtils;

import org.xmlpull.v1.XmlSerializer;

/**
 *
 * <pre>
 * <?xml version="1.0" encoding="utf-8" ?>
 * <MakeCallRequest xmlns="http://www.ecma-international.org/standards/ecma-323/csta/ed4">
 * <callingDevice typeOfNumber="deviceID">11059</callingDevice>
 * <calledDirectoryNumber>10450</calledDirectoryNumber>
 * </MakeCallRequest>
 </pre>
 *
 * */
public class MakeCallRequestPacket extends CstaRequestPacket {

    private String calledDirectoryNumber;
    private String groupName;   //optional, written only when not empty
    
    @Override
    public Class<?> getResponsePacketClass() {
        return MakeCallResponsePacket.class;
    }

    public MakeCallRequestPacket(String calledDirectoryNumber, String groupName) {
        super(CstaSchema.MAKE_CALL_QNAME);

        this.calledDirectoryNumber = calledDirectoryNumber;
        this.groupName = groupName;
    }

    @Override
    public void writeContent(XmlSerializer serializer) throws Exception {

        serializer.startTag("http://www.ecma-international.org/standards/ecma-323/csta/ed4", "callingDevice");
        // XmlSerializer accepts attribute only right after startTag, so this call must stay before
        // any text or child. The element carries just typeOfNumber and no device number.
        serializer.attribute("", "typeOfNumber", "deviceID");
        serializer.endTag("http://www.ecma-international.org/standards/ecma-323/csta/ed4", "callingDevice");

        writeElement(serializer, "http://www.ecma-international.org/standards/ecma-323/csta/ed4", "calledDirectoryNumber", calledDirectoryNumber);
        // With groupName "sales", a group element follows calledDirectoryNumber; an empty group
        // name writes nothing.
        if(!StringUtils.isEmpty(groupName))
        {
        	writeElement(serializer, "http://www.ecma-international.org/standards/ecma-323/csta/ed4", "group", groupName);
        }
    }

}
