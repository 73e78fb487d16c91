/*
 * Android Application subclass that prepares process-wide state at startup and offers static
 * helpers that query system services. onCreate stores the application, its context and its
 * resources in static fields. It then starts a network time sync, prepares the database and
 * styles, registers a process lifecycle observer and RxBus handlers, runs Dagger injection, and
 * creates three wake locks plus the image loader. When authentication finishes or an agent role is
 * selected, the handlers call getMediaBox for voicemail and recording lists, and
 * proceedMediaBoxItems merges each result into the local voice-mail DAO and notifies controllers.
 * The static helpers read the static context and wake locks, so they expect onCreate to have run
 * first. Every subscription is collected in compositeDisposable, which onTerminate disposes.
 */
package com.evbelia.mobiledroid;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.instacart.library.truetime.TrueTimeRx;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.evbelia.mobiledroid.comm.CommunicationManager;
import com.evbelia.mobiledroid.comm.CstaService;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.VoiceMailDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.events.MxStatus;
import com.evbelia.mobiledroid.di.DaggerAppComponent;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.contacts.IContactMX;
import com.evbelia.mobiledroid.model.contacts.StatusPresence;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;
import com.evbelia.mobiledroid.mvvm.bus.AgentRoleSelectedEvent;
import com.evbelia.mobiledroid.mvvm.bus.FinishAuthenticationEvent;
import com.evbelia.mobiledroid.mvvm.bus.LogoutBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.mvvm.bus.ShutdownAppBusEvent;
import com.evbelia.mobiledroid.mvvm.database.ZuDatabase;
import com.evbelia.mobiledroid.mvvm.providers.ContactProvider;
import com.evbelia.mobiledroid.mvvm.providers.ExtWebProvider;
import com.evbelia.mobiledroid.mvvm.providers.HistoryProvider;
import com.evbelia.mobiledroid.mvvm.providers.MediaFilesProvider;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivity;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer.FileTransferManager;
import com.evbelia.mobiledroid.notification.proxy.VoiceMailProxy;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.kotlin_alternatives.RxUtilsKt;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.utils.logger.UncaughtExceptionHandler;
import com.evbelia.mobiledroid.view.components.flatstyle.FlatStyle;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class AppContext extends Application implements HasAndroidInjector {

    /**
     * Process-wide values that nothing in this class assigns or reads; they stay null unless other
     * code sets them.
     */
    public static String prevIpAddress;
    public static String prevConnectionType;
    public static String topMostActivity;

    /**
     * Created lazily by getObservable rather than in onCreate.
     */
    private static ControllerObservable observable;
    /**
     * Set at the start of onCreate; every static helper below that uses it throws or misbehaves if
     * called before that.
     */
    private static Context context;
    /**
     * Assigned first thing in onCreate, so getInstance returns null before the application has
     * been created.
     */
    private static AppContext sApplication;
    /**
     * Filled in onCreate after Dagger injection, from a private preferences file, and returned as
     * is by the static getSharedPreferences.
     */
    private static android.content.SharedPreferences sharedPreferences;
    private static Resources resources;

    /**
     * Holds the TrueTime subscription, the four RxBus subscriptions and one disposable for each
     * getMediaBox request, so a single dispose in onTerminate stops all of them.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * These fields stay null until setupDagger runs in onCreate; getters such as
     * getMediaFilesProvider return null before that.
     */
    @Inject
    ZuDatabase zuDatabase;
    @Inject
    ExtWebProvider extWebProvider;
    @Inject
    MediaFilesProvider mediaFilesProvider;
    @Inject
    HistoryProvider historyProvider;
    @Inject
    ContactProvider contactProvider;
    @Inject
    FileTransferManager fileTransferManager;


    public MediaFilesProvider getMediaFilesProvider() {
        return mediaFilesProvider;
    }

    public ExtWebProvider getExtWebProvider() {
        return extWebProvider;
    }

    /**
     * Synchronized on the class so two threads making the first call still share one
     * ControllerObservable.
     */
    public synchronized static ControllerObservable getObservable() {
        if (observable == null) {
            observable = new ControllerObservable();
        }
        return observable;
    }

    public static AppContext getInstance() {
        return sApplication;
    }

    /**
     * Returns null when no external files directory is available. Otherwise the path is the
     * package name plus a trailing slash under that directory, e.g. "<external files
     * dir>/com.evbelia.mobiledroid/".
     */
    public static String getApplicationPath() {

        // getExternalFilesDir(null) returns null when shared storage is not available, which is
        // the only case where this method returns null.
        File appFilePath = AppContext.getAppContext().getExternalFilesDir(null);
        if (appFilePath == null) {
            return null;
        }

        final String packageName = AppContext.getAppContext().getPackageName();
        return appFilePath.getAbsolutePath() + "/" + packageName + "/";
    }

    /**
     * Filled by the same inject call as the other fields; volatile so a thread other than the one
     * that ran onCreate sees the injected value.
     */
    @Inject
    volatile DispatchingAndroidInjector<Object> androidInjector;

    /**
     * Dagger's HasAndroidInjector contract: activities, services and fragments ask the application
     * for this injector to get their own dependencies.
     */
    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    public void setupDagger() {
        DaggerAppComponent.factory().create(this).inject(this);
    }

    @Override
    public void onCreate() {

        // The static instance and context are set before any other step, because later steps and
        // the handlers registered below reach them through getAppContext and getInstance.
        sApplication = this;

        context = getApplicationContext();


        // Syncs with a network time server on an io thread and caches the result in shared
        // preferences; success or failure is only logged, so startup never waits for it.
        compositeDisposable.add(
                TrueTimeRx.build().
                        withSharedPreferencesCache(this).
                        initializeRx("time.google.com").
                        subscribeOn(Schedulers.io()).
                        subscribe(
                                (date) -> Logger.debug(getClass(), "TrueTime was initialized and we have a time: " + date),
                                (throwable) -> {
                                    Logger.error(getClass(), "TrueTime was NOT initialized");
                                    throwable.printStackTrace();
                                }
                        )
        );


        // The returned instance is not kept; the call is made so the shared database instance is
        // prepared with the application context early.
        ZuDatabase.Companion.getInstance(this);
        // Init all Flat colors and styles based on this values
        FlatStyle.initDefaultValues(this);

        // Registers the lifecycle observer and the RxBus handlers before Dagger runs; the handlers
        // reach the injected mediaFilesProvider through getMediaBox, so they depend on their
        // events arriving after setupDagger has finished.
        setupLifecycleListener();

        // Every thread without its own handler now reports uncaught exceptions through this
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler());

        super.onCreate();

        setupDagger();


        sharedPreferences = getAppContext().getSharedPreferences("evbelia_mobile_storage", Context.MODE_PRIVATE);

        addLegacyNoMediaFile();

        resources = context.getResources();

        // activateLogin and isConnectAllowed later read this CommunicationManager through
        // RemoteDataProvider, so it has to be set during startup.
        RemoteDataProvider.getInstance().setCommunicationManager(new CommunicationManager());

        PowerManager powerMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // The wake locks are static, so each null check keeps a lock that already exists instead
        // of replacing it.
        if (cpuWakeLock == null) {
            // A partial wake lock keeps the CPU running while the screen may be off; acquireCPU
            // and releaseCPU drive it.
            cpuWakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        }

        // A bright screen lock combined with ACQUIRE_CAUSES_WAKEUP turns the display on when it is
        // acquired; acquireDisplay, acquireDisplay5000 and releaseDisplay use it.
        if (screenPowerWakeLock == null)
            screenPowerWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                    .newWakeLock((PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK), "zapp:com.evbelia.mobiledroid");

        if (screenWakeLock == null) {

            // The level for the proximity screen-off lock is read through reflection from
            // PowerManager's public field; if the read fails for any reason, the fixed fallback
            // value is used instead.
            int field;
            try {
                //noinspection JavaReflectionMemberAccess
                field = PowerManager.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null);
            } catch (Throwable e) {
                e.printStackTrace();
                field = 32;
            }

            screenWakeLock = powerMgr.newWakeLock(field, getClass().getName());
            // With reference counting off, one release drops the lock no matter how many acquires
            // came before, which matches the isHeld checks in switchScreen.
            screenWakeLock.setReferenceCounted(false);
        }


        /*
          Setup universal image loading
         */

        // Create global configuration and initialize ImageLoader with this config
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .build();
        // The loader is initialised once with the default configuration; other code calling
        // ImageLoader.getInstance() depends on this init having run.
        ImageLoader.getInstance().init(config);


    }


    public HistoryProvider getHistoryProvider() {
        return historyProvider;
    }

    public ContactProvider getContactProvider() {
        return contactProvider;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void setupLifecycleListener() {

        // The listener receives the application and the three singletons it works with when the
        // process moves between foreground and background.
        final AppLifecycleListener lifecycleListener = new AppLifecycleListener(
                this,
                RemoteDataProvider.getInstance(),
                BackgroundHandler.getInstance(),
                PhoneLineManager.getInstance()
        );

        // ProcessLifecycleOwner reports start and stop for the whole process, not for a single
        // activity, to the listener.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleListener);


        final AppContext context = this;

        // Debouncing by 1000 ms collapses a burst of shutdown events into one restore call, made
        // one second after the last event; for example, events at 0, 400 and 900 ms lead to a
        // single call at about 1900 ms, delivered on the main thread.
        compositeDisposable.add(

                RxBus.INSTANCE
                        .filter(ShutdownAppBusEvent.class)
                        .debounce(1000, TimeUnit.MILLISECONDS)
                        .compose(RxUtilsKt.ioToMain())
                        .subscribe(
                                _event -> lifecycleListener.restoreAppAfterShutdownService(),
                                context::onRxError
                        )
        );

        // On logout, every notification currently posted by this app is removed.
        compositeDisposable.add(
                RxBus.INSTANCE
                        .filter(LogoutBusEvent.class)
                        .compose(RxUtilsKt.ioToMain())
                        .subscribe(
                                event ->
                                        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll(),
                                context::onRxError
                        )
        );

        // After authentication, the user's own voicemail and recording lists are requested; when
        // the server API version is 21 or higher, the trash lists are requested too, so the user's
        // own box needs four requests instead of two.
        compositeDisposable.add(
                RxBus.INSTANCE
                        .filter(FinishAuthenticationEvent.class)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(
                                event -> {
                                    if (UserSettings.getInstance().getApiVersion() >= 21) {
                                        getMediaBox(VoiceMail.MediaType.VOICEMAIL, null, null, true);
                                        getMediaBox(VoiceMail.MediaType.RECORDING, null, null, true);
                                    }
                                    getMediaBox(VoiceMail.MediaType.VOICEMAIL, null, null, false);
                                    getMediaBox(VoiceMail.MediaType.RECORDING, null, null, false);

                                    // Then each logged-on agent role gets the same requests. For
                                    // example, with two logged-on roles and API version 21, this
                                    // gives 4 + 8 = 12 requests; below 21 it gives 2 + 4 = 6. A
                                    // null role list skips this loop.
                                    final List<AgentRole> roleList = event.getServerAgentRoles();
                                    if (roleList != null) {
                                        for (AgentRole agentRole : roleList) {
                                            if (agentRole.isLoggedOn()) {
                                                if (UserSettings.getInstance().getApiVersion() >= 21) {
                                                    getMediaBox(VoiceMail.MediaType.VOICEMAIL, agentRole, null, true);
                                                    getMediaBox(VoiceMail.MediaType.RECORDING, agentRole, null, true);
                                                }
                                                getMediaBox(VoiceMail.MediaType.VOICEMAIL, agentRole, null, false);
                                                getMediaBox(VoiceMail.MediaType.RECORDING, agentRole, null, false);
                                            }
                                        }
                                    }

                                }, context::onRxError
                        )
        );

        // Unlike the authentication handler, selecting an agent role requests only the role
        // mailboxes and leaves the user's own box alone.
        compositeDisposable.add(
                RxBus.INSTANCE
                        .filter(AgentRoleSelectedEvent.class)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(
                                event -> {
                                    final List<AgentRole> list = event.getServerAgentRoles();
                                    if (list != null) {
                                        for (AgentRole agentRole : list) {
                                            if (agentRole.isLoggedOn()) {
                                                if (UserSettings.getInstance().getApiVersion() >= 21) {
                                                    getMediaBox(VoiceMail.MediaType.VOICEMAIL, agentRole, null, true);
                                                    getMediaBox(VoiceMail.MediaType.RECORDING, agentRole, null, true);
                                                }
                                                getMediaBox(VoiceMail.MediaType.VOICEMAIL, agentRole, null, false);
                                                getMediaBox(VoiceMail.MediaType.RECORDING, agentRole, null, false);
                                            }
                                        }
                                    }

                                }, context::onRxError
                        )
        );
    }

    /**
     * Only the message is logged; because the error ends the Rx stream, an RxBus subscription that
     * hits an error stops receiving any later events.
     */
    private void onRxError(Throwable throwable) {
        Logger.error(getClass(), throwable.getMessage());
    }

    /**
     * Merges one server list into the local store: items with unknown media ids are inserted with
     * an owner filled in, known ones have their status flags refreshed, and controllers are told
     * about each item.
     */
    private void proceedMediaBoxItems(@Nullable AgentRole agentRole, List<VoiceMail> mediaBoxList) {

        Log.i("MediaBoxItems", "retrieved mailbox role=" + agentRole);

        VoiceMailDao voiceMailDao = LocalDataProvider.getInstance().getVoiceMailDao();
        UserSettings userSettings = UserSettings.getInstance();

        // Role mailbox results are dropped when agent roles are disabled in the settings, but
        // results for the user's own box (null role) are still processed.
        if (!userSettings.isEnableAgentRoles() && agentRole != null) {
            Log.i("MediaBoxItems", "Roles not enabled");
            return;
        }

        for (VoiceMail voiceMail : mediaBoxList) {
            Log.i("MediaBoxItems", voiceMail.toString());
            // The media id decides between insert and update, so an id that repeats within one
            // list is inserted once and then updated.
            VoiceMail item = voiceMailDao.findByMediaId(voiceMail.getMediaId());
            if (item == null) {
                // New item: owned by the agent role if given, otherwise by the session user
                if (agentRole != null) {
                    voiceMail.setOwnerId(agentRole.getRoleId());
                    voiceMail.setOwnerType(MediaTrack.OwnerType.GROUP);
                    voiceMail.setToName(agentRole.getName());
                    voiceMail.setToNumber(agentRole.getExtension());
                } else {
                    voiceMail.setOwnerId(userSettings.getSessionUser().getId());
                    voiceMail.setOwnerType(MediaTrack.OwnerType.USER);
                    voiceMail.setToName(userSettings.getSessionUser().getUserName());
                    voiceMail.setToNumber(userSettings.getSessionUser().getExtensionNumber());
                }
                // After the insert, a trashed item is reported as a deletion by its media id; any
                // other item is reported as received, with the whole object.
                voiceMailDao.create(voiceMail);
                Log.i("MediaBoxItems", "created");
                if (voiceMail.isTrash()) {
                    getObservable().notifyControllers(ControllerObservable.Message.VOICE_MAIL_DELETE, voiceMail.getMediaId());
                    Log.i("MediaBoxItems", "trashed");
                } else {
                    getObservable().notifyControllers(ControllerObservable.Message.VOICE_MAIL_RECEIVED, voiceMail);
                }

                // A notification is raised only for a new item that is unread, unseen and not in
                // the trash.
                if (!voiceMail.isRead() && !voiceMail.isSeen() && !voiceMail.isTrash()) {
                    //create notification if new
                    new VoiceMailProxy(voiceMail).performNotification();

                    Log.i("MediaBoxItems", "create notification");
                }
            } else {
                // For an existing item, only the read, seen and trash flags are copied from the
                // server; the stored owner and recipient fields are left as they are, and the item
                // is flagged through setMarkUpdate.
                item.setMarkUpdate(true); //mark to check it later
                item.setRead(voiceMail.isRead());
                item.setSeen(voiceMail.isSeen());
                item.setTrash(voiceMail.isTrash());
                voiceMailDao.update(item);

                Log.i("MediaBoxItems", "updated");


                // Checks the trash flag just copied from the server, so an item moved to the trash
                // since the last fetch is reported as a deletion.
                if (item.isTrash()) {
                    getObservable().notifyControllers(ControllerObservable.Message.VOICE_MAIL_DELETE, item.getMediaId());
                    Log.i("MediaBoxItems", "trashed");
                } else {
                    getObservable().notifyControllers(ControllerObservable.Message.VOICE_MAIL_UPDATE, item);
                }
            }
        }
    }


    /**
     * Sends one asynchronous mailbox request for a media type, with an optional role, an optional
     * caller number and a trash flag, and hands the returned list to proceedMediaBoxItems on an io
     * thread.
     */
    public void getMediaBox(
            VoiceMail.MediaType mediaType,
            final @Nullable AgentRole agentRole,
            final @Nullable String fromNumber,
            boolean isTrash
    ) {
        Log.i("MediaBoxItems", String.format("request mediaType=%s; role=%s; isTrash = %s", mediaType, agentRole, isTrash));

        // A null role id asks for the session user's own mailbox.
        String roleId = agentRole != null ? agentRole.getRoleId() : null;

        final AppContext appContext = this;

        Disposable disposable = mediaFilesProvider
                .mediaGetMailBox(mediaType.toString(), roleId, fromNumber, isTrash)
                .subscribeOn(Schedulers.io()) //network request
                .observeOn(Schedulers.io())
                .subscribe(
                        item -> proceedMediaBoxItems(agentRole, item),
                        appContext::onRxError
                );

        // Kept so that onTerminate can dispose a request that is still running.
        compositeDisposable.add(disposable);
    }


    /**
     * Get Application context
     */
    public static Context getAppContext() {
        return context;
    }

    /**
     * Get Application resources
     */
    public static Resources getAppResources() {
        return resources;
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public static boolean hasInternetConnection() {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static boolean hasWifiInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();


        // Like hasInternetConnection, but the active network also has to be of the Wi-Fi type.
        return (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public static android.content.SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Method to find out whether the application is working or not.
     *
     * @param screenOffWake - if <i>true</i> and the screen is turned off, we consider that the app is <b>not</b> used
     * @return Returns <i>{@code true}</i> if the application is in background, otherwise <i>{@code false}</i>
     * @deprecated use {@link #isAppIsInBackground(Context)}
     */
    @Deprecated
    public static boolean isApplicationBroughtToBackground(boolean screenOffWake) {

        final android.os.PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // When the caller passes true, an off screen counts as background without checking any
        // tasks.
        if (!pm.isScreenOn() && screenOffWake) {
            return true;
        }

        ActivityManager am = (ActivityManager) getAppContext().getSystemService(ACTIVITY_SERVICE);
        // Only the top task is inspected; an empty list returns false, so the app counts as not in
        // the background.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return !tasks.isEmpty()
                && !tasks.get(0).topActivity.getPackageName().equals(getAppContext().getPackageName());
    }

    /**
     * Method to find out whether the application is in the background or not.
     * The application is considered in the foreground if one of the running foreground
     * processes contains our package.
     *
     * @return Returns {@code true} if the application is in background, otherwise {@code false}
     */
    public static boolean isAppIsInBackground(Context context) {

        // Starts as background and switches to foreground as soon as any foreground-importance
        // process lists this package; the break ends only the inner loop, and the flag cannot turn
        // back to true.
        boolean appInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // process importance = 100 if importance is foreground
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        appInBackground = false;
                        break;
                    }
                }
            }
        }
        return appInBackground;
    }


    /**
     * Method to find out whether the specified activity is in the background or not.
     *
     * @return <i>True</i>, if the application is in background, otherwise <i>False</i>
     * @deprecated use {@link #isAppIsInBackground(Context)}
     */
    @Deprecated
    public static boolean isMovedToBackground(Activity activity) {
        ActivityManager am = (ActivityManager) activity
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am
                .getRunningTasks(Integer.MAX_VALUE);

        // Becomes true only if the first task whose top activity belongs to a package starting
        // with the app prefix has the given activity on top.
        boolean mathes = false;
        for (ActivityManager.RunningTaskInfo task : taskList) {
            if (task.topActivity.getPackageName().startsWith(
                    "com.evbelia.mobiledroid")) {
                mathes = task.topActivity.equals(activity.getComponentName());
                break;
            }
        }

        // The activity counts as moved to the background only when it is not finishing, is on top
        // of the app's task, and the device is not interactive or another package's activity is on
        // top.
        return !activity.isFinishing() && mathes
                && (!isInteractive() || isApplicationBroughtToBackground(false));
    }

    /**
     * Checks if the passed activity is on the top of running activities.<br>
     * Requires permission {@link android.Manifest.permission#GET_TASKS}.
     *
     * @param className class name of activity to check if it is on the top of running activities.
     * @return Returns true if activity is on the top
     */
    public static boolean isActivityOnTop(String className) {

        ActivityManager am = (ActivityManager) getAppContext().getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

        // Compares the fully qualified class name of the top activity in the most recent task; an
        // empty task list gives false.
        return !taskInfo.isEmpty() && taskInfo.get(0).topActivity.getClassName().equals(className);
    }

    /**
     * Get version name of current application
     *
     * @return version name of the application
     */
    public static String getVersion() {
        PackageInfo pinfo = null;
        try {
            // Flags 0 is enough here, because only versionName is read.
            pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.info("EvbeliaMobileApplication", "package info error");
        }
        return pinfo.versionName;
    }

    /**
     * Check if SDkard is available
     *
     * @return true - memory card is available
     */
    public static boolean checkMemoryCard() {
        String memory_card = Environment.getExternalStorageState();
        // Only the mounted state counts; for example, a card that is mounted read-only returns
        // false.
        if (memory_card.equals(Environment.MEDIA_MOUNTED)) {
            Logger.info("EvbeliaMobileApplication", "Memory card installed");
            return true;
        } else {
            Logger.info("EvbeliaMobileApplication",
                    "No memory card installed");
            return false;
        }
    }

    /**
     * Get type of current active network connection
     *
     * @return string contains name of active connection
     */
    public static String getTypeConnection() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // Returns the network's type name, for example "WIFI" or "MOBILE", and the fixed message
        // when there is no connected network.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            // connected to the internet

            return activeNetwork.getTypeName();
        }
        return "Connection does not available";
    }


    /**
     * Check if CstaService started
     *
     * @return true - service already working
     */
    public static boolean isCommunicationServiceRunning() {

        Logger.info(AppContext.class.getName(), "Check " + CstaService.class.getName());

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            // Matches the fully qualified class name of CstaService against every running service
            // that the system reports.
            if (CstaService.class.getName().equals(
                    service.service.getClassName())) {

                Logger.info(
                        "EvbeliaMobileApplication",
                        CstaService.class.getName() + " found.");

                return true;
            }
        }

        Logger.info(AppContext.class.getName(),
                CstaService.class.getName() + " not found.");

        return false;
    }

    private void addLegacyNoMediaFile() {
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        // Subscriptions are disposed after the framework callback; Android calls onTerminate only
        // in emulated process environments, not on production devices.
        compositeDisposable.dispose();
        Logger.info(getClass(), "Application terminated.");
    }

    /**
     * These are created in onCreate; the CPU and display helpers check them for null, while
     * switchScreen and isScreenLocked use screenWakeLock directly.
     */
    private static PowerManager.WakeLock cpuWakeLock;
    private static PowerManager.WakeLock screenPowerWakeLock;
    private static PowerManager.WakeLock screenWakeLock;


    /**
     * Aquire CPU lock
     */
    synchronized public static void acquireCPU() {
        // The 1000 ms timeout lets the lock release itself after one second if releaseCPU is never
        // called.
        if (cpuWakeLock != null) cpuWakeLock.acquire(1000);
    }


    /**
     * Release CPU
     */
    synchronized public static void releaseCPU() {
        if (cpuWakeLock != null) {

            // Checking isHeld first avoids the runtime exception PowerManager throws when a lock
            // that is not held is released, for example after its timeout has already run out.
            if (cpuWakeLock.isHeld()) {
                cpuWakeLock.release();

            }

        }
    }


    /**
     * Must use releaseDisplay() to make the display go to sleep.
     */
    synchronized public static void acquireDisplay() {

        if (screenPowerWakeLock != null){
            // The display wakes and stays on for at most one second unless releaseDisplay is
            // called sooner.
            screenPowerWakeLock.acquire(1000);
            Logger.debug(cpuWakeLock.getClass(), "Just entered acquireDisplay()");
        }
    }

    /**
     * Must use releaseDisplay to make the display go to sleep.
     */
    synchronized public static void acquireDisplay5000() {

        if (screenPowerWakeLock != null){
            // Same as acquireDisplay, but the display stays on for up to five seconds.
            screenPowerWakeLock.acquire(5000);
            Logger.debug(cpuWakeLock.getClass(), "Just entered acquireDisplay()");
        }

    }

    /**
     * This will release a display lock so the display turns off.
     */
    synchronized public static void releaseDisplay() {

        if (screenPowerWakeLock != null) {

            // The isHeld check skips the release once the timeout has already dropped the lock.
            if (screenPowerWakeLock.isHeld()){
                screenPowerWakeLock.release();
                Logger.debug(cpuWakeLock.getClass(), "Just entered releaseDisplay()");
            }

        }

    }

    /**
     * Passing false holds the proximity lock for up to one second if it is not already held;
     * passing true releases it at once, and a single release is enough because the lock is not
     * reference counted.
     */
    synchronized public static void switchScreen(boolean isOff) {

        if (!isOff) {
            if (!screenWakeLock.isHeld()) screenWakeLock.acquire(1000);
        } else {
            if (screenWakeLock.isHeld()) screenWakeLock.release();
        }

    }

    public static boolean isScreenLocked() {
        // True while the proximity lock from switchScreen is held.
        return screenWakeLock.isHeld();
    }

    public static boolean isServiceRunning(Class<?> serviceClass) {

        // Any exception while querying the services, such as from a missing system service, is
        // printed and gives false.
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Boolean isActivityRunning(Class activityClass) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningTaskInfo task : activityManager.getRunningTasks(Integer.MAX_VALUE)) {
            // Checks the base (root) activity of every task, ignoring case, so an activity that
            // sits higher in a task is not found.
            if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName()))
                return true;
        }

        return false;
    }



    public static boolean isGSMCallActive() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            Logger.info("AppContext", "isGSMCallActive: " + telephonyManager.getCallState());
            Logger.info("AppContext", "isGSMCallActive sim: " + telephonyManager.getSimState());
            // CALL_STATE_OFFHOOK means a phone call is dialing, active or on hold; ringing does
            // not count. Any exception, such as a missing permission, gives false.
            return telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK;
        } catch(Exception e) {
            Logger.error("isGSMCallActive", e.getMessage());
            return false;
        }
    }


    public static boolean isInteractive() {
        PowerManager powerManger = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Interactive means the device is awake and ready to respond to the user, which is usually
        // the same as the screen being on.
        return powerManger.isInteractive();
    }

    public static boolean isDeviceIdleMode() {
        PowerManager powerManger = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // True while the device is in Doze idle mode.
        return powerManger.isDeviceIdleMode();
    }



    public static Intent activateLogin() {
        // Return to login page
        Intent intent = null;
        // In background mode this returns null, so callers never open the login screen from the
        // background.
        if (UserSettings.getInstance().isBackgroundMode()) {
            return null;
        }


        // A login intent is built only when the communication manager has no service yet;
        // otherwise the result is null and the caller opens nothing.
        if (RemoteDataProvider.getInstance().getCommunicationManager().getCommunicationService() == null) {
            Logger.info(AppContext.class.getName(), "return to login page");
            intent = new Intent(AppContext.getAppContext(), AuthActivity.class);

        }
        return intent;
    }

    /**
     * Check, if we can connect over CSTA interface. Do it is user not logout and some network connection available
     *
     * @return True - we allow to connect
     */
    public static boolean isConnectAllowed() {

        boolean isConnectAllowed = false;

        boolean isLoggedOut = UserSettings.getInstance().isLoggedOut();
        Logger.info("EvbeliaMobileApplication", "isLoggedOut:" + isLoggedOut);
        Logger.info("EvbeliaMobileApplication", "isServiceConnected:" + RemoteDataProvider.getInstance().isServiceConnected());

        // Allowed only when the user is not logged out, some network exists, and the service is
        // not already connected; for example, a connected service with a logged-in user gives
        // false.
        if (!RemoteDataProvider.getInstance().isServiceConnected() || isLoggedOut) {

            Logger.info("EvbeliaMobileApplication", "service:" + RemoteDataProvider.getInstance().getCommunicationManager().getCommunicationService());
            Logger.info("EvbeliaMobileApplication", "isNetworkConnected():" + isNetworkConnected());
            if (!isLoggedOut && isNetworkConnected()) {
                isConnectAllowed = true;
            }
        }

        return isConnectAllowed;
    }


    public static boolean isNetworkConnected() {
        ConnectivityManager conMgr = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Looser than hasInternetConnection: any active network counts, even one that is not yet
        // connected.
        return conMgr.getActiveNetworkInfo() != null;
    }


    /**
     * Video calling requires the contact, or its stored copy, to accept video and the user to have
     * the soft phone enabled.
     */
    public boolean contactVideoCallEnabled(IContactMX contactMX) {

        if (contactMX == null) {
            Logger.info(getClass(), "contactVideoCallEnabled:contactMX==null");
            return false;
        }

        boolean result;
        EnumSet<MxStatus> status = contactMX.getMxStatus();

        // The status set is reloaded from the contact provider only when it is empty and the
        // contact has an id; if no stored contact is found, the set stays empty and the result is
        // false.
        if (status.isEmpty() && contactMX.getId() != null) {
            IContactMX refreshedContactMX = contactProvider.getByIdSync(contactMX.getId());
            if (refreshedContactMX != null) {
                status = refreshedContactMX.getMxStatus();
            }
        }

        result = status.contains(MxStatus.USER_ACCEPTS_VIDEO);

        boolean isOffline = contactMX.getStatusPresence() != StatusPresence.LOGGED_OUT && contactMX.getStatusPresence() != StatusPresence.APPEAR_OFFLINE;

        boolean useSoftPhone = UserSettings.getInstance().isUseSoftPhone();

        Logger.info(getClass(), "contactVideoCallEnabled:isUseSoftPhone=" + useSoftPhone + ";isAcceptVideo=" + result);

        return result && useSoftPhone;
    }


}
