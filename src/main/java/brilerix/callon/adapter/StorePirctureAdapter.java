/*
 * Grid adapter for a store's photo addresses. Each cell inflates me_see_record_grid_item once,
 * then AndroidUtils.notifyImageChanged loads data.get(position) into its imageView, with 8 passed
 * as the third argument.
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

/**
 * 门店照片: one image per address of the store's pictures.
 */
public class StorePirctureAdapter extends XYBaseAdapter<String> {

    public StorePirctureAdapter(Context context, List<String> list) {
        // XYBaseAdapter takes the list first, then the context.
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.me_see_record_grid_item, null);
        }
        AndroidUtils.notifyImageChanged((ImageView) convertView.findViewById(R.id.imageView), data.get(position), 8);
        return convertView;
    }
}
