/*
 * Pairs a stored event with its call event data, and either side may be null.
 */
package com.evbelia.mobiledroid.mvvm.database.table

@Deprecated("Use HistoryItemDb and it's relations instead")
data class CallWithEventRelation(
        override var event: EventDb?,
        var callEvent: CallEventDb?
) : ChatItemsRelations()
