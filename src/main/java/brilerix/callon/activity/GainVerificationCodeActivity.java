/*
 * Collects a phone number, checks the app version with the server, requests an SMS code and opens
 * LoginActivity with that number. On the next button the input is validated, and then
 * sendQueryVersion runs. If the server version is not newer, sendVerificationCode follows;
 * otherwise an update dialog is shown, and its updateTex click comes back into onClick. The
 * progress dialog opened by the version request stays open through the code request and is closed
 * by that request's stop callback or by the error branches. In parallel, the screen animates the
 * background and requests location updates, saving a city code and city name in shared preferences
 * from the first callback before stopping.
 */
package brilerix.callon.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.HashMap;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.request.QueryVersionReq;
import brilerix.callon.nethttp.request.SendReq;
import brilerix.callon.nethttp.response.QueryVersionRes;
import brilerix.callon.nethttp.response.SendResponse;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.DialogAfferentUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.StatusBarUtil;
import brilerix.callon.util.UIUtils;
import brilerix.callon.util.ValidateUtils;
import brilerix.callon.util.VersionNumber;

/**
 * 功能描述：用户登录
 *
 */

public class GainVerificationCodeActivity extends BaseActivity implements TencentLocationListener {
    private EditText accoutEdt;
    private Button nextBut;
    private ImageView iv_bg;
    private TencentLocationManager mLocationManager;
    private static String TAG=GainVerificationCodeActivity.class.getSimpleName();
    /**
     * Ids in the update dialog that get this activity as their click listener, which is why
     * updateTex is handled in onClick.
     */
    private int[] resIds = {R.id.updateTex};//布局的id

