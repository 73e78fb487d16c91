/*
 * Puts a factory into the Android injector map, keyed by CreateFaxActivity.class, for a child
 * component that fills CreateFaxActivity's injected members using CreateFaxActivityModule and the
 * parent graph.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.fax.createfax.CreateFaxActivity;
import com.evbelia.mobiledroid.view.activities.fax.createfax.CreateFaxActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_CreateFaxActivity.CreateFaxActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_CreateFaxActivity {
  private ActivityBuildingModule_CreateFaxActivity() {}

  /**
   * The map entry is the subcomponent factory, so the child component is only created when a
   * CreateFaxActivity asks to be injected.
   */
  @Binds
  @IntoMap
  @ClassKey(CreateFaxActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CreateFaxActivitySubcomponent.Factory builder);

  @Subcomponent(modules = CreateFaxActivityModule.class)
  public interface CreateFaxActivitySubcomponent extends AndroidInjector<CreateFaxActivity> {
    /**
     * create takes the activity instance and binds it inside the child component.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CreateFaxActivity> {}
  }
}
