package com.evbelia.mobiledroid.controller;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.calls.CallController;
import com.evbelia.mobiledroid.model.CallInfo;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.view.activities.activecall.ActiveCallActivity;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.fa.IconDrawable;

import java.util.Observable;

/**
 * The <code>ActiveCallController</code> class is responsible for all operations
 * of active call panel.
 *
 * */
public class ActiveCallController extends Controller {

	private ActiveCallActivity view;

	/**
	 * Constructor. Creates a new instance of <code>ActiveCallController</code> class.
	 *
	 * @param view The root activity
	 * */
	public ActiveCallController(ActiveCallActivity view) {
		this.view =  view;
		
		// Listen change event of observable object
		AppContext.getObservable().addObserver(this);
	}
	
	/**
	 * Any payload other than a ControllerObservable.Message fails the cast. Only active call info,
	 * hang-up and reconnect messages change the panel; all others are ignored.
	 */
	@Override
	public void update(Observable observable, Object data) {
		ControllerObservable.Message msg = (ControllerObservable.Message) data;

		switch (msg) {
			case UPDATE_ACTIVE_CALL_INFO: {
				final CallInfo callInfo = (CallInfo) msg.getParameter();
				
				// The call should belong to selected line
				if (!callInfo.getPhoneLineId().equals(CallController.currentViewLine)) {
					return;
				}
				
				// Observers run on the thread that called notifyObservers, so every change to the
				// view is posted to the UI thread.
				view.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The fade-in starts only when the panel is hidden and some line is
						// active, so repeated info updates for a visible panel refresh the text
						// without restarting the animation.
						if (view.activeCallLayout.getVisibility() == View.GONE && PhoneLineManager.getInstance().hasAnyActiveLine()) {
							// Make control visible and fade the layout into view
							final Animation inAnimation = AnimationUtils.loadAnimation(AppContext.getAppContext(), R.anim.fadein);
							view.activeCallLayout.setVisibility(View.VISIBLE);
							view.activeCallLayout.startAnimation(inAnimation);
						}
						
						// set data
						view.activeCallNameText.setText(callInfo.getUserName());
						view.activeCallExtensionText.setText(callInfo.getExtension());
						view.activeCallTimerText.setText(callInfo.getTimeElapsed());
						// The tag records which phone line the shown call belongs to.
						view.activeCallLayout.setTag(callInfo.getPhoneLineId());
						
						// on hold or in call
							view.activeHoldStatusImage.setImageDrawable(
									new IconDrawable(view, callInfo.isOnHold() ? FontIcons.IC_PHONE_PAUSED : FontIcons.IC_CALL)
									.sizeRes(R.dimen.icon_size_small)
				  					.colorRes(R.color.default_background_color)
				  					.padding(R.dimen.icon_padding_small));
					}
				});
				
				break;
			}

			case CALL_HANGUP :
				// If there is no active call, hide active call layout
				if (PhoneLineManager.getInstance().getSessionCount() == 0) {
					if (view == null) return;
					
					view.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// All calls hung up, hide the layout
							if (view.activeCallLayout != null) {
								view.activeCallLayout.setVisibility(View.GONE);	
							}
						}
					});
				}
				break;

			case RECONNECT_MX:
				 // After a reconnect the panel is hidden whatever the session count, unlike
				 // hang-up, which hides it only when no sessions remain.
				 view.runOnUiThread(new Runnable() {
					  @Override public void run() {
						  view.activeCallLayout.setVisibility(View.GONE);
					  }
				 });

				break;

			default:
				break;
		}
	}
}
