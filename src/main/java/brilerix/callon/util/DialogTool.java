/*
 * Builds and shows the app's fixed-layout pop-up dialogs. Each public create method first calls
 * createDialog, which picks a layout by type code, makes the dialog non-cancelable and sizes its
 * window to a fraction of the screen width. The method then looks up the layout's views by id,
 * fills them, wires click handlers and calls show before returning the dialog. The type passed in
 * must match the layout the method expects, because every findViewById result is used without a
 * null check. Buttons that take a caller listener carry the dialog as their view tag, so the
 * listener can reach the dialog and dismiss it.
 */
package brilerix.callon.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brilerix.callon.R;
import brilerix.sdcar.bean.CarInfo;

/**
 * Dialog工具
 */

public class DialogTool {

    /**
     * Type codes for createDialog, numbered 0 to 13. Each code selects exactly one layout. Pass
     * the same code to the create method written for that layout, or its view lookups will not
     * find the ids they need.
     */
    public static final int DIALOG_ZHONGAN_UPLOAD = 0; //中安上传弹窗
    public static final int DIALOG__ONEBUTTON_ERROR =1; //错误提示弹窗,一个按钮,带标题
    public static final int DIALOG__ONEBUTTON_COPY=2; //提示弹窗,一个按钮,带标题
    public static final int DIALOG__TWOBUTTON_ERROR=3;//两个按钮的弹窗，有标题
    public static final int DIALOG__PAICPAY=4; //PAI支付发送短信成功失败提示
    public static final int DIALOG__ZAICPAY=5;//ZAIC支付提示
    public static final int DIALOG__CAR_TYPE_ERROR=6;//车型提示弹窗
    public static final int DIALOG_CAR_VERIFY_ERROR=7;//选车提示弹窗
    public static final int DIALOG_ONEBUTTON_XZ_MSG=8; //一个按钮的消息弹窗
    public static final int DIALOG__TAIPING_REPEAT=9; //太平重复投保弹窗
    public static final int DIALOG__TWOBTN_NOTITLE=10; //两个按钮，没有标题的弹窗
    public static final int DIALOG_TWOBUTTON_SHARE=11; //两个按钮，能编辑的分享弹窗
    public static final int DIALOG_NOBTN_QUOTETIP=12; //没有按钮的报价提示弹窗
    public static final int DIALOG_NOTIFY_=13; //通知弹窗



    /**
     * Constructs a dialog with the given theme resource. Every dialog in this class is created
     * through here with R.style.MyDialogStyle, so a theme change in one place affects all of them.
     */
    private static Dialog newDialog(Context context, int style)
    {
        return new Dialog(context, style);
    }

