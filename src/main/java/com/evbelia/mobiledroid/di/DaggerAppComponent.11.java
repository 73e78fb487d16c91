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
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallActivity;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupActivity;
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupActivityBindsModule_ExtWebLinkFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivity;
import com.evbelia.mobiledroid.mvvm.ui.profile.extweb.ExtWebLinkFragment;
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
 * Application-wide component. It holds one provider per activity or service subcomponent factory.
 * Nested subcomponents read these fields directly through DaggerAppComponent.this, so a renamed or
 * removed field must also be updated in their maps.
 */
public final class DaggerAppComponent implements AppComponent {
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
     * Although it sits among the activity providers, this one serves a service. It is registered
     * under DownloadService.class in the injector maps.
     */
    private Provider<ServicesModule_DownloadService.DownloadServiceSubcomponent.Factory> downloadServiceSubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_FaxActivity.FaxActivitySubcomponent.Factory> faxActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_FaxViewerActivity.FaxViewerActivitySubcomponent.Factory> faxViewerActivitySubcomponentFactoryProvider;

    private Provider<ActivityBuildingModule_GreetingsRecorderActivity.GreetingsRecorderActivitySubcomponent.Factory> greetingsRecorderActivitySubcomponentFactoryProvider;

    /**
     * Backs the GroupActivity.class map entry. Each activity instance gets its own
     * GroupActivitySubcomponentImpl through GroupActivitySubcomponentFactory.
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
     * Scope for a single GroupActivity. It adds the ExtWebLinkFragment factory on top of the
     * app-wide map, so fragment injection within this activity goes through the activity's own
     * dispatcher.
     */
    private final class GroupActivitySubcomponentImpl implements ActivityBuildingModule_GroupActivityModule.GroupActivitySubcomponent {

        /**
         * Creates one fragment subcomponent per create call. Nothing is shared between fragments
         * apart from the providers captured from the enclosing scopes.
         */
        private final class GABM_EWLF_ExtWebLinkFragmentSubcomponentFactory implements GroupActivityBindsModule_ExtWebLinkFragment.ExtWebLinkFragmentSubcomponent.Factory {
            public GroupActivityBindsModule_ExtWebLinkFragment.ExtWebLinkFragmentSubcomponent create(ExtWebLinkFragment fragment) {
                // Throws NullPointerException on a null fragment, so the subcomponent is never
                // built without a target.
                Preconditions.checkNotNull(fragment);
                return new GABM_EWLF_ExtWebLinkFragmentSubcomponentImpl(fragment);
            }
        }

        private final class GABM_EWLF_ExtWebLinkFragmentSubcomponentImpl implements GroupActivityBindsModule_ExtWebLinkFragment.ExtWebLinkFragmentSubcomponent {
            /**
             * The fragment argument is not kept. Injection happens only when inject is called with
             * the instance.
             */
            private GABM_EWLF_ExtWebLinkFragmentSubcomponentImpl(ExtWebLinkFragment fragment) {
            }

            private ExtWebLinkFragment injectExtWebLinkFragment(ExtWebLinkFragment instance) {
                // The fragment receives the GroupActivity-level dispatcher rather than one from
                // the app component. This lets anything the fragment injects resolve
                // ExtWebLinkFragment as well as the app-wide classes.
                DaggerFragment_MembersInjector.injectAndroidInjector(instance, GroupActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
                // The ViewModel factory is taken from the outer component, so the activity and its
                // fragments obtain it the same way.
                BaseLifecycleFragment_MembersInjector.injectFactory(instance, DaggerAppComponent.this.daggerViewModelFactory());
                return instance;
            }

            public void inject(ExtWebLinkFragment fragment) {
                injectExtWebLinkFragment(fragment);
            }
        }

