/*
 * Supplies DownloadNetworkModuleImpl objects to a Dagger graph. Its only dependency is a
 * UserSettings provider, read on every get call and passed to the module constructor.
 */
package com.evbelia.mobiledroid.mvvm.network.modules;

import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadNetworkModuleImpl_Factory implements Factory<DownloadNetworkModuleImpl> {
    private final Provider<UserSettings> userSettingsProvider;

    public DownloadNetworkModuleImpl_Factory(Provider<UserSettings> userSettingsProvider) {
        this.userSettingsProvider = userSettingsProvider;
    }

    @Override
    public DownloadNetworkModuleImpl get() {
        // Settings are looked up when get runs, not when the factory is built, and a new module
        // results from each call.
        return newInstance(userSettingsProvider.get());
    }

    public static DownloadNetworkModuleImpl_Factory create(
            Provider<UserSettings> userSettingsProvider) {
        return new DownloadNetworkModuleImpl_Factory(userSettingsProvider);
    }

    public static DownloadNetworkModuleImpl newInstance(UserSettings userSettings) {
        return new DownloadNetworkModuleImpl(userSettings);
    }
}
