package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.directions

import android.view.View
import java.lang.ref.WeakReference

/**
 * An abstract Direction that stores a weak reference to the item view.
 */
abstract class DirectionAbs
    constructor(itemView: View)
    : Direction {

    // Weak, so get() returns null once the view is collected.
    val weakItemView = WeakReference(itemView)

}
