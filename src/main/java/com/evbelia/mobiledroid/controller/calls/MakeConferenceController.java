/*
 * Backs the screen that adds participants to a conference call. It loads the conference record
 * once by id, keeps a duration label ticking and follows participant and line changes through
 * app-wide messages. handleAction collects the call ids of existing lines whose number matches a
 * selected contact's business phone and asks the server to conference them with the active line.
 * Participant messages remove contacts from the picker list or add them back, and line changes
 * refresh it. startConferenceTimer looks up the duration view, so it needs the layout in place;
 * destroy cancels that timer.
 */
package com.evbelia.mobiledroid.controller.calls;

import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.calls.CreateCallConferenceResponsePacket;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.adapters.addressbook.AddressBookPickerAdapter;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceParticipantDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.ConferenceDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.CallInfo;
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.contacts.SortMode;
import com.evbelia.mobiledroid.model.instantmessage.Conference;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.calls.conference.MakeConferenceActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

public class MakeConferenceController extends Controller {
    private MakeConferenceActivity view;
    private ConferenceId conferenceId;
    private ConferenceDataProvider conferenceDataProvider;
    private ConferenceDao conferenceDao;
    private ConferenceParticipantDao conferenceParticipantDao;
    private Conference conference;
    private ContactMXDao contactMXDao;
    /**
     * Null until startConferenceTimer runs; destroy sets it back to null.
     */
    protected Timer conferenceTimer;

    public MakeConferenceController(MakeConferenceActivity view, ConferenceId conferenceId) {
        this.view = view;
        this.conferenceId = conferenceId;

        conferenceDataProvider = RemoteDataProvider.getInstance().getConferenceDataProvider();
        conferenceDao = LocalDataProvider.getInstance().getConferenceDao();
        conferenceParticipantDao = LocalDataProvider.getInstance().getConferenceParticipantDao();
        contactMXDao = LocalDataProvider.getInstance().getContactMXDao();

        // Read once here, so getConference keeps returning this same object.
        conference = conferenceDao.findByConferenceId(conferenceId);

        AppContext.getObservable().addObserver(this);
    }

    public void startConferenceTimer() {
        // The timer starts only if the current user is a participant of the conference, and a
        // second call does nothing while a timer exists. It ticks every 1000 ms, with the first
        // tick immediate.
        final ConferenceParticipant self = conferenceParticipantDao.findSelf(conference);
        if (self != null) {
            if (conferenceTimer == null) {
                conferenceTimer = new Timer();
                conferenceTimer.schedule(new ConferenceTimerTask(view.findViewById(R.id.action_bar_conference_duration), self), 0, 1000);
            }

        }
    }

    public Conference getConference() {
        return conference;
    }

    public void handleAction() {
        AddressBookPickerAdapter addressBookPickerAdapter = (AddressBookPickerAdapter) view.contactSelectorList.getAdapter();
        List<Contact> selectedContacts = addressBookPickerAdapter.getSelectedContacts();

        PhoneLineId phoneLineId = PhoneLineManager.getInstance().getActiveLine();
        String userId = UserSettings.getInstance().getSessionUser().getId();

        final List<String> conferenceParticipants = new ArrayList<>();

        // Contacts with no line on their business phone are skipped without notice. For example,
        // three selected contacts with two matching lines give two call ids; the list can be empty
        // and is still sent.
        for (Contact contact : selectedContacts) {
            PhoneLineId lineForBusinessPhone = PhoneLineManager.getInstance().getPhoneLine(contact.getBusinessPhone());
            if (lineForBusinessPhone != null) {
                conferenceParticipants.add(lineForBusinessPhone.getCallId());
            }
        }

        // With no active line, no request is sent, but the screen still closes. Success is only
        // logged, and failures are logged and shown to the user.
        if (phoneLineId != null) {
            // The conference is built around the active line's call id and the session user's id.
            RemoteDataProvider.getInstance().getPhoneCallDataProvider().createCallConference(phoneLineId.getCallId(), userId, conferenceParticipants, new AsyncCallback<CreateCallConferenceResponsePacket>() {

                @Override
                public void onSuccess(CreateCallConferenceResponsePacket createCallConferenceResponsePacket) {
                    Logger.info(getClass(), "CLASS: " + createCallConferenceResponsePacket.toXML());
                }

                @Override
                public void onFailure(Throwable caught) {
                    reportConferenceFailure("createCallConference failed", caught);
                }

                @Override
                public void onFailure(CSTAErrorEventPacket packet) {
                    reportConferenceFailure("createCallConference rejected: " + packet, null);
                }
            });
        }

        view.finish();
    }

