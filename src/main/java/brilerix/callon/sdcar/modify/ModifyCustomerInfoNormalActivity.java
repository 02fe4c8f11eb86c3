/*
 * Edits the three parties of an existing order and then asks for a new quote with them: the owner
 * (role "1"), the policyholder (role "2") and the insured (role "3"). initView binds the views and
 * calls initValues, which reads the order from the intent. setGxrValue then fills each party's
 * form, and it copies the owner into an empty policyholder or insured form. Clicks first set the
 * shared style code and only then open a wheel dialog or the camera, so the later btn_ok handler
 * and the OCR callback know which party to update. Submitting runs check, then getValues to
 * rebuild the order's user list, then GotoQuote.
 */
package brilerix.callon.sdcar.modify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.bean.OrderDetailsResponse;
import brilerix.callon.bean.SubmitOrderResponse;
import brilerix.callon.bean.User;
import brilerix.callon.dialog.DialogOneWheel;
import brilerix.callon.sdcar.isurance.InsuranceConfig;
import brilerix.callon.util.AllCapTransformationMethod;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.Constants;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.FileUtils;
import brilerix.callon.util.IDCardUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.ModifyQuoteAgainUtil;
import brilerix.callon.util.ValidateUtils;
import brilerix.callon.view.MyEditText;

/**
 * Each party's form has a customer-type picker, an ID-type picker that only enterprise customers
 * see, name and ID-number inputs, and a toggle between manual entry and photo recognition. The two
 * same-as-owner pickers hide the whole policyholder or insured form.
 */
public class ModifyCustomerInfoNormalActivity extends BaseActivity {
	/**
	 * Containers for the whole policyholder and insured forms. They are made visible when the
	 * matching same-as-owner answer becomes "否" and hidden when it becomes "是".
	 */
	private LinearLayout ll_info_toubaoren, ll_info_beibaoren;
	/**
	 * Its text, "是" or "否", is what check and getValues read to decide whether the policyholder
	 * form is validated and sent, so this label is also state.
	 */
	private TextView tv_touSameWithDriver;// 投保人是否与车主为同一人
	private TextView tv_beiSameWithDriver;// 被保人是否与车主为同一人
	/**
	 * The displayed text is the owner's customer-type state. "个人客户" selects the individual path in
	 * check and getValues, any other text selects the enterprise path, and
	 * EntityUtil.getDriverCode turns the text into the insured type code.
	 */
	private TextView tv_driverType;// 车主客户类型
	private TextView tv_toubaorenType;// 投保人类型
	private TextView tv_beibaorenType;// 被保人类型
	private MyEditText ed_driverName;// 车主姓名
	/**
	 * The field's case is only changed for display by its transformation method. getValues calls
	 * toUpperCase again, so lower-case input is stored upper-case.
	 */
	private EditText ed_cardId;// 车主证件号码
	private MyEditText ed_toubaorenName;// 投保人姓名
	private EditText ed_toubaorenCardId;// 投保人证件号码
	private MyEditText ed_beibaorenName;// 被保人姓名
	private EditText ed_beibaorenCardId;// 被保人证件号码
	private TextView tv_toubaorenNameTip;// 投保人姓名提示
	private TextView tv_toubaorenCardIdTip;// 投保人证件号码提示
	private TextView tv_driverNameTip;// 车主姓名提示
	private TextView tv_cardIdTip;// 车主证件号码提示
	private TextView tv_beibaorenNameTip;// 被保人姓名提示
	private TextView tv_beibaorenCardIdTip;// 被保人证件号码提示
	/**
	 * Holds the current owner ID-type name even while its row is hidden for individuals. Hints,
	 * toast texts, the choice of validator and EntityUtil.getIdentifyType all read this text, not
	 * tv_driverIdType.
	 */
	private TextView tv_showDriverType;// 车主证件类型(用于显示)
	/**
	 * Visible picker label for enterprise owners. Style 6 and the enterprise branches write the
	 * same value into this label and into tv_showDriverType, keeping the two equal.
	 */
	private TextView tv_driverIdType;// 车主证件类型
	private LinearLayout ll_driverIdType;// 车主证件类型布局
	private LinearLayout ll_gerenDriver;// 车主为个人的布局
	private TextView tv_showtoubaorenType;// 投保人证件类型(用于显示)
	private TextView tv_toubaorenIdType;// 投保人证件类型
	private LinearLayout ll_toubaorenIdType;// 投保人证件类型布局
	private LinearLayout ll_gerenToubaoren;// 投保人为个人的布局
	private TextView tv_showbeibaorenType;// 被保人证件类型(用于显示)
	private TextView tv_beibaorenIdType;// 被保人证件类型
	private LinearLayout ll_beibaorenIdType;// 被保人证件类型布局
	private LinearLayout ll_gerenBeibaoren;// 被保人为个人的布局
	private Button btn_customerinfo_submit;// 提交
	/**
	 * The label names the mode the user can switch to, not the current mode. "拍照或图片上传" is shown
	 * while the manual inputs are visible and "手动输入" while the scanner is visible, and onClick
	 * decides the toggle by comparing this text.
	 */
	private TextView tv_driverinput;// 手动/拍照
	private LinearLayout ll_driver_input;// 车主输入框
	private LinearLayout ll_driver_scanner;// 拍照识别框
	private TextView tv_toubaoreninput;// 投保人手动/拍照
	private LinearLayout ll_toubaoren_input;// 投保人手动输入框
	private LinearLayout ll_toubaoren_scanner;// 投保人拍照识别
	private TextView tv_beibaoreninput;// 被保人手动/拍照
	private LinearLayout ll_beibaoren_input;// 被保人手动输入框
	private LinearLayout ll_beibaoren_scanner;// 被保人拍照识别
	/**
	 * A new dialog is built on every picker click. The btn_ok branch reads the chosen string from
	 * the latest one and dismisses it.
	 */
	private DialogOneWheel selectDialog;
	/**
	 * Items of the picker opened last, loaded from driver_Style, zhengjian_style or toubao_Style.
	 */
	private String[] arrays;
	/**
	 * The order being edited. initValues makes sure it is non-null, getValues replaces its user
	 * list, and GotoQuote hands it to the quote helper.
	 */
	private OrderDetailsResponse response;
	/**
	 * Rebuilt on every getValues call. Owner, policyholder and insured are added in that order,
	 * and the list is stored on the response only when all three succeed.
	 */
	private List<User> list;
	/**
	 * Owner, policyholder and insured records, created fresh by getValues. The last two copy every
	 * owner field except role when their answer is "是".
	 */
	private User contactInfo, contactInfo1, contactInfo2;
	/**
	 * Written by onClick before a picker or scanner is opened, and read later by the btn_ok branch
	 * and by the OCR callback, so the value set last decides which party is changed.
	 */
	private int style = 0;// 类型（1（车主类型选择）,2（被保人类型选择）,3（投保人类型选择）,4（投保人是否与车主为同一人）,5（被保人是否与车主为同一人）,6（车主证件类型）,7（投保人证件类型）,8（被保人证件类型）,9（车主拍照识别）,10（投保人拍照识别）,11（被保人拍照识别））
	/**
	 * Owner fields this screen has no input for. setGxrValue copies them from the loaded role "1"
	 * user, using an empty string when a value is missing, and getValues writes them back
	 * unchanged so a resubmission keeps them.
	 */
	private String phone = "";
	private String address = "";
	private String mail = "";
	private String nation = "";
	private String issuingAgency = "";
	private String effectiveDateBefore = "";
	private String effectiveDateEnd = "";
	/**
	 * The same carried-over fields, taken from the role "2" user and sent back on the policyholder
	 * record when it is entered separately.
	 */
	private String tbrphone = "";
	private String tbraddress = "";
	private String tbrmail = "";
	private String tbrnation = "";
	private String tbrissuingAgency = "";
	private String tbreffectiveDateBefore = "";
	private String tbreffectiveDateEnd = "";
	/**
	 * The same carried-over fields, taken from the role "3" user and sent back on the insured
	 * record when it is entered separately.
	 */
	private String bbrphone = "";
	private String bbraddress = "";
	private String bbrmail = "";
	private String bbrnation = "";
	private String bbrissuingAgency = "";
	private String bbreffectiveDateBefore = "";
	private String bbreffectiveDateEnd = "";
	/**
	 * Camera intent built by recognize for each scan.
	 */
	private Intent intentSelect;
	/**
	 * Created on the first GotoQuote and reused afterwards, so its single listener keeps writing
	 * into this activity's owner field.
	 */
	private ModifyQuoteAgainUtil util;
	private String source = "";// 页面来源（orderDetail时需转换险种信息）

