/*
 * Keeps one conference members list in step with live participant and contact events, and turns
 * list item actions into conference commands. The membersType chosen at construction sets the
 * list's role: an ACTIVE list gains participants as they join and loses them when they leave,
 * while any other type does the reverse. Events arrive through update, which copies presence data
 * from the local contact store onto participants and then changes the adapter on the UI thread.
 * The adapter is known only after setAdapterActionListener has been called, and events before that
 * make no change to the list.
 */
package com.evbelia.mobiledroid.controller.messenger;

import android.content.Intent;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.adapters.ActionListenerAdapter;
import com.evbelia.mobiledroid.data.adapters.ConferenceMembersAdapter;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.ConferenceDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.loaders.ConferenceMembersLoader;
import com.evbelia.mobiledroid.model.TimeGroupPeriod;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.messenger.messenger.MessengerActivity;
import com.evbelia.mobiledroid.view.fragments.MembersListFragment;

import java.util.Observable;

/**
 * Members List Controller.
 */
public class MembersListController extends Controller {

    /**
     * Set by setAdapterActionListener; until then update skips all adapter work.
     */
    private ConferenceMembersAdapter conferenceMembersAdapter;

    private ConferenceId conferenceId;
    private MembersListFragment view;
    /**
     * ACTIVE versus any other value decides which way participant events move list entries.
     */
    private ConferenceMembersLoader.MembersType membersType;

    private ContactMXDao contactMXDao;
    private ConferenceDataProvider conferenceDataProvider;

    public MembersListController(MembersListFragment view, ConferenceId conferenceId, ConferenceMembersLoader.MembersType membersType) {
        this.view = view;
        this.conferenceId = conferenceId;
        this.membersType = membersType;
        this.contactMXDao = LocalDataProvider.getInstance().getContactMXDao();
        this.conferenceDataProvider = RemoteDataProvider.getInstance().getConferenceDataProvider();

        AppContext.getObservable().addObserver(this);
    }

    /**
     * Copies presence status and status note from the local contact with the same id onto the
     * participant; a participant with no stored contact keeps its values.
     */
    private void completeContactInfo(ConferenceParticipant participant) {
        ContactMX contact = LocalDataProvider.getInstance().getContactMXDao().findById(participant.getContactId());
        if (contact == null) {
            return;
        }
        participant.setStatusPresence(contact.getStatusPresence());
        participant.setStatusNote(contact.getStatusNote());
    }

    @Override
    public void update(Observable observable, Object data) {
        ControllerObservable.Message message = (ControllerObservable.Message) data;
        switch (message) {
            case CONFERENCE_PARTICIPANT_ADDED:
                final ConferenceParticipant participantAdded = (ConferenceParticipant) message.getParameter();
                // Enriched before posting so the list row shows the contact's current presence.
                completeContactInfo(participantAdded);

                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (conferenceMembersAdapter == null) {
                            return;
                        }
                        // A joining participant is added once to an ACTIVE list and taken off any
                        // other list.
                        if (membersType == ConferenceMembersLoader.MembersType.ACTIVE) {
                            conferenceMembersAdapter.addUniqueAndNotify(participantAdded);
                        } else {
                            conferenceMembersAdapter.remove(participantAdded);
                        }
                    }
                });
                break;

            case CONFERENCE_PARTICIPANT_REMOVED:
                final ConferenceParticipant participantRemoved = (ConferenceParticipant) message.getParameter();
                completeContactInfo(participantRemoved);
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (conferenceMembersAdapter == null) {
                            return;
                        }
                        if (membersType == ConferenceMembersLoader.MembersType.ACTIVE) {
                            conferenceMembersAdapter.remove(participantRemoved);
                        } else {
                            // A participant who left goes into the non-ACTIVE list through plain
                            // add, not the unique variant, followed by an explicit
                            // notifyDataSetChanged.
                            conferenceMembersAdapter.add(participantRemoved);
                            conferenceMembersAdapter.notifyDataSetChanged();
                        }
                    }
                });
                break;

            case CONTACT_MX_CHANGED:
                // Here the adapter is checked before posting, whereas the other cases check inside
                // the runnable.
                if (conferenceMembersAdapter != null) {
                    final ContactMX contactMX = (ContactMX) message.getParameter();
                    view.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            conferenceMembersAdapter.modifyContactPresence(contactMX);
                        }
                    });
                }
                break;

            case CONFERENCE_PARTICIPANT_UPDATE:
                // The participant itself is not used; the whole list is redrawn.
                final ConferenceParticipant participantUpdated = (ConferenceParticipant) message.getParameter();

                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (conferenceMembersAdapter == null) {
                            return;
                        }
                        conferenceMembersAdapter.notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    public void setAdapterActionListener(ActionListenerAdapter actionListenerAdapter) {
        // The listener must be a ConferenceMembersAdapter or this cast throws; it also becomes the
        // adapter that update changes.
        conferenceMembersAdapter = (ConferenceMembersAdapter) actionListenerAdapter;
        actionListenerAdapter.setOnActionItemClickListener(new ActionListenerAdapter.OnActionItemClickListener<ConferenceParticipant>() {
            @Override
            public void onItemClick(int actionId, ConferenceParticipant participant) {
                switch (actionId) {
                    case R.id.item_conference_members_join:
                        // Join dials the contact's business phone, and nothing is sent if the
                        // contact is not in the local store.
                        ContactMX contactMX = contactMXDao.findById(participant.getContactId());
                        if (contactMX != null) {
                            RemoteDataProvider.getInstance().getConferenceDataProvider().joinConference(conferenceId, contactMX.getBusinessPhone());
                        }
                        break;

                    case R.id.item_conference_members_mute:
                        // Mute is flipped on the participant before it is sent, so the request
                        // carries the new state.
                        participant.setMute(!participant.isMute());
                        RemoteDataProvider.getInstance().getConferenceDataProvider().muteConferenceParticipant(participant, conferenceId.getGroupId(), false);
                        break;

                    case R.id.item_conference_members_hang_up:
                        // Hang-up sends the participant together with the conference's group id.
                        RemoteDataProvider.getInstance().getConferenceDataProvider().cancelParticipant(participant, conferenceId.getGroupId());
                        break;

                    case R.id.item_conference_members_chat:
                        // The chat setting picks the screen: OLD opens MessengerActivity with the
                        // recipient id, MESSAGE_USER type and ALL time period as extras, and any
                        // other value starts ChatActivity.
                        if (UserSettings.getInstance().chatGeneration == UserSettings.ChatGeneration.OLD) {
                            Intent intent = new Intent(AppContext.getAppContext(), MessengerActivity.class);
                            intent.putExtra("recipientId", participant.getContactId());
                            intent.putExtra("recipientType", IMRecipientType.MESSAGE_USER);
                            intent.putExtra("TIME_GROUP_PERIOD", TimeGroupPeriod.ALL);
                            view.startActivity(intent);
                        } else {
                            ChatActivity.start(view.getContext(), participant.getContactId(), IMRecipientType.MESSAGE_USER);
                        }
                        break;
                }
            }
        });
    }

    public ConferenceMembersLoader.MembersType getMembersType() {
        return membersType;
    }
}
