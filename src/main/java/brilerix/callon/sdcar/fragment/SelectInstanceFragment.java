/*
 * Drives the coverage-selection step of order creation. It reads the SubmitOrder from the
 * arguments, has InsuranceSpecial build one InsuranceHolder row per coverage, and pre-fills start
 * dates and rows from the previous-year response held by the activity. The flags istoubaoJQ,
 * istoubaoSY and istoubaoTAX follow the check boxes. An actual-value request sets the allowed
 * amount range for the CLSSX row. On submit, check() validates the rows, then the order type,
 * dates, tax flag and a Gson list of InstanceDetails are written into the order, which goes to a
 * customer-info fragment chosen by the stored city code.
 */
package brilerix.callon.sdcar.fragment;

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
import brilerix.callon.bean.ActualValueRes;
import brilerix.callon.bean.BaoEValue;
import brilerix.callon.bean.BuChangXianDetail;
import brilerix.callon.bean.InstanceDetails;
import brilerix.callon.bean.OrderDetailInsuranceItem;
import brilerix.callon.bean.RenewalResponse;
import brilerix.callon.bean.SubmitOrder;
import brilerix.callon.dialog.SelectTimeDialog;
import brilerix.callon.sdcar.activity.DeviceManagementActivity;
import brilerix.callon.sdcar.activity.XLQActivity;
import brilerix.callon.sdcar.isurance.InsuranceConfig;
import brilerix.callon.sdcar.isurance.InsuranceControls;
import brilerix.callon.sdcar.isurance.InsuranceHolder;
import brilerix.callon.sdcar.isurance.InsuranceSpecial;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.InsuranceAppConstants;
import brilerix.callon.util.L;
import brilerix.callon.util.StringUtils;
import brilerix.callon.util.UIUtils;

/**
 * 选择险种
 *
 */
