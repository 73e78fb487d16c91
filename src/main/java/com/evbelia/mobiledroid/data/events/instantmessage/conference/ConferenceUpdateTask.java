/*
 * Applies a conference-update packet to the local IM group it belongs to. The group is found by
 * the group id inside the event's ConferenceId, and an unknown group means nothing happens. An
 * empty conference id ends the group's conference: its stored conferences are deleted, the group's
 * link is cleared and listeners are told the conference ended. Otherwise updateConference creates
 * or refreshes the conference from the event, a new one is linked to the group in both directions,
 * and both the group and the conference are broadcast.
 */
package com.evbelia.mobiledroid.data.events.instantmessage.conference;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.ConferenceUpdateEvent;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao;
import com.evbelia.mobiledroid.model.instantmessage.Conference;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.mvvm.bus.ConferenceEndBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.ConferenceUpdatedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.ImGroupUpdatedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.utils.StringUtils;

/**
 * A task for {@link com.evbelia.mobiledroid.comm.csta.instantmessage.conference.ConferenceUpdateEvent}
 */
public class ConferenceUpdateTask implements Runnable {
    private final ConferenceDao conferenceDao = LocalDataProvider.getInstance().getConferenceDao();
    private final IMGroupDao imGroupDao = LocalDataProvider.getInstance().getImGroupDao();
    private ConferenceUpdateEvent conferenceUpdateEvent;

    public ConferenceUpdateTask(CstaPacket cstaPacket) {
        this.conferenceUpdateEvent = (ConferenceUpdateEvent)cstaPacket;
    }

    @Override
    public void run() {
        ConferenceId conferenceId = conferenceUpdateEvent.getConferenceId();
        IMGroup group = imGroupDao.findById(conferenceId.getGroupId());
        if (group != null) {
            if (StringUtils.isEmpty(conferenceId.getConferenceId())) { // Conference finish
                // Deletes by group id because an ending event has no conference id to delete by.
                conferenceDao.deleteByGroupId(conferenceId.getGroupId());
                group.setConference(null);
                imGroupDao.update(group);

                AppContext.getObservable().notifyControllers(ControllerObservable.Message.CONFERENCE_END, group);
                RxBus.send(new ConferenceEndBusEvent(group));
            } else {
                Conference conference = conferenceDao.findByConferenceId(conferenceId);
                // A new conference has its fields filled before it is tied to the group and
                // written with modify, and the group is then written with its link to the
                // conference, so each side refers to the other.
                if (conference == null) {
                    conference = new Conference();
                    updateConference(conference);
                    conference.setImGroup(group);
                    conferenceDao.modify(conference);

                    group.setConference(conference);
                    imGroupDao.modify(group);
                } else {
                    updateConference(conference);
                    conferenceDao.update(conference);
                }

                // Bus events go out before controller notifications; the group goes first on the
                // bus, while the conference goes first for controllers.
                RxBus.send(new ImGroupUpdatedBusEvent(group));
                RxBus.send(new ConferenceUpdatedBusEvent(conference));

                AppContext.getObservable().notifyControllers(ControllerObservable.Message.CONFERENCE_UPDATED, conference);
                AppContext.getObservable().notifyControllers(ControllerObservable.Message.IM_GROUP_UPDATED, group);
            }
        }
    }

    /**
     * Copies the conference id, access id and owner id from the event onto the given conference
     * and returns that same object. The record id is then set equal to the conference id, so an
     * event with conference id "c1" yields a conference whose id is also "c1".
     */
    private Conference updateConference(Conference conference) {
        conference.setConferenceId(conferenceUpdateEvent.getConferenceId().getConferenceId());
        conference.setAccessId(conferenceUpdateEvent.getAccessId());
        conference.setOwnerId(conferenceUpdateEvent.getOwnerId());

        conference.setId(conference.getConferenceId());

        return conference;
    }

}
