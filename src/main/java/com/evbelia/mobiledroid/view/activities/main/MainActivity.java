/*
 * Runs the main screen after login. onCreate first checks whether the user should be sent back to
 * authentication. If not, it builds the MainController, inflates the toolbar with profile,
 * presence, SIP indicator and active-call banner, and applies navigation. It then hands any call
 * passed in the CALL_INFO extra to the controllers as CALL_DELIVERED and asks for permissions. The
 * controller must exist before the toolbar is built, because toolbar setup calls
 * controller.initHeaderStatusBar. The banner view must be inflated before showActiveCallLayout
 * uses it. The static instance, exposed through getInstance, points at the live activity and is
 * cleared in onDestroy.
 */
package com.evbelia.mobiledroid.view.activities.main;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.PermissionManager;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.controller.MainController;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.services.MediaService;
import com.evbelia.mobiledroid.data.services.system.SystemServiceWrapper;
import com.evbelia.mobiledroid.model.CallDirection;
import com.evbelia.mobiledroid.model.CallInfo;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;
import com.evbelia.mobiledroid.model.ui.TabFragments;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivity;
import com.evbelia.mobiledroid.mvvm.ui.splash.SplashActivity;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.calls.call.CallActivity;
import com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity;
import com.evbelia.mobiledroid.view.components.slidingmenu.SlideFragmentActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends SlideFragmentActivity {
    /**
     * Current instance of the main activity.
     */

    private static MainActivity instance;

    /**
     * Obtained in onCreate; no event is logged through it in this class.
     */
    private FirebaseAnalytics firebaseAnalytics;

    public ImageView profilePicture;
    public ImageView presenceImage;
    public TextView presenceText;
    public TextView userName;
    public View activeCallLayout;
    public TextView activeCallUsername;
    public TextView activeCallDuration;
    public ImageView activeCallIndicator;
    /**
     * Set to true only when onNewIntent delivers an incoming call and passed to CallActivity as
     * BACKGROUND_MODE_CALL; once set, it stays true for this instance.
     */
    public boolean isBackgroundCall;

    /**
     * Sip registration status indicator in action bar.
     */

    public enum SipStatus {
        ERROR, ONLINE, OFFLINE, WAIT;

        /**
         * Built once from values(), so randomStatus picks each of the four states with equal
         * chance.
         */
        private static final List<SipStatus> VALUES =
                Collections.unmodifiableList(Arrays.asList(values()));
        private static final int SIZE = VALUES.size();
        private static final Random RANDOM = new Random();

        public static SipStatus randomStatus()  {
            return VALUES.get(RANDOM.nextInt(SIZE));
        }
    }

    /**
     * Both indicator views are assigned in setupToolbarWithAvatar; changeSipStatusIndicator needs
     * that to have run.
     */
    private ImageView ivSipIndicator;
    private View vSipIndicatorLetters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Return to the login page when there is nothing to restore and the user is logged out
        if (RemoteDataProvider.getInstance().getCommunicationManager().getCommunicationService() == null
                && !PhoneLineManager.getInstance().hasSession()
                && !getIntent().hasExtra("CALL_INFO")) {
            // The login redirect needs all of these: no communication service, no phone-line
            // session, no CALL_INFO or recipientId extra, and a user who is logged out or has
            // empty settings.
            if (!getIntent().hasExtra("recipientId")) {
                if (UserSettings.getInstance().isLoggedOut() || UserSettings.getInstance().isEmpty()) {
                    Logger.info(getClass(), "return to login page");
                    AuthActivity.start(AppContext.getAppContext());
                    finish();
                    // Returning here skips controller creation, so nothing below runs for a
                    // finished activity.
                    return;
                }
            }
        }

        if (controller == null) {
            // The flag is true only on a fresh start, not when the activity is rebuilt from saved
            // state.
            controller = new MainController(this, savedInstanceState == null);
            if (savedInstanceState != null) {
                // Restores the value written under the same key in onSaveInstanceState.
                controller.previousTagSelection =
                        savedInstanceState.getString("PREVIOUS_TAG_SELECTION_STATE");
            }
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Comes after controller creation because toolbar setup calls into the controller.
        initToolbar();

        navigationRedirect();

        Logger.info(getClass(), "instance:" + instance);

        if (getIntent().hasExtra("CALL_INFO")) {

            Logger.info(getClass(), "AUTO-RESTORED call");
            CallInfo call = (CallInfo) getIntent().getSerializableExtra("CALL_INFO");

            if (call != null) {
                PhoneLineSession lineSession = PhoneLineManager.getInstance().getPhoneLine(call.getPhoneLineId());

                // A line that is already cleared means the restored call has ended. If no session
                // remains, all lines are removed and the app goes to the background. In either
                // case the return skips the instance assignment and the permission request.
                if (lineSession != null &&
                        lineSession.getPhoneLineStatus() == PhoneLineSession.PhoneLineStatus.LINE_CLEARED) {
                    Logger.info(getClass(), "Decline AUTO-RESTORED call");
                    if (!PhoneLineManager.getInstance().hasSession()) {
                        PhoneLineManager.getInstance().removeAllLines();
                        finish();
                        moveToBackgroundMode();
                    }
                    return;
                }

                AppContext.getObservable().notifyControllers(ControllerObservable.Message.CALL_DELIVERED, call);
            }

            // Removing the extra keeps a later read of this intent from delivering the same call
            // again.
            getIntent().removeExtra("CALL_INFO");
        }

        // Reached only when onCreate did not return early, so getInstance keeps the old value
        // otherwise.
        instance = this;

        //Ask Permissions if needed
        PermissionManager permissionManager = new PermissionManager();
        permissionManager.requestPermissions(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Opening the app on the recent tab counts the new events as seen.
        if (getFocusTabFragment() == TabFragments.RECENT) {
            controller.resetNewEvents();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.info(getClass(), ".onNewIntent");
        // Needed because the lines below read getIntent, which would otherwise still return the
        // intent the activity was created with.
        setIntent(intent);
        if (intent.hasExtra("CALL_INFO")) {
            Logger.info(getClass(), "Start incoming call after auto-restart");
            CallInfo call = (CallInfo) getIntent().getSerializableExtra("CALL_INFO");

            // Unlike onCreate, only incoming calls are delivered here, and the line status is not
            // checked.
            if (call != null && call.getCallDirection() == CallDirection.INCOMING_CALL) {
                isBackgroundCall = true;
                AppContext.getObservable().notifyControllers(ControllerObservable.Message.CALL_DELIVERED, call);
            }

            getIntent().removeExtra("CALL_INFO");
        }

        // Refreshes the banner, since the new intent may follow a call starting or ending.
        showActiveCallLayout();

        navigationRedirect();
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // controller can be null here because onDestroy clears it.
        if (controller != null){
            savedInstanceState.putString("PREVIOUS_TAG_SELECTION_STATE",
                    controller.previousTagSelection);
        }
    }

    /**
     * On back pressed handler - brings the home screen to front instead of returning to the previous activity.
     */
    @Override
    public void onBackPressed() {

        Logger.info(this.getClass(), "Move home phone screen to front from: onBackPressed()");
        // Brings the launcher to front without finishing this activity.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startActivity(startMain);
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event)
    {
        Logger.info( getClass(), "Navigate onKeyDown: " + keyCode );

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes search, then switches to the buddies tab, and only from the
                // buddies tab leaves the app; the key is consumed in all three cases.
                if (isActiveSearchFocus()) {
                    hideSearchFocus();
                }
                else if ( getFocusTabFragment() != TabFragments.BUDDIES ) {
                    setFocusTabFragment(TabFragments.BUDDIES);
                }
                else {

                    Logger.info(this.getClass(), "Move home phone screen to front");

                    // CLEAR_TOP brings an existing SplashActivity to the top and closes what is
                    // above it; the task is then sent to the back.
                    Intent intent = new Intent(this, SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EXIT_ROOT", true);
                    startActivity(intent);

                    moveTaskToBack(true);

                }
                return true;


            // Handle Volume button pressed
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                Logger.info( getClass(), "onKeyDown: Volume button pressed");
                // The service is looked up by name. When adjustVolume returns false, the key falls
                // through to super so the system handles it.
                MediaService mediaService = (MediaService) SystemServiceWrapper.getService( "com.evbelia.MediaService" );
                if ( mediaService.adjustVolume( keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE ) )
                    return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.info(getClass(), ".onDestroy");
        if (null != controller) {
            controller.destroy();
        }
        // Both are cleared whether or not the controller existed, so getInstance returns null from
        // now on.
        controller = null;
        instance = null;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // The result of super is returned even after the settings screen has been opened.
        if ( item.getItemId() == R.id.menu_settings )
            showSettings( null );

        return super.onOptionsItemSelected(item);
    }


    // Toolbar

    /**
     * Initiates app's toolbar.
     */
    private void initToolbar() {
        final Toolbar toolbar = findViewById( R.id.appbar_main_toolbar );
        setupToolbarWithAvatar(toolbar);
        setSupportActionBar(toolbar);

        // Show the 'active call' banner only when there is an active or delivered line
        showActiveCallLayout();
    }

    private void showActiveCallLayout() {
        // The banner is shown whenever any line is active or delivered and hidden otherwise.
        int value = PhoneLineManager.getInstance().hasAnyActiveOrDeliveredLine() ? View.VISIBLE : View.GONE;
        activeCallLayout.setVisibility(value);
    }

    public void changeSipStatusIndicator(final SipStatus status) {
        // Defaults are a gray indicator with white letters; OFFLINE keeps them unchanged.
        int indicatorColorId = android.R.color.darker_gray;
        int indicatorLettersColorId = R.color.white;
        switch (status) {
            case OFFLINE:
                break;
            case ERROR:
                indicatorColorId = R.color.red_light_color;
                break;
            case WAIT:
                indicatorLettersColorId = R.color.asphalt_color;
                indicatorColorId = R.color.yellow_light_color;
                break;
            case ONLINE:
                indicatorColorId = R.color.sip_indicator_green;
                break;
        }

        ivSipIndicator.setColorFilter(ContextCompat.getColor(this, indicatorColorId));
        setSipIndicatorLettersColor(indicatorLettersColorId);

    }

    private void setSipIndicatorLettersColor(final int colorId) {
        Drawable mDrawable = vSipIndicatorLetters.getBackground();
        // mutate makes the color change apply only to this view's drawable, not to others sharing
        // its state. Drawable types other than the three below keep their color.
        mDrawable.mutate();
        if (mDrawable instanceof ShapeDrawable) {
            ((ShapeDrawable) mDrawable).getPaint().setColor(ContextCompat.getColor(this, colorId));
        } else if (mDrawable instanceof GradientDrawable) {
            ((GradientDrawable) mDrawable).setColor(ContextCompat.getColor(this, colorId));
        } else if (mDrawable instanceof ColorDrawable) {
            ((ColorDrawable) mDrawable).setColor(ContextCompat.getColor(this, colorId));
        }
    }

    @SuppressWarnings("unused")
    private void randomlyChangeSipStatusEachSecond() {
        // Once started, it sets a random status every 1000 ms after a first delay of 1000 ms, on
        // the Timer's own thread.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                changeSipStatusIndicator(SipStatus.randomStatus());
            }
        };
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(timerTask, 1000, 1000);
    }

    /**
     * Setup tool bar: avatar icon, default status name text view bar.
     */
    private void setupToolbarWithAvatar(final Toolbar toolbar) {
        // Inflating with the toolbar as root attaches the layout to it and returns the toolbar, so
        // the lookups below search inside the toolbar.
        View v = getLayoutInflater().inflate( R.layout.appbar_main, toolbar );

        activeCallLayout = v.findViewById( R.id.action_bar_active_call );
        v.findViewById(R.id.action_bar_status).setOnClickListener(this::showStatusChange);

        activeCallLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // If no session matches the active line, CallActivity is opened without CALL_INFO
                // or the background flag.
                PhoneLineId phoneLineId = PhoneLineManager.getInstance().getActiveLine();

                Logger.debug(getClass(), "RINT activeCallLayout(PhoneLineManager) onClick: " + phoneLineId);
                PhoneLineSession activeSession = PhoneLineManager.getInstance().getPhoneLine(phoneLineId);

                if (activeSession != null) {

                    Intent callWindow = new Intent(MainActivity.this, CallActivity.class);
                    callWindow.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    callWindow.putExtra("CALL_INFO", activeSession.getCallInfo());
                    callWindow.putExtra("BACKGROUND_MODE_CALL", isBackgroundCall);
                    startActivity(callWindow);

                } else {
                    Intent callWindow = new Intent(MainActivity.this, CallActivity.class);
                    callWindow.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(callWindow);
                }
            }
        } );

        activeCallIndicator = v.findViewById( R.id.action_bar_active_call_status_indicator );

        activeCallUsername = v.findViewById( R.id.action_bar_active_call_username );
        activeCallDuration = v.findViewById( R.id.action_bar_active_call_duration );

        ivSipIndicator = v.findViewById( R.id.ivSipIndicator );
        vSipIndicatorLetters = v.findViewById( R.id.vSipIndicatorLetters );

        profilePicture = v.findViewById( R.id.action_bar_profile_user_picture );
        presenceImage = v.findViewById( R.id.action_bar_profile_user_presence_picture );
        userName = v.findViewById( R.id.action_bar_profile_username );

        presenceText = v.findViewById( R.id.action_bar_profile_presence_title );
        // The selected state is what lets a marquee-ellipsized TextView scroll long text.
        presenceText.setSelected(true);

        // Must come after the header views above are assigned.
        controller.initHeaderStatusBar();

    }

    /**
     * Handler for status click action. Lets the controller show the status change.
     */
    public void showStatusChange(View v) {
        controller.showStatusChange();
    }

    /**
     * Opens the settings screen.
     */
    public void showSettings(View v) {
        Intent intent = new Intent( this, SettingsActivity.class );
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Logger.debug(getClass(), "onRequestPermissionsResult");
        PermissionManager permissionManager = new PermissionManager();
        permissionManager.isAllowed(Manifest.permission.CAMERA);
    }

    public static synchronized MainActivity getInstance() {
        // Returns null when no instance is set or the current one is finishing. The synchronized
        // lock is the class object.
        return null != instance && !instance.isFinishing() ? instance : null;
    }

}
