/*
 * Lets the user pick a city from a list fetched over the network, grouped under letter headings,
 * with a side letter bar for jumping between them. initView binds the views, installs the
 * listeners in MyEvent, then calls SearchCityList to send the request. The reply comes back
 * through handleResp, which on success passes the cities to setValue. setValue tags each city with
 * its initial via filledData, sorts the list, groups it into CityData sections via formatDate and
 * installs a SortCityAdapter. Tapping a row returns the chosen CityBean under "cityInfo" and
 * closes the screen.
 */
package brilerix.sdcar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.Pinyin4jUtil;
import brilerix.callon.view.PinnedSectionListView;
import brilerix.callon.view.SideBar;
import brilerix.sdcar.adapter.SortCityAdapter;
import brilerix.sdcar.bean.CityBean;
import brilerix.sdcar.bean.CityData;
import brilerix.sdcar.response.CityListRes;
import brilerix.sdcar.util.InsuranceAppConstants;

/**
 * 城市选择.
 **/
public class CitySelectActivity extends BaseActivity {
    private SideBar sideBar;
    private TextView dialog;
    private SortCityAdapter adapter;
    private PinnedSectionListView sortListView;
    private List<CityBean> info;


    @Override
    protected void initView() {
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sortListView = (PinnedSectionListView) findViewById(R.id.country_lvcity);
        setTitle("城市选择");
        // Listeners are installed before any adapter exists, which is why the side bar listener
        // checks adapter for null.
        MyEvent();
        // Passing true shows the loading dialog (mode 2) while the request is in flight.
        SearchCityList(true);
    }

    private void SearchCityList(boolean loading) {
        // Without a connection no request is sent: the dialog is closed (mode 3) and a toast is
        // shown instead.
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (loading)
                setLoadingDialog(2);
            Map<String, Object> m = new HashMap<>();
            // The request carries the stored "accounts" token and the stored "multipleCity" int
            // flag.
            m.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            m.put("isMultipleCity", SharedPrefUtils.getInstance().getIntEntity("multipleCity"));
            sendInsuranceRequest(m, CityListRes.class, InsuranceAppConstants.cityList);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    @Override
    protected void handleResp(String resp, Class clazz) {
        super.handleResp(resp, clazz);
        // The loading dialog is closed for every reply, before the response class is even checked.
        setLoadingDialog(3);
        if (CityListRes.class == clazz) {
            CityListRes cityListRes = AndroidUtils.parseJson(resp, CityListRes.class);
            if (cityListRes == null) {
                handleErrResp(getString(R.string.json_error), clazz);
            } else {
                if (cityListRes.getCode().equals("SUCCESS")) {
                    // An empty or missing city list leaves the screen blank and adapter null, so
                    // side bar touches are then ignored.
                    if (cityListRes.getCityList() != null && cityListRes.getCityList().size() > 0)
                        setValue(cityListRes.getCityList());
                } else {
                    AndroidUtils.showToast(self, cityListRes.getDesc());
                }
            }
        }
    }

    @Override
    protected void handleErrResp(String error, Class clazz) {
        // Failures only close the dialog; no message is shown here.
        setLoadingDialog(3);
    }

    public void setValue(List<CityBean> mList) {

        // 根据a-z进行排序源数据
        List<CityBean> SourceDateList = filledData(mList);
        // Equal letters compare as 0, "@" sorts before everything, "#" sorts after everything, and
        // other letters sort alphabetically. For example, "#" against "B" returns 1, so "#" goes
        // last. Collections.sort is stable, so cities sharing a letter keep the server's order.
        Collections.sort(SourceDateList, new Comparator<CityBean>() {
            @Override
            public int compare(CityBean c1, CityBean c2) {
                if (c1.getSortLetters().equals(c2.getSortLetters())) {
                    return 0;
                } else if (c1.getSortLetters().equals("@")
                        || c2.getSortLetters().equals("#")) {
                    return -1;
                } else if (c1.getSortLetters().equals("#")
                        || c2.getSortLetters().equals("@")) {
                    return 1;
                } else {
                    return c1.getSortLetters().compareTo(c2.getSortLetters());
                }
            }
        });

        List<CityData> citylist = formatDate(SourceDateList);
        adapter = new SortCityAdapter(CitySelectActivity.this, citylist);
        sortListView.setAdapter(adapter);
    }

    /**
     * Mutates the given beans in place and returns the same list. The initial is the first
     * character of the uppercase pinyin: a name whose pinyin starts "BEI" gets "B", and anything
     * that is not A–Z gets "#".
     */
    private List<CityBean> filledData(List<CityBean> date) {
        for (int i = 0; i < date.size(); i++) {
            // 汉字转换成首字母
            String pinyin = Pinyin4jUtil.getPinyinToUpperCase(date.get(i).getName());
            String sortString = pinyin.substring(0, 1);

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                date.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                date.get(i).setSortLetters("#");
            }
        }
        return date;

    }

    private List<CityData> formatDate(List<CityBean> mList) {
        // These 27 buckets fix the section order. filledData only produces A–Z or "#", so every
        // city falls into exactly one bucket, and letters with no cities produce no section.
        List<String> letters = Arrays.asList("A", "B", "C", "D", "E", "F",
                "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
                "S", "T", "U", "V", "W", "X", "Y", "Z", "#");
        List<CityData> list = new ArrayList<>();
        for (String letter : letters) {
            CityData date = new CityData();
            List<CityBean> ll = new ArrayList<>();
            boolean isTitle = false;
            for (CityBean cityBean : mList) {
                if (letter.equals(cityBean.getSortLetters())) {
                    date.setTitle(letter);
                    ll.add(cityBean);
                    isTitle = true;
                }
            }
            if (isTitle) {
                date.setList(ll);
                list.add(date);
            }
        }
        return list;

    }

    private void MyEvent() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter == null) {
                    return;
                }
                // A result of -1 means the touched letter has no section, so the list does not
                // scroll.
                int position = adapter.getPositionForSection(s);
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                // Relies on SortCityAdapter returning a CityBean for the flat list position that
                // was tapped.
                CityBean s = (CityBean) adapter.getItem(position);
                setResultBack(s);
            }
        });
    }

    /**
     * 选中城市
     *
     * @param message
     */
    private void setResultBack(CityBean message) {
        Intent intent = new Intent();
        // The bean travels inside the intent, so the caller reads it back from "cityInfo" in its
        // result handler.
        intent.putExtra("cityInfo", message);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cityselet;
    }

    @Override
    public void onClick(View v) {

    }
}
