/*
 * Receives the type picked in ChooseMessageTypeDialog, which holds it only weakly.
 */
package com.evbelia.mobiledroid.view.activities.messenger.messenger.choose_message_type

interface ChooseMessageTypeLegacyCallback {
    fun onTypeChosen(type: MessageType)
}
