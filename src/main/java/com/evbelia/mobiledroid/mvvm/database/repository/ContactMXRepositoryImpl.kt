/*
 * Implements ContactMXRepository by forwarding each call to ContactMXDao and converting between
 * IContactMX models and ContactMXDb rows with ContactMXDbConverterImpl. Reads convert DAO rows out
 * to models, and writes convert models in to rows before storing them.
 */
package com.evbelia.mobiledroid.mvvm.database.repository

import com.evbelia.mobiledroid.model.contacts.IContactMX
import com.evbelia.mobiledroid.mvvm.database.converter.ContactMXDbConverterImpl
import com.evbelia.mobiledroid.mvvm.database.dao.ContactMXDao
import com.evbelia.mobiledroid.mvvm.database.table.ContactMXDb
import io.reactivex.Flowable
import javax.inject.Inject

class ContactMXRepositoryImpl @Inject constructor(private val dao: ContactMXDao,
                                                  private val converter: ContactMXDbConverterImpl) :
    BaseRepository<IContactMX, ContactMXDb, String>(), ContactMXRepository  {

    /**
     * Narrows the return types of the base class hooks so the methods specific to ContactMXDao and
     * ContactMXDbConverterImpl can be called directly.
     */
    override fun getDao() : ContactMXDao = dao

    override fun getConverter() : ContactMXDbConverterImpl = converter

    override fun getById(id: String): Flowable<IContactMX> = getDao().getById(id)
        .map { getConverter().convertOutToIn(it) }


    override fun getByIdSync(id: String): IContactMX? = getDao().getByIdSync(id)?.let { getConverter().convertOutToIn(it) }

    /**
     * Nothing is stored until the Flowable is subscribed. Then the rows are inserted, the base
     * class emits the original list on onItemsListChanged, and the same list is emitted
     * downstream, with the intermediate results dropped.
     */
    override fun saveContacts(contacts: List<IContactMX>): Flowable<List<IContactMX>> =
        Flowable.just(contacts)
            .map { getDao().insertAll(*getConverter().convertListInToOut(it).toTypedArray()) }
            .map { setItemsListChanged(contacts) }
            .map { contacts }

    /**
     * Stores the same way as saveContacts but runs at once and notifies no listeners.
     */
    override fun saveContactsSync(contacts: List<IContactMX>) {
        getDao().insertAll(*getConverter().convertListInToOut(contacts).toTypedArray())
    }

    override fun insertContactSync(contact: IContactMX) {
        getDao().insert(getConverter().convertInToOut(contact))
    }

    override fun updateContactSync(contact: IContactMX) {
        getDao().update(getConverter().convertInToOut(contact))
    }

    override fun getOnlineBuddiesCountSync(): Long  = getDao().getOnlineBuddiesCountSync()

    override fun getCountSync(): Long  = getDao().getCountSync()

    override fun getAllExceptOfGiven(id: String): Flowable<List<IContactMX>> = getDao().getAllExceptOfGiven(id).map { getConverter().convertListOutToIn(it) }

    override fun getByExtension(extension: String): Flowable<IContactMX> = getDao().getByExtension(extension).map { getConverter().convertOutToIn(it) }

    override fun getByExtensionSync(extension: String): IContactMX? = getDao().getByExtensionSync(extension)?.let { getConverter().convertOutToIn(it) }
}
