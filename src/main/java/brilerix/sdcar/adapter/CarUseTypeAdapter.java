/*
 * Renders a list of vehicle-use categories, each row showing a title and a nested ListView of that
 * category's options, with one option title held in msg as the current choice. Every bind builds a
 * fresh CarUseTypeItemAdapter with the current msg, so calling setList with a new title redraws
 * every nested list with the new highlight. Tapping a nested option hands its title to the hosting
 * CarUseTypeActivity.
 */
package brilerix.sdcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.sdcar.activity.CarUseTypeActivity;
import brilerix.sdcar.bean.CarUseType;
import brilerix.sdcar.bean.CarUseTypeItem;

/**
 * 车辆类型-适配器
 *
 */
public class CarUseTypeAdapter extends BaseAdapter{
	
	private Context context;
	private List<CarUseType> list;
	/**
	 * Title of the selected option, passed unchanged to each child adapter, which compares it with
	 * option titles using equals, so it should not be null.
	 */
	private String msg = "";
	
	public CarUseTypeAdapter(Context context, List<CarUseType> list, String str) {
		this.context = context;
		this.list = list;
		this.msg = str;
	}
	
	public void setList(String str) {
		this.msg = str;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_carusetype, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
			viewHolder.lv_showCarUseTypeItem = convertView.findViewById(R.id.lv_showCarUseTypeItem);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		CarUseType bean = list.get(position);
		if (bean != null) {
			viewHolder.tv_title.setText(bean.getTitle());
			// This local list holds the row's options and shadows the adapter field, so the click
			// handler below indexes options, not categories.
			final List<CarUseTypeItem> list = bean.getList();
			final CarUseTypeItemAdapter adapter = new CarUseTypeItemAdapter(context, list, msg);
			viewHolder.lv_showCarUseTypeItem.setAdapter(adapter);
			viewHolder.lv_showCarUseTypeItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					((CarUseTypeActivity) context).getStringValue(list.get(position).getTitle());
				}
			});
		}
		return convertView;
	}

	public class ViewHolder {
		TextView tv_title;  // 标题
		ListView lv_showCarUseTypeItem;  // 展示车辆类型
	}
}
