/*
 * Loads images into ImageViews through the GlideApp request builder, applying circle crop, center
 * crop with placeholder and error drawables, or rounded corners. For an avatar,
 * loadCircleAvatarOrShowInitials either loads a small image URI built from the contact's profile
 * file name, or, if there is none, draws an initials bitmap through getPlaceholderBitmap. Each
 * getPlaceholderBitmap overload reads a dimension resource, converts it with pxToDp, picks
 * initials and a material color, and lets ImageUtils draw the circle. Most loaders bind Glide to
 * the application context from AppContext, while loadRounded and loadInitials use the view's own
 * context. JvmName gives Java callers the class name ImageViewExtensions.
 */
@file:JvmName("ImageViewExtensions")

package com.evbelia.mobiledroid.utils.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.CallInfo
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.utils.getInitials
import com.evbelia.mobiledroid.utils.images.GlideApp
import com.evbelia.mobiledroid.utils.images.GlideRequest
import com.evbelia.mobiledroid.utils.images.ImageUtils
import com.evbelia.mobiledroid.utils.kotlin_alternatives.pxToDp

/**
 * DiskCacheStrategy.ALL caches both the source data and the circle-cropped result, so later loads
 * of the same resource can skip decoding and cropping.
 */
fun ImageView.loadCircularImage(@DrawableRes imageRes: Int) {
    GlideApp.with(AppContext.getAppContext())
        .load(imageRes)
        .apply(RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .circleCrop())
        .into(this)
}

/**
 * Same request as the resource overload, but the options are set directly on the GlideRequest
 * instead of through a separate RequestOptions.
 */
fun ImageView.loadCircularImage(imageUri: Uri) {
    GlideApp.with(AppContext.getAppContext())
        .load(imageUri)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .circleCrop()
        .into(this)
}

fun ImageView.loadCircularImage(imageUri: GlideUrl) {
    GlideApp.with(AppContext.getAppContext())
        .load(imageUri)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .circleCrop()
        .into(this)
}

/**
 * The progress drawable shows while loading and errorRes replaces it on failure; the two apply
 * calls merge, so both the caching and the display options take effect.
 */
fun ImageView.loadImage(imageUri: Uri, placeholder: CircularProgressDrawable, @DrawableRes errorRes: Int) {
    GlideApp.with(AppContext.getAppContext())
        .load(imageUri)
        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
        .apply(RequestOptions().placeholder(placeholder)
            .error(errorRes)
            .centerCrop())
        .into(this)
}

fun ImageView.loadImage(imageUri: GlideUrl, placeholder: CircularProgressDrawable, @DrawableRes errorRes: Int) {
    GlideApp.with(AppContext.getAppContext())
        .load(imageUri)
        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
        .apply(RequestOptions().placeholder(placeholder)
            .error(errorRes)
            .centerCrop())
        .into(this)
}

/**
 * The radius is in pixels and defaults to 20; the view's context is used instead of the
 * application context.
 */
fun ImageView.loadRounded(
    uri: Uri,
    radius: Int = 20
) {
    GlideApp.with(context)
        .load(uri)
        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
        .apply(RequestOptions.bitmapTransform(RoundedCorners(radius)))
        .into(this)
}

/**
 * JvmOverloads adds a Java overload that takes only the contact and uses the toolbar avatar size.
 */
@JvmOverloads
fun ImageView.loadCircleAvatarOrShowInitials(contactMX: ContactMX, @DimenRes diameterRes: Int = R.dimen.toolbar_info_avatar_size) {
    val glideRequest: GlideRequest<Drawable> = GlideApp.with(AppContext.getAppContext())
        .run {
            // A null or blank imageProfile falls back to a bitmap drawn in memory, and that bitmap
            // is not written to the disk cache.
            if (contactMX.imageProfile.isNullOrBlank()) {
                load(getPlaceholderBitmap(this@loadCircleAvatarOrShowInitials.context, contactMX, diameterRes))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            }
            else {
                // Profiles that have an image load the small-size URI built from the stored file
                // name, with full disk caching.
                load(ImageUtils.fileNameToGlideUriSmall(contactMX.imageProfile))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            }
        }

    // The error drawable and circle crop apply to whichever branch was taken above.
    glideRequest
        .error(R.drawable.ic_profile_picture_loading_failed)
        .circleCrop()
        .into(this)
}

/**
 * Returns the ViewTarget so the caller can hold on to or clear the request.
 */
fun ImageView.loadInitials(title: String, @DimenRes diameterRes: Int = R.dimen.toolbar_info_avatar_size): ViewTarget<ImageView, Drawable> {
    return GlideApp.with(context)
        .load(getPlaceholderBitmap(context, title, diameterRes))
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .error(R.drawable.ic_profile_picture_loading_failed)
        .circleCrop()
        .into(this)
}

fun getPlaceholderBitmap(context: Context, title: String, @DimenRes diameterRes: Int): Bitmap {
    // Generate placeholder from First and Last names initials
    val paintAvatarSize = context.resources.getDimension(diameterRes).toInt()
    val pointAvatarSize = pxToDp(context, paintAvatarSize)
    return title.run {
        val initials = getInitials(title)
        // Both the color and the initials come from the same title string.
        ImageUtils.generateCirclePlaceholderBitmap(context, ImageUtils.getMaterialColor(title), pointAvatarSize.toFloat(), initials)
    }
}

fun getPlaceholderBitmap(context: Context, contactMX: ContactMX, @DimenRes diameterRes: Int): Bitmap {
    // Generate placeholder from First and Last names initials
    val paintAvatarSize = context.resources.getDimension(diameterRes).toInt()
    val pointAvatarSize = pxToDp(context, paintAvatarSize)
    return contactMX.displayName.run {
        // A null displayName becomes an empty string before initials are taken.
        val initials = getInitials(contactMX.displayName.orEmpty())
        // The color is keyed on the contact id, while the initials come from the display name.
        ImageUtils.generateCirclePlaceholderBitmap(context, ImageUtils.getMaterialColor(contactMX.id), pointAvatarSize.toFloat(), initials)
    }
}

fun getPlaceholderBitmap(context: Context, callInfo: CallInfo, @DimenRes diameterRes: Int): Bitmap {
    // Generate placeholder from First and Last names initials
    val paintAvatarSize = context.resources.getDimension(diameterRes).toInt()
    val pointAvatarSize = pxToDp(context, paintAvatarSize)
    return callInfo.userName.run {
        val initials = getInitials(callInfo.userName)
        // The color and the initials are both derived from userName.
        ImageUtils.generateCirclePlaceholderBitmap(context, ImageUtils.getMaterialColor(callInfo.userName), pointAvatarSize.toFloat(), initials)
    }
}
