/*
 * Declares an empty class with no members, supertype or constructor parameters.
 */
package com.evbelia.mobiledroid.mvvm.network.converters

class WebChatRoomBeanConverter
