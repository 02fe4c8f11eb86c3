/*
 * Shows a fixed list of names loaded from resources, with a grid of popular picks as the list
 * header, and sorts and groups the names under letter sections that the side bar can jump to.
 * initView loads both string arrays, builds the header grid and wires the listeners. filledData
 * wraps each name in a SortModel tagged with its pinyin initial, PinyinComparator sorts them, and
 * formatDate groups them into CountryData sections for SortAdapter. A tap on either the grid or a
 * list row returns the chosen name under "CountryName" and finishes.
 */
package brilerix.sdcar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.util.L;
import brilerix.callon.util.Pinyin4jUtil;
import brilerix.callon.util.PinyinComparator;
import brilerix.callon.view.PinnedSectionListView;
import brilerix.callon.view.SideBar;
import brilerix.sdcar.adapter.SortAdapter;
import brilerix.sdcar.bean.CountryData;
import brilerix.sdcar.bean.SortModel;

/**
 * 民族选择.
 **/
public class CountrySelecterActivity extends BaseActivity {
    /**
     * Holds the sorted, letter-tagged entries built in initView.
     */
    private List<SortModel> SourceDateList;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private PinnedSectionListView sortListView;
    private PinyinComparator pinyinComparator;
    private List<String> provinceList;
    private GridView mGridView;
    private List<String> mReMenCitys;                //热门选项
    private MyGridViewAdapter gvAdapter;             //热门选项adapter

    @Override
    protected void initView() {
        setTitle("民族选择");
        // Arrays.asList gives a fixed-size view of the resource array; filledData only reads it.
        provinceList = Arrays.asList(getResources().getStringArray(R.array.country_all));
        mReMenCitys = Arrays.asList(getResources().getStringArray(R.array.country_hot));
        // The header is inflated without a parent and is attached to the list later as its header
        // view.
        View v = View.inflate(this, R.layout.head_city_list, null);
        mGridView = (GridView) v.findViewById(R.id.id_gv_remen);
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        // The side bar shows the letter being touched in this dialog TextView.
        sideBar.setTextView(dialog);
        gvAdapter = new MyGridViewAdapter(this);
        mGridView.setAdapter(gvAdapter);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header, so position indexes mReMenCitys directly.
                String s = mReMenCitys.get(position);
                Intent intent = new Intent();
                intent.putExtra("CountryName", s);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = adapter.getPositionForSection(s);
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        sortListView = (PinnedSectionListView) findViewById(R.id.country_lvcountry);
        // The header is added as not selectable. It still occupies list position 0, which is why
        // row clicks subtract 1.
        sortListView.addHeaderView(v, null, false);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                // For example, the first data row is at list position 1 and maps to adapter item
                // 0.
                intent.putExtra("CountryName", ((SortModel) adapter.getItem(position - 1)).getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // 根据a-z进行排序源数据
        SourceDateList = filledData(provinceList);
        // Sorting happens before grouping, so the comparator decides the order of names within
        // each section.
        Collections.sort(SourceDateList, pinyinComparator);

        List<CountryData> countryList = formatDate(SourceDateList);
        adapter = new SortAdapter(this, countryList);
        sortListView.setAdapter(adapter);
    }

    private List<CountryData> formatDate(List<SortModel> mList) {
        // These 27 buckets fix the section order. filledData produces only A–Z or "#", so each
        // name lands in exactly one bucket, and empty letters produce no section.
        List<String> letters = Arrays.asList("A", "B", "C", "D", "E", "F",
                "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
                "S", "T", "U", "V", "W", "X", "Y", "Z", "#");
        List<CountryData> list = new ArrayList<>();
        for (String letter : letters) {
            CountryData date = new CountryData();
            List<SortModel> ll = new ArrayList<>();
            boolean isTitle = false;
            for (SortModel cityBean : mList) {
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
        // The whole grouped list is serialized to JSON and logged every time the sections are
        // built.
        Gson gs = new Gson();
        L.d("formatDate", gs.toJson(list));
        return list;

    }

    private List<SortModel> filledData(List<String> date) {
        List<SortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date.get(i));
            // 汉字转换成首字母
            String pinyin = Pinyin4jUtil.getPinyinToUpperCase(date.get(i));
            // The first character of the uppercase pinyin becomes the initial; anything that is
            // not A–Z is filed under "#".
            String sortString = pinyin.substring(0, 1);
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_country_selecter;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 热门榜单的Adapter
     **/
    private class MyGridViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MyGridViewAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reports 0 items when the popular list has not been loaded.
            return mReMenCitys == null ? 0 : mReMenCitys.size();
        }

        @Override
        public Object getItem(int position) {
            return mReMenCitys.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0; the grid's click listener works from position, not from the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the holder stored in its tag, so the view lookup runs only
            // once per row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_remen_city, null);
                holder.id_tv_cityname = (TextView) convertView.findViewById(R.id.id_tv_cityname);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.id_tv_cityname.setText(mReMenCitys.get(position));
            return convertView;
        }

        class ViewHolder {
            TextView id_tv_cityname;
        }
    }
}
