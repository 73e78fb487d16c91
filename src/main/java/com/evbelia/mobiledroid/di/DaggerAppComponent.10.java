package com.evbelia.mobiledroid.di;

import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_GroupActivityModule;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_ProfileActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_SplashActivity;
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity_MembersInjector;
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleFragment_MembersInjector;
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupActivity;
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupActivityBindsModule_ExtWebLinkFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivity;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivityModule_ProfileEditFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivityModule_ProfileExtWebLinkFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivityModule_ProfileMyFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivityModule_ProfileOthersFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivityModule_ProfileRecentsFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.edit.ProfileEditFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.extweb.ExtWebLinkFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile.ProfileMyFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile.ProfileMyFragment_MembersInjector;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile.ProfileOthersFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.recents.ProfileRecentsFragment;
import com.evbelia.mobiledroid.mvvm.ui.splash.SplashActivity;
import com.evbelia.mobiledroid.mvvm.ui.splash.SplashActivity_MembersInjector;
import com.evbelia.mobiledroid.utils.UserSettings;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The nested Provider fields and anonymous providers mix raw and parameterised generic types, so
 * these two warning classes are silenced for the whole component.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent implements AppComponent {
    // Not final because it is assigned after construction; every ProfileMyFragment injection reads
    // it through the outer instance, so it must be set before any such fragment is injected.
    private Provider<UserSettings> provideUserSettingsProvider;

    // Activity-scoped graph for one ProfileActivity: owns the factory providers for the five
    // profile fragments and injects the activity itself.
    private final class ProfileActivitySubcomponentImpl
            implements ActivityBuildingModule_ProfileActivity.ProfileActivitySubcomponent {
        /**
         * These five providers stay null until initialize runs, and any fragment injected before
         * then would find no factory.
         */
        private Provider<ProfileActivityModule_ProfileMyFragment.ProfileMyFragmentSubcomponent.Factory>
                profileMyFragmentSubcomponentFactoryProvider;
        private Provider<ProfileActivityModule_ProfileOthersFragment.ProfileOthersFragmentSubcomponent.Factory>
                profileOthersFragmentSubcomponentFactoryProvider;
        private Provider<ProfileActivityModule_ProfileEditFragment.ProfileEditFragmentSubcomponent.Factory>
                profileEditFragmentSubcomponentFactoryProvider;
        private Provider<ProfileActivityModule_ProfileRecentsFragment.ProfileRecentsFragmentSubcomponent.Factory>
                profileRecentsFragmentSubcomponentFactoryProvider;
        private Provider<ProfileActivityModule_ProfileExtWebLinkFragment.ExtWebLinkFragmentSubcomponent.Factory>
                extWebLinkFragmentSubcomponentFactoryProvider;

        /**
         * Injects ProfileMyFragment; the only fragment here that also receives UserSettings.
         */
        private final class ProfileMyFragmentSubcomponentImpl
                implements ProfileActivityModule_ProfileMyFragment.ProfileMyFragmentSubcomponent {
            /**
             * The fragment is not kept, so a subcomponent holds no reference to its fragment after
             * create returns.
             */
            private ProfileMyFragmentSubcomponentImpl(ProfileMyFragment instance) {
            }

            @Override
            public void inject(ProfileMyFragment profileMyFragment) {
                injectProfileMyFragment(profileMyFragment);
            }

            /**
             * Returns the same instance it was given; inject ignores the result.
             */
            private ProfileMyFragment injectProfileMyFragment(ProfileMyFragment instance) {
                // Fragments take the dispatching injector from the enclosing activity graph, not
                // one of their own, so child injections resolve through
                // ProfileActivitySubcomponentImpl.
                DaggerFragment_MembersInjector.injectAndroidInjector(
                        instance, ProfileActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());

                BaseLifecycleFragment_MembersInjector.injectFactory(
                        instance, DaggerAppComponent.this.daggerViewModelFactory());

                // get() is called once per injection; whether fragments share one UserSettings is
                // up to that provider, not this class.
                ProfileMyFragment_MembersInjector.injectUserSettings(
                        instance, DaggerAppComponent.this.provideUserSettingsProvider.get());

                return instance;
            }
        }

        /**
         * A new factory is built on every provider get(), so factories carry no state between
         * fragments.
         */
        private final class ProfileMyFragmentSubcomponentFactory
                implements ProfileActivityModule_ProfileMyFragment.ProfileMyFragmentSubcomponent.Factory {
            @Override
            public ProfileActivityModule_ProfileMyFragment.ProfileMyFragmentSubcomponent create(ProfileMyFragment instance) {
                // A null fragment throws NullPointerException here, before a subcomponent is
                // built, rather than failing later inside inject.
                Preconditions.checkNotNull(instance);
                return new ProfileMyFragmentSubcomponentImpl(instance);
            }
        }

        private final class ProfileOthersFragmentSubcomponentImpl
                implements ProfileActivityModule_ProfileOthersFragment.ProfileOthersFragmentSubcomponent {
            private ProfileOthersFragmentSubcomponentImpl(ProfileOthersFragment instance) {
            }

            @Override
            public void inject(ProfileOthersFragment profileOthersFragment) {
                injectProfileOthersFragment(profileOthersFragment);
            }

            private ProfileOthersFragment injectProfileOthersFragment(ProfileOthersFragment instance) {
                DaggerFragment_MembersInjector.injectAndroidInjector(
                        instance, ProfileActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());

                BaseLifecycleFragment_MembersInjector.injectFactory(
                        instance, DaggerAppComponent.this.daggerViewModelFactory());

                return instance;
            }
        }

        private final class ProfileOthersFragmentSubcomponentFactory
                implements ProfileActivityModule_ProfileOthersFragment.ProfileOthersFragmentSubcomponent.Factory {
            @Override
            public ProfileActivityModule_ProfileOthersFragment.ProfileOthersFragmentSubcomponent create(ProfileOthersFragment instance) {
                Preconditions.checkNotNull(instance);
                return new ProfileOthersFragmentSubcomponentImpl(instance);
            }
        }

        private final class ProfileEditFragmentSubcomponentImpl
                implements ProfileActivityModule_ProfileEditFragment.ProfileEditFragmentSubcomponent {
            private ProfileEditFragmentSubcomponentImpl(ProfileEditFragment instance) {
            }

            @Override
            public void inject(ProfileEditFragment profileEditFragment) {
                injectProfileEditFragment(profileEditFragment);
            }

            private ProfileEditFragment injectProfileEditFragment(ProfileEditFragment instance) {
                DaggerFragment_MembersInjector.injectAndroidInjector(
                        instance, ProfileActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());

                BaseLifecycleFragment_MembersInjector.injectFactory(
                        instance, DaggerAppComponent.this.daggerViewModelFactory());

                return instance;
            }
        }

        private final class ProfileEditFragmentSubcomponentFactory
                implements ProfileActivityModule_ProfileEditFragment.ProfileEditFragmentSubcomponent.Factory {
            @Override
            public ProfileActivityModule_ProfileEditFragment.ProfileEditFragmentSubcomponent create(ProfileEditFragment instance) {
                Preconditions.checkNotNull(instance);
                return new ProfileEditFragmentSubcomponentImpl(instance);
            }
        }

        private final class ProfileRecentsFragmentSubcomponentImpl
                implements ProfileActivityModule_ProfileRecentsFragment.ProfileRecentsFragmentSubcomponent {
            private ProfileRecentsFragmentSubcomponentImpl(ProfileRecentsFragment instance) {
            }

            @Override
            public void inject(ProfileRecentsFragment profileRecentsFragment) {
                injectProfileRecentsFragment(profileRecentsFragment);
            }

            private ProfileRecentsFragment injectProfileRecentsFragment(ProfileRecentsFragment instance) {
                DaggerFragment_MembersInjector.injectAndroidInjector(
                        instance, ProfileActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());

                BaseLifecycleFragment_MembersInjector.injectFactory(
                        instance, DaggerAppComponent.this.daggerViewModelFactory());

                return instance;
            }
        }

        private final class ProfileRecentsFragmentSubcomponentFactory
                implements ProfileActivityModule_ProfileRecentsFragment.ProfileRecentsFragmentSubcomponent.Factory {
            @Override
            public ProfileActivityModule_ProfileRecentsFragment.ProfileRecentsFragmentSubcomponent create(ProfileRecentsFragment instance) {
                Preconditions.checkNotNull(instance);
                return new ProfileRecentsFragmentSubcomponentImpl(instance);
            }
        }

        /**
         * The prefix keeps this class apart from the group-activity binding of the same fragment
         * type. ExtWebLinkFragment is injected through whichever of the two subcomponents its host
         * activity supplies.
         */
        private final class PAM_PEWLF_ExtWebLinkFragmentSubcomponentImpl
                implements ProfileActivityModule_ProfileExtWebLinkFragment.ExtWebLinkFragmentSubcomponent {
            private PAM_PEWLF_ExtWebLinkFragmentSubcomponentImpl(ExtWebLinkFragment instance) {
            }

            @Override
            public void inject(ExtWebLinkFragment extWebLinkFragment) {
                injectExtWebLinkFragment(extWebLinkFragment);
            }

            private ExtWebLinkFragment injectExtWebLinkFragment(ExtWebLinkFragment instance) {
                DaggerFragment_MembersInjector.injectAndroidInjector(
                        instance, ProfileActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());

                BaseLifecycleFragment_MembersInjector.injectFactory(
                        instance, DaggerAppComponent.this.daggerViewModelFactory());

                return instance;
            }
        }

        private final class PAM_PEWLF_ExtWebLinkFragmentSubcomponentFactory
                implements ProfileActivityModule_ProfileExtWebLinkFragment.ExtWebLinkFragmentSubcomponent.Factory {
            @Override
            public ProfileActivityModule_ProfileExtWebLinkFragment.ExtWebLinkFragmentSubcomponent create(ExtWebLinkFragment instance) {
                Preconditions.checkNotNull(instance);
                return new PAM_PEWLF_ExtWebLinkFragmentSubcomponentImpl(instance);
            }
        }

        /**
         * Fills every fragment factory provider. The instance argument is not read. Each provider
         * builds a new factory per get(), with no caching.
         */
        private void initialize(final ProfileActivity instance) {
            this.profileMyFragmentSubcomponentFactoryProvider =
                    new Provider<ProfileActivityModule_ProfileMyFragment.ProfileMyFragmentSubcomponent.Factory>() {
                        @Override
                        public ProfileActivityModule_ProfileMyFragment.ProfileMyFragmentSubcomponent.Factory get() {
                            return new ProfileMyFragmentSubcomponentFactory();
                        }
                    };
            this.profileOthersFragmentSubcomponentFactoryProvider =
                    new Provider<ProfileActivityModule_ProfileOthersFragment.ProfileOthersFragmentSubcomponent.Factory>() {
                        @Override
                        public ProfileActivityModule_ProfileOthersFragment.ProfileOthersFragmentSubcomponent.Factory get() {
                            return new ProfileOthersFragmentSubcomponentFactory();
                        }
                    };
            this.profileEditFragmentSubcomponentFactoryProvider =
                    new Provider<ProfileActivityModule_ProfileEditFragment.ProfileEditFragmentSubcomponent.Factory>() {
                        @Override
                        public ProfileActivityModule_ProfileEditFragment.ProfileEditFragmentSubcomponent.Factory get() {
                            return new ProfileEditFragmentSubcomponentFactory();
                        }
                    };
            this.profileRecentsFragmentSubcomponentFactoryProvider =
                    new Provider<ProfileActivityModule_ProfileRecentsFragment.ProfileRecentsFragmentSubcomponent.Factory>() {
                        @Override
                        public ProfileActivityModule_ProfileRecentsFragment.ProfileRecentsFragmentSubcomponent.Factory get() {
                            return new ProfileRecentsFragmentSubcomponentFactory();
                        }
                    };
            this.extWebLinkFragmentSubcomponentFactoryProvider =
                    new Provider<ProfileActivityModule_ProfileExtWebLinkFragment.ExtWebLinkFragmentSubcomponent.Factory>() {
                        @Override
                        public ProfileActivityModule_ProfileExtWebLinkFragment.ExtWebLinkFragmentSubcomponent.Factory get() {
                            return new PAM_PEWLF_ExtWebLinkFragmentSubcomponentFactory();
                        }
                    };
        }

        @Override
        public void inject(ProfileActivity instance) {
            injectProfileActivity(instance);
        }

        /**
         * Sets the dispatching injector first and then the view-model factory, both taken from
         * this activity graph and the app graph. No UserSettings is injected into the activity.
         */
        private ProfileActivity injectProfileActivity(ProfileActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
                    instance, dispatchingAndroidInjectorOfObject());

            BaseLifecycleActivity_MembersInjector.injectFactory(
                    instance, daggerViewModelFactory());

            return instance;
        }
    }

    // Builds a ProfileActivitySubcomponentImpl; a null activity is rejected by checkNotNull before
    // construction.
    private final class ProfileActivitySubcomponentFactory
            implements ActivityBuildingModule_ProfileActivity.ProfileActivitySubcomponent.Factory {
        @Override
        public ActivityBuildingModule_ProfileActivity.ProfileActivitySubcomponent create(
                ProfileActivity instance) {
            Preconditions.checkNotNull(instance);
            return new ProfileActivitySubcomponentImpl(instance);
        }
    }

    // Splash graph with no fragment factories, so fragments under SplashActivity cannot be
    // resolved through this subcomponent.
    private final class SplashActivitySubcomponentImpl
            implements ActivityBuildingModule_SplashActivity.SplashActivitySubcomponent {
        private SplashActivitySubcomponentImpl(SplashActivity instance) {
        }

        @Override
        public void inject(SplashActivity instance) {
            injectSplashActivity(instance);
        }

        private SplashActivity injectSplashActivity(SplashActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
            // Uses SplashActivity's own members injector for the factory rather than
            // BaseLifecycleActivity's, so the field it sets belongs to SplashActivity.
            SplashActivity_MembersInjector.injectFactory(instance, daggerViewModelFactory());
            return instance;
        }
    }

    private final class SplashActivitySubcomponentFactory
            implements ActivityBuildingModule_SplashActivity.SplashActivitySubcomponent.Factory {
        @Override
        public ActivityBuildingModule_SplashActivity.SplashActivitySubcomponent create(
                SplashActivity instance) {
            Preconditions.checkNotNull(instance);
            return new SplashActivitySubcomponentImpl(instance);
        }
    }

    // Group-activity graph; its ExtWebLinkFragment binding is separate from the profile one, so
    // the same fragment type can be injected differently under each activity.
    private final class GroupActivitySubcomponentImpl
            implements ActivityBuildingModule_GroupActivityModule.GroupActivitySubcomponent {
        private Provider<GroupActivityBindsModule_ExtWebLinkFragment.ExtWebLinkFragmentSubcomponent.Factory>
                extWebLinkFragmentSubcomponentFactoryProvider;

        private GroupActivitySubcomponentImpl(GroupActivity instance) {
            // Runs in the constructor so the factory provider is assigned before any inject call
            // can read it.
            initialize(instance);
        }

    }

}
