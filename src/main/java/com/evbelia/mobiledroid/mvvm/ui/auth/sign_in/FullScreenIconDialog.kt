package com.evbelia.mobiledroid.mvvm.ui.auth.sign_in

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.evbelia.mobiledroid.R

/**
 * Full-screen notice with an icon, telling that the password reset link was sent. A tap closes it.
 */
class FullScreenIconDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_full_screen_icon, container, false).apply {
            setOnClickListener { dismiss() }
        }
}