        /**
         * Keys must be the exact runtime classes, because a subclass of a listed class does not
         * match its parent's entry.
         */
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
            // Maps each activity, service and fragment class to the provider of its subcomponent
            // factory. The dispatcher looks up the runtime class of the object being injected, so
            // a class with no entry here cannot be injected through this activity. The 44 passed
            // to newMapBuilder is the number of put calls. When an entry is added or removed,
            // change the number to match. Two different SettingsActivity classes are keys: the
            // fully qualified one in the view.activities.settings.settings package uses
            // settingsActivitySubcomponentFactoryProvider, and the imported mvvm one uses
            // settingsActivitySubcomponentFactoryProvider2. The raw (Provider) casts are needed
            // because a Provider of a specific Factory type is not a
            // Provider<AndroidInjector.Factory<?>> under Java generics. All entries except
            // ExtWebLinkFragment come from the outer component. That last one is this
            // subcomponent's own provider, so only injectors built here can resolve
            // ExtWebLinkFragment.
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(44).put(PasswordChangeTemporaryActivity.class, (Provider) DaggerAppComponent.this.passwordChangeTemporaryActivitySubcomponentFactoryProvider).put(AuthActivity.class, (Provider) DaggerAppComponent.this.authActivitySubcomponentFactoryProvider).put(GroupActivity.class, (Provider) DaggerAppComponent.this.groupActivitySubcomponentFactoryProvider).put(SplashActivity.class, (Provider) DaggerAppComponent.this.splashActivitySubcomponentFactoryProvider).put(ProfileActivity.class, (Provider) DaggerAppComponent.this.profileActivitySubcomponentFactoryProvider).put(ChatActivity.class, (Provider) DaggerAppComponent.this.chatActivitySubcomponentFactoryProvider).put(MainActivity.class, (Provider) DaggerAppComponent.this.mainActivitySubcomponentFactoryProvider).put(CallActivity.class, (Provider) DaggerAppComponent.this.callActivitySubcomponentFactoryProvider).put(VideoCallActivity.class, (Provider) DaggerAppComponent.this.videoCallActivitySubcomponentFactoryProvider).put(DialPadActivity.class, (Provider) DaggerAppComponent.this.dialPadActivitySubcomponentFactoryProvider).put(IncomingCallNotificationActivity.class, (Provider) DaggerAppComponent.this.incomingCallNotificationActivitySubcomponentFactoryProvider).put(AddressBookPickerActivity.class, (Provider) DaggerAppComponent.this.addressBookPickerActivitySubcomponentFactoryProvider).put(CreateFaxActivity.class, (Provider) DaggerAppComponent.this.createFaxActivitySubcomponentFactoryProvider).put(FaxActivity.class, (Provider) DaggerAppComponent.this.faxActivitySubcomponentFactoryProvider).put(FaxViewerActivity.class, (Provider) DaggerAppComponent.this.faxViewerActivitySubcomponentFactoryProvider).put(ImageViewerActivity.class, (Provider) DaggerAppComponent.this.imageViewerActivitySubcomponentFactoryProvider).put(AddParticipantConferenceActivity.class, (Provider) DaggerAppComponent.this.addParticipantConferenceActivitySubcomponentFactoryProvider).put(ConferenceMembersActivity.class, (Provider) DaggerAppComponent.this.conferenceMembersActivitySubcomponentFactoryProvider).put(MessengerActivity.class, (Provider) DaggerAppComponent.this.messengerActivitySubcomponentFactoryProvider).put(ReassignIMGroupOwnerActivity.class, (Provider) DaggerAppComponent.this.reassignIMGroupOwnerActivitySubcomponentFactoryProvider).put(com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity.class, (Provider) DaggerAppComponent.this.settingsActivitySubcomponentFactoryProvider).put(SettingsActivity.class, (Provider) DaggerAppComponent.this.settingsActivitySubcomponentFactoryProvider2).put(AddressBookSettingsActivity.class, (Provider) DaggerAppComponent.this.addressBookSettingsActivitySubcomponentFactoryProvider).put(AdvancedSettingsActivity.class, (Provider) DaggerAppComponent.this.advancedSettingsActivitySubcomponentFactoryProvider).put(CallGroupSettingsActivity.class, (Provider) DaggerAppComponent.this.callGroupSettingsActivitySubcomponentFactoryProvider).put(LoginSettingsActivity.class, (Provider) DaggerAppComponent.this.loginSettingsActivitySubcomponentFactoryProvider).put(RemoteSettingsActivity.class, (Provider) DaggerAppComponent.this.remoteSettingsActivitySubcomponentFactoryProvider).put(GreetingsRecorderActivity.class, (Provider) DaggerAppComponent.this.greetingsRecorderActivitySubcomponentFactoryProvider).put(VoiceMailActivity.class, (Provider) DaggerAppComponent.this.voiceMailActivitySubcomponentFactoryProvider).put(VoiceMailSendActivity.class, (Provider) DaggerAppComponent.this.voiceMailSendActivitySubcomponentFactoryProvider).put(AboutActivity.class, (Provider) DaggerAppComponent.this.aboutActivitySubcomponentFactoryProvider).put(ActiveRolesSelectionActivity.class, (Provider) DaggerAppComponent.this.activeRolesSelectionActivitySubcomponentFactoryProvider).put(CrashReportActivity.class, (Provider) DaggerAppComponent.this.crashReportActivitySubcomponentFactoryProvider).put(CreateGroupActivity.class, (Provider) DaggerAppComponent.this.createGroupActivitySubcomponentFactoryProvider).put(NotificationActivity.class, (Provider) DaggerAppComponent.this.notificationActivitySubcomponentFactoryProvider).put(WebChatNotificationActivity.class, (Provider) DaggerAppComponent.this.webChatNotificationActivitySubcomponentFactoryProvider).put(PresenceActivity.class, (Provider) DaggerAppComponent.this.presenceActivitySubcomponentFactoryProvider).put(JoinGroupActivity.class, (Provider) DaggerAppComponent.this.joinGroupActivitySubcomponentFactoryProvider).put(MakeConferenceActivity.class, (Provider) DaggerAppComponent.this.makeConferenceActivitySubcomponentFactoryProvider).put(CallMembersActivity.class, (Provider) DaggerAppComponent.this.callMembersActivitySubcomponentFactoryProvider).put(TestActivity.class, (Provider) DaggerAppComponent.this.testActivitySubcomponentFactoryProvider).put(UploadService.class, (Provider) DaggerAppComponent.this.uploadServiceSubcomponentFactoryProvider).put(DownloadService.class, (Provider) DaggerAppComponent.this.downloadServiceSubcomponentFactoryProvider).put(ExtWebLinkFragment.class, (Provider) extWebLinkFragmentSubcomponentFactoryProvider).build();
        }

