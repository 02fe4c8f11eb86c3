/*
 * Renders option entries for a time-sequence choice in selete_time_sequence_item rows. Each row
 * shows the entry name, plus a check image and fc6900 text when that entry's isClick is "1";
 * otherwise the check is hidden and the text is c666666. Views are held in a ViewHolder tag, and
 * the list and context come from XYBaseAdapter.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.QueryOptionInfoList;

public class SeleteTimeSequenceAdapter extends XYBaseAdapter<QueryOptionInfoList> {

    public SeleteTimeSequenceAdapter(List<QueryOptionInfoList> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.selete_time_sequence_item, null);
            holder = new ViewHolder();

            holder.contentTex = (TextView) convertView.findViewById(R.id.contentTex);
            holder.seleteImg = (ImageView) convertView.findViewById(R.id.seleteImg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QueryOptionInfoList queryInfoList = data.get(position);
        holder.contentTex.setText(queryInfoList.getName());
        // The isEmpty test runs first, so a null flag never reaches equals. Every bind sets both
        // the check visibility and the text color, which keeps a recycled row from carrying the
        // last entry's selected look.
        if (!TextUtils.isEmpty(queryInfoList.getIsClick()) && queryInfoList.getIsClick().equals("1")) {
            holder.seleteImg.setVisibility(View.VISIBLE);
            holder.contentTex.setTextColor(context.getResources().getColor(R.color.fc6900));
        } else {
            holder.seleteImg.setVisibility(View.INVISIBLE);
            holder.contentTex.setTextColor(context.getResources().getColor(R.color.c666666));
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView contentTex;
        private ImageView seleteImg;
    }
}
