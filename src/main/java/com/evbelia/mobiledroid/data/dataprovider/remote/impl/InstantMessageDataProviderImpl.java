/*
 * Turns instant-messaging operations into CSTA request packets and sends each through the
 * communication manager inherited from BaseDataProviderImpl, passing along the caller's
 * AsyncCallback or null. History requests use one of two packet types, chosen by
 * Compatibility.isCompatibleMX(6). getMessageHistory sends one request for the user's own history,
 * then one per locally stored group. Group creation reads the session user from UserSettings, so a
 * session user must be set before it is called. File-transfer and external-link calls go straight
 * to the communication manager without building packets here.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.impl;

import com.evbelia.mobiledroid.Compatibility;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.AddIMGroupRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.AddUserGroupRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.ChangeGroupNotificationRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.ChangeIMGroupOwnerRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.GetIMGroupRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.GetIMUsersRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMHistoryChunksRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMHistoryRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.RemoveIMGroupHistoryRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.RemoveIMGroupRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.RemoveIMHistoryRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.RemoveUserGroupRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.UpdateIMGroupRequestPacket;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.InstantMessageDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.GetHistoryAsyncCallbackImpl;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.model.instantmessage.Recipient;
import com.evbelia.mobiledroid.utils.UserSettings;

import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

public class InstantMessageDataProviderImpl extends BaseDataProviderImpl
        implements InstantMessageDataProvider {
    @Override
    public void getHistory(Date lastUpdate, int count, int skip, AsyncCallback callback) {
        getHistory(lastUpdate, null, count, skip, callback);
    }

    @Override
    public void getHistory(Date lastUpdate, Recipient target, int count, int skip, AsyncCallback callback) {
        // Empty strings rather than null are passed to the packet constructors when target is
        // null.
        String targetId = "";
        String targetType = "";

        if( target != null) {
            targetId = target.getId();
            // Only MESSAGE_USER maps to "User"; every other recipient type is sent as "Group".
            targetType = target.getRecipientType() == IMRecipientType.MESSAGE_USER ? "User" : "Group";
        }

        CstaPacket packet;
        // Only the chunked packet carries count and skip. When the compatibility check fails, the
        // older packet is used and those two arguments are dropped, so callers get no paging on
        // that path.
        if ( Compatibility.isCompatibleMX(6)) {
            packet = new IMHistoryChunksRequestPacket(lastUpdate, targetId, targetType, count, skip);
        } else {
            packet = new IMHistoryRequestPacket(lastUpdate, targetId, targetType);
        }

        getCommunicationManager().sendPacket(packet, callback);
    }

    @Override
    public void getMessageHistory() {
        // Fetches the user's history since the last stored update with count 0 and skip 0. It then
        // sends one request per group since that group's own last update, and each request gets
        // its own GetHistoryAsyncCallbackImpl.
        getHistory(UserSettings.getInstance().getLastIMHistoryUpdate(), 0, 0, new GetHistoryAsyncCallbackImpl());

        List<IMGroup> groups = LocalDataProvider.getInstance().getImGroupDao().findAll();
        // When findAll returns null, no group requests are sent; only the overall history request
        // above goes out.
        if( groups != null) {
            for( IMGroup group : groups) {
                getHistory(group.getLastIMHistoryUpdate(), group, 0, 0, new GetHistoryAsyncCallbackImpl());

                // Members are fetched only for non-private groups. This goes through the
                // RemoteDataProvider singleton rather than this instance and uses no callback.
                if( !group.isPrivate()) {
                    RemoteDataProvider.getInstance()
                            .getInstantMessageDataProvider()
                            .getUsers(group.getId());
                }
            }
        }
    }

	/**
	 * The user overload removes by user id alone, while the group overload below also sends a
	 * date.
	 */
	@Override
	public void removeHistory(String userId, AsyncCallback callback) {
		getCommunicationManager().sendPacket(new RemoveIMHistoryRequestPacket(userId), callback);
	}

	@Override
	public void removeHistory(String groupId, Date date, AsyncCallback callback) {
		getCommunicationManager().sendPacket(new RemoveIMGroupHistoryRequestPacket(groupId, date), callback);
	}

    @Override
    public void createGroup(IMGroup group, AsyncCallback callback) {
        // Only the name and privacy flag come from group; the owner is the session user's id, and
        // any id already on group is not sent. A null session user would raise a
        // NullPointerException here.
        String sessionId = UserSettings.getInstance().getSessionUser().getId();
        getCommunicationManager().sendPacket(new AddIMGroupRequestPacket(sessionId,
                        group.getName(),
                        group.isPrivate()),
                callback);
    }

    @Override
    public void updateGroup(IMGroup group, String description, AsyncCallback callback) {
        // Sends the full set of editable fields, so a field left unchanged must still be filled in
        // on group.
        getCommunicationManager().sendPacket(new UpdateIMGroupRequestPacket(group.getId(),
                group.getName(),
                group.isPrivate(),
                description), callback);
    }

    @Override
    public void deleteGroup(IMGroup group, AsyncCallback callback) {
        getCommunicationManager().sendPacket(new RemoveIMGroupRequestPacket(group.getId()), callback);
    }

    @Override
    public void getGroups(String userId) {
        // Sent with a null callback, so the caller gets no per-request answer from this method;
        // getUsers and removeUser below do the same.
        getCommunicationManager().sendPacket(new GetIMGroupRequestPacket(userId), null);
    }

    @Override
    public void getUsers(String groupId) {
        getCommunicationManager().sendPacket(new GetIMUsersRequestPacket(groupId), null);
    }

    @Override
    public void addUser(String groupId, String userId, AsyncCallback callback) {
        getCommunicationManager().sendPacket(new AddUserGroupRequestPacket(groupId, userId), callback);
    }

    @Override
    public void removeUser(String groupId, String userId) {
        getCommunicationManager().sendPacket(new RemoveUserGroupRequestPacket(groupId, userId), null);
    }

    @Override
    public void changeGroupOwner(String groupId, String userId, AsyncCallback callback) {
        getCommunicationManager().sendPacket(new ChangeIMGroupOwnerRequestPacket(groupId, userId), callback);
    }

    @Override
    public void changeGroupNotification(String groupId, boolean notify, AsyncCallback callback) {
        getCommunicationManager().sendPacket(new ChangeGroupNotificationRequestPacket(groupId, notify), callback);
    }

    @Override
    public void fileSendRequest(Recipient target, String fileId, long fileSize, String imChatboxElementId) {
        // The file-transfer and link methods from here on pass the same arguments through; no
        // packet is built here.
        getCommunicationManager().fileSendRequest(target, fileId, fileSize, imChatboxElementId);
    }

    @Override
    public void fileSendProgress(String fileId, String chatboxElementId, long sent, long total) {
        getCommunicationManager().fileSendProgress(fileId, chatboxElementId, sent, total);
    }

    @Override
    public void fileReceiveActionRequest(String fileId, String chatboxElementId, boolean isAccept) {
        getCommunicationManager().fileReceiveActionRequest(fileId, chatboxElementId, isAccept);
    }

    @Override
    public void fileReceiveCompleteRequest(String fileId, String chatboxElementId) {
        getCommunicationManager().fileReceiveCompleteRequest(fileId, chatboxElementId);
    }

    @Override
    public void fileReceive(String transferId, int fileSize, AsyncCallback callback) {
        getCommunicationManager().fileReceive(transferId, fileSize, callback);
    }

    /**
     * offset may be null, as the annotation allows, and is passed on unchanged.
     */
    @Override
    public void getExternalLink(@Nullable String offset, AsyncCallback callback) {
        getCommunicationManager().getExternalLink(offset, callback);
    }
}
