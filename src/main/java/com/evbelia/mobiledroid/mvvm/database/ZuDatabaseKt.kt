/*
 * Holds the Room schema migrations for the history and contact tables, exposed to Java as static
 * members of the class ZuDatabaseKt.
 */
@file:JvmName("ZuDatabaseKt")

package com.evbelia.mobiledroid.mvvm.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_1_2: Migration = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // IF EXISTS lets the drops pass whether or not the old event tables are present; the
        // history table then gains two nullable columns and two indexes.
        database.execSQL("DROP TABLE IF EXISTS message_events")
        database.execSQL("DROP TABLE IF EXISTS events")
        database.execSQL("DROP TABLE IF EXISTS call_events")
        database.execSQL("ALTER TABLE history_items_table ADD COLUMN localCreationDate INTEGER")
        database.execSQL("ALTER TABLE history_items_table ADD COLUMN roomId TEXT")
        database.execSQL("CREATE INDEX index_status ON history_items_table (messageStatus)")
        database.execSQL("CREATE INDEX index_recipientType ON history_items_table (recipientType)")
    }
}

val MIGRATION_2_3: Migration = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // NOT NULL columns need a default for rows already in the table, so existing contacts get
        // an empty string in both new columns.
        database.execSQL("ALTER TABLE contact_mx_table ADD COLUMN mxStatus TEXT NOT NULL DEFAULT ''")
        database.execSQL("ALTER TABLE contact_mx_table ADD COLUMN clients TEXT NOT NULL DEFAULT ''")
    }
}

val MIGRATION_3_4: Migration = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        TODO(
            "If you add columns, than don't forget to update `populateFrom()` method " +
                "of MessageEvent or ContactMX or other entities"
        )
    }
}
