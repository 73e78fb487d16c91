/*
 * Handles a server notice that a user left an IM group. When both the user and the group are known
 * locally, the user's contact-group link is deleted and announced. If the removed user is the
 * session user, the group's timeline is cleared. A private group is then deleted, while any other
 * group is kept with its member flag cleared. In both cases chat notifications for the group are
 * then cancelled.
 */
package com.evbelia.mobiledroid.data.events.instantmessage;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMGroupUserRemovedEvent;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.instantmessage.ContactGroup;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.mvvm.bus.ImGroupRemovedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.ImGroupUpdatedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.ImGroupUserRemovedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.notification.proxy.ChatMessageProxy;
import com.evbelia.mobiledroid.utils.UserSettings;

public class IMGroupUserRemovedTask implements Runnable {

  private IMGroupUserRemovedEvent imGroupUserRemovedEvent;

  public IMGroupUserRemovedTask(CstaPacket imGroupUserRemovedEvent) {
    this.imGroupUserRemovedEvent = (IMGroupUserRemovedEvent) imGroupUserRemovedEvent;
  }

  @Override public void run() {
    ContactMX contactMX = LocalDataProvider.getInstance()
        .getContactMXDao()
        .findById(imGroupUserRemovedEvent.getUserId());
    // An unknown user, or below an unknown group, ends the task silently without any notification.
    if (contactMX != null) {
      IMGroupDao imGroupDao = LocalDataProvider.getInstance().getImGroupDao();
      IMGroup group = imGroupDao.findById(imGroupUserRemovedEvent.getGroupId());
      if (group != null) {
        LocalDataProvider.getInstance().getContactGroupDao().delete(group, contactMX);
        // The deleted link is rebuilt as a new ContactGroup only to carry the user and the group
        // in the events, and it is never saved.
        final ContactGroup contactGroup = new ContactGroup(contactMX, group);
        RxBus.send(new ImGroupUserRemovedBusEvent(contactGroup));
        AppContext.getObservable()
            .notifyControllers(ControllerObservable.Message.IM_GROUP_USER_REMOVED, contactGroup);
        // The extra cleanup runs only when the removed contact's id equals the session user's id.
        if (contactMX.getId().equals(UserSettings.getInstance().getSessionUser().getId())) {
          LocalDataProvider.getInstance().getMessageEventDao().removeGroupTimeLine(group.getId());
          // A private group is dropped from storage outright, while any other group stays listed
          // as a non-member group; each path sends its own removed or updated events.
          if (group.isPrivate()) {
            imGroupDao.remove(group.getId());
            AppContext.getObservable()
                .notifyControllers(ControllerObservable.Message.IM_GROUP_REMOVED, group.getId());
            RxBus.send(new ImGroupRemovedBusEvent(group.getId()));
          } else {
            group.setMember(false);
            LocalDataProvider.getInstance().getImGroupDao().update(group);
            RxBus.send(new ImGroupUpdatedBusEvent(group));
            AppContext.getObservable()
                .notifyControllers(ControllerObservable.Message.IM_GROUP_UPDATED, group);
          }
          // Cancellation runs on both paths, after the group's new state has been published.
          new ChatMessageProxy(null).cancel(group.getId());
        }
      }
    }
  }
}
