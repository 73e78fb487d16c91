/*
 * Shows the active call screen. onCreate inflates the layout, binds five views to public fields
 * and sets a click handler on the call layout. A tap on a tagged layout looks up the session for
 * CallController.currentViewLine, sends CALL_DELIVERED with its call info to the controllers, and
 * then closes the screen. An ActiveCallController built with this activity lives until onDestroy.
 */
package com.evbelia.mobiledroid.view.activities.activecall;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.ActiveCallController;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.controller.calls.CallController;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;
import com.evbelia.mobiledroid.view.activities.BaseActivity;

public class ActiveCallActivity extends BaseActivity {

    /**
     * These views are public, so code outside the activity can read or change them after onCreate
     * binds them.
     */
    public RelativeLayout activeCallLayout;
    public ImageView activeHoldStatusImage;
    public TextView activeCallNameText;
    public TextView activeCallExtensionText;
    public TextView activeCallTimerText;
    private ActiveCallController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view holds these ids; activeCallLayout is dereferenced right below.
        setContentView(R.layout.activity_active_call);
        activeCallLayout = findViewById(R.id.activeCallLayout);

        activeHoldStatusImage = findViewById(R.id.active_hold_status_image);
        activeCallNameText = findViewById(R.id.active_call_name);
        activeCallExtensionText = findViewById(R.id.active_call_extension);
        activeCallTimerText = findViewById(R.id.active_call_timer_text);


        activeCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag acts as a gate: while the layout has no tag, taps do nothing.
                if (v.getTag() != null) {

                    PhoneLineSession function = PhoneLineManager.getInstance().getPhoneLine(CallController.currentViewLine);
                    // If no session exists for the current view line, the notice and finish are
                    // both skipped and the screen stays open.
                    if (function != null) {
                        AppContext.getObservable()
                                .notifyControllers(ControllerObservable.Message.CALL_DELIVERED, function.getCallInfo());
                        // finish runs only after the notice is sent, so the controllers get the
                        // call info before the screen goes away.
                        finish();
                    }
                }
            }
        });
        // A controller is created only when none is held, so one that already exists is kept.
        if (controller == null) {
            controller = new ActiveCallController(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        controller.destroy();
        // Clearing the field after destroy stops the activity from keeping a reference to the
        // controller.
        controller = null;
    }
}
