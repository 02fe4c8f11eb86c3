/*
 * Collects and checks the policyholder (投保人) and car-owner (车主) details for an order, then hands
 * the order to a quote-and-underwriting helper. initView binds the views, initValues reads an
 * OrderDetailsResponse from the intent extras, and setGxrValue fills the form from its users,
 * switching between the personal and the enterprise layout. onClick routes every tap: the wheel
 * dialogs all report back through btn_ok, which reads the shared style field to learn which picker
 * was open, and the camera and OCR results are routed by style too. Submit runs check, then
 * getValues (which rebuilds response.users), then GotoQuoteAndVerify; the skip button bypasses
 * both check and getValues.
 */
package brilerix.callon.sdcar.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.Date;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.bean.OrderDetailsResponse;
import brilerix.callon.bean.SubmitOrderResponse;
import brilerix.callon.bean.User;
import brilerix.callon.dialog.DialogOneWheel;
import brilerix.callon.dialog.RegisterDateDialog;
import brilerix.callon.util.AllCapTransformationMethod;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.FileUtils;
import brilerix.callon.util.IDCardUtil;
import brilerix.callon.util.IntentUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.SupplyQuoteAndVerifyUtil;
import brilerix.callon.util.ValidateUtils;
import brilerix.callon.view.MyEditText;

public class CustomerInfoSupplySpecialActivity extends BaseActivity {
	private Button tv_customerinfo_submit;
	private Button tv_tiaoguo;
	private TextView tv_toubaorenType, tv_toubaorenIdType, tv_toubaorenCountry;
	private TextView tv_toubaorenDateIssue, tv_toubaorenCertificateValidity;
	private TextView tv_driverType, tv_driverIdType;
	private MyEditText ed_toubaorenName, ed_toubaorenAddress, ed_toubaorenSign;
	private EditText ed_toubaorenCardId;
	private MyEditText ed_driverName, ed_address;
	private EditText ed_toubaorenEmail, ed_toubaorenMobilePhoneNo;
	private EditText ed_cardId;
	private OrderDetailsResponse response;
	private TextView tv_toubaorenAddressTip, tv_toubaorenNameTip;
	private LinearLayout ll_personInfo;//这是针对个人客户
	private TextView tv_driverNameTip, tv_addressTip;
	private SupplyQuoteAndVerifyUtil supplyQuoteAndVerifyUtil;
	/**
	 * Separate helper for the skip path, created lazily with a null listener, so it never reaches
	 * the owner-name callback that the submit helper registers.
	 */
	private SupplyQuoteAndVerifyUtil supplyQuoteAndVerifyUtil_jump;
	private ImageView iv_selectPhone;//选择手机联系人
	/**
	 * Options most recently loaded into the wheel dialog; each picker in onClick replaces it
	 * before building a new DialogOneWheel.
	 */
	private String[] arrays;
	/**
	 * Rebuilt every time a wheel picker opens; the btn_ok branch reads its selected string and
	 * dismisses it for styles 1 to 6.
	 */
	private DialogOneWheel selectDialog;
	/**
	 * Shared state that must be set before a picker or the camera opens, because the btn_ok branch
	 * and the OCR callback both branch on it. It keeps its last value until the next tap changes
	 * it.
	 */
	private int style = 0; //1车主类型 2投保人类型 3车主是否同投保人 4证件有效期 5车主证件类型 6投保人证件类型 7发证日期 8车主正面扫描 9投保人正面扫描 10投保人反面扫描
	private LinearLayout ll_toubaorenIdType, ll_gerenToubaoren;//投保人证件类型，个人客户
	private LinearLayout ll_driverIdType, ll_gerenDriver;
	/**
	 * Reused for both the camera intent and the contact-pick intent; only the latest one is kept.
	 */
	private Intent intentSelect;
	/**
	 * Owner contact and ID details that the form does not show. setGxrValue caches them from the
	 * role "1" user so that getValues can send them back unchanged when the owner differs from the
	 * holder.
	 */
	private String phone = "";
	private String mail = "", nation = "", issuingAgency = "", effectiveDateBefore = "", effectiveDateEnd = "";
	/**
	 * Created once by newDateIssueWheel, so its starting date comes from the issue-date text
	 * present at the first tap only.
	 */
	private RegisterDateDialog DateIssueWheel;
	private LinearLayout ll_toubaorenPerson_bitian;
	/**
	 * When this extra equals "jump", setGxrValue hides the skip button.
	 */
	private String source = "";
	private LinearLayout ll_driver_input, ll_driver_scanner;

	private LinearLayout ll_toubaoren_input, ll_toubaoren_scanner, ll_toubaoren_zhen_scanner, ll_toubaoren_fan_scanner;
	private TextView tv_toubaoreninput, tv_driverinput;

