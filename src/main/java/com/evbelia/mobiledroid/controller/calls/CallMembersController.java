/*
 * Backs the call-members screen: it turns the user's selections into conference requests and keeps
 * the member list current as line and contact state change. It registers with the app-wide
 * observable at construction, and update refreshes the adapter on the UI thread. handleAction
 * sends one join request per selected contact to the current call conference and then closes the
 * screen. setAdapterActionListener stores the adapter that update relies on and maps per-item
 * hang-up and mute taps to remote calls. getAvailableCalls builds items for established lines that
 * have no conference id.
 */
package com.evbelia.mobiledroid.controller.calls;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.calls.JoinCallConferenceResponsePacket;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.adapters.ActionListenerAdapter;
import com.evbelia.mobiledroid.data.adapters.CallMembersAdapter;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.ConferenceDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;
import com.evbelia.mobiledroid.model.phoneline.CallConference;
import com.evbelia.mobiledroid.model.phoneline.CallConferenceItem;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.calls.conference.CallMembersActivity;
import com.evbelia.mobiledroid.view.fragments.CallMembersFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.TreeMap;

public class CallMembersController extends Controller {

	private CallMembersFragment view;
	private ConferenceDataProvider conferenceDataProvider;
	private ContactMXDao contactMXDao;
	private ConferenceId conferenceId;
	private CallMembersActivity.ParticipantsType membersType;
	/**
	 * Null until setAdapterActionListener runs; until then update ignores every message.
	 */
	private CallMembersAdapter callMembersAdapter;

	public CallMembersController(CallMembersFragment callMembersFragment,
								 CallMembersActivity.ParticipantsType type) {
		
		this.view = callMembersFragment;
		this.membersType = type;
		
		contactMXDao = LocalDataProvider.getInstance().getContactMXDao();
		conferenceDataProvider = RemoteDataProvider.getInstance().getConferenceDataProvider();
		// From here on, update receives every Message broadcast through the app-wide observable.
		AppContext.getObservable().addObserver(this);
	}

	/**
	 * Copies presence status and status note from the locally stored ContactMX, found by the
	 * participant's contact id, onto the participant.
	 */
	private void completeContactInfo(ConferenceParticipant conferenceParticipant) {
		ContactMX contactMX = LocalDataProvider.getInstance().getContactMXDao().findById(conferenceParticipant.getContactId());
		conferenceParticipant.setStatusPresence(contactMX.getStatusPresence());
		conferenceParticipant.setStatusNote(contactMX.getStatusNote());
	}


