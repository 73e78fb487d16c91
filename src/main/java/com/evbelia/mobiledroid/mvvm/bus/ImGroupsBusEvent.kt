package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.ui.TabFragments

/**
 * Bus event for IM/Group tab fragments
 */
class ImGroupsBusEvent(val tabFragments: TabFragments? = null)
