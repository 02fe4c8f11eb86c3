/*
 * Shows an order from a repeat-insurance quote and lets the user pick new BI and CI start and end
 * times and the tax option, then asks for a new quote. initView binds the views, initOne reads the
 * OrderDetailsResponse from the intent, and initValues lays out sections by the order type and
 * fills in default dates with setCiTime and setBiTime. onClick runs the expand toggle, the four
 * date dialogs and the requote button. On requote, check validates the dates, the choices are
 * written into response, and GotoQuote hands it to ModifyQuoteAgainUtil, whose repeat callback
 * clears the dates and runs initValues again. The four date strings, response and style are shared
 * by all of these paths.
 */
package brilerix.sdcar.activity;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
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

import androidx.annotation.RequiresApi;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.activity.MainActivity;
import brilerix.callon.application.MyApplication;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.UIUtils;
import brilerix.sdcar.dialog.DateDialog;
import brilerix.sdcar.isurance.InsuranceConfig;
import brilerix.sdcar.response.OrderDetailsResponse;
import brilerix.sdcar.response.SubmitOrderResponse;
import brilerix.sdcar.util.ModifyQuoteAgainUtil;

/**
 * Checkbox changes arrive at onCheckedChanged. View clicks, including the confirm button of each
 * DateDialog, arrive at onClick and are told apart by view id.
 */
