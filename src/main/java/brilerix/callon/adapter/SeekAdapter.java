/*
 * Shows map search results as map_seek_item rows with title, address and distance, reusing rows
 * through a ViewHolder tag. The list and context come from XYBaseAdapter. setList swaps the whole
 * backing list and calls notifyDataSetChanged so the view redraws with the new results.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.tencent.SearchResultBean;

public class SeekAdapter extends XYBaseAdapter<SearchResultBean> {

    public SeekAdapter(List<SearchResultBean> data, Context context) {
        super(data, context);
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * appear on the next redraw.
     */
    public void setList(List<SearchResultBean> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.map_seek_item, null);
            holder = new ViewHolder();
            holder.nameTex = (TextView) convertView.findViewById(R.id.nameTex);
            holder.addressTex = (TextView) convertView.findViewById(R.id.addressTex);
            holder.distanceTex = (TextView) convertView.findViewById(R.id.distanceTex);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SearchResultBean searchResultBean = data.get(position);

        holder.nameTex.setText(searchResultBean.getTitle());
        holder.addressTex.setText(searchResultBean.getAddress());
        // The int cast truncates rather than rounds to whole meters: 152.9 shows "152米".
        holder.distanceTex.setText(((int) searchResultBean.get_distance()) + "米");

        return convertView;
    }

    private static class ViewHolder {
        private TextView nameTex;
        private TextView addressTex;
        private TextView distanceTex;
    }
}
