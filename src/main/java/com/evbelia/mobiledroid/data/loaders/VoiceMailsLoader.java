/*
 * Loads the voice mails of one folder type from the local DAO in the background, narrowed to one
 * agent role's id when a role is given. The result is cached for BaseLoader to redeliver.
 */
package com.evbelia.mobiledroid.data.loaders;

import androidx.fragment.app.Fragment;

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;

import java.util.List;

public class VoiceMailsLoader extends BaseLoader<List<VoiceMail>> {

    /**
     * Set by each load; while null, BaseLoader forces a new load on start.
     */
    private List<VoiceMail> voiceMails;
    private MediaTrack.FolderType folderType;
    private AgentRole agentRole;

    public VoiceMailsLoader(Fragment fragment, MediaTrack.FolderType folderType, AgentRole agentRole) {
        super(fragment.getActivity());
        this.folderType = folderType;
        this.agentRole = agentRole;
    }

    @Override
    public List<VoiceMail> loadInBackground() {

        // A null role selects the query by folder type alone.
        if (agentRole != null) {
            voiceMails = LocalDataProvider.getInstance().getVoiceMailDao().
                    findByFolderType(folderType, agentRole.getRoleId());
        } else {
            voiceMails = LocalDataProvider.getInstance().getVoiceMailDao().findByFolderType(folderType);
        }
        return voiceMails;
    }

    @Override
    protected Object getDeliveredObject() {
        return voiceMails;
    }

}
