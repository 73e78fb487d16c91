/*
 * Assembles the application's dependency graph. A static factory takes the Application, and the
 * constructor fills the provider fields in two passes. Those providers then supply the data
 * sources, the Room database, the Retrofit network stack and the view models. Activities, services
 * and fragments are injected through dagger.android: each injector map ties an exact class to a
 * provider of a subcomponent factory, and the subcomponent it builds sets that object's fields.
 * Providers wrapped in DoubleCheck keep one instance for the life of the component, while
 * unwrapped ones build a new object on every get(). The first pass must finish before the second,
 * because the second reads fields the first assigns.
 */
package com.evbelia.mobiledroid.di;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.AppContext_MembersInjector;
import com.evbelia.mobiledroid.TestActivity;
import com.evbelia.mobiledroid.TestActivity_MembersInjector;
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
import com.evbelia.mobiledroid.di.global.AppModule_ProvideApplicationContextFactory;
import com.evbelia.mobiledroid.di.global.AppModule_ProvideDatesShelterFactory;
import com.evbelia.mobiledroid.di.global.AppModule_ProvideDistributorFactory;
import com.evbelia.mobiledroid.di.global.AppModule_ProvideFileTransferManagerFactory;
import com.evbelia.mobiledroid.di.global.AppModule_ProvideObservableFactory;
import com.evbelia.mobiledroid.di.global.AppModule_ProvidePhoneLineManagerFactory;
import com.evbelia.mobiledroid.di.global.AppModule_ProvideRxBusFactory;
import com.evbelia.mobiledroid.di.global.AppModule_ProvideUserSettingsFactory;
import com.evbelia.mobiledroid.di.global.DaggerViewModelFactory;
import com.evbelia.mobiledroid.di.global.DaggerViewModelFactory_Factory;
import com.evbelia.mobiledroid.di.global.HttpModule_ProvideContactApiFactory;
import com.evbelia.mobiledroid.di.global.HttpModule_ProvideContactMXNetworkModuleFactory;
import com.evbelia.mobiledroid.di.global.HttpModule_ProvideDownloadNetworkModuleFactory;
import com.evbelia.mobiledroid.di.global.HttpModule_ProvideExtWebApiFactory;
import com.evbelia.mobiledroid.di.global.HttpModule_ProvideExtWebModuleFactory;
import com.evbelia.mobiledroid.di.global.HttpModule_ProvideFileApiFactory;
import com.evbelia.mobiledroid.di.global.HttpModule_ProvideFileNetworkModuleFactory;
import com.evbelia.mobiledroid.di.global.HttpModule_ProvideHistoryNetworkModuleFactory;
import com.evbelia.mobiledroid.di.global.HttpModule_ProvideHttpLoggingInterceptorFactory;
import com.evbelia.mobiledroid.di.global.HttpModule_ProvideJodaModuleFactory;
import com.evbelia.mobiledroid.di.global.HttpModule_ProvideMXServiceApiFactory;
import com.evbelia.mobiledroid.di.global.HttpModule_ProvideMediaFilesApiFactory;
import com.evbelia.mobiledroid.di.global.HttpModule_ProvideMediaFilesModuleFactory;
import com.evbelia.mobiledroid.di.global.HttpModule_ProvideObjectMapperFactory;
import com.evbelia.mobiledroid.di.global.HttpModule_ProvideOkHttpUnsafeClientFactory;
import com.evbelia.mobiledroid.di.global.HttpModule_ProvideRetrofitFactory;
import com.evbelia.mobiledroid.di.global.HttpModule_ProvideServiceMXNetworkModuleFactory;
import com.evbelia.mobiledroid.di.global.LocalDataModule;
import com.evbelia.mobiledroid.di.global.LocalDataModule_ProvideCallEventDaoFactory;
import com.evbelia.mobiledroid.di.global.LocalDataModule_ProvideConferenceDaoFactory;
import com.evbelia.mobiledroid.di.global.LocalDataModule_ProvideConferenceParticipantDaoFactory;
import com.evbelia.mobiledroid.di.global.LocalDataModule_ProvideContactMXDaoFactory;
import com.evbelia.mobiledroid.di.global.LocalDataModule_ProvideImGroupDaoFactory;
import com.evbelia.mobiledroid.di.global.LocalDataModule_ProvideLocalDataProviderFactory;
import com.evbelia.mobiledroid.di.global.LocalDataModule_ProvideMessageEventDaoFactory;
import com.evbelia.mobiledroid.di.global.ModernDataModule_ProvideContactProviderFactory;
import com.evbelia.mobiledroid.di.global.ModernDataModule_ProvideExtWebProviderFactory;
import com.evbelia.mobiledroid.di.global.ModernDataModule_ProvideHistoryProviderFactory;
import com.evbelia.mobiledroid.di.global.ModernDataModule_ProvideMediaFilesProviderFactory;
import com.evbelia.mobiledroid.di.global.RemoteDataModule;
import com.evbelia.mobiledroid.di.global.RemoteDataModule_ProvideAccountDataProviderFactory;
import com.evbelia.mobiledroid.di.global.RemoteDataModule_ProvideCommunicationManagerFactory;
import com.evbelia.mobiledroid.di.global.RemoteDataModule_ProvideConferenceDataProviderFactory;
import com.evbelia.mobiledroid.di.global.RemoteDataModule_ProvideContactDataProviderFactory;
import com.evbelia.mobiledroid.di.global.RemoteDataModule_ProvideFileDataProviderFactory;
import com.evbelia.mobiledroid.di.global.RemoteDataModule_ProvideInstantMessageDataProviderFactory;
import com.evbelia.mobiledroid.di.global.RemoteDataModule_ProvidePhoneCallDataProviderFactory;
import com.evbelia.mobiledroid.di.global.RemoteDataModule_ProvideRemoteDataProviderFactory;
import com.evbelia.mobiledroid.di.global.RoomConvertersModule;
import com.evbelia.mobiledroid.di.global.RoomConvertersModule_ProvideContactMXDbConverterFactory;
import com.evbelia.mobiledroid.di.global.RoomConvertersModule_ProvideHistoryItemDbConverterFactory;
import com.evbelia.mobiledroid.di.global.RoomConvertersModule_ProvideHistoryItemRelationsConverterFactory;
import com.evbelia.mobiledroid.di.global.RoomModule_ProvideContactMXDaoFactory;
import com.evbelia.mobiledroid.di.global.RoomModule_ProvideContactMXRepositoryFactory;
import com.evbelia.mobiledroid.di.global.RoomModule_ProvideHistoryItemDaoFactory;
import com.evbelia.mobiledroid.di.global.RoomModule_ProvideHistoryRepositoryFactory;
import com.evbelia.mobiledroid.di.global.RoomModule_ProvideRoomDatabaseFactory;
import com.evbelia.mobiledroid.di.global.ServicesModule_DownloadService;
import com.evbelia.mobiledroid.di.global.ServicesModule_FileDownloadService;
import com.evbelia.mobiledroid.di.global.ServicesModule_FileSenderService;
import com.evbelia.mobiledroid.di.global.ServicesModule_UploadService;
import com.evbelia.mobiledroid.di.global.UploadServiceModule;
import com.evbelia.mobiledroid.di.global.UploadServiceModule_ProvideUploadNotificationHelperFactory;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity_MembersInjector;
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleFragment_MembersInjector;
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
import com.evbelia.mobiledroid.mvvm.network.modules.DownloadNetworkModuleImpl;
import com.evbelia.mobiledroid.mvvm.network.modules.ExtWebModuleImpl;
import com.evbelia.mobiledroid.mvvm.network.modules.FileNetworkModuleImpl;
import com.evbelia.mobiledroid.mvvm.network.modules.MediaFilesModuleImpl;
import com.evbelia.mobiledroid.mvvm.network.modules.ServiceMXNetworkModuleImpl;
import com.evbelia.mobiledroid.mvvm.network.receivers.UploadNotificationHelper;
import com.evbelia.mobiledroid.data.services.FileDownloadService;
import com.evbelia.mobiledroid.data.services.FileSenderService;
import com.evbelia.mobiledroid.mvvm.network.services.DownloadService;
import com.evbelia.mobiledroid.mvvm.network.services.DownloadService_MembersInjector;
import com.evbelia.mobiledroid.mvvm.network.services.UploadService;
import com.evbelia.mobiledroid.mvvm.network.services.UploadService_MembersInjector;
import com.evbelia.mobiledroid.mvvm.providers.ContactProviderImpl;
import com.evbelia.mobiledroid.mvvm.providers.ExtWebProvider;
import com.evbelia.mobiledroid.mvvm.providers.ExtWebProviderImpl;
import com.evbelia.mobiledroid.mvvm.providers.HistoryProviderImpl;
import com.evbelia.mobiledroid.mvvm.providers.MediaFilesProvider;
import com.evbelia.mobiledroid.mvvm.providers.MediaFilesProviderImpl;
import com.evbelia.mobiledroid.mvvm.providers.ServiceMXProviderImpl;
import com.evbelia.mobiledroid.mvvm.providers.ServiceMXProviderImpl_Factory;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivity;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivityModule_OtcFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivityModule_PasswordChangeFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivityModule_PrefilledFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivityModule_SignInFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthViewModel;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.auth.otc.OtcFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.otc.OtcViewModel;
import com.evbelia.mobiledroid.mvvm.ui.auth.otc.OtcViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.auth.pass_change.PasswordChangeFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.pass_change.PasswordChangeViewModel;
import com.evbelia.mobiledroid.mvvm.ui.auth.pass_change.PasswordChangeViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.auth.prefilled.PrefilledFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.prefilled.PrefilledViewModel;
import com.evbelia.mobiledroid.mvvm.ui.auth.prefilled.PrefilledViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.auth.sign_in.SignInFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.sign_in.SignInFragment_MembersInjector;
import com.evbelia.mobiledroid.mvvm.ui.auth.sign_in.SignInViewModel;
import com.evbelia.mobiledroid.mvvm.ui.auth.sign_in.SignInViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallActivity;
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallActivityModule_VideoFragment;
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallViewModel;
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.calls.video.VideoFragment;
import com.evbelia.mobiledroid.mvvm.ui.calls.video.VideoViewModel;
import com.evbelia.mobiledroid.mvvm.ui.calls.video.VideoViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivityModule_ChatFragment;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivityModule_CreateMediaFragment;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivityViewModel;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivityViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragment;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragmentViewModel;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragmentViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragment_MembersInjector;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer.FileTransferManager;
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupActivity;
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupActivityBindsModule_ExtWebLinkFragment;
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupViewModel;
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.chat.media.MediaFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivity;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivityModule_ProfileEditFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivityModule_ProfileExtWebLinkFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivityModule_ProfileMyFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivityModule_ProfileOthersFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivityModule_ProfileRecentsFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileViewModel;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.profile.edit.ProfileEditFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.edit.ProfileEditViewModel;
import com.evbelia.mobiledroid.mvvm.ui.profile.edit.ProfileEditViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.profile.extweb.ExtWebLinkFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.extweb.ExtWebLinkViewModel;
import com.evbelia.mobiledroid.mvvm.ui.profile.extweb.ExtWebLinkViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile.ProfileMyFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile.ProfileMyFragment_MembersInjector;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile.ProfileMyViewModel;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile.ProfileMyViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile.ProfileOthersFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile.ProfileOthersViewModel;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile.ProfileOthersViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.recents.ProfileRecentsFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.recents.ProfileRecentsViewModel;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.recents.ProfileRecentsViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivity;
import com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivityModule_SettingsAdvancedFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivityModule_SettingsLoginFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivityModule_SettingsMainFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.advanced.SettingsAdvancedFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.login.SettingsLoginFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.main.SettingsMainFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivity;
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivityModule_OtcFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivityModule_PasswordChangeFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivityViewModel;
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivityViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.splash.SplashActivity;
import com.evbelia.mobiledroid.mvvm.ui.splash.SplashActivity_MembersInjector;
import com.evbelia.mobiledroid.mvvm.ui.splash.SplashViewModel;
import com.evbelia.mobiledroid.mvvm.ui.splash.SplashViewModel_Factory;
import com.evbelia.mobiledroid.notification.WebChatNotificationActivity;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.about.AboutActivity;
import com.evbelia.mobiledroid.view.activities.activerolesselection.ActiveRolesSelectionActivity;
import com.evbelia.mobiledroid.view.activities.calls.call.CallActivity;
import com.evbelia.mobiledroid.view.activities.calls.conference.CallMembersActivity;
import com.evbelia.mobiledroid.view.activities.calls.conference.MakeConferenceActivity;
import com.evbelia.mobiledroid.view.activities.calls.dialpad.DialPadActivity;
import com.evbelia.mobiledroid.view.activities.calls.incomingcallnotification.IncomingCallNotificationActivity;
import com.evbelia.mobiledroid.view.activities.contacts.addressbookpicker.AddressBookPickerActivity;
import com.evbelia.mobiledroid.view.activities.crashreport.CrashReportActivity;
import com.evbelia.mobiledroid.view.activities.creategroup.CreateGroupActivity;
import com.evbelia.mobiledroid.view.activities.fax.createfax.CreateFaxActivity;
import com.evbelia.mobiledroid.view.activities.fax.fax.FaxActivity;
import com.evbelia.mobiledroid.view.activities.fax.faxviewer.FaxViewerActivity;
import com.evbelia.mobiledroid.view.activities.fax.imageviewer.ImageViewerActivity;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;
import com.evbelia.mobiledroid.view.activities.messenger.addparticipantconference.AddParticipantConferenceActivity;
import com.evbelia.mobiledroid.view.activities.messenger.conferencemembers.ConferenceMembersActivity;
import com.evbelia.mobiledroid.view.activities.messenger.joingroup.JoinGroupActivity;
import com.evbelia.mobiledroid.view.activities.messenger.messenger.MessengerActivity;
import com.evbelia.mobiledroid.view.activities.messenger.reassignimgroupowner.ReassignIMGroupOwnerActivity;
import com.evbelia.mobiledroid.view.activities.notification.NotificationActivity;
import com.evbelia.mobiledroid.view.activities.presence.PresenceActivity;
import com.evbelia.mobiledroid.view.activities.settings.addressbooksettings.AddressBookSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.advancedsettings.AdvancedSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.callgroupsettings.CallGroupSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.loginsettings.LoginSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.remotesettings.RemoteSettingsActivity;
import com.evbelia.mobiledroid.view.activities.voicemail.greetingsrecorder.GreetingsRecorderActivity;
import com.evbelia.mobiledroid.view.activities.voicemail.voicemail.VoiceMailActivity;
import com.evbelia.mobiledroid.view.activities.voicemail.voicemailsend.VoiceMailSendActivity;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Application component holding the providers for the activity, service, view-model
 * and data bindings.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent implements AppComponent {
  // Wraps the Application given to Factory.create. It is assigned inside initialize just before
  // the first view-model factory needs it, and it is the first argument to every view-model
  // factory in this class.
  private Provider<Application> applicationProvider;

  // Memoized through DoubleCheck, so the Room database provider, the file transfer manager and the
  // upload notification helper all receive the same Context object.
  private Provider<Context> provideApplicationContextProvider;

  // One ControllerObservable for the whole component. The ProfileMy, ProfileOthers, ProfileRecents
  // and ProfileEdit view models all receive this same instance.
  private Provider<ControllerObservable> provideObservableProvider;

  // Assigned in initialize2 and read only by the chat fragment view-model factory. DoubleCheck
  // keeps a single PhoneLineManager for the component.
  private Provider<PhoneLineManager> providePhoneLineManagerProvider;

  // Built by RemoteDataModule from the shared RemoteDataProvider and memoized. It is assigned in
  // initialize2, so nothing in initialize may read it.
  private Provider<CommunicationManager> provideCommunicationManagerProvider;

  // The single UserSettings instance. Besides feeding many providers and view models, it is
  // injected directly into ChatFragment, ProfileMyFragment and SignInFragment.
  private Provider<UserSettings> provideUserSettingsProvider;

  // Each subcomponent-factory provider field is an anonymous Provider created in initialize. Its
  // get() returns a new stateless factory, and the field itself is what the injector maps store as
  // a value.
  private Provider<ActivityBuildingModule_SplashActivity.SplashActivitySubcomponent.Factory> splashActivitySubcomponentFactoryProvider;

  // Leads to the auth subcomponent, which keeps four fragment-factory providers and a larger
  // injector map of its own.
  private Provider<ActivityBuildingModule_AuthActivity.AuthActivitySubcomponent.Factory> authActivitySubcomponentFactoryProvider;

  // The main activity subcomponent sets only the android injector, taken from the component-wide
  // dispatcher.
  private Provider<ActivityBuildingModule_MainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_FaxViewerActivity.FaxViewerActivitySubcomponent.Factory> faxViewerActivitySubcomponentFactoryProvider;

  // Serves the SettingsActivity in view.activities.settings.settings. The mvvm SettingsActivity
  // has its own provider, settingsActivitySubcomponentFactoryProvider2. The two classes are
  // separate keys in every injector map, because keys are Class objects and not simple names.
  private Provider<ActivityBuildingModule_OldSettingsActivity.SettingsActivitySubcomponent.Factory> settingsActivitySubcomponentFactoryProvider;

  // Its subcomponent also injects the shared ObjectMapper. Every other activity subcomponent that
  // has no fragments of its own sets only the android injector.
  private Provider<ActivityBuildingModule_TestActivity.TestActivitySubcomponent.Factory> testActivitySubcomponentFactoryProvider;

  // Provider for the mvvm SettingsActivity. Its subcomponent owns fragment factories for the main,
  // login and advanced settings fragments.
  private Provider<ActivityBuildingModule_SettingsActivity.SettingsActivitySubcomponent.Factory> settingsActivitySubcomponentFactoryProvider2;

  private Provider<ActivityBuildingModule_WebChatNotificationActivity.WebChatNotificationActivitySubcomponent.Factory> webChatNotificationActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CallActivity.CallActivitySubcomponent.Factory> callActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_DialPadActivity.DialPadActivitySubcomponent.Factory> dialPadActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_PresenceActivity.PresenceActivitySubcomponent.Factory> presenceActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_MessengerActivity.MessengerActivitySubcomponent.Factory> messengerActivitySubcomponentFactoryProvider;

  // Leads to the chat subcomponent, which builds its own injector map with ChatFragment and
  // MediaFragment keys added to the shared ones.
  private Provider<ActivityBuildingModule_ChatActivity.ChatActivitySubcomponent.Factory> chatActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CreateGroupActivity.CreateGroupActivitySubcomponent.Factory> createGroupActivitySubcomponentFactoryProvider;

  // Its subcomponent binds ExtWebLinkFragment to a factory that is separate from the one under
  // ProfileActivity.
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

  // Account data provider from RemoteDataModule over the shared RemoteDataProvider. It is read by
  // the sign-in, password change, OTC, ProfileMy and ProfileEdit view models.
  private Provider<AccountDataProvider> provideAccountDataProvider;

  // Memoized. It feeds the file transfer manager, the ProfileMy view model and the chat fragment
  // view model.
  private Provider<InstantMessageDataProvider> provideInstantMessageDataProvider;

  // Assigned in initialize2 over the shared RemoteDataProvider. Only the chat fragment view model
  // reads it.
  private Provider<ConferenceDataProvider> provideConferenceDataProvider;

  private Provider<PhoneCallDataProvider> providePhoneCallDataProvider;

  private Provider<FileDataProvider> provideFileDataProvider;

  private Provider<ContactDataProvider> provideContactDataProvider;

  // Root of every RemoteDataModule binding. It is assigned inside the instant-message expression
  // in initialize, which must therefore stay ahead of the account, file, contact and phone call
  // providers that read this field.
  private Provider<RemoteDataProvider> provideRemoteDataProvider;

  // This DAO provider and the following ones come from LocalDataModule. Each is memoized and each
  // is derived from provideLocalDataProvider.
  private Provider<MessageEventDao> provideMessageEventDaoProvider;

  private Provider<CallEventDao> provideCallEventDaoProvider;

  private Provider<ConferenceDao> provideConferenceDaoProvider;

  private Provider<ConferenceParticipantDao> provideConferenceParticipantDaoProvider;

  // The ContactMXDao type from the data.dataprovider.local.dao package, which is a different type
  // from the mvvm.database.dao ContactMXDao held in provideContactMXDaoProvider. The suffix keeps
  // the two field names apart.
  private Provider<com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao> provideContactMXDaoProvider2;

  // Memoized source for all the LocalDataModule DAOs. It is assigned inline in initialize in the
  // same statement as provideContactMXDaoProvider2.
  private Provider<LocalDataProvider> provideLocalDataProvider;

  // The fax, create-fax, role-selection, join-group and later activity factory providers follow
  // the same pattern: they create stateless factories on demand.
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

  // Leads to the profile subcomponent, which registers five fragment factories.
  private Provider<ActivityBuildingModule_ProfileActivity.ProfileActivitySubcomponent.Factory> profileActivitySubcomponentFactoryProvider;

  // Service subcomponent-factory providers. The upload one gives each subcomponent it creates its
  // own UploadServiceModule.
  private Provider<ServicesModule_UploadService.UploadServiceSubcomponent.Factory> uploadServiceSubcomponentFactoryProvider;

  private Provider<ServicesModule_DownloadService.DownloadServiceSubcomponent.Factory> downloadServiceSubcomponentFactoryProvider;

  private Provider<ServicesModule_FileSenderService.FileSenderServiceSubcomponent.Factory> fileSenderServiceSubcomponentFactoryProvider;

  private Provider<ServicesModule_FileDownloadService.FileDownloadServiceSubcomponent.Factory> fileDownloadServiceSubcomponentFactoryProvider;

  // The view-model providers come from *_Factory classes and are not wrapped in DoubleCheck, so
  // each get() constructs a new view model. Together they are the values of
  // mapOfClassOfAndProviderOfViewModel.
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

  // Built from the Application alone. It is the view model keyed by
  // PasswordChangeTemporaryActivityViewModel.
  private Provider<PasswordChangeTemporaryActivityViewModel> passwordChangeTemporaryActivityViewModelProvider;

  private Provider<PasswordChangeViewModel> passwordChangeViewModelProvider;

  private Provider<ExtWebLinkViewModel> extWebLinkViewModelProvider;

  // Memoized logging interceptor. The OkHttp client provider is built with it.
  private Provider<HttpLoggingInterceptor> provideHttpLoggingInterceptorProvider;

  // Single OkHttpClient built around the logging interceptor. The Retrofit provider is its only
  // consumer here.
  private Provider<OkHttpClient> provideOkHttpUnsafeClientProvider;

  // Single Retrofit over that client and the shared ObjectMapper. Every API provider (ExtWeb,
  // media files, service, contact, file) is derived from it. It is first assigned inside the
  // ExtWeb expression in initialize.
  private Provider<Retrofit> provideRetrofitProvider;

  // Single Jackson ObjectMapper, built with a Joda module from its own provider. It also goes to
  // several network modules and is injected into TestActivity.
  private Provider<ObjectMapper> provideObjectMapperProvider;

  // Unscoped, so each get() asks the module for another ServiceApi made from the shared Retrofit.
  private Provider<ServiceApi> provideMXServiceApiProvider;

  // Unscoped network module over the ServiceApi provider and the ObjectMapper. It is requested
  // again each time a ServiceMXProviderImpl is built.
  private Provider<ServiceMXNetworkModuleImpl> provideServiceMXNetworkModuleProvider;

  // Unscoped ServiceMXProviderImpl factory, read by the sign-in, password change and OTC
  // view-model factories. Each view model built gets its own instance.
  private Provider<ServiceMXProviderImpl> serviceMXProviderImplProvider;

  // Unscoped contact API provider derived from the shared Retrofit. contactProviderImpl() also
  // calls it.
  private Provider<ContactApi> provideContactApiProvider;

  private Provider<ContactMXNetworkModuleImpl> provideContactMXNetworkModuleProvider;

  // Unscoped, so each get() yields a new ContactProviderImpl over the shared contact repository.
  private Provider<ContactProviderImpl> provideContactProvider;

  private Provider<ExtWebApi> provideExtWebApiProvider;

  // Unscoped ExtWeb network module. The ExtWebLink view-model factory receives this provider
  // directly.
  private Provider<ExtWebModuleImpl> provideExtWebModuleProvider;

  // Unscoped ExtWebProviderImpl factory. Its memoized view is bindExtWebProvider.
  private Provider<ExtWebProviderImpl> provideExtWebProvider;

  // DoubleCheck over provideExtWebProvider. The same ExtWebProvider therefore goes to AppContext
  // and to every chat fragment view model.
  private Provider<ExtWebProvider> bindExtWebProvider;

  private Provider<MediaFilesApi> provideMediaFilesApiProvider;

  // Unscoped media files network module over the media files API and the ObjectMapper.
  private Provider<MediaFilesModuleImpl> provideMediaFilesModuleProvider;

  private Provider<MediaFilesProviderImpl> provideMediaFilesProvider;

  // Memoized MediaFilesProvider view of provideMediaFilesProvider. It is injected into AppContext.
  private Provider<MediaFilesProvider> bindMediaFilesProvider;

  // Chat fragment view-model provider, built in initialize2 with twenty-one dependencies.
  private Provider<ChatFragmentViewModel> chatFragmentViewModelProvider;

  private Provider<ChatActivityViewModel> chatActivityViewModelProvider;

  // Room DAO for the mvvm database, obtained from the single ZuDatabase and memoized. It is an
  // input to the contact repository.
  private Provider<ContactMXDao> provideContactMXDaoProvider;

  // Unscoped relations converter built from the contact database converter provider. It is read
  // only by the memoized history repository, so in practice it is asked for once.
  private Provider<HistoryItemRelationsConverterImpl> provideHistoryItemRelationsConverterProvider;

  // Single Distributor. The file transfer manager and the chat fragment view model share it.
  private Provider<Distributor> provideDistributorProvider;

  // Unscoped contact database converter. Both the relations converter and the contact repository
  // are built from it.
  private Provider<ContactMXDbConverterImpl> provideContactMXDbConverterProvider;

  // The one ZuDatabase instance. The history and contact DAOs come from it, and AppContext
  // receives it directly.
  private Provider<ZuDatabase> provideRoomDatabaseProvider;

  // Memoized contact repository over the Room contact DAO and the contact database converter.
  private Provider<ContactMXRepositoryImpl> provideContactMXRepositoryProvider;

  // Memoized history DAO from the single database.
  private Provider<HistoryItemDao> provideHistoryItemDaoProvider;

  // Not memoized. Its only reader is the memoized history repository, so only one instance is ever
  // requested through it.
  private Provider<HistoryItemDbConverterImpl> provideHistoryItemDbConverterProvider;

  // Memoized history repository. Every HistoryProviderImpl built through provideHistoryProvider or
  // historyProviderImpl() shares it.
  private Provider<HistoryRepositoryImpl> provideHistoryRepositoryProvider;

  // Unscoped, so each get() builds a new HistoryProviderImpl. The module is also asked again for a
  // history network module each time. All of them share the one repository and UserSettings.
  private Provider<HistoryProviderImpl> provideHistoryProvider;

  // Assigned in initialize2 from the local data provider. Only the chat fragment view model reads
  // it.
  private Provider<IMGroupDao> provideImGroupDaoProvider;

  // Single FileTransferManager. AppContext and the chat fragment view model receive the same
  // instance.
  private Provider<FileTransferManager> provideFileTransferManagerProvider;

  // Single RxBus. It is assigned as the last step of initialize because initialize2 passes it to
  // the chat fragment, video and OTC view-model factories.
  private Provider<RxBus> provideRxBusProvider;

  // Keeps no reference to the modules or the Application beyond what the two passes capture inside
  // providers.
  private DaggerAppComponent(RemoteDataModule remoteDataModuleParam,
      LocalDataModule localDataModuleParam,
      RoomConvertersModule roomConvertersModuleParam, Application applicationParam) {
    // Must run first. It assigns the remote and local data providers, RxBus, the ServiceMX
    // provider and the Application provider, all of which initialize2 reads.
    initialize(remoteDataModuleParam, localDataModuleParam, roomConvertersModuleParam, applicationParam);
    // Finishes the wiring: the IM group and conference DAOs, the conference and communication
    // providers, the phone line manager, and the last five view-model providers.
    initialize2(remoteDataModuleParam, localDataModuleParam, roomConvertersModuleParam, applicationParam);
  }

  // Entry point for building the graph. Each create call on the returned factory yields a
  // component with its own set of DoubleCheck providers.
  public static AppComponent.Factory factory() {
    return new Factory();
  }

  // Component-wide injector map. It has 45 entries: 41 activity classes plus the upload, download,
  // file sender and file download services. Values are the factory-provider fields themselves,
  // cast to raw Provider to fit the common value type. The map is rebuilt on every call rather
  // than cached.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    // The expected size of 45 matches the 45 put calls below. MapBuilder keeps insertion order,
    // and putting the same key twice would leave only the later value, so each class appears once.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(45)
        .put(PasswordChangeTemporaryActivity.class, (Provider) passwordChangeTemporaryActivitySubcomponentFactoryProvider)
        .put(AuthActivity.class, (Provider) authActivitySubcomponentFactoryProvider)
        .put(GroupActivity.class, (Provider) groupActivitySubcomponentFactoryProvider)
        .put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider)
        .put(ProfileActivity.class, (Provider) profileActivitySubcomponentFactoryProvider)
        .put(ChatActivity.class, (Provider) chatActivitySubcomponentFactoryProvider)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider)
        .put(CallActivity.class, (Provider) callActivitySubcomponentFactoryProvider)
        .put(VideoCallActivity.class, (Provider) videoCallActivitySubcomponentFactoryProvider)
        .put(DialPadActivity.class, (Provider) dialPadActivitySubcomponentFactoryProvider)
        .put(IncomingCallNotificationActivity.class, (Provider) incomingCallNotificationActivitySubcomponentFactoryProvider)
        .put(AddressBookPickerActivity.class, (Provider) addressBookPickerActivitySubcomponentFactoryProvider)
        .put(CreateFaxActivity.class, (Provider) createFaxActivitySubcomponentFactoryProvider)
        .put(FaxActivity.class, (Provider) faxActivitySubcomponentFactoryProvider)
        .put(FaxViewerActivity.class, (Provider) faxViewerActivitySubcomponentFactoryProvider)
        .put(ImageViewerActivity.class, (Provider) imageViewerActivitySubcomponentFactoryProvider)
        .put(AddParticipantConferenceActivity.class, (Provider) addParticipantConferenceActivitySubcomponentFactoryProvider)
        .put(ConferenceMembersActivity.class, (Provider) conferenceMembersActivitySubcomponentFactoryProvider)
        .put(MessengerActivity.class, (Provider) messengerActivitySubcomponentFactoryProvider)
        .put(ReassignIMGroupOwnerActivity.class, (Provider) reassignIMGroupOwnerActivitySubcomponentFactoryProvider)
        .put(com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity.class, (Provider) settingsActivitySubcomponentFactoryProvider)
        .put(SettingsActivity.class, (Provider) settingsActivitySubcomponentFactoryProvider2)
        .put(AddressBookSettingsActivity.class, (Provider) addressBookSettingsActivitySubcomponentFactoryProvider)
        .put(AdvancedSettingsActivity.class, (Provider) advancedSettingsActivitySubcomponentFactoryProvider)
        .put(CallGroupSettingsActivity.class, (Provider) callGroupSettingsActivitySubcomponentFactoryProvider)
        .put(LoginSettingsActivity.class, (Provider) loginSettingsActivitySubcomponentFactoryProvider)
        .put(RemoteSettingsActivity.class, (Provider) remoteSettingsActivitySubcomponentFactoryProvider)
        .put(GreetingsRecorderActivity.class, (Provider) greetingsRecorderActivitySubcomponentFactoryProvider)
        .put(VoiceMailActivity.class, (Provider) voiceMailActivitySubcomponentFactoryProvider)
        .put(VoiceMailSendActivity.class, (Provider) voiceMailSendActivitySubcomponentFactoryProvider)
        .put(AboutActivity.class, (Provider) aboutActivitySubcomponentFactoryProvider)
        .put(ActiveRolesSelectionActivity.class, (Provider) activeRolesSelectionActivitySubcomponentFactoryProvider)
        .put(CrashReportActivity.class, (Provider) crashReportActivitySubcomponentFactoryProvider)
        .put(CreateGroupActivity.class, (Provider) createGroupActivitySubcomponentFactoryProvider)
        .put(NotificationActivity.class, (Provider) notificationActivitySubcomponentFactoryProvider)
        .put(WebChatNotificationActivity.class, (Provider) webChatNotificationActivitySubcomponentFactoryProvider)
        .put(PresenceActivity.class, (Provider) presenceActivitySubcomponentFactoryProvider)
        .put(JoinGroupActivity.class, (Provider) joinGroupActivitySubcomponentFactoryProvider)
        .put(MakeConferenceActivity.class, (Provider) makeConferenceActivitySubcomponentFactoryProvider)
        .put(CallMembersActivity.class, (Provider) callMembersActivitySubcomponentFactoryProvider)
        .put(TestActivity.class, (Provider) testActivitySubcomponentFactoryProvider)
        .put(UploadService.class, (Provider) uploadServiceSubcomponentFactoryProvider)
        .put(DownloadService.class, (Provider) downloadServiceSubcomponentFactoryProvider)
        .put(FileSenderService.class, (Provider) fileSenderServiceSubcomponentFactoryProvider)
        .put(FileDownloadService.class, (Provider) fileDownloadServiceSubcomponentFactoryProvider)
        .build();
  }

  // Each call builds a new DispatchingAndroidInjector over a freshly built map and an empty
  // name-keyed map, so all lookups go by class. For an object passed to it, dagger.android takes
  // the entry for the object's runtime class, gets a factory from the provider, creates the
  // subcomponent and calls inject. A class with no entry is rejected.
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // Eighteen view-model classes mapped to their providers. Every provider here is unscoped, so
  // each get() made through this map returns a fresh view model.
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
    return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(18)
        .put(SplashViewModel.class, (Provider) splashViewModelProvider)
        .put(SignInViewModel.class, (Provider) signInViewModelProvider)
        .put(PrefilledViewModel.class, (Provider) prefilledViewModelProvider)
        .put(OtcViewModel.class, (Provider) otcViewModelProvider)
        .put(AuthViewModel.class, (Provider) authViewModelProvider)
        .put(PasswordChangeViewModel.class, (Provider) passwordChangeViewModelProvider)
        .put(VideoCallViewModel.class, (Provider) videoCallViewModelProvider)
        .put(ProfileViewModel.class, (Provider) profileViewModelProvider)
        .put(ProfileMyViewModel.class, (Provider) profileMyViewModelProvider)
        .put(ProfileRecentsViewModel.class, (Provider) profileRecentsViewModelProvider)
        .put(ProfileOthersViewModel.class, (Provider) profileOthersViewModelProvider)
        .put(ExtWebLinkViewModel.class, (Provider) extWebLinkViewModelProvider)
        .put(ProfileEditViewModel.class, (Provider) profileEditViewModelProvider)
        .put(PasswordChangeTemporaryActivityViewModel.class, (Provider) passwordChangeTemporaryActivityViewModelProvider)
        .put(ChatActivityViewModel.class, (Provider) chatActivityViewModelProvider)
        .put(ChatFragmentViewModel.class, (Provider) chatFragmentViewModelProvider)
        .put(GroupViewModel.class, (Provider) groupViewModelProvider)
        .put(VideoViewModel.class, (Provider) videoViewModelProvider)
        .build();
  }

  // Wraps the view-model map in a new DaggerViewModelFactory on each call. Every injected activity
  // or fragment therefore receives its own factory object, backed by the same provider fields.
  private DaggerViewModelFactory daggerViewModelFactory() {
    return DaggerViewModelFactory_Factory.newInstance(mapOfClassOfAndProviderOfViewModel());
  }

  // Builds a HistoryProviderImpl by calling the module methods directly rather than through
  // provideHistoryProvider. It combines the shared repository, a network module requested right
  // here, and the shared UserSettings. Nothing caches the result, so AppContext, DownloadService
  // and UploadService each get their own instance.
  private HistoryProviderImpl historyProviderImpl() {
    return ModernDataModule_ProvideHistoryProviderFactory.provideHistoryProvider(provideHistoryRepositoryProvider.get(), HttpModule_ProvideHistoryNetworkModuleFactory.provideHistoryNetworkModule(), provideUserSettingsProvider.get());
  }

  // The same pattern for contacts: the shared contact repository, plus a contact network module
  // built on the spot. That module is made from provideContactApiProvider.get(), which is unscoped
  // and so yields another ContactApi from the shared Retrofit, and from the shared UserSettings.
  private ContactProviderImpl contactProviderImpl() {
    return ModernDataModule_ProvideContactProviderFactory.provideContactProvider(provideContactMXRepositoryProvider.get(), HttpModule_ProvideContactMXNetworkModuleFactory.provideContactMXNetworkModule(provideContactApiProvider.get(), provideUserSettingsProvider.get()));
  }

  // Used only when injecting UploadService. It derives a file API from the shared Retrofit, then
  // builds a file network module over that API, UserSettings and the ObjectMapper; all of this is
  // redone per call.
  private FileNetworkModuleImpl fileNetworkModuleImpl() {
    return HttpModule_ProvideFileNetworkModuleFactory.provideFileNetworkModule(HttpModule_ProvideFileApiFactory.provideFileApi(provideRetrofitProvider.get()), provideUserSettingsProvider.get(), provideObjectMapperProvider.get());
  }

  // Used only when injecting DownloadService. This module takes nothing but UserSettings, so it
  // does not depend on Retrofit.
  private DownloadNetworkModuleImpl downloadNetworkModuleImpl() {
    return HttpModule_ProvideDownloadNetworkModuleFactory.provideDownloadNetworkModule(provideUserSettingsProvider.get());
  }

  // Wires the activity and service subcomponent factories and the app-wide providers.
  private void initialize(RemoteDataModule remoteDataModule, LocalDataModule localDataModule,
      RoomConvertersModule roomConvertersModule, Application application) {
    // Each anonymous provider captures this component, and its get() returns a new factory each
    // time. The factories hold no state, so nothing is lost by not reusing them. These fields only
    // need to exist before any injector map is built; their order among themselves does not
    // matter.
    passwordChangeTemporaryActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_PasswordChangeTemporaryActivity.PasswordChangeTemporaryActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_PasswordChangeTemporaryActivity.PasswordChangeTemporaryActivitySubcomponent.Factory get() {
        return new PasswordChangeTemporaryActivitySubcomponentFactory();
      }
    };
    // The AuthActivity factory leads to a subcomponent with four fragment factories of its own.
    authActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_AuthActivity.AuthActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_AuthActivity.AuthActivitySubcomponent.Factory get() {
        return new AuthActivitySubcomponentFactory();
      }
    };
    // The group factory creates GroupActivitySubcomponentImpl, which registers an
    // ExtWebLinkFragment factory.
    groupActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_GroupActivityModule.GroupActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_GroupActivityModule.GroupActivitySubcomponent.Factory get() {
        return new GroupActivitySubcomponentFactory();
      }
    };
    // Splash subcomponents set the view-model factory through SplashActivity's own members
    // injector, not the BaseLifecycleActivity one.
    splashActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_SplashActivity.SplashActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_SplashActivity.SplashActivitySubcomponent.Factory get() {
        return new SplashActivitySubcomponentFactory();
      }
    };
    // Profile subcomponents add five fragment factories to their injector map.
    profileActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_ProfileActivity.ProfileActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_ProfileActivity.ProfileActivitySubcomponent.Factory get() {
        return new ProfileActivitySubcomponentFactory();
      }
    };
    // Chat subcomponents add ChatFragment and MediaFragment factories.
    chatActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_ChatActivity.ChatActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_ChatActivity.ChatActivitySubcomponent.Factory get() {
        return new ChatActivitySubcomponentFactory();
      }
    };
    mainActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_MainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_MainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    callActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_CallActivity.CallActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_CallActivity.CallActivitySubcomponent.Factory get() {
        return new CallActivitySubcomponentFactory();
      }
    };
    // Video call subcomponents register a VideoFragment factory.
    videoCallActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_VideoCallActivity.VideoCallActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_VideoCallActivity.VideoCallActivitySubcomponent.Factory get() {
        return new VideoCallActivitySubcomponentFactory();
      }
    };
    dialPadActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_DialPadActivity.DialPadActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_DialPadActivity.DialPadActivitySubcomponent.Factory get() {
        return new DialPadActivitySubcomponentFactory();
      }
    };
    incomingCallNotificationActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_IncomingCallNotificationActivity.IncomingCallNotificationActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_IncomingCallNotificationActivity.IncomingCallNotificationActivitySubcomponent.Factory get() {
        return new IncomingCallNotificationActivitySubcomponentFactory();
      }
    };
    addressBookPickerActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_AddressBookPickerActivity.AddressBookPickerActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_AddressBookPickerActivity.AddressBookPickerActivitySubcomponent.Factory get() {
        return new AddressBookPickerActivitySubcomponentFactory();
      }
    };
    createFaxActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_CreateFaxActivity.CreateFaxActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_CreateFaxActivity.CreateFaxActivitySubcomponent.Factory get() {
        return new CreateFaxActivitySubcomponentFactory();
      }
    };
    faxActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_FaxActivity.FaxActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_FaxActivity.FaxActivitySubcomponent.Factory get() {
        return new FaxActivitySubcomponentFactory();
      }
    };
    faxViewerActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_FaxViewerActivity.FaxViewerActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_FaxViewerActivity.FaxViewerActivitySubcomponent.Factory get() {
        return new FaxViewerActivitySubcomponentFactory();
      }
    };
    imageViewerActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_ImageViewerActivity.ImageViewerActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_ImageViewerActivity.ImageViewerActivitySubcomponent.Factory get() {
        return new ImageViewerActivitySubcomponentFactory();
      }
    };
    addParticipantConferenceActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_AddParticipantConferenceActivity.AddParticipantConferenceActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_AddParticipantConferenceActivity.AddParticipantConferenceActivitySubcomponent.Factory get() {
        return new AddParticipantConferenceActivitySubcomponentFactory();
      }
    };
    conferenceMembersActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_ConferenceMembersActivity.ConferenceMembersActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_ConferenceMembersActivity.ConferenceMembersActivitySubcomponent.Factory get() {
        return new ConferenceMembersActivitySubcomponentFactory();
      }
    };
    messengerActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_MessengerActivity.MessengerActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_MessengerActivity.MessengerActivitySubcomponent.Factory get() {
        return new MessengerActivitySubcomponentFactory();
      }
    };
    reassignIMGroupOwnerActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_ReassignIMGroupOwnerActivity.ReassignIMGroupOwnerActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_ReassignIMGroupOwnerActivity.ReassignIMGroupOwnerActivitySubcomponent.Factory get() {
        return new ReassignIMGroupOwnerActivitySubcomponentFactory();
      }
    };
    // Returns the ABM_OSA factory, which is typed for the SettingsActivity in the
    // view.activities.settings.settings package.
    settingsActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_OldSettingsActivity.SettingsActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_OldSettingsActivity.SettingsActivitySubcomponent.Factory get() {
        return new ABM_OSA_SettingsActivitySubcomponentFactory();
      }
    };
    // Returns the ABM_SA factory for the mvvm SettingsActivity. Each of the two settings providers
    // must stay paired with its own class in every map, because each subcomponent's inject accepts
    // only its own SettingsActivity type.
    settingsActivitySubcomponentFactoryProvider2 = new Provider<ActivityBuildingModule_SettingsActivity.SettingsActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_SettingsActivity.SettingsActivitySubcomponent.Factory get() {
        return new ABM_SA_SettingsActivitySubcomponentFactory();
      }
    };
    addressBookSettingsActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_AddressBookSettingsActivity.AddressBookSettingsActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_AddressBookSettingsActivity.AddressBookSettingsActivitySubcomponent.Factory get() {
        return new AddressBookSettingsActivitySubcomponentFactory();
      }
    };
    advancedSettingsActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_AdvancedSettingsActivity.AdvancedSettingsActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_AdvancedSettingsActivity.AdvancedSettingsActivitySubcomponent.Factory get() {
        return new AdvancedSettingsActivitySubcomponentFactory();
      }
    };
    callGroupSettingsActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_CallGroupSettingsActivity.CallGroupSettingsActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_CallGroupSettingsActivity.CallGroupSettingsActivitySubcomponent.Factory get() {
        return new CallGroupSettingsActivitySubcomponentFactory();
      }
    };
    loginSettingsActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_LoginSettingsActivity.LoginSettingsActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_LoginSettingsActivity.LoginSettingsActivitySubcomponent.Factory get() {
        return new LoginSettingsActivitySubcomponentFactory();
      }
    };
    remoteSettingsActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_RemoteSettingsActivity.RemoteSettingsActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_RemoteSettingsActivity.RemoteSettingsActivitySubcomponent.Factory get() {
        return new RemoteSettingsActivitySubcomponentFactory();
      }
    };
    greetingsRecorderActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_GreetingsRecorderActivity.GreetingsRecorderActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_GreetingsRecorderActivity.GreetingsRecorderActivitySubcomponent.Factory get() {
        return new GreetingsRecorderActivitySubcomponentFactory();
      }
    };
    voiceMailActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_VoiceMailActivity.VoiceMailActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_VoiceMailActivity.VoiceMailActivitySubcomponent.Factory get() {
        return new VoiceMailActivitySubcomponentFactory();
      }
    };
    voiceMailSendActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_VoiceMailSendActivity.VoiceMailSendActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_VoiceMailSendActivity.VoiceMailSendActivitySubcomponent.Factory get() {
        return new VoiceMailSendActivitySubcomponentFactory();
      }
    };
    aboutActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_AboutActivity.AboutActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_AboutActivity.AboutActivitySubcomponent.Factory get() {
        return new AboutActivitySubcomponentFactory();
      }
    };
    activeRolesSelectionActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_ActiveRolesSelectionActivity.ActiveRolesSelectionActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_ActiveRolesSelectionActivity.ActiveRolesSelectionActivitySubcomponent.Factory get() {
        return new ActiveRolesSelectionActivitySubcomponentFactory();
      }
    };
    crashReportActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_CrashReportActivity.CrashReportActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_CrashReportActivity.CrashReportActivitySubcomponent.Factory get() {
        return new CrashReportActivitySubcomponentFactory();
      }
    };
    createGroupActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_CreateGroupActivity.CreateGroupActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_CreateGroupActivity.CreateGroupActivitySubcomponent.Factory get() {
        return new CreateGroupActivitySubcomponentFactory();
      }
    };
    notificationActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_NotificationActivity.NotificationActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_NotificationActivity.NotificationActivitySubcomponent.Factory get() {
        return new NotificationActivitySubcomponentFactory();
      }
    };
    webChatNotificationActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_WebChatNotificationActivity.WebChatNotificationActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_WebChatNotificationActivity.WebChatNotificationActivitySubcomponent.Factory get() {
        return new WebChatNotificationActivitySubcomponentFactory();
      }
    };
    presenceActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_PresenceActivity.PresenceActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_PresenceActivity.PresenceActivitySubcomponent.Factory get() {
        return new PresenceActivitySubcomponentFactory();
      }
    };
    joinGroupActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_JoinGroupActivity.JoinGroupActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_JoinGroupActivity.JoinGroupActivitySubcomponent.Factory get() {
        return new JoinGroupActivitySubcomponentFactory();
      }
    };
    makeConferenceActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_MakeConferenceActivity.MakeConferenceActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_MakeConferenceActivity.MakeConferenceActivitySubcomponent.Factory get() {
        return new MakeConferenceActivitySubcomponentFactory();
      }
    };
    callMembersActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_CallMembersActivity.CallMembersActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_CallMembersActivity.CallMembersActivitySubcomponent.Factory get() {
        return new CallMembersActivitySubcomponentFactory();
      }
    };
    // Test activity subcomponents also receive the shared ObjectMapper.
    testActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_TestActivity.TestActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_TestActivity.TestActivitySubcomponent.Factory get() {
        return new TestActivitySubcomponentFactory();
      }
    };
    // Upload subcomponents are the only service subcomponents that carry a module instance.
    uploadServiceSubcomponentFactoryProvider = new Provider<ServicesModule_UploadService.UploadServiceSubcomponent.Factory>() {
      @Override
      public ServicesModule_UploadService.UploadServiceSubcomponent.Factory get() {
        return new UploadServiceSubcomponentFactory();
      }
    };
    downloadServiceSubcomponentFactoryProvider = new Provider<ServicesModule_DownloadService.DownloadServiceSubcomponent.Factory>() {
      @Override
      public ServicesModule_DownloadService.DownloadServiceSubcomponent.Factory get() {
        return new DownloadServiceSubcomponentFactory();
      }
    };
    // File sender and file download subcomponents set no members on their services.
    fileSenderServiceSubcomponentFactoryProvider = new Provider<ServicesModule_FileSenderService.FileSenderServiceSubcomponent.Factory>() {
      @Override
      public ServicesModule_FileSenderService.FileSenderServiceSubcomponent.Factory get() {
        return new FileSenderServiceSubcomponentFactory();
      }
    };
    fileDownloadServiceSubcomponentFactoryProvider = new Provider<ServicesModule_FileDownloadService.FileDownloadServiceSubcomponent.Factory>() {
      @Override
      public ServicesModule_FileDownloadService.FileDownloadServiceSubcomponent.Factory get() {
        return new FileDownloadServiceSubcomponentFactory();
      }
    };
    // Three fields are assigned inside one expression: the application Context, the Room database
    // built from it, and the history DAO built from the database, each memoized. The database
    // field must be set here, because the contact DAO further down reads it; a field read before
    // its assignment would still be null and would be captured as null.
    provideHistoryItemDaoProvider = DoubleCheck.provider(RoomModule_ProvideHistoryItemDaoFactory.create(provideRoomDatabaseProvider = DoubleCheck.provider(RoomModule_ProvideRoomDatabaseFactory.create(provideApplicationContextProvider = DoubleCheck.provider(AppModule_ProvideApplicationContextFactory.create())))));
    // Unscoped history converter from the RoomConvertersModule instance passed in.
    provideHistoryItemDbConverterProvider = RoomConvertersModule_ProvideHistoryItemDbConverterFactory.create(roomConvertersModule);
    // Assigns the contact database converter first, then builds the relations converter from it.
    // The cast recovers the concrete factory type for the history repository below, while the
    // field keeps the Provider view; both refer to the same object.
    RoomConvertersModule_ProvideHistoryItemRelationsConverterFactory historyItemRelationsConverterFactory = (RoomConvertersModule_ProvideHistoryItemRelationsConverterFactory) (provideHistoryItemRelationsConverterProvider = RoomConvertersModule_ProvideHistoryItemRelationsConverterFactory.create(roomConvertersModule,
        provideContactMXDbConverterProvider = RoomConvertersModule_ProvideContactMXDbConverterFactory.create(roomConvertersModule)));
    // Memoized history repository over the DAO, converter and relations converter just built.
    // HistoryProviderImpl instances created later all share it.
    provideHistoryRepositoryProvider = DoubleCheck.provider(RoomModule_ProvideHistoryRepositoryFactory.create(provideHistoryItemDaoProvider,
        provideHistoryItemDbConverterProvider, historyItemRelationsConverterFactory));
    // Memoized UserSettings. It must precede the ExtWeb, media, history and contact expressions
    // below, which capture this field's value.
    provideUserSettingsProvider = DoubleCheck.provider(AppModule_ProvideUserSettingsFactory.create());
    // Assigns the Room contact DAO inline from the database provider set above, then memoizes a
    // contact repository over it and the same contact database converter used by the relations
    // converter.
    provideContactMXRepositoryProvider = DoubleCheck.provider(RoomModule_ProvideContactMXRepositoryFactory.create(provideContactMXDaoProvider = DoubleCheck.provider(RoomModule_ProvideContactMXDaoFactory.create(provideRoomDatabaseProvider)),
        provideContactMXDbConverterProvider));
    // Both the logging interceptor and the OkHttp client are memoized, and the interceptor is
    // assigned inline as the client's input.
    provideOkHttpUnsafeClientProvider = DoubleCheck.provider(HttpModule_ProvideOkHttpUnsafeClientFactory.create(provideHttpLoggingInterceptorProvider = DoubleCheck.provider(HttpModule_ProvideHttpLoggingInterceptorFactory.create())));
    // The local raw alias holds the same memoized ObjectMapper provider as the field. The Joda
    // module provider is unscoped, but it is read only when the mapper is first built.
    Provider objectMapperProvider = provideObjectMapperProvider = DoubleCheck.provider(HttpModule_ProvideObjectMapperFactory.create(HttpModule_ProvideJodaModuleFactory.create()));
    // Evaluated from the innermost call outward: a memoized Retrofit over the client and mapper,
    // then an unscoped ExtWebApi, then an unscoped ExtWeb module with UserSettings and the mapper,
    // then an unscoped ExtWebProviderImpl. DoubleCheck then makes the ExtWebProvider view a single
    // instance. The Retrofit field is first assigned here, so the media, service and contact
    // expressions that read it must stay below.
    bindExtWebProvider = DoubleCheck.provider((Provider) (provideExtWebProvider = ModernDataModule_ProvideExtWebProviderFactory.create((Provider) (provideExtWebModuleProvider = HttpModule_ProvideExtWebModuleFactory.create(provideExtWebApiProvider = HttpModule_ProvideExtWebApiFactory.create(provideRetrofitProvider = DoubleCheck.provider(HttpModule_ProvideRetrofitFactory.create(provideOkHttpUnsafeClientProvider,
        objectMapperProvider))), provideUserSettingsProvider, provideObjectMapperProvider)))));
    // Same shape for media files: an unscoped API from the Retrofit set above, an unscoped module
    // with the mapper, an unscoped provider with UserSettings, then one memoized
    // MediaFilesProvider view.
    bindMediaFilesProvider = DoubleCheck.provider((Provider) (provideMediaFilesProvider = ModernDataModule_ProvideMediaFilesProviderFactory.create((Provider) (provideMediaFilesModuleProvider = HttpModule_ProvideMediaFilesModuleFactory.create(provideMediaFilesApiProvider = HttpModule_ProvideMediaFilesApiFactory.create(provideRetrofitProvider),
        provideObjectMapperProvider)), provideUserSettingsProvider)));
    // Unscoped history provider whose network-module provider is also unscoped. It must be set
    // before the file transfer manager below captures it.
    provideHistoryProvider = ModernDataModule_ProvideHistoryProviderFactory.create(provideHistoryRepositoryProvider,
        (Provider) HttpModule_ProvideHistoryNetworkModuleFactory.create(), provideUserSettingsProvider);
    // Assigns the memoized RemoteDataProvider inline, then memoizes the instant message data
    // provider over it.
    provideInstantMessageDataProvider = DoubleCheck.provider(RemoteDataModule_ProvideInstantMessageDataProviderFactory.create(remoteDataModule,
        provideRemoteDataProvider = DoubleCheck.provider(RemoteDataModule_ProvideRemoteDataProviderFactory.create(remoteDataModule))));
    // Memoized Distributor, kept in a raw local alias for the file transfer manager's argument
    // list.
    Provider distributorProvider = provideDistributorProvider = DoubleCheck.provider(AppModule_ProvideDistributorFactory.create());
    // Memoized FileTransferManager. It reads the unscoped history provider only when it is first
    // built, so it holds one HistoryProviderImpl for the component's life.
    provideFileTransferManagerProvider = DoubleCheck.provider(AppModule_ProvideFileTransferManagerFactory.create(provideApplicationContextProvider,
        (Provider) provideHistoryProvider, provideInstantMessageDataProvider, distributorProvider));
    // The first and only assignment of applicationProvider. InstanceFactory hands back the very
    // Application passed to the constructor on every get(). Any view-model factory created above
    // this statement would have captured null; none is.
    passwordChangeTemporaryActivityViewModelProvider = PasswordChangeTemporaryActivityViewModel_Factory.create(applicationProvider = InstanceFactory.create(application));
    // Splash view models need the Application and the shared UserSettings.
    splashViewModelProvider = SplashViewModel_Factory.create(applicationProvider, provideUserSettingsProvider);
    // The auth activity view model takes only the Application.
    authViewModelProvider = AuthViewModel_Factory.create(applicationProvider);
    // Memoized account data provider over the RemoteDataProvider assigned earlier in this pass.
    provideAccountDataProvider = DoubleCheck.provider(RemoteDataModule_ProvideAccountDataProviderFactory.create(remoteDataModule,
        provideRemoteDataProvider));
    // Builds an unscoped MX service API, then an unscoped network module over it and the mapper,
    // then the unscoped ServiceMXProviderImpl factory. The local keeps the concrete factory type
    // for the sign-in factory; the field keeps a Provider for password change here and for OTC in
    // initialize2.
    ServiceMXProviderImpl_Factory serviceMXProviderImplFactory = (ServiceMXProviderImpl_Factory) (serviceMXProviderImplProvider = ServiceMXProviderImpl_Factory.create((Provider) (provideServiceMXNetworkModuleProvider = HttpModule_ProvideServiceMXNetworkModuleFactory.create(provideMXServiceApiProvider = HttpModule_ProvideMXServiceApiFactory.create(provideRetrofitProvider),
        provideObjectMapperProvider)), provideUserSettingsProvider));
    // Sign-in view models get the Application, the account provider, the ServiceMX factory and
    // UserSettings, in the positional order the factory's create expects.
    signInViewModelProvider = SignInViewModel_Factory.create(applicationProvider, provideAccountDataProvider,
        serviceMXProviderImplFactory, provideUserSettingsProvider);
    // Same dependencies as sign-in in a different order. The argument order must match
    // PasswordChangeViewModel_Factory.create, not SignInViewModel_Factory.create.
    passwordChangeViewModelProvider = PasswordChangeViewModel_Factory.create(applicationProvider,
        provideUserSettingsProvider, serviceMXProviderImplProvider, provideAccountDataProvider);
    // Prefilled and profile activity view models depend on the Application alone.
    prefilledViewModelProvider = PrefilledViewModel_Factory.create(applicationProvider);
    profileViewModelProvider = ProfileViewModel_Factory.create(applicationProvider);
    // Memoized ControllerObservable for the profile view models below.
    provideObservableProvider = DoubleCheck.provider(AppModule_ProvideObservableFactory.create());
    // Memoized file data provider over the RemoteDataProvider. Only the ProfileMy view model reads
    // it.
    provideFileDataProvider = DoubleCheck.provider(RemoteDataModule_ProvideFileDataProviderFactory.create(remoteDataModule,
        provideRemoteDataProvider));
    // Assigns the memoized LocalDataProvider inline, then memoizes the data.dataprovider.local.dao
    // ContactMXDao from it.
    provideContactMXDaoProvider2 = DoubleCheck.provider(LocalDataModule_ProvideContactMXDaoFactory.create(localDataModule,
        provideLocalDataProvider = DoubleCheck.provider(LocalDataModule_ProvideLocalDataProviderFactory.create(localDataModule))));
    // Unscoped contact API and unscoped contact network module. The cast gives the concrete
    // factory type that the contact provider factory takes below.
    HttpModule_ProvideContactMXNetworkModuleFactory contactMXNetworkModuleFactory = (HttpModule_ProvideContactMXNetworkModuleFactory) (provideContactMXNetworkModuleProvider = HttpModule_ProvideContactMXNetworkModuleFactory.create(provideContactApiProvider = HttpModule_ProvideContactApiFactory.create(provideRetrofitProvider),
        provideUserSettingsProvider));
    // Unscoped ContactProviderImpl factory over the shared contact repository. Each get() builds a
    // new provider and a new network module.
    ModernDataModule_ProvideContactProviderFactory contactProviderFactory = (ModernDataModule_ProvideContactProviderFactory) (provideContactProvider = ModernDataModule_ProvideContactProviderFactory.create(provideContactMXRepositoryProvider,
        (Provider) contactMXNetworkModuleFactory));
    // ProfileMy view models take seven dependencies in the order of
    // ProfileMyViewModel_Factory.create. The raw cast on the contact provider factory turns off
    // generic checking, so a misplaced argument would still compile.
    profileMyViewModelProvider = ProfileMyViewModel_Factory.create(applicationProvider, provideObservableProvider,
        provideFileDataProvider, provideAccountDataProvider, provideContactMXDaoProvider2, (Provider) contactProviderFactory,
        provideInstantMessageDataProvider);
    // Memoized contact data provider over the RemoteDataProvider.
    provideContactDataProvider = DoubleCheck.provider(RemoteDataModule_ProvideContactDataProviderFactory.create(remoteDataModule,
        provideRemoteDataProvider));
    // Memoized phone call data provider, used by ProfileOthers here and by the chat fragment in
    // initialize2.
    providePhoneCallDataProvider = DoubleCheck.provider(RemoteDataModule_ProvidePhoneCallDataProviderFactory.create(remoteDataModule,
        provideRemoteDataProvider));
    // Memoized message event DAO from the local data provider.
    provideMessageEventDaoProvider = DoubleCheck.provider(LocalDataModule_ProvideMessageEventDaoFactory.create(localDataModule,
        provideLocalDataProvider));
    // Memoized call event DAO; the raw alias is passed to the ProfileOthers factory below.
    Provider callEventDaoProvider = provideCallEventDaoProvider = DoubleCheck.provider(LocalDataModule_ProvideCallEventDaoFactory.create(localDataModule,
        provideLocalDataProvider));
    // ProfileOthers view models combine the observable, contact and phone call providers, the
    // legacy ContactMXDao and both event DAOs.
    profileOthersViewModelProvider = ProfileOthersViewModel_Factory.create(applicationProvider,
        provideObservableProvider, provideContactDataProvider, providePhoneCallDataProvider,
        provideContactMXDaoProvider2, provideMessageEventDaoProvider, callEventDaoProvider);
    // ProfileRecents view models read the legacy ContactMXDao and both event DAOs, with the call
    // events ahead of the message events in this argument list.
    profileRecentsViewModelProvider = ProfileRecentsViewModel_Factory.create(applicationProvider,
        provideObservableProvider, provideContactMXDaoProvider2, provideCallEventDaoProvider,
        provideMessageEventDaoProvider);
    // ProfileEdit view models need only the observable and the account provider besides the
    // Application.
    profileEditViewModelProvider = ProfileEditViewModel_Factory.create(applicationProvider,
        provideObservableProvider, provideAccountDataProvider);
    // The ExtWebLink view model receives the unscoped ExtWeb module provider, not the memoized
    // bindExtWebProvider, so each view model gets its own module.
    extWebLinkViewModelProvider = ExtWebLinkViewModel_Factory.create(applicationProvider,
        (Provider) provideExtWebModuleProvider, provideUserSettingsProvider);
    // Chat activity view models take only the Application.
    chatActivityViewModelProvider = ChatActivityViewModel_Factory.create(applicationProvider);
    // Memoized RxBus, assigned last because only initialize2 reads it.
    provideRxBusProvider = DoubleCheck.provider(AppModule_ProvideRxBusFactory.create());
  }

