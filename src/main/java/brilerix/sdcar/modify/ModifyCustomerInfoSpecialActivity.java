/*
 * Edits the three parties of a vehicle insurance order: the driver section, kept as role "1", the
 * toubaoren section, role "2", and the beibaoren section, role "3". An OrderDetailsResponse
 * arrives through the Intent and initValues and setGxrValue copy its users into the three form
 * sections. The visible text of the views is the only state for the user's choices, and check and
 * getValues read it back. Every click, including the OK button of the shared DialogOneWheel, goes
 * through onClick, and the int field style records which section and which action a dialog or
 * camera scan belongs to. On submit, check validates, getValues rebuilds the users list into the
 * response, and GotoQuote hands the response to ModifyQuoteAgainUtil to quote again.
 */
package brilerix.sdcar.modify;

import android.app.Activity;
import android.content.Intent;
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
import brilerix.sdcar.bean.User;
import brilerix.sdcar.dialog.DialogOneWheel;
import brilerix.sdcar.isurance.InsuranceConfig;
import brilerix.sdcar.ocr.RecognizeService;
import brilerix.sdcar.response.OrderDetailsResponse;
import brilerix.sdcar.response.SubmitOrderResponse;
import brilerix.sdcar.util.ModifyQuoteAgainUtil;

//修改的关系人
public class ModifyCustomerInfoSpecialActivity extends BaseActivity{
	/**
	 * The whole driver and beibaoren sections. Only setGxrValue and the 是/否 dialog change their
	 * visibility, and they are shown whenever the matching "same as toubaoren" selector reads 否.
	 */
	private LinearLayout ll_info_driver,ll_info_beibaoren;
	/**
	 * tv_driverSameWithTou and tv_beiSameWithTou hold the text 是 or 否. check and getValues compare
	 * that text to decide whether a section is validated and whether its User is copied from
	 * toubaoren. The three *Type views hold the customer type text, 个人客户 or 企业,团体客户, and that text
	 * also drives the branching in check and getValues.
	 */
	private TextView tv_driverSameWithTou,tv_beiSameWithTou,tv_driverType,tv_toubaorenType,tv_beibaorenType;
	private MyEditText ed_driverName, ed_toubaorenName,ed_beibaorenName;
	private EditText ed_cardId,ed_toubaorenCardId,ed_beibaorenCardId;
	private Button btn_customerinfo_submit;
	private DialogOneWheel selectDialog;
	/**
	 * Each *Tip label switches between 姓名 for a person and 名称 for an organisation, with （选填）
	 * appended when the company does not require input. Each tv_show*Type holds the current
	 * document name. That name feeds the hints, the key listener and the validator. The tv_*IdType
	 * views are the clickable document pickers inside the enterprise-only ll_*IdType rows.
	 */
	private TextView tv_toubaorenNameTip,tv_toubaorenCardIdTip,tv_beibaorenNameTip,tv_beibaorenCardIdTip,
		tv_driverNameTip,tv_cardIdTip,tv_showDriverType,tv_driverIdType,tv_showtoubaorenType,tv_toubaorenIdType,
		tv_showbeibaorenType,tv_beibaorenIdType;
	/**
	 * The string items of the wheel dialog that was opened last. They are replaced on every open
	 * and are not read again in this class after the dialog is built.
	 */
	private String[] arrays;
	/**
	 * Routing code read when the dialog's OK is pressed or an OCR result arrives. The values are
	 * 1, 2 and 8 for the driver, toubaoren and beibaoren customer type; 3 and 9 for the driver and
	 * beibaoren "same" selectors; 4, 5 and 10 for the enterprise document type; 6, 7 and 11 for
	 * the section that receives a scan. Any later click overwrites it, so the OCR callback writes
	 * into whichever section style names when the result arrives.
	 */
	private int style=0;
	/**
	 * getValues rebuilds all three on every call: contactInfo is role "1", contactInfo1 role "2"
	 * and contactInfo2 role "3". list holds them in the order toubaoren, driver, beibaoren and
	 * becomes the response's users.
	 */
	private User contactInfo,contactInfo1,contactInfo2;
	private List<User> list;
	/**
	 * The order being edited, taken from the Intent or created empty. getValues writes the new
	 * users into it, and GotoQuote passes it to the quote helper again on every submit.
	 */
	private OrderDetailsResponse response;
	private LinearLayout ll_driverIdType,ll_gerenDriver,ll_toubaorenIdType,ll_gerenToubaoren,ll_beibaorenIdType,ll_gerenBeibaoren;
	/**
	 * Created on the first submit and reused afterwards, so the listener given to its constructor
	 * on that first submit stays in force.
	 */
	private ModifyQuoteAgainUtil util;
	
	//手动输入、拍照或图片上传
	private TextView tv_driverinput,tv_toubaoreninput,tv_beibaoreninput;
	/**
	 * For each section, ll_*_input holds the typed name and number fields and ll_*_scanner is the
	 * tap target that starts an ID card scan. Every branch in this class that changes one of them
	 * sets the other to the opposite visibility. The tv_*input label names the mode that a tap
	 * will switch to.
	 */
	private LinearLayout ll_driver_input,ll_toubaoren_input,ll_beibaoren_input;
	private LinearLayout ll_driver_scanner,ll_toubaoren_scanner,ll_beibaoren_scanner;
	
	private Intent intentSelect;
	
	//车主
	private String phone="";
	private String address="";
	private String mail="";
	private String nation="";
	private String issuingAgency="";
	private String effectiveDateBefore="";
	private String effectiveDateEnd="";

	private String tbrphone="";
	private String tbraddress="";
	private String tbrmail="";
	private String tbrnation="";
	private String tbrissuingAgency="";
	private String tbreffectiveDateBefore="";
	private String tbreffectiveDateEnd="";

	private String bbrphone="";
	private String bbraddress="";
	private String bbrmail="";
	private String bbrnation="";
	private String bbrissuingAgency="";
	private String bbreffectiveDateBefore="";
	private String bbreffectiveDateEnd="";
	/**
	 * Comes from the Constants.modifyGXRSource extra. Only the value "orderDetail" changes
	 * anything: it makes initValues rebuild the response's InsurancesJson.
	 */
	private String source="";
	
