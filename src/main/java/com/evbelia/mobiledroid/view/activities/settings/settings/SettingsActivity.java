/*
 * Main settings screen: each row either edits a value in the UserSettings singleton directly or
 * opens another settings screen through the SettingsController. Handlers raise one of two flags,
 * networkConfigChanged or notifySettingsChanged, and these decide what happens on leaving. Back
 * and the toolbar home arrow both go through updateSettingsAndFinishActivity, which saves through
 * the controller and refreshes the media service. It also resends the phone handling mode when
 * network settings were touched, applies the voice mail gain level, and shows an update toast if
 * either flag is set. Each widget gets its stored state before its listener is attached, so
 * filling the screen raises no flags.
 */
package com.evbelia.mobiledroid.view.activities.settings.settings;

import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.Compatibility;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.settings.SettingsController;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.services.MediaService;
import com.evbelia.mobiledroid.data.services.system.SystemServiceWrapper;
import com.evbelia.mobiledroid.mvvm.call.CallUtils;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivity;
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivity;
import com.evbelia.mobiledroid.notification.proxy.SoftphoneModeProxy;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.validator.checkers.LengthChecker;
import com.evbelia.mobiledroid.utils.voicemailencoder.normalizer.G711;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.components.material.views.switchbutton.SwitchButton;
import com.evbelia.mobiledroid.view.components.material.widgets.Dialog;
import com.evbelia.mobiledroid.view.components.material.widgets.DialogInput;

public class SettingsActivity extends BaseActivity {
    private SettingsController controller;
    /**
     * Raised by the bound phone, login, softphone switches, remote mode, advanced and fax rows; on
     * leaving it triggers setPhoneHandlingMode(null, false) and the update toast.
     */
    private boolean networkConfigChanged = false;
    /**
     * Raised by the profile, password, call group, address book, notification actions, chat type
     * and call handling controls; on leaving it only decides whether the update toast is shown.
     */
    private boolean notifySettingsChanged = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initToolbarTitleAndArrow(R.string.settings, true);
        // Both setup helpers run before the controller exists; they use only views and
        // UserSettings.
        setupCallHandlingTypeRadioGroup();
        setupChatTypeSwitcher();
        controller = new SettingsController(this);

        //Softphone Settings
        final SwitchButton useSoftPhoneViaWifiCheckBox = (SwitchButton) findViewById(R.id.settings_use_softphone_wifi_check);
        final TextView boundPhoneValue = (TextView) findViewById(R.id.settings_bound_phone_value);
        boundPhoneValue.setText(UserSettings.getInstance().getBoundPhone());
        final LinearLayout boundPhoneBlock = (LinearLayout) findViewById(R.id.settings_bound_phone);
        boundPhoneBlock.setOnClickListener(v -> {
            // The flag is raised as soon as the dialog opens, whether or not a new number is
            // accepted.
            networkConfigChanged = true;
            final DialogInput input = new DialogInput(SettingsActivity.this,
                    getResources().getString(R.string.bound_phone_input),
                    getResources().getString(R.string.bound_phone_input_hint),
                    InputType.TYPE_CLASS_PHONE);
            input.setDefaultValue(boundPhoneValue.getText().toString());
            // The length range starts at 0, so an empty value can be accepted; the handler below
            // deals with that case.
            input.addInputChecker(new LengthChecker(0, 30, R.string.validate_size));
            input.setOnAcceptButtonClickListener(v1 -> {
                String boundPhone = input.getTextInput().trim();
                // An empty bound phone with softphone off is not allowed to stand: the softphone
                // switch is turned on and a toast says so, and the empty value is still stored.
                if (boundPhone.isEmpty() && !useSoftPhoneViaWifiCheckBox.isChecked()) {
                    useSoftPhoneViaWifiCheckBox.setChecked(true);
                    Toast.makeText(v1.getContext(), "Bound phone is empty SoftPhone Turning ON", Toast.LENGTH_SHORT).show();
                }
                UserSettings.getInstance().setBoundPhone(boundPhone);
                // The label gets the trimmed input, the same text that was stored.
                boundPhoneValue.setText(input.getTextInput().trim());
            });
            input.show();
        });

