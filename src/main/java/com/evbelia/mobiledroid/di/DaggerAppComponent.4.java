package com.evbelia.mobiledroid.di;

import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_AboutActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_ActiveRolesSelectionActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_AddressBookSettingsActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_AdvancedSettingsActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_CallGroupSettingsActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_CrashReportActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_GreetingsRecorderActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_LoginSettingsActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_RemoteSettingsActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_SettingsActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_VoiceMailActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_VoiceMailSendActivity;
import com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivity;
import com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivityModule_SettingsAdvancedFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivityModule_SettingsLoginFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivityModule_SettingsMainFragment;
import com.evbelia.mobiledroid.view.activities.about.AboutActivity;
import com.evbelia.mobiledroid.view.activities.activerolesselection.ActiveRolesSelectionActivity;
import com.evbelia.mobiledroid.view.activities.crashreport.CrashReportActivity;
import com.evbelia.mobiledroid.view.activities.settings.addressbooksettings.AddressBookSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.advancedsettings.AdvancedSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.callgroupsettings.CallGroupSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.loginsettings.LoginSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.remotesettings.RemoteSettingsActivity;
import com.evbelia.mobiledroid.view.activities.voicemail.greetingsrecorder.GreetingsRecorderActivity;
import com.evbelia.mobiledroid.view.activities.voicemail.voicemail.VoiceMailActivity;
import com.evbelia.mobiledroid.view.activities.voicemail.voicemailsend.VoiceMailSendActivity;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Root component for the activity subcomponents below. Every activity listed here receives only
 * its AndroidInjector member. The same injector comes from this class's
 * dispatchingAndroidInjectorOfObject(), so all of them share one lookup point for their fragments.
 */
public final class DaggerAppComponent implements AppComponent {

