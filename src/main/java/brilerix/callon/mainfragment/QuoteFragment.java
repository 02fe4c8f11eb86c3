/*
 * Collects a plate number, or a new-car flag, plus an optional VIN, then checks the values and
 * stores them in SharedPrefUtils. A used car sends a renewal query through sendInsuranceRequest,
 * and handleResp routes the reply to CreateOrderActivity or PrejudicationResultActivity. A new car
 * goes straight to CreateOrderActivity with no renewal data. Camera OCR results and the city
 * picker come back through onActivityResult and fill the inputs or the "tcity"/"tciDays"/"tbiDays"
 * keys. The fragment reuses one intent field for each launch.
 */
package brilerix.callon.mainfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;

import java.util.HashMap;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.activity.MainActivity;
import brilerix.callon.fragment.BaseFragment;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AllCapTransformationMethod;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DefaultCity;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.FileUtils;
import brilerix.callon.util.JsonUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.StringUtils;
import brilerix.callon.util.ValidateUtils;
import brilerix.callon.view.ClickTextView;
import brilerix.sdcar.activity.CitySelectActivity;
import brilerix.sdcar.activity.CreateOrderActivity;
import brilerix.sdcar.activity.PrejudicationResultActivity;
import brilerix.sdcar.bean.CityBean;
import brilerix.sdcar.bean.OcrLicenseBean;
import brilerix.sdcar.bean.OcrVehicleLicense;
import brilerix.sdcar.dialog.CitySelectPopupWindow;
import brilerix.sdcar.ocr.RecognizeService;
import brilerix.sdcar.response.RenewalResponse;
import brilerix.sdcar.util.InsuranceAppConstants;

public class QuoteFragment extends BaseFragment {

