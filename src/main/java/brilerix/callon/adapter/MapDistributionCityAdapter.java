/*
 * Lists QueryOptionInfoList entries, writing each name into both text views and choosing nameTex's
 * background from the isClick field. Only the value "1" selects arc_bg30, and every other value
 * selects arc_bg29.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.QueryOptionInfoList;

public class MapDistributionCityAdapter extends XYBaseAdapter<QueryOptionInfoList> {
    public MapDistributionCityAdapter(List<QueryOptionInfoList> list, Context context) {
        super(list, context);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.map_distribution_city_item, null);
            holder = new ViewHolder();
            holder.nameTex = (TextView) convertView.findViewById(R.id.nameTex);
            holder.nameTex1 = (TextView) convertView.findViewById(R.id.nameTex1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QueryOptionInfoList info = data.get(position);
        holder.nameTex.setText(info.getName());
        // Both text views receive the same name.
        holder.nameTex1.setText(info.getName());
        // The emptiness check keeps equals from being called on null, and since both branches set
        // a background, a recycled row drops the previous selection.
        if (!TextUtils.isEmpty(info.getIsClick()) && info.getIsClick().equals("1")) {
            holder.nameTex.setBackgroundResource(R.drawable.arc_bg30);
        } else {
            holder.nameTex.setBackgroundResource(R.drawable.arc_bg29);
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView nameTex;
        private TextView nameTex1;
    }
}
