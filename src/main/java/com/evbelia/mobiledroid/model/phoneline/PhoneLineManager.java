/*
 * Tracks the app's call lines in one shared manager that maps each PhoneLineId to its
 * PhoneLineSession, with lookups by status, line number, extension, device and conference access
 * id. Adding and removing lines is split in two: the map entry or call timer is touched at once,
 * while view creation, Telecom teardown, controller cleanup and change notifications are posted to
 * the main thread in order. Most query methods read session statuses and treat LINE_CLEARED
 * sessions as gone even while they stay in the map. The manager also observes controller messages
 * to start and stop per-line call timers, drives the ringer, builds and enables the per-line
 * control view, and starts the dial pad for new and transfer calls.
 */
package com.evbelia.mobiledroid.model.phoneline;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telecom.PhoneAccountHandle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.Compatibility;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.CstaService;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.controller.calls.CallController;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.services.MediaSessionService;
import com.evbelia.mobiledroid.model.AssignDeviceType;
import com.evbelia.mobiledroid.model.CallDirection;
import com.evbelia.mobiledroid.model.CallInfo;
import com.evbelia.mobiledroid.model.instantmessage.Conference;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;
import com.evbelia.mobiledroid.mvvm.bus.CallHangupBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.mvvm.call.CallUtils;
import com.evbelia.mobiledroid.mvvm.call.HoldCallAsyncCallback;
import com.evbelia.mobiledroid.utils.Ringer;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.calls.dialpad.DialPadActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeMap;

@SuppressWarnings("all")
public class PhoneLineManager implements Observer
{
	/**
	 * Caps the numbering and counting of lines: getAvailableLineNumber hands out 1 or 2,
	 * getLastPhoneLine scans numbers 2 down to 0, createPhoneLineSession adds a line only while
	 * fewer than 2 sessions are uncleared, and sessionsLimitExceeded reports true from 3 uncleared
	 * sessions.
	 */
	public static final int AVAILABLE_LINES_SUPPORT = 2;
	/**
	 * Created on the first getInstance call; most methods reach the manager through it rather than
	 * through this, which is the same object.
	 */
	private static PhoneLineManager instance;
	/**
	 * As a TreeMap with no comparator, lookups and replacement go by PhoneLineId's natural
	 * ordering rather than equals, and get or containsKey with a null key throws, so the public
	 * lookups guard null before touching it. getAllPhoneLines hands out this map's live key set.
	 */
	private Map<PhoneLineId, PhoneLineSession> lineSessions;
	private PhoneAccountHandle phoneAccountHandle;

	/**
	 * Bound to the main looper, so every task posted by addLine, removeLine and removeAllLines
	 * runs on the UI thread in the order it was posted.
	 */
	private Handler handler;
	/**
	 * Stays null until setRinger or the first runPhoneRinger; muteRingtone does nothing while it
	 * is null.
	 */
	private Ringer ringer = null;
	/**
	 * Held for callers through the get, has and set methods; nothing else in this class reads it.
	 */
	private CallConference callConference;

	/**
	 * Private, so the only instance comes from getInstance. Registering as an observer is what
	 * lets update receive CALL_PICKUP and CALL_HANGUP; the media session service is bound with
	 * BIND_AUTO_CREATE so it is created and kept while bound, and removeAllLines is where it is
	 * unbound.
	 */
	private PhoneLineManager()
	{
		handler = new Handler(Looper.getMainLooper());
		lineSessions = new TreeMap<>();

		AppContext.getObservable().addObserver(this);

		Intent sessionIntent = new Intent(AppContext.getAppContext(), MediaSessionService.class);
		AppContext.getAppContext().bindService(sessionIntent, mediaConnection, Context.BIND_AUTO_CREATE);
	}

	public Map<PhoneLineId, PhoneLineSession> getLineSessions()
	{
		return lineSessions;
	}

	public PhoneAccountHandle getPhoneAccountHandle()
	{
		return phoneAccountHandle;
	}

	public void setPhoneAccountHandle(PhoneAccountHandle phoneAccountHandle)
	{
		this.phoneAccountHandle = phoneAccountHandle;
	}

	public Ringer getRinger()
	{
		return ringer;
	}

	public void setRinger(Ringer ringer)
	{
		this.ringer = ringer;
	}

	/**
	 * Reuses one Ringer across calls: a RING-mode ringer is built on first use when none was set,
	 * and ring is called on it every time.
	 */
	public void runPhoneRinger()
	{
		Logger.info(getClass().getSimpleName(), "RINTT runPhoneRinger ringer: " + ringer);

		if (ringer == null)
		{
			ringer = new Ringer(AppContext.getAppContext(), Ringer.RingerMode.RING);
		}
		ringer.ring();
	}

	public void muteRingtone()
	{
		Logger.info(getClass().getSimpleName(), "RINTT muteRingtone ringer: " + ringer);
		if (ringer != null)
		{
			ringer.stopRing();
		}
	}


