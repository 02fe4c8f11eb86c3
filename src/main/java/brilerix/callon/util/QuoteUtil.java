/*
 * Drives one insurance quote round trip for a SubmitOrder. tijiaoOrder or quoteAgain build request
 * parameters from the order, sendInsuranceRequest signs and posts them through HttpTask, and the
 * callback routes the reply into handleResp or handleErrResp. handleResp branches on the response
 * code to open order screens, show a verification-code dialog, offer a suggested car model or ask
 * the user to confirm the owner name, and several of these loop back into quoteAgain. The order
 * field is shared by every step and is updated in place with the server's order reference before
 * requoting, so setOrder must be called before any submit. Dialog state (dialogCode,
 * dialogHintDriverName, isShowFirst) lives on the instance and persists across requotes.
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
import brilerix.callon.bean.BaseResponseForRsa;
import brilerix.callon.bean.CarInfo;
import brilerix.callon.bean.SubmitOrder;
import brilerix.callon.bean.SubmitOrderResponse;
import brilerix.callon.dialog.DialogCode;
import brilerix.callon.dialog.DialogHintDriverName;
import brilerix.callon.fragment.BaseFragmentActivity;
import brilerix.callon.listener.HttpCallBack;
import brilerix.callon.rsa.RSAUtils;
import brilerix.callon.sdcar.activity.InputLicenseNoActivity;
import brilerix.callon.sdcar.activity.OrderActivity;
import brilerix.callon.sdcar.activity.OrderDetailActivity;
import brilerix.callon.sdcar.activity.OrderRepeatInsuranceActvity;

/**
 * 報價/核保--合成具體類
 * 处理报价的逻辑
 */
public class QuoteUtil {

    /**
     * Used for the loading-dialog cast, toasts, string resources and starting activities.
     */
    private Context context;
    private OnQuoteListener onQuoteListener;
    /**
     * Suggested car model parsed in checkCarInfo; kept as a field because the second button
     * handler reads it later, when the user accepts the suggestion.
     */
    private CarInfo entry;
    /**
     * Created on the first NEED_VERIFICATION reply and reused on later ones, so a wrong code
     * refreshes the open dialog instead of stacking a new one.
     */
    private DialogCode dialogCode;
    private SubmitOrder order;//报价/投保数据
    private DialogHintDriverName dialogHintDriverName;
    /**
     * True until the first car-type error that carries a suggestion; after that, a further
     * car-type error only shows a failure dialog, for example when requoting with the suggested
     * model fails again.
     */
    private boolean isShowFirst=true;

    public QuoteUtil(Context mContext,OnQuoteListener onQuoteListener){
        context=mContext;
        this.onQuoteListener=onQuoteListener;
    }

    public SubmitOrder getOrder() {
        return order;
    }

    public void setOrder(SubmitOrder order) {
        this.order = order;
    }

    /**
     * 显示progressDialog
     */
    private void showDialog(){
        // Only a BaseFragmentActivity host gets the loading dialog; with any other context this
        // does nothing.
        if(context instanceof BaseFragmentActivity){
            ((BaseFragmentActivity)context).setLoadingDialog(2);
        }
    }
    /**
     * 隐藏progressDialog
     */
    private void hideDialog(){
        if(context instanceof BaseFragmentActivity){
            ((BaseFragmentActivity)context).setLoadingDialog(3);
        }
    }

    /**
     * 提交报价/投保
     */
    public void tijiaoOrder(){
        // Set before the parameters are built because Quote reads everything from order, which
        // must not be null here.
        order.setIsEnquiry(0);
        showDialog();
        Map<String, Object> data = QuoteAndVerifyRequestParmsUtil.Quote(order,false);
        sendInsuranceRequest(data, SubmitOrderResponse.class, InsuranceAppConstants.quoted);
    }

