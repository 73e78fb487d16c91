/*
 * Wraps a Typing value in a chat bus event.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.instantmessage.Typing

class ChatMessageTypingBusEvent(val typing: Typing)