	/**
	 * Both callbacks are empty; the connection holds the bind made in the constructor and is
	 * handed back to unbindService in removeAllLines.
	 */
	private ServiceConnection mediaConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
		}
	};

	/**
	 * Synchronized so two threads calling at once cannot build two managers, each of which would
	 * register its own observer and bind the service again.
	 */
	public static synchronized PhoneLineManager getInstance()
	{
		if (PhoneLineManager.instance == null)
		{
			PhoneLineManager.instance = new PhoneLineManager();
		}

		return PhoneLineManager.instance;
	}

	/**
	 * The session is put in the map before this returns, so isLineExist and getPhoneLine see it at
	 * once, but its view, createSession and the PHONE_LINES_MODIFIED message come later on the
	 * main thread. A put under a key that compares equal to an existing one replaces that session.
	 */
	public void addLine(final PhoneLineSession phoneLineSession, final PhoneLineId phoneLineId)
	{
		// An empty extension on the phone line is populated from the call information
		if (StringUtils.isEmpty(phoneLineId.getExtension()))
		{
			phoneLineId.setExtension(phoneLineSession.getCallInfo().getExtension());
		}

		// The id is set on the session first because the map key on the next line is read back
		// from the session.
		phoneLineSession.setPhoneLineId(phoneLineId);

		lineSessions.put(phoneLineSession.getPhoneLineId(), phoneLineSession);

		handler.post(() ->
		{
			Logger.info(getClass(), "phoneLineSession.setView 2");
			// An existing view is kept; only a session without one gets a freshly inflated control
			// view.
			if (phoneLineSession.getView() == null)
			{
				Logger.info(getClass(), "phoneLineSession.setView 3");
				phoneLineSession.setView(createLineControlView());
			}
			phoneLineSession.createSession();
			// createSession has already run; only the PHONE_LINES_MODIFIED message and the log are
			// skipped when the call info carries no line id.
			if (phoneLineSession.getCallInfo().getPhoneLineId() == null)
				return;
			AppContext.getObservable()
					.notifyControllers(ControllerObservable.Message.PHONE_LINES_MODIFIED);
			Logger.info(getClass(),
					"Phone line session added to manager for " + phoneLineSession.getCallInfo());
		});
	}

	/**
	 * For an id not in the map, only the ringtone is muted: no hangup messages are sent and
	 * nothing is posted.
	 */
	public void removeLine(final PhoneLineId phoneLineId)
	{
		if (lineSessions == null || !lineSessions.containsKey(phoneLineId))
		{
			Logger.info(getClass(), "PhoneLineSession: session does not exists for" + phoneLineId);
			PhoneLineManager.getInstance().muteRingtone();
			return;
		}

		PhoneLineSession session = lineSessions.get(phoneLineId);
		if (session != null)
		{
			// The call timer stops right away, before the posted block runs.
			session.stopCallTimer();
		}
		else
		{
			Logger.error(getClass(), "removeLine session is null");
		}

		// Removal runs later on the main thread, so a caller sees the entry still in the map right
		// after this returns. When no line is LINE_ESTABLISHED, the session is only looked up and
		// left in the map, marked LINE_CLEARED; when a line is established, it is taken out and
		// REMOVE_LINE is sent first. If the session is gone by the time this runs and no uncleared
		// line remains, the whole map is cleared.
		handler.post(() ->
		{
			PhoneLineSession removedSession = null;
			if (PhoneLineManager.getInstance().hasAnyActiveLine())
			{
				removedSession = lineSessions.remove(phoneLineId);
				AppContext.getObservable().notifyControllers(ControllerObservable.Message.REMOVE_LINE, removedSession);
			}
			else
			{
				removedSession = lineSessions.get(phoneLineId);
			}

			if (removedSession != null)
			{
				// The Telecom connection is destroyed only when Compatibility.isCompatibleSDK
				// accepts M, and the reference is cleared so a later pass over the same session
				// does not destroy it twice.
				if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.M) && removedSession.getTelecomConnection() != null)
				{
					Logger.info("PhoneLineManager", "SYSM session.getTelecomConnection().destroy();");

					removedSession.getTelecomConnection().destroy();
					removedSession.setTelecomConnection(null);
				}

				// Set even when the session stays in the map, which makes hasSession,
				// getSessionCount and the status queries treat the line as gone.
				removedSession.setPhoneLineStatus(PhoneLineSession.PhoneLineStatus.LINE_CLEARED);

				// A failing controller destroy, including a null controller, is logged and the
				// ringtone muted; the hangup messages below still go out.
				try
				{
					removedSession.getController().destroy();
				}
				catch (Exception e)
				{
					Logger.debug(PhoneLineManager.class, e.getMessage());

					PhoneLineManager.getInstance().muteRingtone();
				}

			}

			// These messages go out for every posted removal, even when no session was found for
			// the id.
			AppContext.getObservable().notifyControllers(ControllerObservable.Message.CALL_HANGUP, phoneLineId);
			RxBus.send(new CallHangupBusEvent(phoneLineId));
			CallUtils.dismissIncomingCallNotificationAndMuteRinger(phoneLineId);

			if (removedSession == null && !hasSession())
			{
				Logger.info(getClass(), "PhoneLineSession: clear list");
				lineSessions.clear();
			}

			AppContext.getObservable()
					.notifyControllers(ControllerObservable.Message.PHONE_LINES_MODIFIED);

			// Muted once more at the end, whichever path was taken above.
			PhoneLineManager.getInstance().muteRingtone();
		});
	}

	public PhoneLineSession getPhoneLine(final PhoneLineId phoneLineId)
	{
		// Guards the TreeMap, whose get throws on a null key.
		if (phoneLineId == null) return null;

		return lineSessions.get(phoneLineId);
	}

	/**
	 * Moves a session from one key to another; when the old id has no session nothing happens and
	 * no message is sent.
	 */
	public void updatePhoneLine(final PhoneLineId oldPhoneLineId, final PhoneLineId newPhoneLineId)
	{
		PhoneLineSession phoneLineSession = lineSessions.get(oldPhoneLineId);
		if (phoneLineSession != null)
		{
			// Remove, set and put run in this order so the session is filed under the new id and
			// its own id agrees with its key.
			lineSessions.remove(oldPhoneLineId);
			phoneLineSession.setPhoneLineId(newPhoneLineId);
			lineSessions.put(newPhoneLineId, phoneLineSession);
			if (phoneLineSession.getController() != null)
			{
				phoneLineSession.getController().setPhoneLineId(newPhoneLineId);
			}
			else
			{
				Logger.info(getClass(), "Controller is null");
			}
			// Keeps the on-screen line pointing at the same call after its id changes.
			if (CallController.currentViewLine != null && CallController.currentViewLine.equals(oldPhoneLineId))
			{
				CallController.currentViewLine = newPhoneLineId;
			}
			AppContext.getObservable().notifyControllers(ControllerObservable.Message.PHONE_LINES_MODIFIED);
		}

	}

	/**
	 * Finds an existing line whose extension contains the new call's extension, gives that line
	 * the call and device ids of oldPhoneLineId, and copies the new call's park, speaker, mute and
	 * conference state into the matching session. It returns null on every path, including an
	 * empty map or no matching extension; the entry under oldPhoneLineId is left as it is.
	 */
	public PhoneLineSession updatePhoneLine(final PhoneLineId oldPhoneLineId, final CallInfo newCallInfo)
	{
		Logger.info(getClass(), "updatePhoneLine: phoneLineId=" + oldPhoneLineId + "callInfo=" + newCallInfo);

		PhoneLineSession foreignSession = null;
		PhoneLineId newPhoneLineId = null;
		Logger.info(getClass(), "updatePhoneLine: sessions count= " + lineSessions.size());
		if (!lineSessions.isEmpty())
		{
			for (PhoneLineId foreignId : lineSessions.keySet())
			{
				Logger.info(getClass(), "Item line :::::::::>" + foreignId);
				Logger.info(getClass(), "Call info:::::::::>" + newCallInfo.getExtension());
				// A substring match in ascending key order where the first hit wins: a key with
				// extension 1201 matches a new call with extension 201.
				if (foreignId != null && foreignId.getExtension().contains(newCallInfo.getExtension()))
				{
					newPhoneLineId = foreignId;
					PhoneLineSession oldPhoneLineSession = getPhoneLine(oldPhoneLineId);
					Logger.info(getClass(), "item search& lineid:::::::::" + oldPhoneLineId);
					Logger.info(getClass(), "item search& session:::::::::" + oldPhoneLineSession);
					// The session is found separately, by a substring match on each session's call
					// info extension rather than on its key.
					foreignSession = getPhoneLineSessionByExtension(newCallInfo.getExtension());
					Logger.info(getClass(), "item search :::::::::" + foreignId.getExtension());
					Logger.info(getClass(), ":::::::::" + lineSessions.keySet());
					break;
				}
			}

			Logger.info(getClass(), "-:::::::::" + foreignSession);
			Logger.info(getClass(), "-:::::::::" + newPhoneLineId);

			if (newPhoneLineId == null || foreignSession == null)
				return null;
			// Re-key the matching line with the call and device ids of the old line
			Logger.info(getClass(), "1:::::::::" + lineSessions.keySet());
			// The key is taken out before its call and device ids change and put back afterwards,
			// so the TreeMap files it under its new values instead of at a position chosen from
			// the old ones.
			lineSessions.remove(newPhoneLineId);
			newPhoneLineId.setCallId(oldPhoneLineId.getCallId());
			newPhoneLineId.setDeviceId(oldPhoneLineId.getDeviceId());
			lineSessions.put(newPhoneLineId, foreignSession);
			Logger.info(getClass(), "2:::::::::" + lineSessions.keySet());
		}

		if (newPhoneLineId == null)
			return null;
		Logger.info(getClass(), "Try to find line: " + newPhoneLineId);
		// A second lookup, by exact extension equality on each session's own id and skipping
		// LINE_CLEARED sessions; the session found here is the one updated below.
		PhoneLineId phoneLineId = PhoneLineManager.getInstance().getPhoneLine(newPhoneLineId.getExtension());
		Logger.info(getClass(), "Try to find line2: " + phoneLineId);

		PhoneLineSession phoneLineSession = lineSessions.get(phoneLineId);
		phoneLineSession.setPhoneLineId(phoneLineId);
		phoneLineSession.getCallInfo().setPhoneLineId(phoneLineId);
		phoneLineSession.getCallInfo().setOnPark(newCallInfo.isOnPark());
		phoneLineSession.getCallInfo().setOnSpeaker(newCallInfo.isOnSpeaker());
		phoneLineSession.getCallInfo().setOnMute(newCallInfo.isOnMute());

		// Only sets conference state; a non-conference update leaves any earlier conference flag
		// and access id on the session untouched.
		if (newCallInfo.isConference())
		{
			//setting accessId used to map the phone line to the corresponding conference
			phoneLineSession.getCallInfo().setConference(true);
			phoneLineSession.getCallInfo().setAccessId(newCallInfo.getAccessId());
		}

		if (phoneLineSession.getController() != null)
		{
			phoneLineSession.getController().setPhoneLineId(phoneLineId);
		}
		else
		{
			Logger.info(getClass(), "Controller is null");
		}
		Logger.info(getClass(), "Update phone line from:" + phoneLineId + "to:" + oldPhoneLineId);
		Logger.info(getClass(), "Check:" + lineSessions.get(phoneLineId));
		// As in the other overload, the viewed line follows the call from the old id to the one
		// just found.
		if (CallController.currentViewLine != null && CallController.currentViewLine.equals(oldPhoneLineId))
		{
			CallController.currentViewLine = phoneLineId;
		}
		AppContext.getObservable().notifyControllers(ControllerObservable.Message.PHONE_LINES_MODIFIED);

		return null;
	}

	public boolean isLineExist(final PhoneLineId phoneLineId)
	{
		// Guards the TreeMap, whose containsKey throws on a null key.
		if (phoneLineId == null) return false;

		return lineSessions.containsKey(phoneLineId);
	}

	/**
	 * Does all its work in one posted task, so a call returns before anything is removed.
	 */
	public void removeAllLines()
	{
		handler.post(() ->
		{
			CallUtils.shutdownIncomingCallNotifications(AppContext.getAppContext());

			// Copied because the later posted removeAll gets this same set and must see the ids as
			// they were now, not a view that shrinks as removeLine tasks run.
			Set<PhoneLineId> lineIds = new HashSet<>(PhoneLineManager.getInstance().getAllPhoneLines());
			Logger.info(getClass(), "removeAllLines: " + lineIds);

			for (PhoneLineId lineId : lineIds)
			{
				PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLine(lineId);
				if (phoneLineSession == null) continue;

				// The server is asked to hang up only when the assigned device type is DEVICE and
				// the line is not already cleared; otherwise the line is only removed locally.
				if (RemoteDataProvider.getInstance().getCommunicationManager().getAssignDeviceType()
						== AssignDeviceType.DEVICE
						&& !phoneLineSession.isCleared())
				{
					RemoteDataProvider.getInstance().getPhoneCallDataProvider().hangUp(lineId);
				}

				// removeLine posts its work behind this block; these lines are taken out in a
				// later post, so each removal still finds its session and a line added meanwhile
				// stays.
				removeLine(lineId);
			}

			// Queued after every removeLine task from the loop, so it drops the entries those
			// tasks leave behind when no line is established and they only mark the session
			// LINE_CLEARED.
			handler.post(() -> lineSessions.keySet().removeAll(lineIds));

			// The unbind is tried only while the service runs, and any exception it throws, such
			// as for a connection that is not bound, is printed and ignored.
			if (AppContext.isServiceRunning(MediaSessionService.class))
			{
				try
				{
					AppContext.getAppContext().unbindService(mediaConnection);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			// Sent from this task, before the queued removeLine and removeAll tasks have run.
			AppContext.getObservable().notifyControllers(ControllerObservable.Message.PHONE_LINES_MODIFIED);
			AppContext.getObservable().notifyControllers(ControllerObservable.Message.CALL_HANGUP);
		});
	}

	/**
	 * Starts removeLine for each line already marked LINE_CLEARED; the removals themselves run
	 * later on the main thread.
	 */
	public void clear()
	{
		Set<PhoneLineId> lineIds = PhoneLineManager.getInstance().getAllPhoneLines();

		synchronized (lineIds)
		{
			// toArray gives a fixed copy of the keys; the method returns at the first key with no
			// session, so later keys are not checked.
			for (Object lineId : lineIds.toArray())
			{
				PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLine((PhoneLineId) lineId);

				if (phoneLineSession == null)
				{
					return;
				}

				if (phoneLineSession.getPhoneLineStatus() == PhoneLineSession.PhoneLineStatus.LINE_CLEARED)
				{
					PhoneLineManager.getInstance().removeLine((PhoneLineId) lineId);

					Logger.info(getClass(), "Remove session due LINE_CLEARED state " + lineId);
				}
			}
		}
	}

	/**
	 * Compares device ids with equals over a snapshot of all keys, cleared lines included.
	 */
	public boolean containsDevice(final String deviceId)
	{
		Set<PhoneLineId> lineIds = new HashSet<>(PhoneLineManager.getInstance().getAllPhoneLines());

		for (PhoneLineId lineId : lineIds)
		{
			if (lineId.getDeviceId().equals(deviceId))
			{
				return true;
			}

		}

		return false;
	}

	/**
	 * False for an unknown id or a missing session, and for an incoming line already LINE_CLEARED;
	 * an outgoing line in LINE_CLEARED still counts as available.
	 */
	public boolean isAccessAvailable(final PhoneLineId phoneLineId)
	{
		if (!PhoneLineManager.getInstance().isLineExist(phoneLineId))
		{
			Logger.info(getClass(), "Phone line not found: " + phoneLineId);
			return false;
		}

		PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLine(phoneLineId);
		if (phoneLineSession == null)
		{
			Logger.info(getClass(), "Session absent for:" + phoneLineId);
			return false;
		}
		else if (phoneLineSession.getCallDirection() == CallDirection.INCOMING_CALL &&
				phoneLineSession.getPhoneLineStatus() == PhoneLineSession.PhoneLineStatus.LINE_CLEARED)
		{
			Logger.info(getClass(), "Invalid state:" + phoneLineSession.getPhoneLineStatus());
			return false;
		}

		return true;
	}

	/**
	 * Returns the lowest number from 1 to AVAILABLE_LINES_SUPPORT that no key uses, counting
	 * cleared lines too. With keys numbered 1 and 3 it returns 2; with keys numbered 1 and 2
	 * nothing is free and it falls through to 1, the same value as for an empty map.
	 */
	public int getAvailableLineNumber()
	{
		if (!lineSessions.isEmpty())
		{
			for (int i = 1; i <= AVAILABLE_LINES_SUPPORT; i++)
			{
				Set<PhoneLineId> lines = new HashSet<>(lineSessions.keySet());

				boolean available = true;
				for (PhoneLineId lineId : lines)
				{
					if (lineId.getLineNumber() == i)
					{
						available = false;
					}
				}

				if (available)
				{
					return i;
				}
			}
		}

		return 1;
	}

	/**
	 * Shorthand for the newest ringing line: only LINE_DELIVERED counts.
	 */
	public PhoneLineId getLastPhoneLine()
	{
		PhoneLineSession.PhoneLineStatus[] targetStatus = {PhoneLineSession.PhoneLineStatus.LINE_DELIVERED};
		return getLastPhoneLine(new HashSet<>(Arrays.asList(targetStatus)));
	}


	/**
	 * True only with at least two LINE_DELIVERED sessions; a single ringing call gives false.
	 */
	public boolean hasUnansweredCall()
	{
		return numberOfDeliveredLines() > 1;
	}

	private int numberOfDeliveredLines()
	{
		// Returns 0 at once when every session is cleared.
		if (!hasSession()) return 0;
		int number = 0;
		for (PhoneLineSession session : lineSessions.values())
		{
			if (session != null && session.getPhoneLineStatus().equals(PhoneLineSession.PhoneLineStatus.LINE_DELIVERED))
				number++;
		}
		return number;
	}

	/**
	 * The same delivered-only search, with the option to skip lines still shown in the incoming
	 * call notification.
	 */
	public PhoneLineId getLastPhoneLine(boolean isSkipInviteDialogAlreadyVisibleCall)
	{
		PhoneLineSession.PhoneLineStatus[] targetStatus = {PhoneLineSession.PhoneLineStatus.LINE_DELIVERED};
		return getLastPhoneLine(new HashSet<>(Arrays.asList(targetStatus)), isSkipInviteDialogAlreadyVisibleCall);
	}


	public PhoneLineId getLastPhoneLine(HashSet<PhoneLineSession.PhoneLineStatus> statusSet)
	{
		return getLastPhoneLine(statusSet, false);
	}

	/**
	 * Returns the line with the highest line number whose status is in statusSet; a line not yet
	 * numbered (0) comes last. Returns null when no uncleared session exists.
	 */
	public PhoneLineId getLastPhoneLine(Set<PhoneLineSession.PhoneLineStatus> statusSet, boolean isSkipInviteDialogAlreadyVisibleCall)
	{

		// Null when every session is LINE_CLEARED, even if the status set asks for LINE_CLEARED.
		if (!hasSession()) return null;

		if (!lineSessions.isEmpty())
		{
			for (int i = AVAILABLE_LINES_SUPPORT; i >= 0; i--)
			{
				Set<PhoneLineId> lines = new HashSet<>(lineSessions.keySet());

				for (PhoneLineId lineId : lines)
				{
					PhoneLineSession session = lineSessions.get(lineId);
					if (session != null && lineId.getLineNumber() == i && statusSet.contains(session.getPhoneLineStatus()))
					{
						if (isSkipInviteDialogAlreadyVisibleCall)
						{
							// a line whose call is still wrapped in the incoming call notification
							// is skipped, so the manage-invite-call-dialog is not triggered again for it
							if (session.isStillWrappedToIncomingCallNotification())
							{
								continue;
							}
						}
						return lineId;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Returns the first key in ascending key order with this line number, cleared lines included;
	 * null input or no match gives null.
	 */
	public PhoneLineId getPhoneLine(final Integer availableLineNumber)
	{
		if (availableLineNumber == null) return null;

		if (!lineSessions.isEmpty())
		{
			Set<PhoneLineId> lines = lineSessions.keySet();

			for (PhoneLineId lineId : lines)
			{
				if (lineId.getLineNumber() == availableLineNumber.intValue())
				{
					return lineId;
				}
			}
		}

		return null;
	}

	/**
	 * When there are lines, the returned set is the map's live key view, so removing from it
	 * removes map entries; an empty map gives a new, unconnected set.
	 */
	public Set<PhoneLineId> getAllPhoneLines()
	{
		if (!lineSessions.isEmpty())
		{
			return lineSessions.keySet();
		}
		return new HashSet<>();
	}

	/**
	 * Counts every entry, cleared lines included, unlike getSessionCount.
	 */
	public int getSize()
	{
		return lineSessions.size();
	}

	/**
	 * Returns only ids whose session is not cleared, always in a new set.
	 */
	public Set<PhoneLineId> getPhoneLines()
	{
		Set<PhoneLineId> allLines = lineSessions.keySet();
		Set<PhoneLineId> cleraedLines = new HashSet<>();

		for (PhoneLineId lineId : allLines)
		{
			PhoneLineSession phoneLine = getPhoneLine(lineId);
			if (phoneLine != null && !phoneLine.isCleared())
			{
				cleraedLines.add(lineId);
			}
		}

		if (!cleraedLines.isEmpty())
		{
			return cleraedLines;
		}

		return new HashSet<>();
	}

	public boolean sessionsLimitExceeded()
	{
		return getSessionCount() > PhoneLineManager.AVAILABLE_LINES_SUPPORT;
	}

	/**
	 * Counts sessions not in LINE_CLEARED. The values pass through a HashSet first, so one session
	 * stored under two keys is counted once.
	 */
	public int getSessionCount()
	{
		int counter = 0;

		Set<PhoneLineSession> sessions = new HashSet<>(lineSessions.values());
		for (PhoneLineSession session : sessions)
		{
			if (session != null)
			{
				if (session.getPhoneLineStatus() != PhoneLineSession.PhoneLineStatus.LINE_CLEARED)
				{
					counter++;
				}
			}
		}

		return counter;
	}

	/**
	 * Requires exactly one uncleared session. If that line is delivered or established, the answer
	 * is its isAnsweredFromAssignedDevice; in any other status, such as LINE_PROCESSED, the method
	 * returns true.
	 */
	public boolean hasOnlyOneLineAndItIsAnsweredFromAssignedDevice()
	{
		PhoneLineManager phoneLineManager = PhoneLineManager.getInstance();
		if (phoneLineManager.getSessionCount() == 1)
		{
			PhoneLineId phoneLineId = phoneLineManager.getLastPhoneLine(new HashSet<>(Arrays.asList(PhoneLineSession.PhoneLineStatus.LINE_DELIVERED, PhoneLineSession.PhoneLineStatus.LINE_ESTABLISHED)));
			if (phoneLineId != null)
			{
				PhoneLineSession phoneLineSession = phoneLineManager.getPhoneLine(phoneLineId);
				if (phoneLineSession != null && !phoneLineSession.isAnsweredFromAssignedDevice())
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * True when at least one session is not LINE_CLEARED; an exception while checking one key is
	 * printed and that key is skipped.
	 */
	public boolean hasSession()
	{
		int counter = 0;

		if (! lineSessions.isEmpty())
		{
			Set<PhoneLineId> lines = new HashSet<>(lineSessions.keySet());
			for (PhoneLineId lineId : lines)
			{
				try
				{
					PhoneLineSession session = getPhoneLine(lineId);

					if (session != null && session.getPhoneLineStatus() != PhoneLineSession.PhoneLineStatus.LINE_CLEARED)
					{
						counter++;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		if (counter != 0)
		{
			return true;
		}

		return false;
	}

	/**
	 * Throws NullPointerException when the id has no session; LINE_PROCESSED and LINE_ESTABLISHED
	 * count as active.
	 */
	public boolean isLineActive(PhoneLineId phoneLineId) throws NullPointerException
	{
		PhoneLineSession.PhoneLineStatus lineStatus = getPhoneLine(phoneLineId).getPhoneLineStatus();

		return (lineStatus.equals(PhoneLineSession.PhoneLineStatus.LINE_PROCESSED) || lineStatus.equals(PhoneLineSession.PhoneLineStatus.LINE_ESTABLISHED));
	}

	/**
	 * Only LINE_ESTABLISHED counts. removeLine uses this to choose between taking the line out of
	 * the map and leaving it marked cleared. An exception ends the scan and returns false.
	 */
	public boolean hasAnyActiveLine()
	{
		if (!lineSessions.isEmpty())
		{
			try
			{
				Set<PhoneLineId> lines = new HashSet<>(lineSessions.keySet());
				for (PhoneLineId lineId : lines)
				{
					PhoneLineSession session = getPhoneLine(lineId);
					if (session != null && session.getPhoneLineStatus() == PhoneLineSession.PhoneLineStatus.LINE_ESTABLISHED)
					{
						return true;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * A line that is established, ringing or being processed counts; update uses this to reset the
	 * viewed line once none is left.
	 */
	public boolean hasAnyActiveOrDeliveredLine()
	{
		if (!lineSessions.isEmpty())
		{
			try
			{
				Set<PhoneLineId> lines = new HashSet<>(lineSessions.keySet());
				for (PhoneLineId lineId : lines)
				{
					PhoneLineSession session = getPhoneLine(lineId);
					if (session != null && (session.getPhoneLineStatus() == PhoneLineSession.PhoneLineStatus.LINE_ESTABLISHED
											|| session.getPhoneLineStatus() == PhoneLineSession.PhoneLineStatus.LINE_DELIVERED
											|| session.getPhoneLineStatus() == PhoneLineSession.PhoneLineStatus.LINE_PROCESSED))
					{
						return true;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * Counts delivered and processed lines, the ones not yet established.
	 */
	public boolean hasAnyNotEstablished()
	{
		if (!lineSessions.isEmpty())
		{
			try
			{
				Set<PhoneLineId> lines = new HashSet<>(lineSessions.keySet());
				for (PhoneLineId lineId : lines)
				{
					PhoneLineSession session = getPhoneLine(lineId);
					if (session != null && (session.getPhoneLineStatus() == PhoneLineSession.PhoneLineStatus.LINE_DELIVERED
											|| session.getPhoneLineStatus() == PhoneLineSession.PhoneLineStatus.LINE_PROCESSED))
					{
						return true;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * Returns the first LINE_ESTABLISHED line not on hold, in HashSet order. With a single
	 * uncleared session the hold flag is ignored, so one held call is still returned.
	 */
	public PhoneLineId getActiveLine()
	{
		if (!lineSessions.isEmpty())
		{
			Set<PhoneLineId> lines = new HashSet<>(lineSessions.keySet());
			for (PhoneLineId lineId : lines)
			{
				boolean isOnHold = false;

				PhoneLineSession session = getPhoneLine(lineId);
				isOnHold = session.getCallInfo().isOnHold();

				if (getSessionCount() == 1)
				{
					isOnHold = false;
				}

				if (session != null && session.getPhoneLineStatus() == PhoneLineSession.PhoneLineStatus.LINE_ESTABLISHED && !isOnHold)
				{
					return session.getPhoneLineId();
				}
			}
		}

		return null;
	}

	/**
	 * Exact match on the extension of each session's own id, skipping LINE_CLEARED sessions, so a
	 * cleared line and a newer one on the same extension resolve to the newer one.
	 */
	public PhoneLineId getPhoneLine(final String extension)
	{
		if (!lineSessions.isEmpty())
		{
			Set<PhoneLineId> lines = lineSessions.keySet();

			for (PhoneLineId phoneLineId : lines)
			{
				PhoneLineSession session = getPhoneLine(phoneLineId);
				Logger.info(getClass(), "PhoneLineSession: " + session);
				Logger.info(getClass(),
						"PhoneLineSession callinfo: " + session.getCallInfo().getExtension());
				Logger.info(getClass(), "extension: " + extension);
				Logger.info(getClass(), "PhoneLineSession ph: " + session.getPhoneLineId());

				if (session != null &&
						session.getPhoneLineId().getExtension().equals(extension) &&
						session.getPhoneLineStatus() != PhoneLineSession.PhoneLineStatus.LINE_CLEARED)
				{
					return session.getPhoneLineId();
				}
			}
		}

		return null;
	}

	/**
	 * Builds a probe key from the call id and the session user's extension number as device id;
	 * whether it finds a line depends on how PhoneLineId orders keys that carry only these two
	 * fields.
	 */
	public PhoneLineSession getPhoneLineSession(final String ccid)
	{
		PhoneLineId phoneLineId = new PhoneLineId();

		phoneLineId.setCallId(ccid);
		phoneLineId.setDeviceId(UserSettings.getInstance().getSessionUser().getExtensionNumber());

		return getPhoneLine(phoneLineId);
	}

	/**
	 * Substring match on each session's call info extension, first hit in ascending key order:
	 * searching for 20 returns a session whose extension is 1200 if that one comes first.
	 */
	public PhoneLineSession getPhoneLineSessionByExtension(String extension)
	{
		if (!lineSessions.isEmpty())
		{
			Set<PhoneLineId> lines = lineSessions.keySet();

			for (PhoneLineId phoneLineId : lines)
			{
				PhoneLineSession session = getPhoneLine(phoneLineId);

				if (session != null &&
						session.getCallInfo().getExtension().contains(extension))
				{
					return session;
				}
			}
		}

		return null;
	}

	/**
	 * True for a ringing line or for any line that is not an incoming call; an incoming line in
	 * another status, or an unknown id, gives false.
	 */
	public boolean hasAlertIncomingCall(PhoneLineId phoneLineId)
	{
		PhoneLineManager phoneLineManager = PhoneLineManager.getInstance();
		PhoneLineSession phoneLineSession = phoneLineManager.getPhoneLine(phoneLineId);
		if (phoneLineSession != null)
		{
			return phoneLineSession.getPhoneLineStatus() == PhoneLineSession.PhoneLineStatus.LINE_DELIVERED ||
					phoneLineSession.getCallDirection() != CallDirection.INCOMING_CALL;
		}

		return false;
	}

	/**
	 * A null id does nothing. While any uncleared session exists the hangup request goes to the
	 * server; with none, only local hangup messages are sent.
	 */
	public void endCall(final PhoneLineId phoneLineId)
	{
		if (phoneLineId == null)
			return;
		if (PhoneLineManager.getInstance().getSessionCount() != 0)
		{
			RemoteDataProvider.getInstance().getPhoneCallDataProvider().hangUp(phoneLineId);

			// Also clear the call locally through the communication service callback
			CstaService communicationService = RemoteDataProvider.getInstance().getCommunicationManager().getCommunicationService();
			if (communicationService != null)
			{
				communicationService.getCallAsyncCallback().onCleared(phoneLineId);
			}
		}
		else
		{
			AppContext.getObservable().notifyControllers(ControllerObservable.Message.CALL_HANGUP);
			RxBus.send(new CallHangupBusEvent(phoneLineId));
		}
	}

	public void addCall()
	{
		// We should open dialog for new outgoing call
		Intent intent = new Intent(AppContext.getAppContext(), DialPadActivity.class);
		// Needed because the activity is started from the application context rather than from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("PHONE_NUMBER", "");
		AppContext.getAppContext().startActivity(intent);
	}

	public void transferCall(PhoneLineId phoneLineId)
	{
		// We should transfer call to other
		Intent intent = new Intent(AppContext.getAppContext(), DialPadActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("PHONE_NUMBER", "");
		// The line id and transfer flag tell the dial pad to transfer this line instead of placing
		// a new call; PHONE_NUMBER starts empty in both dial pad launches.
		intent.putExtra("PHONE_LINE_ID", phoneLineId);
		intent.putExtra("IS_TRANSFER_CALL_USAGE_KEY", true);
		AppContext.getAppContext().startActivity(intent);
	}

	/**
	 * Toggles recording from the call info's current flag; an unknown id does nothing, and both
	 * requests pass a null callback.
	 */
	public void callRecord(final PhoneLineId phoneLineId)
	{
		PhoneLineManager phoneLineManager = PhoneLineManager.getInstance();
		PhoneLineSession phoneLine = phoneLineManager.getPhoneLine(phoneLineId);

		if (phoneLine == null)
			return;

		if (!phoneLine.getCallInfo().isCallRecordActive())
		{
			RemoteDataProvider.getInstance().getPhoneCallDataProvider().startCallRecord(phoneLineId, null);
		}
		else
		{
			RemoteDataProvider.getInstance().getPhoneCallDataProvider().stopCallRecord(phoneLineId, null);
		}
	}

	/**
	 * Returns {@link PhoneLineSession} by the conference id of the participant.
	 *
	 * @param participant conference participant
	 * @return phone line session
	 */
	public PhoneLineSession getPhoneLineConference(ConferenceParticipant participant)
	{
		// Resolves each line's access id to a stored Conference and returns the line whose
		// conference id matches the participant's; a line whose lookup throws is printed and
		// skipped.
		if (!lineSessions.isEmpty())
		{
			Set<PhoneLineId> lines = new HashSet<>(PhoneLineManager.getInstance().lineSessions.keySet());

			ConferenceDao conferenceDao = LocalDataProvider.getInstance().getConferenceDao();

			for (PhoneLineId lineId : lines)
			{
				try
				{
					PhoneLineSession session = getPhoneLine(lineId);
					if (session.getCallInfo() != null)
					{
						Conference conference = conferenceDao.findByAccessId(session.getCallInfo().getAccessId());
						if (conference == null)
							continue;

						if (conference.getConferenceId().equals(participant.getConferenceId()))
						{
							return session;
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	/**
	 * Matches each line's access id directly against the conference's; per-line exceptions, such
	 * as a null access id, are printed and skipped.
	 */
	public PhoneLineSession getPhoneLineConference(Conference conference)
	{
		if (!lineSessions.isEmpty())
		{
			Set<PhoneLineId> lines = new HashSet<>(PhoneLineManager.getInstance().lineSessions.keySet());

			for (PhoneLineId lineId : lines)
			{
				try
				{
					PhoneLineSession session = getPhoneLine(lineId);
					if (session.getCallInfo() != null)
					{
						if (session.getCallInfo().getAccessId().equals(conference.getAccessId()))
						{
							return session;
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	/**
	 * Sends a hold request for every uncleared line except the given one, compared with equals on
	 * each session's own id, and always returns null. Synchronized on the manager, so two calls do
	 * not interleave.
	 */
	public synchronized PhoneLineId holdOthers(PhoneLineId phoneLineId)
	{
		if (!lineSessions.isEmpty())
		{
			Logger.info(getClass(), "Try to hold others");
			Set<PhoneLineId> tmpSet = new HashSet<>(lineSessions.keySet());
			for (PhoneLineId tmpPhoneLineId : tmpSet)
			{
				PhoneLineSession session = getPhoneLine(tmpPhoneLineId);
				PhoneLineId lineId = session.getPhoneLineId();
				if (!session.isCleared() && !lineId.equals(phoneLineId))
				{
					Logger.info(getClass(), "Hold others:" + lineId);
					RemoteDataProvider.getInstance().getPhoneCallDataProvider().holdCall(lineId, new HoldCallAsyncCallback());
				}
			}
		}

		return null;
	}

	/**
	 * Acts only on messages whose parameter is a PhoneLineId: CALL_PICKUP starts that line's
	 * timer, and CALL_HANGUP stops it and clears CallController.currentViewLine once no line is
	 * established, delivered or processed. The cast assumes every notification argument is a
	 * ControllerObservable.Message.
	 */
	@Override
	public void update(Observable o, Object arg)
	{
		ControllerObservable.Message message = (ControllerObservable.Message) arg;

		if (!(message.getParameter() instanceof PhoneLineId))
		{
			return;
		}

		PhoneLineId phoneLineId = (PhoneLineId) message.getParameter();

		switch (message)
		{
			case CALL_PICKUP:
			{
				startCallTimer(phoneLineId);

				break;
			}

			case CALL_HANGUP:
			{
				stopCallTimer(phoneLineId);

				if (!PhoneLineManager.getInstance().hasAnyActiveOrDeliveredLine())
				{
					CallController.currentViewLine = null;
				}

				break;
			}

			default:
				break;
		}
	}

	/**
	 * Looks the line up first, so an unknown id is ignored; startCallTimer below works the same
	 * way.
	 */
	public void stopCallTimer(PhoneLineId phoneLineId)
	{
		PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLine(phoneLineId);
		if (phoneLineSession != null)
		{
			phoneLineSession.stopCallTimer();
		}
	}

	private void startCallTimer(PhoneLineId phoneLineId)
	{
		PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLine(phoneLineId);
		if (phoneLineSession != null)
		{
			phoneLineSession.startCallTimer();
		}
	}

	/**
	 * Inflates the per-line control layout without a parent, caches its views in a CallViewHolder
	 * stored as the view's tag, and leaves most buttons disabled until enableSessionControls runs;
	 * the speaker, hang-up and conference buttons keep the layout's own state.
	 */
	public View createLineControlView()
	{
		LayoutInflater vi = (LayoutInflater) AppContext.getAppContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = vi.inflate(R.layout.phone_line_session_layout_grid, null, false);

		// Cache all view's fields
		CallViewHolder holder = new CallViewHolder();

		holder.callSessionControlTransfer = (LinearLayout) view.findViewById(R.id.call_session_control_transfer);
		holder.callSessionControlMessenger = (LinearLayout) view.findViewById(R.id.call_session_control_messenger);
		holder.callSessionControlMembers = (LinearLayout) view.findViewById(R.id.call_session_control_members);
		holder.callSessionControlAddCall = (LinearLayout) view.findViewById(R.id.call_session_control_add);
		holder.callSessionControlConference = (LinearLayout) view.findViewById(R.id.call_session_control_conference);

		holder.mute = (ImageButton) view.findViewById(R.id.call_session_mute);
		holder.muteText = (TextView) view.findViewById(R.id.call_session_mute_text);

		holder.record = (ImageButton) view.findViewById(R.id.call_session_call_record);
		holder.recordText = (TextView) view.findViewById(R.id.call_session_call_record_text);

		holder.park = (ImageButton) view.findViewById(R.id.call_session_park);
		holder.parkText = (TextView) view.findViewById(R.id.call_session_park_text);

		holder.transfer = (ImageButton) view.findViewById(R.id.call_session_transfer);
		holder.chatConference = (ImageButton) view.findViewById(R.id.call_session_messenger);
		holder.callMembers = (ImageButton) view.findViewById(R.id.call_session_members);

		// row 2 buttons
		holder.hold = (ImageButton) view.findViewById(R.id.call_session_hold);
		holder.holdText = (TextView) view.findViewById(R.id.call_session_hold_text);

		holder.addCall = (ImageButton) view.findViewById(R.id.call_session_add);
		holder.makeConference = (ImageButton) view.findViewById(R.id.call_session_conference);
		holder.speaker = (ImageButton) view.findViewById(R.id.call_session_speaker);
		holder.hangUp = (ImageButton) view.findViewById(R.id.call_session_hang_up);

		holder.dialPad = (ImageButton) view.findViewById(R.id.call_session_dial_pad);
		holder.callVideoOn = (TextView) view.findViewById(R.id.call_session_video_on);

		view.setTag(holder);

		holder.mute.setEnabled(false);

		holder.record.setEnabled(false);

		holder.transfer.setEnabled(false);
		holder.chatConference.setEnabled(false);
		holder.callMembers.setEnabled(false);

		holder.hold.setEnabled(false);
		holder.addCall.setEnabled(false);

		holder.dialPad.setEnabled(false);
		holder.park.setEnabled(false);
		holder.callVideoOn.setEnabled(false);

		return view;
	}

	/**
	 * First enables every button with its normal icon, then narrows: hold, transfer and add call
	 * are disabled unless the line is LINE_ESTABLISHED. A conference call shows the messenger
	 * group, hides transfer and members, and disables park; otherwise a session with a conference
	 * id shows members instead of transfer. Example: a ringing non-conference call with an empty
	 * conference id shows transfer, but disabled.
	 */
	public void enableSessionControls(PhoneLineSession phoneLineSession, CallViewHolder view)
	{
		CallInfo callInfo = phoneLineSession.getCallInfo();
		Logger.info(getClass(),
				"PhoneLineSession conf status: " + callInfo.isConference() + " / " + phoneLineSession.getConferenceId());

		view.mute.setEnabled(true);
		view.mute.setImageResource(R.drawable.ic_mute);

		view.dialPad.setEnabled(true);
		view.dialPad.setImageResource(R.drawable.ic_keypad_dial);

		view.addCall.setEnabled(true);
		view.addCall.setImageResource(R.drawable.ic_add_call);
		view.makeConference.setImageResource(R.drawable.ic_make_conference);

		view.hold.setEnabled(true);
		view.hold.setImageResource(R.drawable.ic_hold);

		view.speaker.setEnabled(true);
		view.speaker.setImageResource(R.drawable.ic_speaker);

		view.chatConference.setEnabled(true);
		view.chatConference.setImageResource(R.drawable.ic_group_conference);

		view.transfer.setEnabled(true);
		view.transfer.setImageResource(R.drawable.ic_transfer);

		view.callMembers.setEnabled(true);
		view.callMembers.setImageResource(R.drawable.ic_conference_members);

		view.park.setEnabled(true);
		view.park.setImageResource(R.drawable.ic_park);

		if (phoneLineSession.getPhoneLineStatus() != PhoneLineSession.PhoneLineStatus.LINE_ESTABLISHED)
		{
			view.hold.setEnabled(false);
			view.hold.setImageResource(R.drawable.ic_hold_disable);

			view.transfer.setEnabled(false);
			view.transfer.setImageResource(R.drawable.ic_transfer_disable);

			view.addCall.setEnabled(false);
			view.addCall.setImageResource(R.drawable.ic_add_call_disable);
		}

		if (callInfo.isConference())
		{
			view.callSessionControlMessenger.setVisibility(View.VISIBLE);
			view.callSessionControlTransfer.setVisibility(View.GONE);
			view.callSessionControlMembers.setVisibility(View.GONE);

			view.park.setEnabled(false);
			view.park.setImageResource(R.drawable.ic_park_disable);
		}
		else
		{
			view.callSessionControlMessenger.setVisibility(View.GONE);

			view.park.setEnabled(true);
			view.park.setImageResource(R.drawable.ic_park);

			if (StringUtils.isNotEmpty(phoneLineSession.getConferenceId()))
			{
				view.callSessionControlMembers.setVisibility(View.VISIBLE);
				view.callSessionControlTransfer.setVisibility(View.GONE);
			}
			else
			{
				view.callSessionControlMembers.setVisibility(View.GONE);
				view.callSessionControlTransfer.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Builds an outgoing CallInfo for the id and registers a new session only while fewer than
	 * AVAILABLE_LINES_SUPPORT sessions are uncleared; CALL_DELIVERED is sent on every path. If the
	 * id already holds an active call, that message is all that happens.
	 */
	public CallInfo createPhoneLineSession(PhoneLineId phoneLineId, String userName, String conferenceId)
	{
		Logger.info(getClass(), "createPhoneLineSession1: " + phoneLineId);

		CallInfo callInfo = new CallInfo(true);
		callInfo.setCallDirection(CallDirection.OUTGOING_CALL);
		callInfo.setPhoneLineId(phoneLineId);
		callInfo.setGroupName(conferenceId);
		callInfo.setUserName(userName);
		callInfo.setExtension(phoneLineId.getExtension());
		callInfo.setOnHold(false);
		callInfo.lookupExternalNumber();

		PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLine(callInfo.getPhoneLineId());
		if (phoneLineSession != null && phoneLineSession.getCallInfo().isActive())
		{
			AppContext.getObservable().notifyControllers(ControllerObservable.Message.CALL_DELIVERED, callInfo);

			return callInfo;
		}

		Logger.info(getClass(), "createPhoneLineSession3: " + callInfo);
		if (callInfo.getCallDirection() == null)
		{
			AppContext.getObservable().notifyControllers(ControllerObservable.Message.CALL_DELIVERED, callInfo);

			return callInfo;
		}

		PhoneLineSession newPhoneLineSession = new PhoneLineSession(callInfo, callInfo.getCallDirection());

		// With two uncleared sessions the new session is dropped, but CALL_DELIVERED below still
		// goes out.
		if (PhoneLineManager.getInstance().getSessionCount() < AVAILABLE_LINES_SUPPORT)
		{
			Logger.info(getClass(), "createPhoneLineSession4: " + callInfo);
			addLine(newPhoneLineSession, callInfo.getPhoneLineId());
		}

		// The control panel is refreshed only when the line already has a controller; a session
		// added just above gets its view and createSession later on the main thread.
		if (PhoneLineManager.getInstance().isLineExist(callInfo.getPhoneLineId()))
		{
			PhoneLineSession line = PhoneLineManager.getInstance().getPhoneLine(callInfo.getPhoneLineId());
			if (line.getController() != null)
			{
				line.getController().updateControlPanel();
			}
		}

		AppContext.getObservable().notifyControllers(ControllerObservable.Message.CALL_DELIVERED, callInfo);

		return callInfo;
	}

	public CallConference getCallConference()
	{
		return callConference;
	}

	public boolean hasCallConference()
	{
		return this.callConference != null;
	}

	public void setCallConference(CallConference callConference)
	{
		this.callConference = callConference;
	}

	/**
	 * Holds the view references looked up once in createLineControlView and stored as the view's
	 * tag; enableSessionControls works on it to change buttons without searching the layout again.
	 */
	public class CallViewHolder
	{
		// row 0 control buttons
		public LinearLayout callSessionControlTransfer;
		public LinearLayout callSessionControlMessenger;
		public LinearLayout callSessionControlMembers;
		public LinearLayout callSessionControlAddCall;
		public LinearLayout callSessionControlConference;

		public ImageButton mute;
		public TextView muteText;
		public ImageButton record;
		public TextView recordText;
		public ImageButton park;
		public TextView parkText;
		public ImageButton transfer;
		public ImageButton chatConference;
		public ImageButton callMembers;

		//row 2 control button
		public ImageButton hold;
		public TextView holdText;
		public ImageButton addCall;
		public ImageButton makeConference;
		public ImageButton speaker;
		public ImageButton hangUp;

		public ImageButton dialPad;
		public TextView callVideoOn;
	}
}
