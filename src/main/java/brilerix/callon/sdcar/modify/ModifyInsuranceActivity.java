/*
 * Lets the user edit an existing insurance order before quoting it again. It reads an
 * OrderDetailsResponse from the intent and restores the JQ, tax and SY checkboxes from its type.
 * It fills the per-coverage rows that InsuranceSpecial builds, and works out start and end dates
 * from saved dates or from last year's end dates. A delayed request fetches the vehicle's actual
 * value, which gives the CLSSX row its min and max. On either button, checkSuccess validates the
 * form, then saveValueSuccess writes type, dates, tax flag and a JSON coverage list back into the
 * same response, which goes on to a customer-info screen or to ModifyQuoteAgainUtil.
 */
package brilerix.callon.sdcar.modify;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.bean.ActualValueRes;
import brilerix.callon.bean.BaoEValue;
import brilerix.callon.bean.BuChangXianDetail;
import brilerix.callon.bean.InstanceDetails;
import brilerix.callon.bean.OrderDetailInsuranceItem;
import brilerix.callon.bean.OrderDetailsResponse;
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
import brilerix.callon.util.ModifyQuoteAgainUtil;
import brilerix.callon.util.StringUtils;
import brilerix.callon.util.UIUtils;

/**
 * Listens to the three checkboxes itself; the buttons and date texts call
 * setOnClickListener(this), so the superclass supplies the View.OnClickListener side and this
 * class overrides onClick.
 */
