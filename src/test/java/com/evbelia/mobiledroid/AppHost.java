package com.evbelia.mobiledroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.LogoutAsyncCallbackImpl;
import com.evbelia.mobiledroid.comm.CommunicationManager;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;
import com.evbelia.stubs.server.PhoneServer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * Does the Android host's part for the start example and the tests, and no more: launches the
 * launcher activity of the manifest, starts each activity and service that the app asks for (and
 * pauses the screen a new one covers until it shows again), keeps the main looper running in step
 * with real time, and shows what is on screen. Bound services are Robolectric's own
 * (robolectric.bindRealServices in the pom).
 */
public final class AppHost extends ExternalResource {

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** The activities that a later one covers, paused until they are on top again. */
    private final List<ActivityController<? extends Activity>> covered = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Map<Intent.FilterComparison, Activity> requests = new LinkedHashMap<>();
    /** What the app asked of other apps (intents no activity here takes, as a share to e-mail), oldest first. */
    public final List<Intent> elsewhere = new ArrayList<>();
    private final Set<ServiceConnection> bindings = Collections.newSetFromMap(new IdentityHashMap<>());
    private int startId;

    /**
     * Android plays the app's sounds (call tones, ringtones) from their files; a Robolectric media
     * player must be told what a source holds: here each is a clip of a few seconds, ready at once.
     */
    public AppHost() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // A device has storage: its file systems report 4 GB, half of it free (Robolectric's report none).
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        // Android creates the content providers that the libraries' manifests bring in; the one of
        // lifecycle-process lets ProcessLifecycleOwner follow the activities, so the app knows it
        // is in the foreground. Once per process: a later test finds it following already.
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState() == Lifecycle.State.INITIALIZED) {
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.evbelia.mobiledroid.lifecycle-process");
        }
    }

    /** The phone server stand-in, started before a test class and stopped after it (a class rule). */
    public static TestRule server() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                PhoneServer.start();
            }

            @Override
            protected void after() {
                PhoneServer.stop();
            }
        };
    }

    /**
     * As a test's rule: the app's singletons outlive a test (Robolectric keeps one class loader
     * for the class's tests), so each test starts and ends signed out, as the settings screen's
     * log out leaves the app, and at its end the app's screens are closed.
     */
    @Override
    protected void before() throws Exception {
        signOut();
    }

    @Override
    protected void after() {
        try {
            signOut();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        close();
    }

    /** Launches the activity that the manifest names for MAIN/LAUNCHER. */
    public Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        return start(new Intent(main).setClassName(found.get(0).activityInfo.packageName,
                found.get(0).activityInfo.name));
    }

    /**
     * Launches the app and signs in on its sign-in screen, as a user types it: the server address
     * is the stand-in's (phoneserver.host, 127.0.0.1 by default). Returns once the main screen shows.
     */
    public Activity signIn(String user, String password) throws ClassNotFoundException {
        launch();
        typeSignIn(user, password).findViewById(R.id.flLoginButton).performClick();
        runUntil(() -> top() instanceof MainActivity, 30_000);
        return top();
    }

    /** Waits for the sign-in screen and types the stand-in's address, the user and the password. */
    public Activity typeSignIn(String user, String password) throws ClassNotFoundException {
        runUntil(() -> top() != null && top().findViewById(R.id.etLogin) != null, 10_000);
        Activity auth = top();
        ((EditText) auth.findViewById(R.id.etAddress)).setText(System.getProperty("phoneserver.host", "127.0.0.1"));
        ((EditText) auth.findViewById(R.id.etLogin)).setText(user);
        ((EditText) auth.findViewById(R.id.etPassword)).setText(password);
        return auth;
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws ClassNotFoundException {
        // the activity gets its own copy (on Android the intent crosses processes), so what it
        // changes in it leaves the sender's intent (a notification's PendingIntent) as it was
        intent = new Intent(intent);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // launchMode singleTask (or singleTop while on top): the running instance gets the intent,
        // and singleTask clears the activities above it
        int launchMode = launchMode(intent.getComponent());
        for (int i = started.size() - 1; i >= 0 && launchMode != ActivityInfo.LAUNCH_MULTIPLE; i--) {
            Activity running = started.get(i).get();
            if (running.isFinishing() || running.isDestroyed()) {
                continue;
            }
            if (running.getClass() == type) {
                for (int j = started.size() - 1; j > i; j--) {
                    started.get(j).get().finish();
                }
                started.get(i).newIntent(intent);
                return running;
            }
            if (launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                break;
            }
        }
        // the screen the new one covers is paused
        Activity top = top();
        for (ActivityController<? extends Activity> each : started) {
            if (each.get() == top) {
                covered.add(each.pause());
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // one that finishes in onCreate is neither started nor resumed, as on Android
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        }
        started.add(controller);
        return controller.get();
    }

    private static int launchMode(ComponentName component) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            // one instance per service: a start of a service that a bind created goes to that instance
            Service bound = boundServices().get(intent.getComponent());
            controller = bound != null ? ServiceController.of(bound, intent)
                    : Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            services.put(name, controller);
            // and a bind to a service that a start created reaches that instance, not a second one
            IBinder binder = bound != null ? null : controller.get().onBind(intent);
            if (binder != null) {
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                        new Intent().setComponent(intent.getComponent()), intent.getComponent(), binder);
            }
        }
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    /** Runs the main looper for the given real time, starting what the app asks for. */
    public void run(long millis) throws ClassNotFoundException {
        long end = System.nanoTime() + millis * 1_000_000L;
        do {
            step();
        } while (System.nanoTime() < end);
    }

    /**
     * Signs out as the settings' log out does, and waits for it to end, its database closed: the
     * app's singletons outlive a test, so a test class whose tests sign in ends each signed out.
     */
    public void signOut() throws Exception {
        CommunicationManager manager = RemoteDataProvider.getInstance().getCommunicationManager();
        if (manager.getCommunicationService() != null) {
            RemoteDataProvider.getInstance().getAccountDataProvider().logout(new LogoutAsyncCallbackImpl(null));
            runUntil(() -> manager.getCommunicationService() == null || UserSettings.getInstance().isLoggedOut(), 10_000);
        }
        // a shut-down task may queue one more
        for (int i = 0; i < 2; i++) {
            CountDownLatch queued = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
            runUntil(() -> queued.getCount() == 0, 10_000);
        }
        LocalDataProvider.getInstance().closeDataBase();
    }

    /**
     * What Android does when the user removes the app's task: the activities still there are
     * destroyed (what they started, timers and observers, ends in their onDestroy). A test that
     * ends with this leaves no screen behind for the next one in the same process.
     */
    public void close() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isDestroyed()) {
                started.get(i).close();
            }
        }
    }

    /** Runs the main looper until the condition holds, or fails after the given real time. */
    public void runUntil(BooleanSupplier condition, long millis) throws ClassNotFoundException {
        long end = System.nanoTime() + millis * 1_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("not reached in " + millis + " ms; on screen: " + texts());
            }
            step();
        }
    }

    private void step() throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent next;
        // a request for a result is answered to the activity that was on top when it was made
        ShadowActivity.IntentForResult request;
        while (top() != null && (request = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            requests.put(new Intent.FilterComparison(request.intent), top());
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // an intent that names only an action goes to the activity whose intent filter takes it
            ResolveInfo target = next.getComponent() != null ? null
                    : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            if (target != null) {
                next = new Intent(next).setClassName(target.activityInfo.packageName, target.activityInfo.name);
            }
            if (next.getComponent() != null) {
                start(next);
            } else {
                elsewhere.add(next);
            }
        }
        // an activity started for a result hands its result back when it finishes, once: then it is
        // destroyed, as Android does (what it started in onCreate, timers and observers, ends in its
        // onDestroy), and is gone, so it answers no later request to the same activity
        for (Iterator<ActivityController<? extends Activity>> i = started.iterator(); i.hasNext(); ) {
            ActivityController<? extends Activity> controller = i.next();
            Activity finished = controller.get();
            if (!finished.isFinishing()) {
                continue;
            }
            Activity caller = requests.remove(new Intent.FilterComparison(finished.getIntent()));
            if (caller != null && !caller.isDestroyed()) {
                shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            }
            if (!finished.isDestroyed()) {
                controller.close();
            }
            i.remove();
        }
        // and the screen it uncovers is resumed
        for (ActivityController<? extends Activity> controller : new ArrayList<>(covered)) {
            if (controller.get() == top() && covered.remove(controller)) {
                controller.resume();
            }
        }
        // Stops before starts: the app's restart idiom is stopService then startService, and a stop
        // of a service not yet created does nothing on Android (the queues keep no order between them).
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> stopped = services.remove(next.getComponent().getClassName());
            if (stopped != null && !boundServices().containsValue(stopped.get())) {
                stopped.destroy();
                bindsToStarted().remove(new Intent.FilterComparison(new Intent().setComponent(next.getComponent())));
            }
        }
        // Robolectric queues each bindService as a started service too: a bind is not a start
        List<ComponentName> binds = newBinds();
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            boolean bindToStarted = next.getAction() == null && next.getExtras() == null
                    && bindsToStarted().containsKey(new Intent.FilterComparison(next));
            if (!binds.remove(next.getComponent()) && !bindToStarted) {
                startService(next);
            }
        }
        reportRunningServices();
        // work enqueued to a JobScheduler job (a JobIntentService) runs, if the test keeps it (HostJobScheduler)
        HostJobScheduler.runEnqueuedWork();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The components bound since the last step, one entry per bind. */
    private List<ComponentName> newBinds() {
        Map<?, ?> byConnection = (Map<?, ?>) field(field(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
                "realBoundServices"), "recordsByConnection");
        List<ServiceConnection> current = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections();
        List<ComponentName> binds = new ArrayList<>();
        for (ServiceConnection connection : current) {
            Object record = byConnection.get(connection);
            if (bindings.add(connection) && record != null) {
                binds.add((ComponentName) field(record, "component"));
            }
        }
        bindings.retainAll(current);
        return binds;
    }

    /** The binders of services that a start created, by the intent that binds them. */
    private static Map<?, ?> bindsToStarted() {
        return (Map<?, ?>) field(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "serviceConnectionDataForIntent");
    }

    /** The services that binds have created (robolectric.bindRealServices), by component. */
    private static Map<ComponentName, Service> boundServices() {
        Map<?, ?> records = (Map<?, ?>) field(field(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
                "realBoundServices"), "records");
        Map<ComponentName, Service> bound = new HashMap<>();
        for (Map.Entry<?, ?> record : records.entrySet()) {
            Service service = (Service) field(record.getValue(), "service");
            if (service != null) {
                bound.put((ComponentName) record.getKey(), service);
            }
        }
        return bound;
    }

    /** What ActivityManager.getRunningServices reports: the services started or bound and not destroyed. */
    private void reportRunningServices() {
        Set<ComponentName> running = new HashSet<>(boundServices().keySet());
        for (String name : services.keySet()) {
            running.add(new ComponentName(RuntimeEnvironment.getApplication().getPackageName(), name));
        }
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (ComponentName component : running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = component;
            info.started = services.containsKey(component.getClassName());
            infos.add(info);
        }
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(infos);
    }

    private static Object field(Object target, String name) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name + " in " + target.getClass());
    }

    /**
     * What Android does with a posted notification that asks for the full screen (an incoming call
     * while the phone is locked): sends the full-screen intent of the newest notification that has
     * one. Returns false when none has.
     */
    public boolean sendFullScreenIntent() throws PendingIntent.CanceledException {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification newest = null;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (n.fullScreenIntent != null && (newest == null || n.when >= newest.when)) {
                newest = n;
            }
        }
        if (newest == null) {
            return false;
        }
        newest.fullScreenIntent.send();
        return true;
    }

    /**
     * What another app (gallery, camera, file picker) does when the user picks there: answers the
     * newest request for a result with the given action. Returns false when there is none.
     */
    public boolean answer(String action, int resultCode, Intent data) {
        Intent.FilterComparison newest = null;
        for (Intent.FilterComparison request : requests.keySet()) {
            if (action.equals(request.getIntent().getAction())) {
                newest = request;
            }
        }
        if (newest == null) {
            return false;
        }
        shadowOf(requests.remove(newest)).receiveResult(newest.getIntent(), resultCode, data);
        return true;
    }

    /** The activity on top: the last one started that is not finishing. */
    public Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /** The texts of the views shown by the activity on top. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        Activity top = top();
        if (top != null) {
            collect(top.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity on top into a PNG file. */
    public File screenshot(File file) throws IOException {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
