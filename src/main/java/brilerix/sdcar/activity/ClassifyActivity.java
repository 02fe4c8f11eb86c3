/*
 * Lets the user pick a major category and then one of its branches, and returns the pair as an
 * UploadModle. The caller passes the full tree ("allData"), the codes already chosen
 * ("selectCodes"), and optionally the pair currently being edited. removeValue first prunes the
 * already-chosen branches from the tree, but keeps the edited pair available. The big list's
 * adapter reports the current major through a listener, which builds a fresh small-list adapter
 * for that major's branches; the small adapter's listener then records the chosen branch. The
 * confirm button checks that both levels are chosen and sends the result back.
 */
package brilerix.sdcar.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.sdcar.adapter.ClassifyBigAdapter;
import brilerix.sdcar.adapter.ClassifySmallAdapter;
import brilerix.sdcar.bean.AllClassifyBean;
import brilerix.sdcar.bean.SmallClassifyBean;
import brilerix.sdcar.bean.UploadCodeBean;
import brilerix.sdcar.bean.UploadModle;

public class ClassifyActivity extends BaseActivity {
    private ListView lv_big;
    private ListView lv_small;
    private Button btn_confirm;

    private ClassifyBigAdapter bigAdapter;
    private ClassifySmallAdapter smallAdapter;
    /**
     * Holds the last branch reported by the small adapter. It is cleared whenever the major
     * changes, so confirm cannot pair a branch with the wrong major.
     */
    private SmallClassifyBean smallClassifyBean_linshi;
    private List<UploadCodeBean> selectCodes;
    private List<AllClassifyBean> list;
    /**
     * Stays empty when not editing; getStringExtra yields null if the extra is absent, and
     * TextUtils.isEmpty treats that the same as empty.
     */
    private String currentMajorCode = "";
    private String currentBranchCode = "";
    private AllClassifyBean allClassifyBean_linshi;//临时存储一个点击得事件



    @Override
    protected void initView() {
        lv_big = (ListView) findViewById(R.id.lv_big);
        lv_small = (ListView) findViewById(R.id.lv_small);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        setTitle("分类");
        if (getIntent() != null) {
            currentMajorCode = getIntent().getStringExtra("currentMajorCode");
            currentBranchCode = getIntent().getStringExtra("currentBranchCode");
            // removeValue dereferences both selectCodes and list without a null check, so callers
            // must always supply "selectCodes" and "allData".
            selectCodes = (List<UploadCodeBean>) getIntent().getSerializableExtra("selectCodes");
            list = (List<AllClassifyBean>) getIntent().getSerializableExtra("allData");
        }
        // Pruning must run before initValues, so the adapters are built on the trimmed tree.
        removeValue(currentMajorCode, currentBranchCode);
        initValues();
    }

    private void initValues() {
        bigAdapter = new ClassifyBigAdapter(this, list, currentMajorCode);
        bigAdapter.setCurrentValueListener(new ClassifyBigAdapter.OnCurrentValueListener() {
            @Override
            public void currentValue(AllClassifyBean currentValue) {
                // Each report replaces the small adapter, so the branch list always matches the
                // major last reported.
                ClassifyActivity.this.allClassifyBean_linshi = currentValue;
                smallAdapter = new ClassifySmallAdapter(ClassifyActivity.this, allClassifyBean_linshi.getBranches(), currentBranchCode);
                smallAdapter.setCurrentValueListener(new ClassifySmallAdapter.OnCurrentValueListener() {
                    @Override
                    public void currentValue(SmallClassifyBean currentValue) {
                        smallClassifyBean_linshi = currentValue;
                    }
                });
                lv_small.setAdapter(smallAdapter);
            }
        });
        lv_big.setAdapter(bigAdapter);
        myEvent();

    }

