/*
 * Remote call control: answering, placing, holding, parking, retrieving, transferring and hanging
 * up calls, plus recording and call conferences. Single calls are addressed by PhoneLineId, while
 * conference operations take a session id and call id as strings. Responses arrive through
 * callbacks, most typed by their CSTA packet; hangUp takes none, and notifyIncomingEvent returns a
 * boolean directly.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote;

import com.evbelia.mobiledroid.comm.csta.AttendantTransferCallResponsePacket;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.SingleStepTransferCallResponsePacket;
import com.evbelia.mobiledroid.comm.csta.calls.CancelCallConferenceParticipantResponsePacket;
import com.evbelia.mobiledroid.comm.csta.calls.CreateCallConferenceResponsePacket;
import com.evbelia.mobiledroid.comm.csta.calls.JoinCallConferenceResponsePacket;
import com.evbelia.mobiledroid.comm.csta.calls.MuteCallConferenceResponsePacket;
import com.evbelia.mobiledroid.comm.csta.calls.recording.StartCallRecordResponsePacket;
import com.evbelia.mobiledroid.comm.csta.calls.recording.StopCallRecordResponsePacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.MakeCallAsyncCallbackImpl;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;

import java.util.List;

public interface PhoneCallDataProvider {
    void answerCall(PhoneLineId phoneLineId, AsyncCallback<CstaPacket> asyncCallback);
    /**
     * Requires the concrete MakeCallAsyncCallbackImpl rather than the AsyncCallback interface, so
     * callers must supply that class or a subclass.
     */
    void makeCall(String number, MakeCallAsyncCallbackImpl asyncCallback);
    void hangUp(PhoneLineId phoneLineId);
    void holdCall(PhoneLineId phoneLineId, AsyncCallback<CstaPacket> asyncCallback);
    void parkCall(PhoneLineId phoneLineId, AsyncCallback<CstaPacket> asyncCallback);
    void getSessions(AsyncCallback asyncCallback);
    void retrieveCall(PhoneLineId phoneLineId, AsyncCallback<CstaPacket> asyncCallback);
    /**
     * Single-step transfer of one line to an extension string, unlike attendantTransferCall, which
     * needs two lines.
     */
    void transferCall(PhoneLineId phoneLineId, String extension, AsyncCallback<SingleStepTransferCallResponsePacket> asyncCallback);
    void switchCallHandlingMode(String extension, AsyncCallback asyncCallback);

    /**
     * Starting and stopping a recording each report through their own response packet type, both
     * keyed by the same PhoneLineId.
     */
    void startCallRecord(PhoneLineId phoneLineId, AsyncCallback<StartCallRecordResponsePacket> asyncCallback);
    void stopCallRecord(PhoneLineId phoneLineId, AsyncCallback<StopCallRecordResponsePacket> asyncCallback);

    boolean notifyIncomingEvent();

    /**
     * Takes two lines, the held one and the one in the current call, and reports through an
     * attendant-transfer response packet.
     */
    void attendantTransferCall(PhoneLineId holdedPhoneId, PhoneLineId callPhoneId, AsyncCallback<AttendantTransferCallResponsePacket> asyncCallback);

    void muteCallConference(boolean mute, boolean moderator, String sessionId, String callId, AsyncCallback<MuteCallConferenceResponsePacket> asyncCallback);
    /**
     * The destination list is sent together with the session and call ids when the conference is
     * created.
     */
    void createCallConference(String sessionId, String callId, List<String> destinationList, AsyncCallback<CreateCallConferenceResponsePacket> asyncCallback);
    void joinCallConference(String sessionId, String callId, AsyncCallback<JoinCallConferenceResponsePacket> asyncCallback);
    /**
     * The cancel and moderator flags are passed the same way as mute and moderator in
     * muteCallConference, plus a destination string.
     */
    void cancelCallConference(boolean cancel, boolean moderator, String sessionId, String callId, String destinaton, AsyncCallback<CancelCallConferenceParticipantResponsePacket> asyncCallback);
}
