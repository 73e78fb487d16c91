// Stand-in for org.jetbrains.anko's intent helpers (Anko is discontinued and served by no
// registry here). Only the members the app calls.
package org.jetbrains.anko

import android.content.Context
import android.content.Intent
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent =
    AnkoInternals.createIntent(this, T::class.java, params)

fun Intent.newTask(): Intent = apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
