/*
 * Flattens a list of CountryData groups into one pinned-section list. Each group contributes
 * getItemCount rows, and its first row is the title row; title rows are disabled and pinned, while
 * the other rows show names. A position is mapped to its group by walking the groups and
 * subtracting each group's size. collectZuPosition uses the same walk to give each title its
 * starting flat position for index jumps.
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
import brilerix.sdcar.bean.CountryData;
import brilerix.sdcar.bean.SortModel;

public class SortAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private Context mContext;
    private List<CountryData> list = null;


    public SortAdapter(Context mContext, List<CountryData> list) {
        this.mContext = mContext;
        this.list = list;

    }
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_CATEGORY_ITEM = 0;

    @Override
    public int getCount() {
        // Sum of all group sizes; a null or empty list gives 0.
        int count = 0;
        if(list != null&&!list.isEmpty()) {
            for(CountryData zu : list) {
                count += zu.getItemCount();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        if(list != null && position >= 0 && position <= getCount()) {
            // Example with group sizes 3 and 4: position 4 is not below 3, so startPos becomes 3
            // and the second group is asked for its item 1.
            int startPos = 0;
            for(CountryData zu : list) {
                int size = zu.getItemCount();
                int pos = position - startPos;
                if(pos < size) {
                    return zu.getItem(pos);
                }
                startPos += size;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    // The first row of each group is its title row.
    @Override
    public int getItemViewType(int position) {
        if(list != null && position >= 0 && position <= getCount()) {
            int startPos = 0;
            for(CountryData zu : list) {
                int size = zu.getItemCount();
                // Only a group's first row matches; with sizes 3 and 4, positions 0 and 3 are
                // titles and all others are items.
                if(position - startPos == 0) {
                    return TYPE_CATEGORY_ITEM;
                }
                startPos += size;
            }
            return TYPE_ITEM;
        }
        return TYPE_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Title rows cannot be clicked or selected.
        return getItemViewType(position) != TYPE_CATEGORY_ITEM;
    }

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == TYPE_CATEGORY_ITEM;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Both row types share one layout and holder; only where the text comes from differs.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_city_selecter , null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int type = getItemViewType(position);
		switch(type) {
		case TYPE_CATEGORY_ITEM:
			// The casts require the group item to be a String at a title position and a SortModel
			// everywhere else.
			String item = (String) getItem(position);
			holder.tvTitle.setText(item);
			break;
		case TYPE_ITEM:
			SortModel sortModel = (SortModel) getItem(position);
			holder.tvTitle.setText(sortModel.getName());
			break;
		}
		return convertView;
	}

	static final class ViewHolder {
		TextView tvTitle;
	}



	/**
	 * Returns the flat position of the group with this title, or -1 when no group has it.
	 */
	public int getPositionForSection(String section) {
		Map<String, Integer> collectZuPosition = this.collectZuPosition();
		Integer integer = collectZuPosition.get(section);
		if (collectZuPosition.get(section) != null) {
			return integer;
		}
		return -1;
	}
	public Map<String,Integer> collectZuPosition(){
    	// The map is rebuilt on every call. With titles A (3 rows) and B (4 rows), A maps to 0 and
    	// B to 3; a repeated title keeps the later group's start.
    	Map<String,Integer> map = new HashMap<String, Integer>();
    	int position = 0;
    	for(CountryData countryData : list) {
    		map.put(countryData.getTitle(), position);
    		position+=countryData.getItemCount();
    	}
    	return map;
    }
}
