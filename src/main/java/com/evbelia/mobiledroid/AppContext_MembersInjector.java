/*
 * Dagger MembersInjector for AppContext, which fills its injected fields. It holds one Provider
 * per field, and injectMembers asks each provider for a value and writes it into the matching
 * field through the static inject methods.
 */
package com.evbelia.mobiledroid;

import com.evbelia.mobiledroid.mvvm.database.ZuDatabase;
import com.evbelia.mobiledroid.mvvm.providers.ContactProvider;
import com.evbelia.mobiledroid.mvvm.providers.ExtWebProvider;
import com.evbelia.mobiledroid.mvvm.providers.HistoryProvider;
import com.evbelia.mobiledroid.mvvm.providers.MediaFilesProvider;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer.FileTransferManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AppContext_MembersInjector implements MembersInjector<AppContext> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<HistoryProvider> historyProvider;

  private final Provider<ContactProvider> contactProvider;

  private final Provider<ExtWebProvider> extWebProvider;

  private final Provider<MediaFilesProvider> mediaFilesProvider;

  private final Provider<FileTransferManager> fileTransferManagerProvider;

  private final Provider<ZuDatabase> zuDatabaseProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public AppContext_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<HistoryProvider> historyProvider, Provider<ContactProvider> contactProvider,
      Provider<ExtWebProvider> extWebProvider, Provider<MediaFilesProvider> mediaFilesProvider,
      Provider<FileTransferManager> fileTransferManagerProvider,
      Provider<ZuDatabase> zuDatabaseProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.historyProvider = historyProvider;
    this.contactProvider = contactProvider;
    this.extWebProvider = extWebProvider;
    this.mediaFilesProvider = mediaFilesProvider;
    this.fileTransferManagerProvider = fileTransferManagerProvider;
    this.zuDatabaseProvider = zuDatabaseProvider;
  }

  /**
   * Static factory that gives the same result as calling the constructor.
   */
  public static MembersInjector<AppContext> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<HistoryProvider> historyProvider, Provider<ContactProvider> contactProvider,
      Provider<ExtWebProvider> extWebProvider, Provider<MediaFilesProvider> mediaFilesProvider,
      Provider<FileTransferManager> fileTransferManagerProvider,
      Provider<ZuDatabase> zuDatabaseProvider) {
    return new AppContext_MembersInjector(androidInjectorProvider, historyProvider, contactProvider, extWebProvider, mediaFilesProvider, fileTransferManagerProvider, zuDatabaseProvider);
  }

  @Override
  public void injectMembers(AppContext instance) {
    // Fields are set in this fixed order, each get() running just before its assignment. If a
    // provider throws, the earlier fields stay set and the later ones stay untouched. Every call
    // asks the providers again; whether the same instances come back depends on how they are
    // scoped.
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectHistoryProvider(instance, historyProvider.get());
    injectContactProvider(instance, contactProvider.get());
    injectExtWebProvider(instance, extWebProvider.get());
    injectMediaFilesProvider(instance, mediaFilesProvider.get());
    injectFileTransferManager(instance, fileTransferManagerProvider.get());
    injectZuDatabase(instance, zuDatabaseProvider.get());
  }

  /**
   * The static inject methods assign the fields directly, so AppContext must keep these fields
   * non-private and visible in this package; they can also be called alone to set a single field.
   */
  public static void injectAndroidInjector(AppContext instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  public static void injectHistoryProvider(AppContext instance, HistoryProvider historyProvider) {
    instance.historyProvider = historyProvider;
  }

  public static void injectContactProvider(AppContext instance, ContactProvider contactProvider) {
    instance.contactProvider = contactProvider;
  }

  public static void injectExtWebProvider(AppContext instance, ExtWebProvider extWebProvider) {
    instance.extWebProvider = extWebProvider;
  }

  public static void injectMediaFilesProvider(AppContext instance,
      MediaFilesProvider mediaFilesProvider) {
    instance.mediaFilesProvider = mediaFilesProvider;
  }

  public static void injectFileTransferManager(AppContext instance,
      FileTransferManager fileTransferManager) {
    instance.fileTransferManager = fileTransferManager;
  }

  public static void injectZuDatabase(AppContext instance, ZuDatabase zuDatabase) {
    instance.zuDatabase = zuDatabase;
  }
}
