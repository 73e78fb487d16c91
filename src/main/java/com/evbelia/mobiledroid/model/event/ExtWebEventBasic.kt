/*
 * Concrete web event adding nothing beyond the base room, user and name.
 */
package com.evbelia.mobiledroid.model.event

class ExtWebEventBasic(
    roomId: String,
    userId: String,
    name: String
) : ExtWebEvent(roomId, userId, name)
