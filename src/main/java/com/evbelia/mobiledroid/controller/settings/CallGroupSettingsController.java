/*
 * Keeps the call-group agent settings in step between the screen, UserSettings and the server.
 * saveUserSettings copies the three switches into UserSettings and saves. getUserPreferences
 * fetches the user's profile from the account data provider, stores its busy and not-available
 * flags in UserSettings, then sets those two switches from the stored values on the UI thread.
 */
package com.evbelia.mobiledroid.controller.settings;

import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.GetUserPreferencesResponsePacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.UserProfile;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.settings.callgroupsettings.CallGroupSettingsActivity;

public class CallGroupSettingsController {
	private CallGroupSettingsActivity view;

	public CallGroupSettingsController(CallGroupSettingsActivity view) {
		this.view = view;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Controller methods
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void saveUserSettings() {
		// Only the busy and not-available flags are refreshed from the server; enableAgentRoles is
		// set here alone.
		UserSettings.getInstance().setEnableAgentRoles(view.enableAgentRoles.isChecked());
		UserSettings.getInstance().setBusyAgent(view.busyAgent.isChecked());
		UserSettings.getInstance().setNotAvailableAgent(view.notAvailableAgent.isChecked());

		Logger.info(getClass(), "saveUserSettings()");
		UserSettings.getInstance().saveSettings();
	}

	public void getUserPreferences() {
		RemoteDataProvider.getInstance().getAccountDataProvider().getUserPreferences(new AsyncCallback<GetUserPreferencesResponsePacket>() {
			@Override
			public void onSuccess(GetUserPreferencesResponsePacket result) {
				// saveSettings is not called in this callback, so the fetched flags are only held
				// in UserSettings until a later save.
				UserProfile userProfile = result.toUserProfile();
				UserSettings.getInstance().setBusyAgent(userProfile.isBusyAgent());
				UserSettings.getInstance().setNotAvailableAgent(userProfile.isNotAvailableAgent());

				view.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The switches read back from UserSettings rather than from userProfile,
						// so they show exactly the values just stored.
						view.notAvailableAgent.setChecked(UserSettings.getInstance().isNotAvailableAgent());
						view.busyAgent.setChecked(UserSettings.getInstance().isBusyAgent());
					}
				});
			}

			// Both failure paths do nothing, so the switches keep whatever they showed before the
			// request.
			@Override public void onFailure(Throwable caught) {}
			@Override public void onFailure(CSTAErrorEventPacket result) {}
		});
	}
}
