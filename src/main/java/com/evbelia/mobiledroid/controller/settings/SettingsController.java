/*
 * Drives the main settings screen. Each open method starts one of the sub-settings activities on
 * top of this one, and saveUserSettings reads three switches by view id, writes them to
 * UserSettings, then saves both the settings and the user session. The constructor registers with
 * the app-wide observable, and update closes this screen when a LOGOUT message arrives, so the
 * settings stay closed once the session ends.
 */
package com.evbelia.mobiledroid.controller.settings;

import android.content.Intent;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.settings.addressbooksettings.AddressBookSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.advancedsettings.AdvancedSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.callgroupsettings.CallGroupSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.loginsettings.LoginSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.remotesettings.RemoteSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity;
import com.evbelia.mobiledroid.view.components.material.views.switchbutton.SwitchButton;

import java.util.Observable;

public class SettingsController extends Controller {
	private SettingsActivity view;

	public SettingsController(SettingsActivity view) {
		this.view = view;

		AppContext.getObservable().addObserver(this);
	}

		
	@Override
	public void update (Observable observable, Object data) {
		// The cast assumes every notification's data is a ControllerObservable.Message; every
		// message except LOGOUT is ignored.
		ControllerObservable.Message message = (ControllerObservable.Message) data;
		switch (message) {
			case LOGOUT:
				view.finish();
				break;
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Controller methods
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void openRemoteModeSettings() {
		// Each open method builds an explicit Intent with the application context and starts it
		// from the settings activity.
		Intent intent = new Intent(AppContext.getAppContext(), RemoteSettingsActivity.class);
		view.startActivity(intent);
	}

	public void openAdvancedSettings() {
		Intent intent = new Intent(AppContext.getAppContext(), AdvancedSettingsActivity.class);
		view.startActivity(intent);
	}

	public void openCallGroupSettings() {
		Intent intent = new Intent(AppContext.getAppContext(), CallGroupSettingsActivity.class);
		view.startActivity(intent);
	}

	public void openLoginSettings() {
		Intent intent = new Intent(AppContext.getAppContext(), LoginSettingsActivity.class);
		view.startActivity(intent);
	}

	public void openAddressBookSettings() {
		Intent intent = new Intent(AppContext.getAppContext(), AddressBookSettingsActivity.class);
		view.startActivity(intent);
	}

	public void saveUserSettings() {
		// The switches are looked up by id on each save rather than held in fields; findViewById
		// returns null when the id is not in the current layout.
		SwitchButton useSoftPhoneWifi = view.findViewById(R.id.settings_use_softphone_wifi_check);
		UserSettings.getInstance().setUseSoftPhone(useSoftPhoneWifi.isChecked());

		SwitchButton useSoftPhoneMobile = view.findViewById(R.id.settings_use_softphone_mobile_check);
		UserSettings.getInstance().setUseSoftPhoneMobile(useSoftPhoneMobile.isChecked());

		SwitchButton experimental = view.findViewById(R.id.settings_experimental);
		// The switch with the experimental id drives the EnableReSend setting.
		UserSettings.getInstance().setEnableReSend(experimental.isChecked());

		Logger.info(getClass(), "saveUserSettings()");
		UserSettings.getInstance().saveSettings();
		// Unlike the other settings controllers, this one also saves the user session right after
		// the settings.
		UserSettings.getInstance().saveUserSession();
	}
}
