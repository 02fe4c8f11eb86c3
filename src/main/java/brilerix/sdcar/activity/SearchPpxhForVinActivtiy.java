/*
 * Shows the vehicle models recommended for a frame number and returns the one the user taps. All
 * input arrives as intent extras, which initValues reads during initView. The list fills the
 * adapter. A tap on an item posts a GetCarInfoEvent on the default EventBus and closes the screen.
 * The button instead opens SearchPpxhActivtiy with the same extras, minus the frame number and the
 * list.
 */
package brilerix.sdcar.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.UIUtils;
import brilerix.sdcar.adapter.SearchPpxhAdapter;
import brilerix.sdcar.bean.PpxhInfo;
import brilerix.sdcar.event.GetCarInfoEvent;

public class SearchPpxhForVinActivtiy extends BaseActivity {
	private TextView tv_error;
	private TextView tv_vinMsg;
	/**
	 * Set to the newest instance in initView so other code can reach the open screen; it is reset
	 * to null when that instance is destroyed.
	 */
	public static SearchPpxhForVinActivtiy searchPpxhForVinActivtiy;
	private Button btn_searchForPpxh;
	private SearchPpxhAdapter adapter;
	private ListView lv_result;
	
	private boolean isError;
	private String ppxh = "";
	private String company = "";
	private String city = "";
	private String vin = "";
	private String desc = "";
	private String licenseNo = "";
	private List<PpxhInfo> list;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_searchppxhforvin;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points at this instance, so destroying an older copy after a
		// newer one has opened does not erase the newer reference.
		if (searchPpxhForVinActivtiy == this) {
			searchPpxhForVinActivtiy = null;
		}
	}

	@Override
	protected void initView() {
		searchPpxhForVinActivtiy = this;
		btn_searchForPpxh = (Button) findViewById(R.id.btn_searchForPpxh);
		tv_error = (TextView) findViewById(R.id.tv_error);
		tv_vinMsg = (TextView) findViewById(R.id.tv_vinMsg);
		lv_result = (ListView) findViewById(R.id.lv_result);
		initValues();
	}

	private void initValues(){
		if (getIntent() != null) {
			isError = getIntent().getBooleanExtra("isError", false);
			ppxh = getIntent().getStringExtra("get_ppxh");
			company = getIntent().getStringExtra("company");
			city = getIntent().getStringExtra("city");
			vin = getIntent().getStringExtra("get_vin");
			desc = getIntent().getStringExtra("desc");
			licenseNo = getIntent().getStringExtra("licenseNo");
			// The deserialized list is handed to the adapter unchanged a few lines below, with no
			// check for null or empty.
			list = (List<PpxhInfo>) getIntent().getExtras().getSerializable("list");
		}

		adapter = new SearchPpxhAdapter(self);
		lv_result.setAdapter(adapter);
		adapter.setList(list);

		//点击事件
		btn_searchForPpxh.setOnClickListener(this);
		setTitle(licenseNo + "-车型选择");
		if (isError) {
			tv_error.setVisibility(View.VISIBLE);
			tv_error.setText(desc);
		} else {
			tv_error.setVisibility(View.GONE);
		}

		String vinStr = UIUtils.getDisplayStr(vin.trim(), 0, 8, 10);
		SpannableStringBuilder msgBuider = new SpannableStringBuilder("根据车架号" + vinStr + "推荐车型");
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.c000000));
		// The prefix 根据车架号 is five characters long, so a span from 5 to 5 + vinStr.length()
		// colours exactly the formatted number; for example, a 12-character vinStr covers offsets
		// 5 to 17.
		msgBuider.setSpan(colorSpan, 5, vinStr.length() + 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tv_vinMsg.setText(msgBuider);

		lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				PpxhInfo info = (PpxhInfo) adapter.getItem(position);
				// A missing name, id or class becomes an empty string, so the event never carries
				// null text; seat count and exhaust are primitives and pass through unchanged.
				String modeName = info.getVehicleName()==null?"":info.getVehicleName();
				String modelCode = info.getVehicleId()==null?"":info.getVehicleId();
				String brand = info.getVehicleClass()==null?"":info.getVehicleClass();
				int seatNum = info.getVehicleSeat();
				double exhaust = info.getExhaustScale();
				//把车型信息回传
				EventBus.getDefault().post(new GetCarInfoEvent(modeName,modelCode,brand,seatNum,exhaust));
				// Closing right after posting returns to the previous screen; the chosen model
				// travels back only through the event.
				finish();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// ButtonUtils drops a repeat tap that follows too quickly on the same view id, so the
		// search screen is not opened twice.
		if (!ButtonUtils.isFastDoubleClick(v.getId())) {
			switch (v.getId()) {
			case R.id.btn_searchForPpxh:
				// Forwards the error flag, description and search fields; the frame number and the
				// recommended list are not passed on.
				Intent intent = new Intent(self, SearchPpxhActivtiy.class);
				intent.putExtra("isError", isError);
				intent.putExtra("get_ppxh", ppxh);
				intent.putExtra("company", company);
				intent.putExtra("city", city);
				intent.putExtra("desc", desc);
				intent.putExtra("licenseNo", licenseNo);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
}
