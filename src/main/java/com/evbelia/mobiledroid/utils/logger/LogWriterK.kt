/*
 * Appends log lines to two rotating files, logs.log0 and logs.log1, in an nlogs folder under the
 * app's external files directory, each capped near 1 MB. writeLog opens a FileWriter on the file
 * that getLoggerStorageFile picks when it needs one, counts the bytes written, and drops the
 * writer at the cap so the next call picks or rotates a file. close writes an end marker, and
 * mergeFiles joins both parts into logs/nlogs.log.
 */
package com.evbelia.mobiledroid.utils.logger

import android.util.Log
import com.evbelia.mobiledroid.AppContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter

class LogWriterK : ILogWriter {
    private val maxSize = 1024 * 1024 //1mb
    /**
     * Bytes in the current file: set from its length when the file is chosen, grown by each write,
     * and checked against maxSize.
     */
    private var lenght: Long = 0
    private var currentWriter: FileWriter? = null

    private fun fileIsFull(file: File): Boolean {
        if (!file.exists()) {
            file.createNewFile()
        }
        return file.length() >= maxSize
    }

    @Synchronized
    private fun getLoggerStorageFile(): String? {
        val externalFilesDir: File? = AppContext.getAppContext().getExternalFilesDir(null)
        if (externalFilesDir != null) {
            val dirPath = "${externalFilesDir.absolutePath}/${AppContext.getAppContext().packageName}/logs/"
            val dirFile = File(dirPath)
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }

            val nlogsDirPath = "${externalFilesDir.absolutePath}/${AppContext.getAppContext().packageName}/nlogs/"
            val nlogsDirFile = File(nlogsDirPath)
            if (!nlogsDirFile.exists()) {
                nlogsDirFile.mkdirs()
            }

            var file = File("${nlogsDirPath}logs.log0")
            val file2 = File("${nlogsDirPath}logs.log1")
            // log0 is used until full, then log1; when both are full, log0 is deleted, log1
            // becomes log0 and a new empty log1 is created, so log0 always holds the older lines.
            return if (fileIsFull(file)) {
                if (fileIsFull(file2)) {
                    //switch files
                    Log.e("LOGGER", "switch")
                    file.delete()
                    file2.renameTo(file)
                    file = File("${nlogsDirPath}logs.log1")
                    lenght = 0
                    file.createNewFile()
                    file.path
                } else {
                    lenght = file2.length()
                    Log.e("LOGGER", "use file1 = ${file2.length()}")
                    file2.path
                }
            } else {
                lenght = file.length()
                Log.e("LOGGER", "use file0 = ${file.length()}")
                file.path
            }
        } else {
            return null
        }
    }

    @Synchronized
    override fun writeLog(message: String) {
        try {
            if (currentWriter == null) {
                Log.e("LOGGER", "currentWriter==null")
                // Without external storage, getLoggerStorageFile returns null and the !! throws;
                // the catch below drops the message, and the next call tries again.
                currentWriter = FileWriter(getLoggerStorageFile()!!, true)
            }
            currentWriter?.apply {
                write("$message\n")
                // Adds the UTF-8 size plus one for the newline; for example, "abc" adds 4.
                lenght += (message.toByteArray().size + 1)
                if (lenght >= maxSize) {
                    Log.e("LOGGER", "flush;close;")
                    // Closing flushes the file, and the null writer makes the next writeLog rerun
                    // file selection, which rotates files when needed.
                    close()
                    currentWriter = null
                }
            }
        } catch (e: Exception) {
            Log.e("LOGGER", e.message ?: "")
            e.printStackTrace()
        }
    }

    @Synchronized
    override fun close() {
        try {
            currentWriter?.also {
                // The marker goes to logcat and to the file; a later writeLog opens a file again
                // and keeps appending.
                val message = "-[[-----------------<<<<<<<<-LOG END->>>>>>>>-------------]]--"
                Log.i("Logger", message)
                it.write("$message\n")
                it.close()
                currentWriter = null
            }
        } catch (e: Exception) {
            Log.e("LOGGER", e.message ?: "")
            e.printStackTrace()
        }
    }

    fun mergeFiles(): Boolean{
        try {
            val externalFilesDir: File = AppContext.getAppContext().getExternalFilesDir(null) ?: return false
            val dirPath = "${externalFilesDir.absolutePath}/${AppContext.getAppContext().packageName}/logs/"

            val nfile = File("${dirPath}nlogs.log")
            if (nfile.exists()) nfile.delete()
            val nlogsDirPath = "${externalFilesDir.absolutePath}/${AppContext.getAppContext().packageName}/nlogs/"

            // Flushes under the same lock as writeLog so the copy sees the latest lines; writes
            // are not blocked during the copy itself.
            synchronized(this) { currentWriter?.flush() }
            FileOutputStream(nfile).use { outputStream ->
                // both parts are opened before anything is copied
                val inputFiles = arrayOf("logs.log0", "logs.log1").map { filename -> File("$nlogsDirPath$filename") }
                // The empty nlogs.log that FileOutputStream already created is left in place when
                // a part is missing.
                if (inputFiles.any { !it.exists() }) return false
                val inputStreams = inputFiles.map { file -> FileInputStream(file) }
                // log0 is copied before log1, so the merged file runs from oldest to newest.
                for (inputStream in inputStreams) {
                    inputStream.use {
                        it.copyTo(outputStream)
                    }
                }
                outputStream.flush()
            }
            return true
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return false
    }
}
