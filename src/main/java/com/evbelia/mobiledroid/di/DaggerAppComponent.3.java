package com.evbelia.mobiledroid.di;

import android.app.Application;
import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.AppContext_MembersInjector;
import com.evbelia.mobiledroid.TestActivity;
import com.evbelia.mobiledroid.TestActivity_MembersInjector;
import com.evbelia.mobiledroid.comm.CommunicationManager;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.CallEventDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceParticipantDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.AccountDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.ConferenceDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.ContactDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.InstantMessageDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_CallMembersActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_CreateGroupActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_JoinGroupActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_MakeConferenceActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_NotificationActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_PresenceActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_TestActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_WebChatNotificationActivity;
import com.evbelia.mobiledroid.di.global.AppModule_ProvideDatesShelterFactory;
import com.evbelia.mobiledroid.di.global.AppModule_ProvidePhoneLineManagerFactory;
import com.evbelia.mobiledroid.di.global.LocalDataModule;
import com.evbelia.mobiledroid.di.global.LocalDataModule_ProvideConferenceDaoFactory;
import com.evbelia.mobiledroid.di.global.LocalDataModule_ProvideConferenceParticipantDaoFactory;
import com.evbelia.mobiledroid.di.global.LocalDataModule_ProvideImGroupDaoFactory;
import com.evbelia.mobiledroid.di.global.RemoteDataModule;
import com.evbelia.mobiledroid.di.global.RemoteDataModule_ProvideCommunicationManagerFactory;
import com.evbelia.mobiledroid.di.global.RemoteDataModule_ProvideConferenceDataProviderFactory;
import com.evbelia.mobiledroid.di.global.RoomConvertersModule;
import com.evbelia.mobiledroid.di.global.ServicesModule_DownloadService;
import com.evbelia.mobiledroid.di.global.ServicesModule_UploadService;
import com.evbelia.mobiledroid.di.global.UploadServiceModule;
import com.evbelia.mobiledroid.di.global.UploadServiceModule_ProvideUploadNotificationHelperFactory;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.mvvm.bus.Distributor;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.mvvm.database.ZuDatabase;
import com.evbelia.mobiledroid.mvvm.network.receivers.UploadNotificationHelper;
import com.evbelia.mobiledroid.mvvm.network.services.DownloadService;
import com.evbelia.mobiledroid.mvvm.network.services.DownloadService_MembersInjector;
import com.evbelia.mobiledroid.mvvm.network.services.UploadService;
import com.evbelia.mobiledroid.mvvm.network.services.UploadService_MembersInjector;
import com.evbelia.mobiledroid.mvvm.providers.ContactProviderImpl;
import com.evbelia.mobiledroid.mvvm.providers.ExtWebProvider;
import com.evbelia.mobiledroid.mvvm.providers.HistoryProviderImpl;
import com.evbelia.mobiledroid.mvvm.providers.MediaFilesProvider;
import com.evbelia.mobiledroid.mvvm.providers.ServiceMXProviderImpl;
import com.evbelia.mobiledroid.mvvm.ui.auth.otc.OtcViewModel;
import com.evbelia.mobiledroid.mvvm.ui.auth.otc.OtcViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallViewModel;
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.calls.video.VideoViewModel;
import com.evbelia.mobiledroid.mvvm.ui.calls.video.VideoViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragmentViewModel;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragmentViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer.FileTransferManager;
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupViewModel;
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupViewModel_Factory;
import com.evbelia.mobiledroid.notification.WebChatNotificationActivity;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.calls.conference.CallMembersActivity;
import com.evbelia.mobiledroid.view.activities.calls.conference.MakeConferenceActivity;
import com.evbelia.mobiledroid.view.activities.creategroup.CreateGroupActivity;
import com.evbelia.mobiledroid.view.activities.messenger.joingroup.JoinGroupActivity;
import com.evbelia.mobiledroid.view.activities.notification.NotificationActivity;
import com.evbelia.mobiledroid.view.activities.presence.PresenceActivity;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Root component. Each binding is held as a Provider field, and the fields are assigned during
 * initialization in dependency order. The nested Impl/Factory pairs give each listed Activity and
 * Service its own small injector.
 */
