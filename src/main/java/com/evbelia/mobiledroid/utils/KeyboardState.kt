/*
 * The two visibility states of the soft keyboard: open or closed.
 */
package com.evbelia.mobiledroid.utils

enum class KeyboardState { OPEN, CLOSED }
