/*
 * Shows one store's details, taken from three serialized extras on the launching Intent: the store
 * record, its visit counts and its visit list. From this screen the user can add or delete store
 * labels, call the store contact, share a screenshot to WeChat, or open the visit record screen.
 * Each label change sends the whole new list through updateStoreInfo and records the pending
 * action in type (102 delete, 103 add). handleResp applies that action to the store's own label
 * list only after a SUCCESS reply, then rebuilds storeDesList, which the grid displays as either
 * the first four labels or all of them, depending on isFold.
 */
package brilerix.callon.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brilerix.callon.R;
import brilerix.callon.adapter.StoreDesGridView1Adapter;
import brilerix.callon.nethttp.response.HttpResHeader;
import brilerix.callon.bean.QueryStoreByConditionList;
import brilerix.callon.nethttp.response.CountVisitBySalesRes;
import brilerix.callon.bean.queryVisitByConditionMainList;
import brilerix.callon.bean.updateStoreInfo;
import brilerix.callon.listener.DialogClickListener;
import brilerix.callon.listener.StoreDesGridClickListener;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.DialogAfferentUtil;
import brilerix.callon.util.DialogUtil;
import brilerix.callon.view.MyGridView;

/**
 * 门店详情
 */

public class CarNoVindicateDetailsActivity extends BaseActivity implements StoreDesGridClickListener, DialogClickListener {
    //标签
    private MyGridView storeDesGridView;
    //展示信息
    private TextView nameTex,addressTex,address1Tex,contactNameTex,phoneNumTex,name1Tex;
    //本周，本月，本年，门店类型
    private TextView weekNumTex,monthNumTex,yearNumTex,storeTypeTex;
    //查看更多标签、签到
    private ImageView foldImg,signInImage;
    //添加标签
    private TextView addLabelTex;

    /**
     * Store record from extra "bundle1". Its label list is the full set; storeDesList only shows a
     * slice of it, and this list is changed only when the server reports success.
     */
    private QueryStoreByConditionList popStoreByCondition;
    /**
     * Visit list from extra "bundle3". The first entry with flag 1 supplies the contact name,
     * phone and sign-in image, and the list is passed on unchanged to MeSeeRecordActivity.
     */
    private List<queryVisitByConditionMainList> visitByConditionMainList = new ArrayList<>();
    /**
     * Visit counts from extra "bundle2", shown as the week, month and year numbers.
     */
    private CountVisitBySalesRes countVisitBySalesRes;
    private LinearLayout storeDesGridViewLin;
    /**
     * True while every label is shown; false while at most the first four are shown.
     */
    private boolean isFold = false;
    /**
     * Backing list given to the adapter at construction. It is never reassigned, only cleared and
     * refilled before each notifyDataSetChanged.
     */
    private List<String> storeDesList = new ArrayList<>();
    private StoreDesGridView1Adapter gridViewAdapter;
    /**
     * Grid index of the label chosen for deletion. The folded view shows a prefix of the full
     * list, so the index is also valid in popStoreByCondition's list.
     */
    private int deletePosition;
    private ScrollView scrollView;
    /**
     * Pending label action, 102 for delete or 103 for add. It is set before the request is sent so
     * that handleResp knows how to apply a successful reply.
     */
    private int type;
    //添加标签
    private View dialog;
    private int[] resId;
    private View.OnClickListener listener;
    /**
     * Input field of the add-label dialog. handleResp reads it again on success, so the new label
     * comes from its text at that moment.
     */
    private EditText editText;
    private View line1;
    //微信分享
    private IWXAPI api;
    // 目标场景
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;

