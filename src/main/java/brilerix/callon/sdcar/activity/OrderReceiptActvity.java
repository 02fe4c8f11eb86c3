/*
 * Collects invoice details for an order before a verification step. The order's
 * OrderDetailsResponse arrives serialized in the intent extras, its taxpayer name and number are
 * shown read-only, and its receipt type starts at 2. Choosing the normal invoice sets type 1 and
 * hides the input block; choosing the special invoice sets type 2 and shows it. The confirm button
 * checks the address, phone and bank fields only while that block is visible. It then writes the
 * entered values into the same response object and hands it to SupplyQuoteAndVerifyUtil, which
 * verifies it and shows a dialog.
 */
package brilerix.callon.sdcar.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.bean.OrderDetailsResponse;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.Constants;
import brilerix.callon.util.SupplyQuoteAndVerifyUtil;
import brilerix.callon.util.ValidateUtils;

/**
 * 二次报价之确认发票
 */

public class OrderReceiptActvity extends BaseActivity{

    /**
     * Holds the special-invoice input fields. Its visibility, set by the radio listener, decides
     * whether onClick validates those fields.
     */
    private LinearLayout ll_input;
    private RadioGroup rg_gorup;
    private RadioButton rb_normal,rb_special;

    private TextView tv_fpNSRName,tv_fpNSRNum;
    private EditText et_fpAddress,et_fpMobile,et_fpKHbank,et_fpBankNum;
    /**
     * The one order object for this screen. initValues reads it, the radio listener and GotoVerify
     * change it, and GotoVerify passes it on.
     */
    private OrderDetailsResponse  response;
    /**
     * Created on the first confirm that passes validation and reused by later ones.
     */
    private SupplyQuoteAndVerifyUtil supplyQuoteAndVerifyUtil;
    private Button btn_ok;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_receipt;
    }

    @Override
    protected void initView() {
        ll_input = (LinearLayout) findViewById(R.id.ll_input);
        rg_gorup = (RadioGroup) findViewById(R.id.rg_gorup);
        rb_normal = (RadioButton) findViewById(R.id.rb_normal);
        rb_special = (RadioButton) findViewById(R.id.rb_special);

        tv_fpNSRName = (TextView) findViewById(R.id.tv_fpNSRName);
        tv_fpNSRNum = (TextView) findViewById(R.id.tv_fpNSRNum);
        et_fpAddress = (EditText) findViewById(R.id.et_fpAddress);
        et_fpMobile = (EditText) findViewById(R.id.et_fpMobile);
        et_fpKHbank = (EditText) findViewById(R.id.et_fpKHbank);
        et_fpBankNum = (EditText) findViewById(R.id.et_fpBankNum);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        // Runs after every view is bound because initValues writes into the taxpayer text views.
        // myEvent comes last because its listener changes the response that initValues loads.
        initValues();
        myEvent();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_ok:
                // Repeated taps that ButtonUtils reports as too fast are ignored.
                if (!ButtonUtils.isFastDoubleClick()){
                    // With the normal invoice chosen the block is gone, so the field checks are
                    // skipped and verification starts directly.
                    if (ll_input.getVisibility() == View.VISIBLE){
                        if (TextUtils.isEmpty(et_fpAddress.getText().toString())){
                            AndroidUtils.showToast(OrderReceiptActvity.this,"地址不能为空");
                            return;
                        }
                        // Only for this one company code, the address must also be at least 6
                        // characters long; for example, a 5-character address is rejected and a
                        // 6-character one passes.
                        if (response.getCompany().equals("CPIC")) {
                            if (et_fpAddress.getText().toString().length() < 6) {
                                AndroidUtils.showToast(this, "请输入长度不小于6的地址信息");
                                return;
                            }
                        }
                        if (TextUtils.isEmpty(et_fpMobile.getText().toString())){
                            AndroidUtils.showToast(OrderReceiptActvity.this,"手机号码不能为空");
                            return;
                        }
                        // Runs after the empty check, so the user sees the emptiness message
                        // first.
                        if (!ValidateUtils.isMobileAndTel(et_fpMobile.getText().toString())){
                            AndroidUtils.showToast(OrderReceiptActvity.this,"电话号码错误");
                            return;
                        }
                        if (TextUtils.isEmpty(et_fpKHbank.getText().toString())){
                            AndroidUtils.showToast(OrderReceiptActvity.this,"开户银行名称不能为空");
                            return;
                        }
                        if (TextUtils.isEmpty(et_fpBankNum.getText().toString())){
                            AndroidUtils.showToast(OrderReceiptActvity.this,"开户银行账号为空");
                            return;
                        }
                    }
                    GotoVerify();
                }
                break;
        }
    }

    /**
     * 开始验证
     */
    private void GotoVerify() {
        if (supplyQuoteAndVerifyUtil == null){
            supplyQuoteAndVerifyUtil = new SupplyQuoteAndVerifyUtil(OrderReceiptActvity.this,null);
        }
        // Copies all four fields for either invoice type, so with a normal invoice the hidden
        // fields' current text is still stored.
        response.setBank(et_fpKHbank.getText().toString());
        response.setBankId(et_fpBankNum.getText().toString());
        response.setReceiptPhone(et_fpMobile.getText().toString());
        response.setReceiptAddress(et_fpAddress.getText().toString());
        // The updated response must be handed over before verification, because the util is
        // created without one.
        supplyQuoteAndVerifyUtil.setResponse(response);
        supplyQuoteAndVerifyUtil.veryAndShowDialog();
    }

    /**
     * 初始化数据
     */
    private void initValues() {
        if (getIntent() != null){
            Bundle bundle = getIntent().getExtras();
            // Fills in the order details that the previous screen put under
            // Constants.detailResponse.
            response = (OrderDetailsResponse) bundle.getSerializable(Constants.detailResponse);
        }
        setTitle("确认发票信息");
        tv_fpNSRName.setText(response.getTaxpayer());
        tv_fpNSRNum.setText(response.getTaxpayerId());
        //发票类型默认为专票（用户未选择类型而直接点验证时使用）
        response.setReceiptType(2);
    }

    private void myEvent() {
        // Keeps the receipt type and the visibility of the input block in step, so the type sent
        // matches the fields that were checked.
        rg_gorup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_normal:
                        ll_input.setVisibility(View.GONE);
                        response.setReceiptType(1);
                        break;
                    case R.id.rb_special:
                        ll_input.setVisibility(View.VISIBLE);
                        response.setReceiptType(2);
                        break;
                }
            }
        });
        btn_ok.setOnClickListener(this);
    }
}
