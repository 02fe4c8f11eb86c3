/*
 * Runs the insurance quote and resubmit flow for one SubmitOrder and turns each server answer into
 * the next screen or dialog. The public entry points build request parameters from the order and
 * hand them to sendInsuranceRequest, which wraps them in a signed envelope and posts them. Its
 * callback sends failures to handleErrResp and everything else to handleResp, which branches on
 * the response code. The verification code dialog and the car correction dialog both lead back
 * into quoteAgain or quoteAndShowDialog. The order must be set through setOrder before any
 * request. The dialogCode and isShowFirst fields carry state from one request to the next.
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
import brilerix.callon.activity.MainActivity;
import brilerix.callon.fragment.BaseFragmentActivity;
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
import brilerix.sdcar.bean.SubmitOrder;
import brilerix.sdcar.dialog.DialogCode;
import brilerix.sdcar.dialog.DialogHintDriverName;
import brilerix.sdcar.response.SubmitOrderResponse;
import brilerix.sdcar.rsa.RSAUtils;

/**
 * 下单的时候经常干的事 报价、查询车型、核验车主姓名
 */
public class QuoteUtil {

    /**
     * Suggested car parsed in checkCarInfo, read later when the user taps the button that uses the
     * suggested model.
     */
    private CarInfo entry;
    private Context context;
    private DialogHintDriverName dialogHintDriverName;
    private OnQuoteListener onQuoteListener;
    /**
     * Starts true and is cleared when the first car type dialog is shown, so the suggested model
     * is offered at most once per instance; a later CAR_TYPE_ERROR gets the one-button failure
     * dialog instead.
     */
    private boolean isShowFirst = true;
    /**
     * Every request path and every response branch dereferences this, so it must be set before
     * tijiaoOrder, quoteAndShowDialog or quoteAgain is called.
     */
    private SubmitOrder order;
    /**
     * Kept across requests so that a repeated NEED_VERIFICATION answer refreshes the dialog
     * already on screen instead of stacking a second one.
     */
    private DialogCode dialogCode;

    public QuoteUtil(Context context, OnQuoteListener onQuoteListener) {
        this.context = context;
        this.onQuoteListener = onQuoteListener;
    }

    public SubmitOrder getOrder() {
        return order;
    }

    public void setOrder(SubmitOrder order) {
        this.order = order;
    }

