/*
 * Applies a call-group membership change to the one stored role whose id equals the packet's group
 * id, when agent roles are enabled. Only entries for the session user are used: their agent state
 * is mapped to a presence, the role is saved and controllers are told of the presence change.
 */
package com.evbelia.mobiledroid.data.events.callgroups;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.CallGroupMembersChangedEventPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.CallGroupsMembersEntry;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.AgentRoleDao;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.contacts.StatusPresence;
import com.evbelia.mobiledroid.utils.UserSettings;

import java.util.List;

public class CallGroupMembersChangedTask implements Runnable {

	private AgentRoleDao agentRoleDao;
	private CallGroupMembersChangedEventPacket cstaPacket;

	public CallGroupMembersChangedTask(CstaPacket packet) {
		this.agentRoleDao = LocalDataProvider.getInstance().getAgentRoleDao();
		cstaPacket = (CallGroupMembersChangedEventPacket) packet;
	}

	@Override
	public void run() {

		if ( !UserSettings.getInstance().isEnableAgentRoles() ) {
			return;
		}

		final String groupId = cstaPacket.getGroupId();
		// The group id is looked up as a role id; a group with no stored role is ignored.
		AgentRole role = agentRoleDao.findByRoleId( groupId );
		if ( role == null ) {
			return;
		}
		String userId = UserSettings.getInstance().getSessionUser().getId();
		List<CallGroupsMembersEntry> items = cstaPacket.getItems();
		for ( CallGroupsMembersEntry entry :  items ) {
			if ( entry.getUserId().equals( userId ) ) {
				// States other than LOGGED_ON and LOGGED_OFF leave the presence unchanged, yet the
				// role is still saved and notified.
				switch ( entry.getAgentState() ) {
					case LOGGED_ON:
						role.setStatusPresence(StatusPresence.AVAILABLE );
						break;
					case LOGGED_OFF:
						role.setStatusPresence(StatusPresence.LOGGED_OUT );
						break;
				}
				// Runs once per matching entry, so several entries for the same user give several
				// updates and the last state wins.
				agentRoleDao.update( role );
				AppContext.getObservable().notifyControllers(ControllerObservable.Message.AGENT_PRESENCE_CHANGE, role );
			}
		}
	}

}
