/*
 * Applies a participant-update packet to a stored participant. The event's conference must exist
 * locally, and the event's participant id must match a stored row. Only then are the contact
 * number, contact name and mute flag copied onto that row, saved, and broadcast to controllers and
 * the RxBus. If either lookup fails, the event is ignored without any write or notification.
 */
package com.evbelia.mobiledroid.data.events.instantmessage.conference;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.ConferenceParticipantUpdateEvent;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceParticipantDao;
import com.evbelia.mobiledroid.model.instantmessage.Conference;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;
import com.evbelia.mobiledroid.mvvm.bus.ConferenceParticipantUpdatedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;

/**
 * A task for {@link com.evbelia.mobiledroid.comm.csta.instantmessage.conference.ConferenceParticipantUpdateEvent}
 */
public class ConferenceParticipantUpdateTask implements Runnable {
    private final ConferenceDao conferenceDao = LocalDataProvider.getInstance().getConferenceDao();
    private final ConferenceParticipantDao conferenceParticipantDao = LocalDataProvider.getInstance().getConferenceParticipantDao();
    private ConferenceParticipantUpdateEvent conferenceParticipantUpdateEvent;

    public ConferenceParticipantUpdateTask(CstaPacket cstaPacket) {
        // The packet must be a ConferenceParticipantUpdateEvent, or the cast throws
        // ClassCastException.
        this.conferenceParticipantUpdateEvent = (ConferenceParticipantUpdateEvent)cstaPacket;
    }

    @Override
    public void run() {
        ConferenceId conferenceId = conferenceParticipantUpdateEvent.getConferenceId();
        // The conference lookup only gates the update; its result is not otherwise used, and the
        // participant is found by its own id alone.
        Conference conference = conferenceDao.findByConferenceId(conferenceId);
        if (conference != null) {
            ConferenceParticipant participant = conferenceParticipantUpdateEvent.getParticipant();
            ConferenceParticipant conferenceParticipant = conferenceParticipantDao.findById(participant.getId());
            if (conferenceParticipant != null) {
                // Only these three fields change, so every other field on the stored row, such as
                // its conference link, keeps its stored value.
                conferenceParticipant.setContactNumber(participant.getContactNumber());
                conferenceParticipant.setContactName(participant.getContactName());
                conferenceParticipant.setMute(participant.isMute());
                conferenceParticipantDao.update(conferenceParticipant);
                // Listeners receive the stored object after the update, not the participant
                // carried by the event.
                AppContext.getObservable().notifyControllers(ControllerObservable.Message.CONFERENCE_PARTICIPANT_UPDATE, conferenceParticipant);
                RxBus.send(new ConferenceParticipantUpdatedBusEvent(conferenceParticipant));
            }
        }
    }

}
