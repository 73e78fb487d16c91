/*
 * Registers a dagger.android injector for each activity class listed, so the activity can be
 * injected from the application graph. Each annotated method makes Dagger generate a subcomponent
 * of AppComponent. That subcomponent installs the listed modules, carries ActivityScope, and has
 * its factory put into a map keyed by the activity class. AppComponent includes this module. The
 * DispatchingAndroidInjector supplied by AndroidSupportInjectionModule reads that map when an
 * activity asks to be injected, builds a fresh subcomponent for that instance and fills its
 * fields. The methods are never called; only their return types and annotations matter.
 */
package com.evbelia.mobiledroid.di.global

import com.evbelia.mobiledroid.TestActivity
import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivity
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivityModule
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallActivity
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallActivityModule
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivityModule
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupActivity
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupActivityModule
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivity
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivityModule
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivity
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivityModule
import com.evbelia.mobiledroid.mvvm.ui.splash.SplashActivity
import com.evbelia.mobiledroid.mvvm.ui.splash.SplashActivityModule
import com.evbelia.mobiledroid.notification.WebChatNotificationActivity
import com.evbelia.mobiledroid.notification.WebChatNotificationActivityModule
import com.evbelia.mobiledroid.view.activities.about.AboutActivity
import com.evbelia.mobiledroid.view.activities.about.AboutActivityModule
import com.evbelia.mobiledroid.view.activities.activerolesselection.ActiveRolesSelectionActivity
import com.evbelia.mobiledroid.view.activities.activerolesselection.ActiveRolesSelectionActivityModule
import com.evbelia.mobiledroid.view.activities.calls.call.CallActivity
import com.evbelia.mobiledroid.view.activities.calls.call.CallActivityModule
import com.evbelia.mobiledroid.view.activities.calls.conference.CallMembersActivity
import com.evbelia.mobiledroid.view.activities.calls.conference.CallMembersActivityModule
import com.evbelia.mobiledroid.view.activities.calls.conference.MakeConferenceActivity
import com.evbelia.mobiledroid.view.activities.calls.conference.MakeConferenceActivityModule
import com.evbelia.mobiledroid.view.activities.calls.dialpad.DialPadActivity
import com.evbelia.mobiledroid.view.activities.calls.dialpad.DialPadActivityModule
import com.evbelia.mobiledroid.view.activities.calls.incomingcallnotification.IncomingCallNotificationActivity
import com.evbelia.mobiledroid.view.activities.calls.incomingcallnotification.IncomingCallNotificationActivityModule
import com.evbelia.mobiledroid.view.activities.contacts.addressbookpicker.AddressBookPickerActivity
import com.evbelia.mobiledroid.view.activities.contacts.addressbookpicker.AddressBookPickerActivityModule
import com.evbelia.mobiledroid.view.activities.crashreport.CrashReportActivity
import com.evbelia.mobiledroid.view.activities.crashreport.CrashReportActivityModule
import com.evbelia.mobiledroid.view.activities.creategroup.CreateGroupActivity
import com.evbelia.mobiledroid.view.activities.creategroup.CreateGroupActivityModule
import com.evbelia.mobiledroid.view.activities.fax.createfax.CreateFaxActivity
import com.evbelia.mobiledroid.view.activities.fax.createfax.CreateFaxActivityModule
import com.evbelia.mobiledroid.view.activities.fax.fax.FaxActivity
import com.evbelia.mobiledroid.view.activities.fax.fax.FaxActivityModule
import com.evbelia.mobiledroid.view.activities.fax.faxviewer.FaxViewerActivity
import com.evbelia.mobiledroid.view.activities.fax.faxviewer.FaxViewerActivityModule
import com.evbelia.mobiledroid.view.activities.fax.imageviewer.ImageViewerActivity
import com.evbelia.mobiledroid.view.activities.fax.imageviewer.ImageViewerActivityModule
import com.evbelia.mobiledroid.view.activities.main.MainActivity
import com.evbelia.mobiledroid.view.activities.main.MainActivityModule
import com.evbelia.mobiledroid.view.activities.messenger.addparticipantconference.AddParticipantConferenceActivity
import com.evbelia.mobiledroid.view.activities.messenger.addparticipantconference.AddParticipantConferenceActivityModule
import com.evbelia.mobiledroid.view.activities.messenger.conferencemembers.ConferenceMembersActivity
import com.evbelia.mobiledroid.view.activities.messenger.conferencemembers.ConferenceMembersActivityModule
import com.evbelia.mobiledroid.view.activities.messenger.joingroup.JoinGroupActivity
import com.evbelia.mobiledroid.view.activities.messenger.joingroup.JoinGroupActivityModule
import com.evbelia.mobiledroid.view.activities.messenger.messenger.MessengerActivity
import com.evbelia.mobiledroid.view.activities.messenger.messenger.MessengerActivityModule
import com.evbelia.mobiledroid.view.activities.messenger.reassignimgroupowner.ReassignIMGroupOwnerActivity
import com.evbelia.mobiledroid.view.activities.messenger.reassignimgroupowner.ReassignIMGroupOwnerActivityModule
import com.evbelia.mobiledroid.view.activities.notification.NotificationActivity
import com.evbelia.mobiledroid.view.activities.notification.NotificationActivityModule
import com.evbelia.mobiledroid.view.activities.presence.PresenceActivity
import com.evbelia.mobiledroid.view.activities.presence.PresenceActivityModule
import com.evbelia.mobiledroid.view.activities.settings.addressbooksettings.AddressBookSettingsActivity
import com.evbelia.mobiledroid.view.activities.settings.addressbooksettings.AddressBookSettingsActivityModule
import com.evbelia.mobiledroid.view.activities.settings.advancedsettings.AdvancedSettingsActivity
import com.evbelia.mobiledroid.view.activities.settings.advancedsettings.AdvancedSettingsActivityModule
import com.evbelia.mobiledroid.view.activities.settings.callgroupsettings.CallGroupSettingsActivity
import com.evbelia.mobiledroid.view.activities.settings.callgroupsettings.CallGroupSettingsActivityModule
import com.evbelia.mobiledroid.view.activities.settings.loginsettings.LoginSettingsActivity
import com.evbelia.mobiledroid.view.activities.settings.loginsettings.LoginSettingsActivityModule
import com.evbelia.mobiledroid.view.activities.settings.remotesettings.RemoteSettingsActivity
import com.evbelia.mobiledroid.view.activities.settings.remotesettings.RemoteSettingsActivityModule
import com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity
import com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivityModule
import com.evbelia.mobiledroid.view.activities.voicemail.greetingsrecorder.GreetingsRecorderActivity
import com.evbelia.mobiledroid.view.activities.voicemail.greetingsrecorder.GreetingsRecorderActivityModule
import com.evbelia.mobiledroid.view.activities.voicemail.voicemail.VoiceMailActivity
import com.evbelia.mobiledroid.view.activities.voicemail.voicemail.VoiceMailActivityModule
import com.evbelia.mobiledroid.view.activities.voicemail.voicemailsend.VoiceMailSendActivity
import com.evbelia.mobiledroid.view.activities.voicemail.voicemailsend.VoiceMailSendActivityModule

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Declared as an interface because it only carries abstract declarations for code generation, so
 * Dagger never needs an instance of it, and the order of the entries has no effect on the graph.
 */
