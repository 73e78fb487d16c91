/*
 * Shows a list of agent roles, each with a switch, so the user can choose which roles to be logged
 * on to. The switches change cloned roles, while originalRoles keeps the flags as they were passed
 * in. OK writes the chosen flags to the stored roles and the selected role ids to UserSettings,
 * closes the dialog and hands the roles whose flag differs from the original to onAccept. The back
 * key is ignored, and any other dismiss also reports the changed roles.
 */
package com.evbelia.mobiledroid.view.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.AgentRoleDao;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.utils.UIUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.components.material.views.ButtonRectangle;
import com.evbelia.mobiledroid.view.components.material.views.CheckBox;
import com.evbelia.mobiledroid.view.components.material.views.switchbutton.SwitchButton;
import com.evbelia.mobiledroid.view.components.material.widgets.BaseDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This dialog shows active roles which user can select to login or logout
 */
public abstract class ActiveRolesSelectionDialog extends BaseDialog {

    private AgentRoleDao agentRoleDao = LocalDataProvider.getInstance().getAgentRoleDao();
    private List<AgentRole> userSelectionRoles;
    /**
     * This is the baseline that getChangedAgentRoles compares against, index by index.
     */
    private List<AgentRole> originalRoles;

    public ActiveRolesSelectionDialog(Activity context, List<AgentRole> activeRoles) {
        super(context, android.R.style.Theme_Translucent);

        this.originalRoles = activeRoles;
        userSelectionRoles = new ArrayList<>();
        // Each role is cloned so switch changes land on the copies; a role whose clone fails is
        // left out of the selection list.
        for (AgentRole agentRole : this.originalRoles) {
            try {
                userSelectionRoles.add((AgentRole) agentRole.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_active_roles_selection);
        super.onCreate(savedInstanceState);

        TextView title = findViewById(R.id.dialog_active_role_title);
        title.setText(R.string.im_group_change_role_title);

        TableLayout activeRolesTable = findViewById(R.id.activeRolesLayout);
        final Collection<SwitchButton> switches = new ArrayList<>();

        for (final AgentRole agentRole : userSelectionRoles) {
            TableRow tableRow = new TableRow(getContext());
            tableRow.setLayoutParams(new TableRow.LayoutParams(
                                             TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));

            View view = getLayoutInflater().inflate(R.layout.item_call_group_selection, null, true);

            SwitchButton switchButton = view.findViewById(R.id.item_call_group_selection_check);
            AgentRole agentRoleFromDataBase = agentRoleDao.findByRoleId(agentRole.getRoleId());

            // For a role not flagged as logged on, the stored flag is copied and then overwritten
            // by the UserSettings selection, so the saved selection decides both the flag and the
            // switch. Example: if role r1 is off but its id is in the saved selection, it becomes
            // on, and getChangedAgentRoles reports it even if the user touches nothing.
            if(!agentRole.isLoggedOn()) {
                if (agentRoleFromDataBase != null) {
                    agentRole.setLoggedOn(agentRoleFromDataBase.isLoggedOn());
                }

                agentRole.setLoggedOn(UserSettings.getInstance().hasSelectedAgentRole(agentRole.getRoleId()));
                switchButton.setChecked(UserSettings.getInstance().hasSelectedAgentRole(agentRole.getRoleId()));
            }else{
                switchButton.setChecked(agentRole.isLoggedOn());
            }
            // The tag holds the role id, which the OK handler reads back from each checked switch.
            switchButton.setTag(agentRole.getRoleId());
            // Roles without login available are still shown, but their switch cannot be toggled.
            switchButton.setEnabled(agentRole.isLoginAvailable());
            // The listener is attached after setChecked, so the initial state does not fire it;
            // later toggles change only the cloned role.
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    agentRole.setLoggedOn(isChecked);
                }
            });

            ((TextView) view.findViewById(R.id.item_call_group_selection_name)).setText(agentRole.getName());

            view.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            tableRow.addView(view);

            switches.add(switchButton);
            activeRolesTable.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
        }

        CheckBox checkBox = findViewById(R.id.dialog_apply_group_login);
        checkBox.setChecked(UserSettings.getInstance().isApplyLoginGroups());
        // This setting is saved as soon as the box changes, not when OK is pressed.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> UserSettings.getInstance().setApplyLoginGroups(isChecked));

        ButtonRectangle okButton = findViewById(R.id.roleSelectionDialogOk);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgentRoleDao agentRoleDao = LocalDataProvider.getInstance().getAgentRoleDao();
                // Copies each clone's flag onto the matching stored role and updates it. Roles
                // with no stored match are skipped.
                for (AgentRole agentMemberWithUserChoice : userSelectionRoles) {
                    AgentRole roleFromDataBase = agentRoleDao.findByRoleId(agentMemberWithUserChoice.getRoleId());
                    if (roleFromDataBase != null) {
                        roleFromDataBase.setLoggedOn(agentMemberWithUserChoice.isLoggedOn());

                        agentRoleDao.update(roleFromDataBase);
                    }
                }

                // Collects the ids of every checked switch and passes them to
                // UserSettings.addSelectedAgentRole.
                Collection<String> selectedRoles = new ArrayList<>();
                for (SwitchButton switchButton : switches) {
                    if(switchButton.isChecked()){
                        selectedRoles.add((String) switchButton.getTag());
                    }
                }
                UserSettings.getInstance().addSelectedAgentRole(selectedRoles);


                // Calls the parent's dismiss directly, skipping this class's override, which would
                // call onAccept a second time.
                ActiveRolesSelectionDialog.super.dismiss();
                onAccept(getChangedAgentRoles());
            }
        });

        // With more than four roles, the scroll area's height is capped at 280dp.
        if(userSelectionRoles.size() > 4) {
            ScrollView scrollView = findViewById(R.id.activeRolesScroll);
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UIUtils.dpToPx(280)));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the dialog closes only through OK or an explicit dismiss.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Compares the two lists position by position, so they must have the same length. Example:
     * originals [on, off] and selections [on, on] return only the second clone.
     */
    public List<AgentRole> getChangedAgentRoles() {
        List<AgentRole> userSelectionRolesChanged = new ArrayList<>();

        for (int i = 0; i < userSelectionRoles.size(); i++) {
            if (userSelectionRoles.get(i).isLoggedOn() != originalRoles.get(i).isLoggedOn()) {
                userSelectionRolesChanged.add(userSelectionRoles.get(i));
            }
        }

        return userSelectionRolesChanged;
    }

    @Override
    public void dismiss() {
        // A dismissal from outside the OK button also reports the changed roles.
        super.dismiss();
        onAccept(getChangedAgentRoles());
    }

    /**
     * Receives the cloned roles whose logged-on flag changed, or an empty list when none did.
     */
    public abstract void onAccept(List<AgentRole> changedRoles);
}
