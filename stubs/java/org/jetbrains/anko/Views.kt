// Stand-in for org.jetbrains.anko's view helpers (Anko is discontinued and served by no registry
// here). Only the members the app calls.
package org.jetbrains.anko

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat

inline fun <reified T : View> Activity.find(@IdRes id: Int): T = findViewById(id)

inline fun <reified T : View> View.find(@IdRes id: Int): T = findViewById(id)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) { background = value }

fun TextView.setTextColorResource(@ColorRes colorId: Int) = setTextColor(ContextCompat.getColor(context, colorId))
