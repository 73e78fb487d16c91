/*
 * Registers, under CrashReportActivity.class in the Android injector map, the factory of a child
 * component that injects CrashReportActivity from CrashReportActivityModule and its parent's
 * bindings.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.crashreport.CrashReportActivity;
import com.evbelia.mobiledroid.view.activities.crashreport.CrashReportActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_CrashReportActivity.CrashReportActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_CrashReportActivity {
  private ActivityBuildingModule_CrashReportActivity() {}

  /**
   * The lookup at injection time uses the exact runtime class, so a subclass of
   * CrashReportActivity would not match this key.
   */
  @Binds
  @IntoMap
  @ClassKey(CrashReportActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CrashReportActivitySubcomponent.Factory builder);

  /**
   * The child sees the parent graph's bindings but none from sibling activity components.
   */
  @Subcomponent(modules = CrashReportActivityModule.class)
  public interface CrashReportActivitySubcomponent extends AndroidInjector<CrashReportActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CrashReportActivity> {}
  }
}
