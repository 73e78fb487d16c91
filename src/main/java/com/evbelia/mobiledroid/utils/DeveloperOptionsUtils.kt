/*
 * Developer-only helpers that add shortcut buttons to the login form of an activity. A row of
 * server buttons comes first, and each fills the server-address field. A column of account buttons
 * follows, and each fills the login and password fields and ticks the save-password box. Two
 * larger extra account buttons appear only on one particular manufacturer and one particular
 * device model. Every button goes into the llLoginFormContainer view, which the activity layout
 * must contain.
 */
@file:JvmName("DeveloperOptionsUtils")

package com.evbelia.mobiledroid.utils

import android.app.Activity
import android.os.Build
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.utils.kotlin_alternatives.dpToPx
import com.evbelia.mobiledroid.view.components.material.views.CheckBox
import org.jetbrains.anko.find

fun showTestLoginButtons(activity: Activity) {
    generateMxButtons(activity)
    generateUserButtons(activity)
}

/**
 * Builds one entry per number in the range, with both login and password derived from that number;
 * for 1012..1033 this gives 22 entries.
 */
private fun loginsRangeToMap(range: IntRange): Map<String, String> {
    val map = mutableMapOf<String, String>()

    for (i in range) {
        map["Login_$i"] = "PASSWORD_PREFIX_$i"
    }

    return map
}

private fun generateUserButtons(activity: Activity) {
    val usersRange = 1012..1033
    val users = mutableMapOf(
        "nk1" to "PASSWORD_PLACEHOLDER",
        "nk2" to "PASSWORD_PLACEHOLDER",
        "nk3" to "PASSWORD_PLACEHOLDER",
        "nk4" to "PASSWORD_PLACEHOLDER"
    )
    // Numbered entries are added after the fixed ones. mutableMapOf keeps insertion order, so the
    // fixed accounts get buttons first and the numbered ones follow in ascending order.
    users.putAll(loginsRangeToMap(usersRange))
    var layout = activity.findViewById<LinearLayout>(R.id.llLoginFormContainer)

    val scrollView = activity.find<ScrollView>(com.karumi.dexter.R.id.scrollView)
    val loginField = activity.find<TextView>(R.id.login_username)
    val passwordField = activity.find<TextView>(R.id.login_password)
    val checkbox = activity.find<CheckBox>(R.id.login_save_password)

    // Only on devices reporting this manufacturer is a tall shortcut for account 1012 added ahead
    // of the regular list. It is 250 px high with a 16 dp bottom margin.
    if (Build.MANUFACTURER == "HMD Global") {
        val button = Button(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                250,
                1f
            )
        }
        (button.layoutParams as LinearLayout.LayoutParams).setMargins(
            0, 0, 0, activity.dpToPx(16)
        )

        val key = "1012"
        val value = "PASSWORD_PREFIX_1012"
        button.text = key
        button.textSize = 22f
        button.elevation = 30f
        button.isAllCaps = false

        val typedValue = TypedValue()
        button.context.theme.resolveAttribute(
            android.R.attr.selectableItemBackground,
            typedValue,
            true
        )
        button.setBackgroundResource(typedValue.resourceId)
        button.setBackgroundColor(
            ContextCompat.getColor(
                activity, R.color.devops_button_color
            )
        )
        // Each tap scrolls the scroll view to the offset given by its own top position. It then
        // fills in the login and password and ticks the save-password box immediately.
        button.setOnClickListener {
            scrollView.smoothScrollTo(0, scrollView.top)
            loginField.text = "Login_1012"
            passwordField.text = value
            checkbox.setCheckedImmediate(true)
        }

        layout.addView(button)
    }

    // Same as the block above, but only for one device model and for account 1022, with a fixed
    // caption instead of the login as its label.
    if (Build.MODEL == "MI MAX 3") {
        val button = Button(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                250,
                1f
            )
        }
        (button.layoutParams as LinearLayout.LayoutParams).setMargins(
            0, 0, 0, activity.dpToPx(16)
        )

        val key = "Tester`s VIP"
        val value = "PASSWORD_PREFIX_1022"
        button.text = key
        button.textSize = 22f
        button.elevation = 30f
        button.isAllCaps = false

        val typedValue = TypedValue()
        button.context.theme.resolveAttribute(
            android.R.attr.selectableItemBackground,
            typedValue,
            true
        )
        button.setBackgroundResource(typedValue.resourceId)
        button.setBackgroundColor(
            ContextCompat.getColor(
                activity, R.color.devops_button_color
            )
        )
        button.setOnClickListener {
            scrollView.smoothScrollTo(0, scrollView.top)
            loginField.text = "Login_1022"
            passwordField.text = value
            checkbox.setCheckedImmediate(true)
        }

        layout.addView(button)
    }

    // Regular buttons use wrap-content height with no weight or margin, and show the login itself
    // as the label.
    for ((key, value) in users) {
        val button = Button(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        button.text = key
        button.elevation = 30f
        button.isAllCaps = false
        button.setOnClickListener {
            scrollView.smoothScrollTo(0, scrollView.top)
            loginField.text = key
            passwordField.text = value
            checkbox.setCheckedImmediate(true)
        }

        layout.addView(button)
    }
}

/**
 * Adds a horizontal row of equally weighted buttons (weight 1, 150 px high) to the container.
 * Tapping one writes its mapped server address into the login_server_address field.
 */
private fun generateMxButtons(activity: Activity) {
    val mxAddresses = mapOf(
        "84 temp" to "10.10.30.84",
        "154 local" to "10.10.10.154",
        "216 global" to "203.0.113.216"
    )

    val layout = activity.findViewById<LinearLayout>(R.id.llLoginFormContainer)

    val horizontalLayout = LinearLayout(activity).apply {
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
    (horizontalLayout.layoutParams as LinearLayout.LayoutParams).setMargins(
        0, 0, 0, activity.dpToPx(16)
    )
    horizontalLayout.orientation = LinearLayout.HORIZONTAL
    layout.addView(horizontalLayout)

    for ((key, value) in mxAddresses) {
        val button = Button(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                150,
                1f
            )
        }

        button.text = key
        button.elevation = 30f
        button.isAllCaps = false
        button.setOnClickListener {
            // The address field is looked up on each tap rather than once, so it is resolved
            // against the activity's views at click time.
            val serverAddressET = activity.find<TextView>(R.id.login_server_address)
            serverAddressET.text = value
        }
        horizontalLayout.addView(button)
    }
}
