/*
 * Adds a factory to the Android injector map, keyed by ChatActivity.class, for a child component
 * that injects ChatActivity with the bindings of ChatActivityModule plus those of its parent
 * graph.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_ChatActivity.ChatActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_ChatActivity {
  private ActivityBuildingModule_ChatActivity() {}

  /**
   * The subcomponent factory is the map value itself, so an injection request for a ChatActivity
   * finds it by class; a second entry with the same key stops the component from compiling.
   */
  @Binds
  @IntoMap
  @ClassKey(ChatActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ChatActivitySubcomponent.Factory builder);

  @Subcomponent(modules = ChatActivityModule.class)
  public interface ChatActivitySubcomponent extends AndroidInjector<ChatActivity> {
    /**
     * create receives the activity, which becomes a binding inside the new child.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ChatActivity> {}
  }
}
