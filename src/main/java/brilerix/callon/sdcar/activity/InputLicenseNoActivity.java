/*
 * Collects the car to quote: a province prefix picked from a popup plus the rest of the plate
 * typed or read by OCR, with an optional VIN, or else a new-car flag. On submit, gotoNext
 * validates the input and stores "new" and "licenseNo" in shared preferences. A new car goes
 * straight to CreateOrderActivity; any other car triggers a renewal query whose reply, handled in
 * handleResp, opens CreateOrderActivity or PrejudicationResultActivity. The OCR buttons start
 * CameraActivity, which writes to FileUtils.getSaveFile. onActivityResult sends that same file to
 * RecognizeService and fills the plate or VIN fields with the result.
 */
package brilerix.callon.sdcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;

import java.util.HashMap;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.sdcar.activity.CreateOrderActivity;
import brilerix.sdcar.activity.PrejudicationResultActivity;
import brilerix.sdcar.bean.OcrLicenseBean;
import brilerix.sdcar.bean.OcrVehicleLicense;
import brilerix.sdcar.response.RenewalResponse;
import brilerix.sdcar.dialog.CitySelectPopupWindow;
import brilerix.sdcar.ocr.RecognizeService;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AllCapTransformationMethod;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.Constants;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.FileUtils;
import brilerix.sdcar.util.InsuranceAppConstants;
import brilerix.callon.util.JsonUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.StringUtils;
import brilerix.callon.util.ValidateUtils;
import brilerix.callon.view.ClickTextView;

public class InputLicenseNoActivity extends BaseActivity {
	private ClickTextView tv_city;
	private CheckBox cb_isNewCar;
	private TextView tv_toubaodi;
	private TextView tv_toubaodi1;
	private EditText ed_chepai;
	private EditText et_vin;
	private Button btn_huoqubaojiao;
	private Intent intent;
	/**
	 * Province abbreviations in the order the popup lists them; MyOnItenClickListener uses the
	 * clicked position as a direct index into this array.
	 */
	private String[] arrays;
	private CitySelectPopupWindow citySelectPopupWindow;
	private Drawable rightDrawable;
	/**
	 * Written only by the plate watcher, from the plate's second typed character; it picks a
	 * length cap of 7 when true and 6 when false.
	 */
	private boolean isStartWithD_F=false;
	private ImageView iv_licenseOcr, iv_vinOcr;

	/**
	 * Binds every view before initValues runs, because initValues attaches listeners to these same
	 * fields.
	 */
	@Override
	protected void initView() {
		tv_city = (ClickTextView) findViewById(R.id.tv_city);
		cb_isNewCar = (CheckBox) findViewById(R.id.cb_isNewCar);
		tv_toubaodi = (TextView) findViewById(R.id.tv_toubaodi);
		tv_toubaodi1 = (TextView) findViewById(R.id.tv_toubaodi1);
		ed_chepai = (EditText) findViewById(R.id.ed_chepai);
		et_vin = (EditText) findViewById(R.id.et_vin);
		btn_huoqubaojiao = (Button) findViewById(R.id.btn_huoqubaojiao);
		iv_licenseOcr = (ImageView) findViewById(R.id.iv_licenseOcr);
		iv_vinOcr = (ImageView) findViewById(R.id.iv_vinOcr);
		setTitle("报价");
		initValues();
	}

	private void initValues() {
		arrays = new String[] {"沪", "京", "苏", "川", "浙", "粤", "鄂", "皖",
				"晋", "冀", "津", "渝", "蒙", "辽", "吉", "黑", "闽", "赣", "鲁",
				"豫", "湘", "桂", "琼", "贵", "云", "藏", "陕", "甘", "青", "宁",
				"新" };
		// The saved city code drives the plate prefix and both insuring-place labels through
		// setCity.
		String cityCode = SharedPrefUtils.getInstance().getEntity("city");
		setCity(cityCode);
		// For city code 110100 the new-car box is hidden, so gotoNext can only take the plate path
		// there.
		if (cityCode.equals("110100")) {
			cb_isNewCar.setVisibility(View.GONE);
		} else {
			cb_isNewCar.setVisibility(View.VISIBLE);
		}
		myEvent();
	}

