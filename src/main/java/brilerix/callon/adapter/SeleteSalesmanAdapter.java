/*
 * Shows option entries as single-text chips in selete_salesman_item rows, reusing a ViewHolder
 * tag. A selected entry (isClick "1") gets white text on arc_bg26, and every other entry gets
 * c999999 text on arc_bg25. An entry with an empty name keeps its cell but hides the text. The
 * list and context come from XYBaseAdapter, and selection is carried in the entries rather than in
 * the adapter.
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

public class SeleteSalesmanAdapter extends XYBaseAdapter<QueryOptionInfoList> {

    public SeleteSalesmanAdapter(List<QueryOptionInfoList> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.selete_salesman_item, null);
            holder = new ViewHolder();

            holder.contentTex = (TextView) convertView.findViewById(R.id.contentTex);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QueryOptionInfoList queryOptionInfoList = data.get(position);
        // An empty or null name makes the text INVISIBLE rather than GONE, so the blank entry
        // still takes up its cell. The else branch sets VISIBLE again so that a recycled cell
        // hidden earlier shows its new name.
        if (TextUtils.isEmpty(queryOptionInfoList.getName())) {
            holder.contentTex.setVisibility(View.INVISIBLE);
        } else {
            holder.contentTex.setText(queryOptionInfoList.getName());
            holder.contentTex.setVisibility(View.VISIBLE);
        }
        // Text color and background are both swapped per bind. Only the exact string "1" selects,
        // and a null or empty flag falls to the unselected style.
        if (!TextUtils.isEmpty(queryOptionInfoList.getIsClick()) && queryOptionInfoList.getIsClick().equals("1")) {
            holder.contentTex.setTextColor(context.getResources().getColor(R.color.white));
            holder.contentTex.setBackgroundResource(R.drawable.arc_bg26);
        } else {
            holder.contentTex.setTextColor(context.getResources().getColor(R.color.c999999));
            holder.contentTex.setBackgroundResource(R.drawable.arc_bg25);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView contentTex;
    }
}