public final class DaggerAppComponent implements AppComponent {
private Provider<FileTransferManager> provideFileTransferManagerProvider;
private Provider<Application> applicationProvider;
private Provider<Distributor> provideDistributorProvider;
private Provider<IMGroupDao> provideImGroupDaoProvider;
private Provider<UserSettings> provideUserSettingsProvider;
private Provider<MessageEventDao> provideMessageEventDaoProvider;
private Provider<CallEventDao> provideCallEventDaoProvider;
private Provider<HistoryProviderImpl> provideHistoryProvider;
private Provider<ContactProviderImpl> provideContactProvider;
private Provider<InstantMessageDataProvider> provideInstantMessageDataProvider;
private Provider<ContactDataProvider> provideContactDataProvider;
private Provider<VideoCallViewModel> videoCallViewModelProvider;
private Provider<ConferenceParticipantDao> provideConferenceParticipantDaoProvider;
private Provider<ConferenceDao> provideConferenceDaoProvider;
private Provider<PhoneCallDataProvider> providePhoneCallDataProvider;
private Provider<ConferenceDataProvider> provideConferenceDataProvider;
private Provider<CommunicationManager> provideCommunicationManagerProvider;
private Provider<PhoneLineManager> providePhoneLineManagerProvider;
private Provider<ExtWebProvider> bindExtWebProvider;
private Provider<RemoteDataProvider> provideRemoteDataProvider;
private Provider<ChatFragmentViewModel> chatFragmentViewModelProvider;
private Provider<GroupViewModel> groupViewModelProvider;
private Provider<VideoViewModel> videoViewModelProvider;
private Provider<Context> provideApplicationContextProvider;
private Provider<ServiceMXProviderImpl> serviceMXProviderImplProvider;
private Provider<OtcViewModel> otcViewModelProvider;
private Provider<LocalDataProvider> provideLocalDataProvider;
private Provider<MediaFilesProvider> bindMediaFilesProvider;
private Provider<AccountDataProvider> provideAccountDataProvider;
private Provider<ZuDatabase> provideRoomDatabaseProvider;
private Provider<RxBus> provideRxBusProvider;
private Provider<ObjectMapper> provideObjectMapperProvider;

/**
 * The raw (Provider) casts drop the generic type so that the Impl-typed history and contact
 * providers fit the factory's parameters. That conversion is unchecked at compile time, which is
 * what this annotation silences.
 */
@SuppressWarnings("unchecked")
private void initialize2(final RemoteDataModule remoteDataModuleParam, final LocalDataModule localDataModuleParam, final RoomConvertersModule roomConvertersModuleParam, final Application applicationParam) {

  // Every field these factories read must already hold its provider, because create() keeps the
  // reference it is handed at this moment. A field assigned later would reach the factory as null
  // and fail only when get() runs. DoubleCheck.provider makes the first get() create the value and
  // every later get() return that same object. It locks so that racing first calls still produce
  // only one instance.
  this.provideImGroupDaoProvider = DoubleCheck.provider(LocalDataModule_ProvideImGroupDaoFactory.create(localDataModuleParam, provideLocalDataProvider));
  this.provideConferenceParticipantDaoProvider = DoubleCheck.provider(LocalDataModule_ProvideConferenceParticipantDaoFactory.create(localDataModuleParam, provideLocalDataProvider));
  this.provideConferenceDaoProvider = DoubleCheck.provider(LocalDataModule_ProvideConferenceDaoFactory.create(localDataModuleParam, provideLocalDataProvider));
  // Both the conference data provider and the communication manager derive from
  // provideRemoteDataProvider, so that field must be set before these two lines.
  this.provideConferenceDataProvider = DoubleCheck.provider(RemoteDataModule_ProvideConferenceDataProviderFactory.create(remoteDataModuleParam, provideRemoteDataProvider));
  this.provideCommunicationManagerProvider = DoubleCheck.provider(RemoteDataModule_ProvideCommunicationManagerFactory.create(remoteDataModuleParam, provideRemoteDataProvider));
  // This factory takes no module and no dependency, yet it is still wrapped. All consumers
  // therefore share one PhoneLineManager.
  this.providePhoneLineManagerProvider = DoubleCheck.provider(AppModule_ProvidePhoneLineManagerFactory.create());

  // This must follow the DoubleCheck assignments above, since it captures
  // provideImGroupDaoProvider, both conference providers, the communication manager and the phone
  // line manager. Moving it earlier would capture nulls. View-model providers are not wrapped, so
  // each get() builds a new view model. The DatesShelter factory is passed directly and is
  // likewise not cached here.
  this.chatFragmentViewModelProvider = ChatFragmentViewModel_Factory.create(applicationProvider, provideRxBusProvider, provideDistributorProvider, provideUserSettingsProvider, provideContactDataProvider, provideImGroupDaoProvider, provideMessageEventDaoProvider, provideCallEventDaoProvider, (Provider)provideHistoryProvider, (Provider)provideContactProvider, provideInstantMessageDataProvider, provideConferenceParticipantDaoProvider, provideConferenceDaoProvider, provideFileTransferManagerProvider, providePhoneCallDataProvider, provideConferenceDataProvider, provideCommunicationManagerProvider, providePhoneLineManagerProvider, bindExtWebProvider, provideRemoteDataProvider, AppModule_ProvideDatesShelterFactory.create());
  this.groupViewModelProvider = GroupViewModel_Factory.create(applicationProvider);
  this.videoCallViewModelProvider = VideoCallViewModel_Factory.create(applicationProvider);
  this.videoViewModelProvider = VideoViewModel_Factory.create(applicationProvider, provideRxBusProvider);
  // serviceMXProviderImplProvider, provideAccountDataProvider and provideUserSettingsProvider must
  // be assigned before this line for the same capture reason.
  this.otcViewModelProvider = OtcViewModel_Factory.create(applicationProvider, provideUserSettingsProvider, serviceMXProviderImplProvider, provideAccountDataProvider, provideRxBusProvider);

}

@Override
public void inject(AppContext appContext) {
  injectAppContext(appContext);
}

/**
 * The dispatching injector is set first. Activities and Services later ask it for their injector,
 * and it looks up the matching subcomponent factory below by class. Provider values are read at
 * injection time, so this must not run before initialization has filled the fields. The instance
 * is returned for chaining, and inject() ignores it.
 */
private AppContext injectAppContext(AppContext instance) {
  AppContext_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
  AppContext_MembersInjector.injectHistoryProvider(instance, historyProviderImpl());
  AppContext_MembersInjector.injectContactProvider(instance, contactProviderImpl());
  // Values are taken from the providers' get() at this point. Any caching depends on how those
  // providers were built during initialization, not on this method.
  AppContext_MembersInjector.injectExtWebProvider(instance, bindExtWebProvider.get());
  AppContext_MembersInjector.injectMediaFilesProvider(instance, bindMediaFilesProvider.get());
  AppContext_MembersInjector.injectFileTransferManager(instance, provideFileTransferManagerProvider.get());
  // The database is injected last, after the providers above. Changing the order here changes only
  // when each provider's first get() runs.
  AppContext_MembersInjector.injectZuDatabase(instance, provideRoomDatabaseProvider.get());
  return instance;
}

/**
 * Holds no state of its own. Each inject() call asks the enclosing component for a network module
 * and a history provider at that moment.
 */
private final class DownloadServiceSubcomponentImpl implements ServicesModule_DownloadService.DownloadServiceSubcomponent {
  private DownloadServiceSubcomponentImpl(DownloadService service) {}