    private ClickTextView tv_city;
    private CheckBox cb_isNewCar;
    private TextView tv_toubaodi1;
    private EditText ed_chepai;
    private EditText et_vin;
    private Button btn_huoqubaojiao;
    private ImageView iv_licenseOcr;
    private ImageView iv_vinOcr;
    private MainActivity activity;
    private Drawable rightDrawable;
    private CitySelectPopupWindow citySelectPopupWindow; //城市选择对话框
    private Intent intent;
    private String[] arrays;
    private boolean isStartWithD_F = false; // 车牌是否D,F开头

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host without a check, so attaching to any other activity throws
        // ClassCastException. The reference is kept for hideSoftWindow in the text watchers.
        activity = (MainActivity) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.quote_fragment;
    }

    @Override
    public int getTitleRes() {
        // Returns no title resource; initView sets the title text directly instead.
        return 0;
    }

    @Override
    public void initView() {
        tv_city = (ClickTextView) view.findViewById(R.id.tv_city);
        cb_isNewCar = (CheckBox) view.findViewById(R.id.cb_isNewCar);
        tv_toubaodi1 = (TextView) view.findViewById(R.id.tv_toubaodi1);
        ed_chepai = (EditText) view.findViewById(R.id.ed_chepai);
        et_vin = (EditText) view.findViewById(R.id.et_vin);
        btn_huoqubaojiao = (Button) view.findViewById(R.id.btn_huoqubaojiao);
        iv_licenseOcr = (ImageView) view.findViewById(R.id.iv_licenseOcr);
        iv_vinOcr = (ImageView) view.findViewById(R.id.iv_vinOcr);
        // The back control is hidden, not removed, so the title bar keeps its layout.
        view.findViewById(R.id.back).setVisibility(View.INVISIBLE);
        setTitle("报价");
        // Must run after every findViewById above, because setCity and myEvent write to these
        // views.
        initValues();
    }

    private void initValues() {
        // The 31 single-character plate prefixes offered by the prefix popup;
        // MyOnItenClickListener indexes this array by list position.
        arrays = new String[]{"沪", "京", "苏", "川", "浙", "粤", "鄂", "皖", "晋", "冀", "津", "渝", "蒙", "辽", "吉", "黑", "闽", "赣", "鲁", "豫", "湘",
                "桂", "琼", "贵", "云", "藏", "陕", "甘", "青", "宁", "新"};

        setCity(DefaultCity.getInstance().getCityCode());

        // A stored "multipleCity" of 0 locks the insurance-city field: no arrow, and disabled so
        // its click never opens CitySelectActivity. Any other value shows the arrow and enables
        // it.
        if (SharedPrefUtils.getInstance().getIntEntity("multipleCity") == 0) {
            tv_toubaodi1.setCompoundDrawables(null, null, null, null);
            tv_toubaodi1.setEnabled(false);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.jt2);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its intrinsic minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_toubaodi1.setCompoundDrawables(null, null, drawable, null);
            tv_toubaodi1.setEnabled(true);
        }
        myEvent();
    }

    //设置缺省城市
    private void setCity(String value) {
        // tv_city gets the prefix abbreviation and tv_toubaodi1 the full city name, both derived
        // from the same city code.
        tv_city.setText(EntityUtil.getCityJC(value));
        tv_toubaodi1.setText(EntityUtil.getCity(value));
        // Seeds the working tciDays/tbiDays/tcity keys from the defaults. Picking a city later
        // (REQUEST_CODE_City) overwrites them, and tcity is what queryRenewal sends.
        SharedPrefUtils.getInstance().saveEntity("tciDays", SharedPrefUtils.getInstance().getIntEntity("ciDays"));
        SharedPrefUtils.getInstance().saveEntity("tbiDays", SharedPrefUtils.getInstance().getIntEntity("biDays"));
        SharedPrefUtils.getInstance().saveEntity("tcity", value);
    }

    private void myEvent() {
        tv_city.setOnClickListener(this);
        btn_huoqubaojiao.setOnClickListener(this);
        cb_isNewCar.setOnCheckedChangeListener(new MyCheckChangeListener());
        iv_licenseOcr.setOnClickListener(this);
        tv_toubaodi1.setOnClickListener(this);
        iv_vinOcr.setOnClickListener(this);

        // The transformation only changes what is displayed; the stored text keeps its case, which
        // is why gotoNext and queryRenewal call toUpperCase themselves.
        ed_chepai.setTransformationMethod(new AllCapTransformationMethod());
        et_vin.setTransformationMethod(new AllCapTransformationMethod());

        ed_chepai.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fewer than two trimmed characters does nothing. The character after the first
                // decides the target length: if it is D or F, the keyboard hides at 7 characters,
                // otherwise at 6. For example, "A12345" hides it at 6 and "D123456" at 7.
                if (editable.toString().trim().length() >= 2) {
                    String str = editable.toString().trim().substring(1).toUpperCase();
                    isStartWithD_F = (str.startsWith("D") || str.startsWith("F"));
                    if (!isStartWithD_F) {
                        if (editable.toString().trim().length() == 6) {
                            activity.hideSoftWindow();
                        }
                    } else {
                        if (editable.toString().trim().length() == 7) {
                            activity.hideSoftWindow();
                        }
                    }
                }
            }
        });

        et_vin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A full 17-character VIN hides the keyboard; shorter or longer input leaves it
                // open.
                if (editable.toString().trim().length() == 17) {
                    activity.hideSoftWindow();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Each view id is throttled on its own, and a click judged as a fast repeat is dropped
        // without feedback.
        if (!ButtonUtils.isFastDoubleClick(view.getId())) {
            switch (view.getId()) {
                case R.id.btn_huoqubaojiao:
                    gotoNext();
                    break;
                case R.id.iv_licenseOcr:
                    // The request codes REQUEST_CODE_LICENSE_PLATE (plate OCR), REQUEST_CODE_City
                    // (city picker) and REQUEST_CODE_VEHICLE_LICENSE (vehicle licence OCR) must
                    // match onActivityResult. Both OCR flows write to the same save file, and
                    // onActivityResult reads it back.
                    intent = new Intent(self, CameraActivity.class);
                    intent.putExtra("outputFilePath", FileUtils.getSaveFile(self).getAbsolutePath());
                    intent.putExtra("contentType", "license");
                    startActivityForResult(intent, Constants.REQUEST_CODE_LICENSE_PLATE);
                    break;
                case R.id.tv_city:
                    // A new popup is built on every click. The item listener dismisses it through
                    // this field, so the field must hold the popup that is showing.
                    citySelectPopupWindow = new CitySelectPopupWindow(self, arrays, new MyOnItenClickListener());
                    citySelectPopupWindow.show();
                    break;
                case R.id.tv_toubaodi1:
                    intent = new Intent(self, CitySelectActivity.class);
                    startActivityForResult(intent, Constants.REQUEST_CODE_City);
                    break;
                case R.id.iv_vinOcr:
                    intent = new Intent(self, CameraActivity.class);
                    intent.putExtra("outputFilePath", FileUtils.getSaveFile(self).getAbsolutePath());
                    intent.putExtra("contentType", "vehiclelicense");
                    startActivityForResult(intent, Constants.REQUEST_CODE_VEHICLE_LICENSE);
                    break;
            }
        }
    }

    // 下一步
    private void gotoNext() {
        // Validation runs only for a used car. A new car skips it, since its plate and VIN fields
        // are cleared and disabled.
        if (!cb_isNewCar.isChecked()) {
            if (TextUtils.isEmpty(ed_chepai.getText().toString().trim())) {
                AndroidUtils.showToast(self, "请输入车牌号码");
                return;
            } else {
                // The empty check uses the trimmed text, but the format check gets the untrimmed
                // text in upper case.
                if (!ValidateUtils.digitsCph(ed_chepai.getText().toString().toUpperCase())) {
                    AndroidUtils.showToast(self, "请输入正确的车牌号码");
                    return;
                }
            }

            // The VIN is optional: an empty field skips validation, and any non-empty value must
            // pass isVin.
            if (!TextUtils.isEmpty(et_vin.getText().toString())) {
                if (!ValidateUtils.isVin(et_vin.getText().toString().toUpperCase())) {
                    AndroidUtils.showToast(self, "请输入正确的车架号");
                    return;
                }
            }
        }

        if (!cb_isNewCar.isChecked()) {
            SharedPrefUtils.getInstance().saveEntity("new", 0);
            // Prefix plus upper-cased plate body; for example, prefix "苏" and body "a12345" give
            // "苏A12345". The same string is saved and sent to the renewal query.
            String licenseNo = tv_city.getText().toString().trim() + ed_chepai.getText().toString().trim().toUpperCase();
            SharedPrefUtils.getInstance().saveEntity("licenseNo", licenseNo);
            queryRenewal(licenseNo);
        } else {
            SharedPrefUtils.getInstance().saveEntity("new", 1);
            // A new car stores the placeholder plate "新车" and passes a null RENEWAL extra, so
            // CreateOrderActivity opens with no renewal data.
            SharedPrefUtils.getInstance().saveEntity("licenseNo", "新车");

            Intent intent = new Intent(self, CreateOrderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("RENEWAL", null);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    //检查续保情况
    private void queryRenewal(String licenseNo) {
        // Loading state 1 is set before the request. Every reply path through handleResp or
        // handleErrResp sets state 2, as does the no-network branch here.
        if (CheckNetWork.instance().checkNetWork(self)) {
            setLoadingDialog(1);
            Map<String, Object> data = new HashMap<>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("licenseNo", licenseNo);
            // The VIN is sent upper-cased and may be an empty string. The city is the code last
            // saved under "tcity", by setCity or by the city picker.
            data.put("vin", et_vin.getText().toString().toUpperCase());
            data.put("lastOwnerIDNo", "");
            data.put("city", SharedPrefUtils.getInstance().getEntity("tcity"));
            // The reply arrives later in handleResp, which matches it by the RenewalResponse class
            // passed here.
            sendInsuranceRequest(data, RenewalResponse.class, InsuranceAppConstants.renewal);
        } else {
            setLoadingDialog(2);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    @Override
    protected void handleResp(String respJson, Class clazz) {
        super.handleResp(respJson, clazz);
        setLoadingDialog(2);
        // Only renewal replies are handled. Other classes just get the base handling and the
        // loading reset above.
        if (RenewalResponse.class == clazz) {
            RenewalResponse response = AndroidUtils.parseJson(respJson, RenewalResponse.class);
            if (response == null) {
                // A reply that cannot be parsed goes to handleErrResp, which resets the loading
                // state again.
                handleErrResp(respJson, clazz);
            } else {
                if (response.getCode().equals("SUCCESS")) {
                    RenewalResponseGoTo(response);
                } else {
                    // Any code other than "SUCCESS" still opens the order screen, with a null
                    // RENEWAL, the same as the new-car path.
                    intent = new Intent(self, CreateOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("RENEWAL", null);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void handleErrResp(String respJson, Class clazz) {
        super.handleErrResp(respJson, clazz);
        setLoadingDialog(2);
    }

    private void RenewalResponseGoTo(RenewalResponse response) {
        // Only when both the commercial and the compulsory end times are empty does the flow go to
        // the order screen. If either one is set, for example biEndTime set and ciEndTime empty,
        // the result screen opens instead. Both screens receive the full response.
        if (TextUtils.isEmpty(response.getBiEndTime()) && TextUtils.isEmpty(response.getCiEndTime())) {
            intent = new Intent(self, CreateOrderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("RENEWAL", response);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            intent = new Intent(self, PrejudicationResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("RENEWAL", response);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent ends processing for all three request codes, even though the OCR
        // paths read the saved image file rather than the intent.
        if (data == null) {
            return;
        }

        // The three checks are independent ifs keyed on the request codes set in onClick.
        if (requestCode == Constants.REQUEST_CODE_LICENSE_PLATE && resultCode == Activity.RESULT_OK) {
            setLoadingDialog(1);
            RecognizeService.recLicensePlate(self, FileUtils.getSaveFile(self).getAbsolutePath(), new RecognizeService.ServiceListener() {
                @Override
                public void onResult(int resultCode, String result) {
                    setLoadingDialog(2);
                    if (resultCode == RecognizeService.RESULT_OK) {
                        L.d("车牌识别：", result);
                        OcrLicenseBean bean = JsonUtil.objectFromJson(result, OcrLicenseBean.class);
                        String number = bean.getWords_result().getNumber();
                        // A one-character result only sets the prefix, and clears the plate body,
                        // when that character is a known prefix. A longer result such as "沪A12345"
                        // puts "沪" in the prefix and "A12345" in the body, with the cursor at the
                        // end. If the first character is not a known prefix, or the result is
                        // empty, the inputs are left unchanged.
                        if (number.length() == 1) {
                            if (StringUtils.isCityJC(number)) {
                                tv_city.setText(number);
                                ed_chepai.setText("");
                            }
                        } else if (number.length() > 1) {
                            if (StringUtils.isCityJC(number.substring(0, 1))) {
                                tv_city.setText(number.substring(0, 1));
                                ed_chepai.setText(number.substring(1));
                                ed_chepai.setSelection(ed_chepai.getText().length());
                            }
                        }
                    } else {
                        AndroidUtils.showToast(self, result);
                    }
                }
            });
        }

        if (requestCode == Constants.REQUEST_CODE_VEHICLE_LICENSE && resultCode == Activity.RESULT_OK) {
            setLoadingDialog(1);
            RecognizeService.recVehicleLicense(self, FileUtils.getSaveFile(self).getAbsolutePath(), new RecognizeService.ServiceListener() {
                @Override
                public void onResult(int resultCode, String result) {
                    setLoadingDialog(2);
                    if (resultCode == RecognizeService.RESULT_OK) {
                        L.d("行驶证识别：", result);
                        OcrVehicleLicense.Result rs;
                        OcrVehicleLicense bean = JsonUtil.objectFromJson(result, OcrVehicleLicense.class);
                        Map<String, OcrVehicleLicense.Result> map = bean.getWords_result();
                        // Of all recognised fields, only the one keyed "车辆识别代号" is copied, into
                        // the VIN field. Other fields are ignored.
                        for (String key : map.keySet()) {
                            if (key.equals("车辆识别代号")) {
                                rs = map.get(key);
                                et_vin.setText(rs.getWords());
                                et_vin.setSelection(et_vin.getText().length());
                            }
                        }
                    } else {
                        AndroidUtils.showToast(self, result);
                    }
                }
            });
        }

        if (requestCode == Constants.REQUEST_CODE_City && resultCode == Activity.RESULT_OK) {
            CityBean cityBean = (CityBean) data.getSerializableExtra("cityInfo");
            // A picked city replaces the working keys that setCity seeded and updates only the
            // insurance-city label; the plate prefix in tv_city is left as it is.
            SharedPrefUtils.getInstance().saveEntity("tciDays", cityBean.getCi_days());
            SharedPrefUtils.getInstance().saveEntity("tbiDays", cityBean.getBi_days());
            SharedPrefUtils.getInstance().saveEntity("tcity", cityBean.getCode());
            tv_toubaodi1.setText(cityBean.getName());
            L.d("cDays", String.valueOf(cityBean.getCi_days()));
            L.d("bDays", String.valueOf(cityBean.getBi_days()));
            L.d("city", String.valueOf(cityBean.getCode()));
        }
    }

    /**
     * Toggles between the new-car and used-car layouts of the form.
     */
    class MyCheckChangeListener implements CheckBox.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                tv_city.setEnabled(false);
                // Checking clears the plate and VIN text and disables them with both OCR buttons.
                // Unchecking only re-enables them and does not restore the cleared text.
                ed_chepai.setText("");
                ed_chepai.setEnabled(false);
                et_vin.setEnabled(false);
                et_vin.setText("");
                tv_city.setTextColor(getResources().getColor(R.color.c8c8c8));
                rightDrawable = getResources().getDrawable(R.mipmap.xiajiantou1);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                tv_city.setCompoundDrawables(null, null, rightDrawable, null);
                iv_licenseOcr.setEnabled(false);
                iv_vinOcr.setEnabled(false);
            } else {
                tv_city.setEnabled(true);
                ed_chepai.setEnabled(true);
                et_vin.setEnabled(true);
                tv_city.setTextColor(getResources().getColor(R.color.ff7145));
                rightDrawable = getResources().getDrawable(R.mipmap.xiajiantou);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                tv_city.setCompoundDrawables(null, null, rightDrawable, null);
                iv_licenseOcr.setEnabled(true);
                iv_vinOcr.setEnabled(true);
            }
        }
    }

    class MyOnItenClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the displayed prefix changes; nothing is saved until gotoNext builds licenseNo
            // from it.
            tv_city.setText(arrays[position]);
            citySelectPopupWindow.dismiss();
        }
    }

}
