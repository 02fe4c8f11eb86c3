/*
 * Spreads the insurance rows across three containers and sets default display values on two fixed
 * rows. The constructor runs the base constructor, clears the three LinearLayouts, stores them and
 * calls initView. initView splits insuranceHolders by position: indices 0–4 go to the main layout,
 * 5–6 to the first extra layout, and 7 onward to the second. initValue then fills the rows held in
 * ihCLSSX and ihDSZZRX, which, like insuranceHolders, city and mActivity, are fields this class
 * does not declare.
 */
package brilerix.sdcar.isurance;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import brilerix.callon.R;
import brilerix.sdcar.bean.BaoEValue;

public class InsuranceSpecial extends InsuranceBase {


    private LinearLayout mainInsurance;
    private LinearLayout ll_extraInstance_one;
    private LinearLayout ll_extraInstance_two;
    public InsuranceSpecial(Activity activity, String city, LinearLayout mainInsurance, LinearLayout ll_extraInstance_one, LinearLayout ll_extraInstance_two, View.OnClickListener listener, String mInsuranceRuleType, BaoEValue baoEValue, int isShow) {
        super(activity, city, listener, mInsuranceRuleType, isShow);
        // Clearing first means rows left in the containers are removed before the new ones are
        // added, so they do not pile up.
        mainInsurance.removeAllViews();
        ll_extraInstance_one.removeAllViews();
        ll_extraInstance_two.removeAllViews();
        this.mainInsurance = mainInsurance;
        this.ll_extraInstance_one = ll_extraInstance_one;
        this.ll_extraInstance_two = ll_extraInstance_two;
        initView(baoEValue);
    }
    private void initView(BaoEValue baoEValue) {
        // 5.代表默认险种, 7.代表扩展险种
        int maxMainInsurance = 5;
        int maxExStraInsurance = 7;
        // 最大5个（默认）
        for (int i = 0; i < (insuranceHolders.size() >= maxMainInsurance ? maxMainInsurance : insuranceHolders.size()); i++) {
            InsuranceHolder ih = insuranceHolders.get(i);
            mainInsurance.addView(getView(ih));
            // Only a CLSSX holder within the first five gets the amount-input row, built from the
            // passed BaoEValue. A holder with a null insurance code would throw here.
            if(ih.getInsurance().getInsuranceCode().equals("CLSSX")){
                mainInsurance.addView(getThreeView(ih,baoEValue));
            }
        }
        // 大于5个（指5-7个）
        if (insuranceHolders.size() > maxMainInsurance) {
            // 只显示5~7个
            for (int i = maxMainInsurance; i < (insuranceHolders.size() >= maxExStraInsurance ? maxExStraInsurance : insuranceHolders.size()); i++) {
                InsuranceHolder ih = insuranceHolders.get(i);
                ll_extraInstance_one.addView(getView(ih));
                // XLQBCX and XZSBX holders get an extra row from getOtherView only in the overflow
                // containers. In the main five they get none, and a CLSSX holder beyond index 4
                // gets no amount row.
                if (ih.getInsurance().getInsuranceCode().equals("XLQBCX")||ih.getInsurance().getInsuranceCode().equals("XZSBX")) {
                    ll_extraInstance_one.addView(getOtherView(ih));
                }
            }
        }
        // 大于7个(指8-...)
        if (insuranceHolders.size() > maxExStraInsurance) {
            // 8-...
            for (int i = maxExStraInsurance; i < insuranceHolders.size(); i++) {
                InsuranceHolder ih = insuranceHolders.get(i);
                ll_extraInstance_two.addView(getView(ih));
                if (ih.getInsurance().getInsuranceCode().equals("XLQBCX")||ih.getInsurance().getInsuranceCode().equals("XZSBX")) {
                    ll_extraInstance_two.addView(getOtherView(ih));
                }
            }
        }
        initValue();
    }

    private void initValue() {
        // Both ihCLSSX and ihDSZZRX must be set by now, or these calls throw.
        ihCLSSX.getmTvAmount().setText("投保");
        ihCLSSX.getmTvAmount().setTextColor(mActivity.getResources().getColor(R.color.c333333));
        ihCLSSX.getmCbInsuranceBJMP().setChecked(true);
        ihCLSSX.getmCbInsuranceBJMP().setEnabled(true);
        // A value of exactly 1 shows the amount-input row. Any other value hides it with GONE, so
        // it takes no space in the layout.
        if(isShowValue==1){
            ihCLSSX.getViewThree().setVisibility(View.VISIBLE);
        }else {
            ihCLSSX.getViewThree().setVisibility(View.GONE);
        }

        // Default third-party amount by region code: the three codes listed give "100万", "320500"
        // gives "150万", and any other code gives "50万". city must not be null, since equals is
        // called on it.
        if(city.equals("310100") || city.equals("110100") || city.equals("330100")){
            ihDSZZRX.getmTvAmount().setText("100万");
        } else if(city.equals("320500")){
            ihDSZZRX.getmTvAmount().setText("150万");
        } else{
            ihDSZZRX.getmTvAmount().setText("50万");
        }

        // Both fixed rows start with BJMP checked and the checkbox left enabled, so the user can
        // still untick it.
        ihDSZZRX.getmCbInsuranceBJMP().setChecked(true);
        ihDSZZRX.getmCbInsuranceBJMP().setEnabled(true);
        ihDSZZRX.getmTvAmount().setTextColor(mActivity.getResources().getColor(R.color.c333333));

    }

    /**
     * Returns the list reference itself, so changes the caller makes to it change this object's
     * list.
     */
    public List<InsuranceHolder> getInsuranceHolders() {
        return insuranceHolders;
    }
}