public class OrderRepeatInsuranceActvity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private RelativeLayout rl_bi, rl_ci, rl_tax, rl_sameWithBi,rl_repeatBi;
	private CheckBox cb_Binstance_toubao, cb_Cinstance_toubao, cb_tax_toubao, cb_isWithBi,cb_Binstance_repeatToubao;
	private OrderDetailsResponse response;
	private TextView tv_reBiStartTime, tv_reBiEndTime, tv_reCiStartTime, tv_reCiEndTime, tv_shouHeZhan,tv_repeat,
			tv_desc, tv_ciTouBao, tv_isTaxTouBao, tv_biTouBao,tv_sameWithBi,tv_biRepeatTouBao;
	private LinearLayout ll_ciTime, ll_ciTime_z, ll_biTime_z , ll_bibibi, ll_cicici;
	private Button  btn_chanel, btn_requote;
	/**
	 * Each dialog is built on its first use by a newUse... method and then reused. Each gets this
	 * activity as its wheel click listener, so its confirm button reaches onClick as btn_ok.
	 */
	private DateDialog UseBiStartDateWheel, UseBiEndDateWheel, UseCiStartDateWheel, UseCiEndDateWheel;
	private ImageView iv_isToubao;

	/**
	 * Built on the first requote and kept, so later requotes only pass it the updated response and
	 * flags.
	 */
	private ModifyQuoteAgainUtil util;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_repeatinsurance;
	}

	@Override
	protected void initView() {
		// Every view must be bound before initOne, because initValues and the listener setup read
		// these fields straight away.
		tv_reBiStartTime = findViewById(R.id.tv_reBiStartTime);
		tv_reBiEndTime = findViewById(R.id.tv_reBiEndTime);
		tv_reCiStartTime = findViewById(R.id.tv_reCiStartTime);
		tv_reCiEndTime = findViewById(R.id.tv_reCiEndTime);
		cb_isWithBi = findViewById(R.id.cb_isWithBi);
		btn_chanel = findViewById(R.id.btn_chanel);
		btn_requote = findViewById(R.id.btn_requote);
		tv_desc = findViewById(R.id.tv_desc);
		tv_repeat = findViewById(R.id.tv_repeat);
		ll_ciTime = findViewById(R.id.ll_ciTime);
		ll_ciTime_z = findViewById(R.id.ll_ciTime_z);
		ll_biTime_z = findViewById(R.id.ll_biTime_z);
		ll_bibibi = findViewById(R.id.ll_bibibi);
		ll_cicici = findViewById(R.id.ll_cicici);
		rl_bi = findViewById(R.id.rl_bi);
		rl_ci = findViewById(R.id.rl_ci);
		cb_Binstance_toubao = findViewById(R.id.cb_Binstance_toubao);
		cb_Cinstance_toubao = findViewById(R.id.cb_Cinstance_toubao);
		cb_tax_toubao = findViewById(R.id.cb_tax_toubao);
		cb_Binstance_repeatToubao = findViewById(R.id.cb_Binstance_repeatToubao);
		rl_tax = findViewById(R.id.rl_tax);
		tv_shouHeZhan = findViewById(R.id.tv_shouHeZhan);
		iv_isToubao = findViewById(R.id.iv_isToubao);
		rl_sameWithBi = findViewById(R.id.rl_sameWithBi);
		rl_repeatBi = findViewById(R.id.rl_repeatBi);
		tv_biTouBao = findViewById(R.id.tv_biTouBao);
		tv_biRepeatTouBao = findViewById(R.id.tv_biRepeatTouBao);
		tv_ciTouBao = findViewById(R.id.tv_ciTouBao);
		tv_sameWithBi = findViewById(R.id.tv_sameWithBi);
		tv_isTaxTouBao = findViewById(R.id.tv_isTaxTouBao);

		setTitle("重复投保");
		setHelpTitle("首页");
		initOne();

	}

	private void initOne() {
		// The order comes in as a Serializable extra under Constants.detailResponse. If
		// getIntent() is null, response stays null.
		if (getIntent() != null)
			response = (OrderDetailsResponse) getIntent().getExtras().getSerializable(Constants.detailResponse);
		// Characters from index 24 up to 35 (end exclusive) of repeat_string are colored and
		// bolded. The string must have at least 35 characters, or setSpan throws
		// IndexOutOfBoundsException.
		SpannableStringBuilder styleForBuckle = new SpannableStringBuilder(getResources().getString(R.string.repeat_string));
		styleForBuckle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c29aif7)), 24, 35, Spanned.SPAN_INCLUSIVE_INCLUSIVE);//需要做特殊处理的文字
		// 字体加粗处理
		styleForBuckle.setSpan(new StyleSpan(Typeface.BOLD), 24, 35, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		tv_repeat.setText(styleForBuckle);
		initValues();
	}

	private void initValues() {
		// Resetting this makes the description start collapsed again when initValues runs a second
		// time after a requote. That matches the "全部内容" label the posted runnable sets.
		isExpand = false;
		if (response != null && !TextUtils.isEmpty(response.getResDesc())){
			tv_desc.setText(response.getResDesc().trim());
		}
		//一经渲染马上获取行数,遮挡的内容替换成点击“收起”
		tv_desc.post(new Runnable() {
			// The runnable is posted so it runs after layout, when getLineCount is known; before
			// layout it returns 0. With maxDescripLine 2 and shawline 2, a 5-line text is clipped
			// to 2 line heights and the toggle is shown. A 2-line text gets its full height and
			// the toggle is hidden.
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void run() {
				// Both branches set the same 8dp top and bottom margin. Only the height and the
				// toggle visibility differ.
				if (tv_desc.getLineCount() > maxDescripLine){
					tv_desc.setHeight((int) (tv_desc.getLineHeight() * shawline));
					ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv_desc.getLayoutParams();
					layoutParams.setMargins(0, UIUtils.dip2px(OrderRepeatInsuranceActvity.this,8) , 0 , UIUtils.dip2px(OrderRepeatInsuranceActvity.this,8));
					tv_desc.setLayoutParams(layoutParams);
					tv_shouHeZhan.setVisibility(View.VISIBLE);
					tv_shouHeZhan.setText("全部内容");
					rightDrawable= getResources().getDrawable(R.mipmap.zhankaiblue);
					rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
					tv_shouHeZhan.setCompoundDrawables(null, null, rightDrawable, null);
				}else{
					tv_desc.setHeight(tv_desc.getLineHeight()*tv_desc.getLineCount());
					ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv_desc.getLayoutParams();
					layoutParams.setMargins(0, UIUtils.dip2px(OrderRepeatInsuranceActvity.this,8) , 0 , UIUtils.dip2px(OrderRepeatInsuranceActvity.this,8));
					tv_desc.setLayoutParams(layoutParams);
					tv_shouHeZhan.setVisibility(View.GONE);
				}
			}
		});

		// Per the comments in onClick, type 1 is CI only, 2 is BI only and 3 is both. Any other
		// value shows no date section but still registers the listeners.
		switch (response.getType()) {
			case 1:
				ll_ciTime_z.setVisibility(View.VISIBLE);
				ll_biTime_z.setVisibility(View.GONE);
				rl_sameWithBi.setVisibility(View.GONE);
				rl_ci.setVisibility(View.GONE);
				tv_repeat.setVisibility(View.GONE);

				// For type 1 only, setCiTime may show rl_ci and disable requote when the last CI
				// end is too far ahead.
				setCiTime();
				// 判断城市 和 投保状态
				if (InsuranceConfig.isTax(response.getCity()))
					rl_tax.setVisibility(View.VISIBLE);
				else
					rl_tax.setVisibility(View.GONE);
				// A value of 0 unchecks tax and 1 checks it. Other values leave the checkbox as it
				// is. The label color is set by hand because on the first pass the listeners are
				// not yet attached, so setChecked does not reach onCheckedChanged.
				if (response.getIsBuyTax() == 0){
					cb_tax_toubao.setChecked(false);
					tv_isTaxTouBao.setTextColor(getResources().getColor(R.color.c999999));
				} else if (response.getIsBuyTax() == 1){
					cb_tax_toubao.setChecked(true);
					tv_isTaxTouBao.setTextColor(getResources().getColor(R.color.c333333));

				}
				break;
			case 2:
				ll_biTime_z.setVisibility(View.VISIBLE);
				// The repeat text is shown for every type that includes BI.
				tv_repeat.setVisibility(View.VISIBLE);
				ll_ciTime_z.setVisibility(View.GONE);
				// The BI checkbox row is hidden for a BI-only order, so the user cannot deselect
				// BI there.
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

				// 判断城市 和 投保状态
				if (InsuranceConfig.isTax(response.getCity()))
					rl_tax.setVisibility(View.VISIBLE);
				else
					rl_tax.setVisibility(View.GONE);
				if (response.getIsBuyTax() == 0){
					cb_tax_toubao.setChecked(false);
					tv_isTaxTouBao.setTextColor(getResources().getColor(R.color.c999999));
				} else if (response.getIsBuyTax() == 1){
					cb_tax_toubao.setChecked(true);
					tv_isTaxTouBao.setTextColor(getResources().getColor(R.color.c333333));
				}

				//判断是否同步
				if (cistartTime.equals(bistartTime) && ciendTime.equals(biendTime)){
					// When setCiTime and setBiTime produced identical start and end strings, the
					// order is treated as synced with BI and the separate CI time row is hidden.
					// Otherwise the row stays open for its own dates. This depends on both setters
					// having run just above.
					tv_sameWithBi.setTextColor(getResources().getColor(R.color.c333333));
					cb_isWithBi.setChecked(true);
					ll_ciTime.setVisibility(View.GONE);

				}else{
					tv_sameWithBi.setTextColor(getResources().getColor(R.color.c999999));
					cb_isWithBi.setChecked(false);
					ll_ciTime.setVisibility(View.VISIBLE);
				}

				break;
			default:
				break;
		}
		// Listeners are attached last so the setChecked calls above do not fire on the first pass.
		// When initValues runs again from the requote callback the listeners are already attached,
		// and any checkbox whose state changes then does fire onCheckedChanged.
		myEvent();
	}

	/**
	 * 商业险开启重复投保校验
	 */
	private void setShowRepeatBi() {
		//'商业险开启重复投保情况:0不支持 1支持'
		if (response.getRepeatBuy() == 1){
			// A repeatBuy value of 1 shows the repeat option, always reset to unchecked with the
			// c999999 label color. Any other value hides the row.
			rl_repeatBi.setVisibility(View.VISIBLE);
			cb_Binstance_repeatToubao.setChecked(false);
			tv_biRepeatTouBao.setTextColor(getResources().getColor(R.color.c999999));
		}else{
			rl_repeatBi.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets cistartTime and ciendTime and their labels. With no last CI end, the server's CI start
	 * and end are used as they are. Per the comment inside, when the last end lies ahead of now,
	 * the new start is that last end. Otherwise the start is the day after today. In both derived
	 * cases the end is yearNumDay years after the start.
	 */
	private void setCiTime() {
		L.e("getCiDays------",response.getCiDays()+"天");
		//'交强险最晚生效日期 ，有时为空或null',
		if (!TextUtils.isEmpty(response.getLastCiEndTime())) {
			//判断上次交强险到期时间是否大于当前时间，是：再次判断是否超过规定时间，
			if (DateUtil.isPastNowDay(response.getLastCiEndTime())) {
				// Example: with getCiDays() of 90, a last end 120 days away disables and unchecks
				// the CI checkbox, hides ll_cicici and shows iv_isToubao. For type 1 it also shows
				// rl_ci and disables requote. A last end 30 days away keeps CI selectable. In both
				// cases the dates still start at the last end.
				if (DateUtil.getDayToNow(response.getLastCiEndTime())>response.getCiDays()){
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
				cistartTime =response.getLastCiEndTime();
				tv_reCiStartTime.setText(String.format("%s时", DateUtil.strToDateTostr(cistartTime))) ;
				// yearNumDay is 1, so the end is one year after the start, matching the one-year
				// ceiling in check.
				ciendTime = DateUtil.getUpOrNextYear(cistartTime, yearNumDay);
				tv_reCiEndTime.setText(String.format("%s时", DateUtil.strToDateTostr(ciendTime))) ;
			}else {
				cistartTime = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");//当天后一天
				tv_reCiStartTime.setText(String.format("%s时", DateUtil.strToDateTostr(cistartTime))) ;
				ciendTime = DateUtil.getUpOrNextYear(cistartTime, yearNumDay);
				tv_reCiEndTime.setText(String.format("%s时", DateUtil.strToDateTostr(ciendTime))) ;

			}

		}else{//为空 直接用后台返回的数据
			cistartTime = response.getCiStartTime();
			tv_reCiStartTime.setText(String.format("%s时", DateUtil.strToDateTostr(cistartTime))) ;
			ciendTime = response.getCiEndTime();
			tv_reCiEndTime.setText(String.format("%s时", DateUtil.strToDateTostr(ciendTime))) ;
		}

	}

	/**
	 * Mirrors setCiTime for bistartTime and biendTime, with one difference. When the last BI end
	 * is further away than getBiDays() allows, BI is not disabled; the start moves to the day
	 * after today instead.
	 */
	private void setBiTime() {

		L.e("getBiDays------",response.getBiDays()+"天");
		//'商业险最晚生效日期 ，有时为空或null',
		if (!TextUtils.isEmpty(response.getLastBiEndTime())) {
			//判断上次商业险到期时间是否大于当前时间，是：再次判断是否超过规定天数
			if (DateUtil.isPastNowDay(response.getLastBiEndTime())) {
				// Example: with getBiDays() of 90, a last end 100 days away gives tomorrow as the
				// start. One 20 days away gives the last end itself as the start.
				if (DateUtil.getDayToNow(response.getLastBiEndTime())>response.getBiDays()){
					bistartTime = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");//当天后一天
					tv_reBiStartTime.setText(String.format("%s时", DateUtil.strToDateTostr(bistartTime)));
				}else{
					bistartTime = response.getLastBiEndTime();
					tv_reBiStartTime.setText(String.format("%s时", DateUtil.strToDateTostr(bistartTime)));
				}
				biendTime = DateUtil.getUpOrNextYear(bistartTime, yearNumDay);
				tv_reBiEndTime.setText(String.format("%s时", DateUtil.strToDateTostr(biendTime))) ;
			}else {
				//否则 取当天时间往后一天
				bistartTime = DateUtil.getNextDay(DateUtil.getStringDateS(), "1");//当天后一天
				tv_reBiStartTime.setText(String.format("%s时", DateUtil.strToDateTostr(bistartTime)));
				biendTime = DateUtil.getUpOrNextYear(bistartTime, yearNumDay);
				tv_reBiEndTime.setText(String.format("%s时", DateUtil.strToDateTostr(biendTime))) ;
			}

		}else{//为空 直接用后台返回的数据
			bistartTime = response.getBiStartTime();
			tv_reBiStartTime.setText(String.format("%s时", DateUtil.strToDateTostr(bistartTime)));
			biendTime = response.getBiEndTime();
			tv_reBiEndTime.setText(String.format("%s时", DateUtil.strToDateTostr(biendTime))) ;
		}



	}

	/**
	 * The number of years added to a start date to get its end. It is used by every derived end
	 * date and by the ceiling in check.
	 */
	private int yearNumDay =1;//到期时间相对生效时间后推的年数

	/**
	 * The current selections. setBiTime and setCiTime fill them, the date dialogs change them, and
	 * check and requote read them. The repeat callback clears them before initValues fills them
	 * again.
	 */
	private String bistartTime = "";
	private String biendTime = "";//到期时间
	private String cistartTime = "";
	private String ciendTime = "";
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

	/**
	 * maxDescripLine is the line count above which the description gets clipped. shawline is the
	 * clipped height in lines; it is a double and the product is cast to int.
	 */
	private int maxDescripLine =2;
	private double shawline = 2; //设置遮罩显示几行
	private boolean isExpand =false;
	private Drawable rightDrawable;
	/**
	 * tv_shouHeZhan switches between full height (lineHeight times lineCount) and shawline lines.
	 * setBounds is needed because setCompoundDrawables draws a drawable only within its own
	 * bounds.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_shouHeZhan://收合  ,根据状态显示收合还是展开
				isExpand = !isExpand;//是否在展开状态
				if (isExpand){
					tv_desc.setHeight(tv_desc.getLineHeight()*tv_desc.getLineCount());
					tv_shouHeZhan.setText("点击收起");
					rightDrawable= getResources().getDrawable(R.mipmap.shouqiblue);
					rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
					tv_shouHeZhan.setCompoundDrawables(null, null, rightDrawable, null);
				}else{
					tv_desc.setHeight((int) (tv_desc.getLineHeight()*shawline));
					tv_shouHeZhan.setText("全部内容");
					rightDrawable= getResources().getDrawable(R.mipmap.zhankaiblue);
					rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
					tv_shouHeZhan.setCompoundDrawables(null, null, rightDrawable, null);
				}
				break;
			// Goes through the overridden onBackPressed, which also starts OrderActivity.
			case R.id.btn_chanel:
				onBackPressed();
				break;
			case R.id.btn_requote:
				/*
					修改投保需要的
					1，根据点击去选择显示日期，拿到投保时间，然后计算生效时间和到期时间
					若交强险点击时，只修改交强险
					若商业险点击时，只修改商业险
						若都有，只修改都有的
					2，调用报价接口
				*/

				if (ButtonUtils.isFastDoubleClick(R.id.btn_requote))
					return;
				// A failed check has already shown its toast, so nothing is written to response
				// and no quote is sent.
				if (check()){

					// A CI-only order takes the CI dates and the tax checkbox state.
					if (response.getType()==1) {//交强险
						response.setCiStartTime(cistartTime);
						response.setCiEndTime(ciendTime);
						if (cb_tax_toubao.isChecked())
							response.setIsBuyTax(1);//处理车船税
						else
							response.setIsBuyTax(0);
					}else if (response.getType()==2){//商业险
						// For a BI-only order tax is forced to 0. repeatBuy is overwritten only
						// while the checkbox itself is visible; otherwise the server's value is
						// kept.
						response.setBiStartTime(bistartTime);
						response.setBiEndTime(biendTime);
						response.setIsBuyTax(0);
						//判断商业险是否开启重复投保情况且为显示状态
						if (cb_Binstance_repeatToubao.getVisibility() ==View.VISIBLE){
							response.setRepeatBuy(cb_Binstance_repeatToubao.isChecked()?1:0);
						}
					}else if (response.getType()==3){//都有
						// For type 3 at most one of the three blocks below applies, depending on
						// which of the two checkboxes are checked. With both unchecked,
						// onCheckedChanged has already disabled requote.
						if (!cb_Binstance_toubao.isChecked() && cb_Cinstance_toubao.isChecked()){
							//只投保交强险
							response.setType(1);//交强险
							// Narrowing to CI changes the type in place and blanks the BI dates
							// and insurances. A later initValues from the callback then lays the
							// screen out as type 1.
							response.setBiStartTime("");
							response.setBiEndTime("");
							response.setCiStartTime(cistartTime);
							response.setCiEndTime(ciendTime);
							response.setInsurances(null);
							if (cb_tax_toubao.isChecked())
								response.setIsBuyTax(1);//处理车船税
							else
								response.setIsBuyTax(0);
						}
						// Narrowing to BI blanks the CI dates and forces tax to 0, as in the type
						// 2 branch.
						if (cb_Binstance_toubao.isChecked() && !cb_Cinstance_toubao.isChecked()){
							//只投保商业险
							response.setType(2);//商业险
							response.setCiStartTime("");
							response.setCiEndTime("");
							response.setBiStartTime(bistartTime);
							response.setBiEndTime(biendTime);
							response.setIsBuyTax(0);
							//判断商业险是否开启重复投保情况且为显示状态
							if (cb_Binstance_repeatToubao.getVisibility() ==View.VISIBLE){
								response.setRepeatBuy(cb_Binstance_repeatToubao.isChecked()?1:0);
							}
						}

						//都有
						if (cb_Binstance_toubao.isChecked() && cb_Cinstance_toubao.isChecked()){
							// When synced, the CI dates are copied from the BI dates and the
							// hidden CI picks are ignored. This is also why check skips CI when
							// ll_ciTime is hidden.
							if (cb_isWithBi.isChecked()) {//和商业险同步
								response.setCiStartTime(bistartTime);
								response.setCiEndTime(biendTime);
							}else{
								response.setCiStartTime(cistartTime);
								response.setCiEndTime(ciendTime);
							}
							response.setBiStartTime(bistartTime);
							response.setBiEndTime(biendTime);

							if (cb_tax_toubao.isChecked())
								response.setIsBuyTax(1);//处理车船税
							else
								response.setIsBuyTax(0);

							//判断商业险是否开启重复投保情况且为显示状态
							if (cb_Binstance_repeatToubao.getVisibility() ==View.VISIBLE){
								response.setRepeatBuy(cb_Binstance_repeatToubao.isChecked()?1:0);
							}
						}
					}

					GotoQuote();
				}else{
					return;
				}

				break;
			case R.id.tv_reBiStartTime:
				// style records which dialog is open, so the shared btn_ok case knows which one to
				// read: 1 is BI start, 2 BI end, 3 CI start and 4 CI end.
				style=1;
				newUseBiStartDateWheel();
				UseBiStartDateWheel.show();
				break;
			case R.id.tv_reBiEndTime:
				style=2;
				newUseBiEndDateWheel();
				UseBiEndDateWheel.show();
				break;
			case R.id.btn_ok:
				// A time earlier than now is rejected first. Start picks are then limited to the
				// allowed days ahead, and each accepted start re-derives its end. End picks are
				// only stored.
				switch (style){

					case 1://开始时间
						if (checkCurrentDate(UseBiStartDateWheel))
							return;
						// Example: with getBiDays() of 90, a start 100 days ahead shows the toast,
						// and the dialog stays open for another pick.
						if (DateUtil.getDayToNow(UseBiStartDateWheel.getTime())>response.getBiDays()) {
							AndroidUtils.showToast(OrderRepeatInsuranceActvity.this, "商业险仅能提前" + response.getBiDays() + "天投保");
							return;
						}
						// Accepting a start replaces any end picked by hand earlier with start
						// plus yearNumDay years.
						bistartTime = UseBiStartDateWheel.getTime();
						tv_reBiStartTime.setText(String.format("%s时", DateUtil.strToDateTostr(bistartTime)));

						biendTime = DateUtil.getUpOrNextYear(bistartTime, yearNumDay);
						tv_reBiEndTime.setText(String.format("%s时", DateUtil.strToDateTostr(biendTime))) ;

						// The dialog is dismissed only on success. Every rejection returns with it
						// still shown.
						UseBiStartDateWheel.dismiss();
						break;
					case 2://到期时间
						if (checkCurrentDate(UseBiEndDateWheel))
							return;
						biendTime = UseBiEndDateWheel.getTime();
						tv_reBiEndTime.setText(String.format("%s时", DateUtil.strToDateTostr(biendTime))) ;
						UseBiEndDateWheel.dismiss();
						break;
					case 3:
						if (checkCurrentDate(UseCiStartDateWheel))
							return;
						// The same days-ahead limit as case 1, using getCiDays().
						if (DateUtil.getDayToNow(UseCiStartDateWheel.getTime())>response.getCiDays()){
							AndroidUtils.showToast(OrderRepeatInsuranceActvity.this,"交强险仅能提前"+response.getCiDays()+"天投保");
							return;
						}
						cistartTime =UseCiStartDateWheel.getTime();
						tv_reCiStartTime.setText(String.format("%s时", DateUtil.strToDateTostr(cistartTime))) ;

						ciendTime = DateUtil.getUpOrNextYear(cistartTime, yearNumDay);
						tv_reCiEndTime.setText(String.format("%s时", DateUtil.strToDateTostr(ciendTime))) ;

						UseCiStartDateWheel.dismiss();
						break;
					case 4:
						if (checkCurrentDate(UseCiEndDateWheel))
							return;
						ciendTime =UseCiEndDateWheel.getTime();
						tv_reCiEndTime.setText(String.format("%s时", DateUtil.strToDateTostr(ciendTime))) ;
						UseCiEndDateWheel.dismiss();
						break;

					default:
						break;
				}
				break;

			case R.id.tv_reCiStartTime:
				style=3;
				newUseCiStartDateWheel();
				UseCiStartDateWheel.show();
				break;

			case R.id.tv_reCiEndTime:
				style=4;
				newUseCiEndDateWheel();
				UseCiEndDateWheel.show();
				break;

			// The help title opens MainActivity with mainSource set to quote.
			case R.id.txthelp:
				Map<String, String> h = new HashMap<>();
				h.put("mainSource", "quote");
				startActivity(MainActivity.class, h);
				break;

		}
	}
	/**
	 * 点击后重新申请报价
	 */
	private void GotoQuote() {
		// The insurance list is serialized into response before the quote, so the narrowing done
		// in onClick is included.
		response.setInsurancesJson(EntityUtil.responseToSubmitInsurance(response));
		// The anonymous listener is created once and reads the activity's fields live, so later
		// requotes see the current response.
		if (util == null) {
			util = new ModifyQuoteAgainUtil(OrderRepeatInsuranceActvity.this, new ModifyQuoteAgainUtil.OnQuoteListener() {
				@Override
				public void checkDriverNameCallBack(SubmitOrderResponse response) {

				}

				// The dates are cleared so that sections not rebuilt do not keep stale values. For
				// example, after a type 3 order is narrowed to type 1, only setCiTime runs and the
				// BI strings stay empty.
				@Override
				public void isRepeatActivityCallBack(SubmitOrderResponse submitorderresponsebean) {
					//清空时间后重新初始化
					bistartTime = "";
					biendTime ="";
					cistartTime = "";
					ciendTime ="";

					// The new submit result is stored on the same response object before the
					// screen is rebuilt from it.
					response.setSubmitOrderResponse(submitorderresponsebean);
					initValues();
				}
			});
		}
		util.setResponse(response);
		// These flags are set before every quote call, since the util object is reused.
		util.setCheckDriverName(false);
		util.setRepeatActivity(true);
		util.quoteAndShowDilaog();
	}

	//投保时间
	private Boolean check(){



		//判断商业险时间
		if (ll_biTime_z.getVisibility()  == View.VISIBLE) {
			// BI is validated only while both its section and its time row are visible. The start
			// must not be after the end.
			if (ll_bibibi.getVisibility()==View.VISIBLE) {
				if (DateUtil.getTimeLong(bistartTime) > DateUtil.getTimeLong(biendTime)) {
					AndroidUtils.showToast(OrderRepeatInsuranceActvity.this, "商业险生效时间不能大于商业险到期时间");
					return false;
				}

				// The end may be at most yearNumDay years after the start. Example: an end one day
				// past start plus one year is rejected.
				Date biEndTime = DateUtil.ymdhmsToDate(biendTime);
				Date biEndTimeTrue = DateUtil.ymdhmsToDate(DateUtil.getUpOrNextYear(bistartTime, yearNumDay));//到期时间不能超过生效时间后一年
				if (biEndTime.getTime() > biEndTimeTrue.getTime()) {
					AndroidUtils.showToast(OrderRepeatInsuranceActvity.this, "商业险结束时间不能大于开始时间一年");
					return false;
				}
			}
		}
		//判断交强险时间
		if (ll_ciTime_z.getVisibility()  == View.VISIBLE) {
			// CI is checked the same way, but only while ll_ciTime is visible. When it is synced
			// with BI, the copied BI dates have already been checked above.
			if (ll_ciTime.getVisibility()==View.VISIBLE) {
				if (DateUtil.getTimeLong(cistartTime) > DateUtil.getTimeLong(ciendTime)) {
					AndroidUtils.showToast(OrderRepeatInsuranceActvity.this, "交强险生效时间不能大于交强险到期时间");
					return false;
				}

				Date ciEndTime = DateUtil.ymdhmsToDate(ciendTime);
				Date ciEndTimeTrue = DateUtil.ymdhmsToDate(DateUtil.getUpOrNextYear(cistartTime, yearNumDay));//到期时间不能超过生效时间后一年
				if (ciEndTime.getTime() > ciEndTimeTrue.getTime()) {
					AndroidUtils.showToast(OrderRepeatInsuranceActvity.this, "交强险结束时间不能大于开始时间一年");
					return false;
				}
			}
		}


		return true;
	}

	private int style = 0;

	/**
	 * The dialog is built on first use, seeded with the date string current at that moment, and
	 * reused on later opens. The other three builders below work the same way for their own date.
	 */
	private void newUseBiStartDateWheel() {
		if (UseBiStartDateWheel == null) {
			if (tv_reBiStartTime.getText().toString() == null) {
				UseBiStartDateWheel = new DateDialog(this);
			} else {
				UseBiStartDateWheel = new DateDialog(this, bistartTime);
			}
			UseBiStartDateWheel.setWheelOnclickListener(this);
		}
	}

	private void newUseBiEndDateWheel() {
		if (UseBiEndDateWheel == null) {
			if (tv_reBiEndTime.getText().toString() == null) {
				UseBiEndDateWheel = new DateDialog(this);
			} else {
				UseBiEndDateWheel = new DateDialog(this, biendTime);
			}
			UseBiEndDateWheel.setWheelOnclickListener(this);
		}
	}

	private void newUseCiStartDateWheel() {
		if (UseCiStartDateWheel == null) {
			if (tv_reCiStartTime.getText().toString() == null) {
				UseCiStartDateWheel = new DateDialog(this);
			} else {
				UseCiStartDateWheel = new DateDialog(this, cistartTime);
			}
			UseCiStartDateWheel.setWheelOnclickListener(this);
		}
	}

	private void newUseCiEndDateWheel() {
		if (UseCiEndDateWheel == null) {
			if (tv_reCiEndTime.getText().toString() == null) {
				UseCiEndDateWheel = new DateDialog(this);
			} else {
				UseCiEndDateWheel = new DateDialog(this, ciendTime);
			}
			UseCiEndDateWheel.setWheelOnclickListener(this);
		}
	}

	/**
	 * Returns true, after showing a toast, when the dialog's time is before now. Callers then
	 * return and leave the dialog open.
	 */
	private boolean checkCurrentDate(DateDialog wheelView) {
		Date nowDate = new Date();
		Date mYmdhmsToDate = DateUtil.ymdhmsToDate(wheelView.getTime());
		if (mYmdhmsToDate.getTime() < nowDate.getTime()) {
			AndroidUtils.showToast(this, "所选时间不能早于当前时间!");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Requote stays enabled while at least one of the BI and CI checkboxes is checked. The other
	 * cases only switch label colors between c333333 for checked and c999999 for unchecked.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.cb_Binstance_toubao:
				if (isChecked){
					ll_bibibi.setVisibility(View.VISIBLE);
					rl_sameWithBi.setVisibility(View.VISIBLE);
					btn_requote.setEnabled(true);
					tv_biTouBao.setTextColor(getResources().getColor(R.color.c333333));
				}else{
					ll_bibibi.setVisibility(View.GONE);
					// Unchecking BI takes away the dates CI was synced to, so the CI time row is
					// reopened and sync is unchecked. That setChecked call fires the cb_isWithBi
					// case below.
					if (ll_ciTime.getVisibility() == View.GONE) {
						ll_ciTime.setVisibility(View.VISIBLE);
						cb_isWithBi.setChecked(false);
					}
					rl_sameWithBi.setVisibility(View.GONE);
					btn_requote.setEnabled(false);
					if (cb_Cinstance_toubao.isChecked()){
						btn_requote.setEnabled(true);
					}
					tv_biTouBao.setTextColor(getResources().getColor(R.color.c999999));
				}
				break;
			case R.id.cb_Cinstance_toubao:
				if (isChecked){
					btn_requote.setEnabled(true);
					ll_cicici.setVisibility(View.VISIBLE);
					tv_ciTouBao.setTextColor(getResources().getColor(R.color.c333333));
				}else{
					ll_cicici.setVisibility(View.GONE);
					btn_requote.setEnabled(false);
					if (cb_Binstance_toubao.isChecked()){
						btn_requote.setEnabled(true);
					}
					tv_ciTouBao.setTextColor(getResources().getColor(R.color.c999999));
				}
				break;
			case R.id.cb_tax_toubao:
				if (isChecked){
					tv_isTaxTouBao.setTextColor(getResources().getColor(R.color.c333333));
				}else{
					tv_isTaxTouBao.setTextColor(getResources().getColor(R.color.c999999));
				}
				break;
			case R.id.cb_Binstance_repeatToubao:
				if (isChecked)
					tv_biRepeatTouBao.setTextColor(getResources().getColor(R.color.c333333));
				 else
					tv_biRepeatTouBao.setTextColor(getResources().getColor(R.color.c999999));
				break;
			// Hiding ll_ciTime is what makes requote copy the BI dates into CI and what makes
			// check skip the CI dates.
			case R.id.cb_isWithBi:
				if (isChecked){
					tv_sameWithBi.setTextColor(getResources().getColor(R.color.c333333));
					ll_ciTime.setVisibility(View.GONE);
				}else{
					tv_sameWithBi.setTextColor(getResources().getColor(R.color.c999999));
					ll_ciTime.setVisibility(View.VISIBLE);
				}
				break;

		}
	}

	/**
	 * After the default back handling, exitExceptMain is called when isHaveOrderActivity() is
	 * false. OrderActivity is then started in either case.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (!MyApplication.getInstance().isHaveOrderActivity()) {
			MyApplication.getInstance().exitExceptMain();
		}
		startActivity(OrderActivity.class);
	}
}