  /**
   * Builds the crash report subcomponent. A new, stateless subcomponent is returned on every call,
   * so nothing is cached between activity instances.
   */
  private final class CrashReportActivitySubcomponentFactory
      implements ActivityBuildingModule_CrashReportActivity
          .CrashReportActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_CrashReportActivity.CrashReportActivitySubcomponent create(
        CrashReportActivity instance) {
      // A null activity fails here with a NullPointerException. Because of this, inject never
      // receives null through this factory.
      Preconditions.checkNotNull(instance);
      return new CrashReportActivitySubcomponentImpl(instance);
    }
  }

  private final class CrashReportActivitySubcomponentImpl
      implements ActivityBuildingModule_CrashReportActivity.CrashReportActivitySubcomponent {
    /**
     * The activity argument is deliberately not stored. Injection needs nothing from it beyond the
     * object passed to inject, so keeping a reference would only hold the activity longer than its
     * lifetime.
     */
    private CrashReportActivitySubcomponentImpl(CrashReportActivity activity) {}

    /**
     * Sets the androidInjector field that DaggerAppCompatActivity reads when it injects its own
     * members and fragments. The activity must be injected before it uses that field, or the field
     * is still unset.
     */
    private CrashReportActivity injectCrashReportActivity(CrashReportActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      // The instance is returned to allow chaining, but inject ignores the result.
      return instance;
    }

    @Override
    public void inject(CrashReportActivity activity) {
      injectCrashReportActivity(activity);
    }
  }

  /**
   * Same pattern as the crash report factory. It rejects a null activity and otherwise returns a
   * fresh subcomponent.
   */
  private final class ActiveRolesSelectionActivitySubcomponentFactory
      implements ActivityBuildingModule_ActiveRolesSelectionActivity
          .ActiveRolesSelectionActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_ActiveRolesSelectionActivity
            .ActiveRolesSelectionActivitySubcomponent
        create(ActiveRolesSelectionActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ActiveRolesSelectionActivitySubcomponentImpl(instance);
    }
  }

  /**
   * Injects only the AndroidInjector, exactly as the crash report subcomponent does.
   */
  private final class ActiveRolesSelectionActivitySubcomponentImpl
      implements ActivityBuildingModule_ActiveRolesSelectionActivity
          .ActiveRolesSelectionActivitySubcomponent {
    private ActiveRolesSelectionActivitySubcomponentImpl(ActiveRolesSelectionActivity activity) {}

    private ActiveRolesSelectionActivity injectActiveRolesSelectionActivity(
        ActiveRolesSelectionActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(ActiveRolesSelectionActivity activity) {
      injectActiveRolesSelectionActivity(activity);
    }
  }

  /**
   * Factory for the about screen. A null activity fails the precondition below.
   */
  private final class AboutActivitySubcomponentFactory
      implements ActivityBuildingModule_AboutActivity.AboutActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_AboutActivity.AboutActivitySubcomponent create(
        AboutActivity instance) {
      Preconditions.checkNotNull(instance);
      return new AboutActivitySubcomponentImpl(instance);
    }
  }

  /**
   * Same single-field injection as the other activity subcomponents.
   */
  private final class AboutActivitySubcomponentImpl
      implements ActivityBuildingModule_AboutActivity.AboutActivitySubcomponent {
    private AboutActivitySubcomponentImpl(AboutActivity activity) {}

    private AboutActivity injectAboutActivity(AboutActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(AboutActivity activity) {
      injectAboutActivity(activity);
    }
  }

  /**
   * Factory for the voice mail send screen. It keeps no state, so concurrent create calls cannot
   * interfere.
   */
  private final class VoiceMailSendActivitySubcomponentFactory
      implements ActivityBuildingModule_VoiceMailSendActivity
          .VoiceMailSendActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_VoiceMailSendActivity.VoiceMailSendActivitySubcomponent create(
        VoiceMailSendActivity instance) {
      Preconditions.checkNotNull(instance);
      return new VoiceMailSendActivitySubcomponentImpl(instance);
    }
  }

  /**
   * Same single-field injection as the other activity subcomponents.
   */
  private final class VoiceMailSendActivitySubcomponentImpl
      implements ActivityBuildingModule_VoiceMailSendActivity.VoiceMailSendActivitySubcomponent {
    private VoiceMailSendActivitySubcomponentImpl(VoiceMailSendActivity activity) {}

    private VoiceMailSendActivity injectVoiceMailSendActivity(VoiceMailSendActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(VoiceMailSendActivity activity) {
      injectVoiceMailSendActivity(activity);
    }
  }

  /**
   * Factory for the voice mail screen. A null activity fails before any subcomponent is built.
   */
  private final class VoiceMailActivitySubcomponentFactory
      implements ActivityBuildingModule_VoiceMailActivity.VoiceMailActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_VoiceMailActivity.VoiceMailActivitySubcomponent create(
        VoiceMailActivity instance) {
      Preconditions.checkNotNull(instance);
      return new VoiceMailActivitySubcomponentImpl(instance);
    }
  }

  /**
   * Same single-field injection as the other activity subcomponents.
   */
  private final class VoiceMailActivitySubcomponentImpl
      implements ActivityBuildingModule_VoiceMailActivity.VoiceMailActivitySubcomponent {
    private VoiceMailActivitySubcomponentImpl(VoiceMailActivity activity) {}

    private VoiceMailActivity injectVoiceMailActivity(VoiceMailActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(VoiceMailActivity activity) {
      injectVoiceMailActivity(activity);
    }
  }

  /**
   * Factory for the greetings recorder screen. It creates a new subcomponent on every call.
   */
  private final class GreetingsRecorderActivitySubcomponentFactory
      implements ActivityBuildingModule_GreetingsRecorderActivity
          .GreetingsRecorderActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_GreetingsRecorderActivity.GreetingsRecorderActivitySubcomponent
        create(GreetingsRecorderActivity instance) {
      Preconditions.checkNotNull(instance);
      return new GreetingsRecorderActivitySubcomponentImpl(instance);
    }
  }

  /**
   * Same single-field injection as the other activity subcomponents.
   */
  private final class GreetingsRecorderActivitySubcomponentImpl
      implements ActivityBuildingModule_GreetingsRecorderActivity
          .GreetingsRecorderActivitySubcomponent {
    private GreetingsRecorderActivitySubcomponentImpl(GreetingsRecorderActivity activity) {}

    private GreetingsRecorderActivity injectGreetingsRecorderActivity(
        GreetingsRecorderActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(GreetingsRecorderActivity activity) {
      injectGreetingsRecorderActivity(activity);
    }
  }

  /**
   * Factory for the remote settings screen. A null activity fails the precondition below.
   */
  private final class RemoteSettingsActivitySubcomponentFactory
      implements ActivityBuildingModule_RemoteSettingsActivity
          .RemoteSettingsActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_RemoteSettingsActivity.RemoteSettingsActivitySubcomponent create(
        RemoteSettingsActivity instance) {
      Preconditions.checkNotNull(instance);
      return new RemoteSettingsActivitySubcomponentImpl(instance);
    }
  }

  /**
   * Same single-field injection as the other activity subcomponents.
   */
  private final class RemoteSettingsActivitySubcomponentImpl
      implements ActivityBuildingModule_RemoteSettingsActivity.RemoteSettingsActivitySubcomponent {
    private RemoteSettingsActivitySubcomponentImpl(RemoteSettingsActivity activity) {}

    private RemoteSettingsActivity injectRemoteSettingsActivity(RemoteSettingsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(RemoteSettingsActivity activity) {
      injectRemoteSettingsActivity(activity);
    }
  }

  /**
   * Factory for the login settings screen. A null activity fails the precondition below.
   */
  private final class LoginSettingsActivitySubcomponentFactory
      implements ActivityBuildingModule_LoginSettingsActivity
          .LoginSettingsActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_LoginSettingsActivity.LoginSettingsActivitySubcomponent create(
        LoginSettingsActivity instance) {
      Preconditions.checkNotNull(instance);
      return new LoginSettingsActivitySubcomponentImpl(instance);
    }
  }

  /**
   * Same single-field injection as the other activity subcomponents.
   */
  private final class LoginSettingsActivitySubcomponentImpl
      implements ActivityBuildingModule_LoginSettingsActivity.LoginSettingsActivitySubcomponent {
    private LoginSettingsActivitySubcomponentImpl(LoginSettingsActivity activity) {}

    private LoginSettingsActivity injectLoginSettingsActivity(LoginSettingsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(LoginSettingsActivity activity) {
      injectLoginSettingsActivity(activity);
    }
  }

  /**
   * Factory for the call group settings screen. A null activity fails the precondition below.
   */
  private final class CallGroupSettingsActivitySubcomponentFactory
      implements ActivityBuildingModule_CallGroupSettingsActivity
          .CallGroupSettingsActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_CallGroupSettingsActivity.CallGroupSettingsActivitySubcomponent
        create(CallGroupSettingsActivity instance) {
      Preconditions.checkNotNull(instance);
      return new CallGroupSettingsActivitySubcomponentImpl(instance);
    }
  }

  /**
   * Same single-field injection as the other activity subcomponents.
   */
  private final class CallGroupSettingsActivitySubcomponentImpl
      implements ActivityBuildingModule_CallGroupSettingsActivity
          .CallGroupSettingsActivitySubcomponent {
    private CallGroupSettingsActivitySubcomponentImpl(CallGroupSettingsActivity activity) {}

    private CallGroupSettingsActivity injectCallGroupSettingsActivity(
        CallGroupSettingsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(CallGroupSettingsActivity activity) {
      injectCallGroupSettingsActivity(activity);
    }
  }

  /**
   * Factory for the advanced settings screen. A null activity fails the precondition below.
   */
  private final class AdvancedSettingsActivitySubcomponentFactory
      implements ActivityBuildingModule_AdvancedSettingsActivity
          .AdvancedSettingsActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_AdvancedSettingsActivity.AdvancedSettingsActivitySubcomponent
        create(AdvancedSettingsActivity instance) {
      Preconditions.checkNotNull(instance);
      return new AdvancedSettingsActivitySubcomponentImpl(instance);
    }
  }

  /**
   * Same single-field injection as the other activity subcomponents.
   */
  private final class AdvancedSettingsActivitySubcomponentImpl
      implements ActivityBuildingModule_AdvancedSettingsActivity
          .AdvancedSettingsActivitySubcomponent {
    private AdvancedSettingsActivitySubcomponentImpl(AdvancedSettingsActivity activity) {}

    private AdvancedSettingsActivity injectAdvancedSettingsActivity(
        AdvancedSettingsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(AdvancedSettingsActivity activity) {
      injectAdvancedSettingsActivity(activity);
    }
  }

  /**
   * Factory for the address book settings screen. A null activity fails the precondition below.
   */
  private final class AddressBookSettingsActivitySubcomponentFactory
      implements ActivityBuildingModule_AddressBookSettingsActivity
          .AddressBookSettingsActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_AddressBookSettingsActivity.AddressBookSettingsActivitySubcomponent
        create(AddressBookSettingsActivity instance) {
      Preconditions.checkNotNull(instance);
      return new AddressBookSettingsActivitySubcomponentImpl(instance);
    }
  }

  /**
   * Same single-field injection as the other activity subcomponents.
   */
  private final class AddressBookSettingsActivitySubcomponentImpl
      implements ActivityBuildingModule_AddressBookSettingsActivity
          .AddressBookSettingsActivitySubcomponent {
    private AddressBookSettingsActivitySubcomponentImpl(AddressBookSettingsActivity activity) {}

    private AddressBookSettingsActivity injectAddressBookSettingsActivity(
        AddressBookSettingsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(AddressBookSettingsActivity activity) {
      injectAddressBookSettingsActivity(activity);
    }
  }

  /**
   * Unlike the other activity subcomponents, this one holds state: three providers, one per
   * settings fragment type. Each provider hands out the factory that builds that fragment's own
   * subcomponent. Adding a fragment to the settings screen means adding a matching provider field
   * here.
   */
  private final class ABM_SA_SettingsActivitySubcomponentImpl
      implements ActivityBuildingModule_SettingsActivity.SettingsActivitySubcomponent {
    /**
     * Supplies the factory for the main settings fragment.
     */
    private Provider<SettingsActivityModule_SettingsMainFragment.SettingsMainFragmentSubcomponent
            .Factory>
        settingsMainFragmentSubcomponentFactoryProvider;

    /**
     * Supplies the factory for the login settings fragment.
     */
    private Provider<SettingsActivityModule_SettingsLoginFragment.SettingsLoginFragmentSubcomponent
            .Factory>
        settingsLoginFragmentSubcomponentFactoryProvider;

    /**
     * Supplies the factory for the advanced settings fragment.
     */
    private Provider<
            SettingsActivityModule_SettingsAdvancedFragment
                .SettingsAdvancedFragmentSubcomponent.Factory>
        settingsAdvancedFragmentSubcomponentFactoryProvider;

    /**
     * Setup runs once per subcomponent instance, inside the constructor. Any state it prepares
     * exists before the subcomponent is handed out.
     */
    private ABM_SA_SettingsActivitySubcomponentImpl(SettingsActivity activity) {
      // The activity is passed on here, unlike the other constructors, which drop it.
      initialize(activity);
    }
  }
}
