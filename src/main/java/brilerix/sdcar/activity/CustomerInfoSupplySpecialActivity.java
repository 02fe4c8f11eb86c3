/*
 * Collects the policyholder (投保人), vehicle owner (车主) and insured (被保人) details for an order,
 * checks them, and passes the updated order on to a quote-and-verify helper, or to the next screen
 * when the user skips. initView binds the widgets and calls initValues, which loads the
 * OrderDetailsResponse from the intent; setGxrValue then fills each section from the user whose
 * role is "1", "2" or "3". onClick handles the views registered in myEvent and the OK button of
 * the wheel and date dialogs. The int field style records which picker, contact pick or camera
 * scan is in progress, so the later OK click, onActivityResult or OCR callback knows which fields
 * to fill. Submitting runs check, then getValues, which rebuilds the three-user list on response,
 * and then GotoQuoteAndVerify.
 */
package brilerix.sdcar.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import brilerix.callon.util.ValidateUtils;
import brilerix.callon.view.MyEditText;
import brilerix.sdcar.bean.User;
import brilerix.sdcar.dialog.DialogOneWheel;
import brilerix.sdcar.dialog.RegisterDateDialog;
import brilerix.sdcar.ocr.RecognizeService;
import brilerix.sdcar.response.OrderDetailsResponse;
import brilerix.sdcar.response.SubmitOrderResponse;
import brilerix.sdcar.util.SupplyQuoteAndVerifyUtil;

/**
 * 投保人信息
 */
public class CustomerInfoSupplySpecialActivity extends BaseActivity {

	/**
	 * Many of these labels act as form state, not just display: the tv_*Type views hold 个人客户 or
	 * 企业,团体客户, and the tv_show*Type views hold the ID document name. check and getValues read both
	 * back as strings, so changing the literal texts here or in the string arrays would change
	 * which validation and which codes are used.
	 */
	private TextView tv_toubaorenType, tv_toubaorenIdType, tv_showtoubaorenType, tv_addressTip, tv_driverinput,
			tv_toubaoreninput, tv_toubaorenNameTip,tv_toubaorenAddressTip,tv_driverNameTip;
	private TextView tv_driverType, tv_beibaorenType, tv_driverIdType, tv_beibaorenIdType, tv_driverSameWithTou,
			tv_beiSameWithTou, tv_showDriverType, tv_showbeibaorenType, tv_beibaoreninput, tv_beibaorenNameTip,tv_beibaorenAddressTip;
	private TextView tv_toubaorenDateIssue, tv_toubaorenCertificateValidity, tv_toubaorenCountry;
	private EditText ed_cardId,ed_toubaorenCardId, ed_toubaorenMobilePhoneNo,  ed_beibaorenCardId,
			ed_beibaorenMobilePhoneNo;
	private MyEditText ed_toubaorenName, ed_toubaorenAddress, ed_toubaorenSign, ed_driverName, ed_address
			,ed_beibaorenName ,ed_beibaorenAddress ;
	private LinearLayout ll_toubaorenIdType, ll_gerenToubaoren, ll_driverIdType, ll_gerenDriver,
			ll_gerenBeibaoren, ll_beibaorenIdType, ll_info_driver, ll_info_beibaoren, ll_personInfo,
			ll_beibaoren_xuantian;
	private LinearLayout ll_toubaoren_input, ll_toubaoren_scanner, ll_toubaoren_zhen_scanner, ll_toubaoren_fan_scanner,
			ll_driver_input, ll_driver_scanner, ll_beibaoren_input, ll_beibaoren_scanner,ll_toubaorenPerson_bitian;
    private EditText ed_toubaorenEmail, ed_beibaorenEmail;
	private ImageView iv_selectPhone, iv_selectPhone_bei;
	/**
	 * The order being edited. It comes from the intent extra Constants.detailResponse, or is a new
	 * empty instance, and is changed in place by jump, getValues and GotoQuoteAndVerify before
	 * being handed to the next screen or to the quote helper.
	 */
	private OrderDetailsResponse response;
	private Button tv_customerinfo_submit, tv_tiaoguo;
	/**
	 * Reused for both the camera intent and the contact-picker intent; only the request code
	 * passed to startActivityForResult tells the results apart.
	 */
	private Intent intentSelect;

	/**
	 * Mode code shared by onClick, onActivityResult and the OCR callback. The values used are: 1,
	 * 2 and 13 for owner, policyholder and insured type; 3 and 14 for the "same as policyholder"
	 * choices; 4 for certificate validity; 5, 6 and 15 for ID type; 7 for issue date; 8, 9, 10 and
	 * 16 for ID scans; 11 and 12 for contact picks. The start value 0 matches none of these.
	 */
	private int style = 0;
	/**
	 * Owner and insured values that have no input field on this screen. setGxrValue caches them
	 * from the loaded users so that getValues can write them back unchanged when it rebuilds those
	 * users. Each starts as an empty string and stays empty if the order has no such user. source
	 * equal to "jump" hides the skip button.
	 */
	private String phone = "", mail = "", nation = "", issuingAgency = "", effectiveDateBefore = "",
			effectiveDateEnd = "", bbrphone = "", bbrmail = "", bbrnation = "", bbrissuingAgency = "",
			bbreffectiveDateBefore = "", bbreffectiveDateEnd = "",source = "";

    /**
     * Rebuilt with a new string array each time a picker opens. The OK branch in onClick reads its
     * getStringValue according to style.
     */
    private DialogOneWheel selectDialog;
	private SupplyQuoteAndVerifyUtil supplyQuoteAndVerifyUtil;
	/**
	 * Used only by jump. It is created lazily with a null listener, kept apart from the
	 * submit-path helper, which carries a callback.
	 */
	private SupplyQuoteAndVerifyUtil supplyQuoteAndVerifyUtil_jump;
	/**
	 * Created once by newDateIssueWheel and reused after that, so reopening it starts from the
	 * last chosen date and not from the field text.
	 */
	private RegisterDateDialog DateIssueWheel;//发证日期
	private String[] arrays;

	/**
	 * Every findViewById must run before initValues, because setGxrValue writes text, hints, key
	 * listeners and visibility into these views right away. myEvent comes last, so listeners are
	 * attached only after the pre-filled state is in place.
	 */
	@Override
	protected void initView() {
		// 人员信息
		ll_personInfo = (LinearLayout) findViewById(R.id.ll_personInfo);
		ll_beibaoren_xuantian = (LinearLayout) findViewById(R.id.ll_beibaoren_xuantian);
		// 投保人相关信息
		tv_driverType = (TextView) findViewById(R.id.tv_driverType);
		tv_beibaorenType = (TextView) findViewById(R.id.tv_beibaorenType);
		tv_toubaorenType = (TextView) findViewById(R.id.tv_toubaorenType);
		tv_toubaorenCountry = (TextView) findViewById(R.id.tv_toubaorenCountry);
		tv_toubaorenDateIssue = (TextView) findViewById(R.id.tv_toubaorenDateIssue);
		tv_toubaorenCertificateValidity = (TextView) findViewById(R.id.tv_toubaorenCertificateValidity);
		ed_beibaorenName = (MyEditText) findViewById(R.id.ed_beibaorenName);
		ed_beibaorenCardId = (EditText) findViewById(R.id.ed_beibaorenCardId);
		ed_beibaorenAddress = (MyEditText) findViewById(R.id.ed_beibaorenAddress);
		tv_beiSameWithTou = (TextView) findViewById(R.id.tv_beiSameWithTou);
		tv_showbeibaorenType = (TextView) findViewById(R.id.tv_showbeibaorenType);
		tv_beibaorenNameTip=(TextView)findViewById(R.id.tv_beibaorenNameTip);//被保人姓名
		tv_beibaorenAddressTip=(TextView)findViewById(R.id.tv_beibaorenAddressTip);//被保人地址
		ed_beibaorenMobilePhoneNo = (EditText) findViewById(R.id.ed_beibaorenMobilePhoneNo);
		ed_beibaorenEmail = (EditText) findViewById(R.id.ed_beibaorenEmail);
		tv_beibaorenIdType = (TextView) findViewById(R.id.tv_beibaorenIdType);
		ll_beibaorenIdType = (LinearLayout) findViewById(R.id.ll_beibaorenIdType);
		ll_gerenBeibaoren = (LinearLayout) findViewById(R.id.ll_gerenBeibaoren);
		iv_selectPhone_bei = (ImageView) findViewById(R.id.iv_selectPhone_bei);
		// 车主、联系人
		tv_driverSameWithTou = (TextView) findViewById(R.id.tv_driverSameWithTou);
		tv_showDriverType = (TextView) findViewById(R.id.tv_showDriverType);
		ll_info_driver = (LinearLayout) findViewById(R.id.ll_info_driver);
		ll_info_beibaoren = (LinearLayout) findViewById(R.id.ll_info_beibaoren);
		ed_driverName = (MyEditText) findViewById(R.id.ed_driverName);
		ed_cardId = (EditText) findViewById(R.id.ed_cardId);
		ed_address = (MyEditText) findViewById(R.id.ed_address);
		tv_driverIdType = (TextView) findViewById(R.id.tv_driverIdType);
		ll_driverIdType = (LinearLayout) findViewById(R.id.ll_driverIdType);
		ll_gerenDriver = (LinearLayout) findViewById(R.id.ll_gerenDriver);

		// 投保人
		tv_showtoubaorenType = (TextView) findViewById(R.id.tv_showtoubaorenType);
		ll_toubaorenPerson_bitian=(LinearLayout)findViewById(R.id.ll_toubaorenPerson_bitian);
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
		tv_toubaorenNameTip=(TextView)findViewById(R.id.tv_toubaorenNameTip);//投保人姓名
		tv_toubaorenAddressTip=(TextView)findViewById(R.id.tv_toubaorenAddressTip);//投保人地址
		tv_driverNameTip=(TextView)findViewById(R.id.tv_driverNameTip);//车主姓名
		tv_addressTip = (TextView) findViewById(R.id.tv_addressTip);//车主地址
		iv_selectPhone = (ImageView) findViewById(R.id.iv_selectPhone);
		// 车主、联系人 证件
		tv_driverinput = (TextView) findViewById(R.id.tv_driverinput);
		ll_driver_input = (LinearLayout) findViewById(R.id.ll_driver_input);
		ll_driver_scanner = (LinearLayout) findViewById(R.id.ll_driver_scanner);
		// 被保人 证件
		tv_beibaoreninput = (TextView) findViewById(R.id.tv_beibaoreninput);
		ll_beibaoren_input = (LinearLayout) findViewById(R.id.ll_beibaoren_input);
		ll_beibaoren_scanner = (LinearLayout) findViewById(R.id.ll_beibaoren_scanner);

		tv_tiaoguo = (Button) findViewById(R.id.tv_tiaoguo);
		tv_customerinfo_submit = (Button) findViewById(R.id.tv_customerinfo_submit);

		initValues();
		myEvent();
	}

