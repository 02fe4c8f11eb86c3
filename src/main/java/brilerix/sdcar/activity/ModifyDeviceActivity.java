/*
 * Edits a device's details and returns them to the calling screen. Fields are prefilled from a
 * DeviceDetail passed as the "object" extra. Origin and purchase date are picked in wheel dialogs
 * that use this activity as their click listener, and `style` records which dialog is open so the
 * shared `btn_ok` click applies the right value. The `R.id.txthelp` click checks the six fields in
 * order, stops at the first failure with a toast, then returns the trimmed values under the keys
 * name, brand, chandi, date, num and total with RESULT_OK.
 */
package brilerix.sdcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.DateUtil;
import brilerix.sdcar.bean.DeviceDetail;
import brilerix.sdcar.dialog.DialogOneWheel;
import brilerix.sdcar.dialog.RegisterDateDialog;

/**
 * 编辑设备
 */
public class ModifyDeviceActivity extends BaseActivity {
    private EditText ed_deviceName;
    private EditText ed_BrandName;
    private TextView tv_chandi;
    private TextView tv_deviceDate;
    private EditText ed_deviceNum;
    private EditText ed_deviceTotal;

    private DialogOneWheel chandiStyle;
    private RegisterDateDialog DeviceDateWheel;

    /**
     * 0 means no wheel has been opened yet, 1 means the origin wheel, and 2 means the date wheel.
     * It is set when a wheel opens and read by `btn_ok`.
     */
    private int style = 0;
    private boolean isAlter = true;

    @Override
    protected void initView() {
        ed_deviceName = (EditText) findViewById(R.id.ed_deviceName);
        ed_BrandName = (EditText) findViewById(R.id.ed_BrandName);
        tv_chandi = (TextView) findViewById(R.id.tv_chandi);
        tv_deviceDate = (TextView) findViewById(R.id.tv_deviceDate);
        ed_deviceNum = (EditText) findViewById(R.id.ed_deviceNum);
        ed_deviceTotal = (EditText) findViewById(R.id.ed_deviceTotal);

        initValues();
    }

    private void initValues() {
        setTitle("设备编辑");
        setHelpTitle("完成");

        tv_chandi.setOnClickListener(this);
        tv_deviceDate.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();

        // Prefilling happens only when extras exist; otherwise every field starts empty.
        if (bundle != null){
            DeviceDetail deviceDetail = (DeviceDetail) bundle.getSerializable("object");
            ed_deviceName.setText(deviceDetail.getName());
            ed_BrandName.setText(deviceDetail.getBrand());
            tv_chandi.setText(deviceDetail.getOrigin());
            tv_deviceDate.setText(deviceDetail.getBuyTime());
            ed_deviceNum.setText(deviceDetail.getNum());
            ed_deviceTotal.setText(deviceDetail.getPrice());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Checks stop at the first failure, so only one toast appears, and nothing is returned
            // until every check passes.
            case R.id.txthelp:
                hideSoftWindow();
                if (TextUtils.isEmpty(ed_deviceName.getText().toString().trim())){
                    AndroidUtils.showToast(this,"请输入设备名称");
                    return;
                }else if (TextUtils.isEmpty(ed_BrandName.getText().toString().trim())){
                    AndroidUtils.showToast(this,"请输入品牌型号");
                    return;
                }else if (TextUtils.isEmpty(tv_chandi.getText().toString().trim())){
                    AndroidUtils.showToast(this,"请选择产地");
                    return;
                }else if (TextUtils.isEmpty(tv_deviceDate.getText().toString().trim())){
                    AndroidUtils.showToast(this,"请选择购置日期");
                    return;
                }else if (TextUtils.isEmpty(ed_deviceNum.getText().toString().trim())){
                    AndroidUtils.showToast(this,"请输入设备数量");
                    return;
                }else if (parseDeviceNum(ed_deviceNum.getText().toString().trim()) <= 0 || parseDeviceNum(ed_deviceNum.getText().toString().trim()) > 5){
                    AndroidUtils.showToast(this,"设备数量必须大于0小于等于5");
                    return;
                }else if (TextUtils.isEmpty(ed_deviceTotal.getText().toString().trim())){
                    AndroidUtils.showToast(this,"请输入购置价格");
                    return;
                }else if (ed_deviceTotal.getText().toString().trim().substring(ed_deviceTotal.getText().toString().trim().length() - 1).equals(".")){
                    AndroidUtils.showToast(this,"请输入正确的购置价格");
                    return;
                }else if ( !(Double.parseDouble(ed_deviceTotal.getText().toString().trim()) > 0 && Double.parseDouble(ed_deviceTotal.getText().toString().trim()) <= 1000000) ){
                    AndroidUtils.showToast(this,"购置价格必须大于0小于等于1000000");
                    return;
                }

                // The keys here are what the calling screen reads back. "chandi" carries the
                // origin text.
                Intent intent = new Intent();
                intent.putExtra("name", ed_deviceName.getText().toString().trim());
                intent.putExtra("brand", ed_BrandName.getText().toString().trim());
                intent.putExtra("chandi", tv_chandi.getText().toString().trim());
                intent.putExtra("date", tv_deviceDate.getText().toString().trim());
                intent.putExtra("num", ed_deviceNum.getText().toString().trim());
                intent.putExtra("total", ed_deviceTotal.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();

                break;
            case R.id.tv_chandi:
                style = 1;
                newchandiStyleWheel();
                // The wheel is built once and reused, so it reopens on the last picked value.
                chandiStyle.show();

                break;
            case R.id.tv_deviceDate:
                style = 2;
                newDeviceDateWheel();
                DeviceDateWheel.show();

                break;
            case R.id.btn_ok:
                if (style == 1){
                    tv_chandi.setText(chandiStyle.getStringValue());
                    chandiStyle.dismiss();
                }else if (style ==2){
                    // A true result is treated as a date later than today, which keeps the dialog
                    // open and shows the toast.
                    if (!DateUtil.checkCurrentDate(DeviceDateWheel)) {
                        tv_deviceDate.setText(DeviceDateWheel.getTime());
                        DeviceDateWheel.dismiss();
                    }else {
                        AndroidUtils.showToast(this,"购置日期不能大于当前日期");
                    }
                }
                break;
        }
    }

    /**
     * Built once, starting from the date text shown at that moment; later opens reuse it with its
     * last state.
     */
    private void newDeviceDateWheel(){
        if (DeviceDateWheel == null){
            if (tv_deviceDate.getText().toString() == null){
                DeviceDateWheel = new RegisterDateDialog(this);
            }else{
                DeviceDateWheel = new RegisterDateDialog(this,tv_deviceDate.getText().toString());
            }

            DeviceDateWheel.setWheelOnclickListener(this);
        }
    }

    /**
     * Any input that is not an integer maps to -1, which every range check treats as invalid.
     */
    private static int parseDeviceNum(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void newchandiStyleWheel(){
        // The origin options come from the `chandi_style` array resource. They are loaded on each
        // call but only used when the dialog is first built.
        String[] car_list_items = getResources().getStringArray(R.array.chandi_style);
        if (chandiStyle == null) {
            chandiStyle = new DialogOneWheel(this, car_list_items);
            chandiStyle.setWheelOnclickListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editdevice;
    }
}
