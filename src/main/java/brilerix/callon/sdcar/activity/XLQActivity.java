/*
 * Lets the user edit the daily amount and the number of insured days for a repair-period cover and
 * returns both to the calling activity. Values from the launching intent fill the form, and the
 * bxCode extra picks one of two ways to enter the amount: a popup wheel with fixed choices or a
 * free-text field. Two text watchers limit what can be typed as it is typed. The finish action
 * checks whichever row is visible, then puts money and days into the result intent and closes the
 * screen.
 */
package brilerix.callon.sdcar.activity;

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
import brilerix.callon.dialog.XLQPopupWindow;
import brilerix.callon.util.AndroidUtils;

public class XLQActivity extends BaseActivity {

    private LinearLayout ll_input,ll_selsect;
    private EditText et_money,et_days;
    private TextView tv_money;
    /**
     * Compared against the single case label in initValues to choose popup entry or typed entry.
     */
    private String selectBXcode = "";
    private String money = "";
    private String days = "";
    private XLQPopupWindow xlqPopupWindow = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xlq;
    }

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
        
        ////////限制输入框////////
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            	
            	// Keeps at most two decimals: for "12.345" the dot is at index 2, so 6 - 1 - 2 = 3
            	// > 2 and the text is cut to "12.34". setText runs this watcher again, and the
            	// second pass finds only two decimals and leaves the text alone.
            	if (s.toString().contains(".")) {
            		if (s.length() - 1 - s.toString().indexOf(".") > 2) {
            			s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
            			et_money.setText(s);
            			et_money.setSelection(s.length());
            		}
            	}
            	
            	// A lone "." is cleared so the amount cannot start with a dot.
            	if (s.toString().trim().substring(0).equals(".")) {
            		et_money.setText("");
            		et_money.setSelection(0);
            	}

            	// A leading zero may only be followed by a dot: "05" is reset to "0", while "0.5"
            	// is kept.
            	if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            		if (!s.toString().substring(1, 2).equals(".")) {
            			et_money.setText(s.subSequence(0, 1));
            			et_money.setSelection(1);
            			return;
            		}
            	}
            	
            	
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_days.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            	// A lone "0" is cleared, so the day count can never start with zero.
            	if (s.toString().trim().substring(0).equals("0")) {
            		et_days.setText("");
            		et_days.setSelection(0);
            	}
            	
            	// After a leading 9 the next character must be 0: "95" is reset to "9", while "90"
            	// and "900" are kept.
            	if (s.toString().startsWith("9") && s.toString().trim().length() > 1) {
            		if (!s.toString().substring(1, 2).equals("0")) {
            			et_days.setText(s.subSequence(0, 1));
            			et_days.setSelection(1);
                		return;
            		}
            	}
            	
            	
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initValues();
    }

    /**
     * Must run after every view lookup in initView, because it writes into the views and changes
     * which row is visible.
     */
    private void initValues() {
        if (getIntent() != null) {
            money = getIntent().getStringExtra("money");
            days = getIntent().getStringExtra("days");
            selectBXcode = getIntent().getStringExtra("bxCode");
        }
        et_days.setText(days);
        // The single case label shows the popup row, whose amount can only be picked from the
        // wheel. Any other code shows the editable row.
        switch (selectBXcode) {
            case "CPIC":
                tv_money.setText(money);
                ll_selsect.setVisibility(View.VISIBLE);
                break;
            default:
                et_money.setText(money);
                ll_input.setVisibility(View.VISIBLE);
                break;
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Click from the popup's confirm button, which reaches this activity through
            // setWheelOnclickListener. It copies the chosen wheel value into the display.
            case R.id.btn_ok:
                tv_money.setText(xlqPopupWindow.getStringValue());
                xlqPopupWindow.dismiss();
                break;
            case R.id.tv_money:
                hideSoftWindow();
                // Builds the popup on the first tap only, so later taps show the same window.
                newXlqPopupWindow();
                xlqPopupWindow.show();
                break;
            // The help-title action that finishes editing. Each check below shows a toast and
            // returns without setting a result, so the screen stays open until every check passes.
            case R.id.txthelp:
                hideSoftWindow();
                if (ll_selsect.getVisibility() == View.VISIBLE) {
                	if (TextUtils.isEmpty(tv_money.getText().toString().trim())) {
                		AndroidUtils.showToast(this,"每日金额不能为空");
                		return;
                	}
                }
                if (ll_input.getVisibility() == View.VISIBLE) {
                	if (TextUtils.isEmpty(et_money.getText().toString().trim()))
                    {
                		AndroidUtils.showToast(this,"每日金额不能为空");
                		return;
                    }
                	
                	// Rejects a trailing dot such as "12." as a badly formed amount, even though
                	// it would parse as a number.
                	if (et_money.getText().toString().trim().substring(et_money.getText().toString().trim().length()-1).equals(".")) {
                		AndroidUtils.showToast(this,"请输入正确的金额");
                		return;
					}
                	
                	// Requires 0 < amount <= 9999: "0" and "10000" are rejected, while "0.01" and
                	// "9999" pass.
                	if (!(Double.parseDouble(et_money.getText().toString().trim())>0) || !(Double.parseDouble(et_money.getText().toString().trim())<=9999)) {
                		AndroidUtils.showToast(this,"每日金额必须大于0小于等于9999");
                		return;
					}
                	
                }
                if (TextUtils.isEmpty(et_days.getText().toString().trim())) {
                    AndroidUtils.showToast(this,"投保天数不能为空");
                    return;
                }
                Intent intent = new Intent();
                // The returned money comes from whichever row is visible, so it matches the value
                // that was checked.
                if (ll_selsect.getVisibility() == View.VISIBLE) {
                    intent.putExtra("money",tv_money.getText().toString().trim());
                }else {
                    intent.putExtra("money",et_money.getText().toString().trim());
                }
                intent.putExtra("days",et_days.getText().toString().trim());
                this.setResult(RESULT_OK,intent);
                this.finish();
                break;

        }
    }

    private void newXlqPopupWindow() {
        // The only amounts the wheel offers.
        String[] arrays = {"100","200","300"};
        if (xlqPopupWindow == null) {
            xlqPopupWindow = new XLQPopupWindow(this,arrays);
            xlqPopupWindow.setWheelOnclickListener(this);
        }

    }
}
