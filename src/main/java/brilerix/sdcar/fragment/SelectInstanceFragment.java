/*
 * Builds the insurance-selection step of an order-creation flow, in which the user chooses
 * compulsory cover (交强险), commercial cover (商业险) and vehicle tax, picks start dates, and sets
 * per-item amounts before moving on to the customer-info step. The SubmitOrder passed in through
 * arguments supplies the company, city and vehicle data, and the activity's RenewalResponse, when
 * present, pre-fills dates and items. Each item row is an InsuranceHolder built by
 * InsuranceSpecial, and the text shown in its amount view is the item's state: it is read back by
 * check() and setInsuranceValue(). When isShowValue is 1, an ActualValueRes request fetches the
 * bounds for the CLSSX amount. On submit, the order is validated, filled with type, dates, tax
 * flag and an insurance JSON list, then handed to one of two customer-info fragments depending on
 * the city.
 */
package brilerix.sdcar.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.L;
import brilerix.callon.util.StringUtils;
import brilerix.callon.util.UIUtils;
import brilerix.sdcar.activity.DeviceManagementActivity;
import brilerix.sdcar.activity.XLQActivity;
import brilerix.sdcar.bean.BaoEValue;
import brilerix.sdcar.bean.BuChangXianDetail;
import brilerix.sdcar.bean.InstanceDetails;
import brilerix.sdcar.bean.OrderDetailInsuranceItem;
import brilerix.sdcar.bean.SubmitOrder;
import brilerix.sdcar.dialog.SelectTimeDialog;
import brilerix.sdcar.isurance.InsuranceConfig;
import brilerix.sdcar.isurance.InsuranceControls;
import brilerix.sdcar.isurance.InsuranceHolder;
import brilerix.sdcar.isurance.InsuranceSpecial;
import brilerix.sdcar.response.ActualValueRes;
import brilerix.sdcar.response.RenewalResponse;
import brilerix.sdcar.util.InsuranceAppConstants;

/**
 * Listens for checkbox changes itself; click handling goes through the base class's onClick, which
 * this class overrides.
 */
