/*
 * Collects and edits the three party records of an insurance order and passes the order on for
 * quoting or for the receipt step. The three records are role "1" (driver), role "2" (toubaoren)
 * and role "3" (beibaoren). initValues reads an OrderDetailsResponse from the launching Intent,
 * and setGxrValue copies its users into the form and sets up each section for individual ("个人客户")
 * or organisation mode. Every click lands in onClick, which stores a code in the shared style
 * field saying which selector, contact pick or ID-card scan started a flow, so that the dialog,
 * activity and OCR results can be routed back. Submitting runs check, then getValues, which
 * rebuilds response.getUsers() in driver, toubaoren, beibaoren order, and only then
 * GotoQuoteAndVerify.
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
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.bean.OrderDetailsResponse;
import brilerix.callon.bean.SubmitOrderResponse;
import brilerix.callon.bean.User;
import brilerix.callon.dialog.DialogOneWheel;
import brilerix.callon.util.AllCapTransformationMethod;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.FileUtils;
import brilerix.callon.util.IDCardUtil;
import brilerix.callon.util.IntentUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.SupplyQuoteAndVerifyUtil;
import brilerix.callon.util.ValidateUtils;
import brilerix.callon.view.MyEditText;

/**
 * 填写用户信息
 */
public class CustomerInfoSupplyNormalActivity extends BaseActivity {
    /**
     * Wheel picker shared by every selector opener. Each opener click builds a new instance in its
     * place. The btn_ok branch reads its current value and dismisses it, so btn_ok must only
     * arrive after an opener has set this field.
     */
    private DialogOneWheel selectDialog;

    /**
     * Its text is both display and state. check and getValues compare it with "个人客户" to choose the
     * name and ID rules, and getValues passes it to EntityUtil.getDriverCode to get insuredType,
     * so it must hold one of the strings the wheel offers.
     */
    private TextView  tv_driverType;

    private TextView  tv_toubaorenType;

    private TextView tv_beibaorenType;

    /**
     * Holds "是" or "否". getValues copies the driver into the toubaoren record only on the exact
     * text "是", and check validates the toubaoren fields only on "否". Any other text validates
     * nothing here, yet getValues still reads the toubaoren fields.
     */
    private TextView tv_touSameWithDriver;

    private TextView tv_beiSameWithDriver;

    /**
     * Shows the chosen ID type name and is the prefix of the driver hints. Its exact text
     * ("统一信用代码", "组织机构代码" or "营业执照") picks the validator in check, and EntityUtil.getIdentifyType
     * maps it for organisation records.
     */
    private TextView tv_showDriverType;

    private TextView tv_toubaorenIdType;

    private TextView tv_beibaorenIdType;

    private TextView tv_driverIdType;

    /**
     * Label above the toubaoren name field. It switches between "姓名" and "名称" with the
     * individual/organisation mode.
     */
    private TextView tv_toubaorenNameTip;

    private TextView tv_toubaorenAddressTip;

    private TextView tv_driverNameTip;

    private TextView tv_addressTip;

    private TextView tv_beibaorenNameTip;

    private TextView tv_beibaorenAddressTip;

    /**
     * The label text is the toggle state for the driver section. "拍照或图片上传" means the manual panel
     * is showing; a tap swaps to the scanner panel and relabels the toggle "手动输入". Organisation
     * mode hides this toggle.
     */
    private TextView tv_driverinput;

    private TextView tv_toubaoreninput;

    private TextView tv_beibaoreninput;

    /**
     * Skip button. setGxrValue hides it when the launching Intent's "source" extra equals "jump"
     * and shows it otherwise.
     */
    private Button tv_tiaoguo;

    private Button tv_customerinfo_submit;

    /**
     * Manual-entry panel for the driver. Every mode change, toggle and OCR result sets it and
     * ll_driver_scanner to opposite visibilities.
     */
    private LinearLayout ll_driver_input;

    private LinearLayout ll_driver_scanner;

    private LinearLayout ll_toubaoren_input;

    private LinearLayout ll_toubaoren_scanner;

    private LinearLayout ll_beibaoren_input;

    private LinearLayout ll_beibaoren_scanner;

    /**
     * check reads its visibility, not its content, to tell whether the beibaoren is in
     * organisation mode and so whether an empty ID-type label must be rejected.
     */
    private LinearLayout ll_beibaorenIdType;

    private LinearLayout ll_toubaorenIdType;

    /**
     * Optional phone/email block for the beibaoren, shown only in individual mode. getValues reads
     * the phone and email edit fields only while it is visible. Otherwise it falls back to the
     * cached bbrphone/bbrmail, or to the driver's values when the beibaoren is marked the same as
     * the driver.
     */
    private LinearLayout ll_beibaoren_xuantian;

    private LinearLayout ll_toubaoren_xuantian;

    /**
     * Order passed in by the launcher, or an empty one if none came. It is changed in place
     * (users, taxpayer, receipt fields) and then handed to SupplyQuoteAndVerifyUtil or to the
     * receipt screen.
     */
    private OrderDetailsResponse response;

    /**
     * Opens the contact picker for the toubaoren phone field, under style 9.
     */
    private ImageView iv_selectPhone ;

    private ImageView iv_selectPhone_bei;
    private LinearLayout ll_driverIdType;
    /**
     * Last Intent started for a result, either the camera or the contact picker. It is only
     * written just before startActivityForResult and is not read anywhere else.
     */
    private Intent intentSelect;

    /**
     * The whole toubaoren input block. It is hidden when the toubaoren is marked the same as the
     * driver.
     */
    private LinearLayout ll_info_toubaoren;

    private LinearLayout ll_info_beibaoren;

    private LinearLayout ll_gerenToubaoren;

    private LinearLayout ll_gerenDriver;

    private LinearLayout ll_gerenBeibaoren;

    private TextView  tv_showbeibaorenType;

    private TextView  tv_showtoubaorenType;

    private MyEditText ed_driverName;

    private MyEditText ed_toubaorenName;

    private MyEditText ed_beibaorenName;

    private MyEditText ed_address;

    private MyEditText ed_toubaorenAddress;

    private MyEditText ed_beibaorenAddress;

    /**
     * The phone and email edit fields are checked and read only while their section's optional
     * block or type allows it; see check and getValues.
     */
    private EditText ed_beibaorenEmail;
    private EditText ed_beibaorenCardId;
    private EditText ed_beibaorenMobilePhoneNo;
    private EditText ed_toubaorenEmail;
    private EditText ed_toubaorenCardId;
    private EditText ed_toubaorenMobilePhoneNo;
    private EditText ed_cardId;
    /**
     * Routing key shared by the asynchronous flows. Values 1–8 name the open wheel selector for
     * the btn_ok branch, 9–10 the phone field a picked contact fills, and 11–13 the section an OCR
     * result fills. The value in force when a result arrives decides its target, so every opener
     * sets it just before starting its flow.
     */
    private int style =0;

    /**
     * Entries of the wheel opened last. They are only used to build the DialogOneWheel.
     */
    private String [] arrays;

    /**
     * Built lazily by GotoQuoteAndVerify with a listener that reruns getValues and quoting after
     * the driver name is replaced. It is kept so later submits reuse the same instance.
     */
    private  SupplyQuoteAndVerifyUtil supplyQuoteAndVerifyUtil;

    /**
     * A separate instance for the skip path. It is built with a null listener instead of the quote
     * callback.
     */
    private  SupplyQuoteAndVerifyUtil supplyQuoteAndVerifyUtil_jump;

    /**
     * Value of the "source" extra. "jump" hides the skip button.
     */
    private String source = "";

    /**
     * Values of the incoming role "1" user that have no field on this screen. getValues writes
     * them back unchanged, so a round trip keeps them. All start as "" and stay "" when the order
     * has no role "1" user.
     */
    private String phone = "";
    private String mail = "";
    private String nation = "";
    private String issuingAgency = "";
    private String effectiveDateBefore = "";
    private String effectiveDateEnd = "";
    /**
     * The same pass-through cache for the incoming role "2" user. Phone and mail are used only
     * while the toubaoren optional block is hidden.
     */
    private String tbrphone = "";
    private String tbrmail = "";
    private String tbrnation = "";
    private String tbrissuingAgency = "";
    private String tbreffectiveDateBefore = "";
    private String tbreffectiveDateEnd = "";
    /**
     * The same pass-through cache for the incoming role "3" user. Phone and mail are used only
     * while the beibaoren optional block is hidden.
     */
    private String bbrphone = "";
    private String bbrmail = "";
    private String bbrnation = "";
    private String bbrissuingAgency = "";
    private String bbreffectiveDateBefore = "";
    private String bbreffectiveDateEnd = "";