	/**
	 * Registers this activity as the click listener for each view that onClick switches on. The
	 * AllCapTransformationMethod only changes how the ID numbers are shown; getValues uppercases
	 * the stored numbers itself with toUpperCase.
	 */
	private void myEvent() {
		tv_driverType.setOnClickListener(this);
		tv_toubaorenType.setOnClickListener(this);
		tv_beibaorenType.setOnClickListener(this);
		tv_driverSameWithTou.setOnClickListener(this);
		tv_beiSameWithTou.setOnClickListener(this);
		// 为字母都转换为大写
		ed_cardId.setTransformationMethod(new AllCapTransformationMethod());
		ed_toubaorenCardId.setTransformationMethod(new AllCapTransformationMethod());
		ed_beibaorenCardId.setTransformationMethod(new AllCapTransformationMethod());

		tv_toubaorenDateIssue.setOnClickListener(this);
		tv_tiaoguo.setOnClickListener(this);
		tv_customerinfo_submit.setOnClickListener(this);
		tv_toubaorenCountry.setOnClickListener(this);
		tv_toubaorenCertificateValidity.setOnClickListener(this);
		iv_selectPhone.setOnClickListener(this);
		iv_selectPhone_bei.setOnClickListener(this);
		// 证件类型
		tv_driverIdType.setOnClickListener(this);
		tv_toubaorenIdType.setOnClickListener(this);
		tv_beibaorenIdType.setOnClickListener(this);
		// 证件信息识别上传拍照
		ll_toubaoren_zhen_scanner.setOnClickListener(this);
		ll_toubaoren_fan_scanner.setOnClickListener(this);
		ll_driver_scanner.setOnClickListener(this);
		ll_beibaoren_scanner.setOnClickListener(this);
		// 切换手输和扫描
		tv_toubaoreninput.setOnClickListener(this);
		tv_driverinput.setOnClickListener(this);
		tv_beibaoreninput.setOnClickListener(this);
	}

	/**
	 * If the extra is missing, response falls back to an empty OrderDetailsResponse, so
	 * setGxrValue and the later setters always have an object to work on. source is read here once
	 * and only decides whether the skip button is shown.
	 */
	private void initValues() {
		if (getIntent() != null) {
			response = (OrderDetailsResponse) getIntent().getExtras()
					.getSerializable(Constants.detailResponse);
			source = getIntent().getStringExtra("source");
		}
		if (response == null) {
			response = new OrderDetailsResponse();
		}
		setGxrValue();
	}

