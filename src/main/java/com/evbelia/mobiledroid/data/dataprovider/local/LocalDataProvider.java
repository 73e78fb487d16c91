/*
 * Lazily creates one shared holder that opens the app's local database through DataBase and wraps
 * the database's DAO for each of eleven entity classes in a repository interface. Callers get it
 * from getInstance and read the repositories through plain getters. closeDataBase closes an open
 * database and drops the cached instance, so the next getInstance opens a fresh one. clearDatabase
 * wipes the stored rows and queues history deletion on a background thread. getInstance and
 * closeDataBase lock the same class monitor, so creating and discarding the instance never
 * interleave.
 */
package com.evbelia.mobiledroid.data.dataprovider.local;

import android.os.AsyncTask;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.AgentRoleDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.CallEventDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ChatRoomDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceParticipantDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactGroupDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.FaxDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.VoiceMailDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.impl.AgentRoleDaoImpl;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.impl.CallEventDaoImpl;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.impl.ChatRoomDaoImpl;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.impl.ConferenceDaoImpl;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.impl.ConferenceParticipantDaoImpl;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.impl.ContactGroupDaoImpl;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.impl.ContactMXDaoImpl;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.impl.FaxDaoImpl;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.impl.IMGroupDaoImpl;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.impl.MessageEventDaoImpl;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.impl.VoiceMailDaoImpl;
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
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.sql.SQLException;

/**
 * That class provide access to all Local data associated with application.
 *
 */

public class LocalDataProvider {

    /**
     * Source of every DAO below; it is also what closeDataBase closes and clearDatabase empties.
     */
    private DataBase dataBase;
    private ContactMXDao contactMXDao;
    private CallEventDao callEventDao;
    private MessageEventDao messageEventDao;
    private VoiceMailDao voiceMailDao;
    private FaxDao faxDao;
    private AgentRoleDao agentRoleDao;
    private IMGroupDao imGroupDao;
    private ContactGroupDao contactGroupDao;
    private ConferenceDao conferenceDao;
    private ConferenceParticipantDao conferenceParticipantDao;
    private ChatRoomDao chatRoomDao;

    /**
     * Cached singleton. It is null before the first getInstance and again after closeDataBase
     * closes an open database.
     */
    private static LocalDataProvider instance;

    /**
     * Private, so getInstance is the only way to build one. All DAO fields are set inside one try
     * block. If getDao throws for, say, Fax, a warning is logged. faxDao and every field assigned
     * after it (agentRoleDao through chatRoomDao) stay null. The partly built object is still
     * returned, and getInstance caches it.
     */
    private LocalDataProvider(){

        // Built from AppContext.getAppContext() rather than a caller-supplied context, so the
        // constructor needs no arguments.
        this.dataBase = new DataBase(AppContext.getAppContext());
        try {
            this.contactMXDao = new ContactMXDaoImpl(dataBase.getDao(ContactMX.class));
            this.callEventDao = new CallEventDaoImpl(dataBase.getDao(CallEvent.class));
            this.messageEventDao = new MessageEventDaoImpl(dataBase.getDao(MessageEvent.class));
            this.voiceMailDao  = new VoiceMailDaoImpl(dataBase.getDao(VoiceMail.class));
            this.faxDao = new FaxDaoImpl(dataBase.getDao(Fax.class));
            this.agentRoleDao = new AgentRoleDaoImpl(dataBase.getDao(AgentRole.class));
            this.imGroupDao = new IMGroupDaoImpl(dataBase.getDao(IMGroup.class));
            this.contactGroupDao = new ContactGroupDaoImpl(dataBase.getDao(ContactGroup.class));
            this.conferenceDao = new ConferenceDaoImpl(dataBase.getDao(Conference.class));
            this.conferenceParticipantDao = new ConferenceParticipantDaoImpl(dataBase.getDao(ConferenceParticipant.class));
            this.chatRoomDao = new ChatRoomDaoImpl(dataBase.getDao(ChatRoom.class));
        } catch (SQLException e) {
            Logger.warning(getClass().getName(),"Error creating/opening  database.",e);
        }
    }

    /**
     * Synchronized on LocalDataProvider.class, the same monitor closeDataBase locks explicitly. A
     * null check inside that lock means concurrent first calls build only one instance.
     */
    public static synchronized LocalDataProvider getInstance(){
        if(instance == null)
            instance = new LocalDataProvider();
        return instance;
    }

    /**
     * Closes the database and clears the singleton only when the database reports open; calling it
     * again is harmless. References already handed out still point at this closed instance and its
     * DAOs. Callers should call getInstance again rather than keep an old reference.
     */
    public void closeDataBase(){
        synchronized (LocalDataProvider.class) {
            if(dataBase.isOpen()){
                dataBase.close();
                instance = null;
            }
        }
    }

    /**
     * These getters return the fields exactly as the constructor set them, so any of them may be
     * null if DAO creation failed part way.
     */
    public ContactMXDao getContactMXDao() {
        return contactMXDao;
    }

    public CallEventDao getCallEventDao() {
        return callEventDao;
    }

    public MessageEventDao getMessageEventDao() {
        return messageEventDao;
    }

    public VoiceMailDao getVoiceMailDao() {
        return voiceMailDao;
    }

    public FaxDao getFaxDao() {
        return faxDao;
    }

    public AgentRoleDao getAgentRoleDao() {
        return agentRoleDao;
    }

    public IMGroupDao getImGroupDao() {
        return imGroupDao;
    }

    public ContactGroupDao getContactGroupDao() {
        return contactGroupDao;
    }

    public ConferenceDao getConferenceDao() {
        return conferenceDao;
    }

    public ConferenceParticipantDao getConferenceParticipantDao() {
        return conferenceParticipantDao;
    }

    public ChatRoomDao getChatRoomDao() {
        return chatRoomDao;
    }

    /**
     * Clears the stored rows synchronously on the calling thread. It then hands history deletion
     * to AsyncTask's default executor. The method therefore returns before history is deleted, and
     * that deletion is not ordered against writes made after this call.
     */
    public void clearDatabase() {
        dataBase.clearDataBaseData();

        AsyncTask.execute(() -> {
            AppContext.getInstance().getHistoryProvider().deleteAll();
        });
    }
}
