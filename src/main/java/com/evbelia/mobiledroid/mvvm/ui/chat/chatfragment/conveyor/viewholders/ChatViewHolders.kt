package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders

import com.evbelia.mobiledroid.R
import kotlin.math.abs

/**
 * The order matters: getBugIcon indexes into this list by hash, so reordering changes which icon
 * an item gets.
 */
private val bugIcons =
    listOf(
        R.drawable.ic_bug,
        R.drawable.ic_bug_2,
        R.drawable.ic_bug_3,
        R.drawable.ic_bug_4,
        R.drawable.ic_bug_5,
        R.drawable.ic_bug_6,
        R.drawable.ic_bug_7,
        R.drawable.ic_bug_8,
        R.drawable.ic_bug_9,
        R.drawable.ic_bug_10,
        R.drawable.ic_bug_11,
    )

/**
 * Returns bug icon resource for ErrorViewHolder placeholder.
 *
 * Uses hash-based selection from predefined bug icons list.
 *
 * @param key object whose hashCode determines the icon (typically item ID)
 * @return drawable resource ID for a bug icon
 */
fun getBugIcon(key: Any): Int = bugIcons[abs(key.hashCode() % bugIcons.size)]
