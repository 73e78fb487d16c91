package com.evbelia.mobiledroid.controller;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.fax.FaxController;
import com.evbelia.mobiledroid.data.adapters.CallLogListAdapter;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.CallEventDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.FaxDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.MakeCallAsyncCallbackImpl;
import com.evbelia.mobiledroid.data.services.FaxReceiverService;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.event.CallEvent;
import com.evbelia.mobiledroid.model.event.CallEventType;
import com.evbelia.mobiledroid.model.event.Event;
import com.evbelia.mobiledroid.model.event.EventType;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.messenger.messenger.MessengerActivity;
import com.evbelia.mobiledroid.view.components.ActionSheet;
import com.evbelia.mobiledroid.view.fragments.CallLogListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.TreeMap;

/**
 * The <code>CallLogListController</code> class is responsible for all operations
 * in Call logs view (include FAX as well). 
 *
 * */
@Deprecated
public class CallLogListController extends FaxController {

	/** Defines the root view */
	private CallLogListFragment view;

	private PhoneCallDataProvider phoneCallDataProvider;
	private FaxDao faxDao = LocalDataProvider.getInstance().getFaxDao();
	
	/**
	 * This flag is only stored and returned here; getCallLogs takes its own argument and does not
	 * read it.
	 */
	private boolean showMissedCallsOnly = false;

	/**
	 * Constructor.
	 *
	 * @param view The root view
	 * */
	public CallLogListController(CallLogListFragment view) {
		super(view.getActivity());
		this.view =  view;

		this.phoneCallDataProvider = RemoteDataProvider.getInstance().getPhoneCallDataProvider();
		
		// Listen change event of observable object
		AppContext.getObservable().addObserver(this);
	}

	/**
	 * Gets the list of call logs from local database.
	 *
	 * @param showMissedEvent True to return missed call events only
	 * @return the list of call logs
	 */
	public List<CallEvent> getCallLogs(boolean showMissedEvent) {
		
		CallEventDao callEventDao = LocalDataProvider.getInstance().getCallEventDao();
		List<CallEvent> callEvents = showMissedEvent ?
				callEventDao.findByEventType(EventType.MISSED_CALL_EVENT) : callEventDao.findAll();

		// Invalidate data
		if (callEvents ==  null) {
			// A null result from the DAO becomes an empty list, so callers can always sort and
			// iterate without a null check.
			callEvents = new ArrayList<CallEvent>();
		}
		
		// Sort events by creation time
		Collections.sort(callEvents, new EventsComparable());
		return callEvents;
	}
	
