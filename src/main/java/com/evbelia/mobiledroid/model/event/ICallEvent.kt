/*
 * History item for calls, adding call type, device ids, connect and disconnect times, and optional
 * conference details.
 */
package com.evbelia.mobiledroid.model.event

import com.evbelia.mobiledroid.model.instantmessage.Conference

import java.util.Date

interface ICallEvent : IHistoryItem {
    var callEventType: CallEventType?
    var systemId: String?
    var callingDeviceId: String?
    var calledDeviceId: String?
    var connectTime: Date?
    var disconnectTime: Date?
    var isFromExternal: Boolean

    /**
     * Nullable record, service and extension identifiers attached to the call.
     */
    var recordMxId: String?
    var serviceName: String?
    var extension: String?

    var isFromConference: Boolean
    var conference: Conference?
}
