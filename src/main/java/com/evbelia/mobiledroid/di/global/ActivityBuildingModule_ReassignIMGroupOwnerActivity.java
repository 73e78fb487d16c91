/*
 * Lets ReassignIMGroupOwnerActivity be injected through Dagger-Android. Its subcomponent factory
 * is bound under the activity's class key. At injection time that factory builds a
 * ReassignIMGroupOwnerActivitySubcomponent whose graph adds ReassignIMGroupOwnerActivityModule to
 * the parent's bindings.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.messenger.reassignimgroupowner.ReassignIMGroupOwnerActivity;
import com.evbelia.mobiledroid.view.activities.messenger.reassignimgroupowner.ReassignIMGroupOwnerActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Dagger module for ReassignIMGroupOwnerActivity.
 * Generates a Subcomponent based on the ReassignIMGroupOwnerActivitySubcomponent.
 * Allows automatic Dagger-Android injections with a module in that Subcomponent.
 * */
@Module(subcomponents = ActivityBuildingModule_ReassignIMGroupOwnerActivity.ReassignIMGroupOwnerActivitySubcomponent.class)
public abstract class ActivityBuildingModule_ReassignIMGroupOwnerActivity {
    private ActivityBuildingModule_ReassignIMGroupOwnerActivity() {}

    /**
     * The map key must be the exact runtime class of the activity, since a subclass would not
     * match this entry and injection would find no factory.
     */
    @Binds
    @IntoMap
    @ClassKey(ReassignIMGroupOwnerActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ReassignIMGroupOwnerActivitySubcomponent.Factory builder);

    @Subcomponent(modules = ReassignIMGroupOwnerActivityModule.class)
    public interface ReassignIMGroupOwnerActivitySubcomponent extends AndroidInjector<ReassignIMGroupOwnerActivity> {
        /**
         * Dagger writes the implementation of this factory interface.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ReassignIMGroupOwnerActivity> {}
    }
}
