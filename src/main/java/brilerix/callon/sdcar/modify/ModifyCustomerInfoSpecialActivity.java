/*
 * Android screen that edits the parties of a vehicle insurance order and sends the order back for
 * a new quote. It reads an OrderDetailsResponse from the launching intent and fills an owner
 * section from the user with role "1" and a policyholder section from the user with role "2". The
 * onClick handler is shared by every clickable view and runs type pickers, toggles between manual
 * entry and ID-card scanning, and submission. The int field style records which picker or scan was
 * started last, so the picker's confirm click and the OCR callback know which section to write
 * into. On submit, check() validates the visible fields, getValues() rebuilds three users (roles
 * "2", "1" and "3") into the response, and GotoQuote() hands that response to
 * ModifyQuoteAgainUtil, whose owner-name callback can split the owner from the policyholder and
 * quote again.
 */
package brilerix.callon.sdcar.modify;

import android.app.Activity;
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
 * Overrides initView, getLayoutId and onClick from BaseActivity. The activity itself is the
 * listener for its own views and for every DialogOneWheel it opens, so all user input arrives
 * through the one onClick switch.
 */
public class ModifyCustomerInfoSpecialActivity extends BaseActivity {
    /**
     * ll_gerenDriver/ll_gerenToubaoren are shown for a personal customer and
     * ll_driverIdType/ll_toubaorenIdType for an enterprise one; each code path that shows one of a
     * pair hides the other. ll_info_driver is the whole owner section, hidden when the owner is
     * marked the same as the policyholder.
     */
    private LinearLayout ll_info_driver, ll_driverIdType, ll_gerenDriver, ll_gerenToubaoren, ll_toubaorenIdType;
    /**
     * For each section, every path that touches these sets the scanner layout visible and the
     * input layout gone, or the reverse, so only one entry mode shows at a time.
     */
    private LinearLayout ll_driver_scanner, ll_driver_input, ll_toubaoren_scanner, ll_toubaoren_input;
    /**
     * The text of these views is used as state, not just display: tv_driverType/tv_toubaorenType
     * equal to "个人客户" means a personal customer and anything else means enterprise, and
     * tv_showDriverType/tv_showtoubaorenType hold the ID type name that check() and getValues()
     * read.
     */
    private TextView tv_driverType, tv_toubaorenType, tv_driverSameWithTou, tv_showDriverType, tv_driverIdType, tv_showtoubaorenType, tv_toubaorenIdType;
    /**
     * tv_driverinput and tv_toubaoreninput are the mode toggles. Their text names the mode you
     * would switch to: "拍照或图片上传" while the input layout is shown, "手动输入" while the scanner is
     * shown, and onClick tests that text to decide which way to flip.
     */
    private TextView tv_toubaorenNameTip, tv_toubaorenCardIdTip, tv_driverNameTip, tv_cardIdTip, tv_driverinput, tv_toubaoreninput;
    /**
     * Name fields for the owner and the policyholder; their trimmed text becomes insuredName in
     * getValues(), and a value containing "*" is rejected there.
     */
    private MyEditText ed_driverName, ed_toubaorenName;
    /**
     * ID number fields; their allowed characters are narrowed by a DigitsKeyListener chosen from
     * the current ID type whenever the type changes.
     */
    private EditText ed_cardId, ed_toubaorenCardId;
    private Button btn_customerinfo_submit;
    // 车主信息、投保人信息、被保人信息
    private User contactInfo, contactInfo1, contactInfo2;
    /**
     * Rebuilt from scratch on each getValues() call and then stored as the response's users, in
     * the order policyholder, owner, insured.
     */
    private List<User> list;
    /**
     * Selects the target of the next picker confirm or OCR result: 1 owner type, 2 policyholder
     * type, 3 same-as-policyholder choice, 4 owner ID type, 5 policyholder ID type, 6 owner scan,
     * 7 policyholder scan. Each open or scan overwrites it.
     */
    private int style = 0;
    /**
     * Extra owner details taken from the role "1" user in setGxrValue. The screen does not edit
     * them; getValues() writes them back unchanged into the owner when the owner differs from the
     * policyholder. Every value is "" rather than null.
     */
    private String phone = "", address = "", mail = "", nation = "", issuingAgency = "",
            effectiveDateBefore = "", effectiveDateEnd = "";
    /**
     * The same extras for the role "2" user. getValues() puts them on the policyholder, on the
     * insured (role "3") and, when the owner is marked the same, on the owner too.
     */
    private String tbrphone = "", tbraddress = "", tbrmail = "", tbrnation = "",
            tbrissuingAgency = "", tbreffectiveDateBefore = "", tbreffectiveDateEnd = "";
    /**
     * Replaced by a new dialog each time a picker is opened; the btn_ok branch reads the selected
     * string from whichever dialog is current and then dismisses it.
     */
    private DialogOneWheel selectDialog;
    private String[] arrays;
    private Intent intentSelect;
    /**
     * Only the value "orderDetail" changes behaviour: it triggers the insurance conversion in
     * initValues().
     */
    private String source = "";
    /**
     * Never null after initValues(), because a missing extra is replaced by an empty response.
     * getValues() writes the new user list into it, and the same object is handed to util before
     * each quote.
     */
    private OrderDetailsResponse response;
    /**
     * Created on the first submit and reused afterwards, so its listener stays bound to this
     * activity's fields for the screen's lifetime.
     */
    private ModifyQuoteAgainUtil util;

