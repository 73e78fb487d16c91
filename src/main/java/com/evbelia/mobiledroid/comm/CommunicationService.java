/*
 * Android service that holds the CSTA connection and lets bound clients use it through the
 * ICommunicationService binder. The constructor builds a new static CstaConnector and wires in the
 * call and service callbacks. connect, sendPacket and the status queries all delegate to whichever
 * connector the latest instance created. onCreate and onStartCommand both post a foreground
 * notification, which getNotification builds on the channel that createChannel registers on
 * Android O and later. A start without an intent loads settings, hands over to background handling
 * and stops the service.
 */
package com.evbelia.mobiledroid.comm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.BackgroundHandler;
import com.evbelia.mobiledroid.Compatibility;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.CstaConnector;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.CallAsyncCallback;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.ParkedCallsAsyncCallback;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.ServiceAsyncCallback;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.CallAsyncCallbackImpl;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.ParkedCallsAsyncCallbackImpl;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.ServiceAsyncCallbackImpl;
import com.evbelia.mobiledroid.utils.AppConst;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

public class CommunicationService extends Service implements ICommunicationService {

    private static final String CHANNEL_NAME = "Communication channel";
    private static final String NOTIFICATION_NAME = "Evbelia mobile MX connection";

    private CommunicationServiceBinder serviceBinder = new CommunicationServiceBinder();
    /**
     * Public and static, so it is replaced each time a service object is constructed, and other
     * code can read it without a service reference.
     */
    public static CstaConnector cstaConnector;
    private CallAsyncCallback<CstaPacket> callAsyncCallback = new CallAsyncCallbackImpl();
    private ServiceAsyncCallback<CstaPacket> serviceAsyncCallback = new ServiceAsyncCallbackImpl();
    private ParkedCallsAsyncCallback parkedCallsAsyncCallback = new ParkedCallsAsyncCallbackImpl();

    /**
     * The connector is built here, before Android calls any lifecycle method, so onCreate can
     * already log it.
     */
    public CommunicationService() {
        cstaConnector = new CstaConnector();
        cstaConnector.setCallAsyncCallback(callAsyncCallback);
        CstaConnector.getEventHandlerInstance().setServiceAsyncCallback(serviceAsyncCallback);
        Logger.info(getClass(), "CommunicationService()");
    }

    @Override
    public void onCreate() {
        Logger.info(getClass(), "Communication service created: " + this);
        super.onCreate();
        // On Android O and later, the service enters the foreground as soon as it is created.
        foregroundNotify();
        Logger.info(getClass(), "application context:" + AppContext.getAppContext());
        Logger.info(getClass(), "cstaConnector:" + cstaConnector);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(getClass(), "Started. Flags=" + flags + " StartId=" + startId + ", Intent=" + ((intent == null) ? "null" : intent.toString()));
        Logger.info(getClass(), "Started. Instance= " + this);
        foregroundNotify();
        super.onStartCommand(intent,flags,startId);
        // When the service is started without an intent, it reloads settings, hands over to
        // background handling, drops its foreground notification and stops itself for this start
        // id.
        if (intent == null) {
            UserSettings.getInstance().loadSettings();
            BackgroundHandler.getInstance().moveToBackground();
            Logger.info(getClass(), "Stop self, enable FCM");
            stopForeground(true);
            stopSelf(startId);
        }
        // START_REDELIVER_INTENT asks Android to restart the service with the last delivered
        // intent if its process is killed.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.info(getClass(), "onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.info(getClass(), "onTrimMemory:" + level);
    }


    @Override
    public IBinder onBind(Intent intent) {
        Logger.info(getClass(), "Bound: " + this);
        return serviceBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info(getClass(), "State: " + AppContext.isCommunicationServiceRunning());
        Logger.info(getClass(), "Unbound: " + this);
        // Returning true makes Android call onRebind, not onBind, when clients bind again.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.info(getClass(), "Rebound.");
    }

    @Override
    public void onDestroy() {
        Logger.info(getClass(), "Destroyed:" + this);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public boolean connect(ConnectionInfo connectionInfo) {
        return cstaConnector.connect(connectionInfo);
    }

    @Override
    public void shutdownStreams(boolean enableAutoReconnect) {
        cstaConnector.shutdownStreams(enableAutoReconnect);
    }

    @Override
    public boolean isConnected() {
        return cstaConnector.isConnected();
    }

    @Override
    public boolean isInterrupted() {
        return cstaConnector.isInterrupted();
    }

    @Override
    public ConnectionInfo getConnectionInfo() {
        return cstaConnector.getConnectionInfo();
    }

    /**
     * Sends only when AppContext reports internet access. Each failure, whether a thrown exception
     * or a missing connection, goes to the callback's onFailure when a callback is given, so
     * callers learn of errors asynchronously instead of catching them. With no callback, a send
     * error is only logged.
     */
    @Override
    public void sendPacket(CstaPacket packet, AsyncCallback asyncCallback) {
        if (AppContext.hasInternetConnection()) {
            try {
                cstaConnector.send(packet, asyncCallback);
            } catch (Exception e) {
                Logger.warning(getClass().getName(), "Sending packet error.", e);
                if (asyncCallback != null) {
                    asyncCallback.onFailure(e);
                }
            }
        } else if (asyncCallback != null) {
            asyncCallback.onFailure(new Exception("Internet connection does not available."));
        } else {
            Logger.info(getClass(), "Async callback is NULL");
        }

    }

    @Override
    public CallAsyncCallback getCallAsyncCallback() {
        return callAsyncCallback;
    }

    @Override
    public boolean isConnecting() {
        // Reports false whatever the connector's state.
        return false;
    }

    /**
     * Returned from onBind, so clients in the same process can reach the service through
     * getService.
     */
    public class CommunicationServiceBinder extends Binder {
        public ICommunicationService getService() {
            return CommunicationService.this;
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Logger.debug(getClass(), "onTaskRemoved");
        // Closes the connection with auto reconnect turned off when the user removes the app's
        // task.
        RemoteDataProvider.getInstance().getCommunicationManager().shutdownStreams(false);
    }

    /**
     * Registers a low-importance channel with blue lights, whose id is CHANNEL_NAME and whose
     * visible name is NOTIFICATION_NAME. If no NotificationManager is available, the service
     * leaves the foreground and stops, but the id is still returned.
     */
    private synchronized String createChannel() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_NAME, NOTIFICATION_NAME,
                NotificationManager.IMPORTANCE_LOW);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.BLUE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            Logger.info(getClass(), "State3: " + AppContext.isCommunicationServiceRunning());
            stopForeground(true);
            stopSelf();
        }
        return CHANNEL_NAME;
    }

    private void foregroundNotify() {
        // The id is the current time in milliseconds modulo 10000, so it falls in 0 to 9999; for a
        // clock value of 123456789 ms it is 6789.
        int notificationId = (int) (System.currentTimeMillis() % 10000);
        // startForeground is called only on Android O and later, so older versions run without
        // this notification.
        if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.O)) {
            startForeground(notificationId, getNotification());
        }
    }

    public Notification getNotification() {
        // Android versions before O have no channels, so an empty channel id is passed to the
        // builder.
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? createChannel() : "";
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        return notificationBuilder.setSmallIcon(R.drawable.ic_connection)
                .setContentTitle(NOTIFICATION_NAME)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .build();
    }

    @Deprecated
    private class SocketConnectionTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            ConnectionInfo connectionInfo = new ConnectionInfo(UserSettings.getInstance().getServerAddress(), AppConst.CONNECTION_PORT, true);
            connect(connectionInfo);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            cstaConnector.reconnect();
        }
    }
}
