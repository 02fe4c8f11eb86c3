/*
 * Shows the signed-in salesperson's profile and handles its actions: the stored name, the stored
 * account formatted by AndroidUtils.settingphone, a store count fetched from the server, and the
 * app version. initView fills the views from SharedPrefUtils and fires the store-count request.
 * onClick routes taps from the page, from the share popup and from the logout dialog, while the
 * rename dialog uses its own listener. Both network requests go out through the base activity's
 * sendRequest and return in handleResp, told apart by response class. The shareType field, set
 * when a share popup opens, picks the link and icon that the later WeChat, QQ or copy buttons use.
 */
package brilerix.callon.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brilerix.callon.R;
import brilerix.callon.application.MyApplication;
import brilerix.callon.nethttp.request.CountStoreBySalesReq;
import brilerix.callon.nethttp.response.CountStoreBySalesRes;
import brilerix.callon.nethttp.response.HttpResHeader;
import brilerix.callon.nethttp.request.UpdateSalesInfoReq;
import brilerix.callon.listener.DialogClickListener;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DialogAfferentUtil;
import brilerix.callon.util.DialogUtil;
import brilerix.callon.util.FileUtils;
import brilerix.callon.util.Photountil;
import brilerix.callon.util.QQShareUtil;
import brilerix.callon.util.VersionNumber;
import brilerix.callon.util.showPopUpWindow;

/*
 *个人信息页面
 */
