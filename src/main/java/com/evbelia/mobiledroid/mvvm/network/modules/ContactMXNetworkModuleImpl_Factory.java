/*
 * Supplies ContactMXNetworkModuleImpl objects to a Dagger graph. It holds a provider for the
 * ContactApi and one for UserSettings, and each get call takes one value from each and passes them
 * to the module constructor. Static create and newInstance give the same result without an
 * existing factory.
 */
package com.evbelia.mobiledroid.mvvm.network.modules;

import com.evbelia.mobiledroid.mvvm.network.api.ContactApi;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactMXNetworkModuleImpl_Factory implements Factory<ContactMXNetworkModuleImpl> {
    private final Provider<ContactApi> apiProvider;

    private final Provider<UserSettings> userSettingsProvider;

    public ContactMXNetworkModuleImpl_Factory(Provider<ContactApi> apiProvider,
            Provider<UserSettings> userSettingsProvider) {
        this.apiProvider = apiProvider;
        this.userSettingsProvider = userSettingsProvider;
    }

    @Override
    public ContactMXNetworkModuleImpl get() {
        // The API comes first and the settings second, as the constructor expects; a new module
        // object is built on every call.
        return newInstance(apiProvider.get(), userSettingsProvider.get());
    }

    public static ContactMXNetworkModuleImpl_Factory create(Provider<ContactApi> apiProvider,
            Provider<UserSettings> userSettingsProvider) {
        return new ContactMXNetworkModuleImpl_Factory(apiProvider, userSettingsProvider);
    }

    public static ContactMXNetworkModuleImpl newInstance(ContactApi api,
            UserSettings userSettings) {
        return new ContactMXNetworkModuleImpl(api, userSettings);
    }
}
