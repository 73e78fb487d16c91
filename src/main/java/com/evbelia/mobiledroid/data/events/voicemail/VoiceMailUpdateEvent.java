/*
 * Applies a server update of a voice mail's read, seen, comment and trash values to the local
 * record found by media id and then tells the controllers. Unknown ids are ignored.
 */
package com.evbelia.mobiledroid.data.events.voicemail;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VoiceMailUpdateEventPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.VoiceMailDao;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;

public class VoiceMailUpdateEvent implements Runnable {

  /** voice mail dao */
  private final VoiceMailDao voiceMailDao;

  /** csta packet */
  private VoiceMailUpdateEventPacket cstaPacket;

  /** constructor */
  public VoiceMailUpdateEvent(CstaPacket packet) {
    voiceMailDao = LocalDataProvider.getInstance().getVoiceMailDao();
    cstaPacket = (VoiceMailUpdateEventPacket) packet;
  }

  @Override
  public void run() {
    VoiceMail voiceMail = voiceMailDao.findByMediaId(cstaPacket.getVoiceMailId());
    if (voiceMail == null) return;
    voiceMail.setRead(cstaPacket.isRead());
    voiceMail.setSeen(cstaPacket.isSeen());
    voiceMail.setComment(cstaPacket.getComment());
    voiceMail.setTrash(cstaPacket.isTrash());

    // A trashed message moves to the deleted folder and is reported as a delete by media id;
    // otherwise it is saved and sent whole as an update. The folder is left unchanged when trash
    // is false.
    if (cstaPacket.isTrash()) {
      voiceMail.setFolderType(MediaTrack.FolderType.DELETED);
      voiceMailDao.update(voiceMail);
      AppContext.getObservable()
          .notifyControllers(ControllerObservable.Message.VOICE_MAIL_DELETE, voiceMail.getMediaId());
    } else {
      voiceMailDao.update(voiceMail);
      AppContext.getObservable()
          .notifyControllers(ControllerObservable.Message.VOICE_MAIL_UPDATE, voiceMail);
    }
  }
}
