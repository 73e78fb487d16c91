/*
 * Stateless Kotlin extensions for an Android app: logging tagged with the caller's class, view
 * visibility and margin helpers, day flooring for dates, text and hint helpers for input fields,
 * Uri checks for picture type and byte size, assertions, multi-argument null checks, and safe
 * casts between chat, history and recipient types. Most helpers act only on their arguments.
 * isPictureContent reads the application's ContentResolver through AppContext, and the @JvmName
 * wrappers give Java callers static forms that take the logged object explicitly.
 */
package com.evbelia.mobiledroid.utils.extensions

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData

import com.google.android.material.textfield.TextInputLayout
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.model.CallInfo
import com.evbelia.mobiledroid.model.ChatRoom
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.event.CallEvent
import com.evbelia.mobiledroid.model.event.EventType
import com.evbelia.mobiledroid.model.event.ICallEvent
import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.model.instantmessage.IMGroup
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ContentChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.ExtWebRecipient
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.SmsRecipient
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.SystemRecipient
import com.evbelia.mobiledroid.utils.JodaUtils
import com.evbelia.mobiledroid.utils.kotlin_alternatives.FileUtilsKt
import com.evbelia.mobiledroid.utils.logger.Logger

import java.io.File
import java.io.FileNotFoundException
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.joda.time.DateTime

/**
 * The log source is the receiver's runtime class, so calling this from inside an object tags the
 * entry with that object's class.
 */
fun Any.logw(text:String){
	Logger.warning(javaClass, text)
}

fun Any.loge(text:String?){
	Logger.error(javaClass, text)
}

fun Any.logd(text:String){
	Logger.debug(javaClass, text)
}

fun Any.logi(text:String){
	Logger.info(javaClass, text)
}

// Intentionally does nothing
fun Any.logh(text:String){
}

/**
 * Each wrapper delegates to the matching extension; loghOf therefore logs nothing either.
 */
@JvmName("logwOf")
fun logw(obj: Any, text: String) = obj.logw(text)

@JvmName("logeOf")
fun loge(obj: Any, text: String?) = obj.loge(text)

@JvmName("logdOf")
fun logd(obj: Any, text: String) = obj.logd(text)

@JvmName("logiOf")
fun logi(obj: Any, text: String) = obj.logi(text)

@JvmName("loghOf")
fun logh(obj: Any, text: String) = obj.logh(text)

/**
 * Builds a filtered copy and measures it, e.g. "a,b,,c".countOccurrences(',') gives 3.
 */
fun String.countOccurrences(ch:Char) = this.filter{ it == ch }.length

fun PhoneLineSession.isVoicemailShouldGetHided()
		: Boolean{
	// A call counts as a group when its groupName is non-empty, so a conference or any named group
	// hides voicemail.
	return this.callInfo.isConference || this.callInfo.isGroup()
}

fun CallInfo.isGroup() : Boolean{
	return this.groupName.length>0
}

/**
 * GONE (the default) frees the view's layout space; hide(false) uses INVISIBLE, which keeps it.
 */
fun View.hide(gone:Boolean=true) {
	visibility=if(gone) View.GONE else View.INVISIBLE
}
fun View.show() {
	visibility=View.VISIBLE
}

/**
 * The cast is unchecked, so this throws ClassCastException unless the parent is a
 * ConstraintLayout. Assigning layoutParams back makes the view lay out again.
 */
fun View.resetMarginsConstraintLayout(){
	(this.layoutParams as ConstraintLayout.LayoutParams).apply {
		setMargins(0, 0, 0, 0)
	}.also {
		this.layoutParams = it
	}
}

/**
 * Floors to midnight in the default time zone, e.g. 14:35:20.123 becomes 00:00:00.000 on the same
 * day.
 */
fun Date.toZeroAM() = (Calendar.getInstance().apply {
	time = this@toZeroAM
	set(Calendar.MILLISECOND, 0)
	set(Calendar.SECOND, 0)
	set(Calendar.MINUTE, 0)
	set(Calendar.HOUR_OF_DAY, 0)
}).time

fun DateTime.toZeroAM(): DateTime {
	return JodaUtils.floorToDay(this)
}

fun Date.toJoda(): DateTime {
	return DateTime(this)
}

/**
 * Unlike resetMarginsConstraintLayout, this does nothing when the params have no margins.
 */
fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
	(this.layoutParams as? ViewGroup.MarginLayoutParams)?.run { setMargins(left, top, right, bottom); requestLayout() }
}

/**
 * The receiver listener is registered as the same instance on every view.
 */
fun View.OnClickListener.setClickListeners(vararg views: View){
	views.forEach { it.setOnClickListener(this) }
}

