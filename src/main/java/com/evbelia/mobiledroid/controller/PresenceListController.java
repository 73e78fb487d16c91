/*
 * Drives a presence picker list in one of three modes chosen at construction: the user's own
 * presence, the agent (group) presence, or the active agent role. The constructor installs the
 * matching adapter, preselects the current value and then registers with the shared observable.
 * After that, update applies incoming presence, contact and role messages to whichever adapter is
 * installed, on the UI thread. A selection is found by converting a server status code through
 * PresenceFormatter to an enum name and using that constant's ordinal as the list position. When
 * the conversion fails, values saved in UserSettings are used instead.
 */
package com.evbelia.mobiledroid.controller;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.ContactPacket;
import com.evbelia.mobiledroid.comm.csta.PresencePacket;
import com.evbelia.mobiledroid.data.adapters.AgentPresenseAdapter;
import com.evbelia.mobiledroid.data.adapters.CallGroupsListAdapter;
import com.evbelia.mobiledroid.data.adapters.UserPresenseAdapter;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.holder.DataHolder;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.contacts.AgentStatusPresence;
import com.evbelia.mobiledroid.model.contacts.StatusPresence;
import com.evbelia.mobiledroid.model.contacts.UserStatusPresence;
import com.evbelia.mobiledroid.utils.PresenceFormatter;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.fragments.PresenceListFragment;

import java.util.List;
import java.util.Observable;

/**
 *  PresenceListController
 */
public class PresenceListController extends Controller {
    private PresenceListFragment view;
    private StatusPresence.PresenceType presenceType;

    /**
     * Constructor
     * @param view PresenceListFragment
     * @param presenceType PresenceType
     */
    public PresenceListController(PresenceListFragment view, StatusPresence.PresenceType presenceType) {
        this.view = view;
        this.presenceType = presenceType;

        // The adapter must be set before each update method is called, because those methods read
        // it back from the list and cast it to their own adapter type.
        switch (presenceType) {
            case USER:
                UserPresenseAdapter adapter = new UserPresenseAdapter(view.getContext());
                view.presenceList.setAdapter(adapter);
                updateUserPresence();
                // Only user mode shows the presence note field, and the other two modes hide it.
                view.presenceNoteEdit.setVisibility(View.VISIBLE);
                break;
            case GROUP:
                AgentPresenseAdapter agentPresenceAdapter = new AgentPresenseAdapter(view.getContext());
                view.presenceList.setAdapter(agentPresenceAdapter);
                updateAgentPresence();
                view.presenceNoteEdit.setVisibility(View.GONE);
                break;
            case ACTIVE_ROLE:
                // getAgentRoles also sets the load-status label, so the fragment's views must
                // already exist when the controller is built.
                CallGroupsListAdapter agentRoleAdapter = getAgentRoles();
                view.presenceList.setAdapter(agentRoleAdapter);
                // updateActiveRole posts AGENT_LOGIN_CHANGE_ACCEPTED before this controller is
                // registered below, so only other observers receive it.
                updateActiveRole();
                view.presenceNoteEdit.setVisibility(View.GONE);
                break;
        }

        // Registration comes last, so update never runs before an adapter is in place.
        AppContext.getObservable().addObserver(this);
    }

