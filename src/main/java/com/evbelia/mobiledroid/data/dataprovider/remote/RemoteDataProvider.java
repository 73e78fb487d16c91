/*
 * Holds one shared set of remote data providers, one for each feature area: account, phone calls,
 * contacts, fax, voice mail, instant messages, conferences and files. All eight are created
 * together when getInstance is first called. setCommunicationManager stores the manager and hands
 * it to every provider, so it has to run before the providers or isServiceConnected are used. The
 * getters return the same provider objects for as long as the instance lives, and some declare a
 * broader return type than the Impl class of the field.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote;

import com.evbelia.mobiledroid.comm.CommunicationManager;
import com.evbelia.mobiledroid.data.dataprovider.remote.impl.AccountDataProviderImpl;
import com.evbelia.mobiledroid.data.dataprovider.remote.impl.ConferenceDataProviderImpl;
import com.evbelia.mobiledroid.data.dataprovider.remote.impl.ContactDataProviderImpl;
import com.evbelia.mobiledroid.data.dataprovider.remote.impl.FaxDataProviderImpl;
import com.evbelia.mobiledroid.data.dataprovider.remote.impl.FileDataProviderImpl;
import com.evbelia.mobiledroid.data.dataprovider.remote.impl.InstantMessageDataProviderImpl;
import com.evbelia.mobiledroid.data.dataprovider.remote.impl.PhoneCallDataProviderImpl;
import com.evbelia.mobiledroid.data.dataprovider.remote.impl.VoiceMailDataProviderImpl;

public class RemoteDataProvider {

    /**
     * The single shared instance; it stays null until the first call to getInstance.
     */
    private static RemoteDataProvider instance;

    private AccountDataProviderImpl accountDataProvider;
    private PhoneCallDataProviderImpl phoneCallDataProvider;
    private ContactDataProviderImpl contactDataProvider;
    private FaxDataProviderImpl faxDataProvider;
    private VoiceMailDataProviderImpl voiceMailDataProvider;
    private InstantMessageDataProviderImpl instantMessageDataProvider;
    private ConferenceDataProviderImpl conferenceDataProvider;
    private FileDataProviderImpl fileDataProvider;

    /**
     * Set only through setCommunicationManager and null until then, so isServiceConnected throws
     * NullPointerException if it is called first.
     */
    private CommunicationManager communicationManager;


    /**
     * Private, so getInstance is the only way to create one. All eight providers are built here
     * with no communication manager; each receives one only when setCommunicationManager runs.
     */
    private RemoteDataProvider() {
        accountDataProvider = new AccountDataProviderImpl();
        phoneCallDataProvider = new PhoneCallDataProviderImpl();
        contactDataProvider = new ContactDataProviderImpl();
        faxDataProvider = new FaxDataProviderImpl();
        voiceMailDataProvider = new VoiceMailDataProviderImpl();
        instantMessageDataProvider = new InstantMessageDataProviderImpl();
        conferenceDataProvider = new ConferenceDataProviderImpl();
        fileDataProvider = new FileDataProviderImpl();
    }

    /**
     * Synchronized on the class, so the null check and the creation run as one step: two threads
     * making the first call at the same time still end up with one instance.
     */
    public synchronized static RemoteDataProvider getInstance() {
        if (instance == null) {
            instance = new RemoteDataProvider();
        }
        return instance;
    }

    public AccountDataProvider getAccountDataProvider() {
        return accountDataProvider;
    }

    public PhoneCallDataProviderImpl getPhoneCallDataProvider() {
        return phoneCallDataProvider;
    }

    public ContactDataProvider getContactDataProvider() {
        return contactDataProvider;
    }

    public FaxDataProvider getFaxDataProvider() {
        return faxDataProvider;
    }

    public VoiceMailDataProviderImpl getVoiceMailDataProvider() {
        return voiceMailDataProvider;
    }

    public InstantMessageDataProviderImpl getInstantMessageDataProvider() {
        return instantMessageDataProvider;
    }

    public ConferenceDataProviderImpl getConferenceDataProvider() {
        return conferenceDataProvider;
    }

    public FileDataProviderImpl getFileDataProvider() {
        return fileDataProvider;
    }

    /**
     * Calling this again with another manager points all eight providers and this object at the
     * new one; the providers keep no link to the previous manager.
     */
    public void setCommunicationManager(CommunicationManager communicationManager) {
        this.communicationManager = communicationManager;

        accountDataProvider.setCommunicationManager(communicationManager);
        phoneCallDataProvider.setCommunicationManager(communicationManager);
        contactDataProvider.setCommunicationManager(communicationManager);
        faxDataProvider.setCommunicationManager(communicationManager);
        voiceMailDataProvider.setCommunicationManager(communicationManager);
        instantMessageDataProvider.setCommunicationManager(communicationManager);
        conferenceDataProvider.setCommunicationManager(communicationManager);
        fileDataProvider.setCommunicationManager(communicationManager);
    }

    public CommunicationManager getCommunicationManager() {
        return this.communicationManager;
    }

    /**
     * Checks the service for null before asking isConnected, so a manager with no service yields
     * false rather than an exception.
     */
    public boolean isServiceConnected() {
        return ((getCommunicationManager().getCommunicationService() != null) && getCommunicationManager().getCommunicationService().isConnected());
    }

}
