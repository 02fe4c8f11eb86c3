/*
 * Shows one day's visit records as numbered map markers for a chosen city and salesman. initView
 * reads the stored login values and intent extras, builds the map and date picker, then
 * getCityCenterLallon loads the city list. On success it centres the camera on cityCode and either
 * queries visits directly or loads the salesman strip through sendQueryOptionInfo, which picks a
 * salesman and then calls queryVisitByCondition. The fields cityCode, salesmanCode and
 * startDateStr are read by every request. Picking a city, salesman or date re-runs the requests
 * that follow it, and addCityCountMarkerView tracks the markers that each redraw must remove
 * first.
 */
package brilerix.callon.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.adapter.MapDistributionCityAdapter;
import brilerix.callon.adapter.SeleteBusinessAdapter;
import brilerix.callon.bean.GetVisitInfoForDay;
import brilerix.callon.bean.QueryOptionInfoList;
import brilerix.callon.bean.VisitIntentValue;
import brilerix.callon.bean.VisitRecords;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.request.GetVisitInfoForDayRequest;
import brilerix.callon.nethttp.request.QueryOptionInforeq;
import brilerix.callon.nethttp.response.CityListForSaleResponse;
import brilerix.callon.nethttp.response.GetVisitInfoForDayResponse;
import brilerix.callon.nethttp.response.QueryOptionInfores;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.DefaultCity;
import brilerix.callon.util.DialogAfferentUtil;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.L;
import brilerix.callon.view.HorizontalListView;

/**
 * Shows one salesman's visit markers for one city and one day on a Tencent map. The stored "type"
 * decides what can be changed: "1" sees only its own records, "2" can pick a salesman but not a
 * city, and other non-empty values can pick both. The chosen values leave either through
 * FootprintAdminActivity or through setResult(110).
 */
public class MapDistributionActivity extends BaseActivity {
    /**
     * Passed as the tag of each of the three HttpHelper posts in this class.
     */
    private static String TAG = MapDistributionActivity.class.getSimpleName();

    private HorizontalListView nameHLv;
    private LinearLayout cityLin;
    private TextView nameTex;
    private TextView signNumTex;
    private TextView seleteCityTex;
    private TextView timeTex;
    private ImageView cityImg;
    private MapView mapView;
    private TencentMap tencentMap;
    private TextView examineTex;
    private TextView signHintTex;
    private TimePickerView pvCustomTime;

    /**
     * Starts from DefaultCity, may be replaced by the "city" extra or the city dialog, and is sent
     * with both the salesman-list and visit requests as well as used by moveCamera.
     */
    private String cityCode;    // 要查询的城市id

    /**
     * Filled from the SALECITYLIST response; moveCamera reads each entry's lat/lon, and the city
     * dialog sets its isClick flags.
     */
    private List<QueryOptionInfoList> cityListData = new ArrayList<QueryOptionInfoList>();
    /**
     * Cleared and refilled on each salesman-list response; the selected row carries isClick "1".
     */
    private List<QueryOptionInfoList> salesmanListData = new ArrayList<QueryOptionInfoList>();
    /**
     * Flattened, reversed visit records of the last successful query; an entry's index plus one is
     * its marker number.
     */
    private List<VisitRecords> listDate = new ArrayList<VisitRecords>();
    /**
     * Markers now on the map; they must be removed before a new set is drawn, or old markers would
     * stay visible.
     */
    private List<Marker> addCityCountMarkerView = new ArrayList<Marker>();

