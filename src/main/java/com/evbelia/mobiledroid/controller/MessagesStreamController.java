/*
 * Keeps a message stream fragment's list in step with app-wide notifications, and turns taps on a
 * message into chat screens or phone calls. The constructor takes the phone-call provider and two
 * local DAOs, then registers with the AppContext observable so that update receives each
 * ControllerObservable.Message. Each case casts the message's parameter to its own payload type
 * and posts list changes to the UI thread. showMessenger and showActionSheet both choose between
 * MessengerActivity and ChatActivity from UserSettings.chatGeneration. getMessages reads the
 * stored message events straight from the DAO.
 */
package com.evbelia.mobiledroid.controller;

import android.content.Context;
import android.content.Intent;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.MakeCallAsyncCallbackImpl;
import com.evbelia.mobiledroid.model.TimeGroupPeriod;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.event.Event;
import com.evbelia.mobiledroid.model.event.EventType;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.model.instantmessage.Recipient;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.messenger.messenger.MessengerActivity;
import com.evbelia.mobiledroid.view.components.ActionSheet;
import com.evbelia.mobiledroid.view.fragments.MessagesStreamFragment;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.TreeMap;

public class MessagesStreamController extends Controller {

    private MessagesStreamFragment view;
    private PhoneCallDataProvider phoneCallDataProvider;
    private MessageEventDao messageEventDao;
    private ContactMXDao contactMXDao;

