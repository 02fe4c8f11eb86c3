/*
 * Collects the vehicle details for an insurance order and submits them for a model check before
 * moving to the next step. initViews binds the views, registers the listeners and EventBus, clears
 * every field, then prefills them from the activity's RenewalResponse when there is one. The user
 * can fill the form by hand, through date and seat wheels, through selection screens, or by
 * scanning a driving licence with Baidu OCR in onActivityResult. Brand and model choices come back
 * as a getCarInfoEvent rather than an activity result. On submit, check validates the fields,
 * saveValue builds a SubmitOrder and checkCarInfo sends it; handleResp branches on the response
 * class and either switches to SelectInstanceFragment or offers a corrected model.
 */
package brilerix.callon.sdcar.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import brilerix.callon.bean.CarInfo;
import brilerix.callon.bean.CheckCarInfoRes;
import brilerix.callon.bean.OcrVehicleLicense;
import brilerix.callon.bean.PpxhListRes;
import brilerix.callon.bean.RenewalResponse;
import brilerix.callon.bean.SubmitOrder;
import brilerix.callon.dialog.DialogOneWheel;
import brilerix.callon.dialog.DialogPictureInfo;
import brilerix.callon.dialog.DialogXSZ;
import brilerix.callon.dialog.RegisterDateDialog;
import brilerix.callon.event.getCarInfoEvent;
import brilerix.callon.ocr.RecognizeService;
import brilerix.callon.sdcar.activity.AllItemSelectActivity;
import brilerix.callon.sdcar.activity.CarUseTypeActivity;
import brilerix.callon.sdcar.activity.SearchPpxhActivtiy;
import brilerix.callon.sdcar.activity.SearchPpxhForVinActivtiy;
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
import brilerix.callon.util.InsuranceAppConstants;
import brilerix.callon.util.JsonUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.ValidateUtils;

/**
 * 类描述:填写汽车基本信息
 */
public class FillCarinfoFragment extends BaseCreateOrderFragment implements CompoundButton.OnCheckedChangeListener {

    private Button btn_carinfo_submit;
    private TextView tv_carStyle, tv_carUseStyle, tv_PPXH, tv_RegisterDate, tv_guohuDate, tv_seatNum, tv_norInfo, tv_input;
    private EditText et_EngineId, et_Vin, et_exhaustScale;
    private ImageView iv_showfdjTip, iv_scannerDriving, iv_showImage;
    private RegisterDateDialog RegisterDateWheel, GuoHuDateWheel;
    private CheckBox ck_isGuohu;
    /**
     * Holds the car_style string array only while it is passed to AllItemSelectActivity; it is
     * overwritten on each tap of the vehicle type field.
     */
    private String[] arrays;
    private Intent intentSelect;
    /**
     * Records which picker the user opened last: 1 is the registration date wheel, 3 the transfer
     * date wheel, 4 the vehicle type list, 5 the use type screen. The shared btn_ok case and
     * onActivityResult read it to decide which field gets the value. It is never reset after use.
     */
    private int style = 0; // 0表示默认
    /**
     * Null when the activity has no renewal data; then nothing is prefilled, and saveValue sends
     * 0.0 as the exhaust value unless the exhaust row is shown.
     */
    private RenewalResponse response;// 从接口获取的汽车信息
    private LinearLayout ll_guohuDate, ll_exhaustScale, ll_scanner, ll_carInfo, ll_info;
    /**
     * Model code sent with the order. It is set from the response, from the recommended entry in
     * the CAR_TYPE_ERROR dialog, or from getCarInfoEvent, and initViewv clears it to "".
     */
    private String modelCode;
    /**
     * Recommended car parsed from the suggestValue of a CAR_TYPE_ERROR response; the dialog's
     * second button copies its name and id into the form and the order.
     */
    private CarInfo entry;

    /**
     * Takes no arguments; every starting value is read later from mCreateOrderActivity in
     * initValues.
     */
    public static FillCarinfoFragment newInstance() {
        FillCarinfoFragment fillCarinfoFragment = new FillCarinfoFragment();
        return fillCarinfoFragment;
    }

