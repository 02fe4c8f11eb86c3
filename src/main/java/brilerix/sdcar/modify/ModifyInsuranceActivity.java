/*
 * Lets the user edit the coverages and start dates of an existing insurance order. It reads an
 * OrderDetailsResponse from the launching intent and builds one InsuranceHolder row per coverage
 * through InsuranceSpecial. It then restores the saved dates and coverages into those rows and,
 * after a short delay, asks the server for the vehicle's actual value. Three flags (compulsory
 * JQ/ci, commercial SY/bi, tax) track what is bought, and the checkbox listeners keep them in step
 * with section visibility and button enablement. Either button runs checkSuccess and then
 * saveValueSuccess, which write type, dates and a JSON coverage list back into the same response
 * before it goes to a customer-info screen or to ModifyQuoteAgainUtil.
 */
package brilerix.sdcar.modify;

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
import brilerix.sdcar.dialog.SelectTimeDialog;
import brilerix.sdcar.isurance.InsuranceConfig;
import brilerix.sdcar.isurance.InsuranceControls;
import brilerix.sdcar.isurance.InsuranceHolder;
import brilerix.sdcar.isurance.InsuranceSpecial;
import brilerix.sdcar.response.ActualValueRes;
import brilerix.sdcar.response.OrderDetailsResponse;
import brilerix.sdcar.util.InsuranceAppConstants;
import brilerix.sdcar.util.ModifyQuoteAgainUtil;

/**
 * 修改保险
 * 
 *
 */
