/*
 * Collects three parties for an insurance order and hands them on for quoting: the vehicle owner
 * (the driver fields, role "1"), the toubaoren (role "2") and the beibaoren (role "3").
 * setGxrValue fills the form from the host activity's renewal response and copies the owner into a
 * toubaoren or beibaoren block that is empty. onClick then handles the type pickers, the "same as
 * toubaoren" switches, the manual/scan toggles and ID card OCR, which runs through recognize,
 * onActivityResult and recIDCard. The shared style field tells the single dialog handler and the
 * OCR callback which party and which picker an event is for. On submit, check validates the
 * fields, getValues stores a Gson JSON list of users on the order, and GotoQuote passes that order
 * to QuoteUtil.
 */
package brilerix.sdcar.fragment;

import android.app.Activity;
import android.content.Context;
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
import brilerix.callon.util.AllCapTransformationMethod;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.Constants;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.FileUtils;
import brilerix.callon.util.IDCardUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.ValidateUtils;
import brilerix.callon.view.MyEditText;
import brilerix.sdcar.bean.SubmitOrder;
import brilerix.sdcar.bean.User;
import brilerix.sdcar.dialog.DialogOneWheel;
import brilerix.sdcar.isurance.InsuranceConfig;
import brilerix.sdcar.ocr.RecognizeService;
import brilerix.sdcar.response.RenewalResponse;
import brilerix.sdcar.response.SubmitOrderResponse;
import brilerix.sdcar.util.QuoteUtil;

/**
 * 客户信息界面,客户类型为"个人","单位"
 */
public class CustomerInfoFragmentSpecial extends BaseCreateOrderFragment {

	private Intent intentSelect;
	private TextView tv_showDriverType,tv_showtoubaorenType,tv_showbeibaorenType;
	private MyEditText ed_driverName;
    private EditText ed_cardId;
    private MyEditText ed_toubaorenName;
    private EditText ed_toubaorenCardId;
    private MyEditText ed_beibaorenName;
    private EditText ed_beibaorenCardId;
    private TextView tv_driverIdType,tv_toubaorenIdType,tv_beibaorenIdType;
    private LinearLayout ll_driverIdType,ll_toubaorenIdType,ll_beibaorenIdType;
    private LinearLayout	ll_gerenDriver,ll_gerenToubaoren,ll_gerenBeibaoren;
    private LinearLayout  ll_info_driver,ll_info_beibaoren;
    private Button btn_customerinfo_submit;
	/**
	 * Event code that routes results. 1, 2 and 8 are the party type pickers (driver, toubaoren,
	 * beibaoren). 3 and 9 are the driver and beibaoren "same as toubaoren" pickers. 4, 5 and 10
	 * are the ID type pickers, and 6, 7 and 11 are the ID card scans. The code is set just before
	 * a dialog or the camera opens and read when the dialog's OK or the OCR result comes back, so
	 * only the most recent opener is remembered.
	 */
	private int style = 0;
	/**
	 * Entries of the string array currently loaded into selectDialog; replaced each time a picker
	 * opens.
	 */
	private String[] arrays;
	/**
	 * Only one picker exists at a time. Each opener replaces this reference, and the btn_ok branch
	 * reads its selected value and then dismisses it.
	 */
	private DialogOneWheel selectDialog;
	private TextView tv_driverNameTip,tv_driverSameWithTou,tv_driverType;
	private TextView tv_beibaorenType,tv_beiSameWithTou;
	private TextView tv_toubaorenType,tv_toubaorenNameTip,tv_cardIdTip,tv_toubaorenCardIdTip,tv_beibaorenNameTip,tv_beibaorenCardIdTip;
	private TextView tv_driverinput,tv_toubaoreninput,tv_beibaoreninput;
	private LinearLayout	ll_driver_scanner,ll_toubaoren_scanner,ll_beibaoren_scanner;
	private LinearLayout	ll_driver_input,ll_toubaoren_input,ll_beibaoren_input;
	/**
	 * Owner details that have no widgets on this page. setGxrValue loads them from the role "1"
	 * user and turns missing values into "" instead of null. getValues writes them back into the
	 * owner User when the owner is entered separately, so they survive the round trip.
	 */
	private String phone = "" , address = "" ,mail = "";
	private String nation = "" , issuingAgency = "",effectiveDateBefore = "",effectiveDateEnd = "";
	/**
	 * The same extras for the toubaoren. When the toubaoren block is empty on load, setGxrValue
	 * overwrites all of these with the owner's values.
	 */
	private String tbrphone = "" , tbraddress = "" , tbrmail = "";
	private String tbrnation = "" , tbrissuingAgency = "" , tbreffectiveDateBefore = "",tbreffectiveDateEnd = "";
	/**
	 * The same extras for the beibaoren. Unlike the tbr* set, the owner fallback in setGxrValue
	 * never overwrites these.
	 */
	private String bbrphone = "" , bbraddress = "" ,bbrmail = "";
	private String bbrnation = "" , bbrissuingAgency = "",bbreffectiveDateBefore = "",bbreffectiveDateEnd = "";
	/**
	 * Rebuilt by every getValues call, in the order toubaoren, owner, beibaoren; its JSON form
	 * ends up on order.
	 */
	private List<User> list ;//关系人列表
	/**
	 * contactInfo is the owner (role "1"), contactInfo1 the toubaoren (role "2") and contactInfo2
	 * the beibaoren (role "3"). getValues creates all three afresh on every call.
	 */
	private User  contactInfo,contactInfo1,contactInfo2;
	/**
	 * Read from the arguments in onAttach and changed in place: getValues sets its relation JSON,
	 * and the quote callback replaces its inner order from the server response.
	 */
	private SubmitOrder order;// 刚进入页面传进来的SubmitOrder
	/**
	 * Renewal data taken from the host activity; its users prefill the three blocks.
	 */
	private RenewalResponse response;
	/**
	 * Created on the first submit and reused afterwards, so its single callback always acts on
	 * this fragment's widgets.
	 */
	private QuoteUtil quoteUtil;
	
