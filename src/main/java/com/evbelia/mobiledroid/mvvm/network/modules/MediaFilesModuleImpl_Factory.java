/*
 * Supplies MediaFilesModuleImpl objects to a Dagger graph. It holds a MediaFilesApi provider and a
 * Jackson ObjectMapper provider, and on every get call reads both and passes them to the module
 * constructor; create and newInstance are static routes to the factory and the module.
 */
package com.evbelia.mobiledroid.mvvm.network.modules;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.evbelia.mobiledroid.mvvm.network.api.MediaFilesApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaFilesModuleImpl_Factory implements Factory<MediaFilesModuleImpl> {
    private final Provider<MediaFilesApi> apiProvider;

    private final Provider<ObjectMapper> mapperProvider;

    public MediaFilesModuleImpl_Factory(Provider<MediaFilesApi> apiProvider,
            Provider<ObjectMapper> mapperProvider) {
        this.apiProvider = apiProvider;
        this.mapperProvider = mapperProvider;
    }

    @Override
    public MediaFilesModuleImpl get() {
        // The API comes before the mapper, matching the constructor; each call yields a new
        // module.
        return newInstance(apiProvider.get(), mapperProvider.get());
    }

    public static MediaFilesModuleImpl_Factory create(Provider<MediaFilesApi> apiProvider,
            Provider<ObjectMapper> mapperProvider) {
        return new MediaFilesModuleImpl_Factory(apiProvider, mapperProvider);
    }

    public static MediaFilesModuleImpl newInstance(MediaFilesApi api, ObjectMapper mapper) {
        return new MediaFilesModuleImpl(api, mapper);
    }
}
