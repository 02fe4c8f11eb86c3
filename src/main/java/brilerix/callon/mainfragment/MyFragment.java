/*
 * Profile tab that shows the saved real name, formatted phone number, app version and a
 * server-fetched count of promoted stores, and routes taps to the store, footprint, agent, rename,
 * logout and sharing actions. Tapping either share row sets shareType and opens a bottom popup
 * whose buttons call back into the same onClick. The Weixin, QQ and copy buttons then pick the
 * link and icon by that shareType. A rename goes through a dialog and then a server update, and
 * only after that reaches the label and local preferences. The store count is fetched in initView
 * and again each time the fragment is shown.
 */
package brilerix.callon.mainfragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brilerix.callon.R;
import brilerix.callon.activity.FootprintAdminActivity;
import brilerix.callon.activity.AgentActivity;
import brilerix.callon.activity.GainVerificationCodeActivity;
import brilerix.callon.activity.MyStoreActivity;
import brilerix.callon.activity.SalesFootprintActivity;
import brilerix.callon.application.MyApplication;
import brilerix.callon.dialog.DialogInputName;
import brilerix.callon.fragment.BaseFragment;
import brilerix.callon.listener.DialogClickListener;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.request.CountStoreBySalesReq;
import brilerix.callon.nethttp.request.UpdateSalesInfoReq;
import brilerix.callon.nethttp.response.CountStoreBySalesRes;
import brilerix.callon.nethttp.response.HttpResHeader;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.DialogUtil;
import brilerix.callon.util.ShareUtil;
import brilerix.callon.util.VersionNumber;
import brilerix.callon.util.showPopUpWindow;

public class MyFragment extends BaseFragment implements DialogClickListener {

	private TextView nameTex, phoneNumTex, shopNumTex, versionNumberTex;
    /**
     * Ids of the share popup's views that get this fragment as their click listener, so their taps
     * arrive in onClick alongside the main screen's ids.
     */
    private int [] resIds = new int[]{R.id.shareRel,R.id.weixinShare,R.id.qqShare,R.id.fuzhiShare};
    private LinearLayout angelLin;
    private static String TAG = "MyFragment";
    //分享类型1为拜访宝，2为车险
    private String shareType;

 	@Override
 	public int getTitleRes() {
 		return 0;
 	}
 
 	@Override
 	public int getLayoutId() {
 		return R.layout.my_fragment;
 	}

    /**
     * 禁止输入表情
     */
    InputFilter emojiFilter  = new InputFilter() {
        // Matches any character in the listed Unicode ranges; a single match anywhere in the
        // inserted text rejects the whole insertion.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                AndroidUtils.showToast(self, "不支持输入表情");
                // Returning an empty string drops the entire inserted chunk, so a paste of
                // ordinary text plus one matching character inserts nothing. Returning null below
                // keeps the input unchanged.
                return "";
            }
            return null;
        }
    };

 	@Override
 	public void initView() {
 		nameTex = (TextView) view.findViewById(R.id.nameTex);
        phoneNumTex = (TextView) view.findViewById(R.id.phoneNumTex);
        shopNumTex = (TextView) view.findViewById(R.id.shopNumTex);
        //统计推广店铺数量
        countStoreBySales();
        // Name and phone come from values saved in shared preferences, not from the server. The
        // same accounts value is also sent as the sales owner for the count and as the key for the
        // rename.
        nameTex.setText(SharedPrefUtils.getInstance().getEntity("realName"));
        phoneNumTex.setText(AndroidUtils.settingphone(SharedPrefUtils.getInstance().getEntity("accounts")));
        // The fragment is its own click listener, so every view wired here and in the popup is
        // handled in onClick.
        view.findViewById(R.id.exit).setOnClickListener(this);
        //修改名字
        view.findViewById(R.id.modificationImg).setOnClickListener(this);
        //我的店铺
        view.findViewById(R.id.myStoreRel).setOnClickListener(this);
        //足迹
        view.findViewById(R.id.footprintRel).setOnClickListener(this);
        view.findViewById(R.id.rl_agent).setOnClickListener(this);
        versionNumberTex = (TextView) view.findViewById(R.id.versionNumberTex);
        versionNumberTex.setText(VersionNumber.getVersion(self));
        //拜访宝下载分享
        view.findViewById(R.id.shareCallOnRel).setOnClickListener(this);
        //车险下载分享
        view.findViewById(R.id.carInsurancerel).setOnClickListener(this);
        // angelLin is the anchor view the share popup is shown against.
        angelLin = (LinearLayout)view.findViewById(R.id.angelLin);
    }


