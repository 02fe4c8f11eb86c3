/*
 * Keeps one insurance row's Android widgets together with its data: an InsuranceControls and an
 * optional BaoEValue. Each fromView method takes a row view that already exists, looks up its
 * child widgets by id, attaches any listeners passed in by the caller and keeps the widgets so the
 * getters can return them later. The amount EditText bound by fromViewthree is filtered by the
 * shared textWatcher, and setBaoEValue reloads its text and range label. days and moeny are only
 * stored and returned.
 */
package brilerix.callon.sdcar.isurance;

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
import brilerix.callon.bean.BaoEValue;

public class InsuranceHolder implements Serializable{
    private InsuranceControls insurance;
    private TextView mTvInsuranceName;
    private CheckBox mCbInsuranceBJMP;
    private TextView mTvAmount;
    private ImageView iv_xubaoLogo;
    private TextView tv_mTvTitle;
    private TextView tv_mTvClick;
    private String days;
    private String moeny;
    private BaoEValue eValue;
    private EditText et_input;
    private TextView tv_limit;
    private View view;
    private View viewThree;

    public View getViewThree() {
        return viewThree;
    }

    public void setViewThree(View viewThree) {
        this.viewThree = viewThree;
    }

    public EditText getEt_input() {
        return et_input;
    }

    public void setEt_input(EditText et_input) {
        this.et_input = et_input;
    }

    public BaoEValue geteValue() {
        return eValue;
    }

    public void seteValue(BaoEValue eValue) {
        this.eValue = eValue;
    }

    public InsuranceControls getInsurance() {
        return insurance;
    }

    public void setInsurance(InsuranceControls insurance) {
        this.insurance = insurance;
    }

    public TextView getmTvInsuranceName() {
        return mTvInsuranceName;
    }

    public void setmTvInsuranceName(TextView mTvInsuranceName) {
        this.mTvInsuranceName = mTvInsuranceName;
    }

    public CheckBox getmCbInsuranceBJMP() {
        return mCbInsuranceBJMP;
    }

    public void setmCbInsuranceBJMP(CheckBox mCbInsuranceBJMP) {
        this.mCbInsuranceBJMP = mCbInsuranceBJMP;
    }

    public TextView getmTvAmount() {
        return mTvAmount;
    }

    public void setmTvAmount(TextView mTvAmount) {
        this.mTvAmount = mTvAmount;
    }

    public ImageView getIv_xubaoLogo() {
        return iv_xubaoLogo;
    }

    public void setIv_xubaoLogo(ImageView iv_xubaoLogo) {
        this.iv_xubaoLogo = iv_xubaoLogo;
    }

    public TextView getTv_mTvTitle() {
        return tv_mTvTitle;
    }

    public void setTv_mTvTitle(TextView tv_mTvTitle) {
        this.tv_mTvTitle = tv_mTvTitle;
    }

    public TextView getTv_mTvClick() {
        return tv_mTvClick;
    }

    public void setTv_mTvClick(TextView tv_mTvClick) {
        this.tv_mTvClick = tv_mTvClick;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getMoeny() {
        return moeny;
    }

    public void setMoeny(String moeny) {
        this.moeny = moeny;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Attaches the listeners as soon as the widgets are found, so the layout must contain cb_bjmp
     * and tv_amount; a missing id gives null and the listener call throws.
     */
    public void fromViewOne(View mBaseView,CompoundButton.OnCheckedChangeListener CB,
                            View.OnClickListener clickListenerOne){
        mTvInsuranceName = (TextView)mBaseView.findViewById(R.id.tv_insuranceName);
        mCbInsuranceBJMP = (CheckBox)mBaseView.findViewById(R.id.cb_bjmp);
        mTvAmount = (TextView)mBaseView.findViewById(R.id.tv_amount);
        iv_xubaoLogo = (ImageView)mBaseView.findViewById(R.id.iv_xubaoLogo);
        mCbInsuranceBJMP.setOnCheckedChangeListener(CB);
        mTvAmount.setOnClickListener(clickListenerOne);

    }
    public void fromViewTwo(View view,View.OnClickListener clickListenerOne){
        tv_mTvTitle = (TextView)view.findViewById(R.id.tv_mTvTitle);
        tv_mTvClick = (TextView)view.findViewById(R.id.tv_mTvClick);
        tv_mTvClick.setOnClickListener(clickListenerOne);
        this.view = view;
    }

    /**
     * 保额输入的VIEW
     * @param view
     * @param baoEValue
     */
    public void fromViewthree(View view,BaoEValue baoEValue){
        // Stores this row as viewThree and keeps the given BaoEValue, then registers textWatcher
        // only after the initial setText, so that text is not filtered.
        et_input = (EditText) view.findViewById(R.id.et_input);
        tv_limit = (TextView) view.findViewById(R.id.tv_limit);
        this.viewThree = view;
        this.eValue = baoEValue;
        if (baoEValue != null) {
			et_input.setText("");
			et_input.setSelection(et_input.getText().length());
		}
	    if (baoEValue != null) {
	    	tv_limit.setText("输入的保额区间在~元之间");
		}
	    et_input.addTextChangedListener(textWatcher);
    }

    /**
     * Stores the value and, when the input row is bound, shows the current amount and the min~max
     * range; for example min 1000, max 5000 and current 2000 give the text 2000 and the label
     * 输入的保额区间在1000~5000元之间. If no input is bound, only the field changes.
     */
    public void setBaoEValue(BaoEValue baoEValue) {
    	this.eValue = baoEValue;
    	if (et_input != null) {
    		// The watcher is removed while the text is set in code, so the filter does not rewrite
    		// the loaded value, and it is added back at the end.
    		et_input.removeTextChangedListener(textWatcher);
		}
        if (et_input != null && baoEValue != null) {
        	et_input.setText(String.valueOf(baoEValue.getCurrent()));
        	et_input.setSelection(et_input.getText().length());
		}
        if (tv_limit != null && baoEValue != null) {
        	tv_limit.setText("输入的保额区间在" + baoEValue.getMin() + "~" + baoEValue.getMax() + "元之间");
		}
        if (et_input != null) {
        	et_input.addTextChangedListener(textWatcher);
		}
    }
	/**
	 * Filters typed amounts: at most two decimal places, a lone dot is cleared, and a leading zero
	 * may only be followed by a dot. The watcher is created with the holder, before any EditText
	 * exists, and writes only to et_input.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.toString().contains(".")) {
				// Counts the characters after the dot: for 12.345 the dot is at index 2 and 6 - 1
				// - 2 = 3 > 2, so the text is cut to subSequence(0, 5), which gives 12.34.
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
					// setText calls onTextChanged again with the shortened text, which no longer
					// enters this branch; s is also replaced, so the checks below see the cut
					// value.
					et_input.setText(s);
					et_input.setSelection(s.length());
				}
			}
			if (s.toString().trim().substring(0).equals(".")) {
				et_input.setText("");
				et_input.setSelection(0);
			}

			// A leading zero followed by anything but a dot is cut back to the zero, so 05 becomes
			// 0 while 0.5 is kept.
			if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
				if (!s.toString().substring(1, 2).equals(".")) {
					et_input.setText(s.subSequence(0, 1));
					et_input.setSelection(1);
					return;
				}
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
			
		}
	};
}