    /**
     * Sent as both the start and end of the visit query, so each query covers a single day.
     */
    private String startDateStr; // 日历显示的日期
    /**
     * Set from "accounts" for type "1", from the "salePhone" extra, or from the salesman strip;
     * set to null when the city changes.
     */
    private String salesmanCode;  //salesmanCode:业务员的电话
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.map_distribution_activity;
    }

    @Override
    protected void initView() {
        setTitle("地图分布");
        nameHLv = (HorizontalListView) findViewById(R.id.nameHLv);
        cityLin = (LinearLayout) findViewById(R.id.cityLin);
        nameTex = (TextView) findViewById(R.id.nameTex);
        signNumTex = (TextView) findViewById(R.id.signNumTex);
        seleteCityTex = (TextView) findViewById(R.id.seleteCityTex);
        timeTex = (TextView) findViewById(R.id.timeTex);
        cityImg = (ImageView) findViewById(R.id.cityImg);
        // Starts at DateUtil.getStringDateS(), the same value onTimeSelect compares against to
        // decide whether to show the "今日签到" hint.
        startDateStr = DateUtil.getStringDateS();
        timeTex.setText(DateUtil.getWeekByDateStr(startDateStr) + " " + startDateStr);
        signHintTex = (TextView) findViewById(R.id.signHintTex);
        signHintTex.setText("今日签到");

        cityLin.setOnClickListener(this);
        examineTex = (TextView) findViewById(R.id.examineTex);
        examineTex.setOnClickListener(this);
        findViewById(R.id.timeRel).setOnClickListener(this);

        // These defaults may be replaced by the intent extras checked below.
        cityCode = DefaultCity.getInstance().getCityCode();
        seleteCityTex.setText(DefaultCity.getInstance().getCityName());

        // For type "1" the salesman comes from the stored "accounts" value, so the visit query can
        // run without loading a salesman list.
        if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type"))
                && SharedPrefUtils.getInstance().getEntity("type").equals("1")) {
            examineTex.setVisibility(View.INVISIBLE);
            cityLin.setVisibility(View.GONE);
            nameHLv.setVisibility(View.GONE);
            nameTex.setText(SharedPrefUtils.getInstance().getEntity("realName"));
            salesmanCode = SharedPrefUtils.getInstance().getEntity("accounts");
        } else {
            examineTex.setVisibility(View.VISIBLE);

            // An empty type only shows a toast; the city row and salesman strip keep their layout
            // visibility.
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type"))) {
                if (SharedPrefUtils.getInstance().getEntity("type").equals("2")) {
                    cityLin.setVisibility(View.GONE);
                } else {
                    cityLin.setVisibility(View.VISIBLE);
                }
                nameHLv.setVisibility(View.VISIBLE);
            } else {
                AndroidUtils.showToast(self, "登录信息有误");
            }
        }

        // Each extra pair is applied only when both values are non-empty, so a lone "city" or
        // "saleName" is ignored. This runs after the type branch, so "salePhone" replaces
        // salesmanCode for every type.
        if (getIntent() != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("city"))
                    && !TextUtils.isEmpty(getIntent().getStringExtra("cityName"))) {
                seleteCityTex.setText(getIntent().getStringExtra("cityName"));
                cityCode = getIntent().getStringExtra("city");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("saleName"))
                    && !TextUtils.isEmpty(getIntent().getStringExtra("salePhone"))) {
                nameTex.setText(getIntent().getStringExtra("saleName"));
                salesmanCode = getIntent().getStringExtra("salePhone");
            }
        }

        // The map must exist before getCityCenterLallon's success path moves the camera and draws
        // markers, and the picker must exist before timeRel can be tapped.
        initMapView();
        initCustomTimePicker();
        getCityCenterLallon();
    }

    /**
     * 获取城市列表
     */
    private void getCityCenterLallon() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The account's stored uuid is sent as the id for the city list.
        map.put("id", SharedPrefUtils.getInstance().getEntity("uuid"));
        HttpHelper.getInstance().post(HttpMethod.SALECITYLIST, map, TAG, new HttpCallBack<CityListForSaleResponse>() {
            @Override
            public void startProgressDialog() {
                // stopProgressDialog below does nothing, so on the normal path this dialog stays
                // open until queryVisitByCondition's stopProgressDialog hides it.
                showDialog();
            }

            @Override
            public void stopProgressDialog() {
            }

            @Override
            public void onSuccess(CityListForSaleResponse t) {
                if (t != null) {
                    if (t.isSuccess()) {
                        // The list is filled before moveCamera, which finds the city centre by
                        // searching cityListData.
                        cityListData.clear();
                        cityListData.addAll(t.getCityList());
                        moveCamera(cityCode);

                        // Sales accounts go straight to the visit query with their own
                        // salesmanCode; other accounts load the salesman list first, and that
                        // request then starts the visit query.
                        if (EntityUtil.isSales(SharedPrefUtils.getInstance().getEntity("type"))) {
                            queryVisitByCondition();
                        } else {
                            sendQueryOptionInfo();
                        }
                    } else {
                        hiddenDialog();
                        AndroidUtils.showToast(MapDistributionActivity.this.self, t.getDesc());
                    }
                } else {
                    // With a null response only the dialog is hidden; no data is loaded.
                    hiddenDialog();
                }
            }

            @Override
            public void onFailure(final String message) {
                hiddenDialog();
                AndroidUtils.showToast(MapDistributionActivity.this.self, message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.cityLin:
                // Before the adapter is built, the row whose code equals cityCode gets isClick "1"
                // and every other row gets "0"; with an empty cityCode the flags are left as they
                // were.
                final View dialog = DialogAfferentUtil.instance().showDialog(self, R.layout.selete_city_business_dialog, null, this);
                TextView hintTex = (TextView) dialog.findViewById(R.id.hintTex);
                hintTex.setText("请选择需要查看的城市");
                if (!TextUtils.isEmpty(cityCode)) {
                    for (int i = 0; i < cityListData.size(); i++) {
                        if (cityCode.equals(cityListData.get(i).getCode())) {
                            cityListData.get(i).setIsClick("1");
                        } else {
                            cityListData.get(i).setIsClick("0");
                        }
                    }
                }
                ListView seleteCityBusinessList = (ListView) dialog.findViewById(R.id.seleteCityBusinessList);
                SeleteBusinessAdapter SeleteAdapter = new SeleteBusinessAdapter(cityListData, self);
                seleteCityBusinessList.setAdapter(SeleteAdapter);
                seleteCityBusinessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                        // A new city moves the camera and clears salesmanCode and the name, so
                        // sendQueryOptionInfo finds no match and selects the new city's first
                        // salesman. The count reads "0" until the next query answers, and the old
                        // markers stay until that query replaces or clears them.
                        seleteCityTex.setText(cityListData.get(position).getName());
                        cityCode = cityListData.get(position).getCode();

                        moveCamera(cityCode);

                        salesmanCode = null;
                        nameTex.setText("");
                        signNumTex.setText("0");
                        sendQueryOptionInfo();
                        DialogAfferentUtil.instance().dismissDialog();
                    }
                });
                break;
            case R.id.examineTex:
                // All five values must be non-empty; salesmanCode is checked on its own because it
                // is null after a city change until the salesman list answers.
                if (!TextUtils.isEmpty(startDateStr) && !TextUtils.isEmpty(seleteCityTex.getText().toString()) && !TextUtils.isEmpty(cityCode) &&
                        !TextUtils.isEmpty(nameTex.getText().toString()) && !TextUtils.isEmpty(salesmanCode)) {

                    //进入拜访足迹界面
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("source"))) {
                        intent = new Intent(this, FootprintAdminActivity.class);
                        VisitIntentValue intentValue = new VisitIntentValue();
                        intentValue.setBusinessCode_(salesmanCode);
                        intentValue.setBusinessTex_(nameTex.getText().toString());
                        intentValue.setCityCode_(cityCode);
                        intentValue.setSeleteCityTex_(seleteCityTex.getText().toString());
                        intentValue.setTime_(startDateStr);
                        intent.putExtra("intentValue", intentValue);
                        intent.putExtra("isAdmin", "3");
                        startActivity(intent);
                        finish();
                    } else {
                        intent = new Intent();
                        intent.putExtra("time", startDateStr);
                        intent.putExtra("seleteCityTex", seleteCityTex.getText().toString());
                        intent.putExtra("cityCode", cityCode);
                        intent.putExtra("salesmanName", nameTex.getText().toString());
                        intent.putExtra("salesmanCode", salesmanCode);
                        setResult(110, intent);
                        finish();
                    }
                } else {
                    AndroidUtils.showToast(self, "选择选择信息有误，请确认信息是否选择完整");
                }
                break;
            case R.id.timeRel:
                // The picker's select callback stores the new date and re-runs the visit query.
                pvCustomTime.show();
                break;
        }
    }

    /**
     * 根据查询条件获取数据列表
     */
    private void queryVisitByCondition() {
        GetVisitInfoForDayRequest req = new GetVisitInfoForDayRequest();
        // The request uses the current salesman, city and date, with the date as both "time" and
        // "times" and type "1".
        req.setSalseBelong(salesmanCode);
        req.setCity(cityCode);
        req.setTime(startDateStr);
        req.setTimes(startDateStr);
        req.setType("1");

        HttpHelper.getInstance().post(HttpMethod.GETDAYVISITS, req.getBean(), TAG,
                new HttpCallBack<GetVisitInfoForDayResponse>() {
                    @Override
                    public void startProgressDialog() {
                    }

                    @Override
                    public void stopProgressDialog() {
                        // This is the callback that closes the dialog opened in
                        // getCityCenterLallon on the normal path; startProgressDialog is empty, so
                        // later queries after a salesman or date change show no dialog.
                        hiddenDialog();
                    }

                    @Override
                    public void onSuccess(GetVisitInfoForDayResponse t) {
                        // A null response changes nothing: the markers and count stay as they
                        // were.
                        if (t != null) {
                            if (t.isSuccess()) {
                                // Old markers are removed and listDate is reset only on success;
                                // the error paths call clear(), which removes markers but keeps
                                // listDate.
                                listDate.clear();
                                for (Iterator itr = addCityCountMarkerView.iterator(); itr.hasNext(); ) {
                                    Marker marker1 = (Marker) itr.next();
                                    marker1.remove();
                                }
                                addCityCountMarkerView.clear();
                                // Each day group adds its visits stamped with the group's month,
                                // and the whole list is then reversed. Example: groups [A:[v1,v2],
                                // B:[v3]] give [v1,v2,v3], reversed to [v3,v2,v1], so v3 becomes
                                // marker "1" and the count reads 3.
                                if (t.getList().size() > 0) {
                                    for (GetVisitInfoForDay info : t.getList()) {
                                        for (VisitRecords item : info.getVisitList()) {
                                            item.setMonth(info.getMonth());
                                            listDate.add(item);
                                        }
                                    }
                                    Collections.reverse(listDate);

                                    AddcityCountMarker(listDate);
                                    signNumTex.setText(listDate.size() + "");
                                } else {
                                    // The markers were already removed above, so clear() here
                                    // mainly resets the count to "0".
                                    AndroidUtils.showToast(MapDistributionActivity.this.self, "业务员没有拜访记录");
                                    clear();
                                }
                            } else {
                                AndroidUtils.showToast(MapDistributionActivity.this.self, t.getDesc());
                                clear();
                            }
                        }
                    }

                    @Override
                    public void onFailure(final String message) {
                        AndroidUtils.showToast(MapDistributionActivity.this.self, message);
                        clear();
                    }
                });
    }

    /**
     * 清除 商家地图点，数据恢复原始值
     */
    private void clear() {
        // Only the markers and the count are reset; listDate, salesmanCode and the chosen city are
        // kept.
        for (Marker marker1 : addCityCountMarkerView) {
            marker1.remove();
        }
        addCityCountMarkerView.clear();
        signNumTex.setText("0");
    }

    /**
     * 获取业务员列表
     */
    private void sendQueryOptionInfo() {
        QueryOptionInforeq req = new QueryOptionInforeq();
        // Asks for type "2" entries of the current cityCode; the result fills the horizontal
        // salesman strip.
        req.setType("2");
        req.setCity(cityCode);
        HttpHelper.getInstance().post(HttpMethod.QUERYSALESLIST, req.getBean(), TAG,
                new HttpCallBack<QueryOptionInfores>() {
                    @Override
                    public void startProgressDialog() {
                    }

                    @Override
                    public void stopProgressDialog() {
                    }

                    @Override
                    public void onSuccess(final QueryOptionInfores t) {
                        if (t != null) {
                            if (t.isSuccess()) {
                                salesmanListData.clear();
                                if (t.getList().size() > 0) {
                                    salesmanListData.addAll(t.getList());
                                }
                                // Each response builds a new adapter and click listener, replacing
                                // the previous ones on nameHLv.
                                final MapDistributionCityAdapter Adapter = new MapDistributionCityAdapter(salesmanListData, self);

                                nameHLv.setAdapter(Adapter);
                                nameHLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                                        // Tapping a salesman sets code and name, marks only that
                                        // row "1", refreshes the strip and reloads that salesman's
                                        // visits for the current city and day.
                                        salesmanCode = salesmanListData.get(position).getCode();
                                        nameTex.setText(salesmanListData.get(position).getName());

                                        for (int i = 0; i < salesmanListData.size(); i++) {
                                            if (position == i) {
                                                salesmanListData.get(i).setIsClick("1");
                                            } else {
                                                salesmanListData.get(i).setIsClick("0");
                                            }
                                        }
                                        Adapter.notifyDataSetChanged();
                                        queryVisitByCondition();
                                    }
                                });

                                // The current salesman is kept if the new list contains its code;
                                // otherwise the first entry is selected. Example: after a city
                                // change salesmanCode is null, is_flag stays false, and entry 0
                                // becomes the selection before the visit query runs.
                                if (salesmanListData.size() > 0) {
                                    boolean is_flag = false;

                                    if (!TextUtils.isEmpty(salesmanCode)) {
                                        for (int i = 0; i < salesmanListData.size(); i++) {
                                            String salesman = salesmanCode;
                                            String code = salesmanListData.get(i).getCode();
                                            if (salesman.equals(code)) {
                                                is_flag = true;
                                                salesmanListData.get(i).setIsClick("1");
                                                break;
                                            }
                                        }
                                    }

                                    if (!is_flag) {
                                        salesmanListData.get(0).setIsClick("1");
                                        salesmanCode = salesmanListData.get(0).getCode();
                                        nameTex.setText(salesmanListData.get(0).getName());
                                    }
                                    Adapter.notifyDataSetChanged();
                                    queryVisitByCondition();
                                } else {
                                    // With no salesmen, the dialog is hidden and old markers are
                                    // cleared: no visit query is made and salesmanCode keeps its value.
                                    hiddenDialog();
                                    clear();
                                }
                            } else {
                                // On a service error the dialog is hidden, the message shown, and
                                // the markers cleared; the strip keeps its previous adapter.
                                hiddenDialog();
                                AndroidUtils.showToast(MapDistributionActivity.this.self, t.getDesc());
                                clear();
                            }
                        } else {
                            hiddenDialog();
                        }
                    }

                    @Override
                    public void onFailure(final String message) {
                        // Network failure leaves the markers, strip and salesman unchanged.
                        hiddenDialog();
                        AndroidUtils.showToast(MapDistributionActivity.this.self, message);
                    }
                });
    }

    private void initCustomTimePicker() {
        // The picker shows only year, month and day wheels, opens at the current time, and limits
        // choices to the startDate..endDate range.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        // Calendar的月份是从0-11的，调用set方法设置时间时月份的范围也是0-11
        pvCustomTime = new TimePickerView.Builder(self, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // The picked date is stored as "yyyy-MM-dd". The hint reads "今日签到" only when it
                // equals DateUtil.getStringDateS(); otherwise it reads the timeTex text plus "签到".
                // The visit query then re-runs with the current city and salesman.
                startDateStr = getTime(date, "yyyy-MM-dd");
                timeTex.setText(DateUtil.getWeekByDateStr(startDateStr) + " " + getTime(date, "yyyy-MM-dd"));
                if (startDateStr.equals(DateUtil.getStringDateS())) {
                    signHintTex.setText("今日签到");
                } else {
                    signHintTex.setText(timeTex.getText().toString() + "签到");
                }

                queryVisitByCondition();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setDividerColor(0xffafb5b7)//设置分割线的颜色
                .setTextColorCenter(0xff5d5d5d)//设置选中项的颜色
                .setLineSpacingMultiplier(1.6f)//设置两横线间的行间距倍数
                .setTitleBgColor(0xffffffff)//标题背景颜色
                .setBgColor(0xffffffff)//滚轮背景颜色
                .setSubmitColor(0xff51aceb)
                .setCancelColor(0xff6c6c6c)
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
    }

    private String getTime(Date date, String geshi) {
        // A new SimpleDateFormat is built on each call with the default locale; geshi is the
        // pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(geshi);
        return sdf.format(date);
    }

    private void initMapView() {
        mapView = (MapView) findViewById(R.id.map);
        tencentMap = mapView.getMap();
        // Zoom controls and the scale view are hidden; the starting zoom of 9 matches the zoom
        // moveCamera uses.
        tencentMap.getUiSettings().setZoomControlsEnabled(false);
        tencentMap.getUiSettings().setScaleViewEnabled(false);
        tencentMap.moveCamera(CameraUpdateFactory.zoomTo(9.0f));  //设置缩放级别
    }

    //绘制业务商家坐标点
    private void AddcityCountMarker(List<VisitRecords> listDate) {
        // Coordinates are parsed with Double.parseDouble, so a null or non-numeric lat/lon throws
        // and stops the drawing. Marker i is labelled i + 1 and centred on its point, carries the
        // store id as snippet, and has its info window disabled.
        for (int i = 0; i < listDate.size(); i++) {
            VisitRecords docsData = listDate.get(i);
            Marker marker1 = tencentMap.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(docsData.getLat()), Double.parseDouble(docsData.getLon())))
                    .icon(BitmapDescriptorFactory.fromBitmap(xmlToBItmap(docsData, (i + 1))))

                    .anchor(0.5f, 0.5f)
                    .title("9")
                    .snippet(listDate.get(i).getStoreId()));
            marker1.setInfoWindowEnable(false);
            // Tracking each marker lets clear() and the next successful query remove it.
            addCityCountMarkerView.add(marker1);
        }
    }

    /**
     * 获取业务商家坐标点icon
     *
     * @param docsData 拜访记录
     * @param position 显示的序号
     * @return 由布局绘制的图标
     */
    private Bitmap xmlToBItmap(VisitRecords docsData, int position) {
        // The icon shows the order number, the sign-in time as HH:MM (empty when there is no
        // sign-in date) and the store name.
        LayoutInflater inflater = LayoutInflater.from(self);//获取自定义布局
        View localView = inflater.inflate(R.layout.map_distribution_item, null);

        //获取视图TextView
        TextView callOrderTex = (TextView) localView.findViewById(R.id.callOrderTex);
        TextView calltimeTex = (TextView) localView.findViewById(R.id.calltimeTex);
        TextView nateTex = (TextView) localView.findViewById(R.id.nateTex);

        callOrderTex.setText("" + position);

        if (!TextUtils.isEmpty(docsData.getSignInDate())) {
            calltimeTex.setText(DateUtil.dateToStrHHMM(DateUtil.strToDate(docsData.getSignInDate())));
        } else {
            calltimeTex.setText("");
        }
        if (!TextUtils.isEmpty(docsData.getStoreName())) {
            nateTex.setText(docsData.getStoreName());
        } else {
            nateTex.setText(docsData.getStoreName());
        }
        // The inflated view is never attached to a window, so it is measured at the exact size
        // from getWidthDm/getHeightDm, laid out at the origin and drawn into its drawing cache,
        // which is returned as the bitmap.
        localView.setDrawingCacheEnabled(true);
        localView.measure(View.MeasureSpec.makeMeasureSpec(getWidthDm()
                , View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(getHeightDm(), View.MeasureSpec.EXACTLY));
        localView.layout(0, 0, localView.getMeasuredWidth(), localView.getMeasuredHeight());
        localView.buildDrawingCache();

        return localView.getDrawingCache();
    }

    private int getWidthDm() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;   //屏幕宽度（像素）
        int heightPixels = dm.heightPixels;  //屏幕高度（像素）

        // Screen width picks the icon width: up to 720 px gives 460, 721–1080 gives 660, wider
        // gives 850; a 1080 px screen yields a 660×250 icon.
        if (widthPixels <= 720) {
            return 460;
        }
        if (720 < widthPixels && widthPixels <= 1080) {
            return 660;
        }
        return 850;
    }

    private int getHeightDm() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;   //屏幕宽度（像素）
        int heightPixels = dm.heightPixels;  //屏幕高度（像素）

        L.d("ssssss" + widthPixels);
        // Uses the same width buckets as getWidthDm so both sides stay paired: 165, 250 or 315 px.
        if (widthPixels <= 720) {
            return 165;
        }
        if (720 < widthPixels && widthPixels <= 1080) {
            return 250;
        }
        return 315;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity's lifecycle calls forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location layer is switched off, if it was on, before the map view is destroyed.
        if (tencentMap != null && tencentMap.isMyLocationEnabled()) {
            tencentMap.setMyLocationEnabled(false);
        }

        mapView.onDestroy();
    }

    /**
     * 地图跳转至所选城市的中心点
     */
    private void moveCamera(String cityCode) {
        // The first city whose code equals cityCode sets the centre at zoom 9 with no tilt or
        // rotation. An empty list or no match leaves the camera as it was, and a null cityCode
        // with a non-empty list throws on equals.
        if (cityListData != null && cityListData.size() > 0) {
            for (QueryOptionInfoList cityBean : cityListData) {
                if (cityCode.equals(cityBean.getCode())) {
                    CameraPosition cameraPosition = new CameraPosition(new LatLng(Double.parseDouble(cityBean.getLat()),
                            Double.parseDouble(cityBean.getLon())), //中心点坐标，地图目标经纬度
                            9f,  //目标可视区域的缩放级别
                            0f,  //目标可视区域的倾斜度，以角度为单位
                            0f  //可视区域指向的方向，以角度为单位
                    );

                    tencentMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    break;
                }
            }
        }
    }
}