	/*****
	 * 设置投保人、被保人和车主的信息
	 */
	private void setGxrValue() {
		// The title joins the licence number and company with a hyphen. String concatenation turns
		// a null field into the text "null", so an empty order shows "null-null".
		setTitle(response.getLicenseNo() + "-" + response.getCompany());
		if(!TextUtils.isEmpty(source)&&source.equals("jump")){
			tv_tiaoguo.setVisibility(View.GONE);
		}else{
			tv_tiaoguo.setVisibility(View.VISIBLE);
		}

		// Walks the order's users and routes each by role: "1" owner, "2" policyholder, "3"
		// insured. Users with an empty role and any other role are ignored. If two users share a
		// role, the later one overwrites the earlier one's fields. An insured type other than 1 or
		// 2 leaves the type labels as they are, but name, number and address are still filled.
		List<User> users = response.getUsers();
		if (users != null && users.size() > 0) {
			for (User user : users) {
				if (TextUtils.isEmpty(user.getRole())) {
					continue;
				}
				if (user.getRole().equals("1")) {// 车主
					ed_driverName.setText(TextUtils.isEmpty(user.getInsuredName())?"":user.getInsuredName().trim());
					// Identity numbers are trimmed and uppercased before display, so the
					// comparison at the end of this method sees the same form as the typed values.
					ed_cardId.setText(TextUtils.isEmpty(user.getIdentifyNumber())?"":user.getIdentifyNumber().trim().toUpperCase());
					if (user.getInsuredType() == 1) {
						tv_driverType.setText("个人客户");
						ll_gerenDriver.setVisibility(View.VISIBLE);
						ll_driverIdType.setVisibility(View.GONE);
						tv_showDriverType.setText(
								EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));

						tv_driverNameTip.setText("姓名");
						tv_addressTip.setText("住址（选填）");
						ed_driverName.setHint( tv_showDriverType.getText().toString() + "上的姓名");
						ed_cardId.setHint(tv_showDriverType.getText().toString() + "号码");
						ed_address.setHint(tv_showDriverType.getText().toString() + "上的住址");

						// For individuals, only the characters in the org_upperzimu_num_digits
						// resource can be typed into the ID field. Replacing the key listener also
						// resets the field's input type, which is why each branch sets its own
						// listener.
						ed_cardId.setKeyListener(DigitsKeyListener
								.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));

                        tv_driverinput.setText("拍照或图片上传");
                        tv_driverinput.setVisibility(View.VISIBLE);
                        ll_driver_input.setVisibility(View.VISIBLE);
                        ll_driver_scanner.setVisibility(View.GONE);

					} else if (user.getInsuredType() == 2) {
						ll_driverIdType.setVisibility(View.VISIBLE);
						ll_gerenDriver.setVisibility(View.GONE);
						tv_showDriverType.setText(
								EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));

						tv_driverIdType.setText(
								EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
						tv_driverType.setText("企业,团体客户");
						tv_driverNameTip.setText("名称");
						tv_addressTip.setText("地址（选填）");

						ed_driverName.setHint( tv_showDriverType.getText().toString() + "上的名称");
						ed_cardId.setHint(tv_showDriverType.getText().toString());
						ed_address.setHint(tv_showDriverType.getText().toString() + "上的地址");

						// For enterprise owners, choosing the allowed characters is handed to
						// EntityUtil.setEditTextType with the stored identify type, rather than
						// picking one of the three resource digit strings inline as onClick does.
						EntityUtil.setEditTextType(user.getIdentifyType(), ed_cardId, this);

                        tv_driverinput.setVisibility(View.GONE);
                        ll_driver_input.setVisibility(View.VISIBLE);
                        ll_driver_scanner.setVisibility(View.GONE);

					}
					ed_address.setText(TextUtils.isEmpty(user.getInsuredAddress())?"":user.getInsuredAddress());

					// The owner section has no fields for phone, mail, nation, issuing agency or
					// validity dates. These values are kept here and reused by getValues when the
					// owner is entered separately from the policyholder.
					phone = TextUtils.isEmpty(user.getPhone())?"":user.getPhone();
					mail = TextUtils.isEmpty(user.getMailbox())?"":user.getMailbox();
					nation = TextUtils.isEmpty(user.getNation())?"":user.getNation();
					issuingAgency = TextUtils.isEmpty(user.getIssuingAgency())?"":user.getIssuingAgency();
					effectiveDateBefore = TextUtils.isEmpty(user.getEffectiveDateBefore())?"": user.getEffectiveDateBefore();
					effectiveDateEnd = TextUtils.isEmpty(user.getEffectiveDateEnd())?"":user.getEffectiveDateEnd();

				}
				if (user.getRole().equals("2")) {// 投保人
					ed_toubaorenName.setText(TextUtils.isEmpty(user.getInsuredName())?"":user.getInsuredName().trim());
					ed_toubaorenCardId
							.setText(TextUtils.isEmpty(user.getIdentifyNumber())?"":user.getIdentifyNumber().trim().toUpperCase());
					if (user.getInsuredType() == 1) {
						tv_toubaorenType.setText("个人客户");
						ll_gerenToubaoren.setVisibility(View.VISIBLE);
						ll_toubaorenIdType.setVisibility(View.GONE);
						tv_showtoubaorenType.setText(
								EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
						tv_toubaoreninput.setText("拍照或图片上传");
						tv_toubaoreninput.setVisibility(View.VISIBLE);
						ll_toubaoren_input.setVisibility(View.VISIBLE);
						// Only an individual policyholder shows the personal-info block. check
						// uses its visibility to decide whether nation, issuing agency, issue
						// date, validity, phone and email are required.
						ll_toubaorenPerson_bitian.setVisibility(View.VISIBLE);
						ll_toubaoren_scanner.setVisibility(View.GONE);
						// 人员信息
						ll_personInfo.setVisibility(View.VISIBLE);
						
						tv_toubaorenNameTip.setText("姓名");
						tv_toubaorenAddressTip.setText("住址（必填）");
						ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的姓名");
						ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString() + "号码");
						ed_toubaorenAddress.setHint(tv_showtoubaorenType.getText().toString() + "上的住址");
						ed_toubaorenCardId.setKeyListener(DigitsKeyListener
								.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
					} else if (user.getInsuredType() == 2) {
						ll_toubaorenIdType.setVisibility(View.VISIBLE);
						ll_gerenToubaoren.setVisibility(View.GONE);
						tv_showtoubaorenType.setText(
								EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
						tv_toubaorenIdType.setText(
								EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));

						tv_toubaorenType.setText("企业,团体客户");
						tv_toubaoreninput.setVisibility(View.GONE);
						ll_toubaoren_input.setVisibility(View.VISIBLE);
						ll_toubaoren_scanner.setVisibility(View.GONE);
						// 人员信息
						ll_personInfo.setVisibility(View.GONE);
						ll_toubaorenPerson_bitian.setVisibility(View.GONE);
						
						tv_toubaorenNameTip.setText("名称");
						tv_toubaorenAddressTip.setText("地址（选填）");
						ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的名称");
						ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
						ed_toubaorenAddress.setHint(tv_showtoubaorenType.getText().toString() + "上的地址");
						EntityUtil.setEditTextType(user.getIdentifyType(), ed_toubaorenCardId, this);
					}
					ed_toubaorenAddress.setText(TextUtils.isEmpty(user.getInsuredAddress())?"":user.getInsuredAddress());

					ed_toubaorenMobilePhoneNo.setText(TextUtils.isEmpty(user.getPhone())?"":user.getPhone());
					ed_toubaorenEmail.setText(TextUtils.isEmpty(user.getMailbox())?"":user.getMailbox());
					tv_toubaorenCountry.setText(TextUtils.isEmpty(user.getNation())?"":user.getNation());
					ed_toubaorenSign.setText(TextUtils.isEmpty(user.getIssuingAgency())?"":user.getIssuingAgency());
					tv_toubaorenDateIssue.setText(TextUtils.isEmpty(user.getEffectiveDateBefore())?"": user.getEffectiveDateBefore());
					// The stored end date is turned back into the validity label: the single fixed
					// end date that getValues writes for 长期 is shown as 长期, and any other pair
					// goes through DateUtil.getYearTwoDate, which builds the label from the start
					// and end dates.
					if (!TextUtils.isEmpty(user.getEffectiveDateEnd())
							&& user.getEffectiveDateEnd().equals("2199-12-31")) {
						tv_toubaorenCertificateValidity.setText("长期");
					} else {
						tv_toubaorenCertificateValidity.setText(
								DateUtil.getYearTwoDate(user.getEffectiveDateBefore(), user.getEffectiveDateEnd()));
					}

				}
				if (user.getRole().equals("3")) {// 被保人
					ed_beibaorenName.setText(TextUtils.isEmpty(user.getInsuredName())?"":user.getInsuredName().trim());
					ed_beibaorenCardId
							.setText(TextUtils.isEmpty(user.getIdentifyNumber())?"":user.getIdentifyNumber().trim().toUpperCase());
					if (user.getInsuredType() == 1) {
						tv_beibaorenType.setText("个人客户");
						ll_gerenBeibaoren.setVisibility(View.VISIBLE);
						ll_beibaorenIdType.setVisibility(View.GONE);
						tv_showbeibaorenType.setText(
								EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
						tv_beibaorenNameTip.setText("姓名");
						tv_beibaorenAddressTip.setText("住址（必填）");
						ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的姓名");
						ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString() + "号码");
						ed_beibaorenAddress.setHint(tv_showbeibaorenType.getText().toString() + "上的住址");
						ed_beibaorenCardId.setKeyListener(DigitsKeyListener
								.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                        tv_beibaoreninput.setText("拍照或图片上传");
                        tv_beibaoreninput.setVisibility(View.VISIBLE);
                        ll_beibaoren_input.setVisibility(View.VISIBLE);
                        ll_beibaoren_xuantian.setVisibility(View.VISIBLE);
                        ll_beibaoren_scanner.setVisibility(View.GONE);
					} else if (user.getInsuredType() == 2) {
						ll_beibaorenIdType.setVisibility(View.VISIBLE);
						ll_gerenBeibaoren.setVisibility(View.GONE);
						tv_showbeibaorenType.setText(
								EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
						tv_beibaorenIdType.setText(
								EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));

						tv_beibaorenType.setText("企业,团体客户");
						
						tv_beibaorenNameTip.setText("名称");
						tv_beibaorenAddressTip.setText("地址（选填）");
						
						ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的名称");
						ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
						ed_beibaorenAddress.setHint(tv_showbeibaorenType.getText().toString() + "上的地址");
						EntityUtil.setEditTextType(user.getIdentifyType(), ed_beibaorenCardId, this);
						tv_beibaoreninput.setVisibility(View.GONE);
						ll_beibaoren_input.setVisibility(View.VISIBLE);
						ll_beibaoren_xuantian.setVisibility(View.GONE);
						ll_beibaoren_scanner.setVisibility(View.GONE);
					}
					ed_beibaorenAddress.setText(TextUtils.isEmpty(user.getInsuredAddress())?"":user.getInsuredAddress());

					ed_beibaorenMobilePhoneNo.setText(TextUtils.isEmpty(user.getPhone())?"":user.getPhone());
					ed_beibaorenEmail.setText(TextUtils.isEmpty(user.getMailbox())?"":user.getMailbox());
					// 缓存被保人电话邮箱
					bbrphone = TextUtils.isEmpty(user.getPhone())?"":user.getPhone();
					bbrmail = TextUtils.isEmpty(user.getMailbox())?"":user.getMailbox();
					// Nation, issuing agency and validity dates have no insured fields either, so
					// they are cached for getValues to copy back.
					bbrnation = TextUtils.isEmpty(user.getNation())?"":user.getNation();
					bbrissuingAgency = TextUtils.isEmpty(user.getIssuingAgency())?"":user.getIssuingAgency();
					bbreffectiveDateBefore = TextUtils.isEmpty(user.getEffectiveDateBefore())?"": user.getEffectiveDateBefore();
					bbreffectiveDateEnd =  TextUtils.isEmpty(user.getEffectiveDateEnd())?"" : user.getEffectiveDateEnd();

				}

			}
		}
		// After loading, the owner section is marked as different (否) and shown if its ID number,
		// name or document type differs from the policyholder's. When all three match, the switch
		// keeps its layout text. With no users at all, every pair compares empty strings, so
		// nothing changes here.
		if (!(ed_toubaorenCardId.getText().toString().trim().equals(ed_cardId.getText().toString().trim()))
				|| !(ed_toubaorenName.getText().toString().trim().equals(ed_driverName.getText().toString().trim()))
				|| !(tv_showtoubaorenType.getText().toString().equals(tv_showDriverType.getText().toString()))) {
			tv_driverSameWithTou.setText("否");
			ll_info_driver.setVisibility(View.VISIBLE);
		}
		// Same comparison for the insured: any difference in ID number, name or document type
		// switches tv_beiSameWithTou to 否 and shows the insured section, so check validates it and
		// getValues reads it.
		if (!(ed_toubaorenCardId.getText().toString().trim().equals(ed_beibaorenCardId.getText().toString().trim()))
				|| !(ed_toubaorenName.getText().toString().trim().equals(ed_beibaorenName.getText().toString().trim()))
				|| !(tv_showtoubaorenType.getText().toString()
						.equals(tv_showbeibaorenType.getText().toString()))) {
			tv_beiSameWithTou.setText("否");
			ll_info_beibaoren.setVisibility(View.VISIBLE);
		}

		// Moves the cursor to the end of each pre-filled name so that typing appends instead of
		// inserting at the start.
		ed_driverName.setSelection(ed_driverName.getText().length());
		ed_toubaorenName.setSelection(ed_toubaorenName.getText().length());
		ed_beibaorenName.setSelection(ed_beibaorenName.getText().length());
	}

