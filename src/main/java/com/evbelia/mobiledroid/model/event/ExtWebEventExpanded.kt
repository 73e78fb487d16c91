/*
 * Web event that also carries a non-null set of status flags and an extension string.
 */
package com.evbelia.mobiledroid.model.event

import com.evbelia.mobiledroid.data.events.MxStatus

import java.util.EnumSet

class ExtWebEventExpanded(
    roomId: String,
    userId: String,
    name: String,
    val mxStatus: EnumSet<MxStatus>,
    val extension: String
) : ExtWebEvent(roomId, userId, name)
