package com.evbelia.mobiledroid.di;

import android.app.Application;
import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.evbelia.mobiledroid.comm.CommunicationManager;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.CallEventDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceParticipantDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.AccountDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.ConferenceDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.ContactDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.FileDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.InstantMessageDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_AboutActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_ActiveRolesSelectionActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_AddParticipantConferenceActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_AddressBookPickerActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_AddressBookSettingsActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_AdvancedSettingsActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_AuthActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_CallActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_CallGroupSettingsActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_CallMembersActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_ChatActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_ConferenceMembersActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_CrashReportActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_CreateFaxActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_CreateGroupActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_DialPadActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_FaxActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_FaxViewerActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_GreetingsRecorderActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_GroupActivityModule;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_ImageViewerActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_IncomingCallNotificationActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_JoinGroupActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_LoginSettingsActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_MainActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_MakeConferenceActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_MessengerActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_NotificationActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_OldSettingsActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_PasswordChangeTemporaryActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_PresenceActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_ProfileActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_ReassignIMGroupOwnerActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_RemoteSettingsActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_SettingsActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_SplashActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_TestActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_VideoCallActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_VoiceMailActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_VoiceMailSendActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_WebChatNotificationActivity;
import com.evbelia.mobiledroid.di.global.LocalDataModule;
import com.evbelia.mobiledroid.di.global.RemoteDataModule;
import com.evbelia.mobiledroid.di.global.RoomConvertersModule;
import com.evbelia.mobiledroid.di.global.ServicesModule_DownloadService;
import com.evbelia.mobiledroid.di.global.ServicesModule_UploadService;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.mvvm.bus.Distributor;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.mvvm.database.ZuDatabase;
import com.evbelia.mobiledroid.mvvm.database.converter.ContactMXDbConverterImpl;
import com.evbelia.mobiledroid.mvvm.database.converter.HistoryItemDbConverterImpl;
import com.evbelia.mobiledroid.mvvm.database.converter.HistoryItemRelationsConverterImpl;
import com.evbelia.mobiledroid.mvvm.database.dao.ContactMXDao;
import com.evbelia.mobiledroid.mvvm.database.dao.HistoryItemDao;
import com.evbelia.mobiledroid.mvvm.database.repository.ContactMXRepositoryImpl;
import com.evbelia.mobiledroid.mvvm.database.repository.HistoryRepositoryImpl;
import com.evbelia.mobiledroid.mvvm.network.api.ContactApi;
import com.evbelia.mobiledroid.mvvm.network.api.ExtWebApi;
import com.evbelia.mobiledroid.mvvm.network.api.MediaFilesApi;
import com.evbelia.mobiledroid.mvvm.network.api.ServiceApi;
import com.evbelia.mobiledroid.mvvm.network.modules.ContactMXNetworkModuleImpl;
import com.evbelia.mobiledroid.mvvm.network.modules.ExtWebModuleImpl;
import com.evbelia.mobiledroid.mvvm.network.modules.MediaFilesModuleImpl;
import com.evbelia.mobiledroid.mvvm.network.modules.ServiceMXNetworkModuleImpl;
import com.evbelia.mobiledroid.mvvm.providers.ContactProviderImpl;
import com.evbelia.mobiledroid.mvvm.providers.ExtWebProvider;
import com.evbelia.mobiledroid.mvvm.providers.ExtWebProviderImpl;
import com.evbelia.mobiledroid.mvvm.providers.HistoryProviderImpl;
import com.evbelia.mobiledroid.mvvm.providers.MediaFilesProvider;
import com.evbelia.mobiledroid.mvvm.providers.MediaFilesProviderImpl;
import com.evbelia.mobiledroid.mvvm.providers.ServiceMXProviderImpl;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthViewModel;
import com.evbelia.mobiledroid.mvvm.ui.auth.otc.OtcViewModel;
import com.evbelia.mobiledroid.mvvm.ui.auth.pass_change.PasswordChangeViewModel;
import com.evbelia.mobiledroid.mvvm.ui.auth.prefilled.PrefilledViewModel;
import com.evbelia.mobiledroid.mvvm.ui.auth.sign_in.SignInViewModel;
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallViewModel;
import com.evbelia.mobiledroid.mvvm.ui.calls.video.VideoViewModel;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivityViewModel;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragmentViewModel;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer.FileTransferManager;
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupViewModel;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileViewModel;
import com.evbelia.mobiledroid.mvvm.ui.profile.edit.ProfileEditViewModel;
import com.evbelia.mobiledroid.mvvm.ui.profile.extweb.ExtWebLinkViewModel;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile.ProfileMyViewModel;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile.ProfileOthersViewModel;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.recents.ProfileRecentsViewModel;
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivityViewModel;
import com.evbelia.mobiledroid.mvvm.ui.splash.SplashViewModel;
import com.evbelia.mobiledroid.utils.UserSettings;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Application component holding the providers for the activity, service, view-model
 * and data bindings.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Every field is a javax.inject.Provider, so an instance is only obtained when get() is called
   * on it. Whether get() returns a shared or a new instance is decided by how the provider was
   * built, not by the field type.
   */
  private Provider<Application> applicationProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<ControllerObservable> provideObservableProvider;

  private Provider<PhoneLineManager> providePhoneLineManagerProvider;

  private Provider<CommunicationManager> provideCommunicationManagerProvider;

  private Provider<UserSettings> provideUserSettingsProvider;

  private Provider<ActivityBuildingModule_SplashActivity.SplashActivitySubcomponent.Factory> splashActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_AuthActivity.AuthActivitySubcomponent.Factory> authActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_MainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_FaxViewerActivity.FaxViewerActivitySubcomponent.Factory> faxViewerActivitySubcomponentFactoryProvider;

  /**
   * OldSettingsActivity's module also names its nested type SettingsActivitySubcomponent. That is
   * why the factory for SettingsActivity itself is kept in
   * settingsActivitySubcomponentFactoryProvider2. Only the ActivityBuildingModule_ prefix tells
   * the two apart, so keep it whenever either field is referenced.
   */
  private Provider<ActivityBuildingModule_OldSettingsActivity.SettingsActivitySubcomponent.Factory> settingsActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_TestActivity.TestActivitySubcomponent.Factory> testActivitySubcomponentFactoryProvider;

  /**
   * This is the factory for SettingsActivity, not OldSettingsActivity. The trailing 2 is the only
   * thing that separates it by name from the field above, which has the same nested type name.
   */
  private Provider<ActivityBuildingModule_SettingsActivity.SettingsActivitySubcomponent.Factory> settingsActivitySubcomponentFactoryProvider2;

  private Provider<ActivityBuildingModule_WebChatNotificationActivity.WebChatNotificationActivitySubcomponent.Factory> webChatNotificationActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CallActivity.CallActivitySubcomponent.Factory> callActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_DialPadActivity.DialPadActivitySubcomponent.Factory> dialPadActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_PresenceActivity.PresenceActivitySubcomponent.Factory> presenceActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_MessengerActivity.MessengerActivitySubcomponent.Factory> messengerActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_ChatActivity.ChatActivitySubcomponent.Factory> chatActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CreateGroupActivity.CreateGroupActivitySubcomponent.Factory> createGroupActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_GroupActivityModule.GroupActivitySubcomponent.Factory> groupActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CallGroupSettingsActivity.CallGroupSettingsActivitySubcomponent.Factory> callGroupSettingsActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_VoiceMailSendActivity.VoiceMailSendActivitySubcomponent.Factory> voiceMailSendActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_AddressBookPickerActivity.AddressBookPickerActivitySubcomponent.Factory> addressBookPickerActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_AboutActivity.AboutActivitySubcomponent.Factory> aboutActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_VoiceMailActivity.VoiceMailActivitySubcomponent.Factory> voiceMailActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_RemoteSettingsActivity.RemoteSettingsActivitySubcomponent.Factory> remoteSettingsActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_NotificationActivity.NotificationActivitySubcomponent.Factory> notificationActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_LoginSettingsActivity.LoginSettingsActivitySubcomponent.Factory> loginSettingsActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CallMembersActivity.CallMembersActivitySubcomponent.Factory> callMembersActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_ConferenceMembersActivity.ConferenceMembersActivitySubcomponent.Factory> conferenceMembersActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_ImageViewerActivity.ImageViewerActivitySubcomponent.Factory> imageViewerActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_MakeConferenceActivity.MakeConferenceActivitySubcomponent.Factory> makeConferenceActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_AdvancedSettingsActivity.AdvancedSettingsActivitySubcomponent.Factory> advancedSettingsActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CrashReportActivity.CrashReportActivitySubcomponent.Factory> crashReportActivitySubcomponentFactoryProvider;

  private Provider<AccountDataProvider> provideAccountDataProvider;

  private Provider<InstantMessageDataProvider> provideInstantMessageDataProvider;

  private Provider<ConferenceDataProvider> provideConferenceDataProvider;

  private Provider<PhoneCallDataProvider> providePhoneCallDataProvider;

  private Provider<FileDataProvider> provideFileDataProvider;

  private Provider<ContactDataProvider> provideContactDataProvider;

  private Provider<RemoteDataProvider> provideRemoteDataProvider;

  private Provider<MessageEventDao> provideMessageEventDaoProvider;

  private Provider<CallEventDao> provideCallEventDaoProvider;

  private Provider<ConferenceDao> provideConferenceDaoProvider;

  private Provider<ConferenceParticipantDao> provideConferenceParticipantDaoProvider;

  /**
   * This ContactMXDao is the one in data.dataprovider.local.dao, written fully qualified because
   * the imported ContactMXDao is the mvvm.database.dao type. They are different types, so each is
   * a separate binding, and a provider of one cannot stand in for the other.
   */
  private Provider<com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao> provideContactMXDaoProvider2;

  private Provider<LocalDataProvider> provideLocalDataProvider;

  private Provider<ActivityBuildingModule_FaxActivity.FaxActivitySubcomponent.Factory> faxActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CreateFaxActivity.CreateFaxActivitySubcomponent.Factory> createFaxActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_ActiveRolesSelectionActivity.ActiveRolesSelectionActivitySubcomponent.Factory> activeRolesSelectionActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_JoinGroupActivity.JoinGroupActivitySubcomponent.Factory> joinGroupActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_ReassignIMGroupOwnerActivity.ReassignIMGroupOwnerActivitySubcomponent.Factory> reassignIMGroupOwnerActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_IncomingCallNotificationActivity.IncomingCallNotificationActivitySubcomponent.Factory> incomingCallNotificationActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_AddressBookSettingsActivity.AddressBookSettingsActivitySubcomponent.Factory> addressBookSettingsActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_VideoCallActivity.VideoCallActivitySubcomponent.Factory> videoCallActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_AddParticipantConferenceActivity.AddParticipantConferenceActivitySubcomponent.Factory> addParticipantConferenceActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_PasswordChangeTemporaryActivity.PasswordChangeTemporaryActivitySubcomponent.Factory> passwordChangeTemporaryActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_GreetingsRecorderActivity.GreetingsRecorderActivitySubcomponent.Factory> greetingsRecorderActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_ProfileActivity.ProfileActivitySubcomponent.Factory> profileActivitySubcomponentFactoryProvider;

  /**
   * The upload and download service factories come from ServicesModule_ classes rather than
   * ActivityBuildingModule_. They are the only non-activity subcomponent factories held here.
   */
  private Provider<ServicesModule_UploadService.UploadServiceSubcomponent.Factory> uploadServiceSubcomponentFactoryProvider;

  private Provider<ServicesModule_DownloadService.DownloadServiceSubcomponent.Factory> downloadServiceSubcomponentFactoryProvider;

  private Provider<GroupViewModel> groupViewModelProvider;

  private Provider<SignInViewModel> signInViewModelProvider;

  private Provider<OtcViewModel> otcViewModelProvider;

  private Provider<ProfileViewModel> profileViewModelProvider;

  private Provider<VideoCallViewModel> videoCallViewModelProvider;

  private Provider<PrefilledViewModel> prefilledViewModelProvider;

  private Provider<ProfileEditViewModel> profileEditViewModelProvider;

  private Provider<ProfileMyViewModel> profileMyViewModelProvider;

  private Provider<ProfileOthersViewModel> profileOthersViewModelProvider;

  private Provider<ProfileRecentsViewModel> profileRecentsViewModelProvider;

  private Provider<AuthViewModel> authViewModelProvider;

  private Provider<VideoViewModel> videoViewModelProvider;

  private Provider<SplashViewModel> splashViewModelProvider;

  private Provider<PasswordChangeTemporaryActivityViewModel> passwordChangeTemporaryActivityViewModelProvider;

  private Provider<PasswordChangeViewModel> passwordChangeViewModelProvider;

  private Provider<ExtWebLinkViewModel> extWebLinkViewModelProvider;

  private Provider<HttpLoggingInterceptor> provideHttpLoggingInterceptorProvider;

  private Provider<OkHttpClient> provideOkHttpUnsafeClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<ObjectMapper> provideObjectMapperProvider;

  private Provider<ServiceApi> provideMXServiceApiProvider;

  private Provider<ServiceMXNetworkModuleImpl> provideServiceMXNetworkModuleProvider;

  private Provider<ServiceMXProviderImpl> serviceMXProviderImplProvider;

  private Provider<ContactApi> provideContactApiProvider;

  private Provider<ContactMXNetworkModuleImpl> provideContactMXNetworkModuleProvider;

  private Provider<ContactProviderImpl> provideContactProvider;

  private Provider<ExtWebApi> provideExtWebApiProvider;

  private Provider<ExtWebModuleImpl> provideExtWebModuleProvider;

  private Provider<ExtWebProviderImpl> provideExtWebProvider;

  /**
   * ExtWebProvider and ExtWebProviderImpl are distinct binding keys, so each needs its own
   * provider field. This one is typed by the interface, and provideExtWebProvider is typed by the
   * implementation. Requests for either type have to be met by the matching field.
   */
  private Provider<ExtWebProvider> bindExtWebProvider;

  private Provider<MediaFilesApi> provideMediaFilesApiProvider;

  private Provider<MediaFilesModuleImpl> provideMediaFilesModuleProvider;

  private Provider<MediaFilesProviderImpl> provideMediaFilesProvider;

  /**
   * This field is typed by the MediaFilesProvider interface, while provideMediaFilesProvider is
   * typed by MediaFilesProviderImpl. They are two keys, so removing one breaks every injection
   * site that asks for that exact type.
   */
  private Provider<MediaFilesProvider> bindMediaFilesProvider;

  private Provider<ChatFragmentViewModel> chatFragmentViewModelProvider;

  private Provider<ChatActivityViewModel> chatActivityViewModelProvider;

  /**
   * This is the mvvm.database.dao ContactMXDao, resolved through the import. Its counterpart from
   * the local data package is held in provideContactMXDaoProvider2. Check the package before
   * changing either field, since a wrong import still compiles against whichever type the name
   * resolves to.
   */
  private Provider<ContactMXDao> provideContactMXDaoProvider;

  private Provider<HistoryItemRelationsConverterImpl> provideHistoryItemRelationsConverterProvider;

  private Provider<Distributor> provideDistributorProvider;

  private Provider<ContactMXDbConverterImpl> provideContactMXDbConverterProvider;

  private Provider<ZuDatabase> provideRoomDatabaseProvider;

  private Provider<ContactMXRepositoryImpl> provideContactMXRepositoryProvider;

  private Provider<HistoryItemDao> provideHistoryItemDaoProvider;

  private Provider<HistoryItemDbConverterImpl> provideHistoryItemDbConverterProvider;

  private Provider<HistoryRepositoryImpl> provideHistoryRepositoryProvider;

  private Provider<HistoryProviderImpl> provideHistoryProvider;

  private Provider<IMGroupDao> provideImGroupDaoProvider;

  private Provider<FileTransferManager> provideFileTransferManagerProvider;

  private Provider<RxBus> provideRxBusProvider;

  /**
   * The constructor is private, so a component can only come into being through factory(). Each
   * instance owns its own set of provider fields. The three modules and the Application are the
   * only inputs this component receives.
   */
  private DaggerAppComponent(RemoteDataModule remoteDataModuleParam,
      LocalDataModule localDataModuleParam,
      RoomConvertersModule roomConvertersModuleParam, Application applicationParam) {
    // Both calls receive the same four arguments, so every provider in the component is wired from
    // one set of module instances and one Application. initialize always runs before initialize2.
    // Any field set by the first call is therefore already assigned when the second runs.
    initialize(remoteDataModuleParam, localDataModuleParam, roomConvertersModuleParam, applicationParam);
    initialize2(remoteDataModuleParam, localDataModuleParam, roomConvertersModuleParam, applicationParam);
  }

  /**
   * Each call returns a new Factory. Components built through separate factories or separate
   * builds do not share provider fields, so singletons held by one component are not visible to
   * another.
   */
  public static AppComponent.Factory factory() {
    return new Factory();
  }

}
