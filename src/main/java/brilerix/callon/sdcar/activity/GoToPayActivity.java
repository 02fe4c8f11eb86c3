/*
 * Shows an order summary from the serializable PayObject in the "payInfo" extra, lets the user
 * pick a payment channel, and sends the pay request. The chosen channel is kept in payType: it is
 * preset by setZhiPayView for direct-pay orders and changed by taps on the channel rows. Tapping
 * the pay row copies payType into the PayObject and calls gotoPay, which builds the request from
 * it. handleResp stores the returned URL, pay info and expiry in the same PayObject and passes it
 * on to ShowQRCodeActivity.
 */
package brilerix.callon.sdcar.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.bean.PayObject;
import brilerix.callon.bean.PayRes;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.InsuranceAppConstants;
import brilerix.callon.util.UIUtils;

public class GoToPayActivity extends BaseActivity {

    private ImageView iv_bxLogo;
    private TextView tv_licenseNo,tv_BranName,tv_moneyPay,tv_money;
    private LinearLayout ll_weixin,ll_zhifubao,ll_pay;
    private PayObject payObject;
    private CheckBox cb_weixin,cb_zhifubao;
    /**
     * Holds "202" or "203" once a channel is chosen; while it is empty, the pay row shows a
     * maintenance toast instead of paying.
     */
    private String payType="";
    @Override
    protected void initView() {
        setTitle("订单支付");
        iv_bxLogo = (ImageView) findViewById(R.id.iv_bxLogo);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_licenseNo = (TextView) findViewById(R.id.tv_licenseNo);
        tv_BranName = (TextView) findViewById(R.id.tv_BranName);
        tv_moneyPay = (TextView) findViewById(R.id.tv_moneyPay);
        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_zhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
        cb_weixin = (CheckBox) findViewById(R.id.cb_weixin);
        cb_zhifubao = (CheckBox) findViewById(R.id.cb_zhifubao);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        initValue();
        myEvent();
    }

    public void initValue(){
        if(getIntent()!=null){
            // Every later step reads payObject, so the activity depends on the "payInfo" extra
            // being present.
            payObject = (PayObject) getIntent().getExtras().getSerializable("payInfo");
        }

        iv_bxLogo.setImageResource(EntityUtil.getLogoLie(payObject.getCompany()));
        tv_licenseNo.setText(payObject.getLicenseNo());
        tv_BranName.setText(payObject.getBranName());
        tv_money.setText(String.format("¥%s",
                UIUtils.preciseTwo(UIUtils.preciseTwoDouble(payObject.getPayMoney()))));
        tv_moneyPay.setText(String.format("¥%s",
                UIUtils.preciseTwo(UIUtils.preciseTwoDouble(payObject.getPayMoney()))));
        // Only direct-pay orders (isDirectPay == 1) get a preselected channel; for other orders
        // payType stays empty until a channel row is tapped.
        if(payObject.getIsDirectPay()==1){
            setZhiPayView();
        }

    }

    // pay type 202 is WeChat, 203 is Alipay; WeChat is preselected when both are offered
    private void setZhiPayView(){
        // For example, the types {203, 202} show both rows with WeChat checked and payType "202",
        // while {203} alone shows only the Alipay row, checked. With a null array or no known
        // codes, nothing is shown or selected.
        boolean ishaveweixin = false,ishavezhifubao=false;
        int[] payzhiType = payObject.getPayTypezhi();
        if(payzhiType!=null){
            for (int i = 0; i < payzhiType.length; i++) {
                if(payzhiType[i]==202){
                    ishaveweixin=true;
                }else if(payzhiType[i]==203){
                    ishavezhifubao=true;
                }
            }
            // Only rows for offered channels are made visible here; hiding the others is left to
            // the layout's default visibility.
            if(ishaveweixin){
                ll_weixin.setVisibility(View.VISIBLE);
                cb_weixin.setChecked(true);
                cb_zhifubao.setChecked(false);
                payType="202";
                if(ishavezhifubao){
                    ll_zhifubao.setVisibility(View.VISIBLE);
                }
            }else if(ishavezhifubao){
                ll_zhifubao.setVisibility(View.VISIBLE);
                cb_zhifubao.setChecked(true);
                cb_weixin.setChecked(false);
                payType="203";
            }
        }
    }

