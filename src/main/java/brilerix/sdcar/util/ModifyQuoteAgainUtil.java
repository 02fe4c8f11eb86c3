/*
 * Re-quotes an existing insurance order and routes the outcome to the next screen or dialog.
 * quoteAgain writes the verification fields into the held OrderDetailsResponse, builds the
 * second-quote map from it, and sendInsuranceRequest signs and posts that map. handleResp then
 * branches on the returned code: order detail, a verification-code dialog, a car-model correction
 * dialog, an owner-name dialog, or the repeat-insurance flow. setResponse must be called before
 * any quote, because quoteAgain writes into response directly. The code dialog's listener and the
 * "use suggested model" button both loop back into quoteAgain, and outcomes the caller opted into
 * go to OnQuoteListener.
 */
package brilerix.sdcar.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.activity.MainActivity;
import brilerix.callon.listener.HttpCallBack;
import brilerix.callon.nethttp.response.HttpResHeader;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.HttpTask;
import brilerix.callon.util.IntentUtil;
import brilerix.callon.util.JsonUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.SystemUtil;
import brilerix.sdcar.activity.OrderActivity;
import brilerix.sdcar.activity.OrderDetailActivity;
import brilerix.sdcar.activity.OrderRepeatInsuranceActvity;
import brilerix.sdcar.bean.BaseResponseForRsa;
import brilerix.sdcar.bean.CarInfo;
import brilerix.sdcar.dialog.DialogCode;
import brilerix.sdcar.dialog.DialogHintDriverName;
import brilerix.sdcar.response.OrderDetailsResponse;
import brilerix.sdcar.response.SubmitOrderResponse;
import brilerix.sdcar.rsa.RSAUtils;

public class ModifyQuoteAgainUtil {
    private Context context;
    private OnQuoteListener onQuoteListener;
    /**
     * Kept across quotes so that a repeated NEED_VERIFICATION refreshes the open dialog instead of
     * stacking a new one; handleErrResp and most other result codes dismiss it.
     */
    private DialogCode dialogCode;
    /**
     * The order being re-quoted; null until setResponse, and changed in place by quoteAgain and by
     * the suggested-model button before the map is rebuilt.
     */
    private OrderDetailsResponse response;
    /**
     * Suggested car parsed in checkCarInfo and read later by that dialog's button listener, so it
     * must outlive the method call.
     */
    private CarInfo entry;
    //判断是否为第一次展示
    private boolean isShowFirst = true;
    private DialogHintDriverName dialogHintDriverName;//车主不一致的弹框
    /**
     * When false, a CAROWNER_INVALID result skips the owner-name dialog and opens order detail
     * directly.
     */
    private boolean isCheckDriverName = false;
    private boolean isRepeatActivity = false;//选择已经投保的活动

    public ModifyQuoteAgainUtil(Context context, OnQuoteListener onQuoteListener) {
        this.context = context;
        this.onQuoteListener = onQuoteListener;
    }

    /**
     * Shows the loading indicator, then quotes with four empty strings, which clears any
     * verification codes left on response from an earlier round.
     */
    public void quoteAndShowDilaog() {
        //调用报价接口更新数据
        showDialog();
        quoteAgain("", "", "", "");
    }

    public void quoteAgain(String billVerify, String billVerifyKey, String insuranceVerify, String insuranceVerifyKey) {
        // isEnquiry is forced to 0 on every re-quote, and the four verification values overwrite
        // whatever response held, because SecondQuote reads them straight from response.
        response.setIsEnquiry(0);
        response.setBiVerification(billVerify);
        response.setBiVerificationKey(billVerifyKey);
        response.setCiVerification(insuranceVerify);
        response.setCiVerificationKey(insuranceVerifyKey);
        // Passing SubmitOrderResponse.class is what lets handleResp take its parse branch; with
        // any other class it only hides the loading dialogs.
        sendInsuranceRequest(QuoteAndVerifyRequestParmsUtil.SecondQuote(response), SubmitOrderResponse.class, InsuranceAppConstants.quotedAgain);
    }

