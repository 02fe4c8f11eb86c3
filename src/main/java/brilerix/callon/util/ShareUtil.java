/*
 * Sends content from the app to outside apps. WeChat requests go through the api object held by
 * MyApplication, QQ shares through its mTencent object and Alipay image shares through iapApi,
 * while SMS, email and QQ plain text go through Android intents. The image methods first get a
 * bitmap from a drawable resource, a screenshot or a view capture, and most save it to a .jpg in
 * the external cache named by the current millisecond count so the other app can read it by path.
 * The WeChat image and link methods also attach a 150x150 thumbnail. Every WeChat request takes
 * its id from buildTransaction and its scene from mTargetScene.
 */
package brilerix.callon.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;

import brilerix.callon.R;
import brilerix.callon.application.MyApplication;

public class ShareUtil {
    /**
     * Scene used by every WeChat request built here; it is private and nothing in the class
     * assigns it again, so all WeChat shares go to the same scene.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession; // 聊天界面

    /**
     * volatile so that a thread seeing a non-null instance outside the lock also sees the object
     * fully built.
     */
    private static volatile ShareUtil instance;

    public static ShareUtil getInstance() {
        // Double-checked locking: the outer check skips the lock once the object exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ShareUtil.class) {
                if (instance == null) {
                    instance = new ShareUtil();
                }
            }
        }
        return instance;
    }

    // 分享url
    public void WeixinShareUrl(Context ct, String url, int rId, String title) {
        // 初始化
        Bitmap bmp = BitmapFactory
                .decodeResource(ct.getResources(), rId);
        // 初始化WXMediaMessage对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        // 填充WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        // createScaledBitmap has already read bmp, so it can be recycled here; bmp must not be
        // used after this line.
        bmp.recycle();
        // The thumbnail is forced to 150x150 whatever the source shape, so a 300x150 drawable is
        // squeezed to half its width.
        msg.thumbData = AndroidUtils.bmpToByteArray(thumbBmp, true);
        // 转换
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mTargetScene;
        // The request is always built first, but it is sent only when WeChat reports it is
        // installed; otherwise a toast shows and nothing is sent.
        if (!MyApplication.getInstance().api.isWXAppInstalled()) {
            AndroidUtils.showToast(ct,
                    ct.getResources().getString(R.string.errcode_uninstallwx));
        } else {
            // 分享
            MyApplication.getInstance().api.sendReq(req);
        }
    }

    /**
     * Shares a link to QQ. The drawable id is decoded, saved to a cache .jpg and passed by path as
     * the preview image, with a fixed summary and cflag as the ext-int value. The listener toasts
     * on cancel, completion or error.
     */
    public void qqShareUrl(Activity context, String targetUrl, String title,
                           String appName, String cflag, int id) {
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), id);
        File fil = FileUtils.getApplicationExternalCacheFile(context,
                System.currentTimeMillis() + ".jpg");
        ScreenShot.savePic(bmp, fil.getAbsolutePath());

        Bundle bundle = new Bundle();
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
                QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, "app下载地址");
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);
        bundle.putString(QQShare.SHARE_TO_QQ_EXT_INT, cflag);
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,
                fil.getAbsolutePath());

        MyApplication.getInstance().mTencent.shareToQQ(context, bundle,
                new IUiListener() {
                    @Override
                    public void onCancel() {
                        AndroidUtils.showToast(
                                context,
                                context.getResources().getString(
                                        R.string.errcode_cancel));
                    }

                    @Override
                    public void onComplete(Object arg0) {
                        // Shows the response object's toString text as it is.
                        AndroidUtils.showToast(context, arg0.toString());
                    }

                    @Override
                    public void onError(UiError arg0) {
                        AndroidUtils.showToast(context, arg0.errorMessage);
                    }
                });
    }

    /**
     * 分享小程序图片
     *
     * @param ct
     */
    public void shareWeiXinMiniAppBitmap(Context ct, int id) {
        // 构造Image对象
        Bitmap bmp = BitmapFactory.decodeResource(ct.getResources(), id);
        // The decoded bitmap itself goes into an ordinary image object, with no file path, and is
        // sent to the same scene as the other WeChat shares.
        WXImageObject imgObj = new WXImageObject(bmp);

        // 构造WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // 压缩图片设置到WXMediaMessage对象
        final Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        // Recycled only after both the image object and the thumbnail have been made from it.
        bmp.recycle();
        msg.thumbData = AndroidUtils.bmpToByteArray(thumbBmp, true);

        // 构造一个Req对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = mTargetScene;

        // 分享
        if (!MyApplication.getInstance().api.isWXAppInstalled()) {
            AndroidUtils.showToast(ct,
                    ct.getResources().getString(R.string.errcode_uninstallwx));
        } else {
            MyApplication.getInstance().api.sendReq(req);
        }
    }

    /**
     * 分享微信图片
     *
     * @param activity
     */
    public void wxSharePicture(Activity activity) {
        // Captures the activity screen, then uses the same bitmap twice: saved to a cache file
        // whose path becomes the image content, and scaled down to the thumbnail.
        Bitmap bmp = ScreenShot.takeScreenShot(activity);
        File fil = FileUtils.getApplicationExternalCacheFile(activity,
                System.currentTimeMillis() + ".jpg");
        ScreenShot.savePic(bmp, fil.getAbsolutePath());
        // 初始化WXImageObject和WXMediaMessage对象
        WXImageObject imgObj = new WXImageObject();
        // The image travels by file path rather than as a bitmap, so the saved file has to exist
        // when WeChat opens it.
        imgObj.setImagePath(fil.getAbsolutePath());
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = AndroidUtils.bmpToByteArray(thumbBmp, true);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = mTargetScene;
        if (!MyApplication.getInstance().api.isWXAppInstalled()) {
            AndroidUtils.showToast(activity,
                    activity.getResources().getString(
                            R.string.errcode_uninstallwx));
        } else {
            MyApplication.getInstance().api.sendReq(req);
        }
    }

    /**
     * 分享scrollview
     *
     * @param context
     */
    public void wxShareScrollView(Context context, ScrollView sv) {
        // Same flow as wxSharePicture, but the bitmap comes from ScreenShot.getScrollViewBitmap
        // for the given ScrollView.
        Bitmap bmp = ScreenShot.getScrollViewBitmap(sv);
        File fil = FileUtils.getApplicationExternalCacheFile(context,
                System.currentTimeMillis() + ".jpg");
        ScreenShot.savePic(bmp, fil.getAbsolutePath());
        // 初始化WXImageObject和WXMediaMessage对象
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(fil.getAbsolutePath());
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = AndroidUtils.bmpToByteArray(thumbBmp, true);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = mTargetScene;
        if (!MyApplication.getInstance().api.isWXAppInstalled()) {
            AndroidUtils.showToast(context, context.getResources().getString(
                    R.string.errcode_uninstallwx));
        } else {
            MyApplication.getInstance().api.sendReq(req);
        }
    }

    public void wxShareScrollViewAndLinearLayout(Context context, View v,
                                                 ScrollView sv) {
        // Same flow again, with the bitmap built by ScreenShot.getView2Bitmap from both v and sv.
        Bitmap bmp = ScreenShot.getView2Bitmap(v, sv);
        File fil = FileUtils.getApplicationExternalCacheFile(context,
                System.currentTimeMillis() + ".jpg");
        ScreenShot.savePic(bmp, fil.getAbsolutePath());
        // 初始化WXImageObject和WXMediaMessage对象
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(fil.getAbsolutePath());
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = AndroidUtils.bmpToByteArray(thumbBmp, true);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = mTargetScene;
        if (!MyApplication.getInstance().api.isWXAppInstalled()) {
            AndroidUtils.showToast(context, context.getResources().getString(
                    R.string.errcode_uninstallwx));
        } else {
            MyApplication.getInstance().api.sendReq(req);
        }
    }

    /**
     * Makes a request id from the type followed by the current millisecond count: type "img" at
     * count 1234 gives "img1234", and a null type gives just "1234". Two calls with one type in
     * the same millisecond return equal ids.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    /**
     * 截图分享到支付宝
     *
     * @param context
     */
    public void sendZFBByteImage(Activity context) {
        // Screenshots the activity and sends it to Alipay as an in-memory bitmap image; no file or
        // thumbnail is made and no scene is set.
        Bitmap bmp = ScreenShot.takeScreenShot(context);
        // 初始化一个APImageObject
        APImageObject imgObj = new APImageObject(bmp);

        // 构造出一个图片消息
        APMediaMessage mediaMessage = new APMediaMessage();
        mediaMessage.mediaObject = imgObj;

        // 包装一下
        SendMessageToZFB.Req req = new SendMessageToZFB.Req();
        req.message = mediaMessage;
        req.transaction = buildTransaction("image");
        bmp.recycle();
        // 发送到支付宝
        if (!MyApplication.getInstance().iapApi.isZFBAppInstalled()) {
            AndroidUtils.showToast(context,
                    context.getResources().getString(R.string.errcode_uninstallzfb));
        } else if (!MyApplication.getInstance().iapApi.isZFBSupportAPI()) {
            AndroidUtils.showToast(context,
                    context.getResources().getString(R.string.errcode_lowversion));
        } else {
            MyApplication.getInstance().iapApi.sendReq(req);
        }
    }

    /**
     * qq分享图片
     *
     * @param activity
     */
    public void shareQQImage(Activity activity) {
        // Screenshots the activity, saves it to a cache .jpg and shares that file to QQ as an
        // image-only message with a fixed app name; the callbacks toast as in qqShareUrl.
        Bitmap bm = ScreenShot.takeScreenShot(activity);
        File fil = FileUtils.getApplicationExternalCacheFile(activity,
                System.currentTimeMillis() + ".jpg");
        ScreenShot.savePic(bm, fil.getAbsolutePath());
        Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,
                fil.getAbsolutePath());
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "拜访宝");
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        MyApplication.getInstance().mTencent.shareToQQ(activity, params,
                new IUiListener() {

                    @Override
                    public void onCancel() {
                        AndroidUtils.showToast(activity,
                                activity.getResources()
                                        .getString(R.string.errcode_cancel));
                    }

                    @Override
                    public void onComplete(Object arg0) {
                        AndroidUtils.showToast(activity, arg0.toString());
                    }

                    @Override
                    public void onError(UiError arg0) {
                        AndroidUtils.showToast(activity, arg0.errorMessage);
                    }
                });
        // QQ is given the saved file path, not this bitmap, and the bitmap is recycled once
        // shareToQQ returns.
        bm.recycle();
    }

    /**
     * Same as shareQQImage, but the image comes from ScreenShot.getView2Bitmap(v, sv).
     */
    public void shareQQShareScrollViewAndLinearLayout(final Activity activity,
                                                      View v, ScrollView sv) {
        Bitmap bm = ScreenShot.getView2Bitmap(v, sv);
        File fil = FileUtils.getApplicationExternalCacheFile(activity,
                System.currentTimeMillis() + ".jpg");
        ScreenShot.savePic(bm, fil.getAbsolutePath());
        Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,
                fil.getAbsolutePath());
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "拜访宝");
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        MyApplication.getInstance().mTencent.shareToQQ(activity, params,
                new IUiListener() {

                    @Override
                    public void onCancel() {
                        AndroidUtils.showToast(activity,
                                activity.getResources()
                                        .getString(R.string.errcode_cancel));
                    }

                    @Override
                    public void onComplete(Object arg0) {
                        AndroidUtils.showToast(activity, arg0.toString());
                    }

                    @Override
                    public void onError(UiError arg0) {
                        AndroidUtils.showToast(activity, arg0.errorMessage);
                    }
                });
        bm.recycle();
    }

    /**
     * "smsto:" carries no number, so the messaging app opens with the body filled in and the user
     * picks the recipient. startActivity throws ActivityNotFoundException if no app handles the
     * intent.
     */
    public void sendSms(Context context, String contend) {
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", contend);
        context.startActivity(it);
    }

    public void sendMail(Context context, String title, String contend) {
        // Opens a chooser of apps that accept text/plain sends, with title as the subject and
        // contend as the body.
        Intent data = new Intent(Intent.ACTION_SEND);
        data.setType("text/plain");
        data.putExtra(Intent.EXTRA_EMAIL, "");
        data.putExtra(Intent.EXTRA_SUBJECT, title);
        data.putExtra(Intent.EXTRA_TEXT, contend);
        context.startActivity(Intent.createChooser(data, "Choose Email Client"));
    }

    public void shareQQTxt(Context ct, String context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);// 设置Intent的动作为Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, context);// 附加Intent要携带的数据，context为String类型
        intent.setType("text/plain");// 设置Intent数据类型为文本型
        try {
            // The class name aims the intent at a single QQ activity. If starting the chooser
            // throws, the same explicit intent is started directly, and an exception from that
            // second call reaches the caller.
            intent.setClassName("com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity");
            Intent chooser = Intent.createChooser(intent, "选择分享途径");// 设置Intent的标题或动作
            if (chooser == null) {
                return;
            }
            ct.startActivity(chooser);
        } catch (Exception e) {
            ct.startActivity(intent);
        }
    }

    /**
     * Sends the text as a WeChat text message and also uses it as the description; the usual
     * install check guards the send.
     */
    public void shareWxTxt(Context ct, String context) {
        // 初始化WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = context;
        // 用WXTextObject对象初始化WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = context;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = mTargetScene;
        if (!MyApplication.getInstance().api.isWXAppInstalled()) {
            AndroidUtils.showToast(ct,
                    ct.getResources().getString(R.string.errcode_uninstallwx));
        } else {
            // 分享
            MyApplication.getInstance().api.sendReq(req);
        }
    }
}
