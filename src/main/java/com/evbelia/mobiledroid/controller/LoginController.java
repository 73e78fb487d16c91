/*
 * Drives the login screen. The constructor subscribes to the shared observable and issues a
 * logout. login() checks connectivity and a stored bound phone before calling register, and the
 * inner callback either saves the form values and opens the main screen, or hides progress and
 * shows an authorization error. When no bound phone is stored, login only prompts for one and
 * returns, so register runs only on a later login call. Presence updates with status "LoggedOut"
 * and an empty monitor id hide the progress indicator.
 */
package com.evbelia.mobiledroid.controller;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.PresencePacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.AccountDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.exception.AuthorizationException;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.utils.validator.checkers.LengthChecker;
import com.evbelia.mobiledroid.utils.validator.checkers.NotEmptyChecker;
import com.evbelia.mobiledroid.view.activities.login.LoginActivity;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;
import com.evbelia.mobiledroid.view.components.material.widgets.Dialog;
import com.evbelia.mobiledroid.view.components.material.widgets.DialogInput;

import java.util.Observable;

/**
 * The <code>LoginController</code> class is responsible for all operations
 * of login view.
 */
public class LoginController extends Controller {

	private LoginActivity view;
	private AccountDataProvider accountDataProvider;

	/**
	 * Constructor. 
	 * 
	 * @param view
	 *           the login activity of application
	 */
	public LoginController(LoginActivity view) {
		this.view = view;
		this.accountDataProvider = RemoteDataProvider.getInstance().getAccountDataProvider();
		
		// Listen change event of observable object
		AppContext.getObservable().addObserver(this);
		
		// Runs on every construction with a null callback, so any earlier session is logged out
		// before the user can sign in.
		accountDataProvider.logout(null);
	}

	/**
	 * Process the login data to server for verification
	 * 
	 * @param username The login username
	 * @param password The login password
	 * @param serverAddress The server address
	 */
	public void login (final String username, final String password, final String serverAddress) {
		// Check internet connectivity
		if (!AppContext.hasInternetConnection()) {
			// Without connectivity an info dialog is shown, and login returns before reading
			// settings or contacting the server.
			new Dialog(view, 
					R.string.message_info, 
					R.string.cannot_connect_to_mx_server, R.string.alert_dialog_ok).show();
			return;
		}

	  // A blank bound phone replaces the login attempt with an input dialog; accepting only stores
	  // the value and does not continue to register.
	  if (StringUtils.isBlank(UserSettings.getInstance().getBoundPhone())) {
		  final DialogInput dialogInput = new DialogInput(view,
				  view.getResources().getString(R.string.bound_phone_input),
				  view.getResources().getString(R.string.bound_phone_input_hint),
				  InputType.TYPE_CLASS_PHONE);

		  // Both checkers are attached to the input; the accepted length range of 1 to 30 comes
		  // from the LengthChecker arguments.
		  dialogInput.addInputChecker(new NotEmptyChecker(R.string.validate_empty));
		  dialogInput.addInputChecker(new LengthChecker(1, 30, R.string.validate_size));

		  dialogInput.setOnAcceptButtonClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  // The value is trimmed before storing, so " 123 " is saved as "123".
				  UserSettings.getInstance().setBoundPhone(dialogInput.getTextInput().trim());
			  }
		  });
		  dialogInput.show();
  } else {

			view.showProgress("Connecting to MX");

			// Authenticate connection
			accountDataProvider.register(serverAddress, username, password, new RegistrationAsyncCallback());
		}
	}
	
	/**
	 * The <code>RegistrationAsyncCallback</code> class used to handle result
	 * of asynchronous call of Login function on server site.
	 *
	 */
	public class RegistrationAsyncCallback implements AsyncCallback {

		/**
		 * Settings are saved first because saveUserSettings reads fields of the login activity,
		 * which is finished at the end of this method.
		 */
		@Override
		public void onSuccess(Object result) {
			// Save user session and settings into application shared preferences
			saveUserSettings();

			// Display main page
			Intent mainIntent = new Intent(AppContext.getAppContext(), MainActivity.class);
			// Extras from the intent that launched the login screen are copied to the main intent
			// so MainActivity receives the requested fragment tag and chat recipient.
			if (view.getIntent().hasExtra("SLIDE_FRAGMENT_TAG")) {
				mainIntent.putExtra("SLIDE_FRAGMENT_TAG", view.getIntent().getStringExtra("SLIDE_FRAGMENT_TAG"));
			}

			if (view.getIntent().hasExtra("recipientId")) {
				mainIntent.putExtra("recipientId", view.getExtras().getString("recipientId"));
				mainIntent.putExtra("recipientType", (IMRecipientType)view.getExtras().get("recipientType"));
			}

			view.startActivity(mainIntent);

			// Hide the progress loader
			view.hideProgress();

			// Close the login page
			view.finish();			
		}

		@Override
		public void onFailure(CSTAErrorEventPacket error) {
			// Progress is hidden and the server error message is logged with the class name as
			// tag.
			view.hideProgress();
			Logger.error(this.getClass().getName(), "onFailure. Error message:%s", error.getErrorMessage());
			view.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}

		@Override
		public void onFailure(final Throwable caught) {

			// Any throwable hides progress and is logged, but only an AuthorizationException is
			// handed to the view for display, on the UI thread; other failures show nothing more.
			view.hideProgress();
			Logger.info(this.getClass(), caught.getMessage());
			view.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AuthorizationException exception = null;
					if (caught instanceof AuthorizationException) {
						exception = (AuthorizationException) caught;
						view.setErrorMessage(exception);
					}
				}
			});
		}
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// The data is cast directly to ControllerObservable.Message, so every notification on the
		// shared observable must carry one.
		final ControllerObservable.Message msg = (ControllerObservable.Message) data;

		switch (msg) {
			case OWN_STATUS_PRESENCE_CHANGED : {
				
				view.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only the exact status "LoggedOut" together with an empty session monitor
						// id hides progress; every other presence status is ignored.
						final PresencePacket presence = (PresencePacket) msg.getParameter();
						if (presence.getStatus().equals("LoggedOut") && StringUtils.isEmpty(UserSettings.getInstance().getSessionUser().getMonitorId())) {
							// log out successfully. Dismiss progress loader
							view.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									view.hideProgress();
								}
							});
						}
					}
				});
				break;
			}

			default:
				break;
		}
	}

	/**
	 * Saves data from UI control into application shared preferences. User session also saved.
	 */
	private void saveUserSettings() {
		
		// read the login form fields
		EditText username = this.view.findViewById(R.id.login_username);
		// Each login field is read from the activity's layout and trimmed, so " user1 " is stored
		// as "user1".
		UserSettings.getInstance().getSessionUser().setUserName(username.getText().toString().trim());
		
		CheckBox savePassword = this.view.findViewById(R.id.login_save_password);
		UserSettings.getInstance().setSavePassword(savePassword.isChecked());
		
		EditText password = this.view.findViewById(R.id.login_password);
		UserSettings.getInstance().getSessionUser().setPassword(password.getText().toString().trim());
		
		EditText serverAddress = this.view.findViewById(R.id.login_server_address);
		UserSettings.getInstance().setServerAddress(serverAddress.getText().toString().trim());

		// The session is saved, then the settings are saved and reloaded, so the in-memory
		// settings match what was just stored.
		Logger.info(getClass(), "saveUserSettings()");

		// save user session
		UserSettings.getInstance().saveUserSession();

		// save user settings
		UserSettings.getInstance().saveSettings();

		// load settings
		UserSettings.getInstance().loadSettings();

	}
}
