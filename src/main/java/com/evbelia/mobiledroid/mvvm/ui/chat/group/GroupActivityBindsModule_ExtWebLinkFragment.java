/*
 * Tells the group activity's injection graph how to inject ExtWebLinkFragment. The binding stores
 * the subcomponent's factory in the AndroidInjector.Factory map, keyed by the fragment's class,
 * where dagger.android looks it up. The subcomponent installs ExtWebLinkModule on top of the
 * parent graph's bindings.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.group;

import com.evbelia.mobiledroid.mvvm.ui.profile.extweb.ExtWebLinkFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.extweb.ExtWebLinkModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = GroupActivityBindsModule_ExtWebLinkFragment.ExtWebLinkFragmentSubcomponent.class)
public abstract class GroupActivityBindsModule_ExtWebLinkFragment {
  /**
   * A private constructor blocks instantiation, because the module only declares an abstract
   * binding.
   */
  private GroupActivityBindsModule_ExtWebLinkFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ExtWebLinkFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ExtWebLinkFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = ExtWebLinkModule.class)
  public interface ExtWebLinkFragmentSubcomponent extends AndroidInjector<ExtWebLinkFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<ExtWebLinkFragment> {}
  }
}