@Module
interface ActivityBuildingModule {
    /**
     * The activity instance passed to injection is bound inside its own subcomponent, so the
     * listed module may take SplashActivity as a parameter of its bindings; this holds for every
     * entry below.
     */
    @ContributesAndroidInjector(modules = [SplashActivityModule::class])
    @ActivityScope
    fun splashActivity(): SplashActivity

    /**
     * A binding in AuthActivityModule may depend on anything AppComponent exposes, such as the
     * app-scoped UserSettings or PhoneLineManager, but nothing bound here is visible to
     * AppComponent or to the subcomponents of other activities.
     */
    @ContributesAndroidInjector(modules = [AuthActivityModule::class])
    @ActivityScope
    fun authActivity(): AuthActivity

    /**
     * A new subcomponent is built for every MainActivity instance that is injected. Objects scoped
     * to ActivityScope in MainActivityModule are therefore created again when the activity is
     * recreated, for example after a configuration change, rather than carried over.
     */
    @ContributesAndroidInjector(modules = [MainActivityModule::class])
    @ActivityScope
    fun mainActivity(): MainActivity

    /**
     * Unscoped bindings in ChatActivityModule produce a new object at every injection point; only
     * ActivityScope bindings are shared within one activity instance.
     */
    @ContributesAndroidInjector(modules = [ChatActivityModule::class])
    @ActivityScope
    fun chatActivity(): ChatActivity

