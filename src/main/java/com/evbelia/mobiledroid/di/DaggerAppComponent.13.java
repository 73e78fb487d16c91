package com.evbelia.mobiledroid.di;

import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_AuthActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_PasswordChangeTemporaryActivity;
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleFragment_MembersInjector;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivity;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivityModule_PasswordChangeFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivityModule_PrefilledFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivityModule_SignInFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.pass_change.PasswordChangeFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.prefilled.PrefilledFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.sign_in.SignInFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.sign_in.SignInFragment_MembersInjector;
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivity;
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivityModule_OtcFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivityModule_PasswordChangeFragment;
import com.evbelia.mobiledroid.utils.UserSettings;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  private Provider<UserSettings> provideUserSettingsProvider;

  private final class AuthActivitySubcomponentFactory
      implements ActivityBuildingModule_AuthActivity.AuthActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_AuthActivity.AuthActivitySubcomponent create(AuthActivity activity) {
      // A null activity fails here, so a subcomponent is never built without an activity.
      Preconditions.checkNotNull(activity);
      return new AuthActivitySubcomponentImpl(activity);
    }
  }

  private final class AuthActivitySubcomponentImpl
      implements ActivityBuildingModule_AuthActivity.AuthActivitySubcomponent {
    /**
     * The activity is not kept, and inject sets no members on AuthActivity; this subcomponent only
     * scopes the three auth fragments below.
     */
    private AuthActivitySubcomponentImpl(AuthActivity activity) {}

    @Override
    public void inject(AuthActivity authActivity) {}

    private final class SignInFragmentSubcomponentFactory
        implements AuthActivityModule_SignInFragment.SignInFragmentSubcomponent.Factory {
      @Override
      public AuthActivityModule_SignInFragment.SignInFragmentSubcomponent create(
          SignInFragment fragment) {
        // A null fragment fails here, before any injection step runs.
        Preconditions.checkNotNull(fragment);
        return new SignInFragmentSubcomponentImpl(fragment);
      }
    }

    private final class SignInFragmentSubcomponentImpl
        implements AuthActivityModule_SignInFragment.SignInFragmentSubcomponent {
      private SignInFragmentSubcomponentImpl(SignInFragment fragment) {}

      @Override
      public void inject(SignInFragment signInFragment) {
        injectSignInFragment(signInFragment);
      }

      /**
       * Fields are set from the most general base type down, so the DaggerFragment and
       * BaseLifecycleFragment members are in place before SignInFragment's own field is set.
       */
      private SignInFragment injectSignInFragment(SignInFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(
            instance, AuthActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseLifecycleFragment_MembersInjector.injectFactory(
            instance, DaggerAppComponent.this.daggerViewModelFactory());
        // The value is fetched from the provider on every injection, so the provider's binding
        // decides whether separate fragments share one UserSettings instance.
        SignInFragment_MembersInjector.injectUserSettings(
            instance, DaggerAppComponent.this.provideUserSettingsProvider.get());
        return instance;
      }
    }

    /**
     * This name keeps the class apart from the password-change fragment subcomponent declared
     * under PasswordChangeTemporaryActivityModule, which has the same simple name.
     */
    private final class AAM_PCF_PasswordChangeFragmentSubcomponentFactory
        implements AuthActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent
            .Factory {
      @Override
      public AuthActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent
          create(PasswordChangeFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new AAM_PCF_PasswordChangeFragmentSubcomponentImpl(fragment);
      }
    }

    private final class AAM_PCF_PasswordChangeFragmentSubcomponentImpl
        implements AuthActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent {
      private AAM_PCF_PasswordChangeFragmentSubcomponentImpl(PasswordChangeFragment fragment) {}

      @Override
      public void inject(PasswordChangeFragment passwordChangeFragment) {
        injectPasswordChangeFragment(passwordChangeFragment);
      }

      /**
       * This matches the sign-in injection without the UserSettings step, because this fragment
       * takes only the base-type members.
       */
      private PasswordChangeFragment injectPasswordChangeFragment(PasswordChangeFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(
            instance, AuthActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseLifecycleFragment_MembersInjector.injectFactory(
            instance, DaggerAppComponent.this.daggerViewModelFactory());
        return instance;
      }
    }

    private final class PrefilledFragmentSubcomponentFactory
        implements AuthActivityModule_PrefilledFragment.PrefilledFragmentSubcomponent.Factory {
      @Override
      public AuthActivityModule_PrefilledFragment.PrefilledFragmentSubcomponent create(
          PrefilledFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new PrefilledFragmentSubcomponentImpl(fragment);
      }
    }

    private final class PrefilledFragmentSubcomponentImpl
        implements AuthActivityModule_PrefilledFragment.PrefilledFragmentSubcomponent {
      private PrefilledFragmentSubcomponentImpl(PrefilledFragment fragment) {}

      @Override
      public void inject(PrefilledFragment prefilledFragment) {
        injectPrefilledFragment(prefilledFragment);
      }

      /**
       * Only the base-type members are injected, in the same order as the sign-in fragment.
       */
      private PrefilledFragment injectPrefilledFragment(PrefilledFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(
            instance, AuthActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseLifecycleFragment_MembersInjector.injectFactory(
            instance, DaggerAppComponent.this.daggerViewModelFactory());
        return instance;
      }
    }
  }

  private final class PasswordChangeTemporaryActivitySubcomponentImpl
      implements ActivityBuildingModule_PasswordChangeTemporaryActivity.PasswordChangeTemporaryActivitySubcomponent {
    /**
     * These factory providers are held per activity subcomponent, so each
     * PasswordChangeTemporaryActivity instance gets its own set.
     */
    private Provider<PasswordChangeTemporaryActivityModule_PasswordChangeFragment
            .PasswordChangeFragmentSubcomponent.Factory>
        passwordChangeFragmentSubcomponentFactoryProvider;

    private Provider<PasswordChangeTemporaryActivityModule_OtcFragment.OtcFragmentSubcomponent
            .Factory>
        otcFragmentSubcomponentFactoryProvider;

    /**
     * The provider fields are assigned in initialize, which runs once for each subcomponent built.
     */
    private PasswordChangeTemporaryActivitySubcomponentImpl(PasswordChangeTemporaryActivity activity) {
      initialize(activity);
    }
  }
}