    /**
     * 发起网络访问的请求
     *
     * @param method 接口方法
     */
    protected void sendInsuranceRequest(Map<String, Object> mParms, final Class clazz, String method) {
        //data
        String data = new Gson().toJson(mParms);
        //sign
        String signData = AndroidUtils.sortOther(mParms);
        // The sign is the public-key RSA encryption of the string AndroidUtils.sortOther builds
        // from mParms, the same map serialized into data, so both describe identical values.
        String sign = RSAUtils.encryptByPublicKey(signData, InsuranceAppConstants.PUCLIC_KEY, "UTF-8");
        // Envelope posted to the API: app name, JSON payload, method, timestamp, API version, app
        // data and sign.
        final Map<String, Object> params = new HashMap<>();
        params.put("app", InsuranceAppConstants.appName);
        params.put("data", data);
        params.put("method", method);
        params.put("timestamp", SystemUtil.getTimeStamp());
        params.put("version", InsuranceAppConstants.versionApi);
        params.put("app_data", SystemUtil.getAppData(context));
        params.put("sign", sign);
        //http
        new HttpTask(new HttpCallBack() {
            @Override
            public void onSuccess(String s, int state) {
                // The reply is parsed twice: an outer wrapper whose data string is then parsed as
                // a header carrying code and desc. A missing wrapper, empty data or null code all
                // count as a network failure.
                BaseResponseForRsa bPrices = AndroidUtils.parseJson(s, BaseResponseForRsa.class);
                if (bPrices == null || TextUtils.isEmpty(bPrices.getData())) {
                    handleErrResp(context.getString(R.string.net_disable), clazz);//网络异常
                    return;
                }
                String datas = bPrices.getData();
                L.iJsonFormat("DjTest___data", datas);
                HttpResHeader h = AndroidUtils.parseJson(datas, HttpResHeader.class);
                if (h == null || h.getCode() == null) {
                    handleErrResp(context.getString(R.string.net_disable), clazz);//网络异常
                    return;
                }
                // Only these four codes are treated as failures and show the server desc. Every
                // other code, including business errors, goes to handleResp with the raw inner
                // JSON.
                if (h.getCode().equals("INVALID_TOKEN") || h.getCode().equals("ORDER_ERROR") ||
                        h.getCode().equals("NETWORK_ERROR") || h.getCode().equals("SERVICE_UNAVAILABLE")) {
                    handleErrResp(h.getDesc(), clazz);
                } else {
                    handleResp(datas, clazz);
                }
            }

            @Override
            public void onFailure(int code, String msg, int state) {
                handleErrResp(context.getString(R.string.net_disable), clazz);//网络异常
            }
        }, params, InsuranceAppConstants.APIUrl(), context, 1).execute();
    }

