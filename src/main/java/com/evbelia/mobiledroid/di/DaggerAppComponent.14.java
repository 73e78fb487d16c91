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
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_PasswordChangeTemporaryActivity;
import com.evbelia.mobiledroid.di.global.ServicesModule_DownloadService;
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity_MembersInjector;
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleFragment_MembersInjector;
import com.evbelia.mobiledroid.mvvm.network.services.DownloadService;
import com.evbelia.mobiledroid.mvvm.network.services.UploadService;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivity;
import com.evbelia.mobiledroid.mvvm.ui.auth.otc.OtcFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.pass_change.PasswordChangeFragment;
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallActivity;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupActivity;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivity;
import com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivity;
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivity;
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivityModule_OtcFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivityModule_PasswordChangeFragment;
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
 * Root component. It keeps one provider per activity or service subcomponent factory. The injector
 * map stores each specifically typed factory provider through a raw Provider cast, which is why
 * unchecked and raw-type warnings are suppressed for the whole class.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent implements AppComponent {
    // Each provider field below yields the factory for one activity or service subcomponent. The
    // map in the nested activity subcomponent reads these same fields, so that subcomponent and
    // its fragments share them.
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
    // This is the only service factory in this group. DownloadService is looked up by its class in
    // the same map as the activities.
    private Provider<ServicesModule_DownloadService.DownloadServiceSubcomponent.Factory> downloadServiceSubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_FaxActivity.FaxActivitySubcomponent.Factory> faxActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_FaxViewerActivity.FaxViewerActivitySubcomponent.Factory> faxViewerActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_GreetingsRecorderActivity.GreetingsRecorderActivitySubcomponent.Factory> greetingsRecorderActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_GroupActivityModule.GroupActivitySubcomponent.Factory> groupActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_ImageViewerActivity.ImageViewerActivitySubcomponent.Factory> imageViewerActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_IncomingCallNotificationActivity.IncomingCallNotificationActivitySubcomponent.Factory> incomingCallNotificationActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_JoinGroupActivity.JoinGroupActivitySubcomponent.Factory> joinGroupActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_LoginSettingsActivity.LoginSettingsActivitySubcomponent.Factory> loginSettingsActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_MainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_MakeConferenceActivity.MakeConferenceActivitySubcomponent.Factory> makeConferenceActivitySubcomponentFactoryProvider;
    private Provider<ActivityBuildingModule_MessengerActivity.MessengerActivitySubcomponent.Factory> messengerActivitySubcomponentFactoryProvider;

    // Subcomponent for PasswordChangeTemporaryActivity. On top of every class the root component
    // can inject, it adds two fragment bindings: PasswordChangeFragment and OtcFragment.
    private final class PasswordChangeTemporaryActivitySubcomponentImpl
        implements ActivityBuildingModule_PasswordChangeTemporaryActivity.PasswordChangeTemporaryActivitySubcomponent {

        /**
         * Builds the class-to-factory table that the dispatching injector reads. A new map is
         * built on every call, so each injection pays for 45 puts. The providers placed in it are
         * the shared fields.
         */
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
            // The capacity of 45 matches the entries exactly: 43 keys are served by the root
            // component's providers, plus 2 fragment keys that only this subcomponent holds. Keys
            // are Class objects, so the two SettingsActivity classes from different packages stay
            // separate entries, each with its own provider. A class registered in the root
            // component but left out here cannot be injected through this activity's injector.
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
         * Lookup uses the exact runtime class of the instance being injected, so a subclass of a
         * listed type has no entry of its own. An instance whose class is not listed is rejected
         * when injected. The empty second map means no entries are keyed by class-name string.
         */
        private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
            return DispatchingAndroidInjector_Factory.newInstance(
                mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
        }

        /**
         * The activity argument is not read. Both fragment provider fields must be assigned before
         * the map above is built; otherwise the two fragment entries would be null.
         */
        private void initialize(PasswordChangeTemporaryActivity activity) {
            // Each get() returns a new factory. Nothing fragment-specific is created until a
            // PasswordChangeFragment is actually injected.
            passwordChangeFragmentSubcomponentFactoryProvider =
                new Provider<PasswordChangeTemporaryActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent.Factory>() {
                    @Override
                    public PasswordChangeTemporaryActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent.Factory get() {
                        return new PCTAM_PCF_PasswordChangeFragmentSubcomponentFactory();
                    }
                };
            // Works the same way for OtcFragment. The factory holds no state, so returning a fresh
            // instance per request changes nothing observable.
            otcFragmentSubcomponentFactoryProvider =
                new Provider<PasswordChangeTemporaryActivityModule_OtcFragment.OtcFragmentSubcomponent.Factory>() {
                    @Override
                    public PasswordChangeTemporaryActivityModule_OtcFragment.OtcFragmentSubcomponent.Factory get() {
                        return new PCTAM_OF_OtcFragmentSubcomponentFactory();
                    }
                };
        }

        /**
         * Delegates to the private method below and discards the activity it returns.
         */
        @Override
        public void inject(PasswordChangeTemporaryActivity activity) {
            injectPasswordChangeTemporaryActivity(activity);
        }

        /**
         * Sets the two injected members on the activity and returns the same instance. The two
         * steps write different fields and neither reads the other, so their order does not
         * matter.
         */
        private PasswordChangeTemporaryActivity injectPasswordChangeTemporaryActivity(
            PasswordChangeTemporaryActivity activity) {
            // The activity receives this subcomponent's injector rather than a root-level one.
            // That is what lets fragments hosted in it find the two fragment entries that exist
            // only in this map.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
                activity, dispatchingAndroidInjectorOfObject());
            // The view-model factory is obtained from the root component, through the same call
            // both fragment injectors use below.
            BaseLifecycleActivity_MembersInjector.injectFactory(
                activity, DaggerAppComponent.this.daggerViewModelFactory());
            return activity;
        }

        /**
         * Injector for an OtcFragment hosted in this activity. The fragment passed to the
         * constructor is not kept; only inject() touches it.
         */
        private final class PCTAM_OF_OtcFragmentSubcomponentImpl
            implements PasswordChangeTemporaryActivityModule_OtcFragment.OtcFragmentSubcomponent {
            private PCTAM_OF_OtcFragmentSubcomponentImpl(OtcFragment fragment) {
            }

            @Override
            public void inject(OtcFragment fragment) {
                injectOtcFragment(fragment);
            }

            /**
             * The fragment gets the activity-level dispatching injector. Any child fragment
             * injected through it resolves against the same 45-entry map, including
             * PasswordChangeFragment and OtcFragment.
             */
            private OtcFragment injectOtcFragment(OtcFragment fragment) {
                DaggerFragment_MembersInjector.injectAndroidInjector(
                    fragment,
                    PasswordChangeTemporaryActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
                BaseLifecycleFragment_MembersInjector.injectFactory(
                    fragment, DaggerAppComponent.this.daggerViewModelFactory());
                return fragment;
            }
        }

        /**
         * Builds one OtcFragment subcomponent per create call and holds no state of its own.
         */
        private final class PCTAM_OF_OtcFragmentSubcomponentFactory
            implements PasswordChangeTemporaryActivityModule_OtcFragment.OtcFragmentSubcomponent.Factory {
            @Override
            public PasswordChangeTemporaryActivityModule_OtcFragment.OtcFragmentSubcomponent create(
                OtcFragment fragment) {
                // A null fragment fails here with a NullPointerException, before any subcomponent
                // exists.
                Preconditions.checkNotNull(fragment);
                return new PCTAM_OF_OtcFragmentSubcomponentImpl(fragment);
            }
        }

        /**
         * Injector for a PasswordChangeFragment hosted in this activity. It mirrors the
         * OtcFragment one, including the unused constructor argument.
         */
        private final class PCTAM_PCF_PasswordChangeFragmentSubcomponentImpl
            implements PasswordChangeTemporaryActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent {
            private PCTAM_PCF_PasswordChangeFragmentSubcomponentImpl(PasswordChangeFragment fragment) {
            }

            @Override
            public void inject(PasswordChangeFragment fragment) {
                injectPasswordChangeFragment(fragment);
            }

            /**
             * Sets the same two members as the activity: the activity-level dispatching injector,
             * then the root view-model factory. The two writes are independent of each other.
             */
            private PasswordChangeFragment injectPasswordChangeFragment(PasswordChangeFragment fragment) {
                DaggerFragment_MembersInjector.injectAndroidInjector(
                    fragment,
                    PasswordChangeTemporaryActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
                BaseLifecycleFragment_MembersInjector.injectFactory(
                    fragment, DaggerAppComponent.this.daggerViewModelFactory());
                return fragment;
            }
        }
    }
}
