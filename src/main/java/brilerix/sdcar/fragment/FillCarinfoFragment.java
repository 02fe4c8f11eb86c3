/*
 * Collects a vehicle's details for an insurance order and checks them with the server before the
 * next step. The form is prefilled from the activity's renewal lookup or from a scanned vehicle
 * licence, or it is typed in by hand; pickers, date wheels and model searches fill the remaining
 * fields. On submit, check validates the views, saveValue copies them into the shared SubmitOrder,
 * and checkCarInfo sends that order. handleResp then moves on to SelectInstanceFragment or offers
 * ways to correct the model. The style field routes shared callbacks, and a GetCarInfoEvent
 * delivers the model chosen on a search screen.
 */
package brilerix.sdcar.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import brilerix.sdcar.bean.SubmitOrder;
import brilerix.sdcar.dialog.DialogOneWheel;
import brilerix.sdcar.dialog.DialogPictureInfo;
import brilerix.sdcar.dialog.DialogXSZ;
import brilerix.sdcar.dialog.RegisterDateDialog;
import brilerix.sdcar.event.GetCarInfoEvent;
import brilerix.sdcar.ocr.RecognizeService;
import brilerix.sdcar.response.CheckCarInfoRes;
import brilerix.sdcar.response.PpxhListRes;
import brilerix.sdcar.response.RenewalResponse;
import brilerix.sdcar.util.InsuranceAppConstants;

/**
 * 填写车辆信息
 */
