/*
 * Implements ContactProvider by forwarding each call to one of two injected collaborators. Every
 * lookup, count and write goes to ContactMXRepositoryImpl with the same arguments, and its return
 * value comes back unchanged. uploadProfilePicture is the only call that reaches
 * ContactMXNetworkModule. No state is kept here, so threading and error behaviour are whatever the
 * repository and network module provide.
 */
package com.evbelia.mobiledroid.mvvm.providers

import com.evbelia.mobiledroid.model.contacts.IContactMX
import com.evbelia.mobiledroid.mvvm.database.repository.ContactMXRepositoryImpl
import com.evbelia.mobiledroid.mvvm.network.modules.ContactMXNetworkModule

import io.reactivex.Flowable

import javax.inject.Inject

class ContactProviderImpl @Inject constructor(
        override val repository: ContactMXRepositoryImpl,
        override val networkModule: ContactMXNetworkModule
) : BaseProvider<IContactMX, String, ContactMXNetworkModule, ContactMXRepositoryImpl>(), ContactProvider {

    override fun getById(id: String): Flowable<IContactMX> = repository.getById(id)

    override fun getByIdSync(id: String): IContactMX? = repository.getByIdSync(id)

    override fun insertContactSync(contact: IContactMX) = repository.insertContactSync(contact)

    override fun saveContactsSync(contacts: List<IContactMX>) = repository.saveContactsSync(contacts)

    override fun updateContactSync(contact: IContactMX) = repository.updateContactSync(contact)

    override fun getOnlineBuddiesCountSync() = repository.getOnlineBuddiesCountSync()

    override fun getCountSync() = repository.getCountSync()

    override fun getAllExceptOfGiven(id: String) = repository.getAllExceptOfGiven(id)

    override fun getByExtension(extension: String): Flowable<IContactMX> = repository.getByExtension(extension)

    override fun getByExtensionSync(extension: String): IContactMX? = repository.getByExtensionSync(extension)

    /**
     * This is the only network call in the class, and the module's Flowable is returned without
     * being subscribed here.
     */
    override fun uploadProfilePicture(byteArray: ByteArray): Flowable<Any> =
            networkModule.uploadProfilePicture(byteArray)
}
