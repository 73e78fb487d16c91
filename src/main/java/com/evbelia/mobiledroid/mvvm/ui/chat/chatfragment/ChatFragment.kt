package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.MainThread
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.instacart.library.truetime.TrueTimeRx
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.single.PermissionListener
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.controller.ControllerObservable
import com.evbelia.mobiledroid.model.ChatRoom
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.contacts.IContactMX
import com.evbelia.mobiledroid.model.contacts.StatusPresence
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.instantmessage.IMGroup
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.model.ui.TabFragments
import com.evbelia.mobiledroid.mvvm.RequestCode.REQUEST_CHOOSE_BINARY_CAMERA
import com.evbelia.mobiledroid.mvvm.RequestCode.REQUEST_CHOOSE_BINARY_DOCUMENT
import com.evbelia.mobiledroid.mvvm.RequestCode.REQUEST_CHOOSE_BINARY_GALLERY
import com.evbelia.mobiledroid.mvvm.RequestCode.REQUEST_CREATE_GROUP
import com.evbelia.mobiledroid.mvvm.RequestCode.REQUEST_DIALOG_CHOOSE_BINARY
import com.evbelia.mobiledroid.mvvm.RequestCode.REQUEST_DIALOG_CHOOSE_MESSAGE_TYPE
import com.evbelia.mobiledroid.mvvm.base.BaseToolbarFragment
import com.evbelia.mobiledroid.mvvm.base.EndlessScrollListener
import com.evbelia.mobiledroid.mvvm.base.WrapContentLinearLayoutManager
import com.evbelia.mobiledroid.mvvm.base.exceptions.NotImplementedInterfaceException
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatAdapter
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatAdapterCallback
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatScrollListener
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.CompulsionCallback
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.TypingChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.dateFormatDateViewHolder
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer.ChooseBinaryDialog
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer.ChooseBinaryType
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.ChatState
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.ExtWebRecipient
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.PrivateState
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.WebChatRecipient
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.filetransfer.FiletransferState
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.filetransfer.HttpFiletransferState
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.filetransfer.NoFiletransferState
import com.evbelia.mobiledroid.mvvm.ui.common.results.GetExtWebLinkContract
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivity
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.extensions.asContactMX
import com.evbelia.mobiledroid.utils.extensions.asContentChatItem
import com.evbelia.mobiledroid.utils.extensions.asImGroup
import com.evbelia.mobiledroid.utils.extensions.hide
import com.evbelia.mobiledroid.utils.extensions.isPictureContent
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.logi
import com.evbelia.mobiledroid.utils.extensions.safeLet
import com.evbelia.mobiledroid.utils.extensions.setClickListeners
import com.evbelia.mobiledroid.utils.extensions.show
import com.evbelia.mobiledroid.utils.extensions.toZeroAM
import com.evbelia.mobiledroid.utils.kotlin_alternatives.FileUtilsKt
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ImageUtilsKt
import com.evbelia.mobiledroid.utils.kotlin_alternatives.MiscellaneousUtils
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainObs
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainSingle
import com.evbelia.mobiledroid.view.activities.calls.dialpad.DialPadActivity
import com.evbelia.mobiledroid.view.activities.creategroup.CreateGroupActivity
import com.evbelia.mobiledroid.view.activities.main.MainActivity
import com.evbelia.mobiledroid.view.activities.messenger.messenger.choose_message_type.ChooseMessageTypeDialog
import com.evbelia.mobiledroid.view.activities.messenger.messenger.choose_message_type.MessageType

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

import java.io.File
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_chat.*

import org.joda.time.DateTime

