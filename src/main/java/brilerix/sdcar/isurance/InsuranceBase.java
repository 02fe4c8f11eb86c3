/*
 * Builds the list of insurance rows for a quote screen and handles picking a coverage amount for
 * each row. The constructor derives one flag per company group from city and bxCode. configData
 * then uses the first matching flag to give InsuranceControls to a subset of the holder fields,
 * and keeps only the configured holders in insuranceHolders, in a fixed display order. Subclasses
 * build rows with getView, getOtherView, getThreeView and separator. A tap on an amount passes
 * through mAmountListener's prerequisite checks to setInsuranceCoverage, then to a wheel dialog in
 * showPop, and a "不投保" choice cascades to dependent riders in InsuranceConF. The amount TextView
 * text of each holder serves as the selection state that all these checks read.
 */
package brilerix.sdcar.isurance;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.util.AndroidUtils;
import brilerix.sdcar.bean.BaoEValue;
import brilerix.sdcar.dialog.DialogOneWheel;

public abstract class InsuranceBase {

	/**
	 * The holders are fields as well as list entries because mAmountListener and InsuranceConF
	 * read ihCLSSX, ihDSZZRX, ihJSYZRX and ihCSCKX directly. Those rows must already be bound
	 * through getView, so that getmTvAmount has a view to read.
	 */
	public InsuranceHolder ihCLSSX = new InsuranceHolder(); // 车辆损失险
	public InsuranceHolder ihQCDQX = new InsuranceHolder(); // 盗抢险
	public InsuranceHolder ihDSZZRX = new InsuranceHolder(); // 第三者责任险
	public InsuranceHolder ihJSYZRX = new InsuranceHolder(); // 司机责任险
	public InsuranceHolder ihCSCKX = new InsuranceHolder(); // 乘客责任险
	public InsuranceHolder ihCSHHX = new InsuranceHolder(); // 车身划痕险
	public InsuranceHolder ihBLX = new InsuranceHolder(); // 破碎玻璃险
	public InsuranceHolder ihZXCX = new InsuranceHolder();
	public InsuranceHolder ihCLZRX = new InsuranceHolder(); // 自燃险
	public InsuranceHolder ihSSX = new InsuranceHolder(); // 涉水险
	public InsuranceHolder ihSFTYX = new InsuranceHolder(); // 三方特约险
	public InsuranceHolder ihJSSHX = new InsuranceHolder(); // 精神损害险
	public InsuranceHolder ihXLQBCX = new InsuranceHolder(); // 修理期补偿险
	public InsuranceHolder ihXZSBX = new InsuranceHolder(); // 新增设备损失险
	public InsuranceHolder JJRFBX = new InsuranceHolder(); // 三责险附加法定节假日限额翻倍险
	
	/** 定义数据 */
	protected int isShowValue;
	protected Activity mActivity;
	protected Resources mResources;
	protected String bxCode;
	protected String city;
	protected View.OnClickListener initBtnClickListener;
	protected List<InsuranceHolder> insuranceHolders;
	/**
	 * These flags are computed once in the constructor. configData tests them in a fixed order and
	 * only the first matching branch applies, so if both isWHFUNDE and isCDLIBERTY are true, the
	 * isWHFUNDE rider set is used.
	 */
	protected boolean isCDHTIC;
	protected boolean isCDLIBERTY;
	protected boolean isSZZAIC;
	protected boolean isWHFUNDE;
	protected boolean isNNDHIC;
	protected boolean isXAZAIC;
	protected boolean isXADHIC;
	protected boolean isZZZAIC;
	protected boolean isQDHTIC;
	
