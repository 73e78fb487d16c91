/*
 * Stores Fax records in ORMLite and filters them by folder type and owner, where a fax belongs to
 * the user (owner_type USER) or to a group identified by owner_id. Lists come back newest first by
 * received_time. The deleteUnmarked methods run a three-step sweep: move rows whose mark_update
 * flag is false to the DELETED folder, return all DELETED unmarked rows, then reset every set flag
 * to false for the next round. deleteNotLoadedFaxes physically removes DELETED rows whose media
 * never reached LOAD_COMPLETE. Every step catches and logs its own exceptions, so a failed step
 * never stops the ones after it.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao.impl;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.FaxDao;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class FaxDaoImpl extends BaseDaoImpl<Fax> implements FaxDao {

    public FaxDaoImpl(Dao<Fax, Long> objectDao) {
        super(objectDao);
    }

    @Override
    public Fax findByMediaId(String mediaId) {
        // A blank media id returns null without querying.
        if (StringUtils.isBlank(mediaId)) {
            return null;
        }
        List<Fax> recordList = new ArrayList<>();
        try {
            // The first row with this media_id is returned if several exist.
            recordList = this.getObjectDao().queryForEq("media_id", mediaId);
        }
        catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "findByMediaId(String mediaId)", ex);
        }
        if (!recordList.isEmpty()) {
            return recordList.get(0);
        }
        return null;
    }

    @Override
    public Fax findBySystemId(String systemId) {
        if (StringUtils.isBlank(systemId)) {
            return null;
        }
        List<Fax> recordList = new ArrayList<>();
        try {
            // Same exact-match and first-row rule as findByMediaId, but on system_id.
            recordList = this.getObjectDao().queryForEq("system_id", systemId);
        }
        catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "findBySystemId(String systemId)", ex);
        }
        if (!recordList.isEmpty()) {
            return recordList.get(0);
        }
        return null;
    }

    @Override
    public List<Fax> findByFolderType(MediaTrack.FolderType folderType) {
        // Passing a null owner makes the overload below select user-owned faxes.
        return findByFolderType(folderType, null);
    }

    @Override
    public List<Fax> findByFolderType(MediaTrack.FolderType folderType, String ownerId) {
        QueryBuilder<Fax, Long> queryBuilder = this.getObjectDao().queryBuilder();
        List<Fax> recordList = new ArrayList<>();
        try {
            // In ORMLite, false means descending, so the newest received fax comes first.
            queryBuilder.orderBy("received_time", false);
            // Both null and empty ownerId fall to the user branch. For example, ownerId "" lists
            // the user's own faxes, while "g1" lists that group's faxes in the folder.
            if (!StringUtils.isEmpty(ownerId)) {
                queryBuilder.where()
                        .eq("folder_type", folderType).and()
                        .eq("owner_id", ownerId);
            }
            else {
                queryBuilder.where()
                        .eq("folder_type", folderType).and()
                        .eq("owner_type", MediaTrack.OwnerType.USER);
            }
            PreparedQuery<Fax> pq = queryBuilder.prepare();
            recordList = this.getObjectDao().query(pq);
        }
        catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "findByFolderType(MediaTrack.FolderType folderType)", ex);
        }
        return recordList;
    }

    @Override
    public void deleteByMediaId(String mediaId) {
        DeleteBuilder<Fax, Long> deleteBuilder = this.getObjectDao().deleteBuilder();
        try{
            // Every row with this media_id is deleted, not just the first.
            deleteBuilder.where().eq("media_id", mediaId);
            PreparedDelete<Fax> pd = deleteBuilder.prepare();
            int rowsDeleted = this.getObjectDao().delete(pd);
            Logger.info(this.getClass(), "Records removed: "+rowsDeleted);
        }
        catch (Exception ex){
            Logger.warning(this.getClass().getName(), "deleteByMediaId(String mediaId)", ex);
        }
    }

    @Override
    public List<Fax> getAll() {
        QueryBuilder<Fax, Long> queryBuilder = this.getObjectDao().queryBuilder();
        List<Fax> recordList = new ArrayList<>();
        try {
            // No filter is applied, so all folders and owners are returned, newest first.
            queryBuilder.orderBy("received_time", false);
            PreparedQuery<Fax> pq = queryBuilder.prepare();
            recordList = this.getObjectDao().query(pq);
        }
        catch (Exception ex){
            Logger.warning(this.getClass().getName(), "List<VoiceMail> getAll()", ex);
        }
        return recordList;
    }

    @Override
    public long getUnreadFaxCount(AgentRole agentRole) {
        QueryBuilder<Fax, Long> queryBuilder = this.getObjectDao().queryBuilder();
        long unreadFaxCount = 0;
        try {
            // setCountOf(true) is required for countOf(PreparedQuery) to accept the query.
            queryBuilder.setCountOf(true);
            // An empty role id counts the user's own faxes instead of a group's. A null agentRole
            // throws inside the try, so the method returns 0.
            if (!StringUtils.isEmpty(agentRole.getRoleId())) {
                // Unread means read is false. Faxes in the DELETED folder are never counted.
                queryBuilder.where()
                        .ne("folder_type", MediaTrack.FolderType.DELETED).and()
                        .eq("read", false).and()
                        .eq("owner_id", agentRole.getRoleId());
            }
            else {
                queryBuilder.where()
                        .ne("folder_type", MediaTrack.FolderType.DELETED).and()
                        .eq("read", false).and()
                        .eq("owner_type", MediaTrack.OwnerType.USER);
            }
            PreparedQuery<Fax> pq = queryBuilder.prepare();
            unreadFaxCount = this.getObjectDao().countOf(pq);
        }
        catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "long getUnreadFaxCount()", ex);
        }
        return unreadFaxCount;
    }

    @Override
    public long getUnreadFaxCount(String userName) {
        QueryBuilder<Fax, Long> queryBuilder = this.getObjectDao().queryBuilder();
        long unreadFaxCount = 0;
        try {
            queryBuilder.setCountOf(true);
            // Counts only the user's own unread faxes outside DELETED whose fromName equals the
            // given name exactly.
            queryBuilder.where()
                    .ne("folder_type", MediaTrack.FolderType.DELETED).and()
                    .eq("read", false).and()
                    .eq("owner_type", MediaTrack.OwnerType.USER).and()
                    .eq("fromName", userName);
            PreparedQuery<Fax> pq = queryBuilder.prepare();
            unreadFaxCount = this.getObjectDao().countOf(pq);
        }
        catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "long getUnreadFaxCount()", ex);
        }
        return unreadFaxCount;
    }

    @Override
    public List<Fax> deleteUnmarkedUserFaxes() {
        UpdateBuilder<Fax, Long> updateBuilder = this.getObjectDao().updateBuilder();
        try {
            updateBuilder.updateColumnValue("folder_type", MediaTrack.FolderType.DELETED);
            // Faxes in the SENT folder are excluded from the move, so they survive even when
            // unmarked.
            updateBuilder.where().eq("mark_update", false).and()
                    .eq("owner_type", MediaTrack.OwnerType.USER).and()
                    .ne("folder_type", MediaTrack.FolderType.SENT);
            updateBuilder.update();
        }
        catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "List<Fax> deleteUnmarkedUserFaxes()", ex);
        }

        QueryBuilder<Fax, Long> queryBuilder = this.getObjectDao().queryBuilder();
        List<Fax> deletedFaxes = new ArrayList<>();
        try {
            // This query returns every unmarked user fax now in DELETED. That includes faxes moved
            // there earlier, not only those moved by the update above.
            queryBuilder.orderBy("received_time", false);
            queryBuilder.where().eq("folder_type", MediaTrack.FolderType.DELETED).and()
                    .eq("mark_update", false).and()
                    .eq("owner_type", MediaTrack.OwnerType.USER);
            PreparedQuery<Fax> pq = queryBuilder.prepare();
            deletedFaxes = this.getObjectDao().query(pq);
        }
        catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "List<Fax> deleteUnmarkedUserFaxes()", ex);
        }

        UpdateBuilder<Fax, Long> updateBuilderGroupFaxes = this.getObjectDao().updateBuilder();
        try {
            // Clearing the flags must come last. If it ran before the move, every user fax would
            // count as unmarked and be moved to DELETED. After this step, each user fax starts the
            // next sweep unmarked.
            updateBuilderGroupFaxes.updateColumnValue("mark_update", false);
            updateBuilderGroupFaxes.where().eq("mark_update", true).and()
                    .eq("owner_type", MediaTrack.OwnerType.USER);
            updateBuilderGroupFaxes.update();
        }
        catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "List<Fax> deleteUnmarkedUserFaxes()", ex);
        }
        return deletedFaxes;
    }

    @Override
    public List<Fax> deleteUnmarkedGroupFaxes(String groupId) {
        UpdateBuilder<Fax, Long> updateBuilder = this.getObjectDao().updateBuilder();
        try {
            updateBuilder.updateColumnValue("folder_type", MediaTrack.FolderType.DELETED);
            // Unlike the user sweep, no SENT exclusion applies here, so an unmarked group fax in
            // any folder is moved to DELETED.
            updateBuilder.where().eq("mark_update", false).and()
                    .eq("owner_id", groupId);
            updateBuilder.update();
        }
        catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "List<Fax> deleteUnmarkedGroupFaxes()", ex);
        }

        // Returns the group's unmarked faxes in DELETED, newest first, whether or not this call
        // moved them.
        QueryBuilder<Fax, Long> queryBuilder = this.getObjectDao().queryBuilder();
        List<Fax> deletedFaxes = new ArrayList<>();
        try {
            queryBuilder.orderBy("received_time", false);
            queryBuilder.where().eq("folder_type", MediaTrack.FolderType.DELETED).and()
                    .eq("mark_update", false).and()
                    .eq("owner_id", groupId);
            PreparedQuery<Fax> pq = queryBuilder.prepare();
            deletedFaxes = this.getObjectDao().query(pq);
        }
        catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "List<Fax> deleteUnmarkedGroupFaxes()", ex);
        }

        UpdateBuilder<Fax, Long> updateBuilderGroupFaxes = this.getObjectDao().updateBuilder();
        try {
            // Resets only this group's flags, leaving other groups and the user's faxes as they
            // are.
            updateBuilderGroupFaxes.updateColumnValue("mark_update", false);
            updateBuilderGroupFaxes.where().eq("mark_update", true).and()
                    .eq("owner_id", groupId);
            updateBuilderGroupFaxes.update();
        }
        catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "List<Fax> deleteUnmarkedGroupFaxes()", ex);
        }

        return deletedFaxes;
    }

    @Override
    public void deleteNotLoadedFaxes(String groupId) {
        DeleteBuilder<Fax, Long> deleteBuilder = this.getObjectDao().deleteBuilder();
        try{
            // The chain ends with and(), so exactly one more condition must follow. Each branch
            // below supplies it, restricting the delete to one group or to the user's own faxes.
            Where<Fax, Long> where = deleteBuilder.where().eq("folder_type", MediaTrack.FolderType.DELETED).and()
                    .ne("media_status", MediaTrack.Status.LOAD_COMPLETE).and();
            // An empty or null groupId targets user-owned faxes. For example, groupId "g1" removes
            // g1's DELETED faxes whose media_status is anything but LOAD_COMPLETE.
            if (!StringUtils.isEmpty(groupId)){
                where.eq("owner_id", groupId);
            }
            else{
                where.eq("owner_type", MediaTrack.OwnerType.USER);
            }
            PreparedDelete<Fax> pd = deleteBuilder.prepare();
            int rowsDeleted = this.getObjectDao().delete(pd);
            Logger.info(this.getClass(), "Records completely deleted: "+rowsDeleted);
        }
        catch (Exception ex){
            Logger.warning(this.getClass().getName(), "deleteNotLoadedFaxes()", ex);
        }
    }

}
