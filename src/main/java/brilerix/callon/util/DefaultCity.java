/*
 * Picks the city code and name to use by default, from saved preferences. If there is a saved city
 * list, initValue uses the saved city when its code is in that list, and otherwise the list's
 * first city. Without a list it uses the saved code and name pair, and failing that a built-in
 * default. getCityCode and getCityName each rerun the whole lookup and return one half of the
 * result.
 */
package brilerix.callon.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import brilerix.callon.bean.QueryOptionInfoList;
import brilerix.callon.sharepareference.SharedPrefUtils;

public class DefaultCity {
    /**
     * volatile, together with the second null check inside the lock, means the instance is created
     * only once across threads.
     */
    private static volatile DefaultCity instance;

    public static DefaultCity getInstance() {
        if (instance == null) {
            synchronized (DefaultCity.class) {
                if (instance == null) {
                    instance = new DefaultCity();
                }
            }
        }
        return instance;
    }

    public String getCityCode() {
        return initValue(0);
    }

    public String getCityName() {
        return initValue(1);
    }

    /**
     * type为0时返回城市编码，否则返回城市名称
     */
    public String initValue(int type) {
        // Preferences are reread on every call, so a saved change shows up on the next lookup.
        List<QueryOptionInfoList> cityList = null;
        String cityCode = "310100";//默认上海市
        String cityName = "上海市";
        if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("afCitys"))) {
            L.d("afcitys", SharedPrefUtils.getInstance().getEntity("afCitys"));
            cityList = new Gson().fromJson(SharedPrefUtils.getInstance().getEntity("afCitys"), new
                    TypeToken<List<QueryOptionInfoList>>() {
                    }.getType());
        }
        // A stored JSON null or an empty array counts as no list.
        if (cityList != null && cityList.size() > 0) {
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("city")) &&
                    !TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("cityName"))) {
                boolean isInclude = false;
                for (QueryOptionInfoList bean : cityList) {
                    // Matching uses the code only; the saved name is not compared, and the list's
                    // name is used when the codes match.
                    if (bean.getCode().equals(SharedPrefUtils.getInstance().getEntity("city"))) {
                        isInclude = true;
                        cityCode = bean.getCode();
                        cityName = bean.getName();
                        break;
                    }
                }
                // A saved code that is missing from the list falls back to the list's first entry.
                if (!isInclude) {
                    cityCode = cityList.get(0).getCode();
                    cityName = cityList.get(0).getName();
                }
            } else {
                cityCode = cityList.get(0).getCode();
                cityName = cityList.get(0).getName();
            }
        } else {
            // Without a list, the saved pair is used only when both the code and the name are
            // non-empty.
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("city")) &&
                    !TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("cityName"))) {
                cityCode = SharedPrefUtils.getInstance().getEntity("city");
                cityName = SharedPrefUtils.getInstance().getEntity("cityName");
            }
        }
        // Any type other than 0 returns the name.
        if (type == 0) {
            return cityCode;
        } else {
            return cityName;
        }
    }
}
