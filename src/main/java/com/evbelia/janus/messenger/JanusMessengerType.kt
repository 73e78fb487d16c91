/*
 * The two transports a messenger may report through getMessengerType.
 */
package com.evbelia.janus.messenger

enum class JanusMessengerType {
    websocket, restful
}
