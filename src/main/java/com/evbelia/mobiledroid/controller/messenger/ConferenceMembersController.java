/*
 * Drives the conference members screen: it loads the conference from the local store by id and
 * shows how long the user's own conference call has lasted. startConferenceTimer schedules a task
 * that looks up the phone line session for the local participant once a second and posts its
 * elapsed time to the action-bar text view on the UI thread. destroy stops that timer. The
 * controller registers as an app-wide observer, but update acts on no message.
 */
package com.evbelia.mobiledroid.controller.messenger;

import android.view.View;
import android.widget.TextView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceParticipantDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.ConferenceDataProvider;
import com.evbelia.mobiledroid.model.CallInfo;
import com.evbelia.mobiledroid.model.instantmessage.Conference;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;
import com.evbelia.mobiledroid.view.activities.messenger.conferencemembers.ConferenceMembersActivity;

import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Conference Members Controller.
 */
public class ConferenceMembersController extends Controller {

	private ConferenceId    conferenceId;
	private ConferenceMembersActivity   view;

	private ConferenceDataProvider conferenceDataProvider;
	private ConferenceDao conferenceDao;
	private ConferenceParticipantDao conferenceParticipantDao;
	/**
	 * Non-null only between a successful startConferenceTimer and destroy.
	 */
	protected Timer conferenceTimer;
	private Conference conference;

	public ConferenceMembersController(ConferenceMembersActivity view, ConferenceId conferenceId) {
		this.view = view;
		this.conferenceId = conferenceId;
		this.conferenceDao = LocalDataProvider.getInstance().getConferenceDao();
		this.conferenceParticipantDao = LocalDataProvider.getInstance().getConferenceParticipantDao();
		// Loaded once; startConferenceTimer uses it to find the local user's participant.
		this.conference = conferenceDao.findByConferenceId(conferenceId);

		AppContext.getObservable().addObserver(this);
	}

	@Override
	public void destroy() {
		super.destroy();

		/*Disposes of the default timer object*/
		if (conferenceTimer != null) {
			conferenceTimer.cancel();
			conferenceTimer.purge();
			// A cancelled Timer cannot schedule again, so the field is cleared to allow a later
			// start.
			conferenceTimer = null;
		}
	}

	/**
	 * Start counting call duration
	 */
	public void startConferenceTimer() {
		ConferenceParticipant participant = conferenceParticipantDao.findSelf(conference);
		// No self participant means no timer, and an existing timer blocks a second one.
		if ((participant != null) && (conferenceTimer == null)) {
			conferenceTimer = new Timer();
			// Delay 0 and period 1000 ms: the first update is immediate, then one follows each
			// second.
			conferenceTimer.schedule(new ConferenceTimerTask(view.findViewById(R.id.action_bar_conference_duration), participant), 0, 1000);
		}
	}

	public ConferenceId getConferenceId() {
		return conferenceId;
	}

	public Conference getConference() {
		return conference;
	}

	@Override
	public void update(Observable observable, Object data) {
	}

	/**
	 * Task for counting call duration
	 */
	private class ConferenceTimerTask extends TimerTask {
		private TextView    conferenceDuration;
		private ConferenceParticipant participant;

		public ConferenceTimerTask(View view, ConferenceParticipant participant) {
			// The cast requires the duration view to be a TextView.
			this.conferenceDuration = (TextView) view;
			this.participant = participant;
		}

		@Override
		public void run() {
			// Called on the Timer's thread; the text change is posted because views may only be
			// touched on the UI thread.
			PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLineConference(participant);
			if (phoneLineSession != null) {
				final CallInfo callInfo = phoneLineSession.getCallInfo();
				view.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						conferenceDuration.setText(callInfo.getTimeElapsed());
					}
				});
			}
		}
	}
}
