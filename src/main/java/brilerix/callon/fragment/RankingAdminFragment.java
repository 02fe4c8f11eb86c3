/*
 * Shows a ranking of salesmen or stores for a chosen time range and city, loaded from the server.
 * initView looks up the views and ends with initfileDate, which builds the eight time-range chips
 * and sends the first query. After that, a chip tap, a tab tap in onClick, a pick in the getCitys
 * city dialog, or the fragment becoming visible again each send the query once more. Every query
 * reads the shared fields queryVisitTrendtype, cityCode and rankType, and each successful reply
 * refills rankingData, the list the RankingAdapter draws. Tapping a row without a store name hands
 * that row to FootprintAdminActivity.
 */
package brilerix.callon.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zhl.tabindicatorview.view.TabIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.activity.FootprintAdminActivity;
import brilerix.callon.adapter.FileDateAdapter;
import brilerix.callon.adapter.RankingAdapter;
import brilerix.callon.adapter.SeleteBusinessAdapter;
import brilerix.callon.bean.FileDateBean;
import brilerix.callon.bean.QueryByVisitRankingList;
import brilerix.callon.bean.QueryOptionInfoList;
import brilerix.callon.listener.ListViewOnClickListener;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.request.QueryByVisitRankingReq;
import brilerix.callon.nethttp.response.CityListForSaleResponse;
import brilerix.callon.nethttp.response.QueryByVisitRankingRes;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AllDateUtil;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.DefaultCity;
import brilerix.callon.util.DialogAfferentUtil;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.view.HorizontalListView;

public class RankingAdminFragment extends BaseFragment implements ListViewOnClickListener
{
    /**
     * Passed as the request tag on both HttpHelper posts below.
     */
    private static String TAG = "RankingAdminFragment";
    private TextView seleteCityTex, timeTex, salesmanRankingTex, shopRankingTex,salesmanTex,nameTex;
    private ListView rankingList;
    private TabIndicatorView timeTab;
    /**
     * queryVisitTrendtype holds the selected chip's id as a decimal string, e.g. "6" for 上周.
     * rankType is "visit" or "store". cityCode is the chosen city's code, or "0" after picking the
     * nationwide entry. dateType is the pattern used for every date written into timeTex.
     */
    private String queryVisitTrendtype, rankType, cityCode, dateType = "yyyy/MM/dd";
    private RankingAdapter adapter;
    private LinearLayout hintLin,cityLin;
    private View salesmanRankingLine, shopRankingLine;
    /**
     * Refilled on each getCitys reply; the dialog's item positions index straight into this list.
     */
    private List<QueryOptionInfoList> cityBusinessOptionInfoList = new ArrayList<>();
    /**
     * The same instance is handed to RankingAdapter, so it is only changed in place (clear/addAll)
     * and then notifyDataSetChanged is called; reassigning it would leave the adapter drawing the
     * old list.
     */
    private List<QueryByVisitRankingList> rankingData = new ArrayList<>();
    /**
     * Time-range chips; their order in this list is not their id order.
     */
    private List<FileDateBean> fileDateDate = new ArrayList<>();
    private FileDateAdapter fileDateAdapter;
    private HorizontalListView fileDateLV;
    /**
     * Set only in initView, so setUserVisibleHint sends no query before the views and query fields
     * exist.
     */
    private boolean intoFrag;
    private ImageView cityImg;

