/*
 * Reports the outcome of a single-step call transfer. On success the controllers receive the
 * phone-line id of the transferred connection and then a confirmation message. On failure the
 * error is logged and, when an Activity was supplied, shown as a long toast posted to that
 * Activity's UI thread.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client.impl;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.SingleStepTransferCallResponsePacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.TransferCallAsyncCallback;
import com.evbelia.mobiledroid.utils.logger.Logger;

public class TransferCallAsyncCallbackImpl implements TransferCallAsyncCallback {

    private FragmentActivity view;

    public TransferCallAsyncCallbackImpl(FragmentActivity view) {
        this.view = view;
    }

    @Override
    public void onSuccess(SingleStepTransferCallResponsePacket result) {
        // The transferred connection id is converted to a PhoneLineId, so listeners can match it
        // to an existing line.
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.TRANSFERRED_TO_VM, result.getTransferredConnectionId().toPhoneLineId());
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.EXTERNAL_MESSAGE, "Call is transferred.");
    }

    @Override
    public void onFailure(CSTAErrorEventPacket result) {
        Logger.error(getClass().getName(), "onFailure. Error message:%s", result.getErrorMessage());
        // With no Activity there is no thread to post to, so only the log entry remains.
        if (view == null) {
            return;
        }
        view.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getAppContext(), result.getErrorMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onFailure(final Throwable caught) {
        Logger.warning(getClass().getName(), "onFailure(Throwable caught)", caught);
        if (view == null) {
            return;
        }
        view.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the Throwable's message, which may be null for exceptions created without
                // one.
                Toast.makeText(AppContext.getAppContext(), caught.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

}
