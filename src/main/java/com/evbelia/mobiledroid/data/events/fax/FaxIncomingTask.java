/*
 * Handles an incoming-fax packet for the Inbox folder only. A fax not yet stored is saved, with
 * its sender name taken from contacts when missing, and controllers are told. Unread new faxes
 * also sound a shared ringer and post a notification. For a fax already stored, only the read flag
 * is synced.
 */
package com.evbelia.mobiledroid.data.events.fax;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxIncomingReadyEventPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.ContentDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.FaxDao;
import com.evbelia.mobiledroid.data.events.voicemail.MailboxUpToDateEvent;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.contacts.ContactDevice;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.notification.proxy.FaxProxy;
import com.evbelia.mobiledroid.utils.Ringer;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;

public class FaxIncomingTask implements Runnable {

	private FaxIncomingReadyEventPacket cstaPacket;
	/**
	 * Static, so shared by every task; a non-null value means a ring already happened and
	 * suppresses further rings.
	 */
	static private Ringer ringer;

	public FaxIncomingTask(CstaPacket packet) {
		cstaPacket = (FaxIncomingReadyEventPacket) packet;
	}

	@Override
	public void run() {
		if ( !cstaPacket.getFolderType().equals( "Inbox" ) ) {
			return;
		}

		Fax fax = cstaPacket.toFax();
		// Group-owned faxes are processed only when agent roles are enabled; other owner types
		// always are.
		if ( UserSettings.getInstance().isEnableAgentRoles() || fax.getOwnerType() != MediaTrack.OwnerType.GROUP  ){
			FaxDao faxDao = LocalDataProvider.getInstance().getFaxDao();
			LocalDataProvider.getInstance().getAgentRoleDao();
			Fax findfax = faxDao.findByMediaId( fax.getMediaId() );
			if ( findfax == null ) {
				fax.setMarkUpdate( true );
				fax.setFolderType( MediaTrack.FolderType.INBOX );

				// Fills the sender name by looking up the sender number in the contacts provider;
				// it stays empty if no contact matches.
				if ( StringUtils.isEmpty( fax.getFromName() ) ) {
					ContactDevice contactDeviceByNumber = ContentDataProvider.getInstance().getContactDeviceByNumber( fax.getFromNumber() );
					if ( contactDeviceByNumber != null ) {
						fax.setFromName( contactDeviceByNumber.getDisplayName() );
					}
				}

				faxDao.create( fax );

				AppContext.getObservable().notifyControllers(ControllerObservable.Message.FAX_CREATED, fax);


				// A fax already read is stored and announced but raises no sound or notification.
				if ( fax.isRead() ) {
					return;
				}

				// Resetting the ringer when the mailbox is up to date lets this fax ring.
				// Otherwise only the first unread fax rings: three unread faxes arriving while it
				// is not up to date give one sound and three notifications.
				if ( MailboxUpToDateEvent.isMailBoxUpToDate() ) {
					ringer = null;
				}

				if ( ringer == null )  {
					ringer = new Ringer(AppContext.getAppContext(), Ringer.RingerMode.NOTIFICATION);
					ringer.ring();
				}

				FaxProxy proxy = new FaxProxy(fax);
				proxy.performNotification();



			} else  {
				// Existing fax: only the read flag is copied, marked for update.
				findfax.setMarkUpdate( true );
				findfax.setRead( fax.isRead() );
				faxDao.update( findfax );
			}
		}
	}

}
