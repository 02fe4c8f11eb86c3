/*
 * Lists a salesperson's store visits for a chosen date range, fills in the headline visit counts,
 * and builds a shareable text report of today's visits. initView sets the range to today and
 * starts the count request and the list request. startDateStr and endDateStr hold the current
 * range. The range buttons, the date picker result (108) and the map result (110) change it, and
 * each change queries again. queryVisitByCondition(true) ignores that range and sends today's
 * records to setVisitInfo, which opens a report dialog whose confirm button shares its scroll
 * view. Edits returned under 109 patch the record at amendPosition in place.
 */
package brilerix.callon.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.adapter.FootprintAdapter1;
import brilerix.callon.bean.GetVisitInfoForDay;
import brilerix.callon.bean.VisitRecords;
import brilerix.callon.listener.ListViewOnClickListener;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.request.CountSalesVisitInfoRequest;
import brilerix.callon.nethttp.request.GetVisitInfoForDayRequest;
import brilerix.callon.nethttp.response.CountVisitBySalesRes;
import brilerix.callon.nethttp.response.GetVisitInfoForDayResponse;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.DefaultCity;
import brilerix.callon.util.DialogAfferentUtil;
import brilerix.callon.util.ShareUtil;

/**
 * 销售足迹
 */
public class SalesFootprintActivity extends BaseActivity implements ListViewOnClickListener {
    private static String TAG = "SalesFootprintActivity";

    private LinearLayout hintLin;
    private TextView hintTex; //提示
    private TextView nowNumTex; //今日
    private TextView weekNumTex; //本周
    private TextView monthNumTex; //本月
    private TextView lastWeekTex; //上周
    private TextView timeTex; //拜访量统计时间
    private RecyclerView recyclerView;
    private FootprintAdapter1 adapter;
    /**
     * The adapter holds this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<VisitRecords> listDate = new ArrayList<>();
    private String startDateStr;
    private String endDateStr;
    /**
     * Button ids given to the dialog helper so that confirm and dismiss clicks reach this
     * activity's onClick.
     */
    private int[] resIds = new int[]{R.id.confirm, R.id.dismiss};
    /**
     * Set in onclick before the editor opens and read on result 109; a reload of listDate in
     * between would make it point at a different record.
     */
    private int amendPosition; //修改时候的position
    /**
     * Date pattern passed to the DateUtil helpers that build the range buttons' start and end
     * strings.
     */
    private String dateType = "yyyy-MM-dd";
    /**
     * Assigned when the report dialog opens and read by the confirm handler when it shares.
     */
    private ScrollView dialogScroll;

    @Override
    protected void initView() {
        setTitle("足迹");
        findViewById(R.id.timeRel).setOnClickListener(this);
        timeTex = (TextView) findViewById(R.id.timeTex);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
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

        // Start and end are both today, so the first query covers a single day.
        startDateStr = DateUtil.getStringDateS();
        endDateStr = DateUtil.getStringDateS();
        timeTex.setText(DateUtil.getStringDateS());
        findViewById(R.id.todayLin).setOnClickListener(this);
        findViewById(R.id.lastWeekLin).setOnClickListener(this);
        findViewById(R.id.weekLin).setOnClickListener(this);
        findViewById(R.id.monthLin).setOnClickListener(this);
        findViewById(R.id.mapDistributionLin).setOnClickListener(this);

        queryVisitByCondition(false);
        sendcountVisitBySales();
    }