        /**
         * Builds a new map and a new dispatcher on every call. The activity and each fragment
         * injected through this subcomponent therefore get separate dispatcher instances, but
         * those instances share the same underlying providers. The second map is empty, so only
         * the class-keyed entries above can resolve an injector.
         */
        private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
            return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>emptyMap());
        }

        private GroupActivity injectGroupActivity(GroupActivity instance) {
            // Only fields are set here. The activity can dispatch to fragments only after this has
            // run, because its android injector field stays unset until then.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
            // Same outer-component source as fragments use; see the fragment injector above.
            BaseLifecycleActivity_MembersInjector.injectFactory(instance, DaggerAppComponent.this.daggerViewModelFactory());
            return instance;
        }

        public void inject(GroupActivity instance) {
            injectGroupActivity(instance);
        }

        /**
         * Must run before mapOfClassOfAndProviderOfAndroidInjectorFactoryOf is called. Until then
         * the field is unassigned, and the ExtWebLinkFragment entry would be null. Each get()
         * returns a fresh factory, because this provider does no caching.
         */
        private void initialize(final GroupActivity groupActivity) {
            this.extWebLinkFragmentSubcomponentFactoryProvider = new Provider<GroupActivityBindsModule_ExtWebLinkFragment.ExtWebLinkFragmentSubcomponent.Factory>() {
                public GroupActivityBindsModule_ExtWebLinkFragment.ExtWebLinkFragmentSubcomponent.Factory get() {
                    return new DaggerAppComponent.GroupActivitySubcomponentImpl.GABM_EWLF_ExtWebLinkFragmentSubcomponentFactory();
                }
            };
        }

    }

    private final class GroupActivitySubcomponentFactory implements ActivityBuildingModule_GroupActivityModule.GroupActivitySubcomponent.Factory {
        public ActivityBuildingModule_GroupActivityModule.GroupActivitySubcomponent create(GroupActivity groupActivity) {
            // Rejects a null activity with NullPointerException before any subcomponent state is
            // created.
            Preconditions.checkNotNull(groupActivity);
            return new GroupActivitySubcomponentImpl(groupActivity);
        }
    }

    /**
     * Scope for a single AuthActivity. The four fragment factory providers are held per
     * subcomponent instance, so each AuthActivity resolves its OTC, password-change, prefilled and
     * sign-in fragments through its own providers.
     */
    private final class AuthActivitySubcomponentImpl implements ActivityBuildingModule_AuthActivity.AuthActivitySubcomponent {
        private Provider<AuthActivityModule_OtcFragment.OtcFragmentSubcomponent.Factory> otcFragmentSubcomponentFactoryProvider;

        private Provider<AuthActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent.Factory> passwordChangeFragmentSubcomponentFactoryProvider;

        private Provider<AuthActivityModule_PrefilledFragment.PrefilledFragmentSubcomponent.Factory> prefilledFragmentSubcomponentFactoryProvider;

        private Provider<AuthActivityModule_SignInFragment.SignInFragmentSubcomponent.Factory> signInFragmentSubcomponentFactoryProvider;

        /**
         * All setup is delegated to initialize, which receives the activity. The providers above
         * are read only after construction has finished.
         */
        private AuthActivitySubcomponentImpl(AuthActivity authActivity) {
            initialize(authActivity);
        }

    }

}
