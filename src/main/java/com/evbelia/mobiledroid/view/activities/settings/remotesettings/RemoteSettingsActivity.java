/*
 * Shows and edits three remote-mode settings held in the UserSettings singleton: whether remote
 * mode is on, and two numbers for calls and voice mail. Each row opens a dialog whose accept
 * handler writes the new value straight into UserSettings and then puts the same value in the
 * row's text view, so the labels show the last accepted values. The controller created in onCreate
 * is used only on leaving. Back or the toolbar home arrow calls saveUserSettings and then
 * finishes, and onDestroy drops the controller afterwards.
 */
package com.evbelia.mobiledroid.view.activities.settings.remotesettings;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.settings.RemoteSettingsController;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.validator.checkers.LengthChecker;
import com.evbelia.mobiledroid.utils.validator.checkers.NotEmptyChecker;
import com.evbelia.mobiledroid.utils.validator.checkers.NumberFormatChecker;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.components.material.widgets.DialogInput;
import com.evbelia.mobiledroid.view.components.material.widgets.DialogSelector;

public class RemoteSettingsActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy; both exit handlers call it without a null check,
     * so they expect it to still be set.
     */
    private RemoteSettingsController controller;
    /**
     * Public labels for the two numeric values; their current text is also the default value when
     * the matching input dialog opens.
     */
    public TextView remoteCallValue;
    public TextView remoteVoiceMailValue;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_settings);
        initToolbarTitleAndArrow(R.string.settings_call_mode, true);

        controller = new RemoteSettingsController(this);

        //Use Remote mode
        final int currentAddressBookSortMethod = UserSettings.getInstance().isUseRemoteMode() ? 1 : 0;
        final TextView callModeValue = (TextView) findViewById(R.id.settings_call_mode_value);
        final LinearLayout callModeBlock = (LinearLayout) findViewById(R.id.settings_call_mode);
        final String[] names = this.getResources().getStringArray(R.array.settings_mode_items);
        // The stored flag becomes an index into settings_mode_items: false gives 0 and true gives
        // 1, so the array needs at least two entries; with remote mode on, names[1] is shown.
        callModeValue.setText(names[currentAddressBookSortMethod]);
        callModeBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new selector is built on every click, and the current choice is read again
                // from UserSettings rather than from the label; its radio button is checked after
                // show().
                final DialogSelector dialogSelector = new DialogSelector(RemoteSettingsActivity.this, R.string.settings_call_mode_state, R.array.settings_mode_items);
                dialogSelector.show();
                final int currentCallMethod = UserSettings.getInstance().isUseRemoteMode() ? 1 : 0;
                dialogSelector.getRadioButtons()[currentCallMethod].setChecked(true);
                dialogSelector.setOnAcceptButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checked index serves both as the label index and as the flag: index
                        // 1 turns remote mode on, and any other index turns it off.
                        final int method = dialogSelector.getCheckedId();
                        callModeValue.setText(names[method]);
                        UserSettings.getInstance().setUseRemoteMode(method == 1);
                    }
                });
            }
        });

        //Remote call
        remoteCallValue = (TextView) findViewById(R.id.settings_remote_call_value);
        // The stored int is shown as decimal text, so 15 is displayed as "15".
        remoteCallValue.setText(Integer.valueOf(UserSettings.getInstance().getRemoteModeCall()).toString());
        final LinearLayout remoteCallBlock = (LinearLayout) findViewById(R.id.settings_remote_call);
        remoteCallBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DialogInput dialogInput = new DialogInput(RemoteSettingsActivity.this, getResources().getString(R.string.settings_mode_remote_call),
                        getResources().getString(R.string.settings_mode_remote_call_hint), InputType.TYPE_CLASS_NUMBER);
                // Because the dialog starts from the label, it opens with the last accepted value,
                // even one accepted earlier in this visit.
                dialogInput.setDefaultValue(remoteCallValue.getText().toString());
                // Three checkers are registered in this order, with bounds 1..2 for the length
                // checker and 0..60 for the number checker, each with its own message string.
                dialogInput.addInputChecker(new NotEmptyChecker(R.string.validate_empty));
                dialogInput.addInputChecker(new LengthChecker(1, 2, R.string.validate_size));
                dialogInput.addInputChecker(new NumberFormatChecker(0, 60, R.string.validate_sec));
                dialogInput.setOnAcceptButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Integer.valueOf throws NumberFormatException on text that is not a
                        // decimal integer, so the trimmed input must be plain digits by this
                        // point; the setting is stored before the label changes.
                        UserSettings.getInstance().setRemoteModeCall(Integer.valueOf(dialogInput.getTextInput().trim()));
                        remoteCallValue.setText(dialogInput.getTextInput().trim());
                    }
                });
                dialogInput.show();
            }
        });

        //Remote voice mail
        remoteVoiceMailValue = (TextView) findViewById(R.id.settings_remote_voice_mail_value);
        remoteVoiceMailValue.setText(Integer.valueOf(UserSettings.getInstance().getRemoteModeVoiceMail()).toString());
        final LinearLayout remoteVoiceMailBlock = (LinearLayout) findViewById(R.id.settings_remote_voice_mail);
        remoteVoiceMailBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DialogInput dialogInput = new DialogInput(RemoteSettingsActivity.this, getResources().getString(R.string.settings_mode_remote_voice_mail),
                        getResources().getString(R.string.settings_mode_remote_voice_mail_hint), InputType.TYPE_CLASS_NUMBER);
                // Same dialog setup, checkers and bounds as the remote call row, applied to the
                // voice mail value.
                dialogInput.setDefaultValue(remoteVoiceMailValue.getText().toString());
                dialogInput.addInputChecker(new NotEmptyChecker(R.string.validate_empty));
                dialogInput.addInputChecker(new LengthChecker(1, 2, R.string.validate_size));
                dialogInput.addInputChecker(new NumberFormatChecker(0, 60, R.string.validate_sec));
                dialogInput.setOnAcceptButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Parsed and stored the same way as the call value: input "7" is stored as
                        // 7 and shown as "7".
                        UserSettings.getInstance().setRemoteModeVoiceMail(Integer.valueOf(dialogInput.getTextInput().trim()));
                        remoteVoiceMailValue.setText(dialogInput.getTextInput().trim());
                    }
                });
                dialogInput.show();
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, the key and menu handlers below would reach a null controller, since they
        // call it unchecked.
        controller = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the base handler, then saves, finishes and reports the key as handled; every
        // other key goes only to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onKeyDown(keyCode, event);
            controller.saveUserSettings();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow saves and finishes; true is returned for every item, so no item
        // reaches the base menu handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                controller.saveUserSettings();
                finish();
        }
        return true;
    }
}
