/*
 * Shows two statistics pages, visit counts and sales, as swipeable tabs, and records the filter
 * values passed in by the launching screen. initView finds the views, then initData builds the
 * parallel title and fragment lists, attaches a pager adapter and links the tab strip to the
 * pager. Only after that does initIntentValue hand the role, city, city name and sales person
 * values to the inherited setters and pick the starting page from the "source" extra. The order
 * matters because selecting a page needs the adapter already set on the pager.
 */
package brilerix.callon.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.fragment.BaseFragmentActivity;
import brilerix.callon.fragment.SalesStatisticsFragment;
import brilerix.callon.fragment.VisitStatisticsFragment;

public class ReportActivity extends BaseFragmentActivity {

    private TabLayout slidingTabs;
    private ViewPager vp_view;
    private List<String> listTitles;
    private List<Fragment> fragments;
    private ImageView back;

    @Override
    protected void initView() {
        slidingTabs = (TabLayout) findViewById(R.id.slidingTabs);
        vp_view = (ViewPager) findViewById(R.id.vp_view);
        back = (ImageView) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        // initData must run before initIntentValue, because the page selection there needs the
        // adapter to be set on the pager.
        initData();
        initIntentValue();
    }

    private void initIntentValue() {
        if(getIntent() != null){
            setRole(getIntent().getStringExtra("role"));
            setCity(getIntent().getStringExtra("city"));
            setCityName(getIntent().getStringExtra("cityName"));
            setSalePhone(getIntent().getStringExtra("salePhone"));
            setSaleName(getIntent().getStringExtra("saleName"));
            String  source = getIntent().getStringExtra("source");
            // A "source" of "one" opens the visit page at index 0, and any other value opens the
            // sales page at index 1.
            if(source.equals("one")){
                vp_view.setCurrentItem(0);
            }else{
                vp_view.setCurrentItem(1);
            }

        }
    }

    private void initData() {
        listTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        // Titles and fragments are parallel lists: index i of one matches index i of the other,
        // and getCount uses the fragment list's size, so both lists must keep the same length.
        listTitles.add("拜访量统计");
        listTitles.add("销售统计");

        fragments.add(new VisitStatisticsFragment());
        fragments.add(new SalesStatisticsFragment());
        for (int i = 0; i < listTitles.size(); i++) {
            slidingTabs.addTab(slidingTabs.newTab().setText(listTitles.get(i)));
        }
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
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
        vp_view.setAdapter(mAdapter);
        // Links the tab strip and the pager so that selecting one moves the other, and labels the
        // tabs from getPageTitle.
        slidingTabs.setupWithViewPager(vp_view);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.report_fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
