/*
 * Keeps the call screen in step with the phone lines held by PhoneLineManager: it receives
 * app-wide messages, refreshes the session list, and picks which line's control view is shown. The
 * constructor registers the controller as an observer, so update dispatches each Message, mostly
 * by posting view work to the UI thread. The static currentViewLine holds the line whose control
 * view is on screen; it is written by createPhoneLineSession and callHangUp, read by
 * phoneLinesModified, and cleared when the screen ends or no active line remains. Incoming calls
 * that need attention are announced by starting an activity for the INCOMING_CALL action, while
 * the dial pad and the per-session action menu send DTMF tones, answers, transfers and conference
 * calls.
 */
package com.evbelia.mobiledroid.controller.calls;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.evbelia.janus.model.Callee;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.BackgroundHandler;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable.Message;
import com.evbelia.mobiledroid.data.adapters.PhoneLineSessionAdapter;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.services.MediaService;
import com.evbelia.mobiledroid.data.services.system.SystemServiceWrapper;
import com.evbelia.mobiledroid.model.CallDirection;
import com.evbelia.mobiledroid.model.CallInfo;
import com.evbelia.mobiledroid.model.ContextMenu;
import com.evbelia.mobiledroid.model.Menu;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession.PhoneLineStatus;
import com.evbelia.mobiledroid.mvvm.call.IncomingCallAsyncCallback;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.calls.call.CallActivity;
import com.evbelia.mobiledroid.view.activities.calls.incomingcallnotification.IncomingCallNotificationActivity;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.material.widgets.ContextMenuDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Observable;

public class CallController extends Controller {
    private final CallActivity view;
    private final ContactMXDao contactMXDao;
    /**
     * Looked up by service name once at construction; the DTMF listener and the conference menu
     * item both call it.
     */
    final MediaService mediaService;
    /**
     * Static, so it is shared by every CallController; null means no line's control view is being
     * shown.
     */
    public static PhoneLineId currentViewLine;

    public CallActivity getView() {
        return view;
    }