	/**
	 * The order reaches the fragment only through the arguments bundle under "orderValues", and
	 * onAttach reads that same key, so the two keys must stay identical. initValues dereferences
	 * order, so the fragment must be created through this factory with a non-null order.
	 */
	public static CustomerInfoFragmentSpecial newInstance(SubmitOrder order) {
		CustomerInfoFragmentSpecial fragment = new CustomerInfoFragmentSpecial();
		Bundle args = new Bundle();
		args.putSerializable("orderValues", order);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
    public void onAttach(Context context) {
		super.onAttach(context);
		// Without arguments, order stays null and initValues would fail on order.getLicenseNo().
		// Because onAttach runs before the view is built, order is set in time for initViews.
		if (getArguments() != null) {
			order = (SubmitOrder) getArguments().getSerializable("orderValues");
		}
    }
	@Override
	public int getLayoutId() {
		// Layout inflated for this fragment; every id looked up in initViews must exist in it.
		return R.layout.fragment_customerinfo_special;
	}

	/* 得到页面上的控件 */
	@Override
	public void initViews() {
		// Every widget is read from the inherited view field, so the base class must have inflated
		// the layout into view before it calls initViews. initValues and myEvent come last because
		// both use the widgets found here.
		ll_info_driver=(LinearLayout) view.findViewById(R.id.ll_info_driver);
		ll_info_beibaoren=(LinearLayout) view.findViewById(R.id.ll_info_beibaoren);
		tv_driverSameWithTou = (TextView) view
				.findViewById(R.id.tv_driverSameWithTou);
		tv_beiSameWithTou = (TextView) view.findViewById(R.id.tv_beiSameWithTou);
		tv_driverType = (TextView) view.findViewById(R.id.tv_driverType);
		tv_toubaorenType = (TextView) view.findViewById(R.id.tv_toubaorenType);
		tv_beibaorenType = (TextView) view.findViewById(R.id.tv_beibaorenType);
		ed_driverName = (MyEditText) view.findViewById(R.id.ed_driverName);
		ed_cardId = (EditText) view.findViewById(R.id.ed_cardId);
		ed_toubaorenName = (MyEditText) view
				.findViewById(R.id.ed_toubaorenName);
		ed_toubaorenCardId = (EditText) view
				.findViewById(R.id.ed_toubaorenCardId);
		ed_beibaorenName = (MyEditText) view
				.findViewById(R.id.ed_beibaorenName);
		ed_beibaorenCardId = (EditText) view
				.findViewById(R.id.ed_beibaorenCardId);
		tv_toubaorenNameTip = (TextView) view
				.findViewById(R.id.tv_toubaorenNameTip);
		tv_toubaorenCardIdTip = (TextView) view
				.findViewById(R.id.tv_toubaorenCardIdTip);
		tv_beibaorenNameTip = (TextView) view
				.findViewById(R.id.tv_beibaorenNameTip);
		tv_beibaorenCardIdTip = (TextView) view
				.findViewById(R.id.tv_beibaorenCardIdTip);
		tv_driverNameTip = (TextView) view.findViewById(R.id.tv_driverNameTip);
		tv_cardIdTip = (TextView) view.findViewById(R.id.tv_cardIdTip);
		tv_showDriverType = (TextView) view.findViewById(R.id.tv_showDriverType);
		tv_driverIdType = (TextView) view.findViewById(R.id.tv_driverIdType);
		ll_driverIdType = (LinearLayout) view.findViewById(R.id.ll_driverIdType);
		ll_gerenDriver=(LinearLayout) view.findViewById(R.id.ll_gerenDriver);
		tv_showtoubaorenType = (TextView) view
				.findViewById(R.id.tv_showtoubaorenType);
		tv_toubaorenIdType = (TextView) view
				.findViewById(R.id.tv_toubaorenIdType);
		ll_toubaorenIdType = (LinearLayout) view
				.findViewById(R.id.ll_toubaorenIdType);
		ll_gerenToubaoren=(LinearLayout) view.findViewById(R.id.ll_gerenToubaoren);
		tv_showbeibaorenType = (TextView) view
				.findViewById(R.id.tv_showbeibaorenType);
		tv_beibaorenIdType = (TextView) view
				.findViewById(R.id.tv_beibaorenIdType);
		ll_beibaorenIdType = (LinearLayout) view
				.findViewById(R.id.ll_beibaorenIdType);
		ll_gerenBeibaoren=(LinearLayout) view.findViewById(R.id.ll_gerenBeibaoren);
		tv_driverinput=(TextView) view.findViewById(R.id.tv_driverinput);
		ll_driver_input=(LinearLayout) view.findViewById(R.id.ll_driver_input);
		ll_driver_scanner=(LinearLayout) view.findViewById(R.id.ll_driver_scanner);
		tv_toubaoreninput=(TextView) view.findViewById(R.id.tv_toubaoreninput);
		ll_toubaoren_input=(LinearLayout) view.findViewById(R.id.ll_toubaoren_input);
		ll_toubaoren_scanner=(LinearLayout) view.findViewById(R.id.ll_toubaoren_scanner);
		tv_beibaoreninput=(TextView) view.findViewById(R.id.tv_beibaoreninput);
		ll_beibaoren_input=(LinearLayout) view.findViewById(R.id.ll_beibaoren_input);
		ll_beibaoren_scanner=(LinearLayout) view.findViewById(R.id.ll_beibaoren_scanner);
		btn_customerinfo_submit=(Button)view.findViewById(R.id.btn_customerinfo_submit);
		initValues();
		myEvent();
	}

	/**
	 * Sends every clickable widget to this fragment's onClick, which dispatches by view id.
	 */
	private void myEvent() {
		tv_driverType.setOnClickListener(this);
        tv_toubaorenType.setOnClickListener(this);
        tv_beibaorenType.setOnClickListener(this);
        tv_driverSameWithTou.setOnClickListener(this);
        tv_beiSameWithTou.setOnClickListener(this);
		// The transformation only changes how the text is displayed. getValues still upper-cases
		// the raw text before storing it.
		ed_cardId.setTransformationMethod(new AllCapTransformationMethod());
		ed_toubaorenCardId.setTransformationMethod(new AllCapTransformationMethod());
		ed_beibaorenCardId.setTransformationMethod(new AllCapTransformationMethod());
        //提交
		btn_customerinfo_submit.setOnClickListener(this);
        /*证件类型*/
		tv_driverIdType.setOnClickListener(this);
		tv_toubaorenIdType.setOnClickListener(this);
		tv_beibaorenIdType.setOnClickListener(this);
		//手动输入切换照相扫描
		tv_driverinput.setOnClickListener(this);
		tv_toubaoreninput.setOnClickListener(this);
		tv_beibaoreninput.setOnClickListener(this);
		//扫描
		ll_driver_scanner.setOnClickListener(this);
		ll_toubaoren_scanner.setOnClickListener(this);
		ll_beibaoren_scanner.setOnClickListener(this);
	}

	/**
	 * Puts all three blocks into the default state: ID card type "身份证", the individual layout and
	 * the "手动输入" toggle. setGxrValue then overwrites whatever the renewal response provides.
	 */
	private void initValues() {
		// The title shows "关系人" followed by the order's licence number in parentheses.
		setTitle("关系人("+order.getLicenseNo()+")");
		tv_showDriverType.setText("身份证");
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
		
		// When isInfoInput is true for the order's company, the labels drop the "（选填）" suffix.
		// check() makes name and ID number mandatory under the same condition, so the labels and
		// the validation stay in step.
		if (InsuranceConfig.isInfoInput(order.getCompany())){
			tv_toubaorenNameTip.setText("姓名");
			tv_driverNameTip.setText("姓名");
			tv_beibaorenNameTip.setText("姓名");
			tv_toubaorenCardIdTip.setText("证件号码");
			tv_cardIdTip.setText("证件号码");
			tv_beibaorenCardIdTip.setText("证件号码");
		}else{
			tv_toubaorenNameTip.setText("姓名（选填）");
			tv_driverNameTip.setText("姓名（选填）");
			tv_beibaorenNameTip.setText("姓名（选填）");
			tv_toubaorenCardIdTip.setText("证件号码（选填）");
			tv_cardIdTip.setText("证件号码（选填）");
			tv_beibaorenCardIdTip.setText("证件号码（选填）");
		}
		//初始化值
		setGxrValue();
	}

	//给关系人默认值
		private void setGxrValue() {
			// Prefills the form from the host activity's response. Roles "1", "2" and "3" feed the
			// owner, toubaoren and beibaoren blocks, and a later user with the same role
			// overwrites an earlier one. With no response or no users, the loop is skipped and the
			// form keeps the defaults from initValues.
			response=mCreateOrderActivity.getResponse();
			if(response!=null&&response.getUsers()!=null){
				for (User user : response.getUsers()) {
					// Users with a null or empty role are skipped before equals is called, so a
					// missing role never reaches the role comparisons below.
					if(TextUtils.isEmpty(user.getRole()))continue;
					if (user.getRole().equals("1")) {
						// Each optional string becomes "" when missing, so the later comparisons
						// and the JSON written by getValues never carry null for these fields.
						phone = TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone();
						address = TextUtils.isEmpty(user.getInsuredAddress()) ? "" : user.getInsuredAddress();
						mail= TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox();//电子邮件
						nation = TextUtils.isEmpty(user.getNation()) ? "" : user.getNation();
						issuingAgency= TextUtils.isEmpty(user.getIssuingAgency()) ? "" : user.getIssuingAgency();
						effectiveDateBefore= TextUtils.isEmpty(user.getEffectiveDateBefore()) ? "" : user.getEffectiveDateBefore();
						effectiveDateEnd= TextUtils.isEmpty(user.getEffectiveDateEnd()) ? "" : user.getEffectiveDateEnd();
	    		        //车主
						ed_driverName.setText(TextUtils.isEmpty(user.getInsuredName()) ? "" : user.getInsuredName().trim());
						// ID numbers are trimmed and upper-cased on load, matching the
						// upper-casing that getValues applies on submit.
						ed_cardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "" : user.getIdentifyNumber().trim().toUpperCase());
	    		        
						// Insured type 0 or 1 is shown as an individual and 2 as an enterprise or
						// group. Any other value keeps the layout from initValues, while the name
						// and number texts above are still filled.
						if(user.getInsuredType()==1||user.getInsuredType()==0){
							// The displayed type name comes from EntityUtil using both the insured
							// type and the identify type. The name and number hints below are
							// built from this displayed name.
							tv_showDriverType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),user.getIdentifyType()));
	    		        	ll_gerenDriver.setVisibility(View.VISIBLE);
	    		        	ll_driverIdType.setVisibility(View.GONE);
							tv_driverType.setText("个人客户");
							if (InsuranceConfig.isInfoInput(order.getCompany())){
							   tv_driverNameTip.setText("姓名");
							}else{
								tv_driverNameTip.setText("姓名（选填）");
							}
							ed_driverName.setHint(tv_showDriverType.getText().toString()+"上的姓名");
							ed_cardId.setHint(tv_showDriverType.getText().toString()+"号码");
							// The individual ID number field accepts only the characters listed in
							// the org_upperzimu_num_digits resource.
							ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));//证件号码只能是大写字母、数字
							// The toggle follows the content. With both name and number empty, the
							// scanner panel is shown and the toggle offers "手动输入". Otherwise the
							// manual panel is shown and the toggle offers "拍照或图片上传".
							if(TextUtils.isEmpty(ed_driverName.getText().toString())&&TextUtils.isEmpty(ed_cardId.getText().toString())){
								tv_driverinput.setText("手动输入");
								tv_driverinput.setVisibility(View.VISIBLE);
								ll_driver_input.setVisibility(View.GONE);
								ll_driver_scanner.setVisibility(View.VISIBLE);
							}else{
								tv_driverinput.setText("拍照或图片上传");
								tv_driverinput.setVisibility(View.VISIBLE);
								ll_driver_input.setVisibility(View.VISIBLE);
								ll_driver_scanner.setVisibility(View.GONE);
							}
						}else if(user.getInsuredType()==2){
							 // Enterprise layout: the ID type row replaces the individual row, the
							 // toggle is hidden and the manual panel is forced visible. The
							 // scanner only requests "IDCardFront" images, so enterprise documents
							 // are always typed in.
							 ll_driverIdType.setVisibility(View.VISIBLE);
							 ll_gerenDriver.setVisibility(View.GONE);
							 tv_showDriverType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),user.getIdentifyType()));
							 tv_driverIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),user.getIdentifyType()));
							 tv_driverType.setText("企业,团体客户");
							 if (InsuranceConfig.isInfoInput(order.getCompany())){
								 tv_driverNameTip.setText("名称");
							 }else{
								 tv_driverNameTip.setText("名称（选填）");
							 }
							 ed_driverName.setHint(tv_showDriverType.getText().toString()+"上的名称");
							 ed_cardId.setHint(tv_showDriverType.getText().toString());
							 // EntityUtil chooses the field's input handling from the user's
							 // identify type.
							 EntityUtil.setEditTextType(user.getIdentifyType(), ed_cardId, mCreateOrderActivity);
							 tv_driverinput.setVisibility(View.GONE);
							ll_driver_input.setVisibility(View.VISIBLE);
							ll_driver_scanner.setVisibility(View.GONE);  
						}

					}
					// Same mapping as role "1", but into the toubaoren widgets and the tbr*
					// strings.
					if (user.getRole().equals("2")) {
						//投保人
						tbrphone = TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone();
						tbraddress = TextUtils.isEmpty(user.getInsuredAddress()) ? "" : user.getInsuredAddress();
						tbrmail= TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox();//电子邮件
						tbrnation = TextUtils.isEmpty(user.getNation()) ? "" : user.getNation();
						tbrissuingAgency= TextUtils.isEmpty(user.getIssuingAgency()) ? "" : user.getIssuingAgency();
						tbreffectiveDateBefore= TextUtils.isEmpty(user.getEffectiveDateBefore()) ? "" : user.getEffectiveDateBefore();
						tbreffectiveDateEnd= TextUtils.isEmpty(user.getEffectiveDateEnd()) ? "" : user.getEffectiveDateEnd();
	    		
						ed_toubaorenName.setText(TextUtils.isEmpty(user.getInsuredName()) ? "" : user.getInsuredName().trim());
						ed_toubaorenCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "" : user.getIdentifyNumber().trim().toUpperCase());
						// This branch mirrors the owner's individual/enterprise split, applied to
						// the toubaoren widgets.
						if(user.getInsuredType()==1||user.getInsuredType()==0){
							tv_showtoubaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),user.getIdentifyType()));
							//个人客户
		    		        ll_gerenToubaoren.setVisibility(View.VISIBLE);
		    		        ll_toubaorenIdType.setVisibility(View.GONE);
							tv_toubaorenType.setText("个人客户");
							if (InsuranceConfig.isInfoInput(order.getCompany())){
								tv_toubaorenNameTip.setText("姓名");
							}else{
								tv_toubaorenNameTip.setText("姓名（选填）");
							}
							ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString()+"上的姓名");
							ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString()+"号码");
							ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));//证件号码只能是大写字母、数字
							if(TextUtils.isEmpty(ed_toubaorenName.getText().toString())&&TextUtils.isEmpty(ed_toubaorenCardId.getText().toString())){
								tv_toubaoreninput.setText("手动输入");
								tv_toubaoreninput.setVisibility(View.VISIBLE);
								ll_toubaoren_input.setVisibility(View.GONE);
								ll_toubaoren_scanner.setVisibility(View.VISIBLE);
							}else{
								tv_toubaoreninput.setText("拍照或图片上传");
								tv_toubaoreninput.setVisibility(View.VISIBLE);
								ll_toubaoren_input.setVisibility(View.VISIBLE);
								ll_toubaoren_scanner.setVisibility(View.GONE);
							}
						}else if(user.getInsuredType()==2){
							 //团体客户
							 ll_toubaorenIdType.setVisibility(View.VISIBLE);
							 ll_gerenToubaoren.setVisibility(View.GONE);
							 tv_showtoubaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),user.getIdentifyType()));
							 tv_toubaorenIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),user.getIdentifyType()));
							 tv_toubaorenType.setText("企业,团体客户");
							 if (InsuranceConfig.isInfoInput(order.getCompany())){
								 tv_toubaorenNameTip.setText("名称");
					    		}else{
					    			tv_toubaorenNameTip.setText("名称（选填）");
					    		}
							 ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString()+"上的名称");
							 ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
							 EntityUtil.setEditTextType(user.getIdentifyType(), ed_toubaorenCardId, mCreateOrderActivity);
							 tv_toubaoreninput.setVisibility(View.GONE);
							 ll_toubaoren_input.setVisibility(View.VISIBLE);
							 ll_toubaoren_scanner.setVisibility(View.GONE);
						}
					}
					// Same mapping again, into the beibaoren widgets and the bbr* strings.
					if (user.getRole().equals("3")) {
					//被保人
						bbrphone = TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone();
						bbraddress = TextUtils.isEmpty(user.getInsuredAddress()) ? "" : user.getInsuredAddress();
						bbrmail= TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox();//电子邮件
						bbrnation = TextUtils.isEmpty(user.getNation()) ? "" : user.getNation();
						bbrissuingAgency= TextUtils.isEmpty(user.getIssuingAgency()) ? "" : user.getIssuingAgency();
						bbreffectiveDateBefore= TextUtils.isEmpty(user.getEffectiveDateBefore()) ? "" : user.getEffectiveDateBefore();
						bbreffectiveDateEnd= TextUtils.isEmpty(user.getEffectiveDateEnd()) ? "" : user.getEffectiveDateEnd();
	        		
						ed_beibaorenName.setText(TextUtils.isEmpty(user.getInsuredName()) ? "" : user.getInsuredName().trim());
						ed_beibaorenCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "" : user.getIdentifyNumber().trim().toUpperCase());
						if(user.getInsuredType()==1||user.getInsuredType()==0){
							tv_showbeibaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),user.getIdentifyType()));
							//个人客户
				    		ll_gerenBeibaoren.setVisibility(View.VISIBLE);
				    		ll_beibaorenIdType.setVisibility(View.GONE);
							tv_beibaorenType.setText("个人客户");
							if (InsuranceConfig.isInfoInput(order.getCompany())){
								tv_beibaorenNameTip.setText("姓名");
							}else{
								tv_beibaorenNameTip.setText("姓名（选填）");
							}
							ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString()+"上的姓名");
							ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString()+"号码");
							ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));//证件号码只能是大写字母、数字
							if(TextUtils.isEmpty(ed_beibaorenName.getText().toString())&&TextUtils.isEmpty(ed_beibaorenCardId.getText().toString())){
								tv_beibaoreninput.setText("手动输入");
								tv_beibaoreninput.setVisibility(View.VISIBLE);
								ll_beibaoren_input.setVisibility(View.GONE);
								ll_beibaoren_scanner.setVisibility(View.VISIBLE);
							}else{
								tv_beibaoreninput.setText("拍照或图片上传");
								tv_beibaoreninput.setVisibility(View.VISIBLE);
								ll_beibaoren_input.setVisibility(View.VISIBLE);
								ll_beibaoren_scanner.setVisibility(View.GONE);
							}
						}else if(user.getInsuredType()==2){
							//团体客户
						    ll_beibaorenIdType.setVisibility(View.VISIBLE);
						    ll_gerenBeibaoren.setVisibility(View.GONE);
							tv_showbeibaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),user.getIdentifyType()));
 			                tv_beibaorenIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),user.getIdentifyType()));
 			                tv_beibaorenType.setText("企业,团体客户");
 			               if (InsuranceConfig.isInfoInput(order.getCompany())){
							   tv_beibaorenNameTip.setText("名称");
						   }else{
							   tv_beibaorenNameTip.setText("名称（选填）");
						   }
 			                ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString()+"上的名称");
							ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
							EntityUtil.setEditTextType(user.getIdentifyType(), ed_beibaorenCardId, mCreateOrderActivity);
							tv_beibaoreninput.setVisibility(View.GONE);
							ll_beibaoren_input.setVisibility(View.VISIBLE);
							ll_beibaoren_scanner.setVisibility(View.GONE);
						}
					}
				}
	        }
			/**=============================如果投保人为空，则取车主信息========================================*/
			if((!TextUtils.isEmpty(ed_driverName.getText().toString())||!TextUtils.isEmpty(ed_cardId.getText().toString()))&&TextUtils.isEmpty(ed_toubaorenName.getText().toString())&& TextUtils.isEmpty(ed_toubaorenCardId.getText().toString())){
				// The type text is copied trimmed, and the layout branch below compares it exactly
				// with "个人客户".
				tv_toubaorenType.setText(tv_driverType.getText().toString().trim());
				ed_toubaorenName.setText(ed_driverName.getText().toString().trim());
				tv_toubaorenNameTip.setText(tv_driverNameTip.getText().toString());
				ed_toubaorenCardId.setText(ed_cardId.getText().toString().trim());
				tbrphone = phone;
				tbraddress = address;
				tbrmail = mail;
				tbrnation = nation;
				tbrissuingAgency = issuingAgency;
				tbreffectiveDateBefore = effectiveDateBefore;
				tbreffectiveDateEnd = effectiveDateEnd;
				//编号扫描
				ll_toubaoren_input.setVisibility(View.VISIBLE);
    			ll_toubaoren_scanner.setVisibility(View.GONE);
    				 //类型
    				 if(tv_toubaorenType.getText().toString().equals("个人客户")){
    					 ll_toubaorenIdType.setVisibility(View.GONE);
    					 ll_gerenToubaoren.setVisibility(View.VISIBLE);
    						 tv_toubaoreninput.setText("拍照或图片上传");
							 tv_toubaoreninput.setVisibility(View.VISIBLE);
							 // The ID type name is copied from the owner's displayed type rather
							 // than reset to "身份证", so the toubaoren keeps whatever type the owner
							 // had.
							 tv_showtoubaorenType.setText(tv_showDriverType.getText().toString());
 							 ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString()+"上的姓名");
 							 ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString()+"号码"); 
	    								 ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));//证件号码只能是大写字母、数字
	    				 }else{
	    					 ll_toubaorenIdType.setVisibility(View.VISIBLE);
	    					 ll_gerenToubaoren.setVisibility(View.GONE);
	    					 tv_toubaoreninput.setVisibility(View.GONE);
	    					 tv_showtoubaorenType.setText(tv_showDriverType.getText().toString());
	    					 tv_toubaorenIdType.setText(tv_showDriverType.getText().toString());
								ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString()+"上的名称");
								ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
								// Only three enterprise ID type names set a key listener. Any
								// other name leaves the listener already on the field.
								if(tv_showtoubaorenType.getText().toString().equals("统一信用代码")){
	    							 ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
	    						}else if(tv_showtoubaorenType.getText().toString().equals("组织机构代码")){
	    						  	 ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
	    						}else if(tv_showtoubaorenType.getText().toString().equals("营业执照")){
	    							 ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));//证件号码只能是大写字母、数字
	    						}
	    				 }
			 }
			/**=============================如果被保人为空，则取车主信息========================================*/
			if((!TextUtils.isEmpty(ed_driverName.getText().toString())||!TextUtils.isEmpty(ed_cardId.getText().toString()))&&TextUtils.isEmpty(ed_beibaorenName.getText().toString())&& TextUtils.isEmpty(ed_beibaorenCardId.getText().toString())){
				tv_beibaorenType.setText(tv_driverType.getText().toString().trim());
				ed_beibaorenName.setText(ed_driverName.getText().toString().trim());
				tv_beibaorenNameTip.setText(tv_driverNameTip.getText().toString());
				ed_beibaorenCardId.setText(ed_cardId.getText().toString().trim());
				//编号扫描
				ll_beibaoren_input.setVisibility(View.VISIBLE);
    			ll_beibaoren_scanner.setVisibility(View.GONE);
    				 //类型
    				 if(tv_beibaorenType.getText().toString().equals("个人客户")){
    					 ll_beibaorenIdType.setVisibility(View.GONE);
    					 ll_gerenBeibaoren.setVisibility(View.VISIBLE);
    						 tv_beibaoreninput.setText("拍照或图片上传");
							tv_beibaoreninput.setVisibility(View.VISIBLE);
							tv_showbeibaorenType.setText(tv_showDriverType.getText().toString());
 							ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString()+"上的姓名");
 							ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString()+"号码"); 
	    						 ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));//证件号码只能是大写字母、数字
	    				 }else{
	    					 ll_beibaorenIdType.setVisibility(View.VISIBLE);
	    					 ll_gerenBeibaoren.setVisibility(View.GONE);
	    					 tv_beibaoreninput.setVisibility(View.GONE);
	    					 tv_showbeibaorenType.setText(tv_showDriverType.getText().toString());
	    					 tv_beibaorenIdType.setText(tv_showDriverType.getText().toString());
							ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString()+"上的名称");
							ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
							if(tv_showbeibaorenType.getText().toString().equals("统一信用代码")){
								 ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
							}else if(tv_showbeibaorenType.getText().toString().equals("组织机构代码")){
								 ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
							}else if(tv_showbeibaorenType.getText().toString().equals("营业执照")){
								 ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));//证件号码只能是大写字母、数字
							}
							
	    				 }
			 }
			// After prefilling, this compares the owner with the toubaoren on ID number, name and
			// displayed ID type. If any differs, the owner switch is set to "否" and the owner
			// section is shown. When all three match, including when all are empty, the switch
			// keeps the text it already has from the layout.
			if(!ed_toubaorenCardId.getText().toString().trim().equals(ed_cardId.getText().toString().trim())||!ed_toubaorenName.getText().toString().trim().equals(ed_driverName.getText().toString().trim())||!tv_showtoubaorenType.getText().toString().equals(tv_showDriverType.getText().toString())){
		    		tv_driverSameWithTou.setText("否");
		    		ll_info_driver.setVisibility(View.VISIBLE);
			}
	        // The same comparison between the toubaoren and the beibaoren drives the beibaoren
	        // switch and section.
	        if(!ed_toubaorenCardId.getText().toString().trim().equals(ed_beibaorenCardId.getText().toString().trim())||!ed_toubaorenName.getText().toString().trim().equals(ed_beibaorenName.getText().toString().trim())||!tv_showtoubaorenType.getText().toString().equals(tv_showbeibaorenType.getText().toString())){
		    	   tv_beiSameWithTou.setText("否");
		    	   ll_info_beibaoren.setVisibility(View.VISIBLE);
			}
	        
			// Moves the cursor after the prefilled text of each name field.
			ed_driverName.setSelection(ed_driverName.getText().length());
			ed_toubaorenName.setSelection(ed_toubaorenName.getText().length());
			ed_beibaorenName.setSelection(ed_beibaorenName.getText().length());
		}
		
	/* 按钮监听事件 */
	@Override
	public void onClick(View v) {
		// super.onClick runs first for any handling in the base fragment, then this switch
		// dispatches by view id. Each picker opener stores its code in style, loads a string array
		// and shows a new DialogOneWheel with this fragment as its wheel listener. That listener
		// is how the dialog's btn_ok click reaches this method.
		super.onClick(v);
		switch (v.getId()) {
		// Opening a type picker changes no widget; the choice is applied only in the btn_ok branch
		// under style 1.
		case R.id.tv_driverType:
			//车主类型
			style = 1;
			arrays = getActivity().getResources().getStringArray(
					R.array.driver_Style);
			selectDialog = new DialogOneWheel(getActivity(), arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_toubaorenType:
			//投保人类型
			style = 2;
			arrays = getActivity().getResources().getStringArray(
					R.array.driver_Style);
			selectDialog = new DialogOneWheel(getActivity(), arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_beibaorenType:
			//被保人类型
			style = 8;
			arrays = getActivity().getResources().getStringArray(
					R.array.driver_Style);
			selectDialog = new DialogOneWheel(getActivity(), arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		// Yes/no picker for whether the owner matches the toubaoren, loaded from toubao_Style and
		// applied under style 3.
		case R.id.tv_driverSameWithTou:
			style = 3;
			arrays = getActivity().getResources().getStringArray(
					R.array.toubao_Style);
			selectDialog = new DialogOneWheel(getActivity(), arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_beiSameWithTou:
			style = 9;
			arrays = getActivity().getResources().getStringArray(
					R.array.toubao_Style);
			selectDialog = new DialogOneWheel(getActivity(), arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		// Confirm button of whichever picker is open; style decides which widgets receive
		// selectDialog's value. Every branch falls through to the single dismiss at the end.
		case R.id.btn_ok:
			/* 对联系人dialog点击 */
			if (style == 1) {
				tv_driverType.setText(selectDialog.getStringValue());
				// The comparison is against the exact entry text from the driver_Style array.
				if(selectDialog.getStringValue().equals("个人客户")){
					ll_driverIdType.setVisibility(View.GONE);
					ll_gerenDriver.setVisibility(View.VISIBLE);
					tv_showDriverType.setText("身份证");
					if (InsuranceConfig.isInfoInput(order.getCompany())){
						tv_driverNameTip.setText("姓名");
					}else{
						tv_driverNameTip.setText("姓名（选填）");
					}
					ed_driverName.setHint(tv_showDriverType.getText().toString()+"上的姓名");
					ed_cardId.setHint(tv_showDriverType.getText().toString()+"号码");
					ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));//证件号码只能是大写字母、数字
					// Same rule as in setGxrValue: an empty name and number show the scanner,
					// otherwise the manual panel is shown.
					if(TextUtils.isEmpty(ed_driverName.getText().toString())&&TextUtils.isEmpty(ed_cardId.getText().toString())){
						tv_driverinput.setText("手动输入");
						tv_driverinput.setVisibility(View.VISIBLE);
						 ll_driver_input.setVisibility(View.GONE);
						 ll_driver_scanner.setVisibility(View.VISIBLE);
					}else{
						tv_driverinput.setText("拍照或图片上传");
						tv_driverinput.setVisibility(View.VISIBLE);
						 ll_driver_input.setVisibility(View.VISIBLE);
						 ll_driver_scanner.setVisibility(View.GONE);
					}
				}else{
					ll_driverIdType.setVisibility(View.VISIBLE);
					ll_gerenDriver.setVisibility(View.GONE);
					tv_showDriverType.setText("统一信用代码");
					tv_driverIdType.setText("统一信用代码");
					if (InsuranceConfig.isInfoInput(order.getCompany())){
						tv_driverNameTip.setText("名称");
					}else{
						tv_driverNameTip.setText("名称（选填）");
					}
					ed_driverName.setHint(tv_showDriverType.getText().toString()+"上的名称");
					ed_cardId.setHint(tv_showDriverType.getText().toString());
					ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
					 tv_driverinput.setVisibility(View.GONE);
					 ll_driver_input.setVisibility(View.VISIBLE);
					 ll_driver_scanner.setVisibility(View.GONE); 
				}
			} else if (style == 2) {
				tv_toubaorenType.setText(selectDialog.getStringValue());
				if(selectDialog.getStringValue().equals("个人客户")){
					ll_toubaorenIdType.setVisibility(View.GONE);
					ll_gerenToubaoren.setVisibility(View.VISIBLE);
					tv_showtoubaorenType.setText("身份证");
					if (InsuranceConfig.isInfoInput(order.getCompany())){
						tv_toubaorenNameTip.setText("姓名");
					}else{
						tv_toubaorenNameTip.setText("姓名（选填）");
					}
					ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString()+"上的姓名");
					ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString()+"号码");
					ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));//证件号码只能是大写字母、数字
					if(TextUtils.isEmpty(ed_toubaorenName.getText().toString())&&TextUtils.isEmpty(ed_toubaorenCardId.getText().toString())){
						tv_toubaoreninput.setText("手动输入");
						 tv_toubaoreninput.setVisibility(View.VISIBLE);
						 ll_toubaoren_input.setVisibility(View.GONE);
						 ll_toubaoren_scanner.setVisibility(View.VISIBLE);
					}else{
						tv_toubaoreninput.setText("拍照或图片上传");
						 tv_toubaoreninput.setVisibility(View.VISIBLE);
						 ll_toubaoren_input.setVisibility(View.VISIBLE);
						 ll_toubaoren_scanner.setVisibility(View.GONE);
					}
				}else{
					ll_toubaorenIdType.setVisibility(View.VISIBLE);
					ll_gerenToubaoren.setVisibility(View.GONE);
					tv_showtoubaorenType.setText("统一信用代码");
					tv_toubaorenIdType.setText("统一信用代码");
					if (InsuranceConfig.isInfoInput(order.getCompany())){
						tv_toubaorenNameTip.setText("名称");
					}else{
						tv_toubaorenNameTip.setText("名称（选填）");
					}
					ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString()+"上的名称");
					ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
					ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
					 tv_toubaoreninput.setVisibility(View.GONE);
					 ll_toubaoren_input.setVisibility(View.VISIBLE);
					 ll_toubaoren_scanner.setVisibility(View.GONE); 
					
				}
			}else if (style == 8) {
				tv_beibaorenType.setText(selectDialog.getStringValue());
				if(selectDialog.getStringValue().equals("个人客户")){
					ll_beibaorenIdType.setVisibility(View.GONE);
					ll_gerenBeibaoren.setVisibility(View.VISIBLE);
					tv_showbeibaorenType.setText("身份证");
					if (InsuranceConfig.isInfoInput(order.getCompany())){
						tv_beibaorenNameTip.setText("姓名");
					}else{
						tv_beibaorenNameTip.setText("姓名（选填）");
					}
					ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString()+"上的姓名");
					ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString()+"号码");
					ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));//证件号码只能是大写字母、数字
					if(TextUtils.isEmpty(ed_beibaorenName.getText().toString())&&TextUtils.isEmpty(ed_beibaorenCardId.getText().toString())){
						tv_beibaoreninput.setText("手动输入");
						 tv_beibaoreninput.setVisibility(View.VISIBLE);
						 ll_beibaoren_input.setVisibility(View.GONE);
						 ll_beibaoren_scanner.setVisibility(View.VISIBLE);
					}else{
						tv_beibaoreninput.setText("拍照或图片上传");
						 tv_beibaoreninput.setVisibility(View.VISIBLE);
						 ll_beibaoren_input.setVisibility(View.VISIBLE);
						 ll_beibaoren_scanner.setVisibility(View.GONE);
					}
				}else{
					ll_beibaorenIdType.setVisibility(View.VISIBLE);
					ll_gerenBeibaoren.setVisibility(View.GONE);
					tv_showbeibaorenType.setText("统一信用代码");
					tv_beibaorenIdType.setText("统一信用代码");
					if (InsuranceConfig.isInfoInput(order.getCompany())){
						tv_beibaorenNameTip.setText("名称");
					}else{
						tv_beibaorenNameTip.setText("名称（选填）");
					}
					ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString()+"上的名称");
					ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
					ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
					 tv_beibaoreninput.setVisibility(View.GONE);
					 ll_beibaoren_input.setVisibility(View.VISIBLE);
					 ll_beibaoren_scanner.setVisibility(View.GONE); 
					
				}
			}else if (style == 3) {
				tv_driverSameWithTou.setText(selectDialog.getStringValue());
				if(selectDialog.getStringValue().equals("是")){
					ll_info_driver.setVisibility(View.GONE);
				}else{
					ll_info_driver.setVisibility(View.VISIBLE);
				}
			}else if(style == 9) {
				tv_beiSameWithTou.setText(selectDialog.getStringValue());
				if(selectDialog.getStringValue().equals("是")){
					ll_info_beibaoren.setVisibility(View.GONE);
				}else{
					ll_info_beibaoren.setVisibility(View.VISIBLE);
				}
			}else if (style == 4) {
				tv_driverIdType.setText(selectDialog.getStringValue());
				tv_showDriverType.setText(selectDialog.getStringValue());
				ed_driverName.setHint(tv_showDriverType.getText().toString()+"上的名称");
				ed_cardId.setHint(tv_showDriverType.getText().toString());
				 if(tv_showDriverType.getText().toString().equals("统一信用代码")){
					 ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
				 }else if(tv_showDriverType.getText().toString().equals("组织机构代码")){
					 ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
				 }else if(tv_showDriverType.getText().toString().equals("营业执照")){
					 ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));//证件号码只能是大写字母、数字
				 }
			}
			else if (style == 5) {
				tv_toubaorenIdType.setText(selectDialog.getStringValue());
				tv_showtoubaorenType.setText(selectDialog.getStringValue());
				ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString()+"上的名称");
				ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
				if(tv_showtoubaorenType.getText().toString().equals("统一信用代码")){
					 ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
				 }else if(tv_showtoubaorenType.getText().toString().equals("组织机构代码")){
					 ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
				 }else if(tv_showtoubaorenType.getText().toString().equals("营业执照")){
					 ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));//证件号码只能是大写字母、数字
				 }
			}
			else if (style == 10) {
				tv_beibaorenIdType.setText(selectDialog.getStringValue());
				tv_showbeibaorenType.setText(selectDialog.getStringValue());
				ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString()+"上的名称");
				ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
				if(tv_showbeibaorenType.getText().toString().equals("统一信用代码")){
					 ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
				 }else if(tv_showbeibaorenType.getText().toString().equals("组织机构代码")){
					 ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
				 }else if(tv_showbeibaorenType.getText().toString().equals("营业执照")){
					 ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));//证件号码只能是大写字母、数字
				 }
			}
			// Reached for every style code, including codes with no branch here such as a leftover
			// scan code 6, 7 or 11, so the dialog always closes.
			selectDialog.dismiss();
			break;
		case R.id.btn_customerinfo_submit:
			// Ignores a second tap that ButtonUtils judges too quick for this id. Validation runs
			// first, then getValues builds the JSON, and GotoQuote is reached only when both
			// return true.
			if (ButtonUtils.isFastDoubleClick(R.id.btn_customerinfo_submit))
				return ;
			if (check()) {//判断必要输入项是否完整有效
				if (!getValues())//装配联系人信息
					return;
				GotoQuote();//跳转报价
			}
			break;
		// Each scan button records which party the OCR result is for before it starts the camera.
		case R.id.ll_driver_scanner:
			style=6;//车主证件照扫描
			recognize();
			break;
		case R.id.ll_toubaoren_scanner:
			style=7;//投保人证件照扫描
			recognize();
			break;
		case R.id.ll_beibaoren_scanner:
			style=11;//被保人证件照扫描
			recognize();
			break;
      // The toggle's own text holds the state. "拍照或图片上传" means manual entry is showing, so a click
      // switches to the scanner, and the other text switches back. Text already entered is kept
      // when the panels switch.
      case R.id.tv_driverinput:
    	//车主手动输入与拍照切换
			if( tv_driverinput.getText().toString().equals("拍照或图片上传")){
				tv_driverinput.setText("手动输入");
				ll_driver_input.setVisibility(View.GONE);
				ll_driver_scanner.setVisibility(View.VISIBLE);
			}else{
				tv_driverinput.setText("拍照或图片上传");
				ll_driver_input.setVisibility(View.VISIBLE);
				ll_driver_scanner.setVisibility(View.GONE);
			}
			break;
      case R.id.tv_toubaoreninput:
  		//投保人手动输入与拍照切换
			if( tv_toubaoreninput.getText().toString().equals("拍照或图片上传")){
				tv_toubaoreninput.setText("手动输入");
				ll_toubaoren_input.setVisibility(View.GONE);
				ll_toubaoren_scanner.setVisibility(View.VISIBLE);
			}else{
				tv_toubaoreninput.setText("拍照或图片上传");
				ll_toubaoren_input.setVisibility(View.VISIBLE);
				ll_toubaoren_scanner.setVisibility(View.GONE);
			}
			break;
      case R.id.tv_beibaoreninput:
    	//被保人手动输入与拍照切换
			if( tv_beibaoreninput.getText().toString().equals("拍照或图片上传")){
				tv_beibaoreninput.setText("手动输入");
				ll_beibaoren_input.setVisibility(View.GONE);
				ll_beibaoren_scanner.setVisibility(View.VISIBLE);
			}else{
				tv_beibaoreninput.setText("拍照或图片上传");
				ll_beibaoren_input.setVisibility(View.VISIBLE);
				ll_beibaoren_scanner.setVisibility(View.GONE);
			}
			break;
	    // The ID type pickers load zhengjian_style and are applied under styles 4, 5 and 10
	    // respectively.
	    case R.id.tv_driverIdType:
	    	//车主证件类型
			style = 4;
			arrays = getActivity().getResources().getStringArray(R.array.zhengjian_style);
			selectDialog = new DialogOneWheel(getActivity(), arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_toubaorenIdType:
			//投保人证件类型
			style = 5;
			arrays = getActivity().getResources().getStringArray(R.array.zhengjian_style);
			selectDialog = new DialogOneWheel(getActivity(), arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_beibaorenIdType:
			//被保人证件类型
			style = 10;
			arrays = getActivity().getResources().getStringArray(R.array.zhengjian_style);
			selectDialog = new DialogOneWheel(getActivity(), arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
	    default:
			break;
		}
	}
	
	/**
	 * Starts the camera activity, which writes to the path from FileUtils.getSaveFile and asks for
	 * content type "IDCardFront". onActivityResult derives the same path again rather than reading
	 * it from the result, so both calls must resolve to the same file.
	 */
	private void recognize() {
		intentSelect = new Intent(mCreateOrderActivity, CameraActivity.class);
		intentSelect.putExtra("outputFilePath", FileUtils.getSaveFile(mCreateOrderActivity).getAbsolutePath());
		intentSelect.putExtra("contentType", "IDCardFront");
		// REQUEST_CODE_CAMERA is the request code that onActivityResult checks for.
		startActivityForResult(intentSelect, Constants.REQUEST_CODE_CAMERA);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An empty result with no Intent is ignored. Recognition starts only for
		// REQUEST_CODE_CAMERA with RESULT_OK and a returned contentType of "IDCardFront".
		if (data == null) {
			return;
		}
		if (requestCode == Constants.REQUEST_CODE_CAMERA) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					String contentType = data.getStringExtra("contentType");
					String filePath = FileUtils.getSaveFile(mCreateOrderActivity).getAbsolutePath();
					if (!TextUtils.isEmpty(contentType) && "IDCardFront".equals(contentType)) {
						// setLoadingDialog(1) here pairs with setLoadingDialog(2) in both OCR
						// callbacks, so the loading state is undone on success and on error alike.
						setLoadingDialog(1);
						recIDCard("front", filePath);
					}
				}
			}
		}
	}


	/**
	 * 识别身份证
	 * @param idCardSide 身份证正反面
	 * @param filePath 图片路径
	 */
	private void recIDCard(String idCardSide, final String filePath) {
		// Sends the image file to the OCR SDK with direction detection on and image quality 20.
		// The result is routed by the current style, which must still hold the scan code set by
		// the scan click (6, 7 or 11) when the callback fires.
		IDCardParams param = new IDCardParams();
		param.setImageFile(new File(filePath));
		// 设置身份证正反面
		param.setIdCardSide(idCardSide);
		// 设置方向检测
		param.setDetectDirection(true);
		// 设置图像压缩质量
		param.setImageQuality(20);
		OCR.getInstance(mCreateOrderActivity).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
			@Override
			public void onResult(IDCardResult result) {
				setLoadingDialog(2);
				if (result != null) {
					L.d("身份证正面识别：",result.toString());
					// A name or number is overwritten only when the OCR result provides it, so a
					// missing field keeps the existing text. The party then switches to manual
					// entry so the recognised values are visible and editable.
					if(style==6){
						if (result.getName() != null) {
							ed_driverName.setText(result.getName().toString());
						}
						if (result.getIdNumber() != null) {
							ed_cardId.setText(result.getIdNumber().toString());
						}
						ll_driver_scanner.setVisibility(View.GONE);
				    	ll_driver_input.setVisibility(View.VISIBLE);
				    	tv_driverinput.setText("拍照或图片上传");
					}else if(style==7){
						if (result.getName() != null) {
							ed_toubaorenName.setText(result.getName().toString());
						}
						if (result.getIdNumber() != null) {
							ed_toubaorenCardId.setText(result.getIdNumber().toString());
						}
						ll_toubaoren_scanner.setVisibility(View.GONE);
				    	ll_toubaoren_input.setVisibility(View.VISIBLE);
				    	tv_toubaoreninput.setText("拍照或图片上传");
					}else if(style==11){
						if (result.getName() != null) {
							ed_beibaorenName.setText(result.getName().toString());
						}
						if (result.getIdNumber() != null) {
							ed_beibaorenCardId.setText(result.getIdNumber().toString());
						}
						ll_beibaoren_scanner.setVisibility(View.GONE);
				    	ll_beibaoren_input.setVisibility(View.VISIBLE);
				    	tv_beibaoreninput.setText("拍照或图片上传");
					}
				}
			}
			@Override
			public void onError(OCRError error) {
				setLoadingDialog(2);
				// Error code 17 shows the daily free quota message; any other code shows the
				// message held in RecognizeService.er. Both paths end the loading state first.
				if(error.getErrorCode()==17){
					AndroidUtils.showToast(mCreateOrderActivity, "今日免费试用次数已用完");
				}else{
					AndroidUtils.showToast(mCreateOrderActivity, RecognizeService.er);
				}
			}
		});
	}
	/*
	 * 验空
	 */
	private boolean check() {
		/* 验空 */
		//投保人
		if (TextUtils.isEmpty(tv_toubaorenType.getText().toString().trim())) {
			// Validates the toubaoren, then the owner, then the beibaoren, stopping at the first
			// problem with a toast. The toubaoren is always checked; the owner and the beibaoren
			// only when their switch reads "否". An empty type text fails first.
			AndroidUtils.showToast(getActivity(), "请选择投保人类型");
			return false;
		}
		// An ID type must be chosen only while the enterprise ID type row is visible.
		if(ll_toubaorenIdType.getVisibility()==View.VISIBLE){
		if (TextUtils.isEmpty(tv_toubaorenIdType.getText().toString())) {
			AndroidUtils.showToast(getActivity(), "请选择投保人证件类型");
			return false;
		}
		}
		// With isInfoInput true, the name and ID number are required and the number must pass the
		// validator for its type. Otherwise an empty number passes and only a non-empty one is
		// format-checked. Example: an individual with isInfoInput false and an empty number is
		// accepted; the number "123" is rejected by IDCardUtil.
		if (InsuranceConfig.isInfoInput(order.getCompany())){
			if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
				if (TextUtils.isEmpty(ed_toubaorenName.getText().toString().trim())) {
					AndroidUtils.showToast(getActivity(), "请输入投保人姓名");
					return false;
				}
	        }else {
	        	if (TextUtils.isEmpty(ed_toubaorenName.getText().toString().trim())) {
	    			AndroidUtils.showToast(getActivity(), "请输入投保人名称");
	    			return false;
	    		}
	        }
			if (TextUtils.isEmpty(ed_toubaorenCardId.getText().toString().trim())) {
				AndroidUtils.showToast(getActivity(), "请输入投保人"+tv_showtoubaorenType.getText().toString());
				return false;
			}
			if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
				if (!IDCardUtil.isIDCard(ed_toubaorenCardId.getText().toString().trim())) {
					AndroidUtils.showToast(getActivity(), "请输入正确的投保人"+tv_showtoubaorenType.getText().toString());
					return false;
				}
				
			}else {
				// An enterprise number is checked by the validator that matches its displayed ID
				// type. A type name outside these three is accepted without any format check.
				if(tv_showtoubaorenType.getText().toString().equals("统一信用代码")){
					if(!ValidateUtils.isCreditCode(ed_toubaorenCardId.getText().toString().trim())){
						AndroidUtils.showToast(getActivity(), "请输入正确的投保人"+tv_showtoubaorenType.getText().toString());
						return false;
					}
				}else if(tv_showtoubaorenType.getText().toString().equals("组织机构代码")){
					if(!ValidateUtils.isOrganixationCode(ed_toubaorenCardId.getText().toString().trim())){
						AndroidUtils.showToast(getActivity(), "请输入正确的投保人"+tv_showtoubaorenType.getText().toString());
						return false;
					}
				}else if(tv_showtoubaorenType.getText().toString().equals("营业执照")){
					if(!ValidateUtils.isBussinessCode(ed_toubaorenCardId.getText().toString().trim())){
						AndroidUtils.showToast(getActivity(), "请输入正确的投保人"+tv_showtoubaorenType.getText().toString());
						return false;
					}
				}
				
			}
	}else {
		if(!TextUtils.isEmpty(ed_toubaorenCardId.getText().toString().trim())){
			if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
				if (!IDCardUtil.isIDCard(ed_toubaorenCardId.getText().toString().trim())) {
					AndroidUtils.showToast(getActivity(), "请输入正确的投保人"+tv_showtoubaorenType.getText().toString());
					return false;
				}
			}else {
				if(tv_showtoubaorenType.getText().toString().equals("统一信用代码")){
					if(!ValidateUtils.isCreditCode(ed_toubaorenCardId.getText().toString().trim())){
						AndroidUtils.showToast(getActivity(), "请输入正确的投保人"+tv_showtoubaorenType.getText().toString());
						return false;
					}
				}else if(tv_showtoubaorenType.getText().toString().equals("组织机构代码")){
					if(!ValidateUtils.isOrganixationCode(ed_toubaorenCardId.getText().toString().trim())){
						AndroidUtils.showToast(getActivity(), "请输入正确的投保人"+tv_showtoubaorenType.getText().toString());
						return false;
					}
				}else if(tv_showtoubaorenType.getText().toString().equals("营业执照")){
					if(!ValidateUtils.isBussinessCode(ed_toubaorenCardId.getText().toString().trim())){
						AndroidUtils.showToast(getActivity(), "请输入正确的投保人"+tv_showtoubaorenType.getText().toString());
						return false;
					}
				}
				
			}
		}
	}
		//车主
		if (tv_driverSameWithTou.getText().toString().equals("否")){
		if (TextUtils.isEmpty(tv_driverType.getText().toString().trim())) {
			AndroidUtils.showToast(getActivity(), "请选择车主类型");
			return false;
		}
		if(ll_driverIdType.getVisibility()==View.VISIBLE){
		if (TextUtils.isEmpty(tv_driverIdType.getText().toString())) {
			AndroidUtils.showToast(getActivity(), "请选择车主证件类型");
			return false;
		}
		}
		if (InsuranceConfig.isInfoInput(order.getCompany())){
			if (tv_driverType.getText().toString().trim().equals("个人客户")) {
				if (TextUtils.isEmpty(ed_driverName.getText().toString().trim())) {
					AndroidUtils.showToast(getActivity(), "请输入车主姓名");
					return false;
				}
	        }else {
	        	if (TextUtils.isEmpty(ed_driverName.getText().toString().trim())) {
	    			AndroidUtils.showToast(getActivity(), "请输入车主名称");
	    			return false;
	    		}
	        }
			if (TextUtils.isEmpty(ed_cardId.getText().toString().trim())) {
				AndroidUtils.showToast(getActivity(), "请输入车主"+tv_showDriverType.getText().toString());
				return false;
			}
			if (tv_driverType.getText().toString().trim().equals("个人客户")) {
				if (!IDCardUtil.isIDCard(ed_cardId.getText().toString().trim())) {
					AndroidUtils.showToast(getActivity(), "请输入正确的车主"+tv_showDriverType.getText().toString());
					return false;
				}
			}else {
				if(tv_showDriverType.getText().toString().equals("统一信用代码")){
					if(!ValidateUtils.isCreditCode(ed_cardId.getText().toString().trim())){
						AndroidUtils.showToast(getActivity(), "请输入正确的车主"+tv_showDriverType.getText().toString());
						return false;
					}
				}else if(tv_showDriverType.getText().toString().equals("组织机构代码")){
					if(!ValidateUtils.isOrganixationCode(ed_cardId.getText().toString().trim())){
						AndroidUtils.showToast(getActivity(), "请输入正确的车主"+tv_showDriverType.getText().toString());
						return false;
					}
				}else if(tv_showDriverType.getText().toString().equals("营业执照")){
					if(!ValidateUtils.isBussinessCode(ed_cardId.getText().toString().trim())){
						AndroidUtils.showToast(getActivity(), "请输入正确的车主"+tv_showDriverType.getText().toString());
						return false;
					}
				}
			}
	}else {
		if(!TextUtils.isEmpty(ed_cardId.getText().toString().trim())){
			if (tv_driverType.getText().toString().trim().equals("个人客户")) {
				if (!IDCardUtil.isIDCard(ed_cardId.getText().toString().trim())) {
					AndroidUtils.showToast(getActivity(), "请输入正确的车主"+tv_showDriverType.getText().toString());
					return false;
				}
			}else {
				if(tv_showDriverType.getText().toString().equals("统一信用代码")){
					if(!ValidateUtils.isCreditCode(ed_cardId.getText().toString().trim())){
						AndroidUtils.showToast(getActivity(), "请输入正确的车主"+tv_showDriverType.getText().toString());
						return false;
					}
				}else if(tv_showDriverType.getText().toString().equals("组织机构代码")){
					if(!ValidateUtils.isOrganixationCode(ed_cardId.getText().toString().trim())){
						AndroidUtils.showToast(getActivity(), "请输入正确的车主"+tv_showDriverType.getText().toString());
						return false;
					}
				}else if(tv_showDriverType.getText().toString().equals("营业执照")){
					if(!ValidateUtils.isBussinessCode(ed_cardId.getText().toString().trim())){
						AndroidUtils.showToast(getActivity(), "请输入正确的车主"+tv_showDriverType.getText().toString());
						return false;
					}
				}
			}
		}
	}
     }	
		//被保人
		if (tv_beiSameWithTou.getText().toString().equals("否")){
		if (TextUtils.isEmpty(tv_beibaorenType.getText().toString().trim())) {
			AndroidUtils.showToast(getActivity(), "请选择被保人类型");
			return false;
		}
		if(ll_beibaorenIdType.getVisibility()==View.VISIBLE){
		if (TextUtils.isEmpty(tv_beibaorenIdType.getText().toString())) {
			AndroidUtils.showToast(getActivity(), "请选择被保人证件类型");
			return false;
		}
		}
		if (InsuranceConfig.isInfoInput(order.getCompany())){
			if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
				if (TextUtils.isEmpty(ed_beibaorenName.getText().toString().trim())) {
					AndroidUtils.showToast(getActivity(), "请输入被保人姓名");
					return false;
				}
	        }else {
	        	if (TextUtils.isEmpty(ed_beibaorenName.getText().toString().trim())) {
	    			AndroidUtils.showToast(getActivity(), "请输入被保人名称");
	    			return false;
	    		}
	        }
			if (TextUtils.isEmpty(ed_beibaorenCardId.getText().toString().trim())) {
				AndroidUtils.showToast(getActivity(), "请输入被保人"+tv_showbeibaorenType.getText().toString());
				return false;
			}
			if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
				if (!IDCardUtil.isIDCard(ed_beibaorenCardId.getText().toString().trim())) {
					AndroidUtils.showToast(getActivity(), "请输入正确的被保人"+tv_showbeibaorenType.getText().toString());
					return false;
				}
			}else {
				if(tv_showbeibaorenType.getText().toString().equals("统一信用代码")){
					if(!ValidateUtils.isCreditCode(ed_beibaorenCardId.getText().toString().trim())){
						AndroidUtils.showToast(getActivity(), "请输入正确的被保人"+tv_showbeibaorenType.getText().toString());
						return false;
					}
				}else if(tv_showbeibaorenType.getText().toString().equals("组织机构代码")){
					if(!ValidateUtils.isOrganixationCode(ed_beibaorenCardId.getText().toString().trim())){
						AndroidUtils.showToast(getActivity(), "请输入正确的被保人"+tv_showbeibaorenType.getText().toString());
						return false;
					}
				}else if(tv_showbeibaorenType.getText().toString().equals("营业执照")){
					if(!ValidateUtils.isBussinessCode(ed_beibaorenCardId.getText().toString().trim())){
						AndroidUtils.showToast(getActivity(), "请输入正确的被保人"+tv_showbeibaorenType.getText().toString());
						return false;
					}
				}
			}
	}else {
		if(!TextUtils.isEmpty(ed_beibaorenCardId.getText().toString().trim())){
			if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
				if (!IDCardUtil.isIDCard(ed_beibaorenCardId.getText().toString().trim())) {
					AndroidUtils.showToast(getActivity(), "请输入正确的被保人"+tv_showbeibaorenType.getText().toString());
					return false;
				}
			}else {
				if(tv_showbeibaorenType.getText().toString().equals("统一信用代码")){
					if(!ValidateUtils.isCreditCode(ed_beibaorenCardId.getText().toString().trim())){
						AndroidUtils.showToast(getActivity(), "请输入正确的被保人"+tv_showbeibaorenType.getText().toString());
						return false;
					}
				}else if(tv_showbeibaorenType.getText().toString().equals("组织机构代码")){
					if(!ValidateUtils.isOrganixationCode(ed_beibaorenCardId.getText().toString().trim())){
						AndroidUtils.showToast(getActivity(), "请输入正确的被保人"+tv_showbeibaorenType.getText().toString());
						return false;
					}
				}else if(tv_showbeibaorenType.getText().toString().equals("营业执照")){
					if(!ValidateUtils.isBussinessCode(ed_beibaorenCardId.getText().toString().trim())){
						AndroidUtils.showToast(getActivity(), "请输入正确的被保人"+tv_showbeibaorenType.getText().toString());
						return false;
					}          	
	        	}
				
			}
		}
	 }	
		}
		// Reached only when no rule has failed.
		return true;
	}
    /**
     * 装配联系人信息
     * @return false:联系人有一个信息错误
     */
    private boolean getValues(){
        // Builds the toubaoren first because the owner and the beibaoren may copy from it. A '*'
        // in any name or ID number that is read stops with a toast and returns false. In that case
        // list is still replaced, but order's relation JSON is left as it was.
        list = new ArrayList<>();
        contactInfo=new User();
        contactInfo1=new User();
        contactInfo2=new User();
        //投保人信息
        contactInfo1.setInsuredType(EntityUtil.getDriverCode(tv_toubaorenType.getText().toString().trim()));
        contactInfo1.setInsuredName(ed_toubaorenName.getText().toString().trim());
        if (contactInfo1.getInsuredName().contains("*")){
        	AndroidUtils.showToast(getActivity(), "投保人姓名不能包含*");
  		 return false;
        }
        // For an individual, the identify type is the insured type code as text; a code of 1 gives
        // "1". For other types, EntityUtil derives it from the displayed ID type name.
        if (tv_toubaorenType.getText().toString().trim().equals("个人客户")){
        	contactInfo1.setIdentifyType(contactInfo1.getInsuredType()+"");
        }else {
        	contactInfo1.setIdentifyType(EntityUtil.getIdentifyType(tv_showtoubaorenType.getText().toString()));
        }
        // The ID number is stored upper-cased, whatever case was typed or displayed.
        contactInfo1.setIdentifyNumber(ed_toubaorenCardId.getText().toString().trim().trim().toUpperCase());
        if(contactInfo1.getIdentifyNumber().contains("*")){
        	AndroidUtils.showToast(getActivity(), "投保人证件号码不能包含*");
   		return false;
        }
        // The contact extras come from the tbr* strings, which setGxrValue may have filled from
        // the owner.
        contactInfo1.setPhone(tbrphone);
        contactInfo1.setRole("2");
        contactInfo1.setInsuredAddress(tbraddress);
        contactInfo1.setNation(tbrnation);
        contactInfo1.setIssuingAgency(tbrissuingAgency);
        contactInfo1.setEffectiveDateBefore(tbreffectiveDateBefore);
        contactInfo1.setEffectiveDateEnd(tbreffectiveDateEnd);
        contactInfo1.setMailbox(tbrmail);
        list.add(contactInfo1);
       //车主
        if (tv_driverSameWithTou.getText().toString().equals("是")){//车主与投保人一致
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
        }else {
        	 // The separate owner goes through the same type mapping, '*' checks and upper-casing
        	 // as the toubaoren.
        	 contactInfo.setInsuredType(EntityUtil.getDriverCode(tv_driverType.getText().toString().trim()));
             contactInfo.setInsuredName(ed_driverName.getText().toString().trim());
             if (contactInfo.getInsuredName().contains("*")){
             	AndroidUtils.showToast(getActivity(), "车主姓名不能包含*");
           		return false;
             }
             if (tv_driverType.getText().toString().trim().equals("个人客户")){
             	contactInfo.setIdentifyType(contactInfo.getInsuredType()+"");
             }else {
             	contactInfo.setIdentifyType(EntityUtil.getIdentifyType(tv_showDriverType.getText().toString()));
             }
             contactInfo.setIdentifyNumber(ed_cardId.getText().toString().trim().toUpperCase());
             if (contactInfo.getIdentifyNumber().contains("*")){
             	AndroidUtils.showToast(getActivity(), "车主证件号码不能包含*");
           		return false;
             }
             contactInfo.setPhone(phone);
             contactInfo.setInsuredAddress(address);
             contactInfo.setRole("1");
             contactInfo.setNation(nation);
             contactInfo.setIssuingAgency(issuingAgency);
             contactInfo.setEffectiveDateBefore(effectiveDateBefore);
             contactInfo.setEffectiveDateEnd(effectiveDateEnd);
             contactInfo.setMailbox(mail);
        }
        list.add(contactInfo);
      //被保人
        if (tv_beiSameWithTou.getText().toString().equals("是")){//被保人与投保人一致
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
        }else {
        	 contactInfo2.setInsuredType(EntityUtil.getDriverCode(tv_beibaorenType.getText().toString().trim()));
             contactInfo2.setInsuredName(ed_beibaorenName.getText().toString().trim());
             if (contactInfo2.getInsuredName().contains("*")){
             	AndroidUtils.showToast(getActivity(), "被保人姓名不能包含*");
           		return false;
             }
             if (tv_beibaorenType.getText().toString().trim().equals("个人客户")){
             	contactInfo2.setIdentifyType(contactInfo2.getInsuredType()+"");
             }else {
             	contactInfo2.setIdentifyType(EntityUtil.getIdentifyType(tv_showbeibaorenType.getText().toString()));
             }
             contactInfo2.setIdentifyNumber(ed_beibaorenCardId.getText().toString().trim().toUpperCase());
             if (contactInfo2.getIdentifyNumber().contains("*")){
             	AndroidUtils.showToast(getActivity(), "被保人证件号码不能包含*");
           		return false;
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
    	// Serialised as a JSON array ordered toubaoren, owner, beibaoren. It replaces any earlier
    	// relation JSON on the order and is logged.
    	Gson gson = new Gson();
		String json = gson.toJson(list);
		order.setRelationUser(json);
		L.d(json);
		return true;
    }

	/**
	 * Creates QuoteUtil only once and reuses it, then submits the order through tijiaoOrder. The
	 * order is set again on every call so the latest relation JSON is the one submitted.
	 */
	private void GotoQuote() {
		if (quoteUtil == null){
			quoteUtil = new QuoteUtil(mCreateOrderActivity, new QuoteUtil.OnQuoteListener() {
				// Receives a response carrying an order and an owner name. The owner is made
				// separate from the toubaoren, and the inner order and the owner name are taken
				// from the response. check and getValues then run again, and the quote is
				// requested through quoteAndShowDialog only if both pass; otherwise the owner
				// section stays open for correction.
				@Override
				public void checkDriverNameCallBack(SubmitOrderResponse response) {
					//车主与投保人一致时，改回不一致
					if (tv_driverSameWithTou.getText().toString().equals("是")){
						tv_driverSameWithTou.setText("否");
						ll_info_driver.setVisibility(View.VISIBLE);
					}
					order.setOrder(response.getOrder());
					ed_driverName.setText(response.getOwner());
					// Because the owner switch is now "否", check validates the owner fields,
					// including the name just taken from the response.
					if (!check() || !getValues())   //装配联系人信息
						return;
					if (quoteUtil != null) {
						quoteUtil.setOrder(order);
						quoteUtil.quoteAndShowDialog();
					}
				}
			});
		}
		quoteUtil.setOrder(order);
		quoteUtil.tijiaoOrder();
	}

}
