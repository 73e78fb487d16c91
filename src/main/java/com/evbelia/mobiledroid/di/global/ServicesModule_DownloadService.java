/*
 * A DownloadService is injected through a subcomponent that installs DownloadServiceModule. The
 * map entry below ties that subcomponent's factory to the service class so the injector can find
 * it by class.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.services.DownloadService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector factory for {@link DownloadService} in the Android injector map.
 */
@dagger.Module(subcomponents = ServicesModule_DownloadService.DownloadServiceSubcomponent.class)
public abstract class ServicesModule_DownloadService {

  /**
   * The module is abstract and only its declarations are read, so it is never constructed.
   */
  private ServicesModule_DownloadService() {}

  /**
   * The ClassKey makes a lookup by DownloadService.class return this factory; a second binding
   * with the same key would be a Dagger error.
   */
  @Binds
  @IntoMap
  @ClassKey(DownloadService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DownloadServiceSubcomponent.Factory builder);

  /**
   * Makes DownloadServiceModule's bindings available when a DownloadService is injected.
   */
  @Subcomponent(
      modules = DownloadServiceModule.class
  )
  public interface DownloadServiceSubcomponent extends AndroidInjector<DownloadService> {
    /**
     * Dagger implements this factory; its create method takes the DownloadService instance and
     * builds the subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DownloadService> {}
  }
}
