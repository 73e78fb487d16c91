/*
 * Static helpers for avatars: building server URLs for profile pictures and file previews, drawing
 * colored initials placeholders, choosing a stable color per seed, and loading a contact's avatar
 * into an ImageView with Glide. loadCircleAvatarOrShowInitials ties these together by picking
 * either the server picture or a generated placeholder and circle-cropping the result. URLs take
 * their host from UserSettings on every call, so a server change applies to the next request.
 */
package com.evbelia.mobiledroid.utils.images;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.utils.CacheSessionIgnoreUrl;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.extensions.ImageViewExtensions;

import java.util.Arrays;
import java.util.List;

public class ImageUtils {

    /**
     * Wraps the URL in CacheSessionIgnoreUrl so Glide can key the request by it.
     */
    public static CacheSessionIgnoreUrl fileNameToGlideUriSmall(String fileName) {
        String uri = assembleUri(fileName).build().toString();
        return new CacheSessionIgnoreUrl(uri);
    }

    /**
     * Same base query as the small variant, with resolution=original appended after category.
     */
    public static CacheSessionIgnoreUrl fileNameToGlideUriOriginal(String fileName) {
        String uri = assembleUri(fileName).appendQueryParameter("resolution", "original").build().toString();
        return new CacheSessionIgnoreUrl(uri);
    }

    public static CacheSessionIgnoreUrl generateDownloadPreviewUri(String messageId) {
        // Query order is command=cli_download_file, messageId, then type=preview.
        String uri = assembleDownloadUri(messageId).appendQueryParameter("type", "preview").build().toString();
        return new CacheSessionIgnoreUrl(uri);
    }

    private static Uri.Builder assembleDownloadUri(String messageId) {
        return new Uri.Builder().scheme("https")
                .authority(UserSettings.getInstance().getServerAddress())
                .path("newapi")
                .appendQueryParameter("command", "cli_download_file")
                .appendQueryParameter("messageId", messageId);
    }

    /**
     * For host h and file a.jpg, the query reads filename=a.jpg&command=get_file&category=userpic
     * on scheme https, host h, path newapi.
     */
    private static Uri.Builder assembleUri(String fileName) {
        return new Uri.Builder().scheme("https")
                .authority(UserSettings.getInstance().getServerAddress())
                .path("newapi")
                .appendQueryParameter("filename", fileName)
                .appendQueryParameter("command", "get_file")
                .appendQueryParameter("category", "userpic");
    }


    /**
     * Size is given in dp and scaled by the screen density to pixels. For example, sizeDp 40 at
     * 480 dpi gives a factor of 3, a 120 px bitmap, radius 60 and text size 60. Initials are drawn
     * only when non-empty.
     */
    public static Bitmap generateCirclePlaceholderBitmap(Context context, int color, float sizeDp, String initials) {
        // Uses the system display metrics, not the passed context, so the scale follows the whole
        // screen's density.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float size = metrics.densityDpi / 160f;
        sizeDp *= size;
        float radius = sizeDp / 2;
        Bitmap bitmap = Bitmap.createBitmap((int) sizeDp , (int) sizeDp , Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);
        // Clears the bitmap to fully transparent so the corners outside the circle stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        // draw full circle with set color
        paint.setColor(color);
        canvas.drawCircle(radius, radius, radius, paint);

        // draw initials
        if (initials != null && initials.length() > 0) {
            Paint text = new Paint();
            text.setColor(Color.WHITE);
            text.setAntiAlias(true);
            text.setTextSize(radius);
            // The font asset is loaded again on every call that has initials.
            text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
            Rect bounds = new Rect();
            text.getTextBounds(initials, 0, initials.length(), bounds);
            // Offsetting by the exact centre of the measured text bounds centres the glyphs both
            // ways, including vertically, whatever the baseline.
            canvas.drawText(initials, radius - bounds.exactCenterX(), radius - bounds.exactCenterY(), text);
        }

        return bitmap;
    }


    /**
     * Seventeen entries, indexed by getMaterialColor.
     */
    private static List<Integer> materialColors = Arrays.asList(
            0xFFE57373,
            0xFFF06292,
            0xFFBA68C8,
            0xFF9575CD,
            0xFF7986CB,
            0xFF64B5F6,
            0xFF4FC3F7,
            0xFF4DD0E1,
            0xFF4DB6AC,
            0xFF81C784,
            0xFFAED581,
            0xFFFF8A65,
            0xFFD4E157,
            0xFFFFD54F,
            0xFFFFB74D,
            0xFFA1887F,
            0xFF90A4AE);

    /**
     * Seed must be non-null. Java remainder keeps the sign, so hashCode % 17 lies between -16 and
     * 16, and abs maps it to 0..16. For example, a hash of -20 gives -3 and then index 3. Equal
     * seeds always get the same color.
     */
    public static int getMaterialColor(Object seed) {
        int index = Math.abs(seed.hashCode() % materialColors.size());
        return materialColors.get(index);
    }


    /**
     * Divides by density and truncates toward zero. For example, 90 px at 240 dpi is 90 / 1.5 = 60
     * dp, and 91 px gives 60 too.
     */
    public static int convertPixelsToDp(float px, Context context){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return (int) dp;
    }

    private ImageUtils() {
        // disable constructor
    }

    public static void loadCircleAvatarOrShowInitials(ImageView imgAvatar, ContactMX contact) {
        RequestManager requestManager = GlideApp.with(AppContext.getAppContext());

        // A null contact leaves the view untouched, so it keeps whatever it showed before.
        if(contact == null) {
            return;
        }

        /* load source */
        RequestBuilder<Drawable> requestableSource;
        {
            String imgProfile = contact.getImageProfile();
            if(imgProfile != null && !imgProfile.isEmpty()) {
                // Server pictures are cached on disk with every strategy, so repeat views avoid
                // the network.
                requestableSource = requestManager.load(fileNameToGlideUriSmall(imgProfile))
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL));
            } else {
                Bitmap bmpPlaceholder = ImageViewExtensions.getPlaceholderBitmap(imgAvatar.getContext(), contact, R.dimen.toolbar_info_avatar_size);
                // The placeholder is an in-memory bitmap, so disk caching is turned off for it.
                requestableSource = requestManager.load(bmpPlaceholder)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE));
            }
        }

        /* transform */
        RequestOptions options = new RequestOptions()
                .circleCrop();

        // Circle crop is applied over whichever source was chosen, so both the photo and the
        // placeholder end up round.
        requestableSource.apply(options).into(imgAvatar);
    }
}
