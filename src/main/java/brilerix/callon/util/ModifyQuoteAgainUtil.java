/*
 * Re-runs an insurance quote for an existing order and routes the user by the result code. The
 * caller must set the OrderDetailsResponse with setResponse before any quote call, because
 * quoteAgain writes into it and builds the request from it through
 * QuoteAndVerifyRequestParmsUtil.SecondQuote. sendInsuranceRequest wraps and encrypts the payload,
 * runs an HttpTask, and hands the unwrapped data to handleResp. handleResp then opens another
 * screen, shows a dialog, or calls back through OnQuoteListener. The verification dialog and the
 * recommended-model dialog loop back into quoteAgain, and the two boolean setters choose the route
 * for the owner-invalid and repeat-purchase results.
 */
package brilerix.callon.util;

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
import brilerix.callon.application.MyApplication;
import brilerix.callon.bean.BaseResponseForRsa;
import brilerix.callon.bean.CarInfo;
import brilerix.callon.bean.OrderDetailsResponse;
import brilerix.callon.bean.SubmitOrderResponse;
import brilerix.callon.dialog.DialogCode;
import brilerix.callon.dialog.DialogHintDriverName;
import brilerix.callon.listener.HttpCallBack;
import brilerix.callon.rsa.RSAUtils;
import brilerix.callon.sdcar.activity.InputLicenseNoActivity;
import brilerix.callon.sdcar.activity.OrderActivity;
import brilerix.callon.sdcar.activity.OrderDetailActivity;
import brilerix.callon.sdcar.activity.OrderRepeatInsuranceActvity;

public class ModifyQuoteAgainUtil {

    private Context context;
    private OnQuoteListener onQuoteListener;
    /**
     * Allows the recommended-model dialog in checkCarInfo only once per instance; after that,
     * another CAR_TYPE_ERROR shows the plain error dialog instead of offering another retry.
     */
    private boolean isShowFirst = true;
    /**
     * Kept across requests so that a later NEED_VERIFICATION refreshes the dialog that is already
     * open rather than stacking a new one; the other outcomes dismiss it.
     */
    private DialogCode dialogCode;
    /**
     * Recommended car parsed from the server's suggestValue, read later by the second button's
     * click handler.
     */
    private CarInfo entry;

    /**
     * Order being requoted; quoteAgain and the recommended-model choice change it in place, and it
     * is passed on to the next screens. It is null until setResponse is called.
     */
    private OrderDetailsResponse response;
    /**
     * When true, a CAROWNER_INVALID result shows the owner-name dialog; when false, it goes
     * straight to the order detail screen.
     */
    private boolean isCheckDriverName = false;
    /**
     * When true, a repeat-purchase result goes to OnQuoteListener.isRepeatActivityCallBack instead
     * of opening OrderRepeatInsuranceActvity.
     */
    private boolean isRepeatActivity = false;


    public ModifyQuoteAgainUtil(Context context, OnQuoteListener onQuoteListener) {
        this.context = context;
        this.onQuoteListener = onQuoteListener;
    }

    /**
     * Shows the host activity's loading dialog, then quotes with all four verification fields set
     * to empty strings, as on an attempt where no code has been entered.
     */
    public void quoteAndShowDilaog() {
        showDialog();
        quoteAgain("", "", "", "");
    }

    public void quoteAgain(String BiVerificationCode, String BiVerificationKey, String CiVerificationCode, String CiVerificationKey) {
        // isEnquiry is reset to 0 on every requote, and the four verification arguments overwrite
        // whatever the order held, so a code from an earlier attempt is not resent unless it is
        // passed again.
        response.setIsEnquiry(0);
        response.setBiVerification(BiVerificationCode);
        response.setBiVerificationKey(BiVerificationKey);
        response.setCiVerification(CiVerificationCode);
        response.setCiVerificationKey(CiVerificationKey);
        Map<String, Object> data = QuoteAndVerifyRequestParmsUtil.SecondQuote(response);
        sendInsuranceRequest(data, SubmitOrderResponse.class, InsuranceAppConstants.quotedAgain);
    }

