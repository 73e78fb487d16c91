/*
 * Manages the app's local SQLite database through ORMLite at schema version 22. On a fresh
 * install, onCreate builds all eleven entity tables through createTables. On an upgrade, onUpgrade
 * records the old version for ZuDatabase and then applies steps in a fixed order. Some steps run
 * on every upgrade and rely on caught errors or create-if-missing calls so they can repeat; others
 * run only below a version threshold. clearDataBaseData drops and rebuilds the same eleven tables,
 * using the helper's own connection.
 */
package com.evbelia.mobiledroid.data.dataprovider.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evbelia.mobiledroid.model.ChatRoom;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.event.CallEvent;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.model.instantmessage.Conference;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;
import com.evbelia.mobiledroid.model.instantmessage.ContactGroup;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;
import com.evbelia.mobiledroid.mvvm.database.ZuDatabase;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.sql.SQLException;

public class DataBase extends OrmLiteSqliteOpenHelper {

    /**
     * Changing this name makes the helper open a different, empty database file.
     */
    private static String DATABASE_NAME = "com.evbelia.mobiledroid.amx.db";

    /**
     * Raising this number makes the next open call onUpgrade with the stored old version. A new
     * step would be gated on oldVersion below the new number, in the same style as the blocks
     * below.
     */
    public static final int DATABASE_VERSION = 22;

