/*
 * Lets the user pick a contact and hand ownership of an instant-message group to them through
 * ReassignIMGroupOwnerController. onCreate binds the views, installs the pick listener and creates
 * the controller, then shows the group's name and a private or public label taken from the
 * controller. Each tap records the picked contact in both the adapter and the controller. The
 * reassign button, disabled at first, is enabled once the adapter reports a selected contact and
 * calls the controller when pressed. The list and its loading bar are public fields.
 */
package com.evbelia.mobiledroid.view.activities.messenger.reassignimgroupowner;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.messenger.ReassignIMGroupOwnerController;
import com.evbelia.mobiledroid.data.adapters.addressbook.AddressBookPickerAdapter;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.components.material.views.ButtonRectangle;

public class ReassignIMGroupOwnerActivity extends BaseActivity {

    public ListView contactSelectorList;

    public ProgressBar contactSelectorLoader;

    private ReassignIMGroupOwnerController controller;

    private ButtonRectangle reassignOwner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reassign_im_group_owner);

        initToolbarTitleAndArrow(R.string.im_group_change_owner_title, true);

        contactSelectorLoader = findViewById(R.id.im_group_users_load);
        contactSelectorList = findViewById(R.id.im_group_users_list);

        contactSelectorList.setTextFilterEnabled(true);
        // The listener reads reassignOwner and controller, which are assigned further down in
        // onCreate. Both are set before any tap can reach it.
        contactSelectorList.setOnItemClickListener((parent, view, position, id) -> {
            AddressBookPickerAdapter adapter = (AddressBookPickerAdapter) parent.getAdapter();
            adapter.setSelectedContact(adapter.getItem(position).getId(), true);
            adapter.setSortMode(null);
            adapter.notifyDataSetChanged();
            // The controller gets the picked contact itself, so reassignOwner can act on it
            // without consulting the adapter.
            controller.setSelectedContactMX(adapter.getItem(position));
            // The button becomes enabled once the adapter holds at least one selected contact.
            reassignOwner.setEnabled(adapter.getSelectedContacts().size() > 0);
        });

        reassignOwner = findViewById(R.id.im_group_reassign_owner);
        reassignOwner.setOnClickListener(v -> controller.reassignOwner());
        reassignOwner.setEnabled(false);

        // The controller must exist before the next lines, because the group name and type are
        // read from it.
        controller = new ReassignIMGroupOwnerController(this);

        TextView groupNameView = findViewById(R.id.im_group_name);
        groupNameView.setText(controller.getImGroup().getName());
        TextView groupTypeView = findViewById(R.id.im_group_type);
        // isPrivate chooses between the private and public label resources for the type view.
        groupTypeView.setText(controller.getImGroup().isPrivate() ? R.string.im_group_create_private
                : R.string.im_group_create_public);
    }

}
