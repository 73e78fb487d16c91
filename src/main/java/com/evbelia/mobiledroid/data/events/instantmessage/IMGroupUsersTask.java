/*
 * Handles the full member list the server sends for one IM group. For a known group, it refreshes
 * the session user's member flag unless the group is private. It adds a contact-group link for
 * each listed user who is a known contact and not yet linked. Then it reloads all of the group's
 * links, attaches fresh contact records and publishes the list to controllers and the RxBus. Links
 * for users who are absent from the list are not removed.
 */
package com.evbelia.mobiledroid.data.events.instantmessage;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMGroupUsersEvent;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactGroupDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.instantmessage.ContactGroup;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.mvvm.bus.ImGroupUpdatedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.ImGroupUsersBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.utils.UserSettings;

import java.util.Arrays;
import java.util.List;

public class IMGroupUsersTask implements Runnable {

  private IMGroupUsersEvent imGroupUsersEvent;

  public IMGroupUsersTask(CstaPacket imGroupUsersEvent) {
    this.imGroupUsersEvent = (IMGroupUsersEvent) imGroupUsersEvent;
  }

  @Override public void run() {
    IMGroupDao imGroupDao = LocalDataProvider.getInstance().getImGroupDao();
    ContactGroupDao contactGroupDao = LocalDataProvider.getInstance().getContactGroupDao();

    IMGroup group = imGroupDao.findById(imGroupUsersEvent.getGroupId());
    // An event for a group that is not stored locally is ignored entirely.
    if (group != null) {
      String[] userIds = imGroupUsersEvent.getUserIds();

      // Private groups keep their stored member flag. For other groups the flag is true only when
      // the session user's id appears in userIds: with userIds {"a","b"} and session id "b" it
      // becomes true, and with {"a"} it becomes false.
      if (!group.isPrivate()) {
        group.setMember(
            Arrays.asList(userIds).contains(UserSettings.getInstance().getSessionUser().getId()));
        LocalDataProvider.getInstance().getImGroupDao().update(group);
        RxBus.send(new ImGroupUpdatedBusEvent(group));
        AppContext.getObservable()
            .notifyControllers(ControllerObservable.Message.IM_GROUP_UPDATED, group);
      }

      // Users unknown to the contact table are skipped, and the find check skips users who already
      // have a link to this group.
      for (String userId : userIds) {
        ContactMX contactMX =
            LocalDataProvider.getInstance().getContactMXDao().findById(userId);
        if (contactMX != null) {
          if (contactGroupDao.find(group, contactMX) == null) {
            ContactGroup contactGroup = new ContactGroup(contactMX, group);
            LocalDataProvider.getInstance().getContactGroupDao().create(contactGroup);
          }
        }
      }

      // The list is read back from storage, so it holds links made before this event as well as
      // the ones just created.
      List<ContactGroup> contactGroups =
          LocalDataProvider.getInstance().getContactGroupDao().find(group);

      ContactMXDao contactMXDao = LocalDataProvider.getInstance().getContactMXDao();
      for (ContactGroup contactGroup : contactGroups) {
        // Links without a contact stay in the published list unchanged.
        if(contactGroup.getContactMX() == null)
          continue;
        ContactMX contactMX = contactMXDao.findById(contactGroup.getContactMX().getId());
        if (contactMX != null) {
          // A contact is swapped in only when it is found again; otherwise the link keeps the
          // contact object it was loaded with.
          contactGroup.setContactMX(contactMX);
        }
      }

      // Controllers and the bus receive the same list instance.
      AppContext.getObservable()
          .notifyControllers(ControllerObservable.Message.IM_GROUP_USERS, contactGroups);
      RxBus.send(new ImGroupUsersBusEvent(contactGroups));
    }
  }
}
