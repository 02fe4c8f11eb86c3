/*
 * Shows one insurance order's details and offers the actions its status allows, using an
 * OrderDetailsResponse carried in the launching intent. initView and onNewIntent read that
 * response and call initValue, which picks the title, the status banner, the buttons and the
 * visible sections by status, then calls setViewValue to fill the views and myEvent to wire them;
 * sendOrderDetailInfo reloads the response from the server and runs initValue again. Network
 * actions go through sendInsuranceRequest, and their results are handled in handleResp, which
 * branches on the response class passed with the request. Those results chain the steps: identity
 * check, then pay-status check, then gotoPay or the SMS dialogs. After a redirect payment returns
 * with request code 111, a Timer posts to mHandler to poll pay status, sharing payCheckCount and
 * payStatusType with handleResp.
 */
package brilerix.sdcar.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.application.MyApplication;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.response.HttpResHeader;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.DefaultCity;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.IntentUtil;
import brilerix.callon.util.ShareUtil;
import brilerix.callon.util.UIUtils;
import brilerix.callon.view.DiyListView;
import brilerix.sdcar.adapter.OrderDetailSpecialInsuranceAdapter;
import brilerix.sdcar.bean.AgreementSafe;
import brilerix.sdcar.bean.OrderDetailInsuranceItem;
import brilerix.sdcar.bean.PayObject;
import brilerix.sdcar.bean.User;
import brilerix.sdcar.dialog.DialogShare;
import brilerix.sdcar.dialog.DialogYh;
import brilerix.sdcar.dialog.PayLoadingDialog;
import brilerix.sdcar.dialog.PayPaicDialog;
import brilerix.callon.dialog.PaySafeCheckDialog;
import brilerix.sdcar.dialog.ShowFlDialog;
import brilerix.sdcar.event.RefreshEvent;
import brilerix.sdcar.modify.ModifyCarInfoActivity;
import brilerix.sdcar.modify.ModifyCompanyActivity;
import brilerix.sdcar.modify.ModifyCustomerInfoNormalActivity;
import brilerix.sdcar.modify.ModifyCustomerInfoSpecialActivity;
import brilerix.sdcar.modify.ModifyInsuranceActivity;
import brilerix.sdcar.response.CheckIdentlitycollectionRes;
import brilerix.sdcar.response.DqRes;
import brilerix.sdcar.response.IdentlitycollectionRes;
import brilerix.sdcar.response.OrderDetailsResponse;
import brilerix.sdcar.response.PaicPayRes;
import brilerix.sdcar.response.PayStatusRes;
import brilerix.sdcar.response.ZAICUploadUrlRes;
import brilerix.sdcar.util.InsuranceAppConstants;

/**
 * Activity for a single order. The current order lives in the response field and every view update
 * reads from it, so replacing response and calling initValue again redraws the whole screen.
 */
public class OrderDetailActivity extends BaseActivity {
    private Button btn_next;
    private Button btn_remoke;
    private ImageView iv_bxLogo,iv_jisuanqi,iv_feilv;
    private TextView tv_BxName,tv_premium,tv_feilv,tv_status;
    private TextView tv_brandName,tv_vin,tv_engine,tv_enrollDate,tv_isTransfer,tv_transferDate;
    private LinearLayout ll_transferDate,ll_feilv,ll_insuranceItem,ll_fp,ll_tbrInfo,ll_driverInfo,ll_bbrInfo,ll_fpInfo,ll_status;
    private TextView tv_biPremium,tv_ciPremium,tv_taxPremium,tv_premiumYh,tv_insuranceInfo;
    private TextView tv_ciTime,tv_biTime,tv_isTax,tv_zonganTip;
    private TextView tv_tbrName,tv_tbrCardId,tv_driverName,tv_driverCardId,tv_bbrName,tv_bbrCardId;
    private TextView tv_tbrCardIdTip,tv_bbrCardIdTip,tv_driverCardIdTip;
    private TextView tv_nsrName,tv_nsrNum;
    /**
     * Scratch bundle reused by each modify-link branch of onClick; it is reallocated before each
     * use, so no extras carry over between clicks.
     */
    private Bundle bundle;
    /**
     * Spinner shown while the post-redirect pay-status poll runs; created in mHandler on the first
     * tick and dismissed on the fifth tick or when a poll reports a finished payment.
     */
    private PayLoadingDialog payLoadingDialog;
    /**
     * Dialog for the SMS pay and signature flow; it is rebuilt for each MESSAGE_PAY or NEED_DQ
     * pay-status answer.
     */
    private PayPaicDialog payPaicDialog;
    /**
     * Identity-check dialog; kept in a field so the CheckIdentlitycollectionRes success branch of
     * handleResp can dismiss it before checking pay status.
     */
    private PaySafeCheckDialog paySafeCheckDialog;
    private DiyListView lv_special;
    private TextView tv_companyModify,tv_carInfoModify,tv_InsuranceModify,tv_gxrModify;
    private static String TAG = "OrderDetailActivity";
    /**
     * Scratch text reused by setGxrVlaue for each person's display name, falling back to a
     * placeholder when the name is empty.
     */
    private String tip = "";
    /**
     * Name and phone of the user with role "3", set in setGxrVlaue. They stay null if no such user
     * exists, and they are passed to PaySafeCheckDialog.
     */
    private String insurePerson;
    private String insurePersonPhone;
    /**
     * Name and phone of the user with role "2", set in setGxrVlaue. They feed PayPaicDialog, and
     * the name is sent as "name" by PaicPay.
     */
    private String policyholder;
    private String policyholderPhone;
    /**
     * Where the screen was opened from; onBackPressed skips reopening the order list only when
     * this equals "orderList".
     */
    private String source = "";
    /**
     * Shared scratch drawable that is reassigned before each setCompoundDrawables call; it holds
     * no lasting state between calls.
     */
    private Drawable rightDrawable;
    /**
     * The scroll view and its front layout are handed together to ShareUtil when the user shares
     * the page.
     */
    private ScrollView sv_main;
    private LinearLayout ll_front;
    /**
     * Written on the Timer thread in mTask and read on the main thread in mHandler and handleResp;
     * onActivityResult resets it to 0 before each polling run.
     */
    private int payCheckCount;//支付状态轮询次数
    /**
     * Both are created lazily by startTimer and set back to null by stopTimer, so a later
     * startTimer builds a fresh pair.
     */
    private Timer mTimer;
    private TimerTask mTask;
    private LinearLayout ll_teyuexianInfo;

    /**
     * Puts the verification-code button back to its idle text and enabled state. It runs when the
     * countdown ends and whenever a code request fails, and it needs tv_getCheckCode to already
     * hold the dialog's view.
     */
    private void initCodeAuth() {
        timer.cancel();//取消倒计时计算器
        tv_getCheckCode.setText("获取验证码");
        tv_getCheckCode.setEnabled(true);
    }

