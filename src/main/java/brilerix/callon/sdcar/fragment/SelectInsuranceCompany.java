/*
 * Asks the insurance service for the companies that can cover the car in the saved city, then
 * lists them. The previously used company is scrolled into view. When a row asks to change its
 * repair choice, RepairActivity opens for a result, and the returned repair data is written into
 * that row's company. The next button moves the host on to FillCarinfoFragment. A failed request,
 * a reply that is not SUCCESS, or an empty list each open a dialog that offers a retry or a return
 * to licence-number input.
 */
package brilerix.callon.sdcar.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.adapter.InstanceCompanyAdapter;
import brilerix.callon.bean.BXCompany;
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

public class SelectInsuranceCompany extends BaseCreateOrderFragment implements AdapterView.OnItemClickListener {

    private ListView lv_showInstanceCompany;
    private Button btn_next;
    private List<BXCompany> bxCompanies;
    private InstanceCompanyAdapter adapter;
    /**
     * Code of the company chosen last time, taken from the host's response. An empty string means
     * none.
     */
    private String lastCode = "";
    private String lastCiEndTime = "";
    /**
     * Index of the row matching lastCode, used to scroll the list. It stays 0 when no row matches.
     */
    private int seletPosition = 0;
    /**
     * Row whose repair choice is being changed. startRepairActivity sets it and onActivityResult
     * reads it, so the returned data lands on the same row.
     */
    private int list_position ;

    public static SelectInsuranceCompany newInstance() {
        return new SelectInsuranceCompany();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_selectinstance_company;
    }

    @Override
    public void initViews() {
        // view is the inherited root view, which is already in place when the base class calls
        // initViews.
        lv_showInstanceCompany = (ListView) view.findViewById(R.id.lv_showInstanceCompany);
        btn_next = (Button) view.findViewById(R.id.btn_next);

        initValues();
        myEvent();
    }

    private void initValues() {
         // Shows the saved licence number as the page title.
         setTitle(SharedPrefUtils.getInstance().getEntity("licenseNo"));
    }

