/*
 * Runs a field sign-in form. It takes a picked location from the intent, asks the server whether a
 * store already exists there, and pre-fills or resets the form from the answer. On submit, a
 * matched store gets a visit record (insertVisitInfo). An unmatched location first goes through
 * reverse and then forward geocoding with TencentSearch to collect district and business-area
 * data, and then creates a store (insertStoreInfo). Either success uploads the chosen photos,
 * sends the returned file names tagged with the new store or visit id, and after a delay opens a
 * footprint screen. handleResp chains these steps by response class, while fields such as
 * QueryStoreByConditionStoreId, status and fileStoreId carry state between them, and galaryList
 * ends with a "+" entry that the grid shows as the add tile.
 */
package brilerix.callon.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brilerix.callon.R;
import brilerix.callon.adapter.GlaryAdapter;
import brilerix.callon.adapter.StoreTypeAdapter;
import brilerix.sdcar.response.FileUploadRes;
import brilerix.callon.nethttp.response.HttpResHeader;
import brilerix.callon.bean.InsertVisitInfoReq;
import brilerix.callon.bean.InsertVisitInfoRes;
import brilerix.callon.bean.MapSeekContent;
import brilerix.callon.bean.QueryStoreByConditionList;
import brilerix.callon.bean.QueryStoreByConditionRes;
import brilerix.callon.bean.SignQueryStoreByConditionReq;
import brilerix.callon.bean.fileReq;
import brilerix.callon.nethttp.request.CreateStoreInfoRequest;
import brilerix.callon.bean.insertStoreInfoRes;
import brilerix.callon.bean.storeTypeList;
import brilerix.callon.listener.DialogClickListener;
import brilerix.callon.listener.GlaryDeleteClickListener;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.DialogAfferentUtil;
import brilerix.callon.util.DialogUtil;
import brilerix.sdcar.util.InsuranceAppConstants;
import brilerix.callon.util.L;
import brilerix.callon.util.Photountil;
import brilerix.callon.view.MyGridView;

/**
 * 签到页面
 */

public class SignInActicity extends BaseActivity implements GlaryDeleteClickListener, AdapterView.OnItemClickListener, DialogClickListener {
    /**
     * Request code for the camera intent started in doCarmera and matched in onActivityResult.
     */
    public static final int PHOTOTAKE = 1;
    private TextView locationNameTex, locationAddressTex;//用于显示上个页面传过来的位置数据
    private MyGridView glaryGriView;//用于显示所选定的照片
    /**
     * Paths of taken photos shown in the grid, followed by a "+" entry that acts as the add tile
     * while fewer than 9 entries are held; every method that reads photos skips that entry.
     */
    private List<String> galaryList = new ArrayList<>();
    private TextView signInDateTex;//签到日期
    private EditText contactNameEdt;//门店联系人
    private EditText contactPhoneTex;//手机号码
    private TextView nameTex1;//门店名称
    private TextView addressTex1;//门店地址
    private EditText houseNumberEdt;//门牌号
    private EditText remarksEdt;//备注
    private LinearLayout hintLin;
    private LinearLayout newCoHintLin;//是否新增门店
    private LinearLayout establishLin;//设置门店类别
    private LinearLayout sheltersLin;
    /**
     * File the camera is told to write to; doCarmera sets it and onActivityResult reads it back,
     * since the capture result carries no image when EXTRA_OUTPUT is given.
     */
    private String path;
    /**
     * Current location; lon and lat are kept as strings and parsed with Float.parseFloat only when
     * a new store is submitted.
     */
    private String locationName, address, lon, lat;
    private TextView storeTypeTex;
    private StoreTypeAdapter storeTypeAdapter;
    private GlaryAdapter glaryAdapter;
    /**
     * Filled by reGeocoder and sent by insertStoreInfo; storeTypePosition is the index picked in
     * storeTypedata, held as a string and null until a pick is made.
     */
    private String busDistrict, county,countyCode, city, storeTypePosition;//商圈名称与所述区县名称,与城市
    /**
     * Files built from galaryList by uploadGalary just before the upload request.
     */
    private List<File> uploadGalaryList = new ArrayList<>();
    /**
     * Stay 0 when the reverse geocoding result has no famous area; setStringNull resets them
     * before each new-store submit.
     */
    private float busLon = 0, busLat = 0;//商圈Lon,商圈Lat
    /**
     * Set by geocoder; a value of 0 makes checkCounty block store creation.
     */
    private float countyLon = 0, countyLat = 0;//区县Lon,区县Lat
    /**
     * True only while the store lookup is the request in flight, so handleErrResp shows the
     * maintained-by-others hint for that request alone.
     */
    private boolean isQueryStoreByCondition = false;
    /**
     * Store categories in display order; the list index is what storeTypePosition holds.
     */
    private List<storeTypeList> storeTypedata = new ArrayList<>();
    private TextView noMaintainAccendantTex;
    private ImageView sheltersImg;
    private String noMaintainAccendantTexHint = "该门店已被其他地推维护";
    private View linView;
    /**
     * Id the uploaded file names are linked to: the store id from insertStoreInfo or the visit id
     * from insertVisitInfo. It is set before sendFiles because the upload response reads it.
     */
    private String fileStoreId;
    /**
     * Null means no usable match, which sends a submit down the new-store path; both values are
     * cleared together when the match belongs to someone else.
     */
    private String QueryStoreByConditionStoreId, status;//通过名字地址查询到的门店编号，与门店状态(状态为0（是待认领）时地推把该记录insert白天记录时为第一拜访)

