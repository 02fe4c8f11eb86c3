/*
 * Shows a device list with name, brand, origin, purchase time, quantity and price per row, plus
 * edit and delete buttons. Edit opens ModifyDeviceActivity for a result through the hosting
 * DeviceManagementActivity and posts the row position to the supplied Handler. Delete removes the
 * row from the list, posts the shortened list to the Handler and refreshes. The adapter keeps the
 * caller's list reference, so removals here also change the caller's list, and getList returns
 * that same list.
 */
package brilerix.sdcar.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import brilerix.callon.R;
import brilerix.sdcar.activity.DeviceManagementActivity;
import brilerix.sdcar.activity.ModifyDeviceActivity;
import brilerix.sdcar.bean.DeviceDetail;

/**
 * 设备管理
 *
 */
public class DeviceManagerAdapter extends BaseAdapter{
	
	private Context context;
	private List<DeviceDetail> list;
	/**
	 * Receives message 121 with the edited position and message 122 with the list after a delete;
	 * it must be non-null once rows can be clicked.
	 */
	private Handler handler;
	
	public DeviceManagerAdapter(Context context, List<DeviceDetail> list, Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_devicemanager_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ll_delete = convertView.findViewById(R.id.ll_delete);
			viewHolder.ll_edit = convertView.findViewById(R.id.ll_edit);
			viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
			viewHolder.tv_brand = convertView.findViewById(R.id.tv_brand);
			viewHolder.tv_chandi = convertView.findViewById(R.id.tv_chandi);
			viewHolder.tv_date = convertView.findViewById(R.id.tv_date);
			viewHolder.tv_num = convertView.findViewById(R.id.tv_num);
			viewHolder.tv_total = convertView.findViewById(R.id.tv_total);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_name.setText(list.get(position).getName());
		viewHolder.tv_brand.setText(list.get(position).getBrand());
		viewHolder.tv_chandi.setText(list.get(position).getOrigin());
		viewHolder.tv_date.setText(list.get(position).getBuyTime());
		viewHolder.tv_num.setText(list.get(position).getNum());
		viewHolder.tv_total.setText(list.get(position).getPrice());
		
		viewHolder.ll_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The context must be a DeviceManagementActivity, or this cast throws
				// ClassCastException.
				DeviceManagementActivity deviceManagementActivity = (DeviceManagementActivity) context;
				Intent intent = new Intent(context, ModifyDeviceActivity.class);
				Bundle bundle = new Bundle();
				// The device is passed under the key object and cast to Serializable, so
				// DeviceDetail must implement it; the result returns to the activity with request
				// code 334.
				bundle.putSerializable("object", (Serializable) list.get(position));
				intent.putExtras(bundle);
				deviceManagementActivity.startActivityForResult(intent, 334);
				
				Message msg = handler.obtainMessage();
				msg.what = 121;
				msg.obj = position;
				handler.sendMessage(msg);
			}
		});
		
		viewHolder.ll_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position was captured when the row was bound; notifyDataSetChanged below rebinds
				// the rows so later clicks use the shifted indexes.
				list.remove(position);
				
				Message msg = handler.obtainMessage();
				msg.what = 122;
				// The message carries this adapter's list object, so the handler sees its current
				// contents.
				msg.obj = list;
				handler.sendMessage(msg);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	public List<DeviceDetail> getList() {
		return list;
	}

	class ViewHolder {
		LinearLayout ll_delete; // 删除
		LinearLayout ll_edit; // 编辑
		TextView tv_name; // 设备名称
		TextView tv_brand; // 设备品牌
		TextView tv_chandi; // 设备产地
		TextView tv_date; // 购买日期
		TextView tv_num; // 数量
		TextView tv_total; // 设备总价
	}

}
