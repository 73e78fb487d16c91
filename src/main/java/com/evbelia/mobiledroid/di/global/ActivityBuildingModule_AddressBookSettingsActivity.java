/*
 * Contributes AddressBookSettingsActivity to the map of AndroidInjector factories: the module
 * declares a subcomponent built from AddressBookSettingsActivityModule and binds that
 * subcomponent's Factory into the map under the activity's class key.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.settings.addressbooksettings.AddressBookSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.addressbooksettings.AddressBookSettingsActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_AddressBookSettingsActivity.AddressBookSettingsActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_AddressBookSettingsActivity {
  private ActivityBuildingModule_AddressBookSettingsActivity() {}

  @Binds
  @IntoMap
  @ClassKey(AddressBookSettingsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AddressBookSettingsActivitySubcomponent.Factory builder);

  /**
   * Bindings from AddressBookSettingsActivityModule exist only inside this subcomponent, next to
   * whatever its parent component provides.
   */
  @Subcomponent(modules = AddressBookSettingsActivityModule.class)
  public interface AddressBookSettingsActivitySubcomponent extends AndroidInjector<AddressBookSettingsActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AddressBookSettingsActivity> {}
  }
}
