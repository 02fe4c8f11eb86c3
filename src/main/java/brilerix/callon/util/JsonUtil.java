/*
 * Converts objects to JSON and back with one shared Gson. A null input or any conversion exception
 * gives null, and exceptions are logged under TAG.
 */
package brilerix.callon.util;

import com.google.gson.Gson;

public class JsonUtil {
    private static Gson gson = new Gson();
    private final static String TAG = "JsonUtil";

    /**
     * @return 返回json字符串
     */
    public static String jsonFromObject(Object object) {
        if (object == null) return null;
        String json;
        try {
            json= gson.toJson(object);
        }catch(Exception e){
            L.e(TAG, e.getMessage());
            json=null;
        }
        return json;
    }

    /**
     * json转为object
     */
    public static <T> T objectFromJson(String json, Class<T> classOfT) {
        if (json == null) return null;
        T t;
        try {
            t=gson.fromJson(json, classOfT);
        }catch(Exception e){
            L.e(TAG, e.getMessage());
            t=null;
        }
        return t;
    }


}
