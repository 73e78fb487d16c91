/*
 * Common shape of a message target: its display name, type and id.
 */
package com.evbelia.mobiledroid.model.instantmessage

interface Recipient {
    val displayName: String
    val recipientType: IMRecipientType
    val id: String
}
