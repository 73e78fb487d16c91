/*
 * Registers a Dagger Android injection subcomponent for ContactMXInfoActivity, so that the
 * activity is injected with the bindings of ContactMXInfoActivityModule. The activity's class key
 * maps to the subcomponent factory, which Dagger looks up when the activity asks to be injected.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.contacts.contactmxinfo.ContactMXInfoActivity;
import com.evbelia.mobiledroid.view.activities.contacts.contactmxinfo.ContactMXInfoActivityModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
        subcomponents =
        {ActivityBuildingModule_ContactMXInfoActivity.ContactMXInfoActivitySubcomponent.class}
)
public abstract class ActivityBuildingModule_ContactMXInfoActivity
{
    // The private constructor keeps the module from being instantiated; Dagger reads only its
    // annotations and its abstract binding.
    private ActivityBuildingModule_ContactMXInfoActivity() {}

    @Binds
    @IntoMap
    @ClassKey(ContactMXInfoActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ContactMXInfoActivitySubcomponent.Factory builder
    );

    @Subcomponent(modules = ContactMXInfoActivityModule.class)
    public interface ContactMXInfoActivitySubcomponent extends AndroidInjector<ContactMXInfoActivity>
    {
        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ContactMXInfoActivity> {}
    }
}
