/*
 * Calculates a discounted price from two premium amounts and user-typed percentages, and hands the
 * result back through OnTanChongListener. Each percentage in et_bi or et_ci becomes a discount
 * amount (yhB, yhC). Their sum is shown in tv_numShuiqian and divided by one plus the rate in
 * et_shuodian to give shuiP. setValue then writes premium minus shuiP while the ll_hanshui row is
 * visible, or premium minus yhB minus yhC while it is hidden. The watchers share these fields, and
 * some parse the text of other views, so several text views hold state as well as show it.
 */
package brilerix.callon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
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

import brilerix.callon.R;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.Constants;
import brilerix.callon.util.UIUtils;
import brilerix.callon.util.ValidateUtils;

/**
 * 保险优惠提示Dialog
 */
public class DialogYh extends Dialog {
    /**
     * tv_numShuiqian and tv_yhPrice double as storage: the rate watcher and the confirm button
     * parse their text back after removing 元.
     */
    private TextView tv_biPremium, tv_YbiPremium, tv_ciPremium, tv_YciPremium, tv_yhPrice, 
            tv_numShuiqian, tv_shuihou;
    private EditText et_shuodian, et_bi, et_ci;
    private ImageView iv_close;
    private CheckBox cb_hanshui;
    private LinearLayout ll_bi, ll_ci, ll_hanshui;
    private Button btn_tanchong;
    private Context context;
    private View view;
    private int type;
    /**
     * biPremium and ciPremium hold the two-decimal text of the constructor amounts, and the
     * watchers parse them back to doubles on every change.
     */
    private String cityCode, biPremium, ciPremium;
    /**
     * yhB and yhC start at 0 and change only in the et_bi and et_ci watchers. shuiP is the
     * after-tax total, and premium is the base the discount is taken from.
     */
    private double premium, shuiP, yhB, yhC;
    private OnTanChongListener listener;

    /**
     * cityCode must not be null, because initView switches on it and a null String switch throws.
     */
    public DialogYh(Context context, double biPremium, double ciPremium, double premium, int type,
                    String cityCode) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        // Each amount goes through UIUtils.preciseTwoDouble and then preciseTwo, so the stored
        // text is what is displayed and later parsed.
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
        // A touch outside does not cancel. Only back, iv_close or btn_tanchong closes the dialog.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // The width is the screen width times Constants.DIALOG_WIDTH_NORMAL_EIGHT, truncated to
        // whole pixels.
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

