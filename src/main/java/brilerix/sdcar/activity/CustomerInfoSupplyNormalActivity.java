/*
 * Collects and checks the identity details of three parties on an order before it is quoted or
 * skipped: the driver (role "1"), the toubaoren (role "2") and the beibaoren (role "3"). initView
 * binds the views, and initValues reads the OrderDetailsResponse from the intent; setGxrValue then
 * fills the form from that response's users. Picker clicks and the wheel dialog's confirm all pass
 * through onClick, which uses the shared style field to remember which dialog, contact pick or
 * camera scan is pending. Camera results reach recIDCard, which fills name, ID number and address
 * from the Baidu OCR SDK. Submit runs check, then getValues to rebuild the users list into
 * response, then GotoQuoteAndVerify hands response to SupplyQuoteAndVerifyUtil; jump routes
 * response onward without those steps.
 */
package brilerix.sdcar.activity;

import android.Manifest;
import android.app.Activity;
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
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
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
import brilerix.callon.util.ValidateUtils;
import brilerix.callon.view.MyEditText;
import brilerix.sdcar.bean.User;
import brilerix.sdcar.dialog.DialogOneWheel;
import brilerix.sdcar.ocr.RecognizeService;
import brilerix.sdcar.response.OrderDetailsResponse;
import brilerix.sdcar.response.SubmitOrderResponse;
import brilerix.sdcar.util.SupplyQuoteAndVerifyUtil;

/**
 * Much of the screen's state lives in view text and visibility rather than in fields. check and
 * getValues decide what to validate and copy by comparing displayed texts such as "个人客户", "是" and
 * "否", and by testing which layouts are VISIBLE. Changing a label or a visibility rule in one
 * method therefore needs the matching change in the others.
 */
public class CustomerInfoSupplyNormalActivity extends BaseActivity {

