/*
 * Shows a notice screen whose single button signs the user out and opens
 * GainVerificationCodeActivity. The click handler runs AndroidUtils.exit, stores false under
 * "isLogin" through SharedPrefUtils, calls MyApplication's exit, then starts the verification-code
 * screen and finishes this one. The back key is intercepted so that the button is the way off this
 * screen.
 */
package brilerix.callon.sdcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import brilerix.callon.R;
import brilerix.callon.activity.GainVerificationCodeActivity;
import brilerix.callon.application.MyApplication;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;

/*
* 单点登录界面的提示成功界面
* */
public class AccountActivity extends Activity {

    private TextView btn_ok;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dandianlogin);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                * 4.0 清除所有的情况
                * */
                AndroidUtils.exit();
                /*
                * 4.1 清除登录保持情况
                * */
                SharedPrefUtils.getInstance().saveEntity("isLogin", false);
                /*
                * 4.2 清除activity情况
                * */
                MyApplication.getInstance().exit();

                // The verification-code screen is started only after the clean-up calls, and
                // finish() keeps this notice from staying underneath it.
                Intent intent = new Intent(AccountActivity.this, GainVerificationCodeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    //禁止返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a fresh back press (repeat count 0) is consumed; key repeats and every other key
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
