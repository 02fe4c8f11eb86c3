/*
 * Starts app screens with extras, either right away or from the buttons of an error or hint dialog
 * built by DialogTool. Order data travels as one Serializable OrderDetailsResponse under
 * Constants.detailResponse, and Constants.detailSource marks the flow as "quote" or "hebao".
 * Before opening their target, the dialog listeners close every screen except the main one, but
 * only when MyApplication reports no order screen. Each listener casts the clicked view's tag to
 * Dialog and dismisses it, so DialogTool must store the dialog in that tag.
 */
package brilerix.callon.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import brilerix.callon.R;
import brilerix.callon.sdcar.activity.AccountActivity;
import brilerix.callon.activity.MainActivity;
import brilerix.callon.application.MyApplication;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.sdcar.activity.OrderActivity;
import brilerix.sdcar.response.OrderDetailsResponse;
import brilerix.sdcar.response.SubmitOrderResponse;
import brilerix.sdcar.response.verifyRes;

public class IntentUtil {

    /*下单成功跳转*/
    public static void showIntent(final Context context,final Class<?> cls,SubmitOrderResponse srp){
        // Builds a fresh detail object from stored preferences: the BiDays and CiDays values and
        // the account entity saved under "accounts". It then hands off to the four-argument
        // overload, which attaches srp.
        OrderDetailsResponse odp=new OrderDetailsResponse();
        odp.setBiDays(SharedPrefUtils.getInstance().getBiDays());
        odp.setCiDays(SharedPrefUtils.getInstance().getCiDays());
        odp.setUuser(SharedPrefUtils.getInstance().getEntity("accounts"));//获得登录人信息
        showIntent(context,cls,srp,odp);
        // These log lines run after startActivity has been requested, so they show the values that
        // were put into the extra.
        L.e("setCiDays------",odp.getCiDays()+"天");
        L.e("setBiDays------",odp.getBiDays()+"天");
    }

    /*下单成功跳转*/
    public static void showIntent(final Context context,final Class<?> cls,SubmitOrderResponse srp,OrderDetailsResponse odp) {
        // srp is nested inside odp, so the receiving screen gets both through the single
        // detailResponse extra.
        odp.setSubmitOrderResponse(srp);
        Intent intent =new Intent(context,cls);
        // The receiver can read "quote" here to tell this flow apart from the "hebao" one below.
        intent.putExtra(Constants.detailSource, "quote");

        Bundle b=new Bundle();
        // OrderDetailsResponse must be Serializable to compile here. Its nested fields must also
        // be serializable for the bundle to be marshalled.
        b.putSerializable(Constants.detailResponse,odp);
        intent.putExtras(b);

        context.startActivity(intent);
    }

    /**
     * Copies the verification result onto the caller's odp: status, identity-collect flag, desc
     * (as remark), biType, agreements and images. This mutates the caller's object before it is
     * sent with source "hebao".
     */
    public static void showIntent(final Context context,final Class<?> cls,verifyRes res,OrderDetailsResponse odp) {
        odp.setStatus(res.getStatus());
        odp.setIsIdentityCollect(res.getIsIdentityCollect());
        odp.setRemark(res.getDesc());
        odp.setBiType(res.getBiType());
        odp.setAgreements(res.getAgreements());
        odp.setImages(res.getImages());

        Intent intent =new Intent(context,cls);

        intent.putExtra(Constants.detailSource, "hebao");

        Bundle b=new Bundle();
        b.putSerializable(Constants.detailResponse,odp);
        intent.putExtras(b);

        context.startActivity(intent);
    }


    /**
     * No detailSource extra is set here, so a receiver calling getStringExtra for it gets null.
     */
    public static void showIntent(final Context context,final Class<?> cls,OrderDetailsResponse odp) {
        Intent intent =new Intent(context,cls);

        Bundle b=new Bundle();
        b.putSerializable(Constants.detailResponse,odp);
        intent.putExtras(b);

        context.startActivity(intent);
    }

