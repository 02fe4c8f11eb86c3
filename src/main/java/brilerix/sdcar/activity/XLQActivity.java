/*
 * Edits repair-period compensation insurance, made up of a daily amount and a number of days, and
 * returns both to the caller. The caller passes money, days and bxCode. For CPIC the amount is
 * picked from a wheel popup into tv_money; otherwise it is typed into et_money. Whichever of
 * ll_selsect or ll_input is visible decides which amount is checked and returned. Text watchers
 * shape the input while it is typed, and the help-title button checks the values before finishing
 * with RESULT_OK and the money and days extras.
 */
package brilerix.sdcar.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.util.AndroidUtils;
import brilerix.sdcar.dialog.XLQPopupWindow;

/**
 * @describe 修理期补偿险
 ***/
public class XLQActivity extends BaseActivity {

    private LinearLayout ll_input;
    private LinearLayout ll_selsect;
    private EditText et_money;
    private EditText et_days;
    private TextView tv_money;

    /**
     * These empty defaults are replaced by the Intent extras in initValues.
     */
    private String selectBXcode = "";  // 选择保险公司code
    private String money = ""; // 每日金额
    private String days = ""; // 投保天数
    private XLQPopupWindow xlqPopupWindow = null;

    @Override
    protected void initView() {
        ll_input = (LinearLayout) findViewById(R.id.ll_input);
        ll_selsect = (LinearLayout) findViewById(R.id.ll_selsect);
        et_money = (EditText) findViewById(R.id.et_money);
        et_days = (EditText) findViewById(R.id.et_days);
        tv_money = (TextView) findViewById(R.id.tv_money);
        setTitle("修理期补偿险");
        setHelpTitle("完成");
        tv_money.setOnClickListener(this);
        et_money.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 保留2位小数代码（防止输入.00.00格式）
                if (s.toString().contains(".")) {
                    // Keeps at most two digits after the dot. E.g. "12.345": length 6, dot at 2,
                    // 6-1-2=3>2, so it is cut to "12.34". setText runs the watcher again on the
                    // shorter text.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        et_money.setText(s);
                        et_money.setSelection(s.length());
                    }
                }
                // 防止输入.00的情况
                if (s.toString().trim().substring(0).equals(".")) {
                    et_money.setText("");
                    et_money.setSelection(0);
                }
                // 防止输入了0开头的数字
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
                    et_money.setText(s.subSequence(0, 1));
                    et_money.setSelection(1);
                    return;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_days.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 防止输入了0开头的数字
                if (s.toString().trim().substring(0).equals("0")) {
                    et_days.setText("");
                    et_days.setSelection(0);
                }
                // 9开头时只允许9或90
                if (s.toString().startsWith("9") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals("0")) {
                    et_days.setText(s.subSequence(0, 1));
                    et_days.setSelection(1);
                    return;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initValues();
    }

    /**
     * 初始值设置
     */
    private void initValues() {
        if (getIntent() != null) {
            money = getIntent().getStringExtra("money");
            days = getIntent().getStringExtra("days");
            selectBXcode = getIntent().getStringExtra("bxCode");
        }
        // Days are shown in both modes; only the amount field depends on the company.
        et_days.setText(days);
        switch (selectBXcode) {
            case "CPIC":   // 直接选择，不需要输入
                tv_money.setText(money);
                ll_selsect.setVisibility(View.VISIBLE);
                break;
            default:  // 其他保险公司需要输入
                et_money.setText(money);
                ll_input.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_money:
                hideSoftWindow();  // 隐藏软键盘
                // The popup is built once and reused on later taps.
                newXlqPopupWindow();
                xlqPopupWindow.show();
                break;
            case R.id.txthelp: //完成
                hideSoftWindow();  // 隐藏软键盘
                // An empty amount is rejected in either mode, checking only the field that is
                // visible.
                if (ll_selsect.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tv_money.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "每日金额不能为空");
                    return;
                }
                if (ll_input.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_money.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "每日金额不能为空");
                    return;
                }
                // A trailing dot such as "12." is rejected before the range check parses the
                // value.
                if (ll_input.getVisibility() == View.VISIBLE && et_money.getText().toString().trim().substring(et_money.getText().toString().trim().length() - 1).equals(".")) {
                    AndroidUtils.showToast(this, "请输入正确的金额");
                    return;
                }
                // Allowed range is greater than 0 and up to 9999: "0" fails, "9999" passes.
                if (ll_input.getVisibility() == View.VISIBLE && !(Double.parseDouble(et_money.getText().toString().trim()) > 0 && Double.parseDouble(et_money.getText().toString().trim()) <= 9999)) {
                    AndroidUtils.showToast(this, "每日金额必须大于0小于等于9999");
                    return;
                }
                if (TextUtils.isEmpty(et_days.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "投保天数不能为空");
                    return;
                }
                Intent intent = new Intent();
                // Returns the amount from whichever mode is visible.
                if (ll_selsect.getVisibility() == View.VISIBLE) {
                    intent.putExtra("money", tv_money.getText().toString().trim());
                } else {
                    intent.putExtra("money", et_money.getText().toString().trim());
                }
                intent.putExtra("days", et_days.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_ok:  // 确定
                // The popup's OK button is routed here because this activity is its wheel
                // listener; the popup exists by then, since it is created when tv_money is tapped.
                tv_money.setText(xlqPopupWindow.getStringValue());
                xlqPopupWindow.dismiss();
                break;
        }
    }

    /**
     * 创建每日金额选择弹窗
     */
    private void newXlqPopupWindow() {
        // Fixed choices that are only used the first time the popup is created.
        String[] moneyArray = new String[]{
                "100",
                "200",
                "300"
        };
        if (xlqPopupWindow == null) {
            xlqPopupWindow = new XLQPopupWindow(this, moneyArray);
            xlqPopupWindow.setWheelOnclickListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xlq;
    }

}