@Override
 	public void onClick(View v) {
 		switch (v.getId()) {
            case R.id.modificationImg://修改名字
                // The dialog only returns the typed name. The label and stored name change later,
                // in updateSalesInfo, once the server confirms.
                new DialogInputName(self, new DialogInputName.OnConfrimListener() {
                    @Override
                    public void onConfirmClick(String message) {
                        updateSalesInfo(message);
                    }
                }).show();
                break;
            case R.id.myStoreRel://我的店铺
                startActivity(MyStoreActivity.class);
                break;
            case R.id.footprintRel://我的足迹
                // A stored type of exactly "1" opens the sales footprint screen; an empty, missing
                // or any other type opens the admin footprint screen.
                if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type")) && SharedPrefUtils.getInstance().getEntity("type").equals("1")){
                    //销售人员
                    startActivity(SalesFootprintActivity.class);
                }else {
                    startActivity(FootprintAdminActivity.class);
                }
                break;
            case R.id.exit://退出登录
                // 102 is passed as the dialog type; confirmation returns through onConfirmClicked,
                // which does not look at the type.
                DialogUtil util = new DialogUtil(102, "确认退出登录？", "确定", "");
                util.setListener(this);
                util.showDialog(self);
                break;

            case R.id.carInsurancerel://车险
                shareType = "2";
                // The view returned for the shared popup layout is used to set its title, so the
                // same layout serves both share targets.
                TextView shareTitleTex = (TextView) showPopUpWindow.instance().showPopupWindowGravityBOTTOM(self, R.layout.share_pop, angelLin, resIds, this).findViewById(R.id.shareTitleTex);
                shareTitleTex.setText("分享车险APP");
                break;

            case R.id.shareCallOnRel://拜访宝
                shareType = "1";
                TextView shareTitleTex2 = (TextView) showPopUpWindow.instance().showPopupWindowGravityBOTTOM(self, R.layout.share_pop, angelLin, resIds, this).findViewById(R.id.shareTitleTex);
                shareTitleTex2.setText("分享拜访宝APP");
                break;


            case R.id.weixinShare:

                // If shareType was never set, neither branch runs and the popup is only dismissed.
                if (!TextUtils.isEmpty(shareType) && shareType.equals("1")){
                    ShareUtil.getInstance().WeixinShareUrl(self, "https://fir.im/x612",R.mipmap.logo,"拜访宝");
                }else if (!TextUtils.isEmpty(shareType) && shareType.equals("2")){
                    ShareUtil.getInstance().WeixinShareUrl(self, "http://www.insurance-app.example/services/cxapp",R.mipmap.cxlogo,"盛大车险");
                }
                showPopUpWindow.instance().dismissPopWindow(self);
                break;

                case R.id.qqShare:
                    if (!TextUtils.isEmpty(shareType) && shareType.equals("1")){
                        ShareUtil.getInstance().qqShareUrl(self, "https://fir.im/x612", "拜访宝", "拜访宝", "拜访宝下载地址分享", R.mipmap.logo);
                    }else if (!TextUtils.isEmpty(shareType) && shareType.equals("2")){
                        ShareUtil.getInstance().qqShareUrl(self, "http://www.insurance-app.example/services/cxapp", "盛大车险", "盛大车险", "盛大车险下载地址分享", R.mipmap.cxlogo);
                    }
                    showPopUpWindow.instance().dismissPopWindow(self);
                    break;

                // shareRel only closes the popup without sharing.
                case R.id.shareRel:
                    showPopUpWindow.instance().dismissPopWindow(self);
                    break;

                case R.id.fuzhiShare:
                    // copyUrl dismisses the popup itself, so this case has no dismiss call of its
                    // own.
                    if (!TextUtils.isEmpty(shareType) && shareType.equals("1")){
                        copyUrl("https://fir.im/x612");
                    }else if (!TextUtils.isEmpty(shareType) && shareType.equals("2")){
                        copyUrl("http://www.insurance-app.example/services/cxapp");
                    }

                    break;

                case R.id.rl_agent:
                    //跳转到代理商界面
                    Map<String,Object> map = new HashMap<>();
                    // The agent screen receives accountStatus 0 and agentStatus 1, passed as a map
                    // to startActivity.
                    map.put("accountStatus",0);
                    map.put("agentStatus",1);
                    startActivity(AgentActivity.class,map);
                    break;
            default:
                 break;
		}
	}

    private void countStoreBySales() {
        CountStoreBySalesReq req = new CountStoreBySalesReq();
        // The count is requested for the logged-in account's phone number.
        req.setSalseBelong(SharedPrefUtils.getInstance().getEntity("accounts"));
        HttpHelper.getInstance().post(HttpMethod.COUNTSALESNUM, req.getBean(), TAG, new HttpCallBack<CountStoreBySalesRes>() {
            @Override
            public void startProgressDialog() {

            }
            @Override
            public void stopProgressDialog() {

            }
            @Override
            public void onSuccess(CountStoreBySalesRes res) {
                // A null response leaves the count unchanged. A NO_DATA code blanks it. Any other
                // failure code, or a request failure, keeps the previous value.
                if (res == null) {
                    return;
                }
                if (res.isSuccess()) {
                    shopNumTex.setText(res.getStoreNum());
                }else{
                    if (res.getCode().equals("NO_DATA")){
                        shopNumTex.setText("");
                    }
                }
            }
            @Override
            public void onFailure(String desc) {
            }
        });
    }

    /**
     * 修改销售人名
     */
    private void updateSalesInfo(final String mess) {
        UpdateSalesInfoReq req = new UpdateSalesInfoReq();
        req.setPhone(SharedPrefUtils.getInstance().getEntity("accounts"));
        req.setRealName(mess);
        HttpHelper.getInstance().post(HttpMethod.UPDATESALESINF, req.getBean(), TAG, new HttpCallBack<HttpResHeader>() {
            @Override
            public void startProgressDialog() {
                // Unlike the count request, the rename shows the fragment's progress dialog while
                // the request is in flight.
                showDialog();
            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(HttpResHeader res) {
                if (res == null) {
                    return;
                }
                if (res.isSuccess()) {
                    AndroidUtils.showToast(self, "修改成功");
                    // The label and the stored realName change only on success, so on a server
                    // error or failure both keep the old name and the user sees the message.
                    nameTex.setText(mess);
                    SharedPrefUtils.getInstance().saveEntity("realName", mess);
                } else {
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }

            @Override
            public void onFailure(String desc) {
                AndroidUtils.showToast(self, desc);
            }
        });
    }

    @Override
    public void onConfirmClicked(int type) {//确定
            // Order matters: the session is cleared first and isLogin is stored as false, then the
            // application closes its screens, then the verification-code screen opens for a new
            // login.
            AndroidUtils.exit();
            SharedPrefUtils.getInstance().saveEntity("isLogin", false);
            MyApplication.getInstance().exit();
            startActivity(GainVerificationCodeActivity.class);

    }


    @Override
    public void onConCancelClicked(int type) {//取消

    }

    private void copyUrl(String url) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) self
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts the raw link text on the system clipboard, replacing whatever was there.
        cmb.setText(url);
        AndroidUtils.showToast(self, "下载链接已复制到剪切板，快去粘贴吧~");
        showPopUpWindow.instance().dismissPopWindow(self);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires when the fragment is shown again through a hide and show
        // transaction, so the store count is re-fetched on each return to this tab.
        if (!hidden){
            //统计推广店铺数量
            countStoreBySales();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The application-wide mTencent share object has its resources released when this fragment
        // is destroyed, but only if it was created.
        if (MyApplication.getInstance().mTencent != null) MyApplication.getInstance().mTencent.releaseResource();
    }
}
