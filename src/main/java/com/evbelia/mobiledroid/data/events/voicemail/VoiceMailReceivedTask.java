/*
 * Stores or refreshes a voice mail announced by the server and, for a new unread one, plays a
 * notification sound and shows a system notification. New records get their folder from the trash
 * flag and media type, while known records only take the server's read, seen and trash flags.
 * Group voice mails are skipped unless agent roles are enabled. One static ringer, dropped once
 * the mailbox sync flag is true, limits how often the sound starts.
 */
package com.evbelia.mobiledroid.data.events.voicemail;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VoiceMailPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.VoiceMailDao;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;
import com.evbelia.mobiledroid.notification.proxy.VoiceMailProxy;
import com.evbelia.mobiledroid.utils.Ringer;
import com.evbelia.mobiledroid.utils.UserSettings;

public class VoiceMailReceivedTask implements Runnable {

  /** ringer */
  private static Ringer ringer;

  /** csta packet */
  private VoiceMailPacket cstaPacket;

  /** constructor */
  public VoiceMailReceivedTask(CstaPacket packet) {
    cstaPacket = (VoiceMailPacket) packet;
  }

  @Override
  public void run() {
    VoiceMail voiceMail = cstaPacket.toVoiceMail();
    if (!UserSettings.getInstance().isEnableAgentRoles()
        && (voiceMail.getOwnerType() == MediaTrack.OwnerType.GROUP)) {
      return;
    }

    VoiceMailDao voiceMailDao = LocalDataProvider.getInstance().getVoiceMailDao();
    VoiceMail storedVoiceMail = voiceMailDao.findByMediaId(voiceMail.getMediaId());

    if (storedVoiceMail == null) {

      voiceMail.setMarkUpdate(true);

      // Trash takes priority over media type: a trashed recording goes to the deleted folder, a
      // recording to the recording folder and anything else to the inbox.
      if (voiceMail.isTrash()) {
        voiceMail.setFolderType(MediaTrack.FolderType.DELETED);
      } else if (voiceMail.getMediaType() == VoiceMail.MediaType.RECORDING) {
        voiceMail.setFolderType(MediaTrack.FolderType.RECORDING);
      } else {
        voiceMail.setFolderType(MediaTrack.FolderType.INBOX);
      }
      voiceMail.setMediaFormat(MediaTrack.MediaFormat.WAVE);

      voiceMailDao.create(voiceMail);

      // A new trashed voice mail is reported as a delete by media id, so controllers do not list
      // it as received.
      if (voiceMail.isTrash()) {
        AppContext.getObservable()
            .notifyControllers(ControllerObservable.Message.VOICE_MAIL_DELETE, voiceMail.getMediaId());
      } else {
        AppContext.getObservable()
            .notifyControllers(ControllerObservable.Message.VOICE_MAIL_RECEIVED, voiceMail);
      }

    } else {
      // A known record keeps its other stored fields and takes only the three flags; returning
      // here means updates never ring or notify.
      storedVoiceMail.setMarkUpdate(true);
      storedVoiceMail.setRead(voiceMail.isRead());
      storedVoiceMail.setSeen(voiceMail.isSeen());
      storedVoiceMail.setTrash(voiceMail.isTrash());
      voiceMailDao.update(storedVoiceMail);
      return;
    }

    // Check if voice mail is already seen and showed.
    if (voiceMail.isRead() || voiceMail.isSeen() || voiceMail.isTrash()) {
      return;
    }

    // Once the sync flag is true the ringer is dropped on every run, so each new unread message
    // rings; before that only the first one does.
    if (MailboxUpToDateEvent.isMailBoxUpToDate() == true) {
      ringer = null;
    }

    if (ringer == null) {
      ringer = new Ringer(AppContext.getAppContext(), Ringer.RingerMode.NOTIFICATION);
      ringer.ring();
    }

    // Show notification
    VoiceMailProxy voiceMailProxy = new VoiceMailProxy(voiceMail);
    voiceMailProxy.performNotification();
  }
}
