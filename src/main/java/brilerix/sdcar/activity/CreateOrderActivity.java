/*
 * Hosts the order-creation fragments in a single container, starting with SelectInsuranceCompany.
 * It keeps the RenewalResponse passed in under "RENEWAL", which fragments can read or replace
 * through the getter and setter. switchFragment fixes the container id for every swap.
 */
package brilerix.sdcar.activity;

import android.view.View;

import androidx.fragment.app.Fragment;

import brilerix.callon.R;
import brilerix.callon.fragment.BaseFragmentActivity;
import brilerix.sdcar.fragment.SelectInsuranceCompany;
import brilerix.sdcar.response.RenewalResponse;

/**
 * 切换fragment的activity
 */
public class CreateOrderActivity extends BaseFragmentActivity {

    private RenewalResponse response;

    @Override
    protected void initView() {
        // Without extras, response stays null until a fragment sets it.
        if (getIntent().getExtras() != null) {
            response = (RenewalResponse) getIntent().getExtras().getSerializable("RENEWAL");
        }
        addFragment(SelectInsuranceCompany.newInstance(), false, R.id.fragment_content);
    }

    /**
     * 用新的fragment替换fragment
     *
     * @param fragment
     * @param addToBackStack
     */
    public void switchFragment(Fragment fragment, Boolean addToBackStack) {
        // Callers choose only the fragment and the back-stack flag; the container is always
        // fragment_content.
        super.switchFragment(fragment, addToBackStack, R.id.fragment_content);
    }

    public RenewalResponse getResponse() {
        return response;
    }

    public void setResponse(RenewalResponse response) {
        this.response = response;
    }

    /**
     * 获取layout
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_order;
    }

    @Override
    public void onClick(View v) {
    }
}
