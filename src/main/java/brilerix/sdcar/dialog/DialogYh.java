/*
 * Shows two premium amounts, lets the user type a percentage for each, and keeps a running
 * discount total and a final price on screen. The constructor rounds the premiums to two decimals
 * and calls initView, which binds the views, hides rows by type and cityCode, fills the starting
 * values and then wires the listeners in myEvent. Each text watcher updates the shared fields yhB,
 * yhC and shuiP and then calls setValue, which picks the final-price formula by whether ll_hanshui
 * is visible. The confirm button hands the final price text, without its 元 suffix, to the
 * OnTanChongListener.
 */
package brilerix.sdcar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import brilerix.callon.R;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.Constants;
import brilerix.callon.util.UIUtils;
import brilerix.callon.util.ValidateUtils;

public class DialogYh extends Dialog {
    private Context context;

    private View view;
    private TextView tv_biPremium;
    private TextView tv_YbiPremium;
    private TextView tv_ciPremium;
    private TextView tv_YciPremium;
    private TextView tv_yhPrice;
    private TextView tv_numShuiqian;
    private TextView tv_shuihou;
    private CheckBox cb_hanshui;
    private EditText et_shuodian;
    private EditText et_bi;
    private EditText et_ci;
    private Button btn_tanchong;
    private ImageView iv_close;
    private LinearLayout ll_hanshui;
    private LinearLayout ll_ci;
    private LinearLayout ll_bi;
    /**
     * Kept as two-decimal strings; the et_bi and et_ci watchers parse them back to doubles on
     * every edit.
     */
    private String biPremium;
    private String ciPremium;
    private double premium;
    private OnTanChongListener listener;
    /**
     * 1 hides the ll_bi row and 2 hides ll_ci; any other value shows both.
     */
    private int type;
    private String cityCode;
    /**
     * Shared running state: yhB and yhC are the amounts from the two percentages, starting at 0,
     * and shuiP is their total after dividing out the rate. setValue reads all three, so each
     * watcher must update them before calling it.
     */
    private double yhC,yhB,shuiP;