	/**
	 * The fields and flags are assigned before configData runs because configData reads the flags
	 * and bxCode. Reordering these lines would configure every holder with default false flags, so
	 * the final else branch would be used.
	 */
	InsuranceBase(Activity mActivity, String bxCode, View.OnClickListener onclickListener, String city,int isShowValue) {
		this.mActivity = mActivity;
		this.bxCode = bxCode;
		this.city=city;
		this.isShowValue=isShowValue;
		mResources = mActivity.getResources();
		insuranceHolders = new ArrayList<InsuranceHolder>();
		this.initBtnClickListener = onclickListener;
		isCDHTIC  = InsuranceConfig.isCDHTIC(city,bxCode);
		isCDLIBERTY  = InsuranceConfig.isCDLIBERTY(city,bxCode);
		isSZZAIC  = InsuranceConfig.isSZZAIC(city,bxCode);
		isWHFUNDE  = InsuranceConfig.isWHFUNDE(city,bxCode);
		isNNDHIC  = InsuranceConfig.isNNDHIC(city,bxCode);
		isXAZAIC = InsuranceConfig.isXAZAIC(city,bxCode);
		isXADHIC = InsuranceConfig.isXADHIC(city,bxCode);
		isZZZAIC = InsuranceConfig.isZZZAIC(city,bxCode);
		isQDHTIC = InsuranceConfig.isQDHTIC(city,bxCode);
		configData();
	}

