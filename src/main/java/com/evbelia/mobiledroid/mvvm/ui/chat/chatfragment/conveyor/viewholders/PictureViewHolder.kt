/*
 * Shows a chat picture message in a list row: it sizes the image to the event's aspect ratio,
 * loads it with rounded corners, and keeps the progress bar, HTTP status icon and delivery label
 * in step with the event. A full bind reads everything from the item. A payload bind refreshes
 * only what the PROGRESS or STATUS flags name. Both kinds of bind can ask the callback held in
 * callbackWR to start a download when the event status requests one. Glide load failures are
 * sorted by HTTP status code into callback or bus notifications, and the stored file URI can be
 * copied to the clipboard.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.FileProvider
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.event.EventType
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.mvvm.bus.Distributor
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatPayload
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ContentChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer.FiletransferMode
import com.evbelia.mobiledroid.utils.extensions.asIMessageEvent
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.outgoingFileIsAbsentButCanBeDownloaded
import com.evbelia.mobiledroid.utils.extensions.setClickListeners
import com.evbelia.mobiledroid.utils.extensions.loadRounded
import com.evbelia.mobiledroid.utils.images.GlideApp
import com.evbelia.mobiledroid.utils.images.ImageUtils
import com.evbelia.mobiledroid.utils.kotlin_alternatives.FileUtilsKt
import com.evbelia.mobiledroid.utils.logger.Logger
import java.io.File

/**
 * isIncoming is kept as a property because the binds and setupHttpStatusIcon read it, and it is
 * also handed to the base class.
 */
