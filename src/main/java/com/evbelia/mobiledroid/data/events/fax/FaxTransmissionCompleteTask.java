/*
 * Records the outcome of an outgoing fax transmission. It looks up the stored fax by the packet's
 * session id, sets its transmission status and system id, saves it and notifies controllers; a fax
 * not stored locally is ignored.
 */
package com.evbelia.mobiledroid.data.events.fax;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxTransmissionCompleteEventPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.FaxDao;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.model.fax.FaxTransmissionStatus;

public class FaxTransmissionCompleteTask implements Runnable {

	private final FaxDao faxDao;
	private FaxTransmissionCompleteEventPacket cstaPacket;

	public FaxTransmissionCompleteTask(CstaPacket packet) {
		this.faxDao = LocalDataProvider.getInstance().getFaxDao();
		cstaPacket = (FaxTransmissionCompleteEventPacket) packet;
	}

	@Override
	public void run() {
		String faxId = cstaPacket.getFaxSessionId();
		String status = cstaPacket.getStatus();
		Fax fax = faxDao.findByMediaId( faxId );

		if ( fax == null ) {
			return;
		}

		FaxTransmissionStatus s;
		try {
			// valueOf needs the exact constant name, so any other spelling or case of the status
			// lands in the catch.
			s = FaxTransmissionStatus.valueOf( status );
		} catch (IllegalArgumentException e) {
			// A status string with no matching constant counts as a failed transmission.
			s = FaxTransmissionStatus.FAX_STATUS_FAILED;
		}

		fax.setTransmissionStatus( s );
		// The system id from the packet replaces the stored one.
		fax.setSystemId( cstaPacket.getSystemId() );
		faxDao.update( fax );

		AppContext.getObservable().notifyControllers(ControllerObservable.Message.FAX_UPDATED, fax);


	}

}
