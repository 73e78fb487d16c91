/*
 * Kinds of Janus transaction, used to choose which callback object gets built.
 */
package com.evbelia.janus

enum class TransactionType(){
    create,
    attach,
    message,
    trickle,
    plugin_handle_message,
    plugin_handle_webrtc_message

}
