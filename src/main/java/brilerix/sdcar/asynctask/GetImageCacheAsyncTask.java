/*
 * Fetches an image URL into Glide's cache on a background thread, then on the main thread copies
 * the cached file to a new file in the app's external cache, named from a millisecond time stamp,
 * and hands that copy to the AsyncToast callback. A failed download ends the task without any
 * callback.
 */
package brilerix.sdcar.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Date;

import brilerix.callon.asynctask.AsyncToast;
import brilerix.callon.util.FileUtils;

public class GetImageCacheAsyncTask extends AsyncTask<String, Void, File> {

    private final Context context;

    // Last millisecond name handed out, so copies made within one millisecond get distinct names.
    private static long lastTime;

    // 获取图片接口
    private AsyncToast asyncToast;

    public GetImageCacheAsyncTask(Context context,
                                  AsyncToast asyncToast) {
        super();
        this.context = context;
        this.asyncToast = asyncToast;
    }

    @Override
    protected File doInBackground(String... params) {
        // Only the first parameter is used as the URL.
        String url = params[0];
        try {
            // Integer.MIN_VALUE is Glide's original-size value, so the file is fetched at full
            // size; get() blocks, which is allowed here because this runs off the main thread.
            return Glide.with(context)
                    .load(url)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(File source) {
        if (source == null) {
            return;
        }
        // 将Glide下载到本地的缓存文件复制到新的指定名字的文件
        lastTime = Math.max(new Date().getTime(), lastTime + 1);
        File picture = FileUtils.getApplicationExternalCacheFile(context,
                lastTime + ".jpg");
        FileUtils.copy(source, picture);

        // 回调
        if (asyncToast != null) {
            asyncToast.getFile(picture);
        }
    }
}
