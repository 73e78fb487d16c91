package com.evbelia.mobiledroid.di;

import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_AddParticipantConferenceActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_AddressBookPickerActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_ConferenceMembersActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_CreateFaxActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_DialPadActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_FaxActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_FaxViewerActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_ImageViewerActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_IncomingCallNotificationActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_MessengerActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_OldSettingsActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_ReassignIMGroupOwnerActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_SettingsActivity;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_VideoCallActivity;
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleFragment_MembersInjector;
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallActivity;
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallActivityModule_VideoFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivity;
import com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivityModule_SettingsAdvancedFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivityModule_SettingsMainFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.advanced.SettingsAdvancedFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.main.SettingsMainFragment;
import com.evbelia.mobiledroid.view.activities.calls.dialpad.DialPadActivity;
import com.evbelia.mobiledroid.view.activities.calls.incomingcallnotification.IncomingCallNotificationActivity;
import com.evbelia.mobiledroid.view.activities.contacts.addressbookpicker.AddressBookPickerActivity;
import com.evbelia.mobiledroid.view.activities.fax.createfax.CreateFaxActivity;
import com.evbelia.mobiledroid.view.activities.fax.fax.FaxActivity;
import com.evbelia.mobiledroid.view.activities.fax.faxviewer.FaxViewerActivity;
import com.evbelia.mobiledroid.view.activities.fax.imageviewer.ImageViewerActivity;
import com.evbelia.mobiledroid.view.activities.messenger.addparticipantconference.AddParticipantConferenceActivity;
import com.evbelia.mobiledroid.view.activities.messenger.conferencemembers.ConferenceMembersActivity;
import com.evbelia.mobiledroid.view.activities.messenger.messenger.MessengerActivity;
import com.evbelia.mobiledroid.view.activities.messenger.reassignimgroupowner.ReassignIMGroupOwnerActivity;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Root object graph. Each activity has a Factory/Impl pair. The Factory rejects a null activity,
 * and the Impl writes that activity's injected fields. Everything not scoped to one activity, such
 * as the view-model factory, is read from this outer instance.
 */
public final class DaggerAppComponent implements AppComponent {

