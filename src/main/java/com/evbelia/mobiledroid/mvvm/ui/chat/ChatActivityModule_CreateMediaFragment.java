/*
 * Registers a Dagger subcomponent that injects MediaFragment, using MediaModule for its bindings.
 * The @Binds @IntoMap method puts the subcomponent's factory into the AndroidInjector factory map
 * under the MediaFragment class key, which is how dagger.android resolves the injector when the
 * fragment requests injection.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat;

import com.evbelia.mobiledroid.mvvm.ui.chat.media.MediaFragment;
import com.evbelia.mobiledroid.mvvm.ui.chat.media.MediaModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ChatActivityModule_CreateMediaFragment.MediaFragmentSubcomponent.class)
public abstract class ChatActivityModule_CreateMediaFragment {

    /**
     * The private constructor blocks subclassing, so the class only carries binding declarations.
     */
    private ChatActivityModule_CreateMediaFragment() {}

    @Binds
    @IntoMap
    @ClassKey(MediaFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            MediaFragmentSubcomponent.Factory factory);

    @Subcomponent(modules = { MediaModule.class })
    public interface MediaFragmentSubcomponent extends AndroidInjector<MediaFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MediaFragment> {
        }
    }

}
