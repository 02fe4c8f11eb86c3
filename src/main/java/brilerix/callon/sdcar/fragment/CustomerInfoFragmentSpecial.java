/*
 * Collects the parties for an order carried in a SubmitOrder. The toubaoren side and the driver
 * side (the toasts call the driver side the vehicle owner) are pre-filled from stored renewal
 * users, and the user can type them or fill them by scanning the front of an ID card through the
 * Baidu OCR SDK. The order comes in through newInstance arguments and is read in onAttach. View
 * setup then applies defaults and the stored role "1" and "2" users from the host activity's
 * RenewalResponse. A single onClick handles every tap, and the shared style field records which
 * picker or scan is pending, so the dialog confirm and the OCR callback know which side to update.
 * On submit, check validates the visible inputs, getValues serializes three party records onto the
 * order as JSON, and QuoteUtil submits it; its owner-name callback can force a separate owner,
 * rebuild the JSON and quote again.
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
 * Uses the inherited view, mCreateOrderActivity, setTitle and setLoadingDialog throughout. The
 * visible label texts of its TextViews act as form state that check and getValues read back.
 */
public class CustomerInfoFragmentSpecial extends BaseCreateOrderFragment {

    private Button btn_customerinfo_submit;
    /**
     * Each side has an input layout for the typed name and ID number and a scanner layout that
     * starts recognition. Whenever the code changes one of these pairs it shows one layout and
     * hides the other. The ll_geren* and ll_*IdType rows are swapped the same way between personal
     * and enterprise mode.
     */
    private LinearLayout ll_info_driver, ll_toubaoren_input, ll_driver_input;
    private LinearLayout ll_toubaoren_scanner, ll_driver_scanner, ll_gerenToubaoren, ll_gerenDriver;
    /**
     * Several of these hold state rather than just display it. tv_driverType and tv_toubaorenType
     * hold "个人客户" or an enterprise label. tv_show*Type holds the ID type name that drives hints,
     * key listeners, validation and the identify type written out. tv_driverSameWithTou holds "是"
     * or "否". The *input texts name the mode a tap would switch to.
     */
    private TextView tv_driverSameWithTou, tv_driverType, tv_toubaorenType, tv_driverinput, tv_toubaoreninput, tv_driverIdType, tv_toubaorenIdType;
    private MyEditText ed_driverName, ed_toubaorenName;
    private EditText ed_cardId, ed_toubaorenCardId;
    /**
     * A new dialog is built each time a picker opens. The confirm branch therefore reads its value
     * from the picker opened most recently, together with the style set when it opened.
     */
    private DialogOneWheel selectDialog;
    /**
     * Options of the picker most recently opened; they come from driver_Style, toubao_Style or
     * zhengjian_style.
     */
    private String[] arrays;
    private TextView tv_toubaorenNameTip, tv_toubaorenCardIdTip, tv_driverNameTip, tv_cardIdTip, tv_showDriverType, tv_showtoubaorenType;
    private LinearLayout ll_toubaorenIdType, ll_driverIdType;
    /**
     * Read from the arguments in onAttach. initValues, check and getValues dereference it, so the
     * fragment has to be created through newInstance with a non-null order.
     */
    private SubmitOrder order;
    /**
     * Pending action shared between onClick, the picker confirm and the OCR callback. The values 1
     * and 2 mean driver and toubaoren customer type, 3 the same-as selector, 4 and 5 driver and
     * toubaoren ID type, and 6 and 7 a driver or toubaoren scan.
     */
    private int style = 0;
    /**
     * Rebuilt by every getValues call, in the order role "2", role "1", role "3", and then
     * serialized to JSON.
     */
    private List<User> list;
    /**
     * contactInfo is the role "1" record, contactInfo1 the role "2" record and contactInfo2 the
     * role "3" copy of contactInfo1. All three are replaced with fresh objects on each getValues
     * call.
     */
    private User contactInfo, contactInfo1, contactInfo2;
    /**
     * Taken from the host activity in setGxrValue. When it is null, or has no users, the fields
     * keep the initValues defaults.
     */
    private RenewalResponse response;
    //Gxr
    private String phone = "", address = "", mail = "";
    /**
     * Role "1" details that the screen never edits. setGxrValue loads them from the stored user,
     * and getValues passes them through unchanged into the owner record. When no stored value
     * exists they stay as empty strings.
     */
    private String nation = "";
    private String issuingAgency = "";
    private String effectiveDateBefore = "";
    private String effectiveDateEnd = "";
    //Tbr
    private String tbrphone = "", tbraddress = "", tbrmail = "";
    /**
     * Role "2" counterparts of the Gxr details. They come either from the stored role "2" user or,
     * in the fallback at the end of setGxrValue, from the driver values. getValues copies them
     * into both the role "2" and role "3" records.
     */
    private String tbrnation = "";
    private String tbrissuingAgency = "";
    private String tbreffectiveDateBefore = "";
    private String tbreffectiveDateEnd = "";
    /**
     * Created on the first submit only, so later submits and the owner-name callback reuse one
     * instance with one listener.
     */
    private QuoteUtil quoteUtil;

    /**
     * Camera intent for ID recognition; recognize replaces it on each scan.
     */
    private Intent intentSelect;