        // Type 1 hides the ll_bi row and type 2 hides ll_ci; any other value keeps both. The
        // amount of a hidden row stays 0, since its field cannot take input.
        switch (type) {
            case 1:
                ll_bi.setVisibility(View.GONE);
                break;
            case 2:
                ll_ci.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Only "320100" starts with the box checked and the tax row shown; every other code starts
        // with the row hidden, which decides the setValue branch. setChecked runs before myEvent
        // attaches the listener, so it triggers no callback here.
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

        // yhB and yhC are still 0 here, so both rows and the total start at 0.00.
        tv_YbiPremium.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(yhB)));
        tv_YciPremium.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(yhC)));
        tv_numShuiqian.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(yhB + yhC)) + "元");
        // The first after-tax figure is parsed back from the text just written and divided by
        // 1.06. For example, 106.00 becomes 100.00. The 6% default here matches the rate the
        // percentage watchers use while no rate is typed.
        shuiP = Double.parseDouble(tv_numShuiqian.getText().toString().replace("元", ""))
                / Double.parseDouble("1.06");
        tv_shuihou.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(shuiP)) + "元");
        // With every amount at 0 and shuiP 0, either setValue branch makes the first tv_yhPrice
        // equal to premium. Listeners are attached only afterwards, so none of the setText calls
        // above trigger them.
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
                if (!TextUtils.isEmpty(s.toString())) {
                    // 超过100%的输入不处理
                    if (ValidateUtils.isNumber(s.toString()) && !(Double.parseDouble(s.toString()) > 100)) {
                        // Worked example: with biPremium 1000.00 and 10 typed, yhB is 1000 × 10 /
                        // 100 = 100. With yhC at 47.5, the total shows 147.50, and at the 1.06
                        // divisor shuiP is about 139.15.
                        yhB = Double.parseDouble(biPremium)
                                * Double.parseDouble(s.toString()) / 100;
                        tv_YbiPremium.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(yhB)));
                        tv_numShuiqian.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(yhB + yhC)) + "元");
                        // The divisor is read from et_shuodian at this moment, so a rate typed
                        // earlier still applies after a percentage changes.
                        shuiP = (yhB + yhC) / taxDivisor();
                        tv_shuihou.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(shuiP)) + "元");
                        setValue();
                    }
                } else {
                    // Clearing the field resets yhB to 0 and recomputes the totals as if 0 had
                    // been typed.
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
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(s.toString())){
                    // Text that is not a number returns early, and a value over 100 shows a toast.
                    // In both cases yhC keeps its last valid amount.
                    if (!ValidateUtils.isNumber(s.toString())) {
                        return;
                    }
                    if (Double.parseDouble(s.toString()) > 100) {
                        AndroidUtils.showToast(context, "请输入正确的百分比");
                    } else {
                        yhC = Double.parseDouble(ciPremium)
                                * Double.parseDouble(s.toString()) / 100;
                        tv_YciPremium.setText(UIUtils.preciseTwo(UIUtils
                                .preciseTwoDouble(yhC)));
                        tv_numShuiqian.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(yhB
                                + yhC)) + "元");
                        shuiP = (yhB + yhC) / taxDivisor();
                        tv_shuihou.setText(UIUtils
                                .preciseTwo(UIUtils.preciseTwoDouble(shuiP)) + "元");
                        setValue();
                    }
                }else {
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

                if (!TextUtils.isEmpty(s.toString())){
                    if (!ValidateUtils.isNumber(s.toString())) {
                        return;
                    }
                    if (Double.parseDouble(s.toString()) > 100) {
                        AndroidUtils.showToast(context, "请输入正确的百分比");
                    } else {

                        // This watcher works from the displayed total, not from yhB and yhC, so it
                        // relies on tv_numShuiqian holding a plain number followed by 元. A rate of
                        // 13 gives divisor 1.13, so 113.00 becomes 100.00.
                        shuiP = Double.parseDouble(tv_numShuiqian.getText().toString()
                                .replace("元", ""))
                                / (Double.parseDouble(s.toString()) / 100 + 1);
                        tv_shuihou.setText(UIUtils.preciseTwo(UIUtils
                                .preciseTwoDouble(shuiP)) + "元");
                        // Here tv_yhPrice is written as premium minus shuiP directly, without
                        // going through setValue.
                        tv_yhPrice.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(premium
                                - shuiP)) + "元");
                    }
                }else {
                    // An empty rate gives a divisor of 0 / 100 + 1 = 1, so shuiP equals the
                    // displayed total.
                    shuiP = Double.parseDouble(tv_numShuiqian.getText().toString()
                            .replace("元", ""))
                            / (Double.parseDouble("0") / 100 + 1);
                    tv_shuihou.setText(UIUtils.preciseTwo(UIUtils
                            .preciseTwoDouble(shuiP)) + "元");
                    tv_yhPrice.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(premium
                            - shuiP)) + "元");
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
        cb_hanshui.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Visibility must change before setValue runs, because setValue picks its formula
                // from ll_hanshui's visibility.
                if (isChecked) {
                    ll_hanshui.setVisibility(View.VISIBLE);
                } else {
                    ll_hanshui.setVisibility(View.GONE);
                }
                setValue();
            }
        });
        btn_tanchong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets tv_yhPrice's text with 元 removed; for example, "852.50元"
                // becomes "852.50". The keyboard is hidden before the dialog closes.
                listener.onComplete(tv_yhPrice.getText().toString().replace("元", ""));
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
        // For "9" this returns 9 / 100 + 1 = 1.09.
        return ValidateUtils.isNumber(rate) && !(Double.parseDouble(rate) > 100) ? Double.parseDouble(rate) / 100 + 1 : 1.06;
    }

    private void setValue() {
        // Worked example: with premium 1000, yhB 100, yhC 47.5 and shuiP about 139.15, the visible
        // row gives about 860.85 and the hidden row gives 852.50.
        if (ll_hanshui.getVisibility() == View.VISIBLE) {
            tv_yhPrice.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(premium
                    - shuiP)) + "元");
        } else {
            tv_yhPrice.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(premium
                    - yhB - yhC)) + "元");
        }
    }

    /**
     * Called once, with the final price text, when btn_tanchong is tapped.
     */
    public interface OnTanChongListener {
        void onComplete(String msg);
    }

    public void setOnTanChongListener(OnTanChongListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Dialog.onTouchEvent receives only touches that no view in the dialog consumed, and only
        // the down event is checked.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isHideInput(view, event)) {
                hidesoft();
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside and
            // hides the keyboard. No focus, or focus on a view that is not an EditText, returns
            // false.
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void hidesoft() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
