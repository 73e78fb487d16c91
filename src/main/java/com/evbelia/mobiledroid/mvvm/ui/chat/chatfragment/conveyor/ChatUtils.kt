/*
 * Helpers for chat rows that pick a file-type icon from a file name's extension or from a content
 * Uri's MIME type, format byte sizes, and build date formatters. Both icon lookups fall back to
 * the default icon when nothing matches.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor

import android.content.Context
import android.net.Uri
import android.text.format.Formatter
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.R
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Takes the text after the last dot, so "report.pdf" gives "pdf". A name with no dot or a trailing
 * dot gives a blank extension and the default icon. The lookup is case-sensitive, so "PDF" also
 * gets the default.
 */
fun getFileTypeIcon(fileName: String?): Int {
    val extension = fileName?.substringAfterLast(".", "")?.takeIf { it.isNotBlank() }

    return extension?.let { extensions[it] } ?: R.drawable.ic_file_type_default
}

/**
 * Asks the app-wide content resolver for the MIME type; a null Uri, an unknown type or an unmapped
 * type all yield the default icon.
 */
fun getFileTypeIconByUri(uri: Uri?): Int {
    return uri?.run {
        AppContext.getAppContext().contentResolver.getType(this)?.let {
            fileTypesMap[it] ?: R.drawable.ic_file_type_default
        }
    } ?: R.drawable.ic_file_type_default
}

/**
 * A null size is formatted as zero bytes.
 */
fun getFormattedFileSize(context: Context, size: Long?): String {
    return Formatter.formatShortFileSize(context, size ?: 0L)
}

fun getBubbleDate(millis: Long): String = dateFormatBubble().format(millis)
/**
 * A new formatter is built on every call, so no instance is shared. Locale.ENGLISH keeps the AM/PM
 * marker in English whatever the device locale is, as in "3:05 PM".
 */
fun dateFormatBubble(): SimpleDateFormat = SimpleDateFormat("h:mm a", Locale.ENGLISH)

/**
 * Full English month name, two-digit day and four-digit year.
 */
fun dateFormatDateViewHolder() = SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH)

private val fileTypesMap = mapOf(
    "application/pdf" to R.drawable.ic_file_type_pdf,
    "text/rtf" to R.drawable.ic_file_type_rtf,
    "application/msword" to R.drawable.ic_file_type_doc,
    "application/mspowerpoint" to R.drawable.ic_file_type_ppt,
    "application/rar" to R.drawable.ic_file_type_rar,
    "application/x-apple-diskimage" to R.drawable.ic_file_type_dmg,
    "application/vnd.openxmlformats-officedocument.wordprocessingml.document" to R.drawable.ic_file_type_docx,
    "text/plain" to R.drawable.ic_file_type_txt,
    "application/vnd.ms-excel" to R.drawable.ic_file_type_xls,
    "application/zip" to R.drawable.ic_file_type_zip,
    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" to R.drawable.ic_file_type_xlsx,
    "text/comma-separated-values" to R.drawable.ic_file_type_csv,
    "video/avi" to R.drawable.ic_file_type_avi,
    "image/jpeg" to R.drawable.ic_file_type_jpg,
    "image/png" to R.drawable.ic_file_type_png,
    "text/x-vcard" to R.drawable.ic_file_type_vcf
)

/**
 * Keys are lowercase extensions; "exe" has an icon here but no entry in the MIME map above.
 */
private val extensions = mapOf(
    "pdf" to R.drawable.ic_file_type_pdf,
    "rtf" to R.drawable.ic_file_type_rtf,
    "doc" to R.drawable.ic_file_type_doc,
    "ppt" to R.drawable.ic_file_type_ppt,
    "rar" to R.drawable.ic_file_type_rar,
    "dmg" to R.drawable.ic_file_type_dmg,
    "docx" to R.drawable.ic_file_type_docx,
    "exe" to R.drawable.ic_file_type_exe,
    "txt" to R.drawable.ic_file_type_txt,
    "xls" to R.drawable.ic_file_type_xls,
    "zip" to R.drawable.ic_file_type_zip,
    "xlsx" to R.drawable.ic_file_type_xlsx,
    "csv" to R.drawable.ic_file_type_csv,
    "avi" to R.drawable.ic_file_type_avi,
    "jpg" to R.drawable.ic_file_type_jpg,
    "png" to R.drawable.ic_file_type_png,
    "vcf" to R.drawable.ic_file_type_vcf
)
