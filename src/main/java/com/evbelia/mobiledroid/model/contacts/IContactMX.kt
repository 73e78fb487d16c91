/*
 * Extends the contact contract with a buddy flag, status note, presence, profile image, and enum
 * sets of clients and status flags.
 */
package com.evbelia.mobiledroid.model.contacts

import com.evbelia.mobiledroid.data.events.Client
import com.evbelia.mobiledroid.data.events.MxStatus

import java.util.EnumSet

interface IContactMX : IContact {

    var isBuddy: Boolean
    var statusNote: String?
    var clients: EnumSet<Client>?
    var mxStatus: EnumSet<MxStatus>?
    var statusPresence: StatusPresence?
    var imageProfile: String?
}