// Second pass. It reads the local and remote data providers, the RxBus, the ServiceMX provider and
// the Application provider from fields set in initialize. The Application reaches the view models
// only through applicationProvider.
@SuppressWarnings("unchecked")
private void initialize2(final RemoteDataModule remoteDataModuleParam, final LocalDataModule localDataModuleParam, final RoomConvertersModule roomConvertersModuleParam, final Application applicationParam) {

  // Memoized IM group DAO from the local data provider set in initialize.
  this.provideImGroupDaoProvider = DoubleCheck.provider(LocalDataModule_ProvideImGroupDaoFactory.create(localDataModuleParam, provideLocalDataProvider));
  // Memoized conference participant DAO from the same local data provider.
  this.provideConferenceParticipantDaoProvider = DoubleCheck.provider(LocalDataModule_ProvideConferenceParticipantDaoFactory.create(localDataModuleParam, provideLocalDataProvider));
  // Memoized conference DAO, read only by the chat fragment view model.
  this.provideConferenceDaoProvider = DoubleCheck.provider(LocalDataModule_ProvideConferenceDaoFactory.create(localDataModuleParam, provideLocalDataProvider));
  // Memoized conference data provider over the shared RemoteDataProvider.
  this.provideConferenceDataProvider = DoubleCheck.provider(RemoteDataModule_ProvideConferenceDataProviderFactory.create(remoteDataModuleParam, provideRemoteDataProvider));
  // Memoized communication manager over the same RemoteDataProvider.
  this.provideCommunicationManagerProvider = DoubleCheck.provider(RemoteDataModule_ProvideCommunicationManagerFactory.create(remoteDataModuleParam, provideRemoteDataProvider));
  // Memoized PhoneLineManager from AppModule. It needs no other provider.
  this.providePhoneLineManagerProvider = DoubleCheck.provider(AppModule_ProvidePhoneLineManagerFactory.create());

  // Twenty-one positional dependencies, which must follow ChatFragmentViewModel_Factory.create's
  // parameter order. The raw casts on the history and contact providers bypass generic checks, so
  // a swap there would still compile. The dates-shelter provider is unscoped and is created
  // inline.
  this.chatFragmentViewModelProvider = ChatFragmentViewModel_Factory.create(applicationProvider, provideRxBusProvider, provideDistributorProvider, provideUserSettingsProvider, provideContactDataProvider, provideImGroupDaoProvider, provideMessageEventDaoProvider, provideCallEventDaoProvider, (Provider)provideHistoryProvider, (Provider)provideContactProvider, provideInstantMessageDataProvider, provideConferenceParticipantDaoProvider, provideConferenceDaoProvider, provideFileTransferManagerProvider, providePhoneCallDataProvider, provideConferenceDataProvider, provideCommunicationManagerProvider, providePhoneLineManagerProvider, bindExtWebProvider, provideRemoteDataProvider, AppModule_ProvideDatesShelterFactory.create());
  // Group view models need only the Application.
  this.groupViewModelProvider = GroupViewModel_Factory.create(applicationProvider);
  // Video call activity view models need only the Application.
  this.videoCallViewModelProvider = VideoCallViewModel_Factory.create(applicationProvider);
  // Video fragment view models also take the shared RxBus.
  this.videoViewModelProvider = VideoViewModel_Factory.create(applicationProvider, provideRxBusProvider);
  // OTC view models reuse the unscoped ServiceMX provider field set in initialize, together with
  // the account provider and the RxBus.
  this.otcViewModelProvider = OtcViewModel_Factory.create(applicationProvider, provideUserSettingsProvider, serviceMXProviderImplProvider, provideAccountDataProvider, provideRxBusProvider);

}