    /**
     * Dagger keys this injector by the return type GroupActivity, not by the method name, so the
     * name groupActivityModule has no effect on lookup; renaming it only changes the names of the
     * generated classes.
     */
    @ContributesAndroidInjector(modules = [GroupActivityModule::class])
    @ActivityScope
    fun groupActivityModule(): GroupActivity

    /**
     * With no modules listed, the subcomponent for TestActivity can supply only the activity
     * itself and the bindings inherited from AppComponent.
     */
    @ContributesAndroidInjector
    @ActivityScope
    fun testActivity(): TestActivity

    /**
     * Lookup uses the exact runtime class of the activity being injected, so a subclass of
     * ProfileActivity would need an entry of its own to be injectable.
     */
    @ContributesAndroidInjector(modules = [ProfileActivityModule::class])
    @ActivityScope
    fun profileActivity(): ProfileActivity

    /**
     * Two classes named SettingsActivity are registered: this one from the view.activities package
     * and the one below from mvvm.ui, which needs its fully qualified name to avoid clashing with
     * the import. Because they are distinct classes, each gets its own map entry and module.
     */
    @ContributesAndroidInjector(modules = [SettingsActivityModule::class])
    @ActivityScope
    fun oldSettingsActivity(): SettingsActivity

    /**
     * The module is also written in full here, since the simple name SettingsActivityModule is
     * already imported for the entry above.
     */
    @ContributesAndroidInjector(modules = [com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivityModule::class])
    @ActivityScope
    fun settingsActivity(): com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivity

    /**
     * Registering the same activity class twice would give the injector map a duplicate key, which
     * Dagger rejects at compile time, so each class may appear in only one entry.
     */
    @ContributesAndroidInjector(modules = [RemoteSettingsActivityModule::class])
    @ActivityScope
    fun remoteSettingsActivity(): RemoteSettingsActivity

    /**
     * A scoped binding in PresenceActivityModule must use ActivityScope or no scope at all; any
     * other scope annotation there fails the compile-time scope check Dagger runs for this
     * subcomponent.
     */
    @ContributesAndroidInjector(modules = [PresenceActivityModule::class])
    @ActivityScope
    fun presenceActivity(): PresenceActivity

    /**
     * An activity missing from this interface gets no injector factory. Asking it to be injected
     * then fails at runtime with an IllegalArgumentException, not at compile time.
     */
    @ContributesAndroidInjector(modules = [CallGroupSettingsActivityModule::class])
    @ActivityScope
    fun callGroupSettingsActivity(): CallGroupSettingsActivity

    /**
     * The ActivityScope annotation on this method is copied onto the generated subcomponent;
     * without it, any ActivityScope binding in the listed module would fail to compile.
     */
    @ContributesAndroidInjector(modules = [ActiveRolesSelectionActivityModule::class])
    @ActivityScope
    fun activeRolesSelectionActivity(): ActiveRolesSelectionActivity

    /**
     * Modules listed here may themselves include further modules, and everything they pull in is
     * installed into this one activity's subcomponent.
     */
    @ContributesAndroidInjector(modules = [CreateGroupActivityModule::class])
    @ActivityScope
    fun createGroupActivity(): CreateGroupActivity

    /**
     * The factory of the generated subcomponent enters the map through a multibinding, so the
     * entry needs no other registration in AppComponent.
     */
    @ContributesAndroidInjector(modules = [AddParticipantConferenceActivityModule::class])
    @ActivityScope
    fun addParticipantConferenceActivity(): AddParticipantConferenceActivity

    @ContributesAndroidInjector(modules = [AboutActivityModule::class])
    @ActivityScope
    fun aboutActivity(): AboutActivity

    @ContributesAndroidInjector(modules = [JoinGroupActivityModule::class])
    @ActivityScope
    fun joinGroupActivity(): JoinGroupActivity

