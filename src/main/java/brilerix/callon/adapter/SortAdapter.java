/*
 * Flattens a list of CountryData groups into one position-indexed list for a
 * PinnedSectionListView, where each group fills getItemCount() consecutive positions. getCount
 * sums those lengths, and getItem and getItemViewType walk the groups adding lengths to map an
 * absolute position to a group and an index inside it. The first position of each group is a
 * pinned, disabled header. collectZuPosition reuses the same running offsets to locate groups by
 * title.
 */
package brilerix.callon.adapter;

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
import brilerix.callon.bean.CountryData;
import brilerix.callon.bean.SortModel;
import brilerix.callon.view.PinnedSectionListView;

public class SortAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private List<CountryData> list = null;
    private Context mContext;
    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_ITEM = 1;

    public SortAdapter(Context mContext,  List<CountryData> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        int count  = 0;
        if(list!=null){
            for (CountryData category : list) {  
                count += category.getItemCount();  
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // With groups of lengths 3 and 4, position 5 is not below 3, so it becomes index 2 of the
        // second group and that group's getItem(2) is returned.
        if(list!=null&&position >= 0 && position <= getCount()){
            int categroyFirstIndex = 0;  
            for (CountryData category : list) {  
                int size = category.getItemCount();  
                int categoryIndex = position - categroyFirstIndex;  
                if (categoryIndex < size)  
                {  
                    return category.getItem(categoryIndex);  
                }  
  
                categroyFirstIndex += size;  
            }  
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position)
    {
        if(list!=null&&position >= 0 && position <= getCount()) {
            int categroyFirstIndex = 0;
            for (CountryData category : list) {
                int size = category.getItemCount();
                int categoryIndex = position - categroyFirstIndex;
                // A position is a header only when it equals some group's start offset, so lengths
                // 3 and 4 give headers at 0 and 3; later groups yield negative indexes that never
                // match.
                if (categoryIndex == 0) {
                    return TYPE_CATEGORY_ITEM;
                }
                categroyFirstIndex += size;
            }
        }
        return TYPE_ITEM;
    }


    @Override
    public int getViewTypeCount()
    {
        // Must equal the number of distinct values getItemViewType returns, since the ListView
        // recycles views per type.
        return 2;
    }

    
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType==TYPE_CATEGORY_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Header rows cannot be clicked, and areAllItemsEnabled returning false makes the ListView
        // ask per position.
        return getItemViewType(position) != TYPE_CATEGORY_ITEM;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        // Both types use one layout and holder, so any recycled view is rebound by setting its
        // text.
        ViewHolder viewHolder = null;
        if (view == null) {  
        	viewHolder = new ViewHolder();  
            view = LayoutInflater.from(mContext).inflate(R.layout.item_city_selecter, null);  
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);  
            view.setTag(viewHolder);  
        } else {  
        	viewHolder = (ViewHolder) view.getTag();  
        }  
       
        int itemiViewType=getItemViewType(position);
        switch (itemiViewType) {
		case TYPE_CATEGORY_ITEM:
			// Requires each group's getItem(0) to be a String, and every other position to hold a
			// SortModel.
			String item = (String) getItem(position);
			viewHolder.tvTitle.setText(item);
			break;
		case TYPE_ITEM:
			SortModel sortModel = (SortModel) getItem(position);
			viewHolder.tvTitle.setText(sortModel.getName());
			break;
		default:
			break;
		}
        return view;  
    }  

    /**
     * 根据分组名称获取该分组在ListView中的起始位置，找不到时返回-1
     */
    public int getPositionForSection(String temp) {
        Map<String, Integer> map=collectZuPosition();
        return map.get(temp)!=null?map.get(temp):-1;
    }

    /*
    *获取所有分组名称所在的position
    */
    public Map<String,Integer> collectZuPosition(){
        Map<String,Integer> map=new HashMap<String, Integer>();
        int count  = 0;
        for (CountryData category : list) {
            // With duplicate titles the later put wins, so that group's offset is returned.
            map.put(category.getTitle(), count);
            count += category.getItemCount();
        }
        return map;
    }
    final static class ViewHolder {
        TextView tvTitle;  
    }
}
