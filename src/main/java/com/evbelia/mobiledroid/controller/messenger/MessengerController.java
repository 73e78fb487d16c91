/*
 * Drives a chat screen for one recipient, which is a user, an IM group or a phone number. It loads
 * stored history in day-sized steps, sends chat or SMS text and stores each sent message locally.
 * It acknowledges unseen incoming messages and turns app-wide notifications into screen updates
 * posted with runOnUiThread. The constructor registers the controller as an observer, but update
 * ignores every notification until setRecipient has stored a recipient. For a group with a stored
 * conference, it builds a ConferenceId, requests the participants and runs a one-second timer that
 * shows the call duration or offers a join. The timer runs until destroy, or until CONFERENCE_END
 * arrives for that group.
 */
package com.evbelia.mobiledroid.controller.messenger;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.AppLifecycleListener;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.ContactPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.AddIMGroupResponsePacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.SendIM;
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.AllocConferenceResponsePacket;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceParticipantDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactGroupDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.ContactDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.AddUserIMGroupAsyncCallbackImpl;
import com.evbelia.mobiledroid.model.CallInfo;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.contacts.comparable.EventsComparable;
import com.evbelia.mobiledroid.model.event.Event;
import com.evbelia.mobiledroid.model.event.EventType;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.instantmessage.Conference;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;
import com.evbelia.mobiledroid.model.instantmessage.ContactGroup;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.model.instantmessage.Recipient;
import com.evbelia.mobiledroid.model.instantmessage.Typing;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivity;
import com.evbelia.mobiledroid.notification.proxy.ChatMessageProxy;
import com.evbelia.mobiledroid.utils.PresenceFormatter;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.calls.dialpad.DialPadActivity;
import com.evbelia.mobiledroid.view.activities.messenger.messenger.MessengerActivity;
import com.evbelia.mobiledroid.view.components.material.widgets.Dialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

public class MessengerController extends Controller {
    /**
     * Days moved back per step of the history search in getMessages, and also the step of that
     * loop's counter, so with 1 the loop makes at most 30 steps.
     */
    private static int IM_HISTORY_DAYS_LOAD_INTERVAL = 1;

    private MessengerActivity view;

    private ContactDataProvider contactDataProvider;

    private MessageEventDao messageEventDao;
    private ContactGroupDao contactGroupDao;
    private ConferenceParticipantDao conferenceParticipantDao;
    private ConferenceDao conferenceDao;

    /**
     * Days back from the anchor day where the history search starts; 0 means midnight of the
     * anchor day, which is today or the day of the first listed message.
     */
    private int startDays = 0;
    /**
     * Incoming unseen messages that could not be acknowledged because no communication service
     * existed; they are retried and cleared on RESTORE_APP or IM_GROUPS.
     */
    private List<MessageEvent> postponeMessages = new ArrayList<MessageEvent>();
    /**
     * Stored message total for the current recipient, refreshed by getMessages and after history
     * removal; isAllTimeLineLoaded compares the list size to it.
     */
    private long timeLineCount = 0;

    /**
     * Current chat target; null until set, and update ignores all notifications while it is null.
     */
    private Recipient recipient;
    /**
     * Address-book entry for a one-to-one chat; it supplies the cell phone in SMS mode and is
     * cleared when the chat is turned into a group.
     */
    private ContactMX recipientContact;
    /**
     * Non-null only while a conference is known for the current group; hasConference,
     * deleteConference and joinConference depend on it.
     */
    private ConferenceId conferenceId;

    /**
     * Null whenever no conference timer runs; startConferenceTimer creates one only when this is
     * null, so at most one timer runs.
     */
    protected Timer conferenceTimer;
    protected int secondsCounter = 0;

    /**
     * The observer is registered before any recipient exists, so notifications that arrive early
     * are dropped by the null check in update. When a recipientType extra is present, the pending
     * chat notification for the recipient id is cancelled. Without an id, a placeholder user
     * recipient with id "-1" is used instead.
     */
    public MessengerController(MessengerActivity view) {
        this.view = view;
        this.contactDataProvider = RemoteDataProvider.getInstance().getContactDataProvider();
        this.messageEventDao = LocalDataProvider.getInstance().getMessageEventDao();
        this.contactGroupDao = LocalDataProvider.getInstance().getContactGroupDao();
        this.conferenceParticipantDao = LocalDataProvider.getInstance().getConferenceParticipantDao();
        this.conferenceDao = LocalDataProvider.getInstance().getConferenceDao();

        AppContext.getObservable().addObserver(this);

        String recipientId = null;
        if (view.getIntent().hasExtra("recipientId")) {
            recipientId = view.getExtras().getString("recipientId");
        }
        if (view.getIntent().hasExtra("recipientType")) {
            // Placeholder recipient: an empty display name and the id "-1", which
            // initHeaderStatusBar checks for so that it skips the header.
            if (StringUtils.isEmpty(recipientId)) {
                recipient = new Recipient() {
                    @Override
                    public IMRecipientType getRecipientType() {
                        return IMRecipientType.MESSAGE_USER;
                    }

                    @Override
                    public String getDisplayName() {
                        return "";
                    }

                    @Override
                    public String getId() {
                        return "-1";
                    }
                };
                recipientId = recipient.getId();
            }
            // Cancels the notification keyed by the recipient id, so opening the chat removes its
            // pending alert.
            ChatMessageProxy proxy = new ChatMessageProxy(null);
            proxy.cancel(recipientId);
        }
    }

