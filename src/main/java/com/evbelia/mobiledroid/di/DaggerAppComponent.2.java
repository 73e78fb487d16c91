package com.evbelia.mobiledroid.di;

import android.app.Application;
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
import com.evbelia.mobiledroid.di.global.AppModule_ProvideDistributorFactory;
import com.evbelia.mobiledroid.di.global.AppModule_ProvideFileTransferManagerFactory;
import com.evbelia.mobiledroid.di.global.AppModule_ProvideObservableFactory;
import com.evbelia.mobiledroid.di.global.AppModule_ProvideRxBusFactory;
import com.evbelia.mobiledroid.di.global.AppModule_ProvideUserSettingsFactory;
import com.evbelia.mobiledroid.di.global.HttpModule_ProvideContactApiFactory;
import com.evbelia.mobiledroid.di.global.HttpModule_ProvideContactMXNetworkModuleFactory;
import com.evbelia.mobiledroid.di.global.HttpModule_ProvideExtWebApiFactory;
import com.evbelia.mobiledroid.di.global.HttpModule_ProvideExtWebModuleFactory;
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
import com.evbelia.mobiledroid.di.global.LocalDataModule_ProvideContactMXDaoFactory;
import com.evbelia.mobiledroid.di.global.LocalDataModule_ProvideLocalDataProviderFactory;
import com.evbelia.mobiledroid.di.global.LocalDataModule_ProvideMessageEventDaoFactory;
import com.evbelia.mobiledroid.di.global.ModernDataModule_ProvideContactProviderFactory;
import com.evbelia.mobiledroid.di.global.ModernDataModule_ProvideExtWebProviderFactory;
import com.evbelia.mobiledroid.di.global.ModernDataModule_ProvideHistoryProviderFactory;
import com.evbelia.mobiledroid.di.global.ModernDataModule_ProvideMediaFilesProviderFactory;
import com.evbelia.mobiledroid.di.global.RemoteDataModule;
import com.evbelia.mobiledroid.di.global.RemoteDataModule_ProvideAccountDataProviderFactory;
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
import com.evbelia.mobiledroid.di.global.ServicesModule_UploadService;
import com.evbelia.mobiledroid.mvvm.providers.ExtWebProvider;
import com.evbelia.mobiledroid.mvvm.providers.MediaFilesProvider;
import com.evbelia.mobiledroid.mvvm.providers.ServiceMXProviderImpl_Factory;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthViewModel;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.auth.pass_change.PasswordChangeViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.auth.prefilled.PrefilledViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.auth.sign_in.SignInViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivityViewModel;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivityViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.profile.edit.ProfileEditViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.profile.extweb.ExtWebLinkViewModel;
import com.evbelia.mobiledroid.mvvm.ui.profile.extweb.ExtWebLinkViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile.ProfileMyViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile.ProfileOthersViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.recents.ProfileRecentsViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivityViewModel_Factory;
import com.evbelia.mobiledroid.mvvm.ui.splash.SplashViewModel_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  private Provider<ActivityBuildingModule_AboutActivity.AboutActivitySubcomponent.Factory> aboutActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_ActiveRolesSelectionActivity.ActiveRolesSelectionActivitySubcomponent.Factory> activeRolesSelectionActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_AddParticipantConferenceActivity.AddParticipantConferenceActivitySubcomponent.Factory> addParticipantConferenceActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_AddressBookPickerActivity.AddressBookPickerActivitySubcomponent.Factory> addressBookPickerActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_AddressBookSettingsActivity.AddressBookSettingsActivitySubcomponent.Factory> addressBookSettingsActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_AdvancedSettingsActivity.AdvancedSettingsActivitySubcomponent.Factory> advancedSettingsActivitySubcomponentFactoryProvider;

  private Provider<Application> applicationProvider;

  private Provider<ActivityBuildingModule_AuthActivity.AuthActivitySubcomponent.Factory> authActivitySubcomponentFactoryProvider;

  private Provider<AuthViewModel> authViewModelProvider;

  private Provider<ExtWebProvider> bindExtWebProvider;

  private Provider<MediaFilesProvider> bindMediaFilesProvider;

  private Provider<ActivityBuildingModule_CallActivity.CallActivitySubcomponent.Factory> callActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CallGroupSettingsActivity.CallGroupSettingsActivitySubcomponent.Factory> callGroupSettingsActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CallMembersActivity.CallMembersActivitySubcomponent.Factory> callMembersActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_ChatActivity.ChatActivitySubcomponent.Factory> chatActivitySubcomponentFactoryProvider;

  private Provider<ChatActivityViewModel> chatActivityViewModelProvider;

  private Provider<ActivityBuildingModule_ConferenceMembersActivity.ConferenceMembersActivitySubcomponent.Factory> conferenceMembersActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CrashReportActivity.CrashReportActivitySubcomponent.Factory> crashReportActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CreateFaxActivity.CreateFaxActivitySubcomponent.Factory> createFaxActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CreateGroupActivity.CreateGroupActivitySubcomponent.Factory> createGroupActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_DialPadActivity.DialPadActivitySubcomponent.Factory> dialPadActivitySubcomponentFactoryProvider;

  private Provider<ServicesModule_DownloadService.DownloadServiceSubcomponent.Factory> downloadServiceSubcomponentFactoryProvider;

  private Provider<ExtWebLinkViewModel> extWebLinkViewModelProvider;

  private Provider<ActivityBuildingModule_FaxActivity.FaxActivitySubcomponent.Factory> faxActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_FaxViewerActivity.FaxViewerActivitySubcomponent.Factory> faxViewerActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_GreetingsRecorderActivity.GreetingsRecorderActivitySubcomponent.Factory> greetingsRecorderActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_GroupActivityModule.GroupActivitySubcomponent.Factory> groupActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_ImageViewerActivity.ImageViewerActivitySubcomponent.Factory> imageViewerActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_IncomingCallNotificationActivity.IncomingCallNotificationActivitySubcomponent.Factory> incomingCallNotificationActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_JoinGroupActivity.JoinGroupActivitySubcomponent.Factory> joinGroupActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_LoginSettingsActivity.LoginSettingsActivitySubcomponent.Factory> loginSettingsActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_MainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  // Wires the activity and service subcomponent factories and the app-wide providers.
  private void initialize(RemoteDataModule remoteDataModule, LocalDataModule localDataModule,
      RoomConvertersModule roomConvertersModule, Application application) {
    passwordChangeTemporaryActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_PasswordChangeTemporaryActivity.PasswordChangeTemporaryActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_PasswordChangeTemporaryActivity.PasswordChangeTemporaryActivitySubcomponent.Factory get() {
        return new PasswordChangeTemporaryActivitySubcomponentFactory();
      }
    };
    authActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_AuthActivity.AuthActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_AuthActivity.AuthActivitySubcomponent.Factory get() {
        return new AuthActivitySubcomponentFactory();
      }
    };
    groupActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_GroupActivityModule.GroupActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_GroupActivityModule.GroupActivitySubcomponent.Factory get() {
        return new GroupActivitySubcomponentFactory();
      }
    };
    splashActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_SplashActivity.SplashActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_SplashActivity.SplashActivitySubcomponent.Factory get() {
        return new SplashActivitySubcomponentFactory();
      }
    };
    profileActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_ProfileActivity.ProfileActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_ProfileActivity.ProfileActivitySubcomponent.Factory get() {
        return new ProfileActivitySubcomponentFactory();
      }
    };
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
    settingsActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_OldSettingsActivity.SettingsActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_OldSettingsActivity.SettingsActivitySubcomponent.Factory get() {
        return new ABM_OSA_SettingsActivitySubcomponentFactory();
      }
    };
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
    testActivitySubcomponentFactoryProvider = new Provider<ActivityBuildingModule_TestActivity.TestActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuildingModule_TestActivity.TestActivitySubcomponent.Factory get() {
        return new TestActivitySubcomponentFactory();
      }
    };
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
    provideHistoryItemDaoProvider = DoubleCheck.provider(RoomModule_ProvideHistoryItemDaoFactory.create(provideRoomDatabaseProvider = DoubleCheck.provider(RoomModule_ProvideRoomDatabaseFactory.create(provideApplicationContextProvider = DoubleCheck.provider(AppModule_ProvideApplicationContextFactory.create())))));
    provideHistoryItemDbConverterProvider = RoomConvertersModule_ProvideHistoryItemDbConverterFactory.create(roomConvertersModule);
    RoomConvertersModule_ProvideHistoryItemRelationsConverterFactory historyItemRelationsConverterFactory = (RoomConvertersModule_ProvideHistoryItemRelationsConverterFactory) (provideHistoryItemRelationsConverterProvider = RoomConvertersModule_ProvideHistoryItemRelationsConverterFactory.create(roomConvertersModule,
        provideContactMXDbConverterProvider = RoomConvertersModule_ProvideContactMXDbConverterFactory.create(roomConvertersModule)));
    provideHistoryRepositoryProvider = DoubleCheck.provider(RoomModule_ProvideHistoryRepositoryFactory.create(provideHistoryItemDaoProvider,
        provideHistoryItemDbConverterProvider, historyItemRelationsConverterFactory));
    provideUserSettingsProvider = DoubleCheck.provider(AppModule_ProvideUserSettingsFactory.create());
    provideContactMXRepositoryProvider = DoubleCheck.provider(RoomModule_ProvideContactMXRepositoryFactory.create(provideContactMXDaoProvider = DoubleCheck.provider(RoomModule_ProvideContactMXDaoFactory.create(provideRoomDatabaseProvider)),
        provideContactMXDbConverterProvider));
    provideOkHttpUnsafeClientProvider = DoubleCheck.provider(HttpModule_ProvideOkHttpUnsafeClientFactory.create(provideHttpLoggingInterceptorProvider = DoubleCheck.provider(HttpModule_ProvideHttpLoggingInterceptorFactory.create())));
    Provider objectMapperProvider = provideObjectMapperProvider = DoubleCheck.provider(HttpModule_ProvideObjectMapperFactory.create(HttpModule_ProvideJodaModuleFactory.create()));
    bindExtWebProvider = DoubleCheck.provider(provideExtWebProvider = ModernDataModule_ProvideExtWebProviderFactory.create(provideExtWebModuleProvider = HttpModule_ProvideExtWebModuleFactory.create(provideExtWebApiProvider = HttpModule_ProvideExtWebApiFactory.create(provideRetrofitProvider = DoubleCheck.provider(HttpModule_ProvideRetrofitFactory.create(provideOkHttpUnsafeClientProvider,
        objectMapperProvider))), provideUserSettingsProvider, provideObjectMapperProvider)));
    bindMediaFilesProvider = DoubleCheck.provider(provideMediaFilesProvider = ModernDataModule_ProvideMediaFilesProviderFactory.create(provideMediaFilesModuleProvider = HttpModule_ProvideMediaFilesModuleFactory.create(provideMediaFilesApiProvider = HttpModule_ProvideMediaFilesApiFactory.create(provideRetrofitProvider),
        provideObjectMapperProvider), provideUserSettingsProvider));
    provideHistoryProvider = ModernDataModule_ProvideHistoryProviderFactory.create(provideHistoryRepositoryProvider,
        (Provider) HttpModule_ProvideHistoryNetworkModuleFactory.create(), provideUserSettingsProvider);
    provideInstantMessageDataProvider = DoubleCheck.provider(RemoteDataModule_ProvideInstantMessageDataProviderFactory.create(remoteDataModule,
        provideRemoteDataProvider = DoubleCheck.provider(RemoteDataModule_ProvideRemoteDataProviderFactory.create(remoteDataModule))));
    Provider distributorProvider = provideDistributorProvider = DoubleCheck.provider(AppModule_ProvideDistributorFactory.create());
    provideFileTransferManagerProvider = DoubleCheck.provider(AppModule_ProvideFileTransferManagerFactory.create(provideApplicationContextProvider,
        (Provider) provideHistoryProvider, provideInstantMessageDataProvider, distributorProvider));
    passwordChangeTemporaryActivityViewModelProvider = PasswordChangeTemporaryActivityViewModel_Factory.create(applicationProvider = InstanceFactory.create(application));
    splashViewModelProvider = SplashViewModel_Factory.create(applicationProvider, provideUserSettingsProvider);
    authViewModelProvider = AuthViewModel_Factory.create(applicationProvider);
    provideAccountDataProvider = DoubleCheck.provider(RemoteDataModule_ProvideAccountDataProviderFactory.create(remoteDataModule,
        provideRemoteDataProvider));
    ServiceMXProviderImpl_Factory serviceMXProviderImplFactory = (ServiceMXProviderImpl_Factory) (serviceMXProviderImplProvider = ServiceMXProviderImpl_Factory.create(provideServiceMXNetworkModuleProvider = HttpModule_ProvideServiceMXNetworkModuleFactory.create(provideMXServiceApiProvider = HttpModule_ProvideMXServiceApiFactory.create(provideRetrofitProvider),
        provideObjectMapperProvider), provideUserSettingsProvider));
    signInViewModelProvider = SignInViewModel_Factory.create(applicationProvider, provideAccountDataProvider,
        serviceMXProviderImplFactory, provideUserSettingsProvider);
    passwordChangeViewModelProvider = PasswordChangeViewModel_Factory.create(applicationProvider,
        provideUserSettingsProvider, serviceMXProviderImplProvider, provideAccountDataProvider);
    prefilledViewModelProvider = PrefilledViewModel_Factory.create(applicationProvider);
    profileViewModelProvider = ProfileViewModel_Factory.create(applicationProvider);
    provideObservableProvider = DoubleCheck.provider(AppModule_ProvideObservableFactory.create());
    provideFileDataProvider = DoubleCheck.provider(RemoteDataModule_ProvideFileDataProviderFactory.create(remoteDataModule,
        provideRemoteDataProvider));
    provideContactMXDaoProvider2 = DoubleCheck.provider(LocalDataModule_ProvideContactMXDaoFactory.create(localDataModule,
        provideLocalDataProvider = DoubleCheck.provider(LocalDataModule_ProvideLocalDataProviderFactory.create(localDataModule))));
    HttpModule_ProvideContactMXNetworkModuleFactory contactMXNetworkModuleFactory = (HttpModule_ProvideContactMXNetworkModuleFactory) (provideContactMXNetworkModuleProvider = HttpModule_ProvideContactMXNetworkModuleFactory.create(provideContactApiProvider = HttpModule_ProvideContactApiFactory.create(provideRetrofitProvider),
        provideUserSettingsProvider));
    ModernDataModule_ProvideContactProviderFactory contactProviderFactory = (ModernDataModule_ProvideContactProviderFactory) (provideContactProvider = ModernDataModule_ProvideContactProviderFactory.create(provideContactMXRepositoryProvider,
        (Provider) contactMXNetworkModuleFactory));
    profileMyViewModelProvider = ProfileMyViewModel_Factory.create(applicationProvider, provideObservableProvider,
        provideFileDataProvider, provideAccountDataProvider, provideContactMXDaoProvider2, (Provider) contactProviderFactory,
        provideInstantMessageDataProvider);
    provideContactDataProvider = DoubleCheck.provider(RemoteDataModule_ProvideContactDataProviderFactory.create(remoteDataModule,
        provideRemoteDataProvider));
    providePhoneCallDataProvider = DoubleCheck.provider(RemoteDataModule_ProvidePhoneCallDataProviderFactory.create(remoteDataModule,
        provideRemoteDataProvider));
    provideMessageEventDaoProvider = DoubleCheck.provider(LocalDataModule_ProvideMessageEventDaoFactory.create(localDataModule,
        provideLocalDataProvider));
    Provider callEventDaoProvider = provideCallEventDaoProvider = DoubleCheck.provider(LocalDataModule_ProvideCallEventDaoFactory.create(localDataModule,
        provideLocalDataProvider));
    profileOthersViewModelProvider = ProfileOthersViewModel_Factory.create(applicationProvider,
        provideObservableProvider, provideContactDataProvider, providePhoneCallDataProvider,
        provideContactMXDaoProvider2, provideMessageEventDaoProvider, callEventDaoProvider);
    profileRecentsViewModelProvider = ProfileRecentsViewModel_Factory.create(applicationProvider,
        provideObservableProvider, provideContactMXDaoProvider2, provideCallEventDaoProvider,
        provideMessageEventDaoProvider);
    profileEditViewModelProvider = ProfileEditViewModel_Factory.create(applicationProvider,
        provideObservableProvider, provideAccountDataProvider);
    extWebLinkViewModelProvider = ExtWebLinkViewModel_Factory.create(applicationProvider,
        (Provider) provideExtWebModuleProvider, provideUserSettingsProvider);
    chatActivityViewModelProvider = ChatActivityViewModel_Factory.create(applicationProvider);
    provideRxBusProvider = DoubleCheck.provider(AppModule_ProvideRxBusFactory.create());
  }
}
