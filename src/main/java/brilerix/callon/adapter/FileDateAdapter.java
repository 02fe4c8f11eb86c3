/*
 * Binds a list of FileDateBean items to single text rows, reusing recycled rows through a
 * ViewHolder kept in the view tag. A row whose bean reports isClick is drawn as white text on the
 * arc_bg23 background, and any other row as grey text on white.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.FileDateBean;

public class FileDateAdapter extends XYBaseAdapter<FileDateBean> {


    public FileDateAdapter(List<FileDateBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.file_date_item, null);
            holder = new ViewHolder();
            holder.fileTime = (TextView) convertView.findViewById(R.id.fileTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FileDateBean bean = data.get(position);
        holder.fileTime.setText(bean.getContent());
        // Both branches set text color and background, so a recycled row never keeps the highlight
        // of the item it showed before.
        if (bean.isClick()) {
          holder.fileTime.setTextColor(context.getResources().getColor(R.color.white));
          holder.fileTime.setBackgroundResource(R.drawable.arc_bg23);
        } else {
            holder.fileTime.setTextColor(context.getResources().getColor(R.color.c999999));
            holder.fileTime.setBackgroundResource(R.color.white);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView fileTime;
    }
}
