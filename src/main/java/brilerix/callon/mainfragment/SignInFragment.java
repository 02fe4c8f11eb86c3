/*
 * Runs the sign-in tab: a map that tracks the device's location, loads store markers for the
 * visible area, and lets the user pick a store and go on to a sign-in, navigation or detail
 * screen. Location fixes fill the current-position fields, and the first fix centres the map and
 * looks up the nearest matching place. Each finished camera move that has gone more than 500 m
 * reloads data: clustered store markers above zoom 11, or per-county count markers at lower zooms.
 * Tapping a store marker fetches its details into a bottom panel and sets the shared storeInfo.
 * Sign-in clicks then check the allowed city/district list and the distance limit before opening
 * the next screen.
 */
package brilerix.callon.mainfragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.utils.AppUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.Projection;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.ScaleAnimation;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.Cluster;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.ClusterItem;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.ClusterManager;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.view.DefaultClusterRenderer;
import com.tencent.tencentmap.mapsdk.vector.utils.ui.IconGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.activity.MainActivity;
import brilerix.callon.activity.MapSeekActivity;
import brilerix.callon.activity.MeSeeRecordActivity;
import brilerix.callon.activity.MyStoreActivity;
import brilerix.callon.activity.NavigationActivity;
import brilerix.callon.activity.PersonSignInActicity;
import brilerix.callon.activity.ShopSignInActicity;
import brilerix.callon.activity.StoreDetailsActivity;
import brilerix.callon.adapter.StoreDesGridViewAdapter;
import brilerix.callon.bean.AreasList;
import brilerix.callon.bean.MarkerStoreInfo;
import brilerix.callon.bean.QueryCountyByCityList;
import brilerix.callon.bean.StoreInfo;
import brilerix.callon.bean.TagListBean;
import brilerix.callon.bean.tencent.Ad_info;
import brilerix.callon.bean.tencent.MapGecoderRes;
import brilerix.callon.bean.tencent.MapSearchRes;
import brilerix.callon.fragment.BaseFragment;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.request.GetAllStoreRequest;
import brilerix.callon.nethttp.request.GetStoreInfoRequest;
import brilerix.callon.nethttp.request.QueryCountyByCityReq;
import brilerix.callon.nethttp.response.GetAllStoreResponse;
import brilerix.callon.nethttp.response.GetStoreInfoResponse;
import brilerix.callon.nethttp.response.QueryCountyByCityRes;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.DefaultCity;
import brilerix.callon.util.DialogAfferentUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.StatusBarUtil;
import brilerix.callon.util.VersionNumber;
import brilerix.callon.view.MyGridView;
import brilerix.sdcar.bean.citysList;
import brilerix.sdcar.event.RefreshEvent;

