/*
 * Subclasses give a layout, a gravity and a window size. The layout is inflated as the dialog's
 * content, and at each start the dialog window gets that size and gravity.
 */
package com.evbelia.mobiledroid.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 * Dialog fragment that inflates layoutId and places its window with gravity and the given size.
 */
abstract class BaseDialogFragment : DialogFragment() {

    @get:LayoutRes
    protected abstract val layoutId: Int

    protected abstract val gravity: Int

    protected abstract val dialogWidth: Int

    protected abstract val dialogHeight: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog has been created, so sizing is done here and not
        // in onCreateView. With no dialog, nothing is changed.
        dialog?.window?.apply {
            setLayout(dialogWidth, dialogHeight)
            setGravity(gravity)
        }
    }
}
