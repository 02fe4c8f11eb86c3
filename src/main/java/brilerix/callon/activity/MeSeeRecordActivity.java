/*
 * Shows one store's header (first image, name with a type suffix, address) above its visit records
 * for a chosen period, fetched from the VISITRECORDS endpoint. initView binds the views, then
 * initValue resolves the store from the intent, fills the header, builds the month picker and runs
 * the first query. Picking a month reruns the query and updates currentTime and time, which the
 * no-visits hint and later refreshes read. Tapping a row opens ModificationActivity with request
 * code 109; its result either patches that row in place or reloads the list for the period held in
 * time.
 */
package brilerix.callon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.adapter.MeSeeRecordAdapter;
import brilerix.callon.bean.QueryStoreByConditionList;
import brilerix.callon.bean.StoreInfo;
import brilerix.callon.bean.VisitRecords;
import brilerix.callon.listener.ListViewOnClickListener;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.request.VisitRecordsRequest;
import brilerix.callon.nethttp.response.VisitRecordsResponse;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.DefaultCity;

/**
 * 门店拜访记录
 */

public class MeSeeRecordActivity extends BaseActivity implements ListViewOnClickListener{
    private ImageView storeImg;
    private TextView tv_storeName,tv_storeAdress,timeTex;
    private RelativeLayout timeRel;
	/**
	 * Readable period shown in the no-visits hint: the full current date at start, then the picked
	 * month in the yyyy年MM月 form.
	 */
	private String currentTime;
    private ListView recordList;
    private MeSeeRecordAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same list object.
     */
    private List<VisitRecords> listDate=new ArrayList<VisitRecords>();
    private static String TAG = "MeSeeRecordActivity";
    private StoreInfo storeInfo;
    private LinearLayout hintLin;
    private TextView hintTex;
    /**
     * Built only once a store has been resolved and stays null otherwise, which is why onClick
     * checks it before showing.
     */
    private TimePickerView pvCustomTime;
    /**
     * Index of the row handed to ModificationActivity, read back in onActivityResult to know which
     * entry to patch.
     */
    private int amendPosition;
    /**
     * Period string of the last query, so a refresh after an edit asks for the same period: the
     * short current date at start, then yyyy-MM after a pick.
     */
    private String time;

    protected int getLayoutId() {
        return R.layout.me_see_record_activity;
    }

    @Override
    protected void initView() {
        setTitle("门店拜访记录");
        storeImg = findViewById(R.id.storeImg);
        tv_storeName = findViewById(R.id.tv_storeName);
        tv_storeAdress = findViewById(R.id.tv_storeAdress);
        timeTex = findViewById(R.id.timeTex);
        recordList = findViewById(R.id.recordList);
        hintLin = findViewById(R.id.hintLin);
        hintTex = findViewById(R.id.hintTex);
        timeRel = findViewById(R.id.timeRel);
        initValue();
        myEvent();
    }

    private void initValue(){
        // A StoreInfo comes under "bundle"; the home and the store details put the map's store
        // under "bundle1". With neither, no view is filled, no picker is built and no query is sent.
        storeInfo= (StoreInfo) getIntent().getExtras().getSerializable("bundle");
        QueryStoreByConditionList mapStore = (QueryStoreByConditionList) getIntent().getExtras().getSerializable("bundle1");
        // The map store is copied field by field; its images are not carried over, so a store
        // built this way shows no image.
        if (storeInfo==null && mapStore!=null){
            storeInfo=new StoreInfo();
            storeInfo.setStoreId(mapStore.getStoreId());
            storeInfo.setName(mapStore.getName());
            storeInfo.setStoreType(mapStore.getStoreType());
            storeInfo.setAddress(mapStore.getAddress());
            storeInfo.setDelAddress(mapStore.getDelAddress());
        }
        if (storeInfo==null){
            return;
        }
        // Only the first store image is shown; a store without images shows none.
        if (storeInfo.getStoreImageList()!=null && storeInfo.getStoreImageList().size()>0){
            AndroidUtils.notifyImageChanged(storeImg,storeInfo.getStoreImageList().get(0),0);
        }
        // The suffix comes from setType; for example, name X with type A shows X(A类).
        tv_storeName.setText(storeInfo.getName()+setType(storeInfo.getStoreType()));
        String address;
        // delAddress is appended directly after address with no separator; an empty or null value
        // adds nothing.
        if (TextUtils.isEmpty(storeInfo.getDelAddress())){
            address ="";
        }else {
            address=storeInfo.getDelAddress();
        }
        tv_storeAdress.setText(storeInfo.getAddress()+address);
        // The picker is built only here, after the early return, so it exists only when a store
        // was found.
        initCustomTimePicker();
        timeTex.setText(DateUtil.getStringDate());
        adapter=new MeSeeRecordAdapter(listDate,self);
        adapter.setListViewOnClickListener(this);
        recordList.setAdapter(adapter);
        // Both period fields start at today: currentTime in the long form for display, and time in
        // the short form that is also sent with the first query.
        currentTime=DateUtil.getStringDate();
        time=DateUtil.getStringDateShort();
        queryVisitRecords(DateUtil.getStringDateShort());
    }

