/*
 * Wraps the ConferenceParticipant that a participant-removed event refers to.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant

class ConferenceParticipantRemovedBusEvent(val conferenceParticipant: ConferenceParticipant)