    /**
     * Every view must be bound before initValues, because setGxrValue writes text, hints and
     * visibility into them. They must also be bound before myEvent, which attaches listeners to
     * them.
     */
    @Override
    protected void initView() {
        ll_info_toubaoren = (LinearLayout) findViewById(R.id.ll_info_toubaoren);
        ll_info_beibaoren = (LinearLayout) findViewById(R.id.ll_info_beibaoren);
        tv_driverType = (TextView)findViewById(R.id.tv_driverType) ;
        tv_toubaorenType = (TextView)findViewById(R.id.tv_toubaorenType) ;
        tv_beibaorenType = (TextView)findViewById(R.id.tv_beibaorenType) ;
        ed_driverName = (MyEditText) findViewById(R.id.ed_driverName) ;
        ed_cardId = (EditText)findViewById(R.id.ed_cardId) ;
        ed_address = (MyEditText) findViewById(R.id.ed_address) ;
        ed_toubaorenName = (MyEditText) findViewById(R.id.ed_toubaorenName) ;
        ed_toubaorenCardId = (EditText)findViewById(R.id.ed_toubaorenCardId) ;
        ed_toubaorenMobilePhoneNo = (EditText)findViewById(R.id.ed_toubaorenMobilePhoneNo) ;
        ed_toubaorenAddress = (MyEditText) findViewById(R.id.ed_toubaorenAddress) ;
        ed_toubaorenEmail = (EditText)findViewById(R.id.ed_toubaorenEmail) ;
        ed_beibaorenName =(MyEditText) findViewById(R.id.ed_beibaorenName) ;
        ed_beibaorenCardId =(EditText) findViewById(R.id.ed_beibaorenCardId) ;
        ed_beibaorenAddress =(MyEditText) findViewById(R.id.ed_beibaorenAddress) ;
        tv_showtoubaorenType = (TextView) findViewById(R.id.tv_showtoubaorenType);
        ll_toubaoren_xuantian = (LinearLayout) findViewById(R.id.ll_toubaoren_xuantian);
        tv_toubaorenIdType = (TextView) findViewById(R.id.tv_toubaorenIdType);
        ll_toubaorenIdType  = (LinearLayout) findViewById(R.id.ll_toubaorenIdType);
        ll_gerenToubaoren = (LinearLayout) findViewById(R.id.ll_gerenToubaoren);

        tv_touSameWithDriver = (TextView) findViewById(R.id.tv_touSameWithDriver);
        tv_showDriverType= (TextView) findViewById(R.id.tv_showDriverType);
        tv_driverIdType = (TextView)findViewById(R.id.tv_driverIdType);
        ll_driverIdType  = (LinearLayout) findViewById(R.id.ll_driverIdType);
        ll_gerenDriver = (LinearLayout) findViewById(R.id.ll_gerenDriver);

        tv_beiSameWithDriver = (TextView) findViewById(R.id.tv_beiSameWithDriver);
        tv_showbeibaorenType =(TextView) findViewById(R.id.tv_showbeibaorenType);



        tv_toubaorenNameTip =(TextView) findViewById(R.id.tv_toubaorenNameTip);
        tv_toubaorenAddressTip =(TextView) findViewById(R.id.tv_toubaorenAddressTip);
        tv_driverNameTip =(TextView) findViewById(R.id.tv_driverNameTip);
        tv_addressTip =(TextView) findViewById(R.id.tv_addressTip);
        tv_beibaorenNameTip =(TextView) findViewById(R.id.tv_beibaorenNameTip);
        tv_beibaorenAddressTip =(TextView) findViewById(R.id.tv_beibaorenAddressTip);
        ed_beibaorenMobilePhoneNo = (EditText) findViewById(R.id.ed_beibaorenMobilePhoneNo);
        ed_beibaorenEmail = (EditText) findViewById(R.id.ed_beibaorenEmail);
        ll_beibaoren_xuantian = (LinearLayout) findViewById(R.id.ll_beibaoren_xuantian);
        tv_beibaorenIdType = (TextView) findViewById(R.id.tv_beibaorenIdType);
        ll_beibaorenIdType = (LinearLayout) findViewById(R.id.ll_beibaorenIdType);
        ll_gerenBeibaoren = (LinearLayout) findViewById(R.id.ll_gerenBeibaoren);


        iv_selectPhone = (ImageView) findViewById(R.id.iv_selectPhone);
        iv_selectPhone_bei = (ImageView) findViewById(R.id.iv_selectPhone_bei);



        tv_tiaoguo = (Button)findViewById(R.id.tv_tiaoguo);


        tv_customerinfo_submit = (Button)findViewById(R.id.tv_customerinfo_submit);


        tv_driverinput = (TextView)findViewById(R.id.tv_driverinput);
        ll_driver_input = (LinearLayout) findViewById(R.id.ll_driver_input);
        ll_driver_scanner = (LinearLayout) findViewById(R.id.ll_driver_scanner);

        tv_toubaoreninput = (TextView)findViewById(R.id.tv_toubaoreninput);
        ll_toubaoren_input = (LinearLayout) findViewById(R.id.ll_toubaoren_input);
        ll_toubaoren_scanner = (LinearLayout) findViewById(R.id.ll_toubaoren_scanner);

        tv_beibaoreninput = (TextView)findViewById(R.id.tv_beibaoreninput);
        ll_beibaoren_input = (LinearLayout) findViewById(R.id.ll_beibaoren_input);
        ll_beibaoren_scanner = (LinearLayout) findViewById(R.id.ll_beibaoren_scanner);

        // The form is filled from the order first; listeners are attached afterwards.
        initValues();
        myEvent();
    }



    /**
     * Sends every clickable control to this activity's onClick, which dispatches on the view id.
     */
    private void myEvent() {
        tv_driverType.setOnClickListener(this);
        tv_toubaorenType.setOnClickListener(this);
        tv_beibaorenType.setOnClickListener(this);

        // Only the display is upper-cased. getValues calls toUpperCase on the stored number, so
        // the saved value matches what was shown: typed "abc" is shown and saved as "ABC".
        ed_cardId.setTransformationMethod(new AllCapTransformationMethod());/// 字体变成大写

        ed_toubaorenCardId.setTransformationMethod(new AllCapTransformationMethod());/// 字体变成大写

        ed_beibaorenCardId.setTransformationMethod(new AllCapTransformationMethod());/// 字体变成大写

        tv_touSameWithDriver.setOnClickListener(this);

        tv_beiSameWithDriver.setOnClickListener(this);

        iv_selectPhone.setOnClickListener(this);
        iv_selectPhone_bei.setOnClickListener(this);
        tv_driverIdType.setOnClickListener(this);
        tv_toubaorenIdType.setOnClickListener(this);
        tv_beibaorenIdType.setOnClickListener(this);
        tv_tiaoguo.setOnClickListener(this);
        tv_customerinfo_submit.setOnClickListener(this);
        tv_driverinput.setOnClickListener(this);
        tv_toubaoreninput.setOnClickListener(this);
        tv_beibaoreninput.setOnClickListener(this);
        ll_driver_scanner.setOnClickListener(this);
        ll_toubaoren_scanner.setOnClickListener(this);
        ll_beibaoren_scanner.setOnClickListener(this);

    }

    /**
     * Reads the order and the source flag from the launching Intent, makes sure response is not
     * null, then fills the form.
     */
    private void initValues() {
        if(getIntent() != null){
            Bundle bundle = getIntent().getExtras();
            // The order travels as a Serializable under Constants.detailResponse. The result is
            // null when that extra is absent.
            response = (OrderDetailsResponse)bundle.getSerializable(Constants.detailResponse) ;
            source = getIntent().getStringExtra("source");
        }
        // An empty order lets setGxrValue and the submit and skip paths call response methods
        // without null checks.
        if (response == null) {
            response = new OrderDetailsResponse();
        }

        setGxrValue();

    }