class PictureViewHolder(itemView: View,
                        private val isIncoming: Boolean,
                        callback: HttpBinaryViewHolderCallback? = null) : BinaryViewHolderAbs(
    itemView,
    isIncoming,
    callback
), Loadable, View.OnClickListener {

    private val ivPicture = itemView.findViewById<ImageView>(R.id.ivPicture)
    private val clRoot = itemView.findViewById<ConstraintLayout>(R.id.clRoot)
    private val tvDeliveryStatus = itemView.findViewById<TextView>(R.id.tvDeliveryStatus)
    /**
     * One ConstraintSet is reused on every bind; clone replaces whatever it held from an earlier
     * item before the ratio is changed.
     */
    private val set: ConstraintSet = ConstraintSet()

    override fun bind(item: ChatItem) {
        super.bind(item)
        Logger.debug(javaClass, "MYSTERY PictureViewHolder bind: $item")
        // The base bind runs first for every item, but listeners, the progress subscription and
        // image loading are set up only for ContentChatItem.
        if (item !is ContentChatItem) return
        setClickListeners(ivPicture)
        ivHttpStatusIcon?.setOnClickListener(this)
        subscribeOnProgress()

        item.asIMessageEvent()?.apply {
            // The status icon goes to showProgress only when isCstaProgress() is true; otherwise
            // null is passed in its place.
            showProgress(item.progress, pbProgress, null, ivHttpStatusIcon.takeIf { isCstaProgress() })
            setupHttpStatusIcon(item)
            setStatusLabel(this, this@PictureViewHolder.isIncoming, tvDeliveryStatus)

            // A status of IMS_FILE_DOWNLOAD starts the download as soon as the row is bound;
            // without a callback it is only logged.
            if (messageStatus == MessageEvent.MessageStatus.IMS_FILE_DOWNLOAD) {
                callbackWR.get()?.asHttpBinaryViewHolderCallback()
                    ?.startDownloading(messageEvent!!)
                    ?: loge("HTTP FT bind callback is null")
            }

            this@PictureViewHolder.loge("imageWidth: $imageWidth, imageHeight: $imageHeight")

            // The ratio is applied only when both sides are positive, e.g. 1920 and 1080 give
            // "1920:1080"; otherwise the view keeps its previous constraints.
            if (imageWidth > 0 && imageHeight > 0) {
                val proportion = "%d:%d".format(imageWidth, imageHeight)
                set.apply {
                    // Cloning copies the current constraints of clRoot, so applyTo changes only
                    // the ratio of ivPicture.
                    clone(clRoot)
                    setDimensionRatio(ivPicture.id, proportion)
                    applyTo(clRoot)
                }
            }

            // In HTTP mode the holder's isIncoming flag chooses the server preview for the event
            // id, while an outgoing event loads its local fileUri; CSTA mode always loads fileUri.
            when (filetransferMode) {
                FiletransferMode.HTTP -> {
                    if (isIncoming)
                        ivPicture.loadRounded(ImageUtils.generateDownloadPreviewUri(id))
                    else if (isOutgoing) {
                        fileUri?.let {
                            ivPicture.loadRounded(it)
                        } ?: Logger.error(javaClass,"PictureViewHolder. fileUri is null")
                    } else
                        this@PictureViewHolder.loge("Error: This event is neither incoming nor outgoing.")
                }
                FiletransferMode.CSTA -> {
                    fileUri?.let {
                        ivPicture.loadRounded(it)
                    } ?: Logger.error(javaClass,"PictureViewHolder. fileUri is null")
                }
                // NONE and null are treated alike: nothing is loaded and the image view keeps
                // whatever it showed before.
                FiletransferMode.NONE, null -> this@PictureViewHolder.loge("Error: Unable to recognize filetransferMode")
            }
        } ?: Logger.error(javaClass, "PictureViewHolder. historyItem is not recognized as IMessageEvent")
    }

    override fun bindWithPayload(item: ChatItem, payload: Set<ChatPayload>) {
        super.bindWithPayload(item, payload)
        if (item !is ContentChatItem) return
        Logger.debug(javaClass, "MYSTERY PictureViewHolder bindWithPayload: $item")
        item.asIMessageEvent()?.apply {
            logd("MYSTERY PictureViewHolder bindWithPayload: ${this?.describe()} canBeDownloaded: ${outgoingFileIsAbsentButCanBeDownloaded()}")
            // PROGRESS and STATUS are checked separately, so a payload that holds both runs both
            // blocks.
            if (payload.contains(ChatPayload.PROGRESS)) {
                showProgress(item.progress, pbProgress, null, ivHttpStatusIcon)
                setStatusLabel(this, this@PictureViewHolder.isIncoming, tvDeliveryStatus)
            }
            if (payload.contains(ChatPayload.STATUS)) {
                // A finished outgoing HTTP upload reloads the local file, a file-download status
                // starts a download, and a preview-download status loads the server preview; any
                // other status changes only the label and icon.
                if (messageStatus == MessageEvent.MessageStatus.IMS_HTTP_DOWNLOADED
                    && eventType == EventType.OUTGOING_HTTP_BINARY_EVENT
                ) {
                    fileUri?.let {
                        ivPicture.loadRounded(it)
                    } ?: this@PictureViewHolder.loge("PictureViewHolder bindWithPayload. fileUri is null")
                } else if (messageStatus == MessageEvent.MessageStatus.IMS_FILE_DOWNLOAD) {
                    callbackWR.get()?.asHttpBinaryViewHolderCallback()
                        ?.startDownloading(messageEvent!!)
                        ?: loge("HTTP FT bindWithPayload callback is null")
                } else if (messageStatus == MessageEvent.MessageStatus.IMS_PREVIEW_DOWNLOAD) {
                    ivPicture.loadRounded(ImageUtils.generateDownloadPreviewUri(id))
                }
                setStatusLabel(this, this@PictureViewHolder.isIncoming, tvDeliveryStatus)
                setupHttpStatusIcon(item)
            }
        }
    }

    /**
     * Supplies the holder's isIncoming so callers need only pass the item.
     */
    private fun setupHttpStatusIcon(item: ChatItem) {
        super.setupHttpStatusIcon(item, isIncoming)
    }

    /**
     * Only the status icon is registered with this listener inside bind; other view ids are
     * ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ivPicture -> onBubbleClick(true)
            R.id.ivHttpStatusIcon -> httpIconAction()
        }
    }

    /**
     * Loads with full disk caching, a rounded-corner transform (20 by default) and a fallback
     * drawable for failed loads, and reports failures through the listener below.
     */
    private fun ImageView.loadRounded(glideUrl: GlideUrl, radius: Int = 20) {
        GlideApp.with(context)
            .load(glideUrl)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
            .apply(RequestOptions.bitmapTransform(RoundedCorners(radius)))
            .error(R.drawable.ic_profile_picture_loading_failed)
            .listener(object : RequestListener<Drawable>{
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Every root cause is handled in turn, so a single failed load can trigger
                    // several notifications.
                    e?.rootCauses?.forEach { cause ->
                        when(cause) {
                            is HttpException -> {
                                when(cause.statusCode) {
                                    // A 404 reports the event as deleted from the server through
                                    // the callback.
                                    404 -> messageEvent?.let {
                                        callbackWR.get()?.asHttpBinaryViewHolderCallback()?.notifyDeletedFromServer(it)
                                    }
                                    // A 418 publishes the event id paired with IMS_PREVIEW_WAITING
                                    // on the bouncing subject.
                                    418 -> messageEvent?.id?.let {
                                        Distributor.mxNetworkBouncingSubject.onNext(it to MessageEvent.MessageStatus.IMS_PREVIEW_WAITING)
                                    }
                                    else -> cause.message?.let { callbackWR.get()?.asMessageCallback()?.showSnackBar(it) }
                                }
                                loge("  **() onLoadFailed rootCauses code: ${cause.statusCode}, messages: ${cause.message}")
                            }
                            else -> loge("Error: Glide got an exception with message: ${cause.message}")
                        }
                    }
                    // Returning false lets Glide go on to show the error drawable in the target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    logd("**() onResourceReady")
                    // Returning false lets Glide put the drawable into the ImageView as usual.
                    return false
                }
            })
            .into(this)
    }

    /**
     * Does nothing when messageEvent or its fileUri is null, or the fileUri cannot be resolved.
     */
    fun copyImageToClipboard() {
        messageEvent?.let {
            it.fileUri?.run {
                // A URI that cannot be resolved or is unavailable ends the copy here, with no
                // toast shown.
                val resolvedUri = resolveUri(itemView.context, this) ?: return
                // The label is "Image " followed by the original URI, not the resolved one.
                val clipData = ClipData.newRawUri(
                    "Image $this",
                    resolvedUri
                )

                val clipboardManager = itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                // A failure to set the clip is logged, and no toast is shown.
                try {
                    clipboardManager.setPrimaryClip(clipData)
                    Toast.makeText(itemView.context, "Message copied to buffer", Toast.LENGTH_SHORT).show()
                } catch (exception: Exception) {
                    this@PictureViewHolder.loge("unable to Clipboard:${this} ${exception.message}")
                }
            }
        }
    }

    /**
     * Returns a content URI for a local file, or the URI unchanged for other schemes, but only
     * when FileUtilsKt reports it available; otherwise it returns null.
     */
    private fun resolveUri(context: Context, uri: Uri): Uri? {
        var resolvedUri = uri
        // file:// URIs are exposed through the FileProvider
        if (resolvedUri.toString().startsWith("file://")) {
            resolvedUri = resolvedUri.path?.let { File(it) }?.let {
                FileProvider.getUriForFile(
                    context,
                    tvTime.context.getString(R.string.file_provider_authority),
                    it
                )
            } ?: resolvedUri
        }

        if (!FileUtilsKt.isResourceAvailable(context, resolvedUri)) {
            return null
        }

        return resolvedUri
    }
}
