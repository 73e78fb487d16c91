/*
 * Declares contact lookups, saves and counts, with Flowable variants for reactive callers and Sync
 * variants that return values directly.
 */
package com.evbelia.mobiledroid.mvvm.database.repository

import com.evbelia.mobiledroid.model.contacts.IContactMX
import io.reactivex.Flowable

interface ContactMXRepository {

    fun getById(id: String): Flowable<IContactMX>

    /**
     * Returns null when no contact matches; the shown implementation passes a null DAO result
     * straight through.
     */
    fun getByIdSync(id: String): IContactMX?

    fun getByExtension(extension: String): Flowable<IContactMX>

    fun getByExtensionSync(extension: String): IContactMX?

    fun saveContacts(contacts: List<IContactMX>): Flowable<List<IContactMX>>

    fun saveContactsSync(contacts: List<IContactMX>)

    fun insertContactSync(contact: IContactMX)

    fun updateContactSync(contact: IContactMX)

    fun getOnlineBuddiesCountSync(): Long

    fun getCountSync(): Long

    fun getAllExceptOfGiven(id: String): Flowable<List<IContactMX>>

}