public class PersonalInformationActivity extends BaseActivity implements DialogClickListener {
    /**
     * Root view of the rename dialog, set each time the modify icon is tapped.
     */
    private View dialog;
    /**
     * Name input inside the rename dialog. It is read again in handleResp after the dialog has
     * closed, so it must keep pointing at the last dialog's field.
     */
    private EditText editText;
    private TextView nameTex, phoneNumTex, shopNumTex;
    private View.OnClickListener listener;
    /**
     * Button ids wired to the rename dialog's local listener: confirm and dismiss.
     */
    private int resId[];
    /**
     * Width and height in pixels of the square thumbnail attached to WeChat messages.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Anchor view for the bottom share popup.
     */
    private LinearLayout angelLin;
    /**
     * Share target chosen when a popup opens: "1" for the shareCallOnRel entry, "2" for the
     * car-insurance entry. It stays null until one of them is tapped, so the popup buttons do
     * nothing before that.
     */
    private String shareType;
    /**
     * Popup button ids; the popup routes their clicks back to this activity's onClick.
     */
    private int[] resIds = {R.id.shareRel, R.id.weixinShare, R.id.qqShare, R.id.fuzhiShare};
    private TextView versionNumberTex;
    private IWXAPI api;
    /**
     * WXSceneSession sends to a single chat rather than to moments or favourites.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;
    /**
     * Rejects the whole inserted text if any part of it matches the pattern. Because it runs
     * before the 20-character LengthFilter, pasting "ab" followed by an emoji inserts nothing at
     * all.
     */
    InputFilter emojiFilter = new InputFilter() {
        // Covers the surrogate-pair blocks starting at high surrogates D83C and D83D, where most
        // emoji live, plus the BMP symbol range U+2600–U+27FF.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The matcher scans the full source, not just start..end.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                AndroidUtils.showToast(self, "不支持输入表情");
                // An empty result replaces the insertion with nothing, dropping the change.
                return "";
            }
            // Null keeps the insertion as typed.
            return null;
        }
    };

    /**
     * 初始化布局组件
     */
    @Override
    protected void initView() {
        setTitle("个人信息");
        // The API handle is kept for the WeChat share methods, which call sendReq on it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        nameTex = (TextView) findViewById(R.id.nameTex);
        phoneNumTex = (TextView) findViewById(R.id.phoneNumTex);
        shopNumTex = (TextView) findViewById(R.id.shopNumTex);
        // The store-count reply arrives later in handleResp and fills shopNumTex, so the name and
        // phone lines below do not wait for it.
        countStoreBySales();
        // The name is read from the same key that a successful rename writes in handleResp, so the
        // new name survives a restart.
        nameTex.setText(SharedPrefUtils.getInstance().getEntity("realName"));
        phoneNumTex.setText(AndroidUtils.settingphone(SharedPrefUtils.getInstance().getEntity("accounts")));
        findViewById(R.id.modificationImg).setOnClickListener(this);
        findViewById(R.id.exitBut).setOnClickListener(this);
        findViewById(R.id.myStoreRel).setOnClickListener(this);
        findViewById(R.id.footprintRel).setOnClickListener(this);
        resId = new int[]{R.id.confirm, R.id.dismiss};
        versionNumberTex = (TextView) findViewById(R.id.versionNumberTex);
        versionNumberTex.setText(VersionNumber.getVersion(self));
        findViewById(R.id.shareCallOnRel).setOnClickListener(this);
        findViewById(R.id.carInsurancerel).setOnClickListener(this);
        findViewById(R.id.shareCallOnMiniAppsRel).setOnClickListener(this);
        angelLin = (LinearLayout) findViewById(R.id.angelLin);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_information_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.carInsurancerel:
                shareType = "2";
                View popupView1 = showPopUpWindow.instance().showPopupWindowGravityBOTTOM(self, R.layout.share_pop, angelLin, resIds, this);
                ((TextView) popupView1.findViewById(R.id.shareTitleTex)).setText("分享车险APP");
                break;
            case R.id.exitBut:
                // Confirming calls onConfirmClicked, which performs the logout; the 102 type is
                // not checked there.
                DialogUtil dialog = new DialogUtil(102, "确认退出登录？",
                        "确定", "");
                dialog.setListener(this);
                dialog.showDialog(self);
                break;
            case R.id.footprintRel:
                // Only type "1" opens SalesFootprintActivity. An empty or any other type falls
                // through to the admin screen.
                if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type")) && SharedPrefUtils.getInstance().getEntity("type").equals("1")) {
                    startActivity(SalesFootprintActivity.class);
                } else {
                    startActivity(FootprintAdminActivity.class);
                }
                break;
            case R.id.fuzhiShare:
                // With shareType null, neither branch runs and the popup stays open.
                if (!TextUtils.isEmpty(shareType) && shareType.equals("1")) {
                    copyUrl("https://fir.im/x612");
                } else if (!TextUtils.isEmpty(shareType) && shareType.equals("2")) {
                    copyUrl("http://www.carapp.example/services/cxapp");
                }

                break;
            case R.id.modificationImg:
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.confirm:
                                // Confirm with a blank or whitespace-only name only shows a toast.
                                // The dialog is closed either way, so the user must reopen it to
                                // retry.
                                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                                    AndroidUtils.showToast(self, "名字不能为空");
                                } else {
                                    updateSalesInfo();
                                }
                                DialogAfferentUtil.instance().dismissDialog();
                                break;
                            case R.id.dismiss:
                                DialogAfferentUtil.instance().dismissDialog();
                                break;
                        }
                    }
                };
                // A fresh listener and dialog are built on every tap, replacing the dialog and
                // editText fields.
                this.dialog = DialogAfferentUtil.instance().showDialog(self, R.layout.modification_name_pop_layout, resId, listener);
                editText = (EditText) this.dialog.findViewById(R.id.labelTexEdt);
                // Emoji filtering runs before the length cap, limiting names to 20 chars.
                editText.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(20)});
                break;
            case R.id.myStoreRel:
                startActivity(MyStoreActivity.class);
                break;
            case R.id.qqShare:
                if (!TextUtils.isEmpty(shareType) && (shareType.equals("1") || shareType.equals("2"))) {
                    onClickQQShare();
                }
                break;
            case R.id.shareCallOnMiniAppsRel:
                shareWeiXinMiniAppBitmap();
                break;
            case R.id.shareCallOnRel:
                shareType = "1";
                View popupView = showPopUpWindow.instance().showPopupWindowGravityBOTTOM(self, R.layout.share_pop, angelLin, resIds, this);
                ((TextView) popupView.findViewById(R.id.shareTitleTex)).setText("分享拜访宝APP");
                break;
            case R.id.shareRel:
                // Tapping the popup's outer area closes it without sharing.
                showPopUpWindow.instance().dismissPopWindow(self);
                break;
            case R.id.weixinShare:
                if (!TextUtils.isEmpty(shareType) && shareType.equals("1")) {
                    onClickWeixinShare("https://fir.im/x612");
                } else if (!TextUtils.isEmpty(shareType) && shareType.equals("2")) {
                    onClickWeixinShare("http://www.carapp.example/services/cxapp");
                }
                break;
        }
    }

    /**
     * 请求获取门店总数
     */
    private void countStoreBySales() {
        // Offline or missing account: no request is sent. The offline case still sets loading
        // state 3, the same value set when a response or error ends a request.
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("accounts"))) {
                AndroidUtils.showToast(self, "请重新登录");
            } else {
                setLoadingDialog(2);
                // The action path set here selects the server endpoint for the following
                // sendRequest call.
                setActionPath("countStoreBySales");
                CountStoreBySalesReq req = new CountStoreBySalesReq();
                req.setSalseBelong(SharedPrefUtils.getInstance().getEntity("accounts"));
                sendRequest(req.getBean(), CountStoreBySalesRes.class);
            }
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * 请求修改个人信息
     */
    private void updateSalesInfo() {
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("accounts"))) {
                AndroidUtils.showToast(self, "请重新登录");
            } else {
                setLoadingDialog(2);
                setActionPath("updateSalesInfo");
                UpdateSalesInfoReq req = new UpdateSalesInfoReq();
                req.setPhone(SharedPrefUtils.getInstance().getEntity("accounts"));
                // The trimmed text is sent; handleResp trims it again before showing and saving.
                req.setRealName(editText.getText().toString().trim());
                sendRequest(req.getBean(), HttpResHeader.class);
            }
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        // Loading state 3 is set for every reply, whichever request it answers.
        setLoadingDialog(3);
        // Dispatch is by the class given to sendRequest: CountStoreBySalesRes for the store count,
        // HttpResHeader for the rename.
        if (CountStoreBySalesRes.class == clazz) {
            CountStoreBySalesRes res = AndroidUtils.parseJson(msg, CountStoreBySalesRes.class);
            if (res == null) {
                // An unparsable reply goes to the error path, which also sets loading state 3.
                handleErrResp(msg, clazz);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    shopNumTex.setText(res.getStoreNum());
                } else if (res.getCode().equals("NO_DATA")) {
                    // NO_DATA blanks the count instead of showing a toast; any other code shows
                    // the server's description.
                    shopNumTex.setText("");
                } else {
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }
        } else if (HttpResHeader.class == clazz) {
            HttpResHeader res = AndroidUtils.parseJson(msg, HttpResHeader.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    AndroidUtils.showToast(self, "修改成功");
                    // The displayed and stored name come from the dialog field at reply time, not
                    // from a copy taken when the request was sent.
                    nameTex.setText(editText.getText().toString().trim());
                    SharedPrefUtils.getInstance().saveEntity("realName", editText.getText().toString().trim());
                } else {
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }
        }
    }

    @Override
    protected void handleErrResp(String msg, Class clazz) {
        setLoadingDialog(3);
        super.handleErrResp(msg, clazz);
    }

    @Override
    public void onConfirmClicked(int type) {
        // Logout order: delete the app's folder under Constants.pathSd, which shareQQUrl also
        // writes into, then clear the session and login flag, close the app's activities, and open
        // the verification-code screen.
        FileUtils.deleteFile(new File(Constants.pathSd));
        AndroidUtils.exit();
        SharedPrefUtils.getInstance().saveEntity("isLogin", false);
        MyApplication.getInstance().exit();
        startActivity(GainVerificationCodeActivity.class);
    }

    @Override
    public void onConCancelClicked(int type) {
    }

    /**
     * QQ分享
     */
    private void onClickQQShare() {
        String title = null;
        String targerUrl = null;
        String tmageUrl = null;
        String appName = null;
        String extInt = null;
        // With shareType null, every field stays null and is still put into the bundle.
        if (!TextUtils.isEmpty(shareType) && shareType.equals("1")) {
            title = "拜访宝";
            targerUrl = "https://fir.im/x612";
            tmageUrl = "https://o1wh05aeh.qnssl.com/image/view/app_icons/713cdb3cc61af9c2373fd9bc0d8332eb/120";
            appName = "拜访宝";
            extInt = "拜访宝下载地址分享";
        } else if (!TextUtils.isEmpty(shareType) && shareType.equals("2")) {
            title = "示例保险";
            targerUrl = "http://www.carapp.example/services/cxapp";
            tmageUrl = "https://o1wh05aeh.qnssl.com/image/view/app_icons/072f4dbc2850de1fae15a22c8b1383f8/120";
            appName = "示例保险";
            extInt = "示例保险下载地址分享";
        }
        final Bundle params = new Bundle();
        // req_type 1 is the QQ SDK's default text-with-link share; title, summary, target URL and
        // image URL fill the card.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", "app下载地址");
        params.putString("targetUrl", targerUrl);
        params.putString("imageUrl", tmageUrl);
        params.putString("appName", appName);
        params.putString("cflag", extInt);
        // The result arrives in qqShareListener; the popup is closed right after starting the
        // share.
        MyApplication.getInstance().mTencent.shareToQQ(self, params, qqShareListener);
        showPopUpWindow.instance().dismissPopWindow(self);
    }

    /**
     * 微信好友分享
     */
    private void onClickWeixinShare(String text) {
        String title = null;
        String targerUrl = null;
        Bitmap bmp = null;
        // Picks the link, title and logo for type "1" or "2"; only type "1" or "2" reaches this
        // method from onClick.
        if (!TextUtils.isEmpty(shareType) && shareType.equals("1")) {
            title = "拜访宝";
            targerUrl = "https://fir.im/x612";
            bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        } else if (!TextUtils.isEmpty(shareType) && shareType.equals("2")) {
            title = "示例保险";
            targerUrl = "http://www.carapp.example/services/cxapp";
            bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.cxlogo);
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targerUrl;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;

        msg.description = "APP下载地址";
        // The logo is scaled to 150×150 for the thumbnail; the full-size bitmap is recycled once
        // the scaled copy exists.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = AndroidUtils.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Every WeChat share in this class goes to mTargetScene, a single chat.
        req.scene = mTargetScene;
        api.sendReq(req);
        showPopUpWindow.instance().dismissPopWindow(self);
    }

    private String buildTransaction(final String type) {
        // Builds a request id from the type plus the current time in milliseconds, e.g. "webpage"
        // at 12345 ms gives "webpage12345"; a null type gives just the time.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 复制下载地址
     *
     * @param url 要复制到剪切板的下载地址
     */
    private void copyUrl(String url) {
        ClipboardManager cm = (ClipboardManager) self.getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts the URL on the clipboard as plain text.
        cm.setText(url);
        AndroidUtils.showToast(self, "下载链接已复制到剪切板，快去粘贴吧~");
        showPopUpWindow.instance().dismissPopWindow(self);
    }

    /**
     * 微信分享小程序
     */
    private void shareWeiXinMiniAppBitmap() {
        // Sends the bundled share_mini_app image as a WeChat image message with a 150×150
        // thumbnail.
        Bitmap bmp = BitmapFactory.decodeResource(self.getResources(), R.mipmap.share_mini_app);
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The source bitmap is recycled only after both the image object and the thumbnail have
        // been built from it.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = AndroidUtils.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);
        showPopUpWindow.instance().dismissPopWindow(self);
    }

    /**
     * QQ分享小程序
     */
    private void shareQQUrl() {
        // Shares the same image to QQ by first saving it as a PNG under Constants.pathSd and
        // passing that file path.
        Bitmap bmp = BitmapFactory.decodeResource(self.getResources(), R.mipmap.share_mini_app);
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", Photountil.saveMyBitmap(Constants.pathSd + "shareQQMiniAPP.png", bmp));
        // 分享后在QQ消息里面显示的手机QQ自定义的标识语。
        params.putString("appName", "拜访宝");

        // req_type 5 is the QQ SDK's image-only share, which uses imageLocalUrl instead of a link.
        params.putInt("req_type", 5);

        MyApplication.getInstance().mTencent.shareToQQ(self, params, qqShareListener);
        // The bitmap is recycled after the file has been written and the share started.
        bmp.recycle();
        showPopUpWindow.instance().dismissPopWindow(self);
    }

    /**
     * Shows a toast for each QQ share outcome; errors are passed with the extra "e" argument.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            QQShareUtil.toastMessage(self, "onCancel: ");
        }

        @Override
        public void onComplete(Object response) {
            QQShareUtil.toastMessage(self, "onComplete: " + response.toString());
        }

        @Override
        public void onError(UiError e) {
            QQShareUtil.toastMessage(self, "onError: " + e.errorMessage, "e");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTencent lives on the application object, so it is null-checked before its resources are
        // released.
        if (MyApplication.getInstance().mTencent != null) {
            MyApplication.getInstance().mTencent.releaseResource();
        }
    }

}