public class SelectInstanceFragment extends BaseCreateOrderFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Read from the arguments in onAttach. initValues dereferences it without a null check, so the
     * fragment must be created through newInstance.
     */
    private SubmitOrder order;
    private LinearLayout ll_business_instance;
    private Button btn_instance_submit;
    private LinearLayout mainInsurance;
    private LinearLayout ll_extraInstance_one;
    private LinearLayout ll_extraInstance_two;
    /**
     * Holds the InstanceDetails list from the last setInsuranceValue() call; the submit handler
     * checks its size. initInsuranceValue declares a local of the same name with a different
     * element type, and that local does not touch this field.
     */
    private List<InstanceDetails> list;
    private int yearNumDay = 1;// 1 代表1年
    /**
     * Detail string for the XZSBX item, taken from the renewal model code or from
     * DeviceManagementActivity's result. It is set to null when the result is "无", and check()
     * treats both null and empty as missing.
     */
    private String device = "";
    /**
     * Start and end strings for the commercial cover. They stay empty until renewal data or the
     * date picker fills them, and getActualValue falls back to tomorrow when the start is empty.
     */
    private String bistartTime = "", biendTime = "";
    private String cistartTime = "", ciendTime = "";
    private SelectTimeDialog UseBiStartDateWheel;
    private SelectTimeDialog UseCiStartDateWheel;
    private RenewalResponse response;
    private TextView tv_ci;
    private LinearLayout ll_tax;
    private LinearLayout ll_JQ_instance;
    private TextView tv_JQTime;
    private TextView tv_JQNotoubao;
    private TextView tv_TAXNotoubao;
    private TextView tv_SYTime;
    private CheckBox cb_JQtoubao, cb_Tax;
    private CheckBox cb_SYToubao;
    /**
     * Which parts of the order are bought. The submit handler maps the JQ and SY pair to order
     * type 1, 2 or 3, and the TAX flag becomes isBuyTax 1 or 0.
     */
    private boolean istoubaoJQ = true, istoubaoSY = true, istoubaoTAX = true;
    private List<InsuranceHolder> insuranceHolders;
    /**
     * Set only by a SUCCESS actual-value response. check() will not pass a CLSSX item marked 投保
     * until this is true.
     */
    private boolean isGetValueSuccess = false;
    /**
     * Copied from order.getChangeCSX(). Only the value 1 sends the actual-value request and shows
     * or submits the CLSSX input amount.
     */
    private int isShowValue = 1;

    /**
     * The order travels as a Serializable argument under the key "orderValues", which onAttach
     * reads back.
     */
    public static SelectInstanceFragment newInstance(SubmitOrder order) {
        SelectInstanceFragment fragment = new SelectInstanceFragment();
        Bundle args = new Bundle();
        args.putSerializable("orderValues", order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Without arguments the order stays null, and the first access in initValues would then
        // throw.
        if (getArguments() != null) {
            order = (SubmitOrder) getArguments().getSerializable("orderValues");
        }
    }

    /**
     * Binds the views, then wires listeners before initValues runs. setValue changes visibility
     * and flags but never checked state, so no onCheckedChanged fires during setup.
     */
    @Override
    public void initViews() {
        ll_business_instance = (LinearLayout) view.findViewById(R.id.ll_business_instance);
        btn_instance_submit = (Button) view.findViewById(R.id.btn_instance_submit);
        mainInsurance = (LinearLayout) view.findViewById(R.id.ll_mainInstance);
        ll_JQ_instance = (LinearLayout) view.findViewById(R.id.ll_JQ_instance);
        ll_extraInstance_one = (LinearLayout) view.findViewById(R.id.ll_extraInstance_one);
        ll_extraInstance_two = (LinearLayout) view.findViewById(R.id.ll_extraInstance_two);
        ll_tax = (LinearLayout) view.findViewById(R.id.ll_tax);
        tv_ci = (TextView) view.findViewById(R.id.tv_ci);
        tv_JQTime = (TextView) view.findViewById(R.id.tv_JQTime);
        tv_JQNotoubao = (TextView) view.findViewById(R.id.tv_JQNotoubao);
        tv_TAXNotoubao = (TextView) view.findViewById(R.id.tv_TAXNotoubao);
        tv_SYTime = (TextView) view.findViewById(R.id.tv_SYTime);
        cb_JQtoubao = (CheckBox) view.findViewById(R.id.cb_JQtoubao);
        cb_Tax = (CheckBox) view.findViewById(R.id.cb_Tax);
        cb_SYToubao = (CheckBox) view.findViewById(R.id.cb_SYToubao);

        myEvent();

        initValues();
    }

    private void myEvent() {
        btn_instance_submit.setOnClickListener(this);
        tv_JQTime.setOnClickListener(this);
        tv_SYTime.setOnClickListener(this);
        cb_JQtoubao.setOnCheckedChangeListener(this);
        cb_Tax.setOnCheckedChangeListener(this);
        cb_SYToubao.setOnCheckedChangeListener(this);
    }

    /**
     * The title is built as licence number, a dash, then the company name. InsuranceSpecial builds
     * the item rows into the three containers, and its holders are kept for later reading.
     */
    private void initValues() {
        setTitle(order.getLicenseNo() + "-" + order.getCompanyName());
        isShowValue = order.getChangeCSX();

        // A fresh BaoEValue with no bounds goes in here. The real bounds are set later per holder
        // when the actual-value response arrives.
        InsuranceSpecial insurance = new InsuranceSpecial(mCreateOrderActivity, order.getCompany(),
                mainInsurance, ll_extraInstance_one,
                ll_extraInstance_two, new initBtnClickListener(), order.getCity(), new BaoEValue(), isShowValue);
        insuranceHolders = insurance.getInsuranceHolders();
        response = mCreateOrderActivity.getResponse();

        // The notice dialog appears only when the handler code, trimmed, equals "1".
        if (response != null && !TextUtils.isEmpty(response.getHandlerCode()) && response.getHandlerCode().trim().equals("1")) {
            SpannableStringBuilder style;
            if (TextUtils.isEmpty(response.getChannelInfo())) {
                style = new SpannableStringBuilder("车商渠道转入的报价车辆");
            } else {
                String s = "车商渠道（" + response.getChannelInfo().trim() + "）转入的报价车辆";
                style = new SpannableStringBuilder(s);
                // The colour span starts at index 4, the opening full-width bracket, and ends
                // exclusively at 6 plus the channel length, so it covers the brackets and the
                // channel text. With channel "AB", the span is 4 to 8, which colours "（AB）".
                style.setSpan(new ForegroundColorSpan(mCreateOrderActivity.getResources().getColor(R.color.c5eb3f8)),
                        4, 6 + response.getChannelInfo().trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            DialogTool.createOneButtonXZDialog(getActivity(), DialogTool.DIALOG_ONEBUTTON_XZ_MSG, style);
        }
        // In tax cities the separate tax row with its checkbox is shown. Elsewhere only tv_ci is
        // shown, and the tax flag then follows the compulsory checkbox in onCheckedChanged.
        if (InsuranceConfig.isTax(order.getCity())) {
            //车船税
            ll_tax.setVisibility(View.VISIBLE);
            tv_ci.setVisibility(View.GONE);
        } else {
            ll_tax.setVisibility(View.GONE);
            tv_ci.setVisibility(View.VISIBLE);
        }
        setValue();
    }

    /**
     * 根据续保信息设置起保时间和险种
     */
    private void setValue() {
        // The response is read again here, so setValue works from the activity's current renewal
        // data.
        response = mCreateOrderActivity.getResponse();
        if (null != response) {
            // response不为空就赋值
            if (!TextUtils.isEmpty(response.getBiEndTime())) {
                // When isPastNowDay is true, the previous end time is reused as the new start,
                // unless getDayToNow exceeds the configured BiDays, in which case tomorrow is
                // used. When isPastNowDay is false, the start is tomorrow. The end is always the
                // start shifted by yearNumDay years.
                if (DateUtil.isPastNowDay(response.getBiEndTime())) {
                    if (DateUtil.getDayToNow(response.getBiEndTime()) > SharedPrefUtils.getInstance().getBiDays()) {
                        bistartTime = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");
                    } else {
                        bistartTime = response.getBiEndTime();
                    }
                    biendTime = DateUtil.getUpOrNextYear(bistartTime, yearNumDay);
                } else {
                    bistartTime = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");
                    biendTime = DateUtil.getUpOrNextYear(bistartTime, yearNumDay);
                }
                // The date range is shown as start~end in the form produced by strToDateToChstr.
                // check() treats an empty label as a missing date.
                tv_SYTime.setText(String.format("%s~%s", DateUtil.strToDateToChstr(bistartTime), DateUtil.strToDateToChstr(biendTime)));
            } else {
                tv_SYTime.setText("");
            }
            if (!TextUtils.isEmpty(response.getCiEndTime())) {
                if (DateUtil.isPastNowDay(response.getCiEndTime())) {
                    // When the compulsory end date is beyond the configured CiDays window,
                    // compulsory cover and tax are hidden and their flags are cleared. The
                    // checkboxes themselves are hidden but not unchecked.
                    if (DateUtil.getDayToNow(response.getCiEndTime()) > SharedPrefUtils.getInstance().getCiDays()) {
                        tv_JQNotoubao.setVisibility(View.VISIBLE);
                        cb_JQtoubao.setVisibility(View.GONE);
                        tv_TAXNotoubao.setVisibility(View.VISIBLE);
                        cb_Tax.setVisibility(View.GONE);
                        ll_JQ_instance.setVisibility(View.GONE);
                        istoubaoJQ = false;
                        istoubaoTAX = false;
                    } else {
                        cistartTime = response.getCiEndTime();
                        ciendTime = DateUtil.getUpOrNextYear(cistartTime, yearNumDay);
                        tv_JQTime.setText(String.format("%s~%s", DateUtil.strToDateToChstr(cistartTime), DateUtil.strToDateToChstr(ciendTime)));
                    }
                } else {
                    // The same tomorrow-plus-one-year default as the commercial branch, used when
                    // isPastNowDay is false.
                    cistartTime = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");
                    ciendTime = DateUtil.getUpOrNextYear(cistartTime, yearNumDay);
                    tv_JQTime.setText(String.format("%s~%s", DateUtil.strToDateToChstr(cistartTime), DateUtil.strToDateToChstr(ciendTime)));
                }
            } else {
                tv_JQTime.setText("");
            }

            // Only a non-empty insurance list is applied. Otherwise the holders keep the defaults
            // set by InsuranceSpecial.
            if (null != response.getInsurances()) {
                if (response.getInsurances().size() > 0) {
                    // 保险信息
                    initInsuranceValue(response);
                }
            }
        } else {
            tv_JQTime.setText("");
            tv_SYTime.setText("");
        }

        // The Handler binds to the calling thread's looper. The first actual-value request
        // therefore runs 500 ms later on that thread, without a loading dialog, unlike the
        // user-triggered calls, which pass true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getActualValue(false);
            }
        }, 500);
    }

    /**
     * Does nothing unless isShowValue is 1. The response comes back through handleResp or
     * handleErrResp, and both call setLoadingDialog(2), matching the setLoadingDialog(1) shown
     * here when isLoading is true.
     */
    private void getActualValue(boolean isLoading) {
        if (isShowValue == 1) {
            if (isLoading) setLoadingDialog(1);
            Map<String, Object> param = new HashMap<>();
            param.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            param.put("company", order.getCompany());
            param.put("licenseNo", order.getLicenseNo());
            param.put("carKindCode", order.getCarKindCode());
            param.put("carUsedType", order.getCarUsedType());
            param.put("enrollDate", order.getEnrollDate());
            param.put("modelCode", order.getModelCode());
            // Uses the selected commercial start date. When none is set yet, it uses tomorrow, the
            // same default that setValue and the picker use.
            param.put("biStartTime", TextUtils.isEmpty(bistartTime) ? DateUtil.getNextDay(DateUtil.getStringDateS(), "1") : bistartTime);
            param.put("vehicleSeat", order.getVehicleSeat());
            param.put("city", order.getCity());
            sendInsuranceRequest(param, ActualValueRes.class, InsuranceAppConstants.actualValue);
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected void handleResp(String json, Class zclass) {
        // Only ActualValueRes responses are handled here. setLoadingDialog(2) runs for every
        // response class, including the silent first request.
        super.handleResp(json, zclass);
        setLoadingDialog(2);
        if (zclass == ActualValueRes.class) {
            ActualValueRes actualValue = AndroidUtils.parseJson(json, ActualValueRes.class);
            if (actualValue == null)
                handleErrResp(getString(R.string.json_error), zclass);
            else if (actualValue.getCode().equals("SUCCESS")) {
                isGetValueSuccess = true;
                // Every holder whose code is CLSSX gets a new BaoEValue. Each of the three bounds
                // is rounded by preciseTwoDouble, formatted by preciseTwo, then parsed back to
                // double.
                for (InsuranceHolder i : insuranceHolders) {
                    if (i.getInsurance().getInsuranceCode().equals("CLSSX")) {
                        BaoEValue entity = new BaoEValue();
                        entity.setCurrent(Double.parseDouble(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(actualValue.getActualValue()))));
                        entity.setMax(Double.parseDouble(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(actualValue.getUpperLimit()))));
                        entity.setMin(Double.parseDouble(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(actualValue.getLowerLimit()))));
                        i.setBaoEValue(entity);
                    }
                }
            } else {
                // Clears the flag so that check() triggers a fresh request. The retry button calls
                // getActualValue(true) and then dismisses the dialog. Each button finds its dialog
                // through the clicked view's tag.
                isGetValueSuccess = false;
                DialogTool.createTwoButError(mCreateOrderActivity, DialogTool.DIALOG__TWOBUTTON_ERROR, "hint",
                        actualValue.getDesc(), "取消", "重新获取",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((Dialog) v.getTag()).dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This runs asynchronously, so dismissing right after it does not
                                // wait for the response.
                                getActualValue(true);
                                ((Dialog) v.getTag()).dismiss();
                            }
                        });
            }
        }
    }

    @Override
    protected void handleErrResp(String json, Class zclass) {
        // Closes the loading state on network or parse errors. The parse-failure path in
        // handleResp also lands here.
        super.handleErrResp(json, zclass);
        setLoadingDialog(2);
    }

    /**
     * 初始化保險各種信息
     */
    private void initInsuranceValue(RenewalResponse response) {
        // Entries whose code contains "MP" are deductible-waiver companions. Entries with a null
        // code are dropped from both lists.
        List<InstanceDetails> instances = new ArrayList<>();  //以前投保的险种
        List<InstanceDetails> instancesMP = new ArrayList<>();  //MP的险种
        for (InstanceDetails i : response.getInsurances()) {
            if (i.getInsCode() != null) {
                if (i.getInsCode().contains("MP"))
                    instancesMP.add(i);
                else
                    instances.add(i);
            }
        }
        List<OrderDetailInsuranceItem> list = new ArrayList<>();
        for (InstanceDetails insurance : instances) {
            OrderDetailInsuranceItem item = new OrderDetailInsuranceItem();
            item.setTv_insName(insurance.getInsName());
            item.setInsCode(insurance.getInsCode());
            // The BLX model code "0" is shown as 国产 and "1" as 进口; anything else is blank.
            // setInsuranceValue maps the label back, with 国产 giving "0" and any other label giving
            // "1".
            if (insurance.getInsCode().equals("BLX")) {
                if (TextUtils.isEmpty(insurance.getModelCode()))
                    item.setTv_insAmount("");
                else if (insurance.getModelCode().equals("0"))
                    item.setTv_insAmount("国产");
                else if (insurance.getModelCode().equals("1"))
                    item.setTv_insAmount("进口");
                else
                    item.setTv_insAmount("");
            } else {
                // These five codes carry a real amount, which is shown later through
                // formatAmountFloat. Every other code is shown as 投保, and XZSBX and XLQBCX also
                // keep their model code for detail parsing.
                if (insurance.getInsCode().equals("DSZZRX") || insurance.getInsCode().equals("JSYZRX")
                        || insurance.getInsCode().equals("CSCKX") || insurance.getInsCode().equals("CSHHX")
                        || insurance.getInsCode().equals("JSSHX")) {
                    item.setTv_insAmount(insurance.getAmount());
                } else if (insurance.getInsCode().equals("XZSBX") || insurance.getInsCode().equals("XLQBCX")) {
                    item.setTv_insAmount("投保");
                    item.setModleCode(insurance.getModelCode());
                } else
                    item.setTv_insAmount("投保");
            }
            list.add(item);
        }

        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < instancesMP.size(); j++) {
                // Strips "_MP" from the companion code to find its base item. For example,
                // "DSZZRX_MP" matches DSZZRX, which is then marked 是 so that its BJMP checkbox is
                // checked below.
                if (list.get(i).getInsCode().equals(instancesMP.get(j).getInsCode().replace("_MP", "").trim())) {
                    (list.get(i)).setTv_insBjmp("是");
                }
            }
        }

        // For each holder, the inner loop runs the reset branch for every non-matching renewal
        // item until a match applies values and breaks. A holder with no match therefore ends as
        // 不投保. An empty list leaves all holders untouched.
        for (InsuranceHolder i : insuranceHolders) {
            for (OrderDetailInsuranceItem j : list) {
                if (i.getInsurance().getInsuranceCode().equals(j.getInsCode())) { // 如果商业险险种与续保投保险种名称相同
                    // The renewal logo depends on the compulsory end date. When that date is empty
                    // or isPastNowDay is true, it shows xubaoin if the last commercial company
                    // equals the order's company, and toubao otherwise. When isPastNowDay is
                    // false, it shows tuobao only if isLowStrTime(end, 90) holds, and it is hidden
                    // otherwise.
                    if (TextUtils.isEmpty(response.getCiEndTime()) || DateUtil.isPastNowDay(response.getCiEndTime())) {
                        if (null != response.getLastBiCompanyCode() && response.getLastBiCompanyCode().equals(order.getCompany()))
                            i.getIv_xubaoLogo().setBackgroundResource(R.mipmap.xubaoin);
                        else
                            i.getIv_xubaoLogo().setBackgroundResource(R.mipmap.toubao);
                        i.getIv_xubaoLogo().setVisibility(View.VISIBLE);
                    } else {
                        if (DateUtil.isLowStrTime(response.getCiEndTime(), 90.0F)) {
                            i.getIv_xubaoLogo().setBackgroundResource(R.mipmap.tuobao);
                            i.getIv_xubaoLogo().setVisibility(View.VISIBLE);
                        } else {
                            i.getIv_xubaoLogo().setVisibility(View.GONE);
                        }
                    }

                    if (j.getInsCode().equals("XZSBX") || j.getInsCode().equals("XLQBCX")) {
                        if (j.getInsCode().equals("XLQBCX")) {
                            if (!TextUtils.isEmpty(j.getModleCode())) {
                                // Backslashes are removed before Gson parses the model code as
                                // BuChangXianDetail. Its money and day strings feed both the
                                // holder and the labels.
                                String modelCode = j.getModleCode().replace("\\", "");
                                BuChangXianDetail bu = new Gson().fromJson(modelCode, BuChangXianDetail.class);
                                i.setMoeny(bu.getMoney());
                                i.setDays(bu.getDay());
                                i.getTv_mTvTitle().setText(String.format("%s元/天*%s天", bu.getMoney(), bu.getDay()));
                                double money = Double.parseDouble(bu.getMoney());
                                int day = Integer.parseInt(bu.getDay());
                                // The total is price times days, passed through preciseTwoDouble.
                                // For example, money "50" and day "10" give 500 formatted with 元.
                                i.getTv_mTvClick().setText(String.format("%s元", UIUtils.preciseTwoDouble(money * day)));
                                // For CPIC, a unit price other than 100, 200 or 300 is cleared,
                                // and both labels are reset to zero while the day count is kept. A
                                // price of 150 is therefore dropped, and check() will then ask for
                                // a price.
                                if (order.getCompany().equals("CPIC")) {
                                    if (!TextUtils.isEmpty(i.getMoeny())) {
                                        if (Double.parseDouble(i.getMoeny().trim()) != 100
                                                && Double.parseDouble(i.getMoeny().trim()) != 200
                                                && Double.parseDouble(i.getMoeny().trim()) != 300) {
                                            i.setMoeny("");
                                            i.getTv_mTvTitle().setText(String.format("0元/天*%s天", i.getDays()));
                                            i.getTv_mTvClick().setText("0元");
                                        }
                                    }
                                }
                            } else {
                                i.getTv_mTvTitle().setText("0元/天*0天");
                                i.getTv_mTvClick().setText("0元");
                            }
                            // XLQBCX rows are made visible only when the renewal includes them.
                            // The reset branch hides them otherwise.
                            i.getmTvAmount().setText(j.getTv_insAmount().trim());
                            i.getmTvAmount().setTextColor(mCreateOrderActivity.getResources().getColor(R.color.c333333));
                            i.getView().setVisibility(View.VISIBLE);
                        }
                        if (j.getInsCode().equals("XZSBX")) {
                            // The model code, with backslashes removed, becomes the device detail
                            // that check() requires and that setInsuranceValue submits for XZSBX.
                            device = j.getModleCode() == null ? "" : j.getModleCode().replace("\\", "");
                            i.getmTvAmount().setText(j.getTv_insAmount().trim());
                            i.getmTvAmount().setTextColor(mCreateOrderActivity.getResources().getColor(R.color.c333333));
                            i.getView().setVisibility(View.VISIBLE);
                            i.getmCbInsuranceBJMP().setEnabled(true);
                            // BJMP is checked only when the item supports it and a matching _MP
                            // companion marked the item 是. Otherwise it is unchecked but left
                            // enabled.
                            if (i.getInsurance().isHaveBJMP() && !(j.getTv_insBjmp() == null) && j.getTv_insBjmp().equals("是"))
                                i.getmCbInsuranceBJMP().setChecked(true);
                            else
                                i.getmCbInsuranceBJMP().setChecked(false);
                        }
                    } else if (j.getInsCode().equals("DSZZRX") || j.getInsCode().equals("JSYZRX")
                            || j.getInsCode().equals("CSCKX") || j.getInsCode().equals("CSHHX")
                            || j.getInsCode().equals("JSSHX")) {
                        i.getmTvAmount().setText(UIUtils.formatAmountFloat(j.getTv_insAmount().trim()));
                        i.getmTvAmount().setTextColor(mCreateOrderActivity.getResources().getColor(R.color.c333333));
                        i.getmCbInsuranceBJMP().setEnabled(true);
                        if (i.getInsurance().isHaveBJMP() && !(j.getTv_insBjmp() == null) && j.getTv_insBjmp().equals("是"))
                            i.getmCbInsuranceBJMP().setChecked(true);
                        else
                            i.getmCbInsuranceBJMP().setChecked(false);
                    } else {
                        i.getmTvAmount().setText(j.getTv_insAmount().trim());
                        i.getmTvAmount().setTextColor(mCreateOrderActivity.getResources().getColor(R.color.c333333));
                        i.getmCbInsuranceBJMP().setEnabled(true);
                        if (i.getInsurance().isHaveBJMP() && !(j.getTv_insBjmp() == null) && j.getTv_insBjmp().equals("是"))
                            i.getmCbInsuranceBJMP().setChecked(true);
                        else
                            i.getmCbInsuranceBJMP().setChecked(false);
                        // The CLSSX input row follows isShowValue, so the amount field appears
                        // only when actual-value bounds are in use.
                        if (j.getInsCode().equals("CLSSX")) {
                            if (isShowValue == 1)
                                i.getViewThree().setVisibility(View.VISIBLE);
                            else
                                i.getViewThree().setVisibility(View.GONE);
                        }
                    }
                    break;
                } else { // 否则进入默认
                    // The 不投保 text is the marker that setInsuranceValue skips and that check()
                    // treats as not selected.
                    i.getmTvAmount().setText("不投保");
                    i.getIv_xubaoLogo().setVisibility(View.GONE);
                    i.getmTvAmount().setTextColor(mCreateOrderActivity.getResources().getColor(R.color.c999999));

                    // BJMP is disabled and unchecked only for items that support it, so a skipped
                    // item cannot submit a waiver companion.
                    if (i.getInsurance().isHaveBJMP()) {
                        i.getmCbInsuranceBJMP().setEnabled(false);
                        i.getmCbInsuranceBJMP().setChecked(false);
                    }
                    if (i.getInsurance().getInsuranceCode().equals("XZSBX") || i.getInsurance().getInsuranceCode().equals("XLQBCX")) {
                        i.getView().setVisibility(View.GONE);
                    }

                    if (i.getInsurance().getInsuranceCode().equals("CLSSX")) {
                        i.getViewThree().setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The submit button stays enabled while at least one of compulsory or commercial cover is
        // selected, and it is disabled when both are off.
        switch (compoundButton.getId()) {
            case R.id.cb_JQtoubao:
                //交强险
                if (isChecked) {
                    istoubaoJQ = true;
                    ll_JQ_instance.setVisibility(View.VISIBLE);
                    // In tax cities, tax becomes selectable with compulsory cover but keeps its
                    // own checkbox state. Elsewhere, tax is forced on together with compulsory
                    // cover.
                    if (InsuranceConfig.isTax(order.getCity())) {
                        cb_Tax.setEnabled(true);
                    } else {
                        cb_Tax.setChecked(true);
                        istoubaoTAX = true;
                    }
                    btn_instance_submit.setEnabled(true);
                } else {
                    istoubaoJQ = false;
                    ll_JQ_instance.setVisibility(View.GONE);
                    // Unchecking tax here fires this listener again for cb_Tax, which sets the
                    // same false flag. In tax cities the box is also locked until compulsory cover
                    // is chosen again.
                    cb_Tax.setChecked(false);
                    istoubaoTAX = false;
                    if (InsuranceConfig.isTax(order.getCity())) {
                        cb_Tax.setEnabled(false);
                    }
                    if (istoubaoSY) {
                        btn_instance_submit.setEnabled(true);
                    } else {
                        btn_instance_submit.setEnabled(false);
                    }
                }
                break;
            case R.id.cb_SYToubao:
                //商业险
                if (isChecked) {
                    istoubaoSY = true;
                    // Shows or hides the whole commercial item area. Holder text is kept, so
                    // rechecking restores the previous choices.
                    ll_business_instance.setVisibility(View.VISIBLE);
                    btn_instance_submit.setEnabled(true);
                } else {
                    istoubaoSY = false;
                    ll_business_instance.setVisibility(View.GONE);
                    if (istoubaoJQ) {
                        btn_instance_submit.setEnabled(true);
                    } else {
                        btn_instance_submit.setEnabled(false);
                    }
                }
                break;
            case R.id.cb_Tax:
                //车船税
                istoubaoTAX = isChecked;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own views first. The cases below cover only this fragment's
        // date labels and submit button.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_JQTime:
                // Each tap builds a new picker seeded with the current compulsory start, or
                // tomorrow when it is empty.
                newUseCiStartDateWheel();
                UseCiStartDateWheel.setonSelectTimeClickListener(new SelectTimeDialog.onSelectTimeClickListener() {
                    @Override
                    public void onSelectTimeClick(String beginTme3, String beginTime) {
                        // A start earlier than the current moment is rejected, and the picker
                        // stays open.
                        if (checkCurrentDate(beginTme3)) {
                            return;
                        }
                        // The start may not be more than CiDays ahead. In that case a toast names
                        // the limit and the previous dates are kept.
                        if (DateUtil.getDayToNow(beginTme3) > SharedPrefUtils.getInstance().getCiDays()) {
                            AndroidUtils.showToast(getActivity(), "交强险仅能提前" + SharedPrefUtils.getInstance().getCiDays() + "天投保");
                        } else {
                            cistartTime = beginTme3;
                            // The picker supplies both ends; the second argument is stored as the
                            // end time.
                            ciendTime = beginTime;
                            tv_JQTime.setText(String.format("%s~%s", DateUtil.strToDateToChstr(cistartTime), DateUtil.strToDateToChstr(ciendTime)));
                            UseCiStartDateWheel.dismiss();
                        }
                    }
                });
                UseCiStartDateWheel.show();
                break;
            case R.id.tv_SYTime:
                // The same flow as compulsory cover, but limited by BiDays. An accepted date also
                // refetches the actual value, because the request sends biStartTime.
                newUseBiStartDateWheel();
                UseBiStartDateWheel.setonSelectTimeClickListener(new SelectTimeDialog.onSelectTimeClickListener() {
                    @Override
                    public void onSelectTimeClick(String beginTme3, String beginTime) {
                        if (checkCurrentDate(beginTme3)) {
                            return;
                        }
                        if (DateUtil.getDayToNow(beginTme3) > SharedPrefUtils.getInstance().getBiDays()) {
                            AndroidUtils.showToast(getActivity(), "商业险仅能提前" + SharedPrefUtils.getInstance().getBiDays() + "天投保");
                        } else {
                            bistartTime = beginTme3;
                            biendTime = beginTime;
                            tv_SYTime.setText(String.format("%s~%s", DateUtil.strToDateToChstr(bistartTime), DateUtil.strToDateToChstr(biendTime)));
                            UseBiStartDateWheel.dismiss();
                            // This runs with a loading dialog, and a new response replaces the
                            // CLSSX bounds.
                            getActualValue(true);
                        }
                    }
                });
                UseBiStartDateWheel.show();
                break;
            case R.id.btn_instance_submit:
                // Repeated taps within ButtonUtils' interval are ignored, so only one next
                // fragment is pushed.
                if (ButtonUtils.isFastDoubleClick(R.id.btn_instance_submit)) return;

                if (check()) {
                    // Commercial only is type 2, with no tax and blank compulsory dates. The item
                    // list is rebuilt from the holders and must hold at least one entry.
                    if (istoubaoSY && !istoubaoJQ) {//商业险
                        order.setType(2);
                        order.setIsBuyTax(0);
                        order.setCiStartTime("");
                        order.setCiEndTime("");
                        setInsuranceValue();
                        order.setBiStartTime(bistartTime);
                        order.setBiEndTime(biendTime);
                        if (list.size() <= 0) {
                            AndroidUtils.showToast(getActivity(), "至少选择一条险种");
                            return;
                        }
                    } else if (!istoubaoSY && istoubaoJQ) {//交强险
                        // Compulsory only is type 1. Tax follows its flag, commercial dates are
                        // blanked, and the insurance list is submitted as an empty JSON array.
                        if (istoubaoTAX) {
                            order.setIsBuyTax(1);
                        } else {
                            order.setIsBuyTax(0);
                        }
                        order.setType(1);
                        order.setBiStartTime("");
                        order.setBiEndTime("");
                        order.setCiStartTime(cistartTime);
                        order.setCiEndTime(ciendTime);
                        // Reassigning the field keeps it in step with the empty list that was
                        // sent.
                        list = new ArrayList<>();
                        String json = new Gson().toJson(list);
                        order.setInsurances(json);
                    } else if (istoubaoSY && istoubaoJQ) {
                        if (istoubaoTAX) {
                            order.setIsBuyTax(1);
                        } else {
                            order.setIsBuyTax(0);
                        }
                        order.setType(3);
                        order.setBiStartTime(bistartTime);
                        order.setBiEndTime(biendTime);
                        order.setCiStartTime(cistartTime);
                        order.setCiEndTime(ciendTime);
                        setInsuranceValue();
                        if (list.size() <= 0) {
                            AndroidUtils.showToast(getActivity(), "至少选择一条险种");
                            return;
                        }
                    }

                    // City code "110100" goes to the Special customer-info screen, and every other
                    // city goes to the Normal one. Both receive the same filled order.
                    if (order.getCity().equals("110100")) {
                        mCreateOrderActivity.switchFragment(CustomerInfoFragmentSpecial.newInstance(order), true);
                    } else {
                        mCreateOrderActivity.switchFragment(CustomerInfoFragmentNormal.newInstance(order), true);
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds the item list from what each holder's amount view shows, serialises it with Gson
     * into order.insurances, and also keeps it in the list field. Premium starts at "0" for every
     * entry, and amount starts at "0" until a branch below sets it.
     */
    private void setInsuranceValue() {
        list = new ArrayList<>();
        for (InsuranceHolder i : insuranceHolders) {
            InsuranceControls ic = i.getInsurance();
            String value = i.getmTvAmount().getText().toString().trim();
            // Items showing 不投保 are left out entirely, together with any waiver companion.
            if (value.equals("不投保")) continue;

            InstanceDetails insurance = new InstanceDetails();
            insurance.setPremium("0");
            insurance.setAmount("0");
            insurance.setInsCode(ic.getInsuranceCode());
            insurance.setInsName(ic.getInsuranceName());
            insurance.setModelCode("");

            // 投保 items have no amount in their label. Their details come from holder fields, the
            // device string, the CLSSX input, or another row.
            if (value.equals("投保")) {
                if (ic.getInsuranceCode().equals("XLQBCX")) {
                    BuChangXianDetail d = new BuChangXianDetail();
                    d.setDay(i.getDays());
                    d.setMoney(i.getMoeny());
                    insurance.setModelCode(new Gson().toJson(d));
                } else if (ic.getInsuranceCode().equals("XZSBX")) {
                    insurance.setModelCode(device);
                } else if (ic.getInsuranceCode().equals("CLSSX")) {
                    // The CLSSX amount is the user's input only when actual values are in use;
                    // otherwise it stays "0".
                    if (isShowValue == 1)
                        insurance.setAmount(i.getEt_input().getText().toString().trim());
                } else if (ic.getInsuranceCode().equals("JJRFBX")) {
                    // JJRFBX takes its amount from the DSZZRX row's label, converted by
                    // StringUtils.tranUnit. If several rows had that code, the last one would win.
                    for (InsuranceHolder j : insuranceHolders) {
                        if (j.getInsurance().getInsuranceCode().equals("DSZZRX")) {
                            insurance.setAmount(StringUtils.tranUnit(j.getmTvAmount().getText().toString().trim()));
                        }
                    }
                }
            } else if (ic.getInsuranceCode().equals("BLX")) {
                insurance.setModelCode(value.equals("国产") ? "0" : "1");
            } else {
                // Other labels hold an amount with units, such as those formatted by
                // formatAmountFloat, and tranUnit converts them back for submission.
                insurance.setAmount(StringUtils.tranUnit(value));
            }

            list.add(insurance);

            // A checked BJMP adds a second entry coded as the base code plus "_MP", named with
            // 不计免赔. This mirrors the split done on renewal data in initInsuranceValue.
            if (ic.isHaveBJMP() && i.getmCbInsuranceBJMP().isChecked()) {
                InstanceDetails insurancemp = new InstanceDetails();
                insurancemp.setPremium("0");
                insurancemp.setAmount("0");
                insurancemp.setInsCode(ic.getInsuranceCode() + "_MP");
                insurancemp.setInsName(ic.getInsuranceName() + "不计免赔");
                insurancemp.setModelCode("");
                list.add(insurancemp);
            }
        }

        String json = new Gson().toJson(list);
        order.setInsurances(json);
        L.d("json", json);
    }

    /**
     * Returns false at the first failing rule after showing a toast. Commercial rules are checked
     * only when commercial cover is selected, holder by holder in display order.
     */
    private Boolean check() {
        if (istoubaoJQ && TextUtils.isEmpty(tv_JQTime.getText().toString().trim())) {
            AndroidUtils.showToast(getActivity(), "交强险生效日期不能为空");
            return false;
        }

        if (istoubaoSY) {
            if (TextUtils.isEmpty(tv_SYTime.getText().toString().trim())) {
                AndroidUtils.showToast(getActivity(), "商业险生效日期不能为空");
                return false;
            }

            boolean isJSYZRX = false, isCSCKX = false;
            for (InsuranceHolder i : insuranceHolders) {
                if (TextUtils.isEmpty(i.getmTvAmount().getText().toString().trim())) {
                    AndroidUtils.showToast(getActivity(), "请选择" + i.getInsurance().getInsuranceName() + "投保类型");
                    return false;
                }

                // "0万" is treated as an unset amount for every holder.
                if (i.getmTvAmount().getText().toString().trim().equals("0万")) {
                    AndroidUtils.showToast(getActivity(), "请选择正确的【" + i.getInsurance().getInsuranceName() + "】保额");
                    return false;
                }

                // A CLSSX request that has not succeeded is retried with a loading dialog, and
                // submission stops. The next tap re-runs the check.
                if (i.getInsurance().getInsuranceCode().equals("CLSSX") && i.getmTvAmount().getText().toString().trim().equals("投保") && isShowValue == 1) {
                    if (!isGetValueSuccess) {
                        getActualValue(true);
                        return false;
                    }
                    if (TextUtils.isEmpty(i.getEt_input().getText().toString())) {
                        AndroidUtils.showToast(getActivity(), "请输入" + i.getInsurance().getInsuranceName() + "保额");
                        return false;
                    } else {
                        // The range check is skipped when geteValue() returns null. Otherwise the
                        // input must lie within min and max inclusive, so with bounds 10000 and
                        // 80000 an input of 90000 is refused.
                        if (i.geteValue() != null) {
                            if (Double.parseDouble(i.getEt_input().getText().toString()) < i.geteValue().getMin()
                                    || Double.parseDouble(i.getEt_input().getText().toString()) > i.geteValue().getMax()) {
                                AndroidUtils.showToast(getActivity(), "请输入正确的" + i.getInsurance().getInsuranceName() + "保额");
                                return false;
                            }
                        }
                    }
                }

                if (i.getInsurance().getInsuranceCode().equals("XLQBCX") && i.getmTvAmount().getText().toString().trim().equals("投保")) {
                    if (TextUtils.isEmpty(i.getMoeny())) {
                        AndroidUtils.showToast(getActivity(), "请输入修理期补偿险的单价");
                        return false;
                    } else if (TextUtils.isEmpty(i.getDays())) {
                        AndroidUtils.showToast(getActivity(), "请输入修理期补偿险的天数");
                        return false;
                    }
                }

                if (i.getInsurance().getInsuranceCode().equals("XZSBX") && i.getmTvAmount().getText().toString().trim().equals("投保")
                        && TextUtils.isEmpty(device)) {
                    AndroidUtils.showToast(getActivity(), "请输入设备险详情");
                    return false;
                }

                // For PICC, CPIC and PAIC, SSX requires car use type 211, 212 or 213. Other
                // companies are not checked by this rule.
                if (i.getInsurance().getInsuranceCode().equals("SSX") && i.getmTvAmount().getText().toString().trim().equals("投保")
                        && (order.getCompany().equals("PICC") || order.getCompany().equals("CPIC") || order.getCompany().equals("PAIC"))) {
                    if (!order.getCarUsedType().equals("211") && !order.getCarUsedType().equals("212") && !order.getCarUsedType().equals("213")) {
                        AndroidUtils.showToast(getActivity(), "本车型不支持投保发动机涉水损失险");
                        return false;
                    }
                }

                if (i.getInsurance().getInsuranceCode().equals("CSHHX") && !i.getmTvAmount().getText().toString().trim().equals("不投保")) {
                    // CSHHX with any amount needs car use type 211, 212 or 213, unless the company
                    // is FUNDE.
                    if (!order.getCompany().equals("FUNDE") && !order.getCarUsedType().equals("211") && !order.getCarUsedType().equals("212") && !order.getCarUsedType().equals("213")) {
                        AndroidUtils.showToast(getActivity(), "本车型不支持投保划痕险");
                        return false;
                    }
                }

                if (i.getInsurance().getInsuranceCode().equals("JSYZRX") && !i.getmTvAmount().getText().toString().trim().equals("不投保")) {
                    isJSYZRX = true;
                }

                if (i.getInsurance().getInsuranceCode().equals("CSCKX") && !i.getmTvAmount().getText().toString().trim().equals("不投保")) {
                    isCSCKX = true;
                }
            }

            // When isSHTPIC is true, JSYZRX and CSCKX must both be bought or both be skipped. For
            // example, JSYZRX at 1万 with CSCKX at 不投保 fails.
            if (InsuranceConfig.isSHTPIC(order.getCity(), order.getCompany())) {
                if ((isJSYZRX && !isCSCKX) || (!isJSYZRX && isCSCKX)) {
                    AndroidUtils.showToast(getActivity(), "座位险必须同时投保司机和乘客");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A new dialog is built on every tap, so the previous picker's listener is not reused.
     */
    private void newUseBiStartDateWheel() {
        if (TextUtils.isEmpty(bistartTime)) {
            String nextDay = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");
            UseBiStartDateWheel = new SelectTimeDialog(mCreateOrderActivity, nextDay);
        } else {
            UseBiStartDateWheel = new SelectTimeDialog(mCreateOrderActivity, bistartTime);
        }
    }

    private void newUseCiStartDateWheel() {
        if (TextUtils.isEmpty(cistartTime)) {
            String nextDay = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");
            UseCiStartDateWheel = new SelectTimeDialog(mCreateOrderActivity, nextDay);
        } else {
            UseCiStartDateWheel = new SelectTimeDialog(mCreateOrderActivity, cistartTime);
        }
    }

    /**
     * Returns true, meaning reject, when the parsed time is earlier than the current moment.
     * DateUtil.ymdhmsToDate must parse the picker's format, and getTime() is called on its result
     * without a null check.
     */
    private boolean checkCurrentDate(String time) {
        Date d = new Date();
        long nowtime = d.getTime();

        Date date = DateUtil.ymdhmsToDate(time);
        long thetime = date.getTime();
        if (thetime < nowtime) {
            AndroidUtils.showToast(mCreateOrderActivity, "所选时间不能早于当前时间!");
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match those used by initBtnClickListener. A null data intent, such as
        // from a cancelled screen, leaves the values unchanged.
        if (requestCode == Constants.INSURANCE_XZSBX && data != null) {
            device = data.getStringExtra("device");
            // "无" clears the device, so check() will ask for device details again.
            if (device.equals("无")) device = null;
            L.d("device------" + device);
        }

        if (requestCode == Constants.INSURANCE_XLQBCX && data != null) {
            // The price and days returned by XLQActivity replace the XLQBCX holder's values. Both
            // must parse as numbers here, or the call throws. The labels are then rebuilt as price
            // per day times days, with the total.
            for (InsuranceHolder i : insuranceHolders) {
                if (i.getInsurance().getInsuranceCode().equals("XLQBCX")) {
                    i.setMoeny(data.getStringExtra("money"));
                    i.setDays(data.getStringExtra("days"));
                    double money = Double.parseDouble(i.getMoeny());
                    int day = Integer.parseInt(i.getDays());
                    i.getTv_mTvClick().setText(String.format("%s元", UIUtils.preciseTwoDouble(day * money)));
                    i.getTv_mTvTitle().setText(String.format("%s元/天*%s天", money, day));
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_selectinstance;
    }

    /**
     * Attached by InsuranceSpecial to detail buttons; each clicked view's tag must be its
     * InsuranceHolder. Only XZSBX and XLQBCX open a detail screen, and the results come back
     * through onActivityResult.
     */
    public class initBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent;
            InsuranceHolder farther = (InsuranceHolder) view.getTag();
            switch (farther.getInsurance().getInsuranceCode()) {
                case "XZSBX":
                    intent = new Intent(mCreateOrderActivity, DeviceManagementActivity.class);
                    // The current device, or an empty string when it is null, is passed so that
                    // DeviceManagementActivity can start from it.
                    intent.putExtra("device", device == null ? "" : device);
                    startActivityForResult(intent, Constants.INSURANCE_XZSBX);
                    break;
                case "XLQBCX":
                    intent = new Intent(mCreateOrderActivity, XLQActivity.class);
                    // Company, price and days go to XLQActivity with nulls replaced by empty
                    // strings.
                    intent.putExtra("bxCode", order.getCompany() == null ? "" : order.getCompany());
                    intent.putExtra("money", farther.getMoeny() == null ? "" : farther.getMoeny());
                    intent.putExtra("days", farther.getDays() == null ? "" : farther.getDays());
                    startActivityForResult(intent, Constants.INSURANCE_XLQBCX);
                    break;
            }
        }
    }
}