    /**
     * The loading indicator only appears when the context is a BaseFragmentActivity; for any other
     * context this does nothing.
     */
    private void showDialog() {
        if (context instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) context).setLoadingDialog(2);
        }
    }

    private void hideDialog() {
        if (context instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) context).setLoadingDialog(3);
        }
    }

    /**
     * First submission: it clears the enquiry flag, builds the params with the second argument
     * false and uses the quoted method, whereas quoteAgain passes true and uses quotedAgain.
     */
    public void tijiaoOrder() {
        order.setIsEnquiry(0);
        showDialog();
        sendInsuranceRequest(QuoteAndVerifyRequestParmsUtil.Quote(order, false), SubmitOrderResponse.class,
                InsuranceAppConstants.quoted);
    }

    /**
     * The argument c is not used for the request; it is passed through to the handlers, and
     * handleResp only acts when it is SubmitOrderResponse.class.
     */
    protected void sendInsuranceRequest(Map<String, Object> params, final Class c, String method) {
        String reqData = new Gson().toJson(params);
        // The sign and the data field both come from the same params map, one as JSON and one
        // through sortOther, so both must be built before the map changes.
        String sign = RSAUtils.encryptByPublicKey(AndroidUtils.sortOther(params),
                InsuranceAppConstants.PUCLIC_KEY, "UTF-8");
        final Map<String, Object> newParams = new HashMap<>();
        newParams.put("app", InsuranceAppConstants.appName);
        newParams.put("data", reqData);
        newParams.put("method", method);
        newParams.put("timestamp", SystemUtil.getTimeStamp());
        newParams.put("version", InsuranceAppConstants.versionApi);
        newParams.put("app_data", SystemUtil.getAppData(context));
        newParams.put("sign", sign);
        HttpTask task = new HttpTask(new HttpCallBack() {
            @Override
            public void onSuccess(String result, int statusCode) {
                // The reply has two layers: the outer object carries a data string that is itself
                // JSON. That string is parsed once as a header to check the code and then passed
                // whole to handleResp for the full parse.
                BaseResponseForRsa response = AndroidUtils.parseJson(result, BaseResponseForRsa.class);
                if (response == null || response.getData() == null) {
                    handleErrResp(context.getString(R.string.net_disable), c);
                    return;
                }
                String data = response.getData();
                L.iJsonFormat("DjTest___data", data);
                HttpResHeader httpResHeader = AndroidUtils.parseJson(data, HttpResHeader.class);
                if (httpResHeader == null || httpResHeader.getCode() == null) {
                    handleErrResp(context.getString(R.string.net_disable), c);
                    return;
                }
                // Only these four codes are treated as transport-level errors and shown as a toast
                // with the server's description; any other code, including an unknown one, goes on
                // to handleResp.
                if (httpResHeader.getCode().equals("INVALID_TOKEN")
                        || httpResHeader.getCode().equals("ORDER_ERROR")
                        || httpResHeader.getCode().equals("NETWORK_ERROR")
                        || httpResHeader.getCode().equals("SERVICE_UNAVAILABLE")) {
                    handleErrResp(httpResHeader.getDesc(), c);
                } else {
                    handleResp(data, c);
                }
            }

            @Override
            public void onFailure(int errorNo, String msg, int method) {
                // A network failure shows the same message as an unparseable reply.
                handleErrResp(context.getString(R.string.net_disable), c);
            }
        }, newParams, InsuranceAppConstants.APIUrl(), context, 1);
        task.execute();
    }

    private void handleResp(String response, Class c) {
        // Loading and the code dialog's progress bar are cleared before branching, so every
        // outcome below starts with them hidden.
        hideDialog();
        if (dialogCode != null) {
            dialogCode.setProgressBarGone();
        }
        if (c == SubmitOrderResponse.class) {
            final SubmitOrderResponse res = AndroidUtils.parseJson(response, SubmitOrderResponse.class);
            if (res == null) {
                if (dialogCode != null) {
                    dialogCode.dismiss();
                }
                AndroidUtils.showToast(context, context.getString(R.string.net_disable));
                return;
            }
            if (res.getCode().equals("SUCCESS")) {
                if (dialogCode != null) {
                    dialogCode.dismiss();
                }
                // For TPIC, a mismatch between last end time and new start time on either cover
                // first shows a repeat-insurance dialog, and its button then opens the order
                // detail; both checks run twice because the dialog needs each result separately.
                if (order.getCompany().equals("TPIC") && (isShowBi(order, res) || isShowCi(order, res))) {
                    DialogTool.createTPICRepeatDialog(context, DialogTool.DIALOG__TAIPING_REPEAT, isShowBi(order, res), isShowCi(order, res),
                            res.getLastCiEndTime(), res.getLastBiEndTime(), order.getCiStartTime(),
                            order.getBiStartTime(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IntentUtil.showIntent(context, OrderDetailActivity.class, res);
                                    ((Dialog) v.getTag()).dismiss();
                                }
                            });
                } else {
                    IntentUtil.showIntent(context, OrderDetailActivity.class, res);
                }
            } else if (res.getCode().equals("NEED_VERIFICATION")) {
                // The returned order value is copied into the order before the user enters a code,
                // so the retry sent from the dialog carries it.
                order.setOrder(res.getOrder());
                if (res.getVerificationCodes() != null && res.getVerificationCodes().size() > 0) {
                    // An open dialog means the previous code was rejected, so it gets the new
                    // codes and shows the description as an error.
                    if (dialogCode != null && dialogCode.isShowing()) {
                        dialogCode.refreshCode(res.getVerificationCodes());
                        dialogCode.ShowError(res.getDesc());
                    } else {
                        dialogCode = new DialogCode(context, res.getVerificationCodes());
                        dialogCode.setOnCheckBxCodeListener(checkBxCodeListener);
                        dialogCode.show();
                    }
                } else {
                    AndroidUtils.showToast(context, context.getResources().getString(R.string.code_error));
                }
            } else {
                // Every other code closes the code dialog first. The specific codes are checked
                // before the description text, so a description that mentions repeat insurance
                // only matters for codes not listed here, and anything left over still opens the
                // order detail.
                if (dialogCode != null) {
                    dialogCode.dismiss();
                }
                if (res.getCode().equals("CAR_TYPE_ERROR")) {
                    order.setOrder(res.getOrder());
                    checkCarInfo(res);
                } else if (res.getCode().equals("CAROWNER_INVALID")) {
                    order.setOrder(res.getOrder());
                    checkDriverName(res);
                } else if (res.getCode().equals("SYSTEM_ERROR")) {
                    IntentUtil.showIntentSysError(context, OrderActivity.class, context.getResources().getString(R.string.quote_error));
                } else if (!TextUtils.isEmpty(res.getDesc()) && res.getDesc().contains("重复投保")) {
                    IntentUtil.showIntent(context, OrderRepeatInsuranceActvity.class, res);
                } else {
                    IntentUtil.showIntent(context, OrderDetailActivity.class, res);
                }
            }
        }
    }

    /**
     * Used for every failed or unreadable reply: it shows the message, hides loading and closes
     * any code dialog.
     */
    private void handleErrResp(String result, Class c) {
        AndroidUtils.showToast(context, result);
        hideDialog();
        if (dialogCode != null) {
            dialogCode.dismiss();
        }
    }

    /**
     * Entry point for re-quoting without codes: it shows loading, and the empty strings clear any
     * verification values left from an earlier attempt.
     */
    public void quoteAndShowDialog() {
        showDialog();
        quoteAgain("", "", "", "");
    }

    /**
     * This does not show the loading indicator itself; quoteAndShowDialog does that, and the code
     * dialog path relies on the dialog's own progress bar.
     */
    public void quoteAgain(String biCode, String biKey, String ciCode, String ciKey) {
        order.setBiVerification(biCode);
        order.setBiVerificationKey(biKey);
        order.setCiVerification(ciCode);
        order.setCiVerificationKey(ciKey);
        sendInsuranceRequest(QuoteAndVerifyRequestParmsUtil.Quote(order, true), SubmitOrderResponse.class,
                InsuranceAppConstants.quotedAgain);
    }

    /**
     * With no suggested value there is nothing to offer, so the user is sent on with the server's
     * description.
     */
    private void checkCarInfo(final SubmitOrderResponse res) {
        if (!TextUtils.isEmpty(res.getSuggestValue())) {
            entry = JsonUtil.objectFromJson(res.getSuggestValue(), CarInfo.class);
            if (isShowFirst) {
                // The first button goes back to MainActivity for a fresh quote. The second copies
                // the suggested name and id into the order, skipping empty ones, and re-quotes.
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
                        if (!TextUtils.isEmpty(entry.getVehicleName())) {
                            order.setBrandName(entry.getVehicleName());
                        }
                        if (!TextUtils.isEmpty(entry.getVehicleId())) {
                            order.setModelCode(entry.getVehicleId());
                        }
                        quoteAndShowDialog();
                        ((Dialog) v.getTag()).dismiss();
                    }
                });
                isShowFirst = false;
            } else {
                DialogTool.createError(context, DialogTool.DIALOG__ONEBUTTON_ERROR, "error", "根据指定车型自动报价失败", "我知道了"
                        , new View.OnClickListener() {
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
            IntentUtil.showIntentOrderOrMain(context, res.getDesc());
        }
    }

    /**
     * When the reply names an owner, a dialog shows it and its button passes the whole response to
     * the listener. With no owner, the user is sent on with the description.
     */
    private void checkDriverName(final SubmitOrderResponse res) {
        if (!TextUtils.isEmpty(res.getOwner())) {
            dialogHintDriverName = new DialogHintDriverName(context, res.getOwner(), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onQuoteListener != null) {
                        onQuoteListener.checkDriverNameCallBack(res);
                    }
                    if (dialogHintDriverName != null) {
                        dialogHintDriverName.dismiss();
                    }
                }
            });
            dialogHintDriverName.show();
        } else {
            IntentUtil.showIntentOrderOrMain(context, res.getDesc());
        }
    }

    /**
     * Type 1 never shows the bi part. Types 2 and 3 show it only when a last bi end time exists
     * and differs from the order's bi start time; equal timestamps give false, a one-second
     * difference gives true. Other types give false.
     */
    private boolean isShowBi(SubmitOrder submitOrder, SubmitOrderResponse response) {
        if (submitOrder.getType() == 1) {
            return false;
        } else if (submitOrder.getType() == 2 || submitOrder.getType() == 3) {
            if (!TextUtils.isEmpty(response.getLastBiEndTime())) {
                return DateUtil.ymdhmsToDate(response.getLastBiEndTime()).getTime()
                        != DateUtil.ymdhmsToDate(submitOrder.getBiStartTime()).getTime();
            }
        }
        return false;
    }

    /**
     * Mirror of isShowBi for the ci part: type 2 never shows it, and types 1 and 3 compare the
     * last ci end time with the ci start time.
     */
    private boolean isShowCi(SubmitOrder submitOrder, SubmitOrderResponse response) {
        if (submitOrder.getType() == 2) {
            return false;
        } else if (submitOrder.getType() == 1 || submitOrder.getType() == 3) {
            if (!TextUtils.isEmpty(response.getLastCiEndTime())) {
                return DateUtil.ymdhmsToDate(response.getLastCiEndTime()).getTime()
                        != DateUtil.ymdhmsToDate(submitOrder.getCiStartTime()).getTime();
            }
        }
        return false;
    }

    /**
     * Sends the four values the user entered in the code dialog straight into a new quoteAgain
     * request.
     */
    private DialogCode.checkBxCodeListener checkBxCodeListener = new DialogCode.checkBxCodeListener() {
        @Override
        public void onCheckBtn(String biVerificationCode, String biVerificationKey,
                               String ciVerificationCode, String ciVerificationKey) {
            quoteAgain(biVerificationCode, biVerificationKey, ciVerificationCode, ciVerificationKey);
        }
    };

    /**
     * Called only from the owner name dialog's button, with the CAROWNER_INVALID response that
     * triggered it.
     */
    public interface OnQuoteListener {
        void checkDriverNameCallBack(SubmitOrderResponse res);
    }
}
