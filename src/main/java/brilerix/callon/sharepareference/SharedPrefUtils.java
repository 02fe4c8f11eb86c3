/*
 * Wraps one private SharedPreferences file named "CallOn" behind a singleton that init(Context)
 * must create before getInstance is used; getInstance throws otherwise. The preference handle and
 * a single editor are static, so every instance writes through the same editor. putListData stores
 * a list as a JSON array string that getListData parses back with Gson. Scalar values go through
 * saveEntity and typed getters that fall back to null, 0 or false when a key is absent.
 */
package brilerix.callon.sharepareference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefUtils {

    private static SharedPreferences sharedPref;
    private static SharedPreferences.Editor editor ;
    private static final String PREF_NAME = "CallOn";
    private static volatile SharedPrefUtils instance;

    /**
     * The statics are set only on the first construction, so later instances reuse the first
     * context's preferences and editor.
     */
    public SharedPrefUtils(Context context) {
        if (sharedPref == null){
            sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        if (editor == null){
            editor = sharedPref.edit();
        }

    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SharedPrefUtils(context);
        }
    }

    public static SharedPrefUtils getInstance() {
        if (instance == null)
            throw new RuntimeException("class should init!");
        return instance;
    }

    public <T> boolean putListData(String key, List<T> mlist){
        boolean isSucess;
        // A null or empty list returns false and leaves the stored value untouched.
        if (null == mlist || mlist.size() <= 0)
            return false;
        // Example: a List<Integer> of [1, 2] gives type 4 and stores "[1,2]". A mixed list whose
        // later items differ from the first throws in the cast loop, is caught, and returns false.
        String classType = mlist.get(0).getClass().getSimpleName();
        int type;
        JsonArray array = new JsonArray();
        try {
            // element type of the first item picks how the list is serialized; -1 falls back to Gson
            switch (classType){
                case "String" :
                    type = 3 ;
                    break;
                case "Boolean" :
                    type = 0 ;
                    break;
                case "Integer" :
                    type = 4 ;
                    break;
                case "Long" :
                    type = 1 ;
                    break;
                case "Float" :
                    type = 2 ;
                    break;
                default:
                    type = -1 ;
                    break;
            }

            switch (type){
                case 0 :
                    for (int i =0; i < mlist.size() ; i++)
                        array.add((Boolean) mlist.get(i));
                    break;
                case 1:
                    for (int i =0; i < mlist.size() ; i++)
                        array.add((Long) mlist.get(i));
                    break;
                case 2 :
                    for (int i =0; i < mlist.size() ; i++)
                        array.add((Float) mlist.get(i));
                    break;
                case 3 :
                    for (int i =0; i < mlist.size() ; i++)
                        array.add((String) mlist.get(i));
                    break;
                case 4 :
                    for (int i =0; i < mlist.size() ; i++)
                        array.add((Integer) mlist.get(i));
                    break;
                default :
                    Gson gson = new Gson();
                    for (int i = 0; i < mlist.size(); i++) {
                        JsonElement obj = gson.toJsonTree(mlist.get(i));
                        array.add(obj);
                    }
                    break;

            }
            String str = array.toString();
            editor.putString(key, str);
            isSucess = true ;
        } catch (Exception e) {
            isSucess = false ;
            e.printStackTrace();
        }
        // apply writes asynchronously and runs on the failure path too.
        editor.apply();

        return isSucess;
    }

    /**
     * A missing key yields an empty list. For lists of simple values, pass the wrapper class, e.g.
     * Integer.class, so each element parses back correctly.
     */
    public <T> List<T> getListData(String key, Class<T> cls) {
        List<T> mlist = new ArrayList<>();
        String strJson = sharedPref.getString(key, "");
        if (strJson.equals("") || strJson.length() <= 0)
            return mlist;

        Gson gson = new Gson();
        JsonArray array = new JsonParser().parse(strJson).getAsJsonArray();
        for (JsonElement elem : array) {
            mlist.add(gson.fromJson(elem, cls));
        }

        return mlist;
    }


    /**
     * Only String, Boolean and Integer are stored. For other types nothing is put, yet commit
     * still runs synchronously.
     */
    public <T> void saveEntity(String str, T multiObj){
        if (multiObj instanceof String){
            editor.putString(str, (String) multiObj);
        }else if (multiObj instanceof Boolean){
            editor.putBoolean(str, (Boolean) multiObj);
        }else if (multiObj instanceof Integer){
            editor.putInt(str, (Integer) multiObj);
        }
        editor.commit();
    }

    public String getEntity(String str){
        // Returns null, not "", for a missing key.
        return sharedPref.getString(str,null);
    }

    public int getIntEntity(String str){
        return sharedPref.getInt(str, 0);
    }

    public boolean getBooleanEntity(String str){
        return sharedPref.getBoolean(str, false);
    }


    /**
     * These fixed-key getters have no matching setters here. Their keys are written through
     * saveEntity with the same names.
     */
    public boolean getIsGuide(){
        return sharedPref.getBoolean("isGuide", false);
    }

    public boolean getBackBoolean(){
        return sharedPref.getBoolean("isBack", false);
    }

    public boolean getIsLogin(){
        return sharedPref.getBoolean("isLogin", false);
    }

    public int getBiDays(){
        return sharedPref.getInt("biDays", 0);
    }

    public int getCiDays(){
        return sharedPref.getInt("ciDays", 0);
    }

    public boolean getShowMap(){
        return sharedPref.getBoolean("mapTip", false);
    }

    /**
     * Removes every key in this file and commits at once.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

    public void delete(String str){
        // Committed here, so the removal is written straight away through the shared editor.
        editor.remove(str);
        editor.commit();
    }
}
