/*
 * Collects the three parties of an insurance order (role "1" in the driver fields, role "2" in the
 * toubaoren fields, role "3" in the beibaoren fields) and writes them into the SubmitOrder as JSON
 * before quoting. On start every section is reset to an individual holding a "身份证" (ID card).
 * Parties found in the activity's RenewalResponse are then laid over these defaults, and empty
 * toubaoren/beibaoren sections are filled from the driver. Every tap goes through onClick, and the
 * int field style records which wheel dialog or OCR scan is pending, so the dialog's OK tap or the
 * OCR callback knows which section to change. Submit runs check(), then getValues(), then
 * GotoQuote(); each step stops at its first problem with a toast.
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
 * The view, mCreateOrderActivity, setTitle and setLoadingDialog are inherited, not declared here.
 * The fragment passes itself as the click listener for every control and as the wheel dialog's
 * listener, so all user input comes into onClick.
 */
public class CustomerInfoFragmentNormal extends BaseCreateOrderFragment {
    /**
     * The ll_info_* containers hold the toubaoren/beibaoren forms and are hidden when "是" (same as
     * driver) is chosen. The ll_*IdType rows are shown only for enterprise parties, and check()
     * reads their visibility to decide whether an ID-type choice is required.
     */
    private LinearLayout ll_info_toubaoren, ll_info_beibaoren;
    private LinearLayout ll_driverIdType, ll_toubaorenIdType, ll_beibaorenIdType, ll_gerenDriver, ll_gerenToubaoren, ll_gerenBeibaoren;

    //输入扫描titleview
    private LinearLayout ll_driver_input, ll_driver_scanner, ll_toubaoren_input, ll_toubaoren_scanner, ll_beibaoren_input, ll_beibaoren_scanner;

    /**
     * The order is read back from the arguments in onAttach and must be non-null by initViews,
     * because initValues, check() and getValues() all read it without a null test.
     */
    private SubmitOrder order;
    private MyEditText ed_driverName, ed_toubaorenName, ed_beibaorenName;
    private EditText ed_cardId, ed_toubaorenCardId, ed_beibaorenCardId;
    private Button btn_customerinfo_submit;
    /**
     * Created on the first submit only, and then reused with a fresh setOrder each time, so its
     * listener keeps pointing at this fragment's fields.
     */
    private QuoteUtil quoteUtil;

    /**
     * The string array is shared by all the wheel dialogs, and each tap that opens a dialog
     * replaces it. selectDialog is kept so that the OK branch can read getStringValue() from the
     * dialog that was last shown.
     */
    private String[] arrays;
    private DialogOneWheel selectDialog;
    /**
     * The list and the three User objects are rebuilt from scratch on every getValues() call, so
     * nothing from an earlier failed submit carries over.
     */
    private List<User> list;
    private User contactInfo, contactInfo1, contactInfo2;

    /**
     * Selector codes: 1 driver type, 2 beibaoren type, 3 toubaoren type, 4/5 toubaoren/beibaoren
     * same-as-driver, 6/7/8 driver/toubaoren/beibaoren ID type, 9/10/11 which section an OCR scan
     * fills. Dialogs and scans share this one field, so whatever was set last decides where a
     * result lands.
     */
    private int style = 0;

