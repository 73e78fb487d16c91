/*
 * Handles the server's notice that a mailbox sync has finished. It sets a shared up-to-date flag,
 * purges the local voice mails and faxes the DAOs report as unmarked and sends the controllers one
 * delete or remove message for each purged item. The owner type string chooses between the user's
 * own mailbox and the group mailbox named by the owner id. The voice mail received task reads the
 * flag to decide whether a new message may start the notification sound again.
 */
package com.evbelia.mobiledroid.data.events.voicemail;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.MailboxUpToDateEventPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.FaxDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.VoiceMailDao;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;
import com.evbelia.mobiledroid.utils.UserSettings;

import java.util.ArrayList;
import java.util.List;

public class MailboxUpToDateEvent implements Runnable {

  /** flag which define if user mailbox is up-to-date */
  private static boolean mailBoxUpToDate;

  /** voice mail dao */
  private final VoiceMailDao voiceMailDao;

  /** fax datas access */
  private final FaxDao faxDao;

  /** csta packet */
  private MailboxUpToDateEventPacket cstaPacket;

  /** constructor */
  public MailboxUpToDateEvent(CstaPacket packet) {
    voiceMailDao = LocalDataProvider.getInstance().getVoiceMailDao();
    faxDao = LocalDataProvider.getInstance().getFaxDao();
    cstaPacket = (MailboxUpToDateEventPacket) packet;
  }

  @Override
  public void run() {
    mailBoxUpToDate = true;
    List<VoiceMail> voiceMailList = new ArrayList<VoiceMail>();
    // Owner type is compared with the plain strings "user" and "group"; any other value purges
    // nothing and sends no voice mail messages.
    if (cstaPacket.getOwnerType().equals("user")) {
      voiceMailList = voiceMailDao.deleteUnmarkedUserVoiceMails();
      // Below API version 21 the not-loaded voice mails are also removed, with null passed for the
      // user mailbox and the owner id for a group.
      if (UserSettings.getInstance().getApiVersion() < 21) {
        voiceMailDao.deleteNotLoadedVoiceMails(null);
      }
    } else if (cstaPacket.getOwnerType().equals("group")) {
      voiceMailList = voiceMailDao.deleteUnmarkedGroupVoiceMails(cstaPacket.getOwnerId());
      if (UserSettings.getInstance().getApiVersion() < 21) {
        voiceMailDao.deleteNotLoadedVoiceMails(cstaPacket.getOwnerId());
      }
    }

    for (VoiceMail voiceMail : voiceMailList) {
      AppContext.getObservable()
          .notifyControllers(ControllerObservable.Message.VOICE_MAIL_DELETE, voiceMail.getMediaId());
    }

    // Faxes follow the same user or group pattern, but their not-loaded entries are removed at
    // every API version.
    List<Fax> faxList = new ArrayList<Fax>();
    if (cstaPacket.getOwnerType().equals("user")) {
      faxList = faxDao.deleteUnmarkedUserFaxes();
      faxDao.deleteNotLoadedFaxes(null);
    } else if (cstaPacket.getOwnerType().equals("group")) {
      faxList = faxDao.deleteUnmarkedGroupFaxes(cstaPacket.getOwnerId());
      faxDao.deleteNotLoadedFaxes(cstaPacket.getOwnerId());
    }
    for (Fax fax : faxList) {
      AppContext.getObservable().notifyControllers(ControllerObservable.Message.FAX_REMOVED, fax);
    }
  }

  /** @return flag which define if user mailbox is up-to-date */
  public static boolean isMailBoxUpToDate() {
    return mailBoxUpToDate;
  }
}
