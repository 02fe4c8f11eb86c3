/*
 * Lets the user pick a repair code and returns the choice to the calling screen. The list always
 * starts with a local "no repair code" entry at position 0; a network request using the stored
 * token and the company from the intent appends the server's entries after it. The incoming
 * selectIndex is a list position that counts this first entry. When data arrives, the list scrolls
 * so the preselected row is visible. Tapping any row returns that row's bean with its position
 * through setResult and closes the screen.
 */
package brilerix.callon.sdcar.activity;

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
import brilerix.callon.adapter.RepairAdapter;
import brilerix.callon.bean.RepairBean;
import brilerix.callon.bean.RepairRes;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.InsuranceAppConstants;

/**
 * 送修码
 */
public class RepairActivity extends BaseActivity{
    private ListView lv_repair;
    private RepairAdapter adapter;
    private List<RepairBean> repairBeanList;
    /**
     * The position of the previously chosen row, counting the first placeholder row; it defaults
     * to 0.
     */
    private int selectIndex;
    private String company;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair;
    }

    @Override
    protected void initView() {
        lv_repair = (ListView) findViewById(R.id.lv_repair);

        initValues();
    }

    private void initValues() {
        if (getIntent() != null){
            selectIndex = getIntent().getIntExtra("selectIndex", 0);
            company = getIntent().getStringExtra("company");
        }
        setTitle("送修码选择");
        repairBeanList  = new ArrayList<>();
        // Added first so that server entries start at position 1 and positions match selectIndex
        // and the index stored on the returned bean.
        repairBeanList.add(0,new RepairBean("","不使用送修码"));
        adapter = new RepairAdapter(this,repairBeanList,selectIndex);
        lv_repair.setAdapter(adapter);
        searchList();
        myEvent();
    }

    private void searchList() {
        // Without a network connection no request is sent, and only the placeholder row stays in
        // the list.
        if (CheckNetWork.instance().checkNetWork(self)) {
            setLoadingDialog(2);
            Map<String, Object> data = new HashMap<>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("company", company);
            // The reply comes back through handleResp, matched by the RepairRes class.
            sendInsuranceRequest(data, RepairRes.class, InsuranceAppConstants.repairList);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        // The loading dialog is closed on every reply before the class is checked.
        setLoadingDialog(3);
        if (RepairRes.class == clazz) {
            RepairRes res = (RepairRes) AndroidUtils.parseJson(msg, RepairRes.class);
            // A reply that cannot be parsed goes to handleErrResp, which also closes the loading
            // dialog.
            if (res == null) {
                handleErrResp(msg, clazz);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    // An empty or missing list leaves only the placeholder row; a code other than
                    // SUCCESS shows the server's description instead.
                    if (res.getRepairs() != null && res.getRepairs().size() > 0){
                        repairBeanList.addAll(res.getRepairs());
                        adapter.notifyDataSetChanged();
                        // Posted so that it runs after the list has laid out the new rows; only
                        // then does getLastVisiblePosition give the real last visible row.
                        lv_repair.post(new Runnable() {
                            @Override
                            public void run() {
                                if (selectIndex <= lv_repair.getLastVisiblePosition()){
                                    // 选中项在首屏可见范围内，直接回到顶部
                                    lv_repair.setSelection(0);
                                } else{
                                    // Example: if rows 0 to 9 are visible and selectIndex is 15,
                                    // distance is 15 - 10 / 2 = 10, so row 10 goes to the top and
                                    // row 15 lands near the middle.
                                    int distance = selectIndex - ((lv_repair
                                            .getLastVisiblePosition() + 1) / 2);
                                    //滚动使选中项大致位于可见区域中部
                                    lv_repair.setSelection(distance);
                                }
                            }
                        });
                    }
                }else {
                    AndroidUtils.showToast(this, res.getDesc());
                }
            }
        }
    }

    @Override
    protected void handleErrResp(String msg, Class clazz) {
        super.handleErrResp(msg, clazz);
        setLoadingDialog(3);
    }

    private void myEvent() {
        lv_repair.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null){
                    adapter.setList(position);
                    RepairBean repairBean = (RepairBean) adapter.getItem(position);
                    repairBean.setIndex(position);
                    // The result reuses the intent that started this screen, so the caller gets
                    // its own extras back along with repairBean.
                    Intent intent = RepairActivity.this.getIntent();
                    intent.putExtra("repairBean",repairBean);
                    RepairActivity.this.setResult(RESULT_OK, intent);
                    RepairActivity.this.finish();
                }
            }
        });
    }

    /**
     * Left empty because no view in this class registers this activity as its click listener.
     */
    @Override
    public void onClick(View v) {

    }
}