public class ModifyInsuranceActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

	/**
	 * Shared order object: filled in initValues, overwritten field by field in saveValueSuccess,
	 * then handed to the next screen or to the quote helper.
	 */
	private OrderDetailsResponse response;
	/**
	 * Years added by DateUtil.getUpOrNextYear when setTime derives an end date from a start date,
	 * so each derived period runs one year.
	 */
	private int yearNumDay = 1;//时间加减的年数 

	/**
	 * Rebuilt on each save by setInsuranceValue, or reset to empty for a compulsory-only order.
	 * saveValueSuccess reads its size to require at least one coverage. It is null until the first
	 * save.
	 */
	private List<InstanceDetails> list;
	
	/**
	 * Restored from the saved XZSBX model code with backslashes removed, replaced in
	 * onActivityResult, and written back as the XZSBX model code. checkSuccess rejects a bought
	 * XZSBX while this is empty or null.
	 */
	private String device = "";//保存设备详情
	/**
	 * The four time strings stay empty until setTime or a picker fills them. An empty start makes
	 * the picker and the actual-value request fall back to tomorrow.
	 */
	private String bistartTime ="";//商业险开始时间
	private String biendTime = "";//商业险结束时间
	private String cistartTime = ""; //交强险开始时间
	private String ciendTime = ""; //交强险结束时间
	/**
	 * saveValueSuccess picks the order type from the JQ and SY flags together. When both are false
	 * it returns true and leaves the response unchanged.
	 */
	private boolean istoubaoJQ = true;//是否投保交强险 商业先默认投保
	private boolean istoubaoSY = true;//是否投保商业险交强税需要关联交强险 默认选择投保交强险 
	private boolean istoubaoTAX = true;//是否投保车船税
	/**
	 * Built once in initValues and iterated by the restore, validate, save and result-handling
	 * code. The XLQBCX holder also keeps the unit price and days between screens.
	 */
	private List<InsuranceHolder> insuranceHolders;//保险初始化类
	/**
	 * Set only in handleResp. While it is false and isShowValue is 1, checkSuccess starts a new
	 * fetch instead of accepting a bought CLSSX.
	 */
	private boolean isGetValueSuccess = false;//是否获取实际价值成功
	/**
	 * Copied from response.getChangeCSX(). Only the value 1 enables the actual-value request, the
	 * editable CLSSX value row and sending the CLSSX amount.
	 */
	private int isShowValue = 1;//是否获取实际价值
	/***********基本布局*******************/
	private LinearLayout ll_business_instance;//商业险大布局
	private LinearLayout mainInsurance;//基本险布局
	private LinearLayout ll_JQ_instance;//交强险布局
	private LinearLayout ll_extraInstance_one;//附加险1布局
	private LinearLayout ll_extraInstance_two;//附加险2布局
	private LinearLayout ll_tax;//车船税区域
	/*********交强险*******************/
	private TextView tv_ci;//交强险布局试图简写
	private TextView tv_JQTime;//交强险生效日期
	private TextView tv_JQNotoubao;//交强险不投保
	private TextView tv_TAXNotoubao;//车船税不投保
	private CheckBox cb_JQtoubao;//是否投保交强险
	private CheckBox cb_Tax;//是否投保车船税
	/*************商业险******************/
	private TextView tv_SYTime;//商业险生效日期
	private CheckBox cb_SYToubao;//是否投保商业险
	/*************控件的获取******************/
	//时间选择器
	private SelectTimeDialog UseBiStartDateWheel;
	private SelectTimeDialog UseCiStartDateWheel;
	//按钮
	private Button btn_GoModify;
	private Button btn_quoteNow;
	
	/**
	 * myEvent must run before initValues because the setChecked calls there rely on the listeners.
	 * When a box's state actually changes they run onCheckedChanged, which sets the flags and
	 * button state a second time.
	 */
	@Override
	protected void initView() {
		ll_business_instance =(LinearLayout)findViewById(R.id.ll_business_instance);
		mainInsurance =(LinearLayout)findViewById(R.id.ll_mainInstance);
		ll_JQ_instance =(LinearLayout)findViewById(R.id.ll_JQ_instance);
		ll_extraInstance_one =(LinearLayout)findViewById(R.id.ll_extraInstance_one);
		ll_extraInstance_two =(LinearLayout)findViewById(R.id.ll_extraInstance_two);
		ll_tax =(LinearLayout)findViewById(R.id.ll_tax);
		
		tv_ci =(TextView)findViewById(R.id.tv_ci);
		tv_JQTime =(TextView)findViewById(R.id.tv_JQTime);
		tv_JQNotoubao =(TextView)findViewById(R.id.tv_JQNotoubao);
		tv_TAXNotoubao =(TextView)findViewById(R.id.tv_TAXNotoubao);
		tv_SYTime =(TextView)findViewById(R.id.tv_SYTime);
		cb_JQtoubao =(CheckBox)findViewById(R.id.cb_JQtoubao);
		cb_Tax =(CheckBox)findViewById(R.id.cb_Tax);
		cb_SYToubao =(CheckBox)findViewById(R.id.cb_SYToubao);
		
		btn_GoModify =(Button)findViewById(R.id.btn_GoModify);
		btn_quoteNow =(Button)findViewById(R.id.btn_quoteNow);
		myEvent();
		
		initValues();
	}

	private void myEvent(){
		tv_JQTime.setOnClickListener(this);
		tv_SYTime.setOnClickListener(this);
		cb_JQtoubao.setOnCheckedChangeListener(this);
		cb_Tax.setOnCheckedChangeListener(this);
		cb_SYToubao.setOnCheckedChangeListener(this);
		btn_GoModify.setOnClickListener(this);
		btn_quoteNow.setOnClickListener(this);
	}

	private void initValues() {
		if(getIntent() !=null){
			// A missing extra falls back to a fresh empty OrderDetailsResponse, so the getters
			// below work on default values.
			response = (OrderDetailsResponse) getIntent().getExtras().getSerializable(Constants.detailResponse);
		}
		if(response == null){
			response =new OrderDetailsResponse();
		}
		
		setTitle(response.getLicenseNo()+"-"+response.getCompany());
		// Must be read before the rows are built, because InsuranceSpecial receives it and decides
		// the CLSSX layout from it.
		isShowValue = response.getChangeCSX();
		//动态添加商业险布局
		insuranceHolders = new InsuranceSpecial(this, response.getCompanyCode(), mainInsurance, ll_extraInstance_one, ll_extraInstance_two, new initBtnClickListener(), response.getCity(),new BaoEValue(),isShowValue).getInsuranceHolders();
		//是否有车船税 动态显示
		if (InsuranceConfig.isTax(response.getCity())) {
			// In tax cities the tax section is shown and tv_ci hidden. Elsewhere the reverse
			// holds, and tax follows the JQ choice automatically.
			ll_tax.setVisibility(View.VISIBLE);
			tv_ci.setVisibility(View.GONE);
		} else {
			ll_tax.setVisibility(View.GONE);
			tv_ci.setVisibility(View.VISIBLE);
		}
		
		//根据交强险 判断单 商业 混合投保
		switch (response.getType()) {
			// The restored type drives the boxes: 1 is JQ only, 2 is SY only, 3 is both. Any other
			// value leaves the boxes and flags at their defaults. In a tax city the tax box
			// follows getIsBuyTax()==1; elsewhere tax is always marked bought together with JQ.
			case 1://只投交强险
				cb_JQtoubao.setChecked(true);
				istoubaoJQ =true;
				ll_JQ_instance.setVisibility(View.VISIBLE);
				if (InsuranceConfig.isTax(response.getCity())) {
					if(response.getIsBuyTax()==1){
						cb_Tax.setChecked(true);
						istoubaoTAX = true;
					}else{
						cb_Tax.setChecked(false);
						istoubaoTAX = false;
					}
				} else {
					cb_Tax.setChecked(true);
					istoubaoTAX = true;
				}
				
				cb_SYToubao.setChecked(false);
				istoubaoSY =false;
				ll_business_instance.setVisibility(View.GONE);
				break;
	
			case 2://单投商业险
				cb_JQtoubao.setChecked(false);
				cb_Tax.setChecked(false);
				istoubaoJQ =false;
				istoubaoTAX =false;
				ll_JQ_instance.setVisibility(View.GONE);
				
				cb_SYToubao.setChecked(true);
				istoubaoSY =true;
				ll_business_instance.setVisibility(View.VISIBLE);
				break;
			// Same tax rule as type 1, plus the commercial section is shown.
			case 3://双投
				cb_JQtoubao.setChecked(true);
				istoubaoJQ =true;
				ll_JQ_instance.setVisibility(View.VISIBLE);
				
				if (InsuranceConfig.isTax(response.getCity())) {
					if(response.getIsBuyTax()==1){
						cb_Tax.setChecked(true);
						istoubaoTAX = true;
					}else{
						cb_Tax.setChecked(false);
						istoubaoTAX = false;
					}
				} else {
					cb_Tax.setChecked(true);
					istoubaoTAX = true;
				}
				
				cb_SYToubao.setChecked(true);
				istoubaoSY =true;
				ll_business_instance.setVisibility(View.VISIBLE);
				break;
		}
		// 关联时间是否已经过期
		setTime();
		
		//数据回显
		if(response.getInsurances() !=null && response.getInsurances().size()>0){
			initInsuranceValue();
		}
	}
	
	/**
	 * 关联时间是否已经过期
	 */
	private void setTime() {
		/**************商业险******************/
		if ( TextUtils.isEmpty(response.getBiStartTime()) || TextUtils.isEmpty(response.getBiEndTime()) ) {
			//有上次结束时间
			if (!TextUtils.isEmpty(response.getLastBiEndTime())) {
				// Applies only when the saved commercial period is incomplete. If
				// DateUtil.isPastNowDay accepts the previous end date, the new start is that end
				// date, unless it lies more than getBiDays() days ahead. For example, with
				// getBiDays() at 90 and a previous end 120 days away, the start becomes tomorrow.
				// Neither branch fills tv_SYTime, so the label stays empty and checkSuccess blocks
				// until the user picks a date. With no previous end date the times stay empty.
				if (DateUtil.isPastNowDay(response.getLastBiEndTime()) ) {//没过期
					//是否超过系统展示的提前投保天数
					if(DateUtil.getDayToNow(response.getLastBiEndTime()) > response.getBiDays()){
						//开始时间=现在时间+1天 
						bistartTime = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");
					}else{
						//结束时间大于现在+内部控制提前天数
						bistartTime = response.getLastBiEndTime();
					}
				    biendTime = DateUtil.getUpOrNextYear(bistartTime, yearNumDay);
				}else{
					//过期 时间不对 默认当前开始时间+1天
					bistartTime = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");
					biendTime = DateUtil.getUpOrNextYear(bistartTime, yearNumDay);
				}
			}
		}else{
			// Saved times are used unchanged, and only this branch fills the commercial label
			// here.
			bistartTime =response.getBiStartTime();
			biendTime =response.getBiEndTime();
			tv_SYTime.setText(String.format("%s~%s", DateUtil.strToDateToChstr(bistartTime),DateUtil.strToDateToChstr( biendTime)));
		}
		
		/**************交强险******************/
		if ( TextUtils.isEmpty(response.getCiStartTime()) || TextUtils.isEmpty(response.getCiEndTime()) ) {
			//有上次结束时间
			if (!TextUtils.isEmpty(response.getLastCiEndTime())) {
				// Unlike the commercial case, a previous JQ end date more than getCiDays() days
				// ahead removes JQ entirely. For example, with 60 allowed days and an end 75 days
				// away, the checkboxes are replaced by the not-buyable labels, both flags are
				// forced false and the ci times stay empty. The checked state is not changed, so
				// onCheckedChanged does not run and the flags are set directly.
				if (DateUtil.isPastNowDay(response.getLastCiEndTime()) ) {//没过期
					//是否超过系统展示的提前投保天数
					if(DateUtil.getDayToNow(response.getLastCiEndTime()) > response.getCiDays()){
						tv_JQNotoubao.setVisibility(View.VISIBLE);
						cb_JQtoubao.setVisibility(View.GONE);
						tv_TAXNotoubao.setVisibility(View.VISIBLE);
						cb_Tax.setVisibility(View.GONE);
						//交强险服务不可投保 隐藏布局
						ll_JQ_instance.setVisibility(View.GONE);
						istoubaoJQ = false;
						istoubaoTAX = false;
					}else{
						//结束时间大于现在+内部控制提前天数
						cistartTime = response.getLastCiEndTime();
					    ciendTime = DateUtil.getUpOrNextYear(cistartTime, yearNumDay);
					}
				}else{
					//过期 时间不对 默认当前开始时间+1天
					cistartTime = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");
					ciendTime = DateUtil.getUpOrNextYear(cistartTime, yearNumDay);
				}
			}
		}else{
			cistartTime =response.getCiStartTime();
			ciendTime =response.getCiEndTime();
			tv_JQTime.setText(String.format("%s~%s", DateUtil.strToDateToChstr(cistartTime),DateUtil.strToDateToChstr( ciendTime)));
		}
		
		// Delayed by 500 ms on the current thread's looper, after bistartTime is settled, and
		// without the loading dialog.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getActualValue(false);
			}
		}, 500);
	}
	/**
	 * 获取车辆的实际价值
	 * @param isTipLoad 是否进去加载dialog
	 */
	private void getActualValue(boolean isTipLoad){
		// Does nothing unless isShowValue is 1. The reply arrives in handleResp or handleErrResp,
		// and both call setLoadingDialog(3) after this method's optional setLoadingDialog(2).
		if(isShowValue==1){
			if(isTipLoad){
				setLoadingDialog(2);
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
			map.put("company", response.getCompanyCode());
			map.put("licenseNo", response.getLicenseNo());
			map.put("carKindCode", response.getCarKindCode());
			map.put("carUsedType", response.getCarUsedType());
			map.put("enrollDate", response.getEnrollDate());
			map.put("modelCode", response.getModelCode());
			// The value request depends on the commercial start, which is why picking a new
			// commercial date triggers a new fetch.
			map.put("biStartTime", TextUtils.isEmpty(bistartTime)?DateUtil.getNextDay(DateUtil.getStringDateS(), "1"):bistartTime);
			map.put("vehicleSeat", response.getVehicleSeat());
			map.put("city", response.getCity());
			sendInsuranceRequest(map, ActualValueRes.class, InsuranceAppConstants.actualValue);
		}
	}
	
	@Override
	protected void handleResp(String json, Class clazz) {
		super.handleResp(json, clazz);
		setLoadingDialog(3);
		if (clazz == ActualValueRes.class) {
			ActualValueRes res = AndroidUtils.parseJson(json, ActualValueRes.class);
			if(res ==null){
				handleErrResp(getString(R.string.json_error), clazz);
			}else{
				// Only the exact code "SUCCESS" counts. Each CLSSX holder then receives current,
				// max and min values, and checkSuccess uses max and min as the allowed range for
				// the typed amount.
				if (res.getCode().equals("SUCCESS")) {
					isGetValueSuccess = true;
					for (InsuranceHolder holder : insuranceHolders) {
						if(holder.getInsurance().getInsuranceCode().equals("CLSSX")){
							BaoEValue value = new BaoEValue();
							// Each value passes through the UIUtils two-decimal helpers and is
							// parsed back to a double.
							value.setCurrent(Double.parseDouble(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(res.getActualValue()))));
							value.setMax(Double.parseDouble(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(res.getUpperLimit()))));
							value.setMin(Double.parseDouble(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(res.getLowerLimit()))));
							holder.setBaoEValue(value);
						}
					}
				} else {
					isGetValueSuccess = false;
					// On failure, the server's description is shown with cancel and retry buttons.
					// Retry refetches with the loading dialog. Both handlers find their dialog in
					// the clicked view's tag.
					DialogTool.createTwoButError(this, DialogTool.DIALOG__TWOBUTTON_ERROR, "hint", res.getDesc(), "取消", "重新获取", new View.OnClickListener() {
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
	}
	@Override
	protected void handleErrResp(String json, Class clazz) {
		// isGetValueSuccess is left as it was, so a later validation of a bought CLSSX triggers
		// another fetch.
		super.handleErrResp(json, clazz);
		setLoadingDialog(3);
	}

	/**
	 * 保险数据回显
	 */
	private void initInsuranceValue(){
		//取出基本险数据
		List<InstanceDetails> baseList = new ArrayList<InstanceDetails>();
		List<InstanceDetails> MPList = new ArrayList<InstanceDetails>();
		// Saved entries with a code containing "MP" (for example "DSZZRX_MP") go to MPList.
		// Entries with other codes become display items, and entries with a null code are dropped.
		for (InstanceDetails insurance : response.getInsurances()) {
			if (insurance.getInsCode() != null) {
				if (insurance.getInsCode().contains("MP")) {
					MPList.add(insurance);
				} else {
					baseList.add(insurance);
				}
			}
		}
		//保险显示条目的实体类
		List<OrderDetailInsuranceItem> itemList = new ArrayList<OrderDetailInsuranceItem>();
		for (InstanceDetails instanceDetails : baseList) {
			OrderDetailInsuranceItem item = new OrderDetailInsuranceItem();
			//设置保险名称 code 
			item.setTv_insName(instanceDetails.getInsName());
			item.setInsCode(instanceDetails.getInsCode());
			//区分投保类型保额
			if(instanceDetails.getInsCode().equals("BLX")){
				if(TextUtils.isEmpty(instanceDetails.getModelCode())){
					item.setTv_insAmount("");
				}else{
					if(instanceDetails.getModelCode().equals("0")){
						item.setTv_insAmount("国产");
					}else if(instanceDetails.getModelCode().equals("1")){
						item.setTv_insAmount("进口");
					}else{
						item.setTv_insAmount("");
					}
				}
				
			}else if(instanceDetails.getInsCode().equals("DSZZRX") ||
					instanceDetails.getInsCode().equals("JSYZRX")||
					instanceDetails.getInsCode().equals("CSCKX")||
					instanceDetails.getInsCode().equals("CSHHX")||
					instanceDetails.getInsCode().equals("JSSHX")){
				 item.setTv_insAmount(instanceDetails.getAmount());
			}else if(instanceDetails.getInsCode().equals("XZSBX") || instanceDetails.getInsCode().equals("XLQBCX")){
				 item.setTv_insAmount("投保");
				 item.setModleCode(instanceDetails.getModelCode());
			}else{
				item.setTv_insAmount("投保");
			}
			
			
			itemList.add(item);
		}
		//设置保险是否选择不计免赔
		for (int i = 0; i < itemList.size(); i++) {
			for (int j = 0; j < MPList.size(); j++) {
				if((itemList.get(i).getInsCode().equals(MPList.get(j).getInsCode().replace("_MP", "").trim()))){
					itemList.get(i).setTv_insBjmp("是");
				}
			}
		}
		//赋值数据 不投保不显示以及车辆实际价值逻辑
		for (InsuranceHolder insuranceHolder : insuranceHolders) {
			for (OrderDetailInsuranceItem orderDetailInsuranceItem : itemList) {
				if(insuranceHolder.getInsurance().getInsuranceCode().equals(orderDetailInsuranceItem.getInsCode())){
					if(orderDetailInsuranceItem.getInsCode().equals("XZSBX") || orderDetailInsuranceItem.getInsCode().equals("XLQBCX")){
						if(orderDetailInsuranceItem.getInsCode().equals("XLQBCX")){
							if(!TextUtils.isEmpty(orderDetailInsuranceItem.getModleCode())){
								// The model code holds BuChangXianDetail JSON with backslashes
								// removed. The title shows price and days, and the total is price
								// times days; for example, money 100 and day 5 give 500 before
								// formatting.
								String modelJson = orderDetailInsuranceItem.getModleCode().replace("\\", "");
								BuChangXianDetail bean = new Gson().fromJson(modelJson, BuChangXianDetail.class);
								insuranceHolder.setMoeny(bean.getMoney());
								insuranceHolder.setDays(bean.getDay());
								insuranceHolder.getTv_mTvTitle().setText(String.format("%s元/天*%s天", bean.getMoney(),bean.getDay()));
								double money = Double.parseDouble(bean.getMoney());
								int day = Integer.parseInt(bean.getDay());
								insuranceHolder.getTv_mTvClick().setText(String.format("%s元", UIUtils.preciseTwoDouble(money*day)));
								
								// For the company code checked here, only a unit price of 100, 200
								// or 300 is kept. Any other price is cleared and shown as zero,
								// and checkSuccess then asks for a unit price.
								if(response.getCompanyCode().equals("CPIC") && !TextUtils.isEmpty(insuranceHolder.getMoeny())){
									if (Double.parseDouble(insuranceHolder.getMoeny().trim()) == 100
											|| Double.parseDouble(insuranceHolder.getMoeny().trim()) == 200
											|| Double.parseDouble(insuranceHolder.getMoeny().trim()) == 300) {
									}else{
										insuranceHolder.setMoeny("");
										insuranceHolder.getTv_mTvTitle().setText(String.format("0元/天*%s天", insuranceHolder.getDays()));
										insuranceHolder.getTv_mTvClick().setText("0元");
									}
								}
								
							}else{
								// Without a model code the display shows zeros, and money and days
								// stay unset until XLQActivity returns them.
								insuranceHolder.getTv_mTvTitle().setText("0元/天*0天");
								insuranceHolder.getTv_mTvClick().setText("0元");
							}
							
							insuranceHolder.getmTvAmount().setText(orderDetailInsuranceItem.getTv_insAmount().trim());
							insuranceHolder.getmTvAmount().setTextColor(getResources().getColor(R.color.c333333));
							insuranceHolder.getView().setVisibility(View.VISIBLE);
						}
						
						if(orderDetailInsuranceItem.getInsCode().equals("XZSBX")){
							device = orderDetailInsuranceItem.getModleCode() == null ? "" : orderDetailInsuranceItem.getModleCode().replace("\\", "");
							insuranceHolder.getmTvAmount().setText(orderDetailInsuranceItem.getTv_insAmount().trim());
							insuranceHolder.getmTvAmount().setTextColor(getResources().getColor(R.color.c333333));
							insuranceHolder.getView().setVisibility(View.VISIBLE);
							
							insuranceHolder.getmCbInsuranceBJMP().setEnabled(true);
							// The no-deductible box is checked only when the coverage supports it
							// and its MP entry was found.
							if (insuranceHolder.getInsurance().isHaveBJMP() && (orderDetailInsuranceItem.getTv_insBjmp() != null && orderDetailInsuranceItem.getTv_insBjmp().equals("是"))) {
								insuranceHolder.getmCbInsuranceBJMP().setChecked(true);
							} else {
								insuranceHolder.getmCbInsuranceBJMP().setChecked(false);
							}
						}
					}else{
						if(orderDetailInsuranceItem.getInsCode().equals("DSZZRX") ||
								orderDetailInsuranceItem.getInsCode().equals("JSYZRX")||
								orderDetailInsuranceItem.getInsCode().equals("CSCKX")||
								orderDetailInsuranceItem.getInsCode().equals("CSHHX")||
								orderDetailInsuranceItem.getInsCode().equals("JSSHX")){
							// The five amount codes are formatted with UIUtils.formatAmountFloat.
							// setInsuranceValue converts such labels back with
							// StringUtils.tranUnit.
							insuranceHolder.getmTvAmount().setText(UIUtils.formatAmountFloat(orderDetailInsuranceItem.getTv_insAmount().trim()));
						}else{
							insuranceHolder.getmTvAmount().setText(orderDetailInsuranceItem.getTv_insAmount().trim());
						}
						insuranceHolder.getmTvAmount().setTextColor(getResources().getColor(R.color.c333333));
						insuranceHolder.getmCbInsuranceBJMP().setEnabled(true);

						if (insuranceHolder.getInsurance().isHaveBJMP() && (orderDetailInsuranceItem.getTv_insBjmp() != null && orderDetailInsuranceItem.getTv_insBjmp().equals("是"))) {
							insuranceHolder.getmCbInsuranceBJMP().setChecked(true);
						} else {
							insuranceHolder.getmCbInsuranceBJMP().setChecked(false);
						}
						
						//让车辆实际价值可以修改
						if(orderDetailInsuranceItem.getInsCode().equals("CLSSX")){
							// The editable actual-value row appears only when the server allows
							// changing the value.
							if(isShowValue==1){
								insuranceHolder.getViewThree().setVisibility(View.VISIBLE);
							}else{
								insuranceHolder.getViewThree().setVisibility(View.GONE);
							}
						}
					}
					// Leaves the item scan once the row is filled, so the last-item branch below
					// cannot run for a matched row.
					break;
				}else if(orderDetailInsuranceItem == itemList.get(itemList.size() - 1)){
					//不投保
					insuranceHolder.getmTvAmount().setText("不投保");
					insuranceHolder.getIv_xubaoLogo().setVisibility(View.GONE);
					insuranceHolder.getmTvAmount().setTextColor(getResources().getColor(R.color.c999999));
					// An unbought row cannot keep no-deductible selected, so the box is cleared
					// and locked.
					if(insuranceHolder.getInsurance().isHaveBJMP()){
						insuranceHolder.getmCbInsuranceBJMP().setEnabled(false);
						insuranceHolder.getmCbInsuranceBJMP().setChecked(false);
					}
					
					if(insuranceHolder.getInsurance().getInsuranceCode().equals("XZSBX")||
							insuranceHolder.getInsurance().getInsuranceCode().equals("XLQBCX")){
						insuranceHolder.getView().setVisibility(View.GONE);
					}
					//如果车辆实际价值不可见 也有人会投保这个实际价值险是有保额的
					if(insuranceHolder.getInsurance().getInsuranceCode().equals("CLSSX")){
						insuranceHolder.getViewThree().setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// After each change of the JQ or SY box, both buttons are enabled exactly when at least
		// one of the two is bought.
		switch (buttonView.getId()) {
			//交强险是否投保监听
			case R.id.cb_JQtoubao:
				if(isChecked){
					istoubaoJQ =true;
					ll_JQ_instance.setVisibility(View.VISIBLE);
					// In a tax city the tax box is only unlocked and keeps its own state.
					// Elsewhere tax is forced on together with JQ.
					if (InsuranceConfig.isTax(response.getCity())) {
						cb_Tax.setEnabled(true);
					} else {
						cb_Tax.setChecked(true);
						istoubaoTAX = true;
					}
					btn_GoModify.setEnabled(true);
					btn_quoteNow.setEnabled(true);
				}else{
					istoubaoJQ =false;
					ll_JQ_instance.setVisibility(View.GONE);
					// Turning tax off here also runs the cb_Tax case when its state changes. Both
					// paths set the same flag.
					cb_Tax.setChecked(false);
					istoubaoTAX = false;
					if (InsuranceConfig.isTax(response.getCity())) {
						cb_Tax.setEnabled(false);
					}
					if(istoubaoSY){
						btn_GoModify.setEnabled(true);
						btn_quoteNow.setEnabled(true);
					}else{
						btn_GoModify.setEnabled(false);
						btn_quoteNow.setEnabled(false);
					}
				}
				break;
				//车船税监听
			case R.id.cb_Tax:
				istoubaoTAX = isChecked;
				break;
				//商业险是否投保监听
			case R.id.cb_SYToubao:
				if(isChecked){
					istoubaoSY =true;
					ll_business_instance.setVisibility(View.VISIBLE);
					btn_GoModify.setEnabled(true);
					btn_quoteNow.setEnabled(true);
				}else{
					istoubaoSY =false;
					ll_business_instance.setVisibility(View.GONE);
					if(istoubaoJQ){
						btn_GoModify.setEnabled(true);
						btn_quoteNow.setEnabled(true);
					}else{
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
		// Each date label opens a fresh picker. A selection before now, or more days ahead than
		// the allowed count, shows a toast and returns with the picker still open.
		switch (v.getId()) {
			/** 交强险 **/
			case R.id.tv_JQTime:// 交强险开始时间
				newUseCiStartDateWheel();
				UseCiStartDateWheel
						.setonSelectTimeClickListener(new SelectTimeDialog.onSelectTimeClickListener() {
							@Override
							public void onSelectTimeClick(String startTime, String endTime) {
								// 校验当前时间不能早于
								if (checkCurrentDate(startTime)) {
									return;
								}
								// 判断时间 不可超过系统设定的时间投保
								if(DateUtil.getDayToNow(startTime) >response.getCiDays()){
									AndroidUtils.showToast(ModifyInsuranceActivity.this,
											"交强险仅能提前"+response.getCiDays()+"天投保");
									return;
								}
								cistartTime = startTime;
								ciendTime = endTime;
								tv_JQTime.setText(String.format("%s~%s", DateUtil.strToDateToChstr(cistartTime),
										DateUtil.strToDateToChstr(ciendTime)));
								UseCiStartDateWheel.dismiss();
							}
						});
				UseCiStartDateWheel.show();
				break;

			/**商业险**/	
			case R.id.tv_SYTime:// 商业险开始时间
				// The commercial picker also refetches the actual value with the loading dialog,
				// because the value request uses bistartTime.
				newUseBiStartDateWheel();
				UseBiStartDateWheel
						.setonSelectTimeClickListener(new SelectTimeDialog.onSelectTimeClickListener() {
							@Override
							public void onSelectTimeClick(String startTime, String endTime) {
								// 校验当前时间不能早于
								if (checkCurrentDate(startTime)) {
									return;
								}
								// 判断时间 不可超过系统设定的时间投保
								if(DateUtil.getDayToNow(startTime) >response.getBiDays()){
									AndroidUtils.showToast(ModifyInsuranceActivity.this,
											"商业险仅能提前"+response.getBiDays()+"天投保");
									return;
								}
								bistartTime = startTime;
								biendTime = endTime;
								tv_SYTime.setText(String.format("%s~%s", DateUtil.strToDateToChstr(bistartTime),
										DateUtil.strToDateToChstr(biendTime)));
								UseBiStartDateWheel.dismiss();
								getActualValue(true);
							}
						});
				UseBiStartDateWheel.show();
				break;

			
			/**
			 * 保存修改，直接投保
			 */
			case R.id.btn_quoteNow:
				if (ButtonUtils.isFastDoubleClick(R.id.btn_quoteNow))
					return;
				// Validation runs first. Because of short-circuit evaluation, a failed check
				// leaves the response unmodified, and only then does saveValueSuccess write into
				// it.
				if(checkSuccess() && saveValueSuccess()){
					GotoQuote();
				}
				break;
				
				/**
				 * 保存修改
				 */
			case R.id.btn_GoModify:
				if (ButtonUtils.isFastDoubleClick(R.id.btn_GoModify))
					return;
				if(checkSuccess() && saveValueSuccess()){
					Map<String, String> map = new HashMap<>();
					map.put(Constants.modifyGXRSource, "modifyInsurance");
					Bundle bundle = new Bundle();
					bundle.putSerializable(Constants.detailResponse, response);
					// 联系人信息填写
					if (response.getCity().equals("110100")) {
						startActivity(ModifyCustomerInfoSpecialActivity.class, map, bundle);
					} else {
						startActivity(ModifyCustomerInfoNormalActivity.class, map, bundle);
					}
				}
				break;

			default:
				break;
		}
	}
	
	/**
	 * 设置保存的保险
	 */
	private void setInsuranceValue(){
		// Turns the rows back into InstanceDetails and skips rows labelled 不投保. Premium and amount
		// default to "0" and the model code to empty. A row with no-deductible checked adds a
		// second entry coded code+"_MP", which is the shape initInsuranceValue splits apart when
		// restoring.
		list = new ArrayList<InstanceDetails>();
		for (InsuranceHolder insuranceHolder : insuranceHolders) {
			InsuranceControls insurance = insuranceHolder.getInsurance();
			String amountStr = insuranceHolder.getmTvAmount().getText().toString().trim();
			if(amountStr.equals("不投保")){
				continue;
			}else{
				InstanceDetails instanceDetails = new InstanceDetails();
				// 保费
				instanceDetails.setPremium("0");
				// 保额
				instanceDetails.setAmount("0");
				// 险种code
				instanceDetails.setInsCode(insurance.getInsuranceCode());
				// 险种名称
				instanceDetails.setInsName(insurance.getInsuranceName());
				// 车型
				instanceDetails.setModelCode("");
				
					// Rows labelled 投保 carry their data outside the label. XLQBCX stores days and
					// money as BuChangXianDetail JSON, XZSBX stores the device string, and CLSSX
					// stores the typed value when isShowValue is 1. JJRFBX copies the DSZZRX
					// amount converted by tranUnit.
					if(insuranceHolder.getmTvAmount().getText().toString().trim().equals("投保")){
						if(insurance.getInsuranceCode().equals("XLQBCX")){
							BuChangXianDetail detail = new BuChangXianDetail();
							detail.setDay(insuranceHolder.getDays());
							detail.setMoney(insuranceHolder.getMoeny());
							instanceDetails.setModelCode(new Gson().toJson(detail));
						}else if(insurance.getInsuranceCode().equals("XZSBX")){
							instanceDetails.setModelCode(device);
						}else if(insurance.getInsuranceCode().equals("CLSSX")){//已投保的话需要校验是否获取过车辆实际价值
							if(isShowValue==1){//接口返回可以修改价格才传
								instanceDetails.setAmount(insuranceHolder.getEt_input().getText().toString().trim());
							}
						}else if(insurance.getInsuranceCode().equals("JJRFBX")){//保额取DSZZRX的保额
							//遍历找到DSZZRX
							for (InsuranceHolder holder1 : insuranceHolders) {
								if(holder1.getInsurance().getInsuranceCode().equals("DSZZRX")){
									String amount = StringUtils.tranUnit(holder1.getmTvAmount().getText().toString().trim());
									instanceDetails.setAmount(amount);
								}
							}
						}
					}else{
						if(insurance.getInsuranceCode().equals("BLX")){
							// A BLX label of 国产 maps to "0", and any other label maps to "1".
							String	amount = insuranceHolder.getmTvAmount().getText().toString().trim().equals("国产")?"0":"1";
							instanceDetails.setModelCode(amount);
						}else{
							// Amount labels such as the ones produced by formatAmountFloat are
							// converted back with StringUtils.tranUnit.
							String amount = StringUtils.tranUnit(insuranceHolder.getmTvAmount().getText().toString().trim());
							instanceDetails.setAmount(amount);
						}
					}
				list.add(instanceDetails);
				
				// 设置不计免赔
				if (insurance.isHaveBJMP()) {
					if (insuranceHolder.getmCbInsuranceBJMP().isChecked()) {
						InstanceDetails insuranceMP = new InstanceDetails();
						// 保费
						insuranceMP.setPremium("0");
						// 保额
						insuranceMP.setAmount("0");
						// 险种code
						insuranceMP.setInsCode(insurance.getInsuranceCode() + "_"
								+ "MP");
						// 险种名称
						insuranceMP.setInsName(insurance.getInsuranceName()
								+ "不计免赔");
						// 车型
						insuranceMP.setModelCode("");
						list.add(insuranceMP);
					}
				}
			}
		}
		
		// The full list replaces the response's insurance JSON, including the entries that are not
		// selected as bought.
		String json = new Gson().toJson(list);
		response.setInsurancesJson(json);
		
		L.d("json", json);
	}

	/**
	 * 校验数据是否都有值
	 * @return
	 */
	private Boolean checkSuccess(){
		/***********交强险购买************/
		if (istoubaoJQ) {
			// The label is non-empty only when a date was restored or picked, so this check also
			// catches periods that setTime left unset.
			if (TextUtils.isEmpty(tv_JQTime.getText().toString().trim())) {
				AndroidUtils.showToast(this, "交强险生效日期不能为空");
				return false;
			}

			// The start time is compared with now to the millisecond, so a restored start that has
			// already passed is rejected.
			if (DateUtil.getTimeLong(cistartTime) < new Date().getTime()) {
				AndroidUtils.showToast(this, "交强险生效时间不能小于当前时间");
				return false;
			}
		}
		
		/***********商业险购买************/
		if (istoubaoSY) {
			if (TextUtils.isEmpty(tv_SYTime.getText().toString().trim())) {
				AndroidUtils.showToast(this, "商业险生效日期不能为空");
				return false;
			}
			if (DateUtil.getTimeLong(bistartTime) < new Date().getTime()) {
				AndroidUtils.showToast(this, "商业险生效时间不能小于当前时间");
				return false;
			}
			
			boolean isTouJSYJQXZ = false;//是否选择投保JSYZRX
			boolean isTouCSCKX = false;//是否选择乘客保险
			
			// Every row is checked, including hidden ones. An empty label means no choice was
			// made, and "0万" is rejected as a zero amount.
			for (InsuranceHolder holder : insuranceHolders) {
				//未选择投保类型
				if(TextUtils.isEmpty( holder.getmTvAmount().getText().toString().trim())){
					AndroidUtils.showToast(this, "请选择"+holder.getInsurance().getInsuranceName()+"投保类型");
					return false;
				}else if(holder.getmTvAmount().getText().toString().trim().equals("0万")){
					AndroidUtils.showToast(this, "请选择正确的【"+holder.getInsurance().getInsuranceName()+"】保额");
					return false;
				}
				//投保车辆实际价值险
				if(holder.getInsurance().getInsuranceCode().equals("CLSSX") && holder.getmTvAmount().getText().toString().trim().equals("投保")){
					if(isShowValue==1){
						if(!isGetValueSuccess){
							getActualValue(true);
							return false;
						}else{
							if(TextUtils.isEmpty(holder.getEt_input().getText().toString())){
								AndroidUtils.showToast(this, "请输入"+holder.getInsurance().getInsuranceName()+"保额");
								return false;
							}else if(holder.geteValue() !=null){
								if(Double.parseDouble(holder.getEt_input().getText().toString())<holder.geteValue().getMin() ||
										Double.parseDouble(holder.getEt_input().getText().toString())>holder.geteValue().getMax() ){
									AndroidUtils.showToast(this, "请输入正确的"+holder.getInsurance().getInsuranceName()+"保额");
									return false;
								}
							}
						}
					}
				}
				//如果选择了修理期补偿险这类
				if(holder.getInsurance().getInsuranceCode().equals("XLQBCX") && holder.getmTvAmount().getText().toString().trim().equals("投保")){
					if(TextUtils.isEmpty(holder.getMoeny())){
						AndroidUtils.showToast(this, "请输入修理期补偿险的单价");
						return false;
					}
					if(TextUtils.isEmpty(holder.getDays())){
						AndroidUtils.showToast(this, "请输入修理期补偿险的天数");
						return false;
					}
				}
				//如果选择了设备险
				if(holder.getInsurance().getInsuranceCode().equals("XZSBX") && holder.getmTvAmount().getText().toString().trim().equals("投保") && TextUtils.isEmpty(device)){
					AndroidUtils.showToast(this, "请输入设备险详情");
					return false;
				}
				//如果选择了发动机涉水损失险
				if(holder.getInsurance().getInsuranceCode().equals("SSX") && holder.getmTvAmount().getText().toString().trim().equals("投保")){
					/** PICC CPIC PAIC 仅211/212/213车辆使用性质可投保**/
					if(response.getCompanyCode().equals("PICC") || response.getCompanyCode().equals("CPIC") ||response.getCompanyCode().equals("PAIC") ){
						// For the three company codes listed, SSX is accepted only with car used
						// type 211, 212 or 213.
						if(!(response.getCarUsedType().equals("211") || response.getCarUsedType().equals("212") || response.getCarUsedType().equals("213"))){
							AndroidUtils.showToast(this, "本车型不支持投保发动机涉水损失险");
							return false;
						}
					}
				}
				//投保划痕险
				if(holder.getInsurance().getInsuranceCode().equals("CSHHX") && !holder.getmTvAmount().getText().toString().trim().equals("不投保")){
					// Any CSHHX label other than 不投保 counts as bought. It is accepted for the one
					// company code excluded here, and otherwise only with the same three used
					// types.
					if(!response.getCompanyCode().equals("FUNDE") && !(response.getCarUsedType().equals("211") || response.getCarUsedType().equals("212") || response.getCarUsedType().equals("213"))){
						AndroidUtils.showToast(this, "本车型不支持投保划痕险");
						return false;
					}
				}
				
				// These two flags record whether JSYZRX and CSCKX are bought, for the pairing rule
				// below.
				if(holder.getInsurance().getInsuranceCode().equals("JSYZRX") && !holder.getmTvAmount().getText().toString().trim().equals("不投保")){
					isTouJSYJQXZ =true;
				}
				if(holder.getInsurance().getInsuranceCode().equals("CSCKX") && !holder.getmTvAmount().getText().toString().trim().equals("不投保")){
					isTouCSCKX =true;
				}
				
			}
			//司机险和乘客险只选了其中一个
			if(isTouJSYJQXZ !=isTouCSCKX){
				//上海太平洋必须同时投保司机和乘客
				if(InsuranceConfig.isSHTPIC(response.getCity(), response.getCompanyCode())){
					// When exactly one of JSYZRX and CSCKX is bought and InsuranceConfig.isSHTPIC
					// accepts the city and company, the order is rejected.
					AndroidUtils.showToast(this, "座位险必须同时投保司机和乘客");
					return false;
				}
			}
		}
		// Reached when every applicable check passes, including when neither JQ nor SY is bought.
		return true;
	}
	
	/**
	 * 保存保险数据
	 * @return
	 */
	private boolean saveValueSuccess(){
		// Commercial only: type 2, tax 0 and empty ci times. The coverage list is rebuilt before
		// its size is checked, so an all-不投保 form fails with a toast.
		if (istoubaoSY && !istoubaoJQ) {//只投商业险
			response.setType(2);
			response.setIsBuyTax(0);
			response.setCiStartTime("");
			response.setCiEndTime("");
			setInsuranceValue();//设置保险
			response.setBiStartTime(bistartTime);
			response.setBiEndTime(biendTime);
			if(list.size() > 0){
				return true;
			}else{
				AndroidUtils.showToast(this, "至少选择一条险种");
				return false;
			}
			
		} else if (!istoubaoSY && istoubaoJQ) {//只投交强险
			if(istoubaoTAX){
				response.setIsBuyTax(1);
			}else{
				response.setIsBuyTax(0);
			}
			response.setType(1);
			response.setBiStartTime("");
			response.setBiEndTime("");
			response.setCiStartTime(cistartTime);
			response.setCiEndTime(ciendTime);
			list = new ArrayList<InstanceDetails>();
			response.setInsurancesJson(new Gson().toJson(list));
			return true;
		} else if (istoubaoSY && istoubaoJQ) {//双投
			if(istoubaoTAX){
				response.setIsBuyTax(1);
			}else{
				response.setIsBuyTax(0);
			}
			response.setType(3);
			response.setBiStartTime(bistartTime);
			response.setBiEndTime(biendTime);
			response.setCiStartTime(cistartTime);
			response.setCiEndTime(ciendTime);
			setInsuranceValue();//设置保险
			if(list.size() > 0){
				return true;
			}else{
				AndroidUtils.showToast(this, "至少选择一条险种");
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * 初始化商业险时间选择器
	 */
	private void newUseBiStartDateWheel() {
		// Seeds the picker with the current commercial start, or tomorrow when none is set yet.
		if (TextUtils.isEmpty(bistartTime)) {
			String nextDay = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");
			UseBiStartDateWheel = new SelectTimeDialog(ModifyInsuranceActivity.this, nextDay);
		} else {
			UseBiStartDateWheel = new SelectTimeDialog(ModifyInsuranceActivity.this, bistartTime);
		}

	}

	/**
	 * 初始化交强险时间选择器
	 */
	private void newUseCiStartDateWheel() {
		// Same seeding as the commercial picker, using the ci start.
		if (TextUtils.isEmpty(cistartTime)) {
			String nextDay = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");
			UseCiStartDateWheel = new SelectTimeDialog(ModifyInsuranceActivity.this, nextDay);
		} else {
			UseCiStartDateWheel = new SelectTimeDialog(ModifyInsuranceActivity.this, cistartTime);
		}

	}


	/**
	 * 是否开始日期小于当前日期 若是返回true
	 * @param startTime
	 * @return
	 */
	private boolean checkCurrentDate(String startTime) {
		// Returns true and shows a toast when the chosen start is earlier than now, which makes
		// the picker callbacks return early.
		Date nowDate = new Date();
		Date chooseDate = DateUtil.ymdhmsToDate(startTime);
		if (chooseDate.getTime() < nowDate.getTime()) {
			AndroidUtils.showToast(this, "所选时间不能早于当前时间!");
			return true;
		} else {
			return false;
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The device screen's 无 reply stores null, which TextUtils.isEmpty treats as empty, so a
		// bought XZSBX then fails validation.
		if (requestCode == Constants.INSURANCE_XZSBX) {
			if (data != null) {
				String device2 = data.getStringExtra("device");
				if (device2.equals("无")) {
					device = null;
				} else {
					device = device2;
				}
				L.d("device------" + device);
			}
		}
		if (requestCode == Constants.INSURANCE_XLQBCX) {
			if (data != null) {
				// Every XLQBCX holder takes the returned price and days. The total is money*day;
				// for example, "150" and "3" give 450. The title is formatted from the parsed
				// double and int, so it reads 150.0元/天*3天.
				for (InsuranceHolder holder : insuranceHolders) {
					if(holder.getInsurance().getInsuranceCode().equals("XLQBCX")){
						holder.setMoeny(data.getStringExtra("money"));
						holder.setDays(data.getStringExtra("days"));
						
						double money = Double.parseDouble(holder.getMoeny());
						int day = Integer.parseInt(holder.getDays());
						
						holder.getTv_mTvClick().setText(String.format("%s元", UIUtils.preciseTwoDouble(money*day)));
						holder.getTv_mTvTitle().setText(String.format("%s元/天*%s天", money,day));
					}
				}
			}
		}
	}
	/**
	 * Passed to InsuranceSpecial as the rows' click handler and relies on the clicked view's tag
	 * being its InsuranceHolder. XLQBCX and XZSBX open their detail screens with null values sent
	 * as empty strings, and the results return through onActivityResult under the matching request
	 * codes. Other codes are ignored.
	 */
	public class initBtnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = null;
			InsuranceHolder tag = (InsuranceHolder)v.getTag();
			switch (tag.getInsurance().getInsuranceCode()) {
			case "XLQBCX"://修理期补偿险
				intent = new Intent(ModifyInsuranceActivity.this, XLQActivity.class);
				intent.putExtra("bxCode", response.getCompanyCode() == null ? "" : response.getCompanyCode());
				intent.putExtra("money", tag.getMoeny()== null ? "" : tag.getMoeny());
				intent.putExtra("days", tag.getDays()== null ? "" : tag.getDays());
				startActivityForResult(intent, Constants.INSURANCE_XLQBCX);
				break;

			case "XZSBX"://设备险
				intent = new Intent(ModifyInsuranceActivity.this, DeviceManagementActivity.class);
				intent.putExtra("device", device == null ? "" : device);
				startActivityForResult(intent, Constants.INSURANCE_XZSBX);
				break;
			
			default:
				break;
			}
		}
	}
	/**
	 * Created on the first quote and reused. Each GotoQuote passes it the current, already saved
	 * response and turns off both of its flags before quoting.
	 */
	private ModifyQuoteAgainUtil util;
	private void GotoQuote() {
		if (util == null) {
			util = new ModifyQuoteAgainUtil(this, null);
		}
		util.setResponse(response);
		util.setCheckDriverName(false);
		util.setRepeatActivity(false);
		util.quoteAndShowDilaog();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_modifyinsurance;
	}

}
