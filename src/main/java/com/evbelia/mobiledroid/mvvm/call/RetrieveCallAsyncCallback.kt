/*
 * Retrieve requests reuse the default logging and failure-Toast behavior unchanged.
 */
package com.evbelia.mobiledroid.mvvm.call

class RetrieveCallAsyncCallback : CommonCallbackImpl()