    /**
     * 今日、本周、上周、本月拜访量
     */
    private void sendcountVisitBySales() {
        // Without a stored "accounts" value no request is sent and only a toast asks the user to
        // log in again.
        if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("accounts"))) {
            AndroidUtils.showToast(self, "请重新登录");
            return;
        }
        CountSalesVisitInfoRequest request = new CountSalesVisitInfoRequest();
        request.setSalseBelong(SharedPrefUtils.getInstance().getEntity("accounts"));
        HttpHelper.getInstance().post(HttpMethod.COUNTVISITINFO, request.getBean(), TAG, new HttpCallBack<CountVisitBySalesRes>() {
            @Override
            public void startProgressDialog() {
                showDialog();
            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(CountVisitBySalesRes response) {
                // A null response is ignored, so the counters keep their previous text.
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    // An empty count string is shown as "0"; the same rule holds for each of the
                    // four counters.
                    if (!TextUtils.isEmpty(response.getNowNum())) {
                        nowNumTex.setText(response.getNowNum());
                    } else {
                        nowNumTex.setText("0");
                    }
                    if (!TextUtils.isEmpty(response.getWeekNum())) {
                        weekNumTex.setText(response.getWeekNum());
                    } else {
                        weekNumTex.setText("0");
                    }
                    if (!TextUtils.isEmpty(response.getLastWeekNum())) {
                        lastWeekTex.setText(response.getLastWeekNum());
                    } else {
                        lastWeekTex.setText("0");
                    }
                    if (!TextUtils.isEmpty(response.getMonthNum())) {
                        monthNumTex.setText(response.getMonthNum());
                    } else {
                        monthNumTex.setText("0");
                    }
                } else {
                    AndroidUtils.showToast(self, response.getDesc());
                }
            }

            @Override
            public void onFailure(String des) {
                AndroidUtils.showToast(self, des);
            }
        });
    }

    /**
     * Shows the hint for a range without visits. The hint shows a range only when the end differs
     * from the start. A one-day range, such as 2 to 2, shows a single date.
     */
    private void showNoVisitsHint() {
        hintLin.setVisibility(View.VISIBLE);
        // An empty end also falls to the single-date branch.
        if (!TextUtils.isEmpty(endDateStr) && !startDateStr.equals(endDateStr)) {
            hintTex.setText("您" + startDateStr + "~" + endDateStr + "没有拜访门店哦");
        } else {
            hintTex.setText("您" + startDateStr + "没有拜访门店哦");
        }
    }

    /**
     * 拜访足迹查询
     */
    private void queryVisitByCondition(final boolean isToday) {
        // Needs both the stored account and a city code; if either is empty, nothing is sent.
        if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("accounts"))
                || TextUtils.isEmpty(DefaultCity.getInstance().getCityCode())) {
            AndroidUtils.showToast(self, "请重新登录");
            return;
        }
        GetVisitInfoForDayRequest request = new GetVisitInfoForDayRequest();
        request.setSalseBelong(SharedPrefUtils.getInstance().getEntity("accounts"));
        request.setCity(DefaultCity.getInstance().getCityCode());
        // Today mode queries today to today and leaves startDateStr and endDateStr unchanged, so
        // the shown range survives a share.
        if (isToday) {
            request.setTime(DateUtil.getStringDateS());
            request.setTimes(DateUtil.getStringDateS());
        } else {
            request.setTime(startDateStr);
            // An empty end falls back to the start, which turns the query into a one-day range.
            if (!TextUtils.isEmpty(endDateStr)) {
                request.setTimes(endDateStr);
            } else {
                request.setTimes(startDateStr);
            }
        }
        request.setType("1");
        HttpHelper.getInstance().post(HttpMethod.GETDAYVISITS, request.getBean(), TAG, new HttpCallBack<GetVisitInfoForDayResponse>() {
            @Override
            public void startProgressDialog() {
                showDialog();
            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(GetVisitInfoForDayResponse response) {
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    // Today mode does not touch listDate; it only passes the day groups on to
                    // build the report.
                    if (isToday) {
                        setVisitInfo(response.getList());
                    } else {
                        // The list is cleared before it is refilled, so results replace the old
                        // ones. Each day group is flattened, and each of its records is stamped
                        // with the group's month value.
                        listDate.clear();
                        if (response.getList().size() > 0) {
                            for (GetVisitInfoForDay infoForDay : response.getList()) {
                                List<VisitRecords> getList = infoForDay.getVisitList();
                                for (VisitRecords records : getList) {
                                    records.setMonth(infoForDay.getMonth());
                                    listDate.add(records);
                                }
                            }
                            hintLin.setVisibility(View.GONE);
                        } else {
                            showNoVisitsHint();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else if (response.getCode().equals("NO_DATA")) {
                    if (isToday) {
                        AndroidUtils.showToast(self, "你今天还没有拜访记录");
                        return;
                    }
                    listDate.clear();
                    adapter.notifyDataSetChanged();
                    showNoVisitsHint();
                } else {
                    AndroidUtils.showToast(self, response.getDesc());
                }
            }

            @Override
            public void onFailure(String des) {
                AndroidUtils.showToast(self, des);
            }
        });
    }

    /**
     * 生成今日拜访日报并弹窗，供微信分享
     */
    private void setVisitInfo(List<GetVisitInfoForDay> list) {
        // Flattens the groups the same way as range mode, but into a local list, so the displayed
        // list stays as it is.
        List<VisitRecords> listOne = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (GetVisitInfoForDay infoForDay : list) {
                List<VisitRecords> getList = infoForDay.getVisitList();
                for (VisitRecords records : getList) {
                    records.setMonth(infoForDay.getMonth());
                    listOne.add(records);
                }
            }
        }
        if (listOne.size() > 0) {
            // Reverses the flattened order, so the report's numbering 1, 2, … follows the opposite
            // of the response order.
            Collections.reverse(listOne);
            // An empty isFirst or the value "1" counts as a first visit, and any other value
            // counts as a return visit. Example: 5 records, 3 of them first, gives "【5】",
            // "首次拜访【3】" and "回访【2】".
            int num = 0;
            for (VisitRecords visitRecords : listOne) {
                if (TextUtils.isEmpty(visitRecords.getIsFirst())) {
                    num++;
                } else if (visitRecords.getIsFirst().equals("1")) {
                    num++;
                }
            }
            // The header combines the stored realName, the current city name and the date,
            // followed by the totals computed above.
            String strData = SharedPrefUtils.getInstance().getEntity("realName") + "(" + DefaultCity.getInstance().getCityName() + "): " + DateUtil.getStringDateSS() + "日报："
                    + "\n" + "今日拜访【" + listOne.size() + "】" + "家门店，其中首次拜访【" + num + "】家门店，回访【" + (listOne.size() - num) + "】家门店。"
                    + "\n以下为拜访详情:";
            String strDataTwo = "";
            for (int i = 0; i < listOne.size(); i++) {
                // Each entry has its number, the sign-in time parsed and reformatted to hours and
                // minutes, the store name and its type suffix, then the first or return marker and
                // the contact and remarks lines.
                strDataTwo += "\n\n" + (i + 1) + ".【" + DateUtil.dateToStrHHMM(DateUtil.strToDate(listOne.get(i).getSignInDate())) + "】:"
                        + "【" + listOne.get(i).getStoreName() + setType(listOne.get(i).getStoreType()) + "】";
                if (TextUtils.isEmpty(listOne.get(i).getIsFirst())) {
                    strDataTwo += "(首次拜访)" + "\n";
                } else if (listOne.get(i).getIsFirst().equals("1")) {
                    strDataTwo += "(首次拜访)" + "\n";
                } else {
                    strDataTwo += "(回访)" + "\n";
                }
                strDataTwo += "联系人:" + (listOne.get(i).getContactName()) + "(" + listOne.get(i).getContactPhone() + ")"
                        + "\n" + "拜访内容:" + listOne.get(i).getRemarks();
            }
            strData += strDataTwo;
            // Opens the dialog with resIds so that its buttons call onClick. The scroll view is
            // kept for sharing.
            View dialogView = DialogAfferentUtil.instance().showDialog(self, R.layout.daily_dialog, resIds, this);
            TextView dialogTitle = (TextView) dialogView.findViewById(R.id.titlemsg);
            dialogScroll = (ScrollView) dialogView.findViewById(R.id.dialogScroll);
            dialogTitle.setText(strData);
        } else {
            AndroidUtils.showToast(self, "你今天还没有拜访记录");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // Confirm asks for the storage write permission at runtime. If granted, the
                // dialog's scroll view goes to the share helper and the dialog closes. If denied,
                // a toast appears and the dialog stays open.
                AndPermission.with(this)
                        .runtime()
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予存储权限");
                            }
                        })
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // 同意权限的处理...
                                ShareUtil.getInstance().wxShareScrollView(SalesFootprintActivity.this, dialogScroll);
                                DialogAfferentUtil.instance().dismissDialog();
                            }
                        })
                        .start();
                break;
            case R.id.dismiss:
                DialogAfferentUtil.instance().dismissDialog();
                break;
            case R.id.shareWXLin: //微信分享日报
                // Sharing always builds the report from a new query for today, whatever range is
                // shown.
                queryVisitByCondition(true);
                break;
            case R.id.timeRel:
                // The picked range comes back under request code 108 in onActivityResult.
                startActivityForResult(SeleteDateActivity.class, (Bundle) null, 108);
                break;
            case R.id.todayLin:
                // The type codes are 1 for today, 4 for last week, 2 for this week and 3 for this
                // month, as handled by setTimeText.
                setTimeText(1, timeTex);
                break;
            case R.id.lastWeekLin:
                setTimeText(4, timeTex);
                break;
            case R.id.weekLin:
                setTimeText(2, timeTex);
                break;
            case R.id.monthLin:
                setTimeText(3, timeTex);
                break;
            case R.id.mapDistributionLin:
                // Under request code 110 the map screen returns a single day.
                startActivityForResult(MapDistributionActivity.class, 110);
                break;
        }
    }

    @Override
    public void onclick(int position) {
        // Remembered so that result 109 knows which record to patch.
        amendPosition = position;
        VisitRecords records = listDate.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", records);
        startActivityForResult(ModificationActivity.class, bundle, 109);
    }

    /**
     * 拜访时间区间、修改记录及地图选择日期的返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 108:
                if (data == null) {
                    return;
                }
                // The start comes from "intent" and the end from "intent1". With an empty end, the
                // label shows only the start and endDateStr is set to the start, so later queries
                // and the hint treat the range as one day.
                startDateStr = data.getStringExtra("intent");
                endDateStr = data.getStringExtra("intent1");
                timeTex.setText(startDateStr);
                if (!TextUtils.isEmpty(endDateStr)) {
                    timeTex.setText(startDateStr + "~" + endDateStr);
                } else {
                    endDateStr = startDateStr;
                }
                queryVisitByCondition(false);
                break;
            case 109: //修改返回,刷新
                if (data == null) {
                    return;
                }
                // Only remarks, contact name and contact phone are copied onto the stored record;
                // its other fields keep their loaded values.
                VisitRecords visitRecords = (VisitRecords) data.getExtras().getSerializable("bundle");
                if (visitRecords != null) {
                    listDate.get(amendPosition).setRemarks(visitRecords.getRemarks());
                    listDate.get(amendPosition).setContactName(visitRecords.getContactName());
                    listDate.get(amendPosition).setContactPhone(visitRecords.getContactPhone());
                    adapter.notifyDataSetChanged();
                }
                // A "refresh" extra of exactly "refresh" reloads the whole current range from the
                // server.
                String refreshStr = data.getStringExtra("refresh");
                if (!TextUtils.isEmpty(refreshStr) && refreshStr.equals("refresh")) {
                    queryVisitByCondition(false);
                }
                break;
            case 110:
                if (data == null) {
                    return;
                }
                // The range collapses to the single day returned as "time".
                startDateStr = data.getStringExtra("time");
                endDateStr = startDateStr;
                timeTex.setText(startDateStr);
                queryVisitByCondition(false);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 日期
     *
     * @param type 1今日 2本周 3本月 4上周
     */
    private void setTimeText(int type, TextView timeTex) {
        // Each branch sets the label, the range and then queries. Today is a single day, this week
        // runs from the week's start to today, this month from the month's start to today, and
        // last week from its Monday to its Sunday. Any other type does nothing.
        if (type == 1) {
            timeTex.setText(DateUtil.getStringDateToday(dateType));
            startDateStr = DateUtil.getStringDateToday(dateType);
            endDateStr = DateUtil.getStringDateToday(dateType);
            queryVisitByCondition(false);
        } else if (type == 2) {
            timeTex.setText(DateUtil.getWeekStart(dateType) + "~" + DateUtil.getStringDateToday(dateType));
            startDateStr = DateUtil.getWeekStart(dateType);
            endDateStr = DateUtil.getStringDateToday(dateType);
            queryVisitByCondition(false);
        } else if (type == 3) {
            timeTex.setText(DateUtil.getMonthStart(dateType) + "~" + DateUtil.getStringDateToday(dateType));
            startDateStr = DateUtil.getMonthStart(dateType);
            endDateStr = DateUtil.getStringDateToday(dateType);
            queryVisitByCondition(false);
        } else if (type == 4) {
            timeTex.setText(DateUtil.dateToStrYYMMdd(DateUtil.getLastWeek().get("monday")) + "~" + DateUtil.dateToStrYYMMdd(DateUtil.getLastWeek().get("sunday")));
            startDateStr = DateUtil.dateToStrYYMMdd(DateUtil.getLastWeek().get("monday"));
            endDateStr = DateUtil.dateToStrYYMMdd(DateUtil.getLastWeek().get("sunday"));
            queryVisitByCondition(false);
        }
    }

    /**
     * A non-empty type is wrapped, for example "A" becomes "(A类)". An empty type gives "", so the
     * store name stands alone.
     */
    private String setType(String type) {
        if (!TextUtils.isEmpty(type)) {
            return "(" + type + "类)";
        }
        return "";
    }

    /**
     * 将文字绘制成位图
     */
    public static Bitmap textAsBitmap(String str, float textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);
        StaticLayout staticLayout = new StaticLayout(str, textPaint, 450,
                Layout.Alignment.ALIGN_NORMAL, 1.3f, 0.0f, true);
        Bitmap bitmap = Bitmap.createBitmap(staticLayout.getWidth() + 20,
                staticLayout.getHeight() + 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(10, 10);
        canvas.drawColor(Color.WHITE);
        staticLayout.draw(canvas);
        return bitmap;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.salesfootprint_activity;
    }
}
