/*
 * Lets the user pick a repair code for a company and city and returns the choice to the caller.
 * The list starts with a fixed opt-out entry. searchList then asks the server for the codes, and
 * handleResp appends them after that entry. It also scrolls so the row chosen earlier, passed in
 * as selectIndex, is in view. A tap returns the chosen RepairBean, tagged with its list position,
 * through setResult and closes the screen.
 */
package brilerix.sdcar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.sdcar.adapter.RepairAdapter;
import brilerix.sdcar.bean.RepairBean;
import brilerix.sdcar.response.RepairRes;
import brilerix.sdcar.util.InsuranceAppConstants;

public class RepairActivity extends BaseActivity {
    private ListView lv_repair;
    /**
     * Position of the earlier choice in the full list, counting the opt-out entry as 0; it
     * defaults to 0.
     */
    private int selectIndex;
    private List<RepairBean> repairBeanList;
    private String company, city;
    private RepairAdapter adapter;

    @Override
    protected void initView() {
        lv_repair = (ListView) findViewById(R.id.lv_repair);
        initValues();
    }

    private void initValues() {
        if (getIntent() != null) {
            selectIndex = getIntent().getIntExtra("selectIndex", 0);
            company = getIntent().getStringExtra("company");
            city = getIntent().getStringExtra("city");
        }
        setTitle("送修码选择");

        repairBeanList = new ArrayList<>();
        // The opt-out entry has an empty first value and sits at position 0, so server item k ends
        // up at position k + 1.
        repairBeanList.add(0, new RepairBean("", "不使用送修码"));
        adapter = new RepairAdapter(this, repairBeanList, selectIndex);
        lv_repair.setAdapter(adapter);

        searchList();
        myEvent();
    }

    private void searchList() {
        if (CheckNetWork.instance().checkNetWork(self)) {
            setLoadingDialog(2);
            Map<String, Object> map = new HashMap<>();
            map.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            map.put("company", company);
            map.put("city", city);
            // The reply comes back through handleResp or handleErrResp, with RepairRes.class as
            // the class that tells replies apart.
            sendInsuranceRequest(map, RepairRes.class, InsuranceAppConstants.repairList);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    @Override
    protected void handleResp(String response, Class clz) {
        super.handleResp(response, clz);
        setLoadingDialog(3);
        if (RepairRes.class == clz) {
            RepairRes repairRes = AndroidUtils.parseJson(response, RepairRes.class);
            if (repairRes == null) {
                handleErrResp(getString(R.string.json_error), clz);
            } else {
                // A code other than SUCCESS shows the server's description and leaves only the
                // opt-out entry in the list. An empty repairs list also leaves the list unchanged.
                if (repairRes.getCode().equals("SUCCESS")) {
                    if (repairRes.getRepairs() != null && repairRes.getRepairs().size() > 0) {
                        repairBeanList.addAll(repairRes.getRepairs());
                        adapter.notifyDataSetChanged();
                        // Posted so it runs after the list has laid out the new rows and
                        // getLastVisiblePosition reflects them.
                        lv_repair.post(new Runnable() {
                            @Override
                            public void run() {
                                // If the chosen row is already on the first screen, the list stays
                                // at the top; otherwise it scrolls so the row sits about
                                // mid-screen. For example, selectIndex 20 with last visible
                                // position 9 gives 20 - 10 / 2 = 15 as the first row shown.
                                if (selectIndex <= lv_repair.getLastVisiblePosition()) {
                                    lv_repair.setSelection(0);
                                } else {
                                    lv_repair.setSelection(selectIndex - (lv_repair.getLastVisiblePosition() + 1) / 2);
                                }
                            }
                        });
                    }
                } else {
                    AndroidUtils.showToast(this, repairRes.getDesc());
                }
            }
        }

    }

    @Override
    protected void handleErrResp(String response, Class clz) {
        super.handleErrResp(response, clz);
        setLoadingDialog(3);
    }

    @Override
    public void onClick(View v) {

    }

    private void myEvent() {
        lv_repair.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null) {
                    adapter.setList(position);
                    RepairBean repairBean = (RepairBean) adapter.getItem(position);
                    // Storing the position lets the caller send it back as selectIndex next time.
                    repairBean.setIndex(position);
                    // The launching intent is reused as the result, so its company and city extras
                    // travel back together with the chosen bean.
                    Intent intent = getIntent();
                    intent.putExtra("repairBean", repairBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }


            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair;
    }
}
