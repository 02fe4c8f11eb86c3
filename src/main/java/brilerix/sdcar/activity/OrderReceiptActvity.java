/*
 * Collects invoice details for an order and then hands the order to the quote-and-verify step. The
 * order arrives as a serialized OrderDetailsResponse in the intent extras, and its taxpayer name
 * and ID are shown read-only. The radio group switches the receipt type between 1 and 2 and shows
 * or hides the extra input block. The OK button checks the visible inputs, writes them back into
 * the same response object and passes that object to SupplyQuoteAndVerifyUtil to show its dialog.
 * The response object is shared state that every step changes, so initValues must run before any
 * listener can fire.
 */
package brilerix.sdcar.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.Constants;
import brilerix.callon.util.ValidateUtils;
import brilerix.sdcar.response.OrderDetailsResponse;
import brilerix.sdcar.util.SupplyQuoteAndVerifyUtil;

public class OrderReceiptActvity extends BaseActivity {
    private LinearLayout ll_input;
    private RadioGroup rg_gorup;
    private TextView tv_fpNSRName;
    private TextView tv_fpNSRNum;
    private RadioButton rb_normal, rb_special;
    private EditText et_fpAddress,//收票地址
            et_fpMobile,//电话号码
            et_fpKHbank,//开户银行
            et_fpBankNum;//银行账号
    private Button btn_ok;


    /**
     * The order being edited; it is loaded once from the intent and then changed in place by the
     * radio listener and by GotoVerify.
     */
    private OrderDetailsResponse response;
    /**
     * Created on the first confirmed click and reused for every later click.
     */
    private SupplyQuoteAndVerifyUtil supplyQuoteAndVerifyUtil;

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

        // initValues must come before myEvent so that response is set before either listener can
        // use it.
        initValues();
        myEvent();
    }

    private void initValues() {
        if (getIntent() != null) {
            response = (OrderDetailsResponse) getIntent().getExtras().getSerializable(Constants.detailResponse);
        }
        setTitle("确认发票信息");

        tv_fpNSRName.setText(response.getTaxpayer());
        tv_fpNSRNum.setText(response.getTaxpayerId());
        // Type 2 is the default until the radio group reports a change; it matches the branch that
        // shows the input block.
        response.setReceiptType(2);
    }


    private void myEvent() {
        rg_gorup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Only rb_normal and rb_special are handled. Type 1 hides the address, phone and
                // bank inputs, and type 2 shows them.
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Rapid repeat taps are dropped so the verify dialog is not opened twice.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                // Checks run only while the input block is visible, that is for type 2; type 1
                // goes straight to GotoVerify. The checks stop at the first failure, in this
                // order: address, address length, phone, bank name, account number.
                if (ll_input.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(et_fpAddress.getText().toString())) {
                        AndroidUtils.showToast(this, "地址不能为空");
                        return;
                    }
                    // For one specific company code the address must also be at least 6 characters
                    // long, so a 5-character address passes the empty check but stops here.
                    if (response.getCompany().equals("CPIC")) {
                        if (et_fpAddress.getText().toString().length() < 6) {
                            AndroidUtils.showToast(this, "请输入长度不小于6的地址信息");
                            return;
                        }
                    }
                    if (TextUtils.isEmpty(et_fpMobile.getText().toString())) {
                        AndroidUtils.showToast(this, "手机号码不能为空");
                        return;
                    }
                    if (!ValidateUtils.isMobileAndTel(et_fpMobile.getText().toString())) {
                        AndroidUtils.showToast(this, "电话号码错误");
                        return;
                    }
                    if (TextUtils.isEmpty(et_fpKHbank.getText().toString())) {
                        AndroidUtils.showToast(this, "开户银行名称不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(et_fpBankNum.getText().toString())) {
                        AndroidUtils.showToast(this, "开户银行账号为空");
                        return;
                    }
                }
                GotoVerify();
                break;
        }
    }

    private void GotoVerify() {
        if (supplyQuoteAndVerifyUtil == null) {
            supplyQuoteAndVerifyUtil = new SupplyQuoteAndVerifyUtil(this, null);
        }

        // All four fields are copied whichever type is chosen, so for type 1 any text left in the
        // hidden inputs is still set on the response.
        response.setBank(et_fpKHbank.getText().toString());
        response.setBankId(et_fpBankNum.getText().toString());
        response.setReceiptPhone(et_fpMobile.getText().toString());
        response.setReceiptAddress(et_fpAddress.getText().toString());
        supplyQuoteAndVerifyUtil.setResponse(response);
        supplyQuoteAndVerifyUtil.veryAndShowDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receipt;
    }
}
