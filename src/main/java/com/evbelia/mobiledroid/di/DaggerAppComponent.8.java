package com.evbelia.mobiledroid.di;

import com.evbelia.mobiledroid.TestActivity;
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
import com.evbelia.mobiledroid.di.global.ServicesModule_DownloadService;
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity_MembersInjector;
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleFragment_MembersInjector;
import com.evbelia.mobiledroid.mvvm.network.services.DownloadService;
import com.evbelia.mobiledroid.mvvm.network.services.UploadService;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivity;
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallActivity;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivityModule_ChatFragment;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivityModule_CreateMediaFragment;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragment;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragment_MembersInjector;
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupActivity;
import com.evbelia.mobiledroid.mvvm.ui.chat.media.MediaFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivity;
import com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivity;
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivity;
import com.evbelia.mobiledroid.mvvm.ui.splash.SplashActivity;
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

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Application-level component. Each Provider field below supplies the subcomponent factory for one
 * activity or service. In the injector map built for ChatActivity, that provider is the value
 * stored against the matching class.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<ActivityBuildingModule_AuthActivity.AuthActivitySubcomponent.Factory>
      authActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_MainActivity.MainActivitySubcomponent.Factory>
      mainActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_AboutActivity.AboutActivitySubcomponent.Factory>
      aboutActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_ActiveRolesSelectionActivity.ActiveRolesSelectionActivitySubcomponent.Factory>
      activeRolesSelectionActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CrashReportActivity.CrashReportActivitySubcomponent.Factory>
      crashReportActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_AddParticipantConferenceActivity.AddParticipantConferenceActivitySubcomponent.Factory>
      addParticipantConferenceActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_ConferenceMembersActivity.ConferenceMembersActivitySubcomponent.Factory>
      conferenceMembersActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_MessengerActivity.MessengerActivitySubcomponent.Factory>
      messengerActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_JoinGroupActivity.JoinGroupActivitySubcomponent.Factory>
      joinGroupActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CallActivity.CallActivitySubcomponent.Factory>
      callActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_MakeConferenceActivity.MakeConferenceActivitySubcomponent.Factory>
      makeConferenceActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CallMembersActivity.CallMembersActivitySubcomponent.Factory>
      callMembersActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_DialPadActivity.DialPadActivitySubcomponent.Factory>
      dialPadActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_IncomingCallNotificationActivity.IncomingCallNotificationActivitySubcomponent.Factory>
      incomingCallNotificationActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_GreetingsRecorderActivity.GreetingsRecorderActivitySubcomponent.Factory>
      greetingsRecorderActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_ChatActivity.ChatActivitySubcomponent.Factory>
      chatActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_AddressBookPickerActivity.AddressBookPickerActivitySubcomponent.Factory>
      addressBookPickerActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_AddressBookSettingsActivity.AddressBookSettingsActivitySubcomponent.Factory>
      addressBookSettingsActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_AdvancedSettingsActivity.AdvancedSettingsActivitySubcomponent.Factory>
      advancedSettingsActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CallGroupSettingsActivity.CallGroupSettingsActivitySubcomponent.Factory>
      callGroupSettingsActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CreateFaxActivity.CreateFaxActivitySubcomponent.Factory>
      createFaxActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CreateGroupActivity.CreateGroupActivitySubcomponent.Factory>
      createGroupActivitySubcomponentFactoryProvider;

  /**
   * DownloadService is a service, not an activity. It is injected through the same class-keyed map
   * as the activities.
   */
  private Provider<ServicesModule_DownloadService.DownloadServiceSubcomponent.Factory>
      downloadServiceSubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_FaxActivity.FaxActivitySubcomponent.Factory>
      faxActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_FaxViewerActivity.FaxViewerActivitySubcomponent.Factory>
      faxViewerActivitySubcomponentFactoryProvider;

  /**
   * In the injector map this provider is bound to GroupActivity.
   */
  private Provider<ActivityBuildingModule_GroupActivityModule.GroupActivitySubcomponent.Factory>
      groupActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_ImageViewerActivity.ImageViewerActivitySubcomponent.Factory>
      imageViewerActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_LoginSettingsActivity.LoginSettingsActivitySubcomponent.Factory>
      loginSettingsActivitySubcomponentFactoryProvider;

  /**
   * Read on each ChatFragment injection in injectChatFragment.
   */
  private Provider<UserSettings> provideUserSettingsProvider;

  /**
   * Subcomponent for one ChatActivity. Its injector map adds the ChatFragment and MediaFragment
   * factories to the activity and service bindings, so the injector handed to this activity and
   * its fragments can resolve those two fragments as well.
   */
  private final class ChatActivitySubcomponentImpl implements ActivityBuildingModule_ChatActivity.ChatActivitySubcomponent {
    private Provider<ChatActivityModule_ChatFragment.ChatFragmentSubcomponent.Factory>
        chatFragmentSubcomponentFactoryProvider;

    private Provider<ChatActivityModule_CreateMediaFragment.MediaFragmentSubcomponent.Factory>
        mediaFragmentSubcomponentFactoryProvider;

    /**
     * The providers are assigned in initialize, so they exist before inject or the injector map
     * can read them.
     */
    private ChatActivitySubcomponentImpl(ChatActivity activity) {
      initialize(activity);
    }

    // Maps every injectable activity, service and chat fragment to its subcomponent factory.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      // The 45 equals the number of put calls below and presizes the map, so adding or removing a
      // binding should keep it in step. Keys are Class objects, so the two classes both named
      // SettingsActivity stay separate entries, each with its own provider. The raw Provider casts
      // are needed because a Provider of a specific subcomponent factory is not a
      // Provider<AndroidInjector.Factory<?>> under Java's invariant generics. That is also why
      // unchecked and rawtypes warnings are suppressed.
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
     * A new 45-entry map and a new injector are built on every call, and nothing is cached. Each
     * activity or fragment injected here pays that cost once. The string-keyed map is empty, so
     * lookup is by class only. A class that is not a key in the class map cannot be injected
     * through this injector, and DispatchingAndroidInjector.inject throws IllegalArgumentException
     * for it.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * The activity argument is not used. Each provider returns a new factory on every get(), so no
     * factory is shared between lookups. No fragment factory is created until the injector map
     * asks for one.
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
     * The activity receives a new DispatchingAndroidInjector built from the map above, which its
     * fragments then use for their own injection, plus a view model factory. The returned instance
     * is ignored by inject.
     */
    private ChatActivity injectChatActivity(ChatActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      BaseLifecycleActivity_MembersInjector.injectFactory(instance, daggerViewModelFactory());
      return instance;
    }

    /**
     * Holds no state. The constructor ignores the fragment, and injection reads the providers of
     * the enclosing chat subcomponent and of the application component.
     */
    private final class ChatFragmentSubcomponentImpl implements ChatActivityModule_ChatFragment.ChatFragmentSubcomponent {
      private ChatFragmentSubcomponentImpl(ChatFragment fragment) {
      }

      @Override
      public void inject(ChatFragment fragment) {
        injectChatFragment(fragment);
      }

      private ChatFragment injectChatFragment(ChatFragment instance) {
        // Each fragment gets its own dispatching injector from the same map. A fragment nested
        // under ChatFragment or MediaFragment therefore resolves against the same bindings as the
        // chat activity.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        BaseLifecycleFragment_MembersInjector.injectFactory(instance, daggerViewModelFactory());
        // UserSettings is taken from the provider at injection time, once per ChatFragment
        // injected, not when the subcomponent is built. MediaFragment gets no UserSettings.
        ChatFragment_MembersInjector.injectUserSettings(instance, provideUserSettingsProvider.get());
        return instance;
      }
    }

    private final class MediaFragmentSubcomponentFactory implements ChatActivityModule_CreateMediaFragment.MediaFragmentSubcomponent.Factory {
      @Override
      public ChatActivityModule_CreateMediaFragment.MediaFragmentSubcomponent create(MediaFragment instance) {
        // A null fragment fails here with NullPointerException before any subcomponent is built.
        Preconditions.checkNotNull(instance);
        return new MediaFragmentSubcomponentImpl(instance);
      }
    }

    /**
     * Injected like ChatFragment, but without UserSettings. The constructor ignores the fragment.
     */
    private final class MediaFragmentSubcomponentImpl implements ChatActivityModule_CreateMediaFragment.MediaFragmentSubcomponent {
      private MediaFragmentSubcomponentImpl(MediaFragment fragment) {
      }

      @Override
      public void inject(MediaFragment fragment) {
        injectMediaFragment(fragment);
      }

      private MediaFragment injectMediaFragment(MediaFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        BaseLifecycleFragment_MembersInjector.injectFactory(instance, daggerViewModelFactory());
        return instance;
      }
    }
  }
}