/**
 * Null views are skipped.
 */
fun View.OnLongClickListener.setLongClickListeners(vararg views: View?){
	views.forEach { it?.setOnLongClickListener(this) }
}

/**
 * Like ?.let, but the result is typed R?, so the block may also return null.
 */
fun <T:Any, R> T?.withNotNull(block: (T)->R): R? {
	return if(this == null) null else block(this)
}

fun File.getUri(context: Context, authority: String): Uri{
	return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
		FileProvider.getUriForFile(context, authority, this)
	} else {
		Uri.fromFile(this)
	}
}

fun Context.getCompatColor(colorId: Int): Int {
	return ContextCompat.getColor(this, colorId)
}

fun markFieldsRequired(vararg views: TextInputLayout){
	val ch = '*'
	views.forEach {
		// Appends to the current hint, so a second call adds a second asterisk. A null hint
		// becomes "null *".
		it.hint = "${it.hint} ${ch}"
	}
}

fun TextInputLayout.markRequired(){
	this.hint = "${this.hint} *"
}

fun hideInputFieldsErrors(vararg views: TextInputLayout){
	// A null error hides the error text.
	views.forEach {
		it.error = null
	}
}

fun TextView.getStringTextTrim() : String{
	return this.text.toString().trim()
}

fun TextView.getStringText() : String{
	return this.text.toString()
}

val TextView.stringText: String
	/**
	 * The JVM names keep these getters from clashing with the getStringText and getStringTextTrim
	 * functions, whose signatures would match.
	 */
	@JvmName("stringText") get() = getStringText()

val TextView.stringTextTrim: String
	@JvmName("stringTextTrim") get() = getStringTextTrim()

/**
 * @return true if the file Uri is *.png, *.jpg, *.jpeg
 */
fun Uri.isPictureFile(): Boolean {
	return this.toString().substringAfterLast(".", "").lowercase(Locale.getDefault()) in listOf("png", "jpg", "jpeg")
}

fun Uri.isPictureTika(): Boolean{
	return takeIf { it.toString().startsWith("file://") }?.path?.let { FileUtilsKt.getMimeByFileTika(it) }?.startsWith("image/")
		?: false
}

fun IMessageEvent.outgoingFileIsAbsentButCanBeDownloaded()
		: Boolean{
	// True for an outgoing HTTP file message with no local file whose status shows it reached the
	// server or recipient, or had its download cancelled.
	return fileUri==null
			&& eventType == EventType.OUTGOING_HTTP_BINARY_EVENT
			&& (messageStatus == MessageEvent.MessageStatus.IMS_DELIVERED
					|| messageStatus == MessageEvent.MessageStatus.IMS_ACCEPTED
					|| messageStatus == MessageEvent.MessageStatus.IMS_HTTP_UPLOADED
					|| messageStatus == MessageEvent.MessageStatus.IMS_SEEN
					|| messageStatus == MessageEvent.MessageStatus.IMS_SAVED
					|| messageStatus == MessageEvent.MessageStatus.IMS_HTTP_DOWNLOAD_CANCELED)
}

fun Uri.isPictureContent(): Boolean {
	// getType returns null for unknown Uris, which yields false.
	val type = AppContext.getAppContext().contentResolver.getType(this)
	return type?.startsWith("image/") ?: false
}

/**
 * Returns the receiver so the check can be used inside an expression.
 */
fun Boolean.assertTrue(message: String): Boolean{
	if(!this)
		throw AssertionError(message)
	else
		return this
}

	inline fun<reified T> Any?.assertInstanceOf(parameterName: String): Boolean{
	// reified keeps T at runtime, so the is-check and the class name in the message both work.
	return (this is T).assertTrue("$parameterName is not instance of ${T::class.java.name}.")
}

/**
 * LiveData.setValue must run on the main thread, so call this there.
 */
fun <T> MutableLiveData<T>.default_(
	initialValue: T
): MutableLiveData<T> =
	this.also { it.value = initialValue }

fun Uri.lengthAnyUri(contentResolver: ContentResolver): Long {
	return ((try {
		contentResolver.openAssetFileDescriptor(this, "r")
	} catch (e: FileNotFoundException) {
		null
	})?.use { it.length }
		?: -1L)
		.takeIf { it != -1L }
		?: run {
			if (this.scheme == "content") {
				contentResolver.query(this, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
					cursor.getColumnIndex(OpenableColumns.SIZE).takeIf { it != -1 }?.let { sizeIndex ->
						cursor.moveToFirst()
						// A null or unreadable size cell gives -1 instead of throwing.
						runCatching { cursor.getLong(sizeIndex) }.getOrDefault(-1L)
					} ?: -1L
				}
			} else {
				null
			}
		}
		?: -1L
}

