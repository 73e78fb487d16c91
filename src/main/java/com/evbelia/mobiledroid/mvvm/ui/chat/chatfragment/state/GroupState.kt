/*
 * Drives the chat screen when the recipient is a group: the participant chips editor, the group
 * and conference toolbars, the conference panel and the group menu. setupUI wires the chips and
 * asks the view model for contacts, and observeLiveData subscribes to the view model's LiveData
 * and Rx streams. onRecipient then sets up the group controls and loads users and conference info
 * on the first call, and refreshes the toolbar on every call. Chip edits by the user go to the
 * view model, which answers through the append and remove streams. Those answers move each contact
 * between the ChipsView and the suggestion list in chipsAdapter, the one piece of mutable state
 * here.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.bumptech.glide.request.target.ViewTarget
import com.evbelia.mobiledroid.Compatibility
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.data.adapters.ChipsContactMXAdapter
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.contacts.IContactMX
import com.evbelia.mobiledroid.model.instantmessage.Conference
import com.evbelia.mobiledroid.model.instantmessage.IMGroup
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.mvvm.base.interfaces.BaseView
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragment
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragmentViewModel
import com.evbelia.mobiledroid.utils.LoadingStatus
import com.evbelia.mobiledroid.utils.Optional
import com.evbelia.mobiledroid.utils.Resource
import com.evbelia.mobiledroid.utils.extensions.asImGroup
import com.evbelia.mobiledroid.utils.extensions.hide
import com.evbelia.mobiledroid.utils.extensions.loadInitials
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.show
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainObs
import com.evbelia.mobiledroid.view.activities.messenger.addparticipantconference.AddParticipantConferenceActivity
import com.evbelia.mobiledroid.view.activities.messenger.conferencemembers.ConferenceMembersActivity
import com.evbelia.mobiledroid.view.components.chips.ChipsView

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import org.jetbrains.anko.support.v4.intentFor

class GroupState(fragment: ChatFragment) : MXState(fragment) {

    /**
     * Holds the contacts offered as chip suggestions. It stays null until contactsLiveData first
     * emits, and until then the chip consumers skip their adapter updates because they use ?. on
     * it.
     */
    private var chipsAdapter : ChipsContactMXAdapter? = null

    /**
     * setupChips runs before prepareContacts, so the ChipsView already has its listeners when the
     * contacts request is issued.
     */
    override fun setupUI() {
        super.setupUI()
        setupChips()
        viewModel.prepareContacts()
    }

    /**
     * Throws an IllegalStateException with no message when viewModel.recipient is null, so sending
     * requires the recipient to be set.
     */
    override fun getRecipientForSendingMessage() = viewModel.recipient ?: throw IllegalStateException()

    override fun inflateMenu(menu: Menu, inflater: MenuInflater) {
        // The group menu is inflated before super adds its items.
        inflater.inflate(R.menu.menu_chat_group, menu)
        super.inflateMenu(menu, inflater)
    }

    override fun prepareMenu(menu: Menu) {
        // Edit members shows only for the owner, and add participant shows only to a non-owner of
        // a non-private group. An owner sees edit only, a non-owner of a public group sees add
        // only, and a non-owner of a private group sees neither. With no group, both items keep
        // their current visibility and an error is logged.
        viewModel.recipientGroup?.let {
            menu.findItem(R.id.actionEditMembers)?.isVisible = it.isOwner
            menu.findItem(R.id.actionAddParticipant)?.isVisible = !it.isPrivate && !it.isOwner
        }
            ?: loge(
                this,
                "Menu adjustment failed. Group entity is unavailable. Probably, prepareMenu comes before onRecipient"
            )

        super.prepareMenu(menu)
    }

    /**
     * LiveData observers are bound to the fragment's lifecycle. Rx subscriptions go into
     * fragment.disposable, and their errors go to viewModel.onErrorConsumer.
     */
    override fun observeLiveData(viewModel: ChatFragmentViewModel) {
        viewModel.contactsLiveData.observe(fragment, onContactsObserver)
        viewModel.imGroupCreatedLD.observe(fragment, onImGroupCreatedObserver)
        viewModel.onImGroupRemovedLD.observe(fragment, onImGroupRemovedObserver)
        viewModel.onImGroupUpdated.observe(fragment, onImGroupUpdatedObserver)
        viewModel.onConferenceDurationUpdateLD.observe(fragment, onConferenceDurationUpdateObserver)
        viewModel.onConferenceStateChangedLD.observe(fragment, onConferenceStateChangedObserver)
        viewModel.extWebLinkLD.observe(fragment, onExtWebObserver)

        fragment.disposable.add(viewModel.appendChipObservable
            .compose(ioToMainObs())
            .subscribe(appendChipConsumer, viewModel.onErrorConsumer))

        fragment.disposable.add(viewModel.removeChipObservable
            .compose(ioToMainObs())
            .subscribe(removeChipConsumer, viewModel.onErrorConsumer))

        fragment.disposable.add(viewModel.onChipDeletedFoundObservable
            .compose(ioToMainObs())
            .subscribe(onChipDeletedFoundConsumer, viewModel.onErrorConsumer))

        // Counts 3, 4, 5 arriving within 300 ms deliver only 5, and a later repeated 5 is dropped.
        // The consumer ignores the emitted value and rereads the subject in generateGroupSizeText.
        fragment.disposable.add(viewModel.participantsCountSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .compose(ioToMainObs())
            .subscribe(onParticipantCountChangedObserver, viewModel.onErrorConsumer))
    }

    override fun onClick(view: View) {
        // The base class handles its shared clicks first, and ids not listed in the when below do
        // nothing here.
        super.onClick(view)

        when (view.id) {
            R.id.clEndConference -> onConferenceEndClick()
            R.id.clJoinConference -> onConferenceJoinClick()
            R.id.clMembers -> onConferenceParticipantsClick()
            R.id.clAddParticipants -> onConferenceAddParticipantClick()
        }
    }

    private fun onConferenceJoinClick() = viewModel.joinConference()

    private fun onConferenceAddParticipantClick() {
        // Nothing opens while conferenceId is null. The id travels under the "CONFERENCE_ID"
        // extra, the same key used in onConferenceParticipantsClick.
        viewModel.conferenceId?.let {
            fragment.startActivity(
                fragment.intentFor<AddParticipantConferenceActivity>().putExtra("CONFERENCE_ID", it)
            )
        }
    }

    private fun onConferenceParticipantsClick() {
        viewModel.conferenceId?.let {
            fragment.startActivity(
                fragment.intentFor<ConferenceMembersActivity>().putExtra("CONFERENCE_ID", it)
            )
        }
    }

    private fun onConferenceEndClick() = viewModel.deleteConference()

    override fun onRecipient(isInitial: Boolean, recipient: Recipient?) {
        super.onRecipient(isInitial, recipient)

        // Recipients that asImGroup cannot convert get only the base handling.
        recipient?.asImGroup()?.let { imGroup ->
            loge(this, "IIROO onRecipient")

            if (isInitial) {
                // Posted to the handler, so setupGroupControls runs after the current message
                // finishes rather than inside this callback.
                fragment.handler.post {
                    setupGroupControls()
                }

                // Group users and conference info load only on the initial call, while the toolbar
                // below is rebuilt on every call.
                viewModel.getGroupUsers()

                imGroup.conference?.id?.let { viewModel.getConferenceInfo(it) }
            }

            setupGroupInfoToolbar()
        }
    }

    /**
     * On SUCCESS with data, the link is copied to the clipboard. A SUCCESS with null data shows
     * the message, or a fixed fallback, as an error. ERROR shows its message, and any other status
     * is ignored.
     */
    private val onExtWebObserver = Observer<Resource<String?, String?>> { resource ->
        when (resource.status) {
            LoadingStatus.SUCCESS -> {
                resource.data?.let { data ->
                    val clipboard = fragment.requireActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Chat external link", data)
                    clipboard.setPrimaryClip(clip)

                    fragment.localSnackSuccess("Link copied to clipboard")
                } ?: run {
                    fragment.localSnackError(resource.message ?: "Chat link is empty")
                }
            }
            LoadingStatus.ERROR -> {
                fragment.localSnackError(resource.message ?: "Error description is empty")
            }
            else -> Unit
        }

    }

    /**
     * After the toast, the host activity finishes through callback; if callback is null, only the
     * toast appears.
     */
    private val onImGroupRemovedObserver = Observer<Unit> {
        Toast.makeText(fragment.requireActivity(), R.string.im_group_removed_by_owner, Toast.LENGTH_LONG).show()
        fragment.callback?.finishActivity()
    }

    private val onImGroupUpdatedObserver = Observer<IMGroup> { imGroup ->
        setTitle(imGroup.displayName)
    }

    /**
     * A null pair means no active conference, so the panel is hidden and the group info toolbar is
     * rebuilt. JOIN and EDIT configure the panel, and other states leave it as it is.
     */
    private val onConferenceStateChangedObserver =
        Observer<Pair<ChatFragmentViewModel.ConferenceState, Conference>> {

        it?.let { (state, conference) ->
            logd(this, "Conference change observer: $state")

            when (state) {
                ChatFragmentViewModel.ConferenceState.JOIN -> setupConferencePanelForJoin(conference)
                ChatFragmentViewModel.ConferenceState.EDIT -> setupConferencePanelForEdit(conference)
                else -> {}
            }
        } ?: run {
            fragment.requireView().findViewById<View>(R.id.clConferencePanel).hide()

            restoreToolbarState()
        }
    }

    /**
     * Each duration update reapplies the timer toolbar layout before writing the text, so the
     * timer view exists even if another toolbar was showing.
     */
    private val onConferenceDurationUpdateObserver = Observer<String> { duration ->
        applyToolbarRootLayout(R.layout.inflate_toolbar_conference_timer)

        fragment.view?.findViewById<TextView?>(R.id.tvConferenceDuration)?.let {
            it.text = duration
        }
    }

    /**
     * Each emission builds a new adapter, and the chip consumers then work on that instance.
     */
    private val onContactsObserver = Observer<List<IContactMX>> {
        chipsAdapter = ChipsContactMXAdapter(fragment.requireActivity(), it as List<ContactMX>)
        fragment.requireView().findViewById<ChipsView>(R.id.chipsParticipants)
            .setAdapter(chipsAdapter)
    }

    /**
     * Deleting a chip removes the user and asks the view model to look the contact up by id. The
     * result comes back on onChipDeletedFoundObservable and returns the contact to the
     * suggestions.
     */
    private val chipsListener = object : ChipsView.ChipsListener {
        override fun onChipDeleted(chip: ChipsView.Chip) {
            viewModel.removeUserFromGroup(chip.id)
            logd(this, "CHIPS DELETED: $chip")

            viewModel.onChipDeletedFindById(chip.id)
        }

        override fun onChipAdded(chip: ChipsView.Chip) {
            viewModel.addUserToGroup(chip.id)

            logd(this, "CHIPS ADDED: $chip")
        }

        override fun onTextChanged(text: CharSequence?) {}

        override fun onValueEntered(value: String?) {
            logd(this, "CHIPS VALUE ENTERED: $value")

            // The log runs both when value is null, since the let is skipped, and when the
            // business phone lookup returns null.
            if (value?.let { viewModel.onValueEnteredFindByBusinessPhone(it) } == null) {
                logd(this, "Chips value entered is null")
            }
        }
    }

    /**
     * Picking a suggestion adds that contact's id to the group. A non-ContactMX item or a null id
     * shows a snackbar instead.
     */
    private val chipsOnItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
        val contact = parent.adapter.getItem(position)

        (contact as? ContactMX)?.id
            ?.let {
                viewModel.addUserToGroup(it)
            }
            ?: (fragment as BaseView).showSnackBar("Unable to add user. Id is null")
    }

    private val onParticipantCountChangedObserver = Consumer<Int> {
        setGroupSizeText()
    }

    private val onImGroupCreatedObserver = Observer<IMGroup> { group ->
        logd(
            this,
            "GRCR imGroup: ${group.id}"
        )

        // A created group with a null id is only logged, and a group with an id opens its chat as
        // MESSAGE_GROUP.
        group.id?.let { id ->
            ChatActivity.start(
                fragment.requireActivity(),
                id,
                IMRecipientType.MESSAGE_GROUP
            )
        }
    }

    private val onChipDeletedFoundConsumer = Consumer<Optional<IContactMX>> {
        // An empty Optional is only logged.
        it.value
            ?.let { contact ->
                chipsAdapter?.add(contact as ContactMX)
            }
            ?: logd(this, "Unable to add contact to chipsAdapter because contact is null (onChipDeletedFoundObserver)")
    }

    /**
     * The Boolean is passed unchanged as appendChip's last argument. The contact then leaves the
     * suggestions, so it is not offered while it is already a chip.
     */
    private val appendChipConsumer = Consumer<Pair<Boolean, IContactMX>> {
        val flag = it.first
        val contact = it.second as ContactMX

        fragment.requireView().findViewById<ChipsView>(R.id.chipsParticipants).appendChip(
            contact.displayName,
            contact.providePresenceResource(),
            contact.id,
            flag
        )

        chipsAdapter?.remove(contact)
    }

    /**
     * The opposite of appendChipConsumer: the chip goes and the contact returns to the
     * suggestions.
     */
    private val removeChipConsumer = Consumer<IContactMX> {
        fragment.requireView().findViewById<ChipsView>(R.id.chipsParticipants).removeChip(it.id)

        chipsAdapter?.add(it as ContactMX)
    }

    /**
     * Returns the image request target from loadInitials, or null when the view or the image is
     * absent. The callers here discard it.
     */
    private fun setTitle(title: String): ViewTarget<ImageView, Drawable>? {
        fragment.view?.findViewById<TextView?>(R.id.tvToolbarName)?.let {
            it.text = title
        }

        return fragment.view?.findViewById<ImageView?>(R.id.ivToolbarUserPicture)
            ?.let { it.loadInitials(title) }
    }

    /**
     * Reads the subject's current value, not the debounced one. A value of 5 gives the plural
     * count string, and 1 or 0 gives the single-participant string.
     */
    private fun generateGroupSizeText(): String {
        val groupSize = viewModel.participantsCountSubject.value ?: 666

        return if (groupSize > 1)
            fragment.getString(R.string.im_group_participants_count, groupSize)
        else fragment.getString(R.string.im_group_participant_one)
    }

    private fun setGroupSizeText() {
        fragment.view?.findViewById<TextView?>(R.id.tvToolbarPresenceStatusNote)?.let {
            it.text = generateGroupSizeText()
        }
    }

    /**
     * The chat info layout is applied first because the lookups below expect its views. Selecting
     * the status note lets a marquee-style TextView scroll. The initials come from name with the
     * fallback "IMGroup", while the title uses displayName with the fallback "_".
     */
    private fun setupGroupInfoToolbar() {
        applyToolbarRootLayout(R.layout.inflate_toolbar_chat_info)

        setRecipientDataToTextViews(viewModel.recipientGroup?.displayName ?: "_", generateGroupSizeText())

        fragment.requireView().findViewById<TextView>(R.id.tvToolbarPresenceStatusNote).isSelected = true
        fragment.requireView().findViewById<View>(R.id.ivToolbarUserPicture).show()
        fragment.requireView().findViewById<View>(R.id.flToolbarPresenceStatusContainer).hide()
        fragment.requireView().findViewById<ImageView>(R.id.ivToolbarUserPicture)
            .loadInitials(viewModel.recipientGroup?.name ?: "IMGroup")
    }

    private fun setupGroupControls() {
        // Chips appear only when there is a group and Compatibility.isCompatibleMX(6) is true.
        // Owners may remove text, and non-owners may not, with the chips disabled for private
        // groups.
        viewModel.recipientGroup?.let { group ->
            val _group = if (Compatibility.isCompatibleMX(
                    6
                )
            ) group else null

            _group?.let {
                fragment.requireView().findViewById<View>(R.id.chipsParticipants).show()

                if (it.isOwner) {
                    fragment.requireView().findViewById<ChipsView>(R.id.chipsParticipants)
                        .setEnableRemoveText(true)
                } else {
                    fragment.requireView().findViewById<ChipsView>(R.id.chipsParticipants)
                        .isEnabled = !it.isPrivate
                    fragment.requireView().findViewById<ChipsView>(R.id.chipsParticipants)
                        .setEnableRemoveText(false)
                }
            }
        }
    }

    /**
     * Remove-text starts disabled, and setupGroupControls enables it later for owners.
     */
    private fun setupChips() {
        fragment.requireView().findViewById<ChipsView>(R.id.chipsParticipants).also {
            it.setChipsListener(chipsListener)
            it.setEnableRemoveText(false)
            it.getEditText().onItemClickListener = chipsOnItemClickListener
        }
    }

    /**
     * In join mode the duration is INVISIBLE, so it keeps its space. Join shows, add and members
     * hide, and End shows only for the conference owner.
     */
    private fun setupConferencePanelForJoin(conference: Conference) {
        configureConferenceActionBar(conference)

        fragment.view?.findViewById<TextView?>(R.id.tvConferenceDuration)?.visibility =
            View.INVISIBLE
        fragment.requireView().findViewById<View>(R.id.clJoinConference).show()
        fragment.requireView().findViewById<View>(R.id.clAddParticipants).hide()
        fragment.requireView().findViewById<View>(R.id.clMembers).hide()

        if (conference.isOwner) {
            fragment.requireView().findViewById<View>(R.id.clEndConference).show()
        } else {
            fragment.requireView().findViewById<View>(R.id.clEndConference).hide()
        }

        fragment.requireView().findViewById<View>(R.id.clConferencePanel).show()
    }

    /**
     * Edit mode is the reverse of join mode: duration, add and members show and join hides, with
     * the same owner rule for End.
     */
    private fun setupConferencePanelForEdit(conference: Conference) {
        configureConferenceActionBar(conference)

        fragment.view?.findViewById<TextView?>(R.id.tvConferenceDuration)?.show()
        fragment.requireView().findViewById<View>(R.id.clJoinConference).hide()
        fragment.requireView().findViewById<View>(R.id.clAddParticipants).show()
        fragment.requireView().findViewById<View>(R.id.clMembers).show()

        if (conference.isOwner) {
            fragment.requireView().findViewById<View>(R.id.clEndConference).show()
        } else {
            fragment.requireView().findViewById<View>(R.id.clEndConference).hide()
        }

        fragment.requireView().findViewById<View>(R.id.clConferencePanel).show()
    }

    /**
     * Rebuilds the group info toolbar in place of the conference timer layout.
     */
    private fun restoreToolbarState() {
        logd(this, "IIROO restoreToolbarState")

        setupGroupInfoToolbar()
    }

    /**
     * Swaps in the timer layout and then titles it with the conference accessId.
     */
    private fun configureConferenceActionBar(conference: Conference) {
        logd(fragment, "configureConferenceActionBar: ${conference.accessId}")

        applyToolbarRootLayout(R.layout.inflate_toolbar_conference_timer)

        fragment.view?.findViewById<TextView?>(R.id.tvConferenceTitle)?.text =
            fragment.getString(R.string.im_group_conference_id, conference.accessId)
    }
}
