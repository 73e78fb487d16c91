// Stand-in for org.jetbrains.anko.support.v4's intentFor on a Fragment (Anko is discontinued and
// served by no registry here).
package org.jetbrains.anko.support.v4

import android.content.Intent
import androidx.fragment.app.Fragment
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Any> Fragment.intentFor(vararg params: Pair<String, Any?>): Intent =
    AnkoInternals.createIntent(requireContext(), T::class.java, params)
