/*
 * Empty Dagger module for the external web link screen.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.extweb

import dagger.Module

@Module
interface ExtWebLinkModule
