/*
 * Holds the widgets and values for one insurance row, so the screen can reach them after
 * inflation. A row is bound by one of three methods, depending on its layout: a name/BJMP/amount
 * row, a title row with a clickable label, or an amount-input row. The input row gets a shared
 * TextWatcher that rewrites the text as it changes. setBaoEValue later fills that input and its
 * range hint while the watcher is detached.
 */
package brilerix.sdcar.isurance;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

import brilerix.callon.R;
import brilerix.sdcar.bean.BaoEValue;

public class InsuranceHolder implements Serializable{


    /**
     * 保额输入view
     */
    private View viewThree;

    public View getViewThree() {
        return viewThree;
    }

    public void setViewThree(View viewThree) {
        this.viewThree = viewThree;
    }

    /**
     * Assigned only by fromViewthree, so it stays null for holders bound by the other methods;
     * setBaoEValue checks for that null.
     */
    private EditText et_input;

    public EditText getEt_input() {
        return et_input;
    }

    public void setEt_input(EditText et_input) {
        this.et_input = et_input;
    }

    /**
     * 最大最小值BaoEValue
     */
    private BaoEValue eValue;

    public BaoEValue geteValue() {
        return eValue;
    }

    public void seteValue(BaoEValue eValue) {
        this.eValue = eValue;
    }

    /**
     * 险种类型
     */
    private InsuranceControls insurance;

    public InsuranceControls getInsurance() {
        return insurance;
    }

    public void setInsurance(InsuranceControls insurance) {
        this.insurance = insurance;
    }



    /**
     * 险种名称
     */
    private TextView mTvInsuranceName;

    public TextView getmTvInsuranceName() {
        return mTvInsuranceName;
    }

    public void setmTvInsuranceName(TextView mTvInsuranceName) {
        this.mTvInsuranceName = mTvInsuranceName;
    }

    /**
     * 不计免赔
     */
    private CheckBox mCbInsuranceBJMP;

    public CheckBox getmCbInsuranceBJMP() {
        return mCbInsuranceBJMP;
    }

    public void setmCbInsuranceBJMP(CheckBox mCbInsuranceBJMP) {
        this.mCbInsuranceBJMP = mCbInsuranceBJMP;
    }

    /**
     * 保额
     */
    private TextView mTvAmount;

    public TextView getmTvAmount() {
        return mTvAmount;
    }

    public void setmTvAmount(TextView mTvAmount) {
        this.mTvAmount = mTvAmount;
    }


    /**
     * 续保图标
     */
    private ImageView iv_xubaoLogo;

    public ImageView getIv_xubaoLogo() {
        return iv_xubaoLogo;
    }

    public void setIv_xubaoLogo(ImageView iv_xubaoLogo) {
        this.iv_xubaoLogo = iv_xubaoLogo;
    }



    /**
     * 险种名称
     */
    private TextView tv_mTvTitle;

    public TextView getTv_mTvTitle() {
        return tv_mTvTitle;
    }

    public void setTv_mTvTitle(TextView tv_mTvTitle) {
        this.tv_mTvTitle = tv_mTvTitle;
    }

    private TextView tv_mTvClick;

    public TextView getTv_mTvClick() {
        return tv_mTvClick;
    }

    public void setTv_mTvClick(TextView tv_mTvClick) {
        this.tv_mTvClick = tv_mTvClick;
    }

    /**
     * 增加的天数
     */
    private String days;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    /**
     * 增加的钱
     */
    private String moeny;

    public String getMoeny() {
        return moeny;
    }

    public void setMoeny(String moeny) {
        this.moeny = moeny;
    }

    /**
     * 整体view
     */
    private View view;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * initializing view from view
     */
    public void fromViewOne(View view, CompoundButton.OnCheckedChangeListener listener, View.OnClickListener onClickListener) {

        //险种名称
        mTvInsuranceName = view.findViewById(R.id.tv_insuranceName);
        //不计免赔
        mCbInsuranceBJMP = view.findViewById(R.id.cb_bjmp);
        //保额
        mTvAmount = view.findViewById(R.id.tv_amount);

        //续保LOGO
        iv_xubaoLogo = view.findViewById(R.id.iv_xubaoLogo);

        //不计免赔监听
        mCbInsuranceBJMP.setOnCheckedChangeListener(listener);
        // findViewById returns null when an id is missing, so the layout passed in must contain
        // cb_bjmp and tv_amount, or these listener calls throw.
        mTvAmount.setOnClickListener(onClickListener);


    }

