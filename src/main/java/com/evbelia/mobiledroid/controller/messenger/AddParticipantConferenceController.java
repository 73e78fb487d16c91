/*
 * Lets the user pick contacts to add to an existing conference and keeps the picker list in step
 * with participant changes. The constructor loads the conference from the local store by id and
 * registers this controller on the app-wide observable. Participant added and removed
 * notifications then reach update, which takes joined contacts out of the picker and puts removed
 * ones back, re-sorted by the user's address book setting. handleAction sends the selected
 * contacts to the remote conference provider and closes the screen. A Timer started by
 * startConferenceTimer shows the elapsed call time each second until destroy cancels it.
 */
package com.evbelia.mobiledroid.controller.messenger;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.adapters.addressbook.AddressBookPickerAdapter;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceParticipantDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.ConferenceDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.model.CallInfo;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.contacts.SortMode;
import com.evbelia.mobiledroid.model.instantmessage.Conference;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.messenger.addparticipantconference.AddParticipantConferenceActivity;

import java.util.List;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

public class AddParticipantConferenceController extends Controller {

	/**
	 * Identifies the conference; handleAction treats null as a conference that no longer exists
	 * and only shows a toast.
	 */
	private ConferenceId conferenceId;
	private AddParticipantConferenceActivity    view;
	private ConferenceDataProvider      conferenceDataProvider;
	private ConferenceDao               conferenceDao;
	private ConferenceParticipantDao    conferenceParticipantDao;
	private ContactMXDao	contactMXDao;
	/**
	 * Created at most once by startConferenceTimer and cleared again by destroy.
	 */
	protected Timer             conferenceTimer;
	private Conference conference;

	public AddParticipantConferenceController(AddParticipantConferenceActivity view, ConferenceId conferenceId) {
		this.view = view;
		this.conferenceId = conferenceId;

		this.conferenceDataProvider = RemoteDataProvider.getInstance().getConferenceDataProvider();

		this.conferenceDao = LocalDataProvider.getInstance().getConferenceDao();
		this.conferenceParticipantDao = LocalDataProvider.getInstance().getConferenceParticipantDao();
		this.contactMXDao = LocalDataProvider.getInstance().getContactMXDao();

		// Looked up once at construction and reused by getConference and by startConferenceTimer's
		// self-participant lookup.
		this.conference = conferenceDao.findByConferenceId(conferenceId);

		AppContext.getObservable().addObserver(this);
	}

	/**
	 * Start counting call duration
	 */
	public void startConferenceTimer() {
		// The timer needs the local user's own participant; without one, or while a timer already
		// exists, nothing is scheduled, so repeated calls start no second timer.
		ConferenceParticipant participant = conferenceParticipantDao.findSelf(conference);
		if ((participant != null) && (conferenceTimer == null)) {
			conferenceTimer = new Timer();
			// Delay 0 and period 1000 ms: the first tick runs at once, then one tick per second on
			// the timer's background thread.
			conferenceTimer.schedule(new ConferenceTimerTask(view.findViewById(R.id.action_bar_conference_duration), participant), 0, 1000);
		}
	}

	public Conference getConference() {
		return conference;
	}

	public void handleAction() {
		if (conferenceId == null) {
			Toast.makeText(view, "Conference has been removed by user.", Toast.LENGTH_SHORT).show();
			return;
		}

		//noinspection unchecked
		AddressBookPickerAdapter adapter = (AddressBookPickerAdapter) view.contactSelectorList.getAdapter();
		// Without an adapter nothing is sent and the screen stays open; with one, all selected
		// contacts go in a single joinConference call before the activity finishes.
		if (adapter != null) {
			conferenceDataProvider.joinConference(conferenceId, adapter.getSelectedContacts());

			view.finish();
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// The payload must be a ControllerObservable.Message; messages other than the two
		// participant cases pass through the switch with no effect.
		ControllerObservable.Message message = (ControllerObservable.Message) data;
		switch (message) {
			case CONFERENCE_PARTICIPANT_ADDED:
				final ConferenceParticipant participantAdded = (ConferenceParticipant) message.getParameter();
				// Observer callbacks run on the notifying thread, so adapter changes are posted to
				// the UI thread.
				view.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (view.contactSelectorList != null) {
							//noinspection unchecked
							AddressBookPickerAdapter adapter = (AddressBookPickerAdapter) view.contactSelectorList.getAdapter();
							// A contact who has joined is no longer offered for adding.
							adapter.removeContact(participantAdded.getContactId());
						}
					}
				});
				break;

			case CONFERENCE_PARTICIPANT_REMOVED:
				final ConferenceParticipant participantRemoved = (ConferenceParticipant) message.getParameter();
				// The contact is resolved before posting; if it is not in the local store, the
				// picker is left unchanged.
				final ContactMX contactRemoved = contactMXDao.findById(participantRemoved.getContactId());
				view.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if ((view.contactSelectorList != null) && (contactRemoved != null)) {
							//noinspection unchecked
							AddressBookPickerAdapter adapter = (AddressBookPickerAdapter) view.contactSelectorList.getAdapter();
							adapter.add(contactRemoved);

							// Re-sorts after re-adding: setting 0 sorts by first name and any
							// other value by last name, so 1 gives LAST_NAME.
							SortMode sortMode = UserSettings.getInstance().getAddressBookSort() == 0 ? SortMode.FIRST_NAME : SortMode.LAST_NAME;
							adapter.setSortMode(sortMode);
							adapter.notifyDataSetChanged();
						}
					}
				});
				break;
		}
	}

	@Override
	public void destroy() {
		super.destroy();

		/*Disposes of the default timer object*/
		if (conferenceTimer != null) {
			conferenceTimer.cancel();
			conferenceTimer.purge();
			// A cancelled Timer cannot take new tasks, so clearing the field lets a later
			// startConferenceTimer call create a fresh one.
			conferenceTimer = null;
		}
	}

	/**
	 * Task for counting call duration
	 */
	private class ConferenceTimerTask extends TimerTask {
		private TextView    conferenceDuration;
		private ConferenceParticipant participant;

		public ConferenceTimerTask(View view, ConferenceParticipant participant) {
			// The view passed in must be a TextView, or this cast throws ClassCastException.
			this.conferenceDuration = (TextView) view;
			this.participant = participant;
		}

		@Override
		public void run() {
			// Runs on the Timer thread; on a tick with no phone line session for the participant,
			// the text is left as it was.
			PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLineConference(participant);
			if (phoneLineSession != null) {
				final CallInfo callInfo = phoneLineSession.getCallInfo();
				view.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Sets the text to the elapsed-time string of the CallInfo captured on
						// this tick.
						conferenceDuration.setText(callInfo.getTimeElapsed());
					}
				});
			}
		}
	}

	public ConferenceId getConferenceId() {
		return conferenceId;
	}

	public List<ConferenceParticipant> getConferenceParticipants() {
		// Queries the local store by the conference's raw id, so conferenceId must be non-null
		// here.
		return conferenceParticipantDao.findByConferenceId(conferenceId.getConferenceId());
	}

}
