/*
 * Parses the reply to a set agent state request into one AgentRole per group element. Each role
 * carries the group name and whether the change succeeded for that group.
 */
package com.evbelia.mobiledroid.comm.csta.callgroup;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Expected result format is:<br>
 * <pre>
 * <methodResponse>
 * <messageId>e3m2r-4</messageId>
 * <param>
 * <group success="true">group_2</group>
 * <group success="false">group_1</group>
 * <resultCode>success</resultCode>
 * <resultInfo>succ</resultInfo>
 * </param>
 * </methodResponse>
 * </pre>
 */
public class SetAgentStateResponsePacket extends CstaPacket {

	private List<AgentRole> items;

	public SetAgentStateResponsePacket(Element dom) {
		super(dom);
		// Groups come back in document order. A reply without group elements yields an empty list.
		NodeList list = dom.getElementsByTagName("group");
        int count = list.getLength();
        items = new ArrayList<AgentRole>(count);
        
        for (int i = 0; i < count; i++) {
            Element groupElement = (Element)list.item(i);
            AgentRole agentRole = new AgentRole();
            agentRole.setName(groupElement.getTextContent());
            // The success attribute becomes the logged-on flag; a missing attribute reads as an
            // empty string and therefore as false. Role id and extension stay unset.
            agentRole.setLoggedOn(groupElement.getAttribute("success").equals("true"));
            items.add(agentRole);
        }
	}

	public List<AgentRole> getItems() {
		return items;
	}
}
