/*
 * Lets the user edit the vehicle data of an insurance order received as an OrderDetailsResponse
 * extra. From here the user either has the data checked by the server and moves on to
 * ModifyInsuranceActivity, or re-quotes at once through ModifyQuoteAgainUtil. initValues fills the
 * form from the order. The user then edits it through picker activities, wheel dialogs, OCR of a
 * driving-licence photo, and GetCarInfoEvent posts that bring back a chosen brand and model.
 * saveValue copies the form back into the same response object before either path runs. Replies to
 * the two network requests come back through handleResp, which tells them apart by their response
 * class.
 */
package brilerix.sdcar.modify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AllCapTransformationMethod;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.FileUtils;
import brilerix.callon.util.JsonUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.ValidateUtils;
import brilerix.sdcar.activity.AllItemSelectActivity;
import brilerix.sdcar.activity.CarUseTypeActivity;
import brilerix.sdcar.activity.SearchPpxhActivtiy;
import brilerix.sdcar.activity.SearchPpxhForVinActivtiy;
import brilerix.sdcar.bean.CarInfo;
import brilerix.sdcar.bean.OcrVehicleLicense;
import brilerix.sdcar.dialog.DialogOneWheel;
import brilerix.sdcar.dialog.DialogPictureInfo;
import brilerix.sdcar.dialog.DialogXSZ;
import brilerix.sdcar.dialog.RegisterDateDialog;
import brilerix.sdcar.event.GetCarInfoEvent;
import brilerix.sdcar.ocr.RecognizeService;
import brilerix.sdcar.response.CheckCarInfoRes;
import brilerix.sdcar.response.OrderDetailsResponse;
import brilerix.sdcar.response.PpxhListRes;
import brilerix.sdcar.util.InsuranceAppConstants;
import brilerix.sdcar.util.ModifyQuoteAgainUtil;

/**
 * 修改车辆信息
 */
