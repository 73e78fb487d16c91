/*
 * Looks up ContactMX records by business, cell or any phone number, by system id and by display
 * name. It also lists and counts buddies and resets every contact's presence, working through the
 * ORMLite DAO held by the base class. Single-record lookups return the first matching row or null,
 * and list and count methods return an empty list or zero. Exceptions are caught and logged, so
 * failures look like "not found". The buddy list and getOwner depend on a session user being set
 * in UserSettings.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao.impl;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.contacts.StatusPresence;
import com.evbelia.mobiledroid.utils.PresenceFormatter;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ContactMXDaoImpl extends BaseDaoImpl<ContactMX> implements ContactMXDao {

    public ContactMXDaoImpl(Dao<ContactMX, Long> objectDao) {
        super(objectDao);
    }

    @Override
    public ContactMX findByBusinessPhone(String businessPhone) {
        // A blank argument returns null before any query is built, so the database is never asked
        // to match an empty number.
        if (StringUtils.isBlank(businessPhone)) {
            return null;
        }
        List<ContactMX> recordList = new ArrayList<>();
        try {
            // queryForEq is an exact equality match. If several contacts share the number, the
            // first one listed wins.
            recordList = this.getObjectDao().queryForEq("business_phone", businessPhone);
        }
        catch (Exception ex) {
            Logger.warning(this.getClass(), "findByBusinessPhone(String extension)");
        }
        if (!recordList.isEmpty()) {
            return recordList.get(0);
        }
        return null;
    }

    @Override
    public ContactMX findByCellPhone(String phoneNumber) {
        if (StringUtils.isBlank(phoneNumber)) {
            return null;
        }

        // The search uses the truncated form produced by StringUtils, not the raw input.
        String truncatedNumber = StringUtils.truncateNumber(phoneNumber);

        List<ContactMX> recordList = new ArrayList<>();

        try {
            Logger.info(this.getClass(), "Search number by: " + truncatedNumber);
            QueryBuilder<ContactMX, Long> queryBuilder = this.getObjectDao().queryBuilder();
            // Wrapping the value in % signs makes this a substring match. A truncated value of
            // 5551234 matches any cell_phone that contains it anywhere, so several contacts may
            // qualify and only the first is returned.
            recordList = queryBuilder.where().like("cell_phone", "%" + truncatedNumber + "%").query();
        }
        catch (Exception ex) {
            Logger.warning(this.getClass(), "findByCellPhone(String phoneNumber)");
        }
        if (!recordList.isEmpty()) {
            return recordList.get(0);
        }
        return null;
    }

    @Override
    public ContactMX findByPhone(String phoneNumber) {

        List<ContactMX> recordList = new ArrayList<>();
        try {
            QueryBuilder<ContactMX, Long> queryBuilder = this.getObjectDao().queryBuilder();
            // An exact match against any of the three phone columns, joined with or(). Unlike the
            // lookups above, it queries whatever string it is given.
            recordList = queryBuilder.where().eq("business_phone", phoneNumber)
                    .or().eq("home_phone", phoneNumber)
                    .or().eq("cell_phone", phoneNumber)
                    .query();
        }
        catch (Exception ex) {
            Logger.warning(this.getClass(), "findByPhone(String phoneNumber)");
        }
        if (!recordList.isEmpty()) {
            return recordList.get(0);
        }
        return null;
    }

    @Override
    public ContactMX findBySystemId(String fromContactId) {
        if (StringUtils.isBlank(fromContactId)) {
            return null;
        }

        List<ContactMX> recordList = new ArrayList<>();
        try {
            recordList = this.getObjectDao().queryForEq("system_id", fromContactId);
        }
        catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "findByFromContactId(String fromContactId)", ex);
        }
        if (!recordList.isEmpty()) {
            return recordList.get(0);
        }
        return null;
    }

    @Override
    public ContactMX findByDisplayName(String displayName) {
        if (StringUtils.isBlank(displayName)) {
            return null;
        }

        List<ContactMX> recordList = new ArrayList<>();
        try {
            recordList = this.getObjectDao().queryForEq("displayName", displayName);
        }
        catch (Exception ex) {
            Logger.warning(this.getClass(), "findByDisplayName(String displayName)");
        }
        if (!recordList.isEmpty()) {
            return recordList.get(0);
        }
        return null;
    }

    @Override
    public List<ContactMX> findBuddies() {
        List<ContactMX> recordList = new ArrayList<>();
        try {
            QueryBuilder<ContactMX, Long> queryBuilder = this.getObjectDao().queryBuilder();
            // Returns contacts flagged as buddies but leaves out the row whose system_id equals
            // the session user's id. If reading the session user throws, the catch returns the
            // empty list.
            recordList = queryBuilder.where()
                    .eq("is_buddy", true).and()
                    .ne("system_id", UserSettings.getInstance().getSessionUser().getId())
                    .query();
        }
        catch (Exception ex) {
            Logger.warning(this.getClass(), "findBuddies()");
        }
        return recordList;
    }

    @Override
    public void resetPresences() {
        UpdateBuilder<ContactMX, Long> updateBuilder = this.getObjectDao().updateBuilder();
        try {
            // No where clause is set, so every ContactMX row is marked LOGGED_OUT.
            updateBuilder.updateColumnValue("status_presence", StatusPresence.LOGGED_OUT);
            // The status note is the formatter's printable text at LOGGED_OUT's index, so presence
            // and note stay consistent.
            updateBuilder.updateColumnValue("status_note", PresenceFormatter.defaultFormatter().printablePresenceAtIndex(StatusPresence.LOGGED_OUT.getStatusPresence()));
            updateBuilder.update();
        }
        catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "void resetPresences()", ex);
        }
    }


    @Override
    public ContactMX getOwner() {
        // Called outside any try block, so an exception from reading the session user reaches the
        // caller.
        return this.findById(UserSettings.getInstance().getSessionUser().getId());
    }

    @Override
    public long getOnlineBuddiesCount() {
        QueryBuilder<ContactMX, Long> queryBuilder = this.getObjectDao().queryBuilder();
        long onlineBuddiesCount = 0;
        try {
            queryBuilder.setCountOf(true);
            // Any presence other than LOGGED_OUT counts as online. Unlike findBuddies, this count
            // does not exclude the session user's own row.
            queryBuilder.where()
                    .ne("status_presence", StatusPresence.LOGGED_OUT).and()
                    .eq("is_buddy", true);
            PreparedQuery<ContactMX> pq = queryBuilder.prepare();
            onlineBuddiesCount = this.getObjectDao().countOf(pq);
        }
        catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "long getOnlineBuddiesCount()", ex);
        }
        return onlineBuddiesCount;
    }

    @Override
    public void deleteByContactId(String contactId) {
        DeleteBuilder<ContactMX, Long> deleteBuilder = this.getObjectDao().deleteBuilder();
        try {
            // Removes every row with this system_id and logs how many were deleted.
            deleteBuilder.where().eq("system_id", contactId);
            PreparedDelete<ContactMX> pd = deleteBuilder.prepare();
            int rowsDeleted = this.getObjectDao().delete(pd);
            Logger.info(this.getClass(), "Records removed: "+rowsDeleted);
        }
        catch (Exception ex) {
            Logger.warning(this.getClass(), "deleteByContactId(String contactId)");
        }
    }

    @Override
    public ContactMX findById(String id) {
        // Delegates unchanged to the base implementation.
        return super.findById(id);
    }

}
