/*
 * Fills the dependency fields of an already created DownloadService instead of constructing one.
 * The instance is passed to injectMembers, which reads the download module and history providers
 * and stores one value from each on the service. The static inject methods write single fields, so
 * the service's fields must stay visible to this package for the assignments to compile.
 */
package com.evbelia.mobiledroid.mvvm.network.services;

import com.evbelia.mobiledroid.mvvm.network.modules.DownloadNetworkModuleImpl;
import com.evbelia.mobiledroid.mvvm.providers.HistoryProviderImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadService_MembersInjector implements MembersInjector<DownloadService> {
    private final Provider<DownloadNetworkModuleImpl> downloadNetworkModuleProvider;

    private final Provider<HistoryProviderImpl> historyProvider;

    public DownloadService_MembersInjector(
            Provider<DownloadNetworkModuleImpl> downloadNetworkModuleProvider,
            Provider<HistoryProviderImpl> historyProvider) {
        this.downloadNetworkModuleProvider = downloadNetworkModuleProvider;
        this.historyProvider = historyProvider;
    }

    public static MembersInjector<DownloadService> create(
            Provider<DownloadNetworkModuleImpl> downloadNetworkModuleProvider,
            Provider<HistoryProviderImpl> historyProvider) {
        return new DownloadService_MembersInjector(downloadNetworkModuleProvider, historyProvider);
    }

    @Override
    public void injectMembers(DownloadService instance) {
        // The download module is set before the history provider; the service should not use
        // either field until injectMembers has returned.
        injectDownloadNetworkModule(instance, downloadNetworkModuleProvider.get());
        injectHistoryProvider(instance, historyProvider.get());
    }

    /**
     * Overwrites the field with no check, so calling it again replaces any earlier module, and a
     * null argument is stored as null.
     */
    public static void injectDownloadNetworkModule(DownloadService instance,
            DownloadNetworkModuleImpl downloadNetworkModule) {
        instance.downloadNetworkModule = downloadNetworkModule;
    }

    public static void injectHistoryProvider(DownloadService instance,
            HistoryProviderImpl historyProvider) {
        instance.historyProvider = historyProvider;
    }
}
