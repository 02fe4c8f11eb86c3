/*
 * Second step of sign-in: it takes the phone number passed in the intent, lets the user type the
 * SMS code and exchanges both for an account profile. Opening the screen starts a 60-second
 * countdown that keeps the resend link disabled, and each resend posts a new code request and
 * restarts the countdown. The login button posts the phone, the code, a source value and the push
 * registration ID. A successful reply is written field by field into SharedPrefUtils before
 * MainActivity starts. The timer is cancelled in onDestroy so its callbacks stop touching views.
 */
package brilerix.callon.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import brilerix.callon.R;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.request.LoginRequest;
import brilerix.callon.nethttp.request.SendReq;
import brilerix.callon.nethttp.response.LoginResponse;
import brilerix.callon.nethttp.response.SendResponse;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.StatusBarUtil;
import brilerix.callon.util.UIUtils;
import brilerix.callon.view.VerificationCodeView;

public class LoginActivity extends BaseActivity {

    /**
     * Passed as the request tag to HttpHelper for both posts.
     */
    private static String       TAG                         = "LoginActivity";

    private VerificationCodeView verificationCodeEdt;

    private Button               logonBut;
    private TextView             repeatSend;

    private TextView             phoneNumberHintTex;

    //手机号码
    private String               phoneNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setColorNoTranslucent(this, UIUtils.getColor(R.color.white));
        this.verificationCodeEdt = (VerificationCodeView) findViewById(R.id.verificationCodeEdt);
        this.logonBut = (Button) findViewById(R.id.logonBut);
        this.repeatSend = (TextView) findViewById(R.id.repeatSend);
        this.phoneNumberHintTex = (TextView) findViewById(R.id.phoneNumberHintTex);

        // The number is only shown and sent, not checked here; a missing extra leaves it null.
        this.phoneNumber = getIntent().getStringExtra("phoneNumber");
        this.phoneNumberHintTex.setText(phoneNumber);

        this.logonBut.setOnClickListener(this);
        this.repeatSend.setOnClickListener(this);

        // A full code only hides the keyboard; login still waits for the button.
        this.verificationCodeEdt.setInputListener(new VerificationCodeView.InputListener() {
            @Override
            public void isInputFinish(boolean isFinish) {
                if (isFinish) {
                    hideSoftWindow();
                }
            }
        });

