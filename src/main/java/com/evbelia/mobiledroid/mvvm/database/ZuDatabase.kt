/*
 * Defines the app's Room database of history items and MX contacts, built once as a process-wide
 * singleton through getInstance. The builder registers the 1→2 and 2→3 migrations, allows queries
 * on the main thread and adds a create callback. When Room creates the database fresh and an
 * OrmLite version below 17 was recorded, that callback copies call and message events and MX
 * contacts from the OrmLite data on an IO thread through the history and contact providers.
 * oldOrmLiteDatabaseVersion must be set before the first getInstance call for that copy to happen.
 */
package com.evbelia.mobiledroid.mvvm.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.mvvm.database.dao.ContactMXDao
import com.evbelia.mobiledroid.mvvm.database.converter.Converters
import com.evbelia.mobiledroid.mvvm.database.converter.EnumTypeConverters
import com.evbelia.mobiledroid.mvvm.database.dao.HistoryItemDao
import com.evbelia.mobiledroid.mvvm.database.table.ContactMXDb
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemDb
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioThread
import com.evbelia.mobiledroid.utils.logger.Logger

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Version 3 matches the newest migration registered in buildDatabase; raising it needs a matching
 * migration, or Room cannot open databases at the old version.
 */
@Database(
    entities = [HistoryItemDb::class, ContactMXDb::class],
    version = 3,
    exportSchema = false
)
@TypeConverters(Converters::class, EnumTypeConverters::class)
abstract class ZuDatabase : RoomDatabase() {
    abstract fun historyItemDao(): HistoryItemDao
    abstract fun contactMXDao(): ContactMXDao

    companion object {
        @Volatile
        private var INSTANCE: ZuDatabase? = null
        var oldOrmLiteDatabaseVersion: Int? = null

        //region --- Init ---
        fun getInstance(context: Context): ZuDatabase {
            // Double-checked locking: once built, the volatile read skips the lock, and the second
            // check inside the lock keeps two threads from each building an instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        private fun buildDatabase(context: Context): ZuDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                ZuDatabase::class.java,
                "zu-db"
            )
                // prepopulate the database with data from OrmLite
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        // A null version means no OrmLite data was recorded, so nothing is copied;
                        // onCreate runs only when the database file is first created, not on
                        // upgrades.
                        if (oldOrmLiteDatabaseVersion != null && oldOrmLiteDatabaseVersion!! < 17) {
                            ioThread {
                                migrateCallAndMessageEvents()
                                migrateContactMX()
                            }
                        }
                    }
                })
                .allowMainThreadQueries()
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                .build()
        }

        fun migrateCallAndMessageEvents() {
            val callEvents = LocalDataProvider.getInstance().callEventDao.findAll()
            val messageEvents = LocalDataProvider.getInstance().messageEventDao.findAll()
            Logger.debug(
                ZuDatabase::class.java,
                "MIGRATION callback migrateCallAndMessageEvents() " +
                    "callEvents.size: ${callEvents.size}, " +
                    "messageEvents.size: ${messageEvents.size}"
            )

            // Failures while saving history are logged and swallowed, so the contact copy that
            // follows on the same thread still runs.
            try {
                val historyProvider = AppContext.getInstance().historyProvider
                historyProvider.saveItemsSync(callEvents)
                historyProvider.saveItemsSync(messageEvents)
            } catch (e: Exception) {
                loge("Room Database prepopulation failed: " + e.message)
            }
        }

        /**
         * Unlike the event copy, nothing here catches a failure, so an exception ends the IO task.
         */
        fun migrateContactMX() {
            val contactProvider = AppContext.getInstance().contactProvider
            val contacts: MutableList<ContactMX> = LocalDataProvider.getInstance().contactMXDao.findAll()
            contactProvider.saveContactsSync(contacts)
        }
    }
}
