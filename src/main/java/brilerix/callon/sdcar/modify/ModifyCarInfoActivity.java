/*
 * Edits a vehicle's details for an existing order, then either checks them with the server or asks
 * for a new quote. initValues copies an OrderDetailsResponse from the launching intent into the
 * views. The user changes fields by typing, through selection activities, through date and seat
 * wheels, or through a driving-licence OCR scan whose results refill the same views. On either
 * submit button, check validates the views and saveValue writes them back into the shared response
 * object, which checkCarInfo and GotoQuote then read. Server replies arrive in handleResp, sorted
 * by reply class, and tv_PPXH and modelCode updates made on other screens come back through an
 * EventBus event.
 */
package brilerix.callon.sdcar.modify;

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
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.bean.CarInfo;
import brilerix.callon.bean.CheckCarInfoRes;
import brilerix.callon.bean.OcrVehicleLicense;
import brilerix.callon.bean.OrderDetailsResponse;
import brilerix.callon.bean.PpxhListRes;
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
import brilerix.callon.util.ModifyQuoteAgainUtil;
import brilerix.callon.util.ValidateUtils;

/**
 * Implements OnCheckedChangeListener for the transfer-date checkbox. View clicks go to onClick,
 * and both date dialogs also receive this activity as their wheel click listener, so their btn_ok
 * confirm lands in the same switch.
 */
