/*
 * Collects the sign-in details for a personal-agent visit, uploads the captured photos, and then
 * creates either a new store record or a visit record on the server. The StoreInfo passed in
 * prefills and locks the contact fields, sets the app-installed choice and draws the tag chips.
 * The tag screen, the contacts picker and the camera can then change that state, and all of their
 * results come back through onActivityResult. Submitting runs check() and then sendFiles(). On
 * upload success, an empty store kind leads through saveCreateStoreInfoValue, reGeocoder and
 * createStore; otherwise saveCreateVisitInfoValue and createVisit run. The progress dialog opened
 * by the upload stays up across this chain and is hidden on each failure or when the final post
 * ends, after which jump() leaves the screen.
 */
package brilerix.callon.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brilerix.callon.R;
import brilerix.callon.adapter.SignPictureUploadAdapter;
import brilerix.callon.bean.StoreInfo;
import brilerix.callon.bean.TagListBean;
import brilerix.callon.bean.tencent.Ad_info;
import brilerix.callon.bean.tencent.Famous_area;
import brilerix.callon.bean.tencent.MapGecoderRes;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.request.CreateStoreInfoRequest;
import brilerix.callon.nethttp.request.CreateVisitInfoRequest;
import brilerix.callon.nethttp.response.CreateStoreResponse;
import brilerix.callon.nethttp.response.CreateVisitResponse;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.FileProvider7;
import brilerix.callon.util.FileUtils;
import brilerix.callon.util.FormatUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.NumberToCN;
import brilerix.callon.util.UIUtils;
import brilerix.callon.view.HorizontalListView;
import brilerix.callon.view.MyRadioButton;
import brilerix.callon.view.XCFlowLayout;
import brilerix.sdcar.event.RefreshEvent;
import brilerix.sdcar.response.FileUploadRes;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/***
 * 个人签到信息完善
 */
