/*
 * Registers ActiveRolesSelectionActivity with dagger.android. The module names a subcomponent
 * built from ActiveRolesSelectionActivityModule and contributes that subcomponent's Factory to the
 * multibound map of AndroidInjector factories keyed by activity class.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.activerolesselection.ActiveRolesSelectionActivity;
import com.evbelia.mobiledroid.view.activities.activerolesselection.ActiveRolesSelectionActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_ActiveRolesSelectionActivity.ActiveRolesSelectionActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_ActiveRolesSelectionActivity {
  /**
   * The private constructor blocks instances from outside; only the annotated declarations are
   * used.
   */
  private ActivityBuildingModule_ActiveRolesSelectionActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ActiveRolesSelectionActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ActiveRolesSelectionActivitySubcomponent.Factory builder);

  /**
   * Extending AndroidInjector means this subcomponent's job is injecting the members of one
   * ActiveRolesSelectionActivity.
   */
  @Subcomponent(modules = ActiveRolesSelectionActivityModule.class)
  public interface ActiveRolesSelectionActivitySubcomponent extends AndroidInjector<ActiveRolesSelectionActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ActiveRolesSelectionActivity> {}
  }
}