    @Override
    public void initView()
    {
        intoFrag=true;
        seleteCityTex=(TextView)view.findViewById(R.id.seleteCityTex);
        cityImg=(ImageView)view.findViewById(R.id.cityImg);
        cityLin=(LinearLayout) view.findViewById(R.id.cityLin);
        // The city starts as DefaultCity's name and code; a pick in the city dialog can change
        // both.
        seleteCityTex.setText(DefaultCity.getInstance().getCityName());
        cityCode=DefaultCity.getInstance().getCityCode();

       // Sales-and-city managers get a fixed city: the arrow is hidden and the row is disabled, so
       // its click never reaches onClick and getCitys is not called.
       if(EntityUtil.isSalesAndCityManager(SharedPrefUtils.getInstance().getEntity("type"))){
           cityImg.setVisibility(View.GONE);
           cityLin.setEnabled(false);
       }else{
           cityLin.setEnabled(true);
           cityImg.setVisibility(View.VISIBLE);
       }
        view.findViewById(R.id.cityLin).setOnClickListener(this);
        rankingList=(ListView)view.findViewById(R.id.rankingList);
        adapter=new RankingAdapter(rankingData,self);
        // Row taps inside the adapter come back to this fragment's onclick(position).
        adapter.setListViewOnClickListener(this);
        rankingList.setAdapter(adapter);
        hintLin=(LinearLayout)view.findViewById(R.id.hintLin);
        timeTex=(TextView)view.findViewById(R.id.timeTex);
        view.findViewById(R.id.salesmanRankingLin).setOnClickListener(this);
        view.findViewById(R.id.shopRankingLin).setOnClickListener(this);
        salesmanRankingTex=(TextView)view.findViewById(R.id.salesmanRankingTex);
        shopRankingTex=(TextView)view.findViewById(R.id.shopRankingTex);
        salesmanRankingLine=view.findViewById(R.id.salesmanRankingLine);
        shopRankingLine=view.findViewById(R.id.shopRankingLine);
        // Salesman ranking is the default tab; this must be set before initfileDate because that
        // call sends the first query.
        rankType="visit";
        salesmanTex=(TextView)view.findViewById(R.id.salesmanTex);
        nameTex=(TextView)view.findViewById(R.id.nameTex);
        // Runs last, since it sends the first query, which reads cityCode and rankType set above.
        initfileDate();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.ranking_fragment;
    }

    @Override
    public int getTitleRes()
    {
        return 0;
    }

    @Override
    public void onClick(View v)
    {
        // cityLin opens the city picker. Each tab swaps the orange/grey styling, sets rankType,
        // relabels the name column, shows the salesman column only for store ranking, and
        // re-queries with the current time range and city.
        switch (v.getId()){
            case R.id.cityLin:
                getCitys();
                break;
            case R.id.salesmanRankingLin:
                salesmanRankingTex.setTextColor(getResources().getColor(R.color.cff720d));
                salesmanRankingLine.setVisibility(View.VISIBLE);
                shopRankingTex.setTextColor(getResources().getColor(R.color.c999999));
                shopRankingLine.setVisibility(View.GONE);
                rankType="visit";
                salesmanTex.setVisibility(View.GONE);
                nameTex.setText("姓名");
                SendQueryByVisitRankingReq();
                break;

            case R.id.shopRankingLin:
                salesmanRankingTex.setTextColor(getResources().getColor(R.color.c999999));
                salesmanRankingLine.setVisibility(View.GONE);
                shopRankingTex.setTextColor(getResources().getColor(R.color.cff720d));
                shopRankingLine.setVisibility(View.VISIBLE);
                rankType="store";
                salesmanTex.setVisibility(View.VISIBLE);
                nameTex.setText("门店名");
                SendQueryByVisitRankingReq();
                break;
        }
    }

