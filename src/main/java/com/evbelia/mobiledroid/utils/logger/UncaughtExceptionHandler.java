/*
 * Handles uncaught exceptions: each is printed and recorded with Crashlytics. Unless its class
 * name contains "RemoteServiceException", it then updates notification state, closes the local
 * database, starts a log report, and passes the exception to the handler that was the default when
 * this object was built.
 */
package com.evbelia.mobiledroid.utils.logger;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.notification.proxy.PhoneModeProxy;
import com.evbelia.mobiledroid.notification.proxy.SoftphoneModeProxy;

public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler 
{
    private Thread.UncaughtExceptionHandler defaultSystemHandler;
    
    public UncaughtExceptionHandler() {
        // Captured at construction, so installing this object as the default afterwards still
        // chains to the earlier handler, not to itself.
        defaultSystemHandler = Thread.getDefaultUncaughtExceptionHandler();
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable e) 
    {
        e.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(e);
        Logger.info(getClass(), "handle uncaughtException: " + e.getClass().getName());
        // These are only logged and not passed on to the earlier handler.
        if (e.getClass().getName().contains("RemoteServiceException")) {
            Logger.info(getClass(), "handle RemoteException");
        } else {
            new SoftphoneModeProxy(false,
                    R.string.notification_softphone_mode_enabled).cancel("98589799");
            new PhoneModeProxy(false).performNotification();
            LocalDataProvider.getInstance().closeDataBase();
            
            Logger.sendLogReport(AppContext.getAppContext().getString(R.string.mail_log_error_prefix),
                    "Created by UncaughtExceptionHandler", e);
            
            if (defaultSystemHandler != null) {
                defaultSystemHandler.uncaughtException(thread, e);
            }
        }
    }
}