    public CallController(CallActivity view) {
        this.view = view;
        this.contactMXDao = LocalDataProvider.getInstance().getContactMXDao();
        this.mediaService = (MediaService) SystemServiceWrapper.getService("com.evbelia.MediaService");

        // Registering here is what makes update receive the messages sent through
        // notifyControllers.
        AppContext.getObservable().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {
        // Every notification argument is cast to Message, so an argument of another type would
        // throw ClassCastException here.
        Message message = (Message) o;
        // Messages that arrive once the activity is finishing are dropped, so no UI work is posted
        // to a closing screen.
        if (view == null || view.isFinishing())
            return;

        switch (message) {
            case CALL_RETRIEVED:
            case CALL_HELD:
                if (view != null) {
                    // View work is posted with runOnUiThread, so it runs on the main thread
                    // whichever thread sent the message.
                    view.runOnUiThread(() -> {
                        view.updateAdapter();
                        // requestLayout makes the list measure itself again after the adapter
                        // changes its rows.
                        view.phoneLineSessionList.requestLayout();
                    });
                }
                break;
            case PHONE_LINES_MODIFIED:
                if (view != null) {
                    phoneLinesModified();
                }
                break;
            case UPDATE_ACTIVE_CALL_INFO:
                if (view != null) {
                    view.runOnUiThread(() -> {
                        view.updateAdapter();
                    });
                }
                break;
            case SHOW_TONE_KEYPAD:
                view.runOnUiThread(() -> showToneKeyPad());
                break;
            case REMOVE_LINE:
                // Only the adapter's data is refreshed here; unlike the hold and retrieve cases,
                // no new layout pass is requested.
                view.runOnUiThread(() -> view.phoneLineSessionList.getAdapter().notifyDataSetChanged());
                break;
            case CALL_HANGUP:
                if (view != null) {
                    callHangUp();
                }
                break;
            case SIP_MEDIA_CHANGE:
                // The most recent line is preferred and the active line is only a fallback;
                // whichever is found gets its control panel refreshed, and nothing happens if
                // neither exists.
                PhoneLineId endedSession = PhoneLineManager.getInstance().getLastPhoneLine();
                if (endedSession == null) {
                    endedSession = PhoneLineManager.getInstance().getActiveLine();
                }

                Logger.debug(getClass(), "Sip change:" + endedSession);
                if (endedSession != null) {
                    PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLine(endedSession);
                    if (phoneLineSession != null && phoneLineSession.getController() != null) {
                        phoneLineSession.getController().updateControlPanel();
                    }
                }
                break;
        }
    }


    @Override
    public void destroy() {
        super.destroy();

        // Looks for any line still delivered, established or processed; if one exists, destroy
        // leaves the lines and currentViewLine as they are.
        PhoneLineId phoneLineId = PhoneLineManager.getInstance().getLastPhoneLine(
                new HashSet<PhoneLineStatus>(Arrays.asList(
                        PhoneLineStatus.LINE_DELIVERED,
                        PhoneLineStatus.LINE_ESTABLISHED,
                        PhoneLineStatus.LINE_PROCESSED)));
        if (phoneLineId == null) {
            // No call left in progress: reset the speakerphone and drop all lines
            MediaService mediaService = (MediaService) SystemServiceWrapper.getService("com.evbelia.MediaService");
            mediaService.setSpeakerphoneOn(null);

            // Dropping every line and clearing currentViewLine means a later call screen starts
            // with an empty line set.
            PhoneLineManager.getInstance().removeAllLines();
            currentViewLine = null;
        }
    }


    /**
     * Refreshes the list, then re-attaches the current line's control view only while that line is
     * established; a line in any other state, or no current line, leaves the shown control view
     * unchanged.
     */
    private void phoneLinesModified() {
        view.runOnUiThread(() -> {
            view.updateAdapter();
            view.phoneLineSessionList.requestLayout();

            PhoneLineSession currentPhoneLine = PhoneLineManager.getInstance().getPhoneLine(currentViewLine);
            if (currentPhoneLine != null) {
                if (currentPhoneLine.getPhoneLineStatus() == PhoneLineStatus.LINE_ESTABLISHED) {
                    view.setPhoneLineSessionControlView(currentPhoneLine.getView());
                    // The adapter is refreshed a second time because the control view has just
                    // been swapped.
                    view.updateAdapter();

                    if (currentPhoneLine.getController() != null) {
                        currentPhoneLine.getController().updateControlPanel();
                    }
                }
            }
        });
    }


    /**
     * After a hang-up, switches the screen to the most recent established or processed line; if
     * there is none, the screen may go to the background and closes once no line is active.
     */
    private void callHangUp() {
        view.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.updateAdapter();
                PhoneLineId phoneLine = PhoneLineManager.getInstance().getLastPhoneLine(
                        new HashSet<PhoneLineStatus>(Arrays.asList(
                                PhoneLineStatus.LINE_ESTABLISHED,
                                PhoneLineStatus.LINE_PROCESSED)));

                if (phoneLine != null) {
                    PhoneLineSession session = PhoneLineManager.getInstance().getPhoneLine(phoneLine);
                    if (session != null) {
                        // The surviving line becomes the viewed line before its view is shown, so
                        // later PHONE_LINES_MODIFIED handling keeps showing it.
                        currentViewLine = session.getPhoneLineId();
                        Logger.debug(getClass(), "setPhoneLineSessionControlView 3");
                        view.setPhoneLineSessionControlView(session.getView());
                        view.updateAdapter();
                        Logger.info(getClass(), "Call ended(UI) for :" + session.getPhoneLineId() + " | " + session);
                        // notifyCall re-checks the surviving line: it closes the screen if that
                        // line is cleared, or re-announces it if it is still a delivered incoming
                        // call.
                        notifyCall(session.getPhoneLineId());
                        // With only one session left there is nothing to join into a conference,
                        // so the holder swaps the conference control for the add-call control; the
                        // cast expects the session view's tag to be a CallViewHolder.
                        if (PhoneLineManager.getInstance().getSessionCount() == 1) {
                            PhoneLineManager.CallViewHolder holder = (PhoneLineManager.CallViewHolder) session.getView().getTag();
                            holder.callSessionControlConference.setVisibility(View.GONE);
                            holder.callSessionControlAddCall.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (view.isBackgroundCall) {
                        // This only moves the app to the background; the activity is finished
                        // below only if no active line remains.
                        BackgroundHandler.getInstance().moveToBackground(true);
                    }
                    if (!PhoneLineManager.getInstance().hasAnyActiveLine()) {
                        currentViewLine = null;
                        view.finish();
                    }
                }
            }
        });
    }