    /**
     * Looks up every view on the inflated layout, then calls myEvent before init. The order
     * matters: initValues may call setChecked(true) on the transfer box, and the listener must
     * already be attached so the transfer date row is shown at the same time.
     */
    @Override
    public void initViews() {

        tv_carStyle = (TextView) view.findViewById(R.id.tv_carStyle);
        tv_carUseStyle = (TextView) view.findViewById(R.id.tv_carUseStyle);
        tv_PPXH = (TextView) view.findViewById(R.id.tv_PPXH);
        tv_RegisterDate = (TextView) view.findViewById(R.id.tv_RegisterDate);
        tv_seatNum = (TextView) view.findViewById(R.id.tv_seatNum);
        btn_carinfo_submit = (Button) view.findViewById(R.id.btn_carinfo_submit);

        et_EngineId = (EditText) view.findViewById(R.id.et_EngineId);
        et_Vin = (EditText) view.findViewById(R.id.et_Vin);
        et_exhaustScale = (EditText) view.findViewById(R.id.et_exhaustScale);

        ck_isGuohu = (CheckBox) view.findViewById(R.id.ck_isGuohu);

        ll_guohuDate = (LinearLayout) view.findViewById(R.id.ll_guohuDate);
        ll_exhaustScale = (LinearLayout) view.findViewById(R.id.ll_exhaustScale);

        tv_guohuDate = (TextView) view.findViewById(R.id.tv_guohuDate);
        iv_showfdjTip = (ImageView) view.findViewById(R.id.iv_showfdjTip);
        ll_info = (LinearLayout) view.findViewById(R.id.ll_info);

        tv_norInfo = (TextView) view.findViewById(R.id.tv_norInfo);
        tv_input = (TextView) view.findViewById(R.id.tv_input);
        ll_scanner = (LinearLayout) view.findViewById(R.id.ll_scanner);
        ll_carInfo = (LinearLayout) view.findViewById(R.id.ll_carInfo);
        iv_scannerDriving = (ImageView) view.findViewById(R.id.iv_scannerDriving);
        iv_showImage = (ImageView) view.findViewById(R.id.iv_showImage);

        myEvent();
        init();
    }

    /**
     * 设置第一次进入页面时的数据
     */
    private void init() {

        // Clears the form first, so any field the response lacks stays empty rather than keeping
        // an earlier value.
        initViewv();
        initValues();
    }

    /**
     * Puts the screen into scan mode with every field empty, clears modelCode and ppxhString, and
     * sets isShowFirst back to true so the recommended-model dialog can appear again on the next
     * mismatch.
     */
    private void initViewv() {
        ck_isGuohu.setChecked(false);
        ll_scanner.setVisibility(View.VISIBLE);
        ll_carInfo.setVisibility(View.GONE);
        ll_exhaustScale.setVisibility(View.GONE);
        tv_input.setText("手动输入");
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

        // Title is the stored licence number, a dash, and the logo name that EntityUtil returns
        // for the chosen insurer code.
        setTitle(SharedPrefUtils.getInstance().getEntity("licenseNo") + "-" + EntityUtil.getLogoName(mCreateOrderActivity.getSelectBxCode()));
        response = mCreateOrderActivity.getResponse();

        if (response != null) {
            // The form opens in scan mode only when every listed field of the response is empty;
            // if any one is present it opens on the manual form. The tv_input label doubles as the
            // mode flag, because onClick decides the toggle direction from its text.
            if (TextUtils.isEmpty(response.getCarKindCode()) && TextUtils.isEmpty(response.getCarKindCode()) && TextUtils.isEmpty(response.getCarUsedType())
                    && TextUtils.isEmpty(response.getVin()) && TextUtils.isEmpty(response.getBrandName()) && TextUtils.isEmpty(response.getEngine()) && TextUtils.isEmpty(response.getEnrollDate())) {
                ll_scanner.setVisibility(View.VISIBLE);
                ll_carInfo.setVisibility(View.GONE);
                tv_input.setText("手动输入");
            } else {
                ll_scanner.setVisibility(View.GONE);
                ll_carInfo.setVisibility(View.VISIBLE);
                tv_input.setText("拍照/图片上传");
            }

            // The brand name is shown only when a model code is present, so a response that has a
            // brand but no code leaves tv_PPXH empty, and check then asks the user to pick a
            // model.
            if (!TextUtils.isEmpty(response.getModelCode())) {
                modelCode = response.getModelCode();
                tv_PPXH.setText(response.getBrandName() == null ? "" : response.getBrandName());
            } else {
                modelCode = "";
                tv_PPXH.setText("");
            }
            // The response holds codes that EntityUtil turns into display names; saveValue turns
            // the displayed text back into codes with getcarKindCode and getUsedCode, so the shown
            // text has to map back to a code.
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
            tv_carUseStyle.setText(TextUtils.isEmpty(response.getCarUsedType()) ? "" : EntityUtil.getUsedType(response.getCarUsedType().trim()));
            if (!TextUtils.isEmpty(response.getEnrollDate())) {
                tv_RegisterDate.setText(response.getEnrollDate().trim());
            }
            // A seat count of 0 means unknown and leaves the field empty; 5 becomes "5座", which
            // saveValue later strips back to 5.
            if (response.getVehicleSeat() != 0) {
                tv_seatNum.setText(response.getVehicleSeat() + "座");
            }
            // LIBERTY 需要排量信息
            if (mCreateOrderActivity.getSelectBxCode().equals("LIBERTY")) {
                // 没有排量信息时,手动填写
                if (response.getExhaustScale() == 0) {
                    ll_exhaustScale.setVisibility(View.VISIBLE);
                }
            }
            if (!TextUtils.isEmpty(response.getTransferDate())) {
                // Checking the box here also runs onCheckedChanged, which shows the transfer date
                // row holding the prefilled date.
                ck_isGuohu.setChecked(true);
                tv_guohuDate.setText(response.getTransferDate());
            }
        } else {
            // Without renewal data the scanner stays in front; for LIBERTY the exhaust row is
            // always shown, since there is no value to fall back on.
            ll_scanner.setVisibility(View.VISIBLE);
            ll_carInfo.setVisibility(View.GONE);
            // LIBERTY 需要排量信息
            if (mCreateOrderActivity.getSelectBxCode().equals("LIBERTY")) {
                ll_exhaustScale.setVisibility(View.VISIBLE);
            }
            tv_input.setText("手动输入");
        }

        // Seeds ppxhString, which is later passed to the brand search screens as get_ppxh. A
        // response brand name is used even when the model code is missing, though the field itself
        // stays empty in that case.
        if (response != null) {
            if (TextUtils.isEmpty(response.getBrandName())) {
                ppxhString = tv_PPXH.getText().toString().trim();
            } else {
                ppxhString = response.getBrandName();
            }
        } else {
            ppxhString = tv_PPXH.getText().toString().trim();
        }
    }

