/*
 * Shows one of three admin pages in a shared container, chosen by a radio group. initView checks
 * the trend analysis button, which fires onCheckedChanged and so shows the first page without a
 * separate call. Each fragment is created and added on its first selection only, and later
 * selections show the existing instance. Every switch runs in one transaction that first hides all
 * created fragments, so only the selected one stays visible and each keeps its state.
 */
package brilerix.callon.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import brilerix.callon.R;
import brilerix.callon.fragment.BaseFragmentActivity;
import brilerix.callon.fragment.FootprintAdminFragment;
import brilerix.callon.fragment.RankingAdminFragment;
import brilerix.callon.fragment.TrendAnalysisAdminFragment;

/**
 * 足迹管理界面，通过单选按钮切换各页面
 */
public class FootprintAdminActivity1 extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup mTab;
    private View lineView;
    /**
     * A new transaction is started for each switch and stored here; each transaction can be
     * committed only once.
     */
    private FragmentTransaction transaction;
    private TrendAnalysisAdminFragment trendAnalysisAdminFragment;
    private RankingAdminFragment rankingAdminFragment;
    private FootprintAdminFragment footprintAdminFragment;

    @Override
    public int getLayoutId() {
        return R.layout.footprint_admin_activity1;
    }

    @Override
    public void initView() {
        setTitle("足迹");
        lineView = findViewById(R.id.lineView);
        mTab = (RadioGroup) findViewById(R.id.tab_menu);
        mTab.setOnCheckedChangeListener(this);
        mTab.check(R.id.trendAnalysisRad);
    }

    @Override
    public void onClick(View v) {
    }

    private void changeFragment(int viewId) {
        transaction = getSupportFragmentManager().beginTransaction();
        // Hiding runs before the add or show in the same transaction, so the selected fragment
        // ends up as the only visible one.
        hideFragments(transaction);
        if (viewId == R.id.trendAnalysisRad) {
            if (trendAnalysisAdminFragment == null) {
                trendAnalysisAdminFragment = new TrendAnalysisAdminFragment();
                transaction.add(R.id.main_container, trendAnalysisAdminFragment);
            } else {
                transaction.show(trendAnalysisAdminFragment);
            }
        } else if (viewId == R.id.rankingRad) {
            if (rankingAdminFragment == null) {
                rankingAdminFragment = new RankingAdminFragment();
                transaction.add(R.id.main_container, rankingAdminFragment);
            } else {
                transaction.show(rankingAdminFragment);
            }
        } else if(viewId == R.id.footprintRad){
            // The visit record fragment is created with its no-argument constructor here, so it
            // gets no arguments bundle.
            if (footprintAdminFragment == null) {
                footprintAdminFragment = new FootprintAdminFragment();
                transaction.add(R.id.main_container, footprintAdminFragment);
            } else {
                transaction.show(footprintAdminFragment);
            }
        }
        // An id matching none of the three buttons still commits the transaction, which then only
        // hides the created fragments.
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        // Fragments not yet created are null and are skipped.
        if (trendAnalysisAdminFragment != null) {
            transaction.hide(trendAnalysisAdminFragment);
        }
        if (rankingAdminFragment != null) {
            transaction.hide(rankingAdminFragment);
        }
        if (footprintAdminFragment != null) {
            transaction.hide(footprintAdminFragment);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        changeFragment(checkedId);
    }
}
