/*
 * Finds the device's location once with the Tencent location SDK and centres the map on it. It
 * then searches places within 2000 m of that fix through the Tencent place-search web API and
 * shows the results twenty per page in a pull-to-refresh list. Tapping a result asks the app
 * server for a matching store. It checks the place against the cached list of allowed cities and
 * districts, then opens ShopSignInActicity. The calls run in order: onResume clears the fix and
 * requests updates, onLocationChanged stores the fix, stops updates and triggers a refresh, and
 * the refresh calls searchMap. The fields tencentLocation, page, listData and citys carry state
 * between these callbacks.
 */
package brilerix.callon.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.adapter.SeekAdapter;
import brilerix.callon.bean.AreasList;
import brilerix.callon.bean.StoreInfo;
import brilerix.callon.bean.tencent.MapSearchRes;
import brilerix.callon.bean.tencent.SearchResultBean;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.request.GetStoreInfoRequest;
import brilerix.callon.nethttp.response.GetStoreInfoResponse;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.DefaultCity;
import brilerix.callon.util.L;
import brilerix.callon.util.Constants;
import brilerix.sdcar.bean.citysList;

/*地图搜索*/
public class MapSeekActivity extends BaseActivity implements AdapterView.OnItemClickListener, TencentLocationListener {
  /**
   * Passed as the request tag when posting the store lookup.
   */
  private static String TAG = "MapSeekActivity";

  private MapView mapView;

  private TencentMap tencentMap;    // 地图控制器
  private TencentLocationManager mLocationManager;
  private Marker mLocationMarker;
  private Circle mAccuracyCircle;

  private ImageView locationBut;

  private EditText etSuggestion;
  private ListView seekList;
  private SmartRefreshLayout swipeRefresh;

  /**
   * One list is kept across pages, and every SeekAdapter built here is handed this same instance.
   */
  private List<SearchResultBean> listData = new ArrayList<>();
  private SeekAdapter seekAdapter;
  /**
   * One-based page index sent as page_index. It is raised before a load-more and lowered again
   * when that page comes back empty or fails.
   */
  private int page = 1;
  /**
   * Starts with a default keyword, so the automatic refresh after the first fix searches before
   * anything is typed.
   */
  private String sweekStr = "汽车";

  /**
   * Null until a successful fix and reset to null on every resume. searchMap and the txthelp
   * action refuse to run while it is null.
   */
  private TencentLocation tencentLocation;

  /**
   * Allowed sign-in cities, each with optional areas. An empty list means checkSignInCityDistrict
   * accepts any place.
   */
  private List<citysList> citys = new ArrayList<>();
  private LinearLayout hintLin;

