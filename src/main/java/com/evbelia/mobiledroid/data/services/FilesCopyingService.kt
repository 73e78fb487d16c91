/*
 * Moves voicemail files from pre-scoped-storage paths into the app's external Voicemails folder
 * while running as a foreground service. A start intent reaches onStartCommand, which arms a
 * five-minute stop timer and runs startCopying on a background task. For each voicemail the DAO
 * returns, moveVoicemail copies the file under a free name, the record is updated to the new path,
 * the old file is removed and the progress notification is refreshed. onCreate must build the
 * foreground notification first, because updateNotification reuses that builder and id. The
 * service stops itself after the loop, on a stop intent, or when the timer fires.
 */
package com.evbelia.mobiledroid.data.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.IBinder
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.evbelia.mobiledroid.Compatibility
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider
import com.evbelia.mobiledroid.utils.FileUtils
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.logi
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.logw
import java.io.File
import java.io.FileNotFoundException
import java.nio.file.Files
import java.nio.file.Paths
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.doAsync

/**
 * This service copies voicemails stored in pre-scoped-storage locations
 * into the app's external "Voicemails" folder
 */
class FilesCopyingService : BaseService() {
    private lateinit var notificationManager: NotificationManager
    private lateinit var notificationBuilder: NotificationCompat.Builder
    /**
     * Time-derived id shared by the foreground notification and every progress update, so each
     * update replaces it; a clock value ending in 12345 gives 2345.
     */
    private val notificationId = (System.currentTimeMillis() %  10000).toInt()
    private val localDataProvider = LocalDataProvider.getInstance()
    /**
     * Pending timeout stop; replaced on every start and cancelled without interruption in
     * onDestroy.
     */
    private var timeoutFuture: Future<*>? = null
    private var isRunning = false

    override fun onBind(intent: Intent?): IBinder? {
        logd(this, "@@@ onBind")
        return null
    }

    override fun onCreate() {
        logd(this, "@@@ onCreate")

        setupService()
    }

    override fun onDestroy() {
        logd(this, "@@@ onDestroy")
        timeoutFuture?.cancel(false)
        super.onDestroy()
    }

    override fun stopService(name: Intent?): Boolean {
        logd(this, "@@@ stopService")
        return super.stopService(name)
    }

    /**
     * START_REDELIVER_INTENT makes the system deliver the last intent again if the process is
     * killed, so copying restarts from the DAO query. An unrecognized action only shows a toast
     * and logs; the service then stays up until the timer stops it.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val action = intent.action
        logd(this, "@@@ onStartCommand action: $action, isRunning: $isRunning")

        isRunning = true
        setupTimer()

        when (action) {
            ACTION_START_SERVICE -> {
                setupTimer()

                startCopying()
            }
            ACTION_STOP_SERVICE -> stopService()
            else -> {
                Toast.makeText(this,
                        "Error: Action hasn't been recognized", Toast.LENGTH_SHORT).show()
                loge(this,"Error: Action hasn't been recognized")
            }
        }
        return Service.START_REDELIVER_INTENT
    }

    private fun stopService() {
        stopForeground(true)
        stopSelf()
    }

    private val executor = ScheduledThreadPoolExecutor(1)
    private val timeoutRunnable = Runnable { stopService() }

    /**
     * Cancelling the previous future first keeps only one pending stop, so each start pushes the
     * stop TIMEOUT minutes further out. The stop then runs on the executor's single thread.
     */
    private fun setupTimer() {
        timeoutFuture?.cancel(false)
        timeoutFuture = executor.schedule(timeoutRunnable, TIMEOUT, TimeUnit.MINUTES)
    }

