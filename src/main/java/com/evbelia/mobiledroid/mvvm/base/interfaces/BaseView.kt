package com.evbelia.mobiledroid.mvvm.base.interfaces

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.evbelia.mobiledroid.utils.SnackStyle

/**
 * Extends ProgressView, so implementers must also provide showProgress and hideProgress. Error and
 * action snackbars default to LENGTH_INDEFINITE, while the success and styled ones default to
 * LENGTH_LONG.
 */
interface BaseView : ProgressView {

    /**
     * res is a string resource id.
     */
    fun showSnackBar(res: Int)

    /**
     *
     * Show a snackBar with custom button and specific duration
     * @param text of msg to show
     * @param buttonText button text if set with -1, button will not be shown, if set with a correct sting resource id,
     * button show will show with this text.
     * @param actionFun action function will be direct to button click listener
     * @param duration of snackBar
     */
    fun showSnackBar(
        @StringRes text: Int,
        @StringRes buttonText: Int = android.R.string.ok,
        actionFun: () -> Unit,
        duration: Int = Snackbar.LENGTH_INDEFINITE,
        snackBox: View? = null
    )

    /**
     * rootView sets the view the snackbar is attached to.
     */
    fun showSnackBar(rootView: View?, @StringRes res: Int)

    fun showSnackBar(rootView: View?, text: String?)

    /**
     * Show a snackBar with a normal style and a duration is Snackbar.LENGTH_LONG
     *
     * @param text of msg to show
     */
    @Deprecated(
        message = "Use fun showSnackBar(text: String, duration: Int = Snackbar.LENGTH_LONG, style: SnackStyle = SnackStyle.INFO) instead"
    )
    /**
     * A call with only a String resolves here, not to the defaulted overload below, because Kotlin
     * prefers the candidate that needs no default values. Pass duration or style to reach that
     * overload.
     */
    fun showSnackBar(text: String)

    /**
     * Show a snackBar with a custom style type and a default duration is Snackbar.LENGTH_LONG
     *
     * @param text     of msg to show
     * @param duration of snackBar
     * @param style    of snackBar
     */
    fun showSnackBar(
        text: String,
        duration: Int = Snackbar.LENGTH_LONG,
        style: SnackStyle = SnackStyle.REGULAR,
        snackBox: View? = null
    )

    /**
     *
     * Show a snackBar with custom button and specific duration
     * @param text of msg to show
     * @param buttonText button text if set with -1, button will not be shown,
     * @param actionFun action function will be direct to button click listener
     * @param duration of snackBar
     */
    fun showSnackBar(
        text: String,
        @StringRes buttonText: Int = android.R.string.ok,
        actionFun: () -> Unit,
        duration: Int = Snackbar.LENGTH_INDEFINITE
    )

    /**
     * show a snackBar success
     * @param text of msg to show
     * @param duration of snackBar
     * @param style with success type
     */
    fun showSnackBarSuccess(
        text: String,
        duration: Int = Snackbar.LENGTH_LONG,
        style: SnackStyle = SnackStyle.SUCCESS,
        snackBox: View? = null
    )

    /**
     * show a snackBar error
     * @param text of msg to show
     * @param duration of snackBar
     * @param style with error type
     */
    fun showSnackBarError(
        text: String,
        duration: Int = Snackbar.LENGTH_INDEFINITE,
        style: SnackStyle = SnackStyle.ERROR,
        snackBox: View? = null
    )

}