	@Override
	public void update(Observable observable, Object data) {
		// Each notification's data is cast to a Message; data of any other type throws
		// ClassCastException here.
		ControllerObservable.Message message = (ControllerObservable.Message) data;
		switch (message) {
			case PHONE_LINES_MODIFIED:
				if(callMembersAdapter != null) {
					// Adapter changes must happen on the Android UI thread, so the refresh is
					// posted there.
					view.runOnUiThread(() -> callMembersAdapter.notifyDataSetChanged() );
				}
				break;
			case CONTACT_MX_CHANGED: {
				if(callMembersAdapter != null) {
					// The message parameter carries the changed contact, whose presence the
					// adapter applies to its matching row.
					ContactMX contactMX = (ContactMX) message.getParameter();
					view.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callMembersAdapter.modifyContactPresence(contactMX);
						}
					});
				}
				break;
			}
			default:
				break;
		}
	}



	public void handleAction() {
		// This local variable shadows the field, so the selection is read from whatever adapter is
		// attached to membersListView.
		CallMembersAdapter callMembersAdapter = (CallMembersAdapter) view.membersListView.getAdapter();
		List<Contact> contacts = callMembersAdapter.getSelectedContacts();


		CallConference callConference = PhoneLineManager.getInstance().getCallConference();
		// With no active conference, no request is sent but the screen still closes. For example,
		// three selected contacts produce three joinCallConference calls with the same access id.
		if(callConference != null) {
			for (Contact contact : contacts) {

				RemoteDataProvider.getInstance().getPhoneCallDataProvider().joinCallConference(
						callConference.getAccessId(),
						contact.getId(),
						new AsyncCallback<JoinCallConferenceResponsePacket>() {
							@Override
							public void onSuccess(JoinCallConferenceResponsePacket data) {
								// A successful join only logs the response as XML.
								Logger.info(getClass(), "CLASS: "+data.toXML());
							}

							@Override
							public void onFailure(CSTAErrorEventPacket error) {

							}

							@Override
							public void onFailure(Throwable exception) {

							}
						}
				);
			}
		}
		// Closes immediately, without waiting for any join callback.
		view.getActivity().finish();
	}

	public void setAdapterActionListener(ActionListenerAdapter actionListenerAdapter) {
		callMembersAdapter = (CallMembersAdapter) actionListenerAdapter;
		// Taps are dispatched by the clicked view's id; ids other than hang-up and mute do
		// nothing.
		actionListenerAdapter.setOnActionItemClickListener(new ActionListenerAdapter.OnActionItemClickListener<CallConferenceItem>() {
			@Override
			public void onItemClick(int viewId, CallConferenceItem conferenceItem) {
				switch (viewId) {
					case R.id.item_call_members_hang_up:
						// The item id is passed in two argument positions, along with the item's
						// current mute flag and no callback.
						RemoteDataProvider.getInstance().
								getPhoneCallDataProvider().
								cancelCallConference(
										conferenceItem.getMute(),
										false,
										conferenceItem.getConfId(),
										conferenceItem.getId(),
										conferenceItem.getId(), null);

						break;
					case R.id.item_call_members_mute:
						// The flag is toggled before sending, so the request carries the new
						// state: a muted item sends false.
						conferenceItem.setMute(!conferenceItem.getMute());
						RemoteDataProvider.getInstance().
								getPhoneCallDataProvider().
								muteCallConference(
										conferenceItem.getMute(),
										false,
										conferenceItem.getConfId(),
										conferenceItem.getId(), null);
						break;
				}
			}
		});
	}


	public CallMembersActivity.ParticipantsType getMembersType() {
		return membersType;
	}

	// Established lines that are not yet part of a conference
	public List<CallConferenceItem> getAvailableCalls() {
		List<CallConferenceItem>   result = new ArrayList<>();
		PhoneLineManager.getInstance().getLineSessions();
		// The line sessions are copied into a TreeMap, so they are visited in the key order of the
		// map; this requires keys that are comparable.
		Map state =
				new TreeMap<>();
		state.putAll(PhoneLineManager.getInstance().getLineSessions());
		Logger.info(getClass(), "csta STATE 2=: "+state.values().size());
		for (PhoneLineSession phoneLineSessionInMap : (Collection<PhoneLineSession>) state.values()) {

			// Each session is looked up again by its phone line id, and a null result is skipped.
			PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLine(phoneLineSessionInMap.getPhoneLineId());
			if(phoneLineSession != null && phoneLineSession.getPhoneLineStatus().equals(PhoneLineSession.PhoneLineStatus.LINE_ESTABLISHED)){
				Logger.info(getClass(), "csta STATE 2=: "+phoneLineSession);
				Logger.info(getClass(), "csta STATE 2=: "+phoneLineSession.getConferenceId());
				// Only established lines without a conference id qualify.
				if(phoneLineSession.getConferenceId() == null){
					CallConferenceItem callConferenceItem = new CallConferenceItem();
					// The item wraps a ContactMX built from the call info: user name as display
					// name, extension as business phone, and call id as id.
					ContactMX contactMX = new ContactMX();
					contactMX.setDisplayName(phoneLineSession.getCallInfo().getUserName());
					contactMX.setBusinessPhone(phoneLineSession.getCallInfo().getExtension());
					contactMX.setId(phoneLineSession.getPhoneLineId().getCallId());
					callConferenceItem.setParticipant(contactMX);
					result.add(callConferenceItem);
				}
			}

		}
		return result;
	}
}