public class ModifyCarInfoActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private LinearLayout ll_guohuDate;

    private LinearLayout ll_exhaustScale;

    /**
     * Created lazily by newGuoHuDateWheel and then reused, so it keeps its own last selection each
     * time it is reopened.
     */
    private RegisterDateDialog GuoHuDateWheel;
    private TextView tv_guohuDate;

    private CheckBox ck_isGuohu;

    private EditText et_exhaustScale;

    //车架号
    private EditText et_Vin;

    /**
     * Created lazily by newRegisterDateWheel and reused afterwards, like GuoHuDateWheel.
     */
    private RegisterDateDialog RegisterDateWheel;

    private TextView tv_carStyle, tv_carUseStyle, tv_PPXH, tv_RegisterDate;
    private TextView tv_seatNum;

    private EditText et_EngineId;

    private Button btn_GoModify, btn_quoteNow;

    /**
     * One shared intent field, overwritten by every activity launch in onClick and jumpForPPXH.
     */
    private Intent intentSelect;

    /**
     * The order being edited. saveValue and the suggestion dialog write to it, and checkCarInfo,
     * jumpForPPXH and GotoQuote read from it; initValues replaces a missing extra with an empty
     * instance.
     */
    private OrderDetailsResponse response;

    /**
     * Records which picker was last opened: 1 is the registration date wheel, 3 the transfer date
     * wheel, 4 the car type list and 5 the use type screen. The btn_ok case and onActivityResult
     * read it to decide which view gets the picked value.
     */
    private int style = 0;
    private String[] arrays;

    /**
     * Copied into response by saveValue but shown in no view, so it only comes from the order,
     * from onGetCarInfoEvent or from the suggested vehicle, never from typing.
     */
    private String modelCode;
    /**
     * Passed as the get_ppxh extra to the search screens; initValues sets it from getBranName,
     * which may return null.
     */
    private String ppxhString = "";

    private ImageView iv_showfdjTip;

    private LinearLayout ll_info;

    private TextView tv_norInfo;
    private TextView tv_input;

    //===扫描区域
    private LinearLayout ll_scanner;
    private LinearLayout ll_carInfo;

    private ImageView iv_scannerDriving,iv_showImage;

    //识别后的行驶证图片路径
    private String cunPath = "";

    /**
     * Lets the CAR_TYPE_ERROR suggestion dialog appear only for the first such reply; later
     * replies go straight to SearchPpxhActivtiy. initViewv sets it back to true.
     */
    private boolean isShowFirst = true;

    /**
     * Vehicle suggested by the last CAR_TYPE_ERROR reply. It is kept as a field because the
     * dialog's second button reads it after handleResp has already returned.
     */
    private CarInfo entry;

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
        //车架号
        et_Vin = (EditText) findViewById(R.id.et_Vin);
        //排量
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
        // The order matters. Listeners and EventBus are set up first, then initViewv clears every
        // field, then initValues fills them; swapping the last two would wipe the loaded order.
        // Because the listener already exists, initValues' setChecked(true) reaches
        // onCheckedChanged, which is what reveals the transfer date row.
        myEvent();
        initViewv();
        initValues();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modifycarinfo;
    }

    /**
     * One switch handles every registered view plus the date dialogs' confirm button. Cases that
     * return early (a rejected date, an empty VIN) skip the final getfouces call; every other path
     * ends with it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Runs behind a double-click guard. saveValue must come before checkCarInfo because
            // the request is built from response fields, not from the views.
            case R.id.btn_GoModify:
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    if (check()) {
                        saveValue();
                        checkCarInfo(true);
                    }
                }
                break;
            // style tells which dialog's confirm was pressed. If DateUtil.checkCurrentDate returns
            // true, a toast is shown and the dialog stays open so the user can choose again.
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
                }
                break;

            // Uses the same guard, validation and save as btn_GoModify, but goes straight to
            // quoting without the server check.
            case R.id.btn_quoteNow:
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    if (check()) {
                        saveValue();
                        GotoQuote();
                    }
                }
                break;
            // The camera writes to the file from FileUtils.getSaveFile, and onActivityResult reads
            // that same path for request code 120, so both places must use the same helper.
            case R.id.iv_scannerDriving://行驶证OCR扫描
                intentSelect = new Intent(this, CameraActivity.class);
                intentSelect.putExtra("outputFilePath",
                        FileUtils.getSaveFile(this).getAbsolutePath());
                intentSelect.putExtra("contentType", "general");
                intentSelect.putExtra("sourceType", "行驶证识别");
                startActivityForResult(intentSelect, 120);
                break;
            case R.id.iv_showImage:
                if(!TextUtils.isEmpty(cunPath)){
                    DialogPictureInfo dialogPictureInfo = new DialogPictureInfo(this, BitmapFactory.decodeFile(cunPath));
                    dialogPictureInfo.show();
                }
                break;
            // The VIN must be filled first because checkForVin sends it. The if branch returns and
            // the else ends in break, so control never falls into the next case.
            case R.id.tv_PPXH://选择品牌型号
                if (TextUtils.isEmpty(et_Vin.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "车架号不能为空");
                    return;
                } else {
                    checkForVin(true);
                    break;
                }
            // The wheel is built only on first use and then shown. Setting style after show still
            // works because the confirm click arrives later.
            case R.id.tv_RegisterDate://初登日期
                newRegisterDateWheel();
                RegisterDateWheel.show();
                style = 1;
                break;
            // The picked value comes back through onActivityResult with Constants.CAR_INFO_SELECT,
            // where style 4 routes selectvalue into tv_carStyle. The current text is sent as msg.
            case R.id.tv_carStyle: //车辆类型
                style = 4;
                arrays = getResources().getStringArray(R.array.car_style);
                intentSelect = new Intent(this, AllItemSelectActivity.class);
                intentSelect.putExtra("arrays", arrays);
                intentSelect.putExtra("msg", tv_carStyle.getText().toString().trim());
                intentSelect.putExtra("title", "车辆类型选择");
                startActivityForResult(intentSelect, Constants.CAR_INFO_SELECT);
                break;
            case R.id.tv_carUseStyle: //使用性质
                style = 5;
                intentSelect = new Intent(this, CarUseTypeActivity.class);
                intentSelect.putExtra("msg", tv_carUseStyle.getText().toString().trim());
                startActivityForResult(intentSelect, Constants.CAR_INFO_SELECT);
                break;
            case R.id.tv_guohuDate: //过户日期
                newGuoHuDateWheel();
                GuoHuDateWheel.show();
                style = 3;
                break;
            // Switches between the scan panel and the manual form, using tv_input's own label as
            // the state. A label containing the manual-input text shows the form and changes the
            // label to the upload text; any other label does the reverse.
            case R.id.tv_input:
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
            case R.id.tv_norInfo:
                DialogXSZ dialogXSZ = new DialogXSZ(this);
                dialogXSZ.show();
                break;
            // Builds 100 labels. Because i+1 is added as ints before the string is joined, i=0
            // gives "1座" and i=99 gives "100座". saveValue later strips the suffix to parse the
            // number back.
            case R.id.tv_seatNum://选择座位
                String[] strings = new String[100];

                for(int i=0;i<=99;i++){
                    strings [i] =i+1+"座";
                }

                 DialogOneWheel wheel = new DialogOneWheel(this, strings );
                // The listener captures the local wheel so that on confirm its chosen label is
                // copied into tv_seatNum.
                wheel.setWheelOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_seatNum.setText(wheel.getStringValue());
                        wheel.dismiss();
                    }
                });
                wheel.show();
                break;
            default:
                break;
        }
        getfouces();
    }

    /**
     * Resets the form to the manual-entry layout: every field empty, the exhaust row hidden and
     * the checkbox cleared. initValues then decides which rows to show again.
     */
    private void initViewv(){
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

    /**
     * 初始化intent传来的值
     */
    private void initValues() {
        // Reads the order from the extras under Constants.detailResponse. The title combines the
        // licence number with EntityUtil.getLogoName of the company code.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            response = (OrderDetailsResponse) bundle.getSerializable(Constants.detailResponse);
        }
        if(response == null){
            response = new OrderDetailsResponse();
        }
        setTitle(response.getLicenseNo() + "-" + EntityUtil.getLogoName(response.getCompanyCode()));

        //品牌型号
        if (!TextUtils.isEmpty(response.getModelCode())) {
            modelCode = response.getModelCode();
            tv_PPXH.setText(response.getBranName() == null ?"":response.getBranName());
        }else{
            modelCode = "";
            tv_PPXH.setText("");
        }

        //车辆类型
        tv_carStyle.setText(TextUtils.isEmpty(response.getCarKindCode()) ? "" : EntityUtil.getcarKind(response.getCarKindCode().trim()));
        //发动机号
        if (!TextUtils.isEmpty(response.getEngine())) {
            et_EngineId.setText(response.getEngine().trim());
            // Puts the cursor at the end of the loaded text.
            et_EngineId.setSelection(et_EngineId.getText().length());
        }
        //车架号
        if (!TextUtils.isEmpty(response.getVin())) {
            et_Vin.setText(response.getVin().trim());
            et_Vin.setSelection(et_Vin.getText().length());
        }
        //使用性质
        tv_carUseStyle.setText(TextUtils.isEmpty(response.getCarUsedType()) ? "" : EntityUtil.getUsedType(response.getCarUsedType().trim()));
        //初登日期
        if (!TextUtils.isEmpty(response.getEnrollDate())) {
            tv_RegisterDate.setText(response.getEnrollDate().trim());
        }
        //座位数
        if (response.getVehicleSeat() != 0) {
            tv_seatNum.setText(response.getVehicleSeat()+"座");
        }

        //==排量
        if(response.getCompanyCode().equals("LIBERTY") && response.getExhaustScale() == 0){
            ll_exhaustScale.setVisibility(View.VISIBLE);
        }

        //过户日期
        if (!TextUtils.isEmpty(response.getTransferDate())) {
            ck_isGuohu.setChecked(true);
            tv_guohuDate.setText(response.getTransferDate());
        }

        // Overwrites the empty ppxhString that initViewv set, even when getBranName returns null.
        ppxhString = response.getBranName();
    }

    /**
     * The EventBus registration here is paired with the unregister in onDestroy.
     */
    private void myEvent() {
        //注册事件
        EventBus.getDefault().register(this);
        //点击事件
        tv_RegisterDate.setOnClickListener(this);
        btn_GoModify.setOnClickListener(this);
        btn_quoteNow.setOnClickListener(this);
        tv_carStyle.setOnClickListener(this);
        tv_carUseStyle.setOnClickListener(this);
        tv_PPXH.setOnClickListener(this);
        // Changes only how the VIN is displayed; the stored text can still be lowercase, which is
        // why every read of et_Vin calls toUpperCase.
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
                // Runs after every edit and hides the keyboard whenever the trimmed VIN is exactly
                // 17 characters long.
                if (s.toString().trim().length() == 17) {
                    //车架号输满17位后隐藏键盘
                    hideSoftWindow();
                }
            }
        });

        // Shows the engine-number hint image only while the field has focus. getfouces moving
        // focus to ll_info is what hides it after other clicks.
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
     * Only shows or hides the transfer date row. saveValue reads the checkbox itself, not the row,
     * to decide between the date and an empty string.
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
     * Gives focus to the ll_info container so that no EditText keeps it.
     */
    private void getfouces() {
        ll_info.setFocusable(true);
        ll_info.setFocusableInTouchMode(true);
        ll_info.requestFocus();
    }

    //check车架号
    private void checkForVin(boolean showDialog) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (showDialog)
                setLoadingDialog(2);
            Map<String, Object> data = new HashMap<>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("vin", et_Vin.getText().toString().trim().toUpperCase());
            data.put("company", response.getCompanyCode());
            sendInsuranceRequest(data, PpxhListRes.class, InsuranceAppConstants.carInfoComplement);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    //校验车辆信息
    private void checkCarInfo(boolean showDialog) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (showDialog)
                setLoadingDialog(2);
            Map<String, Object> data = new HashMap<>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("company", response.getCompanyCode());

            data.put("licenseNo", response.getLicenseNo());
            data.put("vin", response.getVin());
            data.put("engine", response.getEngine());
            data.put("enrollDate", response.getEnrollDate());
            data.put("carKindCode", response.getCarKindCode());
            data.put("carUsedType", response.getCarUsedType());
            data.put("modelCode", response.getModelCode());

            data.put("brandName", response.getBranName());
            data.put("vehicleSeat", response.getVehicleSeat());

            data.put("exhaustScale", response.getExhaustScale());

            sendInsuranceRequest(data, CheckCarInfoRes.class, InsuranceAppConstants.checkCarInfo);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * Calls setLoadingDialog(3) for every reply, then branches on the class the request was sent
     * with. A reply that fails to parse is passed to handleErrResp.
     */
    @Override
    protected void handleResp(String val, Class cls) {
        super.handleResp(val, cls);
        setLoadingDialog(3);
        if (PpxhListRes.class == cls) {
            PpxhListRes res = (PpxhListRes) AndroidUtils.parseJson(val, PpxhListRes.class);
            if (res == null) {
                handleErrResp(val, cls);
                return;
            }
            // If the VIN lookup returns a non-empty model list, the list is bundled for
            // SearchPpxhForVinActivtiy; otherwise SearchPpxhActivtiy opens without one. Both paths
            // pass isError false and an empty desc.
            if (res.getCode().equals("SUCCESS")) {
                if (res.getModels() != null && res.getModels().size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", res.getModels());
                    jumpForPPXH(false, ppxhString, "", response.getLicenseNo(), SearchPpxhForVinActivtiy.class, bundle, et_Vin.getText().toString().trim().toUpperCase());
                } else jumpForPPXH(false, ppxhString, "", response.getLicenseNo(), SearchPpxhActivtiy.class, null, et_Vin.getText().toString().trim().toUpperCase());
            } else AndroidUtils.showToast(self, res.getDesc());
        }else if(CheckCarInfoRes.class == cls){
            final CheckCarInfoRes res = (CheckCarInfoRes) AndroidUtils.parseJson(val, CheckCarInfoRes.class);
            if (res == null) {
                handleErrResp(val, cls);
                return;
            }
            // On SUCCESS the same response object is handed to ModifyInsuranceActivity under
            // Constants.detailResponse.
            if (res.getCode().equals("SUCCESS")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constants.detailResponse,response);
                startActivity(ModifyInsuranceActivity.class,bundle);
            }else if(res.getCode().equals("CAR_TYPE_ERROR")){
                    if(!TextUtils.isEmpty(res.getSuggestValue())) {

                        entry = JsonUtil.objectFromJson(res.getSuggestValue(),CarInfo.class);
                        if (isShowFirst) {
                            DialogTool.createCarCheckError(this, 6,entry,"返回修改", "使用推荐车型报价", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    jumpForPPXH(true,TextUtils.isEmpty(res.getShowValue()) ? "" : res.getShowValue(), TextUtils.isEmpty(res.getDesc()) ? "" : res.getDesc(),response.getLicenseNo(), SearchPpxhActivtiy.class, null, et_Vin.getText().toString().trim().toUpperCase());
                                    // Each button finds its dialog in the button's tag in order to
                                    // dismiss it.
                                    Dialog dialog = (Dialog) v.getTag();
                                    dialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                // Copies the suggested name and id into the views and into
                                // response, skipping any empty value, then resends the check.
                                // saveValue is not called here, so the request uses response as it
                                // was at the last submit, apart from these two fields.
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(entry.getVehicleName())) {
                                        ppxhString = entry.getVehicleName();
                                        tv_PPXH.setText(ppxhString);
                                        response.setBranName(ppxhString);
                                    }
                                    if (!TextUtils.isEmpty(entry.getVehicleId())) {
                                        modelCode = entry.getVehicleId();
                                        response.setModelCode(modelCode);
                                    }
                                    checkCarInfo(true);
                                    Dialog dialog = (Dialog) v.getTag();
                                    dialog.dismiss();
                                }
                            });
                            // Set right after the dialog is created, so any later CAR_TYPE_ERROR
                            // skips the dialog however this one was closed.
                            isShowFirst = false;
                        }else{
                            jumpForPPXH(true,TextUtils.isEmpty(res.getShowValue()) ? "" : res.getShowValue(), TextUtils.isEmpty(res.getDesc()) ? "" : res.getDesc(), response.getLicenseNo(), SearchPpxhActivtiy.class, null, et_Vin.getText().toString().trim().toUpperCase());
                        }
                }else{
                        jumpForPPXH(true,TextUtils.isEmpty(res.getShowValue()) ? "" : res.getShowValue(), TextUtils.isEmpty(res.getDesc()) ? "" : res.getDesc(), response.getLicenseNo(), SearchPpxhActivtiy.class, null, et_Vin.getText().toString().trim().toUpperCase());
                    }
            }  else if(res.getCode().equals("CAR_VERIFY_ERROR")){
                DialogTool.createCarDialog(this,7);
            } else if(res.getCode().equals("SYSTEM_ERROR")){
                // SYSTEM_ERROR offers two buttons: the second resends checkCarInfo with response
                // as it stands, and the first only closes the dialog.
                DialogTool.createTwoButError(this, 3, "hint", "服务器走神了！", "关闭", "重试", new View.OnClickListener() {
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
            }else{
                AndroidUtils.showToast(self, res.getDesc());
            }

        }
    }

    /**
     * Also closes the loading dialog, so it does not stay up after a failed request.
     */
    @Override
    protected void handleErrResp(String val, Class cls) {
        super.handleErrResp(val, cls);
        setLoadingDialog(3);
    }


    /**
     * Opens the given search screen with a fixed set of extras. Company and city always come from
     * response, while the name, desc, licence and VIN come from the caller, and any bundle, such
     * as the model list, is merged in. No result is awaited; this activity's model fields change
     * only through onGetCarInfoEvent or the suggestion dialog.
     */
    private void jumpForPPXH(boolean isError,String ppxhString, String desc, String licenseNo, Class cls, Bundle bundle, String vin) {
        intentSelect = new Intent(this, cls);
        intentSelect.putExtra("isError", isError);
        intentSelect.putExtra("get_ppxh", ppxhString);
        intentSelect.putExtra("company", response.getCompanyCode());
        intentSelect.putExtra("city", response.getCity());
        intentSelect.putExtra("desc", desc);
        intentSelect.putExtra("licenseNo", licenseNo);
        intentSelect.putExtra("get_vin", vin);
        if (bundle != null) {
            intentSelect.putExtras(bundle);
        }
        startActivity(intentSelect);
    }

    /**
     * 保存页面上的值到实体类
     */
    private void saveValue() {
        //车辆类型
        response.setCarKindCode(EntityUtil.getcarKindCode(tv_carStyle.getText().toString().trim()));
        //品牌型号
        response.setBranName(tv_PPXH.getText().toString().trim());
        //发动机
        response.setEngine(et_EngineId.getText().toString().trim());
        //初等日期
        response.setEnrollDate(tv_RegisterDate.getText().toString().trim());
        //车架号
        response.setVin(et_Vin.getText().toString().trim().toUpperCase());
        //车型编码
        response.setModelCode(modelCode);
        //使用性质
        response.setCarUsedType(EntityUtil.getUsedCode(tv_carUseStyle.getText().toString().trim()));

        //过户日期
        if (ck_isGuohu.isChecked()) {
            response.setTransferDate(tv_guohuDate.getText().toString().trim());
        } else {
            response.setTransferDate("");
        }
        if (TextUtils.isEmpty(tv_seatNum.getText().toString())) {
            response.setVehicleSeat(0);
        } else {
            response.setVehicleSeat(Integer.parseInt(tv_seatNum.getText().toString().replace("座","")));
        }

        if (ll_exhaustScale.getVisibility() == View.VISIBLE) {
            response.setExhaustScale(Double.parseDouble(et_exhaustScale.getText().toString()));
        } else {
            response.setExhaustScale(response.getExhaustScale());
        }

    }

    /**
     * 修改后报价检查
     */
    private boolean check() {
        //过户日期
        if (ck_isGuohu.isChecked() && TextUtils.isEmpty(tv_guohuDate.getText().toString().trim())) {
            AndroidUtils.showToast(this, "请选择过户日期");
            return false;
        } else
            // 校验车辆类型
            if (TextUtils.isEmpty(tv_carStyle.getText().toString().trim())) {
                AndroidUtils.showToast(this, "请选择车辆类型");
                return false;
            }
            // 校验使用性质
            else if (TextUtils.isEmpty(tv_carUseStyle.getText().toString().trim())) {
                AndroidUtils.showToast(this, "请选择使用性质");
                return false;
            }
            // 校验车架号
            else if (TextUtils.isEmpty(et_Vin.getText().toString().trim())) {
                AndroidUtils.showToast(this, "请输入车架号");
                return false;
            } else if (!ValidateUtils.isVin(et_Vin.getText().toString().trim().toUpperCase())) {
                AndroidUtils.showToast(this, "请输入正确的车架号");
                return false;
            }
            // 校验品牌型号
            else if (TextUtils.isEmpty(tv_PPXH.getText().toString().trim())) {
                AndroidUtils.showToast(this, "请选择品牌型号");
                return false;
            }
            // 校验发动机
            else if (TextUtils.isEmpty(et_EngineId.getText().toString().trim())) {
                AndroidUtils.showToast(this, "请输入发动机号");
                return false;
            } else if (et_EngineId.getText().toString().trim().length() < 5 || et_EngineId.getText().toString().trim().length() > 30) {
                AndroidUtils.showToast(this, "请输入正确的发动机号");
                return false;
            }
            // 校验初登日期
            else if (TextUtils.isEmpty(tv_RegisterDate.getText().toString().trim())) {
                AndroidUtils.showToast(this, "请选择初登日期");
                return false;
            }
            //==排量
            else if (ll_exhaustScale.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_exhaustScale.getText().toString().trim())) {

                AndroidUtils.showToast(this, "请输入排量信息");
                return false;
            }
            else if (ll_exhaustScale.getVisibility() == View.VISIBLE && !ValidateUtils.isNumber(et_exhaustScale.getText().toString())) {
                AndroidUtils.showToast(this, "请输入正确的排量信息");
                return false;
            }

        return true;
    }

    //初登日期
    private void newRegisterDateWheel() {
        if (RegisterDateWheel == null) {
            if (TextUtils.isEmpty(tv_RegisterDate.getText().toString())) {
                RegisterDateWheel = new RegisterDateDialog(this);
            } else {
                RegisterDateWheel = new RegisterDateDialog(this, tv_RegisterDate.getText().toString());
            }
            RegisterDateWheel.setWheelOnclickListener(this);
        }
    }

    //========过户日期
    private void newGuoHuDateWheel() {
        if (GuoHuDateWheel == null) {
            if (TextUtils.isEmpty(tv_guohuDate.getText().toString())) {
                GuoHuDateWheel = new RegisterDateDialog(this);
            } else {
                GuoHuDateWheel = new RegisterDateDialog(this, tv_guohuDate.getText().toString());
            }
            GuoHuDateWheel.setWheelOnclickListener(this);
        }
    }

    /**
     * Results with null data are ignored. For CAR_INFO_SELECT, style routes selectvalue to the car
     * type (4) or the use type (5); any other style leaves the views unchanged.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == Constants.CAR_INFO_SELECT) {
                switch (style) {
                    case 4:
                        tv_carStyle.setText(data.getStringExtra("selectvalue"));
                        break;
                    case 5:
                        tv_carUseStyle.setText(data.getStringExtra("selectvalue"));
                        break;
                }

            } else if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
                setLoadingDialog(2);
                final String filePath = FileUtils.getSaveFile(this).getAbsolutePath();
                RecognizeService.recVehicleLicense(this, filePath,
                        new RecognizeService.ServiceListener() {
                            @Override
                            public void onResult(int resultCode, String result) {
                                setLoadingDialog(3);
                                if (resultCode == RecognizeService.RESULT_OK) {
                                    L.d("行驶证识别：", result);
                                    // On success, switches to the manual form so the filled fields
                                    // can be seen, and shows the captured image as a preview
                                    // thumbnail.
                                    ll_scanner.setVisibility(View.GONE);
                                    ll_carInfo.setVisibility(View.VISIBLE);
                                    tv_input.setText("拍照/图片上传");
                                    cunPath = FileUtils.getSaveFile(ModifyCarInfoActivity.this).getAbsolutePath();
                                    if (!TextUtils.isEmpty(cunPath)) {
                                        iv_showImage.setImageBitmap(BitmapFactory.decodeFile(cunPath));
                                        iv_showImage.setVisibility(View.VISIBLE);
                                    }
                                    // Copies recognized fields by their Chinese keys, and keys
                                    // that are absent leave their fields unchanged. A vehicle type
                                    // containing 小型 becomes 小型汽车 and anything else becomes 大型汽车.
                                    // The registration date is converted with
                                    // DateUtil.strTostrymd.
                                    OcrVehicleLicense ocrVehicleLicense = JsonUtil.objectFromJson(result, OcrVehicleLicense.class);
                                    Map<String, OcrVehicleLicense.Result> words_result = ocrVehicleLicense.getWords_result();
                                    for (String key : words_result.keySet()) {
                                        if (key.equals("车辆类型")) {
                                            if (words_result.get(key).getWords().contains("小型")) {
                                                tv_carStyle.setText("小型汽车");
                                            } else tv_carStyle.setText("大型汽车");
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
                                    AndroidUtils.showToast(ModifyCarInfoActivity.this, "识别错误：" + result);
                                }
                            }
                        });
            }
        }
    }


    /**
     * 提交报价
     */
    private void GotoQuote() {
        response.setInsurancesJson(EntityUtil.responseToSubmitInsurance(response));

        if (util == null) {
            util = new ModifyQuoteAgainUtil(this, null);
        }
        util.setResponse(response);
        util.setCheckDriverName(false);
        util.setRepeatActivity(false);
        util.quoteAndShowDilaog();
    }

    private ModifyQuoteAgainUtil util;

    /**
     * Unregisters the EventBus instance registered in myEvent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销事件
        EventBus.getDefault().unregister(this);
    }

    //修改车型之后型号联动
    @Subscribe
    public void onGetCarInfoEvent(getCarInfoEvent event) {
        ppxhString = event.getVehicleName();
        tv_PPXH.setText(ppxhString);

        modelCode = event.getVehicleId();

        if (TextUtils.isEmpty(tv_seatNum.getText().toString())) {
            tv_seatNum.setText(event.getVehicleSeat() +"座");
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
}
