package brilerix.callon.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the app keeps its photos, and plain file copy and delete.
 */
public class FileUtils {

    /** The photo that the OCR camera writes and recognition reads. */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /** The app's external cache directory (its internal one when there is none). */
    public static String getApplicationExternalCacheFilePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) dir = context.getCacheDir();
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static File getApplicationExternalCacheFile(Context context, String name) {
        return new File(getApplicationExternalCacheFilePath(context), name);
    }

    /** Deletes the file, or the directory with all it holds. */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        file.delete();
    }

    /** false when the copy failed. */
    public static boolean copy(File source, File target) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
