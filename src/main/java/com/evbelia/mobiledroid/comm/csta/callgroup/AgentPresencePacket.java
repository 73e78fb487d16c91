/*
 * Carries a presence change for one agent role. The packet is either built for sending, from a
 * role id plus a status string or a presence index, or parsed from a received element. In both
 * directions the role id and the status travel as attributes of the packet element.
 */
package com.evbelia.mobiledroid.comm.csta.callgroup;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.utils.PresenceFormatter;

import org.w3c.dom.Element;
import org.xmlpull.v1.XmlSerializer;

public class AgentPresencePacket extends CstaPacket {

	private String status;
	private String roleId;
	
    public AgentPresencePacket(String roleId, String status){
        super(CstaSchema.AGENT_PRESENCE_QNAME);

        this.roleId = roleId;
        this.status = status;
    }
    
    public AgentPresencePacket(String roleId, int presenceIndex){
        super(CstaSchema.AGENT_PRESENCE_QNAME);
        // The default presence formatter maps the index to its protocol status text.
        this.status = PresenceFormatter.defaultFormatter().protocolPresenceAtIndex(presenceIndex);
        this.roleId = roleId;
    }

    public AgentPresencePacket(Element dom) {
        super(dom);
        // getAttribute returns an empty string when the attribute is absent.
        status = dom.getAttribute("status");
        roleId = dom.getAttribute("roleId");
    }

    @Override
    public void writeContent(XmlSerializer serializer) throws Exception {
        serializer.attribute("", "roleId", this.roleId);
        serializer.attribute("", "status", this.status);
    }
    
    public String getRoleId() {
    	return roleId;
    }
    
    public String getStatus() {
    	return status;
    }
}