    @ContributesAndroidInjector(modules = [ReassignIMGroupOwnerActivityModule::class])
    @ActivityScope
    fun reassignIMGroupOwnerActivity(): ReassignIMGroupOwnerActivity

    @ContributesAndroidInjector(modules = [ConferenceMembersActivityModule::class])
    @ActivityScope
    fun conferenceMembersActivity(): ConferenceMembersActivity

    @ContributesAndroidInjector(modules = [CrashReportActivityModule::class])
    @ActivityScope
    fun crashReportActivity(): CrashReportActivity

    @ContributesAndroidInjector(modules = [IncomingCallNotificationActivityModule::class])
    @ActivityScope
    fun incomingCallNotificationActivity(): IncomingCallNotificationActivity

    /**
     * Call-related activities here come from two packages, view.activities.calls and
     * mvvm.ui.calls; the package has no bearing on how the injector is built or found.
     */
    @ContributesAndroidInjector(modules = [CallActivityModule::class])
    @ActivityScope
    fun callActivity(): CallActivity

    @ContributesAndroidInjector(modules = [FaxActivityModule::class])
    @ActivityScope
    fun faxActivity(): FaxActivity

    @ContributesAndroidInjector(modules = [FaxViewerActivityModule::class])
    @ActivityScope
    fun faxViewerActivity(): FaxViewerActivity

    @ContributesAndroidInjector(modules = [ImageViewerActivityModule::class])
    @ActivityScope
    fun imageViewerActivity(): ImageViewerActivity

    @ContributesAndroidInjector(modules = [CreateFaxActivityModule::class])
    @ActivityScope
    fun createFaxActivity(): CreateFaxActivity

    @ContributesAndroidInjector(modules = [MessengerActivityModule::class])
    @ActivityScope
    fun messengerActivity(): MessengerActivity

    @ContributesAndroidInjector(modules = [MakeConferenceActivityModule::class])
    @ActivityScope
    fun makeConferenceActivity(): MakeConferenceActivity

    @ContributesAndroidInjector(modules = [VoiceMailActivityModule::class])
    @ActivityScope
    fun voiceMailActivity(): VoiceMailActivity

    @ContributesAndroidInjector(modules = [VoiceMailSendActivityModule::class])
    @ActivityScope
    fun voiceMailSendActivity(): VoiceMailSendActivity

    @ContributesAndroidInjector(modules = [NotificationActivityModule::class])
    @ActivityScope
    fun notificationActivity(): NotificationActivity

    @ContributesAndroidInjector(modules = [GreetingsRecorderActivityModule::class])
    @ActivityScope
    fun greetingsRecorderActivity(): GreetingsRecorderActivity

    @ContributesAndroidInjector(modules = [DialPadActivityModule::class])
    @ActivityScope
    fun dialPadActivity(): DialPadActivity

    @ContributesAndroidInjector(modules = [AdvancedSettingsActivityModule::class])
    @ActivityScope
    fun advancedSettingsActivity() : AdvancedSettingsActivity

    @ContributesAndroidInjector(modules = [CallMembersActivityModule::class])
    @ActivityScope
    fun callMembersActivity(): CallMembersActivity

    @ContributesAndroidInjector(modules = [LoginSettingsActivityModule::class])
    @ActivityScope
    fun loginSettingsActivity() : LoginSettingsActivity

    @ContributesAndroidInjector(modules = [WebChatNotificationActivityModule::class])
    @ActivityScope
    fun webChatNotificationActivity() : WebChatNotificationActivity

    @ContributesAndroidInjector(modules = [AddressBookSettingsActivityModule::class])
    @ActivityScope
    fun addressBookSettingsActivity(): AddressBookSettingsActivity

    @ContributesAndroidInjector(modules = [AddressBookPickerActivityModule::class])
    @ActivityScope
    fun addressBookPickerActivity(): AddressBookPickerActivity

    @ContributesAndroidInjector(modules = [VideoCallActivityModule::class])
    @ActivityScope
    fun videoCallActivity(): VideoCallActivity

    /**
     * A new activity is added by appending an entry like this one, with its module; nothing else
     * in the component has to change.
     */
    @ContributesAndroidInjector(modules = [PasswordChangeTemporaryActivityModule::class])
    @ActivityScope
    fun passwordChangeTemporaryActivity(): PasswordChangeTemporaryActivity

}
