/*
 * Supplies a fragment's arguments Bundle on demand. It reads them on each call and throws
 * IllegalStateException when none are set.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import android.os.Bundle
import androidx.fragment.app.Fragment

class ChatFragmentArguments(private val fragment: Fragment) : () -> Bundle {

    override fun invoke(): Bundle {
        return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
