/*
 * Base activity for screens bound to a ViewModel, with shared snackbar and progress helpers. On
 * creation it runs the subclass's result registration, inflates the subclass layout, optionally
 * looks up a progress view, and then wires the subclass's LiveData observers plus a shared error
 * observer that turns error strings into error snackbars. The ViewModel is created lazily through
 * the injected factory, so it must not be read before injection has run in onCreate. Lifecycle
 * callbacks only log, except onResume, which records the activity's simple class name in
 * AppContext. Every snackbar helper builds on the given view or the content root, and most apply
 * tap-to-dismiss and a five-line cap.
 */
package com.evbelia.mobiledroid.mvvm.base

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.snackbar.Snackbar
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.base.interfaces.BackPressedCallback
import com.evbelia.mobiledroid.mvvm.base.interfaces.BaseView
import com.evbelia.mobiledroid.utils.SnackStyle
import com.evbelia.mobiledroid.utils.extensions.hide
import com.evbelia.mobiledroid.utils.extensions.hideKeyboard
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.logi
import com.evbelia.mobiledroid.utils.extensions.show
import com.evbelia.mobiledroid.utils.logger.Logger
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject
import org.jetbrains.anko.find
import org.jetbrains.anko.textColor

abstract class BaseLifecycleActivity<T : BaseViewModel> : DaggerAppCompatActivity(),
        BaseView,
        BackPressedCallback {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Not synchronized, so it expects main-thread access; its first read is in observeAllLiveData
     * during onCreate, after super.onCreate has let Dagger inject the factory. The provider keys
     * the instance by viewModelClass, so the same ViewModel survives configuration changes.
     */
    protected val viewModel: T by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, factory).get(viewModelClass)
    }

    protected open var navHostFragmentId: Int = R.id.nav_host_fragment
    /**
     * Stays null unless hasProgressBar returns true, in which case showProgress and hideProgress
     * do nothing.
     */
    private var vProgress: View? = null

    abstract val viewModelClass: Class<T>

    override fun onResume() {
        super.onResume()
        logi("D_Lifecycle activity onResume")
        // For example, a subclass named MainActivity stores "MainActivity", which overwrites
        // whatever the previous activity stored on its own resume.
        AppContext.topMostActivity = this::class.java.simpleName
    }

    override fun onDestroy() {
        super.onDestroy()
        logi("D_Lifecycle activity onDestroy")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        logi("D_Lifecycle activity onAttachedToWindow")
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        logi("D_Lifecycle activity onDetachedFromWindow")
    }
    override fun onRestart() {
        super.onRestart()
        logi("D_Lifecycle activity onRestart")
    }
    override fun onStart() {
        super.onStart()
        logi("D_Lifecycle activity onStart")
    }
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        logi("D_Lifecycle activity onNewIntent")
    }
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        logi("D_Lifecycle activity onAttachFragment: ${fragment::class.java.simpleName}")
    }

    override fun onPause() {
        super.onPause()
        logi("D_Lifecycle activity onPause")
    }

    override fun onStop() {
        super.onStop()
        logi("D_Lifecycle activity onStop")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout is inflated, so an override cannot touch views here.
        registerForActivityResults()
        logi("D_Lifecycle activity onCreate")
        setContentView(layoutId)
        // When this returns true, the layout must contain R.id.progressBar, because find expects
        // the view to exist.
        if (hasProgressBar()) {
            vProgress = find<View>(getProgressBarId())
        }
        // Runs after setContentView so that subclass observers can reach inflated views; it is
        // also the first read of viewModel.
        observeAllLiveData()
    }

    protected open fun hasProgressBar(): Boolean = false

    /**
     * With an empty fragment back stack it falls back to the system back handling, which may
     * finish the activity; otherwise it pops only the top entry.
     */
    override fun backPressed() {
        supportFragmentManager.apply {
            if (this.backStackEntryCount == 0) {
                onBackPressed()
            } else {
                popBackStack()
            }
        }
    }

    @get:LayoutRes
    protected abstract val layoutId: Int

    @IdRes
    private fun getProgressBarId(): Int = R.id.progressBar

    abstract fun observeLiveData(viewModel: T)

    /**
     * Subclass observers are added first, then the shared error observer; both are bound to this
     * activity's lifecycle.
     */
    private fun observeAllLiveData() {
        observeLiveData(viewModel)
        viewModel.errorLiveData.observe(this, errorObserver)
    }

    protected open fun registerForActivityResults() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logi("D_Lifecycle activity onActivityResult")
        // Forwards the result to every fragment hosted by the first fragment when it is a NavHostFragment
        supportFragmentManager.fragments.firstOrNull()?.let { fm ->
            (fm as? NavHostFragment)?.let { navHost ->
                navHost.childFragmentManager.fragments.forEach { fr ->
                    fr.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    /**
     * Null values are skipped, so posting null to errorLiveData shows nothing.
     */
    private val errorObserver = Observer<String> {
        it?.let {
            showSnackBarError(it)
        }
    }

    private val progressObserver = Observer<Boolean> {
        if (it) showProgress() else hideProgress()
    }

    /**
     * Targets the window's content root, android.R.id.content.
     */
    override fun showSnackBar(res: Int) {
        showSnackBar(find<View>(android.R.id.content), res)
    }

    override fun showSnackBar(text: String) {
        showSnackBar(find<View>(android.R.id.content), text)
    }

    override fun showSnackBar(rootView: View?, res: Int) {
        showSnackBar(rootView, getString(res))
    }

    /**
     * If either text or rootView is null, no snackbar appears, but the debug log line is still
     * written. The keyboard is hidden first, so it does not cover the bar.
     */
    override fun showSnackBar(rootView: View?, text: String?) {
        text?.let { mText ->
            rootView?.let { rView ->
                hideKeyboard()
                val snackBar = Snackbar.make(rView, mText, Snackbar.LENGTH_LONG)

                snackBar.view.setUpSnackBarView(snackBar)
                snackBar.show()
            }
        }
        Logger.debug(this::class.java, "showSnackBar(rootView, text): $text")
    }

    override fun showSnackBar(
        text: Int,
        buttonText: Int,
        actionFun: () -> Unit,
        duration: Int,
        snackBox: View?
    ) {
        // A null snackBox falls back to the content root.
        val box = snackBox ?: find<View>(android.R.id.content)
        val snackBar = Snackbar.make(box, getString(text), duration)
        snackBar.duration = duration
        snackBar.setAction(buttonText) { actionFun.invoke() }

        snackBar.view.setUpSnackBarView(snackBar)
        snackBar.show()
        Logger.debug(this::class.java, "showSnackBar: ${getString(text)}")
    }

    override fun showSnackBar(text: String, buttonText: Int, actionFun: () -> Unit, duration: Int) {
        val snackBar = Snackbar.make(find<View>(android.R.id.content), text, duration)
        snackBar.duration = duration
        snackBar.setAction(buttonText) { actionFun.invoke() }

        snackBar.view.setUpSnackBarView(snackBar)
        snackBar.show()
        Logger.debug(this::class.java, "showSnackBar: $text")
    }

    /**
     * Style colors are resource ids that are resolved through ContextCompat; a null color leaves
     * the snackbar's default. Tap-to-dismiss is set up before the colors are applied.
     */
    override fun showSnackBar(text: String, duration: Int, style: SnackStyle, snackBox: View?) {
        val sBox = snackBox ?: find<View>(android.R.id.content)
        val snackBar = Snackbar.make(sBox, text, duration)
        snackBar.duration = duration

        snackBar.view.setUpSnackBarView(snackBar)

        style.background.color?.let {
            snackBar.view.setBackgroundColor(ContextCompat.getColor(snackBar.view.context, it))
        }
        style.text.color?.let {
            snackBar.view.findViewById<TextView>(R.id.snackbar_text)
                .also { tv -> tv.textColor = ContextCompat.getColor(tv.context, it) }
        }
        snackBar.show()
        logd("showSnackBar(text: String, duration: Int, style: SnackStyle): " + text)
    }

    /**
     * Unlike the other variants, this one skips setUpSnackBarView, so tapping the bar does not
     * dismiss it; the Dismiss action does that instead.
     */
    override fun showSnackBarError(
        text: String,
        duration: Int,
        style: SnackStyle,
        snackBox: View?
    ) {
        val sBox = snackBox ?: find<View>(android.R.id.content)
        val snackBar = Snackbar.make(sBox, text, duration)
        snackBar.duration = duration

        snackBar.setAction(R.string.snackbar_action_dismiss) { snackBar.dismiss() }
        style.background.color?.let {
            snackBar.view.setBackgroundColor(ContextCompat.getColor(snackBar.view.context, it))
        }
        // The line cap, the matching action color and the long-press copy are only applied when
        // the style supplies a text color.
        style.text.color?.let {
            snackBar.view.findViewById<TextView>(R.id.snackbar_text).also { tv ->
                val color = ContextCompat.getColor(snackBar.view.context, it)
                tv.textColor = color
                tv.maxLines = SNACK_BAR_MAX_LINES
                snackBar.setActionTextColor(color)
                // Long press copies the error text to the clipboard
                tv.setOnLongClickListener {
                    // The full error text is copied, even when the on-screen text is cut at five
                    // lines. Returning true consumes the long press.
                    val clipboard = it.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Copied error message", text)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(it.context, "Error message copied to buffer", Toast.LENGTH_SHORT).show();
                    true
                }
            }
        }
        snackBar.show()
        logd("showSnackBarError: $text")
    }

    override fun showSnackBarSuccess(
        text: String,
        duration: Int,
        style: SnackStyle,
        snackBox: View?
    ) {
        // Shares the plain styled path, so any success look comes only from the given style; no
        // dismiss action is added.
        showSnackBar(text, duration, style, snackBox)

    }

    /**
     * A tap anywhere on the bar dismisses it, and the message is capped at SNACK_BAR_MAX_LINES
     * lines.
     */
    private fun View.setUpSnackBarView(snackBar: Snackbar) {
        this.setOnClickListener { snackBar.dismiss() }
        this.find<TextView>(R.id.snackbar_text).also { tv ->
            tv.maxLines = SNACK_BAR_MAX_LINES
        }
    }

    override fun showProgress() {
        vProgress?.show()
    }

    override fun hideProgress() {
        vProgress?.hide()
    }

    companion object {
        private const val SNACK_BAR_MAX_LINES = 5
    }
}
