/*
 * Shows the signed-in user's own profile and lets the user replace, remove or upload the avatar
 * and copy an external chat link. Data comes from ProfileMyViewModel LiveData into prebuilt
 * observer fields, which fill the views and show snackbars. An avatar change runs FAB to
 * TakePictureDialog, then onActivityResult, then a Dexter permission check, then the camera or
 * gallery intent. After that pickImage normalises the file, UCrop crops it, and handleCropResult
 * shows it and starts the upload. currentTempPhotoPath and photoPath are the state saved across
 * recreation, and onViewCreated replays them.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.single.PermissionListener
import com.yalantis.ucrop.UCrop
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.Compatibility
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.mvvm.RequestCode
import com.evbelia.mobiledroid.mvvm.base.BaseToolbarFragment
import com.evbelia.mobiledroid.mvvm.base.LiveEvent
import com.evbelia.mobiledroid.mvvm.ui.profile.main.AppBarStateChangeListener
import com.evbelia.mobiledroid.mvvm.ui.profile.main.takepicture.TakePictureDialog
import com.evbelia.mobiledroid.mvvm.ui.profile.main.takepicture.TakePictureType
import com.evbelia.mobiledroid.utils.LoadingStatus
import com.evbelia.mobiledroid.utils.Resource
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.extensions.*
import com.evbelia.mobiledroid.utils.images.ImageUtils
import com.evbelia.mobiledroid.utils.kotlin_alternatives.FileUtilsKt
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ImageUtilsKt
import com.evbelia.mobiledroid.utils.kotlin_alternatives.MiscellaneousUtils
import com.evbelia.mobiledroid.utils.logger.Logger
import kotlinx.android.synthetic.main.fragment_profile.*

import java.io.File

import javax.inject.Inject

/**
 * Implements View.OnClickListener so that onClick can dispatch by view id for fab and rlExtLink,
 * the two views passed to setClickListeners in setupUI.
 */
class ProfileMyFragment : BaseToolbarFragment<ProfileMyViewModel>(), View.OnClickListener {

    /**
     * Injected; its apiVersion picks which external link path extWebLinkAction takes, and reading
     * it before injection throws for a lateinit property.
     */
    @Inject
    lateinit var userSettings: UserSettings

    override val screenTitleRes: Int = R.string.toolbar_title_profile

    override val showToolbarBackArrow: Boolean = true

    override val viewModelClass: Class<ProfileMyViewModel> = ProfileMyViewModel::class.java

    override val layoutId: Int = R.layout.fragment_profile

    override val toolbarId: Int = R.id.toolbar

