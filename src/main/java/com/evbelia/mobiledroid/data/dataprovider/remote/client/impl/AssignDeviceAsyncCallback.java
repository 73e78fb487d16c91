/*
 * Callback for a device-assignment request. A server error is logged at error level; a transport
 * failure is logged as a warning and its message is shown as a long toast.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client.impl;

import android.os.Handler;
import android.widget.Toast;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.utils.logger.Logger;

public class AssignDeviceAsyncCallback
        implements AsyncCallback<CstaPacket> {
    private PhoneLineId phoneLineId;

    public AssignDeviceAsyncCallback(PhoneLineId phoneLineId) {
        this.phoneLineId = phoneLineId;
    }

    @Override
    public void onSuccess(CstaPacket cstaPacket) {
        RemoteDataProvider
                .getInstance()
                .getPhoneCallDataProvider();
    }

    @Override
    public void onFailure(CSTAErrorEventPacket packet) {
        // Assumes packet is non-null, since its error message is read directly.
        Logger.error(getClass().getName(), "onFailure. Error message:%s", packet.getErrorMessage());
    }

    @Override
    public void onFailure(Throwable caught) {
        Logger.warning(getClass().getName(), "onFailure(Throwable caught)", caught);

        // A Handler built with no looper binds to the calling thread's Looper, so the toast runs
        // on whichever thread delivered the failure; that thread needs a prepared Looper or the
        // constructor throws.
        Handler handler = new Handler();
        handler.post(()->
                Toast.makeText(
                        AppContext.getAppContext(),
                        caught.getMessage(),
                        Toast.LENGTH_LONG
                ).show()
        );
    }
}