// Public injection point for the Application object. It delegates and discards the returned
// instance.
@Override
public void inject(AppContext appContext) {
  injectAppContext(appContext);
}

// Sets seven members on AppContext. The dispatcher and both history and contact providers are
// built fresh for this call. The ExtWeb, media files, file transfer and database values are the
// memoized instances shared with the rest of the graph.
private AppContext injectAppContext(AppContext instance) {
  // The component-wide dispatcher, which AppContext receives and which dagger.android uses to
  // inject activities and services started under it.
  AppContext_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
  // A new HistoryProviderImpl whose repository is the shared one.
  AppContext_MembersInjector.injectHistoryProvider(instance, historyProviderImpl());
  // A new ContactProviderImpl whose repository is the shared one.
  AppContext_MembersInjector.injectContactProvider(instance, contactProviderImpl());
  // The same ExtWebProvider object that chat fragment view models receive.
  AppContext_MembersInjector.injectExtWebProvider(instance, bindExtWebProvider.get());
  AppContext_MembersInjector.injectMediaFilesProvider(instance, bindMediaFilesProvider.get());
  // The same FileTransferManager the chat fragment view model receives.
  AppContext_MembersInjector.injectFileTransferManager(instance, provideFileTransferManagerProvider.get());
  // The same ZuDatabase whose DAOs back the history and contact repositories.
  AppContext_MembersInjector.injectZuDatabase(instance, provideRoomDatabaseProvider.get());
  return instance;
}

// Stateless subcomponent for DownloadService. The constructor ignores the service, which arrives
// again in inject.
private final class DownloadServiceSubcomponentImpl implements ServicesModule_DownloadService.DownloadServiceSubcomponent {
  private DownloadServiceSubcomponentImpl(DownloadService service) {}

  @Override
  public void inject(DownloadService service) {
    injectDownloadService(service);
  }

  /**
   * Sets a fresh download network module and a fresh HistoryProviderImpl. The history provider's
   * repository is the shared memoized one.
   */
  private DownloadService injectDownloadService(DownloadService instance) {
    DownloadService_MembersInjector.injectDownloadNetworkModule(instance, downloadNetworkModuleImpl());
    DownloadService_MembersInjector.injectHistoryProvider(instance, historyProviderImpl());
    return instance;
  }
}

// Factory for the download subcomponent. It carries no state, so a new one per provider get()
// costs only an allocation.
private final class DownloadServiceSubcomponentFactory implements ServicesModule_DownloadService.DownloadServiceSubcomponent.Factory {
  @Override
  public ServicesModule_DownloadService.DownloadServiceSubcomponent create(DownloadService service) {
    // Preconditions.checkNotNull throws NullPointerException for a null service, so no
    // subcomponent is built for null.
    Preconditions.checkNotNull(service);
    return new DownloadServiceSubcomponentImpl(service);
  }
}

// Subcomponent for FileSenderService. Its inject body is empty, so the service receives no members
// from this component.
private final class FileSenderServiceSubcomponentImpl implements ServicesModule_FileSenderService.FileSenderServiceSubcomponent {
  private FileSenderServiceSubcomponentImpl(FileSenderService service) {}

  @Override
  public void inject(FileSenderService service) {}
}

private final class FileSenderServiceSubcomponentFactory implements ServicesModule_FileSenderService.FileSenderServiceSubcomponent.Factory {
  @Override
  public ServicesModule_FileSenderService.FileSenderServiceSubcomponent create(FileSenderService service) {
    // Rejects a null FileSenderService before building the subcomponent.
    Preconditions.checkNotNull(service);
    return new FileSenderServiceSubcomponentImpl(service);
  }
}

// Like the file sender subcomponent, it sets no members on FileDownloadService.
private final class FileDownloadServiceSubcomponentImpl implements ServicesModule_FileDownloadService.FileDownloadServiceSubcomponent {
  private FileDownloadServiceSubcomponentImpl(FileDownloadService service) {}

  @Override
  public void inject(FileDownloadService service) {}
}

private final class FileDownloadServiceSubcomponentFactory implements ServicesModule_FileDownloadService.FileDownloadServiceSubcomponent.Factory {
  @Override
  public ServicesModule_FileDownloadService.FileDownloadServiceSubcomponent create(FileDownloadService service) {
    // Null check, then construction; no state moves from the factory to the subcomponent.
    Preconditions.checkNotNull(service);
    return new FileDownloadServiceSubcomponentImpl(service);
  }
}

// Upload subcomponent. Unlike the other service subcomponents, it keeps the UploadServiceModule
// its factory created, because the notification helper is built from that module.
private final class UploadServiceSubcomponentImpl implements ServicesModule_UploadService.UploadServiceSubcomponent {
  /**
   * Module instance owned by this subcomponent alone; the factory creates a new one per create
   * call.
   */
  private final UploadServiceModule uploadServiceModule;

  /**
   * The service argument is not stored; only the module is kept.
   */
  private UploadServiceSubcomponentImpl(UploadServiceModule uploadServiceModule, UploadService service) {
    this.uploadServiceModule = uploadServiceModule;
  }

  /**
   * Builds a new UploadNotificationHelper on each call from the module and the component's single
   * application Context.
   */
  private UploadNotificationHelper uploadNotificationHelper() {
    return UploadServiceModule_ProvideUploadNotificationHelperFactory.provideUploadNotificationHelper(uploadServiceModule, provideApplicationContextProvider.get());
  }

  @Override
  public void inject(UploadService service) {
    injectUploadService(service);
  }

