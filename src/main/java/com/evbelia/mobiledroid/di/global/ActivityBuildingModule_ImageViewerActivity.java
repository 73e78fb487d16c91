/*
 * Adds to the Android injector map, keyed by ImageViewerActivity.class, the factory of a child
 * component that injects ImageViewerActivity with ImageViewerActivityModule and the parent graph's
 * bindings.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.fax.imageviewer.ImageViewerActivity;
import com.evbelia.mobiledroid.view.activities.fax.imageviewer.ImageViewerActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_ImageViewerActivity.ImageViewerActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_ImageViewerActivity {
  private ActivityBuildingModule_ImageViewerActivity() {}

  /**
   * Each injection request for this class creates a fresh child through this factory, so
   * child-only objects are not shared between ImageViewerActivity instances.
   */
  @Binds
  @IntoMap
  @ClassKey(ImageViewerActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ImageViewerActivitySubcomponent.Factory builder);

  @Subcomponent(modules = ImageViewerActivityModule.class)
  public interface ImageViewerActivitySubcomponent extends AndroidInjector<ImageViewerActivity> {
    /**
     * The instance passed to create is available as a binding within the child.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ImageViewerActivity> {}
  }
}
