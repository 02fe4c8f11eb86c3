/*
 * Hosts three admin pages in a paged view with a tab bar: trend analysis, ranking and visit
 * records. initView builds the fragments, passes the "intentValue" extra to the visit record page,
 * and opens on the first page when "isAdmin" is "1" and on the third otherwise. viewPager and
 * rankingData are public static, so other classes can reach them. Both the back button and the
 * back key set them to null before finishing.
 */
package brilerix.callon.activity;

import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.adapter.FootprintAdminPagerAdapter;
import brilerix.callon.bean.QueryByVisitRankingList;
import brilerix.callon.bean.VisitIntentValue;
import brilerix.callon.fragment.BaseFragmentActivity;
import brilerix.callon.fragment.FootprintAdminFragment;
import brilerix.callon.fragment.RankingAdminFragment;
import brilerix.callon.fragment.TrendAnalysisAdminFragment;
import brilerix.callon.view.CustomViewPager;

/**
 * 足迹管理界面：趋势分析、排行榜、拜访记录
 */
public class FootprintAdminActivity extends BaseFragmentActivity {
    /**
     * Public static, so it outlives this screen until one of the two back paths sets it to null.
     */
    public static CustomViewPager viewPager;
    public static QueryByVisitRankingList rankingData;
    private TabLayout tabLayout;
    private FootprintAdminPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private String[] Tabs = {"趋势分析","排行榜", "拜访记录"};

    @Override
    public int getLayoutId() {
        return R.layout.footprint_admin_activity;
    }

    @Override
    public void initView() {
        setTitle("足迹");
        fragments = new ArrayList<>();
        fragments.add(new TrendAnalysisAdminFragment());
        fragments.add(new RankingAdminFragment());
        fragments.add(FootprintAdminFragment.newInstance((VisitIntentValue) getIntent().getSerializableExtra("intentValue")));
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        // Called with false on the custom pager before the adapter is attached.
        viewPager.setScanScroll(false);
        pagerAdapter = new FootprintAdminPagerAdapter(getSupportFragmentManager(), Tabs, fragments);
        // A limit of 3 is at least the number of other pages among the three, so switching tabs
        // never destroys a fragment's view.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.slidingTabs);
        if (Tabs.length > 0) {
            for (int i = 0; i < Tabs.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(Tabs[i]));
            }
        }
        // The tab bar is linked to the pager, so tab taps and page changes follow each other.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // Only an "isAdmin" extra equal to "1" opens trend analysis. A missing or different value
        // opens the visit records at index 2.
        if (getIntent().getStringExtra("isAdmin") != null && getIntent().getStringExtra("isAdmin").equals("1")){
            viewPager.setCurrentItem(0);
        }else {
            viewPager.setCurrentItem(2);
        }
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                viewPager = null;
                rankingData = null;
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key path clears the same statics as the back button, then finishes and returns
            // false instead of passing the key to super.
            viewPager = null;
            rankingData = null;
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
