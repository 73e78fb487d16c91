/*
 * Shared contract for history entries keyed by String id, covering grouping, event type, creation
 * date, both parties and a text description.
 */
package com.evbelia.mobiledroid.model.event

import com.evbelia.mobiledroid.model.Model

import java.util.Date

interface IHistoryItem : Model<String> {
    var isNewEvent: Boolean

    var groupId: String?
    var countInGroup: Int
    var eventType: EventType?
    var creationDate: Date?
    var fromContactName: String?
    var toContactName: String?

    fun describe(): String
}
