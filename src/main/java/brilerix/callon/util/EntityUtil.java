/*
 * Converts between codes and display text for an insurance ordering app, and builds a shareable
 * text summary of an order. The role checks compare a role string against fixed codes. The logo
 * lookups map company codes to drawable ids, and paired switch methods translate vehicle kind,
 * vehicle use, identity type and owner type in both directions. getItemValue splits an
 * OrderDetailsResponse's insurances into main coverages and "MP" riders and pairs them;
 * getShareText chooses getJSDefaute or getDefault by city code, and both consume getItemValue's
 * rows. City lookups read a list cached by SharedPrefUtils under "citysJson", and smaller helpers
 * read a contact's phone, probe the camera and restrict EditText input.
 */
package brilerix.callon.util;

import android.content.Context;
import android.database.Cursor;
import android.hardware.Camera;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.sdcar.bean.AgreementSafe;
import brilerix.sdcar.bean.CityInfo;
import brilerix.sdcar.bean.InstanceDetails;
import brilerix.sdcar.bean.OrderDetailInsuranceItem;
import brilerix.sdcar.bean.User;
import brilerix.sdcar.response.OrderDetailsResponse;

/**
 * 类描述： 实体类处理工具类 。<br>
 */
public class EntityUtil {

    /**
     * 判断是否为销售员或者管理员
     */
    public static boolean isSalesAndCityManager(String role) {
        // Role codes are compared with exact string equality, so "1" or "2" pass while "01", " 1"
        // or null return false. The empty check runs first, so null never reaches equals. The
        // result equals isSales(role) || isManager(role).
        if (!TextUtils.isEmpty(role) && (role.equals("1") || role.equals("2"))) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为销售员角色
     */
    public static boolean isSales(String role) {
        // Only the exact string "1" matches; null and empty return false before equals is called.
        if (!TextUtils.isEmpty(role) && role.equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为城市经理
     */
    public static boolean isManager(String role) {
        // Only the exact string "2" matches, which is the second code isSalesAndCityManager
        // accepts.
        if (!TextUtils.isEmpty(role) && role.equals("2")) {
            return true;
        }
        return false;
    }

    /**
     * 区域经理
     */
    public static boolean isRegionalManager(String role) {
        // Exact match on "5"; no other helper in this class tests this code.
        if (!TextUtils.isEmpty(role) && role.equals("5")) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为经办人角色
     */
    public static boolean isAgents(String role) {
        // Exact match on "0"; null, empty and any other code return false.
        if (!TextUtils.isEmpty(role) && role.equals("0")) {
            return true;
        }
        return false;
    }

    /**
     * 判断是已经登录过并且用户名一样
     */
    public static boolean isAccount(String username) {
        // The stored value is read from SharedPrefUtils under the key "accounts" on every call.
        // Because equals is called on the argument, a missing stored value yields false rather
        // than failing.
        if (!TextUtils.isEmpty(username) && username.equals(SharedPrefUtils.getInstance().getEntity("accounts"))) {
            return true;
        }
        return false;
    }

    /**
     * 上海平安特殊计算系数
     */
    public static boolean isSHPAIC(String cityCode, String companyCode) {
        // Both arguments must be non-empty, the city must be exactly "310100" and the company
        // exactly "PAIC"; matching is case-sensitive.
        if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(companyCode)) {
            if (cityCode.equals("310100") && companyCode.equals("PAIC")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 上海人保计算特殊处理
     */
    public static boolean isSHPICC(String cityCode, String companyCode) {
        // Same city test as isSHPAIC, differing only in the company code "PICC", so at most one of
        // the two can be true for a given pair.
        if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(companyCode)) {
            if (cityCode.equals("310100") && companyCode.equals("PICC")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取30保险公司logo
     */
    public static int getLogo30(String companyCode) {
        //判断公司码是否为空
        if (TextUtils.isEmpty(companyCode)) {
            // Empty or null codes return the unknown logo before the switch, which matters because
            // switching on a null String throws NullPointerException.
            return R.mipmap.logo_bxgs_unkonw;
        }

        // The unknown logo remains the result for any code not listed, so new companies show a
        // placeholder instead of failing. Matching is case-sensitive: "picc" gets the placeholder.
        int imgId = R.mipmap.logo_bxgs_unkonw;
        // Maps the same 25 company codes as getLogoLie, but to the sy_bxgs drawable set. A code
        // added here should usually be added there too, so that both screens agree.
        switch (companyCode) {
            case "PICC":
                imgId = R.mipmap.sy_bxgs_zgrb;
                break;
            case "CPIC":
                imgId = R.mipmap.sy_bxgs_tpybx;
                break;
            case "YGBX":
                imgId = R.mipmap.sy_bxgs_ygbx;
                break;
            case "FUNDE":
                imgId = R.mipmap.sy_bxgs_fdbx;
                break;
            case "HTIC":
                imgId = R.mipmap.sy_bxgs_htbx;
                break;
            case "CCIC":
                imgId = R.mipmap.sy_bxgs_dd;
                break;
            case "LIBERTY":
                imgId = R.mipmap.sy_bxgs_lb;
                break;
            case "GPIC":
                imgId = R.mipmap.sy_bxgs_rs;
                break;
            case "DHIC":
                imgId = R.mipmap.sy_bxgs_dh;
                break;
            case "TPIC":
                imgId = R.mipmap.sy_bxgs_tp;
                break;
            case "ZAIC":
                imgId = R.mipmap.sy_bxgs_zabx;
                break;
            case "PAIC":
                imgId = R.mipmap.sy_bxgs_pabx;
                break;
            case "AICS":
                imgId = R.mipmap.sy_bxgs_ycbx;
                break;
            case "HAIC":
                imgId = R.mipmap.sy_bxgs_habx;
                break;
            case "AXIC":
                imgId = R.mipmap.sy_bxgs_axbx;
                break;
            case "YDBX":
                imgId = R.mipmap.sy_bxgs_ydbx;
                break;
            case "CHIC":
                imgId = R.mipmap.sy_bxgs_hnbx;
                break;
            case "ACIC":
                imgId = R.mipmap.sy_bxgs_acbx;
                break;
            case "ZMBX":
                imgId = R.mipmap.sy_bxgs_zmbx;
                break;
            case "BPIC":
                imgId = R.mipmap.sy_bxgs_bhbx;
                break;
            case "CHAC":
                imgId = R.mipmap.sy_bxgs_ctbx;
                break;
            case "AHIC":
                imgId = R.mipmap.sy_bxgs_ahbx;
                break;
            case "TAIC":
                imgId = R.mipmap.sy_bxgs_tabx;
                break;
            case "CICP":
                imgId = R.mipmap.sy_bxgs_zhbx;
                break;
            case "PCIC":
                imgId = R.mipmap.sy_bxgs_grcx;
                break;
        }
        return imgId;
    }

    /**
     * 获取保险公司logo
     */
    public static int getLogoLie(String companyCode) {
        //判断公司码是否为空
        if (TextUtils.isEmpty(companyCode)) {
            // Same null and empty guard as getLogo30.
            return R.mipmap.logo_bxgs_unkonw;
        }

        int imgId = R.mipmap.logo_bxgs_unkonw;
        // Same 25 codes as getLogo30, resolved to the l_ drawable set; codes that are not listed
        // keep the unknown logo assigned above.
        switch (companyCode) {
            case "PICC":
                imgId = R.mipmap.l_renbao;
                break;
            case "CPIC":
                imgId = R.mipmap.l_tpy;
                break;
            case "YGBX":
                imgId = R.mipmap.l_yangguang;
                break;
            case "FUNDE":
                imgId = R.mipmap.l_fude;
                break;
            case "HTIC":
                imgId = R.mipmap.l_huatai;
                break;
            case "CCIC":
                imgId = R.mipmap.l_dadi;
                break;
            case "LIBERTY":
                imgId = R.mipmap.l_libao;
                break;
            case "GPIC":
                imgId = R.mipmap.l_renshou;
                break;
            case "DHIC":
                imgId = R.mipmap.l_dinghe;
                break;
            case "TPIC":
                imgId = R.mipmap.l_taiping;
                break;
            case "ZAIC":
                imgId = R.mipmap.l_zhongan;
                break;
            case "PAIC":
                imgId = R.mipmap.l_pingan;
                break;
            case "AICS":
                imgId = R.mipmap.l_yongcheng;
                break;
            case "HAIC":
                imgId = R.mipmap.l_huaan;
                break;
            case "AXIC":
                imgId = R.mipmap.l_anxin;
                break;
            case "YDBX":
                imgId = R.mipmap.l_yingda;
                break;
            case "CHIC":
                imgId = R.mipmap.l_huanong;
                break;
            case "ACIC":
                imgId = R.mipmap.l_ancheng;
                break;
            case "ZMBX":
                imgId = R.mipmap.l_zhongmei;
                break;
            case "BPIC":
                imgId = R.mipmap.l_bohai;
                break;
            case "CHAC":
                imgId = R.mipmap.l_chengtai;
                break;
            case "AHIC":
                imgId = R.mipmap.l_anhua;
                break;
            case "TAIC":
                imgId = R.mipmap.l_tianan;
                break;
            case "CICP":
                imgId = R.mipmap.l_zhonghua;
                break;
            case "PCIC":
                imgId = R.mipmap.l_guoren;
                break;
        }

        return imgId;
    }

    /**
     * 获取证件类型名称
     */
    public static String getIdentifyTypeName(int type, String identifyType) {
        // The name starts from the numeric type: 0 or 1 yields ID card, and any other value yields
        // unified credit code.
        String identifyName = "身份证";
        if (type == 0 || type == 1) {
            identifyName = "身份证";
        } else {
            identifyName = "统一信用代码";
        }
        // With no explicit code, the type-based default is returned as is. Example: type 2 with
        // identifyType null gives "统一信用代码".
        if (TextUtils.isEmpty(identifyType)) {
            return identifyName;
        }
        // A recognised code from "1" to "4" overrides the type-based default, and any other code
        // keeps it. Example: type 0 with "3" gives "组织机构代码", while type 2 with "9" stays "统一信用代码".
        // getIdentifyType performs the reverse mapping.
        switch (identifyType) {
            case "1":
                identifyName = "身份证";
                break;
            case "2":
                identifyName = "统一信用代码";
                break;
            case "3":
                identifyName = "组织机构代码";
                break;
            case "4":
                identifyName = "营业执照";
                break;
        }
        return identifyName;
    }

    /**
     * 保项转换
     */
    public static List<OrderDetailInsuranceItem> getItemValue(OrderDetailsResponse message) {

        // Builds one display row per main coverage, then marks the rows that also have a
        // non-deductible (MP) rider. The insurance list must be non-null, because the for-each
        // would throw otherwise.
        List<OrderDetailInsuranceItem> list = new ArrayList<>();
        List<InstanceDetails> mInstances = new ArrayList<>();
        List<InstanceDetails> mPremiumContent = new ArrayList<>();
        for (InstanceDetails item : message.getInsurances()) {

            // 区分不计免赔(MP)险与主险，跳过没有code的项
            if (item.getInsCode() != null) {
                // Any code containing "MP" anywhere is treated as a rider, not only codes ending
                // in "_MP"; however, only the "_MP" suffix is stripped later for pairing.
                if (item.getInsCode().contains("MP")) {
                    mPremiumContent.add(item);
                } else {
                    mInstances.add(item);
                }
            }
        }

        // Output order follows the order of main items in the response; rider entries never
        // produce rows of their own.
        for (InstanceDetails data : mInstances) {
            // Each row copies name and code so that later passes and the share builders can branch
            // on the code.
            OrderDetailInsuranceItem value = new OrderDetailInsuranceItem();
            value.setTv_insName(data.getInsName());
            value.setInsCode(data.getInsCode());
            // BLX 显示国产或进口
            if (data.getInsCode().equals("BLX")) {

                // For BLX the amount column holds a text label instead of a number: modelCode "0"
                // gives "国产" (domestic), any other non-empty value gives "进口" (imported), and
                // empty gives "". Callers therefore must not parse BLX amounts as numbers.
                if (TextUtils.isEmpty(data.getModelCode())) {
                    value.setTv_insAmount("");
                } else {
                    String inCand = data.getModelCode().equals("0") ? "国产" : "进口";
                    value.setTv_insAmount(inCand);
                }
            } else {
                // Amount and premium are copied as the raw strings from the response; formatting
                // is left to the callers.
                value.setTv_insAmount(data.getAmount());
            }
            value.setTv_insPremium(data.getPremium());
            list.add(value);
        }

        // Pairs each main row with riders by removing "_MP" from the rider code and comparing.
        // Example: rider "BLX_MP" becomes "BLX", which sets the BLX row's flag to "是" and stores
        // the rider's premium. If two riders map to the same row, the later one's premium wins.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < mPremiumContent.size(); j++) {
                if (list.get(i).getInsCode().equals(mPremiumContent.get(j).getInsCode().replace("_MP", ""))) {
                    list.get(i).setTv_insBjmp("是");
                    list.get(i).setTv_insBjmpPremium(mPremiumContent.get(j).getPremium());
                }
            }
        }
        return list;
    }

    /**
     * 是否需要计算税
     *
     * @param cityCode 地区码
     * @return bool值
     */
    public static boolean isTax(String cityCode) {
        // Only the exact city code "530100" returns true; null and empty return false.
        return !TextUtils.isEmpty(cityCode) && cityCode.equals("530100");
    }

    /**
     * 获取所属城市简称
     *
     * @param code 城市码
     * @return 城市名的简称
     */
    public static String getCityJC(String code) {
        // Falls back to "沪" when the cached list is missing or no entry matches, so callers get
        // the default rather than null for an unknown code.
        String city = "沪";
        // The city list is read from SharedPrefUtils under "citysJson" on every call, so it must
        // already have been stored for a lookup to find anything.
        List<CityInfo> listData = SharedPrefUtils.getInstance().getListData("citysJson", CityInfo.class);
        if (listData != null) {
            for (CityInfo cityInfo : listData) {

                // Because equals is called on the entry's code, a null argument matches nothing
                // and yields the default, while an entry with a null code would throw. The first
                // matching entry wins.
                if (cityInfo.getCode().equals(code)) {
                    city = cityInfo.getJc();
                    break;
                }
            }
        }
        return city;
    }

    /**
     * 获取所属城市名称
     *
     * @param code 城市码
     * @return 城市名
     */
    public static String getCity(String code) {
        // Same lookup as getCityJC, but it returns the full name and defaults to "上海市" for a
        // missing list or unknown code.
        String city = "上海市";
        List<CityInfo> listData = SharedPrefUtils.getInstance().getListData("citysJson", CityInfo.class);
        if (listData != null) {
            for (CityInfo cityInfo : listData) {

                if (cityInfo.getCode().equals(code)) {
                    city = cityInfo.getName();
                    break;
                }
            }
        }
        return city;
    }

    /**
     * 车主值 转换
     *
     * @return 相应值
     */
    public static int getDriverCode(String customerType) {
        int type = 1;
        // Switching on a null String throws NullPointerException, so callers must pass a non-null
        // value. Unknown text hits default and returns 0, so the initial 1 is never the fallback
        // result. getInsuredType maps 1 and 2 back to the same texts.
        switch (customerType) {
            case "个人客户":
                type = 1;
                break;
            case "企业,团体客户":
                type = 2;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    /**
     * 车辆种类
     *
     * @return CarKind
     */
    public static String getcarKind(String carKind) {
        String kindType = "";
        // Only "01" and "02" are known, and any other non-null code returns "". getcarKindCode is
        // the inverse.
        switch (carKind) {
            case "01":
                kindType = "大型汽车";
                break;
            case "02":
                kindType = "小型汽车";
                break;

        }
        return kindType;
    }

    /**
     * 车辆用途
     *
     * @return UsedType
     */
    public static String getUsedType(String usedKind) {
        String type = "";

        // Each of the 13 codes has a matching case in getUsedCode, so converting a code to text
        // and back returns the same code. Unknown codes return "", and null throws
        // NullPointerException.
        switch (usedKind) {
            case "111":
                type = "出租租赁";
                break;
            case "113":
                type = "公路客运";
                break;
            case "114":
                type = "旅游客运";
                break;
            case "115":
                type = "预约出租客运";
                break;
            case "120":
                type = "营业货车";
                break;
            case "121":
                type = "营业挂车";
                break;
            case "190":
                type = "其他营业车辆";
                break;
            case "220":
                type = "非营业货车";
                break;
            case "221":
                type = "非营业挂车";
                break;
            case "290":
                type = "其他非营业车辆";
                break;
            case "211":
                type = "家庭自用汽车";
                break;
            case "212":
                type = "非营业企业客车";
                break;
            case "213":
                type = "非营业机关、事业团体客车";
                break;
        }

        return type;
    }

    /**
     * 车辆种类
     * CarKind
     *
     * @param kindType 种类码对应的中文
     * @return 种类码
     */
    public static String getcarKindCode(String kindType) {
        String carKind = "";
        // Inverse of getcarKind; text other than the two labels returns "".
        switch (kindType) {
            case "大型汽车":
                carKind = "01";
                break;
            case "小型汽车":
                carKind = "02";
                break;
        }
        return carKind;
    }

    /**
     * 车辆用途
     * UsedType
     *
     * @param type 车辆用途中文
     * @return 车辆用途码
     */
    public static String getUsedCode(String type) {

        String code = "";

        // Inverse of getUsedType. The label must match getUsedType's strings exactly, including
        // the "、" in the last one, or "" is returned.
        switch (type) {
            case "出租租赁":
                code = "111";
                break;
            case "公路客运":
                code = "113";
                break;
            case "旅游客运":
                code = "114";
                break;
            case "预约出租客运":
                code = "115";
                break;
            case "营业货车":
                code = "120";
                break;
            case "营业挂车":
                code = "121";
                break;
            case "其他营业车辆":
                code = "190";
                break;
            case "非营业货车":
                code = "220";
                break;
            case "非营业挂车":
                code = "221";
                break;
            case "其他非营业车辆":
                code = "290";
                break;
            case "家庭自用汽车":
                code = "211";
                break;
            case "非营业企业客车":
                code = "212";
                break;
            case "非营业机关、事业团体客车":
                code = "213";
                break;
        }
        return code;
    }

    /**
     * 获取到用户输入
     * 根据证件类型获获取证件值
     *
     * @param identifyName 界面显示证件名对应的值
     * @return 界面显示证件名对应的值
     */
    public static String getIdentifyType(String identifyName) {
        String identifyType = "";
        // Inverse of the explicit-code switch in getIdentifyTypeName. Unknown names return "", and
        // null throws NullPointerException.
        switch (identifyName) {
            case "身份证":
                identifyType = "1";
                break;
            case "统一信用代码":
                identifyType = "2";
                break;
            case "组织机构代码":
                identifyType = "3";
                break;
            case "营业执照":
                identifyType = "4";
                break;
        }
        return identifyType;
    }

    /**
     * Restricts which characters an identity-number field accepts, keyed by the type codes that
     * getIdentifyType produces. Each accepted set is read from a string resource through the given
     * context.
     */
    public static void setEditTextType(String identifyCard, EditText editText, Context context) {
        // Empty or null codes get the same org_digits set as code "2".
        if (TextUtils.isEmpty(identifyCard)) {
            editText.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string
                    .org_digits)));
        } else {
            // Code "1" and any unlisted value match no branch and leave the field's current key
            // listener untouched, so an earlier restriction persists when the type switches to one
            // of them.
            if (identifyCard.equals("2")) {
                editText.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string
                        .org_digits)));
            } else if (identifyCard.equals("3")) {
                editText.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string
                        .org_zzjg_digits)));
            } else if (identifyCard.equals("4")) {
                editText.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string
                        .org_upperzimu_num_digits)));
            }
        }
    }

    /**
     * Serialises the response's insurance list to JSON with Gson. A null list becomes the JSON of
     * an empty list, "[]", so the caller always receives an array.
     */
    public static String responseToSubmitInsurance(OrderDetailsResponse response) {
        List<InstanceDetails> instanceDetails = new ArrayList<>();
        if (response.getInsurances() == null) {
            return new Gson().toJson(instanceDetails);
        } else {
            L.d("responseToSubmit", new Gson().toJson(instanceDetails));
            return new Gson().toJson(response.getInsurances());
        }

    }

    /**
     * 从手机中获取手机号
     */
    public static String getContactPhone(Cursor cursor, Context context) {
        // Reads HAS_PHONE_NUMBER from the cursor's current row, so the caller must position the
        // cursor on a contact row first. A zero value skips the query and returns "".
        int phoneColumn = cursor.getInt(cursor.getColumnIndex
                (ContactsContract.Contacts.HAS_PHONE_NUMBER));
        // Stays "" when the contact has no number or the phone query returns no rows.
        String phoneResult = "";
        if (phoneColumn > 0) {
            // 获取联系人的ID
            String contactId = cursor.getString(cursor.getColumnIndex(
                    ContactsContract.Contacts._ID));
            // 获取联系人的电话号码
            Cursor phone = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                            + contactId,
                    null, null);
            // The contact id is concatenated into the selection string. The cursor is closed in
            // finally, so it is released even if reading a row throws or moveToFirst finds no
            // rows.
            try {
            if (phone.moveToFirst()) {
                // 取最后一个号码
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    // Each row overwrites phoneResult, so a contact with several numbers yields
                    // the number from the last row the provider returns.
                    int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    phone.getInt(phone.getColumnIndex
                            (ContactsContract.CommonDataKinds.Phone.TYPE));
                    phoneResult = phone.getString(index);
                }
                if (!phone.isClosed()) {
                    phone.close();
                }
            }
            } finally {
                // The isClosed guard stops a second close when the normal path has already closed
                // the cursor.
                if (!phone.isClosed()) {
                    phone.close();
                }
            }
        }
        return phoneResult;
    }

    public static boolean isCameraCanUse() {
        // Returns true only if the default camera opens and its parameters can be read and written
        // back without an exception.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            // Camera.open() returns null on devices without a back-facing camera; getParameters
            // then throws NullPointerException, which the catch turns into false.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);

        } catch (Exception e) {
            canUse = false;
        }
        // Release runs whenever open succeeded, including when a later step threw, so the probe
        // does not leave the camera held for other users.
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

    //生成分享文本
    public static String getShareText(OrderDetailsResponse response) {

        // A null response yields the fixed text "数据异常" instead of throwing.
        if (response == null)
            return "数据异常";
        StringBuilder builder = new StringBuilder();
        StringBuilder shareText;
        // This value is passed to getDefault as the starting buyCommercialTotal, so the
        // non-deductible total begins at 0.
        double billerAmount = 0;

        // Switching on getCity() throws NullPointerException when the city is null. The three
        // listed codes use the single-line getJSDefaute format, and every other city uses the
        // multi-line getDefault format.
        switch (response.getCity()) {
            case "320100":
                shareText = getJSDefaute(response, builder, billerAmount);
                break;
            case "320200":
                shareText = getJSDefaute(response, builder, billerAmount);
                break;
            case "320500":
                shareText = getJSDefaute(response, builder, billerAmount);
                break;
            default:
                shareText = getDefault(response, builder, billerAmount, billerAmount);
                break;
        }
        // Both builders append to the builder passed in and return it, so shareText is that same
        // builder.
        return shareText.toString();
    }


    /**
     * Builds a multi-line summary in this order: plate and transfer or lapse marker, owner and
     * insured names, start dates, premiums with a total, one line per coverage with a
     * non-deductible total, then claim and violation counts, company and discount.
     * buyCommercialTotal accumulates rider premiums.
     */
    private static StringBuilder getDefault(OrderDetailsResponse response, StringBuilder builder, double
            billerAmount, double buyCommercialTotal) {

        if (!TextUtils.isEmpty(response.getYhPrice())) {
            Double.parseDouble(response.getYhPrice());
        }

        // A missing plate leaves the first line empty apart from any marker.
        if (!TextUtils.isEmpty(response.getLicenseNo())) {
            builder.append("车牌：");
            builder.append(response.getLicenseNo());
        }
        // For transferred vehicles the marker "（过户车" is always closed. "，已脱保" is added inside it
        // only when the last compulsory end date is non-empty, DateUtil.isPastNowDay returns false
        // and DateUtil.isLowStrTime with 90 returns true.
        if (!TextUtils.isEmpty(response.getTransferDate())) {
            builder.append("（过户车");
            if (TextUtils.isEmpty(response.getLastCiEndTime()) || DateUtil.isPastNowDay(response.getLastCiEndTime
                    ())) {
                builder.append("）");
            } else {
                if (!DateUtil.isLowStrTime(response.getLastCiEndTime(), 90)) {
                    builder.append("）");
                } else {
                    builder.append("，已脱保）");
                }
            }


        } else {
            // Non-transferred vehicles use the same three date conditions, producing either a
            // standalone "（已脱保）" or nothing.
            if (!TextUtils.isEmpty(response.getLastCiEndTime()) && !DateUtil.isPastNowDay(response.getLastCiEndTime())) {
                if (DateUtil.isLowStrTime(response.getLastCiEndTime(), 90)) {
                    builder.append("（已脱保）");
                }
            }
        }

        builder.append("\n");

        // Scans every user: role "1" supplies the owner name and role "3" the insured name, and a
        // later user with the same role overwrites an earlier one. Other roles are ignored in this
        // format.
        if (response.getUsers() != null && response.getUsers().size() > 0) {
            String driverName = "";
            String beiName = "";
            for (User item : response.getUsers()) {
                if (!TextUtils.isEmpty(item.getRole()) && item.getRole().equals("1")) {
                    driverName = item.getInsuredName();
                    L.d("driverName===" + driverName);
                }
                if (!TextUtils.isEmpty(item.getRole()) && item.getRole().equals("3")) {
                    beiName = item.getInsuredName();
                    L.d("beiName===" + beiName);
                }
            }
            // The combined "车主（被保人）" label is used only when both names are non-empty and equal;
            // otherwise each non-empty name is printed on its own. Example: owner "A" with insured
            // "A" gives one line, while owner "A" with insured "B" gives two.
            if (!(!TextUtils.isEmpty(driverName) && !TextUtils.isEmpty(beiName) && driverName.equals(beiName))) {
                if (!TextUtils.isEmpty(driverName)) {
                    builder.append("车主：" + driverName);
                }
                if (!TextUtils.isEmpty(beiName)) {
                    builder.append("\n");
                    builder.append("被保人：" + beiName);
                }
            } else {
                builder.append("车主（被保人）：" + driverName);
            }
        }

        // This newline is appended even when there are no users, so the date section always starts
        // on a fresh line.
        builder.append("\n");

        // Type 1 prints only the compulsory start date, type 2 only the commercial one, and type 3
        // both. Any other type prints no date, but the surrounding blank lines remain.
        switch (response.getType()) {
            case 1:
                if (!TextUtils.isEmpty(response.getCiStartTime())) {
                    builder.append("交强险起保时间：");
                    builder.append(DateUtil.strTostrYMR(response.getCiStartTime()));
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(response.getBiStartTime())) {
                    builder.append("商业险起保时间：");
                    builder.append(DateUtil.strTostrYMR(response.getBiStartTime()));
                }
                break;
            case 3:
                // When both dates exist and are identical strings, they are shown once as "起保时间".
                // If either is missing, the else branch prints whichever single date exists.
                if (!TextUtils.isEmpty(response.getCiStartTime()) && !TextUtils.isEmpty(response.getBiStartTime())) {
                    if (response.getCiStartTime().equals(response.getBiStartTime())) {
                        builder.append("起保时间：");
                        builder.append(DateUtil.strTostrYMR(response.getCiStartTime()));
                    } else {
                        builder.append("交强险起保时间：");
                        builder.append(DateUtil.strTostrYMR(response.getCiStartTime()));
                        builder.append("\n");
                        builder.append("商业险起保时间：");
                        builder.append(DateUtil.strTostrYMR(response.getBiStartTime()));
                    }
                } else {
                    if (!TextUtils.isEmpty(response.getCiStartTime())) {
                        builder.append("交强险起保时间：");
                        builder.append(DateUtil.strTostrYMR(response.getCiStartTime()));
                    }
                    if (!TextUtils.isEmpty(response.getBiStartTime())) {
                        builder.append("商业险起保时间：");
                        builder.append(DateUtil.strTostrYMR(response.getBiStartTime()));
                    }
                }
                break;
        }

        builder.append("\n\n");


        switch (response.getType()) {
            case 1:
                // With isBuyTax equal to 1, the vehicle and vessel tax is printed and added to the
                // total. The total is computed from raw doubles before UIUtils formatting.
                // Example: premium 950 and tax 300 give a total of 1250.
                if (response.getIsBuyTax() == 1) {
                    // 是否代缴税
                    double ciPremiumValue = response.getCiPremium() + response.getTax();
                    builder.append("交强险：");

                    builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getCiPremium())));
                    builder.append("  ");

                    builder.append("车船税：");
                    builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getTax())));
                    builder.append("\n");

                    builder.append("总计：");
                    builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(ciPremiumValue)));
                } else {

                    // Without tax, the total equals the compulsory premium alone.
                    double ciPremiumValue = response.getCiPremium();
                    builder.append("交强险：");

                    builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getCiPremium())));
                    builder.append("\n");

                    builder.append("总计：");
                    builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(ciPremiumValue)));
                }
                break;
            case 2:
                // For type 2 the total is the commercial premium alone, so the same value is
                // printed twice on one line.
                builder.append("商业险：");
                builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getBiPremium())));

                // 总计：
                builder.append("  ");
                builder.append("总计：");
                builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getBiPremium())));
                break;
            case 3:
                // Type 3 with tax sums three raw values before formatting. Example: compulsory
                // 950, commercial 3200 and tax 300 give a total of 4450.
                if (response.getIsBuyTax() == 1) {
                    // 是否代缴税

                    builder.append("交强险：");
                    builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getCiPremium())));
                    builder.append("  ");

                    builder.append("车船税：");
                    builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getTax())));

                    builder.append("\n");
                    builder.append("商业险：");
                    builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getBiPremium())));

                    // 总计：
                    double sum = response.getCiPremium() + response.getBiPremium() + response.getTax();
                    builder.append("  ");
                    builder.append("总计：");
                    builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(sum)));
                } else {
                    builder.append("交强险：");
                    builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getCiPremium())));

                    builder.append("\n");

                    builder.append("商业险：");
                    builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getBiPremium())));

                    // 总计：
                    double sum = response.getCiPremium() + response.getBiPremium();
                    builder.append("  ");
                    builder.append("总计：");
                    builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(sum)));

                }
                break;
        }
        builder.append("\n\n");


        // Coverage lines and the non-deductible total appear only for types 2 and 3; type 1 has no
        // commercial items.
        switch (response.getType()) {
            case 2:
            case 3:

                // With no insurances the coverage lines are skipped, but "不计免赔：" is still printed
                // with the starting total of 0.
                if (response.getInsurances() != null && response.getInsurances().size() > 0) {

                    for (OrderDetailInsuranceItem item : getItemValue(response)) {
                        // BLX is handled separately because its amount is the domestic or imported
                        // label from getItemValue, not a number. It is therefore shown as text in
                        // brackets instead of being parsed.
                        if ((item.getInsCode()).equals("BLX")) {
                            builder.append(item.getTv_insName() + "：");
                            // Premium strings are parsed with Double.parseDouble, so a null
                            // premium throws NullPointerException and a non-numeric one throws
                            // NumberFormatException; either aborts the whole summary.
                            builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(Double.parseDouble(item
                                    .getTv_insPremium()))));
                            builder.append("（");
                            builder.append(item.getTv_insAmount());
                            builder.append("）\n");
                            if (item.getTv_insBjmp() != null && item.getTv_insBjmp().equals("是")) {
                                // Each rider premium flagged by getItemValue is added to the
                                // running total. Example: riders of 120.5 and 80 make the final
                                // line show a total of 200.5.
                                buyCommercialTotal += Double.parseDouble(item.getTv_insBjmpPremium());
                            }
                        } else if ((item.getInsCode()).equals("DSZZRX") || (item.getInsCode()).equals("JSYZRX")
                                || (item.getInsCode()).equals("CSCKX") || (item.getInsCode
                                ()).equals("CSHHX") || (item.getInsCode()).equals("JSSHX")) {

                            // These five codes format a non-zero amount with
                            // UIUtils.formatAmountFloat. An amount of exactly 0 prints "(投保"
                            // instead of a sum insured.
                            builder.append(item.getTv_insName() + "：");
                            builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(Double.parseDouble(item
                                    .getTv_insPremium()))));
                            builder.append(Double.parseDouble(item.getTv_insAmount()) == 0 ? "(投保" : "(保额" + UIUtils
                                    .formatAmountFloat(item.getTv_insAmount()));
                            builder.append("）\n");

                            if (item.getTv_insBjmp() != null && item.getTv_insBjmp().equals("是")) {
                                buyCommercialTotal += Double.parseDouble(item.getTv_insBjmpPremium());
                            }
                        } else {

                            // All remaining codes format a non-zero amount through
                            // UIUtils.preciseTwo, and a zero amount again prints "(投保".
                            builder.append(item.getTv_insName() + "：");
                            builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(Double.parseDouble(item
                                    .getTv_insPremium()))));
                            builder.append(Double.parseDouble(item.getTv_insAmount()) == 0 ? "(投保" : "(保额" + UIUtils
                                    .preciseTwo(UIUtils.preciseTwoDouble(Double.parseDouble(item.getTv_insAmount()))));
                            builder.append("）\n");

                            if (item.getTv_insBjmp() != null && item.getTv_insBjmp().equals("是")) {
                                buyCommercialTotal += Double.parseDouble(item.getTv_insBjmpPremium());
                            }
                        }
                    }
                }
                builder.append("不计免赔：");
                builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(buyCommercialTotal)));

                break;
        }

        builder.append("\n\n");
        // Counts are appended as returned, followed directly by the company text with no
        // separator.
        builder.append("出险次数" + response.getClaimNumber() + "，");
        builder.append("违章次数");
        builder.append(response.getRuleNumber() + "，");

        if (!TextUtils.isEmpty(response.getCompany())) {
            builder.append(response.getCompany());
        }
        // A discount of exactly 0 is treated as absent and omitted. Any other value passes its
        // String.valueOf form through UIUtils.getSixChar.
        if (response.getInsDiscount() != 0) {
            builder.append("折扣系数" + UIUtils.getSixChar(String.valueOf(response.getInsDiscount())));
        }

        return builder;
    }

    /**
     * Builds the summary on a single line with fields separated by two spaces, in this order:
     * plate, names, premium breakdown with coverage list, renewal marker, counts, discount,
     * transfer marker and previous expiry dates.
     */
    private static StringBuilder getJSDefaute(OrderDetailsResponse response, StringBuilder builder, double
            billerAmount) {

        if (!TextUtils.isEmpty(response.getLicenseNo())) {
            builder.append(response.getLicenseNo());
        }

        // Reads three roles: "1" owner, "2" policyholder and "3" insured. A later user with the
        // same role overwrites an earlier one.
        if (response.getUsers() != null && response.getUsers().size() > 0) {
            String driverName = "";
            String touName = "";
            String beiName = "";
            for (User item : response.getUsers()) {
                if (!TextUtils.isEmpty(item.getRole()) && item.getRole().equals("1")) {
                    driverName = item.getInsuredName();
                    L.d("driverName===" + driverName);
                }
                if (!TextUtils.isEmpty(item.getRole()) && item.getRole().equals("2")) {
                    touName = item.getInsuredName();
                    L.d("touName===" + touName);
                }
                if (!TextUtils.isEmpty(item.getRole()) && item.getRole().equals("3")) {
                    beiName = item.getInsuredName();
                    L.d("beiName===" + beiName);
                }
            }
            // The bare name is printed once only when all three names are present and identical;
            // otherwise each non-empty name gets its label. Example: all three "A" gives "  A",
            // while owner "A" and insured "A" with no holder gives "  车主A  被保人A".
            if (!(!TextUtils.isEmpty(driverName) && !TextUtils.isEmpty(touName) && !TextUtils.isEmpty(beiName) &&
                    driverName.equals(touName) && driverName.equals(beiName))) {
                if (!TextUtils.isEmpty(driverName)) {
                    builder.append("  车主" + driverName);
                }
                if (!TextUtils.isEmpty(touName)) {
                    builder.append("  投保人" + touName);
                }
                if (!TextUtils.isEmpty(beiName)) {
                    builder.append("  被保人" + beiName);
                }
            } else {
                builder.append("  " + driverName);
            }
        }

        if (!TextUtils.isEmpty(response.getYhPrice())) {
            Double.parseDouble(response.getYhPrice());
        }

        switch (response.getType()) {
            case 1:
                // Type 1 with tax prints an equation of compulsory premium plus tax, with the sum
                // taken from raw doubles. Example: 950 and 300 give "950.00+300.00=1250.00元" after
                // UIUtils formatting.
                if (response.getIsBuyTax() == 1) {
                    // 是否代缴税
                    double ciPremiumValue = response.getCiPremium() + response.getTax();

                    builder.append("  交强");
                    builder.append("  税  ");

                    if (!TextUtils.isEmpty(response.getCompany())) {
                        builder.append(response.getCompany());
                    }
                    builder.append("发票" + UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getCiPremium())));
                    builder.append("+");
                    builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getTax())));
                    builder.append("=");
                    builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(ciPremiumValue)) + "元");

                } else {
                    // Without tax only the compulsory premium is printed, preceded by the company
                    // when one is present.
                    builder.append("  交强  ");
                    if (!TextUtils.isEmpty(response.getCompany())) {
                        builder.append(response.getCompany());
                    }
                    builder.append("发票" + UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getCiPremium())));
                    builder.append("元");
                }
                break;
            case 2:
                // Lists each coverage after a two-space gap. Items flagged with a rider get "
                // 不计免赔" appended, but this format sums no rider premiums.
                if (response.getInsurances() != null && response.getInsurances().size() > 0) {

                    for (OrderDetailInsuranceItem item : getItemValue(response)) {
                        if ((item.getInsCode()).equals("BLX")) {
                            builder.append("  " + item.getTv_insName());
                            // BLX shows its domestic or imported label in parentheses rather than
                            // a parsed number.
                            builder.append("(" + item.getTv_insAmount() + ")");
                            if (item.getTv_insBjmp() != null && item.getTv_insBjmp().equals("是")) {
                                builder.append("  不计免赔");
                            }
                        } else if ((item.getInsCode()).equals("DSZZRX") || (item.getInsCode()).equals("JSYZRX")
                                || (item.getInsCode()).equals("CSCKX") || (item.getInsCode
                                ()).equals("CSHHX") || (item.getInsCode()).equals("JSSHX")) {

                            builder.append("  " + item.getTv_insName());
                            // Amounts are parsed with Double.parseDouble, so a null or non-numeric
                            // amount throws, and exactly 0 prints "投保".
                            builder.append(Double.parseDouble(item.getTv_insAmount()) == 0 ? "投保" : UIUtils
                                    .formatAmountFloat(item.getTv_insAmount()));
                            if (item.getTv_insBjmp() != null && item.getTv_insBjmp().equals("是")) {
                                builder.append("  不计免赔");
                            }
                        } else {
                            builder.append("  " + item.getTv_insName());
                            builder.append(Double.parseDouble(item.getTv_insAmount()) == 0 ? "投保" : UIUtils
                                    .preciseTwo(UIUtils.preciseTwoDouble(Double.parseDouble(item.getTv_insAmount()))));
                            if (item.getTv_insBjmp() != null && item.getTv_insBjmp().equals("是")) {
                                builder.append("  不计免赔");
                            }
                        }
                    }
                }

                if (!TextUtils.isEmpty(response.getCompany())) {
                    builder.append("  " + response.getCompany());
                }
                // Only the commercial premium is shown for type 2; no tax or compulsory amount is
                // added.
                builder.append("发票" + UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getBiPremium())) + "元");
                break;
            case 3:

                if (response.getInsurances() != null && response.getInsurances().size() > 0) {
                    // Same coverage rules as type 2, except that the BLX label is appended without
                    // parentheses.
                    for (OrderDetailInsuranceItem item : getItemValue(response)) {
                        if ((item.getInsCode()).equals("BLX")) {
                            builder.append("  " + item.getTv_insName());
                            builder.append(item.getTv_insAmount());
                            if (item.getTv_insBjmp() != null && item.getTv_insBjmp().equals("是")) {
                                builder.append("  不计免赔");
                            }
                        } else if ((item.getInsCode()).equals("DSZZRX") || (item.getInsCode()).equals("JSYZRX")
                                || (item.getInsCode()).equals("CSCKX") || (item.getInsCode
                                ()).equals("CSHHX") || (item.getInsCode()).equals("JSSHX")) {

                            builder.append("  " + item.getTv_insName());
                            builder.append(Double.parseDouble(item.getTv_insAmount()) == 0 ? "投保" : UIUtils
                                    .formatAmountFloat(item.getTv_insAmount()));
                            if (item.getTv_insBjmp() != null && item.getTv_insBjmp().equals("是")) {
                                builder.append("  不计免赔");
                            }
                        } else {

                            builder.append("  " + item.getTv_insName());
                            builder.append(Double.parseDouble(item.getTv_insAmount()) == 0 ? "投保" : UIUtils
                                    .preciseTwo(UIUtils.preciseTwoDouble(Double.parseDouble(item.getTv_insAmount()))));
                            if (item.getTv_insBjmp() != null && item.getTv_insBjmp().equals("是")) {
                                builder.append("  不计免赔");
                            }
                        }

                    }
                }

                if (response.getIsBuyTax() == 1) {
                    // 是否代缴税
                    builder.append("  交强");
                    builder.append("  税  ");

                    if (!TextUtils.isEmpty(response.getCompany())) {
                        builder.append(response.getCompany());
                    }
                    // The equation's order is commercial, compulsory, tax. Example: 3200 + 950 +
                    // 300 gives a total of 4450 followed by "元".
                    double sum = response.getCiPremium() + response.getBiPremium() + response.getTax();
                    builder.append("发票" + UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getBiPremium())));
                    builder.append("+");
                    builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getCiPremium())));
                    builder.append("+");
                    builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getTax())));
                    builder.append("=");

                    builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(sum)) + "元");
                } else {
                    builder.append("  交强  ");
                    if (!TextUtils.isEmpty(response.getCompany())) {
                        builder.append(response.getCompany());
                    }
                    // Without tax the equation has two terms, for example 3200 + 950 = 4150.
                    double sum = response.getCiPremium() + response.getBiPremium();
                    builder.append("发票" + UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getBiPremium())));
                    builder.append("+");
                    builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getCiPremium())));
                    builder.append("=");
                    builder.append(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(sum)) + "元");
                }
                break;
        }

        // Chooses between "续保" (same company as before) and "转保" (different company). Either
        // marker needs both the previous and the current company codes to be non-empty.
        if (!TextUtils.isEmpty(response.getLastCiEndTime())) {
            // When DateUtil.isPastNowDay returns true for the last end time, the plain
            // same-or-different comparison applies.
            if (DateUtil.isPastNowDay(response.getLastCiEndTime())) {
                if (!TextUtils.isEmpty(response.getLastCompanyCode()) && !TextUtils.isEmpty(response
                        .getCompanyCode())) {
                    if (response.getLastCompanyCode().equals(response.getCompanyCode())) {
                        builder.append("  续保");
                    } else {
                        builder.append("  转保");
                    }
                }
            } else {
                // Otherwise a marker appears only if DateUtil.isLowStrTime with 182 returns true
                // and both codes equal "PICC", and then it is "续保". "转保" is never printed in this
                // branch. Example: previous and current "CPIC" print nothing here.
                if (DateUtil.isLowStrTime(response.getLastCiEndTime(), 182)) {
                    if (!TextUtils.isEmpty(response.getLastCompanyCode()) && !TextUtils.isEmpty(response
                            .getCompanyCode())) {
                        if (response.getLastCompanyCode().equals(response.getCompanyCode()) &&
                                response.getCompanyCode().equals("PICC")) {
                            builder.append("  续保");
                        }
                    }
                }
            }
        } else {
            // With no previous end time, the same-or-different comparison applies directly.
            if (!TextUtils.isEmpty(response.getLastCompanyCode()) && !TextUtils.isEmpty(response.getCompanyCode())) {
                if (response.getLastCompanyCode().equals(response.getCompanyCode())) {
                    builder.append("  续保");
                } else {
                    builder.append("  转保");
                }
            }
        }

        // Counts are always printed, even when zero.
        builder.append("  出险" + response.getClaimNumber() + "次");
        builder.append("  违章");
        builder.append(response.getRuleNumber() + "次");
        // As in getDefault, a discount of exactly 0 is omitted.
        if (response.getInsDiscount() != 0) {
            builder.append("  商业险折扣" + UIUtils.getSixChar(String.valueOf(response.getInsDiscount())));
        }

        // Here the transfer marker follows the discount, whereas getDefault places it right after
        // the plate.
        if (!TextUtils.isEmpty(response.getTransferDate())) {
            builder.append("（过户车）");
        }

        // Expiry dates follow the type: type 1 shows the compulsory date and type 2 the commercial
        // date. Type 3 shows one combined date when both are equal strings, or otherwise both,
        // commercial first.
        switch (response.getType()) {
            case 1:
                if (!TextUtils.isEmpty(response.getLastCiEndTime())) {
                    builder.append("  交强险到期时间");
                    builder.append(DateUtil.strTostrYMR(response.getLastCiEndTime()));
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(response.getLastBiEndTime())) {
                    builder.append("  商业险到期时间");
                    builder.append(DateUtil.strTostrYMR(response.getLastBiEndTime()));
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(response.getLastCiEndTime()) && !TextUtils.isEmpty(response.getLastBiEndTime
                        ())) {
                    if (response.getLastCiEndTime().equals(response.getLastBiEndTime())) {
                        builder.append("  到期时间");
                        builder.append(DateUtil.strTostrYMR(response.getLastCiEndTime()));
                    } else {
                        builder.append("  商业险到期时间");
                        builder.append(DateUtil.strTostrYMR(response.getLastBiEndTime()));
                        builder.append("  交强险到期时间");
                        builder.append(DateUtil.strTostrYMR(response.getLastCiEndTime()));
                    }
                } else {
                    // When only one type 3 date exists, it is prefixed with a comma instead of the
                    // two-space separator.
                    if (!TextUtils.isEmpty(response.getLastCiEndTime())) {
                        builder.append(", 交强险到期时间");
                        builder.append(DateUtil.strTostrYMR(response.getLastCiEndTime()));
                    }
                    if (!TextUtils.isEmpty(response.getLastBiEndTime())) {
                        builder.append("，商业险到期时间");
                        builder.append(DateUtil.strTostrYMR(response.getLastBiEndTime()));
                    }
                }

                break;
        }
        return builder;
    }

    /**
     * 固定系数
     *
     * @param allAgreements 所有系数
     * @return 固定系数
     */
    public static List<AgreementSafe> getFixAgreements(List<AgreementSafe> allAgreements) {
        // Keeps, in their original order and in a new list, only the agreements whose type equals
        // "1". A null list or a null type throws NullPointerException.
        List<AgreementSafe> fixAgreements = new ArrayList<>();
        for (AgreementSafe item : allAgreements) {
            if (item.getType().equals("1")) {
                fixAgreements.add(item);
            }
        }
        return fixAgreements;
    }


    /**
     * 获取车主类型
     */
    public static String getInsuredType(int type) {
        // Inverse of getDriverCode for 1 and 2. Every other value, including the 0 that
        // getDriverCode returns for unknown text, gives "".
        String typeName = "";
        switch (type) {
            case 1:
                typeName = "个人客户";
                break;
            case 2:
                typeName = "企业,团体客户";
                break;

        }
        return typeName;
    }
}
