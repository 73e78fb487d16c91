/*
 * Fills the dependency fields of an existing UploadService rather than building it. injectMembers
 * reads three providers, for the file network module, the upload notification helper and the
 * history provider, and assigns one value from each to the matching field. The static per-field
 * methods do the actual writes, so the service's fields must be visible to this package.
 */
package com.evbelia.mobiledroid.mvvm.network.services;

import com.evbelia.mobiledroid.mvvm.network.modules.FileNetworkModule;
import com.evbelia.mobiledroid.mvvm.network.receivers.UploadNotificationHelper;
import com.evbelia.mobiledroid.mvvm.providers.HistoryProviderImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadService_MembersInjector implements MembersInjector<UploadService> {
    private final Provider<FileNetworkModule> fileNetworkModuleProvider;

    private final Provider<UploadNotificationHelper> notificationHelperProvider;

    private final Provider<HistoryProviderImpl> historyProvider;

    public UploadService_MembersInjector(Provider<FileNetworkModule> fileNetworkModuleProvider,
            Provider<UploadNotificationHelper> notificationHelperProvider,
            Provider<HistoryProviderImpl> historyProvider) {
        this.fileNetworkModuleProvider = fileNetworkModuleProvider;
        this.notificationHelperProvider = notificationHelperProvider;
        this.historyProvider = historyProvider;
    }

    public static MembersInjector<UploadService> create(
            Provider<FileNetworkModule> fileNetworkModuleProvider,
            Provider<UploadNotificationHelper> notificationHelperProvider,
            Provider<HistoryProviderImpl> historyProvider) {
        return new UploadService_MembersInjector(fileNetworkModuleProvider, notificationHelperProvider, historyProvider);
    }

    @Override
    public void injectMembers(UploadService instance) {
        // Fields are set in a fixed order: file module, notification helper, then history; the
        // service should only rely on them after this method finishes.
        injectFileNetworkModule(instance, fileNetworkModuleProvider.get());
        injectNotificationHelper(instance, notificationHelperProvider.get());
        injectHistoryProvider(instance, historyProvider.get());
    }

    /**
     * The parameter is typed FileNetworkModule, not a concrete Impl class, so the graph decides
     * which object lands in the field.
     */
    public static void injectFileNetworkModule(UploadService instance,
            FileNetworkModule fileNetworkModule) {
        instance.fileNetworkModule = fileNetworkModule;
    }

    public static void injectNotificationHelper(UploadService instance,
            UploadNotificationHelper notificationHelper) {
        instance.notificationHelper = notificationHelper;
    }

    /**
     * Plain assignment: a second call replaces the earlier history provider, and null is stored
     * without complaint.
     */
    public static void injectHistoryProvider(UploadService instance,
            HistoryProviderImpl historyProvider) {
        instance.historyProvider = historyProvider;
    }
}
