package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.services.FileDownloadService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector factory for {@link FileDownloadService} in the Android injector map.
 */
@dagger.Module(subcomponents = ServicesModule_FileDownloadService.FileDownloadServiceSubcomponent.class)
public abstract class ServicesModule_FileDownloadService {

  /**
   * The private constructor keeps this module from being instantiated, since it holds only
   * abstract bindings.
   */
  private ServicesModule_FileDownloadService() {}

  /**
   * Puts the subcomponent factory into the injector map under FileDownloadService.class. A second
   * binding with the same key fails the graph build.
   */
  @Binds
  @IntoMap
  @ClassKey(FileDownloadService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FileDownloadServiceSubcomponent.Factory builder);

  /**
   * Child component that injects FileDownloadService.
   */
  @Subcomponent
  public interface FileDownloadServiceSubcomponent extends AndroidInjector<FileDownloadService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FileDownloadService> {}
  }
}
