/*
 * Developer screen for picking a login, password and host from generated buttons and passing them
 * on to sign-in. When the view is created, setupUI first adds a row of host buttons. It then adds
 * any device-specific shortcut buttons, then one button per login, all into
 * llPrefilledItemsContainer, and finally fills the three text views from the navigation args. Each
 * generated button scrolls back to the top and overwrites tvHost, or tvLogin and tvPassword.
 * Nothing leaves the screen until Apply copies the current text into the args bundle and navigates
 * with R.id.to_sign_in.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.prefilled

import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleFragment
import com.evbelia.mobiledroid.utils.extensions.getStringText
import com.evbelia.mobiledroid.utils.extensions.getStringTextTrim
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.setClickListeners
import com.evbelia.mobiledroid.utils.kotlin_alternatives.dpToPx

import kotlinx.android.synthetic.main.fragment_prefilled.*

import org.jetbrains.anko.backgroundColor

@Suppress("PrivatePropertyName")
class PrefilledFragment :
    BaseLifecycleFragment<PrefilledViewModel>(),
    View.OnClickListener {

    override val viewModelClass: Class<PrefilledViewModel> = PrefilledViewModel::class.java
    override val layoutId: Int = R.layout.fragment_prefilled

    val args: PrefilledFragmentArgs by navArgs()

    /**
     * Overrides the default password for the listed login numbers: getPassword(1012) returns this
     * map's entry, while getPassword(1001) falls back to the prefix pattern ending in 1001.
     */
    private val changedPasswords = mutableMapOf(1012 to "CHANGED_PASSWORD_1012", 1013 to "CHANGED_PASSWORD_1013")

    companion object {
        // These values match the argument names behind args.prefilledLogin, args.prefilledPassword
        // and args.prefilledHost, so the putString calls in onApplyClick replace those entries in
        // the bundle from toBundle().
        const val PREFILLED_LOGIN = "prefilledLogin"
        const val PREFILLED_PASSWORD = "prefilledPassword"
        const val PREFILLED_HOST = "prefilledHost"
    }

    /**
     * No LiveData is observed; the screen's state lives only in its text views.
     */
    override fun observeLiveData(viewModel: PrefilledViewModel) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    private fun setupUI() {
        // Buttons are built before fillFields, and the fields always start from the incoming args
        // on each view creation, discarding any earlier pick.
        generateButtons()
        setClickListeners(bApply)
        fillFields()
    }

    private fun fillFields() {
        tvLogin.text = args.prefilledLogin
        tvPassword.text = args.prefilledPassword
        tvHost.text = args.prefilledHost
    }

    private fun generateButtons() {
        generateMxButtons()
        generateUserButtons()
    }

    private fun generateUserButtons() {
        // The range is inclusive, giving 33 login buttons after the 3 fixed entries, 36 in all.
        // linkedMapOf keeps insertion order, so the buttons appear in that order, and the first
        // entry's empty key and value make a blank button that clears both fields.
        val loginsRange = (1001..1033)
        val prefilled = linkedMapOf("" to "", "o1" to "OPERATOR_PASSWORD", "o2" to "OPERATOR_PASSWORD")
        prefilled.putAll(loginsRangeToMap(loginsRange))

        logd(this, "MANUFACTURER: ${Build.MANUFACTURER}, MODEL: ${Build.MODEL}")

        // These run before the loop, so any device shortcut sits between the host row and the
        // login buttons.
        addNokiaButton()
        addXiaomiMiMax3()

        prefilled.entries.forEach {
            val button = Button(context)
            button.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            button.text = it.key
            button.elevation = 30f
            button.isAllCaps = false
            // The click parameter is named _ so that it still refers to the captured map entry,
            // not to the clicked view.
            button.setOnClickListener { _ ->
                scrollView.smoothScrollTo(0, 0)
                tvLogin.text = it.key
                tvPassword.text = it.value
            }
            llPrefilledItemsContainer.addView(button)
        }
    }

    /**
     * Builds keys as "Login_" plus the number, e.g. 1012 becomes Login_1012, each paired with
     * getPassword of that number, in range order.
     */
    private fun loginsRangeToMap(range: IntRange): Map<String, String> {
        val map = linkedMapOf<String, String>()
        range.forEach { map["Login_$it"] = getPassword(it) }
        return map
    }

    private fun getPassword(value: Int): String {
        return changedPasswords[value] ?: "PASSWORD_PREFIX_$value"
    }

    /**
     * Host choices share one horizontal row; mapOf keeps insertion order, so buttons follow the
     * listed order, and the blank first entry clears tvHost.
     */
    private fun generateMxButtons() {
        val prefilled = mapOf(
            "" to "",
            "154 glob" to "203.0.113.10",
            "154 loc" to "10.10.10.154",
            "http" to "10.10.30.98",
            "net1" to "10.10.41.121",
            "net4" to "10.10.41.124"
        )

        val buttonsWrapper = LinearLayout(activity)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The 16 dp bottom margin is converted to pixels so the row stays apart from the buttons
        // added after it.
        params.setMargins(0, 0, 0, dpToPx(requireActivity(), 16))
        buttonsWrapper.layoutParams = params
        buttonsWrapper.orientation = LinearLayout.HORIZONTAL
        llPrefilledItemsContainer.addView(buttonsWrapper)

        for ((key, value) in prefilled) {
            val button = Button(activity)
            // Weight 1 gives each button an equal share of the row's width; the height of 150 is
            // in raw pixels, not dp.
            button.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150, 1f)
            button.text = key
            button.elevation = 30f
            button.isAllCaps = false
            button.setOnClickListener {
                scrollView.smoothScrollTo(0, 0)
                tvHost.text = value
            }
            buttonsWrapper.addView(button)
        }
    }

    /**
     * Adds a larger shortcut only when Build.MANUFACTURER or Build.MODEL equals one of the listed
     * strings; on other devices nothing is added.
     */
    private fun addNokiaButton() {
        if (Build.MANUFACTURER == "HMD Global" || Build.MODEL == "Pixel 2") {
            val nokiaButton = Button(activity)
            val buttonParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 250, 1f)
            buttonParams.setMargins(0, 0, 0, dpToPx(requireActivity(), 16))
            nokiaButton.layoutParams = buttonParams
            nokiaButton.text = "1012"
            nokiaButton.textSize = 22f
            nokiaButton.elevation = 30f
            nokiaButton.isAllCaps = false
            // background
            val activeButtonBackground = TypedValue()
            // Passing true resolves references, so resourceId holds the theme's selectable
            // background drawable.
            nokiaButton.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, activeButtonBackground, true)
            nokiaButton.setBackgroundResource(activeButtonBackground.resourceId)

            nokiaButton.backgroundColor = ContextCompat.getColor(requireActivity(), R.color.devops_button_color)

            nokiaButton.setOnClickListener {
                scrollView.smoothScrollTo(0, 0)
                tvLogin.text = "Login_1012"
                tvPassword.text = "CHANGED_PASSWORD_1012"
            }
            llPrefilledItemsContainer.addView(nokiaButton)
        }
    }

    /**
     * Same pattern as addNokiaButton, but matching only Build.MODEL and filling a different fixed
     * login and password pair.
     */
    private fun addXiaomiMiMax3() {
        if (Build.MODEL == "MI MAX 3") {
            val xiaomiButton = Button(activity)
            val buttonParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 250, 1f)
            buttonParams.setMargins(0, 0, 0, dpToPx(requireActivity(), 16))
            xiaomiButton.layoutParams = buttonParams
            xiaomiButton.text = "Tester`s VIP"
            xiaomiButton.textSize = 22f
            xiaomiButton.elevation = 30f
            xiaomiButton.isAllCaps = false
            // background
            val activeButtonBackground = TypedValue()
            xiaomiButton.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, activeButtonBackground, true)
            xiaomiButton.setBackgroundResource(activeButtonBackground.resourceId)

            xiaomiButton.backgroundColor = ContextCompat.getColor(requireActivity(), R.color.devops_button_color)

            xiaomiButton.setOnClickListener {
                scrollView.smoothScrollTo(0, 0)
                tvLogin.text = "Login_1022"
                tvPassword.text = "PASSWORD_1022"
            }
            llPrefilledItemsContainer.addView(xiaomiButton)
        }
    }

    private fun onApplyClick() {
        // Starting from args.toBundle() carries every other argument through unchanged. Login and
        // host are trimmed, while the password is taken as typed, so spaces inside it are kept.
        findNavController().navigate(R.id.to_sign_in, args.toBundle().apply {
            putString(PREFILLED_LOGIN, tvLogin.getStringTextTrim())
            putString(PREFILLED_PASSWORD, tvPassword.getStringText())
            putString(PREFILLED_HOST, tvHost.getStringTextTrim())
        })
    }

    override fun onClick(v: View) {
        // Only bApply is handled; clicks from any other view id are ignored.
        when (v.id) {
            R.id.bApply -> onApplyClick()
        }
    }
}