        //Profile
        final LinearLayout profileSettingsBlock = (LinearLayout) findViewById(R.id.settings_account_profile);
        profileSettingsBlock.setOnClickListener(v -> {
            notifySettingsChanged = true;
            ProfileActivity.Companion.start(AppContext.getAppContext());
        });


        //Login Settings
        final LinearLayout loginSettingsBlock = (LinearLayout) findViewById(R.id.settings_login);
        loginSettingsBlock.setOnClickListener(v -> {
            controller.openLoginSettings();
            networkConfigChanged = true;
        });

        final LinearLayout passwordChangeBlock = (LinearLayout) findViewById(R.id.settings_password_change);
        passwordChangeBlock.setOnClickListener(v -> {
            PasswordChangeTemporaryActivity.start(AppContext.getAppContext());
            notifySettingsChanged = true;
        });

        //Call Group Settings
        final LinearLayout callGroupsSettingsBlock = (LinearLayout) findViewById(R.id.settings_call_group);
        callGroupsSettingsBlock.setOnClickListener(v -> {
            controller.openCallGroupSettings();
            notifySettingsChanged = true;
        });


        //Address Book Settings
        final LinearLayout addressBookSettingsBlock = (LinearLayout) findViewById(R.id.settings_address_book);
        addressBookSettingsBlock.setOnClickListener(v -> {
            controller.openAddressBookSettings();
            notifySettingsChanged = true;
        });

        // The wifi switch gets its stored state before the mobile switch reads it at the next
        // step, so the mobile switch starts enabled only when softphone is stored as on.
        useSoftPhoneViaWifiCheckBox.setChecked(UserSettings.getInstance().isUseSoftPhone());
        //Softphone via mobile network
        final SwitchButton useSoftPhoneViaMobileNetworkCheckBox = (SwitchButton) findViewById(R.id.settings_use_softphone_mobile_check);
        useSoftPhoneViaMobileNetworkCheckBox.setEnabled(useSoftPhoneViaWifiCheckBox.isChecked());
        useSoftPhoneViaMobileNetworkCheckBox.setChecked(UserSettings.getInstance().isUseSoftPhoneMobile());

        //ReSend
        final SwitchButton enableReSendButton = findViewById(R.id.settings_experimental);
        enableReSendButton.setChecked(UserSettings.getInstance().isEnableReSend());

        useSoftPhoneViaWifiCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Going back to the stored value changes nothing.
            if (isChecked == UserSettings.getInstance().isUseSoftPhone()) {
                return;
            }
            // Turning softphone off is refused while the bound phone is blank: the switch is put
            // back to the stored value and an info dialog is shown, matching the bound phone
            // handler, which turns softphone on when the number is cleared.
            if (!isChecked) {
                if(StringUtils.isBlank(UserSettings.getInstance().getBoundPhone())){
                    // If this revert fires the listener again, the new state equals the stored
                    // one, and the guard above returns at once.
                    useSoftPhoneViaWifiCheckBox.setChecked(UserSettings.getInstance().isUseSoftPhone());
                    new Dialog(SettingsActivity.this, R.string.message_info,
                            getString(R.string.notification_setup_bound), R.string.alert_dialog_ok).show();
                    return;
                }
            }
            networkConfigChanged = true;
            // The mobile switch is usable only while wifi softphone is on, the same rule applied
            // when the screen was filled.
            useSoftPhoneViaMobileNetworkCheckBox.setEnabled(isChecked);
            UserSettings.getInstance().setUseSoftPhone(isChecked);

