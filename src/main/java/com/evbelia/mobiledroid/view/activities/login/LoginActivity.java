/*
 * Shows a sign-in form filled from the UserSettings singleton, checks its three fields and hands
 * the trimmed values to a LoginController, which can report failures back through setErrorMessage.
 * onCreate must run first: it loads the settings, creates the controller and builds the three
 * validators that the click handler, setErrorMessage and isInvalidFormData use. onStart can start
 * a login with no user input when the launching intent carries AUTO_LOGIN. onDestroy releases the
 * controller and validators. The FORCE_LOGOUT and FORCE_LOGIN intent extras change what the screen
 * does when it is created and started.
 */
package com.evbelia.mobiledroid.view.activities.login;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.LoginController;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.model.exception.AuthorizationException;
import com.evbelia.mobiledroid.notification.proxy.SoftphoneModeProxy;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.utils.validator.BaseValidator;
import com.evbelia.mobiledroid.utils.validator.EditTextValidator;
import com.evbelia.mobiledroid.utils.validator.checkers.LengthChecker;
import com.evbelia.mobiledroid.utils.validator.checkers.ManualChecker;
import com.evbelia.mobiledroid.utils.validator.checkers.NotEmptyChecker;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.components.material.views.ButtonRectangle;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Login screen for authorization in app
 */
@Deprecated
public class LoginActivity extends BaseActivity {
    /**
     * Constant for passing to {@link LoginActivity} through {@link android.content.Intent}
     * in {@link #onStart()} procedure enable/disabled auto login mode
     */
    public static final String AUTO_LOGIN = "AUTO_LOGIN";

    /**
     * Intent extra keys. A true FORCE_LOGOUT makes onCreate show a logged-out notice. The presence
     * of FORCE_LOGIN is enough to make onStart log in with the saved credentials, because its
     * value is never read.
     */
    public static final String FORCE_LOGOUT = "FORCE_LOGOUT";
    public static final String FORCE_LOGIN = "FORCE_LOGIN";

    /**
     * Created in onCreate and released in onDestroy; both the button handler and onStart call
     * login on it.
     */
    private LoginController controller;
    /**
     * Each validator is bound to one EditText in onCreate. setErrorMessage reuses the user name
     * and password validators to show server-side errors on those fields.
     */
    private EditTextValidator userNameValidator;
    private EditTextValidator passwordValidator;
    private EditTextValidator serverAddressValidator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //load settings here
        UserSettings.getInstance().loadSettings();

        StringUtils.isBlank(UserSettings.getInstance().getBoundPhone());

        if (controller == null) {
            controller = new LoginController(this);
        }

        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.setVerticalScrollBarEnabled(false);

        final EditText userNameEdit = (EditText) findViewById(R.id.login_username);
        userNameEdit.setText(UserSettings.getInstance().getSessionUser().getUserName());

        final EditText passwordEdit = (EditText) findViewById(R.id.login_password);
        // The saved password is restored only when the save-password option is on; otherwise the
        // field starts empty.
        if (UserSettings.getInstance().isSavePassword()) {
            passwordEdit.setText(UserSettings.getInstance().getSessionUser().getPassword());
        }

        final EditText serverAddressEdit = (EditText) findViewById(R.id.login_server_address);
        serverAddressEdit.setText(UserSettings.getInstance().getServerAddress());

        CheckBox savePasswordCheckBox = (CheckBox) findViewById(R.id.login_save_password);
        savePasswordCheckBox.setChecked(UserSettings.getInstance().isSavePassword());

        /********************** Field validator **********************/
        userNameValidator = new EditTextValidator();
        // The validators use MANUAL mode, and the click handler runs their checks explicitly.
        userNameValidator.setViewToValidate(userNameEdit, BaseValidator.ValidationMode.MANUAL);
        userNameValidator.addConditionChecker(new NotEmptyChecker(R.string.validate_empty));
        // The length bounds are 1 and 50 for user name and password, and 1 and 100 for the server
        // address. The empty check is added before the length check.
        userNameValidator.addConditionChecker(new LengthChecker(1, 50, R.string.validate_size));

        passwordValidator = new EditTextValidator();
        passwordValidator.setViewToValidate(passwordEdit, BaseValidator.ValidationMode.MANUAL);
        passwordValidator.addConditionChecker(new NotEmptyChecker(R.string.validate_empty));
        passwordValidator.addConditionChecker(new LengthChecker(1, 50, R.string.validate_size));


        serverAddressValidator = new EditTextValidator();
        serverAddressValidator.setViewToValidate(serverAddressEdit, BaseValidator.ValidationMode.MANUAL);
        serverAddressValidator.addConditionChecker(new NotEmptyChecker(R.string.validate_empty));
        serverAddressValidator.addConditionChecker(new LengthChecker(1, 100, R.string.validate_size));

