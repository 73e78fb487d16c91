/*
 * Drives the recent-activity list fragment: it reacts to app-wide notifications by changing the
 * fragment's event list on its UI thread, opens the chat screen for a call or message entry,
 * builds and handles the per-entry context menu, starts group conferences, deletes timelines, and
 * opens or downloads faxes. The constructor takes remote providers, local DAOs and the media
 * service from singletons and registers itself on AppContext's observable, so update receives
 * ControllerObservable.Message values from then on. Menu actions reuse showMessenger,
 * createConference, deleteEvent and openFax. Fax downloads report back through an inner broadcast
 * receiver, which unbinds the download service on error or finish.
 */
package com.evbelia.mobiledroid.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evbelia.janus.model.Callee;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.AllocConferenceResponsePacket;
import com.evbelia.mobiledroid.controller.calls.CallController;
import com.evbelia.mobiledroid.controller.fax.FaxController;
import com.evbelia.mobiledroid.data.adapters.EventListAdapter;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.FaxDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.ContactDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.TransferCallAsyncCallbackImpl;
import com.evbelia.mobiledroid.data.services.FaxReceiverService;
import com.evbelia.mobiledroid.data.services.MediaService;
import com.evbelia.mobiledroid.data.services.system.SystemServiceWrapper;
import com.evbelia.mobiledroid.model.ContextMenu;
import com.evbelia.mobiledroid.model.Menu;
import com.evbelia.mobiledroid.model.TimeGroupPeriod;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.event.CallEvent;
import com.evbelia.mobiledroid.model.event.CallEventType;
import com.evbelia.mobiledroid.model.event.Event;
import com.evbelia.mobiledroid.model.event.EventType;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.model.instantmessage.Recipient;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivity;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.messenger.messenger.MessengerActivity;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.material.widgets.ContextMenuDialog;
import com.evbelia.mobiledroid.view.fragments.RecentListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ActivityStreamController extends FaxController {

    /**
     * The owning fragment; its fields streamFilter, eventsListView and loadingActivitiesStatus are
     * read and changed directly throughout this class.
     */
    private RecentListFragment view;

    private ContactDataProvider contactDataProvider;
    private PhoneCallDataProvider phoneCallDataProvider;

    private IMGroupDao imGroupDao;
    private FaxDao faxDao;
    private ContactMXDao contactMXDao;

    private MediaService mediaService;

    /**
     * The fragment's activity goes to the superclass constructor. Registering on the shared
     * observable means every later notification reaches update, including ones that arrive after
     * the fragment has left the screen, which is why update checks the fragment's state first.
     */
    public ActivityStreamController(RecentListFragment view) {
        super(view.getActivity());
        this.view = view;
        this.phoneCallDataProvider = RemoteDataProvider.getInstance().getPhoneCallDataProvider();
        this.contactDataProvider = RemoteDataProvider.getInstance().getContactDataProvider();
        this.contactMXDao = LocalDataProvider.getInstance().getContactMXDao();
        this.faxDao = LocalDataProvider.getInstance().getFaxDao();
        this.imGroupDao = LocalDataProvider.getInstance().getImGroupDao();
        // The service is looked up by a string key and cast, so anything other than a MediaService
        // registered under that key fails here with ClassCastException.
        this.mediaService = (MediaService) SystemServiceWrapper.getService("com.evbelia.MediaService");
        AppContext.getObservable().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Any argument that is not a ControllerObservable.Message throws ClassCastException at
        // this cast.
        ControllerObservable.Message answer = (ControllerObservable.Message) arg;
        // Every branch below touches the fragment's views or loader, so notifications are dropped
        // once the fragment is detached or not added.
        if (view == null || view.isDetached() || !view.isAdded()) {
            return;
        }
        switch (answer) {
            case LOAD_ADDRESS_BOOK:
                try {
                    // The loader id is the filter spinner position plus one, so position 0
                    // restarts loader 1, and the fragment serves as the loader callbacks. An
                    // IllegalStateException from the loader manager is logged and swallowed rather
                    // than propagated to the notifier.
                    view.runOnUiThread(() -> view.getLoaderManager().restartLoader(
                            view.streamFilter.getSelectedItemPosition() + 1, null, view));
                } catch (IllegalStateException e) {
                    Logger.warning(getClass(), "Loader process created:" + e.getMessage());
                }
                break;
            case UPDATE_ACTIVITY_STREAM:
                view.runOnUiThread(() -> view.loadMessagesStream());
                break;
            case MESSAGE_SEND:
            case MESSAGE_RECEIVED:
                // The payload is read on the notifying thread and captured for the UI lambda, then
                // wrapped in a one-element list because appendEvents takes a list.
                final MessageEvent parameter = (MessageEvent) answer.getParameter();
                view.runOnUiThread(() -> {
                    view.loadingActivitiesStatus.setVisibility(View.GONE);
                    final ArrayList<Event> list = new ArrayList<>();
                    list.add(parameter);
                    view.eventsListView.appendEvents(list, true);

                });
                break;
            case CALL_LOG_INFO:
                // The payload is an unchecked raw list. A null payload is ignored, so the loading
                // indicator stays as it is.
                List callLogEvents = (List) answer.getParameter();
                if (callLogEvents != null) {
                    view.runOnUiThread(() -> {
                        view.loadingActivitiesStatus.setVisibility(View.GONE);
                        view.eventsListView.appendEvents(callLogEvents, true);
                    });
                }
                break;
            // These messages change only how existing rows render, so the adapter is refreshed
            // without reloading any data.
            case CONTACT_INFO:
            case CONTACT_MX_CHANGED:
            case IM_GROUP_UPDATED:
            case IM_GROUP_CREATED:
                view.runOnUiThread(() -> view.eventsListView.notifyDataSetChanged());
                break;
            case IM_GROUP_REMOVED:
                final String removedGroupId = (String) answer.getParameter();
                view.runOnUiThread(() -> view.eventsListView.removeGroupMessages(removedGroupId));
                break;
            // Clears the unread counter of every message event whose sender id matches the
            // recipient. With a null recipient, only events whose sender id is "-1" are cleared,
            // and events without a sender id are always skipped. The counters are changed on the
            // notifying thread; only the refresh is posted to the UI thread.
            case INCOMING_MESSAGE_READ:
                final Recipient recipient = (Recipient) answer.getParameter();
                final List<Event> messages = view.eventsListView.getAllEvents();
                for (Event event : messages) {
                    if (event instanceof MessageEvent) {
                        final MessageEvent messageEvent = (MessageEvent) event;
                        if (messageEvent.getFromContactId() == null) {
                            continue;
                        }
                        if (recipient != null) {
                            if (messageEvent.getFromContactId().equals(recipient.getId())) {
                                event.countInGroup = 0;
                            }
                        } else {
                            if (messageEvent.getFromContactId().equals("-1")) {
                                event.countInGroup = 0;
                            }
                        }
                    }
                }
                view.runOnUiThread(() -> view.eventsListView.notifyDataSetChanged());
                break;

        }
    }

    /**
     * Builds a chat intent for the event, choosing MessengerActivity or ChatActivity by the chat
     * generation setting. Call events are launched through ChatActivity.start with that intent.
     * Message events are launched through the fragment's activity, and only when their recipient
     * type is non-null. Other event types start nothing.
     */
    public void showMessenger(Event event) {
        ContactMXDao dbContact = LocalDataProvider
                .getInstance()
                .getContactMXDao();

        boolean isOldMessenger = UserSettings.getInstance().chatGeneration == UserSettings.ChatGeneration.OLD;
        Class activityClass =  isOldMessenger ? MessengerActivity.class : ChatActivity.class;
        Intent intent = new Intent(AppContext.getAppContext(), activityClass);
        intent.putExtra("TIME_GROUP_PERIOD", TimeGroupPeriod.ALL);

        if (event instanceof CallEvent) {
            CallEvent callEvent = (CallEvent) event;
            boolean fromConference = callEvent.isFromConference();
            ContactMX contactMX = null;
            // A conference call targets its IM group. Any other call looks for a contact first by
            // the call's extension and then by display name, and adds extras only when one is
            // found.
            if (fromConference) {
                intent.putExtra("recipientId", event.getGroupId());
                intent.putExtra("recipientType", IMRecipientType.MESSAGE_GROUP);
            } else {
                contactMX = dbContact.findByPhone(callEvent.getExtension());
                if (contactMX == null) {
                    contactMX = dbContact.findByDisplayName(event.getFromContactName());
                }
                if (contactMX != null) {
                    intent.putExtra("recipientId", contactMX.getId());
                    intent.putExtra("recipientType", IMRecipientType.MESSAGE_USER);
                }
            }
            // A conference call opens the chat only when it has a non-empty group id. A
            // non-conference call opens it only when a contact was found
            // by phone or by display name. Otherwise nothing is started.
            if (!((contactMX == null) && (fromConference && StringUtils.isEmpty(event.getGroupId())))) {
                if (!(contactMX == null) || fromConference) {
                    ChatActivity.start(view.getActivity(),intent);
                }
            }
        } else if (event instanceof MessageEvent) {
            // The sender name is always added. The recipientId and recipientType extras set below
            // can be overwritten by later putExtra calls with the same keys.
            final MessageEvent messageEvent = (MessageEvent) event;
            intent.putExtra("recipientName", messageEvent.getFromContactName());
            if (messageEvent.getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
                intent.putExtra("recipientId", messageEvent.getGroupId());
                intent.putExtra("recipientType", IMRecipientType.MESSAGE_GROUP);
            } else {
                // A non-empty recipient id other than "-1" keeps the event's own type. A null,
                // empty or "-1" id is sent as MESSAGE_SYSTEM with that same id. For example,
                // recipient id "-1" with type MESSAGE_USER ends up as MESSAGE_SYSTEM.
                if ((messageEvent.getRecipientId() != null && !messageEvent.getRecipientId().isEmpty())
                    && !messageEvent.getRecipientId().equals("-1")) {
                    intent.putExtra("recipientId", messageEvent.getRecipientId());
                    intent.putExtra("recipientType", messageEvent.getRecipientType());
                } else{
                    intent.putExtra("recipientId", messageEvent.getRecipientId());
                    intent.putExtra("recipientType", IMRecipientType.MESSAGE_SYSTEM);
                }

                // SMS and external web entries override the extras set above. SMS switches to a
                // user chat only when a local contact matches the recipient id, and external web
                // uses the room id instead of the recipient id.
                if (messageEvent.getRecipientType() == IMRecipientType.MESSAGE_SMS) {
                    ContactMX smsContact = dbContact.findById(messageEvent.getRecipientId());
                    if (smsContact != null) {
                        intent.putExtra("recipientId", smsContact.getId());
                        intent.putExtra("recipientType", IMRecipientType.MESSAGE_USER);
                    }
                } else if (messageEvent.getRecipientType() == IMRecipientType.MESSAGE_EXTERNAL_WEB) {
                    intent.putExtra("recipientId", messageEvent.getRoomId());
                    intent.putExtra("recipientType", IMRecipientType.MESSAGE_EXTERNAL_WEB);
                }
            }
            Logger.info(getClass(), "Open messenger type: " + messageEvent.getRecipientType());
            Logger.info(getClass(), "Open messenger id: " + messageEvent.getRecipientId());
            // This check runs after the extras are built. A null type shows a toast and starts
            // nothing.
            if (messageEvent.getRecipientType() == null) {
                Toast.makeText(view.getContext(), "Unsupported message type", Toast.LENGTH_SHORT).show();
                return;
            }
            view.getActivity().startActivity(intent);
        }
    }

    /**
     * Works out a title and a matching contact, creates the dialog with its click handler, adds
     * items by event kind and contact, then always adds Delete and shows it. One exception: a
     * conference call whose IM group no longer exists hides the dialog and returns before it is
     * ever shown.
     */
    public void showContextMenu(final Event eventItem) {
        ContactMX contactMX = null;
        String title = "";
        // Title rules: a system message uses a fixed string. A call with no matching contact uses
        // the caller name for outgoing calls and the callee name otherwise. An empty title falls
        // back to the service name or "". A call with a contact keeps an empty title here, so it
        // takes the service name until the contact's display name replaces it further down.
        if (eventItem.getEventType() == EventType.SYSTEM_MESSAGE_EVENT) {
            title = view.getString(R.string.event_system_message);
        } else if (eventItem instanceof CallEvent) {
            CallEvent callEvent = (CallEvent) eventItem;
            // External calls skip the contact lookup, so contactMX stays null for them.
            if (!callEvent.isFromExternal()) {
                contactMX = contactMXDao.findByPhone(callEvent.getExtension());
                if (contactMX == null) {
                    contactMX = contactMXDao.findByDisplayName(eventItem.getFromContactName());
                }
            }
            if (contactMX == null) {
                title = eventItem.getEventType() == EventType.OUTGOING_CALL_EVENT ? eventItem.getFromContactName() : eventItem.getToContactName();
            }
            if (StringUtils.isEmpty(title)) {
                title = callEvent.getServiceName() != null ? callEvent.getServiceName() : "";
            }
        } else if (eventItem instanceof MessageEvent) {
            MessageEvent messageEvent = (MessageEvent) eventItem;
            // Group messages take their title from the stored IM group, or "" if it is missing.
            // Other messages look up the sender as a contact and leave the title empty.
            if (messageEvent.getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
                IMGroup group = imGroupDao.findById(eventItem.getGroupId());
                title = group != null ? group.getDisplayName() : "";
            } else {
                contactMX = contactMXDao.findById(messageEvent.getFromContactId());
            }
        }

        // Called with contactMX as found so far, which may be null.
        boolean isVideo = AppContext.getInstance().contactVideoCallEnabled(contactMX);

        // The click handler captures the contact as it is at this point. Later assignments to
        // contactMX change the title and which items are added, but not what the handlers act on.
        final ContactMX finalContactMX = contactMX;
        ContextMenuDialog contextMenuDialog = new ContextMenuDialog(view.getActivity(), title, isVideo) {
            @Override
            public void onItemClicked(ContextMenu item) {
                Callee callee;
                switch (item.getMenu()) {
                    // The mobile, video and home branches dereference finalContactMX without a
                    // null check. The mobile and home items are added only in the block where
                    // contactMX is non-null. The callee returned by getCallee has its extension
                    // overwritten before the call is placed.
                    case MENU_CALL_MOBILE:
                        callee = finalContactMX.getCallee();
                        callee.setExtension(finalContactMX.getCellPhone());
                        mediaService.makeCall(callee);
                        break;
                    case MENU_CALL_VIDEO:
                        callee = finalContactMX.getCallee();
                        mediaService.makeVideo(callee);
                        break;
                    case MENU_CALL_HOME:
                        callee = finalContactMX.getCallee();
                        callee.setExtension(finalContactMX.getHomePhone());
                        mediaService.makeCall(callee);
                        break;
                    // With a contact, its own callee is called. Without one, only call events get
                    // a callee built from the dialog's getTitle() and the call's extension.
                    // Message events without a contact place no call.
                    case MENU_CALL:
                    case MENU_CALL_BUSINESS:
                        if (finalContactMX != null) {
                            mediaService.makeCall(finalContactMX.getCallee());
                        } else{
                            if(eventItem instanceof CallEvent){
                                callee = new Callee();
                                callee.setContactName(getTitle());
                                callee.setExtension(((CallEvent)eventItem).getExtension());
                                mediaService.makeCall(callee);
                            }
                        }
                        break;
                    // Nothing happens without a current view line. The target is the contact's
                    // business phone, otherwise the call's extension, otherwise an empty string,
                    // and the result goes to TransferCallAsyncCallbackImpl.
                    case MENU_CALL_TRANSFER:
                        if (CallController.currentViewLine != null) {
                            String phoneNumber = "";
                            if (finalContactMX != null) {
                                phoneNumber = finalContactMX.getBusinessPhone();
                            } else {
                                if (eventItem instanceof CallEvent) {
                                    phoneNumber = ((CallEvent) eventItem).getExtension();
                                }
                            }
                            phoneCallDataProvider.transferCall(
                                    CallController.currentViewLine,
                                    phoneNumber,
                                    new TransferCallAsyncCallbackImpl(view.getActivity()));
                        }
                        break;
                    case MENU_CHAT:
                        showMessenger(eventItem);
                        break;
                    // Toggles buddy membership using the contact's current isBuddy flag, with no
                    // callback.
                    case MENU_BUDDY:
                        if (finalContactMX.isBuddy()) {
                            contactDataProvider.removeContactFromBuddyList(finalContactMX.getId(), null);
                        } else {
                            contactDataProvider.addContactToBuddyList(finalContactMX.getId(), null);
                        }
                        break;
                    case MENU_CONTACT_INFO:
                        if (view.getContext() != null && finalContactMX != null) {
                            ProfileActivity.Companion.start(view.getContext(), finalContactMX);
                        }
                        break;
                    // Both fax items cast to CallEvent; they are added only in the fax branch for
                    // non-conference call events.
                    case MENU_FAX_DOWNLOAD:
                    case MENU_FAX_OPEN:
                        openFax((CallEvent) eventItem);
                        break;
                    // The old chat generation starts MessengerActivity from the application
                    // context, which requires FLAG_ACTIVITY_NEW_TASK because that context is not
                    // an activity.
                    case MENU_IM_GROUP_MESSENGER:
                        if (UserSettings.getInstance().chatGeneration == UserSettings.ChatGeneration.OLD) {
                            Intent intent = new Intent(AppContext.getAppContext(), MessengerActivity.class);
                            intent.putExtra("recipientId", eventItem.getGroupId());
                            intent.putExtra("recipientType", IMRecipientType.MESSAGE_GROUP);
                            intent.putExtra("TIME_GROUP_PERIOD", TimeGroupPeriod.ALL);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppContext.getAppContext().startActivity(intent);
                        } else{
                            ChatActivity.start(eventItem.getGroupId(), IMRecipientType.MESSAGE_GROUP);
                        }
                        break;
                    // Both group items allocate a conference for the group; they differ only in
                    // the auto flag passed to createConference.
                    case MENU_IM_GROUP_CALL:
                        createConference(eventItem.getGroupId(), true);
                        break;
                    case MENU_IM_GROUP_START_CONFERENCE:
                        createConference(eventItem.getGroupId(), false);
                        break;
                    case MENU_DELETE:
                        deleteEvent(eventItem);
                        break;
                    // Calls a fixed conference extension, using the localized conference server
                    // name as the display name.
                    case MENU_CALL_CONFERENCE:
                        callee = new Callee();
                        callee.setContactName(getContext().getString(R.string.conference_server));
                        callee.setExtension("mx.conference");
                        mediaService.makeCall(callee);
                        break;
                }
            }
        };

        // transfer is offered only while a call line is active
        if (CallController.currentViewLine != null && PhoneLineManager.getInstance().getPhoneLine(CallController.currentViewLine) != null) {
            if (eventItem instanceof CallEvent) {
                contextMenuDialog.addContextMenu(view.getString(R.string
                        .context_menu_transfer), FontIcons.IC_PHONE_FORWARDED, Menu.MENU_CALL_TRANSFER);
            }
        }

        // Call events get one of three item sets. A call with a conference object gets the group
        // messenger. A conference call without a group id gets the conference server call. A
        // conference call with a group id gets group call and start-conference items, provided the
        // group still exists.
        boolean isCallEventType = eventItem instanceof CallEvent;
        if (isCallEventType) {

            CallEvent event = (CallEvent) eventItem;
            if (event.getConference() != null) {
                contextMenuDialog.setTitle(event.getServiceName());
                contextMenuDialog.addContextMenu(view.getString(R.string
                        .context_menu_im_group_messenger), FontIcons.IC_MESSAGE, Menu.MENU_IM_GROUP_MESSENGER);
            } else if (event.isFromConference()) {
                if (StringUtils.isEmpty(eventItem.getGroupId())) {
                    contextMenuDialog.setTitle(eventItem.getFromContactName());
                    contextMenuDialog.addContextMenu(view.getString(R.string
                            .context_menu_call_conference), FontIcons.IC_RECORD_VOICE_OVER, Menu.MENU_CALL_CONFERENCE);
                } else {
                    IMGroup group = imGroupDao.findById(eventItem.getGroupId());
                    if (group == null) {
                        // When the group is missing, the dialog is hidden and the method returns,
                        // so Delete is not added and show is never called.
                        contextMenuDialog.hide();
                        Toast.makeText(view.getContext(), "IM group has been deleted", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        contextMenuDialog.setTitle(event.getServiceName());
                        contextMenuDialog.addContextMenu(view.getString(R.string
                                .context_menu_im_group_call), FontIcons.IC_RECORD_VOICE_OVER, Menu.MENU_IM_GROUP_CALL);
                        contextMenuDialog.addContextMenu(view.getString(R.string
                                .context_menu_im_group_start_conference), FontIcons.IC_RECORD_VOICE_OVER, Menu.MENU_IM_GROUP_START_CONFERENCE);
                    }
                }
            } else if (!(event.isFromConference())) {
                // For internal calls contactMX is replaced by the phone-only lookup, so a contact
                // found earlier only by display name is dropped here. External calls keep the null
                // they already had.
                ContactMX contact = contactMXDao.findByPhone(event.getExtension());
                if (!event.isFromExternal()) {
                    contactMX = contact;
                }

                // A fax record with a non-empty resource path offers Open, one without a path
                // offers Download, and a call with no stored fax record gets neither item.
                if (event.getCallEventType() == CallEventType.CDR_CALL_TYPE_FAX) {
                    Fax fax = faxDao.findBySystemId(event.getSystemId());
                    if (fax != null) {
                        if (!StringUtils.isEmpty(fax.getResourcePath())) {
                            contextMenuDialog.addContextMenu(view.getString(R.string
                                    .context_menu_ext_fax_open), FontIcons.IC_CAMERA, Menu.MENU_FAX_OPEN);
                        } else {
                            contextMenuDialog.addContextMenu(view.getString(R.string
                                    .context_menu_ext_fax_download), FontIcons.IC_FILE_DOWNLOAD, Menu.MENU_FAX_DOWNLOAD);
                        }
                    }
                }
            }
        } else if (eventItem instanceof MessageEvent) {
            MessageEvent messageEvent = (MessageEvent) eventItem;
            // Only user-to-user messages that are not system messages look up the sender as a
            // contact again.
            if (messageEvent.getRecipientType() == IMRecipientType.MESSAGE_USER
                    && eventItem.getEventType() != EventType.SYSTEM_MESSAGE_EVENT) {
                contactMX = contactMXDao.findById(messageEvent.getFromContactId());
            }
        }

        // With a contact, its display name becomes the title and one call item is added for each
        // non-blank phone, followed by Chat and Info. For example, a contact with business phone
        // "100" and blank mobile and home phones gets Call business, Chat, Info and then Delete.
        if (contactMX != null) {
            contextMenuDialog.setTitle(contactMX.getDisplayName());
            if (!StringUtils.isBlank(contactMX.getBusinessPhone())) {
                contextMenuDialog.addContextMenu(view.getString(R.string
                        .context_menu_call_business, contactMX.getBusinessPhone()), FontIcons.IC_CALL, Menu.MENU_CALL_BUSINESS);
            }
            if (!StringUtils.isBlank(contactMX.getCellPhone())) {
                contextMenuDialog.addContextMenu(view.getString(R.string
                        .context_menu_call_mobile, contactMX.getCellPhone()), FontIcons.IC_CALL, Menu.MENU_CALL_MOBILE);
            }
            if (!StringUtils.isBlank(contactMX.getHomePhone())) {
                contextMenuDialog.addContextMenu(view.getString(R.string
                        .context_menu_call_home, contactMX.getHomePhone()), FontIcons.IC_CALL, Menu.MENU_CALL_HOME);
            }
            contextMenuDialog.addContextMenu(view.getString(R.string
                    .context_menu_chat), FontIcons.IC_MESSAGE, Menu.MENU_CHAT);
            contextMenuDialog.addContextMenu(view.getString(R.string
                    .context_menu_info), FontIcons.IC_INFO_OUTLINE, Menu.MENU_CONTACT_INFO);
        } else {
            // Without a contact, a message with a group id still gets Chat, and a non-conference
            // call gets a generic Call item showing its extension.
            if (eventItem instanceof MessageEvent && !StringUtils.isEmpty(eventItem.getGroupId())) {
                contextMenuDialog.setTitle(eventItem.getFromContactName());
                contextMenuDialog.addContextMenu(view.getString(R.string
                        .context_menu_chat), FontIcons.IC_MESSAGE, Menu.MENU_CHAT);
            }

            if (isCallEventType) {
                CallEvent event = (CallEvent) eventItem;
                if (!event.isFromConference()) {
                    String phone = event.getExtension();
                    contextMenuDialog.addContextMenu(view.getString(R.string
                            .context_menu_call, phone), FontIcons.IC_CALL, Menu.MENU_CALL);
                }
            }
        }
        contextMenuDialog.addContextMenu(view.getString(R.string
                .context_menu_delete), FontIcons.IC_DELETE, Menu.MENU_DELETE);
        contextMenuDialog.show();
    }

    /**
     * Two-step conference setup: first allocate a conference for the group, then, on success,
     * create it with the returned conference id paired with the group id and the auto flag. A
     * generic failure is ignored, and a CSTA error shows its message in a toast posted to the UI
     * thread.
     */
    public void createConference(final String groupId, final boolean auto) {
        RemoteDataProvider.getInstance().getConferenceDataProvider()
                .allocConference(groupId, new AsyncCallback<AllocConferenceResponsePacket>() {

                    @Override
                    public void onSuccess(AllocConferenceResponsePacket packet) {
                        ConferenceId conferenceId = new ConferenceId();
                        conferenceId.setGroupId(groupId);
                        conferenceId.setConferenceId(packet.toConference().getConferenceId());

                        RemoteDataProvider.getInstance().getConferenceDataProvider().
                                createConference(conferenceId, auto);
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }

                    @Override
                    public void onFailure(final CSTAErrorEventPacket result) {
                        view.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AppContext.getAppContext(), result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    /**
     * Call events delete every stored call entry with the same extension. Every other event is
     * cast to MessageEvent and deletes either the whole group timeline or the whole user timeline.
     * The entry is then removed from the list adapter and the list is refreshed.
     */
    private void deleteEvent(Event event) {
        if (event instanceof CallEvent) {
            final CallEvent callEvent = (CallEvent) event;
            LocalDataProvider.getInstance().getCallEventDao().removeByExtension(callEvent.getExtension());
        } else {
            final MessageEventDao messageEventDao = LocalDataProvider.getInstance().getMessageEventDao();
            final MessageEvent messageEvent = (MessageEvent) event;
            if (messageEvent.getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
                messageEventDao.removeGroupTimeLine(messageEvent.getGroupId());
            } else {
                messageEventDao.removeUserTimeLine(messageEvent.getRecipientId());
            }
        }
        ((EventListAdapter) view.eventsListView.getAdapter()).remove(event);
        view.eventsListView.notifyDataSetChanged();
    }

    /**
     * Looks up the fax by the call's system id. A stored file opens in the viewer with the fax's
     * media format. Otherwise the download service is bound with a new receiver that reports
     * progress. A missing fax record shows a not-found toast.
     */
    public void openFax(CallEvent event) {
        final Fax fax = faxDao.findBySystemId(event.getSystemId());
        if (fax != null) {
            if (!StringUtils.isEmpty(fax.getResourcePath())) {
                FaxController.openFaxViewer(view.getActivity(), fax, fax.getMediaFormat());
            } else {
                bindFaxDownloadService(fax,false,true,new FaxDownloadBroadcastReceiver());
            }
        } else {
            Toast.makeText(view.getActivity(), R.string.fax_error_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles broadcasts from the fax download service, keyed by the integer EXTRA_EVENT_TYPE
     * extra; a missing key reads as 0. Error and finished events unbind the service, while info
     * messages leave it bound.
     */
    private class FaxDownloadBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (view == null) return;
            Bundle extras = intent.getExtras();
            if (extras == null) return;
            switch (extras.getInt("EXTRA_EVENT_TYPE")) {
                case FaxReceiverService.EVENT_OPEN_FAX_VIEWER:
                    // The viewer opens only while the fragment is added; the fax itself arrives as
                    // a serializable extra. The service is not unbound in this case.
                    if (view != null && view.isAdded()) {
                        Fax fax = (Fax) intent.getSerializableExtra("EXTRA_DATA");
                        FaxController.openFaxViewer(view.getActivity(), fax, fax.getMediaFormat());
                    }
                    break;
                case FaxReceiverService.EVENT_INFO_MESSAGE:
                    String message = (String) intent.getSerializableExtra("EXTRA_DATA");
                    Toast.makeText(AppContext.getAppContext(), message, Toast.LENGTH_SHORT).show();
                    break;
                // An error shows the service's message and then unbinds the download service.
                case FaxReceiverService.EVENT_ERROR_MESSAGE:
                    message = (String) intent.getSerializableExtra("EXTRA_DATA");
                    Toast.makeText(AppContext.getAppContext(), message, Toast.LENGTH_SHORT).show();
                    unbindFaxDownloadService();
                    break;
                case FaxReceiverService.EVENT_DOWNLOAD_FINISHED:
                    unbindFaxDownloadService();
                    break;
            }
        }

    }
}