public class ModifyCarInfoActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private TextView tv_carStyle, tv_carUseStyle, tv_PPXH, tv_RegisterDate, tv_seatNum, tv_guohuDate, tv_norInfo, tv_input;
    private Button btn_GoModify, btn_quoteNow;
    private EditText et_EngineId, et_Vin;
    /**
     * Model code sent as modelCode. It is not shown on screen and only reaches response in
     * saveValue or when the recommended model is accepted. It is set by initValues,
     * onGetCarInfoEvent or that recommendation.
     */
    private String modelCode;
    /**
     * Car type options, loaded from R.array.car_style each time the car type picker opens.
     */
    private String[] arrays;
    /**
     * Reused for every activity this screen launches; only its latest value matters.
     */
    private Intent intentSelect;
    /**
     * Created on first tap and then reused, so each dialog keeps the initial date it was built
     * with.
     */
    private RegisterDateDialog RegisterDateWheel, GuoHuDateWheel;
    /**
     * The order being edited. initValues reads it, saveValue writes the form into it, checkCarInfo
     * sends it, and it is passed on unchanged to the next screen. Locals named response in
     * handleResp hide it, hence this.response there.
     */
    private OrderDetailsResponse response;
    // 标识 1 for 初登  3 for 过户 4 for 车辆类型 5 for 使用性质 6 for 发票日期
    private int style = 0;
    /**
     * The visibility of ll_exhaustScale works as a flag: check, saveValue and onGetCarInfoEvent
     * treat a visible row as 'displacement is typed by hand'.
     */
    private LinearLayout ll_info, ll_guohuDate, ll_exhaustScale;
    private CheckBox ck_isGuohu;
    private EditText et_exhaustScale;
    private ImageView iv_showfdjTip;
    /**
     * Brand and model text passed to the search screens as get_ppxh.
     */
    private String ppxhString = "";
    /**
     * Recommended model parsed from suggestValue, read later when the user accepts the
     * recommendation in the dialog.
     */
    private CarInfo entry;
    // 推荐车型弹窗只在第一次校验失败时显示
    private boolean isShowFirst = true;
    /**
     * ll_scanner and ll_carInfo are always toggled together so that one of them is visible at a
     * time.
     */
    private LinearLayout ll_scanner, ll_carInfo, ll_newInput;
    private ImageView iv_scannerDriving, iv_showImage;
    /**
     * Path of the photo from the last successful recognition; it stays empty until then, and the
     * preview tap does nothing while it is empty.
     */
    private String cunPath = "";
    /**
     * Built on the first quote and reused for later ones.
     */
    private ModifyQuoteAgainUtil util;

    /**
     * New-car invoice number; its row is visible only when the order's isNew is 1.
     */
    private EditText et_newFpNum;

    /**
     * Created lazily like the other date dialogs; it is chosen by style 6 when the shared ok
     * button fires.
     */
    private RegisterDateDialog fpDateWheel;

    private TextView tv_InvoiceDate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modifycarinfo;
    }

    /**
     * The order of steps matters. myEvent attaches the listeners first, then initViewv blanks the
     * form, then initValues fills it. Because the check listener already exists, setChecked(true)
     * in initValues reaches onCheckedChanged and shows the transfer date row.
     */
    @Override
    protected void initView() {
        tv_carStyle = (TextView) findViewById(R.id.tv_carStyle);
        tv_carUseStyle = (TextView) findViewById(R.id.tv_carUseStyle);
        tv_PPXH = (TextView) findViewById(R.id.tv_PPXH);
        tv_RegisterDate = (TextView) findViewById(R.id.tv_RegisterDate);
        tv_seatNum = (TextView) findViewById(R.id.tv_seatNum);
        btn_GoModify = (Button) findViewById(R.id.btn_GoModify);
        btn_quoteNow = (Button) findViewById(R.id.btn_quoteNow);
        et_EngineId = (EditText) findViewById(R.id.et_EngineId);
        et_Vin = (EditText) findViewById(R.id.et_Vin);
        et_exhaustScale = (EditText) findViewById(R.id.et_exhaustScale);
        ck_isGuohu = (CheckBox) findViewById(R.id.ck_isGuohu);
        ll_guohuDate = (LinearLayout) findViewById(R.id.ll_guohuDate);
        ll_exhaustScale = (LinearLayout) findViewById(R.id.ll_exhaustScale);
        tv_guohuDate = (TextView) findViewById(R.id.tv_guohuDate);
        iv_showfdjTip = (ImageView) findViewById(R.id.iv_showfdjTip);
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        tv_norInfo = (TextView) findViewById(R.id.tv_norInfo);
        tv_input = (TextView) findViewById(R.id.tv_input);
        ll_scanner = (LinearLayout) findViewById(R.id.ll_scanner);
        ll_carInfo = (LinearLayout) findViewById(R.id.ll_carInfo);
        iv_scannerDriving = (ImageView) findViewById(R.id.iv_scannerDriving);
        iv_showImage = (ImageView) findViewById(R.id.iv_showImage);
        et_newFpNum = (EditText) findViewById(R.id.et_newFpNum);
        tv_InvoiceDate = (TextView) findViewById(R.id.tv_InvoiceDate);
        ll_newInput = (LinearLayout) findViewById(R.id.ll_newInput);
        myEvent();
        initViewv();
        initValues();
    }

    /**
     * Puts the form into manual-entry mode with every field blank and the recommendation dialog
     * re-armed. Unchecking an already unchecked box fires no change event.
     */
    private void initViewv() {
        ck_isGuohu.setChecked(false);
        ll_scanner.setVisibility(View.GONE);
        ll_carInfo.setVisibility(View.VISIBLE);
        ll_exhaustScale.setVisibility(View.GONE);
        tv_input.setText("拍照/图片上传");
        tv_carStyle.setText("");
        tv_carUseStyle.setText("");
        et_Vin.setText("");
        tv_PPXH.setText("");
        tv_seatNum.setText("");
        et_EngineId.setText("");
        tv_RegisterDate.setText("");
        et_exhaustScale.setText("");
        tv_guohuDate.setText("");
        modelCode = "";
        ppxhString = "";
        isShowFirst = true;
    }

    private void initValues() {
        // A missing extra falls back to an empty order, so the reads below go to an object instead
        // of null.
        if (getIntent() != null)
            response = (OrderDetailsResponse) getIntent().getExtras().getSerializable(Constants.detailResponse);
        if (response == null)
            response = new OrderDetailsResponse();
        // Title is "licence number-company", for example "A12345-XYZ".
        setTitle(response.getLicenseNo() + "-" + response.getCompany());
        // Invoice date and number are shown and prefilled only for new cars (isNew == 1); check
        // and saveValue look at this row's visibility.
        if(response.getIsNew() == 1){
            ll_newInput.setVisibility(View.VISIBLE);
            tv_InvoiceDate.setText(TextUtils.isEmpty(response.getCarReceiptDate())?"":response.getCarReceiptDate());
            et_newFpNum.setText(TextUtils.isEmpty(response.getCarReceiptNo())?"":response.getCarReceiptNo());
        }else{
            ll_newInput.setVisibility(View.GONE);
        }
        // The brand text is shown only together with a model code; without a code both are
        // cleared.
        if (!TextUtils.isEmpty(response.getModelCode())) {
            modelCode = response.getModelCode();
            tv_PPXH.setText(response.getBranName() == null ? "" : response.getBranName());
        } else {
            modelCode = "";
            tv_PPXH.setText("");
        }
        // 车辆类型反显
        tv_carStyle.setText(TextUtils.isEmpty(response.getCarKindCode()) ? "" : EntityUtil.getcarKind(response.getCarKindCode().trim()));
        if (!TextUtils.isEmpty(response.getEngine())) {
            et_EngineId.setText(response.getEngine().trim());
            // Moves the cursor to the end of the prefilled text.
            et_EngineId.setSelection(et_EngineId.getText().length());
        }
        if (!TextUtils.isEmpty(response.getVin())) {
            et_Vin.setText(response.getVin().trim());
            et_Vin.setSelection(et_Vin.getText().length());
        }
        // Same code-to-name mapping for usage type, reversed by EntityUtil.getUsedCode in
        // saveValue.
        tv_carUseStyle.setText(TextUtils.isEmpty(response.getCarUsedType()) ? "" : EntityUtil.getUsedType(response.getCarUsedType().trim()));
        if (!TextUtils.isEmpty(response.getEnrollDate())) {
            tv_RegisterDate.setText(response.getEnrollDate().trim());
        }
        // A seat count of 0 counts as unset and leaves the field blank; saveValue turns a blank
        // field back into 0.
        if (response.getVehicleSeat() != 0) {
            tv_seatNum.setText(response.getVehicleSeat() + "座");
        }
        // LIBERTY 没有排量时需手动输入
        if (response.getCompanyCode().equals("LIBERTY") && response.getExhaustScale() == 0.0) {
            ll_exhaustScale.setVisibility(View.VISIBLE);
        }
        // A stored transfer date ticks the transferred box, which shows the transfer date row
        // through onCheckedChanged.
        if (!TextUtils.isEmpty(response.getTransferDate())) {
            ck_isGuohu.setChecked(true);
            tv_guohuDate.setText(response.getTransferDate());
        }
        // Taken from the order even when the model code is empty and tv_PPXH was cleared, so the
        // search screens still get the old brand text.
        ppxhString = response.getBranName();
    }

    /**
     * Every click goes to the shared onClick; EventBus registration here pairs with the unregister
     * in onDestroy.
     */
    private void myEvent() {
        EventBus.getDefault().register(this);
        tv_RegisterDate.setOnClickListener(this);
        btn_GoModify.setOnClickListener(this);
        btn_quoteNow.setOnClickListener(this);
        tv_carStyle.setOnClickListener(this);
        tv_carUseStyle.setOnClickListener(this);
        tv_PPXH.setOnClickListener(this);
        // Code that reads et_Vin calls toUpperCase itself, so the case of the stored text doesn't
        // matter when sending.
        et_Vin.setTransformationMethod(new AllCapTransformationMethod());
        ck_isGuohu.setOnCheckedChangeListener(this);
        tv_guohuDate.setOnClickListener(this);
        tv_norInfo.setOnClickListener(this);
        tv_seatNum.setOnClickListener(this);
        iv_scannerDriving.setOnClickListener(this);
        tv_input.setOnClickListener(this);
        iv_showImage.setOnClickListener(this);
        tv_InvoiceDate.setOnClickListener(this);
        et_Vin.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the keyboard only when the trimmed text is exactly 17 characters, the
                // standard VIN length. For example, typing the 17th character hides it, and an
                // 18th does not.
                if (s.toString().trim().length() == 17) {
                    hideSoftWindow();
                }
            }
        });
        // The engine number tip image is visible only while the engine field has focus.
        et_EngineId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_showfdjTip.setVisibility(View.VISIBLE);
                } else {
                    iv_showfdjTip.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ll_guohuDate.setVisibility(View.VISIBLE);
        } else {
            ll_guohuDate.setVisibility(View.GONE);
        }
        getfouces();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_GoModify:
                // check runs before saveValue because saveValue parses the seat and displacement
                // text. A fast second tap on the same button is ignored.
                if (!ButtonUtils.isFastDoubleClick(v.getId()))
                    if (check()) {
                        saveValue();
                        // checkCarInfo sends what is stored in response rather than the views, so
                        // saveValue must run first.
                        checkCarInfo(true);
                    }
                break;
            case R.id.btn_quoteNow:
                if (!ButtonUtils.isFastDoubleClick(v.getId()))
                    if (check()) {
                        saveValue();
                        // Re-quotes straight from the saved response without the server vehicle
                        // check.
                        GotoQuote();
                    }
                break;
            // All three date dialogs register this activity as their ok listener, and style tells
            // which one is open. A date after today shows a toast and returns, leaving the dialog
            // open and skipping the focus change.
            case R.id.btn_ok:
                if (style == 1) {
                    if (DateUtil.checkCurrentDate(RegisterDateWheel)) {
                        AndroidUtils.showToast(this, "初登日期不能大于当前日期");
                        return;
                    } else {
                        tv_RegisterDate.setText(RegisterDateWheel.getTime());
                        RegisterDateWheel.dismiss();
                    }
                } else if (style == 3) {
                    if (DateUtil.checkCurrentDate(GuoHuDateWheel)) {
                        AndroidUtils.showToast(this, "过户日期不能大于当前日期");
                        return;
                    } else {
                        tv_guohuDate.setText(GuoHuDateWheel.getTime());
                        GuoHuDateWheel.dismiss();
                    }
                } else if (style == 6) {
                    if (DateUtil.checkCurrentDate(fpDateWheel)) {
                        AndroidUtils.showToast(this, "购车发票日期不能大于当前日期");
                        return;
                    } else {
                        tv_InvoiceDate.setText(fpDateWheel.getTime());
                        fpDateWheel.dismiss();
                    }
                }
                break;
            case R.id.tv_RegisterDate:
                newRegisterDateWheel();
                RegisterDateWheel.show();
                // Setting style after show still works, because the ok click can only arrive
                // later.
                style = 1;
                break;
            case R.id.tv_carStyle:
                style = 4;
                arrays = getResources().getStringArray(R.array.car_style);
                intentSelect = new Intent(this, AllItemSelectActivity.class);
                intentSelect.putExtra("arrays", arrays);
                intentSelect.putExtra("msg_intent", tv_carStyle.getText().toString().trim());
                intentSelect.putExtra("title", "车辆类型选择");
                // Both pickers use the same request code, and style (4 or 5) tells
                // onActivityResult which field gets the value.
                startActivityForResult(intentSelect, Constants.CAR_INFO_SELECT);
                break;
            case R.id.tv_carUseStyle:
                style = 5;
                intentSelect = new Intent(this, CarUseTypeActivity.class);
                intentSelect.putExtra("msg_intent", tv_carUseStyle.getText().toString().trim());
                startActivityForResult(intentSelect, Constants.CAR_INFO_SELECT);
                break;
            case R.id.tv_PPXH:
                // 先根据vin号请求品牌型号补全
                if (TextUtils.isEmpty(et_Vin.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "车架号不能为空");
                    return;
                }
                // The brand list comes back in the PpxhListRes branch of handleResp, which opens
                // one of the two search screens.
                checkForVin(true);
                break;
            case R.id.tv_guohuDate:
                newGuoHuDateWheel();
                GuoHuDateWheel.show();
                style = 3;
                break;
            case R.id.tv_norInfo:
                new DialogXSZ(this).show();
                break;
            case R.id.tv_seatNum:
                // Builds the labels "1座" to "100座" ("座" means seats), for example i = 0 gives "1座"
                // and i = 99 gives "100座". saveValue strips "座" to get the number back.
                String[] seats = new String[100];
                for (int i = 0; i <= 99; i++) {
                    seats[i] = i + 1 + "座";
                }
                final DialogOneWheel wheel = new DialogOneWheel(this, seats);
                wheel.setWheelOnclickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tv_seatNum.setText(wheel.getStringValue());
                        wheel.dismiss();
                    }
                });
                wheel.show();
                break;
            case R.id.iv_scannerDriving:
                // The camera writes to FileUtils.getSaveFile, and onActivityResult reads the same
                // path when request 120 returns RESULT_OK.
                intentSelect = new Intent(this, CameraActivity.class);
                intentSelect.putExtra("outputFilePath",
                        FileUtils.getSaveFile(this).getAbsolutePath());
                intentSelect.putExtra("contentType", "general");
                intentSelect.putExtra("sourceType", "行驶证识别");
                startActivityForResult(intentSelect, 120);
                break;
            case R.id.tv_input:
                // The label itself is the mode flag. Text containing "手动输入" ("manual input") means
                // the scanner panel is showing, so a tap switches back to the form; otherwise it
                // switches to the scanner.
                if (tv_input.getText().toString().contains("手动输入")) {
                    ll_scanner.setVisibility(View.GONE);
                    ll_carInfo.setVisibility(View.VISIBLE);
                    tv_input.setText("拍照/图片上传");
                } else {
                    ll_scanner.setVisibility(View.VISIBLE);
                    ll_carInfo.setVisibility(View.GONE);
                    tv_input.setText("手动输入");
                }
                break;
            case R.id.iv_showImage:
                // cunPath is only set after a successful recognition, so before that the tap does
                // nothing.
                if (!TextUtils.isEmpty(cunPath))
                    new DialogPictureInfo(this, BitmapFactory.decodeFile(cunPath)).show();
                break;
            case R.id.tv_InvoiceDate:
                // This branch sets style before showing, unlike the other two date branches;
                // either order works because ok is pressed later.
                style = 6;
                newfpDateWheel();
                fpDateWheel.show();
                break;
            default:
                break;
        }
        getfouces();
    }

    /**
     * Makes the container focusable and gives it focus, which takes focus away from any edit
     * field.
     */
    private void getfouces() {
        ll_info.setFocusable(true);
        ll_info.setFocusableInTouchMode(true);
        ll_info.requestFocus();
    }

    /**
     * 先根据vin查询品牌型号
     *
     * @param bShowPro 是否显示加载框
     */
    private void checkForVin(boolean bShowPro) {
        // Sends the token from shared preferences, the upper-cased VIN, company and city to the
        // brand completion endpoint, with the reply parsed as PpxhListRes. Without a network it
        // calls setLoadingDialog(3) and shows a toast instead.
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (bShowPro)
                setLoadingDialog(2);
            Map<String, Object> map = new HashMap<>();
            map.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            map.put("vin", et_Vin.getText().toString().trim().toUpperCase());
            map.put("company", response.getCompanyCode());
            map.put("city", response.getCity());
            sendInsuranceRequest(map, PpxhListRes.class, InsuranceAppConstants.carInfoComplement);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * 校验车辆信息
     */
    private void checkCarInfo(boolean bShowPro) {
        // Unlike checkForVin, every value is read from response and none from the views. Callers
        // must call saveValue first or set the fields themselves, as the recommended-model path
        // does.
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (bShowPro)
                setLoadingDialog(2);
            Map<String, Object> map = new HashMap<>();
            map.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            map.put("company", response.getCompanyCode());// 公司编码
            map.put("licenseNo", response.getLicenseNo());// 车牌号
            map.put("vin", response.getVin());// vin
            map.put("engine", response.getEngine());// 发动机号
            map.put("enrollDate", response.getEnrollDate());// 初登日期
            map.put("carKindCode", response.getCarKindCode());// 车辆种类
            map.put("carUsedType", response.getCarUsedType());// 使用性质
            map.put("modelCode", response.getModelCode());// 车型编码
            map.put("brandName", response.getBranName());// 品牌型号
            map.put("vehicleSeat", response.getVehicleSeat());// 座位数
            map.put("exhaustScale", response.getExhaustScale());// 排量
            map.put("city", response.getCity());
            sendInsuranceRequest(map, CheckCarInfoRes.class, InsuranceAppConstants.checkCarInfo);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    @Override
    protected void handleResp(String json, Class t) {
        super.handleResp(json, t);
        setLoadingDialog(3);
        if (PpxhListRes.class == t) {
            PpxhListRes response = AndroidUtils.parseJson(json, PpxhListRes.class);
            if (response == null) {
                handleErrResp(getString(R.string.json_error), t);
            } else {
                if (response.getCode().equals("SUCCESS")) {
                    // A non-empty model list opens SearchPpxhForVinActivtiy with the list in the
                    // bundle. An empty or null list opens the plain SearchPpxhActivtiy with no
                    // bundle. Both are opened with isError false.
                    if (response.getModels() != null && response.getModels().size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list", response.getModels());
                        jumpForPPXH(false, ppxhString, "", this.response.getLicenseNo(), SearchPpxhForVinActivtiy.class, bundle, et_Vin.getText().toString().trim().toUpperCase());
                    } else
                        jumpForPPXH(false, ppxhString, "", this.response.getLicenseNo(), SearchPpxhActivtiy.class, null, et_Vin.getText().toString().trim().toUpperCase());
                } else {
                    AndroidUtils.showToast(self, response.getDesc());
                }
            }
        } else if (CheckCarInfoRes.class == t) {
            final CheckCarInfoRes response = AndroidUtils.parseJson(json, CheckCarInfoRes.class);
            if (response == null) {
                handleErrResp(getString(R.string.json_error), t);
            } else {
                // A SUCCESS code passes the already-saved order on to ModifyInsuranceActivity.
                if (response.getCode().equals("SUCCESS")) {
                    // 进入修改险种页面
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constants.detailResponse, this.response);
                    startActivity(ModifyInsuranceActivity.class, bundle);
                } else {
                    // CAR_TYPE_ERROR with a suggestion, met for the first time, shows a dialog
                    // offering "返回修改" (go back and edit) or "使用推荐车型报价" (quote with the recommended
                    // model). Every other CAR_TYPE_ERROR case opens the search screen with isError
                    // true, showValue and desc.
                    if (response.getCode().equals("CAR_TYPE_ERROR")) {
                        if (!TextUtils.isEmpty(response.getSuggestValue())) {
                            entry = JsonUtil.objectFromJson(response.getSuggestValue(), CarInfo.class);
                            if (isShowFirst) {
                                DialogTool.createCarCheckError(this, DialogTool.DIALOG__CAR_TYPE_ERROR, entry, "返回修改", "使用推荐车型报价", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        jumpForPPXH(true, TextUtils.isEmpty(response.getShowValue()) ? "" : response.getShowValue(), TextUtils.isEmpty(response.getDesc()) ? "" : response.getDesc(), ModifyCarInfoActivity.this.response.getLicenseNo(), SearchPpxhActivtiy.class, null, et_Vin.getText().toString().trim().toUpperCase());
                                        ((Dialog) v.getTag()).dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 根据该车型在报价
                                        if (!TextUtils.isEmpty(entry.getVehicleName())) {
                                            ppxhString = entry.getVehicleName();
                                            tv_PPXH.setText(ppxhString);
                                            ModifyCarInfoActivity.this.response.setBranName(ppxhString);
                                        }
                                        if (!TextUtils.isEmpty(entry.getVehicleId())) {
                                            modelCode = entry.getVehicleId();
                                            ModifyCarInfoActivity.this.response.setModelCode(modelCode);
                                        }
                                        checkCarInfo(true);
                                        ((Dialog) v.getTag()).dismiss();
                                    }
                                });
                                // After the first dialog, later CAR_TYPE_ERROR replies go straight
                                // to the search screen. The flag is reset only in initViewv, which
                                // runs once from initView.
                                isShowFirst = false;
                            } else {
                                jumpForPPXH(true, TextUtils.isEmpty(response.getShowValue()) ? "" : response.getShowValue(), TextUtils.isEmpty(response.getDesc()) ? "" : response.getDesc(), this.response.getLicenseNo(), SearchPpxhActivtiy.class, null, et_Vin.getText().toString().trim().toUpperCase());
                            }
                        } else
                            jumpForPPXH(true, TextUtils.isEmpty(response.getShowValue()) ? "" : response.getShowValue(), TextUtils.isEmpty(response.getDesc()) ? "" : response.getDesc(), this.response.getLicenseNo(), SearchPpxhActivtiy.class, null, et_Vin.getText().toString().trim().toUpperCase());
                    } else if (response.getCode().equals("CAR_VERIFY_ERROR")) {
                        // CAR_VERIFY_ERROR only shows a dialog; nothing is resent.
                        DialogTool.createCarDialog(this, DialogTool.DIALOG_CAR_VERIFY_ERROR);
                    } else if (response.getCode().equals("SYSTEM_ERROR")) {
                        // SYSTEM_ERROR offers "关闭" (close) or "重试" (retry); retry resends the same
                        // saved order.
                        DialogTool.createTwoButError(this, DialogTool.DIALOG__TWOBUTTON_ERROR, "hint", "服务器走神了！", "关闭", "重试", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ((Dialog) v.getTag()).dismiss();

                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                checkCarInfo(true);
                                ((Dialog) v.getTag()).dismiss();
                            }
                        });
                    } else
                        AndroidUtils.showToast(self, response.getDesc());
                }
            }
        }
    }

    @Override
    protected void handleErrResp(String json, Class t) {
        // Also closes the loading dialog, so a failed request does not leave it showing.
        super.handleErrResp(json, t);
        setLoadingDialog(3);
    }

    /**
     * 跳转到品牌型号查询页面并传参
     */
    private void jumpForPPXH(boolean isError, String ppxhString, String desc, String licenseNo, Class cla, Bundle bundle, String vin) {
        intentSelect = new Intent(this, cla);
        intentSelect.putExtra("isError", isError);
        intentSelect.putExtra("get_ppxh", ppxhString);
        intentSelect.putExtra("company", response.getCompanyCode());
        intentSelect.putExtra("city", response.getCity());
        intentSelect.putExtra("desc", desc);
        intentSelect.putExtra("licenseNo", licenseNo);
        intentSelect.putExtra("get_vin", vin);
        if (bundle != null)
            intentSelect.putExtras(bundle);
        startActivity(intentSelect);
    }

    /**
     * 保存用户修改的车辆信息
     */
    private void saveValue() {
        // Display names are mapped back to codes here, the reverse of the mapping in initValues.
        response.setCarKindCode(EntityUtil.getcarKindCode(tv_carStyle.getText().toString().trim()));
        response.setBranName(tv_PPXH.getText().toString().trim());
        response.setEngine(et_EngineId.getText().toString().trim());
        response.setEnrollDate(tv_RegisterDate.getText().toString().trim());
        response.setVin(et_Vin.getText().toString().trim().toUpperCase());
        response.setModelCode(modelCode);
        response.setCarUsedType(EntityUtil.getUsedCode(tv_carUseStyle.getText().toString().trim()));
        // Unchecking the box clears any stored transfer date to "".
        if (ck_isGuohu.isChecked())
            response.setTransferDate(tv_guohuDate.getText().toString().trim());
        else
            response.setTransferDate("");
        if (TextUtils.isEmpty(tv_seatNum.getText().toString())) {
            response.setVehicleSeat(0);
        } else {
            // The "座" suffix is removed before parsing, for example "7座" becomes 7.
            response.setVehicleSeat(Integer.parseInt(tv_seatNum.getText().toString().replace("座", "")));
        }
        // 排量输入框显示时取手动输入的排量
        if (ll_exhaustScale.getVisibility() == View.VISIBLE) {
            // Parsing relies on check having rejected empty or non-numeric text while the row is
            // visible.
            response.setExhaustScale(Double.parseDouble(et_exhaustScale.getText().toString()));
        } else {
            response.setExhaustScale(response.getExhaustScale());
        }

        // Invoice fields are written only while the new-car row is visible; otherwise the old
        // values stay in response.
        if(ll_newInput.getVisibility() == View.VISIBLE){
            response.setCarReceiptDate(tv_InvoiceDate.getText().toString());
            response.setCarReceiptNo(et_newFpNum.getText().toString());
        }
    }

    /**
     * 点击不同的按钮之前会进行验证
     *
     * @return 校验是否通过
     */
    private boolean check() {
        // Checks run in a fixed order, and only the first failure shows a toast.
        if (ck_isGuohu.isChecked() && TextUtils.isEmpty(tv_guohuDate.getText().toString().trim())) {
            AndroidUtils.showToast(this, "请选择过户日期");
            return false;
        }
        if (TextUtils.isEmpty(tv_carStyle.getText().toString().trim())) {
            AndroidUtils.showToast(this, "请选择车辆类型");
            return false;
        }
        if (TextUtils.isEmpty(tv_carUseStyle.getText().toString().trim())) {
            AndroidUtils.showToast(this, "请选择使用性质");
            return false;
        }
        if (TextUtils.isEmpty(et_Vin.getText().toString().trim())) {
            AndroidUtils.showToast(this, "请输入车架号");
            return false;
        }
        if (!ValidateUtils.isVin(et_Vin.getText().toString().trim().toUpperCase())) {
            AndroidUtils.showToast(this, "请输入正确的车架号");
            return false;
        }
        if (TextUtils.isEmpty(tv_PPXH.getText().toString().trim())) {
            AndroidUtils.showToast(this, "请选择品牌型号");
            return false;
        }

        if (TextUtils.isEmpty(et_EngineId.getText().toString().trim())) {
            AndroidUtils.showToast(this, "请输入发动机号");
            return false;
        }
        // The trimmed engine number must be 5 to 30 characters long: "1234" fails, and both
        // "12345" and a 30-character value pass.
        if (et_EngineId.getText().toString().trim().length() < 5 || et_EngineId.getText().toString().trim().length() > 30) {
            AndroidUtils.showToast(this, "请输入正确的发动机号");
            return false;
        }
        if (TextUtils.isEmpty(tv_RegisterDate.getText().toString().trim())) {
            AndroidUtils.showToast(this, "请选择初登日期");
            return false;
        }
        // The displacement is required, and must pass ValidateUtils.isNumber, only while its row
        // is visible.
        if (ll_exhaustScale.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_exhaustScale.getText().toString().trim())) {
            AndroidUtils.showToast(this, "请输入排量信息");
            return false;
        }
        if (ll_exhaustScale.getVisibility() == View.VISIBLE && !ValidateUtils.isNumber(et_exhaustScale.getText().toString())) {
            AndroidUtils.showToast(this, "请输入正确的排量信息");
            return false;
        }
        // Invoice date and number are required only for the new-car row; these two are checked
        // without trimming.
        if(ll_newInput.getVisibility() == View.VISIBLE){
            if(TextUtils.isEmpty(tv_InvoiceDate.getText().toString())){
                AndroidUtils.showToast(this, "请选择购车发票日期");
                return false;
            }
            if (TextUtils.isEmpty(et_newFpNum.getText().toString())) {
                AndroidUtils.showToast(this, "请输入购车发票号码");
                return false;
            }
        }
        return true;
    }

    private void newRegisterDateWheel() {
        // The text is read only when the dialog is first built. Later taps reuse that dialog even
        // if the field was changed since, for example by recognition.
        if (RegisterDateWheel == null) {
            if (TextUtils.isEmpty(tv_RegisterDate.getText().toString()))
                RegisterDateWheel = new RegisterDateDialog(this);
            else
                RegisterDateWheel = new RegisterDateDialog(this, tv_RegisterDate.getText().toString());
            RegisterDateWheel.setWheelOnclickListener(this);
        }
    }

    private void newGuoHuDateWheel() {
        // Same lazy creation for the transfer date dialog, seeded from the transfer date field.
        if (GuoHuDateWheel == null) {
            if (TextUtils.isEmpty(tv_guohuDate.getText().toString()))
                GuoHuDateWheel = new RegisterDateDialog(this);
            else
                GuoHuDateWheel = new RegisterDateDialog(this, tv_guohuDate.getText().toString());
            GuoHuDateWheel.setWheelOnclickListener(this);
        }
    }

    private void newfpDateWheel() {
        // Same lazy creation for the invoice date dialog, seeded from the invoice date field.
        if (fpDateWheel == null) {
            if (TextUtils.isEmpty(tv_InvoiceDate.getText().toString()))
                fpDateWheel = new RegisterDateDialog(this);
            else
                fpDateWheel = new RegisterDateDialog(this, tv_InvoiceDate.getText().toString());
            fpDateWheel.setWheelOnclickListener(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as a cancelled picker or camera, changes nothing.
        if (data == null)
            return;
        // For picker results the result code is not checked; the returned "selectvalue" goes into
        // the field chosen by style.
        if (requestCode == Constants.CAR_INFO_SELECT) {
            switch (style) {
                case 4:
                    tv_carStyle.setText(data.getStringExtra("selectvalue"));
                    break;
                case 5:
                    tv_carUseStyle.setText(data.getStringExtra("selectvalue"));
                    break;
                default:
                    break;
            }
        } else if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            setLoadingDialog(2);
            // Recognises the photo at the same path the camera wrote. Every callback closes the
            // loading dialog first.
            RecognizeService.recVehicleLicense(this, FileUtils.getSaveFile(this).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(int flag, String result) {
                            setLoadingDialog(3);
                            if (flag == RecognizeService.RESULT_OK) {
                                // 显示识别结果
                                L.d("行驶证识别：", result);
                                // On success the form is shown again so the recognised values are
                                // visible, along with a preview of the photo.
                                ll_scanner.setVisibility(View.GONE);
                                ll_carInfo.setVisibility(View.VISIBLE);
                                tv_input.setText("拍照/图片上传");
                                cunPath = FileUtils.getSaveFile(ModifyCarInfoActivity.this).getAbsolutePath();
                                if (!TextUtils.isEmpty(cunPath)) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(cunPath);
                                    iv_showImage.setImageBitmap(bitmap);
                                    iv_showImage.setVisibility(View.VISIBLE);
                                }
                                OcrVehicleLicense license = JsonUtil.objectFromJson(result, OcrVehicleLicense.class);
                                Map<String, OcrVehicleLicense.Result> map = license.getWords_result();
                                // Only four keys are used: vehicle type, VIN, engine number and
                                // registration date. A vehicle type containing "小型" (small)
                                // becomes "小型汽车", and any other becomes "大型汽车". The registration
                                // date goes through DateUtil.strTostrymd before it is shown.
                                for (String key : map.keySet()) {
                                    if (key.equals("车辆类型")) {
                                        if (map.get(key).getWords().contains("小型"))
                                            tv_carStyle.setText("小型汽车");
                                        else
                                            tv_carStyle.setText("大型汽车");
                                    }
                                    if (key.equals("车辆识别代号")) {
                                        et_Vin.setText(map.get(key).getWords());
                                        et_Vin.setSelection(et_Vin.getText().length());
                                    }
                                    if (key.equals("发动机号码")) {
                                        et_EngineId.setText(map.get(key).getWords());
                                        et_EngineId.setSelection(et_EngineId.getText().length());
                                    }
                                    if (key.equals("注册日期")) {
                                        tv_RegisterDate.setText(DateUtil.strTostrymd(map.get(key).getWords()));
                                    }
                                }
                            } else
                                AndroidUtils.showToast(ModifyCarInfoActivity.this, result);
                        }
                    });
        }
    }

    /**
     * 重新报价
     */
    private void GotoQuote() {
        // Builds the insurance JSON from the saved order, then hands the order to the lazily built
        // util. Both util flags are set false on every call before quoting.
        response.setInsurancesJson(EntityUtil.responseToSubmitInsurance(response));
        if (util == null)
            util = new ModifyQuoteAgainUtil(this, null);
        util.setResponse(response);
        util.setCheckDriverName(false);
        util.setRepeatActivity(false);
        util.quoteAndShowDilaog();
    }

    @Subscribe
    public void onGetCarInfoEvent(GetCarInfoEvent event) {
        ppxhString = event.getVehicleName();
        tv_PPXH.setText(ppxhString);
        modelCode = event.getVehicleId();
        // 只有当座位数未赋值时才赋值
        if (TextUtils.isEmpty(tv_seatNum.getText().toString())) {
            tv_seatNum.setText(event.getVehicleSeat() + "座");
        }
        if (ll_exhaustScale.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(et_exhaustScale.getText().toString()))
                et_exhaustScale.setText(String.format("%s", event.getExhaustScale()));
        } else {
            response.setExhaustScale(event.getExhaustScale());
        }
        L.d("=========接口回调========");
        L.d("品牌型号==" + event.getVehicleName());
        L.d("车型编码==" + modelCode);
        L.d("车型种类==" + event.getVehicleClass());
        L.d("座位数==" + event.getVehicleSeat());
        L.d("排量==" + event.getExhaustScale());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