  @Override
  public void inject(DownloadService service) {
    injectDownloadService(service);
  }

  private DownloadService injectDownloadService(DownloadService instance) {
    // downloadNetworkModuleImpl() and historyProviderImpl() are called on every injection rather
    // than read from a field of this subcomponent.
    DownloadService_MembersInjector.injectDownloadNetworkModule(instance, downloadNetworkModuleImpl());
    DownloadService_MembersInjector.injectHistoryProvider(instance, historyProviderImpl());
    return instance;
  }
}

private final class DownloadServiceSubcomponentFactory implements ServicesModule_DownloadService.DownloadServiceSubcomponent.Factory {
  @Override
  public ServicesModule_DownloadService.DownloadServiceSubcomponent create(DownloadService service) {
    // A null service throws NullPointerException here, before any subcomponent exists.
    Preconditions.checkNotNull(service);
    return new DownloadServiceSubcomponentImpl(service);
  }
}

/**
 * The only subcomponent here that keeps a module. That module's provision method supplies the
 * notification helper.
 */
private final class UploadServiceSubcomponentImpl implements ServicesModule_UploadService.UploadServiceSubcomponent {
  private final UploadServiceModule uploadServiceModule;

  private UploadServiceSubcomponentImpl(UploadServiceModule uploadServiceModule, UploadService service) {
    this.uploadServiceModule = uploadServiceModule;
  }

  private UploadNotificationHelper uploadNotificationHelper() {
    // Not cached here. It runs once per injection and reads the application context from the
    // parent's provider.
    return UploadServiceModule_ProvideUploadNotificationHelperFactory.provideUploadNotificationHelper(uploadServiceModule, provideApplicationContextProvider.get());
  }

