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
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_SettingsActivity;
import com.evbelia.mobiledroid.di.global.ServicesModule_DownloadService;
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity_MembersInjector;
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleFragment_MembersInjector;
import com.evbelia.mobiledroid.mvvm.network.services.DownloadService;
import com.evbelia.mobiledroid.mvvm.network.services.UploadService;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivity;
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallActivity;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupActivity;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivity;
import com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivity;
import com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivityModule_SettingsAdvancedFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivityModule_SettingsLoginFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivityModule_SettingsMainFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.advanced.SettingsAdvancedFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.login.SettingsLoginFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.main.SettingsMainFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivity;
import com.evbelia.mobiledroid.mvvm.ui.splash.SplashActivity;
import com.evbelia.mobiledroid.notification.WebChatNotificationActivity;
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
 * Application-level component. It holds the per-activity and per-service subcomponent factory
 * providers that the nested subcomponents pull into their injector maps.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * These providers live on the outer component and are reached from the inner subcomponent
   * through DaggerAppComponent.this. Each must hold a provider by the time an activity, service or
   * fragment is injected, because the lookup map reads them at that moment.
   */
  private Provider<ActivityBuildingModule_AboutActivity.AboutActivitySubcomponent.Factory> aboutActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_ActiveRolesSelectionActivity.ActiveRolesSelectionActivitySubcomponent.Factory> activeRolesSelectionActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_AddParticipantConferenceActivity.AddParticipantConferenceActivitySubcomponent.Factory> addParticipantConferenceActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_AddressBookPickerActivity.AddressBookPickerActivitySubcomponent.Factory> addressBookPickerActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_AddressBookSettingsActivity.AddressBookSettingsActivitySubcomponent.Factory> addressBookSettingsActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_AdvancedSettingsActivity.AdvancedSettingsActivitySubcomponent.Factory> advancedSettingsActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_AuthActivity.AuthActivitySubcomponent.Factory> authActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CallActivity.CallActivitySubcomponent.Factory> callActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CallGroupSettingsActivity.CallGroupSettingsActivitySubcomponent.Factory> callGroupSettingsActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CallMembersActivity.CallMembersActivitySubcomponent.Factory> callMembersActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_ChatActivity.ChatActivitySubcomponent.Factory> chatActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_ConferenceMembersActivity.ConferenceMembersActivitySubcomponent.Factory> conferenceMembersActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CrashReportActivity.CrashReportActivitySubcomponent.Factory> crashReportActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CreateFaxActivity.CreateFaxActivitySubcomponent.Factory> createFaxActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_CreateGroupActivity.CreateGroupActivitySubcomponent.Factory> createGroupActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_DialPadActivity.DialPadActivitySubcomponent.Factory> dialPadActivitySubcomponentFactoryProvider;

  /**
   * Services share the same lookup map as activities, so the keys are not limited to activities.
   * DownloadService and UploadService resolve here too.
   */
  private Provider<ServicesModule_DownloadService.DownloadServiceSubcomponent.Factory> downloadServiceSubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_FaxActivity.FaxActivitySubcomponent.Factory> faxActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_FaxViewerActivity.FaxViewerActivitySubcomponent.Factory> faxViewerActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_GreetingsRecorderActivity.GreetingsRecorderActivitySubcomponent.Factory> greetingsRecorderActivitySubcomponentFactoryProvider;

  /**
   * Bound under GroupActivity.class in the lookup map. The module class name differs from the name
   * pattern used by the other entries.
   */
  private Provider<ActivityBuildingModule_GroupActivityModule.GroupActivitySubcomponent.Factory> groupActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_ImageViewerActivity.ImageViewerActivitySubcomponent.Factory> imageViewerActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_IncomingCallNotificationActivity.IncomingCallNotificationActivitySubcomponent.Factory> incomingCallNotificationActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_JoinGroupActivity.JoinGroupActivitySubcomponent.Factory> joinGroupActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_LoginSettingsActivity.LoginSettingsActivitySubcomponent.Factory> loginSettingsActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_MainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_MakeConferenceActivity.MakeConferenceActivitySubcomponent.Factory> makeConferenceActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuildingModule_MessengerActivity.MessengerActivitySubcomponent.Factory> messengerActivitySubcomponentFactoryProvider;

  /**
   * Subcomponent for the mvvm SettingsActivity. It adds the three settings fragment factories on
   * top of the shared app-level bindings, so those fragments can only be injected from inside this
   * activity's graph.
   */
  private final class ABM_SA_SettingsActivitySubcomponentImpl implements ActivityBuildingModule_SettingsActivity.SettingsActivitySubcomponent {

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      // Injector lookup table for the settings activity and its fragments. It holds 46 entries:
      // the 43 activity and service bindings shared from the outer component, plus the three
      // settings fragments that only this subcomponent can supply. The builder's capacity of 46
      // matches that count, so add or drop an entry and the number together. Keys are exact
      // classes, and an instance whose class has no key here cannot be injected through this
      // injector. Both SettingsActivity classes appear as separate keys with separate providers,
      // and the fully qualified one is not the imported one. Each provider is cast to raw Provider
      // because Java generics are invariant: a provider of one specific subcomponent factory is
      // not a Provider of AndroidInjector.Factory<?>.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(46).put(PasswordChangeTemporaryActivity.class, (Provider) DaggerAppComponent.this.passwordChangeTemporaryActivitySubcomponentFactoryProvider).put(AuthActivity.class, (Provider) DaggerAppComponent.this.authActivitySubcomponentFactoryProvider).put(GroupActivity.class, (Provider) DaggerAppComponent.this.groupActivitySubcomponentFactoryProvider).put(SplashActivity.class, (Provider) DaggerAppComponent.this.splashActivitySubcomponentFactoryProvider).put(ProfileActivity.class, (Provider) DaggerAppComponent.this.profileActivitySubcomponentFactoryProvider).put(ChatActivity.class, (Provider) DaggerAppComponent.this.chatActivitySubcomponentFactoryProvider).put(MainActivity.class, (Provider) DaggerAppComponent.this.mainActivitySubcomponentFactoryProvider).put(CallActivity.class, (Provider) DaggerAppComponent.this.callActivitySubcomponentFactoryProvider).put(VideoCallActivity.class, (Provider) DaggerAppComponent.this.videoCallActivitySubcomponentFactoryProvider).put(DialPadActivity.class, (Provider) DaggerAppComponent.this.dialPadActivitySubcomponentFactoryProvider).put(IncomingCallNotificationActivity.class, (Provider) DaggerAppComponent.this.incomingCallNotificationActivitySubcomponentFactoryProvider).put(AddressBookPickerActivity.class, (Provider) DaggerAppComponent.this.addressBookPickerActivitySubcomponentFactoryProvider).put(CreateFaxActivity.class, (Provider) DaggerAppComponent.this.createFaxActivitySubcomponentFactoryProvider).put(FaxActivity.class, (Provider) DaggerAppComponent.this.faxActivitySubcomponentFactoryProvider).put(FaxViewerActivity.class, (Provider) DaggerAppComponent.this.faxViewerActivitySubcomponentFactoryProvider).put(ImageViewerActivity.class, (Provider) DaggerAppComponent.this.imageViewerActivitySubcomponentFactoryProvider).put(AddParticipantConferenceActivity.class, (Provider) DaggerAppComponent.this.addParticipantConferenceActivitySubcomponentFactoryProvider).put(ConferenceMembersActivity.class, (Provider) DaggerAppComponent.this.conferenceMembersActivitySubcomponentFactoryProvider).put(MessengerActivity.class, (Provider) DaggerAppComponent.this.messengerActivitySubcomponentFactoryProvider).put(ReassignIMGroupOwnerActivity.class, (Provider) DaggerAppComponent.this.reassignIMGroupOwnerActivitySubcomponentFactoryProvider).put(com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity.class, (Provider) DaggerAppComponent.this.settingsActivitySubcomponentFactoryProvider).put(SettingsActivity.class, (Provider) DaggerAppComponent.this.settingsActivitySubcomponentFactoryProvider2).put(AddressBookSettingsActivity.class, (Provider) DaggerAppComponent.this.addressBookSettingsActivitySubcomponentFactoryProvider).put(AdvancedSettingsActivity.class, (Provider) DaggerAppComponent.this.advancedSettingsActivitySubcomponentFactoryProvider).put(CallGroupSettingsActivity.class, (Provider) DaggerAppComponent.this.callGroupSettingsActivitySubcomponentFactoryProvider).put(LoginSettingsActivity.class, (Provider) DaggerAppComponent.this.loginSettingsActivitySubcomponentFactoryProvider).put(RemoteSettingsActivity.class, (Provider) DaggerAppComponent.this.remoteSettingsActivitySubcomponentFactoryProvider).put(GreetingsRecorderActivity.class, (Provider) DaggerAppComponent.this.greetingsRecorderActivitySubcomponentFactoryProvider).put(VoiceMailActivity.class, (Provider) DaggerAppComponent.this.voiceMailActivitySubcomponentFactoryProvider).put(VoiceMailSendActivity.class, (Provider) DaggerAppComponent.this.voiceMailSendActivitySubcomponentFactoryProvider).put(AboutActivity.class, (Provider) DaggerAppComponent.this.aboutActivitySubcomponentFactoryProvider).put(ActiveRolesSelectionActivity.class, (Provider) DaggerAppComponent.this.activeRolesSelectionActivitySubcomponentFactoryProvider).put(CrashReportActivity.class, (Provider) DaggerAppComponent.this.crashReportActivitySubcomponentFactoryProvider).put(CreateGroupActivity.class, (Provider) DaggerAppComponent.this.createGroupActivitySubcomponentFactoryProvider).put(NotificationActivity.class, (Provider) DaggerAppComponent.this.notificationActivitySubcomponentFactoryProvider).put(WebChatNotificationActivity.class, (Provider) DaggerAppComponent.this.webChatNotificationActivitySubcomponentFactoryProvider).put(PresenceActivity.class, (Provider) DaggerAppComponent.this.presenceActivitySubcomponentFactoryProvider).put(JoinGroupActivity.class, (Provider) DaggerAppComponent.this.joinGroupActivitySubcomponentFactoryProvider).put(MakeConferenceActivity.class, (Provider) DaggerAppComponent.this.makeConferenceActivitySubcomponentFactoryProvider).put(CallMembersActivity.class, (Provider) DaggerAppComponent.this.callMembersActivitySubcomponentFactoryProvider).put(TestActivity.class, (Provider) DaggerAppComponent.this.testActivitySubcomponentFactoryProvider).put(UploadService.class, (Provider) DaggerAppComponent.this.uploadServiceSubcomponentFactoryProvider).put(DownloadService.class, (Provider) DaggerAppComponent.this.downloadServiceSubcomponentFactoryProvider).put(SettingsMainFragment.class, (Provider) settingsMainFragmentSubcomponentFactoryProvider).put(SettingsAdvancedFragment.class, (Provider) settingsAdvancedFragmentSubcomponentFactoryProvider).put(SettingsLoginFragment.class, (Provider) settingsLoginFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Builds a new injector, and a new 46-entry map, on every call. Nothing here is cached, so
     * each activity or fragment injection pays for a full rebuild.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      // The second map, keyed by class name, is empty, so lookups succeed only through the
      // class-keyed map above.
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * Assigns the three fragment factory providers that the lookup map reads. They must be set
     * before any injection builds the map, or the fragment entries will not hold usable providers.
     * Each get() returns a new factory, so no factory instance is shared between calls.
     */
    private void initialize(final SettingsActivity settingsActivityParam) {
      // Provider for the main settings fragment's factory. It is the value stored under
      // SettingsMainFragment.class in the lookup map.
      settingsMainFragmentSubcomponentFactoryProvider = new Provider<SettingsActivityModule_SettingsMainFragment.SettingsMainFragmentSubcomponent.Factory>() {
        @Override
        public SettingsActivityModule_SettingsMainFragment.SettingsMainFragmentSubcomponent.Factory get() {
          return new SettingsMainFragmentSubcomponentFactory();
        }
      };
      // Provider for the advanced settings fragment's factory. It is stored under
      // SettingsAdvancedFragment.class.
      settingsAdvancedFragmentSubcomponentFactoryProvider = new Provider<SettingsActivityModule_SettingsAdvancedFragment.SettingsAdvancedFragmentSubcomponent.Factory>() {
        @Override
        public SettingsActivityModule_SettingsAdvancedFragment.SettingsAdvancedFragmentSubcomponent.Factory get() {
          return new SettingsAdvancedFragmentSubcomponentFactory();
        }
      };
      // Provider for the login settings fragment's factory. It is stored under
      // SettingsLoginFragment.class.
      settingsLoginFragmentSubcomponentFactoryProvider = new Provider<SettingsActivityModule_SettingsLoginFragment.SettingsLoginFragmentSubcomponent.Factory>() {
        @Override
        public SettingsActivityModule_SettingsLoginFragment.SettingsLoginFragmentSubcomponent.Factory get() {
          return new SettingsLoginFragmentSubcomponentFactory();
        }
      };
    }

    @Override
    public void inject(SettingsActivity activity) {
      // Entry point called for a SettingsActivity instance; all member injection happens in the
      // private method below.
      injectSettingsActivity(activity);
    }

    /**
     * Sets the activity's injector first and its view model factory second. It returns the same
     * instance it was given, and the caller ignores that return value.
     */
    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      // Gives the activity the injector built from this subcomponent's map. Through it, the
      // activity's settings fragments find their own subcomponent factories.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // The view model factory comes from the outer component, so the activity and its fragments
      // draw from the same app-level source.
      BaseLifecycleActivity_MembersInjector.injectFactory(instance, DaggerAppComponent.this.daggerViewModelFactory());
      return instance;
    }

    /**
     * Subcomponent for SettingsAdvancedFragment. Its inject call delegates to a member-injection
     * method of the same name pattern as the login fragment's.
     */
    private final class SettingsAdvancedFragmentSubcomponentImpl implements SettingsActivityModule_SettingsAdvancedFragment.SettingsAdvancedFragmentSubcomponent {
      private SettingsAdvancedFragmentSubcomponentImpl(SettingsAdvancedFragment settingsAdvancedFragmentParam) {
      }

      @Override
      public void inject(SettingsAdvancedFragment fragment) {
        injectSettingsAdvancedFragment(fragment);
      }
    }

    /**
     * Each create call yields a new subcomponent. One subcomponent serves one fragment instance,
     * and none is reused across fragments.
     */
    private final class SettingsLoginFragmentSubcomponentFactory implements SettingsActivityModule_SettingsLoginFragment.SettingsLoginFragmentSubcomponent.Factory {
      @Override
      public SettingsActivityModule_SettingsLoginFragment.SettingsLoginFragmentSubcomponent create(
          SettingsLoginFragment instance) {
        // Rejects a null fragment with a NullPointerException before any subcomponent is created,
        // so injection never proceeds without a target.
        Preconditions.checkNotNull(instance);
        return new SettingsLoginFragmentSubcomponentImpl(instance);
      }
    }

    /**
     * Subcomponent for SettingsLoginFragment. It injects the fragment's android injector and view
     * model factory.
     */
    private final class SettingsLoginFragmentSubcomponentImpl implements SettingsActivityModule_SettingsLoginFragment.SettingsLoginFragmentSubcomponent {
      private SettingsLoginFragmentSubcomponentImpl(SettingsLoginFragment settingsLoginFragmentParam) {
      }

      @Override
      public void inject(SettingsLoginFragment fragment) {
        injectSettingsLoginFragment(fragment);
      }

      private SettingsLoginFragment injectSettingsLoginFragment(SettingsLoginFragment instance) {
        // The fragment gets this activity subcomponent's injector rather than an app-wide one, so
        // it resolves the same 46 keys, including the sibling settings fragments. A fresh map and
        // injector are built for every fragment injected.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, ABM_SA_SettingsActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        // The login fragment receives the view model factory from the outer component, the same
        // source its hosting activity uses.
        BaseLifecycleFragment_MembersInjector.injectFactory(instance, DaggerAppComponent.this.daggerViewModelFactory());
        return instance;
      }
    }
  }
}