class ChatFragment  : BaseToolbarFragment<ChatFragmentViewModel>(),
    ChatAdapterCallback, SwipeRefreshLayout.OnRefreshListener, EndlessScrollListener.OnLoadMoreListener,
    CompulsionCallback, View.OnClickListener {
    val args: ChatFragmentArgs by navArgs()
    @Inject
    lateinit var userSettings: UserSettings
    var callback: ChatFragmentCallback? = null

    private lateinit var getLink: ActivityResultLauncher<String>
    lateinit var adapter: ChatAdapter
    private var endlessScrollListener: EndlessScrollListener? = null
    private var state: ChatState? = null

    private var currentTempPhotoPath: String? = null
    private var photoPath: String? = null

    override val toolbarId: Int = R.id.toolbar
    override val screenTitleRes: Int = -1
    override val showToolbarBackArrow: Boolean = true
    override val viewModelClass: Class<ChatFragmentViewModel> = ChatFragmentViewModel::class.java
    override val layoutId: Int = R.layout.fragment_chat

    val handler: Handler = Handler(Looper.getMainLooper())

    private val unreadQuantitySubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    private val unread: Int?
        get() {
            return unreadQuantitySubject.value
        }

    val disposable = CompositeDisposable()


    private fun incrementUnread() {
        // The subject is created with a default of 0, so value is non-null unless the subject has
        // terminated.
        unreadQuantitySubject.value?.let { unreadQuantitySubject.onNext(it.plus(1)) }
    }

    private fun decrementUnread() {
        // Clamped at 0, so reading more messages than were counted never shows a negative badge.
        unreadQuantitySubject.value?.let { unreadQuantitySubject.onNext(it.minus(1).coerceAtLeast(0)) }
    }

    private fun setUnread(value: Int) {
        unreadQuantitySubject.onNext(value)
    }


    /**
     * The background and visibility are switched only on the transition between zero and non-zero.
     * The number text is refreshed on every non-zero value.
     */
    private fun setupScrollButton(number: Int) {
        if(number == 0){
            if(tvUnreadNumber.visibility == View.VISIBLE){
                scrollDownButton.background = ContextCompat.getDrawable(requireActivity(), R.drawable.shape_scroll_down_button_gray)
                tvUnreadNumber.text = ""
                tvUnreadNumber.hide()
            }

        } else {
            if(tvUnreadNumber.visibility != View.VISIBLE){
                scrollDownButton.background = ContextCompat.getDrawable(requireActivity(), R.drawable.shape_scroll_down_button_green)
                tvUnreadNumber.show()
            }
            tvUnreadNumber.text = number.toString()
        }
    }

    private fun invalidateToolbarRootTag() {
        getToolbar()?.rootView?.tag = "Invalidated"
    }

    /**
     * Dropping the view model store means the next viewModel access creates a fresh one. The
     * toolbar tag marks the old toolbar as stale.
     */
    fun invalidateState() {
        state = null
        viewModelStore.clear()
        requireActivity().invalidateOptionsMenu()

        currentTempPhotoPath = null
        photoPath = null

        invalidateToolbarRootTag()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.onCreate()
    }

    fun restore() {
    }

    private fun showDummyYesterdayMessages() {
        if(viewModel.recipientContact == null) return

        state?.getRecipientForSendingMessage()?.let {
            viewModel.addDummyYesterdayMessages(it)
        }
    }

    private fun showDummyPastHistory() {
        if(viewModel.recipientContact == null) return

        state?.getRecipientForSendingMessage()?.let {
            viewModel.addDummyPastHistory(it)
        }
    }

    override fun observeLiveData(viewModel: ChatFragmentViewModel) {
        viewModel.recipientLiveData.observe(this, onRecipientObserver)
        viewModel.errorThrowableLiveData.observe(this, onErrorThrowableObserver)
        viewModel.moreOptionsShownLiveData.observe(this, onMoreOptionsVisibilityToggledObserver)
        viewModel.incomingTypingLiveData.observe(this, incomingTypingLiveDataObserver)
        viewModel.onCallToBlankNumberLD.observe(this, onCallToPhoneNumber)
        viewModel.onClearImLD.observe(this, onClearIMObserver)
        viewModel.contactMXChangedLD.observe(this, contactMXChangedObserver)
        viewModel.filetransferStateUpdateLD.observe(this, filetransferStateConsumer)
        viewModel.onChatDisconnect.observe(this, onChatDisconnectConsumer)
    }

    /**
     * Runs with each new view, because onDestroyView clears these subscriptions.
     */
    private fun subscribeToUpdates() {
        viewModel.updateHistoryObservable.compose(ioToMainObs<Pair<Boolean, List<ChatItem>>>())
            .subscribe(historyUpdateConsumer, viewModel.onErrorConsumer)
            .let { disposable.add(it) }
        viewModel.deleteItemsObservable.compose(ioToMainObs<ChatItem>())
            .subscribe(deleteItemsConsumer, viewModel.onErrorConsumer)
            .let { disposable.add(it) }
        // Bursts of unread changes within 200 ms collapse into one badge update, repeated equal
        // counts are dropped, and negative values never reach the UI.
        unreadQuantitySubject.debounce(200, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .filter {it >= 0}
            .compose(ioToMainObs<Int>())
            .subscribe(unreadQuantityConsumer, viewModel.onErrorConsumer)
            .let{ disposable.add(it)}
    }

    /**
     * The camera temp path must survive process death while the camera app is in front. Otherwise
     * takePictureWithCameraResult would find no path on return.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(CURRENT_TEMP_PHOTO_PATH_EXTRA, currentTempPhotoPath)
        outState.putString(PHOTO_PATH_EXTRA, photoPath)
        unread?.let {
            outState.putInt(UNREAD_EXTRA, it)
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.ctx_menu_copy -> {
                copyTextToClipboard(adapter.longClickedMessage?.text)
            }
            R.id.ctx_menu_delete -> {
                removeMessage(adapter.longClickedMessage)
            }
            R.id.ctx_menu_re_send -> {
                resendMessage(adapter.longClickedMessage)
            }
            else -> {
                Toast.makeText(
                    requireActivity(),
                    "Not supported action for ${adapter.longClickedMessage?.text}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        adapter.longClickedMessage = null
        return super.onContextItemSelected(item)
    }

    private fun resendMessage(messageEvent: IMessageEvent?) {
        if(messageEvent == null){
            showSnackBar("Nothing to ReSend")
            return
        }
        viewModel.resendMessage(messageEvent)
    }

    private fun removeMessage(messageEvent: IMessageEvent?) {
        if(messageEvent == null){
            showSnackBar("Nothing to Remove")
            return
        }
        viewModel.removeMessage(messageEvent)
    }

    private fun copyTextToClipboard(txt: String?) {
        if(txt == null || txt.isBlank()) {
            showSnackBar("Nothing to Copy")
            return
        }

        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Copied message", txt)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(requireActivity(), "Message copied to buffer", Toast.LENGTH_LONG).show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        restoreState(savedInstanceState)

        initRecyclerView()
        subscribeToUpdates()
        initSwipeRefresh()
        setupUI(view)
        viewModel.firstCreation = false
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            currentTempPhotoPath = savedInstanceState.getString(CURRENT_TEMP_PHOTO_PATH_EXTRA)
            photoPath = savedInstanceState.getString(PHOTO_PATH_EXTRA)
            // A missing key restores an unread count of 0.
            setUnread(savedInstanceState.getInt(UNREAD_EXTRA, 0))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val viewModel = this.viewModel

        when (item.itemId) {
            R.id.actionAddParticipant,
            R.id.actionEditMembers -> {launchEditMembersScreen()}
            android.R.id.home -> onBackBtn()
            // Every handled and unhandled item returns true, so the click is never passed on.
            R.id.actionCallHome -> {
                viewModel.callHome()
                return true
            }
            R.id.actionCallMobile -> {
                viewModel.callMobile()
                return true
            }
            R.id.actionCallBusiness -> {
                viewModel.callBusiness()
                return true
            }
            R.id.actionCallGroupMembers -> {
                viewModel.createConference(true)
                return true
            }
            R.id.actionStartVoiceConference -> {
                viewModel.createConference(false)
                return true
            }
            R.id.actionClearIm -> {
                clearHistory()
                return true
            }
            R.id.actionContactInfo -> {
                showContactMXInfo()
                return true
            }
            R.id.actionDebugYesterdaysMessages -> {
                showDummyYesterdayMessages()
                return true
            }
            R.id.actionDebugTwoAndOneDaysBeforeMessages -> {
                showDummyPastHistory()
                return true
            }
            R.id.actionGenerateLink -> {
                requestExtWebLink()
                return true
            }
        }

        return true
    }

    /**
     * Below apiVersion 19 the link is requested directly without expiration. From 19 on, the group
     * id is handed to the link contract, and a null id only logs.
     */
    private fun requestExtWebLink() {
        if(userSettings.apiVersion < 19) {
            viewModel.requestExternalLinkWithoutExpiration()
        } else {
            val groupId = viewModel.recipientGroup?.id
            if(groupId != null){
                getLink.launch(groupId)
            } else{loge("Error: recipient group id is somehow null")}
        }
    }

    private fun onBackBtn() {
        // MainActivity is started when it is not running, so finishing this screen does not leave
        // the user without one.
        if(!AppContext.isActivityRunning(MainActivity::class.java)) {
            val intent = Intent(requireActivity(), MainActivity::class.java)
            startActivity(intent)
        }
        callback?.finishActivity()
    }

    private fun clearHistory() {
        showAlert(
            R.string.im_delete_message,
            R.string.im_delete_confirmation,
            false,
            R.string.alert_dialog_yes,
            { viewModel.clearIM() },
            R.string.cancel, {}
        )
    }

    private fun launchEditMembersScreen() {
        val intent = Intent(requireActivity(), CreateGroupActivity::class.java)
        val recipient: Recipient? = viewModel.recipient
        recipient?.let {
            val contact: ContactMX? = it.asContactMX()
            // Editing a contact chat creates a new group, so its result is awaited. Editing an
            // existing group expects no result.
            if (contact != null) {
                intent.putExtra("CONTACT_MX", (contact as Parcelable?))
                startActivityForResult(intent, REQUEST_CREATE_GROUP())
            } else {
                val imGroup: IMGroup? = it.asImGroup()
                if(imGroup != null) {
                    intent.putExtra("IM_GROUP", (imGroup as Parcelable?))
                    startActivity(intent)
                }
            }
        }
    }

    private fun showContactMXInfo() {
        val recipientContact = viewModel.recipientContact
        if(recipientContact == null){
            loge("Recipient is null. showContactMXInfo")
            return
        }
        ProfileActivity.start(requireActivity(), recipientContact)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is preferred, then the parent fragment. Attaching to a host that
        // implements neither throws NotImplementedInterfaceException.
        callback = (context as? ChatFragmentCallback)
            ?: (parentFragment as? ChatFragmentCallback)
                    ?: throw NotImplementedInterfaceException(ChatFragmentCallback::class.java)
    }

    override fun onDetach() {
        callback = null
        super.onDetach()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        state?.inflateMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        state?.prepareMenu(menu)

        super.onPrepareOptionsMenu(menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled. Cancelled pickers and dialogs leave no trace.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_DIALOG_CHOOSE_MESSAGE_TYPE()) {
                if (data != null) {
                    // The extra must be present. The non-null cast throws when it is missing or of
                    // another type.
                    val messageType: MessageType = data.getSerializableExtra(ChooseMessageTypeDialog.CHOOSE_MESSAGE_TYPE_EXTRA) as MessageType
                    dialogChooseMessageTypeResult(messageType)
                }
            }
            else if (requestCode == REQUEST_DIALOG_CHOOSE_BINARY()) {
                if (data != null) {
                    val chooseBinaryType = data.getSerializableExtra(ChooseBinaryDialog.CHOOSE_BINARY_EXTRA) as ChooseBinaryType
                    dialogChooseBinaryResult(chooseBinaryType)
                }
            }
            else if (requestCode == REQUEST_CHOOSE_BINARY_CAMERA()) {
                // The camera result carries no URI. The photo is read from currentTempPhotoPath.
                reinitializeTrueTimeAndProceed(ChooseBinaryType.CAMERA)
            } else if (requestCode == REQUEST_CHOOSE_BINARY_GALLERY()) {
                reinitializeTrueTimeAndProceed(ChooseBinaryType.GALLERY, data?.data)
            } else if (requestCode == REQUEST_CHOOSE_BINARY_DOCUMENT()) {
                reinitializeTrueTimeAndProceed(ChooseBinaryType.DOCUMENT, data?.data)
            }
            else if (requestCode == REQUEST_CREATE_GROUP()) {
                createGroupOKActivityResult(data)
            }

        }
    }

    private fun proceed(type: ChooseBinaryType, data: Uri?) {
        when(type){
            ChooseBinaryType.CAMERA -> {
                takePictureWithCameraResult()
            }
            ChooseBinaryType.GALLERY -> {
                if(data != null) {
                    pickImageFromGalleryResult(data)
                } else {
                    loge("Error: Failed to retrieve image data")
                }
            }
            ChooseBinaryType.DOCUMENT -> {
                if(data != null) {
                    binaryDocumentResult(data)
                } else {
                    loge("Error: Failed to retrieve document data")
                }
            }
        }
    }

    /**
     * Sending only proceeds once TrueTimeRx is initialized. If the time server cannot be reached,
     * the chosen camera, gallery or document result is dropped and an error is shown.
     */
    private fun reinitializeTrueTimeAndProceed(type: ChooseBinaryType, data:Uri? = null){
        if(TrueTimeRx.isInitialized()){
            proceed(type, data)
        } else {
            TrueTimeRx.build()
                .initializeRx("time.google.com")
                .compose(ioToMainSingle())
                .subscribe({
                    proceed(type, data)
                }, { t: Throwable? ->
                    localSnackError("Unable to connect to independent time server")
                    t?.printStackTrace()
                }).let { disposable.add(it) }
        }
    }


    private fun pickImageFromGalleryResult(data: Uri) {
        if(checkFileSchemeUri(data)) return
        if(!takePersistableUriPermission(data)) return

        viewModel.sendPicture(data)
    }

    /**
     * Requests both read and write persistable access. A provider that does not grant persistable
     * permission throws SecurityException. That aborts the send with an error and returns false.
     */
    private fun takePersistableUriPermission(data: Uri): Boolean {
        try {
            requireActivity().contentResolver.takePersistableUriPermission(
                data,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        } catch (e: SecurityException){
            e.printStackTrace()
            localSnackError("Unable to get persistable permission for using this file")
            return false
        }
        return true
    }

    /**
     * A returned group with an id opens its chat. Otherwise the main screen is switched to the
     * groups tab and this chat is closed.
     */
    private fun createGroupOKActivityResult(data: Intent?) {
        logd("createGroupOkActivityResult")
        val imGroup: IMGroup? = data?.getParcelableExtra("IM_GROUP")
        val groupId: String? = imGroup?.id
        if(groupId != null) {
            ChatActivity.start(requireActivity(), groupId, IMRecipientType.MESSAGE_GROUP)
        } else {
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.CHANGE_FOCUS_FRAGMENT, TabFragments.IM_GROUPS)
            callback?.finishActivity()
        }
    }

    private fun takePictureWithCameraResult() {
        // Without a recorded temp path, a camera result is ignored.
        if (currentTempPhotoPath!=null) {
            configureImage(currentTempPhotoPath?:"")
        }
    }

    private fun configureImage(saveAbsoluteFilePath: String) {
        // photoPath is recorded even for an empty path, but nothing is sent in that case.
        photoPath = saveAbsoluteFilePath
        if(saveAbsoluteFilePath.isNotEmpty()){
            val originalUri = Uri.fromFile(File(saveAbsoluteFilePath))
            // The picture is sent only when compressImageFromUri returns a non-null result. The
            // limit 1.6777216E7 is 16,777,216, which is 2^24.
            safeLet(
                ImageUtilsKt.compressImageFromUri(originalUri, maxSize = 1.6777216E7),
                File(saveAbsoluteFilePath)
            ) { _, file ->
                logd("configureImage resultSizeBytes:${file.length()}, resultPath:$saveAbsoluteFilePath")
                viewModel.sendPicture(saveAbsoluteFilePath)
            }
        }
    }

    @Deprecated("Doesn't support `content://` uri. Use pickImageFromGalleryResult instead")
    private fun pickImageFromGalleryResultO(data: Uri) {
        try {
            logd("@@$% pickImageFromGalleryResult: $data")
            val temporaryFile = FileUtilsKt.getTemporaryFile(requireActivity(), data)
            val path: String? = temporaryFile.takeIf { it.first }?.second?.path

            if (path != null) {
                viewModel.sendPicture(path)
            } else {
                localSnack("Unsupported file type")
            }

        } catch (e: IllegalStateException) {
            localSnackError("Failed trying to prepare for uploading")
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.message?.let { localSnack(it) }
            e.printStackTrace()
        }
    }

    private fun binaryDocumentResult(data: Uri) {
        if(checkFileSchemeUri(data)) return
        if(!takePersistableUriPermission(data)) return

        if(data.isPictureContent()) {
            viewModel.sendPicture(data)
        } else {
            viewModel.sendBinary(data)
        }

    }

    /**
     * Plain file URIs are rejected before any permission is requested. Only content URIs go on to
     * takePersistableUriPermission.
     */
    private fun checkFileSchemeUri(uri: Uri): Boolean {
        val uriString = uri.toString()
        return if (uriString.startsWith("file://")) {
            localSnackError("Wrong uri scheme. Do not use third-party file manager, or update it to the latest version")
            true
        } else {
            false
        }
    }

    private fun dialogChooseBinaryResult(type: ChooseBinaryType) {
        when (type) {
            ChooseBinaryType.CAMERA -> {
                requestCameraPermission()
            }
            ChooseBinaryType.GALLERY -> {
                requestGalleryPermission()
            }
            ChooseBinaryType.DOCUMENT -> {
                pickFile()
            }
        }
    }
    fun requestCameraPermission() {
        Dexter.withActivity(requireActivity() as Activity)
            .withPermission(Manifest.permission.CAMERA)
            .withListener(cameraPermissionListener)
            .withErrorListener(dexterErrorPermissionListener)
            .check()
    }

    fun requestGalleryPermission() {
        // From Android 13 (TIRAMISU) media access uses READ_MEDIA_IMAGES and READ_MEDIA_VIDEO.
        // Earlier versions use the external storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withContext(requireContext())
                .withPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
                .withListener(mediaMultiplyPermissionListener)
                .withErrorListener(dexterErrorPermissionListener)
                .check()
        } else {
            Dexter.withContext(requireContext())
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(mediaMultiplyPermissionListener)
                .withErrorListener(dexterErrorPermissionListener)
                .check()
        }
    }

    private fun dialogChooseMessageTypeResult(type: MessageType) {
        // Message types apply only to PrivateState. Every other chat state shows a notice instead.
        if (state is PrivateState) {
            val chatState: PrivateState = state as PrivateState
            chatState.messageType = type
        } else {
            localSnack("Sms feature is only available for private chat.")
        }
    }

    private fun pickFile() {
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns content URIs, which
        // takePersistableUriPermission can accept.
        val intent = Intent()
            .setType("*/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setAction(Intent.ACTION_OPEN_DOCUMENT)
        startActivityForResult(
            Intent.createChooser(intent, "Select a file"),
            REQUEST_CHOOSE_BINARY_DOCUMENT())
    }

    private fun takePictureWithCamera() {
        ImageUtilsKt.createImagePickIntentFromCamera(
            requireActivity(),
            { ImageUtilsKt.createImageFileTemp(requireActivity()).also {

                // The path is recorded as soon as the temp file is created, before the camera
                // starts. The camera result reads it back.
                currentTempPhotoPath = it.absolutePath
            }},
            getString(R.string.file_provider_authority)
        )?.run {
            startActivityForResult(this, REQUEST_CHOOSE_BINARY_CAMERA())
        }
    }

    private fun pickImageFromGallery() {
        startActivityForResult(
            ImageUtilsKt.createImagePickIntentFromGallery(requireActivity()),
            REQUEST_CHOOSE_BINARY_GALLERY()
        )
    }

    // TODO: move it to activity to be always on top?
    private val cameraPermissionListener = object : PermissionListener{
        override fun onPermissionGranted(response: PermissionGrantedResponse) {
            takePictureWithCamera()
        }

        // Continues the request without showing a rationale, so the system prompt appears
        // directly.
        override fun onPermissionRationaleShouldBeShown(
            permission: PermissionRequest,
            token: PermissionToken?
        ) {
            token?.continuePermissionRequest()
        }

        // The snackbar action asks again through requestCameraPermission.
        override fun onPermissionDenied(response: PermissionDeniedResponse) {
            localSnack(
                R.string.snackbar_text_permission_camera_denied,
                R.string.snackbar_action_allow,
                { requestCameraPermission() },
                Snackbar.LENGTH_LONG
            )
        }
    }

    private val writeStoragePermissionListener: PermissionListener = object : PermissionListener {
        override fun onPermissionGranted(response: PermissionGrantedResponse) {
            pickImageFromGallery()
        }

        override fun onPermissionRationaleShouldBeShown(
            permission: PermissionRequest,
            token: PermissionToken?
        ) {
            token?.continuePermissionRequest()
        }

        override fun onPermissionDenied(response: PermissionDeniedResponse) {
            localSnack(
                R.string.snackbar_text_permission_write_external_storage_denied,
                R.string.snackbar_action_allow,
                { requestGalleryPermission() },
                Snackbar.LENGTH_LONG
            )
        }
    }

    private val mediaMultiplyPermissionListener = object : MultiplePermissionsListener {
        override fun onPermissionsChecked(p0: MultiplePermissionsReport?) {
            pickImageFromGallery()
        }
        override fun onPermissionRationaleShouldBeShown(
            permissions: MutableList<PermissionRequest>,
            token: PermissionToken?
        ) {
            token?.continuePermissionRequest()
        }

    }
    /**
     * The chat state is detached before being dropped, and all Rx subscriptions of this fragment
     * end here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        state?.onDetach()
        state = null

        disposable.clear()
        // The scroll listener is removed so it no longer touches views of the destroyed layout.
        rvMessages?.removeOnScrollListener(chatScrollListener)
    }


    override fun onClick(v: View) {
        when(v.id){
            R.id.ivSendMessage -> onSendMessageBtn()
            R.id.ibAttachFile -> showChooseBinaryDialog()
            R.id.ibMessageType -> showChooseMessageTypeDialog()
            R.id.ibShowMoreOptions -> toggleMoreOptions(moreOptionsShown = true)
            R.id.clJoinConference -> {
                toggleMoreOptions(moreOptionsShown = false)
                state?.onClick(v)
            }
            R.id.scrollDownButton -> scrollToEnd()
            else -> state?.onClick(v)
        }
    }

    private fun toggleMoreOptions(moreOptionsShown: Boolean) {
        viewModel.moreOptionsShownLiveData.value = moreOptionsShown
    }

    override fun onItemClickListener() {
        localSnack("onItemClickListener. Not implemented")
    }
    /**
     * Unlike compulsionViewReactBinary, this does not notify the adapter of the accept click.
     */
    override fun reactBinary(messageEvent: IMessageEvent, accept: Boolean) {
        viewModel.reactBinary(messageEvent, accept)
    }
    override fun compulsionViewReactBinary(messageEvent: IMessageEvent, accept: Boolean) {
        adapter.notifyBinaryAcceptClicked(messageEvent)
        viewModel.reactBinary(messageEvent, accept)
    }

    override fun errorBinary(errorString: String) {
        viewModel.errorBinary(errorString)
    }

    override fun snack(text: String) {
        localSnack(text)
    }

    override fun sendSeenStatus(messageEvent: IMessageEvent) {
        viewModel.sendSeenStatus(messageEvent)
    }
    override fun scrollRequest() {
        // Posted to the main looper so the check runs after the insertion that triggered it, not
        // during the adapter's notify call.
        handler.post {
            rvMessages?.let {
                (it.layoutManager as? LinearLayoutManager)?.let { lm ->
                    val completelyVisible = lm.findLastVisibleItemPosition() > lm.itemCount - 4
                    lm.logd("ScrollDev callback onInserted")
                    if (completelyVisible) { scrollToEnd() }
                }
            }
        }
    }

    /**
     * Called once per message that becomes read, so the badge counts down as the user scrolls.
     */
    override fun messageRead() { decrementUnread() }
    override fun notifyBinaryAcceptFailed(messageEvent: IMessageEvent) {
        viewModel.onBinaryAcceptFailed(messageEvent)
        localSnack("Failed to Accept file. Try again.")
    }
    override fun startDownloading(messageEvent: IMessageEvent) {
        viewModel.startDownloading(messageEvent)
    }
    override fun retryHttpUpload(messageEvent: IMessageEvent) {
        viewModel.retryHttpUpload(messageEvent)

    }
    override fun notifyDeletedFromServer(messageEvent: IMessageEvent) {
        viewModel.notifyDeletedFromServer(messageEvent)
    }
    override fun setPreviewWaiting(messageEvent: IMessageEvent) {
        viewModel.setPreviewWaiting(messageEvent)
    }
    override fun onRefresh() {
        showRefresh()
        viewModel.refresh()
    }

    override fun loadMore() {
        logi("loadMore()")
        viewModel.loadHistory()
    }

    private fun setupUI(view: View) {
        // setup click listeners
        setClickListeners(
            ibMessageType, ivSendMessage,
            ibAttachFile, ibShowMoreOptions,
            clJoinConference, clAddParticipants,
            clMembers, clEndConference,
            ivClearPhoneField, etInputField,
            scrollDownButton
        )
        logd("setupUI")
        setState(args.recipientType)
        setupEtInputFieldActionListener()
        viewModel.recipient?.let {
            setupUiDependingOnCorrespondentsPresence(it, viewModel.filetransferState)
        }
        compulsionView.setCallback(this)
    }

    private fun setupEtInputFieldActionListener() {
        etInputField.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_ENTER -> {
                            onSendMessageBtn()
                            return true
                        }
                        else -> {

                        }
                    }
                }
                return false
            }
        })
    }

    /**
     * A logged-out contact still allows file transfer when apiVersion is 19 or higher. Otherwise
     * logged-out and appear-offline contacts, a null state and NoFiletransferState all disable it.
     */
    private fun isFiletransferAvailable(contactMX: ContactMX, fileTransferState: FiletransferState?): Boolean {
        return if(contactMX.statusPresence == StatusPresence.LOGGED_OUT
            && (userSettings.apiVersion >= 19)) {
            true
        } else {
            when { contactMX.statusPresence == StatusPresence.LOGGED_OUT ->
                    false
                contactMX.statusPresence == StatusPresence.APPEAR_OFFLINE -> false
                fileTransferState == null -> false
                fileTransferState is NoFiletransferState -> false
                else -> true
            }
        }
    }

    private fun enableClip(){
        ibAttachFile.isEnabled = true
        ibAttachFile.setImageResource(R.drawable.ic_chat_add_file_for_light_background_enabled)
    }

    private fun disableClip(){
        ibAttachFile.isEnabled = false
        ibAttachFile.setImageResource(R.drawable.ic_chat_add_file_for_light_background)
    }

    // API Version depending
    private fun setupUiDependingOnCorrespondentsPresence(recipient: Recipient, filetransferState: FiletransferState?) {
        // A null transfer state always disables the attach button. Recipient types outside the
        // listed ones hide it entirely.
        if(filetransferState != null){
            if(recipient is ContactMX){
                if (isFiletransferAvailable(recipient, filetransferState)) {
                    enableClip()
                } else {
                    disableClip()
                }
                setupSmsButton()
            } else if (recipient is ExtWebRecipient ||
                recipient is WebChatRecipient ||
                recipient is IMGroup || recipient is ChatRoom){
                if(userSettings.apiVersion < 19){
                    disableClip()
                } else{
                    enableClip()
                }
            } else {
                ibAttachFile.hide()
            }
        } else {
            disableClip()
        }
    }

    /**
     * SMS is offered only while the extra options are expanded, the session user supports SMS and
     * the recipient is a contact with a non-blank cell phone.
     */
    private fun isSmsAvailable(): Boolean {
        return when {
            ibShowMoreOptions.visibility == View.VISIBLE -> false
            !userSettings.getSessionUser().isSmsSupported() -> false
            else -> viewModel.recipient?.asContactMX()?.cellPhone?.isNotBlank() == true
        }
    }

    private fun setupSmsButton() {
        val smsAvailable = isSmsAvailable()
        if(smsAvailable) {
            ibMessageType.show()
        } else {
            ibMessageType.hide()
        }
    }

    /**
     * Collapsing hides both the attach and the message-type buttons. Expanding re-evaluates SMS
     * rather than always showing it.
     */
    private fun setMoreOptionsVisibility(shown: Boolean) {
        if (shown) {
            ibShowMoreOptions.hide()
            ibAttachFile.show()
            setupSmsButton()
        } else {
            ibShowMoreOptions.show()
            ibAttachFile.hide()
            ibMessageType.hide()
        }
    }

    private fun showChooseMessageTypeDialog() {
        ChooseMessageTypeDialog
            .newInstance(this, REQUEST_DIALOG_CHOOSE_MESSAGE_TYPE())
            .show(parentFragmentManager, ChooseMessageTypeDialog::class.java.simpleName)
    }


    /**
     * Blank input is ignored and the text is trimmed before sending. If sending throws
     * IllegalStateException, the input is kept. If there is no recipient, the error is shown and
     * the input is still cleared.
     */
    private fun onSendMessageBtn() {
        val text = etInputField.text
        if (text == null || text.isBlank()) return
        val message = text.toString().trim()
        try {
            state?.getRecipientForSendingMessage()?.let{
                viewModel.sendMessage(it, message)
            }?: kotlin.run {
                localSnackError("Can't access recipient.")
            }
        } catch (e: IllegalStateException) {
            e.message?.let { localSnackError(it) }
            return
        }
        etInputField.text = null
    }

    private fun scrollToEnd() {
        logi("scrollToEnd")
        val itemCount = adapter.itemCount
        rvMessages.scrollToPosition(itemCount - 1)
        // Reaching the end marks everything as read for the badge.
        unreadQuantitySubject.onNext(0)
    }

    private fun setState(recipientType: IMRecipientType){
        state = ChatState.getState(recipientType, this)
        state?.setupUI()
        state?.observeLiveData(viewModel)
    }

    /**
     * An error also ends any refresh spinner, so a failed load does not spin forever.
     */
    private var onErrorThrowableObserver: Observer<Throwable> = Observer{ throwable ->
        hideRefresh()
        localSnackError(throwable.message?:"Throwable description is empty")
    }

    private val onMoreOptionsVisibilityToggledObserver = Observer<Boolean> { shown -> setMoreOptionsVisibility(shown)}

    /**
     * Clearing history empties the adapter, shows the empty view and clears the compulsion view as
     * well.
     */
    private val onClearIMObserver = Observer<Unit> { it: Unit ->
        adapter.clear()
        checkNoResults()
        compulsionView.clear()
    }

    private val contactMXChangedObserver = Observer<IContactMX?>{
        // Only ContactMX values are expected here. Any other IContactMX, or null, makes the cast
        // throw.
        it as ContactMX
        it.loge("<contact jid contactMXChangedObserver displayName: ${it.displayName}")
        chipsParticipants.update(it.displayName, it.providePresenceResource(), it.id)
    }

    /**
     * The pair's first value says whether history should be loaded. A null pair, or a missing chat
     * state, leaves currentState null. That shows an indefinite snackbar whose action closes the
     * screen.
     */
    private val onRecipientObserver = Observer<Pair<Boolean, Recipient>?>{
        var currentState: ChatState? = null
        if(it != null && it.second != null) {
            val recipient = it.second
            // The transfer state must be assigned before setupUiDependingOnCorrespondentsPresence,
            // which reads it to enable or disable the attach button. Below apiVersion 19,
            // group-like recipients get no file transfer.
            viewModel.filetransferState =
                if(recipient is ContactMX){
                    FiletransferState.getStateInstance(viewModel, recipient.mxStatus!!, recipient.statusPresence)
                } else if(recipient is ExtWebRecipient
                    || recipient is ChatRoom
                    || recipient is IMGroup) {
                    if(userSettings.apiVersion < 19){
                        NoFiletransferState(viewModel)
                    } else {
                        HttpFiletransferState(viewModel)
                    }
                } else {
                    NoFiletransferState(viewModel)
                }
            setupUiDependingOnCorrespondentsPresence(it.second, viewModel.filetransferState)
            state?.onRecipient(it.first, it.second)
            if(it.first) {
                loadMessages()
            }
            val mxStatus = recipient.asContactMX()?.mxStatus
            logd("MxStatus: $mxStatus")
            currentState = state
        }
        if(currentState == null) {
            localSnack(
                if(args.recipientType == IMRecipientType.MESSAGE_GROUP) R.string.im_group_removed_by_owner
                else R.string.error_im_user_not_found,
                R.string.alert_dialog_ok,
                absentRecipientAction, Snackbar.LENGTH_INDEFINITE)
        }
    }

    private val absentRecipientAction: () -> Unit = {
        callback?.finishActivity()
    }

    /**
     * A null or empty value adds TypingChatItem(). Any other value adds TypingChatItem(true, it)
     * with that value.
     */
    private var incomingTypingLiveDataObserver = Observer<String?>{
        val typing = (it == null || it.isEmpty())
        adapter.add(if(typing) {
            TypingChatItem()
        } else {
            TypingChatItem(true, it)
        })
    }

    private var onCallToPhoneNumber  = Observer<Unit> {
        val dialPadIntent = Intent(requireActivity(), DialPadActivity::class.java)
        dialPadIntent.putExtra("PHONE_NUMBER", "")
        requireActivity().startActivity(dialPadIntent)
    }

    private var filetransferStateConsumer: Observer<FiletransferState> = Observer { state ->
        val recipient:Recipient? = viewModel.recipient
        recipient?.let {
            setupUiDependingOnCorrespondentsPresence(it, state)
        }?: loge("Error: filetransferStateConsumer recipient is null")
    }

    /**
     * The state is told the recipient is gone first. A true value also leaves the screen.
     */
    private var onChatDisconnectConsumer: Observer<Boolean> = Observer{
        state?.onRecipient(false, viewModel.recipient)
        if(it){ onBackBtn() }
    }





    //region ConsumerList

    private var deleteItemsConsumer: Consumer<ChatItem> = Consumer{ chatItem ->
        adapter.remove(chatItem)
    }




    private var unreadQuantityConsumer: Consumer<Int> = Consumer{number: Int ->
        setupScrollButton(number)
    }

    //endregion







    @MainThread
    private fun updateMessages(isInitial: Boolean, newData: List<ChatItem>) {
        // An empty list only stops the refresh spinner. The adapter and the endless-scroll state
        // stay untouched.
        if(newData.isNotEmpty()){
            // Count unread from incoming message while user near end of list
            if(newData.size < 3){
                for (chatItem in newData) {
                    chatItem.asContentChatItem()?.let {
                        if (!it.read) {
                            incrementUnread()
                        }
                    }
                }
            }
            // An initial load resets and re-enables endless scrolling, which stays disabled from
            // initRecyclerView until the first history arrives.
            if(isInitial) {
                endlessScrollListener?.reset()
                endlessScrollListener?.enable()
                checkEndlessScroll(newData)
            }
            adapter.addAll(newData)
            hideRefresh()
            checkNoResults()
            restorePosition()
            // After a page of older history, the endless listener may ask for the next page.
            if(!isInitial) {
                endlessScrollListener?.updateNeedToLoad(true)
            }
        } else {
            hideRefresh()
        }
    }

    private var historyUpdateConsumer: Consumer<Pair<Boolean, List<ChatItem>>> = Consumer { pair ->

        logd("WAY TO VIEW historyUpdateConsumer list: $pair")
        if (pair.second.isNotEmpty()) {
            updateMessages(pair.first, pair.second)
        } else hideRefresh()
    }

    @MainThread
    private fun checkEndlessScroll(newData: List<ChatItem>) {
        endlessScrollListener?.onLoadMoreListener(this)
    }

    private fun restorePosition() {
        val args = arguments ?: return
        // The saved list position is applied once and then cleared. Later history updates
        // therefore do not jump the list back to the old position.
        val p = args.getParcelable<Parcelable>(EXTRA_LIST_SAVED_STATE)
        if (p != null) {
            rvMessages.layoutManager?.onRestoreInstanceState(p)
            args.putParcelable(EXTRA_LIST_SAVED_STATE, null)
        }
    }

    override fun onPause() {
        val args = arguments
        // The scroll state is stored in the arguments bundle, which outlives this view.
        // restorePosition reads it after the next data load.
        args?.putParcelable(EXTRA_LIST_SAVED_STATE, rvMessages.layoutManager?.onSaveInstanceState())
        super.onPause()
    }

    private fun initRecyclerView() {
        registerForContextMenu(rvMessages)
        adapter = ChatAdapter(requireActivity(), this)

        val linearLayoutManager = WrapContentLinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        rvMessages.layoutManager= linearLayoutManager

        // Stacking from the end keeps a short conversation anchored at the bottom, next to the
        // input field.
        linearLayoutManager.stackFromEnd = true
        rvMessages.addOnScrollListener(chatScrollListener)

        // Loads more when scrolling up within VISIBLE_THRESHOLD (10) items of the top. It starts
        // disabled so nothing is requested before the recipient and first history are known.
        endlessScrollListener = EndlessScrollListener
            .create(
                rvMessages,
                VISIBLE_THRESHOLD,
                EndlessScrollListener.ScrollDirection.SCROLL_DIRECTION_UP)
            .apply{ this.disable()
        }

        rvMessages.adapter =adapter

    }

    private fun loadMessages() {
        showRefresh()
        logi("loadMessages()")
        viewModel.loadHistory()
    }

    @MainThread
    private fun hideRefresh() {
        srlRefresh.isRefreshing = false
    }

    @MainThread
    private fun showRefresh() {
        srlRefresh.isRefreshing = true
    }

    /**
     * Pull-to-refresh is disabled for the user. showRefresh and hideRefresh still drive the
     * spinner programmatically.
     */
    private fun initSwipeRefresh() {
        srlRefresh.setOnRefreshListener(this)
        srlRefresh.setColorSchemeResources(R.color.new_primary)

        // disable SwipeRefresh
        srlRefresh.isEnabled = false
    }

    @MainThread
    private fun checkNoResults() {
        if (adapter.isEmpty()) {
            vNoResults.show()
        } else {
            vNoResults.hide()
        }
    }

    private fun showChooseBinaryDialog() {
        ChooseBinaryDialog
            .newInstance(this, REQUEST_DIALOG_CHOOSE_BINARY())
            .show(parentFragmentManager, ChooseBinaryDialog::class.java.simpleName)
    }


    /**
     * The launcher is registered in registerForActivityResults. requestExtWebLink depends on
     * getLink being initialized there.
     */
    override fun registerForActivityResults() {
        super.registerForActivityResults()
        val getContent = GetExtWebLinkContract()
        getLink = registerForActivityResult(getContent){
            registerForActivityResultsOnGetLink(it)
        }
    }

    private fun registerForActivityResultsOnGetLink(it: String?){
        val url = (it)
        logd("registerForActivityResults link: $url")
        // A null or blank link shows nothing.
        if(!url.isNullOrBlank()){
            getString(R.string.link_copied_to_clipboard).let {
                localSnackSuccess(it)
            }
        }
    }

    companion object {
        private const val VISIBLE_THRESHOLD = 10
        private val EXTRA_LIST_SAVED_STATE = MiscellaneousUtils.getExtra("EXTRA_LIST_SAVED_STATE", ChatFragment::class.java)
        private val CURRENT_TEMP_PHOTO_PATH_EXTRA = MiscellaneousUtils.getExtra("CURRENT_TEMP_PHOTO_PATH", ChatFragment::class.java)
        private val PHOTO_PATH_EXTRA = MiscellaneousUtils.getExtra("PHOTO_PATH", ChatFragment::class.java)
        private val UNREAD_EXTRA = MiscellaneousUtils.getExtra("UNREAD_EXTRA", ChatFragment::class.java)

    }

    /**
     * isHiddenByDateItem remembers that the floating date was hidden because a date row reached
     * the top, so it is shown again once a normal item replaces it.
     */
    private val chatScrollListener = object : ChatScrollListener() {
        private var isHiddenByDateItem: Boolean = false
        private var currentDateZeroAM: DateTime? = null
        private var isCurrentZeroAMInitial = true

        @MainThread
        override fun onScrollButtonVisibilityChange(show: Boolean) {
            if(show) {
                if(scrollDownButton.visibility != View.VISIBLE) {
                    scrollDownButton.show()
                    scrollDownButton.background = ContextCompat.getDrawable(requireActivity(), R.drawable.shape_scroll_down_button_gray)

                    // When the button reappears, the current unread count is reapplied because its
                    // background was just reset to gray.
                    unreadQuantitySubject.value?.let { setupScrollButton(it) }
                }
            } else {
                if(scrollDownButton.visibility == View.VISIBLE) {
                    scrollDownButton.hide()
                }
            }
        }

        @MainThread
        override fun onDateViewVisibilityChange(show: Boolean) {
            try {
                // The overlay view can be missing when this runs after the view is gone. In that
                // case the update is only logged.
                if(view?.findViewById<View>(R.id.flFloatingDate) == null) {
                    loge("Error: flFloatingDate is null")
                    return
                }
                if (show) {
                    flFloatingDate.show()
                } else {
                    flFloatingDate.hide()
                }
              } catch (e: IllegalStateException) {
                loge("Error: ${e.message}")
            }
        }

        @MainThread
        override fun onFirstCompletelyVisibleItemPosition(position: Int) {
            adapter.getTopMostItemDate(position)?.let {
                val isTransient = it.first
                val dateTime = it.second
                if(isTransient){
                    if(flFloatingDate.visibility == View.VISIBLE) {
                        flFloatingDate.hide()
                        isHiddenByDateItem = true
                    }
                } else {

                    if(isHiddenByDateItem) {
                        flFloatingDate.show()
                            isHiddenByDateItem = false
                    }
                    val dt = dateTime.toZeroAM()
                    // The overlay text changes only on the first update or when the top item falls
                    // on another day.
                    if(dateVisible
                        && (isCurrentZeroAMInitial || currentDateZeroAM != dt)
                    ){
                        tvDateOverlap.text = dateFormatDateViewHolder().format(dt.millis)
                        currentDateZeroAM = dt
                        isCurrentZeroAMInitial = false
                    }
                }
            }?: kotlin.run { currentDateZeroAM = null }
        }
    }


}