	private void setCity(String cityCode) {
		tv_city.setText(EntityUtil.getCityJC(cityCode));
		tv_toubaodi.setText(EntityUtil.getCity(cityCode));
		tv_toubaodi1.setText(EntityUtil.getCity(cityCode));
		// The quote's city, as the order screens and the one-step quote read it.
		SharedPrefUtils.getInstance().saveEntity("tcity", cityCode);
	}

	private void myEvent() {
		tv_city.setOnClickListener(this);
		btn_huoqubaojiao.setOnClickListener(this);
		cb_isNewCar.setOnCheckedChangeListener(new MyCheckChangeListener());
		iv_licenseOcr.setOnClickListener(this);
		iv_vinOcr.setOnClickListener(this);
		ed_chepai.setTransformationMethod(new AllCapTransformationMethod());//输入大写字母
		et_vin.setTransformationMethod(new AllCapTransformationMethod());//输入大写字母
		ed_chepai.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Texts shorter than two characters leave the current cap in place. For "A12345"
				// the substring is "12345", so the cap is 6 and the keyboard hides at length 6.
				// For "AD12345" it starts with D, so the cap is 7.
				if (s.toString().trim().length() >= 2) {
					String lis=s.toString().trim().substring(1).toUpperCase();

					if(lis.startsWith("D")||lis.startsWith("F")){
						isStartWithD_F=true;
					}else {
						isStartWithD_F=false;
					}

				if(!isStartWithD_F) {
					// The filter is replaced on each change and only limits input typed after it
					// is set.
					ed_chepai.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
					if (s.toString().trim().length() == 6) {
						hideSoftWindow();
					}
				}else {
					ed_chepai.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
					if (s.toString().trim().length() == 7) {
						hideSoftWindow();
					}
				}
				}
			}
		});
		et_vin.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Hides the keyboard once the usual 17-character VIN length is reached; longer
				// input is not blocked here.
				if (s.toString().trim().length() == 17) {
					hideSoftWindow();
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_inputlicenseno;
	}

	@Override
	public void onClick(View v) {
		// When isFastDoubleClick returns true for the view id, the click is dropped.
		if (!ButtonUtils.isFastDoubleClick(v.getId())) {
			switch (v.getId()) {
				case R.id.tv_city:
					citySelectPopupWindow = new CitySelectPopupWindow(this, arrays,
							new MyOnItenClickListener());
					citySelectPopupWindow.show();
					break;
				case R.id.btn_huoqubaojiao:
					gotoNext();
					break;
				case R.id.iv_licenseOcr:
					intent = new Intent(this, CameraActivity.class);
					intent.putExtra("outputFilePath", FileUtils.getSaveFile(this).getAbsolutePath());
					intent.putExtra("contentType", "general");
					intent.putExtra("sourceType", "车牌号识别");
					// REQUEST_CODE_LICENSE_PLATE marks the plate scan; onActivityResult relies on
					// this code to route the photo to plate recognition.
					startActivityForResult(intent, Constants.REQUEST_CODE_LICENSE_PLATE);
					break;
				case R.id.iv_vinOcr:
					intent = new Intent(this, CameraActivity.class);
					intent.putExtra("outputFilePath", FileUtils.getSaveFile(this).getAbsolutePath());
					intent.putExtra("contentType", "general");
					intent.putExtra("sourceType", "行驶证识别");
					// REQUEST_CODE_VEHICLE_LICENSE marks the vehicle licence scan, which fills
					// only the VIN field.
					startActivityForResult(intent, Constants.REQUEST_CODE_VEHICLE_LICENSE);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Changes only the shown prefix; the "tcity" value and the two labels keep what setCity set.
	 */
	class MyOnItenClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i,
				long l) {
			tv_city.setText(arrays[i]);
			citySelectPopupWindow.dismiss();
		}
	}

	class MyCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
			// Clears and disables the plate, VIN and both OCR buttons and greys the prefix, so a
			// new-car quote carries no plate data.
			if (b) {// 新车投保
				tv_city.setEnabled(false);
				ed_chepai.setText("");
				ed_chepai.setEnabled(false);
				et_vin.setEnabled(false);
				et_vin.setText("");
				tv_city.setTextColor(getResources().getColor(R.color.c8c8c8));
				rightDrawable = getResources().getDrawable(R.mipmap.xiajiantou1);
				rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
						rightDrawable.getMinimumHeight());
				tv_city.setCompoundDrawables(null, null, rightDrawable, null);
				iv_licenseOcr.setEnabled(false);
				iv_vinOcr.setEnabled(false);
			} else {// 非新车投保
				// Re-enables the inputs, but the text cleared while the box was checked is not
				// restored.
				tv_city.setEnabled(true);
				ed_chepai.setEnabled(true);
				et_vin.setEnabled(true);
				tv_city.setTextColor(getResources().getColor(R.color.ff7145));

				rightDrawable = getResources().getDrawable(R.mipmap.xiajiantou);

				rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
						rightDrawable.getMinimumHeight());
				tv_city.setCompoundDrawables(null, null, rightDrawable, null);
				iv_licenseOcr.setEnabled(true);
				iv_vinOcr.setEnabled(true);
			}
		}
	}

	/**
	 * 获取车牌信息，跳转
	 */
	private void gotoNext() {
		// Plate checks run only for non-new cars: the plate must be non-empty and pass digitsCph
		// once uppercased. The VIN is optional, but if it is non-empty it must pass isVin.
		if (!cb_isNewCar.isChecked()) {
			if (TextUtils.isEmpty(ed_chepai.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入车牌号码");
				return;
			} else if (!ValidateUtils.digitsCph(ed_chepai.getText().toString()
					.toUpperCase())) {
				AndroidUtils.showToast(this, "请输入正确的车牌号码");
				return;
			}else if(!TextUtils.isEmpty(et_vin.getText().toString())&&!ValidateUtils.isVin(et_vin.getText().toString()
					.toUpperCase())){
				AndroidUtils.showToast(this, "请输入正确的车架号");
				return;
			}
		}
		if (!cb_isNewCar.isChecked()) {
			SharedPrefUtils.getInstance().saveEntity("new", 0);
			// The prefix and the plate are joined, for example "沪" and "a12345" become "沪A12345".
			// This value is both stored and sent to queryRenewal.
			String licenseNo = tv_city.getText().toString().trim()
					+ ed_chepai.getText().toString().trim().toUpperCase();
			SharedPrefUtils.getInstance().saveEntity("licenseNo", licenseNo);
			queryRenewal(licenseNo);
		} else {
			// A new car is stored as "新车" and opens the order screen with a null RENEWAL extra,
			// the same extra used when the query returns a non-success code.
			SharedPrefUtils.getInstance().saveEntity("new", 1);
			SharedPrefUtils.getInstance().saveEntity("licenseNo", "新车");
			Intent intent = new Intent(this, CreateOrderActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("RENEWAL", null);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 查询续保信息
	 */
	private void queryRenewal(String licenseNo) {
		if (CheckNetWork.instance().checkNetWork(self)) {// 网络连接
			setLoadingDialog(2);
			// Sends the token saved under "accounts", the full plate, the uppercased VIN (possibly
			// empty) and an empty lastOwnerIDNo. The reply is matched in handleResp by the
			// RenewalResponse class passed here.
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
			data.put("licenseNo", licenseNo);
			data.put("vin", et_vin.getText().toString().toUpperCase());
			data.put("lastOwnerIDNo", "");
			sendInsuranceRequest(data, RenewalResponse.class,
					InsuranceAppConstants.renewal);
		} else {
			setLoadingDialog(3);
			AndroidUtils.showToast(self, "请检查网络连接");
		}
	}
	@Override
	protected void handleResp(String msg, Class clazz) {
		super.handleResp(msg, clazz);
		setLoadingDialog(3);
		// Only renewal replies are handled here. If msg fails to parse, it goes to handleErrResp.
		// Code "SUCCESS" routes through RenewalResponseGoTo; any other code still opens the order
		// screen, but with no renewal data.
		if (RenewalResponse.class == clazz) {
			/* 获取车险信息 */
			RenewalResponse res = AndroidUtils.parseJson(msg,
					RenewalResponse.class);
			if (res == null) {// 异常
				handleErrResp(msg,clazz);
			} else {
				if (res.getCode().equals("SUCCESS")) {// 正确
					RenewalResponseGoTo(res);
				}else {// 中间件返回的error
					intent = new Intent(this, CreateOrderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("RENEWAL", null);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	protected void handleErrResp(String msg, Class clazz) {
		super.handleErrResp(msg, clazz);
		setLoadingDialog(3);
	}

	private void RenewalResponseGoTo(RenewalResponse res) {
		// If neither end time is present, the order screen opens with the response. If either the
		// commercial or the compulsory end time is present, the pre-underwriting result screen
		// opens. Both screens receive the response under "RENEWAL".
		if (TextUtils.isEmpty(res.getBiEndTime())
				&& TextUtils.isEmpty(res.getCiEndTime())) {// 无商业险和交强险到期时间
			intent = new Intent(this, CreateOrderActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("RENEWAL", res);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {// 有到期时间，跳预核保结果页
			intent = new Intent(this, PrejudicationResultActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("RENEWAL", res);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	// 车牌及行驶证识别结果返回
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch runs only when data is non-null and the result is RESULT_OK. The photo is
		// read from the same save file passed to CameraActivity as outputFilePath.
		if (data != null) {
			if (requestCode == Constants.REQUEST_CODE_LICENSE_PLATE && resultCode == Activity.RESULT_OK) {//车牌识别回调
				setLoadingDialog(2);
				RecognizeService.recLicensePlate(this,
						FileUtils.getSaveFile(this).getAbsolutePath(),
						new RecognizeService.ServiceListener() {
							@Override
							public void onResult(int resultCode, String result) {
								setLoadingDialog(3);
								if (resultCode == RecognizeService.RESULT_OK) {
									L.d("车牌识别：", result);
									OcrLicenseBean ocrLicenseBean = JsonUtil
											.objectFromJson(result,
													OcrLicenseBean.class);
									String carId = ocrLicenseBean
											.getWords_result().getNumber();
									// A one-character result is taken only as a province prefix
									// and clears the typed part. Any result whose first character
									// is not an abbreviation leaves both fields unchanged.
									if (carId.length()==1) {
										if(StringUtils.isCityJC(carId)){
											tv_city.setText(carId);
											ed_chepai.setText("");
										}
									} else if (carId.length()>1){
										// For "京A12345" the prefix becomes "京" and the field
										// "A12345", with the cursor at the end.
										if(StringUtils.isCityJC(carId.substring(0, 1))){
											tv_city.setText(carId.substring(0, 1));
											// setText runs the plate watcher above, so the length
											// cap is recomputed from the recognised text.
											ed_chepai.setText(carId.substring(1));
											ed_chepai.setSelection(ed_chepai.getText().length());
										}
									}
								} else {
									AndroidUtils.showToast(InputLicenseNoActivity.this,
											"识别错误：" + result);
								}
							}
						});
			}
			if (requestCode == Constants.REQUEST_CODE_VEHICLE_LICENSE
					&& resultCode == Activity.RESULT_OK) {// 行驶证识别回调
				setLoadingDialog(2);
				RecognizeService.recVehicleLicense(
						this,
						FileUtils.getSaveFile(this).getAbsolutePath(),
						new RecognizeService.ServiceListener() {
							@Override
							public void onResult(int resultCode, String result) {
								setLoadingDialog(3);
								if (resultCode == RecognizeService.RESULT_OK) {//识别行驶证
									L.d("行驶证识别：", result);
									OcrVehicleLicense ocrVehicleLicense = JsonUtil
											.objectFromJson(result,
													OcrVehicleLicense.class);
									Map<String, OcrVehicleLicense.Result> words_result = ocrVehicleLicense
											.getWords_result();

									// Only the entry keyed "车辆识别代号" is used, and it fills the VIN
									// field alone; every other recognised licence field is
									// ignored.
									for (String key : words_result.keySet()) {
										if (key.equals("车辆识别代号")) {
											et_vin.setText(words_result.get(key)
													.getWords());
											et_vin.setSelection(et_vin.getText().length());
										}
									}
								} else {
									AndroidUtils.showToast(
											InputLicenseNoActivity.this, "识别错误："
													+ result);
								}
							}

						});

			}
		}
	}
}
