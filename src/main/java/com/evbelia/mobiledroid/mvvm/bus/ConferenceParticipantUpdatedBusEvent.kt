/*
 * Wraps the ConferenceParticipant that a participant-updated event refers to.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant

class ConferenceParticipantUpdatedBusEvent(val conferenceParticipant: ConferenceParticipant)
