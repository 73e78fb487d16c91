/*
 * Marks which personal greeting in the shared greeting list is active, following a server notice,
 * and sends the controllers a greeting update; group greetings are ignored.
 */
package com.evbelia.mobiledroid.data.events.voicemail;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.GreetingActiveEventPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.VoiceMailAsyncCallbackImpl;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.voicemail.Greeting;

public class GreetingActiveEvent implements Runnable {

  /** csta packet */
  private GreetingActiveEventPacket cstaPacket;

  /** constructor */
  public GreetingActiveEvent(CstaPacket cstaPacket) {
    this.cstaPacket = (GreetingActiveEventPacket) cstaPacket;
  }

  @Override
  public void run() {

    if (cstaPacket.getOwnerType() == MediaTrack.OwnerType.GROUP) {
      return;
    }

    Greeting activeGreeting = null;

    // All greetings are cleared first, so at most one ends up active; an index of zero or less
    // leaves none active and null is sent.
    for (Greeting greeting : VoiceMailAsyncCallbackImpl.getGreetingList()) {
      greeting.setActive(false);
    }

    if (cstaPacket.getGreetingIndex() > 0) {
      try {
        // The index is one-based, so 2 selects list position 1; an index past the end is caught
        // and printed, and null is still sent.
        activeGreeting = VoiceMailAsyncCallbackImpl.getGreetingList().get(cstaPacket.getGreetingIndex() - 1);
        activeGreeting.setActive(true);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    AppContext.getObservable().notifyControllers(ControllerObservable.Message.GREETING_UPDATE, activeGreeting);
  }
}
