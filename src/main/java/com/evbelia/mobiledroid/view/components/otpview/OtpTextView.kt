/*
 * Builds a row of single-digit EditText boxes inside a given ViewGroup and tracks the code typed
 * across them. The constructor clears the container and inflates length boxes into a new
 * LinearLayout. Each box gets a digit filter, key and focus listeners, a text watcher and a
 * long-press paste menu. Every text change rebuilds otpText from all boxes, clears any error
 * styling and calls onOtpChange, which the constructor also calls once at the end. Focus moves
 * forward after a key press in a filled box and back after delete in an empty one.
 */
package com.evbelia.mobiledroid.view.components.otpview

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupMenu

import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.utils.StringUtils

import java.util.regex.Pattern

class OtpTextView(
    val layout: ViewGroup,
    private val length: Int,
    val onOtpChange: () -> Unit
) {

    private val items = mutableListOf<EditText>()
    private val linearLayout = LinearLayout(layout.context)
    var isErrorState = false
        private set
    /**
     * True only when every box contributes a character, e.g. length 4 and otpText "1234".
     */
    val isOtpValid: Boolean
        get() = otpText.length == length

    var otpText = ""
        private set

    init {
        // Existing children are removed, so building again on the same container does not stack
        // rows.
        layout.removeAllViewsInLayout()
        layout.addView(linearLayout)
        for (pos in 0 until length) {
            val item = layout.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE).let {
                (it as LayoutInflater).inflate(
                    R.layout.otc_item,
                    layout,
                    false
                ) as EditText
            }.also {
                // The digit filter runs before the length cap, and together they keep each box to
                // at most one digit.
                it.filters = arrayOf(getFilter(), InputFilter.LengthFilter(1))
                it.inputType = InputType.TYPE_CLASS_NUMBER
                it.isCursorVisible = false
                stateBackground(it, isErrorState)
                setOptTextWatcher(it)
                it.setOnLongClickListener { _ -> otcFromClipboard(it) }
            }

            linearLayout.addView(item)
            items.add(item)
        }
        // Lets the listener see the initial empty state, where isOtpValid is false unless length
        // is 0.
        onOtpChange()
    }

    private fun otcFromClipboard(view: View): Boolean {
        val popup = PopupMenu(view.context, view)
        popup.menu.add(android.R.string.paste)
        popup.setOnMenuItemClickListener {
            // Pasted text goes through setOTP, which writes one character per box starting at the
            // first box.
            setOTP(StringUtils.pasteTextFromClipBoard(view.context))
            true
        }
        popup.show()

        return true
    }

    fun resetOTP(isErrorState: Boolean) {
        // Each setText(null) fires the text watcher, which resets isErrorState to false and calls
        // onOtpChange. The flag is assigned only after the loop, so the requested state survives.
        items.forEach { item ->
            item.setText(null)
        }
        this.isErrorState = isErrorState
        setBackgroundState()
        items.firstOrNull()?.requestFocus()
    }

    private fun setBackgroundState() {
        items.forEach { item ->
            stateBackground(item, isErrorState)
        }
    }

    fun setOTP(text: String) {
        // Boxes past the end of text keep their old content, but otpText is built only from the
        // characters written here, e.g. "12" into four boxes gives otpText "12".
        val otpBuffer = StringBuilder()
        items.forEachIndexed { index, view ->
            text.getOrNull(index)?.let {
                val itemText = it.toString()
                view.setText(itemText)
                stateBackground(view, isErrorState)
                otpBuffer.append(itemText)
            }
        }
        // Overwrites the value that the watcher computed during the setText calls above.
        otpText = otpBuffer.toString()
        items.lastOrNull()?.requestFocus()
    }

    private fun stateBackground(editText: EditText, isErrorState: Boolean) {
        editText.setBackgroundResource(if (isErrorState) R.drawable.block_edittext_selector_error else R.drawable.block_edittext_selector)

    }

    private fun getOTP(): String {
        // Concatenates the trimmed text of each box, so empty boxes add nothing and later digits
        // shift left in the result.
        return items.fold(java.lang.StringBuilder()) { builder, item ->
            builder.append(item.text.trim())
        }.toString()
    }

    // Rejects any input that contains a non-digit character
    private fun getFilter(): InputFilter {
        // Returning null keeps the input as typed. Returning an empty string drops the whole
        // change when any character in source between start and end is not one of the ten digits.
        return InputFilter { source, start, end, _, _, _ ->
            if (start < end) {
                for (index in start until end) {
                    if (Pattern.compile("[1234567890]*").matcher(source[index].toString())
                            .matches().not()
                    ) {
                        return@InputFilter ""
                    }
                }
            }
            null
        }
    }

    private fun setOptTextWatcher(editText: EditText) {
        editText.setOnFocusChangeListener { _, _ ->
            if (editText.text.isNotEmpty()) {
                // Puts the cursor after the single character, so new typing lands after it and is
                // cut off by the length filter.
                editText.setSelection(1)
            }
        }
        editText.setOnKeyListener { _, keyCode, event ->
            var isEventConsumed = false
            // Delete is always consumed. In an empty box it moves focus to the previous box (there
            // is none before the first), and otherwise it clears this box.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.action != KeyEvent.ACTION_DOWN) {
                    // Only key-down acts; the matching key-up is just consumed.
                } else if (editText.text.isNullOrEmpty()) {
                    items.getOrNull(items.indexOf(editText) - 1)?.requestFocus()
                } else {
                    editText.setText(null)
                }
                isEventConsumed = true
            } else {
                // For any other key, focus moves to the next box if this box already holds a
                // character. The key is not consumed, so the box still receives it.
                items.getOrNull(items.indexOf(editText))?.let {
                    if (it.text.isNotEmpty()) {
                        return@let it
                    } else {
                        null
                    }
                }?.also {
                    items.getOrNull(items.indexOf(it) + 1)?.requestFocus()
                }
            }

            return@setOnKeyListener isEventConsumed
        }
        editText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    // Recomputed from all boxes on every edit, including the setText calls made by
                    // resetOTP and setOTP.
                    otpText = getOTP()
                    // Any edit clears the error styling on all boxes, not only the edited one.
                    if (isErrorState) {
                        isErrorState = false
                        setBackgroundState()
                    }
                    onOtpChange()
                }
            }
        )
    }

}
