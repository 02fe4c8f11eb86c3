/*
 * Collects the three parties of an insurance order (the vehicle owner, the policy holder and the
 * insured), fills them in from a renewal response, validates them, stores them as JSON on the
 * order and starts a quote. The order arrives as a fragment argument. initViews binds the widgets,
 * initValues and setGxrValue fill them, and myEvent sends every tap to onClick. The shared style
 * field links each tap to its follow-up: pickers set 1 to 8 before the wheel dialog opens, so its
 * confirm button knows which widgets to update, and scanners set 9 to 11 before the camera opens,
 * so the OCR callback knows which party to fill. Submitting runs check, then getValues, then
 * GotoQuote.
 */
package brilerix.callon.sdcar.fragment;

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
import brilerix.callon.bean.RenewalResponse;
import brilerix.callon.bean.SubmitOrder;
import brilerix.callon.bean.SubmitOrderResponse;
import brilerix.callon.bean.User;
import brilerix.callon.dialog.DialogOneWheel;
import brilerix.callon.sdcar.isurance.InsuranceConfig;
import brilerix.callon.util.AllCapTransformationMethod;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.FileUtils;
import brilerix.callon.util.IDCardUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.QuoteUtil;
import brilerix.callon.util.ValidateUtils;
import brilerix.callon.view.MyEditText;

/**
 * The form keeps its state in widget text. Customer types, id-type labels and the 是/否 "same as
 * owner" answers are read back as strings by check() and getValues(). So the literals used here
 * (个人客户, 身份证, 统一信用代码, 组织机构代码, 营业执照, 是, 否, 手动输入, 拍照或图片上传) work as state values. They must match the
 * entries of the string arrays that feed the wheel dialog, or the comparisons in onClick, check()
 * and getValues() fall through to their else branches.
 */
public class CustomerInfoFragmentNormal extends BaseCreateOrderFragment {


    //选择框的选项
    private String[] arrays;
    /**
     * One wheel dialog is built fresh for each picker tap and holds the options from arrays. Its
     * confirm button calls back into onClick with R.id.btn_ok. That branch reads style to decide
     * which party and which widgets the chosen string updates, then dismisses this instance.
     */
    private DialogOneWheel selectDialog;
    /**
     * style 0：无
     * style 1：选择车主类型
     * style 2：选择被保人类型
     * style 3：选择投保人类型
     * style 4：选择投保人是否同车主
     * style 5：选择被保人是否同车主
     * style 6：选择车主证件类型
     * style 7：选择投保人证件类型
     * style 8：选择被保人证件类型
     * style 9：车主扫描识别
     * style 10：投保人扫描识别
     * style 11：被保人扫描识别
     */
    private int style = 0;


    /**
     * These rows hold an id-type picker and are visible only while the matching party is an
     * enterprise or group customer. check() asks for an id type only when the row is VISIBLE, so
     * this visibility is also a validation switch.
     */
    private LinearLayout ll_driverIdType;//车主证件类型
    private LinearLayout ll_toubaorenIdType;//投保人证件类型
    private LinearLayout ll_beibaorenIdType;//被保人证件类型

    /**
     * Personal-customer rows that show the fixed 身份证 label. Each is toggled opposite to the
     * id-type row above, so exactly one of the pair is visible after any branch that sets them.
     */
    private LinearLayout ll_gerenDriver;//车主证件信息
    private LinearLayout ll_gerenToubaoren;//投保人证件信息
    private LinearLayout ll_gerenBeibaoren;//被保人证件信息

    /**
     * Detail sections for the policy holder and the insured. They are hidden when the matching
     * answer is 是 and shown when it is 否. Both hiding and showing go through the style 4 and 5
     * dialog branches or the comparison at the end of setGxrValue.
     */
    private LinearLayout ll_info_toubaoren;//投保人信息
    private LinearLayout ll_info_beibaoren;//被保人信息

    /**
     * The text here, 是 or 否, is the real "same as owner" flag. check() validates a separate party
     * only when the text is exactly 否, and getValues() copies the owner only when it is exactly 是.
     */
    private TextView tv_touSameWithDriver;//投保人同车主
    private TextView tv_beiSameWithDriver;//被保人同车主
    private TextView tv_driverType;//车主类型
    private TextView tv_toubaorenType;//投保人类型
    private TextView tv_beibaorenType;//被保人类型
    /**
     * The card fields take a DigitsKeyListener that changes with the id type, so the characters
     * accepted for typing depend on the last type chosen. Text already in the field is kept when
     * the listener changes, and check() applies the real format validation.
     */
    private EditText ed_cardId;//车主证件号码/统一信用代码/组织代码/营业执照
    private EditText ed_toubaorenCardId;//投保人证件号码/统一信用代码/组织代码/营业执照
    private EditText ed_beibaorenCardId;//被保人证件号码/统一信用代码/组织代码/营业执照
    private MyEditText ed_driverName;
    private MyEditText ed_toubaorenName;
    private MyEditText ed_beibaorenName;
    private TextView tv_showDriverType;//车主证件类型显示
    private TextView tv_driverIdType;//车主证件类型
    private TextView tv_showtoubaorenType;//投保人证件类型显示
    private TextView tv_toubaorenIdType;//投保人证件类型
    private TextView tv_showbeibaorenType;//被保人证件类型显示
    private TextView tv_beibaorenIdType;//被保人证件类型
    private Button btn_customerinfo_submit;
    /**
     * Each toggle label names the mode it will switch to, not the one shown. 手动输入 means the
     * scanner panel is visible, and 拍照或图片上传 means the input panel is visible. The click cases for
     * these labels branch on that text.
     */
    private TextView tv_driverinput;//车主手动输入
    private LinearLayout ll_driver_input;//车主手动输入界面
    private LinearLayout ll_driver_scanner;//车主扫描识别
    private TextView tv_toubaoreninput;//投保人手动输入
    private LinearLayout ll_toubaoren_input;//投保人手动输入界面
    private LinearLayout ll_toubaoren_scanner;//投保人扫描识别
    private TextView tv_beibaoreninput;//被保人手动输入
    private LinearLayout ll_beibaoren_input;//被保人手动输入界面
    private LinearLayout ll_beibaoren_scanner;//被保人扫描识别


    /**
     * Created lazily on the first submit and kept afterwards, so later submits reuse the same
     * listener that triggers the quote.
     */
    private QuoteUtil quoteUtil;

    /**
     * Read from the fragment arguments in onAttach. getValues() writes the party JSON into it, and
     * GotoQuote hands it to QuoteUtil. The submit callback also replaces its inner order from the
     * response.
     */
    private SubmitOrder order;
    /**
     * Rebuilt from scratch on every getValues() call, always in the order owner, policy holder,
     * insured. A list from an earlier submit that failed part-way never leaks into the JSON.
     */
    private List<User> list;
    private User contactInfo;
    private User contactInfo1;
    private User contactInfo2;

    /**
     * Owner fields that the form does not show. They are copied from the renewal response entry
     * with role "1" (empty string when absent) and written back unchanged in getValues(), so these
     * values survive the round trip even though they cannot be edited here.
     */
    private String phone = "";
    private String address = "";
    private String mail = "";
    private String nation = "";
    private String issuingAgency = "";
    private String effectiveDateBefore = "";
    private String effectiveDateEnd = "";

    /**
     * Hidden policy-holder fields taken from the renewal entry with role "2". They are used only
     * when the holder is not the same as the owner; otherwise getValues() copies the owner's
     * hidden fields instead.
     */
    private String tbrphone = "";
    private String tbraddress = "";
    private String tbrmail = "";
    private String tbrnation = "";
    private String tbrissuingAgency = "";
    private String tbreffectiveDateBefore = "";
    private String tbreffectiveDateEnd = "";

