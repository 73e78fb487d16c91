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
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_VideoCallActivity;
import com.evbelia.mobiledroid.di.global.ServicesModule_DownloadService;
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity_MembersInjector;
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleFragment_MembersInjector;
import com.evbelia.mobiledroid.mvvm.network.services.DownloadService;
import com.evbelia.mobiledroid.mvvm.network.services.UploadService;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivity;
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallActivity;
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallActivityModule_VideoFragment;
import com.evbelia.mobiledroid.mvvm.ui.calls.video.VideoFragment;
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
 * Root component. Each screen, service or fragment gets a subcomponent factory keyed by its class,
 * so a DispatchingAndroidInjector can pick the right injector from the runtime class of the
 * object. The unchecked warning is suppressed for the raw Provider casts in the injector map.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {

    /**
     * Each of these holds the provider for one subcomponent factory. They are read when an
     * injector map is built, so each must be assigned before any injection runs.
     */
    private Provider<ActivityBuildingModule_AddParticipantConferenceActivity.AddParticipantConferenceActivitySubcomponent.Factory> addParticipantConferenceActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_AdvancedSettingsActivity.AdvancedSettingsActivitySubcomponent.Factory> advancedSettingsActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_CallGroupSettingsActivity.CallGroupSettingsActivitySubcomponent.Factory> callGroupSettingsActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_CallMembersActivity.CallMembersActivitySubcomponent.Factory> callMembersActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_ConferenceMembersActivity.ConferenceMembersActivitySubcomponent.Factory> conferenceMembersActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_CreateGroupActivity.CreateGroupActivitySubcomponent.Factory> createGroupActivitySubcomponentFactoryProvider;

    private Provider<ServicesModule_DownloadService.DownloadServiceSubcomponent.Factory> downloadServiceSubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_GroupActivityModule.GroupActivitySubcomponent.Factory> groupActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_ImageViewerActivity.ImageViewerActivitySubcomponent.Factory> imageViewerActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_IncomingCallNotificationActivity.IncomingCallNotificationActivitySubcomponent.Factory> incomingCallNotificationActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_JoinGroupActivity.JoinGroupActivitySubcomponent.Factory> joinGroupActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_MainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_MakeConferenceActivity.MakeConferenceActivitySubcomponent.Factory> makeConferenceActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_AboutActivity.AboutActivitySubcomponent.Factory> aboutActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_ActiveRolesSelectionActivity.ActiveRolesSelectionActivitySubcomponent.Factory> activeRolesSelectionActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_DialPadActivity.DialPadActivitySubcomponent.Factory> dialPadActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_AddressBookPickerActivity.AddressBookPickerActivitySubcomponent.Factory> addressBookPickerActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_AddressBookSettingsActivity.AddressBookSettingsActivitySubcomponent.Factory> addressBookSettingsActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_AuthActivity.AuthActivitySubcomponent.Factory> authActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_CallActivity.CallActivitySubcomponent.Factory> callActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_ChatActivity.ChatActivitySubcomponent.Factory> chatActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_CrashReportActivity.CrashReportActivitySubcomponent.Factory> crashReportActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_CreateFaxActivity.CreateFaxActivitySubcomponent.Factory> createFaxActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_FaxActivity.FaxActivitySubcomponent.Factory> faxActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_FaxViewerActivity.FaxViewerActivitySubcomponent.Factory> faxViewerActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_GreetingsRecorderActivity.GreetingsRecorderActivitySubcomponent.Factory> greetingsRecorderActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_LoginSettingsActivity.LoginSettingsActivitySubcomponent.Factory> loginSettingsActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_MessengerActivity.MessengerActivitySubcomponent.Factory> messengerActivitySubcomponentFactoryProvider;

    /**
     * Subcomponent for VideoCallActivity. It is the only one shown that keeps its own injector
     * map, which adds VideoFragment to the entries it passes down.
     */
    private final class VideoCallActivitySubcomponentImpl implements ActivityBuildingModule_VideoCallActivity.VideoCallActivitySubcomponent {
        private VideoCallActivitySubcomponentImpl(VideoCallActivity instance) {
            // This must run in the constructor. The injector map reads
            // videoFragmentSubcomponentFactoryProvider, and it would still be null if injection
            // came first.
            initialize(instance);
        }

        /**
         * Subcomponent for a VideoFragment hosted by VideoCallActivity. The constructor keeps
         * nothing from the instance, so all state comes from the enclosing subcomponent and the
         * root component.
         */
        private final class VideoFragmentSubcomponentImpl implements VideoCallActivityModule_VideoFragment.VideoFragmentSubcomponent {
            private VideoFragmentSubcomponentImpl(VideoFragment instance) {

            }

            @Override
            public void inject(VideoFragment fragment) {
                injectVideoFragment(fragment);
            }

            /**
             * This uses the activity subcomponent's injector, not the root's, so objects injected
             * from inside this fragment also see the VideoFragment entry. The view-model factory
             * comes from the root component.
             */
            private VideoFragment injectVideoFragment(VideoFragment instance) {
                DaggerFragment_MembersInjector.injectAndroidInjector(instance, VideoCallActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
                BaseLifecycleFragment_MembersInjector.injectFactory(instance, DaggerAppComponent.this.daggerViewModelFactory());
                return instance;
            }
        }

        private final class VideoFragmentSubcomponentFactory implements VideoCallActivityModule_VideoFragment.VideoFragmentSubcomponent.Factory {
            @Override
            public VideoCallActivityModule_VideoFragment.VideoFragmentSubcomponent create(VideoFragment instance) {
                // A null fragment fails here, when the subcomponent is created, not later during
                // member injection.
                Preconditions.checkNotNull(instance);
                return new VideoFragmentSubcomponentImpl(instance);
            }
        }

        /**
         * This map is built anew on every call, so every injection gets a fresh
         * DispatchingAndroidInjector. The 44 passed to newMapBuilder is the expected entry count
         * and matches the puts below (43 root entries plus VideoFragment). Update it when an entry
         * is added or removed. Two different SettingsActivity classes from separate packages are
         * registered. Because keys are Class objects, they stay distinct, and each one keeps its
         * own provider. The raw (Provider) casts are needed because Provider of a concrete factory
         * type is not a Provider<AndroidInjector.Factory<?>> under Java generic invariance.
         */
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(44).put(PasswordChangeTemporaryActivity.class, (Provider) passwordChangeTemporaryActivitySubcomponentFactoryProvider).put(AuthActivity.class, (Provider) authActivitySubcomponentFactoryProvider).put(GroupActivity.class, (Provider) groupActivitySubcomponentFactoryProvider).put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider).put(ProfileActivity.class, (Provider) profileActivitySubcomponentFactoryProvider).put(ChatActivity.class, (Provider) chatActivitySubcomponentFactoryProvider).put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider).put(CallActivity.class, (Provider) callActivitySubcomponentFactoryProvider).put(VideoCallActivity.class, (Provider) videoCallActivitySubcomponentFactoryProvider).put(DialPadActivity.class, (Provider) dialPadActivitySubcomponentFactoryProvider).put(IncomingCallNotificationActivity.class, (Provider) incomingCallNotificationActivitySubcomponentFactoryProvider).put(AddressBookPickerActivity.class, (Provider) addressBookPickerActivitySubcomponentFactoryProvider).put(CreateFaxActivity.class, (Provider) createFaxActivitySubcomponentFactoryProvider).put(FaxActivity.class, (Provider) faxActivitySubcomponentFactoryProvider).put(FaxViewerActivity.class, (Provider) faxViewerActivitySubcomponentFactoryProvider).put(ImageViewerActivity.class, (Provider) imageViewerActivitySubcomponentFactoryProvider).put(AddParticipantConferenceActivity.class, (Provider) addParticipantConferenceActivitySubcomponentFactoryProvider).put(ConferenceMembersActivity.class, (Provider) conferenceMembersActivitySubcomponentFactoryProvider).put(MessengerActivity.class, (Provider) messengerActivitySubcomponentFactoryProvider).put(ReassignIMGroupOwnerActivity.class, (Provider) reassignIMGroupOwnerActivitySubcomponentFactoryProvider).put(com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity.class, (Provider) settingsActivitySubcomponentFactoryProvider).put(SettingsActivity.class, (Provider) settingsActivitySubcomponentFactoryProvider2).put(AddressBookSettingsActivity.class, (Provider) addressBookSettingsActivitySubcomponentFactoryProvider).put(AdvancedSettingsActivity.class, (Provider) advancedSettingsActivitySubcomponentFactoryProvider).put(CallGroupSettingsActivity.class, (Provider) callGroupSettingsActivitySubcomponentFactoryProvider).put(LoginSettingsActivity.class, (Provider) loginSettingsActivitySubcomponentFactoryProvider).put(RemoteSettingsActivity.class, (Provider) remoteSettingsActivitySubcomponentFactoryProvider).put(GreetingsRecorderActivity.class, (Provider) greetingsRecorderActivitySubcomponentFactoryProvider).put(VoiceMailActivity.class, (Provider) voiceMailActivitySubcomponentFactoryProvider).put(VoiceMailSendActivity.class, (Provider) voiceMailSendActivitySubcomponentFactoryProvider).put(AboutActivity.class, (Provider) aboutActivitySubcomponentFactoryProvider).put(ActiveRolesSelectionActivity.class, (Provider) activeRolesSelectionActivitySubcomponentFactoryProvider).put(CrashReportActivity.class, (Provider) crashReportActivitySubcomponentFactoryProvider).put(CreateGroupActivity.class, (Provider) createGroupActivitySubcomponentFactoryProvider).put(NotificationActivity.class, (Provider) notificationActivitySubcomponentFactoryProvider).put(WebChatNotificationActivity.class, (Provider) webChatNotificationActivitySubcomponentFactoryProvider).put(PresenceActivity.class, (Provider) presenceActivitySubcomponentFactoryProvider).put(JoinGroupActivity.class, (Provider) joinGroupActivitySubcomponentFactoryProvider).put(MakeConferenceActivity.class, (Provider) makeConferenceActivitySubcomponentFactoryProvider).put(CallMembersActivity.class, (Provider) callMembersActivitySubcomponentFactoryProvider).put(TestActivity.class, (Provider) testActivitySubcomponentFactoryProvider).put(UploadService.class, (Provider) uploadServiceSubcomponentFactoryProvider).put(DownloadService.class, (Provider) downloadServiceSubcomponentFactoryProvider).put(VideoFragment.class, (Provider) videoFragmentSubcomponentFactoryProvider).build();
        }

        private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
            // The second map is for injectors keyed by class name. It is empty, so lookup depends
            // only on the class map above.
            return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
        }

        private void initialize(VideoCallActivity instance) {
            // Each get() returns a new, stateless factory. Nothing is cached between fragment
            // injections.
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
         * The activity gets this subcomponent's injector, so its VideoFragment can be injected,
         * and it also gets the root's view-model factory.
         */
        private VideoCallActivity injectVideoCallActivity(VideoCallActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
            BaseLifecycleActivity_MembersInjector.injectFactory(instance, DaggerAppComponent.this.daggerViewModelFactory());
            return instance;
        }
    }

    /**
     * Factory registered under VideoCallActivity.class. The activity's injection call goes through
     * here.
     */
    private final class VideoCallActivitySubcomponentFactory implements ActivityBuildingModule_VideoCallActivity.VideoCallActivitySubcomponent.Factory {
        @Override
        public ActivityBuildingModule_VideoCallActivity.VideoCallActivitySubcomponent create(VideoCallActivity instance) {
            // A null activity is rejected before the subcomponent and its providers are built.
            Preconditions.checkNotNull(instance);
            return new VideoCallActivitySubcomponentImpl(instance);
        }
    }

    /**
     * Subcomponent for CallActivity. It keeps nothing from the instance and sets up only the
     * Android injector. No view-model factory is injected here.
     */
    private final class CallActivitySubcomponentImpl implements ActivityBuildingModule_CallActivity.CallActivitySubcomponent {
        private CallActivitySubcomponentImpl(CallActivity instance) {

        }

        @Override
        public void inject(CallActivity instance) {
            injectCallActivity(instance);
        }

        private CallActivity injectCallActivity(CallActivity instance) {
            // This uses the root component's injector, so only the root-level entries are
            // available to objects injected from this activity. The VideoFragment entry exists
            // only in the VideoCallActivity map shown above.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.dispatchingAndroidInjectorOfObject());
            return instance;
        }
    }

    private final class CallActivitySubcomponentFactory implements ActivityBuildingModule_CallActivity.CallActivitySubcomponent.Factory {
        @Override
        public ActivityBuildingModule_CallActivity.CallActivitySubcomponent create(CallActivity instance) {
            // A null activity fails here with the precondition check, not inside member injection.
            Preconditions.checkNotNull(instance);
            return new CallActivitySubcomponentImpl(instance);
        }
    }

    /**
     * Subcomponent for MainActivity. Like CallActivity, it keeps no state from the instance and
     * gets only the Android injector.
     */
    private final class MainActivitySubcomponentImpl implements ActivityBuildingModule_MainActivity.MainActivitySubcomponent {
        private MainActivitySubcomponentImpl(MainActivity instance) {

        }

        @Override
        public void inject(MainActivity instance) {
            injectMainActivity(instance);
        }

        private MainActivity injectMainActivity(MainActivity instance) {
            // This is the root-level injector, the same one CallActivity uses.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.dispatchingAndroidInjectorOfObject());
            return instance;
        }
    }

    private final class MainActivitySubcomponentFactory implements ActivityBuildingModule_MainActivity.MainActivitySubcomponent.Factory {
        @Override
        public ActivityBuildingModule_MainActivity.MainActivitySubcomponent create(MainActivity instance) {
            // A null activity is rejected before a subcomponent is created.
            Preconditions.checkNotNull(instance);
            return new MainActivitySubcomponentImpl(instance);
        }
    }
}
