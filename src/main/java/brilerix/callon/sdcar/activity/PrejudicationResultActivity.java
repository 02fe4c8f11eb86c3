/*
 * Fills a pre-quote review screen for one vehicle from a RenewalResponse passed in the starting
 * intent under the "RENEWAL" key, plus the license number, city and day limits kept in
 * SharedPrefUtils. initView binds every view, then initValues runs DateUtil checks on each end
 * time to decide which previous commercial (bi), compulsory (ci) and tax figures can be shown;
 * showBi, showCi and setInsuanceInfo fill the per-policy rows. Clicks go through onClick: the next
 * button forwards the same response to CreateOrderActivity, while the one-step button sends a
 * oneStep request. handleResp turns that reply into an order screen, a repeat-insurance screen or
 * an error dialog. The quote dialog shown before the request is dismissed in both handleResp and
 * handleErrResp.
 */
package brilerix.callon.sdcar.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.bean.OneStepResponse;
import brilerix.callon.bean.OrderDetailInsuranceItem;
import brilerix.callon.bean.OrderDetailsResponse;
import brilerix.callon.bean.RenewalResponse;
import brilerix.callon.bean.User;
import brilerix.callon.dialog.QuoteDialog;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.InsuranceAppConstants;
import brilerix.callon.util.IntentUtil;
import brilerix.callon.util.ShareUtil;
import brilerix.callon.util.UIUtils;

/**
 * initView looks views up by id, so it only works once the layout from getLayoutId has been set as
 * the content view.
 */
public class PrejudicationResultActivity extends BaseActivity{
    private Button btn_OneStepQuote;
    private Button btn_nextGo;
    private TextView tv_chepaihao;
    private TextView tv_driverName;
    private TextView tv_ppxh;
    private TextView tv_bi;
    private TextView tv_biCompanyAndName;
    private LinearLayout ll_biCompanyAndName;
    private TextView tv_ciCompanyAndName;
    private LinearLayout ll_ciCompanyAndName;
    /**
     * Shared by showBi and showCi; each assigns a new drawable before attaching it, so after
     * initValues the field holds the ci logo.
     */
    private Drawable leftDrawable;
    private TextView tv_biMoney;
    private TextView tv_biInfo;
    private TextView tv_biDays;
    private TextView tv_ciMoney;
    private TextView tv_ciInfo;
    private TextView tv_ciDays;
    private TextView tv_TaxMoney;
    private TextView tv_TaxInfo;
    private TextView tv_premium;
    /**
     * Holds the renewal data for the whole screen; initValues replaces a missing extra with an
     * empty RenewalResponse, so later code and the next button never see null.
     */
    private RenewalResponse response;
    private Intent intent;
    private ImageView iv_insuracneSS;
    private LinearLayout ll_insurance;
    /**
     * Created once in initView and shown by OneStepQuote; handleResp and handleErrResp dismiss it.
     */
    private QuoteDialog quoteDialog;
    private ImageView iv_iconTuoBao;
    /**
     * Each end-time view and its status label are written together by the end-time blocks of
     * initValues, which colour both red, green or grey as a pair.
     */
    private TextView tv_biEndTime;
    private TextView tv_biTB;
    private TextView tv_ciEndTime;
    private TextView tv_ciTB;