  @Override
  protected void initView() {
    setTitle("调整地址");
    setHelpTitle("新增", R.mipmap.jia);
    // The cached "citys" JSON is parsed only when present; otherwise the list stays empty and no
    // restriction applies.
    if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("citys"))) {
      Gson gson = new Gson();
      List<citysList> list = gson.fromJson(SharedPrefUtils.getInstance().getEntity("citys"), new TypeToken<List<citysList>>() {
      }.getType());
      citys.addAll(list);
    }
    locationBut = findViewById(R.id.locationBut);
    locationBut.setOnClickListener(this);
    etSuggestion = findViewById(R.id.et_suggestion);
    findViewById(R.id.cancelTex).setOnClickListener(this);
    seekList = findViewById(R.id.seekList);
    hintLin = findViewById(R.id.hintLin);
    swipeRefresh = findViewById(R.id.swipe_refresh);
    seekList.setOnItemClickListener(this);
    swipeRefresh.setEnableRefresh(true);
    swipeRefresh.setEnableLoadMore(true);
    swipeRefresh.setRefreshHeader(new ClassicsHeader(self));
    swipeRefresh.setRefreshFooter(new ClassicsFooter(self));
    swipeRefresh.setHeaderHeight(50);
    // Refresh resets the page to 1 and load-more moves to the next page. Both need a keyword,
    // otherwise the spinner is closed at once.
    swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (!TextUtils.isEmpty(sweekStr)) {
          page = 1;
          searchMap(sweekStr);
        } else {
          AndroidUtils.showToast(self, "请输入搜索关键字");
          swipeRefresh.finishRefresh();
        }
      }

      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (!TextUtils.isEmpty(sweekStr)) {
          page++;
          searchMap(sweekStr);
        } else {
          AndroidUtils.showToast(self, "请输入搜索关键字");
          swipeRefresh.finishLoadMore();
        }
      }
    });
    // Assigns mapView and mLocationManager, which the lifecycle methods and startLocation use.
    initLocation();

    etSuggestion.setOnEditorActionListener(new TextView.OnEditorActionListener() {

      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the keyboard's search or done action, or a hardware Enter key on key-down only,
        // so one press does not fire twice.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
            || ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && (KeyEvent.ACTION_DOWN == event.getAction()))) {
          // 处理事件
          if (!TextUtils.isEmpty(etSuggestion.getText().toString().trim())) {
            sweekStr = etSuggestion.getText().toString().trim();
            // autoRefresh runs onRefresh, which resets the page and searches with the new keyword.
            swipeRefresh.autoRefresh();
            AndroidUtils.hideInput(self, v);
          } else {
            AndroidUtils.showToast(self, "请输入搜索关键字");
          }
        }
        // Returning false leaves the keyboard's default handling in place.
        return false;
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cancelTex:
        finish();
        break;
      case R.id.locationBut:
        startLocation();
        break;
      case R.id.txthelp:
        if (tencentLocation == null) {
          AndroidUtils.showToast(self, "请先定位当前位置");
          return;
        }
        // The city code is derived by replacing the last two digits of the fix's code with "00",
        // e.g. "440305" gives city "440300" with area "440305".
        if (checkSignInCityDistrict(tencentLocation.getCityCode().substring(0, tencentLocation.getCityCode().length() - 2) + "00",
            tencentLocation.getCityCode())) {
          // A new store is built from the current fix's name, address and coordinates, and the
          // kind is left empty.
          StoreInfo storeInfo = new StoreInfo();
          storeInfo.setName(tencentLocation.getName());
          storeInfo.setLocation(tencentLocation.getName());
          storeInfo.setAddress(tencentLocation.getAddress());
          storeInfo.setStoreKind("");
          storeInfo.setLat(String.valueOf(tencentLocation.getLatitude()));
          storeInfo.setLon(String.valueOf(tencentLocation.getLongitude()));
          Bundle bundle = new Bundle();
          bundle.putSerializable("bundle", storeInfo);
          startActivity(ShopSignInActicity.class, bundle);
        } else {
          AndroidUtils.showToast(self, "您只能在" + getScopeString() + "签到哦");
        }
        break;
    }
  }

  @Override
  public void onStatusUpdate(String s, int i, String s1) {

  }

  /**
   * Each resume discards the old fix and requests a new one, so the list is rebuilt around
   * wherever the device now is.
   */
  @Override
  protected void onResume() {
    super.onResume();
    mapView.onResume();
    initiazationLocation();
  }

  /**
   * 开始定位
   */
  private void initiazationLocation() {
    tencentLocation = null;
    setPermissionStartLocation();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mapView.onPause();
    // Updates are removed while the screen is hidden; onResume requests them again.
    stopLocation();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    stopLocation();
    mapView.onDestroy();
  }

  private void initLocation() {
    mapView = findViewById(R.id.map);
    tencentMap = mapView.getMap();
    // 普通地图（当然还有其他地图类型）
    tencentMap.setMapStyle(TencentMap.MAP_TYPE_NORMAL);
    // 隐藏缩放控件
    tencentMap.getUiSettings().setZoomControlsEnabled(false);
    // 设置比例尺是否可见，默认可见
    tencentMap.getUiSettings().setScaleViewEnabled(false);
    // Starting zoom, matched by the camera move made on each fix.
    tencentMap.moveCamera(CameraUpdateFactory.zoomTo(15));

    mLocationManager = TencentLocationManager.getInstance(this);
    // Asks for GCJ-02 coordinates, the system the Tencent map draws in, so the marker lines up
    // with the map.
    mLocationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
  }

  private void setPermissionStartLocation() {
    // All three permissions must already be granted. Otherwise only a toast is shown and no
    // permission request is made.
    if (ContextCompat.checkSelfPermission(self, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(self, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(self, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
      // 已授权，开启定位
      startLocation();
    } else {
      AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予定位、存储、电话权限");
    }
  }

  private void startLocation() {
    // Asks for a fix every 10 s at administrative-area level. In practice only the first good fix
    // is used, because onLocationChanged stops updates.
    TencentLocationRequest request = TencentLocationRequest.create()
        .setInterval(1000 * 10)
        .setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
    // This activity is the listener, so results arrive in onLocationChanged.
    mLocationManager.requestLocationUpdates(request, this);
  }

  private void stopLocation() {
    // 移除定位
    if (mLocationManager != null) {
      // The null check covers a call made before initLocation has assigned the manager.
      mLocationManager.removeUpdates(this);
    }
  }

  @Override
  public void onLocationChanged(TencentLocation tencentLocation, int error, String x) {
    // Fixes with any error are ignored, and updates keep running until one succeeds.
    if (error == TencentLocation.ERROR_OK) {
      L.d("location:", "latitude=" + tencentLocation.getLatitude() + "," +
          "longitude=" + tencentLocation.getLongitude() + "," +
          "citycode=" + tencentLocation.getCityCode() + "," +
          "name=" + tencentLocation.getName() + "," +
          "address=" + tencentLocation.getAddress() + "," +
          "");
      LatLng lng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
      // The marker and circle are created on the first fix and only moved on later ones.
      if (mLocationMarker == null) {
        mLocationMarker = tencentMap.addMarker(new MarkerOptions()
            .position(lng)
            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.mark_location)));
      } else {
        mLocationMarker.setPosition(lng);
      }
      if (mAccuracyCircle == null) {
        mAccuracyCircle = tencentMap.addCircle(new CircleOptions()
            .center(lng)
            .radius(0)
            .fillColor(0x884433FF)
            .strokeColor(0xAA1122EE)
            .strokeWidth(1));
      } else {
        mAccuracyCircle.setCenter(lng);
        // The radius stays 0, so the circle marks the centre without showing an accuracy area.
        mAccuracyCircle.setRadius(0);
      }
      CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(lng, 15, 0, 0));
      tencentMap.animateCamera(update);
      // Saves the fix and stops updates so later fixes don't restart the search. autoRefresh then
      // runs searchMap around this point.
      this.tencentLocation = tencentLocation;
      stopLocation();
      swipeRefresh.autoRefresh();
    }
  }

  /*通过腾讯地图地点搜索接口加载当前位置周边的搜索结果*/
  private void searchMap(String keyword) {
    // A fix at exactly (0, 0) is treated the same as having no fix.
    if (tencentLocation == null || (tencentLocation.getLatitude() == 0 && tencentLocation.getLongitude() == 0)) {
      AndroidUtils.showToast(self, "请先定位当前位置");
      return;
    }
    Map<String, Object> params = new HashMap<>();
    // Builds the boundary from the fix and a radius in metres, e.g. "nearby(22.5,113.9,2000)".
    params.put("boundary", "nearby(" + tencentLocation.getLatitude() + "," + tencentLocation.getLongitude() + "," + 2000 + ")");
    params.put("keyword", keyword);
    params.put("page_size", 20);
    params.put("page_index", page);
    // Results come back nearest first.
    params.put("orderby", "_distance");
    params.put("key", "YOUR_TENCENT_MAP_KEY");
    HttpHelper.getInstance().get(Constants.onServer("https://apis.map.qq.com/ws/place/v1/search"), params, new HttpCallBack<MapSearchRes>() {

      @Override
      public void startProgressDialog() {

      }

      @Override
      public void stopProgressDialog() {
        // The same callback serves both refresh and load-more, so both indicators are closed.
        swipeRefresh.finishRefresh();
        swipeRefresh.finishLoadMore();
      }

      @Override
      public void onSuccess(MapSearchRes res) {
        if (res != null) {
          if (res.getStatus() == 0) {
            if (res.getData() != null && res.getData().size() > 0) {
              // Page 1 replaces the list and sets a new adapter with the empty-state view. Later
              // pages append and pass the list to the existing adapter.
              if (page == 1) {
                listData.clear();
              }
              listData.addAll(res.getData());
              if (page == 1) {
                seekAdapter = new SeekAdapter(listData, self);
                seekList.setAdapter(seekAdapter);
                seekList.setEmptyView(hintLin);
              } else {
                seekAdapter.setList(listData);
              }
            } else {
              // An empty later page undoes the increment, so the next load-more asks for the same
              // index again, and the footer shows that there is no more data.
              if (page > 1) {
                page--;
                swipeRefresh.finishLoadMoreWithNoMoreData();//提示没有更多数据
              } else {
                // An empty first page clears the list and shows the empty-state view.
                listData.clear();
                seekAdapter = new SeekAdapter(listData, self);
                seekList.setAdapter(seekAdapter);
                seekList.setEmptyView(hintLin);
              }
            }
          } else {
            // A non-zero status shows the API's message and leaves the list as it was.
            AndroidUtils.showToast(self, res.getMessage());
          }
        }
      }

      @Override
      public void onFailure(String error) {
        // A failed later page undoes its increment. A failed first page empties the list.
        if (page != 1) {
          page--;
        } else {
          listData.clear();
          seekAdapter = new SeekAdapter(listData, self);
          seekList.setAdapter(seekAdapter);
          seekList.setEmptyView(hintLin);
        }
      }

    });
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The position indexes listData, which backs the adapter.
    getStroeInfo(listData.get(position));
  }

  private void getStroeInfo(final SearchResultBean itemContent) {
    GetStoreInfoRequest request = new GetStoreInfoRequest();
    request.setAddress(itemContent.getAddress());
    request.setLocation(itemContent.getTitle());
    // Asks the app server whether a store exists for this place, sending the place's address and
    // its title as the location.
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
      public void onSuccess(GetStoreInfoResponse response) {
        if (response != null) {
          if (response.isSuccess()) {
            // With no stored record, a new store is built from the search item, using its
            // coordinates as strings.
            if (response.getQueryStoreResDto() == null) {
              StoreInfo storeInfo = new StoreInfo();
              storeInfo.setName(itemContent.getTitle());
              storeInfo.setLocation(itemContent.getTitle());
              storeInfo.setAddress(itemContent.getAddress());
              storeInfo.setStoreKind("");
              storeInfo.setLat(String.valueOf(itemContent.getLocation().getLat()));
              storeInfo.setLon(String.valueOf(itemContent.getLocation().getLng()));
              check(storeInfo, itemContent);
            } else {
              StoreInfo storeInfo = response.getQueryStoreResDto();
              // A store created by the logged-in account, compared with the cached "accounts"
              // value, skips the district check. Any other store must pass check first.
              if (SharedPrefUtils.getInstance().getEntity("accounts").equals(storeInfo.getCreateBy())) {
                storeInfo.setIsBelong("1");  //是我创建的
                toSignInActicity(storeInfo);
              } else {
                storeInfo.setIsBelong("0");
                check(storeInfo, itemContent);
              }
            }
          } else {
            AndroidUtils.showToast(self, response.getDesc());
          }
        }
      }

      @Override
      public void onFailure(String error) {
        AndroidUtils.showToast(self, error);
      }
    });
  }

  private void check(StoreInfo storeInfo, SearchResultBean item) {
    // The city code is taken from the place's adcode with its last two digits set to "00", e.g.
    // "310115" gives "310100", and the full adcode is used as the area.
    if (checkSignInCityDistrict(item.getAd_info().getAdcode().substring(0, item.getAd_info().getAdcode().length() - 2) + "00",
        item.getAd_info().getAdcode())) {
      toSignInActicity(storeInfo);
    } else {
      AndroidUtils.showToast(self, "您只能在" + getScopeString() + "签到哦");
    }
  }

  /*获取可签到的城市、区域范围*/
  private String getScopeString() {
    // Lists each allowed city followed by its areas, all joined with "、".
    StringBuilder scope = new StringBuilder();
    if (citys != null && citys.size() > 0) {
      for (citysList cityItem : citys) {
        scope.append(cityItem.getCityName() + "、");
        if (cityItem.getAreas() != null && cityItem.getAreas().size() > 0) {
          for (AreasList areasList : cityItem.getAreas()) {
            scope.append(areasList.getAreaName() + "、");
          }
        }
      }
    } else {
      // With no allowed cities, only the default city name is shown, if it has one.
      if (!TextUtils.isEmpty(DefaultCity.getInstance().getCityName())) {
        scope.append(DefaultCity.getInstance().getCityName() + "、");
      }
    }
    if (!TextUtils.isEmpty(scope.toString())) {//去掉最后一个符号
      // Drops the trailing separator. An empty scope returns "".
      return scope.substring(0, scope.lastIndexOf("、"));
    } else {
      return "";
    }
  }

  /*检查当前选择是否符合要求*/
  private boolean checkSignInCityDistrict(String cityCode, String areaCode) {
    // A matching city with no areas allows the whole city. When it has areas, the area code must
    // match one of them. No matching city returns false.
    if (citys.size() > 0) {
      for (citysList item : citys) {
        if (cityCode.equals(item.getCityCode())) {
          if (item.getAreas() != null && item.getAreas().size() > 0) {
            for (AreasList areasList : item.getAreas()) {
              if (areaCode.equals(areasList.getAreaCode())) {
                return true;
              }
            }
          } else {
            return true;
          }
        }
      }
      return false;
    } else {
      return true;
    }
  }

  private void toSignInActicity(StoreInfo storeInfo) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("bundle", storeInfo);
    startActivity(ShopSignInActicity.class, bundle);
    // Finishing removes this screen, so leaving the sign-in screen does not return here.
    finish();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.map_seek_activity;
  }
}