    /**
     * 设置角色
     */
    private void setGxrValue(){

        // The title is the licence number and the company joined by "-". The rest of the method
        // fills each role's section from response.getUsers() and then decides whether the
        // toubaoren and beibaoren sections start open.
        setTitle(response.getLicenseNo() + "-" + response.getCompany());
        // getStringExtra returns null when the extra is missing. TextUtils.isEmpty catches that
        // before equals is called, so a missing extra shows the skip button.
        if(!TextUtils.isEmpty(source) && source.equals("jump")){
            tv_tiaoguo.setVisibility(View.GONE);
        }else{
            tv_tiaoguo.setVisibility(View.VISIBLE);
        }
        // Users are matched by role string, not by position. A role that appears twice lets the
        // later user overwrite the earlier one's fields, and users with an empty role are ignored.
        List<User> ps = response.getUsers();
        if(ps != null && ps.size()>0){
            for(User user : ps){
                if(!TextUtils.isEmpty(user.getRole())){
                    // Role "1" fills the driver section. The name and number are trimmed, and the
                    // number is upper-cased to match the AllCap display.
                    if (user.getRole().equals("1")) {
                        ed_driverName.setText(TextUtils.isEmpty(user.getInsuredName())?"":user.getInsuredName().trim());
                        ed_cardId.setText(TextUtils.isEmpty(user.getIdentifyNumber())?"":user.getIdentifyNumber().trim().toUpperCase());
                        // insuredType 1 selects individual mode and 2 selects organisation mode.
                        // Any other value leaves the mode widgets as the layout defines them, but
                        // the name, number and address are still copied.
                        if (user.getInsuredType() == 1) {
                            tv_driverType.setText("个人客户");
                            ll_gerenDriver.setVisibility(View.VISIBLE);
                            ll_driverIdType.setVisibility(View.GONE);
                            // The shown ID type name comes from EntityUtil for the user's type
                            // pair and becomes the prefix of all three hints: a type name T gives
                            // the hint "T上的姓名".
                            tv_showDriverType.setText(( EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType())));

                            tv_driverNameTip.setText("姓名");
                            tv_addressTip.setText("住址（选填）");
                            ed_driverName.setHint(tv_showDriverType.getText().toString() +"上的姓名");
                            ed_cardId.setHint(tv_showDriverType.getText().toString() +  "号码");
                            ed_address.setHint(tv_showDriverType.getText().toString() +"上的住址");
                            // Limits typing in the ID field to the characters of the
                            // org_upperzimu_num_digits resource.
                            ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                            tv_driverinput.setText("拍照或图片上传");
                            tv_driverinput.setVisibility(View.VISIBLE);
                            ll_driver_input.setVisibility(View.VISIBLE);
                            ll_driver_scanner.setVisibility(View.GONE);
                        }else if(user.getInsuredType() == 2){
                            ll_driverIdType.setVisibility(View.VISIBLE);
                            ll_gerenDriver.setVisibility(View.GONE);
                            tv_showDriverType.setText( EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            tv_driverIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            tv_driverType.setText("企业,团体客户");

                            tv_driverNameTip.setText("名称");
                            tv_addressTip.setText("地址（选填）");
                            ed_driverName.setHint(tv_showDriverType.getText().toString() +"上的名称");
                            ed_cardId.setHint(tv_showDriverType.getText().toString());
                            ed_address.setHint(tv_showDriverType.getText().toString() +"上的地址");
                            // EntityUtil.setEditTextType sets up the ID field for the organisation
                            // ID type. It takes the place of the fixed key listener used in
                            // individual mode.
                            EntityUtil.setEditTextType(user.getIdentifyType(), ed_cardId, this);

                            tv_driverinput.setVisibility(View.GONE);
                            ll_driver_input.setVisibility(View.VISIBLE);
                            ll_driver_scanner.setVisibility(View.GONE);
                        }
                        ed_address.setText(TextUtils.isEmpty(user.getInsuredAddress())?"":user.getInsuredAddress());
                        // Values with no driver field on this screen are cached for getValues;
                        // null and empty both become "".
                        phone = TextUtils.isEmpty(user.getPhone())?"":user.getPhone();
                        mail = TextUtils.isEmpty(user.getMailbox())?"":user.getMailbox();
                        nation = TextUtils.isEmpty(user.getNation())?"":user.getNation();
                        issuingAgency = TextUtils.isEmpty(user.getIssuingAgency())?"":user.getIssuingAgency();
                        effectiveDateBefore = TextUtils.isEmpty(user.getEffectiveDateBefore())?"":user.getEffectiveDateBefore();
                        effectiveDateEnd = TextUtils.isEmpty(user.getEffectiveDateEnd())?"":user.getEffectiveDateEnd();
                    }
                    // Role "2" fills the toubaoren section. Unlike the driver, its phone and email
                    // are put into edit fields as well as cached.
                    if(user.getRole().equals("2")){
                        ed_toubaorenName.setText(TextUtils.isEmpty(user.getInsuredName())?"":user.getInsuredName().trim());
                        ed_toubaorenCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber())?"":user.getIdentifyNumber().trim().toUpperCase());
                        if(user.getInsuredType() == 1){
                            tv_toubaorenType.setText("个人客户");
                            ll_gerenToubaoren.setVisibility(View.VISIBLE);
                            ll_toubaorenIdType.setVisibility(View.GONE);
                            tv_showtoubaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            ll_toubaoren_xuantian.setVisibility(View.VISIBLE);
                            tv_toubaorenNameTip.setText("姓名");
                            tv_toubaorenAddressTip.setText("住址（选填）");
                            ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() +"上的姓名");
                            ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString() + "号码");
                            ed_toubaorenAddress.setHint(tv_showtoubaorenType.getText().toString() +"上的住址");
                            ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                            tv_toubaoreninput.setText("拍照或图片上传");
                            tv_toubaoreninput.setVisibility(View.VISIBLE);
                            ll_toubaoren_input.setVisibility(View.VISIBLE);
                            ll_toubaoren_scanner.setVisibility(View.GONE);
                        }else if(user.getInsuredType() == 2){
                            ll_toubaorenIdType.setVisibility(View.VISIBLE);
                            ll_gerenToubaoren.setVisibility(View.GONE);
                            tv_showtoubaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            tv_toubaorenIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            tv_toubaorenType.setText("企业,团体客户");
                            ll_toubaoren_xuantian.setVisibility(View.GONE);
                            tv_toubaorenNameTip.setText("名称");
                            tv_toubaorenAddressTip.setText("地址（选填）");
                            ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() +"上的名称");
                            ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
                            ed_toubaorenAddress.setHint(tv_showtoubaorenType.getText().toString() +"上的地址");
                            EntityUtil.setEditTextType(user.getIdentifyType(), ed_toubaorenCardId, this);

                            tv_toubaoreninput.setVisibility(View.GONE);
                            ll_toubaoren_input.setVisibility(View.VISIBLE);
                            ll_toubaoren_scanner.setVisibility(View.GONE);
                        }
                        // The address is copied untrimmed, while the name and number above are
                        // trimmed.
                        ed_toubaorenAddress.setText(TextUtils.isEmpty(user.getInsuredAddress())?"":user.getInsuredAddress() );
                        ed_toubaorenMobilePhoneNo.setText(TextUtils.isEmpty(user.getPhone())?"":user.getPhone());
                        ed_toubaorenEmail.setText(TextUtils.isEmpty(user.getMailbox())?"":user.getMailbox());
                        tbrphone = TextUtils.isEmpty(user.getPhone())?"":user.getPhone();
                        tbrmail = TextUtils.isEmpty(user.getMailbox())?"":user.getMailbox();
                        tbrnation = TextUtils.isEmpty(user.getNation())?"":user.getNation();
                        tbrissuingAgency = TextUtils.isEmpty(user.getIssuingAgency())?"":user.getIssuingAgency();
                        tbreffectiveDateBefore = TextUtils.isEmpty(user.getEffectiveDateBefore())?"":user.getEffectiveDateBefore();
                        tbreffectiveDateEnd = TextUtils.isEmpty(user.getEffectiveDateEnd())?"":user.getEffectiveDateEnd();
                    }
                    if(user.getRole().equals("3")){
                        ed_beibaorenName.setText(TextUtils.isEmpty(user.getInsuredName())?"":user.getInsuredName().trim());
                        ed_beibaorenCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber())?"":user.getIdentifyNumber().trim().toUpperCase());
                        if(user.getInsuredType() == 1){
                            tv_beibaorenType.setText("个人客户");
                            ll_gerenBeibaoren.setVisibility(View.VISIBLE);
                            ll_beibaorenIdType.setVisibility(View.GONE);
                            tv_showbeibaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            ll_beibaoren_xuantian.setVisibility(View.VISIBLE);
                            tv_beibaorenNameTip.setText("姓名");
                            tv_beibaorenAddressTip.setText("住址（选填）");
                            ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() +"上的姓名");
                            ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString() +"号码");
                            ed_beibaorenAddress.setHint(tv_showbeibaorenType.getText().toString() +"上的住址");
                            ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                            tv_beibaoreninput.setText("拍照或图片上传");
                            tv_beibaoreninput.setVisibility(View.VISIBLE);
                            ll_beibaoren_input.setVisibility(View.VISIBLE);
                            ll_beibaoren_scanner.setVisibility(View.GONE);
                        }else if(user.getInsuredType() == 2){
                            ll_beibaorenIdType.setVisibility(View.VISIBLE);
                            ll_gerenBeibaoren.setVisibility(View.GONE);
                            tv_showbeibaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            tv_beibaorenIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            tv_beibaorenType.setText("企业,团体客户");
                            ll_beibaoren_xuantian.setVisibility(View.GONE);
                            tv_beibaorenNameTip.setText("名称");
                            tv_beibaorenAddressTip.setText("地址（选填）");
                            ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() +"上的名称");
                            ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
                            ed_beibaorenAddress.setHint(tv_showbeibaorenType.getText().toString() +"上的地址");
                            EntityUtil.setEditTextType(user.getIdentifyType(), ed_beibaorenCardId, this);

                            tv_beibaoreninput.setVisibility(View.GONE);
                            ll_beibaoren_input.setVisibility(View.VISIBLE);
                            ll_beibaoren_scanner.setVisibility(View.GONE);
                        }

                        ed_beibaorenAddress.setText(TextUtils.isEmpty(user.getInsuredAddress())?"":user.getInsuredAddress() );
                        ed_beibaorenMobilePhoneNo.setText(TextUtils.isEmpty(user.getPhone())?"":user.getPhone());
                        ed_beibaorenEmail.setText(TextUtils.isEmpty(user.getMailbox())?"":user.getMailbox());
                        bbrphone = TextUtils.isEmpty(user.getPhone())?"":user.getPhone();
                        bbrmail = TextUtils.isEmpty(user.getMailbox())?"":user.getMailbox();
                        bbrnation = TextUtils.isEmpty(user.getNation())?"":user.getNation();
                        bbrissuingAgency = TextUtils.isEmpty(user.getIssuingAgency())?"":user.getIssuingAgency();
                        bbreffectiveDateBefore = TextUtils.isEmpty(user.getEffectiveDateBefore())?"":user.getEffectiveDateBefore();
                        bbreffectiveDateEnd = TextUtils.isEmpty(user.getEffectiveDateEnd())?"":user.getEffectiveDateEnd();
                    }
                }
            }
        }

        // The toubaoren section starts open with "否" when its number, name or ID-type label
        // differs from the driver's. When all three match, the label and visibility stay as the
        // layout defines them. That includes both sides being empty because no users came in.
        // Example: driver name "A" and toubaoren name "A " are equal after trimming, so this
        // branch does not fire.
        if(!ed_toubaorenCardId.getText().toString().trim().equals(ed_cardId.getText().toString().trim())
                || !ed_toubaorenName.getText().toString().trim().equals(ed_driverName.getText().toString().trim())
                ||  ! tv_showtoubaorenType.getText().toString().equals(tv_showDriverType.getText().toString()) ){
            tv_touSameWithDriver.setText("否");
            ll_info_toubaoren.setVisibility(View.VISIBLE);

        }

        // The same decision for the beibaoren section, compared against the same driver fields.
        if(!ed_beibaorenCardId.getText().toString().trim().equals(ed_cardId.getText().toString().trim())
                || !ed_beibaorenName.getText().toString().trim().equals(ed_driverName.getText().toString().trim())
                ||  ! tv_showbeibaorenType.getText().toString().equals(tv_showDriverType.getText().toString()) ){
            tv_beiSameWithDriver.setText("否");
            ll_info_beibaoren.setVisibility(View.VISIBLE);

        }
        // Puts the cursor after each prefilled name, so editing continues at its end.
        ed_driverName.setSelection(ed_driverName.getText().length());
        ed_toubaorenName.setSelection(ed_toubaorenName.getText().length());
        ed_beibaorenName.setSelection(ed_beibaorenName.getText().length());

    }
    /**
     * Layout resource this screen supplies to BaseActivity.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_normal;
    }

    /**
     * A single dispatcher for all clicks. Selector openers set style and show the wheel, and
     * btn_ok applies the choice according to style. Toggles swap the manual and scan panels, and
     * submit and skip start the outgoing flows.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            // Confirm button of the DialogOneWheel, which was given this activity through
            // setWheelOnclickListener. style tells which selector it belongs to.
            case R.id.btn_ok: //选择框确定

                // Style 1 switches the driver between individual and organisation mode. Any value
                // other than "个人客户" is treated as organisation, and the ID type defaults to
                // "统一信用代码".
                if(style == 1){ //设置驾驶人使用方式
                    tv_driverType.setText(selectDialog.getStringValue());
                    // Individual mode fixes the ID type to "身份证" and offers the scan toggle with
                    // the manual panel showing. The number hint ends in "号码".
                    if(selectDialog.getStringValue().equals("个人客户")){
                        ll_driverIdType.setVisibility(View.GONE);
                        ll_gerenDriver.setVisibility(View.VISIBLE);
                        tv_showDriverType.setText( "身份证");
                        tv_driverinput.setText("拍照或图片上传");
                        tv_driverinput.setVisibility(View.VISIBLE);
                        ll_driver_input.setVisibility(View.VISIBLE);
                        ll_driver_scanner.setVisibility(View.GONE);
                        tv_driverNameTip.setText("姓名");
                        tv_addressTip.setText("住址（选填）");
                        ed_driverName.setHint(tv_showDriverType.getText().toString() +"上的姓名");
                        ed_cardId.setHint(tv_showDriverType.getText().toString() +  "号码");
                        ed_address.setHint(tv_showDriverType.getText().toString() +"上的住址");
                        // Individual mode allows the characters of org_upperzimu_num_digits in the
                        // ID field.
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                    }else{
                        // In organisation mode the ID type defaults to "统一信用代码" in both the
                        // selector and the shown label. The scan toggle is hidden, and the allowed
                        // characters switch to org_digits to match that default type.
                        ll_driverIdType.setVisibility(View.VISIBLE);
                        ll_gerenDriver.setVisibility(View.GONE);
                        tv_showDriverType.setText("统一信用代码");
                        tv_driverIdType.setText("统一信用代码");
                        tv_driverinput.setVisibility(View.GONE);
                        ll_driver_input.setVisibility(View.VISIBLE);
                        ll_driver_scanner.setVisibility(View.GONE);
                        tv_driverNameTip.setText("名称");
                        tv_addressTip.setText("地址（选填）");
                        ed_driverName.setHint(tv_showDriverType.getText().toString() +"上的名称");
                        ed_cardId.setHint(tv_showDriverType.getText().toString());
                        ed_address.setHint(tv_showDriverType.getText().toString() +"上的地址");
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
                    }
                }else if(style == 2){ //被保人
                    tv_beibaorenType.setText(selectDialog.getStringValue());
                    if(selectDialog.getStringValue().equals("个人客户")){
                        ll_beibaorenIdType.setVisibility(View.GONE);
                        ll_gerenBeibaoren.setVisibility(View.VISIBLE);
                        tv_showbeibaorenType.setText("身份证");
                        tv_beibaoreninput.setText("拍照或图片上传");
                        tv_beibaoreninput.setVisibility(View.VISIBLE);
                        ll_beibaoren_input.setVisibility(View.VISIBLE);
                        // Showing the optional block makes getValues read the beibaoren phone and
                        // email fields instead of the cached values.
                        ll_beibaoren_xuantian.setVisibility(View.VISIBLE);
                        ll_beibaoren_scanner.setVisibility(View.GONE);
                        tv_beibaorenNameTip.setText("姓名");
                        tv_beibaorenAddressTip.setText("住址（选填）");
                        ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() +"上的姓名");
                        ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString() +"号码");
                        ed_beibaorenAddress.setHint(tv_showbeibaorenType.getText().toString() +"上的住址");
                        ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                    }else{
                        ll_beibaorenIdType.setVisibility(View.VISIBLE);
                        ll_gerenBeibaoren.setVisibility(View.GONE);
                        tv_showbeibaorenType.setText("统一信用代码");
                        tv_beibaorenIdType.setText("统一信用代码");
                        tv_beibaoreninput.setVisibility(View.GONE);
                        ll_beibaoren_input.setVisibility(View.VISIBLE);
                        // Hiding it in organisation mode makes getValues fall back to
                        // bbrphone/bbrmail. check also skips the phone and email checks, because
                        // the type is no longer "个人客户".
                        ll_beibaoren_xuantian.setVisibility(View.GONE);
                        ll_beibaoren_scanner.setVisibility(View.GONE);
                        tv_beibaorenNameTip.setText("名称");
                        tv_beibaorenAddressTip.setText("地址（选填）");
                        ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() +"上的名称");
                        ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
                        ed_beibaorenAddress.setHint(tv_showbeibaorenType.getText().toString() +"上的地址");
                        ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
                    }
                }else if(style == 3){
                    // Style 3 is the toubaoren type selector and mirrors style 2 for the toubaoren
                    // fields.
                    tv_toubaorenType.setText(selectDialog.getStringValue());
                    if(selectDialog.getStringValue().equals("个人客户")){
                        ll_toubaorenIdType.setVisibility(View.GONE);
                        ll_gerenToubaoren.setVisibility(View.VISIBLE);
                        tv_showtoubaorenType.setText("身份证");
                        tv_toubaoreninput.setText("拍照或图片上传");
                        tv_toubaoreninput.setVisibility(View.VISIBLE);
                        ll_toubaoren_input.setVisibility(View.VISIBLE);
                        ll_toubaoren_scanner.setVisibility(View.GONE);
                        ll_toubaoren_xuantian.setVisibility(View.VISIBLE);
                        tv_toubaorenNameTip.setText("姓名");
                        tv_toubaorenAddressTip.setText("住址（选填）");
                        ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() +"上的姓名");
                        ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString() +"号码");
                        ed_toubaorenAddress.setHint(tv_showtoubaorenType.getText().toString()  +"上的住址");
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                    }else{
                        ll_toubaorenIdType.setVisibility(View.VISIBLE);
                        ll_gerenToubaoren.setVisibility(View.GONE);
                        tv_showtoubaorenType.setText("统一信用代码");
                        tv_toubaorenIdType.setText("统一信用代码");
                        tv_toubaoreninput.setVisibility(View.GONE);
                        ll_toubaoren_input.setVisibility(View.VISIBLE);
                        ll_toubaoren_scanner.setVisibility(View.GONE);
                        ll_toubaoren_xuantian.setVisibility(View.GONE);
                        tv_toubaorenNameTip.setText("名称");
                        tv_toubaorenAddressTip.setText("地址（选填）");
                        ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() +"上的名称");
                        ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
                        ed_toubaorenAddress.setHint(tv_showtoubaorenType.getText().toString() +"上的地址");
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
                    }
                }else if(style == 4){
                    // Styles 4 and 5 store the answer as the label text that check and getValues
                    // compare later. Exactly "是" hides the section; anything else shows it.
                    tv_touSameWithDriver.setText(selectDialog.getStringValue());
                    if(selectDialog.getStringValue().equals("是")){
                        ll_info_toubaoren.setVisibility(View.GONE);
                    }else{
                        ll_info_toubaoren.setVisibility(View.VISIBLE);
                    }
                }else if(style == 5){
                    tv_beiSameWithDriver.setText(selectDialog.getStringValue());
                    if(selectDialog.getStringValue().equals("是")){
                        ll_info_beibaoren.setVisibility(View.GONE);
                    }else{
                        ll_info_beibaoren.setVisibility(View.VISIBLE);
                    }
                }else if(style == 6){ //车主证件类型
                    // Styles 6–8 set the ID-type label of one section and always use the
                    // organisation wording "名称" and "地址" in its hints. The name tip label is not
                    // changed here.
                    tv_driverIdType.setText(selectDialog.getStringValue());
                    tv_showDriverType.setText(selectDialog.getStringValue());

                    ed_driverName.setHint(tv_showDriverType.getText().toString() +"上的名称");
                    ed_cardId.setHint(tv_showDriverType.getText().toString());
                    ed_address.setHint(tv_showDriverType.getText().toString() +"上的地址");

                    // Each of the three known types sets its own allowed characters. Any other
                    // type keeps the key listener set before.
                    if(tv_showDriverType.getText().toString().equals("统一信用代码")){
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
                    }else if(tv_showDriverType.getText().toString().equals("组织机构代码")){
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
                    }else if(tv_showDriverType.getText().toString().equals("营业执照")){
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                    }
                }else if(style == 7){ //投保人证件类型
                    tv_toubaorenIdType.setText(selectDialog.getStringValue());
                    tv_showtoubaorenType.setText(selectDialog.getStringValue());
                    ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() +"上的名称");
                    ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
                    ed_toubaorenAddress.setHint(tv_showtoubaorenType.getText().toString()  +"上的地址");
                    if(tv_showtoubaorenType.getText().toString().equals("统一信用代码")){
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
                    }else if(tv_showtoubaorenType.getText().toString().equals("组织机构代码")){
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
                    }else if(tv_showtoubaorenType.getText().toString().equals("营业执照")){
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                    }
                }else if(style == 8){ //被保人证件类型
                    tv_beibaorenIdType.setText(selectDialog.getStringValue());
                    tv_showbeibaorenType.setText(selectDialog.getStringValue());
                    ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() +"上的名称");
                    ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
                    ed_beibaorenAddress.setHint(tv_showbeibaorenType.getText().toString()  +"上的地址");
                    if(tv_showbeibaorenType.getText().toString().equals("统一信用代码")){
                        ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
                    }else if(tv_showbeibaorenType.getText().toString().equals("组织机构代码")){
                        ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
                    }else if(tv_showbeibaorenType.getText().toString().equals("营业执照")){
                        ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                    }
                }
                // The dialog is dismissed after every branch, including a style with no branch
                // here.
                selectDialog.dismiss();
                 break;

            // Styles 9 and 10 tell onActivityResult which phone field gets the picked contact's
            // number.
            case  R.id.iv_selectPhone:  //投保人选择通讯录
                style = 9;
                setPermission();

                break;

            case  R.id.iv_selectPhone_bei:
                style = 10;
                setPermission();

                break;
            // Every wheel opener takes the same steps: set style, load the string array, build a
            // new dialog and register this activity for its confirm click.
            case  R.id.tv_driverType: //设置驾驶人使用方式
                style = 1;
                // driver_Style supplies the customer types. btn_ok compares the choice only with
                // "个人客户".
                arrays = getResources().getStringArray(R.array.driver_Style);
                selectDialog=new DialogOneWheel(this, arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;

            // toubao_Style supplies the yes/no choice. The btn_ok branch checks only for "是".
            case  R.id.tv_touSameWithDriver://相同车主
                style = 4;
                arrays = getResources().getStringArray(R.array.toubao_Style);
                selectDialog=new DialogOneWheel(this, arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;

            case  R.id.tv_beiSameWithDriver: //被保人
                style = 5;
                arrays = getResources().getStringArray(R.array.toubao_Style);
                selectDialog=new DialogOneWheel(this, arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;

            case  R.id.tv_toubaorenType://投保人类型
                style = 3;
                arrays = getResources().getStringArray(R.array.driver_Style);
                selectDialog=new DialogOneWheel(this, arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;

            case  R.id.tv_beibaorenType://被保人类型
                style = 2;
                arrays = getResources().getStringArray(R.array.driver_Style);
                selectDialog=new DialogOneWheel(this, arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;

            // zhengjian_style supplies the organisation ID types that styles 6–8 and check compare
            // against.
            case  R.id.tv_driverIdType: //车主证件类型
                style = 6;
                arrays = getResources().getStringArray(R.array.zhengjian_style);
                selectDialog=new DialogOneWheel(this, arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;

            case  R.id.tv_toubaorenIdType: //投保人证件类型
                style = 7;
                arrays = getResources().getStringArray(R.array.zhengjian_style);
                selectDialog=new DialogOneWheel(this, arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;

            case  R.id.tv_beibaorenIdType: //被保人证件类型
                style = 8;
                arrays = getResources().getStringArray(R.array.zhengjian_style);
                selectDialog=new DialogOneWheel(this, arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;

            // Submit path: check validates the visible form and getValues writes the users into
            // response. Quoting starts only when both succeed.
            case R.id.tv_customerinfo_submit:
                // ButtonUtils.isFastDoubleClick is keyed by the view id, so a quick second tap on
                // the same button is dropped.
                if(!ButtonUtils.isFastDoubleClick(v.getId())){
                    // 验证数据
                    if(check() ){
                        // getValues can still fail on a "*" in a name or number, which check does
                        // not test for.
                        if(getValues() ){
                            // 跳转到查询报价页面
                            GotoQuoteAndVerify();
                        }
                    }

                }

                break;

            // Skip path: after the user confirms, it moves on without running check or getValues,
            // so response keeps whatever users it already holds.
            case R.id.tv_tiaoguo:
                if(!ButtonUtils.isFastDoubleClick(v.getId())){
                    // The first listener handles cancel and only dismisses; the second performs
                    // the skip.
                    DialogTool.createTwoButError(this, 3, "warn", "如您想要付款出单，请不要跳过！", "取消",
                            "跳过", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Each listener gets its dialog from the clicked view's tag in
                                    // order to dismiss it.
                                    Dialog dialog = (Dialog) view.getTag();
                                    dialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Both the skip and submit paths apply receipt type 1 with
                                    // empty bank and receipt contact fields before the order moves
                                    // on.
                                    response.setReceiptType(1);
                                    // Here the taxpayer name and ID come straight from the
                                    // toubaoren fields. That holds even when those fields are
                                    // hidden because the toubaoren is marked the same as the
                                    // driver.
                                    response.setTaxpayer(ed_toubaorenName.getText().toString().trim());
                                    response.setTaxpayerId(ed_toubaorenCardId.getText().toString().trim());
                                    response.setToubaorenType(tv_toubaorenType.getText().toString());
                                    response.setBank("");
                                    response.setBankId("");
                                    response.setReceiptPhone("");
                                    response.setReceiptAddress("");

                                    // The toubaoren type label picks the next step. "个人客户" runs
                                    // the verify dialog through the jump helper; any other value
                                    // opens OrderReceiptActvity with the order.
                                    if(response.getToubaorenType().equals("个人客户")){
                                        if(supplyQuoteAndVerifyUtil_jump == null){
                                            supplyQuoteAndVerifyUtil_jump = new SupplyQuoteAndVerifyUtil(CustomerInfoSupplyNormalActivity.this,null);
                                        }
                                        supplyQuoteAndVerifyUtil_jump.setResponse(response);
                                        supplyQuoteAndVerifyUtil_jump.veryAndShowDialog();
                                    }else{

                                        IntentUtil.showIntent(CustomerInfoSupplyNormalActivity.this, OrderReceiptActvity.class, response);
                                    }

                                    // The dialog is dismissed after the next step has been
                                    // started, in both branches.
                                    Dialog dialog = (Dialog) view.getTag();
                                    dialog.dismiss();
                                }
                            });

                }
                break;

            case R.id.tv_toubaoreninput: // 上传投保人信息

                //两个选项 拍照或图片上传  手动输入

                if(tv_toubaoreninput.getText().toString().equals("拍照或图片上传")){
                    // The manual panel was showing, so switch to the scanner panel and relabel the
                    // toggle; the next tap switches back.
                    tv_toubaoreninput.setText("手动输入");
                    ll_toubaoren_input.setVisibility(View.GONE);
                    ll_toubaoren_scanner.setVisibility(View.VISIBLE);

                }else{
                    tv_toubaoreninput.setText("拍照或图片上传");
                    ll_toubaoren_input.setVisibility(View.VISIBLE);
                    ll_toubaoren_scanner.setVisibility(View.GONE);

                }

                break;

            case R.id.tv_driverinput: // 上传车主信息

                //两个选项 拍照或图片上传  手动输入

                if(tv_driverinput.getText().toString().equals("拍照或图片上传")){
                    // The same toggle for the driver section.
                    tv_driverinput.setText("手动输入");
                    ll_driver_input.setVisibility(View.GONE);
                    ll_driver_scanner.setVisibility(View.VISIBLE);

                }else{
                    tv_driverinput.setText("拍照或图片上传");
                    ll_driver_input.setVisibility(View.VISIBLE);
                    ll_driver_scanner.setVisibility(View.GONE);

                }

                break;

            case R.id.tv_beibaoreninput: //上传被保人信息

                //两个选项 拍照或图片上传  手动输入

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

            // Styles 11–13 tell the OCR callback which section to fill when recognition finishes.
            case R.id.ll_driver_scanner:
                style = 11;
                recognize();
                break;

            case R.id.ll_toubaoren_scanner:
                style = 12;
                recognize();
                break;

            case R.id.ll_beibaoren_scanner:
                style = 13;
                recognize();
                break;
            default:
                break;

        }
    }

    /**
     * Starts the camera screen of the OCR library for the front of an ID card, writing to the
     * app's save file. The result comes back to onActivityResult under request code 135.
     */
    private void recognize() {

        //打开照相机
        intentSelect = new Intent(CustomerInfoSupplyNormalActivity.this, CameraActivity.class);
        // The output path must be the file recIDCard later reads. Both places call
        // FileUtils.getSaveFile instead of passing the path through the result.
        intentSelect.putExtra("outputFilePath", FileUtils.getSaveFile(CustomerInfoSupplyNormalActivity.this).getAbsolutePath());
        intentSelect.putExtra("contentType", "IDCardFront");
        // onActivityResult matches 135 to recognise the camera result.
        startActivityForResult(intentSelect, 135);


    }

    /**
     * Validates in a fixed order: driver, then toubaoren, then beibaoren. It stops at the first
     * problem with a toast and returns false. Some branches return early, while others fall
     * through to the final return with isok still false. true is set in one place only, after the
     * last beibaoren email check passes.
     */
    private  boolean check(){ //所有人相关的信息先做了验证，然后投保人被保人验证，

        // Stays false unless every check passes.
        boolean isok = false;

        // 判断车主是个人还是 团队 车主信息
        if (TextUtils.isEmpty(tv_driverType.getText().toString().trim())) {
            // An empty driver type shows a toast and falls through to return false.
            AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请选择车主类型");

        }else if(ll_driverIdType.getVisibility() ==View.VISIBLE &&TextUtils.isEmpty(tv_driverIdType.getText().toString())){
            AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请选择车主证件类型");

        } else {// 得到人员信息  驾驶人信息

            // The name is checked before the number so the toast wording matches the mode: "姓名"
            // for individuals, "名称" otherwise.
            if(tv_driverType.getText().toString().trim().equals("个人客户")){
                if (TextUtils.isEmpty(ed_driverName.getText().toString().trim())) {
                    AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入车主姓名");
                    return isok;
                }
            }else{
                if (TextUtils.isEmpty(ed_driverName.getText().toString().trim())) {
                    AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入车主名称");
                    return isok;
                }
            }

            // The prompt names the shown ID type. With label "身份证" it reads "请输入车主身份证".
            if (TextUtils.isEmpty(ed_cardId.getText().toString().trim())) {

                AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入车主" +  tv_showDriverType.getText().toString());

            } else {
                 // Individuals are checked with IDCardUtil.isIDCard whatever the label says.
                 // Organisations use the validator chosen by the exact label, and any other label
                 // passes without a format check.
                 if(tv_driverType.getText().toString().trim().equals("个人客户")){
                     if (!IDCardUtil.isIDCard(ed_cardId.getText().toString().trim())) {
                         AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入正确的车主" + tv_showDriverType.getText().toString());
                         return isok;
                     }
                }else{
                     if(tv_showDriverType.getText().toString().equals("统一信用代码")){
                         if (!ValidateUtils.isCreditCode(ed_cardId.getText().toString().trim())) {
                             AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入正确的车主" + tv_showDriverType.getText().toString());
                             return isok;
                         }
                     }else if(tv_showDriverType.getText().toString().equals("组织机构代码")){
                         if (!ValidateUtils.isOrganixationCode(ed_cardId.getText().toString().trim())) {
                             AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入正确的车主" + tv_showDriverType.getText().toString());
                             return isok;
                         }
                     }else if(tv_showDriverType.getText().toString().equals("营业执照")){
                         if (!ValidateUtils.isBussinessCode(ed_cardId.getText().toString().trim())) {
                             AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入正确的车主" + tv_showDriverType.getText().toString());
                             return isok;
                         }
                     }
                }


                // The address is optional, but a non-empty one needs at least 6 characters after
                // trimming. "" passes, "北京市" (3 characters) fails and "北京市海淀区" (6) passes.
                if (!TextUtils.isEmpty(ed_address.getText().toString().trim()) &&ed_address.getText().toString().trim().length() < 6) {
                    AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入正确的车主地址");
                } else {//投保人信息

                    // The toubaoren fields are validated only when the section is marked "否". With
                    // "是" they are skipped, because getValues copies the driver instead.
                    if (tv_touSameWithDriver.getText().toString().equals("否")) {//和车主信息不一样
                        //判断投保人类型

                        if(TextUtils.isEmpty(tv_toubaorenType.getText().toString().trim() )){
                            AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请选择投保人类型");
                            return isok;
                        }else if(ll_toubaorenIdType.getVisibility() ==View.VISIBLE &&TextUtils.isEmpty(tv_toubaorenIdType.getText().toString())){
                            AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请选择投保人证件类型");
                            return isok;
                        }
                        // The same name, number and address rules as for the driver, applied to
                        // the toubaoren fields and labels.
                        if(tv_toubaorenType.getText().toString().trim().equals("个人客户")){
                            if (TextUtils.isEmpty(ed_toubaorenName.getText().toString().trim())) {
                                AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入投保人姓名");
                                return isok;
                            }
                        }else{
                            if (TextUtils.isEmpty(ed_toubaorenName.getText().toString().trim())) {
                                AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入投保人名称");
                                return isok;
                            }
                        }



                        if (TextUtils.isEmpty(ed_toubaorenCardId.getText().toString().trim())) {
                            AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入投保人" + tv_showtoubaorenType.getText().toString());
                            return isok;
                        } else {//验证身份证号码

                                if(tv_toubaorenType.getText().toString().trim().equals("个人客户")){
                                    if (!IDCardUtil.isIDCard(ed_toubaorenCardId.getText().toString().trim())) {
                                        AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                                        return isok;
                                    }
                                }else{
                                    if(tv_showtoubaorenType.getText().toString().equals("统一信用代码")){
                                        if (!ValidateUtils.isCreditCode(ed_toubaorenCardId.getText().toString().trim())) {
                                            AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                                            return isok;
                                        }
                                    }else if(tv_showtoubaorenType.getText().toString().equals("组织机构代码")){
                                        if (!ValidateUtils.isOrganixationCode(ed_toubaorenCardId.getText().toString().trim())) {
                                            AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                                            return isok;
                                        }
                                    }else if(tv_showtoubaorenType.getText().toString().equals("营业执照")){
                                        if (!ValidateUtils.isBussinessCode(ed_toubaorenCardId.getText().toString().trim())) {
                                            AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                                            return isok;
                                        }
                                    }
                                }


                            if (!TextUtils.isEmpty(ed_toubaorenAddress.getText().toString().trim()) &&ed_toubaorenAddress.getText().toString().trim().length() < 6) {
                                AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入正确的投保人地址");
                                return isok;
                            }
                        }
                    }

                    // Phone and email are checked whenever the toubaoren type label is "个人客户" and
                    // the field is not empty, whatever the same-as-driver answer. getValues reads
                    // these fields in both cases while the optional block is visible. Empty values
                    // pass.
                    if (tv_toubaorenType.getText().toString().trim().equals("个人客户") &&
                            !TextUtils.isEmpty(ed_toubaorenMobilePhoneNo.getText().toString().trim()) &&
                            !ValidateUtils.isMobileAndTel(ed_toubaorenMobilePhoneNo.getText().toString().trim())) {

                        // An invalid phone falls through to return false without an explicit
                        // return.
                        AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入正确的投保人手机号码");

                    } else {
                        if (tv_toubaorenType.getText().toString().trim().equals("个人客户") && !TextUtils.isEmpty(ed_toubaorenEmail.getText().toString().trim()) &&
                                !ValidateUtils.isEmail(ed_toubaorenEmail.getText().toString().trim())) {

                            AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入正确的投保人邮箱地址");

                        } else {//被保人信息

                            // The beibaoren checks mirror the toubaoren ones and are gated by the
                            // beibaoren's own "否" answer.
                            if (tv_beiSameWithDriver.getText().toString().equals("否")) {
                                //判断被保人类型
                                if (TextUtils.isEmpty(tv_beibaorenType.getText().toString().trim())) {
                                    AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请选择被保人类型");
                                    return isok;
                                }else if(ll_beibaorenIdType.getVisibility() ==View.VISIBLE &&TextUtils.isEmpty(tv_beibaorenIdType.getText().toString())){
                                    AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请选择被保人证件类型");
                                    return isok;
                                }

                                if(tv_beibaorenType.getText().toString().trim().equals("个人客户")){
                                    if (TextUtils.isEmpty(ed_beibaorenName.getText().toString().trim())) {
                                        AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入被保人姓名");
                                        return isok;
                                    }
                                }else{
                                    if (TextUtils.isEmpty(ed_beibaorenName.getText().toString().trim())) {
                                        AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入被保人名称");
                                        return isok;
                                    }
                                }

                                if (TextUtils.isEmpty(ed_beibaorenCardId.getText().toString().trim())) {
                                    AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入被保人" + tv_showbeibaorenType.getText().toString());
                                    return isok;
                                } else {
                                    if(tv_beibaorenType.getText().toString().trim().equals("个人客户")){
                                        if (!IDCardUtil.isIDCard(ed_beibaorenCardId.getText().toString().trim())) {
                                            AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
                                            return isok;
                                        }
                                    }else{
                                        if(tv_showbeibaorenType.getText().toString().equals("统一信用代码")){
                                            if (!ValidateUtils.isCreditCode(ed_beibaorenCardId.getText().toString().trim())) {
                                                AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
                                                return isok;
                                            }
                                        }else if(tv_showbeibaorenType.getText().toString().equals("组织机构代码")){
                                            if (!ValidateUtils.isOrganixationCode(ed_beibaorenCardId.getText().toString().trim())) {
                                                AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
                                                return isok;
                                            }
                                        }else if(tv_showbeibaorenType.getText().toString().equals("营业执照")){
                                            if (!ValidateUtils.isBussinessCode(ed_beibaorenCardId.getText().toString().trim())) {
                                                AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
                                                return isok;
                                            }
                                        }
                                    }


                                    // The same 6-character minimum for a non-empty beibaoren
                                    // address.
                                    if (!TextUtils.isEmpty(ed_beibaorenAddress.getText().toString().trim()) && ed_beibaorenAddress.getText().toString().trim().length() < 6) {
                                        AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入正确的被保人地址");
                                        return isok;
                                    }

                                }
                            }

                            // Beibaoren phone and email are checked only for the "个人客户" type label
                            // and only when not empty.
                            if (tv_beibaorenType.getText().toString().trim().equals("个人客户") &&
                                    !TextUtils.isEmpty(ed_beibaorenMobilePhoneNo.getText().toString().trim()) &&
                                    !ValidateUtils.isMobileAndTel(ed_beibaorenMobilePhoneNo.getText().toString().trim())) {
                                AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入正确的被保人手机号码");
                            } else {
                                if (tv_beibaorenType.getText().toString().trim().equals("个人客户") && !TextUtils.isEmpty(ed_beibaorenEmail.getText().toString().trim())
                                        && !ValidateUtils.isEmail(ed_beibaorenEmail.getText().toString().trim())) {
                                    AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "请输入正确的被保人邮箱地址");
                                } else {
                                    // The only point where validation succeeds.
                                    isok = true;
                                }
                            }
                        }
                    }
                }
            }
        }

           // Every fall-through branch above reaches this return with false.
           return  isok;
    }

    /**
     * 得到保险人员
     * @return 信息无误并已写入订单时返回 true
     */
    private  boolean getValues(){

        // Stays false unless all three records were built without a "*".
        boolean isok = false;

        // Records are added in driver, toubaoren, beibaoren order and replace response's users
        // only at the end. An early return leaves the user list untouched.
        List<User> list = new ArrayList<>();

        User driver = new User();

        User toubaoren = new User();

        User beibaoren = new User();
        // EntityUtil.getDriverCode turns the type label into the numeric insuredType.
        driver.setInsuredType(EntityUtil.getDriverCode(tv_driverType.getText().toString().trim()));
        driver.setInsuredName(ed_driverName.getText().toString().trim());
            // A "*" in the name is rejected with a toast.
            if(driver.getInsuredName().contains("*")){
                AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "车主姓名不能包含*");
                return  isok;
            }

        // For individuals the identify type is insuredType as a string, so insuredType 1 gives
        // "1". For organisations, EntityUtil.getIdentifyType maps the shown ID-type label.
        if(tv_driverType.getText().toString().trim().equals("个人客户")){
            driver.setIdentifyType(driver.getInsuredType() +"");
        }else{
            driver.setIdentifyType( EntityUtil.getIdentifyType(tv_showDriverType.getText().toString()));
        }

        // Trimmed and upper-cased to match the AllCap display: " 12ab " becomes "12AB".
        driver.setIdentifyNumber(ed_cardId.getText().toString().trim().toUpperCase());
            if(driver.getIdentifyNumber().contains("*")){
                AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "车主证件号码不能包含*");
                return  isok;
            }
        // The address and the cached pass-through fields complete the role "1" record. The driver
        // has no phone or email field here, so the values loaded by setGxrValue are sent back.
        driver.setInsuredAddress(ed_address.getText().toString().trim());
        driver.setPhone(phone);
        driver.setRole("1");
        driver.setNation(nation);
        driver.setIssuingAgency(issuingAgency);
        driver.setEffectiveDateBefore(effectiveDateBefore);
        driver.setEffectiveDateEnd(effectiveDateEnd);
        driver.setMailbox(mail);

        list.add(driver);

        // Exactly "是" copies the driver's identity into the toubaoren record with role "2". Any
        // other answer reads the toubaoren fields instead.
        if (tv_touSameWithDriver.getText().toString().equals("是")) {//和车主信息一样
            toubaoren.setInsuredType(driver.getInsuredType() );
            toubaoren.setInsuredName(driver.getInsuredName());
            toubaoren.setIdentifyType(driver.getIdentifyType());
            toubaoren.setIdentifyNumber(driver.getIdentifyNumber());
            toubaoren.setInsuredAddress(driver.getInsuredAddress());
            toubaoren.setRole("2");
            toubaoren.setNation(driver.getNation());
            toubaoren.setIssuingAgency(driver.getIssuingAgency());
            toubaoren.setEffectiveDateBefore(driver.getEffectiveDateBefore());
            toubaoren.setEffectiveDateEnd(driver.getEffectiveDateEnd());
            // While the optional block is visible, the typed phone and email take the place of the
            // driver's.
            if(ll_toubaoren_xuantian.getVisibility() ==View.VISIBLE) {
                toubaoren.setPhone(ed_toubaorenMobilePhoneNo.getText().toString().trim());
                toubaoren.setMailbox(ed_toubaorenEmail.getText().toString().trim());
            }else{
                toubaoren.setPhone(driver.getPhone());
                toubaoren.setMailbox(driver.getMailbox());
            }

        }else {
            // Built the same way as the driver record, from the toubaoren section's own fields and
            // labels.
            toubaoren.setInsuredType(EntityUtil.getDriverCode(tv_toubaorenType.getText().toString().trim()));
            toubaoren.setInsuredName(ed_toubaorenName.getText().toString().trim());
            if(toubaoren.getInsuredName().contains("*")){
                AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "投保人姓名不能包含*");
                return  isok;
            }

            if(tv_toubaorenType.getText().toString().trim().equals("个人客户")){
                toubaoren.setIdentifyType(toubaoren.getInsuredType() +"");
            }else{
                toubaoren.setIdentifyType( EntityUtil.getIdentifyType(tv_showtoubaorenType.getText().toString()));
            }


            toubaoren.setIdentifyNumber(ed_toubaorenCardId.getText().toString().trim().toUpperCase());
            if(toubaoren.getIdentifyNumber().contains("*")){
                AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "投保人证件号码不能包含*");
                return  isok;
            }
            // When the optional block is hidden, the toubaoren phone and mail loaded from the
            // incoming order are kept.
            if(ll_toubaoren_xuantian.getVisibility() ==View.VISIBLE) {
                toubaoren.setPhone(ed_toubaorenMobilePhoneNo.getText().toString().trim());
                toubaoren.setMailbox(ed_toubaorenEmail.getText().toString().trim());
            }else{
                toubaoren.setPhone(tbrphone);
                toubaoren.setMailbox(tbrmail);
            }

            toubaoren.setInsuredAddress(ed_toubaorenAddress.getText().toString().trim());
            toubaoren.setRole("2");
            toubaoren.setNation(tbrnation);
            toubaoren.setIssuingAgency(tbrissuingAgency);
            toubaoren.setEffectiveDateBefore(tbreffectiveDateBefore);
            toubaoren.setEffectiveDateEnd(tbreffectiveDateEnd);
        }

        // The taxpayer fields are written before the beibaoren record is built. A later return on
        // a "*" in the beibaoren data therefore leaves them updated even though false is returned.
        response.setTaxpayer(toubaoren.getInsuredName());
        response.setTaxpayerId(toubaoren.getIdentifyNumber());
        list.add(toubaoren);

        // The beibaoren record follows the same two paths as the toubaoren, keyed on its own
        // answer and its own optional block.
        if (tv_beiSameWithDriver.getText().toString().equals("是")) {//和车主信息一样
            beibaoren.setInsuredType(driver.getInsuredType() );
            beibaoren.setInsuredName(driver.getInsuredName());
            beibaoren.setIdentifyType(driver.getIdentifyType());
            beibaoren.setIdentifyNumber(driver.getIdentifyNumber());
            beibaoren.setInsuredAddress(driver.getInsuredAddress());
            beibaoren.setRole("3");
            beibaoren.setNation(driver.getNation());
            beibaoren.setIssuingAgency(driver.getIssuingAgency());
            beibaoren.setEffectiveDateBefore(driver.getEffectiveDateBefore());
            beibaoren.setEffectiveDateEnd(driver.getEffectiveDateEnd());
            if(ll_beibaoren_xuantian.getVisibility() ==View.VISIBLE) {
                beibaoren.setPhone(ed_beibaorenMobilePhoneNo.getText().toString().trim());
                beibaoren.setMailbox(ed_beibaorenEmail.getText().toString().trim());
            }else{
                beibaoren.setPhone(driver.getPhone());
                beibaoren.setMailbox(driver.getMailbox());
            }

        }else {
            beibaoren.setInsuredType(EntityUtil.getDriverCode(tv_beibaorenType.getText().toString().trim()));
            beibaoren.setInsuredName(ed_beibaorenName.getText().toString().trim());

            if(beibaoren.getInsuredName().contains("*")){
                AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "被保人姓名不能包含*");
                return  isok;
            }

            if(tv_beibaorenType.getText().toString().trim().equals("个人客户")){
                beibaoren.setIdentifyType(beibaoren.getInsuredType() +"");
            }else{
                beibaoren.setIdentifyType( EntityUtil.getIdentifyType(tv_showbeibaorenType.getText().toString()));
            }



            beibaoren.setIdentifyNumber(ed_beibaorenCardId.getText().toString().trim().toUpperCase());
            if(beibaoren.getIdentifyNumber().contains("*")){
                AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "被保人证件号码不能包含*");
                return  isok;
            }


            if(ll_beibaoren_xuantian.getVisibility() ==View.VISIBLE) {
                beibaoren.setPhone(ed_beibaorenMobilePhoneNo.getText().toString().trim());
                beibaoren.setMailbox(ed_beibaorenEmail.getText().toString().trim());
            }else{
                beibaoren.setPhone(bbrphone);
                beibaoren.setMailbox(bbrmail);
            }
            beibaoren.setInsuredAddress(ed_beibaorenAddress.getText().toString().trim());
            beibaoren.setRole("3");
            beibaoren.setNation(bbrnation);
            beibaoren.setIssuingAgency(bbrissuingAgency);
            beibaoren.setEffectiveDateBefore(bbreffectiveDateBefore);
            beibaoren.setEffectiveDateEnd(bbreffectiveDateEnd);

        }

        // Reaching this point always means three records are in the list.
        list.add(beibaoren);

        // The new list replaces any users the order carried; this is the only place this screen
        // writes users into response.
        response.setUsers(list);
        // Logs the three records as JSON through Gson.
        L.d(new Gson().toJson(list));
        isok = true;
        return  isok;
    }
    /**
     * Opens the system contact picker, first asking for READ_CONTACTS if it has not been granted.
     * The answer arrives in onRequestPermissionsResult under request code 5.
     */
    private void setPermission(){
        if (ContextCompat.checkSelfPermission(self, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // onRequestPermissionsResult matches request code 5.
            ActivityCompat.requestPermissions(self,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    5);
        } else {
            // The picker result comes back to onActivityResult under Constants.CONTACT_PERSION.
            intentSelect = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intentSelect, Constants.CONTACT_PERSION);
        }
    }
    /**
     * Resumes the contact pick once READ_CONTACTS is granted. A denial shows a toast pointing to
     * the system settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (5 == requestCode) {
            // An empty result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                intentSelect = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intentSelect, Constants.CONTACT_PERSION);
            } else {

                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予读通讯录权限");

            }
        }
    }
    /**
     * Handles the two flows started for a result. A picked contact fills a phone field chosen by
     * style, and a camera capture is sent to OCR. When data is null, nothing is done.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == Constants.CONTACT_PERSION) {
                if (resultCode == RESULT_OK) {
                    Uri contactData = data.getData();
                    // The annotation silences the deprecation warning for managedQuery on the next
                    // line.
                    @SuppressWarnings("deprecation")
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    // Moves to the first row before EntityUtil.getContactPhone reads it.
                    cursor.moveToFirst();
                    String num = EntityUtil.getContactPhone(cursor, this);

                    // Spaces and hyphens are removed: "12 34-56" becomes "123456".
                    num = num.trim().replace(" ", "");
                    num = num.replace("-", "");
                    // Only styles 9 and 10 take the number; any other style drops it.
                    if (style == 9) {
                        ed_toubaorenMobilePhoneNo.setText(num);
                    }else if(style == 10){
                        ed_beibaorenMobilePhoneNo.setText(num);
                    }

                }
            }else if(requestCode == 135) {


                // The null check repeats the outer one. Only RESULT_OK captures are recognised.
                if (resultCode == Activity.RESULT_OK && null != data) {

                    String contentType = data.getStringExtra("contentType");

                    // The path is rebuilt with the same call recognize() used for the camera
                    // output.
                    String filePath = FileUtils.getSaveFile(this).getAbsolutePath();

                    // Only a front-side capture is recognised; other content types are ignored.
                    if (!TextUtils.isEmpty(contentType) && "IDCardFront".equals(contentType)) {
                        //拍摄的正面

                        setLoadingDialog(2);
                        // setLoadingDialog(2) comes before the asynchronous recognition, and both
                        // OCR callbacks call setLoadingDialog(3).
                        recIDCard("front",filePath);

                    }

                }
            }
        }
    }

    /**
     * Sends the captured image to the OCR service for the given ID card side. The recognised name,
     * number and address go into the section chosen by style.
     */
    private void recIDCard(String idCardSide, String filePath) {

        // Before the request, direction detection is turned on and the image quality is set to 20.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);

        // Recognition runs asynchronously. Both listener callbacks call setLoadingDialog(3), so
        // the success and error paths end in the same loading state.
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {

                // Called first, so the loading state changes even when the result is null.
                setLoadingDialog(3);

                if (result != null) {
                    L.d("身份证正面识别：",result.toString());

                    // The style in force when the result arrives picks the driver, toubaoren or
                    // beibaoren section. A style outside 11–13 fills nothing.
                    if(style == 11){//车主
                        ed_driverName.setText(result.getName().toString());
                        ed_cardId.setText(result.getIdNumber().toString());
                        ed_address.setText(result.getAddress().toString());

                        // After filling, the section goes back to the manual panel, so the
                        // recognised values can be reviewed before submit.
                        ll_driver_scanner.setVisibility(View.GONE);
                        ll_driver_input.setVisibility(View.VISIBLE);
                        tv_driverinput.setText("拍照或图片上传");

                    }else if(style == 12){//投保人
                        ed_toubaorenName.setText(result.getName().toString());
                        ed_toubaorenCardId.setText(result.getIdNumber().toString());
                        ed_toubaorenAddress.setText(result.getAddress().toString());

                        ll_toubaoren_scanner.setVisibility(View.GONE);
                        ll_toubaoren_input.setVisibility(View.VISIBLE);
                        tv_toubaoreninput.setText("拍照或图片上传");
                    }else if(style == 13){//被保人
                        ed_beibaorenName.setText(result.getName().toString());
                        ed_beibaorenCardId.setText(result.getIdNumber().toString());
                        ed_beibaorenAddress.setText(result.getAddress().toString());

                        ll_beibaoren_scanner.setVisibility(View.GONE);
                        ll_beibaoren_input.setVisibility(View.VISIBLE);
                        tv_beibaoreninput.setText("拍照或图片上传");
                    }
                }

            }

            @Override
            public void onError(OCRError error) {
                // An error only shows a toast with the OCR error message; the fields keep their
                // values.
                setLoadingDialog(3);
                AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this, "识别错误" + error.getMessage());

            }
        });

    }

    /**
     * Applies the receipt defaults to the order and asks SupplyQuoteAndVerifyUtil to quote. It
     * must run after getValues, so response carries the freshly built users.
     */
    private    void GotoQuoteAndVerify(){

        // The helper and its listener are built once and reused by later submits.
        if(supplyQuoteAndVerifyUtil == null){
            supplyQuoteAndVerifyUtil =  new SupplyQuoteAndVerifyUtil(this,
                    new SupplyQuoteAndVerifyUtil.OnQuoteListener() {
                        @Override
                        public void checkDriverNameCallBack(SubmitOrderResponse resp) {
                            // When the helper calls back with an owner name, the driver name is
                            // replaced with resp.getOwner(). getValues then rebuilds the users
                            // from the updated form before quoting again, and if getValues fails,
                            // no new quote is made.
                            ed_driverName.setText(resp.getOwner());
                            if(!getValues()){
                                return;
                            }
                            if(supplyQuoteAndVerifyUtil!=null){
                                supplyQuoteAndVerifyUtil.setResponse(response);
                                supplyQuoteAndVerifyUtil.quoteAndShowDilaog();
                            }
                        }
                    });
        }

        // The same receipt defaults as the skip path, plus the toubaoren type label stored on the
        // order.
        response.setReceiptType(1);
        response.setToubaorenType(tv_toubaorenType.getText().toString());
        response.setBank("");
        response.setBankId("");
        response.setReceiptPhone("");
        response.setReceiptAddress("");
        // The response is passed again on every submit, so the reused helper works on the current
        // order.
        supplyQuoteAndVerifyUtil.setResponse(response);
        supplyQuoteAndVerifyUtil.quoteAndShowDilaog();
    }


}
