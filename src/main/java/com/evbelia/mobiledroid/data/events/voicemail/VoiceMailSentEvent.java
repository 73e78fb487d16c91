/*
 * Wraps a voice mail sent packet as a Runnable; the constructor casts and keeps the packet, and
 * run returns at once without reading it.
 */
package com.evbelia.mobiledroid.data.events.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VoiceMailSentEventPacket;

public class VoiceMailSentEvent implements Runnable {

  /** csta packet */
  private VoiceMailSentEventPacket cstaPacket;

  /** constructor */
  public VoiceMailSentEvent(CstaPacket packet) {
    cstaPacket = (VoiceMailSentEventPacket) packet;
  }

  @Override
  public void run() {
    return;
  }
}
