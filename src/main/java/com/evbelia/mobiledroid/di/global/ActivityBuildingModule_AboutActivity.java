/*
 * Dagger module that declares a subcomponent for AboutActivity, built from AboutActivityModule,
 * and binds that subcomponent's factory into the map of AndroidInjector factories under the
 * AboutActivity class key.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.about.AboutActivity;
import com.evbelia.mobiledroid.view.activities.about.AboutActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_AboutActivity.AboutActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_AboutActivity {
  private ActivityBuildingModule_AboutActivity() {}

  /**
   * The class key lets dagger.android find this factory when an AboutActivity is injected.
   */
  @Binds
  @IntoMap
  @ClassKey(AboutActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AboutActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AboutActivityModule.class)
  public interface AboutActivitySubcomponent extends AndroidInjector<AboutActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AboutActivity> {}
  }
}
