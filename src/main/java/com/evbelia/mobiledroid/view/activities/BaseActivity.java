/*
 * Gives the app's screens shared behaviour: lifecycle logging, bundle key constants, toolbar and
 * action bar setup, one modal progress dialog, and the switch into background mode. The lifecycle
 * hooks track visibility, cancel the alert dialog on pause, and on destroy dismiss the progress
 * dialog and cancel the disconnect timer. The bar helpers install a back control that finishes the
 * activity unless a listener is passed. showProgress and hideProgress both hop to the UI thread
 * and share the progressDialog field. moveToBackgroundMode tears down call state when FCM is in
 * use, then schedules a stream shutdown on disconnectTimer.
 */
package com.evbelia.mobiledroid.view.activities;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.AppLifecycleListener;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.calls.CallController;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.BackgroundModeAsyncCallbackImpl;
import com.evbelia.mobiledroid.data.services.MediaService;
import com.evbelia.mobiledroid.data.services.fcm.FcmMessagingService;
import com.evbelia.mobiledroid.data.services.system.SystemServiceWrapper;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;
import com.evbelia.mobiledroid.view.components.ActionSheet;
import com.evbelia.mobiledroid.view.components.material.widgets.ProgressDialog;

import dagger.android.support.DaggerAppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends DaggerAppCompatActivity {
    protected static final String TAG = "ZM_UI";

    /**
     * Keys are compared by string value, so reader and writer must use the same constant;
     * RECIPIENT_TYPE, RECIPIENT_ID and RECIPIENT_NAME hold camel-case values, unlike the
     * upper-case values around them.
     */
    public static final String MESSAGE_EVENT = "MESSAGE_EVENT";
    public static final String PRESENCE_TYPE = "PRESENCE_TYPE";
    public static final String FOCUS_TAB_FRAGMENT_STATE = "FOCUS_TAB_FRAGMENT_STATE";

    public static final String PHONE_LINE_ID = "PHONE_LINE_ID";
    public static final String PHONE_NUMBER = "PHONE_NUMBER";
    public static final String CONFERENCE_ID = "CONFERENCE_ID";
    public static final String PARK_ID = "PARK_ID";
    public static final String FORWARD_CONTACT_EXTENSION = "FORWARD_CONTACT_EXTENSION";
    public static final String REPLY_CONTACT_EXTENSION = "REPLY_CONTACT_EXTENSION";
    public static final String CONTACT_NAME = "CONTACT_NAME";
    public static final String CONTACT_MX = "CONTACT_MX";
    public static final String CONTACT_MX_LIST = "CONTACT_MX_LIST";
    public static final String GREETING = "GREETING";
    public static final String BACKGROUND_MODE_CALL = "BACKGROUND_MODE_CALL";
    public static final String CALL_INFO = "CALL_INFO";
    public static final String LOGIN_LOCK_OBJECT = "LOGIN_LOCK_OBJECT";
    public static final String FROM_BACKGROUND = "FROM_BACKGROUND";
    public static final String RECORD_MODE = "RECORD_MODE";
    public static final String UI_CATEGORY_TITLE = "UI_CATEGORY_TITLE";
    public static final String UI_VIEW_RESOURCE = "UI_VIEW_RESOURCE";
    public static final String UI_VIEW_PAGER_TITLE = "UI_VIEW_PAGER_TITLE";
    public static final String UI_VIEW_PAGER_ICON = "UI_VIEW_PAGER_ICON";
    public static final String UI_MENU_ITEM = "UI_MENU_ITEM";
    public static final String CALL_MEMBERS_TYPE = "CALL_MEMBERS_TYPE";
    public static final String IS_VOICEMAIL_CALL = "IS_VOICEMAIL_CALL";
    public static final String PICKER_TYPE = "PICKER_TYPE";
    public static final String TIME_GROUP_PERIOD = "TIME_GROUP_PERIOD";
    public static final String EXTRA_FILE_PATH = "EXTRA_FILE_PATH";
    public static final String MEDIA_FOLDER_TYPE = "MEDIA_FOLDER_TYPE";
    public static final String MEMBERS_CONFERENCE_TYPE = "MEMBERS_CONFERENCE_TYPE";
    /**
     * These five are protected, so only subclasses and classes in this package can reach them,
     * unlike the public keys beside them.
     */
    protected static final String CONTACT_NAME_STATE = "CONTACT_NAME_STATE";
    protected static final String DIAL_NUMBER_STATE = "DIAL_NUMBER_STATE";
    protected static final String BUSY_AGENT_STATE = "BUSY_AGENT_STATE";
    protected static final String NOT_AVAILABLE_AGENT_STATE = "NOT_AVAILABLE_AGENT_STATE";
    protected static final String RUN_FROM_SERVICE_STATE = "RUN_FROM_SERVICE_STATE";
    public static final String IS_TRANSFER_CALL_USAGE_KEY = "IS_TRANSFER_CALL_USAGE_KEY";
    public static final String IS_INVOKE_PHONE_NUMBER_KEY = "IS_INVOKE_PHONE_NUMBER_KEY";
    public static final String PREVIOUS_TAG_SELECTION_STATE = "PREVIOUS_TAG_SELECTION_STATE";
    public static final String SOURCE_IMAGE_GALLERY = "SOURCE_IMAGE_GALLERY";
    public static final String CREATE_FAX_GALLERY = "CREATE_FAX_GALLERY";
    public static final String EXIT_ROOT = "EXIT_ROOT";
    public static final String AGENT_ROLES = "AGENT_ROLES";
    public static final String AGENT_ROLE = "AGENT_ROLE";

    public static final String IS_CHAT_OPEN = "IS_CHAT_OPEN";
    public static final String RECIPIENT_TYPE = "recipientType";
    public static final String RECIPIENT_ID = "recipientId";
    public static final String RECIPIENT_NAME = "recipientName";

    public static final String VOICE_MAIL = "VOICE_MAIL";
    public static final String IM_GROUP = "IM_GROUP";
    public static final String FAX = "FAX";

    public static final String SLIDE_FRAGMENT_TAG = "SLIDE_FRAGMENT_TAG";

    /**
     * The two action strings carry the package prefix; ANSWER_INCOMING_CALL_FROM_NOTIFICATION
     * holds the value CANCEL_INCOMING_CALL_NOTIFICATION, and any comparison sees that value, not
     * the constant's name.
     */
    public static final String ACTION_CALL_GROUPS_SELECTION_UI = "com.evbelia.mobiledroid.action.CALL_GROUPS_SELECTION";
    public static final String ACTION_INCOMING_CALL_UI = "com.evbelia.mobiledroid.action.INCOMING_CALL";
    public static final String ANSWER_INCOMING_CALL_FROM_NOTIFICATION = "CANCEL_INCOMING_CALL_NOTIFICATION";
    public static final String ACTION_NAME = "ACTION_NAME";
    public static final String kContactIdKey = "contactId";
    /**
     * onStop removes this key from the intent, so a phone number passed under it is gone once the
     * activity has stopped; subclasses that read it must do so before then.
     */
    protected static final String kMakeCallPhoneNumberKey = "makeCallPhoneNumber";

    /**
     * Does not collide with the 10001 and 10002 codes in RequestCodes.
     */
    public static final int DIAL_PAD_REQUEST_CODE = 145;

    /**
     * Cancelled by hideAlertDialog and dropped in onPause, so a dialog held here lasts at most
     * until the activity pauses.
     */
    private AlertDialog alertDialog = null;
    /**
     * Reassigned only on the UI thread inside showProgress and hideProgress, so at most one
     * progress dialog is held at a time.
     */
    ProgressDialog progressDialog;

    /**
     * Cancelled and nulled in onDestroy and recreated lazily by moveToBackgroundMode; a cancelled
     * Timer cannot schedule again, so it is replaced rather than reused.
     */
    private Timer disconnectTimer = new Timer();

    /**
     * True from onStart to onStop, while the activity is visible.
     */
    public boolean isRunning = false;

    /**
     * Returns null when the starting intent carries no extras.
     */
    public Bundle getExtras(){
        return getIntent().getExtras();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug(getClass(),".onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        isRunning = true;

        Logger.debug(getClass(),".onStart");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Logger.debug(getClass(),".onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Logger.debug(getClass(),".onRestoreInstanceState");
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.debug(getClass(), ".onResume");

        // Others, e.g. ChatMessageProxy, read this to learn which screen is on top.
        AppContext.topMostActivity = getClass().getSimpleName();
    }

    @Override
    protected void onPause() {
        super.onPause();

        Logger.debug(getClass(), ".onPause");
        // Runs after super.onPause, so any showing alert is cancelled whenever the activity leaves
        // the foreground.
        hideAlertDialog();

        alertDialog = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isRunning = false;

        Logger.debug(getClass(),".onStop");
        getIntent().removeExtra(kMakeCallPhoneNumberKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy runs on the UI thread, where runOnUiThread executes at once, so the dialog is
        // dismissed here before the timer is cleared.
        hideProgress();

        if (disconnectTimer != null) {
            // cancel drops any pending stream-shutdown task from moveToBackgroundMode and ends the
            // timer thread; purge then clears cancelled tasks from the queue.
            disconnectTimer.cancel();
            disconnectTimer.purge();
            disconnectTimer = null;
        }

        Logger.debug(getClass(),".onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled by the toolbar helpers arrives here and finishes the activity; true
        // is returned for every item, so subclasses that call super get true for their items too.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Runs only for configuration changes the activity handles itself; ActionSheet.update gets
        // the activity after super has applied the new configuration.
        ActionSheet.update(this);
    }

    /**
     * Called by BackgroundCheckerTask once it has done its work; this activity keeps no check to stop.
     */
    public void destroyChecker() {
    }

    public void hideAlertDialog() {
        // A null or already closed dialog is left alone; cancel, unlike dismiss, also fires any
        // cancel listener.
        if (alertDialog!=null && alertDialog.isShowing()) {
            Logger.debug(getClass(), "hideAlertDialog()");
            alertDialog.cancel();
        }
    }

    protected void initToolbarTitleAndArrow(int titleResourceId, boolean is_enabled_back_arrow){
        // Resolves the string resource and delegates, so both overloads share one setup.
        initToolbarTitleAndArrow(getString(titleResourceId),is_enabled_back_arrow);
    }

    protected void initToolbarTitleAndArrow(String title, boolean is_enabled_back_arrow) {
        // Needs a Toolbar with id toolbar in the current layout, so call after setContentView;
        // setSupportActionBar must precede getSupportActionBar for the bar to wrap this toolbar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar  = getSupportActionBar();

        if(actionBar != null) {
            actionBar.setTitle(title);
            // A false flag leaves the up arrow as it was rather than turning it off; when shown,
            // its click reaches onOptionsItemSelected.
            if (is_enabled_back_arrow) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    protected Toolbar initOrthodoxalToolbarWithCustomLayout(String title, int idLayout, int idTitle, boolean is_enabled_back_arrow) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Removes the view with id root, found from the window's root view, so a layout inflated
        // by an earlier call is dropped if its top view has that id.
        toolbar.removeView(toolbar.getRootView().findViewById(R.id.root));
        LayoutInflater inflater = getLayoutInflater();
        // With the toolbar as parent, inflate attaches the layout and returns the toolbar itself,
        // so the title lookup searches the whole toolbar.
        View view = inflater.inflate(idLayout, toolbar);
        TextView text = view.findViewById(idTitle);
        text.setText(title);
        // Both the custom text view and the action bar receive the same title.
        setSupportActionBar(toolbar);
        ActionBar actionBar  = getSupportActionBar();

        if(actionBar != null) {
            actionBar.setTitle(title);
            if (is_enabled_back_arrow) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        return toolbar;
    }

    @Deprecated
    protected Toolbar initToolbar(String title) {
        // The cast picks the listener overload; a null listener makes the back icon finish the
        // activity.
        return initToolbar(title, (View.OnClickListener) null);
    }

    @Deprecated
    protected Toolbar initToolbar(String title, int idLayout, int idTitle) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Unlike initToolbarTitleAndArrow, this sets its own back icon and inflates the title
        // layout without removing an earlier one.
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(idLayout, toolbar);
        TextView text = view.findViewById(idTitle);
        text.setText(title);

        // Installs the finish default; the listener overload sets its own listener again after
        // this returns.
        setToolbarBackListener(toolbar, null);
        setSupportActionBar(toolbar);
        return toolbar;
    }

    @Deprecated
    protected Toolbar initToolbar(String title, View.OnClickListener onClickListener) {
        Toolbar toolbar = initToolbar(title, R.layout.action_bar_activity, R.id.action_bar_title);
        // A non-null listener replaces the default set inside the three-argument call; a null one
        // installs the finish default again.
        setToolbarBackListener(toolbar, onClickListener);
        return toolbar;
    }

    @Deprecated
    protected ActionBar initActionBar(String title) {
        // Passes a null listener, so the drawer button finishes the activity.
        return initActionBar(title, null);
    }

    @Deprecated
    protected ActionBar initActionBar(String title, int idLayout, int idTitle) {
        // Returns null when called from MainActivity. The listener overload passes that null
        // on to setActionBackListener, which returns early on the same check.
        if (getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
            return null;
        }

        ActionBar actionBar = getSupportActionBar();
        // Hides the home icon and built-in title and shows the custom view, so the title comes
        // only from the inflated layout.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        if (title != null || actionBar.getCustomView() == null) {
            // A null title keeps the current custom view, if there is one; otherwise one with an
            // empty title is set. setActionBackListener then reads action_bar_drawer from it.
            View customView = LayoutInflater.from(this).inflate(idLayout, null);
            ((TextView) customView.findViewById(idTitle)).setText(title);
            // Inflated with a null parent, so the layout's own root layout parameters are not
            // applied.
            actionBar.setCustomView(customView);
        }

        // Installs the finish default first; the listener overload then replaces it.
        setActionBackListener(actionBar, null);
        return actionBar;
    }

    @Deprecated
    protected ActionBar initActionBar(String title, View.OnClickListener onClickListener) {
        ActionBar actionBar = initActionBar(title, R.layout.action_bar_activity, R.id.action_bar_title);
        setActionBackListener(actionBar, onClickListener);
        return actionBar;
    }

    private void setToolbarBackListener(Toolbar toolbar, View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            toolbar.setNavigationOnClickListener(onClickListener);
        } else {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    private void setActionBackListener(ActionBar actionBar, View.OnClickListener onClickListener) {
        // Matched by simple class name, so any class with that name is skipped, while a subclass
        // of MainActivity is not.
        if (getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
            return;
        }

        // Needs an ImageButton with id action_bar_drawer in the custom view; initActionBar ensures
        // a custom view exists before this runs.
        ImageButton menuButton = (ImageButton) actionBar.getCustomView().findViewById(R.id.action_bar_drawer);
        if (onClickListener != null) {
            menuButton.setOnClickListener(onClickListener);
        } else {
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void showProgress(final String message){
        // The message is logged on the calling thread, and the dialog work is posted, so this may
        // be called from any thread.
        Logger.debug(getClass(), "Progress dialog message:" + message);
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // A held dialog is dismissed and a new one is built with the given message.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    Logger.debug(getClass(), "Progress dialog hide in showing.");
                }
                progressDialog = new ProgressDialog(BaseActivity.this,
                        message, getResources().getColor(R.color.new_primary));
                // With cancelable off, the code here removes it only through hideProgress or a
                // later showProgress.
                progressDialog.setCancelable(false);

                try {
                    // show can throw, for example once the activity window is gone; the field is
                    // then cleared so hideProgress finds nothing to dismiss.
                    progressDialog.show();
                    Logger.debug(BaseActivity.class, "Progress dialog opened.");
                } catch(Exception e) {
                    e.printStackTrace();
                    Logger.warning(BaseActivity.class, "Unable to show dialog");
                    progressDialog = null;
                }
            }
        });
    }

    public void hideProgress(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a showing dialog is dismissed and released. One that is not showing stays
                // held until showProgress replaces it.
                if(progressDialog != null && progressDialog.isShowing()){
                    try {
                        Logger.debug(getClass(), "Progress dialog hide action");
                        progressDialog.dismiss();
                        progressDialog = null;
                        Logger.debug(getClass(), "Progress dialog hide complete");
                    }catch (Exception e) {
                        // The field keeps its reference after a failed dismiss, so a later call
                        // retries while the dialog still reports showing.
                        Logger.warning(getClass().getName(), "Error dialog hide", e);
                    }
                }
            }
        });
    }

    public void moveToBackgroundMode() {
        // An active call session blocks the whole switch, including the stream-shutdown timer.
        if(PhoneLineManager.getInstance().hasSession()) {
            Logger.debug(this.getClass(), "-----------TIMER BG action:: cancel due to active call");
            return;
        }

        if (UserSettings.getInstance().isUseFcm()) {
            Logger.debug(this.getClass(), "-----------TIMER BG action::moveToBackgroundMode()");
            // The flag is stored whether or not the app is backgrounded yet; only the teardown
            // below waits on that check.
            UserSettings.getInstance().setBackgroundMode(true);

            if (AppLifecycleListener.Companion.isInBackground()) {
                // Teardown runs in order: FCM call state reset, the communication manager told of
                // background mode, any call hung up through MediaService, then the current view
                // line and all phone lines dropped.
                FcmMessagingService.resetCallFCM();
                RemoteDataProvider.getInstance().getCommunicationManager().setBackgroundMode(true, new BackgroundModeAsyncCallbackImpl());
                MediaService service = (MediaService) SystemServiceWrapper.getService("com.evbelia.MediaService");
                service.hangupCall();
                CallController.currentViewLine = null;
                PhoneLineManager.getInstance().removeAllLines();
            }

            // Disconnect the streams shortly after, if the app is still in the background
            if (disconnectTimer == null) disconnectTimer = new Timer();
            // Runs on the timer's own thread after 1000 ms and rechecks the background state then,
            // so returning to the foreground within that second keeps the streams up.
            disconnectTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (AppLifecycleListener.Companion.isInBackground()) {
                        // Here this is the anonymous TimerTask, so the log is tagged with that
                        // class rather than the activity.
                        Logger.debug(this.getClass(), "-----------TIMER BG action::disconnect by schedule");
                        RemoteDataProvider.getInstance().getCommunicationManager().shutdownStreams(false);
                    }
                }
            }, 1000);

        } else {
            // Without FCM the background flag is left unchanged and no teardown runs; only
            // AppContext.acquireCPU is called.
            AppContext.acquireCPU();
        }
    }
}
