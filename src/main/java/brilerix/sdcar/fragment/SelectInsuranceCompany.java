/*
 * Lets the user pick an insurance company and its repair code as one step of creating an order. On
 * setup it requests the company list for the stored city. A successful, non-empty reply fills the
 * list, preselects the company whose code matches the host activity's last company code, and seeds
 * mCompany from it. Row taps, repair-code picks from the adapter and results from RepairActivity
 * all update mCompany, and the next button turns it into a SubmitOrder handed to
 * FillCarinfoFragment. Failed, empty or unsuccessful replies open a dialog that offers a retry or
 * a return to the main screen.
 */
package brilerix.sdcar.fragment;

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
import brilerix.callon.activity.MainActivity;
import brilerix.callon.nethttp.response.QueryCompanyListInfores;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.L;
import brilerix.sdcar.activity.RepairActivity;
import brilerix.sdcar.adapter.InstanceCompanyAdapter;
import brilerix.sdcar.bean.BXCompany;
import brilerix.sdcar.bean.RepairBean;
import brilerix.sdcar.bean.SubmitOrder;
import brilerix.sdcar.util.InsuranceAppConstants;

public class SelectInsuranceCompany extends BaseCreateOrderFragment implements AdapterView.OnItemClickListener {
    private Button btn_next;
    private ListView lv_showInstanceCompany;
    private InstanceCompanyAdapter adapter;
    /**
     * Company code and CI end time read from the host activity's response after each successful
     * list reply; they are empty when absent and are passed to the adapter.
     */
    private String lastCode = "";
    private String lastCiEndTime = "";
    /**
     * Index of the chosen company. It is the list scroll target, and it decides whether a repair
     * result also changes mCompany.
     */
    private int seletPosition = 0;
    /**
     * Row whose repair code is being replaced; the adapter's alter callback sets it just before
     * RepairActivity starts, and onActivityResult reads it back.
     */
    private int list_position;
    private List<BXCompany> bxCompanies;
    /**
     * Single instance holding the current choice; every selection path overwrites its fields
     * instead of replacing it, and the next button reads it.
     */
    private BXCompany mCompany = new BXCompany();

    public SelectInsuranceCompany() {
        // Required empty public constructor
    }


    public static SelectInsuranceCompany newInstance() {
        SelectInsuranceCompany fragment = new SelectInsuranceCompany();
        return fragment;
    }


    @Override
    public void initViews() {
        // Uses the view field inherited from the base; initValues and myEvent must follow these
        // lookups because myEvent attaches listeners to these views.
        lv_showInstanceCompany = (ListView) view.findViewById(R.id.lv_showInstanceCompany);
        btn_next = (Button) view.findViewById(R.id.btn_next);
        initValues();
        myEvent();

    }

    private void initValues() {

        String licenseNo = SharedPrefUtils.getInstance().getEntity("licenseNo");
        setTitle(licenseNo);
    }


    private void myEvent() {
        lv_showInstanceCompany.setOnItemClickListener(this);
        btn_next.setOnClickListener(this);
        sendCompanyListInfo(true);
    }