	/**
	 * Looks up every view before calling initValues and myEvent. initValues must come after the
	 * lookups because setGxrValue writes into these views straight away.
	 */
	@Override
	protected void initView() {
		ll_info_toubaoren = (LinearLayout) findViewById(R.id.ll_info_toubaoren);
		ll_info_beibaoren = (LinearLayout) findViewById(R.id.ll_info_beibaoren);
		tv_touSameWithDriver = (TextView) findViewById(R.id.tv_touSameWithDriver);
		tv_beiSameWithDriver = (TextView) findViewById(R.id.tv_beiSameWithDriver);
		tv_driverType = (TextView) findViewById(R.id.tv_driverType);
		tv_toubaorenType = (TextView) findViewById(R.id.tv_toubaorenType);
		tv_beibaorenType = (TextView) findViewById(R.id.tv_beibaorenType);
		ed_driverName = (MyEditText) findViewById(R.id.ed_driverName);
		ed_cardId = (EditText) findViewById(R.id.ed_cardId);
		ed_toubaorenName = (MyEditText) findViewById(R.id.ed_toubaorenName);
		ed_toubaorenCardId = (EditText) findViewById(R.id.ed_toubaorenCardId);
		ed_beibaorenName = (MyEditText) findViewById(R.id.ed_beibaorenName);
		ed_beibaorenCardId = (EditText) findViewById(R.id.ed_beibaorenCardId);
		tv_toubaorenNameTip = (TextView) findViewById(R.id.tv_toubaorenNameTip);
		tv_toubaorenCardIdTip = (TextView) findViewById(R.id.tv_toubaorenCardIdTip);
		tv_driverNameTip = (TextView) findViewById(R.id.tv_driverNameTip);
		tv_cardIdTip = (TextView) findViewById(R.id.tv_cardIdTip);
		tv_beibaorenNameTip = (TextView) findViewById(R.id.tv_beibaorenNameTip);
		tv_beibaorenCardIdTip = (TextView) findViewById(R.id.tv_beibaorenCardIdTip);
		tv_showDriverType = (TextView) findViewById(R.id.tv_showDriverType);
		tv_driverIdType = (TextView) findViewById(R.id.tv_driverIdType);
		ll_driverIdType = (LinearLayout) findViewById(R.id.ll_driverIdType);
		ll_gerenDriver = (LinearLayout) findViewById(R.id.ll_gerenDriver);
		tv_showtoubaorenType = (TextView) findViewById(R.id.tv_showtoubaorenType);
		tv_toubaorenIdType = (TextView) findViewById(R.id.tv_toubaorenIdType);
		ll_toubaorenIdType = (LinearLayout) findViewById(R.id.ll_toubaorenIdType);
		ll_gerenToubaoren = (LinearLayout) findViewById(R.id.ll_gerenToubaoren);
		tv_showbeibaorenType = (TextView) findViewById(R.id.tv_showbeibaorenType);
		tv_beibaorenIdType = (TextView) findViewById(R.id.tv_beibaorenIdType);
		ll_beibaorenIdType = (LinearLayout) findViewById(R.id.ll_beibaorenIdType);
		ll_gerenBeibaoren = (LinearLayout) findViewById(R.id.ll_gerenBeibaoren);
		btn_customerinfo_submit = (Button) findViewById(R.id.btn_customerinfo_submit);
		tv_driverinput = (TextView) findViewById(R.id.tv_driverinput);
		ll_driver_input = (LinearLayout) findViewById(R.id.ll_driver_input);
		ll_driver_scanner = (LinearLayout) findViewById(R.id.ll_driver_scanner);
		tv_toubaoreninput = (TextView) findViewById(R.id.tv_toubaoreninput);
		ll_toubaoren_input = (LinearLayout) findViewById(R.id.ll_toubaoren_input);
		ll_toubaoren_scanner = (LinearLayout) findViewById(R.id.ll_toubaoren_scanner);
		tv_beibaoreninput = (TextView) findViewById(R.id.tv_beibaoreninput);
		ll_beibaoren_input = (LinearLayout) findViewById(R.id.ll_beibaoren_input);
		ll_beibaoren_scanner = (LinearLayout) findViewById(R.id.ll_beibaoren_scanner);
		initValues();
		myEvent();
	}

	/**
	 * Sends every picker label, mode toggle, scanner area and the submit button to this activity's
	 * onClick, which dispatches on view id. The wheel dialog's btn_ok reaches the same method
	 * through setWheelOnclickListener(this).
	 */
	private void myEvent() {
		tv_driverType.setOnClickListener(this);
		tv_toubaorenType.setOnClickListener(this);
		tv_beibaorenType.setOnClickListener(this);
		tv_beiSameWithDriver.setOnClickListener(this);
		tv_touSameWithDriver.setOnClickListener(this);
		// A TransformationMethod changes only the displayed text, which is why getValues still
		// upper-cases the stored value.
		ed_cardId.setTransformationMethod(new AllCapTransformationMethod());
		ed_toubaorenCardId.setTransformationMethod(new AllCapTransformationMethod());
		ed_beibaorenCardId.setTransformationMethod(new AllCapTransformationMethod());
		tv_driverIdType.setOnClickListener(this);
		tv_toubaorenIdType.setOnClickListener(this);
		tv_beibaorenIdType.setOnClickListener(this);
		tv_driverinput.setOnClickListener(this);
		tv_toubaoreninput.setOnClickListener(this);
		tv_beibaoreninput.setOnClickListener(this);
		ll_driver_scanner.setOnClickListener(this);
		ll_toubaoren_scanner.setOnClickListener(this);
		ll_beibaoren_scanner.setOnClickListener(this);
		btn_customerinfo_submit.setOnClickListener(this);
	}

