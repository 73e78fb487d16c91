/*
 * Builds Android intents for capturing, picking and viewing images, and decodes, downscales,
 * rotates, greyscales and saves bitmaps. Downscaling uses two passes: a bounds-only BitmapFactory
 * decode fills outWidth and outHeight, compressImageFromUri turns those bounds and the file length
 * into target sizes, and calculateInSampleSize converts the targets into a power-of-two sample
 * factor for the real decode. Orientation fixing reads the EXIF tag and passes the bitmap to
 * rotate, and showFaxBitmap chains that with the greyscale filter and Glide. Methods that call
 * File(uri.path) work only with file-backed Uris, while the ContentResolver-based ones also accept
 * content Uris.
 */
package com.evbelia.mobiledroid.utils.kotlin_alternatives

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.Toast

import androidx.exifinterface.media.ExifInterface
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.Compatibility
import com.evbelia.mobiledroid.utils.extensions.getUri
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.images.GlideApp
import com.evbelia.mobiledroid.utils.logger.Logger

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ImageUtilsKt {
    /**
     * Upper bound, in pixels, on the longer side before compressImageFromUri downsamples by
     * resolution.
     */
    private const val MAX_IMAGE_RESOLUTION = 6144
    private const val RESOLUTION_REDUCTION_COEFFICIENT = 2 //used for decode image to bitmap during reduce picture resolution, reduce by half default
    private const val DEFAULT_COMPRESS_QUALITY = 90
    private const val DEFAULT_IN_SAMPLE_SIZE = 1
    private const val DEFAULT_DATE_PATTERN = "yyyyMMdd_HHmmss"
    private const val IMAGE_FORMAT = ".jpg"
    private const val FLAG_NOT_MODIFY_DATA_RETURN = 0

    /**
     * A byte limit compared with File.length(). It is a Double so that the size ratio in
     * compressImageFromUri divides without integer truncation.
     */
    const val MAX_IMAGE_SIZE = (1024 * 1024 * 16).toDouble() //16 MB
    private const val TYPE_FILE_IMAGE = "image/*"


    /**
     * Returns a camera capture intent whose EXTRA_OUTPUT is the file from outFile, resolved
     * through getUri with the given authority.
     */
    fun createImagePickIntentFromCamera(
        context: Context,
        outFile: () -> File,
        authority: String
    ): Intent {
        val pm = context.packageManager
        // outFile is invoked only when the device reports a camera. Otherwise no file is created
        // and EXTRA_OUTPUT is put as null.
        val photoUri =
            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) outFile()
                .getUri(context, authority) else null
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        }
    }

    fun createImagePickIntentFromGallery(context: Context): Intent {
        val mimeTypes = arrayOf("image/jpeg", "image/png", "image/jpg")
        val baseIntent =
            Intent(
                Intent.ACTION_OPEN_DOCUMENT,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
                .setType("image/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)

        // With flags 0, this lists the activities able to handle baseIntent. An empty or null list
        // selects the fallback intent.
        val infoList =
            context.packageManager.queryIntentActivities(baseIntent, 0)

        return if (infoList.isNullOrEmpty()) {
            Intent(Intent.ACTION_OPEN_DOCUMENT)
                .apply { type = "image/*" }

        } else
            baseIntent
    }

    /**
     * Creates an empty, uniquely named .jpg in the app's external Pictures directory, using the
     * current time formatted with datePattern as the prefix.
     */
    fun createImageFileTemp(
        context: Context,
        datePattern: String = DEFAULT_DATE_PATTERN
    ): File {
        val timeStamp = SimpleDateFormat(datePattern, Locale.getDefault()).format(Date())
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // getExternalFilesDir can return null when external storage is unavailable. createTempFile
        // then falls back to the system temp directory.
        storageDir?.let { directory ->
            if (!directory.exists()) {
                directory.mkdirs()
            }
        }
        // createTempFile inserts random characters between prefix and suffix. It throws
        // IllegalArgumentException for a prefix shorter than three characters, while the default
        // pattern yields fifteen.
        return File.createTempFile(
            timeStamp, IMAGE_FORMAT, storageDir
        )
    }

    fun createFileViewer(context: Context, uri: Uri): Intent {

        val baseIntent =
            Intent(Intent.ACTION_VIEW)
                .setData(uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val infoList =
            context.packageManager.queryIntentActivities(baseIntent, 0)

        return if (infoList.isNullOrEmpty()) {
            Intent(Intent.ACTION_VIEW).apply {
                setType("image/*")
            }
        } else
            baseIntent
    }

    /**
     * Compress an image from given uri and return the Bitmap object of that image
     * There are two conditions of compressing:
     * 1. If image size is larger than 16 MB then compressing size process will apply
     * 2. If any dimension of image is larger than 6144 then compressing resolution will apply
     *
     * Note: The expected image of this method is a byte size larger than 16 MB and resolution larger than 6144.
     * */
    fun compressImageFromUri(
        imageUri: Uri,
        maxResolution: Int = MAX_IMAGE_RESOLUTION,
        maxSize: Double = MAX_IMAGE_SIZE
    ): Bitmap? {
        // The uri path is treated as a local file path. When no file exists there, no decode runs
        // and null is returned.
        val imageFile = File(imageUri.path).takeIf { it.exists() }
        var bitmap: Bitmap? = null

        if (imageFile != null) {
            // Bounds-only decode: outWidth and outHeight get the original pixel size without
            // loading pixels.
            val defaultSize = getImageSize(imageUri)

            // Size is checked before resolution, so an oversized file is downsampled by the byte
            // ratio even when its resolution is within limits.
            bitmap = when {
                imageFile.length() > maxSize -> {
                    //if image exceeds 16Mb then reduce size, then reduce resolution
                    val reduceRatio = imageFile.length() / maxSize

                    // Example: a 32 MB file of 8000x6000 gives ratio 2.0 and targets of 4000x3000.
                    // calculateInSampleSize then picks 4, so the image decodes at 2000x1500.
                    decodeBitmapFromFile(
                        imageFile,
                        defaultSize.outWidth / reduceRatio,
                        defaultSize.outHeight / reduceRatio
                    )
                }

                // Example: 12288x9216 with a maximum of 6144 gives ratio 2.0 and targets of
                // 6144x4608. Sample size 2 still meets both targets, so the loop reaches 4 and
                // decodes 3072x2304.
                maxOf(defaultSize.outWidth, defaultSize.outHeight) > maxResolution -> {
                    //if image is larger than max resolution (6144 pixels default)
                    val ratio =
                        maxOf(defaultSize.outWidth, defaultSize.outHeight)
                            .toDouble() / maxResolution

                    decodeBitmapFromFile(
                        imageFile,
                        defaultSize.outWidth / ratio,
                        defaultSize.outHeight / ratio
                    )
                }

                else -> BitmapFactory.decodeFile(imageFile.path, null)
            }
        }

        return bitmap
    }

    /**
     * Decodes the file at uri.path twice, first bounds only and then the full ARGB_8888 bitmap
     * without sampling. The returned width and height are therefore the original image size.
     */
    fun getBitmapAndBounds(uri: Uri): Triple<Bitmap,Int,Int> {
        val file = File(uri.path)
        logd(this, "ABSPIC getBitmapAndBounds uri: $uri")
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true

        BitmapFactory.decodeFile(file.path,options)

        val width = options.outWidth
        val height = options.outHeight

        options.inJustDecodeBounds = false
        options.inPreferredConfig = Bitmap.Config.ARGB_8888

        val bitmap = BitmapFactory.decodeFile(file.path,options)

        return Triple(bitmap,width,height)
    }

    /**
     * IOException, including FileNotFoundException, is logged and returned as null. Any other
     * exception is rethrown.
     */
    fun getBitmapByUri(uri: Uri): Bitmap? {
        val contentResolver = AppContext.getAppContext().contentResolver
        return try {
            if (Compatibility.hasAndroid10()) {
                val source = ImageDecoder.createSource(contentResolver, uri)
                ImageDecoder.decodeBitmap(source)
            }
            else MediaStore.Images.Media.getBitmap(contentResolver, uri)
        }
        catch (e: Exception) {
            if (e is IOException || e is FileNotFoundException) {
                e.printStackTrace()
                loge(this, e.localizedMessage ?: "Error: Failed to get image bitmap of given uri")
                null
            }
            else throw e
        }
    }

    /**
     * Reads bounds through the ContentResolver, so content Uris work. If the stream cannot be
     * opened, no decode runs and the Options' untouched out fields are returned.
     */
    fun getImageWidthAndHeight(uri: Uri): Pair<Int, Int> {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        AppContext.getAppContext().contentResolver.openInputStream(uri)?.use { stream ->
            BitmapFactory.decodeStream(stream, null, options)
        }

        return Pair(options.outWidth, options.outHeight)
    }

    /**
     * Get the bounds of an image in the gallery or camera.
     * @param uri Uri to get image width and height.
     * @return Pair of width and height of the image.
     */
    fun getImageBounds(uri: Uri): Pair<Int, Int> {
        // Unlike getImageWidthAndHeight, this reads uri.path directly as a file path.
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        val imagePath = File(uri.path).absolutePath
        BitmapFactory.decodeFile(imagePath, options)

        return Pair(options.outWidth, options.outHeight)
    }

    /**
     * Decodes only the bounds of the image at the given uri.
     */
    private fun getImageSize(uri: Uri): BitmapFactory.Options {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        val filePath = File(uri.path).absolutePath
        BitmapFactory.decodeFile(filePath, options)
        return options
    }

    /**
     * Decodes the image to a bitmap scaled down towards the given size.
     * @param file the file of the image that need to decode the bitmap.
     * @param targetWidth width of the bitmap after decoding, must be less than width of the original image
     * @param targetHeight height of the bitmap after decoding, must be less than height of the original image
     * @return the decoded bitmap, could be null if decode error occurs.
     *
     * Note: This method uses BitmapFactory class to decode bitmap.
     */
    private fun decodeBitmapFromFile(
        file: File,
        targetWidth: Double,
        targetHeight: Double
    ): Bitmap? {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // With inJustDecodeBounds set, this call only fills options.outWidth and outHeight, which
        // calculateInSampleSize reads.
        var bitmap = BitmapFactory.decodeFile(file.path, options)

        // The sample size must be set from the bounds before inJustDecodeBounds is cleared,
        // because the second decode uses it.
        options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight)
        options.inJustDecodeBounds = false
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        bitmap = BitmapFactory.decodeFile(file.path, options)

        return bitmap
    }

    /**
     * Used for decodeBitmapFromFile() method to get an appropriate rate of in-sample size (the rate can reduce image width and height).
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        targetWidth: Double,
        targetHeight: Double
    ): Int {
        val outHeight = options.outHeight
        val outWidth = options.outWidth

        // 1 means no downsampling. It is returned when the image already fits both targets.
        var inSampleSize = DEFAULT_IN_SAMPLE_SIZE

        if (outHeight > targetHeight || outWidth > targetWidth) { //if out width or out height is over the target
            // Doubles at least once, then keeps doubling while both sampled sides still reach
            // their targets. The result is the first power of two that drops at least one side
            // below its target, with Int division compared against the Double targets.
            do {
                inSampleSize *= RESOLUTION_REDUCTION_COEFFICIENT
            } while (
                (outHeight / inSampleSize) >= targetHeight
                && (outWidth / inSampleSize) >= targetWidth
            )
        }
        return inSampleSize
    }

    /**
     * Writes the bitmap as JPEG and returns true only when compress succeeds. A null bitmap gives
     * false, and any exception, such as one from a null file, is logged and gives false.
     */
    fun saveBitmap(destinationFile : File?, bitmap : Bitmap?, quality: Int = DEFAULT_COMPRESS_QUALITY): Boolean {
        return try {
            FileOutputStream(destinationFile).use { fos ->
                bitmap?.compress(Bitmap.CompressFormat.JPEG,quality,fos) == true
            }
        }
        catch (e : Exception) {
            Logger.debug(this::class.java,e.message)
            false
        }
        finally {
            // The bitmap is recycled in every case, including failure, so callers must not draw or
            // reuse it afterwards.
            bitmap?.recycle()
        }
    }

    /**
     * Reads EXIF orientation from the file at path and rotates by 90, 180 or 270 degrees. A
     * missing tag, normal orientation or flip and transpose values return the same bitmap
     * instance.
     */
    fun modifyImageToNormalOrientation(bitmap: Bitmap, path: String): Bitmap {
        val ei = ExifInterface(path)
        val orientation: Int =
            ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                rotate(bitmap, 90f)
            }
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                rotate(bitmap, 180f)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                rotate(bitmap, 270f)
            }
            else -> bitmap
        }
    }

    /**
     * Opens uri only to read EXIF, then decodes the bitmap through getBitmapFromUri, which opens
     * the uri again.
     */
    fun modifyImageToNormalOrientation(context: Context, uri: Uri): Bitmap? {
        var input: InputStream? = null
        try {
            uri.let {
                //create new instance from input
                input = context.contentResolver.openInputStream(it)

                //check orientation and make the image returns to normal
                input?.use { oriStream ->
                    val ei = ExifInterface(oriStream)
                    val orientation: Int =
                        ei.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL
                        )

                    // This return exits the whole function from inside the inline use and let
                    // blocks. The final return null is reached only when openInputStream yields
                    // null or an IOException is caught.
                    return when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> {
                            rotate(
                                context.contentResolver.getBitmapFromUri(uri),
                                90f
                            )
                        }
                        ExifInterface.ORIENTATION_ROTATE_180 -> {
                            rotate(
                                context.contentResolver.getBitmapFromUri(uri),
                                180f
                            )
                        }
                        ExifInterface.ORIENTATION_ROTATE_270 -> {
                            rotate(
                                context.contentResolver.getBitmapFromUri(uri),
                                270f
                            )
                        }
                        else -> context.contentResolver.getBitmapFromUri(uri)
                    }
                }
            }
        } catch (e: IOException) {
            // Only IOException is caught and shown as a toast. Other decoding exceptions propagate
            // to the caller.
            e.printStackTrace()
            Toast.makeText(context, "Failed to handle image", Toast.LENGTH_SHORT).show()
        }
        return null
    }

    //ImageDecoder is used from Android 10 on, MediaStore before that
    @Throws(IOException::class)
    private fun ContentResolver.getBitmapFromUri(uri: Uri): Bitmap {
        return if (Compatibility.hasAndroid10()) {
            val source = ImageDecoder.createSource(this, uri)
            ImageDecoder.decodeBitmap(source)
        } else {
            MediaStore.Images.Media.getBitmap(this, uri)
        }
    }

    /**
     * Returns a new bitmap rotated by degree with filtering on. For 90 and 270 the width and
     * height swap, and the source bitmap is left as is.
     */
    private fun rotate(bitmap: Bitmap, degree: Float): Bitmap {
        val w = bitmap.width
        val h = bitmap.height

        val mtx = Matrix()
        mtx.postRotate(degree)
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true)
    }


    /**
     * The drawable is started before it is returned, so callers need not call start().
     */
    fun createCircularProgressDrawable(
        context: Context,
        width : Float = 12f,
        radius : Float = 60f
    ): CircularProgressDrawable {
        return CircularProgressDrawable(context).apply {
            this.strokeWidth = width
            this.centerRadius = radius
            this.start()
        }
    }

    /**
     * Shows uri in imageView as greyscale after EXIF orientation correction. If decoding yields
     * null, only an error is logged and imageView is left unchanged.
     */
    fun showFaxBitmap(context: Context, uri: Uri, imageView: ImageView) {
        val bmp = modifyImageToNormalOrientation(context, uri)

        if (bmp == null) {
            loge(this ,"Error. Bitmap is null in `showFaxBitmap()`")
            return
        }

        val grayscaleBmp = getGrayScaleBitmap(bmp)

        GlideApp.with(context)
                .load(grayscaleBmp)
                .into(imageView)
    }

    private fun getGrayScaleBitmap(original: Bitmap): Bitmap {
        // Saturation 0 turns each colour into grey while alpha is kept.
        val colorMatrix = ColorMatrix().apply { setSaturation(0f) }

        // The mutable copy and outbmp are two extra full-size ARGB_8888 allocations. The original
        // bitmap is not modified.
        val showBmp = original.copy(Bitmap.Config.ARGB_8888, true)

        val outbmp =
            Bitmap.createBitmap(showBmp.width, showBmp.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(outbmp)
        val paint = Paint().apply { colorFilter = ColorMatrixColorFilter( colorMatrix) }

        // Drawing through the filtering Paint writes greyscale pixels into outbmp, which the
        // canvas wraps.
        canvas.drawBitmap(showBmp, 0f, 0f, paint)

        return outbmp
    }

}
