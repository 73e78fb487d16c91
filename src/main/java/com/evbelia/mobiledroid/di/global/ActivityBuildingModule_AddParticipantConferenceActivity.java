/*
 * Declares the injection subcomponent for AddParticipantConferenceActivity and contributes its
 * factory to the AndroidInjector factory map, keyed by that activity class. The subcomponent's
 * bindings come from AddParticipantConferenceActivityModule.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.messenger.addparticipantconference.AddParticipantConferenceActivity;
import com.evbelia.mobiledroid.view.activities.messenger.addparticipantconference.AddParticipantConferenceActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_AddParticipantConferenceActivity.AddParticipantConferenceActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_AddParticipantConferenceActivity {
  private ActivityBuildingModule_AddParticipantConferenceActivity() {}

  @Binds
  @IntoMap
  @ClassKey(AddParticipantConferenceActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AddParticipantConferenceActivitySubcomponent.Factory builder);

  /**
   * The subcomponent's graph includes AddParticipantConferenceActivityModule as well as what its
   * parent component provides.
   */
  @Subcomponent(modules = AddParticipantConferenceActivityModule.class)
  public interface AddParticipantConferenceActivitySubcomponent extends AndroidInjector<AddParticipantConferenceActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AddParticipantConferenceActivity> {}
  }
}
