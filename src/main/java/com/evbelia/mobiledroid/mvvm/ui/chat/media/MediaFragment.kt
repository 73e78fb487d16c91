/*
 * Media screen fragment: it hands the base fragment MediaViewModel as its view model class and
 * fragment_media as its layout, and observes nothing yet.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.media

import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleFragment

class MediaFragment: BaseLifecycleFragment<MediaViewModel>() {
    override val viewModelClass: Class<MediaViewModel>
        get() = MediaViewModel::class.java
    override val layoutId: Int
        get() = R.layout.fragment_media

    override fun observeLiveData(viewModel: MediaViewModel) {

    }

}
