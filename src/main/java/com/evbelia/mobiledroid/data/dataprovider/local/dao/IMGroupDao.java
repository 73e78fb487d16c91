/*
 * Repository contract for IMGroup rows. Rows are filtered by group type or public status.
 * deleteUnmarkedGroups returns a list of groups.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao;

import com.evbelia.mobiledroid.model.instantmessage.IMGroup;

import java.util.List;

public interface IMGroupDao extends BaseDao<IMGroup> {

    List<IMGroup> findByGroupType(IMGroup.ImGroupType imGroupType);

    List<IMGroup> findPublicGroups(boolean status);

    List<IMGroup> deleteUnmarkedGroups();
}