        ButtonRectangle signInButton = (ButtonRectangle) findViewById(R.id.loginButton);
        signInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.info(LoginActivity.class, "Login button clicked");
                // All three checks run before the combined test so that every invalid field is
                // marked at once, not only the first one found.
                userNameValidator.performCheck();
                passwordValidator.performCheck();
                serverAddressValidator.performCheck();

                if (isInvalidFormData()) {
                    return;
                }

                // Values are trimmed before sending, so a password typed with leading or trailing
                // spaces is sent without them.
                String userName = userNameEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                String serverAddress = serverAddressEdit.getText().toString().trim();

                controller.login(userName, password, serverAddress);
            }
        });

        // A one-shot timer: the task fires once after 500 ms on the timer's own background thread.
        // Cancelling in finally ends that thread even if the callback throws.
        final Timer softphoneTimer = new Timer();
        softphoneTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    useSoftphoneNotification(UserSettings.getInstance().isUseSoftPhone());
                } finally {
                    softphoneTimer.cancel();
                }
            }
        }, 500);

        //force logout from another device
        Bundle extras = getIntent().getExtras();
        // getExtras can be null when the intent has no extras, hence the null check; the notice
        // appears only when FORCE_LOGOUT is true.
        if (extras != null && extras.getBoolean(FORCE_LOGOUT)) {
            new AlertDialog.Builder(this)
                    .setMessage("You were logged out as a result of logging in from another device")
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //flag AUTO_LOGIN exist
        if (!getIntent().hasExtra(AUTO_LOGIN)) {
            return;
        }

        // && binds tighter than ||, so the test below reads (AUTO_LOGIN is true and auto login is
        // on in settings) or FORCE_LOGIN is present. Example: AUTO_LOGIN false with FORCE_LOGIN
        // present still logs in. AUTO_LOGIN true with the setting off and no FORCE_LOGIN does not.
        // getExtras is non-null here because hasExtra passed above.
        boolean forceLogin = getIntent().hasExtra(FORCE_LOGIN);
        //if auto login mode enabled - login user with old settings
        if (getIntent().getExtras().getBoolean(AUTO_LOGIN) &&
                UserSettings.getInstance().isUseAutoLogin() || forceLogin) {
            // check settings is't empty
            if (StringUtils.isEmpty(UserSettings.getInstance().getServerAddress())) {
                // An empty saved server address stops the attempt before the pause and the login
                // call.
                return;
            }
            Logger.info(getClass(), "Auto login mode enabled");

            // short pause before starting the login
            try {
                // This blocks the thread running onStart for 400 ms. An interrupt only cuts the
                // wait short, and the login below still runs.
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Logs in with the stored user name, password and server address as they are, without
            // running the form validators. The stored password is used whether or not the
            // save-password option is on.
            controller.login(UserSettings.getInstance().getSessionUser().getUserName(),
                    UserSettings.getInstance().getSessionUser().getPassword(),
                    UserSettings.getInstance().getServerAddress());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
        controller.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the controller and validators are gone, and both setErrorMessage and the
        // click handler depend on them.
        controller.destroy();
        controller = null;

        userNameValidator = null;
        passwordValidator = null;
        serverAddressValidator = null;

        // When the remote provider has no communication service, the softphone-mode notification
        // is cancelled with the same id the Back key uses.
        if (RemoteDataProvider.getInstance().getCommunicationManager().getCommunicationService() == null) {
            SoftphoneModeProxy softphoneModeProxy = new SoftphoneModeProxy(false, R.string.notification_softphone_mode_enabled);
            softphoneModeProxy.cancel("98589799");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the softphone-mode notification, finishes the activity and then ends the
        // whole process through System.exit. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SoftphoneModeProxy softphoneModeProxy = new SoftphoneModeProxy(false, R.string.notification_softphone_mode_enabled);
            softphoneModeProxy.cancel("98589799");
            finish();
            System.exit(0);
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps the error code to a field: 3 marks the user name, and -1, 2 and 4 mark the password.
     * Any other code is ignored and shows nothing. The ManualChecker carries the exception message
     * to the field.
     */
    public void setErrorMessage(AuthorizationException e) {
        switch (e.getErrorCode()) {
            case 3:
                userNameValidator.notifyConditionChecker(new ManualChecker(e.getMessage()));
                break;
            case -1:
            case 2:
            case 4:
                passwordValidator.notifyConditionChecker(new ManualChecker(e.getMessage()));
                break;
        }
    }

    /**
     * A non-null result from checkConditions counts as a failure. Because || short-circuits, once
     * one validator fails the later ones are not checked here.
     */
    private boolean isInvalidFormData() {
        return (userNameValidator.checkConditions() != null)
                || (passwordValidator.checkConditions() != null)
                || (serverAddressValidator.checkConditions() != null);
    }

    private void useSoftphoneNotification(boolean useSoftPhone) {
    }
}