  /**
   * Subcomponent for the SettingsActivity in mvvm.ui.settings. Its fragment factories are inner
   * classes, so they reach this instance's injector through
   * ABM_SA_SettingsActivitySubcomponentImpl.this. They exist only while a settings activity
   * subcomponent exists.
   */
  private final class ABM_SA_SettingsActivitySubcomponentImpl
      implements ActivityBuildingModule_SettingsActivity.SettingsActivitySubcomponent {

    private final class SettingsMainFragmentSubcomponentFactory
        implements SettingsActivityModule_SettingsMainFragment.SettingsMainFragmentSubcomponent
            .Factory {
      @Override
      public SettingsActivityModule_SettingsMainFragment.SettingsMainFragmentSubcomponent create(
          SettingsMainFragment fragment) {
        // A null fragment throws NullPointerException here, at creation, rather than later inside
        // the field writes of inject.
        Preconditions.checkNotNull(fragment);
        return new SettingsMainFragmentSubcomponentImpl(fragment);
      }
    }

    private final class SettingsMainFragmentSubcomponentImpl
        implements SettingsActivityModule_SettingsMainFragment.SettingsMainFragmentSubcomponent {
      /**
       * The fragment is accepted only to match the factory contract. Nothing is stored, so one
       * subcomponent holds no reference to the fragment it was created for.
       */
      private SettingsMainFragmentSubcomponentImpl(SettingsMainFragment fragment) {}

      @Override
      public void inject(SettingsMainFragment fragment) {
        // The returned instance is discarded. The helper returns it only so the same call shape
        // works wherever a value is expected.
        injectSettingsMainFragment(fragment);
      }

      /**
       * Both fields are written before returning, so the fragment must not read its injector or
       * view-model factory until inject has run.
       */
      private SettingsMainFragment injectSettingsMainFragment(SettingsMainFragment instance) {
        // The qualified this picks the settings activity subcomponent's injector rather than the
        // app-wide one. Fragments nested inside this fragment can then see the fragment factories
        // declared in that subcomponent.
        DaggerFragment_MembersInjector.injectAndroidInjector(
            instance, ABM_SA_SettingsActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        // The view-model factory comes from the root component, so every settings fragment shares
        // the same source of view models as the rest of the app.
        BaseLifecycleFragment_MembersInjector.injectFactory(
            instance, DaggerAppComponent.this.daggerViewModelFactory());
        return instance;
      }
    }

    private final class SettingsAdvancedFragmentSubcomponentFactory
        implements
            SettingsActivityModule_SettingsAdvancedFragment.SettingsAdvancedFragmentSubcomponent
                .Factory {
      @Override
      public SettingsActivityModule_SettingsAdvancedFragment.SettingsAdvancedFragmentSubcomponent
          create(SettingsAdvancedFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SettingsAdvancedFragmentSubcomponentImpl(fragment);
      }
    }

    private final class SettingsAdvancedFragmentSubcomponentImpl
        implements
            SettingsActivityModule_SettingsAdvancedFragment.SettingsAdvancedFragmentSubcomponent {

      private SettingsAdvancedFragment injectSettingsAdvancedFragment(
          SettingsAdvancedFragment instance) {
        // Uses the same two sources as the main settings fragment. Keep them in step so both
        // settings screens resolve child fragments and view models the same way.
        DaggerFragment_MembersInjector.injectAndroidInjector(
            instance, ABM_SA_SettingsActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        BaseLifecycleFragment_MembersInjector.injectFactory(
            instance, DaggerAppComponent.this.daggerViewModelFactory());
        return instance;
      }
    }
  }

  /**
   * A fresh subcomponent is built per call. Two settings activities alive at once therefore never
   * share fragment factories.
   */
  private final class ABM_SA_SettingsActivitySubcomponentFactory
      implements ActivityBuildingModule_SettingsActivity.SettingsActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_SettingsActivity.SettingsActivitySubcomponent create(
        SettingsActivity activity) {
      // A null activity fails here with NullPointerException before any subcomponent exists.
      Preconditions.checkNotNull(activity);
      return new ABM_SA_SettingsActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Binds the SettingsActivity in view.activities.settings.settings through
   * ActivityBuildingModule_OldSettingsActivity. It declares no fragment factories of its own,
   * unlike ABM_SA_SettingsActivitySubcomponentImpl.
   */
  private final class ABM_OSA_SettingsActivitySubcomponentImpl
      implements ActivityBuildingModule_OldSettingsActivity.SettingsActivitySubcomponent {
    /**
     * The activity is not kept. This subcomponent carries no per-instance state beyond the
     * enclosing component.
     */
    private ABM_OSA_SettingsActivitySubcomponentImpl(
        com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity activity) {}

    @Override
    public void inject(com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity activity) {
      injectSettingsActivity(activity);
    }

    private com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity
        injectSettingsActivity(com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity instance) {
      // This class declares no dispatchingAndroidInjectorOfObject(), so Java resolves the call to
      // the enclosing DaggerAppComponent. Fragments hosted by this activity are therefore injected
      // from app-level bindings only.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class ABM_OSA_SettingsActivitySubcomponentFactory
      implements ActivityBuildingModule_OldSettingsActivity.SettingsActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_OldSettingsActivity.SettingsActivitySubcomponent create(
        com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity activity) {
      // Same null rule as the other activity factories: a null activity throws
      // NullPointerException immediately.
      Preconditions.checkNotNull(activity);
      return new ABM_OSA_SettingsActivitySubcomponentImpl(activity);
    }
  }

  private final class ReassignIMGroupOwnerActivitySubcomponentImpl
      implements ActivityBuildingModule_ReassignIMGroupOwnerActivity
          .ReassignIMGroupOwnerActivitySubcomponent {
    /**
     * The activity argument is unused. Field writes happen later, in inject, on the instance
     * passed there.
     */
    private ReassignIMGroupOwnerActivitySubcomponentImpl(ReassignIMGroupOwnerActivity activity) {}

    @Override
    public void inject(ReassignIMGroupOwnerActivity activity) {
      injectReassignIMGroupOwnerActivity(activity);
    }

    private ReassignIMGroupOwnerActivity injectReassignIMGroupOwnerActivity(
        ReassignIMGroupOwnerActivity instance) {
      // Only the Android injector is written. This activity receives no view-model factory from
      // this component.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class ReassignIMGroupOwnerActivitySubcomponentFactory
      implements ActivityBuildingModule_ReassignIMGroupOwnerActivity
          .ReassignIMGroupOwnerActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_ReassignIMGroupOwnerActivity.ReassignIMGroupOwnerActivitySubcomponent create(
        ReassignIMGroupOwnerActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ReassignIMGroupOwnerActivitySubcomponentImpl(activity);
    }
  }

  private final class MessengerActivitySubcomponentImpl
      implements ActivityBuildingModule_MessengerActivity.MessengerActivitySubcomponent {
    /**
     * Nothing is kept from the activity. Each inject call works on the instance it is given.
     */
    private MessengerActivitySubcomponentImpl(MessengerActivity activity) {}

    @Override
    public void inject(MessengerActivity activity) {
      injectMessengerActivity(activity);
    }

    private MessengerActivity injectMessengerActivity(MessengerActivity instance) {
      // Fragments shown inside the messenger activity resolve through the root component's
      // dispatching injector.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class MessengerActivitySubcomponentFactory
      implements ActivityBuildingModule_MessengerActivity.MessengerActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_MessengerActivity.MessengerActivitySubcomponent create(
        MessengerActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MessengerActivitySubcomponentImpl(activity);
    }
  }

  private final class ConferenceMembersActivitySubcomponentImpl
      implements ActivityBuildingModule_ConferenceMembersActivity
          .ConferenceMembersActivitySubcomponent {
    /**
     * The activity is ignored here. inject receives the instance whose fields are set.
     */
    private ConferenceMembersActivitySubcomponentImpl(ConferenceMembersActivity activity) {}

    @Override
    public void inject(ConferenceMembersActivity activity) {
      injectConferenceMembersActivity(activity);
    }

    private ConferenceMembersActivity injectConferenceMembersActivity(
        ConferenceMembersActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class ConferenceMembersActivitySubcomponentFactory
      implements ActivityBuildingModule_ConferenceMembersActivity
          .ConferenceMembersActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_ConferenceMembersActivity.ConferenceMembersActivitySubcomponent
        create(ConferenceMembersActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ConferenceMembersActivitySubcomponentImpl(activity);
    }
  }

  private final class AddParticipantConferenceActivitySubcomponentImpl
      implements ActivityBuildingModule_AddParticipantConferenceActivity
          .AddParticipantConferenceActivitySubcomponent {
    private AddParticipantConferenceActivitySubcomponentImpl(
        AddParticipantConferenceActivity activity) {}

    @Override
    public void inject(AddParticipantConferenceActivity activity) {
      injectAddParticipantConferenceActivity(activity);
    }

    private AddParticipantConferenceActivity injectAddParticipantConferenceActivity(
        AddParticipantConferenceActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class AddParticipantConferenceActivitySubcomponentFactory
      implements ActivityBuildingModule_AddParticipantConferenceActivity
          .AddParticipantConferenceActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_AddParticipantConferenceActivity
            .AddParticipantConferenceActivitySubcomponent
        create(AddParticipantConferenceActivity activity) {
      Preconditions.checkNotNull(activity);
      return new AddParticipantConferenceActivitySubcomponentImpl(activity);
    }
  }

  private final class ImageViewerActivitySubcomponentImpl
      implements ActivityBuildingModule_ImageViewerActivity.ImageViewerActivitySubcomponent {
    /**
     * No state is held, so building this subcomponent has no effect until inject is called.
     */
    private ImageViewerActivitySubcomponentImpl(ImageViewerActivity activity) {}

    @Override
    public void inject(ImageViewerActivity activity) {
      injectImageViewerActivity(activity);
    }

    private ImageViewerActivity injectImageViewerActivity(ImageViewerActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class ImageViewerActivitySubcomponentFactory
      implements ActivityBuildingModule_ImageViewerActivity.ImageViewerActivitySubcomponent
          .Factory {
    @Override
    public ActivityBuildingModule_ImageViewerActivity.ImageViewerActivitySubcomponent create(
        ImageViewerActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ImageViewerActivitySubcomponentImpl(activity);
    }
  }

  private final class FaxViewerActivitySubcomponentImpl
      implements ActivityBuildingModule_FaxViewerActivity.FaxViewerActivitySubcomponent {
    private FaxViewerActivitySubcomponentImpl(FaxViewerActivity activity) {}

    @Override
    public void inject(FaxViewerActivity activity) {
      injectFaxViewerActivity(activity);
    }

    /**
     * Like the other fax screens, only the Android injector field is set.
     */
    private FaxViewerActivity injectFaxViewerActivity(FaxViewerActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class FaxViewerActivitySubcomponentFactory
      implements ActivityBuildingModule_FaxViewerActivity.FaxViewerActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_FaxViewerActivity.FaxViewerActivitySubcomponent create(
        FaxViewerActivity activity) {
      Preconditions.checkNotNull(activity);
      return new FaxViewerActivitySubcomponentImpl(activity);
    }
  }

  private final class FaxActivitySubcomponentImpl
      implements ActivityBuildingModule_FaxActivity.FaxActivitySubcomponent {
    private FaxActivitySubcomponentImpl(FaxActivity activity) {}

    @Override
    public void inject(FaxActivity activity) {
      injectFaxActivity(activity);
    }

    /**
     * Resolves to the root component's dispatching injector, as no closer declaration exists.
     */
    private FaxActivity injectFaxActivity(FaxActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class FaxActivitySubcomponentFactory
      implements ActivityBuildingModule_FaxActivity.FaxActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_FaxActivity.FaxActivitySubcomponent create(FaxActivity activity) {
      Preconditions.checkNotNull(activity);
      return new FaxActivitySubcomponentImpl(activity);
    }
  }

  private final class CreateFaxActivitySubcomponentImpl
      implements ActivityBuildingModule_CreateFaxActivity.CreateFaxActivitySubcomponent {
    private CreateFaxActivitySubcomponentImpl(CreateFaxActivity activity) {}

    @Override
    public void inject(CreateFaxActivity activity) {
      injectCreateFaxActivity(activity);
    }

    /**
     * A single field write. A fax being created gets no view-model factory here.
     */
    private CreateFaxActivity injectCreateFaxActivity(CreateFaxActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class CreateFaxActivitySubcomponentFactory
      implements ActivityBuildingModule_CreateFaxActivity.CreateFaxActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_CreateFaxActivity.CreateFaxActivitySubcomponent create(
        CreateFaxActivity activity) {
      Preconditions.checkNotNull(activity);
      return new CreateFaxActivitySubcomponentImpl(activity);
    }
  }

  private final class AddressBookPickerActivitySubcomponentImpl
      implements ActivityBuildingModule_AddressBookPickerActivity
          .AddressBookPickerActivitySubcomponent {
    private AddressBookPickerActivitySubcomponentImpl(AddressBookPickerActivity activity) {}

    @Override
    public void inject(AddressBookPickerActivity activity) {
      injectAddressBookPickerActivity(activity);
    }

    private AddressBookPickerActivity injectAddressBookPickerActivity(
        AddressBookPickerActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class AddressBookPickerActivitySubcomponentFactory
      implements ActivityBuildingModule_AddressBookPickerActivity
          .AddressBookPickerActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_AddressBookPickerActivity.AddressBookPickerActivitySubcomponent
        create(AddressBookPickerActivity activity) {
      Preconditions.checkNotNull(activity);
      return new AddressBookPickerActivitySubcomponentImpl(activity);
    }
  }

  private final class IncomingCallNotificationActivitySubcomponentImpl
      implements ActivityBuildingModule_IncomingCallNotificationActivity
          .IncomingCallNotificationActivitySubcomponent {
    private IncomingCallNotificationActivitySubcomponentImpl(
        IncomingCallNotificationActivity activity) {}

    @Override
    public void inject(IncomingCallNotificationActivity activity) {
      injectIncomingCallNotificationActivity(activity);
    }

    private IncomingCallNotificationActivity injectIncomingCallNotificationActivity(
        IncomingCallNotificationActivity instance) {
      // Resolves to the root injector, so fragments in this activity use app-level bindings.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class IncomingCallNotificationActivitySubcomponentFactory
      implements ActivityBuildingModule_IncomingCallNotificationActivity
          .IncomingCallNotificationActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_IncomingCallNotificationActivity
            .IncomingCallNotificationActivitySubcomponent
        create(IncomingCallNotificationActivity activity) {
      Preconditions.checkNotNull(activity);
      return new IncomingCallNotificationActivitySubcomponentImpl(activity);
    }
  }

  private final class DialPadActivitySubcomponentImpl
      implements ActivityBuildingModule_DialPadActivity.DialPadActivitySubcomponent {
    private DialPadActivitySubcomponentImpl(DialPadActivity activity) {}

    @Override
    public void inject(DialPadActivity activity) {
      injectDialPadActivity(activity);
    }

    /**
     * Only the Android injector is written before the instance is returned.
     */
    private DialPadActivity injectDialPadActivity(DialPadActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class DialPadActivitySubcomponentFactory
      implements ActivityBuildingModule_DialPadActivity.DialPadActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_DialPadActivity.DialPadActivitySubcomponent create(
        DialPadActivity activity) {
      Preconditions.checkNotNull(activity);
      return new DialPadActivitySubcomponentImpl(activity);
    }
  }

  private final class VideoCallActivitySubcomponentImpl
      implements ActivityBuildingModule_VideoCallActivity.VideoCallActivitySubcomponent {
    /**
     * Provider of the video fragment factory. It is filled in by initialize from the constructor,
     * so it is set up once per VideoCallActivitySubcomponentImpl.
     */
    private Provider<VideoCallActivityModule_VideoFragment.VideoFragmentSubcomponent.Factory>
        videoFragmentSubcomponentFactoryProvider;

    /**
     * Runs initialize during construction, so the provider field is assigned before any caller can
     * reach this subcomponent.
     */
    private VideoCallActivitySubcomponentImpl(VideoCallActivity activity) {
      initialize(activity);
    }
  }
}
