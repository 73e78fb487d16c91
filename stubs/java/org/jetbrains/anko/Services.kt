// Stand-in for org.jetbrains.anko's system-service properties (Anko is discontinued and served by
// no registry here). Only the members the app calls.
package org.jetbrains.anko

import android.app.KeyguardManager
import android.content.Context

val Context.keyguardManager: KeyguardManager
    get() = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