    /**
     * Maps a type code to its content layout, makes the dialog non-cancelable and widens its
     * window. Only the fourteen constants above are handled, so callers must pass one of them: the
     * sizing code after the switch uses the dialog unconditionally. The dialog comes back unshown,
     * which leaves the caller free to find views and attach listeners before show.
     */
    public static Dialog createDialog(Context context,int type)
    {
        Dialog dialog = null ;
        switch (type) {
            case DIALOG_ZHONGAN_UPLOAD:
                dialog = newDialog(context, R.style.MyDialogStyle) ;
                // The content goes on the dialog's window, and the create methods later find child
                // views through dialog.findViewById.
                dialog.getWindow().setContentView(R.layout.dialog_uploadzhongan) ;
                // With cancelable false, neither the back key nor a touch outside closes the
                // dialog. It closes only through dismiss, so every layout needs a close path,
                // wired either here in the create methods or in the caller's listeners.
                dialog.setCancelable(false);
                break;

            case DIALOG__ONEBUTTON_ERROR:
                dialog=newDialog(context,R.style.MyDialogStyle);
                dialog.getWindow().setContentView(R.layout.dialog_onebutton_error);
                dialog.setCancelable(false);
                break;

            case DIALOG__ONEBUTTON_COPY:
                dialog=newDialog(context,R.style.MyDialogStyle);
                dialog.getWindow().setContentView(R.layout.dialog_onebutton_copy);
                dialog.setCancelable(false);
                break;

            case DIALOG__TWOBUTTON_ERROR:
                dialog=newDialog(context,R.style.MyDialogStyle);
                dialog.getWindow().setContentView(R.layout.dialog_twobutton_error);
                dialog.setCancelable(false);
                break;

            case DIALOG__PAICPAY:
                dialog=newDialog(context,R.style.MyDialogStyle);
                dialog.getWindow().setContentView(R.layout.dialog_paicpay);
                dialog.setCancelable(false);
                break;

            case DIALOG__ZAICPAY:
                dialog=newDialog(context,R.style.MyDialogStyle);
                dialog.getWindow().setContentView(R.layout.dialog_zaicpay);
                dialog.setCancelable(false);
                break;
            case DIALOG__CAR_TYPE_ERROR:
                dialog=newDialog(context,R.style.MyDialogStyle);
                dialog.getWindow().setContentView(R.layout.dialog_cartype);
                dialog.setCancelable(false);
                break;
            case DIALOG_CAR_VERIFY_ERROR:
                dialog=newDialog(context,R.style.MyDialogStyle);
                dialog.getWindow().setContentView(R.layout.dialog_car_verify);
                dialog.setCancelable(false);
                break;
            case DIALOG_ONEBUTTON_XZ_MSG:
                dialog=newDialog(context,R.style.MyDialogStyle);
                dialog.getWindow().setContentView(R.layout.dialog_onebutton_xz);
                dialog.setCancelable(false);
                break;
            case DIALOG__TAIPING_REPEAT:
                dialog=newDialog(context,R.style.MyDialogStyle);
                dialog.getWindow().setContentView(R.layout.dialog_taiping_repeat);
                dialog.setCancelable(false);
                break;
            case DIALOG__TWOBTN_NOTITLE:
                dialog=newDialog(context,R.style.MyDialogStyle);
                dialog.getWindow().setContentView(R.layout.dialog_twobutton_notitle);
                dialog.setCancelable(false);
                break;
            case DIALOG_TWOBUTTON_SHARE:
                dialog=newDialog(context,R.style.MyDialogStyle);
                dialog.getWindow().setContentView(R.layout.dialog_twobutton_share);
                dialog.setCancelable(false);
                break;
            case DIALOG_NOBTN_QUOTETIP:
                dialog=newDialog(context,R.style.MyDialogStyle);
                dialog.getWindow().setContentView(R.layout.dialog_quote_tip);
                dialog.setCancelable(false);
                break;
            case DIALOG_NOTIFY_:
                dialog = newDialog(context,R.style.MyDialogStyle);
                dialog.getWindow().setContentView(R.layout.dialog_notify);
                dialog.setCancelable(false);
                break;
        }

        // The window width is the screen width in pixels times
        // Constants.DIALOG_WIDTH_NORMAL_EIGHT, truncated toward zero by the int cast. Height is
        // left as it was. This runs after setContentView, so the width set here replaces whatever
        // width the theme or layout gave the window.
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes() ;
        DisplayMetrics dm = context.getResources().getDisplayMetrics() ;
        lp.width = (int) (dm.widthPixels * Constants.DIALOG_WIDTH_NORMAL_EIGHT) ;
        w.setAttributes(lp) ;

        return dialog ;
    }

