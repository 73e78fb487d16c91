/*
 * Declares the asynchronous voice-mail and greeting operations. Each method returns nothing and
 * reports through an AsyncCallback typed by the response packet it delivers, so callers receive
 * results only in onSuccess or in one of the two onFailure methods.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.DeleteGreetingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.ReceiveGreetingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.SetActiveGreetingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.UpdateGreetingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmCancelDownloadResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmDeleteIncomingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmGetListIncomingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmNoteUpdateResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmReceiveIncomingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmStatusResponsePacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.voicemail.Greeting;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;

public interface VoiceMailDataProvider {
    /**
     * The whole list arrives as a single VmGetListIncomingResponsePacket.
     */
    void getVoiceMailList(AsyncCallback<VmGetListIncomingResponsePacket> callback);
    /**
     * isNextChunk is passed to the implementation together with the voice mail; receiveGreeting
     * takes the same flag.
     */
    void receiveVoiceMail(VoiceMail voiceMail, boolean isNextChunk, AsyncCallback<VmReceiveIncomingResponsePacket> callback);
    void cancelVoiceMailDownload(String filePath, AsyncCallback<VmCancelDownloadResponsePacket> callback);
    /**
     * Unlike most methods here, send and forward report through the generic CstaResponsePacket
     * instead of a voice-mail-specific response type.
     */
    void sendVoiceMail(VoiceMail voiceMail, AsyncCallback<CstaResponsePacket> callback);
    void forwardVoiceMail(VoiceMail voiceMail, AsyncCallback<CstaResponsePacket> callback);
    void setVoiceMailComment(VoiceMail voiceMail, AsyncCallback<VmNoteUpdateResponsePacket> callback);
    /**
     * read is the status to apply; false sets the message back to unread.
     */
    void setVoiceMailStatus(VoiceMail voiceMail, boolean read, AsyncCallback<VmStatusResponsePacket> callback);
    void deleteVoiceMail(VoiceMail voiceMail, AsyncCallback<VmDeleteIncomingResponsePacket> callback);

    /**
     * The greeting methods follow the same pattern as the voice-mail ones, taking a Greeting model
     * in place of a VoiceMail.
     */
    void updateGreeting(Greeting greeting, AsyncCallback<UpdateGreetingResponsePacket> callback);
    void receiveGreeting(Greeting greeting, boolean isNextChunk, AsyncCallback<ReceiveGreetingResponsePacket> callback);
    void sendGreeting(Greeting greeting, AsyncCallback<CstaResponsePacket> callback);
    void setActiveGreeting(Greeting greeting, AsyncCallback<SetActiveGreetingResponsePacket> callback);
    void deleteGreeting(Greeting greeting, AsyncCallback<DeleteGreetingResponsePacket> callback);

}
