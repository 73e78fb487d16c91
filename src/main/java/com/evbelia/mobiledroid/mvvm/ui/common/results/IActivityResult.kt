package com.evbelia.mobiledroid.mvvm.ui.common.results

/**
 * Starts a flow for input. The result arrives through the implementer's callback, not as a return
 * value.
 */
interface IActivityResult<in I> {
    fun execute(input: I)
}
