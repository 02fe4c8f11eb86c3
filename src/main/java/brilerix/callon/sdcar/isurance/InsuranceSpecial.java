/*
 * Builds the insurance selection rows from the holders set up by InsuranceBase and spreads them
 * over three LinearLayouts. The constructor hands its arguments to the superclass, clears the
 * three layouts and calls initView. initView adds one row per holder by index, plus an extra row
 * under certain codes, and then calls initValue. initValue marks the ihCLSSX and ihDSZZRX holders
 * as insured and picks the default third-party amount by city.
 */
package brilerix.callon.sdcar.isurance;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.BaoEValue;

public class InsuranceSpecial extends InsuranceBase{
	private LinearLayout mainInsurance,ll_extraInstance_one,ll_extraInstance_two;

	public InsuranceSpecial(Activity activity, String buyPersons,
						  LinearLayout ll_mainInsurance,LinearLayout ll_extraInstance_one,LinearLayout ll_extraInstance_two, View.OnClickListener initBtnClickListener,String city ,BaoEValue baoEValue, int isShowValue) {
		super(activity, buyPersons, initBtnClickListener,city ,isShowValue);
		ll_mainInsurance.removeAllViews();
		ll_extraInstance_one.removeAllViews();
		ll_extraInstance_two.removeAllViews();
		this.mainInsurance = ll_mainInsurance;
		this.ll_extraInstance_one = ll_extraInstance_one;
		this.ll_extraInstance_two = ll_extraInstance_two;
		initView(baoEValue);
	}

	private void initView(BaoEValue baoEValue) {
		int i;
		// Indices 0–4 go to the main layout, 5–6 to the first extra layout and 7 onward to the
		// second; with 9 holders, rows 0–4, 5–6 and 7–8 land in each. The CLSSX extra view is
		// added only in this loop.
		for (i = 0; i < (insuranceHolders.size() >= 5 ? 5 : insuranceHolders.size()); i++) {
			InsuranceHolder ih = insuranceHolders.get(i);
			mainInsurance.addView(getView(ih));

			if (ih.getInsurance().getInsuranceCode().equals("CLSSX")){
				mainInsurance.addView(getThreeView(ih,baoEValue));
			}
		}
		
		if(insuranceHolders.size() > 5){
			for (i = 5;i < (insuranceHolders.size() >= 7 ? 7 :insuranceHolders.size()); i++){
				InsuranceHolder ih = insuranceHolders.get(i);
				ll_extraInstance_one.addView(getView(ih));
				//修理期补偿险和新增设备险需要额外的VIEW
				if (ih.getInsurance().getInsuranceCode().equals("XLQBCX")
						|| ih.getInsurance().getInsuranceCode().equals("XZSBX")) {
					ll_extraInstance_one.addView(getOtherView(ih));
				}
			}
		}
		
		if(insuranceHolders.size()>7){
			for (i = 7;i < insuranceHolders.size(); i++){
				InsuranceHolder ih = insuranceHolders.get(i);
				ll_extraInstance_two.addView(getView(ih));
				//修理期补偿险和新增设备险需要额外的VIEW
				if (ih.getInsurance().getInsuranceCode().equals("XLQBCX")
						|| ih.getInsurance().getInsuranceCode().equals("XZSBX")) {
					ll_extraInstance_two.addView(getOtherView(ih));
				}
			}
		}
		
		initValue();
		
	}
	

  /*
   * 默认重要险种为选中投保状态&第三者责任险根据地区设置默认保额
   * 
   */
	private void initValue() {
		// Every line here uses widgets of ihCLSSX and ihDSZZRX, so both holders must already be
		// bound to views.
		ihCLSSX.getmTvAmount().setText("投保");
		ihCLSSX.getmTvAmount().setTextColor(mActivity.getResources().getColor(R.color.c333333));
		ihCLSSX.getmCbInsuranceBJMP().setChecked(true);
		ihCLSSX.getmCbInsuranceBJMP().setEnabled(true);
		// The amount-input row is shown only when isShowValue is exactly 1; any other value uses
		// GONE, so the row takes no space.
		if (isShowValue == 1) {
			ihCLSSX.getViewThree().setVisibility(View.VISIBLE);
		} else {
			ihCLSSX.getViewThree().setVisibility(View.GONE);
		}
		
		// city must be non-null; any of these three codes gives 100万 and every other city gives
		// 50万.
		boolean isSpecialCity = (city.equals("310100") || city.equals("110100") || city.equals("330100"));
		ihDSZZRX.getmTvAmount().setText(isSpecialCity ? "100万" : "50万");
		ihDSZZRX.getmCbInsuranceBJMP().setChecked(true);
		ihDSZZRX.getmCbInsuranceBJMP().setEnabled(true);  
		ihDSZZRX.getmTvAmount().setTextColor(mActivity.getResources().getColor(R.color.c333333));
	}

	public List<InsuranceHolder> getInsuranceHolders(){
		return insuranceHolders;
	}
}