	/**
	 * One handler serves the widgets registered in myEvent and the dialogs that received this as
	 * their listener. A click on a dialog's OK button arrives as R.id.btn_ok, and the style value
	 * set when that dialog opened decides what the selection means.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ok:
			// Style 7 is the issue-date dialog. A date later than now shows a toast and returns,
			// leaving the dialog open for another pick. A valid date is copied into the field, and
			// the break skips the shared selectDialog.dismiss below, which belongs to the wheel
			// dialog, not to DateIssueWheel.
			if (style == 7) {
				if (checkCurrentDate(DateIssueWheel)) {
					AndroidUtils.showToast(this, "发证日期不能大于当前日期");
					return;
				}else{
					tv_toubaorenDateIssue.setText(DateIssueWheel.getTime());
					DateIssueWheel.dismiss();
					break;
				}
				
			} else if (style == 1) {// 车主类型
				// Switching the owner type resets the document type: 个人客户 gets 身份证 with the
				// ID-card character set, and any other choice gets 统一信用代码 with org_digits. Hints
				// and labels are rebuilt from the new document name, so check later applies the
				// rules for that type.
				tv_driverType.setText(selectDialog.getStringValue());
				if (selectDialog.getStringValue().equals("个人客户")) {
					ll_driverIdType.setVisibility(View.GONE);
					ll_gerenDriver.setVisibility(View.VISIBLE);
                    tv_driverinput.setText("拍照或图片上传");
                    tv_driverinput.setVisibility(View.VISIBLE);
                    ll_driver_input.setVisibility(View.VISIBLE);
                    ll_driver_scanner.setVisibility(View.GONE);

					tv_showDriverType.setText("身份证");
					
					tv_driverNameTip.setText("姓名");				
					tv_addressTip.setText("住址（选填）");
					
					ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的姓名");
					ed_cardId.setHint(tv_showDriverType.getText().toString() + "号码");
					ed_address.setHint(tv_showDriverType.getText().toString() + "上的住址");
					ed_cardId.setKeyListener(DigitsKeyListener
							.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
				} else {
					ll_driverIdType.setVisibility(View.VISIBLE);
					ll_gerenDriver.setVisibility(View.GONE);

                    // For enterprises the scan toggle is hidden and the manual-input panel forced
                    // visible, because the ID-card scanner only fills personal fields.
                    tv_driverinput.setVisibility(View.GONE);
                    ll_driver_input.setVisibility(View.VISIBLE);
                    ll_driver_scanner.setVisibility(View.GONE);

					tv_showDriverType.setText("统一信用代码");
					tv_driverIdType.setText("统一信用代码");
					
					tv_driverNameTip.setText("名称");
					tv_addressTip.setText("地址（选填）");
					
					ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的名称");
					ed_cardId.setHint(tv_showDriverType.getText().toString());
					ed_address.setHint(tv_showDriverType.getText().toString() + "上的地址");
					ed_cardId.setKeyListener(
							DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));

				}
			} else if (style == 2) {// 投保人类型
				tv_toubaorenType.setText(selectDialog.getStringValue());
				// Policyholder type change. Besides the same resets as for the owner, it toggles
				// ll_personInfo and ll_toubaorenPerson_bitian, which turns the extra personal
				// checks in check on for 个人客户 and off otherwise.
				if (selectDialog.getStringValue().equals("个人客户")) {
					ll_toubaorenIdType.setVisibility(View.GONE);
					ll_gerenToubaoren.setVisibility(View.VISIBLE);

					tv_showtoubaorenType.setText("身份证");
					tv_toubaoreninput.setText("拍照或图片上传");
					tv_toubaoreninput.setVisibility(View.VISIBLE);
					ll_toubaoren_input.setVisibility(View.VISIBLE);
					ll_toubaorenPerson_bitian.setVisibility(View.VISIBLE);
					ll_personInfo.setVisibility(View.VISIBLE);

					ll_toubaoren_scanner.setVisibility(View.GONE);
					
					tv_toubaorenNameTip.setText("姓名");
					tv_toubaorenAddressTip.setText("住址（必填）");
					
					ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的姓名");
					ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString() + "号码");
					ed_toubaorenAddress.setHint(tv_showtoubaorenType.getText().toString() + "上的住址");
					ed_toubaorenCardId.setKeyListener(DigitsKeyListener
							.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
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
					
					tv_toubaorenNameTip.setText("名称");
					tv_toubaorenAddressTip.setText("地址（选填）");
					
					ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的名称");
					ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
					ed_toubaorenAddress.setHint(tv_showtoubaorenType.getText().toString() + "上的地址");
					ed_toubaorenCardId
							.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
				}

			} else if (style == 13) {// 被保人类型
				// Insured type change. ll_beibaoren_xuantian is shown only for 个人客户, and its
				// visibility decides whether check requires the insured phone and email and
				// whether getValues reads them from the fields or from the cached bbrphone and
				// bbrmail.
				tv_beibaorenType.setText(selectDialog.getStringValue());
				if (selectDialog.getStringValue().equals("个人客户")) {
					ll_beibaorenIdType.setVisibility(View.GONE);
					ll_gerenBeibaoren.setVisibility(View.VISIBLE);

					tv_showbeibaorenType.setText("身份证");
					tv_beibaoreninput.setText("拍照或图片上传");
					tv_beibaoreninput.setVisibility(View.VISIBLE);
					ll_beibaoren_input.setVisibility(View.VISIBLE);
					ll_beibaoren_xuantian.setVisibility(View.VISIBLE);

					ll_beibaoren_scanner.setVisibility(View.GONE);
					
					tv_beibaorenNameTip.setText("姓名");
					tv_beibaorenAddressTip.setText("住址（选填）");
					
					ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的姓名");
					ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString() + "号码");
					ed_beibaorenAddress.setHint(tv_showbeibaorenType.getText().toString() + "上的住址");
					ed_beibaorenCardId.setKeyListener(DigitsKeyListener
							.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
				} else {
					ll_beibaorenIdType.setVisibility(View.VISIBLE);
					ll_gerenBeibaoren.setVisibility(View.GONE);

					tv_showbeibaorenType.setText("统一信用代码");
					tv_beibaorenIdType.setText("统一信用代码");

					tv_beibaoreninput.setVisibility(View.GONE);
					ll_beibaoren_input.setVisibility(View.VISIBLE);
					ll_beibaoren_xuantian.setVisibility(View.GONE);
					ll_beibaoren_scanner.setVisibility(View.GONE);
					
					tv_beibaorenNameTip.setText("名称");
					tv_beibaorenAddressTip.setText("地址（选填）");
					
					ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的名称");
					ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
					ed_beibaorenAddress.setHint(tv_showbeibaorenType.getText().toString() + "上的地址");
					ed_beibaorenCardId.setKeyListener(
							DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
				}

			} else if (style == 3) {// 车主信息--->车主是否是投保人
				tv_driverSameWithTou.setText(selectDialog.getStringValue());
				// 是 hides the owner section; getValues then copies every policyholder field into
				// the owner user instead of reading the owner inputs. Any other choice shows the
				// section.
				if (selectDialog.getStringValue().equals("是")) {
					ll_info_driver.setVisibility(View.GONE);
				} else {
					ll_info_driver.setVisibility(View.VISIBLE);
				}

			} else if (style == 14) {// 被保人信息----->被保人是否是投保人
				tv_beiSameWithTou.setText(selectDialog.getStringValue());

				if (selectDialog.getStringValue().equals("是")) {
					ll_info_beibaoren.setVisibility(View.GONE);
				} else {
					ll_info_beibaoren.setVisibility(View.VISIBLE);
				}

			} else if (style == 4) {// 投保人信息---->证件有效期
				// The label picked here is stored as is; getValues strips 年 from it to get the
				// year count, unless it is 长期.
				tv_toubaorenCertificateValidity.setText(selectDialog.getStringValue());

			} else if (style == 5) {// 车主----->证件类型
				// Changing an enterprise document type rewrites the hints. Only 统一信用代码, 组织机构代码 and
				// 营业执照 get their own digit resource; any other name from the array keeps whatever
				// key listener the field had before.
				tv_driverIdType.setText(selectDialog.getStringValue());
				tv_showDriverType.setText(selectDialog.getStringValue());
				
				ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的名称");
				ed_cardId.setHint(tv_showDriverType.getText().toString());
				ed_address.setHint(tv_showDriverType.getText().toString() + "上的地址");

				if (tv_showDriverType.getText().toString().equals("统一信用代码")) {
					ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
				} else if (tv_showDriverType.getText().toString().equals("组织机构代码")) {
					ed_cardId.setKeyListener(
							DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
				} else if (tv_showDriverType.getText().toString().equals("营业执照")) {
					ed_cardId.setKeyListener(DigitsKeyListener
							.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
				}

			} else if (style == 6) {// 投保人----->证件类型
				tv_toubaorenIdType.setText(selectDialog.getStringValue());
				tv_showtoubaorenType.setText(selectDialog.getStringValue());
				ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的名称");
				ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
				ed_toubaorenAddress.setHint(tv_showtoubaorenType.getText().toString() + "上的地址");

				if (tv_showtoubaorenType.getText().toString().equals("统一信用代码")) {
					ed_toubaorenCardId
							.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
				} else if (tv_showtoubaorenType.getText().toString().equals("组织机构代码")) {
					ed_toubaorenCardId.setKeyListener(
							DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
				} else if (tv_showtoubaorenType.getText().toString().equals("营业执照")) {
					ed_toubaorenCardId.setKeyListener(DigitsKeyListener
							.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
				}

			} else if (style == 15) {// 被保人----->证件类型
				tv_beibaorenIdType.setText(selectDialog.getStringValue());
				tv_showbeibaorenType.setText(selectDialog.getStringValue());
				ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的名称");
				ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
				ed_beibaorenAddress.setHint(tv_showbeibaorenType.getText().toString() + "上的地址");

				if (tv_showbeibaorenType.getText().toString().equals("统一信用代码")) {
					ed_beibaorenCardId
							.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
				} else if (tv_showbeibaorenType.getText().toString().equals("组织机构代码")) {
					ed_beibaorenCardId.setKeyListener(
							DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
				} else if (tv_showbeibaorenType.getText().toString().equals("营业执照")) {
					ed_beibaorenCardId.setKeyListener(DigitsKeyListener
							.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
				}

			}
			
			// Reached by every OK branch except the date branch, which returns or breaks earlier,
			// so the wheel dialog closes once its value has been applied.
			selectDialog.dismiss();
			break;
		case R.id.iv_selectPhone:
			// Style 11 or 12 remembers which phone field, policyholder or insured, the picked
			// contact number should go to when onActivityResult runs.
			style = 11;
			setPermission();
			break;
		case R.id.iv_selectPhone_bei:
			style = 12;
			setPermission();
			break;
		case R.id.tv_driverType:
			style = 1;
			// Each picker loads its choices from a string array. The OK branch compares the chosen
			// text with literals such as 个人客户, 是 and 统一信用代码, so the array entries must match those
			// literals exactly.
			arrays = getResources().getStringArray(R.array.driver_Style);
			selectDialog = new DialogOneWheel(this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_toubaorenType:
			style = 2;
			arrays = getResources().getStringArray(R.array.driver_Style);
			selectDialog = new DialogOneWheel(this,arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_beibaorenType:
			style = 13;
			arrays = getResources().getStringArray(R.array.driver_Style);
			selectDialog = new DialogOneWheel(this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_driverSameWithTou:// 车主跟投保人是否一致
			style = 3;
			arrays = getResources().getStringArray(R.array.toubao_Style);
			selectDialog = new DialogOneWheel(this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();

			break;
		case R.id.tv_beiSameWithTou:// 被保人跟投保人是否一致
			style = 14;
			arrays = getResources().getStringArray(R.array.toubao_Style);
			selectDialog = new DialogOneWheel(this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_driverIdType:// 车主证件类型
			style = 5;
			arrays = getResources().getStringArray(R.array.zhengjian_style);
			selectDialog = new DialogOneWheel(this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_toubaorenIdType:// 投保人证件类型
			style = 6;
			arrays = getResources().getStringArray(R.array.zhengjian_style);
			selectDialog = new DialogOneWheel(this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_beibaorenIdType:// 被保人证件类型
			style = 15;
			arrays = getResources().getStringArray(R.array.zhengjian_style);
			selectDialog = new DialogOneWheel(this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_toubaorenDateIssue:// 投保人发证日期
			// newDateIssueWheel creates the dialog only the first time; after that the same
			// instance is shown again.
			style = 7;
			newDateIssueWheel();
			DateIssueWheel.show();
			break;
		case R.id.tv_toubaorenCountry:// 投保人国家
			// The chosen name comes back under the extra CountryName and is written to
			// tv_toubaorenCountry in onActivityResult with request code Constants.SELECT_COUNTRY.
			startActivityForResult(new Intent(this, CountrySelecterActivity.class), Constants.SELECT_COUNTRY);// 选择国家、地区
			break;
		case R.id.tv_toubaorenCertificateValidity:// 证件有效期
			style = 4;
			arrays = getResources().getStringArray(R.array.IdCard_CertificateValidity);
			selectDialog = new DialogOneWheel(this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_tiaoguo:
			// Double-click guard, then a two-button confirmation. Each button gets its Dialog
			// through the view tag; the second button runs jump before dismissing.
			if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                DialogTool.createTwoButError(this, 3
                        , "warn", "如您想要付款出单，请不要跳过！", "取消", "跳过", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((Dialog) view.getTag()).dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                jump();
                                ((Dialog) view.getTag()).dismiss();
                            }
                        });
			}
			break;
        case R.id.tv_customerinfo_submit:
            // Submit order: check validates the visible inputs, getValues builds the users and can
            // still refuse a value containing *, and only then does the quote run. Each failing
            // step has already shown a toast, so the break just stops.
            if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                if (!check()) {
                    break;
                }
                if (!getValues()) {
                    break;
                }
                GotoQuoteAndVerify();
            }
            break;
        case R.id.tv_driverinput:
            // The toggle's own text is the state. When it reads 拍照或图片上传, the manual panel is
            // swapped for the scanner panel and the text changes to 手动输入; the next click swaps
            // them back.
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
        case R.id.ll_driver_scanner:
            // Each scan sets its own style before launching the camera: 8 owner front, 9
            // policyholder front, 10 policyholder back, 16 insured front. The OCR callback uses it
            // to choose the target fields.
            style = 8;
            recognize("IDCardFront");
            break;
        case R.id.ll_toubaoren_zhen_scanner:
            style = 9;
            recognize("IDCardFront");
            break;
        case R.id.ll_toubaoren_fan_scanner:
            style = 10;
            recognize("IDCardBack");
            break;
        case R.id.ll_beibaoren_scanner:
            style = 16;
            recognize("IDCardFront");
            break;
		}
	}

	/**
	 * Skip path. It fills the receipt and taxpayer fields from the typed policyholder without
	 * running check or getValues, so response.users stays as loaded. If agreements exist (value 1)
	 * it opens AddSpecialActivity. Otherwise an individual policyholder goes through the verify
	 * dialog, and any other type goes to OrderReceiptActvity.
	 */
	private void jump() {
		response.setReceiptType(1);
		response.setTaxpayer(ed_toubaorenName.getText().toString().trim());
		response.setTaxpayerId(ed_toubaorenCardId.getText().toString().trim());
		response.setToubaorenType(tv_toubaorenType.getText().toString());
		response.setBank("");
		response.setBankId("");
		response.setReceiptPhone("");
		response.setReceiptAddress("");
		if (response.getAgreementsExist() == 1) {
			IntentUtil.showIntent(this, AddSpecialActivity.class, response);
			return;
		}
		if (response.getToubaorenType().equals("个人客户")) {
			if (supplyQuoteAndVerifyUtil_jump == null)
				supplyQuoteAndVerifyUtil_jump = new SupplyQuoteAndVerifyUtil(this, null);
			supplyQuoteAndVerifyUtil_jump.setResponse(response);
			supplyQuoteAndVerifyUtil_jump.veryAndShowDialog();
		} else {
			IntentUtil.showIntent(this, OrderReceiptActvity.class, response);
		}
	}

