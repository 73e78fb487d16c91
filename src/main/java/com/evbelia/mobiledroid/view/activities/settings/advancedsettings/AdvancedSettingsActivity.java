/*
 * Builds the advanced settings screen: each row is filled from the UserSettings instance returned
 * by getInstance. Tapping a row opens a DialogInput or DialogSelector, and its accept listener
 * writes the checked value back through a UserSettings setter and updates the row's text. The
 * audio switches write their flag as soon as they are toggled. The back key and the toolbar home
 * item both call the controller's saveUserSettings and then finish the activity. The controller is
 * created in onCreate with this activity and cleared in onDestroy.
 */
package com.evbelia.mobiledroid.view.activities.settings.advancedsettings;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.evbelia.mobiledroid.Compatibility;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.settings.AdvancedSettingsController;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.utils.validator.checkers.LengthChecker;
import com.evbelia.mobiledroid.utils.validator.checkers.NotEmptyChecker;
import com.evbelia.mobiledroid.utils.validator.checkers.NumberFormatChecker;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.components.material.views.ButtonRectangle;
import com.evbelia.mobiledroid.view.components.material.views.switchbutton.SwitchButton;
import com.evbelia.mobiledroid.view.components.material.widgets.DialogInput;
import com.evbelia.mobiledroid.view.components.material.widgets.DialogSelector;
import com.evbelia.sip.model.SipConfig;

import org.webrtc.voiceengine.WebRtcAudioUtils;

public class AdvancedSettingsActivity extends BaseActivity {
	
