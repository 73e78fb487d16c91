/*
 * Repository contract for ContactMX rows. Single-contact lookups work by system id, phone fields,
 * display name or owner. Buddy queries return a list or an online count.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao;

import com.evbelia.mobiledroid.model.contacts.ContactMX;

import java.util.List;

public interface ContactMXDao extends BaseDao<ContactMX> {

    ContactMX findBySystemId(String systemId);

    void deleteByContactId(String extension);

    ContactMX findByCellPhone(String value);

    ContactMX findByBusinessPhone(String value);

    ContactMX findByPhone(String phoneNumber);

    ContactMX findByDisplayName(String extension);

    ContactMX getOwner();

    /**
     * Redeclared from BaseDao with the same signature. T is already ContactMX there, so callers
     * see no change.
     */
    @Override
    ContactMX findById(String id);

    List<ContactMX> findBuddies();

    long getOnlineBuddiesCount();

    void resetPresences();
}