        init();
    }

    private void init() {
        // timer is a field initializer, so it already exists when initView runs.
        this.timer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logonBut:
                // The request is sent only after the code view reports every digit filled in;
                // otherwise a toast asks for the code.
                if (!this.verificationCodeEdt.isFinish()) {
                    AndroidUtils.showToast(self, "请输入验证码");
                    return;
                }
                sendLogon();
                break;
            case R.id.repeatSend:
                // The countdown disables repeatSend until onFinish, so this branch is reachable
                // only after 60 seconds. start() then runs the timer again from the full minute.
                sendVerificationCode();
                this.timer.start();
                break;
            default:
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        // Resending shows no progress dialog, because both dialog hooks are empty. A successful
        // reply is silent; only a failed reply's desc or a transport error message is shown.
        SendReq sendReq = new SendReq();
        sendReq.setPhone(phoneNumber);
        HttpHelper.getInstance().post(HttpMethod.SEND, sendReq.getBean(), TAG, new HttpCallBack<SendResponse>() {
            @Override
            public void onSuccess(SendResponse result) {
                // A null reply is ignored without a message.
                if (result == null) return;
                if (!result.isSuccess()) {
                    AndroidUtils.showToast(self, result.getDesc());
                }
            }

            @Override
            public void onFailure(String msg) {
                AndroidUtils.showToast(self, msg);
            }

            @Override
            public void startProgressDialog() {

            }

            @Override
            public void stopProgressDialog() {

            }
        });
    }

    /**
     * 登录
     */
    private void sendLogon() {
        // The code comes from the code view's current content, and the token is the JPush
        // registration ID of this install.
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setPhone(phoneNumber);
        loginRequest.setCheckCode(verificationCodeEdt.getContent());
        loginRequest.setSource("2");
        loginRequest.setToken(JPushInterface.getRegistrationID(getApplicationContext()));
        HttpHelper.getInstance().post(HttpMethod.LOGIN, loginRequest.getBean(), TAG, new HttpCallBack<LoginResponse>() {
            @Override
            public void startProgressDialog() {
                // Unlike the resend request, login shows a blocking dialog while the request runs.
                showDialog();
            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(LoginResponse result) {
                if (result == null) return;
                if (result.isSuccess()) {
                    // Each profile field goes into shared preferences under its own key, and
                    // isLogin is set first. A failed reply writes nothing and only shows its desc.
                    SharedPrefUtils.getInstance().saveEntity("isLogin", true);//保存状态标识
                    SharedPrefUtils.getInstance().saveEntity("accounts", phoneNumber); //存入账号
                    SharedPrefUtils.getInstance().saveEntity("phone", result.getPhone()); //存入电话
                    SharedPrefUtils.getInstance().saveEntity("realName", result.getRealName()); //存入姓名
                    SharedPrefUtils.getInstance().saveEntity("uname", result.getUname()); //存入用户姓名
                    SharedPrefUtils.getInstance().saveEntity("saleNumber", result.getSaleNumber()); //销售工号
                    SharedPrefUtils.getInstance().saveEntity("sales", result.getSales()); //存入销售姓名
                    SharedPrefUtils.getInstance().saveEntity("storeNumber", result.getStoreNumber()); //存入提车门店
                    SharedPrefUtils.getInstance().saveEntity("inDate", result.getInDate()); //有效期起始时间
                    SharedPrefUtils.getInstance().saveEntity("upDate", result.getUpDate()); //有效期结束时间
                    SharedPrefUtils.getInstance().saveEntity("uuid", result.getUuid());  //uuid
                    SharedPrefUtils.getInstance().saveEntity("type", result.getType()); //权限
                    SharedPrefUtils.getInstance().saveEntity("biDays", result.getBiDays());  //续保差值
                    SharedPrefUtils.getInstance().saveEntity("ciDays", result.getCiDays());  //相差天数
                    SharedPrefUtils.getInstance().saveEntity("multipleCity", result.getIsMultipleCity()); //是否开通多个城市
                    // City lists are stored as JSON only when present and non-empty. An empty or
                    // missing list leaves any value saved by an earlier login in place.
                    if (result.getCitys() != null && result.getCitys().size() > 0) {
                        SharedPrefUtils.getInstance().saveEntity("citys", AndroidUtils.toJson(result.getCitys()));  //城市
                    }
                    if (result.getAfcityList() != null && result.getAfcityList().size() > 0) {
                        SharedPrefUtils.getInstance().saveEntity("afCitys", AndroidUtils.toJson(result.getAfcityList())); //维修店城市
                    }
                    // This activity is not finished after MainActivity starts.
                    startActivity(MainActivity.class);
                } else {
                    AndroidUtils.showToast(self, result.getDesc());
                }
            }

            @Override
            public void onFailure(String msg) {
                AndroidUtils.showToast(self, msg);
            }
        });
    }

    @Override
    protected void handleResp(String obj, Class clz) {
        super.handleResp(obj, clz);
        if (LoginResponse.class == clz) {
            LoginResponse loginResponse = AndroidUtils.parseJson(obj, LoginResponse.class);
        }
    }

    @Override
    protected void handleErrResp(String message, Class clz) {
        setLoadingDialog(3);
        super.handleErrResp(message, clz);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onTick and onFinish from updating repeatSend after the screen is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }


    /**
     * 重新发送定时器
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        // Ticks every 1000 ms for 60,000 ms in total.
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 45,300 ms left reads as 45 seconds. The link
            // is disabled and greyed on each tick.
            repeatSend.setText(String.format("重新发送（%ss）", millisUntilFinished / 1000));
            repeatSend.setEnabled(false);
            repeatSend.setTextColor(UIUtils.getColor(R.color.c_969696));
        }

        @Override
        public void onFinish() {
            initCodeAuth();
        }
    };

    /**
     * Restores the link's text, enabled state and highlight colour when the countdown ends. The
     * cancel call makes this safe to use even if the timer is still running.
     */
    private void initCodeAuth() {
        timer.cancel();
        repeatSend.setText("重新发送");
        repeatSend.setEnabled(true);
        repeatSend.setTextColor(UIUtils.getColor(R.color.c_FB6E31));
    }

}
