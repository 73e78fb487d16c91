/*
 * Shows another user's profile. The contact comes in as a parcelable extra on the host activity's
 * intent and is written into the view model's contactMXLD. The contact observer fills the phone,
 * email, status, picture and favourite views, then asks the view model to load events. The recents
 * list observer shows or hides the recents section and attaches the adapter on first use. For each
 * row the adapter asks the fragment to resolve the event's contact, and the view model's answer
 * comes back through recentsContactLD to the matching row.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.event.Event
import com.evbelia.mobiledroid.model.event.RecentsEvent
import com.evbelia.mobiledroid.mvvm.base.BaseToolbarFragment
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivity
import com.evbelia.mobiledroid.mvvm.ui.profile.main.AppBarStateChangeListener
import com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile.recents.RecentAdapter
import com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile.recents.RecentAdapterCallback
import com.evbelia.mobiledroid.utils.extensions.hide
import com.evbelia.mobiledroid.utils.extensions.loadCircleAvatarOrShowInitials
import com.evbelia.mobiledroid.utils.extensions.loadCircularImage
import com.evbelia.mobiledroid.utils.extensions.loadImage
import com.evbelia.mobiledroid.utils.extensions.setClickListeners
import com.evbelia.mobiledroid.utils.extensions.show
import com.evbelia.mobiledroid.utils.images.ImageUtils
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ImageUtilsKt
import kotlinx.android.synthetic.main.fragment_profile.*

class ProfileOthersFragment : BaseToolbarFragment<ProfileOthersViewModel>(),
    View.OnClickListener, RecentAdapterCallback {
    override val screenTitleRes: Int = R.string.toolbar_title_profile

    override val showToolbarBackArrow: Boolean = true

    override val viewModelClass: Class<ProfileOthersViewModel> = ProfileOthersViewModel::class.java

    override val layoutId: Int = R.layout.fragment_profile

    override val toolbarId: Int = R.id.toolbar

    // Every observer is tied to the fragment's own lifecycle, so updates stop when the fragment is
    // destroyed.
    override fun observeLiveData(viewModel: ProfileOthersViewModel) {
        viewModel.contactMXLD.observe(this, contactMXObserver)
        viewModel.isFavoriteLD.observe(this, isFavoriteObserver)
        viewModel.recentsContactLD.observe(this, recentsContactObserver)
        viewModel.recentsListLD.observe(this, recentsListObserver)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // If the extra is missing, the value becomes null. populateData then leaves the views
        // untouched, but loadEvents still runs.
        viewModel.contactMXLD.value =
            requireActivity().intent?.extras?.getParcelable(ProfileActivity.EXTRA_CONTACT_MX)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.onViewCreated()

        // Each contact row registers both its container and its inner layout, and onClick maps
        // both ids to the same action, so a tap anywhere on the row works.
        setClickListeners(fab, llBusinessPhone, llBusinessPhoneContainer,
            llMobilePhoneContainer,llMobilePhone, llWorkPhoneContainer, llWorkPhone,
            llEmailContainer, llEmail, tvShowMore)

        setupAppBarLayoutStateListener()
        tvToolbarPresenceStatusNote.isSelected = true
    }

    // Lazy, so requireActivity is only called when the first non-empty recents list arrives. It
    // starts empty and gets its items from updateListItems.
    private val adapter: RecentAdapter by lazy {
        RecentAdapter(requireActivity(), emptyList(), this)
    }

    private fun initRecyclerView() {
        rvRecentHistory.adapter = adapter
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.fab -> viewModel.toggleFavoriteStatus()
            R.id.llBusinessPhone, R.id.llBusinessPhoneContainer ->
                viewModel.makeCall(PhoneType.BUSINESS)
            R.id.llMobilePhone, R.id.llMobilePhoneContainer ->
                viewModel.makeCall(PhoneType.MOBILE)
            R.id.llWorkPhone, R.id.llWorkPhoneContainer ->
                viewModel.makeCall(PhoneType.WORK)
            R.id.llEmail, R.id.llEmailContainer -> sendEmail()
            R.id.tvShowMore -> showRecentsScreen()
        }
    }

    private fun showOrHideRecents(show: Boolean) {
        showOrHideViews(show, vDivider, tvRecentsTitle, rvRecentHistory, tvShowMore)
    }

    private fun showOrHideViews(show: Boolean, vararg views: View) {
        views.asSequence().forEach { if(show) it.show() else it.hide() }
    }

    private val contactMXObserver = Observer<ContactMX?> { contactMX ->
        populateData(contactMX)
        viewModel.loadEvents()
    }

    private val isFavoriteObserver = Observer<Boolean?> { }

    // The view model answers a findContactBy* request by emitting the event id with the contact it
    // found, possibly null, and the adapter fills the row with that id.
    private val recentsContactObserver = Observer<Pair<Int, ContactMX?>> { (eventId, contact) ->
        adapter.setContactForEvent(eventId, contact)
    }

    // With 25 items "show more" is visible; with 5 it is hidden. An empty list hides the divider,
    // title, list and "show more".
    private val recentsListObserver = Observer<List<RecentsEvent<Event>>> { recents ->
        if(recents.isNotEmpty()) {
            if(recents.size >= MAX_RECENTS) tvShowMore.show() else tvShowMore.hide()
            showOrHideViews(true, vDivider, tvRecentsTitle, rvRecentHistory)
            if(rvRecentHistory.adapter == null) initRecyclerView()
        } else {
            showOrHideRecents(false)
        }
        // This runs after the first-time initRecyclerView, so the first non-empty list reaches the
        // adapter. An empty list that follows a filled one still reaches the attached adapter and
        // clears it.
        if(rvRecentHistory.adapter != null) adapter.updateListItems(recents)
    }

    private fun sendEmail() {
        // Does nothing when no contact is loaded.
        viewModel.contactMXLD.value?.let {
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = Uri.parse("mailto:${it.email}")
            startActivity(emailIntent)
        }
    }

    private fun populateData(contactMX: ContactMX?) {
        if(contactMX != null) {
            val cellPhone = contactMX.cellPhone
            if(cellPhone.isNullOrBlank()) {
                llMobilePhoneContainer.hide()
            } else {
                llMobilePhoneContainer.show()
                tvMobilePhone.text = cellPhone
            }

            // The business phone row is always shown, unlike the other rows, which hide when their
            // value is null or blank.
            tvBusinessPhone.text = contactMX.businessPhone

            // The work row displays the contact's homePhone value.
            val workPhone = contactMX.homePhone
            if(workPhone.isNullOrBlank()) {
                llWorkPhoneContainer.hide()
            } else {
                llWorkPhoneContainer.show()
                tvWorkPhone.text = workPhone
            }

            val email = contactMX.email
            if(email.isNullOrBlank()) {
                llEmailContainer.hide()
                // The delimiter follows the email row's visibility, so no stray separator is left
                // when there is no email.
                llEmailDelimiter.hide()
            } else {
                llEmailContainer.show()
                llEmailDelimiter.show()
                tvEmail.text = email
            }

            tvStatus.text = contactMX.providePrintableStatus()
            fab.setImageResource(
                when(contactMX.isBuddy) {
                    true -> R.drawable.ic_star_filled_24dp
                    false -> R.drawable.ic_star_empty_24dp
                }
            )

            val profileImage = contactMX.imageProfile
            if(!profileImage.isNullOrBlank()) {
                // With a picture the app bar is expanded without animation; without one it is
                // collapsed. The large picture area is then never shown empty.
                appbar.setExpanded(true, false)

                ivToolbarUserPicture.loadCircularImage(ImageUtils.fileNameToGlideUriSmall(profileImage))

                // The full-size image loads with a circular progress placeholder and a fixed
                // failure drawable, while the toolbar above uses the small variant.
                ivProfilePicture.loadImage(
                    ImageUtils.fileNameToGlideUriOriginal(profileImage),
                    ImageUtilsKt.createCircularProgressDrawable(requireActivity()),
                    R.drawable.shape_profile_picture_loading_failed
                )
            } else {
                ivToolbarUserPicture.loadCircleAvatarOrShowInitials(contactMX)
                ivProfilePicture.setImageBitmap(null)
                appbar.setExpanded(false, false)
            }

            // When the bar is collapsed, the name is shown in the toolbar info block instead, and
            // showToolbarInfo keeps the collapsing title empty.
            if(!appBarStateListener.isCollapsed()) collapsingToolbarLayout.title = contactMX.displayName
            tvStatus.text = contactMX.providePrintableStatus()
            tvToolbarName.text = contactMX.displayName
            tvToolbarPresenceStatusNote.text = contactMX.providePrintableStatus()
            ivToolbarPresenceStatus.loadCircularImage(contactMX.providePresenceResource())
        }
    }

    // Created with the fragment but only attached to the app bar in
    // setupAppBarLayoutStateListener. Its two callbacks swap between the toolbar contact block and
    // the collapsing title, each with a fade lasting 600.
    private val appBarStateListener = object : AppBarStateChangeListener() {
        override fun showToolbarInfo() {
            val animation = AnimationUtils.loadAnimation(AppContext.getAppContext(),
                R.anim.fade_in_600)

            clToolbarContactInfo.startAnimation(animation)
            clToolbarContactInfo.show()

            changeTitleVisibility(false)
        }

        override fun hideToolbarInfo() {
            val animation = AnimationUtils.loadAnimation(AppContext.getAppContext(),
                R.anim.fade_out_600)

            clToolbarContactInfo.startAnimation(animation)
            clToolbarContactInfo.hide()

            changeTitleVisibility(true)
        }
    }

    private fun setupAppBarLayoutStateListener() {
        // Called from onViewCreated, so each newly created view hierarchy gets the listener on its
        // own app bar.
        appbar.addOnOffsetChangedListener(appBarStateListener)
    }

    companion object {
        /**
         * Number of recents at or above which "show more" appears.
         */
        const val MAX_RECENTS = 20
    }

    private fun changeTitleVisibility(show: Boolean) {
        // Falls back to an empty title when no contact or no display name is loaded.
        collapsingToolbarLayout.title = if(show) viewModel.contactMXLD.value?.displayName ?: ""
            else ""
    }

    // Adapter callback passed straight to the view model; the result returns through
    // recentsContactLD keyed by eventId.
    override fun findContactByBusinessPhone(eventId: Int, businessPhone: String) {
        viewModel.findContactByBusinessPhone(eventId, businessPhone)
    }

    override fun findContactBySystem(eventId: Int, contactId: String) {
        viewModel.findContactBySystem(eventId, contactId)
    }

    override fun onRecentClick(event: Event) {
    }

    private fun showRecentsScreen() {
        viewModel.contactMXLD.value?.also {
            // The current contact is passed to the recents destination. If none is loaded, a
            // snackbar is shown instead of navigating.
            findNavController().navigate(ProfileOthersFragmentDirections.toRecents(it))
        } ?: showSnackBar("Failed to get contact")
    }
}
