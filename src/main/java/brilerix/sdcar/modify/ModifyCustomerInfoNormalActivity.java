/*
 * Lets the user edit the three parties of an order held in an OrderDetailsResponse (role "1" 车主,
 * role "2" 投保人, role "3" 被保人) and then re-quote it. initView binds the views, initValues reads the
 * response from the intent, and setGxrValue fills each block from response.getUsers(), copying 车主
 * values into empty blocks. The style field is shared state that tells the picker's confirm button
 * and the OCR callback which block to update. On submit, check() validates, getValues() rebuilds
 * the User list into response, and GotoQuote() hands it to ModifyQuoteAgainUtil. Many branches
 * compare displayed label text such as "个人客户" or "统一信用代码", so those labels hold state.
 */
package brilerix.sdcar.modify;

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

/**
 * 修改关系人信息
 */
public class ModifyCustomerInfoNormalActivity extends BaseActivity {
    /**
     * Containers for the 投保人 and 被保人 blocks. Each one is made visible when that party differs from
     * the 车主, and it is hidden or shown again when the user answers the matching 是/否 picker.
     */
    private LinearLayout ll_info_toubaoren, ll_info_beibaoren;
    /**
     * The text of tv_touSameWithDriver and tv_beiSameWithDriver is read back later as state.
     * check() validates a block only when the text is "否", and getValues() copies the 车主 record
     * only when it is "是". The three *Type views show "个人客户" or a non-personal choice, and that
     * text drives validation and EntityUtil.getDriverCode().
     */
    private TextView tv_touSameWithDriver, tv_beiSameWithDriver, tv_driverType, tv_toubaorenType,
            tv_beibaorenType;//关系人类型
    private MyEditText ed_driverName, ed_toubaorenName, ed_beibaorenName;
    /**
     * ID inputs. myEvent gives each one a display-only transformation, so getValues() still
     * upper-cases the text it reads.
     */
    private EditText ed_cardId, ed_toubaorenCardId, ed_beibaorenCardId;
    /**
     * Field captions. They switch between 姓名 and 名称 wording, and gain a 选填 suffix when
     * InsuranceConfig.isInfoInput() returns false for the order's company code.
     */
    private TextView tv_toubaorenNameTip, tv_toubaorenCardIdTip, tv_driverNameTip,
            tv_cardIdTip, tv_beibaorenNameTip, tv_beibaorenCardIdTip;//关系人信息
    /**
     * tv_showDriverType holds the current ID-type label for the 车主, for example "身份证" or "统一信用代码".
     * Hints, key listeners, error toasts and the identify type in getValues() are all built from
     * this text, so it has to stay in step with tv_driverType.
     */
    private TextView tv_showDriverType, tv_driverIdType;
    /**
     * Only one of these two containers is visible at a time: ll_gerenDriver for personal
     * customers, ll_driverIdType for other customers. check() uses the visibility of
     * ll_driverIdType to decide whether an ID type must be chosen.
     */
    private LinearLayout ll_driverIdType, ll_gerenDriver;//车主证件
    private TextView tv_showtoubaorenType, tv_toubaorenIdType;
    private LinearLayout ll_toubaorenIdType, ll_gerenToubaoren;//投保人证件
    private TextView tv_showbeibaorenType, tv_beibaorenIdType;
    private LinearLayout ll_beibaorenIdType, ll_gerenBeibaoren;//被保人证件
    private Button btn_customerinfo_submit;

    /**
     * Shared selector for the current action. Values 1, 3 and 2 mean the customer-type picker for
     * 车主, 投保人 and 被保人; 4 and 5 mean the 是/否 pickers; 6, 7 and 8 mean the ID-type pickers; 9, 10
     * and 11 mean the OCR scans. onClick sets it before opening a dialog or camera, and the btn_ok
     * case and the OCR callback read it later to know which block to update.
     */
    private int style = 0;
    /**
     * A new dialog is created on each picker tap. The btn_ok case reads this instance's
     * getStringValue() and then dismisses it.
     */
    private DialogOneWheel selectDialog;
    /**
     * Options for the dialog most recently opened, loaded from one of three string-array
     * resources.
     */
    private String[] arrays;
    /**
     * Rebuilt from scratch by each getValues() call, in the order 车主, 投保人, 被保人. It is handed to
     * response.setUsers() only after every check in getValues() has passed.
     */
    private List<User> list;
    /**
     * Records for roles "1", "2" and "3". getValues() replaces all three with new objects on every
     * call.
     */
    private User contactInfo, contactInfo1, contactInfo2;
    /**
     * These labels act as toggles between manual entry and scanning. Each label names the mode the
     * user would switch to, not the mode currently shown.
     */
    private TextView tv_driverinput, tv_toubaoreninput, tv_beibaoreninput;
    private LinearLayout ll_driver_input, ll_toubaoren_input, ll_beibaoren_input;
    private LinearLayout ll_driver_scanner, ll_toubaoren_scanner, ll_beibaoren_scanner;
    /**
     * Camera intent kept from the latest recognize() call.
     */
    private Intent intentSelect;

