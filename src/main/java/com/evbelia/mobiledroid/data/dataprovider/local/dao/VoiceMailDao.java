/*
 * Repository contract for VoiceMail rows, mostly scoped by owner id. Rows are fetched, listed as
 * deleted, filtered by folder type, removed by media id, or removed when not loaded.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao;

import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;

import java.util.List;

public interface VoiceMailDao extends BaseDao<VoiceMail> {

    List<VoiceMail> getAll(String ownerId);

    void deleteByMediaId(String systemId);

    VoiceMail findByMediaId(String mediaId);

    void deleteNotLoadedVoiceMails(String ownerId);

    List<VoiceMail> getDeletedVoiceMails(String ownerId);

    List<VoiceMail> findByFolderType(MediaTrack.FolderType folderType);

    List<VoiceMail> findByFolderType(MediaTrack.FolderType folderType, String ownerId);

    /**
     * Like the Fax counterparts, both deleteUnmarked variants return the affected type as a List
     * rather than void.
     */
    List<VoiceMail> deleteUnmarkedGroupVoiceMails(String groupId);

    List<VoiceMail> deleteUnmarkedUserVoiceMails();

    /**
     * Unread count with two overloads, keyed by an AgentRole or an extension string. FaxDao uses
     * the same shape.
     */
    long getUnreadVoiceMailCount(AgentRole val);

    long getUnreadVoiceMailCount(String extension);

    List<VoiceMail> findPreScopedStorageVoiceMails();
}