    @Override
    public void destroy() {
        // Stopping the timer after base cleanup keeps the timer task from posting further updates
        // to this screen.
        super.destroy();
        stopConferenceTimer();
    }

    public Recipient getRecipient() {
        return recipient;
    }

    /**
     * A null argument leaves the previous recipient in place. For a group whose conference row is
     * found, the stored row replaces the group's conference and conferenceId is built.
     * Participants are requested, and then the UI thread either shows the conference panel with
     * the timer (if the session user is a participant) or offers to join. If the row is missing,
     * the method returns with the group stored but conferenceId unchanged. SMS recipients trigger
     * a history load; user recipients are only stored.
     */
    public void setRecipient(final Recipient recipient) {
        if (recipient == null) {
            return;
        }
        this.recipient = recipient;
        Logger.debug(getClass(), "wtf setRecipient()");
        if (recipient.getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
            IMGroup imGroup = (IMGroup) recipient;
            if (imGroup.getConference() != null) {
                // The conference attached to the group is replaced by the stored row with the same
                // id, if one exists, and the rest of this branch works on that row.
                final Conference conference = this.conferenceDao.findById(imGroup.getConference().getId());
                if (conference == null) {
                    return;
                }
                imGroup.setConference(conference);
                this.recipient = imGroup;

                // Must precede getParticipants, which reads the conferenceId field that this call
                // sets.
                setConferenceId(conference);

                RemoteDataProvider.getInstance().getConferenceDataProvider().getParticipants(conferenceId);

                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The self lookup runs inside the UI runnable, so the panel choice
                        // reflects the stored participants at the moment it runs.
                        ConferenceParticipant self = conferenceParticipantDao.findSelf(conference);
                        if (self != null) {
                            View conferenceParticipantsView = view.setConference(conference);
                            startConferenceTimer(conferenceParticipantsView, self);
                        } else {
                            view.startJoinConference(conference);
                        }
                    }
                });
            }
        } else if (recipient.getRecipientType() == IMRecipientType.MESSAGE_SMS) {
            Logger.info(getClass(), "NAVIGATION: NUMBER");
            view.loadHistory();
        }
    }


    public void showContactMXInfo() {
        // Passes recipientContact as it stands, which is null unless setRecipientContact was
        // called with a contact.
        ProfileActivity.Companion.start(view.getBaseContext(), getRecipientContact());
    }

    public void makeCall(String phone) {
        // Null or whitespace-only numbers become an empty string, so the dial pad always receives
        // a String extra.
        if (StringUtils.isBlank(phone)) {
            phone = "";
        }
        Intent intent = new Intent(AppContext.getAppContext(), DialPadActivity.class);
        intent.putExtra("PHONE_NUMBER", phone);
        view.startActivity(intent);
    }

    /**
     * With a recipient, history comes from the windowed search in getMessages. Without one, the
     * whole user timeline for the recipientId extra is loaded and timeLineCount stays as it was.
     * The list is sorted with EventsComparable, then every event goes to notifySeen, which acts
     * only on incoming messages that have a sender id and are not yet seen.
     */
    public List getMessageHistory() {
        List events;
        if (recipient != null) {
            events = getMessages(recipient);
        } else {
            String recipientId = view.getExtras().getString("recipientId");
            events = messageEventDao.findUserTimeLine(recipientId);
        }
        Collections.sort(events, new EventsComparable());
        for (MessageEvent argEvent : (List<MessageEvent>) events) {
            notifySeen(argEvent);
        }

        return events;
    }

    /**
     * Example with startDays 0 and five listed messages from today: the search is anchored at
     * today's midnight. If the query from that instant returns 5 rows, it is not more than the 5
     * shown, so the search steps to yesterday's midnight. There, 8 rows are returned, which is
     * more than 5, so those rows are the result. The date passed as getTimeLine's startDate is the
     * only bound used here, because the end argument is null.
     */
    private List<MessageEvent> getMessages(Recipient recipient) {

        // Refreshed on every load so that isAllTimeLineLoaded compares against the current stored
        // total.
        timeLineCount = getTimeLineCount(recipient);

        Calendar startDate = getCurrentStartDate();
        Date endDate = startDate.getTime();

        // When messages are already listed, the anchor moves to midnight of item 0's creation day,
        // minus startDays, instead of today.
        if (view.chatListAdapter != null && view.chatListAdapter.getCount() > 0) {
            MessageEvent firstEvent = (MessageEvent) view.chatListAdapter.getItem(0);
            startDate = Calendar.getInstance();
            startDate.setTime(firstEvent.getCreationDate());
            startDate.set(Calendar.HOUR_OF_DAY, 0);
            startDate.set(Calendar.MINUTE, 0);
            startDate.set(Calendar.SECOND, 0);
            startDate.set(Calendar.MILLISECOND, 0);
            startDate.add(Calendar.DATE, -getStartDays());
            endDate = startDate.getTime();
        }

        // Step back day by day until more messages than already shown are found
        for (int i = 0; i < 30; i += IM_HISTORY_DAYS_LOAD_INTERVAL) {
            List<MessageEvent> messages = getTimeLine(recipient, endDate, null);
            // The listed count is read again on each pass, because the adapter may change between
            // queries.
            int count = view.chatListAdapter == null ? 0 : view.chatListAdapter.getCount();
            if (messages.size() > count) {
                return messages;
            }
            startDate.add(Calendar.DATE, -IM_HISTORY_DAYS_LOAD_INTERVAL);
            endDate = startDate.getTime();
        }

        // After 30 unproductive steps, endDate lies 30 days before the anchor; that final query is
        // returned even if it adds nothing new.
        Logger.info(getClass(), "~Loaded data from: " + endDate);

        return getTimeLine(recipient, endDate, null);
    }

    /**
     * Chooses the query by recipient type: groups by group id, SMS by number, and every other type
     * through the user timeline. Callers in this class pass null as endDate.
     */
    private List<MessageEvent> getTimeLine(Recipient recipient, Date startDate, Date endDate) {
        Logger.info(getClass(), "~MSGS: " + recipient.getId());
        if (recipient.getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
            return messageEventDao.findIMGroupTimeLine(recipient.getId(), startDate, endDate);
        } else if (recipient.getRecipientType() == IMRecipientType.MESSAGE_SMS) {
            return messageEventDao.findNumberUserTimeLine(recipient.getId(), startDate, endDate);
        } else {
            return messageEventDao.findUserTimeLine(recipient.getId(), startDate, endDate);
        }
    }

    private long getTimeLineCount(Recipient recipient) {
        // Only MESSAGE_USER uses the user count; groups and SMS numbers both go to
        // getGroupTimeLineCount.
        if (recipient.getRecipientType() == IMRecipientType.MESSAGE_USER) {
            return messageEventDao.getUserTimeLineCount(recipient.getId());
        } else {
            return messageEventDao.getGroupTimeLineCount(recipient.getId());
        }
    }

    /**
     * Returns true when no adapter exists, or when timeLineCount is 0, as it is before the first
     * getMessages call or after all history is removed. Otherwise, for example, 20 listed rows
     * against a stored total of 25 gives false.
     */
    public boolean isAllTimeLineLoaded() {
        if (view.chatListAdapter == null) {
            return true;
        }
        if (timeLineCount == 0) {
            return true;
        }
        return view.chatListAdapter.getCount() >= timeLineCount;
    }

    /**
     * Example: with startDays 2, the result is local midnight two days before now, with hour,
     * minute, second and millisecond all set to zero.
     */
    private Calendar getCurrentStartDate() {
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(new Date());
        endCalendar.add(Calendar.DATE, -startDays);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);
        return endCalendar;
    }

    public void sendMessage() {
        // Blank or whitespace-only input sends nothing and keeps the field's text.
        if (StringUtils.isBlank(view.sendMessageTextView.getText().toString())) {
            return;
        }

        // Chat mode sends to the current recipient as is. In SMS mode, a known contact's cell
        // phone is used together with the recipient's display name; otherwise the typed number
        // serves as both id and name.
        if (!view.isSmsMode()) {
            send(recipient, view.sendMessageTextView.getText().toString());
            view.sendMessageTextView.setText(null);
        } else {
            Logger.info(getClass(), "SMS MODE: " + recipient);
            final String id;
            final String name;
            if (recipient != null && getRecipientContact() != null) {
                id = getRecipientContact().getCellPhone();
                name = recipient.getDisplayName();
            } else {
                id = view.targetNumber.getText().toString();
                // An empty number field stops the send with a toast and leaves the typed message
                // in place.
                if (StringUtils.isEmpty(id)) {
                    Toast.makeText(view, R.string.im_messenger_enter_number, Toast.LENGTH_SHORT).show();
                    return;
                }
                name = id;
                if (recipient != null) {
                    // Exact string comparison: a recipient whose id differs from the typed number
                    // is dropped, so the number becomes the new recipient below.
                    if (!recipient.getId().equals(id)) {
                        recipient = null;
                    }
                }
            }

            Recipient phoneRecipient = new Recipient() {
                @Override
                public String getId() {
                    return id;
                }

                @Override
                public String getDisplayName() {
                    return name;
                }

                @Override
                public IMRecipientType getRecipientType() {
                    return IMRecipientType.MESSAGE_SMS;
                }
            };
            // Only when no recipient remains does the number become the controller's recipient.
            // setRecipient then loads SMS history before the new message is sent and added.
            if (recipient == null) {
                Logger.info(getClass(), "Set type to: " + phoneRecipient);
                setRecipient(phoneRecipient);
            }
            send(phoneRecipient, view.sendMessageTextView.getText().toString());
            view.sendMessageTextView.setText(null);
        }
    }

    /** Sends the text; the sent message is stored and shown through SendMessageAsyncCallBack. */
    private void send(Recipient to, String text) {
        // The same generated id is given to the network send and to the stored record. onSuccess
        // is called directly once sendChatMessage returns, so the message is stored and listed at
        // once.
        String messageId = StringUtils.generateGUID();
        contactDataProvider.sendChatMessage(to, text, messageId);
        new SendMessageAsyncCallBack(to).onSuccess(new SendIM(messageId, to.getId(), text, to.getRecipientType()));
    }

    public void sendFile() {
        // Accepts any MIME type; the chooser result reaches the activity with request code 123,
        // which its result handler must match.
        Intent intent = new Intent()
                .setType("*/*")
                .setAction(Intent.ACTION_GET_CONTENT);

        view.startActivityForResult(Intent.createChooser(intent, "Select a file"), 123);
    }

    /**
     * Events with no sender id are skipped. Only incoming events not yet IMS_SEEN are handled.
     * Without a communication service, the event is queued once in postponeMessages, with equals
     * guarding against duplicates. Otherwise an acknowledgement is sent, and the status becomes
     * IMS_SEEN and is stored only after the server confirms. A second call before that
     * confirmation sends another acknowledgement.
     */
    private void notifySeen(final MessageEvent event) {
        if (event.getFromContactId() == null) {
            return;
        }
        if (event.getEventType() == EventType.INCOMING_MESSAGE_EVENT &&
                event.getMessageStatus() != MessageEvent.MessageStatus.IMS_SEEN) {
            if (RemoteDataProvider.getInstance().getCommunicationManager().getCommunicationService() == null) {
                if (!postponeMessages.contains(event)) {
                    postponeMessages.add(event);
                }
            } else {
                contactDataProvider.acknowledgeMessage(event, true, new AsyncCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        event.setMessageStatus(MessageEvent.MessageStatus.IMS_SEEN);
                        messageEventDao.update(event);
                    }

                    @Override
                    public void onFailure(CSTAErrorEventPacket result) {

                    }

                    @Override
                    public void onFailure(Throwable caught) {

                    }
                });
            }
        }
    }

    /**
     * Nothing is removed until the user accepts the dialog. On accept, the listed messages are
     * cleared and the stored timeline is deleted. The count is then refreshed and the other
     * controllers are told to update the activity stream.
     */
    public void removeChatHistory() {
        Dialog dialog = new Dialog(view, R.string.im_delete_confirmation, R.string.im_delete_message, R.string.alert_dialog_yes);
        dialog.addCancelButton(R.string.cancel);

        dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click parameter is also named view, so the activity field has to be reached
                // through MessengerController.this.
                if (MessengerController.this.view.chatListAdapter != null) {
                    MessengerController.this.view.chatListAdapter.clear();
                }
                if (recipient == null) {
                    // Fallback recipient built from the extras; its id and type are read from the
                    // extras on each call. The cast fails with ClassCastException if the
                    // recipientType extra is not an IMRecipientType.
                    recipient = new Recipient() {
                        @Override
                        public String getId() {
                            return MessengerController.this.view.getExtras().getString("recipientId");
                        }

                        @Override
                        public IMRecipientType getRecipientType() {
                            return (IMRecipientType) MessengerController.this.view.getExtras().get("recipientType");
                        }

                        @Override
                        public String getDisplayName() {
                            return "";
                        }
                    };
                }

                // Groups delete by group id; every other type, including SMS, goes through
                // removeUserTimeLine.
                if (recipient.getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
                    messageEventDao.removeGroupTimeLine(recipient.getId());
                } else {
                    messageEventDao.removeUserTimeLine(recipient.getId());
                }

                timeLineCount = getTimeLineCount(recipient);

                AppContext.getObservable().notifyControllers(ControllerObservable.Message.UPDATE_ACTIVITY_STREAM);
            }
        });
        dialog.show();
    }


    /**
     * The view adjusts this value between loads to move the starting day of the next getMessages
     * search.
     */
    public int getStartDays() {
        return startDays;
    }

    public void setStartDays(int startDays) {
        this.startDays = startDays;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Each notification carries a ControllerObservable.Message whose parameter type depends on
        // the case. Most cases cast it as shown below.
        final ControllerObservable.Message message = (ControllerObservable.Message) data;

        if (getRecipient() == null) {
            return;
        }

        switch (message) {
            case MESSAGE_RECEIVED:
                final MessageEvent messageEvent = (MessageEvent) message.getParameter();
                Logger.info(getClass(), "MSG1:" + messageEvent.getRecipientType());
                Logger.info(getClass(), "MSG2:" + messageEvent.getRecipientId());
                if (recipient != null) {
                    Logger.info(getClass(), "MSG3:" + recipient.getId());
                    Logger.info(getClass(), "MSG4:" + recipient.getRecipientType());
                }

                // A user message matches by recipient id and a group message by group id. An SMS
                // matches when StringUtils.equalsNumber links the message to the recipient's
                // number. Matches are shown only when a list adapter exists.
                if ((messageEvent.getRecipientId().equals(recipient.getId()) && messageEvent.getRecipientType() == IMRecipientType.MESSAGE_USER)
                        || (recipient.getId().equals(messageEvent.getGroupId()) && messageEvent.getRecipientType() == IMRecipientType.MESSAGE_GROUP)
                        || (StringUtils.equalsNumber(messageEvent, recipient.getId()) && messageEvent.getRecipientType() == IMRecipientType.MESSAGE_SMS)) {
                    Logger.info(getClass(), "MSG5:" + view.chatListAdapter);
                    if (view.chatListAdapter != null) {
                        Logger.info(getClass(), "MSG6:" + recipient.getRecipientType());
                        // In the background the message is shown but not acknowledged; it remains
                        // unseen until a later getMessageHistory passes it to notifySeen.
                        if (!AppLifecycleListener.Companion.isInBackground())
                            notifySeen(messageEvent);

                        view.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.chatListAdapter.add(messageEvent);
                                view.chatListAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                break;

            case CHAT_MESSAGE_ACK:
                final MessageEvent ackMessage = (MessageEvent) message.getParameter();
                // Acks match by destination contact for users and by group id for groups; SMS acks
                // are not matched here. Only the first listed message with the ack's id gets the
                // new status.
                if (((ackMessage.getToContactId().equals(recipient.getId()) && ackMessage.getRecipientType() == IMRecipientType.MESSAGE_USER)
                        || (recipient.getId().equals(ackMessage.getGroupId()) && ackMessage.getRecipientType() == IMRecipientType.MESSAGE_GROUP))
                        && view.chatListAdapter != null) {
                    int count = view.chatListAdapter.getCount();
                    for (int i = 0; i < count; i++) {
                        Event event = view.chatListAdapter.getItem(i);
                        if (event instanceof MessageEvent && event.getId().equals(ackMessage.getId())) {
                            ((MessageEvent) event).setMessageStatus(ackMessage.getMessageStatus());
                            view.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.chatListAdapter.notifyDataSetChanged();
                                }
                            });
                            break;
                        }
                    }
                }
                break;

            case CHAT_MESSAGE_TYPING:
                final Typing typing = (Typing) message.getParameter();
                // Matching follows MESSAGE_RECEIVED for users and groups. A group typing line
                // includes the typist's display name, and when typing stops, the recipient's
                // presence line is restored.
                if ((typing.getRecipient().getId().equals(recipient.getId()) && typing.getRecipient().getRecipientType() == IMRecipientType.MESSAGE_USER)
                        || (recipient.getId().equals(typing.getGroupId()) && typing.getRecipient().getRecipientType() == IMRecipientType.MESSAGE_GROUP)) {
                    view.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (typing.isTyping()) {
                                if (typing.getRecipient().getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
                                    view.setDescription(view.getString(R.string.im_messenger_group_state_typing, typing.getRecipient().getDisplayName()));
                                } else {
                                    view.setDescription(view.getString(R.string.im_messenger_state_typing));
                                }
                            } else {
                                view.setPresence(getRecipient());
                            }
                        }
                    });
                }
                break;

            case CONTACT_MX_CHANGED:
                final ContactMX contact = (ContactMX) message.getParameter();
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The participant chip is updated for any changed contact. The header
                        // presence changes only when this one-to-one chat's contact changed.
                        view.chatParticipants.update(contact.getDisplayName(), contact.providePresenceResource(), contact.getId());
                        if (recipient.getRecipientType() == IMRecipientType.MESSAGE_USER && recipient.getId().equals(contact.getId())) {
                            updatePresence(contact);
                        }
                    }
                });
                break;

            case OWN_CONTACT_INFO:
                final ContactPacket contactPacket = (ContactPacket) message.getParameter();
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The header presence is refreshed only when the packet's contact id
                        // equals a one-to-one recipient's id.
                        if (recipient.getRecipientType() == IMRecipientType.MESSAGE_USER && recipient.getId().equals(contactPacket.getContactId())) {
                            updatePresence(contactPacket.toContactMX());
                        }
                    }
                });
                break;

            case IM_GROUP_USERS:
                final List<ContactGroup> contactGroups = (List<ContactGroup>) message.getParameter();
                if (recipient.getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
                    view.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Computed once per batch, so every chip added in this run gets the
                            // same locked state.
                            boolean canModify = canModify();
                            for (ContactGroup cg : contactGroups) {
                                if (!recipient.getId().equals(cg.getImGroup().getId())) {
                                    continue;
                                }
                                // The session user gets no chip. Members missing from the local
                                // contact store are skipped, and each added member is removed from
                                // chipsAdapter so it is not offered again.
                                boolean isOwner = cg.getContactMX() != null && UserSettings.getInstance().getSessionUser().getId().equals(cg.getContactMX().getId());
                                if (cg.getContactMX() != null && !isOwner) {
                                    ContactMX contactMX = LocalDataProvider.getInstance().getContactMXDao().findById(cg.getContactMX().getId());
                                    if (contactMX != null) {
                                        view.chatParticipants.appendChip(contactMX.getDisplayName(), contactMX.providePresenceResource(), contactMX.getId(), !canModify);

                                        if (view.chipsAdapter != null) {
                                            view.chipsAdapter.remove(contactMX);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
                break;

            case IM_GROUP_USER_ADDED:
                final ContactGroup contactGroupAdded = (ContactGroup) message.getParameter();
                if (getRecipient().getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
                    if (contactGroupAdded.getImGroup().getId().equals(getRecipient().getId())) {
                        view.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Same rules as IM_GROUP_USERS: no chip for the session user, and
                                // the method returns if the contact is not stored locally. The
                                // presence icon comes from PresenceFormatter rather than from
                                // providePresenceResource.
                                if (!UserSettings.getInstance().getSessionUser().getId().equals(contactGroupAdded.getContactMX().getId())) {
                                    ContactMX contactMX = LocalDataProvider.getInstance().getContactMXDao().findById(contactGroupAdded.getContactMX().getId());
                                    if (contactMX == null) {
                                        return;
                                    }
                                    int presenceResource = PresenceFormatter.defaultFormatter().presenceResAtIndex(contactMX.getStatusPresence().getStatusPresence());
                                    view.chatParticipants.appendChip(contactMX.getDisplayName(), presenceResource, contactMX.getId(), !canModify());

                                    if (view.chipsAdapter != null) {
                                        view.chipsAdapter.remove(contactMX);
                                    }
                                }
                            }
                        });
                    }
                }
                break;

            case IM_GROUP_USER_REMOVED:
                final ContactGroup contactGroupRemoved = (ContactGroup) message.getParameter();
                Logger.info(getClass(), "USER1: " + contactGroupRemoved.getContactMX().getId());
                if (getRecipient().getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
                    // Only removals from the open group remove a chip, by the removed contact's
                    // id.
                    if (contactGroupRemoved.getImGroup().getId().equals(getRecipient().getId())) {
                        view.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.info(getClass(), "USER2: " + contactGroupRemoved.getContactMX().getId());
                                view.chatParticipants.removeChip(contactGroupRemoved.getContactMX().getId());
                            }
                        });
                    }
                }
                break;

            case IM_GROUP_UPDATED:
                final IMGroup imGroupUpdated = (IMGroup) message.getParameter();
                if (getRecipient().getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
                    if (imGroupUpdated.getId().equals(getRecipient().getId())) {
                        view.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The header presence is replaced with the updated group's data.
                                view.setPresence(imGroupUpdated);
                            }
                        });
                    }
                }
                break;

            case IM_GROUP_REMOVED:
                final String groupId = (String) message.getParameter();
                if (getRecipient().getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
                    if (groupId.equals(getRecipient().getId())) {
                        view.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The open group was deleted, so the user is told and the screen
                                // closes.
                                Toast.makeText(AppContext.getAppContext(), R.string.im_group_removed_by_owner,
                                        Toast.LENGTH_LONG).show();
                                view.finish();
                            }
                        });
                    }
                }
                break;

            case CONFERENCE_UPDATED:
                final Conference conference = (Conference) message.getParameter();
                if (getRecipient().getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
                    if (conference.getImGroup().getId().equals(getRecipient().getId())) {
                        view.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.info(getClass(), "YYYYY case CONFERENCE_UPDATED");

                                // Any update to this group's conference re-offers the join panel
                                // with the new conference.
                                view.startJoinConference(conference);
                            }
                        });
                    }
                }
                break;

            case CONFERENCE_PARTICIPANT_ADDED:
                final ConferenceParticipant conferenceParticipantAdded = (ConferenceParticipant) message.getParameter();
                // A null parameter returns from update rather than from the switch, which has the
                // same effect because this is the last step.
                if (conferenceParticipantAdded == null) {
                    return;
                }

                // Only the owner joining makes the panel and timer appear. The conference is
                // looked up by recipient id and conference id, and startConferenceTimer does
                // nothing if a timer is already running.
                if (conferenceParticipantAdded.isOwner()) {
                    view.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final Conference conference = conferenceDao.findByConferenceId(recipient.getId(), conferenceParticipantAdded.getConferenceId());
                            if (conference != null) {
                                View conferenceParticipantsView = view.setConference(conference);

                                Logger.info(getClass(), "YYYYY case CONFERENCE_PARTICIPANT_ADDED:");
                                startConferenceTimer(conferenceParticipantsView, conferenceParticipantAdded);
                            }
                        }
                    });
                }
                break;

            case CONFERENCE_PARTICIPANT_REMOVED:
                final ConferenceParticipant conferenceParticipantRemoved = (ConferenceParticipant) message.getParameter();
                if (conferenceParticipantRemoved == null) {
                    return;
                }

                // When the owner leaves, the panel is reset by passing null to
                // startJoinConference.
                if (conferenceParticipantRemoved.isOwner()) {
                    view.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.info(getClass(), "YYYYY case CONFERENCE_PARTICIPANT_REMOVED");

                            view.startJoinConference(null);
                        }
                    });
                }
                break;

            case CONFERENCE_END:
                IMGroup conferenceGroup = (IMGroup) message.getParameter();
                if (recipient.getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
                    if (recipient.getId().equals(conferenceGroup.getId())) {
                        // Cleared at once on the observer's thread, so hasConference turns false
                        // and deleteConference and joinConference do nothing, even before the UI
                        // runnable stops the timer.
                        conferenceId = null;
                        view.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setPresence(getRecipient());
                                stopConferenceTimer();
                            }
                        });
                    }
                }
                break;

            case RESTORE_APP:
            case IM_GROUPS:
                // While iterating, notifySeen finds each event already queued and adds nothing, so
                // the list is not modified during the loop; it is cleared afterwards.
                if (!postponeMessages.isEmpty()) {
                    for (MessageEvent ms : postponeMessages) {
                        notifySeen(ms);
                    }
                    postponeMessages.clear();
                }

                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setPresence(recipient);
                    }
                });
                break;

            case LOGOUT:
                // Logout closes the screen without checking which recipient is open.
                view.finish();
                break;
        }
    }

    /**
     * Non-group recipients can always be modified. A group with no owner cannot. Otherwise the
     * group owner id must equal the session user's id; for example, owner "42" and session user
     * "42" gives true.
     */
    public boolean canModify() {
        if (recipient instanceof IMGroup) {
            IMGroup imGroup = (IMGroup) recipient;
            if (imGroup.getOwnerId() == null) {
                return false;
            } else {
                return imGroup.getOwnerId().equals(UserSettings.getInstance().getSessionUser().getId());
            }
        }
        return true;
    }

    public ContactMX getRecipientContact() {
        return recipientContact;
    }

    public void setRecipientContact(ContactMX recipientContact) {
        this.recipientContact = recipientContact;

        if (recipientContact != null) {
            // The SMS toggle is shown only when the contact has a cell phone. A null contact
            // leaves the toggle's visibility unchanged.
            view.ibMessageType.setVisibility(StringUtils.isEmpty(recipientContact.getCellPhone()) ? View.GONE : View.VISIBLE);
        }
    }

    public void addUserToGroup(String contactId) {
        // A one-to-one chat becomes a new private group owned by the session user, named "<own
        // name>, <recipient name>", and the callback adds both members. For an existing group, the
        // contact is added directly with a null callback.
        if (recipient.getRecipientType() == IMRecipientType.MESSAGE_USER) {
            IMGroup imGroup = new IMGroup();
            imGroup.setOwnerId(UserSettings.getInstance().getSessionUser().getId());
            imGroup.setName(UserSettings.getInstance().getSessionUser().getDisplayName() + ", " + recipient.getDisplayName());
            imGroup.setPrivate(true);

            RemoteDataProvider.getInstance().getInstantMessageDataProvider()
                    .createGroup(imGroup, new CreateIMGroupAsyncCallback(imGroup, contactId));
        } else {
            RemoteDataProvider.getInstance().getInstantMessageDataProvider().addUser(recipient.getId(), contactId, null);
        }
    }

    public void removeUserFromGroup(String contactId) {
        Logger.info(getClass(), "Accept");
        // Acts only for group recipients; other types do nothing.
        if (recipient.getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
            RemoteDataProvider.getInstance().getInstantMessageDataProvider()
                    .removeUser(recipient.getId(), contactId);
        }
    }


    public ConferenceId getConferenceId() {
        return conferenceId;
    }

    public boolean hasConference() {
        return this.conferenceId != null;
    }

    public void createConference(final boolean video) {
        // Allocation must finish first, because createConference uses the conferenceId that the
        // success handler sets. A CSTA error shows its message and closes the screen; other
        // failures only show a toast.
        RemoteDataProvider.getInstance().getConferenceDataProvider().allocConference(recipient.getId(), new AsyncCallback<AllocConferenceResponsePacket>() {
            @Override
            public void onSuccess(final AllocConferenceResponsePacket allocConferenceResponsePacket) {
                setConferenceId(allocConferenceResponsePacket.toConference());
                RemoteDataProvider.getInstance().getConferenceDataProvider().createConference(conferenceId, video);
            }

            @Override
            public void onFailure(final CSTAErrorEventPacket result) {
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppContext.getAppContext(), result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        view.finish();
                    }
                });
            }

            @Override
            public void onFailure(final Throwable caught) {
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppContext.getAppContext(), caught.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    public void deleteConference() {
        if (conferenceId != null) {
            // Does nothing unless a conference id is known.
            RemoteDataProvider.getInstance().getConferenceDataProvider().deleteConference(conferenceId);
        }
    }

    public void joinConference() {
        if (conferenceId != null) {
            // Joins with the session user's extension number, and only when a conference id is
            // known.
            RemoteDataProvider.getInstance().getConferenceDataProvider().joinConference(conferenceId,
                    UserSettings.getInstance().getSessionUser().getExtensionNumber());
        }
    }

    public int getContactGroupsCount() {
        // Returns the stored member count for group recipients and 0 for every other type.
        if (recipient instanceof IMGroup) {
            IMGroup imGroup = (IMGroup) recipient;
            return (int) contactGroupDao.getCountContactGroups(imGroup);
        }
        return 0;
    }

    /**
     * Completes the conversion of a one-to-one chat into a group. The callback stores the group
     * and announces IM_GROUP_CREATED, then adds the former chat partner and the chosen contact.
     * After that it switches the controller to the group. The partner's id is read from
     * recipientContact before that field is set to null, so the addUser calls must stay ahead of
     * the reset. recipientContact must be non-null when onSuccess runs.
     */
    public class CreateIMGroupAsyncCallback implements AsyncCallback<AddIMGroupResponsePacket> {
        private IMGroup imGroup;
        private String contactId;

        public CreateIMGroupAsyncCallback(IMGroup imGroup, String contactId) {
            this.imGroup = imGroup;
            this.contactId = contactId;
        }

        @Override
        public void onSuccess(AddIMGroupResponsePacket result) {
            imGroup.setId(result.getGroupId());
            LocalDataProvider.getInstance().getImGroupDao().create(imGroup);

            AppContext.getObservable().notifyControllers(ControllerObservable.Message.IM_GROUP_CREATED, imGroup);

            RemoteDataProvider.getInstance().getInstantMessageDataProvider()
                    .addUser(result.getGroupId(), recipientContact.getId(), new AddUserIMGroupAsyncCallbackImpl(result.getGroupId()));
            RemoteDataProvider.getInstance().getInstantMessageDataProvider()
                    .addUser(result.getGroupId(), contactId, new AddUserIMGroupAsyncCallbackImpl(result.getGroupId()));

            recipient = imGroup;
            recipientContact = null;

            view.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The header and controls are refreshed only after recipient is the new group,
                    // so initHeaderStatusBar sees a group and shows the participants.
                    initHeaderStatusBar();
                    view.modifyControls();
                    Toast.makeText(AppContext.getAppContext(), R.string.im_group_created, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onFailure(final CSTAErrorEventPacket result) {
            view.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A CSTA error while creating the group closes the screen after showing the
                    // message.
                    Toast.makeText(AppContext.getAppContext(), result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    view.finish();
                }
            });
        }

        @Override
        public void onFailure(final Throwable caught) {
            view.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContext.getAppContext(), caught.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Builds the stored outgoing record for a sent message. Its recipient field shadows the
     * controller's recipient, so the record describes the target that send received.
     */
    private class SendMessageAsyncCallBack implements AsyncCallback<SendIM> {
        Recipient recipient;

        public SendMessageAsyncCallBack(Recipient recipient) {
            this.recipient = recipient;
        }

        @Override
        public void onSuccess(SendIM sendIM) {
            MessageEvent event = new MessageEvent();
            MessageEventDao messageEventDao = LocalDataProvider.getInstance().getMessageEventDao();
            event.setCreationDate(new Date());
            event.setEventType(EventType.OUTGOING_MESSAGE_EVENT);
            event.setFromContactName(UserSettings.getInstance().getSessionUser().getDisplayName());
            event.setToContactName(recipient.getDisplayName());
            event.setRecipientType(recipient.getRecipientType());

            event.setFromContactId(UserSettings.getInstance().getSessionUser().getId());
            event.setToContactId(sendIM.getToContactId());
            Logger.info(getClass(), "MSGS1:" + recipient.getId());
            // For SMS with a known contact, the destination becomes the contact's id instead of
            // the number taken from sendIM.
            if (recipientContact != null && recipient.getRecipientType() == IMRecipientType.MESSAGE_SMS) {
                Logger.info(getClass(), "MSGS2:" + recipientContact.getId());
                event.setToContactId(recipientContact.getId());
            }
            event.setText(sendIM.getText());
            event.setMessageId(sendIM.getMessageId());
            if (recipient.getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
                // The group id is set only for group sends; MESSAGE_RECEIVED and CHAT_MESSAGE_ACK
                // match group messages by this id.
                event.setGroupId(recipient.getId());
            }

            // Stored first and then appended to the list, without a notifyDataSetChanged call
            // here.
            messageEventDao.create(event);
            if (view.chatListAdapter != null) {
                view.chatListAdapter.add(event);
            }
        }

        @Override
        public void onFailure(CSTAErrorEventPacket result) {

        }

        @Override
        public void onFailure(Throwable caught) {

        }
    }

    /**
     * The group id is taken from the current recipient, so the recipient must be set before this
     * call.
     */
    private void setConferenceId(Conference conference) {
        this.conferenceId = new ConferenceId();
        this.conferenceId.setConferenceId(conference.getConferenceId());
        this.conferenceId.setGroupId(recipient.getId());
    }

    private void updatePresence(ContactMX contact) {
        // The stored contact's presence and note are updated only when one is set; the header is
        // updated in every case.
        if (this.recipientContact != null) {
            this.recipientContact.setStatusPresence(contact.getStatusPresence());
            this.recipientContact.setStatusNote(contact.getStatusNote());
        }
        view.setPresence(contact);
    }

    public void initHeaderStatusBar() {
        // Returns for the placeholder id "-1" and for non-group recipients, which leaves the
        // participant chips hidden.
        if (recipient.getId() == "-1" || recipient.getRecipientType() != IMRecipientType.MESSAGE_GROUP) {
            return;
        }
        view.chatParticipants.setVisibility(View.VISIBLE);
    }

    /**
     * Runs once per second on the Timer thread. While a phone line session exists for the
     * participant, each tick posts the elapsed call time. Otherwise, for groups, it looks up the
     * stored conference. With a CSTA connection, it either offers a join or, if the conference is
     * gone, restores the group's presence. Database lookups happen on the timer thread, and view
     * changes are posted to the UI thread.
     */
    private class ConferenceTimerTask extends TimerTask {
        private TextView conferenceDuration;
        private ConferenceParticipant conferenceParticipant;

        /**
         * Keeps startJoinConference to a single call per task instance; a new task, created after
         * a stop and start, begins with it false again.
         */
        private boolean joinConferencePanelHasBeenTriggeredCrutch;

        public ConferenceTimerTask(View view, ConferenceParticipant conferenceParticipant) {
            this.joinConferencePanelHasBeenTriggeredCrutch = false;

            // The duration label is looked up once, in the layout that was passed in.
            conferenceDuration = view.findViewById(R.id.action_bar_conference_duration);
            this.conferenceParticipant = conferenceParticipant;
        }

        @Override
        public void run() {
            final PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLineConference(conferenceParticipant);
            if (phoneLineSession != null) {
                final CallInfo callInfo = phoneLineSession.getCallInfo();
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(getClass(), "PPPP duration: " + callInfo.getTimeElapsed());
                        conferenceDuration.setText(callInfo.getTimeElapsed());
                    }
                });
                // Counts only ticks that found a phone line session.
                secondsCounter++;
            } else if (recipient.getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
                IMGroup imGroup = (IMGroup) recipient;
                if (imGroup.getConference() != null) {
                    final Conference conf = conferenceDao.findById(imGroup.getConference().getId());
                    view.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!RemoteDataProvider.getInstance().getCommunicationManager().hasCstaConnection()) {
                                return;
                            }

                            if (conf != null) {
                                // Once the join has been offered, later ticks leave the panel
                                // alone while the conference still exists.
                                if (!joinConferencePanelHasBeenTriggeredCrutch) {
                                    view.startJoinConference(conf);
                                    joinConferencePanelHasBeenTriggeredCrutch = true;
                                }
                            } else {
                                view.setPresence(recipient);
                            }
                        }
                    });
                } else {
                    view.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setPresence(recipient);
                        }
                    });
                }
            }
        }
    }

    private void startConferenceTimer(View conferenceLayout, ConferenceParticipant conferenceParticipant) {
        // A second call while the timer runs is ignored, including its layout and participant
        // arguments.
        if (conferenceTimer == null) {
            conferenceTimer = new Timer();

            int delay = 0;   // start immediately
            int period = 1000;   // repeat every second
            conferenceTimer.schedule(new ConferenceTimerTask(conferenceLayout, conferenceParticipant), delay, period);
        }
    }

    public void stopConferenceTimer() {
        if (conferenceTimer != null) {
            // cancel stops further runs and purge drops the cancelled task. Nulling the field lets
            // startConferenceTimer create a new timer.
            conferenceTimer.cancel();
            conferenceTimer.purge();

            conferenceTimer = null;
        }
    }

    public void messageTyping(boolean typing) {
    }
}
