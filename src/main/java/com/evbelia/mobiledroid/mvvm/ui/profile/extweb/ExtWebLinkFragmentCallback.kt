/*
 * Host contract letting ExtWebLinkFragment finish the activity after delivering a group link.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.extweb

import com.evbelia.mobiledroid.mvvm.base.FinishActivityCallback

interface ExtWebLinkFragmentCallback: FinishActivityCallback