	/**
	 * The type string, IDCardFront or IDCardBack, goes to the camera as contentType.
	 * onActivityResult reads it back from the result to choose the front or back side for
	 * recognition.
	 */
	private void recognize(String type) {
		intentSelect = new Intent(this, CameraActivity.class);

		// The camera writes to the FileUtils.getSaveFile path, and onActivityResult reads that
		// same path back. Request code REQUEST_CODE_CAMERA is matched there.
		intentSelect.putExtra("outputFilePath", FileUtils.getSaveFile(this).getAbsolutePath());
		intentSelect.putExtra("contentType", type);
		startActivityForResult(intentSelect, Constants.REQUEST_CODE_CAMERA);
	}

	// 检测输入框是否为空
	private boolean check() {
		// Validation runs in a fixed order: policyholder first, then the owner if marked 否, then
		// the insured if marked 否. The first failure shows a toast naming the field and returns
		// false, so at most one message appears per submit.
		if (TextUtils.isEmpty(tv_toubaorenType.getText().toString().trim())) {
			AndroidUtils.showToast(this, "请选择投保人类型");
			return false;
		} else if (ll_toubaorenIdType.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(tv_toubaorenIdType.getText().toString())) {
			AndroidUtils.showToast(this, "请选择投保人证件类型");
			return false;
		}

		// A name is required for both customer types; only the wording of the message differs
		// between 姓名 and 名称.
		if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
			if (TextUtils.isEmpty(ed_toubaorenName.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入投保人姓名");
				return false;
			}
		} else {
			if (TextUtils.isEmpty(ed_toubaorenName.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入投保人名称");
				return false;
			}
		}

		// The number is always required. Individuals are checked with IDCardUtil.isIDCard whatever
		// the displayed document name. Enterprises are checked by document name: credit code,
		// organisation code or business licence. Any other document name only needs to be
		// non-empty.
		if (TextUtils.isEmpty(ed_toubaorenCardId.getText().toString().trim())) {
			AndroidUtils.showToast(this, "请输入投保人" + tv_showtoubaorenType.getText().toString());
			return false;
		} else if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
			if (!IDCardUtil.isIDCard(ed_toubaorenCardId.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
				return false;
			}
		} else if (tv_showtoubaorenType.getText().toString().equals("统一信用代码")) {
			if (!ValidateUtils.isCreditCode(ed_toubaorenCardId.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
				return false;
			}
		} else if (tv_showtoubaorenType.getText().toString().equals("组织机构代码")) {
			if (!ValidateUtils.isOrganixationCode(ed_toubaorenCardId.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
				return false;
			}
		} else if (tv_showtoubaorenType.getText().toString().equals("营业执照")) {
			if (!ValidateUtils.isBussinessCode(ed_toubaorenCardId.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
				return false;
			}
		}

		// Addresses are compared after trim with a minimum of 6 characters. For individuals the
		// address is required. For enterprises it may be empty, but if given it must still reach
		// 6; a 3-character address fails in both cases.
		if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
			if (TextUtils.isEmpty(ed_toubaorenAddress.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入投保人地址");
				return false;
			} else if (ed_toubaorenAddress.getText().toString().trim().length() < 6) {
				AndroidUtils.showToast(this, "请输入正确的投保人地址");
				return false;
			}
		} else {
			if (!TextUtils.isEmpty(ed_toubaorenAddress.getText().toString().trim())) {
				if (ed_toubaorenAddress.getText().toString().trim().length() < 6) {
					AndroidUtils.showToast(this, "请输入正确的投保人地址");
					return false;
				}
			}
		}

		// This block is visible only for an individual policyholder. The phone must pass
		// ValidateUtils.isMobileAndTel and the email ValidateUtils.isEmail, after their non-empty
		// checks.
		if (ll_personInfo.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(tv_toubaorenCountry.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请选择投保人民族");
				return false;
			} else if (TextUtils.isEmpty(ed_toubaorenSign.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入投保人签发机关");
				return false;
			} else if (TextUtils.isEmpty(tv_toubaorenDateIssue.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请选择投保人发证日期");
				return false;
			} else if (TextUtils.isEmpty(tv_toubaorenCertificateValidity.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请选择投保人证件有效期");
				return false;
			} else if (TextUtils.isEmpty(ed_toubaorenMobilePhoneNo.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入投保人手机号码");
				return false;
			} else if (!ValidateUtils.isMobileAndTel(ed_toubaorenMobilePhoneNo.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入正确的投保人手机号码");
				return false;
			} else if (TextUtils.isEmpty(ed_toubaorenEmail.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入投保人邮箱地址");
				return false;
			} else if (!ValidateUtils.isEmail(ed_toubaorenEmail.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入正确的投保人邮箱地址");
				return false;
			}
		}

		// Owner fields are checked only when the owner is marked as different from the
		// policyholder. The owner address is optional, and the rules otherwise mirror the
		// policyholder's.
		if (tv_driverSameWithTou.getText().toString().equals("否")) {
			if (TextUtils.isEmpty(tv_driverType.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请选择车主类型");
				return false;
			} else if (ll_driverIdType.getVisibility() == View.VISIBLE
					&& TextUtils.isEmpty(tv_driverIdType.getText().toString())) {
				AndroidUtils.showToast(this, "请选择车主证件类型");
				return false;
			}
			if (tv_driverType.getText().toString().trim().equals("个人客户")) {
				if (TextUtils.isEmpty(ed_driverName.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入车主姓名");
					return false;
				}
			} else {
				if (TextUtils.isEmpty(ed_driverName.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入车主名称");
					return false;
				}
			}

			if (TextUtils.isEmpty(ed_cardId.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入车主" + tv_showDriverType.getText().toString());
				return false;
			} else if (tv_driverType.getText().toString().trim().equals("个人客户")) {
				if (!IDCardUtil.isIDCard(ed_cardId.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入正确的车主" + tv_showDriverType.getText().toString());
					return false;
				}
			} else if (tv_showDriverType.getText().toString().equals("统一信用代码")) {
				if (!ValidateUtils.isCreditCode(ed_cardId.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入正确的车主" + tv_showDriverType.getText().toString());
					return false;
				}
			} else if (tv_showDriverType.getText().toString().equals("组织机构代码")) {
				if (!ValidateUtils.isOrganixationCode(ed_cardId.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入正确的车主" + tv_showDriverType.getText().toString());
					return false;
				}
			} else if (tv_showDriverType.getText().toString().equals("营业执照")) {
				if (!ValidateUtils.isBussinessCode(ed_cardId.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入正确的车主" + tv_showDriverType.getText().toString());
					return false;
				}
			}
			if (!TextUtils.isEmpty(ed_address.getText().toString().trim())) {
				if (ed_address.getText().toString().trim().length() < 6) {
					AndroidUtils.showToast(this, "请输入正确的车主地址");
					return false;
				}
			}

		}

		// Insured fields are checked only when the insured is marked as different. Unlike the
		// owner, an individual insured must have an address of at least 6 characters.
		if (tv_beiSameWithTou.getText().toString().equals("否")) {
			if (TextUtils.isEmpty(tv_beibaorenType.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请选择被保人类型");
				return false;
			} else if (ll_beibaorenIdType.getVisibility() == View.VISIBLE
					&& TextUtils.isEmpty(tv_beibaorenIdType.getText().toString())) {
				AndroidUtils.showToast(this, "请选择被保人证件类型");
				return false;
			}
			if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
				if (TextUtils.isEmpty(ed_beibaorenName.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入被保人姓名");
					return false;
				}
			} else {
				if (TextUtils.isEmpty(ed_beibaorenName.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入被保人名称");
					return false;
				}
			}

			if (TextUtils.isEmpty(ed_beibaorenCardId.getText().toString().trim())) {
				AndroidUtils.showToast(this, "请输入被保人" + tv_showbeibaorenType.getText().toString());
				return false;
			} else if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
				if (!IDCardUtil.isIDCard(ed_beibaorenCardId.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
					return false;
				}
			} else if (tv_showbeibaorenType.getText().toString().equals("统一信用代码")) {
				if (!ValidateUtils.isCreditCode(ed_beibaorenCardId.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
					return false;
				}
			} else if (tv_showbeibaorenType.getText().toString().equals("组织机构代码")) {
				if (!ValidateUtils.isOrganixationCode(ed_beibaorenCardId.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
					return false;
				}
			} else if (tv_showbeibaorenType.getText().toString().equals("营业执照")) {
				if (!ValidateUtils.isBussinessCode(ed_beibaorenCardId.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
					return false;
				}
			}

			if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
				if (TextUtils.isEmpty(ed_beibaorenAddress.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入被保人地址");
					return false;
				} else if (ed_beibaorenAddress.getText().toString().trim().length() < 6) {
					AndroidUtils.showToast(this, "请输入正确的被保人地址");
					return false;
				}
			} else {
				if (!TextUtils.isEmpty(ed_beibaorenAddress.getText().toString().trim())) {
					if (ed_beibaorenAddress.getText().toString().trim().length() < 6) {
						AndroidUtils.showToast(this, "请输入正确的被保人地址");
						return false;
					}
				}
			}

			// Insured phone and email are required only while the block is shown, which is the
			// individual insured case.
			if (ll_beibaoren_xuantian.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(ed_beibaorenMobilePhoneNo.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入被保人手机号码");
					return false;
				} else if (!ValidateUtils.isMobileAndTel(ed_beibaorenMobilePhoneNo.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入正确的被保人手机号码");
					return false;
				} else if (TextUtils.isEmpty(ed_beibaorenEmail.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入被保人邮箱地址");
					return false;
				} else if (!ValidateUtils.isEmail(ed_beibaorenEmail.getText().toString().trim())) {
					AndroidUtils.showToast(this, "请输入正确的被保人邮箱地址");
					return false;
				}
			}

		}

		return true;
	}

	// 获取保单信息
	private boolean getValues() {
		// The list is built in the order policyholder, owner, insured, and replaces response's
		// users only when every * check passes. An early return leaves the previous users list on
		// response untouched.
		List<User> list = new ArrayList<User>();

		User user = new User();// 车主
		User user1 = new User();// 投保人
		User user2 = new User();// 被保人
		// 投保人
		user1.setInsuredType(EntityUtil.getDriverCode(tv_toubaorenType.getText().toString().trim()));
		user1.setInsuredName(ed_toubaorenName.getText().toString().trim());
		if (user1.getInsuredName().contains("*")) {
			AndroidUtils.showToast(this, "投保人姓名不能包含*");
			return false;
		}
		if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
			// For individuals the identify type is just the insured type code as a string; insured
			// type 1 gives "1". Enterprises take their code from the displayed document name
			// through EntityUtil.getIdentifyType.
			user1.setIdentifyType(user1.getInsuredType() + "");
		} else {
			user1.setIdentifyType(EntityUtil.getIdentifyType(tv_showtoubaorenType.getText().toString()));
		}
		user1.setIdentifyNumber(ed_toubaorenCardId.getText().toString().trim().trim().toUpperCase());
		if (user1.getIdentifyNumber().contains("*")) {
			AndroidUtils.showToast(this, "投保人证件号码不能包含*");
			return false;
		}
		// 投保人地址
		user1.setInsuredAddress(ed_toubaorenAddress.getText().toString().trim());
		user1.setRole("2");

		// The end date is derived from the issue date and the validity label. 长期 maps to the fixed
		// end date that setGxrValue recognises. Otherwise, for example with 10年, the label becomes
		// "10" and DateUtil.getNextYearDate combines it with the issue date.
		if (tv_toubaorenCertificateValidity.getText().toString().equals("长期")) {
			user1.setEffectiveDateEnd("2199-12-31");
		} else {
			user1.setEffectiveDateEnd(DateUtil.getNextYearDate(tv_toubaorenDateIssue.getText().toString().trim(),
					tv_toubaorenCertificateValidity.getText().toString().replace("年", "")));
		}
		user1.setNation(tv_toubaorenCountry.getText().toString().trim());

		user1.setIssuingAgency(ed_toubaorenSign.getText().toString().trim());
		user1.setEffectiveDateBefore(tv_toubaorenDateIssue.getText().toString().trim());
		user1.setPhone(ed_toubaorenMobilePhoneNo.getText().toString().trim());
		user1.setMailbox(ed_toubaorenEmail.getText().toString().trim());

		// The taxpayer name and ID on the order follow the policyholder on every successful
		// submit.
		response.setTaxpayer(user1.getInsuredName());
		response.setTaxpayerId(user1.getIdentifyNumber());

		list.add(user1);

		// When the owner is the policyholder, every policyholder field is copied, including phone,
		// mail, nation, issuing agency and validity dates, with role "1".
		if (tv_driverSameWithTou.getText().toString().equals("是")) {
			user.setInsuredType(user1.getInsuredType());
			user.setInsuredName(user1.getInsuredName());
			user.setIdentifyType(user1.getIdentifyType());
			user.setIdentifyNumber(user1.getIdentifyNumber());
			user.setPhone(user1.getPhone());
			user.setInsuredAddress(user1.getInsuredAddress());
			user.setRole("1");

			user.setNation(user1.getNation());
			user.setIssuingAgency(user1.getIssuingAgency());
			user.setEffectiveDateBefore(user1.getEffectiveDateBefore());
			user.setEffectiveDateEnd(user1.getEffectiveDateEnd());
			user.setMailbox(user1.getMailbox());
		} else {// 车主单独输入信息
			user.setInsuredType(EntityUtil.getDriverCode(tv_driverType.getText().toString().trim()));
			user.setInsuredName(ed_driverName.getText().toString().trim());
			if (user.getInsuredName().contains("*")) {
				AndroidUtils.showToast(this, "姓名不能包含*");
				return false;
			}

			if (tv_driverType.getText().toString().trim().equals("个人客户")) {
				user.setIdentifyType(user.getInsuredType() + "");
			} else {
				user.setIdentifyType(EntityUtil.getIdentifyType(tv_showDriverType.getText().toString()));
			}
			user.setIdentifyNumber(ed_cardId.getText().toString().trim().trim().toUpperCase());
			if (user.getIdentifyNumber().contains("*")) {
				AndroidUtils.showToast(this, "证件号码不能包含*");
				return false;
			}
			user.setInsuredAddress(ed_address.getText().toString().trim());
			// Owner phone, nation, issuing agency, validity dates and mail come from the values
			// cached in setGxrValue. They are empty if the loaded order had no owner user.
			user.setPhone(phone);
			user.setRole("1");
			user.setNation(nation);
			user.setIssuingAgency(issuingAgency);
			user.setEffectiveDateBefore(effectiveDateBefore);
			user.setEffectiveDateEnd(effectiveDateEnd);
			user.setMailbox(mail);
		}
		list.add(user);

		// When the insured is the policyholder, every policyholder field is copied with role "3".
		if (tv_beiSameWithTou.getText().toString().equals("是")) {
			user2.setInsuredType(user1.getInsuredType());
			user2.setInsuredName(user1.getInsuredName());
			user2.setIdentifyType(user1.getIdentifyType());
			user2.setIdentifyNumber(user1.getIdentifyNumber());
			user2.setInsuredAddress(user1.getInsuredAddress());
			user2.setRole("3");

			user2.setNation(user1.getNation());
			user2.setIssuingAgency(user1.getIssuingAgency());
			user2.setEffectiveDateBefore(user1.getEffectiveDateBefore());
			user2.setEffectiveDateEnd(user1.getEffectiveDateEnd());
			user2.setPhone(user1.getPhone());
			user2.setMailbox(user1.getMailbox());
		} else {// 被保人单独输入信息
			user2.setInsuredType(EntityUtil.getDriverCode(tv_beibaorenType.getText().toString().trim()));
			user2.setInsuredName(ed_beibaorenName.getText().toString().trim());
			if (user2.getInsuredName().contains("*")) {
				AndroidUtils.showToast(this, "被保人姓名不能包含*");
				return false;
			}
			if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
				user2.setIdentifyType(user2.getInsuredType() + "");
			} else {
				user2.setIdentifyType(EntityUtil.getIdentifyType(tv_showbeibaorenType.getText().toString()));
			}
			user2.setIdentifyNumber(ed_beibaorenCardId.getText().toString().trim().toUpperCase());
			if (user2.getIdentifyNumber().contains("*")) {
				AndroidUtils.showToast(this, "被保人证件号码不能包含*");
				return false;
			}
			// Insured phone and mail come from the fields when the block is visible, and otherwise
			// from the values cached at load time.
			if (ll_beibaoren_xuantian.getVisibility() == View.VISIBLE) {
				user2.setPhone(ed_beibaorenMobilePhoneNo.getText().toString().trim());
				user2.setMailbox(ed_beibaorenEmail.getText().toString().trim());
			} else {
				user2.setPhone(bbrphone);
				user2.setMailbox(bbrmail);
			}
			user2.setInsuredAddress(ed_beibaorenAddress.getText().toString().trim());
			user2.setRole("3");
			user2.setNation(bbrnation);
			user2.setIssuingAgency(bbrissuingAgency);
			user2.setEffectiveDateBefore(bbreffectiveDateBefore);
			user2.setEffectiveDateEnd(bbreffectiveDateEnd);

		}

		list.add(user2);

		// This replaces the order's users with the three rebuilt entries.
		response.setUsers(list);

		// 记录日志
		L.d(new Gson().toJson(list));

		return true;
	}

	// 初始化发证日期对话框
	private void newDateIssueWheel() {
		// The initial date is taken from the field only when the dialog is first created. Later
		// picks are kept in the same instance.
		if (DateIssueWheel == null) {
			if (TextUtils.isEmpty(tv_toubaorenDateIssue.getText().toString())) {
				DateIssueWheel = new RegisterDateDialog(this);
			} else {
				DateIssueWheel = new RegisterDateDialog(this,tv_toubaorenDateIssue.getText().toString());
			}
			DateIssueWheel.setWheelOnclickListener(this);
		}
	}


	/**
	 * 判断是否大于当前日期
	 * 
	 * @param dialog 日期对话框
	 * @return 选中日期晚于当前时间时为 true
	 */
	public boolean checkCurrentDate(RegisterDateDialog dialog) {
		// Parses the dialog's time with DateUtil.strToDateLong and compares milliseconds with the
		// current moment. A true result means the chosen date is later than now, and onClick then
		// rejects it.
		Date date = new Date();
		if (DateUtil.strToDateLong(dialog.getTime()).getTime() > date.getTime()) {
			return true;
		}
		return false;
	}
	

	/****权限判断*/
	private void setPermission(){
		// Without READ_CONTACTS the permission is requested with code 5, and the picker opens from
		// onRequestPermissionsResult after it is granted. style was already set by the caller, so
		// the picked number still reaches the right field.
		if (ContextCompat.checkSelfPermission(self, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.READ_CONTACTS},
					5);
		}else{
			intentSelect = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intentSelect, Constants.CONTACT_PERSION);
			
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 5 matches the request made in setPermission. Only a grant of the first permission
		// opens the contact picker; a denial only shows a toast.
		if(5==requestCode){
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				intentSelect = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intentSelect, Constants.CONTACT_PERSION);
				
			}else{
				AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予读通讯录权限");
			}
			
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Each branch below reads from data, so a result without an intent is ignored whatever the
		// request code.
		if(data == null)
			return;
		if(requestCode == Constants.CONTACT_PERSION){
			if (resultCode == RESULT_OK) {
				// Reads the first row of the picked contact and gets its number through
				// EntityUtil.getContactPhone, removing spaces and hyphens; for example "12 34-56"
				// becomes "123456".
				Cursor cursor = managedQuery(data.getData(), null, null, null, null);
				cursor.moveToFirst();
				String phone = EntityUtil.getContactPhone(cursor,this).trim().replace(" ", "").replace("-","").replace(" ", "");
				// 号码含 + 时去掉前三位
				if (phone.contains("+")) 
					phone = phone.substring(3, phone.length());
				// The target field depends on the style set when the picker was opened: 11 for the
				// policyholder, 12 for the insured. Any other style leaves both fields unchanged.
				if(style == 11){
					ed_toubaorenMobilePhoneNo.setText(phone);
				}else if(style== 12){
					ed_beibaorenMobilePhoneNo.setText(phone);
				}
				
			}
		}else if (requestCode == Constants.SELECT_COUNTRY) {
			if (resultCode == RESULT_OK) {
				tv_toubaorenCountry.setText(data.getStringExtra("CountryName"));
			}
		} else if (requestCode == Constants.REQUEST_CODE_CAMERA) {
			if (resultCode == RESULT_OK) {
				if (data == null)
					return;
				// The image path is recomputed with the same FileUtils.getSaveFile call used when
				// the camera was launched, and the side is chosen from the contentType echoed
				// back. A missing or unknown contentType starts no recognition.
				String contentType = data.getStringExtra("contentType");
				String filePath = FileUtils.getSaveFile(this).getAbsolutePath();
				if (!TextUtils.isEmpty(contentType)) {
					if ("IDCardFront".equals(contentType)) {
						// setLoadingDialog(2) is called before the asynchronous OCR call, and both
						// result callbacks call setLoadingDialog(3).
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
	 * 身份证 正反面 ocr去图片中识别
	 * 
	 * @param idCardSide
	 *            正反面标志
	 * @param filePath
	 *            图片路径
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

		// The OCR SDK answers asynchronously. style is read when the answer arrives, not when the
		// scan started, so the fields filled are those for the style current at that moment.
		OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
			@Override
			public void onResult(IDCardResult result) {
				setLoadingDialog(3);
				
				if (result != null) {
					L.d("身份证识别：", result.toString());
					// A front-side scan fills only the fields the result carries, leaving the
					// others unchanged, then switches that section back to manual input so the
					// user can review the values.
					if (style == 8) {
						if (result.getName() != null) {
							ed_driverName.setText(result.getName().toString());
						}
						if (result.getIdNumber() != null) {
							ed_cardId.setText(result.getIdNumber().toString());
						}
						if (result.getAddress() != null) {
							ed_address.setText(result.getAddress().toString());
						}
						ll_driver_scanner.setVisibility(View.GONE);
						ll_driver_input.setVisibility(View.VISIBLE);
						tv_driverinput.setText("拍照或图片上传");
					} else if (style == 9) {
						if (result.getName() != null) {
							ed_toubaorenName.setText(result.getName().toString());
						}
						if (result.getIdNumber() != null) {
							ed_toubaorenCardId.setText(result.getIdNumber().toString());
						}
						if (result.getAddress() != null) {
							ed_toubaorenAddress.setText(result.getAddress().toString());
						}
						ll_toubaoren_scanner.setVisibility(View.GONE);
						ll_toubaoren_input.setVisibility(View.VISIBLE);
						tv_toubaoreninput.setText("拍照或图片上传");
					} else if (style == 10) {
						ll_toubaoren_scanner.setVisibility(View.GONE);
						ll_toubaoren_input.setVisibility(View.VISIBLE);
						tv_toubaoreninput.setText("拍照或图片上传");
						if (result.getIssueAuthority() != null) {
							ed_toubaorenSign.setText(result.getIssueAuthority().toString());
						}
						if (result.getSignDate() != null && result.getExpiryDate() != null) {
							String signDate = DateUtil.strTostrymd(result.getSignDate().toString());
							String expiryDate = result.getExpiryDate().toString();
							tv_toubaorenDateIssue.setText(signDate);
							if (expiryDate.contains("长期")) {
								tv_toubaorenCertificateValidity.setText("长期");
							} else {
								expiryDate = DateUtil.strTostrymd(expiryDate);
								tv_toubaorenCertificateValidity.setText(DateUtil.getYearTwoDate(signDate, expiryDate));
							}
						}
					} else if (style == 16) {
						if (result.getName() != null) {
							ed_beibaorenName.setText(result.getName().toString());
						}
						if (result.getIdNumber() != null) {
							ed_beibaorenCardId.setText(result.getIdNumber().toString());
						}
						if (result.getAddress() != null) {
							ed_beibaorenAddress.setText(result.getAddress().toString());
						}
						ll_beibaoren_scanner.setVisibility(View.GONE);
						ll_beibaoren_input.setVisibility(View.VISIBLE);
						tv_beibaoreninput.setText("拍照或图片上传");
					}

				}
			}

			@Override
			public void onError(OCRError error) {
				setLoadingDialog(3);
				// Error code 17 gets its own fixed message; any other error shows the text held in
				// RecognizeService.er.
				if (error.getErrorCode() == 17)
					AndroidUtils.showToast(CustomerInfoSupplySpecialActivity.this, "今日免费试用次数已用完");
				else
					AndroidUtils.showToast(CustomerInfoSupplySpecialActivity.this, RecognizeService.er);
			}
		});
	}

	/**
	 * 报价校验
	 */
	private void GotoQuoteAndVerify() {
		// The util and its listener are created once and reused. The callback switches the owner
		// to separate entry, fills in the returned owner name, rebuilds the users with getValues
		// and quotes again only when getValues succeeds.
		if (supplyQuoteAndVerifyUtil == null) {
			supplyQuoteAndVerifyUtil = new SupplyQuoteAndVerifyUtil(this,
				new SupplyQuoteAndVerifyUtil.OnQuoteListener() {
					// 验证结束回调
					@Override
					public void checkDriverNameCallBack(SubmitOrderResponse data) {
						// Forcing 否 makes check validate the owner inputs and makes getValues read
						// ed_driverName instead of copying the policyholder, so the owner name
						// returned in data is the one sent with the next quote.
						if (tv_driverSameWithTou.getText().toString().equals("是")) {
							tv_driverSameWithTou.setText("否");
							// 车主信息
							ll_info_driver.setVisibility(View.VISIBLE);
						}
						ed_driverName.setText(data.getOwner());
						if (!check() || !getValues()) {// 设置参数
							return;
						}
						if (supplyQuoteAndVerifyUtil != null) {
							supplyQuoteAndVerifyUtil.setResponse(response);
							supplyQuoteAndVerifyUtil.quoteAndShowDilaog();
						}
					}
	
				});
		}
		// Before each quote the receipt type is set and the bank and receipt contact fields are
		// cleared, as jump does. The policyholder type label is copied onto response for the
		// helper.
		response.setReceiptType(1);
		response.setToubaorenType(tv_toubaorenType.getText().toString());

		response.setBank("");
		response.setBankId("");
		response.setReceiptPhone("");
		response.setReceiptAddress("");
		supplyQuoteAndVerifyUtil.setResponse(response);
		supplyQuoteAndVerifyUtil.quoteAndShowDilaog();
	}

	@Override
	protected int getLayoutId() {
		// Layout resource used by the base activity to build the view that initView searches with
		// findViewById.
		return R.layout.activity_customer_special;
	}
}
