/*
 * Merges paged group-list events from the server into local storage and, after the last page,
 * deletes the groups that deleteUnmarkedGroups returns. For each page it sets every incoming
 * group's mark flag and keeps the history timestamp and membership from the stored copy. It also
 * stores any new conference and saves the group with modify. A static row counter, summed across
 * pages under a shared lock, decides when all rows have arrived. The final sweep then removes the
 * returned groups along with their links and timelines, and announces each removal and the
 * finished list.
 */
package com.evbelia.mobiledroid.data.events.instantmessage;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMGroupsEvent;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactGroupDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao;
import com.evbelia.mobiledroid.model.instantmessage.Conference;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.mvvm.bus.ImGroupRemovedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.ImGroupsBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;

public class IMGroupsTask implements Runnable {

  /**
   * Shared by all instances, this counts rows received across the pages of one sync and is reset
   * to zero after the sweep. For example, pages of 50 and 30 rows with a totalCount of 80 trigger
   * the sweep on the second page.
   */
  private static Integer rowsProcessed = 0;
  private static final Object ROWS_LOCK = new Object();
  private IMGroupsEvent imGroupsEvent;

  public IMGroupsTask(CstaPacket imGroupsEvent) {
    this.imGroupsEvent = (IMGroupsEvent) imGroupsEvent;
  }

  @Override public void run() {
    IMGroupDao imGroupDao = LocalDataProvider.getInstance().getImGroupDao();
    ConferenceDao conferenceDao = LocalDataProvider.getInstance().getConferenceDao();
    MessageEventDao messageEventDao = LocalDataProvider.getInstance().getMessageEventDao();

    // Holding one static lock stops the counter update, the page writes and the sweep from
    // interleaving when pages run on different threads.
    synchronized (ROWS_LOCK) {

      // The counter adds the event's reported row count, not the size of its group list.
      rowsProcessed += imGroupsEvent.getRowCount();

      for (IMGroup group : imGroupsEvent.getGroups()) {
        // Private groups default to member, and a stored row overrides this further down.
        if (group.isPrivate()) {
          group.setMember(true);
        }

        // This flag is set on every incoming group before it is saved.
        group.setMarkUpdate(true);

        //save last update date from old object
        IMGroup oldGroup = imGroupDao.findById(group.getId());
        // The server copy replaces the row, so the history timestamp is first copied over from the
        // stored group, and stored membership wins over the private default.
        if (oldGroup != null) {
          group.setLastIMHistoryUpdate(oldGroup.getLastIMHistoryUpdate());
          //do not reset membership
          group.setMember(oldGroup.isMember());
        }

        if (group.getConference() != null) {
          Conference conference = group.getConference();
          // The conference id is set from its conferenceId, so the lookup and the save use the
          // same key.
          conference.setId(conference.getConferenceId());
          // Only a conference that is not yet stored gets created; an existing one is not updated
          // here.
          if (conferenceDao.findById(conference.getId()) == null) {
            conferenceDao.create(conference);
            group.setConference(conference);
          }
        }

        // modify is called for new and existing groups alike.
        imGroupDao.modify(group);
      }

      // While rowsProcessed is still below totalCount, only this page's groups are written and no
      // event is sent.
      if (rowsProcessed >= imGroupsEvent.getTotalCount()) {
        rowsProcessed = 0;
        ContactGroupDao contactGroupDao = LocalDataProvider.getInstance().getContactGroupDao();

        // Each group returned by deleteUnmarkedGroups has its contact links and timeline removed
        // and gets its own removal events.
        for (IMGroup group : imGroupDao.deleteUnmarkedGroups()) {
          contactGroupDao.delete(group);
          messageEventDao.removeGroupTimeLine(group.getId());

          AppContext.getObservable()
              .notifyControllers(ControllerObservable.Message.IM_GROUP_REMOVED, group.getId());
          RxBus.send(new ImGroupRemovedBusEvent(group.getId()));
        }

        // These are sent once per completed sync, after all removals.
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.IM_GROUPS);
        RxBus.send(new ImGroupsBusEvent());
      }
    }
  }
}
