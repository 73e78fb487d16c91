/*
 * Handles a participant-removed packet by deleting the stored participant whose id matches the one
 * in the event, then telling controllers and the RxBus. Only the participant id is taken from the
 * event; the stored participant, not the event's copy, is what gets broadcast.
 */
package com.evbelia.mobiledroid.data.events.instantmessage.conference;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.ConferenceParticipantRemovedEvent;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceParticipantDao;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;
import com.evbelia.mobiledroid.mvvm.bus.ConferenceParticipantRemovedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;

/**
 * A task for {@link com.evbelia.mobiledroid.comm.csta.instantmessage.conference.ConferenceParticipantRemovedEvent}
 */
public class ConferenceParticipantRemovedTask implements Runnable {
    private final ConferenceParticipantDao conferenceParticipantDao = LocalDataProvider.getInstance().getConferenceParticipantDao();
    private ConferenceParticipantRemovedEvent conferenceParticipantRemovedEvent;

    public ConferenceParticipantRemovedTask(CstaPacket cstaPacket) {
        // The packet must be a ConferenceParticipantRemovedEvent, or the cast throws
        // ClassCastException.
        this.conferenceParticipantRemovedEvent = (ConferenceParticipantRemovedEvent)cstaPacket;
    }

    @Override
    public void run() {
        ConferenceParticipant participant = conferenceParticipantRemovedEvent.getParticipant();
        // A participant not held locally gives null here, so nothing is deleted.
        ConferenceParticipant conferenceParticipant = conferenceParticipantDao.findById(participant.getId());
        if (conferenceParticipant != null) {
            conferenceParticipantDao.remove(conferenceParticipant.getId());
            // Clears the id on the in-memory copy after its row is removed, so listeners receive a
            // participant that no longer carries a stored id.
            conferenceParticipant.setId(null);
        }
        // Controllers are told in every case and receive null when no stored participant matched,
        // while the RxBus event below is sent only for a participant that was found.
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.CONFERENCE_PARTICIPANT_REMOVED, conferenceParticipant);
        if (conferenceParticipant != null) {
            RxBus.send(new ConferenceParticipantRemovedBusEvent(conferenceParticipant));
        }
    }

}