    /**
     * Passes the order through the argument Bundle under "orderValues" so the framework can
     * rebuild the fragment; onAttach reads it back with the same key.
     */
    public static CustomerInfoFragmentNormal newInstance(SubmitOrder order) {
        CustomerInfoFragmentNormal fragment = new CustomerInfoFragmentNormal();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderValues", order);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Restores order from the arguments before any view work runs. If the fragment was built
     * without arguments, order stays null, and initValues would then fail on order.getLicenseNo().
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getArguments() != null) {
            order = (SubmitOrder) getArguments().getSerializable("orderValues");
        }
    }

    /**
     * Binds every view from the inherited layout view first, because initValues writes into these
     * widgets and myEvent attaches listeners to them. Calling either of them earlier would
     * dereference null fields.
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
     * Wires every tappable control to onClick, which tells them apart by view id. Attaching the
     * listeners after initValues means the default and renewal texts are already in place when the
     * first tap can arrive.
     */
    private void myEvent() {
        tv_driverType.setOnClickListener(this);
        tv_toubaorenType.setOnClickListener(this);
        tv_beibaorenType.setOnClickListener(this);
        tv_beiSameWithDriver.setOnClickListener(this);
        tv_touSameWithDriver.setOnClickListener(this);

        // Only the display of the ID fields is transformed here; the stored text keeps the case it
        // was typed in. getValues() calls toUpperCase() itself before saving the numbers.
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
     * Sets the title with the order's licence number, then puts all three sections into the
     * individual / "身份证" / manual-input-button state. setGxrValue runs last, so renewal data
     * overrides these defaults for any role it contains.
     */
    private void initValues() {

        setTitle("关系人(" + order.getLicenseNo() + ")");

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

        // InsuranceConfig.isInfoInput(company) picks between required labels and labels marked
        // "（选填）" (optional). check() uses the same test to decide whether name and number are
        // mandatory, so the labels and the validation stay consistent.
        if (InsuranceConfig.isInfoInput(order.getCompany())) {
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
        // Must come after the defaults above: it only changes the widgets for roles found in the
        // response, and it compares sections against each other using those widgets' current text.
        setGxrValue();
    }

    //绑定车辆返回客户信息
    private String phone = "", address = "", mail = "", nation = "", issuingAgency = "", effectiveDateBefore = "", effectiveDateEnd = "";
    /**
     * Extra fields of each party that have no input widget on this screen (phone, address, mail,
     * nation, issuing agency, validity dates), kept per role so getValues() can send them back
     * unchanged. Unset parts are "" instead of null, so the JSON never carries null for them.
     */
    private String tbrphone = "", tbraddress = "", tbrmail = "", tbrnation = "", tbrissuingAgency = "", tbreffectiveDateBefore = "", tbreffectiveDateEnd = "";
    private String bbrphone = "", bbraddress = "", bbrmail = "", bbrnation = "", bbrissuingAgency = "", bbreffectiveDateBefore = "", bbreffectiveDateEnd = "";
    /**
     * The RenewalResponse is taken from the activity once per setGxrValue call; a null response,
     * or one without users, leaves every section at its defaults.
     */
    private RenewalResponse response;

    /**
     * Fills the three sections from the renewal users, copies the driver into empty sections, and
     * then decides the same-as-driver flags. Example: the driver is filled from role "1" with name
     * "A" and card "X", and there are no role "2"/"3" users. The toubaoren and beibaoren sections
     * get "A"/"X" copied in, they now match the driver, and both same-as-driver flags are left as
     * they were.
     */
    private void setGxrValue() {

        response = mCreateOrderActivity.getResponse();
        // Both null checks are needed, because the loop below would throw on a null user list.
        if (response != null && response.getUsers() != null) {
            for (User bean : response.getUsers()) {
                // Users without a role are skipped, and so are roles other than "1", "2" and "3".
                // When two users share a role, the later one overwrites the earlier one's values
                // and widgets.
                if (TextUtils.isEmpty(bean.getRole()))
                    continue;
                // Role "1" fills the driver section. Empty values become "" and names and numbers
                // are trimmed, with the number also uppercased, so the later equality checks
                // compare normalized text.
                if (bean.getRole().equals("1")) {
                    phone = TextUtils.isEmpty(bean.getPhone()) ? "" : bean.getPhone();
                    address = TextUtils.isEmpty(bean.getInsuredAddress()) ? "" : bean.getInsuredAddress();
                    mail = TextUtils.isEmpty(bean.getMailbox()) ? "" : bean.getMailbox();
                    nation = TextUtils.isEmpty(bean.getNation()) ? "" : bean.getNation();
                    issuingAgency = TextUtils.isEmpty(bean.getIssuingAgency()) ? "" : bean.getIssuingAgency();
                    effectiveDateBefore = TextUtils.isEmpty(bean.getEffectiveDateBefore()) ? "" : bean.getEffectiveDateBefore();
                    effectiveDateEnd = TextUtils.isEmpty(bean.getEffectiveDateEnd()) ? "" : bean.getEffectiveDateEnd();

                    ed_driverName.setText(TextUtils.isEmpty(bean.getInsuredName()) ? "" : bean.getInsuredName().trim());
                    ed_cardId.setText(TextUtils.isEmpty(bean.getIdentifyNumber()) ? "" : bean.getIdentifyNumber().trim().toUpperCase());
                    // insuredType 0 or 1 is laid out as an individual and 2 as an enterprise. Any
                    // other value keeps the name and number just set but leaves the type labels
                    // and layout at the defaults from initValues.
                    if (bean.getInsuredType() == 1 || bean.getInsuredType() == 0) {
                        tv_showDriverType.setText(EntityUtil.getIdentifyTypeName(bean.getInsuredType(), bean.getIdentifyType()));
                        ll_gerenDriver.setVisibility(View.VISIBLE);
                        ll_driverIdType.setVisibility(View.GONE);
                        tv_driverType.setText("个人客户");
                        if (InsuranceConfig.isInfoInput(order.getCompany()))
                            tv_driverNameTip.setText("姓名");
                        else
                            tv_driverNameTip.setText("姓名（选填）");
                        ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的姓名");
                        ed_cardId.setHint(tv_showDriverType.getText().toString() + "号码");
                        // Limits typing to the characters listed in org_upperzimu_num_digits.
                        // setKeyListener replaces any earlier listener, so this line also undoes
                        // an enterprise-specific digit set.
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));

                        // An individual with neither name nor number opens on the scanner panel,
                        // with the toggle offering manual input. If either value is present, the
                        // input panel is shown, with the toggle offering photo upload instead.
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
                    } else if (bean.getInsuredType() == 2) {
                        ll_driverIdType.setVisibility(View.VISIBLE);
                        ll_gerenDriver.setVisibility(View.GONE);
                        tv_showDriverType.setText(EntityUtil.getIdentifyTypeName(bean.getInsuredType(), bean.getIdentifyType()));
                        tv_driverIdType.setText(EntityUtil.getIdentifyTypeName(bean.getInsuredType(), bean.getIdentifyType()));
                        tv_driverType.setText("企业,团体客户");
                        if (InsuranceConfig.isInfoInput(order.getCompany()))
                            tv_driverNameTip.setText("名称");
                        else
                            tv_driverNameTip.setText("名称（选填）");
                        ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的名称");
                        ed_cardId.setHint(tv_showDriverType.getText().toString());
                        // For enterprises, EntityUtil.setEditTextType picks the input rules for
                        // the ID field from the identify type code, instead of the fixed set used
                        // for individuals.
                        EntityUtil.setEditTextType(bean.getIdentifyType(), ed_cardId, mCreateOrderActivity);

                        // Enterprises get no scan option: the toggle is hidden and the input panel
                        // is forced visible, because the OCR path only reads the front of an ID
                        // card.
                        tv_driverinput.setVisibility(View.GONE);
                        ll_driver_input.setVisibility(View.VISIBLE);
                        ll_driver_scanner.setVisibility(View.GONE);
                    }
                }
                // Role "2" repeats the role "1" logic on the toubaoren widgets and the tbr*
                // fields. Any change to one role's handling needs the same change in the other two
                // blocks.
                if (bean.getRole().equals("2")) {
                    tbrphone = TextUtils.isEmpty(bean.getPhone()) ? "" : bean.getPhone();
                    tbraddress = TextUtils.isEmpty(bean.getInsuredAddress()) ? "" : bean.getInsuredAddress();
                    tbrmail = TextUtils.isEmpty(bean.getMailbox()) ? "" : bean.getMailbox();
                    tbrnation = TextUtils.isEmpty(bean.getNation()) ? "" : bean.getNation();
                    tbrissuingAgency = TextUtils.isEmpty(bean.getIssuingAgency()) ? "" : bean.getIssuingAgency();
                    tbreffectiveDateBefore = TextUtils.isEmpty(bean.getEffectiveDateBefore()) ? "" : bean.getEffectiveDateBefore();
                    tbreffectiveDateEnd = TextUtils.isEmpty(bean.getEffectiveDateEnd()) ? "" : bean.getEffectiveDateEnd();

                    ed_toubaorenName.setText(TextUtils.isEmpty(bean.getInsuredName()) ? "" : bean.getInsuredName().trim());
                    ed_toubaorenCardId.setText(TextUtils.isEmpty(bean.getIdentifyNumber()) ? "" : bean.getIdentifyNumber().trim().toUpperCase());
                    if (bean.getInsuredType() == 1 || bean.getInsuredType() == 0) {
                        tv_showtoubaorenType.setText(EntityUtil.getIdentifyTypeName(bean.getInsuredType(), bean.getIdentifyType()));
                        ll_gerenToubaoren.setVisibility(View.VISIBLE);
                        ll_toubaorenIdType.setVisibility(View.GONE);
                        tv_toubaorenType.setText("个人客户");
                        if (InsuranceConfig.isInfoInput(order.getCompany()))
                            tv_toubaorenNameTip.setText("姓名");
                        else
                            tv_toubaorenNameTip.setText("姓名（选填）");
                        ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的姓名");
                        ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString() + "号码");
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));

                        if (TextUtils.isEmpty(ed_toubaorenName.getText().toString()) && TextUtils.isEmpty(ed_toubaorenCardId.getText().toString())) {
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
                    } else if (bean.getInsuredType() == 2) {
                        ll_toubaorenIdType.setVisibility(View.VISIBLE);
                        ll_gerenToubaoren.setVisibility(View.GONE);
                        tv_showtoubaorenType.setText(EntityUtil.getIdentifyTypeName(bean.getInsuredType(), bean.getIdentifyType()));
                        tv_toubaorenIdType.setText(EntityUtil.getIdentifyTypeName(bean.getInsuredType(), bean.getIdentifyType()));
                        tv_toubaorenType.setText("企业,团体客户");
                        if (InsuranceConfig.isInfoInput(order.getCompany()))
                            tv_toubaorenNameTip.setText("名称");
                        else
                            tv_toubaorenNameTip.setText("名称（选填）");
                        ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的名称");
                        ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
                        EntityUtil.setEditTextType(bean.getIdentifyType(), ed_toubaorenCardId, mCreateOrderActivity);

                        tv_toubaoreninput.setVisibility(View.GONE);
                        ll_toubaoren_input.setVisibility(View.VISIBLE);
                        ll_toubaoren_scanner.setVisibility(View.GONE);
                    }
                }

                // Role "3" repeats the same logic on the beibaoren widgets and the bbr* fields.
                if (bean.getRole().equals("3")) {
                    bbrphone = TextUtils.isEmpty(bean.getPhone()) ? "" : bean.getPhone();
                    bbraddress = TextUtils.isEmpty(bean.getInsuredAddress()) ? "" : bean.getInsuredAddress();
                    bbrmail = TextUtils.isEmpty(bean.getMailbox()) ? "" : bean.getMailbox();
                    bbrnation = TextUtils.isEmpty(bean.getNation()) ? "" : bean.getNation();
                    bbrissuingAgency = TextUtils.isEmpty(bean.getIssuingAgency()) ? "" : bean.getIssuingAgency();
                    bbreffectiveDateBefore = TextUtils.isEmpty(bean.getEffectiveDateBefore()) ? "" : bean.getEffectiveDateBefore();
                    bbreffectiveDateEnd = TextUtils.isEmpty(bean.getEffectiveDateEnd()) ? "" : bean.getEffectiveDateEnd();

                    ed_beibaorenName.setText(TextUtils.isEmpty(bean.getInsuredName()) ? "" : bean.getInsuredName().trim());
                    ed_beibaorenCardId.setText(TextUtils.isEmpty(bean.getIdentifyNumber()) ? "" : bean.getIdentifyNumber().trim().toUpperCase());
                    if (bean.getInsuredType() == 1 || bean.getInsuredType() == 0) {
                        tv_showbeibaorenType.setText(EntityUtil.getIdentifyTypeName(bean.getInsuredType(), bean.getIdentifyType()));
                        ll_gerenBeibaoren.setVisibility(View.VISIBLE);
                        ll_beibaorenIdType.setVisibility(View.GONE);
                        tv_beibaorenType.setText("个人客户");
                        if (InsuranceConfig.isInfoInput(order.getCompany()))
                            tv_beibaorenNameTip.setText("姓名");
                        else
                            tv_beibaorenNameTip.setText("姓名（选填）");
                        ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的姓名");
                        ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString() + "号码");
                        ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));

                        if (TextUtils.isEmpty(ed_beibaorenName.getText().toString()) && TextUtils.isEmpty(ed_beibaorenCardId.getText().toString())) {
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
                    } else if (bean.getInsuredType() == 2) {
                        ll_beibaorenIdType.setVisibility(View.VISIBLE);
                        ll_gerenBeibaoren.setVisibility(View.GONE);
                        tv_showbeibaorenType.setText(EntityUtil.getIdentifyTypeName(bean.getInsuredType(), bean.getIdentifyType()));
                        tv_beibaorenIdType.setText(EntityUtil.getIdentifyTypeName(bean.getInsuredType(), bean.getIdentifyType()));
                        tv_beibaorenType.setText("企业,团体客户");
                        if (InsuranceConfig.isInfoInput(order.getCompany()))
                            tv_beibaorenNameTip.setText("名称");
                        else
                            tv_beibaorenNameTip.setText("名称（选填）");
                        ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的名称");
                        ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
                        EntityUtil.setEditTextType(bean.getIdentifyType(), ed_beibaorenCardId, mCreateOrderActivity);

                        tv_beibaoreninput.setVisibility(View.GONE);
                        ll_beibaoren_input.setVisibility(View.VISIBLE);
                        ll_beibaoren_scanner.setVisibility(View.GONE);
                    }
                }
            }
        }

        //如果车主创建之后不为空，联系人为空，需要把联系人补全
        if (!TextUtils.isEmpty(ed_driverName.getText().toString()) || !TextUtils.isEmpty(ed_cardId.getText().toString())) {
            // Runs only when the driver has a name or a number and this section has neither. It
            // copies the driver's type, name, label and number, and always shows the input panel,
            // since there is now data to edit.
            if (TextUtils.isEmpty(ed_toubaorenName.getText().toString()) && TextUtils.isEmpty(ed_toubaorenCardId.getText().toString())) {
                tv_toubaorenType.setText(tv_driverType.getText().toString().trim());
                ed_toubaorenName.setText(ed_driverName.getText().toString().trim());
                tv_toubaorenNameTip.setText(tv_driverNameTip.getText().toString());
                ed_toubaorenCardId.setText(ed_cardId.getText().toString().trim());

                ll_toubaoren_input.setVisibility(View.VISIBLE);
                ll_toubaoren_scanner.setVisibility(View.GONE);
                // The branch is chosen by comparing the copied type text with "个人客户" (individual
                // customer). Any other type text, including an empty one, takes the enterprise
                // layout.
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
                    // Only three enterprise ID-type labels set a digit filter here. Any other
                    // label keeps whatever key listener the field already had.
                    if (tv_showtoubaorenType.getText().toString().equals("统一信用代码")) {
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
                    } else if (tv_showtoubaorenType.getText().toString().equals("组织机构代码")) {
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
                    } else if (tv_showtoubaorenType.getText().toString().equals("营业执照")) {
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                    }

                }
            }
            // Same fill-from-driver step for the beibaoren section, run separately, so each empty
            // section is filled on its own terms.
            if (TextUtils.isEmpty(ed_beibaorenName.getText().toString()) && TextUtils.isEmpty(ed_beibaorenCardId.getText().toString())) {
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
        }

        // A section is marked "否" (not the same) and made visible when its trimmed number, its
        // trimmed name or its shown ID type differs from the driver's. When all three match, for
        // example when all are empty with "身份证", the flag text and visibility are left as the
        // layout gives them.
        if (!ed_toubaorenCardId.getText().toString().trim().equals(ed_cardId.getText().toString().trim()) || !ed_toubaorenName.getText().toString().trim().equals(ed_driverName.getText().toString().trim()) || !tv_showtoubaorenType.getText().toString().equals(tv_showDriverType.getText().toString())) {
            tv_touSameWithDriver.setText("否");
            ll_info_toubaoren.setVisibility(View.VISIBLE);
        }

        if (!ed_beibaorenCardId.getText().toString().trim().equals(ed_cardId.getText().toString().trim()) || !ed_beibaorenName.getText().toString().trim().equals(ed_driverName.getText().toString().trim()) || !tv_showbeibaorenType.getText().toString().equals(tv_showDriverType.getText().toString())) {
            tv_beiSameWithDriver.setText("否");
            ll_info_beibaoren.setVisibility(View.VISIBLE);
        }

        // Moves each name field's cursor to the end of the text that was just loaded.
        ed_driverName.setSelection(ed_driverName.getText().length());
        ed_toubaorenName.setSelection(ed_toubaorenName.getText().length());
        ed_beibaorenName.setSelection(ed_beibaorenName.getText().length());
    }


    /**
     * The layout must contain every id looked up in initViews, or that field would be null.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_customerinfo_normal;
    }

    /**
     * These widget fields are declared here but are bound in initViews like the rest. Java field
     * order does not matter for methods.
     */
    private TextView tv_touSameWithDriver, tv_beiSameWithDriver, tv_driverType, tv_toubaorenType, tv_beibaorenType;
    private TextView tv_toubaorenNameTip, tv_toubaorenCardIdTip, tv_driverNameTip, tv_cardIdTip, tv_beibaorenNameTip, tv_beibaorenCardIdTip;

    private TextView tv_showDriverType, tv_driverIdType, tv_showtoubaorenType, tv_toubaorenIdType, tv_showbeibaorenType, tv_beibaorenIdType;

    //导入titleview
    private TextView tv_driverinput, tv_toubaoreninput, tv_beibaoreninput;

    /**
     * One dispatcher covers three kinds of tap. Opener taps set style and show a wheel dialog.
     * btn_ok applies the dialog's choice according to style. The remaining taps submit, switch
     * between input and scanner, or start an OCR scan.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Both same-as-driver pickers use the toubao_Style array. The OK branch only checks
            // for "是", so any other entry in that array shows the section.
            case R.id.tv_touSameWithDriver:
                style = 4;
                arrays = getActivity().getResources().getStringArray(R.array.toubao_Style);
                selectDialog = new DialogOneWheel(getActivity(), arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            case R.id.tv_beiSameWithDriver:
                style = 5;
                arrays = getActivity().getResources().getStringArray(R.array.toubao_Style);
                selectDialog = new DialogOneWheel(getActivity(), arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            // The three party-type pickers share the driver_Style array. Note that code 3 is
            // toubaoren and 2 is beibaoren, which is the reverse of how the fields are ordered.
            case R.id.tv_driverType:
                style = 1;
                arrays = getActivity().getResources().getStringArray(R.array.driver_Style);
                selectDialog = new DialogOneWheel(getActivity(), arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            case R.id.tv_toubaorenType:
                style = 3;
                arrays = getActivity().getResources().getStringArray(R.array.driver_Style);
                selectDialog = new DialogOneWheel(getActivity(), arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            case R.id.tv_beibaorenType:
                style = 2;
                arrays = getActivity().getResources().getStringArray(R.array.driver_Style);
                selectDialog = new DialogOneWheel(getActivity(), arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            // The ID-type pickers use zhengjian_style. Only the labels "统一信用代码", "组织机构代码" and
            // "营业执照" (unified credit code, organization code, business licence) get a digit filter
            // or a format check later.
            case R.id.tv_driverIdType:
                style = 6;
                arrays = getActivity().getResources().getStringArray(R.array.zhengjian_style);
                selectDialog = new DialogOneWheel(getActivity(), arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            case R.id.tv_toubaorenIdType:
                style = 7;
                arrays = getActivity().getResources().getStringArray(R.array.zhengjian_style);
                selectDialog = new DialogOneWheel(getActivity(), arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            case R.id.tv_beibaorenIdType:
                style = 8;
                arrays = getActivity().getResources().getStringArray(R.array.zhengjian_style);
                selectDialog = new DialogOneWheel(getActivity(), arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            // Reads selectDialog without a null test, so this case relies on one of the opener
            // cases above having created the dialog first. The branch taken depends on the style
            // set when that dialog was opened.
            case R.id.btn_ok:
                if (style == 1) {
                    tv_driverType.setText(selectDialog.getStringValue());
                    // Choosing "个人客户" resets the shown ID type to "身份证" but keeps any typed name
                    // and number. It then picks the panel the same way setGxrValue does: empty
                    // fields show the scanner, filled ones show the input.
                    if (selectDialog.getStringValue().equals("个人客户")) {
                        ll_driverIdType.setVisibility(View.GONE);
                        ll_gerenDriver.setVisibility(View.VISIBLE);
                        tv_showDriverType.setText("身份证");
                        if (InsuranceConfig.isInfoInput(order.getCompany()))
                            tv_driverNameTip.setText("姓名");
                        else
                            tv_driverNameTip.setText("姓名（选填）");
                        ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的姓名");
                        ed_cardId.setHint(tv_showDriverType.getText().toString() + "号码");
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));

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
                        // Any non-individual choice defaults the ID type to "统一信用代码" with the
                        // org_digits filter and hides the scan toggle. The user can change the ID
                        // type afterwards through the style 6 picker.
                        ll_driverIdType.setVisibility(View.VISIBLE);
                        ll_gerenDriver.setVisibility(View.GONE);
                        tv_showDriverType.setText("统一信用代码");
                        tv_driverIdType.setText("统一信用代码");
                        if (InsuranceConfig.isInfoInput(order.getCompany()))
                            tv_driverNameTip.setText("名称");
                        else
                            tv_driverNameTip.setText("名称（选填）");
                        ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的名称");
                        ed_cardId.setHint(tv_showDriverType.getText().toString());
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));

                        tv_driverinput.setVisibility(View.GONE);
                        ll_driver_input.setVisibility(View.VISIBLE);
                        ll_driver_scanner.setVisibility(View.GONE);
                    }
                } else if (style == 2) {
                    // Style 2 applies the same rules as style 1 to the beibaoren widgets.
                    tv_beibaorenType.setText(selectDialog.getStringValue());
                    if (selectDialog.getStringValue().equals("个人客户")) {
                        ll_beibaorenIdType.setVisibility(View.GONE);
                        ll_gerenBeibaoren.setVisibility(View.VISIBLE);
                        tv_showbeibaorenType.setText("身份证");
                        if (InsuranceConfig.isInfoInput(order.getCompany()))
                            tv_beibaorenNameTip.setText("姓名");
                        else
                            tv_beibaorenNameTip.setText("姓名（选填）");
                        ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的姓名");
                        ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString() + "号码");
                        ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));

                        if (TextUtils.isEmpty(ed_beibaorenName.getText().toString()) && TextUtils.isEmpty(ed_beibaorenCardId.getText().toString())) {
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
                        if (InsuranceConfig.isInfoInput(order.getCompany()))
                            tv_beibaorenNameTip.setText("名称");
                        else
                            tv_beibaorenNameTip.setText("名称（选填）");
                        ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的名称");
                        ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
                        ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));

                        tv_beibaoreninput.setVisibility(View.GONE);
                        ll_beibaoren_input.setVisibility(View.VISIBLE);
                        ll_beibaoren_scanner.setVisibility(View.GONE);
                    }
                } else if (style == 3) {
                    // Style 3 applies the same rules to the toubaoren widgets.
                    tv_toubaorenType.setText(selectDialog.getStringValue());
                    if (selectDialog.getStringValue().equals("个人客户")) {
                        ll_toubaorenIdType.setVisibility(View.GONE);
                        ll_gerenToubaoren.setVisibility(View.VISIBLE);
                        tv_showtoubaorenType.setText("身份证");
                        if (InsuranceConfig.isInfoInput(order.getCompany()))
                            tv_toubaorenNameTip.setText("姓名");
                        else
                            tv_toubaorenNameTip.setText("姓名（选填）");
                        ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的姓名");
                        ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString() + "号码");
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));

                        if (TextUtils.isEmpty(ed_toubaorenName.getText().toString()) && TextUtils.isEmpty(ed_toubaorenCardId.getText().toString())) {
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
                        if (InsuranceConfig.isInfoInput(order.getCompany()))
                            tv_toubaorenNameTip.setText("名称");
                        else
                            tv_toubaorenNameTip.setText("名称（选填）");
                        ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的名称");
                        ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));

                        tv_toubaoreninput.setVisibility(View.GONE);
                        ll_toubaoren_input.setVisibility(View.VISIBLE);
                        ll_toubaoren_scanner.setVisibility(View.GONE);
                    }
                } else if (style == 4) {
                    // "是" hides the toubaoren form. getValues() then copies the driver into role
                    // "2" and ignores whatever the hidden fields hold.
                    tv_touSameWithDriver.setText(selectDialog.getStringValue());
                    if (selectDialog.getStringValue().equals("是"))
                        ll_info_toubaoren.setVisibility(View.GONE);
                    else
                        ll_info_toubaoren.setVisibility(View.VISIBLE);
                } else if (style == 5) {
                    tv_beiSameWithDriver.setText(selectDialog.getStringValue());
                    if (selectDialog.getStringValue().equals("是"))
                        ll_info_beibaoren.setVisibility(View.GONE);
                    else
                        ll_info_beibaoren.setVisibility(View.VISIBLE);
                } else if (style == 6) {
                    // Changing the ID type rewrites the shown label, the hints and the digit
                    // filter, but not the text already typed. A number that fits the old type
                    // stays in place until check() tests it against the new type.
                    tv_driverIdType.setText(selectDialog.getStringValue());
                    tv_showDriverType.setText(selectDialog.getStringValue());
                    ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的名称");
                    ed_cardId.setHint(tv_showDriverType.getText().toString());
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
                    if (tv_showbeibaorenType.getText().toString().equals("统一信用代码")) {
                        ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
                    } else if (tv_showbeibaorenType.getText().toString().equals("组织机构代码")) {
                        ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
                    } else if (tv_showbeibaorenType.getText().toString().equals("营业执照")) {
                        ed_beibaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                    }
                }
                // The dialog is dismissed after any OK, even when style matches no branch.
                selectDialog.dismiss();
                break;
            case R.id.btn_customerinfo_submit:
                // Repeated taps on submit that ButtonUtils.isFastDoubleClick reports are ignored,
                // so a double tap cannot start two submissions.
                if (ButtonUtils.isFastDoubleClick(R.id.btn_customerinfo_submit))
                    return;
                // The && order matters: getValues() only builds the JSON after check() passes, and
                // GotoQuote runs only when getValues() also accepts the data (no "*" in names or
                // numbers).
                if (check() && getValues())
                    GotoQuote();
                break;

            case R.id.tv_driverinput:
                // The toggle's own text records the current state. "拍照或图片上传" (photo upload) means
                // the input panel is showing, so a tap switches to the scanner and flips the text.
                // Any other text switches the other way.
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

            // Records which section the scan will fill before the camera opens. The result is
            // applied in recIDCard's callback, which reads style only at that time.
            case R.id.ll_driver_scanner://车主导入扫描
                style = 9;
                recognize();
                break;
            case R.id.ll_toubaoren_scanner://投保人导入扫描
                style = 10;
                recognize();
                break;
            case R.id.ll_beibaoren_scanner://被保人导入扫描
                style = 11;
                recognize();
                break;
            default:
                break;
        }
    }

    //身份证识别
    private static final int REQUEST_CODE_GENERAL = 135;
    /**
     * Holds the camera Intent. It is rebuilt on every recognize() call.
     */
    private Intent intentSelect;

    /**
     * Opens the SDK camera screen for the front of an ID card. The same request code is used for
     * all three sections; style, not the request code, tells them apart.
     */
    private void recognize() {
        // 拍照识别
        intentSelect = new Intent(mCreateOrderActivity, CameraActivity.class);
        // The photo goes to FileUtils.getSaveFile's path, and onActivityResult computes that path
        // again instead of reading it from the result. Both calls therefore have to resolve to the
        // same file.
        intentSelect.putExtra("outputFilePath",
                FileUtils.getSaveFile(mCreateOrderActivity).getAbsolutePath());
        intentSelect.putExtra("contentType",
                "IDCardFront");
        startActivityForResult(intentSelect, REQUEST_CODE_GENERAL);
    }

    /**
     * Goes on to OCR only for this request code with RESULT_OK, and only when the camera reports
     * contentType "IDCardFront". Cancelled or other results fall through with no UI change.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent ends here, before any field of it is read. This covers a camera screen
        // closed without a result.
        if (null == data) {
            return;
        }

        // 识别成功回调，身份证正面识别
        if (requestCode == REQUEST_CODE_GENERAL && resultCode == Activity.RESULT_OK && data != null) {
            String contentType = data.getStringExtra("contentType");
            String filePath = FileUtils.getSaveFile(mCreateOrderActivity).getAbsolutePath();
            if (!TextUtils.isEmpty(contentType) && "IDCardFront".equals(contentType)) {
                // setLoadingDialog(1) here pairs with setLoadingDialog(2) in both OCR callbacks,
                // so every path that starts recognition also runs the closing call.
                setLoadingDialog(1);
                recIDCard("front", filePath);
            }
        }
    }

    /**
     * Sends the saved image to the OCR SDK. The success callback writes the recognized name and ID
     * number into the section chosen by style, and the error callback shows a toast.
     */
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        param.setIdCardSide(idCardSide);
        // Direction detection is turned on for the image, and the image quality value is passed
        // through to IDCardParams as given.
        param.setDetectDirection(true);
        param.setImageQuality(20);

        // The listener's callbacks touch views directly, so the widgets must still exist when they
        // run. style is read inside onResult, not captured when the call is made.
        OCR.getInstance(mCreateOrderActivity).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                setLoadingDialog(2);
                if (result != null) {
                    L.d("身份证正面识别：", result.toString());
                    // Each recognized field is written only when it is non-null, so a missing name
                    // leaves the typed name in place. The section then switches to its input
                    // panel, with the toggle offering photo upload again.
                    if (style == 9) {
                        if (result.getName() != null)
                            ed_driverName.setText(result.getName().toString());
                        if (result.getIdNumber() != null)
                            ed_cardId.setText(result.getIdNumber().toString());
                        ll_driver_scanner.setVisibility(View.GONE);
                        ll_driver_input.setVisibility(View.VISIBLE);
                        tv_driverinput.setText("拍照或图片上传");
                    } else if (style == 10) {
                        if (result.getName() != null)
                            ed_toubaorenName.setText(result.getName().toString());
                        if (result.getIdNumber() != null)
                            ed_toubaorenCardId.setText(result.getIdNumber().toString());

                        ll_toubaoren_scanner.setVisibility(View.GONE);
                        ll_toubaoren_input.setVisibility(View.VISIBLE);
                        tv_toubaoreninput.setText("拍照或图片上传");
                    } else if (style == 11) {
                        if (result.getName() != null)
                            ed_beibaorenName.setText(result.getName().toString());
                        if (result.getIdNumber() != null)
                            ed_beibaorenCardId.setText(result.getIdNumber().toString());

                        ll_beibaoren_scanner.setVisibility(View.GONE);
                        ll_beibaoren_input.setVisibility(View.VISIBLE);
                        tv_beibaoreninput.setText("拍照或图片上传");
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                setLoadingDialog(2);
                // Error code 17 gets its own message; every other error shows RecognizeService.er.
                if (error.getErrorCode() == 17)
                    AndroidUtils.showToast(mCreateOrderActivity, "今日免费试用次数已用完");
                else
                    AndroidUtils.showToast(mCreateOrderActivity, RecognizeService.er);
            }
        });
    }

    /**
     * 验证必填值是否为空
     */
    private boolean check() {
        // Checks run in screen order: driver, then toubaoren, then beibaoren. The first failure
        // shows a toast and returns false, so the user sees one problem at a time.
        if (TextUtils.isEmpty(tv_driverType.getText().toString().trim())) {
            AndroidUtils.showToast(getActivity(), "请选择车主类型");
            return false;
        }

        // The ID-type choice is required only while the enterprise row is visible, which happens
        // exactly when a non-individual type is shown.
        if (ll_driverIdType.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tv_driverIdType.getText().toString())) {
            AndroidUtils.showToast(getActivity(), "请选择车主证件类型");
            return false;
        }

        // In required mode, name and number must be present and the number must pass the validator
        // for the party type. IDCardUtil.isIDCard checks individuals; enterprises are checked by
        // one of the three ValidateUtils methods picked by the shown ID-type label.
        if (InsuranceConfig.isInfoInput(order.getCompany())) {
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
            if (TextUtils.isEmpty(ed_cardId.getText().toString().trim())) {
                AndroidUtils.showToast(getActivity(), "请输入车主" + tv_showDriverType.getText().toString());
                return false;
            }
            if (tv_driverType.getText().toString().trim().equals("个人客户")) {
                if (!IDCardUtil.isIDCard(ed_cardId.getText().toString().trim())) {
                    AndroidUtils.showToast(getActivity(), "请输入正确的车主" + tv_showDriverType.getText().toString());
                    return false;
                }
            } else {
                // An enterprise ID-type label that matches none of the three known ones passes
                // with no format check.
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
        } else {
            // In optional mode, an empty number passes. A non-empty one still goes through the
            // same format checks as in required mode, and the name is never checked.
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

        // The toubaoren section is validated only when its flag reads "否". With "是" its hidden
        // fields are ignored, because getValues() copies the driver in their place.
        if (tv_touSameWithDriver.getText().toString().equals("否")) {
            if (TextUtils.isEmpty(tv_toubaorenType.getText().toString().trim())) {
                AndroidUtils.showToast(getActivity(), "请选择投保人类型");
                return false;
            }

            if (ll_toubaorenIdType.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tv_toubaorenIdType.getText().toString())) {
                AndroidUtils.showToast(getActivity(), "请选择投保人证件类型");
                return false;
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
                }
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

        // Same rules for the beibaoren section, controlled by its own flag.
        if (tv_beiSameWithDriver.getText().toString().equals("否")) {
            if (TextUtils.isEmpty(tv_beibaorenType.getText().toString().trim())) {
                AndroidUtils.showToast(getActivity(), "请选择被保人类型");
                return false;
            }
            if (ll_beibaorenIdType.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tv_beibaorenIdType.getText().toString())) {
                AndroidUtils.showToast(getActivity(), "请选择被保人证件类型");
                return false;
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
                }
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

        // Reached only when every visible section passed.
        return true;
    }

    /**
     * 获取数据
     */
    private boolean getValues() {
        // Builds the User for role "1", then role "2", then role "3", in that order, and stores
        // the Gson JSON of the list on the order. It returns false without changing the order when
        // a name or number contains "*".
        list = new ArrayList<>();
        contactInfo = new User();
        contactInfo1 = new User();
        contactInfo2 = new User();

        // The type code comes from EntityUtil.getDriverCode applied to the picker text.
        contactInfo.setInsuredType(EntityUtil.getDriverCode(tv_driverType.getText().toString().trim()));
        contactInfo.setInsuredName(ed_driverName.getText().toString().trim());
        // "*" is rejected here, not in check(). It runs after trimming, so a name like "A*" fails
        // even in optional mode.
        if (contactInfo.getInsuredName().contains("*")) {
            AndroidUtils.showToast(getActivity(), "车主姓名不能包含*");
            return false;
        }
        // For individuals the identify type is the insured type code written as a string. For
        // example, a type code of 1 becomes "1". Enterprises map the shown ID-type label through
        // EntityUtil.getIdentifyType.
        if (tv_driverType.getText().toString().trim().equals("个人客户")) {
            contactInfo.setIdentifyType(contactInfo.getInsuredType() + "");
        } else {
            contactInfo.setIdentifyType(EntityUtil.getIdentifyType(tv_showDriverType.getText().toString()));
        }
        // Trimmed and uppercased before storing, so the JSON carries the same form that
        // setGxrValue normalizes on load.
        contactInfo.setIdentifyNumber(ed_cardId.getText().toString().trim().toUpperCase());
        if (contactInfo.getIdentifyNumber().contains("*")) {
            AndroidUtils.showToast(getActivity(), "车主证件号码不能包含*");
            return false;
        }

        // Fields with no widget on this screen are sent back exactly as loaded from the renewal
        // data, or as "" when none was loaded.
        contactInfo.setPhone(phone);
        contactInfo.setInsuredAddress(address);
        contactInfo.setRole("1");
        contactInfo.setNation(nation);
        contactInfo.setIssuingAgency(issuingAgency);
        contactInfo.setEffectiveDateBefore(effectiveDateBefore);
        contactInfo.setEffectiveDateEnd(effectiveDateEnd);
        contactInfo.setMailbox(mail);
        list.add(contactInfo);

        // With "是", role "2" takes every driver value except the role code, and the hidden
        // toubaoren fields are not read.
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
        // The toubaoren entry is always added, whether copied or entered, so the list always has
        // three entries when the method returns true.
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
        list.add(contactInfo2);

        // The whole list replaces the order's relation-user value on each successful call, so the
        // latest submit wins.
        Gson gson = new Gson();
        String values = gson.toJson(list);
        order.setRelationUser(values);
        L.d(values);
        return true;
    }

    /**
     * Lazily creates QuoteUtil with a callback, then submits the current order through
     * tijiaoOrder. When that callback runs, it rebuilds the JSON with the returned owner name and
     * calls quoteAndShowDialog.
     */
    private void GotoQuote() {
        if (quoteUtil == null) {
            quoteUtil = new QuoteUtil(getActivity(), new QuoteUtil.OnQuoteListener() {
                @Override
                public void checkDriverNameCallBack(SubmitOrderResponse rsp) {
                    order.setOrder(rsp.getOrder());
                    // The driver name is overwritten with the owner from the response before
                    // getValues() runs again. If the driver is marked same-as-driver elsewhere,
                    // the copied sections pick up that name too.
                    ed_driverName.setText(rsp.getOwner());
                    // When the rebuilt values are rejected, quoting stops after getValues() has
                    // shown its toast.
                    if (!getValues())
                        return;
                    if (quoteUtil != null) {
                        quoteUtil.setOrder(order);
                        quoteUtil.quoteAndShowDialog();
                    }
                }
            });
        }
        // setOrder is called before every submit because the order's relation-user JSON has just
        // been replaced by getValues().
        quoteUtil.setOrder(order);
        quoteUtil.tijiaoOrder();
    }
}