    /**
     * Shows the upload prompt built from a string resource with one bold range. The close icon
     * dismisses the dialog directly, while the upload button hands the click to the caller's
     * listener.
     */
    public static Dialog createZAICUploadDialog(Context context,int type, View.OnClickListener onClickListener)
    {
        final Dialog dialog = createDialog(context,type) ;


        TextView tv_content= (TextView) dialog.findViewById(R.id.tv_content);
        Resources resource  = context.getResources();
        String pricePre = resource.getString(R.string.zhongan_tip_dialog);
        SpannableStringBuilder ssb = new SpannableStringBuilder(pricePre);
        // Bolds characters from offset 24 up to, but not including, offset 39 of the resource
        // text. The offsets are fixed, so the resource must be at least 39 characters long or
        // setSpan throws. Editing the text also shifts which words end up bold.
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 24, 39, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_content.setText(ssb);

        Button buttonUpload=(Button)dialog.findViewById(R.id.btn_upload);
        ImageView imageView=(ImageView)dialog.findViewById(R.id.iv_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        buttonUpload.setOnClickListener(onClickListener);
        // The tag gives the caller's listener a handle on the dialog: it can cast v.getTag() to
        // Dialog and dismiss it after handling the click. Without the tag the listener cannot
        // close this non-cancelable dialog.
        buttonUpload.setTag(dialog);
        dialog.show();
        return dialog;
    }

    /**
     * Shows a titled one-button message. The title keys "warn", "hint" and "error" are replaced by
     * fixed Chinese labels, and any other string is shown as given. title must not be null,
     * because a switch on a null String throws NullPointerException.
     */
    public static Dialog createOneButtonCopy(Context context,int type,String title,String text, String positive,View.OnClickListener onClickListener)
    {
        final Dialog dialog = createDialog(context,type) ;

        TextView tv_title=(TextView)dialog.findViewById(R.id.tv_title);
        TextView tv_text=(TextView)dialog.findViewById(R.id.tv_text);
        Button buttonPositive=(Button)dialog.findViewById(R.id.btn_ok);

        switch (title) {
            case "warn":
                tv_title.setText("警告");
                break;
            case "hint":
                tv_title.setText("提示");
                break;
            case "error":
                tv_title.setText("错误");
                break;
            default:
                tv_title.setText(title);
                break;
        }
        // The button label and message come straight from the caller. The button neither dismisses
        // by itself nor copies anything; all behaviour lives in onClickListener, which reaches the
        // dialog through the tag.
        buttonPositive.setText(positive);
        tv_text.setText(text);
        buttonPositive.setOnClickListener(onClickListener);
        buttonPositive.setTag(dialog);
        dialog.show();

        return dialog;
    }

    /**
     * Behaves like createOneButtonCopy, with the same title mapping and tagged OK button. In
     * addition, the message text scrolls inside its view when it is too long to fit.
     */
    public static  Dialog createError(Context context,int type,String title,String text, String positive,View.OnClickListener onClickListener)
    {
        final Dialog dialog = createDialog(context,type) ;

        TextView tv_title=(TextView)dialog.findViewById(R.id.tv_title);
        final TextView tv_text=(TextView)dialog.findViewById(R.id.tv_text);
        Button buttonPositive=(Button)dialog.findViewById(R.id.btn_ok);
        switch (title) {
            case "warn":
                tv_title.setText("警告");
                break;
            case "hint":
                tv_title.setText("提示");
                break;
            case "error":
                tv_title.setText("错误");
                break;
            default:
                tv_title.setText(title);
                break;
        }
        buttonPositive.setText(positive);
        tv_text.setText(text);

        // getLineCount only reports a real value after the text view has been laid out, so the
        // check is posted to run after the first layout pass. If the text takes eight lines or
        // fewer, scrollbar fading is switched on so the bar hides when idle. Longer text keeps the
        // scrollbar setting from the layout.
        tv_text.post(new Runnable() {
            @Override
            public void run() {

                if (tv_text.getLineCount()<=8){
                    tv_text.setScrollbarFadingEnabled(true);
                }
                L.d("line______",""+tv_text.getLineCount());
            }
        });
        // ScrollingMovementMethod lets the user drag the text to scroll it inside the view's
        // bounds, instead of the overflow being cut off.
        tv_text.setMovementMethod(ScrollingMovementMethod.getInstance());
        buttonPositive.setOnClickListener(onClickListener);
        buttonPositive.setTag(dialog);
        dialog.show();

        return dialog;

    }

    /**
     * Shows the result of sending a payment text message. When flag is true, it shows the success
     * image with a fixed notice and ignores text. When flag is false, it shows the failure image
     * and uses the caller's text as the message. The close icon dismisses directly; the action
     * button goes to the caller's listener and carries the dialog as its tag.
     */
    public static Dialog createPAICPayStatusDialog(Context context, int type, boolean flag, String text, final View.OnClickListener onClickListener)
    {
        final Dialog dialog = createDialog(context, type) ;
        TextView tv_type=(TextView)dialog.findViewById(R.id.tv_type);
        TextView tv_content=(TextView)dialog.findViewById(R.id.tv_content);
        Button btn_upload=(Button)dialog.findViewById(R.id.btn_upload);
        ImageView iv_close=(ImageView)dialog.findViewById(R.id.iv_close);
        ImageView iv_status=(ImageView)dialog.findViewById(R.id.iv_picture);

        if(flag){
            iv_status.setImageResource(R.mipmap.chenggong);
            tv_type.setText("支付短信发送成功");
            tv_content.setText("温馨提示：发送任务预计在几分钟内发出，请勿重复发送。短信支付链接有效期为24小时，请及时支付。");
        }else {
            iv_status.setImageResource(R.mipmap.shibai);
            tv_type.setText("支付短信发送失败");
            tv_content.setText(text);
        }
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_upload.setOnClickListener(onClickListener);
        btn_upload.setTag(dialog);
        dialog.show();
        return dialog;
    }

    /**
     * Shows two fixed resource texts, each with bold ranges, and takes no caller callback. Both
     * the close icon and the button simply dismiss.
     */
    public static Dialog createZAICPayStatusDialog(Context context, int type)
    {
        final Dialog dialog = createDialog(context, type) ;
        TextView tv_content1=(TextView)dialog.findViewById(R.id.tv_content1);
        TextView tv_content2=(TextView)dialog.findViewById(R.id.tv_content2);
        Button btn_upload=(Button)dialog.findViewById(R.id.btn_upload);
        ImageView iv_close=(ImageView)dialog.findViewById(R.id.iv_close);

        Resources resource  = context.getResources();
        String pricePre = resource.getString(R.string.zhongan_pay_tip1_dialog);
        SpannableStringBuilder ssb = new SpannableStringBuilder(pricePre);
        // The bold range here runs from offset 36 up to, but not including, offset 57.
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 36, 57, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_content1.setText(ssb);

        String pricePre1 = resource.getString(R.string.zhongan_pay_tip2_dialog);
        SpannableStringBuilder ssb1 = new SpannableStringBuilder(pricePre1);
        // The second text gets two bold ranges: offsets 18 to 24 and 40 to 64, each end exclusive.
        // Each resource must be at least as long as its largest end offset, or setSpan throws.
        ssb1.setSpan(new StyleSpan(Typeface.BOLD), 18, 24, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb1.setSpan(new StyleSpan(Typeface.BOLD), 40, 64, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_content2.setText(ssb1);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Two-button version of createError, with the same title mapping and scrolling message.
     * onClickListener1 goes to the cancel button and onClickListener2 to the OK button.
     */
    public static Dialog createTwoButError(Context context,int type,String title,String text, String negativem,String positive, View.OnClickListener onClickListener1,View.OnClickListener onClickListener2)
    {
        final Dialog dialog = createDialog(context,type) ;

        TextView tv_title=(TextView)dialog.findViewById(R.id.tv_title);
        final TextView tv_text=(TextView)dialog.findViewById(R.id.tv_text);
        Button btnCancle=(Button)dialog.findViewById(R.id.btn_cancel);
        Button buttonPositive=(Button)dialog.findViewById(R.id.btn_ok);
        switch (title) {
            case "warn":
                tv_title.setText("警告");
                break;
            case "hint":
                tv_title.setText("提示");
                break;
            case "error":
                tv_title.setText("错误");
                break;
            default:
                tv_title.setText(title);
                break;
        }

        tv_text.setText(text);


        tv_text.post(new Runnable() {
            @Override
            public void run() {

                if (tv_text.getLineCount()<=8){
                    tv_text.setScrollbarFadingEnabled(true);
                }
                L.d("line______",""+tv_text.getLineCount());
            }
        });
        tv_text.setMovementMethod(ScrollingMovementMethod.getInstance());
        btnCancle.setText(negativem);
        buttonPositive.setText(positive);
        btnCancle.setOnClickListener(onClickListener1);
        buttonPositive.setOnClickListener(onClickListener2);

        // Both buttons carry the dialog as their tag, so either listener can dismiss it. Neither
        // button closes the dialog on its own.
        btnCancle.setTag(dialog);
        buttonPositive.setTag(dialog);
        dialog.show();

        return dialog;

    }

    /**
     * Same as createTwoButError without a title view: the scrolling text, the button labels, the
     * listeners and the dialog tags are wired identically.
     */
    public static Dialog createTwoBtnNoTitle(Context context,int type,String text, String negativem,String positive, View.OnClickListener onClickListener1,View.OnClickListener onClickListener2){
        final Dialog dialog = createDialog(context,type) ;

        final TextView tv_text=(TextView)dialog.findViewById(R.id.tv_text);
        Button btnCancle=(Button)dialog.findViewById(R.id.btn_cancel);
        Button buttonPositive=(Button)dialog.findViewById(R.id.btn_ok);
        tv_text.setText(text);
        tv_text.post(new Runnable() {
            @Override
            public void run() {

                if (tv_text.getLineCount()<=8){
                    tv_text.setScrollbarFadingEnabled(true);
                }
                L.d("line______",""+tv_text.getLineCount());
            }
        });
        tv_text.setMovementMethod(ScrollingMovementMethod.getInstance());
        btnCancle.setText(negativem);
        buttonPositive.setText(positive);
        btnCancle.setOnClickListener(onClickListener1);
        buttonPositive.setOnClickListener(onClickListener2);

        btnCancle.setTag(dialog);
        buttonPositive.setTag(dialog);
        dialog.show();

        return dialog;
    }

    /**
     * Fills the car details from carInfo and shows two caller-handled buttons. If carInfo is null,
     * the detail fields keep whatever text the layout defines, but the buttons are still labelled
     * and wired. The OK control is read as a TextView, which also accepts a Button declared in the
     * layout.
     */
    public static Dialog createCarCheckError(Context context,int type,CarInfo carInfo,String negativem,String positive, View.OnClickListener onClickListener1,View.OnClickListener onClickListener2){

        final Dialog dialog = createDialog(context,type) ;

        TextView tv_brandNameNew=(TextView)dialog.findViewById(R.id.tv_brandNameNew);//车型品牌
        TextView tv_vehicleName=(TextView)dialog.findViewById(R.id.tv_vehicleName);//车型名称
        TextView tv_vehicleAlias=(TextView)dialog.findViewById(R.id.tv_vehicleAlias);//车型别名
        TextView tv_vehicleSeat=(TextView)dialog.findViewById(R.id.tv_vehicleSeat);//车型座位
        TextView tv_years=(TextView)dialog.findViewById(R.id.tv_years);
        Button btnCancle=(Button)dialog.findViewById(R.id.btn_cancel);
        TextView tvALLPrice=(TextView)dialog.findViewById(R.id.btn_ok);
        if (carInfo!=null){
            //展示车型信息
            tv_brandNameNew.setText(TextUtils.isEmpty(carInfo.getBrandNameNew())?"":carInfo.getBrandNameNew());//车型品牌
            // The name and alias fields show an empty string when the value is null or empty,
            // which clears any placeholder text from the layout.
            tv_vehicleName.setText(TextUtils.isEmpty(carInfo.getVehicleName())?"":carInfo.getVehicleName());//车型名称
            tv_vehicleAlias.setText(TextUtils.isEmpty(carInfo.getVehicleAlias())?"":carInfo.getVehicleAlias());//车型别名
            // The seat count gets the 座 suffix only when it is present. For example, "5" is shown
            // as "5座", while null or empty is shown as nothing.
            tv_vehicleSeat.setText(TextUtils.isEmpty(carInfo.getVehicleSeat())?"":carInfo.getVehicleSeat()+"座");//车型座位
            // The year value keeps at most its first four characters and then appends 年. For
            // example, "12345" becomes "1234年" and "99" becomes "99年". A null or empty value shows
            // nothing.
            tv_years.setText(TextUtils.isEmpty(carInfo.getYears())?"":
                    (carInfo.getYears().length()>=4?carInfo.getYears().substring(0, 4)+"年":carInfo.getYears()+"年")
            );//年份


        }




        // onClickListener1 handles the cancel button and onClickListener2 the OK control. Both
        // controls carry the dialog as their tag.
        btnCancle.setText(negativem);
        tvALLPrice.setText(positive);
        btnCancle.setOnClickListener(onClickListener1);
        tvALLPrice.setOnClickListener(onClickListener2);

        btnCancle.setTag(dialog);
        tvALLPrice.setTag(dialog);
        dialog.show();

        return dialog;
    }


    /**
     * Shows a fixed confirmation sentence with one emphasised range. The OK button only dismisses
     * the dialog; it offers no caller callback.
     */
    public static  Dialog createCarDialog(Context context, int type)
    {
        final Dialog dialog=createDialog(context,type);

        TextView tv_car=(TextView)dialog.findViewById(R.id.tv_car);
        SpannableStringBuilder ssb = new SpannableStringBuilder("请确认该车车辆信息是否正确或是否已过户。");
        // Both the colour span and the bold span cover offsets 5 to 19, end exclusive. In this
        // 20-character literal, that is everything from the sixth character up to, but not
        // including, the closing full stop. If the literal is changed, these offsets must be
        // changed with it.
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c000000)), 5, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 5, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_car.setText(ssb);

        Button button=(Button)dialog.findViewById(R.id.btn_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Shows caller-built styled text in the message view, so any colours or bold spans come from
     * the caller's builder. The confirm view only dismisses, so the caller gets no click callback.
     */
    public static  Dialog createOneButtonXZDialog(Context context, int type, SpannableStringBuilder style)
    {
        final Dialog dialog=createDialog(context,type);

        TextView tv_car=(TextView)dialog.findViewById(R.id.tv_confirm);
        ((TextView)dialog.findViewById(R.id.tv_msg)).setText(style);

        tv_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }


    /**
     * The two flags decide which message is set and which of the ci and bi rows are visible. Only
     * the times shown in visible rows are passed through DateUtil.strTostrYMDH. When both flags
     * are false, no branch runs, and the message and rows stay as the layout defines them. The OK
     * button goes to the caller's listener, tagged with the dialog.
     */
    public  static Dialog createTPICRepeatDialog(Context context, int type,boolean isCIRepeated,boolean isBIRepeated,String ciStartTime , String bIStartTime,String ciSelectTime ,String biSelectTime, View.OnClickListener onClickListener){
        final Dialog dialog=createDialog(context,type);

        TextView tv_quote_msg=(TextView)dialog.findViewById(R.id.tv_text);
        LinearLayout ciLayout = (LinearLayout)dialog.findViewById(R.id.ll_ci);
        LinearLayout biLayout = (LinearLayout)dialog.findViewById(R.id.ll_bi);

        TextView ciStartTimeTV = (TextView)dialog.findViewById(R.id.tv_ciStartTime);
        TextView ciSelectStartTimeTV = (TextView)dialog.findViewById(R.id.tv_ciSelectStartTime);
        TextView biStartTimeTV = (TextView)dialog.findViewById(R.id.tv_biStartTime);
        TextView biSelectStartTimeTV = (TextView)dialog.findViewById(R.id.tv_biSelectStartTime);

        Button buttonOK=(Button)dialog.findViewById(R.id.btn_ok);

        if (isCIRepeated && isBIRepeated){
            tv_quote_msg.setText("太平保险检测到您交强险、商业险已重复投保，并已为您重新设置了起保时间");
            ciLayout.setVisibility(View.VISIBLE);
            biLayout.setVisibility(View.VISIBLE);
            ciStartTimeTV.setText(DateUtil.strTostrYMDH(ciStartTime));
            ciSelectStartTimeTV.setText(DateUtil.strTostrYMDH(ciSelectTime));
            biStartTimeTV.setText(DateUtil.strTostrYMDH(bIStartTime));
            biSelectStartTimeTV.setText(DateUtil.strTostrYMDH(biSelectTime));
        }else if (isCIRepeated && !isBIRepeated){
            tv_quote_msg.setText("太平保险检测到您商业险已重复投保，并已为您重新设置了起保时间");
            ciLayout.setVisibility(View.GONE);
            biLayout.setVisibility(View.VISIBLE);
            biStartTimeTV.setText(DateUtil.strTostrYMDH(bIStartTime));
            biSelectStartTimeTV.setText(DateUtil.strTostrYMDH(biSelectTime));
        }else if (!isCIRepeated && isBIRepeated){
            tv_quote_msg.setText("太平保险检测到您交强险已重复投保，并已为您重新设置了起保时间");
            ciLayout.setVisibility(View.VISIBLE);
            biLayout.setVisibility(View.GONE);
            ciStartTimeTV.setText(DateUtil.strTostrYMDH(ciStartTime));
            ciSelectStartTimeTV.setText(DateUtil.strTostrYMDH(ciSelectTime));
        }
        buttonOK.setOnClickListener(onClickListener);
        buttonOK.setTag(dialog);
        dialog.show();
        return dialog;
    }

    /**
     * Pre-fills the editable text only when content is non-empty; otherwise the layout's own text
     * stays. The cursor is placed after the last character, so typing continues at the end of the
     * text. Neither button dismisses by itself, so both listeners must use the dialog tag to close
     * it.
     */
    public static Dialog createTwoButtonShareDialog(Context context, int type, String content, View.OnClickListener onClickListener1,View.OnClickListener onClickListener2) {
        final Dialog dialog=createDialog(context,type);
        if(!TextUtils.isEmpty(content)) {
            EditText et_content = (EditText) dialog.findViewById(R.id.et_content);
            et_content.setText(content);
            et_content.setSelection(et_content.getText().length());
        }

        Button btnCancle=(Button)dialog.findViewById(R.id.btn_cancel);
        Button buttonPositive=(Button)dialog.findViewById(R.id.btn_ok);

        btnCancle.setOnClickListener(onClickListener1);
        buttonPositive.setOnClickListener(onClickListener2);

        btnCancle.setTag(dialog);
        buttonPositive.setTag(dialog);
        dialog.show();

        return dialog;
    }


    /**
     * Sets the title and the scrolling text exactly as passed, without the warn/hint/error
     * mapping. The only close path is the close icon, which dismisses the dialog directly.
     */
    public static Dialog createNoTitleNoBtn(Context context,int type,String title,String text){
        final Dialog dialog=createDialog(context,type);

        TextView tv_title=(TextView)dialog.findViewById(R.id.tv_title);
        ImageView iv_close=(ImageView)dialog.findViewById(R.id.iv_close);
        final TextView tv_text=(TextView)dialog.findViewById(R.id.tv_text);

        tv_title.setText(title);
        tv_text.setText(text);
        tv_text.post(new Runnable() {
            @Override
            public void run() {

                if (tv_text.getLineCount()<=8){
                    tv_text.setScrollbarFadingEnabled(true);
                }
                L.d("line______",""+tv_text.getLineCount());
            }
        });
        tv_text.setMovementMethod(ScrollingMovementMethod.getInstance());

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * The layout's content is left untouched. The close icon gets onClickListener1 and the OK
     * button gets onClickListener2, and neither dismisses on its own. Because the dialog is not
     * cancelable, these listeners must dismiss it through the view tag, or it stays on screen.
     */
    public static Dialog createNotifyDialog(Context context, int type, View.OnClickListener onClickListener1, View.OnClickListener onClickListener2){
        final Dialog dialog=createDialog(context,type);
        ImageView btnCancle=(ImageView)dialog.findViewById(R.id.iv_close);
        Button buttonPositive=(Button)dialog.findViewById(R.id.btn_ok);

        btnCancle.setOnClickListener(onClickListener1);
        buttonPositive.setOnClickListener(onClickListener2);

        btnCancle.setTag(dialog);
        buttonPositive.setTag(dialog);
        dialog.show();

        return dialog;
    }

}
