/*
 * When agent roles are enabled, takes the role list carried by a login-change packet and gives
 * each role a presence. A role already stored locally keeps its stored presence; a new role gets
 * logged-out or available from its logged-on flag. The whole stored role table is then replaced by
 * this list inside one transaction. While the roles are recreated, a bus event is posted per role,
 * and the role matching the saved active role id updates the holder and the controllers. A general
 * login-change message follows even when the transaction fails.
 */
package com.evbelia.mobiledroid.data.events.callgroups;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentLoginChangeEventPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.AgentRoleDao;
import com.evbelia.mobiledroid.holder.DataHolder;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.contacts.StatusPresence;
import com.evbelia.mobiledroid.mvvm.bus.AgentRoleSelectedEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class AgentLoginChangeEvent implements Runnable {

	private AgentRoleDao agentRoleDao;
	private AgentLoginChangeEventPacket        cstaPacket;

	public AgentLoginChangeEvent(CstaPacket packet) {
		this.agentRoleDao = LocalDataProvider.getInstance().getAgentRoleDao();
		cstaPacket = (AgentLoginChangeEventPacket) packet;
	}

	@Override
	public void run() {
		if ( !UserSettings.getInstance().isEnableAgentRoles() ) {
			return;
		}

		// The lookups here run before removeAll, so they still see the previous table contents.
		List<AgentRole> agentRoles = cstaPacket.getAgentRoles();
		for ( AgentRole role : agentRoles ) {
			AgentRole findRole = agentRoleDao.findByRoleId(role.getRoleId());
			if ( findRole != null ) {
				role.setStatusPresence( findRole.getStatusPresence() );
			} else  {
				// Default for a role not seen before: for example, a new role with isLoggedOn
				// false becomes LOGGED_OUT.
				if ( !role.isLoggedOn() ) {
					role.setStatusPresence(StatusPresence.LOGGED_OUT );
				} else {
					role.setStatusPresence(StatusPresence.AVAILABLE );
				}
			}

		}

		// Everything is recreated from agentRoles, so the stored presence survives only through
		// the copy made above.
		// In one transaction, so that a reader never finds the table emptied and not yet refilled.
		try {
			TransactionManager.callInTransaction(agentRoleDao.getObjectDao().getConnectionSource(), () -> {
				agentRoleDao.removeAll();

				// Read once; an empty or null id skips all active-role handling below.
				String roleId = UserSettings.getInstance().getAgentActiveRole();

				for ( AgentRole role : agentRoles ) {
					// Only promotes a copied LOGGED_OUT to AVAILABLE when the packet says the role
					// is logged on; a copied AVAILABLE is kept even if isLoggedOn is false.
					if ( role.getStatusPresence() == StatusPresence.LOGGED_OUT && role.isLoggedOn() ) {
						role.setStatusPresence( StatusPresence.AVAILABLE );
					}
					agentRoleDao.create(role);
					// One event per role, each carrying a single-element list.
					RxBus.send( new AgentRoleSelectedEvent( Collections.singletonList( role ) ) );
					if ( !StringUtils.isEmpty( roleId ) ) {
						if ( roleId.equals( role.getRoleId() ) ) {
							if ( role.isLoggedOn() ) {
								DataHolder.getInstance().setActiveRole( role.getRoleId() );
								AppContext.getObservable().notifyControllers(ControllerObservable.Message.AGENT_ROLE_SELECTED, role);
							} else {
								// The saved role is no longer logged on, so the active role is
								// cleared and controllers receive the session user name instead of
								// a role.
								DataHolder.getInstance().setActiveRole( "" );
								AppContext.getObservable().notifyControllers(ControllerObservable.Message.AGENT_ROLE_SELECTED, UserSettings.getInstance().getSessionUser().getUserName());
							}
						}
					}
				}
				return null;
			});
		} catch (SQLException ex) {
			// ORMLite rolls back the transaction on the exception, so the previous table stays;
			// the failure is only logged.
			Logger.warning(getClass().getName(), "run()", ex);
		}

		AppContext.getObservable().notifyControllers( ControllerObservable.Message.AGENT_LOGIN_CHANGE );
	}

}