	/**
	 * Every branch configures the same five main insurances. Only the riders differ. For example,
	 * the isWHFUNDE branch adds six riders, giving 11 holders, or 12 with JJRFBX. The isXAZAIC
	 * group adds seven riders, giving 12 or 13. Holders a branch skips keep no InsuranceControls
	 * and are dropped at the end of this method.
	 */
	private void configData() {
		/** 机动车车损险 */
		ihCLSSX.setInsurance(new InsuranceControls("机动车损失险", "CLSSX", true));
		/** 盗抢险 */
		ihQCDQX.setInsurance(new InsuranceControls("盗抢险", "QCDQX", true));
		/** 第三者责任险 */
		ihDSZZRX.setInsurance(new InsuranceControls("第三者责任险", "DSZZRX", true));
		/** 司机責任险 */
		ihJSYZRX.setInsurance(new InsuranceControls("座位险(司机)", "JSYZRX", true));
		/** 乘客责任险 */
		ihCSCKX.setInsurance(new InsuranceControls("座位险(乘客)", "CSCKX", true));

		if (isWHFUNDE) {
			/** 车身划痕险 */
			ihCSHHX.setInsurance(new InsuranceControls("划痕险", "CSHHX", true));
			ihBLX.setInsurance(new InsuranceControls("玻璃险", "BLX", false));
			// The name "指定修理厂险 " carries a trailing space that must match the case labels in
			// setInsuredPop and setInsuredPAICPop exactly. Otherwise tapping this row opens no
			// dialog.
			ihZXCX.setInsurance(new InsuranceControls("指定修理厂险 ", "ZXCX", false));
			/** 自燃险 */
			ihCLZRX.setInsurance(new InsuranceControls("自燃险", "CLZRX", true));
			ihSSX.setInsurance(new InsuranceControls("涉水险", "SSX", true));// 涉水险
			/**  新增设备损失险 */
			ihXZSBX.setInsurance(new InsuranceControls("新增设备损失险", "XZSBX", false));
		}else if(isCDHTIC||isQDHTIC){
			/** 车身划痕险 */
			ihCSHHX.setInsurance(new InsuranceControls("划痕险", "CSHHX", true));
			ihBLX.setInsurance(new InsuranceControls("玻璃险", "BLX", false));
			ihZXCX.setInsurance(new InsuranceControls("指定修理厂险 ", "ZXCX", false));
			/** 自燃险 */
			ihCLZRX.setInsurance(new InsuranceControls("自燃险", "CLZRX", true));
			ihSSX.setInsurance(new InsuranceControls("涉水险", "SSX", true));// 涉水险
			ihSFTYX.setInsurance(new InsuranceControls("无法找到第三方特约险", "SFTYX", false));
			ihXLQBCX.setInsurance(new InsuranceControls("修理期补偿险", "XLQBCX", false));
			/**  新增设备损失险 */
			ihXZSBX.setInsurance(new InsuranceControls("新增设备损失险", "XZSBX", true));
		}else if(isCDLIBERTY){
			/** 车身划痕险 */
			ihCSHHX.setInsurance(new InsuranceControls("划痕险", "CSHHX", true));
			ihBLX.setInsurance(new InsuranceControls("玻璃险", "BLX", false));
			ihZXCX.setInsurance(new InsuranceControls("指定修理厂险 ", "ZXCX", false));
			/** 自燃险 */
			ihCLZRX.setInsurance(new InsuranceControls("自燃险", "CLZRX", true));
			ihSSX.setInsurance(new InsuranceControls("涉水险", "SSX", true));// 涉水险
			ihSFTYX.setInsurance(new InsuranceControls("无法找到第三方特约险", "SFTYX", false));
			ihJSSHX.setInsurance(new InsuranceControls("精神损害险", "JSSHX", true));
			ihXLQBCX.setInsurance(new InsuranceControls("修理期补偿险", "XLQBCX", false));
		} else if (isNNDHIC||isXADHIC) {
			/** 车身划痕险 */
			ihCSHHX.setInsurance(new InsuranceControls("划痕险", "CSHHX", true));
			ihBLX.setInsurance(new InsuranceControls("玻璃险", "BLX", false));
			/** 自燃险 */
			ihCLZRX.setInsurance(new InsuranceControls("自燃险", "CLZRX", true));
			ihSSX.setInsurance(new InsuranceControls("涉水险", "SSX", true));// 涉水险
			ihSFTYX.setInsurance(new InsuranceControls("无法找到第三方特约险", "SFTYX", false));
			ihJSSHX.setInsurance(new InsuranceControls("精神损害险", "JSSHX", true));
			ihXLQBCX.setInsurance(new InsuranceControls("修理期补偿险", "XLQBCX", false));
			/**  新增设备损失险 */
			ihXZSBX.setInsurance(new InsuranceControls("新增设备损失险", "XZSBX", true));
		} else if (isXAZAIC||isZZZAIC||isSZZAIC) {
			/** 车身划痕险 */
			ihCSHHX.setInsurance(new InsuranceControls("划痕险", "CSHHX", true));
			ihBLX.setInsurance(new InsuranceControls("玻璃险", "BLX", false));
			ihZXCX.setInsurance(new InsuranceControls("指定修理厂险 ", "ZXCX", false));
			/** 自燃险 */
			ihCLZRX.setInsurance(new InsuranceControls("自燃险", "CLZRX", true));
			ihSSX.setInsurance(new InsuranceControls("涉水险", "SSX", true));// 涉水险
			ihSFTYX.setInsurance(new InsuranceControls("无法找到第三方特约险", "SFTYX", false));
			ihJSSHX.setInsurance(new InsuranceControls("精神损害险", "JSSHX", true));
		}else {
			/** 车身划痕险 */
			ihCSHHX.setInsurance(new InsuranceControls("划痕险", "CSHHX", true));
			ihBLX.setInsurance(new InsuranceControls("玻璃险", "BLX", false));
			ihZXCX.setInsurance(new InsuranceControls("指定修理厂险 ", "ZXCX", false));
			/** 自燃险 */
			ihCLZRX.setInsurance(new InsuranceControls("自燃险", "CLZRX", true));
			ihSSX.setInsurance(new InsuranceControls("涉水险", "SSX", true));// 涉水险
			ihSFTYX.setInsurance(new InsuranceControls("无法找到第三方特约险", "SFTYX", false));
			ihJSSHX.setInsurance(new InsuranceControls("精神损害险", "JSSHX", true));
			ihXLQBCX.setInsurance(new InsuranceControls("修理期补偿险", "XLQBCX", false));
			/**  新增设备损失险 */
			ihXZSBX.setInsurance(new InsuranceControls("新增设备损失险", "XZSBX", true));
		}

		/** 附加法定节假日限额翻倍险 */
		if (!InsuranceConfig.isNoAddHolidayLimitDoubleRisk(bxCode)) {
			JJRFBX.setInsurance(new InsuranceControls("三责险附加法定节假日限额翻倍险", "JJRFBX", false));
		}

		// The add order is both the display order and the iteration order that InsuranceConF uses
		// when it forces riders to "不投保".
		insuranceHolders.add(ihCLSSX);
		insuranceHolders.add(ihQCDQX);
		insuranceHolders.add(ihDSZZRX);
		insuranceHolders.add(ihJSYZRX);
		insuranceHolders.add(ihCSCKX);
		insuranceHolders.add(ihCSHHX);
		insuranceHolders.add(ihBLX);
		insuranceHolders.add(ihZXCX);
		insuranceHolders.add(ihCLZRX);
		insuranceHolders.add(ihSSX);
		insuranceHolders.add(ihSFTYX);
		insuranceHolders.add(ihJSSHX);
		insuranceHolders.add(ihXLQBCX);
		insuranceHolders.add(ihXZSBX);
		insuranceHolders.add(JJRFBX);
		
		// 去掉未配置险种的Holder
		for (Iterator<InsuranceHolder> iterator = insuranceHolders.iterator();
				iterator.hasNext();) {
			InsuranceHolder type = iterator.next();
			if (type.getInsurance() == null) {
				iterator.remove();
			}
		}
	}

