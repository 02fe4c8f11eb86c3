package brilerix.callon.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pictures of the screen or of views, and saving them.
 */
public class ScreenShot {

    private static Bitmap draw(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** The activity's window as shown. */
    public static Bitmap takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        return draw(view, view.getWidth(), view.getHeight());
    }

    /** The scroll view's whole content, also the part scrolled out of sight. */
    public static Bitmap getScrollViewBitmap(ScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) height += scrollView.getChildAt(i).getHeight();
        return draw(scrollView, scrollView.getWidth(), height);
    }

    /** The view above the scroll view's whole content, in one picture. */
    public static Bitmap getView2Bitmap(View view, ScrollView scrollView) {
        Bitmap top = draw(view, view.getWidth(), view.getHeight());
        Bitmap bottom = getScrollViewBitmap(scrollView);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(top.getWidth(), bottom.getWidth()),
                top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return bitmap;
    }

    /** Writes the picture as a file (JPEG for the .jpg paths its callers give). */
    public static void savePic(Bitmap bitmap, String path) {
        Photountil.saveMyBitmap(path, bitmap);
    }

    /** Adds the screen to the photo gallery. */
    public static void saveShootView(Activity activity) {
        MediaStore.Images.Media.insertImage(activity.getContentResolver(), takeScreenShot(activity),
                "screenshot" + System.currentTimeMillis(), null);
    }
}