    /**
     * Per voicemail, the record is updated only after the copy succeeds, and the old file is
     * removed only after that update. If the copy throws, the record and the old file are left as
     * they were. The finally block updates progress even for a failed item, so three voicemails
     * always show 1 / 3, 2 / 3 and 3 / 3.
     */
    private fun startCopying() {
        addSubscription(doAsync {
            val voicemails = localDataProvider.voiceMailDao.findPreScopedStorageVoiceMails()

            logd(this, "@@@ voicemails count: ${voicemails.size}")

            voicemails.forEachIndexed { index, voicemail ->
                logw(this, "@@@ loop ${voicemail.resourcePath}")

                try {
                    val oldPath = voicemail.resourcePath
                    val newPath = moveVoicemail(oldPath)

                    voicemail.resourcePath = newPath
                    localDataProvider.voiceMailDao.update(voicemail)

                    FileUtils.remove(oldPath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    loge(this, "@@@ Error: failed while moving voicemails: ${e.message}, path: ${voicemail.resourcePath}")
                } finally {
                    // The title is the part after the last slash, or "voicemail" when the path has
                    // no slash.
                    updateNotification(voicemail.resourcePath.substringAfterLast("/", "voicemail"),
                            index + 1, voicemails.size)
                }
            }

            stopService()
        })
    }

    /**
     * The name is taken after the last '/'. A path with no slash, such as "a.amr", or a path
     * ending in a slash gives a blank name and throws IllegalArgumentException.
     * getExternalFilesDir can return null, which becomes FileNotFoundException. Both are caught
     * per item in startCopying.
     */
    private fun moveVoicemail(path: String): String {
        val fileName = path.substringAfterLast('/', "")
                .takeUnless { it.isBlank() }
                ?: throw IllegalArgumentException("Error: Illegal source path format")

        val directory = applicationContext.getExternalFilesDir("Voicemails")
                ?: throw FileNotFoundException("Error: Failed to get voicemails directory")

        // The mkdir result is only logged. If the directory still does not exist, createNewFile
        // below throws.
        if (!directory.exists()) {
            logd(this@FilesCopyingService, "@@@@ created voicemail folder: ${directory.mkdir()}, dir: $directory")
        }

        // createNewFile is false for a name already taken, so such a copy gets a numbered name.
        var destination = File(directory, fileName)
        var copyNumber = 0
        while (!destination.createNewFile()) {
            destination = File(directory, "${++copyNumber}_$fileName")
        }
        logw(this, "@@@ voicemails voicemailsDirectory : $directory, fileName: $fileName dest exists: ${destination.exists()}, isFile: ${destination.isFile}")

        val file = File(path)
        // overwrite is required because createNewFile has already made the empty file. It is this
        // copy's own new file, so no other voicemail is overwritten.
        val targetFile = file.copyTo(destination, overwrite = true)
        logi(this, "@@@ targetFile: ${targetFile.absolutePath}, isFile: ${targetFile.isFile}, size: ${Files.size(Paths.get(targetFile.absolutePath))}")

        return targetFile.absolutePath
    }

    /**
     * setProgress takes the maximum first, so current 2 of total 5 draws a bar 40% full.
     */
    private fun updateNotification(fileName: String, current: Int, total: Int) {
        notificationBuilder.setContentTitle(fileName)
        notificationBuilder.setContentText("$current / $total")
        notificationBuilder.setProgress(total, current, false)

        val notification = notificationBuilder.build()
        NotificationManagerCompat.from(applicationContext).notify(notificationId, notification)
    }

    /**
     * Must run in onCreate: a service started with startForegroundService has to call
     * startForeground promptly. Before Oreo an empty channel id is passed because channels do not
     * exist there.
     */
    private fun setupService() {
        val notificationChannelId = if (Compatibility.hasOreo()) {
            createNotificationChannel()
        } else {
            ""
        }

        notificationBuilder = NotificationCompat.Builder(this, notificationChannelId)
                .setSmallIcon(R.drawable.ic_files_copying)
                .setPriority(Notification.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setOngoing(true)

        startForeground(notificationId, notificationBuilder.build())
    }

    /**
     * IMPORTANCE_NONE keeps the channel silent. This is also the only place notificationManager is
     * assigned.
     */
    private fun createNotificationChannel(): String {
        val channelId = "FilesCopyingChannel"
        val channel = NotificationChannel(channelId,
                "Files Copying", NotificationManager.IMPORTANCE_NONE)
        channel.lightColor = Color.BLUE
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        return channelId
    }

    companion object {
        private const val ACTION_START_SERVICE = "ACTION_START_SERVICE"
        private const val ACTION_STOP_SERVICE = "ACTION_STOP_SERVICE"
        const val EXTRA_URIS = "EXTRA_URIS"
        private const val TIMEOUT = 5L // Minutes

        @JvmStatic
        fun start(context: Context, paths: List<String>) {
            val intent = Intent(context, FilesCopyingService::class.java)
                    .setAction(ACTION_START_SERVICE)
                    .putStringArrayListExtra(EXTRA_URIS, ArrayList(paths))

            if (Compatibility.hasOreo()) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, FilesCopyingService::class.java)
                    .setAction(ACTION_START_SERVICE)

            if (Compatibility.hasOreo()) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        @JvmStatic
        fun stop(context: Context) {
            val intent = Intent(context, FilesCopyingService::class.java)
                    .setAction(ACTION_STOP_SERVICE)

            context.startService(intent)
        }
    }
}
