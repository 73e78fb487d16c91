/*
 * Undoes an IM group locally when the server rejects adding the user to it. The group whose id was
 * given at construction is deleted from the local store, controllers and RxBus subscribers are
 * told it was removed, and a long toast is shown. Success replies and transport failures are
 * ignored.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client.impl;

import android.os.Handler;
import android.widget.Toast;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.AddUserIMGroupResponsePacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AddUserIMGroupAsyncCallback;
import com.evbelia.mobiledroid.mvvm.bus.ImGroupRemovedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;

public class AddUserIMGroupAsyncCallbackImpl
        implements AddUserIMGroupAsyncCallback<AddUserIMGroupResponsePacket> {
    /**
     * Built on the application's main looper, so the toast is posted to the UI thread whichever
     * thread onFailure runs on.
     */
    private Handler uiHandler = new Handler(AppContext.getAppContext().getMainLooper());
    private String groupId;

    public AddUserIMGroupAsyncCallbackImpl(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public void onFailure(CSTAErrorEventPacket packet) {
        // The record is deleted before either notification goes out, so a listener that reads the
        // group DAO in response no longer finds it.
        LocalDataProvider.getInstance().getImGroupDao().remove(groupId);

        AppContext.getObservable()
                .notifyControllers(ControllerObservable.Message.IM_GROUP_REMOVED, groupId);
        RxBus.send(new ImGroupRemovedBusEvent(groupId));
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getAppContext(), R.string.im_group_removed_by_owner, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A successful add needs no follow-up, and a Throwable failure is left silent, unlike the
     * server error above.
     */
    @Override
    public void onSuccess(Object cstaPacket) {
    }
    @Override
    public void onFailure(Throwable caught) {
    }
}
