/*
 * Parses a call group membership change. It reads the group id, then builds one
 * CallGroupsMembersEntry for each Agent element under the Agents element, in document order.
 */
package com.evbelia.mobiledroid.comm.csta.callgroup;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.utils.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * CallGroupMembersChangedEventPacket parse the following xml document:
 * <code>
 * <agentRoles>
 *		<agentStateEntry>
 *			<groupId>5</groupId>
 *			<Agents>
 *				<Agent>
 *					<userId>5016</userId>
 *					<loggedIn>true</loggedIn>
 *				</Agent>
 *			</Agents>
 *		</agentStateEntry>
 *		...
 * </agentRoles>
 * </code>
 */
public class CallGroupMembersChangedEventPacket extends CstaEventPacket {
	
	private String groupId;
	private List<CallGroupsMembersEntry> items;
	
	public CallGroupMembersChangedEventPacket(Element dom) {
		super(dom);
		
		this.groupId = XmlUtils.getSingleElement(dom, "groupId").getTextContent();
		// Agent elements are collected only beneath the Agents element that was found, nested ones
		// included, because getElementsByTagName searches all descendants.
		NodeList list = XmlUtils.getSingleElement(dom, "Agents").getElementsByTagName("Agent");
        
		int count = list.getLength();
        // An Agents element with no Agent children leaves items as an empty list rather than null.
        items = new ArrayList<CallGroupsMembersEntry>();
        
        for (int i = 0; i < count; i++) {
            Element element = (Element)list.item(i);
            CallGroupsMembersEntry entry = new CallGroupsMembersEntry(element);
            items.add(entry);
        }
	}

	public List<CallGroupsMembersEntry> getItems() {
		return items;
	}

	public String getGroupId() {
		return groupId;
	}
	
}