	/**
	 * Shows action sheet when user touches an item in call log list
	 *
	 * @param callEvent The call log event
	 * @param onlyCallPossible True to enable the call on a single person, otherwise false.
	 * */
	public void showActionSheet(final CallEvent callEvent, boolean onlyCallPossible) {

		final ContactMXDao contactMXDao = LocalDataProvider.getInstance().getContactMXDao();
		
		// The TreeMap keys set the order of the sheet entries and are the codes passed back to the
		// listener below. Keys 0-3 are used for a known contact and key 4 for a plain call.
		Map<Integer, String> operations = new TreeMap<Integer, String>();
		// External callers skip the contact lookup, so they always get only the plain call entry.
		final ContactMX contactMX = callEvent.isFromExternal() ? null : contactMXDao.findByPhone(callEvent.getExtension());
		
		// A true onlyCallPossible forces the plain extension call even when the contact is known.
		if (contactMX != null && !onlyCallPossible) {
			// A number entry is added only for a non-blank number, while chat (key 3) is always
			// offered for a known contact.
			if (!StringUtils.isBlank(contactMX.getBusinessPhone())) {
				operations.put(0, view.getString(R.string.context_menu_call_business, contactMX.getBusinessPhone()));
			}
			if (!StringUtils.isBlank(contactMX.getCellPhone())) {
				operations.put(1, view.getString(R.string.context_menu_call_mobile, contactMX.getCellPhone()));
			}
			if (!StringUtils.isBlank(contactMX.getHomePhone())) {
				operations.put(2, view.getString(R.string.context_menu_call_home, contactMX.getHomePhone()));
			}
			operations.put(3, view.getString(R.string.context_menu_chat));
		}
		else {
			String extension = callEvent.getExtension();
			operations.put(4, view.getString(R.string.action_sheet_call, extension));
		}
		
		if (callEvent.getCallEventType() == CallEventType.CDR_CALL_TYPE_FAX) {
			if (faxDao.findBySystemId(callEvent.getSystemId()) != null) {
				operations.put(5, "View fax");
			}
		}
		// 9999 is the highest key, so Cancel is always listed last. It reaches the default branch
		// in the listener and does nothing.
		operations.put(9999, view.getString(R.string.action_sheet_cancel));

		ActionSheet.show(view.getActivity(), "", operations, new ActionSheet.OnMenuItemSelectedListener() {
			@Override
			public void MenuItemSelectedEvent(Integer selection) {
				// The fragment may be detached while the sheet is open. In that case the selection
				// is dropped.
				if (view == null || !view.isAdded()) return;
				
				String extension = "";
				
				Intent chatIntent ;
				switch (selection) {
					// Keys 0-3 are only added when contactMX is non-null, so it is set in these
					// branches.
					case 0:
						phoneCallDataProvider.makeCall(contactMX.getBusinessPhone(), 
								new MakeCallAsyncCallbackImpl(contactMX.getDisplayName(), contactMX.getBusinessPhone()));
						break;
					case 1:
						phoneCallDataProvider.makeCall(contactMX.getCellPhone(), 
								new MakeCallAsyncCallbackImpl(contactMX.getDisplayName(), contactMX.getCellPhone()));
						break;
					case 2:
						phoneCallDataProvider.makeCall(contactMX.getHomePhone(), 
								new MakeCallAsyncCallbackImpl(contactMX.getDisplayName(), contactMX.getHomePhone()));
						break;
					case 3:
						// The chat generation setting picks the older messenger screen or the
						// newer chat screen for the same recipient.
						if (UserSettings.getInstance().chatGeneration == UserSettings.ChatGeneration.OLD) {
							chatIntent = new Intent(AppContext.getAppContext(), MessengerActivity.class);
							chatIntent.putExtra("recipientId", contactMX.getId());
							chatIntent.putExtra("recipientType", IMRecipientType.MESSAGE_USER);
							chatIntent.putExtra("TIME_GROUP_PERIOD", callEvent.getCurrentPeriod());
							view.startActivity(chatIntent);
						} else {
							ChatActivity.start(view.getContext(), contactMX.getId(), IMRecipientType.MESSAGE_USER);
						}
						break;
					case 4:
						extension = callEvent.getExtension();
						phoneCallDataProvider.makeCall(extension, new MakeCallAsyncCallbackImpl(extension));
						break;
					case 5:
						// View fax
						Fax fax = faxDao.findBySystemId(callEvent.getSystemId());
						if (fax != null) {
							if (!StringUtils.isEmpty(fax.getResourcePath())) {
								// Open the view with downloaded FAX
								FaxController.openFaxViewer(view.getActivity(), fax, fax.getMediaFormat());
							}
							else {
								bindFaxDownloadService(fax, false, true, new FaxDownloadBroadcastReceiver());
							}
						}
						else {
							Toast.makeText(view.getActivity(), R.string.fax_error_not_found, 
									Toast.LENGTH_SHORT).show();
						}
					default:
						break;
				}
			}
		});
	}
	
