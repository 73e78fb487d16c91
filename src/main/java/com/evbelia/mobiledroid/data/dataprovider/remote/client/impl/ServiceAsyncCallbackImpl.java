/*
 * Receives server events about device mode, agent roles, logout and capabilities, and copies them
 * into local settings, the agent-role table and the controller observable. The data-access objects
 * are taken from the RemoteDataProvider and LocalDataProvider singletons when the object is built,
 * so both providers must exist before construction. Agent events follow one pattern: read the
 * stored AgentRole by role id, change it, write it back and then notify the controllers.
 * Agent-state events such as ready, busy or logged off carry no role id and are applied to every
 * logged-on role. The active role is kept in DataHolder and is cleared when its role logs out or
 * is deleted.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client.impl;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.AssignDeviceInfoPacket;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.CallLogResponsePacket;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.InfoPacket;
import com.evbelia.mobiledroid.comm.csta.MxCapabilityEvent;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentAddEventPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentBusyEventPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentDeleteEventPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentLoggedOffEventPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentLoginChangeEventPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentNotReadyEventPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentPresencePacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentReadyEventPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentUpdateEventPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentWorkingAfterCallEventPacket;
import com.evbelia.mobiledroid.comm.csta.login.LogoutEventPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable.Message;
import com.evbelia.mobiledroid.controller.MainController;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.AgentRoleDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.CallEventDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactGroupDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.ContactDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.ServiceAsyncCallback;
import com.evbelia.mobiledroid.holder.DataHolder;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.contacts.StatusPresence;
import com.evbelia.mobiledroid.mvvm.bus.LogoutBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.notification.proxy.PhoneModeProxy;
import com.evbelia.mobiledroid.utils.PresenceFormatter;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;

import java.util.List;

public class ServiceAsyncCallbackImpl implements ServiceAsyncCallback<CstaPacket> {

    /**
     * Resolved once at construction, so later changes to the providers' DAOs are not picked up by
     * an existing instance.
     */
    private ContactDataProvider contactDataProvider = RemoteDataProvider.getInstance().getContactDataProvider();
    private ContactMXDao contactMXDao = LocalDataProvider.getInstance().getContactMXDao();
    private MessageEventDao messageEventDao = LocalDataProvider.getInstance().getMessageEventDao();
    private AgentRoleDao agentRoleDao = LocalDataProvider.getInstance().getAgentRoleDao();
    private CallEventDao callEventDao = LocalDataProvider.getInstance().getCallEventDao();
    private ContactGroupDao contactGroupDao = LocalDataProvider.getInstance().getContactGroupDao();

    @Override
    public void onAssignDeviceInfo(AssignDeviceInfoPacket result) {
        // Does not read the packet and re-sends the mode already stored in UserSettings.
        new PhoneModeProxy(UserSettings.getInstance().isUseRemoteMode()).performNotification();
    }

    @Override
    public void onInfoData(InfoPacket result) {
        // Only the exact values "remote" and "local" change the setting. Any other value keeps the
        // stored mode, and the notification below still goes out with that mode.
        if (result.getCallHandlingMode().equals("remote")) {
            UserSettings.getInstance().setUseRemoteMode(true);
        } else if (result.getCallHandlingMode().equals("local")) {
            UserSettings.getInstance().setUseRemoteMode(false);
        }
        new PhoneModeProxy(UserSettings.getInstance().isUseRemoteMode()).performNotification();
    }

    @Override
    @Deprecated
    public void onCallLogInfo(CallLogResponsePacket result) {
    }

    @Override
    @Deprecated
    public void onAgentLoginChange(AgentLoginChangeEventPacket event) {
        // When agent roles are disabled, the stored roles are left untouched and the controllers
        // are not notified.
        if (!UserSettings.getInstance().isEnableAgentRoles()) {
            return;
        }
        List<AgentRole> agentRoles = event.getAgentRoles();
        // The first pass sets presence on the incoming roles. A role already in the table keeps
        // its stored presence, and a new role gets AVAILABLE if logged on or LOGGED_OUT otherwise.
        // This pass must finish before removeAll, which wipes the stored presences it reads.
        for (AgentRole agentRole : agentRoles) {
            AgentRole agentRoleFromDb = agentRoleDao.findByRoleId(agentRole.getRoleId());
            if (agentRoleFromDb != null) {
                agentRole.setStatusPresence(agentRoleFromDb.getStatusPresence());
            } else {
                if (!agentRole.isLoggedOn()) {
                    agentRole.setStatusPresence(StatusPresence.LOGGED_OUT);
                } else {
                    agentRole.setStatusPresence(StatusPresence.AVAILABLE);
                }
            }
        }
        // Rebuilds the whole table, so roles missing from the event are dropped.
        agentRoleDao.removeAll();
        String activeRoleId = DataHolder.getInstance().getActiveRole();
        for (AgentRole agentRole : agentRoles) {
            agentRoleDao.create(agentRole);
            // Clears the active role and notifies AGENT_ROLE_SELECTED with the session user's name
            // when the active role is in the list but no longer logged on. For example, if the
            // active role is "7" and role "7" arrives logged off, the active role becomes "".
            if (!StringUtils.isEmpty(activeRoleId) && activeRoleId.equals(agentRole.getRoleId()) && !agentRole.isLoggedOn()) {
                DataHolder.getInstance().setActiveRole("");
                AppContext.getObservable().notifyControllers(Message.AGENT_ROLE_SELECTED, UserSettings.getInstance().getSessionUser().getUserName());
            }
        }
        AppContext.getObservable().notifyControllers(Message.AGENT_LOGIN_CHANGE);
    }

    @Override
    public void onAgentPresenceChange(AgentPresencePacket event) {
        // An event for a role id that is not stored is ignored, and no notification is sent.
        AgentRole agentRole = agentRoleDao.findByRoleId(event.getRoleId());
        if (agentRole != null) {
            // The server's status value is mapped to a StatusPresence by the default
            // PresenceFormatter before it is saved.
            agentRole.setStatusPresence(PresenceFormatter.defaultFormatter().toStatusPresence(event.getStatus()));
            agentRoleDao.update(agentRole);
            AppContext.getObservable().notifyControllers(Message.AGENT_PRESENCE_CHANGE, agentRole);
        }
    }

    @Override
    public void onAgentAdd(AgentAddEventPacket event) {
        AgentRole agentRole = event.toAgentRole();
        AgentRole agentRoleFromDb = agentRoleDao.findByRoleId(agentRole.getRoleId());
        // Adds the role only when its id is new, so a repeated add event changes nothing and sends
        // no notification.
        if (agentRoleFromDb == null) {
            agentRoleDao.create(agentRole);
            AppContext.getObservable().notifyControllers(Message.AGENT_LOGIN_CHANGE);
        }
    }

    @Override
    public void onAgentUpdate(AgentUpdateEventPacket event) {
        AgentRole pojoAgentRole = event.toAgentRole();
        AgentRole agentRoleFromDb = agentRoleDao.findByRoleId(pojoAgentRole.getRoleId());
        // Copies only the name, extension and login-available fields onto the stored row. Presence
        // and logged-on state stay as stored.
        if (agentRoleFromDb != null) {
            agentRoleFromDb.setName(pojoAgentRole.getName());
            agentRoleFromDb.setExtension(pojoAgentRole.getExtension());
            agentRoleFromDb.setLoginAvailable(pojoAgentRole.isLoginAvailable());
            agentRoleDao.update(agentRoleFromDb);
            AppContext.getObservable().notifyControllers(Message.AGENT_LOGIN_CHANGE);
        }
    }

    @Override
    public void onAgentDelete(AgentDeleteEventPacket event) {
        AgentRole pojoAgentRole = event.toAgentRole();
        // The lookup happens before the delete so that AGENT_ROLE_DELETED can carry the stored
        // role. It is null if the role was never stored.
        AgentRole agentRoleFromDb = agentRoleDao.findByRoleId(pojoAgentRole.getRoleId());
        agentRoleDao.deleteByRoleId(pojoAgentRole.getRoleId());
        String activeRoleId = DataHolder.getInstance().getActiveRole();
        // Deleting the active role also resets the selection, and AGENT_ROLE_SELECTED is sent
        // before the delete and login-change notifications.
        if (!StringUtils.isEmpty(activeRoleId) && activeRoleId.equals(pojoAgentRole.getRoleId())) {
            DataHolder.getInstance().setActiveRole("");
            AppContext.getObservable().notifyControllers(Message.AGENT_ROLE_SELECTED, UserSettings.getInstance().getSessionUser().getUserName());
        }
        AppContext.getObservable().notifyControllers(Message.AGENT_ROLE_DELETED, agentRoleFromDb);
        AppContext.getObservable().notifyControllers(Message.AGENT_LOGIN_CHANGE);
    }

    @Override
    public void onAgentReady(AgentReadyEventPacket event) {
        changeAgentGroupPresences(StatusPresence.AVAILABLE);
    }

    @Override
    public void onAgentNotReady(AgentNotReadyEventPacket event) {
        changeAgentGroupPresences(StatusPresence.NOT_AVAILABLE);
    }

    @Override
    public void onAgentBusy(AgentBusyEventPacket event) {
        changeAgentGroupPresences(StatusPresence.BUSY);
    }

    @Override
    public void onAgentWorkingAfterCall(AgentWorkingAfterCallEventPacket event) {
        changeAgentGroupPresences(StatusPresence.WRAP_UP);
    }

    @Override
    public void onAgentLoggedOff(AgentLoggedOffEventPacket event) {
        changeAgentGroupPresences(StatusPresence.LOGGED_OUT);
    }

    @Override
    public void onLogout(LogoutEventPacket event) {
        // Only a logout in "forced" mode is acted on. It reaches listeners both through the
        // controller observable and through RxBus.
        if(event.getMode().equals("forced")) {
            AppContext.getObservable().notifyControllers(Message.LOGOUT, event);
            RxBus.send(new LogoutBusEvent());
        }
    }

    @Override
    public void onMxCapability(MxCapabilityEvent event) {
        // Stores the SMS capability on the current session user, so a session user must already be
        // set when this event arrives.
        UserSettings.getInstance().getSessionUser().setSmsSupported(event.isSmsAvailable());
    }

    /**
     * Sets the given presence on every logged-on agent role and notifies the controllers.
     * @param presence presence of the agent
     */
    private void changeAgentGroupPresences(final StatusPresence presence) {
        // A null result is treated as no roles. An empty list also leads to no update and no
        // notification.
        List<AgentRole> agentRoles = agentRoleDao.findAll();
        if (agentRoles == null) {
            return;
        }
        for (AgentRole agentRole : agentRoles) {
            // Roles that are not logged on keep their presence.
            if (agentRole.isLoggedOn()) {
                agentRole.setStatusPresence(presence);
                agentRoleDao.update(agentRole);
                // The static code is overwritten once for each logged-on role with the same value,
                // so it reflects the event as long as at least one role is logged on.
                MainController.agentPresenceCode = presence.getStatusPresence();
                AppContext.getObservable().notifyControllers(Message.AGENT_PRESENCE_CHANGE, agentRole);
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Throwable caught) {
    }

    @Override
    public void onFailure(CSTAErrorEventPacket result) {
    }

}
