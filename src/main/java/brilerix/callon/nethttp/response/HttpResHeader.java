package brilerix.callon.nethttp.response;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Head of every JSON answer. HttpCallBack hands an answer without a code to onSuccess as a
 * success, so an empty code counts as success here as well as "SUCCESS".
 */
public class HttpResHeader implements Serializable {
    private String code;// 返回码 SUCCESS成功 NO_DATA无数据
    private String desc;// 返回信息

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSuccess() {
        return TextUtils.isEmpty(code) || "SUCCESS".equals(code);
    }
}
