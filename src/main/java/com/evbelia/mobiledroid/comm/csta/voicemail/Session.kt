/*
 * Read-only holder for one voicemail session; only connection is required, and every device,
 * display name, timestamp, state and direction may be null.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail

import com.evbelia.mobiledroid.comm.csta.ConnectionId
import com.evbelia.mobiledroid.comm.csta.DeviceId

class Session(
    val connection: ConnectionId,
    val callingDevice: DeviceId?,
    val calledDevice: DeviceId?,
    val answeringDevice: DeviceId?,
    val callingDisplayName: String?,
    val answeringDisplayName: String?,
    val connectTimestamp: Long?,
    val state: String?,
    val direction: String?
)