	/**
	 * Created in onCreate and set to null in onDestroy, so onKeyDown and onOptionsItemSelected
	 * rely on being called between those two points.
	 */
	private AdvancedSettingsController controller;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_advanced_settings);

		initToolbarTitleAndArrow(R.string.settings_advanced, true);

		controller = new AdvancedSettingsController(this);

		this.natAwarenessCheck = (SwitchButton) findViewById(R.id.advanced_settings_nat_check);
		// The NAT switch only shows the stored value here; no change listener is attached to it in
		// this class.
		this.natAwarenessCheck.setChecked(UserSettings.getInstance().isUseNAT());
		
		this.sipPortValue = (TextView) findViewById(R.id.advanced_settings_sip_port_value);
		this.sipPortValue.setText(Integer.valueOf(UserSettings.getInstance().getLocalSIPPort()).toString());
		LinearLayout sipPortLayout = (LinearLayout) findViewById(R.id.advanced_settings_sip_port);
		// Each port row follows the same pattern: the dialog starts from the row's current text,
		// and the checkers reject empty input, more than five characters, and numbers outside 1 to
		// 65535.
		sipPortLayout.setOnClickListener(v ->
		{
			final DialogInput input = new DialogInput(this, getResources()
					.getString(R.string.advanced_settings_sip_port), getResources().getString(R.string.advanced_settings_sip_port_hint),
					2);
			
			input.setDefaultValue(this.sipPortValue.getText().toString());
			input.addInputChecker(new NotEmptyChecker(R.string.validate_empty));
			input.addInputChecker(new LengthChecker(1, 5, R.string.validate_size));
			// The upper bound is 2^16 - 1 = 65535, the largest port number; for example "70000"
			// passes the five-character length check but fails this range check.
			input.addInputChecker(new NumberFormatChecker(1, (int) Math.pow(2, 16) - 1, R.string.validate_port));
			
			input.setOnAcceptButtonClickListener(v1 ->
			{
				// The setting is changed at once on accept, before any save call, and the same
				// trimmed text is shown in the row so the display matches what was stored.
				UserSettings.getInstance().setLocalSIPPort(Integer.valueOf(input.getTextInput().trim()));
				this.sipPortValue.setText(input.getTextInput().trim());
			});
			
			input.show();
		});

		this.mxPortValue = (TextView) findViewById(R.id.advanced_settings_mx_port_value);
		this.mxPortValue.setText(Integer.valueOf(UserSettings.getInstance().getMxSIPPort()).toString());
		// With MX transport the row shows the session user's SIP port instead of the stored MX
		// port; for any other transport it keeps getMxSIPPort.
		if(UserSettings.getInstance().getSipTransport() == SipConfig.TRANSPORT_MX)
			this.mxPortValue.setText(Integer.valueOf(UserSettings.getInstance().getSessionUser().getSipPort()).toString());
		LinearLayout mxSipPortLayout = (LinearLayout) findViewById(R.id.advanced_settings_mx_port);
		mxSipPortLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// While the transport is MX, taps are ignored, so the session user's port shown in
				// this row cannot be replaced through the dialog.
				if(UserSettings.getInstance().getSipTransport() != SipConfig.TRANSPORT_MX)
				{
					final DialogInput input = new DialogInput(AdvancedSettingsActivity.this, getResources()
							.getString(R.string.advanced_settings_mx_port), getResources().getString(R.string.advanced_settings_mx_port_hint),
							2);
					
					input.setDefaultValue(AdvancedSettingsActivity.this.mxPortValue.getText().toString());
					input.addInputChecker(new NotEmptyChecker(R.string.validate_empty));
					input.addInputChecker(new LengthChecker(1, 5, R.string.validate_size));
					input.addInputChecker(new NumberFormatChecker(1, (int) Math.pow(2, 16) - 1, R.string.validate_port));
					
					input.setOnAcceptButtonClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(final View v)
						{
							// Writes only the stored MX port, which is what this row shows
							// whenever the transport is not MX.
							UserSettings.getInstance().setMxSIPPort(Integer.valueOf(input.getTextInput().trim()));
							AdvancedSettingsActivity.this.mxPortValue.setText(input.getTextInput().trim());
						}
					});
					
					input.show();
				}
			}
		});
		
		this.rtpPortValue = (TextView) findViewById(R.id.advanced_settings_rtp_port_value);
		this.rtpPortValue.setText(Integer.valueOf(UserSettings.getInstance().getRtpStartPort()).toString());
		LinearLayout rtpPortLayout = (LinearLayout) findViewById(R.id.advanced_settings_rtp_port);
		// Sets the first RTP port with the same empty, length and 1 to 65535 checks as the SIP
		// port row.
		rtpPortLayout.setOnClickListener(v ->
		{
			final DialogInput input = new DialogInput(this, getResources()
					.getString(R.string.advanced_settings_rtp_port), getResources().getString(R.string.advanced_settings_rtp_port_hint),
					2);
			
			input.setDefaultValue(this.rtpPortValue.getText().toString());
			input.addInputChecker(new NotEmptyChecker(R.string.validate_empty));
			input.addInputChecker(new LengthChecker(1, 5, R.string.validate_size));
			input.addInputChecker(new NumberFormatChecker(1, (int) Math.pow(2, 16) - 1, R.string.validate_port));
			
			input.setOnAcceptButtonClickListener(v1 ->
			{
				UserSettings.getInstance().setRtpStartPort(Integer.valueOf(input.getTextInput().trim()));
				this.rtpPortValue.setText(input.getTextInput().trim());
			});
			
			input.show();
		});
		
		// Stored transport values start at 1 while the string array starts at 0, so a stored 2
		// shows sipTransports[1]; a stored 0 leaves the row text as set in the layout.
		int sipTransportIndex = UserSettings.getInstance().getSipTransport();
		final TextView sipTransportValue = (TextView) findViewById(R.id.advanced_settings_sip_transport_value);
		LinearLayout sipTransportLayout = (LinearLayout) findViewById(R.id.advanced_settings_sip_transport);
		final String [] sipTransports = getResources().getStringArray(R.array.advanced_settings_sip_transport);
		if(sipTransportIndex != 0)
			sipTransportValue.setText(sipTransports [sipTransportIndex - 1]);
		sipTransportLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				final DialogSelector selector = new DialogSelector(
						AdvancedSettingsActivity.this, R.string.advanced_settings_sip_transport, R.array.advanced_settings_sip_transport);
				selector.show();
				// Subtracts one so the one-based stored transport matches the dialog's zero-based
				// choices.
				selector.getRadioGroup().check(UserSettings.getInstance().getSipTransport() - 1);
				Logger.info(getClass(), "account."+"1: " + UserSettings.getInstance().getSessionUser().getSipTransport());
				// When the session user's transport is 0, the fourth choice is hidden from the
				// list.
				if (UserSettings.getInstance().getSessionUser().getSipTransport() == 0)
					selector.getRadioButtons()[3].setVisibility(View.GONE);
				selector.setOnAcceptButtonClickListener(v1 ->
				{
					int position = selector.getCheckedId();
					// The checked position is zero-based, so it is stored plus one and used
					// unchanged as the array index; for example position 0 stores 1 and shows
					// sipTransports[0].
					UserSettings.getInstance().setSipTransport(position + 1);
					sipTransportValue.setText(sipTransports [position]);
					// Recomputes the MX port row with the same rule as at startup, because
					// switching to or from MX changes which port that row shows.
					int mxSipPort = UserSettings.getInstance().getMxSIPPort();
					if(UserSettings.getInstance().getSipTransport() == SipConfig.TRANSPORT_MX)
						mxSipPort = UserSettings.getInstance().getSessionUser().getSipPort();
					mxPortValue.setText(Integer.valueOf(mxSipPort).toString());
				});
			}
		});

		final TextView vmGainLevelValue = (TextView) findViewById(R.id.vmGainLevelValue);
		vmGainLevel = (SeekBar) findViewById(R.id.vmGainLevel);
		// The label next to the bar mirrors the progress value; the level itself is not written to
		// UserSettings here.
		vmGainLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				vmGainLevelValue.setText(String.valueOf(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
		});
		// The maximum is set before the stored level is applied, so the progress is limited to
		// 0..10; the listener is already attached, so the label follows the initial value when it
		// differs from the current progress.
		vmGainLevel.setMax(10);
		vmGainLevel.setProgress(UserSettings.getInstance().getVoiceMailGainLevel());

		this.aecTailValue = (TextView) findViewById(R.id.advanced_settings_aec_tail_value);
		this.aecTailValue.setText(Integer.valueOf(UserSettings.getInstance().getTailAEC()).toString());
		LinearLayout aecTailLayout = (LinearLayout) findViewById(R.id.advanced_settings_aec_tail);
		// The AEC tail dialog has no length checker; it only requires a non-empty number from 64
		// to 512.
		aecTailLayout.setOnClickListener(v ->
		{
			final DialogInput input = new DialogInput(this, getResources()
					.getString(R.string.advanced_settings_aec_tail), getResources().getString(R.string.advanced_settings_aec_tail_hint),
					2);

			input.setDefaultValue(this.aecTailValue.getText().toString());
			input.addInputChecker(new NotEmptyChecker(R.string.validate_empty));
			input.addInputChecker(new NumberFormatChecker(64, 512, R.string.validate_value_tail));

			input.setOnAcceptButtonClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					UserSettings.getInstance().setTailAEC(Integer.valueOf(input.getTextInput().trim()));
					AdvancedSettingsActivity.this.aecTailValue.setText(input.getTextInput().trim());
				}
			});

			input.show();
		});

		this.useAEC = (SwitchButton) findViewById(R.id.advanced_settings_aec_check);
		this.useAEC.setChecked(UserSettings.getInstance().isUseAEC());
		// The tail row can be tapped only while AEC is on; toggling the switch changes only the
		// row's enabled state here, not the stored setting.
		aecTailLayout.setEnabled(UserSettings.getInstance().isUseAEC());
		this.useAEC.setOnCheckedChangeListener((buttonView, isChecked) ->
		{
			aecTailLayout.setEnabled(isChecked);
		});

		ButtonRectangle clearIMButton = (ButtonRectangle) findViewById(R.id.advanced_settings_clear_im_button);
		clearIMButton.setOnClickListener((view) -> controller.clearIMHistory());
		// The clear button stays disabled unless Compatibility.isCompatibleMX(5) returns true.
		if (!Compatibility.isCompatibleMX(5))
			clearIMButton.setEnabled(false);

		// Unlike transport, logging levels are stored as zero-based positions and used directly as
		// indexes into their string arrays.
		int applicationLoggingLevel = UserSettings.getInstance().getApplicationLoggingLevel();
		final TextView applicationLoggingValue =
				(TextView)findViewById(R.id.advanced_settings_application_logging_value);
		LinearLayout applicationLoggingLayout =
				(LinearLayout)findViewById(R.id.advanced_settings_application_logging);
		final String [] loggingModes =
				getResources().getStringArray(R.array.advanced_settings_application_logging_items);
		applicationLoggingValue.setText(loggingModes [applicationLoggingLevel]);

		applicationLoggingLayout.setOnClickListener((View v) ->
		{
			final DialogSelector selector = new DialogSelector
					(
							this, R.string.advanced_settings_application_logging,
							R.array.advanced_settings_application_logging_items
					);

			selector.show();
			selector.getRadioGroup().check(UserSettings.getInstance().getApplicationLoggingLevel());

			selector.setOnAcceptButtonClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					int position = selector.getCheckedId();
					// Stores the checked position unchanged, so it must stay within the bounds of
					// loggingModes for the display on the next line.
					UserSettings.getInstance().setApplicationLoggingLevel(position);
					applicationLoggingValue.setText(loggingModes [position]);
				}
			});
		});

		int softphoneLoggingLevel = UserSettings.getInstance().getSoftphoneLoggingLevel();
		final TextView softphoneLoggingValue =
				(TextView)findViewById(R.id.advanced_settings_softphone_logging_value);
		LinearLayout softphoneLoggingLayout =
				(LinearLayout)findViewById(R.id.advanced_settings_softphone_logging);
		final String [] softphoneLoggingModes =
				getResources().getStringArray(R.array.advanced_settings_softphone_logging_items);
		// Same zero-based mapping as the application logging row.
		softphoneLoggingValue.setText(softphoneLoggingModes [softphoneLoggingLevel]);

		softphoneLoggingLayout.setOnClickListener((View v) ->
		{
			final DialogSelector selector = new DialogSelector
					(
							this, R.string.advanced_settings_softphone_logging,
							R.array.advanced_settings_softphone_logging_items
					);

			selector.show();
			selector.getRadioGroup().check(UserSettings.getInstance().getSoftphoneLoggingLevel());

			selector.setOnAcceptButtonClickListener(v1 ->
			{
				int position = selector.getCheckedId();
				UserSettings.getInstance().setSoftphoneLoggingLevel(position);
				softphoneLoggingValue.setText(softphoneLoggingModes [position]);
			});
		});

		enableSipLogging = (SwitchButton)findViewById(R.id.advanced_settings_sip_logging_check);
		enableSipLogging.setChecked(UserSettings.getInstance().isEnableSipLogging());
		enableSipLogging.setOnCheckedChangeListener((compoundButton, b) ->
		{
		});

		// This one UserSettings instance is captured by the hardware switch listeners below, and
		// each listener writes its flag as soon as its switch is toggled.
		UserSettings params = UserSettings.getInstance();

		SwitchCompat hwAutomaticGainControlCheck = (SwitchCompat) findViewById(R.id.advanced_settings_hwAutomaticGainControl);
		hwAutomaticGainControlCheck.setChecked(params.isEnableAutomaticGainControl());
		hwAutomaticGainControlCheck.setOnCheckedChangeListener((view, isChecked) ->
		{
			params.setEnableAutomaticGainControl(isChecked);
			// Automatic gain control is also passed to WebRtcAudioUtils at once; the other
			// switches only change the stored flag.
			WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(isChecked);
		});

		SwitchCompat hwAcousticEchoCancelerCheck = (SwitchCompat) findViewById(R.id.advanced_settings_hwAcousticEchoCanceler);
		hwAcousticEchoCancelerCheck.setChecked(params.isEnableAcousticEchoCanceler());
		hwAcousticEchoCancelerCheck.setOnCheckedChangeListener((view, isChecked) ->
		{
			params.setEnableAcousticEchoCanceler(isChecked);
		});

		SwitchCompat hwNoiseSuppressor = (SwitchCompat) findViewById(R.id.advanced_settings_hwNoiseSuppressor);
		hwNoiseSuppressor.setChecked(params.isEnableNoiseSuppressor());
		hwNoiseSuppressor.setOnCheckedChangeListener((view, isChecked) ->
		{
			params.setEnableNoiseSuppressor(isChecked);
		});

		SwitchCompat stereoIOCheck = (SwitchCompat) findViewById(R.id.advanced_settings_stereoIO);
		stereoIOCheck.setChecked(params.isStereoIO());
		stereoIOCheck.setOnCheckedChangeListener((view, isChecked) ->
		{
			params.setStereoIO(isChecked);
		});

		SwitchCompat lowLatencyCheck = (SwitchCompat) findViewById(R.id.advanced_settings_lowLatency);
		lowLatencyCheck.setChecked(params.isLowLatency());
		lowLatencyCheck.setOnCheckedChangeListener((view, isChecked) ->
		{
			params.setLowLatency(isChecked);
		});

	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cleared after the superclass teardown; any later use of controller would hit null.
		this.controller = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// The superclass still sees the back key, but its result is ignored: settings are
			// saved, the activity finishes and the event is reported as consumed.
			super.onKeyDown(keyCode, event);
			controller.saveUserSettings();
			finish();
		    return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// Only the home arrow saves and closes; every item, handled or not, makes this method
		// return true.
		if(item.getItemId() == android.R.id.home)
		{
			this.controller.saveUserSettings();
			finish();
		}
		
		return true;
	}

	/**
	 * The view fields are public; the NAT switch, the gain bar and the SIP logging switch have no
	 * writes to UserSettings in this class.
	 */
	public SwitchButton natAwarenessCheck;
	public TextView sipPortValue;
	public TextView mxPortValue;
	public TextView rtpPortValue;
	public SwitchButton useAEC;
	public SeekBar vmGainLevel;
	public TextView aecTailValue;
	public SwitchButton enableSipLogging;
}
