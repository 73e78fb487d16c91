/*
 * Handles a participant-added packet. It looks up the local conference named by the event, stores
 * the event's participant under that conference, and then announces the new participant to
 * controllers and to the RxBus. Each task instance fetches both DAOs once from the shared
 * LocalDataProvider, and run does all of its work on whatever thread calls it.
 */
package com.evbelia.mobiledroid.data.events.instantmessage.conference;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.ConferenceParticipantAddedEvent;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceParticipantDao;
import com.evbelia.mobiledroid.model.instantmessage.Conference;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;
import com.evbelia.mobiledroid.mvvm.bus.ConferenceParticipantAddedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;

/**
 * A task for {@link com.evbelia.mobiledroid.comm.csta.instantmessage.conference.ConferenceParticipantAddedEvent}
 */
public class ConferenceParticipantAddedTask implements Runnable {
    private final ConferenceDao conferenceDao = LocalDataProvider.getInstance().getConferenceDao();
    private final ConferenceParticipantDao conferenceParticipantDao = LocalDataProvider.getInstance().getConferenceParticipantDao();
    private ConferenceParticipantAddedEvent conferenceParticipantAddedEvent;

    public ConferenceParticipantAddedTask(CstaPacket cstaPacket) {
        // The packet must be a ConferenceParticipantAddedEvent; any other CstaPacket type throws
        // ClassCastException here, when the task is built rather than when it runs.
        this.conferenceParticipantAddedEvent = (ConferenceParticipantAddedEvent)cstaPacket;
    }

    @Override
    public void run() {
        ConferenceId conferenceId = conferenceParticipantAddedEvent.getConferenceId();
        Conference conference = conferenceDao.findByConferenceId(conferenceId);
        // An event for a conference not held locally is dropped: nothing is stored and nobody is
        // notified.
        if (conference != null) {
            ConferenceParticipant conferenceParticipant = conferenceParticipantAddedEvent.getParticipant();
            // Links the participant to the local record's id rather than to the ConferenceId
            // carried by the event.
            conferenceParticipant.setConferenceId(conference.getId());
            conferenceParticipantDao.create(conferenceParticipant);
            // Notifications go out only after create, so listeners see a participant that has
            // already been stored.
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.CONFERENCE_PARTICIPANT_ADDED, conferenceParticipant);
            RxBus.send(new ConferenceParticipantAddedBusEvent(conferenceParticipant));
        }
    }

}
