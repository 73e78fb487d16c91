package com.evbelia.mobiledroid.data.dataprovider.local.dao;

import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.fax.Fax;

import java.util.List;

/**
 * Repository contract for Fax rows. Rows are looked up by media or system id, listed by folder
 * type with an optional owner id, and counted as unread per AgentRole or per extension.
 */
public interface FaxDao extends BaseDao<Fax> {

    void deleteByMediaId(String systemId);

    Fax findByMediaId(String mediaId);

    Fax findBySystemId(String systemId);

    void deleteNotLoadedFaxes(String ownerId);

    List<Fax> getAll();

    List<Fax> findByFolderType(MediaTrack.FolderType folderType);

    List<Fax> findByFolderType(MediaTrack.FolderType folderType, String ownerId);

    /**
     * Unlike the void delete methods, both deleteUnmarked variants return a List<Fax>.
     */
    List<Fax> deleteUnmarkedGroupFaxes(String groupId);

    List<Fax> deleteUnmarkedUserFaxes();

    long getUnreadFaxCount(AgentRole val);

    long getUnreadFaxCount(String extension);
}