    @Override
    protected void initView() {
        ll_info_driver = (LinearLayout) findViewById(R.id.ll_info_driver);
        tv_driverSameWithTou = (TextView) findViewById(R.id.tv_driverSameWithTou);
        tv_driverType = (TextView) findViewById(R.id.tv_driverType);
        tv_toubaorenType = (TextView) findViewById(R.id.tv_toubaorenType);

        ed_driverName = (MyEditText) findViewById(R.id.ed_driverName);
        ed_cardId = (EditText) findViewById(R.id.ed_cardId);

        ed_toubaorenName = (MyEditText) findViewById(R.id.ed_toubaorenName);
        ed_toubaorenCardId = (EditText) findViewById(R.id.ed_toubaorenCardId);

        tv_toubaorenNameTip = (TextView) findViewById(R.id.tv_toubaorenNameTip);
        tv_toubaorenCardIdTip = (TextView) findViewById(R.id.tv_toubaorenCardIdTip);
        tv_driverNameTip = (TextView) findViewById(R.id.tv_driverNameTip);
        tv_cardIdTip = (TextView) findViewById(R.id.tv_cardIdTip);

        tv_showDriverType = (TextView) findViewById(R.id.tv_showDriverType);
        tv_driverIdType = (TextView) findViewById(R.id.tv_driverIdType);
        ll_driverIdType = (LinearLayout) findViewById(R.id.ll_driverIdType);
        ll_gerenDriver = (LinearLayout) findViewById(R.id.ll_gerenDriver);

        tv_showtoubaorenType = (TextView) findViewById(R.id.tv_showtoubaorenType);
        tv_toubaorenIdType = (TextView) findViewById(R.id.tv_toubaorenIdType);
        ll_toubaorenIdType = (LinearLayout) findViewById(R.id.ll_toubaorenIdType);
        ll_gerenToubaoren = (LinearLayout) findViewById(R.id.ll_gerenToubaoren);

        btn_customerinfo_submit = (Button) findViewById(R.id.btn_customerinfo_submit);

        tv_driverinput = (TextView) findViewById(R.id.tv_driverinput);
        ll_driver_input = (LinearLayout) findViewById(R.id.ll_driver_input);
        ll_driver_scanner = (LinearLayout) findViewById(R.id.ll_driver_scanner);

        tv_toubaoreninput = (TextView) findViewById(R.id.tv_toubaoreninput);
        ll_toubaoren_input = (LinearLayout) findViewById(R.id.ll_toubaoren_input);
        ll_toubaoren_scanner = (LinearLayout) findViewById(R.id.ll_toubaoren_scanner);

        // Runs after all findViewById calls; reordering it earlier would make setGxrValue write
        // into null fields.
        initValues();
        myEvent();
    }

    /**
     * Routes each clickable view to onClick, including the two scanner layouts and the two mode
     * toggles.
     */
    private void myEvent() {
        tv_driverType.setOnClickListener(this);
        tv_toubaorenType.setOnClickListener(this);
        tv_driverSameWithTou.setOnClickListener(this);
        // The card fields get AllCapTransformationMethod for display, and getValues() still
        // upper-cases the text itself before storing it.
        ed_cardId.setTransformationMethod(new AllCapTransformationMethod());
        ed_toubaorenCardId.setTransformationMethod(new AllCapTransformationMethod());
        btn_customerinfo_submit.setOnClickListener(this);
        tv_driverIdType.setOnClickListener(this);
        tv_toubaorenIdType.setOnClickListener(this);
        tv_driverinput.setOnClickListener(this);
        tv_toubaoreninput.setOnClickListener(this);
        ll_driver_scanner.setOnClickListener(this);
        ll_toubaoren_scanner.setOnClickListener(this);
    }

