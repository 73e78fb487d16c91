/*
 * Handles the response to an outgoing call request by opening a single phone-line session for the
 * new call. The constructor records the contact name and extension that were dialled. When the
 * response arrives, the calling device's connection id is turned into a PhoneLineId that carries
 * the destination extension. Server error packets are forwarded to the controllers as an external
 * message, and the other outcomes are ignored.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client.impl;

import com.evbelia.janus.model.Callee;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.MakeCallResponsePacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.MakeCallAsyncCallback;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.utils.logger.Logger;

public class MakeCallAsyncCallbackImpl implements MakeCallAsyncCallback<CstaPacket> {

    /**
     * Stays null when the one-argument constructor is used, and it is then passed as null to
     * createPhoneLineSession.
     */
    private String contactName;
    private String contactExtension;

    public MakeCallAsyncCallbackImpl(String contactName, String contactExtension) {
        this.contactName = contactName;
        this.contactExtension = contactExtension;
    }

    public MakeCallAsyncCallbackImpl(String contactExtension) {
        this.contactExtension = contactExtension;
    }

    @Override
    public void onMakeCallResponse(MakeCallResponsePacket result, Callee destDevice) {
        // Clears every existing session before the new one is created, so after this call only the
        // new line is tracked.
        PhoneLineManager.getInstance().clear();
        PhoneLineId id = result.getCallingDeviceConnectionId().toPhoneLineId();
        // The extension comes from the destination Callee given to this method, not from the
        // contactExtension field.
        id.setExtension(destDevice.getExtension());
        Logger.info(getClass(), "onMakeCallResponse for " + id);
        // The session is registered under the group extension of the destination, which may differ
        // from its own extension.
        PhoneLineManager.getInstance().createPhoneLineSession(id, contactName, destDevice.getGroupExtension());
    }

    public String getContactExtension() {
        return contactExtension;
    }
    public String getContactName() {
        return contactName;
    }

    @Override
    public void onFailure(Throwable caught) {
    }

    @Override
    public void onFailure(CSTAErrorEventPacket result) {
        // The server's error text reaches the UI through the controller observable rather than
        // through a toast.
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.EXTERNAL_MESSAGE, result.getErrorMessage());
    }

    @Override
    public void onSuccess(Object result) {
    }
}