	/**
	 * Loads the order and its page source. It then resets all three forms to the individual layout
	 * with ID-card labels before setGxrValue overrides them with any loaded users.
	 */
	private void initValues() {
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			// When the extra is absent, response stays null and is replaced just below by an empty
			// order, so later getters have an object to call.
			response = (OrderDetailsResponse) bundle.getSerializable(Constants.detailResponse);
			source = getIntent().getStringExtra(Constants.modifyGXRSource);
		}
		if (response == null) {
			response = new OrderDetailsResponse();
		}
		// Only orders opened from the order-detail page have their insurance data converted by
		// EntityUtil before quoting. Other sources keep the insurance JSON as it was passed in.
		if (source.equals("orderDetail")) {
			response.setInsurancesJson(EntityUtil.responseToSubmitInsurance(response));
		}
		// The title shows the order's license number in brackets.
		setTitle("关系人(" + response.getLicenseNo() + ")");
		tv_showDriverType.setText("身份证");
		// These defaults give each form the individual layout with "身份证" as ID type and the
		// ID-type row hidden. setGxrValue replaces them for each party the order contains.
		tv_driverinput.setText("手动输入");
		ll_gerenDriver.setVisibility(View.VISIBLE);
		tv_driverinput.setVisibility(View.VISIBLE);
		ll_driverIdType.setVisibility(View.GONE);
		tv_showtoubaorenType.setText("身份证");
		tv_toubaoreninput.setText("手动输入");
		ll_gerenToubaoren.setVisibility(View.VISIBLE);
		tv_toubaoreninput.setVisibility(View.VISIBLE);
		ll_toubaorenIdType.setVisibility(View.GONE);
		tv_showbeibaorenType.setText("身份证");
		tv_beibaoreninput.setText("手动输入");
		ll_gerenBeibaoren.setVisibility(View.VISIBLE);
		tv_beibaoreninput.setVisibility(View.VISIBLE);
		ll_beibaorenIdType.setVisibility(View.GONE);
		// Whether the company requires party details decides the labels. Requiring companies show
		// plain labels, the others mark name and number as optional, and check follows the same
		// switch.
		if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
			tv_toubaorenNameTip.setText("姓名");
			tv_driverNameTip.setText("姓名");
			tv_beibaorenNameTip.setText("姓名");
			tv_toubaorenCardIdTip.setText("证件号码");
			tv_cardIdTip.setText("证件号码");
			tv_beibaorenCardIdTip.setText("证件号码");
		} else {
			tv_toubaorenNameTip.setText("姓名（选填）");
			tv_driverNameTip.setText("姓名（选填）");
			tv_beibaorenNameTip.setText("姓名（选填）");
			tv_toubaorenCardIdTip.setText("证件号码（选填）");
			tv_cardIdTip.setText("证件号码（选填）");
			tv_beibaorenCardIdTip.setText("证件号码（选填）");
		}
		setGxrValue();
	}

	/**
	 * 设置关系人的值
	 */
	private void setGxrValue() {
		// Each user is routed by its role string; empty or other roles are skipped. If several
		// users share a role, the last one wins, because its values overwrite the earlier ones in
		// the same fields.
		if (response != null && response.getUsers() != null) {
			for (User user : response.getUsers()) {
				if (!TextUtils.isEmpty(user.getRole())) {
					if (user.getRole().equals("1")) {
						// Keeps the fields this screen does not edit so that getValues can send
						// them back.
						phone = TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone();
						address = TextUtils.isEmpty(user.getInsuredAddress()) ? "" : user.getInsuredAddress();
						mail = TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox();
						nation = TextUtils.isEmpty(user.getNation()) ? "" : user.getNation();
						issuingAgency = TextUtils.isEmpty(user.getIssuingAgency()) ? "" : user.getIssuingAgency();
						effectiveDateBefore = TextUtils.isEmpty(user.getEffectiveDateBefore()) ? "" : user
								.getEffectiveDateBefore();
						effectiveDateEnd = TextUtils.isEmpty(user.getEffectiveDateEnd()) ? "" : user
								.getEffectiveDateEnd();
						// Name and number are written before the layout is chosen, so the
						// emptiness test further down sees the loaded values.
						ed_driverName.setText(TextUtils.isEmpty(user.getInsuredName()) ? "" : user.getInsuredName().trim());
						ed_cardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "" : user.getIdentifyNumber().trim().toUpperCase());
						// Insured types 0 and 1 are both shown as individual, and type 2 as
						// enterprise. Any other type fills name and number but leaves the default
						// individual layout in place.
						if (user.getInsuredType() == 1 || user.getInsuredType() == 0) {
							tv_showDriverType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
							ll_gerenDriver.setVisibility(View.VISIBLE);
							ll_driverIdType.setVisibility(View.GONE);
							tv_driverType.setText("个人客户");
							if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
								tv_driverNameTip.setText("姓名");
							} else {
								tv_driverNameTip.setText("姓名（选填）");
							}
							// Hints are built from the ID-type name. For example, "身份证" gives
							// "身份证上的姓名" and "身份证号码".
							ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的姓名");
							ed_cardId.setHint(tv_showDriverType.getText().toString() + "号码");
							// Individual ID numbers are limited to the characters in
							// org_upperzimu_num_digits, whatever ID type is shown.
							ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
							// A prefilled individual starts in manual-entry mode so the loaded
							// values are visible. An empty one starts on the scanner with the
							// label offering "手动输入".
							if (TextUtils.isEmpty(ed_driverName.getText().toString()) && TextUtils.isEmpty(ed_cardId.getText().toString())) {
								tv_driverinput.setText("手动输入");
								tv_driverinput.setVisibility(View.VISIBLE);
								ll_driver_input.setVisibility(View.GONE);
								ll_driver_scanner.setVisibility(View.VISIBLE);
							} else {
								tv_driverinput.setText("拍照或图片上传");
								tv_driverinput.setVisibility(View.VISIBLE);
								ll_driver_input.setVisibility(View.VISIBLE);
								ll_driver_scanner.setVisibility(View.GONE);
							}
						} else if (user.getInsuredType() == 2) {
							// Enterprise owners get the ID-type picker instead of the individual
							// row, no mode toggle, and always the manual inputs, because
							// recognition only reads ID-card fronts.
							ll_driverIdType.setVisibility(View.VISIBLE);
							ll_gerenDriver.setVisibility(View.GONE);
							tv_showDriverType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),
									user.getIdentifyType()));
							tv_driverIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),
									user.getIdentifyType()));
							tv_driverType.setText("企业,团体客户");
							if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
								tv_driverNameTip.setText("名称");
							} else {
								tv_driverNameTip.setText("名称（选填）");
							}
							ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的名称");
							ed_cardId.setHint(tv_showDriverType.getText().toString());
							// EntityUtil.setEditTextType picks the allowed characters from the
							// stored identify type code, not from the displayed name.
							EntityUtil.setEditTextType(user.getIdentifyType(), ed_cardId, this);
							tv_driverinput.setVisibility(View.GONE);
							ll_driver_input.setVisibility(View.VISIBLE);
							ll_driver_scanner.setVisibility(View.GONE);
						}
					}
					// Role "2" fills the policyholder form in exactly the same way the owner
					// branch fills the owner form.
					if (user.getRole().equals("2")) {
						tbrphone = TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone();
						tbraddress = TextUtils.isEmpty(user.getInsuredAddress()) ? "" : user.getInsuredAddress();
						tbrmail = TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox();
						tbrnation = TextUtils.isEmpty(user.getNation()) ? "" : user.getNation();
						tbrissuingAgency = TextUtils.isEmpty(user.getIssuingAgency()) ? "" : user.getIssuingAgency();
						tbreffectiveDateBefore = TextUtils.isEmpty(user.getEffectiveDateBefore()) ? "" : user
								.getEffectiveDateBefore();
						tbreffectiveDateEnd = TextUtils.isEmpty(user.getEffectiveDateEnd()) ? "" : user
								.getEffectiveDateEnd();
						ed_toubaorenName.setText(TextUtils.isEmpty(user.getInsuredName()) ? "" : user.getInsuredName().trim());
						ed_toubaorenCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "" : user.getIdentifyNumber().trim().toUpperCase());
						// Same type rule as the owner: 0 or 1 means individual, 2 means
						// enterprise, and other values keep the defaults.
						if (user.getInsuredType() == 1 || user.getInsuredType() == 0) {
							tv_showtoubaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),
									user.getIdentifyType()));
							ll_gerenToubaoren.setVisibility(View.VISIBLE);
							ll_toubaorenIdType.setVisibility(View.GONE);
							tv_toubaorenType.setText("个人客户");
							if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
								tv_toubaorenNameTip.setText("姓名");
							} else {
								tv_toubaorenNameTip.setText("姓名（选填）");
							}
							ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的姓名");
							ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString() + "号码");
							ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
							if (TextUtils.isEmpty(ed_toubaorenName.getText().toString())
									&& TextUtils.isEmpty(ed_toubaorenCardId.getText().toString())) {
								tv_toubaoreninput.setText("手动输入");
								tv_toubaoreninput.setVisibility(View.VISIBLE);
								ll_toubaoren_input.setVisibility(View.GONE);
								ll_toubaoren_scanner.setVisibility(View.VISIBLE);
							} else {
								tv_toubaoreninput.setText("拍照或图片上传");
								tv_toubaoreninput.setVisibility(View.VISIBLE);
								ll_toubaoren_input.setVisibility(View.VISIBLE);
								ll_toubaoren_scanner.setVisibility(View.GONE);
							}
						} else if (user.getInsuredType() == 2) {
							ll_toubaorenIdType.setVisibility(View.VISIBLE);
							ll_gerenToubaoren.setVisibility(View.GONE);
							tv_showtoubaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),
									user.getIdentifyType()));
							tv_toubaorenIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),
									user.getIdentifyType()));
							tv_toubaorenType.setText("企业,团体客户");
							if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
								tv_toubaorenNameTip.setText("名称");
							} else {
								tv_toubaorenNameTip.setText("名称（选填）");
							}
							ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的名称");
							ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
							EntityUtil.setEditTextType(user.getIdentifyType(), ed_toubaorenCardId, this);
							tv_toubaoreninput.setVisibility(View.GONE);
							ll_toubaoren_input.setVisibility(View.VISIBLE);
							ll_toubaoren_scanner.setVisibility(View.GONE);
						}
					}
					// Role "3" fills the insured form in the same way.
					if (user.getRole().equals("3")) {
						bbrphone = TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone();
						bbraddress = TextUtils.isEmpty(user.getInsuredAddress()) ? "" : user.getInsuredAddress();
						bbrmail = TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox();
						bbrnation = TextUtils.isEmpty(user.getNation()) ? "" : user.getNation();
						bbrissuingAgency = TextUtils.isEmpty(user.getIssuingAgency()) ? "" : user.getIssuingAgency();
						bbreffectiveDateBefore = TextUtils.isEmpty(user.getEffectiveDateBefore()) ? "" : user
								.getEffectiveDateBefore();
						bbreffectiveDateEnd = TextUtils.isEmpty(user.getEffectiveDateEnd()) ? "" : user
								.getEffectiveDateEnd();
						ed_beibaorenName.setText(TextUtils.isEmpty(user.getInsuredName()) ? "" : user.getInsuredName().trim());
						ed_beibaorenCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "" : user.getIdentifyNumber().trim().toUpperCase());
						// Same type rule for the insured, including the scanner-first start when
						// no name or number was loaded.
						if (user.getInsuredType() == 1 || user.getInsuredType() == 0) {
							tv_showbeibaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),
									user.getIdentifyType()));
							ll_gerenBeibaoren.setVisibility(View.VISIBLE);
							ll_beibaorenIdType.setVisibility(View.GONE);
							tv_beibaorenType.setText("个人客户");
							if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
								tv_beibaorenNameTip.setText("姓名");
							} else {
								tv_beibaorenNameTip.setText("姓名（选填）");
							}
							ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的姓名");
							ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString() + "号码");
							ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
							if (TextUtils.isEmpty(ed_beibaorenName.getText().toString())
									&& TextUtils.isEmpty(ed_beibaorenCardId.getText().toString())) {
								tv_beibaoreninput.setText("手动输入");
								tv_beibaoreninput.setVisibility(View.VISIBLE);
								ll_beibaoren_input.setVisibility(View.GONE);
								ll_beibaoren_scanner.setVisibility(View.VISIBLE);
							} else {
								tv_beibaoreninput.setText("拍照或图片上传");
								tv_beibaoreninput.setVisibility(View.VISIBLE);
								ll_beibaoren_input.setVisibility(View.VISIBLE);
								ll_beibaoren_scanner.setVisibility(View.GONE);
							}
						} else if (user.getInsuredType() == 2) {
							ll_beibaorenIdType.setVisibility(View.VISIBLE);
							ll_gerenBeibaoren.setVisibility(View.GONE);
							tv_showbeibaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),
									user.getIdentifyType()));
							tv_beibaorenIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),
									user.getIdentifyType()));
							tv_beibaorenType.setText("企业,团体客户");
							if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
								tv_beibaorenNameTip.setText("名称");
							} else {
								tv_beibaorenNameTip.setText("名称（选填）");
							}
							ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的名称");
							ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
							EntityUtil.setEditTextType(user.getIdentifyType(), ed_beibaorenCardId, this);
							tv_beibaoreninput.setVisibility(View.GONE);
							ll_beibaoren_input.setVisibility(View.VISIBLE);
							ll_beibaoren_scanner.setVisibility(View.GONE);
						}
					}
				}
			}
		}
		// When the order has owner data but an empty policyholder form, the policyholder is seeded
		// from the owner's type, name, label and number and shown in manual mode.
		if ((!TextUtils.isEmpty(ed_driverName.getText().toString()) || !TextUtils.isEmpty(ed_cardId.getText()
				.toString()))
				&& TextUtils.isEmpty(ed_toubaorenName.getText().toString())
				&& TextUtils.isEmpty(ed_toubaorenCardId.getText().toString())) {
			tv_toubaorenType.setText(tv_driverType.getText().toString().trim());
			ed_toubaorenName.setText(ed_driverName.getText().toString().trim());
			tv_toubaorenNameTip.setText(tv_driverNameTip.getText().toString());
			ed_toubaorenCardId.setText(ed_cardId.getText().toString().trim());
			ll_toubaoren_input.setVisibility(View.VISIBLE);
			ll_toubaoren_scanner.setVisibility(View.GONE);
			// Only the copied display text decides the layout here. "个人客户" gives the individual
			// row, and any other type gives the enterprise picker carrying the owner's ID type.
			if (tv_toubaorenType.getText().toString().equals("个人客户")) {
				ll_toubaorenIdType.setVisibility(View.GONE);
				ll_gerenToubaoren.setVisibility(View.VISIBLE);
				tv_toubaoreninput.setText("拍照或图片上传");
				tv_toubaoreninput.setVisibility(View.VISIBLE);
				tv_showtoubaorenType.setText(tv_showDriverType.getText().toString());
				ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的姓名");
				ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString() + "号码");
				ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
			} else {
				ll_toubaorenIdType.setVisibility(View.VISIBLE);
				ll_gerenToubaoren.setVisibility(View.GONE);
				tv_toubaoreninput.setVisibility(View.GONE);
				tv_showtoubaorenType.setText(tv_showDriverType.getText().toString());
				tv_toubaorenIdType.setText(tv_showDriverType.getText().toString());
				ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的名称");
				ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
				// The ID-type name chooses the allowed characters. A name outside these three
				// keeps the previous key listener.
				if (tv_showtoubaorenType.getText().toString().equals("统一信用代码")) {
					ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(
							R.string.org_digits)));
				} else if (tv_showtoubaorenType.getText().toString().equals("组织机构代码")) {
					ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(
							R.string.org_zzjg_digits)));
				} else if (tv_showtoubaorenType.getText().toString().equals("营业执照")) {
					ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(
							R.string.org_upperzimu_num_digits)));
				}
			}
		}
		// Seeds an empty insured form from the owner under the same rule as the policyholder
		// above.
		if ((!TextUtils.isEmpty(ed_driverName.getText().toString()) || !TextUtils.isEmpty(ed_cardId.getText()
				.toString()))
				&& TextUtils.isEmpty(ed_beibaorenName.getText().toString())
				&& TextUtils.isEmpty(ed_beibaorenCardId.getText().toString())) {
			tv_beibaorenType.setText(tv_driverType.getText().toString().trim());
			ed_beibaorenName.setText(ed_driverName.getText().toString().trim());
			tv_beibaorenNameTip.setText(tv_driverNameTip.getText().toString());
			ed_beibaorenCardId.setText(ed_cardId.getText().toString().trim());
			ll_beibaoren_input.setVisibility(View.VISIBLE);
			ll_beibaoren_scanner.setVisibility(View.GONE);
			// "个人客户" restores the individual row and toggle; otherwise the owner's enterprise ID
			// type is copied into both insured type labels.
			if (tv_beibaorenType.getText().toString().equals("个人客户")) {
				ll_beibaorenIdType.setVisibility(View.GONE);
				ll_gerenBeibaoren.setVisibility(View.VISIBLE);
				tv_beibaoreninput.setText("拍照或图片上传");
				tv_beibaoreninput.setVisibility(View.VISIBLE);
				tv_showbeibaorenType.setText(tv_showDriverType.getText().toString());
				ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的姓名");
				ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString() + "号码");
				ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
			} else {
				ll_beibaorenIdType.setVisibility(View.VISIBLE);
				ll_gerenBeibaoren.setVisibility(View.GONE);
				tv_beibaoreninput.setVisibility(View.GONE);
				tv_showbeibaorenType.setText(tv_showDriverType.getText().toString());
				tv_beibaorenIdType.setText(tv_showDriverType.getText().toString());
				ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的名称");
				ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
				if (tv_showbeibaorenType.getText().toString().equals("统一信用代码")) {
					ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(
							R.string.org_digits)));
				} else if (tv_showbeibaorenType.getText().toString().equals("组织机构代码")) {
					ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(
							R.string.org_zzjg_digits)));
				} else if (tv_showbeibaorenType.getText().toString().equals("营业执照")) {
					ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(
							R.string.org_upperzimu_num_digits)));
				}
			}
		}
		// A policyholder whose trimmed number, name or ID-type name differs from the owner's is
		// marked "否" and shown. When all three match, the answer and visibility stay as the layout
		// defines them. For example, a policyholder just copied from the owner matches, so nothing
		// changes here.
		if (!ed_toubaorenCardId.getText().toString().trim().equals(ed_cardId.getText().toString().trim())
				|| !ed_toubaorenName.getText().toString().trim().equals(ed_driverName.getText().toString().trim())
				|| !tv_showtoubaorenType.getText().toString().equals(tv_showDriverType.getText().toString())) {
			tv_touSameWithDriver.setText("否");
			ll_info_toubaoren.setVisibility(View.VISIBLE);
		}
		// Same comparison for the insured. Both forms empty and the owner empty also count as
		// equal.
		if (!ed_beibaorenCardId.getText().toString().trim().equals(ed_cardId.getText().toString().trim())
				|| !ed_beibaorenName.getText().toString().trim().equals(ed_driverName.getText().toString().trim())
				|| !tv_showbeibaorenType.getText().toString().equals(tv_showDriverType.getText().toString())) {
			tv_beiSameWithDriver.setText("否");
			ll_info_beibaoren.setVisibility(View.VISIBLE);
		}
		// Puts the cursor after each prefilled name.
		ed_driverName.setSelection(ed_driverName.getText().length());
		ed_toubaorenName.setSelection(ed_toubaorenName.getText().length());
		ed_beibaorenName.setSelection(ed_beibaorenName.getText().length());
	}

	/**
	 * Layout used for this screen.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_modifucustomerinfo_normal;
	}

	/**
	 * Single dispatcher for every listened view and for the dialog's confirm button. Picker clicks
	 * only record style and open a dialog; the selection is applied when btn_ok arrives.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_driverType:
			// Style 1 is the owner type. The policyholder type below is 3 and the insured type is
			// 2, following the numbering in the style field's comment.
			style = 1;
			// driver_Style supplies the customer-type choices; the btn_ok branch checks for its
			// "个人客户" entry.
			arrays = getResources().getStringArray(R.array.driver_Style);
			selectDialog = new DialogOneWheel(this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_toubaorenType:
			style = 3;
			arrays = getResources().getStringArray(R.array.driver_Style);
			selectDialog = new DialogOneWheel(this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_beibaorenType:
			// The insured type picker uses style 2 and the same choices.
			style = 2;
			arrays = getResources().getStringArray(R.array.driver_Style);
			selectDialog = new DialogOneWheel(this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_driverIdType:
			style = 6;
			// zhengjian_style lists the enterprise ID types. btn_ok maps "统一信用代码", "组织机构代码" and
			// "营业执照" to key listeners.
			arrays = getResources().getStringArray(R.array.zhengjian_style);
			selectDialog = new DialogOneWheel(this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_toubaorenIdType:
			style = 7;
			arrays = getResources().getStringArray(R.array.zhengjian_style);
			selectDialog = new DialogOneWheel(this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_beibaorenIdType:
			style = 8;
			arrays = getResources().getStringArray(R.array.zhengjian_style);
			selectDialog = new DialogOneWheel(this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_driverinput:
			// The label text is the mode state, and a click swaps both the panels and the label.
			// For example, label "拍照或图片上传" with manual shown becomes "手动输入" with the scanner
			// shown.
			if (tv_driverinput.getText().toString().equals("拍照或图片上传")) {
				tv_driverinput.setText("手动输入");
				ll_driver_input.setVisibility(View.GONE);
				ll_driver_scanner.setVisibility(View.VISIBLE);
			} else {
				tv_driverinput.setText("拍照或图片上传");
				ll_driver_input.setVisibility(View.VISIBLE);
				ll_driver_scanner.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_toubaoreninput:
			// Same toggle for the policyholder panels.
			if (tv_toubaoreninput.getText().toString().equals("拍照或图片上传")) {
				tv_toubaoreninput.setText("手动输入");
				ll_toubaoren_input.setVisibility(View.GONE);
				ll_toubaoren_scanner.setVisibility(View.VISIBLE);
			} else {
				tv_toubaoreninput.setText("拍照或图片上传");
				ll_toubaoren_input.setVisibility(View.VISIBLE);
				ll_toubaoren_scanner.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_beibaoreninput:
			// Same toggle for the insured panels.
			if (tv_beibaoreninput.getText().toString().equals("拍照或图片上传")) {
				tv_beibaoreninput.setText("手动输入");
				ll_beibaoren_input.setVisibility(View.GONE);
				ll_beibaoren_scanner.setVisibility(View.VISIBLE);
			} else {
				tv_beibaoreninput.setText("拍照或图片上传");
				ll_beibaoren_input.setVisibility(View.VISIBLE);
				ll_beibaoren_scanner.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_touSameWithDriver:
			style = 4;
			// Choices come from toubao_Style. btn_ok treats only "是" as same-as-owner and any
			// other value as separate.
			arrays = getResources().getStringArray(R.array.toubao_Style);
			selectDialog = new DialogOneWheel(this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_beiSameWithDriver:
			style = 5;
			arrays = getResources().getStringArray(R.array.toubao_Style);
			selectDialog = new DialogOneWheel(this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.ll_driver_scanner:
			// Scanner styles 9, 10 and 11 tell the OCR callback which party receives the
			// recognized name and number.
			style = 9;
			recognize();
			break;
		case R.id.ll_toubaoren_scanner:
			style = 10;
			recognize();
			break;
		case R.id.ll_beibaoren_scanner:
			style = 11;
			recognize();
			break;
		case R.id.btn_customerinfo_submit:
			// The click is debounced by ButtonUtils. check runs first, and getValues can still
			// reject a name or number containing "*", in which case no quote is requested.
			if (!ButtonUtils.isFastDoubleClick(R.id.btn_customerinfo_submit)) {
				if (check()) {
					if (getValues()) {
						GotoQuote();
					}
				}
			}
			break;
		// Confirm button of the DialogOneWheel. It arrives here because each dialog gets this
		// activity as its listener, and the branch taken depends on the style set when the dialog
		// was opened.
		case R.id.btn_ok:
			if (style == 1) {
				tv_driverType.setText(selectDialog.getStringValue());
				// Choosing "个人客户" resets the ID type to "身份证" and restores the mode toggle. Any
				// other type switches to enterprise mode with "统一信用代码" as the default ID type.
				if (selectDialog.getStringValue().equals("个人客户")) {
					ll_driverIdType.setVisibility(View.GONE);
					ll_gerenDriver.setVisibility(View.VISIBLE);
					tv_showDriverType.setText("身份证");
					if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
						tv_driverNameTip.setText("姓名");
					} else {
						tv_driverNameTip.setText("姓名（选填）");
					}
					ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的姓名");
					ed_cardId.setHint(tv_showDriverType.getText().toString() + "号码");
					ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
					// Existing text decides the mode: if a name or number has already been typed,
					// manual entry stays visible.
					if (TextUtils.isEmpty(ed_driverName.getText().toString()) && TextUtils.isEmpty(ed_cardId.getText().toString())) {
						tv_driverinput.setText("手动输入");
						tv_driverinput.setVisibility(View.VISIBLE);
						ll_driver_input.setVisibility(View.GONE);
						ll_driver_scanner.setVisibility(View.VISIBLE);
					} else {
						tv_driverinput.setText("拍照或图片上传");
						tv_driverinput.setVisibility(View.VISIBLE);
						ll_driver_input.setVisibility(View.VISIBLE);
						ll_driver_scanner.setVisibility(View.GONE);
					}
				} else {
					// Enterprise mode keeps whatever number was typed but limits further input to
					// org_digits, hides the toggle and forces manual entry.
					ll_driverIdType.setVisibility(View.VISIBLE);
					ll_gerenDriver.setVisibility(View.GONE);
					tv_showDriverType.setText("统一信用代码");
					tv_driverIdType.setText("统一信用代码");
					if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
						tv_driverNameTip.setText("名称");
					} else {
						tv_driverNameTip.setText("名称（选填）");
					}
					ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的名称");
					ed_cardId.setHint(tv_showDriverType.getText().toString());
					ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
					tv_driverinput.setVisibility(View.GONE);
					ll_driver_input.setVisibility(View.VISIBLE);
					ll_driver_scanner.setVisibility(View.GONE);
				}
			} else if (style == 2) {
				// The insured type choice is applied exactly like the owner's, using the insured
				// views.
				tv_beibaorenType.setText(selectDialog.getStringValue());
				if (selectDialog.getStringValue().equals("个人客户")) {
					ll_beibaorenIdType.setVisibility(View.GONE);
					ll_gerenBeibaoren.setVisibility(View.VISIBLE);
					tv_showbeibaorenType.setText("身份证");
					if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
						tv_beibaorenNameTip.setText("姓名");
					} else {
						tv_beibaorenNameTip.setText("姓名（选填）");
					}
					ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的姓名");
					ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString() + "号码");
					ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
					if (TextUtils.isEmpty(ed_beibaorenName.getText().toString())
							&& TextUtils.isEmpty(ed_beibaorenCardId.getText().toString())) {
						tv_beibaoreninput.setText("手动输入");
						tv_beibaoreninput.setVisibility(View.VISIBLE);
						ll_beibaoren_input.setVisibility(View.GONE);
						ll_beibaoren_scanner.setVisibility(View.VISIBLE);
					} else {
						tv_beibaoreninput.setText("拍照或图片上传");
						tv_beibaoreninput.setVisibility(View.VISIBLE);
						ll_beibaoren_input.setVisibility(View.VISIBLE);
						ll_beibaoren_scanner.setVisibility(View.GONE);
					}
				} else {
					ll_beibaorenIdType.setVisibility(View.VISIBLE);
					ll_gerenBeibaoren.setVisibility(View.GONE);
					tv_showbeibaorenType.setText("统一信用代码");
					tv_beibaorenIdType.setText("统一信用代码");
					if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
						tv_beibaorenNameTip.setText("名称");
					} else {
						tv_beibaorenNameTip.setText("名称（选填）");
					}
					ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的名称");
					ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
					ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
					tv_beibaoreninput.setVisibility(View.GONE);
					ll_beibaoren_input.setVisibility(View.VISIBLE);
					ll_beibaoren_scanner.setVisibility(View.GONE);
				}
			} else if (style == 3) {
				// The policyholder type choice is applied exactly like the owner's, using the
				// policyholder views.
				tv_toubaorenType.setText(selectDialog.getStringValue());
				if (selectDialog.getStringValue().equals("个人客户")) {
					ll_toubaorenIdType.setVisibility(View.GONE);
					ll_gerenToubaoren.setVisibility(View.VISIBLE);
					tv_showtoubaorenType.setText("身份证");
					if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
						tv_toubaorenNameTip.setText("姓名");
					} else {
						tv_toubaorenNameTip.setText("姓名（选填）");
					}
					ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的姓名");
					ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString() + "号码");
					ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
					if (TextUtils.isEmpty(ed_toubaorenName.getText().toString())
							&& TextUtils.isEmpty(ed_toubaorenCardId.getText().toString())) {
						tv_toubaoreninput.setText("手动输入");
						tv_toubaoreninput.setVisibility(View.VISIBLE);
						ll_toubaoren_input.setVisibility(View.GONE);
						ll_toubaoren_scanner.setVisibility(View.VISIBLE);
					} else {
						tv_toubaoreninput.setText("拍照或图片上传");
						tv_toubaoreninput.setVisibility(View.VISIBLE);
						ll_toubaoren_input.setVisibility(View.VISIBLE);
						ll_toubaoren_scanner.setVisibility(View.GONE);
					}
				} else {
					ll_toubaorenIdType.setVisibility(View.VISIBLE);
					ll_gerenToubaoren.setVisibility(View.GONE);
					tv_showtoubaorenType.setText("统一信用代码");
					tv_toubaorenIdType.setText("统一信用代码");
					if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
						tv_toubaorenNameTip.setText("名称");
					} else {
						tv_toubaorenNameTip.setText("名称（选填）");
					}
					ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的名称");
					ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
					ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
					tv_toubaoreninput.setVisibility(View.GONE);
					ll_toubaoren_input.setVisibility(View.VISIBLE);
					ll_toubaoren_scanner.setVisibility(View.GONE);
				}
			} else if (style == 4) {
				// Only the label and visibility change. The hidden form keeps its values, and
				// getValues ignores them while the answer is "是".
				tv_touSameWithDriver.setText(selectDialog.getStringValue());
				if (selectDialog.getStringValue().equals("是")) {
					ll_info_toubaoren.setVisibility(View.GONE);
				} else {
					ll_info_toubaoren.setVisibility(View.VISIBLE);
				}
			} else if (style == 5) {
				// Same handling for the insured same-as-owner answer.
				tv_beiSameWithDriver.setText(selectDialog.getStringValue());
				if (selectDialog.getStringValue().equals("是")) {
					ll_info_beibaoren.setVisibility(View.GONE);
				} else {
					ll_info_beibaoren.setVisibility(View.VISIBLE);
				}
			} else if (style == 6) {
				// An enterprise ID-type change updates both type labels together, so validation
				// and getIdentifyType see the new type.
				tv_driverIdType.setText(selectDialog.getStringValue());
				tv_showDriverType.setText(selectDialog.getStringValue());
				ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的名称");
				ed_cardId.setHint(tv_showDriverType.getText().toString());
				// For example, picking "组织机构代码" installs org_zzjg_digits. A name not among the
				// three leaves the previous listener in place.
				if (tv_showDriverType.getText().toString().equals("统一信用代码")) {
					ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
				} else if (tv_showDriverType.getText().toString().equals("组织机构代码")) {
					ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
				} else if (tv_showDriverType.getText().toString().equals("营业执照")) {
					ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(
							R.string.org_upperzimu_num_digits)));
				}
			} else if (style == 7) {
				// Same ID-type change for the policyholder.
				tv_toubaorenIdType.setText(selectDialog.getStringValue());
				tv_showtoubaorenType.setText(selectDialog.getStringValue());
				ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的名称");
				ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
				if (tv_showtoubaorenType.getText().toString().equals("统一信用代码")) {
					ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(
							R.string.org_digits)));
				} else if (tv_showtoubaorenType.getText().toString().equals("组织机构代码")) {
					ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(
							R.string.org_zzjg_digits)));
				} else if (tv_showtoubaorenType.getText().toString().equals("营业执照")) {
					ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(
							R.string.org_upperzimu_num_digits)));
				}
			} else if (style == 8) {
				// Same ID-type change for the insured.
				tv_beibaorenIdType.setText(selectDialog.getStringValue());
				tv_showbeibaorenType.setText(selectDialog.getStringValue());
				ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的名称");
				ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
				if (tv_showbeibaorenType.getText().toString().equals("统一信用代码")) {
					ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(
							R.string.org_digits)));
				} else if (tv_showbeibaorenType.getText().toString().equals("组织机构代码")) {
					ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(
							R.string.org_zzjg_digits)));
				} else if (tv_showbeibaorenType.getText().toString().equals("营业执照")) {
					ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(
							R.string.org_upperzimu_num_digits)));
				}
			}
			// Dismissed for every style, including values no branch above handles.
			selectDialog.dismiss();
			break;
		default:
			break;
		}
	}

	// 证件识别
	private void recognize() {
		// Opens the SDK camera for an ID-card front and tells it to save to FileUtils.getSaveFile.
		// onActivityResult reads that same path again, so both calls must point to one file.
		intentSelect = new Intent(this, CameraActivity.class);
		intentSelect.putExtra("outputFilePath", FileUtils.getSaveFile(this).getAbsolutePath());
		intentSelect.putExtra("contentType", "IDCardFront");
		// 135 is the request code that onActivityResult matches.
		startActivityForResult(intentSelect, 135);
	}

	/**
	 * Returns early when no data intent came back. Recognition starts only for request 135 with
	 * RESULT_OK and contentType "IDCardFront".
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		// 识别身份证正面
		if (requestCode == 135 && resultCode == RESULT_OK && data != null) {
			String contentType = data.getStringExtra("contentType");
			// The image path is computed again rather than read from the result, so this relies on
			// getSaveFile returning the path that was given to the camera.
			final String filePath = FileUtils.getSaveFile(this).getAbsolutePath();
			if (!TextUtils.isEmpty(contentType) && "IDCardFront".equals(contentType)) {
				// setLoadingDialog(2) is called before recognition and setLoadingDialog(3) at the
				// start of both callbacks, so each start is paired with exactly one end.
				setLoadingDialog(2);
				recIDCard("front", filePath);
			}
		}
	}

	/**
	 * 用IDCardParams识别身份证正面
	 */
	private void recIDCard(String idCardSide, String filePath) {
		// Builds the recognition request for the saved photo. The result arrives later through the
		// listener, not as a return value.
		IDCardParams param = new IDCardParams();
		param.setImageFile(new File(filePath));
		// 设置身份证正反面
		param.setIdCardSide(idCardSide);
		// 设置方向检测
		param.setDetectDirection(true);
		// 设置图像压缩质量
		param.setImageQuality(20);
		// The callback reads style when it fires, not when the scan began, and fills the party
		// chosen by 9, 10 or 11. For any other style the result changes no field.
		OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
			@Override
			public void onResult(IDCardResult result) {
				setLoadingDialog(3);
				// A null result only ends the loading state.
				if (result != null) {
					L.d("身份证正面识别：", result.toString());
					if (style == 9) {
						// Recognized values replace any typed text, and the form switches to
						// manual mode so the user can review them.
						ed_driverName.setText(result.getName().toString());
						ed_cardId.setText(result.getIdNumber().toString());
						ll_driver_scanner.setVisibility(View.GONE);
						ll_driver_input.setVisibility(View.VISIBLE);
						tv_driverinput.setText("拍照或图片上传");
					} else if (style == 10) {
						// Same filling and mode switch for the policyholder form.
						ed_toubaorenName.setText(result.getName().toString());
						ed_toubaorenCardId.setText(result.getIdNumber().toString());
						ll_toubaoren_scanner.setVisibility(View.GONE);
						ll_toubaoren_input.setVisibility(View.VISIBLE);
						tv_toubaoreninput.setText("拍照或图片上传");
					} else if (style == 11) {
						// Same filling and mode switch for the insured form.
						ed_beibaorenName.setText(result.getName().toString());
						ed_beibaorenCardId.setText(result.getIdNumber().toString());
						ll_beibaoren_scanner.setVisibility(View.GONE);
						ll_beibaoren_input.setVisibility(View.VISIBLE);
						tv_beibaoreninput.setText("拍照或图片上传");
					}
				}
			}

			// On failure the loading state ends and a toast shows the SDK's message; no field
			// changes.
			@Override
			public void onError(OCRError error) {
				setLoadingDialog(3);
				AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "识别错误" + error.getMessage());
			}
		});
	}

	/**
	 * Validates owner, then policyholder, then insured, stopping at the first problem with a toast
	 * and returning false. It returns true only if every stage passes, and the policyholder and
	 * insured stages run only when their answer is "否".
	 */
	private boolean check() {
		boolean result = false;
		// The type picker must have a value for every company. The ID-type check applies only
		// while its row is visible, which is for enterprise customers.
		if (TextUtils.isEmpty(tv_driverType.getText().toString().trim())) {
			AndroidUtils.showToast(this, "请选择车主类型");
		} else if (ll_driverIdType.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(tv_driverIdType.getText().toString())) {
			AndroidUtils.showToast(this, "请选择车主证件类型");
		} else {
			// Companies that require details need a name, a number and a valid number. For the
			// others both fields are optional, but a non-empty number must still be valid.
			if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
				if (tv_driverType.getText().toString().trim().equals("个人客户")) {
					if (TextUtils.isEmpty(ed_driverName.getText().toString().trim())) {
						AndroidUtils.showToast(this, "请输入车主姓名");
						return result;
					}
				} else {
					if (TextUtils.isEmpty(ed_driverName.getText().toString().trim())) {
						AndroidUtils.showToast(this, "请输入车主名称");
						return result;
					}
				}
				if (TextUtils.isEmpty(ed_cardId.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入车主" + tv_showDriverType.getText().toString());
					return result;
				}
				if (tv_driverType.getText().toString().trim().equals("个人客户")) {
					// Individual numbers are always checked with IDCardUtil.isIDCard, whatever
					// tv_showDriverType shows.
					if (!IDCardUtil.isIDCard(ed_cardId.getText().toString().trim())) {
						AndroidUtils.showToast(this, "请输入正确的车主" + tv_showDriverType.getText().toString());
						return result;
					}
				} else {
					// Enterprise numbers use the validator for the displayed ID type. A type
					// outside the three names is accepted without a format check.
					if (tv_showDriverType.getText().toString().equals("统一信用代码")) {
						if (!ValidateUtils.isCreditCode(ed_cardId.getText().toString().trim())) {
							AndroidUtils.showToast(this, "请输入正确的车主" + tv_showDriverType.getText().toString());
							return result;
						}
					} else if (tv_showDriverType.getText().toString().equals("组织机构代码")) {
						if (!ValidateUtils.isOrganixationCode(ed_cardId.getText().toString().trim())) {
							AndroidUtils.showToast(this, "请输入正确的车主" + tv_showDriverType.getText().toString());
							return result;
						}
					} else if (tv_showDriverType.getText().toString().equals("营业执照")) {
						if (!ValidateUtils.isBussinessCode(ed_cardId.getText().toString().trim())) {
							AndroidUtils.showToast(this, "请输入正确的车主" + tv_showDriverType.getText().toString());
							return result;
						}
					}
				}
			} else {
				// For example, with an optional company and an empty number, no format check runs
				// and the owner stage passes.
				if (!TextUtils.isEmpty(ed_cardId.getText().toString().trim())) {
					if (tv_driverType.getText().toString().trim().equals("个人客户")) {
						if (!IDCardUtil.isIDCard(ed_cardId.getText().toString().trim())) {
							AndroidUtils.showToast(this, "请输入正确的车主" + tv_showDriverType.getText().toString());
							return result;
						}
					} else {
						if (tv_showDriverType.getText().toString().equals("统一信用代码")) {
							if (!ValidateUtils.isCreditCode(ed_cardId.getText().toString().trim())) {
								AndroidUtils.showToast(this, "请输入正确的车主" + tv_showDriverType.getText().toString());
								return result;
							}
						} else if (tv_showDriverType.getText().toString().equals("组织机构代码")) {
							if (!ValidateUtils.isOrganixationCode(ed_cardId.getText().toString().trim())) {
								AndroidUtils.showToast(this, "请输入正确的车主" + tv_showDriverType.getText().toString());
								return result;
							}
						} else if (tv_showDriverType.getText().toString().equals("营业执照")) {
							if (!ValidateUtils.isBussinessCode(ed_cardId.getText().toString().trim())) {
								AndroidUtils.showToast(this, "请输入正确的车主" + tv_showDriverType.getText().toString());
								return result;
							}
						}
					}
				}
			}
			// The policyholder stage repeats the owner rules with the policyholder views and toast
			// texts.
			if (tv_touSameWithDriver.getText().toString().equals("否")) {
				if (TextUtils.isEmpty(tv_toubaorenType.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请选择投保人类型");
					return result;
				} else if (ll_toubaorenIdType.getVisibility() == View.VISIBLE
						&& TextUtils.isEmpty(tv_toubaorenIdType.getText().toString())) {
					AndroidUtils.showToast(this, "请选择投保人证件类型");
					return result;
				} else {
					if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
						if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
							if (TextUtils.isEmpty(ed_toubaorenName.getText().toString().trim())) {
								AndroidUtils.showToast(this, "请输入投保人姓名");
								return result;
							}
						} else {
							if (TextUtils.isEmpty(ed_toubaorenName.getText().toString().trim())) {
								AndroidUtils.showToast(this, "请输入投保人名称");
								return result;
							}
						}
						if (TextUtils.isEmpty(ed_toubaorenCardId.getText().toString().trim())) {
							AndroidUtils.showToast(this, "请输入投保人" + tv_showtoubaorenType.getText().toString());
							return result;
						}
						if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
							if (!IDCardUtil.isIDCard(ed_toubaorenCardId.getText().toString().trim())) {
								AndroidUtils.showToast(this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
								return result;
							}
						} else {
							if (tv_showtoubaorenType.getText().toString().equals("统一信用代码")) {
								if (!ValidateUtils.isCreditCode(ed_toubaorenCardId.getText().toString().trim())) {
									AndroidUtils.showToast(this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
									return result;
								}
							} else if (tv_showtoubaorenType.getText().toString().equals("组织机构代码")) {
								if (!ValidateUtils.isOrganixationCode(ed_toubaorenCardId.getText().toString().trim())) {
									AndroidUtils.showToast(this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
									return result;
								}
							} else if (tv_showtoubaorenType.getText().toString().equals("营业执照")) {
								if (!ValidateUtils.isBussinessCode(ed_toubaorenCardId.getText().toString().trim())) {
									AndroidUtils.showToast(this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
									return result;
								}
							}
						}
					} else {
						// The optional-company rule for the policyholder: the number is
						// format-checked only when it is non-empty.
						if (!TextUtils.isEmpty(ed_toubaorenCardId.getText().toString().trim())) {
							if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
								if (!IDCardUtil.isIDCard(ed_toubaorenCardId.getText().toString().trim())) {
									AndroidUtils.showToast(this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
									return result;
								}
							} else {
								if (tv_showtoubaorenType.getText().toString().equals("统一信用代码")) {
									if (!ValidateUtils.isCreditCode(ed_toubaorenCardId.getText().toString().trim())) {
										AndroidUtils.showToast(this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
										return result;
									}
								} else if (tv_showtoubaorenType.getText().toString().equals("组织机构代码")) {
									if (!ValidateUtils.isOrganixationCode(ed_toubaorenCardId.getText().toString().trim())) {
										AndroidUtils.showToast(this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
										return result;
									}
								} else if (tv_showtoubaorenType.getText().toString().equals("营业执照")) {
									if (!ValidateUtils.isBussinessCode(ed_toubaorenCardId.getText().toString().trim())) {
										AndroidUtils.showToast(this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
										return result;
									}
								}
							}
						}
					}
				}
			}
			// The insured stage repeats the same rules with the insured views.
			if (tv_beiSameWithDriver.getText().toString().equals("否")) {
				if (TextUtils.isEmpty(tv_beibaorenType.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请选择被保人类型");
					return result;
				} else if (ll_beibaorenIdType.getVisibility() == View.VISIBLE
						&& TextUtils.isEmpty(tv_beibaorenIdType.getText().toString())) {
					AndroidUtils.showToast(this, "请选择被保人证件类型");
					return result;
				} else {
					if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
						if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
							if (TextUtils.isEmpty(ed_beibaorenName.getText().toString().trim())) {
								AndroidUtils.showToast(this, "请输入被保人姓名");
								return result;
							}
						} else {
							if (TextUtils.isEmpty(ed_beibaorenName.getText().toString().trim())) {
								AndroidUtils.showToast(this, "请输入被保人名称");
								return result;
							}
						}
						if (TextUtils.isEmpty(ed_beibaorenCardId.getText().toString().trim())) {
							AndroidUtils.showToast(this, "请输入被保人" + tv_showbeibaorenType.getText().toString());
							return result;
						}
						if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
							if (!IDCardUtil.isIDCard(ed_beibaorenCardId.getText().toString().trim())) {
								AndroidUtils.showToast(this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
								return result;
							}
						} else {
							if (tv_showbeibaorenType.getText().toString().equals("统一信用代码")) {
								if (!ValidateUtils.isCreditCode(ed_beibaorenCardId.getText().toString().trim())) {
									AndroidUtils.showToast(this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
									return result;
								}
							} else if (tv_showbeibaorenType.getText().toString().equals("组织机构代码")) {
								if (!ValidateUtils.isOrganixationCode(ed_beibaorenCardId.getText().toString().trim())) {
									AndroidUtils.showToast(this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
									return result;
								}
							} else if (tv_showbeibaorenType.getText().toString().equals("营业执照")) {
								if (!ValidateUtils.isBussinessCode(ed_beibaorenCardId.getText().toString().trim())) {
									AndroidUtils.showToast(this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
									return result;
								}
							}
						}
					} else {
						// The optional-company rule for the insured: the number is format-checked
						// only when it is non-empty.
						if (!TextUtils.isEmpty(ed_beibaorenCardId.getText().toString().trim())) {
							if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
								if (!IDCardUtil.isIDCard(ed_beibaorenCardId.getText().toString().trim())) {
									AndroidUtils.showToast(this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
									return result;
								}
							} else {
								if (tv_showbeibaorenType.getText().toString().equals("统一信用代码")) {
									if (!ValidateUtils.isCreditCode(ed_beibaorenCardId.getText().toString().trim())) {
										AndroidUtils.showToast(this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
										return result;
									}
								} else if (tv_showbeibaorenType.getText().toString().equals("组织机构代码")) {
									if (!ValidateUtils.isOrganixationCode(ed_beibaorenCardId.getText().toString().trim())) {
										AndroidUtils.showToast(this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
										return result;
									}
								} else if (tv_showbeibaorenType.getText().toString().equals("营业执照")) {
									if (!ValidateUtils.isBussinessCode(ed_beibaorenCardId.getText().toString().trim())) {
										AndroidUtils.showToast(this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
										return result;
									}
								}
							}
						}
					}
				}
			}
			// Reached only when no stage returned early.
			result = true;
		}
		return result;
	}

	/**
	 * 获取关系人信息
	 */
	private boolean getValues() {
		// Builds fresh owner, policyholder and insured User records from the forms and stores them
		// on the response only if all of them pass the "*" checks. Otherwise it shows a toast and
		// returns false, leaving the response's users untouched.
		boolean result = false;
		list = new ArrayList<User>();
		contactInfo = new User();
		contactInfo1 = new User();
		contactInfo2 = new User();
		// getDriverCode turns the displayed customer type into the numeric insured type.
		contactInfo.setInsuredType(EntityUtil.getDriverCode(tv_driverType.getText().toString().trim()));
		contactInfo.setInsuredName(ed_driverName.getText().toString().trim());
		// A "*" in a name or number is rejected. The same rule applies to the policyholder and
		// insured when they are entered separately.
		if (contactInfo.getInsuredName().contains("*")) {
			AndroidUtils.showToast(this, "车主姓名不能包含*");
		} else {
			if (tv_driverType.getText().toString().trim().equals("个人客户")) {
				// Individuals store their insured type, as a string, as the identify type; for
				// example, insured type 1 gives identify type "1". Enterprises map the displayed
				// ID-type name through EntityUtil.getIdentifyType.
				contactInfo.setIdentifyType(contactInfo.getInsuredType() + "");
			} else {
				contactInfo.setIdentifyType(EntityUtil.getIdentifyType(tv_showDriverType.getText().toString()));
			}
			contactInfo.setIdentifyNumber(ed_cardId.getText().toString().trim().toUpperCase());
			if (contactInfo.getIdentifyNumber().contains("*")) {
				AndroidUtils.showToast(this, "车主证件号码不能包含*");
			} else {
				// Carried-over owner fields from setGxrValue are attached unchanged.
				contactInfo.setPhone(phone);
				contactInfo.setInsuredAddress(address);
				contactInfo.setRole("1");
				contactInfo.setNation(nation);
				contactInfo.setIssuingAgency(issuingAgency);
				contactInfo.setEffectiveDateBefore(effectiveDateBefore);
				contactInfo.setEffectiveDateEnd(effectiveDateEnd);
				contactInfo.setMailbox(mail);
				list.add(contactInfo);
				// When the answer is "是", the policyholder copies every owner field except role
				// and skips its own form and "*" checks.
				if (tv_touSameWithDriver.getText().toString().equals("是")) {
					contactInfo1.setInsuredType(contactInfo.getInsuredType());
					contactInfo1.setInsuredName(contactInfo.getInsuredName());
					contactInfo1.setIdentifyType(contactInfo.getIdentifyType());
					contactInfo1.setIdentifyNumber(contactInfo.getIdentifyNumber());
					contactInfo1.setPhone(contactInfo.getPhone());
					contactInfo1.setInsuredAddress(contactInfo.getInsuredAddress());
					contactInfo1.setRole("2");
					contactInfo1.setNation(contactInfo.getNation());
					contactInfo1.setIssuingAgency(contactInfo.getIssuingAgency());
					contactInfo1.setEffectiveDateBefore(contactInfo.getEffectiveDateBefore());
					contactInfo1.setEffectiveDateEnd(contactInfo.getEffectiveDateEnd());
					contactInfo1.setMailbox(contactInfo.getMailbox());
				} else {
					// When entered separately, the policyholder is built from its own views and
					// carried-over fields under the same rules as the owner.
					contactInfo1.setInsuredType(EntityUtil.getDriverCode(tv_toubaorenType.getText().toString().trim()));
					contactInfo1.setInsuredName(ed_toubaorenName.getText().toString().trim());
					if (contactInfo1.getInsuredName().contains("*")) {
						AndroidUtils.showToast(this, "投保人姓名不能包含*");
						return result;
					}
					if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
						contactInfo1.setIdentifyType(contactInfo1.getInsuredType() + "");
					} else {
						contactInfo1.setIdentifyType(EntityUtil.getIdentifyType(tv_showtoubaorenType.getText()
								.toString()));
					}
					contactInfo1.setIdentifyNumber(ed_toubaorenCardId.getText().toString().trim().toUpperCase());
					if (contactInfo1.getIdentifyNumber().contains("*")) {
						AndroidUtils.showToast(this, "投保人证件号码不能包含*");
						return result;
					}
					contactInfo1.setPhone(tbrphone);
					contactInfo1.setRole("2");
					contactInfo1.setInsuredAddress(tbraddress);
					contactInfo1.setNation(tbrnation);
					contactInfo1.setIssuingAgency(tbrissuingAgency);
					contactInfo1.setEffectiveDateBefore(tbreffectiveDateBefore);
					contactInfo1.setEffectiveDateEnd(tbreffectiveDateEnd);
					contactInfo1.setMailbox(tbrmail);
				}
				// Added whether copied or entered, so on success the list holds three entries in
				// role order "1", "2", "3".
				list.add(contactInfo1);
				if (tv_beiSameWithDriver.getText().toString().equals("是")) {
					contactInfo2.setInsuredType(contactInfo.getInsuredType());
					contactInfo2.setInsuredName(contactInfo.getInsuredName());
					contactInfo2.setIdentifyType(contactInfo.getIdentifyType());
					contactInfo2.setIdentifyNumber(contactInfo.getIdentifyNumber());
					contactInfo2.setPhone(contactInfo.getPhone());
					contactInfo2.setInsuredAddress(contactInfo.getInsuredAddress());
					contactInfo2.setRole("3");
					contactInfo2.setNation(contactInfo.getNation());
					contactInfo2.setIssuingAgency(contactInfo.getIssuingAgency());
					contactInfo2.setEffectiveDateBefore(contactInfo.getEffectiveDateBefore());
					contactInfo2.setEffectiveDateEnd(contactInfo.getEffectiveDateEnd());
					contactInfo2.setMailbox(contactInfo.getMailbox());
				} else {
					// When entered separately, the insured is built from its own views and
					// carried-over fields.
					contactInfo2.setInsuredType(EntityUtil.getDriverCode(tv_beibaorenType.getText().toString().trim()));
					contactInfo2.setInsuredName(ed_beibaorenName.getText().toString().trim());
					if (contactInfo2.getInsuredName().contains("*")) {
						AndroidUtils.showToast(this, "被保人姓名不能包含*");
						return result;
					}
					if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
						contactInfo2.setIdentifyType(contactInfo2.getInsuredType() + "");
					} else {
						contactInfo2.setIdentifyType(EntityUtil.getIdentifyType(tv_showbeibaorenType.getText()
								.toString()));
					}
					contactInfo2.setIdentifyNumber(ed_beibaorenCardId.getText().toString().trim().toUpperCase());
					if (contactInfo2.getIdentifyNumber().contains("*")) {
						AndroidUtils.showToast(this, "被保人证件号码不能包含*");
						return result;
					}
					contactInfo2.setPhone(bbrphone);
					contactInfo2.setInsuredAddress(bbraddress);
					contactInfo2.setRole("3");
					contactInfo2.setNation(bbrnation);
					contactInfo2.setIssuingAgency(bbrissuingAgency);
					contactInfo2.setEffectiveDateBefore(bbreffectiveDateBefore);
					contactInfo2.setEffectiveDateEnd(bbreffectiveDateEnd);
					contactInfo2.setMailbox(bbrmail);
				}
				list.add(contactInfo2);
				// The order's users are replaced only after all three records are built; the JSON
				// of the list goes to the debug log.
				response.setUsers(list);
				String nn = new Gson().toJson(list);
				L.d(nn);
				result = true;
			}
		}
		return result;
	}

	/**
	 * 跳转至报价页面
	 */
	private void GotoQuote() {
		// The helper is created once. Its checkDriverNameCallBack writes the owner name from the
		// response into the owner field, rebuilds the list and quotes again with the updated
		// order.
		if (util == null) {
			util = new ModifyQuoteAgainUtil(this, new ModifyQuoteAgainUtil.OnQuoteListener() {
				@Override
				public void isRepeatActivityCallBack(SubmitOrderResponse res) {
				}

				// Overwrites the owner name with the response's owner, then reruns getValues so
				// the rebuilt users carry it. If that name contains "*", getValues fails and no
				// new quote is requested.
				@Override
				public void checkDriverNameCallBack(SubmitOrderResponse res) {
					//把新的车主名称覆盖掉
					ed_driverName.setText(res.getOwner());
					//重新获取一次属性值
					if (getValues() && util != null) {
						util.setResponse(response);
						util.quoteAndShowDilaog();
					}
				}
			});
		}
		// Every submit passes the current response and sets the flags before quoting: the
		// owner-name check on and the repeat-activity flag off.
		util.setResponse(response);
		util.setCheckDriverName(true);
		util.setRepeatActivity(false);
		util.quoteAndShowDilaog();
	}
}
