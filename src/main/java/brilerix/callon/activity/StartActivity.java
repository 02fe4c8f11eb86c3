/*
 * Runs the launch screen. It shows the app and OS versions, asks for location, phone-state and
 * storage permissions, and takes one location fix to store city data. It then asks the server for
 * a newer app version and routes to the guide, verification-code or main screen. Control passes
 * initView → init → permission request → startLocation → onLocationChanged → sendQueryVersion →
 * next, each step started from the previous step's callback. A refusal shows a dialog whose
 * settings button returns through onActivityResult and repeats the request. The location manager
 * from initLocation is shared by startLocation, stopLocation and onDestroy.
 */
package brilerix.callon.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.request.QueryVersionReq;
import brilerix.callon.nethttp.response.QueryVersionRes;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DialogAfferentUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.StatusBarUtil;
import brilerix.callon.util.SystemUtil;
import brilerix.callon.util.UIUtils;
import brilerix.callon.util.VersionNumber;

public class StartActivity extends BaseActivity implements TencentLocationListener {
    @Override
    protected int getLayoutId() {
        return R.layout.start_activity;
    }

    private TencentLocationManager mLocationManager;
    private TextView tv_appVersion;
    private TextView tv_osVersion;
    /**
     * These are ids inside the update dialog whose clicks are handed to this activity's onClick;
     * only updateTex is handled there.
     */
    private int[] resIds = {R.id.updateTex};
    private static String TAG = "StartActivity";

    @Override
    protected void initView() {

        // When the activity is not the root of its task, it closes at once and none of the startup
        // steps run, which leaves mLocationManager null.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        StatusBarUtil.setColorNoTranslucent(this, UIUtils.getColor(R.color.white));
        tv_osVersion = (TextView) findViewById(R.id.tv_osVersion);
        tv_appVersion = (TextView) findViewById(R.id.tv_appVersion);

        tv_appVersion.setText("app version:" + VersionNumber.getVersion(this));
        tv_osVersion.setText("system version:Android" + SystemUtil.getSystemVersion());
        init();
    }

    private void init() {
        // The manager must exist before the permission request, because the granted callback calls
        // startLocation, which uses it.
        initLocation();
        setPermissionStartLocation();

    }

