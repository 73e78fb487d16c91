/*
 * Clears the error on a TextInputLayout as soon as its text changes. The layout is held through a
 * WeakReference, so the watcher does not keep it alive. Once the layout is collected, text changes
 * do nothing.
 */
package com.evbelia.mobiledroid.utils

import android.text.Editable
import android.text.TextWatcher

import com.google.android.material.textfield.TextInputLayout

import java.lang.ref.WeakReference

class HideErrorTextWatcher() : TextWatcher {

    private lateinit var reference: WeakReference<TextInputLayout>

    constructor(textInputLayout: TextInputLayout) : this() {
        reference = WeakReference(textInputLayout)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val view = reference.get()
        if (view != null) {
            view.error = EMPTY_STRING
            view.isErrorEnabled = false
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    companion object {
        private const val EMPTY_STRING = ""
    }
}
