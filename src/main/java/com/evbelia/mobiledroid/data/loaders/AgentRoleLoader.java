/*
 * Loads the agent roles whose logged-in status is true from the local DAO, but only while agent
 * roles are enabled in user settings.
 */
package com.evbelia.mobiledroid.data.loaders;

import android.content.Context;

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.AgentRoleDao;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.utils.UserSettings;

import java.util.List;

public class AgentRoleLoader extends BaseLoader<List<AgentRole>> {

    private List<AgentRole> agentRoles = null;

    private AgentRoleDao agentRoleDao = LocalDataProvider.getInstance().getAgentRoleDao();


    public AgentRoleLoader(Context context) {
        super(context);
    }

    @Override
    public List<AgentRole> loadInBackground() {
        if (UserSettings.getInstance().isEnableAgentRoles()) {
            // The settings flag is read on every load, so toggling it takes effect at the next
            // load.
            return agentRoleDao.findByLoggedInStatus(true);
        } else {
            // Null signals that the feature is disabled, which is distinct from an empty list of
            // logged-in roles.
            return null;
        }
    }

    @Override
    protected Object getDeliveredObject() {
        return agentRoles;
    }

}
