/*
 * Two-level picker for a major category and one of its branch categories. It receives the whole
 * tree ("allData"), the pairs already chosen ("selectCodes") and the major/branch pair being
 * edited. removeValue drops the edited pair from the chosen list so it can be picked again, then
 * prunes every other chosen branch from the tree. The major-list adapter reports the chosen major
 * through a listener that builds a fresh branch adapter; the branch adapter reports the chosen
 * branch. Confirm packs both into an UploadModle returned under "getValue".
 */
package brilerix.callon.sdcar.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.adapter.ClassifyBigAdapter;
import brilerix.callon.adapter.ClassifySmallAdapter;
import brilerix.callon.bean.AllClassifyBean;
import brilerix.callon.bean.SmallClassifyBean;
import brilerix.callon.bean.UploadCodeBean;
import brilerix.callon.bean.UploadModle;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;

public class ClassifyActivity extends BaseActivity {
    private ListView lv_big, lv_small;
    private Button btn_confirm;

    private List<AllClassifyBean> list;
    /**
     * Major/branch pairs already chosen elsewhere; removeValue mutates this list in place.
     */
    private List<UploadCodeBean> selectCodes;
    private String currentMajorCode = "";
    private String currentBranchCode = "";

    private ClassifyBigAdapter bigAdapter;
    private ClassifySmallAdapter smallAdapter;

    /**
     * Major most recently reported by bigAdapter's listener; null until one is reported, which
     * blocks confirm.
     */
    private AllClassifyBean allClassifyBean_linshi;
    /**
     * Branch reported by the branch adapter; cleared whenever a different major is clicked, so a
     * branch must be picked again.
     */
    private SmallClassifyBean smallClassifyBean_linshi;

    @Override
    protected void initView() {
        lv_big = findViewById(R.id.lv_big);
        lv_small = findViewById(R.id.lv_small);
        btn_confirm = findViewById(R.id.btn_confirm);
        setTitle("分类");
        if (getIntent() != null) {
            currentMajorCode = getIntent().getStringExtra("currentMajorCode");
            currentBranchCode = getIntent().getStringExtra("currentBranchCode");
            selectCodes = (List<UploadCodeBean>) getIntent().getSerializableExtra("selectCodes");
            list = (List<AllClassifyBean>) getIntent().getSerializableExtra("allData");
        }
        // Runs before initValues so both adapters are built from the pruned tree.
        removeValue(currentMajorCode, currentBranchCode);
        initValues();
    }

    private void initValues() {

        bigAdapter = new ClassifyBigAdapter(this, list, currentMajorCode);
        bigAdapter.setCurrentValueListener(new ClassifyBigAdapter.OnCurrentValueListener() {
            @Override
            public void currentValue(AllClassifyBean item) {
                allClassifyBean_linshi = item;
                // A new branch adapter is built for each reported major, seeded with
                // currentBranchCode so the branch being edited can show as current.
                smallAdapter = new ClassifySmallAdapter(ClassifyActivity.this, allClassifyBean_linshi.getBranches(), currentBranchCode);
                smallAdapter.setCurrentValueListener(new ClassifySmallAdapter.OnCurrentValueListener() {
                    @Override
                    public void currentValue(SmallClassifyBean item) {
                        smallClassifyBean_linshi = item;
                    }
                });
                lv_small.setAdapter(smallAdapter);
            }
        });
        lv_big.setAdapter(bigAdapter);

        myEvent();
    }