    /**
     * cityCode must be non-null, because the string switch in initView throws NullPointerException
     * on null. premium is stored unrounded and is the base that setValue subtracts from.
     */
    public DialogYh(Context context, double biPremium, double ciPremium, double premium, int type, String cityCode) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.biPremium = UIUtils.preciseTwo(UIUtils.preciseTwoDouble(biPremium));
        this.ciPremium = UIUtils.preciseTwo(UIUtils.preciseTwoDouble(ciPremium));
        this.premium = premium;
        this.type = type;
        this.cityCode = cityCode;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_yh, null);
        setContentView(view);
        setCancelable(true);
        // Back still closes the dialog, but a touch outside the window does not.
        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();

        // Only the width is set, as a fraction of the screen width; the height is left to the
        // layout.
        lp.width = (int) (d.widthPixels * Constants.DIALOG_WIDTH_NORMAL_EIGHT);
        dialogWindow.setAttributes(lp);

        tv_biPremium = (TextView) view.findViewById(R.id.tv_biPremium);
        tv_YbiPremium = (TextView) view.findViewById(R.id.tv_YbiPremium);
        tv_ciPremium = (TextView) view.findViewById(R.id.tv_ciPremium);
        tv_YciPremium = (TextView) view.findViewById(R.id.tv_YciPremium);
        tv_yhPrice = (TextView) view.findViewById(R.id.tv_yhPrice);
        tv_numShuiqian = (TextView) view.findViewById(R.id.tv_numShuiqian);
        tv_shuihou = (TextView) view.findViewById(R.id.tv_shuihou);
        cb_hanshui = (CheckBox) view.findViewById(R.id.cb_hanshui);
        et_shuodian = (EditText) view.findViewById(R.id.et_shuodian);
        et_bi = (EditText) view.findViewById(R.id.et_bi);
        et_ci = (EditText) view.findViewById(R.id.et_ci);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        ll_ci = (LinearLayout) view.findViewById(R.id.ll_ci);
        ll_bi = (LinearLayout) view.findViewById(R.id.ll_bi);
        ll_hanshui = (LinearLayout) view.findViewById(R.id.ll_hanshui);
        btn_tanchong = (Button) view.findViewById(R.id.btn_tanchong);

        switch (type) {
            case 1:
                ll_bi.setVisibility(View.GONE);
                break;
            case 2:
                ll_ci.setVisibility(View.GONE);
                break;
        }
        // Only the exact code "320100" starts with the checkbox ticked and the ll_hanshui row
        // shown; every other code starts unticked and hidden. setChecked here runs before myEvent
        // adds the check listener, so it does not call setValue.
        switch (cityCode) {
            case "320100":
                cb_hanshui.setChecked(true);
                ll_hanshui.setVisibility(View.VISIBLE);
                break;
            default:
                cb_hanshui.setChecked(false);
                ll_hanshui.setVisibility(View.GONE);
                break;
        }

        tv_biPremium.setText(biPremium);
        tv_ciPremium.setText(ciPremium);
        // yhB and yhC are still 0 here, so both amount fields and the total start at 0.00.
        tv_YbiPremium.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(yhB)));
        tv_YciPremium.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(yhC)));
        tv_numShuiqian.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(yhB + yhC)) + "元");
        // The total is parsed back from its own text after stripping 元, then divided by 1.06; with
        // a total of 0 the after-tax value is 0.00.
        shuiP = Double.parseDouble(tv_numShuiqian.getText().toString().replace("元", "")) / Double.parseDouble("1.06");
        tv_shuihou.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(shuiP)) + "元");
        // Fills tv_yhPrice for the first time; with both amounts and shuiP at 0 it shows premium
        // itself, whichever branch setValue takes.
        setValue();

        myEvent();
    }


    private void myEvent() {
        et_bi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-number or a value above 100 is ignored without a message, leaving yhB and
                // every shown value as they were.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!ValidateUtils.isNumber(s.toString()) || Double.parseDouble(s.toString()) > 100) {
                        return;
                    }
                    // Example: biPremium 1000.00 with 15 typed gives yhB 150; with yhC at 50 the
                    // total shows 200.00元.
                    yhB = Double.parseDouble(biPremium) * Double.parseDouble(s.toString()) / 100;
                    tv_YbiPremium.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(yhB)));
                    tv_numShuiqian.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(yhB + yhC)) + "元");
                    // shuiP is recomputed before setValue, which reads it when ll_hanshui is
                    // visible; with a divisor of 1.06, 200 / 1.06 gives 188.68.
                    shuiP = (yhB + yhC) / taxDivisor();
                    tv_shuihou.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(shuiP)) + "元");
                    setValue();
                } else {
                    // An emptied field counts as 0 percent, so yhB drops to 0 and the totals fall
                    // back to yhC alone.
                    yhB = Double.parseDouble(biPremium) * Double.parseDouble("0.00") / 100;
                    tv_YbiPremium.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(yhB)));
                    tv_numShuiqian.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(yhB + yhC)) + "元");
                    shuiP = (yhB + yhC) / taxDivisor();
                    tv_shuihou.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(shuiP)) + "元");
                    setValue();
                }
            }
        });

        et_ci.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // Unlike et_bi, a value above 100 here shows a toast asking for a correct
                    // percentage; a non-number is still ignored silently.
                    if (!ValidateUtils.isNumber(s.toString())) {
                        return;
                    }
                    if (Double.parseDouble(s.toString()) > 100) {
                        AndroidUtils.showToast(context, "请输入正确的百分比");
                        return;
                    }
                    yhC = Double.parseDouble(ciPremium) * Double.parseDouble(s.toString()) / 100;
                    tv_YciPremium.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(yhC)));
                    tv_numShuiqian.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(yhB + yhC)) + "元");
                    shuiP = (yhB + yhC) / taxDivisor();
                    tv_shuihou.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(shuiP)) + "元");
                    setValue();
                } else {
                    yhC = Double.parseDouble(ciPremium) * Double.parseDouble("0.00") / 100;
                    tv_YciPremium.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(yhC)));
                    tv_numShuiqian.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(yhB + yhC)) + "元");
                    shuiP = (yhB + yhC) / taxDivisor();
                    tv_shuihou.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(shuiP)) + "元");
                    setValue();
                }
            }
        });

        et_shuodian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {

                    if (!ValidateUtils.isNumber(s.toString())) {
                        return;
                    }
                    if (Double.parseDouble(s.toString()) > 100) {
                        AndroidUtils.showToast(context, "请输入正确的百分比");
                        return;
                    }
                    // Divides the shown two-decimal total, parsed from its text, by 1 plus the
                    // typed rate, then writes premium minus shuiP straight into tv_yhPrice without
                    // calling setValue. Example: 200.00元 with 6 typed gives 188.68, and with
                    // premium 1200 the price shows 1011.32元.
                    shuiP = Double.parseDouble(tv_numShuiqian.getText().toString().replace("元","")) / (Double.parseDouble(s.toString()) / 100 + 1);
                    tv_shuihou.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(shuiP)) + "元");
                    tv_yhPrice.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(premium - shuiP))+ "元");
                } else {
                    // An emptied rate divides by 1, so shuiP equals the pre-tax total.
                    shuiP = Double.parseDouble(tv_numShuiqian.getText().toString().replace("元","")) / (Double.parseDouble("0") / 100 + 1);
                    tv_shuihou.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(shuiP)) + "元");
                    tv_yhPrice.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(premium - shuiP)) + "元");
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidesoft();
                dismiss();
            }
        });

        // Toggling only shows or hides ll_hanshui and reprices through setValue; shuiP keeps its
        // last computed value, which becomes the deduction once the row is visible.
        cb_hanshui.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    ll_hanshui.setVisibility(View.VISIBLE);
                }else {
                    ll_hanshui.setVisibility(View.GONE);
                }
                setValue();
            }
        });

        btn_tanchong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Strips 元 so the listener receives only the number. A listener must be set
                // through setOnTanChongListener before this button is tapped.
                listener.onComplete(tv_yhPrice.getText().toString().replace("元",""));
                hidesoft();
                dismiss();
            }
        });

    }

    /**
     * The divisor for the after-tax value: 1 plus the rate typed in et_shuodian, or 1.06 while no
     * valid rate of at most 100 is typed there.
     */
    private double taxDivisor() {
        String rate = et_shuodian.getText().toString();
        return ValidateUtils.isNumber(rate) && !(Double.parseDouble(rate) > 100) ? Double.parseDouble(rate) / 100 + 1 : 1.06;
    }

    /**
     * With ll_hanshui visible the price is premium minus the after-tax total; otherwise it is
     * premium minus both raw amounts. Example: premium 1200, yhB 150, yhC 50 and shuiP 188.68 give
     * 1011.32元 or 1000.00元.
     */
    private void setValue() {
        if (ll_hanshui.getVisibility() == View.VISIBLE){
            tv_yhPrice.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(premium - shuiP)) + "元");
        }else {
            tv_yhPrice.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(premium - yhB - yhC)) + "元");
        }
    }

    public void setOnTanChongListener(OnTanChongListener listener) {
        this.listener = listener;
    }

    //键盘
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Only presses that no view in the dialog consumed reach here; on ACTION_DOWN the keyboard
        // is hidden if the press falls outside the focused EditText. The event is still passed on
        // to Dialog afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, event))
                hidesoft();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the press lies outside its
     * rectangle, built from getLocationInWindow plus width and height. The comparisons are strict,
     * so a press exactly on an edge counts as outside; a null or non-EditText focus gives false.
     */
    private boolean isHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the soft keyboard using the window token of this dialog's decor view, so it works
     * whichever field holds focus.
     */
    private void hidesoft() {
        InputMethodManager manager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Receives the final price as shown, with two decimals and 元 removed.
     */
    public interface OnTanChongListener {
        void onComplete(String yhprice);
    }

}
