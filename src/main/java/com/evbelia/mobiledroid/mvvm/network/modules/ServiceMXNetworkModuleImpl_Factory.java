/*
 * Supplies ServiceMXNetworkModuleImpl objects to a Dagger graph. It keeps a ServiceApi provider
 * and a Jackson ObjectMapper provider, and every get call reads both and passes them to the module
 * constructor. The static create and newInstance methods reach the factory or the module without
 * an existing instance.
 */
package com.evbelia.mobiledroid.mvvm.network.modules;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.evbelia.mobiledroid.mvvm.network.api.ServiceApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceMXNetworkModuleImpl_Factory implements Factory<ServiceMXNetworkModuleImpl> {
    private final Provider<ServiceApi> apiProvider;

    private final Provider<ObjectMapper> mapperProvider;

    public ServiceMXNetworkModuleImpl_Factory(Provider<ServiceApi> apiProvider,
            Provider<ObjectMapper> mapperProvider) {
        this.apiProvider = apiProvider;
        this.mapperProvider = mapperProvider;
    }

    @Override
    public ServiceMXNetworkModuleImpl get() {
        // The providers are queried at call time, API first, then mapper, so every call builds a
        // distinct module.
        return newInstance(apiProvider.get(), mapperProvider.get());
    }

    public static ServiceMXNetworkModuleImpl_Factory create(Provider<ServiceApi> apiProvider,
            Provider<ObjectMapper> mapperProvider) {
        return new ServiceMXNetworkModuleImpl_Factory(apiProvider, mapperProvider);
    }

    public static ServiceMXNetworkModuleImpl newInstance(ServiceApi api, ObjectMapper mapper) {
        return new ServiceMXNetworkModuleImpl(api, mapper);
    }
}
