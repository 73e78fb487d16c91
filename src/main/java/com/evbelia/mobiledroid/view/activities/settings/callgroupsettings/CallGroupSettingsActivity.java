/*
 * Shows the call-group settings screen: a switch that turns agent roles on or off, and two
 * checkboxes for the busy and not-available agent states, which are enabled only while the switch
 * is on. A CallGroupSettingsController is created in onCreate. It fetches user preferences
 * whenever roles are on and saves settings when the user leaves. Leaving by the hardware back key
 * or by the toolbar home arrow runs the same steps: start UpdateSettingsTask, clear both
 * checkboxes if roles are off, then ask the controller to save. The task sends preferences or
 * agent states to the remote provider and only then finishes the activity.
 */
package com.evbelia.mobiledroid.view.activities.settings.callgroupsettings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.controller.settings.CallGroupSettingsController;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.GetAgentStatesAsyncCallbackImpl;
import com.evbelia.mobiledroid.model.UserProfile;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.components.material.views.switchbutton.SwitchButton;

import java.util.List;

public class CallGroupSettingsActivity
        extends BaseActivity
{
    public CheckBox busyAgent;

    public CheckBox notAvailableAgent;

    public SwitchButton enableAgentRoles;

    /**
     * Set by the switch's change listener and never reset here. UpdateSettingsTask reads it to
     * decide between logging out agent roles, refreshing agent states, or only sending
     * preferences. Switching on and then off again still leaves it true.
     */
    private boolean enableAgentRolesChanged;

    /**
     * Created in onCreate and set to null in onDestroy; both back handlers call it, so they depend
     * on running before destruction.
     */
    private CallGroupSettingsController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_callgroup_settings );
        initToolbarTitleAndArrow( R.string.settings_call_groups, true );

        controller = new CallGroupSettingsController( this );

        enableAgentRoles = (SwitchButton) findViewById( R.id.settings_agent_roles_check );
        enableAgentRoles.setChecked( UserSettings.getInstance().isEnableAgentRoles());

        enableAgentRoles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                enableAgentRolesChanged = true;
                busyAgent.setEnabled( checked );
                notAvailableAgent.setEnabled( checked );
            }
        });

        // A tap fires this as well as the change listener; only a tap that leaves roles on reloads
        // preferences through the controller.
        enableAgentRoles.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( enableAgentRoles.isChecked()) controller.getUserPreferences();
            }
        });

        // Each checkbox starts enabled only when the switch is on, the same rule the change
        // listener keeps afterwards.
        busyAgent = (CheckBox) findViewById( R.id.settings_busy_agent_check );
        busyAgent.setEnabled( enableAgentRoles.isChecked() );
        notAvailableAgent = (CheckBox) findViewById( R.id.settings_not_available_agent_check );
        notAvailableAgent.setEnabled( enableAgentRoles.isChecked() );

        // After recreation the checkbox states come from the bundle written in
        // onSaveInstanceState. On a fresh start they are left to the controller, which is asked
        // for preferences only when roles are on.
        if( savedInstanceState != null ) {
            busyAgent.setChecked( savedInstanceState.getBoolean( "BUSY_AGENT_STATE" ));
            notAvailableAgent.setChecked( savedInstanceState.getBoolean( "NOT_AVAILABLE_AGENT_STATE" ));
        } else {
            if( enableAgentRoles.isChecked()) controller.getUserPreferences();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean( "BUSY_AGENT_STATE", busyAgent.isChecked() );
        savedInstanceState.putBoolean( "NOT_AVAILABLE_AGENT_STATE", notAvailableAgent.isChecked() );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        controller = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key instead of letting the default close the screen; the activity
        // closes later in UpdateSettingsTask.onPostExecute. The task's constructor reads the
        // switch right here, before the checkboxes are cleared.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            new UpdateSettingsTask().execute();
            if(!enableAgentRoles.isChecked()) {
                busyAgent.setChecked(false);
                notAvailableAgent.setChecked(false);
            }
            controller.saveUserSettings();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, handled or not; only the home arrow runs the same
        // save-and-close steps as the back key.
        switch( item.getItemId()) {
            case android.R.id.home:
                // activity back button
                new UpdateSettingsTask().execute();
                if(!enableAgentRoles.isChecked()) {
                    busyAgent.setChecked(false);
                    notAvailableAgent.setChecked(false);
                }
                controller.saveUserSettings();
                break;
        }

        return true;
    }

    /**
     * Captures the switch state on the calling thread at construction, so doInBackground never
     * reads the view. That value is combined with enableAgentRolesChanged. When roles are on, the
     * busy and not-available flags from UserSettings are sent. When roles are off and changed,
     * agent roles are logged out. When roles are on and changed, fresh agent states are requested.
     */
    private class UpdateSettingsTask
            extends AsyncTask<String, Void, Void>
    {
        boolean enabledAgentRoles;
        UpdateSettingsTask() {
            enabledAgentRoles = enableAgentRoles.isChecked();
        }

        @Override
        protected void onPreExecute() {
            showProgress( "update settings" );
        }

        @Override
        protected Void doInBackground(String ... f_url) {
            if( enabledAgentRoles ) {
                UserProfile userProfile = new UserProfile();
                userProfile.setBusyAgent( UserSettings.getInstance().isBusyAgent());
                userProfile.setNotAvailableAgent( UserSettings.getInstance().isNotAvailableAgent());
                RemoteDataProvider.getInstance().getAccountDataProvider().setUserPreferences( userProfile, null );
            }

            // Example: roles were on and the user switched them off, so enabledAgentRoles is false
            // and changed is true. Every role the local store reports as logged in is marked
            // logged off and sent with setAgentStates. Then AGENT_ROLES_ACTIVE false and
            // AGENT_ROLE_SELECTED with the session user name are broadcast.
            if( !enabledAgentRoles && enableAgentRolesChanged ) {
                // An empty result still goes through: setAgentStates receives an empty list and
                // both notifications are still sent.
                List<AgentRole> models = LocalDataProvider.getInstance().getAgentRoleDao().findByLoggedInStatus( true );
                for( AgentRole model : models ) {
                    model.setLoggedOn( false );
                }

                RemoteDataProvider.getInstance().getAccountDataProvider().setAgentStates( models, null );
                AppContext.getObservable().notifyControllers( ControllerObservable.Message.AGENT_ROLES_ACTIVE, false );
                AppContext.getObservable().notifyControllers( ControllerObservable.Message.AGENT_ROLE_SELECTED,
                        UserSettings.getInstance().getSessionUser().getUserName());
            } else if( enabledAgentRoles && enableAgentRolesChanged ) {
                RemoteDataProvider.getInstance().getAccountDataProvider().getAgentStates(
                    new GetAgentStatesAsyncCallbackImpl( false, true ) );
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // Runs on the UI thread once doInBackground returns. The progress shown in
            // onPreExecute is hidden and the screen closes only after the background branch above
            // has run.
            hideProgress();
            finish();
        }
    }
}