    /**
     * Constructor.
     *
     * @param context the context
     */
    public DataBase(Context context) {
        // A null cursor factory means the default cursors are used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            Logger.info(getClass(), "Create new database structure.");
            // Uses create-if-not-exists calls, so running it against existing tables does not
            // fail.
            createTables(connectionSource);
        } catch (SQLException e) {
            // The error is logged and not rethrown, so the open still completes.
            Logger.warning(getClass().getName(), "Unable to create databases", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Logger.info(getClass(), "Update database structure. " + "MIGRATION onUpgrade oldVer: " + oldVersion + ", newVer: " + newVersion);
            if (newVersion > oldVersion) {
                // The old version is handed over before any change is made, while it still
                // describes the untouched schema.
                ZuDatabase.Companion.setOldOrmLiteDatabaseVersion(oldVersion);
                Logger.warning(getClass(), "start update queries");
                if (oldVersion <= 6) {
                    // Runs only for stores at version 6 or lower. It has no catch of its own, so a
                    // failure here skips every later step through the outer catch.
                    sqLiteDatabase.execSQL("ALTER TABLE 'messageevent' ADD COLUMN 'message_status' INTEGER;");
                }
                try {
                    // Runs on every upgrade. If the column already exists, SQLite raises a
                    // duplicate-column error, which is caught here, so repeating the step across
                    // upgrades has no effect.
                    sqLiteDatabase.execSQL("ALTER TABLE 'messageevent' ADD COLUMN 'read' INTEGER;");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These create calls do nothing when the table is already present, so they can run
                // on every upgrade. They sit outside any inner try, though, so a failure here
                // skips all remaining steps.
                TableUtils.createTableIfNotExists(connectionSource, Fax.class);
                TableUtils.createTableIfNotExists(connectionSource, VoiceMail.class);
                TableUtils.createTableIfNotExists(connectionSource, AgentRole.class);
                try {
                    sqLiteDatabase.execSQL("ALTER TABLE 'callevent' ADD COLUMN 'service_name' TEXT;");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Both statements share one try. If status_presence already exists,
                    // status_note is not attempted in that pass.
                    sqLiteDatabase.execSQL("ALTER TABLE 'contactmx' ADD COLUMN 'status_presence' TEXT;");
                    sqLiteDatabase.execSQL("ALTER TABLE 'contactmx' ADD COLUMN 'status_note' INTEGER;");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    sqLiteDatabase.execSQL("ALTER TABLE 'contactmx' ADD COLUMN 'is_buddy' BOOLEAN;");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TableUtils.createTableIfNotExists(connectionSource, IMGroup.class);
                TableUtils.createTableIfNotExists(connectionSource, ContactGroup.class);

                if (oldVersion < 12) {
                    // The whole block shares one try. The first failing statement skips everything
                    // after it, including the contactmx rebuild and the data fixes. For example,
                    // if mark_update already exists, none of the later statements run.
                    try {
                        sqLiteDatabase.execSQL("ALTER TABLE 'contactmx' ADD COLUMN 'mark_update' BOOLEAN;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'callevent' ADD COLUMN 'to_contact_name' TEXT;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'callevent' ADD COLUMN 'call_event_type' INTEGER;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'callevent' ADD COLUMN 'system_id' TEXT;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'callevent' ADD COLUMN 'newEvent' BOOLEAN;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'messageevent' ADD COLUMN 'to_contact_name' TEXT;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'messageevent' ADD COLUMN 'recipientType' INTEGER;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'messageevent' ADD COLUMN 'persistentId' TEXT;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'messageevent' ADD COLUMN 'groupId' TEXT;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'messageevent' ADD COLUMN 'newEvent' BOOLEAN;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'fax' ADD COLUMN 'system_id' TEXT;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'fax' ADD COLUMN 'toName' TEXT;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'fax' ADD COLUMN 'toNumber' TEXT;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'fax' ADD COLUMN 'orientation' INTEGER;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'fax' ADD COLUMN 'transmission_status' INTEGER;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'fax' ADD COLUMN 'folder_type' INTEGER;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'fax' ADD COLUMN 'media_format' INTEGER;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'voicemail' ADD COLUMN 'system_id' TEXT;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'voicemail' ADD COLUMN 'toName' TEXT;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'voicemail' ADD COLUMN 'folder_type' INTEGER;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'voicemail' ADD COLUMN 'media_format' INTEGER;");
                        // Drops contactmx with all its rows and rebuilds it from the ContactMX
                        // class. This replaces every column added to contactmx above with whatever
                        // that class declares.
                        TableUtils.dropTable(connectionSource, ContactMX.class, true);
                        TableUtils.createTableIfNotExists(connectionSource, ContactMX.class);
                        //Fix DB
                        sqLiteDatabase.execSQL("UPDATE 'voicemail' SET 'folder_type'='0'");
                        sqLiteDatabase.execSQL("UPDATE 'voicemail' SET 'folder_type'='2' WHERE \"mark_as_deleted\"='true'");
                        // Gives every existing message row a recipientType of 0, which the new
                        // column would otherwise leave null.
                        sqLiteDatabase.execSQL("UPDATE 'messageevent' SET 'recipientType'='0'");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (oldVersion < 13) {
                    try {
                        // Each statement in the version-13 block has its own try, so one failure
                        // does not skip the other.
                        sqLiteDatabase.execSQL("ALTER TABLE 'imgroup' ADD COLUMN 'notifyEvent' BOOLEAN;");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        sqLiteDatabase.execSQL("ALTER TABLE 'voicemail' ADD COLUMN 'comment' TEXT;");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Unconditional and outside any inner try, like the other create-if-missing calls.
                TableUtils.createTableIfNotExists(connectionSource, Conference.class);
                TableUtils.createTableIfNotExists(connectionSource, ConferenceParticipant.class);
                if (oldVersion < 14) {
                    try {
                        sqLiteDatabase.execSQL("ALTER TABLE 'contactmx' ADD COLUMN 'color' INTEGER;");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        sqLiteDatabase.execSQL("ALTER TABLE 'callevent' ADD COLUMN 'conference_id' TEXT;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'callevent' ADD COLUMN 'from_conference' BOOLEAN;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'callevent' ADD COLUMN 'groupId' TEXT;");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        sqLiteDatabase.execSQL("ALTER TABLE 'imgroup' ADD COLUMN 'conference_id' TEXT;");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        sqLiteDatabase.execSQL("ALTER TABLE 'messageevent' ADD COLUMN 'from_contactmx_id' TEXT;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'messageevent' ADD COLUMN 'to_contactmx_id' TEXT;");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (oldVersion < 15) {
                    try {
                        // Changes a stored user setting, not the schema, and runs only for stores
                        // upgrading from below 15.
                        UserSettings.getInstance().setSipTransport(4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(oldVersion < 16){
                    try{
                        sqLiteDatabase.execSQL("ALTER TABLE 'contactmx' ADD COLUMN 'imageProfile' TEXT;");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if (oldVersion < 18) {
                    try {
                        sqLiteDatabase.execSQL("ALTER TABLE 'messageevent' ADD COLUMN 'room_id' TEXT;");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (oldVersion < 20) {
                    try {
                        // ChatRoom is also in createTables, so fresh installs get it from onCreate
                        // instead.
                        TableUtils.createTableIfNotExists(connectionSource, ChatRoom.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (oldVersion < 21) {
                    try {
                        sqLiteDatabase.execSQL("ALTER TABLE 'voicemail' ADD COLUMN 'seen' INTEGER;");
                        // Every voicemail that exists at upgrade time gets seen = 1. Rows stored
                        // later take whatever the entity writes.
                        sqLiteDatabase.execSQL("UPDATE 'voicemail' SET 'seen' = 1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (oldVersion < 22) {
                    try {
                        sqLiteDatabase.execSQL("ALTER TABLE 'voicemail' ADD COLUMN 'trash' INTEGER;");
                        sqLiteDatabase.execSQL("ALTER TABLE 'voicemail' ADD COLUMN 'mediaType' INTEGER;");
                        // Blanket defaults are set first, then the targeted updates override them.
                        // A folder_type 0 row ends with trash 1 and mediaType 0. A folder_type 2
                        // row ends with trash 0 and mediaType 1. A folder_type 3 row ends with
                        // trash 0 and mediaType 2.
                        sqLiteDatabase.execSQL("UPDATE 'voicemail' set trash = 0;");
                        sqLiteDatabase.execSQL("UPDATE 'voicemail' set trash = 1 where folder_type = 0;");
                        sqLiteDatabase.execSQL("UPDATE 'voicemail' set mediaType = 0;");
                        sqLiteDatabase.execSQL("UPDATE 'voicemail' set mediaType = 1 where folder_type = 2;");
                        sqLiteDatabase.execSQL("UPDATE 'voicemail' set mediaType = 2 where folder_type = 3;");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Logger.warning(getClass(), "end update queries");
            }
        } catch (Exception e) {
            // Any exception not caught inside, such as one from an unguarded create call, ends the
            // upgrade at that step. It is logged here, and onUpgrade returns normally.
            Logger.warning(getClass().getName(), "Unable to upgrade database from version " + oldVersion + " to new " + newVersion, e);
        }
    }

    public void clearDataBaseData() {
        ConnectionSource connectionSource = getConnectionSource();
        try {
            // If a drop throws, the create step is skipped and the exception is only printed, so
            // the tables can be left partly removed.
            dropTables(connectionSource);
            createTables(connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void dropTables(ConnectionSource connectionSource) throws SQLException {
        // The true flag ignores errors, so dropping a table that does not exist does not throw.
        TableUtils.dropTable(connectionSource, ContactMX.class, true);
        TableUtils.dropTable(connectionSource, CallEvent.class, true);
        TableUtils.dropTable(connectionSource, MessageEvent.class, true);
        TableUtils.dropTable(connectionSource, VoiceMail.class, true);
        TableUtils.dropTable(connectionSource, Fax.class, true);
        TableUtils.dropTable(connectionSource, AgentRole.class, true);
        TableUtils.dropTable(connectionSource, IMGroup.class, true);
        TableUtils.dropTable(connectionSource, ContactGroup.class, true);
        TableUtils.dropTable(connectionSource, Conference.class, true);
        TableUtils.dropTable(connectionSource, ConferenceParticipant.class, true);
        TableUtils.dropTable(connectionSource, ChatRoom.class, true);
    }

    private void createTables(ConnectionSource connectionSource) throws SQLException {
        // Lists the same eleven entities as dropTables. A new entity needs an entry in both lists
        // and its own step in onUpgrade.
        TableUtils.createTableIfNotExists(connectionSource, ContactMX.class);
        TableUtils.createTableIfNotExists(connectionSource, CallEvent.class);
        TableUtils.createTableIfNotExists(connectionSource, MessageEvent.class);
        TableUtils.createTableIfNotExists(connectionSource, VoiceMail.class);
        TableUtils.createTableIfNotExists(connectionSource, Fax.class);
        TableUtils.createTableIfNotExists(connectionSource, AgentRole.class);
        TableUtils.createTableIfNotExists(connectionSource, IMGroup.class);
        TableUtils.createTableIfNotExists(connectionSource, ContactGroup.class);
        TableUtils.createTableIfNotExists(connectionSource, Conference.class);
        TableUtils.createTableIfNotExists(connectionSource, ConferenceParticipant.class);
        TableUtils.createTableIfNotExists(connectionSource, ChatRoom.class);
    }

}
