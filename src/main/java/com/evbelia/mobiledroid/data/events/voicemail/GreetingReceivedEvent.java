/*
 * Turns a greeting-ready packet into a Greeting and inserts it in the shared greeting list at the
 * packet's one-based position. Any equal entry is replaced, with its active flag and recorded file
 * carried over. Controllers then get a greeting update with no payload. Group greetings and
 * packets that yield no greeting are dropped.
 */
package com.evbelia.mobiledroid.data.events.voicemail;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.GreetingReadyEventPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.VoiceMailAsyncCallbackImpl;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.voicemail.Greeting;
import com.evbelia.mobiledroid.utils.StringUtils;

public class GreetingReceivedEvent implements Runnable {

  /** csta packet */
  private GreetingReadyEventPacket cstaPacket;

  /** greeting ready event constructor */
  public GreetingReceivedEvent(CstaPacket cstaPacket) {
    this.cstaPacket = (GreetingReadyEventPacket) cstaPacket;
  }

  @Override
  public void run() {

    Greeting greeting = cstaPacket.toGreeting();
    if (greeting == null) return;

    if (greeting.getOwnerType() == MediaTrack.OwnerType.GROUP) {
      return;
    }

    // contains, indexOf and remove all rely on Greeting equality; the old entry is removed before
    // insertion so the list never holds both.
    if (VoiceMailAsyncCallbackImpl.getGreetingList().contains(greeting)) {
      Greeting existingGreeting =
          VoiceMailAsyncCallbackImpl.getGreetingList()
              .get(VoiceMailAsyncCallbackImpl.getGreetingList().indexOf(greeting));
      if (existingGreeting != null) {
        greeting.setActive(existingGreeting.isActive());
        greeting.setRecordedFile(existingGreeting.getRecordedFile());
      }
      VoiceMailAsyncCallbackImpl.getGreetingList().remove(greeting);
    }

    // A blank name falls back to "Greeting " plus the media id, so media id 7 gives "Greeting 7".
    if (StringUtils.isEmpty(greeting.getName())) {
      greeting.setName("Greeting " + greeting.getMediaId());
    }

    // Index 3 inserts at position 2 and shifts later entries right; under the List contract an
    // index outside 1 to size plus one makes add throw.
    VoiceMailAsyncCallbackImpl.getGreetingList()
        .add(cstaPacket.getGreetingIndex() - 1, greeting);

    AppContext.getObservable().notifyControllers(ControllerObservable.Message.GREETING_UPDATE);
  }
}
