/*
 * Contract for contact access. Methods ending in Sync return or write a value directly, the
 * Flowable methods deliver contacts or lists as streams, and uploadProfilePicture sends raw image
 * bytes.
 */
package com.evbelia.mobiledroid.mvvm.providers

import com.evbelia.mobiledroid.model.contacts.IContactMX

import io.reactivex.Flowable

interface ContactProvider : Provider<IContactMX, String> {
    fun getById(id: String): Flowable<IContactMX>

    fun getByIdSync(id: String): IContactMX?

    fun insertContactSync(contact: IContactMX)

    fun saveContactsSync(contacts: List<IContactMX>)

    fun updateContactSync(contact: IContactMX)

    fun getOnlineBuddiesCountSync(): Long

    fun getCountSync(): Long

    fun getAllExceptOfGiven(id: String): Flowable<List<IContactMX>>

    fun getByExtension(extension: String): Flowable<IContactMX>

    fun getByExtensionSync(extension: String): IContactMX?

    fun uploadProfilePicture(byteArray: ByteArray): Flowable<Any>
}
