/*
 * Enumerates four positions, TOP, MIDDLE, BOTTOM and SINGLE, with no fields.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat

enum class GroupingPosition {
    TOP, MIDDLE, BOTTOM, SINGLE
}
