/*
 * Holds app-wide values: short string keys, integer codes, dialog size fractions, app identifiers
 * and service addresses. A static block picks the active base and upload addresses through
 * onServer and creates the picture folder on external storage. That block runs when the class
 * first initializes, that is, on the first read of a field that is not a compile-time constant or
 * on the first call to onServer. Reading a final String or int constant is inlined by the
 * compiler, so it does not trigger the block.
 */
package brilerix.callon.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 常量类
 */

public class Constants {

    public static final String LOOK = "LOOK";
    //微信id
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    //定位
    public static final String lat = "lat";
    public static final String lon = "lon";
    public static final String startLat = "startLat";
    public static final String startLon = "startLon";
    public static final String endLat = "endlat";
    public static final String endLon = "endlon";
    public static final String startName = "startName";
    public static final String endName = "endName";
    public static final String isAdmin = "isAdmin";

    //标签常量
    public static final String address = "address";
    /**
     * All int codes in this class, from 100 to 138, are distinct. Several of the later ones are
     * not final, so any class can change them at run time.
     */
    public static final int yhcode = 102;
    public static final int phone = 107;
    public static final int reqcode_address1 = 108;
    public static final int reqcode_address2 = 109;
    public static final int reqcode_address3 = 110;
    public static final int reqcode_address = 100;
    public static final int zaic_pay = 111;
    public static final int REQUEST_CODE_VEHICLE_LICENSE = 120;
    public static final int REQUEST_CODE_LICENSE_PLATE = 122;
    public static final int REQUEST_CODE_CAMERA = 135;
    public static final int REQUEST_SELECT_TAG = 137;
    public static String mAppid = "YOUR_APP_ID";

    public static final String callOnUrl = "https://fir.im/x612";

    //项目参照与中间变量
    public static final String bundle = "bundle";
    public static final String refresh = "refresh";
    public static final String time = "time";
    public static final String salesmanCode = "salesmanCode";
    public static final String salesmanName = "salesmanName";
    public static final String source = "2";
    public static final String seleteCityTex = "seleteCityTex";
    public static final String msg_intent = "msgIntent";
    public static final String BACK_TARGET = "back target";

    public static final String checkText = "请检查网络连接";
    public static final String SUCCESS = "SUCCESS";
    public static final String NO_DATA = "NO_DATA";


    /**
     * Fractions from 0.3 to 1. They are not final, so a change made anywhere applies everywhere.
     */
    public static double DIALOG_WIDTH_NORMAL_NINE = 0.9;
    public static double DIALOG_WIDTH_NORMAL_EIGHT = 0.8;
    public static double DIALOG_WIDTH_NORMAL_EIGHT_FIVE = 0.85;
    public static double DIALOG_WIDTH_FULL = 1;
    public static double DIALOG_HEIGHT_THREE = 0.3;
    public static double DIALOG_HEIGHT_HALF = 0.5;

    public static final String intent1 = "intent1";
    public static final String intent = "intent";
    public static final String cityCode = "cityCode";
    public static final int REPAIR_LIST = 112;
    public static final int REQUEST_CODE_City = 136;
    public static final int REQUEST_CODE_SETTING = 138;

    public static int CAR_INFO_SELECT = 113;

    public static int INSURANCE_XLQBCX = 114;
    public static int INSURANCE_XZSBX = 115;
    public static int CONTACT_PERSION = 116;//电话簿

    public static final int code_type = 101;

    public static final String IsMAIN = "IsMAIN";
    public static final String carInsurance = "http://www.insurance-partner.example/services/cxapp";


    public static int SELECT_COUNTRY = 117;


    public static final int FROM_ALBUM_CAMERA = 118;
    public static final int FROM_ALBUM_PHOTO = 119;
    //本应用图片目录(外部存储)
    public static String pathSd = Environment.getExternalStorageDirectory().getPath() + "/callon/";
    //test
    public static String BASE_URL_TEST_OUT = "https://www.sales-service.example/cx-sales-test/";
    public static String BASE_URL_TEST_INNER = "http://192.168.1.51:9008/";
    public static String BASE_URL_ONLINE = "https://www.sales-service.example/cx-sales/1.7/";
    /**
     * Empty here; the static block fills it before any outside code can read it, since reading it
     * is what initializes the class.
     */
    public static String BASE_URL = "";

    public static final String Tecnent_KEY = "YOUR_TENCENT_KEY";
    //支付宝appid
    public static String ZFBAppid = "YOUR_ALIPAY_APP_ID";

    //upload
    public static String bfb_uploadFiles_test = "http://192.168.1.66:9000/fs.callon.upload";
    public static String bfb_uploadFiles_zs = "https://www.sales-service.example/fs.callon.upload";
    /**
     * Filled by the static block in the same way as BASE_URL.
     */
    public static String bfb_uploadIpHost = "";

    /**
     * Defaults to 0; nothing in this class assigns it.
     */
    public static int debug_type;

    public static String detailResponse = "detailResponse";
    public static String detailSource = "detailSource";
    public static String modifyGXRSource = "modifyGXRSource";

    static {
        // Static initializers run in text order, so the online values above are already set here.
        // Both URLs point at the online endpoints, or at the server that the callon.server setting
        // names, from the moment the class loads.
        BASE_URL = onServer(BASE_URL_ONLINE);
        bfb_uploadIpHost = onServer(bfb_uploadFiles_zs);
        // Creates the folder and any missing parents. It returns false, without throwing, when the
        // folder already exists.
        new File(pathSd).mkdirs();
        L.d("appUrl-------------", BASE_URL);
        L.d("uploadUrl-------------", bfb_uploadIpHost);
    }

    /**
     * The address with its scheme and host replaced by the callon.server setting (for example
     * http://127.0.0.1:8089/) where it is set; the address itself otherwise.
     */
    public static String onServer(String url) {
        // The property is read on every call, so setting it later changes later calls but not the
        // two addresses resolved at load.
        String server = System.getProperty("callon.server");
        // The pattern removes the http or https scheme, the host and the slash after the host, and
        // keeps the path, so the setting needs a trailing slash. An address with no slash after
        // its host does not match, and the whole address is appended to the setting.
        return TextUtils.isEmpty(server) ? url : server + url.replaceFirst("^https?://[^/]+/", "");
    }

}
