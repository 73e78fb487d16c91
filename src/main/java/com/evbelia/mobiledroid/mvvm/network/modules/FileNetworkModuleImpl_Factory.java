/*
 * Supplies FileNetworkModuleImpl objects to a Dagger graph. It keeps providers for the FileApi,
 * UserSettings and a Jackson ObjectMapper, and every get call reads all three and hands them to
 * the module constructor. Static create builds the factory from providers, while newInstance
 * builds the module from plain values.
 */
package com.evbelia.mobiledroid.mvvm.network.modules;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.evbelia.mobiledroid.mvvm.network.api.FileApi;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileNetworkModuleImpl_Factory implements Factory<FileNetworkModuleImpl> {
    private final Provider<FileApi> apiProvider;

    private final Provider<UserSettings> userSettingsProvider;

    private final Provider<ObjectMapper> mapperProvider;

    public FileNetworkModuleImpl_Factory(Provider<FileApi> apiProvider,
            Provider<UserSettings> userSettingsProvider, Provider<ObjectMapper> mapperProvider) {
        this.apiProvider = apiProvider;
        this.userSettingsProvider = userSettingsProvider;
        this.mapperProvider = mapperProvider;
    }

    @Override
    public FileNetworkModuleImpl get() {
        // Argument order is API, settings, mapper, matching the constructor; a fresh module is
        // produced on every call.
        return newInstance(apiProvider.get(), userSettingsProvider.get(), mapperProvider.get());
    }

    public static FileNetworkModuleImpl_Factory create(Provider<FileApi> apiProvider,
            Provider<UserSettings> userSettingsProvider, Provider<ObjectMapper> mapperProvider) {
        return new FileNetworkModuleImpl_Factory(apiProvider, userSettingsProvider, mapperProvider);
    }

    /**
     * Static, so tests or other wiring can build the module directly once they hold the three
     * values.
     */
    public static FileNetworkModuleImpl newInstance(FileApi api, UserSettings userSettings,
            ObjectMapper mapper) {
        return new FileNetworkModuleImpl(api, userSettings, mapper);
    }
}