    @Override
    public void update(Observable observable, Object data) {
        ControllerObservable.Message message = (ControllerObservable.Message) data;

        Log.d("CALL_SESSION_CONTACTS",String.valueOf(message.toString()));
        switch (message) {

            // Both messages refresh the list, because holding or changing lines changes which
            // contacts are on calls.
            case CALL_HELD:
            case PHONE_LINES_MODIFIED: {
                this.view.runOnUiThread(() -> view.refreshContacts());
            }
            break;

            // Participant was added to the Conference.
            case CONFERENCE_PARTICIPANT_ADDED:
                // An added participant is removed from the picker so it cannot be selected twice;
                // nothing happens if the list view is gone.
                final ConferenceParticipant addedParticipant = (ConferenceParticipant) message.getParameter();
                this.view.runOnUiThread(() -> {
                    if (view.contactSelectorList == null) return;
                    AddressBookPickerAdapter addressBookPickerAdapter = (AddressBookPickerAdapter) view.contactSelectorList.getAdapter();
                    addressBookPickerAdapter.removeContact(addedParticipant.getContactId());
                });

                break;
            case CONFERENCE_PARTICIPANT_REMOVED:
                final ConferenceParticipant removedParticipant = (ConferenceParticipant) message.getParameter();
                // The contact is looked up on the notifying thread before posting; an unknown
                // contact id adds nothing.
                final ContactMX cm = contactMXDao.findById(removedParticipant.getContactId());
                this.view.runOnUiThread(() -> {
                    if (view.contactSelectorList == null || cm == null ) return;
                    AddressBookPickerAdapter addressBookPickerAdapter = (AddressBookPickerAdapter) view.contactSelectorList.getAdapter();
                    addressBookPickerAdapter.add(cm);
                    // The list is sorted again by the user's setting: 0 sorts by first name, and
                    // any other value by last name.
                    addressBookPickerAdapter.setSortMode(UserSettings.getInstance().getAddressBookSort()==0 ? SortMode.FIRST_NAME : SortMode.LAST_NAME);
                    addressBookPickerAdapter.notifyDataSetChanged();
                });
                break;

            default:
                break;
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        if (conferenceTimer != null) {
            conferenceTimer.cancel();
            conferenceTimer.purge();
            conferenceTimer = null;
        }
    }

    public ConferenceId getConferenceId() {
        return conferenceId;
    }

    /**
     * The throwable is null for server rejections, which pass the packet text in the detail
     * instead; the toast is posted to the UI thread.
     */
    private void reportConferenceFailure(String detail, Throwable caught) {
        Log.e(MakeConferenceController.class.getSimpleName(), detail, caught);
        view.runOnUiThread(() -> Toast.makeText(view.getApplicationContext(), "Conference could not be created", Toast.LENGTH_LONG).show());
    }

    public List<ConferenceParticipant> getConferenceParticipants() {
        // The query uses the raw id held inside conferenceId.
        return conferenceParticipantDao.findByConferenceId( this.conferenceId.getConferenceId());
    }

    /**
     * Each tick finds the line session for the current user's participant record and copies its
     * elapsed time into the label; when there is no session, the label keeps its last value.
     */
    private class ConferenceTimerTask extends TimerTask {
        private final TextView conferenceDuration;
        private final ConferenceParticipant participant;

        public ConferenceTimerTask(View conferenceDuration, ConferenceParticipant participant) {
            this.conferenceDuration = (TextView) conferenceDuration;
            this.participant = participant;
        }

        @Override
        public void run() {
            PhoneLineSession conferenceSession = PhoneLineManager.getInstance().getPhoneLineConference(participant);

            if (conferenceSession != null) {
                CallInfo callInfo = conferenceSession.getCallInfo();
                view.runOnUiThread(() -> conferenceDuration.setText(callInfo.getTimeElapsed()));
            }
        }
    }
}
