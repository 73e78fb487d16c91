/*
 * Runs the one-time-code screen for multi-factor sign-in. It reads the code length, delivery
 * channel, resend delay and send time from the fragment arguments and hands them to OtcViewModel
 * on creation. The code typed into OtpTextView enables the verify button, which calls
 * viewModel.verifyOTC. The view model's LiveData streams then drive the busy indicator, the resend
 * countdown, the error text and the success callback to the host. While attached, an SMS consent
 * receiver can fill in and verify the code automatically. The host must implement
 * OtcFragmentCallBack, as either the activity or the parent fragment.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.otc

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.navigation.fragment.findNavController
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.comm.http.exceptions.ApiException
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleFragment
import com.evbelia.mobiledroid.mvvm.base.exceptions.NotImplementedInterfaceException
import com.evbelia.mobiledroid.mvvm.network.responses.mfa.MFALoginResponse
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.view.components.otpview.OtpTextView
import java.util.Locale
import org.joda.time.DateTime

class OtcFragment : BaseLifecycleFragment<OtcViewModel>() {
    companion object {
        /**
         * Request code that onActivityResult matches to find the result of the SMS consent screen.
         */
        private const val SMS_CONSENT_REQUEST: Int = 2

        fun newInstance(): OtcFragment = OtcFragment()
    }

    override val viewModelClass = OtcViewModel::class.java
    override val layoutId: Int = R.layout.fragment_otc

    /**
     * Becomes an empty string when there are no settings or no session user.
     */
    private val authSessionToken
        by lazy { UserSettings.getInstance()?.sessionUser?.authSessionToken.orEmpty() }
    /**
     * Expected number of digits; the SMS digits must match this length before they are
     * auto-filled.
     */
    private val otcLength by lazy { arguments?.getInt("otcLength") ?: 0 }
    private val otcDeliveryChannel by lazy { arguments?.getString("otcDeliveryChannel").orEmpty() }
    private val otcResendDelay by lazy {
        arguments?.getInt("otcResendDelay") ?: 0
    }
    /**
     * Parsed as a Joda date string; falls back to the current time when the argument is absent.
     */
    private val otcSentTime by lazy {
        arguments?.getString("otcSentTime")?.let { DateTime.parse(it) } ?: DateTime.now()
    }
    private val isTrustedDeviceModeOn by lazy {
        arguments?.getBoolean("isTrustedDeviceModeOn") ?: false
    }

    private var otpView: OtpTextView? = null

    private var callback: OtcFragmentCallBack? = null

    /**
     * The host is looked up in the activity first, then in the parent fragment; if neither
     * implements the callback, attaching throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = if (context is OtcFragmentCallBack) {
            context
        } else if (parentFragment is OtcFragmentCallBack) {
            parentFragment as? OtcFragmentCallBack
        } else {
            null
        } ?: throw NotImplementedInterfaceException(OtcFragmentCallBack::class.java)

        // Only broadcasts from senders holding SmsRetriever.SEND_PERMISSION reach the receiver; it
        // is unregistered again in onDetach.
        context.registerReceiver(
            smsVerificationReceiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION,
            null
        )
        // Starts SMS User Consent with no sender filter; a matching message arrives as the
        // SMS_RETRIEVED_ACTION broadcast handled by smsVerificationReceiver.
        SmsRetriever.getClient(context).startSmsUserConsent(null)
    }

    override fun onDetach() {
        super.onDetach()
        requireContext().unregisterReceiver(smsVerificationReceiver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes the arguments to the view model once per fragment creation, before any view
        // exists.
        viewModel.setOTCParams(authSessionToken, otcLength, otcDeliveryChannel, otcResendDelay, otcSentTime)
    }

    override fun observeLiveData(viewModel: OtcViewModel) {
        with(viewModel) {
            otcLoginEvent.observe(this@OtcFragment, this@OtcFragment::otcLoginEvent)
            otcResendCounter.observe(this@OtcFragment, this@OtcFragment::counterRefresh)
            otcResult.observe(this@OtcFragment, this@OtcFragment::otcResultObserver)
            otcError.observe(this@OtcFragment, this@OtcFragment::otcError)
            otcBusy.observe(this@OtcFragment, this@OtcFragment::otcBusyChange)
        }
    }

    /**
     * The verify button follows code validity, while the OTP container is disabled for as long as
     * the view model is busy.
     */
    private fun otcBusyChange(isBusy: Boolean) {
        requireView().findViewById<View>(R.id.pbBusy).visibility = if (isBusy) View.VISIBLE else View.GONE
        with(requireView().findViewById<AppCompatButton>(R.id.btVerify)) {
            isEnabled = otpView?.isOtpValid ?: false
        }
        requireView().findViewById<FrameLayout>(R.id.flOTP).isEnabled = !isBusy
    }

    /**
     * The emitted value is ignored; any emission reports success to the host.
     */
    private fun otcLoginEvent(b: Boolean?) {
        callback?.mfaAuthorizationSucceed()
    }

    /**
     * For example, 30 shows "30" and disables the resend link, while 0 or a negative value hides
     * the counter and enables the link.
     */
    private fun counterRefresh(value: Int) {
        requireView().findViewById<TextView>(R.id.tvGetNewCode).isEnabled = value <= 0
        requireView().findViewById<TextView>(R.id.tvCounter).visibility = if (value > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tvCounter).text = value.toString()
    }

    /**
     * Null hides the message but keeps its space (INVISIBLE). Other exception types only make the
     * error area visible with whatever text it already has.
     */
    private fun otcError(t: Throwable?) {
        requireView().findViewById<View>(R.id.tvErrorMessage).visibility =
            if (t == null) View.INVISIBLE else View.VISIBLE
        when (t) {
            is ApiException -> {
                requireView().findViewById<TextView>(R.id.tvErrorMessage).text = t.mMessage
            }

            is OtcViewModel.ToManyAttemptsException -> {
                dialogToManyAttempts()
            }
        }
    }

    /**
     * Pressing OK pops this screen off the navigation back stack.
     */
    private fun dialogToManyAttempts() {
        val builder = AlertDialog.Builder(requireContext())
        with(builder) {
            setMessage(getString(R.string.otp_many_attempts_exception))
            setPositiveButton(R.string.ok) { _: DialogInterface?, _: Int -> finish() }
            create().show()
        }
    }

    /**
     * Any result other than OK, including null, clears the entered code and shows the
     * incorrect-code message.
     */
    private fun otcResultObserver(mfaAuthResult: String?) {
        if (MFALoginResponse.MFAAuthResult.AuthResultOK.value != mfaAuthResult) {
            otpView?.resetOTP(true)

            requireView().findViewById<View>(R.id.tvErrorMessage).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvErrorMessage).text =
                getString(R.string.otc_incorrect_verification_code)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUI()
        setOnClickListeners()
    }

    private fun setUI() {
        // Any channel value other than email or SMS puts the literal "unknown" into the caption.
        val otcTarget = when {
            otcDeliveryChannel == OtcDeliveryChannel.EMAIL.value -> getString(R.string.email).lowercase(Locale.ROOT)
            otcDeliveryChannel == OtcDeliveryChannel.SMS.value -> getString(R.string.phone).lowercase(Locale.ROOT)
            else -> "unknown"
        }
        requireView().findViewById<TextView>(R.id.tvCaption).text = getString(
            R.string.otc_input_caption, otcTarget
        )

        // setup otp view
        otpView = OtpTextView(requireView().findViewById(R.id.flOTP), otcLength) { onOtcChange() }

        // setup trusted device CB
        requireView().findViewById<View>(R.id.cbTrustThisDevice).visibility =
            if (isTrustedDeviceModeOn) View.VISIBLE else View.GONE
        // The checkbox is preset from the stored setting even when hidden, and both verify paths
        // read it either way.
        requireView().findViewById<CheckBox>(R.id.cbTrustThisDevice).isChecked =
            UserSettings.getInstance().isTrustThisDevice
    }

    private fun setOnClickListeners() {
        requireView().findViewById<AppCompatButton>(R.id.btVerify).setOnClickListener { verifyOTC() }
        requireView().findViewById<ImageButton>(R.id.ibtClose).setOnClickListener { finish() }
        requireView().findViewById<TextView>(R.id.tvGetNewCode).setOnClickListener { resendOTC() }
    }

    /**
     * Clears the previous error first. Nothing is sent if the code view is not set up yet or the
     * code is incomplete.
     */
    private fun verifyOTC() {
        viewModel.otcError.value = null

        val otp = otpView ?: return
        if (otp.isOtpValid) {
            viewModel.verifyOTC(
                otp.otpText,
                requireView().findViewById<CheckBox>(R.id.cbTrustThisDevice).isChecked
            )
        }
    }

    /**
     * OtpTextView calls this on every change of the entered code.
     */
    private fun onOtcChange() {
        otpView?.let {
            requireView().findViewById<AppCompatButton>(R.id.btVerify).isEnabled = it.isOtpValid
            requireView().findViewById<View>(R.id.tvErrorMessage).visibility =
                if (it.isErrorState) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Clears the typed code before asking the view model for a new one.
     */
    private fun resendOTC() {
        otpView?.resetOTP(false)
        viewModel.resendOTC()
    }

    /**
     * Returns whether a back-stack entry was popped; the callers ignore the result.
     */
    private fun finish(): Boolean = findNavController().popBackStack()

    /**
     * A property, so it exists from construction and is ready before onAttach registers it.
     */
    private val smsVerificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION != intent.action) return

            val extras = intent.extras
            val smsRetrieverStatus = extras?.get(SmsRetriever.EXTRA_STATUS) as Status

            // Only SUCCESS is handled; other status codes leave the user to type the code.
            when (smsRetrieverStatus.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    val consentIntent = extras?.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                    try {
                        // The consent screen's answer comes back through onActivityResult under
                        // SMS_CONSENT_REQUEST.
                        startActivityForResult(consentIntent, SMS_CONSENT_REQUEST)
                    } catch (e: ActivityNotFoundException) {
                        // No consent screen available; the code can still be typed in
                    }
                }
            }
        }
    }

    //region Get OTC code from the incoming SMS
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            SMS_CONSENT_REQUEST -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Get SMS message contents
                    val message: String? = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                    message?.let {
                        // All digits in the message are joined. "Your code is 123456" with
                        // otcLength 6 gives "123456", which is filled in and verified. "Code
                        // 123456, valid 10 min" gives "12345610", which is 8 digits and so is
                        // ignored.
                        val otpCode = it.filter { c -> c.isDigit() }
                        if (otpCode.length == otcLength) {
                            otpView?.let { v ->
                                v.setOTP(otpCode)
                                // Auto-verification sends the same trust-device flag as a manual
                                // verify.
                                viewModel.verifyOTC(
                                    otpCode,
                                    requireView().findViewById<CheckBox>(R.id.cbTrustThisDevice).isChecked
                                )
                            }
                        }
                    }
                }
            }
        }
    }
    //endregion
}
