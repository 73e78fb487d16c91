/*
 * Backs the own-profile screen. It loads the owner contact from the local database, keeps it
 * current from controller change messages, uploads a new avatar, removes the avatar and requests
 * an external web link. Results reach the view through LiveData, and SingleLiveEvent fields carry
 * one-shot signals such as restoring the previous avatar. An upload reads the image bytes off the
 * main thread and sends them through ContactProvider. If the session has expired, it refreshes the
 * session and retries, with at most three attempts per start. onViewCreated registers for
 * controller updates, and onCleared unregisters and stops the link-timeout executor.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket
import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket
import com.evbelia.mobiledroid.comm.csta.HttpSessionResponsePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.GetExternalLinkResponsePacket
import com.evbelia.mobiledroid.comm.http.exceptions.SessionExpiredException
import com.evbelia.mobiledroid.controller.ControllerObservable
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao
import com.evbelia.mobiledroid.data.dataprovider.remote.AccountDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.FileDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.InstantMessageDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.mvvm.base.LiveEvent
import com.evbelia.mobiledroid.mvvm.base.SingleLiveEvent
import com.evbelia.mobiledroid.mvvm.providers.ContactProvider
import com.evbelia.mobiledroid.utils.FileUtils
import com.evbelia.mobiledroid.utils.Resource
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMain
import com.evbelia.mobiledroid.utils.logger.Logger
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference
import java.util.Observable
import java.util.Observer
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import javax.inject.Inject
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class ProfileMyViewModel @Inject constructor(
        application: Application,
        private val controllerObservable: ControllerObservable,
        private val fileDataProvider: FileDataProvider,
        private val accountDataProvider: AccountDataProvider,
        private val contactMXDao: ContactMXDao,
        private val contactProvider: ContactProvider,
        private val instantMessageDataProvider: InstantMessageDataProvider
) :
        BaseViewModel(application),
        ProfileMyCstaCallback,
        Observer {

    companion object {
        /**
         * Caps prepareByteArrayAndUpload calls per start, and retries after a session refresh
         * count toward it.
         */
        private const val MAX_UPLOAD_ATTEMPTS = 3
    }

    /**
     * Holds the owner contact. update compares incoming contacts against its id, so changes are
     * ignored until getMyContactMX has posted a value.
     */
    val myContactMXLD: MutableLiveData<ContactMX> = MutableLiveData()

    /**
     * Last picked image, kept so that session-refresh retries and tryUploadAgain can read it
     * again.
     */
    private var currentImageUri: Uri? = null

    /**
     * Posted as true when an upload or session refresh gives up, so the view can put the old
     * avatar back.
     */
    val avatarHasToGetRestoredToPreviousValueUILD = SingleLiveEvent<LiveEvent<Boolean>>()

    val uploadErrorStringLD = SingleLiveEvent<LiveEvent<String>>()

    /**
     * Counts scheduled uploads since the last reset. startUploadingProcess, tryUploadAgain and
     * reaching the cap all reset it to 0.
     */
    private var uploadAttemptCounter = 0

    /**
     * Moves to loading, then to success with the url or to error with a message.
     */
    private val extWebLinkMutableLD = MutableLiveData<Resource<String, String>>()
    val extWebLinkLD: LiveData<Resource<String, String>>
        get() = extWebLinkMutableLD

    /**
     * Registers for the controller messages handled in update, and onCleared removes the
     * registration.
     */
    fun onViewCreated() {
        controllerObservable.addObserver(this)
    }

    override fun onCleared() {
        super.onCleared()

        controllerObservable.deleteObserver(this)
        // shutdownNow removes the queued timeout task, so it does not run after the view model is
        // cleared.
        extLinkCallback.shutdown()
    }

    fun getMyContactMX() {
        doAsync {
            // Runs on a background thread, which is why the result is set with postValue.
            val contact = LocalDataProvider.getInstance().getContactMXDao().getOwner()
            myContactMXLD.postValue(contact)
        }
    }

    fun requestExternalLink() {
        // Sets loading with value, so this must be called on the main thread. start() arms the
        // timeout before the request is sent.
        extWebLinkMutableLD.value = Resource.loading()

        instantMessageDataProvider.getExternalLink(
            null,
            extLinkCallback.start()
        )
    }

    /**
     * One callback object is reused for every link request. start() re-arms it, and the disabled
     * flag drops a reply that arrives after the timeout has already posted an error.
     */
    private val extLinkCallback = object : AsyncCallback<GetExternalLinkResponsePacket> {
        // A single thread runs the timeout tasks.
        private val executor = ScheduledThreadPoolExecutor(1)
        var future: Future<*>? = null
        // Written on the timeout thread and read on the reply thread, which is why it is volatile.
        @Volatile
        private var disabled = false
        private val timeoutCleanUp = Runnable { onTimeout() }

        fun shutdown() {
            executor.shutdownNow()
        }

        fun start(): AsyncCallback<GetExternalLinkResponsePacket> {
            disabled = false
            // Cancels the timer of any earlier request, so only the newest 8-second window is
            // active.
            future?.cancel(false)
            future = executor.schedule(timeoutCleanUp, 8, TimeUnit.SECONDS)
            return this
        }

        private fun onTimeout() {
            // Goes through onFailure before setting disabled, so the timeout error does get
            // posted. For example, a reply arriving at 9 seconds then finds disabled true and
            // returns.
            onFailure(TimeoutException("It takes too long. Try again."))
            disabled = true
        }

        override fun onSuccess(result: GetExternalLinkResponsePacket?) {
            logd("ExtLink generateExternalLink SUCCESS: ${result?.url}")
            // Cancels the pending timeout first, so a reply within 8 seconds prevents the timeout
            // error.
            future?.cancel(false)
            if (disabled) return

            // A null packet or a null url becomes an error resource instead of success.
            val resource: Resource<String, String> = result?.url?.let { Resource.success(it) }
                ?: Resource.error("Error. Empty url.")
            extWebLinkMutableLD.postValue(resource)
        }

        override fun onFailure(result: CSTAErrorEventPacket) {
            future?.cancel(false)
            if (disabled) return

            extWebLinkMutableLD.postValue(Resource.error(result.errorMessage))
        }

        override fun onFailure(caught: Throwable) {
            future?.cancel(false)
            if (disabled) return

            // Falls back to a fixed message when the throwable has no localized message.
            extWebLinkMutableLD.postValue(Resource.error(caught.localizedMessage ?: "Failed to generate link"))
        }
    }

    /* Upload avatar */
    fun startUploadingProcess(uri: Uri) {
        Logger.debug(javaClass, "IIII startUploadingProcess currentImageUri: $currentImageUri")
        // Remembers the uri for later retries and gives this start a fresh budget of
        // MAX_UPLOAD_ATTEMPTS.
        currentImageUri = uri
        uploadAttemptCounter = 0
        prepareByteArrayAndUpload(uri)
    }

    private fun prepareByteArrayAndUpload(uri: Uri) {
        // Example: with the counter at 0, 1 and 2, each call schedules an upload and raises the
        // count. The fourth call, at 3, reports the limit, asks for the old avatar and resets the
        // counter to 0.
        if (uploadAttemptCounter < MAX_UPLOAD_ATTEMPTS) {
            doAsync {
                // Image decoding runs off the main thread, and uploadAvatar is then called on the
                // main thread.
                val pictureBytesArray = FileUtils.convertImageUriToByte(getApplication<Application>(), uri)
                uiThread {
                    uploadAvatar(pictureBytesArray)
                    Logger.debug(javaClass, "IIII uiThread {uploadAvatar}")
                }
            }
            // Raised as soon as the read is scheduled, before the background work finishes.
            uploadAttemptCounter++
        } else {
            errorLiveData.postValue("Number of attempts reached $MAX_UPLOAD_ATTEMPTS.")
            avatarHasToGetRestoredToPreviousValueUILD.postValue(LiveEvent(true))
            uploadAttemptCounter = 0
        }
    }

    override fun update(o: Observable?, changedObject: Any?) {
        // Ignores anything that is not a ControllerObservable.Message, null included.
        val message = changedObject as? ControllerObservable.Message ?: return

        when (message) {
            ControllerObservable.Message.CONTACT_MX_CHANGED -> {
                val changedContactMX = (changedObject as? ControllerObservable.Message)?.parameter
                (changedContactMX as? ContactMX)?.let { contactMX ->
                    val myContact = myContactMXLD.value
                    // Reposts only when the changed contact has the same id as the owner already
                    // loaded.
                    if (myContact != null && myContact.id == contactMX.id) {
                        myContactMXLD.postValue(contactMX)
                    }
                }
            }
            else -> {
                //do nothing
            }
        }
    }

    //region CSTA Requests
    internal fun uploadAvatar(byteArray: ByteArray) {
        // The subscription is handed to the base class to track. Progress is shown from
        // doOnRequest and hidden by both consumers, except on the session-expired path, which
        // leaves it showing while the session is refreshed.
        addSubscription(
                contactProvider.uploadProfilePicture(byteArray)
                        .doOnRequest { showProgress() }
                        .compose(ioToMain())
                        .subscribe(pictureUploadSuccessConsumer, imageUploadErrorConsumer)
        )
    }

    private val pictureUploadSuccessConsumer = Consumer<Any> {
        // Success only hides progress and leaves myContactMXLD unchanged.
        hideProgress()
        Logger.debug(javaClass, "IIII pictureUploadSuccessConsumer")
    }

    private val imageUploadErrorConsumer = Consumer<Throwable> {
        Logger.debug(javaClass, "IIII imageUploadErrorConsumer")
        // An expired session triggers a refresh and a retry instead of an error. Any other failure
        // restores the avatar and posts the parsed message.
        when (it) {
            is SessionExpiredException -> updateSession()
            else -> {
                avatarHasToGetRestoredToPreviousValueUILD.postValue(LiveEvent(true))
                uploadErrorStringLD.postValue(LiveEvent(parseApiException(it)))
                hideProgress()
            }
        }
    }

    private fun updateSession() {
        // Passes this view model as the callback target, which is held only weakly.
        accountDataProvider.getHttpSession(UpdateSessionCallback(this))
    }

    private class UpdateSessionCallback(callback: ProfileMyCstaCallback) :
            AsyncCallback<HttpSessionResponsePacket> {

        /**
         * The weak reference lets the view model be collected while the request is pending, and
         * replies that arrive after that are dropped.
         */
        private val callbackWeakReference = WeakReference<ProfileMyCstaCallback>(callback)

        override fun onSuccess(result: HttpSessionResponsePacket?) {
            callbackWeakReference.get()?.run {
                Logger.debug(javaClass, "IIII UpdateSessionCallback onSuccess")
                onSessionUpdated()
            }
        }

        override fun onFailure(result: CSTAErrorEventPacket) {
            callbackWeakReference.get()?.run {
                Logger.debug(javaClass, "IIII UpdateSessionCallback onFailure")
                onSessionUpdateError()
            }
        }

        override fun onFailure(caught: Throwable) {
            callbackWeakReference.get()?.run {
                Logger.debug(javaClass, "IIII UpdateSessionCallback onFailure")
                onSessionUpdateError()
            }
        }
    }

    override fun onSessionUpdated() {
        // Retries with the remembered image. The attempt counter is not reset here, so this retry
        // counts against the cap.
        currentImageUri?.let { prepareByteArrayAndUpload(it)
        } ?: run {
            errorLiveData.postValue("No image to upload after session update.")
            avatarHasToGetRestoredToPreviousValueUILD.postValue(LiveEvent(true))
        }
    }

    override fun onSessionUpdateError() {
        errorLiveData.postValue("Failed to update session.")
        avatarHasToGetRestoredToPreviousValueUILD.postValue(LiveEvent(true))
        hideProgress()
    }
    //endregion

    fun tryUploadAgain() {
        // A user retry resets the counter, which gives a full new set of attempts.
        uploadAttemptCounter = 0
        currentImageUri?.let {
            Logger.debug(javaClass, "IIII currentImageUri != null")
            prepareByteArrayAndUpload(it)
        } ?: run {
            errorLiveData.postValue("No image to upload.")
            avatarHasToGetRestoredToPreviousValueUILD.postValue(LiveEvent(true))
        }
    }

    fun removeAvatar() {
        // The callback holds this view model weakly, as with the session refresh.
        fileDataProvider.delete(RemoveAvatarCallback(this))
    }

    override fun onAvatarRemoved() {
        // If the owner has not been loaded yet, the contact is left alone, but progress is still
        // hidden.
        myContactMXLD.value?.let {
            // Clears the image field, saves the owner to the database and then reposts the same
            // object.
            it.imageProfile = ""
            contactMXDao.update(it)
            myContactMXLD.postValue(it)
        }
        hideProgress()
    }

    override fun onAvatarRemovingError() {
        // Only the error text is posted. The avatar and progress are left as they are.
        errorLiveData.postValue("Failed to remove avatar from server")
    }

    /**
     * Forwards delete results to onAvatarRemoved or onAvatarRemovingError, and drops them if the
     * view model has been collected.
     */
    private class RemoveAvatarCallback(callback: ProfileMyCstaCallback) : AsyncCallback<CstaResponsePacket> {

        private val callbackWeakReference = WeakReference<ProfileMyCstaCallback>(callback)

        override fun onSuccess(result: CstaResponsePacket?) {
            callbackWeakReference.get()?.run {
                Logger.debug(javaClass, "IIII RemoveAvatarCallback onSuccess")
                onAvatarRemoved()
            }
        }

        override fun onFailure(result: CSTAErrorEventPacket) {
            callbackWeakReference.get()?.run {
                Logger.error(javaClass, "IIII RemoveAvatarCallback onFailure")
                onAvatarRemovingError()
            }
        }

        override fun onFailure(caught: Throwable) {
            callbackWeakReference.get()?.run {
                Logger.error(javaClass, "IIII RemoveAvatarCallback onFailure")
                onAvatarRemovingError()
            }
        }
    }
}