    @Override
    public void update(Observable obj, Object arg) {
        final ControllerObservable.Message message = (ControllerObservable.Message) arg;

        switch (message) {
            case AGENT_PRESENCE_CHANGE:
                final AgentRole agentRoleChanged = (AgentRole) message.getParameter();
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final BaseAdapter adapter = (BaseAdapter) view.presenceList.getAdapter();
                        // Only role mode reacts to this message; in the other modes the runnable
                        // returns before any refresh. The role's status is mapped to
                        // AgentStatusPresence by enum name. If no constant matches, valueOf
                        // throws, and the exception is logged while the previous selection stays.
                        if (adapter instanceof CallGroupsListAdapter) {
                            try {
                                ((CallGroupsListAdapter) adapter).setSelectedItem(AgentStatusPresence.valueOf(agentRoleChanged.getStatusPresence().name()).ordinal());
                            } catch (Exception ex) {
                                Logger.warning(getClass(), ex.getMessage());
                            }
                        } else {
                            return;
                        }

                        if (adapter != null) {
                            // Whether or not a row with the changed role id is found, the adapter
                            // is refreshed again after the loop.
                            int count = adapter.getCount();
                            for (int i = 0; i < count; i++) {
                                AgentRole agentRole = (AgentRole) adapter.getItem(i);
                                // Rows with an empty role id are skipped before the ids are
                                // compared.
                                if (!StringUtils.isEmpty(agentRole.getRoleId()) && agentRole.getRoleId().equals(agentRoleChanged.getRoleId())) {
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
            case OWN_STATUS_PRESENCE_CHANGED:
                final PresencePacket ownPresencePacket = (PresencePacket) message.getParameter();
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseAdapter adapter = (BaseAdapter) view.presenceList.getAdapter();
                        // In user mode the packet's status code becomes the selected row. The code
                        // is converted to a StatusPresence, then to the UserStatusPresence
                        // constant with the same name, then to that constant's ordinal.
                        if (adapter instanceof UserPresenseAdapter) {
                            try {
                                ((UserPresenseAdapter) adapter).setSelectedItem(UserStatusPresence.valueOf(PresenceFormatter.defaultFormatter().toStatusPresence(ownPresencePacket.getStatusCode()).name()).ordinal());
                                adapter.notifyDataSetChanged();
                            } catch (Exception ex) {
                                Logger.warning(getClass(), ex.getMessage());
                            }
                        } else if (adapter instanceof CallGroupsListAdapter) {
                            // In role mode, row 0 is the entry that getAgentRoles builds for the
                            // user, so the user's own new status is written onto it. This path
                            // converts the packet's getStatus value, not its status code.
                            if (adapter != null) {
                                ((AgentRole) adapter.getItem(0)).setStatusPresence(PresenceFormatter.defaultFormatter().
                                        toStatusPresence(ownPresencePacket.getStatus()));
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
                break;
            case OWN_CONTACT_INFO:
                final ContactPacket ownContactPacket = (ContactPacket) message.getParameter();
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The note from the user's own contact record is put into the edit field
                        // in every mode, even where the field is hidden.
                        view.presenceNoteEdit.setText(ownContactPacket.getPresenceNote());
                    }
                });
                break;
            case AGENT_ROLE_SELECTED:
                final Object role = message.getParameter();
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a String parameter resets the role list to row 0, the user's own
                        // entry; parameters of other types change nothing.
                        if (role instanceof String) {
                            BaseAdapter adapter = (BaseAdapter) view.presenceList.getAdapter();
                            if (adapter instanceof CallGroupsListAdapter && adapter != null) {
                                ((CallGroupsListAdapter) adapter).setSelectedItem(0);
                            }
                        }
                    }
                });
                break;
            case AGENT_LOGIN_CHANGE:
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The role list is rebuilt from the database only when role mode is
                        // showing. A new adapter replaces the old one instead of the old one being
                        // edited in place.
                        if (view.presenceList.getAdapter() instanceof CallGroupsListAdapter) {
                            CallGroupsListAdapter agentRoleAdapter = getAgentRoles();
                            view.presenceList.setAdapter(agentRoleAdapter);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Get agent roles list
     * @return CallGroupsListAdapter
     */
    public CallGroupsListAdapter getAgentRoles() {
        // Starts from the roles stored as logged in. The add at index 0 changes this list in
        // place, so the DAO must return a mutable list.
        List<AgentRole> rolesList = LocalDataProvider.getInstance().getAgentRoleDao().findByLoggedInStatus(true);
        // A synthetic role with the fixed id "-1" stands for the user and is always placed first.
        // The message handlers rely on row 0 being this entry.
        AgentRole me = new AgentRole();
        me.setRoleId("-1");
        me.setLoggedOn(true);
        me.setName(UserSettings.getInstance().getSessionUser().getUserName());
        // This entry's status comes from MainController.statusCode, used as an index into the
        // formatter's protocol presence table and then converted to a StatusPresence.
        me.setStatusPresence(PresenceFormatter.defaultFormatter().toStatusPresence(PresenceFormatter.defaultFormatter().
                protocolPresenceAtIndex(MainController.statusCode)));
        rolesList.add(0, me);
        CallGroupsListAdapter adapter = new CallGroupsListAdapter(rolesList);
        if (adapter.getCount() != 0) {
            view.presenceLoadStatus.setVisibility(View.GONE);
        }else {
            view.presenceLoadStatus.setVisibility(View.VISIBLE);
            view.presenceLoadStatus.setText("No active roles");
        }
        adapter.notifyDataSetChanged();
        return adapter;
    }

    /**
     * Update user presece notes
     */
    public void updatePresenceNote(){
        // The status sent with the note is the user presence name saved in UserSettings, so a
        // note-only change resends the current status. The note is sent to the server first and
        // then saved locally.
        RemoteDataProvider.getInstance().getAccountDataProvider().changeStatusPresence(UserStatusPresence.valueOf(UserSettings.getInstance().getPresenceStatus()).getStatusPresence(), view.presenceNoteEdit.getText().toString());
        UserSettings.getInstance().setPresenceNote(view.presenceNoteEdit.getText().toString());
        InputMethodManager imm = (InputMethodManager) AppContext.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is then hidden, using the note field's window token.
        imm.hideSoftInputFromWindow(view.presenceNoteEdit.getWindowToken(), 0);
    }

    /**
     * Update user pressence
     */
    public void updateUserPresence(){
        UserPresenseAdapter adapter = (UserPresenseAdapter) view.presenceList.getAdapter();
        try{
            // The first choice is the live MainController.statusCode. If it does not map to a
            // UserStatusPresence name, the catch falls back to the presence name saved in
            // UserSettings, and that valueOf throws if the saved name is not a valid constant.
            adapter.setSelectedItem(UserStatusPresence.valueOf(PresenceFormatter.defaultFormatter().
                    toStatusPresence(MainController.statusCode).name()).ordinal());
        }catch(Exception ex){
            adapter.setSelectedItem(UserStatusPresence.valueOf(UserSettings.getInstance().getPresenceStatus()).ordinal());
        }
        // The resolved ordinal is also stored in the fragment's selectionUserPresence field.
        view.selectionUserPresence = adapter.getSelectedItem().ordinal();
    }

    /**
     * Update agent presence
     */
    public void updateAgentPresence(){
        AgentPresenseAdapter adapter = (AgentPresenseAdapter)view.presenceList.getAdapter();
        try{
            // This follows the same order as the user case: first
            // MainController.agentPresenceCode, then the agent presence saved in UserSettings, and
            // the result is copied into selectionGroupPresence.
            adapter.setSelectedItem(AgentStatusPresence.valueOf(PresenceFormatter.defaultFormatter().
                    toStatusPresence(MainController.agentPresenceCode).name()).ordinal());
        }catch(Exception ex){
            adapter.setSelectedItem(AgentStatusPresence.valueOf(UserSettings.getInstance().getAgentPresence()).ordinal());
        }
        view.selectionGroupPresence = adapter.getSelectedItem().ordinal();
    }

    /**
     * Update active role
     */
    public void updateActiveRole(){
        CallGroupsListAdapter adapter = (CallGroupsListAdapter)view.presenceList.getAdapter();
        // The active role id held by DataHolder is looked up in the database. If the role is
        // found, the row with the same role id is selected; if not, row 0, the user's own entry,
        // is selected.
        AgentRole activeRole = LocalDataProvider.getInstance().getAgentRoleDao().
                findByRoleId(DataHolder.getInstance().getActiveRole());
        if (activeRole != null) {
            int count = adapter.getCount();
            for (int i = 0;i < count;i++) {
                AgentRole agentRole = adapter.getItem(i);
                // The adapter holds only logged-in roles and the user's entry. If the active role
                // is found in the database but is not among these rows, no row is newly selected.
                if (agentRole.getRoleId().equals(activeRole.getRoleId())) {
                    adapter.setSelectedItem(i);
                    break;
                }
            }
        } else {
            adapter.setSelectedItem(0);
        }
        adapter.notifyDataSetChanged();
        // Other controllers are told the role change was accepted only after the selection has
        // been refreshed.
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.AGENT_LOGIN_CHANGE_ACCEPTED);
    }
}
