/*
 * Shows the recent call and message history of the contact passed in the navigation arguments,
 * using a RecentAdapter fed by ProfileRecentsViewModel. onViewCreated attaches the adapter,
 * registers the view model with the controller and starts loading. Results arrive through two
 * observers: one replaces the whole list and the other fills in the contact for a single event.
 * The adapter asks for those contacts through the RecentAdapterCallback methods, which pass the
 * event id on to the view model so the answer can be matched back to its row.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.recents

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.event.Event
import com.evbelia.mobiledroid.model.event.RecentsEvent
import com.evbelia.mobiledroid.mvvm.base.BaseToolbarFragment
import com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile.recents.RecentAdapter
import com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile.recents.RecentAdapterCallback
import com.evbelia.mobiledroid.utils.extensions.safeLet
import kotlinx.android.synthetic.main.fragment_profile_recents.*

class ProfileRecentsFragment: BaseToolbarFragment<ProfileRecentsViewModel>(), RecentAdapterCallback{
    override val toolbarId = R.id.toolbar
    override val screenTitleRes = R.string.contact_history_lowercase
    override val showToolbarBackArrow = true
    override val viewModelClass: Class<ProfileRecentsViewModel>
        get() = ProfileRecentsViewModel::class.java
    override val layoutId: Int
        get() = R.layout.fragment_profile_recents

    // Built on first use with an empty list, and the real items come later through
    // recentsListObserver. requireActivity throws if the fragment is not attached at that moment.
    private val adapter: RecentAdapter by lazy {
        RecentAdapter(context = requireActivity(),
                                events = emptyList(),
                                callback = this )
    }
    val args: ProfileRecentsFragmentArgs by navArgs()

//  Observers
//<editor-fold>
    private val recentsContactObserver = Observer<Pair<Int,ContactMX>>{
        adapter.setContactForEvent(it.first, it.second)
    }
    private val recentsListObserver = Observer<List<RecentsEvent<Event>>>{
        val layoutManager = rvRecentHistory.layoutManager
        // Null when the layout manager is not a LinearLayoutManager, which later turns off the
        // scroll check.
        val firstVisiblePosition = (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
        adapter.updateListItems(newObjects = it)
        // Scroll back to the top if the list moved down after the update
        Handler().postDelayed({
            // Read again 300 ms after the update so that the position after the change can be
            // compared with the one from before it.
            val layoutManagerInner = rvRecentHistory?.layoutManager
            val lastVisiblePosition = (layoutManagerInner as? LinearLayoutManager)?.findFirstVisibleItemPosition()
            // For example, a first visible item of 0 before and 3 after means the list drifted
            // down, so it is scrolled back to the top. Equal positions leave it where it is.
            safeLet(firstVisiblePosition,lastVisiblePosition){ firstPos, lastPos ->
                if (lastPos > firstPos) {
                    rvRecentHistory.scrollToPosition(0)
                }
            }
        }, 300)
    }
//</editor-fold>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvRecentHistory.adapter = adapter
        viewModel.onViewCreated()
        viewModel.loadEventsFor(args.contactMX)
    }

    override fun observeLiveData(viewModel: ProfileRecentsViewModel) {
        viewModel.recentsContactLD.observe(this, recentsContactObserver)
        viewModel.recentsListLD.observe(this, recentsListObserver)
    }

    //<editor-fold>
        override fun onRecentClick(event: Event) {}
        override fun findContactByBusinessPhone(eventId: Int, businessPhone: String) {
            viewModel.findContactByBusinessPhone(eventId, businessPhone)
        }
        override fun findContactBySystem(eventId: Int, contactId: String) {
            viewModel.findContactBySystem(eventId, contactId)
        }
    //</editor-fold>
}