    /**
     * Points at the code button inside paySafeCheckDialog. It is null until the identity dialog
     * has been built, and timer, getSafeCode and initCodeAuth all write to it.
     */
    private TextView tv_getCheckCode;
    /**
     * 启动服务(倒计时总时长，再次获取验证码的间隔)
     * 参数1：总的时间
     * 参数2：间隔时间
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 180, 1000) {//验证码倒计时，3分钟
        @Override
        public void onTick(long millisUntilFinished) {//每隔一秒显示剩余时间
            // Integer division drops the fraction, so 179500 ms remaining shows as 179 seconds.
            tv_getCheckCode.setText(String.format("%s后重新获取", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Reaching zero re-enables the button through the same reset used for failed requests.
            initCodeAuth();
        }
    };

    /**
     * Called when the activity is reused for a new intent. It replaces the order and source, then
     * redraws through initValue without binding the views again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null){
            response = (OrderDetailsResponse) intent.getExtras().getSerializable(Constants.detailResponse);
            source = intent.getStringExtra(Constants.detailSource);
        }
        // An empty OrderDetailsResponse stands in when no order arrived, so the later
        // response.getXxx() calls have an object to work on.
        if (response == null){
            response = new OrderDetailsResponse();
        }
        initValue();
    }

    /**
     * Current order shown on screen; it is replaced by initView, onNewIntent and a successful
     * sendOrderDetailInfo, and each replacement is followed by initValue.
     */
    private OrderDetailsResponse response;
    /**
     * Binds every view field first and only then reads the intent, because initValue writes
     * straight into these views.
     */
    @Override
    protected void initView() {
        ll_status = (LinearLayout)findViewById(R.id.ll_status);
        ll_feilv = (LinearLayout)findViewById(R.id.ll_feilv);
        tv_feilv = (TextView)findViewById(R.id.tv_feilv);
        tv_status = (TextView)findViewById(R.id.tv_status);
        iv_bxLogo = (ImageView)findViewById(R.id.iv_bxLogo);
        tv_BxName = (TextView)findViewById(R.id.tv_BxName);
        tv_premium = (TextView)findViewById(R.id.tv_premium);
        tv_biPremium = (TextView)findViewById(R.id.tv_biPremium);
        tv_ciPremium = (TextView)findViewById(R.id.tv_ciPremium);
        tv_taxPremium = (TextView)findViewById(R.id.tv_taxPremium);
        tv_brandName = (TextView)findViewById(R.id.tv_brandName);
        tv_vin = (TextView)findViewById(R.id.tv_vin);
        tv_engine = (TextView)findViewById(R.id.tv_engine);
        tv_enrollDate = (TextView)findViewById(R.id.tv_enrollDate);
        tv_isTransfer = (TextView)findViewById(R.id.tv_isTransfer);
        tv_transferDate = (TextView)findViewById(R.id.tv_transferDate);
        ll_transferDate = (LinearLayout)findViewById(R.id.ll_transferDate);
        tv_biTime = (TextView)findViewById(R.id.tv_biTime);
        tv_insuranceInfo = (TextView)findViewById(R.id.tv_insuranceInfo);
        ll_insuranceItem = (LinearLayout)findViewById(R.id.ll_insuranceItem);
        tv_ciTime = (TextView)findViewById(R.id.tv_ciTime);
        tv_isTax = (TextView)findViewById(R.id.tv_isTax);
        tv_premiumYh = (TextView)findViewById(R.id.tv_premiumYh);
        tv_tbrName = (TextView)findViewById(R.id.tv_tbrName);
        tv_tbrCardId = (TextView)findViewById(R.id.tv_tbrCardId);
        tv_driverName = (TextView)findViewById(R.id.tv_driverName);
        tv_driverCardId = (TextView)findViewById(R.id.tv_driverCardId);
        tv_bbrName = (TextView)findViewById(R.id.tv_bbrName);
        tv_bbrCardId = (TextView)findViewById(R.id.tv_bbrCardId);
        tv_bbrCardIdTip = (TextView)findViewById(R.id.tv_bbrCardIdTip);
        tv_driverCardIdTip = (TextView)findViewById(R.id.tv_driverCardIdTip);
        tv_tbrCardIdTip = (TextView)findViewById(R.id.tv_tbrCardIdTip);
        ll_fp = (LinearLayout)findViewById(R.id.ll_fp);
        tv_nsrName = (TextView)findViewById(R.id.tv_nsrName);
        tv_nsrNum = (TextView)findViewById(R.id.tv_nsrNum);
        ll_tbrInfo = (LinearLayout)findViewById(R.id.ll_tbrInfo);
        ll_driverInfo = (LinearLayout)findViewById(R.id.ll_driverInfo);
        ll_bbrInfo = (LinearLayout)findViewById(R.id.ll_bbrInfo);
        ll_fpInfo = (LinearLayout)findViewById(R.id.ll_fpInfo);
        iv_jisuanqi = (ImageView) findViewById(R.id.iv_jisuanqi);
        iv_feilv = (ImageView) findViewById(R.id.iv_feilv);

        btn_next = (Button)findViewById(R.id.btn_next);
        btn_remoke = (Button)findViewById(R.id.btn_remoke);
        tv_zonganTip = (TextView)findViewById(R.id.tv_zonganTip);
        ll_front = (LinearLayout)findViewById(R.id.ll_front);
        sv_main = (ScrollView)findViewById(R.id.sv_main);

        tv_companyModify = (TextView)findViewById(R.id.tv_companyModify);
        tv_carInfoModify = (TextView)findViewById(R.id.tv_carInfoModify);
        tv_InsuranceModify = (TextView)findViewById(R.id.tv_InsuranceModify);
        tv_gxrModify = (TextView)findViewById(R.id.tv_gxrModify);
        lv_special = (DiyListView) findViewById(R.id.lv_special);
        ll_teyuexianInfo = (LinearLayout)findViewById(R.id.ll_teyuexianInfo);

        // The order arrives as a Serializable under Constants.detailResponse, and the caller tag
        // arrives as a string under Constants.detailSource.
        if (getIntent() != null){
            response = (OrderDetailsResponse)getIntent().getExtras().getSerializable(Constants.detailResponse);
            source = getIntent().getStringExtra(Constants.detailSource);
        }
        if (response == null){
            response = new OrderDetailsResponse();
        }
        initValue();
    }

