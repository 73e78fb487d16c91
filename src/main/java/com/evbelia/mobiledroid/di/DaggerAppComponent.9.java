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
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_ProfileActivity;
import com.evbelia.mobiledroid.di.global.ServicesModule_DownloadService;
import com.evbelia.mobiledroid.mvvm.network.services.DownloadService;
import com.evbelia.mobiledroid.mvvm.network.services.UploadService;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivity;
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallActivity;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivityModule_ChatFragment;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragment;
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupActivity;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivity;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivityModule_ProfileEditFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivityModule_ProfileExtWebLinkFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivityModule_ProfileMyFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivityModule_ProfileOthersFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivityModule_ProfileRecentsFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.edit.ProfileEditFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.extweb.ExtWebLinkFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile.ProfileMyFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile.ProfileOthersFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.recents.ProfileRecentsFragment;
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
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Root implementation of AppComponent. It holds one provider per activity or service subcomponent
 * factory. Its inner subcomponent classes are non-static, so they read these fields directly
 * instead of getting copies.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Subcomponent for a single ChatActivity instance. Its nested factory creates fragment
     * subcomponents, and because that factory is an inner class, each factory instance belongs to
     * exactly one ChatActivitySubcomponentImpl.
     */
    private final class ChatActivitySubcomponentImpl
            implements ActivityBuildingModule_ChatActivity.ChatActivitySubcomponent {
        /**
         * Builds a new ChatFragment subcomponent on every create call. Two fragments never share a
         * graph through this factory.
         */
        private final class ChatFragmentSubcomponentFactory
                implements ChatActivityModule_ChatFragment.ChatFragmentSubcomponent.Factory {
            @Override
            public ChatActivityModule_ChatFragment.ChatFragmentSubcomponent create(ChatFragment fragment) {
                // A null fragment throws NullPointerException here, at creation time, instead of
                // failing later during member injection where the cause is harder to trace.
                Preconditions.checkNotNull(fragment);
                return new ChatFragmentSubcomponentImpl(fragment);
            }
        }
    }

    /**
     * Subcomponent for a single ProfileActivity instance. It adds five fragment factories to the
     * app-wide ones, so fragments hosted in this activity can be injected from its dispatching
     * injector.
     */
    private final class ProfileActivitySubcomponentImpl
            implements ActivityBuildingModule_ProfileActivity.ProfileActivitySubcomponent {
        /**
         * These five providers are assigned in initialize() rather than at declaration, so they
         * are not final. The map below reads them, so they must be set before any injector is
         * built from this subcomponent.
         */
        private Provider<ProfileActivityModule_ProfileExtWebLinkFragment.ExtWebLinkFragmentSubcomponent.Factory> extWebLinkFragmentSubcomponentFactoryProvider;
        private Provider<ProfileActivityModule_ProfileEditFragment.ProfileEditFragmentSubcomponent.Factory> profileEditFragmentSubcomponentFactoryProvider;
        private Provider<ProfileActivityModule_ProfileMyFragment.ProfileMyFragmentSubcomponent.Factory> profileMyFragmentSubcomponentFactoryProvider;
        private Provider<ProfileActivityModule_ProfileOthersFragment.ProfileOthersFragmentSubcomponent.Factory> profileOthersFragmentSubcomponentFactoryProvider;
        private Provider<ProfileActivityModule_ProfileRecentsFragment.ProfileRecentsFragmentSubcomponent.Factory> profileRecentsFragmentSubcomponentFactoryProvider;

        /**
         * Calls initialize first so the fragment providers are set before anything can read them.
         * The constructor is private, so only code inside DaggerAppComponent can create this
         * subcomponent.
         */
        private ProfileActivitySubcomponentImpl(ProfileActivity activity) {
            initialize(activity);
        }

        // Raw casts widen each typed factory provider to the map's common value type.
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
          // The size hint of 48 equals the number of put calls: 43 app-wide activity and service
          // entries plus 5 profile fragment entries. Update it whenever an entry is added or
          // removed. Each class is its own key, so an injector is found only for a class listed
          // here, not for its subclasses.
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
         * Every call rebuilds the class-keyed map and returns a new DispatchingAndroidInjector. No
         * instance is cached between calls.
         */
        private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
          // All bindings here are keyed by Class, so the string-keyed map passed as the second
          // argument is always empty.
          return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
        }
    }

    /**
     * Every create call returns a new ChatActivitySubcomponentImpl, so each ChatActivity instance
     * gets its own graph and none outlives its activity through this factory.
     */
    private final class ChatActivitySubcomponentFactory
            implements ActivityBuildingModule_ChatActivity.ChatActivitySubcomponent.Factory {
        @Override
        public ActivityBuildingModule_ChatActivity.ChatActivitySubcomponent create(ChatActivity activity) {
            // A null activity throws NullPointerException here, before any subcomponent state
            // exists.
            Preconditions.checkNotNull(activity);
            return new ChatActivitySubcomponentImpl(activity);
        }
    }

    /**
     * One provider per activity subcomponent factory. None of these fields is final or initialized
     * at declaration, so each holds null until it is assigned. ProfileActivitySubcomponentImpl
     * puts them into its injector map, so they must be assigned before that map is built.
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
     * This factory comes from ServicesModule rather than ActivityBuildingModule. DownloadService
     * is still resolved through the same class-keyed map as the activities, under
     * DownloadService.class.
     */
    private Provider<ServicesModule_DownloadService.DownloadServiceSubcomponent.Factory> downloadServiceSubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_FaxActivity.FaxActivitySubcomponent.Factory> faxActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_FaxViewerActivity.FaxViewerActivitySubcomponent.Factory> faxViewerActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_GreetingsRecorderActivity.GreetingsRecorderActivitySubcomponent.Factory> greetingsRecorderActivitySubcomponentFactoryProvider;

    /**
     * The map key for this provider is GroupActivity.class, even though the enclosing type is
     * ActivityBuildingModule_GroupActivityModule and not an ActivityBuildingModule_GroupActivity
     * type.
     */
    private Provider<ActivityBuildingModule_GroupActivityModule.GroupActivitySubcomponent.Factory> groupActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_ImageViewerActivity.ImageViewerActivitySubcomponent.Factory> imageViewerActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_IncomingCallNotificationActivity.IncomingCallNotificationActivitySubcomponent.Factory> incomingCallNotificationActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_JoinGroupActivity.JoinGroupActivitySubcomponent.Factory> joinGroupActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_LoginSettingsActivity.LoginSettingsActivitySubcomponent.Factory> loginSettingsActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_MainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_MakeConferenceActivity.MakeConferenceActivitySubcomponent.Factory> makeConferenceActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_MessengerActivity.MessengerActivitySubcomponent.Factory> messengerActivitySubcomponentFactoryProvider;

}