    public MessagesStreamController(MessagesStreamFragment view) {
        this.view = view;
        phoneCallDataProvider = RemoteDataProvider.getInstance().getPhoneCallDataProvider();
        messageEventDao = LocalDataProvider.getInstance().getMessageEventDao();
        contactMXDao = LocalDataProvider.getInstance().getContactMXDao();
        AppContext.getObservable().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // data is cast as a ControllerObservable.Message, and its parameter carries the payload
        // for each case. Message types not listed in the switch are ignored.
        final ControllerObservable.Message messageType = (ControllerObservable.Message) data;
        switch (messageType) {
            case MESSAGE_SEND:
            case MESSAGE_RECEIVED:
                // Sent and received messages are handled the same way: one event is wrapped in a
                // singleton list and appended.
                final MessageEvent messageEvent = (MessageEvent) messageType.getParameter();
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The append and the refresh run inside the posted Runnable because
                        // Android list views may only be changed on the UI thread.
                        view.messagesListView.appendEvents(Collections.<Event>singletonList(messageEvent), true);
                        view.messagesListView.notifyDataSetChanged();
                    }
                });
                break;
            case INCOMING_MESSAGE_READ:
                // set new countInGroup for needed incoming messages
                Recipient recipient = (Recipient) messageType.getParameter();
                // Counts are reset on the calling thread, directly on the list's own events, and
                // only the redraw is posted. A null recipient selects events whose sender id is
                // "-1".
                for (Event event : view.messagesListView.getAllEvents()) {
                    if (event instanceof MessageEvent) {
                        if (recipient != null) {
                            if (((MessageEvent) event).getFromContactId().equals(recipient.getId())) {
                                event.countInGroup = 0;
                            }
                        } else {
                            if (((MessageEvent) event).getFromContactId().equals("-1")) {
                                event.countInGroup = 0;
                            }
                        }
                    }
                }
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.messagesListView.notifyDataSetChanged();
                    }
                });

                break;
            // refresh messages names after updated related ContactMX
            case CONTACT_INFO:
            case CONTACT_MX_CHANGED:
            case IM_GROUP_UPDATED:
                // No list data changes here; the redraw lets rows show the contact and group
                // details that were updated.
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.messagesListView.notifyDataSetChanged();
                    }
                });
                break;
            case IM_GROUP_REMOVED:
                // For this message type the parameter is the removed group's id.
                final String groupId = (String) messageType.getParameter();
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.messagesListView.removeGroupMessages(groupId);
                    }
                });
                break;
        }
    }

    /**
     * Any recipient type other than MESSAGE_USER is treated as a group and keyed by groupId. For
     * example, a group message with groupId "g1" opens the chat for "g1" as MESSAGE_GROUP.
     */
    public void showMessenger(final MessageEvent item) {
        String recipientId;
        IMRecipientType recipientType;
        if (item.getRecipientType() == IMRecipientType.MESSAGE_USER) {
            recipientId = item.getRecipientId();
            recipientType = IMRecipientType.MESSAGE_USER;
        } else {
            recipientId = item.getGroupId();
            recipientType = IMRecipientType.MESSAGE_GROUP;
        }
        if (UserSettings.getInstance().chatGeneration == UserSettings.ChatGeneration.OLD) {
            Intent intentMessenger = new Intent(AppContext.getAppContext(), MessengerActivity.class);
            intentMessenger.putExtra("recipientId", recipientId);
            intentMessenger.putExtra("recipientType", recipientType);
            // This path always passes TimeGroupPeriod.ALL, while the action sheet's chat entry
            // passes the event's current period.
            intentMessenger.putExtra("TIME_GROUP_PERIOD", TimeGroupPeriod.ALL);
            view.getActivity().startActivity(intentMessenger);
        } else {
            Context context = view.getContext();
            // A fragment with no context (detached) makes the call do nothing.
            if (context == null) {
                return;
            }
            ChatActivity.start(context, recipientId, recipientType);
        }
    }

    public void showActionSheet(final Event eventItem) {
        // Non-message events and system message events get no sheet.
        if (!(eventItem instanceof MessageEvent) || eventItem.getEventType() == EventType.SYSTEM_MESSAGE_EVENT)
            return;
        // The TreeMap sorts entries by key, so phones come first, then chat, then cancel. The keys
        // also serve as the menu ids the listener switches on.
        Map<Integer, String> actions = new TreeMap<Integer, String>();

        ContactMX contactMX = null;

        MessageEvent messageEvent = (MessageEvent) eventItem;
        if (messageEvent.getRecipientType() == IMRecipientType.MESSAGE_USER) {
            // The contact is looked up only for direct messages, so a group message always has a
            // null contact and no call entries.
            contactMX = contactMXDao.findById(messageEvent.getFromContactId());
        }

        // Example: a contact with only a cell phone yields keys 1, 3 and 9999.
        if (contactMX != null) {
            if (!StringUtils.isBlank(contactMX.getBusinessPhone()))
                actions.put(0, "Call Business " + contactMX.getBusinessPhone());

            if (!StringUtils.isBlank(contactMX.getCellPhone()))
                actions.put(1, "Call Mobile " + contactMX.getCellPhone());

            if (!StringUtils.isBlank(contactMX.getHomePhone()))
                actions.put(2, "Call Home " + contactMX.getHomePhone());
        }

        actions.put(3, view.getString(R.string.context_menu_chat));
        actions.put(9999, view.getString(R.string.action_sheet_cancel));

        // With neither a contact nor a group id, no sheet is shown, even though the chat and
        // cancel entries were already added.
        if (contactMX == null && StringUtils.isEmpty(messageEvent.getGroupId()))
            return;

        final ContactMX finalContactMX = contactMX;
        ActionSheet.show(view.getActivity(), "", actions, new ActionSheet.OnMenuItemSelectedListener() {
            @Override
            public void MenuItemSelectedEvent(Integer menuId) {
                switch (menuId) {
                    // Cases 0 to 2 dereference finalContactMX. Those ids exist only when the
                    // contact was found, so it is non-null here.
                    case 0:
                        phoneCallDataProvider.makeCall(finalContactMX.getBusinessPhone(),
                                new MakeCallAsyncCallbackImpl(finalContactMX.getDisplayName(), finalContactMX.getBusinessPhone()));
                        break;
                    case 1:
                        phoneCallDataProvider.makeCall(finalContactMX.getCellPhone(),
                                new MakeCallAsyncCallbackImpl(finalContactMX.getDisplayName(), finalContactMX.getCellPhone()));
                        break;
                    case 2:
                        phoneCallDataProvider.makeCall(finalContactMX.getHomePhone(),
                                new MakeCallAsyncCallbackImpl(finalContactMX.getDisplayName(), finalContactMX.getHomePhone()));
                        break;
                    case 3: {
                        // Both values stay null when there is no contact and the message is not a
                        // group. The old path then opens MessengerActivity with no recipient
                        // extras. The new path opens ChatActivity with only the period.
                        String recipientId = null;
                        IMRecipientType recipientType = null;

                        if (finalContactMX != null) {
                            recipientId = finalContactMX.getId();
                            recipientType = IMRecipientType.MESSAGE_USER;
                        } else if (((MessageEvent) eventItem).getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
                            recipientId = ((MessageEvent) eventItem).getGroupId();
                            recipientType = IMRecipientType.MESSAGE_GROUP;
                        }

                        if (UserSettings.getInstance().chatGeneration == UserSettings.ChatGeneration.OLD) {

                            Intent intentMessenger = new Intent(AppContext.getAppContext(), MessengerActivity.class);
                            if (recipientId != null) {
                                intentMessenger.putExtra("recipientId", recipientId);
                            }

                            if (recipientType != null) {
                                intentMessenger.putExtra("recipientType", recipientType);
                            }

                            intentMessenger.putExtra("TIME_GROUP_PERIOD", eventItem.getCurrentPeriod());
                            view.startActivity(intentMessenger);
                        } else {
                            if (recipientId != null && recipientType != null) {
                                ChatActivity.start(AppContext.getAppContext(), recipientId, recipientType);
                            } else {
                                Intent intentChats = new Intent(AppContext.getAppContext(), ChatActivity.class);
                                intentChats.putExtra("TIME_GROUP_PERIOD", eventItem.getCurrentPeriod());
                                view.startActivity(intentChats);
                            }
                        }
                    }
                    // Cancel (9999) and any other id fall through with no action.
                    break;
                }
            }
        });
    }

    /**
     * Returns every stored message event from the DAO as a raw List, not the events currently
     * shown in the fragment.
     */
    public List getMessages() {
        return messageEventDao.findAll();
    }

}