    /**
     * Stores the order under "orderValues", the key onAttach reads back. putSerializable requires
     * SubmitOrder to be Serializable.
     */
    public static CustomerInfoFragmentSpecial newInstance(SubmitOrder order) {
        CustomerInfoFragmentSpecial fragment = new CustomerInfoFragmentSpecial();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderValues", order);
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * onAttach runs before the fragment's view is created, so order is available when view setup
     * reads the license number and company. Without arguments, order stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            order = (SubmitOrder) getArguments().getSerializable("orderValues");
        }
    }

    /**
     * Every view lookup has to finish before initValues, because setGxrValue writes into these
     * views. Listeners are attached only after the stored values are in place.
     */
    @Override
    public void initViews() {
        ll_info_driver = view.findViewById(R.id.ll_info_driver);
        tv_driverSameWithTou = view.findViewById(R.id.tv_driverSameWithTou);
        tv_driverType = view.findViewById(R.id.tv_driverType);
        tv_toubaorenType = view.findViewById(R.id.tv_toubaorenType);
        ed_driverName = view.findViewById(R.id.ed_driverName);
        ed_cardId = view.findViewById(R.id.ed_cardId);
        ed_toubaorenName = view.findViewById(R.id.ed_toubaorenName);
        ed_toubaorenCardId = view.findViewById(R.id.ed_toubaorenCardId);
        tv_toubaorenNameTip = view.findViewById(R.id.tv_toubaorenNameTip);
        tv_toubaorenCardIdTip = view.findViewById(R.id.tv_toubaorenCardIdTip);
        tv_driverNameTip = view.findViewById(R.id.tv_driverNameTip);
        tv_cardIdTip = view.findViewById(R.id.tv_cardIdTip);
        tv_showDriverType = view.findViewById(R.id.tv_showDriverType);
        tv_driverIdType = view.findViewById(R.id.tv_driverIdType);
        ll_driverIdType = view.findViewById(R.id.ll_driverIdType);
        ll_gerenDriver = view.findViewById(R.id.ll_gerenDriver);
        tv_showtoubaorenType = view.findViewById(R.id.tv_showtoubaorenType);
        tv_toubaorenIdType = view.findViewById(R.id.tv_toubaorenIdType);
        ll_toubaorenIdType = view.findViewById(R.id.ll_toubaorenIdType);
        ll_gerenToubaoren = view.findViewById(R.id.ll_gerenToubaoren);
        btn_customerinfo_submit = view.findViewById(R.id.btn_customerinfo_submit);
        tv_driverinput = view.findViewById(R.id.tv_driverinput);
        ll_driver_input = view.findViewById(R.id.ll_driver_input);
        ll_driver_scanner = view.findViewById(R.id.ll_driver_scanner);
        tv_toubaoreninput = view.findViewById(R.id.tv_toubaoreninput);
        ll_toubaoren_input = view.findViewById(R.id.ll_toubaoren_input);
        ll_toubaoren_scanner = view.findViewById(R.id.ll_toubaoren_scanner);
        initValues();
        myEvent();

    }

    /**
     * All taps, including the dialog's confirm, go through the fragment's onClick.
     * AllCapTransformationMethod changes only how the two ID fields display; getValues uppercases
     * the stored numbers itself.
     */
    private void myEvent() {
        tv_driverType.setOnClickListener(this);
        tv_toubaorenType.setOnClickListener(this);
        tv_driverSameWithTou.setOnClickListener(this);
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
     * Sets both sides to personal mode with an ID card type and the manual-input toggle, chooses
     * required or optional labels, then loads stored parties. Because it runs last, setGxrValue
     * overrides these defaults wherever stored data exists.
     */
    private void initValues() {
        // The title embeds the order's license number, so a null license number would show as the
        // text "null".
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
        // The same isInfoInput flag decides in check whether names and ID numbers are mandatory.
        // Without it, only the format of a non-empty ID is checked, and the labels carry the
        // optional suffix to match.
        if (InsuranceConfig.isInfoInput(order.getCompany())) {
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
        setGxrValue();//获取暂存的关系人信息

    }

    /**
     * Fills both sides from the activity's stored users. Role "1" goes to the driver views and the
     * Gxr fields, and role "2" goes to the toubaoren views and the Tbr fields. A driver-only
     * record is then copied to an empty toubaoren side, and the driver section is shown when the
     * two sides differ. When a role appears more than once, the last user with that role wins,
     * because each match overwrites the fields.
     */
    private void setGxrValue() {
        response = mCreateOrderActivity.getResponse();
        if (response != null) {
            if (response.getUsers() != null)
                for (User user : response.getUsers()) {
                    // Users without a role are skipped, which also keeps the equals calls below
                    // from running on a null role.
                    if (TextUtils.isEmpty(user.getRole())) {
                        continue;
                    }
                    // The seven extra details are stored even when the insured type matches
                    // neither branch below. In that case the name and ID are filled while the
                    // layout keeps its initValues defaults.
                    if (user.getRole().equals("1")) {
                        phone = TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone();
                        address = TextUtils.isEmpty(user.getInsuredAddress()) ? "" : user.getInsuredAddress();
                        mail = TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox();
                        nation = TextUtils.isEmpty(user.getNation()) ? "" : user.getNation();
                        issuingAgency = TextUtils.isEmpty(user.getIssuingAgency()) ? "" : user.getIssuingAgency();
                        effectiveDateBefore = TextUtils.isEmpty(user.getEffectiveDateBefore()) ? "" : user.getEffectiveDateBefore();
                        effectiveDateEnd = TextUtils.isEmpty(user.getEffectiveDateEnd()) ? "" : user.getEffectiveDateEnd();
                        // The name is trimmed and the ID trimmed and uppercased before display.
                        // For example, a stored " 11010119900101123x" shows as
                        // "11010119900101123X".
                        ed_driverName.setText(TextUtils.isEmpty(user.getInsuredName()) ? "" : user.getInsuredName().trim());
                        ed_cardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "" : user.getIdentifyNumber().trim().toUpperCase());
                        // Insured types 0 and 1 both get the personal layout. The ID type label
                        // comes from EntityUtil.getIdentifyTypeName for the stored pair, and that
                        // label then builds the hints.
                        if (user.getInsuredType() == 1 || user.getInsuredType() == 0) {

                            tv_showDriverType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            ll_gerenDriver.setVisibility(View.VISIBLE);
                            ll_driverIdType.setVisibility(View.GONE);
                            tv_driverType.setText("个人客户");
                            if (InsuranceConfig.isInfoInput(order.getCompany())) {
                                tv_driverNameTip.setText("姓名");
                            } else {
                                tv_driverNameTip.setText("姓名（选填）");
                            }
                            ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的姓名");
                            ed_cardId.setHint(tv_showDriverType.getText().toString() + "号码");
                            // Limits typed characters to the set in the org_upperzimu_num_digits
                            // resource. Text set from code, such as the stored ID, is not filtered
                            // by a key listener.
                            ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                            // With nothing stored, the scanner is offered and the toggle reads
                            // "手动输入". With either value present, the typed layout is shown and the
                            // toggle offers switching back to photo.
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

                            ll_driverIdType.setVisibility(View.VISIBLE);
                            ll_gerenDriver.setVisibility(View.GONE);
                            tv_showDriverType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            tv_driverIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            tv_driverType.setText("企业,团体客户");
                            if (InsuranceConfig.isInfoInput(order.getCompany())) {
                                tv_driverNameTip.setText("名称");
                            } else {
                                tv_driverNameTip.setText("名称（选填）");
                            }
                            ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的名称");
                            ed_cardId.setHint(tv_showDriverType.getText().toString());
                            // For enterprise records, input restriction comes from
                            // EntityUtil.setEditTextType using the stored identify type, instead
                            // of the fixed digit resource used for personal records.
                            EntityUtil.setEditTextType(user.getIdentifyType(), ed_cardId, mCreateOrderActivity);
                            tv_driverinput.setVisibility(View.GONE);
                            ll_driver_input.setVisibility(View.VISIBLE);
                            ll_driver_scanner.setVisibility(View.GONE);
                        }


                    }
                    // A plain if rather than else-if, but a role cannot equal both "1" and "2", so
                    // each user fills at most one side.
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
                            if (InsuranceConfig.isInfoInput(order.getCompany())) {
                                tv_toubaorenNameTip.setText("姓名");
                            } else {
                                tv_toubaorenNameTip.setText("姓名（选填）");
                            }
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

                        } else if (user.getInsuredType() == 2) {

                            ll_toubaorenIdType.setVisibility(View.VISIBLE);
                            ll_gerenToubaoren.setVisibility(View.GONE);
                            tv_showtoubaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            tv_toubaorenIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                            tv_toubaorenType.setText("企业,团体客户");
                            if (InsuranceConfig.isInfoInput(order.getCompany())) {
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
                }

        }
        // Fallback when only the driver side has data, meaning a name or an ID, and the toubaoren
        // name and ID are both empty. The driver's customer type, name, tip, ID, shown ID type and
        // all seven extras are copied to the toubaoren side. For example, a lone role "1" personal
        // user becomes the toubaoren too, with the same ID card label.
        if((!TextUtils.isEmpty(ed_driverName.getText().toString())||!TextUtils.isEmpty(ed_cardId.getText().toString()))&&TextUtils.isEmpty(ed_toubaorenName.getText().toString())&&TextUtils.isEmpty(ed_toubaorenCardId.getText().toString())){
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

            ll_toubaoren_input.setVisibility(View.VISIBLE);
            ll_toubaoren_scanner.setVisibility(View.GONE);
            // The copied type label decides the layout. "个人客户" keeps the personal row with the
            // photo toggle, and any other label switches to the enterprise row with the toggle
            // hidden.
            if(tv_toubaorenType.getText().toString().equals("个人客户")){
                ll_toubaorenIdType.setVisibility(View.GONE);
                ll_gerenToubaoren.setVisibility(View.VISIBLE);
                tv_toubaoreninput.setText("拍照或图片上传");
                tv_toubaoreninput.setVisibility(View.VISIBLE);
                tv_showtoubaorenType.setText(tv_showDriverType.getText().toString());

                ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的姓名");
                ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString() + "号码");
                ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));


            }else {
                ll_toubaorenIdType.setVisibility(View.VISIBLE);
                ll_gerenToubaoren.setVisibility(View.GONE);
                tv_toubaoreninput.setVisibility(View.GONE);
                tv_showtoubaorenType.setText(tv_showDriverType.getText().toString());
                tv_toubaorenIdType.setText(tv_showDriverType.getText().toString());
                ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的名称");
                ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
                // Enterprise ID types map to key-listener resources: 统一信用代码 to org_digits, 组织机构代码
                // to org_zzjg_digits and 营业执照 to org_upperzimu_num_digits. Any other label keeps
                // whatever listener the field already had.
                if(tv_showtoubaorenType.getText().toString().equals("统一信用代码")){
                    ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
                }else if(tv_showtoubaorenType.getText().toString().equals("组织机构代码")){
                    ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
                }else if(tv_showtoubaorenType.getText().toString().equals("营业执照")){
                    ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                }
            }
        }
        // The driver section is forced open with "否" when the ID, name or shown ID type differs
        // between the sides. With no stored data, both names and IDs are empty and both types read
        // "身份证", so nothing differs and the selector keeps its layout text.
        if(!(ed_toubaorenCardId.getText().toString().trim().equals(ed_cardId.getText().toString().trim())&&ed_toubaorenName.getText().toString().trim().equals(ed_driverName.getText().toString().trim())&&tv_showtoubaorenType.getText().toString().equals(tv_showDriverType.getText().toString()))){
            tv_driverSameWithTou.setText("否");
            ll_info_driver.setVisibility(View.VISIBLE);
        }

        ed_driverName.setSelection(ed_driverName.getText().length());//光标显示在字末尾
        ed_toubaorenName.setSelection(ed_toubaorenName.getText().length());//光标显示在字末尾
    }

    /**
     * Dispatches by view id. Picker openings only record style and show a dialog; the effect
     * happens later in the btn_ok branch.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_customerinfo_submit:
                // Submission is a chain that stops at the first false result. First a double-tap
                // guard keyed by the button id, then check for input rules, then getValues for the
                // "*" rules and JSON, and only then the quote request.
                if (ButtonUtils.isFastDoubleClick(R.id.btn_customerinfo_submit)) return;
                if (!check()) return;
                if (!getValues()) return;
                GotoQuote();
                break;
            // Both customer-type pickers use driver_Style. style tells the confirm branch which
            // side to update, because one dialog field serves every picker.
            case R.id.tv_driverType:
                style = 1;
                arrays = getActivity().getResources().getStringArray(R.array.driver_Style);
                selectDialog = new DialogOneWheel(getActivity(), arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            case R.id.tv_toubaorenType:
                style = 2;
                arrays = getActivity().getResources().getStringArray(R.array.driver_Style);
                selectDialog = new DialogOneWheel(getActivity(), arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            case R.id.tv_driverSameWithTou:
                style = 3;
                arrays = getActivity().getResources().getStringArray(R.array.toubao_Style);
                selectDialog = new DialogOneWheel(getActivity(), arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            case R.id.tv_driverIdType:
                style = 4;
                arrays = getActivity().getResources().getStringArray(R.array.zhengjian_style);
                selectDialog = new DialogOneWheel(getActivity(), arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            case R.id.tv_toubaorenIdType:
                style = 5;
                arrays = getActivity().getResources().getStringArray(R.array.zhengjian_style);
                selectDialog = new DialogOneWheel(getActivity(), arrays);
                selectDialog.setWheelOnclickListener(this);
                selectDialog.show();
                break;
            // Confirm of the wheel dialog, reached through setWheelOnclickListener(this). The
            // value applies according to the style recorded when the dialog opened, and the dialog
            // is dismissed afterwards in every case.
            case R.id.btn_ok:
                if (style == 1) {
                    tv_driverType.setText(selectDialog.getStringValue());
                    // Changing the customer type does not clear the typed name or ID. In personal
                    // mode, existing text therefore keeps the typed layout open, while empty
                    // fields bring back the scanner.
                    if (selectDialog.getStringValue().equals("个人客户")) {
                        ll_driverIdType.setVisibility(View.GONE);
                        ll_gerenDriver.setVisibility(View.VISIBLE);
                        tv_showDriverType.setText("身份证");
                        if (InsuranceConfig.isInfoInput(order.getCompany())) {
                            tv_driverNameTip.setText("姓名");
                        } else {
                            tv_driverNameTip.setText("姓名（选填）");
                        }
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
                        // Any label other than "个人客户" counts as enterprise. The ID type resets to
                        // 统一信用代码 with the org_digits listener, regardless of what was chosen
                        // before.
                        ll_driverIdType.setVisibility(View.VISIBLE);
                        ll_gerenDriver.setVisibility(View.GONE);
                        tv_showDriverType.setText("统一信用代码");
                        tv_driverIdType.setText("统一信用代码");
                        if (InsuranceConfig.isInfoInput(order.getCompany())) {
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
                    // Mirror of the driver branch for the toubaoren views; the same rules on kept
                    // text and the 统一信用代码 reset apply.
                    tv_toubaorenType.setText(selectDialog.getStringValue());

                    if (selectDialog.getStringValue().equals("个人客户")) {
                        ll_toubaorenIdType.setVisibility(View.GONE);
                        ll_gerenToubaoren.setVisibility(View.VISIBLE);
                        tv_showtoubaorenType.setText("身份证");
                        if (InsuranceConfig.isInfoInput(order.getCompany())) {
                            tv_toubaorenNameTip.setText("姓名");
                        } else {
                            tv_toubaorenNameTip.setText("姓名（选填）");
                        }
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
                        if (InsuranceConfig.isInfoInput(order.getCompany())) {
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
                    // Only "是" hides the driver section. check runs the driver rules only when the
                    // text is "否", and getValues copies the toubaoren record into the owner record
                    // only when it is "是".
                    tv_driverSameWithTou.setText(selectDialog.getStringValue());
                    if (selectDialog.getStringValue().equals("是")) {
                        ll_info_driver.setVisibility(View.GONE);
                    } else {
                        ll_info_driver.setVisibility(View.VISIBLE);
                    }
                } else if (style == 4) {
                    // The ID type picker appears only in enterprise mode, so the name hint always
                    // uses the 名称 wording here. Key listeners follow the same three-way mapping as
                    // in setGxrValue, and unmatched labels keep the old listener.
                    tv_driverIdType.setText(selectDialog.getStringValue());
                    tv_showDriverType.setText(selectDialog.getStringValue());
                    ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的名称");
                    ed_cardId.setHint(tv_showDriverType.getText().toString());
                    if(tv_showDriverType.getText().toString().equals("统一信用代码")){
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
                    }else if(tv_showDriverType.getText().toString().equals("组织机构代码")){
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
                    }else if(tv_showDriverType.getText().toString().equals("营业执照")){
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                    }
                } else if(style == 5){
                    tv_toubaorenIdType.setText(selectDialog.getStringValue());
                    tv_showtoubaorenType.setText(selectDialog.getStringValue());
                    ed_toubaorenName.setHint(tv_showtoubaorenType.getText().toString() + "上的名称");
                    ed_toubaorenCardId.setHint(tv_showtoubaorenType.getText().toString());
                    if(tv_showtoubaorenType.getText().toString().equals("统一信用代码")){
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
                    }else if(tv_showtoubaorenType.getText().toString().equals("组织机构代码")){
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
                    }else if(tv_showtoubaorenType.getText().toString().equals("营业执照")){
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                    }
                }
                // Dismissing happens after every style branch, including a style value none of
                // them matches.
                selectDialog.dismiss();
                break;
            // The toggle's own text is the mode state. "拍照或图片上传" means the typed layout is showing
            // and a tap switches to the scanner; any other text switches back to typed input.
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
            case R.id.ll_driver_scanner://拍摄身份证，识别结果填入输入框
                // The recognition callback reads style when the result arrives, not when the scan
                // starts. The side that gets filled is therefore whichever of 6 or 7 style holds
                // at that moment.
                style = 6;
                recognize();
                break;
            case R.id.ll_toubaoren_scanner:
                style = 7;
                recognize();
                break;
        }
    }

    /**
     * 证件识别
     */
    private void recognize() {
        //证件识别
        intentSelect = new Intent(mCreateOrderActivity, CameraActivity.class);
        // The camera writes the captured image to the path from FileUtils.getSaveFile.
        // onActivityResult computes that path again instead of reading it from the result, so both
        // calls must resolve to the same file.
        intentSelect.putExtra("outputFilePath",
                FileUtils.getSaveFile(mCreateOrderActivity).getAbsolutePath());
        intentSelect.putExtra("contentType",
                "IDCardFront");
        // Request code 135 is the only code onActivityResult acts on, and it also requires
        // RESULT_OK, so a cancelled capture does nothing.
        startActivityForResult(intentSelect, 135);
    }

    /**
     * Starts recognition only for a successful result whose contentType extra is "IDCardFront".
     * Missing data, another content type or another request code leave the form unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 135 && resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                String contentType = data.getStringExtra("contentType");
                String filePath = FileUtils.getSaveFile(mCreateOrderActivity).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        // The loading dialog opened here with 1 is closed with 2 in both the
                        // success and the error callback of recIDCard.
                        setLoadingDialog(1);
                        recIDCard("front", filePath);
                    }
                }
            }
        }
    }

    /**
     * 身份证识别
     */
    private void recIDCard(String idCardSide, String filePath) {
        // Builds a front-side recognition request on the saved image, with direction detection on
        // and image quality set to 20. The request is then sent asynchronously through the OCR
        // singleton tied to the host activity.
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
                // A null result closes the loading dialog without filling anything or showing a
                // message.
                if (result != null) {
                    L.d("身份证正面识别：", result.toString());
                    // The recognized name and ID number replace the field text, and the side
                    // switches to its typed layout. The toggle then offers photo again, so the
                    // user can correct the text or rescan.
                    if (style == 6) {
                        ed_driverName.setText(result.getName().toString());
                        ed_cardId.setText(result.getIdNumber().toString());
                        ll_driver_scanner.setVisibility(View.GONE);
                        ll_driver_input.setVisibility(View.VISIBLE);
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
                // On failure, the loading dialog closes and the SDK's error message is appended to
                // the toast text; the fields keep their previous values.
                setLoadingDialog(2);
                AndroidUtils.showToast(mCreateOrderActivity, "识别错误" + error.getMessage());
            }
        });
    }

    /**
     * Validates the toubaoren side first and then, only when the selector reads "否", the driver
     * side. It stops at the first failure with one toast. A missing customer type or enterprise ID
     * type sets the flag and skips every later rule, reaching the final return.
     */
    private boolean check() {
        boolean flag = true;
        // An empty type label can only come from the layout, since every code path here sets the
        // label to a non-empty value.
        if (TextUtils.isEmpty(tv_toubaorenType.getText().toString().trim())) {
            AndroidUtils.showToast(getActivity(), "请选择投保人类型");
            flag = false;
        } else if (ll_toubaorenIdType.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tv_toubaorenIdType.getText().toString())){
            AndroidUtils.showToast(getActivity(), "请选择投保人证件类型");
            flag = false;
    } else {
        // In required mode both the name and the ID must be non-empty. The toasts use 姓名 for
        // personal customers and 名称 otherwise, and the ID toast names the currently shown ID type.
        if (InsuranceConfig.isInfoInput(order.getCompany())) {
            if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
                if (TextUtils.isEmpty(ed_toubaorenName.getText().toString().trim())) {
                    AndroidUtils.showToast(getActivity(), "请输入投保人姓名");
                    flag = false;
                    return flag;
                }
            } else {
                if (TextUtils.isEmpty(ed_toubaorenName.getText().toString().trim())) {
                    AndroidUtils.showToast(getActivity(), "请输入投保人名称");
                    flag = false;
                    return flag;
                }
            }
            if (TextUtils.isEmpty(ed_toubaorenCardId.getText().toString().trim())) {
                AndroidUtils.showToast(getActivity(), "请输入投保人" + tv_showtoubaorenType.getText().toString());
                flag = false;
                return flag;
            } else {
                // For a personal customer, the ID is always validated with IDCardUtil.isIDCard,
                // whatever type label a stored record put into tv_showtoubaorenType.
                if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
                    if (!IDCardUtil.isIDCard(ed_toubaorenCardId.getText().toString().trim())) {
                        AndroidUtils.showToast(getActivity(), "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                        flag = false;
                        return flag;
                    }
                } else {
                    // Enterprise IDs are format-checked only for 统一信用代码, 组织机构代码 and 营业执照. Any
                    // other shown type passes with just the non-empty requirement.
                    if (tv_showtoubaorenType.getText().toString().equals("统一信用代码")) {
                        if (!ValidateUtils.isCreditCode(ed_toubaorenCardId.getText().toString().trim())) {
                            AndroidUtils.showToast(getActivity(), "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                            flag = false;
                            return flag;
                        }
                    } else if (tv_showtoubaorenType.getText().toString().equals("组织机构代码")) {
                        if (!ValidateUtils.isOrganixationCode(ed_toubaorenCardId.getText().toString().trim())) {
                            AndroidUtils.showToast(getActivity(), "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                            flag = false;
                            return flag;
                        }
                    } else if (tv_showtoubaorenType.getText().toString().equals("营业执照")) {
                        if (!ValidateUtils.isBussinessCode(ed_toubaorenCardId.getText().toString().trim())) {
                            AndroidUtils.showToast(getActivity(), "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                            flag = false;
                            return flag;
                        }
                    }
                }
            }
        } else {
            // In optional mode names are never required, and an ID is format-checked only when
            // something was entered. For example, an empty enterprise ID passes, while "ABC" under
            // 统一信用代码 fails isCreditCode.
            if (!TextUtils.isEmpty(ed_toubaorenCardId.getText().toString().trim())) {
                if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
                    if (!IDCardUtil.isIDCard(ed_toubaorenCardId.getText().toString().trim())) {
                        AndroidUtils.showToast(getActivity(), "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                        flag = false;
                        return flag;
                    }
                } else {
                    if (tv_showtoubaorenType.getText().toString().equals("统一信用代码")) {
                        if (!ValidateUtils.isCreditCode(ed_toubaorenCardId.getText().toString().trim())) {
                            AndroidUtils.showToast(getActivity(), "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                            flag = false;
                            return flag;
                        }
                    } else if (tv_showtoubaorenType.getText().toString().equals("组织机构代码")) {
                        if (!ValidateUtils.isOrganixationCode(ed_toubaorenCardId.getText().toString().trim())) {
                            AndroidUtils.showToast(getActivity(), "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                            flag = false;
                            return flag;
                        }
                    } else if (tv_showtoubaorenType.getText().toString().equals("营业执照")) {
                        if (!ValidateUtils.isBussinessCode(ed_toubaorenCardId.getText().toString().trim())) {
                            AndroidUtils.showToast(getActivity(), "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                            flag = false;
                            return flag;
                        }
                    }
                }
            }
        }
        // Driver rules mirror the toubaoren ones, including the type and ID type checks. They run
        // only for "否", so "是" or any other selector text skips them entirely.
        if (tv_driverSameWithTou.getText().toString().equals("否")) {

            if (TextUtils.isEmpty(tv_driverType.getText().toString().trim())) {
                AndroidUtils.showToast(getActivity(), "请选择车主类型");
                flag = false;
                return flag;
            } else if (ll_driverIdType.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tv_driverIdType.getText().toString())){
                AndroidUtils.showToast(getActivity(), "请选择车主证件类型");
                flag = false;
                return flag;
            }

            if (InsuranceConfig.isInfoInput(order.getCompany())) {
                if (tv_driverType.getText().toString().trim().equals("个人客户")) {
                    if (TextUtils.isEmpty(ed_driverName.getText().toString().trim())) {
                        AndroidUtils.showToast(getActivity(), "请输入车主姓名");
                        flag = false;
                        return flag;
                    }
                } else {
                    if (TextUtils.isEmpty(ed_driverName.getText().toString().trim())) {
                        AndroidUtils.showToast(getActivity(), "请输入车主名称");
                        flag = false;
                        return flag;
                    }
                }
                if (TextUtils.isEmpty(ed_cardId.getText().toString().trim())) {
                    AndroidUtils.showToast(getActivity(), "请输入车主" + tv_showDriverType.getText().toString());
                    flag = false;
                    return flag;
                } else {
                    // As on the toubaoren side, a personal owner's ID goes through
                    // IDCardUtil.isIDCard, while enterprise IDs are checked only for the three
                    // named types.
                    if (tv_driverType.getText().toString().trim().equals("个人客户")) {
                        if (!IDCardUtil.isIDCard(ed_cardId.getText().toString().trim())) {
                            AndroidUtils.showToast(getActivity(), "请输入正确的车主" + tv_showDriverType.getText().toString());
                            flag = false;
                            return flag;
                        }
                    } else {
                        if (tv_showDriverType.getText().toString().equals("统一信用代码")) {
                            if (!ValidateUtils.isCreditCode(ed_cardId.getText().toString().trim())) {
                                AndroidUtils.showToast(getActivity(), "请输入正确的车主" + tv_showDriverType.getText().toString());
                                flag = false;
                                return flag;
                            }
                        } else if (tv_showDriverType.getText().toString().equals("组织机构代码")) {
                            if (!ValidateUtils.isOrganixationCode(ed_cardId.getText().toString().trim())) {
                                AndroidUtils.showToast(getActivity(), "请输入正确的车主" + tv_showDriverType.getText().toString());
                                flag = false;
                                return flag;
                            }
                        } else if (tv_showDriverType.getText().toString().equals("营业执照")) {
                            if (!ValidateUtils.isBussinessCode(ed_cardId.getText().toString().trim())) {
                                AndroidUtils.showToast(getActivity(), "请输入正确的车主" + tv_showDriverType.getText().toString());
                                flag = false;
                                return flag;
                            }
                        }
                    }
                }
            } else {
                // Optional mode for the owner: only a non-empty ID is format-checked, and the name
                // may stay empty.
                if (!TextUtils.isEmpty(ed_cardId.getText().toString().trim())) {
                    if (tv_driverType.getText().toString().trim().equals("个人客户")) {
                        if (!IDCardUtil.isIDCard(ed_cardId.getText().toString().trim())) {
                            AndroidUtils.showToast(getActivity(), "请输入正确的车主" + tv_showDriverType.getText().toString());
                            flag = false;
                            return flag;
                        }
                    } else {
                        if (tv_showDriverType.getText().toString().equals("统一信用代码")) {
                            if (!ValidateUtils.isCreditCode(ed_cardId.getText().toString().trim())) {
                                AndroidUtils.showToast(getActivity(), "请输入正确的车主" + tv_showDriverType.getText().toString());
                                flag = false;
                                return flag;
                            }
                        } else if (tv_showDriverType.getText().toString().equals("组织机构代码")) {
                            if (!ValidateUtils.isOrganixationCode(ed_cardId.getText().toString().trim())) {
                                AndroidUtils.showToast(getActivity(), "请输入正确的车主" + tv_showDriverType.getText().toString());
                                flag = false;
                                return flag;
                            }
                        } else if (tv_showDriverType.getText().toString().equals("营业执照")) {
                            if (!ValidateUtils.isBussinessCode(ed_cardId.getText().toString().trim())) {
                                AndroidUtils.showToast(getActivity(), "请输入正确的车主" + tv_showDriverType.getText().toString());
                                flag = false;
                                return flag;
                            }
                        }
                    }
                }
            }
        }
    }
        return flag;
}

    /**
     * Builds the three party records from the current views and serializes them onto order. It
     * returns false, after a toast, when a toubaoren or separate-owner name or ID contains "*". In
     * that case order keeps its previous relation JSON, because setRelationUser runs only at the
     * end, though list and the contactInfo fields have already been replaced.
     */
    private boolean getValues() {
        boolean flag = false;
        list = new ArrayList<>();
        contactInfo = new User();
        contactInfo1 = new User();
        contactInfo2 = new User();
        // EntityUtil.getDriverCode turns the customer type label into the numeric insured type
        // stored in the record.
        contactInfo1.setInsuredType(EntityUtil.getDriverCode(tv_toubaorenType.getText().toString().trim()));
        contactInfo1.setInsuredName(ed_toubaorenName.getText().toString().trim());//填投保人信息
        // The "*" test runs on the trimmed value, so any asterisk anywhere rejects the whole
        // submission.
        if (contactInfo1.getInsuredName().contains("*")) {
            AndroidUtils.showToast(getActivity(), "投保人姓名不能包含*");
            return flag;
        }

        if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
            // For personal customers, the identify type is the insured type number as a string;
            // for example, a code of 1 is stored as "1". Enterprise records instead map the shown
            // ID type label through EntityUtil.getIdentifyType.
            contactInfo1.setIdentifyType(contactInfo1.getInsuredType() + "");
        } else {
            contactInfo1.setIdentifyType(EntityUtil.getIdentifyType(tv_showtoubaorenType.getText().toString()));
        }
        contactInfo1.setIdentifyNumber(ed_toubaorenCardId.getText().toString().trim().trim().toUpperCase());
        if (contactInfo1.getIdentifyNumber().contains("*")) {
            AndroidUtils.showToast(getActivity(), "投保人证件号码不能包含*");
            return flag;
        }
        // The extra details come from the Tbr fields, which nothing in this class edits after
        // setGxrValue. They reach the record exactly as loaded or as copied from the driver side.
        contactInfo1.setPhone(tbrphone);
        contactInfo1.setRole("2");
        contactInfo1.setInsuredAddress(tbraddress);
        //addGxr 投保人
        contactInfo1.setNation(tbrnation);
        contactInfo1.setIssuingAgency(tbrissuingAgency);
        contactInfo1.setEffectiveDateBefore(tbreffectiveDateBefore);
        contactInfo1.setEffectiveDateEnd(tbreffectiveDateEnd);
        contactInfo1.setMailbox(tbrmail);
        list.add(contactInfo1);

        // With "是", the owner record copies every field of the toubaoren record except the role.
        // The driver views are then ignored, even if they still hold text.
        if (tv_driverSameWithTou.getText().toString().equals("是")) {//填车主信息
            contactInfo.setInsuredType(contactInfo1.getInsuredType());
            contactInfo.setInsuredName(contactInfo1.getInsuredName());
            contactInfo.setIdentifyType(contactInfo1.getIdentifyType());
            contactInfo.setIdentifyNumber(contactInfo1.getIdentifyNumber());
            contactInfo.setPhone(contactInfo1.getPhone());
            contactInfo.setInsuredAddress(contactInfo1.getInsuredAddress());
            contactInfo.setRole("1");
            //addGxr
            contactInfo.setNation(contactInfo1.getNation());
            contactInfo.setIssuingAgency(contactInfo1.getIssuingAgency());
            contactInfo.setEffectiveDateBefore(contactInfo1.getEffectiveDateBefore());
            contactInfo.setEffectiveDateEnd(contactInfo1.getEffectiveDateEnd());
            contactInfo.setMailbox(contactInfo1.getMailbox());
        } else {
            // Any selector text other than "是" builds the owner from the driver views and the Gxr
            // fields, applying the same "*" rejection and identify-type rule as the toubaoren
            // side.
            contactInfo.setInsuredType(EntityUtil.getDriverCode(tv_driverType.getText().toString().trim()));
            contactInfo.setInsuredName(ed_driverName.getText().toString().trim());
            if (contactInfo.getInsuredName().contains("*")) {
                AndroidUtils.showToast(getActivity(), "车主姓名不能包含*");
                return flag;
            }

            if (tv_driverType.getText().toString().trim().equals("个人客户")) {
                contactInfo.setIdentifyType(contactInfo.getInsuredType() + "");
            } else {
                contactInfo.setIdentifyType(EntityUtil.getIdentifyType(tv_showDriverType.getText().toString()));
            }
            contactInfo.setIdentifyNumber(ed_cardId.getText().toString().trim().toUpperCase());
            if (contactInfo.getIdentifyNumber().contains("*")) {
                AndroidUtils.showToast(getActivity(), "车主证件号码不能包含*");
                return flag;
            }
            // Uses the Gxr details loaded for role "1". The toubaoren extras are not used here
            // even when the owner duplicates the toubaoren by typing.
            contactInfo.setPhone(phone);
            contactInfo.setInsuredAddress(address);
            contactInfo.setRole("1");
            //addGxr
            contactInfo.setNation(nation);
            contactInfo.setIssuingAgency(issuingAgency);
            contactInfo.setEffectiveDateBefore(effectiveDateBefore);
            contactInfo.setEffectiveDateEnd(effectiveDateEnd);
            contactInfo.setMailbox(mail);
        }

        list.add(contactInfo);

        // The role "3" record is always a field-by-field copy of the role "2" record. The
        // three-record list therefore has two identical entries apart from the role.
        contactInfo2.setInsuredType(contactInfo1.getInsuredType());
        contactInfo2.setInsuredName(contactInfo1.getInsuredName());//填被保人信息
        contactInfo2.setIdentifyType(contactInfo1.getIdentifyType());
        contactInfo2.setIdentifyNumber(contactInfo1.getIdentifyNumber());
        contactInfo2.setPhone(contactInfo1.getPhone());
        contactInfo2.setInsuredAddress(contactInfo1.getInsuredAddress());
        contactInfo2.setRole("3");
        //addGxr 被保人
        contactInfo2.setNation(contactInfo1.getNation());
        contactInfo2.setIssuingAgency(contactInfo1.getIssuingAgency());
        contactInfo2.setEffectiveDateBefore(contactInfo1.getEffectiveDateBefore());
        contactInfo2.setEffectiveDateEnd(contactInfo1.getEffectiveDateEnd());
        contactInfo2.setMailbox(contactInfo1.getMailbox());
        list.add(contactInfo2);

        // The JSON array follows the list order, which is role "2", role "1", then role "3". It
        // becomes order's relation user value, which QuoteUtil later receives with the order.
        String json = new Gson().toJson(list);
        order.setRelationUser(json);
        L.d(json);
        flag = true;
        return flag;
    }

    /**
     * Submits the order through a QuoteUtil built once with an owner-name callback. Each submit
     * passes the current order again before calling tijiaoOrder.
     */
    private void GotoQuote() {
        if (quoteUtil == null) {
            quoteUtil = new QuoteUtil(mCreateOrderActivity, new QuoteUtil.OnQuoteListener() {
                @Override
                public void checkDriverNameCallBack(SubmitOrderResponse res) {
                    // The returned owner name has to land in the driver field that getValues reads
                    // in the separate-owner path. The selector is therefore switched to "否" and
                    // the driver section shown before the name is set.
                    if (tv_driverSameWithTou.getText().toString().equals("是")) {
                        tv_driverSameWithTou.setText("否");
                        ll_info_driver.setVisibility(View.VISIBLE);
                    }
                    // The order value from the response is stored before the JSON is rebuilt, so
                    // the re-quote sends it together with the new relation users.
                    order.setOrder(res.getOrder());
                    ed_driverName.setText(res.getOwner());
                    // check and getValues are re-run so the rebuilt JSON carries the returned owner
                    // name before re-quoting. Re-quoting stops while the owner inputs just shown
                    // are incomplete, or when getValues rejects "*" input.
                    if (!check() || !getValues()) return;
                    if (quoteUtil != null) {
                        quoteUtil.setOrder(order);
                        quoteUtil.quoteAndShowDialog();
                    }
                }
            });
        }
        // The order is handed over again on every submit, after getValues has written the new
        // relation JSON into it.
        quoteUtil.setOrder(order);
        quoteUtil.tijiaoOrder();

    }


    /**
     * Layout inflated for this screen; every view id looked up in initViews must exist in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_customerinfo_special;
    }
}