  @Override
  public void inject(UploadService service) {
    injectUploadService(service);
  }

  /**
   * Order of the three setters follows the shown calls. Each value comes from a call made during
   * this injection, not from a field of this subcomponent.
   */
  private UploadService injectUploadService(UploadService instance) {
    UploadService_MembersInjector.injectFileNetworkModule(instance, fileNetworkModuleImpl());
    UploadService_MembersInjector.injectNotificationHelper(instance, uploadNotificationHelper());
    UploadService_MembersInjector.injectHistoryProvider(instance, historyProviderImpl());
    return instance;
  }
}

private final class UploadServiceSubcomponentFactory implements ServicesModule_UploadService.UploadServiceSubcomponent.Factory {
  @Override
  public ServicesModule_UploadService.UploadServiceSubcomponent create(UploadService service) {
    Preconditions.checkNotNull(service);
    // A fresh UploadServiceModule is created for every subcomponent. Two UploadService injections
    // therefore never share module state.
    return new UploadServiceSubcomponentImpl(new UploadServiceModule(), service);
  }
}

private final class TestActivitySubcomponentImpl implements ActivityBuildingModule_TestActivity.TestActivitySubcomponent {
  private TestActivitySubcomponentImpl(TestActivity activity) {}

  @Override
  public void inject(TestActivity activity) {
    injectTestActivity(activity);
  }

  private TestActivity injectTestActivity(TestActivity instance) {
    // DaggerAppCompatActivity exposes this injector to its fragments, so it has to be set before
    // any fragment asks to be injected.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    // TestActivity is the only activity here that receives a second member, the ObjectMapper taken
    // from its provider.
    TestActivity_MembersInjector.injectMapper(instance, provideObjectMapperProvider.get());
    return instance;
  }
}

private final class TestActivitySubcomponentFactory implements ActivityBuildingModule_TestActivity.TestActivitySubcomponent.Factory {
  @Override
  public ActivityBuildingModule_TestActivity.TestActivitySubcomponent create(TestActivity activity) {
    // A null activity throws NullPointerException, so no subcomponent is built for it.
    Preconditions.checkNotNull(activity);
    return new TestActivitySubcomponentImpl(activity);
  }
}

/**
 * This subcomponent, like the Make/Join/Presence/WebChat/Notification/CreateGroup ones below,
 * injects only the AndroidInjector. A new injected member on any of these activities needs its own
 * setter call in the matching inject method.
 */
private final class CallMembersActivitySubcomponentImpl implements ActivityBuildingModule_CallMembersActivity.CallMembersActivitySubcomponent {
  private CallMembersActivitySubcomponentImpl(CallMembersActivity activity) {}

  @Override
  public void inject(CallMembersActivity activity) {
    injectCallMembersActivity(activity);
  }

  private CallMembersActivity injectCallMembersActivity(CallMembersActivity instance) {
    // The injector comes from the enclosing component, so fragments of this activity resolve
    // through the same root bindings.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }
}

private final class CallMembersActivitySubcomponentFactory implements ActivityBuildingModule_CallMembersActivity.CallMembersActivitySubcomponent.Factory {
  @Override
  public ActivityBuildingModule_CallMembersActivity.CallMembersActivitySubcomponent create(CallMembersActivity activity) {
    // Same null check as the other factories. Each create() returns a new subcomponent, so
    // injectors are never reused between two activity instances.
    Preconditions.checkNotNull(activity);
    return new CallMembersActivitySubcomponentImpl(activity);
  }
}

private final class MakeConferenceActivitySubcomponentImpl implements ActivityBuildingModule_MakeConferenceActivity.MakeConferenceActivitySubcomponent {
  private MakeConferenceActivitySubcomponentImpl(MakeConferenceActivity activity) {}

  @Override
  public void inject(MakeConferenceActivity activity) {
    injectMakeConferenceActivity(activity);
  }

  private MakeConferenceActivity injectMakeConferenceActivity(MakeConferenceActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }
}

private final class MakeConferenceActivitySubcomponentFactory implements ActivityBuildingModule_MakeConferenceActivity.MakeConferenceActivitySubcomponent.Factory {
  @Override
  public ActivityBuildingModule_MakeConferenceActivity.MakeConferenceActivitySubcomponent create(MakeConferenceActivity activity) {
    Preconditions.checkNotNull(activity);
    return new MakeConferenceActivitySubcomponentImpl(activity);
  }
}

private final class JoinGroupActivitySubcomponentImpl implements ActivityBuildingModule_JoinGroupActivity.JoinGroupActivitySubcomponent {
  private JoinGroupActivitySubcomponentImpl(JoinGroupActivity activity) {}

