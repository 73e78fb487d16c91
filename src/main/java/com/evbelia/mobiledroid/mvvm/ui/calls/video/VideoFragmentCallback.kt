/*
 * Host contract for the video fragment; it adds nothing to FinishActivityCallback.
 */
package com.evbelia.mobiledroid.mvvm.ui.calls.video

import com.evbelia.mobiledroid.mvvm.base.FinishActivityCallback

interface VideoFragmentCallback : FinishActivityCallback