	/**
	 * The layout must contain every id looked up in initView.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_modifycustomerinfo_special;
	}

	/**
	 * 关系人修改主页面  
	 */
	@Override
	protected void initView() {
		// The lookups must all finish before initValues runs, because initValues and setGxrValue
		// write straight into these views. myEvent attaches listeners last, after the fields are
		// already filled.
		ll_info_driver=(LinearLayout) findViewById(R.id.ll_info_driver);
		ll_info_beibaoren=(LinearLayout) findViewById(R.id.ll_info_beibaoren);
		tv_driverSameWithTou=(TextView) findViewById(R.id.tv_driverSameWithTou);
		tv_beiSameWithTou=(TextView) findViewById(R.id.tv_beiSameWithTou);
		tv_driverType=(TextView) findViewById(R.id.tv_driverType);
		tv_toubaorenType=(TextView) findViewById(R.id.tv_toubaorenType);
		tv_beibaorenType=(TextView) findViewById(R.id.tv_beibaorenType);
		ed_driverName=(MyEditText) findViewById(R.id.ed_driverName);
		ed_cardId=(EditText) findViewById(R.id.ed_cardId);
		ed_toubaorenName=(MyEditText) findViewById(R.id.ed_toubaorenName);
		ed_toubaorenCardId=(EditText) findViewById(R.id.ed_toubaorenCardId);
		ed_beibaorenName=(MyEditText) findViewById(R.id.ed_beibaorenName);
		ed_beibaorenCardId=(EditText) findViewById(R.id.ed_beibaorenCardId);
		tv_toubaorenNameTip=(TextView) findViewById(R.id.tv_toubaorenNameTip);
		tv_toubaorenCardIdTip=(TextView) findViewById(R.id.tv_toubaorenCardIdTip);
		tv_beibaorenNameTip=(TextView) findViewById(R.id.tv_beibaorenNameTip);
		tv_beibaorenCardIdTip=(TextView) findViewById(R.id.tv_beibaorenCardIdTip);
		tv_driverNameTip=(TextView) findViewById(R.id.tv_driverNameTip);
		tv_cardIdTip=(TextView) findViewById(R.id.tv_cardIdTip);
		//车主
		tv_showDriverType=(TextView) findViewById(R.id.tv_showDriverType);
		tv_driverIdType=(TextView) findViewById(R.id.tv_driverIdType);
		ll_driverIdType=(LinearLayout) findViewById(R.id.ll_driverIdType);
		ll_gerenDriver=(LinearLayout) findViewById(R.id.ll_gerenDriver);
		//投保人
		tv_showtoubaorenType=(TextView) findViewById(R.id.tv_showtoubaorenType);
		tv_toubaorenIdType=(TextView) findViewById(R.id.tv_toubaorenIdType);
		ll_toubaorenIdType=(LinearLayout) findViewById(R.id.ll_toubaorenIdType);
		ll_gerenToubaoren=(LinearLayout) findViewById(R.id.ll_gerenToubaoren);
		//被保人
		tv_showbeibaorenType=(TextView) findViewById(R.id.tv_showbeibaorenType);
		tv_beibaorenIdType=(TextView) findViewById(R.id.tv_beibaorenIdType);
		ll_beibaorenIdType=(LinearLayout) findViewById(R.id.ll_beibaorenIdType);
		ll_gerenBeibaoren=(LinearLayout) findViewById(R.id.ll_gerenBeibaoren);

		tv_driverinput=(TextView) findViewById(R.id.tv_driverinput);
		ll_driver_input=(LinearLayout) findViewById(R.id.ll_driver_input);
		ll_driver_scanner=(LinearLayout) findViewById(R.id.ll_driver_scanner);
		tv_toubaoreninput=(TextView) findViewById(R.id.tv_toubaoreninput);
		ll_toubaoren_input=(LinearLayout) findViewById(R.id.ll_toubaoren_input);
		ll_toubaoren_scanner=(LinearLayout) findViewById(R.id.ll_toubaoren_scanner);
		tv_beibaoreninput=(TextView) findViewById(R.id.tv_beibaoreninput);
		ll_beibaoren_input=(LinearLayout) findViewById(R.id.ll_beibaoren_input);
		ll_beibaoren_scanner=(LinearLayout) findViewById(R.id.ll_beibaoren_scanner);

		btn_customerinfo_submit=(Button) findViewById(R.id.btn_customerinfo_submit);
		
		initValues();
		myEvent();
	}
	
	/**
	 * Every tap target, including the OK button of the wheel dialog registered through
	 * setWheelOnclickListener, is handled by this activity's onClick and told apart by view id.
	 */
	private void myEvent() {
		tv_driverType.setOnClickListener(this);
		tv_toubaorenType.setOnClickListener(this);
		tv_beibaorenType.setOnClickListener(this);
		tv_driverSameWithTou.setOnClickListener(this);
		tv_beiSameWithTou.setOnClickListener(this);
		// A TransformationMethod only changes how the text is drawn, not the text that is stored.
		// For that reason getValues still calls toUpperCase on each number it reads.
		ed_cardId.setTransformationMethod(new AllCapTransformationMethod());
		ed_toubaorenCardId.setTransformationMethod(new AllCapTransformationMethod());
		ed_beibaorenCardId.setTransformationMethod(new AllCapTransformationMethod());
		btn_customerinfo_submit.setOnClickListener(this);

		tv_driverIdType.setOnClickListener(this);
		tv_toubaorenIdType.setOnClickListener(this);
		tv_beibaorenIdType.setOnClickListener(this);
		tv_driverinput.setOnClickListener(this);
		tv_toubaoreninput.setOnClickListener(this);
		tv_beibaoreninput.setOnClickListener(this);
		ll_driver_scanner.setOnClickListener(this);
		ll_toubaoren_scanner.setOnClickListener(this);
		ll_beibaoren_scanner.setOnClickListener(this);
	}