    /**
     * Loads the order, puts both sections in the personal/ID-card/manual-toggle default state,
     * picks required or optional labels, then lets setGxrValue overwrite the defaults with
     * whatever the order's users contain.
     */
    private void initValues() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            // The order is passed as a Serializable under Constants.detailResponse, and the launch
            // source as a string extra.
            response = (OrderDetailsResponse) bundle.getSerializable(Constants.detailResponse);
            source = getIntent().getStringExtra(Constants.modifyGXRSource);
        }
        // The fallback keeps later calls such as getCompanyCode() and getUsers() from
        // dereferencing null when the extra is absent.
        if (response == null) {
            response = new OrderDetailsResponse();
        }
        if ("orderDetail".equals(source)) {
            // Orders that come from other sources keep the insurancesJson they arrived with.
            response.setInsurancesJson(EntityUtil.responseToSubmitInsurance(response));//订单详情返回的险种信息转化为提交时Json串的险种信息格式
        }
        setTitle("关系人(" + response.getLicenseNo() + ")");
        // Both sections start as a personal customer with an ID card type; setGxrValue only
        // replaces this for a user whose insuredType is 0, 1 or 2.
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

        // The same company test drives check(): when it is true, name and ID number are mandatory;
        // when false, the labels carry "（选填）" and check() validates an ID number only if one was
        // typed.
        if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
            tv_toubaorenNameTip.setText("姓名");
            tv_driverNameTip.setText("姓名");
            tv_toubaorenCardIdTip.setText("证件号码");
            tv_cardIdTip.setText("证件号码");
        } else {
            tv_toubaorenNameTip.setText("姓名（选填）");
            tv_driverNameTip.setText("姓名（选填）");
            tv_toubaorenCardIdTip.setText("证件号码（选填）");
            tv_cardIdTip.setText("证件号码（选填）");
        }

        setGxrValue();
    }

    /**
     * Fills the two sections from the order's users, then copies the owner into an empty
     * policyholder, and finally opens the owner section if owner and policyholder differ. The last
     * two steps run even when there are no users.
     */
    private void setGxrValue() {
        if (response != null && response.getUsers() != null) {
            for (User user : response.getUsers()) {
                // Users with no role are skipped, a role other than "1" or "2" is ignored, and if
                // two users share a role the later one in the list overwrites the earlier one's
                // values.
                if (!TextUtils.isEmpty(user.getRole())) {
                    if (user.getRole().equals("1")) {
                        // Each extra is normalised so an empty or null value becomes "", which is
                        // what getValues() later sends back.
                        phone = TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone();
                        address = TextUtils.isEmpty(user.getInsuredAddress()) ? "" : user.getInsuredAddress();
                        mail = TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox();
                        nation = TextUtils.isEmpty(user.getNation()) ? "" : user.getNation();
                        issuingAgency = TextUtils.isEmpty(user.getIssuingAgency()) ? "" : user.getIssuingAgency();
                        effectiveDateBefore = TextUtils.isEmpty(user.getEffectiveDateBefore()) ? "" : user.getEffectiveDateBefore();
                        effectiveDateEnd = TextUtils.isEmpty(user.getEffectiveDateEnd()) ? "" : user.getEffectiveDateEnd();
                        ed_driverName.setText(TextUtils.isEmpty(user.getInsuredName()) ? "" : user.getInsuredName().trim());
                        // Stored numbers are trimmed and upper-cased before display, so a
                        // lower-case "x" check character appears as "X".
                        ed_cardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "" : user.getIdentifyNumber().trim().toUpperCase());
                        // insuredType 0 or 1 selects the personal layout and 2 the enterprise
                        // layout; any other value still fills name and number but keeps the
                        // defaults from initValues().
                        if (user.getInsuredType() == 1 || user.getInsuredType() == 0) {
                            // The display name comes from EntityUtil using both the insured type
                            // and the identify type, and is reused below to build the hints.
                            tv_showDriverType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            ll_gerenDriver.setVisibility(View.VISIBLE);
                            ll_driverIdType.setVisibility(View.GONE);
                            tv_driverType.setText("个人客户");
                            if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
                                tv_driverNameTip.setText("姓名");
                            } else {
                                tv_driverNameTip.setText("姓名（选填）");
                            }
                            // With a type name of "身份证" the hints become "身份证上的姓名" and "身份证号码".
                            ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的姓名");
                            ed_cardId.setHint(tv_showDriverType.getText().toString() + "号码");
                            ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                            // A personal owner with no stored name and number opens in scan mode;
                            // if either was stored it opens in manual mode with the toggle
                            // offering to scan instead.
                            if (TextUtils.isEmpty(ed_driverName.getText().toString())
                                    && TextUtils.isEmpty(ed_cardId.getText().toString())) {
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
                            ll_driverIdType.setVisibility(View.VISIBLE);
                            ll_gerenDriver.setVisibility(View.GONE);
                            tv_showDriverType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            tv_driverIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            tv_driverType.setText("企业,团体客户");
                            if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
                                tv_driverNameTip.setText("名称");
                            } else {
                                tv_driverNameTip.setText("名称（选填）");
                            }
                            ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的名称");
                            ed_cardId.setHint(tv_showDriverType.getText().toString());
                            // EntityUtil chooses the key listener for the card field from the
                            // stored identify type, in place of the fixed list used for personal
                            // customers.
                            EntityUtil.setEditTextType(user.getIdentifyType(), ed_cardId, this);
                            tv_driverinput.setVisibility(View.GONE);
                            ll_driver_input.setVisibility(View.VISIBLE);
                            ll_driver_scanner.setVisibility(View.GONE);
                        }
                    }
                    // Mirror of the role "1" branch for the policyholder widgets and the tbr*
                    // fields.
                    if (user.getRole().equals("2")) {
                        tbrphone = TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone();
                        tbraddress = TextUtils.isEmpty(user.getInsuredAddress()) ? "" : user.getInsuredAddress();
                        tbrmail = TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox();
                        tbrnation = TextUtils.isEmpty(user.getNation()) ? "" : user.getNation();
                        tbrissuingAgency = TextUtils.isEmpty(user.getIssuingAgency()) ? "" : user.getIssuingAgency();
                        tbreffectiveDateBefore = TextUtils.isEmpty(user.getEffectiveDateBefore()) ? "" : user.getEffectiveDateBefore();
                        tbreffectiveDateEnd = TextUtils.isEmpty(user.getEffectiveDateEnd()) ? "" : user.getEffectiveDateEnd();
                        ed_toubaorenName.setText(TextUtils.isEmpty(user.getInsuredName()) ? "" : user.getInsuredName().trim());
                        ed_toubaorenCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "" : user.getIdentifyNumber().trim().toUpperCase());
                        if (user.getInsuredType() == 1 || user.getInsuredType() == 0) {
                            tv_showtoubaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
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
                            tv_showtoubaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            tv_toubaorenIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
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
                }
            }

        }
        // Runs when the owner has a name or a number but the policyholder has neither. For
        // example, an order with only a role "1" user named A with a number leaves the
        // policyholder empty, so A's type, name, label and number are copied across and the
        // policyholder opens in manual mode.
        if ((!TextUtils.isEmpty(ed_driverName.getText().toString()) || !TextUtils.isEmpty(ed_cardId.getText().toString()))
                && TextUtils.isEmpty(ed_toubaorenName.getText().toString()) && TextUtils.isEmpty(ed_toubaorenCardId.getText().toString())) {
            // 投保人信息匹配车主信息
            tv_toubaorenType.setText(tv_driverType.getText().toString().trim());
            // The name is copied here, and the type text was copied on the line above.
            ed_toubaorenName.setText(ed_driverName.getText().toString().trim());
            tv_toubaorenNameTip.setText(tv_driverNameTip.getText().toString());
            ed_toubaorenCardId.setText(ed_cardId.getText().toString().trim());
            ll_toubaoren_input.setVisibility(View.VISIBLE);
            ll_toubaoren_scanner.setVisibility(View.GONE);
            // The copied type text decides which policyholder layout and hint wording to use.
            if (tv_toubaorenType.getText().toString().equals("个人客户")) {
                ll_toubaorenIdType.setVisibility(View.GONE);
                ll_gerenToubaoren.setVisibility(View.VISIBLE);
                tv_toubaoreninput.setText("拍照或图片上传");
                tv_toubaoreninput.setVisibility(View.VISIBLE);
                // The policyholder's ID type name is taken from the owner's, so the hints and the
                // later type comparison match.
                tv_showtoubaorenType.setText(tv_showDriverType.getText().toString());
                ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的姓名");
                ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString() + "号码");
                ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
            } else {
                ll_toubaorenIdType.setVisibility(View.VISIBLE);
                ll_gerenToubaoren.setVisibility(View.GONE);
                // Enterprise policyholders lose the scan toggle, the same as in setGxrValue.
                tv_toubaoreninput.setVisibility(View.GONE);
                tv_showtoubaorenType.setText(tv_showDriverType.getText().toString());
                tv_toubaorenIdType.setText(tv_showDriverType.getText().toString());
                ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的名称");
                ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
                // The key listener is chosen by the ID type name; a name other than these three
                // keeps whichever listener the field already had.
                if (tv_showtoubaorenType.getText().toString().equals("统一信用代码")) {
                    ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
                } else if (tv_showtoubaorenType.getText().toString().equals("组织机构代码")) {
                    ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
                } else if (tv_showtoubaorenType.getText().toString().equals("营业执照")) {
                    ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                }
            }
        }
        // Any difference in number, name or ID type name marks the owner as not the same and shows
        // the owner section. If the names match but the numbers differ, this still gives "否". When
        // all three match, including both being empty with the default types, the layout's initial
        // choice is left as it is.
        if (!ed_toubaorenCardId.getText().toString().trim().equals(ed_cardId.getText().toString().trim())
                || !ed_toubaorenName.getText().toString().trim().equals(ed_driverName.getText().toString().trim())
                || !tv_showtoubaorenType.getText().toString().equals(tv_showDriverType.getText().toString())) {
            // 车主与投保人不一样，则修改车主是否与投保人一致，并打开车主信息栏
            tv_driverSameWithTou.setText("否");
            ll_info_driver.setVisibility(View.VISIBLE);
        }
        // Puts the cursor at the end of any prefilled name.
        ed_driverName.setSelection(ed_driverName.getText().length());
        ed_toubaorenName.setSelection(ed_toubaorenName.getText().length());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modifycustomerinfo_special;
    }

    @Override
    public void onClick(View v) {
        // Every case works through the shared style field; picker openers set it and btn_ok
        // consumes it, so a confirm is applied to whichever picker was opened last.
        switch (v.getId()) {
            case R.id.btn_customerinfo_submit:
                // isFastDoubleClick filters repeated taps on the submit button so one tap cannot
                // start two quotes.
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_customerinfo_submit)) {
                    // check() runs first so that getValues() only builds users from input that
                    // passed validation; each one shows its own toast on failure.
                    if (!check()) {
                        break;
                    }
                    if (!getValues()) {
                        break;
                    }
                    // Reached only when both check() and getValues() return true.
                    GotoQuote();
                }
                break;
            // Confirm click from the DialogOneWheel opened by one of the picker cases, given this
            // activity as its listener; style says which widgets the chosen string updates.
            case R.id.btn_ok:
                if (style == 1) {
                    tv_driverType.setText(selectDialog.getStringValue());
                    // Only the exact string "个人客户" counts as personal; any other choice is treated
                    // as enterprise.
                    if (selectDialog.getStringValue().equals("个人客户")) {
                        ll_driverIdType.setVisibility(View.GONE);
                        ll_gerenDriver.setVisibility(View.VISIBLE);
                        // Switching to personal always resets the ID type to "身份证", discarding any
                        // enterprise type chosen before.
                        tv_showDriverType.setText("身份证");
                        if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
                            tv_driverNameTip.setText("姓名");
                        } else {
                            tv_driverNameTip.setText("姓名（选填）");
                        }
                        ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的姓名");
                        ed_cardId.setHint(tv_showDriverType.getText().toString() + "号码");
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                        // As in setGxrValue, empty name and number give scan mode, and any
                        // existing text keeps manual mode.
                        if (TextUtils.isEmpty(ed_driverName.getText().toString())
                                && TextUtils.isEmpty(ed_cardId.getText().toString())) {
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
                        ll_driverIdType.setVisibility(View.VISIBLE);
                        ll_gerenDriver.setVisibility(View.GONE);
                        // Switching to enterprise starts at "统一信用代码", with the digit set from
                        // R.string.org_digits to match.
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
                        // The scan toggle is hidden for enterprise because scanning fills only ID
                        // card fields.
                        tv_driverinput.setVisibility(View.GONE);
                        ll_driver_input.setVisibility(View.VISIBLE);
                        ll_driver_scanner.setVisibility(View.GONE);
                    }
                } else if (style == 2) {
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
                } else if (style == 3) {
                    // Any choice other than "是" shows the owner section; check() validates the
                    // owner only when this text is "否".
                    tv_driverSameWithTou.setText(selectDialog.getStringValue());
                    if (selectDialog.getStringValue().equals("是")) {
                        ll_info_driver.setVisibility(View.GONE);
                    } else {
                        ll_info_driver.setVisibility(View.VISIBLE);
                    }
                } else if (style == 4) {
                    tv_driverIdType.setText(selectDialog.getStringValue());
                    tv_showDriverType.setText(selectDialog.getStringValue());
                    ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的名称");
                    ed_cardId.setHint(tv_showDriverType.getText().toString());
                    // A chosen name outside these three keeps the previous key listener, and
                    // check() then applies no format check to it.
                    if (tv_showDriverType.getText().toString().equals("统一信用代码")) {
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
                    } else if (tv_showDriverType.getText().toString().equals("组织机构代码")) {
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
                    } else if (tv_showDriverType.getText().toString().equals("营业执照")) {
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                    }
                } else if (style == 5) {
                    tv_toubaorenIdType.setText(selectDialog.getStringValue());
                    tv_showtoubaorenType.setText(selectDialog.getStringValue());
                    ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的名称");
                    ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
                    if (tv_showtoubaorenType.getText().toString().equals("统一信用代码")) {
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
                    } else if (tv_showtoubaorenType.getText().toString().equals("组织机构代码")) {
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
                    } else if (tv_showtoubaorenType.getText().toString().equals("营业执照")) {
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                    }
                }
                // Dismisses the current dialog for every style, after its value has been applied.
                selectDialog.dismiss();
                break;
            case R.id.ll_driver_scanner:
                // The style is set before recognize() because the OCR callback reads it to decide
                // which section receives the result.
                style = 6;
                recognize();
                break;
            case R.id.ll_toubaoren_scanner:
                style = 7;
                recognize();
                break;
            // Opens a picker over R.array.zhengjian_style; the choice is applied in the btn_ok
            // case under style 4.
            case R.id.tv_driverIdType:
                style = 4;
                arrays = getResources().getStringArray(R.array.zhengjian_style);
                selectDialog = new DialogOneWheel(this, arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            case R.id.tv_driverSameWithTou:
                // The yes/no choice from R.array.toubao_Style is applied under style 3.
                style = 3;
                arrays = getResources().getStringArray(R.array.toubao_Style);
                selectDialog = new DialogOneWheel(this, arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            case R.id.tv_driverType:
                // Owner and policyholder type pickers share R.array.driver_Style; the choice is
                // applied under style 1 or 2.
                style = 1;
                arrays = getResources().getStringArray(R.array.driver_Style);
                selectDialog = new DialogOneWheel(this, arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            case R.id.tv_driverinput:
                // The check is on the toggle's current label: "拍照或图片上传" means manual mode is
                // showing, so the tap switches to scanning, and any other label switches to
                // manual.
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
            case R.id.tv_toubaorenIdType:
                style = 5;
                arrays = getResources().getStringArray(R.array.zhengjian_style);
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
        }
    }

    /**
     * Launches the camera activity for an ID card front image, saved to the file
     * FileUtils.getSaveFile returns.
     */
    private void recognize() {
        intentSelect = new Intent(this, CameraActivity.class);
        intentSelect.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtils.getSaveFile(this).getAbsolutePath());
        intentSelect.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        // 135 is the request code that onActivityResult checks before starting recognition.
        startActivityForResult(intentSelect, 135);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        if (requestCode == 135) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                // The path is derived again with the same call recognize() used, so it points at
                // the image just captured.
                String filePath = FileUtils.getSaveFile(this).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                        // setLoadingDialog(2) here is matched by setLoadingDialog(3) in both the
                        // success and the error callback of the recognition.
                        setLoadingDialog(2);
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                    }
                }
            }
        }
    }

    /**
     * Sends the image to the OCR SDK and writes the recognised name and number into the section
     * that style names.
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
        // Recognition runs asynchronously; the form is only changed inside the listener, and if
        // style was changed before the result arrives, the result goes to the section the new
        // style names.
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {

            @Override
            public void onResult(IDCardResult result) {
                setLoadingDialog(3);
                if (result != null) {
                    L.d("身份证正面识别：", result.toString());
                    // Style 6 fills the owner and style 7 the policyholder; any other style, or a
                    // null result, leaves the form unchanged.
                    if (style == 6) {
                        ed_driverName.setText(result.getName().toString());
                        ed_cardId.setText(result.getIdNumber().toString());
                        ll_driver_scanner.setVisibility(View.GONE);
                        ll_driver_input.setVisibility(View.VISIBLE);
                        // Sets the toggle label to match manual mode, so the next tap on it
                        // switches back to scanning.
                        tv_driverinput.setText("拍照或图片上传");
                    } else if (style == 7) {
                        ed_toubaorenName.setText(result.getName().toString());
                        ed_toubaorenCardId.setText(result.getIdNumber().toString());
                        ll_toubaoren_scanner.setVisibility(View.GONE);
                        ll_toubaoren_input.setVisibility(View.VISIBLE);
                        tv_toubaoreninput.setText("拍照或图片上传");
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                setLoadingDialog(3);
                AndroidUtils.showToast(ModifyCustomerInfoSpecialActivity.this, "识别错误" + error.getMessage());
            }
        });
    }

    /**
     * Validates the policyholder, then the owner only when it is marked "否". It returns false
     * after showing exactly one toast for the first problem found, and true when nothing failed.
     */
    private boolean check() {
        // 投保人校验
        if (TextUtils.isEmpty(tv_toubaorenType.getText().toString().trim())) {
            AndroidUtils.showToast(this, "请选择投保人类型");
        } else if (ll_toubaorenIdType.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(tv_toubaorenIdType.getText().toString())) {
            AndroidUtils.showToast(this, "请选择投保人证件类型");
        } else {
            // When full information is required, a name and a number must both be present and the
            // number must match the chosen type.
            if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {// 需要填写完整客户信息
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
                // The toast names the field by its current type, for example "请输入投保人统一信用代码" for an
                // enterprise with the default type.
                if (TextUtils.isEmpty(ed_toubaorenCardId.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请输入投保人" + tv_showtoubaorenType.getText().toString());
                    return false;
                } else if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
                    if (!IDCardUtil.isIDCard(ed_toubaorenCardId.getText().toString().trim())) {
                        AndroidUtils.showToast(this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                        return false;
                    }
                } else {
                    // Enterprise numbers are checked by the validator for their type name; a type
                    // name outside these three passes without a format check.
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
            } else {
                // 只在填写了证件号码时校验
                if (!TextUtils.isEmpty(ed_toubaorenCardId.getText().toString().trim())) {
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
                }
            }

            // 车主校验
            if (tv_driverSameWithTou.getText().toString().equals("否")) {
                if (TextUtils.isEmpty(tv_driverType.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请选择车主类型");
                    return false;
                } else if (ll_driverIdType.getVisibility() == View.VISIBLE
                        && TextUtils.isEmpty(tv_driverIdType.getText().toString())) {
                    AndroidUtils.showToast(this, "请选择车主证件类型");
                    return false;
                } else {
                    if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {// 需要填写完整客户信息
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
                    } else {
                        // 只在填写了证件号码时校验
                        if (!TextUtils.isEmpty(ed_cardId.getText().toString().trim())) {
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
                        }
                    }
                }
            }
            // Reached when the owner was skipped or passed every check.
            return true;
        }
        // Reached only by the two policyholder checks for a missing type or missing ID type.
        return false;
    }

    /**
     * Builds fresh policyholder, owner and insured users from the form and stores them on the
     * response. It returns false and leaves the response's users unchanged if a name or number
     * contains "*".
     */
    private boolean getValues() {
        list = new ArrayList<>();
        contactInfo = new User();
        contactInfo1 = new User();
        contactInfo2 = new User();

        // The insured type code comes from EntityUtil's mapping of the type text.
        contactInfo1.setInsuredType(EntityUtil.getDriverCode(tv_toubaorenType.getText().toString().trim()));
        contactInfo1.setInsuredName(ed_toubaorenName.getText().toString().trim());
        // Checked after trimming, so any "*" in the value is rejected before the list is stored.
        if (contactInfo1.getInsuredName().contains("*")) {
            AndroidUtils.showToast(this, "投保人姓名不能包含*");
            return false;
        }
        // For personal customers the identify type is the insured type code as a string, so a code
        // of 1 becomes "1"; enterprise customers use EntityUtil's code for the displayed ID type
        // name.
        if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
            contactInfo1.setIdentifyType("" + contactInfo1.getInsuredType());
        } else {
            contactInfo1.setIdentifyType(EntityUtil.getIdentifyType(tv_showtoubaorenType.getText().toString()));
        }
        contactInfo1.setIdentifyNumber(ed_toubaorenCardId.getText().toString().trim().trim().toUpperCase());
        if (contactInfo1.getIdentifyNumber().contains("*")) {
            AndroidUtils.showToast(this, "投保人证件号码不能包含*");
            return false;
        }
        // Details this screen does not edit are restored from the tbr* fields captured in
        // setGxrValue.
        contactInfo1.setPhone(tbrphone);
        contactInfo1.setRole("2");
        contactInfo1.setInsuredAddress(tbraddress);
        contactInfo1.setNation(tbrnation);
        contactInfo1.setIssuingAgency(tbrissuingAgency);
        contactInfo1.setEffectiveDateBefore(tbreffectiveDateBefore);
        contactInfo1.setEffectiveDateEnd(tbreffectiveDateEnd);
        contactInfo1.setMailbox(tbrmail);
        // The policyholder is added first, then the owner, then the insured.
        list.add(contactInfo1);
        // When the owner is the same, it copies every policyholder value, including the
        // policyholder's phone and address, and only the role differs.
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
            // Otherwise the owner is built from its own widgets, with the same "*" rules and
            // identify-type logic as the policyholder.
            contactInfo.setInsuredType(EntityUtil.getDriverCode(tv_driverType.getText().toString().trim()));
            contactInfo.setInsuredName(ed_driverName.getText().toString().trim());
            if (contactInfo.getInsuredName().contains("*")) {
                AndroidUtils.showToast(this, "车主姓名不能包含*");
                return false;
            }
            if (tv_driverType.getText().toString().trim().equals("个人客户")) {
                contactInfo.setIdentifyType("" + contactInfo.getInsuredType());
            } else {
                contactInfo.setIdentifyType(EntityUtil.getIdentifyType(tv_showDriverType.getText().toString()));
            }
            contactInfo.setIdentifyNumber(ed_cardId.getText().toString().trim().toUpperCase());
            if (contactInfo.getIdentifyNumber().contains("*")) {
                AndroidUtils.showToast(this, "车主证件号码不能包含*");
                return false;
            }
            // The owner's unedited details come from the role "1" values captured in setGxrValue.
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
        // The insured is always a copy of the policyholder with role "3", whatever the owner
        // choice.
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

        // The response's users are replaced only here, after every "*" check has passed.
        response.setUsers(list);
        Gson gson = new Gson();
        String jsonString = gson.toJson(list);
        L.d(jsonString);
        return true;
    }

    // 重新报价
    private void GotoQuote() {
        // The util and its listener are created once; later submits reuse them and only update the
        // response and flags.
        if (util == null) {
            util = new ModifyQuoteAgainUtil(this, new ModifyQuoteAgainUtil.OnQuoteListener() {
                @Override
                public void isRepeatActivityCallBack(SubmitOrderResponse res) {

                }

                // This is called back with the owner name the quote returned. The owner is forced
                // to be separate from the policyholder and given that name. The list is then
                // rebuilt and quoted again. If getValues fails, for example on a name containing
                // "*", its toast is shown and no new quote is made.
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
                    if (util != null) {
                        util.setResponse(response);
                        util.quoteAndShowDilaog();
                    }
                }
            });
        }
        // Each submit pushes the freshly built response and turns the owner-name check on with
        // repeat-activity off before quoting. The callback path below quotes without changing
        // these flags, so they keep the values set here.
        util.setResponse(response);
        util.setCheckDriverName(true);
        util.setRepeatActivity(false);
        util.quoteAndShowDilaog();
    }
}
