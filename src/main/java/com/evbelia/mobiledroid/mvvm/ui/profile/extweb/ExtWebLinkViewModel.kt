/*
 * Requests an external web link from ExtWebModule, for a group when groupId is given and for the
 * user otherwise. It turns the returned path into a full https URL on the configured server. The
 * link goes to linkLD, errors go to errorLiveData, and buttonAvailabilityLD turns false for each
 * request and true when it ends.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.extweb

import android.app.Application
import android.net.Uri
import android.util.Base64
import com.akaita.java.rxjava2debug.RxJava2Debug
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.mvvm.base.SingleLiveEvent
import com.evbelia.mobiledroid.mvvm.network.modules.ExtWebModule
import com.evbelia.mobiledroid.utils.StringUtils
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainSingle
import io.reactivex.functions.Consumer
import javax.inject.Inject

class ExtWebLinkViewModel @Inject constructor(application: Application, private val networkModule: ExtWebModule, private val userSettings: UserSettings) : BaseViewModel(application) {
	val linkLD: SingleLiveEvent<String> = SingleLiveEvent()
	val buttonAvailabilityLD: SingleLiveEvent<Boolean> = SingleLiveEvent()

	/**
	 * On success, the server's path becomes a full URL, which is posted, and the button is
	 * re-enabled.
	 */
	private val linkConsumer: Consumer<String> = Consumer { s: String ->
		logd(this, "____ response: $s")

		val fullUri = formUri(s)
		logd(this, "____ fullUri: $fullUri")

		linkLD.value = fullUri
		buttonAvailabilityLD.value = true
	}

	/**
	 * The button is re-enabled even on failure, so the user can retry after the parsed error is
	 * shown.
	 */
	private val onExtWebLinkErrorConsumer: Consumer<Throwable> = Consumer<Throwable> { throwable ->
		buttonAvailabilityLD.value = true
		RxJava2Debug.getEnhancedStackTrace(throwable).printStackTrace()
		errorLiveData.postValue(parseApiException(throwable))
	}

	private fun formUri(raw: String): String {
		var rest = raw
		if (rest.startsWith("/")) rest = rest.removePrefix("/")

		return Uri.Builder()
			.scheme("https")
			.encodedAuthority(userSettings.serverAddress)
			.appendEncodedPath(rest)
			.build()
			.toString()
	}

	/**
	 * A null or empty password passes through unchanged. Any other password is SHA1-hashed,
	 * Base64-encoded without wrapping, and suffixed with a literal backslash and n. The button is
	 * disabled before subscribing.
	 */
	fun requestLink(groupId: String?, password: String?, startDate: Long, duration: Long) {
		val hashPassword = when {
			password.isNullOrEmpty() -> password
			else -> Base64.encodeToString(StringUtils.SHA1(password), Base64.NO_WRAP) + "\\n"
		}

		buttonAvailabilityLD.value = false
		if (groupId == null)
			addSubscription(networkModule.generateExtWebUserLink(hashPassword, startDate, duration)
					.compose(ioToMainSingle())
					.subscribe(linkConsumer, onExtWebLinkErrorConsumer))
		else {
			logd(this, "generateExtWebGroupLink for $groupId")
			addSubscription(networkModule.generateExtWebGroupLink(groupId, hashPassword, startDate, duration)
					.compose(ioToMainSingle())
					.subscribe(linkConsumer, onExtWebLinkErrorConsumer))
		}
	}

}
