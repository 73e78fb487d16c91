/*
 * View model for the media screen that so far only creates a private Handler subclass on
 * construction, which logs the messages it receives.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.media

import android.app.Application
import android.os.Handler
import android.os.Message
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.utils.extensions.logd
import javax.inject.Inject

class MediaViewModel @Inject constructor(application: Application): BaseViewModel(application) {

    private val replyHandler = ReplyHandler()

    fun setup()  {

    }

    private class ReplyHandler: Handler() {
        override fun handleMessage(msg: Message) {

            // Messages with what 99 are logged together with their obj; any other message goes to
            // the base Handler first and is then logged with a fixed line.
            if (msg.what == 99) {
                logd(this, "Test reply case *****: What: ${msg.what}, obj: ${msg.obj}")
            } else {
                super.handleMessage(msg)
                logd(this, "Test reply else *****")
            }
        }
    }
}
