/*
 * Syncs a fax's read flag from an update packet into the stored fax found by session id, then
 * notifies controllers; unknown faxes are ignored.
 */
package com.evbelia.mobiledroid.data.events.fax;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxUpdateEventPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.FaxDao;
import com.evbelia.mobiledroid.model.fax.Fax;

public class FaxUpdateTask implements Runnable {
	private final FaxDao faxDao;
	private FaxUpdateEventPacket cstaPacket;

	public FaxUpdateTask(CstaPacket packet) {
		this.faxDao = LocalDataProvider.getInstance().getFaxDao();
		cstaPacket = (FaxUpdateEventPacket) packet;
	}

	@Override
	public void run() {
		String faxId = cstaPacket.getFaxSessionId();
		Fax fax = faxDao.findByMediaId( faxId );
		if ( fax == null ) {
			return;
		}

		// Overwrites the flag in both directions, so a fax can also become unread.
		fax.setRead( cstaPacket.isRead() );
		faxDao.update( fax );

		AppContext.getObservable().notifyControllers(ControllerObservable.Message.FAX_UPDATED, fax);
	}
}
