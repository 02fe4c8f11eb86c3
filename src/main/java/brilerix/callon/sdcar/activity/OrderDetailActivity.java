/*
 * Shows one insurance order from an OrderDetailsResponse in the launching intent and offers the
 * actions its status code allows. initValue picks the title, banner, buttons and sections from the
 * status. setViewValue, setInsuanceInfo and setGxrVlaue then fill the views, and myEvent wires
 * clicks and collapses the panels. Each network action sends a token-and-order map through the
 * inherited sendInsuranceRequest, tagged with a response class, and handleResp branches on that
 * class to continue. The response field is the shared state: a successful reload replaces it and
 * runs initValue again, and a returned web payment starts a one-second Timer that polls the
 * payment status.
 */
package brilerix.callon.sdcar.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.activity.WebViewActivity;
import brilerix.callon.application.MyApplication;
import brilerix.callon.bean.CheckIdentlitycollectionRes;
import brilerix.callon.bean.HttpResHeader;
import brilerix.callon.bean.IdentlitycollectionRes;
import brilerix.callon.bean.OrderDetailInsuranceItem;
import brilerix.callon.bean.OrderDetailsResponse;
import brilerix.callon.bean.PaicPayRes;
import brilerix.callon.bean.PayObject;
import brilerix.callon.bean.PayRes;
import brilerix.callon.bean.PayStatusRes;
import brilerix.callon.bean.User;
import brilerix.callon.bean.ZAICUploadUrlRes;
import brilerix.callon.bean.payInfo;
import brilerix.callon.dialog.DialogShare;
import brilerix.callon.dialog.DialogYh;
import brilerix.callon.dialog.PayLoadingDialog;
import brilerix.callon.dialog.PayPaicDialog;
import brilerix.callon.dialog.PaySafeCheckDialog;
import brilerix.callon.dialog.ShowFlDialog;
import brilerix.callon.event.RefreshEvent;
import brilerix.callon.sdcar.modify.ModifyCarInfoActivity;
import brilerix.callon.sdcar.modify.ModifyCompanyActivity;
import brilerix.callon.sdcar.modify.ModifyCustomerInfoNormalActivity;
import brilerix.callon.sdcar.modify.ModifyCustomerInfoSpecialActivity;
import brilerix.callon.sdcar.modify.ModifyInsuranceActivity;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.InsuranceAppConstants;
import brilerix.callon.util.ShareUtil;
import brilerix.callon.util.UIUtils;

