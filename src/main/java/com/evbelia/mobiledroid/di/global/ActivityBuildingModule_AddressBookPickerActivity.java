/*
 * Dagger module that wires AddressBookPickerActivity into dagger.android: it declares a
 * subcomponent using AddressBookPickerActivityModule and maps its factory under the
 * AddressBookPickerActivity class key.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.contacts.addressbookpicker.AddressBookPickerActivity;
import com.evbelia.mobiledroid.view.activities.contacts.addressbookpicker.AddressBookPickerActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_AddressBookPickerActivity.AddressBookPickerActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_AddressBookPickerActivity {
  private ActivityBuildingModule_AddressBookPickerActivity() {}

  @Binds
  @IntoMap
  @ClassKey(AddressBookPickerActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AddressBookPickerActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AddressBookPickerActivityModule.class)
  public interface AddressBookPickerActivitySubcomponent extends AndroidInjector<AddressBookPickerActivity> {
    /**
     * Instances of the subcomponent are created through this factory, whose create method comes
     * from AndroidInjector.Factory and takes the activity instance.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AddressBookPickerActivity> {}
  }
}