    /**
     * By the InputFilter contract, returning "" drops the inserted text and returning null accepts
     * it as typed. One match anywhere in the inserted chunk rejects the whole chunk, pasted text
     * included.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only the newly inserted source is checked, not the existing text in dest.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                AndroidUtils.showToast(self, "不支持输入表情");
                return "";
            }
            return null;
        }
    };

    /**
     * Binds the views, reads the three extras and fills the screen. The extras are read without
     * null checks, so the launching screen must put all three keys.
     */
    @Override
    protected void initView() {
        setTitle("门店详情");

        findViewById(R.id.shareWXImg).setOnClickListener(this);

        api = WXAPIFactory.createWXAPI(CarNoVindicateDetailsActivity.this, "YOUR_WECHAT_APP_ID");

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        storeDesGridViewLin = (LinearLayout) findViewById(R.id.storeDesGridViewLin);
        storeDesGridView = (MyGridView) findViewById(R.id.storeDesGridView);
        line1 = findViewById(R.id.line1);
        popStoreByCondition = (QueryStoreByConditionList) getIntent().getExtras().getSerializable("bundle1");
        countVisitBySalesRes = (CountVisitBySalesRes) getIntent().getExtras().getSerializable("bundle2");
        visitByConditionMainList = (List<queryVisitByConditionMainList>) getIntent().getExtras().getSerializable("bundle3");

        name1Tex = (TextView) findViewById(R.id.name1Tex);
        weekNumTex = (TextView) findViewById(R.id.weekNumTex);
        monthNumTex = (TextView) findViewById(R.id.monthNumTex);
        yearNumTex = (TextView) findViewById(R.id.yearNumTex);
        nameTex = (TextView) findViewById(R.id.nameTex);
        addressTex = (TextView) findViewById(R.id.addressTex);
        address1Tex = (TextView) findViewById(R.id.address1Tex);
        contactNameTex = (TextView) findViewById(R.id.contactNameTex);
        phoneNumTex = (TextView) findViewById(R.id.phoneNumTex);
        signInImage = (ImageView) findViewById(R.id.signInImage);
        foldImg = (ImageView) findViewById(R.id.foldImg);
        foldImg.setOnClickListener(this);
        addLabelTex = (TextView) findViewById(R.id.addLabelTex);
        addLabelTex.setOnClickListener(this);

        resId = new int[]{R.id.confirm, R.id.dismiss};

        nameTex.setText(popStoreByCondition.getLocation());
        name1Tex.setText(popStoreByCondition.getName());
        addressTex.setText(popStoreByCondition.getAddress());
        address1Tex.setText(popStoreByCondition.getDelAddress());

        weekNumTex.setText(countVisitBySalesRes.getWeekNum());
        monthNumTex.setText(countVisitBySalesRes.getMonthNum());
        yearNumTex.setText(countVisitBySalesRes.getYearNum());

        //联系人
        queryVisitByConditionMainList queryVisitByConditionMainListContent = null;
        // Takes the first flag-1 entry only. If there is none, the contact fields are set to empty
        // text and the sign-in image is left as it is.
        for (queryVisitByConditionMainList content : visitByConditionMainList) {
            if (content.getFlag() == 1) {
                queryVisitByConditionMainListContent = content;
                break;
            }
        }
        if (queryVisitByConditionMainListContent != null) {
            contactNameTex.setText(queryVisitByConditionMainListContent.getContactName());
            phoneNumTex.setText(queryVisitByConditionMainListContent.getContactPhone());
            //签到
            if (queryVisitByConditionMainListContent.getSignInImage() != null && queryVisitByConditionMainListContent.getSignInImage().size() > 0) {
                // Only the first sign-in image is shown, even when there are several.
                AndroidUtils.notifyImageChanged(signInImage, queryVisitByConditionMainListContent.getSignInImage().get(0), 0);
            }
        } else {
            contactNameTex.setText("");
            phoneNumTex.setText("");
        }

        findViewById(R.id.phoneRel).setOnClickListener(this);
        //标签
        if (popStoreByCondition.getStoreDesList() != null && popStoreByCondition.getStoreDesList().size() > 0) {
            if (popStoreByCondition.getStoreDesList().size() > 4) {
                storeDesList.addAll(popStoreByCondition.getStoreDesList().subList(0, 4));
                foldImg.setVisibility(View.VISIBLE);
            } else {
                storeDesList.addAll(popStoreByCondition.getStoreDesList());
                foldImg.setVisibility(View.INVISIBLE);
            }
            storeDesGridViewLin.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        }else{
            storeDesGridViewLin.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
        // The adapter reports delete taps back through onclick(int).
        gridViewAdapter = new StoreDesGridView1Adapter(storeDesList, self);
        gridViewAdapter.setDeleteClick(this);
        storeDesGridView.setAdapter(gridViewAdapter);

        storeTypeTex = (TextView) findViewById(R.id.storeTypeTex);

        findViewById(R.id.statisticsLin).setOnClickListener(this);

        // The empty check runs first because setStoreType calls equals on its argument.
        if (!TextUtils.isEmpty(popStoreByCondition.getStoreType())) {
            storeTypeTex.setText(setStoreType(popStoreByCondition.getStoreType()));
        } else {
            storeTypeTex.setText("");
        }

    }

    /**
     * Maps store codes "A" to "D" to their descriptions. Any other code gives an empty string.
     */
    private String setStoreType(String storeTypeStr) {
        String storeType;
        if (storeTypeStr.equals("A")){
            storeType = "A类：月估保费3万以上或形象良好";
        }else if (storeTypeStr.equals("B")){
            storeType = "B类：月估保费1万以上";
        }else if (storeTypeStr.equals("C")){
            storeType = "C类：偶尔出单";
        }else if (storeTypeStr.equals("D")){
            storeType = "D类：形象较差且不愿意做保险";
        }else {
            storeType = "";
        }
        return storeType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_no_vindicate_details_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addLabelTex:
                // A non-null list of 20 or more labels shows info dialog 104, and onConfirmClicked
                // ignores that id. Any other case opens the add-label input dialog.
                if (popStoreByCondition.getStoreDesList() != null && (popStoreByCondition.getStoreDesList() == null || popStoreByCondition.getStoreDesList().size() >= 20)) {
                    DialogUtil dialogUtil = new DialogUtil(104, "提示", "标签数最多为20个，请删除部分标签后重试。", "我知道了");
                    dialogUtil.setListener(this);
                    dialogUtil.showDialogconfirm(self);
                } else {
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.confirm:
                                    // The dialog is dismissed after this branch whether or not the
                                    // text was blank, so blank input closes it too.
                                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                                        AndroidUtils.showToast(self, "标签内容不能为空");
                                    } else {
                                        CarNoVindicateDetailsActivity.this.type = 103;
                                        // The request carries the full list plus the new label.
                                        // The local list is left untouched until the reply
                                        // succeeds.
                                        List<String> deletestoreDesList = new ArrayList<>();
                                        if (popStoreByCondition.getStoreDesList() != null && popStoreByCondition.getStoreDesList().size() > 0) {
                                            deletestoreDesList.addAll(popStoreByCondition.getStoreDesList());
                                        }
                                        deletestoreDesList.add(editText.getText().toString().trim());
                                        updateStoreInfo(deletestoreDesList);
                                    }
                                    DialogAfferentUtil.instance().dismissDialog();
                                    break;
                                case R.id.dismiss:
                                    DialogAfferentUtil.instance().dismissDialog();
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                    dialog = DialogAfferentUtil.instance().showDialog(self, R.layout.add_label_pop_layout, resId, listener);
                    editText = (EditText) dialog.findViewById(R.id.labelTexEdt);
                    // Emoji input is rejected first, then the text is capped at five characters.
                    editText.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(5)});
                    AndroidUtils.showKeyboardSchedule(self, editText);
                }
                break;
            case R.id.foldImg:
                // The fold button is made visible only while the store has more than four labels,
                // which keeps subList(0, 4) within range.
                storeDesList.clear();
                if (!isFold) {
                    isFold = true;
                    storeDesList.addAll(popStoreByCondition.getStoreDesList());
                    foldImg.setImageResource(R.mipmap.xs);
                } else {
                    isFold = false;
                    storeDesList.addAll(popStoreByCondition.getStoreDesList().subList(0, 4));
                    foldImg.setImageResource(R.mipmap.yc);
                }
                gridViewAdapter.notifyDataSetChanged();
                break;
            case R.id.phoneRel:
                // Confirming dialog 101 reaches onConfirmClicked, which calls call().
                DialogUtil dialogUtil = new DialogUtil(101, phoneNumTex.getText().toString(), "呼叫");
                dialogUtil.setListener(this);
                dialogUtil.showDialog(self);
                break;
            case R.id.shareWXImg:
                //图片
                Bitmap bmp = AndroidUtils.shotScrollView(scrollView);
                WXImageObject imgObj = new WXImageObject(bmp);

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;

                // The thumbnail must be scaled before bmp.recycle(), because a recycled bitmap can
                // no longer be read.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                bmp.recycle();
                msg.thumbData = AndroidUtils.bmpToByteArray(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Example: type "img" at 12345 ms gives "img12345", so each request gets its own
                // transaction id.
                req.transaction = buildTransaction("img");
                req.message = msg;
                req.scene = mTargetScene;
                api.sendReq(req);
                break;
            case R.id.statisticsLin:
                // Uses the same keys "bundle1" and "bundle3" under which this screen received the
                // data.
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("bundle1", popStoreByCondition);
                bundle1.putSerializable("bundle3", (Serializable) visitByConditionMainList);
                startActivity(MeSeeRecordActivity.class, bundle1);
                break;
            default:
                break;
        }
    }

    /**
     * Request code 3 matches the one used in call(). grantResults[0] is the CALL_PHONE result,
     * because only that permission is requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (3 == requestCode) {// 拨打电话权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 选择了始终允许
                call();
            } else {// 选择禁止
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予拨打电话权限");
            }
        }
    }

    /**
     * Only records the index and asks for confirmation. The request is built in onConfirmClicked
     * and the label is removed in handleResp.
     */
    @Override
    public void onclick(int position) {
        //删除标签
        deletePosition = position;
        DialogUtil dialog = new DialogUtil(102, "确定删除选中的标签？", "确定", "");
        dialog.setListener(this);
        dialog.showDialog(self);
    }

    /**
     * Sends the complete replacement label list for the store, with source "2". When there is no
     * network, the loading state is set to 3 and a toast is shown without sending anything.
     */
    private void updateStoreInfo(List<String> storeDesList) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            setLoadingDialog(2);
            setActionPath("updateStoreInfo");

            updateStoreInfo req = new updateStoreInfo();
            req.setStoreId(popStoreByCondition.getStoreId());
            req.setSource("2");
            req.setSalseBelong(popStoreByCondition.getSalseBelong());
            req.setStoreDesList(storeDesList);
            sendRequest(req.getBean(), HttpResHeader.class);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * A reply that cannot be parsed goes to handleErrResp. A reply with a code other than SUCCESS
     * shows its desc and leaves the local labels unchanged.
     */
    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        setLoadingDialog(3);
        if (HttpResHeader.class == clazz) {
            HttpResHeader res = AndroidUtils.parseJson(msg, HttpResHeader.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    if (type == 102) {
                        // Example: folded with 5 labels, deleting index 2 leaves 4. Since 4 is not
                        // more than 4, all four are shown and the fold button below becomes
                        // INVISIBLE.
                        popStoreByCondition.getStoreDesList().remove(deletePosition);
                        storeDesList.clear();
                        if (isFold) {
                            storeDesList.addAll(popStoreByCondition.getStoreDesList());
                        } else {
                            if (popStoreByCondition.getStoreDesList().size() > 4) {
                                storeDesList.addAll(popStoreByCondition.getStoreDesList().subList(0, 4));
                            } else {
                                storeDesList.addAll(popStoreByCondition.getStoreDesList());
                            }
                        }
                        gridViewAdapter.notifyDataSetChanged();
                        // The section and divider are hidden only when the last label is gone.
                        if (storeDesList.size() == 0) {
                            storeDesGridViewLin.setVisibility(View.GONE);
                            line1.setVisibility(View.GONE);
                        }
                    } else if (type == 103) {
                        if (popStoreByCondition.getStoreDesList() != null) {
                            // A store that had no label list gets a new one here, so later reads
                            // of getStoreDesList are non-null.
                            popStoreByCondition.getStoreDesList().add(editText.getText().toString().trim());
                        } else {
                            popStoreByCondition.setStoreDesList(new ArrayList<String>());
                            popStoreByCondition.getStoreDesList().add(editText.getText().toString().trim());
                        }

                        storeDesList.clear();
                        if (isFold) {
                            storeDesList.addAll(popStoreByCondition.getStoreDesList());
                        } else {
                            if (popStoreByCondition.getStoreDesList().size() > 4) {
                                storeDesList.addAll(popStoreByCondition.getStoreDesList().subList(0, 4));
                            } else {
                                storeDesList.addAll(popStoreByCondition.getStoreDesList());
                            }
                        }

                        storeDesGridViewLin.setVisibility(View.VISIBLE);
                        line1.setVisibility(View.VISIBLE);
                        gridViewAdapter.notifyDataSetChanged();
                    }
                    // Recomputed from the full list after either action, so the button appears
                    // when a fifth label is added and hides when the count falls to four.
                    if (popStoreByCondition.getStoreDesList().size() > 4) {
                        foldImg.setVisibility(View.VISIBLE);
                    } else {
                        foldImg.setVisibility(View.INVISIBLE);
                    }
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

    /**
     * Dispatches confirmed dialogs by id: 102 deletes a label, 101 places a call, and any other id
     * does nothing.
     */
    @Override
    public void onConfirmClicked(int type) {
        if (type == 102) {
            this.type = 102;
            List<String> deletestoreDesList = new ArrayList<>();
            deletestoreDesList.addAll(popStoreByCondition.getStoreDesList());
            // deletePosition is an int, so List.remove(int) removes by index, the same index
            // handleResp later removes locally.
            deletestoreDesList.remove(deletePosition);
            updateStoreInfo(deletestoreDesList);
        } else if (type == 101) {
            call();
        }
    }

    /**
     * Cancel does nothing for any dialog id.
     */
    @Override
    public void onConCancelClicked(int type) {
    }

    /**
     * Without CALL_PHONE, asks for it with code 3 and shows a hint, and onRequestPermissionsResult
     * calls this again once it is granted. With the permission, it dials the shown number directly
     * and does nothing when the number is empty.
     */
    private void call() {
        if (ContextCompat.checkSelfPermission(self, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.CALL_PHONE}, 3);
            AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予拨打电话权限");
        } else {
            if (!TextUtils.isEmpty(phoneNumTex.getText().toString())) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumTex.getText().toString()));
                startActivity(intent);
            }
        }
    }

    /**
     * A null type gives just the millisecond timestamp. Otherwise the timestamp is appended to the
     * type.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
