/*
 * Hosts the chat screen in a navigation host and sets its navigation graph from the launching
 * intent's extras whenever a recipientId is present. onCreate sets the graph once from the
 * starting intent. When the activity is reused and receives a different recipient, onNewIntent
 * stores the new intent, asks the current ChatFragment to invalidate its state, and sets the graph
 * again so the chat restarts with the new arguments. The companion start overloads build those
 * intents with recipientId, recipientType and, in one case, recipientName extras.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.findNavController
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragment
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragmentCallback
import com.evbelia.mobiledroid.utils.extensions.logi
import com.evbelia.mobiledroid.utils.extensions.safeLet
import org.jetbrains.anko.intentFor

class ChatActivity : BaseLifecycleActivity<ChatActivityViewModel>(), ChatFragmentCallback {

    override val viewModelClass: Class<ChatActivityViewModel>
        get() =  ChatActivityViewModel::class.java

    override val layoutId: Int
        get() =  R.layout.activity_chat

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        logi("onNewIntent new: ${intent?.extras?.getString("recipientId")}, old: ${getIntent()?.extras?.getString("recipientId")}")

        // Rebuild the chat only when both recipients are known and differ
        safeLet(getIntent()?.extras?.getString("recipientId"),
                intent?.extras?.getString("recipientId")) { old, new ->
            if (old != new) {
                // setIntent must run before the graph reset so that later getIntent calls,
                // including the next onNewIntent comparison, see the new recipient.
                setIntent(intent)

                // The chat fragment lives inside the nav host, so it is reached as the host's
                // primary navigation fragment rather than through the activity's own fragment
                // manager.
                val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                val primaryNavigationFragment = fragment?.childFragmentManager?.primaryNavigationFragment

                // If the host has no primary fragment yet, the new intent is kept but the graph is
                // not reset here.
                if (primaryNavigationFragment != null) {
                    // as? yields null for any other fragment type; invalidation is then skipped,
                    // but the graph is still reset.
                    val chatFragment = primaryNavigationFragment as? ChatFragment

                    chatFragment?.invalidateState()

                    // Setting the graph again recreates the start destination, which receives the
                    // new extras as its arguments.
                    findNavController(R.id.nav_host_fragment).setGraph(R.navigation.chat_navigation,
                            intent?.extras)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a recipientId the graph is not set here; start(context), which adds no extras,
        // takes this path.
        if (intent?.extras?.getString("recipientId") != null) {
            findNavController(R.id.nav_host_fragment).setGraph(R.navigation.chat_navigation,
                    intent.extras)
        }
    }

    /**
     * No LiveData is observed at the activity level.
     */
    override fun observeLiveData(viewModel: ChatActivityViewModel) {}

    /**
     * Implements the finish callback that fragments use to close the chat.
     */
    override fun finishActivity() {
        finish()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(context.intentFor<ChatActivity>())
        }

        @JvmStatic
        fun start(context: Context, intent: Intent) {
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, recipientId: String, recipientType: IMRecipientType) {
            context.startActivity(context.intentFor<ChatActivity>()
                    .putExtra("recipientId", recipientId)
                    .putExtra("recipientType", recipientType)
            )
        }

        @JvmStatic
        fun start(context: Context, recipientId: String, recipientName: String?, recipientType: IMRecipientType) {
            context.startActivity(context.intentFor<ChatActivity>()
                    .putExtra("recipientId", recipientId)
                    .putExtra("recipientName", recipientName)
                    .putExtra("recipientType", recipientType)
            )
        }

        @JvmStatic
        fun start(recipientId: String, recipientType: IMRecipientType) {
            val context = AppContext.getAppContext()
            context.startActivity(context.intentFor<ChatActivity>()
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("recipientId", recipientId)
                    .putExtra("recipientType", recipientType))
        }
    }
}