    /*
     * 已经选中过的除去
     *
     * */
    private void removeValue(String MajorCode, String branchCode) {
        //1.1原来数据去除已经存的数据
        if (!TextUtils.isEmpty(MajorCode) && !TextUtils.isEmpty(branchCode)) {
            // Only the first pair matching both codes is removed, then the search stops.
            for (int i = 0; i < selectCodes.size(); i++) {
                if (selectCodes.get(i).getBranchCode().equals(branchCode)) {
                    if (selectCodes.get(i).getMajorCode().equals(MajorCode)) {
                        selectCodes.remove(i);
                        break;
                    }
                }
            }
        }
        // For each remaining chosen pair, find the major with the same code, then the branch with
        // the same code, remove that branch, and drop the major once it has no branches; break
        // majorLoop then moves on to the next pair. Example: chosen (A, a1) with tree A:[a1, a2]
        // leaves A:[a2]; with A:[a1] the whole major A disappears.
        for (int i = 0; i < selectCodes.size(); i++) {
            majorLoop:
            for (int j = 0; j < list.size(); j++) {
                if (selectCodes.get(i).getMajorCode().equals(list.get(j).getMajorCode())) {
                    for (int k = 0; k < list.get(j).getBranches().size(); k++) {
                        if (selectCodes.get(i).getBranchCode().equals(list.get(j).getBranches().get(k).getBranchCode())) {
                            list.get(j).getBranches().remove(k);
                            if (list.get(j).getBranches().size() == 0) {
                                list.remove(j);
                            }
                            break majorLoop;
                        }
                    }
                }
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_classify;
    }

    private void myEvent() {
        btn_confirm.setOnClickListener(this);

        lv_big.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (bigAdapter != null) {
                    AllClassifyBean classifyBean = (AllClassifyBean) bigAdapter.getItem(i);
                    // setList is called and the branch choice cleared only when the clicked major
                    // differs from the last reported one, or none was reported yet; clicking the
                    // same major keeps the branch.
                    if (allClassifyBean_linshi != null) {
                        if (!allClassifyBean_linshi.getMajorCode().equals(classifyBean.getMajorCode())) {
                            bigAdapter.setList(classifyBean.getMajorCode());
                            smallClassifyBean_linshi = null;
                        }
                    } else {
                        bigAdapter.setList(classifyBean.getMajorCode());
                        smallClassifyBean_linshi = null;
                    }
                }
            }
        });
        lv_small.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (smallAdapter != null) {
                    SmallClassifyBean smallClassifyBean = (SmallClassifyBean) smallAdapter.getItem(i);
                    // Only marks the clicked branch code in the adapter; smallClassifyBean_linshi
                    // itself changes only when the adapter's listener fires.
                    smallAdapter.setList(smallClassifyBean.getBranchCode());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Taps that ButtonUtils counts as a fast repeat for this view id are ignored.
        if (!ButtonUtils.isFastDoubleClick(v.getId())) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    if (allClassifyBean_linshi == null) {
                        AndroidUtils.showToast(ClassifyActivity.this, "请选择大分类");
                        break;
                    }
                    if (smallClassifyBean_linshi == null) {
                        AndroidUtils.showToast(ClassifyActivity.this, "请选择小分类");
                        break;
                    }
                    // Starts with an empty date and isCheck 0; the two need-flags, the branch name
                    // and code come from the chosen branch, and the major name and code from the
                    // chosen major.
                    UploadModle uploadModle = new UploadModle();

                    uploadModle.setDate("");
                    uploadModle.setIsCheck(0);
                    uploadModle.setIsNeedLongPeriod(smallClassifyBean_linshi.getIsNeedLongPeriod());
                    uploadModle.setIsNeedEffectDate(smallClassifyBean_linshi.getIsNeedEffectDate());
                    uploadModle.setBranchName(smallClassifyBean_linshi.getBranchName());
                    uploadModle.setBranchCode(smallClassifyBean_linshi.getBranchCode());

                    uploadModle.setMajorName(allClassifyBean_linshi.getMajorName());
                    uploadModle.setMajorCode(allClassifyBean_linshi.getMajorCode());

                    // Reuses the launching intent, so its original extras are sent back along with
                    // "getValue".
                    Intent intent = getIntent();
                    //填写返回值
                    //回调处理
                    intent.putExtra("getValue", uploadModle);
                    ClassifyActivity.this.setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }
}