    /**
     * Binds a title row and, unlike fromViewOne, keeps the row's root in view, where getView can
     * return it.
     */
    public void fromViewTwo(View view, View.OnClickListener negativeListener) {
        //险种名称
        tv_mTvTitle = view.findViewById(R.id.tv_mTvTitle);
        // The layout must contain tv_mTvClick, since the next line calls a method on it.
        tv_mTvClick = view.findViewById(R.id.tv_mTvClick    );
        tv_mTvClick.setOnClickListener(negativeListener);
        this.view = view;
    }

    /**
     * Binds the amount-input row and stores eValueone, even when it is null.
     */
    public void fromViewthree(View view, BaoEValue eValueone) {
        et_input = view.findViewById(R.id.et_input);
        tv_limit = view.findViewById(R.id.tv_limit);
        viewThree = view;
        eValue = eValueone;
        if (eValueone != null) {
            et_input.setText("");
            // After the field is cleared the end of the text is position 0, so the cursor goes to
            // the start.
            et_input.setSelection(et_input.getText().length());
        }
        if (eValueone != null) {
            tv_limit.setText("输入的保额区间在" + "~" + "元之间");
        }


        // Attached after the setText above, so the clearing does not pass through the filter. Each
        // call adds the watcher again, so this binder is meant to run once per holder.
        et_input.addTextChangedListener(textWatcher);
    }

    /**
     * The filter calls setText inside onTextChanged. That fires this watcher again with the new
     * text, so every rewrite must produce text the rules already accept, or the calls would repeat
     * without end.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // 最多保留两位小数
            if (charSequence.toString().contains(".")) {
                // Digits after the point = length - 1 - index of '.'. For "12.345" that is 6 - 1 -
                // 2 = 3, which is more than 2, so the text is cut to index + 3 = 5 characters,
                // "12.34", and the cursor moves to the end.
                if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                    charSequence = charSequence.toString()
                            .subSequence(0,
                                    charSequence.toString().indexOf(".") + 3);
                    et_input.setText(charSequence);
                    et_input.setSelection(charSequence.length());
                }
            }
            // A text that trims to a lone ".", such as " . ", is cleared and the cursor reset to
            // 0.
            if (charSequence.toString().trim().substring(0).equals(".")) {
                et_input.setText("");
                et_input.setSelection(0);
            }

            // 以0开头时后面只能接小数点
            if (charSequence.toString().startsWith("0")
                    && charSequence.toString().trim().length() > 1) {
                // A second character other than '.' collapses the text to its first character:
                // "05" becomes "0", while "0.5" passes. The return skips any further checks on the
                // replaced text.
                if (!charSequence.toString().substring(1, 2).equals(".")) {
                    et_input.setText(charSequence.subSequence(0, 1));
                    et_input.setSelection(1);
                    return;
                }
            }


        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    ///保额区间提示
    private TextView tv_limit;

    /**
     * Stores eValueone, then shows its current value and its min–max range. The watcher is removed
     * around setText, so the value the program sets is not passed through the two-decimal and
     * leading-zero filter.
     */
    public void setBaoEValue(BaoEValue eValueone) {
        this.eValue = eValueone;
        // 设置文本前先移除输入监听
        if (et_input != null) {
            et_input.removeTextChangedListener(textWatcher);
        }
        // A null eValueone still replaces the stored value, but leaves the input and the range
        // label unchanged.
        if (et_input != null && eValueone != null) {
            et_input.setText(String.valueOf(eValueone.getCurrent()));
            et_input.setSelection(et_input.getText().length());
        }
        if (tv_limit != null && eValueone != null) {
            tv_limit.setText("输入的保额区间在" + eValueone.getMin() + "~" + eValueone.getMax() + "元之间");
        }
        // Re-attached only when et_input exists, matching the removal above, so the filter stays
        // registered once.
        if (et_input != null) {
            et_input.addTextChangedListener(textWatcher);
        }


    }

}