    /**
     * 为各个按钮，EditView设置监听事件
     */
    private void myEvent() {
        // Registration lets onGetCarInfoEvent receive the brand choice; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Clicks on all these views are routed to this fragment's onClick, which tells them apart
        // by view id.
        tv_RegisterDate.setOnClickListener(this);
        btn_carinfo_submit.setOnClickListener(this);
        tv_carStyle.setOnClickListener(this);
        tv_carUseStyle.setOnClickListener(this);
        tv_PPXH.setOnClickListener(this);
        et_Vin.setTransformationMethod(new AllCapTransformationMethod());
        ck_isGuohu.setOnCheckedChangeListener(this);
        tv_guohuDate.setOnClickListener(this);
        tv_norInfo.setOnClickListener(this);
        tv_seatNum.setOnClickListener(this);
        iv_scannerDriving.setOnClickListener(this);
        tv_input.setOnClickListener(this);
        iv_showImage.setOnClickListener(this);
        et_Vin.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the soft keyboard once the trimmed VIN reaches 17 characters. This runs
                // after every change, including the setText calls from prefill and OCR.
                if (s.toString().trim().length() == 17) {
                    mCreateOrderActivity.hideSoftWindow();
                }
            }
        });
        et_EngineId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The engine number tip image is shown only while the engine field has focus.
                if (hasFocus) {
                    iv_showfdjTip.setVisibility(View.VISIBLE);
                } else {
                    iv_showfdjTip.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fillcarinfo;
    }

    /**
     * Shows the transfer date row only while the box is checked, then moves focus away from any
     * edit text.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ll_guohuDate.setVisibility(View.VISIBLE);
        } else {
            ll_guohuDate.setVisibility(View.GONE);
        }
        getfouces();
    }

    /**
     * Making ll_info focusable and requesting focus takes focus off whichever edit text had it. If
     * that was the engine field, its focus listener hides the tip image.
     */
    private void getfouces() {
        ll_info.setFocusable(true);
        ll_info.setFocusableInTouchMode(true);
        ll_info.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click before the id switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                // Both date dialogs register this fragment as their listener, so style decides
                // which field the chosen date goes to. A date after today shows a toast and
                // returns early, which keeps the dialog open and skips getfouces.
                if (style == 1) {
                    if (DateUtil.checkCurrentDate(RegisterDateWheel)) {
                        AndroidUtils.showToast(getActivity(), "初登日期不能大于当前日期");
                        return;
                    }
                    tv_RegisterDate.setText(RegisterDateWheel.getTime());
                    RegisterDateWheel.dismiss();
                } else if (style == 3) {
                    if (DateUtil.checkCurrentDate(GuoHuDateWheel)) {
                        AndroidUtils.showToast(getActivity(), "过户日期不能大于当前日期");
                        return;
                    }
                    tv_guohuDate.setText(GuoHuDateWheel.getTime());
                    GuoHuDateWheel.dismiss();
                }
                break;
            case R.id.tv_RegisterDate:
                // The dialog is built once and reused; style is set only after show, and the
                // btn_ok branch reads it.
                newRegisterDateWheel();
                RegisterDateWheel.show();
                style = 1;
                break;
            case R.id.tv_carStyle:
                // Vehicle type and use type both return under CAR_INFO_SELECT, so style 4 or 5 is
                // the only thing onActivityResult has to tell them apart.
                style = 4;
                arrays = getActivity().getResources().getStringArray(R.array.car_style);
                intentSelect = new Intent(getActivity(), AllItemSelectActivity.class);
                intentSelect.putExtra("arrays", arrays);
                intentSelect.putExtra("msg", tv_carStyle.getText().toString().trim());
                intentSelect.putExtra("title", "车辆类型选择");
                startActivityForResult(intentSelect, Constants.CAR_INFO_SELECT);
                break;
            case R.id.tv_carUseStyle:
                style = 5;
                intentSelect = new Intent(getActivity(), CarUseTypeActivity.class);
                intentSelect.putExtra("msg", tv_carUseStyle.getText().toString().trim());
                startActivityForResult(intentSelect, Constants.CAR_INFO_SELECT);
                break;
            case R.id.tv_PPXH:
                // The brand lookup is keyed by VIN, so an empty VIN stops the lookup before any
                // request is made.
                if (TextUtils.isEmpty(et_Vin.getText().toString().trim())) {
                    AndroidUtils.showToast(getActivity(), "车架号不能为空");
                    return;
                }
                checkForVin(true);
                break;
            case R.id.tv_guohuDate:
                newGuoHuDateWheel();
                GuoHuDateWheel.show();
                style = 3;
                break;
            case R.id.btn_carinfo_submit:// 提交信息
                // A second tap within the ButtonUtils interval is ignored, so the order is not
                // built or sent twice.
                if (ButtonUtils.isFastDoubleClick(v.getId())) {
                    break;
                }
                // 检查输入
                if (check()) {
                    saveValue();
                    // 检查车型信息是否正确
                    checkCarInfo(true);
                }
                break;
            case R.id.tv_norInfo:
                DialogXSZ dialogXSZ = new DialogXSZ(getActivity());
                dialogXSZ.show();
                break;
            case R.id.tv_seatNum:
                // Builds the labels from 1座 to 100座: i = 0 gives "1座" and i = 99 gives "100座".
                String[] strings = new String[100];
                for (int i = 0; i <= 99; i++) {
                    strings[i] = (i + 1) + "座";
                }
                DialogOneWheel wheel = new DialogOneWheel(getActivity(), strings);
                wheel.setWheelOnclickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tv_seatNum.setText(wheel.getStringValue());
                        wheel.dismiss();
                    }
                });
                wheel.show();
                break;
            case R.id.iv_scannerDriving:// 开启百度行驶证识别
                // Request code 120 matches the OCR branch of onActivityResult, and the camera
                // writes to the same FileUtils.getSaveFile path that recognition later reads.
                intentSelect = new Intent(mCreateOrderActivity, CameraActivity.class);
                intentSelect.putExtra("outputFilePath", FileUtils.getSaveFile(mCreateOrderActivity).getAbsolutePath());
                intentSelect.putExtra("contentType", "general");
                intentSelect.putExtra("sourceType", "行驶证识别");
                startActivityForResult(intentSelect, 120);
                break;
            case R.id.tv_input:// 手动输入
                // Switches between scan mode and the manual form, using the label's current text
                // as the state.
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
            case R.id.iv_showImage:// 放大图片显示
                // cunPath is set only after a successful recognition, so before that the tap does
                // nothing.
                if (!TextUtils.isEmpty(cunPath)) {
                    DialogPictureInfo dialogPictureInfo = new DialogPictureInfo(getActivity(), BitmapFactory.decodeFile(cunPath));
                    dialogPictureInfo.show();
                }
                break;
            default:
                break;
        }
        // Runs after every click that reaches the end of the switch; the early returns above skip
        // it.
        getfouces();

    }

    /**
     * 品牌型号
     */
    private String ppxhString = "";

    /**
     * 百度OCR识别的图片路径
     */
    private String cunPath = "";

    /**
     * 根据车架号，扫描获取品牌型号信息
     *
     * @param isShowLoadingDialog
     */
    private void checkForVin(boolean isShowLoadingDialog) {
        // Sends the account token, the trimmed upper-case VIN and the insurer code. The
        // PpxhListRes class passed here is what selects the matching branch in handleResp. With no
        // network it calls setLoadingDialog(2) and shows a toast instead.
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (isShowLoadingDialog) {
                setLoadingDialog(1);
            }
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("vin", et_Vin.getText().toString().trim().toUpperCase());
            data.put("company", mCreateOrderActivity.getSelectBxCode());
            sendInsuranceRequest(data, PpxhListRes.class, InsuranceAppConstants.carInfoComplement);
        } else {
            setLoadingDialog(2);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * Built by saveValue on each submit and then reused by checkCarInfo retries, by the
     * recommended-model button and by SelectInstanceFragment.
     */
    private SubmitOrder order;
    /**
     * True until the recommended-model dialog has been shown once; after that, a CAR_TYPE_ERROR
     * goes straight to the brand search screen.
     */
    private boolean isShowFirst = true;

    /**
     * 检查车型信息是否正确
     *
     * @param isShowLoadingDialog
     */
    private void checkCarInfo(boolean isShowLoadingDialog) {
        // Copies the fields of the current order into the request, so order must already be set by
        // saveValue. It is called again without a new saveValue from the recommended-model and
        // retry buttons; the former updates the order's brand and model first.
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (isShowLoadingDialog) {
                setLoadingDialog(1);
            }
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("company", mCreateOrderActivity.getSelectBxCode());
            data.put("licenseNo", order.getLicenseNo());
            data.put("vin", order.getVin());
            data.put("engine", order.getEngine());
            data.put("enrollDate", order.getEnrollDate());
            data.put("carKindCode", order.getCarKindCode());
            data.put("carUsedType", order.getCarUsedType());
            data.put("modelCode", order.getModelCode());
            data.put("brandName", order.getBrandName());
            data.put("vehicleSeat", order.getVehicleSeat());
            data.put("exhaustScale", order.getExhaustScale());
            sendInsuranceRequest(data, CheckCarInfoRes.class, InsuranceAppConstants.checkCarInfo);
        } else {
            setLoadingDialog(2);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * Calls setLoadingDialog(2) for every reply, then picks the branch by the response class given
     * with the request. A body that fails to parse goes to handleErrResp.
     */
    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        setLoadingDialog(2);
        if (PpxhListRes.class == clazz) {
            final PpxhListRes res = (PpxhListRes) AndroidUtils.parseJson(msg, PpxhListRes.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    // With models in the reply, the VIN search screen gets them as the "list"
                    // extra; otherwise the plain brand search opens. Both are started without a
                    // result, and the choice arrives later as getCarInfoEvent.
                    if (res.getModels() != null && res.getModels().size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list", res.getModels());
                        jumpForPPXH(false, ppxhString, "", SharedPrefUtils.getInstance().getEntity("licenseNo"),
                                SearchPpxhForVinActivtiy.class, bundle, et_Vin.getText().toString().trim().toUpperCase());
                    } else {
                        jumpForPPXH(false, ppxhString, "", SharedPrefUtils.getInstance().getEntity("licenseNo"),
                                SearchPpxhActivtiy.class, null, et_Vin.getText().toString().trim().toUpperCase());
                    }
                } else {
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }
        } else if (CheckCarInfoRes.class == clazz) {
            final CheckCarInfoRes res = (CheckCarInfoRes) AndroidUtils.parseJson(msg, CheckCarInfoRes.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else {
                // On success the prepared order is handed to SelectInstanceFragment, and the
                // activity switches to it.
                if (res.getCode().equals("SUCCESS")) {// 车型信息校验通过
                    mCreateOrderActivity.switchFragment(SelectInstanceFragment.newInstance(order), true);
                } else if (res.getCode().equals("CAR_TYPE_ERROR")) {// 车型信息错误
                    // Offers the recommended model only when the server sent one and only the
                    // first time since initViewv. "返回修改" opens the brand search marked isError
                    // with the server's show value and description. The other button copies the
                    // recommendation into the form and order and checks again.
                    if (!TextUtils.isEmpty(res.getSuggestValue())) {
                        entry = JsonUtil.objectFromJson(res.getSuggestValue(), CarInfo.class);
                        if (isShowFirst) {
                            DialogTool.createCarCheckError(getActivity(), 6, entry, "返回修改", "使用推荐车型报价", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    jumpForPPXH(true, TextUtils.isEmpty(res.getShowValue()) ? "" : res.getShowValue(),
                                            TextUtils.isEmpty(res.getDesc()) ? "" : res.getDesc(), order.getLicenseNo(),
                                            SearchPpxhActivtiy.class, null, et_Vin.getText().toString().trim().toUpperCase());
                                    // The dialog is read from the clicked view's tag so the
                                    // handler can close it.
                                    Dialog dialog = (Dialog) v.getTag();
                                    dialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each field is copied only when the recommendation has it, so
                                    // an empty name or id keeps the user's own value in the order.
                                    if (!TextUtils.isEmpty(entry.getVehicleName())) {
                                        ppxhString = entry.getVehicleName();
                                        tv_PPXH.setText(ppxhString);
                                        order.setBrandName(ppxhString);
                                    }
                                    if (!TextUtils.isEmpty(entry.getVehicleId())) {
                                        modelCode = entry.getVehicleId();
                                        order.setModelCode(modelCode);
                                    }
                                    checkCarInfo(true);
                                    Dialog dialog = (Dialog) v.getTag();
                                    dialog.dismiss();
                                }
                            });
                            isShowFirst = false;
                        } else {
                            jumpForPPXH(true, TextUtils.isEmpty(res.getShowValue()) ? "" : res.getShowValue(),
                                    TextUtils.isEmpty(res.getDesc()) ? "" : res.getDesc(), order.getLicenseNo(),
                                    SearchPpxhActivtiy.class, null, et_Vin.getText().toString().trim().toUpperCase());
                        }

                    } else {
                        jumpForPPXH(true, TextUtils.isEmpty(res.getShowValue()) ? "" : res.getShowValue(),
                                TextUtils.isEmpty(res.getDesc()) ? "" : res.getDesc(), order.getLicenseNo(),
                                SearchPpxhActivtiy.class, null, et_Vin.getText().toString().trim().toUpperCase());
                    }
                } else if (res.getCode().equals("CAR_VERIFY_ERROR")) {
                    // CAR_VERIFY_ERROR shows DialogTool's dialog of type 7, with no retry.
                    DialogTool.createCarDialog(getActivity(), 7);
                } else if (res.getCode().equals("SYSTEM_ERROR")) {
                    // For SYSTEM_ERROR, "重试" sends the same order again and "关闭" only closes the
                    // dialog.
                    DialogTool.createTwoButError(mCreateOrderActivity, 3, "hint", "服务器走神了！", "关闭", "重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = (Dialog) v.getTag();
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkCarInfo(true);
                            Dialog dialog = (Dialog) v.getTag();
                            dialog.dismiss();
                        }
                    });

                } else {
                    // Any other code shows the server's description as a toast.
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }
        }
    }

    @Override
    protected void handleErrResp(String msg, Class clazz) {
        // Also reached from handleResp when a body cannot be parsed; the loading dialog is closed
        // in both paths.
        super.handleErrResp(msg, clazz);
        setLoadingDialog(2);
    }

    /**
     * 跳转页面至选择品牌型号页面
     */
    private void jumpForPPXH(boolean isError, String ppxhString, String desc, String licenseNo, Class cls, Bundle bundle, String vin) {
        // Opens the brand and model screen cls with the error flag, the current brand text, the
        // insurer, the stored city, the description, the licence number and the VIN. The extra
        // bundle is merged only when it is not null.
        intentSelect = new Intent(getActivity(), cls);
        intentSelect.putExtra("isError", isError);
        intentSelect.putExtra("get_ppxh", ppxhString);
        intentSelect.putExtra("company", mCreateOrderActivity.getSelectBxCode());
        intentSelect.putExtra("city", SharedPrefUtils.getInstance().getEntity("city"));
        intentSelect.putExtra("desc", desc);
        intentSelect.putExtra("licenseNo", licenseNo);
        intentSelect.putExtra("get_vin", vin);
        if (bundle != null) {
            intentSelect.putExtras(bundle);
        }
        startActivity(intentSelect);
    }

    /**
     * 得到需要传给服务器的值
     */
    private void saveValue() {
        // Builds a new order from the screen on each submit. For a new car, the licence number is
        // the last six characters of the engine number in upper case. For example, engine
        // "ab1234567" gives "234567"; an engine shorter than six characters, such as "abc", is
        // used whole as "ABC" because of Math.max.
        order = new SubmitOrder();
        order.setIsNew(SharedPrefUtils.getInstance().getIntEntity("new"));
        if (order.getIsNew() == 1) {// 新车，根据发动机编号得到车牌
            String Engine = et_EngineId.getText().toString().trim();
            order.setLicenseNo(Engine.substring(Math.max(0, Engine.length() - 6)).toUpperCase());// 截取最后6位作为车牌
            L.d(order.getLicenseNo());
        } else {
            order.setLicenseNo(SharedPrefUtils.getInstance().getEntity("licenseNo"));
        }
        order.setCompany(mCreateOrderActivity.getSelectBxCode());
        order.setRepairCode(mCreateOrderActivity.getRepairCode());
        order.setRepairName(mCreateOrderActivity.getRepairName());
        order.setUser(SharedPrefUtils.getInstance().getEntity("accounts"));
        // Display names are turned back into codes here, the reverse of the mapping used in
        // initValues.
        order.setCarKindCode(EntityUtil.getcarKindCode(tv_carStyle.getText().toString().trim()));
        order.setBrandName(tv_PPXH.getText().toString().trim());
        order.setEngine(et_EngineId.getText().toString().trim());
        L.d(order.getEngine());
        order.setEnrollDate(tv_RegisterDate.getText().toString().trim());
        order.setVin(et_Vin.getText().toString().trim().toUpperCase());
        L.d(order.getVin());
        order.setModelCode(modelCode);
        order.setCarUsedType(EntityUtil.getUsedCode(tv_carUseStyle.getText().toString().trim()));
        // The transfer date is sent only while the box is checked; otherwise "" is sent, even if a
        // date is still shown.
        if (ck_isGuohu.isChecked()) {
            order.setTransferDate(tv_guohuDate.getText().toString().trim());
        } else {
            order.setTransferDate("");
        }
        // An empty seat field sends 0; "7座" becomes 7 once the suffix is removed.
        if (TextUtils.isEmpty(tv_seatNum.getText().toString())) {
            order.setVehicleSeat(0);
        } else {
            order.setVehicleSeat(Integer.parseInt(tv_seatNum.getText().toString().replace("座", "")));
        }
        // The exhaust value is read from the text only when its row is shown, where check has
        // already made sure it is a number; otherwise it comes from the response, or 0.0 without
        // one.
        if (ll_exhaustScale.getVisibility() == View.VISIBLE) {
            order.setExhaustScale(Double.parseDouble(et_exhaustScale.getText().toString()));
        } else {
            if (response == null) {
                order.setExhaustScale(0.0);
            } else {
                order.setExhaustScale(response.getExhaustScale());
            }
        }
        order.setChangeCSX(mCreateOrderActivity.getChangeCSX());
    }

    /**
     * 检查是否正确输入
     *
     * @return true，正确输入；false，没有输入正确
     */
    private boolean check() {
        // Runs the rules in a fixed order and shows a toast only for the first one that fails,
        // returning false. The order is transfer date, vehicle type, use type, VIN present, VIN
        // valid, brand, engine present, engine length, registration date, then exhaust when its
        // row is shown.
        boolean result = false;
        if (ck_isGuohu.isChecked() && TextUtils.isEmpty(tv_guohuDate.getText().toString().trim())) {
            AndroidUtils.showToast(getActivity(), "请选择过户日期");
        } else if (TextUtils.isEmpty(tv_carStyle.getText().toString().trim())) {
            AndroidUtils.showToast(getActivity(), "请选择车辆类型");
        } else if (TextUtils.isEmpty(tv_carUseStyle.getText().toString().trim())) {
            AndroidUtils.showToast(getActivity(), "请选择使用性质");
        } else if (TextUtils.isEmpty(et_Vin.getText().toString().trim())) {
            AndroidUtils.showToast(getActivity(), "请输入车架号");
        } else if (!ValidateUtils.isVin(et_Vin.getText().toString().trim().toUpperCase())) {
            AndroidUtils.showToast(getActivity(), "请输入正确的车架号");
        } else if (TextUtils.isEmpty(tv_PPXH.getText().toString().trim())) {
            AndroidUtils.showToast(getActivity(), "请选择品牌型号");
        } else if (TextUtils.isEmpty(et_EngineId.getText().toString().trim())) {
            AndroidUtils.showToast(getActivity(), "请输入发动机号");
        } else if ((et_EngineId.getText().toString().trim().length() >= 5 && et_EngineId.getText().toString().trim().length() <= 30)) {
            if (TextUtils.isEmpty(tv_RegisterDate.getText().toString().trim())) {
                AndroidUtils.showToast(getActivity(), "请选择初登日期");
            } else if (ll_exhaustScale.getVisibility() == View.VISIBLE
                    && TextUtils.isEmpty(et_exhaustScale.getText().toString().trim())) {
                AndroidUtils.showToast(getActivity(), "请输入排量信息");
            } else if (ll_exhaustScale.getVisibility() == View.VISIBLE
                    && !ValidateUtils.isNumber(et_exhaustScale.getText().toString())) {
                AndroidUtils.showToast(getActivity(), "请输入正确的排量信息");
            } else {
                result = true;
            }
        } else {
            AndroidUtils.showToast(getActivity(), "请输入正确的发动机号");
        }
        return result;
    }

    /**
     * Built once on first use; the field's text is read only then as the initial date, so later
     * opens reuse the same dialog.
     */
    private void newRegisterDateWheel() {
        if (RegisterDateWheel == null) {
            if (TextUtils.isEmpty(tv_RegisterDate.getText().toString())) {
                RegisterDateWheel = new RegisterDateDialog(mCreateOrderActivity);
            } else {
                RegisterDateWheel = new RegisterDateDialog(mCreateOrderActivity, tv_RegisterDate.getText().toString());
            }
            RegisterDateWheel.setWheelOnclickListener(this);
        }
    }

    private void newGuoHuDateWheel() {
        if (GuoHuDateWheel == null) {
            if (TextUtils.isEmpty(tv_guohuDate.getText().toString())) {
                GuoHuDateWheel = new RegisterDateDialog(getActivity());
            } else {
                GuoHuDateWheel = new RegisterDateDialog(getActivity(), tv_guohuDate.getText().toString());
            }
            GuoHuDateWheel.setWheelOnclickListener(this);
        }
    }

    /**
     * A null intent is ignored, so a selection screen closed without a value leaves the fields
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == Constants.CAR_INFO_SELECT) {
                // CAR_INFO_SELECT results are applied by style, whatever the result code; the OCR
                // branch below also needs RESULT_OK.
                switch (style) {
                    case 5:
                        tv_carUseStyle.setText(data.getStringExtra("selectvalue"));
                        break;
                    case 4:
                        tv_carStyle.setText(data.getStringExtra("selectvalue"));
                        break;
                    default:
                        break;
                }
            } else if (requestCode == 120 && resultCode == Activity.RESULT_OK) {// 行驶证OCR
                // Recognition reads the same file the camera wrote to, and the loading dialog
                // stays up until the callback.
                setLoadingDialog(1);
                RecognizeService.recVehicleLicense(mCreateOrderActivity, FileUtils.getSaveFile(mCreateOrderActivity).getAbsolutePath(), new RecognizeService.ServiceListener() {
                    @Override
                    public void onResult(int resultCode, String result) {
                        setLoadingDialog(2);
                        if (resultCode == RecognizeService.RESULT_OK) {
                            L.d("行驶证识别：", result);
                            // A successful scan switches to the manual form and shows a thumbnail
                            // of the photo that iv_showImage can enlarge.
                            ll_scanner.setVisibility(View.GONE);
                            ll_carInfo.setVisibility(View.VISIBLE);
                            tv_input.setText("拍照/图片上传");
                            cunPath = FileUtils.getSaveFile(mCreateOrderActivity).getAbsolutePath();
                            if (!TextUtils.isEmpty(cunPath)) {
                                iv_showImage.setImageBitmap(BitmapFactory.decodeFile(cunPath));
                                iv_showImage.setVisibility(View.VISIBLE);
                            }
                            OcrVehicleLicense ocrVehicleLicense = JsonUtil.objectFromJson(result,
                                    OcrVehicleLicense.class);
                            // Only four keys are used and any others are ignored. A vehicle type
                            // containing "小型" becomes "小型汽车", and any other type becomes "大型汽车".
                            // The registration date passes through DateUtil.strTostrymd before it
                            // is shown.
                            Map<String, OcrVehicleLicense.Result> words_result = ocrVehicleLicense.getWords_result();
                            for (String key : words_result.keySet()) {
                                if (key.equals("车辆类型")) {
                                    if (words_result.get(key).getWords().contains("小型")) {
                                        tv_carStyle.setText("小型汽车");
                                    } else {
                                        tv_carStyle.setText("大型汽车");
                                    }
                                }
                                if (key.equals("车辆识别代号")) {
                                    et_Vin.setText(words_result.get(key).getWords());
                                    et_Vin.setSelection(et_Vin.getText().length());
                                }
                                if (key.equals("发动机号码")) {
                                    et_EngineId.setText(words_result.get(key).getWords());
                                    et_EngineId.setSelection(et_EngineId.getText().length());
                                }
                                if (key.equals("注册日期")) {
                                    tv_RegisterDate.setText(DateUtil.strTostrymd(words_result.get(key).getWords()));
                                }
                            }

                        } else {
                            // On failure the recognizer's result text is appended to the toast,
                            // and the form is left as it was.
                            AndroidUtils.showToast(mCreateOrderActivity, "识别错误：" + result);
                        }

                    }
                });
            }
        }
    }

    /**
     * 获取车型信息回调
     *
     * @param event
     */
    @Subscribe
    public void onGetCarInfoEvent(getCarInfoEvent event) {
        // Receives the choice from the brand search screens and always replaces the brand text,
        // ppxhString and modelCode. The seat count is filled only when the field is empty, for
        // example 5 gives "5座". The exhaust value is filled only when its row is shown and its
        // field is empty.
        ppxhString = event.getVehicleName();
        tv_PPXH.setText(ppxhString);
        modelCode = event.getVehicleId();
        if (TextUtils.isEmpty(tv_seatNum.getText().toString())) {
            tv_seatNum.setText(event.getVehicleSeat() + "座");
        }
        if (TextUtils.isEmpty(et_exhaustScale.getText().toString()) && ll_exhaustScale.getVisibility() == View.VISIBLE) {
            et_exhaustScale.setText(event.getExhaustScale() + "");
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
        // Unregisters what myEvent registered, so EventBus no longer delivers events to the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
