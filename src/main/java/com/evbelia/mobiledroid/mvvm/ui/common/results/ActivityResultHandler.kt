/*
 * Launches an activity-result contract from a ComponentActivity and hands the parsed output to a
 * callback. Construction registers the contract with the activity's result registry, keyed by the
 * contract's class name. execute launches it, and the output, possibly null, reaches func.
 */
package com.evbelia.mobiledroid.mvvm.ui.common.results

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.LifecycleOwner
import com.evbelia.mobiledroid.utils.extensions.logd

class ActivityResultHandler<in I, out O> constructor(private val activity: ComponentActivity, private val func: (O?) -> Unit, private val contract: ActivityResultContract<I, O>): IActivityResult<I> {
    private val delegate = ActivityResultHandlerImpl(activity.activityResultRegistry, activity, func, contract)

    override fun execute(input: I) {
        delegate.execute(input)
    }

    private class ActivityResultHandlerImpl<in I, out O>(private val registry: ActivityResultRegistry, private val lifecycleOwner: LifecycleOwner, private val func: (O?) -> Unit, private val contract: ActivityResultContract<I, O>): IActivityResult<I> {
        private val callback =  ActivityResultCallback<O> { output ->
            logd(this, "callback output: $output")
            func(output)
        }
        /**
         * Registering with a LifecycleOwner must happen before that owner reaches STARTED or the
         * registry throws, so the handler has to be built early, for example during onCreate.
         */
        private var resultLauncher: ActivityResultLauncher<I> = registry.register(contract::class.java.name,
            lifecycleOwner, contract, callback)

        override fun execute(input: I) {
            logd(this, "execute input: $input, key: " + contract::class.java.name)
            resultLauncher.launch(input)
        }
    }
}
