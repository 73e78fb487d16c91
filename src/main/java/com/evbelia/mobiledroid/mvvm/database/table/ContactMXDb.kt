/*
 * Defines the Room row for one contact, stored in contact_mx_table, and HistoryItemRelations links
 * history items to these rows by matching their sender and recipient contact ids against this id
 * column.
 */
package com.evbelia.mobiledroid.mvvm.database.table

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evbelia.mobiledroid.data.events.Client
import com.evbelia.mobiledroid.data.events.MxStatus
import com.evbelia.mobiledroid.model.contacts.StatusPresence
import java.util.EnumSet

/**
 * The id string is the primary key, so each contact id maps to at most one row.
 */
@Entity(tableName = "contact_mx_table")
data class ContactMXDb(
    @PrimaryKey
    val id: String,
    val markUpdate: Boolean,
    val firstName: String?,
    val lastName: String?,
    val businessPhone: String?,
    val homePhone: String?,
    val cellPhone: String?,
    val email: String?,
    val displayName: String?,
    val statusPresence: StatusPresence?,
    val statusNote: String?,
    val isBuddy: Boolean,
    val imageProfile: String?,
    val mxStatus: EnumSet<MxStatus>,
    val clients: EnumSet<Client>
)
