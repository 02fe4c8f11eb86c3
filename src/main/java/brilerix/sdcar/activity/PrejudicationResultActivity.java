/*
 * Shows the result of an insurance renewal pre-check for one licence plate and lets the user go on
 * to create an order or ask for a one-step quote. A RenewalResponse arrives in the launching
 * intent under "RENEWAL". initView binds the views and calls initValues, which fills the owner,
 * brand, last insurers, compulsory (ci) and commercial (bi) insurability, premiums, tax and total,
 * then wires click handlers. The one-step quote button sends a request whose reply comes back
 * through handleResp or handleErrResp, both of which close the progress QuoteDialog. The next
 * button passes the same response on to CreateOrderActivity under the same "RENEWAL" key.
 */
package brilerix.sdcar.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.IntentUtil;
import brilerix.callon.util.ShareUtil;
import brilerix.callon.util.UIUtils;
import brilerix.sdcar.bean.OrderDetailInsuranceItem;
import brilerix.sdcar.bean.User;
import brilerix.callon.dialog.QuoteDialog;
import brilerix.sdcar.response.OneStepResponse;
import brilerix.sdcar.response.OrderDetailsResponse;
import brilerix.sdcar.response.RenewalResponse;
import brilerix.sdcar.util.InsuranceAppConstants;

/**
 * 预报价结果展示
 */
public class PrejudicationResultActivity extends BaseActivity {

    /*
    交强险到期时间
    */
    private TextView tv_ciEndTime;
    /*
    交强险开始天数
    */
    private TextView tv_ciDays;
    /*
    商业险到期时间
    */
    private TextView tv_biEndTime;
    /*
    商业险开始天数
    */
    private TextView tv_biDays;
    /*
    交强险可否投保
    */
    private TextView tv_ciTB;
    /*
   商业险可否投保
   */
    private TextView tv_biTB;
    /*
     车牌号码
     */
    private TextView tv_chepaihao;
    /**
     * 商业险金额
     */
    private TextView tv_biMoney;
    /**
     * 商业险展示信息
     */
    private TextView tv_biInfo;
    /**
     * 交强险金额
     */
    private TextView tv_ciMoney;
    /**
     * 交强险展示信息
     */
    private TextView tv_ciInfo;
    /**
     * 车船税金额
     */
    private TextView tv_TaxMoney;
    /**
     * 车船税展示信息
     */
    private TextView tv_TaxInfo;
    /*
     投保承保金额
      */
    private TextView tv_premium;
    /*
     立即报价
      */
    private Button btn_OneStepQuote;
    /*
    进入创建订单
     */
    private Button btn_nextGo;
    /*
    商业险到期公司
     */
    private TextView tv_biCompanyAndName;
    /*
   交强险到期公司
    */
    private TextView tv_ciCompanyAndName;
    /*
   商业险到期公司展示的linear
    */
    private LinearLayout ll_biCompanyAndName;
    /*
   交强险到期公司展示的linear
    */
    private LinearLayout ll_ciCompanyAndName;

    /*
  商业险备注
   */
    private TextView tv_bi;
    /*
   展示车主名称
    */
    private TextView tv_driverName;
    /*
   品牌型号
    */
    private TextView tv_ppxh;
    /*
   隐藏的linear_insurance
    */
    private LinearLayout ll_insurance;
    /*
   展开隐藏内容
    */
    private ImageView iv_insuracneSS;
    /**
     * 脱保的图标
     */
    private ImageView iv_iconTuoBao;
    /**
     * 报价Dialog
     */
    private QuoteDialog quoteDialog;
    /**
     * 跳转页面的intent
     */
    private Intent intent;

    /**
     * 续保查询返回的response
     */
    private RenewalResponse response;

    /**
     * 公司logo图标
     */
    private Drawable leftDrawable;

    @Override
    protected int getLayoutId() {
        // BaseActivity inflates this layout, so every findViewById id in initView must exist in
        // it.
        return R.layout.activity_prejudication;
    }

