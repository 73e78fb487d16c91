/*
 * Remote requests for parked calls, the buddy list, chat messages, typing notices,
 * acknowledgements and the address book. Buddy-list changes and acknowledgements report through an
 * untyped callback; the other calls give no result here.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote;

import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.instantmessage.Recipient;
import com.evbelia.mobiledroid.model.instantmessage.Typing;

public interface ContactDataProvider {
    void getParkedCalls();
    void getBuddiesList(AsyncCallback asyncCallback);
    void addContactToBuddyList(String bid, AsyncCallback asyncCallback);
    void removeContactFromBuddyList(String bid, AsyncCallback asyncCallback);
    void sendChatMessage(Recipient recipient, String key, String message);
    void getAddressBook(int sinceVersion, boolean clearAddressBook);
    void messageTyping(Typing typing);
    void acknowledgeMessage(MessageEvent messageEvent, boolean isDeliveredOnly, AsyncCallback asyncCallback);
}
