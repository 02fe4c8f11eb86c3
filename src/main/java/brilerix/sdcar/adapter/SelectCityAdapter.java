/*
 * Adapter that shows each string of arrays in one cell, reusing the recycled view and only setting
 * its text. getItem returns the string, and the item id is the position.
 */
package brilerix.sdcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import brilerix.callon.R;

/**
 * Grid cells of the plate regions to pick from.
 */
public class SelectCityAdapter extends BaseAdapter {
    private Context context;
    private String[] arrays;

    public SelectCityAdapter(Context context, String[] arrays) {
        this.context = context;
        this.arrays = arrays;
    }

    @Override
    public int getCount() {
        // Null arrays count as zero cells, so the grid shows nothing.
        return arrays == null ? 0 : arrays.length;
    }

    @Override
    public Object getItem(int position) {
        // Only called for positions below getCount(), where arrays is non-null.
        return arrays[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_remen_city, null);
        }
        ((TextView) view.findViewById(R.id.id_tv_cityname)).setText(arrays[position]);
        return view;
    }
}
