/*
 * Forwards voicemail and greeting operations to the communication manager from
 * BaseDataProviderImpl, one call per method, passing the caller's typed callback on unchanged.
 * Some methods unpack a VoiceMail into its media id and folder type before forwarding. Others hand
 * over the whole VoiceMail or Greeting object, so the communication manager reads whatever fields
 * it needs.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.impl;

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
import com.evbelia.mobiledroid.data.dataprovider.remote.VoiceMailDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.voicemail.Greeting;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;

public class VoiceMailDataProviderImpl
        extends BaseDataProviderImpl
        implements VoiceMailDataProvider {
    /**
     * Empty constructor; this class holds no state of its own.
     */
    public VoiceMailDataProviderImpl() {
    }

    @Override
    public void getVoiceMailList(AsyncCallback<VmGetListIncomingResponsePacket> providerCallback) {
        getCommunicationManager().getVoiceMailList(providerCallback);
    }

    @Override
    public void receiveVoiceMail(VoiceMail voiceMail, boolean isNextChunk, AsyncCallback<VmReceiveIncomingResponsePacket> providerCallback) {
        getCommunicationManager().receiveVoiceMail(voiceMail.getMediaId(), isNextChunk, voiceMail.getFolderType(), providerCallback);
    }

    /**
     * The whole VoiceMail is passed here, unlike the status and comment updates, which send only
     * selected fields.
     */
    @Override
    public void deleteVoiceMail(VoiceMail voiceMail, AsyncCallback<VmDeleteIncomingResponsePacket> providerCallback) {
        getCommunicationManager().deleteVoiceMail(voiceMail, providerCallback);
    }

    @Override
    public void setVoiceMailStatus(VoiceMail voiceMail, boolean isReaded, AsyncCallback<VmStatusResponsePacket> providerCallback) {
        getCommunicationManager().setVoiceMailStatus(voiceMail.getMediaId(), isReaded, voiceMail.getFolderType(), providerCallback);
    }

    /**
     * The new comment is read from voiceMail itself, so the caller must set it on the object
     * before calling; there is no separate text parameter.
     */
    @Override
    public void setVoiceMailComment(VoiceMail voiceMail, AsyncCallback<VmNoteUpdateResponsePacket> providerCallback) {
        getCommunicationManager().setVoiceMailComment(voiceMail.getMediaId(), voiceMail.getFolderType(), voiceMail.getComment(), providerCallback);
    }

    @Override
    public void sendVoiceMail(VoiceMail voiceMail, AsyncCallback<CstaResponsePacket> providerCallback) {
        getCommunicationManager().sendVoiceMail(voiceMail, providerCallback);
    }

    @Override
    public void forwardVoiceMail(VoiceMail voiceMail, AsyncCallback<CstaResponsePacket> providerCallback) {
        getCommunicationManager().forwardVoiceMail(voiceMail, providerCallback);
    }

    /**
     * Despite its name, record is the callback, and it receives the
     * SetActiveGreetingResponsePacket.
     */
    @Override
    public void setActiveGreeting(Greeting greeting, AsyncCallback<SetActiveGreetingResponsePacket> record) {
        getCommunicationManager().setActiveGreeting(greeting, record);
    }

    @Override
    public void receiveGreeting(Greeting greeting, boolean isNextChunk, AsyncCallback<ReceiveGreetingResponsePacket> providerCallback) {
        getCommunicationManager().receiveGreeting(greeting, isNextChunk, providerCallback);
    }

    /**
     * Cancelling takes a bare media id rather than a VoiceMail, so it can be called with only the
     * id of the download in progress.
     */
    @Override
    public void cancelVoiceMailDownload(String mediaId, AsyncCallback<VmCancelDownloadResponsePacket> providerCallback) {
        getCommunicationManager().cancelVoiceMailDownload(mediaId, providerCallback);
    }

    @Override
    public void deleteGreeting(Greeting greeting, AsyncCallback<DeleteGreetingResponsePacket> providerCallback) {
        getCommunicationManager().deleteGreeting(greeting, providerCallback);
    }

    @Override
    public void updateGreeting(Greeting greeting, AsyncCallback<UpdateGreetingResponsePacket> providerCallback) {
        getCommunicationManager().updateGreeting(greeting, providerCallback);
    }

    @Override
    public void sendGreeting(Greeting greeting, AsyncCallback<CstaResponsePacket> providerCallback) {
        getCommunicationManager().sendGreeting(greeting, providerCallback);
    }
}
