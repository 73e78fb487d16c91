/*
 * Handles a server-side fax deletion: a fully downloaded fax is kept locally but moved to the
 * deleted folder, any other fax row is removed, and controllers are told either way.
 */
package com.evbelia.mobiledroid.data.events.fax;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxDeleteEventPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.FaxDao;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.fax.Fax;

public class FaxDeleteTask implements Runnable {
	private final FaxDao faxDao;
	private FaxDeleteEventPacket cstaPacket;

	public FaxDeleteTask(CstaPacket packet) {
		this.faxDao = LocalDataProvider.getInstance().getFaxDao();
		cstaPacket = (FaxDeleteEventPacket) packet;
	}

	@Override
	public void run() {
		String faxId = cstaPacket.getFaxId();
		Fax fax = faxDao.findByMediaId( faxId );
		if ( fax == null ) {
			return;
		}

		// Only LOAD_COMPLETE faxes are kept, so downloaded content stays reachable from the
		// deleted folder.
		if ( fax.getMediaStatus() == MediaTrack.Status.LOAD_COMPLETE ) {
			fax.setFolderType( MediaTrack.FolderType.DELETED ) ;
			faxDao.update( fax );
		} else {
			faxDao.deleteByMediaId( faxId );
		}

		// The fax object is still sent when its row has been deleted.
		AppContext.getObservable().notifyControllers(ControllerObservable.Message.FAX_REMOVED, fax);
	}
}