    @Override
    protected void initView() {
        // The dialog is built before any click can happen because OneStepQuote shows it and both
        // response handlers dismiss it.
        quoteDialog = new QuoteDialog(PrejudicationResultActivity.this);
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
        // initValues writes into every view bound above, so it must stay after the last
        // findViewById call.
        initValues();
    }

    private void initValues() {
        if (getIntent().getExtras() != null) {
            // The "RENEWAL" key matches the one used when forwarding to CreateOrderActivity, so
            // the same object travels through both screens.
            response = (RenewalResponse) getIntent().getExtras().getSerializable("RENEWAL");
        }
        // The plate number comes from shared preferences rather than the response; the same
        // "licenseNo" entry is later sent with the one-step quote.
        tv_chepaihao.setText(SharedPrefUtils.getInstance().getEntity("licenseNo"));
        setTitle("报价预审(" + SharedPrefUtils.getInstance().getEntity("licenseNo") + ")");
        setHelpBackground(R.mipmap.qq_y);
        setHelpLBackground(R.mipmap.wx_y);

        int driver = 0;

        if (response == null) {
            // A blank response replaces a missing extra so every later getter call has an object
            // to run on; all fields then fall into their "无法获取" (unavailable) or "-" branches.
            response = new RenewalResponse();
        }
        //详情赋值

        if (response.getIsOneStep() != 1) {
            // Without the one-step flag the quote button is removed and the next button takes the
            // filled primary style instead.
            btn_OneStepQuote.setVisibility(View.GONE);
            btn_nextGo.setBackgroundResource(R.drawable.pay_btn);
            btn_nextGo.setTextColor(getResources().getColor(R.color.white));
        }
        //交强险未到期且在90天内到期时显示脱保图标
        if (!TextUtils.isEmpty(response.getCiEndTime()) && !DateUtil.isPastNowDay(response.getCiEndTime()) && DateUtil.isLowStrTime(response.getCiEndTime(), 90)) {
            // The icon stays hidden when the end time is empty, already past by isPastNowDay, or
            // outside the 90-day isLowStrTime window.
            iv_iconTuoBao.setVisibility(View.VISIBLE);
        }
        //车主姓名判断
        if (response != null && response.getUsers() != null) {
            // Only a user whose role is "1" fills the owner name; if several match, the last one
            // in the list wins, and a match with an empty name still shows "无法获取".
            for (User user : response.getUsers()) {
                if (!TextUtils.isEmpty(user.getRole())) {
                    if (user.getRole().equals("1")) {
                        if (TextUtils.isEmpty(user.getInsuredName())) {
                            tv_driverName.setText("无法获取");
                        } else {
                            tv_driverName.setText(user.getInsuredName());
                        }
                        // The flag records that a role "1" user was found, so the fallback below
                        // does not overwrite a name already set.
                        driver = 1;
                    }
                }
            }
        }
        // Covers both a null user list and a list with no role "1" entry.
        if (driver == 0) {
            tv_driverName.setText("无法获取");
        }
        //品牌型号判断
        if (TextUtils.isEmpty(response.getBrandName())) {
            tv_ppxh.setText("无法获取");
        } else {
            tv_ppxh.setText(response.getBrandName());
        }
        //商业险到期公司的logo及展示公司名字
        showBi();
        //交强险到期公司的logo及展示公司名字
        showCi();
        // Detection relies on showBi and showCi writing the literal "无法获取" into the name views, so
        // that text must not change in one place only. When both are unknown, the bi row drops its
        // logo and note and the whole ci row is hidden, leaving a single "无法获取" line.
        if (tv_biCompanyAndName.getText().toString().contains("无法获取") && tv_ciCompanyAndName.getText().toString().contains("无法获取")) {
            tv_biCompanyAndName.setCompoundDrawables(null, null, null, null);
            tv_biCompanyAndName.setText("无法获取");
            tv_bi.setVisibility(View.GONE);
            ll_ciCompanyAndName.setVisibility(View.GONE);
        }

        //交强险可否投保判断
        if (!TextUtils.isEmpty(response.getCiEndTime())) {
            // An end time that isPastNowDay reports as past is insurable only while getDayToNow
            // stays within the configured ci day limit; for example 40 days against a limit of 30
            // gives red "不可投保", while 20 days gives green "可投保".
            if (DateUtil.isPastNowDay(response.getCiEndTime())) {
                if (DateUtil.getDayToNow(response.getCiEndTime()) > SharedPrefUtils.getInstance().getCiDays()) {
                    tv_ciTB.setText("不可投保");
                    tv_ciTB.setTextColor(getResources().getColor(R.color.FF6262));
                    tv_ciEndTime.setTextColor(getResources().getColor(R.color.FF6262));
                } else {
                    tv_ciTB.setText("可投保");
                    tv_ciTB.setTextColor(getResources().getColor(R.color.c5BC271));
                    tv_ciEndTime.setTextColor(getResources().getColor(R.color.c5BC271));
                }
                tv_ciEndTime.setText(DateUtil.strTostrYMR(response.getCiEndTime()));
            } else {
                // A future end time inside the 365-day isLowStrTime window is insurable and shown
                // in green; one beyond it is treated like a missing date.
                if (DateUtil.isLowStrTime(response.getCiEndTime(), 365)) {
                    tv_ciTB.setText("可投保");
                    tv_ciTB.setTextColor(getResources().getColor(R.color.c5BC271));
                    tv_ciEndTime.setTextColor(getResources().getColor(R.color.c5BC271));
                    tv_ciEndTime.setText(DateUtil.strTostrYMR(response.getCiEndTime()));
                } else {
                    tv_ciTB.setText("");
                    tv_ciEndTime.setText("无法获取");
                    tv_ciEndTime.setTextColor(getResources().getColor(R.color.c999999));
                }
            }
        } else {
            // With no end time the status text is cleared and the date shows grey "无法获取".
            tv_ciTB.setText("");
            tv_ciEndTime.setText("无法获取");
            tv_ciEndTime.setTextColor(getResources().getColor(R.color.c999999));
        }

        //商业险可否投保判断
        if (!TextUtils.isEmpty(response.getBiEndTime())) {
            // Same decision as for ci above, but the past-due limit is read from getBiDays.
            if (DateUtil.isPastNowDay(response.getBiEndTime())) {
                if (DateUtil.getDayToNow(response.getBiEndTime()) > SharedPrefUtils.getInstance().getBiDays()) {
                    tv_biTB.setText("不可投保");
                    tv_biTB.setTextColor(getResources().getColor(R.color.FF6262));
                    tv_biEndTime.setTextColor(getResources().getColor(R.color.FF6262));
                } else {
                    tv_biTB.setText("可投保");
                    tv_biTB.setTextColor(getResources().getColor(R.color.c5BC271));
                    tv_biEndTime.setTextColor(getResources().getColor(R.color.c5BC271));
                }
                tv_biEndTime.setText(DateUtil.strTostrYMR(response.getBiEndTime()));
            } else {
                if (DateUtil.isLowStrTime(response.getBiEndTime(), 365)) {
                    tv_biTB.setText("可投保");
                    tv_biTB.setTextColor(getResources().getColor(R.color.c5BC271));
                    tv_biEndTime.setTextColor(getResources().getColor(R.color.c5BC271));
                    tv_biEndTime.setText(DateUtil.strTostrYMR(response.getBiEndTime()));
                } else {
                    tv_biTB.setText("");
                    tv_biEndTime.setText("无法获取");
                    tv_biEndTime.setTextColor(getResources().getColor(R.color.c999999));
                }
            }
        } else {
            tv_biTB.setText("");
            tv_biEndTime.setText("无法获取");
            tv_biEndTime.setTextColor(getResources().getColor(R.color.c999999));
        }

        //商业险金额（已投保、到期投保-无法获取）
        if (response.getBiPremium() != 0) {

            // A non-zero premium is still hidden when the end time is neither past nor inside 365
            // days, matching the "无法获取" company name that showBi gives the same case.
            if (!TextUtils.isEmpty(response.getBiEndTime()) && !DateUtil.isPastNowDay(response.getBiEndTime()) && !DateUtil.isLowStrTime(response.getBiEndTime(), 365)) {
                tv_biInfo.setText("无法获取");
                tv_biMoney.setText("-");
            } else {
                // The insurance list is wrapped in an OrderDetailsResponse only so setInsuanceInfo
                // can reuse EntityUtil.getItemValue; that method writes tv_biInfo itself.
                OrderDetailsResponse orderDetailsResponse = new OrderDetailsResponse();
                if (response.getInsurances() != null && response.getInsurances().size() > 0) {
                    orderDetailsResponse.setInsurances(response.getInsurances());
                    setInsuanceInfo(orderDetailsResponse);
                } else {
                    tv_biInfo.setText("无法获取");
                }
                // The premium is rounded with preciseTwoDouble and formatted by preciseTwo before
                // the ¥ sign is added; the amount shows even when the coverage text is
                // unavailable.
                tv_biMoney.setText(String.format("¥%s", UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getBiPremium()))));
            }
        } else {

            // With a zero premium the info line only says "上年投保" when the end time is past or
            // within 365 days, and the amount is always "-".
            if (!TextUtils.isEmpty(response.getBiEndTime())) {
                if (DateUtil.isPastNowDay(response.getBiEndTime()) || DateUtil.isLowStrTime(response.getBiEndTime(), 365)) {
                    tv_biInfo.setText("上年投保");
                } else {
                    tv_biInfo.setText("无法获取");
                }
            } else {
                tv_biInfo.setText("无法获取");
            }
            tv_biMoney.setText("-");
        }

        if (response.getCiPremium() != 0) {

            // Same hiding rule as the bi premium, but a shown ci premium always carries the "上年投保"
            // label since there is no coverage list to render.
            if (!TextUtils.isEmpty(response.getCiEndTime()) && !DateUtil.isPastNowDay(response.getCiEndTime()) && !DateUtil.isLowStrTime(response.getCiEndTime(), 365)) {
                tv_ciInfo.setText("无法获取");
                tv_ciMoney.setText("-");
            } else {
                tv_ciInfo.setText("上年投保");
                tv_ciMoney.setText(String.format("¥%s", UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getCiPremium()))));
            }
        } else {
            if (!TextUtils.isEmpty(response.getCiEndTime())) {
                if (DateUtil.isPastNowDay(response.getCiEndTime()) || DateUtil.isLowStrTime(response.getCiEndTime(), 365)) {
                    tv_ciInfo.setText("上年投保");
                } else {
                    tv_ciInfo.setText("无法获取");
                }
            } else {
                tv_ciInfo.setText("无法获取");
            }
            tv_ciMoney.setText("-");
        }

        //车船税
        if (response.getTax() != 0) {

            // Vehicle tax has no end time of its own, so its visibility follows the ci end time
            // exactly as the ci premium does.
            if (!TextUtils.isEmpty(response.getCiEndTime()) && !DateUtil.isPastNowDay(response.getCiEndTime()) && !DateUtil.isLowStrTime(response.getCiEndTime(), 365)) {
                tv_TaxInfo.setText("无法获取");
                tv_TaxMoney.setText("-");
            } else {
                tv_TaxInfo.setText("上年投保");
                tv_TaxMoney.setText("¥" + UIUtils.preciseTwo(UIUtils.preciseTwoDouble(response.getTax())));
            }
        } else {
            // When EntityUtil.isTax accepts the stored "tcity" value, a zero tax is reported as
            // unavailable without looking at dates.
            if (EntityUtil.isTax(SharedPrefUtils.getInstance().getEntity("tcity"))) {
                tv_TaxInfo.setText("无法获取");
            } else {
                if (!TextUtils.isEmpty(response.getCiEndTime())) {
                    if (DateUtil.isPastNowDay(response.getCiEndTime()) || DateUtil.isLowStrTime(response.getCiEndTime(), 365)) {
                        tv_TaxInfo.setText("上年投保");
                    } else {
                        tv_TaxInfo.setText("无法获取");
                    }
                } else {
                    tv_TaxInfo.setText("无法获取");
                }
            }
            tv_TaxMoney.setText("-");
        }

        // The total adds the three raw amounts from the response, so a zero amount adds nothing;
        // for example 3000.5 + 950 + 360 gives 4310.5 before formatting.
        double premium = response.getBiPremium() + response.getCiPremium() + response.getTax();
        tv_premium.setText("¥" + UIUtils.preciseTwo(UIUtils.preciseTwoDouble(premium)));
        // These labels show the configured past-due limits used in the ci and bi insurability
        // checks above.
        tv_biDays.setText(SharedPrefUtils.getInstance().getBiDays() + "天");
        tv_ciDays.setText(SharedPrefUtils.getInstance().getCiDays() + "天");

        // Listeners are attached last, after every view has its final content.
        myEvent();
    }

    private void showBi() {
        String bicomName;
        // An end time neither past nor within 365 days hides the last insurer: the name becomes
        // "无法获取" and the logo comes from getLogo30 with no company code.
        if (!TextUtils.isEmpty(response.getBiEndTime()) && !DateUtil.isPastNowDay(response.getBiEndTime()) && !DateUtil.isLowStrTime(response.getBiEndTime(), 365)) {
            bicomName = "无法获取";
            // leftDrawable is shared with showCi; each call reassigns it before use, so the two
            // rows never hold the same drawable reference they set up.
            leftDrawable = getResources().getDrawable(EntityUtil.getLogo30(null));
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        } else {
            if (TextUtils.isEmpty(response.getLastBiCompany())) {
                bicomName = "无法获取";
            } else {
                bicomName = response.getLastBiCompany();
            }
            leftDrawable = getResources().getDrawable(EntityUtil.getLogo30(response.getLastBiCompanyCode()));
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        }
        // setCompoundDrawables draws nothing useful for a drawable without bounds, which is why
        // setBounds runs on each branch first.
        tv_biCompanyAndName.setCompoundDrawables(leftDrawable, null, null, null);
        tv_biCompanyAndName.setText(bicomName);

        ll_biCompanyAndName.setVisibility(View.VISIBLE);
    }

    private void showCi() {

        String cicomName;
        // Mirrors showBi for the compulsory insurance row, using the ci end time, company name and
        // company code.
        if (!TextUtils.isEmpty(response.getCiEndTime()) && !DateUtil.isPastNowDay(response.getCiEndTime()) && !DateUtil.isLowStrTime(response.getCiEndTime(), 365)) {
            cicomName = "无法获取";
            leftDrawable = getResources().getDrawable(EntityUtil.getLogo30(null));
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        } else {
            if (TextUtils.isEmpty(response.getLastCiCompany())) {
                cicomName = "无法获取";
            } else {
                cicomName = response.getLastCiCompany();
            }
            leftDrawable = getResources().getDrawable(EntityUtil.getLogo30(response.getLastCiCompanyCode()));
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        }
        tv_ciCompanyAndName.setCompoundDrawables(leftDrawable, null, null, null);
        tv_ciCompanyAndName.setText(cicomName);

        ll_ciCompanyAndName.setVisibility(View.VISIBLE);
    }

    private void setInsuanceInfo(OrderDetailsResponse response) {
        boolean isBjmp = false;
        // The item list is built by EntityUtil from the insurances copied into the wrapper, and
        // each entry is rendered as name(amount) followed by "、".
        List<OrderDetailInsuranceItem> orderDetailInsuranceItems = EntityUtil.getItemValue(response);
        StringBuilder str = new StringBuilder();
        for (OrderDetailInsuranceItem orderDetailInsuranceItem : orderDetailInsuranceItems) {
            // "BLX" items show their amount text exactly as stored, with no numeric parsing or
            // formatting.
            if (orderDetailInsuranceItem.getInsCode().equals("BLX")) {
                str.append(orderDetailInsuranceItem.getTv_insName());
                str.append("(").append(orderDetailInsuranceItem.getTv_insAmount()).append(")");
                str.append("、");
                if (orderDetailInsuranceItem.getTv_insBjmp() != null && orderDetailInsuranceItem.getTv_insBjmp().equals("是")) {
                    isBjmp = true;
                }
            } else if (orderDetailInsuranceItem.getInsCode().equals("DSZZRX") || orderDetailInsuranceItem.getInsCode().equals("JSYZRX")
                    || orderDetailInsuranceItem.getInsCode().equals("CSCKX") || orderDetailInsuranceItem.getInsCode().equals("CSHHX") || orderDetailInsuranceItem.getInsCode().equals("JSSHX")) {
                str.append(orderDetailInsuranceItem.getTv_insName());
                // For these coverage codes a zero amount prints "(投保" and anything else goes
                // through formatAmountFloat on the trimmed text; the closing parenthesis is
                // appended separately for both cases.
                str.append(Double.parseDouble(orderDetailInsuranceItem.getTv_insAmount()) == 0 ? "(投保" : "(" + UIUtils.formatAmountFloat(orderDetailInsuranceItem.getTv_insAmount().trim()));
                str.append(")");
                str.append("、");
                if (orderDetailInsuranceItem.getTv_insBjmp() != null && orderDetailInsuranceItem.getTv_insBjmp().equals("是")) {
                    isBjmp = true;
                }
            } else {
                str.append(orderDetailInsuranceItem.getTv_insName());
                // All other codes parse the amount as a double and round it with preciseTwoDouble
                // and preciseTwo, again with "(投保" for zero.
                str.append(Double.parseDouble(orderDetailInsuranceItem.getTv_insAmount()) == 0 ? "(投保" : "(" + UIUtils.preciseTwo(UIUtils.preciseTwoDouble(Double.parseDouble(orderDetailInsuranceItem.getTv_insAmount()))));
                str.append(")");
                str.append("、");
                if (orderDetailInsuranceItem.getTv_insBjmp() != null && orderDetailInsuranceItem.getTv_insBjmp().equals("是")) {
                    isBjmp = true;
                }
            }
        }
        // If any item marks "是" for the deductible waiver, "不计免赔" is appended after the final "、",
        // so the separator stays in place.
        if (isBjmp) {
            str.append("不计免赔");
            tv_biInfo.setText(str.toString());
        } else {
            // Otherwise the trailing "、" is cut off; for example "A(100)、B(投保)、" becomes
            // "A(100)、B(投保)".
            tv_biInfo.setText(str.toString().substring(0, str.toString().length() - 1));
        }
    }


    /**
     * 響应事件
     */
    private void myEvent() {
        // This activity is the listener for all three views; onClick dispatches on the view id.
        btn_nextGo.setOnClickListener(this);
        btn_OneStepQuote.setOnClickListener(this);
        iv_insuracneSS.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nextGo:
                // isFastDoubleClick keyed by the button id stops a quick second tap from starting
                // CreateOrderActivity twice.
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_nextGo)) {
                    intent = new Intent(PrejudicationResultActivity.this, CreateOrderActivity.class);
                    Bundle extras = new Bundle();
                    // The same response object, including the blank one made when no extra
                    // arrived, is forwarded under "RENEWAL".
                    extras.putSerializable("RENEWAL", response);
                    intent.putExtras(extras);
                    startActivity(intent);
                }
                break;
            //直接拿报价
            case R.id.btn_OneStepQuote:

                // The plate number is reread from shared preferences at click time rather than
                // taken from the response.
                OneStepQuote(SharedPrefUtils.getInstance().getEntity("licenseNo"));
                break;
            //展开隐藏
            case R.id.iv_insuracneSS:
                // Visibility of the hidden coverage block decides the next state, and the arrow
                // image is switched to match it.
                if (ll_insurance.getVisibility() == View.VISIBLE) {
                    iv_insuracneSS.setImageResource(R.mipmap.xiala);
                    ll_insurance.setVisibility(View.GONE);
                } else {
                    iv_insuracneSS.setImageResource(R.mipmap.shouhui);
                    ll_insurance.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_next:
                // Writing the shared image needs external storage access, so the runtime
                // permission is requested first; a denial only shows a toast asking the user to
                // grant it in settings.
                AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予存储权限");
                            }
                        })
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // Sharing runs only from the granted callback, after the
                                // permission is in place.
                                ShareUtil.getInstance().shareQQImage(self);
                            }
                        }).start();
                break;
            case R.id.iv_nextL:
                // Same permission flow as the iv_next branch, ending in wxSharePicture instead.
                AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予存储权限");
                            }
                        })
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                ShareUtil.getInstance().wxSharePicture(self);
                            }
                        }).start();
                break;
        }

    }

    /**
     * 一步报价
     */
    private void OneStepQuote(String licenseNo) {
        // The dialog is shown before sending so that the user sees progress; handleResp and
        // handleErrResp close it.
        quoteDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
        map.put("licenseNo", licenseNo);
        map.put("city", SharedPrefUtils.getInstance().getEntity("tcity"));
        // The response class passed here is what handleResp compares against to recognise this
        // reply.
        sendInsuranceRequest(map, OneStepResponse.class, InsuranceAppConstants.oneStep);
    }

    @Override
    protected void handleResp(String result, Class tClass) {
        // The base handling runs first, then the dialog is closed for every reply whatever its
        // class.
        super.handleResp(result, tClass);
        quoteDialog.dismiss();
        if (OneStepResponse.class == tClass) {
            // A reply that fails to parse is routed to handleErrResp with the JSON error text,
            // which closes the dialog again and stops here.
            OneStepResponse response = AndroidUtils.parseJson(result, OneStepResponse.class);
            if (response == null) {
                handleErrResp(getString(R.string.json_error), tClass);
                return;
            }
            // Only a top-level "SUCCESS" code goes on to check whether a quote was produced; any
            // other code shows its description as a toast.
            if (response.getCode().equals("SUCCESS")) {
                if (response.getIsGetQuote() == 1) {
                    if (response.getQuotedResponse() != null) {
                        if (response.getQuotedResponse().getCode().equals("SUCCESS")) {
                            // A successful inner quote opens the order detail screen with the
                            // quoted response as its payload.
                            IntentUtil.showIntent(this, OrderDetailActivity.class, response.getQuotedResponse());
                        } else if (!TextUtils.isEmpty(response.getQuotedResponse().getDesc()) && response.getQuotedResponse().getDesc().contains("重复投保")) {
                            // An inner failure whose description mentions "重复投保" (duplicate
                            // insurance) goes to the repeat-insurance screen with the same
                            // payload.
                            IntentUtil.showIntent(this, OrderRepeatInsuranceActvity.class, response.getQuotedResponse());
                        } else {
                            // Any other inner failure gets the one-button dialog telling the user
                            // the vehicle data is incomplete; its button dismisses the Dialog kept
                            // in the view tag.
                            DialogTool.createError(this, DialogTool.DIALOG__ONEBUTTON_ERROR, "hint",
                                    "由于该车辆信息不完整，系统暂无法为您获取报价。\n请选择【继续报价】，完善报价信息。"
                                    , "确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ((Dialog) v.getTag()).dismiss();
                                        }
                                    });
                        }
                    } else {
                        // Same dialog when the quote was flagged but no quoted response came back.
                        DialogTool.createError(this, DialogTool.DIALOG__ONEBUTTON_ERROR, "hint",
                                "由于该车辆信息不完整，系统暂无法为您获取报价。\n请选择【继续报价】，完善报价信息。"
                                , "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((Dialog) v.getTag()).dismiss();
                                    }
                                });
                    }
                } else {
                    // Same dialog when the server reports that no quote was obtained at all.
                    DialogTool.createError(this, DialogTool.DIALOG__ONEBUTTON_ERROR, "hint",
                            "由于该车辆信息不完整，系统暂无法为您获取报价。\n请选择【继续报价】，完善报价信息。"
                            , "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((Dialog) v.getTag()).dismiss();
                                }
                            });
                }
            } else {
                // The server description is shown as given.
                AndroidUtils.showToast(this, response.getDesc());
            }
        }
    }


    @Override
    protected void handleErrResp(String result, Class tClass) {
        super.handleErrResp(result, tClass);
        // Dismissing here covers both network errors and the JSON parse failure path above.
        quoteDialog.dismiss();
    }
}
