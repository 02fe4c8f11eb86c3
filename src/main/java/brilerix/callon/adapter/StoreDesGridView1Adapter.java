/*
 * Shows each string of the inherited data list as a grid cell with a delete icon, and forwards a
 * tap on that icon to the registered StoreDesGridClickListener with the cell's position.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.listener.StoreDesGridClickListener;

public class StoreDesGridView1Adapter extends XYBaseAdapter<String> {
    private StoreDesGridClickListener deleteClick;
    /**
     * Must be called before any delete icon is tapped, because the click handler calls deleteClick
     * without a null check.
     */
    public void setDeleteClick(StoreDesGridClickListener deleteClick) {
        this.deleteClick = deleteClick;
    }
    public StoreDesGridView1Adapter(List<String> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // Reuses convertView and its tagged holder when available, inflating store_des_grid_items
        // only for new cells.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.store_des_grid_items, null);
            holder = new ViewHolder();
            holder.contentTex = (TextView) view.findViewById(R.id.contentTex);
            holder.deleteImg = (ImageView) view.findViewById(R.id.deleteImg);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        String content = data.get(position);
        holder.contentTex.setText(content);
        // Replaced on every bind, so a recycled view reports its current position rather than the
        // one it was created for.
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                  deleteClick.onclick(position);
            }
        });
        return view;
    }

    private static class ViewHolder {
        private TextView contentTex;
        private ImageView deleteImg;
    }
}
