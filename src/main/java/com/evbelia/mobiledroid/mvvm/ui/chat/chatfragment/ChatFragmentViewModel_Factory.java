/*
 * Creates ChatFragmentViewModel instances for the dependency-injection graph from twenty-one
 * providers, ranging from the Application through DAOs, data providers, managers and a
 * DatesShelter. create wraps the providers in a factory. get asks each provider for a value and
 * passes those values on. newInstance hands them to the view-model constructor in one fixed order.
 * get calls every provider anew each time, so whether two view models share a dependency depends
 * on how that provider is scoped, not on this class.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment;

import android.app.Application;

import com.evbelia.mobiledroid.comm.CommunicationManager;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.CallEventDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceParticipantDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.ConferenceDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.ContactDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.InstantMessageDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.mvvm.bus.Distributor;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.mvvm.providers.ContactProvider;
import com.evbelia.mobiledroid.mvvm.providers.ExtWebProvider;
import com.evbelia.mobiledroid.mvvm.providers.HistoryProvider;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.DatesShelter;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer.FileTransferManager;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChatFragmentViewModel_Factory implements Factory<ChatFragmentViewModel> {
  // Each field holds a provider, not a value, so nothing is fetched when the factory is built.
  // Values are taken only when get runs.
  private final Provider<Application> applicationProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<Distributor> distributorProvider;

  private final Provider<UserSettings> userSettingsProvider;

  // Fields for the app's own data-provider and provider types, such as this one, historyProvider,
  // contactProvider and extWebProvider, lack the Provider suffix that the DAO and manager fields
  // carry, although each still holds a javax.inject.Provider.
  private final Provider<ContactDataProvider> contactDataProvider;

  // The DAO providers, here and for message events, call events, conference participants and
  // conferences, are passed through unchanged. This class never calls their methods.
  private final Provider<IMGroupDao> imGroupDaoProvider;

  private final Provider<MessageEventDao> messageEventDaoProvider;

  private final Provider<CallEventDao> callEventDaoProvider;

  private final Provider<HistoryProvider> historyProvider;

  private final Provider<ContactProvider> contactProvider;

  private final Provider<InstantMessageDataProvider> instantMessageDataProvider;

  private final Provider<ConferenceParticipantDao> conferenceParticipantDaoProvider;

  private final Provider<ConferenceDao> conferenceDaoProvider;

  private final Provider<FileTransferManager> fileTransferManagerProvider;

  private final Provider<PhoneCallDataProvider> phoneCallDataProvider;

  private final Provider<ConferenceDataProvider> conferenceDataProvider;

  private final Provider<CommunicationManager> communicationManagerProvider;

  private final Provider<PhoneLineManager> phoneLineManagerProvider;

  private final Provider<ExtWebProvider> extWebProvider;

  private final Provider<RemoteDataProvider> remoteDataProvider;

  // Last dependency in the list. Adding or removing one means changing this field list, the
  // constructor, create, get and newInstance together, in the same position each time.
  private final Provider<DatesShelter> datesShelterProvider;

  // Every parameter has a distinct type, so a misordered argument here, in create or in
  // newInstance fails to compile rather than passing the wrong dependency.
  public ChatFragmentViewModel_Factory(Provider<Application> applicationProvider,
      Provider<RxBus> rxBusProvider, Provider<Distributor> distributorProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<ContactDataProvider> contactDataProvider, Provider<IMGroupDao> imGroupDaoProvider,
      Provider<MessageEventDao> messageEventDaoProvider,
      Provider<CallEventDao> callEventDaoProvider, Provider<HistoryProvider> historyProvider,
      Provider<ContactProvider> contactProvider,
      Provider<InstantMessageDataProvider> instantMessageDataProvider,
      Provider<ConferenceParticipantDao> conferenceParticipantDaoProvider,
      Provider<ConferenceDao> conferenceDaoProvider,
      Provider<FileTransferManager> fileTransferManagerProvider,
      Provider<PhoneCallDataProvider> phoneCallDataProvider,
      Provider<ConferenceDataProvider> conferenceDataProvider,
      Provider<CommunicationManager> communicationManagerProvider,
      Provider<PhoneLineManager> phoneLineManagerProvider,
      Provider<ExtWebProvider> extWebProvider, Provider<RemoteDataProvider> remoteDataProvider,
      Provider<DatesShelter> datesShelterProvider) {
    // Stores the providers without calling them. A null provider is accepted here and fails only
    // when get dereferences it.
    this.applicationProvider = applicationProvider;
    this.rxBusProvider = rxBusProvider;
    this.distributorProvider = distributorProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.contactDataProvider = contactDataProvider;
    this.imGroupDaoProvider = imGroupDaoProvider;
    this.messageEventDaoProvider = messageEventDaoProvider;
    this.callEventDaoProvider = callEventDaoProvider;
    this.historyProvider = historyProvider;
    this.contactProvider = contactProvider;
    this.instantMessageDataProvider = instantMessageDataProvider;
    this.conferenceParticipantDaoProvider = conferenceParticipantDaoProvider;
    this.conferenceDaoProvider = conferenceDaoProvider;
    this.fileTransferManagerProvider = fileTransferManagerProvider;
    this.phoneCallDataProvider = phoneCallDataProvider;
    this.conferenceDataProvider = conferenceDataProvider;
    this.communicationManagerProvider = communicationManagerProvider;
    this.phoneLineManagerProvider = phoneLineManagerProvider;
    this.extWebProvider = extWebProvider;
    this.remoteDataProvider = remoteDataProvider;
    this.datesShelterProvider = datesShelterProvider;
  }

  @Override
  public ChatFragmentViewModel get() {
    // Arguments are evaluated left to right, so the providers are asked in declaration order on
    // every call. If any of them throws, no view model is created, and each successful call
    // returns a new view model.
    return newInstance(applicationProvider.get(), rxBusProvider.get(), distributorProvider.get(), userSettingsProvider.get(), contactDataProvider.get(), imGroupDaoProvider.get(), messageEventDaoProvider.get(), callEventDaoProvider.get(), historyProvider.get(), contactProvider.get(), instantMessageDataProvider.get(), conferenceParticipantDaoProvider.get(), conferenceDaoProvider.get(), fileTransferManagerProvider.get(), phoneCallDataProvider.get(), conferenceDataProvider.get(), communicationManagerProvider.get(), phoneLineManagerProvider.get(), extWebProvider.get(), remoteDataProvider.get(), datesShelterProvider.get());
  }

  // Static entry point that does the same as the constructor.
  public static ChatFragmentViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<RxBus> rxBusProvider, Provider<Distributor> distributorProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<ContactDataProvider> contactDataProvider, Provider<IMGroupDao> imGroupDaoProvider,
      Provider<MessageEventDao> messageEventDaoProvider,
      Provider<CallEventDao> callEventDaoProvider, Provider<HistoryProvider> historyProvider,
      Provider<ContactProvider> contactProvider,
      Provider<InstantMessageDataProvider> instantMessageDataProvider,
      Provider<ConferenceParticipantDao> conferenceParticipantDaoProvider,
      Provider<ConferenceDao> conferenceDaoProvider,
      Provider<FileTransferManager> fileTransferManagerProvider,
      Provider<PhoneCallDataProvider> phoneCallDataProvider,
      Provider<ConferenceDataProvider> conferenceDataProvider,
      Provider<CommunicationManager> communicationManagerProvider,
      Provider<PhoneLineManager> phoneLineManagerProvider,
      Provider<ExtWebProvider> extWebProvider, Provider<RemoteDataProvider> remoteDataProvider,
      Provider<DatesShelter> datesShelterProvider) {
    return new ChatFragmentViewModel_Factory(applicationProvider, rxBusProvider, distributorProvider, userSettingsProvider, contactDataProvider, imGroupDaoProvider, messageEventDaoProvider, callEventDaoProvider, historyProvider, contactProvider, instantMessageDataProvider, conferenceParticipantDaoProvider, conferenceDaoProvider, fileTransferManagerProvider, phoneCallDataProvider, conferenceDataProvider, communicationManagerProvider, phoneLineManagerProvider, extWebProvider, remoteDataProvider, datesShelterProvider);
  }

  // Skips the providers entirely, so a caller holding ready objects can build a view model
  // directly with the same argument order as get.
  public static ChatFragmentViewModel newInstance(Application application, RxBus rxBus,
      Distributor distributor, UserSettings userSettings, ContactDataProvider contactDataProvider,
      IMGroupDao imGroupDao, MessageEventDao messageEventDao, CallEventDao callEventDao,
      HistoryProvider historyProvider, ContactProvider contactProvider,
      InstantMessageDataProvider instantMessageDataProvider,
      ConferenceParticipantDao conferenceParticipantDao, ConferenceDao conferenceDao,
      FileTransferManager fileTransferManager, PhoneCallDataProvider phoneCallDataProvider,
      ConferenceDataProvider conferenceDataProvider, CommunicationManager communicationManager,
      PhoneLineManager phoneLineManager, ExtWebProvider extWebProvider,
      RemoteDataProvider remoteDataProvider, DatesShelter datesShelter) {
    return new ChatFragmentViewModel(application, rxBus, distributor, userSettings, contactDataProvider, imGroupDao, messageEventDao, callEventDao, historyProvider, contactProvider, instantMessageDataProvider, conferenceParticipantDao, conferenceDao, fileTransferManager, phoneCallDataProvider, conferenceDataProvider, communicationManager, phoneLineManager, extWebProvider, remoteDataProvider, datesShelter);
  }
}