	/**
	 * 获取一栏控件
	 * 
	 * @param insuranceViewHolder
	 * @return
	 */
	protected View getView(InsuranceHolder insuranceViewHolder) {
		// Tags the checkbox and the amount view with the holder so that mAmountListener can get
		// the holder back through v.getTag(). The checkbox is hidden when the controls report no
		// BJMP option.
		InsuranceControls insurance = insuranceViewHolder.getInsurance();
		View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_insurance_item, null);
		insuranceViewHolder.fromViewOne(view,initBJMPListener,mAmountListener);
		insuranceViewHolder.getmTvInsuranceName().setText(insurance.getInsuranceName());
		insuranceViewHolder.getmCbInsuranceBJMP().setTag(insuranceViewHolder); // 设置Holder到控件
		
		insuranceViewHolder.getmTvAmount().setTag(insuranceViewHolder);
		/** 并且根据保险情况屏蔽不计免赔 */
		insuranceViewHolder.getmCbInsuranceBJMP().setVisibility(insurance.isHaveBJMP() ? View.VISIBLE : View.GONE);
		return view;
	}
	
	/**
	 * 获取新增设备保额两栏对象
	 * @param ihXZBX
	 * @return
	 */
	protected View getOtherView(InsuranceHolder ihXZBX) {
		// The second row starts hidden (GONE). showPop shows it only after XLQBCX or XZSBX gets a
		// value other than "不投保". The click view is tagged with the holder for
		// initBtnClickListener, which comes from the constructor.
		InsuranceControls insurance = ihXZBX.getInsurance();
		View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_insurance_item_two, null);
		ihXZBX.fromViewTwo(view,initBtnClickListener);
		ihXZBX.getTv_mTvClick().setTag(ihXZBX);
		ihXZBX.getView().setVisibility(View.GONE);
		if(insurance.getInsuranceCode().equals("XLQBCX")){//补充
			ihXZBX.getTv_mTvTitle().setText("0元/天*0天");
		}else{
			ihXZBX.getTv_mTvTitle().setText("设备保额（以保险公司实际保额为准）");
		}
		return view;
	}
	
	/**
	 * 获取机动车损失险额外的条件
	 * @param ihXZBX
	 * @param baoevalue
	 * @return
	 */
	protected View getThreeView(InsuranceHolder ihXZBX,BaoEValue baoevalue) {
		// Starts hidden. showPop shows it only for CLSSX, and only when isShowValue is 1 and a
		// value other than "不投保" is chosen.
		View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_insurance_item_three, null);
		ihXZBX.fromViewthree(view,baoevalue);
		ihXZBX.getViewThree().setVisibility(View.GONE);
		return view;
	}

	/**
	 * 获取一栏间隔
	 * 
	 * @param orientation 0为横线，其他为竖线
	 * @return
	 */
	protected RelativeLayout separator(int orientation) {
		RelativeLayout mView = new RelativeLayout(mActivity);
		LinearLayout.LayoutParams params;
		if (orientation == 0)
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		else
			params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
		mView.setBackgroundColor(mActivity.getResources().getColor(R.color.DDDDDD));
		mView.setLayoutParams(params);
		return mView;
	}

	/** 不计免赔按钮 */
	protected CompoundButton.OnCheckedChangeListener initBJMPListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
		}

	};

	/** 选择保障额度 */
	protected View.OnClickListener mAmountListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The holder comes from the tag set in getView. JSSHX needs at least one of DSZZRX,
			// JSYZRX or CSCKX to be insured. The eight riders tested next need CLSSX, and JJRFBX
			// needs DSZZRX. For example, tapping SSX while CLSSX shows "不投保" shows a toast and
			// opens no dialog. Any other code opens the picker directly.
			final InsuranceHolder holder = (InsuranceHolder) v.getTag();
			if(holder.getInsurance().getInsuranceCode().equals("JSSHX")){
				if(ihDSZZRX.getmTvAmount().getText().equals("不投保")&&ihJSYZRX.getmTvAmount().getText().equals("不投保")&&ihCSCKX.getmTvAmount().getText().equals("不投保")){
					AndroidUtils.showToast(mActivity, "请先选择对应的主险");
				} else {
					setInsuranceCoverage(holder);
				}
			}else if (holder.getInsurance().getInsuranceCode().equals("CSHHX") 
					||holder.getInsurance().getInsuranceCode().equals("BLX") 
					||holder.getInsurance().getInsuranceCode().equals("ZXCX") 
					||holder.getInsurance().getInsuranceCode().equals("CLZRX") 
					||holder.getInsurance().getInsuranceCode().equals("SSX") 
					||holder.getInsurance().getInsuranceCode().equals("SFTYX") 
					||holder.getInsurance().getInsuranceCode().equals("XZSBX") 
					||holder.getInsurance().getInsuranceCode().equals("XLQBCX")) {
				// These eight codes are the same ones that InsuranceConF forces to "不投保" when
				// CLSSX is dropped.
				if(ihCLSSX.getmTvAmount().getText().equals("不投保")){
					AndroidUtils.showToast(mActivity, "请先选择对应的主险");
				} else {
					setInsuranceCoverage(holder);
				}
			}else if (holder.getInsurance().getInsuranceCode().equals("JJRFBX")) {
				if(ihDSZZRX.getmTvAmount().getText().equals("不投保")){
					AndroidUtils.showToast(mActivity, "请先选择对应的主险");
				} else {
					setInsuranceCoverage(holder);
				}
			}else{
				setInsuranceCoverage(holder);
			}
			
		}

	};

	/**
	 * 设置所投保的险种覆盖
	 * 
	 * @param holder
	 */
	private void setInsuranceCoverage(InsuranceHolder holder) {
		// bxCode must be non-null here. The only difference for "PAIC" is the pair of
		// seat-insurance arrays, zwx_sj_PAIC and zwx_ck_PAIC.
		if (bxCode.equals("PAIC")) {
			setInsuredPAICPop(holder);
		} else {
			setInsuredPop(holder);
		}
		
	}

	/**
	 * 根据所投保险种给出选项
	 * 
	 * @param holder
	 */
	private void setInsuredPop(final InsuranceHolder holder) {
		// Matches on the display name, not the code, so each label must equal the name given in
		// configData. A name with no case opens no dialog and leaves the row unchanged.
		switch (holder.getInsurance().getInsuranceName()) {
		case "机动车损失险":// 车损
			showPop(R.array.jdcssx, holder);
			break;
		case "盗抢险":// 盗抢
			showPop(R.array.dqx, holder);
			break;

		case "第三者责任险":// 第三者
			showPop(R.array.dszzrx, holder);
			break;
		case "座位险(司机)":// 座位险司机
			showPop(R.array.zwx_sj, holder);
			break;
		case "座位险(乘客)":// 座位险乘客
			showPop(R.array.zwx_ck, holder);
			break;
		case "划痕险":
			showPop(R.array.hhx, holder);
			break;
		case "玻璃险":
			showPop(R.array.blx, holder);
			break;
		case "涉水险":
			showPop(R.array.ssx, holder);
			break;
		case "无法找到第三方特约险":
			showPop(R.array.sftyx, holder);
			break;
		case "自燃险":
			showPop(R.array.zrx, holder);
			break;
		case "指定修理厂险 ":
			showPop(R.array.zdxlcx, holder);
			break;
		case "精神损害险":
			showPop(R.array.jsshx, holder);
			break;
		case "修理期补偿险":
			showPop(R.array.xlqbcx, holder);
			break;
		case "新增设备损失险":
			showPop(R.array.xzsbssx, holder);
			break;
		case "三责险附加法定节假日限额翻倍险":
			showPop(R.array.jjrfbx, holder);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 平安
	 */
	private void setInsuredPAICPop( final InsuranceHolder holder) {
		// Uses the same mapping as setInsuredPop except for the two seat-insurance entries, which
		// use the _PAIC arrays.
		switch (holder.getInsurance().getInsuranceName()) {
		case "机动车损失险":// 车损
			showPop(R.array.jdcssx, holder);
			break;
		case "盗抢险":// 盗抢
			showPop(R.array.dqx, holder);
			break;

		case "第三者责任险":// 第三者
			showPop(R.array.dszzrx, holder);
			break;
		case "座位险(司机)":// 座位险司机
			showPop(R.array.zwx_sj_PAIC, holder);
			break;
		case "座位险(乘客)":// 座位险乘客
			showPop(R.array.zwx_ck_PAIC, holder);
			break;
		case "划痕险":
			showPop(R.array.hhx, holder);
			break;
		case "玻璃险":
			showPop(R.array.blx, holder);
			break;
		case "涉水险":
			showPop(R.array.ssx, holder);
			break;
		case "无法找到第三方特约险":
			showPop(R.array.sftyx, holder);
			break;
		case "自燃险":
			showPop(R.array.zrx, holder);
			break;
		case "指定修理厂险 ":
			showPop(R.array.zdxlcx, holder);
			break;
		case "精神损害险":
			showPop(R.array.jsshx, holder);
			break;
		case "修理期补偿险":
			showPop(R.array.xlqbcx, holder);
			break;
		case "新增设备损失险":
			showPop(R.array.xzsbssx, holder);
			break;
		case "三责险附加法定节假日限额翻倍险":
			showPop(R.array.jjrfbx, holder);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Loads the option strings for resId and shows them in a DialogOneWheel. wheel is final so the
	 * confirm listener can read its selection.
	 */
	private void showPop(int resId, final InsuranceHolder holder) {
		String[] data = mResources.getStringArray(resId);
		final DialogOneWheel wheel = new DialogOneWheel(mActivity, data);
		wheel.setWheelOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// The chosen text is written before the branches below because InsuranceConF reads
            	// the amount text of ihDSZZRX and the others. Those reads must see the new "不投保"
            	// when this holder is one of them.
            	holder.getmTvAmount().setText(wheel.getStringValue());
            	wheel.dismiss();
            	// A "不投保" choice unchecks and disables BJMP, greys the amount, hides the extra
            	// XLQBCX/XZSBX row or the extra CLSSX view, and then cascades.
            	if(wheel.getStringValue().equals("不投保")){
					holder.getmCbInsuranceBJMP().setChecked(false);
					holder.getmCbInsuranceBJMP().setEnabled(false);
					holder.getmTvAmount().setTextColor(mActivity.getResources().getColor(R.color.c999999));
					if (holder.getInsurance().getInsuranceCode().equals("XLQBCX") || holder.getInsurance().getInsuranceCode().equals("XZSBX")) {// 修理期补偿险或新增设备损失险
						holder.getView().setVisibility(View.GONE);
					}
					if (holder.getInsurance().getInsuranceCode().equals("CLSSX")) {
						holder.getViewThree().setVisibility(View.GONE);
					}
					InsuranceConF(holder);
				}else{
					// Any other value re-enables and checks BJMP for this holder only. Riders that
					// an earlier cascade forced to "不投保" stay disabled until each one is picked
					// again through its own dialog.
					holder.getmTvAmount().setTextColor(mActivity.getResources().getColor(R.color.c333333));
					holder.getmCbInsuranceBJMP().setEnabled(true);
					holder.getmCbInsuranceBJMP().setChecked(true);
					if (holder.getInsurance().getInsuranceCode().equals("XLQBCX") || holder.getInsurance().getInsuranceCode().equals("XZSBX")) {// 修理期补偿险或新增设备损失险
						holder.getView().setVisibility(View.VISIBLE);
					}
					if (holder.getInsurance().getInsuranceCode().equals("CLSSX")) {
						// This CLSSX view is shown only when isShowValue is 1. Otherwise it stays
						// GONE even though CLSSX is insured.
						if(isShowValue==1)
							holder.getViewThree().setVisibility(View.VISIBLE);
						else
							holder.getViewThree().setVisibility(View.GONE);
					}
				}
            }
        });
		wheel.show();
	}
	
	
	
	/**
	 * Runs only after a holder is set to "不投保". Riders forced here are updated directly and do not
	 * pass through showPop, so they never trigger a further cascade.
	 */
	private void InsuranceConF(InsuranceHolder holder) {
		// 第三者责任险、座位险司机、座位险乘客都不投保时
		// 精神损害抚慰金责任险也要变
		if (holder.getInsurance().getInsuranceCode().equals("DSZZRX") || holder.getInsurance().getInsuranceCode().equals("JSYZRX")
				|| holder.getInsurance().getInsuranceCode().equals("CSCKX")) {
			// JSSHX is cleared only when all three liability insurances read "不投保". For example,
			// setting CSCKX to "不投保" while DSZZRX and JSYZRX already are clears JSSHX, but if
			// JSYZRX still has a value, JSSHX is left alone.
			if (ihDSZZRX.getmTvAmount().getText().equals("不投保") && ihJSYZRX.getmTvAmount().getText().equals("不投保")
					&& ihCSCKX.getmTvAmount().getText().equals("不投保")) {
				for (InsuranceHolder holders : insuranceHolders) {
					if (holders.getInsurance().getInsuranceCode().equals("JSSHX")) {
						holders.getmTvAmount().setText("不投保");
						holders.getmTvAmount().setTextColor(mActivity.getResources().getColor(R.color.c999999));
						holders.getmCbInsuranceBJMP().setChecked(false);
						holders.getmCbInsuranceBJMP().setEnabled(false);
					}
				}
			}

		}

		// 车损险不投保，其附加险也强制不投保
		if (holder.getInsurance().getInsuranceCode().equals("CLSSX")) {
			// Every rider that depends on CLSSX is set to "不投保" and disabled, and the extra rows
			// of XLQBCX and XZSBX are hidden to match what showPop does for a direct choice.
			for (InsuranceHolder holders : insuranceHolders) {

				if (holders.getInsurance().getInsuranceCode().equals("CSHHX") || holders.getInsurance().getInsuranceCode().equals("BLX") // CS车身划痕险  BL玻璃险
						|| holders.getInsurance().getInsuranceCode().equals("CLZRX") || holders.getInsurance().getInsuranceCode().equals("SSX") // CL自燃险 SS涉水险
						|| holders.getInsurance().getInsuranceCode().equals("SFTYX") || holders.getInsurance().getInsuranceCode().equals("ZXCX") // SF三方特约险  ZX指定修理厂险
						|| holders.getInsurance().getInsuranceCode().equals("XZSBX") || holders.getInsurance().getInsuranceCode().equals("XLQBCX")) { // XZ新增设备损失险 XLQ修理期补偿险
					holders.getmTvAmount().setText("不投保");
					holders.getmTvAmount().setTextColor(mActivity.getResources().getColor(R.color.c999999));
					holders.getmCbInsuranceBJMP().setChecked(false);
					holders.getmCbInsuranceBJMP().setEnabled(false);
					if (holders.getInsurance().getInsuranceCode().equals("XLQBCX") || holders.getInsurance().getInsuranceCode().equals("XZSBX")) {// 修理期补偿险或者新增设备损失险
						holders.getView().setVisibility(View.GONE);
					}
					
				}
			}
			
		}

		// 三者险不投保，附加法定节假日险也不投保
		if (ihDSZZRX.getmTvAmount().getText().equals("不投保")) {
			for (InsuranceHolder holders : insuranceHolders) {
				if (holders.getInsurance().getInsuranceCode().equals("JJRFBX")) {
					holders.getmTvAmount().setText("不投保");
					holders.getmTvAmount().setTextColor(mActivity.getResources().getColor(R.color.c999999));
					holders.getmCbInsuranceBJMP().setChecked(false);
					holders.getmCbInsuranceBJMP().setEnabled(false);
				}
			}
		}
	}
	
	
}