    @Override
    protected void initView() {
        tv_biEndTime = (TextView) findViewById(R.id.tv_biEndTime);
        tv_biTB = (TextView) findViewById(R.id.tv_biTB);
        tv_ciEndTime = (TextView) findViewById(R.id.tv_ciEndTime);
        tv_ciTB = (TextView) findViewById(R.id.tv_ciTB);
        tv_chepaihao = (TextView) findViewById(R.id.tv_chepaihao);
        tv_biMoney = (TextView) findViewById(R.id.tv_biMoney);
        tv_biInfo = (TextView) findViewById(R.id.tv_biInfo);
        tv_ciMoney = (TextView) findViewById(R.id.tv_ciMoney);
        tv_ciInfo = (TextView) findViewById(R.id.tv_ciInfo);
        tv_TaxMoney = (TextView) findViewById(R.id.tv_TaxMoney);
        tv_TaxInfo = (TextView) findViewById(R.id.tv_TaxInfo);
        tv_premium = (TextView) findViewById(R.id.tv_premium);
        btn_OneStepQuote = (Button) findViewById(R.id.btn_OneStepQuote);
        btn_nextGo = (Button) findViewById(R.id.btn_nextGo);
        tv_biCompanyAndName = (TextView) findViewById(R.id.tv_biCompanyAndName);
        tv_ciCompanyAndName = (TextView) findViewById(R.id.tv_ciCompanyAndName);
        tv_biDays = (TextView) findViewById(R.id.tv_biDays);
        tv_ciDays = (TextView) findViewById(R.id.tv_ciDays);
        tv_driverName = (TextView) findViewById(R.id.tv_driverName);
        tv_ppxh = (TextView) findViewById(R.id.tv_ppxh);
        ll_insurance = (LinearLayout) findViewById(R.id.ll_insurance);
        iv_insuracneSS = (ImageView) findViewById(R.id.iv_insuracneSS);
        iv_iconTuoBao = (ImageView) findViewById(R.id.iv_iconTuoBao);
        ll_biCompanyAndName = (LinearLayout) findViewById(R.id.ll_biCompanyAndName);
        ll_ciCompanyAndName = (LinearLayout) findViewById(R.id.ll_ciCompanyAndName);
        tv_bi = (TextView) findViewById(R.id.tv_bi);

        quoteDialog = new QuoteDialog(PrejudicationResultActivity.this);
        // All views and the dialog are in place before initValues, which writes to the views and
        // registers the click listeners through myEvent.
        initValues();

    }