    private void initfileDate()
    {
        // The id, not the position, is what gets sent as the time type and what picks the branch
        // in setTimeText; e.g. position 3 holds id 6 (上周) and position 4 holds id 4 (本月).
        fileDateDate.add(new FileDateBean(1, "今天", true));
        fileDateDate.add(new FileDateBean(2, "昨天", false));
        fileDateDate.add(new FileDateBean(3, "本周", false));
        fileDateDate.add(new FileDateBean(6, "上周", false));
        fileDateDate.add(new FileDateBean(4, "本月", false));
        fileDateDate.add(new FileDateBean(7, "上月", false));
        fileDateDate.add(new FileDateBean(5, "今年", false));
        fileDateDate.add(new FileDateBean(8, "去年", false));
        fileDateLV = (HorizontalListView) view.findViewById(R.id.fileDateLV);
        fileDateAdapter = new FileDateAdapter(fileDateDate, self);
        fileDateLV.setAdapter(fileDateAdapter);
        fileDateLV.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Keeps exactly one chip marked: the tapped one true, all others false.
                for (int i = 0; i < fileDateDate.size(); i++)
                {
                    if (i == position)
                    {
                        fileDateDate.get(position).setClick(true);
                    } else
                    {
                        fileDateDate.get(i).setClick(false);
                    }
                }
                fileDateAdapter.notifyDataSetChanged();
                // E.g. tapping the fifth chip (position 4) gives id 4, stored as "4", which writes
                // a month-start~today range and queries that range.
                queryVisitTrendtype = String.valueOf(fileDateDate.get(position).getId());
                setTimeText(Integer.parseInt(queryVisitTrendtype), timeTex);
                SendQueryByVisitRankingReq();
            }
        });
        // Starts on the first chip (今天, id 1), the one created with its click flag already true.
        queryVisitTrendtype=String.valueOf(fileDateDate.get(0).getId());
        setTimeText(Integer.parseInt(queryVisitTrendtype),timeTex);
        SendQueryByVisitRankingReq();
    }

    private void getCitys()
    {
        Map<String, Object> map = new HashMap<>();
        // The city list is requested for the stored user uuid.
        map.put("id", SharedPrefUtils.getInstance().getEntity("uuid"));
        HttpHelper.getInstance().post(HttpMethod.SALECITYLIST, map, TAG,
                new HttpCallBack<CityListForSaleResponse>()
                {
                    @Override
                    public void startProgressDialog()
                    {
                        showDialog();
                    }

                    @Override
                    public void stopProgressDialog()
                    {
                        hiddenDialog();
                    }

                    @Override
                    public void onSuccess(CityListForSaleResponse res)
                    {
                        // A null reply is dropped: no dialog and no toast.
                        if (res == null)
                        {
                            return;
                        }
                        if (res.isSuccess())
                        {
                            // Cleared before adding so reopening the dialog does not pile up
                            // duplicate cities.
                            cityBusinessOptionInfoList.clear();
                            cityBusinessOptionInfoList.addAll(res.getCityList());
                            // Users who are not regional managers get a nationwide entry at the
                            // top with code "0"; choosing it sends "0" as the city.
                            if(!EntityUtil.isRegionalManager(SharedPrefUtils.getInstance().getEntity("type"))){
                                    QueryOptionInfoList qBean=new QueryOptionInfoList("全国", null, "0");
                                    cityBusinessOptionInfoList.add(0,qBean);
                            }
                            // The dialog is given this fragment as its click listener, so its
                            // clicks arrive in onClick.
                            View dialogView = DialogAfferentUtil.instance().showDialog(self, R.layout.selete_city_business_dialog,
                                    null, RankingAdminFragment.this);
                            TextView hintTex = (TextView) dialogView.findViewById(R.id.hintTex);
                            hintTex.setText("请选择需要查看的城市");
                            // Marks the entry whose code equals the current cityCode as "1" and
                            // all others "0"; when cityCode is empty the flags are left as the
                            // server sent them.
                            if (!TextUtils.isEmpty(cityCode))
                            {
                                for (int i = 0; i < cityBusinessOptionInfoList.size(); i++)
                                {
                                    if (cityCode.equals(cityBusinessOptionInfoList.get(i).getCode()))
                                    {
                                        cityBusinessOptionInfoList.get(i).setIsClick("1");
                                    } else
                                    {
                                        cityBusinessOptionInfoList.get(i).setIsClick("0");
                                    }
                                }
                            }
                            ListView cityList = (ListView) dialogView.findViewById(R.id.seleteCityBusinessList);
                            cityList.setAdapter(new SeleteBusinessAdapter(cityBusinessOptionInfoList, self));
                            cityList.setOnItemClickListener(new AdapterView.OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                {
                                    // Copies the tapped entry's name and code into the header and
                                    // the query field, closes the dialog and reloads the ranking
                                    // for that city.
                                    seleteCityTex.setText(cityBusinessOptionInfoList.get(position).getName());
                                    cityCode = cityBusinessOptionInfoList.get(position).getCode();
                                    DialogAfferentUtil.instance().dismissDialog();
                                    SendQueryByVisitRankingReq();
                                }
                            });
                        } else
                        {
                            AndroidUtils.showToast(self, res.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(String error)
                    {
                        AndroidUtils.showToast(self, error);
                    }
                });
    }

    private void SendQueryByVisitRankingReq()
    {
        // The request is built from the field values at call time, so callers must update
        // queryVisitTrendtype, cityCode or rankType before calling.
        QueryByVisitRankingReq req=new QueryByVisitRankingReq();
        req.setTimeType(queryVisitTrendtype);
        req.setCity(cityCode);
        req.setRankType(rankType);
        HttpHelper.getInstance().post(HttpMethod.GETRANKING, req.getBean(), TAG,
                new HttpCallBack<QueryByVisitRankingRes>()
                {
                    @Override
                    public void startProgressDialog()
                    {
                        showDialog();
                    }

                    @Override
                    public void stopProgressDialog()
                    {
                        hiddenDialog();
                    }

                    @Override
                    public void onSuccess(QueryByVisitRankingRes res)
                    {
                        // A null reply leaves the current rows and hint as they were.
                        if (res == null)
                        {
                            return;
                        }
                        if (res.isSuccess())
                        {
                            rankingData.clear();
                            // The list was just cleared, so an empty reply shows the hint over an
                            // empty list.
                            if(res.getList().size()>0)
                            {
                                rankingData.addAll(res.getList());
                                for(int i=0;i<rankingData.size();i++){
                                    // The response-level date range is copied into each row, so
                                    // the row handed to FootprintAdminActivity in onclick carries
                                    // it.
                                    rankingData.get(i).setStartDate(res.getStartDate());
                                    rankingData.get(i).setEndDate(res.getEndDate());
                                }
                                hintLin.setVisibility(View.GONE);
                            }else{
                                hintLin.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                        } else
                        {
                            // Both branches show the empty hint; "NO_DATA" only suppresses the
                            // toast. Rows from an earlier query are cleared here.
                            rankingData.clear();
                            adapter.notifyDataSetChanged();
                            if(res.getCode().equals("NO_DATA")){
                                hintLin.setVisibility(View.VISIBLE);
                            }else{
                                hintLin.setVisibility(View.VISIBLE);
                                AndroidUtils.showToast(self, res.getDesc());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error)
                    {
                        // On a transport failure the rows from the previous query stay in the list
                        // while the hint and an error toast are shown.
                        hintLin.setVisibility(View.VISIBLE);
                        AndroidUtils.showToast(self, error);
                    }
                });
    }
    /**
     * type is a chip id; ids 1 and 2 write a single date, the others a "start~end" range, all
     * formatted with dateType. Id 1 uses today, id 2 uses DateUtil.getNextDay, ids 3 to 5 run from
     * the week, month or year start to today, and ids 6 to 8 span last week, last month or last
     * year. Any other id leaves the text unchanged.
     */
    private void setTimeText(int type, TextView dateTex)
    {
        if (type == 1)
        {
            dateTex.setText(DateUtil.getStringDateToday(dateType));
        } else if (type == 2)
        {
            dateTex.setText(DateUtil.getNextDay(dateType));
        } else if (type == 3)
        {
            dateTex.setText(String.format("%s~%s", DateUtil.getWeekStart(dateType), DateUtil.getStringDateToday(dateType)));
        } else if (type == 4)
        {
            dateTex.setText(String.format("%s~%s", DateUtil.getMonthStart(dateType), DateUtil.getStringDateToday(dateType)));
        } else if (type == 5)
        {
            dateTex.setText(String.format("%s~%s", DateUtil.getYearStart(dateType), DateUtil.getStringDateToday(dateType)));

        } else if (type == 6)
        {
            dateTex.setText(String.format("%s~%s", AllDateUtil.getFormatString(AllDateUtil.getBeginDayOfLastWeek(),
                    dateType), AllDateUtil.getFormatString(AllDateUtil.getEndDayOfLastWeek(), dateType)));
        }else if (type == 7)
        {
            dateTex.setText(String.format("%s~%s", AllDateUtil.getFormatString(AllDateUtil.getBeginDayOfLastMonth(),
                    dateType), AllDateUtil.getFormatString(AllDateUtil.getEndDayOfLastMonth(), dateType)));
        }else if (type == 8)
        {
            dateTex.setText(String.format("%s~%s", AllDateUtil.getFormatString(AllDateUtil.getBeginDayOfLastYear(),
                    dateType), AllDateUtil.getFormatString(AllDateUtil.getEndDayOfLastYear(), dateType)));
        }

    }
    /**
     * Called when the hosting pager shows or hides this page; each time it becomes visible after
     * initView, the ranking is reloaded with the current selections.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && intoFrag)
        {
            SendQueryByVisitRankingReq();
        }

    }

    @Override
    public void onclick(int position)
    {
        // Only salesman rows (without a store name) open the footprint page
        if(TextUtils.isEmpty(rankingData.get(position).getStoreName())){
            // The row goes into a static field on FootprintAdminActivity before its pager is moved
            // to index 2, so the row is already set when that page is shown.
            FootprintAdminActivity.rankingData=rankingData.get(position);
            FootprintAdminActivity.viewPager.setCurrentItem(2);
        }
    }
}
