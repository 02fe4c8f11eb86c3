/*
 * Adapter for a single-choice string list that ticks every row equal to msg. getView reuses a
 * recycled row but resets the tick's visibility, the title colour and the text every time, so a
 * reused row never keeps another row's state.
 */
package brilerix.sdcar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import brilerix.callon.R;

/**
 * Rows of arrays in order; the row equal to msg is ticked.
 */
public class AllItemSelectAdapter extends BaseAdapter {
    private Context context;
    private String[] arrays;
    private String msg;

    public AllItemSelectAdapter(Context context, String[] arrays, String msg) {
        this.context = context;
        this.arrays = arrays;
        this.msg = msg;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list.
        return arrays == null ? 0 : arrays.length;
    }

    @Override
    public Object getItem(int position) {
        // Position must be within 0 to getCount() - 1.
        return arrays[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_allitemselectadapter_item, null);
        }
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ImageView iv_selectIcon = (ImageView) view.findViewById(R.id.iv_selectIcon);
        // Null or empty msg ticks nothing; if arrays holds msg more than once, each of those rows
        // is ticked.
        boolean selected = !TextUtils.isEmpty(msg) && msg.equals(arrays[position]);
        iv_selectIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        tv_title.setTextColor(context.getResources().getColor(selected ? R.color.c_3D95FC : R.color.c333333));
        tv_title.setText(arrays[position]);
        return view;
    }
}
