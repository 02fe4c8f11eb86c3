/*
 * Offers a walking route from a start point to an end point in an external map app, using
 * coordinates and names taken from the launching intent. Three candidate apps with ids "0", "1"
 * and "2" are filtered down to those whose packages are installed. If at least one is installed, a
 * tap launches that app through its URI scheme. If none is installed, the full list is shown and a
 * tap opens the chosen app's download page in a browser. The activity finishes after any tap.
 */
package brilerix.callon.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.adapter.NavigationAdapter;
import brilerix.callon.bean.Navigation;
import brilerix.callon.util.AndroidUtils;

/***
 * 导航
 */
public class NavigationActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView navigationLv;

    private String startLat;
    private String startLon;
    private String endLat;
    private String endLon;
    private String startName;
    private String endName;
    private NavigationAdapter adapter;
    private List<Navigation> navigationList = new ArrayList<>();
    /**
     * Package names checked against the installed packages to decide which candidates to list.
     */
    private String baiduPack = "com.baidu.BaiduMap";
    private String gaodePack = "com.autonavi.minimap";
    private String tenxunPack = "com.tencent.map";
    /**
     * Filled in the same order as navigationList, keeping only the installed apps.
     */
    private List<Navigation> existNavigationList = new ArrayList<>();

    @Override
    protected void initView() {
        startLat = getIntent().getStringExtra("startLat");
        startLon = getIntent().getStringExtra("startLon");
        // The end keys are lower-case "endlat"/"endlon", unlike the start keys, so callers must
        // use exactly these spellings.
        endLat = getIntent().getStringExtra("endlat");
        endLon = getIntent().getStringExtra("endlon");
        startName = getIntent().getStringExtra("startName");
        endName = getIntent().getStringExtra("endName");
        navigationLv = (ListView) findViewById(R.id.navigationLv);
        Navigation gaodeNavigation = new Navigation("0", "高德地图", gaodePack, "https://mobile.amap.com/");
        Navigation baiduNavigation = new Navigation("1", "百度地图", baiduPack, "http://map.baidu.com/zt/client/index/");
        Navigation tenxunNavigation = new Navigation("2", "腾讯地图", tenxunPack, "http://mapdownload.map.qq.com");
        navigationList.add(gaodeNavigation);
        navigationList.add(baiduNavigation);
        navigationList.add(tenxunNavigation);
        for (Navigation item:navigationList) {
            if (isAvilible(self, item.getPack())) {
                existNavigationList.add(item);
            }
        }
        // The adapter gets the same list that onItemClick indexes, so a tapped position always
        // refers to the entry shown.
        if (existNavigationList.size() > 0) {
            adapter = new NavigationAdapter(existNavigationList,self);
        } else {
            adapter = new NavigationAdapter(navigationList,self);
        }
        navigationLv.setAdapter(adapter);
        navigationLv.setOnItemClickListener(this);
        // Taps on the outer layout and on the dismiss text both close the screen.
        findViewById(R.id.navigationLin).setOnClickListener(this);
        findViewById(R.id.dismissTex).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.navigation_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismissTex:
            case R.id.navigationLin:
                finish();
                break;
        }
    }

    // 判断是否安装目标应用

    private boolean isAvilible(Context context, String packageName) {

        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 从packageInfos中将包名逐一取出，压入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }

        // Queries the full installed-package list on every call, so initView makes three such
        // queries; a null list counts as not installed.
        return packageNames.contains(packageName);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No app is installed, so the position indexes the full list and the download URL of that
        // entry is opened.
        if (existNavigationList.size() <= 0) {
            AndroidUtils.openBrowserUpdate(navigationList.get(position).getApkUrl(), self);
        } else {
            // Dispatch is by the id set in initView rather than by position, because the filtered
            // list can skip entries.
            if (existNavigationList.get(position).getId().equals("0")) {
                toGaoDeMap();
            } else if (existNavigationList.get(position).getId().equals("1")) {
                toBaiduMap();
            } else if (existNavigationList.get(position).getId().equals("2")) {
                toTenXunMap();
            }
        }
        finish();
    }

    // Escapes only what would end or split a query value, so other names stay as they are.
    private static String encodeName(String name) {
        // "%" is replaced first, so the percent signs added by later replacements are not escaped
        // again; for example "A & B" becomes "A%20%26%20B" and null stays null.
        return name == null ? null : name.replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("|", "%7C").replace(" ", "%20");
    }

    private void toBaiduMap() {
        String startlat = startLat;  //纬度
        String startlon = startLon;  //经度
        String endlat = endLat;  //纬度
        String endlon = endLon;  //经度
        // Double.parseDouble throws if a coordinate extra is missing or not numeric, which ends
        // the launch before any intent is sent.
        AndroidUtils.Convert_GCJ02_To_BD09(Double.parseDouble(startlat),
                Double.parseDouble(startlon));
        AndroidUtils.Convert_GCJ02_To_BD09(Double.parseDouble(endlat),
                Double.parseDouble(endlon));
        Intent intent = new Intent();
        // Names have their delimiters escaped; coordinates are inserted into the URI as they are.
        intent.setData(Uri.parse("baidumap://map/direction?region=0&origin=name:" + encodeName(startName) + "|latlng:" + startlat + "," + startlon + "&destination=name:" + encodeName(endName) +
                "|latlng:" + endlat + "," + endlon + "&mode=walking"));
        startActivity(intent);
    }

    private void toGaoDeMap() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The target package is fixed, and this method is only reached when that package was found
        // installed in initView.
        intent.setPackage("com.autonavi.minimap");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        String url = "androidamap://route?sourceApplication=BaiduNavi&slat=" + startLat + "&slon=" + startLon
                + "&sname=" + encodeName(startName) + "&dlat=" + endLat
                + "&dlon=" + endLon
                + "&dname=" + encodeName(endName)
                + "&dev=0&t=4";
        intent.setData(Uri.parse(url));
        startActivity(intent);  // 调用高德
    }

    private void toTenXunMap() {
        Intent intent = new Intent();
        // Coordinates go as "lat,lon" pairs in fromcoord and tocoord, with a walking route type.
        intent.setData(Uri.parse("qqmap://map/routeplan?type=walk&from=" + encodeName(startName) + "&fromcoord=" + startLat + "," + startLon + "&to=" + encodeName(endName) + "&tocoord=" + endLat + "," + endLon + "&policy=1&referer=myapp"));
        startActivity(intent);
    }
}
