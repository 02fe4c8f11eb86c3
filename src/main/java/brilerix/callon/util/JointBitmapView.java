/*
 * Stacks two bitmaps vertically into one new ARGB_8888 bitmap when the view is built, draws it at
 * the view's top-left, and recycles it when the view is detached.
 */
package brilerix.callon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class JointBitmapView extends View {

    public Bitmap bitmap;

    public JointBitmapView(Context context,Bitmap bitmapTop,Bitmap bitmapBottom){
        super(context);
        bitmap=newBitmap(bitmapTop,bitmapBottom);
    }

    private Bitmap newBitmap(Bitmap bitmapTop,Bitmap bitmapBottom) {
        // Width comes from the top bitmap only. For a 100x40 top and an 80x60 bottom the result is
        // 100x100, with a transparent strip right of the bottom image; a wider bottom image is
        // clipped.
        Bitmap newb = Bitmap.createBitmap( bitmapTop.getWidth(), bitmapTop.getHeight()+bitmapBottom.getHeight(), Bitmap.Config.ARGB_8888 );
        Canvas cv = new Canvas( newb );
        cv.drawBitmap( bitmapTop, 0,0,null);
        cv.drawBitmap( bitmapBottom, 0,bitmapTop.getHeight(), null );
        return newb;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        bitmap.recycle();
    }
}