    private void removeValue(String currentMajorCode, String currentBranchCode) {
        // When editing, the first entry matching the edited pair is dropped from selectCodes, so
        // its branch is not pruned below and can be chosen again.
        if (!TextUtils.isEmpty(currentMajorCode) && !TextUtils.isEmpty(currentBranchCode)) {
            for (int i = 0; i < selectCodes.size(); i++) {
                if (selectCodes.get(i).getBranchCode().equals(currentBranchCode)
                        && selectCodes.get(i).getMajorCode().equals(currentMajorCode)) {
                    selectCodes.remove(i);
                    break;
                }
            }
        }
        // For each selected code, the matching branch is removed from its major, and a major left
        // with no branches is removed entirely. For example, with M1 holding [B1, B2] and M1/B2
        // selected, M1 keeps [B1]; if M1 held only [B2], M1 disappears. The labelled break stops
        // after the first removal per code.
        for (int i = 0; i < selectCodes.size(); i++) {
            roop:
            for (int j = 0; j < list.size(); j++) {
                if (selectCodes.get(i).getMajorCode().equals(list.get(j).getMajorCode())) {
                    for (int k = 0; k < list.get(j).getBranches().size(); k++) {
                        if (selectCodes.get(i).getBranchCode().equals((list.get(j).getBranches().get(k)).getBranchCode())) {
                            list.get(j).getBranches().remove(k);
                            if (list.get(j).getBranches().size() == 0) {
                                list.remove(j);
                            }
                            break roop;
                        }
                    }
                }
            }
        }
    }

    private void myEvent() {
        btn_confirm.setOnClickListener(this);
        lv_big.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the first tap, or a tap on a different major, calls setList and clears the
                // branch; tapping the current major again keeps the chosen branch.
                // allClassifyBean_linshi itself is updated through the adapter listener, not here.
                if (bigAdapter != null) {
                    AllClassifyBean bean = (AllClassifyBean) bigAdapter.getItem(i);
                    if (allClassifyBean_linshi != null) {
                        if (!allClassifyBean_linshi.getMajorCode().equals(bean.getMajorCode())) {
                            bigAdapter.setList(bean.getMajorCode());
                            smallClassifyBean_linshi = null;
                        }
                    } else {
                        bigAdapter.setList(bean.getMajorCode());
                        smallClassifyBean_linshi = null;
                    }
                }
            }
        });
        lv_small.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (smallAdapter != null) {
                    SmallClassifyBean bean = (SmallClassifyBean) smallAdapter.getItem(i);
                    // The chosen branch is recorded through the small adapter's listener, not
                    // directly in this handler.
                    smallAdapter.setList(bean.getBranchCode());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Repeated taps in quick succession are ignored, so the result is set and finish called
        // only once.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_confirm:
                if (allClassifyBean_linshi == null) {
                    AndroidUtils.showToast(this, "请选择大分类");
                    return;
                }
                if (smallClassifyBean_linshi == null) {
                    AndroidUtils.showToast(this, "请选择小分类");
                    return;
                }
                // The date starts empty and the check flag at 0; the two need flags are copied
                // from the chosen branch.
                UploadModle uploadModle = new UploadModle();
                uploadModle.setDate("");
                uploadModle.setIsCheck(0);
                uploadModle.setIsNeedLongPeriod(smallClassifyBean_linshi.getIsNeedLongPeriod());
                uploadModle.setIsNeedEffectDate(smallClassifyBean_linshi.getIsNeedEffectDate());
                uploadModle.setBranchName(smallClassifyBean_linshi.getBranchName());
                uploadModle.setBranchCode(smallClassifyBean_linshi.getBranchCode());
                uploadModle.setMajorName(allClassifyBean_linshi.getMajorName());
                uploadModle.setMajorCode(allClassifyBean_linshi.getMajorCode());
                // Reuses the launching intent, so the original extras go back along with
                // "getValue".
                Intent intent = getIntent();
                intent.putExtra("getValue", uploadModle);
                setResult(RESULT_OK, intent);
                finish();

                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classify;
    }
}
