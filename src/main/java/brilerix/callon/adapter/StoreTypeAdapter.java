/*
 * Shows each storeTypeList entry as a store_type_item row that reads "type：content", with a marker
 * image shown only when the entry's click flag equals the string "1". Rows are recycled through a
 * ViewHolder kept in the row's tag, and the data list and context come from the XYBaseAdapter
 * superclass, as they are not declared here.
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
import brilerix.callon.bean.storeTypeList;

/**
 * 门店类型adapter
 */

public class StoreTypeAdapter extends XYBaseAdapter<storeTypeList> {

    /**
     * Holds the row's child views so a recycled row skips the findViewById lookups; it is stored
     * as the row view's tag.
     */
    private static class ViewHolder {
        private ImageView seleteImg;
        private TextView contentTex;
        private LinearLayout storeLin;
    }

    public StoreTypeAdapter(List<storeTypeList> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreTypeAdapter.ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.store_type_item, null);
            holder = new StoreTypeAdapter.ViewHolder();
            holder.contentTex = (TextView) convertView.findViewById(R.id.contentTex);
            holder.seleteImg = (ImageView) convertView.findViewById(R.id.seleteImg);
            holder.storeLin = (LinearLayout) convertView.findViewById(R.id.storeLin);

            convertView.setTag(holder);
        } else {
            holder = (StoreTypeAdapter.ViewHolder) convertView.getTag();
        }

        storeTypeList currentStoreTypeList = data.get(position);
        // A full-width colon joins the two parts, e.g. type "A" and content "B" give "A：B"; a null
        // part is printed as "null" by string concatenation.
        holder.contentTex.setText(currentStoreTypeList.getType() + "：" + currentStoreTypeList.getContent());

        // The empty check keeps equals from being called on null, and any value other than "1"
        // hides the marker. Both branches set visibility because a recycled row may still carry
        // the last row's state; INVISIBLE keeps the image's space so the text does not shift.
        if (!TextUtils.isEmpty(currentStoreTypeList.getIsClick()) && currentStoreTypeList.getIsClick().equals("1")) {
            holder.seleteImg.setVisibility(View.VISIBLE);
        } else {
            holder.seleteImg.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
