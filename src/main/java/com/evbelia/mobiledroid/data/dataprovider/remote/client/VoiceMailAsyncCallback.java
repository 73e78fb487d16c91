/*
 * Adds handlers for voice-mail events: a voice mail received, updated or deleted, the mailbox up
 * to date, and a greeting made active or deleted. Each takes its matching packet. Every method
 * here is deprecated but still abstract, so any implementer must still supply all six.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client;

import com.evbelia.mobiledroid.comm.csta.MailboxUpToDateEventPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.GreetingActiveEventPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.GreetingDeleteEventPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VoiceMailDeleteEventPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VoiceMailPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VoiceMailUpdateEventPacket;

public interface VoiceMailAsyncCallback extends  AsyncCallback  {

    /**
     * Takes a VoiceMailPacket, while the update and delete handlers below take dedicated event
     * packet types.
     */
    @Deprecated
    void onVoiceMailReceived(VoiceMailPacket voiceMailPacket);

    @Deprecated
    void onVoiceMailUpdate(VoiceMailUpdateEventPacket voiceMailUpdateEventPacket);

    @Deprecated
    void onVoiceMailDelete(VoiceMailDeleteEventPacket voiceMailDeleteEventPacket);

    @Deprecated
    void onMailboxUpToDate(MailboxUpToDateEventPacket mailboxUpToDateEventPacket);

    @Deprecated
    void onGreetingActive(GreetingActiveEventPacket greetingActiveEventPacket);

    @Deprecated
    void onGreetingDelete(GreetingDeleteEventPacket greetingDeleteEventPacket);

}
