/*
 * Maintains the local IMGroup table through ORMLite and lists groups for the session user taken
 * from UserSettings. deleteUnmarkedGroups runs a read, delete and reset sequence on the
 * mark_update flag. It returns the groups it removed and leaves surviving rows unmarked for the
 * next round. The listing methods sort by name ascending and return an empty list when any step,
 * including reading the session user, throws.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao.impl;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class IMGroupDaoImpl extends BaseDaoImpl<IMGroup> implements IMGroupDao {

    public IMGroupDaoImpl(Dao<IMGroup, Long> objectDao) {
        super(objectDao);
    }

    @Override
    public List<IMGroup> deleteUnmarkedGroups() {
        List<IMGroup> deletedGroups = new ArrayList<>();
        QueryBuilder<IMGroup, Long> queryBuilder = this.getObjectDao().queryBuilder();
        try {
            // The unmarked groups must be read before the delete below, or the returned list would
            // be empty.
            queryBuilder.where().eq("mark_update", false);
            PreparedQuery<IMGroup> pq = queryBuilder.prepare();
            deletedGroups = this.getObjectDao().query(pq);
        } catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "List<IMGroup> deleteUnmarkedGroups()", ex);
        }

        try {
            // Unlike faxes, unmarked groups are removed from the table, not moved to a folder.
            DeleteBuilder<IMGroup, Long> deleteBuilder = this.getObjectDao().deleteBuilder();
            deleteBuilder.where().eq("mark_update", false);
            PreparedDelete<IMGroup> pd = deleteBuilder.prepare();
            int rowsDeleted = this.getObjectDao().delete(pd);
            Logger.info(this.getClass(), "Records removed: " + rowsDeleted);
        } catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "List<IMGroup> deleteUnmarkedGroups()", ex);
        }

        try {
            UpdateBuilder<IMGroup, Long> updateBuilder = this.getObjectDao().updateBuilder();
            // Runs after the delete, so only surviving groups have their flag reset to false.
            updateBuilder.updateColumnValue("mark_update", false);
            updateBuilder.where().eq("mark_update", true);
            updateBuilder.update();
        } catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "List<IMGroup> deleteUnmarkedGroups()", ex);
        }
        return deletedGroups;
    }

    @Override
    public List<IMGroup> findByGroupType(IMGroup.ImGroupType groupType) {
        QueryBuilder<IMGroup, Long> queryBuilder = this.getObjectDao().queryBuilder();
        List<IMGroup> imGroups = new ArrayList<>();
        try {
            String sessionUser = UserSettings.getInstance().getSessionUser().getId();
            queryBuilder.orderBy("name", true);
            switch (groupType){
                case MY:
                    // MY lists groups owned by the session user, whatever their privacy or
                    // membership.
                    queryBuilder.where().eq("ownerId", sessionUser);
                    break;
                case PUBLIC:
                    // PUBLIC lists non-private groups the user belongs to, including any the user
                    // owns.
                    queryBuilder.where().eq("isPrivate", false).and()
                            .eq("isMember", true);
                    break;
                case PRIVATE:
                    queryBuilder.where().eq("isPrivate", true);
                    break;
                // Any other type leaves the query without a where clause, so every group is
                // returned, sorted by name.
                default:
                    break;
            }
            PreparedQuery<IMGroup> pq = queryBuilder.prepare();
            imGroups = this.getObjectDao().query(pq);

        } catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "findByGroupType(IMGroup.ImGroupType groupType)", ex);
        }
        return imGroups;
    }

    @Override
    public List<IMGroup> findPublicGroups(boolean isMember) {
        QueryBuilder<IMGroup, Long> queryBuilder = this.getObjectDao().queryBuilder();
        List<IMGroup> imGroups = new ArrayList<>();
        try {
            String sessionUser = UserSettings.getInstance().getSessionUser().getId();
            queryBuilder.orderBy("name", true);
            // Unlike the PUBLIC case above, this leaves out groups owned by the session user. The
            // isMember argument picks groups the user has joined (true) or not joined (false).
            queryBuilder.where().eq("isPrivate", false).and()
                    .ne("ownerId", sessionUser).and()
                    .eq("isMember", isMember);

            PreparedQuery<IMGroup> pq = queryBuilder.prepare();
            imGroups = this.getObjectDao().query(pq);

        } catch (Exception ex) {
            Logger.warning(this.getClass().getName(), "findPublicGroups(boolean isMember)", ex);
        }
        return imGroups;
    }
}
