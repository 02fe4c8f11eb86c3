/*
 * Hosts two statistics pages, visit counts and sales, in a ViewPager linked to a TabLayout. The
 * adapter serves pages from a fragment list whose entries are replaced by the instances the pager
 * actually attaches. The index of the selected page is tracked so that, when this fragment becomes
 * visible again, the current page can be told to reselect its day view.
 */
package brilerix.callon.mainfragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.fragment.BaseFragment;
import brilerix.callon.fragment.SalesStatisticsFragment;
import brilerix.callon.fragment.VisitStatisticsFragment;
import brilerix.callon.util.StatusBarUtil;

public class ReportFragment extends BaseFragment {

    private static String TAG = "ReportFragment";
    private TabLayout slidingTabs;
    private ViewPager vp_view;
    private FrameLayout rl_title;
    private List<String> listTitles;
    private List<Fragment> fragments;
    private int selectIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.report_fragment;
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public void initView() {
        slidingTabs = view.findViewById(R.id.slidingTabs);
        vp_view = view.findViewById(R.id.vp_view);
        rl_title = view.findViewById(R.id.rl_title);

        // Pads the title bar by the status bar height so the tabs are not drawn under it.
        StatusBarUtil.setPadding(self, rl_title);
        initData();
    }

    private void initData() {
        listTitles = new ArrayList<>();
        fragments = new ArrayList<>();

        // Titles and fragments are matched by index. getCount uses the fragment list and
        // getPageTitle the title list, so the two must stay the same length.
        listTitles.add("拜访量统计");
        listTitles.add("销售统计");

        fragments.add(new VisitStatisticsFragment());
        fragments.add(new SalesStatisticsFragment());

        for (int i = 0; i < listTitles.size(); i++) {
            slidingTabs.addTab(slidingTabs.newTab().setText(listTitles.get(i)));
        }

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pager may hand back a restored instance instead of the one from getItem.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Keeping the attached instance in the list means onHiddenChanged calls
                // setDayChecked on the fragment that is on screen.
                fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return listTitles.get(position);
            }

        };
        vp_view.setAdapter(adapter);
        slidingTabs.setupWithViewPager(vp_view);

        vp_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Starts at 0, matching the page the pager shows first.
                selectIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible; the instanceof checks pick the matching
        // page type before calling setDayChecked.
        if (!hidden) {
            Fragment fragment = fragments.get(selectIndex);
            if (fragment instanceof VisitStatisticsFragment) {
                ((VisitStatisticsFragment) fragment).setDayChecked();
            }
            if (fragment instanceof SalesStatisticsFragment) {
                ((SalesStatisticsFragment) fragment).setDayChecked();
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

}
