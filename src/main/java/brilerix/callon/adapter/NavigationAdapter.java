/*
 * Lists Navigation entries by name, with a divider under every row except the last. Each getView
 * call sets the divider explicitly because rows are recycled.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.Navigation;

//导航
public class NavigationAdapter extends XYBaseAdapter<Navigation> {
    public NavigationAdapter(List<Navigation> list, Context context) {
        super(list, context);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.navigation_item, null);
            holder = new ViewHolder();
            holder.nameTex = (TextView) convertView.findViewById(R.id.nameTex);
            holder.lineView = convertView.findViewById(R.id.lineView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Navigation navigation = data.get(position);
        holder.nameTex.setText(navigation.getName());
        // Hide the divider under the last item
        if (position == data.size() - 1) {
            // INVISIBLE keeps the row height the same as the others.
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            // Must be reset here, because a recycled view that last showed the final row would
            // still have its divider hidden.
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView nameTex;
        private View lineView;
    }
}