  @Override
  public void inject(JoinGroupActivity activity) {
    injectJoinGroupActivity(activity);
  }

  private JoinGroupActivity injectJoinGroupActivity(JoinGroupActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }
}

private final class JoinGroupActivitySubcomponentFactory implements ActivityBuildingModule_JoinGroupActivity.JoinGroupActivitySubcomponent.Factory {
  @Override
  public ActivityBuildingModule_JoinGroupActivity.JoinGroupActivitySubcomponent create(JoinGroupActivity activity) {
    Preconditions.checkNotNull(activity);
    return new JoinGroupActivitySubcomponentImpl(activity);
  }
}

private final class PresenceActivitySubcomponentImpl implements ActivityBuildingModule_PresenceActivity.PresenceActivitySubcomponent {
  private PresenceActivitySubcomponentImpl(PresenceActivity activity) {}

  @Override
  public void inject(PresenceActivity activity) {
    injectPresenceActivity(activity);
  }

  private PresenceActivity injectPresenceActivity(PresenceActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }
}

private final class PresenceActivitySubcomponentFactory implements ActivityBuildingModule_PresenceActivity.PresenceActivitySubcomponent.Factory {
  @Override
  public ActivityBuildingModule_PresenceActivity.PresenceActivitySubcomponent create(PresenceActivity activity) {
    Preconditions.checkNotNull(activity);
    return new PresenceActivitySubcomponentImpl(activity);
  }
}

private final class WebChatNotificationActivitySubcomponentImpl implements ActivityBuildingModule_WebChatNotificationActivity.WebChatNotificationActivitySubcomponent {
  private WebChatNotificationActivitySubcomponentImpl(WebChatNotificationActivity activity) {}

  @Override
  public void inject(WebChatNotificationActivity activity) {
    injectWebChatNotificationActivity(activity);
  }

  private WebChatNotificationActivity injectWebChatNotificationActivity(WebChatNotificationActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }
}

private final class WebChatNotificationActivitySubcomponentFactory implements ActivityBuildingModule_WebChatNotificationActivity.WebChatNotificationActivitySubcomponent.Factory {
  @Override
  public ActivityBuildingModule_WebChatNotificationActivity.WebChatNotificationActivitySubcomponent create(WebChatNotificationActivity activity) {
    Preconditions.checkNotNull(activity);
    return new WebChatNotificationActivitySubcomponentImpl(activity);
  }
}

private final class NotificationActivitySubcomponentImpl implements ActivityBuildingModule_NotificationActivity.NotificationActivitySubcomponent {
  private NotificationActivitySubcomponentImpl(NotificationActivity activity) {}

  @Override
  public void inject(NotificationActivity activity) {
    injectNotificationActivity(activity);
  }

  private NotificationActivity injectNotificationActivity(NotificationActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }
}

private final class NotificationActivitySubcomponentFactory implements ActivityBuildingModule_NotificationActivity.NotificationActivitySubcomponent.Factory {
  @Override
  public ActivityBuildingModule_NotificationActivity.NotificationActivitySubcomponent create(NotificationActivity activity) {
    Preconditions.checkNotNull(activity);
    return new NotificationActivitySubcomponentImpl(activity);
  }
}

private final class CreateGroupActivitySubcomponentImpl implements ActivityBuildingModule_CreateGroupActivity.CreateGroupActivitySubcomponent {
  private CreateGroupActivitySubcomponentImpl(CreateGroupActivity activity) {}

  @Override
  public void inject(CreateGroupActivity activity) {
    injectCreateGroupActivity(activity);
  }

  private CreateGroupActivity injectCreateGroupActivity(CreateGroupActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }
}

private final class CreateGroupActivitySubcomponentFactory implements ActivityBuildingModule_CreateGroupActivity.CreateGroupActivitySubcomponent.Factory {
  @Override
  public ActivityBuildingModule_CreateGroupActivity.CreateGroupActivitySubcomponent create(CreateGroupActivity activity) {
    Preconditions.checkNotNull(activity);
    return new CreateGroupActivitySubcomponentImpl(activity);
  }
}
}