    private void myEvent(){
        timeRel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.timeRel:
                if (pvCustomTime!=null){
                    pvCustomTime.show();
                }
                break;
        }
    }

    /**
     * 拜访记录
     * @param date
     */
    private void queryVisitRecords(String date){
        // Sends the salesman from the stored accounts entry, the store id, the current city code
        // and the period. The same date goes into both time and times. storeInfo must be non-null;
        // every caller is reached only after initValue has resolved a store.
        VisitRecordsRequest request=new VisitRecordsRequest();
        request.setSalseBelong(SharedPrefUtils.getInstance().getEntity("accounts"));
        request.setStoreId(storeInfo.getStoreId());
        request.setCity(DefaultCity.getInstance().getCityCode());
        request.setTime(date);
        request.setTimes(date);
        request.setType("3");
        HttpHelper.getInstance().post(HttpMethod.VISITRECORDS, request.getBean(), TAG, new HttpCallBack<VisitRecordsResponse>() {
            @Override
            public void startProgressDialog() {
                showDialog();
            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(VisitRecordsResponse result) {
                if (result==null){
                    return;
                }
                // Records found replace the list and hide the hint. An empty list or a NO_DATA
                // code clears the list and shows the hint. Any other failure only toasts the
                // server's desc and leaves the previous rows on screen.
                if (result.isSuccess()){
                    if (result.getList().size()>0){
                        listDate.clear();
                        listDate.addAll(result.getList());
                        adapter.notifyDataSetChanged();
                        hintLin.setVisibility(View.GONE);
                    }else {
                        listDate.clear();
                        adapter.notifyDataSetChanged();
                        hintLin.setVisibility(View.VISIBLE);
                        // onTimeSelect sets currentTime before it starts the query, so the hint
                        // names the month that was just picked.
                        hintTex.setText("您"+currentTime+"没有拜访门店哦");
                    }
                }else {//请求未成功
                    if (result.getCode().equals("NO_DATA")){
                        listDate.clear();
                        adapter.notifyDataSetChanged();
                        hintLin.setVisibility(View.VISIBLE);
                        hintTex.setText("您"+currentTime+"没有拜访门店哦");
                    }else {
                        AndroidUtils.showToast(self, result.getDesc());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // A network failure only toasts; the list and hint keep their previous state.
                AndroidUtils.showToast(self, error);
            }
        });
    }

    /**
     * 初始化年月选择器
     * 注意：Calendar的月份是从0-11的,调用Calendar的set方法设置时间时,月份的范围也是0-11
     */
    private void initCustomTimePicker() {
        // The picker opens on the current time and is limited to a fixed start and end range.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        //时间选择器
        pvCustomTime = new TimePickerView.Builder(self, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The same picked Date is formatted twice: yyyy年MM月 for display and yyyy-MM for
                // the server and for later refreshes.
                timeTex.setText(getTime(date,"yyyy年MM月"));
                currentTime=getTime(date,"yyyy年MM月");
                queryVisitRecords(getTime(date,"yyyy-MM"));
                time=getTime(date,"yyyy-MM");
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setDividerColor(0xffafb5b7)
                .setTextColorCenter(0xff5d5d5d)//设置选中项文字颜色
                .setLineSpacingMultiplier(1.6f)
                .setTitleBgColor(0xffffffff)//标题背景颜色
                .setBgColor(0xffffffff)//滚轮背景颜色
                .setSubmitColor(0xff51aceb)
                .setCancelColor(0xff6c6c6c)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
    }

    private String getTime(Date date,String type) {
        // A new formatter is made for each call, using the default locale; the pattern yyyy-MM
        // gives a four-digit year, a hyphen and a two-digit month.
        SimpleDateFormat format = new SimpleDateFormat(type);
        return  format.format(date);
    }

    @Override
    public void onclick(int position) {
        // The position is stored before launching, so the result can be applied to the same row.
        amendPosition=position;
        VisitRecords visitRecords = listDate.get(position);
        Bundle bundle =new Bundle();
        bundle.putSerializable("bundle",visitRecords);
        startActivityForResult(ModificationActivity.class,bundle,109);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==109){
            // A return that carries no result gives null data and changes nothing.
            if (data==null){
                return;
            }
            VisitRecords bs = (VisitRecords) data.getExtras().getSerializable("bundle");
            if (bs!=null){
                // Only remarks, contact name and contact phone are copied into the local row;
                // other fields of the returned record are ignored.
                listDate.get(amendPosition).setRemarks(bs.getRemarks());//修改后存储的备注
                listDate.get(amendPosition).setContactName(bs.getContactName());//修改后存储的联系人
                listDate.get(amendPosition).setContactPhone(bs.getContactPhone());//修改后存储的联系电话
                adapter.notifyDataSetChanged();
            }
            String refresh=data.getStringExtra("refresh");
            // A refresh extra equal to refresh reloads the whole list for the period in time,
            // after any in-place patch above.
            if (!TextUtils.isEmpty(refresh)&&refresh.equals("refresh")){
                queryVisitRecords(time);
            }
        }
    }

    /**
     * Builds the bracketed type suffix: A becomes (A类), and a null or empty type gives an empty
     * string.
     */
    private String setType(String storeType){
        String type="";
        if (!TextUtils.isEmpty(storeType)){
            type="("+storeType+"类)";
        }
        return type;
    }
}
