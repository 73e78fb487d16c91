/*
 * Wraps the ConferenceParticipant that a participant-added event refers to.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant

class ConferenceParticipantAddedBusEvent(val conferenceParticipant: ConferenceParticipant)
