/*
 * Loads the faxes of one folder type from the local DAO in the background, narrowed to one agent
 * role's id when a role is given.
 */
package com.evbelia.mobiledroid.data.loaders;

import androidx.fragment.app.Fragment;

import com.evbelia.mobiledroid.data.adapters.FaxListAdapter;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.fax.Fax;

import java.util.List;

public class FaxesListLoader extends BaseLoader<List<Fax>> {

    private FaxListAdapter faxListAdapter = null;
    private MediaTrack.FolderType folderType;
    /**
     * Left null by the two-argument constructor, which selects the unfiltered query.
     */
    private AgentRole agentRole;

    public FaxesListLoader(Fragment fragment, MediaTrack.FolderType folderType) {
        super(fragment.getActivity());
        this.folderType = folderType;

    }

    public FaxesListLoader(Fragment fragment, MediaTrack.FolderType folderType, AgentRole agentRole) {
        super(fragment.getActivity());
        this.folderType = folderType;
        this.agentRole = agentRole;
    }

    @Override
    public List<Fax> loadInBackground() {

        List<Fax> faxes;
        // With a role, the DAO is queried by folder type and that role's id; without one, by
        // folder type alone.
        if (agentRole != null) {
            faxes = LocalDataProvider.getInstance().getFaxDao().findByFolderType(folderType, agentRole.getRoleId());
        } else {
            faxes = LocalDataProvider.getInstance().getFaxDao().findByFolderType(folderType);
        }
        return faxes;
    }

    /**
     * faxListAdapter is not assigned in this class, so this returns null and BaseLoader forces a
     * load on each start.
     */
    @Override
    protected Object getDeliveredObject() {
        return faxListAdapter;
    }
}
