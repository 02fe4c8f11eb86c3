/*
 * Click and long-click callbacks, each given the view and position.
 */
package brilerix.callon.listener;

import android.view.View;

public interface OnRecyclerViewClickListener  {
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
}
