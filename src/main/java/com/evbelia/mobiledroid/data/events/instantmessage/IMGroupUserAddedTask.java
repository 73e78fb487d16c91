/*
 * Handles a server notice that a user joined an IM group. The event's group is either created
 * locally or has its member flag merged into the stored copy. A contact-group link for the user is
 * then created and announced on the RxBus and to controllers. Nothing happens unless the user id
 * matches a known local contact.
 */
package com.evbelia.mobiledroid.data.events.instantmessage;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMGroupUserAddedEvent;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.instantmessage.ContactGroup;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.mvvm.bus.ImGroupUpdatedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.ImGroupUserAddedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;

public class IMGroupUserAddedTask implements Runnable {

  private IMGroupUserAddedEvent imGroupUserAddedEvent;

  public IMGroupUserAddedTask(CstaPacket imGroupUserAddedEvent) {
    this.imGroupUserAddedEvent = (IMGroupUserAddedEvent) imGroupUserAddedEvent;
  }

  @Override public void run() {
    IMGroup group = imGroupUserAddedEvent.getGroup();
    ContactMX contactMX =
        LocalDataProvider.getInstance().getContactMXDao().findById(imGroupUserAddedEvent.getUserId());
    // An unknown user id makes the whole event a no-op, so the group is neither created nor
    // updated.
    if (contactMX != null) {
      IMGroupDao imGroupDao = LocalDataProvider.getInstance().getImGroupDao();
      IMGroup oGroup = imGroupDao.findById(group.getId());

      // The flag is set on the incoming group before the branch, so the create path and the copy
      // onto oGroup both see true.
      group.setMember(true);

      if (oGroup == null) {
        imGroupDao.create(group);
        AppContext.getObservable()
            .notifyControllers(ControllerObservable.Message.IM_GROUP_CREATED, group);
      } else {
        // For an existing group only the member flag is taken from the event, and the other stored
        // fields stay as they are.
        oGroup.setMember(group.isMember());
        LocalDataProvider.getInstance().getImGroupDao().update(oGroup);
        RxBus.send(new ImGroupUpdatedBusEvent(oGroup));
        AppContext.getObservable()
            .notifyControllers(ControllerObservable.Message.IM_GROUP_UPDATED, oGroup);

        // Reassigning makes the link below point at the stored group instance rather than the
        // event's copy.
        group = oGroup;
      }
      // No check for an existing link is done here, so what happens with a duplicate is up to
      // ContactGroupDao.create.
      ContactGroup contactGroup = new ContactGroup(contactMX, group);
      LocalDataProvider.getInstance().getContactGroupDao().create(contactGroup);

      RxBus.send(new ImGroupUserAddedBusEvent(contactGroup));
      AppContext.getObservable()
          .notifyControllers(ControllerObservable.Message.IM_GROUP_USER_ADDED, contactGroup);
    }
  }
}
