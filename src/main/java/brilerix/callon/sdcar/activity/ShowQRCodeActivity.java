/*
 * Shows a payment QR code for the order passed in as a PayObject extra, with its amount, a
 * countdown text and an optional payee account row. After setup, two timers run on background
 * threads: one fires every `time` milliseconds and the other every five seconds. Both only post
 * message 111 or 112 to the activity's Handler, which calls gotoPay to fetch a fresh code or
 * checkPayStatus to poll the order. Replies come back through handleResp, which swaps in the new
 * QR image or stops both timers once the status is 51. The user can also save a screenshot after a
 * storage permission check, share by pay type, or copy the account number.
 */
package brilerix.callon.sdcar.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.application.MyApplication;
import brilerix.callon.bean.PayObject;
import brilerix.callon.bean.PayRes;
import brilerix.callon.bean.PayStatusRes;
import brilerix.callon.bean.TimeObject;
import brilerix.callon.bean.payInfo;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.InsuranceAppConstants;
import brilerix.callon.util.ScreenShot;
import brilerix.callon.util.ShareUtil;
import brilerix.callon.util.UIUtils;
import brilerix.callon.view.ClickTextView;

public class ShowQRCodeActivity extends BaseActivity {
    private TextView tv_licenseNo;
    private TextView tv_payNum;
    private TextView tv_payMoney;
    private TextView tv_time;
    private LinearLayout ll_image;
    private LinearLayout ll_payNum;
    private ImageView showCode;
    private ClickTextView tv_safe;
    private ClickTextView tv_share;
    private LinearLayout showCode_bg;
    private Button btn_checkBaodanhao;
    private PayObject payObject;
    /**
     * QR refresh interval in milliseconds: 30 × 60 × 1000 = 1,800,000, so 30 minutes unless
     * initValue replaces it from the order's expiry date.
     */
    private long time = 30 * 60 * 1000;
    private Timer mCodeTimer;
    private TimerTask mCodeTask;
    private Timer mStatusTimer;
    private TimerTask mStatusTask;
    private TimeObject timeObject;
    /**
     * Countdown text shown in tv_time; the default matches the 30-minute default of time.
     */
    private String timeHms = "30分钟";
    private ImageView tv_copyPayNum;
    private TextView tv_payName, tv_zhifuHaoTip, tv_zhiPay;