    private void myEvent() {
        lv_showInstanceCompany.setOnItemClickListener(this);
        btn_next.setOnClickListener(this);
        sendCompanyListInfo(true);
    }
    /**
     * 请求可承保保险公司，参数：
     * token   取自 accounts
     * city    城市
     */
    private void sendCompanyListInfo(boolean isShowLoadingDialog) {
        // With no network the request is skipped and a toast asks the user to check the
        // connection.
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (isShowLoadingDialog) setLoadingDialog(1);
            Map<String,Object> data = new HashMap<>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("city", SharedPrefUtils.getInstance().getEntity("city"));
            // The reply arrives in handleResp or handleErrResp, matched by the
            // QueryCompanyListInfores class.
            sendInsuranceRequest(data, QueryCompanyListInfores.class, InsuranceAppConstants.companies);
        }else {
            setLoadingDialog(2);
            AndroidUtils.showToast(self,"请检查网络连接");
        }
    }

    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        setLoadingDialog(2);
        if (QueryCompanyListInfores.class == clazz) {
            QueryCompanyListInfores res = ((QueryCompanyListInfores) AndroidUtils.parseJson(msg, QueryCompanyListInfores.class));
            // A reply that does not parse is sent down the same path as a failed request.
            if (res == null) {
                handleErrResp(msg, clazz);
            }else{
                if (res.getCode().equals("SUCCESS")) {
                    // Both host values are reset to "" when missing, so nothing left over from an
                    // earlier reply reaches the adapter.
                    if (mCreateOrderActivity.getResponse()!=null  && !TextUtils.isEmpty(mCreateOrderActivity.getResponse().getLastBiCompanyCode())) {
                        lastCode = mCreateOrderActivity.getResponse().getLastBiCompanyCode();
                    }else {
                        lastCode= "";
                    }
                    if (mCreateOrderActivity.getResponse()!=null  && !TextUtils.isEmpty(mCreateOrderActivity.getResponse().getCiEndTime())) {
                        lastCiEndTime = mCreateOrderActivity.getResponse().getCiEndTime();
                    }else {
                        lastCiEndTime = "";
                    }
                    if (res.getCompanies()!=null && res.getCompanies().size()> 0) {
                        // The next button is enabled only here, once at least one company has been
                        // received.
                        btn_next.setEnabled(true);
                        bxCompanies = res.getCompanies();
                        // Must run before the list gets its adapter, so that setSelection uses
                        // this reply's match.
                        setDefaultValue(bxCompanies, lastCode);
                        adapter = new InstanceCompanyAdapter(mCreateOrderActivity,bxCompanies ,lastCode, lastCiEndTime);
                        adapter.setTextAlterClickListener(new InstanceCompanyAdapter.TextAlterClickListener() {
                            @Override
                            public void alter(int position, int selectIndex) {
                                list_position = position;
                                startRepairActivity(selectIndex);
                            }
                        });
                        lv_showInstanceCompany.setAdapter(adapter);
                        lv_showInstanceCompany.setSelection(seletPosition);
                    }else {
                        // An empty list is handled the same as a failure: the retry dialog opens.
                        searchAgain();
                    }
                }else {
                   searchAgain();
                }
            }
        }
    }

    @Override
    protected void handleErrResp(String msg, Class clazz) {
        setLoadingDialog(2);
        searchAgain();
    }

    /**
     * Every match overwrites seletPosition, so the last matching index wins. For codes [A, B, C]
     * and companyCode "B" it becomes 1. With no match it keeps its earlier value.
     */
    private void setDefaultValue(List<BXCompany> list, String companyCode) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getInsCode().equals(companyCode)) {
                seletPosition  = i;
            }
        }
    }

    private void startRepairActivity(int selectIndex) {
        Intent intent = new Intent(mCreateOrderActivity,RepairActivity.class);
        intent.putExtra("selectIndex",selectIndex);
        // Opens the repair screen only while companies are loaded, since the row's insurance code
        // comes from bxCompanies.
        if (bxCompanies !=null && bxCompanies.size() > 0) {
            intent.putExtra("company",bxCompanies.get(list_position).getInsCode());
            startActivityForResult(intent, Constants.REPAIR_LIST);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the repair screen with data attached is applied.
        if (data !=null && requestCode==Constants.REPAIR_LIST && resultCode==Activity.RESULT_OK) {
            RepairBean repairBean = (RepairBean) data.getSerializableExtra("repairBean");
            if (bxCompanies !=null && bxCompanies.size() > 0) {
                BXCompany bxCompany = bxCompanies.get(list_position);
                // Repair code, name and index are copied onto the company at list_position, and
                // notifyDataSetChanged redraws the list to show them.
                bxCompany.setRepairCode(repairBean.getRepairCode());
                bxCompany.setRepairName(repairBean.getRepairName());
                bxCompany.setSelectIndex(repairBean.getIndex());
                bxCompanies.set(list_position,bxCompany);
                if (adapter !=null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void searchAgain() {
        // Each button handler expects the dialog in its view's tag and dismisses it after acting.
        // The first button opens InputLicenseNoActivity, and the second sends the request again
        // with the loading dialog.
        DialogTool.createTwoButError(getActivity(), 3, "hint", "网络错误，请稍后重试", "返回首页", "立即重试",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentSelect = new Intent(mCreateOrderActivity, InputLicenseNoActivity.class);
                        startActivity(intentSelect);
                        Dialog dialog = (Dialog) v.getTag();
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendCompanyListInfo(true);
                        Dialog dialog = (Dialog)v.getTag();
                        dialog.dismiss();
                    }
                });
    }
    @Override
    public void onClick(View v) {
        // super keeps the shared back-button handling.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                // Ignores a second quick tap, so the next fragment is not switched in twice.
                if(!ButtonUtils.isFastDoubleClick(R.id.btn_next)) {
                    mCreateOrderActivity.switchFragment(FillCarinfoFragment.newInstance(),true);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only marks the tapped row in the adapter. The choice is not saved anywhere in this
        // fragment.
        adapter.setSelect(position);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
