/*
 * Lets a user adjust the dates of a repeated insurance order and submit it for a new quote. An
 * OrderDetailsResponse read from the launching intent decides which sections show through its type
 * (1, 2 or 3). setBiTime and setCiTime compute default start and end dates into four string
 * fields. The date dialogs, the checkboxes and check() then read and overwrite those fields. On
 * requote, the fields and checkbox states are written back into the same response, which
 * ModifyQuoteAgainUtil quotes. Its callback clears the fields and runs initValues again, which
 * redraws the screen from the updated response.
 */
package brilerix.callon.sdcar.activity;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.application.MyApplication;
import brilerix.callon.bean.OrderDetailsResponse;
import brilerix.callon.bean.SubmitOrderResponse;
import brilerix.callon.dialog.DateDialog;
import brilerix.callon.sdcar.isurance.InsuranceConfig;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.ModifyQuoteAgainUtil;
import brilerix.callon.util.UIUtils;

/**
 * Serves as its own click listener and checked-change listener. onClick also has a btn_ok branch
 * for the date dialogs, because each dialog is given this activity through
 * setWheelOnclickListener.
 */
public class OrderRepeatInsuranceActvity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private TextView tv_reBiStartTime, tv_reBiEndTime, tv_reCiStartTime, tv_reCiEndTime;

    /**
     * One year in days, kept as a string because DateUtil.getNextLDay is passed it that way.
     * check() parses it to a long for the span limit.
     */
    private String yearNumDay = "365";

    /**
     * These dialogs are built lazily on first open and reused afterwards. The style field decides
     * which one the btn_ok branch reads.
     */
    private DateDialog UseBiStartDateWheel, UseCiStartDateWheel;
    private DateDialog UseBiEndDateWheel, UseCiEndDateWheel;

    /**
     * Working copies of the chosen dates as DateUtil date strings. They are empty until setBiTime
     * or setCiTime fills them, and are cleared again in the quote callback before the redraw.
     */
    private String bistartTime = "", biendTime = "", cistartTime = "", ciendTime = "";

    private CheckBox cb_isWithBi;

    private Button btn_chanel, btn_requote;

    private CheckBox cb_Binstance_toubao, cb_Cinstance_toubao, cb_tax_toubao, cb_Binstance_repeatToubao;
    private TextView tv_desc, tv_repeat;
    private RelativeLayout rl_bi, rl_ci, rl_tax, rl_sameWithBi, rl_repeatBi;
    private LinearLayout ll_biTime_z, ll_ciTime_z;
    private LinearLayout ll_bibibi, ll_cicici, ll_ciTime;
    /**
     * Arrow icon for the expand toggle, reloaded and re-bounded each time the toggle changes
     * state.
     */
    private Drawable rightDrawable;
    private TextView tv_shouHeZhan;
    private ImageView iv_isToubao;
    //原商业险投保，交强险投保
    private TextView tv_biTouBao, tv_biRepeatTouBao, tv_ciTouBao;
    /**
     * Order detail taken from the intent. It is mutated in place on requote and handed to
     * ModifyQuoteAgainUtil, so after one submit its type may have changed from 3 to 1 or 2.
     */
    private OrderDetailsResponse response;
    private TextView tv_sameWithBi;//投保开始时间与商业险相同
    private TextView tv_isTaxTouBao;
    /**
     * The description collapses when it wraps to more than this many lines.
     */
    private int maxDescripLine = 2;
    /**
     * Height of the collapsed description in line heights. For example, a line height of 40px
     * gives 80px.
     */
    private double shawline = 2;
    /**
     * State of the description toggle; initValues resets it to collapsed.
     */
    private boolean isExpand = false;

    /**
     * Created on the first quote and reused on later ones, so its listener stays bound to this
     * activity instance.
     */
    private ModifyQuoteAgainUtil util;


    @Override
    protected void initView() {
        tv_reBiStartTime = (TextView) findViewById(R.id.tv_reBiStartTime);
        tv_reBiEndTime = (TextView) findViewById(R.id.tv_reBiEndTime);
        tv_reCiStartTime = (TextView) findViewById(R.id.tv_reCiStartTime);
        tv_reCiEndTime = (TextView) findViewById(R.id.tv_reCiEndTime);
        cb_isWithBi = (CheckBox) findViewById(R.id.cb_isWithBi);
        btn_chanel = (Button) findViewById(R.id.btn_chanel);
        btn_requote = (Button) findViewById(R.id.btn_requote);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_repeat = (TextView) findViewById(R.id.tv_repeat);
        ll_ciTime = (LinearLayout) findViewById(R.id.ll_ciTime);
        ll_ciTime_z = (LinearLayout) findViewById(R.id.ll_ciTime_z);
        ll_biTime_z = (LinearLayout) findViewById(R.id.ll_biTime_z);
        ll_bibibi = (LinearLayout) findViewById(R.id.ll_bibibi);
        ll_cicici = (LinearLayout) findViewById(R.id.ll_cicici);
        rl_bi = (RelativeLayout) findViewById(R.id.rl_bi);
        rl_ci = (RelativeLayout) findViewById(R.id.rl_ci);
        cb_Binstance_toubao = (CheckBox) findViewById(R.id.cb_Binstance_toubao);
        cb_Cinstance_toubao = (CheckBox) findViewById(R.id.cb_Cinstance_toubao);
        cb_tax_toubao = (CheckBox) findViewById(R.id.cb_tax_toubao);
        cb_Binstance_repeatToubao = (CheckBox) findViewById(R.id.cb_Binstance_repeatToubao);
        rl_tax = (RelativeLayout) findViewById(R.id.rl_tax);
        tv_shouHeZhan = (TextView) findViewById(R.id.tv_shouHeZhan);
        iv_isToubao = (ImageView) findViewById(R.id.iv_isToubao);
        rl_sameWithBi = (RelativeLayout) findViewById(R.id.rl_sameWithBi);
        rl_repeatBi = (RelativeLayout) findViewById(R.id.rl_repeatBi);
        tv_biTouBao = (TextView) findViewById(R.id.tv_biTouBao);
        tv_biRepeatTouBao = (TextView) findViewById(R.id.tv_biRepeatTouBao);
        tv_ciTouBao = (TextView) findViewById(R.id.tv_ciTouBao);
        tv_sameWithBi = (TextView) findViewById(R.id.tv_sameWithBi);
        tv_isTaxTouBao = (TextView) findViewById(R.id.tv_isTaxTouBao);


        setTitle("重复投保");
        setHelpTitle("首页");

        // initOne has to run after the lookups above, because initValues writes to nearly every
        // view found there.
        initOne();
    }


    /**
     * 初始化数据
     */
    private void initOne() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            // Every later method reads this response, so it has to be set before initValues runs.
            response = (OrderDetailsResponse) bundle.getSerializable(Constants.detailResponse);
        }
        // Characters from index 24 up to 35 (end exclusive) of repeat_string get the color and the
        // bold style. Editing that string's text moves the highlight without raising any error.
        SpannableStringBuilder sb = new SpannableStringBuilder(getResources().getString(R.string.repeat_string));
        //颜色
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c29aif7)), 24, 35, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //加粗

        sb.setSpan(new StyleSpan(Typeface.BOLD), 24, 35, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_repeat.setText(sb);


        initValues();


    }

    private void initValues() {
        // initValues runs at start and again after each quote callback, so it resets the toggle
        // and rebuilds every section from response.
        isExpand = false;
        if (response != null && !TextUtils.isEmpty(response.getResDesc()))
            tv_desc.setText(response.getResDesc().trim());

        //表述收合事件
        tv_desc.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                // This block is posted because getLineCount returns 0 before the TextView has a
                // layout. More than two lines collapses the view to shawline line heights and
                // shows the expand toggle. Otherwise the height fits all lines (3 lines at 40px
                // gives 120px) and the toggle is hidden.
                if (tv_desc.getLineCount() > maxDescripLine) {
                    tv_desc.setHeight((int) (tv_desc.getLineHeight() * shawline));
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv_desc.getLayoutParams();
                    layoutParams.setMargins(0, UIUtils.dip2px(OrderRepeatInsuranceActvity.this, 8), 0, UIUtils.dip2px(OrderRepeatInsuranceActvity.this, 8));
                    tv_desc.setLayoutParams(layoutParams);
                    tv_shouHeZhan.setVisibility(View.VISIBLE);
                    tv_shouHeZhan.setText("全部内容");
                    rightDrawable = getResources().getDrawable(R.mipmap.zhankaiblue);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_shouHeZhan.setCompoundDrawables(null, null, rightDrawable, null);
                } else {
                    tv_desc.setHeight(tv_desc.getLineHeight() * tv_desc.getLineCount());
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv_desc.getLayoutParams();
                    layoutParams.setMargins(0, UIUtils.dip2px(OrderRepeatInsuranceActvity.this, 8), 0, UIUtils.dip2px(OrderRepeatInsuranceActvity.this, 8));
                    tv_desc.setLayoutParams(layoutParams);
                    tv_shouHeZhan.setVisibility(View.GONE);
                }
            }
        });

        // Type 1 shows only the Ci dates, type 2 only the Bi dates, and type 3 both. Any other
        // value skips every branch and only attaches the listeners.
        switch (response.getType()) {
            case 1:
                ll_ciTime_z.setVisibility(View.VISIBLE);
                ll_biTime_z.setVisibility(View.GONE);
                rl_sameWithBi.setVisibility(View.GONE);
                rl_ci.setVisibility(View.GONE);
                tv_repeat.setVisibility(View.GONE);
                // rl_ci is hidden just before this call so that setCiTime can show it again when
                // the Ci start is too far off.
                setCiTime();
                // The tax row shows only for cities that InsuranceConfig.isTax accepts. The
                // checkbox is still restored from IsBuyTax when the row is hidden.
                if (InsuranceConfig.isTax(response.getCity())) {
                    rl_tax.setVisibility(View.VISIBLE);
                } else {
                    rl_tax.setVisibility(View.GONE);
                }
                // Only the values 0 and 1 are handled; any other IsBuyTax value leaves the
                // checkbox and its label as they were. The color is set by hand because on the
                // first pass the checked-change listener is not attached yet.
                if (response.getIsBuyTax() == 0) {
                    cb_tax_toubao.setChecked(false);
                    tv_isTaxTouBao.setTextColor(getResources().getColor(R.color.c999999));
                } else if (response.getIsBuyTax() == 1) {
                    cb_tax_toubao.setChecked(true);
                    tv_isTaxTouBao.setTextColor(getResources().getColor(R.color.c333333));
                }
                break;
            case 2:
                ll_biTime_z.setVisibility(View.VISIBLE);
                tv_repeat.setVisibility(View.VISIBLE);
                ll_ciTime_z.setVisibility(View.GONE);
                rl_bi.setVisibility(View.GONE);
                setBiTime();
                setShowRepeatBi();

                break;
            case 3:
                ll_ciTime_z.setVisibility(View.VISIBLE);
                ll_biTime_z.setVisibility(View.VISIBLE);
                tv_repeat.setVisibility(View.VISIBLE);
                setCiTime();
                setBiTime();
                setShowRepeatBi();

                if (InsuranceConfig.isTax(response.getCity())) {
                    rl_tax.setVisibility(View.VISIBLE);
                } else {
                    rl_tax.setVisibility(View.GONE);
                }
                if (response.getIsBuyTax() == 0) {
                    cb_tax_toubao.setChecked(false);
                    tv_isTaxTouBao.setTextColor(getResources().getColor(R.color.c999999));
                } else if (response.getIsBuyTax() == 1) {
                    cb_tax_toubao.setChecked(true);
                    tv_isTaxTouBao.setTextColor(getResources().getColor(R.color.c333333));
                }

                // Plain string equality of the computed dates decides whether "same as Bi" starts
                // checked. When it does, the separate Ci date row is hidden, and at requote
                // btn_requote copies the Bi dates into the Ci fields.
                if (cistartTime.equals(bistartTime) && ciendTime.equals(biendTime)) {
                    tv_sameWithBi.setTextColor(getResources().getColor(R.color.c333333));
                    cb_isWithBi.setChecked(true);
                    ll_ciTime.setVisibility(View.GONE);
                } else {
                    tv_sameWithBi.setTextColor(getResources().getColor(R.color.c999999));
                    cb_isWithBi.setChecked(false);
                    ll_ciTime.setVisibility(View.VISIBLE);
                }
                break;
        }

        // Listeners are attached last, so the setChecked calls above do not fire onCheckedChanged
        // on the first pass. On later passes they are already attached and do fire. Registering
        // again replaces the same listener instead of adding a second one.
        myEvent();
    }


    /**
     * Shows the repeat-buy row only when getRepeatBuy() is 1, and always starts that row
     * unchecked, so the user has to opt in again. Any other value hides the row.
     */
    private void setShowRepeatBi() {
        if (response.getRepeatBuy() == 1) {//车辆当时已处于重复投保状态下
            rl_repeatBi.setVisibility(View.VISIBLE);
            cb_Binstance_repeatToubao.setChecked(false);
            tv_biRepeatTouBao.setTextColor(getResources().getColor(R.color.c999999));
        } else {
            rl_repeatBi.setVisibility(View.GONE);
        }

    }

    /**
     * 用于交强险默认日期
     */
    private void setCiTime() {
        // There are three cases. With no last Ci end, the response's stored Ci dates are used
        // unchanged. When isPastNowDay is false for the last end, the period starts tomorrow.
        // Otherwise it starts at the last end. In every case except the stored one, the end is 365
        // days after the start.
        L.e("getCiDays------", response.getCiDays() + "天");
        //如果lastCiEndTime不为空
        if (!TextUtils.isEmpty(response.getLastCiEndTime())) {
            if (DateUtil.isPastNowDay(response.getLastCiEndTime())) {
                // When the last end is more than ciDays days away, the Ci option is unchecked,
                // disabled and greyed. For type 1, where Ci is the only policy, btn_requote is
                // disabled as well. The start is still set to the last end below.
                if (DateUtil.getDayToNow(response.getLastCiEndTime()) > response.getCiDays()) {
                    if (response.getType() == 1) {
                        rl_ci.setVisibility(View.VISIBLE);
                        btn_requote.setEnabled(false);
                    }
                    cb_Cinstance_toubao.setChecked(false);
                    cb_Cinstance_toubao.setEnabled(false);
                    tv_ciTouBao.setTextColor(getResources().getColor(R.color.c999999));
                    iv_isToubao.setVisibility(View.VISIBLE);
                    ll_cicici.setVisibility(View.GONE);
                }
                cistartTime = response.getLastCiEndTime();
                tv_reCiStartTime.setText(DateUtil.strToDateTostr(cistartTime) + "时");
                ciendTime = DateUtil.getNextLDay(cistartTime, yearNumDay);
                tv_reCiEndTime.setText(DateUtil.strToDateTostr(ciendTime) + "时");
            } else {
                // getNextDay with "1" applied to the current date string gives tomorrow as the
                // start.
                cistartTime = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");
                tv_reCiStartTime.setText(DateUtil.strToDateTostr(cistartTime) + "时");
                ciendTime = DateUtil.getNextLDay(cistartTime, yearNumDay);
                tv_reCiEndTime.setText(DateUtil.strToDateTostr(ciendTime) + "时");
            }
        } else {
            cistartTime = response.getCiStartTime();
            tv_reCiStartTime.setText(DateUtil.strToDateTostr(cistartTime) + "时");
            ciendTime = response.getCiEndTime();
            tv_reCiEndTime.setText(DateUtil.strToDateTostr(ciendTime) + "时");
        }
    }

    /**
     * 用于商业险默认日期
     */
    private void setBiTime() {
        // Follows the same three cases as setCiTime. The difference is that a last Bi end more
        // than biDays days away moves the start to tomorrow instead of disabling Bi. For example,
        // with biDays 30, a distance of 45 starts tomorrow and a distance of 20 starts at the last
        // end.
        L.e("getBiDays------", response.getBiDays() + "天");
        //lastBiEndTime不为空
        if (!TextUtils.isEmpty(response.getLastBiEndTime())) {
            if (DateUtil.isPastNowDay(response.getLastBiEndTime())) {//商业险结束时间比当天晚
                //距lastBiEndTime的天数超过biDays时，bistartTime取次日
                if (DateUtil.getDayToNow(response.getLastBiEndTime()) > response.getBiDays()) {
                    bistartTime = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");
                    tv_reBiStartTime.setText(DateUtil.strToDateTostr(bistartTime) + "时");
                } else {
                    bistartTime = response.getLastBiEndTime();
                    tv_reBiStartTime.setText(DateUtil.strToDateTostr(bistartTime) + "时");
                }
                // The end is always 365 days after whichever start was picked above.
                biendTime = DateUtil.getNextLDay(bistartTime, yearNumDay);
                tv_reBiEndTime.setText(DateUtil.strToDateTostr(biendTime) + "时");
            } else {
                bistartTime = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");
                tv_reBiStartTime.setText(DateUtil.strToDateTostr(bistartTime) + "时");
                biendTime = DateUtil.getNextLDay(bistartTime, yearNumDay);
                tv_reBiEndTime.setText(DateUtil.strToDateTostr(biendTime) + "时");
            }
        } else {
            // The stored response dates are used as they are, and the end is not recomputed from
            // the start.
            bistartTime = response.getBiStartTime();
            tv_reBiStartTime.setText(DateUtil.strToDateTostr(bistartTime) + "时");
            biendTime = response.getBiEndTime();
            tv_reBiEndTime.setText(DateUtil.strToDateTostr(biendTime) + "时");
        }

    }

    private void myEvent() {
        tv_reBiStartTime.setOnClickListener(this);
        tv_reBiEndTime.setOnClickListener(this);
        tv_reCiStartTime.setOnClickListener(this);
        tv_reCiEndTime.setOnClickListener(this);

        btn_chanel.setOnClickListener(this);
        btn_requote.setOnClickListener(this);
        cb_Binstance_toubao.setOnCheckedChangeListener(this);
        cb_Cinstance_toubao.setOnCheckedChangeListener(this);
        cb_Binstance_repeatToubao.setOnCheckedChangeListener(this);
        cb_tax_toubao.setOnCheckedChangeListener(this);
        cb_isWithBi.setOnCheckedChangeListener(this);
        tv_shouHeZhan.setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repeatinsurance;
    }

    /**
     * Records which date dialog is open: 1 is Bi start, 2 Bi end, 3 Ci start and 4 Ci end, with 0
     * before any has opened. It is set just before show so that btn_ok knows which field to
     * update.
     */
    private int style = 0;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_chanel:
                onBackPressed();
                break;
            // btn_ok is not looked up in initView; it arrives through the date dialogs. A rejected
            // choice leaves the dialog open, because dismiss runs only when the choice is
            // accepted.
            case R.id.btn_ok:
                if (this.style == 1) {
                    if (!checkCurrentDate(UseBiStartDateWheel)) {
                        // A start more than biDays days ahead is refused with a toast; with biDays
                        // 90, a start 100 days out is refused. An accepted start resets the end to
                        // 365 days later, overwriting any end chosen earlier.
                        if (DateUtil.getDayToNow(UseBiStartDateWheel.getTime()) > response.getBiDays()) {
                            AndroidUtils.showToast(this, "商业险仅能提前" + response.getBiDays() + "天投保");
                        } else {
                            bistartTime = UseBiStartDateWheel.getTime();
                            tv_reBiStartTime.setText(DateUtil.strToDateTostr(bistartTime) + "时");
                            biendTime = DateUtil.getNextLDay(bistartTime, yearNumDay);
                            tv_reBiEndTime.setText(DateUtil.strToDateTostr(biendTime) + "时");
                            UseBiStartDateWheel.dismiss();
                        }
                    }
                } else if (this.style == 2) {
                    // An end date is checked only against the current time. Its order relative to
                    // the start and the one-year limit are left to check() at requote.
                    if (!checkCurrentDate(UseBiEndDateWheel)) {
                        biendTime = UseBiEndDateWheel.getTime();
                        tv_reBiEndTime.setText(DateUtil.strToDateTostr(biendTime) + "时");
                        UseBiEndDateWheel.dismiss();
                    }
                }
                if (this.style == 3) {
                    if (!checkCurrentDate(UseCiStartDateWheel)) {
                        // Uses the same rule as the Bi start, limited by ciDays. An accepted Ci
                        // start also recomputes the Ci end.
                        if (DateUtil.getDayToNow(UseCiStartDateWheel.getTime()) > response.getCiDays()) {
                            AndroidUtils.showToast(this, "交强险仅能提前" + response.getCiDays() + "天投保");
                        } else {
                            cistartTime = UseCiStartDateWheel.getTime();
                            tv_reCiStartTime.setText(DateUtil.strToDateTostr(cistartTime) + "时");
                            ciendTime = DateUtil.getNextLDay(cistartTime, yearNumDay);
                            tv_reCiEndTime.setText(DateUtil.strToDateTostr(ciendTime) + "时");
                            UseCiStartDateWheel.dismiss();
                        }
                    }
                } else if (this.style == 4) {
                    if (!checkCurrentDate(UseCiEndDateWheel)) {
                        ciendTime = UseCiEndDateWheel.getTime();
                        tv_reCiEndTime.setText(DateUtil.strToDateTostr(ciendTime) + "时");
                        UseCiEndDateWheel.dismiss();
                    }
                }
                break;
            case R.id.btn_requote:
                // A tap is ignored when ButtonUtils.isFastDoubleClick reports a rapid repeat on
                // this button id. It is also ignored when check() rejects the dates.
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_requote)) {
                    if (check()) {
                        // Dates and flags are copied into response according to its current type
                        // before quoting. Type 2 always writes IsBuyTax as 0.
                        if (response.getType() == 1) {
                            response.setCiStartTime(cistartTime);
                            response.setCiEndTime(ciendTime);
                            if (cb_tax_toubao.isChecked()) {
                                response.setIsBuyTax(1);
                            } else {
                                response.setIsBuyTax(0);
                            }

                        } else if (response.getType() == 2) {
                            response.setBiStartTime(bistartTime);
                            response.setBiEndTime(biendTime);
                            response.setIsBuyTax(0);
                            // RepeatBuy is written only when the checkbox's own visibility flag is
                            // VISIBLE; otherwise the value already in the response is kept.
                            if (cb_Binstance_repeatToubao.getVisibility() == View.VISIBLE) {
                                response.setRepeatBuy(cb_Binstance_repeatToubao.isChecked() ? 1 : 0);
                            }
                        } else if (response.getType() == 3) {
                            // For type 3 the two checkboxes choose the outcome. Only Ci narrows
                            // the order to type 1 and drops the Bi dates and insurances. Only Bi
                            // narrows it to type 2 and drops the Ci dates. Both keeps type 3. The
                            // three conditions exclude one another, so the type set by one cannot
                            // trigger another.
                            if (!cb_Binstance_toubao.isChecked() && cb_Cinstance_toubao.isChecked()) {
                                response.setType(1);
                                response.setBiStartTime("");
                                response.setBiEndTime("");
                                response.setCiStartTime(cistartTime);
                                response.setCiEndTime(ciendTime);
                                response.setInsurances(null);
                                if (cb_tax_toubao.isChecked()) {
                                    response.setIsBuyTax(1);
                                } else {
                                    response.setIsBuyTax(0);
                                }
                            }
                            if (cb_Binstance_toubao.isChecked() && !cb_Cinstance_toubao.isChecked()) {
                                response.setType(2);
                                response.setCiStartTime("");
                                response.setCiEndTime("");
                                response.setBiStartTime(bistartTime);
                                response.setBiEndTime(biendTime);
                                response.setIsBuyTax(0);
                                if (cb_Binstance_repeatToubao.getVisibility() == View.VISIBLE) {
                                    response.setRepeatBuy(cb_Binstance_repeatToubao.isChecked() ? 1 : 0);
                                }
                            }
                            if (cb_Binstance_toubao.isChecked() && cb_Cinstance_toubao.isChecked()) {
                                // With "same as Bi" checked, the Ci period copies the Bi dates
                                // whatever cistartTime and ciendTime hold.
                                if (cb_isWithBi.isChecked()) {
                                    response.setCiStartTime(bistartTime);
                                    response.setCiEndTime(biendTime);
                                } else {
                                    response.setCiStartTime(cistartTime);
                                    response.setCiEndTime(ciendTime);
                                }

                                response.setBiStartTime(bistartTime);
                                response.setBiEndTime(biendTime);

                                if (cb_tax_toubao.isChecked()) {
                                    response.setIsBuyTax(1);
                                } else {
                                    response.setIsBuyTax(0);
                                }
                                if (cb_Binstance_repeatToubao.getVisibility() == View.VISIBLE) {
                                    response.setRepeatBuy(cb_Binstance_repeatToubao.isChecked() ? 1 : 0);
                                }
                            }
                        }
                        GotoQuote();
                    }


                }

                break;
            case R.id.tv_reBiEndTime:
                this.style = 2;
                newUseBiEndDateWheel();
                // The dialog is created only once, so its seed time comes from the first open, not
                // from later edits.
                UseBiEndDateWheel.show();

                break;
            case R.id.tv_reBiStartTime:
                this.style = 1;
                newUseBiStartDateWheel();
                UseBiStartDateWheel.show();
                break;
            case R.id.tv_reCiEndTime:
                this.style = 4;
                newUseCiEndDateWheel();
                UseCiEndDateWheel.show();
                break;
            case R.id.tv_reCiStartTime:
                this.style = 3;
                newUseCiStartDateWheel();
                UseCiStartDateWheel.show();
                break;

            case R.id.tv_shouHeZhan://收折事件
                // Switches between full height (line height times line count) and shawline line
                // heights, and swaps the label and the arrow icon to match.
                isExpand = isExpand ? false : true;
                if (isExpand) {
                    tv_desc.setHeight(tv_desc.getLineHeight() * tv_desc.getLineCount());
                    tv_shouHeZhan.setText("点击收起");
                    rightDrawable = getResources().getDrawable(R.mipmap.shouqiblue);
                    // setCompoundDrawables draws nothing without bounds, so the bounds are set
                    // here to the drawable's minimum size.
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_shouHeZhan.setCompoundDrawables(null, null, rightDrawable, null);
                } else {
                    tv_desc.setHeight((int) (tv_desc.getLineHeight() * shawline));
                    tv_shouHeZhan.setText("全部内容");
                    rightDrawable = getResources().getDrawable(R.mipmap.zhankaiblue);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_shouHeZhan.setCompoundDrawables(null, null, rightDrawable, null);
                }

                break;

            case R.id.txthelp:
                // The help title action leaves through the license-entry screen. When
                // isHaveOrderActivity reports true, exitExceptMain closes other activities first.
                if (MyApplication.getInstance().isHaveOrderActivity()) {
                    MyApplication.getInstance().exitExceptMain();
                }
                startActivity(InputLicenseNoActivity.class);
                finish();
                break;
        }
    }


    /**
     * Writes the response's insurances into its JSON field before quoting. The response then goes
     * to a ModifyQuoteAgainUtil that is created on the first call and reused, with driver-name
     * checking off and repeat-activity mode on.
     */
    private void GotoQuote() {
        response.setInsurancesJson(EntityUtil.responseToSubmitInsurance(response));
        if (util == null)
            util = new ModifyQuoteAgainUtil(OrderRepeatInsuranceActvity.this, new ModifyQuoteAgainUtil.OnQuoteListener() {
                @Override
                public void isRepeatActivityCallBack(SubmitOrderResponse result) {
                    // Clearing the dates lets the next initValues recompute them from the updated
                    // response instead of keeping old picks. Because the type may have changed at
                    // requote, the redraw can show fewer sections.
                    bistartTime = "";
                    biendTime = "";
                    cistartTime = "";
                    ciendTime = "";

                    response.setSubmitOrderResponse(result);
                    initValues();


                }

                @Override
                public void checkDriverNameCallBack(SubmitOrderResponse result) {

                }
            });
        util.setResponse(response);
        util.setCheckDriverName(false);
        util.setRepeatActivity(true);
        util.quoteAndShowDilaog();

    }

    /**
     * Validates only the sections on screen: the Bi dates when the Bi block and ll_bibibi are
     * visible, and the Ci dates when the Ci block and ll_ciTime are visible. When "same as Bi" is
     * on, ll_ciTime is hidden, so the copied Ci dates are not validated. Each period needs a start
     * no later than its end and a DateUtil.getDays span of at most 365, so 366 fails.
     */
    private Boolean check() {

        if (ll_biTime_z.getVisibility() == View.VISIBLE) {
            if (ll_bibibi.getVisibility() == View.VISIBLE) {
                if (DateUtil.getTimeLong(bistartTime) > DateUtil.getTimeLong(biendTime)) {
                    AndroidUtils.showToast(OrderRepeatInsuranceActvity.this, "商业险生效时间不能大于商业险到期时间");
                    return false;
                }
                if (DateUtil.getDays(biendTime, bistartTime) > Long.parseLong(yearNumDay)) {
                    AndroidUtils.showToast(OrderRepeatInsuranceActvity.this, "商业险结束时间不能大于开始时间一年");
                    return false;
                }
            }

        }
        if (ll_ciTime_z.getVisibility() == View.VISIBLE) {
            if (ll_ciTime.getVisibility() == View.VISIBLE) {
                if (DateUtil.getTimeLong(cistartTime) > DateUtil.getTimeLong(ciendTime)) {
                    AndroidUtils.showToast(OrderRepeatInsuranceActvity.this, "交强险生效时间不能大于交强险到期时间");
                    return false;
                }
                if (DateUtil.getDays(ciendTime, cistartTime) > Long.parseLong(yearNumDay)) {
                    AndroidUtils.showToast(OrderRepeatInsuranceActvity.this, "交强险结束时间不能大于开始时间一年");
                    return false;
                }

            }
        }


        return true;

    }


    // 初始化商业险开始时间
    private void newUseBiStartDateWheel() {

        // Built on the first open and seeded with bistartTime; later opens reuse the same dialog.
        if (UseBiStartDateWheel == null) {
            if (tv_reBiStartTime.getText().toString() == null) {
                UseBiStartDateWheel = new DateDialog(OrderRepeatInsuranceActvity.this);
            } else {
                UseBiStartDateWheel = new DateDialog(OrderRepeatInsuranceActvity.this, bistartTime);
            }
            UseBiStartDateWheel.setWheelOnclickListener(this);
        }
    }

    // 初始化商业险结束时间 日历控件
    private void newUseBiEndDateWheel() {

        if (UseBiEndDateWheel == null) {
            if (tv_reBiEndTime.getText().toString() == null) {
                UseBiEndDateWheel = new DateDialog(OrderRepeatInsuranceActvity.this);
            } else {
                UseBiEndDateWheel = new DateDialog(OrderRepeatInsuranceActvity.this, biendTime);
            }
            UseBiEndDateWheel.setWheelOnclickListener(this);
        }
    }

    // 初始化交强险开始时间
    private void newUseCiStartDateWheel() {

        if (UseCiStartDateWheel == null) {
            if (tv_reCiStartTime.getText().toString() == null) {
                UseCiStartDateWheel = new DateDialog(OrderRepeatInsuranceActvity.this);
            } else {
                UseCiStartDateWheel = new DateDialog(OrderRepeatInsuranceActvity.this, cistartTime);
            }
            UseCiStartDateWheel.setWheelOnclickListener(this);
        }
    }

    // 初始化交强险结束时间
    private void newUseCiEndDateWheel() {

        if (UseCiEndDateWheel == null) {
            if (tv_reCiEndTime.getText().toString() == null) {
                UseCiEndDateWheel = new DateDialog(OrderRepeatInsuranceActvity.this);
            } else {
                UseCiEndDateWheel = new DateDialog(OrderRepeatInsuranceActvity.this, ciendTime);
            }
            UseCiEndDateWheel.setWheelOnclickListener(this);
        }
    }

    /**
     * Returns true after showing a toast when the dialog's time is earlier than the current
     * moment, so callers accept only on false. The comparison is in milliseconds, so a time
     * earlier the same day is refused too.
     */
    private boolean checkCurrentDate(DateDialog DateWheel) {
        boolean result = false;
        Date curDate = new Date();
        String registerTime = DateWheel.getTime();
        Date registerDate = DateUtil.ymdhmsToDate(registerTime);

        if (registerDate.getTime() < curDate.getTime()) {
            AndroidUtils.showToast(this, "所选时间不能早于当前时间!");
            result = true;
        }
        return result;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps each label's color in step with its checkbox: c333333 when checked and c999999
        // when unchecked.
        switch (buttonView.getId()) {
            case R.id.cb_isWithBi:
                if (isChecked) {
                    tv_sameWithBi.setTextColor(getResources().getColor(R.color.c333333));
                    ll_ciTime.setVisibility(View.GONE);
                } else {
                    tv_sameWithBi.setTextColor(getResources().getColor(R.color.c999999));
                    ll_ciTime.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.cb_Binstance_repeatToubao:
                if (isChecked) {
                    tv_biRepeatTouBao.setTextColor(getResources().getColor(R.color.c333333));
                } else {
                    tv_biRepeatTouBao.setTextColor(getResources().getColor(R.color.c999999));
                }
                break;
            case R.id.cb_Binstance_toubao:
                // Unchecking Bi hides its dates. If the Ci dates were copying the Bi dates, "same
                // as Bi" is unchecked and the Ci row is shown, so Ci keeps dates of its own. That
                // setChecked fires this handler again for cb_isWithBi. btn_requote stays enabled
                // only while Ci is still checked.
                if (isChecked) {
                    ll_bibibi.setVisibility(View.VISIBLE);
                    rl_sameWithBi.setVisibility(View.VISIBLE);
                    btn_requote.setEnabled(true);
                    tv_biTouBao.setTextColor(getResources().getColor(R.color.c333333));
                } else {
                    ll_bibibi.setVisibility(View.GONE);
                    if (ll_ciTime.getVisibility() == View.GONE) {
                        ll_ciTime.setVisibility(View.VISIBLE);
                        cb_isWithBi.setChecked(false);
                    }
                    rl_sameWithBi.setVisibility(View.GONE);
                    btn_requote.setEnabled(false);
                    if (cb_Cinstance_toubao.isChecked()) {
                        btn_requote.setEnabled(true);
                    }
                    tv_biTouBao.setTextColor(getResources().getColor(R.color.c999999));
                }
                break;
            case R.id.cb_Cinstance_toubao:
                // btn_requote is enabled whenever Bi or Ci is checked. Unchecking Ci disables it
                // unless Bi is still checked.
                if (isChecked) {
                    btn_requote.setEnabled(true);
                    ll_cicici.setVisibility(View.VISIBLE);
                    tv_ciTouBao.setTextColor(getResources().getColor(R.color.c333333));
                } else {
                    ll_cicici.setVisibility(View.GONE);
                    btn_requote.setEnabled(false);
                    if (cb_Binstance_toubao.isChecked()) {
                        btn_requote.setEnabled(true);
                    }
                    tv_ciTouBao.setTextColor(getResources().getColor(R.color.c999999));
                }
                break;
            case R.id.cb_tax_toubao:
                if (isChecked) {
                    tv_isTaxTouBao.setTextColor(getResources().getColor(R.color.c333333));
                } else {
                    tv_isTaxTouBao.setTextColor(getResources().getColor(R.color.c999999));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!MyApplication.getInstance().isHaveOrderActivity()) {
            MyApplication.getInstance().exitExceptMain();
        }
        startActivity(OrderActivity.class);
    }

}
