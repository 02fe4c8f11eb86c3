package brilerix.callon.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

import brilerix.callon.R;
import brilerix.callon.sharepareference.SharedPrefUtils;

/**
 * Static helpers shared by the screens.
 */
public class AndroidUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** null for a null, empty or malformed text. */
    public static <T> T parseJson(String json, Class<T> cls) {
        return JsonUtil.objectFromJson(json, cls);
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * The text the request sign covers: the entries sorted by key, without null values and the
     * key "sign", each as key=value (text as it is, anything else as its JSON), joined by "&".
     */
    public static String sortOther(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(map).entrySet()) {
            Object value = e.getValue();
            if (value == null || "sign".equals(e.getKey())) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=')
                    .append(value instanceof CharSequence ? value : new Gson().toJson(value));
        }
        return sb.toString();
    }

    /** Ends the session: every saved entry goes but whether the guide was seen. */
    public static void exit() {
        SharedPrefUtils prefs = SharedPrefUtils.getInstance();
        boolean guide = prefs.getIsGuide();
        prefs.clear();
        prefs.saveEntity("isGuide", guide);
    }

    /** Great-circle distance in metres. */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double radLat1 = Math.toRadians(lat1), radLat2 = Math.toRadians(lat2);
        double a = Math.sin((radLat1 - radLat2) / 2), b = Math.sin(Math.toRadians(lon1 - lon2) / 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b));
    }

    /** {lat, lng} of a GCJ-02 point in BD-09. */
    public static double[] Convert_GCJ02_To_BD09(double lat, double lng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) bmp.recycle();
        return out.toByteArray();
    }

    public static Bitmap shotScrollView(ScrollView scrollView) {
        return ScreenShot.getScrollViewBitmap(scrollView);
    }

    /** {name, number} of a picked contact; either may be null. */
    public static String[] getPhoneContacts(Uri uri, Context context) {
        String[] contact = new String[2];
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) return contact;
        try {
            if (cursor.moveToFirst()) {
                contact[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phone = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                if (phone != null) {
                    if (phone.moveToFirst()) {
                        contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    phone.close();
                }
            }
        } finally {
            cursor.close();
        }
        return contact;
    }

    /** The digits of a phone number, without a leading 86 country code. */
    public static String filterPhone(String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        return digits.length() == 13 && digits.startsWith("86") ? digits.substring(2) : digits;
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** 13812345678 as 138****5678. */
    public static String settingphone(String phone) {
        if (phone == null || phone.length() != 11) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static void hideInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Focuses the field and opens the keyboard once the field is laid out. */
    public static void showKeyboardSchedule(final Context context, final EditText editText) {
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    /** Loads url into the view, with rounded corners of the given radius when above 0. */
    public static void notifyImageChanged(ImageView view, String url, int radius) {
        ImageLoader.getInstance().displayImage(url, view,
                radius > 0 ? ImageLoaderHelper.buildDisplayImageOptionsDefault(R.mipmap.defaultpic, radius)
                        : ImageLoaderHelper.buildDisplayImageOptionsDefault1(R.mipmap.defaultpic));
    }

    public static void openBrowserUpdate(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The store type A-D as its icon; no icon for another type. */
    public static void setTypeImg(String type, ImageView view) {
        int res = "A".equals(type) ? R.mipmap.bzbfa : "B".equals(type) ? R.mipmap.bzbfb
                : "C".equals(type) ? R.mipmap.bzbfc : "D".equals(type) ? R.mipmap.bzbfd : 0;
        view.setVisibility(res == 0 ? View.GONE : View.VISIBLE);
        if (res != 0) view.setImageResource(res);
    }

    /** The y axis top for a largest value: the next multiple of 5 above it. */
    public static float getMaxValue(Float max) {
        return (float) (Math.floor(max / 5) + 1) * 5;
    }

    /** The x labels of a trend period: hours of a day, days of a week or month, months of a year. */
    public static int getQueryVisitTrendtype(String type) {
        switch (type) {
            case "3":
            case "6":
                return 7;
            case "5":
            case "8":
                return 12;
            default:
                return 6;
        }
    }

    /** The legend of a trend period (ids as the period list names them). */
    public static String getQueryVisitTrendTitle(String type) {
        String[] names = {"今天", "昨天", "本周", "本月", "今年", "上周", "上月", "去年"};
        return (type != null && type.matches("[1-8]") ? names[type.charAt(0) - '1'] : "") + "拜访量";
    }
}
