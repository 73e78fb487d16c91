/*
 * Wraps the IMGroup that a conference end event refers to.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.instantmessage.IMGroup

class ConferenceEndBusEvent(val imGroup: IMGroup)