    @Override
    protected int getLayoutId() {

        return R.layout.gain_verification_code_activity;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setColorNoTranslucent(this, UIUtils.getColor(R.color.white));
        accoutEdt = findViewById(R.id.accoutEdt);
        nextBut = findViewById(R.id.nextBut);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        nextBut.setOnClickListener(this);

        // Once text is present the field's error background is reset; at exactly 11 characters the
        // keyboard is hidden.
        accoutEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())){
                    accoutEdt.setBackgroundResource(R.drawable.arc_tr_bg25);//输入框正常
                    if (s.toString().length()==11){
                        hideSoftWindow();//隐藏键盘键盘
                    }
                }
            }
        });
            init();
    }

    /**
     * 启动背景动画并开始定位
     */
    private void init() {
        scaleAnimation(iv_bg);

        //位置信息
        initLocation();
    }

    /**
     * 定位
     */
    private void initLocation() {
        // The manager is created here, before any start or stop; onDestroy calls stopLocation and
        // relies on it having been set.
        mLocationManager = TencentLocationManager.getInstance(this);
        mLocationManager.setCoordinateType(1);
        setPermissionStartLocation();
    }

    /**
     * 设置权限开启定位
     */
    private void setPermissionStartLocation() {
        // All three permissions must already be granted; otherwise only a toast is shown, no
        // location is requested and the saved city values are not updated.
        if (ContextCompat.checkSelfPermission(self, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(self, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(self, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ){
            startLocation();
        }else{
            AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予定位、存储、电话权限");
        }
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        TencentLocationRequest request = TencentLocationRequest.create();
        // The interval is 10 × 1000 ms = 10 s, but onLocationChanged stops updates after its first
        // callback.
        request.setInterval(10*1000);
        request.setRequestLevel(3);
        mLocationManager.requestLocationUpdates(request,this);
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        mLocationManager.removeUpdates(this);
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {

        // Values are saved only when the status code is 0; updates are stopped for any code.
        if (i == 0){
            L.d("location:","latitude="+tencentLocation.getLatitude()+
                    ",longitude="+tencentLocation.getLongitude()+
                    ",altitude="+tencentLocation.getAltitude()+
                    ",accuracy="+tencentLocation.getAccuracy()+
                    ",nation="+tencentLocation.getNation()+
                    ",province="+tencentLocation.getProvince()+
                    ",city="+tencentLocation.getCity()+
                    ",district="+tencentLocation.getDistrict()+
                    ",town="+tencentLocation.getTown()+
                    ",village="+tencentLocation.getVillage()+
                    ",street="+tencentLocation.getStreet()+
                    ",streetNo="+tencentLocation.getStreetNo()+
                    ",citycode="+tencentLocation.getCityCode()+
                    ",");
            if (!TextUtils.isEmpty(tencentLocation.getCityCode())){
                if (tencentLocation.getCityCode().length()>=2){
                    // Replaces the last two characters with "00", e.g. "440305" becomes "4403" +
                    // "00" = "440300"; a two-character code becomes "00".
                    String resultCode=tencentLocation.getCityCode().substring(0,tencentLocation.getCityCode().length()-2)+"00";
                    SharedPrefUtils.getInstance().saveEntity("city",resultCode);
                }
            }
            // The city name is saved even when the city code was empty.
            SharedPrefUtils.getInstance().saveEntity("cityName",tencentLocation.getCity());
        }
        stopLocation();
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) { }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nextBut://获取手机验证码
                // An empty field gets the error background and stops here; non-empty input must
                // also pass ValidateUtils.isMobile.
                if (TextUtils.isEmpty(accoutEdt.getText().toString())) {
                    accoutEdt.setBackgroundResource(R.drawable.arc_33ff6724_bg25);//输入框输入异常
                    return;
                }
                if (!ValidateUtils.isMobile(accoutEdt.getText().toString())) {
                    AndroidUtils.showToast(self, "请输入正确的手机号");
                    return;
                }

                //比对版本号
                sendQueryVersion();
                break;

            case R.id.updateTex://跳转浏览器更新apk

                AndroidUtils.openBrowserUpdate("https://download.example/app",self);
                break;


        }
    }

    /**
     * 按点分段逐段比较版本号
     */
    private static int compareVersion(String v1, String v2) {
        // Splits both versions on dots and treats missing segments as 0, so "1.2" equals "1.2.0",
        // and "1.10" versus "1.9" returns 1 because 10 > 9. Each segment must parse as an int.
        String[] a = v1.trim().split("\\.");
        String[] b = v2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * 版本号查询
     */
    private void sendQueryVersion(){
        QueryVersionReq queryVersionReq=new QueryVersionReq();
        queryVersionReq.setSource("2");
        HttpHelper.getInstance().post(HttpMethod.QUERYVERSION, queryVersionReq.getBean(), TAG, new HttpCallBack<QueryVersionRes>() {
            @Override
            public void onSuccess(QueryVersionRes queryVersionRes) {

                if (queryVersionRes==null){
                    hiddenDialog();
                    return;
                }
                if (queryVersionRes.isSuccess()){
                    //线上版本号大于本版本出现更新弹窗
                    if (compareVersion(queryVersionRes.getVersionNo(),VersionNumber.getVersionName(self))<=0){
                        sendVerificationCode();
                    }else {
                        //更新弹窗
                        hiddenDialog();
                        // The dialog binds the resIds views to this activity, so tapping updateTex
                        // reaches onClick.
                        DialogAfferentUtil dialogAfferentUtil = DialogAfferentUtil.instance();
                        View contentView=dialogAfferentUtil.showDialog(GainVerificationCodeActivity.this, R.layout.update_dialog,resIds,GainVerificationCodeActivity.this);

                        TextView versionTex = (TextView) contentView.findViewById(R.id.versionTex);
                        TextView versionDescTex = (TextView) contentView.findViewById(R.id.versionDescTex);

                        versionTex.setText("V "+queryVersionRes.getVersionNo());
                        versionDescTex.setText(queryVersionRes.getVersionDesc());
                    }
                }else {
                    hiddenDialog();
                    AndroidUtils.showToast(self,queryVersionRes.getDesc());
                }
            }

            @Override
            public void onFailure(String failureMsg) {
                hiddenDialog();
                AndroidUtils.showToast(self,failureMsg);
            }

            @Override
            public void startProgressDialog() {
                // The dialog opened here is not closed by stopProgressDialog, so it stays up
                // during sendVerificationCode; every branch that does not proceed calls
                // hiddenDialog itself.
                showDialogWithMessage("正在获取验证码");
            }

            @Override
            public void stopProgressDialog() {
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode(){

        SendReq sendReq=new SendReq();
        sendReq.setPhone(accoutEdt.getText().toString());//手机号
        HttpHelper.getInstance().post(HttpMethod.SEND, sendReq.getBean(), TAG, new HttpCallBack<SendResponse>() {

            @Override
            public void startProgressDialog() {
            }

            // This closes the dialog opened by the version request, which is why
            // startProgressDialog here does nothing.
            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(SendResponse sendResponse) {

                // A null response returns silently; an unsuccessful one shows its desc as a toast.
                if (sendResponse==null){
                    return;
                }
                if (sendResponse.isSuccess()) {
                    // The code goes to the phone by SMS only; the server checks it at login.
                    Map<String, String> map = new HashMap<>();
                    map.put("phoneNumber", accoutEdt.getText().toString());//手机号
                    // The number is passed under the key "phoneNumber" to LoginActivity.
                    startActivity(LoginActivity.class, map);
                } else {
                    AndroidUtils.showToast(self, sendResponse.getDesc());
                }

            }

            @Override
            public void onFailure(String failureMsg) {
                AndroidUtils.showToast(self, failureMsg);
            }

        });
    }

    /**
     * 背景图logo等比例拉伸动画
     */
    private void scaleAnimation(View view){
        // Scales from 1 to 1.04 about the view's centre over 1500 ms, then reverses without end,
        // so each grow-and-shrink cycle takes 3 s.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.04f, 1f, 1.04f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1500);//设置动画持续时间
        animation.setRepeatCount(Animation.INFINITE);//设置重复次数
        animation.setRepeatMode(Animation.REVERSE);
        view.setAnimation(animation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置状态栏透明
        StatusBarUtil.setTransparentForWindow(this);

    }

    @Override
    protected void onDestroy() {
        // Removes updates that are still active when the screen is destroyed before the first
        // location callback.
        super.onDestroy();
        //销毁定位
        stopLocation();

    }

}