	/**
	 * Use to remove all call logs from database
	 * */
	public void removeAllCallLogs() {

		// Display confirmation dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getActivity());
		builder.setTitle(R.string.call_logs_delete_confirmation);
		builder.setMessage(R.string.call_logs_delete_message);
		builder.setPositiveButton(R.string.alert_dialog_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clear all call events from database
				LocalDataProvider.getInstance().getCallEventDao().removeAll();
				
				// The database is cleared even when no adapter is attached yet. Only the on-screen
				// list depends on the adapter.
				if (view.callLogListView.getAdapter() != null) {
					CallLogListAdapter adapter = (CallLogListAdapter) view.callLogListView.getAdapter();
					adapter.clear();
					
					// Display no entries layout
					if (adapter.getCount() == 0) {
						view.loadingCallLogsStatus.setText(R.string.no_entries);
						view.loadingCallLogsStatus.setVisibility(View.VISIBLE);
					}
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.alert_dialog_no, null);
		builder.create().show();
	}
	
	/**
	 * Attachment is checked before posting, not when the runnable executes. Only a contact change
	 * refreshes the list, so rows show updated contact data.
	 */
	@Override
	public void update(Observable observable, Object data) {
		final ControllerObservable.Message msg = (ControllerObservable.Message) data;
		if (view == null || !view.isAdded()) return;
		
		view.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				switch (msg) {
					case CONTACT_MX_CHANGED : {
						if (view.callLogListView.getAdapter() != null) {
							CallLogListAdapter adapter = (CallLogListAdapter) view.callLogListView.getAdapter();
							adapter.notifyDataSetChanged();
						}
						break;
					}

					default:
						break;
				}
			}
		});
	}

	/**
	 * Gets the value indicates this screen is for showing missed call only actually.
	 *
	 * @return True is only show missed calls, otherwise return false
	 * */
	public boolean isShowMissedCallsOnly() {
		return showMissedCallsOnly;
	}

	/**
	 * Defines the value indicates this screen is for showing missed call only actually
	 *
	 * @param showMissedCallsOnly True to show missed calls only
	 * */
	public void setShowMissedCallsOnly(boolean showMissedCallsOnly) {
		this.showMissedCallsOnly = showMissedCallsOnly;
	}
	
	/**
	 * The <code>EventsComparable</code> class defines the comparable property. The Event
	 * with more recent timestamp will be displayed first in list 
	 *
	 * */
	class EventsComparable implements Comparator<Event> {
		/**
		 * Newest first. If lhs was created at 10:05 and rhs at 10:00, the result is -1 and lhs is
		 * listed first. Equal dates give 0, so the sort keeps their relative order.
		 */
		@Override
		public int compare(Event lhs, Event rhs) {
			// Return 1 if rhs should be before lhs 
	        // Return -1 if lhs should be before rhs 
	        // Return 0 otherwise
			
			boolean sameTime = lhs.getCreationDate().compareTo(rhs.getCreationDate()) == 0;
			
			int compare = 0;
			if (lhs.getCreationDate().after(rhs.getCreationDate())) {
				compare = -1;
			}
			else {
				compare = sameTime ? 0 : 1;
			}
			return compare;
		}
	}

	/**
	 * Defines the call back broadcast receiver associates with Fax download service
	 *
	 * */
	private class FaxDownloadBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Bundle.getInt returns 0 when EXTRA_EVENT_TYPE is absent, so a missing type is
			// handled as case 0.
			if (view == null) return;
			
			// Get extra data included in the Intent
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				int eventType = bundle.getInt("EXTRA_EVENT_TYPE");
				String message = null;
				// Codes 0 and 1 both toast EXTRA_DATA, but only 0 unbinds the service. Code 2
				// unbinds silently and code 4 opens the fax carried in EXTRA_DATA.
				switch (eventType) {
					case FaxReceiverService.EVENT_ERROR_MESSAGE:
						message = (String) intent.getSerializableExtra("EXTRA_DATA");
						Toast.makeText(AppContext.getAppContext(), message, Toast.LENGTH_SHORT).show();
						unbindFaxDownloadService();
						break;

					case FaxReceiverService.EVENT_INFO_MESSAGE:
						message = (String) intent.getSerializableExtra("EXTRA_DATA");
						Toast.makeText(AppContext.getAppContext(), message, Toast.LENGTH_SHORT).show();
						break;

					case FaxReceiverService.EVENT_DOWNLOAD_FINISHED:
						unbindFaxDownloadService();
						break;

					case FaxReceiverService.EVENT_OPEN_FAX_VIEWER:
						// The broadcast can arrive after the fragment was detached. The viewer is
						// opened only while it is attached.
						if (view != null && view.isAdded()) {
							Fax fax = (Fax) intent.getSerializableExtra("EXTRA_DATA");
							
							// Open the downloaded fax
							FaxController.openFaxViewer(view.getActivity(), fax, fax.getMediaFormat());
						}
						break;

					default:
						break;
				}
			}
		}
	}
}
