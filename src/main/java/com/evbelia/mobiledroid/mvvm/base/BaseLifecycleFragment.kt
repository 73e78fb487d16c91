/*
 * Base fragment for MVVM screens: it gets a view model of the subclass's declared class from an
 * injected factory and observes that view model's loading, error and debug-toast streams. Progress
 * and snackbar calls are forwarded to a host that is looked up at attach time. In onCreate the
 * order is registerForActivityResults, then the subclass's observeLiveData, then the shared
 * observers, all bound to the fragment's own lifecycle. The view is inflated from the subclass's
 * layoutId, and text watchers added through the extension are detached in onDestroyView.
 */
package com.evbelia.mobiledroid.mvvm.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.snackbar.Snackbar
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequestErrorListener
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.base.exceptions.NotImplementedInterfaceException
import com.evbelia.mobiledroid.mvvm.base.interfaces.BackPressedCallback
import com.evbelia.mobiledroid.mvvm.base.interfaces.BaseView
import com.evbelia.mobiledroid.utils.SnackStyle
import com.evbelia.mobiledroid.utils.extensions.hideKeyboard
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.logger.Logger

import dagger.android.support.DaggerFragment

import javax.inject.Inject

abstract class BaseLifecycleFragment<T : BaseViewModel> : DaggerFragment(), BaseView {

    /**
     * Host resolved in onAttach and nulled in onDetach; outside that window every forwarding call
     * below does nothing because of the safe calls.
     */
    private var baseView: BaseView? = null
    /**
     * Resolved independently of baseView, so the two can come from different hosts, e.g. a parent
     * fragment for one and the activity for the other.
     */
    protected var backPressedCallback: BackPressedCallback? = null

    /**
     * Read only by the viewModel lazy, which is first touched in onCreate, after onAttach has run
     * the injection.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Holds one entry per EditText: adding a second watcher to the same field replaces the stored
     * one, and only the stored watcher is removed in onDestroyView.
     */
    private val textWatchers = mutableMapOf<EditText, TextWatcher>()

    // Watchers registered here are removed again in onDestroyView
    fun EditText.addTextWatcher(watcher: TextWatcher): EditText {
        textWatchers[this] = watcher
        addTextChangedListener(watcher)
        // Returns the receiver so calls can be chained on the same field.
        return this
    }

    /**
     * true shows and false hides progress; both go to the host through baseView.
     */
    private val progressObserver = Observer<Boolean> { isLoading ->
        if (isLoading) showProgress() else hideProgress()
    }

    private val errorObserver = Observer<String> { errorText ->
        loge("errorObserver snackbar $errorText")
        // Goes through the host using the fragment's root view, which is non-null while the
        // observer is active.
        showSnackBar(errorText)
    }

    /**
     * requireActivity throws when detached; LiveData delivers only while this lifecycle is at
     * least started, so the activity is present here.
     */
    private val debuggingToastObserver = Observer<String> { errorText ->
        Toast.makeText(requireActivity(), errorText, Toast.LENGTH_SHORT).show()
    }

    /**
     * Unsynchronized lazy, meant for main-thread access; scoped to this fragment, so the provider
     * returns the same instance for as long as that scope lives.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, factory).get(viewModelClass)
    }

    override fun onAttach(context: Context) {
        logd("D_Lifecycle fragment onAttach")
        super.onAttach(context)

        // The parent fragment is checked before the context, so a parent that implements BaseView
        // wins over the activity; if neither implements it, attaching fails with
        // NotImplementedInterfaceException.
        baseView = sequenceOf(parentFragment, context).filterIsInstance<BaseView>().firstOrNull()
            ?: throw NotImplementedInterfaceException(BaseView::class.java)

        backPressedCallback = sequenceOf(parentFragment, context).filterIsInstance<BackPressedCallback>().firstOrNull()
            ?: throw NotImplementedInterfaceException(BackPressedCallback::class.java)
    }

    override fun showProgress() {
        baseView?.showProgress()
    }

    override fun hideProgress() {
        baseView?.hideProgress()
    }

    override fun onDetach() {
        logd("D_Lifecycle fragment onDetach")
        // Cleared before super.onDetach so that no forwarding reaches the old host afterwards.
        baseView = null
        backPressedCallback = null
        super.onDetach()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        logd("D_Lifecycle fragment onActivityResult")
    }

    override fun onDestroyView() {
        logd("D_Lifecycle fragment onDestroyView")

        // Removes every recorded watcher before super runs, then clears the map so the next view
        // starts with no entries.
        textWatchers.forEach { (editText, textWatcher) ->
            editText?.removeTextChangedListener(textWatcher)
        }
        textWatchers.clear()

        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        logd("D_Lifecycle fragment onCreate")

        super.onCreate(savedInstanceState)

        // Runs before observeAllLiveData and only in onCreate, so each fragment instance registers
        // its observers once, against the fragment lifecycle rather than the view lifecycle.
        registerForActivityResults()
        observeAllLiveData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logd("D_Lifecycle fragment onCreateView")

        hideKeyboard()
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logd("D_Lifecycle fragment onViewCreated")
    }

    override fun onPause() {
        super.onPause()
        logd("D_Lifecycle fragment onPause")
    }

    override fun onStart() {
        super.onStart()
        logd("D_Lifecycle fragment onStart")
    }

    override fun onStop() {
        super.onStop()
        logd("D_Lifecycle fragment onStop")
    }

    override fun onResume() {
        super.onResume()
        logd("D_Lifecycle fragment onResume")
    }

    abstract val viewModelClass: Class<T>

    /**
     * Layout inflated on every onCreateView.
     */
    protected abstract val layoutId: Int

