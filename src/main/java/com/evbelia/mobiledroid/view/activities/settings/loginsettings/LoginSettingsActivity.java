/*
 * Shows the login settings screen and edits the session user and server values held by the
 * UserSettings singleton. The username is only displayed. The password, server address and
 * softphone PIN rows each open a DialogInput prefilled with the current text and checked for
 * non-empty input within a length range. On accept, the trimmed text goes both to UserSettings and
 * to the row's label. The auto-login switch writes straight through. Edits stay in memory until
 * the toolbar home arrow calls saveSettings and closes the screen.
 */
package com.evbelia.mobiledroid.view.activities.settings.loginsettings;

import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.validator.checkers.LengthChecker;
import com.evbelia.mobiledroid.utils.validator.checkers.NotEmptyChecker;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.components.material.views.switchbutton.SwitchButton;
import com.evbelia.mobiledroid.view.components.material.widgets.DialogInput;

public class LoginSettingsActivity
        extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_login_settings );
        initToolbarTitleAndArrow( R.string.settings_login, true );

        TextView username = findViewById( R.id.settings_login_username_value );
        username.setText( UserSettings.getInstance().getSessionUser().getUserName());

        LinearLayout usernameFrame = findViewById( R.id.settings_login_username );
        // Disables the username row; unlike the rows below, it gets no click listener.
        usernameFrame.setEnabled( false );

        // Final so the listeners below can read it for the dialog's default and update it when the
        // dialog is accepted.
        final TextView passwordValue = findViewById( R.id.settings_login_password_value );
        passwordValue.setText( UserSettings.getInstance().getSessionUser().getPassword());

        LinearLayout passwordFrame = findViewById( R.id.settings_login_password );
        passwordFrame.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show validator
                final DialogInput dialogInput = new DialogInput( LoginSettingsActivity.this,
                        getResources().getString(R.string.settings_login_password),
                        getResources().getString(R.string.settings_login_password_hint),
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );

                // Prefills from the label rather than from UserSettings; both are updated together
                // on accept, so the label always shows the last accepted value.
                dialogInput.setDefaultValue( passwordValue.getText().toString());
                dialogInput.addInputChecker( new NotEmptyChecker( R.string.validate_empty ));
                // Passwords may be 1 to 50 characters; the server address allows up to 100 and the
                // PIN up to 12.
                dialogInput.addInputChecker( new LengthChecker( 1, 50, R.string.validate_size ));
                dialogInput.setOnAcceptButtonClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getTextInput is trimmed separately for the stored and the shown value,
                        // so an input of abc with spaces around it is stored and shown as abc.
                        UserSettings.getInstance().getSessionUser().setPassword( dialogInput.getTextInput().trim());
                        passwordValue.setText( dialogInput.getTextInput().trim());
                    }
                });

                dialogInput.show();
            }
        });

        final TextView serverAddressValue = findViewById( R.id.settings_login_server_address_value );
        serverAddressValue.setText( UserSettings.getInstance().getServerAddress());

        LinearLayout serverAddressFrame = findViewById( R.id.settings_login_server_address );
        serverAddressFrame.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show validator
                final DialogInput dialogInput = new DialogInput( LoginSettingsActivity.this,
                        getResources().getString(R.string.settings_login_server_address),
                        getResources().getString(R.string.settings_login_server_address_hint),
                        InputType.TYPE_CLASS_TEXT );

                dialogInput.setDefaultValue( serverAddressValue.getText().toString());
                dialogInput.addInputChecker( new NotEmptyChecker( R.string.validate_empty ));
                dialogInput.addInputChecker( new LengthChecker( 1, 100, R.string.validate_size ));
                dialogInput.setOnAcceptButtonClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Changes only the in-memory address in UserSettings; it is written out
                        // when the home arrow triggers saveSettings.
                        UserSettings.getInstance().setServerAddress( dialogInput.getTextInput().trim());
                        serverAddressValue.setText( dialogInput.getTextInput().trim());
                    }
                });

                dialogInput.show();
            }
        });

        final TextView softphonePinValue = findViewById( R.id.settings_login_softphone_pin_value );
        softphonePinValue.setText( UserSettings.getInstance().getSessionUser().getPin());

        LinearLayout softphonePinFrame = findViewById( R.id.settings_login_softphone_pin );
        // The PIN row's enabled state is set only when getMxPinPassword is non-empty, and then the
        // row is enabled only when the API version equals 7. With an empty value the row keeps the
        // state from the layout.
        if( !StringUtils.isEmpty( UserSettings.getInstance().getSessionUser().getMxPinPassword() )) {
            softphonePinFrame.setEnabled( UserSettings.getInstance().getApiVersion() == 7 );
        }
        softphonePinFrame.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show validator
                final DialogInput dialogInput = new DialogInput( LoginSettingsActivity.this,
                        getResources().getString(R.string.settings_login_pin),
                        getResources().getString(R.string.settings_login_pin_hint),
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD );

                dialogInput.setDefaultValue( softphonePinValue.getText().toString());
                dialogInput.addInputChecker( new NotEmptyChecker( R.string.validate_empty ));
                dialogInput.addInputChecker( new LengthChecker( 1, 12, R.string.validate_size ));
                dialogInput.setOnAcceptButtonClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserSettings.getInstance().getSessionUser().setPin( dialogInput.getTextInput().trim());
                        softphonePinValue.setText( dialogInput.getTextInput().trim());
                    }
                });

                dialogInput.show();
            }
        });

        SwitchButton autoLogin = (SwitchButton) findViewById( R.id.settings_login_auto_check );
        autoLogin.setChecked( UserSettings.getInstance().isUseAutoLogin());
        // Writes each toggle straight into UserSettings; like the other edits, it reaches storage
        // only through saveSettings.
        autoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                UserSettings.getInstance().setUseAutoLogin( checked );
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow saves and closes; every item, handled or not, returns true.
        switch( item.getItemId()) {
            case android.R.id.home:
                // activity back button
                UserSettings.getInstance().saveSettings();
                finish();
                break;
        }

        return true;
    }
}
