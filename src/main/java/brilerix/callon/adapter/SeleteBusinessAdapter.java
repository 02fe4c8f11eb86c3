/*
 * Lists option entries by name in selete_city_business_item rows and marks selected entries with a
 * check image. Selection lives in each entry's isClick string, not in the adapter, so moving the
 * mark means changing the flags in data and redrawing. Rows are reused through a ViewHolder tag,
 * and the list and context come from XYBaseAdapter.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.QueryOptionInfoList;

public class SeleteBusinessAdapter extends XYBaseAdapter<QueryOptionInfoList> {

    public SeleteBusinessAdapter(List<QueryOptionInfoList> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.selete_city_business_item, null);
            holder = new ViewHolder();

            holder.contentTex = (TextView) convertView.findViewById(R.id.contentTex);
            holder.seleteImg = (ImageView) convertView.findViewById(R.id.seleteImg);
            holder.storeLin = (LinearLayout) convertView.findViewById(R.id.storeLin);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QueryOptionInfoList queryInfoList = data.get(position);
        holder.contentTex.setText(queryInfoList.getName());
        // Only the exact string "1" counts as selected. Null, empty or any other value hides the
        // check, and TextUtils.isEmpty keeps equals from being called on null. Both branches set
        // visibility so a recycled row that was checked is cleared. INVISIBLE keeps the image's
        // space so names line up whether or not a row is checked.
        if (!TextUtils.isEmpty(queryInfoList.getIsClick()) && queryInfoList.getIsClick().equals("1")) {
            holder.seleteImg.setVisibility(View.VISIBLE);
        } else {
            holder.seleteImg.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView contentTex;
        private ImageView seleteImg;
        private LinearLayout storeLin;
    }
}