    @Override
    protected void initView() {
        setTitle("签到");
        // A MapSeekContent in the "bundle" extra wins; when it is null, four string extras supply
        // the location, with lon and lat already as strings.
        MapSeekContent mapContent = (MapSeekContent) getIntent().getExtras().getSerializable("bundle");
        if (mapContent != null) {
            locationName = mapContent.getTitle();
            address = mapContent.getAddress();
            lon = mapContent.getLng() + "";
            lat = mapContent.getLat() + "";
        } else {
            locationName = getIntent().getStringExtra("locationName");
            address = getIntent().getStringExtra("address");
            lon = getIntent().getStringExtra("lon");
            lat = getIntent().getStringExtra("lat");
        }

        locationNameTex = (TextView) findViewById(R.id.locationNameTex);//用于显示上个页面传过来的位置数据
        locationAddressTex = (TextView) findViewById(R.id.locationAddressTex);//用于显示上个页面传过来的位置数据
        locationNameTex.setText(locationName);
        locationAddressTex.setText(address);
        hintLin = (LinearLayout) findViewById(R.id.hintLin);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.submitBut).setOnClickListener(this);
        nameTex1 = (TextView) findViewById(R.id.nameTex1);
        // Each text field gets the emoji filter plus a length cap, here 20 characters.
        nameTex1.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(20)});
        addressTex1 = (TextView) findViewById(R.id.addressTex1);
        storeTypeTex = (TextView) findViewById(R.id.storeTypeTex);
        houseNumberEdt = (EditText) findViewById(R.id.houseNumberEdt);
        houseNumberEdt.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(20)});
        contactNameEdt = (EditText) findViewById(R.id.contactNameEdt);
        contactNameEdt.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(20)});//20长度为最长
        contactPhoneTex = (EditText) findViewById(R.id.contactPhoneTex);
        remarksEdt = (EditText) findViewById(R.id.remarksEdt);
        remarksEdt.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(1000)});//1000长度为最长
        signInDateTex = (TextView) findViewById(R.id.signInDateTex);
        signInDateTex.setText(DateUtil.getNowDateC());
        glaryGriView = (MyGridView) findViewById(R.id.glaryGriView);
        newCoHintLin = (LinearLayout) findViewById(R.id.newCoHintLin);
        findViewById(R.id.addressAdjustmentRel).setOnClickListener(this);//地址调整
        // Seed the gallery with only the "+" tile, so the grid starts with one add button.
        addGalaryList();
        glaryAdapter = new GlaryAdapter(galaryList, self);
        glaryGriView.setAdapter(glaryAdapter);
        glaryGriView.setOnItemClickListener(this);
        glaryAdapter.setDeleteClickListener(this);//设置删除按钮点击事件
        findViewById(R.id.accessPhoneImg).setOnClickListener(this);//获取通讯录
        findViewById(R.id.adjustTex).setOnClickListener(this);//调整
        establishLin = (LinearLayout) findViewById(R.id.establishLin);//设置门店类别
        findViewById(R.id.storeTypeRel).setOnClickListener(this);//门店类型
        // Drop cached images from ImageLoader memory and disk before new photos are shown; the
        // same happens when the page is left.
        clearCache();


        // Every type starts unselected ("0"); the storeTypeRel dialog marks the picked one with
        // "1".
        storeTypeList typeA = new storeTypeList("A", "月估保费3万以上或形象良好", "0");
        storeTypeList typeB = new storeTypeList("B", "月估保费1万以上", "0");
        storeTypeList typeC = new storeTypeList("C", "偶尔出单", "0");
        storeTypeList typeD = new storeTypeList("D", "形象较差且不愿意做保险", "0");
        storeTypedata.add(typeA);
        storeTypedata.add(typeB);
        storeTypedata.add(typeC);
        storeTypedata.add(typeD);


        linView = findViewById(R.id.linView);
        sheltersImg = (ImageView) findViewById(R.id.sheltersImg);
        sheltersLin = (LinearLayout) findViewById(R.id.sheltersLin);//庇护

        noMaintainAccendantTex = (TextView) findViewById(R.id.noMaintainAccendantTex);
        // Hidden until a lookup shows the store is held by another salesperson or the lookup
        // fails.
        noMaintainAccendantTex.setVisibility(View.GONE);
        // Start the lookup right away so the form can be pre-filled; the answer arrives in
        // handleResp as QueryStoreByConditionRes.
        sendQueryStoreByCondition();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.signina_acticity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                clearCache();
                finish();
                break;
            case R.id.submitBut://提交
                // A submit needs both coordinates; without them only a toast is shown and nothing
                // is sent.
                if (!TextUtils.isEmpty(lon) &&!lon.equals("") && !TextUtils.isEmpty(lat) &&!lat.equals("")) {
                    List<String> hintlist = new ArrayList<>();
                    // Collect the label of each required field that is empty, so all missing ones
                    // are reported in a single dialog.
                    if (TextUtils.isEmpty(remarksEdt.getText().toString().trim())) {
                        hintlist.add("签到内容");
                    }

                    if (!checkGalary()) {
                        hintlist.add("签到图片");
                    }

                    if (TextUtils.isEmpty(nameTex1.getText().toString().trim())) {
                        hintlist.add("门店名称");
                    }

                    // The placeholder text set for a new store counts as no type chosen.
                    if ((TextUtils.isEmpty(storeTypeTex.getText().toString().trim()) || storeTypeTex.getText().toString().trim().equals("请选择门店类别"))) {
                        hintlist.add("门店类型");
                    }

                    if (TextUtils.isEmpty(contactNameEdt.getText().toString().trim())) {
                        hintlist.add("联系人");
                    }

                    if (TextUtils.isEmpty(contactPhoneTex.getText().toString().trim())) {
                        hintlist.add("联系电话");
                    }


                    // Join the labels with commas and drop the trailing one, e.g. missing remarks
                    // and phone give "签到内容,联系电话," and then "签到内容,联系电话".
                    String str = "";
                    if (hintlist.size() > 0) {
                        for (String hinStr : hintlist) {
                            str += hinStr + ",";
                        }
                        String naviString = "您还未输入的签到内容(" + str.substring(0, str.length() - 1) + ")";
                        DialogUtil dialogUtil = new DialogUtil(101, "提示", naviString);
                        dialogUtil.showDialogconfirm(self);
                    } else {
                        // The phone format is checked only after every required field is present.
                        if (AndroidUtils.isPhoneNumberValid(contactPhoneTex.getText().toString().trim())) {
                            // A matched store id means a visit is recorded instead of a new store
                            // being created.
                            if (!TextUtils.isEmpty(QueryStoreByConditionStoreId)) {
                                // An unclaimed store (status "0") first needs confirmation in
                                // dialog 104; onConfirmClicked then sends the visit with isFirst
                                // "1".
                                if(!TextUtils.isEmpty(status) && status.equals("0")){
                                    String naviString = "当前门店为【待认领】状态，您签到后自动获取该门店的管理权";
                                    DialogUtil dialogUtil = new DialogUtil(104, "提示", naviString, "确认提交");
                                    dialogUtil.setListener(this);
                                    dialogUtil.showDialogconHint(self);
                                } else {
                                    // The matched store is not unclaimed: record an ordinary visit
                                    // with isFirst "0".
                                    InsertVisitInfo("0");
                                }
                            } else {
                                // New store: clear geocoding values left from an earlier attempt,
                                // then start reverse geocoding, which continues to geocoder and
                                // then insertStoreInfo.
                                setStringNull();
                                // lat is passed first, matching reGeocoder's latitude, longitude
                                // order.
                                reGeocoder(Float.parseFloat(lat), Float.parseFloat(lon));
                            }
                        } else {
                            AndroidUtils.showToast(self, "请输入正确的电话号");
                        }


                    }


                } else {
                    AndroidUtils.showToast(self, "选择地址有误");

                }


                break;
            case R.id.accessPhoneImg://通讯录
                // Request code 4 is matched in onRequestPermissionsResult, which opens the contact
                // picker once the permission is granted.
                if (ContextCompat.checkSelfPermission(self, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.READ_CONTACTS}, 4);
                    AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予读取通讯录权限");
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    // The picked contact comes back in onActivityResult under Constants.phone.
                    startActivityForResult(intent, Constants.phone);
                }
                break;
            case R.id.addressAdjustmentRel://地址调整
            case R.id.adjustTex:
                // Both entries open the map search; handling its result resets the form and
                // repeats the store lookup.
                startActivityForResult(MapSeekActivity.class);
                break;

            case R.id.storeTypeRel://门店类别

                ListView storeTypeList = (ListView) DialogAfferentUtil.instance().showDialog(self, R.layout.store_type_dialog, null, this).findViewById(R.id.storeTypeList);
                // Re-mark the earlier pick so the dialog shows it as selected; storeTypePosition
                // only ever holds a list position written below, so it parses as an int.
                if (!TextUtils.isEmpty(storeTypePosition)) {
                    for (int i = 0; i < storeTypedata.size(); i++) {
                        if (Integer.parseInt(storeTypePosition) == i) {
                            storeTypedata.get(i).setIsClick("1");
                        } else {
                            storeTypedata.get(i).setIsClick("0");
                        }
                    }
                }
                storeTypeAdapter = new StoreTypeAdapter(storeTypedata, self);
                storeTypeList.setAdapter(storeTypeAdapter);
                storeTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Keep the index as a string for insertStoreInfo, which maps it back to
                        // the type letter; the label shows letter and description, e.g.
                        // "B：月估保费1万以上".
                        storeTypePosition = position + "";
                        storeTypeTex.setText(storeTypedata.get(position).getType() + "：" + storeTypedata.get(position).getContent());
                        DialogAfferentUtil.instance().dismissDialog();
                    }
                });


                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key clears the image caches and closes the page, as the back button does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearCache();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    InputFilter emojiFilter = new InputFilter() {
        // Matches code points U+1F000 to U+1F7FF, written as surrogate pairs, and U+2600 to
        // U+27FF.
        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            // Returning "" discards the whole inserted chunk, not just the matched character, and
            // shows a toast; returning null keeps the input as typed.
            if (emojiMatcher.find()) {
                AndroidUtils.showToast(self, "不支持输入表情");
                return "";
            }
            return null;
        }

    };

    /**
     * 门店查询接口
     */
    private void sendQueryStoreByCondition() {
        if (CheckNetWork.instance().checkNetWork(self)) {
            // Set before sending so that handleErrResp can tell a failure belongs to the lookup.
            isQueryStoreByCondition = true;
            setLoadingDialog(2);
            setActionPath("queryStoreByCondition");
            SignQueryStoreByConditionReq storeByConditionReq = new SignQueryStoreByConditionReq();
            // The match is made on the address and place name of the current location, not on
            // coordinates.
            storeByConditionReq.setAddress(address);
            storeByConditionReq.setLocation(locationName);
            sendRequest(storeByConditionReq.getBean(), QueryStoreByConditionRes.class);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }

    }

    /**
     * 签到新建门店信息接口
     */
    private void insertStoreInfo() {
        // The re-login toast appears only when accounts, city and realName are all empty.
        if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("accounts")) && TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("city"))
                && TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("realName"))) {
            AndroidUtils.showToast(self, "信息有误请重新登录");
        } else {
            if (CheckNetWork.instance().checkNetWork(self)) {
                setLoadingDialog(2);
                // Clearing the flag keeps a failure of this request from being shown as the lookup
                // hint.
                isQueryStoreByCondition = false;
                setActionPath("insertStoreInfo");
                CreateStoreInfoRequest insertStoreInfoReq = new CreateStoreInfoRequest();
                insertStoreInfoReq.setName(nameTex1.getText().toString().trim());//门店名称
                insertStoreInfoReq.setLocation(locationName);
                insertStoreInfoReq.setCity(SharedPrefUtils.getInstance().getEntity("city"));//城市
                insertStoreInfoReq.setAddress(address);//小区名
                insertStoreInfoReq.setLon(lon);
                insertStoreInfoReq.setLat(lat);
                insertStoreInfoReq.setContactName(contactNameEdt.getText().toString().trim());//联系人
                insertStoreInfoReq.setContactPhone(contactPhoneTex.getText().toString().trim());//联系电话
                insertStoreInfoReq.setDelAddress(houseNumberEdt.getText().toString().trim());//详细地址(门牌号)
                insertStoreInfoReq.setSalseBelong(SharedPrefUtils.getInstance().getEntity("accounts"));//添加人编号
                insertStoreInfoReq.setSource("2");//添加来源
                insertStoreInfoReq.setRemarks(remarksEdt.getText().toString().trim());
                insertStoreInfoReq.setCounty(countyCode);//区县编码
                insertStoreInfoReq.setBusDistrict(busDistrict);//商圈名称
                insertStoreInfoReq.setBusLon(busLon + "");//商圈经度
                insertStoreInfoReq.setBusLat(busLat + "");//商圈纬度
                insertStoreInfoReq.setCountyLon(countyLon + "");//区县经度
                insertStoreInfoReq.setCountyLat(countyLat + "");//区县纬度
                // storeTypePosition is the index picked in the type dialog, held as a string; "0"
                // sends type "A". Without a pick, the type shown from the matched store is sent.
                insertStoreInfoReq.setStoreType(TextUtils.isEmpty(storeTypePosition) ? storeTypeTex.getText().toString().trim() : storeTypedata.get(Integer.parseInt(storeTypePosition)).getType());//门店类别
                insertStoreInfoReq.setRealName(SharedPrefUtils.getInstance().getEntity("realName"));
                sendRequest(insertStoreInfoReq.getBean(), insertStoreInfoRes.class);
            } else {
                setLoadingDialog(3);
                AndroidUtils.showToast(self, "请检查网络连接");
            }
        }

    }


    /**
     * 拜访信息插入接口
     */

    private void InsertVisitInfo(String isFirst) {
        // As in insertStoreInfo, the re-login toast appears only when accounts and realName are
        // both empty.
        if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("accounts")) && TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("realName"))) {
            AndroidUtils.showToast(self, "信息有误请重新登录");
        } else {
            if (CheckNetWork.instance().checkNetWork(self)) {
                isQueryStoreByCondition = false;
                setLoadingDialog(2);
                setActionPath("insertVisitInfo");
                InsertVisitInfoReq insertStoreInfoReq = new InsertVisitInfoReq();
                insertStoreInfoReq.setSalseBelong(SharedPrefUtils.getInstance().getEntity("accounts"));
                // The visit is tied to the store found by the lookup, and the entered fields are
                // sent along with it.
                insertStoreInfoReq.setStoreId(QueryStoreByConditionStoreId);
                insertStoreInfoReq.setRemarks(remarksEdt.getText().toString().trim());
                insertStoreInfoReq.setSource("2");//添加来源
                insertStoreInfoReq.setRealName(SharedPrefUtils.getInstance().getEntity("realName"));
                insertStoreInfoReq.setStoreAddress(houseNumberEdt.getText().toString().trim());
                insertStoreInfoReq.setContactName(contactNameEdt.getText().toString().trim());
                insertStoreInfoReq.setContactPhone(contactPhoneTex.getText().toString().trim());
                insertStoreInfoReq.setStoreName(nameTex1.getText().toString().trim());
                // isFirst is "1" only from the unclaimed-store confirmation and "0" otherwise.
                insertStoreInfoReq.setIsFirst(isFirst);
                sendRequest(insertStoreInfoReq.getBean(), InsertVisitInfoRes.class);
            } else {
                setLoadingDialog(3);
                AndroidUtils.showToast(self, "请检查网络连接");
            }
        }

    }


    /**
     * 上传图片
     */
    private void sendFiles() {
        if (CheckNetWork.instance().checkNetWork(self)) {
            isQueryStoreByCondition = false;
            // Uploads each file in uploadGalaryList to a separate upload URL; the response is
            // parsed as FileUploadRes, whose file names go on to sendFileNames.
            sendInsuranceRequestFiles(null, uploadGalaryList, FileUploadRes.class, InsuranceAppConstants.bfb_APIUpLoadUrl());
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * 上传图片文件名
     */
    private void sendFileNames(String storeId, String names) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            isQueryStoreByCondition = false;
            setActionPath("file");
            fileReq req = new fileReq();
            // storeId is fileStoreId, so the names are linked either to the new store or to the
            // visit, depending on which insert ran before.
            req.setBelongingNum(storeId);
            req.setSource("2");
            req.setNames(names);
            sendRequest(req.getBean(), HttpResHeader.class);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }


    @Override
    protected void handleResp(String respJson, Class clazz) {
        // Each request in the chain is sent with its own response class, so the class tells which
        // step answered and which step comes next.
        super.handleResp(respJson, clazz);

        if (QueryStoreByConditionRes.class == clazz) {
            setLoadingDialog(3);
            QueryStoreByConditionRes req = AndroidUtils.parseJson(respJson, QueryStoreByConditionRes.class);
            if (null == req) {
                handleErrResp(respJson, clazz);
            } else {

                if (req.getCode().equals("SUCCESS")) {
                    // Only the first listed store is used; an empty list leaves the form
                    // unchanged.
                    if (req.getList().size() > 0) {
                        // A store held by another account and not unclaimed is not visited here:
                        // its id and status are cleared so a submit takes the new-store path, and
                        // a hint says someone else maintains it.
                        if(!req.getList().get(0).getSalseBelong().equals(SharedPrefUtils.getInstance().getEntity("accounts")) &&!req.getList().get(0).getStatus().equals("0")) {

                            // Accounts whose stored type is "1" see the generic hint without the
                            // holder's name.
                            if(!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type")) && SharedPrefUtils.getInstance().getEntity("type").equals("1")){
                                noMaintainAccendantTex.setText(noMaintainAccendantTexHint);
                            } else {
                                if(!TextUtils.isEmpty(req.getList().get(0).getSaleName())){
                                    noMaintainAccendantTex.setText("该门店已被【" + req.getList().get(0).getSaleName() + "】维护");
                                } else {
                                    noMaintainAccendantTex.setText("该门店已被【 】维护");
                                }

                            }
                            noMaintainAccendantTex.setVisibility(View.VISIBLE);
                            hintLin.setVisibility(View.VISIBLE);
                            QueryStoreByConditionStoreId = null;
                            status = null;
                        } else{
                            // The caller's own store, or an unclaimed one: keep its id and status
                            // for the visit request.
                            hintLin.setVisibility(View.GONE);
                            QueryStoreByConditionStoreId = req.getList().get(0).getStoreId();
                            status = req.getList().get(0).getStatus();

                        }
                        // Pre-fill the form from the matched store and hide the category picker,
                        // since the type shown comes from the store record.
                        newCoHintLin.setVisibility(View.GONE);
                        nameTex1.setText(req.getList().get(0).getName());//门店名称
                        houseNumberEdt.setText(req.getList().get(0).getDelAddress());//详细地址(门牌号)
                        contactNameEdt.setText(req.getList().get(0).getContactName());//联系人
                        contactPhoneTex.setText(req.getList().get(0).getContactPhone());//联系电话
                        addressTex1.setText(req.getList().get(0).getAddress());//小区
                        // The heading shows the name with its type via setType, e.g. the name
                        // followed by "(A类)".
                        locationNameTex.setText(req.getList().get(0).getName() + setType(req.getList().get(0).getStoreType()));//签到信息
                        locationAddressTex.setText(req.getList().get(0).getAddress() + req.getList().get(0).getDelAddress());//签到信息
                        storeTypeTex.setText(req.getList().get(0).getStoreType());
                        establishLin.setVisibility(View.GONE);
                        linView.setVisibility(View.GONE);
                        // Only unclaimed stores show the shelters views.
                        if(!TextUtils.isEmpty(req.getList().get(0).getStatus()) && req.getList().get(0).getStatus().equals("0")){
                            sheltersImg.setVisibility(View.VISIBLE);
                            sheltersLin.setVisibility(View.VISIBLE);
                        } else {
                            sheltersImg.setVisibility(View.GONE);
                            sheltersLin.setVisibility(View.GONE);
                        }

                    }
                } else if (req.getCode().equals("NO_DATA")) {
                    // No store matched: reset to a new store built from the picked location, show
                    // the category picker, and set the placeholder type text that submit
                    // validation treats as missing.
                    hintLin.setVisibility(View.GONE);
                    newCoHintLin.setVisibility(View.VISIBLE);
                    nameTex1.setText(locationName);
                    addressTex1.setText(address);//小区
                    houseNumberEdt.setText("");//详细地址(门牌号)
                    contactNameEdt.setText("");//联系人
                    contactPhoneTex.setText("");//联系电话
                    QueryStoreByConditionStoreId = null;
                    status = null;
                    locationNameTex.setText(locationName);
                    locationAddressTex.setText(address);
                    storeTypeTex.setText("请选择门店类别");
                    establishLin.setVisibility(View.VISIBLE);
                    linView.setVisibility(View.VISIBLE);
                    sheltersImg.setVisibility(View.GONE);
                    sheltersLin.setVisibility(View.GONE);
                } else {

                    // Any other code shows the same hint as a lookup error, plus the server
                    // description in a toast.
                    noMaintainAccendantTex.setText(noMaintainAccendantTexHint);
                    noMaintainAccendantTex.setVisibility(View.VISIBLE);
                    hintLin.setVisibility(View.VISIBLE);
                    AndroidUtils.showToast(self, req.getDesc());
                }

            }


        } else if (insertStoreInfoRes.class == clazz) {
            insertStoreInfoRes req = AndroidUtils.parseJson(respJson, insertStoreInfoRes.class);
            if (null == req) {
                setLoadingDialog(3);
                handleErrResp(respJson, clazz);
            } else {
                // Store created: gather the photo files, keep the new store id for the file-name
                // step, then upload.
                if (req.getCode().equals("SUCCESS")) {
                    uploadGalary();
                    fileStoreId = req.getStoreId();
                    sendFiles();
                } else {
                    setLoadingDialog(3);
                    if (!TextUtils.isEmpty(req.getDesc())) {
                        DialogUtil dialogUtil = new DialogUtil(1010, "提示", req.getDesc(), "好的");
                        dialogUtil.showDialogconfirm(self);
                    }
                }
            }

        } else if (InsertVisitInfoRes.class == clazz) {
            InsertVisitInfoRes req = AndroidUtils.parseJson(respJson, InsertVisitInfoRes.class);
            if (null == req) {
                setLoadingDialog(3);
                handleErrResp(respJson, clazz);
            } else {
                // Visit saved: the same chain as for a new store, except that the file names get
                // linked to the visit id.
                if (req.getCode().equals("SUCCESS")) {
                    uploadGalary();
                    fileStoreId = req.getVisitId();
                    sendFiles();
                } else {
                    setLoadingDialog(3);
                    if (!TextUtils.isEmpty(req.getDesc())) {
                        DialogUtil dialogUtil = new DialogUtil(1010, "提示", req.getDesc(), "好的");
                        dialogUtil.showDialogconfirm(self);
                    }
                }
            }

        } else if (FileUploadRes.class == clazz) {
            FileUploadRes req = AndroidUtils.parseJson(respJson, FileUploadRes.class);
            if (null == req) {
                setLoadingDialog(3);
                handleErrResp(respJson, clazz);
            } else {
                if (req.getCode().equals("SUCCESS")) {
                    // An upload reported as successful but without file names ends the chain with
                    // a toast.
                    if (!TextUtils.isEmpty(req.getFileNames())) {
                        // fileStoreId was set in the insert step, so the server learns which
                        // record the names belong to.
                        sendFileNames(fileStoreId, req.getFileNames());
                    } else {
                        setLoadingDialog(3);
                        AndroidUtils.showToast(self, "图片名称为空");
                    }
                } else {
                    setLoadingDialog(3);
                    AndroidUtils.showToast(self, req.getDesc());
                }
            }

        } else if (HttpResHeader.class == clazz) {
            // Last response of the chain: confirmation that the file names were linked.
            setLoadingDialog(3);
            HttpResHeader req = AndroidUtils.parseJson(respJson, HttpResHeader.class);
            if (null == req) {
                handleErrResp(respJson, clazz);
            } else {
                if (req.getCode().equals("SUCCESS")) {
                    // Last step of the chain. After 2000 ms, type "1" goes to
                    // SalesFootprintActivity, any other value to FootprintAdminActivity, and this
                    // page finishes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type")) && SharedPrefUtils.getInstance().getEntity("type").equals("1")){
                                startActivity(SalesFootprintActivity.class);
                            } else {
                                startActivity(FootprintAdminActivity.class);
                            }
                            finish();
                        }
                    }, 2000);
                } else {
                    AndroidUtils.showToast(self, req.getDesc());
                }
            }

        }
    }


    @Override
    protected void handleErrResp(String respJson, Class clazz) {
        // Only a failed store lookup shows the hint; every failure then passes to the base
        // handler.
        if (isQueryStoreByCondition) {
            noMaintainAccendantTex.setText(noMaintainAccendantTexHint);
            noMaintainAccendantTex.setVisibility(View.VISIBLE);
            hintLin.setVisibility(View.VISIBLE);
        }
        setLoadingDialog(3);
        super.handleErrResp(respJson, clazz);
    }

    /**
     * 移除没用的添加图标
     */
    private void removeGalaryList() {
        // Removes every "+" entry; i-- makes the loop revisit the index the next element moved
        // into, and remove(str) drops the first "+", which is the one at i because earlier entries
        // were already checked.
        for (int i = 0; i < galaryList.size(); i++) {
            String str = galaryList.get(i);
            if (str.equals("+")) {
                galaryList.remove(str);
                i--;
            }
        }
    }

    /**
     * 将添加图标加载到最后一张图片后
     */
    private void addGalaryList() {
        // Callers only append when the list does not already end with "+": initView starts from an
        // empty list, onDeleteClicked checks the last entry, and onActivityResult removes the tile
        // first.
        String urlStr = "+";
        galaryList.add(urlStr);

    }

    @Override
    public void onDeleteClicked(int position) {
        L.d("dddddddddddddd", galaryList.get(position) + "");
        if (!galaryList.get(position).equals("+")) {
            galaryList.remove(position);
            // The list is not empty here, because a list holding a photo either also holds "+" or
            // holds 9 photos.
            if (!galaryList.get(galaryList.size() - 1).equals("+")) {
                addGalaryList();
            }
            glaryAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The "+" tile starts the camera, after asking for camera and storage permission if either
        // is missing; a photo opens the preview with the list and the tapped position.
        if (galaryList.get(position).equals("+")) {
            if (ContextCompat.checkSelfPermission(self, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat
                    .checkSelfPermission(self, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Request code 3 leads back to doCarmera through onRequestPermissionsResult.
                ActivityCompat.requestPermissions(self,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        3);
            } else {
                doCarmera();
            }
        } else {
            Intent intent = new Intent(self, UploadBitmapPreviewActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("isLocality", true);
            Bundle bundle = new Bundle();
            // The list is handed over with the "+" tile still in it, so positions match the grid.
            bundle.putSerializable("bundle", (Serializable) galaryList);
            intent.putExtra("intent", bundle);
            self.startActivity(intent);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked: CAMERA for request 3 and READ_CONTACTS for request 4.
        if (3 == requestCode) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doCarmera();
            } else {
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予相机和SD卡读取权限");
            }
        } else if (4 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, Constants.phone);
            } else {
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予读取通讯录权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A case that handles its result breaks and reaches super.onActivityResult; a case whose
        // result failed or is missing returns and skips it; unlisted codes go straight to super.
        switch (requestCode) {

            case PHOTOTAKE:
                if (resultCode == RESULT_OK) {
                    // 检查图片文件是否存在
                    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                        Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
                        System.out.print("2222222222222223333333333");
                        return;
                    }
                    // Photountil resizes the image and saves it; a null result ends handling with
                    // the failure toast.
                    String saved = Photountil.saveMyBitmap(path, Photountil.revitionImageSize(path));
                    if (saved == null) {
                        Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 当成功获取照片的时候，要做的事....
                    removeGalaryList();
                    galaryList.add(saved);
                    if (galaryList.size() != 9) {
                        addGalaryList();
                    }
                    glaryAdapter.notifyDataSetChanged();
                    break;
                }
                return;
            case Constants.reqcode_address://获取定位地址信息
                if (data != null) {
                    // New map pick: replace the location, blank the contact fields, forget the
                    // matched store id and look up again, so the form is re-filled from the new
                    // answer.
                    MapSeekContent mapContent = (MapSeekContent) data.getExtras().getSerializable("bundle");
                    locationName = mapContent.getTitle();
                    address = mapContent.getAddress();
                    lon = mapContent.getLng() + "";
                    lat = mapContent.getLat() + "";
                    nameTex1.setText(locationName);
                    addressTex1.setText(address);//小区
                    contactNameEdt.setText("");//联系人
                    contactPhoneTex.setText("");//联系电话
                    locationNameTex.setText(locationName);
                    locationAddressTex.setText(address);
                    QueryStoreByConditionStoreId = null;
                    sendQueryStoreByCondition();
                    break;
                }
                return;
            case Constants.phone://获取通讯录信息
                if (data != null) {
                    Uri contactData = data.getData();
                    // contacts[0] is the name and contacts[1] the number; the number field is
                    // overwritten only when a number was found.
                    String[] contacts = AndroidUtils.getPhoneContacts(contactData, self);
                    contactNameEdt.setText(contacts[0]);
                    if (!TextUtils.isEmpty(contacts[1])) {
                        contactPhoneTex.setText(AndroidUtils.filterPhone(contacts[1]));
                    }
                    break;
                }
                return;


        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    //调用相机activity
    private void doCarmera() {
        // 用于保存调用相机拍照后所生成的文件
        path = Constants.pathSd + "cameraPhoto" + System.currentTimeMillis() + ".png";
        File file = new File(path);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
//      7.0版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "brilerix.callon.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // EXTRA_OUTPUT makes the camera save the full image to path, which onActivityResult then
        // reads.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("orientation", 0);
        startActivityForResult(intent, PHOTOTAKE);
    }


    private void clearCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * 检查图片是否存在
     */
    private boolean checkGalary() {
        // Works on a copy so the "+" tile stays in galaryList; returns true when a photo remains
        // after the tile is removed.
        List<String> list = new ArrayList<>();
        list.addAll(galaryList);
        list.remove("+");
        if (list.size() > 0) {
            return true;
        } else {
            return false;
        }


    }

    /**
     * 获取区县经纬度
     *
     * @param region  城市
     * @param address 地址
     */

    protected void geocoder(String region, String address) {
        // Forward-geocodes the district name within the city to get district coordinates for the
        // new store; a null result object does nothing.
        TencentSearch tencentSearch = new TencentSearch(this);
        Address2GeoParam address2GeoParam = new Address2GeoParam().address(address).region(region);
        tencentSearch.address2geo(address2GeoParam, new HttpResponseListener() {

            @Override
            public void onSuccess(int arg0, BaseObject arg1) {
                if (arg1 != null) {
                    Address2GeoResultObject result = (Address2GeoResultObject) arg1;
                    countyLon = result.result.location.lng;
                    countyLat = result.result.location.lat;
                    // checkCounty returns true when the district name or either coordinate is
                    // missing, which stops store creation with a toast.
                    if (!checkCounty()) {
                        insertStoreInfo();
                    } else {
                        AndroidUtils.showToast(self, "地理编码有误请重新提交");
                    }
                }

            }

            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                AndroidUtils.showToast(self, "地理编码失败");
            }
        });
    }


    /**
     * 获取具体的经纬度与商圈
     */

    protected void reGeocoder(float latitude, float longitude) {
        // Reverse-geocodes the picked point to fill city, district and district code, and, when
        // the result has a famous area, the business-area name and coordinates, before passing
        // city and district to geocoder.
        Location location = new Location(latitude, longitude);
        if (location != null) {
            TencentSearch tencentSearch = new TencentSearch(this);
            Geo2AddressParam geo2AddressParam = new Geo2AddressParam().location(location).get_poi(true);
            tencentSearch.geo2address(geo2AddressParam, new HttpResponseListener() {


                @Override
                public void onSuccess(int arg0, BaseObject arg1) {
                    if (arg1 != null) {
                        Geo2AddressResultObject obj = (Geo2AddressResultObject) arg1;
                        city = obj.result.ad_info.city;
                        county = obj.result.ad_info.district;
                        countyCode = obj.result.ad_info.adcode;
                        // Without a famous area, busDistrict stays null and busLon and busLat stay
                        // 0 from setStringNull.
                        if (obj.result.address_reference.famous_area != null && !TextUtils.isEmpty(obj.result.address_reference.famous_area.title)) {
                            busDistrict = obj.result.address_reference.famous_area.title;
                        }
                        if (obj.result.address_reference.famous_area != null) {
                            busLon = obj.result.address_reference.famous_area.location.lng;
                            busLat = obj.result.address_reference.famous_area.location.lat;
                        }

                        // insertStoreInfo runs only after this forward geocoding step succeeds.
                        geocoder(city, county);

                    }

                }


                @Override
                public void onFailure(int arg0, String arg1, Throwable arg2) {
                    AndroidUtils.showToast(self, "逆地理编码失败");
                }
            });
        }
    }


    /**
     * Resets all geocoding results so a new-store submit does not reuse values from an earlier
     * attempt.
     */
    private void setStringNull() {
        busDistrict = null;
        county = null;
        countyCode = null;
        busLon = 0;
        busLat = 0;//商圈Lon,商圈Lat
        countyLon = 0;
        countyLat = 0;//区县Lon,区县Lat
        city = null;
    }

    /**
     * Returns true when data is missing, e.g. a named county with countyLat 0 gives true and
     * blocks store creation.
     */
    private boolean checkCounty() {
        boolean isCounty = false;
        if (TextUtils.isEmpty(county) || countyLon == 0 || countyLat == 0) {
            isCounty = true;
        }

        return isCounty;

    }

    /**
     * Rebuilds the upload list on each successful insert so a repeated submit does not upload
     * files twice; only real photo paths become files.
     */
    private void uploadGalary() {
        uploadGalaryList.clear();

        for (int i = 0; i < galaryList.size(); i++) {
            String str = galaryList.get(i);
            if (!str.equals("+")) {
                uploadGalaryList.add(new File(str));
            }
        }
    }


    /**
     * Formats a type for the heading: "B" gives "(B类)", and null or empty gives "".
     */
    private String setType(String type) {
        String showType = "";
        if (!TextUtils.isEmpty(type)) {
            showType = "(" + type + "类)";
        }
        return showType;

    }

    @Override
    public void onConfirmClicked(int dialogId) {
        if(dialogId == 104){
            InsertVisitInfo("1");
        }
    }

    /**
     * Cancelling leaves the form as it is, and nothing is sent.
     */
    @Override
    public void onConCancelClicked(int dialogId) {

    }
}
