/*
 * Base class for screen controllers, each an Observer of the app-wide ControllerObservable that
 * subclasses register with. The show methods start the dial pad, settings or about activity from
 * the activity passed in. logout broadcasts LOGOUT to the controllers and a LogoutBusEvent on
 * RxBus, asking for confirmation first when ServiceUtils reports services as active.
 */
package com.evbelia.mobiledroid.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.data.services.ServiceUtils;
import com.evbelia.mobiledroid.mvvm.bus.LogoutBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.view.activities.about.AboutActivity;
import com.evbelia.mobiledroid.view.activities.calls.dialpad.DialPadActivity;
import com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity;
import com.evbelia.mobiledroid.view.components.material.widgets.Dialog;

import java.util.Observer;

public abstract class Controller implements Observer {

    public void destroy() {
        // Subclasses add themselves in their constructors; without this call the observable keeps
        // delivering messages to controllers of closed screens.
        AppContext.getObservable().deleteObserver(this);
    }

    public void showDialPadPanel(Activity view) {
        Intent intent = new Intent(AppContext.getAppContext(), DialPadActivity.class);
        // The dial pad is always opened with an empty PHONE_NUMBER extra rather than none.
        intent.putExtra("PHONE_NUMBER", "");
        view.startActivity(intent);
    }

    public void showSettings(Activity view) {
        Intent intent = new Intent(AppContext.getAppContext(), SettingsActivity.class);
        view.startActivity(intent);
    }

    public void showAboutDialog(Activity view) {
        Intent intent = new Intent(AppContext.getAppContext(), AboutActivity.class);
        view.startActivity(intent);
    }

    public void logout(Activity view) {
        // With services running, nothing is broadcast until the user accepts the dialog; the
        // cancel button sends nothing.
        if (ServiceUtils.isServicesActive()) {
            Dialog dialog = new Dialog(view, R.string.app_logout, R.string.app_logout_in_progress);
            dialog.addCancelButton(R.string.cancel);
            dialog.setOnAcceptButtonClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Same two steps, in the same order, as the direct branch: observers first,
                    // then the RxBus event.
                    AppContext.getObservable().notifyControllers(ControllerObservable.Message.LOGOUT);
                    RxBus.send(new LogoutBusEvent());
                }
            });
            dialog.show();
        } else {
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.LOGOUT);
            RxBus.send(new LogoutBusEvent());
        }
    }
}
