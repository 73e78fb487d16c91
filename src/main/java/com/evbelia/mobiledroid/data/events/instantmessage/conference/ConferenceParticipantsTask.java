/*
 * Handles a conference-participants packet by reading the event's ConferenceId and looking that
 * conference up in the local store. The run method calls no DAO write method, discards the
 * lookup's result and sends no notification to controllers or the RxBus.
 */
package com.evbelia.mobiledroid.data.events.instantmessage.conference;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.ConferenceParticipantsEvent;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;

/**
 * A task for {@link com.evbelia.mobiledroid.comm.csta.instantmessage.conference.ConferenceParticipantsEvent}
 */
public class ConferenceParticipantsTask implements Runnable {
    private final ConferenceDao conferenceDao = LocalDataProvider.getInstance().getConferenceDao();
    private final IMGroupDao imGroupDao = LocalDataProvider.getInstance().getImGroupDao();
    private ConferenceParticipantsEvent conferenceParticipantsEvent;

    public ConferenceParticipantsTask(CstaPacket cstaPacket) {
        // The packet must be a ConferenceParticipantsEvent, or the cast throws ClassCastException.
        this.conferenceParticipantsEvent = (ConferenceParticipantsEvent)cstaPacket;
    }

    @Override
    public void run() {
        ConferenceId conferenceId = conferenceParticipantsEvent.getConferenceId();
        conferenceDao.findByConferenceId(conferenceId);
    }

}