  /**
   * Sets three members: a file network module from the shared Retrofit, a notification helper, and
   * a HistoryProviderImpl. Each is new for this injection.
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
    // A new UploadServiceModule per create call, so two upload subcomponents never hold the same
    // module object.
    return new UploadServiceSubcomponentImpl(new UploadServiceModule(), service);
  }
}

// Test activity subcomponent. Its inject adds the ObjectMapper to the usual android injector.
private final class TestActivitySubcomponentImpl implements ActivityBuildingModule_TestActivity.TestActivitySubcomponent {
  private TestActivitySubcomponentImpl(TestActivity activity) {}

  @Override
  public void inject(TestActivity activity) {
    injectTestActivity(activity);
  }

  private TestActivity injectTestActivity(TestActivity instance) {
    // Supplies the component-wide dispatcher, whose map has activity and service keys but no
    // fragment keys.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    // The same ObjectMapper instance the Retrofit stack uses, since its provider is memoized.
    TestActivity_MembersInjector.injectMapper(instance, provideObjectMapperProvider.get());
    return instance;
  }
}

private final class TestActivitySubcomponentFactory implements ActivityBuildingModule_TestActivity.TestActivitySubcomponent.Factory {
  @Override
  public ActivityBuildingModule_TestActivity.TestActivitySubcomponent create(TestActivity activity) {
    // A null activity fails the null check with NullPointerException before any subcomponent
    // exists.
    Preconditions.checkNotNull(activity);
    return new TestActivitySubcomponentImpl(activity);
  }
}

// Call-members subcomponent. It holds nothing, and its inject sets only the android injector.
private final class CallMembersActivitySubcomponentImpl implements ActivityBuildingModule_CallMembersActivity.CallMembersActivitySubcomponent {
  private CallMembersActivitySubcomponentImpl(CallMembersActivity activity) {}

  @Override
  public void inject(CallMembersActivity activity) {
    injectCallMembersActivity(activity);
  }

  private CallMembersActivity injectCallMembersActivity(CallMembersActivity instance) {
    // Uses the outer component's dispatcher, because this class declares no dispatcher of its own.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }
}

private final class CallMembersActivitySubcomponentFactory implements ActivityBuildingModule_CallMembersActivity.CallMembersActivitySubcomponent.Factory {
  @Override
  public ActivityBuildingModule_CallMembersActivity.CallMembersActivitySubcomponent create(CallMembersActivity activity) {
    // Rejects null, then wraps the activity in a new stateless subcomponent.
    Preconditions.checkNotNull(activity);
    return new CallMembersActivitySubcomponentImpl(activity);
  }
}

// Make-conference subcomponent with only the android injector to set.
private final class MakeConferenceActivitySubcomponentImpl implements ActivityBuildingModule_MakeConferenceActivity.MakeConferenceActivitySubcomponent {
  private MakeConferenceActivitySubcomponentImpl(MakeConferenceActivity activity) {}

  @Override
  public void inject(MakeConferenceActivity activity) {
    injectMakeConferenceActivity(activity);
  }

  private MakeConferenceActivity injectMakeConferenceActivity(MakeConferenceActivity instance) {
    // Component-wide dispatcher; a fresh map and injector are built on every call.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }
}

private final class MakeConferenceActivitySubcomponentFactory implements ActivityBuildingModule_MakeConferenceActivity.MakeConferenceActivitySubcomponent.Factory {
  @Override
  public ActivityBuildingModule_MakeConferenceActivity.MakeConferenceActivitySubcomponent create(MakeConferenceActivity activity) {
    // Null check, then construction; the activity passed here is ignored by the constructor.
    Preconditions.checkNotNull(activity);
    return new MakeConferenceActivitySubcomponentImpl(activity);
  }
}

// Join-group subcomponent. It stores nothing from its constructor argument.
private final class JoinGroupActivitySubcomponentImpl implements ActivityBuildingModule_JoinGroupActivity.JoinGroupActivitySubcomponent {
  private JoinGroupActivitySubcomponentImpl(JoinGroupActivity activity) {}

  @Override
  public void inject(JoinGroupActivity activity) {
    injectJoinGroupActivity(activity);
  }

  private JoinGroupActivity injectJoinGroupActivity(JoinGroupActivity instance) {
    // Hands the activity the component-wide dispatcher built from the 45-entry map.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }
}

private final class JoinGroupActivitySubcomponentFactory implements ActivityBuildingModule_JoinGroupActivity.JoinGroupActivitySubcomponent.Factory {
  @Override
  public ActivityBuildingModule_JoinGroupActivity.JoinGroupActivitySubcomponent create(JoinGroupActivity activity) {
    // Rejects a null JoinGroupActivity, then builds the subcomponent.
    Preconditions.checkNotNull(activity);
    return new JoinGroupActivitySubcomponentImpl(activity);
  }
}

// Presence subcomponent that sets only the android injector.
private final class PresenceActivitySubcomponentImpl implements ActivityBuildingModule_PresenceActivity.PresenceActivitySubcomponent {
  private PresenceActivitySubcomponentImpl(PresenceActivity activity) {}

  @Override
  public void inject(PresenceActivity activity) {
    injectPresenceActivity(activity);
  }

  private PresenceActivity injectPresenceActivity(PresenceActivity instance) {
    // The unqualified call resolves to DaggerAppComponent's dispatcher.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }
}

private final class PresenceActivitySubcomponentFactory implements ActivityBuildingModule_PresenceActivity.PresenceActivitySubcomponent.Factory {
  @Override
  public ActivityBuildingModule_PresenceActivity.PresenceActivitySubcomponent create(PresenceActivity activity) {
    // Null check before building the presence subcomponent.
    Preconditions.checkNotNull(activity);
    return new PresenceActivitySubcomponentImpl(activity);
  }
}

// Web chat notification subcomponent. It holds no fields and sets one member.
private final class WebChatNotificationActivitySubcomponentImpl implements ActivityBuildingModule_WebChatNotificationActivity.WebChatNotificationActivitySubcomponent {
  private WebChatNotificationActivitySubcomponentImpl(WebChatNotificationActivity activity) {}

  @Override
  public void inject(WebChatNotificationActivity activity) {
    injectWebChatNotificationActivity(activity);
  }

  private WebChatNotificationActivity injectWebChatNotificationActivity(WebChatNotificationActivity instance) {
    // Sets the component-wide dispatcher; no view-model factory is injected here.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }
}

private final class WebChatNotificationActivitySubcomponentFactory implements ActivityBuildingModule_WebChatNotificationActivity.WebChatNotificationActivitySubcomponent.Factory {
  @Override
  public ActivityBuildingModule_WebChatNotificationActivity.WebChatNotificationActivitySubcomponent create(WebChatNotificationActivity activity) {
    // Rejects a null activity, then creates the web chat notification subcomponent.
    Preconditions.checkNotNull(activity);
    return new WebChatNotificationActivitySubcomponentImpl(activity);
  }
}

// Notification subcomponent. Its inject sets only the android injector.
private final class NotificationActivitySubcomponentImpl implements ActivityBuildingModule_NotificationActivity.NotificationActivitySubcomponent {
  private NotificationActivitySubcomponentImpl(NotificationActivity activity) {}

  @Override
  public void inject(NotificationActivity activity) {
    injectNotificationActivity(activity);
  }

  private NotificationActivity injectNotificationActivity(NotificationActivity instance) {
    // Component-wide dispatcher, rebuilt on each call.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }
}

private final class NotificationActivitySubcomponentFactory implements ActivityBuildingModule_NotificationActivity.NotificationActivitySubcomponent.Factory {
  @Override
  public ActivityBuildingModule_NotificationActivity.NotificationActivitySubcomponent create(NotificationActivity activity) {
    // Null check, then a new subcomponent.
    Preconditions.checkNotNull(activity);
    return new NotificationActivitySubcomponentImpl(activity);
  }
}

// Create-group subcomponent. It is stateless and sets only the android injector.
private final class CreateGroupActivitySubcomponentImpl implements ActivityBuildingModule_CreateGroupActivity.CreateGroupActivitySubcomponent {
  private CreateGroupActivitySubcomponentImpl(CreateGroupActivity activity) {}

  @Override
  public void inject(CreateGroupActivity activity) {
    injectCreateGroupActivity(activity);
  }

  private CreateGroupActivity injectCreateGroupActivity(CreateGroupActivity instance) {
    // The dispatcher comes from the enclosing component.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }
}

private final class CreateGroupActivitySubcomponentFactory implements ActivityBuildingModule_CreateGroupActivity.CreateGroupActivitySubcomponent.Factory {
  @Override
  public ActivityBuildingModule_CreateGroupActivity.CreateGroupActivitySubcomponent create(CreateGroupActivity activity) {
    // Rejects a null CreateGroupActivity before construction.
    Preconditions.checkNotNull(activity);
    return new CreateGroupActivitySubcomponentImpl(activity);
  }
}

  // Factory for crash report subcomponents, declared ahead of the implementation it builds;
  // declaration order does not matter to Java.
  private final class CrashReportActivitySubcomponentFactory
      implements ActivityBuildingModule_CrashReportActivity
          .CrashReportActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_CrashReportActivity.CrashReportActivitySubcomponent create(
        CrashReportActivity instance) {
      // NullPointerException on a null activity; otherwise a new subcomponent.
      Preconditions.checkNotNull(instance);
      return new CrashReportActivitySubcomponentImpl(instance);
    }
  }

  // Crash report subcomponent. Its inject sets the android injector alone.
  private final class CrashReportActivitySubcomponentImpl
      implements ActivityBuildingModule_CrashReportActivity.CrashReportActivitySubcomponent {
    private CrashReportActivitySubcomponentImpl(CrashReportActivity activity) {}

    private CrashReportActivity injectCrashReportActivity(CrashReportActivity instance) {
      // Component-wide dispatcher from the outer class.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(CrashReportActivity activity) {
      injectCrashReportActivity(activity);
    }
  }

  // Factory for role-selection subcomponents.
  private final class ActiveRolesSelectionActivitySubcomponentFactory
      implements ActivityBuildingModule_ActiveRolesSelectionActivity
          .ActiveRolesSelectionActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_ActiveRolesSelectionActivity
            .ActiveRolesSelectionActivitySubcomponent
        create(ActiveRolesSelectionActivity instance) {
      // Rejects null before building the subcomponent.
      Preconditions.checkNotNull(instance);
      return new ActiveRolesSelectionActivitySubcomponentImpl(instance);
    }
  }

  // Role-selection subcomponent. It keeps nothing from the activity passed to its constructor.
  private final class ActiveRolesSelectionActivitySubcomponentImpl
      implements ActivityBuildingModule_ActiveRolesSelectionActivity
          .ActiveRolesSelectionActivitySubcomponent {
    private ActiveRolesSelectionActivitySubcomponentImpl(ActiveRolesSelectionActivity activity) {}

    private ActiveRolesSelectionActivity injectActiveRolesSelectionActivity(
        ActiveRolesSelectionActivity instance) {
      // Sets the component-wide dispatcher on the activity.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(ActiveRolesSelectionActivity activity) {
      injectActiveRolesSelectionActivity(activity);
    }
  }

  // Factory for about-screen subcomponents.
  private final class AboutActivitySubcomponentFactory
      implements ActivityBuildingModule_AboutActivity.AboutActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_AboutActivity.AboutActivitySubcomponent create(
        AboutActivity instance) {
      // Null check, then construction.
      Preconditions.checkNotNull(instance);
      return new AboutActivitySubcomponentImpl(instance);
    }
  }

  // About-screen subcomponent that sets one member.
  private final class AboutActivitySubcomponentImpl
      implements ActivityBuildingModule_AboutActivity.AboutActivitySubcomponent {
    private AboutActivitySubcomponentImpl(AboutActivity activity) {}

    private AboutActivity injectAboutActivity(AboutActivity instance) {
      // Component-wide dispatcher, built fresh per injection.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(AboutActivity activity) {
      injectAboutActivity(activity);
    }
  }

  // Factory for voicemail-send subcomponents.
  private final class VoiceMailSendActivitySubcomponentFactory
      implements ActivityBuildingModule_VoiceMailSendActivity
          .VoiceMailSendActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_VoiceMailSendActivity.VoiceMailSendActivitySubcomponent create(
        VoiceMailSendActivity instance) {
      // Rejects a null activity.
      Preconditions.checkNotNull(instance);
      return new VoiceMailSendActivitySubcomponentImpl(instance);
    }
  }

  // Voicemail-send subcomponent. It is stateless and sets the android injector only.
  private final class VoiceMailSendActivitySubcomponentImpl
      implements ActivityBuildingModule_VoiceMailSendActivity.VoiceMailSendActivitySubcomponent {
    private VoiceMailSendActivitySubcomponentImpl(VoiceMailSendActivity activity) {}

    private VoiceMailSendActivity injectVoiceMailSendActivity(VoiceMailSendActivity instance) {
      // Dispatcher from the enclosing component.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(VoiceMailSendActivity activity) {
      injectVoiceMailSendActivity(activity);
    }
  }

  // Factory for voicemail subcomponents.
  private final class VoiceMailActivitySubcomponentFactory
      implements ActivityBuildingModule_VoiceMailActivity.VoiceMailActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_VoiceMailActivity.VoiceMailActivitySubcomponent create(
        VoiceMailActivity instance) {
      // Null check before the subcomponent is created.
      Preconditions.checkNotNull(instance);
      return new VoiceMailActivitySubcomponentImpl(instance);
    }
  }

  // Voicemail subcomponent with a single member to inject.
  private final class VoiceMailActivitySubcomponentImpl
      implements ActivityBuildingModule_VoiceMailActivity.VoiceMailActivitySubcomponent {
    private VoiceMailActivitySubcomponentImpl(VoiceMailActivity activity) {}

    private VoiceMailActivity injectVoiceMailActivity(VoiceMailActivity instance) {
      // Component-wide dispatcher for VoiceMailActivity.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(VoiceMailActivity activity) {
      injectVoiceMailActivity(activity);
    }
  }

  // Factory for greetings-recorder subcomponents.
  private final class GreetingsRecorderActivitySubcomponentFactory
      implements ActivityBuildingModule_GreetingsRecorderActivity
          .GreetingsRecorderActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_GreetingsRecorderActivity.GreetingsRecorderActivitySubcomponent
        create(GreetingsRecorderActivity instance) {
      // Rejects a null GreetingsRecorderActivity.
      Preconditions.checkNotNull(instance);
      return new GreetingsRecorderActivitySubcomponentImpl(instance);
    }
  }

  // Greetings-recorder subcomponent. Its inject sets only the android injector.
  private final class GreetingsRecorderActivitySubcomponentImpl
      implements ActivityBuildingModule_GreetingsRecorderActivity
          .GreetingsRecorderActivitySubcomponent {
    private GreetingsRecorderActivitySubcomponentImpl(GreetingsRecorderActivity activity) {}

    private GreetingsRecorderActivity injectGreetingsRecorderActivity(
        GreetingsRecorderActivity instance) {
      // Dispatcher from DaggerAppComponent.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(GreetingsRecorderActivity activity) {
      injectGreetingsRecorderActivity(activity);
    }
  }

  // Factory for remote-settings subcomponents.
  private final class RemoteSettingsActivitySubcomponentFactory
      implements ActivityBuildingModule_RemoteSettingsActivity
          .RemoteSettingsActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_RemoteSettingsActivity.RemoteSettingsActivitySubcomponent create(
        RemoteSettingsActivity instance) {
      // Null check, then a new subcomponent.
      Preconditions.checkNotNull(instance);
      return new RemoteSettingsActivitySubcomponentImpl(instance);
    }
  }

  // Remote-settings subcomponent that stores nothing.
  private final class RemoteSettingsActivitySubcomponentImpl
      implements ActivityBuildingModule_RemoteSettingsActivity.RemoteSettingsActivitySubcomponent {
    private RemoteSettingsActivitySubcomponentImpl(RemoteSettingsActivity activity) {}

    private RemoteSettingsActivity injectRemoteSettingsActivity(RemoteSettingsActivity instance) {
      // Component-wide dispatcher, the only member injected here.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(RemoteSettingsActivity activity) {
      injectRemoteSettingsActivity(activity);
    }
  }

  // Factory for login-settings subcomponents.
  private final class LoginSettingsActivitySubcomponentFactory
      implements ActivityBuildingModule_LoginSettingsActivity
          .LoginSettingsActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_LoginSettingsActivity.LoginSettingsActivitySubcomponent create(
        LoginSettingsActivity instance) {
      // Rejects a null activity before construction.
      Preconditions.checkNotNull(instance);
      return new LoginSettingsActivitySubcomponentImpl(instance);
    }
  }

  // Login-settings subcomponent with one member to set.
  private final class LoginSettingsActivitySubcomponentImpl
      implements ActivityBuildingModule_LoginSettingsActivity.LoginSettingsActivitySubcomponent {
    private LoginSettingsActivitySubcomponentImpl(LoginSettingsActivity activity) {}

    private LoginSettingsActivity injectLoginSettingsActivity(LoginSettingsActivity instance) {
      // Component-wide dispatcher on LoginSettingsActivity.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(LoginSettingsActivity activity) {
      injectLoginSettingsActivity(activity);
    }
  }

  // Factory for call-group-settings subcomponents.
  private final class CallGroupSettingsActivitySubcomponentFactory
      implements ActivityBuildingModule_CallGroupSettingsActivity
          .CallGroupSettingsActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_CallGroupSettingsActivity.CallGroupSettingsActivitySubcomponent
        create(CallGroupSettingsActivity instance) {
      // Null check before creating the subcomponent.
      Preconditions.checkNotNull(instance);
      return new CallGroupSettingsActivitySubcomponentImpl(instance);
    }
  }

  // Call-group-settings subcomponent. It is stateless.
  private final class CallGroupSettingsActivitySubcomponentImpl
      implements ActivityBuildingModule_CallGroupSettingsActivity
          .CallGroupSettingsActivitySubcomponent {
    private CallGroupSettingsActivitySubcomponentImpl(CallGroupSettingsActivity activity) {}

    private CallGroupSettingsActivity injectCallGroupSettingsActivity(
        CallGroupSettingsActivity instance) {
      // Sets the dispatcher from the enclosing component.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(CallGroupSettingsActivity activity) {
      injectCallGroupSettingsActivity(activity);
    }
  }

  // Factory for advanced-settings activity subcomponents; this is separate from the advanced
  // settings fragment under the mvvm SettingsActivity.
  private final class AdvancedSettingsActivitySubcomponentFactory
      implements ActivityBuildingModule_AdvancedSettingsActivity
          .AdvancedSettingsActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_AdvancedSettingsActivity.AdvancedSettingsActivitySubcomponent
        create(AdvancedSettingsActivity instance) {
      // Rejects null, then builds the subcomponent.
      Preconditions.checkNotNull(instance);
      return new AdvancedSettingsActivitySubcomponentImpl(instance);
    }
  }

  // Advanced-settings activity subcomponent. It sets only the android injector.
  private final class AdvancedSettingsActivitySubcomponentImpl
      implements ActivityBuildingModule_AdvancedSettingsActivity
          .AdvancedSettingsActivitySubcomponent {
    private AdvancedSettingsActivitySubcomponentImpl(AdvancedSettingsActivity activity) {}

    private AdvancedSettingsActivity injectAdvancedSettingsActivity(
        AdvancedSettingsActivity instance) {
      // Component-wide dispatcher for AdvancedSettingsActivity.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(AdvancedSettingsActivity activity) {
      injectAdvancedSettingsActivity(activity);
    }
  }

  // Factory for address-book-settings subcomponents.
  private final class AddressBookSettingsActivitySubcomponentFactory
      implements ActivityBuildingModule_AddressBookSettingsActivity
          .AddressBookSettingsActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_AddressBookSettingsActivity.AddressBookSettingsActivitySubcomponent
        create(AddressBookSettingsActivity instance) {
      // Null check, then construction.
      Preconditions.checkNotNull(instance);
      return new AddressBookSettingsActivitySubcomponentImpl(instance);
    }
  }

  // Address-book-settings subcomponent with no fields.
  private final class AddressBookSettingsActivitySubcomponentImpl
      implements ActivityBuildingModule_AddressBookSettingsActivity
          .AddressBookSettingsActivitySubcomponent {
    private AddressBookSettingsActivitySubcomponentImpl(AddressBookSettingsActivity activity) {}

    private AddressBookSettingsActivity injectAddressBookSettingsActivity(
        AddressBookSettingsActivity instance) {
      // Dispatcher from DaggerAppComponent, rebuilt per call.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(AddressBookSettingsActivity activity) {
      injectAddressBookSettingsActivity(activity);
    }
  }

  // Subcomponent for the mvvm SettingsActivity. Unlike the activity subcomponents without
  // fragments, it owns providers for three fragment factories and builds its own injector map so
  // those fragments can be injected.
  private final class ABM_SA_SettingsActivitySubcomponentImpl
      implements ActivityBuildingModule_SettingsActivity.SettingsActivitySubcomponent {
    /**
     * This field and the next two are set by initialize from the constructor. The injector map
     * below reads them, so they exist before any injection runs.
     */
    private Provider<SettingsActivityModule_SettingsMainFragment.SettingsMainFragmentSubcomponent
            .Factory>
        settingsMainFragmentSubcomponentFactoryProvider;

    private Provider<SettingsActivityModule_SettingsLoginFragment.SettingsLoginFragmentSubcomponent
            .Factory>
        settingsLoginFragmentSubcomponentFactoryProvider;

    private Provider<
            SettingsActivityModule_SettingsAdvancedFragment
                .SettingsAdvancedFragmentSubcomponent.Factory>
        settingsAdvancedFragmentSubcomponentFactoryProvider;

    /**
     * Fills the fragment-factory fields at once, before inject can be called on this subcomponent.
     */
    private ABM_SA_SettingsActivitySubcomponentImpl(SettingsActivity activity) {
      initialize(activity);
    }

