package brilerix.callon.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import brilerix.callon.R;

/**
 * Loads an image (address or file path) into a view with Glide.
 */
public class GlideUtil {

    public static void setImageForUrl(Context context, ImageView view, String url) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.mipmap.defaultpic).error(R.mipmap.defaultpic))
                .into(view);
    }

    /** Cropped to the view, with corners rounded by radius dp. */
    public static void setImageForUrlCor(Context context, ImageView view, String url, int radius) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.mipmap.defaultpic).error(R.mipmap.defaultpic)
                        .transform(new CenterCrop(), new RoundedCorners(Math.max(1, UIUtils.dip2px(context, radius)))))
                .into(view);
    }
}