	/**
	 * Binds all views first, because initValues writes into them through setGxrValue and myEvent
	 * attaches listeners to them; reordering these calls would leave null fields.
	 */
	@Override
	protected void initView() {
		ll_personInfo = (LinearLayout) findViewById(R.id.ll_personInfo);
		tv_driverType = (TextView) findViewById(R.id.tv_driverType);
		tv_toubaorenType = (TextView) findViewById(R.id.tv_toubaorenType);
		tv_toubaorenCountry = (TextView) findViewById(R.id.tv_toubaorenCountry);
		tv_toubaorenDateIssue = (TextView) findViewById(R.id.tv_toubaorenDateIssue);
		tv_toubaorenCertificateValidity = (TextView) findViewById(R.id.tv_toubaorenCertificateValidity);
		tv_driverSameWithTou = (TextView) findViewById(R.id.tv_driverSameWithTou);
		tv_showDriverType = (TextView) findViewById(R.id.tv_showDriverType);
		ll_info_driver = (LinearLayout) findViewById(R.id.ll_info_driver);
		ed_driverName = (MyEditText) findViewById(R.id.ed_driverName);
		ed_cardId = (EditText) findViewById(R.id.ed_cardId);
		ed_address = (MyEditText) findViewById(R.id.ed_address);
		tv_driverIdType = (TextView) findViewById(R.id.tv_driverIdType);
		ll_driverIdType = (LinearLayout) findViewById(R.id.ll_driverIdType);
		ll_gerenDriver = (LinearLayout) findViewById(R.id.ll_gerenDriver);
		tv_showtoubaorenType = (TextView) findViewById(R.id.tv_showtoubaorenType);
		ll_toubaorenPerson_bitian = (LinearLayout) findViewById(R.id.ll_toubaorenPerson_bitian);

		ed_toubaorenName = (MyEditText) findViewById(R.id.ed_toubaorenName);
		ed_toubaorenCardId = (EditText) findViewById(R.id.ed_toubaorenCardId);
		ed_toubaorenMobilePhoneNo = (EditText) findViewById(R.id.ed_toubaorenMobilePhoneNo);
		ed_toubaorenAddress = (MyEditText) findViewById(R.id.ed_toubaorenAddress);
		ed_toubaorenSign = (MyEditText) findViewById(R.id.ed_toubaorenSign);
		ed_toubaorenEmail = (EditText) findViewById(R.id.ed_toubaorenEmail);
		tv_toubaorenIdType = (TextView) findViewById(R.id.tv_toubaorenIdType);
		ll_toubaorenIdType = (LinearLayout) findViewById(R.id.ll_toubaorenIdType);
		ll_gerenToubaoren = (LinearLayout) findViewById(R.id.ll_gerenToubaoren);

		tv_toubaoreninput = (TextView) findViewById(R.id.tv_toubaoreninput);
		ll_toubaoren_input = (LinearLayout) findViewById(R.id.ll_toubaoren_input);
		ll_toubaoren_scanner = (LinearLayout) findViewById(R.id.ll_toubaoren_scanner);
		ll_toubaoren_zhen_scanner = (LinearLayout) findViewById(R.id.ll_toubaoren_zhen_scanner);
		ll_toubaoren_fan_scanner = (LinearLayout) findViewById(R.id.ll_toubaoren_fan_scanner);
		tv_toubaorenNameTip = (TextView) findViewById(R.id.tv_toubaorenNameTip);
		tv_toubaorenAddressTip = (TextView) findViewById(R.id.tv_toubaorenAddressTip);
		tv_driverNameTip = (TextView) findViewById(R.id.tv_driverNameTip);
		tv_addressTip = (TextView) findViewById(R.id.tv_addressTip);
		iv_selectPhone = (ImageView) findViewById(R.id.iv_selectPhone);
		tv_driverinput = (TextView) findViewById(R.id.tv_driverinput);
		ll_driver_input = (LinearLayout) findViewById(R.id.ll_driver_input);
		ll_driver_scanner = (LinearLayout) findViewById(R.id.ll_driver_scanner);
		tv_tiaoguo = (Button) findViewById(R.id.tv_tiaoguo);
		tv_customerinfo_submit = (Button) findViewById(R.id.tv_customerinfo_submit);
		initValues();
		myEvent();
	}

	private void myEvent() {
		tv_driverType.setOnClickListener(this);
		tv_toubaorenType.setOnClickListener(this);
		tv_driverSameWithTou.setOnClickListener(this);
		// Letters are displayed in upper case only; getValues separately upper-cases the stored
		// number, so what is sent matches what is shown.
		ed_cardId.setTransformationMethod(new AllCapTransformationMethod());
		ed_toubaorenCardId.setTransformationMethod(new AllCapTransformationMethod());
		tv_toubaorenDateIssue.setOnClickListener(this);
		tv_tiaoguo.setOnClickListener(this);
		tv_customerinfo_submit.setOnClickListener(this);
		tv_toubaorenCountry.setOnClickListener(this);
		tv_toubaorenCertificateValidity.setOnClickListener(this);
		iv_selectPhone.setOnClickListener(this);
		tv_driverIdType.setOnClickListener(this);
		tv_toubaorenIdType.setOnClickListener(this);

		ll_toubaoren_zhen_scanner.setOnClickListener(this);
		ll_toubaoren_fan_scanner.setOnClickListener(this);
		ll_driver_scanner.setOnClickListener(this);
		tv_toubaoreninput.setOnClickListener(this);
		tv_driverinput.setOnClickListener(this);
	}