    /**
     * Absolute path of the temp file the camera writes into; set when that file is created and
     * cleared by takePictureWithCameraResult before processing, so each capture is handled at most
     * once.
     */
    private var currentTempPhotoPath: String? = null
    /**
     * Path of the last image handed to pickImage, stored even when empty, and redisplayed by
     * onViewCreated after recreation.
     */
    private var photoPath: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        // A non-null saved temp path is a capture that takePictureWithCameraResult has not
        // consumed yet, so it is processed here; a later call from onActivityResult then finds
        // null and does nothing.
        savedInstanceState?.let {
            currentTempPhotoPath = it.getString(CURRENT_TEMP_PHOTO_PATH_EXTRA)
            if (currentTempPhotoPath != null) {
                takePictureWithCameraResult()
            }
            photoPath = it.getString(PHOTO_PATH_EXTRA)
            if (photoPath != null) {
                // Shows the previously chosen image again from its local path.
                showPicture(photoPath!!)
            }
        }
        viewModel.onViewCreated()
        // The contact loaded here is emitted through myContactMXLD and reaches populateData via
        // contactMXObserver.
        viewModel.getMyContactMX()
    }


    private fun setupUI() {

        /*
         * Compatibility with MX versions below 15 for image icon - disable image functionality
         */
        disableImageFunctionalityForOldMXVersions()

        tvToolbarPresenceStatusNote.isSelected = true
        // The listener drives showToolbarInfo and hideToolbarInfo as the app bar moves, and
        // populateData asks it whether the bar is collapsed.
        setupAppBarLayoutStateListener()
        fab.setImageResource(R.drawable.ic_camera_24dp)

        // Both views route to onClick below.
        setClickListeners(fab, rlExtLink)

        enableExtLink()

        // Any result delivered under the REQUEST_EXT_WEB_LINK key shows the same success snackbar
        // as the clipboard path in onExtWebObserver; the inner key check repeats the registration
        // key.
        setFragmentResultListener(RequestCode.REQUEST_EXT_WEB_LINK.name) { requestKey, bundle ->
            if (requestKey == RequestCode.REQUEST_EXT_WEB_LINK.name) {
                bundle.getString("LINK_TRANSPORT_EXTRA")
                showSnackBarSuccess("Link copied to clipboard")
            }
        }
    }


    private fun enableExtLink() {
        llExtLinkDelimiterContainer.show()
        llExtLinkContainer.show()
    }


    /**
     * Either path may be null; onViewCreated acts only on non-null values, so a null entry means
     * nothing is replayed.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(CURRENT_TEMP_PHOTO_PATH_EXTRA, currentTempPhotoPath)
        outState.putString(PHOTO_PATH_EXTRA, photoPath)
    }


    override fun observeLiveData(viewModel: ProfileMyViewModel) {

        // Each LiveData is bound to an observer field declared further down, so the handling logic
        // for each stream lives in that field.
        with(viewModel) {

            myContactMXLD.observe(this@ProfileMyFragment, contactMXObserver)
            avatarHasToGetRestoredToPreviousValueUILD.observe(this@ProfileMyFragment, restoreAvatarInUIObserver)
            uploadErrorStringLD.observe(this@ProfileMyFragment, uploadErrorObserver)
            extWebLinkLD.observe(this@ProfileMyFragment, onExtWebObserver)
        }
    }


    /*
     * Compatibility with MX versions below 15 for image icon - disable image functionality
     */
    private fun disableImageFunctionalityForOldMXVersions() {

        // On an incompatible MX version the app bar is collapsed without animation, nested
        // scrolling is off and dragging is refused, so the large picture area stays hidden;
        // onCreateOptionsMenu also skips the edit menu in this case.
        if (!Compatibility.isCompatibleMX(15)) {

            appbar.setExpanded(false, false)
            ViewCompat.setNestedScrollingEnabled(nsv, false)

            val params = appbar.layoutParams as CoordinatorLayout.LayoutParams
            // The layout may declare no behaviour; installing a fresh AppBarLayout.Behavior makes
            // the cast on the next line succeed.
            if (params.behavior == null) {
                params.behavior = AppBarLayout.Behavior()
            }
            val behavior = params.behavior as AppBarLayout.Behavior
            behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    // disable dragging
                    return false
                }
            })
        }
    }


    /**
     * LOADING makes the row unclickable and shows a spinner so no second request starts; SUCCESS
     * and ERROR both undo that through enableExtLinkLayout; any other status is ignored.
     */
    private val onExtWebObserver = Observer<Resource<String, String>> { resource ->

        when (resource.status) {

            LoadingStatus.LOADING -> {
                rlExtLink.isClickable = false
                pbExtLinkProgress.show()
            }

            LoadingStatus.SUCCESS -> {

                enableExtLinkLayout()

                // A non-null link is put on the clipboard as plain text with a fixed label; null
                // data falls through to an error snackbar using the message or a fixed text.
                resource.data?.let {
                    val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("Chat external link", resource.data))
                    showSnackBarSuccess("Link copied to clipboard")
                } ?: run {
                    showSnackBarError(resource.message ?: "Chat link is empty")
                }
            }

            LoadingStatus.ERROR -> {
                enableExtLinkLayout()
                showSnackBarError(resource.message ?: "Error description is empty")
            }

            else -> {

            }
        }
    }


    /**
     * Reverses the LOADING state of onExtWebObserver.
     */
    private fun enableExtLinkLayout() {
        rlExtLink.isClickable = true
        pbExtLinkProgress.hide()
    }


    /**
     * The LiveEvent is consumed once, and the snackbar action retries through tryUploadAgain.
     */
    private val uploadErrorObserver = Observer<LiveEvent<String>> { errorEvent ->
        errorEvent.getContentIfNotHandled()?.let { error ->
            showSnackBar(error, R.string.snackbar_action_try_again, { viewModel.tryUploadAgain() })
        }
    }


    private val restoreAvatarInUIObserver = Observer<LiveEvent<Boolean>> {
        // getContentIfNotHandled delivers each event once, so the avatar is not reloaded again after
        // recreation. The Boolean payload is not read. The current contact's image is reloaded
        // instead, or the picture is cleared.
        it.getContentIfNotHandled()?.let {
            // Nothing happens when the contact has not been loaded yet.
            viewModel.myContactMXLD.value?.let { contactMX ->

                Logger.error(javaClass, "IIII restoreAvatarInUIObserver")

                // A blank name is treated the same as null and clears the large picture.
                val imageProfile = contactMX.imageProfile.takeIf { !it.isNullOrBlank() }
                if (imageProfile != null) {
                    Logger.error(javaClass, "IIII imageProfile != null")
                    val circularProgressDrawable = CircularProgressDrawable(requireActivity())
                    circularProgressDrawable.strokeWidth = 5f
                    circularProgressDrawable.centerRadius = 30f
                    circularProgressDrawable.start()
                    // Loads the original-size image with a spinner placeholder and a fallback
                    // drawable for a failed load.
                    ivProfilePicture.loadImage(ImageUtils.fileNameToGlideUriOriginal(imageProfile), ImageUtilsKt.createCircularProgressDrawable(requireActivity()), R.drawable.shape_profile_picture_loading_failed)
                } else {
                    ivProfilePicture.setImageBitmap(null)
                }
            }
        }
    }


    private val contactMXObserver = Observer<ContactMX> {
        // Every emission repopulates the whole screen.
        populateData(it)
    }


    /**
     * Only RESULT_OK results are dispatched by request code, and UCrop.RESULT_ERROR goes to
     * handleCropError; any other result code, such as a cancellation, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RequestCode.REQUEST_DIALOG_TAKE_PICTURE.invoke() -> data?.let {
                    dialogTakePictureResult(
                        it.getSerializableExtra(TakePictureDialog.TAKE_PICTURE_EXTRA) as TakePictureType
                    )
                }

                // The camera writes to the file at currentTempPhotoPath, so the returned intent is
                // not read.
                RequestCode.REQUEST_TAKE_PICTURE_WITH_CAMERA.invoke() -> takePictureWithCameraResult()

                // The gallery result carries the picked content Uri in data.data; a missing Uri
                // skips processing.
                RequestCode.REQUEST_PICK_PICTURE_FROM_GALLERY.invoke() -> data?.data?.let {
                    pickImageFromGalleryResult(it)
                }

                UCrop.REQUEST_CROP -> data?.let { handleCropResult(it) }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            data?.let { handleCropError(it) }
        }
    }


    /**
     * Each optional row is shown only for a non-blank value and hidden otherwise, so a value from
     * an earlier emission does not linger; for example a cellPhone of "" hides
     * llMobilePhoneContainer.
     */
    private fun populateData(contactMX: ContactMX?) {

        contactMX?.let {

            tvBusinessPhone.text = contactMX.businessPhone

            contactMX.cellPhone.takeIf { !it.isNullOrBlank() }?.let { cellPhone ->
                llMobilePhoneContainer.show()
                tvMobilePhone.text = cellPhone
            } ?: kotlin.run {
                llMobilePhoneContainer.hide()
            }

            // The homePhone value fills the tvWorkPhone row.
            contactMX.homePhone.takeIf { !it.isNullOrBlank() }?.let { workPhone ->
                llWorkPhoneContainer.show()
                tvWorkPhone.text = workPhone
            } ?: kotlin.run {
                llWorkPhoneContainer.hide()
            }

            contactMX.email.takeIf { !it.isNullOrBlank() }?.let { email ->
                llEmailContainer.show()
                llEmailDelimiterContainer.show()
                tvEmail.text = email
            } ?: kotlin.run {
                llEmailContainer.hide()
                llEmailDelimiterContainer.hide()
            }

            // The collapsing title is only set while expanded, matching changeTitleVisibility,
            // where showToolbarInfo clears it and hideToolbarInfo restores displayName.
            if (!appBarStateListener.isCollapsed()) {
                collapsingToolbarLayout.title = contactMX.displayName
            }
            tvStatus.text = contactMX.providePrintableStatus()

            tvToolbarName.text = contactMX.displayName
            tvToolbarPresenceStatusNote.text = contactMX.providePrintableStatus()

            // With an image name the toolbar gets the small variant and the large view the
            // original; without one the toolbar falls back to the avatar or initials and the large
            // picture is cleared.
            contactMX.imageProfile.takeIf { !it.isNullOrBlank() }?.let { imageName ->

                ivToolbarUserPicture.loadCircularImage(ImageUtils.fileNameToGlideUriSmall(imageName))

                Logger.error(contactMX.javaClass, "IIII imageProfile != nullOrBlank")
                ivProfilePicture.loadImage(ImageUtils.fileNameToGlideUriOriginal(imageName), ImageUtilsKt.createCircularProgressDrawable(requireActivity()), R.drawable.shape_profile_picture_loading_failed)

            } ?: kotlin.run {

                Logger.error(contactMX.javaClass, "IIII imageProfile IS nullOrBlank")

                ivToolbarUserPicture.loadCircleAvatarOrShowInitials(contactMX)

                ivProfilePicture.setImageBitmap(null)
            }

            // The presence indicator is refreshed on every emission, whatever the image state.
            ivToolbarPresenceStatus.loadCircularImage(contactMX.providePresenceResource())
        }
    }


    private fun setupAppBarLayoutStateListener() {
        appbar.addOnOffsetChangedListener(appBarStateListener)
    }


    /**
     * The two callbacks swap between the toolbar contact block and the collapsing title, each with
     * a 600 fade animation loaded through the application context.
     */
    private val appBarStateListener = object : AppBarStateChangeListener() {

        override fun showToolbarInfo() {
            val animateShowToolbarInfo = AnimationUtils.loadAnimation(AppContext.getAppContext(), R.anim.fade_in_600)
            clToolbarContactInfo.startAnimation(animateShowToolbarInfo)
            clToolbarContactInfo.show()
            changeTitleVisibility(false)
        }

        override fun hideToolbarInfo() {
            val animateShowToolbarInfo = AnimationUtils.loadAnimation(AppContext.getAppContext(), R.anim.fade_out_600)
            clToolbarContactInfo.startAnimation(animateShowToolbarInfo)
            clToolbarContactInfo.hide()
            changeTitleVisibility(true)
        }
    }


    private fun changeTitleVisibility(fromUp: Boolean) {
        // fromUp true restores the display name, or an empty title if the contact has not loaded;
        // false clears the title.
        collapsingToolbarLayout.title = if (fromUp) (viewModel.myContactMXLD.value?.displayName ?: "") else ""
    }


    private fun handleCropResult(result: Intent) {

        // A null output Uri does nothing; otherwise the cropped file is shown at once and handed
        // to the upload.
        UCrop.getOutput(result)?.let {
            showPicture(it)
            uploadPicture(it)
        }
    }


    private fun showPicture(url: String) {

        // DiskCacheStrategy.ALL caches both the source and the transformed image, and the same
        // loader is used for restored paths and crop results.
        Glide.with(requireActivity())
            .load(url)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(ivProfilePicture)
    }


    private fun showPicture(fileUri: Uri) {
        showPicture(fileUri.toString())
    }


    private fun uploadPicture(photoUri: Uri) {
        viewModel.startUploadingProcess(photoUri)
    }


    private fun handleCropError(result: Intent) {
        // An error with a null message shows empty snackbar text; no error at all shows the
        // generic cropping string.
        val cropError = UCrop.getError(result)

        cropError?.let {
            showSnackBar(it.message.orEmpty())
        } ?: kotlin.run {
            showSnackBar(R.string.something_went_wrong_while_cropping)
        }
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.fab -> {
                showTakePictureDialog()
            }

            R.id.rlExtLink -> {
                extWebLinkAction()
            }
        }
    }


    private fun extWebLinkAction() {

        // Below API 19 the link is fetched through the view model and copied in onExtWebObserver,
        // so apiVersion 18 calls requestExternalLink; 19 and above navigate to a separate screen
        // whose result reaches the listener in setupUI.
        if (this.userSettings.apiVersion < 19) {
            viewModel.requestExternalLink()
        } else {
            findNavController().navigate(ProfileMyFragmentDirections.toExtWebLink())
        }
    }


    private fun dialogTakePictureResult(buttonTypeIndex: TakePictureType) {

        // CAMERA and GALLERY first check permissions; REMOVE asks for confirmation before anything
        // changes.
        when (buttonTypeIndex) {
            TakePictureType.CAMERA -> requestCameraPermission()
            TakePictureType.GALLERY -> requestGalleryPermission()
            TakePictureType.REMOVE -> removePicture()
        }
    }


    private fun showTakePictureDialog() {

        // The dialog is shown through parentFragmentManager, which needs the fragment to be
        // attached.
        if (!isAdded) return

        val imageProfile = viewModel.myContactMXLD.value?.imageProfile

        val visibilityShowRemoveBtn = imageProfile == null || imageProfile.isBlank()

        TakePictureDialog.newInstance(this, RequestCode.REQUEST_DIALOG_TAKE_PICTURE.invoke(), visibilityShowRemoveBtn)
            .show(parentFragmentManager, TakePictureDialog::class.java.simpleName)
    }


    /**
     * The result comes back to onActivityResult under REQUEST_PICK_PICTURE_FROM_GALLERY.
     */
    private fun pickImageFromGallery() {

        startActivityForResult(
            ImageUtilsKt.createImagePickIntentFromGallery(requireActivity()),
            RequestCode.REQUEST_PICK_PICTURE_FROM_GALLERY.invoke()
        )
    }


    private fun pickImageFromGalleryResult(res: Uri) {
        // getTemporaryFile returns a pair whose first value is a success flag and whose second is
        // the file; its path is used only when the flag is true and the file is non-null.
        try {
            val tmpFileStatus = FileUtilsKt.getTemporaryFile(requireActivity(), res)
            val imagePath = if (tmpFileStatus.first) tmpFileStatus.second?.path else null
            if (imagePath != null) {
                pickImage(imagePath)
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


    private fun pickImage(imagePath: String) {

        // Stored before the empty check, so onSaveInstanceState keeps even an empty path.
        photoPath = imagePath

        if (imagePath.isNotEmpty()) {

            val uri = Uri.fromFile(File(imagePath))
            // 1.6777216E7 bytes is 16 MB: a larger file is scaled down before it is rotated and
            // cropped.
            val bitmapScaled = ImageUtilsKt.compressImageFromUri(uri, maxSize = 1.6777216E7)

            // The steps are to scale down, fix the orientation for imagePath, overwrite the same
            // file and then crop; a null bitmap or a failed save stops the flow with no message.
            bitmapScaled?.let { nonNullBitmap ->
                val file = File(imagePath)
                val modifiedBitmap = ImageUtilsKt.modifyImageToNormalOrientation(nonNullBitmap, imagePath)
                file.takeIf { ImageUtilsKt.saveBitmap(it, modifiedBitmap) }?.let { imageFile ->
                    val cropUri = Uri.fromFile(imageFile)
                    // Crop starts against the hosting activity with the rewritten file as input.
                    basicCropConfig(cropUri).start(requireActivity())
                }
            }
        }
    }



    private fun basicCropConfig(uri: Uri): UCrop {

        // Each crop gets a new cache file named croppedPhoto followed by the current milliseconds
        // and .jpg, so earlier results are not overwritten.
        val fileName = "$CROPPED_FILE_NAME${System.currentTimeMillis()}.jpg"
        val cacheFileDest = Uri.fromFile(File(AppContext.getAppContext().cacheDir, fileName))

        val options = UCrop.Options()

        // A 1:1 ratio capped at 1600 by 1200 means a square result fits within 1200 by 1200.
        var uCrop = UCrop.of(uri, cacheFileDest)
            .withAspectRatio(CROP_ASPECT_RATIO_WIDTH, CROP_ASPECT_RATIO_HEIGHT)
            .withMaxResultSize(MAX_IMAGE_SIZE_WIDTH_PX, MAX_IMAGE_SIZE_HEIGHT_PX)

        options.setHideBottomControls(false)
        options.setShowCropGrid(false)
        options.setShowCropFrame(true)

        // Colours are applied only while a context is attached; otherwise UCrop keeps its
        // defaults.
        context?.let {
            options.setToolbarColor(it.getCompatColor(R.color.new_primary))
            options.setStatusBarColor(it.getCompatColor(R.color.new_primary_dark))
            options.setToolbarWidgetColor(it.getCompatColor(android.R.color.white))
        }

        options.setToolbarTitle(getString(R.string.toolbar_title_crop_picture))

        return uCrop.withOptions(options)
    }


    private fun takePictureWithCamera() {

        // The lambda creates the temp file and records its absolute path in currentTempPhotoPath;
        // the string resource is the FileProvider authority for exposing that file to the camera
        // app.
        val imagePickIntent = ImageUtilsKt.createImagePickIntentFromCamera(
            requireActivity(),
            { ImageUtilsKt.createImageFileTemp(requireActivity()).also { currentTempPhotoPath = it.absolutePath } },
            getString(R.string.file_provider_authority)
        )

        // A null intent starts nothing and shows no message.
        imagePickIntent?.let {
            startActivityForResult(it, RequestCode.REQUEST_TAKE_PICTURE_WITH_CAMERA.invoke())
        }
    }


    private fun takePictureWithCameraResult() {
        // Clearing the path before pickImage means the restore path and onActivityResult together
        // process one capture only once.
        currentTempPhotoPath?.let {
            currentTempPhotoPath = null
            pickImage(it)
        }
    }


    /**
     * A denial shows a snackbar whose action repeats this request; a rationale request continues
     * straight on without showing an explanation.
     */
    internal fun requestCameraPermission() {

        Dexter.withActivity(requireActivity()).withPermission(Manifest.permission.CAMERA)
            .withListener(cameraPermissionListener)
            .withErrorListener(dexterErrorPermissionListener)
            .check()
    }


    private val cameraPermissionListener: PermissionListener = object : PermissionListener {

        override fun onPermissionGranted(response: PermissionGrantedResponse) {
            takePictureWithCamera()
        }

        override fun onPermissionDenied(response: PermissionDeniedResponse) {
            showSnackBar(
                R.string.snackbar_text_permission_camera_denied,
                R.string.snackbar_action_allow,
                { requestCameraPermission() },
                0
            )
        }

        override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken?) {
            token?.continuePermissionRequest()
        }
    }


    internal fun requestGalleryPermission() {

        // API 33 and above ask for READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, while older versions
        // ask for WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            Dexter.withActivity(requireActivity())
                .withPermissions(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                ).withListener(mediaMultiplyPermissionListener)
                .withErrorListener(dexterErrorPermissionListener)
                .check()

        } else {

            Dexter.withActivity(requireActivity())
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(writeStoragePermissionListener)
                .withErrorListener(dexterErrorPermissionListener)
                .check()
        }
    }


    /**
     * Opens the gallery picker once the storage permission is granted, and offers a retry snackbar
     * when it is denied.
     */
    private val writeStoragePermissionListener: PermissionListener = object : PermissionListener {

        override fun onPermissionGranted(response: PermissionGrantedResponse) {
            this@ProfileMyFragment.pickImageFromGallery()
        }

        override fun onPermissionDenied(response: PermissionDeniedResponse) {
            showSnackBar(
                R.string.snackbar_text_permission_write_external_storage_denied,
                R.string.snackbar_action_allow,
                { requestGalleryPermission() },
                0
            )
        }

        override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken?) {
            token?.continuePermissionRequest()
        }
    }


    private val mediaMultiplyPermissionListener: MultiplePermissionsListener = object : MultiplePermissionsListener {

        // The picker opens whatever the report says about granted or denied permissions.
        override fun onPermissionsChecked(report: MultiplePermissionsReport) {
            this@ProfileMyFragment.pickImageFromGallery()
        }

        override fun onPermissionRationaleShouldBeShown(
            permissions: List<PermissionRequest?>?,
            token: PermissionToken?
        ) {
            // The retry snackbar appears only when the permission list is null or empty, and the
            // request then continues.
            if (permissions.isNullOrEmpty()) {
                localSnack(
                    R.string.snackbar_text_permission_write_external_storage_denied,
                    R.string.snackbar_action_allow,
                    { requestGalleryPermission() },
                    0
                )
            }
            token?.continuePermissionRequest()
        }
    }


    private fun removePicture() {

        // The confirmation calls removeAvatar only on the positive button; cancel does nothing.
        showAlert(
            message = R.string.alert_remove_picture,
            positiveFun = { viewModel.removeAvatar() },
            negativeRes = android.R.string.cancel,
            negativeFun = {}
        )
    }


    private fun showEditScreen() {
        findNavController().navigate(ProfileMyFragmentDirections.toEdit())
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // The edit menu exists only on compatible MX versions, so showEditScreen is reachable only
        // there.
        if (Compatibility.isCompatibleMX(15)) {
            inflater.inflate(R.menu.menu_profile, menu)
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The edit item navigates, but the method still returns the superclass result for every
        // item.
        if (item.itemId == R.id.actionEdit) {
            showEditScreen()
        }

        return super.onOptionsItemSelected(item)
    }


    companion object {

        /**
         * Both bundle keys are built by getExtra from a base name and this class, and are used
         * only by onSaveInstanceState and onViewCreated.
         */
        private val CURRENT_TEMP_PHOTO_PATH_EXTRA =
            MiscellaneousUtils.getExtra("CURRENT_TEMP_PHOTO_PATH", ProfileMyFragment::class.java)
        private val PHOTO_PATH_EXTRA = MiscellaneousUtils.getExtra("PHOTO_PATH", ProfileMyFragment::class.java)

        private const val CROPPED_FILE_NAME = "croppedPhoto"
        private const val CROP_ASPECT_RATIO_WIDTH = 1.0f    // Proportion between width and height (can be 4:3, 16:9 etc.)
        private const val CROP_ASPECT_RATIO_HEIGHT = 1.0f   // Proportion between width and height (can be 4:3, 16:9 etc.)
        // Maximum Dimensions for crop configuration
        const val MAX_IMAGE_SIZE_WIDTH_PX = 1600
        /**
         * Used together with MAX_IMAGE_SIZE_WIDTH_PX in basicCropConfig as the upper bound on the
         * cropped result.
         */
        const val MAX_IMAGE_SIZE_HEIGHT_PX = 1200
    }
}
