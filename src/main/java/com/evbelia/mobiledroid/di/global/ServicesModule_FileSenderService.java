package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.services.FileSenderService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector factory for {@link FileSenderService} in the Android injector map.
 */
@dagger.Module(subcomponents = ServicesModule_FileSenderService.FileSenderServiceSubcomponent.class)
public abstract class ServicesModule_FileSenderService {

  /**
   * The private constructor keeps this module from being instantiated, since it holds only
   * abstract bindings.
   */
  private ServicesModule_FileSenderService() {}

  /**
   * Puts the subcomponent factory into the injector map under FileSenderService.class. A second
   * binding with the same key fails the graph build.
   */
  @Binds
  @IntoMap
  @ClassKey(FileSenderService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FileSenderServiceSubcomponent.Factory builder);

  /**
   * Child component that injects FileSenderService.
   */
  @Subcomponent
  public interface FileSenderServiceSubcomponent extends AndroidInjector<FileSenderService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FileSenderService> {}
  }
}
