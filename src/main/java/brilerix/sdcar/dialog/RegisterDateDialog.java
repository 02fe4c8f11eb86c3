package brilerix.sdcar.dialog;

import android.app.Activity;
import android.view.View;

import brilerix.callon.R;

/**
 * 日期滚轮 (year, month, day): the DateDialog with its hour wheel hidden. getTime gives
 * "yyyy-MM-dd", the form defaultdate comes in.
 */
public class RegisterDateDialog extends DateDialog {

    public RegisterDateDialog(Activity activity) {
        super(activity);
        findViewById(R.id.hour).setVisibility(View.GONE);
    }

    public RegisterDateDialog(Activity activity, String defaultdate) {
        super(activity, defaultdate);
        findViewById(R.id.hour).setVisibility(View.GONE);
    }

    @Override
    public String getTime() {
        return super.getTime().substring(0, 10);
    }
}
