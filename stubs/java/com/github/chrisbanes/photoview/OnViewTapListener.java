// Stand-in for the photo view library's OnViewTapListener (2.x API).
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
