/*
 * Places in the Android injector map, keyed by FaxViewerActivity.class, a factory for a child
 * component injecting FaxViewerActivity with FaxViewerActivityModule and parent-graph bindings.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.fax.faxviewer.FaxViewerActivity;
import com.evbelia.mobiledroid.view.activities.fax.faxviewer.FaxViewerActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_FaxViewerActivity.FaxViewerActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_FaxViewerActivity {
  private ActivityBuildingModule_FaxViewerActivity() {}

  /**
   * A new child is built per injection request through this factory, so nothing it holds outlives
   * one FaxViewerActivity instance unless the parent owns it.
   */
  @Binds
  @IntoMap
  @ClassKey(FaxViewerActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FaxViewerActivitySubcomponent.Factory builder);

  @Subcomponent(modules = FaxViewerActivityModule.class)
  public interface FaxViewerActivitySubcomponent extends AndroidInjector<FaxViewerActivity> {
    /**
     * create binds the given activity inside the child.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FaxViewerActivity> {}
  }
}
