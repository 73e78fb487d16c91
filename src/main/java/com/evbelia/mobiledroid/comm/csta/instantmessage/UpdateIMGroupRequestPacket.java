/*
 * Builds a group-update request. The updateType value, usually one of the two constants, states
 * which change is meant, but the group id, name and privacy flag are all written in every request.
 * getResponsePacketClass names UpdateIMGroupResponsePacket for the reply.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class UpdateIMGroupRequestPacket extends CstaRequestPacket {

    /**
     * Values for the updateType element; the constructor stores whatever string it is given
     * without checking it against these.
     */
    public static final String UPDATE_TYPE_NAME = "GroupName";
    public static final String UPDATE_TYPE_PRIVACY = "GroupPrivacy";
    
    private String updateType;
    private String groupId;
    private String name;
    private boolean isPrivate;

    public UpdateIMGroupRequestPacket(final String id, final String name, boolean p, final String type) {
        super(CstaSchema.IM_UPDATE_GROUP_REQUEST_QNAME);
        groupId = id;
        this.name = name;
        isPrivate = p;
        updateType = type;
    }

    @Override
    public void writeContent(XmlSerializer xmlSerializer) throws Exception {
        // All four elements are written in this fixed order, with isPrivate sent as "true" or
        // "false".
        writeElement(xmlSerializer, "", "updateType", updateType);
        writeElement(xmlSerializer, "", "groupId", groupId);
        writeElement(xmlSerializer, "", "name", name);
        writeElement(xmlSerializer, "", "isPrivate", String.valueOf(isPrivate));
    }

    @Override
    public Class<?> getResponsePacketClass() {
        return UpdateIMGroupResponsePacket.class;
    }
}