    /**
     * Called with the lazily created view model before the shared observers are attached.
     */
    abstract fun observeLiveData(viewModel: T)

    /**
     * No-op by default; overrides run in onCreate before any LiveData is observed.
     */
    protected open fun registerForActivityResults() {}

    private fun observeAllLiveData() {
        observeLiveData(viewModel)

        // General LiveData of viewModel
        viewModel.isLoadingLiveData.observe(this, progressObserver)
        viewModel.errorLiveData.observe(this, errorObserver)
        viewModel.debuggingToastLiveData.observe(this, debuggingToastObserver)
        viewModel.setLoadingLiveData(viewModel.errorLiveData)
    }

    override fun showSnackBar(res: Int) {
        // view is null before onCreateView and after onDestroyView; it is passed through
        // unchanged.
        baseView?.showSnackBar(view, res)
    }

    override fun showSnackBar(text: String) {
        baseView?.showSnackBar(view, text)
    }

    override fun showSnackBar(rootView: View?, res: Int) {
        // Resolves the resource to text here, so the host receives only the string overload.
        baseView?.showSnackBar(rootView, getString(res))
    }

    override fun showSnackBar(rootView: View?, text: String?) {
        baseView?.showSnackBar(rootView, text)
    }

    override fun showSnackBar(text: Int, buttonText: Int, actionFun: () -> Unit, duration: Int, snackBox: View?) {
        baseView?.showSnackBar(text, buttonText, actionFun, duration, snackBox)
    }

    override fun showSnackBar(text: String, buttonText: Int, actionFun: () -> Unit, duration: Int) {
        baseView?.showSnackBar(text, buttonText, actionFun, duration)
    }

    override fun showSnackBar(text: String, duration: Int, style: SnackStyle, snackBox: View?) {
        baseView?.showSnackBar(text, duration, style, snackBox)
    }

    override fun showSnackBarError(text: String, duration: Int, style: SnackStyle, snackBox: View?) {
        baseView?.showSnackBarError(text, duration, style, snackBox)
    }

    override fun showSnackBarSuccess(text: String, duration: Int, style: SnackStyle, snackBox: View?) {
        baseView?.showSnackBarSuccess(text, duration, style, snackBox)
    }

    fun localSnack(text: String) {
        // The local variants look up R.id.snackBox in this fragment's view; the result is null
        // when there is no view or no such id, and that null is passed on as the snack box.
        showSnackBar(text, snackBox = view?.findViewById(R.id.snackBox))
    }

    fun localSnack(text: Int, buttonText: Int, actionFun: () -> Unit, duration: Int = Snackbar.LENGTH_LONG) {
        showSnackBar(text, buttonText, actionFun, duration, view?.findViewById(R.id.snackBox))
    }

    fun localSnackSuccess(text: String) {
        showSnackBarSuccess(text, snackBox = view?.findViewById(R.id.snackBox))
    }

    fun localSnackError(text: String) {
        showSnackBarError(text, snackBox = view?.findViewById(R.id.snackBox))
    }

    /**
     * Does nothing without a context. A title is set only when one is given and a negative button
     * only when negativeRes is non-null, while the positive button is always added, defaulting to
     * OK with an empty action.
     */
    fun showAlert(message: String,
                  title: String? = null,
                  cancelable: Boolean = true,
                  @StringRes positiveRes: Int = android.R.string.ok,
                  positiveFun: () -> Unit = {},
                  @StringRes negativeRes: Int? = null,
                  negativeFun: () -> Unit = {}) {
        context?.let {
            AlertDialog.Builder(it, R.style.NewVersion_AlertDialogTheme)
                    .apply {
                        setMessage(message)
                        setCancelable(cancelable)

                        title?.apply { setTitle(this) }
                        setPositiveButton(positiveRes) { _, _ -> positiveFun() }
                        negativeRes?.apply { setNegativeButton(this) { _, _ -> negativeFun() } }
                    }
                    .show()
        }
    }

    /**
     * Same as the string overload, but the message and title are string resource ids that the
     * builder resolves.
     */
    fun showAlert(@StringRes message: Int,
                  @StringRes title: Int? = null,
                  cancelable: Boolean = true,
                  @StringRes positiveRes: Int = android.R.string.ok,
                  positiveFun: () -> Unit = {},
                  @StringRes negativeRes: Int? = null,
                  negativeFun: () -> Unit = {}) {
        context?.let {
            AlertDialog.Builder(it, R.style.NewVersion_AlertDialogTheme)
                    .apply {
                        setMessage(message)
                        setCancelable(cancelable)

                        title?.apply { setTitle(this) }
                        setPositiveButton(positiveRes) { _, _ -> positiveFun() }
                        negativeRes?.apply { setNegativeButton(this) { _, _ -> negativeFun() } }
                    }
                    .show()
        }
    }

    /**
     * Logs the Dexter error and shows it in a snackbar through the host, so nothing is shown when
     * the fragment is not attached.
     */
    protected val dexterErrorPermissionListener = object : PermissionRequestErrorListener {
        override fun onError(error: DexterError?) {
            Logger.debug(javaClass, error.toString())

            showSnackBar("Error while requesting permission: $error")
        }
    }
}