    /**
     * Closes the verification loop: the code dialog reports the user's entries here, and they go
     * straight into a new quote request.
     */
    private DialogCode.checkBxCodeListener checkBxCodeListener = new DialogCode.checkBxCodeListener() {
        @Override
        public void onCheckBtn(String BiVerificationCode, String BiVerificationKey, String CiVerificationCode,
                               String CiVerificationKey) {
            quoteAgain(BiVerificationCode, BiVerificationKey, CiVerificationCode, CiVerificationKey);
        }
    };

    private DialogHintDriverName dialogHintDriverName;
    /**
     * The clazz argument is only carried through to handleResp, which acts on SubmitOrderResponse
     * alone; for any other class it only hides the loading dialogs.
     */
    protected void sendInsuranceRequest(Map<String, Object> data, final Class clazz, String method) {
        String dataJson = new Gson().toJson(data);
        // The sign is the RSA public-key encryption of AndroidUtils.sortOther applied to the raw
        // map, not to the JSON string, so both values must come from the same data map.
        String sign = RSAUtils.encryptByPublicKey(AndroidUtils.sortOther(data), InsuranceAppConstants.PUCLIC_KEY, "UTF-8");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("app", InsuranceAppConstants.appName);
        params.put("data", dataJson);
        params.put("method", method);
        params.put("timestamp", SystemUtil.getTimeStamp());
        params.put("version", InsuranceAppConstants.versionApi);
        params.put("app_data", SystemUtil.getAppData(context));
        params.put("sign", sign);
        // A success whose wrapper can't be parsed is handled like a network failure; otherwise
        // only the wrapper's data field, itself JSON, reaches handleResp.
        HttpTask activeTask = new HttpTask(new HttpCallBack() {
            @Override
            public void onSuccess(String msg, int requestCode) {
                BaseResponseForRsa res = (BaseResponseForRsa) AndroidUtils.parseJson(msg, BaseResponseForRsa.class);
                if (res == null) {
                    handleErrResp(msg, clazz);
                    return;
                }
                String resultData = res.getData();
                L.iJsonFormat("DjTest___data", resultData);
                handleResp(resultData, clazz);
            }

            @Override
            public void onFailure(int errorCode, String msg, int requestCode) {
                handleErrResp(msg, clazz);
            }
        }, params, InsuranceAppConstants.APIUrl(), context, 1);
        activeTask.execute();
    }

