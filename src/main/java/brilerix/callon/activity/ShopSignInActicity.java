/*
 * Drives a shop sign-in screen that either creates a new store or records a visit to an existing
 * one, depending on whether the store passed in through the intent has a store kind. initValue
 * fills the form from that StoreInfo, and the tag chooser, contact picker, camera and date picker
 * write back into the shared fields storeInfo, fileList and currnetDate. On submit, check
 * validates the form, sendFiles uploads the photos, and the returned file names go into either a
 * create-store request (after reverse geocoding the coordinates) or a create-visit request. A
 * successful post ends in jump, which opens a footprint screen, posts a map refresh event and
 * closes this activity.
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

/**
 * 门店信息+门店拜访 创建拜访
 */
public class ShopSignInActicity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Passed as the request tag on both create posts.
     */
    private static String TAG = ShopSignInActicity.class.getSimpleName();
    private TextView tv_storeType, tv_storeAdress, tv_tagHint, tv_visitTime, tv_accendant;
    private EditText et_storeName, et_storeNum, et_ContactName, et_ContactPhone, et_content;
    private ImageView iv_searchContact;
    private LinearLayout ll_chengeAdress, ll_tagSelect, ll_SelectVisitTime, ll_visit, ll_selectPicture, ll_Accendant, ll_extra;
    private HorizontalListView hs_listview;
    private Button submitBut;
    private MyRadioButton rb_yes, rb_no;
    private XCFlowLayout scf_tag;
    private SignPictureUploadAdapter uploadAdapter;
    /**
     * Compressed photos that are shown in the horizontal list and uploaded on submit; the picture
     * button refuses to open the camera once it holds 9.
     */
    private List<File> fileList;
    private StoreInfo storeInfo;
    /**
     * Target file of the camera capture in progress, read back in onActivityResult; kept in the
     * saved instance state so it survives recreation while the camera app is in front.
     */
    private File mFile;
    private TimePickerView pvCustomTime;
    /**
     * Filled by saveCreateStoreInfoValue before reverse geocoding, then completed with area and
     * county fields in createStore.
     */
    private CreateStoreInfoRequest createStoreInfoRequest;
    private CreateVisitInfoRequest createVisitInfoRequest;
    /**
     * Chosen next-visit date as "yyyy-MM-dd", or empty when none is picked; setTime is the only
     * writer.
     */
    private String currnetDate;
    /**
     * Both this and ad_info are set by reGeocoder's success path, with null meaning the service
     * returned no such part, and are read only by createStore.
     */
    private Famous_area famous_area;
    private Ad_info ad_info;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopsign;
    }

    @Override
    protected void initView() {
        tv_storeType= findViewById(R.id.tv_storeType);
        tv_storeAdress= findViewById(R.id.tv_storeAdress);
        tv_tagHint= findViewById(R.id.tv_tagHint);
        tv_visitTime= findViewById(R.id.tv_visitTime);
        et_storeName= findViewById(R.id.et_storeName);
        et_storeNum= findViewById(R.id.et_storeNum);
        et_ContactName= findViewById(R.id.et_ContactName);
        et_ContactPhone= findViewById(R.id.et_ContactPhone);
        ll_chengeAdress= findViewById(R.id.ll_chengeAdress);
        ll_tagSelect= findViewById(R.id.ll_tagSelect);
        ll_SelectVisitTime= findViewById(R.id.ll_SelectVisitTime);
        ll_visit= findViewById(R.id.ll_visit);
        iv_searchContact= findViewById(R.id.iv_searchContact);
        scf_tag= findViewById(R.id.scf_tag);
        ll_selectPicture= findViewById(R.id.ll_selectPicture);
        hs_listview= findViewById(R.id.hs_listview);
        et_content= findViewById(R.id.et_content);
        submitBut= findViewById(R.id.submitBut);
        rb_yes= findViewById(R.id.rb_yes);
        rb_no= findViewById(R.id.rb_no);
        tv_accendant= findViewById(R.id.tv_accendant);
        ll_Accendant= findViewById(R.id.ll_Accendant);
        ll_extra= findViewById(R.id.ll_extra);
        // initValue needs the views looked up above, and it builds the time picker that the
        // visit-time row uses.
        initValue();
        myEvnet();
        setTitle("签到");
    }

    private void initValue() {
        initCustomTimePicker();
        // Each of the four inputs rejects emoji and is capped at 20 characters, except the remarks
        // field, which allows 1000.
        et_storeName.setFilters(new InputFilter[]{emojiFilter,new InputFilter.LengthFilter(20)});
        et_storeNum.setFilters(new InputFilter[]{emojiFilter,new InputFilter.LengthFilter(20)});
        et_ContactName.setFilters(new InputFilter[]{emojiFilter,new InputFilter.LengthFilter(20)});
        et_content.setFilters(new InputFilter[]{emojiFilter,new InputFilter.LengthFilter(1000)});
        // The caller must put a StoreInfo under "bundle" in the intent extras; getExtras() is
        // dereferenced directly.
        storeInfo=(StoreInfo) getIntent().getExtras().getSerializable("bundle");
        if (storeInfo==null){
            return;
        }
        et_storeName.setText(TextUtils.isEmpty(storeInfo.getName())?"":storeInfo.getName());
        tv_storeAdress.setText(TextUtils.isEmpty(storeInfo.getAddress())?"":storeInfo.getAddress());
        // Store state is read in order: an empty store kind means a new store, isBelong "1" means
        // the current user already maintains it, status 0 means unclaimed, and anything else means
        // another salesperson owns it.
        if (TextUtils.isEmpty(storeInfo.getStoreKind())){
            tv_storeType.setText("*本店为新店，您补充完整信息后，即可维护该门店");
        }else {
            if (storeInfo.getIsBelong().equals("1")) {
                tv_storeType.setText("*本店为已维护门店，以下为上次签到记录");
            }else {
                if (storeInfo.getStatus()==0) {
                    tv_storeType.setText("*本店为待认领门店，您签到后，即可获取本店管理权");
                }else{
                    tv_storeType.setText("*本店为其他业务员所有，请调整地址签到");
                    // For a store owned by someone else, the editable section is hidden and only
                    // the maintainer's name is shown. The early return skips the contact fields,
                    // install choice, tags and photo list setup.
                    ll_extra.setVisibility(View.GONE);
                    ll_Accendant.setVisibility(View.VISIBLE);
                    tv_accendant.setText("该门店已被【"+storeInfo.getSaleName()+"】维护");
                    return;
                }
            }
        }
        et_storeNum.setText(TextUtils.isEmpty(storeInfo.getDelAddress())?"":storeInfo.getDelAddress());
        et_ContactName.setText(TextUtils.isEmpty(storeInfo.getContactName())?"":storeInfo.getContactName());
        et_ContactPhone.setText(TextUtils.isEmpty(storeInfo.getContactPhone())?"":storeInfo.getContactPhone());
        // No stored install flag defaults to "no"; a value other than "1" or "0" leaves both radio
        // buttons as the layout set them.
        if (TextUtils.isEmpty(storeInfo.getIsInstallApp())){
            rb_no.setChecked(true);
        }else {
            if (storeInfo.getIsInstallApp().equals("1")){
                rb_yes.setChecked(true);
            }else if (storeInfo.getIsInstallApp().equals("0")){
                rb_no.setChecked(true);
            }
        }
        // With no tags, a hint replaces the tag chips until the tag screen returns a list.
        if (storeInfo.getTagList()!=null&&storeInfo.getTagList().size()>0){
            initTag();
        }else {
            tv_tagHint.setVisibility(View.VISIBLE);
            scf_tag.setVisibility(View.GONE);
        }
        // The adapter is given the same list instance that setImage later appends to, so setList
        // sees every added photo.
        fileList=new ArrayList<>();
        uploadAdapter=new SignPictureUploadAdapter(fileList,ShopSignInActicity.this);
        hs_listview.setAdapter(uploadAdapter);
        hs_listview.setOnItemClickListener(this);
    }

    /**
     * Rebuilds the tag chips from storeInfo's current tag list, then sets the next-visit row from
     * the type-4 tag. It is called both at start and after the tag screen returns.
     */
    private void initTag() {
        tv_tagHint.setVisibility(View.GONE);
        scf_tag.setVisibility(View.VISIBLE);
        // Clearing first prevents chips from piling up when the tag list comes back from the tag
        // screen a second time.
        scf_tag.removeAllViews();
        XCFlowLayout.MarginLayoutParams layoutParams=new XCFlowLayout.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin=8;
        layoutParams.rightMargin=8;
        for (TagListBean bean:storeInfo.getTagList()){
            TextView textView=new TextView(this);
            textView.setText(bean.getName());
            textView.setTextColor(UIUtils.getColor(R.color.c333333));
            textView.setTextSize(10f);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(16,0,16,0);
            textView.setBackgroundResource(R.drawable.arc_bg16_f4f4f4);
            scf_tag.addView(textView,layoutParams);
        }
        // Only type-4 tags (cooperation intent) affect the next-visit row: mark "C" hides it,
        // while any other mark shows it and clears a previously chosen date through setTime("",
        // "").
        for (TagListBean bean:storeInfo.getTagList()){
            if (bean.getType()==4){
                if (bean.getMark().equals("C")){
                    ll_visit.setVisibility(View.GONE);
                }else {
                    ll_visit.setVisibility(View.VISIBLE);
                    setTime("","");
                }
            }
        }
    }

    /**
     * With a date or a day count, it stores the date and shows it with the day count in brackets.
     * With both empty, currnetDate becomes empty and the label is cleared.
     */
    private void setTime(String time,String day){
        if (!TextUtils.isEmpty(time)||!TextUtils.isEmpty(day)){
            currnetDate=time;
            tv_visitTime.setText(String.format("%s(%s天后)",currnetDate,day));
        }else {
            currnetDate=time;
            tv_visitTime.setText(day);
        }
    }

    private void myEvnet() {
        // Every clickable row routes to onClick below, which switches on the view id.
        ll_chengeAdress.setOnClickListener(this);
        iv_searchContact.setOnClickListener(this);
        ll_tagSelect.setOnClickListener(this);
        ll_selectPicture.setOnClickListener(this);
        ll_SelectVisitTime.setOnClickListener(this);
        submitBut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.iv_searchContact:
                //获取手机联系人
                AndPermission.with(self).runtime().permission(Manifest.permission.READ_CONTACTS)
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                AndroidUtils.showToast(self,"请在设置权限管理中对该应用授予读取通讯录权限");
                            }
                        }).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // ACTION_PICK on the contacts URI returns the chosen contact's URI in the
                        // result intent's data.
                        Intent i=new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // Request code Constants.phone is handled in onActivityResult.
                        startActivityForResult(i, Constants.phone);
                    }
                }).start();
                break;
            case R.id.ll_SelectVisitTime:
                pvCustomTime.show();
                break;
            case R.id.ll_chengeAdress:
                //调整地址，跳转至地图签到
                startActivity(MapSeekActivity.class);
                // Finishing here means the sign-in starts over from the map screen with a new
                // StoreInfo rather than returning to this form.
                finish();
                break;
            case R.id.ll_selectPicture:
                // Guards the 9-photo limit before asking for permissions, so a full list never
                // opens the camera.
                if (fileList.size()==9){
                    AndroidUtils.showToast(self,"最多上传9张图片");
                    return;
                }
                AndPermission.with(self).runtime().permission(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                AndroidUtils.showToast(self,"请在设置权限管理中对该应用授予存储、相机权限");
                            }
                        }).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        openCamera();
                    }
                }).start();
                break;
            case R.id.ll_tagSelect:
                Bundle bundle=new Bundle();
                // Selected tags come back under request code REQUEST_SELECT_TAG in the extra "tag".
                bundle.putSerializable("bundle", (Serializable) storeInfo.getTagList());
                // The tag screen receives the current tag list and a store kind of "0".
                bundle.putString("storeKind","0");
                startActivityForResult(TagActiviy.class,bundle,Constants.REQUEST_SELECT_TAG);
                break;
            case R.id.submitBut:
                // Repeated taps in quick succession on the submit button are dropped, so one
                // upload chain runs per tap burst.
                if (ButtonUtils.isFastDoubleClick(v.getId())) {
                    return;
                }
                // Upload starts only after every field passes check, so the request builders can
                // rely on at least 3 tags and at least one photo.
                if (check()){
                    sendFiles();
                }
                break;
        }
    }

    /**
     * 发送图片
     */
    private void sendFiles() {
        // Uploads all photos in fileList in one call. The dialog opened in startProgressDialog is
        // left open on success, so it stays up through the later geocode and create calls; each
        // failure branch closes it.
        HttpHelper.getInstance().uploadFiles(Constants.bfb_uploadIpHost, null, fileList, new HttpCallBack<FileUploadRes>() {
            @Override
            public void onSuccess(FileUploadRes result) {
                if (result==null){
                    hiddenDialog(); return;
                }
                // Only the result code "SUCCESS" with a non-empty file-name string continues. The
                // file names are copied as-is into the request's image list.
                if (result.getCode().equals("SUCCESS")){
                    if (!TextUtils.isEmpty(result.getFileNames())){
                        // The same store-kind test as in initValue picks the path: an empty kind
                        // creates a store, and any other value records a visit for the existing
                        // store id.
                        if (TextUtils.isEmpty(storeInfo.getStoreKind())){
                            saveCreateStoreInfoValue(result.getFileNames());
                            //门店创建
                            reGeocoder(Float.parseFloat(storeInfo.getLat()),Float.parseFloat(storeInfo.getLon()));

                        }else {
                            //门店拜访创建
                            saveCreateVisitInfoValue(result.getFileNames());
                            createVisit();
                        }
                    }else {
                        hiddenDialog();
                        AndroidUtils.showToast(self,"图片名称为空"); return;
                    }
                }else {
                    hiddenDialog();
                    AndroidUtils.showToast(self,result.getDesc());
                }
            }

            @Override
            public void startProgressDialog() {
                showDialog();
            }

            @Override
            public void onFailure(String msg) {
                hiddenDialog();
                AndroidUtils.showToast(self,msg);
            }

            @Override
            public void stopProgressDialog() {

            }
        });
    }

    /**
     * 拜访创建请求体赋值
     * @param result
     */
    private void saveCreateVisitInfoValue(String result) {
        // Builds the visit request from the on-screen fields, the tag list and the logged-in
        // user's stored name and account. It must run before createVisit, which posts this object.
        createVisitInfoRequest=new CreateVisitInfoRequest();
        createVisitInfoRequest.setStoreId(storeInfo.getStoreId());
        createVisitInfoRequest.setStoreName(et_storeName.getText().toString());
        createVisitInfoRequest.setStoreAddress(tv_storeAdress.getText().toString());
        createVisitInfoRequest.setContactName(et_ContactName.getText().toString());
        createVisitInfoRequest.setContactPhone(et_ContactPhone.getText().toString());
        createVisitInfoRequest.setImageList(result);
        // Tag ids are joined with a trailing comma that is then cut off, e.g. ids 5, 8, 12 give
        // "5,8,12,", which becomes "5,8,12". check guarantees at least one tag, so lastIndexOf
        // never returns -1 here.
        StringBuilder sb=new StringBuilder();
        for (TagListBean bean:storeInfo.getTagList()){
            sb.append(bean.getId()+",");
            // If several tags share a type, the last one in the list decides the store type or
            // cooperation mark.
            if (bean.getType()==3){
                createVisitInfoRequest.setStoreType(bean.getMark());
            }
            if (bean.getType()==4){
                createVisitInfoRequest.setCooperationMark(bean.getMark());
            }
        }
        String ids=sb.substring(0,sb.lastIndexOf(","));
        createVisitInfoRequest.setTagIdList(ids);
        // The next-visit time is sent only while the row is visible, i.e. when the cooperation
        // tag's mark is not "C". The date gets a midnight time appended, or is sent empty when
        // none was picked.
        if (ll_visit.getVisibility()==View.VISIBLE){
            createVisitInfoRequest.setNextVisitTimeStr(TextUtils.isEmpty(currnetDate)?"":currnetDate+" 00:00:00");
        }
        // If neither radio button is checked, the install flag is left unset on the request.
        if (rb_no.isChecked()){
            createVisitInfoRequest.setIsInstallApp("0");
        }
        if (rb_yes.isChecked()){
            createVisitInfoRequest.setIsInstallApp("1");
        }
        createVisitInfoRequest.setRemarks(et_content.getText().toString());
        createVisitInfoRequest.setSource("2");
        createVisitInfoRequest.setRealName(SharedPrefUtils.getInstance().getEntity("realName"));
        createVisitInfoRequest.setSalseBelong(SharedPrefUtils.getInstance().getEntity("accounts"));
    }

    /**
     * 门店创建请求体赋值
     */
    private void saveCreateStoreInfoValue(String result) {
        // Fills the create-store request with the same form and tag rules as the visit request,
        // plus location, coordinates, detail address and store kind "0". The county, city and
        // business-area fields are added later in createStore, once the geocode result is in.
        createStoreInfoRequest=new CreateStoreInfoRequest();
        createStoreInfoRequest.setName(et_storeName.getText().toString());
        createStoreInfoRequest.setLocation(storeInfo.getLocation());
        createStoreInfoRequest.setAddress(tv_storeAdress.getText().toString());
        createStoreInfoRequest.setDelAddress(et_storeNum.getText().toString());
        createStoreInfoRequest.setContactName(et_ContactName.getText().toString());
        createStoreInfoRequest.setContactPhone(et_ContactPhone.getText().toString());
        createStoreInfoRequest.setImageList(result);
        StringBuilder sb=new StringBuilder();
        for (TagListBean bean:storeInfo.getTagList()){
            sb.append(bean.getId()+",");
            if (bean.getType()==3){
                createStoreInfoRequest.setStoreType(bean.getMark());
            }
            if (bean.getType()==4){
                createStoreInfoRequest.setCooperationMark(bean.getMark());
            }
        }
        // Same join as in the visit builder: "5,8,12," becomes "5,8,12".
        String ids=sb.substring(0,sb.lastIndexOf(","));
        createStoreInfoRequest.setTagIdList(ids);
        if (ll_visit.getVisibility()==View.VISIBLE){
            createStoreInfoRequest.setNextVisitTimeStr(TextUtils.isEmpty(currnetDate)?"":currnetDate+" 00:00:00");
        }
        if (rb_no.isChecked()){
            createStoreInfoRequest.setIsInstallApp("0");
        }
        if (rb_yes.isChecked()){
            createStoreInfoRequest.setIsInstallApp("1");
        }
        createStoreInfoRequest.setRemarks(et_content.getText().toString());
        createStoreInfoRequest.setRealName(SharedPrefUtils.getInstance().getEntity("realName"));
        createStoreInfoRequest.setStoreKind("0");
        createStoreInfoRequest.setSource("2");

        createStoreInfoRequest.setSalseBelong(SharedPrefUtils.getInstance().getEntity("accounts"));
        createStoreInfoRequest.setLat(storeInfo.getLat());
        createStoreInfoRequest.setLon(storeInfo.getLon());
    }

    /**
     * 逆地址解析
     * @param lat
     * @param lon
     */
    private void reGeocoder(float lat, float lon) {
        // Both coordinates at zero are treated as no location, so the method closes the dialog,
        // shows a message and returns without geocoding or creating the store.
        if (lat==0.0&&lon==0.0){
            hiddenDialog();
            AndroidUtils.showToast(self,"当前位置有误，请重试");
            return;
        }
        // The query sends the location as "lat,lon", asks for POI data with get_poi 1, and passes
        // the service key.
        Map<String,Object> map=new HashMap<>();
        map.put("location",lat+","+lon);
        map.put("get_poi",1);
        map.put("key","YOUR_TENCENT_MAP_KEY");
        HttpHelper.getInstance().get(HttpMethod.T_GENCODER, map, new HttpCallBack<MapGecoderRes>() {
            @Override
            public void onSuccess(MapGecoderRes result) {
                if (result==null){
                    hiddenDialog();
                    return;
                }
                // Status 0 is the success code checked here. Any other status shows the service's
                // message and stops before createStore.
                if (result.getStatus()==0){
                    if (result.getResult()!=null){
                        if (result.getResult().getAd_info()!=null){
                            // Each part is stored or reset to null on every call, so a store never
                            // picks up area data left over from an earlier geocode.
                            ad_info=result.getResult().getAd_info();
                        }else {
                            ad_info=null;
                        }
                        if ((result.getResult().getAddress_reference()!=null)&&(result.getResult().getAddress_reference().getFamous_area()!=null)){
                            famous_area=result.getResult().getAddress_reference().getFamous_area();
                        }else {
                            famous_area=null;
                        }
                        // createStore runs only after the geocode result has filled ad_info and
                        // famous_area, which it reads.
                        createStore();
                    }else{
                        hiddenDialog();
                        AndroidUtils.showToast(self,"当前位置有误，请重试");
                    }
                }else {
                    hiddenDialog();
                    AndroidUtils.showToast(self,result.getMessage());
                }
            }

            @Override
            public void startProgressDialog() {

            }

            @Override
            public void stopProgressDialog() {

            }

            @Override
            public void onFailure(String msg) {
                hiddenDialog();
                AndroidUtils.showToast(self,msg);
            }
        });
    }

    /**
     * 创建门店
     */
    private void createStore() {
        //业务圈
        createStoreInfoRequest.setBusDistrict(famous_area==null?"":famous_area.getTitle());
        // Missing area or county data is sent as empty strings rather than left out.
        createStoreInfoRequest.setBusLat(famous_area==null?"":String.valueOf(famous_area.getLocation().getLat()));
        createStoreInfoRequest.setBusLon(famous_area==null?"":String.valueOf(famous_area.getLocation().getLng()));
        //区县编码
        createStoreInfoRequest.setCounty(ad_info==null?"":ad_info.getAdcode());
        //县级中心点
        createStoreInfoRequest.setCountyLat(ad_info==null?"":String.valueOf(ad_info.getLocation().getLat()));
        createStoreInfoRequest.setCountyLon(ad_info==null?"":String.valueOf(ad_info.getLocation().getLng()));
        if (ad_info==null){
            createStoreInfoRequest.setCity("");
        }else {
            //行政区划编码后两位置为0
            String city=ad_info.getAdcode().substring(0,ad_info.getAdcode().length()-2)+"00";
            createStoreInfoRequest.setCity(city);
        }

        //发送网络请求
        HttpHelper.getInstance().post(HttpMethod.CREATESTORE, createStoreInfoRequest.getBean(), TAG, new HttpCallBack<CreateStoreResponse>() {
            @Override
            public void startProgressDialog() {

            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(CreateStoreResponse result) {
                if (result==null){
                    return;
                }
                // Only a successful response leaves the screen; otherwise the server's description
                // is shown and the form stays open for another submit.
                if (result.isSuccess()){
                    jump();
                }else {
                    AndroidUtils.showToast(self,result.getDesc());
                }
            }

            @Override
            public void onFailure(String msg) {
                AndroidUtils.showToast(self,msg);
            }
        });
    }

    /**
     * 创建拜访
     */
    private void createVisit() {
        // Same callback pattern as createStore: stopProgressDialog closes the upload dialog, and
        // success hands off to jump.
        HttpHelper.getInstance().post(HttpMethod.CRATEVISIT, createVisitInfoRequest.getBean(), TAG, new HttpCallBack<CreateVisitResponse>() {
            @Override
            public void startProgressDialog() {

            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(CreateVisitResponse result) {
                if (result==null){
                    return;
                }
                if (result.isSuccess()){
                    jump();
                }else {
                    AndroidUtils.showToast(self,result.getDesc());
                }
            }

            @Override
            public void onFailure(String msg) {
                AndroidUtils.showToast(self,msg);
            }
        });
    }

    /**
     * 跳转
     */
    private void jump() {
        // A stored "type" of "1" opens the sales footprint screen; an empty or any other value
        // opens the admin footprint screen.
        if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type"))&&SharedPrefUtils.getInstance().getEntity("type").equals("1")){
            startActivity(SalesFootprintActivity.class);
        }else {
            startActivity(FootprintAdminActivity.class);
        }
        // Posts a RefreshEvent tagged "MAP" on the "mapRefresh" channel so screens observing it
        // can refresh after the new sign-in.
        LiveEventBus.get().with("mapRefresh", RefreshEvent.class).post(new RefreshEvent("MAP"));
        finish();
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The preview receives every photo path plus the tapped position, so it can open on the
        // tapped image and page through the rest.
        List<String> list=new ArrayList<>();
        for (File file:fileList){
            list.add(file.getAbsolutePath());
        }
        Intent intent=new Intent(self,UploadBitmapPreviewActivity.class);
        intent.putExtra("position",position);
        Bundle bundle=new Bundle();
        bundle.putSerializable("bundle", (Serializable) list);
        intent.putExtra("intent",bundle);
        startActivity(intent);
    }

    /**
     * 选择时间控件
     */
    private void initCustomTimePicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(2027,2,28);
        // The picker opens on the calendar returned by DateUtil.getOldCalender(3) and only allows
        // dates from now up to maxDate; it shows year, month and day columns only.
        Calendar calendar = DateUtil.getOldCalender(3);
        pvCustomTime = new TimePickerView.Builder(self, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The day count between the chosen date and now goes through NumberToCN.getAtoH
                // before it is shown by setTime next to the chosen date.
                String time= NumberToCN.getAtoH(DateUtil.getTimeDistance(date, new Date()));
                setTime(DateUtil.getTime(date,"yyyy-MM-dd"),time);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setDividerColor(0xffafb5b7)
                .setTextColorCenter(0xff5d5d5d)//设置选中项文字颜色
                .setLineSpacingMultiplier(1.6f)//设置两横线之间的间隔倍数
                .setTitleBgColor(0xffffffff)//标题背景颜色
                .setBgColor(0xffffffff)//滚轮背景颜色
                .setSubmitColor(0xff51aceb)
                .setCancelColor(0xff6c6c6c)
                .setDate(calendar)
                .setRangDate(selectedDate,maxDate)
                .setLabel("年","月","日","时","分","秒")
                .build();

    }

    /**
     * 判断数据是否完整
     * @return
     */
    private boolean check() {
        // Checks run in screen order and stop at the first failure, so the user sees one message
        // at a time.
        if (TextUtils.isEmpty(et_storeName.getText().toString())){
            AndroidUtils.showToast(self,"请输入门店名称"); return false;
        }
        if (TextUtils.isEmpty(tv_storeAdress.getText().toString())){
            AndroidUtils.showToast(self,"请选择门店地址"); return false;
        }
        if (TextUtils.isEmpty(et_ContactName.getText().toString())){
            AndroidUtils.showToast(self,"请输入本次拜访的联系人"); return false;
        }
        if (TextUtils.isEmpty(et_ContactPhone.getText().toString())){
            AndroidUtils.showToast(self,"请输入本次拜访的联系人电话"); return false;
        }
        if (storeInfo.getTagList()==null||storeInfo.getTagList().size()==0){
            AndroidUtils.showToast(self,"请选择门店规模及合作意向"); return false;
        }else {
            // Fewer than 3 tags is rejected, which also keeps the id join in the request builders
            // from running on an empty list.
            if (storeInfo.getTagList().size()<3){
                AndroidUtils.showToast(self,"请完善门店规模及合作意向"); return false;
            }
        }
        if (fileList.size()==0){
            AndroidUtils.showToast(self,"请上传门店图片"); return false;
        }
        if (TextUtils.isEmpty(et_content.getText().toString())){
            AndroidUtils.showToast(self,"请输入本次拜访的内容"); return false;
        }
        // Only leading and trailing whitespace is removed before counting, e.g. "  abcdefghi  "
        // trims to 9 characters and is rejected.
        if (et_content.getText().toString().trim().length()<10){
            AndroidUtils.showToast(self,"拜访内容：至少10字，不包含空格、标点符号");return false;
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may run long enough for this activity to be destroyed; saving the path
        // lets onRestoreInstanceState rebuild mFile so the camera result can still be found.
        if (mFile != null) {
            outState.putString("mFile", mFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("mFile");
        if (path != null) {
            mFile = new File(path);
        }
    }

    /**
     * 拍照功能
     */
    private void openCamera(){
        // A new file is created for each capture and named by the current time in milliseconds, so
        // successive photos do not overwrite each other.
        boolean canUse=EntityUtil.isCameraCanUse();
        if (canUse){
            mFile=FileUtils.getApplicationExternalCacheFile(this,System.currentTimeMillis()+".jpg");
            Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // "output" is the extra key the camera intent reads for the target URI. FileProvider7
            // supplies a URI that the camera app can write to.
            intent.putExtra("output",FileProvider7.getUriForFile(this,mFile));
            startActivityForResult(intent, Constants.REQUEST_CODE_CAMERA);
        }else {
            AndroidUtils.showToast(self,"请在设置权限管理中对该应用授予存储、相机权限");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==Constants.REQUEST_CODE_CAMERA){
            //拍照
            if (resultCode==RESULT_OK){
                // The file is checked after capture because RESULT_OK alone does not show that the
                // camera wrote the image.
                if (mFile==null||!mFile.exists()){
                    Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    comparessImage(mFile.getAbsolutePath());
                }
            }
        }
        if (requestCode==Constants.phone){
            if (resultCode==RESULT_OK) {
                if (data==null)return;
                // AndroidUtils.getPhoneContacts returns the name at index 0 and the number at
                // index 1. The number is filtered and set only when non-empty, so an existing
                // phone entry is kept if the contact has none.
                String[] str= AndroidUtils.getPhoneContacts(data.getData(),self);
                et_ContactName.setText(str[0]);
                if (!TextUtils.isEmpty(str[1])) {
                    et_ContactPhone.setText(AndroidUtils.filterPhone(str[1]));
                }
            }
        }
        if (requestCode==Constants.REQUEST_SELECT_TAG){
            if (resultCode==RESULT_OK){
                if(data==null)return;
                // The returned list replaces storeInfo's tags entirely, and initTag redraws the
                // chips and the next-visit row from it.
                List<TagListBean> list = (List<TagListBean>) data.getSerializableExtra("tag");
                storeInfo.setTagList(list);
                initTag();
            }
        }
    }

    private void comparessImage(final String absolutePath) {

        // Luban skips compression for images under its 100 KB ignore threshold and writes its
        // output into the app's external cache directory. The callbacks come back after launch, so
        // setImage runs after this method has returned.
        Luban.with(this)
                .load(absolutePath)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getApplicationExternalCacheFilePath(this))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                        L.d("onstart:::::","开始图片大小"+FormatUtil.sizeFormatNum2String(new File(absolutePath).length()));
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        L.d("onSuccess:::::","成功后图片大小"+FormatUtil.sizeFormatNum2String(file.length()));
                        // Only the compressed file is added to the list; the original capture in
                        // mFile is not added.
                        setImage(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        L.d("onError:::::",e.getMessage());
                        AndroidUtils.showToast(self,"图片加载失败");
                    }
                }).launch();//启动压缩
    }

    /**
     * 设置图片
     * @param file
     */
    private void setImage(File file) {
        // The adapter is created only when initValue runs to its end, so photos are added only on
        // the editable form paths.
        if (uploadAdapter!=null){
            fileList.add(file);
            uploadAdapter.setList(fileList);
        }
    }

    InputFilter emojiFilter=new InputFilter() {
        // Matches two surrogate-pair ranges and one range of symbols in the basic plane. The case
        // flags do not affect these character ranges.
        Pattern emoji=Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE|Pattern.CASE_INSENSITIVE);
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher=emoji.matcher(source);
            // Any match rejects the whole inserted chunk, not just the emoji, e.g. pasting two
            // letters plus an emoji inserts nothing. Returning null keeps the input unchanged.
            if (emojiMatcher.find()){
                AndroidUtils.showToast(self,"不支持输入表情");
                return "";
            }
            return null;
        }
    };
}