    private void showToneKeyPad() {
        final TableLayout dialPadPhoneLineLayout = view.dialPadPhoneLineLayout;
        Animation animationFadeIn = AnimationUtils.loadAnimation(AppContext.getAppContext(), R.anim.fadein);
        Animation animationFadeOut = AnimationUtils.loadAnimation(AppContext.getAppContext(), R.anim.fadeout);
        // Toggles the pad: visible becomes GONE, and GONE or INVISIBLE becomes VISIBLE.
        dialPadPhoneLineLayout.setVisibility(dialPadPhoneLineLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // Visibility has already been changed, so this reads the new state: a pad that was visible
        // is now GONE and gets the fade-out, while a hidden pad gets the fade-in.
        dialPadPhoneLineLayout.startAnimation(dialPadPhoneLineLayout.getVisibility() != View.VISIBLE ? animationFadeOut : animationFadeIn);
        view.proximitySetUp();
    }

    /**
     * Fills in the caller's display name from local contacts; a null CallInfo is ignored.
     */
    public void updateCallInfo(final CallInfo callInfo) {
        if (callInfo == null) {
            return;
        }
        // The DAO lookup runs on a new thread, so the method returns before any name is set and
        // nothing here refreshes the UI afterwards.
        Thread thread = new Thread(() -> {
            // The contact extension wins over the plain extension; for example, an empty contact
            // extension and an extension of "201" give a request of "201", and both empty give
            // null, which skips the lookup.
            String request = StringUtils.isNotEmpty(callInfo.getContactExtension()) ? callInfo.getContactExtension()
                    : StringUtils.isNotEmpty(callInfo.getExtension()) ? callInfo.getExtension()
                    : null;

            if (StringUtils.isNotEmpty(request)) {
                ContactMX contactMX = contactMXDao.findByPhone(request);
                if (contactMX != null) {
                    callInfo.setUserName(contactMX.getDisplayName());
                    final PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLine(callInfo.getPhoneLineId());
                    if (phoneLineSession != null) {
                        // The name and contact are also copied onto the CallInfo of the stored
                        // session, because that session may hold a different CallInfo object from
                        // the one passed in.
                        phoneLineSession.getCallInfo().setUserName(contactMX.getDisplayName());
                        phoneLineSession.getCallInfo().setContactMX(contactMX);
                    }
                }
            }
        });
        thread.start();

    }

    /**
     * Touches views directly without runOnUiThread, so it has to be called on the UI thread; a
     * CallInfo with no call direction is ignored.
     */
    public void createPhoneLineSession(CallInfo callInfo) {
        Logger.info(getClass(), "createPhoneLineSession: " + callInfo);
        PhoneLineSession session;
        Logger.debug(getClass(), "Just entered METHOD CallController.createPhoneLineSession(): " + callInfo);
        if (callInfo.getCallDirection() == null) {
            return;
        }
        // An existing session for the line is reused, so calling again for the same line does not
        // build a second session.
        if ((session = PhoneLineManager.getInstance().getPhoneLine(callInfo.getPhoneLineId())) == null) {
            session = new PhoneLineSession(callInfo, callInfo.getCallDirection());
        }
        // A view and session are built only for a session that has no view yet and while the
        // manager holds at most two sessions; for example, with two sessions a third call still
        // gets its view here, but with three it falls through to the incoming-call announcement.
        if (PhoneLineManager.getInstance().getSessionCount() <= 2) {
            if (session.getView() == null) {
                session.setView(PhoneLineManager.getInstance().createLineControlView());

                session.createSession();
                AppContext.getObservable().notifyControllers(Message.PHONE_LINES_MODIFIED);
                if (callInfo.getCallDirection() == CallDirection.OUTGOING_CALL) {
                    // Only outgoing sessions are added to the manager here.
                    PhoneLineManager.getInstance().addLine(session, callInfo.getPhoneLineId());
                }
            }
        } else if (PhoneLineManager.getInstance().isAccessAvailable(session.getPhoneLineId()) && session.getCallDirection() == CallDirection.INCOMING_CALL) {
            Logger.debug(this.getClass(), "Just entered CallController.createPhoneLineSession()");
            Intent intent = new Intent("com.evbelia.mobiledroid.action.INCOMING_CALL");
            intent.setPackage(AppContext.getAppContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("PHONE_LINE_ID", callInfo.getPhoneLineId());
            // Unlike notifyCall, this intent also carries the session object itself.
            intent.putExtra("PHONE_LINE_SESSION", session);
            Logger.info(getClass(), "Anounce incoming call activity for left calls lines: " + session.getPhoneLineId());
            // The static flag is set before the activity starts so the notification activity can
            // read it when it starts.
            IncomingCallNotificationActivity.runFromService = true;
            AppContext.getAppContext().startActivity(intent);
        } else if (PhoneLineManager.getInstance().getSessionCount() == 0) {
            if (view != null) {
                view.finish();
            }
        }


        // If the manager holds the line, it becomes the viewed line and its control view is shown;
        // otherwise the screen keeps showing whatever line was already current.
        if (PhoneLineManager.getInstance().isLineExist(callInfo.getPhoneLineId())) {
            if (session.getController() != null) {
                session.getController().updateControlPanel();
            }

            Logger.debug(getClass(), "setPhoneLineSessionControlView 4");
            view.setPhoneLineSessionControlView(session.getView());
            currentViewLine = session.getPhoneLineId();
            AppContext.getObservable().notifyControllers(Message.PHONE_LINES_MODIFIED);
        } else {
            PhoneLineSession currentPhoneLine = PhoneLineManager.getInstance().getPhoneLine(currentViewLine);
            if (currentPhoneLine != null) {
                Logger.debug(getClass(), "setPhoneLineSessionControlView 5");
                view.setPhoneLineSessionControlView(currentPhoneLine.getView());
            }
        }

        // The adapter is refreshed on every path that gets this far, whichever control view was
        // chosen.
        view.updateAdapter();
    }


    /**
     * Acts on the current state of one line: it closes the screen when no sessions remain or the
     * line is cleared, and announces it again when it is a delivered incoming call.
     */
    public void notifyCall(PhoneLineId sessionId) {
        Logger.info(getClass(), "NotifyCall: " + sessionId);
        PhoneLineSession session = PhoneLineManager.getInstance().getPhoneLine(sessionId);
        Logger.debug(getClass(), "IIIA notifyCall before (session == null)");
        // A line the manager no longer knows is ignored, so a late notification for a removed line
        // does nothing.
        if (session == null) {
            Logger.info(getClass(), "Notify call canceled");
            return;
        } else {
            Logger.debug(getClass(), "IIIA notifyCall after (session == null)");
        }
        if (PhoneLineManager.getInstance().getSessionCount() == 0 || session.getPhoneLineStatus() == PhoneLineStatus.LINE_CLEARED) {
            if (view != null) {
                Logger.debug(getClass(), "IIIA MainActivity.getInstance() == null: " +(MainActivity.getInstance() == null));
                view.finish();
            }
        } else if (session.getPhoneLineStatus() == PhoneLineStatus.LINE_DELIVERED && session.getCallDirection() == CallDirection.INCOMING_CALL) {
            // The outer test already requires LINE_DELIVERED, so the else branch is reached only
            // when the session's CallInfo has no phone line id; that session is then removed
            // instead of announced.
            if (session.getCallInfo().getPhoneLineId() != null && session.getPhoneLineStatus() == PhoneLineStatus.LINE_DELIVERED) {
                Logger.debug(this.getClass(), "Just entered CallController.notifyCall()");
                Intent intent = new Intent("com.evbelia.mobiledroid.action.INCOMING_CALL");
                intent.setPackage(AppContext.getAppContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("PHONE_LINE_ID", sessionId);
                Logger.info(getClass(), "Anounce incoming call activity: " + sessionId);
                IncomingCallNotificationActivity.runFromService = true;
                AppContext.getAppContext().startActivity(intent);
            } else {
                PhoneLineManager.getInstance().removeLine(sessionId);
                Logger.info(getClass(), "Remove session due incorrect event " + sessionId);
            }
        }
    }


    /**
     * Menu actions in the session list act only when at least two sessions exist; with fewer,
     * every click is ignored.
     */
    public void setAdapterActionListener(PhoneLineSessionAdapter adapter) {
        adapter.setOnActionItemClickListener((id, endPointledLine) -> {
            if (PhoneLineManager.getInstance().getSessionCount() < 2) {
                return;
            }
            switch (id) {
                case R.id.item_call_session_pickup:
                    PhoneCallDataProvider provider = RemoteDataProvider.getInstance().getPhoneCallDataProvider();
                    if (endPointledLine != null) {
                        // The line is marked active before the answer request goes out through the
                        // remote call provider.
                        endPointledLine.getCallInfo().setActive(true);
                        provider.answerCall(endPointledLine.getPhoneLineId(), new IncomingCallAsyncCallback());
                    }
                    break;
                case R.id.item_call_session_more:
                    // Conference lines get no context menu.
                    if (endPointledLine.getCallInfo().isConference()) {
                        return;
                    }

                    final String userName = endPointledLine.getCallInfo() != null ? endPointledLine.getCallInfo().getUserName() : "";
                    ContextMenuDialog contextMenuDialog = new ContextMenuDialog(view, userName) {
                        @Override
                        public void onItemClicked(ContextMenu item) {
                            if (endPointledLine == null) {
                                return;
                            }
                            switch (item.getMenu()) {
                                case MENU_CALL_TRANSFER:
                                    if (endPointledLine.getController() != null) {
                                        // The menu item's parameter is the target PhoneLineId that
                                        // was stored when the transfer entry was added below.
                                        endPointledLine.getController().attendantTransferCall((PhoneLineId) item.getParameter());
                                    }
                                    break;
                                case MENU_CALL_CONFERENCE:
                                    // A conference is started by placing an ordinary call to a
                                    // fixed conference extension through the media service.
                                    Callee callee = new Callee();
                                    callee.setContactName(getContext().getString(R.string.conference_server));
                                    callee.setExtension("mx.conference");
                                    mediaService.makeCall(callee);
                                    return;
                            }

                        }
                    };

                    // toArray returns Object[], so each entry is type-checked before the cast.
                    Object[] phoneLines = PhoneLineManager.getInstance().getPhoneLines().toArray();
                    for (int i = 0; i < phoneLines.length; i++) {

                        if ((phoneLines[i] instanceof PhoneLineId)) {
                            PhoneLineId phoneLineId = (PhoneLineId) phoneLines[i];
                            // The line that opened the menu is skipped, so it cannot be offered as
                            // a transfer target to itself.
                            if (phoneLineId.equals(endPointledLine.getCallInfo().getPhoneLineId())) {
                                continue;
                            }


                            PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLine(phoneLineId);
                            // Lines whose session is gone get no transfer entry, so the dialog may
                            // open with no entries at all.
                            if (phoneLineSession != null) {
                                contextMenuDialog.addContextMenu(view.getString(R.string.action_sheet_transfer_to, phoneLineSession.getCallInfo().getExtension()),
                                        FontIcons.IC_PHONE_FORWARDED, Menu.MENU_CALL_TRANSFER, phoneLineSession.getPhoneLineId());
                            }
                        }
                    }
                    contextMenuDialog.show();
                    break;
            }

        });

    }

    /**
     * With a null row, walks the direct TableRow children of the dial pad and calls itself on
     * each; with a row, attaches the DTMF listener to each LinearLayout child whose tag is a
     * String.
     */
    public void initDialPadButton(TableRow dialPadRow) {
        if (dialPadRow == null) {
            TableLayout dialPadLayout = view.dialPadPhoneLineLayout;
            for (int i = 0; i < dialPadLayout.getChildCount(); i++) {
                if (dialPadLayout.getChildAt(i) instanceof TableRow) {
                    initDialPadButton((TableRow) dialPadLayout.getChildAt(i));
                }
            }
        } else {
            for (int i = 0; i < dialPadRow.getChildCount(); i++) {
                View viewById = dialPadRow.getChildAt(i);
                Object obj = viewById.getTag();
                // The String tag is what the click listener sends as the DTMF digit, so children
                // without one stay inactive.
                if (viewById instanceof LinearLayout && obj != null && obj instanceof String) {
                    viewById.setOnClickListener(dtmfPadButtonOnClickListener);
                }
            }
        }
    }

    /**
     * Shared by every dial pad button set up by initDialPadButton.
     */
    private final View.OnClickListener dtmfPadButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final View view = v;
            Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.fab_scale_up);
            final Animation scaleDown = AnimationUtils.loadAnimation(view.getContext(), R.anim.fab_scale_down);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The scale-down animation starts only when the scale-up ends, which makes the
                    // press look like a single pulse.
                    view.startAnimation(scaleDown);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(anim);
            // The tone is sent right away, without waiting for the animation; the cast relies on
            // the String-tag filter in initDialPadButton.
            mediaService.sendDTMF((String) v.getTag());
        }
    };
}
