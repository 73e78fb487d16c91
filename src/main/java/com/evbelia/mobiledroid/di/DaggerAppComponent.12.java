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
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivityModule_OtcFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivityModule_PasswordChangeFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivityModule_PrefilledFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivityModule_SignInFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.otc.OtcFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.pass_change.PasswordChangeFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.prefilled.PrefilledFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.sign_in.SignInFragment;
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallActivity;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupActivity;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivity;
import com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivity;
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
 * Root component implementation. It keeps one provider per activity or service subcomponent
 * factory. These fields are not final because they are assigned after construction, so each one
 * must be set before any injector map that reads it is built.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each provider hands out a factory that builds the subcomponent for exactly one Android class.
   * The providers are stored rather than the factories, so a factory is obtained only when that
   * class is actually injected.
   */
  private Provider<ActivityBuildingModule_AboutActivity.AboutActivitySubcomponent.Factory>
      aboutActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_ActiveRolesSelectionActivity.ActiveRolesSelectionActivitySubcomponent
              .Factory>
      activeRolesSelectionActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_AddParticipantConferenceActivity
              .AddParticipantConferenceActivitySubcomponent.Factory>
      addParticipantConferenceActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_AddressBookPickerActivity.AddressBookPickerActivitySubcomponent
              .Factory>
      addressBookPickerActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_AddressBookSettingsActivity
              .AddressBookSettingsActivitySubcomponent.Factory>
      addressBookSettingsActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_AdvancedSettingsActivity.AdvancedSettingsActivitySubcomponent
              .Factory>
      advancedSettingsActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_AuthActivity.AuthActivitySubcomponent.Factory>
      authActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_CallActivity.CallActivitySubcomponent.Factory>
      callActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_CallGroupSettingsActivity.CallGroupSettingsActivitySubcomponent
              .Factory>
      callGroupSettingsActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_CallMembersActivity.CallMembersActivitySubcomponent.Factory>
      callMembersActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_ChatActivity.ChatActivitySubcomponent.Factory>
      chatActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_ConferenceMembersActivity.ConferenceMembersActivitySubcomponent
              .Factory>
      conferenceMembersActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_CrashReportActivity.CrashReportActivitySubcomponent.Factory>
      crashReportActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_CreateFaxActivity.CreateFaxActivitySubcomponent.Factory>
      createFaxActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_CreateGroupActivity.CreateGroupActivitySubcomponent.Factory>
      createGroupActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_DialPadActivity.DialPadActivitySubcomponent.Factory>
      dialPadActivitySubcomponentFactoryProvider;

  /**
   * This service comes from ServicesModule, not ActivityBuildingModule. Its factory still goes
   * into the same class-keyed map as the activities, so one dispatching injector serves both.
   */
  private Provider<
          ServicesModule_DownloadService.DownloadServiceSubcomponent.Factory>
      downloadServiceSubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_FaxActivity.FaxActivitySubcomponent.Factory>
      faxActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_FaxViewerActivity.FaxViewerActivitySubcomponent.Factory>
      faxViewerActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_GreetingsRecorderActivity.GreetingsRecorderActivitySubcomponent
              .Factory>
      greetingsRecorderActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_GroupActivityModule.GroupActivitySubcomponent.Factory>
      groupActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_ImageViewerActivity.ImageViewerActivitySubcomponent.Factory>
      imageViewerActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_IncomingCallNotificationActivity
              .IncomingCallNotificationActivitySubcomponent.Factory>
      incomingCallNotificationActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_JoinGroupActivity.JoinGroupActivitySubcomponent.Factory>
      joinGroupActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_LoginSettingsActivity.LoginSettingsActivitySubcomponent.Factory>
      loginSettingsActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_MainActivity.MainActivitySubcomponent.Factory>
      mainActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_MakeConferenceActivity.MakeConferenceActivitySubcomponent.Factory>
      makeConferenceActivitySubcomponentFactoryProvider;

  private Provider<
          ActivityBuildingModule_MessengerActivity.MessengerActivitySubcomponent.Factory>
      messengerActivitySubcomponentFactoryProvider;

  /**
   * Subcomponent created for each AuthActivity instance. As an inner class it reads the root's
   * provider fields directly and adds four fragment providers of its own.
   */
  private final class AuthActivitySubcomponentImpl
      implements ActivityBuildingModule_AuthActivity.AuthActivitySubcomponent {
    /**
     * Class-to-factory map for the dispatching injector. Keys are concrete classes, and lookup is
     * by an instance's exact runtime class, so a subclass of a listed class finds no entry. The
     * result is the root entries plus this activity's four fragment entries.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      // The size hint of 47 equals the number of put calls below: 43 app-level entries plus 4 auth
      // fragments. Keep the two in step when adding or removing an entry. Keys must stay distinct.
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
     * Builds a new map and a new dispatching injector on every call, with nothing cached. Each
     * activity or fragment injection pays for a 47-entry map. The second argument is empty, so no
     * string-keyed bindings take part in lookup.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(
          mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }

    /**
     * Assigns the four fragment factory providers. The activity argument is not read. Each get
     * builds a new factory, so fragment factories are never shared between fragment instances.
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
              // The AAM_PCF_ prefix tells this factory apart from any other PasswordChangeFragment
              // factory elsewhere in the component. Use the name as it stands.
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
              // The AAM_OF_ prefix plays the same role for the OtcFragment factory.
              return new AAM_OF_OtcFragmentSubcomponentFactory();
            }
          };
    }

    /**
     * Entry point used when AuthActivity asks to be injected.
     */
    @Override
    public void inject(AuthActivity activity) {
      injectAuthActivity(activity);
    }

    /**
     * First sets the activity's own dispatching injector. The activity's fragments use it to find
     * their subcomponents, including the four auth fragments registered only at this level. Then
     * it sets the view-model factory field. Returns the same instance it was given.
     */
    private AuthActivity injectAuthActivity(AuthActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      BaseLifecycleActivity_MembersInjector.injectFactory(instance, daggerViewModelFactory());
      return instance;
    }

    /**
     * Subcomponent for OtcFragment, nested inside the auth subcomponent. It therefore sees the
     * auth-level map, so children injected through this fragment resolve against the same 47
     * entries.
     */
    private final class AAM_OF_OtcFragmentSubcomponentImpl
        implements AuthActivityModule_OtcFragment.OtcFragmentSubcomponent {
      /**
       * The fragment is accepted only to satisfy the factory contract. Nothing is stored, so the
       * subcomponent holds no reference to it.
       */
      private AAM_OF_OtcFragmentSubcomponentImpl(OtcFragment fragment) {}

      @Override
      public void inject(OtcFragment fragment) {
        injectOtcFragment(fragment);
      }

      /**
       * Gives the fragment its own injector over the same map as its host activity, then a
       * view-model factory. Both are fetched fresh for this call.
       */
      private OtcFragment injectOtcFragment(OtcFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(
            instance, dispatchingAndroidInjectorOfObject());
        BaseLifecycleFragment_MembersInjector.injectFactory(instance, daggerViewModelFactory());
        return instance;
      }
    }

    /**
     * Factory for the OtcFragment subcomponent. Every create call returns a new subcomponent with
     * no caching.
     */
    private final class AAM_OF_OtcFragmentSubcomponentFactory
        implements AuthActivityModule_OtcFragment.OtcFragmentSubcomponent.Factory {
      @Override
      public AuthActivityModule_OtcFragment.OtcFragmentSubcomponent create(OtcFragment fragment) {
        // Preconditions.checkNotNull throws NullPointerException for a null fragment. That failure
        // happens here, before any injection starts.
        Preconditions.checkNotNull(fragment);
        return new AAM_OF_OtcFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Subcomponent for PrefilledFragment, built per fragment instance. As with OtcFragment, the
     * fragment passed to the constructor is not kept.
     */
    private final class PrefilledFragmentSubcomponentImpl
        implements AuthActivityModule_PrefilledFragment.PrefilledFragmentSubcomponent {
      private PrefilledFragmentSubcomponentImpl(PrefilledFragment fragment) {}

      /**
       * Entry point used when PrefilledFragment asks to be injected.
       */
      @Override
      public void inject(PrefilledFragment fragment) {
        injectPrefilledFragment(fragment);
      }

    }
  }
}
