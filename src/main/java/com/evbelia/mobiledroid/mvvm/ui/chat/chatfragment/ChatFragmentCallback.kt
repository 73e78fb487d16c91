/*
 * Adds nothing to FinishActivityCallback; ChatActivity implements it for its chat fragment.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.mvvm.base.FinishActivityCallback

interface ChatFragmentCallback : FinishActivityCallback