	/**
	 * Reads the order and the source flag from the launching intent, then fills the form.
	 */
	private void initValues() {
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			response = (OrderDetailsResponse) bundle.getSerializable(Constants.detailResponse);
			source = getIntent().getStringExtra("source");
		}
		// An order that was not passed in becomes an empty OrderDetailsResponse, so setGxrValue
		// and later response.set* calls still have an object to use.
		if (response == null) {
			response = new OrderDetailsResponse();
		}
		setGxrValue();
	}

	/**
	 * 回显车主投保人，被保险人数据
	 */
	private void setGxrValue() {
		setTitle(response.getLicenseNo() + "-" + response.getCompany());
		// Shows the skip button unless the screen was opened with source "jump".
		if (!TextUtils.isEmpty(source) && source.equals("jump")) {
			tv_tiaoguo.setVisibility(View.GONE);
		} else {
			tv_tiaoguo.setVisibility(View.VISIBLE);
		}
		// Each user is routed by role: "1" fills the owner section and "2" fills the holder
		// section; users with any other role, or with an empty role, are ignored. insuredType 1
		// selects the personal layout and 2 the enterprise layout; for any other value the text is
		// still filled but the visibility is left as the layout defines it.
		List<User> ps = response.getUsers();
		if (ps != null && ps.size() > 0) {
			for (User user : ps) {
				if (!TextUtils.isEmpty(user.getRole())) {
					if (user.getRole().equals("1")) {
						ed_driverName.setText(TextUtils.isEmpty(user.getInsuredName()) ? "" : user.getInsuredName().trim());
						// Stored ID numbers are trimmed and upper-cased before display, in the
						// same way getValues stores them.
						ed_cardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "" : user.getIdentifyNumber().trim().toUpperCase());
						if (user.getInsuredType() == 1) {
							tv_driverType.setText("个人客户");
							ll_gerenDriver.setVisibility(View.VISIBLE);
							ll_driverIdType.setVisibility(View.GONE);
							tv_showDriverType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
							tv_driverNameTip.setText("姓名");//车主名称
							tv_addressTip.setText("住址（选填）");//车主地址
							ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的姓名");
							ed_cardId.setHint(tv_showDriverType.getText().toString() + "号码");
							ed_address.setHint(tv_showDriverType.getText().toString() + "上的住址");
							// Personal owners get the character set used for ID-card numbers;
							// enterprise owners get a key listener chosen by EntityUtil from their
							// stored identifyType.
							ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));

							tv_driverinput.setText("拍照或图片上传");
							tv_driverinput.setVisibility(View.VISIBLE);
							ll_driver_input.setVisibility(View.VISIBLE);
							ll_driver_scanner.setVisibility(View.GONE);

						} else if (user.getInsuredType() == 2) {
							ll_driverIdType.setVisibility(View.VISIBLE);
							ll_gerenDriver.setVisibility(View.GONE);
							tv_showDriverType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
							tv_driverIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
							tv_driverType.setText("企业,团体客户");
							tv_driverNameTip.setText("名称");//车主名称
							tv_addressTip.setText("地址（选填）");//车主地址
							ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的名称");
							ed_cardId.setHint(tv_showDriverType.getText().toString());
							ed_address.setHint(tv_showDriverType.getText().toString() + "上的地址");
							EntityUtil.setEditTextType(user.getIdentifyType(), ed_cardId, this);

							tv_driverinput.setVisibility(View.GONE);
							ll_driver_input.setVisibility(View.VISIBLE);
							ll_driver_scanner.setVisibility(View.GONE);

						}
						ed_address.setText(TextUtils.isEmpty(user.getInsuredAddress()) ? "" : user.getInsuredAddress());
						// These owner values are not editable here; they are kept in fields for
						// getValues to reuse when the owner differs from the holder.
						phone = TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone();
						mail = TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox();
						nation = TextUtils.isEmpty(user.getNation()) ? "" : user.getNation();
						issuingAgency = TextUtils.isEmpty(user.getIssuingAgency()) ? "" : user.getIssuingAgency();
						effectiveDateBefore = TextUtils.isEmpty(user.getEffectiveDateBefore()) ? "" : user.getEffectiveDateBefore();
						effectiveDateEnd = TextUtils.isEmpty(user.getEffectiveDateEnd()) ? "" : user.getEffectiveDateEnd();
					}
					if (user.getRole().equals("2")) {
						ed_toubaorenName.setText(TextUtils.isEmpty(user.getInsuredName()) ? "" : user.getInsuredName().trim());
						ed_toubaorenCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "" : user.getIdentifyNumber().trim().toUpperCase());
						if (user.getInsuredType() == 1) {
							tv_toubaorenType.setText("个人客户");
							ll_gerenToubaoren.setVisibility(View.VISIBLE);
							ll_toubaorenIdType.setVisibility(View.GONE);
							tv_showtoubaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));

							tv_toubaoreninput.setText("拍照或图片上传");
							tv_toubaoreninput.setVisibility(View.VISIBLE);
							ll_toubaoren_input.setVisibility(View.VISIBLE);
							ll_toubaorenPerson_bitian.setVisibility(View.VISIBLE);
							ll_toubaoren_scanner.setVisibility(View.GONE);


							ll_personInfo.setVisibility(View.VISIBLE);
							tv_toubaorenNameTip.setText("姓名");//投保人名称
							tv_toubaorenAddressTip.setText("住址（必填）");//地址
							ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的姓名");
							ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString() + "号码");
							ed_toubaorenAddress.setHint(tv_showtoubaorenType.getText().toString() + "上的住址");
							ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));


						} else if (user.getInsuredType() == 2) {
							ll_toubaorenIdType.setVisibility(View.VISIBLE);
							ll_gerenToubaoren.setVisibility(View.GONE);
							tv_showtoubaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
							tv_toubaorenIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
							tv_toubaorenType.setText("企业,团体客户");

							tv_toubaoreninput.setVisibility(View.GONE);
							ll_toubaoren_input.setVisibility(View.VISIBLE);
							ll_toubaoren_scanner.setVisibility(View.GONE);

							ll_personInfo.setVisibility(View.GONE);
							ll_toubaorenPerson_bitian.setVisibility(View.GONE);
							tv_toubaorenNameTip.setText("名称");//投保人名称
							tv_toubaorenAddressTip.setText("地址（选填）");//地址
							ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的名称");
							ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
							ed_toubaorenAddress.setHint(tv_showtoubaorenType.getText().toString() + "上的地址");
							EntityUtil.setEditTextType(user.getIdentifyType(), ed_toubaorenCardId, this);

						}
						ed_toubaorenAddress.setText(TextUtils.isEmpty(user.getInsuredAddress()) ? "" : user.getInsuredAddress());
						ed_toubaorenMobilePhoneNo.setText(TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone());
						ed_toubaorenEmail.setText(TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox());
						tv_toubaorenCountry.setText(TextUtils.isEmpty(user.getNation()) ? "" : user.getNation());
						ed_toubaorenSign.setText(TextUtils.isEmpty(user.getIssuingAgency()) ? "" : user.getIssuingAgency());
						tv_toubaorenDateIssue.setText(TextUtils.isEmpty(user.getEffectiveDateBefore()) ? "" : user.getEffectiveDateBefore());
						// The fixed end-date string that getValues writes for 长期 is turned back
						// into 长期. Any other end date becomes a validity label through
						// DateUtil.getYearTwoDate, using the issue date and the end date.
						if (!TextUtils.isEmpty(user.getEffectiveDateEnd()) && user.getEffectiveDateEnd().equals("2199-12-31")) {
							tv_toubaorenCertificateValidity.setText("长期");
						} else {
							tv_toubaorenCertificateValidity.setText(DateUtil.getYearTwoDate(user.getEffectiveDateBefore(), user.getEffectiveDateEnd()));
						}
					}
				}
			}
		}
		// If the holder and the owner differ in card number, name or ID-type label, the owner
		// section is shown with 否. When every pair matches (for example, both sides empty because
		// no users were loaded), the layout's default selection is left as it is.
		if (!ed_toubaorenCardId.getText().toString().trim().equals(ed_cardId.getText().toString().trim())
				|| !ed_toubaorenName.getText().toString().trim().equals(ed_driverName.getText().toString().trim())
				|| !tv_showtoubaorenType.getText().toString().equals(tv_showDriverType.getText().toString())) {
			tv_driverSameWithTou.setText("否");
			ll_info_driver.setVisibility(View.VISIBLE);
		}
		// Moves the cursor to the end of the pre-filled names so that typing appends to them.
		ed_driverName.setSelection(ed_driverName.getText().length());
		ed_toubaorenName.setSelection(ed_toubaorenName.getText().length());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_customer_special;
	}

	private TextView tv_driverSameWithTou, tv_showDriverType, tv_showtoubaorenType;
	private LinearLayout ll_info_driver;

	/**
	 * Wheel pickers set style, build a DialogOneWheel with this activity as listener, and show it;
	 * their OK button comes back here as R.id.btn_ok.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_driverType:
				style = 1;
				arrays = getResources().getStringArray(R.array.driver_Style);
				selectDialog = new DialogOneWheel(this, arrays);
				selectDialog.setWheelOnclickListener(this);
				selectDialog.show();
				break;

			case R.id.tv_toubaorenType:
				style = 2;
				arrays = getResources().getStringArray(R.array.driver_Style);
				selectDialog = new DialogOneWheel(this, arrays);
				selectDialog.setWheelOnclickListener(this);
				selectDialog.show();
				break;


			case R.id.tv_toubaorenIdType:
				style = 6;
				arrays = getResources().getStringArray(R.array.zhengjian_style);
				selectDialog = new DialogOneWheel(this, arrays);
				selectDialog.setWheelOnclickListener(this);
				selectDialog.show();
				break;

			case R.id.tv_driverIdType:
				style = 5;
				arrays = getResources().getStringArray(R.array.zhengjian_style);
				selectDialog = new DialogOneWheel(this, arrays);
				selectDialog.setWheelOnclickListener(this);
				selectDialog.show();
				break;

			case R.id.tv_customerinfo_submit:
				// Ignores a repeated tap on submit that comes within ButtonUtils' interval, so the
				// quote is not started twice.
				if (ButtonUtils.isFastDoubleClick(v.getId())) {
					return;
				}
				// getValues runs only after check passes, and it can still refuse a name or number
				// that contains "*", in which case no quote starts.
				if (check()) {
					if (getValues()) {
						GotoQuoteAndVerify();
					}
				}
				break;

			case R.id.tv_toubaorenCertificateValidity:
				style = 4;
				arrays = getResources().getStringArray(R.array.IdCard_CertificateValidity);
				selectDialog = new DialogOneWheel(this, arrays);
				selectDialog.setWheelOnclickListener(this);
				selectDialog.show();
				break;
			case R.id.tv_driverSameWithTou:
				style = 3;
				arrays = getResources().getStringArray(R.array.toubao_Style);
				selectDialog = new DialogOneWheel(this, arrays);
				selectDialog.setWheelOnclickListener(this);
				selectDialog.show();
				break;

			case R.id.tv_toubaorenDateIssue:
				style = 7;
				// Reuses the single date dialog, so a later tap reopens it at the date last
				// chosen.
				newDateIssueWheel();
				DateIssueWheel.show();
				break;
			// Shared OK handler for the wheel dialogs and the date dialog; style tells which one
			// is open. The style 7 branch breaks early because selectDialog may never have been
			// created when only the date dialog was used, and because the date dialog dismisses
			// itself.
			case R.id.btn_ok:
				if (style == 7) {
					// A future issue date only shows a toast and keeps the dialog open, so the
					// user can pick again.
					if (checkCurrentDate(DateIssueWheel)) {
						AndroidUtils.showToast(this, "发证日期不能大于当前日期");
					} else {
						tv_toubaorenDateIssue.setText(DateIssueWheel.getTime());
						DateIssueWheel.dismiss();
					}
					break;
				} else if (style == 1) {
					tv_driverType.setText(selectDialog.getStringValue());
					// Choosing 个人客户 resets the ID label to 身份证 and allows ID-card characters; any
					// other choice defaults to 统一信用代码 with its own character set, whatever ID type
					// was shown before.
					if (selectDialog.getStringValue().equals("个人客户")) {
						ll_driverIdType.setVisibility(View.GONE);
						ll_gerenDriver.setVisibility(View.VISIBLE);
						tv_driverinput.setText("拍照或图片上传");
						tv_driverinput.setVisibility(View.VISIBLE);
						ll_driver_input.setVisibility(View.VISIBLE);
						ll_driver_scanner.setVisibility(View.GONE);

						tv_showDriverType.setText("身份证");
						tv_driverNameTip.setText("姓名");//车主名称
						tv_addressTip.setText("住址（选填）");//车主地址
						ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的姓名");
						ed_cardId.setHint(tv_showDriverType.getText().toString() + "号码");
						ed_address.setHint(tv_showDriverType.getText().toString() + "上的住址");
						ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
					} else {
						ll_driverIdType.setVisibility(View.VISIBLE);
						ll_gerenDriver.setVisibility(View.GONE);
						tv_driverinput.setVisibility(View.GONE);
						ll_driver_input.setVisibility(View.VISIBLE);
						ll_driver_scanner.setVisibility(View.GONE);
						tv_showDriverType.setText("统一信用代码");
						tv_driverIdType.setText("统一信用代码");
						tv_driverNameTip.setText("名称");//车主名称
						tv_addressTip.setText("地址（选填）");//车主地址
						ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的名称");
						ed_cardId.setHint(tv_showDriverType.getText().toString());
						ed_address.setHint(tv_showDriverType.getText().toString() + "上的地址");
						// The owner card field now accepts only the org_digits set, until the type
						// or ID type changes again.
						ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
					}
				} else if (style == 2) {
					tv_toubaorenType.setText(selectDialog.getStringValue());
					if (selectDialog.getStringValue().equals("个人客户")) {
						ll_toubaorenIdType.setVisibility(View.GONE);
						ll_gerenToubaoren.setVisibility(View.VISIBLE);
						tv_showtoubaorenType.setText("身份证");
						ll_personInfo.setVisibility(View.VISIBLE);

						tv_toubaoreninput.setText("拍照或图片上传");
						tv_toubaoreninput.setVisibility(View.VISIBLE);
						ll_toubaoren_input.setVisibility(View.VISIBLE);
						ll_toubaorenPerson_bitian.setVisibility(View.VISIBLE);
						ll_toubaoren_scanner.setVisibility(View.GONE);


						tv_toubaorenNameTip.setText("姓名");//投保人名称
						tv_toubaorenAddressTip.setText("住址（必填）");//地址
						ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的姓名");
						ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString() + "号码");
						ed_toubaorenAddress.setHint(tv_showtoubaorenType.getText().toString() + "上的住址");
						ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));


					} else {
						ll_toubaorenIdType.setVisibility(View.VISIBLE);
						ll_gerenToubaoren.setVisibility(View.GONE);
						tv_showtoubaorenType.setText("统一信用代码");
						tv_toubaorenIdType.setText("统一信用代码");

						tv_toubaoreninput.setVisibility(View.GONE);
						ll_toubaoren_input.setVisibility(View.VISIBLE);
						ll_toubaoren_scanner.setVisibility(View.GONE);

						ll_personInfo.setVisibility(View.GONE);
						ll_toubaorenPerson_bitian.setVisibility(View.GONE);
						tv_toubaorenNameTip.setText("名称");//投保人名称
						tv_toubaorenAddressTip.setText("地址（选填）");//地址
						ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的名称");
						ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
						ed_toubaorenAddress.setHint(tv_showtoubaorenType.getText().toString() + "上的地址");
						ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
					}
				} else if (style == 3) {
					// 是 hides the owner section; check then skips every owner rule and getValues
					// copies the holder into the owner entry.
					tv_driverSameWithTou.setText(selectDialog.getStringValue());
					if (selectDialog.getStringValue().equals("是")) {
						ll_info_driver.setVisibility(View.GONE);
					} else {
						ll_info_driver.setVisibility(View.VISIBLE);
					}

				} else if (style == 4) {
					tv_toubaorenCertificateValidity.setText(selectDialog.getStringValue());
				} else if (style == 5) {
					tv_driverIdType.setText(selectDialog.getStringValue());
					tv_showDriverType.setText(selectDialog.getStringValue());
					ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的名称");
					ed_cardId.setHint(tv_showDriverType.getText().toString());
					ed_address.setHint(tv_showDriverType.getText().toString() + "上的地址");
					if (tv_showDriverType.getText().toString().equals("统一信用代码")) {
						ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
					} else if (tv_showDriverType.getText().toString().equals("组织机构代码")) {
						ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
					} else if (tv_showDriverType.getText().toString().equals("营业执照")) {
						ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
					}
				} else if (style == 6) {
					tv_toubaorenIdType.setText(selectDialog.getStringValue());
					tv_showtoubaorenType.setText(selectDialog.getStringValue());
					ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的名称");
					ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
					ed_toubaorenAddress.setHint(tv_showtoubaorenType.getText().toString() + "上的地址");
					if (tv_showtoubaorenType.getText().toString().equals("统一信用代码")) {
						ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
					} else if (tv_showtoubaorenType.getText().toString().equals("组织机构代码")) {
						ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
					} else if (tv_showtoubaorenType.getText().toString().equals("营业执照")) {
						ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
					}
				}

				// Reached for styles 1 to 6 and for any other style except 7, which has already
				// broken out above.
				selectDialog.dismiss();

				break;
			case R.id.iv_selectPhone:
				// Opens the contact picker, asking for the contacts permission first if needed.
				setPermission();
				break;
			case R.id.tv_tiaoguo:
				if (ButtonUtils.isFastDoubleClick(v.getId())) {
					return;
				}
				// The cancel button only dismisses the dialog it finds in the view tag. The skip
				// button copies the receipt fields from the form as it stands, without check or
				// getValues, so response.users stays as it was loaded.
				DialogTool.createTwoButError(this, 3, "warn", "如您想要付款出单，请不要跳过！", "取消", "跳过", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Dialog dialog = (Dialog) v.getTag();
						dialog.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						response.setReceiptType(1);
						response.setTaxpayer(ed_toubaorenName.getText().toString().trim());
						response.setTaxpayerId(ed_toubaorenCardId.getText().toString().trim());
						response.setToubaorenType(tv_toubaorenType.getText().toString());
						response.setBank("");
						response.setBankId("");
						response.setReceiptPhone("");
						response.setReceiptAddress("");
						// A personal holder goes through the skip helper's verify dialog; any
						// other holder type goes directly to OrderReceiptActvity with the order.
						if (response.getToubaorenType().equals("个人客户")) {
							if (supplyQuoteAndVerifyUtil_jump == null) {
								supplyQuoteAndVerifyUtil_jump = new SupplyQuoteAndVerifyUtil(CustomerInfoSupplySpecialActivity.this, null);
							}
							supplyQuoteAndVerifyUtil_jump.setResponse(response);
							supplyQuoteAndVerifyUtil_jump.veryAndShowDialog();
						} else {
							IntentUtil.showIntent(CustomerInfoSupplySpecialActivity.this, OrderReceiptActvity.class, response);
						}
						Dialog dialog = (Dialog) v.getTag();
						dialog.dismiss();
					}
				});

				break;
			case R.id.tv_toubaorenCountry:
				// The chosen country name comes back through onActivityResult under
				// Constants.SELECT_COUNTRY.
				Intent intentCount = new Intent(this, CountrySelecterActivity.class);
				startActivityForResult(intentCount, Constants.SELECT_COUNTRY);
				break;
			case R.id.ll_toubaoren_zhen_scanner://投保人正面扫描
				// style records which side and which person is being scanned, so that the OCR
				// callback knows which fields to fill.
				style = 9;
				recognize("IDCardFront");
				break;

			case R.id.ll_toubaoren_fan_scanner://投保人反面扫描
				style = 10;
				recognize("IDCardBack");

				break;

			case R.id.ll_driver_scanner://车主正面扫描
				style = 8;
				recognize("IDCardFront");

				break;

			case R.id.tv_toubaoreninput:
				// The button text doubles as the mode flag: while it reads 拍照或图片上传 the manual
				// fields are shown, and a tap switches to the scanner panel.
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

			case R.id.tv_driverinput:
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

			default:
				break;
		}
	}

	/**
	 * Opens the OCR camera screen, which writes the image to FileUtils.getSaveFile.
	 * onActivityResult reads the same path again under request code 135, and the type passed here
	 * comes back as contentType.
	 */
	private void recognize(String type) {
		intentSelect = new Intent(CustomerInfoSupplySpecialActivity.this, CameraActivity.class);
		intentSelect.putExtra("outputFilePath",
				FileUtils.getSaveFile(this).getAbsolutePath());
		intentSelect.putExtra("contentType", type);
		startActivityForResult(intentSelect, 135);
	}


	/**
	 * 点击提交前验证
	 */
	private boolean check() {
		// Stops at the first failing rule with a toast and returns false, so the user sees one
		// message at a time in the order the fields are checked here.
		boolean valid = false;
		if (TextUtils.isEmpty(tv_toubaorenType.getText().toString().trim())) {
			AndroidUtils.showToast(this, "请选择投保人类型");
			return valid;
		}
		// The ID type is required only when its row is visible, which is the enterprise layout.
		if (ll_toubaorenIdType.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(tv_toubaorenIdType.getText().toString())) {
				AndroidUtils.showToast(this, "请选择投保人证件类型");
				return valid;
			}
		}
		if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
			if (TextUtils.isEmpty(ed_toubaorenName.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入投保人姓名");
				return valid;
			}
		} else {
			if (TextUtils.isEmpty(ed_toubaorenName.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入投保人名称");
				return valid;
			}
		}
		// Personal numbers must pass IDCardUtil.isIDCard. Enterprise numbers are checked by the
		// chosen ID type, and a label outside the three listed passes with no format check.
		if (TextUtils.isEmpty(ed_toubaorenCardId.getText().toString().trim())) {
			AndroidUtils.showToast(this, "请输入投保人" + tv_showtoubaorenType.getText().toString());
			return valid;
		} else if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
			if (!IDCardUtil.isIDCard(ed_toubaorenCardId.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
				return valid;
			}
		} else {
			if (tv_showtoubaorenType.getText().toString().equals("统一信用代码")) {
				if (!ValidateUtils.isCreditCode(ed_toubaorenCardId.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
					return valid;
				}
			} else if (tv_showtoubaorenType.getText().toString().equals("组织机构代码")) {
				if (!ValidateUtils.isOrganixationCode(ed_toubaorenCardId.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
					return valid;
				}

			} else if (tv_showtoubaorenType.getText().toString().equals("营业执照")) {
				if (!ValidateUtils.isBussinessCode(ed_toubaorenCardId.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
					return valid;
				}
			}
		}
		// For a personal holder the address is required and must be at least 6 characters after
		// trimming. For an enterprise it is optional but held to the same minimum when given; for
		// example, a 5-character address is rejected in both cases.
		if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
			if (TextUtils.isEmpty(ed_toubaorenAddress.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入投保人地址");
				return valid;
			} else {
				if (ed_toubaorenAddress.getText().toString().trim().length() < 6) {
					AndroidUtils.showToast(this, "请输入正确的投保人地址");
					return valid;
				}
			}

		} else {
			if (!TextUtils.isEmpty(ed_toubaorenAddress.getText().toString().trim())) {
				if (ed_toubaorenAddress.getText().toString().trim().length() < 6) {
					AndroidUtils.showToast(this, "请输入正确的投保人地址");
					return valid;
				}
			}
		}
		// The extra identity and contact fields are enforced only while the personal panel is
		// visible.
		if (ll_personInfo.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(tv_toubaorenCountry.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请选择投保人民族");
				return valid;
			}
			if (TextUtils.isEmpty(ed_toubaorenSign.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入投保人签发机关");
				return valid;
			}
			if (TextUtils.isEmpty(tv_toubaorenDateIssue.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请选择投保人发证日期");
				return valid;
			}
			if (TextUtils.isEmpty(tv_toubaorenCertificateValidity.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请选择投保人证件有效期");
				return valid;
			}
			if (TextUtils.isEmpty(ed_toubaorenMobilePhoneNo.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入投保人手机号码");
				return valid;
			} else if (!ValidateUtils.isMobileAndTel(ed_toubaorenMobilePhoneNo.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入正确的投保人手机号码");
				return valid;
			}

			if (TextUtils.isEmpty(ed_toubaorenEmail.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入投保人邮箱地址");
				return valid;
			} else if (!ValidateUtils.isEmail(ed_toubaorenEmail.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入正确的投保人邮箱地址");
				return valid;
			}
		}
		// The owner is validated only when 否 is selected; with 是, every owner rule is skipped.
		if (tv_driverSameWithTou.getText().toString().equals("否")) {
			if (TextUtils.isEmpty(tv_driverType.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请选择车主类型");
				return valid;
			}
			if (ll_driverIdType.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(tv_driverIdType.getText().toString())) {
					AndroidUtils.showToast(this, "请选择车主证件类型");
					return valid;
				}
			}
			if (tv_driverType.getText().toString().trim().equals("个人客户")) {
				if (TextUtils.isEmpty(ed_driverName.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入车主姓名");
					return valid;
				}
			} else {
				if (TextUtils.isEmpty(ed_driverName.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入车主名称");
					return valid;
				}
			}

			if (TextUtils.isEmpty(ed_cardId.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入车主" + tv_showDriverType.getText().toString());
				return valid;
			} else if (tv_driverType.getText().toString().trim().equals("个人客户")) {
				if (!IDCardUtil.isIDCard(ed_cardId.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入正确的车主" + tv_showDriverType.getText().toString());
					return valid;
				}

			} else {
				if (tv_showDriverType.getText().toString().equals("统一信用代码")) {
					if (!ValidateUtils.isCreditCode(ed_cardId.getText().toString().trim())) {
						AndroidUtils.showToast(this, "请输入正确的车主" + tv_showDriverType.getText().toString());
						return valid;
					}
				} else if (tv_showDriverType.getText().toString().equals("组织机构代码")) {
					if (!ValidateUtils.isOrganixationCode(ed_cardId.getText().toString().trim())) {
						AndroidUtils.showToast(this, "请输入正确的车主" + tv_showDriverType.getText().toString());
						return valid;
					}

				} else if (tv_showDriverType.getText().toString().equals("营业执照")) {
					if (!ValidateUtils.isBussinessCode(ed_cardId.getText().toString().trim())) {
						AndroidUtils.showToast(this, "请输入正确的车主" + tv_showDriverType.getText().toString());
						return valid;
					}
				}
			}

			if (!TextUtils.isEmpty(ed_address.getText().toString().trim())) {
				if (ed_address.getText().toString().trim().length() < 6) {
					AndroidUtils.showToast(this, "请输入正确的车主地址");
					return valid;
				}
			}

		}
		valid = true;
		return valid;
	}

	/**
	 * 获取输入框的值
	 */
	private boolean getValues() {
		// Builds three users from the form: the holder (role "2"), a copy of the holder under role
		// "3", and the owner (role "1"). It returns false without touching response.users if any
		// name or number contains "*".
		boolean valid = false;
		List<User> list = new ArrayList<User>();
		User contactInfo = new User();
		User contactInfo1 = new User();
		User contactInfo2 = new User();
		// The type label is converted to the insuredType code by EntityUtil.getDriverCode.
		contactInfo1.setInsuredType(EntityUtil.getDriverCode(tv_toubaorenType.getText().toString().trim()));
		contactInfo1.setInsuredName(ed_toubaorenName.getText().toString().trim());
		if (contactInfo1.getInsuredName().contains("*")) {
			AndroidUtils.showToast(this, "投保人姓名不能包含*");
			return valid;
		}
		if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
			// A personal holder's identifyType is its insuredType number written as a string;
			// enterprises map the ID label through EntityUtil.getIdentifyType.
			contactInfo1.setIdentifyType(contactInfo1.getInsuredType() + "");
		} else {
			contactInfo1.setIdentifyType(EntityUtil.getIdentifyType(tv_showtoubaorenType.getText().toString()));
		}

		contactInfo1.setIdentifyNumber(ed_toubaorenCardId.getText().toString().trim().trim().toUpperCase());
		if (contactInfo1.getIdentifyNumber().contains("*")) {
			AndroidUtils.showToast(this, "投保人证件号码不能包含*");
			return valid;
		}
		contactInfo1.setInsuredAddress(ed_toubaorenAddress.getText().toString().trim());
		contactInfo1.setRole("2");
		// 长期 maps to the fixed end-date string that setGxrValue recognises. Otherwise the label
		// loses its 年 (for example "10年" becomes "10") and DateUtil.getNextYearDate adds that many
		// years to the issue date.
		if (tv_toubaorenCertificateValidity.getText().toString().equals("长期")) {
			contactInfo1.setEffectiveDateEnd("2199-12-31");
		} else {
			contactInfo1.setEffectiveDateEnd(DateUtil.getNextYearDate(tv_toubaorenDateIssue.getText().toString().trim(), tv_toubaorenCertificateValidity.getText().toString().replace("年", "")));
		}
		contactInfo1.setNation(tv_toubaorenCountry.getText().toString().trim());
		contactInfo1.setIssuingAgency(ed_toubaorenSign.getText().toString().trim());
		contactInfo1.setEffectiveDateBefore(tv_toubaorenDateIssue.getText().toString().trim());
		contactInfo1.setPhone(ed_toubaorenMobilePhoneNo.getText().toString().trim());
		contactInfo1.setMailbox(ed_toubaorenEmail.getText().toString().trim());

		// The taxpayer fields are set from the holder before the owner checks, so they keep these
		// values even if a later "*" check returns false.
		response.setTaxpayer(contactInfo1.getInsuredName());
		response.setTaxpayerId(contactInfo1.getIdentifyNumber());
		list.add(contactInfo1);
		contactInfo2.setInsuredType(contactInfo1.getInsuredType());
		contactInfo2.setInsuredName(contactInfo1.getInsuredName());
		contactInfo2.setIdentifyType(contactInfo1.getIdentifyType());
		contactInfo2.setIdentifyNumber(contactInfo1.getIdentifyNumber());
		contactInfo2.setPhone(contactInfo1.getPhone());
		contactInfo2.setInsuredAddress(contactInfo1.getInsuredAddress());
		contactInfo2.setRole("3");
		contactInfo2.setNation(contactInfo1.getNation());
		contactInfo2.setIssuingAgency(contactInfo1.getIssuingAgency());
		contactInfo2.setEffectiveDateBefore(contactInfo1.getEffectiveDateBefore());
		contactInfo2.setEffectiveDateEnd(contactInfo1.getEffectiveDateEnd());
		contactInfo2.setMailbox(contactInfo1.getMailbox());
		list.add(contactInfo2);
		// With 是 the owner copies every holder value; otherwise it takes the visible owner fields
		// plus the cached phone, mail, nation, agency and dates.
		if (tv_driverSameWithTou.getText().toString().equals("是")) {
			contactInfo.setInsuredType(contactInfo1.getInsuredType());
			contactInfo.setInsuredName(contactInfo1.getInsuredName());
			contactInfo.setIdentifyType(contactInfo1.getIdentifyType());
			contactInfo.setIdentifyNumber(contactInfo1.getIdentifyNumber());
			contactInfo.setPhone(contactInfo1.getPhone());
			contactInfo.setInsuredAddress(contactInfo1.getInsuredAddress());
			contactInfo.setRole("1");
			contactInfo.setNation(contactInfo1.getNation());
			contactInfo.setIssuingAgency(contactInfo1.getIssuingAgency());
			contactInfo.setEffectiveDateBefore(contactInfo1.getEffectiveDateBefore());
			contactInfo.setEffectiveDateEnd(contactInfo1.getEffectiveDateEnd());
			contactInfo.setMailbox(contactInfo1.getMailbox());
		} else {
			contactInfo.setInsuredType(EntityUtil.getDriverCode(tv_driverType.getText().toString().trim()));
			contactInfo.setInsuredName(ed_driverName.getText().toString().trim());
			if (contactInfo.getInsuredName().contains("*")) {
				AndroidUtils.showToast(this, "姓名不能包含*");
				return valid;
			}
			if (tv_driverType.getText().toString().trim().equals("个人客户")) {
				contactInfo.setIdentifyType(contactInfo.getInsuredType() + "");
			} else {
				contactInfo.setIdentifyType(EntityUtil.getIdentifyType(tv_showDriverType.getText().toString()));
			}

			contactInfo.setIdentifyNumber(ed_cardId.getText().toString().trim().trim().toUpperCase());
			if (contactInfo.getIdentifyNumber().contains("*")) {
				AndroidUtils.showToast(this, "证件号码不能包含*");
				return valid;
			}
			contactInfo.setInsuredAddress(ed_address.getText().toString().trim());
			// These fields stay empty strings when no role "1" user was loaded.
			contactInfo.setPhone(phone);
			contactInfo.setRole("1");
			contactInfo.setNation(nation);
			contactInfo.setIssuingAgency(issuingAgency);
			contactInfo.setEffectiveDateBefore(effectiveDateBefore);
			contactInfo.setEffectiveDateEnd(effectiveDateEnd);
			contactInfo.setMailbox(mail);
		}

		list.add(contactInfo);
		// Replaces the whole users list, so any roles that were loaded but not rebuilt here are
		// dropped from the order.
		response.setUsers(list);
		L.d(new Gson().toJson(list));
		valid = true;
		return valid;
	}

	/**
	 * Creates the date dialog only once, starting from the current issue-date text when there is
	 * one, and routes its OK button to onClick.
	 */
	private void newDateIssueWheel() {
		if (DateIssueWheel == null) {
			if (TextUtils.isEmpty(tv_toubaorenDateIssue.getText().toString())) {
				DateIssueWheel = new RegisterDateDialog(this);

			} else {
				DateIssueWheel = new RegisterDateDialog(this, tv_toubaorenDateIssue.getText().toString());
			}
			DateIssueWheel.setWheelOnclickListener(this);
		}
	}

	/**
	 * 选择的日期必须小于当前日期
	 */
	public boolean checkCurrentDate(RegisterDateDialog dateWheel) {
		// Returns true when the chosen date, parsed by DateUtil.strToDateLong, is later than now;
		// equal or earlier dates return false.
		Date curDate = new Date(); // 当前时间
		String registerTime = dateWheel.getTime();
		Date registerDate = DateUtil.strToDateLong(registerTime);
		if (registerDate.getTime() > curDate.getTime()) {
			return true;
		}
		return false;
	}

	/**
	 * 动态获取通讯录权限
	 */
	private void setPermission() {
		// Request code 5 must match the case in onRequestPermissionsResult, which starts the same
		// pick intent once access is granted.
		if (ContextCompat.checkSelfPermission(self,
				Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(self,
					new String[]{Manifest.permission.READ_CONTACTS}, 5);
		} else {
			intentSelect = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intentSelect, Constants.CONTACT_PERSION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 5:
				// A denied or cancelled request (empty grantResults) shows a toast telling the
				// user to grant access in settings.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					intentSelect = new Intent(Intent.ACTION_PICK,
							ContactsContract.Contacts.CONTENT_URI);
					startActivityForResult(intentSelect, Constants.CONTACT_PERSION);
				} else {
					AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予读通讯录权限");
				}
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent returns early for every request code, so cancelled pickers and the
		// camera change nothing.
		if (data == null) {
			return;
		}
		if (requestCode == Constants.CONTACT_PERSION) {
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				// Reads the first row of the picked contact and strips spaces and dashes from its
				// phone number; for example, 123 456-789 becomes 123456789.
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				cursor.moveToFirst();
				String num = EntityUtil.getContactPhone(cursor, this).trim().replace(
						" ", "").replace("-", "");
				ed_toubaorenMobilePhoneNo.setText(num);
			}
		} else if (requestCode == Constants.SELECT_COUNTRY) {
			if (resultCode == Activity.RESULT_OK) {
				tv_toubaorenCountry.setText(data.getStringExtra("CountryName"));
			}
		} else if (requestCode == 135) {
			if (resultCode == RESULT_OK && data != null) {
				String contentType = data.getStringExtra("contentType");
				// Rebuilds the same save path that recognize passed to the camera screen.
				String filePath = FileUtils.getSaveFile(this).getAbsolutePath();
				if (!TextUtils.isEmpty(contentType)) {
					// The side is chosen from the contentType echoed back by the camera screen;
					// any other value starts no recognition.
					if ("IDCardFront".equals(contentType)) {
						setLoadingDialog(2);
						recIDCard("front", filePath);
					} else if ("IDCardBack".equals(contentType)) {
						setLoadingDialog(2);
						recIDCard("back", filePath);
					}
				}
			}
		}
	}

	/**
	 * Sends the saved image to the Baidu OCR SDK as the given side, with direction detection and
	 * compression quality 20. The callback uses style to decide which fields receive the result.
	 */
	private void recIDCard(String idCardSide, String filePath) {
		IDCardParams param = new IDCardParams();
		param.setImageFile(new File(filePath));
		// 设置身份证正反面
		param.setIdCardSide(idCardSide);
		// 设置方向检测
		param.setDetectDirection(true);
		// 设置图像压缩质量
		param.setImageQuality(20);
		OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
			@Override
			public void onResult(IDCardResult result) {
				setLoadingDialog(3);
				if (result != null) {
					L.d("身份证识别：", result.toString());
					// For a front scan (styles 8 and 9) the name, number and address go to the
					// owner or holder fields, and the panel switches back to manual input so the
					// values can be reviewed.
					if (style == 8) {
						ed_driverName.setText(result.getName().toString());
						ed_cardId.setText(result.getIdNumber().toString());
						ed_address.setText(result.getAddress().toString());
						ll_driver_scanner.setVisibility(View.GONE);
						ll_driver_input.setVisibility(View.VISIBLE);
						tv_driverinput.setText("拍照或图片上传");
					} else if (style == 9) {
						ed_toubaorenName.setText(result.getName().toString());
						ed_toubaorenCardId.setText(result.getIdNumber().toString());
						ed_toubaorenAddress.setText(result.getAddress().toString());
						ll_toubaoren_scanner.setVisibility(View.GONE);
						ll_toubaoren_input.setVisibility(View.VISIBLE);
						tv_toubaoreninput.setText("拍照或图片上传");
					} else if (style == 10) {
						ll_toubaoren_scanner.setVisibility(View.GONE);
						ll_toubaoren_input.setVisibility(View.VISIBLE);
						tv_toubaoreninput.setText("拍照或图片上传");
						ed_toubaorenSign.setText(result.getIssueAuthority().toString());
						String start = DateUtil.strTostrymd(result.getSignDate().toString());
						String end = result.getExpiryDate().toString();
						tv_toubaorenDateIssue.setText(start);
						// An expiry containing 长期 is shown as long-term. Otherwise both dates are
						// converted by strTostrymd and passed to getYearTwoDate, the same way
						// setGxrValue builds the label.
						if (end.contains("长期")) {
							tv_toubaorenCertificateValidity.setText("长期");
						} else {
							end = DateUtil.strTostrymd(end);
							tv_toubaorenCertificateValidity.setText(DateUtil.getYearTwoDate(start, end));
						}
					}

				}
			}

			@Override
			public void onError(OCRError error) {
				// On error the loading dialog is called with 3, the same as on success.
				setLoadingDialog(3);
				AndroidUtils.showToast(CustomerInfoSupplySpecialActivity.this, "识别错误" + error.getMessage());
			}
		});
	}

	/**
	 * 提交报价核保
	 */
	private void GotoQuoteAndVerify() {
		// The helper is built once. Its callback receives an owner name from the quote response,
		// forces the owner section to 否, puts that name in the owner field, reruns check and
		// getValues, and quotes again only if both pass.
		if (supplyQuoteAndVerifyUtil == null) {
			supplyQuoteAndVerifyUtil = new SupplyQuoteAndVerifyUtil(CustomerInfoSupplySpecialActivity.this, new SupplyQuoteAndVerifyUtil.OnQuoteListener() {
				@Override
				public void checkDriverNameCallBack(SubmitOrderResponse res) {
					if (tv_driverSameWithTou.getText().toString().equals("是")) {
						tv_driverSameWithTou.setText("否");
						ll_info_driver.setVisibility(View.VISIBLE);
					}
					ed_driverName.setText(res.getOwner());
					if (!check() || !getValues()) {
						return;
					}
					if (supplyQuoteAndVerifyUtil != null) {
						supplyQuoteAndVerifyUtil.setResponse(response);
						supplyQuoteAndVerifyUtil.quoteAndShowDilaog();
					}
				}
			});
		}
		// The receipt fields are reset before every quote, so the helper always sees receipt type
		// 1 and empty bank, phone and address values.
		response.setReceiptType(1);
		response.setToubaorenType(tv_toubaorenType.getText().toString());
		response.setBank("");
		response.setBankId("");
		response.setReceiptPhone("");
		response.setReceiptAddress("");
		supplyQuoteAndVerifyUtil.setResponse(response);
		supplyQuoteAndVerifyUtil.quoteAndShowDilaog();
	}

}