    private void initLocation() {
        mLocationManager = TencentLocationManager.getInstance(this);
        mLocationManager.setCoordinateType(1);
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.updateTex) {
            // This is reached only from the update dialog shown for a higher server version. Since
            // next() is not called on that path, the screen stays on the dialog after the browser
            // opens.
            AndroidUtils.openBrowserUpdate("https://fir.im/x612", self);
        }
    }




    private void setPermissionStartLocation() {
        // All three permissions must be granted for location to start. If any is refused, onDenied
        // receives the refused ones and they are listed in the settings dialog.
        AndPermission.with(this)
                .runtime()
                .permission(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showSettingDialog(StartActivity.this, permissions);
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        startLocation();
                    }
                })
                .start();
    }

    public void showSettingDialog(final Context context, List<String> permissions) {
        // The permission names are turned into readable labels and joined one per line into the
        // message. The dialog cannot be dismissed by back or an outside tap, so the user must pick
        // settings or cancel.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        setPermission();

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * This opens the system settings page for the app. Coming back arrives in onActivityResult
     * with REQUEST_CODE_SETTING, whatever the user changed there.
     */
    private void setPermission() {
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(Constants.REQUEST_CODE_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any return from settings repeats the whole permission request, so the denied dialog
        // comes back until everything is granted or the user cancels.
        if (requestCode == Constants.REQUEST_CODE_SETTING) {
            setPermissionStartLocation();
        }

    }

    private void startLocation() {
        TencentLocationRequest request = TencentLocationRequest.create();
        // Updates are requested every 10000 ms, but onLocationChanged removes them after the first
        // callback, so only one result drives startup.
        request.setInterval(10000L);
        request.setRequestLevel(3);
        mLocationManager.requestLocationUpdates(request, this);
    }


    private void stopLocation() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocation();
    }



    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // City data is saved only for a successful fix. Updates still stop and the version check
        // still runs for any error code, so a failed fix never blocks startup.
        if (i == TencentLocation.ERROR_OK) {
            L.d("location:", "city=" + tencentLocation.getCity() + ",citycode=" + tencentLocation.getCityCode() + ",");
            if (!TextUtils.isEmpty(tencentLocation.getCityCode()) && tencentLocation.getCityCode().length() >= 2) {
                // The last two characters of the city code are replaced by "00", e.g. "123456"
                // becomes "123400". A code of exactly two characters becomes "00", and an empty or
                // null code stores no "city" value.
                String substring = tencentLocation.getCityCode().substring(0, (tencentLocation.getCityCode().length() - 2));
                String cityCode = substring + "00";
                SharedPrefUtils.getInstance().saveEntity("city", cityCode);
            }
            SharedPrefUtils.getInstance().saveEntity("cityName", tencentLocation.getCity());
        }
        stopLocation();
        sendQueryVersion();
    }

    private void sendQueryVersion() {
        QueryVersionReq queryVersionReq = new QueryVersionReq();
        queryVersionReq.setSource("2");
        // Both progress callbacks are empty, so the version check runs without a visible loading
        // dialog.
        HttpHelper.getInstance().post(HttpMethod.QUERYVERSION, queryVersionReq.getBean(), TAG, new HttpCallBack<QueryVersionRes>() {
            @Override
            public void startProgressDialog() {
            }

            @Override
            public void stopProgressDialog() {
            }

            @Override
            public void onSuccess(QueryVersionRes response) {
                // A null or failed response, like a network error, still goes on after its message:
                // only a higher version stops startup.
                if (response == null) {
                    next();
                    return;
                }
                if (response.isSuccess()) {
                    // Versions are compared part by part as whole numbers. A server version equal to or lower
                    // than the installed one continues startup. A higher one shows the update
                    // dialog, and startup stops there.
                    if (compareVersion(response.getVersionNo(), VersionNumber.getVersionName(self)) <= 0) {
                        next();
                    } else {
                        DialogAfferentUtil dialogAfferentUtil = DialogAfferentUtil.instance();
                        View view = dialogAfferentUtil.showDialog(StartActivity.this, R.layout.update_dialog, resIds, StartActivity.this);
                        TextView versionTex = (TextView) view.findViewById(R.id.versionTex);
                        TextView versionDescTex = (TextView) view.findViewById(R.id.versionDescTex);
                        versionTex.setText("V " + response.getVersionNo());
                        versionDescTex.setText(response.getVersionDesc());
                    }
                } else {
                    AndroidUtils.showToast(self, response.getDesc());
                    next();
                }
            }

            @Override
            public void onFailure(String error) {
                AndroidUtils.showToast(self, error);
                next();
            }
        });

    }


    /**
     * Both strings are split on dots and compared part by part as longs, with missing parts
     * counting as 0. For example, "1.10" against "1.9" is positive because 10 > 9, and "1.2"
     * against "1.2.0" gives 0. Spaces around a part are trimmed; any other non-digit text makes
     * Long.parseLong throw NumberFormatException.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int k = 0; k < Math.max(pa.length, pb.length); k++) {
            long x = k < pa.length ? Long.parseLong(pa[k].trim()) : 0L;
            long y = k < pb.length ? Long.parseLong(pb[k].trim()) : 0L;
            if (x != y) {
                return Long.compare(x, y);
            }
        }
        return 0;
    }

    /**
     * Routing depends on two stored flags. Without the guide flag, the guide screen opens. With
     * it, a logged-in user goes to MainActivity with this launch intent's extras passed on, and
     * anyone else goes to GainVerificationCodeActivity. The launch screen always finishes
     * afterwards, so back does not return to it.
     */
    private void next() {
        if (SharedPrefUtils.getInstance().getIsGuide()) {
            L.e("SharedPrefUtils.getInstance().getIsLogin()", "" + SharedPrefUtils.getInstance().getIsLogin());
            if (SharedPrefUtils.getInstance().getIsLogin()) {
                startActivity(MainActivity.class, getIntent().getExtras());
            } else {
                startActivity(GainVerificationCodeActivity.class);
            }
        } else {
            startActivity(GuideActivity.class);
        }
        finish();
    }

    /**
     * Location status changes are ignored; only onLocationChanged moves startup forward.
     */
    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }
}
