/*
 * Ordered steps of the password change flow, which wrap around at both ends.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.pass_change

enum class UiSteps {
    Begin,
    OldPassword,
    NewPassword,
    ConfirmPassword,
    Complete;


    fun prev(): UiSteps {
        // Adding size keeps the index non-negative: (0 - 1 + 5) % 5 = 4, so Begin.prev() is
        // Complete.
        return UiSteps.values().let { it[(ordinal - 1 + it.size) % it.size] }
    }

    fun next(): UiSteps {
        return UiSteps.values().let { it[(ordinal + 1 + it.size) % it.size] }
    }
}