public class SelectInstanceFragment extends BaseCreateOrderFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Order received from the previous step; onClick writes the chosen type, dates, tax flag and
     * insurance JSON back into it before handing it on.
     */
    private SubmitOrder order;
    private LinearLayout ll_business_instance, ll_JQ_instance;
    private Button btn_instance_submit;
    private LinearLayout ll_extraInstance_one, ll_extraInstance_two;
    private LinearLayout ll_tax;
    private LinearLayout mainInsurance;//主险
    /**
     * Day count passed to DateUtil.getNextLDay to derive every end time from its start time, for
     * both the compulsory and the commercial cover.
     */
    private String yearNumDay = "365";//续保交强车船和商业险时 续保时长365天
    /**
     * Device detail for the XZSBX row. It is filled from the previous policy's modelCode or from
     * DeviceManagementActivity, and sent as that row's modelCode. check() requires it when the row
     * is bought, and onActivityResult may set it to null.
     */
    private String device = "";//设备损失险 设备详情 传入
    //交强车船險和商業保險的生效時間+失效時間
    private String bistartTime = "", biendTime = "", cistartTime = "", ciendTime = "";
    /**
     * One holder per coverage row, created by InsuranceSpecial. Prefill, validation, list building
     * and result handling all walk this list.
     */
    private List<InsuranceHolder> insuranceHolders;
    /**
     * Rebuilt on each submit, by setInsuranceValue for orders with commercial cover or as an empty
     * list for compulsory-only orders.
     */
    private List<InstanceDetails> list;
    /**
     * The first two flags decide the order type on submit and the third decides isBuyTax. All
     * three start true and are changed by the check boxes and by setValue.
     */
    private boolean istoubaoJQ = true, istoubaoSY = true, istoubaoTAX=true;//是否投保交强险和商业险
    /**
     * Set only by handleResp. check() refuses a bought CLSSX row until a value request has
     * succeeded.
     */
    private boolean isGetValueSuccess = false;//获取实际价值是否成功
    /**
     * Copied from order.getChangeCSX() in initValues. Any value other than 1 skips the
     * actual-value request and hides the CLSSX editing area.
     */
    private int isShowValue = 1;//实际价值险是否显示 返回  1显示 0 不显示
    private TextView tv_ci, tv_JQTime, tv_JQNotoubao, tv_TAXNotoubao, tv_SYTime;
    private CheckBox cb_JQtoubao, cb_Tax, cb_SYToubao;
    /**
     * Rebuilt on every tap of the matching date text, so each picker opens at the current start
     * time.
     */
    private SelectTimeDialog UseCiStartDateWheel, UseBiStartDateWheel;
    /**
     * Previous-year data from the hosting activity. When it is null, nothing is pre-filled and
     * both date texts stay empty.
     */
    private RenewalResponse response;   //续保上一年信息

    /**
     * 创建一个新Fragment对象。
     *
     * @param order
     * @return
     */
    public static SelectInstanceFragment newInstance(SubmitOrder order) {
        // The order travels in the argument bundle so it is restored with the fragment; onAttach
        // reads it back under the same key.
        SelectInstanceFragment fragment = new SelectInstanceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderValues", order);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //获取上一页的数据
        if (getArguments() != null) {
            // Must run before initViews, because initValues dereferences order without a null
            // check.
            order = (SubmitOrder) getArguments().getSerializable("orderValues");
        }
    }
    @Override
    public void initViews() {
        ll_business_instance = view.findViewById(R.id.ll_business_instance);
        btn_instance_submit = view.findViewById(R.id.btn_instance_submit);
        mainInsurance = view.findViewById(R.id.ll_mainInstance);//主险
        ll_JQ_instance = view.findViewById(R.id.ll_JQ_instance);
        ll_extraInstance_one = view.findViewById(R.id.ll_extraInstance_one);//附加险
        ll_extraInstance_two = view.findViewById(R.id.ll_extraInstance_two);//附加险
        ll_tax = (LinearLayout) view.findViewById(R.id.ll_tax);
        tv_ci = (TextView) view.findViewById(R.id.tv_ci);
        tv_JQTime = view.findViewById(R.id.tv_JQTime);//交强险生效时间
        tv_JQNotoubao = view.findViewById(R.id.tv_JQNotoubao);//交强险不投保
        tv_TAXNotoubao = view.findViewById(R.id.tv_TAXNotoubao);
        tv_SYTime = view.findViewById(R.id.tv_SYTime);//商业险生效时间
        cb_JQtoubao = (CheckBox) view.findViewById(R.id.cb_JQtoubao);
        cb_Tax = (CheckBox) view.findViewById(R.id.cb_Tax);
        cb_SYToubao = (CheckBox) view.findViewById(R.id.cb_SYToubao);
        // Listeners are attached first; initValues then reads order and fills the rows and dates.
        myEvent();
        initValues();
    }

    private void myEvent() {
        // The fragment itself receives the clicks and check changes; onClick and onCheckedChanged
        // switch on the view id.
        btn_instance_submit.setOnClickListener(this);
        tv_JQTime.setOnClickListener(this);
        tv_SYTime.setOnClickListener(this);

        cb_JQtoubao.setOnCheckedChangeListener(this);
        cb_Tax.setOnCheckedChangeListener(this);
        cb_SYToubao.setOnCheckedChangeListener(this);
    }

    private void initValues() {

        setTitle(order.getLicenseNo() + "-" + EntityUtil.getLogoName(order.getCompany()));
        isShowValue = order.getChangeCSX();//实际价值是否显示来自返回数据
        // InsuranceSpecial builds the rows into the three containers from the company code and
        // stored city. It wires each row's detail button to initBtnClickListener and uses
        // isShowValue for the actual-value parts; the BaoEValue starts with its defaults.
        InsuranceSpecial special = new InsuranceSpecial(mCreateOrderActivity, order.getCompany(),//险种处理需要保司 保司标识符
                mainInsurance, ll_extraInstance_one, ll_extraInstance_two, new initBtnClickListener(), SharedPrefUtils.getInstance().getEntity("city"),
                new BaoEValue(), isShowValue);//险种处理需要保额值，使用的是其默认值 附加险是否显示处理需要 是否显示值

        insuranceHolders = special.getInsuranceHolders();
        response = mCreateOrderActivity.getResponse();
        //设置已选车商渠道提示文字
        if (response != null && !TextUtils.isEmpty(response.getHandlerCode()) && response.getHandlerCode().trim().equals("1")) {
            SpannableStringBuilder builder = null;
            if (TextUtils.isEmpty(response.getChannelInfo())) {
                String no = "车商渠道转入的报价车辆";
                builder = new SpannableStringBuilder(no);
            } else {
                String yes = "车商渠道（" + response.getChannelInfo().trim() + "）转入的报价车辆";
                builder = new SpannableStringBuilder(yes);
                // 设置指定位置文字的颜色
                ForegroundColorSpan redSpan = new ForegroundColorSpan(mCreateOrderActivity.getResources().getColor(R.color.c5eb3f8));
                // Span example: "车商渠道" is four characters, so index 4 is the opening bracket. For
                // channel "AB" the span runs from 4 to 8, which colours "（AB）" including both
                // brackets.
                builder.setSpan(redSpan, 4, 6 + response.getChannelInfo().trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            //显示提示框
            DialogTool.createOneButtonXZDialog(getActivity(), 8, builder);

        }
              //控制税相关
        if (InsuranceConfig.isTax(SharedPrefUtils.getInstance().getEntity("city"))) {
            ll_tax.setVisibility(View.VISIBLE);
            tv_ci.setVisibility(View.GONE);
        } else {
            ll_tax.setVisibility(View.GONE);
            tv_ci.setVisibility(View.VISIBLE);
        }
        setValue();

    }
    //判断续保生效时间
    private void setValue() {
        response = mCreateOrderActivity.getResponse();
        if (response != null) {
            // Commercial start: when DateUtil.isPastNowDay holds for the previous end time, that
            // end time becomes the new start, unless getDayToNow exceeds getBiDays; then the start
            // falls back to tomorrow. Otherwise the start is tomorrow. Example: with 90 allowed
            // days, an end 30 days away is reused, but one 120 days away gives tomorrow.
            if (!TextUtils.isEmpty(response.getBiEndTime())) {
                if (DateUtil.isPastNowDay(response.getBiEndTime())) {
                    if (DateUtil.getDayToNow(response.getBiEndTime()) > SharedPrefUtils.getInstance().getBiDays()) {
                        bistartTime = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");//d当前日期+1
                    } else {
                        bistartTime = response.getBiEndTime();

                    }
                    // End = start + yearNumDay days, via getNextLDay.
                    biendTime = DateUtil.getNextLDay(bistartTime, yearNumDay);
                } else {
                    bistartTime = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");
                    biendTime = DateUtil.getNextLDay(bistartTime, yearNumDay);
                }
                // Shown as "start~end" through strToDateToChstr. check() relies on this text being
                // non-empty when commercial cover is bought.
                tv_SYTime.setText(String.format("%s~%s", DateUtil.strToDateToChstr(bistartTime), DateUtil.strToDateToChstr(biendTime)));
            } else {
                tv_SYTime.setText("");
            }

            if (!TextUtils.isEmpty(response.getCiEndTime())) {
                if (DateUtil.isPastNowDay(response.getCiEndTime())) {
                    // Compulsory cover beyond getCiDays has no fallback date. The CI and tax boxes
                    // are swapped for their not-insured labels, the CI section is hidden and both
                    // flags are cleared, so a submit can only produce a commercial-only order.
                    if (DateUtil.getDayToNow(response.getCiEndTime()) > SharedPrefUtils.getInstance().getCiDays()) {
                        tv_JQNotoubao.setVisibility(View.VISIBLE);
                        cb_JQtoubao.setVisibility(View.GONE);
                        tv_TAXNotoubao.setVisibility(View.VISIBLE);
                        cb_Tax.setVisibility(View.GONE);
                        ll_JQ_instance.setVisibility(View.GONE);
                        istoubaoJQ = false;
                        istoubaoTAX = false;
                    } else {
                        // Inside the window, the new compulsory cover starts exactly where the old
                        // one ends.
                        cistartTime = response.getCiEndTime();
                        ciendTime = DateUtil.getNextLDay(cistartTime, yearNumDay);
                        tv_JQTime.setText(String.format("%s~%s", DateUtil.strToDateToChstr(cistartTime), DateUtil.strToDateToChstr(ciendTime)));
                    }

                } else {
                    // When isPastNowDay is false for the previous end time, the compulsory cover
                    // starts tomorrow.
                    cistartTime = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");
                    ciendTime = DateUtil.getNextLDay(cistartTime, yearNumDay);
                    tv_JQTime.setText(String.format("%s~%s", DateUtil.strToDateToChstr(cistartTime), DateUtil.strToDateToChstr(ciendTime)));
                }
            } else {
                tv_JQTime.setText("");
            }

            // Rows are pre-filled only from a non-empty previous insurance list; otherwise they
            // keep the defaults InsuranceSpecial gave them.
            if (response.getInsurances() != null && response.getInsurances().size() > 0) {
                initInsuranceValue(response);
            }
        } else {
            tv_JQTime.setText("");
            tv_SYTime.setText("");
        }

        // The actual-value request is posted 500 ms later on this thread's looper, without the
        // spinner. Its reply arrives in handleResp.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                getActualValue(false);
            }
        }, 500);
    }

    /**
     * 获取实际价值
     *
     * @param isShowLoadingDialog：是否显示正在加载旋转圈
     */
    private void getActualValue(boolean isShowLoadingDialog) {
        // Runs only when isShowValue is 1. Otherwise isGetValueSuccess stays false, which check()
        // consults for CLSSX only when isShowValue is 1.
        if (isShowValue == 1) {
            if (isShowLoadingDialog) {
                setLoadingDialog(1);//1是显示正在加载框
            }
            Map<String, Object> data = new HashMap<>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("company", order.getCompany());
            data.put("licenseNo", order.getLicenseNo());
            data.put("carKindCode", order.getCarKindCode());
            data.put("carUsedType", order.getCarUsedType());
            data.put("enrollDate", order.getEnrollDate());
            data.put("modelCode", order.getModelCode());
            // The value depends on the commercial start date, falling back to tomorrow when none
            // is chosen. This is why picking a new bi date re-runs the request.
            data.put("biStartTime", TextUtils.isEmpty(bistartTime) ? DateUtil.getNextDay(DateUtil.getStringDateS(), "1") : bistartTime);
            data.put("vehicleSeat", order.getVehicleSeat());
            // The reply reaches handleResp or handleErrResp with ActualValueRes.class as clazz,
            // which is how handleResp recognises it.
            sendInsuranceRequest(data, ActualValueRes.class, InsuranceAppConstants.actualValue);
        }

    }


    /**
     * 成功时
     *
     * @param msg
     * @param clazz
     */
    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        // Code 2 hides the loading dialog on every reply, including ones requested without the
        // spinner.
        setLoadingDialog(2);
        if (clazz == ActualValueRes.class) {
            ActualValueRes res = (ActualValueRes) AndroidUtils.parseJson(msg, ActualValueRes.class);
            // A body that cannot be parsed is handled like a failed request.
            if(res == null) {
                handleErrResp(msg, clazz);
                return;
            }
            if (res.getCode().equals("SUCCESS")) {
                isGetValueSuccess = true;

                // Only the CLSSX holder receives the range. Each figure goes through
                // preciseTwoDouble and preciseTwo and is parsed back, so current, max and min keep
                // two decimals. check() later compares the typed amount against max and min.
                for (InsuranceHolder holder : insuranceHolders) {
                    if (holder.getInsurance().getInsuranceCode().equals("CLSSX")) {
                        BaoEValue baoEValue = new BaoEValue();
                        baoEValue.setCurrent(Double.parseDouble(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(res.getActualValue()))));
                        baoEValue.setMax(Double.parseDouble(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(res.getUpperLimit()))));
                        baoEValue.setMin(Double.parseDouble(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(res.getLowerLimit()))));
                        holder.setBaoEValue(baoEValue);
                    }
                }

            } else {
                // On a non-SUCCESS code the flag drops and a dialog shows the desc. Each button
                // finds the dialog in the clicked view's tag to dismiss it, and the second button
                // also retries with the spinner.
                isGetValueSuccess = false;
                DialogTool.createTwoButError(mCreateOrderActivity, 3, "hint", res.getDesc(), "取消", "重新获取", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog dialog = (Dialog) v.getTag();
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActualValue(true);
                        Dialog dialog = (Dialog) v.getTag();
                        dialog.dismiss();
                    }
                });
            }
        }


    }

    /**
     * 失败时
     *
     * @param msg
     * @param clazz
     */
    @Override
    protected void handleErrResp(String msg, Class clazz) {
        // Only hides the spinner. isGetValueSuccess is left unchanged, so a bought CLSSX row makes
        // check() request the value again.
        super.handleErrResp(msg, clazz);
        setLoadingDialog(2);
    }

    // 险种状态赋值
    private void initInsuranceValue(RenewalResponse response) {
        // Splits the previous items: any code containing "MP" is a no-deductible add-on and
        // everything else is a base coverage. Items with a null code are dropped.
        List<InstanceDetails> insurance = new ArrayList<InstanceDetails>();
        List<InstanceDetails> insuranceBjmp = new ArrayList<InstanceDetails>();
        for (InstanceDetails insuranceDetail : response.getInsurances()) {
            if (insuranceDetail.getInsCode() != null) {
                if (insuranceDetail.getInsCode().contains("MP")) {
                    insuranceBjmp.add(insuranceDetail);
                } else {
                    insurance.add(insuranceDetail);
                }
            }
        }

        // Builds one display item per base coverage. Its amount text becomes the row label that
        // setInsuranceValue and check() later read back.
        List<OrderDetailInsuranceItem> items = new ArrayList<OrderDetailInsuranceItem>();
        for (InstanceDetails details : insurance) {
            OrderDetailInsuranceItem item = new OrderDetailInsuranceItem();
            item.setTv_insName(details.getInsName());
            item.setInsCode(details.getInsCode());
            // For BLX, modelCode "0" and "1" map to the two origin labels. An empty or other value
            // gives empty text, which check() rejects as an unselected row.
            if (details.getInsCode().equals("BLX")) {
                if (TextUtils.isEmpty(details.getModelCode())) {
                    item.setTv_insAmount("");
                } else {
                    if (details.getModelCode().equals("0")) {
                        item.setTv_insAmount("国产");
                    } else if (details.getModelCode().equals("1")) {
                        item.setTv_insAmount("进口");
                    } else {
                        item.setTv_insAmount("");
                    }
                }
            } else if (details.getInsCode().equals("DSZZRX") || details.getInsCode().equals("JSYZRX") || details.getInsCode().equals("CSCKX") || details.getInsCode().equals("CSHHX") || details.getInsCode().equals("JSSHX")) {
                item.setTv_insAmount(details.getAmount());
            } else if (details.getInsCode().equals("XZSBX") || details.getInsCode().equals("XLQBCX")) {
                item.setTv_insAmount("投保");
                item.setModleCode(details.getModelCode());
            } else {
                item.setTv_insAmount("投保");
            }
            items.add(item);
        }

        // Marks a base item as having the add-on when an add-on code without "_MP" equals it; for
        // example "DSZZRX_MP" becomes "DSZZRX". setInsuranceValue appends the same suffix.
        for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < insuranceBjmp.size(); j++) {
                if (items.get(i).getInsCode().equals(insuranceBjmp.get(j).getInsCode().replace("_MP", "").trim())) {
                    items.get(i).setTv_insBjmp("是");
                }
            }
        }

        //设置续保标志
        for (InsuranceHolder holder : insuranceHolders) {
            for (OrderDetailInsuranceItem insuranceItem : items) {
                if (holder.getInsurance().getInsuranceCode().equals(insuranceItem.getInsCode())) {
                    // Logo choice: if the previous CI end time is set and isPastNowDay is false,
                    // show tuobao when isLowStrTime holds with 90 days, else hide the logo.
                    // Otherwise show xubaoin when the last bi company equals this order's company,
                    // else toubao.
                    if (!TextUtils.isEmpty(response.getCiEndTime()) && !DateUtil.isPastNowDay(response.getCiEndTime())) {
                        //续保交强车商业转换三个月内续保变为脱保
                        if (DateUtil.isLowStrTime(response.getCiEndTime(), 90)) {
                            holder.getIv_xubaoLogo().setBackgroundResource(R.mipmap.tuobao);
                            holder.getIv_xubaoLogo().setVisibility(View.VISIBLE);
                        } else {
                            holder.getIv_xubaoLogo().setVisibility(View.GONE);
                        }
                    } else {
                        //公司码相同就提示续保 不是就提示投保
                        if (response.getLastBiCompanyCode() != null && response.getLastBiCompanyCode().equals(order.getCompany())) {
                            holder.getIv_xubaoLogo().setBackgroundResource(R.mipmap.xubaoin);
                        } else {
                            holder.getIv_xubaoLogo().setBackgroundResource(R.mipmap.toubao);
                        }
                        holder.getIv_xubaoLogo().setVisibility(View.VISIBLE);
                    }


                    //险种两种特殊禁灰处理
                    if (insuranceItem.getInsCode().equals("XZSBX") || insuranceItem.getInsCode().equals("XLQBCX")) {
                        if (insuranceItem.getInsCode().equals("XLQBCX")) {
                            if (!TextUtils.isEmpty(insuranceItem.getModleCode())) {
                                // Backslashes are removed before Gson parses the detail JSON.
                                String json = insuranceItem.getModleCode().replace("\\", "");
                                Gson gs = new Gson();
                                BuChangXianDetail list = gs.fromJson(json, BuChangXianDetail.class);
                                holder.setMoeny(list.getMoney());
                                holder.setDays(list.getDay());
                                // Example: money "100" and day "10" give the title "100元/天*10天"
                                // and a total of 1000 formatted by preciseTwoDouble.
                                holder.getTv_mTvTitle().setText(String.format("%s元/天*%s天", list.getMoney(), list.getDay()));
                                double a = Double.parseDouble(list.getMoney());
                                int b = Integer.parseInt(list.getDay());
                                holder.getTv_mTvClick().setText(String.format("%s元", UIUtils.preciseTwoDouble(b * a)));
                                //CPIC险种初始赋值
                                if (order.getCompany().equals("CPIC")) {
                                    if (!TextUtils.isEmpty(holder.getMoeny())) {
                                        if (Double.parseDouble(holder.getMoeny().trim()) != 100 && Double.parseDouble(holder.getMoeny().trim()) != 200 && Double.parseDouble(holder.getMoeny().trim()) != 300) {
                                            holder.setMoeny("");
                                            holder.getTv_mTvTitle().setText(String.format("0元/天*%s天", holder.getDays()));
                                            holder.getTv_mTvClick().setText("0元");
                                        }
                                    }
                                }

                            } else {
                                // Without detail the texts show zeros; the holder's money and days
                                // are not changed here.
                                holder.getTv_mTvTitle().setText("0元/天*0天");
                                holder.getTv_mTvClick().setText("0元");
                            }
                            holder.getmTvAmount().setText(insuranceItem.getTv_insAmount().trim());
                            holder.getmTvAmount().setTextColor(mCreateOrderActivity.getResources().getColor(R.color.c333333));


                            holder.getView().setVisibility(View.VISIBLE);
                        }
                        if (insuranceItem.getInsCode().equals("XZSBX")) {
                            // Null detail becomes an empty device string, which check() rejects
                            // when the row is bought.
                            String json = insuranceItem.getModleCode() == null ? "" : insuranceItem.getModleCode().replace("\\", "");
                            device = json;
                            holder.getmTvAmount().setText(insuranceItem.getTv_insAmount().trim());
                            holder.getmTvAmount().setTextColor(mCreateOrderActivity.getResources().getColor(R.color.c333333));


                            holder.getView().setVisibility(View.VISIBLE);


                            // The BJMP box is enabled, and checked only when the coverage supports
                            // it and the previous policy had the add-on.
                            holder.getmCbInsuranceBJMP().setEnabled(true);
                            if (holder.getInsurance().isHaveBJMP() && insuranceItem.getTv_insBjmp() != null && insuranceItem.getTv_insBjmp().equals("是")) {
                                holder.getmCbInsuranceBJMP().setChecked(true);
                            } else {
                                holder.getmCbInsuranceBJMP().setChecked(false);
                            }
                        }
                        break;
                    }

                    //驾上车保和司责任险-特殊显示
                    if (insuranceItem.getInsCode().equals("DSZZRX") || insuranceItem.getInsCode().equals("JSYZRX") || insuranceItem.getInsCode().equals("CSCKX") || insuranceItem.getInsCode().equals("CSHHX") || insuranceItem.getInsCode().equals("JSSHX")) {
                        // Amount-bearing rows show the previous amount through formatAmountFloat,
                        // with the same BJMP handling.
                        holder.getmTvAmount().setText(UIUtils.formatAmountFloat(insuranceItem.getTv_insAmount().trim()));
                        holder.getmTvAmount().setTextColor(mCreateOrderActivity.getResources().getColor(R.color.c333333));
                        holder.getmCbInsuranceBJMP().setEnabled(true);
                        if (holder.getInsurance().isHaveBJMP() && insuranceItem.getTv_insBjmp() != null && insuranceItem.getTv_insBjmp().equals("是")) {
                            holder.getmCbInsuranceBJMP().setChecked(true);
                        } else {
                            holder.getmCbInsuranceBJMP().setChecked(false);
                        }
                        break;
                    }

                    // Any other matched row shows its label, normally "投保" (insured).
                    holder.getmTvAmount().setText(insuranceItem.getTv_insAmount().trim());
                    holder.getmTvAmount().setTextColor(mCreateOrderActivity.getResources().getColor(R.color.c333333));
                    holder.getmCbInsuranceBJMP().setEnabled(true);
                    if (holder.getInsurance().isHaveBJMP() && insuranceItem.getTv_insBjmp() != null && insuranceItem.getTv_insBjmp().equals("是")) {
                        holder.getmCbInsuranceBJMP().setChecked(true);
                    } else {
                        holder.getmCbInsuranceBJMP().setChecked(false);
                    }

                    //初始状态修改按钮灰化处理
                    if (insuranceItem.getInsCode().equals("CLSSX")) {
                        if (isShowValue == 1) {
                            holder.getViewThree().setVisibility(View.VISIBLE);
                        } else {
                            holder.getViewThree().setVisibility(View.GONE);

                        }
                    }
                    break;
                } else {
                    // Not-insured reset: grey label, BJMP disabled and unchecked where the
                    // coverage supports it, detail rows hidden, CLSSX area hidden.
                    holder.getmTvAmount().setText("不投保");
                    holder.getIv_xubaoLogo().setVisibility(View.GONE);
                    holder.getmTvAmount().setTextColor(mCreateOrderActivity.getResources().getColor(R.color.c999999));

                    if (holder.getInsurance().isHaveBJMP()) {
                        holder.getmCbInsuranceBJMP().setEnabled(false);
                        holder.getmCbInsuranceBJMP().setChecked(false);
                    }
                    //险种两种特殊禁灰处理
                    if (holder.getInsurance().getInsuranceCode().equals("XZSBX") || holder.getInsurance().getInsuranceCode().equals("XLQBCX")) {
                        holder.getView().setVisibility(View.GONE);
                    }
                    //初始状态修改按钮灰化处理
                    if (holder.getInsurance().getInsuranceCode().equals("CLSSX")) {
                        holder.getViewThree().setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // Turning compulsory cover on shows its section and always re-enables submit.
            case R.id.cb_JQtoubao:
                if (isChecked) {
                    istoubaoJQ = true;
                    ll_JQ_instance.setVisibility(View.VISIBLE);
                    // In tax cities the tax box becomes selectable and keeps the user's choice;
                    // elsewhere tax follows compulsory cover automatically.
                    if (InsuranceConfig.isTax(SharedPrefUtils.getInstance().getEntity("city"))) {
                        cb_Tax.setEnabled(true);
                    } else {
                        cb_Tax.setChecked(true);
                        istoubaoTAX=true;
                    }

                    btn_instance_submit.setEnabled(true);
                } else {
                    // Turning it off clears tax, and disables the box in tax cities, since tax is
                    // bought only with compulsory cover. Submit stays enabled only if commercial
                    // cover is still on.
                    istoubaoJQ = false;
                    ll_JQ_instance.setVisibility(View.GONE);
                    cb_Tax.setChecked(false);
                    istoubaoTAX=false;
                    if (InsuranceConfig.isTax(SharedPrefUtils.getInstance().getEntity("city"))) {
                        cb_Tax.setEnabled(false);
                    }

                    if (istoubaoSY) {
                        btn_instance_submit.setEnabled(true);
                    } else {
                        btn_instance_submit.setEnabled(false);
                    }
                }
                break;
            // The commercial box shows or hides the coverage rows. Submit is disabled only when
            // both covers are off.
            case R.id.cb_SYToubao:
                if (isChecked) {
                    istoubaoSY = true;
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
                istoubaoTAX = isChecked;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_instance_submit:
                // Rapid repeat taps on submit are ignored.
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_instance_submit)) {
                    // check() shows its own toast when it fails.
                    if (check()) {
                        if (istoubaoSY && !istoubaoJQ) {
                            //只有商业险
                            order.setType(2);
                            order.setIsBuyTax(0);
                            order.setCiStartTime("");
                            order.setCiEndTime("");
                            setInsuranceValue();
                            order.setBiStartTime(bistartTime);
                            order.setBiEndTime(biendTime);

                            // setInsuranceValue has already stored the list in the order. The
                            // break leaves the switch, so the page stays open.
                            if (list.size() <= 0) {
                                AndroidUtils.showToast(getActivity(), "至少选择一条险种");
                                break;
                            }
                        } else if (!istoubaoSY && istoubaoJQ) {
                            //只有交强险
                            if(istoubaoTAX){
                                order.setIsBuyTax(1);
                            }else{
                                order.setIsBuyTax(0);
                            }
                            // Type 1, compulsory only: the bi dates are cleared and the insurances
                            // become an empty JSON array.
                            order.setType(1);
                            order.setBiStartTime("");
                            order.setBiEndTime("");
                            order.setCiStartTime(cistartTime);
                            order.setCiEndTime(ciendTime);
                            list = new ArrayList<>();
                            order.setInsurances(new Gson().toJson(list));

                        } else if (istoubaoSY && istoubaoJQ) {
                            //两个都有
                            if(istoubaoTAX){
                                order.setIsBuyTax(1);
                            }else{
                                order.setIsBuyTax(0);
                            }

                            // Type 3, both covers, with all four dates and the row list.
                            order.setType(3);
                            order.setBiStartTime(bistartTime);
                            order.setBiEndTime(biendTime);
                            order.setCiStartTime(cistartTime);
                            order.setCiEndTime(ciendTime);
                            setInsuranceValue();
                            if (list.size() <= 0) {
                                AndroidUtils.showToast(getActivity(), "至少选择一条险种");
                                break;
                            }
                        }
                        //按城市切换客户信息页面
                        if (SharedPrefUtils.getInstance().getEntity("city").equals("110100")) {
                            //城市代码110100使用特殊客户信息页面
                            mCreateOrderActivity.switchFragment(CustomerInfoFragmentSpecial.newInstance(order), true);
                        } else {
                            // 切换默认通用UI
                            mCreateOrderActivity.switchFragment(CustomerInfoFragmentNormal.newInstance(order), true);
                        }
                    }
                }


                break;
            case R.id.tv_JQTime:
                // A fresh picker seeded with the current CI start, or tomorrow.
                newUseCiStartDateWheel();
                UseCiStartDateWheel.setonSelectTimeClickListener(new SelectTimeDialog.onSelectTimeClickListener() {
                    @Override
                    public void onSelectTimeClick(String startTime, String endTime) {
                        // checkCurrentDate toasts for times before now. Times more than getCiDays
                        // ahead are also rejected. On either rejection the dialog stays open so
                        // the user can pick again.
                        if (!checkCurrentDate(startTime)) {
                            if (DateUtil.getDayToNow(startTime) > SharedPrefUtils.getInstance().getCiDays()) {
                                AndroidUtils.showToast(getActivity(), "交强险仅能提前" + SharedPrefUtils.getInstance().getCiDays() + "天投保");
                            } else {
                                cistartTime = startTime;
                                ciendTime = endTime;
                                tv_JQTime.setText(String.format("%s~%s", DateUtil.strToDateToChstr(cistartTime), DateUtil.strToDateToChstr(ciendTime)));
                                UseCiStartDateWheel.dismiss();
                            }
                        }
                    }
                });
                UseCiStartDateWheel.show();
                break;
            case R.id.tv_SYTime:
                // Same flow for the commercial cover, limited by getBiDays.
                newUseBiStartDateWheel();
                UseBiStartDateWheel.setonSelectTimeClickListener(new SelectTimeDialog.onSelectTimeClickListener() {
                    @Override
                    public void onSelectTimeClick(String startTime, String endTime) {
                        if (!checkCurrentDate(startTime)) {
                            if (DateUtil.getDayToNow(startTime) > SharedPrefUtils.getInstance().getBiDays()) {
                                AndroidUtils.showToast(getActivity(), "商业险仅能提前" + SharedPrefUtils.getInstance().getBiDays() + "天投保");
                            } else {
                                bistartTime = startTime;
                                biendTime = endTime;
                                tv_SYTime.setText(String.format("%s~%s", DateUtil.strToDateToChstr(bistartTime), DateUtil.strToDateToChstr(biendTime)));
                                UseBiStartDateWheel.dismiss();
                                // The actual value is fetched again because its request sends
                                // bistartTime.
                                getActualValue(true);
                            }
                        }
                    }
                });
                UseBiStartDateWheel.show();

                break;
        }

    }


    private void setInsuranceValue() {
        // Rebuilt from scratch on every call, so rows the user changed to not-insured drop out.
        list = new ArrayList<>();
        for (InsuranceHolder holder : insuranceHolders) {
            InsuranceControls item = holder.getInsurance();
            // Rows labelled not-insured are skipped. Every other row yields one entry with premium
            // and amount "0" and an empty modelCode, then adjusted by its label.
            if (!holder.getmTvAmount().getText().toString().trim().equals("不投保")) {
                InstanceDetails insuranceDetailForInsurance = new InstanceDetails();
                insuranceDetailForInsurance.setPremium("0");
                insuranceDetailForInsurance.setAmount("0");
                insuranceDetailForInsurance.setInsCode(item.getInsuranceCode());
                insuranceDetailForInsurance.setInsName(item.getInsuranceName());
                insuranceDetailForInsurance.setModelCode("");
                // Plain "投保" label: XLQBCX sends its day and money as JSON, XZSBX sends the device
                // string, and CLSSX sends the typed amount when isShowValue is 1.
                if (holder.getmTvAmount().getText().toString().trim().equals("投保")) {
                    if (item.getInsuranceCode().equals("XLQBCX")) {
                        BuChangXianDetail buChangXianDetail = new BuChangXianDetail();
                        buChangXianDetail.setDay(holder.getDays());
                        buChangXianDetail.setMoney(holder.getMoeny());
                        String json = new Gson().toJson(buChangXianDetail);
                        insuranceDetailForInsurance.setModelCode(json);
                    } else if (item.getInsuranceCode().equals("XZSBX")) {
                        insuranceDetailForInsurance.setModelCode(device);
                    } else if (item.getInsuranceCode().equals("CLSSX") && isShowValue == 1) {
                        insuranceDetailForInsurance.setAmount(holder.getEt_input().getText().toString().trim());
                    }
                } else {
                    // Other labels are selections. BLX turns "国产" into "0" and anything else into
                    // "1", mirroring initInsuranceValue; other codes convert the label through
                    // StringUtils.tranUnit.
                    if (item.getInsuranceCode().equals("BLX")) {
                        insuranceDetailForInsurance.setModelCode(holder.getmTvAmount().getText().toString().trim().equals("国产") ? "0" : "1");
                    } else {
                        insuranceDetailForInsurance.setAmount(StringUtils.tranUnit(holder.getmTvAmount().getText().toString().trim()));
                    }
                }
                list.add(insuranceDetailForInsurance);
                //不计免赔险信息赋值
                if (item.isHaveBJMP() && holder.getmCbInsuranceBJMP().isChecked()) {
                    InstanceDetails insuranceDetailForBjmp = new InstanceDetails();
                    insuranceDetailForBjmp.setPremium("0");
                    insuranceDetailForBjmp.setAmount("0");
                    insuranceDetailForBjmp.setInsCode(item.getInsuranceCode() + "_MP");
                    insuranceDetailForBjmp.setInsName(item.getInsuranceName() + "不计免赔");
                    insuranceDetailForBjmp.setModelCode("");
                    list.add(insuranceDetailForBjmp);
                }
            }
        }

        // The whole list is serialised by Gson into the order and logged.
        String json = new Gson().toJson(list);
        order.setInsurances(json);
        L.d("json", json);
    }


    /**
     * Checks run in order, and the first failure toasts and returns false. Row checks run only
     * when commercial cover is bought.
     */
    private Boolean check() {
        if (istoubaoJQ) {
            if (TextUtils.isEmpty(tv_JQTime.getText().toString().trim())) {
                AndroidUtils.showToast(getActivity(), "交强险生效日期不能为空");
                return false;
            }
        }
        if (istoubaoSY) {
            if (TextUtils.isEmpty(tv_SYTime.getText().toString().trim())) {
                AndroidUtils.showToast(getActivity(), "商业险生效日期不能为空");
                return false;
            }

            for (InsuranceHolder holder : insuranceHolders) {

                // An empty label means no choice was made, and "0万" is rejected as a zero amount.
                if (TextUtils.isEmpty(holder.getmTvAmount().getText().toString().trim())) {
                    AndroidUtils.showToast(getActivity(), "请选择" + holder.getInsurance().getInsuranceName() + "投保类型");
                    return false;
                }
                //判断险种金额
                if (holder.getmTvAmount().getText().toString().trim().equals("0万")) {
                    AndroidUtils.showToast(getActivity(), "请选择正确的【" + holder.getInsurance().getInsuranceName() + "】保额");
                    return false;
                }

                //判断可调车损险金额输入
                if (holder.getInsurance().getInsuranceCode().equals("CLSSX") && holder.getmTvAmount().getText().toString().trim().equals("投保") && isShowValue == 1) {
                    // A bought CLSSX row with no value loaded triggers a new request with the
                    // spinner and fails, so the user must tap submit again after the reply.
                    if (!isGetValueSuccess) {
                        getActualValue(true);  //重新获取实际价值请求
                        return false;
                    }
                    //判断输入值有效性
                    if (TextUtils.isEmpty(holder.getEt_input().getText().toString())) {
                        AndroidUtils.showToast(getActivity(), "请输入" + holder.getInsurance().getInsuranceName() + "保额");
                        return false;
                    }
                    // Both limits are inclusive: with min 80000 and max 120000, both 80000 and
                    // 120000 pass and 79999.99 fails.
                    if (holder.geteValue() != null) {
                        if (Double.parseDouble(holder.getEt_input().getText().toString()) < holder.geteValue().getMin() || Double.parseDouble(holder.getEt_input().getText().toString()) > holder.geteValue().getMax()) {
                            AndroidUtils.showToast(getActivity(), "请输入正确的" + holder.getInsurance().getInsuranceName() + "保额");
                            return false;
                        }
                    }
                }
                //判断补偿险种
                if (holder.getInsurance().getInsuranceCode().equals("XLQBCX") && holder.getmTvAmount().getText().toString().trim().equals("投保")) {
                    if (TextUtils.isEmpty(holder.getMoeny())) {
                        AndroidUtils.showToast(getActivity(), "请输入修理期补偿险的单价");
                        return false;
                    }
                    if (TextUtils.isEmpty(holder.getDays())) {
                        AndroidUtils.showToast(getActivity(), "请输入修理期补偿险的天数");
                        return false;
                    }
                }
                //判断设备险
                if (holder.getInsurance().getInsuranceCode().equals("XZSBX") && holder.getmTvAmount().getText().toString().trim().equals("投保")) {
                    if (TextUtils.isEmpty(device)) {
                        AndroidUtils.showToast(getActivity(), "请输入设备险详情");
                        return false;
                    }
                }
                //判断涉水险 部分保司仅特定车辆使用性质可投保
                if (holder.getInsurance().getInsuranceCode().equals("SSX") && holder.getmTvAmount().getText().toString().trim().equals("投保")) {
                    if (order.getCompany().equals("PICC") || order.getCompany().equals("CPIC") || order.getCompany().equals("PAIC")) {
                        if (!order.getCarUsedType().equals("211") && !order.getCarUsedType().equals("212") && !order.getCarUsedType().equals("213")) {
                            AndroidUtils.showToast(getActivity(), "本车型不支持投保发动机涉水损失险");
                            return false;
                        }
                    }
                }

                //判断划痕险
                if (holder.getInsurance().getInsuranceCode().equals("CSHHX") && !holder.getmTvAmount().getText().toString().trim().equals("不投保")) {
                    if (!order.getCompany().equals("FUNDE")) {
                        if (!order.getCarUsedType().equals("211") && !order.getCarUsedType().equals("212") && !order.getCarUsedType().equals("213")) {
                            AndroidUtils.showToast(getActivity(), "本车型不支持投保划痕险");
                            return false;
                        }
                    }

                }
            }
        }
        return true;
    }


    /**
     * Handles the detail buttons of the rows. The clicked view's tag holds its InsuranceHolder.
     * Only XLQBCX and XZSBX open a detail screen, and their results return to onActivityResult
     * under the matching request codes.
     */
    public class initBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            InsuranceHolder holder = (InsuranceHolder) v.getTag();
            InsuranceControls controls = holder.getInsurance();
            switch (controls.getInsuranceCode()) {
                case "XLQBCX":    //修理期补偿险

                    Intent intent1 = new Intent(mCreateOrderActivity, XLQActivity.class);
                    // Null values are sent as empty strings.
                    intent1.putExtra("bxCode", order.getCompany() == null ? "" : order.getCompany());
                    intent1.putExtra("money", holder.getMoeny() == null ? "" : holder.getMoeny());
                    intent1.putExtra("days", holder.getDays() == null ? "" : holder.getDays());
                    //修理期补偿险详情的返回数据
                    startActivityForResult(intent1, Constants.INSURANCE_XLQBCX);
                    break;
                case "XZSBX"://设备损失险
                    Intent intent = new Intent(mCreateOrderActivity, DeviceManagementActivity.class);
                    intent.putExtra("device", device == null ? "" : device);
                    //设备险详情的返回数据
                    startActivityForResult(intent, Constants.INSURANCE_XZSBX);
                    break;


                default:
                    break;

            }
        }
    }

    //新建一个用于查看商业险生效时间的elector
    private void newUseBiStartDateWheel() {
        // Seeds the picker with the chosen bi start, or with tomorrow when none is set.
        if (TextUtils.isEmpty(bistartTime)) {
            String time = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");
            UseBiStartDateWheel = new SelectTimeDialog(mCreateOrderActivity, time);
        } else {
            UseBiStartDateWheel = new SelectTimeDialog(mCreateOrderActivity, bistartTime);
        }

    }

    //新建一个用于查看交强险 生效时间的elector
    private void newUseCiStartDateWheel() {
        // Same seeding for the compulsory cover.
        if (TextUtils.isEmpty(cistartTime)) {
            String time = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");
            UseCiStartDateWheel = new SelectTimeDialog(mCreateOrderActivity, time);
        } else {
            UseCiStartDateWheel = new SelectTimeDialog(mCreateOrderActivity, cistartTime);
        }

    }

    /**
     * 所选时间不能早于当前系统时间
     *
     * @param registerDate
     * @return true 表示所选时间无效
     */
    private boolean checkCurrentDate(String registerDate) {
        // Parses the time with ymdhmsToDate and compares milliseconds with now. An earlier time
        // returns true (invalid) after a toast, so a time earlier today is also rejected.
        boolean bool = false;
        Date d = new Date();
        Date eDate = DateUtil.ymdhmsToDate(registerDate);
        if (eDate.getTime() < d.getTime()) {
            AndroidUtils.showToast(mCreateOrderActivity, "所选时间不能早于当前时间!");
            bool = true;
        }
        return bool;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.INSURANCE_XZSBX && data != null) {//设备险返回数据
            String v = data.getStringExtra("device");
            // The result "无" is stored as null. check() treats null like an empty string and asks
            // for device details again.
            if (v.equals("无")) {
                device = null;
            } else {
                device = v;
            }
            L.d("device------" + device);
        }
        if (requestCode == Constants.INSURANCE_XLQBCX && data != null) {//修理期补偿险返回数据
            // Updates the XLQBCX row from the returned money and days. The title prints the rate
            // as a double: "150" and "3" give "150.0元/天*3天" and a total of 450. No rate filter for
            // a particular company is applied here.
            for (InsuranceHolder holder : insuranceHolders) {
                if (holder.getInsurance().getInsuranceCode().equals("XLQBCX")) {
                    holder.setMoeny(data.getStringExtra("money"));
                    holder.setDays(data.getStringExtra("days"));
                    double a = Double.parseDouble(holder.getMoeny());
                    int b = Integer.parseInt(holder.getDays());
                    holder.getTv_mTvClick().setText(String.format("%s元", UIUtils.preciseTwoDouble(b * a)));
                    holder.getTv_mTvTitle().setText(String.format("%s元/天*%s天", a, b));
                }
            }
        }

    }

    @Override
    public int getLayoutId() {
        // The layout whose views initViews looks up.
        return R.layout.fragment_selectinstance;
    }

}
