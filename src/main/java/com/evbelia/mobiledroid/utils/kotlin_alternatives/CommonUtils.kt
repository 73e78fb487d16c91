package com.evbelia.mobiledroid.utils.kotlin_alternatives

import android.content.Context
import android.os.Looper
import android.util.DisplayMetrics
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.mvvm.base.exceptions.NotImplementedInterfaceException
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.logger.Logger
import java.util.Random
import java.util.concurrent.Executors

/**
 * One worker thread, so tasks given to ioThread run one at a time in submission order.
 */
private val IO_EXECUTOR = Executors.newSingleThreadExecutor()

fun ioThread(f : () -> Unit) {
    IO_EXECUTOR.execute(f)
}

fun isMainThread(): Boolean {
    // False on threads without a Looper, since myLooper returns null there.
    return Looper.myLooper() == Looper.getMainLooper()
}

inline fun <reified T : Any> bindInterfaceOrThrow(vararg objects: Any?): T=
    (objects.find{it is T} as T?) ?: throw NotImplementedInterfaceException(T::class.java)

fun dpToPx(ctx: Context, dp: Int): Int {
    @Suppress("DEPRECATION")
    return Math.round(dp * (ctx.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT))
}

@JvmName("contextDpToPx")
fun Context.dpToPx(dp: Int): Int = dpToPx(this, dp)

fun pxToDp(ctx: Context, px: Int): Int {
    @Suppress("DEPRECATION")
    return Math.round(px / (ctx.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT))
}

/**
 * Both bounds are inclusive, so min 1 and max 6 give 1 to 6. A max below min makes nextInt throw.
 */
fun randomInt(min: Int, max: Int): Int= Random().nextInt((max-min)+1)+min

/**
 * Messages inside of COMMAND set the id
 * Messages from SocketService set it as persistent
 * This method distinguishes which one this is
 */
fun setIdForMessageEvent(messageEvent: MessageEvent) {
    // Overwrites id: just-created events take messageId, all others take persistentId.
    messageEvent.id = if (messageEvent.isJustCreated) messageEvent.messageId else messageEvent.persistentId
}
/**
 * Ideally left.isJustCreated and right.isJustCreated are never both true
 *
 * Messages coming inside of a COMMANd have an id
 * Messages coming from the SocketService have a persistentId
 *
 * This method makes sure that the IDs are correlated
 */
fun checkSameness(left: MessageEvent, right: MessageEvent): Boolean =
    when {
        // Whichever side is just created goes first to correlateIds. If both are, left is used.
        left.isJustCreated ->
            correlateIds(left, right)
        right.isJustCreated ->
            correlateIds(right, left)
        else ->
            left.id == right.id
    }

/**
 * @param justCreated A MessageEvent object that was just created from a message event executive COMMAND.
 *                    This message object can have id using correct id fo message (isPersistent or not)
 *
 * @param mostLikelyNotJustCreated A message event that was just taken from db
 *
 */
private fun correlateIds(justCreated: MessageEvent, mostLikelyNotJustCreated: MessageEvent): Boolean {
    // Both just created means both ids came from messageId, so id is compared with id.
    return if (mostLikelyNotJustCreated.isJustCreated) {
        justCreated.id == mostLikelyNotJustCreated.id
    } else {
        justCreated.id == mostLikelyNotJustCreated.messageId
    }
}

@Deprecated(level = DeprecationLevel.WARNING, message = "Use checkSameness() instead")
fun compareMessageEventIds(left: MessageEvent, right: MessageEvent): Boolean {
    var result: Boolean

    /* Compare ids */
    if (!left.id.isNullOrBlank() && !right.id.isNullOrBlank()) {
        result = left.id == right.id
        if (result) return result
    }

    /* Compare right.id to left.messageId */
    if (!right.id.isNullOrBlank() && !left.messageId.isNullOrBlank()) {
        result = right.id == left.messageId
        if (result) return result
    }

    /* Compare left.id to right.messageId */
    if (!left.id.isNullOrBlank() && !right.messageId.isNullOrBlank()) {
        result = left.id == right.messageId
        if (result) return result
    }

    /* Compare messageIds */
    if (!left.messageId.isNullOrBlank() && left.messageId != "0" && !right.messageId.isNullOrBlank() && right.messageId != "0") {
        result = left.messageId == right.messageId
        if (result) return result
    }

    /* Compare right.persistentId to left.id */
    if (!right.persistentId.isNullOrBlank()) {
        result = left.id == right.persistentId
        if (result) return result
    }

    /* Compare right.id to left.persistentId */
    if (!left.persistentId.isNullOrBlank()) {
        result = right.id == left.persistentId
        if (result) return result
    }

    /* Compare persistentIds */
    return if (!left.persistentId.isNullOrBlank() && !right.persistentId.isNullOrBlank()) {
        result = left.persistentId == right.persistentId
        result
    } else {
        false
    }
}

/**
 * Use compareMessageEventIds() instead.
 */
@Deprecated(
    level = DeprecationLevel.WARNING,
    message = "Use compareMessageEventIds instead"
)
fun compareMessageEventIdsO(left: MessageEvent, right: MessageEvent): Boolean {
    var result: Boolean

    left.logd("COMPARE IDS " +
            "left.text: ${left.text}, right.text: ${right.text}, " +
            "left.id: ${left.id}, right.id: ${right.id}, " +
            "left.messageId: ${left.messageId}, right.messageId: ${right.messageId}, " +
            "left.persistentId: ${left.persistentId}, right.persistentId: ${right.persistentId}"
    )

    /* Compare ids */
    if (!left.id.isNullOrBlank() && !right.id.isNullOrBlank()) {
        result = left.id == right.id
        if (result) return result
    }

    /* Compare right.id to left.messageId */
    if (!right.id.isNullOrBlank() && !left.messageId.isNullOrBlank()) {
        result = right.id == left.messageId
        if (result) return result
    }

    /* Compare left.id to right.messageId */
    if (!left.id.isNullOrBlank() && !right.messageId.isNullOrBlank()) {
        result = left.id == right.messageId
        if (result) return result
    }

    /* Compare messageIds */
    if (!left.messageId.isNullOrBlank() && left.messageId != "0" && !right.messageId.isNullOrBlank() && right.messageId != "0") {
        result = left.messageId == right.messageId
        if (result) return result
    }

    /* Compare right.persistentId to left.id and left.messageId */
    if (!right.persistentId.isNullOrBlank()) {
        // Unlike compareMessageEventIds, this step also matches left.messageId against
        // right.persistentId.
        result = ((left.id == right.persistentId) || (left.messageId == right.persistentId))
        if (result) return result
    }

    /* Compare left.persistentId to right.id and right.messageId */
    if (!left.persistentId.isNullOrBlank()) {
        result = ((right.id == left.persistentId) || (right.messageId == left.persistentId))
        if (result) return result
    }

    /* Compare persistentIds */
    return if (!left.persistentId.isNullOrBlank() && !right.persistentId.isNullOrBlank()) {
        result = left.persistentId == right.persistentId
        result
    } else {
        false
    }
}

@Throws(IllegalArgumentException::class)
private fun emptyIdComparison(left: MessageEvent, right: MessageEvent): Boolean {
    Logger.error(
        "Error",
        "Trying to compare empty message ids. left.id: ${left.id}, right.id: ${right.id}"
    )
    return false
}