    private void initValues() {
        // Extras may be absent when the screen is opened without a bundle; the field then stays
        // null until the fallback below.
        if(getIntent().getExtras() != null){
            response = (RenewalResponse) getIntent().getExtras().getSerializable("RENEWAL");
        }

        // The license number comes from shared preferences rather than the response, and is read
        // twice: once for the plate view, once inside the title.
        tv_chepaihao.setText(SharedPrefUtils.getInstance().getEntity("licenseNo"));
        setTitle("报价预审(" + SharedPrefUtils.getInstance().getEntity("licenseNo") + ")");
        setHelpBackground(R.mipmap.qq_y);
        setHelpLBackground(R.mipmap.wx_y);

        // With an empty response every later branch works on the bean's defaults; null or empty
        // strings lead to the "无法获取" branches.
        if (response == null){
            response = new RenewalResponse();
        }
        //不支持一步报价时隐藏一步报价按钮
        if (response.getIsOneStep() != 1){
            btn_OneStepQuote.setVisibility(View.GONE);
            //设置按钮颜色
            btn_nextGo.setBackgroundResource(R.drawable.pay_btn);
            btn_nextGo.setTextColor(getResources().getColor(R.color.white));
        }

        // The renewal icon is made visible only when the ci end time is present,
        // DateUtil.isPastNowDay is false and DateUtil.isLowStrTime with 90 is true; otherwise it
        // keeps the layout's own visibility.
        if (!TextUtils.isEmpty(response.getCiEndTime()) && !DateUtil.isPastNowDay(response.getCiEndTime())){
            if (DateUtil.isLowStrTime(response.getCiEndTime(),90f)){
                iv_iconTuoBao.setVisibility(View.VISIBLE);
            }
        }

        // The loop does not stop at the first match: if several users have role "1", the last
        // one's name stays on screen. A role-"1" user with an empty insured name shows "无法获取" but
        // still counts as found.
        boolean isHaveDriver = false;
        //得到驾驶人
        if (response != null && response.getUsers() != null){
            for (User user : response.getUsers()){
                if (!TextUtils.isEmpty(user.getRole()) && user.getRole().equals("1")){
                    isHaveDriver = true;
                    tv_driverName.setText(
                            TextUtils.isEmpty(user.getInsuredName()) ? "无法获取" : user.getInsuredName()
                    );
                }
            }
        }
        // Covers a null user list, an empty one, or one with no role "1" entry.
        if (!isHaveDriver){
            tv_driverName.setText("无法获取");
        }
        //车型信息
        tv_ppxh.setText(TextUtils.isEmpty(response.getBrandName()) ? "无法获取" : response.getBrandName());
        //商业险信息
        showBi();

        //交强险信息
        showCi();

        // Must run after showBi and showCi because it reads the text they set. When both rows say
        // "无法获取", the screen collapses to a single bi line with no logo and hides the tv_bi label
        // and the whole ci row.
        if (tv_biCompanyAndName.getText().toString().contains("无法获取") && tv_ciCompanyAndName.getText().toString().contains("无法获取")){
            tv_biCompanyAndName.setCompoundDrawables(null,null,null,null);
            tv_biCompanyAndName.setText("无法获取");
            tv_bi.setVisibility(View.GONE);
            ll_ciCompanyAndName.setVisibility(View.GONE);
        }

        //根据到期时间判断是否可投保
        if (!TextUtils.isEmpty(response.getCiEndTime())){
            // An end time has three outcomes: past and within the configured day limit, past
            // beyond it, or still ahead. The ci branch compares against getCiDays. Example: ciDays
            // 30 and getDayToNow returning 45 gives "不可投保" in FF6262; returning 10 gives "可投保" in
            // c5BC271.
            if (DateUtil.isPastNowDay(response.getCiEndTime())){
                if (DateUtil.getDayToNow(response.getCiEndTime()) > SharedPrefUtils.getInstance().getCiDays()){
                    tv_ciTB.setText("不可投保");
                    tv_ciTB.setTextColor(getResources().getColor(R.color.FF6262));
                    tv_ciEndTime.setTextColor(getResources().getColor(R.color.FF6262));
                }else {
                    tv_ciTB.setText("可投保");
                    tv_ciTB.setTextColor(getResources().getColor(R.color.c5BC271));
                    tv_ciEndTime.setTextColor(getResources().getColor(R.color.c5BC271));
                }
                tv_ciEndTime.setText(DateUtil.strTostrYMR(response.getCiEndTime()));
            }else {
                // An end time not yet past is shown only when isLowStrTime with 365 holds;
                // otherwise the status label is cleared and the date shows a grey "无法获取", the same
                // result as an empty end time.
                if (DateUtil.isLowStrTime(response.getCiEndTime(),365f)){
                    tv_ciTB.setText("可投保");
                    tv_ciTB.setTextColor(getResources().getColor(R.color.c5BC271));
                    tv_ciEndTime.setTextColor(getResources().getColor(R.color.c5BC271));
                    tv_ciEndTime.setText(DateUtil.strTostrYMR(response.getCiEndTime()));
                }else {
                    tv_ciTB.setText("");
                    tv_ciEndTime.setText("无法获取");
                    tv_ciEndTime.setTextColor(getResources().getColor(R.color.c999999));
                }
            }
        }else {
            tv_ciTB.setText("");
            tv_ciEndTime.setText("无法获取");
            tv_ciEndTime.setTextColor(getResources().getColor(R.color.c999999));
        }

        // Mirrors the ci block above field for field, using the bi end time and getBiDays.
        if (!TextUtils.isEmpty(response.getBiEndTime())){
            if (DateUtil.isPastNowDay(response.getBiEndTime())){
                if (DateUtil.getDayToNow(response.getBiEndTime()) > SharedPrefUtils.getInstance().getBiDays()){
                    tv_biTB.setText("不可投保");
                    tv_biTB.setTextColor(getResources().getColor(R.color.FF6262));
                    tv_biEndTime.setTextColor(getResources().getColor(R.color.FF6262));
                }else {
                    tv_biTB.setText("可投保");
                    tv_biTB.setTextColor(getResources().getColor(R.color.c5BC271));
                    tv_biEndTime.setTextColor(getResources().getColor(R.color.c5BC271));
                }
                tv_biEndTime.setText(DateUtil.strTostrYMR(response.getBiEndTime()));
            }else {
                if (DateUtil.isLowStrTime(response.getBiEndTime(),365f)){
                    tv_biTB.setText("可投保");
                    tv_biTB.setTextColor(getResources().getColor(R.color.c5BC271));
                    tv_biEndTime.setTextColor(getResources().getColor(R.color.c5BC271));
                    tv_biEndTime.setText(DateUtil.strTostrYMR(response.getBiEndTime()));
                }else {
                    tv_biTB.setText("");
                    tv_biEndTime.setText("无法获取");
                    tv_biEndTime.setTextColor(getResources().getColor(R.color.c999999));
                }
            }
        }else {
            tv_biTB.setText("");
            tv_biEndTime.setText("无法获取");
            tv_biEndTime.setTextColor(getResources().getColor(R.color.c999999));
        }

        //商业险保费（=0时根据投保时间判断）
        if (response.getBiPremium() != 0.00){
            // A non-zero premium is shown only if the end time is empty, past, or passes
            // isLowStrTime with 365. This is the same window showBi uses, so the coverage text and
            // the company row agree. Unlike the zero-premium branch below, an empty end time
            // counts as inside the window here.
            if (TextUtils.isEmpty(response.getBiEndTime()) || DateUtil.isPastNowDay(response.getBiEndTime()) || DateUtil.isLowStrTime(response.getBiEndTime(),365f)){
                OrderDetailsResponse orderDetailsResponse = new OrderDetailsResponse();
                // The insurance list is wrapped in a fresh OrderDetailsResponse because
                // setInsuanceInfo takes that type and reads its items through
                // EntityUtil.getItemValue.
                if (response.getInsurances() != null && response.getInsurances().size() > 0){
                    orderDetailsResponse.setInsurances(response.getInsurances());
                    setInsuanceInfo(orderDetailsResponse);
                }else {
                    tv_biInfo.setText("无法获取");
                }
                // The amount is shown whenever the window holds, even when the insurance list is
                // empty and the info reads "无法获取".
                tv_biMoney.setText(String.format("¥%s", UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getBiPremium()))));
            }else {
                tv_biInfo.setText("无法获取");
                tv_biMoney.setText("-");
            }
        }else {
            // With a zero premium there is no amount to show. The row says "上年投保" only when an end
            // time exists and falls in the window, and the money column stays "-".
            if (!TextUtils.isEmpty(response.getBiEndTime())){
                if (DateUtil.isPastNowDay(response.getBiEndTime()) || DateUtil.isLowStrTime(response.getBiEndTime(),365f)){
                    tv_biInfo.setText("上年投保");
                }else {
                    tv_biInfo.setText("无法获取");
                }
            }else {
                tv_biInfo.setText("无法获取");
            }
            tv_biMoney.setText("-");
        }
        //交强险保费（=0时根据投保时间判断）
        if (response.getCiPremium() != 0.00){
            // Same window test as the bi premium, on the ci end time, but it writes a fixed "上年投保"
            // instead of coverage details.
            if (TextUtils.isEmpty(response.getCiEndTime()) || DateUtil.isPastNowDay(response.getCiEndTime()) || DateUtil.isLowStrTime(response.getCiEndTime(),365f)){
                tv_ciInfo.setText("上年投保");
                tv_ciMoney.setText(String.format("¥%s",
                        UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getCiPremium()))));
            }else {
                tv_ciInfo.setText("无法获取");
                tv_ciMoney.setText("-");
            }
        }else {
            if (!TextUtils.isEmpty(response.getCiEndTime())){
                if (DateUtil.isPastNowDay(response.getCiEndTime()) || DateUtil.isLowStrTime(response.getCiEndTime(),365f)){
                    tv_ciInfo.setText("上年投保");
                }else {
                    tv_ciInfo.setText("无法获取");
                }
            }else {
                tv_ciInfo.setText("无法获取");
            }
            tv_ciMoney.setText("-");
        }
        //车船税保费（=0时根据投保时间判断）
        if (response.getTax() != 0.00){
            // Tax has no end time of its own; its window test uses the ci end time.
            if (TextUtils.isEmpty(response.getCiEndTime()) || DateUtil.isPastNowDay(response.getCiEndTime()) || DateUtil.isLowStrTime(response.getCiEndTime(),365f)){
                tv_TaxInfo.setText("上年投保");
                tv_TaxMoney.setText("¥" + UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getTax())));
            }else {
                tv_TaxInfo.setText("无法获取");
                tv_TaxMoney.setText("-");
            }
        }else {
            //按城市判断车船税
            if (EntityUtil.isTax(SharedPrefUtils.getInstance().getEntity("city"))){
                // When EntityUtil.isTax accepts the city from preferences, a zero tax shows "无法获取"
                // whatever the end time; other cities fall back to the ci window test.
                tv_TaxInfo.setText("无法获取");
            }else {
                if (!TextUtils.isEmpty(response.getCiEndTime())){
                    if (DateUtil.isPastNowDay(response.getCiEndTime()) || DateUtil.isLowStrTime(response.getCiEndTime(),365f)){
                        tv_TaxInfo.setText("上年投保");
                    }else {
                        tv_TaxInfo.setText("无法获取");
                    }
                }else {
                    tv_TaxInfo.setText("无法获取");
                }
            }
            tv_TaxMoney.setText("-");
        }
        //总保费（交强险保费+商业险保费+车船险保费）
        double num = 0.00;
        // The total adds all three raw premiums, even those whose row shows "-" because the end
        // time lies outside the window. Example: bi 1200, ci 950 and tax 300 with the bi end time
        // out of range shows bi as "-" but still totals 2450.
        num = num + response.getBiPremium() + response.getCiPremium() + response.getTax();
        tv_premium.setText("¥" + UIUtils.preciseTwo(UIUtils.preciseTwoDouble(num)));

        //查询时间
        tv_biDays.setText(SharedPrefUtils.getInstance().getBiDays() + "天");
        tv_ciDays.setText(SharedPrefUtils.getInstance().getCiDays() + "天");

        // Listeners are registered last, after every view holds its final text.
        myEvent();

    }

    private void showBi() {
        String bi;
        // The company is hidden when the end time is set, not past and fails isLowStrTime with
        // 365; that case shows the logo EntityUtil.getLogo30 returns for a null code. Otherwise
        // the previous company name is used, or "无法获取" when it is blank, with the logo looked up
        // by company code.
        if (!TextUtils.isEmpty(response.getBiEndTime()) && !DateUtil.isPastNowDay(response.getBiEndTime()) && !DateUtil.isLowStrTime(response.getBiEndTime(),365f)){
            bi = "无法获取";
            leftDrawable = getResources().getDrawable(EntityUtil.getLogo30(null));
            // setCompoundDrawables draws with the drawable's existing bounds, so without setBounds
            // to the minimum size the icon would have no size and not appear.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        }else {
            if (TextUtils.isEmpty(response.getLastBiCompany())){
                bi = "无法获取";
            }else {
                bi = response.getLastBiCompany();
            }
            leftDrawable = getResources().getDrawable(EntityUtil.getLogo30(response.getLastBiCompanyCode()));
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        }
        tv_biCompanyAndName.setCompoundDrawables(leftDrawable, null, null, null); //设置左图标
        tv_biCompanyAndName.setText(bi);
        // The row is always made visible here; initValues may hide the ci row again afterwards.
        ll_biCompanyAndName.setVisibility(View.VISIBLE);

    }

    /**
     * Same rules as showBi, applied to the ci end time, company name and company code; it also
     * overwrites leftDrawable.
     */
    private void showCi() {
        String ci;
        if (!TextUtils.isEmpty(response.getCiEndTime()) && !DateUtil.isPastNowDay(response.getCiEndTime()) && !DateUtil.isLowStrTime(response.getCiEndTime(),365f)){
            ci = "无法获取";
            leftDrawable = getResources().getDrawable(EntityUtil.getLogo30(null));
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        }else {
            if (TextUtils.isEmpty(response.getLastCiCompany())){
                ci = "无法获取";
            }else {
                ci = response.getLastCiCompany();
            }
            leftDrawable = getResources().getDrawable(EntityUtil.getLogo30(response.getLastCiCompanyCode()));
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        }
        tv_ciCompanyAndName.setCompoundDrawables(leftDrawable, null, null, null);
        tv_ciCompanyAndName.setText(ci);
        ll_ciCompanyAndName.setVisibility(View.VISIBLE);
    }

    /**
     * 设置险种信息
     */
    private void setInsuanceInfo(OrderDetailsResponse response){
        // The parameter shadows the response field; initValues only sets the insurances list on
        // it.
        List<OrderDetailInsuranceItem> itemsValue = EntityUtil.getItemValue(response);
        boolean isHave = false;
        StringBuilder builder = new StringBuilder();
        // Each item appends "name(amount)、", leaving a trailing separator that is handled after
        // the loop. BLX items use the raw amount text. The five listed codes format a non-zero
        // amount with formatAmountFloat, and all other codes round it through preciseTwo. A zero
        // amount in those last two groups prints "(投保" instead of a number. Any item whose Bjmp
        // value is "是" sets isHave.
        for (OrderDetailInsuranceItem item : itemsValue){
            if (item.getInsCode().equals("BLX")){//玻璃险
                builder.append(item.getTv_insName()).append("(").append(item.getTv_insAmount()).append(")").append("、");
                if (item.getTv_insBjmp() != null && item.getTv_insBjmp().equals("是")){
                    isHave = true;
                }
            }else if (item.getInsCode().equals("DSZZRX") || item.getInsCode().equals("JSYZRX")
                    || item.getInsCode().equals("CSCKX") || item.getInsCode().equals("CSHHX")
                    || item.getInsCode().equals("JSSHX")){

                //保额按金额格式显示
                builder.append(item.getTv_insName()).append(Double.parseDouble(item.getTv_insAmount())==0 ? "(投保" : "(" + UIUtils.formatAmountFloat(item.getTv_insAmount().trim())).append(")").append("、");
                if (item.getTv_insBjmp() != null && item.getTv_insBjmp().equals("是")){
                    isHave = true;
                }
            }else {
                builder.append(item.getTv_insName()).append(Double.parseDouble(item.getTv_insAmount())==0 ? "(投保" : "(" + UIUtils.preciseTwo(UIUtils.preciseTwoDouble(Double.parseDouble(item.getTv_insAmount())))).append(")").append("、");
                if (item.getTv_insBjmp() != null && item.getTv_insBjmp().equals("是")){
                    isHave = true;
                }
            }
        }

        // If any item had Bjmp "是", "不计免赔" follows the last separator and reads as one more entry;
        // otherwise the trailing "、" is cut off. Example: items A and B with no "是" give
        // "A(...)、B(...)".
        if (isHave){
            builder.append("不计免赔");
            tv_biInfo.setText(builder.toString());
        }else {
            tv_biInfo.setText(builder.toString().substring(0,builder.toString().length()-1));
        }
    }

    /**
     * All three views call back into this activity's onClick, which tells them apart by id.
     */
    private void myEvent() {
        btn_nextGo.setOnClickListener(this);
        btn_OneStepQuote.setOnClickListener(this);
        iv_insuracneSS.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prejudication;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_OneStepQuote:
                OneStepQuote(SharedPrefUtils.getInstance().getEntity("licenseNo"));
                break;

            case R.id.btn_nextGo:
                // ButtonUtils.isFastDoubleClick is keyed by the button id, so a quick second tap
                // does not open a second order screen.
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_nextGo)) {
                    intent = new Intent(this, CreateOrderActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the response under the same "RENEWAL" key that initValues reads, so
                    // the order screen gets the data shown here, or the empty placeholder if none
                    // arrived.
                    bundle.putSerializable("RENEWAL", response);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;

            case R.id.iv_insuracneSS:
                //险种明细展示
                if (ll_insurance.getVisibility() == View.VISIBLE){
                    // The arrow icon changes with the panel: xiala while collapsed, shouhui while
                    // expanded.
                    iv_insuracneSS.setImageResource(R.mipmap.xiala);
                    ll_insurance.setVisibility(View.GONE);
                }else {
                    iv_insuracneSS.setImageResource(R.mipmap.shouhui);
                    ll_insurance.setVisibility(View.VISIBLE);
                }
                break;

            // The iv_next share needs write access to external storage first; iv_nextL shares to
            // WeChat without that check.
            case R.id.iv_next:
                setPermission();
                break;

            case R.id.iv_nextL:
                ShareUtil.getInstance().wxSharePicture(this);
                break;

        }
    }

    /**
     * Request code 3 links this request to its branch in onRequestPermissionsResult; both places
     * must use the same number.
     */
    private void setPermission() {
        // 检查该权限是否已经获取
        int result = ContextCompat.checkSelfPermission(self, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 权限是否已经 授权 GRANTED---授权 DINIED---拒绝
        if (result != PackageManager.PERMISSION_GRANTED) {
            // 如果没有授予该权限，就去提示用户请求
            ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        } else {
            // When the permission is already granted, the image is shared at once with no prompt.
            ShareUtil.getInstance().shareQQImage(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are left to the superclass call above.
        if (3 == requestCode) {
            // grantResults can be empty when the request is interrupted, so the length test comes
            // before reading the first entry. Any other outcome only shows a toast asking for
            // storage permission in settings.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ShareUtil.getInstance().shareQQImage(this);
            } else {
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予存储权限");
            }
        }
    }

    /**
     * 一步报价
     */
    private void OneStepQuote(String licenseNo) {
        // The dialog stays up until handleResp or handleErrResp dismisses it.
        quoteDialog.show();

        Map<String, Object> map = new HashMap<>();
        // The request carries the stored "accounts" value as token plus the license number;
        // OneStepResponse is the class handleResp checks for.
        map.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
        map.put("licenseNo", licenseNo);
        sendInsuranceRequest(map, OneStepResponse.class, InsuranceAppConstants.oneStep);
    }

    @Override
    protected void handleResp(String respStr, Class clazz) {
        super.handleResp(respStr, clazz);
        // Dismissed before the class test, so a reply to any request closes the dialog.
        quoteDialog.dismiss();
        if(OneStepResponse.class == clazz){
            // A reply that fails to parse as OneStepResponse goes to handleErrResp, which
            // dismisses the dialog once more.
            final OneStepResponse res = (OneStepResponse) AndroidUtils.parseJson(respStr, OneStepResponse.class);
            if(res == null){
                handleErrResp(respStr, clazz);
            }else if(res.getCode().equals("SUCCESS")){
                // OrderDetailActivity opens only when isGetQuote is 1 and the quoted response has
                // code SUCCESS. A failed quote whose desc mentions "重复投保" opens
                // OrderRepeatInsuranceActvity instead. Every other path ends in the same
                // incomplete-vehicle dialog.
                if (res.getIsGetQuote() == 1){//直接报价
                    if (res.getQuotedResponse() != null){
                        //继续下单
                        if (res.getQuotedResponse().getCode().equals("SUCCESS")){
                            // 进入下单页面
                            IntentUtil.showIntent(PrejudicationResultActivity.this, OrderDetailActivity.class, res.getQuotedResponse());
                        }else {
                            //判断是否出现重复投保情况
                            if (!TextUtils.isEmpty(res.getQuotedResponse().getDesc()) && res.getQuotedResponse().getDesc().contains("重复投保")){
                                IntentUtil.showIntent(PrejudicationResultActivity.this, OrderRepeatInsuranceActvity.class, res.getQuotedResponse());
                            }else {
                                DialogTool.createError(this,1, "hint",
                                        "由于该车辆信息不完整，系统暂无法为您获取报价。\n请选择【继续报价】，完善报价信息。",
                                        "确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The listener expects DialogTool to have stored the
                                                // Dialog as the clicked view's tag, and closes it
                                                // from there.
                                                Dialog dialog = (Dialog)v.getTag();
                                                dialog.dismiss();
                                            }
                                        });
                            }
                        }
                    }else {
                        // Reached when isGetQuote is 1 but no quoted response came back.
                        DialogTool.createError(this,1, "hint",
                                "由于该车辆信息不完整，系统暂无法为您获取报价。\n请选择【继续报价】，完善报价信息。",
                                "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Dialog dialog = (Dialog)v.getTag();
                                        dialog.dismiss();
                                    }
                                });
                    }
                }else {
                    // Reached when the reply is SUCCESS but isGetQuote is not 1.
                    DialogTool.createError(this,1, "hint",
                            "由于该车辆信息不完整，系统暂无法为您获取报价。\n请选择【继续报价】，完善报价信息。",
                            "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Dialog dialog = (Dialog)v.getTag();
                                    dialog.dismiss();
                                }
                            });
                }

            }else {
                // A non-SUCCESS code shows the server's desc as a toast and leaves the user on
                // this screen.
                AndroidUtils.showToast(this, res.getDesc());
            }
        }
    }

    @Override
    protected void handleErrResp(String respStr, Class clazz) {
        super.handleErrResp(respStr, clazz);
        // Keeps the quote dialog from staying open after a failed request.
        quoteDialog.dismiss();
    }

}