inline fun <T1 : Any, T2 : Any, R : Any> safeLet(p1: T1?, p2: T2?, block: (T1, T2)->R?): R? {
	// Null when any argument is null. The block may also return null.
	return if (p1 != null && p2 != null) block(p1, p2) else null
}

inline fun <T1 : Any, T2 : Any, T3 : Any, R : Any> safeLet(
	p1: T1? = null,
	p2: T2? = null,
	p3: T3? = null,
	block: (T1, T2, T3) -> R?
): R? {
	// Reuses the two-argument form and then checks p3. return@safeLet leaves only the lambda, so a
	// null p3 yields null.
	return safeLet(p1, p2) { safeP1, safeP2 ->
		return@safeLet p3?.let {
			block(safeP1, safeP2, it)
		}
	}
}

inline fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, R : Any> safeLet(
	p1: T1? = null,
	p2: T2? = null,
	p3: T3? = null,
	p4: T4? = null,
	block: (T1, T2, T3, T4) -> R?
): R? {
	// The same chain continues: three checked by the smaller form, then p4.
	return safeLet(p1, p2, p3) { safeP1, safeP2, safeP3 ->
		return@safeLet p4?.let {
			block(safeP1, safeP2, safeP3, it)
		}
	}
}

inline fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, T5 : Any, R : Any> safeLet(
	p1: T1? = null,
	p2: T2? = null,
	p3: T3? = null,
	p4: T4? = null,
	p5: T5? = null,
	block: (T1, T2, T3, T4, T5) -> R?
): R? {
	// p5 is checked after the four-argument form.
	return safeLet(p1, p2, p3, p4) { safeP1, safeP2, safeP3, safeP4 ->
		return@safeLet p5?.let {
			block(safeP1, safeP2, safeP3, safeP4, it)
		}
	}
}

inline fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, T5 : Any, T6 : Any, R : Any> safeLet(
	p1: T1? = null,
	p2: T2? = null,
	p3: T3? = null,
	p4: T4? = null,
	p5: T5? = null,
	p6: T6? = null,
	block: (T1, T2, T3, T4, T5, T6) -> R?
): R? {
	// p6 is checked last, after the five-argument form.
	return safeLet(p1, p2, p3, p4, p5) { safeP1, safeP2, safeP3, safeP4, safeP5 ->
		return@safeLet p6?.let {
			block(safeP1, safeP2, safeP3, safeP4, safeP5, it)
		}
	}
}

// List of other ext functions

fun ChatItem.asMessageEvent() : MessageEvent?{
	// Null for any ChatItem that is not a ContentChatItem, for a null historyItem, or for a
	// different event type.
	return (this as? ContentChatItem)?.historyItem?.asMessageEvent()
}

fun ChatItem.asIMessageEvent() : IMessageEvent?{
	return (this as? ContentChatItem)?.historyItem?.asIMessageEvent()
}

fun ChatItem.asIHistoryItem() : IHistoryItem?{
	return (this as? ContentChatItem)?.historyItem
}

fun ChatItem.asContentChatItem() : ContentChatItem?{
	return this as? ContentChatItem
}

/**
 * Each as- helper is a safe cast that returns null on a type mismatch.
 */
fun ContentChatItem.asIMessageEvent() : IMessageEvent?{
	return this.historyItem as? IMessageEvent
}

fun ContentChatItem.asICallEvent() : ICallEvent?{
	return this.historyItem as? ICallEvent
}

fun IHistoryItem.asMessageEvent() : MessageEvent?{
	return this as? MessageEvent
}

fun IHistoryItem.asIMessageEvent() : IMessageEvent?{
	return this as? IMessageEvent
}

fun IHistoryItem.asICallEvent() : ICallEvent?{
	return this as? ICallEvent
}

fun IHistoryItem.asCallEvent() : CallEvent?{
	return this as? CallEvent
}

fun Recipient.asContactMX() : ContactMX?{
	return this as? ContactMX
}

fun Recipient.asImGroup()  : IMGroup?{
	return this as? IMGroup
}

fun Recipient.asSmsRecipient() : SmsRecipient?{
	return this as? SmsRecipient
}

fun Recipient.asSystemRecipient() : SystemRecipient?{
	return this as? SystemRecipient
}

fun Recipient.asExtWebRecipient() : ExtWebRecipient?{
	return this as? ExtWebRecipient
}

/**
 * A web chat recipient is represented by ChatRoom.
 */
fun Recipient.asWebChatRecipient() : ChatRoom?{
	return this as? ChatRoom
}


/**
 * Same as toJoda: the DateTime is built in the default time zone.
 */
fun Date.asJoda(): DateTime{
	return DateTime(this)
}
