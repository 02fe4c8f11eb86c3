/*
 * Shows a list of at most three devices and hands the edited list back to the caller. The list
 * arrives as a JSON array in the "device" extra. New devices come back from ModifyDeviceActivity
 * under request 333, and a result under request 334 replaces the entry at index, which the handler
 * last set from a 121 message. Origin codes are turned into display labels on load and back into
 * codes in backValues, which onBackPressed runs before finishing.
 */
package brilerix.sdcar.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.sdcar.adapter.DeviceManagerAdapter;
import brilerix.sdcar.bean.DeviceDetail;

public class DeviceManagementActivity extends BaseActivity {

	private Button btn_addNewDevice;
	private ListView lv_showDeviceManager;
	private DeviceManagerAdapter adapter;
	private List<DeviceDetail> list;
	@Override
	protected void initView() {
		btn_addNewDevice = (Button) findViewById(R.id.btn_addNewDevice);
		lv_showDeviceManager = (ListView) findViewById(R.id.lv_showDeviceManager);
		setTitle("设备管理");
		
		btn_addNewDevice.setOnClickListener(this);
		
		list = new ArrayList<DeviceDetail>();
		
		// With no extra or an empty one, the list starts empty and the adapter still gets the same
		// list instance.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("device"))) {
			String devicesStr = getIntent().getStringExtra("device");
			Gson gson = new Gson();
			List<DeviceDetail> devices = gson.fromJson(devicesStr, new TypeToken<List<DeviceDetail>>(){}.getType());
			list.addAll(devices);
			for (DeviceDetail device : list) {
				// "0" shows as the domestic label, and every other code shows as the imported
				// label.
				device.setOrigin(device.getOrigin().equals("0") ? "国产" : "进口");
			}
		}
		adapter = new DeviceManagerAdapter(self, list, handler);
		lv_showDeviceManager.setAdapter(adapter);
	}
	
	// 121: position of the device being edited; 122: list replaced by the adapter
	Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 121) {
				index = (Integer) msg.obj;
			} 
			if (msg.what == 122) {
				list = (List<DeviceDetail>) msg.obj;
			}
			
			};
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_devicemanager;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_addNewDevice) {
			if (ButtonUtils.isFastDoubleClick(R.id.btn_addNewDevice)) {
				return;
			}
			// Adding is refused once three entries exist, whether they were loaded or added here.
			if (list.size() == 3) {
				AndroidUtils.showToast(self, "最多添加3种设备信息");
				return;
			}
			Intent intent = new Intent(self,ModifyDeviceActivity.class);
			startActivityForResult(intent, 333);
		}
	}
	
	/**
	 * Sets the result. Labels are turned back into codes: the domestic label becomes "0" and
	 * anything else becomes "1", so a device loaded with origin "2" returns as "1". An empty list
	 * returns the text "无" instead of JSON.
	 */
	private void backValues() {
		if (list.size() > 0) {
			for (DeviceDetail device : list) {
				device.setOrigin(device.getOrigin().equals("国产") ? "0" : "1");
			}
			Intent intent = new Intent();
			Gson gson =new Gson();
			String json = gson.toJson(list);
			intent.putExtra("device", json);
			setResult(RESULT_OK, intent);
		} else{
			Intent intent = new Intent();
			intent.putExtra("device", "无");
			setResult(RESULT_OK, intent);
		}
	}
	
	private int index;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The checks are on data and not on resultCode, so a child that returns no intent changes
		// nothing.
		if (requestCode == 333 && data != null) {
			list.add(new DeviceDetail(data.getStringExtra("name"), data.getStringExtra("brand"), data.getStringExtra("chandi"), data.getStringExtra("date"), data.getStringExtra("num"), data.getStringExtra("total")));
			adapter.notifyDataSetChanged();
		}
		if (requestCode == 334 && data != null) {
			// index must already hold a valid position from a 121 message, or set throws.
			list.set(index, new DeviceDetail(data.getStringExtra("name"), data.getStringExtra("brand"), data.getStringExtra("chandi"), data.getStringExtra("date"), data.getStringExtra("num"), data.getStringExtra("total")));
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onBackPressed() {
		backValues();
		// Pending 121/122 messages are dropped so none reach the handler after finish.
		handler.removeCallbacksAndMessages(null);
		finish();
	}
}
