/*
 * Keys under NotificationActivity.class in the Android injector map the factory of a child
 * component that injects NotificationActivity with NotificationActivityModule and the parent's
 * bindings.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.notification.NotificationActivity;
import com.evbelia.mobiledroid.view.activities.notification.NotificationActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_NotificationActivity.NotificationActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_NotificationActivity {
  private ActivityBuildingModule_NotificationActivity() {}

  /**
   * Only this exact class resolves to the factory at injection time, so a subclass of
   * NotificationActivity would need its own map entry.
   */
  @Binds
  @IntoMap
  @ClassKey(NotificationActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      NotificationActivitySubcomponent.Factory builder);

  @Subcomponent(modules = NotificationActivityModule.class)
  public interface NotificationActivitySubcomponent extends AndroidInjector<NotificationActivity> {
    /**
     * The activity handed to create becomes injectable inside the child.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NotificationActivity> {}
  }
}
