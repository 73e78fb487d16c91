/*
 * Handles a server notice that a voice mail was deleted. It looks the message up locally by media
 * id and then either removes the record and its audio file or keeps it, moved to the deleted
 * folder. Controllers then get the media id. Unknown ids are ignored and send no message.
 */
package com.evbelia.mobiledroid.data.events.voicemail;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VoiceMailDeleteEventPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.VoiceMailDao;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;

import java.io.File;

public class VoiceMailDeleteEvent implements Runnable {

  private final VoiceMailDao voiceMailDao;

  /** csta packet */
  private VoiceMailDeleteEventPacket cstaPacket;

  /** constructor */
  public VoiceMailDeleteEvent(CstaPacket packet) {
    voiceMailDao = LocalDataProvider.getInstance().getVoiceMailDao();
    cstaPacket = (VoiceMailDeleteEventPacket) packet;
  }

  @Override
  public void run() {

    String voiceMailId = cstaPacket.getVoiceMailId();

    VoiceMail voiceMail = voiceMailDao.findByMediaId(voiceMailId);
    if (voiceMail == null) return;

    // From API version 21 the record and its file are always removed. Below it, a message whose
    // audio finished loading is kept in the deleted folder with its file, and any other status is
    // removed as on newer versions.
    if (UserSettings.getInstance().getApiVersion() >= 21) {
      voiceMailDao.deleteByMediaId(voiceMailId);
      deleteMediaFile(voiceMail);
    } else if (voiceMail.getMediaStatus() == MediaTrack.Status.LOAD_COMPLETE) {
      voiceMail.setFolderType(MediaTrack.FolderType.DELETED);
      voiceMailDao.update(voiceMail);
    } else {
      voiceMailDao.deleteByMediaId(voiceMailId);
      deleteMediaFile(voiceMail);
    }

    AppContext.getObservable()
        .notifyControllers(ControllerObservable.Message.VOICE_MAIL_DELETE, voiceMailId);
  }

  /**
   * Removes the voice mail's local audio file when a path is set and the file exists; an empty
   * path does nothing.
   */
  private void deleteMediaFile(VoiceMail voiceMail) {

    final String resourcePath = voiceMail.getResourcePath();
    if (!StringUtils.isEmpty(resourcePath)) {
      final File file = new File(resourcePath);
      if (file.exists()) {
        file.delete();
      }
    }
  }
}