    public static void showIntentSysError(final Context context, final Class<?> cls, String msg) {
         // Nothing opens until the single button is clicked; the title is fixed and msg is the
         // body text.
         DialogTool.createError(context,DialogTool.DIALOG__ONEBUTTON_ERROR,"hint",msg, "确认", new View.OnClickListener() {
            @Override
              public void onClick(View v) {

                // If an order screen is already open, the back stack is kept, and cls is started
                // on top of it.
                if(!MyApplication.getInstance().isHaveOrderActivity()){
                       /*退出除了首页以外的所有页面*/
                     MyApplication.getInstance().exitExceptMain();
                   }
                 Intent intent=new Intent(context,cls);
                 context.startActivity(intent);
                ((Dialog)(v.getTag())).dismiss();
            }
        });
    }

    public static void showIntentOrderList(final Context context,final Class<?> cls,String t,String b,String msg) {
        // Same flow as showIntentSysError, except the caller supplies the title t and the button
        // text b.
        DialogTool.createError(context,DialogTool.DIALOG__ONEBUTTON_ERROR,t,msg,b, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!MyApplication.getInstance().isHaveOrderActivity()){
                    /*退出除了首页以外的所有页面*/
                    MyApplication.getInstance().exitExceptMain();
                }

                Intent intent=new Intent(context,cls);
                context.startActivity(intent);
                ((Dialog)(v.getTag())).dismiss();
            }
        });
    }

    public static void showIntent(Context context,Class<?> cls){
        Intent  intent=new Intent(context,cls);
        context.startActivity(intent);
    }

    public static void showIntent(Context context,Class<?> cls,String url,String title){
        Intent  intent=new Intent(context,cls);
        // The receiver reads these under the literal keys "url" and "title".
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    /*订单列表和主页*/
    public static void showIntentOrderOrMain(final Context context,String msg) {

        String body;
        // A null or empty msg becomes "", so the dialog never gets null as its body.
        if(TextUtils.isEmpty(msg)){
            body="";
        }else{
            body=msg;
        }
        DialogTool.createTwoButError(context,DialogTool.DIALOG__TWOBUTTON_ERROR,"error", body,"订单列表","重新报价", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!MyApplication.getInstance().isHaveOrderActivity()){
                    /*退出除了首页以外的所有页面*/
                    MyApplication.getInstance().exitExceptMain();
                }

                // The first listener always opens OrderActivity after trimming the stack; the
                // second opens MainActivity with mainSource "quote" and leaves the stack as is.
                Intent intent=new Intent(context,OrderActivity.class);
                context.startActivity(intent);
                ((Dialog)(v.getTag())).dismiss();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//重新报价
                Intent intent=new Intent(context,MainActivity.class);
                intent.putExtra("mainSource","quote");
                context.startActivity(intent);
                ((Dialog)(v.getTag())).dismiss();

            }
        });
    }

    public static void showIntentOrderOrPay(Context context,final Class<?> orderList,final Class<?> appPay,final verifyRes res,final OrderDetailsResponse odp) {
        // The message comes from R.string.quote_success_chudan. The first listener opens orderList
        // and the second opens appPay.
        DialogTool.createTwoButError(context,DialogTool.DIALOG__TWOBUTTON_ERROR,"hint",context.getResources().getString(R.string.quote_success_chudan),"暂不支付","立即支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!MyApplication.getInstance().isHaveOrderActivity()){
                    /*退出除了首页以外的所有页面*/
                    MyApplication.getInstance().exitExceptMain();
                }

                Intent intent=new Intent(context,orderList);
                context.startActivity(intent);
                ((Dialog)(v.getTag())).dismiss();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//APP支付
                // Reuses the verifyRes overload, so odp is filled from res and sent with source
                // "hebao" before the dialog is dismissed.
                showIntent(context,appPay,res,odp);
                ((Dialog)(v.getTag())).dismiss();

            }
        });
    }

    /*跳转到账户页面*/
    public static void jumpOut() {
        Intent i = new Intent(UIUtils.getContext(), AccountActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context is not an
        // Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UIUtils.getContext().startActivity(i);
    }
}