    /**
     * Configures the screen from response.getStatus(): the title suffix, banner text, the two
     * action buttons with their click handlers, and which sections and modify links are visible. A
     * status with no matching case changes none of these, but the common tail still fills values
     * and wires listeners. Each run replaces the button listeners, so only the handler from the
     * latest status stays attached.
     */
    private void initValue(){
        // A switch on a String needs a non-null value, so the status must be present in every
        // response passed here.
        switch (response.getStatus()){
            case "11"://自动报价中
                setTitle(response.getLicenseNo()+"（报价中）");
                // Passing true makes the banner expandable, showing the server remark on tap; only
                // statuses "11", "30" and "32" do this.
                setStatus(R.color.c4eba84,R.mipmap.zhankai1,R.color.white,true,"自动报价失败，客服人工报价中");
                btn_remoke.setVisibility(View.GONE);
                btn_next.setVisibility(View.VISIBLE);
                btn_next.setText("补充资料");
                // Under this status the main button opens InfoCollectionActivity with the order
                // id.
                btn_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ButtonUtils.isFastDoubleClick filters rapid repeat taps so one tap
                        // starts only one activity or request.
                        if (!ButtonUtils.isFastDoubleClick()){
                            Map<String,String> map = new HashMap<>();
                            map.put("orderId",response.getOrder());
                            startActivity(InfoCollectionActivity.class,map);
                        }
                    }
                });
                ll_fp.setVisibility(View.GONE);
                ll_feilv.setVisibility(View.GONE);
                iv_jisuanqi.setVisibility(View.GONE);
                // Every status passes false, so the party names keep their dropdown arrow and stay
                // tappable; hideIdCard also collapses the driver, bbr and invoice panels.
                hideIdCard(false);
                ModifuShowOrHid(View.GONE);
                // For "11" and "21" the agreements are first filtered through
                // EntityUtil.getFixAgreements, and the section is shown only when that filtered
                // list is non-empty.
                if (response.getAgreements() != null&&response.getAgreements().size()>0){
                    List<AgreementSafe> fixAgreements = EntityUtil.getFixAgreements(response.getAgreements());
                    if (fixAgreements != null && fixAgreements.size()>0){
                        ll_teyuexianInfo.setVisibility(View.VISIBLE);
                    }
                }else {
                    ll_teyuexianInfo.setVisibility(View.GONE);
                }
                break;
            case "21"://待核保
                setTitle(response.getLicenseNo()+"（待核保）");
                setStatus(R.color.c4eba84,R.mipmap.zhankai1,R.color.white,false,"报价成功，等待您提交核保");
                btn_remoke.setVisibility(View.GONE);
                btn_next.setText("提交核保");
                btn_next.setVisibility(View.VISIBLE);
                btn_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonUtils.isFastDoubleClick()){
                            // Submission is allowed only when the order's city equals the app's
                            // current DefaultCity code; otherwise a toast is shown and no screen
                            // opens.
                            if (!DefaultCity.getInstance().getCityCode().equals(OrderDetailActivity.this.response.getCity())){
                                AndroidUtils.showToast(self,"异地报价，该单不能核保");
                            }else {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(Constants.detailResponse,response);
                                // City code "110100" routes to the Special supply screen and any
                                // other city to the Normal one; the same split appears in the "31"
                                // branch and the gxr modify link.
                                if (OrderDetailActivity.this.response.getCity().equals("110100")){
                                    startActivity(CustomerInfoSupplySpecialActivity.class, bundle);
                                }else {
                                    startActivity(CustomerInfoSupplyNormalActivity.class, bundle);
                                }
                            }
                        }
                    }
                });
                ll_fp.setVisibility(View.GONE);
                ll_feilv.setVisibility(View.VISIBLE);
                iv_jisuanqi.setVisibility(View.VISIBLE);
                hideIdCard(false);
                ModifuShowOrHid(View.VISIBLE);
                if (response.getAgreements() != null&&response.getAgreements().size()>0){
                    List<AgreementSafe> fixAgreements = EntityUtil.getFixAgreements(response.getAgreements());
                    if (fixAgreements != null && fixAgreements.size()>0){
                        ll_teyuexianInfo.setVisibility(View.VISIBLE);
                    }
                }else {
                    ll_teyuexianInfo.setVisibility(View.GONE);
                }
                break;
            case "30"://核保中
                setTitle(response.getLicenseNo()+"（核保中）");
                setStatus(R.color.c4eba84,R.mipmap.zhankai1,R.color.white,true,"自动核保失败，后台客服人工核保中");
                btn_remoke.setVisibility(View.GONE);
                btn_next.setVisibility(View.VISIBLE);
                // When the order lists images the button opens PaicUploadFileActivity with the
                // whole response; otherwise it falls back to InfoCollectionActivity like status
                // "11".
                if (response.getImages() != null && response.getImages().size()>0){
                    btn_next.setText("影像上传");
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick()){
                                IntentUtil.showIntent(OrderDetailActivity.this, PaicUploadFileActivity.class,response);
                            }
                        }
                    });
                }else {
                    btn_next.setText("补充资料");
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick()){
                                Map<String,String> map = new HashMap<>();
                                map.put("orderId",response.getOrder());
                                startActivity(InfoCollectionActivity.class,map);
                            }
                        }
                    });
                }

                ll_fp.setVisibility(View.GONE);
                ll_feilv.setVisibility(View.VISIBLE);
                iv_jisuanqi.setVisibility(View.VISIBLE);
                hideIdCard(false);
                ModifuShowOrHid(View.GONE);
                if (response.getAgreements() != null&&response.getAgreements().size()>0){
                    // From status "30" on, the section is shown whenever agreements is non-empty,
                    // with no fix-agreement filtering.
                    ll_teyuexianInfo.setVisibility(View.VISIBLE);
                }else {
                    ll_teyuexianInfo.setVisibility(View.GONE);
                }
                break;
            case "32"://已退回
                setTitle(response.getLicenseNo()+"（已退回）");
                setStatus(R.color.c4eba84,R.mipmap.zhankai1,R.color.white,true,"订单已退回，您可以修改订单后再试");
                // A returned order has no action buttons; the user acts only through the modify
                // links, which ModifuShowOrHid(View.VISIBLE) may reveal.
                btn_next.setVisibility(View.GONE);
                btn_remoke.setVisibility(View.GONE);
                ll_fp.setVisibility(View.GONE);
                ll_feilv.setVisibility(View.VISIBLE);
                iv_jisuanqi.setVisibility(View.GONE);
                hideIdCard(false);
                ModifuShowOrHid(View.VISIBLE);
                if (response.getAgreements() != null&&response.getAgreements().size()>0){
                    ll_teyuexianInfo.setVisibility(View.VISIBLE);
                }else {
                    ll_teyuexianInfo.setVisibility(View.GONE);
                }
                break;
            case "31"://待付款
                setTitle(response.getLicenseNo()+"（待付款）");
                // isEnquiry 0 means the underwriting data must be completed first, so the button
                // leads to the supply screen; any other value offers payment and revocation.
                if (response.getIsEnquiry() == 0){
                    setStatus(R.color.c4eba84,R.mipmap.zhankai1,R.color.white,false,"核保信息不完整，请补充信息后支付");
                    ModifuShowOrHid(View.VISIBLE);
                    btn_remoke.setVisibility(View.GONE);
                    btn_next.setVisibility(View.VISIBLE);
                    btn_next.setText("补充信息后支付");
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick()){
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(Constants.detailResponse,response);
                                Map<String,String> map = new HashMap<>();
                                // The "jump" source marks that the supply screen was opened from
                                // this pay-pending branch.
                                map.put("source","jump");
                                if (OrderDetailActivity.this.response.getCity().equals("110100")){
                                    startActivity(CustomerInfoSupplySpecialActivity.class,map, bundle);
                                }else {
                                    startActivity(CustomerInfoSupplyNormalActivity.class,map, bundle);
                                }
                            }
                        }
                    });
                }else {
                    setStatus(R.color.c4eba84,R.mipmap.zhankai1,R.color.white,false,"核保成功，等待您支付");
                    ModifuShowOrHid(View.GONE);
                    btn_next.setVisibility(View.VISIBLE);
                    btn_remoke.setVisibility(View.VISIBLE);
                    btn_next.setText("立即支付");
                    btn_remoke.setText("撤销核保");
                    btn_remoke.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick()){
                                // Two-button warning before revoking; the clicked button's tag
                                // holds its dialog, so each handler dismisses through v.getTag().
                                DialogTool.createTwoButError(OrderDetailActivity.this, DialogTool.DIALOG__TWOBUTTON_ERROR, "warn", "由于付款后保险公司生成保单需要时间，可能导致订单状态更新有延迟，如果您已付款，请不要撤销核保！","取消撤销","继续撤销",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ((Dialog)v.getTag()).dismiss();
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The revoke result comes back in the HttpResHeader
                                                // branch of handleResp, which shows a success dialog
                                                // or the server description.
                                                revokeHeBao(true);
                                                ((Dialog)v.getTag()).dismiss();
                                            }
                                        });
                            }
                        }
                    });
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick()){
                                // isIdentityCollect 0 skips the identity dialog and checks pay
                                // status at once; payStatusType 1 tells handleResp to continue to
                                // gotoPay when the order is still at status 31.
                                if (response.getIsIdentityCollect() == 0){//不让身份采集
                                    payStatusType = 1;
                                    checkPayOrNot(true);
                                }else {//让身份采集
                                    // The dialog is built with the role "3" person's name and
                                    // phone, which are null if setGxrVlaue found no such user.
                                    paySafeCheckDialog = new PaySafeCheckDialog(OrderDetailActivity.this, insurePerson, insurePersonPhone);
                                    paySafeCheckDialog.setOnOkClickListener(new PaySafeCheckDialog.OnPaySafeCheckOkListener() {
                                        @Override
                                        public void setOnPaySafeCheckOkClickListener(String code) {//验证验证码
                                            identityCheck(code,true);
                                        }

                                        @Override
                                        public void getCode(String phone) {//请求验证码
                                            getSafeCode(phone);
                                        }
                                    });
                                    // The button view must be captured before the dialog can
                                    // request a code, because getSafeCode and the countdown write
                                    // to it.
                                    tv_getCheckCode = paySafeCheckDialog.getTv_getCheckCode();//取出弹窗中获取验证码的控件
                                    paySafeCheckDialog.show();
                                }
                            }
                        }
                    });
                }
                ll_fp.setVisibility(View.GONE);
                ll_feilv.setVisibility(View.VISIBLE);
                iv_jisuanqi.setVisibility(View.VISIBLE);
                hideIdCard(false);
                if (response.getAgreements() != null&&response.getAgreements().size()>0){
                    ll_teyuexianInfo.setVisibility(View.VISIBLE);
                }else {
                    ll_teyuexianInfo.setVisibility(View.GONE);
                }
                break;
            case "41"://支付中
                setTitle(response.getLicenseNo()+"（支付中）");
                setStatus(R.color.c4eba84,R.mipmap.zhankai1,R.color.white,false,"已提交支付，等待财务确认");
                btn_next.setVisibility(View.GONE);
                btn_remoke.setVisibility(View.GONE);
                // The invoice block is shown only for statuses "41", "51", "61", "71" and "81";
                // the earlier statuses and "91" hide it.
                ll_fp.setVisibility(View.VISIBLE);
                ll_feilv.setVisibility(View.VISIBLE);
                iv_jisuanqi.setVisibility(View.GONE);
                hideIdCard(false);
                ModifuShowOrHid(View.GONE);
                if (response.getAgreements() != null&&response.getAgreements().size()>0){
                    ll_teyuexianInfo.setVisibility(View.VISIBLE);
                }else {
                    ll_teyuexianInfo.setVisibility(View.GONE);
                }
                break;
            case "51"://已支付
                setTitle(response.getLicenseNo()+"（待出单）");
                setStatus(R.color.c4eba84,R.mipmap.zhankai1,R.color.white,false,"订单已支付，等待生成保单");
                btn_next.setVisibility(View.GONE);
                btn_remoke.setVisibility(View.GONE);
                ll_fp.setVisibility(View.VISIBLE);
                ll_feilv.setVisibility(View.VISIBLE);
                iv_jisuanqi.setVisibility(View.GONE);
                hideIdCard(false);
                ModifuShowOrHid(View.GONE);
                if (response.getAgreements() != null&&response.getAgreements().size()>0){
                    ll_teyuexianInfo.setVisibility(View.VISIBLE);
                }else {
                    ll_teyuexianInfo.setVisibility(View.GONE);
                }
                break;
            case "61"://待配送，isUpload()==1显示提交资料
                setTitle(response.getLicenseNo()+"（待配送）");
                setStatus(R.color.c4eba84,R.mipmap.zhankai1,R.color.white,false,"保单已生成，等待配送");
                ll_fp.setVisibility(View.VISIBLE);
                ll_feilv.setVisibility(View.VISIBLE);
                iv_jisuanqi.setVisibility(View.GONE);
                hideIdCard(false);
                btn_remoke.setVisibility(View.GONE);
                // isUpload 1 shows the upload tip and a button whose confirm dialog calls
                // sendZAICUpload; any other value hides both.
                if (response.getIsUpload() == 1){
                    tv_zonganTip.setVisibility(View.VISIBLE);
                    btn_next.setVisibility(View.VISIBLE);
                    btn_next.setText("提交资料");
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogTool.createZAICUploadDialog(OrderDetailActivity.this, DialogTool.DIALOG_ZHONGAN_UPLOAD, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendZAICUpload(true);
                                    ((Dialog)v.getTag()).dismiss();
                                }
                            });
                        }
                    });
                }else {
                    tv_zonganTip.setVisibility(View.GONE);
                    btn_next.setVisibility(View.GONE);
                }
                ModifuShowOrHid(View.GONE);
                if (response.getAgreements() != null&&response.getAgreements().size()>0){
                    ll_teyuexianInfo.setVisibility(View.VISIBLE);
                }else {
                    ll_teyuexianInfo.setVisibility(View.GONE);
                }
                break;
            case "71"://配送中
                setTitle(response.getLicenseNo()+"（配送中）");
                setStatus(R.color.c4eba84,R.mipmap.zhankai1,R.color.white,false,"保单正在配送，请耐心等待");
                btn_next.setVisibility(View.GONE);
                btn_remoke.setVisibility(View.GONE);
                ll_fp.setVisibility(View.VISIBLE);
                ll_feilv.setVisibility(View.VISIBLE);
                iv_jisuanqi.setVisibility(View.GONE);
                hideIdCard(false);
                ModifuShowOrHid(View.GONE);
                if (response.getAgreements() != null&&response.getAgreements().size()>0){
                    ll_teyuexianInfo.setVisibility(View.VISIBLE);
                }else {
                    ll_teyuexianInfo.setVisibility(View.GONE);
                }
                break;
            case "81"://已完成
                setTitle(response.getLicenseNo()+"（已完成）");
                setStatus(R.color.c4eba84,R.mipmap.zhankai1,R.color.white,false,"保单已配送完成（电子保单直接发送至投保人邮箱）");
                btn_next.setVisibility(View.GONE);
                btn_remoke.setVisibility(View.GONE);
                ll_fp.setVisibility(View.VISIBLE);
                ll_feilv.setVisibility(View.VISIBLE);
                iv_jisuanqi.setVisibility(View.GONE);
                hideIdCard(false);
                ModifuShowOrHid(View.GONE);
                if (response.getAgreements() != null&&response.getAgreements().size()>0){
                    ll_teyuexianInfo.setVisibility(View.VISIBLE);
                }else {
                    ll_teyuexianInfo.setVisibility(View.GONE);
                }
                break;
            case "91"://订单关闭
                setTitle(response.getLicenseNo()+"（已关闭）");
                setStatus(R.color.c4eba84,R.mipmap.zhankai1,R.color.white,false,"订单已关闭");
                btn_next.setVisibility(View.GONE);
                btn_remoke.setVisibility(View.GONE);
                ll_fp.setVisibility(View.GONE);
                ll_feilv.setVisibility(View.VISIBLE);
                iv_jisuanqi.setVisibility(View.GONE);
                hideIdCard(false);
                ModifuShowOrHid(View.GONE);
                if (response.getAgreements() != null&&response.getAgreements().size()>0){
                    ll_teyuexianInfo.setVisibility(View.VISIBLE);
                }else {
                    ll_teyuexianInfo.setVisibility(View.GONE);
                }
                break;
        }
        // Runs after every status case, including an unmatched one, so values and listeners are
        // refreshed on each initValue call.
        setHelpBackground(R.mipmap.fenxiang);
        setViewValue();
        myEvent();
    }

    /**
     * Shows the four modify links only when asked for VISIBLE and EntityUtil.isAccount accepts the
     * order's uuser; any other request or account hides all four.
     */
    private void ModifuShowOrHid(int status){
        if (status == View.VISIBLE && EntityUtil.isAccount(response.getUuser())){
            tv_companyModify.setVisibility(View.VISIBLE);
            tv_carInfoModify.setVisibility(View.VISIBLE);
            tv_InsuranceModify.setVisibility(View.VISIBLE);
            tv_gxrModify.setVisibility(View.VISIBLE);
        }else {
            tv_companyModify.setVisibility(View.GONE);
            tv_carInfoModify.setVisibility(View.GONE);
            tv_InsuranceModify.setVisibility(View.GONE);
            tv_gxrModify.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the banner colour, text and optional expand arrow. When isClik is true, tapping shows
     * response.getRemark() in a dialog, the arrow flips to shouhui1 while it is open and back to
     * zhankai1 on dismiss, and the remark is appended to the text. For example, status "X" with
     * remark "R" reads "X。报价提示：R", and with an empty remark it reads "X。报价提示：".
     */
    private void setStatus(int statusBackground,int statusIcon,int color,boolean isClik,String status){
        ll_status.setBackgroundResource(statusBackground);
        rightDrawable = getResources().getDrawable(statusIcon);
        // setCompoundDrawables draws using the drawable's existing bounds, so the bounds are set
        // to its minimum size first or the icon would not appear.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        String str = "";
        if (isClik){
            tv_status.setCompoundDrawables(null, null, rightDrawable, null);
            tv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtils.isFastDoubleClick()){
                        DialogTool.createNoTitleNoBtn(OrderDetailActivity.this, DialogTool.DIALOG_NOBTN_QUOTETIP, "报价信息", response.getRemark()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                rightDrawable = getResources().getDrawable(R.mipmap.zhankai1);
                                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                                tv_status.setCompoundDrawables(null, null, rightDrawable, null);
                            }
                        });
                        rightDrawable = getResources().getDrawable(R.mipmap.shouhui1);
                        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                        tv_status.setCompoundDrawables(null, null, rightDrawable, null);

                    }
                }
            });
            str = TextUtils.isEmpty(response.getRemark()) ? "。报价提示：" : "。报价提示："+response.getRemark();
        }else {
            // Clearing the icon and listener matters when initValue runs again, since an earlier
            // clickable status may have set them.
            tv_status.setCompoundDrawables(null, null, null, null);
            tv_status.setOnClickListener(null);
        }
        tv_status.setText(status+str);
        tv_status.setTextColor(getResources().getColor(color));
    }

    /**
     * Chooses how a PayStatusRes is handled: 1 continues to gotoPay for a user-started payment, 2
     * checks for completion during the post-redirect poll.
     */
    private int payStatusType;
    /**
     * Asks the server for the order's pay status using the saved "accounts" token and the order
     * number; the answer is handled in the PayStatusRes branch of handleResp. With no network it
     * calls setLoadingDialog(3) and shows a toast instead.
     */
    private void checkPayOrNot(boolean isLoading){//查询支付状态
        if (CheckNetWork.instance().checkNetWork(self)){
            if(isLoading){
                setLoadingDialog(2);
            }
            Map<String,Object> map = new HashMap<>();
            map.put("token",SharedPrefUtils.getInstance().getEntity("accounts"));
            map.put("order",response.getOrder());
            sendInsuranceRequest(map,PayStatusRes.class,InsuranceAppConstants.payCheck);
        }else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self,"请检查网络连接");
        }

    }
    //支付时身份确认
    private void identityCheck(String code,boolean isLoading){
        if (CheckNetWork.instance().checkNetWork(self)){
            if(isLoading){
                setLoadingDialog(2);
            }
            Map<String,Object> map = new HashMap<>();
            map.put("token",SharedPrefUtils.getInstance().getEntity("accounts"));
            map.put("order",response.getOrder());
            map.put("checkCode",code);
            sendInsuranceRequest(map,CheckIdentlitycollectionRes.class,InsuranceAppConstants.safeCodeCheck);
        }else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self,"请检查网络连接");
        }
    }

    /**
     * Disables the code button and starts the 3-minute countdown before sending, so repeat
     * requests are blocked while this one is pending. The request carries the token and order, and
     * a failed answer calls initCodeAuth to reset the button.
     */
    private void getSafeCode(String phone){
        if (CheckNetWork.instance().checkNetWork(self)) {
            tv_getCheckCode.setEnabled(false);
            timer.start();//开启倒计时
            Map<String, Object> map = new HashMap<>();
            map.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            map.put("order", response.getOrder());
            sendInsuranceRequest(map, IdentlitycollectionRes.class, InsuranceAppConstants.safeCode);
        } else {
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    //中安联资料上传
    private void sendZAICUpload(boolean isLoading){
        if (CheckNetWork.instance().checkNetWork(self)){
            if(isLoading){
                setLoadingDialog(2);
            }
            Map<String,Object> map = new HashMap<>();
            map.put("token",SharedPrefUtils.getInstance().getEntity("accounts"));
            map.put("order",response.getOrder());
            sendInsuranceRequest(map, ZAICUploadUrlRes.class,InsuranceAppConstants.zaicUploadUrl);
        }else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self,"请检查网络连接");
        }
    }

    //PAIC支付接口
    private void PaicPay(boolean isLoading, String money){
        if (CheckNetWork.instance().checkNetWork(self)){
            if(isLoading){
                setLoadingDialog(2);
            }
            Map<String,Object> map = new HashMap<>();
            map.put("token",SharedPrefUtils.getInstance().getEntity("accounts"));
            map.put("order",response.getOrder());
            map.put("payType","204");
            map.put("money",response.getPayPremium());
            map.put("name",policyholder);
            map.put("number",money);
            sendInsuranceRequest(map,PaicPayRes.class,InsuranceAppConstants.pay);
        }else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self,"请检查网络连接");
        }
    }

    //PAIC电子签名短信
    private void dq(boolean isLoading, String number){
        if (CheckNetWork.instance().checkNetWork(self)){
            if(isLoading){
                setLoadingDialog(2);
            }
            Map<String,Object> map = new HashMap<>();
            map.put("token",SharedPrefUtils.getInstance().getEntity("accounts"));
            map.put("orderId",response.getOrder());
            map.put("phoneNumber",number);
            sendInsuranceRequest(map,DqRes.class,InsuranceAppConstants.dqSms);
        }else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self,"请检查网络连接");
        }
    }

    /**
     * Reloads the order through HttpHelper directly rather than sendInsuranceRequest, with source
     * "2". The progress dialog shows only when the flag is set. A null reply is ignored, a
     * successful one replaces response and redraws through initValue, and a failed one or a
     * transport error shows a toast.
     */
    private void sendOrderDetailInfo(final boolean isShowLoadingDialog){
        Map<String,Object> map = new HashMap<>();
        map.put("token",SharedPrefUtils.getInstance().getEntity("accounts"));
        map.put("order",response.getOrder());
        map.put("source","2");
        HttpHelper.getInstance().post(HttpMethod.ORDERDETAIL, map, TAG, new HttpCallBack<OrderDetailsResponse>() {
            @Override
            public void startProgressDialog() {
                if (isShowLoadingDialog){
                    showDialog();
                }
            }
            @Override
            public void stopProgressDialog() {
                if (isShowLoadingDialog){
                    hiddenDialog();
                }
            }
            @Override
            public void onSuccess(OrderDetailsResponse data) {
                if(data==null)
                    return;
                if(data.isSuccess()){
                    response = data;
                    initValue();
                }else{
                    AndroidUtils.showToast(self, data.getDesc());
                }
            }
            @Override
            public void onFailure(String err) {
                AndroidUtils.showToast(self, err);
            }
        });
    }

    /**
     * Requests revocation of the order's underwriting; handleResp's HttpResHeader branch shows the
     * outcome.
     */
    private void revokeHeBao(boolean isLoading){
        if (CheckNetWork.instance().checkNetWork(self)){
            if (isLoading){
                setLoadingDialog(2);
            }
            Map<String,Object> map = new HashMap<>();
            map.put("token",SharedPrefUtils.getInstance().getEntity("accounts"));
            map.put("order",response.getOrder());
            sendInsuranceRequest(map,HttpResHeader.class,InsuranceAppConstants.revoke);
        }else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self,"请检查网络连接");
        }
    }

    /**
     * true removes the arrows and disables the three party-name views; false adds the xiala_or
     * arrow and enables them. Either way the driver, bbr and invoice panels collapse, while the
     * tbr panel is collapsed separately in myEvent.
     */
    private void hideIdCard(boolean isGone){
        if (isGone){
            tv_tbrName.setCompoundDrawables(null, null, null, null);
            tv_tbrName.setEnabled(false);
            tv_driverName.setCompoundDrawables(null, null, null, null);
            tv_driverName.setEnabled(false);
            tv_bbrName.setCompoundDrawables(null, null, null, null);
            tv_bbrName.setEnabled(false);
        }else {
            // One drawable instance is placed on all three views; they share the same bounds.
            rightDrawable = getResources().getDrawable(R.mipmap.xiala_or);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tv_tbrName.setCompoundDrawables(null, null, rightDrawable, null);
            tv_driverName.setCompoundDrawables(null, null, rightDrawable, null);
            tv_bbrName.setCompoundDrawables(null, null, rightDrawable, null);
            tv_tbrName.setEnabled(true);
            tv_driverName.setEnabled(true);
            tv_bbrName.setEnabled(true);
        }
        ll_driverInfo.setVisibility(View.GONE);
        ll_bbrInfo.setVisibility(View.GONE);
        ll_fpInfo.setVisibility(View.GONE);
    }

    /**
     * Fills the company, premium, rate, vehicle, coverage, agreement, party and invoice views from
     * response, choosing the coverage layout by response.getType().
     */
    private void setViewValue() {
        //保险公司
        iv_bxLogo.setImageResource(EntityUtil.getLogoLie(TextUtils.isEmpty(response.getCompanyCode())?"":response.getCompanyCode()));
        tv_BxName.setText(TextUtils.isEmpty(response.getCompany())?"":response.getCompany());
        // A premium of exactly 0.00 means no quote yet; any other value is shown with ¥ after
        // UIUtils two-decimal formatting.
        if (response.getPremium() == 0.00){
            tv_premium.setText("暂无报价");
        }else {
            tv_premium.setText(String.format("¥%s",UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getPremium()))));
        }
        // The header prefixes the rate line with the biType and a comma when present. For example,
        // biType "A" with discount 0 gives "( A，费率0.00", and an empty biType gives "( 费率0.00".
        String priceHeader = TextUtils.isEmpty(response.getBiType())?"":response.getBiType()+"，";
        if (response.getInsDiscount() == 0){
            tv_feilv.setText(String.format("( %s费率0.00",priceHeader));
        }else {
            tv_feilv.setText(String.format("( %s费率%s",priceHeader,UIUtils.getSixChar(String.valueOf(response.getInsDiscount()))));
        }

        // The rate row is tappable and shows its arrow only when rates exist, since its click
        // opens ShowFlDialog over that list.
        if (response.getRates()!= null &&response.getRates().size()>0){
            iv_feilv.setVisibility(View.VISIBLE);
            ll_feilv.setEnabled(true);
        }else {
            iv_feilv.setVisibility(View.GONE);
            ll_feilv.setEnabled(false);
        }

        //车辆信息
        tv_brandName.setText(TextUtils.isEmpty(response.getBranName())?"":response.getBranName());
        tv_vin.setText(TextUtils.isEmpty(response.getVin())?"":response.getVin().trim());
        tv_engine.setText(TextUtils.isEmpty(response.getEngine())?"":response.getEngine().trim());
        tv_enrollDate.setText(TextUtils.isEmpty(response.getEnrollDate())?"":(response.getEnrollDate()));
        tv_enrollDate.setText(TextUtils.isEmpty(response.getEnrollDate())?"":(response.getEnrollDate()));
        // A non-empty transfer date marks the vehicle as transferred and shows the date row;
        // otherwise the row is hidden.
        if (!TextUtils.isEmpty(response.getTransferDate())){//过户了
            tv_isTransfer.setText("是");
            ll_transferDate.setVisibility(View.VISIBLE);
            tv_transferDate.setText(TextUtils.isEmpty(response.getTransferDate())?"":(response.getTransferDate()));
        }else {
            tv_isTransfer.setText("否");
            ll_transferDate.setVisibility(View.GONE);
        }


        // Old coverage rows are cleared before rebuilding, so calling initValue again does not
        // duplicate them.
        ll_insuranceItem.removeAllViews();
        // Type 1 fills only the ci fields and marks the commercial (bi) part "未投保"; type 2 fills
        // the bi fields and marks ci and tax "未投保"; type 3 fills both. Any other type leaves these
        // views as they were.
        switch (response.getType()){
            case 1:
                tv_insuranceInfo.setVisibility(View.GONE);
                ll_insuranceItem.setVisibility(View.GONE);
                tv_biTime.setCompoundDrawables(null, null, null, null);
                tv_biTime.setText("未投保");
                tv_biTime.setEnabled(false);
                // The period is written only when both start and end are present; otherwise the
                // view keeps its earlier text.
                if (!TextUtils.isEmpty(response.getCiStartTime()) && !TextUtils.isEmpty(response.getCiEndTime())){
                    tv_ciTime.setText(String.format("%s~%s",DateUtil.strToDateToChHHstr(response.getCiStartTime()),DateUtil.strToDateToChHHstr(response.getCiEndTime())));
                }
                tv_ciPremium.setText(String.format("¥%s",UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getCiPremium()))));
                tv_biPremium.setText("-");
                // isBuyTax 0 shows tax as not bought with "-"; any other value shows "代收" and the
                // tax amount.
                if (response.getIsBuyTax() == 0){
                    tv_isTax.setText("未投保");
                    tv_taxPremium.setText("-");
                }else {
                    tv_isTax.setText("代收");
                    tv_taxPremium.setText(String.format("¥%s",UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getTax()))));
                }
                break;
            case 2:
                tv_ciTime.setText("未投保");
                tv_isTax.setText("未投保");
                //商业险信息
                tv_insuranceInfo.setVisibility(View.VISIBLE);
                ll_insuranceItem.setVisibility(View.VISIBLE);
                rightDrawable = getResources().getDrawable(R.mipmap.xiala_or);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                tv_biTime.setCompoundDrawables(null, null, rightDrawable, null);
                if (!TextUtils.isEmpty(response.getBiStartTime()) && !TextUtils.isEmpty(response.getBiEndTime())){
                    tv_biTime.setText(String.format("%s~%s",DateUtil.strToDateToChHHstr(response.getBiStartTime()),DateUtil.strToDateToChHHstr(response.getBiEndTime())));
                }
                tv_biTime.setEnabled(true);
                // Coverage rows are built only when the order lists insurances; otherwise
                // ll_insuranceItem stays empty.
                if (response.getInsurances() != null  && response.getInsurances().size()>0){
                    setInsuanceInfo(response);
                }
                tv_ciPremium.setText("-");
                tv_biPremium.setText(String.format("¥%s",UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getBiPremium()))));
                tv_taxPremium.setText("-");
                break;
            case 3:
                //商业险信息
                tv_insuranceInfo.setVisibility(View.VISIBLE);
                ll_insuranceItem.setVisibility(View.VISIBLE);
                rightDrawable = getResources().getDrawable(R.mipmap.xiala_or);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                tv_biTime.setCompoundDrawables(null, null, rightDrawable, null);
                if (!TextUtils.isEmpty(response.getBiStartTime()) && !TextUtils.isEmpty(response.getBiEndTime())){
                    tv_biTime.setText(String.format("%s~%s",DateUtil.strToDateToChHHstr(response.getBiStartTime()),DateUtil.strToDateToChHHstr(response.getBiEndTime())));
                }
                tv_biTime.setEnabled(true);
                if (response.getInsurances() != null  && response.getInsurances().size()>0){
                    setInsuanceInfo(response);
                }
                if (!TextUtils.isEmpty(response.getCiStartTime()) && !TextUtils.isEmpty(response.getCiEndTime())){
                    tv_ciTime.setText(String.format("%s~%s",DateUtil.strToDateToChHHstr(response.getCiStartTime()),DateUtil.strToDateToChHHstr(response.getCiEndTime())));
                }
                tv_ciPremium.setText(String.format("¥%s",UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getCiPremium()))));
                tv_biPremium.setText(String.format("¥%s",UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getBiPremium()))));
                if (response.getIsBuyTax() == 0){
                    tv_isTax.setText("未投保");
                    tv_taxPremium.setText("-");
                }else {
                    tv_isTax.setText("代收");
                    tv_taxPremium.setText(String.format("¥%s",UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getTax()))));
                }
                break;
        }
        // The agreement adapter is created only for a non-empty list; myEvent's item click indexes
        // into this same list.
        if (response.getAgreements() != null&&response.getAgreements().size()>0){
            OrderDetailSpecialInsuranceAdapter orderDetailAdapter = new OrderDetailSpecialInsuranceAdapter(OrderDetailActivity.this);
            lv_special.setAdapter(orderDetailAdapter);
            orderDetailAdapter.setAgreements(response.getAgreements());
        }
        //干系人信息
        setGxrVlaue();

        //发票信息
        tv_nsrName.setText(response.getTaxpayer() == null ?"":(response.getReceiptType() == 2?"【专票】":"【普票】")+response.getTaxpayer());
        tv_nsrNum.setText(response.getTaxpayerId() == null ?"":response.getTaxpayerId());
    }

    /**
     * Turns EntityUtil.getItemValue(response) into one row per item with an insCode, and builds a
     * summary line in tv_insuranceInfo where each item ends with "、". Items flagged "是" for bjmp
     * add their bjmp premium to startNumber. Any such item adds a final "不计免赔" row and appends the
     * same word to the summary; otherwise the trailing "、" is trimmed. Amounts and premiums go
     * through Double.parseDouble, so they must be numeric strings.
     */
    private void setInsuanceInfo(OrderDetailsResponse response){
        List<OrderDetailInsuranceItem> itemValue = EntityUtil.getItemValue(response);
        StringBuilder sb = new StringBuilder();
        boolean isName = false;
        double startNumber= 0;
        for (OrderDetailInsuranceItem item : itemValue){
            if (TextUtils.isEmpty(item.getInsCode())){
                continue;
            }
            View inflate = LayoutInflater.from(this).inflate(R.layout.layout_orderdetail_insurance_item_bi, null);
            TextView tv_insName = (TextView) inflate.findViewById(R.id.tv_insName);
            TextView tv_insPremium = (TextView) inflate.findViewById(R.id.tv_insPremium);
            // For BLX the amount text is shown in parentheses exactly as received, without numeric
            // formatting.
            if (item.getInsCode().equals("BLX")){
                sb.append(item.getTv_insName()+"("+item.getTv_insAmount()+")、");
                if (item.getTv_insBjmp() != null && item.getTv_insBjmp().equals("是")){
                    // Double.parseDouble throws on a null or non-numeric bjmp premium, so flagged
                    // items must carry one.
                    startNumber = startNumber+Double.parseDouble(item.getTv_insBjmpPremium());
                    isName = true;
                }

                String insAmount = "("+item.getTv_insAmount()+")";
                tv_insName.setText(String.format("%s%s", item.getTv_insName(), insAmount));
                tv_insPremium.setText(String.format("¥%s",UIUtils.preciseTwo(UIUtils.preciseTwoDouble(Double.parseDouble(item.getTv_insPremium())))));
            }else if(item.getInsCode().equals("DSZZRX") || item.getInsCode().equals("JSYZRX") || item.getInsCode().equals("CSCKX") || item.getInsCode().equals("CSHHX") || item.getInsCode().equals("JSSHX")){
                String insName = "";
                if (item.getInsCode().equals("JSYZRX")){
                    insName = "座位险(司机*1)";
                }else if(item.getInsCode().equals("CSCKX")){
                    int seatNumber = response.getVehicleSeat()-1;
                    if (seatNumber<=0){seatNumber = 0;}
                    insName = "座位险(乘客*"+seatNumber+")";
                }else {
                    insName = item.getTv_insName();
                }
                // An amount of 0 produces "(投保)" instead of a figure; the closing ")" comes from
                // the shared suffix ")、".
                sb.append(insName+(Double.parseDouble(item.getTv_insAmount())==0.00?"(投保":"("+UIUtils.formatAmountFloat(item.getTv_insAmount().trim()))+")、");
                if (item.getTv_insBjmp() != null && item.getTv_insBjmp().equals("是")){
                    startNumber = startNumber+Double.parseDouble(item.getTv_insBjmpPremium());
                    isName = true;
                }

                String insAmount = Double.parseDouble(item.getTv_insAmount())==0.00?"(投保)":"("+UIUtils.formatAmountFloat(item.getTv_insAmount().trim())+")";
                tv_insName.setText(String.format("%s%s", insName, insAmount));
                tv_insPremium.setText(String.format("¥%s",UIUtils.preciseTwo(UIUtils.preciseTwoDouble(Double.parseDouble(item.getTv_insPremium())))));
            }else {
                // Any other code shows a non-zero amount with two decimals via UIUtils.preciseTwo,
                // and a zero amount as "(投保)".
                sb.append(item.getTv_insName()+(Double.parseDouble(item.getTv_insAmount())==0.00?"(投保":"("+UIUtils.preciseTwo(UIUtils.preciseTwoDouble(Double.parseDouble(item.getTv_insAmount()))))+")、");
                if (item.getTv_insBjmp() != null && item.getTv_insBjmp().equals("是")){
                    startNumber = startNumber+Double.parseDouble(item.getTv_insBjmpPremium());
                    isName = true;
                }
                String insAmount = Double.parseDouble(item.getTv_insAmount())==0.00?"(投保)":"("+UIUtils.preciseTwo(UIUtils.preciseTwoDouble(Double.parseDouble(item.getTv_insAmount())))+")";
                tv_insName.setText(String.format("%s%s", item.getTv_insName(), insAmount));
                tv_insPremium.setText(String.format("¥%s",UIUtils.preciseTwo(UIUtils.preciseTwoDouble(Double.parseDouble(item.getTv_insPremium())))));
            }
            ll_insuranceItem.addView(inflate);
        }
        // Every item's text ends with "、", so appending the word directly continues the list. For
        // example, bjmp premiums 10.5 and 20 give a "不计免赔" row of 30.5 before UIUtils formatting.
        if (isName){
            sb.append("不计免赔");
            tv_insuranceInfo.setText(sb.toString());
            View inflate = LayoutInflater.from(this).inflate(R.layout.layout_orderdetail_insurance_item_bi, null);
            TextView tv_insName = (TextView) inflate.findViewById(R.id.tv_insName);
            TextView tv_insPremium = (TextView) inflate.findViewById(R.id.tv_insPremium);
            tv_insName.setText("不计免赔");
            tv_insPremium.setText(String.format("¥%s",UIUtils.preciseTwo(UIUtils.preciseTwoDouble(startNumber))));
            ll_insuranceItem.addView(inflate);
        }else {
            // The last character, always a trailing "、", is cut: "A(投保)、B(100.00)、" becomes
            // "A(投保)、B(100.00)". With no rows the summary view keeps its previous text.
            if (!TextUtils.isEmpty(sb.toString())){
                tv_insuranceInfo.setText(sb.toString().substring(0,sb.toString().length()-1));
            }
        }
    }

    //干系人信息
    private void setGxrVlaue() {
        if (response.getUsers() != null&&response.getUsers().size()>0){

            for (User user : response.getUsers()){
                if (user.getRole().equals("1")){
                    // insuredType 1 labels the number simply "证件号码"; other types take their label
                    // from EntityUtil.getIdentifyTypeName using the identify type.
                    if (user.getInsuredType() == 1){
                        tv_driverCardIdTip.setText("证件号码");
                    }else {
                        tv_driverCardIdTip.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                    }
                    // An empty name or id number is shown as the placeholder "未输入，系统自动设置", and
                    // present values are trimmed.
                    tip = TextUtils.isEmpty(user.getInsuredName())?"未输入，系统自动设置":user.getInsuredName().trim();
                    tv_driverName.setText(String.format("%s(%s)", tip, EntityUtil.getInsuredType(user.getInsuredType())));
                    tv_driverCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber())?"未输入，系统自动设置":user.getIdentifyNumber().trim());
                }
                if (user.getRole().equals("2")){
                    policyholder = user.getInsuredName();
                    policyholderPhone = user.getPhone();
                    if (user.getInsuredType() == 1){
                        tv_tbrCardIdTip.setText("证件号码");
                    }else {
                        tv_tbrCardIdTip.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                    }
                    tip = TextUtils.isEmpty(user.getInsuredName())?"未输入，系统自动设置":user.getInsuredName().trim();
                    tv_tbrName.setText(String.format("%s(%s)", tip, EntityUtil.getInsuredType(user.getInsuredType())));
                    tv_tbrCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber())?"未输入，系统自动设置":user.getIdentifyNumber().trim());
                }
                if (user.getRole().equals("3")){
                    insurePerson = user.getInsuredName();
                    insurePersonPhone = user.getPhone();
                    if (user.getInsuredType() == 1){
                        tv_bbrCardIdTip.setText("证件号码");
                    }else {
                        tv_bbrCardIdTip.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                    }
                    tip = TextUtils.isEmpty(user.getInsuredName())?"未输入，系统自动设置":user.getInsuredName().trim();
                    tv_bbrName.setText(String.format("%s(%s)", tip, EntityUtil.getInsuredType(user.getInsuredType())));
                    tv_bbrCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber())?"未输入，系统自动设置":user.getIdentifyNumber().trim());
                }
            }
        }
    }

    /**
     * Routes the expandable headers, rate row, calculator and modify links to this activity's
     * onClick, then collapses all detail panels. Because initValue calls this, every redraw starts
     * with the panels closed.
     */
    private void myEvent(){
        tv_biTime.setOnClickListener(this);
        tv_tbrName.setOnClickListener(this);
        tv_driverName.setOnClickListener(this);
        tv_bbrName.setOnClickListener(this);
        tv_nsrName.setOnClickListener(this);
        ll_feilv.setOnClickListener(this);
        iv_jisuanqi.setOnClickListener(this);
        tv_companyModify.setOnClickListener(this);
        tv_InsuranceModify.setOnClickListener(this);
        tv_gxrModify.setOnClickListener(this);
        tv_carInfoModify.setOnClickListener(this);

        ll_insuranceItem.setVisibility(View.GONE);
        ll_tbrInfo.setVisibility(View.GONE);
        ll_driverInfo.setVisibility(View.GONE);
        ll_bbrInfo.setVisibility(View.GONE);
        ll_fpInfo.setVisibility(View.GONE);

        lv_special.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OrderDetailActivity.this,SpecialDetailActivity.class);
                intent.putExtra("specialSource","fix");
                // The position indexes response.getAgreements(), the same list handed to the
                // adapter in setViewValue, and the chosen agreement is passed with source "fix".
                intent.putExtra("agreementSafe", (Serializable) response.getAgreements().get(position));
                OrderDetailActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Builds the payment payload for GoToPayActivity from the order: the premium as baofei,
     * payPremium as the amount due, a rake of 0, and order, company and vehicle fields. The user,
     * card and address fields are left empty.
     */
    private PayObject safePayInfo(){
        PayObject payObject = new PayObject();
        payObject.setUser("");
        payObject.setOrder(response.getOrder());
        payObject.setPayType("");
        payObject.setPhone("");
        payObject.setRecipient("");
        payObject.setAddress("");
        payObject.setBaofeiMoney(response.getPremium());//保费
        payObject.setPayMoney(response.getPayPremium());//应收
        payObject.setRakeMoney(0);//手续费
        payObject.setRebateCard("");
        payObject.setPayCard("");
        payObject.setCompany(response.getCompanyCode());
        payObject.setLicenseNo(response.getLicenseNo());
        payObject.setBranName(response.getBranName());
        payObject.setType(response.getType());
        payObject.setBiStartTime(response.getBiStartTime());
        payObject.setCiStartTime(response.getCiStartTime());
        payObject.setCity(response.getCity());
        return payObject;
    }

    /**
     * Handles clicks for the views registered in myEvent plus the share icon; each expandable
     * header toggles its panel and swaps the arrow between shangchuan_or (open) and xiala_or
     * (closed).
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_InsuranceModify:
                bundle = new Bundle();
                bundle.putSerializable(Constants.detailResponse,response);
                startActivity(ModifyInsuranceActivity.class,bundle);
                break;
            case R.id.tv_carInfoModify:
                bundle = new Bundle();
                bundle.putSerializable(Constants.detailResponse,response);
                startActivity(ModifyCarInfoActivity.class,bundle);
                break;
            case R.id.tv_gxrModify:
                Map<String,String> mapModify = new HashMap<>();
                mapModify.put(Constants.modifyGXRSource,"orderDetail");
                bundle = new Bundle();
                bundle.putSerializable(Constants.detailResponse,response);
                // The modify-parties link uses the same "110100" city split as the supply screens
                // and tags the caller as "orderDetail".
                if (response.getCity().equals("110100")){
                    startActivity(ModifyCustomerInfoSpecialActivity.class,mapModify,bundle);
                }else {
                    startActivity(ModifyCustomerInfoNormalActivity.class,mapModify,bundle);
                }
                break;
            case R.id.tv_companyModify:
                bundle = new Bundle();
                bundle.putSerializable(Constants.detailResponse,response);
                startActivity(ModifyCompanyActivity.class,bundle);
                break;
            case R.id.ll_feilv:
                // Opens only when rates exist, because setViewValue disables this row for an empty
                // list.
                new ShowFlDialog(this,response.getRates()).show();
                break;
            case R.id.iv_next:
                // Sharing needs runtime WRITE_EXTERNAL_STORAGE permission through AndPermission.
                // On grant, ShareUtil captures ll_front and sv_main for the chosen target; on
                // denial a toast asks the user to grant it in settings.
                new DialogShare(this, response,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.ll_WeChatCrop:
                                AndPermission.with(OrderDetailActivity.this.self)
                                        .runtime()
                                        .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                                        .onDenied(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                AndroidUtils.showToast(OrderDetailActivity.this.self,"请在设置权限管理中对该应用授予存储权限");
                                            }
                                        })
                                        .onGranted(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                ShareUtil.getInstance().wxShareScrollViewAndLinearLayout(OrderDetailActivity.this.self,ll_front,sv_main);
                                            }
                                        })
                                        .start();
                                break;
                            case R.id.ll_qqCrop:
                                AndPermission.with(OrderDetailActivity.this.self)
                                        .runtime()
                                        .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                                        .onDenied(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                AndroidUtils.showToast(OrderDetailActivity.this.self,"请在设置权限管理中对该应用授予存储权限");
                                            }
                                        })
                                        .onGranted(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                ShareUtil.getInstance().shareQQShareScrollViewAndLinearLayout(OrderDetailActivity.this.self,ll_front,sv_main);
                                            }
                                        })
                                        .start();
                                break;
                        }
                    }
                }).show();
                break;
            case R.id.iv_jisuanqi:
                if (!ButtonUtils.isFastDoubleClick()){
                    // The calculator dialog gets the bi, ci and total premiums with the order type
                    // and city, and returns an adjusted amount string in onComplete.
                    final DialogYh dialogYh = new DialogYh(this,response.getBiPremium(),response.getCiPremium(),response.getPremium(), response.getType(),response.getCity());
                    dialogYh.setOnTanChongListener(new DialogYh.OnTanChongListener() {
                        @Override
                        public void onComplete(String money) {
                            // The amount counts as changed only when it differs from the premium
                            // text with "¥" removed. For example, "¥1000.00" against "900.00"
                            // shows "¥900.00", strikes through the original and copies "900.00"
                            // when the clipboard manager field is set.
                            if (!tv_premium.getText().toString().replace("¥","").equals(money)){
                                tv_premiumYh.setVisibility(View.VISIBLE);
                                tv_premiumYh.setText(String.format("¥%s",money));
                                tv_premium.setTextColor(getResources().getColor(R.color.c333333));
                                tv_premium.setTypeface(Typeface.DEFAULT);
                                // setFlags replaces all paint flags, so anti-aliasing is kept by
                                // including it next to strike-through.
                                tv_premium.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                ClipData clip = ClipData.newPlainText("text", money);
                                if (manager != null){
                                    manager.setPrimaryClip(clip);
                                    AndroidUtils.showToast(OrderDetailActivity.this,"金额（¥"+money+"）已自动复制");
                                }
                            }
                            dialogYh.dismiss();
                        }
                    });
                    dialogYh.show();
                }
                break;
            case R.id.tv_biTime://商业险
                if (ll_insuranceItem.getVisibility() == View.GONE){
                    ll_insuranceItem.setVisibility(View.VISIBLE);

                    rightDrawable = getResources().getDrawable(R.mipmap.shangchuan_or);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_biTime.setCompoundDrawables(null, null, rightDrawable, null);
                }else{
                    ll_insuranceItem.setVisibility(View.GONE);

                    rightDrawable = getResources().getDrawable(R.mipmap.xiala_or);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_biTime.setCompoundDrawables(null, null, rightDrawable, null);
                }
                break;
            case R.id.tv_tbrName:
                if (ll_tbrInfo.getVisibility() == View.GONE){
                    ll_tbrInfo.setVisibility(View.VISIBLE);

                    rightDrawable = getResources().getDrawable(R.mipmap.shangchuan_or);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_tbrName.setCompoundDrawables(null, null, rightDrawable, null);
                }else{
                    ll_tbrInfo.setVisibility(View.GONE);

                    rightDrawable = getResources().getDrawable(R.mipmap.xiala_or);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_tbrName.setCompoundDrawables(null, null, rightDrawable, null);
                }
                break;
            case R.id.tv_driverName:
                if (ll_driverInfo.getVisibility() == View.GONE){
                    ll_driverInfo.setVisibility(View.VISIBLE);

                    rightDrawable = getResources().getDrawable(R.mipmap.shangchuan_or);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_driverName.setCompoundDrawables(null, null, rightDrawable, null);
                }else{
                    ll_driverInfo.setVisibility(View.GONE);

                    rightDrawable = getResources().getDrawable(R.mipmap.xiala_or);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_driverName.setCompoundDrawables(null, null, rightDrawable, null);
                }
                break;
            case R.id.tv_bbrName:
                if (ll_bbrInfo.getVisibility() == View.GONE){
                    ll_bbrInfo.setVisibility(View.VISIBLE);

                    rightDrawable = getResources().getDrawable(R.mipmap.shangchuan_or);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_bbrName.setCompoundDrawables(null, null, rightDrawable, null);
                }else{
                    ll_bbrInfo.setVisibility(View.GONE);

                    rightDrawable = getResources().getDrawable(R.mipmap.xiala_or);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_bbrName.setCompoundDrawables(null, null, rightDrawable, null);
                }
                break;
            case R.id.tv_nsrName:
                if (ll_fpInfo.getVisibility() == View.GONE){
                    ll_fpInfo.setVisibility(View.VISIBLE);

                    rightDrawable = getResources().getDrawable(R.mipmap.shangchuan_or);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_nsrName.setCompoundDrawables(null, null, rightDrawable, null);
                }else{
                    ll_fpInfo.setVisibility(View.GONE);

                    rightDrawable = getResources().getDrawable(R.mipmap.xiala_or);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_nsrName.setCompoundDrawables(null, null, rightDrawable, null);
                }
                break;
        }
    }
    /**
     * Handles each sendInsuranceRequest result by its response class. Every branch first parses
     * the JSON, sends a null parse to handleErrResp, and then acts on the reply code.
     */
    @Override
    protected void handleResp(String result, Class cls) {
        super.handleResp(result, cls);
        // The upload answer closes the spinner and opens WebViewActivity on SUCCESS; any other
        // code shows the server description.
        if (ZAICUploadUrlRes.class == cls){//资料上传
            setLoadingDialog(3);
            ZAICUploadUrlRes res = AndroidUtils.parseJson(result,ZAICUploadUrlRes.class);
            if(res == null){
                handleErrResp(getString(R.string.json_error),cls);
            }else if (res.getCode().equals("SUCCESS")){
                Map<String,String> map = new HashMap<>();
                map.put("url",res.getUrl());
                map.put("source","upload");
                startActivity(WebViewActivity.class,map);
            }else {
                AndroidUtils.showToast(self,res.getDesc());
            }
        }else if (IdentlitycollectionRes.class == cls){
            IdentlitycollectionRes res = (IdentlitycollectionRes)AndroidUtils.parseJson(result,IdentlitycollectionRes.class);
            if(res == null){
                handleErrResp(getString(R.string.json_error),cls);
            }else if (res.getCode().equals("SUCCESS")){
                AndroidUtils.showToast(self,"验证码发送成功");
            }else if (res.getCode().equals("SYSTEM_ERROR")){
                AndroidUtils.showToast(self,"验证码发送失败，请重新获取");
                initCodeAuth();
            }else {
                initCodeAuth();
                AndroidUtils.showToast(self,res.getDesc());
            }
        }else if (CheckIdentlitycollectionRes.class == cls){//验证身份
            CheckIdentlitycollectionRes res = (CheckIdentlitycollectionRes)AndroidUtils.parseJson(result,CheckIdentlitycollectionRes.class);
            if(res == null){
                handleErrResp(getString(R.string.json_error),cls);
            }else if (res.getCode().equals("SUCCESS")){
                if (paySafeCheckDialog != null){
                    paySafeCheckDialog.dismiss();
                }
                payStatusType = 1;
                checkPayOrNot(false);
            }else {
                setLoadingDialog(3);
                AndroidUtils.showToast(self,res.getDesc());
            }
        }else if (PayStatusRes.class == cls){//支付状态
            setLoadingDialog(3);
            PayStatusRes res = (PayStatusRes)AndroidUtils.parseJson(result,PayStatusRes.class);
            if(res == null){
                handleErrResp(getString(R.string.json_error),cls);
            }else if (res.getCode().equals("SUCCESS")){
                if (payStatusType == 1){
                    // Under payStatusType 1, status 31 leads to gotoPay. Any other status means
                    // the order moved on, so confirming reloads the order and posts
                    // RefreshEvent("ORDER") for other screens.
                    if (res.getStatus() == 31) {
                        //支付
                        gotoPay(res);
                    } else {
                        DialogTool.createError(self, 1, "hint", "当前订单状态已变更，请稍后重试！","确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendOrderDetailInfo(true);
                                EventBus.getDefault().post(new RefreshEvent("ORDER"));
                                ((Dialog) v.getTag()).dismiss();
                            }
                        });
                    }
                }else if (payStatusType == 2){
                    if (res.getStatus() == 51 || res.getStatus() == 61){
                        if (payLoadingDialog != null) { payLoadingDialog.dismiss();}
                        stopTimer();
                        sendOrderDetailInfo(false);
                        EventBus.getDefault().post(new RefreshEvent("ORDER"));
                    }else if (payCheckCount == 5){
                        DialogTool.createZAICPayStatusDialog(self, 5);
                    }
                }
            }else if (res.getCode().equals("MESSAGE_PAY")){
                payPaicDialog = new PayPaicDialog(this,policyholder,policyholderPhone,"pay",response.getCompanyCode());
                payPaicDialog.setOnPayClickListener(new PayPaicDialog.OnPayListener() {
                    @Override
                    public void payClick(String money) {
                        PaicPay(true,money);
                    }
                });
                payPaicDialog.show();
            }else if(res.getCode().equals("NEED_DQ")){
                payPaicDialog = new PayPaicDialog(this,policyholder,policyholderPhone,"dq",response.getCompanyCode());
                payPaicDialog.setOnPayClickListener(new PayPaicDialog.OnPayListener() {
                    @Override
                    public void payClick(String money) {
                        dq(true,money);
                    }
                });
                payPaicDialog.show();
            }else {
                AndroidUtils.showToast(self,res.getDesc());
            }
        }else if (PaicPayRes.class == cls){//pay
            setLoadingDialog(3);
            PaicPayRes res = (PaicPayRes)AndroidUtils.parseJson(result,PaicPayRes.class);
            if(res == null){
                handleErrResp(getString(R.string.json_error),cls);
            }else if (res.getCode().equals("SUCCESS")){
                DialogTool.createPAICPayStatusDialog(self, 4, true,"", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Dialog) v.getTag()).dismiss();
                    }
                });
            }else {
                DialogTool.createPAICPayStatusDialog(self, 4,false,res.getDesc(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendOrderDetailInfo(false);
                        EventBus.getDefault().post(new RefreshEvent("ORDER"));
                        ((Dialog) v.getTag()).dismiss();
                    }
                });
            }
        }else if (HttpResHeader.class == cls){//revoke
            setLoadingDialog(3);
            HttpResHeader res = AndroidUtils.parseJson(result,HttpResHeader.class);
            if(res == null){
                handleErrResp(getString(R.string.json_error),cls);
            }else if (res.getCode().equals("SUCCESS")){
                DialogTool.createError(this, DialogTool.DIALOG__ONEBUTTON_ERROR, "hint","尊敬的客户您的核保撤销已成功，请返回订单列表页查看", "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!MyApplication.getInstance().isHaveOrderActivity()) {
                            MyApplication.getInstance().exitExceptMain();
                        }
                        startActivity(OrderActivity.class);
                        ((Dialog) v.getTag()).dismiss();
                    }
                });
            }else {
                AndroidUtils.showToast(self,res.getDesc());
            }
        }else if (DqRes.class == cls){
            setLoadingDialog(3);
            DqRes res = (DqRes)AndroidUtils.parseJson(result,DqRes.class);
            if(res == null){
                handleErrResp(getString(R.string.json_error),cls);
            }else if (res.getCode().equals("SUCCESS")){
                AndroidUtils.showToast(self,"请确认电子签名成功并等待60秒后申请支付");
                timerDq.start();
            }else {
                AndroidUtils.showToast(self,res.getDesc());
            }
        }
    }

    /**
     * Every failed request closes the spinner, and a failed code request also resets the countdown
     * so the code button becomes usable again.
     */
    @Override
    protected void handleErrResp(String err, Class cls) {
        super.handleErrResp(err, cls);
        setLoadingDialog(3);
        if (IdentlitycollectionRes.class == cls){
            initCodeAuth();
        }
    }

    /**
     * Locks btn_next for 60 s, showing the remaining whole seconds such as "59秒", then re-enables
     * it with the pay label.
     */
    private CountDownTimer timerDq = new CountDownTimer(60 * 1000, 1000) {
        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            btn_next.setText(millisUntilFinished / 1000 + "秒");
            btn_next.setEnabled(false);
        }

        @Override
        public void onFinish() {
            timerDq.cancel();
            btn_next.setEnabled(true);
            btn_next.setText("立即支付");
        }
    };

    /**
     * Chooses the payment path from the pay-status reply. isDirectPay 1 with isRedirect 1 opens
     * the redirect URL, where company code "ZAIC" uses request code 111 so onActivityResult starts
     * polling, and other companies just show the page. isDirectPay 1 without a redirect opens
     * GoToPayActivity with safePayInfo() under "payInfo". Any other combination shows an
     * unsupported-city dialog.
     */
    private void gotoPay(PayStatusRes res){
        PayObject payObject = safePayInfo();
        payObject.setIsDirectPay(res.getIsDirectPay());
        payObject.setPayTypezhi(res.getPayType());
        if (res.getIsDirectPay() == 1 && res.getIsRedirect() == 1){
            if (response.getCompanyCode().equals("ZAIC")){
                Map<String,String> map = new HashMap<>();
                map.put("url", res.getRedirectUrl());
                map.put("source","zaic");
                startActivityForResult(WebViewActivity.class,map,111);
            }else {
                Map<String,String> map = new HashMap<>();
                map.put("url", res.getRedirectUrl());
                map.put("source","show");
                startActivity(WebViewActivity.class,map);
            }
        }else if (res.getIsDirectPay() == 1&&res.getIsRedirect() != 1){
            Bundle bundle = new Bundle();
            bundle.putSerializable("payInfo",payObject);
            startActivity(GoToPayActivity.class,bundle);
        }else {
            DialogTool.createError(self, 1, "hint","当前城市暂不支持本保险公司支付。", "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Dialog)v.getTag()).dismiss();
                }
            });
        }
    }

    /**
     * Only request code 111, from the ZAIC redirect page, starts the poll, whatever the result
     * code; the counter restarts at 0 so the first-tick spinner and fifth-tick stop apply again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111){
            payCheckCount = 0;
            startTimer();
        }
    }

    /**
     * Schedules mTask after 1000 ms and then every 1000 ms. A TimerTask can be scheduled only
     * once, so stopTimer must clear the pair before startTimer runs again, or Timer.schedule
     * throws IllegalStateException.
     */
    private void startTimer(){
        if (mTimer==null){
            mTimer = new Timer();
        }

        if (mTask == null){
            mTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's own thread, so it only counts the tick and hands
                    // off to mHandler to touch views on the main thread.
                    payCheckCount++;
                    mHandler.sendEmptyMessage(73);
                }
            };
        }

        mTimer.schedule(mTask, 1000,1000);
    }

    private void stopTimer(){
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    /**
     * Handles each poll tick on the main thread. Tick 1 shows the spinner, ticks 2 to 5 each send
     * a pay-status check with payStatusType 2, and tick 5 also closes the spinner and stops the
     * timer, so each run sends at most four checks.
     */
    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 73){
                if (payCheckCount == 1){
                    payLoadingDialog = new PayLoadingDialog(self);
                    payLoadingDialog.show();
                }
                if (payCheckCount == 5){
                    if (payLoadingDialog != null) { payLoadingDialog.dismiss();}
                    stopTimer();
                }
                if (payCheckCount >= 2){
                    payStatusType = 2;
                    checkPayOrNot(false);
                }
            }
        }
    };

    /**
     * Stops the poll and both countdowns so none of them calls back into this activity's views
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        timer.cancel();
        timerDq.cancel();
    }

    /**
     * Unless the screen was opened from the order list, leaving it reopens OrderActivity. If none
     * is open, MyApplication first closes every activity except the main one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!"orderList".equals(source)){
            if (!MyApplication.getInstance().isHaveOrderActivity()) {
                MyApplication.getInstance().exitExceptMain();
            }
            startActivity(OrderActivity.class);
        }
    }

    /**
     * Supplies the layout for BaseActivity to inflate before initView binds its views.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_orderdetail;
    }

}
