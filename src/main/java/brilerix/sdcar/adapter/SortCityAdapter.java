/*
 * Flattens a list of CityData groups into one row sequence for a PinnedSectionListView: each group
 * supplies getItemCount() rows, its first row is drawn as a section title and cannot be clicked,
 * and its other rows show a CityBean name. getItem and getItemViewType find a row by walking the
 * groups from the front, adding each group's count to a running offset until the position falls
 * inside a group, so each lookup takes time linear in the number of groups. collectZuPosition and
 * getPositionForSection map a group title back to the flat position of its first row.
 */
package brilerix.sdcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.view.PinnedSectionListView;
import brilerix.sdcar.bean.CityBean;
import brilerix.sdcar.bean.CityData;

public class SortCityAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private Context mContext;
    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Held by reference, so changes the caller makes to this list show up on the next getCount or
     * getView call.
     */
    private List<CityData> list = null;

    public SortCityAdapter(Context mContext, List<CityData> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The flat row count is the sum of every group's item count, including its title row; a
        // null list counts as 0 rows.
        if (list != null) {
            int size = 0;
            for (CityData pinnedData : list) {
                size += pinnedData.getItemCount();
            }
            return size;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (list != null && position >= 0 && position <= getCount()) {
            int i = 0;
            for (CityData pinnedData : list) {
                int itemCount = pinnedData.getItemCount();
                // Trace with groups of 3 and 4 rows: position 5 gives 5-0=5, not below 3, so the
                // offset becomes 3; then 5-3=2 is below 4, so the result is item 2 of the second
                // group.
                if ((position - i) < itemCount) {
                    Object data = pinnedData.getItem(position - i);
                    return data;
                } else {
                    i += itemCount;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the start offset of each group is compared, so the type follows from the running
        // offsets alone: with groups of 3 and 4, positions 0 and 3 are titles.
        if (list != null && position >= 0 && position <= getCount()) {
            int i = 0;
            for (CityData pinnedData : list) {
                int itemCount = pinnedData.getItemCount();
                // the first row of each group is its section title
                if ((position - i) == 0) {
                    return TYPE_CATEGORY_ITEM;
                } else {
                    i += itemCount;
                }
            }
            // A position that matches no group start is an ordinary city row.
            return TYPE_ITEM;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must stay 2 because ListView requires every value from getItemViewType to lie in the
        // range 0 to getViewTypeCount()-1, and here they are 0 and 1.
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Title rows are disabled, so tapping a section header does nothing.
        return getItemViewType(position) != TYPE_CATEGORY_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView call isEnabled for each row, which is what disables
        // the title rows.
        return false;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        // A new row is inflated with the layout for its type, and its holder is kept in the view's
        // tag so a recycled row can skip the findViewById calls.
        if (convertView == null) {
            switch (type) {
                case TYPE_CATEGORY_ITEM:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_selecter, null);
                    holder1 = new ViewHolder1();
                    holder1.tvTitle = (TextView) convertView.findViewById(R.id.title);
                    convertView.setTag(holder1);
                    break;
                case TYPE_ITEM:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_cityselect_itemtwo, null, false);
                    holder2 = new ViewHolder2();
                    holder2.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                    convertView.setTag(holder2);
                    break;
            }
        } else {
            // ListView hands back only views of the same type for recycling, so the tag holds the
            // matching holder class and the cast succeeds.
            switch (type) {
                case TYPE_CATEGORY_ITEM:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_ITEM:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case TYPE_CATEGORY_ITEM:
                // Assumes the first item of each group is the title as a String and every later
                // item is a CityBean; any other item type fails these casts.
                String title = (String) getItem(position);
                holder1.tvTitle.setText(title);
                break;
            case TYPE_ITEM:
                CityBean cityBean = (CityBean) getItem(position);
                holder2.tvName.setText(cityBean.getName());
                break;
        }
        return convertView;
    }

    public class ViewHolder1 {
        TextView tvTitle;
    }

    public class ViewHolder2 {
        TextView tvName;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Only flat position 0 is reported as pinned.
        return position == 0;
    }

    /**
     * Returns the first flat position of the group with this title, or -1 when no group has it.
     */
    public int getPositionForSection(String string) {
        if (collectZuPosition().get(string) != null) {
            int positon = collectZuPosition().get(string);
            return positon;
        } else {
            return -1;
        }
    }

    /**
     * Builds a fresh map on each call. With titles A (3 rows) and B (4 rows) it maps A to 0 and B
     * to 3; if two groups share a title, the later group's offset wins.
     */
    public Map<String, Integer> collectZuPosition() {
        Map<String, Integer> map = new HashMap<>();
        int size = 0;
        for (CityData pinnedData : list) {
            map.put(pinnedData.getTitle(), size);
            size += pinnedData.getItemCount();
        }
        return map;
    }

}
