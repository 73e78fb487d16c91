/*
 * Registers a Dagger subcomponent that injects ChatFragment, using ChatFragmentModule for its
 * bindings. The @Binds @IntoMap method puts the subcomponent's factory into the AndroidInjector
 * factory map under the ChatFragment class key, which is how dagger.android resolves the injector
 * when the fragment requests injection.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat;

import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragment;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragmentModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ChatActivityModule_ChatFragment.ChatFragmentSubcomponent.class)
public abstract class ChatActivityModule_ChatFragment {

    /**
     * The private constructor blocks subclassing, so the class only carries binding declarations.
     */
    private ChatActivityModule_ChatFragment() {}

    @Binds
    @IntoMap
    @ClassKey(ChatFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ChatFragmentSubcomponent.Factory factory);

    @Subcomponent(modules = { ChatFragmentModule.class })
    public interface ChatFragmentSubcomponent extends AndroidInjector<ChatFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ChatFragment> {
        }
    }

}
