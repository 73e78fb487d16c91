/*
 * Lets WebChatNotificationActivity, which sits in the notification package, be injected through
 * Dagger-Android. Its subcomponent factory is registered under the activity's class, and injection
 * builds a subcomponent from WebChatNotificationActivityModule.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.notification.WebChatNotificationActivity;
import com.evbelia.mobiledroid.notification.WebChatNotificationActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Dagger module for WebChatNotificationActivity.
 * Generates a Subcomponent based on the WebChatNotificationActivitySubcomponent.
 * Allows automatic Dagger-Android injections with a module in that Subcomponent.
 * */
@Module(subcomponents = ActivityBuildingModule_WebChatNotificationActivity.WebChatNotificationActivitySubcomponent.class)
public abstract class ActivityBuildingModule_WebChatNotificationActivity {
    private ActivityBuildingModule_WebChatNotificationActivity() {}

    /**
     * Only one factory may be bound per class key across all modules installed in the same
     * component.
     */
    @Binds
    @IntoMap
    @ClassKey(WebChatNotificationActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            WebChatNotificationActivitySubcomponent.Factory builder);

    /**
     * The activity instance passed to the factory becomes available to the bindings in
     * WebChatNotificationActivityModule.
     */
    @Subcomponent(modules = WebChatNotificationActivityModule.class)
    public interface WebChatNotificationActivitySubcomponent extends AndroidInjector<WebChatNotificationActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<WebChatNotificationActivity> {}
    }
}
