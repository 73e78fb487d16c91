/*
 * Holds the stored fields of one call event, with its call type and optional conference.
 * connectTime, extension, serviceName, systemId and conference may be null, while disconnectTime
 * and both device ids are always required.
 */
package com.evbelia.mobiledroid.mvvm.database.table

import com.evbelia.mobiledroid.model.event.CallEventType
import com.evbelia.mobiledroid.model.instantmessage.Conference
import java.util.Date

@Deprecated("Use CallAndMessageDb instead")
data class CallEventDb(
        var recordMxId: String,
        var eId: String,
        var callingDeviceId: String,
        var calledDeviceId: String,
        var connectTime: Date?,
        var disconnectTime: Date,
        var extension: String?,
        var isFromExternal: Boolean,
        var isFromConference: Boolean,
        var serviceName: String?,
        var callEventType: CallEventType,
        var systemId: String?,
        var conference: Conference?
)