    /**
     * 46 entries: the 41 activity keys and the upload and download service keys read from the
     * component through DaggerAppComponent.this, plus SettingsMainFragment,
     * SettingsAdvancedFragment and SettingsLoginFragment mapped to this subcomponent's own fields.
     * The map is rebuilt on every call.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(46).put(PasswordChangeTemporaryActivity.class, (Provider) DaggerAppComponent.this.passwordChangeTemporaryActivitySubcomponentFactoryProvider).put(AuthActivity.class, (Provider) DaggerAppComponent.this.authActivitySubcomponentFactoryProvider).put(GroupActivity.class, (Provider) DaggerAppComponent.this.groupActivitySubcomponentFactoryProvider).put(SplashActivity.class, (Provider) DaggerAppComponent.this.splashActivitySubcomponentFactoryProvider).put(ProfileActivity.class, (Provider) DaggerAppComponent.this.profileActivitySubcomponentFactoryProvider).put(ChatActivity.class, (Provider) DaggerAppComponent.this.chatActivitySubcomponentFactoryProvider).put(MainActivity.class, (Provider) DaggerAppComponent.this.mainActivitySubcomponentFactoryProvider).put(CallActivity.class, (Provider) DaggerAppComponent.this.callActivitySubcomponentFactoryProvider).put(VideoCallActivity.class, (Provider) DaggerAppComponent.this.videoCallActivitySubcomponentFactoryProvider).put(DialPadActivity.class, (Provider) DaggerAppComponent.this.dialPadActivitySubcomponentFactoryProvider).put(IncomingCallNotificationActivity.class, (Provider) DaggerAppComponent.this.incomingCallNotificationActivitySubcomponentFactoryProvider).put(AddressBookPickerActivity.class, (Provider) DaggerAppComponent.this.addressBookPickerActivitySubcomponentFactoryProvider).put(CreateFaxActivity.class, (Provider) DaggerAppComponent.this.createFaxActivitySubcomponentFactoryProvider).put(FaxActivity.class, (Provider) DaggerAppComponent.this.faxActivitySubcomponentFactoryProvider).put(FaxViewerActivity.class, (Provider) DaggerAppComponent.this.faxViewerActivitySubcomponentFactoryProvider).put(ImageViewerActivity.class, (Provider) DaggerAppComponent.this.imageViewerActivitySubcomponentFactoryProvider).put(AddParticipantConferenceActivity.class, (Provider) DaggerAppComponent.this.addParticipantConferenceActivitySubcomponentFactoryProvider).put(ConferenceMembersActivity.class, (Provider) DaggerAppComponent.this.conferenceMembersActivitySubcomponentFactoryProvider).put(MessengerActivity.class, (Provider) DaggerAppComponent.this.messengerActivitySubcomponentFactoryProvider).put(ReassignIMGroupOwnerActivity.class, (Provider) DaggerAppComponent.this.reassignIMGroupOwnerActivitySubcomponentFactoryProvider).put(com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity.class, (Provider) DaggerAppComponent.this.settingsActivitySubcomponentFactoryProvider).put(SettingsActivity.class, (Provider) DaggerAppComponent.this.settingsActivitySubcomponentFactoryProvider2).put(AddressBookSettingsActivity.class, (Provider) DaggerAppComponent.this.addressBookSettingsActivitySubcomponentFactoryProvider).put(AdvancedSettingsActivity.class, (Provider) DaggerAppComponent.this.advancedSettingsActivitySubcomponentFactoryProvider).put(CallGroupSettingsActivity.class, (Provider) DaggerAppComponent.this.callGroupSettingsActivitySubcomponentFactoryProvider).put(LoginSettingsActivity.class, (Provider) DaggerAppComponent.this.loginSettingsActivitySubcomponentFactoryProvider).put(RemoteSettingsActivity.class, (Provider) DaggerAppComponent.this.remoteSettingsActivitySubcomponentFactoryProvider).put(GreetingsRecorderActivity.class, (Provider) DaggerAppComponent.this.greetingsRecorderActivitySubcomponentFactoryProvider).put(VoiceMailActivity.class, (Provider) DaggerAppComponent.this.voiceMailActivitySubcomponentFactoryProvider).put(VoiceMailSendActivity.class, (Provider) DaggerAppComponent.this.voiceMailSendActivitySubcomponentFactoryProvider).put(AboutActivity.class, (Provider) DaggerAppComponent.this.aboutActivitySubcomponentFactoryProvider).put(ActiveRolesSelectionActivity.class, (Provider) DaggerAppComponent.this.activeRolesSelectionActivitySubcomponentFactoryProvider).put(CrashReportActivity.class, (Provider) DaggerAppComponent.this.crashReportActivitySubcomponentFactoryProvider).put(CreateGroupActivity.class, (Provider) DaggerAppComponent.this.createGroupActivitySubcomponentFactoryProvider).put(NotificationActivity.class, (Provider) DaggerAppComponent.this.notificationActivitySubcomponentFactoryProvider).put(WebChatNotificationActivity.class, (Provider) DaggerAppComponent.this.webChatNotificationActivitySubcomponentFactoryProvider).put(PresenceActivity.class, (Provider) DaggerAppComponent.this.presenceActivitySubcomponentFactoryProvider).put(JoinGroupActivity.class, (Provider) DaggerAppComponent.this.joinGroupActivitySubcomponentFactoryProvider).put(MakeConferenceActivity.class, (Provider) DaggerAppComponent.this.makeConferenceActivitySubcomponentFactoryProvider).put(CallMembersActivity.class, (Provider) DaggerAppComponent.this.callMembersActivitySubcomponentFactoryProvider).put(TestActivity.class, (Provider) DaggerAppComponent.this.testActivitySubcomponentFactoryProvider).put(UploadService.class, (Provider) DaggerAppComponent.this.uploadServiceSubcomponentFactoryProvider).put(DownloadService.class, (Provider) DaggerAppComponent.this.downloadServiceSubcomponentFactoryProvider).put(SettingsMainFragment.class, (Provider) settingsMainFragmentSubcomponentFactoryProvider).put(SettingsAdvancedFragment.class, (Provider) settingsAdvancedFragmentSubcomponentFactoryProvider).put(SettingsLoginFragment.class, (Provider) settingsLoginFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Dispatcher over that map. The activity receives it, and dagger.android consults it when a
     * fragment inside this activity asks for injection.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * The activity parameter is not kept. Each provider returns a new fragment factory which, as
     * an inner class, reaches both this subcomponent and the component.
     */
    private void initialize(final SettingsActivity settingsActivityParam) {
      settingsMainFragmentSubcomponentFactoryProvider = new Provider<SettingsActivityModule_SettingsMainFragment.SettingsMainFragmentSubcomponent.Factory>() {
        @Override
        public SettingsActivityModule_SettingsMainFragment.SettingsMainFragmentSubcomponent.Factory get() {
          return new SettingsMainFragmentSubcomponentFactory();
        }
      };
      settingsAdvancedFragmentSubcomponentFactoryProvider = new Provider<SettingsActivityModule_SettingsAdvancedFragment.SettingsAdvancedFragmentSubcomponent.Factory>() {
        @Override
        public SettingsActivityModule_SettingsAdvancedFragment.SettingsAdvancedFragmentSubcomponent.Factory get() {
          return new SettingsAdvancedFragmentSubcomponentFactory();
        }
      };
      settingsLoginFragmentSubcomponentFactoryProvider = new Provider<SettingsActivityModule_SettingsLoginFragment.SettingsLoginFragmentSubcomponent.Factory>() {
        @Override
        public SettingsActivityModule_SettingsLoginFragment.SettingsLoginFragmentSubcomponent.Factory get() {
          return new SettingsLoginFragmentSubcomponentFactory();
        }
      };
    }

    @Override
    public void inject(SettingsActivity activity) {
      injectSettingsActivity(activity);
    }