public class ModifyInsuranceActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Created on the first quote in GotoQuote and reused for later quotes from this screen.
     */
    private ModifyQuoteAgainUtil util;
    /**
     * Rebuilt from scratch by each setInsuranceValue call; saveValueSuccess checks its size to
     * require at least one coverage.
     */
    private List<InstanceDetails> list;// 点击报价向服务器请求的json集合
    private LinearLayout ll_business_instance, mainInsurance;
    private CheckBox cb_JQtoubao, cb_SYToubao, cb_Tax;
    private Button btn_GoModify, btn_quoteNow;
    private TextView tv_JQTime, tv_SYTime, tv_ci, tv_JQNotoubao, tv_TAXNotoubao;
    private SelectTimeDialog UseCiStartDateWheel, UseBiStartDateWheel;
    /**
     * Passed to DateUtil.getNextLDay as the span from a start date to its end date.
     */
    private String yearNumDay = "365";//当前截取的有效期时长 默认为365
    /**
     * The order being edited; this screen changes it in place and hands the same object to the
     * next screen or the quote utility.
     */
    private OrderDetailsResponse response;
    /**
     * An empty time string means no date has been set yet; newUse*StartDateWheel and
     * getActualValue then fall back to tomorrow. device is seeded from a saved XZSBX entry or from
     * DeviceManagementActivity, and becomes null when that screen returns "无".
     */
    private String device = "", bistartTime = "", biendTime = "",
            cistartTime = "", ciendTime = "";// 设备险详情，交强和商业生效日期、截止日期
    /**
     * The istoubao flags mirror the three checkboxes and drive saveValueSuccess. isGetValueSuccess
     * is set only by handleResp and blocks checkSuccess for an insured CLSSX row until a value
     * request has succeeded.
     */
    private boolean istoubaoJQ = true, istoubaoSY = true, istoubaoTAX = true,
            isGetValueSuccess = false;
    /**
     * Copied from response.getChangeCSX() in initValues; only the value 1 turns on the value
     * request, the CLSSX extra view and the entered CLSSX amount.
     */
    private int isShowValue = 1;// 是否展示实际价值，1为展示
    /**
     * One holder per coverage row, built by InsuranceSpecial; every pass over the coverages here
     * (fill, validate, serialize) walks this list.
     */
    private List<InsuranceHolder> insuranceHolders;
    private LinearLayout ll_JQ_instance, ll_extraInstance_one, ll_extraInstance_two, ll_tax;

    /**
     * Listeners are attached in myEvent before initValues calls setChecked. A setChecked that
     * changes a box's state therefore runs onCheckedChanged, which also updates section visibility
     * and button enabling.
     */
    @Override
    protected void initView() {
        ll_business_instance = (LinearLayout) findViewById(R.id.ll_business_instance);
        mainInsurance = (LinearLayout) findViewById(R.id.ll_mainInstance);
        ll_JQ_instance = (LinearLayout) findViewById(R.id.ll_JQ_instance);
        ll_extraInstance_one = (LinearLayout) findViewById(R.id.ll_extraInstance_one);
        ll_extraInstance_two = (LinearLayout) findViewById(R.id.ll_extraInstance_two);
        ll_tax = (LinearLayout) findViewById(R.id.ll_tax);
        tv_ci = (TextView) findViewById(R.id.tv_ci);// 交强险时间前面的'交强'
        tv_JQTime = (TextView) findViewById(R.id.tv_JQTime);//交强险时间
        tv_JQNotoubao = (TextView) findViewById(R.id.tv_JQNotoubao);// 交强险不投保提示语
        tv_TAXNotoubao = (TextView) findViewById(R.id.tv_TAXNotoubao);// 车船税不投保提示语
        tv_SYTime = (TextView) findViewById(R.id.tv_SYTime);// 商业险时间
        cb_JQtoubao = (CheckBox) findViewById(R.id.cb_JQtoubao);
        cb_Tax = (CheckBox) findViewById(R.id.cb_Tax);
        cb_SYToubao = (CheckBox) findViewById(R.id.cb_SYToubao);
        btn_GoModify = (Button) findViewById(R.id.btn_GoModify);
        btn_quoteNow = (Button) findViewById(R.id.btn_quoteNow);
        myEvent();
        initValues();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modifyinsurance;
    }

    /**
     * Both buttons and both date texts go to onClick; the three checkboxes go to onCheckedChanged.
     */
    private void myEvent() {
        tv_JQTime.setOnClickListener(this);
        tv_SYTime.setOnClickListener(this);
        cb_JQtoubao.setOnCheckedChangeListener(this);
        cb_Tax.setOnCheckedChangeListener(this);
        cb_SYToubao.setOnCheckedChangeListener(this);
        btn_GoModify.setOnClickListener(this);
        btn_quoteNow.setOnClickListener(this);
    }

    /**
     * Reads the order passed under Constants.detailResponse; the steps after it rely on response
     * being set.
     */
    private void initValues() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            response = (OrderDetailsResponse) bundle.getSerializable(Constants.detailResponse);
        }
        // Falls back to an empty order, so the getters below have an object to read from.
        if (response == null) {
            response = new OrderDetailsResponse();
        }
        // Title is the license number, a dash, then the name EntityUtil.getLogoName gives for the
        // company code.
        String Title = response.getLicenseNo() + "-"
                + EntityUtil.getLogoName(response.getCompanyCode());// 车牌号-保险公司
        setTitle(Title);
        // Must be read before InsuranceSpecial is constructed, because the value is passed into
        // it.
        isShowValue = response.getChangeCSX();//是否展示实际价值，1为展示
        // InsuranceSpecial builds the coverage rows into the three layouts for this company and
        // city, starting from an empty BaoEValue. Clicks inside rows go to initBtnClickListener.
        InsuranceSpecial insuranceSpecial = new InsuranceSpecial(this,response.getCompanyCode(),mainInsurance,ll_extraInstance_one,ll_extraInstance_two
                ,new initBtnClickListener() ,SharedPrefUtils.getInstance().getEntity("city"),new BaoEValue(),isShowValue);
        insuranceHolders = insuranceSpecial.getInsuranceHolders();

        // In cities where InsuranceConfig.isTax is true, tax gets its own row with a checkbox.
        // Otherwise only the tv_ci label is shown, and tax simply follows the JQ checkbox (see the
        // else branches below and onCheckedChanged).
        if (InsuranceConfig.isTax(SharedPrefUtils.getInstance().getEntity("city"))){
            ll_tax.setVisibility(View.VISIBLE);
            tv_ci.setVisibility(View.GONE);
        }
        else {
            ll_tax.setVisibility(View.GONE);
            tv_ci.setVisibility(View.VISIBLE);
        }
        // Types 1, 2 and 3 restore JQ only, SY only, and both. Any other value leaves the boxes as
        // they are and the flags at their initial true.
        switch (response.getType()) {
            case 1: //交强险
                cb_JQtoubao.setChecked(true);
                istoubaoJQ = true;
                ll_JQ_instance.setVisibility(View.VISIBLE);
                // The tax choice is restored from getIsBuyTax()==1 only in tax cities; elsewhere
                // tax is always on whenever JQ is on.
                if (InsuranceConfig.isTax(SharedPrefUtils.getInstance().getEntity("city"))){
                    if (response.getIsBuyTax()==1) {
                        cb_Tax.setChecked(true);
                        istoubaoTAX = true;
                    }
                    else {
                        cb_Tax.setChecked(false);
                        istoubaoTAX = false;
                    }
                }
                else {
                    cb_Tax.setChecked(true);
                    istoubaoTAX = true;
                }
                cb_SYToubao.setChecked(false); //商业保险
                istoubaoSY = false;
                ll_business_instance.setVisibility(View.GONE);
                break;
            case 2: //商业保险
                cb_JQtoubao.setChecked(false);
                cb_Tax.setChecked(false);
                istoubaoJQ = false;
                istoubaoTAX = false;
                ll_JQ_instance.setVisibility(View.GONE);
                cb_SYToubao.setChecked(true);
                istoubaoSY = true;
                ll_business_instance.setVisibility(View.VISIBLE);
                break;
            case 3: //交强险 + 商业保险
                cb_JQtoubao.setChecked(true);
                istoubaoJQ = true;
                ll_JQ_instance.setVisibility(View.VISIBLE);
                if (InsuranceConfig.isTax(SharedPrefUtils.getInstance().getEntity("city"))){
                    if (response.getIsBuyTax()==1) {
                        cb_Tax.setChecked(true);
                        istoubaoTAX = true;
                    }
                    else {
                        cb_Tax.setChecked(false);
                        istoubaoTAX = false;
                    }
                }
                else {
                    cb_Tax.setChecked(true);
                    istoubaoTAX = true;
                }
                cb_SYToubao.setChecked(true);
                istoubaoSY = true;
                ll_business_instance.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Runs after the checkbox setup because it can still turn the JQ and tax flags off when
        // the compulsory cover cannot be bought yet.
        setTime();
        // Rows are filled only when the order carries coverage entries; otherwise they keep the
        // defaults InsuranceSpecial gave them.
        if (response.getInsurances()!=null && response.getInsurances().size()>0)
            initInsuranceValue();
    }

    //加载传进来或者之前保存的时间
    private void setTime() {
        // A saved SY start/end pair wins only when both parts are non-empty. Dates derived from
        // last year's end date are stored in the fields only; tv_SYTime gets text only in this
        // saved-pair branch.
        if (!TextUtils.isEmpty(response.getBiStartTime()) &&!TextUtils.isEmpty(response.getBiEndTime())){//之前有保存的生效日期，则显示保存的时间
            bistartTime = response.getBiStartTime();
            biendTime = response.getBiEndTime();
            tv_SYTime.setText(String.format("%s~%s", DateUtil.strToDateToChstr(bistartTime), DateUtil.strToDateToChstr(biendTime)));
        }
        else if (!TextUtils.isEmpty(response.getLastBiEndTime())){
            // Example with getBiDays() = 90: if last year's end date is 120 days ahead, 120 > 90,
            // so the start is tomorrow. If it is 30 days ahead, the start is last year's end date
            // itself.
            if (DateUtil.isPastNowDay(response.getLastBiEndTime())){ //上年到期日 大于等于 当天
                if (DateUtil.getDayToNow(response.getLastBiEndTime())>SharedPrefUtils.getInstance().getBiDays()){ //超出商业险最大提前投保天数，从明天起保
                    bistartTime = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");
                }
                else {
                    bistartTime = response.getLastBiEndTime(); //否则上年到期日为起保时间
                }
                // The end date is yearNumDay days after the chosen start, through getNextLDay.
                biendTime = DateUtil.getNextLDay(bistartTime,yearNumDay);
            }
            else {//上年到期日 小于 当天
                // Last year's cover has already ended, so the new cover starts tomorrow.
                bistartTime = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");
                biendTime = DateUtil.getNextLDay(bistartTime, yearNumDay);
            }
        }
        if (!TextUtils.isEmpty(response.getCiStartTime()) && !TextUtils.isEmpty(response.getCiEndTime())){//之前有保存的生效日期，则显示保存的时间
            cistartTime = response.getCiStartTime();
            ciendTime = response.getCiEndTime();
            tv_JQTime.setText(String.format("%s~%s", DateUtil.strToDateToChstr(cistartTime), DateUtil.strToDateToChstr(ciendTime)));
        }
        else if (!TextUtils.isEmpty(response.getLastCiEndTime())) {
            if (DateUtil.isPastNowDay(response.getLastCiEndTime())){ //上年到期日 大于等于 当天
                // When the compulsory cover is further ahead than getCiDays() allows, its
                // checkboxes are swapped for the not-insurable notices and both flags are cleared.
                // cistartTime stays empty, and the boxes' checked state is not changed here.
                if (DateUtil.getDayToNow(response.getLastCiEndTime())>SharedPrefUtils.getInstance().getCiDays()){ //比地方最大投保期早，不显示交强险：
                    tv_JQNotoubao.setVisibility(View.VISIBLE);
                    cb_JQtoubao.setVisibility(View.GONE);
                    tv_TAXNotoubao.setVisibility(View.VISIBLE);
                    cb_Tax.setVisibility(View.GONE);
                    ll_JQ_instance.setVisibility(View.GONE);
                    istoubaoJQ = false;
                    istoubaoTAX = false;
                }
                else {
                    // Within the allowed window, the compulsory cover starts on last year's end
                    // date; as in the SY branch, tv_JQTime is written only for saved dates.
                    cistartTime = response.getLastCiEndTime(); //否则上年到期日为起保时间
                    ciendTime = DateUtil.getNextLDay(cistartTime, yearNumDay);
                }
            }
            else {  //上年到期日 小于 当天
                cistartTime = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");;
                ciendTime = DateUtil.getNextLDay(cistartTime, yearNumDay);
            }
        }
        // Posts the first value request 500 ms later on a Handler created here, with no loading
        // dialog; it uses whatever bistartTime this method has just set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getActualValue(false);
            }
        },500);
    }

    /**
     * 获取实际价值
     */
    private void getActualValue(boolean isShowLoadingDialog) {
        // Does nothing unless isShowValue is 1. A loading dialog (code 2) is shown only for
        // user-triggered calls; handleResp and handleErrResp close it with code 3.
        if (isShowValue==1) {
            if (isShowLoadingDialog)
                setLoadingDialog(2);
            Map<String, Object> data = new HashMap<>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("company", response.getCompanyCode());//保险公司
            data.put("licenseNo", response.getLicenseNo()); // 车牌号
            data.put("carKindCode", response.getCarKindCode());// 车辆种类
            data.put("carUsedType", response.getCarUsedType());// 车辆使用性质
            data.put("enrollDate", response.getEnrollDate());// 初登日期
            data.put("modelCode", response.getModelCode());// 车型
            // An empty SY start date is sent as tomorrow, the same fallback the date dialogs use.
            data.put("biStartTime", TextUtils.isEmpty(bistartTime) ?
                    DateUtil.getNextDay(DateUtil.getStringDateS(), "1") : bistartTime);// 生效日期
            data.put("vehicleSeat", response.getVehicleSeat());// 座位数
            // The reply comes back through handleResp with ActualValueRes as the class, which is
            // how it is told apart there.
            sendInsuranceRequest(data, ActualValueRes.class, InsuranceAppConstants.actualValue);
        }
    }

    /**
     * Closes the loading dialog before looking at the reply. A reply that does not parse goes to
     * handleErrResp, and only the code "SUCCESS" marks the value as fetched. Any other code clears
     * the flag and offers a retry dialog.
     */
    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        setLoadingDialog(3);
        if (clazz == ActualValueRes.class){
            ActualValueRes actualValueRes = (ActualValueRes) AndroidUtils.parseJson(msg,ActualValueRes.class);
            if (actualValueRes == null)
                handleErrResp(msg,clazz);
            else if (actualValueRes.getCode().equals("SUCCESS")){
                isGetValueSuccess = true;
                for (InsuranceHolder insuranceHolder : insuranceHolders){
                    // Every holder whose code is CLSSX gets the new bounds; checkSuccess then
                    // holds the entered amount between min and max.
                    if (insuranceHolder.getInsurance().getInsuranceCode().equals("CLSSX")){
                        BaoEValue baoEValue = new BaoEValue();
                        // Each value goes through preciseTwoDouble, then preciseTwo, then
                        // Double.parseDouble, so it is stored as a double at two-decimal
                        // precision.
                        baoEValue.setCurrent(Double.parseDouble(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(actualValueRes.getActualValue()))));
                        baoEValue.setMax(Double.parseDouble(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(actualValueRes.getUpperLimit()))));
                        baoEValue.setMin(Double.parseDouble(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(actualValueRes.getLowerLimit()))));
                        insuranceHolder.setBaoEValue(baoEValue);
                    }
                }
            }
            else {
                isGetValueSuccess = false;
                // Both buttons get the dialog from their view tag and dismiss it. The second one
                // first starts a new request, with a loading dialog.
                DialogTool.createTwoButError(this,3,"hint",actualValueRes.getDesc(),"取消", "重新获取", new View.OnClickListener() {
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
     * Only closes the loading dialog; isGetValueSuccess keeps its previous value.
     */
    @Override
    protected void handleErrResp(String msg, Class clazz) {
        super.handleErrResp(msg, clazz);
        setLoadingDialog(3);
    }

    //保险内部点击
    public class initBtnClickListener implements View.OnClickListener {

        /**
         * The clicked view's tag holds the row's InsuranceHolder. XLQBCX and XZSBX open their
         * detail screens, and the results come back in onActivityResult under the matching request
         * code. Other codes do nothing.
         */
        @Override
        public void onClick(View v) {
            InsuranceHolder holder = (InsuranceHolder) v.getTag();
            InsuranceControls item = holder.getInsurance();
            switch (item.getInsuranceCode()) {
                case "XLQBCX": //维修期补偿险
                    Intent xlq = new Intent(ModifyInsuranceActivity.this, XLQActivity.class);
                    // Null company code, money or days are sent as empty strings so the extras are
                    // never null.
                    xlq.putExtra("bxCode", response.getCompanyCode() == null ? "" : response.getCompanyCode()); //保险公司
                    xlq.putExtra("money", holder.getMoeny() == null ? "" : holder.getMoeny());   //金额
                    xlq.putExtra("days", holder.getDays() == null ? "" : holder.getDays());// 天数
                    startActivityForResult(xlq, Constants.INSURANCE_XLQBCX);
                    break;
                case "XZSBX"://设备险
                    Intent intent = new Intent(ModifyInsuranceActivity.this, DeviceManagementActivity.class);
                    intent.putExtra("device", TextUtils.isEmpty(device) ? "" : device);
                    startActivityForResult(intent, Constants.INSURANCE_XZSBX);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化CheckBox的状态及险种的价格值
     */
    private void initInsuranceValue() {
        // Splits the saved entries. Any code that contains "MP" anywhere counts as an add-on
        // entry, and entries with a null code are dropped.
        List<InstanceDetails> insurance = new ArrayList<>();
        List<InstanceDetails> insuranceBjmp = new ArrayList<>();
        for (InstanceDetails insuranceDetail : response.getInsurances()) {
            if (insuranceDetail.getInsCode() != null) {
                if (insuranceDetail.getInsCode().contains("MP")) {
                    insuranceBjmp.add(insuranceDetail);
                } else {
                    insurance.add(insuranceDetail);
                }
            }
        }

        // Turns each main entry into display text: BLX modelCode "0" or "1" becomes 国产 or 进口, the
        // listed liability codes show their amount, and every other code shows "投保". XZSBX and
        // XLQBCX also keep their modelCode payload.
        List<OrderDetailInsuranceItem> items = new ArrayList<>();
        for (InstanceDetails details : insurance) {
            OrderDetailInsuranceItem item = new OrderDetailInsuranceItem();
            item.setTv_insName(details.getInsName());
            item.setInsCode(details.getInsCode());
            if (details.getInsCode().equals("BLX")) {
                // 玻璃险modelCode：0为国产，1为进口，其他为空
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
            } else if (details.getInsCode().equals("DSZZRX")
                    || details.getInsCode().equals("JSYZRX")
                    || details.getInsCode().equals("CSCKX")
                    || details.getInsCode().equals("CSHHX")
                    || details.getInsCode().equals("JSSHX")) {
                // 这些险种显示保额
                item.setTv_insAmount(details.getAmount());
            } else if (details.getInsCode().equals("XZSBX") || details.getInsCode().equals("XLQBCX")) {
                item.setTv_insAmount("投保");
                item.setModleCode(details.getModelCode());
            } else {
                item.setTv_insAmount("投保");
            }
            items.add(item);
        }

        // 给主险判断是否添加不计免赔
        for (int i = 0; i < items.size(); i++) {
            // Marks a main item when an add-on code minus "_MP" equals its code; for example
            // "DSZZRX_MP" sets 是 on the DSZZRX item.
            for (int j = 0; j < insuranceBjmp.size(); j++) {
                //这里要先把_MP去掉,否则无法比较insuranceBjmp不计免赔险的存在,那边传过来的情况下_MP无法去掉
                if (items.get(i).getInsCode().equals(insuranceBjmp.get(j).getInsCode().replace("_MP", "").trim()))
                    items.get(i).setTv_insBjmp("是");
            }
        }

        //给每个险种添加值
        for (InsuranceHolder insuranceHolder : insuranceHolders) {
            // For each holder, every item checked before the matching one runs the else branch,
            // and a holder with no match ends as "不投保". The match then overwrites the amount text,
            // but the hidden renewal logo from an earlier miss stays hidden. If the list has no
            // items, for example when all entries are add-ons, the holders keep their defaults.
            for (OrderDetailInsuranceItem insuranceItem : items) {
                if (insuranceHolder.getInsurance().getInsuranceCode().equals(insuranceItem.getInsCode())) {
                    if (insuranceItem.getInsCode().equals("XZSBX") || insuranceItem.getInsCode().equals("XLQBCX")) {
                        if (insuranceItem.getInsCode().equals("XLQBCX")) {
                            if (!TextUtils.isEmpty(insuranceItem.getModleCode())) {
                                // Backslashes are stripped so Gson can parse the stored JSON
                                // holding money and day.
                                String s = insuranceItem.getModleCode().replace("\\", "");
                                Gson gson = new Gson();
                                BuChangXianDetail insuranceDetail = gson.fromJson(s, BuChangXianDetail.class);
                                insuranceHolder.setMoeny(insuranceDetail.getMoney());
                                insuranceHolder.setDays(insuranceDetail.getDay());
                                insuranceHolder.getTv_mTvTitle().setText(String.format("%s元/天*%s天", insuranceDetail.getMoney(), insuranceDetail.getDay()));
                                // The total is days times unit price; with 100 per day for 10 days
                                // the click text shows preciseTwoDouble(1000.0) followed by 元.
                                double a = Double.parseDouble(insuranceDetail.getMoney());
                                int b = Integer.parseInt(insuranceDetail.getDay());
                                insuranceHolder.getTv_mTvClick().setText(String.format("%s元", UIUtils.preciseTwoDouble(b * a)));
                                // For the company code checked here, a unit price other than 100,
                                // 200 or 300 is cleared. The title then shows 0 per day with the
                                // day count kept, and checkSuccess later asks for a price.
                                if (response.getCompanyCode().equals("CPIC")
                                        && !TextUtils.isEmpty(insuranceHolder.getMoeny())
                                        && Double.parseDouble(insuranceHolder.getMoeny().trim())!=100
                                        && Double.parseDouble(insuranceHolder.getMoeny().trim())!=200
                                        && Double.parseDouble(insuranceHolder.getMoeny().trim())!=300){//CPIC单价只能为100、200、300,若不符合,价格清空
                                    insuranceHolder.setMoeny("");
                                    insuranceHolder.getTv_mTvTitle().setText(String.format("0元/天*%s天", insuranceHolder.getDays()));
                                    insuranceHolder.getTv_mTvClick().setText("0元");
                                }
                            } else {
                                // No stored payload means no price or days; zeros are shown and
                                // the holder's money and days are left as they were.
                                insuranceHolder.getTv_mTvTitle().setText("0元/天*0天");
                                insuranceHolder.getTv_mTvClick().setText("0元");
                            }
                            insuranceHolder.getmTvAmount().setText(insuranceItem.getTv_insAmount().trim());
                            insuranceHolder.getmTvAmount().setTextColor(getResources().getColor(R.color.c333333));
                            insuranceHolder.getView().setVisibility(View.VISIBLE);
                        }
                        if (insuranceItem.getInsCode().equals("XZSBX")) {
                            // A null modleCode leaves the device details empty.
                            String s = insuranceItem.getModleCode() == null ? "" : insuranceItem.getModleCode().replace("\\", "");
                            // Seeding device here lets validation and serialization see the saved
                            // device details without reopening the device screen.
                            device = s;
                            insuranceHolder.getmTvAmount().setText(insuranceItem.getTv_insAmount().trim());
                            insuranceHolder.getmTvAmount().setTextColor(getResources().getColor(R.color.c333333));
                            insuranceHolder.getView().setVisibility(View.VISIBLE);
                            // The add-on box is enabled for any insured row, but is checked only
                            // when the coverage supports it and the saved order had the matching
                            // _MP entry.
                            insuranceHolder.getmCbInsuranceBJMP().setEnabled(true);
                            if (insuranceHolder.getInsurance().isHaveBJMP()
                                    && insuranceItem.getTv_insBjmp() != null && insuranceItem.getTv_insBjmp().equals("是"))
                                insuranceHolder.getmCbInsuranceBJMP().setChecked(true);
                            else
                                insuranceHolder.getmCbInsuranceBJMP().setChecked(false);
                        }
                    } else if (insuranceItem.getInsCode().equals("DSZZRX") || insuranceItem.getInsCode().equals("JSYZRX")
                            || insuranceItem.getInsCode().equals("CSCKX")
                            || insuranceItem.getInsCode().equals("CSHHX")
                            || insuranceItem.getInsCode().equals("JSSHX")) {
                        // 特殊处理三者险、乘客险、司机险金额显示传过来的文字格式
                        insuranceHolder.getmTvAmount().setText(UIUtils.formatAmountFloat(insuranceItem.getTv_insAmount().trim()));
                        // The amount is shown through formatAmountFloat; setInsuranceValue
                        // converts this display text back with StringUtils.tranUnit.
                        insuranceHolder.getmTvAmount().setTextColor(getResources().getColor(R.color.c333333));
                        insuranceHolder.getmCbInsuranceBJMP().setEnabled(true);
                        if (insuranceHolder.getInsurance().isHaveBJMP()
                                && insuranceItem.getTv_insBjmp() != null && insuranceItem.getTv_insBjmp().equals("是"))
                            insuranceHolder.getmCbInsuranceBJMP().setChecked(true);
                        else
                            insuranceHolder.getmCbInsuranceBJMP().setChecked(false);
                    } else {
                        insuranceHolder.getmTvAmount().setText(insuranceItem.getTv_insAmount().trim());
                        insuranceHolder.getmTvAmount().setTextColor(getResources().getColor(R.color.c333333));
                        insuranceHolder.getmCbInsuranceBJMP().setEnabled(true);
                        if (insuranceHolder.getInsurance().isHaveBJMP()
                                && insuranceItem.getTv_insBjmp() != null && insuranceItem.getTv_insBjmp().equals("是"))
                            insuranceHolder.getmCbInsuranceBJMP().setChecked(true);
                        else
                            insuranceHolder.getmCbInsuranceBJMP().setChecked(false);
                        // The CLSSX row's extra view shows only when isShowValue is 1, matching
                        // the entered-amount path in setInsuranceValue and checkSuccess.
                        if (insuranceItem.getInsCode().equals("CLSSX")){
                            if (isShowValue==1){
                                insuranceHolder.getViewThree().setVisibility(View.VISIBLE);
                            }
                            else {
                                insuranceHolder.getViewThree().setVisibility(View.GONE);
                            }
                        }
                    }
                    // Stops the scan so later, non-matching items cannot overwrite this row with
                    // "不投保".
                    break;
                } else {
                    // The literal "不投保" is what setInsuranceValue and checkSuccess test to treat a
                    // row as not insured, so this text must stay the same.
                    insuranceHolder.getmTvAmount().setText("不投保");
                    insuranceHolder.getIv_xubaoLogo().setVisibility(View.GONE);
                    insuranceHolder.getmTvAmount().setTextColor(getResources().getColor(R.color.c999999));
                    if (insuranceHolder.getInsurance().isHaveBJMP()) {//默认不投保的设置为false
                        insuranceHolder.getmCbInsuranceBJMP().setEnabled(false);
                        insuranceHolder.getmCbInsuranceBJMP().setChecked(false);
                    }
                    if (insuranceHolder.getInsurance().getInsuranceCode().equals("XZSBX") || insuranceHolder.getInsurance().getInsuranceCode().equals("XLQBCX"))
                        insuranceHolder.getView().setVisibility(View.GONE);
                    if (insuranceHolder.getInsurance().getInsuranceCode().equals("CLSSX"))
                        insuranceHolder.getViewThree().setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This also runs for setChecked calls made in initValues. Both buttons end up enabled
        // exactly when JQ or SY is still checked.
        switch (buttonView.getId()) {
            case R.id.cb_JQtoubao:// 是否投保交强险多选框
                if (isChecked) {
                    istoubaoJQ = true;
                    ll_JQ_instance.setVisibility(View.VISIBLE);
                    // In tax cities the user chooses tax once JQ is on. Elsewhere tax is forced
                    // on; that setChecked also fires the cb_Tax case below.
                    if (InsuranceConfig.isTax(SharedPrefUtils.getInstance().getEntity("city")))
                        cb_Tax.setEnabled(true);
                    else {
                        cb_Tax.setChecked(true);
                        istoubaoTAX = true;
                    }
                    btn_GoModify.setEnabled(true);
                    btn_quoteNow.setEnabled(true);
                } else {
                    istoubaoJQ = false;
                    ll_JQ_instance.setVisibility(View.GONE);
                    // Turning JQ off always drops tax, and in tax cities also locks the tax box.
                    cb_Tax.setChecked(false);
                    istoubaoTAX = false;
                    if (InsuranceConfig.isTax(SharedPrefUtils.getInstance().getEntity("city")))
                        cb_Tax.setEnabled(false);
                    if (istoubaoSY) {
                        btn_GoModify.setEnabled(true);
                        btn_quoteNow.setEnabled(true);
                    } else {
                        btn_GoModify.setEnabled(false);
                        btn_quoteNow.setEnabled(false);
                    }
                }
                break;
            case R.id.cb_Tax:
                if (isChecked) {
                    // Only tracks the box; whether tax can be chosen is decided in the cb_JQtoubao
                    // case.
                    istoubaoTAX = true;
                } else {
                    istoubaoTAX = false;
                }
                break;
            case R.id.cb_SYToubao:// 是否投保商业险多选框
                if (isChecked) {
                    istoubaoSY = true;
                    // Showing or hiding the business section has no effect on the rows' contents;
                    // they are still validated and serialized only when istoubaoSY is true.
                    ll_business_instance.setVisibility(View.VISIBLE);
                    btn_GoModify.setEnabled(true);
                    btn_quoteNow.setEnabled(true);
                } else {
                    istoubaoSY = false;
                    ll_business_instance.setVisibility(View.GONE);
                    if (istoubaoJQ) {
                        btn_GoModify.setEnabled(true);
                        btn_quoteNow.setEnabled(true);
                    } else {
                        btn_GoModify.setEnabled(false);
                        btn_quoteNow.setEnabled(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons pass the double-click guard, checkSuccess and saveValueSuccess in that
        // order. Short-circuiting means the response is changed only after validation passes.
        switch (v.getId()) {
            case R.id.btn_GoModify:
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_GoModify) && checkSuccess() && saveValueSuccess()) {
                    Map<String, String> data = new HashMap<>();
                    data.put(Constants.modifyGXRSource, "modifyInsurance");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constants.detailResponse, response);
                    // The city code picks which customer-info screen receives the updated
                    // response; the source marker tells that screen where the edit came from.
                    if (SharedPrefUtils.getInstance().getEntity("city").equals("110100"))
                        startActivity(ModifyCustomerInfoSpecialActivity.class, data, bundle);
                    else
                        startActivity(ModifyCustomerInfoNormalActivity.class, data, bundle);
                }
                break;
            case R.id.btn_quoteNow:
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_quoteNow) && checkSuccess() && saveValueSuccess()) {
                    GotoQuote();
                }
                break;
            case R.id.tv_JQTime:// 交强险起保日期
                // A new dialog is built on every tap, seeded with the current start date or
                // tomorrow.
                newUseCiStartDateWheel();
                UseCiStartDateWheel.setonSelectTimeClickListener(new SelectTimeDialog.onSelectTimeClickListener() {
                    @Override
                    public void onSelectTimeClick(String startTime, String endTime) {
                        if (checkCurrentDate(startTime)) return;
                        // Example with getCiDays() = 30: picking a start 45 days ahead shows the
                        // toast and leaves the dialog open. A past start is already rejected by
                        // checkCurrentDate.
                        if (DateUtil.getDayToNow(startTime)>SharedPrefUtils.getInstance().getCiDays()){ //最多只能提前getCiDays()天投保
                            AndroidUtils.showToast(ModifyInsuranceActivity.this, "交强险仅能提前"+SharedPrefUtils.getInstance().getCiDays()+"天投保");
                        }
                        else {
                            cistartTime = startTime;
                            ciendTime = endTime;
                            tv_JQTime.setText(String.format("%s~%s", DateUtil.strToDateToChstr(cistartTime), DateUtil.strToDateToChstr(ciendTime)));
                            UseCiStartDateWheel.dismiss();
                        }
                    }
                });
                UseCiStartDateWheel.show();
                break;
            case R.id.tv_SYTime:// 商业险起保日期
                // Same as the JQ dialog but limited by getBiDays().
                newUseBiStartDateWheel();
                UseBiStartDateWheel.setonSelectTimeClickListener(new SelectTimeDialog.onSelectTimeClickListener() {
                    @Override
                    public void onSelectTimeClick(String startTime, String endTime) {
                        if (checkCurrentDate(startTime)) return;
                        if (DateUtil.getDayToNow(startTime)>SharedPrefUtils.getInstance().getBiDays()){ //最多只能提前getBiDays()天投保
                            AndroidUtils.showToast(ModifyInsuranceActivity.this, "商业险仅能提前"+SharedPrefUtils.getInstance().getBiDays()+"天投保");
                        }
                        else {
                            bistartTime = startTime;
                            biendTime = endTime;
                            tv_SYTime.setText(String.format("%s~%s", DateUtil.strToDateToChstr(bistartTime), DateUtil.strToDateToChstr(biendTime)));
                            UseBiStartDateWheel.dismiss();
                            // The value request takes the SY start date, so a new start re-fetches
                            // it with a loading dialog; isGetValueSuccess keeps its old value
                            // until the reply arrives.
                            getActualValue(true);
                        }
                    }
                });
                UseBiStartDateWheel.show();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request list from every row whose amount text is not "不投保". Each entry starts
     * with premium and amount "0" and an empty modelCode, then gets a payload based on its display
     * text.
     */
    private void setInsuranceValue() {
        list = new ArrayList<>();
        for (InsuranceHolder insuranceHolder : insuranceHolders) {
            InsuranceControls item = insuranceHolder.getInsurance();
            if (!insuranceHolder.getmTvAmount().getText().toString().trim().equals("不投保")) {
                InstanceDetails insuranceDetailForInsurance = new InstanceDetails();
                insuranceDetailForInsurance.setPremium("0"); //保费
                insuranceDetailForInsurance.setAmount("0");
                insuranceDetailForInsurance.setInsCode(item.getInsuranceCode());
                insuranceDetailForInsurance.setInsName(item.getInsuranceName());
                insuranceDetailForInsurance.setModelCode("");   // 维修期补偿险记录单价 天数；设备险记录设备详情


                // Rows showing "投保" carry no amount, except that CLSSX sends the typed amount when
                // isShowValue is 1. XLQBCX sends its days and money as JSON, and XZSBX sends
                // device.
                if (insuranceHolder.getmTvAmount().getText().toString().trim().equals("投保")) {//非特殊险金额不上传
                    if (item.getInsuranceCode().equals("XLQBCX")) {//维修期补偿
                        BuChangXianDetail bu = new BuChangXianDetail();
                        bu.setDay(insuranceHolder.getDays());
                        bu.setMoney(insuranceHolder.getMoeny());
                        Gson gson = new Gson();
                        String json = gson.toJson(bu);
                        insuranceDetailForInsurance.setModelCode(json);
                    } else if (item.getInsuranceCode().equals("XZSBX")) {//设备险
                        insuranceDetailForInsurance.setModelCode(device);
                    }
                    else if (item.getInsuranceCode().equals("CLSSX")) {//车辆损失险
                        if (isShowValue == 1) {
                            insuranceDetailForInsurance.setAmount(insuranceHolder.getEt_input().getText().toString().trim());
                        }
                    }
                } else if (item.getInsuranceCode().equals("BLX")) {
                    // Any BLX text other than 国产 maps to "1".
                    insuranceDetailForInsurance.setModelCode(insuranceHolder
                            .getmTvAmount().getText().toString().trim().equals("国产") ? "0" : "1");//区分国产和进口（国产：0 进口：1）玻璃险
                } else {//其他险种金额转换单位
                    // Liability rows show a formatted amount; tranUnit converts that display text
                    // into the value that is sent.
                    insuranceDetailForInsurance.setAmount(StringUtils.tranUnit(insuranceHolder
                            .getmTvAmount().getText().toString().trim()));
                }
                list.add(insuranceDetailForInsurance);

                // Sits inside the insured-row check, so an add-on entry is only ever added right
                // after its main entry. For example, a checked DSZZRX row yields "DSZZRX" and then
                // "DSZZRX_MP".
                if (item.isHaveBJMP() && insuranceHolder.getmCbInsuranceBJMP().isChecked()) {// 如存在不计免赔并且为选中状态，添加不计免赔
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
        // An empty list is still serialized, so the response always gets a JSON array here.
        Gson gson = new Gson();
        String json = gson.toJson(list);
        response.setInsurancesJson(json);
        L.d("json", json);
    }

    /**
     * 检查修改情况是否是符合要求的
     * 1.起保日期必不能为空
     * 2.投保商业险的话各险种的投保类型和保额须填写正确
     */
    private Boolean checkSuccess() {
        // Checks run in order, and the first failure shows a toast and returns false. JQ needs a
        // date text, SY needs a date text, and then every row is checked in list order, including
        // rows marked not insured.
        if (istoubaoJQ && TextUtils.isEmpty(tv_JQTime.getText().toString().trim())) {// 选择交强险时，加判断是否有开始日期
            AndroidUtils.showToast(this, "交强险生效日期不能为空");
            return false;
        } else if (istoubaoSY) {// 勾选商业险
            if (TextUtils.isEmpty(tv_SYTime.getText().toString().trim())) {// 选择商业险时，加判断是否有开始日期
                AndroidUtils.showToast(this, "商业险生效日期不能为空");
                return false;
            } else {// 逐个检查险种
                for (InsuranceHolder insuranceHolder : insuranceHolders) {
                    if (TextUtils.isEmpty(insuranceHolder.getmTvAmount().getText().toString().trim())) {// 未选择投保类型
                        AndroidUtils.showToast(this, "请选择" + insuranceHolder.getInsurance().getInsuranceName() + "投保类型");
                        return false;
                    }
                    else if (insuranceHolder.getmTvAmount().getText().toString().trim().equals("0万")){
                        AndroidUtils.showToast(this, "请选择正确的【"+insuranceHolder.getInsurance().getInsuranceName()+"】保额");
                        return false;
                    }
                    if (insuranceHolder.getInsurance().getInsuranceCode().equals("CLSSX")
                            && insuranceHolder.getmTvAmount().getText().toString().trim().equals("投保")
                            && isShowValue == 1) {
                        // Starts a new value request and fails this attempt; the user taps again
                        // after handleResp has set the flag.
                        if (!isGetValueSuccess) {
                            getActualValue(true);
                            return false;
                        }
                        if (TextUtils.isEmpty(insuranceHolder.getEt_input().getText().toString())) {
                            AndroidUtils.showToast(this, "请输入" + insuranceHolder.getInsurance().getInsuranceName() + "保额");
                            return false;
                        } else {
                            // The range check applies only once bounds exist. Example with min
                            // 80000 and max 120000: an entry of 130000 is refused, and 100000
                            // passes.
                            if (insuranceHolder.geteValue() != null &&
                                    (Double.parseDouble(insuranceHolder.getEt_input().getText().toString()) < insuranceHolder.geteValue().getMin()
                                            || Double.parseDouble(insuranceHolder.getEt_input().getText().toString()) > insuranceHolder.geteValue().getMax())) {
                                AndroidUtils.showToast(this, "请输入正确的" + insuranceHolder.getInsurance().getInsuranceName() + "保额");
                                return false;
                            }
                        }
                    }
                    if (insuranceHolder.getInsurance().getInsuranceCode().equals("XLQBCX") && insuranceHolder
                            .getmTvAmount().getText().toString().trim().equals("投保")) {
                        // Both money and days must be set; they come from the saved order or from
                        // XLQActivity.
                        if (TextUtils.isEmpty(insuranceHolder.getMoeny())) {
                            AndroidUtils.showToast(this, "请输入修理期补偿险的单价");
                            return false;
                        } else if (TextUtils.isEmpty(insuranceHolder.getDays())) {
                            AndroidUtils.showToast(this, "请输入修理期补偿险的天数");
                            return false;
                        }
                    }
                    if (insuranceHolder.getInsurance().getInsuranceCode().equals("XZSBX") && insuranceHolder
                            .getmTvAmount().getText().toString().trim().equals("投保") && TextUtils.isEmpty(device)) {
                        AndroidUtils.showToast(this, "请输入设备险详情");
                        return false;
                    }
                    // For the three company codes listed, this coverage is allowed only when the
                    // car-used type is 211, 212 or 213.
                    if (insuranceHolder.getInsurance().getInsuranceCode().equals("SSX") && insuranceHolder
                            .getmTvAmount().getText().toString().trim().equals("投保") && (response.getCompanyCode().equals("PICC")
                            || response.getCompanyCode().equals("CPIC") || response.getCompanyCode().equals("PAIC")) && !response.getCarUsedType().equals("211")
                            && !response.getCarUsedType().equals("212") && !response.getCarUsedType().equals("213")) {
                        AndroidUtils.showToast(this, "本车型不支持投保发动机涉水损失险");
                        return false;
                    }
                    // Unless the company code is the one excluded here, any insured CSHHX row
                    // needs car-used type 211, 212 or 213.
                    if (insuranceHolder.getInsurance().getInsuranceCode().equals("CSHHX") && !insuranceHolder
                            .getmTvAmount().getText().toString().trim().equals("不投保") && !response.getCompanyCode().equals("FUNDE")
                            && !(response.getCarUsedType().equals("211") || response.getCarUsedType().equals("212") || response.getCarUsedType().equals("213"))) {
                        AndroidUtils.showToast(this, "本车型不支持投保划痕险");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Writes the flag combination into the response. SY only gives type 2, no tax and cleared JQ
     * dates. JQ only gives type 1, cleared SY dates and an empty list. Both give type 3. With
     * neither flag set nothing is written and true is returned, though both buttons are disabled
     * in that state.
     */
    private boolean saveValueSuccess() {
        if (istoubaoSY && !istoubaoJQ) {// 只选择了商业险的情况
            response.setType(2);
            response.setIsBuyTax(0);
            response.setCiStartTime("");
            response.setCiEndTime("");
            // setInsuranceValue must run before the size check, since it rebuilds list.
            setInsuranceValue();
            response.setBiStartTime(bistartTime);
            response.setBiEndTime(biendTime);
            if (list.size() <= 0) {
                AndroidUtils.showToast(this, "至少选择一条险种");
                return false;
            }
        } else if (!istoubaoSY && istoubaoJQ) {// 交强险被勾选而且商业险未勾选的情况
            if (istoubaoTAX)
                response.setIsBuyTax(1);
            else
                response.setIsBuyTax(0);
            response.setType(1);
            response.setBiStartTime("");
            response.setBiEndTime("");
            response.setCiStartTime(cistartTime);
            response.setCiEndTime(ciendTime);
            // A JQ-only order is saved with an empty coverage array, dropping any SY rows.
            list = new ArrayList<>();
            response.setInsurancesJson(new Gson().toJson(list));
        } else if (istoubaoSY && istoubaoJQ) {// 交强险和商业险都勾选的情况
            if (istoubaoTAX)
                response.setIsBuyTax(1);
            else
                response.setIsBuyTax(0);
            response.setType(3);
            response.setBiStartTime(bistartTime);
            response.setBiEndTime(biendTime);
            response.setCiStartTime(cistartTime);
            response.setCiEndTime(ciendTime);
            setInsuranceValue();
            if (list.size() <= 0) {
                AndroidUtils.showToast(this, "至少选择一条险种");
                return false;
            }
        }
        return true;
    }

    // 商业险开始时间
    private void newUseBiStartDateWheel() {
        // Seeds the SY dialog with the current start date, or tomorrow when none is set yet.
        if (TextUtils.isEmpty(bistartTime)) {
            String time = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");
            UseBiStartDateWheel = new SelectTimeDialog(this, time);
        } else {
            UseBiStartDateWheel = new SelectTimeDialog(this, bistartTime);
        }
    }

    // 交强险开始时间
    private void newUseCiStartDateWheel() {
        // Seeds the JQ dialog the same way from cistartTime.
        if (TextUtils.isEmpty(cistartTime)) {
            String time = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");
            UseCiStartDateWheel = new SelectTimeDialog(this, time);
        } else {
            UseCiStartDateWheel = new SelectTimeDialog(this, cistartTime);
        }
    }

    // 开始时间不能比当前时间早判断
    private boolean checkCurrentDate(String time) {
        // Parses the picked time with ymdhmsToDate and compares it to now in milliseconds. true
        // means the time was rejected, and the caller returns with the dialog still open.
        boolean is = false;
        Date curDate = new Date();
        Date registerDate = DateUtil.ymdhmsToDate(time);
        if (registerDate.getTime() < curDate.getTime()) {// 所选时间早于当前时间
            AndroidUtils.showToast(this, "所选时间不能早于当前时间!");
            is = true;
        }
        return is;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any non-null data is taken. The value "无" is stored as null,
        // so an insured XZSBX row then fails checkSuccess.
        if (requestCode == Constants.INSURANCE_XZSBX && data != null) {// 设备险页面返回
            String v = data.getStringExtra("device");
            if (v.equals("无"))
                device = null;
            else
                device = v;
            L.d("device------" + device);
        }
        if (requestCode == Constants.INSURANCE_XLQBCX && data != null) {//维修期
            for (InsuranceHolder insuranceHolder : insuranceHolders) {
                if (insuranceHolder.getInsurance().getInsuranceCode().equals(
                        "XLQBCX")) {
                    insuranceHolder.setMoeny(data.getStringExtra("money"));
                    insuranceHolder.setDays(data.getStringExtra("days"));
                    // The title formats the double and int directly; for money "100" and days "10"
                    // it reads "100.0元/天*10天", and the click text shows preciseTwoDouble(1000.0)
                    // followed by 元.
                    double a = Double.parseDouble(insuranceHolder.getMoeny());
                    int b = Integer.parseInt(insuranceHolder.getDays());
                    insuranceHolder.getTv_mTvClick().setText(String.format(
                            "%s元", UIUtils.preciseTwoDouble(b * a)));
                    insuranceHolder.getTv_mTvTitle().setText(String
                            .format("%s元/天*%s天", a, b));
                }
            }
        }
    }

    /**
     * 报价
     */
    private void GotoQuote() {
        // The utility is created once and then reused. Every call passes in the response that
        // saveValueSuccess has just updated, with driver-name checking and repeat-activity turned
        // off.
        if (util == null)
            util = new ModifyQuoteAgainUtil(this, null);
        util.setResponse(response);
        util.setCheckDriverName(false);
        util.setRepeatActivity(false);
        util.quoteAndShowDilaog();
    }

}