    private void myEvent(){
        ll_weixin.setOnClickListener(this);
        ll_zhifubao.setOnClickListener(this);
        ll_pay.setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps, as judged per view id by ButtonUtils, are ignored for all three
        // rows.
        if (!ButtonUtils.isFastDoubleClick(v.getId())){
            switch (v.getId()){
                case R.id.ll_weixin:
                    cb_weixin.setChecked(true);
                    cb_zhifubao.setChecked(false);
                    payType = "202";
                    break;
                case R.id.ll_zhifubao:
                    cb_zhifubao.setChecked(true);
                    cb_weixin.setChecked(false);
                    payType = "203";
                    break;
                case R.id.ll_pay:
                    if(TextUtils.isEmpty(payType)){
                        AndroidUtils.showToast(this,"支付系统维护中");
                    }else{
                        payObject.setPayType(payType);
                        gotoPay(true);
                    }
                    break;
            }
        }
    }

    private void gotoPay(boolean isShowLoadingDialog) {
        // With no network, no request is sent; the loading dialog call with 3 is made and a toast
        // asks the user to check the connection.
        if(CheckNetWork.instance().checkNetWork(self)) {
            if(isShowLoadingDialog) {
                setLoadingDialog(2);
            }
            Map<String, Object> data = new HashMap<String, Object>();
            // The token is the value stored under "accounts" in SharedPrefUtils.
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("order", payObject.getOrder());
            data.put("payType", payObject.getPayType());
            data.put("phone",payObject.getPhone());
            data.put("recipient",payObject.getRecipient());
            data.put("address",payObject.getAddress());
            data.put("payCard",payObject.getPayCard());
            // The amount is sent as the raw String.valueOf of getPayMoney, not as the formatted ¥
            // text shown on screen.
            data.put("money",String.valueOf(payObject.getPayMoney()));
            sendInsuranceRequest(data, PayRes.class, InsuranceAppConstants.pay);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self,"请检查网络连接");
        }
    }

    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        // The loading dialog call with 3 runs on every response before it is parsed, and also in
        // handleErrResp.
        setLoadingDialog(3);
        if(clazz==PayRes.class){
            PayRes res = (PayRes) AndroidUtils.parseJson(msg,PayRes.class);
            if(res == null){
                handleErrResp(msg, clazz);
            }else{
                if(res.getCode().equals("SUCCESS")){
                    // Direct-pay orders take the QR code value as their URL; other orders take the
                    // pay URL. The next screen reads the result from the "payInfo" bundle entry.
                    if(payObject.getIsDirectPay()==1){
                        payObject.setUrl(res.getPayQrCode());
                    }else{
                        payObject.setUrl(res.getPayUrl());
                    }
                    payObject.setPayInfo(res.getPayInfo());
                    payObject.setExpiryDate(res.getExpiryDate());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("payInfo",payObject);
                    startActivity(ShowQRCodeActivity.class,bundle);
                }else{
                    // When the code is anything other than "SUCCESS", the server's description is
                    // shown in a one-button dialog. Its listener casts the clicked view's tag to a
                    // Dialog and dismisses it.
                    DialogTool.createError(this, 1, "hint", res.getDesc(), "确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = (Dialog) v.getTag();
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void handleErrResp(String msg, Class clazz) {
        super.handleErrResp(msg, clazz);
        // A response that fails to parse is sent here from handleResp, so the loading dialog call
        // with 3 can run twice for one response.
        setLoadingDialog(3);


    }
}
