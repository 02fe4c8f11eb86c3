/*
 * Fetches the insurance companies for the order passed in the launching intent, lets the user pick
 * a company and a repair shop for it, and forwards the updated order to ModifyInsuranceActivity.
 * initView reads the order, or creates an empty one, then wires the listeners and starts the
 * company request. handleResp builds the adapter, whose callbacks either write the chosen company
 * into the shared order or open RepairActivity for one row. onActivityResult stores the returned
 * shop on that row, and the next button passes the order on. An empty list, a failed parse or a
 * non-success code opens a dialog offering retry or a return to licence entry.
 */
package brilerix.callon.sdcar.modify;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.adapter.InstanceCompanyModifyAdapter;
import brilerix.callon.bean.BXCompany;
import brilerix.callon.bean.OrderDetailsResponse;
import brilerix.callon.bean.QueryCompanyListInfores;
import brilerix.callon.bean.RepairBean;
import brilerix.callon.sdcar.activity.InputLicenseNoActivity;
import brilerix.callon.sdcar.activity.RepairActivity;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.InsuranceAppConstants;
import brilerix.callon.util.L;

public class ModifyCompanyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Rows come from bxCompanies, which is filled only after a successful, non-empty company
     * response.
     */
    private ListView lv_showInstanceCompany;
    private Button btn_next;
    private InstanceCompanyModifyAdapter adapter;
    private List<BXCompany> bxCompanies;
    /**
     * Shared order object: adapter selections are written into it, and the next button forwards it
     * unchanged otherwise.
     */
    private OrderDetailsResponse response;
    /**
     * Row to scroll to after loading. It stays 0 when no company code matches on the first load,
     * so the list then opens at the top.
     */
    private int seletPosition = 0;
    /**
     * Row whose repair link was tapped. It is set before RepairActivity starts and read again in
     * onActivityResult to find which company receives the shop.
     */
    private int list_position;

    @Override
    protected void initView() {
        lv_showInstanceCompany = (ListView) findViewById(R.id.lv_showInstanceCompany);
        btn_next = (Button) findViewById(R.id.btn_next);

        initValues();
        myEvent();
    }

    private void initValues() {
        if (getIntent() != null){
            Bundle bundle = getIntent().getExtras();
            response = (OrderDetailsResponse) bundle.getSerializable(Constants.detailResponse);
        }
        if (response == null){
            response = new OrderDetailsResponse();
        }
        // The title shows the licence number, which is null for a freshly created order.
        setTitle(response.getLicenseNo());
    }

    private void myEvent() {

        lv_showInstanceCompany.setOnItemClickListener(this);
        btn_next.setOnClickListener(this);

        // Requests the list at once, with the loading dialog shown.
        sendCompanyListInfo(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modifycompany;
    }

    private void sendCompanyListInfo(boolean isShowLoadingDialog) {
        if (CheckNetWork.instance().checkNetWork(self)){
            if (isShowLoadingDialog){
                // Every response and error path later calls setLoadingDialog(3), matching the 3
                // used when there is no network.
                setLoadingDialog(2);
            }

            Map<String , Object> data = new HashMap<>();
            // The token and city come from preferences read with getEntity, so a key that was
            // never saved is sent as null.
            data.put("token",SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("city",SharedPrefUtils.getInstance().getEntity("city"));
            sendInsuranceRequest(data, QueryCompanyListInfores.class, InsuranceAppConstants.companies);
        }else{
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }

    }

    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        setLoadingDialog(3);
        // Only the company-list reply is handled here. Any other class just gets the loading
        // dialog dismissed.
        if (QueryCompanyListInfores.class == clazz) {
            QueryCompanyListInfores res = (QueryCompanyListInfores) AndroidUtils.parseJson(msg, QueryCompanyListInfores.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else if (res.getCode().equals("SUCCESS")) {
                if (res.getCompanies() != null && res.getCompanies().size() > 0) {
                    btn_next.setEnabled(true);
                    bxCompanies = res.getCompanies();
                    setDefaultValue(bxCompanies, response.getCompanyCode());
                    // The adapter gets the order's current company code, so the existing choice
                    // can be marked when the list first appears.
                    adapter = new InstanceCompanyModifyAdapter(this, bxCompanies,response.getCompanyCode());
                    adapter.setTextAlterClickListener(new InstanceCompanyModifyAdapter.TextAlterClickListener() {
                        @Override
                        public void alter(int position,int selectIndex) {
                            list_position = position;
                            // selectIndex is passed through to RepairActivity and comes back as
                            // the bean's index, which is stored on the company.
                            startRepairActivity(selectIndex);
                        }

                        @Override
                        public void saveCompanyCode(BXCompany bxCompany) {
                            if (bxCompany != null){
                                // Null or empty values from the chosen company become "", so these
                                // order fields are never left null by a selection.
                                response.setCompanyCode(TextUtils.isEmpty(bxCompany.getInsCode()) ? "" : bxCompany.getInsCode());
                                response.setRepairCode(TextUtils.isEmpty(bxCompany.getRepairCode()) ? "" : bxCompany.getRepairCode());
                                response.setRepairName(TextUtils.isEmpty(bxCompany.getRepairName()) ? "" : bxCompany.getRepairName());
                                response.setChangeCSX(bxCompany.getChangeCSX());
                                L.d("SelectBxCode", "-----------" + response.getCompanyCode());
                                L.d("SelectRepairCode", "-----------" + response.getRepairCode());
                                L.d("SelectRepairName", "-----------" + response.getRepairName());
                                L.d("ChangeCSX", "-----------" + response.getChangeCSX());
                            }
                        }
                    });
                    lv_showInstanceCompany.setAdapter(adapter);
                    // Example: codes [A, B, C] with order code B give seletPosition 1, so row B is
                    // scrolled into view.
                    lv_showInstanceCompany.setSelection(seletPosition);
                } else {
                    searchAgain();
                }
            }else{
                searchAgain();
            }
        }
    }

    @Override
    protected void handleErrResp(String msg, Class clazz) {
        setLoadingDialog(3);
        searchAgain();
    }

    private void setDefaultValue(List<BXCompany> list, String companyCode) {
        for (int i = 0; i < list.size(); i++) {
            // There is no break, so if two companies share a code the later index wins.
            if (list.get(i).getInsCode().equals(companyCode)) {
                seletPosition = i;
            }
        }
    }


    private void startRepairActivity(int selectIndex) {
        Intent intent = new Intent(this, RepairActivity.class);
        intent.putExtra("selectIndex", selectIndex);
        // With no loaded companies nothing is launched, and list_position is used as an index into
        // the current list.
        if (bxCompanies != null && bxCompanies.size() > 0) {
            intent.putExtra("company", bxCompanies.get(list_position).getInsCode());
            startActivityForResult(intent, Constants.REPAIR_LIST);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            // Only a repair pick that returns RESULT_OK with data changes anything. A cancelled
            // pick leaves the row as it was.
            if (requestCode == Constants.REPAIR_LIST && resultCode == RESULT_OK) {
                RepairBean repairBean = (RepairBean) data.getSerializableExtra("repairBean");
                if (bxCompanies != null && bxCompanies.size() > 0) {
                    // The shop is stored on the list item the adapter draws. The order itself
                    // changes only when the adapter later calls saveCompanyCode.
                    BXCompany bxCompany = bxCompanies.get(list_position);
                    bxCompany.setRepairCode(repairBean.getRepairCode());
                    bxCompany.setRepairName(repairBean.getRepairName());
                    bxCompany.setSelectIndex(repairBean.getIndex());
                    bxCompanies.set(list_position, bxCompany);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void searchAgain() {
        // The first button opens licence entry and the second resends the request. Each closes the
        // dialog it reads from the clicked view's tag.
        DialogTool.createTwoButError(this, 3, "hint", "网络错误，请稍后重试", "返回首页", "立即重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSelect = new Intent(ModifyCompanyActivity.this, InputLicenseNoActivity.class);
                startActivity(intentSelect);
                Dialog dialog = ((Dialog) v.getTag());
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCompanyListInfo(true);
                Dialog dialog = ((Dialog) v.getTag());
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Repeat taps on the same button id in quick succession are dropped, so the next
                // screen opens once.
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_next)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constants.detailResponse,response);
                    startActivity(ModifyInsuranceActivity.class,bundle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection is tracked by the adapter, which reports the chosen company back through
        // saveCompanyCode.
        adapter.setSelect(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
