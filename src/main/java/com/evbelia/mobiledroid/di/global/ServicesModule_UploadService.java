/*
 * An UploadService is injected through a subcomponent that installs UploadServiceModule. The map
 * entry below ties that subcomponent's factory to the service class so the injector can find it by
 * class.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.services.UploadService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector factory for {@link UploadService} in the Android injector map.
 */
@dagger.Module(subcomponents = ServicesModule_UploadService.UploadServiceSubcomponent.class)
public abstract class ServicesModule_UploadService {

  /**
   * The module is abstract and only its declarations are read, so it is never constructed.
   */
  private ServicesModule_UploadService() {}

  /**
   * The ClassKey makes a lookup by UploadService.class return this factory; a duplicate key would
   * be a Dagger error.
   */
  @Binds
  @IntoMap
  @ClassKey(UploadService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(UploadServiceSubcomponent.Factory builder);

  /**
   * Makes UploadServiceModule's bindings, such as the notification helper, available when an
   * UploadService is injected.
   */
  @Subcomponent(
      modules = UploadServiceModule.class
  )
  public interface UploadServiceSubcomponent extends AndroidInjector<UploadService> {
    /**
     * Dagger implements this factory; create takes the UploadService instance and builds the
     * subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<UploadService> {}
  }
}
