/*
 * Saves the remote-mode call and voice-mail numbers typed on the remote settings screen into
 * UserSettings and persists them.
 */
package com.evbelia.mobiledroid.controller.settings;

import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.settings.remotesettings.RemoteSettingsActivity;

public class RemoteSettingsController {
	private RemoteSettingsActivity view;

	public RemoteSettingsController(RemoteSettingsActivity view) {
		this.view = view;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Controller methods
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void saveUserSettings() {
		// Empty or non-numeric text makes Integer.parseInt throw NumberFormatException, so
		// saveSettings is not reached.
		UserSettings.getInstance().setRemoteModeCall(Integer.parseInt(view.remoteCallValue.getText().toString()));
		UserSettings.getInstance().setRemoteModeVoiceMail(Integer.parseInt(view.remoteVoiceMailValue.getText().toString()));

		Logger.info(getClass(), "saveUserSettings()");
		UserSettings.getInstance().saveSettings();
	}
}