public class FillCarinfoFragment extends BaseCreateOrderFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Reused by every picker, camera and search launch; each use replaces the previous Intent, so
     * no launch can depend on the one before it.
     */
    private Intent intentSelect;
    private EditText et_EngineId, et_Vin, et_exhaustScale, et_newFpNum;
    /**
     * Tells shared callbacks which control started them: 1 register date, 3 transfer date, 4 car
     * kind, 5 use type, 6 invoice date. The btn_ok case and the CAR_INFO_SELECT branch of
     * onActivityResult both read it, so it must be set whenever one of those controls is opened.
     */
    private int style = 0;
    private Button btn_carinfo_submit;
    private TextView tv_guohuDate, tv_carStyle, tv_carUseStyle, tv_PPXH, tv_RegisterDate, tv_seatNum, tv_norInfo, tv_input, tv_InvoiceDate;
    private LinearLayout ll_guohuDate, ll_exhaustScale, ll_info, ll_scanner, ll_carInfo, ll_newInput;
    private CheckBox ck_isGuohu;
    private ImageView iv_showfdjTip, iv_scannerDriving, iv_showImage;
    /**
     * Created lazily, one per date field, and then kept, so each wheel reuses its first instance
     * and keeps its own position between openings.
     */
    private RegisterDateDialog GuoHuDateWheel, RegisterDateWheel, fpDateWheel;
    /**
     * Filled by saveValue and read by checkCarInfo, jumpForPPXH and the title; the same object
     * goes on to SelectInstanceFragment on success.
     */
    private SubmitOrder order;
    /**
     * Renewal data taken from the hosting activity; null when there is none, which makes
     * initValues show the scanner instead of a prefilled form.
     */
    private RenewalResponse response;
    private String[] arrays;
    /**
     * Passed as get_ppxh to the model search screens; an event, a renewal brand name or the
     * accepted suggestion can replace it.
     */
    private String ppxhString = "";//续保型号
    /**
     * Model code sent with the order; emptied whenever the renewal data has none, so a displayed
     * brand name never keeps a stale code.
     */
    private String modelCode;
    /**
     * Lets the recommended-model dialog appear only on the first CAR_TYPE_ERROR; later errors of
     * that kind open the model search directly. Only initViewv resets it.
     */
    private boolean isShowFirst = true;
    /**
     * Suggested model parsed from a CAR_TYPE_ERROR reply and read when its dialog's accept button
     * is tapped.
     */
    private CarInfo entry;//推荐车型
    /**
     * Used for the order when the displacement input is hidden; it comes from the renewal data or
     * from the selected model event.
     */
    private double exhaustScale;
    /**
     * Path of the scanned licence photo; it stays empty until an OCR run succeeds, which keeps the
     * preview tap from decoding anything before then.
     */
    private String cunPath = "";

    /**
     * The order travels as a Serializable argument, so it survives the fragment being recreated;
     * onAttach reads it back under the same key.
     */
    public static FillCarinfoFragment newInstance(SubmitOrder order) {
        FillCarinfoFragment fragment = new FillCarinfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("orderValues", order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // When the fragment has no arguments, order stays null here.
        super.onAttach(context);
        if (getArguments() != null) {
            order = (SubmitOrder) getArguments().getSerializable("orderValues");
        }
    }

    /**
     * myEvent runs before init, so the checked-change listener already exists when initViewv and
     * initValues call setChecked and can update the transfer-date row.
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
        //发票
        et_newFpNum = (EditText) view.findViewById(R.id.et_newFpNum);
        tv_InvoiceDate = (TextView) view.findViewById(R.id.tv_InvoiceDate);
        ll_newInput = (LinearLayout) view.findViewById(R.id.ll_newInput);
        myEvent();
        init();
    }

    private void init() {
        initViewv();
        initValues();
    }

    /**
     * Resets every input and the cached model state to an empty manual-entry form, with the
     * scanner shown first, before initValues applies any renewal data.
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
        exhaustScale = 0d;
        // A stored "new" flag of 1 shows the purchase invoice inputs; saveValue reads the same
        // flag to decide how the licence number is built.
        if (SharedPrefUtils.getInstance().getIntEntity("new") == 1) {
            ll_newInput.setVisibility(View.VISIBLE);
        } else {
            ll_newInput.setVisibility(View.GONE);
        }


    }

    /**
     * 初始化值
     */
    private void initValues() {
        // The title joins the stored licence number and the order's company name, for example
        // "A12345-CompanyX".
        setTitle(String.format("%s-%s", SharedPrefUtils.getInstance().getEntity("licenseNo"), order.getCompanyName()));
        response = mCreateOrderActivity.getResponse();
        if (response != null) {
            String carKind = response.getCarKindCode();
            // Only when every listed renewal field is empty does the scanner stay in front; a
            // single filled field switches to the prefilled form, and the toggle label changes to
            // match.
            if (TextUtils.isEmpty(carKind) && TextUtils.isEmpty(response.getCarKindCode()) && TextUtils.isEmpty(response.getCarUsedType()) && TextUtils.isEmpty(response.getVin()) &&
                    TextUtils.isEmpty(response.getBrandName()) && TextUtils.isEmpty(response.getEngine()) && TextUtils.isEmpty(response.getEnrollDate())) {
                ll_scanner.setVisibility(View.VISIBLE);
                ll_carInfo.setVisibility(View.GONE);
                tv_input.setText("手动输入");
            } else {
                ll_scanner.setVisibility(View.GONE);
                ll_carInfo.setVisibility(View.VISIBLE);
                tv_input.setText("拍照/图片上传");
            }
            // The brand name is shown only together with a model code, so the displayed model and
            // the code sent with the order come from the same source.
            if (!TextUtils.isEmpty(response.getModelCode())) {
                modelCode = response.getModelCode();
                tv_PPXH.setText(response.getBrandName() == null ? "" : response.getBrandName());
            } else {
                modelCode = "";
                tv_PPXH.setText("");
            }
            // Server codes are mapped to display text here, and saveValue maps the text back with
            // getcarKindCode and getUsedCode, so both mappings must stay in step.
            tv_carStyle.setText(TextUtils.isEmpty(response.getCarKindCode()) ? "" : EntityUtil.getcarKind(response.getCarKindCode().trim()));
            if (!TextUtils.isEmpty(response.getEngine())) {
                et_EngineId.setText(response.getEngine().trim());
                // Puts the cursor after the prefilled text so the user can go on typing at the
                // end.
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
            // Zero means the seat count is unknown, and the field is left blank; saveValue turns a
            // blank field back into 0.
            if (response.getVehicleSeat() != 0) {
                tv_seatNum.setText(response.getVehicleSeat() + "座");
            }
            // Only for this one company code does a zero displacement show the manual displacement
            // input; for other companies the value is kept hidden in exhaustScale.
            if (order.getCompany().equals("LIBERTY")) {
                if (response.getExhaustScale() == 0d) {
                    ll_exhaustScale.setVisibility(View.VISIBLE);
                }
            }
            exhaustScale = response.getExhaustScale();
            // A transfer date ticks the transfer checkbox, which through onCheckedChanged reveals
            // the date row holding that date.
            if (!TextUtils.isEmpty(response.getTransferDate())) {
                ck_isGuohu.setChecked(true);
                tv_guohuDate.setText(response.getTransferDate());
            }
        } else {
            ll_scanner.setVisibility(View.VISIBLE);
            ll_carInfo.setVisibility(View.GONE);
            if (order.getCompany().equals("LIBERTY")) {
                ll_exhaustScale.setVisibility(View.VISIBLE);
            }
            tv_input.setText("手动输入");

        }
        //续保查询的型号
        if (response != null) {
            // With no renewal brand name, this falls back to whatever tv_PPXH shows, which at this
            // point is usually the empty reset value.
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
     * Registers with EventBus here; onDestroy unregisters. Every click target uses this fragment's
     * onClick, so that method must have a case for each id.
     */
    private void myEvent() {
        EventBus.getDefault().register(this);
        tv_RegisterDate.setOnClickListener(this);
        btn_carinfo_submit.setOnClickListener(this);
        tv_carStyle.setOnClickListener(this);
        tv_carUseStyle.setOnClickListener(this);
        tv_PPXH.setOnClickListener(this);
        // Shows the VIN in capitals while the typed text keeps its case; the code upper-cases it
        // separately wherever it is sent or validated.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A VIN has 17 characters, so once the trimmed text reaches that length the
                // keyboard is dismissed.
                if (s.toString().trim().length() == 17) {
                    //隐藏键盘
                    mCreateOrderActivity.hideSoftWindow();
                }
            }
        });
        // The engine-number hint image is shown only while the engine field has focus; getfouces
        // moving focus away hides it again.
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

    /**
     * Shows the transfer-date row only while the box is ticked; when it is unticked, saveValue
     * sends an empty transfer date even if a date was chosen.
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
     * Makes the info container focusable and moves focus to it, taking focus away from the edit
     * texts so focus-dependent hints close.
     */
    private void getfouces() {
        ll_info.setFocusable(true);
        ll_info.setFocusableInTouchMode(true);
        ll_info.requestFocus();
    }

    /**
     * One handler for all clicks in the form and for the date wheels' confirm button. Cases that
     * return early skip the final getfouces call.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both pickers share the CAR_INFO_SELECT request code, so style records which field
            // the returned "selectvalue" should fill.
            case R.id.tv_carStyle:
                style = 4;
                arrays = getActivity().getResources().getStringArray(R.array.car_style);
                intentSelect = new Intent(getActivity(), AllItemSelectActivity.class);
                intentSelect.putExtra("arrays", arrays);
                intentSelect.putExtra("msg_intent", tv_carStyle.getText().toString().trim());
                intentSelect.putExtra("title", "车辆类型选择");
                startActivityForResult(intentSelect, Constants.CAR_INFO_SELECT);
                break;
            case R.id.tv_carUseStyle:
                // The use-type picker gets no item array, only the current value under
                // "msg_intent".
                style = 5;
                intentSelect = new Intent(getActivity(), CarUseTypeActivity.class);
                intentSelect.putExtra("msg_intent", tv_carUseStyle.getText().toString().trim());
                startActivityForResult(intentSelect, Constants.CAR_INFO_SELECT);
                break;
            case R.id.tv_RegisterDate:
                // The wheel is built lazily before it is shown; style tells the later btn_ok click
                // that this is the register date.
                newRegisterDateWheel();
                RegisterDateWheel.show();
                style = 1;
                break;
            case R.id.tv_guohuDate:
                newGuoHuDateWheel();
                GuoHuDateWheel.show();
                style = 3;
                break;
            case R.id.tv_PPXH:
                // Model lookup works by VIN, so it is refused when the VIN field is blank;
                // checkForVin shows the loading dialog.
                if (TextUtils.isEmpty(et_Vin.getText().toString().trim())) {
                    AndroidUtils.showToast(getActivity(), "车架号不能为空");
                    return;
                }
                checkForVin(true);
                break;
            case R.id.tv_seatNum:
                // Builds labels from "1座" to "100座" (index 0 to 99); saveValue strips "座" and
                // parses the number, so "5座" becomes 5.
                String[] seatNumbers = new String[100];
                for (int i = 0; i <= 99; i++) {
                    seatNumbers[i] = (i + 1) + "座";
                }
                final DialogOneWheel wheel = new DialogOneWheel(getActivity(), seatNumbers);
                wheel.setWheelOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_seatNum.setText(wheel.getStringValue());
                        wheel.dismiss();
                    }
                });
                wheel.show();
                break;
            case R.id.tv_norInfo:
                new DialogXSZ(getActivity()).show();
                break;
            // The date wheels report their confirm tap here. A chosen date later than today is
            // refused and the wheel stays open; otherwise the text is filled and the wheel closes.
            // Any other style value does nothing.
            case R.id.btn_ok:
                if (style == 1) {
                    if (DateUtil.checkCurrentDate(RegisterDateWheel)) {
                        AndroidUtils.showToast(getActivity(), "初登日期不能大于当前日期");
                        return;
                    } else {
                        tv_RegisterDate.setText(RegisterDateWheel.getTime());
                        RegisterDateWheel.dismiss();
                    }
                } else if (style == 3) {
                    if (DateUtil.checkCurrentDate(GuoHuDateWheel)) {
                        AndroidUtils.showToast(getActivity(), "过户日期不能大于当前日期");
                        return;
                    } else {
                        tv_guohuDate.setText(GuoHuDateWheel.getTime());
                        GuoHuDateWheel.dismiss();
                    }
                } else if (style == 6) {
                    if (DateUtil.checkCurrentDate(fpDateWheel)) {
                        AndroidUtils.showToast(mCreateOrderActivity, "购车发票日期不能大于当前日期");
                        return;
                    } else {
                        tv_InvoiceDate.setText(fpDateWheel.getTime());
                        fpDateWheel.dismiss();
                    }
                }
                break;
            case R.id.btn_carinfo_submit:
                // Repeated taps on submit that isFastDoubleClick reports are ignored, so only one
                // check request is sent.
                if (ButtonUtils.isFastDoubleClick(v.getId())) {
                    break;
                }
                // saveValue must run before checkCarInfo because the request reads its fields from
                // order, not from the views.
                if (check()) {
                    saveValue();
                    checkCarInfo(true);
                }
                break;
            case R.id.tv_input:
                // Switches between the scanner panel and the manual form; the label always names
                // the other mode, so it changes along with the panels.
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
            case R.id.iv_scannerDriving:
                // Request code REQUEST_CODE_VEHICLE_LICENSE is matched in onActivityResult. The
                // camera writes to the same save file that recognition later reads.
                intentSelect = new Intent(mCreateOrderActivity, CameraActivity.class);
                intentSelect.putExtra("outputFilePath",
                        FileUtils.getSaveFile(mCreateOrderActivity).getAbsolutePath());
                intentSelect.putExtra("contentType", "general");
                intentSelect.putExtra("sourceType", "行驶证识别");
                startActivityForResult(intentSelect, Constants.REQUEST_CODE_VEHICLE_LICENSE);
                break;
            case R.id.iv_showImage:
                // The preview opens only after an OCR run has stored a photo path.
                if (!TextUtils.isEmpty(cunPath)) {
                    DialogPictureInfo dialog = new DialogPictureInfo(getActivity(), BitmapFactory.decodeFile(cunPath));
                    dialog.show();
                }
                break;
            case R.id.tv_InvoiceDate:
                style = 6;
                newfpDateWheel();
                fpDateWheel.show();
                break;
        }
        // Runs after every case that does not return, so focus leaves the edit texts after most
        // taps.
        getfouces();
    }

    /**
     * 根据vin校验品牌型号
     * islod 为 true 时加载动画
     */
    private void checkForVin(boolean islod) {
        // Sends the VIN, company and city for a model lookup; handleResp picks the reply by its
        // PpxhListRes class. When there is no network, the loading dialog is closed instead of
        // opened.
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (islod) setLoadingDialog(1);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            map.put("vin", et_Vin.getText().toString().trim().toUpperCase());
            map.put("company", order.getCompany());
            map.put("city", order.getCity());
            sendInsuranceRequest(map, PpxhListRes.class, InsuranceAppConstants.carInfoComplement);
        } else {
            setLoadingDialog(2);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * 校验车辆信息
     */
    private void checkCarInfo(boolean islod) {
        // Sends the fields saved in order, not the current view text, so anything edited since the
        // last saveValue is not included. The reply arrives in handleResp as CheckCarInfoRes.
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (islod) setLoadingDialog(1);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            map.put("company", order.getCompany());
            map.put("licenseNo", order.getLicenseNo());
            map.put("vin", order.getVin());
            map.put("engine", order.getEngine());
            map.put("enrollDate", order.getEnrollDate());
            map.put("carKindCode", order.getCarKindCode());
            map.put("carUsedType", order.getCarUsedType());
            map.put("modelCode", order.getModelCode());
            map.put("brandName", order.getBrandName());
            map.put("vehicleSeat", order.getVehicleSeat());
            map.put("exhaustScale", order.getExhaustScale());
            map.put("city", order.getCity());
            sendInsuranceRequest(map, CheckCarInfoRes.class, InsuranceAppConstants.checkCarInfo);
        } else {
            setLoadingDialog(2);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    @Override
    protected void handleResp(String jsonBean, Class beanClass) {
        super.handleResp(jsonBean, beanClass);
        setLoadingDialog(2);
        if (PpxhListRes.class == beanClass) {
            /**
             * 根据vin返回 品牌型号
             */
            PpxhListRes res = AndroidUtils.parseJson(jsonBean, PpxhListRes.class);
            if (null == res) {
                handleErrResp(getString(R.string.json_error), beanClass);
            } else if (res.getCode().equals("SUCCESS")) {
                // A non-empty model list opens the VIN search screen with that list; an empty list
                // opens the general search, which starts with no list.
                if (res.getModels() != null && res.getModels().size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", res.getModels());
                    jumpForPPXH(false, ppxhString, "", SharedPrefUtils.getInstance().getEntity("licenseNo"), SearchPpxhForVinActivtiy.class, bundle, et_Vin.getText().toString().trim().toUpperCase());
                } else {
                    jumpForPPXH(false, ppxhString, "", SharedPrefUtils.getInstance().getEntity("licenseNo"), SearchPpxhActivtiy.class, null, et_Vin.getText().toString().trim().toUpperCase());
                }

            } else {
                AndroidUtils.showToast(self, res.getDesc());
            }
        } else if (CheckCarInfoRes.class == beanClass) {
            /**
             * 车辆信息校验结果
             */
            final CheckCarInfoRes res = AndroidUtils.parseJson(jsonBean, CheckCarInfoRes.class);
            if (null == res) {
                handleErrResp(getString(R.string.json_error), beanClass);
            } else if (res.getCode().equals("SUCCESS")) {
                // Success replaces this form with the coverage selection step for the same order;
                // the true argument is passed through to switchFragment.
                mCreateOrderActivity.switchFragment(SelectInstanceFragment.newInstance(order), true);
            } else if (res.getCode().equals("CAR_TYPE_ERROR")) {
                if (!TextUtils.isEmpty(res.getSuggestValue())) {
                    entry = JsonUtil.objectFromJson(res.getSuggestValue(), CarInfo.class);
                    // The first suggestion offers two choices: go back and search for a model, or
                    // accept the suggested model and check again.
                    if (isShowFirst) {
                        DialogTool.createCarCheckError(getActivity(), DialogTool.DIALOG__CAR_TYPE_ERROR, entry, "返回修改", "使用推荐车型报价", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumpForPPXH(true, TextUtils.isEmpty(res.getShowValue()) ? "" : res.getShowValue(), TextUtils.isEmpty(res.getDesc()) ? "" : res.getDesc(), order.getLicenseNo(), SearchPpxhActivtiy.class, null, et_Vin.getText().toString().trim().toUpperCase());
                                ((Dialog) v.getTag()).dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The suggestion's name and id are written to both the view state
                                // and order, and each only when present, so checkCarInfo can
                                // resend without another saveValue.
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
                                ((Dialog) v.getTag()).dismiss();
                            }
                        });
                        isShowFirst = false;
                    } else {
                        // After the first suggestion has been offered, later type errors go
                        // straight to the model search, carrying the server's show value and
                        // description.
                        jumpForPPXH(true, TextUtils.isEmpty(res.getShowValue()) ? "" : res.getShowValue(), TextUtils.isEmpty(res.getDesc()) ? "" : res.getDesc(), order.getLicenseNo(), SearchPpxhActivtiy.class, null, et_Vin.getText().toString().trim().toUpperCase());
                    }
                } else {
                    jumpForPPXH(true, TextUtils.isEmpty(res.getShowValue()) ? "" : res.getShowValue(), TextUtils.isEmpty(res.getDesc()) ? "" : res.getDesc(), order.getLicenseNo(), SearchPpxhActivtiy.class, null, et_Vin.getText().toString().trim().toUpperCase());
                }
            } else if (res.getCode().equals("CAR_VERIFY_ERROR")) {
                // A verification failure only shows a fixed dialog; the user has to change the
                // fields and submit again.
                DialogTool.createCarDialog(getActivity(), DialogTool.DIALOG_CAR_VERIFY_ERROR);

            } else if (res.getCode().equals("SYSTEM_ERROR")) {
                // "重试" resends the last saved order unchanged; "关闭" only closes the dialog.
                DialogTool.createTwoButError(mCreateOrderActivity, DialogTool.DIALOG__TWOBUTTON_ERROR, "hint", "服务器走神了！", "关闭", "重试", new View.OnClickListener() {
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
            } else {
                // Any other code shows the server's description.
                AndroidUtils.showToast(self, res.getDesc());
            }
        }
    }

    @Override
    protected void handleErrResp(String errorMsg, Class beanClass) {
        super.handleErrResp(errorMsg, beanClass);
        setLoadingDialog(2);
    }

    /**
     * Starts a model search screen without a request code; no result is read here, and the choice
     * takes effect when onGetCarInfoEvent receives it.
     */
    private void jumpForPPXH(boolean isError, String get_ppxh, String desc, String licenseNo, Class type, Bundle bundle, String get_vin) {
        intentSelect = new Intent(getActivity(), type);
        intentSelect.putExtra("isError", isError);
        intentSelect.putExtra("get_ppxh", get_ppxh);
        intentSelect.putExtra("company", order.getCompany());
        intentSelect.putExtra("city", order.getCity());
        intentSelect.putExtra("desc", desc);
        intentSelect.putExtra("licenseNo", licenseNo);
        intentSelect.putExtra("get_vin", get_vin);
        if (bundle != null) intentSelect.putExtras(bundle);
        startActivity(intentSelect);
    }

    /**
     * Copies the form into order, creating one if none was passed in. Display texts are turned
     * back into codes, and hidden inputs fall back to stored values.
     */
    private void saveValue() {
        if (order == null) order = new SubmitOrder();
        order.setIsNew(SharedPrefUtils.getInstance().getIntEntity("new"));
        if (order.getIsNew() == 1) {
            //根据发动机号后6位 获取临时车牌号
            String vin = et_EngineId.getText().toString().trim();
            // For a new car the licence number is the last six characters of the engine number,
            // upper-cased: "ab1234567" becomes "234567". A shorter value is used whole because of
            // Math.max.
            order.setLicenseNo(vin.substring(Math.max(0, vin.length() - 6)).toUpperCase());
            L.d(order.getLicenseNo());
        } else {
            order.setLicenseNo(SharedPrefUtils.getInstance().getEntity("licenseNo"));
        }
        order.setUser(SharedPrefUtils.getInstance().getEntity("accounts"));//	保险账号
        // Converts the shown kind and use labels back into the codes the server expects.
        order.setCarKindCode(EntityUtil.getcarKindCode(tv_carStyle.getText().toString().trim()));//	车辆类型
        order.setBrandName(tv_PPXH.getText().toString().trim()); //	品牌型号
        order.setEngine(et_EngineId.getText().toString().trim());//	发动机号
        L.d(order.getEngine());
        order.setEnrollDate(tv_RegisterDate.getText().toString().trim());//	初登日期
        order.setVin(et_Vin.getText().toString().trim().toUpperCase());//	车架号
        L.d(order.getVin());
        order.setModelCode(modelCode);//	车型代码
        order.setCarUsedType(EntityUtil.getUsedCode(tv_carUseStyle.getText().toString().trim()));//	车辆使用性质
        if (ck_isGuohu.isChecked()) {
            order.setTransferDate(tv_guohuDate.getText().toString().trim());//	过户日期
        } else {
            order.setTransferDate("");
        }
        // Blank becomes 0; otherwise "座" is removed and the rest parsed, so "7座" becomes 7.
        order.setVehicleSeat(TextUtils.isEmpty(tv_seatNum.getText().toString()) ? 0 : Integer.parseInt(tv_seatNum.getText().toString().replace("座", "")));
        // The typed displacement is used only while its input is shown; otherwise the value stored
        // from the renewal data or model event is used.
        if (ll_exhaustScale.getVisibility() == View.VISIBLE) {
            order.setExhaustScale(Double.parseDouble(et_exhaustScale.getText().toString()));
        } else {
            order.setExhaustScale(exhaustScale);
        }
        // Invoice data is copied only while those inputs are shown; otherwise the order keeps
        // whatever invoice values it already had.
        if (ll_newInput.getVisibility() == View.VISIBLE) {
            order.setCarReceiptDate(tv_InvoiceDate.getText().toString());
            order.setCarReceiptNo(et_newFpNum.getText().toString());
        }
    }

    /**
     * Checks fields in on-screen order and stops at the first problem with a toast, so only one
     * message appears per submit.
     */
    private boolean check() {
        if (ck_isGuohu.isChecked() && TextUtils.isEmpty(tv_guohuDate.getText().toString().trim())) {
            AndroidUtils.showToast(getActivity(), "请选择过户日期");
            return false;
        }
        if (TextUtils.isEmpty(tv_carStyle.getText().toString().trim())) {
            AndroidUtils.showToast(getActivity(), "请选择车辆类型");
            return false;
        }
        if (TextUtils.isEmpty(tv_carUseStyle.getText().toString().trim())) {
            AndroidUtils.showToast(getActivity(), "请选择使用性质");
            return false;
        }
        if (TextUtils.isEmpty(et_Vin.getText().toString().trim())) {
            AndroidUtils.showToast(getActivity(), "请输入车架号");
            return false;
        }
        if (!ValidateUtils.isVin(et_Vin.getText().toString().trim().toUpperCase())) {
            AndroidUtils.showToast(getActivity(), "请输入正确的车架号");
            return false;
        }
        if (TextUtils.isEmpty(tv_PPXH.getText().toString().trim())) {
            AndroidUtils.showToast(getActivity(), "请选择品牌型号");
            return false;
        }
        if (TextUtils.isEmpty(et_EngineId.getText().toString().trim())) {
            AndroidUtils.showToast(getActivity(), "请输入发动机号");
            return false;
        }
        // The trimmed engine number must have 5 to 30 characters; this also keeps the
        // six-character licence slice in saveValue working on a real value.
        if (et_EngineId.getText().toString().trim().length() < 5 || et_EngineId.getText().toString().trim().length() > 30) {
            AndroidUtils.showToast(getActivity(), "请输入正确的发动机号");
            return false;
        }
        if (TextUtils.isEmpty(tv_RegisterDate.getText().toString().trim())) {
            AndroidUtils.showToast(getActivity(), "请选择初登日期");
            return false;
        }
        // Displacement is required, and must pass isNumber, only while its input is visible.
        if (ll_exhaustScale.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_exhaustScale.getText().toString().trim())) {
            AndroidUtils.showToast(getActivity(), "请输入排量信息");
            return false;
        }
        if (ll_exhaustScale.getVisibility() == View.VISIBLE && !ValidateUtils.isNumber(et_exhaustScale.getText().toString())) {
            AndroidUtils.showToast(getActivity(), "请输入正确的排量信息");
            return false;
        }
        /**
         * 校验发票日期和发票号码
         */
        if (ll_newInput.getVisibility() == View.VISIBLE) {
            // Invoice date and number are required only for new cars, when their inputs are shown.
            if (TextUtils.isEmpty(tv_InvoiceDate.getText().toString())) {
                AndroidUtils.showToast(mCreateOrderActivity, "请选择购车发票日期");
                return false;
            }
            if (TextUtils.isEmpty(et_newFpNum.getText().toString())) {
                AndroidUtils.showToast(mCreateOrderActivity, "请输入购车发票号码");
                return false;
            }
        }
        return true;
    }

    /**
     * Built once; the current text sets the starting date only on this first creation. The wheel
     * reports its confirm tap to this fragment's onClick.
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

    /**
     * Same lazy creation as the register wheel, for the transfer date, using the activity context.
     */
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
     * Same lazy creation for the invoice date; style 6 routes its confirm tap.
     */
    private void newfpDateWheel() {
        if (fpDateWheel == null) {
            if (TextUtils.isEmpty(tv_InvoiceDate.getText().toString())) {
                fpDateWheel = new RegisterDateDialog(mCreateOrderActivity);
            } else {
                fpDateWheel = new RegisterDateDialog(mCreateOrderActivity, tv_InvoiceDate.getText().toString());
            }
            fpDateWheel.setWheelOnclickListener(this);
        }
    }

    /**
     * Handles the two pickers and the licence camera. Any result without data is ignored,
     * including a cancelled picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (requestCode == Constants.CAR_INFO_SELECT) {
            // style records which picker was opened last; any value other than 4 or 5 drops the
            // selection.
            switch (style) {
                case 4://车辆类型选择
                    tv_carStyle.setText(data.getStringExtra("selectvalue"));
                    break;
                case 5://使用类型选择
                    tv_carUseStyle.setText(data.getStringExtra("selectvalue"));
                    break;
            }
        } else if (requestCode == Constants.REQUEST_CODE_VEHICLE_LICENSE && resultCode == Activity.RESULT_OK) {
            //行驶证识别：车辆类型、车架号、发动机号和注册日期
            setLoadingDialog(1);
            // Recognition reads the same save file the camera was told to write, so both calls
            // must use FileUtils.getSaveFile.
            RecognizeService.recVehicleLicense(mCreateOrderActivity,
                    FileUtils.getSaveFile(mCreateOrderActivity).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(int resultCode, String result) {
                            setLoadingDialog(2);
                            if (resultCode == RecognizeService.RESULT_OK) {
                                L.d("行驶证识别：", result);
                                ll_scanner.setVisibility(View.GONE);
                                ll_carInfo.setVisibility(View.VISIBLE);
                                tv_input.setText("拍照/图片上传");
                                // Keeps the photo path for the preview tap and shows a thumbnail
                                // at once.
                                cunPath = FileUtils.getSaveFile(mCreateOrderActivity).getAbsolutePath();
                                if (!TextUtils.isEmpty(cunPath)) {
                                    iv_showImage.setImageBitmap(BitmapFactory.decodeFile(cunPath));
                                    iv_showImage.setVisibility(View.VISIBLE);
                                }
                                // Only the recognised keys for vehicle type, VIN, engine number
                                // and register date fill fields; other keys are skipped, and
                                // fields with no key keep their values.
                                OcrVehicleLicense response = JsonUtil.objectFromJson(result, OcrVehicleLicense.class);
                                Map<String, OcrVehicleLicense.Result> map = response.getWords_result();
                                for (String s : map.keySet()) {
                                    if (s.equals("车辆类型")) {
                                        // Any type text containing "小型" becomes the small-car
                                        // label; every other text becomes the large-car label.
                                        if (map.get(s).getWords().contains("小型")) {
                                            tv_carStyle.setText("小型汽车");
                                        } else {
                                            tv_carStyle.setText("大型汽车");
                                        }
                                    }
                                    if (s.equals("车辆识别代号")) {
                                        et_Vin.setText(map.get(s).getWords());
                                        et_Vin.setSelection(et_Vin.getText().length());
                                    }
                                    if (s.equals("发动机号码")) {
                                        et_EngineId.setText(map.get(s).getWords());
                                        et_EngineId.setSelection(et_EngineId.getText().length());
                                    }
                                    if (s.equals("注册日期")) {
                                        // The recognised date text is converted by strTostrymd
                                        // before it is shown as the register date.
                                        tv_RegisterDate.setText(DateUtil.strTostrymd(map.get(s).getWords()));
                                    }
                                }
                            } else {
                                AndroidUtils.showToast(mCreateOrderActivity, result);
                            }
                        }
                    });
        }
    }

    /**
     * 车型查询之后的接口回调
     */
    @Subscribe
    public void onGetCarInfoEvent(GetCarInfoEvent event) {
        // Applies the model chosen on a search screen; the name and code always replace the
        // current ones.
        ppxhString = event.getVehicleName();
        tv_PPXH.setText(ppxhString);
        modelCode = event.getVehicleId();
        // The seat count is filled only when blank, so a seat count the user already chose is
        // kept.
        if (TextUtils.isEmpty(tv_seatNum.getText().toString())) {
            tv_seatNum.setText(event.getVehicleSeat() + "座");
        }
        // When the displacement input is visible it is filled only if empty; otherwise the value
        // is kept in exhaustScale for saveValue.
        if (ll_exhaustScale.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(et_exhaustScale.getText().toString()))
                et_exhaustScale.setText(String.format("%s", event.getExhaustScale()));
        } else {
            exhaustScale = event.getExhaustScale();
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
        // Matches the register call in myEvent, so no further events reach this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Layout inflated by the base fragment; every view id looked up in initViews must exist in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_fillcarinfo;
    }

}