    /**
     * Created while the activity is being constructed, so it is bound to the main looper; the
     * timer threads reach gotoPay and checkPayStatus only through it, which keeps the requests and
     * UI updates on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 111) {//获取二维码
                gotoPay(false);
            }
            if (msg.what == 112) {//检查订单状态
                checkPayStatus(false);
            }
        }
    };

    /**
     * 检查订单支付状态
     */
    private void checkPayStatus(boolean isShowLoadingDialog) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (isShowLoadingDialog) {
                setLoadingDialog(2);
            }
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            // Only the token and order number are needed to poll status; the reply is routed by
            // the PayStatusRes class to handleResp.
            data.put("order", payObject.getOrder());
            sendInsuranceRequest(data, PayStatusRes.class,
                    InsuranceAppConstants.payCheck);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * 获取二维码
     *
     */
    private void gotoPay(boolean isShowLoadingDialog) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (isShowLoadingDialog) {
                setLoadingDialog(2);
            }
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("order", payObject.getOrder());
            data.put("payType", payObject.getPayType());
            data.put("phone", payObject.getPhone());
            data.put("recipient", payObject.getRecipient());
            data.put("address", payObject.getAddress());
            data.put("payCard", payObject.getPayCard());
            // The amount is sent as a string; every other field comes unchanged from the PayObject
            // extra.
            data.put("money", String.valueOf(payObject.getPayMoney()));
            sendInsuranceRequest(data, PayRes.class,
                    InsuranceAppConstants.pay);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        // The loading dialog is reset before parsing, so it is cleared on both success and error
        // replies.
        setLoadingDialog(3);
        if (PayRes.class == clazz) {
            PayRes res = (PayRes) AndroidUtils.parseJson(msg, PayRes.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    // A new code image replaces the old one only for direct-pay orders with a
                    // non-empty QR URL.
                    if (payObject.getIsDirectPay() == 1) {
                        if (!TextUtils.isEmpty(res.getPayQrCode())) {
                            setPictureUrl(res.getPayQrCode());
                        }
                    }

                } else {
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }
        } else if (PayStatusRes.class == clazz) {
            PayStatusRes res = (PayStatusRes) AndroidUtils.parseJson(msg, PayStatusRes.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else {
                if (res.getCode().equals("SUCCESS")) {

                    // Status 51 stops both timers, ending the QR refresh as well as the polling;
                    // any other status keeps the five-second polling going.
                    if (res.getStatus() == 51) {
                        stopTimer();
                    }
                } else {
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }

        }
    }

    @Override
    protected void handleErrResp(String msg, Class clazz) {
        super.handleErrResp(msg, clazz);
        setLoadingDialog(3);
    }

    @Override
    protected void initView() {
        tv_payMoney = (TextView) findViewById(R.id.tv_payMoney);
        tv_licenseNo = (TextView) findViewById(R.id.tv_licenseNo);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_image = (LinearLayout) findViewById(R.id.ll_image);
        showCode = (ImageView) findViewById(R.id.showCode);
        tv_safe = (ClickTextView) findViewById(R.id.tv_safe);
        tv_share = (ClickTextView) findViewById(R.id.tv_share);
        showCode_bg = (LinearLayout) findViewById(R.id.showCode_bg);
        btn_checkBaodanhao = (Button) findViewById(R.id.btn_checkBaodanhao);

        ll_payNum = (LinearLayout) findViewById(R.id.ll_payNum);
        tv_zhifuHaoTip = (TextView) findViewById(R.id.tv_zhifuHaoTip);
        tv_payName = (TextView) findViewById(R.id.tv_payName);
        tv_payNum = (TextView) findViewById(R.id.tv_payNum);
        tv_copyPayNum = (ImageView) findViewById(R.id.tv_copyPayNum);
        tv_zhiPay = (TextView) findViewById(R.id.tv_zhiPay);

        // initValue may overwrite time from the expiry date, so it must run before startTimer; a
        // time of zero or less starts neither timer.
        initValue();
        myEvent();
        if (time > 0) {
            startTimer(time);
        }


    }

    private void myEvent() {
        tv_safe.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        btn_checkBaodanhao.setOnClickListener(this);
        tv_copyPayNum.setOnClickListener(this);
    }

    private void initValue() {
        if (getIntent() != null) {
            if (getIntent() != null) {
                payObject = (PayObject) getIntent().getExtras().getSerializable("payInfo");
            }
        }
        // On each layout pass the QR image is resized to a square whose side equals ll_image's
        // height.
        ll_image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int mHeight = ll_image.getHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) showCode.getLayoutParams();
                params.height = mHeight;
                params.width = mHeight;
                showCode.setLayoutParams(params);
            }
        });

        tv_licenseNo.setText(payObject.getLicenseNo() + "车险保费");
        tv_payMoney.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(payObject.getPayMoney())));
        //微信支付 绿  支付宝支付 蓝
        if (payObject.getPayType().equals("202")) {
            setTitle("微信支付");
            showCode_bg.setBackgroundColor(getResources().getColor(R.color.c4B9D60));
            tv_share.setText("发送到微信");
            btn_checkBaodanhao.setBackgroundResource(R.drawable.check_btn1);
        }
        if (payObject.getPayType().equals("203")) {
            setTitle("支付宝支付");
            showCode_bg.setBackgroundColor(getResources().getColor(R.color.c248FDD));
            tv_share.setText("发送到支付宝");
            btn_checkBaodanhao.setBackgroundResource(R.drawable.check_btn);
        }

        if (!TextUtils.isEmpty(payObject.getPayInfo())) {
            List<payInfo> payInfos = null;
            try {
                // payInfo is a JSON array; only its first entry is used. A parse failure leaves
                // payInfos null.
                payInfos = new Gson().fromJson(payObject.getPayInfo(), new TypeToken<List<payInfo>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // If the first entry lacks a name or value, neither ll_payNum nor tv_zhiPay is touched
            // and both keep their layout visibility.
            if (payInfos == null || payInfos.isEmpty()
                    || TextUtils.isEmpty(payInfos.get(0).getName()) || TextUtils.isEmpty(payInfos.get(0).getValue())) {

            } else {
                ll_payNum.setVisibility(View.VISIBLE);
                tv_zhiPay.setVisibility(View.GONE);
                tv_payName.setText(payInfos.get(0).getName());
                tv_payNum.setText(payInfos.get(0).getValue());
            }
        } else {
            tv_zhiPay.setVisibility(View.VISIBLE);
            ll_payNum.setVisibility(View.GONE);
        }
        //是否直接收款
        if (payObject.getIsDirectPay() == 1) {
            //直接收款
            if (!TextUtils.isEmpty(payObject.getUrl())) {
                setPictureUrl(payObject.getUrl());
            }

            if (!TextUtils.isEmpty(payObject.getExpiryDate())) {
                // The refresh interval becomes what DateUtil.getDayToNowLong returns for the
                // expiry date, so the timer period follows the order rather than the 30-minute
                // default.
                time = DateUtil.getDayToNowLong(payObject.getExpiryDate());
                timeObject = DateUtil.getDistanceTime(DateUtil.getStringToday1(), payObject.getExpiryDate());
                // Zero units at the front are dropped: 0 days, 1 hour, 5 minutes and 3 seconds
                // gives "1时5分3秒", and with 0 hours it gives "5分3秒".
                if (timeObject.getDay() != 0) {
                    timeHms = timeObject.getDay() + "日" + timeObject.getHour() + "时" + timeObject.getMin() + "分" + timeObject.getSec() + "秒";
                } else {
                    if (timeObject.getHour() == 0) {

                        timeHms = timeObject.getMin() + "分" + timeObject.getSec() + "秒";
                    } else {
                        timeHms = timeObject.getHour() + "时" + timeObject.getMin() + "分" + timeObject.getSec() + "秒";

                    }
                }
            }
            // Only direct-pay orders get countdown text; others keep tv_time's layout text.
            tv_time.setText("请于（" + timeHms + "）内付款");
        }


    }


    private void startTimer(long time) {
        // Timers and tasks are created only when null. A TimerTask can be scheduled once, so
        // stopTimer nulls them and a later call here builds fresh ones.
        if (mCodeTimer == null) {
            mCodeTimer = new Timer();
        }
        if (mStatusTimer == null) {
            mStatusTimer = new Timer();
        }
        if (mCodeTask == null) {
            mCodeTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 111;
                    handler.sendMessage(message);
                }
            };
        }

        if (mStatusTask == null) {
            mStatusTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 112;
                    handler.sendMessage(message);
                }
            };
        }
        // The first refresh fires after one full interval, not at once, because the initial code
        // comes from the extra's URL.
        mCodeTimer.schedule(mCodeTask, time, time);//定时获取新的二维码
        // Status polling starts after 5 seconds and repeats every 5 seconds, independent of the QR
        // interval.
        mStatusTimer.schedule(mStatusTask, 1000 * 5, 1000 * 5);//5秒访问一次，检查支付状态
    }

    /**
     * Cancels and clears both timers and both tasks, so after this no further 111 or 112 messages
     * are scheduled.
     */
    private void stopTimer() {
        if (mCodeTimer != null) {
            mCodeTimer.cancel();
            mCodeTimer = null;
        }
        if (mCodeTask != null) {
            mCodeTask.cancel();
            mCodeTask = null;
        }
        if (mStatusTimer != null) {
            mStatusTimer.cancel();
            mStatusTimer = null;
        }
        if (mStatusTask != null) {
            mStatusTask.cancel();
            mStatusTask = null;
        }
    }

    private void setPictureUrl(final String url) {
        ImageLoader.getInstance().displayImage(url, showCode);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_showqucorde;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_checkBaodanhao://查看保单
                // exitExceptMain runs only when isHaveOrderActivity reports false; OrderActivity
                // is started either way.
                if (!MyApplication.getInstance().isHaveOrderActivity()) {
                    MyApplication.getInstance().exitExceptMain();
                }
                startActivity(OrderActivity.class);
                break;
            case R.id.tv_safe:
                setPermission();
                break;
            case R.id.tv_share:
                //微信分享
                if (payObject.getPayType().equals("202")) {
                    ShareUtil.getInstance().wxSharePicture(self);
                } else if (payObject.getPayType().equals("203")) {
                    //支付宝分享
                    ShareUtil.getInstance().sendZFBByteImage(self);
                }
                break;
            case R.id.tv_copyPayNum://复制支付账号
                String payNum = tv_payNum.getText().toString();
                ClipData myClip = ClipData.newPlainText("text", payNum);
                // manager comes from the base class; when it is null, nothing is copied and no
                // toast appears.
                if (manager != null) {
                    manager.setPrimaryClip(myClip);
                    AndroidUtils.showToast(this, tv_payName.getText().toString() + "已复制到剪切板，请去粘贴吧");
                }


                break;

        }
    }

    /**
     * Both read and write storage must be granted before the screenshot is saved; otherwise both
     * are requested with request code 3, which onRequestPermissionsResult matches.
     */
    private void setPermission() {
        //检查存储权限
        if (ContextCompat.checkSelfPermission(self,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(self,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //权限未通过，申请存储权限
            ActivityCompat.requestPermissions(self,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);


        } else {
            //权限通过，保存截图到相册
            ScreenShot.saveShootView(this);
            AndroidUtils.showToast(this, "已保存到相册");
        }
    }

    /**
     * 动态申请权限
     * onRequestPermissionsResult    识别权限结果
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (3 == (requestCode)) {
            //权限通过，保存截图到相册
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ScreenShot.saveShootView(this);
                AndroidUtils.showToast(this, "已保存到相册");
            } else {
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予存储权限");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timers so their threads no longer post refresh or polling messages after the
        // activity is gone.
        stopTimer();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared ImageLoader's whole memory and disk caches, not just the QR image, and
        // only on the back key, not on other exits.
        clearCache();
    }

    private void clearCache() {

        // 清除内存缓存
        ImageLoader.getInstance().clearMemoryCache();

        // 清除磁盘缓存
        ImageLoader.getInstance().clearDiskCache();
    }

}
