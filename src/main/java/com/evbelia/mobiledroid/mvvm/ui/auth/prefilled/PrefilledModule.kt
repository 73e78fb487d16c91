/*
 * Declares an empty Dagger module for the prefilled screen, contributing no bindings itself.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.prefilled

import dagger.Module

@Module
abstract class PrefilledModule {}