    /**
     * 请求保险公司列表
     */
    private void sendCompanyListInfo(boolean isShow) {
        // With no network no request is sent; setLoadingDialog(2) is called as after any reply,
        // and a toast asks the user to check the connection.
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (isShow) {
                setLoadingDialog(1);
            }
            Map<String, Object> map = new HashMap<>();
            // The request carries the stored accounts value as token and the stored tcity value as
            // city; the reply arrives in handleResp or handleErrResp.
            map.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            map.put("city", SharedPrefUtils.getInstance().getEntity("tcity"));
            sendInsuranceRequest(map, QueryCompanyListInfores.class, InsuranceAppConstants.companies);
        } else {
            setLoadingDialog(2);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    @Override
    protected void handleResp(String json, Class respClass) {
        super.handleResp(json, respClass);
        setLoadingDialog(2);
        // Only the company-list reply is handled here; a reply that does not parse goes through
        // handleErrResp, which opens the retry dialog.
        if (QueryCompanyListInfores.class == respClass) {
            QueryCompanyListInfores infores = AndroidUtils.parseJson(json, QueryCompanyListInfores.class);
            if (infores == null) {
                handleErrResp(getString(R.string.json_error), respClass);
                return;
            }
            if (infores.getCode().equals("SUCCESS")) {
                // The host's earlier response may be null or have blank fields, and in either case
                // both defaults fall back to empty strings.
                if (mCreateOrderActivity.getResponse() != null && !TextUtils.isEmpty(mCreateOrderActivity.getResponse().getLastBiCompanyCode())) {
                    lastCode = mCreateOrderActivity.getResponse().getLastBiCompanyCode();
                } else {
                    lastCode = "";
                }
                if (mCreateOrderActivity.getResponse() != null && !TextUtils.isEmpty(mCreateOrderActivity.getResponse().getCiEndTime())) {
                    lastCiEndTime = mCreateOrderActivity.getResponse().getCiEndTime();
                } else {
                    lastCiEndTime = "";
                }
                if (infores.getCompanies() != null && infores.getCompanies().size() > 0) {
                    btn_next.setEnabled(true);
                    bxCompanies = infores.getCompanies();
                    // Must run before the adapter is built so that seletPosition and mCompany
                    // match the preselected company when the list is shown and scrolled.
                    setDefaultValue(bxCompanies, lastCode);
                    adapter = new InstanceCompanyAdapter(mCreateOrderActivity, bxCompanies, lastCode, lastCiEndTime);
                    adapter.setTextAlterClickListener(new InstanceCompanyAdapter.TextAlterClickListener() {//替换修改送修码点击事件
                        @Override
                        public void alter(int position, int selectIndex) {
                            // Records the row before launching, because onActivityResult gets only
                            // the result and needs to know which company to update.
                            list_position = position;
                            startRepairActivity(selectIndex);
                        }

                        @Override
                        public void isCheck(String repairCode, String repairName) {
                            // A repair code picked in the adapter changes only mCompany, not the
                            // company stored in bxCompanies.
                            mCompany.setRepairName(repairName);
                            mCompany.setRepairCode(repairCode);
                        }
                    });
                    lv_showInstanceCompany.setAdapter(adapter);
                    lv_showInstanceCompany.setSelection(seletPosition);
                } else {
                    // An empty or missing list is handled like a failed request.
                    searchAgain();
                }
            } else {
                searchAgain();
            }
        }
    }

    @Override
    protected void handleErrResp(String errMsg, Class respClass) {
        setLoadingDialog(2);
        searchAgain();
    }

    /**
     * 设置默认值
     */
    private void setDefaultValue(List<BXCompany> bxCompanies, String lastCode) {
        // Picks the first company whose insCode equals lastCode, or index 0 if none matches, and
        // seeds mCompany from it. Example: codes A, B, C with lastCode B give seletPosition 1, and
        // lastCode D gives 0. The caller only passes a non-empty list.
        boolean isIn = false;
        for (int i = 0; i < bxCompanies.size(); i++) {
            if (bxCompanies.get(i).getInsCode().equals(lastCode)) { //code一致，设置默认的送修码
                seletPosition = i;
                setDefaultRepairValue(bxCompanies.get(seletPosition));
                isIn = true;
                break;
            }
        }
        if (!isIn) {
            seletPosition = 0;
            setDefaultRepairValue(bxCompanies.get(seletPosition));
        }
    }

    /**
     * Copies name, code and changeCSX into mCompany. Users whose stored type passes
     * EntityUtil.isAgents get an empty repair code and name. Others get the company's repair code,
     * or empty when it is blank, and its repair name unless that is blank or the 不使用送修码 entry,
     * which both become an empty name.
     */
    private void setDefaultRepairValue(BXCompany bxCompany) {
        mCompany.setInsName(bxCompany.getInsName());
        mCompany.setInsCode(bxCompany.getInsCode());
        mCompany.setChangeCSX(bxCompany.getChangeCSX());
        if (EntityUtil.isAgents(SharedPrefUtils.getInstance().getEntity("type"))) {
            mCompany.setRepairName("");
            mCompany.setRepairCode("");
        } else {
            mCompany.setRepairCode(TextUtils.isEmpty(bxCompany.getRepairCode())?"":bxCompany.getRepairCode());
            if (!TextUtils.isEmpty(bxCompany.getRepairName()) && !bxCompany.getRepairName().equals("不使用送修码")) {
                mCompany.setRepairName(bxCompany.getRepairName());
            } else {
                mCompany.setRepairName("");
            }
        }
    }

    /**
     * 点击替换，跳转到送修界面
     */
    private void startRepairActivity(int selectIndex) {  //点击替换某行的送修码
        // Carries the chosen index, the city and the insCode of the row at list_position; with no
        // loaded companies nothing is launched.
        Intent intent = new Intent(mCreateOrderActivity, RepairActivity.class);
        intent.putExtra("selectIndex", selectIndex);
        intent.putExtra("city", SharedPrefUtils.getInstance().getEntity("tcity"));
        if (bxCompanies != null && bxCompanies.size() > 0) {
            intent.putExtra("company", bxCompanies.get(list_position).getInsCode());
        } else {
            return;
        }
        startActivityForResult(intent, Constants.REPAIR_LIST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case Constants.REPAIR_LIST:
                if (resultCode == Activity.RESULT_OK) {
                    RepairBean repairBean = (RepairBean) data.getSerializableExtra("repairBean");
                    if (bxCompanies != null && bxCompanies.size() > 0) {
                        // The replacement is stored on the row's company, so tapping that row
                        // later picks it up through setDefaultRepairValue.
                        BXCompany c = bxCompanies.get(list_position);
                        c.setRepairCode(repairBean.getRepairCode());
                        c.setRepairName(repairBean.getRepairName());
                        c.setSelectIndex(repairBean.getIndex());
                        bxCompanies.set(list_position, c);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // mCompany changes only when the edited row is the selected one; the
                        // 不使用送修码 entry clears both repair fields, as in setDefaultRepairValue.
                        if (seletPosition == list_position) {
                            if (repairBean.getRepairName().equals("不使用送修码")) {
                                mCompany.setRepairName("");
                                mCompany.setRepairCode("");
                            } else {
                                mCompany.setRepairName(repairBean.getRepairName());
                                mCompany.setRepairCode(repairBean.getRepairCode());
                            }
                        }
                    }
                }
                break;
        }
    }

    private void searchAgain() {
        // The left button returns to MainActivity with mainSource set to quote, and the right
        // button repeats the list request with the loading dialog; each dismisses the Dialog
        // stored in the clicked view's tag.
        DialogTool.createTwoButError(getActivity(), DialogTool.DIALOG__TWOBUTTON_ERROR, "hint",
                "网络错误，请稍后重试", "返回首页", "立即重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map map = new HashMap<>();
                        map.put("mainSource", "quote");
                        startActivity(MainActivity.class, map);
                        ((Dialog) v.getTag()).dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendCompanyListInfo(true);
                        ((Dialog) v.getTag()).dismiss();
                    }

                });
    }

    @Override
    public void onClick(View v) {
        // The base handles the back view; only btn_next is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                // Rapid repeat taps are dropped so that a double tap pushes only one
                // FillCarinfoFragment.
                if (ButtonUtils.isFastDoubleClick(R.id.btn_next)) {
                    return;
                } else {
                    if (null == mCompany) {
                        return;
                    }
                    // Builds the order from mCompany plus the stored city, so it reflects the
                    // latest of list selection, adapter pick or repair result.
                    SubmitOrder order = new SubmitOrder();
                    order.setChangeCSX(mCompany.getChangeCSX());
                    order.setRepairCode(mCompany.getRepairCode());
                    order.setRepairName(mCompany.getRepairName());
                    order.setCompany(mCompany.getInsCode());
                    order.setCompanyName(mCompany.getInsName());
                    order.setCity(SharedPrefUtils.getInstance().getEntity("tcity"));
                    L.d("cityCode--------", "投保城市Code：" + order.getCity());
                    L.d("companyName--------", "保险公司名称：" + order.getCompanyName());
                    L.d("companyCode--------", "保险公司Code：" + order.getCompany());
                    L.d("repairCode--------", "送修码code：" + order.getRepairCode());
                    L.d("repairName----------", "送修码名称：" + order.getRepairName());
                    L.d("changeCSX---------", "修改车损：" + order.getChangeCSX());
                    mCreateOrderActivity.switchFragment(FillCarinfoFragment.newInstance(order), true);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  //选择某项保险公司
        // Highlights the row, records it as selected and reseeds mCompany from its entry in
        // bxCompanies, including any repair code that onActivityResult stored there.
        adapter.setSelect(position);
        seletPosition = position;
        setDefaultRepairValue(bxCompanies.get(position));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_selectinstance_company;
    }
}
