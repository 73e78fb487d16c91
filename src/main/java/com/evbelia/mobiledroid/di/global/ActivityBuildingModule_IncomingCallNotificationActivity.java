/*
 * Registers the factory for a child component that injects IncomingCallNotificationActivity, keyed
 * by IncomingCallNotificationActivity.class in the Android injector map, with bindings from
 * IncomingCallNotificationActivityModule and from the parent graph.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.calls.incomingcallnotification.IncomingCallNotificationActivity;
import com.evbelia.mobiledroid.view.activities.calls.incomingcallnotification.IncomingCallNotificationActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_IncomingCallNotificationActivity.IncomingCallNotificationActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_IncomingCallNotificationActivity {
  /**
   * Not instantiable; it holds only an abstract binding and nested types.
   */
  private ActivityBuildingModule_IncomingCallNotificationActivity() {}

  /**
   * Binding the subcomponent factory as the map value means the child is built lazily, once per
   * injection request, and a second entry with this class key stops the component from compiling.
   */
  @Binds
  @IntoMap
  @ClassKey(IncomingCallNotificationActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      IncomingCallNotificationActivitySubcomponent.Factory builder);

  @Subcomponent(modules = IncomingCallNotificationActivityModule.class)
  public interface IncomingCallNotificationActivitySubcomponent extends AndroidInjector<IncomingCallNotificationActivity> {
    /**
     * create takes the activity and binds it inside the child component.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<IncomingCallNotificationActivity> {}
  }
}
