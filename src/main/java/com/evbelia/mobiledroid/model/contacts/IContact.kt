/*
 * Contract for a contact keyed by a String id, with nullable name, email and phone fields.
 */
package com.evbelia.mobiledroid.model.contacts

import com.evbelia.mobiledroid.model.IBaseObject

interface IContact : IBaseObject<String> {
    var firstName: String?
    var lastName: String?
    var displayName: String?
    var email: String?
    var cellPhone: String?
    var businessPhone: String?
    var homePhone: String?
}