public class PersonSignInActicity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static String TAG = "PersonSignInActicity";
    private TextView tv_storeType, tv_storeAdress, tv_tagHint, tv_visitTime;
    private LinearLayout ll_tagSelect, ll_SelectVisitTime, ll_visit, ll_selectPicture;
    private ImageView iv_searchContact;
    private HorizontalListView hs_listview;
    /**
     * Compressed photos in the order they were captured. The same list object is handed to the
     * adapter, filled by setImage, sent by sendFiles and listed for the preview screen.
     */
    private List<File> fileList;
    private SignPictureUploadAdapter uploadAdapter;
    private XCFlowLayout scf_tag;
    /**
     * Read from the intent extra "bundle". Its tag list is replaced whenever the tag screen
     * returns, and it is read again at submit time.
     */
    private StoreInfo storeInfo;
    private Button submitBut;
    private CreateStoreInfoRequest createStoreInfoRequest;
    private CreateVisitInfoRequest createVisitInfoRequest;
    //逆地址解析得到的行政区及商圈信息
    private Ad_info ad_info;
    private Famous_area famous_area;
    private TimePickerView pvCustomTime;
    private EditText et_ContactName, et_ContactPhone, et_content;
    private MyRadioButton rb_yes, rb_no;
    /**
     * The chosen visit date in "yyyy-MM-dd" form, or empty when none is chosen. It is sent only
     * while the visit-time row is visible.
     */
    private String currnetDate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personsign;
    }

    @Override
    protected void initView() {
        tv_storeType = (TextView) findViewById(R.id.tv_storeType);
        tv_storeAdress = (TextView) findViewById(R.id.tv_storeAdress);
        tv_tagHint = (TextView) findViewById(R.id.tv_tagHint);
        tv_visitTime = (TextView) findViewById(R.id.tv_visitTime);
        et_ContactName = (EditText) findViewById(R.id.et_ContactName);
        et_ContactPhone = (EditText) findViewById(R.id.et_ContactPhone);
        ll_tagSelect = (LinearLayout) findViewById(R.id.ll_tagSelect);
        ll_SelectVisitTime = (LinearLayout) findViewById(R.id.ll_SelectVisitTime);
        ll_visit = (LinearLayout) findViewById(R.id.ll_visit);
        iv_searchContact = (ImageView) findViewById(R.id.iv_searchContact);
        scf_tag = (XCFlowLayout) findViewById(R.id.scf_tag);
        ll_selectPicture = (LinearLayout) findViewById(R.id.ll_selectPicture);
        hs_listview = (HorizontalListView) findViewById(R.id.hs_listview);
        et_content = (EditText) findViewById(R.id.et_content);
        submitBut = (Button) findViewById(R.id.submitBut);
        rb_yes = (MyRadioButton) findViewById(R.id.rb_yes);
        rb_no = (MyRadioButton) findViewById(R.id.rb_no);
        initValue();
        myEvnet();
        setTitle("签到");
    }

    /***
     * 数据赋值  初始化数据
     */
    private void initValue() {
        //初始化时间选择器
        initCustomTimePicker();

        // The emoji filter runs first, so pasted text containing an emoji is dropped before the
        // length cap applies. Names are capped at 20 characters and the content field at 1000.
        et_ContactName.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(20)});
        et_content.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(1000)});
        Bundle extras = getIntent().getExtras();
        storeInfo = ((StoreInfo) extras.getSerializable("bundle"));
        if (storeInfo == null) {
            return;
        }
        // Everything below reads storeInfo, so nothing is prefilled when the extra is missing.
        tv_storeType.setText("*您的签到对象为个人代理，需要填写以下信息");

        // A known contact name is shown read-only and the contacts-picker icon is hidden, so only
        // an empty name can be typed or picked.
        if (TextUtils.isEmpty(storeInfo.getContactName())) {
            et_ContactName.setEnabled(true);
            iv_searchContact.setVisibility(View.VISIBLE);
            et_ContactName.setText("");
        } else {
            et_ContactName.setEnabled(false);
            iv_searchContact.setVisibility(View.GONE);
            et_ContactName.setText(storeInfo.getContactName());
        }
        if (TextUtils.isEmpty(storeInfo.getContactPhone())) {
            et_ContactPhone.setEnabled(true);
            et_ContactPhone.setText("");
        } else {
            et_ContactPhone.setEnabled(false);
            et_ContactPhone.setText(storeInfo.getContactPhone());
        }
        //门店地址
        tv_storeAdress.setText(TextUtils.isEmpty(storeInfo.getAddress()) ? "" : storeInfo.getAddress());

        // An empty value defaults to "no". "1" and "0" pick yes and no, while any other value
        // leaves both buttons unchecked, and then neither setIsInstallApp branch runs at submit.
        if (TextUtils.isEmpty(storeInfo.getIsInstallApp())) {
            rb_no.setChecked(true);
        } else {
            if (storeInfo.getIsInstallApp().equals("1")) {
                rb_yes.setChecked(true);
            } else if (storeInfo.getIsInstallApp().equals("0")) {
                rb_no.setChecked(true);
            }
        }
        //标签
        if (storeInfo.getTagList() == null || storeInfo.getTagList().size() <= 0) {
            tv_tagHint.setVisibility(View.VISIBLE);
            scf_tag.setVisibility(View.GONE);
        } else {
            initTag();
        }
        // The list is created after the early return above, and the adapter keeps this same
        // instance, which setImage later grows.
        fileList = new ArrayList<>();
        uploadAdapter = new SignPictureUploadAdapter(fileList, this);
        hs_listview.setAdapter(uploadAdapter);
        hs_listview.setOnItemClickListener(this);
    }

    private void initTag() {
        // Called on first load and again after each tag-screen result. removeAllViews below keeps
        // repeated calls from stacking duplicate chips.
        tv_tagHint.setVisibility(View.GONE);
        scf_tag.setVisibility(View.VISIBLE);
        scf_tag.removeAllViews();
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
        // These margins and the padding below are raw pixels. The text size of 10 is in sp, the
        // TextView default unit.
        lp.leftMargin = 8;
        lp.rightMargin = 8;
        for (TagListBean bean : storeInfo.getTagList()) {
            TextView textView = new TextView(this);
            textView.setText(bean.getName());
            textView.setTextColor(UIUtils.getColor(R.color.c333333));
            textView.setTextSize(10f);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(16, 0, 16, 0);
            textView.setBackgroundResource(R.drawable.arc_bg16_f4f4f4);
            scf_tag.addView(textView, lp);
        }
        // Only a type-4 tag decides the visit-time row: mark "C" hides it, and any other mark
        // shows it and clears the chosen date. With several type-4 tags the last one wins; with
        // none, the row keeps its current visibility.
        for (TagListBean bean : storeInfo.getTagList()) {
            if (bean.getType() == 4) {
                //C 时隐藏拜访时间，其余需要选择拜访时间
                if (bean.getMark().equals("C")) {
                    ll_visit.setVisibility(View.GONE);
                } else {
                    ll_visit.setVisibility(View.VISIBLE);
                    setTime("", "");
                }
            }
        }
    }

    /**
     * 设置拜访时间
     *
     * @param time
     * @param noDate
     */
    private void setTime(String time, String noDate) {
        // Both empty clears the date and the label. Otherwise the label reads, for example, time
        // "T" with noDate "N" as "T(N天后)", and only time is kept for submit.
        if (TextUtils.isEmpty(time) && TextUtils.isEmpty(noDate)) {
            this.currnetDate = time;
            tv_visitTime.setText(noDate);
        } else {
            this.currnetDate = time;
            tv_visitTime.setText(String.format("%s(%s天后)", this.currnetDate, noDate));
        }
    }

    /**
     * 事件
     */
    private void myEvnet() {
        // Each registered view routes to the single onClick below, which switches on the view id.
        iv_searchContact.setOnClickListener(this);
        ll_tagSelect.setOnClickListener(this);
        ll_selectPicture.setOnClickListener(this);
        ll_SelectVisitTime.setOnClickListener(this);
        submitBut.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_searchContact:
                // Request code Constants.phone must match the contact branch in onActivityResult.
                AndPermission.with(self)
                        .runtime()
                        .permission(Manifest.permission.READ_CONTACTS)
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予读取通讯录权限");
                            }
                        })
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                startActivityForResult(intent, Constants.phone);
                            }
                        })
                        .start();
                break;
            case R.id.ll_SelectVisitTime:
                pvCustomTime.show();
                break;
            case R.id.ll_selectPicture:
                // The limit is checked before asking for permissions. Each capture adds at most
                // one file, so the list cannot pass 9.
                if (fileList.size() == 9) {
                    AndroidUtils.showToast(self, "最多上传9张图片");
                    return;
                }
                AndPermission.with(self)
                        .runtime()
                        .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予存储、相机权限");
                            }
                        })
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                // openCamera still checks the camera itself, so a grant alone does
                                // not guarantee a capture.
                                openCamera();
                            }
                        })
                        .start();
                break;
            case R.id.ll_tagSelect:
                Bundle bundle = new Bundle();
                // The current tags are passed so the tag screen starts from what is already
                // selected. The result comes back under request code REQUEST_SELECT_TAG.
                bundle.putSerializable("bundle", (Serializable) storeInfo.getTagList());
                // storeKind "1" is sent to the tag screen alongside the current tags.
                bundle.putString("storeKind", "1");
                startActivityForResult(TagActiviy.class, bundle, Constants.REQUEST_SELECT_TAG);

                break;
            case R.id.submitBut:
                // A second tap within the fast-click window is ignored, so one submit starts only
                // one upload chain.
                if (ButtonUtils.isFastDoubleClick(R.id.submitBut))
                    break;
                // Nothing is uploaded unless every check passes. check() also guarantees the
                // at-least-three tags that the request builders rely on.
                if (check()) {
                    sendFiles();
                }
                break;
        }
    }

    /**
     * 上传图片
     */
    private void sendFiles() {
        // All photos go in one request. The dialog opened in startProgressDialog is not closed in
        // stopProgressDialog, so it keeps covering the geocode and create requests that follow.
        HttpHelper.getInstance().uploadFiles(Constants.bfb_uploadIpHost, null, fileList, new HttpCallBack<FileUploadRes>() {
            @Override
            public void onSuccess(FileUploadRes response) {
                if (response == null) {
                    hiddenDialog();
                    return;
                }
                // Only code "SUCCESS" with a non-empty name string moves on. Any other code shows
                // the server's desc text and ends the chain.
                if (response.getCode().equals("SUCCESS")) {
                    if (!TextUtils.isEmpty(response.getFileNames())) {
                        // An empty store kind means no store exists yet, so a new store is
                        // created. The request is filled before geocoding because createStore only
                        // adds the area fields to it.
                        if (TextUtils.isEmpty(storeInfo.getStoreKind())) {
                            saveCreateStoreInfoValue(response.getFileNames());
                            //创建门店
                            reGeocoder(Float.parseFloat(storeInfo.getLat()), Float.parseFloat(storeInfo.getLon()));
                        } else {
                            //创建拜访
                            saveCreateVisitInfoValue(response.getFileNames());
                            createVisit();
                        }
                    } else {
                        hiddenDialog();
                        AndroidUtils.showToast(self, "图片名称为空");
                    }
                } else {
                    hiddenDialog();
                    AndroidUtils.showToast(self, response.getDesc());
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                hiddenDialog();
                AndroidUtils.showToast(self, errorMessage);
            }

            @Override
            public void startProgressDialog() {
                showDialog();
            }

            // Left empty on purpose in the flow: hiding happens in the failure branches or after
            // the final create request.
            @Override
            public void stopProgressDialog() {

            }
        });
    }

    /**
     * 创建拜访
     *
     * @param fileNames
     */
    private void saveCreateVisitInfoValue(String fileNames) {
        // Builds the visit request from the loaded store plus what was entered on screen. The
        // uploaded name string from sendFiles becomes the image list.
        createVisitInfoRequest = new CreateVisitInfoRequest();
        //门店ID
        createVisitInfoRequest.setStoreId(storeInfo.getStoreId());
        //门店名称
        createVisitInfoRequest.setStoreName(storeInfo.getName());
        //门店地址
        createVisitInfoRequest.setStoreAddress(storeInfo.getAddress());
        //联系人
        createVisitInfoRequest.setContactName(et_ContactName.getText().toString());
        //联系电话
        createVisitInfoRequest.setContactPhone(et_ContactPhone.getText().toString());
        //图片上传
        createVisitInfoRequest.setImageList(fileNames);

        StringBuilder builder = new StringBuilder();
        // Every tag id is joined. A type-3 tag gives the store type and a type-4 tag gives the
        // cooperation mark; with several of a type, the last one is kept.
        for (TagListBean tagListBean : storeInfo.getTagList()) {
            builder.append(tagListBean.getId() + ",");
            //取门店标签（type3 A类,B类）
            if (tagListBean.getType() == 3) {
                createVisitInfoRequest.setStoreType(tagListBean.getMark());
            }

            //（type4 合作意向）
            if (tagListBean.getType() == 4) {
                createVisitInfoRequest.setCooperationMark(tagListBean.getMark());
            }
        }
        // At least three tags are guaranteed by check(), so a trailing comma always exists. Ids 5,
        // 7 and 9 build "5,7,9," and are cut to "5,7,9".
        String tagIds = builder.substring(0, builder.lastIndexOf(","));
        //标签id
        createVisitInfoRequest.setTagIdList(tagIds);
        //下次拜访时间
        if (ll_visit.getVisibility() == View.VISIBLE) {
            // The date is sent only while the row is shown. A chosen "D" becomes "D 00:00:00", and
            // no chosen date sends an empty string.
            createVisitInfoRequest.setNextVisitTimeStr(TextUtils.isEmpty(currnetDate) ? "" : currnetDate + " 00:00:00");
        }
        //是否安装app
        if (rb_no.isChecked()) {
            // The two radio buttons are checked separately. If neither is checked, the install
            // flag is never set on the request.
            createVisitInfoRequest.setIsInstallApp("0");
        }
        if (rb_yes.isChecked()) {
            createVisitInfoRequest.setIsInstallApp("1");
        }
        //备注
        createVisitInfoRequest.setRemarks(et_content.getText().toString());
        //录入来源
        createVisitInfoRequest.setSource("2");
        //创建人姓名
        createVisitInfoRequest.setRealName(SharedPrefUtils.getInstance().getEntity("realName"));
        //业务归属
        createVisitInfoRequest.setSalseBelong(SharedPrefUtils.getInstance().getEntity("accounts"));
    }

    /**
     * 创建门店
     */
    private void saveCreateStoreInfoValue(String fileNames) {
        // Builds the new-store request. The store's name is taken from the typed contact name, and
        // the shown address text becomes its address.
        createStoreInfoRequest = new CreateStoreInfoRequest();
        //名称（取联系人）
        createStoreInfoRequest.setName(et_ContactName.getText().toString());
        //签到位置
        createStoreInfoRequest.setLocation(storeInfo.getLocation());
        //地址
        createStoreInfoRequest.setAddress(tv_storeAdress.getText().toString());
        //标注位置标准地址，传空
        createStoreInfoRequest.setDelAddress("");
        //联系人
        createStoreInfoRequest.setContactName(et_ContactName.getText().toString());
        //联系电话
        createStoreInfoRequest.setContactPhone(et_ContactPhone.getText().toString());

        //图片上传
        createStoreInfoRequest.setImageList(fileNames);
        StringBuilder builder = new StringBuilder();
        for (TagListBean tagListBean : storeInfo.getTagList()) {
            builder.append(tagListBean.getId() + ",");
            //取门店标签（type3 A类,B类）
            if (tagListBean.getType() == 3) {
                createStoreInfoRequest.setStoreType(tagListBean.getMark());
            }

            //（type4 合作意向）
            if (tagListBean.getType() == 4) {
                createStoreInfoRequest.setCooperationMark(tagListBean.getMark());
            }
        }
        // Same trimming as in the visit request; check() ensures the comma is present.
        String tagIds = builder.substring(0, builder.lastIndexOf(","));
        //标签id
        createStoreInfoRequest.setTagIdList(tagIds);
        //下次拜访时间
        if (ll_visit.getVisibility() == View.VISIBLE) {
            createStoreInfoRequest.setNextVisitTimeStr(TextUtils.isEmpty(currnetDate) ? "" : currnetDate + " 00:00:00");
        }
        //是否安装app
        if (rb_no.isChecked()) {
            createStoreInfoRequest.setIsInstallApp("0");
        }
        if (rb_yes.isChecked()) {
            createStoreInfoRequest.setIsInstallApp("1");
        }
        //备注
        createStoreInfoRequest.setRemarks(et_content.getText().toString());
        //门店类别
        createStoreInfoRequest.setStoreKind("1");
        //录入来源
        createStoreInfoRequest.setSource("2");
        //创建人姓名
        createStoreInfoRequest.setRealName(SharedPrefUtils.getInstance().getEntity("realName"));
        //业务归属
        createStoreInfoRequest.setSalseBelong(SharedPrefUtils.getInstance().getEntity("accounts"));
        // The original coordinate strings are sent unchanged, not the float values used for
        // geocoding.
        createStoreInfoRequest.setLat(storeInfo.getLat());
        createStoreInfoRequest.setLon(storeInfo.getLon());
    }


    /***
     * 逆地址解析 获取地址信息
     */
    private void reGeocoder(float lat, float lon) {
        // Coordinates of exactly 0,0 stop the chain: the dialog is hidden, no store is created and
        // no message is shown.
        if (lat == 0 && lon == 0) {
            hiddenDialog();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The reverse-geocode service receives the location as "lat,lon", latitude first.
        params.put("location", lat + "," + lon);
        params.put("get_poi", 1);
        params.put("key", "YOUR_MAP_SERVICE_KEY");
        HttpHelper.getInstance().get(HttpMethod.T_GENCODER, params, new HttpCallBack<MapGecoderRes>() {
            @Override
            public void onSuccess(MapGecoderRes response) {
                if (response == null) {
                    hiddenDialog();
                    return;
                }
                // Status 0 is treated as success. Any other status shows the service's message and
                // ends the chain.
                if (response.getStatus() == 0) {
                    if (response.getResult() != null) {
                        //区市区县信息
                        if (response.getResult().getAd_info() != null) {
                            ad_info = response.getResult().getAd_info();
                        } else {
                            ad_info = null;
                        }
                        //商圈的信息
                        if (response.getResult().getAddress_reference() != null && response.getResult().getAddress_reference().getFamous_area() != null) {
                            famous_area = response.getResult().getAddress_reference().getFamous_area();
                        } else {
                            famous_area = null;
                        }
                        // The store is created only after the area fields are known, which is why
                        // reGeocoder must run before createStore.
                        createStore();
                    } else {
                        hiddenDialog();
                        AndroidUtils.showToast(self, "当前位置有误，请重试");
                    }
                } else {
                    hiddenDialog();
                    AndroidUtils.showToast(self, response.getMessage());
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                hiddenDialog();
                AndroidUtils.showToast(self, errorMessage);
            }

            @Override
            public void startProgressDialog() {

            }

            @Override
            public void stopProgressDialog() {

            }
        });
    }

    /***
     * 创建门店的信息上传
     */
    private void createStore() {
        // Adds the reverse-geocoded fields to the prepared request and posts it. Missing data
        // turns into empty strings, not into a failure.
        createStoreInfoRequest.setBusDistrict(famous_area == null ? "" : famous_area.getTitle());
        createStoreInfoRequest.setBusLat(famous_area == null ? "" : String.valueOf(famous_area.getLocation().getLat()));
        createStoreInfoRequest.setBusLon(famous_area == null ? "" : String.valueOf(famous_area.getLocation().getLng()));
        createStoreInfoRequest.setCounty(ad_info == null ? "" : ad_info.getAdcode());
        createStoreInfoRequest.setCountyLat(ad_info == null ? "" : String.valueOf(ad_info.getLocation().getLat()));
        createStoreInfoRequest.setCountyLon(ad_info == null ? "" : String.valueOf(ad_info.getLocation().getLng()));
        if (ad_info == null) {
            createStoreInfoRequest.setCity("");
        } else {
            // The city code is the district code with its last two characters replaced by "00".
            // For example, "123456" becomes "123400".
            String city = ad_info.getAdcode().substring(0, ad_info.getAdcode().length() - 2) + "00";
            createStoreInfoRequest.setCity(city);
        }
        // stopProgressDialog hides the dialog after both success and failure. A null response
        // therefore ends quietly, with no toast.
        HttpHelper.getInstance().post(HttpMethod.CREATESTORE, createStoreInfoRequest.getBean(), TAG, new HttpCallBack<CreateStoreResponse>() {
            @Override
            public void onSuccess(CreateStoreResponse response) {
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    // Only a successful create leaves the screen. Otherwise the desc text is shown
                    // and the form stays open for another try.
                    jump();
                } else {
                    AndroidUtils.showToast(self, response.getDesc());
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                AndroidUtils.showToast(self, errorMessage);
            }

            @Override
            public void startProgressDialog() {

            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }
        });
    }

    /***
     * 创建拜访标的信息上传
     */
    private void createVisit() {
        // Posts the visit request built by saveCreateVisitInfoValue. The dialog handling is the
        // same as in createStore.
        HttpHelper.getInstance().post(HttpMethod.CRATEVISIT, createVisitInfoRequest.getBean(), TAG, new HttpCallBack<CreateVisitResponse>() {
            @Override
            public void onSuccess(CreateVisitResponse response) {
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    jump();
                } else {
                    AndroidUtils.showToast(self, response.getDesc());
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                AndroidUtils.showToast(self, errorMessage);
            }

            @Override
            public void startProgressDialog() {

            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }
        });
    }

    /**
     * The stored type "1" opens SalesFootprintActivity. Any other or empty type opens
     * FootprintAdminActivity.
     */
    private void jump() {
        if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type"))
                && SharedPrefUtils.getInstance().getEntity("type").equals("1")) {
            startActivity(SalesFootprintActivity.class);
        } else {
            startActivity(FootprintAdminActivity.class);
        }
        // Observers of the "mapRefresh" channel get a RefreshEvent("MAP") so the map reloads the
        // new record before this screen finishes.
        LiveEventBus.get().with("mapRefresh", RefreshEvent.class).post(new RefreshEvent("MAP"));
        finish();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the absolute paths of all photos plus the tapped position, so the preview can
        // open at that photo and page through the rest.
        List<String> objects = new ArrayList<>();
        for (File file : fileList) {
            objects.add(file.getAbsolutePath());
        }
        Intent intent = new Intent(self, UploadBitmapPreviewActivity.class);
        intent.putExtra("position", position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", (Serializable) objects);
        intent.putExtra("intent", bundle);
        startActivity(intent);
    }

    private void initCustomTimePicker() {
        // The start of the range is the current moment, so only today onward can be chosen up to
        // the fixed end date.
        Calendar startDate = Calendar.getInstance();//开始日期为当前时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        Calendar defaultDate = DateUtil.getOldCalender(3);
        // The picker shows only year, month and day. The day count in the label comes from the
        // distance between the chosen date and now, as converted by NumberToCN.getAtoH.
        pvCustomTime = new TimePickerView.Builder(self, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String Adate = NumberToCN.getAtoH(DateUtil.getTimeDistance(date, new Date()));
                setTime(DateUtil.getTime(date, "yyyy-MM-dd"),Adate );
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(18)
                .setTitleSize(20)
                .setDividerColor(0xffafb5b7)
                .setTextColorCenter(0xff5d5d5d)
                .setLineSpacingMultiplier(1.6f)
                .setTitleBgColor(0xffffffff)
                .setBgColor(0xffffffff)
                .setSubmitColor(0xff51aceb)
                .setCancelColor(0xff6c6c6c)
                .setDate(defaultDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
    }


    /***
     * 输入检查
     *
     * @return
     */
    private boolean check() {
        // Checks run in screen order and stop at the first failure with one toast, in this order:
        // contact name, phone, tags, photos, content.
        if (TextUtils.isEmpty(et_ContactName.getText().toString())) {
            AndroidUtils.showToast(self, "请输入本次拜访的联系人");
            return false;
        }
        if (TextUtils.isEmpty(et_ContactPhone.getText().toString())) {
            AndroidUtils.showToast(self, "请输入本次拜访的联系人电话");
            return false;
        }
        if (storeInfo.getTagList() == null || storeInfo.getTagList().size() == 0) {
            AndroidUtils.showToast(self, "请选择门店规模及合作意向");
            return false;
        } else {
            // Fewer than three tags is rejected even when some exist. The tag-id trimming at
            // submit depends on this.
            if (storeInfo.getTagList().size() < 3) {
                AndroidUtils.showToast(self, "请完善门店规模及合作意向");
                return false;
            }
        }
        if (fileList.size() == 0) {
            AndroidUtils.showToast(self, "请上传门店图片");
            return false;
        }
        if (TextUtils.isEmpty(et_content.getText().toString())) {
            AndroidUtils.showToast(self, "请输入本次拜访的内容");
            return false;
        }
        // The length counts every character left after trim(), so inner spaces and punctuation
        // still count toward the 10.
        if (et_content.getText().toString().trim().length() < 10) {
            AndroidUtils.showToast(self, "拜访内容：至少10字，不包含空格、标点符号");
            return false;
        }
        return true;
    }

    /**
     * The camera writes to this file. It is saved across recreation because the activity may be
     * destroyed while the camera app is in front.
     */
    private File mFile;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is kept. onRestoreInstanceState rebuilds the File so onActivityResult can
        // still find the photo.
        if (mFile != null) {
            outState.putString("mFile", mFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("mFile");
        // No saved path leaves mFile as it is.
        if (path != null) {
            mFile = new File(path);
        }
    }

    /***
     * 打开相机
     */
    private void openCamera() {

        // A fresh file named by the current millisecond time in the app's external cache receives
        // each photo. It is shared through FileProvider7 so the camera app can write to it.
        if (EntityUtil.isCameraCanUse()) {
            //创建图片文件
            mFile = FileUtils.getApplicationExternalCacheFile(this, System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(this, mFile));
            // Request code REQUEST_CODE_CAMERA must match the camera branch in onActivityResult.
            startActivityForResult(intent, Constants.REQUEST_CODE_CAMERA);
        } else {
            AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予存储、相机权限");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code is matched against its own branch below. The camera branch only
        // proceeds when the file actually exists after capture.
        super.onActivityResult(requestCode, resultCode, data);
        // 选择相机
        if (requestCode == Constants.REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            // 如果图片地址不为空
            if (mFile != null && mFile.exists()) {
                comparessImage(mFile.getAbsolutePath());
            } else {
                Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            }
        }

        // The picker returns a contact URI. From AndroidUtils.getPhoneContacts, index 0 is the
        // name and index 1 is the number; the number is set only when present, after filterPhone.
        if (requestCode == Constants.phone && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            //处理返回的data,获取选择的联系人信息
            String[] contact = AndroidUtils.getPhoneContacts(data.getData(), self);
            //获得联系人姓名和号码 0为姓名，1为号码
            et_ContactName.setText(contact[0]);
            //特殊处理联系人电话
            if (!TextUtils.isEmpty(contact[1])) {
                et_ContactPhone.setText(AndroidUtils.filterPhone(contact[1]));
            }
        }
        if (requestCode == Constants.REQUEST_SELECT_TAG && resultCode == RESULT_OK) {
            if (data == null) return;
            // The returned tags fully replace the store's tag list, then initTag redraws the chips
            // and updates the visit-time row.
            List<TagListBean> temp = ((List<TagListBean>) data.getSerializableExtra("tag"));
            storeInfo.setTagList(temp);
            initTag();
        }
    }

    /***
     * 压缩图片
     *
     * @param filePath
     */
    private void comparessImage(final String filePath) {
        // Compression runs asynchronously into the cache directory, and the photo appears in the
        // list only when onSuccess fires.
        Luban.with(this)
                .load(filePath)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getApplicationExternalCacheFilePath(PersonSignInActicity.this))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        //压缩开始前调用

                        L.d("onstart:::::", "开始图片大小" + String.valueOf(FormatUtil.sizeFormatNum2String(new File(filePath).length())));
                    }

                    @Override
                    public void onSuccess(File file) {
                        //压缩成功后调用，返回压缩后的图片文件
                        L.d("onSuccess:::::", "成功后图片大小" + String.valueOf(FormatUtil.sizeFormatNum2String(file.length())));
                        // Only a successfully compressed file is added to the list. On error
                        // nothing is added and a message is shown.
                        setImage(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //当压缩过程出现问题时调用
                        L.d("onError:::::", e.getMessage());
                        AndroidUtils.showToast(self, "图片压缩失败");
                    }
                }).launch();    //启动压缩;
    }


    private void setImage(File file) {
        if (uploadAdapter != null) {
            // Adds to the shared list and hands the same list back so the strip redraws with the
            // new photo.
            fileList.add(file);
            uploadAdapter.setList(fileList);
        }
    }

    InputFilter emojiFilter = new InputFilter() {
        // Any character in these ranges counts as an emoji for the filter.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            // find() matches anywhere in the inserted text. Returning "" then drops the whole
            // insertion, while returning null accepts it unchanged.
            if (emojiMatcher.find()) {
                AndroidUtils.showToast(self, "不支持输入表情");
                return "";
            }
            return null;
        }
    };

}