    protected void sendInsuranceRequest(Map<String,Object> data ,final Class clazz ,String method) {
        //生成签名
        String dataJson=new Gson().toJson(data);
        // The sign is the RSA encryption, with the public key, of AndroidUtils.sortOther(data),
        // while data itself travels as plain JSON beside it; the method value selects the server
        // operation, so tijiaoOrder and quoteAgain differ only in method and in Quote's flag.
        String sign = RSAUtils.encryptByPublicKey(AndroidUtils.sortOther(data),InsuranceAppConstants.PUCLIC_KEY,"UTF-8");
        Map<String,Object> params=new HashMap<String,Object>();
        params.put("app",InsuranceAppConstants.appName);
        params.put("data",dataJson);
        params.put("method",method);
        params.put("timestamp", SystemUtil.getTimeStamp());
        params.put("version", InsuranceAppConstants.versionApi);
        params.put("app_data", SystemUtil.getAppData(context));
        params.put("sign",sign);

        HttpTask activeTask = new HttpTask(new HttpCallBack() {
            @Override
            public void onSuccess(String msg, int requestCode) {
                // The reply is an envelope whose data string holds the real payload; an envelope
                // that cannot be parsed is handled like a network failure.
                BaseResponseForRsa res = (BaseResponseForRsa) AndroidUtils.parseJson(msg, BaseResponseForRsa.class);
                if(res==null){
                    handleErrResp(msg,clazz);
                    return;
                }
                String data = res.getData();
                L.iJsonFormat("DjTest___data",data);
                handleResp(data,clazz);
            }

            @Override
            public void onFailure(int errorCode, String msg, int requestCode) {
                handleErrResp(msg,clazz);
            }
        },params, InsuranceAppConstants.APIUrl(), context, 1);
        activeTask.execute();

    }
    /**
     * Always clears the loading dialog and the code dialog's progress bar first, whatever the
     * outcome; only replies for SubmitOrderResponse are interpreted further.
     */
    private void handleResp(String msg,Class clazz){
        hideDialog();
        if(dialogCode!=null){
            dialogCode.setProgressBarGone();
        }
        if(clazz==SubmitOrderResponse.class){
            final SubmitOrderResponse res = (SubmitOrderResponse) AndroidUtils.parseJson(msg, SubmitOrderResponse.class);
            if(res==null){
                if(dialogCode!=null){
                    dialogCode.dismiss();
                }
                AndroidUtils.showToast(context, context.getString(R.string.net_disable));
            }else if(res.getCode().equals("SUCCESS")){
                if(dialogCode!=null){
                    dialogCode.dismiss();
                }
                //天安单只保存一份，既有商业也有交强时，判断时间是否重复
                if(order.getCompany().equals("TPIC")&&(isShowBi(order,res)||isShowCi(order,res))){
                    DialogTool.createTPICRepeatDialog(context, 9, isShowBi(order,res),isShowCi(order,res),res.getLastCiEndTime(),res.getLastBiEndTime(),order.getCiStartTime(),order.getBiStartTime(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IntentUtil.showIntent(context, OrderDetailActivity.class, res);
                            // The dialog is taken from the clicked view's tag, so the dialog
                            // builder must store it there.
                            Dialog dialog = (Dialog) view.getTag();
                            dialog.dismiss();
                        }
                    });
                }else{
                    IntentUtil.showIntent(context, OrderDetailActivity.class, res);
                }

            }else if(res.getCode().equals("NEED_VERIFICATION")){//显示验证码
                // Keeps the server's order reference so that the requote with the entered codes
                // refers to the same order.
                order.setOrder(res.getOrder());
                if(res.getVerificationCodes()!=null&&res.getVerificationCodes().size()>0){
                    // A dialog that is still showing means the previous code was rejected, so its
                    // codes are replaced and desc is shown as the error.
                    if(dialogCode!=null&&dialogCode.isShowing()){
                        dialogCode.refreshCode(res.getVerificationCodes());
                        dialogCode.ShowError(res.getDesc());
                    }else{
                        dialogCode=new DialogCode(context,res.getVerificationCodes());
                        dialogCode.setOnCheckBxCodeListener(checkBxCodeListener);
                        dialogCode.show();
                    }

                }else{
                    // With no codes to show, the toast is all the user gets, and any open code
                    // dialog stays up.
                    AndroidUtils.showToast(context, context.getResources().getString(R.string.code_error));
                }
            }else{
                //当报价不是验证码提示时也要取消dialog
                if(dialogCode!=null){
                    dialogCode.dismiss();
                }
                if(res.getCode().equals("CAR_TYPE_ERROR")){
                    order.setOrder(res.getOrder());
                    checkCarInfo(res);
                }else if(res.getCode().equals("CAROWNER_INVALID")) {
                    order.setOrder(res.getOrder());
                    checkDriverName(res);
                }else if(res.getCode().equals("SYSTEM_ERROR")){//系统繁忙
                    IntentUtil.showIntentSysError(context, OrderActivity.class, context.getResources().getString(R.string.quote_error));
                }else if(!TextUtils.isEmpty(res.getDesc())&&res.getDesc().contains("重复投保")){
                    IntentUtil.showIntent(context, OrderRepeatInsuranceActvity.class,res);
                }else if(res.getCode().equals("INVALID_TOKEN")){
                    AndroidUtils.showToast(context, res.getDesc());

                } else if(res.getCode().equals("ORDER_ERROR")){
                    //订单非法
                    AndroidUtils.showToast(context, res.getDesc());
                }else{
                    // Any other code falls through to the order detail screen with the raw
                    // response.
                    IntentUtil.showIntent(context, OrderDetailActivity.class, res);
                }
            }
        }
    }
    private void handleErrResp(String msg,Class clazz){
        // Network failures and unparseable envelopes end here, closing both the loading dialog and
        // any code dialog.
        AndroidUtils.showToast(context, context.getResources().getString(R.string.net_disable));
        hideDialog();
        if(dialogCode!=null){
            dialogCode.dismiss();
        }
    }
    /**
       * 提交报价/核保(带弹dialog)
       */
    public void quoteAndShowDialog(){
        showDialog();
        // Empty codes and keys mean no verification yet; only this entry point shows the loading
        // dialog, because the code-dialog callback calls quoteAgain directly.
        quoteAgain("", "", "", "");
    }

    /**
      * 提交报价/核保
      */
    public void quoteAgain(String BiVerificationCode,String BiVerificationKey,String CiVerificationCode,String CiVerificationKey){
        // The codes are written into order because Quote builds the request from it; Quote's
        // second argument is true here and false in tijiaoOrder.
        order.setBiVerification(BiVerificationCode);
        order.setBiVerificationKey(BiVerificationKey);
        order.setCiVerification(CiVerificationCode);
        order.setCiVerificationKey(CiVerificationKey);
        Map<String, Object> data = QuoteAndVerifyRequestParmsUtil.Quote(order,true);
        sendInsuranceRequest(data, SubmitOrderResponse.class, InsuranceAppConstants.quotedAgain);

    }

    //验证码回调
    private DialogCode.checkBxCodeListener checkBxCodeListener=new DialogCode.checkBxCodeListener() {
        @Override
        public void onCheckBtn(String BiVerificationCode,String BiVerificationKey,String CiVerificationCode,String CiVerificationKey) {
            // Each confirm in the code dialog sends another requote on the same order; the reply
            // comes back through handleResp, which either refreshes this dialog or dismisses it.
            quoteAgain(BiVerificationCode,BiVerificationKey,CiVerificationCode,CiVerificationKey);
        }
    };
    private void checkCarInfo(SubmitOrderResponse res) {
        // Without a suggested model, the user is sent on with the server's desc through
        // showIntentOrderOrMain.
        if(!TextUtils.isEmpty(res.getSuggestValue())){
            entry = JsonUtil.objectFromJson(res.getSuggestValue(), CarInfo.class);
            if(isShowFirst){
                // The first button restarts from licence-number input; the second copies the
                // suggestion's name and id into order where present and requotes, which can return
                // CAR_TYPE_ERROR again and reach the else branch below.
                DialogTool.createCarCheckError(context, 6, entry, "重新报价", "使用推荐车型报价", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intentSelect = new Intent(context, InputLicenseNoActivity.class);
                        context.startActivity(intentSelect);
                        Dialog dialog = (Dialog) view.getTag();
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //如果有品牌
                        if (!TextUtils.isEmpty(entry.getVehicleName())) {
                            order.setBrandName(entry.getVehicleName());
                        }
                        //并且有模板id
                        if (!TextUtils.isEmpty(entry.getVehicleId())) {
                            //直接直接模板id去请求报价
                            order.setModelCode(entry.getVehicleId());
                        }
                        //直接调用报价接口
                        quoteAndShowDialog();

                        Dialog dialog = (Dialog) view.getTag();
                        dialog.dismiss();
                    }
                });
                // Cleared after the dialog is built, so only the first suggestion offers the
                // automatic requote for the life of this instance.
                isShowFirst=false;
            }else{
                DialogTool.createError(context, 1, "error", "根据指定车型自动报价失败", "我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intentSelect = new Intent(context, InputLicenseNoActivity.class);
                        context.startActivity(intentSelect);
                        Dialog dialog = (Dialog) view.getTag();
                        dialog.dismiss();
                    }
                });
            }
        }else{
            IntentUtil.showIntentOrderOrMain(context, res.getDesc());
        }

    }
    /**
     *车主信息报错
     */
    private void checkDriverName(final SubmitOrderResponse res) {
        // The server's owner name is shown for confirmation; the confirm action hands res to the
        // listener, which decides how to continue, and an empty owner falls back to
        // showIntentOrderOrMain.
        if(!TextUtils.isEmpty(res.getOwner())){
            dialogHintDriverName = new DialogHintDriverName(context,res.getOwner(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onQuoteListener!=null){
                        onQuoteListener.checkDriverNameCallBack(res);
                    }
                    if(dialogHintDriverName!=null){
                        dialogHintDriverName.dismiss();
                    }
                }
            });
            dialogHintDriverName.show();
        }else{
            IntentUtil.showIntentOrderOrMain(context, res.getDesc());
        }
    }

    /**
     * True only for types 2 and 3 with a non-empty last Bi end time whose parsed timestamp differs
     * from the order's Bi start; for example, a last end equal to the new start returns false.
     */
    private boolean isShowBi(SubmitOrder order, SubmitOrderResponse res) {
        return order.getType()!=1&&(order.getType()==2||order.getType()==3)&&
                !TextUtils.isEmpty(res.getLastBiEndTime())&&
                DateUtil.ymdhmsToDate(res.getLastBiEndTime()).getTime()!=DateUtil.ymdhmsToDate(order.getBiStartTime()).getTime();
    }

    /**
     * Mirrors isShowBi for Ci, passing only types 1 and 3.
     */
    private boolean isShowCi(SubmitOrder order, SubmitOrderResponse res) {
        return order.getType()!=2&&(order.getType()==1||order.getType()==3)&&
                !TextUtils.isEmpty(res.getLastCiEndTime())&&
                DateUtil.ymdhmsToDate(res.getLastCiEndTime()).getTime()!=DateUtil.ymdhmsToDate(order.getCiStartTime()).getTime();
    }

    /**
     * Implemented by the host to handle the owner-name confirmation, which is the only callback
     * this class makes outward.
     */
    public interface OnQuoteListener {
        public void checkDriverNameCallBack(SubmitOrderResponse res);
    }
}
