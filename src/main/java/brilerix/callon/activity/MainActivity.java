/*
 * Drives a map-based home screen that shows, for the visible area, either individual stores or
 * store counts per county, plus a popup for the tapped marker and buttons leading to sign-in,
 * navigation, messages and other screens. Each finished camera move runs sendMapdata, which above
 * zoom 11 queries stores inside the visible box and otherwise queries county counts. handleResp
 * routes the server replies by response class, draws markers and fills popups. Marker titles
 * encode the marker kind and snippets carry store or county ids, so addMarker, the click listeners
 * and restoreMarker must agree on them. DemoLocationSource takes one fix per locate request,
 * stores it and runs a nearby keyword search whose first hit becomes the preferred place for
 * location sign-in, while store sign-ins pass distance and allowed-region checks first.
 */
package brilerix.callon.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.Projection;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import brilerix.callon.R;
import brilerix.callon.adapter.StoreDesGridViewAdapter;
import brilerix.callon.application.MyApplication;
import brilerix.callon.bean.AreasList;
import brilerix.callon.bean.JPmessage;
import brilerix.callon.bean.LocationQueryStoreByConditionRes;
import brilerix.callon.bean.Msg;
import brilerix.sdcar.response.OrderDetailsResponse;
import brilerix.callon.bean.QueryCountyByCityList;
import brilerix.callon.nethttp.request.QueryCountyByCityReq;
import brilerix.callon.nethttp.response.QueryCountyByCityRes;
import brilerix.callon.nethttp.request.QueryMessageInforeq;
import brilerix.callon.nethttp.response.QueryMessageListRes;
import brilerix.callon.bean.QueryStoreByConditionList;
import brilerix.callon.nethttp.request.QueryStoreByConditionReq;
import brilerix.callon.bean.QueryStoreByConditionRes;
import brilerix.callon.bean.SignQueryStoreByConditionReq;
import brilerix.callon.bean.TagListBean;
import brilerix.sdcar.bean.citysList;
import brilerix.callon.bean.countVisitBySalesReq;
import brilerix.callon.nethttp.response.CountVisitBySalesRes;
import brilerix.callon.bean.queryVisitByConditionMainList;
import brilerix.callon.bean.queryVisitByConditionMainReq;
import brilerix.callon.nethttp.response.queryVisitByConditionMainRes;
import brilerix.sdcar.event.BundleEvent;
import brilerix.sdcar.event.RefreshEvent;
import brilerix.sdcar.event.RefreshMsgEvent;
import brilerix.callon.sdcar.activity.InputLicenseNoActivity;
import brilerix.sdcar.activity.OrderActivity;
import brilerix.sdcar.activity.OrderDetailActivity;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.DialogAfferentUtil;
import brilerix.sdcar.util.InsuranceAppConstants;
import brilerix.callon.util.JsonUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.showPopUpWindow;
import brilerix.callon.view.ClickImageView;
import brilerix.callon.view.MyGridView;

/**
 * 首页
 */