    private void handleResp(String msg, Class clazz) {
        // The loading dialog and the code dialog's progress bar are cleared first, so every result
        // branch below starts without a spinner.
        hideDialog();
        if (dialogCode != null)
            dialogCode.setProgressBarGone();
        if (clazz == SubmitOrderResponse.class) {
            final SubmitOrderResponse res = (SubmitOrderResponse) AndroidUtils.parseJson(msg, SubmitOrderResponse.class);
            if (res == null) {
                if (dialogCode != null)
                    dialogCode.dismiss();
                AndroidUtils.showToast(context, context.getString(R.string.net_disable));
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    if (dialogCode != null)
                        dialogCode.dismiss();

                    // For company code TPIC, a differing last end date on either Bi or Ci shows
                    // the repeat-date dialog first, and its button then opens the order detail
                    // screen. Other companies, and TPIC when the dates match, go straight to the
                    // detail screen.
                    if (response.getCompanyCode().equals("TPIC")) {
                        if (isShowBi(response, res) || isShowCi(response, res)) {

                            DialogTool.createTPICRepeatDialog(context, 9, isShowBi(response, res), isShowCi(response, res),
                                    res.getLastCiEndTime(), res.getLastBiEndTime(), response.getCiStartTime(),
                                    response.getBiStartTime(),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            IntentUtil.showIntent(context, OrderDetailActivity.class, res, response);

                                            // The listener expects the clicked view's tag to hold
                                            // its Dialog, which it closes after navigating.
                                            Dialog dialog = (Dialog) v.getTag();
                                            dialog.dismiss();
                                        }
                                    });

                        } else {
                            IntentUtil.showIntent(context, OrderDetailActivity.class, res, response);
                        }
                    } else {
                        IntentUtil.showIntent(context, OrderDetailActivity.class, res, response);
                    }
                } else if (res.getCode().equals("NEED_VERIFICATION")) {
                    // A missing or empty code list leaves any open code dialog as it is and only
                    // shows a toast.
                    if (res.getVerificationCodes() != null && res.getVerificationCodes().size() > 0) {
                        // Example: a first NEED_VERIFICATION with two codes creates and shows the
                        // dialog. If the server rejects the user's entry and answers
                        // NEED_VERIFICATION again, the same dialog gets the new codes and shows
                        // the server's desc as its error.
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
                    // Any other code closes the verification dialog before routing.
                    if (dialogCode != null)
                        dialogCode.dismiss();
                    // The checks run in this order. A result that is none of the first three codes
                    // but whose desc contains the repeat marker text takes the repeat route, even
                    // when its code is INVALID_TOKEN or ORDER_ERROR.
                    if (res.getCode().equals("CAR_TYPE_ERROR")) {
                        checkCarInfo(res);
                    } else if (res.getCode().equals("CAROWNER_INVALID")) {
                        if (isCheckDriverName) {
                            checkDriverName(res);
                        } else {
                            IntentUtil.showIntent(context, OrderDetailActivity.class, res, response);
                        }

                    } else if (res.getCode().equals("SYSTEM_ERROR")) {
                        IntentUtil.showIntentSysError(context, OrderActivity.class, context.getResources().getString(R.string.quote_error));
                    } else if (!TextUtils.isEmpty(res.getDesc()) && res.getDesc().contains("重复投保")) {
                        if (isRepeatActivity) {
                            if (onQuoteListener != null) {
                                onQuoteListener.isRepeatActivityCallBack(res);
                            }
                        } else {
                            IntentUtil.showIntent(context, OrderRepeatInsuranceActvity.class, res, response);
                        }
                    } else if (res.getCode().equals("INVALID_TOKEN")) {
                        AndroidUtils.showToast(context, res.getDesc());
                    } else if (res.getCode().equals("ORDER_ERROR")) {
                        AndroidUtils.showToast(context, res.getDesc());
                    } else {
                        // Unrecognised codes fall through to the order detail screen with both
                        // objects.
                        IntentUtil.showIntent(context, OrderDetailActivity.class, res, response);
                    }
                }
            }
        }
    }

    /**
     * Both the onFailure path and an unparseable wrapper end here: a toast, then the loading
     * dialog is hidden and the code dialog is closed.
     */
    private void handleErrResp(String msg, Class clazz) {
        AndroidUtils.showToast(context, context.getResources().getString(R.string.net_disable));
        hideDialog();
        if (dialogCode != null)
            dialogCode.dismiss();
    }

    /**
     * Only a BaseActivity host gets the loading dialog; any other context runs without one.
     */
    private void showDialog() {
        if (context instanceof BaseActivity)
            ((BaseActivity) context).setLoadingDialog(2);
    }

    private void hideDialog() {
        if (context instanceof BaseActivity)
            ((BaseActivity) context).setLoadingDialog(3);
    }

    /**
     * Implemented by the caller for the two routes it can take over through setCheckDriverName and
     * setRepeatActivity.
     */
    public interface OnQuoteListener {
        void checkDriverNameCallBack(SubmitOrderResponse res);

        void isRepeatActivityCallBack(SubmitOrderResponse res);
    }


    /**
     * When a model is suggested, the first call offers two choices: start over from
     * InputLicenseNoActivity, or copy the suggested name and id into the order and quote again.
     * Example: the user picks the suggestion and the requote returns CAR_TYPE_ERROR again;
     * isShowFirst is now false, so only the error dialog appears. Without a suggestion,
     * showIntentOrderOrMain gets the server's desc.
     */
    private void checkCarInfo(final SubmitOrderResponse res) {
        if (!TextUtils.isEmpty(res.getSuggestValue())) {

            entry = JsonUtil.objectFromJson(res.getSuggestValue(), CarInfo.class);

            if (isShowFirst) {

                DialogTool.createCarCheckError(context, 6, entry,
                        "重新报价", "使用推荐车型报价", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When an order activity exists, MyApplication.exitExceptMain
                                // closes the other activities before license entry starts afresh.
                                if (MyApplication.getInstance().isHaveOrderActivity()) {
                                    MyApplication.getInstance().exitExceptMain();
                                }
                                Intent intentSelect = new Intent(context, InputLicenseNoActivity.class);
                                context.startActivity(intentSelect);
                                Dialog dialog = (Dialog) v.getTag();
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Empty fields in the suggestion leave the order's current brand
                                // name or model code unchanged.
                                if (!TextUtils.isEmpty(entry.getVehicleName())) {
                                    response.setBranName(entry.getVehicleName());
                                }

                                if (!TextUtils.isEmpty(entry.getVehicleId())) {
                                    response.setModelCode(entry.getVehicleId());
                                }
                                quoteAndShowDilaog();
                                Dialog dialog = (Dialog) v.getTag();
                                dialog.dismiss();
                            }
                        });


                // Set right after the dialog is shown, before any button is pressed, so even the
                // restart button uses up the single retry.
                isShowFirst = false;
            } else {
                DialogTool.createError(context, 1, "error", "根据指定车型自动报价失败", "我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (MyApplication.getInstance().isHaveOrderActivity()) {
                            MyApplication.getInstance().exitExceptMain();
                        }
                        Intent intentSelect = new Intent(context, InputLicenseNoActivity.class);
                        context.startActivity(intentSelect);
                        Dialog dialog = (Dialog) v.getTag();
                        dialog.dismiss();
                    }
                });

            }

        } else {
            IntentUtil.showIntentOrderOrMain(context, res.getDesc());
        }


    }

    /**
     * 判断车主名字是否设置正确
     */
    private void checkDriverName(final SubmitOrderResponse res) {
        // Without an owner name in the result, no dialog appears and showIntentOrderOrMain
        // receives the desc. With one, the dialog's button hands the result to the listener and
        // then closes the dialog.
        if (!TextUtils.isEmpty(res.getOwner())) {
            dialogHintDriverName = new DialogHintDriverName(context, res.getOwner(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onQuoteListener != null) {
                        onQuoteListener.checkDriverNameCallBack(res);
                    }
                    if (dialogHintDriverName != null)
                        dialogHintDriverName.dismiss();
                }
            });
            dialogHintDriverName.show();

        } else {
            IntentUtil.showIntentOrderOrMain(context, res.getDesc());
        }
    }


    /**
     * 是否显示商业险日期
     */
    private boolean isShowBi(OrderDetailsResponse response, SubmitOrderResponse res) {
        // True only for type 2 or 3 with a non-empty last Bi end time whose parsed instant differs
        // from the order's Bi start time, compared in milliseconds. Example: type 3 with an end
        // time one day before the start gives true; type 1 always gives false.
        return response.getType() != 1 && (response.getType() == 2 ||
                response.getType() == 3)
                && !TextUtils.isEmpty(res.getLastBiEndTime()) &&
                DateUtil.ymdhmsToDate(res.getLastBiEndTime()).getTime() != DateUtil.ymdhmsToDate(response.getBiStartTime()).getTime();
    }

    /**
     * 是否显示交强险日期
     */
    private boolean isShowCi(OrderDetailsResponse response, SubmitOrderResponse res) {
        // Mirror of isShowBi for Ci: it needs type 1 or 3, a non-empty last Ci end time, and an
        // instant that differs from the Ci start time.
        return response.getType() != 2 && (response.getType() == 1 ||
                response.getType() == 3)
                && !TextUtils.isEmpty(res.getLastCiEndTime()) &&
                DateUtil.ymdhmsToDate(res.getLastCiEndTime()).getTime() != DateUtil.ymdhmsToDate(response.getCiStartTime()).getTime();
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

    public void setRepeatActivity(boolean repeatActivity) {
        isRepeatActivity = repeatActivity;
    }
}
