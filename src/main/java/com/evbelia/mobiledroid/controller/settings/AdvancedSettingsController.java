/*
 * Backs the advanced settings screen with two actions. clearIMHistory asks for confirmation in a
 * dialog, and only on accept shows progress and asks the server to remove the session user's
 * message history. The callback wipes the local message events and history on success, and on
 * every path hides the progress. saveUserSettings copies the screen's NAT, port, voice-mail gain,
 * echo-cancellation and SIP logging controls into the shared UserSettings and then persists them
 * with one save.
 */
package com.evbelia.mobiledroid.controller.settings;

import android.view.View;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.RemoveIMHistoryResponsePacket;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.settings.advancedsettings.AdvancedSettingsActivity;
import com.evbelia.mobiledroid.view.components.material.widgets.Dialog;
import com.evbelia.sip.model.SipConfig;

public class AdvancedSettingsController {
	private AdvancedSettingsActivity view;

	public AdvancedSettingsController(AdvancedSettingsActivity view) {
		this.view = view;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Controller methods
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void clearIMHistory() {
		Dialog dialog = new Dialog(view, R.string.advanced_settings_clear_im, R.string.advanced_settings_clear_im_message, R.string.alert_dialog_yes);
		// Cancel just dismisses the dialog; no request is made and no progress is shown.
		dialog.addCancelButton(R.string.cancel);
		dialog.setOnAcceptButtonClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Progress is shown before the request is sent; each of the three callback
					// paths hides it again.
					view.showProgress("Clear history...");
					RemoteDataProvider.getInstance().getInstantMessageDataProvider().removeHistory(UserSettings.getInstance().getSessionUser().getId(), new RemoveIMHistoryAsyncCallback());
				}
			});
		dialog.show();
	}

	public void saveUserSettings() {
		UserSettings.getInstance().setUseNAT(view.natAwarenessCheck.isChecked());

		// Integer.parseInt throws NumberFormatException on empty or non-numeric text; that stops
		// the method before saveSettings, after earlier setters such as setUseNAT have already
		// run.
		UserSettings.getInstance().setLocalSIPPort(Integer.parseInt(view.sipPortValue.getText().toString()));
		UserSettings.getInstance().setRtpStartPort(Integer.parseInt(view.rtpPortValue.getText().toString()));
		UserSettings.getInstance().setVoiceMailGainLevel(view.vmGainLevel.getProgress());
		UserSettings.getInstance().setUseAEC(view.useAEC.isChecked());
		UserSettings.getInstance().setTailAEC(Integer.parseInt(view.aecTailValue.getText().toString()));
		UserSettings.getInstance().setEnableSipLogging(view.enableSipLogging.isChecked());

		// The MX port field is read only when the transport is not TRANSPORT_MX; otherwise the
		// stored MX port is left as it was.
		if (UserSettings.getInstance().getSipTransport() != SipConfig.TRANSPORT_MX)
			UserSettings.getInstance().setMxSIPPort(Integer.parseInt(view.mxPortValue.getText().toString()));

		Logger.info(getClass(), "saveUserSettings()");
		// Called after all setters so one save covers every field set above.
		UserSettings.getInstance().saveSettings();
	}


	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Classes
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private class RemoveIMHistoryAsyncCallback implements AsyncCallback<RemoveIMHistoryResponsePacket> {
		@Override
		public void onSuccess(RemoveIMHistoryResponsePacket result) {
			// Local data is cleared only after the server confirms the removal, so a failed
			// request leaves the local history intact.
			LocalDataProvider.getInstance().getMessageEventDao().removeAll();
			AppContext.getInstance().getHistoryProvider().deleteAll();
			view.hideProgress();
		}

		@Override
		public void onFailure(Throwable caught) {
			// Failures only log and hide progress; no message is shown to the user.
			Logger.info(getClass(), "removeHistory failed");
			view.hideProgress();
		}

		@Override
		public void onFailure(CSTAErrorEventPacket result) {
			Logger.info(getClass(), "removeHistory failed");
			view.hideProgress();
		}
	}
}
