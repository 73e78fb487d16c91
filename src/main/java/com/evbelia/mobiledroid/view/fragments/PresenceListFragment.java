/*
 * Lets the user pick a presence status, an agent presence or an active agent role from one list,
 * and edit a presence note. The item click handler branches on the type of adapter the list
 * currently holds. For the two presence adapters it stores the choice in UserSettings and sends it
 * through the account data provider. For roles it updates DataHolder, broadcasts the change to
 * controllers and asks the PresenceListController, built from the PRESENCE_TYPE argument, to
 * update. The note is saved through the controller on Enter, on any editor action, or when the
 * field loses focus.
 */
package com.evbelia.mobiledroid.view.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.controller.PresenceListController;
import com.evbelia.mobiledroid.data.adapters.AgentPresenseAdapter;
import com.evbelia.mobiledroid.data.adapters.CallGroupsListAdapter;
import com.evbelia.mobiledroid.data.adapters.UserPresenseAdapter;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.holder.DataHolder;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.contacts.AgentStatusPresence;
import com.evbelia.mobiledroid.model.contacts.StatusPresence;
import com.evbelia.mobiledroid.model.contacts.UserStatusPresence;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;

import org.jetbrains.annotations.NotNull;

public class PresenceListFragment extends BaseFragment {
    private PresenceListController controller;
    public ListView presenceList;
    public TextView presenceLoadStatus;
    public EditText presenceNoteEdit;
    /**
     * Position of the user presence last sent. A tap on this same position moves the highlight but
     * sends nothing.
     */
    public int selectionUserPresence;
    /**
     * Position of the agent presence last sent, used the same way for the agent adapter.
     */
    public int selectionGroupPresence;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentResource(), container, false);
        if (view == null) return view;

        presenceLoadStatus = view.findViewById(R.id.presence_load_status);
        presenceList = view.findViewById(R.id.presence_list);
        presenceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaseAdapter adapter = (BaseAdapter) parent.getAdapter();
                if (adapter instanceof UserPresenseAdapter) {
                    ((UserPresenseAdapter)adapter).setSelectedItem(position);
                    // This check runs after the highlight moves, so a repeated tap still refreshes
                    // the selection without resending the status.
                    if (selectionUserPresence == position) return;

                    UserStatusPresence userStatusPresence =
                                            (UserStatusPresence) ((UserPresenseAdapter)parent.getAdapter()).getItem(position);

                    // The choice is saved locally by its enum name, then sent to the server
                    // together with the current note text.
                    UserSettings.getInstance().setPresenceStatus(userStatusPresence.name());

                    RemoteDataProvider.getInstance().getAccountDataProvider()
                            .changeStatusPresence(userStatusPresence.getStatusPresence(),
                                    presenceNoteEdit.getText().toString());
                    selectionUserPresence = position;

                } else if (adapter instanceof AgentPresenseAdapter) {
                    ((AgentPresenseAdapter)adapter).setSelectedItem(position);
                    // As with user presence, a tap on the stored position only moves the
                    // highlight.
                    if (selectionGroupPresence == position) return;

                    AgentStatusPresence agentStatusPresence = (AgentStatusPresence)parent.getAdapter().getItem(position);
                    UserSettings.getInstance().setAgentPresence(agentStatusPresence.name());

                    RemoteDataProvider.getInstance().getAccountDataProvider()
                            .changeAgentPresence(agentStatusPresence.getStatusPresence());
                    selectionGroupPresence = position;

                } else {
                    // Any adapter that is neither presence adapter is treated as a call group
                    // list.
                    CallGroupsListAdapter callGroupsListAdapter = (CallGroupsListAdapter)adapter;
                    // Roles that the agent is not logged on to cannot be selected.
                    if (!callGroupsListAdapter.getItem(position).isLoggedOn()) return;

                    // A click with no row view, such as one made from code, does not replace a
                    // role that is already active.
                    if (view == null && !StringUtils.isEmpty(DataHolder.getInstance().getActiveRole())) {
                        return;
                    }
                    callGroupsListAdapter.setSelectedItem(position);
                    adapter.notifyDataSetChanged();

                    AgentRole agentRole  = callGroupsListAdapter.getItem(position);
                    // Position 0 stands for no role: the active role becomes an empty string, and
                    // the broadcast carries the session user name instead of a role. Any other
                    // position activates that role; for example, tapping position 2 stores its
                    // role id and broadcasts that AgentRole.
                    if (position > 0) {
                        DataHolder.getInstance().setActiveRole(agentRole.getRoleId());                                  // active role
                        AppContext.getObservable().notifyControllers(ControllerObservable.Message.AGENT_ROLE_SELECTED,
                                agentRole);
                    } else {
                        DataHolder.getInstance().setActiveRole("");                                                     // no active role
                        AppContext.getObservable().notifyControllers(ControllerObservable.Message.AGENT_ROLE_SELECTED,
                                UserSettings.getInstance().getSessionUser().getUserName());
                    }
                    // The active role, set or cleared above, is copied into UserSettings before
                    // the controller is told to update.
                    UserSettings.getInstance().setAgentActiveRole(DataHolder.getInstance().getActiveRole());
                    controller.updateActiveRole();
                }
                // Redraws the rows in every branch that did not return early.
                adapter.notifyDataSetChanged();
            }
        });
        presenceNoteEdit = view.findViewById(R.id.presence_note_edit);
        presenceNoteEdit.setText(UserSettings.getInstance().getPresenceNote());

        InputFilter[] arrayFilters = new InputFilter[1];
        // Notes longer than 64 characters are cut off as they are typed or pasted.
        arrayFilters[0] = new InputFilter.LengthFilter(64);
        presenceNoteEdit.setFilters(arrayFilters);

        presenceNoteEdit.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter and D-pad center save the note and are consumed; other keys pass on to the
                // editor.
                if (KeyEvent.KEYCODE_ENTER == keyCode || KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
                    controller.updatePresenceNote();
                    return true;
                }
                return false;
            }
        });
        presenceNoteEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Any editor action, whatever its id, saves the note and is reported as handled.
                controller.updatePresenceNote();
                return true;
            }
        });
        presenceNoteEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                // Leaving the field also saves the note, so edits are kept without pressing Enter.
                if (!hasFocus) {
                    controller.updatePresenceNote();
                }
            }
        });

        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller is created after onCreateView, so the listeners above reach it only
        // through this field once it is set. PRESENCE_TYPE must name a PresenceType constant, or
        // valueOf throws.
        if (controller == null) {
            String presenceTypeName = getArguments().getString("PRESENCE_TYPE");
            controller = new PresenceListController(this,
                                                    StatusPresence.PresenceType.valueOf(presenceTypeName));
        }
    }

    @Override public void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // The controller is destroyed with the view and the field is cleared here.
        // onViewCreated creates a new controller only when the field is null.
        if (controller != null) controller.destroy();
        controller = null;
    }

    @Override public Controller getController() {
        return controller;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        controller = null;
    }

    @Override public int getFragmentResource() {
        return R.layout.fragment_presence_list;
    }
}
