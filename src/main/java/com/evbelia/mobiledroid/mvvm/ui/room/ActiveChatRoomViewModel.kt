/*
 * Keeps the list of active web-chat rooms for the room screen and reloads it whenever something
 * may have changed it. On creation it fetches rooms for the agent's role from the remote provider,
 * writes back those already stored in the local room table, and then reloads active rooms from
 * that table into rooms. Accepted, declined or canceled web-chat bus events reload from the local
 * table only, while the restore-app event repeats the remote fetch. A one-second timer fires
 * refreshEvent while rooms holds at least one room. All subscriptions share one
 * CompositeDisposable, which is disposed in onCleared.
 */
package com.evbelia.mobiledroid.mvvm.ui.room

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider
import com.evbelia.mobiledroid.data.dataprovider.local.dao.AgentRoleDao
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ChatRoomDao
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider
import com.evbelia.mobiledroid.model.ChatRoom
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.mvvm.base.SingleLiveEvent
import com.evbelia.mobiledroid.mvvm.bus.RestoreAppBusEvent
import com.evbelia.mobiledroid.mvvm.bus.RxBus
import com.evbelia.mobiledroid.mvvm.bus.WebChatAcceptedDeclinedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.WebChatCanceledBusEvent
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMain
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainObs
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainSingle
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import java.util.concurrent.TimeUnit

class ActiveChatRoomViewModel : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    private val chatRoomDao: ChatRoomDao = LocalDataProvider.getInstance().chatRoomDao
    private val agentRoleDao: AgentRoleDao = LocalDataProvider.getInstance().agentRoleDao

    private val roomsLV = MutableLiveData<List<ChatRoom>>()
    private val historyInterval = 14

    val rooms: LiveData<List<ChatRoom>> = roomsLV

    /**
     * Fires at most once per tick of the one-second timer, and only while rooms is non-empty, so
     * observers can redraw elapsed times without reloading data.
     */
    val refreshEvent = SingleLiveEvent<Unit>()

    init {
        // The first load takes the remote path, so stored rooms are updated before rooms first
        // gets a value.
        getActiveRoomsRemote()

        compositeDisposable.add(RxBus.filter(WebChatAcceptedDeclinedBusEvent::class.java)
            .compose(ioToMain())
            .subscribe({
                getActiveRooms()
            }, ::onError)
        )

        compositeDisposable.add(RxBus.filter(WebChatCanceledBusEvent::class.java)
            .compose(ioToMain())
            .subscribe({
                getActiveRooms()
            }, ::onError)
        )

        compositeDisposable.add(RxBus.filter(RestoreAppBusEvent::class.java)
            .compose(ioToMain())
            .subscribe({
                getActiveRoomsRemote()
            }, ::onError)
        )

        // Each tick goes to timerRefresh, which ignores the tick count itself.
        compositeDisposable.add(Observable.interval(1, TimeUnit.SECONDS)
            .compose(ioToMainObs())
            .subscribe(::timerRefresh, ::onError)
        )
    }

    /**
     * Sends the disconnect, stamps the room with the current time and stores it before refetching,
     * so the local copy already carries the disconnect when the list is reloaded.
     */
    fun endWebChat(chatRoom: ChatRoom) {
        RemoteDataProvider.getInstance().communicationManager.webChatDisconnect(chatRoom, null)
        chatRoom.disconnectTime = Calendar.getInstance().time
        chatRoomDao.update(chatRoom)
        getActiveRoomsRemote()
    }

    private fun onError(t: Throwable?) {
        // Throwables with no message are dropped without logging.
        t?.message?.let { loge(it) }
    }

    private fun getActiveRooms() {
        val disposable = chatRoomDao
            .getActiveRooms()
            .compose(ioToMainSingle())
            .subscribe(::setActiveRooms, ::onError)

        compositeDisposable.add(disposable)
    }

    private fun getActiveRoomsRemote() {
        // A stored active role wins; only a null or blank one falls back to the roles table.
        var selectedRole = UserSettings.getInstance().agentActiveRole
        if (selectedRole.isNullOrBlank()) {
            // No active role set: fall back to the first known role
            val roles = agentRoleDao.findAll()
            selectedRole = roles?.getOrNull(0)?.roleId

            // With no role at all, the empty list updates nothing, so the screen is refreshed from
            // the local table alone.
            if (selectedRole.isNullOrEmpty()) {
                cacheAndRefreshChatRooms(emptyList())
                return
            }
        }

        val disposable = AppContext.getInstance().extWebProvider
            .getChatRooms(selectedRole, historyInterval, IMRecipientType.MESSAGE_WEB_CHAT)
            .compose(ioToMainSingle())
            .subscribe({ cacheAndRefreshChatRooms(it) }, ::onError)

        compositeDisposable.add(disposable)
    }

    /**
     * Only rooms already present locally are updated; remote rooms missing from the table are not
     * inserted here, so they reach rooms only if other code has stored them.
     */
    private fun cacheAndRefreshChatRooms(rooms: List<ChatRoom>) {
        for (chatRoom in rooms) {
            if (chatRoomDao.findById(chatRoom.id) != null) {
                chatRoomDao.update(chatRoom)
            }
        }

        getActiveRooms()
    }

    private fun setActiveRooms(roomList: List<ChatRoom>) {
        roomsLV.value = roomList
    }

    private fun timerRefresh(l: Long?) {
        // Before the first load the value is null, which counts as empty and suppresses the event.
        if(!rooms.value.isNullOrEmpty())
            refreshEvent.postValue(Unit)
    }

    override fun onCleared() {
        // Disposing stops the interval and all bus subscriptions, which would otherwise keep
        // calling into this cleared model.
        compositeDisposable.dispose()
        super.onCleared()
    }

}
