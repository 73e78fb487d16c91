/*
 * Registers each screen's ViewModel in a multibound map and binds DaggerViewModelFactory as the
 * ViewModelProvider.Factory. Every bindX function contributes one entry. Its key is the class
 * named in its ViewModelKey, and its value is the ViewModel passed in, which Dagger must be able
 * to build from its own binding, such as an injectable constructor. Screens ask for
 * ViewModelProvider.Factory and get DaggerViewModelFactory. A new ViewModel needs a new entry
 * here; without one, it is absent from the map.
 */
package com.evbelia.mobiledroid.di.global

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.evbelia.mobiledroid.di.ViewModelKey
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthViewModel
import com.evbelia.mobiledroid.mvvm.ui.auth.otc.OtcViewModel
import com.evbelia.mobiledroid.mvvm.ui.auth.pass_change.PasswordChangeViewModel
import com.evbelia.mobiledroid.mvvm.ui.auth.prefilled.PrefilledViewModel
import com.evbelia.mobiledroid.mvvm.ui.auth.sign_in.SignInViewModel
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallViewModel
import com.evbelia.mobiledroid.mvvm.ui.calls.video.VideoViewModel
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivityViewModel
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragmentViewModel
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupViewModel
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileViewModel
import com.evbelia.mobiledroid.mvvm.ui.profile.edit.ProfileEditViewModel
import com.evbelia.mobiledroid.mvvm.ui.profile.extweb.ExtWebLinkViewModel
import com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile.ProfileMyViewModel
import com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile.ProfileOthersViewModel
import com.evbelia.mobiledroid.mvvm.ui.profile.main.recents.ProfileRecentsViewModel
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivityViewModel
import com.evbelia.mobiledroid.mvvm.ui.splash.SplashViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
interface ViewModelModule {

    /**
     * The key class and the parameter type should match, or a lookup by one class yields an
     * instance of another. Two entries with the same key make Dagger fail at compile time.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SplashViewModel::class)
    fun bindSplashViewModel(splashViewModel: SplashViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SignInViewModel::class)
    fun bindSignInViewModel(signInViewModel: SignInViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PrefilledViewModel::class)
    fun bindPrefilledViewModel(prefilledViewModel: PrefilledViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OtcViewModel::class)
    fun bindOtcViewModel(otcViewModel: OtcViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AuthViewModel::class)
    fun bindAuthViewModel(authViewModel: AuthViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PasswordChangeViewModel::class)
    fun bindPasswordChangeViewModel(passwordChangeViewModel: PasswordChangeViewModel): ViewModel

    /**
     * VideoCallViewModel and VideoViewModel are separate classes under separate keys, so the map
     * holds distinct entries for them.
     */
    @Binds
    @IntoMap
    @ViewModelKey(VideoCallViewModel::class)
    fun bindVideoCallModel(videoCallModel: VideoCallViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProfileViewModel::class)
    fun bindProfileViewModel(profileViewModel: ProfileViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProfileMyViewModel::class)
    fun bindProfileMyViewModel(profileMyViewModel: ProfileMyViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProfileRecentsViewModel::class)
    fun bindProfileRecentsViewModel(profileRecentsViewModel: ProfileRecentsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProfileOthersViewModel::class)
    fun bindProfileOthersViewModel(profileOthersViewModel: ProfileOthersViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ExtWebLinkViewModel::class)
    fun bindProfileExtWebLinkViewModel(extWebLinkViewModel: ExtWebLinkViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProfileEditViewModel::class)
    fun bindProfileEditViewModel(profileEditViewModel: ProfileEditViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PasswordChangeTemporaryActivityViewModel::class)
    fun bindPasswordChangeTemporaryActivityViewModel(
        passwordChangeTemporaryActivityViewModel: PasswordChangeTemporaryActivityViewModel
    ): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ChatActivityViewModel::class)
    fun bindChatActivityViewModel(chatActivityViewModel: ChatActivityViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ChatFragmentViewModel::class)
    fun bindChatFragmentViewModel(chatFragmentViewModel: ChatFragmentViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GroupViewModel::class)
    fun bindGroupFragmentViewModel(groupViewModel: GroupViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(VideoViewModel::class)
    fun bindVideoViewModel(videoViewModel: VideoViewModel): ViewModel

    @Binds
    fun bindViewModelFactory(factory: DaggerViewModelFactory): ViewModelProvider.Factory
}
