/*
 * Shows the members of the current call conference in a list and lets the user select entries for
 * a controller action. The fragment argument "CALL_MEMBERS_TYPE" picks the mode. ACTIVE lists the
 * conference items without the signed-in user and hides the action button. Any other type lists
 * the controller's available calls and shows the button. onCreateView binds the views and
 * listeners, onViewCreated fills the adapter and gives it to CallMembersController, and onDestroy
 * destroys that controller; the button stays disabled until a row is selected.
 */
package com.evbelia.mobiledroid.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.calls.CallMembersController;
import com.evbelia.mobiledroid.data.adapters.CallMembersAdapter;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.phoneline.CallConference;
import com.evbelia.mobiledroid.model.phoneline.CallConferenceItem;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.calls.conference.CallMembersActivity;
import com.evbelia.mobiledroid.view.components.material.views.ButtonRectangle;

import java.util.List;

public class CallMembersFragment extends BaseFragment {
    public TextView loadingStatus;

    public ListView membersListView;

    /**
     * Starts hidden and disabled; onViewCreated sets its visibility per mode and the item click
     * listener decides whether it is enabled.
     */
    private ButtonRectangle handleAction;

    private CallMembersController controller;

    @Override
    public int getFragmentResource() {
        return R.layout.fragment_call_members;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentResource(), container, false);

        if (view == null)
            return view;

        handleAction = (ButtonRectangle) view.findViewById(R.id.call_members_handle_action);
        handleAction.setVisibility(View.GONE);
        handleAction.setEnabled(false);

        loadingStatus = (TextView) view.findViewById(R.id.call_members_list_status);

        membersListView = (ListView) view.findViewById(R.id.call_members_list_view);

        membersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CallMembersAdapter adapter = (CallMembersAdapter)parent.getAdapter();
                final CallConferenceItem item = adapter.getItem(position);

                // items without a conference id can be toggled
                if (item.getConfId() == null) {
                    item.getParticipant().isSelected = !item.getParticipant().isSelected;

                    adapter.notifyDataSetChanged();

                    // Re-evaluated after every toggle, so deselecting the last selected row
                    // disables the button again.
                    if (handleAction != null)
                        handleAction.setEnabled(adapter.hasSelectedContacts());
                }
            }
        });

        if (handleAction != null) {
            handleAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The controller is created in onViewCreated, which runs right after
                    // onCreateView and before this view can receive clicks.
                    controller.handleAction();
                }
            });
        }

        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!isViewCreated())
            return;

        loadingStatus.setVisibility(View.VISIBLE);
        loadingStatus.setText(R.string.loading);

        membersListView.setEnabled(false);

        // Enum.valueOf throws if the argument is missing or does not exactly match a
        // ParticipantsType constant.
        CallMembersActivity.ParticipantsType type = CallMembersActivity.ParticipantsType.valueOf(getArguments().getString("CALL_MEMBERS_TYPE"));
        List<CallConferenceItem> items = null;
        if (controller == null) {
            controller = new CallMembersController(this, type);
        }

        CallConference conference = PhoneLineManager.getInstance().getCallConference();

        // With no conference nothing below runs, so the status keeps the loading text and the list
        // stays disabled.
        if (conference != null) {
            if (type == CallMembersActivity.ParticipantsType.ACTIVE) {
                items = conference.getItems();

                // remove self participant from call members
                for (CallConferenceItem item : items) {
                    ContactMX p = item.getParticipant();

                    if (p == null)
                        continue;

                    // Only the first item whose participant system id equals the session user id
                    // is removed, and the break right after the removal matters because a for-each
                    // loop cannot keep iterating a list it has just changed.
                    if (p.getSystemId().equals(UserSettings.getInstance().getSessionUser().getId())) {
                        items.remove(item);
                        break;
                    }
                }
                handleAction.setVisibility(View.GONE);
            } else {
                items = controller.getAvailableCalls();
                handleAction.setVisibility(View.VISIBLE);
            }

            CallMembersAdapter adapter = new CallMembersAdapter(items);
            membersListView.setAdapter(adapter);
            controller.setAdapterActionListener(adapter);

            membersListView.setEnabled(true);

            // An empty list keeps the status visible with the no-contacts text instead of hiding
            // it.
            if (adapter.getCount() == 0) {
                loadingStatus.setText(R.string.no_contacts);
            } else {
                loadingStatus.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public Controller getController() {
        return controller;
    }

    @Override
    public void onFocused() {
        super.onFocused();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The controller is destroyed and the field cleared, so onViewCreated in a new instance
        // builds a fresh one.
        if (controller != null) {
            controller.destroy();
        }
        controller = null;
    }
}
