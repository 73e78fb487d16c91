/*
 * Registers the app's notification channels and channel groups, and builds the matching
 * BaseNotification subclass for each NotificationType. The static block runs once, when the class
 * is first loaded; on Android O and later it creates three groups and six channels whose ids are
 * the package name plus a suffix. build() chooses the subclass and, on O and later, attaches its
 * channel and sometimes a group. It then calls create() and applies auto-cancel, a timestamp and
 * maximum priority before returning the notification for the caller to fill and post. Types
 * without their own case fall to a generic ApplicationNotification, which takes a shorter path.
 */
package com.evbelia.mobiledroid.notification;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.Compatibility;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class NotificationFactory {

    /**
     * Channel ids are prefixed with the package name, so a package "com.example.app" gives
     * "com.example.app.calls".
     */
    private static String CHANNEL_CALLS = AppContext.getAppContext().getPackageName() + ".calls";
    private static String CHANNEL_INCOMING_CALLS = AppContext.getAppContext().getPackageName() + ".incoming_calls";
    private static String CHANNEL_IM = AppContext.getAppContext().getPackageName() + ".im";
    private static String CHANNEL_FAX = AppContext.getAppContext().getPackageName() + ".fax";
    private static String CHANNEL_VM = AppContext.getAppContext().getPackageName() + ".vm";
    private static String CHANNEL_APP = AppContext.getAppContext().getPackageName() + ".app";

    /**
     * This group is registered below, but no channel created in this class is put in it.
     */
    public static final String GROUP_CONNECTION = "GROUP_CONNECTION";
    private static final String GROUP_CALLS = "GROUP_CALLS";
    public static final String GROUP_INCOMING_CALLS = "GROUP_INCOMING_CALLS";

    static {
        // Channels and groups exist only from API 26 (O); below that the block does nothing, and
        // build() sets no channel or group.
        if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.O)) {
            NotificationManager notificationManager = AppContext.getAppContext().getSystemService(NotificationManager.class);

            List<NotificationChannelGroup> groups = new ArrayList<>();
            NotificationChannelGroup connectionGroup = new NotificationChannelGroup(GROUP_CONNECTION, AppContext.getAppResources().getString(R.string.notifications_channels_group_connections));
            groups.add(connectionGroup);
            NotificationChannelGroup callsGroup = new NotificationChannelGroup(GROUP_CALLS, AppContext.getAppResources().getString(R.string.notifications_channels_group_calls));
            groups.add(callsGroup);
            NotificationChannelGroup incomingCallsGroup = new NotificationChannelGroup(GROUP_INCOMING_CALLS, AppContext.getAppResources().getString(R.string.notifications_channels_group_incoming_calls));
            groups.add(incomingCallsGroup);
            // The groups are registered before the channels, so the calls and incoming-call
            // channels can name them with setGroup().
            notificationManager.createNotificationChannelGroups(groups);

            //Calls
            String name = AppContext.getAppResources().getString(R.string.channel_calls_name);
            // The name and mChannel variables are reused for each channel, and each channel is
            // built and registered before the variable is reassigned.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_CALLS, name, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription(AppContext.getAppResources().getString(R.string.channel_calls_description));
            mChannel.setGroup(GROUP_CALLS);

            notificationManager.createNotificationChannel(mChannel);

            //Incoming Calls
            String incomingCallsName = AppContext.getAppResources().getString(R.string.channel_incoming_calls_name);
            NotificationChannel incomingCallsChannel = new NotificationChannel(CHANNEL_INCOMING_CALLS, incomingCallsName, NotificationManager.IMPORTANCE_HIGH);
            incomingCallsChannel.setDescription(AppContext.getAppResources().getString(R.string.channel_incoming_calls_description));
            incomingCallsChannel.setGroup(GROUP_INCOMING_CALLS);
            notificationManager.createNotificationChannel(incomingCallsChannel);

            //Chat Messages
            name = AppContext.getAppResources().getString(R.string.channel_im_name);
            mChannel = new NotificationChannel(CHANNEL_IM, name, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription(AppContext.getAppResources().getString(R.string.channel_im_description));
            // The pattern alternates off and on times in milliseconds: wait 300, vibrate 300,
            // pause 300. The IM, fax and voicemail channels all share it.
            mChannel.setVibrationPattern(new long[]{300, 300, 300});
            notificationManager.createNotificationChannel(mChannel);

            //Faxes
            name = AppContext.getAppResources().getString(R.string.channel_fax_name);
            mChannel = new NotificationChannel(CHANNEL_FAX, name, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription(AppContext.getAppResources().getString(R.string.channel_fax_description));
            mChannel.setVibrationPattern(new long[]{300, 300, 300});
            notificationManager.createNotificationChannel(mChannel);

            //Voicemails
            name = AppContext.getAppResources().getString(R.string.channel_vm_name);
            mChannel = new NotificationChannel(CHANNEL_VM, name, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription(AppContext.getAppResources().getString(R.string.channel_vm_description));
            mChannel.setVibrationPattern(new long[]{300, 300, 300});
            notificationManager.createNotificationChannel(mChannel);

            //Miscellaneous
            name = AppContext.getAppResources().getString(R.string.channel_app_name);
            // The miscellaneous channel uses low importance, unlike the high importance of every
            // other channel created here.
            mChannel = new NotificationChannel(CHANNEL_APP, name, NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription(AppContext.getAppResources().getString(R.string.channel_app_description));
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Most subclasses receive notificationID, but MissedCallNotification and
     * ApplicationNotification receive the type instead. Channel ids and groups are set only on O
     * and later.
     */
    public BaseNotification build(NotificationType notificationType, int notificationID) {
        final BaseNotification notification;
        switch (notificationType) {
            case CHAT_MESSAGE:
                notification = new ChatMessageNotification(notificationID);
                if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.O)) {
                    notification.setChannelId(CHANNEL_IM);
                }
                break;
            case VOICE_MAIL:
                notification = new VoiceMailNotification(notificationID);
                if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.O)) {
                    notification.setChannelId(CHANNEL_VM);
                }
                break;
            case FAX_UPLOAD_PROGRESS:
                notification = new FaxUploadProgressNotification(notificationID);
                if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.O)) {
                    notification.setChannelId(CHANNEL_FAX);
                    // Only-alert-once keeps repeated progress updates on the same notification
                    // from alerting again; it is set for both fax progress types.
                    notification.setOnlyAlertOnce(true);
                }
                break;
            case FAX_DOWNLOAD_PROGRESS:
                notification = new FaxDownloadProgressNotification(notificationID);
                if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.O)) {
                    notification.setChannelId(CHANNEL_FAX);
                    notification.setOnlyAlertOnce(true);
                }
                break;
            case FAX:
                notification = new FaxNotification(notificationID);
                if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.O)) {
                    notification.setChannelId(CHANNEL_FAX);
                }
                break;
            case MISSED_CALL:
                notification = new MissedCallNotification(notificationType);
                if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.O)) {
                    notification.setChannelId(CHANNEL_CALLS);
                    // Missed calls go in the calls group and incoming calls in the incoming-calls
                    // group; web chat rings use the IM channel but join the incoming-calls group.
                    notification.setGroup(GROUP_CALLS);
                }
                break;
            case INCOMING_CALL:
                notification = new IncomingCallNotification(notificationID);
                if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.O)) {
                    notification.setChannelId(CHANNEL_INCOMING_CALLS);
                    notification.setGroup(GROUP_INCOMING_CALLS);
                }
                break;
            case WEB_CHAT_RING:
                notification = new WebChatNotification(notificationID);
                if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.O)) {
                    notification.setChannelId(CHANNEL_IM);
                    notification.setGroup(GROUP_INCOMING_CALLS);
                }
                break;
            default:
                // The default branch covers PHONE_MODE, SOFTPHONE_MODE, FILES_COPYING and
                // WEB_CHAT_CANCELED. It returns early, so these types get the launcher large icon
                // but skip the auto-cancel, timestamp, priority and log line below.
                final ApplicationNotification applicationNotification = new ApplicationNotification(notificationType);
                final Bitmap largeIcon = BitmapFactory.decodeResource(AppContext.getAppResources(), R.drawable.ic_launcher_foreground);
                applicationNotification.setLargeIcon(largeIcon);
                // Here create() runs before the channel id is set, the reverse of the order used
                // for the other types.
                applicationNotification.create();
                if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.O)) {
                    applicationNotification.setChannelId(CHANNEL_APP);
                }
                return applicationNotification;
        }
        // create() runs after the channel and group are set, so each subclass's setup is applied
        // on top of them.
        notification.create();

        // Auto-cancel removes the notification when the user taps it.
        notification.setAutoCancel(true);

        // The timestamp is the build time, not the later moment performNotification() posts it.
        // The maximum priority set next only takes effect where channels are not used, because
        // channel importance governs from O on.
        notification.setWhen(System.currentTimeMillis());

        // maximum priority
        notification.setPriority(NotificationCompat.PRIORITY_MAX);

        Logger.info(getClass(), "Notification created: " + notification.getNotificationType().name());
        return notification;
    }
}