            // Turning it on posts the softphone-mode notification; turning it off cancels the
            // notification with that fixed tag through the same proxy type.
            if(isChecked)
                new SoftphoneModeProxy(false, R.string.notification_softphone_mode_enabled).performNotification();
            else{
                new SoftphoneModeProxy(false, R.string.notification_softphone_failed).cancel("98589799");
            }
        });
        // This handler only raises the network flag.
        useSoftPhoneViaMobileNetworkCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            networkConfigChanged = true;
        });

        final LinearLayout callModeSettingsBlock = (LinearLayout) findViewById(R.id.settings_call_mode);
        callModeSettingsBlock.setOnClickListener(v -> {
            controller.openRemoteModeSettings();
            networkConfigChanged = true;
        });


        //Advanced Settings
        final LinearLayout advancedSettingsBlock = (LinearLayout) findViewById(R.id.settings_advanced);
        advancedSettingsBlock.setOnClickListener(v -> {
            controller.openAdvancedSettings();
            networkConfigChanged = true;
        });

        //About
        final LinearLayout aboutBlock = (LinearLayout) findViewById(R.id.settings_about);
        aboutBlock.setOnClickListener(v -> {
            controller.showAboutDialog(SettingsActivity.this);
        });

        //Logout
        final LinearLayout logoutBlock = (LinearLayout) findViewById(R.id.settings_logout);
        logoutBlock.setOnClickListener(v -> {
            controller.logout(SettingsActivity.this);
        });

        //Notification with actions
        final SwitchButton notificationWithActionsCheckBox = (SwitchButton) findViewById(R.id.settings_notification_with_actions);
        notificationWithActionsCheckBox.setChecked(UserSettings.getInstance().isNotificationWithActions());
        notificationWithActionsCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            UserSettings.getInstance().setNotificationWithActions(isChecked);
            notifySettingsChanged = true;
        });
        // The row is hidden, but its switch still gets its stored state and listener.
        findViewById(R.id.settings_notification_with_actions_view).setVisibility(View.GONE);

        //Use Fax
        SwitchButton useFaxFeatureCheckBox = (SwitchButton) findViewById(R.id.settings_use_fax_feature);
        useFaxFeatureCheckBox.setChecked(UserSettings.getInstance().isUseFaxFeature());
        useFaxFeatureCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            networkConfigChanged = true;
            UserSettings.getInstance().setUseFaxFeature(isChecked);
            Toast.makeText(this, "Need restart application after change this option !", Toast.LENGTH_SHORT).show();
        });
        // Hidden like the notification row; the toast in the listener tells the user to restart
        // the app for a change to take effect.
        findViewById(R.id.settings_use_fax_feature_view).setVisibility(View.GONE);

        //Trust this device
        final SwitchButton trustThisDeviceSwitcher = findViewById(R.id.settings_trust_this_device);
        final View trustThisDeviceView = findViewById(R.id.settings_trust_this_device_view);
        // The trust row is shown and wired only when the device is already trusted; switching it
        // off writes false and hides the row, so it stays hidden for the rest of this visit.
        trustThisDeviceView.setVisibility(UserSettings.getInstance().isTrustThisDevice() ? View.VISIBLE : View.GONE);
        if (UserSettings.getInstance().isTrustThisDevice()) {
            trustThisDeviceSwitcher.setChecked(true);
            trustThisDeviceSwitcher.setOnCheckedChangeListener((buttonView, isChecked) -> {
                UserSettings.getInstance().setTrustThisDevice(isChecked);
                trustThisDeviceView.setVisibility(UserSettings.getInstance().isTrustThisDevice() ? View.VISIBLE : View.GONE);
            });
        }

    }

    /**
     * Binds the chat switch to UserSettings.chatGeneration: checked means NEW and unchecked means
     * OLD. Tapping the surrounding container toggles the switch, which runs the same listener, so
     * both paths write the field and raise notifySettingsChanged.
     */
    private void setupChatTypeSwitcher() {
        View rlChatTypeContainer = findViewById(R.id.rlChatTypeContainer);
        Switch sChatType = (Switch) findViewById(R.id.sChatType);
        UserSettings instance = UserSettings.getInstance();
        sChatType.setChecked(instance.chatGeneration.equals(UserSettings.ChatGeneration.NEW));

        rlChatTypeContainer.setOnClickListener(view -> sChatType.toggle());
        sChatType.setOnCheckedChangeListener((compoundButton, b) -> {
            instance.chatGeneration = b ? UserSettings.ChatGeneration.NEW : UserSettings.ChatGeneration.OLD;
            notifySettingsChanged = true;
        });
    }

    /**
     * Sets up the call handling choice. Two links open system phone-account screens, options the
     * device cannot use are disabled, the stored telecomMode is checked, and the listener is
     * attached last. Below Android M the system-managed option is disabled; the self-managed
     * option depends on the CallUtils compatibility check.
     */
    private void setupCallHandlingTypeRadioGroup() {
      TextView tvPhoneAccounts = (TextView) findViewById(R.id.tvPhoneAccounts);
      TextView tvAllSettings = (TextView) findViewById(R.id.tvAllSettings);

      tvPhoneAccounts.setOnClickListener(v -> {
        notifySettingsChanged = true;
        CallUtils.showPhoneAccountsList(AppContext.getAppContext());
      });

      tvAllSettings.setOnClickListener(v -> {
        notifySettingsChanged = true;
        CallUtils.showPhoneActivitySettings(AppContext.getAppContext());
      });

      if (!Compatibility.isCompatibleSDK(Build.VERSION_CODES.M)) {
        findViewById(R.id.rbSystemManaged).setEnabled(false);
      }
      if (!CallUtils.isDeviceCompatibleWithSelfManagedConnectionServiceAPI()) {
        findViewById(R.id.rbSelfManaged).setEnabled(false);
      }
      RadioGroup group = (RadioGroup) findViewById(R.id.rgCallTypes);
      // Each of the three modes checks its own button; the listener is not attached yet, so this
      // raises no flag.
      switch (UserSettings.getInstance().telecomMode) {
        case FULLSCREEN_INTENT: {
          group.check(R.id.rbFullscreenIntent);
          break;
        }
        case SYSTEM_MANAGED: {
          group.check(R.id.rbSystemManaged);
          break;
        }
        case SELF_MANAGED: {
          group.check(R.id.rbSelfManaged);
          break;
        }
      }
      group.setOnCheckedChangeListener((group1, checkedId) -> {
        UserSettings.TelecomMode telecomMode;
        switch (checkedId) {
          case R.id.rbFullscreenIntent:
            // Any id other than the two cases below falls into FULLSCREEN_INTENT, including -1
            // when the group is cleared.
            default: {
              telecomMode = UserSettings.TelecomMode.FULLSCREEN_INTENT;
              break;
            }
          case R.id.rbSystemManaged:{
            telecomMode = UserSettings.TelecomMode.SYSTEM_MANAGED;
            break;
          }
          case R.id.rbSelfManaged:{
            telecomMode = UserSettings.TelecomMode.SELF_MANAGED;
            break;
          }
        }
        UserSettings.getInstance().telecomMode = telecomMode;
        notifySettingsChanged = true;
      });
    }

    @Override
    protected void onStart() {
        super.onStart();
        //request focus for settingsRootLayout
        ((LinearLayout) findViewById(R.id.settingsRootLayout)).requestFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // updateSettingsAndFinishActivity checks for this null and then only finishes.
        controller = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back runs the base handler first, then saves and finishes here and reports the key
            // as handled.
            super.onKeyDown(keyCode, event);
            updateSettingsAndFinishActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home saves and finishes; true is returned for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                updateSettingsAndFinishActivity();
        }
        return true;
    }

    /**
     * Shared exit path for back and home. With a null controller it skips all saving and only
     * finishes. Otherwise settings are saved first, and then the media service, if one is
     * registered under that name, is told to update its settings.
     */
    private void updateSettingsAndFinishActivity() {
        if (controller != null) {
            controller.saveUserSettings();

            //update settings for soft phone service
            MediaService mediaService = (MediaService) SystemServiceWrapper.getService("com.evbelia.MediaService");
            if (mediaService != null) {
                mediaService.updateSettings();
            }

            if (networkConfigChanged) {
                // Only when a network-related control was used is the phone handling mode sent
                // again, with these arguments.
                RemoteDataProvider.getInstance().getAccountDataProvider().setPhoneHandlingMode(null, false);
            }
            // The gain level is pushed into G711 on every exit through here, whether or not it
            // changed.
            G711.setGainLevel(UserSettings.getInstance().getVoiceMailGainLevel());
            if (notifySettingsChanged || networkConfigChanged) {
                Toast.makeText(this, R.string.settings_update_message, Toast.LENGTH_SHORT).show();
            }
        }
        // finish runs whether or not the controller was set.
        finish();
    }
}
