/*
 * Hosts the order-creation fragments in R.id.fragment_content, starting with
 * SelectInsuranceCompany. Through its getters and setters it holds the state those fragments
 * share: the RenewalResponse from the "RENEWAL" extra, the chosen insurer code, the repair
 * category code and name, and the changeCSX value. Fragments move between each other through
 * switchFragment, which fixes the container id.
 */
package brilerix.callon.sdcar.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import brilerix.callon.R;
import brilerix.callon.bean.RenewalResponse;
import brilerix.callon.fragment.BaseFragmentActivity;
import brilerix.callon.sdcar.fragment.SelectInsuranceCompany;

public class CreateOrderActivity extends BaseFragmentActivity {
    /**
     * Stays null when the intent has no extras; a fragment can also replace it through
     * setResponse.
     */
    private RenewalResponse response;

    // 选中保险公司保息编号
    private String selectBxCode = "";
    // 选中修理类别
    private String repairCode = "";
    private String repairName = "";
    /**
     * Starts at 0 and changes only through setChangeCSX.
     */
    private int changeCSX = 0;

    @Override
    protected void initView() {
        // Extras are checked first so that a launch without extras leaves response null.
        if (getIntent().getExtras() != null) {
            response = (RenewalResponse) (getIntent().getExtras()).getSerializable("RENEWAL");
        }
        addFragment(SelectInsuranceCompany.newInstance(), false, R.id.fragment_content);
    }

    /**
     * Pins the container to fragment_content, so callers choose only the target fragment and the
     * back flag.
     */
    public void switchFragment(Fragment to, Boolean isBack) {
        super.switchFragment(to, isBack, R.id.fragment_content);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_order;
    }

    @Override
    public void onClick(View v) {

    }

    public RenewalResponse getResponse() {
        return response;
    }

    public void setResponse(RenewalResponse response) {
        this.response = response;
    }

    public String getSelectBxCode() {
        return selectBxCode;
    }

    public void setSelectBxCode(String selectBxCode) {
        this.selectBxCode = selectBxCode;
    }

    public String getRepairCode() {
        return repairCode;
    }

    public void setRepairCode(String repairCode) {
        this.repairCode = repairCode;
    }

    public String getRepairName() {
        return repairName;
    }

    public void setRepairName(String repairName) {
        this.repairName = repairName;
    }

    public int getChangeCSX() {
        return changeCSX;
    }

    public void setChangeCSX(int changeCSX) {
        this.changeCSX = changeCSX;
    }
}
