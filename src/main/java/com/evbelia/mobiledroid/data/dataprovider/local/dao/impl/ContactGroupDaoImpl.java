/*
 * Reads and removes ContactGroup link rows, which tie an IMGroup to a ContactMX through the
 * im_group_id and contact_mx_id columns. It uses ORMLite query, delete and count builders taken
 * from the object DAO held by the base class. Every method catches any exception, logs a warning
 * and falls back to null, an empty list, zero or no change, so a caller cannot tell a failed query
 * from a missing row.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao.impl;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactGroupDao;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.instantmessage.ContactGroup;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ContactGroupDaoImpl extends BaseDaoImpl<ContactGroup> implements ContactGroupDao {

    public ContactGroupDaoImpl(Dao<ContactGroup, Long> objectDao) {
        super(objectDao);
    }

    @Override
    public ContactGroup find(IMGroup imGroup, ContactMX contactMX) {
        QueryBuilder<ContactGroup, Long> queryBuilder = this.getObjectDao().queryBuilder();
        List<ContactGroup> recordList = new ArrayList<>();
        try {
            // Both conditions are joined with and(), so only the link for this exact group and
            // contact pair can match.
            queryBuilder.where().eq("im_group_id", imGroup).and().eq("contact_mx_id", contactMX);
            PreparedQuery<ContactGroup> pq = queryBuilder.prepare();
            recordList = this.getObjectDao().query(pq);
        }
        catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "ContactGroup find(IMGroup imGroup, ContactMX contactMX)", ex);
        }
        // No orderBy is set, so if duplicate links exist the row returned is whichever the
        // database lists first. An empty result, including one left by a caught exception, yields
        // null.
        if (!recordList.isEmpty()){
            return recordList.get(0);
        }
        return null;
    }

    @Override
    public List<ContactGroup> find(IMGroup imGroup) {
        QueryBuilder<ContactGroup, Long> queryBuilder = this.getObjectDao().queryBuilder();
        List<ContactGroup> recordList = new ArrayList<>();
        try {
            // Filters on the group alone and returns every link of that group, or the empty list
            // created above when the query throws.
            queryBuilder.where().eq("im_group_id", imGroup);
            PreparedQuery<ContactGroup> pq = queryBuilder.prepare();
            recordList = this.getObjectDao().query(pq);
        }
        catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "ContactGroup find(IMGroup imGroup, ContactMX contactMX)", ex);
        }
        return recordList;
    }

    @Override
    public void delete(IMGroup imGroup, ContactMX contactMX) {
        DeleteBuilder<ContactGroup, Long> deleteBuilder = this.getObjectDao().deleteBuilder();
        try {
            // Only the link matching both group and contact is removed; the same contact's links
            // to other groups stay.
            deleteBuilder.where().eq("im_group_id", imGroup).and().eq("contact_mx_id", contactMX);
            PreparedDelete<ContactGroup> pd = deleteBuilder.prepare();
            int rowsDeleted = this.getObjectDao().delete(pd);
            Logger.info(this.getClass(), "Records removed: "+rowsDeleted);
        }
        catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "delete(IMGroup imGroup, ContactMX contactMX)", ex);
        }
    }

    @Override
    public void delete(IMGroup imGroup) {
        DeleteBuilder<ContactGroup, Long> deleteBuilder = this.getObjectDao().deleteBuilder();
        try {
            // Clears every link row of the group from the ContactGroup table.
            deleteBuilder.where().eq("im_group_id", imGroup);
            PreparedDelete<ContactGroup> pd = deleteBuilder.prepare();
            int rowsDeleted = this.getObjectDao().delete(pd);
            Logger.info(this.getClass(), "Records removed: "+rowsDeleted);
        }
        catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "delete(IMGroup imGroup)", ex);
        }
    }

    @Override
    public void removeContactFromGroups(ContactMX contactMX) {
        DeleteBuilder<ContactGroup, Long> deleteBuilder = this.getObjectDao().deleteBuilder();
        try {
            // Compares contact_mx_id with the contact's id value rather than with the entity. The
            // call sits inside the try, so a null contact ends in a logged warning with nothing
            // deleted.
            deleteBuilder.where().eq("contact_mx_id", contactMX.getId());
            PreparedDelete<ContactGroup> pd = deleteBuilder.prepare();
            int rowsDeleted = this.getObjectDao().delete(pd);
            Logger.info(this.getClass(), "Records removed: "+rowsDeleted);
        }
        catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "removeContactFromGroups(ContactMX contactMX)", ex);
        }
    }

    @Override
    public long getCountContactGroups(IMGroup imGroup) {
        QueryBuilder<ContactGroup, Long> queryBuilder = this.getObjectDao().queryBuilder();
        long countGroupMembers = 0;
        try {
            // countOf(PreparedQuery) needs a query prepared as a count, and setCountOf(true) makes
            // the select return a row count. A group with five links yields 5, and 0 is what
            // remains when an exception is caught.
            queryBuilder.setCountOf(true);
            queryBuilder.where().eq("im_group_id", imGroup);
            PreparedQuery<ContactGroup> pq = queryBuilder.prepare();
            countGroupMembers = this.getObjectDao().countOf(pq);
        }
        catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "long getCountContactGroups(IMGroup imGroup)", ex);
        }
        return countGroupMembers;
    }
}
