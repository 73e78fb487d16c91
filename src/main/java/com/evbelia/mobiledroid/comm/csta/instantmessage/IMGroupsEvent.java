/*
 * Event carrying a page of instant-message groups. totalCount and rowCount come from attributes,
 * and each child element becomes one IMGroup in the list, in document order. A group gets a
 * Conference only when its "conferenceId" text is non-empty, so some groups carry no conference.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.model.instantmessage.Conference;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class IMGroupsEvent extends CstaEventPacket
{
    private List<IMGroup> groups = new ArrayList<IMGroup>();
    private int totalCount;
    private int rowCount;

    public IMGroupsEvent(Element element)
    {
        super(element);

        // Both counts are parsed in base 10; the list size follows the number of child nodes, not
        // rowCount.
        totalCount = Integer.parseInt(element.getAttribute("totalCount"), 10);
        rowCount = Integer.parseInt(element.getAttribute("rowCount"), 10);
        NodeList nodes = element.getChildNodes();
        int len = nodes.getLength();
        for (int i = 0; i < len; i++)
        {
            IMGroup g = new IMGroup();
            Element el = (Element)nodes.item(i);
            g.setId(XmlUtils.getSingleElementText(el, "groupId"));
            g.setOwnerId(XmlUtils.getSingleElementText(el, "ownerId"));
            g.setName(XmlUtils.getSingleElementText(el, "name"));
            // Both flags are true only for the exact text "true", so any other text, such as "1",
            // yields false.
            g.setPrivate(XmlUtils.getSingleElementText(el, "private").equals("true"));
            g.setNotifyEvent(XmlUtils.getSingleElementText(el, "notify").equals("true"));

            String confId = XmlUtils.getSingleElementText(el, "conferenceId");
            // With conferenceId "c1", a Conference is built with that id plus the conference owner
            // and access ids; an empty id leaves the group without a conference.
            if (!StringUtils.isEmpty(confId))
            {
                Conference conf = new Conference();
                conf.setConferenceId(confId);
                conf.setOwnerId(XmlUtils.getSingleElementText(el, "conferenceOwnerId"));
                conf.setAccessId(XmlUtils.getSingleElementText(el, "conferenceAccessId"));
                g.setConference(conf);
            }

            groups.add(g);
        }
    }


    /**
     * Returns the list held by this event itself, so a caller's changes to it show up in later
     * calls.
     */
    public List<IMGroup> getGroups()
    {
        return groups;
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
