/*
 * Forwards call-control operations to the communication manager from BaseDataProviderImpl:
 * dialling, answering, holding, transferring, parking, recording and conference handling. Most
 * methods are one-line pass-throughs that hand the caller's callback on unchanged. makeCall and
 * answerCall instead wrap the caller's callback in an anonymous AsyncCallback. makeCall adds a
 * Callee built from the dialled number to the success result. answerCall puts a device assignment
 * ahead of the answer, so the two requests go out strictly in that order.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.impl;

import com.evbelia.janus.model.Callee;
import com.evbelia.mobiledroid.comm.csta.AttendantTransferCallResponsePacket;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.MakeCallResponsePacket;
import com.evbelia.mobiledroid.comm.csta.SingleStepTransferCallResponsePacket;
import com.evbelia.mobiledroid.comm.csta.calls.CancelCallConferenceParticipantResponsePacket;
import com.evbelia.mobiledroid.comm.csta.calls.CreateCallConferenceResponsePacket;
import com.evbelia.mobiledroid.comm.csta.calls.JoinCallConferenceResponsePacket;
import com.evbelia.mobiledroid.comm.csta.calls.MuteCallConferenceResponsePacket;
import com.evbelia.mobiledroid.comm.csta.calls.recording.StartCallRecordResponsePacket;
import com.evbelia.mobiledroid.comm.csta.calls.recording.StopCallRecordResponsePacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.MakeCallAsyncCallbackImpl;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.List;

public class PhoneCallDataProviderImpl extends BaseDataProviderImpl
        implements PhoneCallDataProvider {
    /**
     * The constructor sets up no state; the communication manager comes from BaseDataProviderImpl.
     */
    public PhoneCallDataProviderImpl() {
    }

    /**
     * Always returns true, with no state consulted.
     */
    @Override
    public boolean notifyIncomingEvent() {
        return true;
    }

    /**
     * The server's answer is handed to the callback together with the called number.
     */
    @Override
    public void makeCall(String number, final MakeCallAsyncCallbackImpl asyncCallback) {
        // Only the extension is set on this Callee. It is built before the request is sent, so the
        // success handler can hand it back without reading the number again.
        final Callee callee = new Callee();
        callee.setExtension(number);
        getCommunicationManager().makeCall(number, null, new AsyncCallback<CstaPacket>() {
            @Override
            public void onSuccess(CstaPacket result) {
                // The success result must be a MakeCallResponsePacket, since it is cast before
                // being passed on together with the callee.
                asyncCallback.onMakeCallResponse((MakeCallResponsePacket) result, callee);
            }

            @Override
            public void onFailure(CSTAErrorEventPacket payload) {
                // Both failure kinds, a CSTA error event or a Throwable, are forwarded as-is
                // without logging, unlike in answerCall.
                asyncCallback.onFailure(payload);
            }

            @Override
            public void onFailure(Throwable throwable) {
                asyncCallback.onFailure(throwable);
            }
        });
    }

    @Override
    public void answerCall(final PhoneLineId phoneLineId,
                           final AsyncCallback<CstaPacket> providerCallback) {
        // The device must be assigned before the call is answered; answerCall is sent only from
        // onSuccess. On either failure the error is logged and passed on to providerCallback.
        getCommunicationManager().assignDevice(getAssignDeviceType(), new AsyncCallback<CstaPacket>() {
            @Override
            public void onSuccess(CstaPacket result) {
                getCommunicationManager().answerCall(phoneLineId, providerCallback);
            }

            @Override
            public void onFailure(CSTAErrorEventPacket payload) {
                // getClass() is evaluated inside the anonymous callback, so the log tag is the
                // anonymous inner class name rather than PhoneCallDataProviderImpl.
                Logger.error(getClass().getName(), "onFailure. Error message:%s", payload.getErrorMessage());
                providerCallback.onFailure(payload);
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.error(getClass().getName(), "onFailure. Error message:%s", throwable.getMessage());
                providerCallback.onFailure(throwable);
            }
        });
    }

    @Override
    public void hangUp(PhoneLineId phoneLineId) {
        // No callback is accepted, so the caller learns nothing about whether the drop succeeded.
        getCommunicationManager().dropCall(phoneLineId);
    }

    @Override
    public void holdCall(PhoneLineId phoneLineId, AsyncCallback<CstaPacket> providerCallback) {
        getCommunicationManager().holdCall(phoneLineId, providerCallback);
    }

    @Override
    public void retrieveCall(PhoneLineId phoneLineId, AsyncCallback<CstaPacket> providerCallback) {
        getCommunicationManager().retrieveCall(phoneLineId, providerCallback);
    }

    /**
     * Here callee is a plain number string. attendantTransferCall below instead joins two existing
     * lines and needs both PhoneLineIds.
     */
    @Override
    public void transferCall(PhoneLineId phoneLineId, String callee, AsyncCallback<SingleStepTransferCallResponsePacket> providerCallback) {
        getCommunicationManager().transferCall(phoneLineId, callee, providerCallback);
    }

    @Override
    public void attendantTransferCall(PhoneLineId phoneLineId, PhoneLineId targetPhoneLineId,
                                      AsyncCallback<AttendantTransferCallResponsePacket> providerCallback) {
        getCommunicationManager().attendantTransferCall(phoneLineId, targetPhoneLineId, providerCallback);
    }

    @Override
    public void parkCall(PhoneLineId phoneLineId, AsyncCallback<CstaPacket> providerCallback) {
        getCommunicationManager().parkCall(phoneLineId, providerCallback);
    }

    /**
     * providerCallback is a raw AsyncCallback, so the compiler does not check the result type;
     * getSessions below is the same.
     */
    @Override
    public void switchCallHandlingMode(String number, AsyncCallback providerCallback) {
        getCommunicationManager().switchCallHandlingMode(number, providerCallback);
    }

    @Override
    public void startCallRecord(PhoneLineId phoneLineId, AsyncCallback<StartCallRecordResponsePacket> providerCallback) {
        getCommunicationManager().startCallRecord(phoneLineId, providerCallback);
    }

    @Override
    public void stopCallRecord(PhoneLineId phoneLineId, AsyncCallback<StopCallRecordResponsePacket> providerCallback) {
        getCommunicationManager().stopCallRecord(phoneLineId, providerCallback);
    }

    @Override
    public void getSessions(AsyncCallback providerCallback) {
        getCommunicationManager().getSessions(providerCallback);
    }

    @Override
    public void createCallConference(String primaryDeviceId, String secondaryDeviceId,
                                     List<String> participants, AsyncCallback<CreateCallConferenceResponsePacket> providerCallback) {
        getCommunicationManager().createCallConference(primaryDeviceId, secondaryDeviceId, participants, providerCallback);
    }

    @Override
    public void joinCallConference(String numberFrom, String conferenceCallId, AsyncCallback<JoinCallConferenceResponsePacket> providerCallback) {
        getCommunicationManager().joinCallConference(numberFrom, conferenceCallId, providerCallback);
    }

    @Override
    public void muteCallConference(boolean mute, boolean allParticipants, String conferenceCallId, String dropParticipantCall, AsyncCallback<MuteCallConferenceResponsePacket> providerCallback) {
        getCommunicationManager().muteCallConference(mute, allParticipants, conferenceCallId, dropParticipantCall, providerCallback);
    }

    @Override
    public void cancelCallConference(boolean callCancel, boolean allParticipants, String conferenceCall, String deviceToCancel, String idle, AsyncCallback<CancelCallConferenceParticipantResponsePacket> providerCallback) {
        getCommunicationManager().cancelCallConference(callCancel, allParticipants, conferenceCall, deviceToCancel, idle, providerCallback);
    }
}
