/*
 * Registers a Dagger subcomponent that injects VideoFragment, with its bindings drawn from
 * VideoFragmentModule. The @Binds @IntoMap method puts the subcomponent's factory into the
 * AndroidInjector factory map under the VideoFragment class key, so dagger.android finds the right
 * factory when the fragment asks to be injected.
 */
package com.evbelia.mobiledroid.mvvm.ui.calls;

import com.evbelia.mobiledroid.mvvm.ui.calls.video.VideoFragment;
import com.evbelia.mobiledroid.mvvm.ui.calls.video.VideoFragmentModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = VideoCallActivityModule_VideoFragment.VideoFragmentSubcomponent.class)
public abstract class VideoCallActivityModule_VideoFragment {

        /**
         * The private constructor blocks subclassing, so the class only carries binding
         * declarations.
         */
        private VideoCallActivityModule_VideoFragment() {}

        @Binds
        @IntoMap
        @ClassKey(VideoFragment.class)
        abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
                VideoFragmentSubcomponent.Factory factory);

        @Subcomponent(modules = { VideoFragmentModule.class })
        public interface VideoFragmentSubcomponent extends AndroidInjector<VideoFragment> {

            @Subcomponent.Factory
            interface Factory extends AndroidInjector.Factory<VideoFragment> {
            }
        }

    }
