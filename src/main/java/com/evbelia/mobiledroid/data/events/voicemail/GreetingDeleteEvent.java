/*
 * Handles a server notice that a personal greeting was deleted. It resets the matching entry of
 * the shared greeting list in place, removes its local audio file and informs the controllers with
 * that entry. Group-owned greetings and packets of another non-empty type are ignored.
 */
package com.evbelia.mobiledroid.data.events.voicemail;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.GreetingDeleteEventPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.VoiceMailAsyncCallbackImpl;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.voicemail.Greeting;
import com.evbelia.mobiledroid.model.voicemail.GreetingType;
import com.evbelia.mobiledroid.utils.StringUtils;

import java.io.File;

public class GreetingDeleteEvent implements Runnable {

  /** csta packet */
  private final GreetingDeleteEventPacket cstaPacket;

  /** greeting delete event constructor */
  public GreetingDeleteEvent(CstaPacket cstaPacket) {
    this.cstaPacket = (GreetingDeleteEventPacket) cstaPacket;
  }

  @Override
  public void run() {

    if (cstaPacket.getOwnerType() == MediaTrack.OwnerType.GROUP) {
      return;
    }
    final String type = cstaPacket.getType();
    // An empty type counts as a plain greeting; only a non-empty type other than the greeting type
    // stops processing.
    if (!StringUtils.isEmpty(type) && !type.equals(GreetingType.GREETING.getType())) {
      return;
    }
    // The index is one-based, so 1 is list position 0; the entry stays in the list, keeping the
    // positions of later greetings.
    final Greeting greeting =
        VoiceMailAsyncCallbackImpl.getGreetingList().get(cstaPacket.getGreetingIndex() - 1);
    if (greeting != null) {
      greeting.setActive(false);
      greeting.setRecordedFile(null);
      greeting.setName(null);
      String resourcePath = greeting.getResourcePath();
      // The local file is removed only when a path is set and the file exists.
      if (!StringUtils.isEmpty(resourcePath)) {
        File file = new File(resourcePath);
        if (file.exists()) {
          file.delete();
        }
      }
      AppContext.getObservable()
          .notifyControllers(ControllerObservable.Message.GREETING_DELETE, greeting);
    }
  }
}
