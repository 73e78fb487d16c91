/*
 * Repository contract for ContactGroup rows. Lookups, counts and deletes are addressed by the
 * entities themselves: an IMGroup alone, a ContactMX alone, or both together.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao;

import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.instantmessage.ContactGroup;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;

import java.util.List;

public interface ContactGroupDao extends BaseDao<ContactGroup> {

    void delete(IMGroup group);

    List<ContactGroup> find(IMGroup imGroup);

    long getCountContactGroups(IMGroup groupId);

    ContactGroup find(IMGroup groupId, ContactMX contactMXId);

    void delete(IMGroup groupId, ContactMX contactMXId);

    void removeContactFromGroups(ContactMX contact);
}
