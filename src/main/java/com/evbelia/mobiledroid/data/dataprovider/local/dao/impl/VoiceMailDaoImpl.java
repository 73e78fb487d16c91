/*
 * Stores and queries voice mail rows through the ORMLite DAO held by BaseDaoImpl, building each
 * SQL statement with query, delete and update builders. Most lookups scope rows the same way: a
 * non-empty owner id selects that owner's rows, otherwise rows whose owner_type is USER are
 * chosen, and list results are ordered by received_time newest first. Each database call sits in a
 * try block that logs a warning and leaves the caller with an empty list, zero or null, so a
 * failed query looks the same as no matching rows. The deleteUnmarked methods run a mark-and-sweep
 * pass over the mark_update flag.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao.impl;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.VoiceMailDao;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Column names are given as strings and must match the database columns of VoiceMail; a wrong name
 * only shows up as a logged warning and an empty result, because the builder's exception is
 * caught.
 */
public class VoiceMailDaoImpl extends BaseDaoImpl<VoiceMail> implements VoiceMailDao {

    public VoiceMailDaoImpl(Dao<VoiceMail, Long> dao) {
        super(dao);
    }

    @Override
    public VoiceMail findByMediaId(String mediaId) {
        // A blank media id returns null before any query runs.
        if(StringUtils.isBlank(mediaId))
            return null;

        // Starting with an empty list keeps the isEmpty check below valid when the query throws,
        // so a failure also yields null.
        List<VoiceMail> voiceMails = new ArrayList<VoiceMail>();
        try {
            voiceMails = getObjectDao().queryForEq("media_id", mediaId);
        } catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "findByMediaId(String mediaId)", ex);
        }

        // When several rows share a media_id, only the first one returned by queryForEq is used;
        // no ordering is applied here.
        if(!voiceMails.isEmpty())
            return voiceMails.get(0);

        return null;
    }

    @Override
    public List<VoiceMail> findByFolderType(MediaTrack.FolderType folderType) {
        // A null owner id falls into the USER branch of the two-argument overload.
        return findByFolderType(folderType, null);
    }

    @Override
    public List<VoiceMail> findByFolderType(MediaTrack.FolderType folderType, String ownerId) {
        QueryBuilder<VoiceMail, Long> queryBuilder = getObjectDao().queryBuilder();
        List<VoiceMail> voiceMails = new ArrayList<VoiceMail>();
        try {
            // false requests descending order, so the most recently received voice mail comes
            // first.
            queryBuilder.orderBy("received_time", false);
            // Example: ownerId "g1" matches rows of this folder type with owner_id g1; a null or
            // empty ownerId matches rows of this folder type whose owner_type is USER, whatever
            // their owner_id.
            if (!StringUtils.isEmpty(ownerId)) {
                queryBuilder.where().eq("folder_type", folderType).and().eq("owner_id", ownerId);
            } else {
                queryBuilder.where().eq("folder_type", folderType).and().eq("owner_type", MediaTrack.OwnerType.USER);
            }
            PreparedQuery<VoiceMail> preparedQuery = queryBuilder.prepare();
            voiceMails = getObjectDao().query(preparedQuery);
        } catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "findByFolderType(MediaTrack.FolderType folderType)", ex);
        }
        return voiceMails;
    }

    @Override
    public List<VoiceMail> findPreScopedStorageVoiceMails() {
        QueryBuilder<VoiceMail, Long> queryBuilder = getObjectDao().queryBuilder();
        List<VoiceMail> voiceMails = new ArrayList<VoiceMail>();
        try {
            queryBuilder.orderBy("received_time", false);
            // Keeps rows whose resourcePath does not contain Android/data anywhere; in SQL a NULL
            // resourcePath makes NOT LIKE yield NULL, so such rows are not returned either.
            queryBuilder.where().not().like("resourcePath", "%Android/data%").prepare();
            PreparedQuery<VoiceMail> preparedQuery = queryBuilder.prepare();
            voiceMails = getObjectDao().query(preparedQuery);
        } catch (Exception ex) {
            Logger.warning(getClass().getName(), "Error: findPreScopedStorageVoiceMails", ex);
        }
        return voiceMails;
    }

    @Override
    public void deleteByMediaId(String mediaId) {
        DeleteBuilder<VoiceMail, Long> deleteBuilder = getObjectDao().deleteBuilder();
        try {
            // Every row with this media_id is removed, not just the first, and the logged count
            // shows how many.
            deleteBuilder.where().eq("media_id", mediaId);
            PreparedDelete<VoiceMail> preparedDelete = deleteBuilder.prepare();
            int rows = getObjectDao().delete(preparedDelete);
            Logger.info(getClass(), "Records removed: " + rows);
        } catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "deleteByMediaId(String mediaId)", ex);
        }
    }

    @Override
    public void deleteNotLoadedVoiceMails(String ownerId) {
        DeleteBuilder<VoiceMail, Long> deleteBuilder = getObjectDao().deleteBuilder();
        try {
            // Selects rows already in the DELETED folder whose media status is not LOAD_COMPLETE,
            // and ends with a pending and() that the owner clause in the branch below completes;
            // each path must append exactly one condition before prepare.
            Where<VoiceMail, Long> where = deleteBuilder.where().eq("folder_type", MediaTrack.FolderType.DELETED).and().ne("media_status", MediaTrack.Status.LOAD_COMPLETE).and();
            if(!StringUtils.isEmpty(ownerId)) {
                where.eq("owner_id", ownerId);
            }else{
                where.eq("owner_type", MediaTrack.OwnerType.USER);
            }
            PreparedDelete<VoiceMail> preparedDelete = deleteBuilder.prepare();
            // This removes the rows from the table, unlike the deleteUnmarked methods, which only
            // move rows to the DELETED folder.
            int rows = getObjectDao().delete(preparedDelete);
            Logger.info(getClass(), "Records completely deleted: " + rows);
        } catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "deleteNotLoadedVoiceMails()", ex);
        }
    }

    @Override
    public List<VoiceMail> deleteUnmarkedUserVoiceMails() {
        // Step one of three, each in its own try so that a failure is logged and the next step
        // still runs: every USER row with mark_update false is moved into the DELETED folder.
        UpdateBuilder<VoiceMail, Long> updateBuilder = getObjectDao().updateBuilder();

        try {
            updateBuilder.updateColumnValue("folder_type", MediaTrack.FolderType.DELETED);
            updateBuilder.where().eq("mark_update", false).and().eq("owner_type", MediaTrack.OwnerType.USER);
            updateBuilder.update();
        } catch (Exception ex) {
            Logger.warning(getClass().getName(), "List<VoiceMail> deleteUnmarkedVoiceMails()", ex);
        }


        // Step two reads back every USER row that is now DELETED and unmarked, which includes rows
        // deleted in earlier passes. Example: A marked, B unmarked, C already DELETED and
        // unmarked; step one moves B, and this query returns B and C, newest first.
        QueryBuilder<VoiceMail, Long> queryBuilder = getObjectDao().queryBuilder();
        List<VoiceMail> voiceMails = new ArrayList<VoiceMail>();
        try {
            queryBuilder.orderBy("received_time", false);
            queryBuilder.where().eq("folder_type", MediaTrack.FolderType.DELETED).and().eq("mark_update", false).and().eq("owner_type", MediaTrack.OwnerType.USER);
            PreparedQuery<VoiceMail> preparedQuery = queryBuilder.prepare();
            voiceMails = getObjectDao().query(preparedQuery);
        } catch (Exception ex) {
            Logger.warning(getClass().getName(), "List<VoiceMail> deleteUnmarkedVoiceMails()", ex);
        }

        // Step three clears the marks, turning A's mark_update back to false so the next pass
        // starts with every USER row unmarked; it must come after step one, or every row, marked
        // or not, would be moved to DELETED.
        UpdateBuilder<VoiceMail, Long> updateBuilder2 = getObjectDao().updateBuilder();

        try {
            updateBuilder2.updateColumnValue("mark_update", false);
            updateBuilder2.where().eq("mark_update", true).and().eq("owner_type", MediaTrack.OwnerType.USER);
            updateBuilder2.update();
        } catch (Exception ex) {
            Logger.warning(getClass().getName(), "List<VoiceMail> deleteUnmarkedVoiceMails()", ex);
        }

        return voiceMails;
    }

    @Override
    public List<VoiceMail> deleteUnmarkedGroupVoiceMails(String ownerId) {
        // Same three-step sweep as deleteUnmarkedUserVoiceMails, scoped by owner_id instead of
        // owner_type, with no USER fallback when ownerId is empty.
        UpdateBuilder<VoiceMail, Long> updateBuilder = getObjectDao().updateBuilder();

        try {
            updateBuilder.updateColumnValue("folder_type", MediaTrack.FolderType.DELETED);
            updateBuilder.where().eq("mark_update", false).and().eq("owner_id", ownerId);
            updateBuilder.update();
        } catch (Exception ex) {
            Logger.warning(getClass().getName(), "List<VoiceMail> deleteUnmarkedGroupVoiceMails()", ex);
        }


        QueryBuilder<VoiceMail, Long> queryBuilder = getObjectDao().queryBuilder();
        List<VoiceMail> voiceMails = new ArrayList<VoiceMail>();
        try {
            queryBuilder.orderBy("received_time", false);
            // Returns this owner's DELETED, unmarked rows, including ones deleted in earlier
            // passes.
            queryBuilder.where().eq("folder_type", MediaTrack.FolderType.DELETED).and().eq("mark_update", false).and().eq("owner_id", ownerId);
            PreparedQuery<VoiceMail> preparedQuery = queryBuilder.prepare();
            voiceMails = getObjectDao().query(preparedQuery);
        } catch (Exception ex) {
            Logger.warning(getClass().getName(), "List<VoiceMail> deleteUnmarkedGroupVoiceMails()", ex);
        }

        UpdateBuilder<VoiceMail, Long> updateBuilder2 = getObjectDao().updateBuilder();

        try {
            updateBuilder2.updateColumnValue("mark_update", false);
            updateBuilder2.where().eq("mark_update", true).and().eq("owner_id", ownerId);
            updateBuilder2.update();
        } catch (Exception ex) {
            Logger.warning(getClass().getName(), "List<VoiceMail> deleteUnmarkedGroupVoiceMails()", ex);
        }

        return voiceMails;
    }

    @Override
    public List<VoiceMail> getAll(String ownerId) {
        QueryBuilder<VoiceMail, Long> queryBuilder = getObjectDao().queryBuilder();
        List<VoiceMail> voiceMails = new ArrayList<VoiceMail>();
        try {
            queryBuilder.orderBy("received_time", false);
            if(!StringUtils.isEmpty(ownerId)) {
                // Everything outside the DELETED folder, so this returns the owner's voice mails
                // of every other folder.
                queryBuilder.where().ne("folder_type", MediaTrack.FolderType.DELETED).and().eq("owner_id", ownerId);
            }else{
                queryBuilder.where().ne("folder_type", MediaTrack.FolderType.DELETED).and().eq("owner_type", MediaTrack.OwnerType.USER);
            }

            PreparedQuery<VoiceMail> preparedQuery = queryBuilder.prepare();
            voiceMails = getObjectDao().query(preparedQuery);

        } catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "List<VoiceMail> getAll()", ex);
        }
        return voiceMails;
    }

    @Override
    public List<VoiceMail> getDeletedVoiceMails(String ownerId) {
        QueryBuilder<VoiceMail, Long> queryBuilder = getObjectDao().queryBuilder();
        List<VoiceMail> voiceMails = new ArrayList<VoiceMail>();
        try {
            queryBuilder.orderBy("received_time", false);

            if(!StringUtils.isEmpty(ownerId)) {
                // Mirror of getAll: only rows in the DELETED folder, with the same owner scoping.
                queryBuilder.where().eq("folder_type", MediaTrack.FolderType.DELETED).and().eq("owner_id", ownerId);
            }else{
                queryBuilder.where().eq("folder_type", MediaTrack.FolderType.DELETED).and().eq("owner_type", MediaTrack.OwnerType.USER);
            }

            PreparedQuery<VoiceMail> preparedQuery = queryBuilder.prepare();
            voiceMails = getObjectDao().query(preparedQuery);
        } catch (Exception ex) {
            Logger.warning(getClass().getName(), "List<VoiceMail> getDeletedVoiceMails()", ex);
        }
        return voiceMails;
    }

    @Override
    public long getUnreadVoiceMailCount(AgentRole agentRole) {
        QueryBuilder<VoiceMail, Long> queryBuilder = getObjectDao().queryBuilder();
        long unreadVoiceMailCount = 0;
        try {
            // setCountOf turns the query into a row count, which countOf below reads instead of
            // loading rows.
            queryBuilder.setCountOf(true);
            // A null agentRole throws inside the try, is logged, and the method returns 0; an
            // empty role id counts the user's own unread voice mails instead of a role's.
            if(!StringUtils.isEmpty(agentRole.getRoleId())) {
                queryBuilder.where().ne("folder_type", MediaTrack.FolderType.DELETED).and().eq("read", false).and().eq("owner_id", agentRole.getRoleId());
            }else{
                queryBuilder.where().ne("folder_type", MediaTrack.FolderType.DELETED).and().eq("read", false).and().eq("owner_type", MediaTrack.OwnerType.USER);
            }

            PreparedQuery<VoiceMail> preparedQuery = queryBuilder.prepare();
            unreadVoiceMailCount = getObjectDao().countOf(preparedQuery);
        } catch (Exception ex) {
            Logger.warning(getClass().getName(), "long getUnreadVoiceMailCount()", ex);
        }
        return unreadVoiceMailCount;
    }

    @Override
    public long getUnreadVoiceMailCount(String fromName) {
        QueryBuilder<VoiceMail, Long> queryBuilder = getObjectDao().queryBuilder();
        long unreadVoiceMailCount = 0;
        try {
            queryBuilder.setCountOf(true);
            // Counts unread, non-deleted USER voice mails whose fromName equals the argument; rows
            // with another owner_type are never counted here.
            queryBuilder.where().ne("folder_type", MediaTrack.FolderType.DELETED).and().eq("read", false).and().eq("owner_type", MediaTrack.OwnerType.USER).and().eq("fromName", fromName);
            PreparedQuery<VoiceMail> preparedQuery = queryBuilder.prepare();
            unreadVoiceMailCount = getObjectDao().countOf(preparedQuery);
        } catch (Exception ex) {
            Logger.warning(getClass().getName(), "long getUnreadVoiceMailCount()", ex);
        }

        return unreadVoiceMailCount;
    }
}
