/*
 * Shows one image per string in a grid, handing each to AndroidUtils.notifyImageChanged. Both
 * visit record adapters build one of these per record to show its sign-in images.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.util.AndroidUtils;

public class MeSeeRecordGridAdapter extends XYBaseAdapter<String> {
    public MeSeeRecordGridAdapter(List<String> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and tags only for a new cell, and recycled cells reuse the stored holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.me_see_record_grid_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String imageUrl = data.get(position);
        // Reloads on every call, so a recycled cell always shows the image for its current
        // position.
        AndroidUtils.notifyImageChanged(holder.imageView, imageUrl,8);
        return convertView;
    }

    private static class ViewHolder {
        private ImageView imageView;
    }
}
