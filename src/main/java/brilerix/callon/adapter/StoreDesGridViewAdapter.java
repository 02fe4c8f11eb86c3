/*
 * Fills a grid with store tags, showing each TagListBean name in a store_des_grid_item cell. Cells
 * are reused through a ViewHolder tag, and the list and context come from XYBaseAdapter.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.TagListBean;

public class StoreDesGridViewAdapter extends XYBaseAdapter<TagListBean> {
    public StoreDesGridViewAdapter(List<TagListBean> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.store_des_grid_item, null);
            holder = new ViewHolder();
            holder.contentTex = (TextView) convertView.findViewById(R.id.contentTex);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name is set on every bind with no empty check, so a recycled cell always shows the
        // current tag. A null name leaves the cell's text empty.
        String str = data.get(position).getName();
        holder.contentTex.setText(str);
        return convertView;
    }

    private static class ViewHolder {
        private TextView contentTex;
    }
}
