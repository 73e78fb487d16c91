// Stand-in for org.jetbrains.anko's async helpers (Anko is discontinued and served by no registry
// here): doAsync runs its block on a background executor, uiThread runs on the main looper while
// the receiver is still alive. Only the members the app calls.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val backgroundExecutor = Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors())

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = null,
    task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            if (exceptionHandler != null) exceptionHandler(t) else Log.e("doAsync", "task failed", t)
        }
    }
}

/** Runs f on the main thread with the receiver; false when the receiver is gone. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.myLooper() == Looper.getMainLooper()) f(ref) else mainHandler.post { f(ref) }
    return true
}
