/*
 * Handles a server notice that an IM group was removed. The task deletes the local group row and
 * its contact links, clears the group's message timeline, notifies controllers and the RxBus, and
 * then calls ChatMessageProxy.cancel with the group id. Every step after the lookup uses the id
 * carried in the event.
 */
package com.evbelia.mobiledroid.data.events.instantmessage;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMGroupRemovedEvent;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactGroupDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.mvvm.bus.ImGroupRemovedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.notification.proxy.ChatMessageProxy;

public class IMGroupRemovedTask implements Runnable {

  private IMGroupRemovedEvent imGroupRemovedEvent;

  public IMGroupRemovedTask(CstaPacket imGroupRemovedEvent) {
    // The cast throws ClassCastException at construction if the packet is not an
    // IMGroupRemovedEvent, so only that packet type may be routed here.
    this.imGroupRemovedEvent = (IMGroupRemovedEvent) imGroupRemovedEvent;
  }

  @Override public void run() {
    IMGroupDao imGroupDao = LocalDataProvider.getInstance().getImGroupDao();
    ContactGroupDao contactGroupDao = LocalDataProvider.getInstance().getContactGroupDao();

    IMGroup group = imGroupDao.findById(imGroupRemovedEvent.getGroupId());
    // The group row and its contact links are deleted only when the group is stored locally; a
    // missing group is not treated as an error.
    if (group != null) {
      imGroupDao.remove(group.getId());
      contactGroupDao.delete(group);
    }

    // Timeline cleanup and every notification below run even when the group was not found, because
    // they are keyed by the event's id rather than by a stored row.
    LocalDataProvider.getInstance()
        .getMessageEventDao()
        .removeGroupTimeLine(imGroupRemovedEvent.getGroupId());

    AppContext.getObservable()
        .notifyControllers(ControllerObservable.Message.IM_GROUP_REMOVED,
            imGroupRemovedEvent.getGroupId());
    RxBus.send(new ImGroupRemovedBusEvent(imGroupRemovedEvent.getGroupId()));
    // The proxy is built with null and used only to cancel by group id.
    new ChatMessageProxy(null).cancel(imGroupRemovedEvent.getGroupId());
  }
}
