/*
 * Opens GroupActivity with the given string as input and returns the string it sends back under
 * LINK_TRANSPORT_EXTRA.
 */
package com.evbelia.mobiledroid.mvvm.ui.common.results

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupActivity
import com.evbelia.mobiledroid.utils.extensions.logd

class GetExtWebLinkContract : ActivityResultContract<String, String>() {
    override fun createIntent(context: Context, input: String): Intent {
        logd(this, "createIntent: input: $input")
        return GroupActivity.getIntent(context, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        logd (this, "parseResult intent.extras: ${intent?.extras}, link: ${intent?.getStringExtra("LINK_TRANSPORT_EXTRA")}, data: ${intent?.getStringExtra("data")}")
        // A cancelled result, a missing intent or a missing extra all give null, and the callback
        // receives that null unchanged.
        return if (resultCode == Activity.RESULT_OK && intent != null)  intent.getStringExtra("LINK_TRANSPORT_EXTRA") else null
    }
}