/**
 * Description : 订单详情
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * View references are bound once in initView. Each later render only changes their text,
     * visibility, drawables and enabled state, so a reload reuses the same views.
     */
    private LinearLayout ll_feilv;
    private TextView tv_feilv;
    private LinearLayout ll_status;
    private TextView tv_status;
    private ImageView iv_bxLogo;
    private TextView tv_BxName;
    private TextView tv_premium;
    private TextView tv_premiumYh;
    private TextView tv_biPremium;
    private TextView tv_ciPremium;
    private TextView tv_taxPremium;
    private TextView tv_brandName;
    private TextView tv_vin;
    private TextView tv_engine;
    private TextView tv_enrollDate;
    private TextView tv_isTransfer;
    private LinearLayout ll_transferDate;
    private TextView tv_transferDate;
    private TextView tv_biTime;
    private TextView tv_insuranceInfo;
    private LinearLayout ll_insuranceItem;
    private TextView tv_ciTime;
    private TextView tv_isTax;
    private TextView tv_tbrName;
    private TextView tv_tbrCardId;
    private TextView tv_tbrCardIdTip;
    private TextView tv_driverName;
    private TextView tv_driverCardId;
    private TextView tv_driverCardIdTip;
    private TextView tv_bbrName;
    private TextView tv_bbrCardId;
    private TextView tv_bbrCardIdTip;
    private LinearLayout ll_fp;
    private TextView tv_nsrName;
    private TextView tv_nsrNum;
    private Button btn_next;
    private Button btn_remoke;
    private ImageView iv_jisuanqi;
    private ImageView iv_feilv;
    private TextView tv_zonganTip;
    private LinearLayout ll_fpInfo;
    private LinearLayout ll_bbrInfo;
    private LinearLayout ll_tbrInfo;
    private LinearLayout ll_driverInfo;

    /**
     * Scratch drawable shared by every method that swaps a right-hand arrow or status icon. Each
     * use reloads it and sets its bounds first, because setCompoundDrawables needs bounds on the
     * drawable to draw it.
     */
    private Drawable rightDrawable;
    /**
     * The order on screen. It is never null after initView or onNewIntent, because a missing extra
     * is replaced by an empty instance. Its getOrder id goes out with every request, and a
     * successful detail reload puts a new object here.
     */
    private OrderDetailsResponse response;
    /**
     * Scratch holder for the display name of the party that setGxrVlaue is currently formatting.
     */
    private String tip = "";
    private LinearLayout ll_front;
    private ScrollView sv_main;
    private TextView tv_companyModify;
    private TextView tv_carInfoModify;
    private TextView tv_InsuranceModify;
    private TextView tv_gxrModify;
    /**
     * Where the screen was opened from, read from the intent. onBackPressed opens the order list
     * unless this equals "orderList".
     */
    private String source = "";
    /**
     * Scratch bundle that onClick fills with the current order before starting a Modify screen.
     */
    private Bundle bundle;
    /**
     * SMS check dialog shown before payment. It is kept here so that a successful code check in
     * handleResp can dismiss it.
     */
    private PaySafeCheckDialog paySafeCheckDialog;
    /**
     * The send-code view inside paySafeCheckDialog. The countdown, getSafeCode and initCodeAuth
     * all write to it, so it is taken from the dialog as soon as the dialog is built.
     */
    private TextView tv_getCheckCode;
    /**
     * Seconds since polling started. onActivityResult resets it to 0, and the TimerTask increments
     * it once per second on the Timer's thread. mHandler and the PayStatusRes branch then read it
     * on the main thread.
     */
    private int elapsedSeconds;
    /**
     * Name of the role "2" party, captured by setGxrVlaue. It is passed to the SMS dialog, to
     * PayPaicDialog and as the name field in PaicPay.
     */
    private String policyholder;
    private String policyholderPhone;
    /**
     * Loading dialog created on the first polling tick and closed on tick 5 or when a poll reports
     * the order as paid.
     */
    private PayLoadingDialog payLoadingDialog;
    /**
     * Tells the PayStatusRes branch why the status was queried. The value 1 is set before paying,
     * by the pay button or after a passed code check. The value 2 is set by each polling tick
     * after the returned web payment.
     */
    private int payStatusType;
    /**
     * Polling task and its timer. Both stay null until startTimer runs and return to null in
     * stopTimer.
     */
    private TimerTask mTask;
    private Timer mTimer;

    /**
     * 180-second countdown (180000 ms, ticking every 1000 ms) that keeps the send-code view
     * disabled. Each tick shows the whole seconds left, so 179999 ms shows 179. On finish the view
     * is re-enabled through initCodeAuth.
     */
    private CountDownTimer timer = new CountDownTimer(180000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_getCheckCode.setText(String.format("%s后重新获取", (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            initCodeAuth();
        }
    };

    /**
     * Cancels the countdown and restores the view's label and enabled state. It runs when the
     * countdown finishes, when a send fails and on an error response, so the user can ask for a
     * new code.
     */
    private void initCodeAuth() {
        timer.cancel();
        tv_getCheckCode.setText("获取验证码");
        tv_getCheckCode.setEnabled(true);
    }

    /**
     * Created with the activity, so its messages are handled on the main thread. It turns each
     * TimerTask tick (message 73) into UI work. Tick 1 shows the loading dialog. Ticks 2 to 5 each
     * query the payment status with payStatusType 2, so one polling run sends at most four
     * queries.
     */
    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 73:
                    if (elapsedSeconds == 1) {
                        payLoadingDialog = new PayLoadingDialog(self);
                        payLoadingDialog.show();
                    }

                    // Tick 5 closes the dialog and stops the timer. The elapsedSeconds >= 2 branch
                    // below still runs for this tick, so the last query goes out after the timer
                    // has stopped.
                    if (elapsedSeconds == 5) {
                        if (payLoadingDialog != null) {
                            payLoadingDialog.dismiss();
                        }
                        stopTimer();
                    }

                    if (elapsedSeconds >= 2) {
                        payStatusType = 2;
                        checkPayOrNot(false);
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orderdetail;
    }

    /**
     * Runs when the activity is reused with a new intent. It reloads the order and source from the
     * extras and re-renders everything through initValue. getExtras is read directly, so the
     * intent must carry extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            response = (OrderDetailsResponse) intent.getExtras().getSerializable(Constants.detailResponse);
            source = intent.getStringExtra(Constants.detailSource);
        }
        // A missing order becomes an empty response, so the render methods still have an object to
        // read.
        if (response == null) {
            response = new OrderDetailsResponse();
        }
        initValue();
    }

    /**
     * Binds every view, then loads and renders the order the same way onNewIntent does. initValue
     * has to run after the bindings because it writes to these fields.
     */
    @Override
    protected void initView() {
        ll_status = (LinearLayout) findViewById(R.id.ll_status);
        ll_feilv = (LinearLayout) findViewById(R.id.ll_feilv);
        tv_feilv = (TextView) findViewById(R.id.tv_feilv);
        tv_status = (TextView) findViewById(R.id.tv_status);
        iv_bxLogo = (ImageView) findViewById(R.id.iv_bxLogo);
        tv_BxName = (TextView) findViewById(R.id.tv_BxName);
        tv_premium = (TextView) findViewById(R.id.tv_premium);
        tv_biPremium = (TextView) findViewById(R.id.tv_biPremium);
        tv_ciPremium = (TextView) findViewById(R.id.tv_ciPremium);
        tv_taxPremium = (TextView) findViewById(R.id.tv_taxPremium);
        tv_brandName = (TextView) findViewById(R.id.tv_brandName);
        tv_vin = (TextView) findViewById(R.id.tv_vin);
        tv_engine = (TextView) findViewById(R.id.tv_engine);
        tv_enrollDate = (TextView) findViewById(R.id.tv_enrollDate);
        tv_isTransfer = (TextView) findViewById(R.id.tv_isTransfer);
        tv_transferDate = (TextView) findViewById(R.id.tv_transferDate);
        ll_transferDate = (LinearLayout) findViewById(R.id.ll_transferDate);
        tv_biTime = (TextView) findViewById(R.id.tv_biTime);
        tv_insuranceInfo = (TextView) findViewById(R.id.tv_insuranceInfo);
        ll_insuranceItem = (LinearLayout) findViewById(R.id.ll_insuranceItem);
        tv_ciTime = (TextView) findViewById(R.id.tv_ciTime);
        tv_isTax = (TextView) findViewById(R.id.tv_isTax);
        tv_premiumYh = (TextView) findViewById(R.id.tv_premiumYh);
        tv_tbrName = (TextView) findViewById(R.id.tv_tbrName);
        tv_tbrCardId = (TextView) findViewById(R.id.tv_tbrCardId);
        tv_driverName = (TextView) findViewById(R.id.tv_driverName);
        tv_driverCardId = (TextView) findViewById(R.id.tv_driverCardId);
        tv_bbrName = (TextView) findViewById(R.id.tv_bbrName);
        tv_bbrCardId = (TextView) findViewById(R.id.tv_bbrCardId);
        tv_bbrCardIdTip = (TextView) findViewById(R.id.tv_bbrCardIdTip);
        tv_driverCardIdTip = (TextView) findViewById(R.id.tv_driverCardIdTip);
        tv_tbrCardIdTip = (TextView) findViewById(R.id.tv_tbrCardIdTip);
        ll_fp = (LinearLayout) findViewById(R.id.ll_fp);
        tv_nsrName = (TextView) findViewById(R.id.tv_nsrName);
        tv_nsrNum = (TextView) findViewById(R.id.tv_nsrNum);
        ll_tbrInfo = (LinearLayout) findViewById(R.id.ll_tbrInfo);
        ll_driverInfo = (LinearLayout) findViewById(R.id.ll_driverInfo);
        ll_bbrInfo = (LinearLayout) findViewById(R.id.ll_bbrInfo);
        ll_fpInfo = (LinearLayout) findViewById(R.id.ll_fpInfo);
        iv_jisuanqi = (ImageView) findViewById(R.id.iv_jisuanqi);
        iv_feilv = (ImageView) findViewById(R.id.iv_feilv);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_remoke = (Button) findViewById(R.id.btn_remoke);
        tv_zonganTip = (TextView) findViewById(R.id.tv_zonganTip);
        ll_front = (LinearLayout) findViewById(R.id.ll_front);
        sv_main = (ScrollView) findViewById(R.id.sv_main);
        tv_companyModify = (TextView) findViewById(R.id.tv_companyModify);
        tv_carInfoModify = (TextView) findViewById(R.id.tv_carInfoModify);
        tv_InsuranceModify = (TextView) findViewById(R.id.tv_InsuranceModify);
        tv_gxrModify = (TextView) findViewById(R.id.tv_gxrModify);

        if (getIntent() != null) {
            response = (OrderDetailsResponse) getIntent().getExtras().getSerializable(Constants.detailResponse);
            source = getIntent().getStringExtra(Constants.detailSource);
        }
        if (response == null) {
            response = new OrderDetailsResponse();
        }
        initValue();
    }


    /**
     * Chooses the title suffix, banner text and buttons from the status string, then fills and
     * wires the views. Each case sets both buttons and the invoice, rate and calculator sections,
     * because a reload re-runs this method on the same views. A status not listed here leaves them
     * as they were. Button listeners read the response field when clicked, so they always use the
     * latest order.
     */
    private void initValue() {
        switch (response.getStatus()) {
            // Status 11 shows a banner with an expandable remark and a supplement button that
            // opens InfoCollectionActivity with the order id. The party arrows are disabled and
            // the edit links hidden.
            case "11":
                setTitle(response.getLicenseNo() + "（报价中）");
                setStatus(R.color.c4eba84, R.mipmap.zhankai1, R.color.white, true, "自动报价失败，客服人工报价中");
                btn_remoke.setVisibility(View.GONE);
                btn_next.setVisibility(View.VISIBLE);
                btn_next.setText("补充资料");
                btn_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isFastDoubleClick filters rapid repeated taps, so one tap starts one
                        // screen.
                        if (!ButtonUtils.isFastDoubleClick()) {
                            Map<String, String> data = new HashMap<>();
                            data.put("orderId", response.getOrder());
                            startActivity(InfoCollectionActivity.class, data);
                        }
                    }
                });
                ll_fp.setVisibility(View.GONE);
                ll_feilv.setVisibility(View.GONE);
                iv_jisuanqi.setVisibility(View.GONE);
                hideIdCard(true);
                ModifuShowOrHid(View.GONE);
                break;
            // Status 21's submit button opens a customer-info screen chosen by the order's city.
            // City code 110100 opens the special form and any other value the normal one. The edit
            // links are requested visible, but ModifuShowOrHid still checks the account.
            case "21":
                setTitle(response.getLicenseNo() + "（待核保）");
                setStatus(R.color.c4eba84, R.mipmap.zhankai1, R.color.white, false, "报价成功，等待您提交核保");
                btn_remoke.setVisibility(View.GONE);
                btn_next.setText("提交核保");
                btn_next.setVisibility(View.VISIBLE);
                btn_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonUtils.isFastDoubleClick()) {
                            //提交核保，跳转补充客户信息页面
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(Constants.detailResponse, response);
                            if (response.getCity().equals("110100")) {
                                startActivity(CustomerInfoSupplySpecialActivity.class, bundle);
                            } else {
                                startActivity(CustomerInfoSupplyNormalActivity.class, bundle);
                            }

                        }
                    }
                });
                ll_fp.setVisibility(View.GONE);
                ll_feilv.setVisibility(View.VISIBLE);
                iv_jisuanqi.setVisibility(View.VISIBLE);
                hideIdCard(false);

                ModifuShowOrHid(View.VISIBLE);

                break;
            case "30":
                setTitle(response.getLicenseNo() + "（核保中）");
                setStatus(R.color.c4eba84, R.mipmap.zhankai1, R.color.white, true, "自动核保失败，后台客服人工核保中");
                btn_remoke.setVisibility(View.GONE);
                //补充资料  跳转信息补录
                btn_next.setVisibility(View.VISIBLE);
                btn_next.setText("补充资料");
                btn_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonUtils.isFastDoubleClick()) {
                            Map<String, String> data = new HashMap<>();
                            data.put("orderId", response.getOrder());
                            startActivity(InfoCollectionActivity.class, data);
                        }

                    }
                });
                ll_fp.setVisibility(View.GONE);
                ll_feilv.setVisibility(View.VISIBLE);
                iv_jisuanqi.setVisibility(View.VISIBLE);
                hideIdCard(true);
                ModifuShowOrHid(View.GONE);

                break;
            // Status 32 offers no action button and no calculator, but allows edits. Its banner
            // remark can be expanded.
            case "32":
                setTitle(response.getLicenseNo() + "（已退回）");
                setStatus(R.color.c4eba84, R.mipmap.zhankai1, R.color.white, true, "订单已退回，您可以修改订单后再试");
                btn_next.setVisibility(View.GONE);
                btn_remoke.setVisibility(View.GONE);
                ll_fp.setVisibility(View.GONE);
                ll_feilv.setVisibility(View.VISIBLE);
                iv_jisuanqi.setVisibility(View.GONE);
                hideIdCard(true);
                ModifuShowOrHid(View.VISIBLE);

                break;
            // Status 31 splits on getIsEnquiry. A value of 0 sends the user to fill in customer
            // data first, passing source "jump" with the order. Any other value offers payment and
            // revocation instead.
            case "31":
                setTitle(response.getLicenseNo() + "（待付款）");
                if (response.getIsEnquiry() == 0) {
                    setStatus(R.color.c4eba84, R.mipmap.zhankai1, R.color.white, false, "核保信息不完整，请补充信息后支付");
                    ModifuShowOrHid(View.VISIBLE);
                    btn_remoke.setVisibility(View.GONE);
                    btn_next.setVisibility(View.VISIBLE);
                    btn_next.setText("补充信息后支付");
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick()) {
                                //跳转补充客户信息页面
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(Constants.detailResponse, response);
                                Map<String, String> data = new HashMap<>();
                                data.put("source", "jump");
                                if (response.getCity().equals("110100")) {
                                    startActivity(CustomerInfoSupplySpecialActivity.class, data, bundle);
                                } else {
                                    startActivity(CustomerInfoSupplyNormalActivity.class, data, bundle);
                                }
                            }

                        }
                    });
                } else {
                    setStatus(R.color.c4eba84, R.mipmap.zhankai1, R.color.white, false, "核保成功，等待您支付");
                    ModifuShowOrHid(View.GONE);
                    btn_next.setVisibility(View.VISIBLE);
                    btn_remoke.setVisibility(View.VISIBLE);
                    btn_next.setText("立即支付");
                    btn_remoke.setText("撤销核保");
                    btn_remoke.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick()) {
                                // Two-button warning. The first button only closes the dialog. The
                                // second sends the revoke request with a loading dialog, and its
                                // HttpResHeader answer is handled in handleResp. The clicked
                                // view's tag carries the dialog to close.
                                DialogTool.createTwoButError(OrderDetailActivity.this, 3, "warn", "由于付款后保险公司生成保单需要时间，可能导致订单状态更新有延迟，如果您已付款，请不要撤销核保！", "取消撤销", "继续撤销", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Dialog dialog = (Dialog) v.getTag();

                                        dialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        revokeHeBao(true);
                                        Dialog dialog = (Dialog) v.getTag();
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                    });
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick()) {
                                // Without identity collection (0), payment goes straight to a
                                // status check with payStatusType 1. Otherwise the SMS dialog
                                // comes first: its send callback calls getSafeCode, and its OK
                                // callback calls identityCheck, whose success leads to the same
                                // status check.
                                if (response.getIsIdentityCollect() == 0) {
                                    payStatusType = 1;
                                    checkPayOrNot(true);
                                } else {
                                    paySafeCheckDialog = new PaySafeCheckDialog(OrderDetailActivity.this, policyholder, policyholderPhone);
                                    paySafeCheckDialog.setOnOkClickListener(new PaySafeCheckDialog.OnPaySafeCheckOkListener() {
                                        @Override
                                        public void setOnPaySafeCheckOkClickListener(String code) {
                                            identityCheck(code, true);
                                        }

                                        @Override
                                        public void getCode(String phone) {
                                            getSafeCode(phone);
                                        }
                                    });
                                    // The send-code view is taken before show, because getSafeCode
                                    // disables it and the countdown writes to it.
                                    tv_getCheckCode = paySafeCheckDialog.getTv_getCheckCode();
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
                break;
            // Statuses 41, 51, 61, 71 and 81 show the invoice section, hide the calculator and
            // offer no edits. Statuses 41, 51, 71 and 81 hide both buttons, while 61 may offer an
            // upload.
            case "41":
                setTitle(response.getLicenseNo() + "（支付中）");
                setStatus(R.color.c4eba84, R.mipmap.zhankai1, R.color.white, false, "已提交支付，等待财务确认");
                btn_next.setVisibility(View.GONE);
                btn_remoke.setVisibility(View.GONE);
                ll_fp.setVisibility(View.VISIBLE);
                ll_feilv.setVisibility(View.VISIBLE);
                iv_jisuanqi.setVisibility(View.GONE);
                hideIdCard(false);
                ModifuShowOrHid(View.GONE);
                break;
            case "51":
                setTitle(response.getLicenseNo() + "（待出单）");
                setStatus(R.color.c4eba84, R.mipmap.zhankai1, R.color.white, false, "订单已支付，等待生成保单");
                btn_next.setVisibility(View.GONE);
                btn_remoke.setVisibility(View.GONE);
                ll_fp.setVisibility(View.VISIBLE);
                ll_feilv.setVisibility(View.VISIBLE);
                iv_jisuanqi.setVisibility(View.GONE);
                hideIdCard(false);
                ModifuShowOrHid(View.GONE);
                break;
            case "61":
                setTitle(response.getLicenseNo() + "（待配送）");
                setStatus(R.color.c4eba84, R.mipmap.zhankai1, R.color.white, false, "保单已生成，等待配送");
                ll_fp.setVisibility(View.VISIBLE);
                ll_feilv.setVisibility(View.VISIBLE);
                iv_jisuanqi.setVisibility(View.GONE);
                hideIdCard(false);
                btn_remoke.setVisibility(View.GONE);
                // When getIsUpload is 1, the tip appears with a button whose confirm dialog
                // requests an upload URL. handleResp opens that URL in WebViewActivity with source
                // "upload". Any other value hides both the tip and the button.
                if (response.getIsUpload() == 1) {
                    tv_zonganTip.setVisibility(View.VISIBLE);
                    btn_next.setVisibility(View.VISIBLE);
                    btn_next.setText("提交资料");
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogTool.createZAICUploadDialog(OrderDetailActivity.this, 0,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            sendZAICUpload(true);
                                            Dialog dialog = (Dialog) v.getTag();
                                            dialog.dismiss();
                                        }
                                    });

                        }
                    });
                } else {
                    tv_zonganTip.setVisibility(View.GONE);
                    btn_next.setVisibility(View.GONE);
                }
                ModifuShowOrHid(View.GONE);
                break;
            case "71":
                setTitle(response.getLicenseNo() + "（配送中）");
                setStatus(R.color.c4eba84, R.mipmap.zhankai1, R.color.white, false, "保单正在配送，请耐心等待");
                btn_next.setVisibility(View.GONE);
                btn_remoke.setVisibility(View.GONE);
                ll_fp.setVisibility(View.VISIBLE);
                ll_feilv.setVisibility(View.VISIBLE);
                iv_jisuanqi.setVisibility(View.GONE);
                hideIdCard(false);
                ModifuShowOrHid(View.GONE);
                break;
            case "81":
                setTitle(response.getLicenseNo() + "（已完成）");
                setStatus(R.color.c4eba84, R.mipmap.zhankai1, R.color.white, false, "保单已配送完成（电子保单直接发送至投保人邮箱）");
                btn_next.setVisibility(View.GONE);
                btn_remoke.setVisibility(View.GONE);
                ll_fp.setVisibility(View.VISIBLE);
                ll_feilv.setVisibility(View.VISIBLE);
                iv_jisuanqi.setVisibility(View.GONE);
                hideIdCard(false);
                ModifuShowOrHid(View.GONE);
                break;
            // Status 91 hides both buttons and the invoice section and disables the party arrows.
            // Only the rate line stays visible.
            case "91":
                setTitle(response.getLicenseNo() + "（已关闭）");
                setStatus(R.color.c4eba84, R.mipmap.zhankai1, R.color.white, false, "订单已关闭");
                btn_next.setVisibility(View.GONE);
                btn_remoke.setVisibility(View.GONE);
                ll_fp.setVisibility(View.GONE);
                ll_feilv.setVisibility(View.VISIBLE);
                iv_jisuanqi.setVisibility(View.GONE);
                hideIdCard(true);
                ModifuShowOrHid(View.GONE);
                break;
        }
        // Sets the inherited help icon to the fenxiang image before the content is filled.
        setHelpBackground(R.mipmap.fenxiang);
        // Order matters here. setViewValue makes the insurance list visible for types 2 and 3, and
        // myEvent then hides it again, so every render starts with all panels collapsed.
        setViewValue();
        myEvent();
    }


    /**
     * Shows the four edit links only when VISIBLE is requested and EntityUtil.isAccount accepts
     * the order's getUuser value. Any other combination hides all four, so passing INVISIBLE also
     * hides them.
     */
    private void ModifuShowOrHid(int visibility) {
        if (visibility == View.VISIBLE && EntityUtil.isAccount(response.getUuser())) {
            tv_companyModify.setVisibility(visibility);
            tv_carInfoModify.setVisibility(visibility);
            tv_InsuranceModify.setVisibility(visibility);
            tv_gxrModify.setVisibility(visibility);
        } else {
            tv_companyModify.setVisibility(View.GONE);
            tv_carInfoModify.setVisibility(View.GONE);
            tv_InsuranceModify.setVisibility(View.GONE);
            tv_gxrModify.setVisibility(View.GONE);
        }
    }

    /**
     * 设置订单状态栏
     *
     * @param isShowbitmap 是否显示展开图标及报价提示
     * @param mess         内容
     */
    private void setStatus(int resBaColor, int resMip, int resTeColor, boolean isShowbitmap, String mess) {
        // The resBaColor and resTeColor ids are applied as a background resource and a text color.
        // Every caller passes the same pair.
        ll_status.setBackgroundResource(resBaColor);
        // resMip sets only the first icon. After the remark dialog closes, the icon is reset to
        // zhankai1 whatever resMip was.
        rightDrawable = getResources().getDrawable(resMip);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                rightDrawable.getMinimumHeight());
        String msg = "";
        if (isShowbitmap) {
            tv_status.setCompoundDrawables(null, null, rightDrawable, null);
            // Tapping the banner opens the remark dialog and flips the icon to shouhui1 until the
            // dialog is dismissed.
            tv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtils.isFastDoubleClick()) {
                        Dialog dialog = DialogTool.createNoTitleNoBtn(OrderDetailActivity.this, 12, "报价信息", response.getRemark());
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                rightDrawable = getResources().getDrawable(R.mipmap.zhankai1);
                                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                                        rightDrawable.getMinimumHeight());
                                tv_status.setCompoundDrawables(null, null, rightDrawable, null);
                            }
                        });
                        rightDrawable = getResources().getDrawable(R.mipmap.shouhui1);
                        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                                rightDrawable.getMinimumHeight());
                        tv_status.setCompoundDrawables(null, null, rightDrawable, null);
                    }
                }
            });
            // The remark follows a fixed prefix. An empty remark leaves only the prefix, so the
            // banner ends in "。报价提示：".
            if (TextUtils.isEmpty(response.getRemark())) {
                msg = "。报价提示：";
            } else {
                msg = "。报价提示：" + response.getRemark();
            }
        } else {
            // Clears the icon and the click listener from an earlier isShowbitmap call.
            tv_status.setCompoundDrawables(null, null, null, null);
            tv_status.setOnClickListener(null);
        }
        // Without the expandable variant, msg stays empty and the banner shows only mess.
        tv_status.setText(mess + msg);
        tv_status.setTextColor(getResources().getColor(resTeColor));
    }

    /**
     * Asks the server for the order's current payment status. The PayStatusRes branch reads
     * payStatusType to decide what follows, so callers set it before calling. Without a network,
     * the loading dialog is closed and a toast is shown instead.
     */
    private void checkPayOrNot(boolean isShowLoadingDialog) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (isShowLoadingDialog) {
                // Polling passes false, so repeated ticks do not stack loading dialogs.
                setLoadingDialog(2);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("order", response.getOrder());

            sendInsuranceRequest(data, PayStatusRes.class, InsuranceAppConstants.payCheck);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * Sends the code typed in the SMS dialog. When the code passes, the loading dialog opened here
     * stays up through the following status check, and later branches close it.
     */
    private void identityCheck(String code, boolean isShowLoadingDialog) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (isShowLoadingDialog) {
                setLoadingDialog(2);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("order", response.getOrder());
            data.put("checkCode", code);
            sendInsuranceRequest(data, CheckIdentlitycollectionRes.class, InsuranceAppConstants.safeCodeCheck);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * Disables the send view and starts the 180-second countdown before the request, so no second
     * code can be asked for meanwhile. The IdentlitycollectionRes branch and handleErrResp
     * re-enable it on failure.
     */
    private void getSafeCode(String phone) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            tv_getCheckCode.setEnabled(false);
            timer.start();
            Map<String, Object> data = new HashMap<>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("order", response.getOrder());
            sendInsuranceRequest(data, IdentlitycollectionRes.class, InsuranceAppConstants.safeCode);
        } else {
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * Requests an upload URL for the order. A SUCCESS answer opens it in WebViewActivity.
     */
    private void sendZAICUpload(boolean isShowLoadingDialog) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (isShowLoadingDialog) {
                setLoadingDialog(2);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("order", response.getOrder());
            sendInsuranceRequest(data, ZAICUploadUrlRes.class, InsuranceAppConstants.zaicUploadUrl);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * Pays by the route used for orders that EntityUtil.isSHPAIC accepts. It sends payType 204,
     * the getPayPremium value, the policyholder name and the number typed in PayPaicDialog.
     */
    private void PaicPay(boolean isShowLoadingDialog, String number) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (isShowLoadingDialog) {
                setLoadingDialog(2);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("order", response.getOrder());
            data.put("payType", "204");
            data.put("money", response.getPayPremium());
            data.put("name", policyholder);
            data.put("number", number);
            sendInsuranceRequest(data, PaicPayRes.class, InsuranceAppConstants.pay);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * Reloads the order. A SUCCESS answer replaces the response field and re-renders through
     * initValue.
     */
    private void sendOrderDetailInfo(boolean isShowLoadingDialog) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (isShowLoadingDialog) {
                setLoadingDialog(2);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("order", response.getOrder());
            sendInsuranceRequest(data, OrderDetailsResponse.class, InsuranceAppConstants.orderDetail);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * Revokes the order's underwriting. The answer is parsed as HttpResHeader, and success leads
     * to the order list.
     */
    private void revokeHeBao(boolean isShowLoadingDialog) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (isShowLoadingDialog) {
                setLoadingDialog(2);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("order", response.getOrder());
            sendInsuranceRequest(data, HttpResHeader.class, InsuranceAppConstants.revoke);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }


    /**
     * 设置关系人姓名是否可展开查看证件信息
     *
     * @param isHide 是否隐藏展开图标并禁止点击
     */
    private void hideIdCard(boolean isHide) {
        // Disabled name views receive no clicks, so their onClick toggles cannot open the hidden
        // detail panels.
        if (isHide) {
            tv_tbrName.setCompoundDrawables(null, null, null, null);
            tv_tbrName.setEnabled(false);
            tv_driverName.setCompoundDrawables(null, null, null, null);
            tv_driverName.setEnabled(false);
            tv_bbrName.setCompoundDrawables(null, null, null, null);
            tv_bbrName.setEnabled(false);
        } else {
            rightDrawable = getResources().getDrawable(R.mipmap.xiala_or);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                    rightDrawable.getMinimumHeight());
            tv_tbrName.setCompoundDrawables(null, null, rightDrawable, null);
            tv_driverName.setCompoundDrawables(null, null, rightDrawable, null);
            tv_bbrName.setCompoundDrawables(null, null, rightDrawable, null);
            tv_tbrName.setEnabled(true);
            tv_driverName.setEnabled(true);
            tv_bbrName.setEnabled(true);
        }
        // The driver, insured and invoice panels are collapsed in both cases, so they match the
        // freshly set arrows. The policyholder panel is collapsed by myEvent.
        ll_driverInfo.setVisibility(View.GONE);
        ll_bbrInfo.setVisibility(View.GONE);
        ll_fpInfo.setVisibility(View.GONE);
    }

    /**
     * Fills the header, vehicle, coverage, party and invoice views from response. Empty or null
     * strings are shown as empty text.
     */
    private void setViewValue() {
        iv_bxLogo
                .setImageResource(EntityUtil.getLogoLie(TextUtils.isEmpty(response.getCompanyCode()) ? "" : response.getCompanyCode()));
        tv_BxName.setText(TextUtils.isEmpty(response.getCompany()) ? "" : response.getCompany());
        // A premium of 0 shows a no-quote label. Any other value is passed through
        // UIUtils.preciseTwoDouble and preciseTwo and prefixed with ¥.
        if (response.getPremium() == 0) {
            tv_premium.setText("暂无报价");
        } else {
            tv_premium.setText(String.format("¥%s", UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getPremium()))));
        }
        // biType becomes the type plus a Chinese comma, or nothing. The rate line then reads "(
        // <type>，费率<rate>" or "( 费率<rate>".
        String biType;
        if (TextUtils.isEmpty(response.getBiType())) {
            biType = "";
        } else {
            biType = response.getBiType() + "，";
        }
        // A zero discount prints the fixed text 0.00. Other values go through UIUtils.getSixChar.
        if (response.getInsDiscount() == 0) {
            tv_feilv.setText(String.format("( %s费率0.00", biType));
        } else {
            tv_feilv.setText(String.format("( %s费率%s", biType, UIUtils.getSixChar(String.valueOf(response.getInsDiscount()))));
        }

        // The rate row is clickable only when at least one rate entry exists. A click opens
        // ShowFlDialog with the list.
        if (response.getRates() != null && response.getRates().size() > 0) {
            iv_feilv.setVisibility(View.VISIBLE);
            ll_feilv.setEnabled(true);
        } else {
            iv_feilv.setVisibility(View.GONE);
            ll_feilv.setEnabled(false);
        }

        tv_brandName.setText(TextUtils.isEmpty(response.getBranName()) ? "" : response.getBranName());
        tv_vin.setText(TextUtils.isEmpty(response.getVin()) ? "" : response.getVin().trim());
        tv_engine.setText(TextUtils.isEmpty(response.getEngine()) ? "" : response.getEngine().trim());
//        设置文本
        tv_enrollDate.setText(TextUtils.isEmpty(response.getEnrollDate()) ? "" : response.getEnrollDate());

        tv_enrollDate.setText(TextUtils.isEmpty(response.getEnrollDate()) ? "" : response.getEnrollDate());
        // An empty transfer date shows 否 and hides the date row. Any other value shows 是 and the
        // date.
        if (TextUtils.isEmpty(response.getTransferDate())) {
            tv_isTransfer.setText("否");
            ll_transferDate.setVisibility(View.GONE);
        } else {
            tv_isTransfer.setText("是");
            ll_transferDate.setVisibility(View.VISIBLE);
            tv_transferDate.setText(TextUtils.isEmpty(response.getTransferDate()) ? "" : response.getTransferDate());
        }

        // getType selects which premiums and periods apply. Type 1 fills only the ci period and
        // premium plus tax, and marks bi as not insured. Type 2 fills only bi with its item list,
        // and marks ci and tax as not insured. Type 3 fills both. Any other type leaves these
        // views as they were. A period is written only when both its start and end are non-empty.
        switch (response.getType()) {
            case 1:
                tv_insuranceInfo.setVisibility(View.GONE);
                ll_insuranceItem.setVisibility(View.GONE);
                tv_biTime.setCompoundDrawables(null, null, null, null);
                tv_biTime.setText("未投保");
                tv_biTime.setEnabled(false);

                if (!TextUtils.isEmpty(response.getCiStartTime()) && !TextUtils.isEmpty(response.getCiEndTime())) {
                    tv_ciTime.setText(String.format("%s~%s", DateUtil.strToDateToChHHstr(response.getCiStartTime()), DateUtil.strToDateToChHHstr(response.getCiEndTime())));
                }

                tv_ciPremium.setText(String.format("¥%s", UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getCiPremium()))));
                tv_biPremium.setText("-");
                // getIsBuyTax 0 marks tax as not insured with a dash. Any other value shows it as
                // collected, with the tax amount.
                if (response.getIsBuyTax() == 0) {
                    tv_isTax.setText("未投保");
                    tv_taxPremium.setText("-");
                } else {
                    tv_isTax.setText("代收");
                    tv_taxPremium.setText(String.format("¥%s", UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getTax()))));
                }
                break;
            case 2:
                tv_ciTime.setText("未投保");
                tv_isTax.setText("未投保");
                tv_insuranceInfo.setVisibility(View.VISIBLE);
                ll_insuranceItem.setVisibility(View.VISIBLE);
                rightDrawable = getResources().getDrawable(R.mipmap.xiala_or);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                        rightDrawable.getMinimumHeight());
                tv_biTime.setCompoundDrawables(null, null, rightDrawable, null);
                if (!TextUtils.isEmpty(response.getBiStartTime()) && !TextUtils.isEmpty(response.getBiEndTime())) {
                    tv_biTime.setText(String.format("%s~%s", DateUtil.strToDateToChHHstr(response.getBiStartTime()), DateUtil.strToDateToChHHstr(response.getBiEndTime())));
                }
                tv_biTime.setEnabled(true);
                // The item list is built only when getInsurances holds entries, so an empty list
                // keeps the previous rows and summary.
                if (response.getInsurances() != null && response.getInsurances().size() > 0) {
                    setInsuanceInfo(response);
                }
                tv_ciPremium.setText("-");
                tv_biPremium.setText(String.format("¥%s", UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getBiPremium()))));
                tv_taxPremium.setText("-");
                break;
            case 3:
                tv_insuranceInfo.setVisibility(View.VISIBLE);
                ll_insuranceItem.setVisibility(View.VISIBLE);
                rightDrawable = getResources().getDrawable(R.mipmap.xiala_or);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                        rightDrawable.getMinimumHeight());
                tv_biTime.setCompoundDrawables(null, null, rightDrawable, null);
                if (!TextUtils.isEmpty(response.getBiStartTime()) && !TextUtils.isEmpty(response.getBiEndTime())) {
                    tv_biTime.setText(String.format("%s~%s", DateUtil.strToDateToChHHstr(response.getBiStartTime()), DateUtil.strToDateToChHHstr(response.getBiEndTime())));
                }
                tv_biTime.setEnabled(true);
                if (response.getInsurances() != null && response.getInsurances().size() > 0) {
                    setInsuanceInfo(response);
                }
                if (!TextUtils.isEmpty(response.getCiStartTime()) && !TextUtils.isEmpty(response.getCiEndTime())) {
                    tv_ciTime.setText(String.format("%s~%s", DateUtil.strToDateToChHHstr(response.getCiStartTime()), DateUtil.strToDateToChHHstr(response.getCiEndTime())));
                }
                tv_ciPremium.setText(String.format("¥%s", UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getCiPremium()))));
                tv_biPremium.setText(String.format("¥%s", UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getBiPremium()))));
                if (response.getIsBuyTax() == 0) {
                    tv_isTax.setText("未投保");
                    tv_taxPremium.setText("-");
                } else {
                    tv_isTax.setText("代收");
                    tv_taxPremium.setText(String.format("¥%s", UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getTax()))));
                }
                break;
        }
        setGxrVlaue();

        // Receipt type 2 uses the 【专票】 label and every other value 【普票】.
        String fpType;
        if (response.getReceiptType() == 2) {
            fpType = "【专票】";
        } else {
            fpType = "【普票】";
        }
        // Null taxpayer fields become blank. A non-null name is prefixed with the label, as in
        // 【普票】 followed by the name.
        tv_nsrName.setText(response.getTaxpayer() == null ? "" : fpType + response.getTaxpayer());
        tv_nsrNum.setText(response.getTaxpayerId() == null ? "" : response.getTaxpayerId());
    }


    /**
     * Rebuilds the coverage rows and the one-line summary from EntityUtil.getItemValue, skipping
     * items with an empty code. Premium strings, and amounts for every code but BLX, are read with
     * Double.parseDouble, so those items need numeric text. Deductible-waiver premiums of items
     * marked 是 are summed into one extra row.
     */
    private void setInsuanceInfo(OrderDetailsResponse response) {
        List<OrderDetailInsuranceItem> insuranceItems = EntityUtil.getItemValue(response);
        // Clears the old rows so a re-render does not duplicate them.
        ll_insuranceItem.removeAllViews();
        StringBuilder builder = new StringBuilder();
        double num_Bjmp = 0;
        boolean isHaveBjmp = false;
        for (OrderDetailInsuranceItem item : insuranceItems) {
            if (!TextUtils.isEmpty(item.getInsCode())) {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_orderdetail_insurance_item_bi, null);
                TextView tv_insName = (TextView) view.findViewById(R.id.tv_insName);
                TextView tv_insPremium = (TextView) view.findViewById(R.id.tv_insPremium);
                String insN;
                // BLX shows its amount text as given, with no number formatting.
                if (item.getInsCode().equals("BLX")) {
                    builder.append(item.getTv_insName()).append("(").append(item.getTv_insAmount()).append(")、");
                    if (item.getTv_insBjmp() != null && item.getTv_insBjmp().equals("是")) {
                        num_Bjmp = num_Bjmp + Double.parseDouble(item.getTv_insBjmpPremium());
                        isHaveBjmp = true;
                    }
                    insN = "(" + item.getTv_insAmount() + ")";
                    tv_insName.setText(String.format("%s%s", item.getTv_insName(), insN));
                    tv_insPremium.setText(String.format("¥%s", UIUtils.preciseTwo(UIUtils.preciseTwoDouble(Double.parseDouble(item.getTv_insPremium())))));

                } else if (item.getInsCode().equals("DSZZRX") || item.getInsCode().equals("JSYZRX") ||
                        item.getInsCode().equals("CSCKX") || item.getInsCode().equals("CSHHX") || item.getInsCode().equals("JSSHX")) {
                    //座位险显示司机、乘客人数
                    String Tv_insName;
                    // Seat items are renamed. JSYZRX gets a fixed driver label. CSCKX gets a
                    // passenger count of seats minus 1, clamped at 0, so 5 seats gives 乘客*4 and 1
                    // seat gives 乘客*0. The other codes in this group keep their names.
                    if (item.getInsCode().equals("JSYZRX")) {
                        Tv_insName = "座位险(司机*1)";
                    } else {
                        if (item.getInsCode().equals("CSCKX")) {
                            int chengkeNum = response.getVehicleSeat() - 1;
                            if (chengkeNum <= 0) {
                                chengkeNum = 0;
                            }
                            Tv_insName = "座位险(乘客*" + chengkeNum + ")";
                        } else {
                            Tv_insName = item.getTv_insName();
                        }
                    }
                    // A zero amount appends "(投保", and the shared ")、" closes it, giving for
                    // example 座位险(司机*1)(投保)、. Non-zero amounts are formatted by
                    // UIUtils.formatAmountFloat.
                    builder.append(Tv_insName).append(Double.parseDouble(item.getTv_insAmount()) == 0 ? "(投保" : "(" + UIUtils.formatAmountFloat(item.getTv_insAmount().trim())).append(")、");
                    if (item.getTv_insBjmp() != null && item.getTv_insBjmp().equals("是")) {
                        num_Bjmp = num_Bjmp + Double.parseDouble(item.getTv_insBjmpPremium());
                        isHaveBjmp = true;
                    }
                    if (Double.parseDouble(item.getTv_insAmount()) == 0) {
                        insN = "(投保)";
                    } else {
                        insN = "(" + UIUtils.formatAmountFloat(item.getTv_insAmount().trim()) + ")";
                    }
                    tv_insName.setText(String.format("%s%s", Tv_insName, insN));
                    tv_insPremium.setText(String.format("¥%s", UIUtils.preciseTwo(UIUtils.preciseTwoDouble(Double.parseDouble(item.getTv_insPremium())))));
                } else {
                    // Codes outside the two groups format a non-zero amount with preciseTwoDouble
                    // and preciseTwo, the same way as premiums.
                    builder.append(item.getTv_insName()).append(Double.parseDouble(item.getTv_insAmount()) == 0 ? "(投保" : "(" + UIUtils.preciseTwo(UIUtils.preciseTwoDouble(Double.parseDouble(item.getTv_insAmount())))).append(")、");
                    if (item.getTv_insBjmp() != null && item.getTv_insBjmp().equals("是")) {
                        num_Bjmp = num_Bjmp + Double.parseDouble(item.getTv_insBjmpPremium());
                        isHaveBjmp = true;
                    }
                    if (Double.parseDouble(item.getTv_insAmount()) == 0) {
                        insN = "(投保)";
                    } else {
                        insN = "(" + UIUtils.preciseTwo(UIUtils.preciseTwoDouble(Double.parseDouble(item.getTv_insAmount()))) + ")";
                    }

                    tv_insName.setText(String.format("%s%s", item.getTv_insName(), insN));
                    tv_insPremium.setText(String.format("¥%s", UIUtils.preciseTwo(UIUtils.preciseTwoDouble(Double.parseDouble(item.getTv_insPremium())))));

                }
                ll_insuranceItem.addView(view);
            }
        }
        // Every item leaves a trailing "、". With a waiver the summary gains 不计免赔 and a total row
        // is added, as in "A(1000)、B(投保)、不计免赔". Without one the last character is cut, giving
        // "A(1000)、B(投保)". An empty summary leaves tv_insuranceInfo unchanged.
        if (isHaveBjmp) {
            builder.append("不计免赔");
            tv_insuranceInfo.setText(builder.toString());
            View view = LayoutInflater.from(this).inflate(R.layout.layout_orderdetail_insurance_item_bi, null);
            TextView tv_insName = (TextView) view.findViewById(R.id.tv_insName);
            TextView tv_insPremium = (TextView) view.findViewById(R.id.tv_insPremium);
            tv_insName.setText("不计免赔");
            tv_insPremium.setText(String.format("¥%s", UIUtils.preciseTwo(UIUtils.preciseTwoDouble(num_Bjmp))));
            ll_insuranceItem.addView(view);
        }else{
            if(!TextUtils.isEmpty(builder.toString())){
                tv_insuranceInfo.setText(builder.toString().substring(0,builder.toString().length()-1));
            }
        }
    }

    /**
     * 按角色显示各关系人信息
     */
    private void setGxrVlaue() {
        // Each user is routed by role string. Role 1 fills the driver views, role 2 the
        // policyholder views and the name and phone used by payment, and role 3 the insured views.
        // getRole must be non-null. A repeated role overwrites the earlier entry, and a role
        // missing from the list keeps its previous text.
        if (response.getUsers() != null && response.getUsers().size() > 0) {
            for (User user : response.getUsers()) {
                if (user.getRole().equals("1")) {
                    // insuredType 1 gets a generic label. Other types get their document label
                    // from EntityUtil.getIdentifyTypeName.
                    if (user.getInsuredType() == 1) {
                        tv_driverCardIdTip.setText("证件号码");
                    } else {
                        tv_driverCardIdTip.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                    }
                    // Empty names and numbers show a placeholder. A name is shown as "name(type)",
                    // with the type name from EntityUtil.getInsuredType.
                    tip = TextUtils.isEmpty(user.getInsuredName()) ? "未输入，系统自动设置" : user.getInsuredName().trim();
                    tv_driverName.setText(String.format("%s(%s)", tip, EntityUtil.getInsuredType(user.getInsuredType())));
                    tv_driverCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "未输入，系统自动设置" : user.getIdentifyNumber().trim());
                }
                if (user.getRole().equals("2")) {
                    policyholder = user.getInsuredName();
                    policyholderPhone = user.getPhone();
                    if (user.getInsuredType() == 1) {
                        tv_tbrCardIdTip.setText("证件号码");
                    } else {
                        tv_tbrCardIdTip.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                    }
                    tip = TextUtils.isEmpty(user.getInsuredName()) ? "未输入，系统自动设置" : user.getInsuredName().trim();
                    tv_tbrName.setText(String.format("%s(%s)", tip, EntityUtil.getInsuredType(user.getInsuredType())));
                    tv_tbrCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "未输入，系统自动设置" : user.getIdentifyNumber().trim());
                }
                if (user.getRole().equals("3")) {
                    if (user.getInsuredType() == 1) {
                        tv_bbrCardIdTip.setText("证件号码");
                    } else {
                        tv_bbrCardIdTip.setText(EntityUtil.getIdentifyTypeName(user.getInsuredType(), user.getIdentifyType()));
                    }
                    tip = TextUtils.isEmpty(user.getInsuredName()) ? "未输入，系统自动设置" : user.getInsuredName().trim();
                    tv_bbrName.setText(String.format("%s(%s)", tip, EntityUtil.getInsuredType(user.getInsuredType())));

                    tv_bbrCardId.setText(TextUtils.isEmpty(user.getIdentifyNumber()) ? "未输入，系统自动设置" : user.getIdentifyNumber().trim());
                }
            }
        }

    }


    /**
     * Routes clicks of the expandable rows, the rate row, the calculator and the edit links to
     * onClick. It then collapses all five panels, which also resets any panel a user opened before
     * a reload.
     */
    private void myEvent() {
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
    }

    /**
     * Handles the listeners set in myEvent, plus iv_next. Each edit link passes the current order
     * in a bundle to its Modify screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_companyModify:
                bundle = new Bundle();
                bundle.putSerializable(Constants.detailResponse, response);
                startActivity(ModifyCompanyActivity.class, bundle);
                break;
            case R.id.tv_carInfoModify:
                bundle = new Bundle();
                bundle.putSerializable(Constants.detailResponse, response);
                startActivity(ModifyCarInfoActivity.class, bundle);
                break;
            case R.id.tv_InsuranceModify:
                bundle = new Bundle();
                bundle.putSerializable(Constants.detailResponse, response);
                startActivity(ModifyInsuranceActivity.class, bundle);
                break;
            case R.id.tv_gxrModify:
                Map<String, String> data = new HashMap<>();
                data.put(Constants.modifyGXRSource, "orderDetail");
                bundle = new Bundle();
                bundle.putSerializable(Constants.detailResponse, response);
                // The party edit screen is chosen by the city saved in SharedPrefUtils. Code
                // 110100 opens the special form and any other value the normal one.
                if (SharedPrefUtils.getInstance().getEntity("city").equals("110100")) {
                    startActivity(ModifyCustomerInfoSpecialActivity.class, data, bundle);
                } else {
                    startActivity(ModifyCustomerInfoNormalActivity.class, data, bundle);
                }
                break;
            case R.id.ll_feilv:
//                费率
                new ShowFlDialog(OrderDetailActivity.this, response.getRates()).show();
                break;
            case R.id.iv_jisuanqi:
                if (!ButtonUtils.isFastDoubleClick()) {
                    // The calculator gets both premiums, the total, the type and the city, and
                    // onComplete receives an amount as text. The shown premium minus ¥ is compared
                    // as a string. Only a different text shows the new amount, strikes through the
                    // old one and copies the amount, and the copy happens only when the inherited
                    // manager field is non-null.
                    DialogYh dialogYh = new DialogYh(this, response.getBiPremium(), response.getCiPremium(), response.getPremium(), response.getType(), response.getCity());
                    dialogYh.setOnTanChongListener(new DialogYh.OnTanChongListener() {
                        @Override
                        public void onComplete(String num) {
                            String s = tv_premium.getText().toString().replace("¥", "");
                            if (!s.equals(num)) {
                                tv_premiumYh.setVisibility(View.VISIBLE);
                                tv_premiumYh.setText(String.format("¥%s", num));
                                tv_premium.setTextColor(getResources().getColor(R.color.c333333));
                                tv_premium.setTypeface(Typeface.DEFAULT);
                                tv_premium.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                ClipData myClip = ClipData.newPlainText("text", num);
                                if (manager != null) {
                                    manager.setPrimaryClip(myClip);
                                    AndroidUtils.showToast(OrderDetailActivity.this, "金额（¥" + num + "）已自动复制");
                                }
                            }
                            dialogYh.dismiss();
                        }
                    });
                    dialogYh.show();
                }
                break;
            // Same toggle as the next four cases. A GONE panel opens and its row shows
            // shangchuan_or. An open panel closes and its row shows xiala_or.
            case R.id.tv_nsrName://纳税人
                if (ll_fpInfo.getVisibility() == View.GONE) {
                    ll_fpInfo.setVisibility(View.VISIBLE);
                    rightDrawable = getResources().getDrawable(R.mipmap.shangchuan_or);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                            rightDrawable.getMinimumHeight());
                    tv_nsrName.setCompoundDrawables(null, null, rightDrawable, null);

                } else {
                    ll_fpInfo.setVisibility(View.GONE);
                    rightDrawable = getResources().getDrawable(R.mipmap.xiala_or);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                            rightDrawable.getMinimumHeight());
                    tv_nsrName.setCompoundDrawables(null, null, rightDrawable, null);
                }
                break;
            case R.id.tv_bbrName://被保人
                if (ll_bbrInfo.getVisibility() == View.GONE) {
                    ll_bbrInfo.setVisibility(View.VISIBLE);
                    rightDrawable = getResources().getDrawable(R.mipmap.shangchuan_or);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                            rightDrawable.getMinimumHeight());
                    tv_bbrName.setCompoundDrawables(null, null, rightDrawable, null);

                } else {
                    ll_bbrInfo.setVisibility(View.GONE);
                    rightDrawable = getResources().getDrawable(R.mipmap.xiala_or);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                            rightDrawable.getMinimumHeight());
                    tv_bbrName.setCompoundDrawables(null, null, rightDrawable, null);
                }
                break;
            case R.id.tv_biTime:
                if (ll_insuranceItem.getVisibility() == View.GONE) {
                    ll_insuranceItem.setVisibility(View.VISIBLE);
                    rightDrawable = getResources().getDrawable(R.mipmap.shangchuan_or);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                            rightDrawable.getMinimumHeight());
                    tv_biTime.setCompoundDrawables(null, null, rightDrawable, null);
                } else {
                    ll_insuranceItem.setVisibility(View.GONE);
                    rightDrawable = getResources().getDrawable(R.mipmap.xiala_or);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                            rightDrawable.getMinimumHeight());
                    tv_biTime.setCompoundDrawables(null, null, rightDrawable, null);
                }
                break;
            case R.id.tv_driverName:
                if (ll_driverInfo.getVisibility() == View.GONE) {
                    ll_driverInfo.setVisibility(View.VISIBLE);
                    rightDrawable = getResources().getDrawable(R.mipmap.shangchuan_or);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                            rightDrawable.getMinimumHeight());
                    tv_driverName.setCompoundDrawables(null, null, rightDrawable, null);

                } else {
                    ll_driverInfo.setVisibility(View.GONE);
                    rightDrawable = getResources().getDrawable(R.mipmap.xiala_or);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                            rightDrawable.getMinimumHeight());
                    tv_driverName.setCompoundDrawables(null, null, rightDrawable, null);

                }
                break;
            case R.id.tv_tbrName:
                if (ll_tbrInfo.getVisibility() == View.GONE) {
                    ll_tbrInfo.setVisibility(View.VISIBLE);
                    rightDrawable = getResources().getDrawable(R.mipmap.shangchuan_or);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                            rightDrawable.getMinimumHeight());
                    tv_tbrName.setCompoundDrawables(null, null, rightDrawable, null);

                } else {
                    ll_tbrInfo.setVisibility(View.GONE);
                    rightDrawable = getResources().getDrawable(R.mipmap.xiala_or);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                            rightDrawable.getMinimumHeight());
                    tv_tbrName.setCompoundDrawables(null, null, rightDrawable, null);
                }
                break;
            case R.id.iv_next:
                // In the share dialog, the WeChat option shares an image built from ll_front and
                // sv_main at once. The QQ option first needs write-storage permission.
                DialogShare share = new DialogShare(OrderDetailActivity.this, response, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.ll_WeChatCrop:
                                ShareUtil.getInstance().wxShareScrollViewAndLinearLayout(OrderDetailActivity.this, ll_front, sv_main);
                                break;
                            case R.id.ll_qqCrop:
                                setWritePermission();
                                break;
                        }
                    }
                });
                share.show();
                break;
        }
    }

    /**
     * Shares to QQ at once if storage permission is granted. Otherwise it asks for it with request
     * code 3, and onRequestPermissionsResult finishes the share.
     */
    private void setWritePermission() {
        int hasStoragePermission = ContextCompat.checkSelfPermission(self, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
            //没有存储权限，去申请存储权限。
            ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        } else {
            ShareUtil.getInstance().shareQQShareScrollViewAndLinearLayout(OrderDetailActivity.this, ll_front, sv_main);
        }
    }

    /**
     * Only request code 3 is handled. A grant continues the QQ share, while an empty result or a
     * denial shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //3才是存储权限特有的标识号
        if (3 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户允许该权限，0表示允许，-1表示拒绝 PERMISSION_GRANTED = 0， PERMISSION_DENIED = -1
                ShareUtil.getInstance().shareQQShareScrollViewAndLinearLayout(OrderDetailActivity.this, ll_front, sv_main);
            } else {
                //用户不允许
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予存储权限");

            }

        }


    }

    /**
     * Receives the raw body and the class given to sendInsuranceRequest. Each class goes with
     * exactly one request in this activity, so the class tells which call answered. Every branch
     * parses msg itself and sends a null parse to handleErrResp, which closes the loading dialog.
     */
    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        if (ZAICUploadUrlRes.class == clazz) {
            setLoadingDialog(3);

            ZAICUploadUrlRes res = (ZAICUploadUrlRes) AndroidUtils.parseJson(msg, ZAICUploadUrlRes.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("url", res.getUrl());
                    map.put("source", "upload");
                    startActivity(WebViewActivity.class, map);
                } else {
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }
        } else if (IdentlitycollectionRes.class == clazz) {
            //获取安全验证码
            IdentlitycollectionRes res = (IdentlitycollectionRes) AndroidUtils.parseJson(msg, IdentlitycollectionRes.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else {
                // On success the countdown keeps running, so the user waits before asking again.
                // SYSTEM_ERROR and other codes reset the view at once.
                if (res.getCode().equals("SUCCESS")) {
                    AndroidUtils.showToast(self, "验证码发送成功");
                } else if (res.getCode().equals("SYSTEM_ERROR")) {
                    AndroidUtils.showToast(self, "验证码发送失败，请重新获取");
                    initCodeAuth();
                } else {
                    initCodeAuth();
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }
        } else if (CheckIdentlitycollectionRes.class == clazz) {
            //验证安全码
            CheckIdentlitycollectionRes res = (CheckIdentlitycollectionRes) AndroidUtils.parseJson(msg, CheckIdentlitycollectionRes.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    //去支付
                    if (paySafeCheckDialog != null) {
                        // The dialog is closed only after the code passes, so a wrong code can be
                        // retyped. The loading dialog stays open into the status check.
                        paySafeCheckDialog.dismiss();
                    }
                    payStatusType = 1;
                    checkPayOrNot(false);

                } else {
                    setLoadingDialog(3);
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }
        } else if (PayStatusRes.class == clazz) {
            //是否支付成功
            PayStatusRes res = (PayStatusRes) AndroidUtils.parseJson(msg, PayStatusRes.class);
            if (res == null) {
                setLoadingDialog(3);
                handleErrResp(msg, clazz);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    // Payment goes ahead only if the server still reports 31. isSHPAIC and
                    // isSHPICC are checked in that order. The first opens PayPaicDialog, and the
                    // second requests payment info with the loading dialog still open. Any other
                    // order goes to gotoPay(res). Another status shows a dialog whose confirm
                    // reloads the order and posts RefreshEvent("ORDER").
                    if (payStatusType == 1) {
                        //立即支付
                        if (res.getStatus() == 31) {
                            //31 待付款 ，可以支付
                            if (EntityUtil.isSHPAIC(response.getCity(), response.getCompanyCode())) {
                                setLoadingDialog(3);
                                PayPaicDialog payPaicDialog = new PayPaicDialog(self, policyholder);
                                payPaicDialog.setOnPayClickListener(new PayPaicDialog.OnPayListener() {
                                    @Override
                                    public void payClick(String number) {
                                        PaicPay(true, number);
                                    }
                                });
                                payPaicDialog.show();
                            } else {
                                if (EntityUtil.isSHPICC(response.getCity(), response.getCompanyCode())) {
                                    gotoPay(false);
                                } else {
                                    setLoadingDialog(3);
                                    //立即支付
                                    gotoPay(res);
                                }
                            }
                        } else {
                            //当前订单状态已变更
                            setLoadingDialog(3);
                            DialogTool.createError(self, 1, "hint", "当前订单状态已变更，请稍后重试！", "确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendOrderDetailInfo(true);
                                    EventBus.getDefault().post(new RefreshEvent("ORDER"));
                                    Dialog dialog = (Dialog) v.getTag();
                                    dialog.dismiss();
                                }
                            });

                        }
                    } else if (payStatusType == 2) {
                        //查询是否支付成功
                        setLoadingDialog(3);
                        // Status 51 or 61 ends polling early, reloads the order and posts the
                        // refresh event. Any other status waits for the next tick. A non-paid
                        // answer that arrives while elapsedSeconds is 5 (it stays 5 after the
                        // timer stops) shows createZAICPayStatusDialog.
                        if (res.getStatus() == 51 || res.getStatus() == 61) {
                            if (payLoadingDialog != null) {
                                payLoadingDialog.dismiss();
                            }

                            stopTimer();
                            //支付成功 ，重新获取订单详情

                            sendOrderDetailInfo(false);
                            EventBus.getDefault().post(new RefreshEvent("ORDER"));
                        } else {
                            if (elapsedSeconds == 5) {

                                DialogTool.createZAICPayStatusDialog(self, 5);
                            }
                        }
                    }

                } else {
                    setLoadingDialog(3);
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }
        } else if (PaicPayRes.class == clazz) {
            // On success the dialog's button only closes it. On failure the button also reloads
            // the order and posts RefreshEvent("ORDER").
            setLoadingDialog(3);
            PaicPayRes res = (PaicPayRes) AndroidUtils.parseJson(msg, PaicPayRes.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    DialogTool.createPAICPayStatusDialog(self, 4, true, "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = (Dialog) v.getTag();
                            dialog.dismiss();
                        }
                    });
                } else {
                    DialogTool.createPAICPayStatusDialog(self, 4, false, res.getDesc(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //重新获取订单详情
                            sendOrderDetailInfo(false);
                            EventBus.getDefault().post(new RefreshEvent("ORDER"));
                            Dialog dialog = (Dialog) v.getTag();
                            dialog.dismiss();
                        }
                    });
                }
            }
        } else if (OrderDetailsResponse.class == clazz) {
            //获取订单详情
            setLoadingDialog(3);
            // A SUCCESS answer becomes the new response and is rendered from scratch by initValue.
            // Other codes keep the old order and show getDesc.
            OrderDetailsResponse res = (OrderDetailsResponse) AndroidUtils.parseJson(msg, OrderDetailsResponse.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    response = res;
                    initValue();
                } else {
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }
        } else if (clazz == PayRes.class) {
            //立即支付
            setLoadingDialog(3);
            // getPayInfo holds a JSON array of payInfo entries. Only the first entry is used, and
            // only when its name and value are both non-empty. A malformed array is caught and
            // logged, leaving payInfos null so no dialog appears. The dialog shows "name：value",
            // and its button copies the value when manager is non-null.
            PayRes res = (PayRes) AndroidUtils.parseJson(msg, PayRes.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    if (!TextUtils.isEmpty(res.getPayInfo())) {
                        List<payInfo> payInfos = null;
                        try {
                            Gson gson = new Gson();
                            payInfos = gson.fromJson(res.getPayInfo(), new TypeToken<List<payInfo>>() {
                            }.getType());

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (payInfos != null && !payInfos.isEmpty()
                                && !TextUtils.isEmpty(payInfos.get(0).getName()) && !TextUtils.isEmpty(payInfos.get(0).getValue())) {
                            // payInfos is reassigned inside the try, so it is not effectively
                            // final. The anonymous listener needs this final copy.
                            List<payInfo> finalPayInfos = payInfos;
                            DialogTool.createOneButtonCopy(self, 2, "上海人保支付", payInfos.get(0).getName() + "：\n" + payInfos.get(0).getValue(), "确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String str = finalPayInfos.get(0).getValue();

                                    ClipData myClip = ClipData.newPlainText("text", str);
                                    if (manager != null) {
                                        manager.setPrimaryClip(myClip);
                                        AndroidUtils.showToast(self, finalPayInfos.get(0).getName() + "已复制到剪切板，请去粘贴吧");
                                    }

                                    Dialog dialog = (Dialog) v.getTag();
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                } else {
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }

        } else if (HttpResHeader.class == clazz) {
            // On confirm, exitExceptMain runs first if the application records no OrderActivity,
            // and then OrderActivity is started.
            setLoadingDialog(3);
            HttpResHeader res = (HttpResHeader) AndroidUtils.parseJson(msg, HttpResHeader.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    DialogTool.createError(this, 1, "hint", "尊敬的客户您的核保撤销已成功，请返回订单列表页查看", "确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!MyApplication.getInstance().isHaveOrderActivity()) {
                                MyApplication.getInstance().exitExceptMain();
                            }
                            startActivity(OrderActivity.class);
                            Dialog dialog = (Dialog) v.getTag();
                            dialog.dismiss();
                        }
                    });
                } else {
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }

        }
    }

    /**
     * Closes the loading dialog for every failed request. A failed code send also resets the
     * countdown, so the user can try again.
     */
    @Override
    protected void handleErrResp(String msg, Class clazz) {
        super.handleErrResp(msg, clazz);
        setLoadingDialog(3);
        if (IdentlitycollectionRes.class == clazz) {
            initCodeAuth();
        }
    }

    /**
     * Requests payment details for the isSHPICC route. It sends payType 202, empty contact and
     * card fields, and the pay premium as a string. The PayRes branch shows the result.
     */
    private void gotoPay(boolean isShowLoadingDialog) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (isShowLoadingDialog) {
                setLoadingDialog(2);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("order", response.getOrder());//订单 order
            data.put("payType", "202");// 支付方式
            data.put("phone", ""); //手机号
            data.put("recipient", ""); // 收件人
            data.put("address", ""); //地址
            data.put("payCard", ""); //支付码
            data.put("money", String.valueOf(response.getPayPremium()));
            sendInsuranceRequest(data, PayRes.class, InsuranceAppConstants.pay);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * Routes by the status answer. isDirectPay 1 with isRedirect 1 opens the redirect URL in
     * WebViewActivity. isDirectPay 1 with any other isRedirect opens GoToPayActivity with the
     * PayObject. Anything else shows an unsupported-payment notice.
     */
    private void gotoPay(PayStatusRes res) {
        PayObject payObject = safePayInfo();
        payObject.setIsDirectPay(res.getIsDirectPay());
        payObject.setPayTypezhi(res.getPayType());
        if (res.getIsDirectPay() == 1 && res.getIsRedirect() == 1) {//跳转到第三方网页支付
            // Only ZAIC pages are opened with startActivityForResult and request 111, so returning
            // from them starts polling in onActivityResult. Other companies' pages open with
            // source "show" and no result.
            if (response.getCompanyCode().equals("ZAIC")) {
                //返回后轮询支付状态
                Map<String, String> map = new HashMap<>();
                map.put("url", res.getRedirectUrl());
                map.put("source", "zaic");
                startActivityForResult(WebViewActivity.class, map, 111);

            } else {
                Map<String, String> map = new HashMap<>();
                map.put("url", res.getRedirectUrl());
                map.put("source", "show");
                startActivity(WebViewActivity.class, map);
            }
        } else if (res.getIsDirectPay() == 1 && res.getIsRedirect() != 1) {
            //直接支付
            Bundle bundle = new Bundle();
            // This local bundle shadows the field of the same name and is used only for this
            // start.
            bundle.putSerializable("payInfo", payObject);
            startActivity(GoToPayActivity.class, bundle);

        } else {
            DialogTool.createError(self, 1, "hint", "当前城市暂不支持本保险公司支付。", "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = (Dialog) v.getTag();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds the PayObject for GoToPayActivity from the order's id, premiums, company code, plate,
     * brand, type and start times. Every other text field is empty and the rake amount is 0.
     * gotoPay(PayStatusRes) adds the direct-pay flag and the pay type afterwards.
     */
    private PayObject safePayInfo() {
        PayObject payObject = new PayObject();
        payObject.setUser("");
        payObject.setOrder(response.getOrder());
        payObject.setPayType("");
        payObject.setPhone("");
        payObject.setRecipient("");
        payObject.setAddress("");
        payObject.setBaofeiMoney(response.getPremium());
        payObject.setPayMoney(response.getPayPremium());
        payObject.setRakeMoney(0d);
        payObject.setRebateCard("");
        payObject.setPayCard("");
        payObject.setCompany(response.getCompanyCode());
        payObject.setLicenseNo(response.getLicenseNo());
        payObject.setBranName(response.getBranName());
        payObject.setType(response.getType());
        payObject.setBiStartTime(response.getBiStartTime());
        payObject.setCiStartTime(response.getCiStartTime());

        return payObject;
    }

    /**
     * Only request 111 from the ZAIC web payment starts polling, whatever resultCode the page
     * returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            // Resetting to 0 makes the first tick 1, which is the tick that opens the loading
            // dialog in mHandler.
            elapsedSeconds = 0;
            startTimer();
        }
    }

    /**
     * Schedules the task after one second and then every second. The Timer and task are created
     * only when null. stopTimer cancels and nulls both, because a cancelled Timer or TimerTask
     * cannot be scheduled again.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTask == null) {
            mTask = new TimerTask() {
                @Override
                public void run() {
                    elapsedSeconds++;
                    mHandler.sendEmptyMessage(73);
                }
            };
        }

        mTimer.schedule(mTask, 1000, 1000);
    }

    /**
     * Cancels and drops both objects. The next startTimer then builds fresh ones and counts from
     * the reset elapsedSeconds.
     */
    private void stopTimer() {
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
     * Stops polling and the code countdown, so no tick or poll reaches the views once the activity
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        timer.cancel();
    }

    /**
     * After the default back handling, any source other than "orderList" opens OrderActivity. When
     * the application records no OrderActivity, exitExceptMain runs first.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!source.equals("orderList")) {
            if (!MyApplication.getInstance().isHaveOrderActivity()) {
                MyApplication.getInstance().exitExceptMain();
            }
            startActivity(OrderActivity.class);
        }
    }


}
