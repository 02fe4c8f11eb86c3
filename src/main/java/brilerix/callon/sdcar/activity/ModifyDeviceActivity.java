/*
 * Edits one device's details and hands them back to the activity that started it. Fields are
 * pre-filled from a DeviceDetail passed in the intent extras under "object". Origin and purchase
 * date are chosen in wheel dialogs, and the rest is typed. A txthelp click validates everything
 * and returns it with RESULT_OK. This activity is the click listener for its own views and for
 * both dialogs, and the shared style field records which dialog was opened last so a btn_ok click
 * is routed to it.
 */
package brilerix.callon.sdcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.bean.DeviceDetail;
import brilerix.callon.dialog.DialogOneWheel;
import brilerix.callon.dialog.RegisterDateDialog;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.DateUtil;

public class ModifyDeviceActivity extends BaseActivity {
	private TextView tv_chandi, tv_deviceDate;
	private EditText ed_deviceName, ed_deviceNum, ed_deviceTotal,
			ed_BrandName;
	private DialogOneWheel chandiStyle;
	private RegisterDateDialog DeviceDateWheel;
	/**
	 * Which dialog btn_ok confirms: 1 is the origin wheel, 2 is the date wheel, and 0 means none
	 * has been opened yet.
	 */
	private int style = 0;
	private boolean isAlter = true;

	@Override
	protected void initView() {
		ed_deviceName = (EditText) findViewById(R.id.ed_deviceName);
		ed_BrandName = (EditText) findViewById(R.id.ed_BrandName);
		tv_chandi = (TextView) findViewById(R.id.tv_chandi);
		tv_deviceDate = (TextView) findViewById(R.id.tv_deviceDate);
		ed_deviceNum = (EditText) findViewById(R.id.ed_deviceNum);
		ed_deviceTotal = (EditText) findViewById(R.id.ed_deviceTotal);
		// Called after every view is looked up, because initValues writes into them.
		initValues();

	}

	private void initValues() {
		setTitle("设备编辑");
		setHelpTitle("完成");
		tv_chandi.setOnClickListener(this);
		tv_deviceDate.setOnClickListener(this);
		Bundle bundle =  getIntent().getExtras();
		// Without extras every field starts empty; with extras, "object" is cast to DeviceDetail.
		if (bundle != null) { 
			DeviceDetail detail=(DeviceDetail) bundle.getSerializable("object");
			ed_deviceName.setText(detail.getName());
			ed_BrandName.setText(detail.getBrand());
			tv_chandi.setText(detail.getOrigin());
			tv_deviceDate.setText(detail.getBuyTime());
			ed_deviceNum.setText(detail.getNum());
			ed_deviceTotal.setText(detail.getPrice());
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_editdevice;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txthelp:
			hideSoftWindow();
			// Checks run in order on trimmed text, and only the first failing one shows a toast,
			// so nothing is returned until all pass.
			if (TextUtils.isEmpty(ed_deviceName.getText().toString().trim())) {
				AndroidUtils.showToast(ModifyDeviceActivity.this, "请输入设备名称");
			} else if (TextUtils.isEmpty(ed_BrandName.getText().toString()
					.trim())) {
				AndroidUtils.showToast(ModifyDeviceActivity.this, "请输入品牌型号");
			} else if (TextUtils.isEmpty(tv_chandi.getText().toString().trim())) {
				AndroidUtils.showToast(ModifyDeviceActivity.this, "请选择产地");
			} else if (TextUtils.isEmpty(tv_deviceDate.getText().toString()
					.trim())) {
				AndroidUtils.showToast(ModifyDeviceActivity.this, "请选择购置日期");
			} else if (TextUtils.isEmpty(ed_deviceNum.getText().toString()
					.trim())) {
				AndroidUtils.showToast(ModifyDeviceActivity.this, "请输入设备数量");
			} else if (!(parseDeviceNum(ed_deviceNum.getText().toString()
					.trim()) > 0 && parseDeviceNum(ed_deviceNum.getText()
					.toString().trim()) <= 5)) {
				AndroidUtils.showToast(ModifyDeviceActivity.this,
						"设备数量必须大于0小于等于5");
			} else if (TextUtils.isEmpty(ed_deviceTotal.getText().toString()
					.trim())) {
				AndroidUtils.showToast(ModifyDeviceActivity.this, "请输入购置价格");
			} else if (ed_deviceTotal
					.getText()
					.toString()
					.trim()
					.substring(
							ed_deviceTotal.getText().toString().trim()
									.length() - 1).equals(".")) {
				AndroidUtils.showToast(ModifyDeviceActivity.this, "请输入正确的购置价格");
			} else if (!(Double.parseDouble(ed_deviceTotal.getText().toString()
					.trim()) > 0 && Double.parseDouble(ed_deviceTotal.getText()
					.toString().trim()) <= 1000000)) {
				AndroidUtils.showToast(ModifyDeviceActivity.this,
						"购置价格必须大于0小于等于1000000");
			} else {
				// The caller reads the result under the keys name, brand, chandi, date, num and
				// total.
				Intent intent = new Intent();
				intent.putExtra("name", ed_deviceName.getText().toString()
						.trim());
				intent.putExtra("brand", ed_BrandName.getText().toString()
						.trim());
				intent.putExtra("chandi", tv_chandi.getText().toString().trim());
				intent.putExtra("date", tv_deviceDate.getText().toString()
						.trim());
				intent.putExtra("num", ed_deviceNum.getText().toString().trim());
				intent.putExtra("total", ed_deviceTotal.getText().toString()
						.trim());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.tv_chandi:
			// Set before showing the dialog so the later btn_ok click knows which dialog it came
			// from.
			style = 1;
			newchandiStyleWheel();
			chandiStyle.show();
			break;
		case R.id.tv_deviceDate:
			style = 2;
			newDeviceDateWheel();
			DeviceDateWheel.show();
			break;

		case R.id.btn_ok:
			if (style == 1) {

				tv_chandi.setText(chandiStyle.getStringValue());

				chandiStyle.dismiss();
			} else if (style == 2) {
				// When checkCurrentDate reports a date after today, the dialog stays open and the
				// text view is left unchanged.
				if (DateUtil.checkCurrentDate(DeviceDateWheel)) {
					AndroidUtils.showToast(ModifyDeviceActivity.this,
							"购置日期不能大于当前日期");
				} else {
					tv_deviceDate.setText(DeviceDateWheel.getTime());
					DeviceDateWheel.dismiss();
				}
			}
			break;

		default:
			break;
		}
	}

	private void newDeviceDateWheel() {
		// Built once and reused, so the starting date comes from the text view only on the first
		// open.
		if (DeviceDateWheel == null) {
			if (tv_deviceDate.getText().toString() == null) {
				DeviceDateWheel = new RegisterDateDialog(
						ModifyDeviceActivity.this);
			} else {
				DeviceDateWheel = new RegisterDateDialog(
						ModifyDeviceActivity.this, tv_deviceDate.getText()
								.toString());
			}

			DeviceDateWheel.setWheelOnclickListener(this);
		}

	}

	/**
	 * Returns -1 for any text that is not an integer, which the range check then rejects.
	 */
	private static int parseDeviceNum(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private void newchandiStyleWheel() {
		String[] arrays = getResources().getStringArray(R.array.chandi_style);
		// Built once from R.array.chandi_style and reused on later clicks.
		if (chandiStyle == null) {

			chandiStyle = new DialogOneWheel(ModifyDeviceActivity.this, arrays);
			chandiStyle.setWheelOnclickListener(this);
		}
	}

}
