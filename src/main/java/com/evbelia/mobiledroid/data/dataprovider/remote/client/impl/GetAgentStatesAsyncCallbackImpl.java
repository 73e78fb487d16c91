/*
 * Processes the server's agent roles after an agent-state query and reconciles them with the roles
 * stored locally. On a manual connect with role selection requested, it opens the role selection
 * screen at once. Otherwise it compares stored and server roles by id and order: when they differ,
 * it deletes stale stored roles and may reopen selection; when they match, it refreshes each
 * stored role's presence. AccountDataProviderImpl's login lock is released only on the empty-list
 * and matching-roles paths.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client.impl;

import android.content.Intent;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.AppLifecycleListener;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentStateResponsePacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.AgentRoleDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.GetAgentStatesAsyncCallback;
import com.evbelia.mobiledroid.data.dataprovider.remote.impl.AccountDataProviderImpl;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.contacts.StatusPresence;
import com.evbelia.mobiledroid.utils.Ringer;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.activerolesselection.ActiveRolesSelectionActivity;

import java.util.ArrayList;
import java.util.List;

public class GetAgentStatesAsyncCallbackImpl
        implements GetAgentStatesAsyncCallback<AgentStateResponsePacket> {
    /**
     * Starts empty and is replaced by the server list on success; both helper checks read this
     * field, so they are meaningful only after onSuccess sets it.
     */
    private List<AgentRole> agentRoles;
    private final boolean showRoleSelection;
    private final boolean isAutoReconnect;
    private final AgentRoleDao agentRoleDao;
    /**
     * Intent restricted to this app's package; flags and the role list are added only when the
     * server returns roles.
     */
    Intent callHandlerIntent;

    public GetAgentStatesAsyncCallbackImpl(boolean isAutoReconnect, boolean showRoleSelection) {
        agentRoles = new ArrayList<>();
        this.isAutoReconnect = isAutoReconnect;
        this.showRoleSelection = showRoleSelection;
        this.agentRoleDao = LocalDataProvider.getInstance().getAgentRoleDao();

        callHandlerIntent = new Intent("com.evbelia.mobiledroid.action.CALL_GROUPS_SELECTION");
        callHandlerIntent.setPackage(AppContext.getAppContext().getPackageName());
    }

    @Override
    public void onSuccess(Object cstaPacket) {
        // Throws ClassCastException if the packet is not an AgentStateResponsePacket.
        agentRoles = ((AgentStateResponsePacket) cstaPacket).getAgentRoles();
        if(!agentRoles.isEmpty()) {

            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context, not from an activity.
            callHandlerIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            );
            // The role list must be an ArrayList at runtime, since it is cast here for the
            // parcelable extra.
            callHandlerIntent.putParcelableArrayListExtra("AGENT_ROLES", (ArrayList<AgentRole>)agentRoles);
            Logger.info(this.getClass(), "Anounce call group selection activity");


            // The static runFromService flag is set before each launch from this class.
            if(!isAutoReconnect && showRoleSelection) {
                ActiveRolesSelectionActivity.runFromService = true;
                AppContext.getAppContext().startActivity(callHandlerIntent);
            } else {

                List<AgentRole> savedAgentRoles = agentRoleDao.findAll();

                // The check is order-sensitive: saved [A, B] against server [A, B] match, but [B,
                // A] or [A] do not, because it needs equal size and the same role id at each
                // index.
                if (!isLocalSavedRolesActual(savedAgentRoles)) {

                    // Only saved roles absent from the server list are deleted and announced;
                    // server roles not stored locally are not inserted here.
                    for(AgentRole savedRole : savedAgentRoles) {
                        if(!isAgentRoleExists(savedRole)) {
                            agentRoleDao.deleteByRoleId(savedRole.getRoleId());
                            AppContext.getObservable()
                                    .notifyControllers(ControllerObservable.Message.AGENT_ROLE_DELETED, savedRole);
                        }
                    }
                    // These two checks are independent: a notification sound plays when the app is
                    // backgrounded, and the selection screen opens whenever the background-mode
                    // setting is off, so both can happen.
                    if(AppLifecycleListener.Companion.isInBackground()) {
                        new Ringer(AppContext.getAppContext(), Ringer.RingerMode.NOTIFICATION).ring();
                    }
                    if(!UserSettings.getInstance().isBackgroundMode()) {
                        ActiveRolesSelectionActivity.runFromService = true;
                        AppContext.getAppContext().startActivity(callHandlerIntent);
                    }
                }
                else {

                    // When the roles match, a stored role marked LOGGED_OUT becomes AVAILABLE if
                    // the server reports it logged on, and any other stored presence is kept.
                    // Every role found locally is written back, changed or not; server roles
                    // missing locally are skipped.
                    AccountDataProviderImpl.releaseLoginLock();
                    for (AgentRole agentRole : agentRoles) {
                        final AgentRole role = agentRoleDao.findByRoleId(agentRole.getRoleId());
                        if (role != null) {
                            if (role.getStatusPresence() == StatusPresence.LOGGED_OUT) {
                                role.setStatusPresence(
                                        agentRole.isLoggedOn() ? StatusPresence.AVAILABLE : StatusPresence.LOGGED_OUT
                                );
                            }
                            agentRoleDao.update(role);
                        }
                    }
                }
            }

        } else {
            // An empty list leaves nothing to select, so only the login lock is released.
            AccountDataProviderImpl.releaseLoginLock();
        }
    }

    @Override
    public void onFailure(CSTAErrorEventPacket packet) {
        // Failures are only logged and do not release the login lock here.
        Logger.info(this.getClass(), packet.getErrorMessage());
    }

    @Override
    public void onFailure(Throwable caught) {
        Logger.info(this.getClass(), caught.getMessage());
    }

    /**
     * Returns the list from the last success, or the initial empty list before any.
     */
    public List<AgentRole> getAgentRoles() {
        return agentRoles;
    }

    private boolean isLocalSavedRolesActual( List<AgentRole> savedAgentRoles) {
        if(savedAgentRoles.size() == agentRoles.size()) {
            for (int i = 0; i < agentRoles.size(); i++ ) {
                String roleId = agentRoles.get(i).getRoleId();
                if(!roleId.equals(savedAgentRoles.get(i).getRoleId())) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Linear search by role id; with n saved and m server roles, the deletion loop makes up to n
     * times m comparisons.
     */
    private boolean isAgentRoleExists(AgentRole savedRole) {
        for(AgentRole serverRole : agentRoles) {
            if(savedRole.getRoleId().equals(serverRole.getRoleId())) {
                return true;
            }
        }
        return false;
    }
}
