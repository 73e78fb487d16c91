/*
 * Event listing the user ids of one instant-message group as a page of results. The group id and
 * the counts come from attributes, and the ids come from the text of the child elements.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class IMGroupUsersEvent extends CstaEventPacket
{
    private String groupId;
    private int totalCount;
    private int rowCount;
    private String[] userIds;

    public IMGroupUsersEvent(Element element)
    {
        super(element);

        groupId = element.getAttribute("groupId");
        // Both counts are parsed as base-10 ints; a missing attribute gives an empty string, which
        // Integer.parseInt rejects with NumberFormatException.
        totalCount = Integer.parseInt(element.getAttribute("totalCount"), 10);
        rowCount = Integer.parseInt(element.getAttribute("rowCount"), 10);

        NodeList nodes = element.getChildNodes();
        int length = nodes.getLength();
        // The array has one slot per child node, in document order, and each slot holds that
        // child's whole text content.
        userIds = new String[length];
        for (int i = 0; i < length; i++)
            userIds[i] = ((Element)nodes.item(i)).getTextContent();
    }


    public String[] getUserIds()
    {
        return userIds;
    }


    public String getGroupId()
    {
        return groupId;
    }


    public int getTotalCount()
    {
        return totalCount;
    }


    public int getRowCount()
    {
        return rowCount;
    }
}
