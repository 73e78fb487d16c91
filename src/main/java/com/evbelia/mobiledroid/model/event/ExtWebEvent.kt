/*
 * Abstract base holding the room, user and name common to web events.
 */
package com.evbelia.mobiledroid.model.event

abstract class ExtWebEvent(
    val roomId: String,
    val userId: String,
    val name: String
)
