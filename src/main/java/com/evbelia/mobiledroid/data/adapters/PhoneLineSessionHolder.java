/*
 * Draws one phone line session row and handles taps that change which line is in view.
 * bindPhoneLineSession chooses colors and background by comparing the line with
 * CallController.currentViewLine. It then sets the status icon, caller name and duration, and
 * shows a pickup button for a delivered incoming call. The pickup and more icons are registered
 * through the adapter's addListener. onClick either opens the full-screen incoming-call screen or
 * holds the current line and retrieves the tapped one. After that it updates currentViewLine and
 * sends PHONE_LINES_MODIFIED to the controllers.
 */
package com.evbelia.mobiledroid.data.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.controller.calls.CallController;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.model.CallDirection;
import com.evbelia.mobiledroid.model.CallInfo;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;
import com.evbelia.mobiledroid.mvvm.call.CallUtils;
import com.evbelia.mobiledroid.mvvm.call.CommonCallbackImpl;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.fa.IconDrawable;

/**
 * Holder for phone line session item.
 */
public class PhoneLineSessionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final ImageView itemCallSessionStatusIndicator;
    private final TextView itemCallSessionUserName;
    private final ImageView itemCallSessionRecord;
    private final TextView itemCallSessionDuration;
    private final ImageView itemCallSessionMore;
    private final ImageView itemCallSessionPickup;
    /**
     * Session from the last bind. onClick reads it to decide what a tap does.
     */
    private PhoneLineSession phoneLineSession;

    public PhoneLineSessionHolder(Context context, View rowView) {
        super(rowView);

        itemCallSessionStatusIndicator = rowView.findViewById(R.id.item_call_session_status_indicator);
        itemCallSessionUserName = rowView.findViewById(R.id.item_call_session_username);

        itemCallSessionRecord = rowView.findViewById(R.id.item_call_session_record);
        itemCallSessionDuration = rowView.findViewById(R.id.item_call_session_duration);

        itemCallSessionMore = rowView.findViewById(R.id.item_call_session_more);
        itemCallSessionPickup = rowView.findViewById(R.id.item_call_session_pickup);

        rowView.setOnClickListener(this);
    }

    public void bindPhoneLineSession(PhoneLineSessionAdapter adapter, PhoneLineSession phoneLineSession, boolean active) {
        this.phoneLineSession = phoneLineSession;

        // Defaults, overwritten in the branches below. For the line in view only the icon color
        // changes, and the duration font keeps default_font_color.
        int themeColorIconSecond = R.color.default_font_color;
        int themeColorFont = R.color.default_font_color;
        // The line in view gets the primary icon color and a highlighted background. Every other
        // line gets the dark font color and the plain background.
        if (phoneLineSession.getPhoneLineId().equals(CallController.currentViewLine)) {
            themeColorIconSecond = R.color.primary_color;

            // The active flag passed in from the adapter decides whether the line in view looks
            // selected or disabled.
            if (active) {
                itemView.setBackgroundResource(R.drawable.background_phone_line_session_list_selected);
            } else {
                itemView.setBackgroundResource(R.drawable.background_phone_line_session_list_disabled);
            }

            itemCallSessionUserName.setTextColor(AppContext.getAppResources().getColor(R.color.default_font_color));
        } else {
            themeColorIconSecond = R.color.icon_primary;
            themeColorFont = R.color.font_dark_color;

            itemView.setBackgroundResource(R.drawable.background_phone_line_session_list);
            itemCallSessionUserName.setTextColor(AppContext.getAppResources().getColor(R.color.font_dark_color));
        }

        if (phoneLineSession != null) {
            CallInfo callInfo = phoneLineSession.getCallInfo();

            // The record icon uses the light background color on every row, whichever line is in
            // view.
            itemCallSessionRecord.setImageDrawable(new IconDrawable(AppContext.getAppContext(), FontIcons.IC_FIBER_MANUAL_RECORD).sizeRes(R.dimen.icon_size_medium).colorRes(R.color.background_light_color));
            // A first value only. Both branches further down set or clear this icon again.
            itemCallSessionMore.setImageDrawable(new IconDrawable(AppContext.getAppContext(), FontIcons.IC_MORE_VERT).sizeRes(R.dimen.icon_size_medium).colorRes(themeColorIconSecond));

            // Hold takes priority over direction. Any direction other than INCOMING_CALL shows the
            // call-made icon.
            if (callInfo.isOnHold()) {
                itemCallSessionStatusIndicator.setImageDrawable(new IconDrawable(AppContext.getAppContext(), FontIcons.IC_PAUSE).sizeRes(R.dimen.icon_size_small).colorRes(themeColorIconSecond));
            } else if (callInfo.getCallDirection() == CallDirection.INCOMING_CALL) {
                itemCallSessionStatusIndicator.setImageDrawable(new IconDrawable(AppContext.getAppContext(), FontIcons.IC_CALL_RECEIVED).sizeRes(R.dimen.icon_size_small).colorRes(themeColorIconSecond));
            } else {
                itemCallSessionStatusIndicator.setImageDrawable(new IconDrawable(AppContext.getAppContext(), FontIcons.IC_CALL_MADE).sizeRes(R.dimen.icon_size_small).colorRes(themeColorIconSecond));
            }

            itemCallSessionUserName.setText(callInfo.formatSessionUserName());

            itemCallSessionDuration.setTextColor(AppContext.getAppResources().getColor(themeColorFont));

            if (callInfo.isWebrtcUp()) {
                // setTextSize(float) uses sp, so the duration shows at 22sp while WebRTC is up and
                // 14sp otherwise.
                itemCallSessionDuration.setTextSize(22);
            } else {
                itemCallSessionDuration.setTextSize(14);
            }

            itemCallSessionDuration.setText(callInfo.getTimeElapsed());

            // A delivered incoming call replaces the background chosen above with the incoming
            // one. It shows the pickup button and clears the more icon.
            if (phoneLineSession.getPhoneLineStatus() == PhoneLineSession.PhoneLineStatus.LINE_DELIVERED && callInfo.getCallDirection() == CallDirection.INCOMING_CALL) {
                itemView.setBackgroundResource(R.drawable.background_phone_line_session_list_incoming);

                // The tap on pickup is wired through the adapter with this session, not handled in
                // this holder.
                adapter.addListener(itemCallSessionPickup, R.id.item_call_session_pickup, phoneLineSession);
                itemCallSessionPickup.setImageDrawable(new IconDrawable(AppContext.getAppContext(), FontIcons.IC_CALL).sizeRes(R.dimen.icon_size_medium).colorRes(themeColorIconSecond));
                itemCallSessionPickup.setVisibility(View.VISIBLE);

                itemCallSessionMore.setImageDrawable(null);
            } else {
                itemCallSessionPickup.setImageDrawable(null);
                // GONE makes the hidden pickup button take up no room in the row.
                itemCallSessionPickup.setVisibility(View.GONE);

                // Show menu only if we have more than one line
                if (PhoneLineManager.getInstance().getSessionCount() > 1) {
                    // With one session or none, the more icon is cleared.
                    itemCallSessionMore.setImageDrawable(new IconDrawable(AppContext.getAppContext(), FontIcons.IC_MORE_VERT).sizeRes(R.dimen.icon_size_medium).colorRes(themeColorIconSecond));
                } else {
                    itemCallSessionMore.setImageDrawable(null);
                }
            }

            // Registered on every bind, including when the more icon was just cleared.
            adapter.addListener(itemCallSessionMore, R.id.item_call_session_more, phoneLineSession);
        }
    }

    @Override
    public void onClick(View v) {
        // A null session, call info or line id at any step ends the tap with no action.
        if (phoneLineSession != null) {
            if (phoneLineSession.getCallInfo() != null) {
                if (phoneLineSession.getCallInfo().getPhoneLineId() != null) {
                    final PhoneLineId phoneLineId = phoneLineSession.getCallInfo().getPhoneLineId();

                    // User clicked on already active call.
                    // Do nothing.
                    if (phoneLineId.equals(CallController.currentViewLine)) {
                        return;
                    }

                    // Check if user is using FSI
                    if (phoneLineSession.getPhoneLineStatus() == PhoneLineSession.PhoneLineStatus.LINE_DELIVERED
                            && phoneLineSession.getCallInfo().getCallDirection() == CallDirection.INCOMING_CALL
                            && UserSettings.getInstance().telecomMode.equals(UserSettings.TelecomMode.FULLSCREEN_INTENT)) {

                        CallUtils.dismissIncomingCallNotificationAndMuteRinger(phoneLineId);
                        CallUtils.startIncomingCallNotificationActivity(phoneLineId);
                    } else {
                        // Outside that case, controllers are first told CALL_DELIVERED with this
                        // line's call info.
                        AppContext.getObservable().notifyControllers(ControllerObservable.Message.CALL_DELIVERED, phoneLineSession.getCallInfo());

                        // Without a controller on the session, the line in view is not changed.
                        if (phoneLineSession.getController() != null) {
                            PhoneLineSession currentSession = PhoneLineManager.getInstance().getPhoneLine(CallController.currentViewLine);
                            // If the line in view exists and is not on hold, it must be held
                            // before switching. Otherwise the view switches at once.
                            if (currentSession != null && !currentSession.getCallInfo().isOnHold()) {

                                // Copied into a final local because the nested callbacks run later
                                // and need the target line.
                                final PhoneLineId selectedLineId = phoneLineSession.getPhoneLineId();

                                // Put current call on hold
                                RemoteDataProvider.getInstance().getPhoneCallDataProvider().holdCall(CallController.currentViewLine, new CommonCallbackImpl() {
                                    @Override
                                    public void onSuccess(CstaPacket packet) {
                                        super.onSuccess(packet);

                                        // Sleep for 1 second before requesting retrieve call
                                        try { Thread.sleep(1000); } catch (Exception e) { }

                                        // Retrieve selected call
                                        RemoteDataProvider.getInstance().getPhoneCallDataProvider().retrieveCall(selectedLineId, new CommonCallbackImpl() {
                                            @Override
                                            public void onSuccess(CstaPacket packet) {
                                                super.onSuccess(packet);

                                                // The tapped line becomes the line in view only once
                                                // it has been retrieved.
                                                CallController.currentViewLine = selectedLineId;

                                                AppContext.getObservable().notifyControllers(ControllerObservable.Message.PHONE_LINES_MODIFIED);
                                            }
                                        });
                                    }
                                });
                            } else {
                                // With no unheld call in view, the tapped line is shown at once
                                // without any hold or retrieve.
                                CallController.currentViewLine = phoneLineSession.getPhoneLineId();

                                AppContext.getObservable().notifyControllers(ControllerObservable.Message.PHONE_LINES_MODIFIED);
                            }
                        }
                    }
                }
            }
        }
    }
}