    /**
     * Hidden insured fields taken from the renewal entry with role "3". Like the holder's, they
     * are used only when the insured answer is not 是.
     */
    private String bbrphone = "";
    private String bbraddress = "";
    private String bbrmail = "";
    private String bbrnation = "";
    private String bbrissuingAgency = "";
    private String bbreffectiveDateBefore = "";
    private String bbreffectiveDateEnd = "";
    /**
     * Label views above the name and card fields. Their text switches between 姓名 and 名称 by
     * customer type, and gains （选填）, marking the field optional, when InsuranceConfig.isInfoInput
     * is false for the order's company.
     */
    private TextView tv_driverNameTip;
    private TextView tv_cardIdTip;
    private TextView tv_toubaorenNameTip;
    private TextView tv_toubaorenCardIdTip;
    private TextView tv_beibaorenNameTip;
    private TextView tv_beibaorenCardIdTip;
    /**
     * The renewal data held by the hosting activity, captured in setGxrValue. A null value, or one
     * without users, leaves every party at the personal ID-card defaults.
     */
    private RenewalResponse response;


    /**
     * Puts the order into the arguments under "orderValues". onAttach reads it back under the same
     * key, so both places must use the same key and SubmitOrder must stay Serializable.
     */
    public static CustomerInfoFragmentNormal newInstance(SubmitOrder order) {
        CustomerInfoFragmentNormal fragment = new CustomerInfoFragmentNormal();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderValues", order);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The order is restored here, before the views are set up. initValues and check() call
     * order.getLicenseNo() and order.getCompany(), so the fragment has to be created through
     * newInstance with a non-null order.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            order = (SubmitOrder) getArguments().getSerializable("orderValues");
        }
    }

    /**
     * Looks up every widget in the inflated view, then fills in the values before attaching the
     * listeners. initValues and setGxrValue reference nearly all of these fields, so every lookup
     * has to come first.
     */
    @Override
    public void initViews() {
        ll_info_toubaoren = (LinearLayout) view.findViewById(R.id.ll_info_toubaoren);
        ll_info_beibaoren = (LinearLayout) view.findViewById(R.id.ll_info_beibaoren);

        tv_touSameWithDriver = (TextView) view.findViewById(R.id.tv_touSameWithDriver);
        tv_beiSameWithDriver = (TextView) view.findViewById(R.id.tv_beiSameWithDriver);
        tv_driverType = (TextView) view.findViewById(R.id.tv_driverType);
        tv_toubaorenType = (TextView) view.findViewById(R.id.tv_toubaorenType);
        tv_beibaorenType = (TextView) view.findViewById(R.id.tv_beibaorenType);
        ed_driverName = (MyEditText) view.findViewById(R.id.ed_driverName);
        ed_cardId = (EditText) view.findViewById(R.id.ed_cardId);
        ed_toubaorenName = (MyEditText) view.findViewById(R.id.ed_toubaorenName);
        ed_toubaorenCardId = (EditText) view.findViewById(R.id.ed_toubaorenCardId);
        ed_beibaorenName = (MyEditText) view.findViewById(R.id.ed_beibaorenName);
        ed_beibaorenCardId = (EditText) view.findViewById(R.id.ed_beibaorenCardId);


        tv_toubaorenNameTip = (TextView) view.findViewById(R.id.tv_toubaorenNameTip);
        tv_toubaorenCardIdTip = (TextView) view.findViewById(R.id.tv_toubaorenCardIdTip);
        tv_driverNameTip = (TextView) view.findViewById(R.id.tv_driverNameTip);
        tv_cardIdTip = (TextView) view.findViewById(R.id.tv_cardIdTip);

        tv_beibaorenNameTip = (TextView) view.findViewById(R.id.tv_beibaorenNameTip);
        tv_beibaorenCardIdTip = (TextView) view.findViewById(R.id.tv_beibaorenCardIdTip);


        tv_showDriverType = (TextView) view.findViewById(R.id.tv_showDriverType);
        tv_driverIdType = (TextView) view.findViewById(R.id.tv_driverIdType);
        ll_driverIdType = (LinearLayout) view.findViewById(R.id.ll_driverIdType);
        ll_gerenDriver = (LinearLayout) view.findViewById(R.id.ll_gerenDriver);

        tv_showtoubaorenType = (TextView) view.findViewById(R.id.tv_showtoubaorenType);
        tv_toubaorenIdType = (TextView) view.findViewById(R.id.tv_toubaorenIdType);
        ll_toubaorenIdType = (LinearLayout) view.findViewById(R.id.ll_toubaorenIdType);
        ll_gerenToubaoren = (LinearLayout) view.findViewById(R.id.ll_gerenToubaoren);

        tv_showbeibaorenType = (TextView) view.findViewById(R.id.tv_showbeibaorenType);
        tv_beibaorenIdType = (TextView) view.findViewById(R.id.tv_beibaorenIdType);
        ll_beibaorenIdType = (LinearLayout) view.findViewById(R.id.ll_beibaorenIdType);
        ll_gerenBeibaoren = (LinearLayout) view.findViewById(R.id.ll_gerenBeibaoren);

        btn_customerinfo_submit = (Button) view.findViewById(R.id.btn_customerinfo_submit);

        tv_driverinput = (TextView) view.findViewById(R.id.tv_driverinput);
        ll_driver_input = (LinearLayout) view.findViewById(R.id.ll_driver_input);
        ll_driver_scanner = (LinearLayout) view.findViewById(R.id.ll_driver_scanner);

        tv_toubaoreninput = (TextView) view.findViewById(R.id.tv_toubaoreninput);
        ll_toubaoren_input = (LinearLayout) view.findViewById(R.id.ll_toubaoren_input);
        ll_toubaoren_scanner = (LinearLayout) view.findViewById(R.id.ll_toubaoren_scanner);

        tv_beibaoreninput = (TextView) view.findViewById(R.id.tv_beibaoreninput);
        ll_beibaoren_input = (LinearLayout) view.findViewById(R.id.ll_beibaoren_input);
        ll_beibaoren_scanner = (LinearLayout) view.findViewById(R.id.ll_beibaoren_scanner);

        initValues();

        myEvent();

    }

    /**
     * Every clickable widget reports to this fragment's onClick, which tells them apart by view
     * id. The three card fields also get AllCapTransformationMethod. The values stored on the
     * order are upper-cased separately in setGxrValue and getValues.
     */
    private void myEvent() {

        tv_driverType.setOnClickListener(this);
        tv_toubaorenType.setOnClickListener(this);
        tv_beibaorenType.setOnClickListener(this);
        tv_beiSameWithDriver.setOnClickListener(this);
        tv_touSameWithDriver.setOnClickListener(this);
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
     * Sets each party to a personal customer with an ID card and the scan-or-type toggle offered,
     * and sets the required or optional labels. It then calls setGxrValue, which overwrites these
     * defaults for any party found in the renewal data.
     */
    private void initValues() {

        // The page title shows the order's licence number in parentheses after the 关系人 caption.
        setTitle("关系人(" + order.getLicenseNo() + ")");

        /**默认为个人客户身份证**/
        tv_showDriverType.setText("身份证");
        tv_driverinput.setText("手动输入");

        // Personal default for the owner: the fixed ID-card row is shown and the id-type picker is
        // hidden. check() therefore skips the id-type requirement until an enterprise type is
        // chosen.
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

        // One company flag decides for all three parties whether name and card number are
        // mandatory. check() consults the same flag, so the labels here always match the rules
        // enforced on submit.
        if (InsuranceConfig.isInfoInput(order.getCompany())) {//信息必填时不能为空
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

        // Runs last so that renewal data overrides the defaults set above.
        setGxrValue();

    }


    /**
     * Fills the form from the renewal response and then decides which party sections to show. Each
     * user with role "1", "2" or "3" updates the owner, policy holder or insured widgets. Insured
     * type 0 or 1 is treated as personal and 2 as enterprise, and any other type sets only the
     * name, card and hidden fields. Users with an empty role are skipped, and a later user with
     * the same role overwrites an earlier one. The owner is then copied into empty holder or
     * insured sections, and any party that differs from the owner gets 否.
     */
    private void setGxrValue() {
        // The response comes from the hosting activity, not from the arguments, so the form
        // reflects whatever renewal data that activity holds when the views are built.
        response=mCreateOrderActivity.getResponse();
        if (response != null && response.getUsers() != null) {
            for (User user : response.getUsers()) {
                // The role check guards the equals calls below. An entry without a role carries no
                // party, so it is skipped.
                if (TextUtils.isEmpty(user.getRole()))
                    continue;
                /*车主*/
                if (user.getRole().equals("1")) {
                    // Each hidden field is normalised to "" when empty or null. getValues() then
                    // sends empty strings rather than nulls for these fields.
                    phone = TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone();
                    address = TextUtils.isEmpty(user.getInsuredAddress()) ? "" : user.getInsuredAddress();
                    mail = TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox();
                    nation = TextUtils.isEmpty(user.getNation()) ? "" : user.getNation();
                    issuingAgency = TextUtils.isEmpty(user.getIssuingAgency()) ? "" : user.getIssuingAgency();
                    effectiveDateBefore = TextUtils.isEmpty(user.getEffectiveDateBefore()) ? "" : user.getEffectiveDateBefore();
                    effectiveDateEnd = TextUtils.isEmpty(user.getEffectiveDateEnd()) ? "" : user.getEffectiveDateEnd();
                    ed_driverName.setText(TextUtils.isEmpty(user.getInsuredName()) ? "" : user.getInsuredName().trim());
                    // Card numbers are trimmed and upper-cased on load. The same treatment in
                    // getValues() means an unedited renewal value round-trips unchanged, for
                    // example " 11010119900101123x " becomes "11010119900101123X".
                    ed_cardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "" : user.getIdentifyNumber().trim().toUpperCase());
                    // Types 0 and 1 share the personal layout. The label still comes from
                    // EntityUtil.getIdentifyTypeName with both type codes, so a personal party may
                    // show a label other than 身份证.
                    if (user.getInsuredType() == 1 || user.getInsuredType() == 0) {//个人证件类型
                        tv_showDriverType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));

                        ll_gerenDriver.setVisibility(View.VISIBLE);
                        ll_driverIdType.setVisibility(View.GONE);
                        tv_driverType.setText("个人客户");

                        if (InsuranceConfig.isInfoInput(order.getCompany())) {//信息必填时不能为空
                            tv_driverNameTip.setText("姓名");
                        } else {
                            tv_driverNameTip.setText("姓名（选填）");
                        }
                        // Hints are built from the current label. With the label 身份证 the name hint
                        // reads 身份证上的姓名 and the card hint reads 身份证号码.
                        ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的姓名");
                        ed_cardId.setHint(tv_showDriverType.getText().toString() + "号码");
                        // Personal card numbers accept the character set in
                        // R.string.org_upperzimu_num_digits.
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                        // A personal owner with neither name nor card number opens on the scanner
                        // panel. If either value is present, the typed values are shown instead
                        // and the toggle offers to switch to scanning.
                        if (TextUtils.isEmpty(ed_driverName.getText().toString()) && TextUtils.isEmpty(ed_cardId.getText().toString())) {
                            /*全为空则显示扫描识别界面*/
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
                    } else if (user.getInsuredType() == 2) {//企业证件类型
                        // Enterprise owners show the id-type picker instead of the personal row,
                        // and both labels are set to the same type name, so check() sees a
                        // non-empty id type.
                        ll_driverIdType.setVisibility(View.VISIBLE);
                        ll_gerenDriver.setVisibility(View.GONE);
                        tv_showDriverType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                        tv_driverIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                        tv_driverType.setText("企业,团体客户");

                        if (InsuranceConfig.isInfoInput(order.getCompany())) {//信息必填时不能为空
                            tv_driverNameTip.setText("名称");
                        } else {
                            tv_driverNameTip.setText("名称（选填）");
                        }

                        ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的名称");
                        ed_cardId.setHint(tv_showDriverType.getText().toString());
                        // The card field's accepted characters for this id type are set by
                        // EntityUtil.setEditTextType, not by the explicit listener choice used in
                        // the dialog branches.
                        EntityUtil.setEditTextType(user.getIdentifyType(), ed_cardId, mCreateOrderActivity);
                        // Enterprise parties cannot be scanned: the toggle is hidden and only
                        // manual input is shown, because the camera flow reads only the ID card
                        // front.
                        tv_driverinput.setVisibility(View.GONE);
                        ll_driver_input.setVisibility(View.VISIBLE);
                        ll_driver_scanner.setVisibility(View.GONE);
                    }
                }
                /*投保人*/
                if (user.getRole().equals("2")) {
                    // The holder mirrors the owner block above, writing the tbr-prefixed hidden
                    // fields and the holder widgets.
                    tbrphone = TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone();
                    tbraddress = TextUtils.isEmpty(user.getInsuredAddress()) ? "" : user.getInsuredAddress();
                    tbrmail = TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox();
                    tbrnation = TextUtils.isEmpty(user.getNation()) ? "" : user.getNation();
                    tbrissuingAgency = TextUtils.isEmpty(user.getIssuingAgency()) ? "" : user.getIssuingAgency();
                    tbreffectiveDateBefore = TextUtils.isEmpty(user.getEffectiveDateBefore()) ? "" : user.getEffectiveDateBefore();
                    tbreffectiveDateEnd = TextUtils.isEmpty(user.getEffectiveDateEnd()) ? "" : user.getEffectiveDateEnd();
                    ed_toubaorenName.setText(TextUtils.isEmpty(user.getInsuredName()) ? "" : user.getInsuredName().trim());
                    ed_toubaorenCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "" : user.getIdentifyNumber().trim().toUpperCase());


                    if (user.getInsuredType() == 1 || user.getInsuredType() == 0) {//个人证件类型
                        tv_showtoubaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                        ll_gerenToubaoren.setVisibility(View.VISIBLE);
                        ll_toubaorenIdType.setVisibility(View.GONE);
                        tv_toubaorenType.setText("个人客户");
                        if (InsuranceConfig.isInfoInput(order.getCompany())) {//信息必填时不能为空
                            tv_toubaorenNameTip.setText("姓名");
                        } else {
                            tv_toubaorenNameTip.setText("姓名（选填）");
                        }
                        ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的姓名");
                        ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString() + "号码");
                        // Same character set as the personal owner's card field.
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                        if (TextUtils.isEmpty(ed_toubaorenName.getText().toString()) && TextUtils.isEmpty(ed_toubaorenCardId.getText().toString())) {
                            /*全为空则显示扫描识别界面*/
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
                    } else if (user.getInsuredType() == 2) {//企业证件类型
                        // Enterprise holder: the picker row is shown and the scan toggle hidden,
                        // as for the owner.
                        ll_toubaorenIdType.setVisibility(View.VISIBLE);
                        ll_gerenToubaoren.setVisibility(View.GONE);
                        tv_showtoubaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                        tv_toubaorenIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                        tv_toubaorenType.setText("企业,团体客户");
                        if (InsuranceConfig.isInfoInput(order.getCompany())) {//信息必填时不能为空
                            tv_toubaorenNameTip.setText("名称");
                        } else {
                            tv_toubaorenNameTip.setText("名称（选填）");
                        }
                        ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的名称");
                        ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
                        EntityUtil.setEditTextType(user.getIdentifyType(), ed_toubaorenCardId, mCreateOrderActivity);
                        tv_toubaoreninput.setVisibility(View.GONE);
                        ll_toubaoren_input.setVisibility(View.VISIBLE);
                        ll_toubaoren_scanner.setVisibility(View.GONE);
                    }
                }
                /*被保人*/
                if (user.getRole().equals("3")) {
                    // The insured mirrors the owner block, writing the bbr-prefixed hidden fields
                    // and the insured widgets.
                    bbrphone = TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone();
                    bbraddress = TextUtils.isEmpty(user.getInsuredAddress()) ? "" : user.getInsuredAddress();
                    bbrmail = TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox();
                    bbrnation = TextUtils.isEmpty(user.getNation()) ? "" : user.getNation();
                    bbrissuingAgency = TextUtils.isEmpty(user.getIssuingAgency()) ? "" : user.getIssuingAgency();
                    bbreffectiveDateBefore = TextUtils.isEmpty(user.getEffectiveDateBefore()) ? "" : user.getEffectiveDateBefore();
                    bbreffectiveDateEnd = TextUtils.isEmpty(user.getEffectiveDateEnd()) ? "" : user.getEffectiveDateEnd();
                    ed_beibaorenName.setText(TextUtils.isEmpty(user.getInsuredName()) ? "" : user.getInsuredName().trim());
                    ed_beibaorenCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "" : user.getIdentifyNumber().trim().toUpperCase());
                    if (user.getInsuredType() == 1 || user.getInsuredType() == 0) {//个人证件类型
                        tv_showbeibaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                        ll_gerenBeibaoren.setVisibility(View.VISIBLE);
                        ll_beibaorenIdType.setVisibility(View.GONE);
                        tv_beibaorenType.setText("个人客户");
                        if (InsuranceConfig.isInfoInput(order.getCompany())) {//信息必填时不能为空
                            tv_beibaorenNameTip.setText("姓名");
                        } else {
                            tv_beibaorenNameTip.setText("姓名（选填）");
                        }
                        ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的姓名");
                        ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString() + "号码");
                        ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                        if (TextUtils.isEmpty(ed_beibaorenName.getText().toString()) && TextUtils.isEmpty(ed_beibaorenCardId.getText().toString())) {
                            /*全为空则显示扫描识别界面*/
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
                    } else if (user.getInsuredType() == 2) {//企业证件类型
                        // Enterprise insured: the picker row is shown, and the card field's
                        // characters come from EntityUtil.setEditTextType.
                        ll_beibaorenIdType.setVisibility(View.VISIBLE);
                        ll_gerenBeibaoren.setVisibility(View.GONE);
                        tv_showbeibaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                        tv_beibaorenIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                        tv_beibaorenType.setText("企业,团体客户");
                        if (InsuranceConfig.isInfoInput(order.getCompany())) {//信息必填时不能为空
                            tv_beibaorenNameTip.setText("名称");
                        } else {
                            tv_beibaorenNameTip.setText("名称（选填）");
                        }
                        ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的名称");
                        ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
                        EntityUtil.setEditTextType(user.getIdentifyType(), ed_beibaorenCardId, mCreateOrderActivity);
                        tv_beibaoreninput.setVisibility(View.GONE);
                        ll_beibaoren_input.setVisibility(View.VISIBLE);
                        ll_beibaoren_scanner.setVisibility(View.GONE);
                    }
                }

            }

        }
        // If the owner has a name or a card number and the holder has neither, the owner's type,
        // name, label and card are copied to the holder. The holder's hidden tbr fields stay as
        // loaded. Because the copied texts then equal the owner's, the comparison further down
        // leaves the holder's same-as-owner answer untouched.
        if ((!TextUtils.isEmpty(ed_driverName.getText().toString()) || !TextUtils.isEmpty(ed_cardId.getText().toString()))
                && TextUtils.isEmpty(ed_toubaorenName.getText().toString()) && TextUtils.isEmpty(ed_toubaorenCardId.getText().toString())) {
            tv_toubaorenType.setText(tv_driverType.getText().toString().trim());
            ed_toubaorenName.setText(ed_driverName.getText().toString().trim());
            tv_toubaorenNameTip.setText(tv_driverNameTip.getText().toString());
            ed_toubaorenCardId.setText(ed_cardId.getText().toString().trim());
            ll_toubaoren_input.setVisibility(View.VISIBLE);
            ll_toubaoren_scanner.setVisibility(View.GONE);
            // Personal or enterprise layout is chosen from the copied type text, so only the exact
            // string 个人客户 takes the personal branch. Any other value, including an empty one, gets
            // the enterprise layout.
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
                // Enterprise card characters follow the copied label. For example, 组织机构代码 selects
                // R.string.org_zzjg_digits. A label outside these three leaves the card field's
                // listener as it was.
                if (tv_showtoubaorenType.getText().toString().equals("统一信用代码")) {
                    ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
                } else if (tv_showtoubaorenType.getText().toString().equals("组织机构代码")) {
                    ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
                } else if (tv_showtoubaorenType.getText().toString().equals("营业执照")) {
                    ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                }
            }
        }


        // The same copy rule applied to the insured, again only when both its name and card number
        // are empty.
        if ((!TextUtils.isEmpty(ed_driverName.getText().toString()) || !TextUtils.isEmpty(ed_cardId.getText().toString()))
                && TextUtils.isEmpty(ed_beibaorenName.getText().toString()) && TextUtils.isEmpty(ed_beibaorenCardId.getText().toString())) {
            tv_beibaorenType.setText(tv_driverType.getText().toString().trim());
            ed_beibaorenName.setText(ed_driverName.getText().toString().trim());
            tv_beibaorenNameTip.setText(tv_driverNameTip.getText().toString());
            ed_beibaorenCardId.setText(ed_cardId.getText().toString().trim());
            ll_beibaoren_input.setVisibility(View.VISIBLE);
            ll_beibaoren_scanner.setVisibility(View.GONE);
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
                    ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
                } else if (tv_showbeibaorenType.getText().toString().equals("组织机构代码")) {
                    ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
                } else if (tv_showbeibaorenType.getText().toString().equals("营业执照")) {
                    ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                }

            }
        }

        // Any difference in trimmed card number, trimmed name or id-type label marks the holder as
        // not the same as the owner and shows its section. Example: owner card ABC123 and holder
        // card ABC124 give 否. When all three match, including both being empty, the answer stays
        // at the layout's value.
        if (!ed_toubaorenCardId.getText().toString().trim().equals(ed_cardId.getText().toString().trim()) ||
                !ed_toubaorenName.getText().toString().trim().equals(ed_driverName.getText().toString().trim())
                || !tv_showtoubaorenType.getText().toString().equals(tv_showDriverType.getText().toString())) {
            tv_touSameWithDriver.setText("否");
            ll_info_toubaoren.setVisibility(View.VISIBLE);
        }

        // The same comparison for the insured against the owner.
        if (!ed_beibaorenCardId.getText().toString().trim().equals(ed_cardId.getText().toString().trim()) ||
                !ed_beibaorenName.getText().toString().trim().equals(ed_driverName.getText().toString().trim())
                || !tv_showbeibaorenType.getText().toString().equals(tv_showDriverType.getText().toString())) {
            tv_beiSameWithDriver.setText("否");
            ll_info_beibaoren.setVisibility(View.VISIBLE);
        }

        // Places the cursor after any prefilled name, so typing continues at the end of the text.
        ed_driverName.setSelection(ed_driverName.getText().length());
        ed_toubaorenName.setSelection(ed_toubaorenName.getText().length());
        ed_beibaorenName.setSelection(ed_beibaorenName.getText().length());

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customerinfo_normal;
    }

    /**
     * The base handler runs first for every click. The switch then handles this form's widgets,
     * including the wheel dialog's shared R.id.btn_ok.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_customerinfo_submit:
                /****防止快速点击****/
                if (ButtonUtils.isFastDoubleClick(R.id.btn_customerinfo_submit))
                    return;
                // The && stops at the first failure: getValues() runs only after check() passes,
                // and the quote starts only when getValues() has built and stored the JSON.
                if (check() && getValues()) {
                    GotoQuote();
                }
                break;
            // Confirm button of the wheel dialog. style was set by the tap that opened it, so 1 to
            // 3 change a party type, 4 and 5 a same-as-owner answer, and 6 to 8 an enterprise id
            // type. The dialog is dismissed whichever branch runs.
            case R.id.btn_ok:
                // Owner type changed. Personal resets the label to 身份证 and may show the scanner;
                // any other choice is treated as enterprise. Name and card text already entered
                // are kept, and only hints, labels and accepted characters change.
                if (style == 1) {
                    tv_driverType.setText(selectDialog.getStringValue());
                    if (selectDialog.getStringValue().equals("个人客户")) {
                        ll_driverIdType.setVisibility(View.GONE);
                        ll_gerenDriver.setVisibility(View.VISIBLE);
                        tv_showDriverType.setText("身份证");
                        if (InsuranceConfig.isInfoInput(order.getCompany())) {//信息必填时不能为空
                            tv_driverNameTip.setText("姓名");
                        } else {
                            tv_driverNameTip.setText("姓名（选填）");
                        }
                        ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的姓名");
                        ed_cardId.setHint(tv_showDriverType.getText().toString() + "号码");
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));

                        if (TextUtils.isEmpty(ed_driverName.getText().toString()) && TextUtils.isEmpty(ed_cardId.getText().toString())) {
                            /*全为空则显示扫描识别界面*/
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
                        // Switching the owner to enterprise always starts at 统一信用代码 and the
                        // R.string.org_digits character set. A different id type can then be
                        // picked through style 6.
                        ll_driverIdType.setVisibility(View.VISIBLE);
                        ll_gerenDriver.setVisibility(View.GONE);
                        tv_showDriverType.setText("统一信用代码");
                        tv_driverIdType.setText("统一信用代码");
                        if (InsuranceConfig.isInfoInput(order.getCompany())) {//信息必填时不能为空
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
                    // style 2 belongs to the insured and style 3 to the policy holder. Those are
                    // the values the type-label taps below assign.
                    tv_beibaorenType.setText(selectDialog.getStringValue());
                    if (selectDialog.getStringValue().equals("个人客户")) {
                        ll_beibaorenIdType.setVisibility(View.GONE);
                        ll_gerenBeibaoren.setVisibility(View.VISIBLE);
                        tv_showbeibaorenType.setText("身份证");
                        if (InsuranceConfig.isInfoInput(order.getCompany())) {//信息必填时不能为空
                            tv_beibaorenNameTip.setText("姓名");
                        } else {
                            tv_beibaorenNameTip.setText("姓名（选填）");
                        }
                        ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的姓名");
                        ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString() + "号码");
                        ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                        if (TextUtils.isEmpty(ed_beibaorenName.getText().toString()) && TextUtils.isEmpty(ed_beibaorenCardId.getText().toString())) {
                            /*全为空则显示扫描识别界面*/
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
                        if (InsuranceConfig.isInfoInput(order.getCompany())) {//信息必填时不能为空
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
                    tv_toubaorenType.setText(selectDialog.getStringValue());
                    if (selectDialog.getStringValue().equals("个人客户")) {
                        ll_toubaorenIdType.setVisibility(View.GONE);
                        ll_gerenToubaoren.setVisibility(View.VISIBLE);
                        tv_showtoubaorenType.setText("身份证");
                        if (InsuranceConfig.isInfoInput(order.getCompany())) {//信息必填时不能为空
                            tv_toubaorenNameTip.setText("姓名");
                        } else {
                            tv_toubaorenNameTip.setText("姓名（选填）");
                        }
                        ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的姓名");
                        ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString() + "号码");
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                        if (TextUtils.isEmpty(ed_toubaorenName.getText().toString()) && TextUtils.isEmpty(ed_toubaorenCardId.getText().toString())) {
                            /*全为空则显示扫描识别界面*/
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
                        if (InsuranceConfig.isInfoInput(order.getCompany())) {//信息必填时不能为空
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
                    // Only the exact answer 是 hides the holder section. The chosen text is also
                    // what check() and getValues() read later.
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
                    /*车主证件类型*/
                    tv_driverIdType.setText(selectDialog.getStringValue());
                    // Picking an enterprise id type for the owner updates the picker text and the
                    // label that check() uses to pick a validator. The hint always uses 名称,
                    // because this picker only shows for enterprise parties.
                    tv_showDriverType.setText(selectDialog.getStringValue());
                    ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的名称");
                    ed_cardId.setHint(tv_showDriverType.getText().toString());
                    // The three known labels each select a character set. Any other entry from
                    // R.array.zhengjian_style keeps the previous listener.
                    if (tv_showDriverType.getText().toString().equals("统一信用代码")) {
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));

                    } else if (tv_showDriverType.getText().toString().equals("组织机构代码")) {
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));

                    } else if (tv_showDriverType.getText().toString().equals("营业执照")) {
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                    }
                } else if (style == 7) {
                    /*投保人证件类型*/
                    tv_toubaorenIdType.setText(selectDialog.getStringValue());
                    // The holder's id-type branch. tv_showtoubaorenType is the value check() uses
                    // to pick the validator.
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
                } else if (style == 8) {
                    /*被保人证件类型*/
                    tv_beibaorenIdType.setText(selectDialog.getStringValue());
                    // The insured's id-type branch, mirroring the owner and holder.
                    tv_showbeibaorenType.setText(selectDialog.getStringValue());
                    ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的名称");
                    ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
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
            // Each picker tap first records the target in style, then loads the options and shows
            // a new dialog. The confirm branch above depends on that order.
            case R.id.tv_driverType:
                /*车主类型*/
                style = 1;
                arrays = getActivity().getResources().getStringArray(R.array.driver_Style);
                selectDialog = new DialogOneWheel(getActivity(), arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            case R.id.tv_toubaorenType:
                /*投保人类型*/
                style = 3;
                arrays = getActivity().getResources().getStringArray(R.array.driver_Style);
                selectDialog = new DialogOneWheel(getActivity(), arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            case R.id.tv_beibaorenType:
                /*被保人类型*/
                style = 2;
                arrays = getActivity().getResources().getStringArray(R.array.driver_Style);
                selectDialog = new DialogOneWheel(getActivity(), arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            case R.id.tv_driverIdType:
                /*车主证件类型*/
                style = 6;
                // Enterprise id types come from R.array.zhengjian_style. Customer types use
                // R.array.driver_Style and the 是/否 answers use R.array.toubao_Style.
                arrays = getActivity().getResources().getStringArray(R.array.zhengjian_style);
                selectDialog = new DialogOneWheel(getActivity(), arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            case R.id.tv_touSameWithDriver:
                /*投保人是否同车主*/
                style = 4;
                arrays = getActivity().getResources().getStringArray(R.array.toubao_Style);
                selectDialog = new DialogOneWheel(getActivity(), arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            case R.id.tv_beiSameWithDriver:
                /*被保人是否同车主*/
                style = 5;
                arrays = getActivity().getResources().getStringArray(R.array.toubao_Style);
                selectDialog = new DialogOneWheel(getActivity(), arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            case R.id.tv_beibaorenIdType:
                /*被保人证件类型*/
                style = 8;
                arrays = getActivity().getResources().getStringArray(R.array.zhengjian_style);
                selectDialog = new DialogOneWheel(getActivity(), arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            case R.id.tv_toubaorenIdType:
                /*投保人证件类型*/
                style = 7;
                arrays = getActivity().getResources().getStringArray(R.array.zhengjian_style);
                selectDialog = new DialogOneWheel(getActivity(), arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            // Swaps between the input panel and the scanner panel. The label then names the other
            // mode. Neither field is cleared, so typed values survive a trip to the scanner panel.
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
            // Scanning records which party to fill in style (9 owner, 10 holder, 11 insured)
            // before the camera opens. The OCR callback reads style after the asynchronous
            // recognition finishes.
            case R.id.ll_driver_scanner:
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


        }
    }


    /**接入扫描识别**/
    private Intent intentSelect;

    /**
     * Opens the OCR camera screen for an ID card front and writes the captured image to the file
     * given by FileUtils.getSaveFile. onActivityResult reads the image back from the same path.
     */
    private void recognize() {
        intentSelect = new Intent(mCreateOrderActivity, CameraActivity.class);
        intentSelect.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtils.getSaveFile(mCreateOrderActivity).getAbsolutePath());
        intentSelect.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        // Request code 135 is matched in onActivityResult, and only results with that code are
        // processed.
        startActivityForResult(intentSelect, 135);
    }

    /**
     * A camera result starts recognition only when it is OK, carries request code 135 and reports
     * the ID-card-front content type. Any other result, including a cancelled capture with null
     * data, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        if (requestCode == 135 && resultCode == Activity.RESULT_OK&&data!=null) {
            String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
            // The image path is derived again from the same helper used in recognize(), not read
            // from the result intent, so both calls must resolve to the same file.
            String filePath =
                    FileUtils.getSaveFile(mCreateOrderActivity).getAbsolutePath();
            if (!TextUtils.isEmpty(contentType)) {
                if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                    // The loading dialog is opened with 1 here, and both recognition callbacks
                    // close it with 2.
                    setLoadingDialog(1);
                    recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                }
            }
        }
    }


    /**
     * 识别身份证正面照片
     */
    private void recIDCard(String idCardSide, String filePath) {
        // The request reads the saved image file, turns on direction detection and sets image
        // quality to 20 before upload.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        param.setIdCardSide(idCardSide);
// 设置方向检测
        param.setDetectDirection(true);
// 设置图像压缩质量
        param.setImageQuality(20);
        // Recognition is asynchronous. The callback writes into whichever party style names when
        // it runs, so a scan started for one party fills that party only as long as style has not
        // changed in between.
        OCR.getInstance(mCreateOrderActivity).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                setLoadingDialog(2);
                if (result != null) {
                    L.d("身份证正面识别：", result.toString());
                    // A successful scan writes the recognised name and ID number, then switches
                    // that party to the input panel so the values can be reviewed. The toggle then
                    // offers a return to scanning.
                    if (style == 9) {
                        ed_driverName.setText(result.getName().toString());
                        ed_cardId.setText(result.getIdNumber().toString());
                        ll_driver_scanner.setVisibility(View.GONE);
                        ll_driver_input.setVisibility(View.VISIBLE);
                        tv_driverinput.setText("拍照或图片上传");

                    } else if (style == 10) {
                        ed_toubaorenName.setText(result.getName().toString());
                        ed_toubaorenCardId.setText(result.getIdNumber().toString());
                        ll_toubaoren_scanner.setVisibility(View.GONE);
                        ll_toubaoren_input.setVisibility(View.VISIBLE);
                        tv_toubaoreninput.setText("拍照或图片上传");
                    } else if (style == 11) {
                        ed_beibaorenName.setText(result.getName().toString());
                        ed_beibaorenCardId.setText(result.getIdNumber().toString());
                        ll_beibaoren_scanner.setVisibility(View.GONE);
                        ll_beibaoren_input.setVisibility(View.VISIBLE);
                        tv_beibaoreninput.setText("拍照或图片上传");
                    }
                }
            }

            // On failure the loading dialog is closed and the SDK's message is shown after 识别错误.
            // The form is left unchanged.
            @Override
            public void onError(OCRError error) {
                setLoadingDialog(2);//隐藏对话框
                AndroidUtils.showToast(mCreateOrderActivity, "识别错误" + error.getMessage());
            }
        });
    }


    /**
     * Validates the parties in order: owner, then holder, then insured. The first problem stops
     * the check with a toast and returns false. The owner always needs a type, and an id type when
     * its picker row is showing. The holder and the insured are checked only when their answer is
     * exactly 否.
     */
    private boolean check() {
        if (TextUtils.isEmpty(tv_driverType.getText().toString().trim())) {
            AndroidUtils.showToast(getActivity(), "请选择车主类型");
            return false;
        }
        if (ll_driverIdType.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(tv_driverIdType.getText().toString())) {
                AndroidUtils.showToast(getActivity(), "请选择车主证件类型");
                return false;
            }
        }
        /**信息必填**/
        if (InsuranceConfig.isInfoInput(order.getCompany())) {
            // When input is mandatory, the message depends on the party type: 姓名 for personal
            // customers and 名称 for everything else.
            if (tv_driverType.getText().toString().trim().equals("个人客户")) {
                if (TextUtils.isEmpty(ed_driverName.getText().toString().trim())) {
                    AndroidUtils.showToast(getActivity(), "请输入车主姓名");
                    return false;
                }
            } else {
                if (TextUtils.isEmpty(ed_driverName.getText().toString().trim())) {
                    AndroidUtils.showToast(getActivity(), "请输入车主名称");
                    return false;
                }
            }
            // The missing-card message names the current label. For example, the owner label 营业执照
            // produces 请输入车主营业执照.
            if (TextUtils.isEmpty(ed_cardId.getText().toString().trim())) {
                AndroidUtils.showToast(getActivity(), "请输入车主" + tv_showDriverType.getText().toString());
                return false;
            } else {
                // Personal numbers go through IDCardUtil.isIDCard. Enterprise numbers go to the
                // ValidateUtils check for their label, and an unknown label passes without a
                // format check.
                if (tv_driverType.getText().toString().trim().equals("个人客户")) {
                    if (!IDCardUtil.isIDCard(ed_cardId.getText().toString().trim())) {
                        AndroidUtils.showToast(getActivity(), "请输入正确的车主" + tv_showDriverType.getText().toString());
                        return false;
                    }
                } else {
                    if (tv_showDriverType.getText().toString().equals("统一信用代码")) {
                        if (!ValidateUtils.isCreditCode(ed_cardId.getText().toString().trim())) {
                            AndroidUtils.showToast(getActivity(), "请输入正确的车主" + tv_showDriverType.getText().toString());
                            return false;
                        }
                    } else if (tv_showDriverType.getText().toString().equals("组织机构代码")) {
                        if (!ValidateUtils.isOrganixationCode(ed_cardId.getText().toString().trim())) {
                            AndroidUtils.showToast(getActivity(), "请输入正确的车主" + tv_showDriverType.getText().toString());
                            return false;
                        }
                    } else if (tv_showDriverType.getText().toString().equals("营业执照")) {
                        if (!ValidateUtils.isBussinessCode(ed_cardId.getText().toString().trim())) {
                            AndroidUtils.showToast(getActivity(), "请输入正确的车主" + tv_showDriverType.getText().toString());
                            return false;
                        }
                    }
                }
            }
        } else {
            // When input is optional, the name is never required and an empty card number passes.
            // Only a card number that has been entered is checked for format, by the same rules as
            // above.
            if (!TextUtils.isEmpty(ed_cardId.getText().toString().trim())) {
                if (tv_driverType.getText().toString().trim().equals("个人客户")) {
                    if (!IDCardUtil.isIDCard(ed_cardId.getText().toString().trim())) {
                        AndroidUtils.showToast(getActivity(), "请输入正确的车主" + tv_showDriverType.getText().toString());
                        return false;
                    }
                } else {
                    if (tv_showDriverType.getText().toString().equals("统一信用代码")) {
                        if (!ValidateUtils.isCreditCode(ed_cardId.getText().toString().trim())) {
                            AndroidUtils.showToast(getActivity(), "请输入正确的车主" + tv_showDriverType.getText().toString());
                            return false;
                        }
                    } else if (tv_showDriverType.getText().toString().equals("组织机构代码")) {
                        if (!ValidateUtils.isOrganixationCode(ed_cardId.getText().toString().trim())) {
                            AndroidUtils.showToast(getActivity(), "请输入正确的车主" + tv_showDriverType.getText().toString());
                            return false;
                        }
                    } else if (tv_showDriverType.getText().toString().equals("营业执照")) {
                        if (!ValidateUtils.isBussinessCode(ed_cardId.getText().toString().trim())) {
                            AndroidUtils.showToast(getActivity(), "请输入正确的车主" + tv_showDriverType.getText().toString());
                            return false;
                        }
                    }
                }

            }
        }
        // A 否 answer requires a holder type and, if its picker row is showing, an id type. Name
        // and card follow the same mandatory or optional rules as the owner's.
        if (tv_touSameWithDriver.getText().toString().equals("否")) {
            if (TextUtils.isEmpty(tv_toubaorenType.getText().toString().trim())) {
                AndroidUtils.showToast(getActivity(), "请选择投保人类型");
                return false;
            }
            if (ll_toubaorenIdType.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(tv_toubaorenIdType.getText().toString())) {
                    AndroidUtils.showToast(getActivity(), "请选择投保人证件类型");
                    return false;
                }
            }
            if (InsuranceConfig.isInfoInput(order.getCompany())) {
                if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
                    if (TextUtils.isEmpty(ed_toubaorenName.getText().toString().trim())) {
                        AndroidUtils.showToast(getActivity(), "请输入投保人姓名");
                        return false;
                    }
                } else {
                    if (TextUtils.isEmpty(ed_toubaorenName.getText().toString().trim())) {
                        AndroidUtils.showToast(getActivity(), "请输入投保人名称");
                        return false;
                    }
                }
                if (TextUtils.isEmpty(ed_toubaorenCardId.getText().toString().trim())) {
                    AndroidUtils.showToast(getActivity(), "请输入投保人" + tv_showtoubaorenType.getText().toString());
                    return false;
                } else {
                    if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
                        if (!IDCardUtil.isIDCard(ed_toubaorenCardId.getText().toString().trim())) {
                            AndroidUtils.showToast(getActivity(), "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                            return false;
                        }
                    } else {
                        if (tv_showtoubaorenType.getText().toString().equals("统一信用代码")) {
                            if (!ValidateUtils.isCreditCode(ed_toubaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(getActivity(), "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                                return false;
                            }
                        } else if (tv_showtoubaorenType.getText().toString().equals("组织机构代码")) {
                            if (!ValidateUtils.isOrganixationCode(ed_toubaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(getActivity(), "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                                return false;
                            }
                        } else if (tv_showtoubaorenType.getText().toString().equals("营业执照")) {
                            if (!ValidateUtils.isBussinessCode(ed_toubaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(getActivity(), "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                                return false;
                            }
                        }
                    }

                }
            } else {
                if (!TextUtils.isEmpty(ed_toubaorenCardId.getText().toString().trim())) {
                    if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
                        if (!IDCardUtil.isIDCard(ed_toubaorenCardId.getText().toString().trim())) {
                            AndroidUtils.showToast(getActivity(), "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                            return false;
                        }
                    } else {
                        if (tv_showtoubaorenType.getText().toString().equals("统一信用代码")) {
                            if (!ValidateUtils.isCreditCode(ed_toubaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(getActivity(), "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                                return false;
                            }
                        } else if (tv_showtoubaorenType.getText().toString().equals("组织机构代码")) {
                            if (!ValidateUtils.isOrganixationCode(ed_toubaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(getActivity(), "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                                return false;
                            }
                        } else if (tv_showtoubaorenType.getText().toString().equals("营业执照")) {
                            if (!ValidateUtils.isBussinessCode(ed_toubaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(getActivity(), "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                                return false;
                            }
                        }
                    }

                }
            }
        }
        // The insured gets the same checks as the holder, with its own widgets and messages.
        if (tv_beiSameWithDriver.getText().toString().equals("否")) {
            if (TextUtils.isEmpty(tv_beibaorenType.getText().toString().trim())) {
                AndroidUtils.showToast(getActivity(), "请选择被保人类型");
                return false;
            }
            if (ll_beibaorenIdType.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(tv_beibaorenIdType.getText().toString())) {
                    AndroidUtils.showToast(getActivity(), "请选择被保人证件类型");
                    return false;
                }
            }
            if (InsuranceConfig.isInfoInput(order.getCompany())) {
                if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
                    if (TextUtils.isEmpty(ed_beibaorenName.getText().toString().trim())) {
                        AndroidUtils.showToast(getActivity(), "请输入被保人姓名");
                        return false;
                    }
                } else {
                    if (TextUtils.isEmpty(ed_beibaorenName.getText().toString().trim())) {
                        AndroidUtils.showToast(getActivity(), "请输入被保人名称");
                        return false;
                    }
                }
                if (TextUtils.isEmpty(ed_beibaorenCardId.getText().toString().trim())) {
                    AndroidUtils.showToast(getActivity(), "请输入被保人" + tv_showbeibaorenType.getText().toString());
                    return false;
                } else {
                    if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
                        if (!IDCardUtil.isIDCard(ed_beibaorenCardId.getText().toString().trim())) {
                            AndroidUtils.showToast(getActivity(), "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
                            return false;
                        }
                    } else {
                        if (tv_showbeibaorenType.getText().toString().equals("统一信用代码")) {
                            if (!ValidateUtils.isCreditCode(ed_beibaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(getActivity(), "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
                                return false;
                            }
                        } else if (tv_showbeibaorenType.getText().toString().equals("组织机构代码")) {
                            if (!ValidateUtils.isOrganixationCode(ed_beibaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(getActivity(), "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
                                return false;
                            }
                        } else if (tv_showbeibaorenType.getText().toString().equals("营业执照")) {
                            if (!ValidateUtils.isBussinessCode(ed_beibaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(getActivity(), "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
                                return false;
                            }
                        }
                    }

                }
            } else {
                if (!TextUtils.isEmpty(ed_beibaorenCardId.getText().toString().trim())) {
                    if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
                        if (!IDCardUtil.isIDCard(ed_beibaorenCardId.getText().toString().trim())) {
                            AndroidUtils.showToast(getActivity(), "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
                            return false;
                        }
                    } else {
                        if (tv_showbeibaorenType.getText().toString().equals("统一信用代码")) {
                            if (!ValidateUtils.isCreditCode(ed_beibaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(getActivity(), "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
                                return false;
                            }
                        } else if (tv_showbeibaorenType.getText().toString().equals("组织机构代码")) {
                            if (!ValidateUtils.isOrganixationCode(ed_beibaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(getActivity(), "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
                                return false;
                            }
                        } else if (tv_showbeibaorenType.getText().toString().equals("营业执照")) {
                            if (!ValidateUtils.isBussinessCode(ed_beibaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(getActivity(), "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
                                return false;
                            }
                        }
                    }

                }
            }
        }

        // Reached only when every visible requirement has passed.
        return true;
    }


    /**
     * 获取联系人信息
     */
    private boolean getValues() {
        /*关系人Json*/
        list = new ArrayList<User>();
        // Three fresh User objects each time, so a failed earlier attempt leaves nothing behind in
        // the ones sent now.
        contactInfo = new User();
        contactInfo1 = new User();
        contactInfo2 = new User();
        /*车主信息*/
        contactInfo.setInsuredType(EntityUtil.getDriverCode(tv_driverType.getText().toString().trim()));
        // Names are trimmed before being stored, so surrounding spaces never reach the JSON.
        contactInfo.setInsuredName(ed_driverName.getText().toString().trim());
        // Any name or card number containing '*' is rejected with a toast and false, so no JSON is
        // written for that submit.
        if (contactInfo.getInsuredName().contains("*")) {
            AndroidUtils.showToast(getActivity(), "车主姓名不能包含*");
            return false;
        }
        // For a personal owner, the identify type is the insured-type code as text; for example, a
        // getDriverCode result of 1 becomes "1". Enterprise owners get the code
        // EntityUtil.getIdentifyType returns for the label.
        if (tv_driverType.getText().toString().trim().equals("个人客户")) {
            contactInfo.setIdentifyType(contactInfo.getInsuredType() + "");
        } else {
            contactInfo.setIdentifyType(EntityUtil.getIdentifyType(tv_showDriverType.getText().toString()));
        }
        // The card number is trimmed and upper-cased here, the same way setGxrValue loads it.
        contactInfo.setIdentifyNumber(ed_cardId.getText().toString().trim().toUpperCase());
        if (contactInfo.getIdentifyNumber().contains("*")) {
            AndroidUtils.showToast(getActivity(), "车主证件号码不能包含*");
            return false;
        }
        // The hidden owner fields loaded from the renewal data go back unchanged, so phone,
        // address and the other values not shown in the form are kept.
        contactInfo.setPhone(phone);
        contactInfo.setInsuredAddress(address);
        contactInfo.setRole("1");
        contactInfo.setNation(nation);
        contactInfo.setIssuingAgency(issuingAgency);
        contactInfo.setEffectiveDateBefore(effectiveDateBefore);
        contactInfo.setEffectiveDateEnd(effectiveDateEnd);
        contactInfo.setMailbox(mail);
        // Owner first: the receiving side sees the list in the order owner, holder, insured, with
        // roles "1", "2" and "3".
        list.add(contactInfo);
        /*投保人信息*/
        //同车主
        if (tv_touSameWithDriver.getText().toString().equals("是")) {
            // The answer 是 copies every owner field, hidden ones included, and changes only the
            // role to "2". Holder widgets are ignored, so nothing typed in the hidden holder
            // section is sent.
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
            // Separate holder: the same derivation as the owner, with its own '*' checks and the
            // tbr-prefixed hidden fields.
            contactInfo1.setInsuredType(EntityUtil.getDriverCode(tv_toubaorenType.getText().toString().trim()));
            contactInfo1.setInsuredName(ed_toubaorenName.getText().toString().trim());
            if (contactInfo1.getInsuredName().contains("*")) {
                AndroidUtils.showToast(getActivity(), "投保人姓名不能包含*");
                return false;
            }
            if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
                contactInfo1.setIdentifyType(contactInfo1.getInsuredType() + "");
            } else {
                contactInfo1.setIdentifyType(EntityUtil.getIdentifyType(tv_showtoubaorenType.getText().toString()));
            }
            contactInfo1.setIdentifyNumber(ed_toubaorenCardId.getText().toString().trim().toUpperCase());
            if (contactInfo1.getIdentifyNumber().contains("*")) {
                AndroidUtils.showToast(getActivity(), "投保人证件号码不能包含*");
                return false;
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
        // Added whichever branch built it.
        list.add(contactInfo1);
        /*被保人信息*/
        if (tv_beiSameWithDriver.getText().toString().equals("是")) {
            // The answer 是 makes the insured a copy of the owner with role "3".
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
            // Separate insured, built from its widgets and the bbr-prefixed hidden fields.
            contactInfo2.setInsuredType(EntityUtil.getDriverCode(tv_beibaorenType.getText().toString().trim()));
            contactInfo2.setInsuredName(ed_beibaorenName.getText().toString().trim());
            if (contactInfo2.getInsuredName().contains("*")) {
                AndroidUtils.showToast(getActivity(), "被保人姓名不能包含*");
                return false;
            }
            if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
                contactInfo2.setIdentifyType(contactInfo2.getInsuredType() + "");
            } else {
                contactInfo2.setIdentifyType(EntityUtil.getIdentifyType(tv_showbeibaorenType.getText().toString()));
            }
            contactInfo2.setIdentifyNumber(ed_beibaorenCardId.getText().toString().trim().toUpperCase());
            if (contactInfo2.getIdentifyNumber().contains("*")) {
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

        // The list always holds exactly three entries at this point. Each early return above
        // leaves the order's relation JSON as it was.
        list.add(contactInfo2);

        /*关系人Json保存*/
        String json = new Gson().toJson(list);
        // The three parties are serialised with Gson into the order's relation-user field, which
        // QuoteUtil receives through setOrder.
        order.setRelationUser(json);
        L.d(json);
        return true;


    }


    /**
     * Submits the order through QuoteUtil, which is built with its listener on the first call and
     * reused afterwards. Each call passes the current order and calls tijiaoOrder. The quote
     * itself starts only from the listener callback below.
     */
    private void GotoQuote() {
        if (quoteUtil == null) {
            quoteUtil = new QuoteUtil(getActivity(), new QuoteUtil.OnQuoteListener() {

                @Override
                public void checkDriverNameCallBack(SubmitOrderResponse res) {
                    // When the submit response reports the owner's name, it replaces the entered
                    // owner name. Then the party list is rebuilt before quoting. If getValues
                    // refuses the entries, the quote does not proceed.
                    order.setOrder(res.getOrder());
                    ed_driverName.setText(res.getOwner());

                    if (!getValues())
                        return;

                    if (quoteUtil != null) {
                        quoteUtil.setOrder(order);
                        quoteUtil.quoteAndShowDialog();
                    }
                }

            });
        }
        quoteUtil.setOrder(order);
        // The submit step goes first. Its response is delivered to checkDriverNameCallBack, which
        // adjusts the owner and then asks for the quote.
        quoteUtil.tijiaoOrder();
    }

}