    /**
     * The tv_show*Type texts hold each party's chosen ID type name. They drive the hints, the key
     * listeners, the validator picked in check and the identify type code built in getValues. The
     * *Tip views label the name and address rows.
     */
    private TextView tv_driverType, tv_showDriverType, tv_driverIdType, tv_toubaorenType, tv_beibaorenType,
            tv_showtoubaorenType, tv_toubaorenIdType, tv_showbeibaorenType, tv_beibaorenIdType, tv_touSameWithDriver,
            tv_beiSameWithDriver, tv_driverinput, tv_toubaoreninput, tv_beibaoreninput,tv_toubaorenAddressTip,
        tv_driverNameTip,tv_toubaorenNameTip,tv_beibaorenAddressTip,tv_addressTip,tv_beibaorenNameTip;
    private Button tv_customerinfo_submit, tv_tiaoguo;
    /**
     * One wheel dialog reference is shared by every picker. Each picker case sets style and
     * replaces selectDialog together, so the btn_ok case always reads the dialog that matches the
     * current style.
     */
    private DialogOneWheel selectDialog;
    /**
     * Choices for the wheel currently open, reloaded from resources each time a picker is opened.
     */
    private String[] arrays;
    private ImageView iv_selectPhone, iv_selectPhone_bei;
    private LinearLayout ll_driverIdType, ll_toubaorenIdType, ll_beibaorenIdType, ll_info_toubaoren, ll_info_beibaoren,
            ll_gerenDriver, ll_gerenToubaoren, ll_gerenBeibaoren, ll_driver_scanner, ll_toubaoren_scanner,
            ll_beibaoren_scanner, ll_driver_input, ll_toubaoren_input, ll_beibaoren_input, ll_toubaoren_xuantian, ll_beibaoren_xuantian;
    private EditText ed_cardId, ed_toubaorenCardId, ed_toubaorenMobilePhoneNo, ed_beibaorenCardId, ed_beibaorenMobilePhoneNo, ed_toubaorenEmail, ed_beibaorenEmail;
    private MyEditText ed_driverName, ed_toubaorenName, ed_beibaorenName, ed_address, ed_toubaorenAddress, ed_beibaorenAddress;
    /**
     * Dispatch code for the pending action. It is set before each dialog, contact pick or camera
     * launch and read later by btn_ok, onActivityResult and the OCR callback. Values: 1 driver
     * type, 3 toubaoren type, 2 beibaoren type; 4 and 5 same-as-driver for toubaoren and
     * beibaoren; 6 to 8 ID type for driver, toubaoren and beibaoren; 9 and 10 contact phone for
     * toubaoren and beibaoren; 11 to 13 ID card scan for driver, toubaoren and beibaoren. The
     * starting value 0 matches no branch.
     */
    private int style = 0;
    private Intent intentSelect;
    /**
     * Party details that the form does not edit are loaded here from the matching user in
     * setGxrValue and written back by getValues. They start as empty strings and only ever receive
     * non-null values. The driver's phone and mail are always taken from these fields.
     * tbrphone/tbrmail and bbrphone/bbrmail are used only when that party is entered separately
     * and its xuantian block is hidden.
     */
    private String phone = "",mail="",nation="",issuingAgency="",effectiveDateBefore="",effectiveDateEnd="",
    tbrphone = "",tbrmail="",tbrnation="",tbrissuingAgency="",tbreffectiveDateBefore="",tbreffectiveDateEnd="",
    bbrphone = "",bbrmail="",bbrnation="",bbrissuingAgency="",bbreffectiveDateBefore="",bbreffectiveDateEnd="";
    /**
     * The order received from the caller. This screen mutates it in place (users, taxpayer,
     * receipt fields) and passes the same instance on to the next screen or to a quote helper.
     */
    private OrderDetailsResponse response;
    private String source = "";
    /**
     * The submit helper carries a listener for the owner-name callback, while the skip helper is
     * created with a null listener. Each is built on first use and reused afterwards.
     */
    private SupplyQuoteAndVerifyUtil supplyQuoteAndVerifyUtil,supplyQuoteAndVerifyUtil_jump;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_normal;

    }

    @Override
    protected void initView() {
        ll_info_toubaoren = findViewById(R.id.ll_info_toubaoren);
        ll_info_beibaoren = findViewById(R.id.ll_info_beibaoren);
        tv_driverType = findViewById(R.id.tv_driverType);
        tv_toubaorenType = findViewById(R.id.tv_toubaorenType);
        tv_beibaorenType = findViewById(R.id.tv_beibaorenType);
        ed_driverName = findViewById(R.id.ed_driverName);
        ed_cardId = findViewById(R.id.ed_cardId);
        ed_address = findViewById(R.id.ed_address);
        ed_toubaorenName = findViewById(R.id.ed_toubaorenName);
        ed_toubaorenCardId = findViewById(R.id.ed_toubaorenCardId);
        ed_toubaorenMobilePhoneNo = findViewById(R.id.ed_toubaorenMobilePhoneNo);
        ed_toubaorenAddress = findViewById(R.id.ed_toubaorenAddress);
        ed_toubaorenEmail = findViewById(R.id.ed_toubaorenEmail);
        ed_beibaorenName = findViewById(R.id.ed_beibaorenName);
        ed_beibaorenCardId = findViewById(R.id.ed_beibaorenCardId);
        ed_beibaorenAddress = findViewById(R.id.ed_beibaorenAddress);
        tv_showtoubaorenType = findViewById(R.id.tv_showtoubaorenType);
        ll_toubaoren_xuantian = findViewById(R.id.ll_toubaoren_xuantian);
        tv_toubaorenIdType = findViewById(R.id.tv_toubaorenIdType);
        ll_toubaorenIdType = findViewById(R.id.ll_toubaorenIdType);
        ll_gerenToubaoren = findViewById(R.id.ll_gerenToubaoren);
        tv_touSameWithDriver = findViewById(R.id.tv_touSameWithDriver);
        tv_showDriverType = findViewById(R.id.tv_showDriverType);
        tv_driverIdType = findViewById(R.id.tv_driverIdType);
        ll_driverIdType = findViewById(R.id.ll_driverIdType);
        ll_gerenDriver = findViewById(R.id.ll_gerenDriver);
        tv_beiSameWithDriver = findViewById(R.id.tv_beiSameWithDriver);
        tv_showbeibaorenType = findViewById(R.id.tv_showbeibaorenType);
        tv_toubaorenNameTip=findViewById(R.id.tv_toubaorenNameTip);
        tv_toubaorenAddressTip=findViewById(R.id.tv_toubaorenAddressTip);
        tv_driverNameTip=findViewById(R.id.tv_driverNameTip);
        tv_addressTip=findViewById(R.id.tv_addressTip);
        tv_beibaorenNameTip=findViewById(R.id.tv_beibaorenNameTip);
        tv_beibaorenAddressTip=findViewById(R.id.tv_beibaorenAddressTip);
        ed_beibaorenMobilePhoneNo = findViewById(R.id.ed_beibaorenMobilePhoneNo);

        ed_beibaorenEmail = findViewById(R.id.ed_beibaorenEmail);
        ll_beibaoren_xuantian = findViewById(R.id.ll_beibaoren_xuantian);
        tv_beibaorenIdType = findViewById(R.id.tv_beibaorenIdType);
        ll_beibaorenIdType = findViewById(R.id.ll_beibaorenIdType);
        ll_gerenBeibaoren = findViewById(R.id.ll_gerenBeibaoren);
        iv_selectPhone = findViewById(R.id.iv_selectPhone);
        iv_selectPhone_bei = findViewById(R.id.iv_selectPhone_bei);
        tv_tiaoguo = findViewById(R.id.tv_tiaoguo);
        tv_customerinfo_submit = findViewById(R.id.tv_customerinfo_submit);
        tv_driverinput = findViewById(R.id.tv_driverinput);
        ll_driver_input = findViewById(R.id.ll_driver_input);
        ll_driver_scanner = findViewById(R.id.ll_driver_scanner);
        tv_toubaoreninput = findViewById(R.id.tv_toubaoreninput);
        ll_toubaoren_input = findViewById(R.id.ll_toubaoren_input);
        ll_toubaoren_scanner = findViewById(R.id.ll_toubaoren_scanner);
        tv_beibaoreninput = findViewById(R.id.tv_beibaoreninput);
        ll_beibaoren_input = findViewById(R.id.ll_beibaoren_input);
        ll_beibaoren_scanner = findViewById(R.id.ll_beibaoren_scanner);
        // initValues must come after every findViewById above, because setGxrValue writes into
        // these views immediately. Listeners are attached last, after the loaded values are in
        // place.
        initValues();
        myEvent();
    }

    private void myEvent() {
        tv_driverType.setOnClickListener(this);
        tv_toubaorenType.setOnClickListener(this);
        tv_beibaorenType.setOnClickListener(this);
        // A transformation method changes only how the text is displayed, not the Editable. That
        // is why getValues still calls toUpperCase on the ID numbers it reads.
        ed_cardId.setTransformationMethod(new AllCapTransformationMethod());
        ed_toubaorenCardId.setTransformationMethod(new AllCapTransformationMethod());
        ed_beibaorenCardId.setTransformationMethod(new AllCapTransformationMethod());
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

    private void initValues() {
        // Reads the order passed under Constants.detailResponse and the optional "source" extra. A
        // missing order falls back to an empty OrderDetailsResponse, so the later getters and
        // setters always have an object.
        if (getIntent() != null) {
            response = (OrderDetailsResponse) getIntent().getExtras().getSerializable(Constants.detailResponse);
            source = getIntent().getStringExtra("source");
        }
        if (response == null) {
            response = new OrderDetailsResponse();
        }
        setGxrValue();
    }

    /**
     * 显示各项值
     */
    private void setGxrValue() {
        setTitle(response.getLicenseNo() + "-" + response.getCompany());
        // The skip button shows for any source other than "jump", including when no source is
        // passed. A caller that passes "jump" gets the submit button only.
        if(TextUtils.isEmpty(source)||!source.equals("jump")){
            tv_tiaoguo.setVisibility(View.VISIBLE);
        }else{
            tv_tiaoguo.setVisibility(View.GONE);
        }
        // Each user is routed by its role string, and users with an empty role are skipped. When
        // several users share a role, the last one wins, because each writes the same views and
        // fields. Within a role, insured type 1 sets up the individual layout and 2 the company
        // layout. Any other type leaves those views untouched, but the name, ID, address and kept
        // extras are still copied.
        List<User> users = response.getUsers();
        if (users != null && users.size() > 0) {
            for (User user : users) {
                if (!TextUtils.isEmpty(user.getRole())) {
                    if (user.getRole().equals("1")) {
                        ed_driverName.setText(TextUtils.isEmpty(user.getInsuredName()) ? "" : user.getInsuredName().trim());
                        // ID numbers are trimmed and upper-cased on load. A stored lower-case "x"
                        // check character therefore shows and compares as "X" in the
                        // same-as-driver test below.
                        ed_cardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "" : user.getIdentifyNumber().trim().toUpperCase());
                        // Individual layout: the ID type picker row is hidden, and the ID type
                        // name from EntityUtil prefixes the hints, e.g. the number hint becomes
                        // that name plus "号码". The number field accepts the
                        // org_upperzimu_num_digits characters. The input toggle starts in manual
                        // mode with the scanner panel hidden.
                        if (user.getInsuredType() == 1) {
                            tv_driverType.setText("个人客户");
                            ll_gerenDriver.setVisibility(View.VISIBLE);
                            ll_driverIdType.setVisibility(View.GONE);
                            tv_showDriverType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            tv_driverNameTip.setText("姓名");
                            tv_addressTip.setText("住址（选填）");
                            ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的姓名");
                            ed_cardId.setHint(tv_showDriverType.getText().toString() + "号码");
                            ed_address.setHint(tv_showDriverType.getText().toString() + "上的住址");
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
                            tv_driverNameTip.setText("名称");
                            tv_addressTip.setText("地址（选填）");
                            ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的名称");
                            ed_cardId.setHint(tv_showDriverType.getText().toString());
                            ed_address.setHint(tv_showDriverType.getText().toString() + "上的地址");
                            EntityUtil.setEditTextType(user.getIdentifyType(), ed_cardId, this);
                            tv_driverinput.setVisibility(View.GONE);
                            ll_driver_input.setVisibility(View.VISIBLE);
                            ll_driver_scanner.setVisibility(View.GONE);
                        }
                        // None of these driver extras appear on this screen. They are kept in
                        // fields so that getValues can put them back into the rebuilt driver user.
                        ed_address.setText(TextUtils.isEmpty(user.getInsuredAddress()) ? "" : user.getInsuredAddress());
                        phone=TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone();
                        mail=TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox();
                        nation=TextUtils.isEmpty(user.getNation()) ? "" : user.getNation();
                        issuingAgency=TextUtils.isEmpty(user.getIssuingAgency()) ? "" : user.getIssuingAgency();
                        effectiveDateBefore=TextUtils.isEmpty(user.getEffectiveDateBefore()) ? "" : user.getEffectiveDateBefore();
                        effectiveDateEnd=TextUtils.isEmpty(user.getEffectiveDateEnd()) ? "" : user.getEffectiveDateEnd();
                    }
                    // Unlike the driver, the role "2" party has phone and email fields on screen.
                    // Its phone and mail are both displayed and kept in tbrphone and tbrmail, and
                    // getValues chooses between the two depending on whether ll_toubaoren_xuantian
                    // is visible.
                    if (user.getRole().equals("2")) {
                        ed_toubaorenName.setText(TextUtils.isEmpty(user.getInsuredName()) ? "" : user.getInsuredName().trim());
                        ed_toubaorenCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "" : user.getIdentifyNumber().trim().toUpperCase());
                        if (user.getInsuredType() == 1) {
                            tv_toubaorenType.setText("个人客户");
                            ll_gerenToubaoren.setVisibility(View.VISIBLE);
                            ll_toubaorenIdType.setVisibility(View.GONE);
                            tv_showtoubaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            ll_toubaoren_xuantian.setVisibility(View.VISIBLE);
                            tv_toubaorenNameTip.setText("姓名");
                            tv_toubaorenAddressTip.setText("住址（选填）");
                            ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的姓名");
                            ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString() + "号码");
                            ed_toubaorenAddress.setHint(tv_showtoubaorenType.getText().toString() + "上的住址");
                            ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                            tv_toubaoreninput.setText("拍照或图片上传");
                            tv_toubaoreninput.setVisibility(View.VISIBLE);
                            ll_toubaoren_input.setVisibility(View.VISIBLE);
                            ll_toubaoren_scanner.setVisibility(View.GONE);
                        } else if (user.getInsuredType() == 2) {
                            ll_toubaorenIdType.setVisibility(View.VISIBLE);
                            ll_gerenToubaoren.setVisibility(View.GONE);
                            tv_showtoubaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            tv_toubaorenIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            tv_toubaorenType.setText("企业,团体客户");
                            // ll_toubaoren_xuantian, the phone and email block, is hidden for
                            // companies. getValues then falls back to the kept tbrphone and
                            // tbrmail.
                            ll_toubaoren_xuantian.setVisibility(View.GONE);
                            tv_toubaorenNameTip.setText("名称");
                            tv_toubaorenAddressTip.setText("地址（选填）");
                            ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的名称");
                            ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
                            ed_toubaorenAddress.setHint(tv_showtoubaorenType.getText().toString() + "上的地址");
                            EntityUtil.setEditTextType(user.getIdentifyType(), ed_toubaorenCardId, this);
                            tv_toubaoreninput.setVisibility(View.GONE);
                            ll_toubaoren_input.setVisibility(View.VISIBLE);
                            ll_toubaoren_scanner.setVisibility(View.GONE);
                        }
                        ed_toubaorenAddress.setText(TextUtils.isEmpty(user.getInsuredAddress()) ? "" : user.getInsuredAddress());
                        ed_toubaorenMobilePhoneNo.setText(TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone());
                        ed_toubaorenEmail.setText(TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox());
                        tbrphone=TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone();
                        tbrmail=TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox();
                        tbrnation=TextUtils.isEmpty(user.getNation()) ? "" : user.getNation();
                        tbrissuingAgency=TextUtils.isEmpty(user.getIssuingAgency()) ? "" : user.getIssuingAgency();
                        tbreffectiveDateBefore=TextUtils.isEmpty(user.getEffectiveDateBefore()) ? "" : user.getEffectiveDateBefore();
                        tbreffectiveDateEnd=TextUtils.isEmpty(user.getEffectiveDateEnd()) ? "" : user.getEffectiveDateEnd();
                    }
                    // Role "3" mirrors role "2", using the beibaoren views and the bbr fields.
                    if (user.getRole().equals("3")) {
                        ed_beibaorenName.setText(TextUtils.isEmpty(user.getInsuredName()) ? "" : user.getInsuredName().trim());
                        ed_beibaorenCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "" : user.getIdentifyNumber().trim().toUpperCase());
                        if (user.getInsuredType() == 1) {
                            tv_beibaorenType.setText("个人客户");
                            ll_gerenBeibaoren.setVisibility(View.VISIBLE);
                            ll_beibaorenIdType.setVisibility(View.GONE);
                            tv_showbeibaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            ll_beibaoren_xuantian.setVisibility(View.VISIBLE);
                            tv_beibaorenNameTip.setText("姓名");
                            tv_beibaorenAddressTip.setText("住址（选填）");
                            ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的姓名");
                            ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString() + "号码");
                            ed_beibaorenAddress.setHint(tv_showbeibaorenType.getText().toString() + "上的住址");
                            ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                            tv_beibaoreninput.setText("拍照或图片上传");
                            tv_beibaoreninput.setVisibility(View.VISIBLE);
                            ll_beibaoren_input.setVisibility(View.VISIBLE);
                            ll_beibaoren_scanner.setVisibility(View.GONE);
                        } else if (user.getInsuredType() == 2) {
                            ll_beibaorenIdType.setVisibility(View.VISIBLE);
                            ll_gerenBeibaoren.setVisibility(View.GONE);
                            tv_showbeibaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            tv_beibaorenIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            tv_beibaorenType.setText("企业,团体客户");
                            ll_beibaoren_xuantian.setVisibility(View.GONE);
                            tv_beibaorenNameTip.setText("名称");
                            tv_beibaorenAddressTip.setText("地址（选填）");
                            ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的名称");
                            ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
                            ed_beibaorenAddress.setHint(tv_showbeibaorenType.getText().toString() + "上的地址");
                            EntityUtil.setEditTextType(user.getIdentifyType(), ed_beibaorenCardId, this);
                            tv_beibaoreninput.setVisibility(View.GONE);
                            ll_beibaoren_input.setVisibility(View.VISIBLE);
                            ll_beibaoren_scanner.setVisibility(View.GONE);
                        }
                        ed_beibaorenAddress.setText(TextUtils.isEmpty(user.getInsuredAddress()) ? "" : user.getInsuredAddress());
                        ed_beibaorenMobilePhoneNo.setText(TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone());
                        ed_beibaorenEmail.setText(TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox());
                        bbrphone=TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone();
                        bbrmail=TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox();
                        bbrnation=TextUtils.isEmpty(user.getNation()) ? "" : user.getNation();
                        bbrissuingAgency=TextUtils.isEmpty(user.getIssuingAgency()) ? "" : user.getIssuingAgency();
                        bbreffectiveDateBefore=TextUtils.isEmpty(user.getEffectiveDateBefore()) ? "" : user.getEffectiveDateBefore();
                        bbreffectiveDateEnd=TextUtils.isEmpty(user.getEffectiveDateEnd()) ? "" : user.getEffectiveDateEnd();
                    }
                }
            }
        }
        // A party counts as the same as the driver only when the trimmed ID number, trimmed name
        // and shown ID type text all match. Any difference sets the selector to "否" and opens that
        // party's block. Example: equal names and numbers with "身份证" against "统一信用代码" still opens
        // the block. When all three match, the selector and block keep whatever the layout gave
        // them.
        if (!ed_toubaorenCardId.getText().toString().trim().equals(ed_cardId.getText().toString().trim())
                || !ed_toubaorenName.getText().toString().trim().equals(ed_driverName.getText().toString().trim())
                || !tv_showtoubaorenType.getText().toString().equals(tv_showDriverType.getText().toString())) {
            tv_touSameWithDriver.setText("否");
            ll_info_toubaoren.setVisibility(View.VISIBLE);
        }
        if (!ed_beibaorenCardId.getText().toString().trim().equals(ed_cardId.getText().toString().trim())
                || !ed_beibaorenName.getText().toString().trim().equals(ed_driverName.getText().toString().trim())
                || !tv_showbeibaorenType.getText().toString().equals(tv_showDriverType.getText().toString())) {
            tv_beiSameWithDriver.setText("否");
            ll_info_beibaoren.setVisibility(View.VISIBLE);
        }
        // Puts the cursor after each loaded name so that typing appends to it.
        ed_driverName.setSelection(ed_driverName.getText().length());
        ed_toubaorenName.setSelection(ed_toubaorenName.getText().length());
        ed_beibaorenName.setSelection(ed_beibaorenName.getText().length());
    }

    @Override
    public void onClick(View v) {
        // Every listener registered in myEvent, plus the wheel dialog's confirm, ends up here. The
        // picker cases record style and open a fresh DialogOneWheel, and btn_ok applies the chosen
        // value according to that style.
        switch (v.getId()) {
            case R.id.tv_driverType:
                style = 1;
                // In these type pickers, style 1 is the driver, 3 the toubaoren and 2 the
                // beibaoren, which is the reverse of role codes "2" and "3". btn_ok branches on
                // these same numbers.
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
                style = 2;
                arrays = getResources().getStringArray(R.array.driver_Style);
                selectDialog = new DialogOneWheel(this, arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            // Confirm of the wheel dialog. Styles 9 to 13 never open a wheel, so reaching here
            // with them or with 0 only dismisses.
            case R.id.btn_ok:
                if (style == 1) {
                    tv_driverType.setText(selectDialog.getStringValue());
                    // Picking "个人客户" resets the ID type to "身份证" with manual input mode. Any other
                    // value is treated as a company, defaulting the ID type to "统一信用代码" with
                    // org_digits input. Field contents are not cleared, so a number typed under
                    // the old type stays and is validated against the new one in check.
                    if (selectDialog.getStringValue().equals("个人客户")) {
                        ll_driverIdType.setVisibility(View.GONE);
                        ll_gerenDriver.setVisibility(View.VISIBLE);
                        tv_showDriverType.setText("身份证");
                        tv_driverinput.setText("拍照或图片上传");
                        tv_driverinput.setVisibility(View.VISIBLE);
                        ll_driver_input.setVisibility(View.VISIBLE);
                        ll_driver_scanner.setVisibility(View.GONE);
                        tv_driverNameTip.setText("姓名");
                        tv_addressTip.setText("住址（选填）");
                        ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的姓名");
                        ed_cardId.setHint(tv_showDriverType.getText().toString() + "号码");
                        ed_address.setHint(tv_showDriverType.getText().toString() + "上的住址");
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                    } else {
                        ll_driverIdType.setVisibility(View.VISIBLE);
                        ll_gerenDriver.setVisibility(View.GONE);
                        tv_showDriverType.setText("统一信用代码");
                        tv_driverIdType.setText("统一信用代码");
                        tv_driverinput.setVisibility(View.GONE);
                        ll_driver_input.setVisibility(View.VISIBLE);
                        ll_driver_scanner.setVisibility(View.GONE);
                        tv_driverNameTip.setText("名称");
                        tv_addressTip.setText("地址（选填）");
                        ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的名称");
                        ed_cardId.setHint(tv_showDriverType.getText().toString());
                        ed_address.setHint(tv_showDriverType.getText().toString() + "上的地址");
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
                    }
                } else if (style == 2) {
                    tv_beibaorenType.setText(selectDialog.getStringValue());
                    // Same switch as for the driver. It also shows or hides ll_beibaoren_xuantian,
                    // the phone and email block that exists only for individuals.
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
                        ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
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
                        ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
                    }
                } else if (style == 3) {
                    tv_toubaorenType.setText(selectDialog.getStringValue());
                    if (selectDialog.getStringValue().equals("个人客户")) {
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
                        ll_toubaoren_xuantian.setVisibility(View.GONE);
                        tv_toubaorenNameTip.setText("名称");
                        tv_toubaorenAddressTip.setText("地址（选填）");
                        ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的名称");
                        ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
                        ed_toubaorenAddress.setHint(tv_showtoubaorenType.getText().toString() + "上的地址");
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
                    }
                } else if (style == 4) {
                    // Styles 4 and 5 store "是" or "否" as displayed text, which check and getValues
                    // read back. "是" hides the party block; most of that party's checks are then
                    // skipped, and getValues copies the driver instead.
                    tv_touSameWithDriver.setText(selectDialog.getStringValue());
                    if (selectDialog.getStringValue().equals("是")) {
                        ll_info_toubaoren.setVisibility(View.GONE);
                    } else {
                        ll_info_toubaoren.setVisibility(View.VISIBLE);
                    }
                } else if (style == 5) {
                    tv_beiSameWithDriver.setText(selectDialog.getStringValue());
                    if (selectDialog.getStringValue().equals("是")) {
                        ll_info_beibaoren.setVisibility(View.GONE);
                    } else {
                        ll_info_beibaoren.setVisibility(View.VISIBLE);
                    }
                } else if (style == 6) {
                    // An ID type pick for a company rewrites the hints with the chosen name and
                    // narrows the number field per type: 统一信用代码 uses org_digits, 组织机构代码 uses
                    // org_zzjg_digits, and 营业执照 uses org_upperzimu_num_digits. Any other name
                    // keeps the previous key listener.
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
                } else if (style == 7) {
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
                } else if (style == 8) {
                    tv_beibaorenIdType.setText(selectDialog.getStringValue());
                    tv_showbeibaorenType.setText(selectDialog.getStringValue());
                    ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的名称");
                    ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
                    ed_beibaorenAddress.setHint(tv_showbeibaorenType.getText().toString() + "上的地址");
                    if (tv_showbeibaorenType.getText().toString().equals("统一信用代码")) {
                        ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
                    } else if (tv_showbeibaorenType.getText().toString().equals("组织机构代码")) {
                        ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
                    } else if (tv_showbeibaorenType.getText().toString().equals("营业执照")) {
                        ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                    }
                }
                selectDialog.dismiss();
                break;
            // Style is set before the contact pick because the chosen number comes back in
            // onActivityResult, possibly after a permission prompt, and is routed there by style 9
            // or 10.
            case R.id.iv_selectPhone:
                style = 9;
                setPermission();
                break;
            case R.id.iv_selectPhone_bei:
                style = 10;
                setPermission();
                break;
            case R.id.tv_driverIdType:
                style = 6;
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
            // The scan buttons set style 11 to 13 before launching the camera. recIDCard's
            // callback uses that value to decide which party's fields to fill.
            case R.id.ll_beibaoren_scanner:
                style = 13;
                recognize();
                break;
            case R.id.ll_driver_scanner:
                style = 11;
                recognize();
                break;
            case R.id.ll_toubaoren_scanner:
                style = 12;
                recognize();
                break;
            // Guarded against quick repeated taps. Only the dialog's second button calls jump.
            // Both buttons dismiss through v.getTag(), whose cast expects DialogTool to have
            // stored the Dialog as the button's tag.
            case R.id.tv_tiaoguo://跳过
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    DialogTool.createTwoButError(this, DialogTool.DIALOG__TWOBUTTON_ERROR, "warn", "如您想要付款出单，请不要跳过！", "取消", "跳过",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((Dialog) v.getTag()).dismiss();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    jump();
                                    ((Dialog) v.getTag()).dismiss();
                                }
                            });
                }
                break;
            // Submit quotes only when check and then getValues both pass. getValues applies its
            // own "*" rule, so a form that passes check can still stop here.
            case R.id.tv_customerinfo_submit://提交
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    if (check()) {
                        if(!getValues()){
                            break;
                        }
                        GotoQuoteAndVerify();
                    }
                }
                break;
            // The toggle's own text is its state. While it reads "拍照或图片上传", the manual fields are
            // visible, and a tap switches to the scanner panel and relabels the toggle "手动输入"; the
            // next tap reverses that.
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
            // The same-as-driver pickers use the toubao_Style array, and btn_ok compares the
            // choice against "是".
            case R.id.tv_touSameWithDriver:
                style = 4;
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


        }
    }

    /**
     * 跳过
     */
    private void jump() {
        // Skip path: only the receipt and taxpayer fields are set, from what is on screen now.
        // check and getValues are not run, so response keeps the users it was loaded with.
        // Taxpayer name and ID come straight from the toubaoren inputs, whatever
        // tv_touSameWithDriver says.
        response.setReceiptType(1);
        response.setTaxpayer(ed_toubaorenName.getText().toString().trim());
        response.setTaxpayerId(ed_toubaorenCardId.getText().toString().trim());
        response.setToubaorenType(tv_toubaorenType.getText().toString());
        response.setBank("");
        response.setBankId("");
        response.setReceiptPhone("");
        response.setReceiptAddress("");
        // Orders whose agreementsExist is 1 go to AddSpecialActivity. Otherwise, when the type
        // text just stored is "个人客户", the order goes through the skip helper's verify; every other
        // type goes to OrderReceiptActvity.
        if (response.getAgreementsExist() == 1) {
            IntentUtil.showIntent(this, AddSpecialActivity.class, response);
        } else {
            if(response.getToubaorenType().equals("个人客户")){
                // The skip helper is created once with no listener and reused on later skips. The
                // current response is set on it each time before veryAndShowDialog.
                if(supplyQuoteAndVerifyUtil_jump==null){
                    supplyQuoteAndVerifyUtil_jump=new SupplyQuoteAndVerifyUtil(this,null);
                }
                supplyQuoteAndVerifyUtil_jump.setResponse(response);
                supplyQuoteAndVerifyUtil_jump.veryAndShowDialog();
            }else{
                IntentUtil.showIntent(this, OrderReceiptActvity.class, response);
            }
        }
    }

    private void recognize() {
        // The camera screen is told to save its picture to FileUtils.getSaveFile(this).
        // onActivityResult makes the same call to find the file again, so both places must keep
        // using that helper.
        intentSelect = new Intent(this, CameraActivity.class);
        /*保存临时文件*/
        intentSelect.putExtra("outputFilePath", FileUtils.getSaveFile(this).getAbsolutePath());
        /*身份证正面*/
        intentSelect.putExtra("contentType", "IDCardFront");
        // REQUEST_CODE_CAMERA is the request code that onActivityResult checks to start ID
        // card recognition.
        startActivityForResult(intentSelect, Constants.REQUEST_CODE_CAMERA);
    }

    //检测
    private boolean check() {
        // Validates in screen order (driver, toubaoren, beibaoren) and stops at the first failure,
        // showing a toast for that field and returning false. true means every rule that applies
        // has passed. A party's block is checked only when its selector reads "否".
        if (TextUtils.isEmpty(tv_driverType.getText().toString().trim())) {
            AndroidUtils.showToast(this, "请选择车主类型");
            return false;
        }
        if (ll_driverIdType.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(tv_driverIdType.getText().toString())) {
                AndroidUtils.showToast(this, "请选择车主证件类型");
                return false;
            }
        }
        // The name is required either way; only the toast wording differs between individuals and
        // companies.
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
        }
        // Individuals are checked with IDCardUtil.isIDCard. Companies are checked by their shown
        // ID type, using the credit code, organisation code and business licence validators. An ID
        // type name outside those three passes with no format check.
        if (tv_driverType.getText().toString().trim().equals("个人客户")) {
            if (!IDCardUtil.isIDCard(ed_cardId.getText().toString().trim())) {
                AndroidUtils.showToast(this, "请输入正确的车主" + tv_showDriverType.getText().toString());
                return false;
            }
        } else {
            if (tv_showDriverType.getText().toString().equals("统一信用代码")) {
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
        }
        // The address is optional, but a non-empty one needs at least 6 characters after trimming:
        // "12345" fails and "123456" passes.
        if (!TextUtils.isEmpty(ed_address.getText().toString().trim())) {
            if (ed_address.getText().toString().trim().length() < 6) {
                AndroidUtils.showToast(this, "请输入正确的车主地址");
                return false;
            }
        }
        if (tv_touSameWithDriver.getText().toString().equals("否")) {
            if (TextUtils.isEmpty(tv_toubaorenType.getText().toString().trim())) {
                AndroidUtils.showToast(this, "请选择投保人类型");
                return false;
            }
            if (ll_toubaorenIdType.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(tv_toubaorenIdType.getText().toString())) {
                    AndroidUtils.showToast(this, "请选择投保人证件类型");
                    return false;
                }
            }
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
            if (TextUtils.isEmpty(ed_toubaorenCardId.getText().toString().trim())) {
                AndroidUtils.showToast(this, "请输入投保人" + tv_showtoubaorenType.getText().toString());
                return false;
            }
            if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
                if (!IDCardUtil.isIDCard(ed_toubaorenCardId.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                    return false;
                }
            } else {
                if (tv_showtoubaorenType.getText().toString().equals("统一信用代码")) {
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
            }
            if (!TextUtils.isEmpty(ed_toubaorenAddress.getText().toString().trim())) {
                if (ed_toubaorenAddress.getText().toString().trim().length() < 6) {
                    AndroidUtils.showToast(this, "请输入正确的投保人地址");
                    return false;
                }
            }
        }
        // The phone and email checks depend only on the type text being "个人客户" and the field being
        // non-empty. They run whatever tv_touSameWithDriver says.
        if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
            if (!TextUtils.isEmpty(ed_toubaorenMobilePhoneNo.getText().toString().trim())) {
                if (!ValidateUtils.isMobileAndTel(ed_toubaorenMobilePhoneNo.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请输入正确的投保人手机号码");
                    return false;
                }
            }
        }
        if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
            if (!TextUtils.isEmpty(ed_toubaorenEmail.getText().toString().trim())) {
                if (!ValidateUtils.isEmail(ed_toubaorenEmail.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请输入正确的投保人邮箱地址");
                    return false;
                }
            }
        }
        // The beibaoren checks repeat the toubaoren rules, with their own fields and toasts.
        if (tv_beiSameWithDriver.getText().toString().equals("否")) {
            if (TextUtils.isEmpty(tv_beibaorenType.getText().toString().trim())) {
                AndroidUtils.showToast(this, "请选择被保人类型");
                return false;
            }
            if (ll_beibaorenIdType.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(tv_beibaorenIdType.getText().toString())) {
                    AndroidUtils.showToast(this, "请选择被保人证件类型");
                    return false;
                }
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
            }
            if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
                if (!IDCardUtil.isIDCard(ed_beibaorenCardId.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
                    return false;
                }
            } else {
                if (tv_showbeibaorenType.getText().toString().equals("统一信用代码")) {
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
            }
            if (!TextUtils.isEmpty(ed_beibaorenAddress.getText().toString().trim())) {
                if (ed_beibaorenAddress.getText().toString().trim().length() < 6) {
                    AndroidUtils.showToast(this, "请输入正确的被保人地址");
                    return false;
                }
            }
        }
        if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
            if (!TextUtils.isEmpty(ed_beibaorenMobilePhoneNo.getText().toString().trim())) {
                if (!ValidateUtils.isMobileAndTel(ed_beibaorenMobilePhoneNo.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请输入正确的被保人手机号码");
                    return false;
                }
            }
        }
        if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
            if (!TextUtils.isEmpty(ed_beibaorenEmail.getText().toString().trim())) {
                if (!ValidateUtils.isEmail(ed_beibaorenEmail.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请输入正确的被保人邮箱地址");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 设置各项值
     */
    private boolean getValues() {
        // Builds a fresh three-entry list in fixed order: driver ("1"), toubaoren ("2"), beibaoren
        // ("3"). It then replaces response's users with that list. When a name or ID number
        // contains "*", it shows a toast, returns false and leaves response's users as they were.
        // Taxpayer name and ID are set from the toubaoren entry before the beibaoren checks, so a
        // failure there leaves them already updated.
        List<User> list = new ArrayList<>();
        User user = new User();
        User user1 = new User();
        User user2 = new User();
        //车主
        user.setInsuredType(EntityUtil.getDriverCode(tv_driverType.getText().toString().trim()));
        user.setInsuredName(ed_driverName.getText().toString().trim());
        if (user.getInsuredName().contains("*")) {
            AndroidUtils.showToast(this, "车主姓名不能包含*");
            return false;
        }
        if (tv_driverType.getText().toString().trim().equals("个人客户")) {
            // The insured type code comes from the type text via EntityUtil.getDriverCode. For
            // individuals the identify type is that code written as text; for companies it is the
            // code EntityUtil maps from the shown ID type name.
            user.setIdentifyType(user.getInsuredType() + "");
        } else {
            user.setIdentifyType(EntityUtil.getIdentifyType(tv_showDriverType.getText().toString()));
        }
        // Upper-casing is needed here because the AllCap transformation changed only how the
        // number was displayed.
        user.setIdentifyNumber(ed_cardId.getText().toString().trim().toUpperCase());
        if (user.getIdentifyNumber().contains("*")) {
            AndroidUtils.showToast(this, "车主证件号码不能包含*");
            return false;
        }
        user.setInsuredAddress(ed_address.getText().toString().trim());
        user.setPhone(phone);
        user.setRole("1");
        user.setNation(nation);
        user.setIssuingAgency(issuingAgency);
        user.setEffectiveDateBefore(effectiveDateBefore);
        user.setEffectiveDateEnd(effectiveDateEnd);
        user.setMailbox(mail);
        //如果投保人同车主
        list.add(user);
        // When the toubaoren is the driver, its identity fields are copied from the driver user,
        // which has already passed the "*" checks. Phone and mail come from the toubaoren inputs
        // when ll_toubaoren_xuantian is visible, even if those inputs are empty. Otherwise they
        // come from the driver's kept phone and mail.
        if (tv_touSameWithDriver.getText().toString().equals("是")) {
            user1.setInsuredType(user.getInsuredType());
            user1.setInsuredName(user.getInsuredName());
            user1.setIdentifyType(user.getIdentifyType());
            user1.setIdentifyNumber(user.getIdentifyNumber());
            user1.setInsuredAddress(user.getInsuredAddress());
            user1.setRole("2");
            user1.setNation(user.getNation());
            user1.setIssuingAgency(user.getIssuingAgency());
            user1.setEffectiveDateBefore(user.getEffectiveDateBefore());
            user1.setEffectiveDateEnd(user.getEffectiveDateEnd());
            if(ll_toubaoren_xuantian.getVisibility()==View.VISIBLE){
                user1.setPhone(ed_toubaorenMobilePhoneNo.getText().toString().trim());
                user1.setMailbox(ed_toubaorenEmail.getText().toString().trim());
            }else{
                user1.setPhone(user.getPhone());
                user1.setMailbox(user.getMailbox());
            }

        } else {
            // Separate toubaoren: the typed fields are read from the screen. Nation, issuing
            // agency and validity dates come from the tbr values loaded at start, since the form
            // has no inputs for them.
            user1.setInsuredType(EntityUtil.getDriverCode(tv_toubaorenType.getText().toString().trim()));
            user1.setInsuredName(ed_toubaorenName.getText().toString().trim());
            if (user1.getInsuredName().contains("*")) {
                AndroidUtils.showToast(this, "投保人姓名不能包含*");
                return false;
            }
            if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
                user1.setIdentifyType(user1.getInsuredType() + "");
            } else {
                user1.setIdentifyType(EntityUtil.getIdentifyType(tv_showtoubaorenType.getText().toString()));
            }
            user1.setIdentifyNumber(ed_toubaorenCardId.getText().toString().trim().toUpperCase());
            if (user1.getIdentifyNumber().contains("*")) {
                AndroidUtils.showToast(this, "投保人证件号码不能包含*");
                return false;
            }
            if(ll_toubaoren_xuantian.getVisibility()==View.VISIBLE){
                user1.setPhone(ed_toubaorenMobilePhoneNo.getText().toString().trim());
                user1.setMailbox(ed_toubaorenEmail.getText().toString().trim());
            }else{
                user1.setPhone(tbrphone);
                user1.setMailbox(tbrmail);
            }
            user1.setInsuredAddress(ed_toubaorenAddress.getText().toString().trim());
            user1.setRole("2");
            user1.setNation(tbrnation);
            user1.setIssuingAgency(tbrissuingAgency);
            user1.setEffectiveDateBefore(tbreffectiveDateBefore);
            user1.setEffectiveDateEnd(tbreffectiveDateEnd);
        }
        response.setTaxpayer(user1.getInsuredName());
        response.setTaxpayerId(user1.getIdentifyNumber());
        list.add(user1);
        //如果被保人同车主
        if (tv_beiSameWithDriver.getText().toString().equals("是")) {
            user2.setInsuredType(user.getInsuredType());
            user2.setInsuredName(user.getInsuredName());
            user2.setIdentifyType(user.getIdentifyType());
            user2.setIdentifyNumber(user.getIdentifyNumber());
            user2.setInsuredAddress(user.getInsuredAddress());
            user2.setRole("3");
            user2.setNation(user.getNation());
            user2.setIssuingAgency(user.getIssuingAgency());
            user2.setEffectiveDateBefore(user.getEffectiveDateBefore());
            user2.setEffectiveDateEnd(user.getEffectiveDateEnd());
            if(ll_beibaoren_xuantian.getVisibility()==View.VISIBLE){
                user2.setPhone(ed_beibaorenMobilePhoneNo.getText().toString().trim());
                user2.setMailbox(ed_beibaorenEmail.getText().toString().trim());
            }else{
                user2.setPhone(user.getPhone());
                user2.setMailbox(user.getMailbox());
            }

        } else {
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
            if(ll_beibaoren_xuantian.getVisibility()==View.VISIBLE){
                user2.setPhone(ed_beibaorenMobilePhoneNo.getText().toString().trim());
                user2.setMailbox(ed_beibaorenEmail.getText().toString().trim());
            }else{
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
        response.setUsers(list);
        L.d(new Gson().toJson(list));
        return true;
    }

    /**
     * 申请通讯录权限，已授权则打开通讯录
     */
    private void setPermission() {
        // Request code 5 is the one onRequestPermissionsResult checks. Once READ_CONTACTS is
        // granted, the contact picker opens at once with Constants.CONTACT_PERSION, the code
        // onActivityResult matches.
        if (ContextCompat.checkSelfPermission(
                self, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(self,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    5);
        } else {
            intentSelect = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intentSelect, Constants.CONTACT_PERSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (5 == requestCode) {
            // An empty grantResults array, as on an interrupted request, counts as a denial and
            // shows the settings hint.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                intentSelect = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intentSelect, Constants.CONTACT_PERSION);
            } else {
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予读通讯录权限");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent ends handling for every request code, so a picker or camera that returns
        // no data changes nothing on screen.
        if (data == null) {
            return;
        }
        if (requestCode == Constants.CONTACT_PERSION) {
            if (resultCode == Activity.RESULT_OK) {
                // The contact cursor is moved to its first row, and EntityUtil.getContactPhone
                // reads the number from it. Spaces and hyphens are then removed, so "123 456-789"
                // becomes "123456789". Style 9 fills the toubaoren phone and 10 the beibaoren
                // phone; any other style drops the number.
                Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                cursor.moveToFirst();
                String strNumber = EntityUtil.getContactPhone(cursor, this).trim().replace(" ", "").replace("-", "");
                if (style == 9) {
                    ed_toubaorenMobilePhoneNo.setText(strNumber);
                } else if (style == 10) {
                    ed_beibaorenMobilePhoneNo.setText(strNumber);
                }
            }
        } else if (requestCode == Constants.REQUEST_CODE_CAMERA) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Only a front-side ID card result is recognised, and the picture is read from the
                // save file path, not from the Intent. setLoadingDialog(2) here pairs with the
                // setLoadingDialog(3) at the start of both OCR callbacks.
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
    }


    /**
     * 识别身份证正面照片的代码
     *
     * @param idCardSide  身份证正反面
     * @param filePath    照片路径
     */
    private void recIDCard(String idCardSide, String filePath) {
        // Sends the saved image to the OCR SDK with direction detection on and image quality 20.
        // The result arrives asynchronously through the listener, so style must still hold the
        // scan button's value when it answers.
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
                // The loading state is ended first so that it closes on every outcome. A null
                // result only closes it.
                setLoadingDialog(3);
                if (result != null) {
                    L.d("身份证正面识别：", result.toString());
                    // Name, ID number and address are each written only when the SDK returns them,
                    // so a missing one keeps what was typed. Afterwards the scanner panel closes
                    // and the toggle returns to manual input, the same state the toggle's second
                    // tap gives.
                    if (style == 11) {//车主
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
                    } else if (style == 12) {//投保人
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
                    } else if (style == 13) {//被保人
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
                // Error code 17 gets its own toast; every other error shows RecognizeService.er.
                if(error.getErrorCode()==17){
                    AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this,"今日免费试用次数已用完");
                }else{
                    AndroidUtils.showToast(CustomerInfoSupplyNormalActivity.this,RecognizeService.er);
                }
            }
        });
    }

    /**
     * 报价并投保
     */
    private void GotoQuoteAndVerify() {
        // The submit helper is built once and reused on later submits, and response is set on it
        // each time before quoting. The taxpayer fields were already set by getValues, so only the
        // receipt fields and the toubaoren type text are written here.
        if (supplyQuoteAndVerifyUtil == null) {
            supplyQuoteAndVerifyUtil = new SupplyQuoteAndVerifyUtil(this, new SupplyQuoteAndVerifyUtil.OnQuoteListener() {
                @Override
                public void checkDriverNameCallBack(SubmitOrderResponse response) {
                    // The quote flow can return a corrected owner name. It is put into the field,
                    // the users list is rebuilt from the screen, and the quote runs again with the
                    // refreshed response, unless getValues() fails.
                    ed_driverName.setText(response.getOwner());
                    if (!getValues()) {
                        return;
                    }
                    if (supplyQuoteAndVerifyUtil != null) {
                        // The qualified CustomerInfoSupplyNormalActivity.this.response is needed
                        // because the callback parameter, also named response, shadows the field.
                        supplyQuoteAndVerifyUtil.setResponse(CustomerInfoSupplyNormalActivity.this.response);
                        supplyQuoteAndVerifyUtil.quoteAndShowDilaog();
                    }
                }
            });
        }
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
