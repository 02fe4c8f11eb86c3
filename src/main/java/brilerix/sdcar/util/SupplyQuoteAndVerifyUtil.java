/*
 * Runs a second insurance quote and the underwriting (hebao) submission for the order held in
 * response, then sends the user to a screen chosen by the server's result code. quoteAgain and
 * gotoHebao write the verification fields into the shared OrderDetailsResponse, build their
 * parameters and both call sendInsuranceRequest. That method signs the data and posts it through
 * HttpTask, and handleResp then branches on the response class it was given. A NEED_VERIFICATION
 * result opens or refreshes a DialogCode whose listener resends the same request with the codes
 * the user entered. setResponse must be called before either request, because both request methods
 * and handleResp dereference response.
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
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.HttpTask;
import brilerix.callon.util.IntentUtil;
import brilerix.callon.util.JsonUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.SystemUtil;
import brilerix.sdcar.activity.AddSpecialActivity;
import brilerix.sdcar.activity.OrderActivity;
import brilerix.sdcar.activity.OrderDetailActivity;
import brilerix.sdcar.activity.OrderReceiptActvity;
import brilerix.sdcar.activity.PaicUploadFileActivity;
import brilerix.sdcar.bean.BaseResponseForRsa;
import brilerix.sdcar.bean.CarInfo;
import brilerix.sdcar.dialog.DialogCode;
import brilerix.sdcar.dialog.DialogHintDriverName;
import brilerix.sdcar.response.OrderDetailsResponse;
import brilerix.sdcar.response.SubmitOrderResponse;
import brilerix.sdcar.response.verifyRes;
import brilerix.sdcar.rsa.RSAUtils;

public class SupplyQuoteAndVerifyUtil {


    /**
     * Order being quoted and underwritten. The request methods write the verification fields and
     * the quote result into it, and it is passed along to the next activity.
     */
    private OrderDetailsResponse  response;
    private String TAG;
    private Context context;
    /**
     * Receives the owner-name correction. When it is null, the owner-name dialog only closes.
     */
    private OnQuoteListener onQuoteListener;
    /**
     * True until the first car-type error that has a suggested model. After that, another
     * CAR_TYPE_ERROR shows a one-button notice, so the suggested model is auto-quoted at most once
     * for each instance.
     */
    private boolean isShowFirst=true;
    /**
     * 报价重新输入验证码错误框
     */
    private DialogCode dialogCode;

    public OrderDetailsResponse getResponse() {
        return response;
    }

    public void setResponse(OrderDetailsResponse response) {
        this.response = response;
    }

    /**
     * 车主姓名错误框
     */
    private DialogHintDriverName dialogHintDriverName;
    /**
     * Suggested car model parsed from suggestValue. The dialog's click handler reads it later, so
     * it must stay set until that click.
     */
    private CarInfo entry;
    /**
     * 错误类型 1. 车型错误 2.车主姓名错误 3. 报价验证码验证错误
     */
    private int errorType;
    /**
     * Called when the user accepts the owner name that the server returned with CAROWNER_INVALID.
     * The whole response is handed over so the caller can correct the order.
     */
    public interface OnQuoteListener{
       void checkDriverNameCallBack(SubmitOrderResponse res);
   }
    /**
     * context is used for strings, toasts and starting activities. The loading dialog works only
     * when context is a BaseActivity.
     */
    public SupplyQuoteAndVerifyUtil(Context con,OnQuoteListener onQuoteListener) {
        this.context = con;
        this.TAG = TAG;
        this.onQuoteListener=onQuoteListener;
    }

    /**
     * Entry point for a first quote: shows the loading dialog, then requests with empty
     * verification values.
     */
    public void quoteAndShowDilaog(){
        showDialog();
        quoteAgain("","","","");
    }
    /**
     * 报价接口
     */
    public void quoteAgain(String biVerification,String  biVerificationKey,String ciVerification, String ciVerificationKey){
       // isEnquiry 1 decides routing later. A successful hebao with 1 goes to
       // showIntentOrderOrPay, while 0 goes to the order list.
       response.setIsEnquiry(1);
        response.setBiVerification(biVerification);
        response.setBiVerificationKey(biVerificationKey);
        response.setCiVerification(ciVerification);
        response.setCiVerificationKey(ciVerificationKey);
        // Rebuilt from response on every call, so each request reflects the order's current state.
        response.setInsurancesJson(EntityUtil.responseToSubmitInsurance(response));
        Map<String,Object> map= QuoteAndVerifyRequestParmsUtil.SecondQuote(response);
        // The class argument also acts as a routing key: handleResp compares it to choose the
        // quote branch.
        sendInsuranceRequest(map, SubmitOrderResponse.class, InsuranceAppConstants.quotedAgain);

    }

    /**
     * The envelope carries params as JSON in data, plus sign, the RSA public-key encryption of the
     * sorted params. The reply's data string is parsed twice: first as HttpResHeader to check the
     * code, then in handleResp as the full response type.
     */
    protected void sendInsuranceRequest(Map<String, Object> params, final Class clazz,String method) {
        String dataJson = new Gson().toJson(params);
        // sign is computed from the same params map as data. A key added to params after this
        // point would be in neither.
        String sign = RSAUtils.encryptByPublicKey(AndroidUtils.sortOther(params), InsuranceAppConstants.PUCLIC_KEY, "UTF-8");
        Map<String, Object> map = new HashMap<>();
        map.put("app", InsuranceAppConstants.appName);
        map.put("data", dataJson);
        map.put("method", method);
        map.put("timestamp", SystemUtil.getTimeStamp());
        map.put("version", InsuranceAppConstants.versionApi);
        map.put("app_data", SystemUtil.getAppData(context));
        map.put("sign",sign);
        new HttpTask(new HttpCallBack() {
            @Override
            public void onSuccess(String s, int i) {
                BaseResponseForRsa rsaRes = AndroidUtils.parseJson(s, BaseResponseForRsa.class);
                String datastr = rsaRes == null ? null : rsaRes.getData();
                // A reply that cannot be parsed and a reply without data are both reported as the
                // net_disable error.
                if (datastr == null) {
                    handleErrResp(context.getString(R.string.net_disable), clazz);
                    return;
                }
                L.iJsonFormat("DjTest___data",datastr);
                HttpResHeader header= AndroidUtils.parseJson(datastr, HttpResHeader.class);
                if (header == null || header.getCode() == null) {
                    handleErrResp(context.getString(R.string.net_disable), clazz);
                    return;
                }
                // These four codes only get their desc shown as a toast and the dialogs closed,
                // with no retry. Every other code, business errors included, goes to handleResp.
                if(header.getCode().equals("INVALID_TOKEN")|| header.getCode().equals("ORDER_ERROR")||
                header.getCode().equals("NETWORK_ERROR")||header.getCode().equals("SERVICE_UNAVAILABLE")){
                    handleErrResp(header.getDesc(),clazz);
                }else{
                    handleResp(datastr,clazz);
                }

            }

            @Override
            public void onFailure(int i, String s, int i1) {
                // A transport failure is handled the same way as an unreadable reply.
                handleErrResp(context.getString(R.string.net_disable),clazz);
            }
        }, map, InsuranceAppConstants.APIUrl(), context, 1).execute();
    }

    /**
     * Only SubmitOrderResponse and verifyRes are handled. Any other class is ignored.
     */
    private void handleResp(String json, Class clazz) {
        if(clazz==SubmitOrderResponse.class){

            // The code dialog's progress bar is cleared before parsing, so a submitted code stops
            // spinning whatever the result.
            if(dialogCode!=null){
                dialogCode.setProgressBarGone();
            }
            SubmitOrderResponse res= AndroidUtils.parseJson(json, SubmitOrderResponse.class);
            if(res==null){
                if(dialogCode!=null)dialogCode.dismiss();
                hideDialog();
                AndroidUtils.showToast(context,context.getString(R.string.net_disable));
            }else
            if(res.getCode().equals("SUCCESS")){
                if(dialogCode!=null)dialogCode.dismiss();
                response.setSubmitOrderResponse(res);
                // Order of checks: existing agreements win over customer type. Personal customers
                // (个人客户) go straight on to hebao, and everyone else goes to the receipt screen.
                if(response.getAgreementsExist()==1){
                    hideDialog();
                    IntentUtil.showIntent(context,AddSpecialActivity.class,response);
                }else
                if(response.getToubaorenType().equals("个人客户")) {
                   if(errorType==3) {
                       showDialog();
                   }
                    // A successful quote chains into hebao with empty codes. Any codes hebao needs
                    // are collected through checkBxCodeListenerVer.
                    gotoHebao("","","","");
                }else{
                    hideDialog();
                    IntentUtil.showIntent(context,OrderReceiptActvity.class,response);
                }
            }else if(res.getCode().equals("NEED_VERIFICATION")){
                hideDialog();
                // A dialog already on screen gets the new codes and the server's error text.
                // Otherwise a new dialog is wired to checkBxCodeListener, so the entered codes
                // retry the quote. An empty code list only shows the code_error toast.
                if(res.getVerificationCodes()!=null&&res.getVerificationCodes().size()>0) {
                    errorType=3;
                    if (dialogCode != null&&dialogCode.isShowing()) {
                        dialogCode.refreshCode(res.getVerificationCodes());
                        dialogCode.ShowError(res.getDesc());
                    } else {
                        dialogCode = new DialogCode(context,res.getVerificationCodes());
                        dialogCode.setOnCheckBxCodeListener(checkBxCodeListener);
                        dialogCode.show();
                    }
                }else{
                    AndroidUtils.showToast(context,context.getResources().getString(R.string.code_error));
                }
            }else{
                hideDialog();
                if(dialogCode!=null)dialogCode.dismiss();
                // CAR_TYPE_ERROR and CAROWNER_INVALID lead to correction dialogs, and SYSTEM_ERROR
                // returns to the order list. Any other code opens the order detail screen with the
                // result.
                if(res.getCode().equals("CAR_TYPE_ERROR")){
                    checkCarInfo(res);
                }else if(res.getCode().equals("CAROWNER_INVALID")){
                    checkDriverName(res);
                }else   if(res.getCode().equals("SYSTEM_ERROR")) {
                    IntentUtil.showIntentSysError(context,OrderActivity.class,context.getResources().getString(R.string.quote_error));
                }else{
                    IntentUtil.showIntent(context,OrderDetailActivity.class,res,response);
                }
            }
        }else if(clazz==verifyRes.class){
            // Unlike the quote branch, the loading dialog is hidden before parsing, whatever the
            // outcome.
            hideDialog();
            if(dialogCode!=null)dialogCode.setProgressBarGone();
            verifyRes res= AndroidUtils.parseJson(json, verifyRes.class);
            if(res==null){
                if(dialogCode!=null)dialogCode.dismiss();
                AndroidUtils.showToast(context,context.getString(R.string.net_disable));
            }else if(res.getCode().equals("SUCCESS")){
                if(dialogCode!=null)dialogCode.dismiss();
                // With isEnquiry 0 the user goes back to the order list with the enquiry-success
                // hint. With 1, showIntentOrderOrPay gets both the result and the order. Any other
                // value opens nothing.
                if(response.getIsEnquiry()==0){
                    IntentUtil.showIntentOrderList(context,OrderActivity.class,"hint","返回订单列表", context.getResources().getString(R.string.quote_success_xunjia));
                }else if(response.getIsEnquiry()==1){
                    IntentUtil.showIntentOrderOrPay(context,OrderActivity.class,OrderDetailActivity.class,res,response);
                }
            }else if(res.getCode().equals("NEED_VERIFICATION")){
                if(res.getVerificationCodes()!=null&&res.getVerificationCodes().size()>0) {
                    if (dialogCode != null&&dialogCode.isShowing()) {
                        dialogCode.refreshCode(res.getVerificationCodes());
                        dialogCode.ShowError(res.getDesc());
                    } else {
                        dialogCode = new DialogCode(context,res.getVerificationCodes());
                        // Uses the hebao listener, so the entered codes resubmit hebao rather than
                        // the quote.
                        dialogCode.setOnCheckBxCodeListener(checkBxCodeListenerVer);
                        dialogCode.show();
                    }

                }else{
                    AndroidUtils.showToast(context,context.getResources().getString(R.string.code_error));
                }
            }else{
                if(dialogCode!=null)dialogCode.dismiss();
                if(res.getCode().equals("SYSTEM_ERROR")){
                    IntentUtil.showIntentSysError(context,OrderActivity.class,context.getResources().getString(R.string.hebao_error));
                }else if(res.getCode().equals("NEED_UPLOAD")) {
                    // The images are stored on the order in any case. The upload screen opens only
                    // when the list is non-empty; otherwise nothing more is shown.
                    response.setImages(res.getImages());
                    if (response.getImages() != null && response.getImages().size() > 0)
                        IntentUtil.showIntent(context, PaicUploadFileActivity.class, response);
                }else {
                    IntentUtil.showIntent(context,OrderDetailActivity.class,res,response);
                }

            }
        }
    }

    /**
     * Shared failure path: shows desc as a toast and closes both the loading dialog and the code
     * dialog, so no spinner stays on screen.
     */
    private void handleErrResp(String  desc,Class clazz) {
        AndroidUtils.showToast(context,desc);
        hideDialog();
        if(dialogCode!=null)dialogCode.dismiss();
    }

    /**
     * Does nothing when context is not a BaseActivity. The same holds for the other two dialog
     * helpers.
     */
    public void showDialog() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setLoadingDialog(2);
        }
    }
    /**
     * The message is set before the dialog mode is switched, so it is in place when the dialog
     * appears.
     */
    public void showDialogAndLoadingMess(String mess) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setLoadingessage(mess);
            ((BaseActivity) context).setLoadingDialog(4);
        }
    }
    public void hideDialog() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setLoadingDialog(3);
        }
    }
    /**
     * 显示加载框并提交核保
     */
    public void veryAndShowDialog() {
        showDialog();
        gotoHebao("","","","");
    }
    /**
     * 核保接口
     */
    public void gotoHebao(String biVerification, String  biVerificationKey,String ciVerification, String ciVerificationKey) {
        // Each call overwrites all four verification fields. Empty strings therefore clear any
        // codes left from an earlier quote round.
        this.response.setReceiptMode(1);
        this.response.setBiVerification(biVerification);
        this.response.setBiVerificationKey(biVerificationKey);
        this.response.setCiVerification(ciVerification);
        this.response.setCiVerificationKey(ciVerificationKey);
        Map<String,Object> map= QuoteAndVerifyRequestParmsUtil.hebao(response);
        sendInsuranceRequest(map, verifyRes.class, InsuranceAppConstants.verify);
    }
    /**
     * 报价重新输入验证码监听
     */
    private DialogCode.checkBxCodeListener checkBxCodeListener=new DialogCode.checkBxCodeListener() {
        @Override
        public void onCheckBtn(String biVerification, String biVerificationKey, String ciVerification,
                               String ciVerificationKey) {
            quoteAgain(biVerification,biVerificationKey,ciVerification,ciVerificationKey);
        }
    };
    /**
     * Turns the codes entered in the hebao verification dialog into a new gotoHebao call.
     */
    private DialogCode.checkBxCodeListener checkBxCodeListenerVer=new DialogCode.checkBxCodeListener() {
        @Override
        public void onCheckBtn(String biVerification, String biVerificationKey, String ciVerification,
                               String ciVerificationKey) {
            gotoHebao(biVerification,biVerificationKey,ciVerification,ciVerificationKey);
        }
    };
    /**
     * 处理车型错误提示框监听
     */
    private void checkCarInfo( final SubmitOrderResponse res) {
        // Without a suggestValue, showIntentOrderOrMain is called with the server's desc and no
        // dialog is shown.
        if(!TextUtils.isEmpty(res.getSuggestValue())){
            entry= JsonUtil.objectFromJson(res.getSuggestValue(),CarInfo.class);
            if(isShowFirst){
                // The first button restarts quoting from MainActivity with mainSource "quote". The
                // second quotes again with the suggested model. Each handler casts the clicked
                // view's tag to its Dialog to dismiss it.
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
                        // Empty suggested fields keep the order's existing brand name and model
                        // code.
                        if(!TextUtils.isEmpty(entry.getVehicleName())) {
                            response.setBranName(entry.getVehicleName());
                        }
                        if(!TextUtils.isEmpty(entry.getVehicleId())) {
                            response.setModelCode(entry.getVehicleId());
                        }
                        errorType=1;
                        quoteAndShowDilaog();
                        ((Dialog) v.getTag()).dismiss();
                    }
                });
                // The flag is cleared when the dialog is created, not on click, so choosing either
                // button uses up the one automatic retry.
                isShowFirst=false;
            }else{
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

        }else{
            IntentUtil.showIntentOrderOrMain(context,res.getDesc());
        }
    }

    private void checkDriverName(final SubmitOrderResponse res) {
        // Without an owner name, showIntentOrderOrMain is called with the server's desc.
        if(!TextUtils.isEmpty(res.getOwner())){
            dialogHintDriverName = new DialogHintDriverName(context, res.getOwner(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onQuoteListener!=null){
                        errorType=2;
                        onQuoteListener.checkDriverNameCallBack(res);
                    }
                    // The dialog closes whether or not a listener was given.
                    if(dialogHintDriverName!=null)dialogHintDriverName.dismiss();
                }
            });
            dialogHintDriverName.show();
        }else{
            IntentUtil.showIntentOrderOrMain(context,res.getDesc());
        }
    }

}
