package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders

// marker interface, each concrete callback is obtained through an extension in ViewHolderCallbacks.kt
interface ViewHolderCallback