    /**
     * 成功回调
     */
    private void handleResp(String result, Class clazz) {
        // Both loading indicators are cleared before branching, so each branch below starts with
        // no progress shown.
        hideDialog();
        if (dialogCode != null)
            dialogCode.setProgressBarGone();
        if (clazz == SubmitOrderResponse.class) {
            final SubmitOrderResponse res = AndroidUtils
                    .parseJson(result, SubmitOrderResponse.class);
            // A reply that passed the header check but fails to parse as SubmitOrderResponse gets
            // the generic network toast.
            if (res == null) {
                if (dialogCode != null)
                    dialogCode.dismiss();
                AndroidUtils.showToast(context, context.getString(R.string.net_disable));//网络异常
            } else {
                if (res.getCode().equals("SUCCESS")) {//报价成功并前往订单详情
                    if (dialogCode != null)
                        dialogCode.dismiss();
                    // For company code TPIC, a notice dialog appears first when either end-time
                    // check differs. Its button then opens order detail with the same res and
                    // response; otherwise order detail opens at once.
                    if (response.getCompanyCode().equals("TPIC") &&
                            (isShowBi(response, res) || isShowCi(response, res))) {
                        DialogTool.createTPICRepeatDialog(context, DialogTool.DIALOG__TAIPING_REPEAT, isShowBi(response, res), isShowCi(response, res), res.getLastCiEndTime()
                                , res.getLastBiEndTime(), response.getCiStartTime(), response.getBiStartTime(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        IntentUtil.showIntent(context, OrderDetailActivity.class, res, response);
                                        ((Dialog) v.getTag()).dismiss();
                                    }
                                });
                    } else {
                        IntentUtil.showIntent(context, OrderDetailActivity.class, res, response);
                    }
                } else if (res.getCode().equals("NEED_VERIFICATION")) {//弹出验证码
                    //如果本次报价已经输入了两个校验码,并且正在报价,如果再次返回需要校验码默认为验证码输入错误
                    if (res.getVerificationCodes() != null && res.getVerificationCodes().size() > 0) {
                        if (dialogCode != null && dialogCode.isShowing()) {
                            dialogCode.refreshCode(res.getVerificationCodes());
                            dialogCode.ShowError(res.getDesc());
                        } else {
                            dialogCode = new DialogCode(context, res.getVerificationCodes());
                            dialogCode.setOnCheckBxCodeListener(checkBxCodeListener);
                            dialogCode.show();
                        }
                    } else {
                        // NEED_VERIFICATION with no codes only shows a toast; the quote is not
                        // retried.
                        AndroidUtils.showToast(context, context.getResources().getString(R.string.code_error));//验证码出错！
                    }
                } else {
                    // Every remaining code closes the code dialog before routing.
                    if (dialogCode != null)
                        dialogCode.dismiss();
                    if (res.getCode().equals("CAR_TYPE_ERROR")) {
                        checkCarInfo(res);
                    } else if (res.getCode().equals("CAROWNER_INVALID")) {
                        if (isCheckDriverName)
                            checkDriverName(res);
                        else
                            IntentUtil.showIntent(context, OrderDetailActivity.class, res, response);
                    } else if (res.getCode().equals("SYSTEM_ERROR")) {
                        IntentUtil.showIntentSysError(context, OrderActivity.class, context.getResources().getString(R.string.quote_error));
                    } else if (!TextUtils.isEmpty(res.getDesc()) && res.getDesc().contains("重复投保")) {
                        if (isRepeatActivity) {
                            if (onQuoteListener != null)
                                onQuoteListener.isRepeatActivityCallBack(res);
                        } else {
                            IntentUtil.showIntent(context, OrderRepeatInsuranceActvity.class, res, response);
                        }
                    } else {
                        // Any other code, including SUCCESS-like values not matched above, falls
                        // back to order detail.
                        IntentUtil.showIntent(context, OrderDetailActivity.class, res, response);
                    }
                }
            }
        }
    }

    /**
     * 失败回调
     */
    private void handleErrResp(String failMsg, Class clazz) {
        // Shared by every failure path: toast, hide the loading indicator, and close the code
        // dialog, so a failed retry never leaves that dialog open.
        AndroidUtils.showToast(context, failMsg);
        hideDialog();
        if (dialogCode != null)
            dialogCode.dismiss();
    }

    private void showDialog() {
        // The loading indicator exists only when context is a BaseActivity; with any other
        // Context, showDialog and hideDialog do nothing.
        if (context instanceof BaseActivity)
            ((BaseActivity) context).setLoadingDialog(2);
    }

    private void hideDialog() {
        if (context instanceof BaseActivity)
            ((BaseActivity) context).setLoadingDialog(3);
    }

    /**
     * The parameter shadows the field response, which is why the listener below writes through
     * ModifyQuoteAgainUtil.this.response.
     */
    private void checkCarInfo(final SubmitOrderResponse response) {
        if (!TextUtils.isEmpty(response.getSuggestValue())) {
            entry = JsonUtil.objectFromJson(response.getSuggestValue(), CarInfo.class);
            // The first CAR_TYPE_ERROR offers restarting the quote from MainActivity or re-quoting
            // with the suggested model. The flag is cleared as soon as that dialog shows,
            // whichever button is pressed, so any later CAR_TYPE_ERROR on this instance gets the
            // one-button failure dialog instead.
            if (isShowFirst) {
                DialogTool.createCarCheckError(context, DialogTool.DIALOG__CAR_TYPE_ERROR, entry, "重新报价", "使用推荐车型报价", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("mainSource", "quote");
                        context.startActivity(intent);
                        ((Dialog) v.getTag()).dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only non-empty suggested values overwrite the order, so a blank name or
                        // id keeps the old one; the re-quote then shows the loading dialog again.
                        if (!TextUtils.isEmpty(entry.getVehicleName()))
                            ModifyQuoteAgainUtil.this.response.setBranName(entry.getVehicleName());
                        if (!TextUtils.isEmpty(entry.getVehicleId()))
                            ModifyQuoteAgainUtil.this.response.setModelCode(entry.getVehicleId());
                        quoteAndShowDilaog();
                        ((Dialog) v.getTag()).dismiss();
                    }
                });
                isShowFirst = false;
            } else {
                DialogTool.createError(context, DialogTool.DIALOG__ONEBUTTON_ERROR, "error", "根据指定车型自动报价失败", "我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("mainSource", "quote");
                        context.startActivity(intent);
                        ((Dialog) v.getTag()).dismiss();
                    }
                });
            }
        } else {
            // With no suggested value there is nothing to retry with, so the server desc is handed
            // to the order-list-or-home navigation.
            IntentUtil.showIntentOrderOrMain(context, response.getDesc());//去订单列表或去主页
        }
    }

    /**
     * With an owner name returned, a dialog shows it and its button passes res to
     * checkDriverNameCallBack. Without a name, it falls back to the same order-list-or-home
     * navigation as checkCarInfo.
     */
    private void checkDriverName(final SubmitOrderResponse res) {
        if (!TextUtils.isEmpty(res.getOwner())) {
            dialogHintDriverName = new DialogHintDriverName(context, res.getOwner(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onQuoteListener != null)
                        onQuoteListener.checkDriverNameCallBack(res);
                    if (dialogHintDriverName != null)
                        dialogHintDriverName.dismiss();
                }
            });
            dialogHintDriverName.show();
        } else {
            IntentUtil.showIntentOrderOrMain(context, res.getDesc());//去订单列表或去主页
        }
    }

    /**
     * Bridges the verification dialog back into quoteAgain, so every code the user submits
     * triggers a fresh re-quote through the same path.
     */
    private DialogCode.checkBxCodeListener checkBxCodeListener = new DialogCode.checkBxCodeListener() {
        @Override
        public void onCheckBtn(String billVerify, String billVerifyKey, String insuranceVerify, String insuranceVerifyKey) {
            quoteAgain(billVerify, billVerifyKey, insuranceVerify, insuranceVerifyKey);
        }
    };

    public interface OnQuoteListener {
        void checkDriverNameCallBack(SubmitOrderResponse res);

        void isRepeatActivityCallBack(SubmitOrderResponse res);
    }


    /**
     * 是否显示上次订单商业险结束时间
     */
    private boolean isShowBi(OrderDetailsResponse orderDetailsResponse, SubmitOrderResponse res) {
        // Type 1 returns false, and types 2 and 3 compare times. For example, if the last
        // commercial end time parses to the same instant as the new commercial start time, the
        // policies join and no notice is needed, so it returns false; any gap or overlap returns
        // true. Empty end time or other types also return false.
        if (orderDetailsResponse.getType() == 1) {//只投了交强险的订单
            return false;
        } else if (orderDetailsResponse.getType() == 2 || orderDetailsResponse.getType() == 3) {//交强和商业、只商业
            if (!TextUtils.isEmpty(res.getLastBiEndTime())) {
                if (DateUtil.ymdhmsToDate(res.getLastBiEndTime()).getTime() == DateUtil.ymdhmsToDate(orderDetailsResponse.getBiStartTime()).getTime()) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否显示上次订单交强险结束时间
     */
    private boolean isShowCi(OrderDetailsResponse orderDetailsResponse, SubmitOrderResponse res) {
        // Mirror of isShowBi for compulsory cover: type 2 is excluded, and types 1 and 3 return
        // true only when the last CI end time and the new CI start time parse to different
        // instants.
        if (orderDetailsResponse.getType() == 2) {//只投了商业险订单
            return false;
        } else if (orderDetailsResponse.getType() == 1 || orderDetailsResponse.getType() == 3) {//交强和商业、只交强
            if (!TextUtils.isEmpty(res.getLastCiEndTime())) {
                if (DateUtil.ymdhmsToDate(res.getLastCiEndTime()).getTime() == DateUtil.ymdhmsToDate(orderDetailsResponse.getCiStartTime()).getTime()) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    public OrderDetailsResponse getResponse() {
        return response;
    }

    public void setResponse(OrderDetailsResponse response) {
        this.response = response;
    }

    public boolean isCheckDriverName() {
        return isCheckDriverName;
    }

    public void setCheckDriverName(boolean checkDriverName) {
        isCheckDriverName = checkDriverName;
    }

    public boolean isRepeatActivity() {
        return isRepeatActivity;
    }

    /**
     * 是否处理可以选择已经投保领取活动，默认是false
     */
    public void setRepeatActivity(boolean repeatActivity) {
        isRepeatActivity = repeatActivity;
    }
}