public class SignInFragment extends BaseFragment
        implements TencentMap.OnCameraChangeListener, TencentLocationListener {
    /**
     * Marquee speed for the scope text in pixels per millisecond; the animation duration is the
     * travel distance divided by this value.
     */
    private static final float SCOLL_V = 0.1F;
    /**
     * Set in onAttach by casting the host, so this fragment must be hosted by MainActivity; it is
     * read to check whether the sign-in tab is selected.
     */
    private MainActivity mainActivity;
    /**
     * Holds the store markers as PetalItem entries and groups nearby ones; its renderer and click
     * listener are only attached in initVector after the first store fetch.
     */
    private ClusterManager<PetalItem> mClusterManager;
    private MapView mapView;
    /**
     * Marker currently enlarged as selected, or null; cleared by restoreVector and compared
     * against in clusterItemClick so a repeated tap on the same store does nothing.
     */
    private PetalItem petalItemClick;
    private Circle mAccuracyCircle;
    private Marker mLocationMarker;
    /**
     * Name, address and coordinates of the latest location fix, stored as strings; lon and lat
     * stay null until the first successful fix, and several click paths check for that.
     */
    private String locationName;
    private String address;
    private String lon;
    private String lat;
    private HorizontalScrollView slLin;
    private TextView signInScopeTex;
    private TextView nameTex, addressTex, weekNumTex, monthNumTex, tv_drlHint, tv_drlSign;
    private MyGridView storeDesGridView;
    private LinearLayout ll_visitNumAndTip;
    private LinearLayout ll_drlHint;
    private LinearLayout ll_claimed, ll_store, ll_my, ll_location;
    private LinearLayout popCarNoVindicateDetails;
    private TextView tv_drlNavigation, tv_myNavigation;
    private TextView shopDetailsTex;
    private LinearLayout adjustmentAddressTex;
    private TextView noMaintainAccendantTex, noTagsTex, tv_persionSign, tv_locationSign, tv_mySign;
    private ImageView storeTypeImg;
    private FrameLayout title;
    /**
     * Details of the store chosen by a marker tap; set by the store-info response and reset to
     * null by defaultView on every camera move, so sign-in clicks do nothing until a marker is
     * tapped again.
     */
    private StoreInfo storeInfo;
    /**
     * Views in the help dialog whose clicks come back to onClick; only the confirm view, which
     * dismisses the dialog.
     */
    private int[] resIds = {R.id.iSeeTex};
    /**
     * Cities and districts the user may sign in at, read from stored JSON in initValue; when
     * empty, checkSignInCityDistrict allows any place.
     */
    private List<citysList> citys = new ArrayList<>();
    /**
     * Radius in metres used both for the nearby place search and for the sign-in distance check in
     * checkDistance.
     */
    private int scope = 2000;
    private TencentLocationManager mLocationManager;
    /**
     * True until the first location fix after a (re)start has centred the map and run the nearby
     * search; initAndStartLocation sets it back to true.
     */
    private boolean isFistLocation = true;
    /**
     * Search keyword sent to the nearby place search; the first hit becomes the suggested place
     * for location sign-in.
     */
    private String keyword = "汽车";
    /**
     * Nearest matching place from searchMap; when all four are set they take priority over the raw
     * location for the default panel and for location sign-in.
     */
    private String NearCarLocationName, NearCarAddress, NearCarLon, NearCarLat;
    private Projection projection;
    private TranslateAnimation mRigthToLeftAnim;
    private static String TAG = SignInFragment.class.getSimpleName();
    private TencentMap tencentMap;
    //存储地图数据
    private String storeLonUp, storeLonDown, storeLatUp, storeLatDown;
    /**
     * County count markers added by AddcityCountMarker; kept so they can be removed before new
     * county data is drawn or when zooming in to store level.
     */
    private List<Marker> addCityCountMarkerView = new ArrayList<>();

    /**
     * Camera position at the last data reload; null forces the next finished camera move to
     * reload, which is how a location restart triggers a fresh fetch.
     */
    private CameraPosition first_position;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException if the fragment is attached to any other activity.
        mainActivity = (MainActivity) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.signin_fragment;
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public void initView() {

        // All views must be found before defaultView, initValue and myEvent run, since those
        // methods use these fields without null checks.
        slLin = view.findViewById(R.id.slLin);
        signInScopeTex = view.findViewById(R.id.signInScopeTex);
        popCarNoVindicateDetails = view.findViewById(R.id.popCarNoVindicateDetails);
        nameTex = view.findViewById(R.id.nameTex);
        addressTex = view.findViewById(R.id.addressTex);
        weekNumTex = view.findViewById(R.id.weekNumTex);
        monthNumTex = view.findViewById(R.id.monthNumTex);
        tv_drlHint = view.findViewById(R.id.tv_drlHint);
        ll_drlHint = view.findViewById(R.id.ll_drlHint);
        tv_drlSign = view.findViewById(R.id.tv_drlSign);
        storeTypeImg = view.findViewById(R.id.storeTypeImg);
        storeDesGridView = view.findViewById(R.id.storeDesGridView);
        noTagsTex = view.findViewById(R.id.noTagsTex);
        ll_claimed = view.findViewById(R.id.ll_claimed);
        ll_visitNumAndTip = view.findViewById(R.id.ll_visitNumAndTip);
        tv_drlNavigation = view.findViewById(R.id.tv_drlNavigation);
        tv_myNavigation = view.findViewById(R.id.tv_myNavigation);
        shopDetailsTex = view.findViewById(R.id.shopDetailsTex);
        adjustmentAddressTex = view.findViewById(R.id.adjustmentAddressTex);
        noMaintainAccendantTex = view.findViewById(R.id.noMaintainAccendantTex);
        tv_persionSign = view.findViewById(R.id.tv_persionSign);
        tv_locationSign = view.findViewById(R.id.tv_locationSign);
        tv_mySign = view.findViewById(R.id.tv_mySign);
        ll_store = view.findViewById(R.id.ll_store);
        ll_my = view.findViewById(R.id.ll_my);
        title = view.findViewById(R.id.title);
        ll_location = view.findViewById(R.id.ll_location);
        StatusBarUtil.setPadding(self, title);

        setTitle("签到");
        setHelpTitle("帮助");

        // Puts the bottom panel in its current-location state before any map data arrives.
        defaultView();
        registerLiveDateBus();
        initValue();
        initMap();
        myEvent();

    }


    /**
     * Loads the permitted cities and shows them in a highlighted scope line that scrolls when
     * long, then sizes the hint box to the hint text's natural width.
     */
    private void initValue() {

        // The stored city list is optional; when absent, citys stays empty and getScopeString
        // falls back to the default city.
        if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("citys"))) {
            List<citysList> citysList = new Gson().fromJson(SharedPrefUtils.getInstance().getEntity("citys"),
                    new TypeToken<List<citysList>>() {
                    }.getType());
            citys.addAll(citysList);
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder("您的可签到区域为：" + getScopeString());
        // The highlight starts at index 9 because the fixed prefix before the scope is nine
        // characters long, and runs for the scope string's length.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ff6724)), 9, 9 + getScopeString().length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        signInScopeTex.setText(spannableString);
        // Only text of 20 or more characters scrolls; shorter text stays static.
        if (signInScopeTex.getText().toString().length() >= 20) {
            // Posted so the widths are read after layout; before layout both views report width 0.
            signInScopeTex.post(new Runnable() {
                @Override
                public void run() {
                    // Moves the text from just past the container's right edge to fully off its
                    // left edge, so each pass covers container width plus text width.
                    mRigthToLeftAnim = new TranslateAnimation(slLin.getWidth(), -signInScopeTex.getWidth(), 0, 0);
                    mRigthToLeftAnim.setRepeatCount(Animation.INFINITE);
                    mRigthToLeftAnim.setInterpolator(new LinearInterpolator());
                    // Example: a 1000 px container and 1500 px text give 2500 / 0.1 = 25000 ms per
                    // pass, repeated without end.
                    mRigthToLeftAnim.setDuration((long) ((slLin.getWidth() + signInScopeTex.getWidth()) / SCOLL_V));
                    signInScopeTex.startAnimation(mRigthToLeftAnim);
                }
            });
        }
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) ll_drlHint.getLayoutParams();
        ll.width = getViewHeight(tv_drlHint, false);
        ll_drlHint.setLayoutParams(ll);
    }

    /**
     * Measures the view with no size limit and returns its natural width, or height when isHeight
     * is true; returns 0 for a null view.
     */
    public static int getViewHeight(View view, boolean isHeight) {
        if (view == null) {
            return 0;
        }
        if (isHeight) {
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(h, 0);
            return view.getMeasuredHeight();
        } else {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(0, w);
            return view.getMeasuredWidth();
        }
    }

    /**
     * Joins each permitted city name, then its district names, with the "、" separator and removes
     * the trailing one; e.g. city A with districts x and y gives "A、x、y".
     */
    private String getScopeString() {
        StringBuilder builder = new StringBuilder();
        if (citys != null && citys.size() > 0) {
            for (citysList city : citys) {
                builder.append(city.getCityName() + "、");
                if (city.getAreas() != null && city.getAreas().size() > 0) {
                    for (AreasList areasList : city.getAreas()) {
                        builder.append(areasList.getAreaName() + "、");
                    }
                }
            }
        } else {
            // With no stored cities the scope is just the default city name, or "" if that is
            // empty too.
            if (!TextUtils.isEmpty(DefaultCity.getInstance().getCityName())) {
                builder.append(DefaultCity.getInstance().getCityName() + "、");
            }
        }
        // An empty builder returns "" instead of calling substring with lastIndexOf returning -1.
        return TextUtils.isEmpty(builder.toString()) ? "" : builder.substring(0, builder.lastIndexOf("、"));
    }

    /**
     * Routes the clickable views to this fragment's onClick and hides the back button, since this
     * screen sits on a main tab.
     */
    private void myEvent() {
        adjustmentAddressTex.setOnClickListener(this);
        shopDetailsTex.setOnClickListener(this);
        view.findViewById(R.id.visitStatisticsLin).setOnClickListener(this);
        tv_drlNavigation.setOnClickListener(this);
        tv_myNavigation.setOnClickListener(this);
        view.findViewById(R.id.myStoreLocationImg).setOnClickListener(this);
        tv_drlSign.setOnClickListener(this);
        tv_persionSign.setOnClickListener(this);
        tv_locationSign.setOnClickListener(this);
        tv_mySign.setOnClickListener(this);
        view.findViewById(R.id.back).setVisibility(View.INVISIBLE);
    }


    @Override
    public void onClick(View v) {

        if (!isOpenLocal()) {
            return;
        }
        if (!isPermissionStartLocation()) {
            return;
        }
        switch (v.getId()) {

            case R.id.myStoreLocationImg:
                // Restarts location from scratch so the next fix recentres the map and forces a
                // data reload.
                initAndStartLocation();
                break;

            case R.id.tv_drlSign:
            case R.id.tv_mySign:// 签到
                if (storeInfo != null) {
                    // A store the user manages (isBelong "1") needs complete location fields and
                    // must be within scope metres of the current fix; the region check is skipped.
                    if (storeInfo.getIsBelong().equals("1")) {
                        if (TextUtils.isEmpty(storeInfo.getAddress()) || TextUtils.isEmpty(storeInfo.getLocation())
                                || TextUtils.isEmpty(storeInfo.getLon()) || TextUtils.isEmpty(storeInfo.getLat())) {
                            AndroidUtils.showToast(self, "你选择的门店位置信息有误");
                            return;
                        }
                        //本地计算距离
                        if (checkDistance(storeInfo.getLat(), storeInfo.getLon())) {
                            toSignInActicity(storeInfo);
                        }
                    } else {
                        // Other stores can only be signed at while waiting to be claimed (status
                        // 0); their position is geocoded to check the permitted region before the
                        // distance check.
                        if (storeInfo.getStatus() == 0) {
                            if (TextUtils.isEmpty(storeInfo.getAddress()) || TextUtils.isEmpty(storeInfo.getLocation())
                                    || TextUtils.isEmpty(storeInfo.getLon()) || TextUtils.isEmpty(storeInfo.getLat())) {
                                AndroidUtils.showToast(self, "你选择的门店位置信息有误");
                                return;
                            }
                            //逆地理解析
                            reGeocoder(1, storeInfo);
                        } else {
                            AndroidUtils.showToast(self, "该门店信息有误,不是待认领门店");
                        }
                    }
                }

                break;
            case R.id.tv_persionSign:// 我负责的门店
                Map<String, Object> myshopmap = new HashMap<>();
                myshopmap.put("storeKind", "1");
                startActivity(MyStoreActivity.class, myshopmap);
                break;
            case R.id.visitStatisticsLin:// 拜访记录
                Bundle misVisit = new Bundle();
                misVisit.putSerializable("bundle", storeInfo);
                startActivity(MeSeeRecordActivity.class, misVisit);
                break;
            case R.id.iSeeTex:// 我知道了

                DialogAfferentUtil.instance().dismissDialog();
                break;
            case R.id.tv_drlNavigation:// 导航,待认领门店
            case R.id.tv_myNavigation:// 导航，我负责的门店
                // Navigation needs both a current fix and store coordinates; storeInfo is read
                // directly here, so it is expected to be set by a prior marker tap.
                if (TextUtils.isEmpty(locationName) || TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat)) {
                    AndroidUtils.showToast(self, "定位信息有误请重新定位");
                    return;
                }
                if (TextUtils.isEmpty(storeInfo.getName()) || TextUtils.isEmpty(storeInfo.getLon())
                        || TextUtils.isEmpty(storeInfo.getLat())) {
                    AndroidUtils.showToast(self, "所选门店信息有误");
                    return;
                }
                Intent intent = new Intent(self, NavigationActivity.class);
                intent.putExtra("startLon", lon);
                intent.putExtra("startLat", lat);
                intent.putExtra("startName", locationName);
                intent.putExtra("endlon", storeInfo.getLon());
                intent.putExtra("endlat", storeInfo.getLat());
                intent.putExtra("endName", storeInfo.getName());
                startActivity(intent);
                break;
            case R.id.txthelp:// 帮助
                DialogAfferentUtil.instance()
                        .showDialog(self, R.layout.help_diag, resIds, SignInFragment.this);
                break;
            case R.id.shopDetailsTex:// 门店详情
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle", storeInfo);
                startActivity(StoreDetailsActivity.class, bundle);
                break;
            case R.id.adjustmentAddressTex:// 调整地址
                Map<String, Object> map = new HashMap<>();
                map.put("IsMAIN", "IsMAIN");
                startActivity(MapSeekActivity.class, map);
                break;
            case R.id.tv_locationSign:

                // Signing in at the current spot prefers the nearest found place and falls back to
                // the raw location fix; the server is asked whether a store exists there.
                if (!TextUtils.isEmpty(NearCarLocationName) && !TextUtils.isEmpty(NearCarAddress) && !TextUtils.isEmpty(NearCarLon) && !TextUtils.isEmpty(NearCarLat)) {
                    //查询我司系统是否有有这此门店
                    getStroeInfo(NearCarAddress, NearCarLocationName, NearCarLat, NearCarLon);
                } else {
                    if (!TextUtils.isEmpty(locationName) && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
                        //查询我司系统是否有有这此门店
                        getStroeInfo(address, locationName, lat, lon);
                    } else {
                        AndroidUtils.showToast(self, "定位信息有误请重新定位");
                    }
                }
                break;
        }
    }


    /**
     * Sets up the map with zoom controls and scale bar hidden, registers this fragment for camera
     * moves, and creates the location manager and the cluster manager used later.
     */
    private void initMap() {
        mapView = view.findViewById(R.id.map);
        //获取TencentMap对象
        tencentMap = mapView.getMap();
        tencentMap.setMapStyle(TencentMap.MAP_TYPE_NORMAL);

        tencentMap.setOnCameraChangeListener(this);
        // Fetched once here and reused by compareScreenLatLon to read the visible region.
        projection = tencentMap.getProjection();
        //设置缩放控件开关状态
        tencentMap.getUiSettings().setZoomControlsEnabled(false);
        //设置比例尺控件开关状态
        tencentMap.getUiSettings().setScaleViewEnabled(false);
        //初始化map,获取TencentLocationManager单例
        mLocationManager = TencentLocationManager.getInstance(self);
        //设置返回的坐标类型
        mLocationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        mClusterManager = new ClusterManager<>(self, tencentMap);


    }

    /**
     * Clearing first_position and setting isFistLocation makes the next fix recentre the map,
     * rerun the place search, and have the following camera stop reload data.
     */
    private void initAndStartLocation() {
        first_position = null;
        isFistLocation = true;
        if (!isOpenLocal()) {
            return;
        }
        if (!isPermissionStartLocation()) {
            return;
        }
        startLocation();
    }

    /**
     * Requires all three permissions together; missing any one shows a single toast naming all of
     * them.
     */
    private boolean isPermissionStartLocation() {
        if ((ContextCompat.checkSelfPermission(self, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(self, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(self, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            return true;
        } else {
            AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予定位、存储、电话权限");
        }
        return false;
    }

    private boolean isOpenLocal() {
        // Checks the device's location service switch, separate from the app's permissions checked
        // above.
        if (VersionNumber.isLocServiceEnable(self)) {
            return true;
        } else {
            AndroidUtils.showToast(self, "请开启定位服务");
        }
        return false;
    }

    // 开启定位
    private void startLocation() {
        // Requests a fix every 500 ms with direction data; updates arrive in onLocationChanged
        // until stopLocation removes this listener.
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setInterval(500);
        request.setRequestLevel(1);
        request.setAllowDirection(true);
        int error = mLocationManager.requestLocationUpdates(
                request, this);
        // A return of 0 means the listener was registered; other codes are only logged, with no
        // retry here.
        if (error == 0) {
            Log.v("this", "注册位置监听器成功！");
        } else {
            Log.v("this", "注册位置监听器失败！");
        }
    }

    // 停止定位
    private void stopLocation() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    //定位回调
    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Any failed fix re-registers for updates rather than reporting the error to the user.
        if (error == 0) {

            getLocationValue(location);
        } else {
            startLocation();
        }
    }

    /**
     * Moves or creates the direction arrow and accuracy circle, stores the fix as strings for
     * later requests, and on the first fix after a start centres the map at zoom 15 and searches
     * for nearby places.
     */
    private void getLocationValue(TencentLocation location) {
        L.e("定位信息：", "(纬度=" + location.getLatitude() + ",经度=" + location.getLongitude() + ", 名称=" + location.getName() + ", 地址=" + location.getAddress() + ", 方向=" + location.getDirection());

        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
        // The marker and circle are created once and then moved, so repeated fixes do not pile up
        // overlays.
        if (mLocationMarker == null) {
            mLocationMarker = tencentMap.addMarker(new MarkerOptions()
                    .rotation((float) location.getDirection())
                    .position(ll)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.arrow)));
        } else {
            mLocationMarker.setPosition(ll);
            mLocationMarker.setRotation((float) location.getDirection());
        }

        if (mAccuracyCircle == null) {
            // 添加精度圈
            mAccuracyCircle = tencentMap.addCircle(new CircleOptions()
                    .center(ll)
                    .radius(0d)
                    .fillColor(0x884433FF)
                    .strokeColor(0xAA1122EE)
                    .strokeWidth(1));
        } else {
            mAccuracyCircle.setCenter(ll);
            // The radius stays at 0, so the circle only marks the centre point.
            mAccuracyCircle.setRadius(0d);
        }
        locationName = location.getName();
        address = location.getAddress();
        lon = location.getLongitude() + "";
        lat = location.getLatitude() + "";

        if (isFistLocation) {
            //将地图移动到定位点
            tencentMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 15f));
            searchMap(keyword);
            isFistLocation = false;
        }

    }

    /**
     * Asks the place-search service for up to 20 places matching the keyword within scope metres
     * of the last fix, nearest first; e.g. boundary "nearby(lat,lon,2000)".
     */
    private void searchMap(String keyword) {
        // Both coordinates must be empty to stop here; they are set together in getLocationValue.
        if (TextUtils.isEmpty(lat) && TextUtils.isEmpty(lon)) {
            AndroidUtils.showToast(self, "请先定位当前位置");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("boundary", "nearby(" + lat + "," + lon + "," + scope + ")");
        map.put("keyword", keyword);
        map.put("page_size", 20);
        map.put("page_index", 1);
        map.put("orderby", "_distance");
        map.put("key", "YOUR_TENCENT_MAP_KEY");
        HttpHelper.getInstance().get(HttpMethod.T_SEARCHKEY, map, new HttpCallBack<MapSearchRes>() {
            @Override
            public void startProgressDialog() {

            }

            @Override
            public void stopProgressDialog() {

            }

            @Override
            public void onSuccess(MapSearchRes res) {
                if (res == null) {
                    return;
                }
                if (res.getStatus() == 0) {
                    if (res.getData() != null && res.getData().size() > 0) {
                        // The first (nearest) result becomes the suggested place shown in the
                        // panel and used for location sign-in.
                        NearCarLocationName = res.getData().get(0).getTitle();
                        NearCarAddress = res.getData().get(0).getAddress();
                        NearCarLon = res.getData().get(0).getLocation().getLng() + "";
                        NearCarLat = res.getData().get(0).getLocation().getLat() + "";
                        nameTex.setText(NearCarLocationName);
                        addressTex.setText(NearCarAddress);
                    } else {
                        // With no results, a non-zero status or a failed request, the panel shows
                        // the raw location fix instead.
                        nameTex.setText(locationName);
                        addressTex.setText(address);
                    }
                } else {
                    nameTex.setText(locationName);
                    addressTex.setText(address);
                }
            }

            @Override
            public void onFailure(String error) {
                nameTex.setText(locationName);
                addressTex.setText(address);
            }

        });

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (mClusterManager != null) {
            mClusterManager.onCameraChange(cameraPosition);
        }
        defaultView();
        restoreVector();
    }

    @Override
    public void onCameraChangeFinished(CameraPosition cameraPosition) {
        if (mClusterManager != null) {
            mClusterManager.onCameraChangeFinished(cameraPosition);
        }
        setClsterEnable(cameraPosition);
        if (!isOpenLocal()) {
            return;
        }
        if (!isPermissionStartLocation()) {
            return;
        }
        // first_position is updated only when a reload happens, so several small moves adding up
        // past 500 m still trigger one.
        boolean isCheck = check(first_position, cameraPosition);
        if (isCheck) {
            sendMapdata(cameraPosition.zoom);
            first_position = cameraPosition;
        }
    }

    /**
     * At zoom 18 and above every store gets its own marker; below that nearby stores are grouped
     * again.
     */
    private void setClsterEnable(CameraPosition cameraPosition) {
        if (cameraPosition.zoom >= 18) {
            if (mClusterManager != null) {
                if (mClusterManager.isClusterEnabled()) {
                    mClusterManager.setClusterEnabled(false);
                }
            }
        } else {
            if (mClusterManager != null) {
                if (!mClusterManager.isClusterEnabled()) {
                    mClusterManager.setClusterEnabled(true);
                }
            }
        }
    }

    /**
     * Returns true when there is no earlier position or the camera centre moved more than 500 m;
     * e.g. a 300 m pan returns false and keeps current data.
     */
    private boolean check(CameraPosition first_position, CameraPosition cameraPosition) {
        if (first_position == null || cameraPosition == null) {
            return true;
        } else {
            double distance = AndroidUtils.getDistance(cameraPosition.target.longitude, cameraPosition.target.latitude,
                    first_position.target.longitude, first_position.target.latitude);
            L.d("distance-------------------", distance + "米");
            if (distance <= 500) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Above zoom 11 the county counts are removed and stores inside the visible box are fetched;
     * at 11 or below the store markers are cleared and per-county counts for the default city are
     * fetched.
     */
    private void sendMapdata(float zoom) {
        if (zoom > 11) {
            for (Marker marker : addCityCountMarkerView) {
                marker.remove();
            }
            addCityCountMarkerView.clear();
            compareScreenLatLon();
            //请求后台数据
            if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("accounts"))) {
                AndroidUtils.showToast(self, "请重新登录");
            } else {
                if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
                    getAllStore(storeLonUp, storeLonDown, storeLatUp, storeLatDown, SharedPrefUtils.getInstance().getEntity("accounts"), DefaultCity.getInstance().getCityCode());
                }
            }
        } else {
            //清除view
            if (mClusterManager != null) {
                mClusterManager.clearItems();
                mClusterManager.cluster();
            }
            queryStorebyCity();
        }
    }

    /**
     * Posts the visible bounds, account and city to the server and redraws the clustered store
     * markers from the result.
     */
    private void getAllStore(String storeLonUp, String storeLonDown, String storeLatUp, String storeLatDown, String accounts, String city) {
        GetAllStoreRequest request = new GetAllStoreRequest();
        request.setCity(city);
        request.setSales(accounts);
        request.setStoreLatDown(storeLatDown);
        request.setStoreLatUp(storeLatUp);
        request.setStoreLonDown(storeLonDown);
        request.setStoreLonUp(storeLonUp);
        HttpHelper.getInstance().post(HttpMethod.GETALLSTORE, request.getBean(), TAG, new HttpCallBack<GetAllStoreResponse>() {
            @Override
            public void startProgressDialog() {
                showDialog();
            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(GetAllStoreResponse getAllStoreResponse) {
                if (getAllStoreResponse == null) {
                    return;
                }
                if (getAllStoreResponse.isSuccess()) {
                    // An empty list leaves the existing markers in place, so stores from the
                    // previous area stay drawn.
                    if (getAllStoreResponse.getList() != null && getAllStoreResponse.getList().size() > 0) {
                        if (mClusterManager != null) {
                            mClusterManager.clearItems();
                        }
                        // The renderer and marker listeners are set up again before items are
                        // added, which also replaces the county marker click listener with the
                        // cluster manager.
                        initVector();
                        addVector(getAllStoreResponse.getList());
                        mClusterManager.cluster();
                    }
                } else {
                    AndroidUtils.showToast(self, getAllStoreResponse.getDesc());
                }

            }

            @Override
            public void onFailure(String error) {
                AndroidUtils.showToast(self, error);
            }
        });
    }

    /**
     * Fetches per-county store counts for the default city and redraws the county markers; used at
     * low zoom in place of individual stores.
     */
    private void queryStorebyCity() {
        QueryCountyByCityReq req = new QueryCountyByCityReq();
        req.setCity(DefaultCity.getInstance().getCityCode());
        HttpHelper.getInstance().post(HttpMethod.QUERYSTOREBYCITY, req.getBean(), TAG, new HttpCallBack<QueryCountyByCityRes>() {
            @Override
            public void startProgressDialog() {
                showDialog();
            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(QueryCountyByCityRes getAllStoreResponse) {
                if (getAllStoreResponse == null) {
                    return;
                }
                if (getAllStoreResponse.isSuccess()) {
                    //删除原有数据
                    for (Marker marker : addCityCountMarkerView) {
                        marker.remove();
                    }
                    addCityCountMarkerView.clear();
                    //重新绘制
                    if (getAllStoreResponse.getList().size() > 0)
                        AddcityCountMarker(getAllStoreResponse.getList());

                } else {
                    AndroidUtils.showToast(self, getAllStoreResponse.getDesc());
                }

            }

            @Override
            public void onFailure(String error) {
                AndroidUtils.showToast(self, error);
            }
        });
    }

    private void compareScreenLatLon() {
        // The visible corners are not assumed to be ordered, so each pair is compared and the
        // larger value stored as Up.
        if (projection.getVisibleRegion().farLeft.longitude > projection.getVisibleRegion().nearRight.longitude) {
            storeLonUp = projection.getVisibleRegion().farLeft.longitude + "";
            storeLonDown = projection.getVisibleRegion().nearRight.longitude + "";
        } else {
            storeLonUp = projection.getVisibleRegion().nearRight.longitude + "";
            storeLonDown = projection.getVisibleRegion().farLeft.longitude + "";
        }
        if (projection.getVisibleRegion().farLeft.latitude > projection.getVisibleRegion().nearRight.latitude) {
            storeLatUp = projection.getVisibleRegion().farLeft.latitude + "";
            storeLatDown = projection.getVisibleRegion().nearRight.latitude + "";
        } else {
            storeLatUp = projection.getVisibleRegion().nearRight.latitude + "";
            storeLatDown = projection.getVisibleRegion().farLeft.latitude + "";
        }
    }

    /**
     * Turns each store with positive, non-empty coordinates into a cluster item whose icon and
     * title code depend on ownership, visit state, claim status and store type A to D; stores with
     * another type in those branches get no marker.
     */
    private void addVector(List<MarkerStoreInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            MarkerStoreInfo markerStoreInfo = list.get(i);
            if (!TextUtils.isEmpty(markerStoreInfo.getLat()) && !TextUtils.isEmpty(markerStoreInfo.getLon())
                    && Double.parseDouble(markerStoreInfo.getLat()) > 0 && Double.parseDouble(markerStoreInfo.getLon()) > 0) {
                // Codes 1-4 are managed stores visited (types A-D), 5-8 managed stores not
                // visited, 9 stores claimed by others, and 10-13 stores waiting to be claimed;
                // getStroeInfo uses these codes to pick the panel layout.
                if (markerStoreInfo.getIsBelong().equals("1")) { // 是分管门店
                    if (markerStoreInfo.getIsVisit().equals("1")) { // 已签到
                        if (!TextUtils.isEmpty(markerStoreInfo.getStoreType())
                                && markerStoreInfo.getStoreType().equals("A")) {
                            addItem(markerStoreInfo, R.mipmap.bzbfa, "1");
                        } else if (!TextUtils.isEmpty(markerStoreInfo.getStoreType())
                                && markerStoreInfo.getStoreType().equals("B")) {
                            addItem(markerStoreInfo, R.mipmap.bzbfb, "2");
                        } else if (!TextUtils.isEmpty(markerStoreInfo.getStoreType())
                                && markerStoreInfo.getStoreType().equals("C")) {
                            addItem(markerStoreInfo, R.mipmap.bzbfc, "3");
                        } else if (!TextUtils.isEmpty(markerStoreInfo.getStoreType())
                                && markerStoreInfo.getStoreType().equals("D")) {
                            addItem(markerStoreInfo, R.mipmap.bzbfd, "4");
                        }

                    } else { // 未签到
                        if (!TextUtils.isEmpty(markerStoreInfo.getStoreType())
                                && markerStoreInfo.getStoreType().equals("A")) {
                            addItem(markerStoreInfo, R.mipmap.bzwbfa, "5");
                        } else if (!TextUtils.isEmpty(markerStoreInfo.getStoreType())
                                && markerStoreInfo.getStoreType().equals("B")) {
                            addItem(markerStoreInfo, R.mipmap.bzwbfb, "6");
                        } else if (!TextUtils.isEmpty(markerStoreInfo.getStoreType())
                                && markerStoreInfo.getStoreType().equals("C")) {
                            addItem(markerStoreInfo, R.mipmap.bzwbfc, "7");
                        } else if (!TextUtils.isEmpty(markerStoreInfo.getStoreType())
                                && markerStoreInfo.getStoreType().equals("D")) {
                            addItem(markerStoreInfo, R.mipmap.bzwbfd, "8");
                        }
                    }
                } else { //非分管
                    if (markerStoreInfo.getStatus() == 0) { // 待认领
                        if (!TextUtils.isEmpty(markerStoreInfo.getStoreType())
                                && markerStoreInfo.getStoreType().equals("A")) {
                            addItem(markerStoreInfo, R.mipmap.drla, "10");
                        } else if (!TextUtils.isEmpty(markerStoreInfo.getStoreType())
                                && markerStoreInfo.getStoreType().equals("B")) {
                            addItem(markerStoreInfo, R.mipmap.drlb, "11");
                        } else if (!TextUtils.isEmpty(markerStoreInfo.getStoreType())
                                && markerStoreInfo.getStoreType().equals("C")) {
                            addItem(markerStoreInfo, R.mipmap.drlc, "12");
                        } else if (!TextUtils.isEmpty(markerStoreInfo.getStoreType())
                                && markerStoreInfo.getStoreType().equals("D")) {
                            addItem(markerStoreInfo, R.mipmap.drld, "13");
                        }

                    } else { // 已被认领
                        addItem(markerStoreInfo, R.mipmap.brbf, "9");
                    }

                }
            }
        }
    }

    /**
     * Wraps the store in a PetalItem carrying its position, icon and title code, with the store
     * data as tag for later clicks.
     */
    private void addItem(MarkerStoreInfo markerStoreInfo, int res, String title) {
        double lat = Double.parseDouble(markerStoreInfo.getLat());
        double lng = Double.parseDouble(markerStoreInfo.getLon());

        PetalItem offsetItem = new PetalItem(new LatLng(lat, lng), res, title, markerStoreInfo);
        if (mClusterManager != null) {
            mClusterManager.addItem(offsetItem);
        }
    }

    /**
     * Renderer buckets are set to null, and marker clicks go to the cluster manager so
     * single-store taps reach the listener below.
     */
    private void initVector() {
        //构造自定义cluster
        CustomIconClusterRenderer mClusterRenderer = new CustomIconClusterRenderer(self, tencentMap, mClusterManager);
        mClusterRenderer.setBuckets(null);
        if (mClusterManager != null) {
            mClusterManager.setRenderer(mClusterRenderer);
            //设置地图的移动监听
            tencentMap.setOnCameraChangeListener(SignInFragment.this);
            //设置地图点的触发监听
            tencentMap.setOnMarkerClickListener(mClusterManager);

            //设置单个点的点击监听
            mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<PetalItem>() {
                @Override
                public boolean onClusterItemClick(PetalItem marker) {
                    if (!isOpenLocal()) {
                        return false;
                    }
                    if (!isPermissionStartLocation()) {
                        return false;
                    }
                    clusterItemClick(marker);
                    // Returning false lets the map continue its default marker tap handling after
                    // the selection is made.
                    return false;
                }

            });
        }

    }

    /**
     * First selection, or a tap on a different store, shrinks the old marker, enlarges the new one
     * and fetches its details; tapping the same store again does nothing.
     */
    private void clusterItemClick(PetalItem marker) {
        if (petalItemClick == null) {
            clickVector(marker);
            getStroeInfo(marker);
            petalItemClick = marker;
        } else {
            MarkerStoreInfo petalItemClick_storeInfo = (MarkerStoreInfo) petalItemClick.getTag();
            MarkerStoreInfo marker_storeInfo = (MarkerStoreInfo) marker.getTag();
            // The previous selection is cleared by restoreVector before petalItemClick is set to
            // the new marker.
            if (petalItemClick_storeInfo.getStoreId() != marker_storeInfo.getStoreId()) {
                restoreVector();
                clickVector(marker);
                getStroeInfo(marker);
                petalItemClick = marker;
            }
        }
    }

    // 地图点的标记类
    public class PetalItem implements ClusterItem {
        private final LatLng mLatLng;
        private int mDrawableResourceId;
        private String title;

        public PetalItem(LatLng latLng, int drawableResourceId, String title, Object tag) {
            this.mLatLng = latLng;
            this.mDrawableResourceId = drawableResourceId;
            this.title = title;
            this.tag = tag;
        }

        private Object tag;


        @Override
        public LatLng getPosition() {
            return mLatLng;
        }

        public int getDrawableResourceId() {
            return mDrawableResourceId;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Draws each single store with its own icon resource by rendering it into a shared image view,
     * and turns off info windows on single and grouped markers.
     */
    class CustomIconClusterRenderer extends DefaultClusterRenderer<PetalItem> {
        private IconGenerator mIconGenerator = new IconGenerator(AppUtils.getApplicationContext());
        private ImageView mItemImageView = new ImageView(AppUtils.getApplicationContext());

        public CustomIconClusterRenderer(Context context, TencentMap map, ClusterManager manager) {
            super(context, map, manager);
            mItemImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mIconGenerator.setContentView(mItemImageView);
        }

        @Override
        public void onBeforeClusterRendered(@NonNull Cluster<PetalItem> cluster, @NonNull MarkerOptions markerOptions) {
            super.onBeforeClusterRendered(cluster, markerOptions);
            markerOptions.infoWindowEnable(false);
        }

        @Override
        public void onBeforeClusterItemRendered(@NonNull PetalItem item, @NonNull MarkerOptions markerOptions) {

            mItemImageView.setImageResource(item.getDrawableResourceId());
            // The one ImageView is reused for every item, so the icon bitmap is built right after
            // setting the resource and before the next item is drawn.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon()));
            markerOptions.infoWindowEnable(false);
        }

        @Override
        public int getColor(int clusterSize) {
            return super.getColor(20);
        }
    }

    /**
     * Fetches full details for a tapped store and fills the bottom panel according to the marker's
     * title code.
     */
    private void getStroeInfo(PetalItem markerStoreInfo) {
        MarkerStoreInfo msInfo = (MarkerStoreInfo) markerStoreInfo.getTag();
        GetStoreInfoRequest request = new GetStoreInfoRequest();
        request.setStoreId(msInfo.getStoreId());
        // For managed stores (codes 1-8) the request also carries the salesperson account and asks
        // for visit counts, shown later as week and month totals.
        if (markerStoreInfo.getTitle().equals("1") || markerStoreInfo.getTitle().equals("2") ||
                markerStoreInfo.getTitle().equals("3") || markerStoreInfo.getTitle().equals("4") || markerStoreInfo.getTitle().equals("5")
                || markerStoreInfo.getTitle().equals("6") || markerStoreInfo.getTitle().equals("7") || markerStoreInfo.getTitle().equals("8")) {
            request.setSalseBelong(SharedPrefUtils.getInstance().getEntity("accounts"));
            request.setIsCountVisitNum("1");
        }
        HttpHelper.getInstance().post(HttpMethod.GETSTOREINFO, request.getBean(), TAG, new HttpCallBack<GetStoreInfoResponse>() {
            @Override
            public void startProgressDialog() {
                showDialog();
            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(GetStoreInfoResponse getUserResponse) {
                if (getUserResponse == null) {
                    return;
                }
                if (getUserResponse.isSuccess() && getUserResponse.getQueryStoreResDto() != null) {
                    storeInfo = getUserResponse.getQueryStoreResDto();
                    // isBelong is copied from the marker data, since the sign-in branch in onClick
                    // depends on it.
                    storeInfo.setIsBelong(msInfo.getIsBelong());
                    switch (markerStoreInfo.getTitle()) {
                        case "1":
                        case "2":
                        case "3":
                        case "4":
                        case "5":
                        case "6":
                        case "7":
                        case "8":
                            ll_claimed.setVisibility(View.GONE);
                            ll_location.setVisibility(View.GONE);
                            ll_visitNumAndTip.setVisibility(View.VISIBLE);
                            ll_store.setVisibility(View.VISIBLE);
                            ll_my.setVisibility(View.VISIBLE);
                            noMaintainAccendantTex.setVisibility(View.GONE);
                            storeTypeImg.setVisibility(View.VISIBLE);

                            weekNumTex.setText(String.valueOf(storeInfo.getWeekNum()));
                            monthNumTex.setText(String.valueOf(storeInfo.getMonthNum()));

                            List<TagListBean> tagListBeans = new ArrayList<>();
                            if (storeInfo.getTagList() != null && storeInfo.getTagList().size() > 0) {

                                // Seven or more tags show the first five plus a "....." entry; six
                                // or fewer are all shown.
                                if (storeInfo.getTagList().size() > 6) {
                                    tagListBeans.addAll(storeInfo.getTagList().subList(0, 5));
                                    tagListBeans.add(new TagListBean("....."));
                                } else {
                                    tagListBeans.addAll(storeInfo.getTagList());
                                }
                                StoreDesGridViewAdapter adapter = new StoreDesGridViewAdapter(tagListBeans, self);
                                storeDesGridView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                storeDesGridView.setVisibility(View.VISIBLE);
                                noTagsTex.setVisibility(View.GONE);
                            } else {

                                noTagsTex.setVisibility(View.VISIBLE);
                                storeDesGridView.setVisibility(View.GONE);


                            }
                            break;
                        // 已被认领
                        case "9":
                            // Stores claimed by others show who maintains them: a generic text for
                            // users with type "1", otherwise the maintainer's name or empty
                            // brackets.
                            ll_claimed.setVisibility(View.GONE);
                            ll_location.setVisibility(View.GONE);
                            ll_visitNumAndTip.setVisibility(View.GONE);
                            ll_store.setVisibility(View.VISIBLE);
                            ll_my.setVisibility(View.GONE);
                            noMaintainAccendantTex.setVisibility(View.VISIBLE);
                            storeTypeImg.setVisibility(View.VISIBLE);

                            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type"))
                                    && SharedPrefUtils.getInstance().getEntity("type").equals("1")) { //销管

                                noMaintainAccendantTex.setText("该门店已被其他地推维护");
                            } else if (!TextUtils.isEmpty(storeInfo.getSaleName())) {

                                noMaintainAccendantTex.setText("该门店已被【"
                                        + storeInfo.getSaleName() + "】维护");
                            } else {
                                noMaintainAccendantTex.setText("该门店已被【 】维护");
                            }
                            break;
                        // 待认领
                        case "10":
                        case "11":
                        case "12":
                        case "13":
                            ll_claimed.setVisibility(View.VISIBLE);
                            ll_location.setVisibility(View.GONE);
                            ll_visitNumAndTip.setVisibility(View.GONE);
                            ll_store.setVisibility(View.GONE);
                            storeTypeImg.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    // Fills name, address and type icon from storeInfo and slides the panel up.
                    setShelters();
                } else {
                    AndroidUtils.showToast(self, getUserResponse.getDesc());
                }
            }

            @Override
            public void onFailure(String error) {
                AndroidUtils.showToast(self, error);
            }
        });
    }


    /**
     * Looks up a store by address and place name for location sign-in; unknown places and stores
     * created by others are geocoded and region-checked, while stores the user created open the
     * business-area sign-in screen directly.
     */
    private void getStroeInfo(String address, String location, String lat, String lon) {
        GetStoreInfoRequest request = new GetStoreInfoRequest();
        request.setAddress(address);
        request.setLocation(location);
        HttpHelper.getInstance().post(HttpMethod.GETSTOREINFO, request.getBean(), TAG, new HttpCallBack<GetStoreInfoResponse>() {
            @Override
            public void startProgressDialog() {
                showDialog();
            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(GetStoreInfoResponse getUserResponse) {
                if (getUserResponse == null) {
                    return;
                }
                if (getUserResponse.isSuccess()) {

                    if (getUserResponse.getQueryStoreResDto() == null) {//该门店不在系统门店列表内
                        // No matching store: a local record is built from the searched place with
                        // an empty store kind, then region-checked before the business-area
                        // sign-in screen.
                        StoreInfo storeInfo = new StoreInfo();
                        storeInfo.setName(location);
                        storeInfo.setLocation(location);
                        storeInfo.setAddress(address);
                        storeInfo.setStoreKind("");
                        storeInfo.setLat(lat);
                        storeInfo.setLon(lon);
                        //逆地理解析
                        reGeocoder(2, storeInfo);
                    } else {
                        StoreInfo storeInfo = getUserResponse.getQueryStoreResDto();

                        // Ownership is decided by comparing the stored account with the store's
                        // creator.
                        if (SharedPrefUtils.getInstance().getEntity("accounts").equals(storeInfo.getCreateBy())) {
                            storeInfo.setIsBelong("1");
                            toSignInShopActicity(storeInfo);
                        } else {
                            storeInfo.setIsBelong("0");
                            //逆地理解析
                            reGeocoder(2, storeInfo);
                        }


                    }
                } else {
                    AndroidUtils.showToast(self, getUserResponse.getDesc());
                }
            }

            @Override
            public void onFailure(String error) {
                AndroidUtils.showToast(self, error);
            }
        });
    }


    /**
     * Address text is the base address followed by the detail address when present.
     */
    private void setShelters() {
        nameTex.setText(storeInfo.getName());
        String delAddress = TextUtils.isEmpty(storeInfo.getDelAddress()) ? "" : storeInfo.getDelAddress();
        addressTex.setText(storeInfo.getAddress() + delAddress);
        AndroidUtils.setTypeImg(storeInfo.getStoreType(), storeTypeImg);
        initShowView(popCarNoVindicateDetails);
    }

    //还原
    private void restoreVector() {
        // Shrinks the selected marker back to normal size and clears the selection; if the marker
        // is no longer drawn only the selection is cleared.
        if (petalItemClick != null) {
            Marker marker = ((DefaultClusterRenderer) mClusterManager.getRenderer()).getMarker(petalItemClick);
            if (marker == null) {
                return;
            }
            // The 1 ms duration makes the scale change almost instant.
            ScaleAnimation animation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f);
            animation.setDuration(1);
            marker.setAnimation(animation);
            marker.startAnimation();

        }
        if (petalItemClick != null) {
            petalItemClick = null;
        }
    }


    //放大选中点
    private void clickVector(PetalItem markerStoreInfo) {
        // Enlarges the tapped marker to 1.2 times its size; does nothing if the renderer has no
        // marker for the item.
        Marker marker = ((DefaultClusterRenderer) mClusterManager.getRenderer()).getMarker(markerStoreInfo);
        if (marker == null) {
            return;
        }
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f);
        animation.setDuration(1);
        marker.setAnimation(animation);
        marker.startAnimation();

    }


    /**
     * Resets the panel to the location state: the suggested place, or the raw fix when none was
     * found, with store-only sections hidden.
     */
    private void defaultView() {
        if (!TextUtils.isEmpty(NearCarLocationName) && !TextUtils.isEmpty(NearCarAddress)) {
            nameTex.setText(NearCarLocationName);
            addressTex.setText(NearCarAddress);
        } else {
            nameTex.setText(locationName);
            addressTex.setText(address);
        }
        storeTypeImg.setVisibility(View.GONE);
        ll_claimed.setVisibility(View.GONE);
        ll_visitNumAndTip.setVisibility(View.GONE);
        ll_store.setVisibility(View.GONE);
        ll_location.setVisibility(View.VISIBLE);
        // Dropping storeInfo here means sign-in and detail actions no longer point at a store
        // deselected by a camera move.
        storeInfo = null;
    }


    /**
     * @param type =1 进入签到界面
     * @param type =2 进入商圈门店签到界面
     */
    private void reGeocoder(int type, StoreInfo storeInfo) {
        // Reverse-geocodes the store position, checks the result against the permitted cities and
        // districts, then for type 1 also checks distance before the sign-in screen, and for type
        // 2 opens the business-area sign-in screen; missing coordinates only show a toast.
        if (!TextUtils.isEmpty(storeInfo.getLat()) && !TextUtils.isEmpty(storeInfo.getLon())) {
            Map<String, Object> map = new HashMap<>();
            map.put("location", storeInfo.getLat() + "," + storeInfo.getLon());
            map.put("get_poi", 1);
            map.put("key", "YOUR_TENCENT_MAP_KEY");
            HttpHelper.getInstance().get(HttpMethod.T_GENCODER, map,
                    new HttpCallBack<MapGecoderRes>() {
                        @Override
                        public void startProgressDialog() {

                        }

                        @Override
                        public void stopProgressDialog() {

                        }

                        @Override
                        public void onSuccess(MapGecoderRes mapGecoderRes) {

                            if (mapGecoderRes == null) {
                                return;
                            }
                            if (mapGecoderRes.getStatus() == 0) {
                                if (mapGecoderRes.getResult() != null && mapGecoderRes.getResult().getAd_info() != null) {
                                    Ad_info ad_info = mapGecoderRes.getResult().getAd_info();
                                    // The district code with its last two digits replaced by "00"
                                    // is used as the city code; e.g. "123456" gives "123400".
                                    String adcode = ad_info.getAdcode().substring(0, ad_info.getAdcode().length() - 2) + "00";
                                    L.d("currentCityCode", adcode);
                                    boolean isCheck = checkSignInCityDistrict(adcode, ad_info.getAdcode());
                                    if (isCheck) {
                                        if (type == 1) {
                                            //本地计算距离
                                            if (checkDistance(storeInfo.getLat(), storeInfo.getLon())) {
                                                toSignInActicity(storeInfo);
                                            }
                                        } else if (type == 2) {
                                            toSignInShopActicity(storeInfo);
                                        }
                                    } else {
                                        AndroidUtils.showToast(self, "您只能在" + getScopeString() + "签到哦");
                                    }
                                } else {
                                    AndroidUtils.showToast(self, "逆地理解析失败");
                                }
                            } else {
                                AndroidUtils.showToast(self, mapGecoderRes.getMessage());
                            }


                        }

                        @Override
                        public void onFailure(String error) {
                            AndroidUtils.showToast(self, error);
                        }
                    });

        } else {
            AndroidUtils.showToast(self, "当前位置有误");
        }
    }

    /**
     * Returns true when no permitted cities are stored, when the city code matches a city with no
     * district list, or when it also matches one of that city's district codes; otherwise false.
     */
    private boolean checkSignInCityDistrict(String adcode, String adcode1) {
        if (citys.size() > 0) {
            for (citysList list : citys) {
                if (adcode.equals(list.getCityCode())) {
                    if (list.getAreas() != null && list.getAreas().size() > 0) {
                        for (AreasList areasList : list.getAreas()) {
                            if (adcode1.equals(areasList.getAreaCode())) {
                                return true;
                            }
                        }
                    } else {
                        return true;
                    }
                }
            }
        } else {
            return true;
        }
        return false;
    }


    /**
     * Returns true when the store is within scope metres of the last fix, or when the store has no
     * coordinates; otherwise shows a toast and returns false.
     */
    private boolean checkDistance(String storelat, String storeLon) {

        if (!TextUtils.isEmpty(storelat) && !TextUtils.isEmpty(storeLon)) {
            // getDistance takes longitude before latitude for both points, and the current fix is
            // parsed from its stored strings.
            double distance = AndroidUtils.getDistance(Double.parseDouble(storeLon), Double.parseDouble(storelat),
                    Double.parseDouble(lon), Double.parseDouble(lat));
            if (distance <= scope) {
                return true;
            }
            AndroidUtils.showToast(self, "您只能在当前位置2公里范围内签到哦");
            return false;
        } else {
            return true;
        }

    }

    //进入到门店签到界面
    private void toSignInActicity(StoreInfo storeInfo) {
        // Store kind "0" opens the business-area sign-in screen, any other non-empty value the
        // personal one; an empty kind stops with a toast.
        if (TextUtils.isEmpty(storeInfo.getStoreKind())) {
            AndroidUtils.showToast(self, "当前门店信息错误");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", storeInfo);
        if (storeInfo.getStoreKind().equals("0")) {  //0为商圈门店
            startActivity(ShopSignInActicity.class, bundle);
        } else {  //非0为个人门店
            startActivity(PersonSignInActicity.class, bundle);
        }
    }

    /**
     * Opens the business-area sign-in screen directly, without the store-kind check of
     * toSignInActicity.
     */
    private void toSignInShopActicity(StoreInfo storeInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", storeInfo);
        startActivity(ShopSignInActicity.class, bundle);
    }


    /**
     * Slides the view up from one full height below its place over 700 ms.
     */
    private void initShowView(View view) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(700);
        view.startAnimation(animation);

    }

    /**
     * Slides the view down by its own height over 700 ms.
     */
    private void initHideView(View view) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(700);
        view.startAnimation(animation);
    }


    /**
     * Draws one count bubble per county with valid coordinates, tagged with its county data, and
     * makes a tap on one jump the camera to that county at zoom 15.
     */
    private void AddcityCountMarker(List<QueryCountyByCityList> marker) {
        for (QueryCountyByCityList agents : marker) {
            if (!TextUtils.isEmpty(agents.getCountyLat()) && !TextUtils.isEmpty(agents.getCountyLon())
                    && Double.parseDouble(agents.getCountyLat()) > 0 && Double.parseDouble(agents.getCountyLon()) > 0) {
                Marker marker1 = tencentMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(agents.getCountyLat()), Double.parseDouble(agents.getCountyLon())))
                        .icon(BitmapDescriptorFactory.fromBitmap(xmlToBItmap(agents)))
                        .anchor(0.5f, 0.5f)
                        .title("15")
                        .tag(agents));
                marker1.setInfoWindowEnable(false);
                addCityCountMarkerView.add(marker1);
            }
        }

        // This listener replaces the cluster manager as marker click handler until initVector sets
        // it back after the next store fetch.
        tencentMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                QueryCountyByCityList queryCountyByCityList = (QueryCountyByCityList) marker.getTag();
                // Markers without county data, such as the location arrow, are ignored.
                if (queryCountyByCityList == null) {
                    return false;
                }
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(queryCountyByCityList.getCountyLat()), Double.parseDouble(queryCountyByCityList.getCountyLon())), 15);
                // The jump to zoom 15 ends in onCameraChangeFinished, which loads stores for the
                // county area if the centre moved over 500 m.
                tencentMap.moveCamera(cameraUpdate);
                return false;
            }
        });

    }

    /**
     * Inflates the count bubble layout, fills in the county name and store count, lays it out as a
     * fixed square and returns its drawing-cache snapshot as the marker icon.
     */
    private Bitmap xmlToBItmap(QueryCountyByCityList agents) {
        //获得界面对应的View
        View view = LayoutInflater.from(self).inflate(R.layout.city_count_number, null);
        TextView nameTex = view.findViewById(R.id.nameTex);
        TextView numberTex = view.findViewById(R.id.numberTex);
        if (!TextUtils.isEmpty(agents.getCountyName())) {
            nameTex.setText(agents.getCountyName());
        } else {
            nameTex.setText("");
        }
        if (!TextUtils.isEmpty(agents.getStoreNum())) {
            numberTex.setText(agents.getStoreNum());
        } else {
            numberTex.setText("");
        }
        //给view设置大小，固定大小
        view.setDrawingCacheEnabled(true);
        // Both sides are measured EXACTLY at getDm() pixels, so the bubble is always square
        // whatever its text.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(getDm(),
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(getDm(),
                        View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        //得到一个View的缓存视图（快照）
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Picks the bubble size from screen width: up to 720 px gives 160, up to 1080 px gives 200,
     * wider gives 270; e.g. a 1080 px screen gives 200.
     */
    private int getDm() {
        DisplayMetrics dm = new DisplayMetrics();
        self.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        L.d("sss1", "" + screenWidth);
        if (screenWidth <= 720) {
            return 160;
        } else if (720 < screenWidth && screenWidth <= 1080) {
            return 200;
        } else {
            return 270;
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    // fragment切换的时候的回调
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.d("onHiddenChanged", String.valueOf(hidden));
        if (hidden) {
            stopLocation();
        } else {
            if (!isOpenLocal()) {
                return;
            }
            if (!isPermissionStartLocation()) {
                return;
            }
            startLocation();
        }

    }

    @Override
    public void onResume() {
        // Forwards the lifecycle to the map view, then after a 1 s delay restarts location only if
        // the sign-in tab is selected.
        super.onResume();
        mapView.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mainActivity.getRb_signIn().isChecked()) {
                    if (!isOpenLocal()) {
                        return;
                    }
                    if (!isPermissionStartLocation()) {
                        return;
                    }
                    startLocation();
                }
            }
        }, 1000);

    }

    @Override
    public void onPause() {
        // Updates stop only when the sign-in tab is selected; when it is not, onHiddenChanged has
        // already stopped them.
        super.onPause();
        mapView.onPause();
        // 当不可见时停止定位
        if (mainActivity.getRb_signIn().isChecked()) {
            stopLocation();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the map, removes the location listener and cancels any pending clustering work.
        mapView.onDestroy();
        stopLocation();
        if (mClusterManager != null)
            mClusterManager.cancel();
    }

    private void registerLiveDateBus() {

        // Sticky, so a refresh posted before this observer is registered is still delivered; a
        // "MAP" event restarts location, which recentres the map and reloads data.
        LiveEventBus.get().with("mapRefresh", RefreshEvent.class).observeSticky(this, new Observer<RefreshEvent>() {
            @Override
            public void onChanged(RefreshEvent event) {
                if (event.type.equals("MAP")) {

                    initAndStartLocation();
                }
            }
        });

    }
}