    /**
     * Order being edited. It comes from the intent, or is an empty instance when the intent
     * carries none. getValues() writes the rebuilt users into it, and GotoQuote() passes it to the
     * quote helper.
     */
    private OrderDetailsResponse response;
    /**
     * Per-role details that this screen never shows: phone, address, mail, nation, issuing agency
     * and validity dates, with the 车主 values unprefixed and the others prefixed tbr or bbr.
     * setGxrValue() copies them from the loaded users, replacing null with "", so getValues() can
     * put them back unchanged. source holds the intent's modifyGXRSource extra.
     */
    private String phone = "", address = "", mail = "", nation = "", issuingAgency = "",
            effectiveDateBefore = "", effectiveDateEnd = "", tbrphone = "", tbraddress = "",
            tbrmail = "", tbrnation = "", tbrissuingAgency = "", tbreffectiveDateBefore = "",
            tbreffectiveDateEnd = "", bbrphone = "", bbraddress = "", bbrmail = "",
            bbrnation = "", bbrissuingAgency = "", bbreffectiveDateBefore = "",
            bbreffectiveDateEnd = "", source = "";
    /**
     * Created lazily by GotoQuote() and reused afterwards, so its listener is registered once.
     */
    private ModifyQuoteAgainUtil util;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modifucustomerinfo_normal;
    }

    @Override
    protected void initView() {

        ll_info_toubaoren = (LinearLayout) findViewById(R.id.ll_info_toubaoren);
        ll_info_beibaoren = (LinearLayout) findViewById(R.id.ll_info_beibaoren);
        tv_touSameWithDriver = (TextView) findViewById(R.id.tv_touSameWithDriver);
        tv_beiSameWithDriver = (TextView) findViewById(R.id.tv_beiSameWithDriver);
        tv_driverType = (TextView) findViewById(R.id.tv_driverType);
        tv_toubaorenType = (TextView) findViewById(R.id.tv_toubaorenType);
        tv_beibaorenType = (TextView) findViewById(R.id.tv_beibaorenType);
        ed_driverName = (MyEditText) findViewById(R.id.ed_driverName);
        ed_cardId = (EditText) findViewById(R.id.ed_cardId);
        ed_toubaorenName = (MyEditText) findViewById(R.id.ed_toubaorenName);
        ed_toubaorenCardId = (EditText) findViewById(R.id.ed_toubaorenCardId);
        ed_beibaorenName = (MyEditText) findViewById(R.id.ed_beibaorenName);
        ed_beibaorenCardId = (EditText) findViewById(R.id.ed_beibaorenCardId);

        tv_toubaorenNameTip = (TextView) findViewById(R.id.tv_toubaorenNameTip);
        tv_toubaorenCardIdTip = (TextView) findViewById(R.id.tv_toubaorenCardIdTip);
        tv_driverNameTip = (TextView) findViewById(R.id.tv_driverNameTip);
        tv_cardIdTip = (TextView) findViewById(R.id.tv_cardIdTip);
        tv_beibaorenNameTip = (TextView) findViewById(R.id.tv_beibaorenNameTip);
        tv_beibaorenCardIdTip = (TextView) findViewById(R.id.tv_beibaorenCardIdTip);

        tv_showDriverType = (TextView) findViewById(R.id.tv_showDriverType);
        tv_driverIdType = (TextView) findViewById(R.id.tv_driverIdType);
        ll_driverIdType = (LinearLayout) findViewById(R.id.ll_driverIdType);
        ll_gerenDriver = (LinearLayout) findViewById(R.id.ll_gerenDriver);

        tv_showtoubaorenType = (TextView) findViewById(R.id.tv_showtoubaorenType);
        tv_toubaorenIdType = (TextView) findViewById(R.id.tv_toubaorenIdType);
        ll_toubaorenIdType = (LinearLayout) findViewById(R.id.ll_toubaorenIdType);
        ll_gerenToubaoren = (LinearLayout) findViewById(R.id.ll_gerenToubaoren);

        tv_showbeibaorenType = (TextView) findViewById(R.id.tv_showbeibaorenType);
        tv_beibaorenIdType = (TextView) findViewById(R.id.tv_beibaorenIdType);
        ll_beibaorenIdType = (LinearLayout) findViewById(R.id.ll_beibaorenIdType);
        ll_gerenBeibaoren = (LinearLayout) findViewById(R.id.ll_gerenBeibaoren);

        btn_customerinfo_submit = (Button) findViewById(R.id.btn_customerinfo_submit);

        tv_driverinput = (TextView) findViewById(R.id.tv_driverinput);
        ll_driver_input = (LinearLayout) findViewById(R.id.ll_driver_input);
        ll_driver_scanner = (LinearLayout) findViewById(R.id.ll_driver_scanner);

        tv_toubaoreninput = (TextView) findViewById(R.id.tv_toubaoreninput);
        ll_toubaoren_input = (LinearLayout) findViewById(R.id.ll_toubaoren_input);
        ll_toubaoren_scanner = (LinearLayout) findViewById(R.id.ll_toubaoren_scanner);

        tv_beibaoreninput = (TextView) findViewById(R.id.tv_beibaoreninput);
        ll_beibaoren_input = (LinearLayout) findViewById(R.id.ll_beibaoren_input);
        ll_beibaoren_scanner = (LinearLayout) findViewById(R.id.ll_beibaoren_scanner);

        // initValues() fills the form before myEvent() attaches listeners, so no click handler can
        // run against a half-filled form.
        initValues();
        myEvent();
    }

    private void myEvent() {
        // The activity itself is the single click listener for these views, so every tap lands in
        // onClick and is told apart by view id.
        tv_driverType.setOnClickListener(ModifyCustomerInfoNormalActivity.this);
        tv_toubaorenType.setOnClickListener(ModifyCustomerInfoNormalActivity.this);
        tv_beibaorenType.setOnClickListener(ModifyCustomerInfoNormalActivity.this);

        tv_beiSameWithDriver.setOnClickListener(ModifyCustomerInfoNormalActivity.this);
        tv_touSameWithDriver.setOnClickListener(ModifyCustomerInfoNormalActivity.this);
        // A TransformationMethod only changes what is displayed. getText() still returns the typed
        // case, which is why getValues() calls toUpperCase() itself.
        ed_cardId.setTransformationMethod(new AllCapTransformationMethod());//英文设置为大写
        ed_toubaorenCardId.setTransformationMethod(new AllCapTransformationMethod());
        ed_beibaorenCardId.setTransformationMethod(new AllCapTransformationMethod());
        tv_driverIdType.setOnClickListener(ModifyCustomerInfoNormalActivity.this);
        tv_toubaorenIdType.setOnClickListener(ModifyCustomerInfoNormalActivity.this);
        tv_beibaorenIdType.setOnClickListener(ModifyCustomerInfoNormalActivity.this);

        tv_driverinput.setOnClickListener(ModifyCustomerInfoNormalActivity.this);
        tv_toubaoreninput.setOnClickListener(ModifyCustomerInfoNormalActivity.this);
        tv_beibaoreninput.setOnClickListener(ModifyCustomerInfoNormalActivity.this);

        ll_driver_scanner.setOnClickListener(ModifyCustomerInfoNormalActivity.this);
        ll_toubaoren_scanner.setOnClickListener(ModifyCustomerInfoNormalActivity.this);
        ll_beibaoren_scanner.setOnClickListener(ModifyCustomerInfoNormalActivity.this);

        btn_customerinfo_submit.setOnClickListener(ModifyCustomerInfoNormalActivity.this);
    }

    /**
     * 关系人默认值
     */
    private void initValues() {
        // The serialized order is read from the extras bundle under Constants.detailResponse, and
        // the source tag is read as a separate string extra.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            response = (OrderDetailsResponse) bundle.getSerializable(Constants.detailResponse);
            source = getIntent().getStringExtra(Constants.modifyGXRSource);
        }
        // A fresh OrderDetailsResponse keeps the later response.getCompanyCode() and
        // getLicenseNo() calls working when no order was passed in.
        if (response == null) {
            response = new OrderDetailsResponse();
        }
        // Only when the screen is opened from the order detail does the response get its
        // insurances JSON rebuilt through EntityUtil.responseToSubmitInsurance(), before the quote
        // helper uses it.
        if ("orderDetail".equals(source)) {//订单详情的修改关系人信息
            response.setInsurancesJson(EntityUtil.responseToSubmitInsurance(response));
        }

        setTitle("关系人(" + response.getLicenseNo() + ")");

        // Defaults for every block: ID type "身份证", toggle label "手动输入", personal container visible
        // and ID-type row hidden. setGxrValue() replaces these for each role it finds in the user
        // list.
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

        // When isInfoInput returns true, name and ID are required and check() enforces them. When
        // it returns false, the captions carry 选填, and check() validates an ID only if one was
        // typed.
        if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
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

        // Runs after the defaults so that loaded users override them, and so the 车主-to-other-block
        // copying that follows sees the final 车主 values.
        setGxrValue();
    }

    /**
     * Fills the form from response.getUsers() in three steps. First each user is dispatched by
     * role; a later user with the same role overwrites an earlier one, and roles other than
     * "1"–"3" are ignored. Then empty 投保人 and 被保人 blocks inherit the 车主 values. Finally each block
     * is compared with the 车主 to decide whether its 是/否 label is set to "否".
     */
    private void setGxrValue() {
        /**********************车主************************/
        if (response != null && response.getUsers() != null) {
            for (User user : response.getUsers()) {

                // The isEmpty guard comes first so that equals() is never called on a null role.
                if (!TextUtils.isEmpty(user.getRole()) && user.getRole().equals("1")) {
                    // Stores the 车主's hidden details so that getValues() can write them back
                    // unchanged; null or empty becomes "".
                    phone = TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone();
                    address = TextUtils.isEmpty(user.getInsuredAddress()) ? "" : user.getInsuredAddress();
                    mail = TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox();
                    nation = TextUtils.isEmpty(user.getNation()) ? "" : user.getNation();
                    issuingAgency = TextUtils.isEmpty(user.getIssuingAgency()) ? "" : user.getIssuingAgency();
                    effectiveDateBefore = TextUtils.isEmpty(user.getEffectiveDateBefore()) ? "" : user.getEffectiveDateBefore();
                    effectiveDateEnd = TextUtils.isEmpty(user.getEffectiveDateEnd()) ? "" : user.getEffectiveDateEnd();

                    // Names are trimmed. ID numbers are trimmed and upper-cased before display, so
                    // the later comparisons against other blocks run on normalized text.
                    ed_driverName.setText(TextUtils.isEmpty(user.getInsuredName()) ? "" : user.getInsuredName().trim());
                    ed_cardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "" : user.getIdentifyNumber().trim().toUpperCase());

                    // Insured type 0 or 1 takes the personal layout and type 2 takes the
                    // non-personal layout. Any other value matches neither branch, so the defaults
                    // from initValues() stay in place, with the loaded name and ID shown under
                    // them.
                    if (user.getInsuredType() == 1 || user.getInsuredType() == 0) {
                        tv_showDriverType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));

                        ll_gerenDriver.setVisibility(View.VISIBLE);
                        ll_driverIdType.setVisibility(View.GONE);
                        tv_driverType.setText("个人客户");
                        if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
                            tv_driverNameTip.setText("姓名");
                        } else {
                            tv_driverNameTip.setText("姓名（选填）");
                        }
                        // Hints are built from the ID-type label. With the label "身份证" the hints
                        // read "身份证上的姓名" and "身份证号码".
                        ed_driverName.setHint(tv_showDriverType.getText().toString() + "上的姓名");
                        ed_cardId.setHint(tv_showDriverType.getText().toString() + "号码");
                        // DigitsKeyListener restricts typing to the characters in the
                        // org_upperzimu_num_digits string resource. setKeyListener also replaces
                        // whatever listener the field had before.
                        ed_cardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));

                        // An empty personal block opens on the scanner and offers "手动输入". A filled
                        // block opens on the input fields and offers "拍照或图片上传".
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

                        // Non-personal customers get the ID-type row instead of the personal
                        // container. They get no input toggle and no scanner, because the scan
                        // flow only reads the front of an ID card.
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
                        // Here the key listener comes from EntityUtil.setEditTextType() using the
                        // loaded identify type, not from comparing label text as the picker paths
                        // do.
                        EntityUtil.setEditTextType(user.getIdentifyType(), ed_cardId, ModifyCustomerInfoNormalActivity.this);

                        tv_driverinput.setVisibility(View.GONE);
                        ll_driver_input.setVisibility(View.VISIBLE);
                        ll_driver_scanner.setVisibility(View.GONE);

                    }
                }
                /**********************投保人************************/
                if (!TextUtils.isEmpty(user.getRole()) && user.getRole().equals("2")) {

                    // Same steps as for the 车主, applied to the role "2" block and its tbr-prefixed
                    // hidden fields.
                    tbrphone = TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone();
                    tbraddress = TextUtils.isEmpty(user.getInsuredAddress()) ? "" : user.getInsuredAddress();
                    tbrmail = TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox();
                    tbrnation = TextUtils.isEmpty(user.getNation()) ? "" : user.getNation();
                    tbrissuingAgency = TextUtils.isEmpty(user.getIssuingAgency()) ? "" : user.getIssuingAgency();
                    tbreffectiveDateBefore = TextUtils.isEmpty(user.getEffectiveDateBefore()) ? "" : user.getEffectiveDateBefore();
                    tbreffectiveDateEnd = TextUtils.isEmpty(user.getEffectiveDateEnd()) ? "" : user.getEffectiveDateEnd();

                    ed_toubaorenName.setText(TextUtils.isEmpty(user.getInsuredName()) ? "" : user.getInsuredName().trim());
                    ed_toubaorenCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "" : user.getIdentifyNumber().trim().toUpperCase());

                    // Same type-0/1 versus type-2 layout choice as for the 車主 block, here for the
                    // 投保人 views.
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

                        // Non-personal 投保人: ID-type row shown, input toggle hidden and manual
                        // fields forced visible.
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
                        EntityUtil.setEditTextType(user.getIdentifyType(), ed_toubaorenCardId, ModifyCustomerInfoNormalActivity.this);

                        tv_toubaoreninput.setVisibility(View.GONE);
                        ll_toubaoren_input.setVisibility(View.VISIBLE);
                        ll_toubaoren_scanner.setVisibility(View.GONE);
                    }
                }
                /**********************被保人************************/
                if (!TextUtils.isEmpty(user.getRole()) && user.getRole().equals("3")) {

                    // Same steps again for the role "3" block and its bbr-prefixed hidden fields.
                    bbrphone = TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone();
                    bbraddress = TextUtils.isEmpty(user.getInsuredAddress()) ? "" : user.getInsuredAddress();
                    bbrmail = TextUtils.isEmpty(user.getMailbox()) ? "" : user.getMailbox();
                    bbrnation = TextUtils.isEmpty(user.getNation()) ? "" : user.getNation();
                    bbrissuingAgency = TextUtils.isEmpty(user.getIssuingAgency()) ? "" : user.getIssuingAgency();
                    bbreffectiveDateBefore = TextUtils.isEmpty(user.getEffectiveDateBefore()) ? "" : user.getEffectiveDateBefore();
                    bbreffectiveDateEnd = TextUtils.isEmpty(user.getEffectiveDateEnd()) ? "" : user.getEffectiveDateEnd();

                    ed_beibaorenName.setText(TextUtils.isEmpty(user.getInsuredName()) ? "" : user.getInsuredName().trim());
                    ed_beibaorenCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "" : user.getIdentifyNumber().trim().toUpperCase());

                    // Personal layout for the 被保人, with the same empty/filled rule choosing
                    // scanner or manual fields.
                    if (user.getInsuredType() == 1 || user.getInsuredType() == 0) {
                        tv_showbeibaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));

                        ll_gerenBeibaoren.setVisibility(View.VISIBLE);
                        ll_beibaorenIdType.setVisibility(View.GONE);
                        tv_beibaorenType.setText("个人客户");
                        if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
                            tv_beibaorenNameTip.setText("姓名");
                        } else {
                            tv_beibaorenNameTip.setText("姓名（选填）");
                        }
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
                    } else if (user.getInsuredType() == 2) {

                        // Non-personal layout for the 被保人, mirroring the 车主 and 投保人 branches.
                        ll_beibaorenIdType.setVisibility(View.VISIBLE);
                        ll_gerenBeibaoren.setVisibility(View.GONE);
                        tv_showbeibaorenType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                        tv_beibaorenIdType.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                        tv_beibaorenType.setText("企业,团体客户");
                        if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
                            tv_beibaorenNameTip.setText("名称");
                        } else {
                            tv_beibaorenNameTip.setText("名称（选填）");
                        }
                        ed_beibaorenName.setHint(tv_showbeibaorenType.getText().toString() + "上的名称");
                        ed_beibaorenCardId.setHint(tv_showbeibaorenType.getText().toString());
                        EntityUtil.setEditTextType(user.getIdentifyType(), ed_beibaorenCardId, ModifyCustomerInfoNormalActivity.this);

                        tv_beibaoreninput.setVisibility(View.GONE);
                        ll_beibaoren_input.setVisibility(View.VISIBLE);
                        ll_beibaoren_scanner.setVisibility(View.GONE);
                    }
                }
            }
        }

        //车主有值，投保人没值，默认为车主值
        if (!TextUtils.isEmpty(ed_driverName.getText().toString()) || !TextUtils.isEmpty(ed_cardId.getText().toString())) {
            // Copying happens only when the 投保人 has neither a name nor an ID and the 车主 has at
            // least one. For example, owner name "A" with no 投保人 user gives a 投保人 block showing
            // "A", with the 车主's type, caption and ID. Only the visible fields are copied; the tbr
            // hidden fields stay as loaded, or "" when absent.
            if (TextUtils.isEmpty(ed_toubaorenName.getText().toString()) && TextUtils.isEmpty(ed_toubaorenCardId.getText().toString())) {
                tv_toubaorenType.setText(tv_driverType.getText().toString().trim());
                ed_toubaorenName.setText(ed_driverName.getText().toString().trim());
                tv_toubaorenNameTip.setText(tv_driverNameTip.getText().toString());
                ed_toubaorenCardId.setText(ed_cardId.getText().toString().trim());
                ll_toubaoren_input.setVisibility(View.VISIBLE);
                ll_toubaoren_scanner.setVisibility(View.GONE);
                // The layout is picked from the copied type text. Anything other than "个人客户" is
                // treated as non-personal.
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
                    // The key listener is chosen by label. A label other than these three leaves
                    // the field's current listener in place.
                    if (tv_showtoubaorenType.getText().toString().equals("统一信用代码")) {
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_digits)));
                    } else if (tv_showtoubaorenType.getText().toString().equals("组织机构代码")) {
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_zzjg_digits)));
                    } else if (tv_showtoubaorenType.getText().toString().equals("营业执照")) {
                        ed_toubaorenCardId.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.org_upperzimu_num_digits)));
                    }
                }
            }
        }

        //车主有值，被保人没值，默认为车主值
        if (!TextUtils.isEmpty(ed_driverName.getText().toString()) || !TextUtils.isEmpty(ed_cardId.getText().toString())) {
            // Same copying rule applied to the 被保人 block. It runs independently of the 投保人 step,
            // so both blocks can inherit from the 车主.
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

        //投保人与车主不同时，显示投保人信息
        if (!ed_toubaorenCardId.getText().toString().trim().equals(ed_cardId.getText().toString().trim()) ||
                !ed_toubaorenName.getText().toString().trim().equals(ed_driverName.getText().toString().trim()) ||
                !tv_showtoubaorenType.getText().toString().equals(tv_showDriverType.getText().toString())) {
            // A block differs from the 车主 if any of ID, name or ID-type label differs after
            // trimming. It is then marked "否" and shown. When all three match, for example after
            // the copy above, the label and visibility are left as the layout set them.
            tv_touSameWithDriver.setText("否");
            ll_info_toubaoren.setVisibility(View.VISIBLE);
        }

        //被保人与车主不同时，显示被保人信息
        if (!ed_beibaorenCardId.getText().toString().trim().equals(ed_cardId.getText().toString().trim()) ||
                !ed_beibaorenName.getText().toString().trim().equals(ed_driverName.getText().toString().trim()) ||
                !tv_showbeibaorenType.getText().toString().equals(tv_showDriverType.getText().toString())) {
            tv_beiSameWithDriver.setText("否");
            ll_info_beibaoren.setVisibility(View.VISIBLE);
        }

        // Moves each name field's cursor to the end of its text, after all the setText() calls
        // above.
        ed_driverName.setSelection(ed_driverName.getText().length());
        ed_toubaorenName.setSelection(ed_toubaorenName.getText().length());
        ed_beibaorenName.setSelection(ed_beibaorenName.getText().length());
    }

    @Override
    public void onClick(View v) {
        // Taps are dispatched by view id. Pickers set style and open a dialog, btn_ok applies the
        // choice, the toggles switch input modes, and the scanners set style and start the camera.
        switch (v.getId()) {
            case R.id.btn_customerinfo_submit://提交数据
                // A fast repeat tap is ignored. After that the order is fixed: check() validates
                // the displayed text, getValues() rebuilds response's users and can still refuse,
                // for example on a "*", and only then is GotoQuote() called.
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_customerinfo_submit)) {
                    if (check()) {
                        if (!getValues()) {
                            return;
                        }
                        GotoQuote();
                    }
                }
                break;

            case R.id.tv_driverType:
                // Customer-type pickers use the same driver_Style options. Their style codes are 1
                // for 车主, 3 for 投保人 and 2 for 被保人, and the btn_ok case maps them back the same
                // way.
                style = 1;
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

            case R.id.tv_touSameWithDriver:
                // The 是/否 pickers use toubao_Style: style 4 for the 投保人 and 5 for the 被保人.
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

            case R.id.tv_driverIdType:
                // ID-type pickers use zhengjian_style: style 6, 7 and 8 for 车主, 投保人 and 被保人.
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
            // Confirm button of the dialog. It applies selectDialog.getStringValue() to the block
            // chosen by style and then dismisses the dialog. Name and ID text are kept when the
            // type changes, so an old ID may no longer match the new key listener.
            case R.id.btn_ok:
                if (style == 1) {//车主类型
                    tv_driverType.setText(selectDialog.getStringValue());

                    // Picking "个人客户" resets the ID label to "身份证", rebuilds the hints and
                    // listener, and picks scanner or manual input by the same emptiness rule used
                    // when loading.
                    if (selectDialog.getStringValue().equals("个人客户")) {
                        ll_driverIdType.setVisibility(View.GONE);
                        ll_gerenDriver.setVisibility(View.VISIBLE);
                        tv_showDriverType.setText("身份证");
                        if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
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
                        // Any other choice defaults the ID type to "统一信用代码", with the org_digits
                        // key listener. The user can change it later through the ID-type picker
                        // (style 6).
                        ll_driverIdType.setVisibility(View.VISIBLE);
                        ll_gerenDriver.setVisibility(View.GONE);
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

                        tv_driverinput.setVisibility(View.GONE);
                        ll_driver_input.setVisibility(View.VISIBLE);
                        ll_driver_scanner.setVisibility(View.GONE);
                    }

                } else if (style == 2) {//被保人类型
                    tv_beibaorenType.setText(selectDialog.getStringValue());
                    if (selectDialog.getStringValue().equals("个人客户")) {
                        ll_beibaorenIdType.setVisibility(View.GONE);
                        ll_gerenBeibaoren.setVisibility(View.VISIBLE);
                        tv_showbeibaorenType.setText("身份证");
                        if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
                            tv_beibaorenNameTip.setText("姓名");
                        } else {
                            tv_beibaorenNameTip.setText("姓名（选填）");
                        }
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
                        if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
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
                } else if (style == 3) {//投保人类型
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
                } else if (style == 4) {//车主和投保人是否为同一个人
                    // The chosen text is stored in the label so that check() and getValues() can
                    // read it back. Only "是" hides the block; any other value shows it.
                    tv_touSameWithDriver.setText(selectDialog.getStringValue());
                    if (selectDialog.getStringValue().equals("是")) {
                        ll_info_toubaoren.setVisibility(View.GONE);
                    } else {
                        ll_info_toubaoren.setVisibility(View.VISIBLE);
                    }

                } else if (style == 5) {//车主和被保人是否为同一个人
                    tv_beiSameWithDriver.setText(selectDialog.getStringValue());
                    if (selectDialog.getStringValue().equals("是")) {
                        ll_info_beibaoren.setVisibility(View.GONE);
                    } else {
                        ll_info_beibaoren.setVisibility(View.VISIBLE);
                    }
                } else if (style == 6) {//车主证件类型
                    // Setting both labels keeps tv_driverIdType and tv_showDriverType equal, which
                    // is what the hints, the key listener and getValues() rely on. For example,
                    // choosing "组织机构代码" gives the hint "组织机构代码上的名称" and the org_zzjg_digits
                    // listener.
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
                } else if (style == 7) {//投保人证件类型
                    // Same as style 6, for the 投保人 ID type.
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
                } else if (style == 8) {//被保人证件类型
                    // Same as style 6, for the 被保人 ID type.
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
                // Dismissed for every style value, so the dialog closes even when style matched no
                // branch.
                selectDialog.dismiss();
                break;

            case R.id.tv_driverinput://车主输入方式
                // The label is both the state and the action. "拍照或图片上传" means the manual fields
                // are showing, and tapping switches to the scanner and relabels the toggle "手动输入";
                // the other label does the reverse.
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
            case R.id.tv_toubaoreninput://投保人输入方式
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
            case R.id.tv_beibaoreninput://被保人输入方式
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
            case R.id.ll_driver_scanner://车主证件扫描
                // Styles 9, 10 and 11 stay set until the asynchronous OCR result arrives, and
                // recIDCard uses them to pick the target block. Opening a picker in between would
                // overwrite style and send the result elsewhere or drop it.
                style = 9;
                recognize();
                break;
            case R.id.ll_toubaoren_scanner://投保人证件扫描
                style = 10;
                recognize();
                break;
            case R.id.ll_beibaoren_scanner://被保人证件扫描
                style = 11;
                recognize();
                break;
        }
    }

    /**
     * Opens the SDK camera screen for the front of an ID card. The photo goes to
     * FileUtils.getSaveFile(), and onActivityResult later reads from that same path.
     */
    private void recognize() {
        intentSelect = new Intent(ModifyCustomerInfoNormalActivity.this, CameraActivity.class);
        intentSelect.putExtra("outputFilePath",
                FileUtils.getSaveFile(ModifyCustomerInfoNormalActivity.this).getAbsolutePath());
        intentSelect.putExtra("contentType", "IDCardFront");
        // Request code 135 is what onActivityResult matches on.
        startActivityForResult(intentSelect, 135);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent returns right away, so a cancelled capture does nothing.
        if (data == null) {
            return;
        }
        if (requestCode == 135 && resultCode == Activity.RESULT_OK && data != null) {
            //身份证正面识别
            String contentType = data.getStringExtra("contentType");
            // The image path is recomputed from FileUtils.getSaveFile() instead of being read from
            // the result intent, so it must resolve to the file that recognize() passed as
            // outputFilePath.
            String filePath = FileUtils.getSaveFile(this).getAbsolutePath();
            if (!TextUtils.isEmpty(contentType) && "IDCardFront".equals(contentType)) {
                // The loading dialog is shown here with 2. Both OCR callbacks later call
                // setLoadingDialog(3) first.
                setLoadingDialog(2);//加载圆形进度条控件
                recIDCard("front", filePath);
            }
        }
    }

    private void recIDCard(String idCardSide, String filePath) {
        // Requests recognition of one side, passed as "front" by the only caller, with direction
        // detection on and an image quality of 20.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);

        // The result arrives through a callback rather than being returned. Which block it fills
        // is decided by the value of style at that moment.
        OCR.getInstance(ModifyCustomerInfoNormalActivity.this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                setLoadingDialog(3);
                if (result != null) {
                    L.d("身份证正面识别：", result.toString());

                    // A name or ID number is written only when the SDK returns it, so a missing
                    // field keeps whatever was typed before. The recognized ID is written as
                    // returned, and upper-casing happens later in getValues().
                    if (style == 9) {
                        if (result.getName() != null) {
                            ed_driverName.setText(result.getName().toString());
                        }
                        if (result.getIdNumber() != null) {
                            ed_cardId.setText(result.getIdNumber().toString());
                        }
                        // After a successful scan the block switches to manual view, so the user
                        // can correct the text before submitting.
                        ll_driver_scanner.setVisibility(View.GONE);
                        ll_driver_input.setVisibility(View.VISIBLE);
                        tv_driverinput.setText("拍照或图片上传");
                    } else if (style == 10) {
                        if (result.getName() != null) {
                            ed_toubaorenName.setText(result.getName().toString());
                        }
                        if (result.getIdNumber() != null) {
                            ed_toubaorenCardId.setText(result.getIdNumber().toString());
                        }
                        ll_toubaoren_scanner.setVisibility(View.GONE);
                        ll_toubaoren_input.setVisibility(View.VISIBLE);
                        tv_toubaoreninput.setText("拍照或图片上传");
                    } else if (style == 11) {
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
                setLoadingDialog(3);
                // Error code 17 gets its own toast. Every other error shows RecognizeService.er.
                if (error.getErrorCode() == 17) {
                    AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "今日免费试用次数已用完");
                } else {
                    AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, RecognizeService.er);
                }
            }
        });
    }

    /**
     * 验证关系人信息
     *
     * @return
     */
    private boolean check() {
        /************车主************/
        if (TextUtils.isEmpty(tv_driverType.getText().toString().trim())) {
            AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请选择车主类型");
            return false;
        }

        // check() returns false at the first failing rule, each time with a toast, in this order:
        // 车主 type, ID type, name, ID. The 投保人 and 被保人 blocks follow, and are checked only when
        // their label is "否".
        if (ll_driverIdType.getVisibility() == View.VISIBLE) {//企业团体客户
            if (TextUtils.isEmpty(tv_driverIdType.getText().toString())) {
                AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请选择车主证件类型");
                return false;
            }
        }
        // With required input, the name must be non-empty after trim and the ID must be present
        // and valid. The missing-ID toast uses the label, for example "请输入车主身份证".
        if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {
            if (tv_driverType.getText().toString().trim().equals("个人客户")) {
                if (TextUtils.isEmpty(ed_driverName.getText().toString().trim())) {
                    AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入车主姓名");
                    return false;
                }

            } else {
                if (TextUtils.isEmpty(ed_driverName.getText().toString().trim())) {
                    AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入车主名称");
                    return false;
                }
            }

            if (TextUtils.isEmpty(ed_cardId.getText().toString().trim())) {
                AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入车主" + tv_showDriverType.getText().toString());
                return false;
            } else {
                // Personal IDs go through IDCardUtil.isIDCard(). Non-personal IDs are checked by
                // the label-specific ValidateUtils method, and a label outside the three known
                // ones gets no format check.
                if (tv_driverType.getText().toString().trim().equals("个人客户")) {
                    if (!IDCardUtil.isIDCard(ed_cardId.getText().toString().trim())) {
                        AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的车主" + tv_showDriverType.getText().toString());
                        return false;
                    }
                } else {
                    if (tv_showDriverType.getText().toString().equals("统一信用代码")) {
                        if (!ValidateUtils.isCreditCode(ed_cardId.getText().toString().trim())) {
                            AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的车主" + tv_showDriverType.getText().toString());
                            return false;
                        }
                    } else if (tv_showDriverType.getText().toString().equals("组织机构代码")) {
                        if (!ValidateUtils.isOrganixationCode(ed_cardId.getText().toString().trim())) {
                            AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的车主" + tv_showDriverType.getText().toString());
                            return false;
                        }
                    } else if (tv_showDriverType.getText().toString().equals("营业执照")) {
                        if (!ValidateUtils.isBussinessCode(ed_cardId.getText().toString().trim())) {
                            AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的车主" + tv_showDriverType.getText().toString());
                            return false;
                        }
                    }
                }
            }

        } else {
            // With optional input, an empty ID passes and the name is never checked. A typed ID is
            // still validated by the same type rules.
            if (!TextUtils.isEmpty(ed_cardId.getText().toString().trim())) {
                if (tv_driverType.getText().toString().trim().equals("个人客户")) {
                    if (!IDCardUtil.isIDCard(ed_cardId.getText().toString().trim())) {
                        AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的车主" + tv_showDriverType.getText().toString());
                        return false;
                    }
                } else {
                    if (tv_showDriverType.getText().toString().equals("统一信用代码")) {
                        if (!ValidateUtils.isCreditCode(ed_cardId.getText().toString().trim())) {
                            AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的车主" + tv_showDriverType.getText().toString());
                            return false;
                        }
                    } else if (tv_showDriverType.getText().toString().equals("组织机构代码")) {
                        if (!ValidateUtils.isOrganixationCode(ed_cardId.getText().toString().trim())) {
                            AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的车主" + tv_showDriverType.getText().toString());
                            return false;
                        }
                    } else if (tv_showDriverType.getText().toString().equals("营业执照")) {
                        if (!ValidateUtils.isBussinessCode(ed_cardId.getText().toString().trim())) {
                            AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的车主" + tv_showDriverType.getText().toString());
                            return false;
                        }
                    }
                }
            }
        }
        /************投保人************/
        if (tv_touSameWithDriver.getText().toString().equals("否")) {
            // Reached only when the 投保人 is marked "否". With "是", getValues() copies the already
            // validated 车主 record instead.
            if (TextUtils.isEmpty(tv_toubaorenType.getText().toString().trim())) {
                AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请选择投保人类型");
                return false;
            }
            if (ll_toubaorenIdType.getVisibility() == View.VISIBLE) {//企业团体客户
                if (TextUtils.isEmpty(tv_toubaorenIdType.getText().toString())) {
                    AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请选择投保人证件类型");
                    return false;
                }
            }
            // Same required or optional split as for the 车主, using the 投保人 fields and labels.
            if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {

                if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
                    if (TextUtils.isEmpty(ed_toubaorenName.getText().toString().trim())) {
                        AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入投保人姓名");
                        return false;
                    }

                } else {
                    if (TextUtils.isEmpty(ed_toubaorenName.getText().toString().trim())) {
                        AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入投保人名称");
                        return false;
                    }
                }
                if (TextUtils.isEmpty(ed_toubaorenCardId.getText().toString().trim())) {
                    AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入投保人" + tv_showtoubaorenType.getText().toString());
                    return false;
                } else {
                    if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
                        if (!IDCardUtil.isIDCard(ed_toubaorenCardId.getText().toString().trim())) {
                            AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                            return false;
                        }
                    } else {
                        if (tv_showtoubaorenType.getText().toString().equals("统一信用代码")) {
                            if (!ValidateUtils.isCreditCode(ed_toubaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                                return false;
                            }
                        } else if (tv_showtoubaorenType.getText().toString().equals("组织机构代码")) {
                            if (!ValidateUtils.isOrganixationCode(ed_toubaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                                return false;
                            }
                        } else if (tv_showtoubaorenType.getText().toString().equals("营业执照")) {
                            if (!ValidateUtils.isBussinessCode(ed_toubaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                                return false;
                            }
                        }
                    }
                }

            } else {
                // Optional mode: the 投保人 ID is validated only if one was entered.
                if (!TextUtils.isEmpty(ed_toubaorenCardId.getText().toString().trim())) {
                    if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
                        if (!IDCardUtil.isIDCard(ed_toubaorenCardId.getText().toString().trim())) {
                            AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                            return false;
                        }
                    } else {
                        if (tv_showtoubaorenType.getText().toString().equals("统一信用代码")) {
                            if (!ValidateUtils.isCreditCode(ed_toubaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                                return false;
                            }
                        } else if (tv_showtoubaorenType.getText().toString().equals("组织机构代码")) {
                            if (!ValidateUtils.isOrganixationCode(ed_toubaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                                return false;
                            }
                        } else if (tv_showtoubaorenType.getText().toString().equals("营业执照")) {
                            if (!ValidateUtils.isBussinessCode(ed_toubaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的投保人" + tv_showtoubaorenType.getText().toString());
                                return false;
                            }
                        }
                    }
                }
            }
        }
        /************被保人************/
        if (tv_beiSameWithDriver.getText().toString().equals("否")) {
            // The 被保人 block is validated only when it is marked "否", mirroring the 投保人 block.
            if (TextUtils.isEmpty(tv_beibaorenType.getText().toString().trim())) {
                AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请选择被保人类型");
                return false;
            }
            if (ll_beibaorenIdType.getVisibility() == View.VISIBLE) {//企业团体客户
                if (TextUtils.isEmpty(tv_beibaorenIdType.getText().toString())) {
                    AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请选择被保人证件类型");
                    return false;
                }
            }
            if (InsuranceConfig.isInfoInput(response.getCompanyCode())) {

                if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
                    if (TextUtils.isEmpty(ed_beibaorenName.getText().toString().trim())) {
                        AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入被保人姓名");
                        return false;
                    }

                } else {
                    if (TextUtils.isEmpty(ed_beibaorenName.getText().toString().trim())) {
                        AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入被保人名称");
                        return false;
                    }
                }

                // Required mode: a missing 被保人 ID gets a toast naming the current ID-type label.
                if (TextUtils.isEmpty(ed_beibaorenCardId.getText().toString().trim())) {
                    AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入被保人" + tv_showbeibaorenType.getText().toString());
                    return false;
                } else {
                    if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
                        if (!IDCardUtil.isIDCard(ed_beibaorenCardId.getText().toString().trim())) {
                            AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
                            return false;
                        }
                    } else {
                        if (tv_showbeibaorenType.getText().toString().equals("统一信用代码")) {
                            if (!ValidateUtils.isCreditCode(ed_beibaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
                                return false;
                            }
                        } else if (tv_showbeibaorenType.getText().toString().equals("组织机构代码")) {
                            if (!ValidateUtils.isOrganixationCode(ed_beibaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
                                return false;
                            }
                        } else if (tv_showbeibaorenType.getText().toString().equals("营业执照")) {
                            if (!ValidateUtils.isBussinessCode(ed_beibaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
                                return false;
                            }
                        }
                    }
                }
            } else {
                // Optional mode: the 被保人 ID is validated only if it is non-empty.
                if (!TextUtils.isEmpty(ed_beibaorenCardId.getText().toString().trim())) {
                    if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
                        if (!IDCardUtil.isIDCard(ed_beibaorenCardId.getText().toString().trim())) {
                            AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
                            return false;
                        }
                    } else {
                        if (tv_showbeibaorenType.getText().toString().equals("统一信用代码")) {
                            if (!ValidateUtils.isCreditCode(ed_beibaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
                                return false;
                            }
                        } else if (tv_showbeibaorenType.getText().toString().equals("组织机构代码")) {
                            if (!ValidateUtils.isOrganixationCode(ed_beibaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
                                return false;
                            }
                        } else if (tv_showbeibaorenType.getText().toString().equals("营业执照")) {
                            if (!ValidateUtils.isBussinessCode(ed_beibaorenCardId.getText().toString().trim())) {
                                AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "请输入正确的被保人" + tv_showbeibaorenType.getText().toString());
                                return false;
                            }
                        }
                    }
                }
            }
        }

        // Reached only when every rule above has passed.
        return true;
    }

    /**
     * 获取关系人信息
     *
     * @return
     */
    private boolean getValues() {
        // Builds the three User records in a fresh list. response.setUsers() runs only at the end,
        // so an early false return leaves response's users exactly as they were.
        list = new ArrayList<>();

        contactInfo = new User();
        contactInfo1 = new User();
        contactInfo2 = new User();

        /************车主************/
        //参保人类型
        contactInfo.setInsuredType(EntityUtil.getDriverCode(tv_driverType.getText().toString().trim()));
        // EntityUtil.getDriverCode() turns the customer-type text into the insured type code, and
        // the trimmed name is stored.
        contactInfo.setInsuredName(ed_driverName.getText().toString().trim());//车主名称
        // A "*" in a name or ID is rejected here rather than in check(). This is why onClick tests
        // the boolean result of getValues().
        if (contactInfo.getInsuredName().contains("*")) {
            AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "车主姓名不能包含*");
            return false;
        }
        //证件类型
        if (tv_driverType.getText().toString().trim().equals("个人客户")) {
            // For personal customers the identify type is the insured type code turned into a
            // string, not a value derived from the ID label.
            contactInfo.setIdentifyType("" + contactInfo.getInsuredType());
        } else {
            // For other customers EntityUtil.getIdentifyType() maps the displayed ID-type label to
            // the identify type.
            contactInfo.setIdentifyType(EntityUtil.getIdentifyType(tv_showDriverType.getText().toString()));
        }
        // Upper-cased here because the input's transformation only changed how the text was
        // displayed.
        contactInfo.setIdentifyNumber(ed_cardId.getText().toString().trim().toUpperCase());//车主证件号码
        if (contactInfo.getIdentifyNumber().contains("*")) {
            AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "车主证件号码不能包含*");
            return false;
        }
        // The hidden details captured by setGxrValue() go back unchanged. They are "" when the
        // loaded order had no 车主.
        contactInfo.setPhone(phone);
        contactInfo.setInsuredAddress(address);
        contactInfo.setRole("1");
        contactInfo.setNation(nation);
        contactInfo.setIssuingAgency(issuingAgency);
        contactInfo.setEffectiveDateBefore(effectiveDateBefore);
        contactInfo.setEffectiveDateEnd(effectiveDateEnd);
        contactInfo.setMailbox(mail);
        // List order is 车主, 投保人, 被保人, with roles "1", "2" and "3".
        list.add(contactInfo);

        /************投保人************/
        if (tv_touSameWithDriver.getText().toString().equals("是")) {
            // With "是", the 投保人 is a copy of the 车主 record with role "2", including the 车主's
            // hidden details. Whatever the 投保人 block shows is ignored.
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
            //参保人类型
            contactInfo1.setInsuredType(EntityUtil.getDriverCode(tv_toubaorenType.getText().toString().trim()));

            // With "否", the record is built from the 投保人 views, with the same "*" checks and the
            // same identify-type rule as for the 车主.
            contactInfo1.setInsuredName(ed_toubaorenName.getText().toString().trim());//姓名
            if (contactInfo1.getInsuredName().contains("*")) {
                AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "投保人姓名不能包含*");
                return false;
            }
            //证件类型
            if (tv_toubaorenType.getText().toString().trim().equals("个人客户")) {
                contactInfo1.setIdentifyType("" + contactInfo1.getInsuredType());
            } else {
                contactInfo1.setIdentifyType(EntityUtil.getIdentifyType(tv_showtoubaorenType.getText().toString()));
            }

            contactInfo1.setIdentifyNumber(ed_toubaorenCardId.getText().toString().trim().toUpperCase());//证件号码
            if (contactInfo1.getIdentifyNumber().contains("*")) {
                AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "投保人证件号码不能包含*");
                return false;
            }
            // The 投保人's own hidden details are restored from the tbr-prefixed fields.
            contactInfo1.setPhone(tbrphone);
            contactInfo1.setRole("2");
            contactInfo1.setInsuredAddress(tbraddress);
            contactInfo1.setNation(tbrnation);
            contactInfo1.setIssuingAgency(tbrissuingAgency);
            contactInfo1.setEffectiveDateBefore(tbreffectiveDateBefore);
            contactInfo1.setEffectiveDateEnd(tbreffectiveDateEnd);
            contactInfo1.setMailbox(tbrmail);
        }
        list.add(contactInfo1);

        /************被保人************/
        if (tv_beiSameWithDriver.getText().toString().equals("是")) {
            // With "是", the 被保人 copies the 车主 record with role "3".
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
            //参保人类型
            contactInfo2.setInsuredType(EntityUtil.getDriverCode(tv_beibaorenType.getText().toString().trim()));

            // With "否", the 被保人 record is built from its own views and bbr-prefixed fields.
            contactInfo2.setInsuredName(ed_beibaorenName.getText().toString().trim());//姓名
            if (contactInfo2.getInsuredName().contains("*")) {
                AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "被保人姓名不能包含*");
                return false;
            }
            //证件类型
            if (tv_beibaorenType.getText().toString().trim().equals("个人客户")) {
                contactInfo2.setIdentifyType("" + contactInfo2.getInsuredType());
            } else {
                contactInfo2.setIdentifyType(EntityUtil.getIdentifyType(tv_showbeibaorenType.getText().toString()));
            }

            contactInfo2.setIdentifyNumber(ed_beibaorenCardId.getText().toString().trim().toUpperCase());//证件号码
            if (contactInfo2.getIdentifyNumber().contains("*")) {
                AndroidUtils.showToast(ModifyCustomerInfoNormalActivity.this, "被保人证件号码不能包含*");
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
        // The list now always holds three users. Each role is present even when a party is the
        // same as the 车主.
        list.add(contactInfo2);
        // Replaces the order's whole user list, so any other users the order had before are
        // dropped.
        response.setUsers(list);
        // Logs the rebuilt list as JSON through Gson.
        L.d(new Gson().toJson(list));

        return true;
    }

    private void GotoQuote() {
        // The helper is built once. Later submits reuse it and only refresh its response and
        // flags.
        if (util == null) {
            util = new ModifyQuoteAgainUtil(ModifyCustomerInfoNormalActivity.this, new ModifyQuoteAgainUtil.OnQuoteListener() {
                @Override
                public void checkDriverNameCallBack(SubmitOrderResponse rsResponse) {
                    // The owner name from the server overwrites the 车主 name field. Only the 车主
                    // field is touched: a 投保人 or 被保人 marked "否" keeps its typed name, while one
                    // marked "是" picks up the new name when getValues() copies the 车主.
                    ModifyCustomerInfoNormalActivity.this.ed_driverName.setText(rsResponse.getOwner());
                    // Rebuilds the user list after the owner name is replaced, so the re-quote
                    // sends the server's name and not the one typed. check() is not run again
                    // here, and no re-quote is sent when getValues() returns false.
                    if (!getValues()) {
                        return;
                    }
                    // The util field is assigned once the constructor returns, so a callback that
                    // arrives later finds it set.
                    if (util != null) {
                        util.setResponse(response);
                        util.quoteAndShowDilaog();
                    }
                }

                @Override
                public void isRepeatActivityCallBack(SubmitOrderResponse rsResponse) {

                }
            });
        }
        // The same response object that getValues() just filled is passed in on every submit.
        util.setResponse(response);
        // Both flags are set again on every submit, just before the quote is requested.
        util.setCheckDriverName(true);
        util.setRepeatActivity(false);
        util.quoteAndShowDilaog();

    }
}