public class MainActivity extends BaseActivity implements
        TencentMap.OnCameraChangeListener, TencentMap.OnMapClickListener {
    private MapView mapView;
    private ImageView myStoreSignInImg;//电子地图我的门店状态图标

    private TextView nameTex;//电子地图我的门店名称
    private TextView addressTex;//电子地图我的门店地址
    private ImageView storeTypeImg;//电子地图我的门店门店类型
    private TextView weekNumTex, monthNumTex;//本周、本月拜访次数
    private TextView callOnTime;// 拜访时间
    private TextView callOnName;// 拜访人
    private ImageView signInImage;// 首张照片
    private TextView remarksText;// 拜访备注
    private ImageView locationSignInImg;
    private LinearLayout recentlySignedLin;
    /**
     * Each call of startLocation creates a new one. After its first successful fix it removes its
     * own listener, so a new instance is needed for the next fix.
     */
    private DemoLocationSource locationSource;
    private TextView locationNameTex;
    private TextView locationAddressTex;
    /**
     * County data behind the county markers. Filled from the county reply, searched by countyId
     * when a county marker is tapped, and cleared whenever the map switches to store mode.
     */
    private List<QueryCountyByCityList> cityCountylist = new ArrayList<>();
    /**
     * Allowed sign-in cities, each with an optional district list, parsed once in initView from
     * the JSON stored under "citys". When nothing is stored it stays empty, and the single stored
     * cityName is used instead.
     */
    private List<citysList> citys = new ArrayList<>();
    /**
     * Bounds of the visible map box, written by compareScreenLatLon as decimal strings and sent as
     * the store query's box. Up always holds the larger and Down the smaller value of each axis.
     */
    private String storeLonUp;
    private String storeLatUp;
    private String storeLonDown;
    private String storeLatDown;
    /**
     * Camera target at the time of the store query, sent with the box as its centre point.
     */
    private String centreLat;
    private String centreLog;
    /**
     * Device fix as decimal strings, written by DemoLocationSource. Null until the first fix and
     * reset to null on each locate press, so sign-in and navigation show the relocate toast until
     * a new fix arrives.
     */
    private String lon;
    private String lat;
    private RelativeLayout locationAddressDetails;
    /**
     * Place name and address of the device fix, shown in the location card when the nearby search
     * finds nothing.
     */
    private String locationName;
    /**
     * signInScope is the display text of the allowed cities and districts, built in initView with
     * a trailing separator that each reader strips before showing it.
     */
    private String address, signInScope = "";
    /**
     * Each store's computed distance is compared with this value to choose the grey or normal
     * sign-in icon and to block sign-in in checkDistance. It is also the radius of the nearby
     * search. For example, a store 2500 away gets the grey icon and is refused, while one exactly
     * 2000 away is allowed.
     */
    private int scope = 2000;//签到及搜索范围2公里
    /**
     * Nearest POI from the keyword search around the device fix. When all four fields are set they
     * take precedence over the raw fix for location sign-in. They are cleared together with the
     * fix on each locate press.
     */
    private String NearCarLocationName;//距离最近的车辆地址
    private String NearCarAddress;//距离最近的车辆地址
    private String NearCarLon;//距离最近的车辆地址
    private String NearCarLat;//距离最近的车辆地址
    /**
     * Marker currently drawn with its highlighted icon; restoreMarker switches it back using its
     * title. Set at the end of each store-marker tap and cleared when the store markers are
     * removed.
     */
    private Marker onMarkerClick;
    /**
     * 门店marker
     */
    private List<Marker> addMarkerView = new ArrayList<>();
    /**
     * popCarVindicateDetails-已被其他地推维护的门店marker弹框
     */
    private TextView noMaintainNameTex;
    private TextView noMaintainAddressTex;
    private ImageView noMaintainTypeImg;
    private TextView noMaintainAccendantTex;
    /**
     * popCarSheltersDetails-车辆待认领marker弹框
     */
    private TextView carSheltersStoreNameTex;
    private ImageView carSheltersStoreTypeImg;
    private TextView carSheltersStoreAddressTex;
    private TextView carSheltersStoreNavigationTex;
    private ImageView carSheltersStoreSignInImg;//电子地图我的门店状态图标

    /**
     * popCarExtendDetails-扩展车marker弹框
     */
    private RelativeLayout popCarExtendDetails;
    private TextView carExtendStoreNameTex;
    private TextView carExtendStoreAddressTex;
    private ImageView carExtendStoreSignInImg;//电子地图我的门店状态图标
    /**
     * List<View>滚动view
     */
    List<View> views = new ArrayList<View>();
    /**
     * Marquee animation for the sign-in area text. It is created inside a post() callback because
     * the widths it needs are known only after layout.
     */
    private TranslateAnimation mRigthToLeftAnim;
    /**
     * Speed in pixels per millisecond: the animation duration is the distance travelled divided by
     * this value.
     */
    private static final float SCOLL_V = 0.1F;//控制滚动速度
    private HorizontalScrollView slLin;
    private TextView signInScopeTex;//可签到区域
    /**
     * Message icon; showNotice swaps its image between the red and the plain variant depending on
     * the unread count.
     */
    private ClickImageView xiaoxiImg;
    /**
     * Message list from the last QueryMessageListRes. It is passed to MessageListActivity and
     * patched in place when a message is read, and stays null until the first reply.
     */
    private ArrayList<Msg> beanList;
    /**
     * View ids inside the help dialog that get this activity as click listener; iSeeTex closes the
     * dialog.
     */
    private int[] resIds = {R.id.iSeeTex};
    /**
     * Keyword for the nearby search run after each location fix; the first hit becomes the
     * NearCar* place.
     */
    private String keyword = "汽车";//附近搜索关键字

    /**
     * Builds the screen in this order: find the popup containers, start the map and locating,
     * build the sign-in area marquee, wire the child views of each popup, then hook up push
     * handling and the message badge. The popup containers must be looked up before the
     * initPopCar* and initShelters calls, which search for children inside them.
     */
    @Override
    protected void initView() {
        findViewById(R.id.locationImg).setOnClickListener(this);
        this.popCarVindicateDetails = (RelativeLayout) this.findViewById(R.id.popCarVindicateDetails);
        this.popCarNoVindicateDetails = (LinearLayout) this.findViewById(R.id.popCarNoVindicateDetails);
        this.popCarSheltersDetails = (RelativeLayout) this.findViewById(R.id.popCarSheltersDetails);
        this.locationAddressDetails = (RelativeLayout) this.findViewById(R.id.locationAddressDetails);
        this.setTitle("拜访宝");
        this.setHelpTitle("帮助");
        this.findViewById(R.id.back).setVisibility(View.INVISIBLE);
        this.locationSignInImg = (ImageView) this.findViewById(R.id.locationSignInImg);
        locationSignInImg.setOnClickListener(this);
        this.findViewById(R.id.footprintImg).setOnClickListener(this);
        this.findViewById(R.id.myStoreImg).setOnClickListener(this);
        this.findViewById(R.id.personalInformationImg).setOnClickListener(this);

        // Sets up the map listeners and starts locating at once if the permissions are already
        // granted.
        this.initLocation();
        this.slLin = (HorizontalScrollView) this.findViewById(R.id.slLin);

        this.signInScopeTex = (TextView) this.findViewById(R.id.signInScopeTex);
        //获取可签到城市区域列表
        if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("citys"))) {
            // A TypeToken keeps the element type, so Gson builds citysList objects rather than
            // generic maps.
            Gson gson = new Gson();
            List<citysList> citysListData = gson.fromJson(SharedPrefUtils.getInstance().getEntity("citys"), new TypeToken<List<citysList>>() {
            }.getType());
            this.citys.addAll(citysListData);
        }
        // With a list, each city adds 【city】- and then 【district】、 for each of its districts. For
        // example, one city with districts d1 and d2 gives 【city】-【d1】、【d2】、, and the display
        // drops the final 、. Without a list, the stored cityName alone gives 【city】-.
        if (this.citys.size() > 0) {
            for (citysList citysContent : this.citys) {
                signInScope = signInScope + "【" + citysContent.getCityName() + "】-";
                if (citysContent.getAreas() != null && citysContent.getAreas().size() > 0) {
                    for (AreasList AreasContent : citysContent.getAreas()) {
                        signInScope = signInScope + "【" + AreasContent.getAreaName() + "】、";
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("cityName")))
                signInScope = signInScope + "【" + SharedPrefUtils.getInstance().getEntity("cityName") + "】-";
        }
        // substring needs signInScope to be non-empty. With neither a city list nor a cityName
        // stored, it has length 0 and the area text is left empty.
        signInScopeTex.setText("您的可签到区域为:" + (signInScope.length() > 0 ? signInScope.substring(0, signInScope.length() - 1) : ""));
        // Only text of 20 or more characters, prefix included, scrolls; shorter text stays still.
        // post() delays the animation until layout has measured both slLin and the text.
        if (signInScopeTex.getText().toString().length() >= 20) {
            signInScopeTex.post(new Runnable() {
                @Override
                public void run() {
                    // Moves from x equal to the container width, just off the right edge, to x
                    // equal to minus the text width, fully off the left edge, and repeats forever.
                    mRigthToLeftAnim = new TranslateAnimation(slLin.getWidth(), -signInScopeTex.getWidth(), 0.0f, 0.0f);
                    mRigthToLeftAnim.setRepeatCount(-1);//重复数  infinite = -1
                    mRigthToLeftAnim.setInterpolator(new LinearInterpolator());// 没有加速
                    // Duration is distance divided by speed. With a 1080 px container and 920 px
                    // of text, (1080 + 920) / 0.1 gives 20000 ms per pass.
                    mRigthToLeftAnim.setDuration((long) ((slLin.getWidth() + signInScopeTex.getWidth()) / SCOLL_V));//时间
                    signInScopeTex.startAnimation(mRigthToLeftAnim);
                }
            });
        }

        this.locationNameTex = (TextView) this.findViewById(R.id.locationNameTex);
        this.locationAddressTex = (TextView) this.findViewById(R.id.locationAddressTex);
        this.findViewById(R.id.adjustmentAddressTex).setOnClickListener(this);
        this.findViewById(R.id.quoteImg).setOnClickListener(this);
        this.xiaoxiImg = (ClickImageView) this.findViewById(R.id.xiaoxiImg);
        this.xiaoxiImg.setOnClickListener(this);
        this.findViewById(R.id.orderImg).setOnClickListener(this);

        // Each of these calls caches the child views of one popup and registers this activity for
        // their clicks; onClick then dispatches on the view id.
        this.initPopCarNoVindicateView();
        this.initShelters();
        this.initPopCarVindicateDetails();
        this.initPopCarExtendDetails();

        // JPush MSG notice
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread 200 ms after initView and reads the push extras from the
                // intent that started the activity.
                jumpPush(getIntent().getExtras());
            }
        }, 200);
        // a push opened while the app runs comes on this channel (MyPushReceiver)
        LiveEventBus.get().with("jpMessage", BundleEvent.class).observe(this, new Observer<BundleEvent>() {
            @Override
            public void onChanged(BundleEvent event) {
                // observe(this) ties the observer to the activity's lifecycle, so pushes that
                // arrive while the app is running reach jumpPush the same way as a launch push.
                jumpPush(event.bundle);
            }
        });

        // queryNotice
        searchNotice(false);
        // Paired with the unregister in onDestroy; onRefreshEvent receives events posted to the
        // default bus.
        EventBus.getDefault().register(this);
    }

    /**
     * 刷新主页相应数据
     *
     * @param event
     */
    @Subscribe
    public void onRefreshEvent(Object event) {
        // The parameter type is Object, so the method receives any event posted on the bus and
        // filters with instanceof; other types are ignored.
        if (event instanceof RefreshEvent) {
            RefreshEvent refreshEvent = (RefreshEvent) event;
            // A NOTICE refresh reloads the message list from the server without showing a loading
            // dialog.
            if (refreshEvent.type.equals("NOTICE")) {
                searchNotice(false);
            }
        } else if (event instanceof RefreshMsgEvent) {
            RefreshMsgEvent refreshMsgEvent = (RefreshMsgEvent) event;
            // A message read on another screen comes back here. The first entry with the same uuid
            // is replaced, so the badge recount sees its new read state, and the loop then stops.
            Msg msg = refreshMsgEvent.msg;
            // 已读消息
            if (beanList != null && beanList.size() > 0) {
                for (int i = 0; i < beanList.size(); i++) {
                    if (beanList.get(i).getUuid().equals(msg.getUuid())) {
                        beanList.set(i, msg);
                        break;
                    }
                }
            }

            // Runs even when no entry matched; showNotice does nothing while beanList is null.
            showNotice();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity1111;
    }

    /**
     * Popup for one of the user's own stores. It is filled only after both the visit-count reply
     * and the visit-record reply have arrived.
     */
    private LinearLayout popCarNoVindicateDetails;
    /**
     * Popup for a store maintained by someone else (marker title 9), filled directly from the
     * tapped store.
     */
    private RelativeLayout popCarVindicateDetails;
    /**
     * Popup for a store waiting to be claimed (marker titles 10 to 13).
     */
    private RelativeLayout popCarSheltersDetails;
    private MyGridView storeDesGridView;
    private TextView noTagsTex;
    /**
     * Store behind the tapped marker. The popup buttons and the visit replies read it, and
     * goneView sets it to null whenever the map moves or is tapped.
     */
    private QueryStoreByConditionList popStoreByCondition;
    /**
     * Stores in the current viewport: the own list plus the unvisited extension stores. A marker
     * tap searches it by storeId.
     */
    private List<QueryStoreByConditionList> StoreByConditionList = new ArrayList<>();
    /**
     * Visit records of the selected store from the last reply, passed to the detail and record
     * screens.
     */
    private List<queryVisitByConditionMainList> visitByConditionMainList = new ArrayList<>();
    /**
     * Week and month visit counts from the last count query that succeeded.
     */
    private CountVisitBySalesRes countVisitBySalesRes;

    /**
     * Single click handler for the main screen, the popups and the help dialog, dispatched by view
     * id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adjustmentAddressTex:
                Map<String, String> map1 = new HashMap<>();
                map1.put("IsMAIN", "IsMAIN");
                startActivity(MapSeekActivity.class, map1);
                break;
            case R.id.bbrbfLin:
                showPopUpWindow.instance().dismissPopWindow(self);
                break;
            case R.id.locationImg:
            case R.id.noMaintainLocationImg:
            case R.id.myStoreLocationImg:
            case R.id.carExtendStoreLocationImg:
            case R.id.carSheltersStoreLocationImg:
                // All five locate buttons drop the current fix and the nearby POI before
                // relocating. This keeps sign-in and navigation from using stale values while the
                // new fix is pending.
                locationName = null;
                address = null;
                lon = null;
                lat = null;
                NearCarLocationName = null;
                NearCarAddress = null;
                NearCarLon = null;
                NearCarLat = null;
                setPermissionStartLocation();
                break;
            case R.id.myStoreImg:
                startActivity(MyStoreActivity.class);
                break;
            case R.id.footprintImg:
                // Account type "1" opens the personal footprint screen. Any other or missing type
                // opens the admin footprint screen with isAdmin=1.
                if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type")) && SharedPrefUtils.getInstance().getEntity("type").equals("1")) {
                    startActivity(SalesFootprintActivity.class);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("isAdmin", "1");
                    startActivity(FootprintAdminActivity.class,map);
                }
                break;
            case R.id.personalInformationImg:
                startActivity(PersonalInformationActivity.class);
                break;
            case R.id.shopDetailsTex:
                // The store, its visit counts and its visit records go to the detail screen as
                // serializable extras under bundle1, bundle2 and bundle3.
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle1", popStoreByCondition);
                bundle.putSerializable("bundle2", countVisitBySalesRes);
                bundle.putSerializable("bundle3", (Serializable) visitByConditionMainList);
                startActivity(CarNoVindicateDetailsActivity.class, bundle);
                break;
            case R.id.orderImg:
                startActivity(OrderActivity.class);
                break;
            case R.id.shopRecordTex:
            case R.id.visitStatisticsLin:
                // The record screen gets the store and its visit records, but not the counts.
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("bundle1", popStoreByCondition);
                bundle1.putSerializable("bundle3", (Serializable) visitByConditionMainList);
                startActivity(MeSeeRecordActivity.class, bundle1);
                break;
            case R.id.carSheltersStoreNavigationTex:
            case R.id.navigationTex:
            case R.id.carExtendStoreNavigationTex:
                // Navigation needs both ends: the device fix as the start, and the selected
                // store's coordinates and name as the end. A failed start check shows the relocate
                // toast; a failed end check shows the store-data toast.
                if (!TextUtils.isEmpty(locationName) && !TextUtils.isEmpty(lon) && !lon.equals("") && !TextUtils.isEmpty(lat) && !lat.equals("")) {
                    if (!TextUtils.isEmpty(popStoreByCondition.getName()) && !TextUtils.isEmpty(popStoreByCondition.getLon()) && !popStoreByCondition.getLon().equals("") && !TextUtils.isEmpty(popStoreByCondition.getLat()) && !popStoreByCondition.getLat().equals("")) {

                        Intent intent = new Intent(this, NavigationActivity.class);
                        intent.putExtra("startLon", lon);
                        intent.putExtra("startLat", lat);
                        intent.putExtra("startName", locationName);
                        intent.putExtra("endlon", popStoreByCondition.getLon());
                        intent.putExtra("endlat", popStoreByCondition.getLat());
                        intent.putExtra("endName", popStoreByCondition.getName());
                        startActivity(intent);
                    } else {
                        AndroidUtils.showToast(self, "所选门店信息有误");
                    }
                } else {
                    AndroidUtils.showToast(self, "定位信息有误请重新定位");
                }
                break;
            case R.id.carExtendStoreSignInImg:
                if (popStoreByCondition != null) {
                    // Extension stores carry status 3, which is set when the store reply's
                    // unvisited list is merged. They are reverse-geocoded first, so the
                    // allowed-region check runs before sign-in.
                    if (!TextUtils.isEmpty(popStoreByCondition.getStatus()) && popStoreByCondition.getStatus().equals("3")) {
                        if (!TextUtils.isEmpty(popStoreByCondition.getAddress()) && !TextUtils.isEmpty(popStoreByCondition.getLocation()) && !TextUtils.isEmpty(lon) && !lon.equals("") && !TextUtils.isEmpty(lat) && !lat.equals("") && !TextUtils.isEmpty(popStoreByCondition.getLon()) && !popStoreByCondition.getLon().equals("") && !TextUtils.isEmpty(popStoreByCondition.getLat()) && !popStoreByCondition.getLat().equals("")) {
                            //签到
                            reGeocoder(Float.parseFloat(popStoreByCondition.getLat()), Float.parseFloat(popStoreByCondition.getLon()), popStoreByCondition.getAddress(), popStoreByCondition.getLocation());
                        } else {
                            AndroidUtils.showToast(self, "你选择的门店位置信息有误或定位信息有误请重新定位");
                        }
                    } else {
                        AndroidUtils.showToast(self, "该门店信息有误,不是扩展门店");
                    }
                } else {
                    AndroidUtils.showToast(self, "你选择的门店信息有误");
                }
                break;
            case R.id.myStoreSignInImg:
                if (popStoreByCondition != null) {
                    // Own stores (isBelong "1") go straight to sign-in with the store's
                    // coordinates, address and place name, subject only to the distance check.
                    if (popStoreByCondition.getIsBelong().equals("1")) {
                        if (!TextUtils.isEmpty(popStoreByCondition.getAddress()) && !TextUtils.isEmpty(popStoreByCondition.getLocation()) && !TextUtils.isEmpty(lon) && !lon.equals("") && !TextUtils.isEmpty(lat) && !lat.equals("") && !TextUtils.isEmpty(popStoreByCondition.getLon()) && !popStoreByCondition.getLon().equals("") && !TextUtils.isEmpty(popStoreByCondition.getLat()) && !popStoreByCondition.getLat().equals("")) {
                            //签到
                            toSignInActicity(Float.parseFloat(popStoreByCondition.getLat()), Float.parseFloat(popStoreByCondition.getLon()), popStoreByCondition.getAddress(), popStoreByCondition.getLocation());
                        } else {
                            AndroidUtils.showToast(self, "你选择的门店位置信息有误或定位信息有误请重新定位");
                        }
                    } else {
                        AndroidUtils.showToast(self, "该门店属于其他业务员");
                    }
                } else {
                    AndroidUtils.showToast(self, "你选择的门店信息有误");
                }
                break;
            case R.id.carSheltersStoreSignInImg:
                if (popStoreByCondition != null) {
                    // Stores waiting to be claimed (status "0") take the same reverse-geocoding
                    // path as extension stores.
                    if (!TextUtils.isEmpty(popStoreByCondition.getStatus()) && popStoreByCondition.getStatus().equals("0")) {
                        if (!TextUtils.isEmpty(popStoreByCondition.getAddress()) && !TextUtils.isEmpty(popStoreByCondition.getLocation()) && !TextUtils.isEmpty(lon) && !lon.equals("") && !TextUtils.isEmpty(lat) && !lat.equals("") && !TextUtils.isEmpty(popStoreByCondition.getLon()) && !popStoreByCondition.getLon().equals("") && !TextUtils.isEmpty(popStoreByCondition.getLat()) && !popStoreByCondition.getLat().equals("")) {
                            //签到
                            reGeocoder(Float.parseFloat(popStoreByCondition.getLat()), Float.parseFloat(popStoreByCondition.getLon()), popStoreByCondition.getAddress(), popStoreByCondition.getLocation());
                        } else {
                            AndroidUtils.showToast(self, "你选择的门店位置信息有误或定位信息有误请重新定位");
                        }
                    } else {
                        AndroidUtils.showToast(self, "该门店信息有误,不是待认领门店");
                    }
                } else {
                    AndroidUtils.showToast(self, "你选择的门店信息有误");
                }
                break;
            case R.id.locationSignInImg:
                // Location sign-in prefers the nearest POI from the keyword search and falls back
                // to the device fix only when one of the POI fields is empty. In both cases the
                // server is first asked whether that place is already on record for this account.
                if (!TextUtils.isEmpty(NearCarLocationName) && !TextUtils.isEmpty(NearCarAddress) && !TextUtils.isEmpty(NearCarLon) && !TextUtils.isEmpty(NearCarLat)) {
                    locationSendQueryStoreByCondition(NearCarAddress, NearCarLocationName);
                } else {
                    if (!TextUtils.isEmpty(locationName) && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
                        locationSendQueryStoreByCondition(address, locationName);
                    } else {
                        AndroidUtils.showToast(self, "定位信息有误请重新定位");
                    }
                }
                break;
            case R.id.iSeeTex:
                DialogAfferentUtil.instance().dismissDialog();
                break;
            case R.id.txthelp:
                // Shows the help dialog and binds its iSeeTex view to this handler, so a click on
                // it reaches the iSeeTex case.
                DialogAfferentUtil.instance().showDialog(self, R.layout.help_diag, resIds, this);
                break;
            case R.id.quoteImg:
                startActivity(InputLicenseNoActivity.class);
                break;
            case R.id.xiaoxiImg:
                Bundle bundle2 = new Bundle();
                // The message list goes over as a parcelable list; it is null if no message reply
                // has arrived yet.
                bundle2.putParcelableArrayList("msgList", beanList);
                startActivity(MessageListActivity.class, bundle2);
                break;
            default:
                break;
        }

    }

    /**
     * Zoom of the last finished camera move. It is 0 before the first one, which would make
     * sendMapdata choose county mode.
     */
    private float zoom;

    @Override
    protected void onResume() {
        super.onResume();// 执行完它，你才可以应用MapView
        // The MapView needs the activity's lifecycle calls forwarded to it: onResume here and
        // onDestroy in onDestroy.
        this.mapView.onResume();
        // After onStop, for example on return from sign-in or a detail screen, the popups are
        // hidden, the highlighted marker is restored and the visible area is queried again so
        // marker states are up to date.
        if (isLeaveActivity) {
            this.goneView();
            this.restoreMarker();
            this.sendMapdata();
        }
        isLeaveActivity = false;
    }

    /**
     * Set in onStop and read in onResume. The first resume after creation sees false, so the first
     * data load comes from the camera callbacks instead.
     */
    private boolean isLeaveActivity = false;

    @Override
    protected void onStop() {
        isLeaveActivity = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.tencentMap != null && this.tencentMap.isMyLocationEnabled()) {
            this.tencentMap.setMyLocationEnabled(false);
        }
        // 结束地图服务
        this.mapView.onDestroy();
        // Balances the register call in initView.
        EventBus.getDefault().unregister(this);
    }


    private TencentMap tencentMap;
    private Projection projection;

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Gets the map controller and the projection that compareScreenLatLon reads, hides the
        // zoom buttons and the scale bar, and routes camera and tap events to this activity.
        this.mapView = (MapView) this.findViewById(R.id.map);
        this.tencentMap = this.mapView.getMap();// 获取地图控制器
        this.projection = this.tencentMap.getProjection();//投影类用于墨卡托坐标和经纬度的转换 Projection

        this.tencentMap.setOnCameraChangeListener(this);
        this.tencentMap.setOnMapClickListener(this);// 设置单击listener
        this.tencentMap.getUiSettings().setZoomControlsEnabled(false);//设置地图默认的缩放按钮是否显示
        this.tencentMap.getUiSettings().setScaleViewEnabled(false);//设置地图默认的比例尺是否显示

        // Locating starts here when permissions are already granted; otherwise it starts from
        // onRequestPermissionsResult after the permission dialog.
        this.setPermissionStartLocation();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Fires during camera movement. It un-highlights the tapped marker and closes the store
        // popups, which also clears popStoreByCondition, so pending visit replies for that store
        // are dropped.
        this.restoreMarker();//恢复marker状态
        this.goneView();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on the empty map closes the store popup the same way a camera move does and brings
        // back the location card.
        this.restoreMarker();//恢复marker状态
        this.goneView();
    }

    /**
     * 根据缩放级别查询可视范围内的门店或县区数据
     */
    private void sendMapdata() {
        //zoom 地图缩放级别
        if (this.zoom > 11) {
            // Above zoom 11 the map shows single stores: county markers are removed and stores
            // inside the visible box are queried. At 11 or below, store markers and the selection
            // are removed and county counts are queried; for example, zoom 11.0 shows counts and
            // 11.5 shows stores.
            for (Marker marker : this.addCityCountMarkerView) {
                marker.remove();
            }
            this.addCityCountMarkerView.clear();
            this.cityCountylist.clear();
            // Must run before the query so that the box and the centre match the camera that just
            // settled.
            this.compareScreenLatLon();
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("accounts")) && !TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("city"))) {
                // The store query needs a device fix. Without one nothing is sent, and the map
                // fills on a later camera change after a fix exists.
                if (!TextUtils.isEmpty(this.lon) && !this.lon.equals("") && !TextUtils.isEmpty(this.lat) && !this.lat.equals("")) {
                    this.sendQueryStoreByCondition(this.storeLonUp, this.storeLonDown, this.storeLatUp, this.storeLatDown, SharedPrefUtils.getInstance().getEntity("accounts"), "1", SharedPrefUtils.getInstance().getEntity("city"));
                }
            } else {
                AndroidUtils.showToast(self, "请重新登录");
            }
        } else {
            // Clearing onMarkerClick as well keeps restoreMarker from touching a removed marker.
            for (Marker marker : this.addMarkerView) {
                marker.remove();
            }
            this.addMarkerView.clear();
            this.StoreByConditionList.clear();
            this.onMarkerClick = null;
            // The overload without arguments sends the county-count query; the one that takes a
            // storeId sends the visit-record query.
            this.queryVisitByCondition();
        }
    }

    @Override
    public void onCameraChangeFinished(CameraPosition cameraPosition) {

        // Stores the zoom level that sendMapdata uses to choose between store mode and county
        // mode.
        this.zoom = cameraPosition.zoom;
        this.sendMapdata();

    }

    //开启定位
    private void startLocation() {
        // A new source per call. Setting it on the map and enabling the my-location layer makes
        // the map call activate, which starts location updates.
        this.locationSource = new DemoLocationSource(self);
        this.tencentMap.setLocationSource(this.locationSource);
        this.tencentMap.setMyLocationEnabled(true);
    }


    /**
     * 设置定位权限
     */
    private void setPermissionStartLocation() {
        // 如果有权限，进行定位
        if (ContextCompat.checkSelfPermission(self, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(self, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(self, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // All three permissions must already be granted for locating to start right away.
            this.startLocation();
        } else {
            // 有权限没有通过，需要申请
            ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            // The toast appears together with the system dialog; request code 3 links the user's
            // answer to onRequestPermissionsResult.
            AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予定位、存储、电话权限");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (3 == requestCode) {
            // Only the first result, coarse location, decides whether locating starts; the other
            // two results are not checked here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.startLocation();
            } else {
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予定位、存储、电话权限");
            }
        }
    }

    /**
     * 可视几何范围距离查询
     */
    private void sendQueryStoreByCondition(String storeLonUp, String storeLonDown, String storeLatUp, String storeLatDown, String salseBelong, String type, String city) {
        // Posts the visible box, the account, type "1", the city and the camera centre to
        // queryStoreByCondition; the reply reaches handleResp as QueryStoreByConditionRes. Without
        // a network connection the loading dialog is hidden and a toast is shown.
        if (CheckNetWork.instance().checkNetWork(self)) {//网络检查
            this.setLoadingDialog(2);//显示滚动条
            this.setActionPath("queryStoreByCondition");
            QueryStoreByConditionReq req = new QueryStoreByConditionReq();
            req.setStoreLonUp(storeLonUp);
            req.setStoreLonDown(storeLonDown);
            req.setStoreLatUp(storeLatUp);
            req.setStoreLatDown(storeLatDown);
            req.setSalseBelong(salseBelong);
            req.setType(type);
            req.setCity(city);
            req.setLat(this.centreLat);
            req.setLon(this.centreLog);
            this.sendRequest(req.getBean(), QueryStoreByConditionRes.class);
        } else {
            this.setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * queryCountyByCity查询县区
     */
    private void queryVisitByCondition() {
        // Queries store counts per county for the logged-in city; the reply reaches handleResp as
        // QueryCountyByCityRes.
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("accounts")) && !TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("city"))) {
                this.setLoadingDialog(2);//显示滚动条
                this.setActionPath("queryCountyByCity");
                QueryCountyByCityReq req = new QueryCountyByCityReq();
                // Account type "1" limits the counts to stores of this account; other types get
                // counts for the whole city.
                if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type")) && SharedPrefUtils.getInstance().getEntity("type").equals("1")) {
                    req.setSalseBelong(SharedPrefUtils.getInstance().getEntity("accounts"));
                }
                req.setCity(SharedPrefUtils.getInstance().getEntity("city"));
                this.sendRequest(req.getBean(), QueryCountyByCityRes.class);
            } else {
                AndroidUtils.showToast(self, "请重新登录");
            }
        } else {
            this.setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * countVisitBySales查询本周，本月拜访记录
     */
    private void sendcountVisitBySales(String storeId) {
        // First of two chained requests for an own store: its CountVisitBySalesRes reply triggers
        // the visit-record query. The loading dialog shown here stays up through both requests.
        if (CheckNetWork.instance().checkNetWork(self)) {//网络检查
            if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("accounts"))) {
                AndroidUtils.showToast(self, "请重新登录");
            } else {
                this.setLoadingDialog(2);//显示滚动条
                this.setActionPath("countVisitBySales");
                countVisitBySalesReq req = new countVisitBySalesReq();
                req.setSalseBelong(SharedPrefUtils.getInstance().getEntity("accounts"));
                req.setStoreId(storeId);
                this.sendRequest(req.getBean(), CountVisitBySalesRes.class);
            }
        } else {
            this.setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * queryVisitByCondition查询拜访记录
     */
    private void queryVisitByCondition(String storeId) {
        // Second request of the chain; its reply fills in and shows the own-store popup.
        if (CheckNetWork.instance().checkNetWork(self)) {//网络检查
            if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("accounts"))) {
                AndroidUtils.showToast(self, "请重新登录");
            } else {
                this.setLoadingDialog(2);//显示滚动条
                this.setActionPath("queryVisitByCondition");
                queryVisitByConditionMainReq req = new queryVisitByConditionMainReq();
                req.setSalseBelong(SharedPrefUtils.getInstance().getEntity("accounts"));
                req.setStoreId(storeId);
                this.sendRequest(req.getBean(), queryVisitByConditionMainRes.class);
            }
        } else {
            this.setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * 验证定位门店是不是我自己的门店
     *
     * @param address
     * @param locationName
     */
    private void locationSendQueryStoreByCondition(String address, String locationName) {
        // Uses the same queryStoreByCondition action as the box query but sends an address and a
        // place name and expects LocationQueryStoreByConditionRes. The expected response class is
        // what lets handleResp tell the two replies apart.
        if (CheckNetWork.instance().checkNetWork(self)) {//网络检查
            this.setLoadingDialog(2);//显示滚动条
            this.setActionPath("queryStoreByCondition");
            SignQueryStoreByConditionReq req = new SignQueryStoreByConditionReq();
            req.setAddress(address);
            req.setLocation(locationName);
            this.sendRequest(req.getBean(), LocationQueryStoreByConditionRes.class);
        } else {
            this.setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        if (QueryStoreByConditionRes.class == clazz) {//可视几何范围距离查询
            this.setLoadingDialog(3);//隐藏滚动条
            QueryStoreByConditionRes res = AndroidUtils.parseJson(msg, QueryStoreByConditionRes.class);
            if (res == null) {
                //解析异常
                this.handleErrResp(msg, clazz);
            } else if (res.getCode().equals("SUCCESS")) {
                // Markers are cleared and rebuilt only when at least one of the two lists has
                // entries.
                if ((res.getList() != null && res.getList().size() > 0) || (res.getUnVisitStores() != null && res.getUnVisitStores().size() > 0)) {
                    for (Marker marker : this.addMarkerView) {
                        marker.remove();
                    }
                    this.addMarkerView.clear();
                    this.StoreByConditionList.clear();
                    if (res.getList() != null && res.getList().size() > 0) {
                        for (QueryStoreByConditionList conditionList : res.getList()) {
                            // Entries without coordinates are dropped. When a fix exists, the
                            // distance to it is computed; it later chooses the sign-in icon and
                            // feeds checkDistance.
                            if (!TextUtils.isEmpty(conditionList.getLon()) && !conditionList.getLon().equals("") && !TextUtils.isEmpty(conditionList.getLat()) && !conditionList.getLat().equals("")) {
                                //计算门店距离
                                if (!TextUtils.isEmpty(this.lon) && !TextUtils.isEmpty(this.lat)) {
                                    double distance = AndroidUtils.getDistance(Double.parseDouble(conditionList.getLon()), Double.parseDouble(conditionList.getLat()), Double.parseDouble(this.lon), Double.parseDouble(this.lat));
                                    conditionList.setDistance(distance);
                                }
                                this.StoreByConditionList.add(conditionList);
                            }
                        }
                    }
                    if (res.getUnVisitStores() != null && res.getUnVisitStores().size() > 0) {
                        // Unvisited stores get generated ids and the extension status. The counter
                        // is increased before it is used, so three entries with coordinates become
                        // extend2, extend3 and extend4, and entries without coordinates use up no
                        // number.
                        int storeId = 1;
                        for (QueryStoreByConditionList unVisitStores : res.getUnVisitStores()) {
                            if (!TextUtils.isEmpty(unVisitStores.getLon()) && !unVisitStores.getLon().equals("") && !TextUtils.isEmpty(unVisitStores.getLat()) && !unVisitStores.getLat().equals("")) {
                                storeId++;
                                unVisitStores.setStoreId("extend" + storeId);
                                unVisitStores.setStatus("3");
                                unVisitStores.setIsBelong("0");
                                // The place name is copied into name, which the navigation button
                                // and the popups read.
                                unVisitStores.setName(unVisitStores.getLocation());
                                //计算门店距离
                                if (!TextUtils.isEmpty(this.lon) && !TextUtils.isEmpty(this.lat)) {
                                    double distance = AndroidUtils.getDistance(Double.parseDouble(unVisitStores.getLon()), Double.parseDouble(unVisitStores.getLat()), Double.parseDouble(this.lon), Double.parseDouble(this.lat));
                                    unVisitStores.setDistance(distance);
                                }
                                this.StoreByConditionList.add(unVisitStores);
                            }
                        }
                    }
                    this.addMarker(this.StoreByConditionList);
                }
            } else if (!res.getCode().equals("NO_DATA")) {
                AndroidUtils.showToast(self, res.getDesc());
            }
        } else if (CountVisitBySalesRes.class == clazz) {//查询本周，本月拜访次数
            CountVisitBySalesRes res = AndroidUtils.parseJson(msg, CountVisitBySalesRes.class);
            if (res == null) {
                this.setLoadingDialog(3);//隐藏滚动条
                //解析异常
                this.handleErrResp(msg, clazz);
            } else if (res.getCode().equals("SUCCESS")) {
                // The counts are kept for the visit-record reply, which displays them, and for the
                // detail screen.
                this.countVisitBySalesRes = res;
                // A camera move in between runs goneView(), which sets popStoreByCondition to
                // null; the reply is then dropped.
                if (this.popStoreByCondition == null) {
                    this.setLoadingDialog(3);//隐藏滚动条
                } else {
                    this.queryVisitByCondition(this.popStoreByCondition.getStoreId());
                }
            } else {
                this.setLoadingDialog(3);//隐藏滚动条
                AndroidUtils.showToast(self, res.getDesc());
            }
        } else if (queryVisitByConditionMainRes.class == clazz) {//查询拜访记录
            // Hides the loading dialog, which ends the chain started by sendcountVisitBySales.
            this.setLoadingDialog(3);//隐藏滚动条
            queryVisitByConditionMainRes res = AndroidUtils.parseJson(msg, queryVisitByConditionMainRes.class);
            if (res == null) {
                this.handleErrResp(msg, clazz);
            } else if (res.getCode().equals("SUCCESS")) {
                // As with the visit counts above, a camera move in between has cleared
                // popStoreByCondition; the reply is then dropped.
                if (this.popStoreByCondition == null) {
                    return;
                }
                // Replaces the records instead of appending, so the detail screens see only the
                // visits of this store.
                this.visitByConditionMainList.clear();
                this.visitByConditionMainList.addAll(res.getList());
                // Grey icon when the store is farther than scope from the device fix, normal icon
                // otherwise.
                if (this.popStoreByCondition.getDistance() > this.scope) {
                    this.myStoreSignInImg.setImageResource(R.mipmap.qdh);
                } else {
                    this.myStoreSignInImg.setImageResource(R.mipmap.qd);
                }
                //门店类型
                AndroidUtils.setTypeImg(this.popStoreByCondition.getStoreType(), this.storeTypeImg);
                this.nameTex.setText(this.popStoreByCondition.getName());
                this.addressTex.setText(this.popStoreByCondition.getAddress() + this.popStoreByCondition.getDelAddress());
                this.weekNumTex.setText(this.countVisitBySalesRes.getWeekNum());
                this.monthNumTex.setText(this.countVisitBySalesRes.getMonthNum());
                List<TagListBean> storeDesList = new ArrayList<>();
                //门店标签
                if (this.popStoreByCondition.getStoreDesList() != null && this.popStoreByCondition.getStoreDesList().size() > 0) {
                    // More than six tags shows the first five plus an ellipsis cell; six or fewer
                    // shows all of them. For example, 8 tags show 5 plus "....." and 6 tags show
                    // all 6.
                    if (this.popStoreByCondition.getStoreDesList().size() > 6) {
                        for (String des : this.popStoreByCondition.getStoreDesList().subList(0, 5)) storeDesList.add(new TagListBean(des));
                        storeDesList.add(new TagListBean("....."));
                    } else {
                        for (String des : this.popStoreByCondition.getStoreDesList()) storeDesList.add(new TagListBean(des));
                    }

                    final StoreDesGridViewAdapter griAdapter = new StoreDesGridViewAdapter(storeDesList, self);
                    this.storeDesGridView.setAdapter(griAdapter);
                    griAdapter.notifyDataSetChanged();
                    this.storeDesGridView.setVisibility(View.VISIBLE);
                    this.noTagsTex.setVisibility(View.GONE);

                } else {
                    this.noTagsTex.setVisibility(View.VISIBLE);
                    this.storeDesGridView.setVisibility(View.GONE);
                }
                //拜访记录
                if (res.getList().size() > 0) {
                    // The latest sign-in shown in the popup is the first record with flag 1; if no
                    // record has that flag, the section is hidden.
                    queryVisitByConditionMainList queryVisitByConditionMainListContent = null;
                    for (queryVisitByConditionMainList content : this.visitByConditionMainList) {
                        if (content.getFlag() == 1) {
                            queryVisitByConditionMainListContent = content;
                            break;
                        }
                    }
                    if (queryVisitByConditionMainListContent != null) {
                        if (!TextUtils.isEmpty(queryVisitByConditionMainListContent.getSignInDate())) {
                            // The sign-in date string is parsed and reformatted for display. An
                            // empty date hides the time view with INVISIBLE, so its space in the
                            // layout is kept.
                            this.callOnTime.setText(DateUtil.dateToStrHHMMhhmm(DateUtil.strToDate(queryVisitByConditionMainListContent.getSignInDate())));
                            this.callOnTime.setVisibility(View.VISIBLE);
                        } else {
                            this.callOnTime.setVisibility(View.INVISIBLE);
                        }
                        this.callOnName.setText("拜访:" + queryVisitByConditionMainListContent.getContactName());
                        this.remarksText.setText(queryVisitByConditionMainListContent.getRemarks());
                        if (queryVisitByConditionMainListContent.getSignInImage() != null && queryVisitByConditionMainListContent.getSignInImage().size() > 0) {
                            // Only the first photo is loaded into the thumbnail.
                            AndroidUtils.notifyImageChanged(this.signInImage, queryVisitByConditionMainListContent.getSignInImage().get(0), 8);
                        }
                        this.recentlySignedLin.setVisibility(View.VISIBLE);
                    } else {
                        this.recentlySignedLin.setVisibility(View.GONE);
                    }
                } else {
                    this.recentlySignedLin.setVisibility(View.GONE);
                }
                // Only one panel is visible at a time: the other popups and the location card are
                // hidden before this one slides in.
                this.popCarVindicateDetails.setVisibility(View.GONE);
                this.popCarSheltersDetails.setVisibility(View.GONE);
                this.locationAddressDetails.setVisibility(View.GONE);
                this.popCarExtendDetails.setVisibility(View.GONE);
                this.popCarNoVindicateDetails.setVisibility(View.VISIBLE);
                this.initShowView(this.popCarNoVindicateDetails);
            } else {
                AndroidUtils.showToast(self, res.getDesc());
            }
        } else if (QueryCountyByCityRes.class == clazz) {//查询县区
            this.setLoadingDialog(3);//隐藏滚动条
            QueryCountyByCityRes res = AndroidUtils.parseJson(msg, QueryCountyByCityRes.class);
            if (res == null) {
                //解析异常
                this.handleErrResp(msg, clazz);
            } else if (res.getCode().equals("SUCCESS")) {
                // On success the county markers are always replaced; an empty list leaves no
                // county markers on the map.
                for (Marker marker : this.addCityCountMarkerView) {
                    marker.remove();
                }
                this.addCityCountMarkerView.clear();
                this.cityCountylist.clear();
                if (res.getList().size() > 0) {
                    this.cityCountylist.addAll(res.getList());
                    this.AddcityCountMarker(this.cityCountylist);
                }
            } else if (!res.getCode().equals("NO_DATA")) {
                AndroidUtils.showToast(self, res.getDesc());
            }
        } else if (LocationQueryStoreByConditionRes.class == clazz) {//主页位置信息获取签到状态的门店
            this.setLoadingDialog(3);//隐藏滚动条
            LocationQueryStoreByConditionRes res = AndroidUtils.parseJson(msg, LocationQueryStoreByConditionRes.class);
            if (res == null) {
                //解析异常
                this.handleErrResp(msg, clazz);
            } else if (res.getCode().equals("SUCCESS")) {
                // A matching record owned by this account lets sign-in go ahead at once, again
                // preferring the nearest POI over the raw fix. A record owned by another account,
                // an empty list or NO_DATA sends the place through locationGeocoder, which checks
                // the allowed region before sign-in.
                if (res.getList().size() > 0) {//有签到数据
                    if (res.getList().get(0).getSalseBelong().equals(SharedPrefUtils.getInstance().getEntity("accounts"))) {
                        if (!TextUtils.isEmpty(this.NearCarLocationName) && !TextUtils.isEmpty(this.NearCarAddress) && !TextUtils.isEmpty(this.NearCarLon) && !TextUtils.isEmpty(this.NearCarLat)) {
                            this.toSignInActicity(Float.parseFloat(this.NearCarLat), Float.parseFloat(this.NearCarLon), this.NearCarAddress, this.NearCarLocationName);
                        } else if (!TextUtils.isEmpty(this.locationName) && !TextUtils.isEmpty(this.address) && !TextUtils.isEmpty(this.lon) && !TextUtils.isEmpty(this.lat)) {
                            this.toSignInActicity(Float.parseFloat(this.lat), Float.parseFloat(this.lon), this.address, this.locationName);
                        } else {
                            AndroidUtils.showToast(self, "定位信息有误请重新定位");
                        }
                    } else {//所属其他业务员的门店
                        this.locationGeocoder();
                    }
                } else {//没有签到数据
                    this.locationGeocoder();
                }


            } else if (res.getCode().equals("NO_DATA")) {
                this.locationGeocoder();
            } else {
                AndroidUtils.showToast(self, res.getDesc());
            }
        } else if (QueryMessageListRes.class == clazz) {
            QueryMessageListRes res = AndroidUtils.parseJson(msg, QueryMessageListRes.class);
            if (res == null) {
                //解析异常
                this.handleErrResp(msg, clazz);
            } else if (res.getCode().equals("SUCCESS")) {
                // Keeps the list for the message screen and for read-state updates, then recounts
                // the badge.
                this.beanList = res.getList();
                showNotice();
            } else {
                AndroidUtils.showToast(self, res.getDesc());
            }
        } else if (Msg.class == clazz) {
            // jpush queryMessageDetails
            Msg bean = AndroidUtils.parseJson(msg, Msg.class);
            if (bean == null) {
                //解析异常
                this.handleErrResp(msg, clazz);
            } else if (bean.getCode().equals("SUCCESS")) {
                // Reply to a system push: the fetched message opens in the detail screen.
                Bundle bundle = new Bundle();
                bundle.putSerializable("msgIntent", bean);
                startActivity(MessageDetailActivity.class, bundle);
            } else {
                AndroidUtils.showToast(self, bean.getDesc());
            }
        } else if (OrderDetailsResponse.class == clazz) {
            OrderDetailsResponse res = AndroidUtils.parseJson(msg, OrderDetailsResponse.class);
            if (res == null) {
                //解析异常
                this.handleErrResp(msg, clazz);
            } else if (res.getCode().equals("SUCCESS")) {
                // Reply to an order push: the fetched order opens in the order detail screen under
                // the key Constants.detailResponse.
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constants.detailResponse, res);
                startActivity(OrderDetailActivity.class, bundle);
            } else {
                AndroidUtils.showToast(self, res.getDesc());
            }
        } else {
            // Any other response class hides the loading dialog and reports a network error.
            this.setLoadingDialog(3);
            AndroidUtils.showToast(self, "网络信息异常");
        }
    }

    /**
     * 服务器无数据地理编码获取当前位置
     */
    private void locationGeocoder() {
        //地址判断(根据地图来获取)
        if (!TextUtils.isEmpty(this.NearCarLocationName) && !TextUtils.isEmpty(this.NearCarAddress) && !TextUtils.isEmpty(this.NearCarLon) && !TextUtils.isEmpty(this.NearCarLat)) {
            // Uses the same preference as location sign-in: nearest POI first, then the device
            // fix. The chosen place is reverse-geocoded and signed in only if it lies in an
            // allowed city and district.
            this.toGeocoder(this.NearCarAddress, this.NearCarLocationName, this.NearCarLon, this.NearCarLat);
        } else if (!TextUtils.isEmpty(this.locationName) && !TextUtils.isEmpty(this.address) && !TextUtils.isEmpty(this.lon) && !TextUtils.isEmpty(this.lat)) {
            this.toGeocoder(this.address, this.locationName, this.lon, this.lat);
        } else {
            AndroidUtils.showToast(self, "定位信息有误请重新定位");
        }
    }

    @Override
    protected void handleErrResp(String msg, Class clazz) {
        // Hides the loading dialog first for each failed reply, then lets the base class report
        // the error.
        this.setLoadingDialog(3);//隐藏滚动条
        super.handleErrResp(msg, clazz);
    }

    /**
     * Caches the own-store popup's views once; the visit-record reply writes into them later.
     */
    private void initPopCarNoVindicateView() {
        this.nameTex = (TextView) this.popCarNoVindicateDetails.findViewById(R.id.nameTex);
        this.addressTex = (TextView) this.popCarNoVindicateDetails.findViewById(R.id.addressTex);
        this.weekNumTex = (TextView) this.popCarNoVindicateDetails.findViewById(R.id.weekNumTex);
        this.monthNumTex = (TextView) this.popCarNoVindicateDetails.findViewById(R.id.monthNumTex);
        this.callOnTime = (TextView) this.popCarNoVindicateDetails.findViewById(R.id.callOnTime);
        this.callOnName = (TextView) this.popCarNoVindicateDetails.findViewById(R.id.callOnName);
        this.signInImage = (ImageView) this.popCarNoVindicateDetails.findViewById(R.id.signInImage);
        this.remarksText = (TextView) this.popCarNoVindicateDetails.findViewById(R.id.remarksText);
        this.popCarNoVindicateDetails.findViewById(R.id.shopDetailsTex).setOnClickListener(this);
        this.popCarNoVindicateDetails.findViewById(R.id.shopRecordTex).setOnClickListener(this);
        this.popCarNoVindicateDetails.findViewById(R.id.visitStatisticsLin).setOnClickListener(this);
        this.popCarNoVindicateDetails.findViewById(R.id.navigationTex).setOnClickListener(this);
        this.popCarNoVindicateDetails.findViewById(R.id.myStoreLocationImg).setOnClickListener(this);
        this.myStoreSignInImg = (ImageView) this.popCarNoVindicateDetails.findViewById(R.id.myStoreSignInImg);
        this.myStoreSignInImg.setOnClickListener(this);
        this.storeTypeImg = (ImageView) this.popCarNoVindicateDetails.findViewById(R.id.storeTypeImg);
        this.recentlySignedLin = (LinearLayout) this.popCarNoVindicateDetails.findViewById(R.id.recentlySignedLin);
        this.storeDesGridView = (MyGridView) this.popCarNoVindicateDetails.findViewById(R.id.storeDesGridView);
        this.noTagsTex = (TextView) this.popCarNoVindicateDetails.findViewById(R.id.noTagsTex);
    }

    /**
     * Orders the two visible-region corners on each axis so the query always gets the maximum and
     * the minimum, whichever corner holds the larger value. For example, farLeft longitude 116.30
     * and nearRight longitude 116.45 give storeLonUp 116.45 and storeLonDown 116.30.
     */
    private void compareScreenLatLon() {
        if (this.projection.getVisibleRegion().farLeft.longitude > this.projection.getVisibleRegion().nearRight.longitude) {
            this.storeLonUp = this.projection.getVisibleRegion().farLeft.longitude + "";
            this.storeLonDown = this.projection.getVisibleRegion().nearRight.longitude + "";
        } else {
            this.storeLonUp = this.projection.getVisibleRegion().nearRight.longitude + "";
            this.storeLonDown = this.projection.getVisibleRegion().farLeft.longitude + "";
        }
        if (this.projection.getVisibleRegion().farLeft.latitude > this.projection.getVisibleRegion().nearRight.latitude) {
            this.storeLatUp = this.projection.getVisibleRegion().farLeft.latitude + "";
            this.storeLatDown = this.projection.getVisibleRegion().nearRight.latitude + "";
        } else {
            this.storeLatUp = this.projection.getVisibleRegion().nearRight.latitude + "";
            this.storeLatDown = this.projection.getVisibleRegion().farLeft.latitude + "";
        }

        // The camera target becomes the centre point sent with the store query.
        this.centreLat = this.tencentMap.getCameraPosition().target.latitude + "";
        this.centreLog = this.tencentMap.getCameraPosition().target.longitude + "";
    }

    /**
     * 下拉或拖动停止，需要获取当前屏幕块的扩展车记录或者正常车记录或者拜访的车记录
     *
     * @param addmarList
     */
    private void addMarker(List<QueryStoreByConditionList> addmarList) {
        // Adds one marker per store, and the title encodes its kind: 1 to 4 own visited stores of
        // type A to D, 5 to 8 own unvisited, 10 to 13 waiting to be claimed of type A to D, 14
        // extension, and 9 any other store not owned. The snippet holds the storeId used to find
        // the store again on tap. Own and claimable stores with a type other than A to D get no
        // marker.
        for (int i = 0; i < addmarList.size(); i++) {
            QueryStoreByConditionList contentList = addmarList.get(i);
            // Coordinates must parse and be above zero, so a store with latitude "0" or a negative
            // longitude is skipped.
            if (!TextUtils.isEmpty(contentList.getLat()) && !TextUtils.isEmpty(contentList.getLon()) && Double.parseDouble(contentList.getLat()) > 0 && Double.parseDouble(contentList.getLon()) > 0) {
                if (contentList.getIsBelong().equals("1")) {//车辆备案
                    if (contentList.getIsVisit().equals("1")) {//拜访车记录以及种类
                        if (!TextUtils.isEmpty(contentList.getStoreType()) && contentList.getStoreType().equals("A")) {
                            // Anchor 0.5, 0.5 centres the icon on the point. Info windows are
                            // disabled, and taps open this screen's popups instead.
                            Marker marker = this.tencentMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(contentList.getLat()), Double.parseDouble(contentList.getLon()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.bzbfa))).anchor(0.5f, 0.5f).title("1").snippet(addmarList.get(i).getStoreId()));
                            marker.setInfoWindowEnable(false);
                            this.addMarkerView.add(marker);
                        } else if (!TextUtils.isEmpty(contentList.getStoreType()) && contentList.getStoreType().equals("B")) {
                            Marker marker = this.tencentMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(contentList.getLat()), Double.parseDouble(contentList.getLon()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.bzbfb))).anchor(0.5f, 0.5f).title("2").snippet(addmarList.get(i).getStoreId()));
                            marker.setInfoWindowEnable(false);
                            this.addMarkerView.add(marker);
                        } else if (!TextUtils.isEmpty(contentList.getStoreType()) && contentList.getStoreType().equals("C")) {
                            Marker marker = this.tencentMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(contentList.getLat()), Double.parseDouble(contentList.getLon()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.bzbfc))).anchor(0.5f, 0.5f).title("3").snippet(addmarList.get(i).getStoreId()));
                            marker.setInfoWindowEnable(false);
                            this.addMarkerView.add(marker);
                        } else if (!TextUtils.isEmpty(contentList.getStoreType()) && contentList.getStoreType().equals("D")) {
                            Marker marker = this.tencentMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(contentList.getLat()), Double.parseDouble(contentList.getLon()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.bzbfd))).anchor(0.5f, 0.5f).title("4").snippet(addmarList.get(i).getStoreId()));
                            marker.setInfoWindowEnable(false);
                            this.addMarkerView.add(marker);
                        }
                    } else {//没拜访车记录以及种类
                        if (!TextUtils.isEmpty(contentList.getStoreType()) && contentList.getStoreType().equals("A")) {
                            Marker marker = this.tencentMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(contentList.getLat()), Double.parseDouble(contentList.getLon()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.bzwbfa))).anchor(0.5f, 0.5f).title("5").snippet(addmarList.get(i).getStoreId()));
                            marker.setInfoWindowEnable(false);
                            this.addMarkerView.add(marker);
                        } else if (!TextUtils.isEmpty(contentList.getStoreType()) && contentList.getStoreType().equals("B")) {
                            Marker marker = this.tencentMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(contentList.getLat()), Double.parseDouble(contentList.getLon()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.bzwbfb))).anchor(0.5f, 0.5f).title("6").snippet(addmarList.get(i).getStoreId()));
                            marker.setInfoWindowEnable(false);
                            this.addMarkerView.add(marker);
                        } else if (!TextUtils.isEmpty(contentList.getStoreType()) && contentList.getStoreType().equals("C")) {
                            Marker marker = this.tencentMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(contentList.getLat()), Double.parseDouble(contentList.getLon()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.bzwbfc))).anchor(0.5f, 0.5f).title("7").snippet(addmarList.get(i).getStoreId()));
                            marker.setInfoWindowEnable(false);
                            this.addMarkerView.add(marker);
                        } else if (!TextUtils.isEmpty(contentList.getStoreType()) && contentList.getStoreType().equals("D")) {
                            Marker marker = this.tencentMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(contentList.getLat()), Double.parseDouble(contentList.getLon()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.bzwbfd))).anchor(0.5f, 0.5f).title("8").snippet(addmarList.get(i).getStoreId()));
                            marker.setInfoWindowEnable(false);
                            this.addMarkerView.add(marker);
                        }
                    }
                } else {//车辆待认领以及扩展车记录
                    // Stores not owned: status "0" means waiting to be claimed, "3" an extension
                    // store from the unvisited list, and any other status means maintained by
                    // someone else.
                    if (!TextUtils.isEmpty(contentList.getStatus()) && contentList.getStatus().equals("0")) {//车辆待认领
                        if (!TextUtils.isEmpty(contentList.getStoreType()) && contentList.getStoreType().equals("A")) {
                            Marker marker = this.tencentMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(contentList.getLat()), Double.parseDouble(contentList.getLon()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.drla))).anchor(0.5f, 0.5f).title("10").snippet(addmarList.get(i).getStoreId()));
                            marker.setInfoWindowEnable(false);
                            this.addMarkerView.add(marker);
                        } else if (!TextUtils.isEmpty(contentList.getStoreType()) && contentList.getStoreType().equals("B")) {
                            Marker marker = this.tencentMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(contentList.getLat()), Double.parseDouble(contentList.getLon()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.drlb))).anchor(0.5f, 0.5f).title("11").snippet(addmarList.get(i).getStoreId()));
                            marker.setInfoWindowEnable(false);
                            this.addMarkerView.add(marker);
                        } else if (!TextUtils.isEmpty(contentList.getStoreType()) && contentList.getStoreType().equals("C")) {
                            Marker marker = this.tencentMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(contentList.getLat()), Double.parseDouble(contentList.getLon()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.drlc))).anchor(0.5f, 0.5f).title("12").snippet(addmarList.get(i).getStoreId()));
                            marker.setInfoWindowEnable(false);
                            this.addMarkerView.add(marker);
                        } else if (!TextUtils.isEmpty(contentList.getStoreType()) && contentList.getStoreType().equals("D")) {
                            Marker marker = this.tencentMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(contentList.getLat()), Double.parseDouble(contentList.getLon()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.drld))).anchor(0.5f, 0.5f).title("13").snippet(addmarList.get(i).getStoreId()));
                            marker.setInfoWindowEnable(false);
                            this.addMarkerView.add(marker);
                        }
                    } else if (!TextUtils.isEmpty(contentList.getStatus()) && contentList.getStatus().equals("3")) {//扩展车记录
                        // Extension markers use one icon whatever the store type.
                        Marker marker = this.tencentMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(contentList.getLat()), Double.parseDouble(contentList.getLon()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.kuozhan))).anchor(0.5f, 0.5f).title("14").snippet(addmarList.get(i).getStoreId()));
                        marker.setInfoWindowEnable(false);
                        this.addMarkerView.add(marker);
                    } else {//已被其他地推维护的门店
                        Marker marker = this.tencentMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(contentList.getLat()), Double.parseDouble(contentList.getLon()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.brbf))).anchor(0.5f, 0.5f).title("9").snippet(addmarList.get(i).getStoreId()));
                        marker.setInfoWindowEnable(false);
                        this.addMarkerView.add(marker);
                    }
                }
            }
        }
        // Replaces the map's single marker click listener; AddcityCountMarker installs its own, so
        // the mode whose reply arrived last decides how taps are handled. The other mode's markers
        // are removed when the mode changes.
        this.tencentMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The last store in the list whose storeId equals the tapped marker's snippet
                // becomes the selection.
                String clickStoreId = marker.getSnippet();
                for (QueryStoreByConditionList conditionList : StoreByConditionList) {
                    if (clickStoreId.equals(conditionList.getStoreId())) {
                        popStoreByCondition = conditionList;
                    }
                }
                // The previous highlight is undone before the tapped marker gets its highlighted
                // icon.
                restoreMarker();
                if (marker.getTitle().equals("1")) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bbzbfa));
                    // For own stores the popup appears only after both chained replies have
                    // arrived.
                    popStoreByConditionSend();
                } else if (marker.getTitle().equals("2")) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bbzbfb));
                    popStoreByConditionSend();
                } else if (marker.getTitle().equals("3")) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bbzbfc));
                    popStoreByConditionSend();
                } else if (marker.getTitle().equals("4")) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bbzbfd));
                    popStoreByConditionSend();
                } else if (marker.getTitle().equals("5")) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bbzwbfa));
                    popStoreByConditionSend();
                } else if (marker.getTitle().equals("6")) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bbzwbfb));
                    popStoreByConditionSend();
                } else if (marker.getTitle().equals("7")) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bbzwbfc));
                    popStoreByConditionSend();
                } else if (marker.getTitle().equals("8")) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bbzwbfd));
                    popStoreByConditionSend();
                } else if (marker.getTitle().equals("9")) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bbrbf));
                    popCarNoVindicateDetails.setVisibility(View.GONE);
                    popCarSheltersDetails.setVisibility(View.GONE);
                    locationAddressDetails.setVisibility(View.GONE);
                    popCarExtendDetails.setVisibility(View.GONE);
                    popCarVindicateDetails.setVisibility(View.VISIBLE);
                    initShowView(popCarVindicateDetails);
                    // This popup is filled at once from the tapped store, without any server
                    // request.
                    noMaintainNameTex.setText(popStoreByCondition.getName());
                    noMaintainAddressTex.setText(popStoreByCondition.getAddress() + popStoreByCondition.getDelAddress());
                    //门店类型
                    AndroidUtils.setTypeImg(popStoreByCondition.getStoreType(), noMaintainTypeImg);
                    // Account type "1" sees only that someone else maintains the store; other
                    // types see the maintainer's name, or empty brackets when no name is given.
                    if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type")) && SharedPrefUtils.getInstance().getEntity("type").equals("1")) {
                        noMaintainAccendantTex.setText("该门店已被其他地推维护");
                    } else {
                        if (!TextUtils.isEmpty(popStoreByCondition.getSaleName())) {
                            noMaintainAccendantTex.setText("该门店已被【" + popStoreByCondition.getSaleName() + "】维护");
                        } else {
                            noMaintainAccendantTex.setText("该门店已被【 】维护");
                        }

                    }
                } else if (marker.getTitle().equals("10")) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bdrla));
                    setShelters();
                } else if (marker.getTitle().equals("11")) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bdrlb));
                    setShelters();
                } else if (marker.getTitle().equals("12")) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bdrlc));
                    setShelters();
                } else if (marker.getTitle().equals("13")) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bdrld));
                    setShelters();
                } else if (marker.getTitle().equals("14")) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bkuozhan));
                    // The extension popup shows the place name and the address; its sign-in icon
                    // is grey beyond scope.
                    if (popStoreByCondition.getDistance() > scope) {
                        carExtendStoreSignInImg.setImageResource(R.mipmap.qdh);
                    } else {
                        carExtendStoreSignInImg.setImageResource(R.mipmap.qd);
                    }
                    popCarNoVindicateDetails.setVisibility(View.GONE);
                    popCarSheltersDetails.setVisibility(View.GONE);
                    locationAddressDetails.setVisibility(View.GONE);
                    popCarVindicateDetails.setVisibility(View.GONE);
                    popCarExtendDetails.setVisibility(View.VISIBLE);
                    initShowView(popCarExtendDetails);
                    carExtendStoreNameTex.setText(popStoreByCondition.getLocation());
                    carExtendStoreAddressTex.setText(popStoreByCondition.getAddress());
                }
                // Remembered so that restoreMarker can reset it on the next tap, camera move or
                // map tap.
                onMarkerClick = marker;
                return false;
            }
        });

    }

    /**
     * 恢复marker
     */
    private void restoreMarker() {
        // Maps the highlighted marker's title back to its normal icon, mirroring the choice made
        // in addMarker; a title outside 1 to 14 leaves the icon unchanged.
        if (this.onMarkerClick != null) {
            if (this.onMarkerClick.getTitle().equals("1")) {
                this.onMarkerClick.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bzbfa));
            } else if (this.onMarkerClick.getTitle().equals("2")) {
                this.onMarkerClick.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bzbfb));
            } else if (this.onMarkerClick.getTitle().equals("3")) {
                this.onMarkerClick.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bzbfc));
            } else if (this.onMarkerClick.getTitle().equals("4")) {
                this.onMarkerClick.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bzbfd));
            } else if (this.onMarkerClick.getTitle().equals("5")) {
                this.onMarkerClick.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bzwbfa));
            } else if (this.onMarkerClick.getTitle().equals("6")) {
                this.onMarkerClick.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bzwbfb));
            } else if (this.onMarkerClick.getTitle().equals("7")) {
                this.onMarkerClick.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bzwbfc));
            } else if (this.onMarkerClick.getTitle().equals("8")) {
                this.onMarkerClick.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.bzwbfd));
            } else if (this.onMarkerClick.getTitle().equals("9")) {
                this.onMarkerClick.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.brbf));
            } else if (this.onMarkerClick.getTitle().equals("10")) {
                this.onMarkerClick.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.drla));
            } else if (this.onMarkerClick.getTitle().equals("11")) {
                this.onMarkerClick.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.drlb));
            } else if (this.onMarkerClick.getTitle().equals("12")) {
                this.onMarkerClick.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.drlc));
            } else if (this.onMarkerClick.getTitle().equals("13")) {
                this.onMarkerClick.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.drld));
            } else if (this.onMarkerClick.getTitle().equals("14")) {
                this.onMarkerClick.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.kuozhan));
            }
        }
    }

    /**
     * 隐藏所有弹框
     */
    private void goneView() {
        // Hides all four store popups, brings back the location card with its slide-in if it was
        // gone, and clears the selected store, so visit replies still in flight discard their
        // results.
        if (popCarVindicateDetails.getVisibility() == View.VISIBLE) {
            this.popCarVindicateDetails.setVisibility(View.GONE);
        }
        if (popCarNoVindicateDetails.getVisibility() == View.VISIBLE) {
            this.popCarNoVindicateDetails.setVisibility(View.GONE);
        }
        if (popCarSheltersDetails.getVisibility() == View.VISIBLE) {
            this.popCarSheltersDetails.setVisibility(View.GONE);
        }
        if (popCarExtendDetails.getVisibility() == View.VISIBLE) {
            this.popCarExtendDetails.setVisibility(View.GONE);
        }
        // The slide-in plays only when the card was gone, so repeated camera moves do not replay
        // it.
        if (this.locationAddressDetails.getVisibility() == View.GONE) {
            this.locationAddressDetails.setVisibility(View.VISIBLE);
            this.initShowView(this.locationAddressDetails);
        }
        this.popStoreByCondition = null;
    }

    private void setView() {
        for (int i = 0; i < 7; i++) {
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(self).inflate(R.layout.sl_activity_item, null);
            ImageView imageView = (ImageView) moreView.findViewById(R.id.imageView);
            TextView textView = (TextView) moreView.findViewById(R.id.textView);
            if (i == 0) {
                imageView.setImageResource(R.mipmap.bzwbf);
                textView.setText(Html.fromHtml("表示<font color='#fc6900'>本周未拜访</font>的门店"));
            } else if (i == 1) {
                imageView.setImageResource(R.mipmap.bzbf);
                textView.setText(Html.fromHtml("表示<font color='#fc6900'>本周拜访</font>的门店"));
            } else if (i == 2) {
                imageView.setImageResource(R.mipmap.brbf);
                textView.setText("表示已被其他地推维护的门店");
            } else if (i == 3) {
                imageView.setImageResource(R.mipmap.dws);
                textView.setText("定位，重新定位到当前位置");
            } else if (i == 4) {
                imageView.setImageResource(R.mipmap.wdmds);
                textView.setText("我的门店，查看您的所有门店");
            } else if (i == 5) {
                imageView.setImageResource(R.mipmap.zjs);
                textView.setText("足迹，查看所有拜访记录");
            } else if (i == 6) {
                imageView.setImageResource(R.mipmap.grxxs);
                textView.setText("查看个人信息");
            }
            this.views.add(moreView);
        }
    }

    /**
     * popStoreByCondition发送查询门店状态
     */
    private void popStoreByConditionSend() {
        // An own-store tap starts the two-step visit query here; a store without an id shows an
        // error toast and no popup.
        if (TextUtils.isEmpty(this.popStoreByCondition.getStoreId())) {
            AndroidUtils.showToast(self, "门店编号为空，请联系开发人员");
        } else {
            this.sendcountVisitBySales(this.popStoreByCondition.getStoreId());
        }
    }

    /**
     * 逆地理编码获取地址信息
     *
     * @param lat1
     * @param lon1
     * @param address1
     * @param locationName1
     */
    private void reGeocoder(final float lat1, final float lon1, final String address1, final String locationName1) {
        // Asks the search service for the administrative area of the point. In the callback, the
        // city and district go through checkSignInCityDistrict and only a match leads to sign-in.
        // A null result does nothing, and a failure shows a toast.
        final Location location;
        location = new Location(lat1, lon1);
        if (location != null) {
            // A new search client per call. The callbacks run after this method has returned, so
            // the parameters are captured as finals.
            TencentSearch tencentSearch = new TencentSearch(this);
            Geo2AddressParam geo2AddressParam = new Geo2AddressParam().location(location).get_poi(true);

            tencentSearch.geo2address(geo2AddressParam, new HttpResponseListener() {

                @Override
                public void onSuccess(int statusCode, BaseObject baseObject) {
                    if (null != baseObject) {
                        Geo2AddressResultObject obj = (Geo2AddressResultObject) baseObject;
                        //判断是否在当前城市
                        if (MainActivity.this.checkSignInCityDistrict(obj.result.ad_info.city, obj.result.ad_info.district)) {
                            MainActivity.this.toSignInActicity(lat1, lon1, address1, locationName1);
                        } else {
                            // The refusal toast names the allowed area with the same trimmed
                            // signInScope text that the marquee shows.
                            AndroidUtils.showToast(self, "您只能在" + (MainActivity.this.signInScope.length() > 0 ? MainActivity.this.signInScope.substring(0, MainActivity.this.signInScope.length() - 1) : "") + "签到哦");
                        }
                    }
                }

                @Override
                public void onFailure(int i, String s, Throwable throwable) {
                    AndroidUtils.showToast(self, "逆地理编码失败");
                }
            });
        }
    }

    /**
     * 判断是否在签到城市
     *
     * @param city
     * @param district
     * @return
     */
    private boolean checkSignInCityDistrict(String city, String district) {
        // With a city list, the geocoded city must start with a listed city name. A listed city
        // with districts also needs an exact district match, and one without districts accepts any
        // district; for example, with city "Cx" and district "D1", "Cx city"/"D1" passes and "Cx
        // city"/"D2" fails. Without a list, only a prefix match on the stored cityName is checked,
        // and with neither nothing passes.
        if (this.citys.size() > 0) {
            for (citysList citysContent : this.citys) {
                if (city.startsWith(citysContent.getCityName())) {
                    if (citysContent.getAreas() != null && citysContent.getAreas().size() > 0) {
                        for (AreasList AreasContent : citysContent.getAreas()) {
                            if (district.equals(AreasContent.getAreaName())) {
                                return true;
                            }
                        }
                    } else {
                        return true;
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("cityName"))) {
                return city.startsWith(SharedPrefUtils.getInstance().getEntity("cityName"));
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Caches the views of the waiting-to-be-claimed popup and registers its navigation, locate and
     * sign-in buttons with onClick.
     */
    private void initShelters() {
        this.carSheltersStoreNameTex = (TextView) this.popCarSheltersDetails.findViewById(R.id.carSheltersStoreNameTex);
        this.carSheltersStoreTypeImg = (ImageView) this.popCarSheltersDetails.findViewById(R.id.carSheltersStoreTypeImg);
        this.carSheltersStoreAddressTex = (TextView) this.popCarSheltersDetails.findViewById(R.id.carSheltersStoreAddressTex);
        this.carSheltersStoreNavigationTex = (TextView) this.popCarSheltersDetails.findViewById(R.id.carSheltersStoreNavigationTex);
        this.carSheltersStoreNavigationTex.setOnClickListener(this);
        this.popCarSheltersDetails.findViewById(R.id.carSheltersStoreLocationImg).setOnClickListener(this);
        this.carSheltersStoreSignInImg = (ImageView) this.popCarSheltersDetails.findViewById(R.id.carSheltersStoreSignInImg);
        this.carSheltersStoreSignInImg.setOnClickListener(this);
    }

    private void setShelters() {
        // Fills the waiting-to-be-claimed popup from popStoreByCondition, with a grey sign-in icon
        // beyond scope, then makes it the only visible panel.
        if (this.popStoreByCondition.getDistance() > this.scope) {
            this.carSheltersStoreSignInImg.setImageResource(R.mipmap.qdh);
        } else {
            this.carSheltersStoreSignInImg.setImageResource(R.mipmap.qd);
        }
        this.carSheltersStoreNameTex.setText(this.popStoreByCondition.getName());
        this.carSheltersStoreAddressTex.setText(this.popStoreByCondition.getAddress() + this.popStoreByCondition.getDelAddress());
        //门店类型
        AndroidUtils.setTypeImg(this.popStoreByCondition.getStoreType(), this.carSheltersStoreTypeImg);

        this.popCarNoVindicateDetails.setVisibility(View.GONE);
        this.popCarVindicateDetails.setVisibility(View.GONE);
        this.locationAddressDetails.setVisibility(View.GONE);
        this.popCarExtendDetails.setVisibility(View.GONE);
        this.popCarSheltersDetails.setVisibility(View.VISIBLE);
        this.initShowView(this.popCarSheltersDetails);
    }

    /**
     * The popup for stores maintained by someone else offers only the locate button.
     */
    private void initPopCarVindicateDetails() {
        this.noMaintainNameTex = (TextView) this.popCarVindicateDetails.findViewById(R.id.noMaintainNameTex);
        this.noMaintainAddressTex = (TextView) this.popCarVindicateDetails.findViewById(R.id.noMaintainAddressTex);
        this.noMaintainTypeImg = (ImageView) this.popCarVindicateDetails.findViewById(R.id.noMaintainTypeImg);
        this.noMaintainAccendantTex = (TextView) this.popCarVindicateDetails.findViewById(R.id.noMaintainAccendantTex);
        this.popCarVindicateDetails.findViewById(R.id.noMaintainLocationImg).setOnClickListener(this);
    }

    /**
     * The extension popup's views are looked up in the whole layout rather than inside the popup
     * container.
     */
    private void initPopCarExtendDetails() {
        this.popCarExtendDetails = (RelativeLayout) this.findViewById(R.id.popCarExtendDetails);
        this.findViewById(R.id.carExtendStoreLocationImg).setOnClickListener(this);
        this.carExtendStoreSignInImg = (ImageView) this.findViewById(R.id.carExtendStoreSignInImg);
        this.carExtendStoreSignInImg.setOnClickListener(this);
        this.findViewById(R.id.carExtendStoreNavigationTex).setOnClickListener(this);
        this.carExtendStoreNameTex = (TextView) this.findViewById(R.id.carExtendStoreNameTex);
        this.carExtendStoreAddressTex = (TextView) this.findViewById(R.id.carExtendStoreAddressTex);
    }

    /**
     * 检测当前位置到所选门店的距离是否在签到范围内
     *
     * @return
     */
    private boolean checkDistance() {
        // With no selected store the check passes, so location sign-in has no distance limit here.
        // With a selected store, distances up to scope pass: 1999 and 2000 pass, while 2001 shows
        // the 2 km toast.
        boolean isFlag = false;
        if (popStoreByCondition == null || popStoreByCondition.getDistance() <= this.scope) {
            isFlag = true;
        } else {
            AndroidUtils.showToast(self, "您只能在当前位置2公里范围内签到哦");
        }
        return isFlag;
    }

    /**
     * 跳转签到
     */
    private void toSignInActicity(float lat1, float lon1, String address1, String locationName1) {
        // Passes the coordinates as strings made from the floats, together with the address and
        // the place name, as SignInActicity extras. Nothing starts when the distance check fails.
        if (checkDistance()) {
            Map<String, String> map = new HashMap<>();
            map.put("address", address1);
            map.put("locationName", locationName1);
            map.put("lon", lon1 + "");
            map.put("lat", lat1 + "");
            startActivity(SignInActicity.class, map);
        }
    }

    /**
     * Checks that all four strings are non-empty before parsing them as floats; otherwise it shows
     * the relocate toast instead of reverse-geocoding.
     */
    private void toGeocoder(String address1, String locationName1, String lon1, String lat1) {
        //逆地理编码
        if (!TextUtils.isEmpty(address1) && !TextUtils.isEmpty(locationName1) && !TextUtils.isEmpty(lon1) && !lon1.equals("") && !TextUtils.isEmpty(lat1) && !lat1.equals("")) {
            this.reGeocoder(Float.parseFloat(lat1), Float.parseFloat(lon1), address1, locationName1);
        } else {
            AndroidUtils.showToast(self, "定位信息有误请重新定位");
        }
    }

    /**
     * Runs a nearby keyword search around the device fix with radius scope and 20 results per
     * page. The first result becomes the NearCar* place and is shown in the location card. No
     * results or a failure show the raw fix's place instead and leave the NearCar* fields as they
     * were.
     */
    private void search(String keyword, int page) {
        if (TextUtils.isEmpty(lat) && TextUtils.isEmpty(lon)) {
            AndroidUtils.showToast(self, "请先定位当前位置");
        } else {
            TencentSearch tencentSearch = new TencentSearch(this);
            // The search centre is the device fix, parsed from the lat and lon strings.
            Location location1 = new Location().lat(Float.parseFloat(lat)).lng(Float.parseFloat(lon)); //搜索中心点
            SearchParam.Nearby nearBy = new SearchParam.Nearby().point(location1).r(this.scope);
            SearchParam object = new SearchParam().keyword(keyword).boundary(nearBy).page_size(20).page_index(page);
            tencentSearch.search(object, new HttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, BaseObject object) {
                    SearchResultObject SeekData = (SearchResultObject) object;
                    if (SeekData != null && SeekData.data.size() > 0) {
                        MainActivity.this.NearCarLocationName = SeekData.data.get(0).title;
                        MainActivity.this.NearCarAddress = SeekData.data.get(0).address;
                        MainActivity.this.NearCarLon = SeekData.data.get(0).location.lng + "";
                        MainActivity.this.NearCarLat = SeekData.data.get(0).location.lat + "";
                        MainActivity.this.locationNameTex.setText(MainActivity.this.NearCarLocationName);
                        MainActivity.this.locationAddressTex.setText(MainActivity.this.NearCarAddress);
                    } else {
                        MainActivity.this.locationNameTex.setText(MainActivity.this.locationName);
                        MainActivity.this.locationAddressTex.setText(MainActivity.this.address);
                    }
                }

                @Override
                public void onFailure(int arg0, String arg1, Throwable throwable) {
                    MainActivity.this.locationNameTex.setText(MainActivity.this.locationName);
                    MainActivity.this.locationAddressTex.setText(MainActivity.this.address);
                }
            });
        }
    }

    private void initShowView(View v) {
        // Slides the view up from one own height below its place to its final position over 700
        // ms.
        TranslateAnimation showView = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showView.setDuration(700);
        v.startAnimation(showView);
    }

    private void initHideView(View v) {
        TranslateAnimation showView = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        showView.setDuration(700);
        v.startAnimation(showView);
    }

    /**
     * County markers currently on the map, removed when the map switches to store mode or a new
     * county reply arrives.
     */
    private List<Marker> addCityCountMarkerView = new ArrayList<>();

    /**
     * 添加县区数量
     *
     * @param addmarList
     */
    private void AddcityCountMarker(List<QueryCountyByCityList> addmarList) {
        // Adds one marker per county with positive coordinates, drawn from an inflated layout
        // showing the county name and store count. Title 15 marks it as a county, and the snippet
        // holds its countyId.
        for (int i = 0; i < addmarList.size(); i++) {
            QueryCountyByCityList contentList = addmarList.get(i);
            if (!TextUtils.isEmpty(contentList.getCountyLat()) && !TextUtils.isEmpty(contentList.getCountyLon()) && Double.parseDouble(contentList.getCountyLat()) > 0 && Double.parseDouble(contentList.getCountyLon()) > 0) {
                Marker marker = this.tencentMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(contentList.getCountyLat()), Double.parseDouble(contentList.getCountyLon()))).icon(BitmapDescriptorFactory.fromBitmap(this.xmlToBItmap(contentList))).anchor(0.5f, 0.5f).title("15").snippet(addmarList.get(i).getCountyId()));
                marker.setInfoWindowEnable(false);
                this.addCityCountMarkerView.add(marker);
            }
        }
        // Replaces the marker click listener. A tap looks up the county and moves the camera to it
        // at zoom 15, which is above the threshold of 11, so once the camera settles the map is in
        // store mode.
        this.tencentMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                String countyId = marker.getSnippet();
                String moveCountyId = null;
                for (QueryCountyByCityList conditionList : MainActivity.this.cityCountylist) {
                    if (countyId.equals(conditionList.getCountyId())) {
                        this.countyLon = conditionList.getCountyLon();
                        this.countyLat = conditionList.getCountyLat();
                        moveCountyId = conditionList.getCountyId();
                        break;
                    }
                }
                // When the tapped snippet matches no county in cityCountylist, a toast is shown
                // instead of moving the camera.
                if (!TextUtils.isEmpty(moveCountyId) && countyId.equals(moveCountyId)) {
                    CameraUpdate cameraYinke = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(this.countyLat), Double.parseDouble(this.countyLon)), 15.0f);
                    MainActivity.this.tencentMap.moveCamera(cameraYinke);
                } else {
                    AndroidUtils.showToast(MainActivity.this.self, "区域经纬度有误");
                }

                return false;
            }

            // Coordinates of the tapped county, held in the anonymous listener between the lookup
            // and the camera move.
            private String countyLat;
            private String countyLon;
        });
    }

    /**
     * Renders the county layout off screen: it measures at an exact square size from getDm, lays
     * out at that size, then reads the drawing cache as the marker bitmap.
     */
    private Bitmap xmlToBItmap(QueryCountyByCityList contentList) {
        View view = LayoutInflater.from(self).inflate(R.layout.city_count_number, null);
        TextView nameTex = (TextView) view.findViewById(R.id.nameTex);
        TextView numberTex = (TextView) view.findViewById(R.id.numberTex);
        if (!TextUtils.isEmpty(contentList.getCountyName())) {
            nameTex.setText(contentList.getCountyName());
        } else {
            nameTex.setText("");
        }
        if (!TextUtils.isEmpty(contentList.getStoreNum())) {

            numberTex.setText(contentList.getStoreNum());
        } else {
            numberTex.setText("");
        }
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(
                this.getDm(),
                View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(this.getDm(),
                        View.MeasureSpec.EXACTLY));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Picks the square marker size from the screen width: up to 720 px gives 160, up to 1080 gives
     * 200, and wider screens give 270. For example, 1080 gives 200 and 1440 gives 270.
     */
    private int getDm() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        L.d("sss1", screenWidth + "");
        if (screenWidth <= 720) {
            return 160;
        } else if (720 < screenWidth && screenWidth <= 1080) {
            return 200;
        } else {
            return 270;
        }
    }

    /**
     * JPush action
     */
    private void jumpPush(Bundle bundle) {
        // Reads the push payload from the JSON string under "cn.jpush.android.EXTRA". Type system
        // fetches the message by msg_id, type order fetches the order by order_id, and other types
        // or a missing payload do nothing.
        if (bundle != null) {
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            if (!TextUtils.isEmpty(extras)) {
                JPmessage jPmessage = JsonUtil.objectFromJson(extras, JPmessage.class);
                if (jPmessage != null) {
                    String type = jPmessage.getMsg_type();
                    switch (type) {
                        case "system": {
                            // 系统消息
                            String msg_id = jPmessage.getMsg_id();
                            queryMessageDetails(msg_id, false);
                        }
                        break;
                        case "order": {
                            // 保单动态通知
                            String orderId = jPmessage.getOrder_id();
                            queryOrderDetailInfo(orderId, false);
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Fetches one message by uuid from the msgs action; the reply arrives as Msg and opens the
     * detail screen. The push path passes false, so no loading dialog appears.
     */
    private void queryMessageDetails(String msgId, boolean isShowLoadingDialog) {
        if (CheckNetWork.instance().checkNetWork(self)) {//网络检查
            if (isShowLoadingDialog) {
                this.setLoadingDialog(2);//显示滚动条
            }
            this.setActionPath("msgs");
            Map<String, Object> data = new HashMap<>();
            data.put("uuid", msgId);
            this.sendRequest(data, Msg.class);
        } else {
            this.setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }


    /**
     * 查询订单详情
     *
     * @param orderId
     */
    private void queryOrderDetailInfo(final String orderId, boolean isShowLoadingDialog) {
        // Order details go through the insurance request path with the account as token; the reply
        // arrives as OrderDetailsResponse.
        if (CheckNetWork.instance().checkNetWork(self)) {//网络检查
            if (isShowLoadingDialog) {
                this.setLoadingDialog(2);//显示滚动条
            }
            Map<String, Object> data = new HashMap<>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("order", orderId);
            this.sendInsuranceRequest(data, OrderDetailsResponse.class, InsuranceAppConstants.orderDetail);
        } else {
            this.setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * Loads the account's message list from the msgs action; the reply sets beanList and refreshes
     * the badge.
     */
    private void searchNotice(boolean isShowLoadingDialog) {
        if (CheckNetWork.instance().checkNetWork(self)) {//网络检查
            if (isShowLoadingDialog) {
                this.setLoadingDialog(2);//显示滚动条
            }
            this.setActionPath("msgs");
            QueryMessageInforeq req = new QueryMessageInforeq();
            req.setUuser(SharedPrefUtils.getInstance().getEntity("accounts"));
            this.sendRequest(req.getBean(), QueryMessageListRes.class);
        } else {
            this.setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * Counts messages with isRead 0 to choose the badge. For example, read states 0, 1, 0 give 2
     * and the red icon, while an all-read list gives the plain icon.
     */
    private void showNotice() {
        if (this.beanList != null) {
            int no_readNum = 0;

            for (Msg msg : this.beanList) {
                if (msg.getIsRead() == 0) {
                    no_readNum++;
                }
            }
            if (no_readNum > 0) {
                xiaoxiImg.setImageResource(R.mipmap.xiaoxi_red);
            } else {
                xiaoxiImg.setImageResource(R.mipmap.xiaoxi);
            }
        }
    }

    /**
     * Connects the location service to the map's LocationSource. activate starts updates, and the
     * first successful fix is handed to the map, stored in the activity, zooms the map to 15 and
     * starts the nearby search before updates stop.
     */
    class DemoLocationSource implements LocationSource, TencentLocationListener {
        private Context mContext;

        public DemoLocationSource(Context context) {
            this.mContext = context;
            this.locationManager = TencentLocationManager.getInstance(this.mContext);
            // 创建定位请求
            this.locationRequest = TencentLocationRequest.create();
            // The interval is 2000 ms, but only the first successful fix is used, because
            // onLocationChanged deactivates the source.
            this.locationRequest.setInterval(2000);
        }

        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            // Fixes that carry an error code, or that arrive after deactivate has cleared the map
            // listener, are ignored.
            if (error == TencentLocation.ERROR_OK && mChangedListener != null) {
                // 定位成功
                Log.e("maplocation", "location: " + location.getCity() + " " + location.getProvider());
                // TencentLocation 转换成 android.location.Location
                android.location.Location mapLocation = new android.location.Location(location.getProvider());
                mapLocation.setLatitude(location.getLatitude());// 纬度
                mapLocation.setLongitude(location.getLongitude());// 经度
                mapLocation.setAccuracy(0f);// 设置精度为0 米
                this.mChangedListener.onLocationChanged(mapLocation);// 将新位置信息返回给地图
                MainActivity.this.locationName = location.getName();
                MainActivity.this.address = location.getAddress();
                MainActivity.this.lon = location.getLongitude() + "";
                MainActivity.this.lat = location.getLatitude() + "";
                // Zoom 15 is above 11, so once the camera settles the map is in store mode, and
                // with lon and lat now set the store query is sent.
                MainActivity.this.tencentMap.moveCamera(CameraUpdateFactory.zoomTo(15.0f));
                // Stops updates and drops its references; later locate requests create a new
                // source through startLocation.
                this.deactivate();//移除定位监听
                // Runs after lon and lat are set, because search uses them as its centre.
                MainActivity.this.search(keyword, 1);
            }
        }

        private TencentLocationManager locationManager;
        private TencentLocationRequest locationRequest;
        private OnLocationChangedListener mChangedListener;

        @Override
        public void activate(OnLocationChangedListener listener) {
            mChangedListener = listener;
            //注册监听
            int error = this.locationManager.requestLocationUpdates(this.locationRequest, this);
            // Non-zero codes from requestLocationUpdates are shown as toasts: 1 for missing device
            // requirements, 2 for a wrong key in the manifest, 3 for a failed native library load.
            // Other codes show nothing.
            switch (error) {
                case 1: {
                    AndroidUtils.showToast(MainActivity.this.self, "设备缺少使用腾讯定位服务需要的基本条件");
                }
                break;
                case 2: {
                    AndroidUtils.showToast(MainActivity.this.self, "manifest 中配置的 key 不正确");
                }
                break;
                case 3: {
                    AndroidUtils.showToast(MainActivity.this.self, "自动加载libtencentloc.so失败");
                }
                break;
            }
        }

        @Override
        public void deactivate() {
            // Removes this listener and clears the manager, request, context and map listener; any
            // later callbacks are then ignored because mChangedListener is null.
            if (this.locationManager != null) {//移除监听
                this.locationManager.removeUpdates(this);
            }
            if (this.mContext != null) {
                this.mContext = null;
            }
            this.locationManager = null;
            this.locationRequest = null;
            this.mChangedListener = null;
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
        }

        /**
         * 暂停定位
         */
        public void onPause() {
            this.locationManager.removeUpdates(this);
        }

        /**
         * 开始定位
         */
        public void onResume() {
            this.locationManager.requestLocationUpdates(this.locationRequest, this);
        }
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, calls MyApplication.exit and saves isBack = true in
        // shared preferences.
        super.onBackPressed();
        MyApplication.getInstance().exit();
        SharedPrefUtils.getInstance().saveEntity("isBack", true);
    }

}
