/*
 * Posts a notification for a new voicemail, marked private and/or urgent as the caller sets. The
 * factory constructs it and calls create(), which loads the voicemail and agent-role DAOs and sets
 * the icon, tint, ticker and default sound. Callers then set the sender, flags and owner through
 * the setters and call performNotification(). That method composes the title and text and adds an
 * unread badge for user owners or the role name for group owners. It then points taps at
 * MainActivity's voicemail tab and posts under a tag built from sender and owner id. create() must
 * run first, because performNotification() uses the DAOs it sets.
 */
package com.evbelia.mobiledroid.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.Compatibility;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.AgentRoleDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.VoiceMailDao;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.ui.TabFragments;
import com.evbelia.mobiledroid.notification.proxy.NotificationProxy;
import com.evbelia.mobiledroid.utils.UIUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;

import java.text.MessageFormat;

public class VoiceMailNotification extends BaseNotification implements NotificationProxy {
    /**
     * These two flags only shape the content text, and both default to false.
     */
    private boolean isPrivate;
    private boolean isUrgent;
    private MediaTrack.OwnerType ownerType;
    private String ownerId;
    private String fromContactName;
    private String titleHeader;
    private VoiceMailDao voiceMailDao;
    private AgentRoleDao agentRoleDao;

    public VoiceMailNotification(int notificationID) {
        super(NotificationType.VOICE_MAIL, notificationID);
    }

    @Override
    protected void create() {
        voiceMailDao = LocalDataProvider.getInstance().getVoiceMailDao();
        agentRoleDao = LocalDataProvider.getInstance().getAgentRoleDao();
        titleHeader = AppContext.getAppContext().getString(R.string.notification_incoming_voice_mail);
        if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.LOLLIPOP)) {
            setSmallIcon(R.drawable.notification_voicemail);
            setColor(UIUtils.getColor(R.color.yellow_light_color));
        } else {
            setSmallIcon(R.drawable.notification_voice_mail);
        }
        setTicker(titleHeader);
        setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }

    @Override
    public void performNotification() {
        setContentTitle(fromContactName);
        // Traced: private and urgent give "You have a new private, urgent voice mail.", and urgent
        // alone gives "You have a new urgent voice mail."; with neither flag two spaces remain, as
        // in "new  voice mail.". The text is a fixed English pattern, not a string resource.
        setContentText(MessageFormat.format("You have a new {0}{1}{2} voice mail.", isPrivate ? "private" : "", isPrivate && isUrgent ? ", " : "", isUrgent ? "urgent" : ""));

        // The badge appears only when this sender has more than one unread voicemail: 4 unread
        // shows 4, and 1 shows none.
        if (voiceMailDao != null && ownerType == MediaTrack.OwnerType.USER) {
            long count = voiceMailDao.getUnreadVoiceMailCount(fromContactName);
            if (count > 1) setNumber((int) count);
        }

        Intent notificationIntent = new Intent(AppContext.getAppContext(), MainActivity.class);

        UserSettings.getInstance().getSessionUser().getUserName();
        if (ownerType == MediaTrack.OwnerType.GROUP) {
            // For group owners a found role turns the title into "sender(role)" and goes into the
            // intent as AGENT_ROLE; an unknown id leaves the title as the sender name.
            AgentRole role = agentRoleDao.findByRoleId(ownerId);
            if (role != null) {
                String roleName = role.getName();
                setContentTitle(MessageFormat.format("{0}({1})", fromContactName, roleName));
                notificationIntent.putExtra("AGENT_ROLE", role);
            }
        }
        notificationIntent.putExtra("SLIDE_FRAGMENT_TAG", TabFragments.IM_VOICE_MAIL);
        // FLAG_UPDATE_CURRENT makes a pending intent already held under this request code take the
        // new extras.
        setContentIntent(PendingIntent.getActivity(AppContext.getAppContext(), getRequestCode(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        Logger.info(getClass(), "Notification created(using builder): " + titleHeader + "/" + fromContactName);
        // The tag concatenates sender and owner id, so "Front desk" and "42" give "Front desk42";
        // the id is VOICE_MAIL's ordinal, 1.
        notify(fromContactName + ownerId, NotificationType.VOICE_MAIL.ordinal());
    }

    public void setFromContactName(String name) {
        this.fromContactName = name;
    }

    public void setPrivate(boolean aPrivate) {
        this.isPrivate = aPrivate;
    }

    public void setUrgent(boolean urgent) {
        this.isUrgent = urgent;
    }

    public void setOwnerType(MediaTrack.OwnerType ownerType, String ownerId) {
        this.ownerType = ownerType;
        this.ownerId = ownerId;
    }
}
