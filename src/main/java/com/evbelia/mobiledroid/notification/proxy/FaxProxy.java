/*
 * Turns a received Fax into a FaxNotification keyed by the fax id. The fax must be non-null, pass
 * Compatibility.isCompatibleMX(5), and carry both an owner id and an id. The sender shown is the
 * from-name, or the from-number when the name is empty.
 */
package com.evbelia.mobiledroid.notification.proxy;

import com.evbelia.mobiledroid.Compatibility;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.notification.FaxNotification;
import com.evbelia.mobiledroid.notification.NotificationFactory;
import com.evbelia.mobiledroid.notification.NotificationType;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;

public class FaxProxy implements NotificationProxy {
	private Fax fax;

	public FaxProxy(Fax event) {
		this.fax = event;
	}

	@Override
	public void performNotification() {

		if (fax == null) {
			Logger.warning(getClass(), "Fax is NULL");
			return;
		}

		// When this compatibility check fails no notification is built and only a warning is
		// logged.
		if(!Compatibility.isCompatibleMX(5)){
			Logger.warning(getClass(), "Fax not supported.");
			return;
		}

		// The id checked here also becomes the notification id, so a fax without one cannot be
		// posted.
		if (!StringUtils.isEmpty(fax.getOwnerId()) && fax.getId() != null) {
			FaxNotification faxNotification = (FaxNotification) new NotificationFactory().build(NotificationType.FAX, fax.getId());

			if (!StringUtils.isEmpty(fax.getFromName())) {
				faxNotification.setFromContactName(fax.getFromName());
			} else {
				faxNotification.setFromContactName(fax.getFromNumber());
			}
			// Owner type and owner id are handed over as a pair.
			faxNotification.setOwnerType(fax.getOwnerType(), fax.getOwnerId());
			faxNotification.performNotification();
		} else {
			Logger.warning(getClass(), "Fax does not have required fields.");
		}
	}

	@Override
	public void cancel(String serverId) {
		// Cancels by server id through a FAX notification built with id 0.
		new NotificationFactory().build(NotificationType.FAX, 0).cancel(serverId);
	}
}
