/*
 * Remote instant-message operations covering history, group membership and settings, external
 * links and file transfer steps. History reads are paged by page and offset, with an overload
 * limited to one recipient; removeHistory likewise has a form with a start date and one without.
 * File transfer is split into request, progress, completion, accept-or-cancel and receive calls.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote;

import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.model.instantmessage.Recipient;

import java.util.Date;

import javax.annotation.Nullable;

public interface InstantMessageDataProvider {
    void getMessageHistory();

    /**
     * bid may be null, as the annotation marks.
     */
    void getExternalLink(@Nullable String bid, AsyncCallback asyncCallback);

    void getUsers(String bid);
    void addUser(String bid, String un, AsyncCallback asyncCallback);
    void removeUser(String bid, String un);

    void getGroups(String userName);

    void createGroup(IMGroup imGroup, AsyncCallback asyncCallback);
    void updateGroup(IMGroup imGroup, String ownerId, AsyncCallback asyncCallback);
    void deleteGroup(IMGroup imGroup, AsyncCallback asyncCallback);

    void getHistory(Date startDate, Recipient recipient, int page, int offset, AsyncCallback asyncCallback);
    void getHistory(Date startDate, int page, int offset, AsyncCallback asyncCallback);
    void removeHistory(String bid, Date startDate, AsyncCallback asyncCallback);
    void removeHistory(String bid, AsyncCallback asyncCallback);

    void changeGroupNotification(String bid, boolean notification, AsyncCallback asyncCallBack);
    void changeGroupOwner(String bid, String ownerBid, AsyncCallback asyncCallBack);

    void fileSendRequest(Recipient recipient, String fileName, long fileSize, String key);

    void fileSendProgress(String bid, String from, long offset, long fileSize);

    void fileReceiveCompleteRequest(String un, String bid);

    void fileReceiveActionRequest(String un, String bid, boolean cancel);

    void fileReceive(String un, int fileSize, AsyncCallback asyncCallback);
    
}
