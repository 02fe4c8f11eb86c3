package brilerix.callon.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Display options for universal-image-loader: the given image while loading, for no address and
 * on failure; cached in memory and on disk.
 */
public class ImageLoaderHelper {

    private static DisplayImageOptions.Builder builder(int imageRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(imageRes)
                .showImageForEmptyUri(imageRes)
                .showImageOnFail(imageRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /** With corners rounded by cornerRadius pixels. */
    public static DisplayImageOptions buildDisplayImageOptionsDefault(int imageRes, int cornerRadius) {
        return builder(imageRes).displayer(new RoundedBitmapDisplayer(cornerRadius)).build();
    }

    public static DisplayImageOptions buildDisplayImageOptionsDefault1(int imageRes) {
        return builder(imageRes).build();
    }
}
