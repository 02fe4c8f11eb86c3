/*
 * Lists the store visits for a chosen date range, shows four visit counters, and builds a
 * shareable daily report. initView wires the clicks and sends two requests through sendRequest,
 * the visit query and the counter query; handleResp tells their answers apart by response class.
 * The range is kept in startDateStr and endDateStr, which are set by the range buttons, the date
 * picker, the map screen result and the edit screen result, and read by queryVisitByCondition and
 * showNoVisitsHint. The isDaily flag makes the next visit query ask for today only and turns its
 * answer into a report dialog instead of a list refresh. Tapping a row opens an edit screen, and
 * the edited fields are written back into the same list entry.
 */
package brilerix.callon.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.adapter.FootprintAdapter1;
import brilerix.callon.bean.GetDayVisitsList;
import brilerix.callon.bean.GetDayVisitsReq;
import brilerix.callon.bean.GetDayVisitsRes;
import brilerix.callon.bean.GetDayVisitsResList;
import brilerix.callon.bean.countVisitBySalesReq;
import brilerix.callon.bean.countVisitBySalesRes;
import brilerix.callon.listener.ListViewOnClickListener;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.DialogAfferentUtil;
import brilerix.callon.util.ShareUtil;

public class FootprintActivity extends BaseActivity implements ListViewOnClickListener {

    private TextView timeTex, hintTex, nowNumTex,weekNumTex,monthNumTex,lastWeekTex;
    private RecyclerView recyclerView;
    //设置适配器
    private FootprintAdapter1 adapter;
    private LinearLayout hintLin,lin;
    /**
     * Backing list shared by reference with the adapter, so it is cleared and refilled in place
     * and then followed by notifyDataSetChanged; replacing the object would leave the adapter
     * showing the old list.
     */
    private List<GetDayVisitsList> listDate = new ArrayList<>();
    /**
     * amendPosition is the row index saved in onclick and read again when the edit screen returns
     * under request code 109.
     */
    private int amendPosition,mTargetScene = 0;
    private IWXAPI api;
    /**
     * Set only by the share button. Every end of a visit request clears it: the report branch,
     * NO_DATA, other codes, an unparsable reply, handleErrResp, and both early exits in
     * queryVisitByCondition. This keeps the following queries on the chosen range.
     */
    private boolean isDaily = false;
    private ScrollView dialogScroll;
    /**
     * Button ids for the daily report dialog; clicks on them come back to onClick as confirm and
     * dismiss.
     */
    private int[] resIds = new int[]{R.id.confirm, R.id.dismiss};
    /**
     * dateType is the pattern passed to DateUtil for today, week start and month start.
     * startDateStr and endDateStr hold the current query range as text.
     */
    private String dateType = "yyyy-MM-dd",startDateStr,endDateStr;

