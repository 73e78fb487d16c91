/*
 * Posts a notification telling the user a fax has arrived. NotificationFactory constructs it and
 * calls create(), which loads the fax and agent-role DAOs and sets the icon, tint, ticker and
 * default sound. The caller then supplies the sender name and owner through the setters and calls
 * performNotification(). That method builds the title, text and unread badge, adds a tap intent
 * that opens MainActivity on the fax tab, and posts under a tag made from sender and owner.
 * create() must run first, because performNotification() reads the DAOs it sets.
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
import com.evbelia.mobiledroid.data.dataprovider.local.dao.FaxDao;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.ui.TabFragments;
import com.evbelia.mobiledroid.notification.proxy.NotificationProxy;
import com.evbelia.mobiledroid.utils.UIUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;

import java.text.MessageFormat;

public class FaxNotification extends BaseNotification implements NotificationProxy {
    /**
     * The owner kind picks the branch in performNotification(): USER owners get an unread badge,
     * and GROUP owners get their role name looked up by ownerId.
     */
    private MediaTrack.OwnerType ownerType;
    private String ownerId;
    private String fromContactName;
    private String titleHeader;
    private FaxDao faxDao;
    private AgentRoleDao agentRoleDao;

    public FaxNotification(int notificationID) {
        super(NotificationType.FAX, notificationID);
    }

    @Override
    protected void create() {
        faxDao = LocalDataProvider.getInstance().getFaxDao();
        agentRoleDao = LocalDataProvider.getInstance().getAgentRoleDao();
        titleHeader = AppContext.getAppContext().getString(R.string.notification_incoming_fax);
        if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.LOLLIPOP)) {
            setSmallIcon(R.drawable.notification_print);
            setColor(UIUtils.getColor(R.color.cyan));
        } else {
            setSmallIcon(R.drawable.notification_fax);
        }
        setTicker(titleHeader);
        setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }

    @Override
    public void performNotification() {
        setContentTitle(fromContactName);
        setContentText(AppContext.getAppContext().getString(R.string.notification_incoming_fax_content));

        // The badge only appears when this sender has more than one unread fax: a count of 3 sets
        // the number 3, and a count of 1 sets nothing.
        if (faxDao != null && ownerType == MediaTrack.OwnerType.USER) {
            long count = faxDao.getUnreadFaxCount(fromContactName);
            if (count > 1) setNumber((int) count);
        }

        Intent notificationIntent = new Intent(AppContext.getAppContext(), MainActivity.class);
        UserSettings.getInstance().getSessionUser().getUserName();
        if (ownerType == MediaTrack.OwnerType.GROUP) {
            // For group owners the title becomes sender and role with no space, so "Front desk"
            // and "Billing" give "Front desk(Billing)", and the role rides in the intent; an
            // unknown role id keeps the plain sender title.
            AgentRole role = agentRoleDao.findByRoleId(ownerId);
            if (role != null) {
                String roleName = role.getName();
                setContentTitle(MessageFormat.format("{0}({1})", fromContactName, roleName));
                notificationIntent.putExtra("AGENT_ROLE", role);
            }
        }
        notificationIntent.putExtra("SLIDE_FRAGMENT_TAG", TabFragments.IM_FAXES);
        // FLAG_UPDATE_CURRENT makes a pending intent already held under the same request code take
        // these new extras.
        setContentIntent(PendingIntent.getActivity(AppContext.getAppContext(), getRequestCode(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        Logger.info(getClass(), "Notification created(using builder): " + titleHeader + "/" + fromContactName);
        // The tag joins sender and owner id as strings, so "Front desk" and "42" give "Front
        // desk42", and a null part is appended as "null"; the id is FAX's ordinal, 2.
        notify(fromContactName + ownerId, NotificationType.FAX.ordinal());
    }

    public void setFromContactName(String name) {
        this.fromContactName = name;
    }

    public void setOwnerType(MediaTrack.OwnerType ownerType, String ownerId) {
        this.ownerType = ownerType;
        this.ownerId = ownerId;
    }
}
