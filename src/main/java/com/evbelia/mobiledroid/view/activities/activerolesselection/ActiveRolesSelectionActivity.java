package com.evbelia.mobiledroid.view.activities.activerolesselection;

import android.content.Intent;
import android.os.Bundle;

import com.evbelia.mobiledroid.controller.ActiveRoleSelectionController;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.impl.AccountDataProviderImpl;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.dialogs.ActiveRolesSelectionDialog;

import java.util.List;

/**
 * Lets the user pick the agent roles to be logged on to, from the "AGENT_ROLES" extra of the
 * call groups selection intent. The changed roles are sent to the server, and a sign-in waiting
 * for the choice is released, whether the user accepts or leaves.
 */
public class ActiveRolesSelectionActivity extends BaseActivity {

    /**
     * Set by whoever starts this screen with roles to offer. Without it the screen only closes.
     */
    public static boolean runFromService;

    private ActiveRoleSelectionController controller;
    private ActiveRolesSelectionDialog dialog;
    private boolean accepted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A static field does not survive process death, so it is restored from the saved state.
        if (savedInstanceState != null) {
            runFromService = savedInstanceState.getBoolean(RUN_FROM_SERVICE_STATE);
        }

        List<AgentRole> roles = getIntent().getParcelableArrayListExtra(AGENT_ROLES);
        if (!runFromService || roles == null) {
            AccountDataProviderImpl.releaseLoginLock();
            finish();
            return;
        }

        controller = new ActiveRoleSelectionController(this);
        showRoles(roles);
    }

    /**
     * A newer role list replaces the one on screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        List<AgentRole> roles = intent.getParcelableArrayListExtra(AGENT_ROLES);
        if (roles != null && controller != null) {
            accepted = true;
            dialog.dismiss();
            accepted = false;
            showRoles(roles);
        }
    }

    private void showRoles(List<AgentRole> roles) {
        dialog = new ActiveRolesSelectionDialog(this, roles) {
            @Override
            public void onAccept(List<AgentRole> changedRoles) {
                // The dialog reports on its OK button and on any other dismissal; only the first
                // report counts.
                if (accepted) {
                    return;
                }
                accepted = true;
                if (!changedRoles.isEmpty()) {
                    RemoteDataProvider.getInstance().getAccountDataProvider().setAgentStates(changedRoles, null);
                }
                AccountDataProviderImpl.releaseLoginLock();
                finish();
            }
        };
        dialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(RUN_FROM_SERVICE_STATE, runFromService);
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        // The role list is announced again the next time the server sends it.
        runFromService = false;
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
    }
}
