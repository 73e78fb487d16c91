/*
 * Wraps the Conference that a conference-updated event refers to.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.instantmessage.Conference

class ConferenceUpdatedBusEvent(val conference: Conference)
