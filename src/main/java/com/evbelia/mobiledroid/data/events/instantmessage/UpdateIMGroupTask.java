/*
 * Applies a group-update packet to the locally stored IM group and then announces the change. The
 * group is looked up by the packet's group id; owner, name and, when supplied, the privacy flag
 * are copied onto it. The group is saved before both the RxBus event and the controller
 * notification. Updates for groups not stored locally are ignored.
 */
package com.evbelia.mobiledroid.data.events.instantmessage;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.UpdateIMGroupEvent;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.mvvm.bus.ImGroupUpdatedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;

public class UpdateIMGroupTask implements Runnable {

	private UpdateIMGroupEvent imGroupEvent;

	/**
	 * The packet must be an UpdateIMGroupEvent, or the cast throws ClassCastException.
	 */
	public UpdateIMGroupTask(CstaPacket imGroupEvent) {
		this.imGroupEvent = (UpdateIMGroupEvent) imGroupEvent;
	}

	@Override
	public void run() {
        final IMGroupDao imGroupDao = LocalDataProvider.getInstance().getImGroupDao();
        final IMGroup group = imGroupDao.findById(imGroupEvent.getGroupId());
		if (group != null) {
			group.setOwnerId(imGroupEvent.getOwnerId());

			group.setName(imGroupEvent.getName());

			// A missing privacy flag keeps the group's current setting. Owner and name are copied
			// unconditionally.
			if (imGroupEvent.getPrivate() != null) {
				group.setPrivate(imGroupEvent.getPrivate());
			}

			// Stored before listeners are told, so anything reloading the group sees the new
			// values.
			imGroupDao.update(group);
            RxBus.send(new ImGroupUpdatedBusEvent(group));

			AppContext.getObservable().notifyControllers(ControllerObservable.Message.IM_GROUP_UPDATED, group);
		}
	}
}