	/**
	 * Loads the order, sets the title from its license number, puts each section into its
	 * personal-customer defaults, picks required or optional captions, and then lets setGxrValue
	 * overwrite all of this with the stored users.
	 */
	private void initValues() {
		if(getIntent()!=null){
			// The order detail is read as a Serializable under Constants.detailResponse, and the
			// origin marker under Constants.modifyGXRSource.
			response=(OrderDetailsResponse) getIntent().getExtras().getSerializable(Constants.detailResponse);	
			source=getIntent().getStringExtra(Constants.modifyGXRSource);
		}
		// With no order in the extras, an empty OrderDetailsResponse is used so that the later
		// calls for the company code and license number still have an object to work on.
		if(response==null){
			response=new OrderDetailsResponse();
		}
		//从保单详情进入时重新生成InsurancesJson
		if(source.equals("orderDetail")){
			response.setInsurancesJson(EntityUtil.responseToSubmitInsurance(response));
		}
		setTitle("关系人("+response.getLicenseNo()+")");
		
		// Defaults for each of the three sections: a personal customer with 身份证 as the document,
		// the manual-input label, the personal rows visible and the enterprise document row
		// hidden. A section whose user is missing or has an unlisted insured type keeps these
		// defaults.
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

		// InsuranceConfig.isInfoInput, given the company code, decides whether names and numbers
		// are mandatory. When it is true the captions carry no （选填） and check requires both
		// fields. When it is false check only validates a number that has been typed and never
		// requires a name.
		if(InsuranceConfig.isInfoInput(response.getCompanyCode())){
			tv_toubaorenNameTip.setText("姓名");
			tv_driverNameTip.setText("姓名");
			tv_beibaorenNameTip.setText("姓名");
			tv_toubaorenCardIdTip.setText("证件号码");
			tv_cardIdTip.setText("证件号码");
			tv_beibaorenCardIdTip.setText("证件号码");
		}else {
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
	 * Walks the response's users and fills the section for each role: "1" driver, "2" toubaoren,
	 * "3" beibaoren. A user with an empty role is skipped. When two users have the same role, the
	 * later one overwrites the earlier. Insured type 0 or 1 gives the personal layout and 2 the
	 * enterprise layout. Any other type still fills the name, number and stored values but leaves
	 * the layout at the defaults from initValues. After the loop, empty toubaoren and beibaoren
	 * sections are copied from the driver, and the 是/否 selectors are set.
	 */
	private void setGxrValue() {
		if(response!=null && response.getUsers()!=null)
			for(User user:response.getUsers()){
				if(TextUtils.isEmpty(user.getRole()))
					continue;
				//车主显示
				if(user.getRole().equals("1")){
					// Driver values with no field on this screen are kept here so that getValues
					// can write them back unchanged.
					phone=TextUtils.isEmpty(user.getPhone())?"":user.getPhone();
					address=TextUtils.isEmpty(user.getInsuredAddress())?"":user.getInsuredAddress();
					mail=TextUtils.isEmpty(user.getMailbox())?"":user.getMailbox();
					nation=TextUtils.isEmpty(user.getNation())?"":user.getNation();
					issuingAgency=TextUtils.isEmpty(user.getIssuingAgency())?"":user.getIssuingAgency();
					effectiveDateBefore=TextUtils.isEmpty(user.getEffectiveDateBefore())?"":user.getEffectiveDateBefore();
					effectiveDateEnd=TextUtils.isEmpty(user.getEffectiveDateEnd())?"":user.getEffectiveDateEnd();
					// The name is trimmed, and the number is trimmed and upper-cased, so " ab12 "
					// is shown as "AB12".
					ed_driverName.setText(TextUtils.isEmpty(user.getInsuredName())?"":user.getInsuredName().trim());
					ed_cardId.setText(TextUtils.isEmpty(user.getIdentifyNumber())?"":user.getIdentifyNumber().trim().toUpperCase());
					// The personal layout: the document name comes from EntityUtil, the number
					// field accepts only the characters in org_upperzimu_num_digits, and the hints
					// are built from the document name, so 身份证 gives "身份证上的姓名" and "身份证号码".
					if(user.getInsuredType()==1 || user.getInsuredType()==0){
						tv_showDriverType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),user.getIdentifyType()));
						ll_gerenDriver.setVisibility(View.VISIBLE);
						ll_driverIdType.setVisibility(View.GONE);
						tv_driverType.setText("个人客户");
						if(InsuranceConfig.isInfoInput(response.getCompanyCode())){
							tv_driverNameTip.setText("姓名");
						}else {
							tv_driverNameTip.setText("姓名（选填）");
						}
						ed_driverName.setHint(tv_showDriverType.getText().toString()+"上的姓名");
						ed_cardId.setHint(tv_showDriverType.getText().toString()+"号码");
						ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));

						// With both the name and the number empty, the scanner is offered first.
						// Otherwise the filled fields are shown and the toggle offers a switch to
						// photo upload.
						if(TextUtils.isEmpty(ed_driverName.getText().toString()) && TextUtils.isEmpty(ed_cardId.getText().toString())){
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
						// The enterprise layout: EntityUtil.setEditTextType picks the key listener
						// from the identify type, and the mode toggle is hidden. recognize only
						// ever asks for an ID card front, so no scan is offered for organisations.
						ll_driverIdType.setVisibility(View.VISIBLE);
						ll_gerenDriver.setVisibility(View.GONE);
						tv_showDriverType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),user.getIdentifyType()));
						tv_driverIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),user.getIdentifyType()));
						tv_driverType.setText("企业,团体客户");
						if(InsuranceConfig.isInfoInput(response.getCompanyCode())){
							tv_driverNameTip.setText("名称");
						}else {
							tv_driverNameTip.setText("名称（选填）");
						}
						ed_driverName.setHint(tv_showDriverType.getText().toString()+"上的名称");
						ed_cardId.setHint(tv_showDriverType.getText().toString());
						EntityUtil.setEditTextType(user.getIdentifyType(),ed_cardId,this);
						tv_driverinput.setVisibility(View.GONE);
						ll_driver_input.setVisibility(View.VISIBLE);
						ll_driver_scanner.setVisibility(View.GONE);
					}
				}
				//投保人显示
				if(user.getRole().equals("2")){
					// The same filling as for the driver, applied to the toubaoren fields and its
					// tbr values.
					tbrphone=TextUtils.isEmpty(user.getPhone())?"":user.getPhone();
					tbraddress=TextUtils.isEmpty(user.getInsuredAddress())?"":user.getInsuredAddress();
					tbrmail=TextUtils.isEmpty(user.getMailbox())?"":user.getMailbox();
					tbrnation=TextUtils.isEmpty(user.getNation())?"":user.getNation();
					tbrissuingAgency=TextUtils.isEmpty(user.getIssuingAgency())?"":user.getIssuingAgency();
					tbreffectiveDateBefore=TextUtils.isEmpty(user.getEffectiveDateBefore())?"":user.getEffectiveDateBefore();
					tbreffectiveDateEnd=TextUtils.isEmpty(user.getEffectiveDateEnd())?"":user.getEffectiveDateEnd();
					ed_toubaorenName.setText(TextUtils.isEmpty(user.getInsuredName())?"":user.getInsuredName().trim());
					ed_toubaorenCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber())?"":user.getIdentifyNumber().trim().toUpperCase());
					if(user.getInsuredType()==1 || user.getInsuredType()==0){
						tv_showtoubaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),user.getIdentifyType()));
						ll_gerenToubaoren.setVisibility(View.VISIBLE);
						ll_toubaorenIdType.setVisibility(View.GONE);
						tv_toubaorenType.setText("个人客户");
						if(InsuranceConfig.isInfoInput(response.getCompanyCode())){
							tv_toubaorenNameTip.setText("姓名");
						}else {
							tv_toubaorenNameTip.setText("姓名（选填）");
						}
						ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString()+"上的姓名");
						ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString()+"号码");
						ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
						if(TextUtils.isEmpty(ed_toubaorenName.getText().toString()) && TextUtils.isEmpty(ed_toubaorenCardId.getText().toString())){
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
						ll_toubaorenIdType.setVisibility(View.VISIBLE);
						ll_gerenToubaoren.setVisibility(View.GONE);
						tv_showtoubaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),user.getIdentifyType()));
						tv_toubaorenIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),user.getIdentifyType()));
						tv_toubaorenType.setText("企业,团体客户");
						if(InsuranceConfig.isInfoInput(response.getCompanyCode())){
							tv_toubaorenNameTip.setText("名称");
						}else {
							tv_toubaorenNameTip.setText("名称（选填）");
						}
						ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString()+"上的名称");
						ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
						EntityUtil.setEditTextType(user.getIdentifyType(),ed_toubaorenCardId,this);
						tv_toubaoreninput.setVisibility(View.GONE);
						ll_toubaoren_input.setVisibility(View.VISIBLE);
						ll_toubaoren_scanner.setVisibility(View.GONE);
					}
				}
				//被保人显示
				if(user.getRole().equals("3")){
					// The same filling again, applied to the beibaoren fields and its bbr values.
					bbrphone=TextUtils.isEmpty(user.getPhone())?"":user.getPhone();
					bbraddress=TextUtils.isEmpty(user.getInsuredAddress())?"":user.getInsuredAddress();
					bbrmail=TextUtils.isEmpty(user.getMailbox())?"":user.getMailbox();
					bbrnation=TextUtils.isEmpty(user.getNation())?"":user.getNation();
					bbrissuingAgency=TextUtils.isEmpty(user.getIssuingAgency())?"":user.getIssuingAgency();
					bbreffectiveDateBefore=TextUtils.isEmpty(user.getEffectiveDateBefore())?"":user.getEffectiveDateBefore();
					bbreffectiveDateEnd=TextUtils.isEmpty(user.getEffectiveDateEnd())?"":user.getEffectiveDateEnd();
					ed_beibaorenName.setText(TextUtils.isEmpty(user.getInsuredName())?"":user.getInsuredName().trim());
					ed_beibaorenCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber())?"":user.getIdentifyNumber().trim().toUpperCase());
					if(user.getInsuredType()==1 || user.getInsuredType()==0){
						tv_showbeibaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),user.getIdentifyType()));
						ll_gerenBeibaoren.setVisibility(View.VISIBLE);
						ll_beibaorenIdType.setVisibility(View.GONE);
						tv_beibaorenType.setText("个人客户");
						if(InsuranceConfig.isInfoInput(response.getCompanyCode())){
							tv_beibaorenNameTip.setText("姓名");
						}else {
							tv_beibaorenNameTip.setText("姓名（选填）");
						}
						ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString()+"上的姓名");
						ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString()+"号码");
						ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
						if(TextUtils.isEmpty(ed_beibaorenName.getText().toString()) && TextUtils.isEmpty(ed_beibaorenCardId.getText().toString())){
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
						ll_beibaorenIdType.setVisibility(View.VISIBLE);
						ll_gerenBeibaoren.setVisibility(View.GONE);
						tv_showbeibaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),user.getIdentifyType()));
						tv_beibaorenIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(),user.getIdentifyType()));
						tv_beibaorenType.setText("企业,团体客户");
						if(InsuranceConfig.isInfoInput(response.getCompanyCode())){
							tv_beibaorenNameTip.setText("名称");
						}else {
							tv_beibaorenNameTip.setText("名称（选填）");
						}
						ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString()+"上的名称");
						ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
						EntityUtil.setEditTextType(user.getIdentifyType(),ed_beibaorenCardId,this);
						tv_beibaoreninput.setVisibility(View.GONE);
						ll_beibaoren_input.setVisibility(View.VISIBLE);
						ll_beibaoren_scanner.setVisibility(View.GONE);
					}
				}
			}
		// When the driver has a name or a number and toubaoren has neither, toubaoren takes the
		// driver's customer type, name, caption, number and document name, and is shown in manual
		// mode. For example, a personal driver "A" with a number and no toubaoren user ends with
		// toubaoren holding "A" and that number, so the sameness test below finds nothing
		// different.
		if((!TextUtils.isEmpty(ed_driverName.getText().toString()) || !TextUtils.isEmpty(ed_cardId.getText().toString())) &&
				(TextUtils.isEmpty(ed_toubaorenName.getText().toString()) && TextUtils.isEmpty(ed_toubaorenCardId.getText().toString()))){
			tv_toubaorenType.setText(tv_driverType.getText().toString().trim());
			ed_toubaorenName.setText(ed_driverName.getText().toString().trim());
			tv_toubaorenNameTip.setText(tv_driverNameTip.getText().toString());
			ed_toubaorenCardId.setText(ed_cardId.getText().toString().trim());
			ll_toubaoren_input.setVisibility(View.VISIBLE);
			ll_toubaoren_scanner.setVisibility(View.GONE);

			// The branch follows the copied type text. Only the exact text 个人客户 gives the personal
			// layout. For an organisation the key listener is chosen by document name, and a name
			// outside the three listed ones leaves the current listener in place.
			if(tv_toubaorenType.getText().toString().equals("个人客户")){
				ll_toubaorenIdType.setVisibility(View.GONE);
				ll_gerenToubaoren.setVisibility(View.VISIBLE);
				tv_toubaoreninput.setText("拍照或图片上传");
				tv_toubaoreninput.setVisibility(View.VISIBLE);
				tv_showtoubaorenType.setText(tv_showDriverType.getText().toString());
				ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString()+"上的姓名");
				ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString()+"号码");
				ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
			}else{
				ll_toubaorenIdType.setVisibility(View.VISIBLE);
				ll_gerenToubaoren.setVisibility(View.GONE);
				tv_toubaoreninput.setVisibility(View.GONE);
				tv_showtoubaorenType.setText(tv_showDriverType.getText().toString());
				tv_toubaorenIdType.setText(tv_showDriverType.getText().toString());
				ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString()+"上的名称");
				ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
				if(tv_showtoubaorenType.getText().toString().equals("统一信用代码")){
					ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
				}else if(tv_showtoubaorenType.getText().toString().equals("组织机构代码")){
					ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
				}else if(tv_showtoubaorenType.getText().toString().equals("营业执照")){
					ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
				}
			}
		}

		// The same copy into beibaoren. Its source is again the driver, not toubaoren, and it runs
		// only if beibaoren is still completely empty.
		if((!TextUtils.isEmpty(ed_driverName.getText().toString()) || !TextUtils.isEmpty(ed_cardId.getText().toString())) &&
				(TextUtils.isEmpty(ed_beibaorenName.getText().toString()) && TextUtils.isEmpty(ed_beibaorenCardId.getText().toString()))){
			tv_beibaorenType.setText(tv_driverType.getText().toString().trim());
			ed_beibaorenName.setText(ed_driverName.getText().toString().trim());
			tv_beibaorenNameTip.setText(tv_driverNameTip.getText().toString());
			ed_beibaorenCardId.setText(ed_cardId.getText().toString().trim());
			ll_beibaoren_input.setVisibility(View.VISIBLE);
			ll_beibaoren_scanner.setVisibility(View.GONE);

			if(tv_beibaorenType.getText().toString().equals("个人客户")){
				ll_beibaorenIdType.setVisibility(View.GONE);
				ll_gerenBeibaoren.setVisibility(View.VISIBLE);
				tv_beibaoreninput.setText("拍照或图片上传");
				tv_beibaoreninput.setVisibility(View.VISIBLE);
				tv_showbeibaorenType.setText(tv_showDriverType.getText().toString());
				ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString()+"上的姓名");
				ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString()+"号码");
				ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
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
					ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
				}
			}
		}

		// The driver selector is set to 否 and the driver section shown when toubaoren differs from
		// the driver in trimmed number, trimmed name or document name. The customer type text is
		// not compared. When all three match, neither the selector nor the section is changed
		// here.
		if(!ed_toubaorenCardId.getText().toString().trim().equals(ed_cardId.getText().toString().trim()) ||
				!ed_toubaorenName.getText().toString().trim().equals(ed_driverName.getText().toString().trim()) ||
				!tv_showtoubaorenType.getText().toString().equals(tv_showDriverType.getText().toString()))
		{
			tv_driverSameWithTou.setText("否");
			ll_info_driver.setVisibility(View.VISIBLE);
		}

		// The same test for beibaoren, this time compared against toubaoren. Any difference sets
		// the selector to 否 and shows the beibaoren section.
		if(!ed_toubaorenCardId.getText().toString().trim().equals(ed_beibaorenCardId.getText().toString().trim()) ||
				!ed_toubaorenName.getText().toString().trim().equals(ed_beibaorenName.getText().toString().trim()) ||
				!tv_showtoubaorenType.getText().toString().equals(tv_showbeibaorenType.getText().toString()))
		{
			tv_beiSameWithTou.setText("否");
			ll_info_beibaoren.setVisibility(View.VISIBLE);
		}

		// Moves the cursor to the end of each filled name so that editing continues after the
		// loaded text.
		ed_driverName.setSelection(ed_driverName.getText().length());
		ed_toubaorenName.setSelection(ed_toubaorenName.getText().length());
		ed_beibaorenName.setSelection(ed_beibaorenName.getText().length());
	}
	
	/**
	 * A single dispatcher for every tap. The type, selector and document taps set style and open a
	 * new DialogOneWheel over a string array. The btn_ok case applies the picked value according
	 * to style. Submit runs check, getValues and GotoQuote in that order.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_driverType://车主类型

			style=1;
			// The driver_Style items are compared later with the exact text 个人客户. Any other item
			// is treated as an organisation.
			arrays = getResources().getStringArray(R.array.driver_Style);
			selectDialog = new DialogOneWheel(ModifyCustomerInfoSpecialActivity.this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_toubaorenType://投保人类型
			style=2;
			arrays = getResources().getStringArray(R.array.driver_Style);
			selectDialog = new DialogOneWheel(ModifyCustomerInfoSpecialActivity.this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_beibaorenType://被保人类型
			style=8;
			arrays = getResources().getStringArray(R.array.driver_Style);
			selectDialog = new DialogOneWheel(ModifyCustomerInfoSpecialActivity.this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_driverSameWithTou:
			style=3;
			// The toubao_Style items are compared with 是 when OK is pressed. Every other item
			// shows the section.
			arrays = getResources().getStringArray(R.array.toubao_Style);
			selectDialog = new DialogOneWheel(ModifyCustomerInfoSpecialActivity.this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_beiSameWithTou:
			style=9;
			arrays = getResources().getStringArray(R.array.toubao_Style);
			selectDialog = new DialogOneWheel(ModifyCustomerInfoSpecialActivity.this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.btn_customerinfo_submit:
			// Repeated taps are dropped by ButtonUtils. getValues only runs after check passes,
			// and it can still refuse when a name or number contains '*'. In that case no quote is
			// started.
			if (ButtonUtils.isFastDoubleClick(R.id.btn_customerinfo_submit)){
				return;
			}
			if(check()){
				if(!getValues())
					return;
				GotoQuote();
			}
			break;
		case R.id.tv_driverIdType:
			style=4;
			// The zhengjian_style items are the enterprise document names. The OK handling and
			// check recognise only 统一信用代码, 组织机构代码 and 营业执照.
			arrays = getResources().getStringArray(R.array.zhengjian_style);
			selectDialog = new DialogOneWheel(ModifyCustomerInfoSpecialActivity.this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_toubaorenIdType:
			style=5;
			arrays = getResources().getStringArray(R.array.zhengjian_style);
			selectDialog = new DialogOneWheel(ModifyCustomerInfoSpecialActivity.this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_beibaorenIdType:
			style=10;
			arrays = getResources().getStringArray(R.array.zhengjian_style);
			selectDialog = new DialogOneWheel(ModifyCustomerInfoSpecialActivity.this, arrays);
			selectDialog.setWheelOnclickListener(this);
			selectDialog.show();
			break;
		case R.id.tv_driverinput:
			// The label text is the state here. 拍照或图片上传 means the manual fields are showing, so a
			// tap switches to the scanner, and the reverse holds for the other text.
			if(tv_driverinput.getText().toString().equals("拍照或图片上传")){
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
			if(tv_toubaoreninput.getText().toString().equals("拍照或图片上传")){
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
			if(tv_beibaoreninput.getText().toString().equals("拍照或图片上传")){
				tv_beibaoreninput.setText("手动输入");
				ll_beibaoren_input.setVisibility(View.GONE);
				ll_beibaoren_scanner.setVisibility(View.VISIBLE);
			}else{
				tv_beibaoreninput.setText("拍照或图片上传");
				ll_beibaoren_input.setVisibility(View.VISIBLE);
				ll_beibaoren_scanner.setVisibility(View.GONE);
			}
			break;
		case R.id.ll_driver_scanner:
			// The target section is stored in style before the camera starts, because the OCR
			// callback has no other way to know which fields to fill.
			style=6;
			recognize();
			break;
		case R.id.ll_toubaoren_scanner:
			style=7;
			recognize();
			break;
		case R.id.ll_beibaoren_scanner:
			style=11;
			recognize();
			break;
		// The shared OK button. A style with no branch here, such as a scan code, only dismisses
		// the dialog.
		case R.id.btn_ok:// 选择信息框
			if(style==1){
				tv_driverType.setText(selectDialog.getStringValue());
				//此时是个人客户
				if(selectDialog.getStringValue().equals("个人客户")){
					ll_driverIdType.setVisibility(View.GONE);
					ll_gerenDriver.setVisibility(View.VISIBLE);
					tv_showDriverType.setText("身份证");
					if(InsuranceConfig.isInfoInput(response.getCompanyCode())){
						tv_driverNameTip.setText("姓名");
					}else {
						tv_driverNameTip.setText("姓名（选填）");
					}
					ed_driverName.setHint(tv_showDriverType.getText().toString()+"上的姓名");
					ed_cardId.setHint(tv_showDriverType.getText().toString()+"号码");
					ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
					if(TextUtils.isEmpty(ed_driverName.getText().toString()) && TextUtils.isEmpty(ed_cardId.getText().toString())){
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
					if(InsuranceConfig.isInfoInput(response.getCompanyCode())){
						tv_driverNameTip.setText("名称");
					}else {
						tv_driverNameTip.setText("名称（选填）");
					}
					ed_driverName.setHint(tv_showDriverType.getText().toString()+"上的名称");
					ed_cardId.setHint(tv_showDriverType.getText().toString());
					ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
					tv_driverinput.setVisibility(View.GONE);
					ll_driver_input.setVisibility(View.VISIBLE);
					ll_driver_scanner.setVisibility(View.GONE);
				}
			}else if(style==2){
				// Toubaoren gets the same type handling as the driver above, so a change of type
				// resets its document name as well.
				tv_toubaorenType.setText(selectDialog.getStringValue());
				//此时为个人客户
				if(selectDialog.getStringValue().equals("个人客户")){
					ll_toubaorenIdType.setVisibility(View.GONE);
					ll_gerenToubaoren.setVisibility(View.VISIBLE);
					tv_showtoubaorenType.setText("身份证");
					if(InsuranceConfig.isInfoInput(response.getCompanyCode())){
						tv_toubaorenNameTip.setText("姓名");
					}else {
						tv_toubaorenNameTip.setText("姓名（选填）");
					}
					ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString()+"上的姓名");
					ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString()+"号码");
					ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
					if(TextUtils.isEmpty(ed_toubaorenName.getText().toString()) && TextUtils.isEmpty(ed_toubaorenCardId.getText().toString())){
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
					if(InsuranceConfig.isInfoInput(response.getCompanyCode())){
						tv_toubaorenNameTip.setText("名称");
					}else {
						tv_toubaorenNameTip.setText("名称（选填）");
					}
					ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString()+"上的名称");
					ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
					ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
					tv_toubaoreninput.setVisibility(View.GONE);
					ll_toubaoren_input.setVisibility(View.VISIBLE);
					ll_toubaoren_scanner.setVisibility(View.GONE);
				}
			}else if(style==8){
				// Beibaoren gets the same type handling too.
				tv_beibaorenType.setText(selectDialog.getStringValue());
				//此时为个人客户
				if(selectDialog.getStringValue().equals("个人客户")){
					ll_beibaorenIdType.setVisibility(View.GONE);
					ll_gerenBeibaoren.setVisibility(View.VISIBLE);
					tv_showbeibaorenType.setText("身份证");
					if(InsuranceConfig.isInfoInput(response.getCompanyCode())){
						tv_beibaorenNameTip.setText("姓名");
					}else {
						tv_beibaorenNameTip.setText("姓名（选填）");
					}
					ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString()+"上的姓名");
					ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString()+"号码");
					ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
					if(TextUtils.isEmpty(ed_beibaorenName.getText().toString()) && TextUtils.isEmpty(ed_beibaorenCardId.getText().toString())){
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
					if(InsuranceConfig.isInfoInput(response.getCompanyCode())){
						tv_beibaorenNameTip.setText("名称");
					}else {
						tv_beibaorenNameTip.setText("名称（选填）");
					}
					ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString()+"上的名称");
					ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
					ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
					tv_beibaoreninput.setVisibility(View.GONE);
					ll_beibaoren_input.setVisibility(View.VISIBLE);
					ll_beibaoren_scanner.setVisibility(View.GONE);
				}
			}else if(style==3){
				tv_driverSameWithTou.setText(selectDialog.getStringValue());
				//此时 是---不显示车主
				if(selectDialog.getStringValue().equals("是")){
					ll_info_driver.setVisibility(View.GONE);
				}else{
					ll_info_driver.setVisibility(View.VISIBLE);
				}
			}else if(style==9){
				tv_beiSameWithTou.setText(selectDialog.getStringValue());
				//此时 是---不显示被保人
				if(selectDialog.getStringValue().equals("是")){
					ll_info_beibaoren.setVisibility(View.GONE);
				}else{
					ll_info_beibaoren.setVisibility(View.VISIBLE);
				}
			}else if(style==4){
				// Only the enterprise row shows this picker, so the name hint always reads
				// "…上的名称". The number hint is the bare document name, and the key listener follows
				// that name.
				tv_driverIdType.setText(selectDialog.getStringValue());
				tv_showDriverType.setText(selectDialog.getStringValue());
				ed_driverName.setHint(tv_showDriverType.getText().toString()+"上的名称");
				ed_cardId.setHint(tv_showDriverType.getText().toString());
				if(tv_showDriverType.getText().toString().equals("统一信用代码")){
					ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
				}else if(tv_showDriverType.getText().toString().equals("组织机构代码")){
					ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
				}else if(tv_showDriverType.getText().toString().equals("营业执照")){
					ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
				}
			}else if(style==5){
				// The same document-type handling for toubaoren.
				tv_toubaorenIdType.setText(selectDialog.getStringValue());
				tv_showtoubaorenType.setText(selectDialog.getStringValue());
				ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString()+"上的名称");
				ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
				if(tv_showtoubaorenType.getText().toString().equals("统一信用代码")){
					ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
				}else if(tv_showtoubaorenType.getText().toString().equals("组织机构代码")){
					ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
				}else if(tv_showtoubaorenType.getText().toString().equals("营业执照")){
					ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
				}
			}else if(style==10){
				// The same document-type handling for beibaoren.
				tv_beibaorenIdType.setText(selectDialog.getStringValue());
				tv_showbeibaorenType.setText(selectDialog.getStringValue());
				ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString()+"上的名称");
				ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
				if(tv_showbeibaorenType.getText().toString().equals("统一信用代码")){
					ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
				}else if(tv_showbeibaorenType.getText().toString().equals("组织机构代码")){
					ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
				}else if(tv_showbeibaorenType.getText().toString().equals("营业执照")){
					ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
				}
			}
			// The dialog is dismissed after every OK, whether or not any branch above applied a
			// value.
			selectDialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Starts CameraActivity with the save path from FileUtils.getSaveFile and contentType
	 * IDCardFront. onActivityResult matches request code 135 and reads the image from the same
	 * getSaveFile path.
	 */
	private void recognize() {
        intentSelect = new Intent(this, CameraActivity.class);
        intentSelect.putExtra("outputFilePath",
        		FileUtils.getSaveFile(this).getAbsolutePath());
        intentSelect.putExtra("contentType",
        		"IDCardFront");
        startActivityForResult(intentSelect, 135);
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result Intent ends handling before the request code is even checked.
		if(data==null){
			return;
		}
		// 识别成功回调，身份证识别
		if (requestCode == 135 && resultCode == Activity.RESULT_OK) {
			String contentType = data.getStringExtra("contentType");
            String filePath = FileUtils.getSaveFile(this).getAbsolutePath();
            if (!TextUtils.isEmpty(contentType)) {
                if ("IDCardFront".equals(contentType)) {
                    setLoadingDialog(2);
                    recIDCard("front", filePath);
                }
            }
		}
		
	}
	
	/**
	 * Sends the saved image to the OCR SDK's ID card recognition, asking for the given side with
	 * direction detection and image quality 20. The result arrives asynchronously through the
	 * listener below.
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
            	// The loading state is closed first, whether or not a result came back.
            	setLoadingDialog(3);
                if (result != null){
                	L.d("身份证正面识别：",result.toString());        
                    // Only the name and the ID number are used. A null value leaves its field as
                    // it was. The target section comes from style at the time the result arrives,
                    // and that section is then switched to manual mode with the toggle offering
                    // photo upload.
                    if(style==6){
                    	//车主
                    	if(result.getName()!=null)
                			ed_driverName.setText(result.getName().toString());
                		if(result.getIdNumber()!=null)
                			ed_cardId.setText(result.getIdNumber().toString());
                		ll_driver_scanner.setVisibility(View.GONE);
    					ll_driver_input.setVisibility(View.VISIBLE);
    					tv_driverinput.setText("拍照或图片上传");
                    }else if(style==7){
                    	//投保人
                    	if(result.getName()!=null)
                    		ed_toubaorenName.setText(result.getName().toString());
                    	if(result.getIdNumber()!=null)
                    		ed_toubaorenCardId.setText(result.getIdNumber().toString());
                    	ll_toubaoren_scanner.setVisibility(View.GONE);
                    	ll_toubaoren_input.setVisibility(View.VISIBLE);
                    	tv_toubaoreninput.setText("拍照或图片上传");
                    }else if(style==11){
                    	//被保人
                    	if(result.getName()!=null)
                    		ed_beibaorenName.setText(result.getName().toString());
                    	if(result.getIdNumber()!=null)
                    		ed_beibaorenCardId.setText(result.getIdNumber().toString());
                    	ll_beibaoren_scanner.setVisibility(View.GONE);
                    	ll_beibaoren_input.setVisibility(View.VISIBLE);
                    	tv_beibaoreninput.setText("拍照或图片上传");
                    }
                }
            }
            @Override
            public void onError(OCRError error) {
            	setLoadingDialog(3);
            	// Error code 17 gets a fixed message. Every other error shows the text in
            	// RecognizeService.er.
            	if(error.getErrorCode()==17)
            		AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "今日免费试用次数已用完");
            	else 
            		AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, RecognizeService.er);
            }
        });
    }

	/**
	 * Validates toubaoren first, then the driver and beibaoren only when their selectors read 否.
	 * The first failure shows a toast and returns false. Personal numbers go through
	 * IDCardUtil.isIDCard. Organisation numbers go through the ValidateUtils check for their
	 * document name, and a document name outside the three listed ones gets no format check.
	 */
	private boolean check() {
		//投保人
		if(TextUtils.isEmpty(tv_toubaorenType.getText().toString().trim())){
			AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请选择投保人类型");
			return false;
		}
		// While the enterprise row is visible, a document type must be chosen.
		if(ll_toubaorenIdType.getVisibility()==View.VISIBLE){
			if(TextUtils.isEmpty(tv_toubaorenIdType.getText().toString())){
				AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请选择投保人证件类型");
				return false;
			}
		}
		// In required mode, a missing name or number fails at once, and the number must then pass
		// the format check. The message wording follows the type: 姓名 for a person, 名称 for an
		// organisation.
		if(InsuranceConfig.isInfoInput(response.getCompanyCode())){
			if(tv_toubaorenType.getText().toString().trim().equals("个人客户")){
				if(TextUtils.isEmpty(ed_toubaorenName.getText().toString().trim())){
					AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入投保人姓名");
					return false;
				}
			}else{
				if(TextUtils.isEmpty(ed_toubaorenName.getText().toString().trim())){
					AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入投保人名称");
					return false;
				}
			}
			if(TextUtils.isEmpty(ed_toubaorenCardId.getText().toString().trim())){
				AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入投保人"+tv_showtoubaorenType.getText().toString());
				return false;
			}
			if(tv_toubaorenType.getText().toString().trim().equals("个人客户")){
				if(!IDCardUtil.isIDCard(ed_toubaorenCardId.getText().toString().trim())){
					AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的投保人"+tv_showtoubaorenType.getText().toString());
					return false;
				}
			}else{
				if(tv_showtoubaorenType.getText().toString().equals("统一信用代码")){
					if(!ValidateUtils.isCreditCode(ed_toubaorenCardId.getText().toString().trim())){
						AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的投保人"+tv_showtoubaorenType.getText().toString());
						return false;
					}
				}else if(tv_showtoubaorenType.getText().toString().equals("组织机构代码")){
					if(!ValidateUtils.isOrganixationCode(ed_toubaorenCardId.getText().toString().trim())){
						AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的投保人"+tv_showtoubaorenType.getText().toString());
						return false;
					}
				}else if(tv_showtoubaorenType.getText().toString().equals("营业执照")){
					if(!ValidateUtils.isBussinessCode(ed_toubaorenCardId.getText().toString().trim())){
						AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的投保人"+tv_showtoubaorenType.getText().toString());
						return false;
					}
				}
			}
		}else{
			// In optional mode the name is never checked, and the number is checked only if one
			// was typed. An empty number passes.
			if(!TextUtils.isEmpty(ed_toubaorenCardId.getText().toString().trim())) {
				if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
					if (!IDCardUtil.isIDCard(ed_toubaorenCardId.getText().toString().trim())) {
						AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
						return false;
					}
				} else {
					if (tv_showtoubaorenType.getText().toString().equals("统一信用代码")) {
						if (!ValidateUtils.isCreditCode(ed_toubaorenCardId.getText().toString().trim())) {
							AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
							return false;
						}
					} else if (tv_showtoubaorenType.getText().toString().equals("组织机构代码")) {
						if (!ValidateUtils.isOrganixationCode(ed_toubaorenCardId.getText().toString().trim())) {
							AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
							return false;
						}
					} else if (tv_showtoubaorenType.getText().toString().equals("营业执照")) {
						if (!ValidateUtils.isBussinessCode(ed_toubaorenCardId.getText().toString().trim())) {
							AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
							return false;
						}
					}
				}
			}
		}

		// With 是 the driver fields are not validated at all, because getValues takes role "1" from
		// toubaoren in that case.
		if (tv_driverSameWithTou.getText().toString().equals("否")) {
			if (TextUtils.isEmpty(tv_driverType.getText().toString().trim())){
				AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请选择车主类型");
				return false;
			}
			if(ll_driverIdType.getVisibility()==View.VISIBLE){
				if(TextUtils.isEmpty(tv_driverIdType.getText().toString())){
					AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请选择车主证件类型");
					return false;
				}
			}
			if(InsuranceConfig.isInfoInput(response.getCompanyCode())){
				if(tv_driverType.getText().toString().trim().equals("个人客户")){
					if(TextUtils.isEmpty(ed_driverName.getText().toString().trim())){
						AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入车主姓名");
						return false;
					}
				}else{
					if(TextUtils.isEmpty(ed_driverName.getText().toString().trim())){
						AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入车主名称");
						return false;
					}
				}
				if(TextUtils.isEmpty(ed_cardId.getText().toString().trim())) {
					AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入车主" + tv_showDriverType.getText().toString());
					return false;
				}
				if(tv_driverType.getText().toString().trim().equals("个人客户")){
					if(!IDCardUtil.isIDCard(ed_cardId.getText().toString().trim())) {
						AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的车主" + tv_showDriverType.getText().toString());
						return false;
					}
				}else{
					if(tv_showDriverType.getText().toString().equals("统一信用代码")){
						if(!ValidateUtils.isCreditCode(ed_cardId.getText().toString().trim())){
							AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的车主" + tv_showDriverType.getText().toString());
							return false;
						}
					}else if(tv_showDriverType.getText().toString().equals("组织机构代码")){
						if(!ValidateUtils.isOrganixationCode(ed_cardId.getText().toString().trim())){
							AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的车主" + tv_showDriverType.getText().toString());
							return false;
						}
					}else if(tv_showDriverType.getText().toString().equals("营业执照")){
						if(!ValidateUtils.isBussinessCode(ed_cardId.getText().toString().trim())){
							AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的车主" + tv_showDriverType.getText().toString());
							return false;
						}
					}
				}
			}else{
				if(!TextUtils.isEmpty(ed_cardId.getText().toString().trim())) {
					if (tv_driverType.getText().toString().trim().equals("个人客户")) {
						if (!IDCardUtil.isIDCard(ed_cardId.getText().toString().trim())) {
							AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的车主" + tv_showDriverType.getText().toString());
							return false;
						}
					} else {
						if (tv_showDriverType.getText().toString().equals("统一信用代码")) {
							if (!ValidateUtils.isCreditCode(ed_cardId.getText().toString().trim())) {
								AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的车主" + tv_showDriverType.getText().toString());
								return false;
							}
						} else if (tv_showDriverType.getText().toString().equals("组织机构代码")) {
							if (!ValidateUtils.isOrganixationCode(ed_cardId.getText().toString().trim())) {
								AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的车主" + tv_showDriverType.getText().toString());
								return false;
							}
						} else if (tv_showDriverType.getText().toString().equals("营业执照")) {
							if (!ValidateUtils.isBussinessCode(ed_cardId.getText().toString().trim())) {
								AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的车主" + tv_showDriverType.getText().toString());
								return false;
							}
						}
					}
				}
			}
		}

		// Beibaoren is validated only with 否, following the same required and optional rules as
		// the other two sections.
		if (tv_beiSameWithTou.getText().toString().equals("否")) {
			if (TextUtils.isEmpty(tv_beibaorenType.getText().toString().trim())){
				AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请选择被保人类型");
				return false;
			}
			if(ll_beibaorenIdType.getVisibility()==View.VISIBLE){
				if(TextUtils.isEmpty(tv_beibaorenIdType.getText().toString())){
					AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请选择被保人证件类型");
					return false;
				}
			}
			if(InsuranceConfig.isInfoInput(response.getCompanyCode())){
				if(tv_beibaorenType.getText().toString().trim().equals("个人客户")){
					if(TextUtils.isEmpty(ed_beibaorenName.getText().toString().trim())){
						AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入被保人姓名");
						return false;
					}
				}else{
					if(TextUtils.isEmpty(ed_beibaorenName.getText().toString().trim())){
						AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入被保人名称");
						return false;
					}
				}
				if(TextUtils.isEmpty(ed_beibaorenCardId.getText().toString().trim())) {
					AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入被保人" + tv_showbeibaorenType.getText().toString());
					return false;
				}
				if(tv_beibaorenType.getText().toString().trim().equals("个人客户")){
					if(!IDCardUtil.isIDCard(ed_beibaorenCardId.getText().toString().trim())) {
						AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
						return false;
					}
				}else{
					if(tv_showbeibaorenType.getText().toString().equals("统一信用代码")){
						if(!ValidateUtils.isCreditCode(ed_beibaorenCardId.getText().toString().trim())){
							AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
							return false;
						}
					}else if(tv_showbeibaorenType.getText().toString().equals("组织机构代码")){
						if(!ValidateUtils.isOrganixationCode(ed_beibaorenCardId.getText().toString().trim())){
							AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
							return false;
						}
					}else if(tv_showbeibaorenType.getText().toString().equals("营业执照")){
						if(!ValidateUtils.isBussinessCode(ed_beibaorenCardId.getText().toString().trim())){
							AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
							return false;
						}
					}
				}
			}else{
				if(!TextUtils.isEmpty(ed_beibaorenCardId.getText().toString().trim())) {
					if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
						if (!IDCardUtil.isIDCard(ed_beibaorenCardId.getText().toString().trim())) {
							AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
							return false;
						}
					} else {
						if (tv_showbeibaorenType.getText().toString().equals("统一信用代码")) {
							if (!ValidateUtils.isCreditCode(ed_beibaorenCardId.getText().toString().trim())) {
								AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
								return false;
							}
						} else if (tv_showbeibaorenType.getText().toString().equals("组织机构代码")) {
							if (!ValidateUtils.isOrganixationCode(ed_beibaorenCardId.getText().toString().trim())) {
								AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
								return false;
							}
						} else if (tv_showbeibaorenType.getText().toString().equals("营业执照")) {
							if (!ValidateUtils.isBussinessCode(ed_beibaorenCardId.getText().toString().trim())) {
								AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
								return false;
							}
						}
					}
				}
			}
		}
		// Reached only when every checked section passed.
		return true;
	}

	//保存各投保人等的值
    private boolean getValues() {
    	// Builds three new Users and a new list on each call, in the order toubaoren, driver,
    	// beibaoren. It returns false with a toast when a used name or number contains '*', for
    	// example "A*B". The response's users are replaced only at the very end, so a refusal
    	// leaves them as they were.
    	list=new ArrayList<>();
    	contactInfo=new User();
    	contactInfo1=new User();
    	contactInfo2=new User();
		//投保人
		contactInfo1.setInsuredType(EntityUtil.getDriverCode(tv_toubaorenType.getText().toString().trim()));
		contactInfo1.setInsuredName(ed_toubaorenName.getText().toString().trim());
		if(contactInfo1.getInsuredName().contains("*")){
			AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "投保人姓名不能包含*");
			return false;
		}
		if(tv_toubaorenType.getText().toString().trim().equals("个人客户")){
			// For a person, the identify type is the insured type written as a string, so a code
			// of 1 becomes "1". For an organisation it comes from EntityUtil.getIdentifyType
			// applied to the document name.
			contactInfo1.setIdentifyType(""+contactInfo1.getInsuredType());
		}else{
			contactInfo1.setIdentifyType(EntityUtil.getIdentifyType(tv_showtoubaorenType.getText().toString()));
		}
		contactInfo1.setIdentifyNumber(ed_toubaorenCardId.getText().toString().trim().trim().toUpperCase());
		if(contactInfo1.getIdentifyNumber().contains("*")){
			AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "投保人证件号码不能包含*");
			return false;
		}
		// The stored tbr values go back onto the User so that data not shown on this screen
		// survives the edit.
		contactInfo1.setPhone(tbrphone);
		contactInfo1.setRole("2");
		contactInfo1.setInsuredAddress(tbraddress);
		contactInfo1.setNation(tbrnation);
		contactInfo1.setIssuingAgency(tbrissuingAgency);
		contactInfo1.setEffectiveDateBefore(tbreffectiveDateBefore);
		contactInfo1.setEffectiveDateEnd(tbreffectiveDateEnd);
		contactInfo1.setMailbox(tbrmail);
		list.add(contactInfo1);
		
		// With 是, the driver copies toubaoren's values, including the tbr hidden ones, and only
		// the role differs. Whatever is in the driver fields on screen is ignored.
		if(tv_driverSameWithTou.getText().toString().equals("是")){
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
		}else{
			// With 否, the driver is built from its own fields plus the hidden values stored from
			// the role "1" user, with the same '*' refusals and the same rules for the identify
			// type.
			contactInfo.setInsuredType(EntityUtil.getDriverCode(tv_driverType.getText().toString().trim()));
			contactInfo.setInsuredName(ed_driverName.getText().toString().trim());
			if(contactInfo.getInsuredName().contains("*")){
				AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "车主姓名不能包含*");
				return false;
			}

			if(tv_driverType.getText().toString().trim().equals("个人客户")){
				contactInfo.setIdentifyType(""+contactInfo.getInsuredType());
			}else{
				contactInfo.setIdentifyType(EntityUtil.getIdentifyType(tv_showDriverType.getText().toString()));
			}
			contactInfo.setIdentifyNumber(ed_cardId.getText().toString().trim().toUpperCase());
			if(contactInfo.getIdentifyNumber().contains("*")){
				AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "车主证件号码不能包含*");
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


		// The same copy-or-build choice for role "3", using the beibaoren selector and the bbr
		// values.
		if(tv_beiSameWithTou.getText().toString().equals("是")){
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
		}else{
			contactInfo2.setInsuredType(EntityUtil.getDriverCode(tv_beibaorenType.getText().toString().trim()));
			contactInfo2.setInsuredName(ed_beibaorenName.getText().toString().trim());
			if(contactInfo2.getInsuredName().contains("*")){
				AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "被保人姓名不能包含*");
				return false;
			}

			if(tv_beibaorenType.getText().toString().trim().equals("个人客户")){
				contactInfo2.setIdentifyType(""+contactInfo2.getInsuredType());
			}else{
				contactInfo2.setIdentifyType(EntityUtil.getIdentifyType(tv_showbeibaorenType.getText().toString()));
			}
			contactInfo2.setIdentifyNumber(ed_beibaorenCardId.getText().toString().trim().toUpperCase());
			if(contactInfo2.getIdentifyNumber().contains("*")){
				AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "被保人证件号码不能包含*");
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

		// Only at this point does the response receive the new users. They are also logged as JSON
		// through Gson.
		response.setUsers(list);
		L.d(new Gson().toJson(list));
		return true;
	}

	/**
	 * The first call creates the helper with its listener. Every call then sets the current
	 * response, turns the driver-name check on, turns repeat activity off and starts the quote.
	 */
	private void GotoQuote() {
		if(util==null){
			util=new ModifyQuoteAgainUtil(ModifyCustomerInfoSpecialActivity.this, new ModifyQuoteAgainUtil.OnQuoteListener() {
				// The quote helper reports an owner name through this callback. The owner section
				// is forced visible with 否, the owner name is replaced by sorder.getOwner(), and
				// the users list is rebuilt. If getValues fails, no quote is made. The quote is
				// then run again without resetting the name-check and repeat-activity flags.
				@Override
				public void checkDriverNameCallBack(SubmitOrderResponse sorder) {
					if(tv_driverSameWithTou.getText().toString().equals("是")){
						tv_driverSameWithTou.setText("否");
						ll_info_driver.setVisibility(View.VISIBLE);
					}
					ed_driverName.setText(sorder.getOwner());
					if(!check() || !getValues()){
						return;
					}
					if(util!=null) {
						util.setResponse(response);
						util.quoteAndShowDilaog();
					}
				}
				@Override
				public void isRepeatActivityCallBack(SubmitOrderResponse sorder) {

				}
			});
		}
		// The response is set again on every call so that the helper sees the users that the
		// latest getValues just rebuilt.
		util.setResponse(response);
		util.setCheckDriverName(true);
		util.setRepeatActivity(false);
		util.quoteAndShowDilaog();
	}
}