    @Override
    protected void initView() {
        setTitle("足迹");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");//注册手机APPID到微信
        findViewById(R.id.timeRel).setOnClickListener(this);
        timeTex = (TextView) findViewById(R.id.timeTex);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same listDate instance that handleResp later refills.
        adapter = new FootprintAdapter1(self, listDate, false);
        adapter.setListViewOnClickListener(this);
        recyclerView.setAdapter(adapter);
        hintLin = (LinearLayout) findViewById(R.id.hintLin);
        hintTex = (TextView) findViewById(R.id.hintTex);
        nowNumTex = (TextView) findViewById(R.id.nowNumTex);
        weekNumTex = (TextView) findViewById(R.id.weekNumTex);
        monthNumTex = (TextView) findViewById(R.id.monthNumTex);
        lastWeekTex = (TextView) findViewById(R.id.lastWeekTex);
        findViewById(R.id.shareWXLin).setOnClickListener(this);
        lin = (LinearLayout) findViewById(R.id.lin);
        // Both ends start at today, so the first query and the label cover a single day.
        startDateStr = DateUtil.getStringDateS();
        endDateStr = DateUtil.getStringDateS();
        timeTex.setText(DateUtil.getStringDateS());
        findViewById(R.id.todayLin).setOnClickListener(this);
        findViewById(R.id.lastWeekLin).setOnClickListener(this);
        findViewById(R.id.weekLin).setOnClickListener(this);
        findViewById(R.id.monthLin).setOnClickListener(this);
        findViewById(R.id.mapDistributionLin).setOnClickListener(this);
        // Two requests go out back to back; their replies are told apart only by the class passed
        // to handleResp.
        queryVisitByCondition();
        sendcountVisitBySales();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.footprint_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timeRel:
                // Request code 108 is matched in onActivityResult, which reads the chosen start
                // and end dates.
                startActivityForResult(SeleteDateActivity.class,(Bundle) null,108);
                break;
            case R.id.confirm:
                // Confirm in the daily report dialog passes dialogScroll, the report's scroll view
                // assigned in handleResp, to ShareUtil and then closes the dialog.
                ShareUtil.getInstance().wxShareScrollView(this, dialogScroll);
                DialogAfferentUtil.instance().dismissDialog();
                break;
            case R.id.dismiss:
                DialogAfferentUtil.instance().dismissDialog();
                break;
            case R.id.shareWXLin:
                // The flag must be set before the query, because queryVisitByCondition reads it to
                // pick today's date and handleResp reads it to build the report.
                isDaily = true;
                queryVisitByCondition();
                break;
            case R.id.todayLin:
                // The range codes are 1 for today, 2 for week start to today, 3 for month start to
                // today and 4 for last week.
                setTimeText(1,timeTex);
                break;
            case R.id.lastWeekLin:
                setTimeText(4,timeTex);
                break;
            case R.id.weekLin:
                setTimeText(2,timeTex);
                break;
            case R.id.monthLin:
                setTimeText(3,timeTex);
                break;
            case R.id.mapDistributionLin:
                startActivityForResult(MapDistributionActivity.class,110);
                break;
            default:
                break;
        }
    }

    private void sendcountVisitBySales(){
        // The counters need a network connection and a stored "accounts" value. Without the
        // account only a login toast is shown; without the network a connection toast is shown.
        if (CheckNetWork.instance().checkNetWork(self)){
            if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("accounts"))) {
                AndroidUtils.showToast(self, "请重新登录");
            }else {
                setLoadingDialog(2);
                setActionPath("countVisitBySales");
                countVisitBySalesReq req = new countVisitBySalesReq();
                req.setSalseBelong(SharedPrefUtils.getInstance().getEntity("accounts"));
                sendRequest(req.getBean(),countVisitBySalesRes.class);
            }
        }else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * 通过条件查询拜访门店信息
     */
    private void queryVisitByCondition() {
        if (CheckNetWork.instance().checkNetWork(self)) {
            // The visit query needs both "accounts" and "city" stored. If either is empty it asks
            // the user to log in again and clears isDaily, so no report stays pending.
            if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("accounts"))
                    || TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("city")))
            {
                isDaily = false;
                AndroidUtils.showToast(self, "请重新登录");
            } else {
                setLoadingDialog(2);
                setActionPath("getDayVisits");
                GetDayVisitsReq req = new GetDayVisitsReq();
                req.setSalseBelong(SharedPrefUtils.getInstance().getEntity("accounts"));
                req.setCity(SharedPrefUtils.getInstance().getEntity("city"));
                // The report always asks for today on both ends, whatever range the list shows.
                if (isDaily){
                    req.setTime(DateUtil.getStringDateS());
                    req.setTimes(DateUtil.getStringDateS());
                }else {
                    req.setTime(startDateStr);
                    // A missing end date falls back to the start date, so the server gets a
                    // single-day range, for example start "X" and end empty becomes "X" to "X".
                    if (!TextUtils.isEmpty(endDateStr)){
                        req.setTimes(endDateStr);
                    }else {
                        req.setTimes(startDateStr);
                    }
                }
                req.setType("1");
                sendRequest(req.getBean(), GetDayVisitsRes.class);
            }
        } else {
            setLoadingDialog(3);
            isDaily = false;
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * Shows the hint for a range without visits. A single day is shown once. Both ends are shown
     * only when they differ.
     */
    private void showNoVisitsHint() {
        hintLin.setVisibility(View.VISIBLE);
        // With start "A" and end "B" the text shows "A~B". With end empty, or equal to "A", only
        // "A" is shown.
        if (!TextUtils.isEmpty(endDateStr)&&!startDateStr.equals(endDateStr)){
            hintTex.setText("您"+startDateStr+"~"+endDateStr+"没有拜访门店哦");
        }else {
            hintTex.setText("您"+startDateStr+"没有拜访门店哦");
        }
    }

    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        setLoadingDialog(3);
        // Dispatch by response class: GetDayVisitsRes fills the list or the report,
        // countVisitBySalesRes fills the counters.
        if (GetDayVisitsRes.class == clazz) {
            GetDayVisitsRes res = (GetDayVisitsRes) AndroidUtils.parseJson(msg, GetDayVisitsRes.class);
            if (res == null) {
                isDaily = false;
                handleErrResp(msg, clazz);
            } else {
                // The code is either "SUCCESS", "NO_DATA" or something else, which is shown as the
                // reply's description. A null code would throw here.
                if (res.getCode().equals("SUCCESS")) {
                    if (isDaily){
                        isDaily = false;
                        // This local list hides the field of the same name, so building the report
                        // leaves the list on screen unchanged.
                        List<GetDayVisitsList> listDate = new ArrayList<>();
                        if (res.getList().size() > 0){
                            // The reply groups visits by month; each visit gets its group's month
                            // copied onto it and is added to one flat list.
                            for (GetDayVisitsResList contentList : res.getList()){
                                for (GetDayVisitsList MonthMainList : contentList.getVisitList()){
                                    MonthMainList.setMonth(contentList.getMonth());
                                    listDate.add(MonthMainList);
                                }
                            }
                        }
                        if (listDate.size() > 0){
                            // The list is reversed before counting and numbering, so report
                            // entries come out in the opposite order to the reply.
                            Collections.reverse(listDate);//反转顺序
                            int isFirst = 0;
                            for (GetDayVisitsList getDayVisitsList : listDate) {
                                // An empty isFirst or "1" counts as a first visit, and everything
                                // else as a return visit. For example, 5 visits with isFirst "1",
                                // "", "0", "1", "0" give 3 first visits and 5 - 3 = 2 return
                                // visits.
                                if (TextUtils.isEmpty(getDayVisitsList.getIsFirst()) || getDayVisitsList.getIsFirst().equals("1")) {
                                    isFirst++;
                                }
                            }
                            //日报
                            String text = SharedPrefUtils.getInstance().getEntity("realName") + "(" + SharedPrefUtils.getInstance().getEntity("cityName") + "): " +
                                    DateUtil.getStringDateSS() + "日报：" + "\n今日拜访【" + listDate.size() + "】家门店，其中首次拜访【" + isFirst + "】家门店，" +
                                    "回访【" + (listDate.size() - isFirst) + "】家门店。" + "\n以下为拜访详情:";
                            // Each entry gets a 1-based number, the sign-in time as hours and
                            // minutes, the store name with its type label, a first-visit or
                            // return-visit mark, the contact, and the remarks.
                            String Contentstr = "";
                            for (int i = 0; i < listDate.size(); i++) {
                                Contentstr = Contentstr + "\n\n" + (i + 1) + ".【" + DateUtil.dateToStrHHMM(DateUtil.strToDate(listDate.get(i).getSignInDate())) +
                                        "】:【" + listDate.get(i).getStoreName() + setType(listDate.get(i).getStoreType()) + "】";
                                if (TextUtils.isEmpty(listDate.get(i).getIsFirst()) || listDate.get(i).getIsFirst().equals("1")) {
                                    Contentstr = Contentstr + "(首次拜访)\n";
                                } else {
                                    Contentstr = Contentstr + "(回访)\n";
                                }
                                Contentstr = Contentstr + "联系人:" + listDate.get(i).getContactName() + "(" + listDate.get(i).getContactPhone() + ")\n拜访内容:" + listDate.get(i).getRemarks();
                            }
                            text = text + Contentstr;
                            // The dialog's confirm and dismiss buttons report back to this
                            // activity, and dialogScroll is kept for sharing on confirm.
                            View view = DialogAfferentUtil.instance().showDialog(self, R.layout.daily_dialog, resIds, this);
                            TextView titlemsg = (TextView) view.findViewById(R.id.titlemsg);
                            dialogScroll = (ScrollView) view.findViewById(R.id.dialogScroll);
                            titlemsg.setText(text);
                        }else {
                            AndroidUtils.showToast(self,"你今天还没有拜访记录");
                        }
                    }else {
                        // The list and the empty-range hint only refresh on the range path, not
                        // while isDaily is set.
                        listDate.clear();
                        if (res.getList().size() > 0){
                            for (GetDayVisitsResList contentList : res.getList()){
                                for (GetDayVisitsList MonthMainList : contentList.getVisitList()){
                                    MonthMainList.setMonth(contentList.getMonth());
                                    listDate.add(MonthMainList);
                                }
                            }
                            hintLin.setVisibility(View.GONE);
                        }else {
                            showNoVisitsHint();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else if (res.getCode().equals("NO_DATA")) {
                    // With no data, report mode only shows a toast and returns before the list is
                    // cleared, so the displayed range stays as it was.
                    if (isDaily) {
                        AndroidUtils.showToast(self,"你今天还没有拜访记录");
                        isDaily = false;
                        return;
                    }
                    listDate.clear();
                    adapter.notifyDataSetChanged();
                    showNoVisitsHint();
                }else {
                    isDaily = false;
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }
        } else if (countVisitBySalesRes.class == clazz){
            countVisitBySalesRes res = (countVisitBySalesRes) AndroidUtils.parseJson(msg, countVisitBySalesRes.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    // Each counter shows its value from the reply, or "0" when that value is empty
                    // or missing.
                    if (!TextUtils.isEmpty(res.getNowNum())){
                        nowNumTex.setText(res.getNowNum());
                    }else {
                        nowNumTex.setText("0");
                    }
                    if (!TextUtils.isEmpty(res.getWeekNum())){
                        weekNumTex.setText(res.getWeekNum());
                    }else {
                        weekNumTex.setText("0");
                    }
                    if (!TextUtils.isEmpty(res.getLastWeekNum())){
                        lastWeekTex.setText(res.getLastWeekNum());
                    }else {
                        lastWeekTex.setText("0");
                    }
                    if (!TextUtils.isEmpty(res.getMonthNum())){
                        monthNumTex.setText(res.getMonthNum());
                    }else {
                        monthNumTex.setText("0");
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
        // The flag is cleared before the base class handles the error, so a failed report request
        // does not turn the next range query into a report.
        isDaily = false;
        super.handleErrResp(msg, clazz);
    }

    @Override
    public void onclick(int position) {
        // The position is saved so the 109 result can update this same row.
        amendPosition = position;
        GetDayVisitsList itemContent = listDate.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", itemContent);
        startActivityForResult(ModificationActivity.class, bundle,109);
    }

    /**
     * 处理选择日期、修改拜访记录和地图分布页面的返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 108:
                // With no data the case returns without calling super; the range is left unchanged
                // and nothing is queried.
                if (data != null) {
                    startDateStr = data.getStringExtra("intent");
                    endDateStr = data.getStringExtra("intent1");
                    timeTex.setText(startDateStr);
                    // The picker may return only a start date. The label then shows one day and
                    // endDateStr is set to match, so showNoVisitsHint and the query both treat it
                    // as a single day.
                    if (!TextUtils.isEmpty(endDateStr)){
                        timeTex.setText(startDateStr+"~"+endDateStr);
                    }else {
                        endDateStr = startDateStr;
                    }
                    queryVisitByCondition();
                    break;
                }
                return;
            case 109:
                if (data != null) {
                    // Only remarks, contact name and contact phone are copied onto the row at
                    // amendPosition; its other fields keep their old values.
                    GetDayVisitsList itemContent = (GetDayVisitsList) data.getExtras().getSerializable("bundle");
                    if (itemContent != null) {
                        listDate.get(amendPosition).setRemarks(itemContent.getRemarks());
                        listDate.get(amendPosition).setContactName(itemContent.getContactName());
                        listDate.get(amendPosition).setContactPhone(itemContent.getContactPhone());
                        adapter.notifyDataSetChanged();
                    }
                    String refresh = data.getStringExtra("refresh");
                    // An extra "refresh" equal to "refresh" triggers a full reload of the current
                    // range on top of the in-place update.
                    if (!TextUtils.isEmpty(refresh) && refresh.equals("refresh")){
                        queryVisitByCondition();
                    }
                    break;
                }
                return;
            case 110:
                if (data != null) {
                    // The map screen returns one day, which becomes both ends of the range.
                    String time = data.getStringExtra("time");
                    startDateStr = time;
                    endDateStr = time;
                    timeTex.setText(time);
                    queryVisitByCondition();
                    break;
                }
                return;
            default:
                break;
        }
        // Reached only after a handled case that had data, or for any other request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Every branch sets the label, both range ends and then the query, so the three always match.
     * A code outside 1 to 4 does nothing.
     */
    private void setTimeText(int rangeType,TextView timeTex){
        if (rangeType == 1){
            timeTex.setText(DateUtil.getStringDateToday(dateType));
            startDateStr = DateUtil.getStringDateToday(dateType);
            endDateStr = DateUtil.getStringDateToday(dateType);
            queryVisitByCondition();
        }else if(rangeType == 2){
            timeTex.setText(DateUtil.getWeekStart(dateType)+"~"+DateUtil.getStringDateToday(dateType));
            startDateStr = DateUtil.getWeekStart(dateType);
            endDateStr = DateUtil.getStringDateToday(dateType);
            queryVisitByCondition();
        }else if(rangeType == 3){
            timeTex.setText(DateUtil.getMonthStart(dateType)+"~"+DateUtil.getStringDateToday(dateType));
            startDateStr = DateUtil.getMonthStart(dateType);
            endDateStr = DateUtil.getStringDateToday(dateType);
            queryVisitByCondition();
        }else if(rangeType == 4){
            // Last week's Monday and Sunday come from the map returned by getLastWeek and are
            // formatted with dateToStrYYMMdd, not with dateType.
            timeTex.setText(DateUtil.dateToStrYYMMdd((Date) DateUtil.getLastWeek().get("monday"))+"~"+DateUtil.dateToStrYYMMdd((Date) DateUtil.getLastWeek().get("sunday")));
            startDateStr = DateUtil.dateToStrYYMMdd((Date) DateUtil.getLastWeek().get("monday"));
            endDateStr = DateUtil.dateToStrYYMMdd((Date) DateUtil.getLastWeek().get("sunday"));
            queryVisitByCondition();
        }
    }

    /**
     * A non-empty type is wrapped as a class label, for example "A" gives "(A类)"; empty or null
     * gives "", so nothing is added after the store name.
     */
    private String setType(String type) {
        return (!TextUtils.isEmpty(type)) ? "(" + type + "类)" : "";
    }

    /**
     * Lays out black text wrapped at 450 pixels with 1.3 line spacing on a bitmap 20 pixels wider
     * and taller than the layout, leaving a 10-pixel white margin on each side.
     */
    public static Bitmap textAsBitmap(String text, float textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor( Color.BLACK);
        textPaint.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(text, textPaint, 450, Layout.Alignment.ALIGN_NORMAL,1.3F, 0.0F, true);
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth()+20,layout.getHeight()+20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //四周留白
        canvas.translate(10, 10);
        // drawColor fills the whole bitmap despite the translate, so the margin is white too.
        canvas.drawColor(Color.WHITE);
        layout.draw(canvas);
        return bitmap;
    }
}