    /**
     * Injects the activity's own dispatcher, which holds the settings fragment keys, and a new
     * view-model factory over the component's view-model map.
     */
    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      BaseLifecycleActivity_MembersInjector.injectFactory(instance, DaggerAppComponent.this.daggerViewModelFactory());
      return instance;
    }

    /**
     * Advanced settings fragment subcomponent. It holds no state, and its fragment gets this
     * activity's dispatcher rather than the component-wide one.
     */
    private final class SettingsAdvancedFragmentSubcomponentImpl implements SettingsActivityModule_SettingsAdvancedFragment.SettingsAdvancedFragmentSubcomponent {
      private SettingsAdvancedFragmentSubcomponentImpl(SettingsAdvancedFragment settingsAdvancedFragmentParam) {
      }

      @Override
      public void inject(SettingsAdvancedFragment fragment) {
        injectSettingsAdvancedFragment(fragment);
      }

      private SettingsAdvancedFragment injectSettingsAdvancedFragment(
          SettingsAdvancedFragment instance) {
        // Qualified with the activity subcomponent so the fragment's injector includes the
        // settings fragment keys.
        DaggerFragment_MembersInjector.injectAndroidInjector(
            instance, ABM_SA_SettingsActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        // A new view-model factory per fragment, backed by the component's shared provider fields.
        BaseLifecycleFragment_MembersInjector.injectFactory(
            instance, DaggerAppComponent.this.daggerViewModelFactory());
        return instance;
      }
    }

    /**
     * Factory for the login fragment subcomponent. It rejects null before construction.
     */
    private final class SettingsLoginFragmentSubcomponentFactory implements SettingsActivityModule_SettingsLoginFragment.SettingsLoginFragmentSubcomponent.Factory {
      @Override
      public SettingsActivityModule_SettingsLoginFragment.SettingsLoginFragmentSubcomponent create(
          SettingsLoginFragment instance) {
        Preconditions.checkNotNull(instance);
        return new SettingsLoginFragmentSubcomponentImpl(instance);
      }
    }

    /**
     * Login fragment subcomponent. It is stateless and injects two members.
     */
    private final class SettingsLoginFragmentSubcomponentImpl implements SettingsActivityModule_SettingsLoginFragment.SettingsLoginFragmentSubcomponent {
      private SettingsLoginFragmentSubcomponentImpl(SettingsLoginFragment settingsLoginFragmentParam) {
      }

      @Override
      public void inject(SettingsLoginFragment fragment) {
        injectSettingsLoginFragment(fragment);
      }

      /**
       * The same two members as the other settings fragments: the activity-level dispatcher and a
       * new view-model factory.
       */
      private SettingsLoginFragment injectSettingsLoginFragment(SettingsLoginFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, ABM_SA_SettingsActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseLifecycleFragment_MembersInjector.injectFactory(instance, DaggerAppComponent.this.daggerViewModelFactory());
        return instance;
      }
    }

    /**
     * Factory for the main settings fragment subcomponent.
     */
    private final class SettingsMainFragmentSubcomponentFactory
        implements SettingsActivityModule_SettingsMainFragment.SettingsMainFragmentSubcomponent
            .Factory {
      @Override
      public SettingsActivityModule_SettingsMainFragment.SettingsMainFragmentSubcomponent create(
          SettingsMainFragment fragment) {
        // Rejects a null fragment with NullPointerException.
        Preconditions.checkNotNull(fragment);
        return new SettingsMainFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Main settings fragment subcomponent. It keeps nothing from its constructor argument.
     */
    private final class SettingsMainFragmentSubcomponentImpl
        implements SettingsActivityModule_SettingsMainFragment.SettingsMainFragmentSubcomponent {
      private SettingsMainFragmentSubcomponentImpl(SettingsMainFragment fragment) {}

      @Override
      public void inject(SettingsMainFragment fragment) {
        injectSettingsMainFragment(fragment);
      }

      private SettingsMainFragment injectSettingsMainFragment(SettingsMainFragment instance) {
        // Activity-level dispatcher, so the fragment's own children could be looked up in the
        // settings map.
        DaggerFragment_MembersInjector.injectAndroidInjector(
            instance, ABM_SA_SettingsActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseLifecycleFragment_MembersInjector.injectFactory(
            instance, DaggerAppComponent.this.daggerViewModelFactory());
        return instance;
      }
    }

    /**
     * Factory for the advanced settings fragment; the implementation it builds is declared earlier
     * in this class.
     */
    private final class SettingsAdvancedFragmentSubcomponentFactory
        implements
            SettingsActivityModule_SettingsAdvancedFragment.SettingsAdvancedFragmentSubcomponent
                .Factory {
      @Override
      public SettingsActivityModule_SettingsAdvancedFragment.SettingsAdvancedFragmentSubcomponent
          create(SettingsAdvancedFragment fragment) {
        // Null check, then a new subcomponent.
        Preconditions.checkNotNull(fragment);
        return new SettingsAdvancedFragmentSubcomponentImpl(fragment);
      }
    }
  }

  // Factory for the mvvm SettingsActivity subcomponent. Each create call builds a subcomponent
  // with its own fragment-factory providers.
  private final class ABM_SA_SettingsActivitySubcomponentFactory
      implements ActivityBuildingModule_SettingsActivity.SettingsActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_SettingsActivity.SettingsActivitySubcomponent create(
        SettingsActivity activity) {
      // Rejects a null activity before construction.
      Preconditions.checkNotNull(activity);
      return new ABM_SA_SettingsActivitySubcomponentImpl(activity);
    }
  }

  // Subcomponent for the SettingsActivity in view.activities.settings.settings. It sets only the
  // android injector, taken from the component-wide dispatcher, since this class declares no
  // dispatcher of its own.
  private final class ABM_OSA_SettingsActivitySubcomponentImpl
      implements ActivityBuildingModule_OldSettingsActivity.SettingsActivitySubcomponent {
    private ABM_OSA_SettingsActivitySubcomponentImpl(
        com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity activity) {}

    @Override
    public void inject(com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity activity) {
      injectSettingsActivity(activity);
    }

    private com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity
        injectSettingsActivity(com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity instance) {
      // The component-wide dispatcher; this activity gets no view-model factory.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Factory typed for the view.activities.settings.settings SettingsActivity, so it cannot accept
  // the mvvm class of the same simple name.
  private final class ABM_OSA_SettingsActivitySubcomponentFactory
      implements ActivityBuildingModule_OldSettingsActivity.SettingsActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_OldSettingsActivity.SettingsActivitySubcomponent create(
        com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity activity) {
      // Null check, then construction.
      Preconditions.checkNotNull(activity);
      return new ABM_OSA_SettingsActivitySubcomponentImpl(activity);
    }
  }

  // Subcomponent for reassigning IM group ownership. It is stateless.
  private final class ReassignIMGroupOwnerActivitySubcomponentImpl
      implements ActivityBuildingModule_ReassignIMGroupOwnerActivity
          .ReassignIMGroupOwnerActivitySubcomponent {
    private ReassignIMGroupOwnerActivitySubcomponentImpl(ReassignIMGroupOwnerActivity activity) {}

    @Override
    public void inject(ReassignIMGroupOwnerActivity activity) {
      injectReassignIMGroupOwnerActivity(activity);
    }

    private ReassignIMGroupOwnerActivity injectReassignIMGroupOwnerActivity(
        ReassignIMGroupOwnerActivity instance) {
      // Sets the component-wide dispatcher.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Factory for that subcomponent.
  private final class ReassignIMGroupOwnerActivitySubcomponentFactory
      implements ActivityBuildingModule_ReassignIMGroupOwnerActivity
          .ReassignIMGroupOwnerActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_ReassignIMGroupOwnerActivity.ReassignIMGroupOwnerActivitySubcomponent create(
        ReassignIMGroupOwnerActivity activity) {
      // Rejects a null activity.
      Preconditions.checkNotNull(activity);
      return new ReassignIMGroupOwnerActivitySubcomponentImpl(activity);
    }
  }

  // Messenger subcomponent with only the android injector to set.
  private final class MessengerActivitySubcomponentImpl
      implements ActivityBuildingModule_MessengerActivity.MessengerActivitySubcomponent {
    private MessengerActivitySubcomponentImpl(MessengerActivity activity) {}

    @Override
    public void inject(MessengerActivity activity) {
      injectMessengerActivity(activity);
    }

    private MessengerActivity injectMessengerActivity(MessengerActivity instance) {
      // Dispatcher from the enclosing component.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Factory for messenger subcomponents.
  private final class MessengerActivitySubcomponentFactory
      implements ActivityBuildingModule_MessengerActivity.MessengerActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_MessengerActivity.MessengerActivitySubcomponent create(
        MessengerActivity activity) {
      // Null check, then a new subcomponent.
      Preconditions.checkNotNull(activity);
      return new MessengerActivitySubcomponentImpl(activity);
    }
  }

  // Conference-members subcomponent. It keeps no fields.
  private final class ConferenceMembersActivitySubcomponentImpl
      implements ActivityBuildingModule_ConferenceMembersActivity
          .ConferenceMembersActivitySubcomponent {
    private ConferenceMembersActivitySubcomponentImpl(ConferenceMembersActivity activity) {}

    @Override
    public void inject(ConferenceMembersActivity activity) {
      injectConferenceMembersActivity(activity);
    }

    private ConferenceMembersActivity injectConferenceMembersActivity(
        ConferenceMembersActivity instance) {
      // Component-wide dispatcher on ConferenceMembersActivity.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Factory for conference-members subcomponents.
  private final class ConferenceMembersActivitySubcomponentFactory
      implements ActivityBuildingModule_ConferenceMembersActivity
          .ConferenceMembersActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_ConferenceMembersActivity.ConferenceMembersActivitySubcomponent
        create(ConferenceMembersActivity activity) {
      // Rejects null before building.
      Preconditions.checkNotNull(activity);
      return new ConferenceMembersActivitySubcomponentImpl(activity);
    }
  }

  // Subcomponent for adding conference participants. It sets one member.
  private final class AddParticipantConferenceActivitySubcomponentImpl
      implements ActivityBuildingModule_AddParticipantConferenceActivity
          .AddParticipantConferenceActivitySubcomponent {
    private AddParticipantConferenceActivitySubcomponentImpl(
        AddParticipantConferenceActivity activity) {}

    @Override
    public void inject(AddParticipantConferenceActivity activity) {
      injectAddParticipantConferenceActivity(activity);
    }

    private AddParticipantConferenceActivity injectAddParticipantConferenceActivity(
        AddParticipantConferenceActivity instance) {
      // Dispatcher from DaggerAppComponent, rebuilt per call.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Factory for that subcomponent.
  private final class AddParticipantConferenceActivitySubcomponentFactory
      implements ActivityBuildingModule_AddParticipantConferenceActivity
          .AddParticipantConferenceActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_AddParticipantConferenceActivity
            .AddParticipantConferenceActivitySubcomponent
        create(AddParticipantConferenceActivity activity) {
      // Null check, then construction.
      Preconditions.checkNotNull(activity);
      return new AddParticipantConferenceActivitySubcomponentImpl(activity);
    }
  }

  // Image viewer subcomponent. It is stateless.
  private final class ImageViewerActivitySubcomponentImpl
      implements ActivityBuildingModule_ImageViewerActivity.ImageViewerActivitySubcomponent {
    private ImageViewerActivitySubcomponentImpl(ImageViewerActivity activity) {}

    @Override
    public void inject(ImageViewerActivity activity) {
      injectImageViewerActivity(activity);
    }

    private ImageViewerActivity injectImageViewerActivity(ImageViewerActivity instance) {
      // Sets the component-wide dispatcher only.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Factory for image viewer subcomponents.
  private final class ImageViewerActivitySubcomponentFactory
      implements ActivityBuildingModule_ImageViewerActivity.ImageViewerActivitySubcomponent
          .Factory {
    @Override
    public ActivityBuildingModule_ImageViewerActivity.ImageViewerActivitySubcomponent create(
        ImageViewerActivity activity) {
      // Rejects a null ImageViewerActivity.
      Preconditions.checkNotNull(activity);
      return new ImageViewerActivitySubcomponentImpl(activity);
    }
  }

  // Fax viewer subcomponent with a single injected member.
  private final class FaxViewerActivitySubcomponentImpl
      implements ActivityBuildingModule_FaxViewerActivity.FaxViewerActivitySubcomponent {
    private FaxViewerActivitySubcomponentImpl(FaxViewerActivity activity) {}

    @Override
    public void inject(FaxViewerActivity activity) {
      injectFaxViewerActivity(activity);
    }

    private FaxViewerActivity injectFaxViewerActivity(FaxViewerActivity instance) {
      // Component-wide dispatcher.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Factory for fax viewer subcomponents.
  private final class FaxViewerActivitySubcomponentFactory
      implements ActivityBuildingModule_FaxViewerActivity.FaxViewerActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_FaxViewerActivity.FaxViewerActivitySubcomponent create(
        FaxViewerActivity activity) {
      // Null check before construction.
      Preconditions.checkNotNull(activity);
      return new FaxViewerActivitySubcomponentImpl(activity);
    }
  }

  // Fax activity subcomponent that stores nothing.
  private final class FaxActivitySubcomponentImpl
      implements ActivityBuildingModule_FaxActivity.FaxActivitySubcomponent {
    private FaxActivitySubcomponentImpl(FaxActivity activity) {}

    @Override
    public void inject(FaxActivity activity) {
      injectFaxActivity(activity);
    }

    private FaxActivity injectFaxActivity(FaxActivity instance) {
      // Dispatcher from the outer component.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Factory for fax subcomponents.
  private final class FaxActivitySubcomponentFactory
      implements ActivityBuildingModule_FaxActivity.FaxActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_FaxActivity.FaxActivitySubcomponent create(FaxActivity activity) {
      // Rejects a null FaxActivity.
      Preconditions.checkNotNull(activity);
      return new FaxActivitySubcomponentImpl(activity);
    }
  }

  // Create-fax subcomponent. Its inject sets the android injector only.
  private final class CreateFaxActivitySubcomponentImpl
      implements ActivityBuildingModule_CreateFaxActivity.CreateFaxActivitySubcomponent {
    private CreateFaxActivitySubcomponentImpl(CreateFaxActivity activity) {}

    @Override
    public void inject(CreateFaxActivity activity) {
      injectCreateFaxActivity(activity);
    }

    private CreateFaxActivity injectCreateFaxActivity(CreateFaxActivity instance) {
      // Component-wide dispatcher for CreateFaxActivity.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Factory for create-fax subcomponents.
  private final class CreateFaxActivitySubcomponentFactory
      implements ActivityBuildingModule_CreateFaxActivity.CreateFaxActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_CreateFaxActivity.CreateFaxActivitySubcomponent create(
        CreateFaxActivity activity) {
      // Null check, then a new subcomponent.
      Preconditions.checkNotNull(activity);
      return new CreateFaxActivitySubcomponentImpl(activity);
    }
  }

  // Address book picker subcomponent. It is stateless.
  private final class AddressBookPickerActivitySubcomponentImpl
      implements ActivityBuildingModule_AddressBookPickerActivity
          .AddressBookPickerActivitySubcomponent {
    private AddressBookPickerActivitySubcomponentImpl(AddressBookPickerActivity activity) {}

    @Override
    public void inject(AddressBookPickerActivity activity) {
      injectAddressBookPickerActivity(activity);
    }

    private AddressBookPickerActivity injectAddressBookPickerActivity(
        AddressBookPickerActivity instance) {
      // Sets the dispatcher from DaggerAppComponent.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Factory for address book picker subcomponents.
  private final class AddressBookPickerActivitySubcomponentFactory
      implements ActivityBuildingModule_AddressBookPickerActivity
          .AddressBookPickerActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_AddressBookPickerActivity.AddressBookPickerActivitySubcomponent
        create(AddressBookPickerActivity activity) {
      // Rejects null before construction.
      Preconditions.checkNotNull(activity);
      return new AddressBookPickerActivitySubcomponentImpl(activity);
    }
  }

  // Incoming call notification subcomponent with one member to set.
  private final class IncomingCallNotificationActivitySubcomponentImpl
      implements ActivityBuildingModule_IncomingCallNotificationActivity
          .IncomingCallNotificationActivitySubcomponent {
    private IncomingCallNotificationActivitySubcomponentImpl(
        IncomingCallNotificationActivity activity) {}

    @Override
    public void inject(IncomingCallNotificationActivity activity) {
      injectIncomingCallNotificationActivity(activity);
    }

    private IncomingCallNotificationActivity injectIncomingCallNotificationActivity(
        IncomingCallNotificationActivity instance) {
      // Component-wide dispatcher for the incoming call screen.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Factory for that subcomponent.
  private final class IncomingCallNotificationActivitySubcomponentFactory
      implements ActivityBuildingModule_IncomingCallNotificationActivity
          .IncomingCallNotificationActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_IncomingCallNotificationActivity
            .IncomingCallNotificationActivitySubcomponent
        create(IncomingCallNotificationActivity activity) {
      // Null check, then construction.
      Preconditions.checkNotNull(activity);
      return new IncomingCallNotificationActivitySubcomponentImpl(activity);
    }
  }

  // Dial pad subcomponent. It keeps no fields.
  private final class DialPadActivitySubcomponentImpl
      implements ActivityBuildingModule_DialPadActivity.DialPadActivitySubcomponent {
    private DialPadActivitySubcomponentImpl(DialPadActivity activity) {}

    @Override
    public void inject(DialPadActivity activity) {
      injectDialPadActivity(activity);
    }

    private DialPadActivity injectDialPadActivity(DialPadActivity instance) {
      // Component-wide dispatcher on DialPadActivity.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Factory for dial pad subcomponents.
  private final class DialPadActivitySubcomponentFactory
      implements ActivityBuildingModule_DialPadActivity.DialPadActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_DialPadActivity.DialPadActivitySubcomponent create(
        DialPadActivity activity) {
      // Rejects a null DialPadActivity.
      Preconditions.checkNotNull(activity);
      return new DialPadActivitySubcomponentImpl(activity);
    }
  }

  // Video call subcomponent with one fragment factory. Besides its own dispatcher, the activity
  // gets a view-model factory.
  private final class VideoCallActivitySubcomponentImpl
      implements ActivityBuildingModule_VideoCallActivity.VideoCallActivitySubcomponent {
    /**
     * Set by initialize from the constructor and read by the injector map below.
     */
    private Provider<VideoCallActivityModule_VideoFragment.VideoFragmentSubcomponent.Factory>
        videoFragmentSubcomponentFactoryProvider;

    /**
     * Assigns the fragment-factory provider before any inject call can reach the map.
     */
    private VideoCallActivitySubcomponentImpl(VideoCallActivity activity) {
      initialize(activity);
    }

        /**
         * VideoFragment subcomponent. It is stateless and sets the android injector and the
         * view-model factory.
         */
        private final class VideoFragmentSubcomponentImpl implements VideoCallActivityModule_VideoFragment.VideoFragmentSubcomponent {
            private VideoFragmentSubcomponentImpl(VideoFragment instance) {

            }

            @Override
            public void inject(VideoFragment fragment) {
                injectVideoFragment(fragment);
            }

            private VideoFragment injectVideoFragment(VideoFragment instance) {
                // VideoCallActivitySubcomponentImpl.this selects this activity's dispatcher, whose
                // map holds the VideoFragment key.
                DaggerFragment_MembersInjector.injectAndroidInjector(instance, VideoCallActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
                // A new view-model factory from the component, so the fragment can obtain
                // VideoViewModel and the other mapped view models.
                BaseLifecycleFragment_MembersInjector.injectFactory(instance, DaggerAppComponent.this.daggerViewModelFactory());
                return instance;
            }
        }

        /**
         * Factory for VideoFragment subcomponents.
         */
        private final class VideoFragmentSubcomponentFactory implements VideoCallActivityModule_VideoFragment.VideoFragmentSubcomponent.Factory {
            @Override
            public VideoCallActivityModule_VideoFragment.VideoFragmentSubcomponent create(VideoFragment instance) {
                // Rejects a null fragment before construction.
                Preconditions.checkNotNull(instance);
                return new VideoFragmentSubcomponentImpl(instance);
            }
        }

        /**
         * 44 entries: the 43 shared activity and upload/download service keys read from component
         * fields, plus VideoFragment. The unqualified field names resolve to the enclosing
         * component because this class declares only the VideoFragment provider.
         */
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(44).put(PasswordChangeTemporaryActivity.class, (Provider) passwordChangeTemporaryActivitySubcomponentFactoryProvider).put(AuthActivity.class, (Provider) authActivitySubcomponentFactoryProvider).put(GroupActivity.class, (Provider) groupActivitySubcomponentFactoryProvider).put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider).put(ProfileActivity.class, (Provider) profileActivitySubcomponentFactoryProvider).put(ChatActivity.class, (Provider) chatActivitySubcomponentFactoryProvider).put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider).put(CallActivity.class, (Provider) callActivitySubcomponentFactoryProvider).put(VideoCallActivity.class, (Provider) videoCallActivitySubcomponentFactoryProvider).put(DialPadActivity.class, (Provider) dialPadActivitySubcomponentFactoryProvider).put(IncomingCallNotificationActivity.class, (Provider) incomingCallNotificationActivitySubcomponentFactoryProvider).put(AddressBookPickerActivity.class, (Provider) addressBookPickerActivitySubcomponentFactoryProvider).put(CreateFaxActivity.class, (Provider) createFaxActivitySubcomponentFactoryProvider).put(FaxActivity.class, (Provider) faxActivitySubcomponentFactoryProvider).put(FaxViewerActivity.class, (Provider) faxViewerActivitySubcomponentFactoryProvider).put(ImageViewerActivity.class, (Provider) imageViewerActivitySubcomponentFactoryProvider).put(AddParticipantConferenceActivity.class, (Provider) addParticipantConferenceActivitySubcomponentFactoryProvider).put(ConferenceMembersActivity.class, (Provider) conferenceMembersActivitySubcomponentFactoryProvider).put(MessengerActivity.class, (Provider) messengerActivitySubcomponentFactoryProvider).put(ReassignIMGroupOwnerActivity.class, (Provider) reassignIMGroupOwnerActivitySubcomponentFactoryProvider).put(com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity.class, (Provider) settingsActivitySubcomponentFactoryProvider).put(SettingsActivity.class, (Provider) settingsActivitySubcomponentFactoryProvider2).put(AddressBookSettingsActivity.class, (Provider) addressBookSettingsActivitySubcomponentFactoryProvider).put(AdvancedSettingsActivity.class, (Provider) advancedSettingsActivitySubcomponentFactoryProvider).put(CallGroupSettingsActivity.class, (Provider) callGroupSettingsActivitySubcomponentFactoryProvider).put(LoginSettingsActivity.class, (Provider) loginSettingsActivitySubcomponentFactoryProvider).put(RemoteSettingsActivity.class, (Provider) remoteSettingsActivitySubcomponentFactoryProvider).put(GreetingsRecorderActivity.class, (Provider) greetingsRecorderActivitySubcomponentFactoryProvider).put(VoiceMailActivity.class, (Provider) voiceMailActivitySubcomponentFactoryProvider).put(VoiceMailSendActivity.class, (Provider) voiceMailSendActivitySubcomponentFactoryProvider).put(AboutActivity.class, (Provider) aboutActivitySubcomponentFactoryProvider).put(ActiveRolesSelectionActivity.class, (Provider) activeRolesSelectionActivitySubcomponentFactoryProvider).put(CrashReportActivity.class, (Provider) crashReportActivitySubcomponentFactoryProvider).put(CreateGroupActivity.class, (Provider) createGroupActivitySubcomponentFactoryProvider).put(NotificationActivity.class, (Provider) notificationActivitySubcomponentFactoryProvider).put(WebChatNotificationActivity.class, (Provider) webChatNotificationActivitySubcomponentFactoryProvider).put(PresenceActivity.class, (Provider) presenceActivitySubcomponentFactoryProvider).put(JoinGroupActivity.class, (Provider) joinGroupActivitySubcomponentFactoryProvider).put(MakeConferenceActivity.class, (Provider) makeConferenceActivitySubcomponentFactoryProvider).put(CallMembersActivity.class, (Provider) callMembersActivitySubcomponentFactoryProvider).put(TestActivity.class, (Provider) testActivitySubcomponentFactoryProvider).put(UploadService.class, (Provider) uploadServiceSubcomponentFactoryProvider).put(DownloadService.class, (Provider) downloadServiceSubcomponentFactoryProvider).put(VideoFragment.class, (Provider) videoFragmentSubcomponentFactoryProvider).build();
        }

        private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
            // Collections.emptyMap() is inferred to the name-keyed map type, so lookups here go by
            // class alone.
            return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
        }

        /**
         * The activity argument is not kept; the provider returns a new VideoFragment factory per
         * get().
         */
        private void initialize(VideoCallActivity instance) {
            videoFragmentSubcomponentFactoryProvider = new Provider<VideoCallActivityModule_VideoFragment.VideoFragmentSubcomponent.Factory>() {
                @Override
                public VideoCallActivityModule_VideoFragment.VideoFragmentSubcomponent.Factory get() {
                    return new VideoFragmentSubcomponentFactory();
                }
            };
        }

        @Override
        public void inject(VideoCallActivity instance) {
            injectVideoCallActivity(instance);
        }

        /**
         * Injects the activity-level dispatcher and a new view-model factory.
         */
        private VideoCallActivity injectVideoCallActivity(VideoCallActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
            BaseLifecycleActivity_MembersInjector.injectFactory(instance, DaggerAppComponent.this.daggerViewModelFactory());
            return instance;
        }
  }

    // Factory for video call subcomponents. Each create builds a subcomponent with its own
    // fragment-factory provider.
    private final class VideoCallActivitySubcomponentFactory implements ActivityBuildingModule_VideoCallActivity.VideoCallActivitySubcomponent.Factory {
        @Override
        public ActivityBuildingModule_VideoCallActivity.VideoCallActivitySubcomponent create(VideoCallActivity instance) {
            // Null check, then construction.
            Preconditions.checkNotNull(instance);
            return new VideoCallActivitySubcomponentImpl(instance);
        }
    }

    // Call activity subcomponent. It is stateless and sets only the android injector.
    private final class CallActivitySubcomponentImpl implements ActivityBuildingModule_CallActivity.CallActivitySubcomponent {
        private CallActivitySubcomponentImpl(CallActivity instance) {

        }

        @Override
        public void inject(CallActivity instance) {
            injectCallActivity(instance);
        }

        private CallActivity injectCallActivity(CallActivity instance) {
            // Names DaggerAppComponent.this explicitly to take the component-wide dispatcher.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.dispatchingAndroidInjectorOfObject());
            return instance;
        }
    }

    // Factory for call activity subcomponents.
    private final class CallActivitySubcomponentFactory implements ActivityBuildingModule_CallActivity.CallActivitySubcomponent.Factory {
        @Override
        public ActivityBuildingModule_CallActivity.CallActivitySubcomponent create(CallActivity instance) {
            // Rejects a null CallActivity.
            Preconditions.checkNotNull(instance);
            return new CallActivitySubcomponentImpl(instance);
        }
    }

    // Main activity subcomponent with one member to inject.
    private final class MainActivitySubcomponentImpl implements ActivityBuildingModule_MainActivity.MainActivitySubcomponent {
        private MainActivitySubcomponentImpl(MainActivity instance) {

        }

        @Override
        public void inject(MainActivity instance) {
            injectMainActivity(instance);
        }

        private MainActivity injectMainActivity(MainActivity instance) {
            // Component-wide dispatcher, so fragments of MainActivity are looked up in the
            // 45-entry map.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.dispatchingAndroidInjectorOfObject());
            return instance;
        }
    }

    // Factory for main activity subcomponents.
    private final class MainActivitySubcomponentFactory implements ActivityBuildingModule_MainActivity.MainActivitySubcomponent.Factory {
        @Override
        public ActivityBuildingModule_MainActivity.MainActivitySubcomponent create(MainActivity instance) {
            // Null check before construction.
            Preconditions.checkNotNull(instance);
            return new MainActivitySubcomponentImpl(instance);
        }
    }

  // Chat subcomponent. It owns providers for ChatFragment and MediaFragment factories and a map
  // that adds them to the shared keys.
  private final class ChatActivitySubcomponentImpl implements ActivityBuildingModule_ChatActivity.ChatActivitySubcomponent {
    /**
     * Assigned in initialize together with the media fragment provider below.
     */
    private Provider<ChatActivityModule_ChatFragment.ChatFragmentSubcomponent.Factory>
        chatFragmentSubcomponentFactoryProvider;

    private Provider<ChatActivityModule_CreateMediaFragment.MediaFragmentSubcomponent.Factory>
        mediaFragmentSubcomponentFactoryProvider;

    /**
     * Sets both fragment-factory providers immediately.
     */
    private ChatActivitySubcomponentImpl(ChatActivity activity) {
      initialize(activity);
    }

    // Maps every injectable activity, service and chat fragment to its subcomponent factory.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      // 45 = the 43 shared keys plus ChatFragment and MediaFragment. When a ChatFragment is
      // injected, the lookup finds chatFragmentSubcomponentFactoryProvider; its get() returns a
      // new ChatFragmentSubcomponentFactory; create checks the fragment for null and builds
      // ChatFragmentSubcomponentImpl; and inject sets three members.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(45)
          .put(PasswordChangeTemporaryActivity.class, (Provider) passwordChangeTemporaryActivitySubcomponentFactoryProvider)
          .put(AuthActivity.class, (Provider) authActivitySubcomponentFactoryProvider)
          .put(GroupActivity.class, (Provider) groupActivitySubcomponentFactoryProvider)
          .put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider)
          .put(ProfileActivity.class, (Provider) profileActivitySubcomponentFactoryProvider)
          .put(ChatActivity.class, (Provider) chatActivitySubcomponentFactoryProvider)
          .put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider)
          .put(CallActivity.class, (Provider) callActivitySubcomponentFactoryProvider)
          .put(VideoCallActivity.class, (Provider) videoCallActivitySubcomponentFactoryProvider)
          .put(DialPadActivity.class, (Provider) dialPadActivitySubcomponentFactoryProvider)
          .put(IncomingCallNotificationActivity.class, (Provider) incomingCallNotificationActivitySubcomponentFactoryProvider)
          .put(AddressBookPickerActivity.class, (Provider) addressBookPickerActivitySubcomponentFactoryProvider)
          .put(CreateFaxActivity.class, (Provider) createFaxActivitySubcomponentFactoryProvider)
          .put(FaxActivity.class, (Provider) faxActivitySubcomponentFactoryProvider)
          .put(FaxViewerActivity.class, (Provider) faxViewerActivitySubcomponentFactoryProvider)
          .put(ImageViewerActivity.class, (Provider) imageViewerActivitySubcomponentFactoryProvider)
          .put(AddParticipantConferenceActivity.class, (Provider) addParticipantConferenceActivitySubcomponentFactoryProvider)
          .put(ConferenceMembersActivity.class, (Provider) conferenceMembersActivitySubcomponentFactoryProvider)
          .put(MessengerActivity.class, (Provider) messengerActivitySubcomponentFactoryProvider)
          .put(ReassignIMGroupOwnerActivity.class, (Provider) reassignIMGroupOwnerActivitySubcomponentFactoryProvider)
          .put(com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity.class, (Provider) settingsActivitySubcomponentFactoryProvider)
          .put(SettingsActivity.class, (Provider) settingsActivitySubcomponentFactoryProvider2)
          .put(AddressBookSettingsActivity.class, (Provider) addressBookSettingsActivitySubcomponentFactoryProvider)
          .put(AdvancedSettingsActivity.class, (Provider) advancedSettingsActivitySubcomponentFactoryProvider)
          .put(CallGroupSettingsActivity.class, (Provider) callGroupSettingsActivitySubcomponentFactoryProvider)
          .put(LoginSettingsActivity.class, (Provider) loginSettingsActivitySubcomponentFactoryProvider)
          .put(RemoteSettingsActivity.class, (Provider) remoteSettingsActivitySubcomponentFactoryProvider)
          .put(GreetingsRecorderActivity.class, (Provider) greetingsRecorderActivitySubcomponentFactoryProvider)
          .put(VoiceMailActivity.class, (Provider) voiceMailActivitySubcomponentFactoryProvider)
          .put(VoiceMailSendActivity.class, (Provider) voiceMailSendActivitySubcomponentFactoryProvider)
          .put(AboutActivity.class, (Provider) aboutActivitySubcomponentFactoryProvider)
          .put(ActiveRolesSelectionActivity.class, (Provider) activeRolesSelectionActivitySubcomponentFactoryProvider)
          .put(CrashReportActivity.class, (Provider) crashReportActivitySubcomponentFactoryProvider)
          .put(CreateGroupActivity.class, (Provider) createGroupActivitySubcomponentFactoryProvider)
          .put(NotificationActivity.class, (Provider) notificationActivitySubcomponentFactoryProvider)
          .put(WebChatNotificationActivity.class, (Provider) webChatNotificationActivitySubcomponentFactoryProvider)
          .put(PresenceActivity.class, (Provider) presenceActivitySubcomponentFactoryProvider)
          .put(JoinGroupActivity.class, (Provider) joinGroupActivitySubcomponentFactoryProvider)
          .put(MakeConferenceActivity.class, (Provider) makeConferenceActivitySubcomponentFactoryProvider)
          .put(CallMembersActivity.class, (Provider) callMembersActivitySubcomponentFactoryProvider)
          .put(TestActivity.class, (Provider) testActivitySubcomponentFactoryProvider)
          .put(UploadService.class, (Provider) uploadServiceSubcomponentFactoryProvider)
          .put(DownloadService.class, (Provider) downloadServiceSubcomponentFactoryProvider)
          .put(ChatFragment.class, (Provider) chatFragmentSubcomponentFactoryProvider)
          .put(MediaFragment.class, (Provider) mediaFragmentSubcomponentFactoryProvider)
          .build();
    }

    /**
     * Dispatcher over the chat map, handed to the activity and to both chat fragments.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * The activity argument is not stored; each provider returns a new fragment factory.
     */
    private void initialize(ChatActivity activity) {
      this.chatFragmentSubcomponentFactoryProvider = new Provider<ChatActivityModule_ChatFragment.ChatFragmentSubcomponent.Factory>() {
        @Override
        public ChatActivityModule_ChatFragment.ChatFragmentSubcomponent.Factory get() {
          return new ChatFragmentSubcomponentFactory();
        }
      };
      this.mediaFragmentSubcomponentFactoryProvider = new Provider<ChatActivityModule_CreateMediaFragment.MediaFragmentSubcomponent.Factory>() {
        @Override
        public ChatActivityModule_CreateMediaFragment.MediaFragmentSubcomponent.Factory get() {
          return new MediaFragmentSubcomponentFactory();
        }
      };
    }

    @Override
    public void inject(ChatActivity activity) {
      injectChatActivity(activity);
    }

    /**
     * daggerViewModelFactory() resolves to the component's method, since this class declares none.
     */
    private ChatActivity injectChatActivity(ChatActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      BaseLifecycleActivity_MembersInjector.injectFactory(instance, daggerViewModelFactory());
      return instance;
    }

    /**
     * ChatFragment subcomponent. It is stateless and sets three members.
     */
    private final class ChatFragmentSubcomponentImpl implements ChatActivityModule_ChatFragment.ChatFragmentSubcomponent {
      private ChatFragmentSubcomponentImpl(ChatFragment fragment) {
      }

      @Override
      public void inject(ChatFragment fragment) {
        injectChatFragment(fragment);
      }

      private ChatFragment injectChatFragment(ChatFragment instance) {
        // The unqualified call resolves to ChatActivitySubcomponentImpl's own dispatcher, the
        // nearest enclosing class that declares it.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        // A new view-model factory from the component, which maps ChatFragmentViewModel among
        // others.
        BaseLifecycleFragment_MembersInjector.injectFactory(instance, daggerViewModelFactory());
        // The shared UserSettings, the same object the chat fragment view model receives.
        ChatFragment_MembersInjector.injectUserSettings(instance, provideUserSettingsProvider.get());
        return instance;
      }
    }

    /**
     * Factory for MediaFragment subcomponents.
     */
    private final class MediaFragmentSubcomponentFactory implements ChatActivityModule_CreateMediaFragment.MediaFragmentSubcomponent.Factory {
      @Override
      public ChatActivityModule_CreateMediaFragment.MediaFragmentSubcomponent create(MediaFragment instance) {
        // Rejects a null MediaFragment.
        Preconditions.checkNotNull(instance);
        return new MediaFragmentSubcomponentImpl(instance);
      }
    }

    /**
     * MediaFragment subcomponent. It sets the chat dispatcher and a view-model factory.
     */
    private final class MediaFragmentSubcomponentImpl implements ChatActivityModule_CreateMediaFragment.MediaFragmentSubcomponent {
      private MediaFragmentSubcomponentImpl(MediaFragment fragment) {
      }

      @Override
      public void inject(MediaFragment fragment) {
        injectMediaFragment(fragment);
      }

      private MediaFragment injectMediaFragment(MediaFragment instance) {
        // The chat activity's dispatcher, found through the enclosing subcomponent.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        BaseLifecycleFragment_MembersInjector.injectFactory(instance, daggerViewModelFactory());
        return instance;
      }
    }

        /**
         * Factory for ChatFragment subcomponents. It is an inner class of the chat subcomponent,
         * so the implementation it builds can reach that subcomponent's dispatcher.
         */
        private final class ChatFragmentSubcomponentFactory
                implements ChatActivityModule_ChatFragment.ChatFragmentSubcomponent.Factory {
            @Override
            public ChatActivityModule_ChatFragment.ChatFragmentSubcomponent create(ChatFragment fragment) {
                // Null check, then construction.
                Preconditions.checkNotNull(fragment);
                return new ChatFragmentSubcomponentImpl(fragment);
            }
        }
  }

    // Profile subcomponent. It owns five fragment-factory providers and its own injector map.
    private final class ProfileActivitySubcomponentImpl
            implements ActivityBuildingModule_ProfileActivity.ProfileActivitySubcomponent {
        /**
         * This provider and the four after it are assigned in initialize from the constructor.
         */
        private Provider<ProfileActivityModule_ProfileExtWebLinkFragment.ExtWebLinkFragmentSubcomponent.Factory> extWebLinkFragmentSubcomponentFactoryProvider;
        private Provider<ProfileActivityModule_ProfileEditFragment.ProfileEditFragmentSubcomponent.Factory> profileEditFragmentSubcomponentFactoryProvider;
        private Provider<ProfileActivityModule_ProfileMyFragment.ProfileMyFragmentSubcomponent.Factory> profileMyFragmentSubcomponentFactoryProvider;
        private Provider<ProfileActivityModule_ProfileOthersFragment.ProfileOthersFragmentSubcomponent.Factory> profileOthersFragmentSubcomponentFactoryProvider;
        private Provider<ProfileActivityModule_ProfileRecentsFragment.ProfileRecentsFragmentSubcomponent.Factory> profileRecentsFragmentSubcomponentFactoryProvider;

        /**
         * Assigns every fragment-factory provider before inject can run.
         */
        private ProfileActivitySubcomponentImpl(ProfileActivity activity) {
            initialize(activity);
        }

        // Raw casts widen each typed factory provider to the map's common value type.
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
          // 48 = 43 shared keys + the ProfileMy, ProfileOthers, ProfileEdit, ProfileRecents and
          // ExtWebLink fragments. The ExtWebLinkFragment key here points at the profile-specific
          // factory, while GroupActivity's map points the same class at a different one.
          return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(48)
              .put(PasswordChangeTemporaryActivity.class, (Provider) passwordChangeTemporaryActivitySubcomponentFactoryProvider)
              .put(AuthActivity.class, (Provider) authActivitySubcomponentFactoryProvider)
              .put(GroupActivity.class, (Provider) groupActivitySubcomponentFactoryProvider)
              .put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider)
              .put(ProfileActivity.class, (Provider) profileActivitySubcomponentFactoryProvider)
              .put(ChatActivity.class, (Provider) chatActivitySubcomponentFactoryProvider)
              .put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider)
              .put(CallActivity.class, (Provider) callActivitySubcomponentFactoryProvider)
              .put(VideoCallActivity.class, (Provider) videoCallActivitySubcomponentFactoryProvider)
              .put(DialPadActivity.class, (Provider) dialPadActivitySubcomponentFactoryProvider)
              .put(IncomingCallNotificationActivity.class, (Provider) incomingCallNotificationActivitySubcomponentFactoryProvider)
              .put(AddressBookPickerActivity.class, (Provider) addressBookPickerActivitySubcomponentFactoryProvider)
              .put(CreateFaxActivity.class, (Provider) createFaxActivitySubcomponentFactoryProvider)
              .put(FaxActivity.class, (Provider) faxActivitySubcomponentFactoryProvider)
              .put(FaxViewerActivity.class, (Provider) faxViewerActivitySubcomponentFactoryProvider)
              .put(ImageViewerActivity.class, (Provider) imageViewerActivitySubcomponentFactoryProvider)
              .put(AddParticipantConferenceActivity.class, (Provider) addParticipantConferenceActivitySubcomponentFactoryProvider)
              .put(ConferenceMembersActivity.class, (Provider) conferenceMembersActivitySubcomponentFactoryProvider)
              .put(MessengerActivity.class, (Provider) messengerActivitySubcomponentFactoryProvider)
              .put(ReassignIMGroupOwnerActivity.class, (Provider) reassignIMGroupOwnerActivitySubcomponentFactoryProvider)
              .put(com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity.class, (Provider) settingsActivitySubcomponentFactoryProvider)
              .put(SettingsActivity.class, (Provider) settingsActivitySubcomponentFactoryProvider2)
              .put(AddressBookSettingsActivity.class, (Provider) addressBookSettingsActivitySubcomponentFactoryProvider)
              .put(AdvancedSettingsActivity.class, (Provider) advancedSettingsActivitySubcomponentFactoryProvider)
              .put(CallGroupSettingsActivity.class, (Provider) callGroupSettingsActivitySubcomponentFactoryProvider)
              .put(LoginSettingsActivity.class, (Provider) loginSettingsActivitySubcomponentFactoryProvider)
              .put(RemoteSettingsActivity.class, (Provider) remoteSettingsActivitySubcomponentFactoryProvider)
              .put(GreetingsRecorderActivity.class, (Provider) greetingsRecorderActivitySubcomponentFactoryProvider)
              .put(VoiceMailActivity.class, (Provider) voiceMailActivitySubcomponentFactoryProvider)
              .put(VoiceMailSendActivity.class, (Provider) voiceMailSendActivitySubcomponentFactoryProvider)
              .put(AboutActivity.class, (Provider) aboutActivitySubcomponentFactoryProvider)
              .put(ActiveRolesSelectionActivity.class, (Provider) activeRolesSelectionActivitySubcomponentFactoryProvider)
              .put(CrashReportActivity.class, (Provider) crashReportActivitySubcomponentFactoryProvider)
              .put(CreateGroupActivity.class, (Provider) createGroupActivitySubcomponentFactoryProvider)
              .put(NotificationActivity.class, (Provider) notificationActivitySubcomponentFactoryProvider)
              .put(WebChatNotificationActivity.class, (Provider) webChatNotificationActivitySubcomponentFactoryProvider)
              .put(PresenceActivity.class, (Provider) presenceActivitySubcomponentFactoryProvider)
              .put(JoinGroupActivity.class, (Provider) joinGroupActivitySubcomponentFactoryProvider)
              .put(MakeConferenceActivity.class, (Provider) makeConferenceActivitySubcomponentFactoryProvider)
              .put(CallMembersActivity.class, (Provider) callMembersActivitySubcomponentFactoryProvider)
              .put(TestActivity.class, (Provider) testActivitySubcomponentFactoryProvider)
              .put(UploadService.class, (Provider) uploadServiceSubcomponentFactoryProvider)
              .put(DownloadService.class, (Provider) downloadServiceSubcomponentFactoryProvider)
              .put(ProfileMyFragment.class, (Provider) profileMyFragmentSubcomponentFactoryProvider)
              .put(ProfileOthersFragment.class, (Provider) profileOthersFragmentSubcomponentFactoryProvider)
              .put(ProfileEditFragment.class, (Provider) profileEditFragmentSubcomponentFactoryProvider)
              .put(ProfileRecentsFragment.class, (Provider) profileRecentsFragmentSubcomponentFactoryProvider)
              .put(ExtWebLinkFragment.class, (Provider) extWebLinkFragmentSubcomponentFactoryProvider)
              .build();
        }

        /**
         * Dispatcher over the profile map, given to the activity and its five fragments.
         */
        private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
          return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
        }

        /**
         * ProfileMyFragment subcomponent. It sets three members.
         */
        private final class ProfileMyFragmentSubcomponentImpl
                implements ProfileActivityModule_ProfileMyFragment.ProfileMyFragmentSubcomponent {
            private ProfileMyFragmentSubcomponentImpl(ProfileMyFragment instance) {
            }

            @Override
            public void inject(ProfileMyFragment profileMyFragment) {
                injectProfileMyFragment(profileMyFragment);
            }

            private ProfileMyFragment injectProfileMyFragment(ProfileMyFragment instance) {
                // Qualified so the fragment gets the profile activity's dispatcher.
                DaggerFragment_MembersInjector.injectAndroidInjector(
                        instance, ProfileActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());

                BaseLifecycleFragment_MembersInjector.injectFactory(
                        instance, DaggerAppComponent.this.daggerViewModelFactory());

                // The shared UserSettings, read through the component field.
                ProfileMyFragment_MembersInjector.injectUserSettings(
                        instance, DaggerAppComponent.this.provideUserSettingsProvider.get());

                return instance;
            }
        }

        /**
         * Factory for ProfileMyFragment subcomponents.
         */
        private final class ProfileMyFragmentSubcomponentFactory
                implements ProfileActivityModule_ProfileMyFragment.ProfileMyFragmentSubcomponent.Factory {
            @Override
            public ProfileActivityModule_ProfileMyFragment.ProfileMyFragmentSubcomponent create(ProfileMyFragment instance) {
                // Rejects a null fragment.
                Preconditions.checkNotNull(instance);
                return new ProfileMyFragmentSubcomponentImpl(instance);
            }
        }

        /**
         * ProfileOthersFragment subcomponent with the dispatcher and a view-model factory.
         */
        private final class ProfileOthersFragmentSubcomponentImpl
                implements ProfileActivityModule_ProfileOthersFragment.ProfileOthersFragmentSubcomponent {
            private ProfileOthersFragmentSubcomponentImpl(ProfileOthersFragment instance) {
            }

            @Override
            public void inject(ProfileOthersFragment profileOthersFragment) {
                injectProfileOthersFragment(profileOthersFragment);
            }

            private ProfileOthersFragment injectProfileOthersFragment(ProfileOthersFragment instance) {
                // Profile activity dispatcher.
                DaggerFragment_MembersInjector.injectAndroidInjector(
                        instance, ProfileActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());

                BaseLifecycleFragment_MembersInjector.injectFactory(
                        instance, DaggerAppComponent.this.daggerViewModelFactory());

                return instance;
            }
        }

        /**
         * Factory for ProfileOthersFragment subcomponents.
         */
        private final class ProfileOthersFragmentSubcomponentFactory
                implements ProfileActivityModule_ProfileOthersFragment.ProfileOthersFragmentSubcomponent.Factory {
            @Override
            public ProfileActivityModule_ProfileOthersFragment.ProfileOthersFragmentSubcomponent create(ProfileOthersFragment instance) {
                // Null check, then construction.
                Preconditions.checkNotNull(instance);
                return new ProfileOthersFragmentSubcomponentImpl(instance);
            }
        }

        /**
         * ProfileEditFragment subcomponent. It is stateless.
         */
        private final class ProfileEditFragmentSubcomponentImpl
                implements ProfileActivityModule_ProfileEditFragment.ProfileEditFragmentSubcomponent {
            private ProfileEditFragmentSubcomponentImpl(ProfileEditFragment instance) {
            }

            @Override
            public void inject(ProfileEditFragment profileEditFragment) {
                injectProfileEditFragment(profileEditFragment);
            }

            private ProfileEditFragment injectProfileEditFragment(ProfileEditFragment instance) {
                // Profile activity dispatcher for the edit fragment.
                DaggerFragment_MembersInjector.injectAndroidInjector(
                        instance, ProfileActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());

                BaseLifecycleFragment_MembersInjector.injectFactory(
                        instance, DaggerAppComponent.this.daggerViewModelFactory());

                return instance;
            }
        }

        /**
         * Factory for ProfileEditFragment subcomponents.
         */
        private final class ProfileEditFragmentSubcomponentFactory
                implements ProfileActivityModule_ProfileEditFragment.ProfileEditFragmentSubcomponent.Factory {
            @Override
            public ProfileActivityModule_ProfileEditFragment.ProfileEditFragmentSubcomponent create(ProfileEditFragment instance) {
                // Rejects null before construction.
                Preconditions.checkNotNull(instance);
                return new ProfileEditFragmentSubcomponentImpl(instance);
            }
        }

        /**
         * ProfileRecentsFragment subcomponent with two members to set.
         */
        private final class ProfileRecentsFragmentSubcomponentImpl
                implements ProfileActivityModule_ProfileRecentsFragment.ProfileRecentsFragmentSubcomponent {
            private ProfileRecentsFragmentSubcomponentImpl(ProfileRecentsFragment instance) {
            }

            @Override
            public void inject(ProfileRecentsFragment profileRecentsFragment) {
                injectProfileRecentsFragment(profileRecentsFragment);
            }

            private ProfileRecentsFragment injectProfileRecentsFragment(ProfileRecentsFragment instance) {
                // Profile activity dispatcher.
                DaggerFragment_MembersInjector.injectAndroidInjector(
                        instance, ProfileActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());

                BaseLifecycleFragment_MembersInjector.injectFactory(
                        instance, DaggerAppComponent.this.daggerViewModelFactory());

                return instance;
            }
        }

        /**
         * Factory for ProfileRecentsFragment subcomponents.
         */
        private final class ProfileRecentsFragmentSubcomponentFactory
                implements ProfileActivityModule_ProfileRecentsFragment.ProfileRecentsFragmentSubcomponent.Factory {
            @Override
            public ProfileActivityModule_ProfileRecentsFragment.ProfileRecentsFragmentSubcomponent create(ProfileRecentsFragment instance) {
                // Null check, then a new subcomponent.
                Preconditions.checkNotNull(instance);
                return new ProfileRecentsFragmentSubcomponentImpl(instance);
            }
        }

        /**
         * ExtWebLinkFragment subcomponent used when the fragment sits under ProfileActivity.
         */
        private final class PAM_PEWLF_ExtWebLinkFragmentSubcomponentImpl
                implements ProfileActivityModule_ProfileExtWebLinkFragment.ExtWebLinkFragmentSubcomponent {
            private PAM_PEWLF_ExtWebLinkFragmentSubcomponentImpl(ExtWebLinkFragment instance) {
            }

            @Override
            public void inject(ExtWebLinkFragment extWebLinkFragment) {
                injectExtWebLinkFragment(extWebLinkFragment);
            }

            private ExtWebLinkFragment injectExtWebLinkFragment(ExtWebLinkFragment instance) {
                // Profile activity dispatcher for the ExtWebLink fragment.
                DaggerFragment_MembersInjector.injectAndroidInjector(
                        instance, ProfileActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());

                BaseLifecycleFragment_MembersInjector.injectFactory(
                        instance, DaggerAppComponent.this.daggerViewModelFactory());

                return instance;
            }
        }

        /**
         * Factory behind the profile map's ExtWebLinkFragment key.
         */
        private final class PAM_PEWLF_ExtWebLinkFragmentSubcomponentFactory
                implements ProfileActivityModule_ProfileExtWebLinkFragment.ExtWebLinkFragmentSubcomponent.Factory {
            @Override
            public ProfileActivityModule_ProfileExtWebLinkFragment.ExtWebLinkFragmentSubcomponent create(ExtWebLinkFragment instance) {
                // Rejects a null fragment.
                Preconditions.checkNotNull(instance);
                return new PAM_PEWLF_ExtWebLinkFragmentSubcomponentImpl(instance);
            }
        }

        /**
         * The activity argument is not kept. Each provider returns a new fragment factory per
         * get().
         */
        private void initialize(final ProfileActivity instance) {
            this.profileMyFragmentSubcomponentFactoryProvider =
                    new Provider<ProfileActivityModule_ProfileMyFragment.ProfileMyFragmentSubcomponent.Factory>() {
                        @Override
                        public ProfileActivityModule_ProfileMyFragment.ProfileMyFragmentSubcomponent.Factory get() {
                            return new ProfileMyFragmentSubcomponentFactory();
                        }
                    };
            this.profileOthersFragmentSubcomponentFactoryProvider =
                    new Provider<ProfileActivityModule_ProfileOthersFragment.ProfileOthersFragmentSubcomponent.Factory>() {
                        @Override
                        public ProfileActivityModule_ProfileOthersFragment.ProfileOthersFragmentSubcomponent.Factory get() {
                            return new ProfileOthersFragmentSubcomponentFactory();
                        }
                    };
            this.profileEditFragmentSubcomponentFactoryProvider =
                    new Provider<ProfileActivityModule_ProfileEditFragment.ProfileEditFragmentSubcomponent.Factory>() {
                        @Override
                        public ProfileActivityModule_ProfileEditFragment.ProfileEditFragmentSubcomponent.Factory get() {
                            return new ProfileEditFragmentSubcomponentFactory();
                        }
                    };
            this.profileRecentsFragmentSubcomponentFactoryProvider =
                    new Provider<ProfileActivityModule_ProfileRecentsFragment.ProfileRecentsFragmentSubcomponent.Factory>() {
                        @Override
                        public ProfileActivityModule_ProfileRecentsFragment.ProfileRecentsFragmentSubcomponent.Factory get() {
                            return new ProfileRecentsFragmentSubcomponentFactory();
                        }
                    };
            this.extWebLinkFragmentSubcomponentFactoryProvider =
                    new Provider<ProfileActivityModule_ProfileExtWebLinkFragment.ExtWebLinkFragmentSubcomponent.Factory>() {
                        @Override
                        public ProfileActivityModule_ProfileExtWebLinkFragment.ExtWebLinkFragmentSubcomponent.Factory get() {
                            return new PAM_PEWLF_ExtWebLinkFragmentSubcomponentFactory();
                        }
                    };
        }

        @Override
        public void inject(ProfileActivity instance) {
            injectProfileActivity(instance);
        }

        /**
         * Injects the profile dispatcher and a new view-model factory from the component.
         */
        private ProfileActivity injectProfileActivity(ProfileActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
                    instance, dispatchingAndroidInjectorOfObject());

            BaseLifecycleActivity_MembersInjector.injectFactory(
                    instance, daggerViewModelFactory());

            return instance;
        }
    }

    // Factory for chat subcomponents.
    private final class ChatActivitySubcomponentFactory
            implements ActivityBuildingModule_ChatActivity.ChatActivitySubcomponent.Factory {
        @Override
        public ActivityBuildingModule_ChatActivity.ChatActivitySubcomponent create(ChatActivity activity) {
            // Rejects a null ChatActivity.
            Preconditions.checkNotNull(activity);
            return new ChatActivitySubcomponentImpl(activity);
        }
    }

    // Factory for profile subcomponents.
    private final class ProfileActivitySubcomponentFactory
            implements ActivityBuildingModule_ProfileActivity.ProfileActivitySubcomponent.Factory {
        @Override
        public ActivityBuildingModule_ProfileActivity.ProfileActivitySubcomponent create(
                ProfileActivity instance) {
            // Null check, then construction.
            Preconditions.checkNotNull(instance);
            return new ProfileActivitySubcomponentImpl(instance);
        }
    }

    // Splash subcomponent. It is stateless.
    private final class SplashActivitySubcomponentImpl
            implements ActivityBuildingModule_SplashActivity.SplashActivitySubcomponent {
        private SplashActivitySubcomponentImpl(SplashActivity instance) {
        }

        @Override
        public void inject(SplashActivity instance) {
            injectSplashActivity(instance);
        }

        private SplashActivity injectSplashActivity(SplashActivity instance) {
            // Component-wide dispatcher.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
            // The view-model factory goes through SplashActivity's own members injector; the map
            // it wraps includes SplashViewModel.
            SplashActivity_MembersInjector.injectFactory(instance, daggerViewModelFactory());
            return instance;
        }
    }

    // Factory for splash subcomponents.
    private final class SplashActivitySubcomponentFactory
            implements ActivityBuildingModule_SplashActivity.SplashActivitySubcomponent.Factory {
        @Override
        public ActivityBuildingModule_SplashActivity.SplashActivitySubcomponent create(
                SplashActivity instance) {
            // Rejects a null SplashActivity.
            Preconditions.checkNotNull(instance);
            return new SplashActivitySubcomponentImpl(instance);
        }
    }

    // Group subcomponent with one fragment-factory provider and its own injector map.
    private final class GroupActivitySubcomponentImpl
            implements ActivityBuildingModule_GroupActivityModule.GroupActivitySubcomponent {
        /**
         * Assigned in initialize from the constructor.
         */
        private Provider<GroupActivityBindsModule_ExtWebLinkFragment.ExtWebLinkFragmentSubcomponent.Factory>
                extWebLinkFragmentSubcomponentFactoryProvider;

        /**
         * Sets the fragment-factory provider before inject can run.
         */
        private GroupActivitySubcomponentImpl(GroupActivity instance) {
            initialize(instance);
        }

        private final class GABM_EWLF_ExtWebLinkFragmentSubcomponentFactory implements GroupActivityBindsModule_ExtWebLinkFragment.ExtWebLinkFragmentSubcomponent.Factory {
            public GroupActivityBindsModule_ExtWebLinkFragment.ExtWebLinkFragmentSubcomponent create(ExtWebLinkFragment fragment) {
                // Rejects a null fragment.
                Preconditions.checkNotNull(fragment);
                return new GABM_EWLF_ExtWebLinkFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * ExtWebLinkFragment subcomponent used when the fragment is under GroupActivity.
         */
        private final class GABM_EWLF_ExtWebLinkFragmentSubcomponentImpl implements GroupActivityBindsModule_ExtWebLinkFragment.ExtWebLinkFragmentSubcomponent {
            private GABM_EWLF_ExtWebLinkFragmentSubcomponentImpl(ExtWebLinkFragment fragment) {
            }

            private ExtWebLinkFragment injectExtWebLinkFragment(ExtWebLinkFragment instance) {
                // Qualified with the group subcomponent so the fragment gets the group dispatcher.
                DaggerFragment_MembersInjector.injectAndroidInjector(instance, GroupActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
                BaseLifecycleFragment_MembersInjector.injectFactory(instance, DaggerAppComponent.this.daggerViewModelFactory());
                return instance;
            }

            public void inject(ExtWebLinkFragment fragment) {
                injectExtWebLinkFragment(fragment);
            }
        }

        /**
         * 44 entries: the 43 shared keys read through DaggerAppComponent.this, plus
         * ExtWebLinkFragment mapped to this subcomponent's own provider.
         */
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(44).put(PasswordChangeTemporaryActivity.class, (Provider) DaggerAppComponent.this.passwordChangeTemporaryActivitySubcomponentFactoryProvider).put(AuthActivity.class, (Provider) DaggerAppComponent.this.authActivitySubcomponentFactoryProvider).put(GroupActivity.class, (Provider) DaggerAppComponent.this.groupActivitySubcomponentFactoryProvider).put(SplashActivity.class, (Provider) DaggerAppComponent.this.splashActivitySubcomponentFactoryProvider).put(ProfileActivity.class, (Provider) DaggerAppComponent.this.profileActivitySubcomponentFactoryProvider).put(ChatActivity.class, (Provider) DaggerAppComponent.this.chatActivitySubcomponentFactoryProvider).put(MainActivity.class, (Provider) DaggerAppComponent.this.mainActivitySubcomponentFactoryProvider).put(CallActivity.class, (Provider) DaggerAppComponent.this.callActivitySubcomponentFactoryProvider).put(VideoCallActivity.class, (Provider) DaggerAppComponent.this.videoCallActivitySubcomponentFactoryProvider).put(DialPadActivity.class, (Provider) DaggerAppComponent.this.dialPadActivitySubcomponentFactoryProvider).put(IncomingCallNotificationActivity.class, (Provider) DaggerAppComponent.this.incomingCallNotificationActivitySubcomponentFactoryProvider).put(AddressBookPickerActivity.class, (Provider) DaggerAppComponent.this.addressBookPickerActivitySubcomponentFactoryProvider).put(CreateFaxActivity.class, (Provider) DaggerAppComponent.this.createFaxActivitySubcomponentFactoryProvider).put(FaxActivity.class, (Provider) DaggerAppComponent.this.faxActivitySubcomponentFactoryProvider).put(FaxViewerActivity.class, (Provider) DaggerAppComponent.this.faxViewerActivitySubcomponentFactoryProvider).put(ImageViewerActivity.class, (Provider) DaggerAppComponent.this.imageViewerActivitySubcomponentFactoryProvider).put(AddParticipantConferenceActivity.class, (Provider) DaggerAppComponent.this.addParticipantConferenceActivitySubcomponentFactoryProvider).put(ConferenceMembersActivity.class, (Provider) DaggerAppComponent.this.conferenceMembersActivitySubcomponentFactoryProvider).put(MessengerActivity.class, (Provider) DaggerAppComponent.this.messengerActivitySubcomponentFactoryProvider).put(ReassignIMGroupOwnerActivity.class, (Provider) DaggerAppComponent.this.reassignIMGroupOwnerActivitySubcomponentFactoryProvider).put(com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity.class, (Provider) DaggerAppComponent.this.settingsActivitySubcomponentFactoryProvider).put(SettingsActivity.class, (Provider) DaggerAppComponent.this.settingsActivitySubcomponentFactoryProvider2).put(AddressBookSettingsActivity.class, (Provider) DaggerAppComponent.this.addressBookSettingsActivitySubcomponentFactoryProvider).put(AdvancedSettingsActivity.class, (Provider) DaggerAppComponent.this.advancedSettingsActivitySubcomponentFactoryProvider).put(CallGroupSettingsActivity.class, (Provider) DaggerAppComponent.this.callGroupSettingsActivitySubcomponentFactoryProvider).put(LoginSettingsActivity.class, (Provider) DaggerAppComponent.this.loginSettingsActivitySubcomponentFactoryProvider).put(RemoteSettingsActivity.class, (Provider) DaggerAppComponent.this.remoteSettingsActivitySubcomponentFactoryProvider).put(GreetingsRecorderActivity.class, (Provider) DaggerAppComponent.this.greetingsRecorderActivitySubcomponentFactoryProvider).put(VoiceMailActivity.class, (Provider) DaggerAppComponent.this.voiceMailActivitySubcomponentFactoryProvider).put(VoiceMailSendActivity.class, (Provider) DaggerAppComponent.this.voiceMailSendActivitySubcomponentFactoryProvider).put(AboutActivity.class, (Provider) DaggerAppComponent.this.aboutActivitySubcomponentFactoryProvider).put(ActiveRolesSelectionActivity.class, (Provider) DaggerAppComponent.this.activeRolesSelectionActivitySubcomponentFactoryProvider).put(CrashReportActivity.class, (Provider) DaggerAppComponent.this.crashReportActivitySubcomponentFactoryProvider).put(CreateGroupActivity.class, (Provider) DaggerAppComponent.this.createGroupActivitySubcomponentFactoryProvider).put(NotificationActivity.class, (Provider) DaggerAppComponent.this.notificationActivitySubcomponentFactoryProvider).put(WebChatNotificationActivity.class, (Provider) DaggerAppComponent.this.webChatNotificationActivitySubcomponentFactoryProvider).put(PresenceActivity.class, (Provider) DaggerAppComponent.this.presenceActivitySubcomponentFactoryProvider).put(JoinGroupActivity.class, (Provider) DaggerAppComponent.this.joinGroupActivitySubcomponentFactoryProvider).put(MakeConferenceActivity.class, (Provider) DaggerAppComponent.this.makeConferenceActivitySubcomponentFactoryProvider).put(CallMembersActivity.class, (Provider) DaggerAppComponent.this.callMembersActivitySubcomponentFactoryProvider).put(TestActivity.class, (Provider) DaggerAppComponent.this.testActivitySubcomponentFactoryProvider).put(UploadService.class, (Provider) DaggerAppComponent.this.uploadServiceSubcomponentFactoryProvider).put(DownloadService.class, (Provider) DaggerAppComponent.this.downloadServiceSubcomponentFactoryProvider).put(ExtWebLinkFragment.class, (Provider) extWebLinkFragmentSubcomponentFactoryProvider).build();
        }

        /**
         * Dispatcher over the group map.
         */
        private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
            return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
        }

        /**
         * Injects the group dispatcher and a new view-model factory, whose map includes
         * GroupViewModel.
         */
        private GroupActivity injectGroupActivity(GroupActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
            BaseLifecycleActivity_MembersInjector.injectFactory(instance, DaggerAppComponent.this.daggerViewModelFactory());
            return instance;
        }

        public void inject(GroupActivity instance) {
            injectGroupActivity(instance);
        }

        /**
         * The activity argument is not kept. The provider returns a new group-scoped ExtWebLink
         * factory each time.
         */
        private void initialize(final GroupActivity groupActivity) {
            this.extWebLinkFragmentSubcomponentFactoryProvider = new Provider<GroupActivityBindsModule_ExtWebLinkFragment.ExtWebLinkFragmentSubcomponent.Factory>() {
                public GroupActivityBindsModule_ExtWebLinkFragment.ExtWebLinkFragmentSubcomponent.Factory get() {
                    // The qualified class name changes nothing; the new factory is still created
                    // with this group subcomponent as its enclosing instance.
                    return new DaggerAppComponent.GroupActivitySubcomponentImpl.GABM_EWLF_ExtWebLinkFragmentSubcomponentFactory();
                }
            };
        }

    }

    // Factory for group subcomponents.
    private final class GroupActivitySubcomponentFactory implements ActivityBuildingModule_GroupActivityModule.GroupActivitySubcomponent.Factory {
        public ActivityBuildingModule_GroupActivityModule.GroupActivitySubcomponent create(GroupActivity groupActivity) {
            // Null check, then construction.
            Preconditions.checkNotNull(groupActivity);
            return new GroupActivitySubcomponentImpl(groupActivity);
        }
    }

    // Auth subcomponent with four fragment-factory providers and its own injector map.
    private final class AuthActivitySubcomponentImpl implements ActivityBuildingModule_AuthActivity.AuthActivitySubcomponent {
        /**
         * This provider and the other three are assigned in initialize.
         */
        private Provider<AuthActivityModule_OtcFragment.OtcFragmentSubcomponent.Factory> otcFragmentSubcomponentFactoryProvider;

        private Provider<AuthActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent.Factory> passwordChangeFragmentSubcomponentFactoryProvider;

        private Provider<AuthActivityModule_PrefilledFragment.PrefilledFragmentSubcomponent.Factory> prefilledFragmentSubcomponentFactoryProvider;

        private Provider<AuthActivityModule_SignInFragment.SignInFragmentSubcomponent.Factory> signInFragmentSubcomponentFactoryProvider;

        /**
         * Assigns the fragment-factory providers before inject can run.
         */
        private AuthActivitySubcomponentImpl(AuthActivity authActivity) {
            initialize(authActivity);
        }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      // 47 = the 43 shared keys, which resolve to the component's fields, plus SignInFragment,
      // PasswordChangeFragment, PrefilledFragment and OtcFragment mapped to this subcomponent's
      // providers.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(47)
          .put(
              PasswordChangeTemporaryActivity.class,
              (Provider) passwordChangeTemporaryActivitySubcomponentFactoryProvider)
          .put(AuthActivity.class, (Provider) authActivitySubcomponentFactoryProvider)
          .put(GroupActivity.class, (Provider) groupActivitySubcomponentFactoryProvider)
          .put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider)
          .put(ProfileActivity.class, (Provider) profileActivitySubcomponentFactoryProvider)
          .put(ChatActivity.class, (Provider) chatActivitySubcomponentFactoryProvider)
          .put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider)
          .put(CallActivity.class, (Provider) callActivitySubcomponentFactoryProvider)
          .put(VideoCallActivity.class, (Provider) videoCallActivitySubcomponentFactoryProvider)
          .put(DialPadActivity.class, (Provider) dialPadActivitySubcomponentFactoryProvider)
          .put(
              IncomingCallNotificationActivity.class,
              (Provider) incomingCallNotificationActivitySubcomponentFactoryProvider)
          .put(
              AddressBookPickerActivity.class,
              (Provider) addressBookPickerActivitySubcomponentFactoryProvider)
          .put(CreateFaxActivity.class, (Provider) createFaxActivitySubcomponentFactoryProvider)
          .put(FaxActivity.class, (Provider) faxActivitySubcomponentFactoryProvider)
          .put(FaxViewerActivity.class, (Provider) faxViewerActivitySubcomponentFactoryProvider)
          .put(
              ImageViewerActivity.class, (Provider) imageViewerActivitySubcomponentFactoryProvider)
          .put(
              AddParticipantConferenceActivity.class,
              (Provider) addParticipantConferenceActivitySubcomponentFactoryProvider)
          .put(
              ConferenceMembersActivity.class,
              (Provider) conferenceMembersActivitySubcomponentFactoryProvider)
          .put(MessengerActivity.class, (Provider) messengerActivitySubcomponentFactoryProvider)
          .put(
              ReassignIMGroupOwnerActivity.class,
              (Provider) reassignIMGroupOwnerActivitySubcomponentFactoryProvider)
          .put(
              com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity.class,
              (Provider) settingsActivitySubcomponentFactoryProvider)
          .put(
              SettingsActivity.class, (Provider) settingsActivitySubcomponentFactoryProvider2)
          .put(
              AddressBookSettingsActivity.class,
              (Provider) addressBookSettingsActivitySubcomponentFactoryProvider)
          .put(
              AdvancedSettingsActivity.class,
              (Provider) advancedSettingsActivitySubcomponentFactoryProvider)
          .put(
              CallGroupSettingsActivity.class,
              (Provider) callGroupSettingsActivitySubcomponentFactoryProvider)
          .put(
              LoginSettingsActivity.class,
              (Provider) loginSettingsActivitySubcomponentFactoryProvider)
          .put(
              RemoteSettingsActivity.class,
              (Provider) remoteSettingsActivitySubcomponentFactoryProvider)
          .put(
              GreetingsRecorderActivity.class,
              (Provider) greetingsRecorderActivitySubcomponentFactoryProvider)
          .put(
              VoiceMailActivity.class, (Provider) voiceMailActivitySubcomponentFactoryProvider)
          .put(
              VoiceMailSendActivity.class,
              (Provider) voiceMailSendActivitySubcomponentFactoryProvider)
          .put(AboutActivity.class, (Provider) aboutActivitySubcomponentFactoryProvider)
          .put(
              ActiveRolesSelectionActivity.class,
              (Provider) activeRolesSelectionActivitySubcomponentFactoryProvider)
          .put(
              CrashReportActivity.class,
              (Provider) crashReportActivitySubcomponentFactoryProvider)
          .put(
              CreateGroupActivity.class,
              (Provider) createGroupActivitySubcomponentFactoryProvider)
          .put(
              NotificationActivity.class,
              (Provider) notificationActivitySubcomponentFactoryProvider)
          .put(
              WebChatNotificationActivity.class,
              (Provider) webChatNotificationActivitySubcomponentFactoryProvider)
          .put(PresenceActivity.class, (Provider) presenceActivitySubcomponentFactoryProvider)
          .put(JoinGroupActivity.class, (Provider) joinGroupActivitySubcomponentFactoryProvider)
          .put(
              MakeConferenceActivity.class,
              (Provider) makeConferenceActivitySubcomponentFactoryProvider)
          .put(
              CallMembersActivity.class,
              (Provider) callMembersActivitySubcomponentFactoryProvider)
          .put(TestActivity.class, (Provider) testActivitySubcomponentFactoryProvider)
          .put(UploadService.class, (Provider) uploadServiceSubcomponentFactoryProvider)
          .put(DownloadService.class, (Provider) downloadServiceSubcomponentFactoryProvider)
          .put(SignInFragment.class, (Provider) signInFragmentSubcomponentFactoryProvider)
          .put(
              PasswordChangeFragment.class,
              (Provider) passwordChangeFragmentSubcomponentFactoryProvider)
          .put(PrefilledFragment.class, (Provider) prefilledFragmentSubcomponentFactoryProvider)
          .put(OtcFragment.class, (Provider) otcFragmentSubcomponentFactoryProvider)
          .build();
    }

    /**
     * Dispatcher over the auth map, given to the activity and its fragments.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(
          mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }

    /**
     * The activity argument is not kept. The password change and OTC providers return the
     * AAM_-prefixed factories, separate from those under PasswordChangeTemporaryActivity.
     */
    private void initialize(final AuthActivity activity) {
      signInFragmentSubcomponentFactoryProvider =
          new Provider<AuthActivityModule_SignInFragment.SignInFragmentSubcomponent.Factory>() {
            @Override
            public AuthActivityModule_SignInFragment.SignInFragmentSubcomponent.Factory get() {
              return new SignInFragmentSubcomponentFactory();
            }
          };
      passwordChangeFragmentSubcomponentFactoryProvider =
          new Provider<
              AuthActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent
                  .Factory>() {
            @Override
            public AuthActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent
                    .Factory
                get() {
              return new AAM_PCF_PasswordChangeFragmentSubcomponentFactory();
            }
          };
      prefilledFragmentSubcomponentFactoryProvider =
          new Provider<
              AuthActivityModule_PrefilledFragment.PrefilledFragmentSubcomponent.Factory>() {
            @Override
            public AuthActivityModule_PrefilledFragment.PrefilledFragmentSubcomponent.Factory
                get() {
              return new PrefilledFragmentSubcomponentFactory();
            }
          };
      otcFragmentSubcomponentFactoryProvider =
          new Provider<AuthActivityModule_OtcFragment.OtcFragmentSubcomponent.Factory>() {
            @Override
            public AuthActivityModule_OtcFragment.OtcFragmentSubcomponent.Factory get() {
              return new AAM_OF_OtcFragmentSubcomponentFactory();
            }
          };
    }

    @Override
    public void inject(AuthActivity activity) {
      injectAuthActivity(activity);
    }

    /**
     * Injects the auth dispatcher and a new view-model factory, whose map includes AuthViewModel.
     */
    private AuthActivity injectAuthActivity(AuthActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      BaseLifecycleActivity_MembersInjector.injectFactory(instance, daggerViewModelFactory());
      return instance;
    }

    /**
     * OTC fragment subcomponent used under AuthActivity.
     */
    private final class AAM_OF_OtcFragmentSubcomponentImpl
        implements AuthActivityModule_OtcFragment.OtcFragmentSubcomponent {
      private AAM_OF_OtcFragmentSubcomponentImpl(OtcFragment fragment) {}

      @Override
      public void inject(OtcFragment fragment) {
        injectOtcFragment(fragment);
      }

      private OtcFragment injectOtcFragment(OtcFragment instance) {
        // The unqualified call resolves to the auth subcomponent's dispatcher.
        DaggerFragment_MembersInjector.injectAndroidInjector(
            instance, dispatchingAndroidInjectorOfObject());
        BaseLifecycleFragment_MembersInjector.injectFactory(instance, daggerViewModelFactory());
        return instance;
      }
    }

    /**
     * Factory behind the auth map's OtcFragment key.
     */
    private final class AAM_OF_OtcFragmentSubcomponentFactory
        implements AuthActivityModule_OtcFragment.OtcFragmentSubcomponent.Factory {
      @Override
      public AuthActivityModule_OtcFragment.OtcFragmentSubcomponent create(OtcFragment fragment) {
        // Rejects a null fragment.
        Preconditions.checkNotNull(fragment);
        return new AAM_OF_OtcFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Prefilled fragment subcomponent. It is stateless.
     */
    private final class PrefilledFragmentSubcomponentImpl
        implements AuthActivityModule_PrefilledFragment.PrefilledFragmentSubcomponent {
      private PrefilledFragmentSubcomponentImpl(PrefilledFragment fragment) {}

      @Override
      public void inject(PrefilledFragment fragment) {
        injectPrefilledFragment(fragment);
      }

      private PrefilledFragment injectPrefilledFragment(PrefilledFragment instance) {
        // Auth activity dispatcher, named explicitly.
        DaggerFragment_MembersInjector.injectAndroidInjector(
            instance, AuthActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseLifecycleFragment_MembersInjector.injectFactory(
            instance, DaggerAppComponent.this.daggerViewModelFactory());
        return instance;
      }

    }

    /**
     * Factory for sign-in fragment subcomponents.
     */
    private final class SignInFragmentSubcomponentFactory
        implements AuthActivityModule_SignInFragment.SignInFragmentSubcomponent.Factory {
      @Override
      public AuthActivityModule_SignInFragment.SignInFragmentSubcomponent create(
          SignInFragment fragment) {
        // Null check, then construction.
        Preconditions.checkNotNull(fragment);
        return new SignInFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Sign-in fragment subcomponent. It sets three members, one more than the other auth
     * fragments.
     */
    private final class SignInFragmentSubcomponentImpl
        implements AuthActivityModule_SignInFragment.SignInFragmentSubcomponent {
      private SignInFragmentSubcomponentImpl(SignInFragment fragment) {}

      @Override
      public void inject(SignInFragment signInFragment) {
        injectSignInFragment(signInFragment);
      }

      private SignInFragment injectSignInFragment(SignInFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(
            instance, AuthActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseLifecycleFragment_MembersInjector.injectFactory(
            instance, DaggerAppComponent.this.daggerViewModelFactory());
        // The shared UserSettings instance, also given to the sign-in view model.
        SignInFragment_MembersInjector.injectUserSettings(
            instance, DaggerAppComponent.this.provideUserSettingsProvider.get());
        return instance;
      }
    }

    /**
     * Factory behind the auth map's PasswordChangeFragment key.
     */
    private final class AAM_PCF_PasswordChangeFragmentSubcomponentFactory
        implements AuthActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent
            .Factory {
      @Override
      public AuthActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent
          create(PasswordChangeFragment fragment) {
        // Rejects a null fragment.
        Preconditions.checkNotNull(fragment);
        return new AAM_PCF_PasswordChangeFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Password change fragment subcomponent used under AuthActivity.
     */
    private final class AAM_PCF_PasswordChangeFragmentSubcomponentImpl
        implements AuthActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent {
      private AAM_PCF_PasswordChangeFragmentSubcomponentImpl(PasswordChangeFragment fragment) {}

      @Override
      public void inject(PasswordChangeFragment passwordChangeFragment) {
        injectPasswordChangeFragment(passwordChangeFragment);
      }

      private PasswordChangeFragment injectPasswordChangeFragment(PasswordChangeFragment instance) {
        // Auth activity dispatcher.
        DaggerFragment_MembersInjector.injectAndroidInjector(
            instance, AuthActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseLifecycleFragment_MembersInjector.injectFactory(
            instance, DaggerAppComponent.this.daggerViewModelFactory());
        return instance;
      }
    }

    /**
     * Factory for prefilled fragment subcomponents.
     */
    private final class PrefilledFragmentSubcomponentFactory
        implements AuthActivityModule_PrefilledFragment.PrefilledFragmentSubcomponent.Factory {
      @Override
      public AuthActivityModule_PrefilledFragment.PrefilledFragmentSubcomponent create(
          PrefilledFragment fragment) {
        // Null check, then construction.
        Preconditions.checkNotNull(fragment);
        return new PrefilledFragmentSubcomponentImpl(fragment);
      }
    }

    }

  // Factory for auth subcomponents.
  private final class AuthActivitySubcomponentFactory
      implements ActivityBuildingModule_AuthActivity.AuthActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_AuthActivity.AuthActivitySubcomponent create(AuthActivity activity) {
      // Rejects a null AuthActivity.
      Preconditions.checkNotNull(activity);
      return new AuthActivitySubcomponentImpl(activity);
    }
  }

  // Subcomponent for the temporary password change activity. It reuses the PasswordChangeFragment
  // and OtcFragment classes with factories separate from the auth ones.
  private final class PasswordChangeTemporaryActivitySubcomponentImpl
      implements ActivityBuildingModule_PasswordChangeTemporaryActivity.PasswordChangeTemporaryActivitySubcomponent {
    /**
     * Assigned in initialize along with the OTC provider below.
     */
    private Provider<PasswordChangeTemporaryActivityModule_PasswordChangeFragment
            .PasswordChangeFragmentSubcomponent.Factory>
        passwordChangeFragmentSubcomponentFactoryProvider;

    private Provider<PasswordChangeTemporaryActivityModule_OtcFragment.OtcFragmentSubcomponent
            .Factory>
        otcFragmentSubcomponentFactoryProvider;

    /**
     * Sets both fragment-factory providers before inject can run.
     */
    private PasswordChangeTemporaryActivitySubcomponentImpl(PasswordChangeTemporaryActivity activity) {
      initialize(activity);
    }

        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
            // 45 = 43 shared keys + PasswordChangeFragment and OtcFragment mapped to this
            // subcomponent's providers. Under this activity those two fragment classes therefore
            // get the PCTAM_-prefixed subcomponents.
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(45)
            .put(PasswordChangeTemporaryActivity.class,
                (Provider) DaggerAppComponent.this.passwordChangeTemporaryActivitySubcomponentFactoryProvider)
            .put(AuthActivity.class,
                (Provider) DaggerAppComponent.this.authActivitySubcomponentFactoryProvider)
            .put(GroupActivity.class,
                (Provider) DaggerAppComponent.this.groupActivitySubcomponentFactoryProvider)
            .put(SplashActivity.class,
                (Provider) DaggerAppComponent.this.splashActivitySubcomponentFactoryProvider)
            .put(ProfileActivity.class,
                (Provider) DaggerAppComponent.this.profileActivitySubcomponentFactoryProvider)
            .put(ChatActivity.class,
                (Provider) DaggerAppComponent.this.chatActivitySubcomponentFactoryProvider)
            .put(MainActivity.class,
                (Provider) DaggerAppComponent.this.mainActivitySubcomponentFactoryProvider)
            .put(CallActivity.class,
                (Provider) DaggerAppComponent.this.callActivitySubcomponentFactoryProvider)
            .put(VideoCallActivity.class,
                (Provider) DaggerAppComponent.this.videoCallActivitySubcomponentFactoryProvider)
            .put(DialPadActivity.class,
                (Provider) DaggerAppComponent.this.dialPadActivitySubcomponentFactoryProvider)
            .put(IncomingCallNotificationActivity.class,
                (Provider) DaggerAppComponent.this.incomingCallNotificationActivitySubcomponentFactoryProvider)
            .put(AddressBookPickerActivity.class,
                (Provider) DaggerAppComponent.this.addressBookPickerActivitySubcomponentFactoryProvider)
            .put(CreateFaxActivity.class,
                (Provider) DaggerAppComponent.this.createFaxActivitySubcomponentFactoryProvider)
            .put(FaxActivity.class,
                (Provider) DaggerAppComponent.this.faxActivitySubcomponentFactoryProvider)
            .put(FaxViewerActivity.class,
                (Provider) DaggerAppComponent.this.faxViewerActivitySubcomponentFactoryProvider)
            .put(ImageViewerActivity.class,
                (Provider) DaggerAppComponent.this.imageViewerActivitySubcomponentFactoryProvider)
            .put(AddParticipantConferenceActivity.class,
                (Provider) DaggerAppComponent.this.addParticipantConferenceActivitySubcomponentFactoryProvider)
            .put(ConferenceMembersActivity.class,
                (Provider) DaggerAppComponent.this.conferenceMembersActivitySubcomponentFactoryProvider)
            .put(MessengerActivity.class,
                (Provider) DaggerAppComponent.this.messengerActivitySubcomponentFactoryProvider)
            .put(ReassignIMGroupOwnerActivity.class,
                (Provider) DaggerAppComponent.this.reassignIMGroupOwnerActivitySubcomponentFactoryProvider)
            .put(com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity.class,
                (Provider) DaggerAppComponent.this.settingsActivitySubcomponentFactoryProvider)
            .put(SettingsActivity.class,
                (Provider) DaggerAppComponent.this.settingsActivitySubcomponentFactoryProvider2)
            .put(AddressBookSettingsActivity.class,
                (Provider) DaggerAppComponent.this.addressBookSettingsActivitySubcomponentFactoryProvider)
            .put(AdvancedSettingsActivity.class,
                (Provider) DaggerAppComponent.this.advancedSettingsActivitySubcomponentFactoryProvider)
            .put(CallGroupSettingsActivity.class,
                (Provider) DaggerAppComponent.this.callGroupSettingsActivitySubcomponentFactoryProvider)
            .put(LoginSettingsActivity.class,
                (Provider) DaggerAppComponent.this.loginSettingsActivitySubcomponentFactoryProvider)
            .put(RemoteSettingsActivity.class,
                (Provider) DaggerAppComponent.this.remoteSettingsActivitySubcomponentFactoryProvider)
            .put(GreetingsRecorderActivity.class,
                (Provider) DaggerAppComponent.this.greetingsRecorderActivitySubcomponentFactoryProvider)
            .put(VoiceMailActivity.class,
                (Provider) DaggerAppComponent.this.voiceMailActivitySubcomponentFactoryProvider)
            .put(VoiceMailSendActivity.class,
                (Provider) DaggerAppComponent.this.voiceMailSendActivitySubcomponentFactoryProvider)
            .put(AboutActivity.class,
                (Provider) DaggerAppComponent.this.aboutActivitySubcomponentFactoryProvider)
            .put(ActiveRolesSelectionActivity.class,
                (Provider) DaggerAppComponent.this.activeRolesSelectionActivitySubcomponentFactoryProvider)
            .put(CrashReportActivity.class,
                (Provider) DaggerAppComponent.this.crashReportActivitySubcomponentFactoryProvider)
            .put(CreateGroupActivity.class,
                (Provider) DaggerAppComponent.this.createGroupActivitySubcomponentFactoryProvider)
            .put(NotificationActivity.class,
                (Provider) DaggerAppComponent.this.notificationActivitySubcomponentFactoryProvider)
            .put(WebChatNotificationActivity.class,
                (Provider) DaggerAppComponent.this.webChatNotificationActivitySubcomponentFactoryProvider)
            .put(PresenceActivity.class,
                (Provider) DaggerAppComponent.this.presenceActivitySubcomponentFactoryProvider)
            .put(JoinGroupActivity.class,
                (Provider) DaggerAppComponent.this.joinGroupActivitySubcomponentFactoryProvider)
            .put(MakeConferenceActivity.class,
                (Provider) DaggerAppComponent.this.makeConferenceActivitySubcomponentFactoryProvider)
            .put(CallMembersActivity.class,
                (Provider) DaggerAppComponent.this.callMembersActivitySubcomponentFactoryProvider)
            .put(TestActivity.class,
                (Provider) DaggerAppComponent.this.testActivitySubcomponentFactoryProvider)
            .put(UploadService.class,
                (Provider) DaggerAppComponent.this.uploadServiceSubcomponentFactoryProvider)
            .put(DownloadService.class,
                (Provider) DaggerAppComponent.this.downloadServiceSubcomponentFactoryProvider)
            .put(PasswordChangeFragment.class,
                (Provider) passwordChangeFragmentSubcomponentFactoryProvider)
            .put(OtcFragment.class,
                (Provider) otcFragmentSubcomponentFactoryProvider)
            .build();
        }

        /**
         * Dispatcher over that map, given to the activity and both fragments.
         */
        private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
            return DispatchingAndroidInjector_Factory.newInstance(
                mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
        }

        /**
         * The activity argument is not kept; each provider returns a new fragment factory.
         */
        private void initialize(PasswordChangeTemporaryActivity activity) {
            passwordChangeFragmentSubcomponentFactoryProvider =
                new Provider<PasswordChangeTemporaryActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent.Factory>() {
                    @Override
                    public PasswordChangeTemporaryActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent.Factory get() {
                        return new PCTAM_PCF_PasswordChangeFragmentSubcomponentFactory();
                    }
                };
            otcFragmentSubcomponentFactoryProvider =
                new Provider<PasswordChangeTemporaryActivityModule_OtcFragment.OtcFragmentSubcomponent.Factory>() {
                    @Override
                    public PasswordChangeTemporaryActivityModule_OtcFragment.OtcFragmentSubcomponent.Factory get() {
                        return new PCTAM_OF_OtcFragmentSubcomponentFactory();
                    }
                };
        }

        @Override
        public void inject(PasswordChangeTemporaryActivity activity) {
            injectPasswordChangeTemporaryActivity(activity);
        }

        /**
         * Injects this dispatcher and a new view-model factory, whose map includes
         * PasswordChangeTemporaryActivityViewModel.
         */
        private PasswordChangeTemporaryActivity injectPasswordChangeTemporaryActivity(
            PasswordChangeTemporaryActivity activity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
                activity, dispatchingAndroidInjectorOfObject());
            BaseLifecycleActivity_MembersInjector.injectFactory(
                activity, DaggerAppComponent.this.daggerViewModelFactory());
            return activity;
        }

        /**
         * OTC fragment subcomponent used under this activity.
         */
        private final class PCTAM_OF_OtcFragmentSubcomponentImpl
            implements PasswordChangeTemporaryActivityModule_OtcFragment.OtcFragmentSubcomponent {
            private PCTAM_OF_OtcFragmentSubcomponentImpl(OtcFragment fragment) {
            }

            @Override
            public void inject(OtcFragment fragment) {
                injectOtcFragment(fragment);
            }

            private OtcFragment injectOtcFragment(OtcFragment fragment) {
                // Qualified so the fragment receives this activity's dispatcher.
                DaggerFragment_MembersInjector.injectAndroidInjector(
                    fragment,
                    PasswordChangeTemporaryActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
                BaseLifecycleFragment_MembersInjector.injectFactory(
                    fragment, DaggerAppComponent.this.daggerViewModelFactory());
                return fragment;
            }
        }

        /**
         * Factory behind this activity's OtcFragment key.
         */
        private final class PCTAM_OF_OtcFragmentSubcomponentFactory
            implements PasswordChangeTemporaryActivityModule_OtcFragment.OtcFragmentSubcomponent.Factory {
            @Override
            public PasswordChangeTemporaryActivityModule_OtcFragment.OtcFragmentSubcomponent create(
                OtcFragment fragment) {
                // Rejects a null fragment.
                Preconditions.checkNotNull(fragment);
                return new PCTAM_OF_OtcFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Password change fragment subcomponent used under this activity.
         */
        private final class PCTAM_PCF_PasswordChangeFragmentSubcomponentImpl
            implements PasswordChangeTemporaryActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent {
            private PCTAM_PCF_PasswordChangeFragmentSubcomponentImpl(PasswordChangeFragment fragment) {
            }

            @Override
            public void inject(PasswordChangeFragment fragment) {
                injectPasswordChangeFragment(fragment);
            }

            private PasswordChangeFragment injectPasswordChangeFragment(PasswordChangeFragment fragment) {
                // This activity's dispatcher, named explicitly.
                DaggerFragment_MembersInjector.injectAndroidInjector(
                    fragment,
                    PasswordChangeTemporaryActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
                BaseLifecycleFragment_MembersInjector.injectFactory(
                    fragment, DaggerAppComponent.this.daggerViewModelFactory());
                return fragment;
            }
        }

    /**
     * Inner class of the temporary password change subcomponent despite its indentation, so it can
     * build the implementation declared above.
     */
    private final class PCTAM_PCF_PasswordChangeFragmentSubcomponentFactory implements PasswordChangeTemporaryActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent.Factory {
      @Override
      public PasswordChangeTemporaryActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent create(
          PasswordChangeFragment fragment) {
        // Null check, then construction.
        Preconditions.checkNotNull(fragment);
        return new PCTAM_PCF_PasswordChangeFragmentSubcomponentImpl(fragment);
      }
    }
  }

  // Static because it runs before any component instance exists.
  private static final class Factory implements AppComponent.Factory {
    @Override
    public AppComponent create(Application application) {
      // A null Application fails here with NullPointerException, before any provider is wired.
      Preconditions.checkNotNull(application);
      // Creates fresh RemoteDataModule, LocalDataModule and RoomConvertersModule instances for
      // each component. The other modules are used without instances.
      return new DaggerAppComponent(new RemoteDataModule(), new LocalDataModule(), new RoomConvertersModule(), application);
    }
  }

  // Factory for temporary password change subcomponents.
  private final class PasswordChangeTemporaryActivitySubcomponentFactory implements ActivityBuildingModule_PasswordChangeTemporaryActivity.PasswordChangeTemporaryActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_PasswordChangeTemporaryActivity.PasswordChangeTemporaryActivitySubcomponent create(
        PasswordChangeTemporaryActivity activity) {
      // Rejects a null activity before construction.
      Preconditions.checkNotNull(activity);
      return new PasswordChangeTemporaryActivitySubcomponentImpl(activity);
    }
  }

}
