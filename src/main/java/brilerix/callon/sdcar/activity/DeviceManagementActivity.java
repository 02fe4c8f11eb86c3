/*
 * Shows and edits a list of at most three devices that arrive as a JSON array in the "device"
 * extra, then hands the list back to the caller as JSON when the user presses back. Origin codes
 * are turned into display labels on load and back into codes on return, so the list holds labels
 * while the screen is open. New devices come back from ModifyDeviceActivity through request code
 * 333. Edits come back through request code 334 and replace the entry whose position the adapter
 * last reported to the shared handler.
 */
package brilerix.callon.sdcar.activity;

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
import brilerix.callon.adapter.DeviceManagerAdapter;
import brilerix.callon.bean.DeviceDetail;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;

public class DeviceManagementActivity extends BaseActivity {

    private Button btn_addNewDevice;
    private ListView lv_showDeviceManager;
    private DeviceManagerAdapter adapter;
    /**
     * Owned by this activity and shared with the adapter, which is built on this same list object;
     * every change here is followed by notifyDataSetChanged.
     */
    private List<DeviceDetail> list;
    /**
     * Position for the next 334 edit result; it stays 0 until a message with what 121 arrives.
     */
    private int index;

    @Override
    protected void initView() {
        btn_addNewDevice = (Button) findViewById(R.id.btn_addNewDevice);
        lv_showDeviceManager = (ListView) findViewById(R.id.lv_showDeviceManager);
        setTitle("设备管理");
        btn_addNewDevice.setOnClickListener(this);
        list = new ArrayList<DeviceDetail>();
        // With no "device" extra the list starts empty; otherwise the JSON array is parsed and
        // copied in.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("device"))){
            String json = getIntent().getStringExtra("device");
            Gson gson = new Gson();
            List<DeviceDetail> listJson = gson.fromJson(json,new TypeToken<List<DeviceDetail>>(){}.getType());
            list.addAll(listJson);
            // "0" is shown as domestic, anything else as imported
            for (DeviceDetail detail:list) {
                detail.setOrigin(detail.getOrigin().equals("0")?"国产":"进口");
            }
        }

        // The adapter gets the handler so it can send back messages 121 and 122.
        adapter = new DeviceManagerAdapter(this,list,handler);
        lv_showDeviceManager.setAdapter(adapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_devicemanager;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_addNewDevice:
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_addNewDevice)){
                    // The add screen opens only while fewer than three devices are listed; at
                    // three, a toast is shown instead.
                    if(list.size()==3){
                        AndroidUtils.showToast(this,"最多添加3种设备信息");

                    }else{
                        Intent intent = new Intent(this,ModifyDeviceActivity.class);
                        startActivityForResult(intent,333);
                    }
                }
                break;
        }
    }

    // 121: adapter reports the selected item index, 122: adapter reports the updated list
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is cast straight to the type expected for each code, so the adapter must
            // send an Integer for 121 and a List<DeviceDetail> for 122.
            if(msg.what==121){
                index = (int) msg.obj;
            }
            if(msg.what==122){
                list = (List<DeviceDetail>) msg.obj;
            }

        }
    };

    @Override
    public void onBackPressed() {
        // The result is set before finish() so the caller receives it; pending handler messages
        // are dropped so none runs after the activity closes.
        backValues();
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    private void backValues() {

        // Every label is mapped back to a code: "国产" becomes "0" and any other label becomes "1",
        // so a loaded origin "2" returns as "1". An empty list returns the literal "无" rather than
        // "[]".
        if(list.size()>0){
            for (DeviceDetail detail:list) {
                detail.setOrigin(detail.getOrigin().equals("国产")?"0":"1");
            }
            Intent intent = new Intent();
            Gson gson = new Gson();
            String device = gson.toJson(list);
            intent.putExtra("device",device);
            setResult(RESULT_OK,intent);
        }else{
            Intent intent = new Intent();
            intent.putExtra("device","无");
            setResult(RESULT_OK,intent);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 333: new device added, 334: existing device at index edited
        if(requestCode ==333 && data!=null){
            // The extras from the add screen are used in this order: name, brand, chandi, date,
            // num, total.
            list.add(new DeviceDetail(data.getStringExtra("name"),data.getStringExtra("brand"),
                    data.getStringExtra("chandi"),data.getStringExtra("date"),
                    data.getStringExtra("num"),data.getStringExtra("total")));
            adapter.notifyDataSetChanged();
        }

        if(requestCode == 334 && data!=null){
            // Overwrites the entry at index in place, so the list length does not change.
            list.set(index,new DeviceDetail(data.getStringExtra("name"),data.getStringExtra("brand"),
                    data.getStringExtra("chandi"),data.getStringExtra("date"),
                    data.getStringExtra("num"),data.getStringExtra("total")));
            adapter.notifyDataSetChanged();
        }

    }

}
