/*
 * Displays a payment code for an insurance order and keeps it current while the user pays.
 * initValue reads a PayObject from the intent and sets the title, colours, payment-number area and
 * countdown text from its pay type and fields. For direct-pay orders, startTimer runs two Timers
 * whose tasks post messages to handler. On the handler's thread, those messages trigger gotoPay,
 * which refreshes the code, and checkPayStatus, which polls status. Both responses return through
 * handleResp, where a status of 51 stops both timers. Buttons save a screenshot, share to the
 * matching app, copy the payment number, or open the order list. onDestroy stops the timers.
 */
package brilerix.sdcar.activity;

import android.content.ClipData;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.application.MyApplication;
import brilerix.callon.bean.TimeObject;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.ScreenShot;
import brilerix.callon.util.ShareUtil;
import brilerix.callon.util.UIUtils;
import brilerix.callon.view.ClickTextView;
import brilerix.sdcar.bean.PayObject;
import brilerix.sdcar.bean.payInfo;
import brilerix.sdcar.response.PayRes;
import brilerix.sdcar.response.PayStatusRes;
import brilerix.sdcar.util.InsuranceAppConstants;

/**
 *  @describe 显示二维码界面
 */
public class ShowQRCodeActivity extends BaseActivity{
	private TextView tv_payMoney;
	private TextView tv_licenseNo;
	private TextView tv_time;
	private ImageView showCode;

	//没有支付信息时隐藏该区域
	private LinearLayout ll_payNum;//单号布局
	private ImageView tv_copyPayNum;//复制按钮
	private TextView tv_payName;
	private TextView tv_payNum;
	private TextView tv_zhiPay;//指向支付两个字
	private LinearLayout showCode_bg;
	private LinearLayout ll_save;
	private TextView tv_zhifuHaoTip;

	private Button btn_checkBaodanhao;//查看保单号按钮

	private PayObject payObject;

	private TimeObject timeObject;
	/**
	 * 1000 * 60 * 30 = 1,800,000 ms. It is replaced by the time to the expiry date when one is
	 * supplied, and it becomes the code-refresh period in startTimer.
	 */
	private long time = 1000 * 60 *30l;//默认超时时间30分钟
	private String timeHms = "30分钟";//倒计时文字

	private LinearLayout ll_image;

	private ClickTextView tv_safe;
	private ClickTextView tv_share;

	private Timer mCodeTimer;
	private TimerTask mCodeTask;
	private Timer mStatusTimer;
	private TimerTask mStatusTask;

	/**
	 * Timer tasks run on background threads and only post message codes here, so gotoPay and
	 * checkPayStatus start their requests on the thread this handler was created on; 111 refreshes
	 * the code, 112 polls the status.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 111){
				gotoPay(false);
			}
			if ( msg.what == 112){
				checkPayStatus(false);
			}
		};
	};

	/**
	 * 异步检查支付状态
	 * @param showLoading 是否显示加载框
	 */
	private void checkPayStatus(boolean showLoading) {
		// When offline, no request is made and the same setLoadingDialog(3) call used after every
		// response is made here too.
		if (CheckNetWork.instance().checkNetWork(self)) {
			if (showLoading) setLoadingDialog(2);
			Map<String,Object> map = new HashMap<>();
			map.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
			// Only the token and order number are sent; the reply is parsed as PayStatusRes in
			// handleResp.
			map.put("order", payObject.getOrder());
			sendInsuranceRequest(map, PayStatusRes.class, InsuranceAppConstants.payStatus);
		}else {
			setLoadingDialog(3);
			AndroidUtils.showToast(self,"请检查网络连接");
		}
	}

	/**
	 * 异步调用支付
	 * @param showLoading 是否显示加载框
	 */
	private void gotoPay(boolean showLoading) {
		if (CheckNetWork.instance().checkNetWork(self)) {
			if (showLoading) setLoadingDialog(2);
			Map<String,Object> map = new HashMap<>();
			map.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
			map.put("order", payObject.getOrder());
			map.put("payType", payObject.getPayType());
			map.put("phone", payObject.getPhone());
			map.put("recipient", payObject.getRecipient());
			map.put("address", payObject.getAddress());
			map.put("payCard", payObject.getPayCard());
			// The amount is sent as its String.valueOf text, not as a number.
			map.put("money", String.valueOf(payObject.getPayMoney()));
			sendInsuranceRequest(map, PayRes.class, InsuranceAppConstants.pay);
		} else {
			setLoadingDialog(3);
			AndroidUtils.showToast(self, "请检查网络连接");
		}
	}

	@Override
	protected void handleResp(String jsonResult, Class mClass) {
		super.handleResp(jsonResult, mClass);
		// Called before any parsing, so the loading dialog is closed whichever request this reply
		// belongs to.
		setLoadingDialog(3);
		if (PayRes.class == mClass) {
			PayRes res = (PayRes) AndroidUtils.parseJson(jsonResult, PayRes.class);
			if (res == null) {
				handleErrResp(getString(R.string.json_error),mClass);
			} else {
				if (res.getCode().equals("SUCCESS")) {
					// A new code image is loaded only for direct-pay orders and only when the
					// reply carries a non-empty code URL; otherwise the current image stays.
					if (payObject.getIsDirectPay() == 1 && !TextUtils.isEmpty(res.getPayQrCode())) setPictureUrl(res.getPayQrCode());
				} else {
					AndroidUtils.showToast(self, res.getDesc());
				}
			}
		}else if (PayStatusRes.class == mClass) {
			PayStatusRes res = (PayStatusRes) AndroidUtils.parseJson(jsonResult, PayStatusRes.class);
			if (res == null) {
				handleErrResp(getString(R.string.json_error),mClass);
			} else {
				if (res.getCode().equals("SUCCESS")) {
					// Status 51 is the only value that cancels both timers, ending the code
					// refreshes and the 5-second polling; any other successful status leaves them
					// running.
					if (res.getStatus() == 51) stopTimer();
				} else {
					AndroidUtils.showToast(self, res.getDesc());
				}
			}
		}
	}

	@Override
	protected void handleErrResp(String errResult, Class mClass) {
		super.handleErrResp(errResult, mClass);
		// Also closes the loading dialog, so a failed parse or request does not leave it showing.
		setLoadingDialog(3);
	}

	@Override
	protected void initView() {
		tv_payMoney = (TextView) findViewById(R.id.tv_payMoney);
		tv_licenseNo = (TextView) findViewById(R.id.tv_licenseNo);
		tv_time = (TextView) findViewById(R.id.tv_time);
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		showCode = (ImageView) findViewById(R.id.showCode);
		tv_safe = (ClickTextView) findViewById(R.id.tv_safe);
		tv_share = (ClickTextView) findViewById(R.id.tv_share);
		showCode_bg = (LinearLayout) findViewById(R.id.showCode_bg);
		btn_checkBaodanhao = (Button) findViewById(R.id.btn_checkBaodanhao);
		ll_payNum = (LinearLayout) findViewById(R.id.ll_payNum);
		ll_save = (LinearLayout) findViewById(R.id.ll_save);
		tv_zhifuHaoTip = (TextView) findViewById(R.id.tv_zhifuHaoTip);
		tv_payName = (TextView) findViewById(R.id.tv_payName);
		tv_payNum = (TextView) findViewById(R.id.tv_payNum);
		tv_copyPayNum = (ImageView) findViewById(R.id.tv_copyPayNum);
		tv_zhiPay = (TextView) findViewById(R.id.tv_zhiPay);
		// Every view must already be found before initValue runs, because it writes to them at
		// once; listeners are attached last.
		initValue();
		myEvent();
	}

	private void myEvent() {
		tv_safe.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		btn_checkBaodanhao.setOnClickListener(this);
		tv_copyPayNum.setOnClickListener(this);
	}

	private void initValue() {
		if (getIntent() != null) {
			if (getIntent() != null) {
				// The rest of initValue reads payObject directly, so this screen needs a PayObject
				// under the payInfo extra.
				payObject = (PayObject) getIntent().getExtras().getSerializable("payInfo");
			}
		}

		//根据这个高度来设置二维码图片的大小
		ll_image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// This fires on every layout pass; the size is set only when the container's
				// height changed, so the code image stays square without asking for another pass.
				int height = ll_image.getHeight();
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)showCode.getLayoutParams ();
				if (params.height == height && params.width == height) return;
				params.height = height;
				params.width = height;//设置当前控件布局的宽度
				showCode.setLayoutParams (params);//将设置好的布局参数应用到控件中
			}
		});

		tv_licenseNo.setText(payObject.getLicenseNo()+"车险保费");
		tv_payMoney.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(payObject.getPayMoney())));
		// The pay-type checks are separate ifs on distinct values, so at most one applies; any
		// other type keeps the layout's default title, colours and button.
		if (payObject.getPayType().equals("202")) {
			setTitle("微信支付");
			showCode_bg.setBackgroundColor(getResources().getColor(R.color.c4B9D60));
			tv_share.setText("发送到微信");
			btn_checkBaodanhao.setBackgroundResource(R.drawable.check_btn1);
		}
		if (payObject.getPayType().equals("203")) {
			setTitle("支付宝支付");
			showCode_bg.setBackgroundColor(getResources().getColor(R.color.c248FDD));
			tv_share.setText("发送到支付宝");
			btn_checkBaodanhao.setBackgroundResource(R.drawable.check_btn);
		}
		if (payObject.getPayType().equals("4")) {
			setTitle("POS机支付");
			showCode_bg.setBackgroundColor(getResources().getColor(R.color.c248FDD));
			// The POS type hides the save area entirely, so no screenshot can be saved for it.
			ll_save.setVisibility(View.GONE);
			btn_checkBaodanhao.setBackgroundResource(R.drawable.check_btn);
		}
		if (payObject.getPayType().equals("5")) {
			setTitle("车险支付平台");
			showCode_bg.setBackgroundColor(getResources().getColor(R.color.c248FDD));
			tv_share.setText("发送到微信");
			btn_checkBaodanhao.setBackgroundResource(R.drawable.check_btn);
		}
		// Only the first entry of the JSON array is used, and only when both its name and value
		// are non-empty. Malformed JSON is logged, and the number area then keeps its layout
		// visibility.
		if (!TextUtils.isEmpty(payObject.getPayInfo())) {//当传来支付信息
			List<payInfo> payInfoList = null;
			try {
				payInfoList = new Gson().fromJson(payObject.getPayInfo(), new TypeToken<List<payInfo>>() {}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			if (payInfoList != null && !payInfoList.isEmpty()
					&& !TextUtils.isEmpty(payInfoList.get(0).getName()) && !TextUtils.isEmpty(payInfoList.get(0).getValue())) {
				ll_payNum.setVisibility(View.VISIBLE);
				tv_zhiPay.setVisibility(View.GONE);
				tv_payName.setText(payInfoList.get(0).getName());
				tv_payNum.setText(payInfoList.get(0).getValue());
				if (payObject.getPayType().equals("4")) {
					tv_zhifuHaoTip.setText("在pos机上输入交易号获取订单信息，刷卡支付");
				}else {
					tv_zhifuHaoTip.setText("扫码后在弹出页面输入以下支付号即可支付");
				}
			}
		} else {//没有支付信息的时候 上面用换个提示语，下面显示提示
			tv_zhiPay.setVisibility(View.VISIBLE);
			ll_payNum.setVisibility(View.GONE);
		}

		// The code image, expiry countdown and both timers are set up only for direct-pay orders;
		// other orders show no code and start no polling.
		if (payObject.getIsDirectPay() == 1) {//当是否直连的时候显示二维码，下面文档提示后台返回
			//POS机支付显示图标，其他显示二维码
			if(payObject.getPayType().equals("4")){
				showCode.setImageResource(R.mipmap.pos_icon);
			}else {
				if (!TextUtils.isEmpty(payObject.getUrl())) setPictureUrl(payObject.getUrl());
			}

			//计算支付时间
			if (!TextUtils.isEmpty(payObject.getExpiryDate())) {
				time = DateUtil.getDayToNowLong(payObject.getExpiryDate());
				timeObject = DateUtil.getDistanceTime(DateUtil.getStringToday1(), payObject.getExpiryDate());
				// The format depends on the duration. With no days and no hours only minutes and
				// seconds show, so 0 d 0 h 4 min 9 s gives 4分9秒. With hours but no days, 1 h 5 min
				// 3 s gives 1时5分3秒. When days are non-zero, all four units show.
				if (timeObject.getDay() != 0) {
					timeHms = timeObject.getDay()+"日"+timeObject.getHour()+"时"+timeObject.getMin()+"分"+timeObject.getSec()+"秒";
				} else if (timeObject.getHour() == 0) {
					timeHms = timeObject.getMin()+"分"+timeObject.getSec()+"秒";
				}else {
					timeHms = timeObject.getHour()+"时"+timeObject.getMin()+"分"+timeObject.getSec()+"秒";
				}
			}
			// The refresh period is the whole time left, or 30 minutes by default, so a new code
			// is requested only once each period has passed.
			startTimer(time);
			if (payObject.getPayType().equals("5")) {
				tv_time.setText("扫码关注后，点击【上海车险付费】");
				// For these two types, the countdown text and the text view's compound drawables
				// are replaced by an instruction.
				tv_time.setCompoundDrawables(null, null, null, null);
			}else if (payObject.getPayType().equals("4")){
				tv_time.setText("请输入交易号后刷卡支付");
				tv_time.setCompoundDrawables(null, null, null, null);
			}else {
				tv_time.setText("请于（"+timeHms+"）内付款");
			}
		}
	}

	/**
	 * 开启定时器 并且设置定时获取支付码和5秒定时获取支付状态
	 * @param mm 获取支付码的间隔
	 */
	private void startTimer(long mm) {
		// Timers and tasks are created only when their fields are null. A TimerTask can be
		// scheduled just once, so stopTimer must run, which nulls them, before startTimer is
		// called again.
		if (mCodeTimer == null) mCodeTimer = new Timer();
		if (mStatusTimer == null) mStatusTimer = new Timer();
		if (mCodeTask == null) {
			mCodeTask = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 111;
					handler.sendMessage(msg);
				}
			};
		}
		if (mStatusTask == null) {
			mStatusTask = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 112;
					handler.sendMessage(msg);
				}
			};
		}
		mCodeTimer.schedule(mCodeTask, mm, mm);
		// Status polling starts 5 seconds in and repeats every 5 seconds, whatever the
		// code-refresh period is.
		mStatusTimer.schedule(mStatusTask, 5000, 5000);
	}

	/**
	 * 停止定时器
	 */
	private void stopTimer() {
		// Each timer and task is cancelled and then nulled, so a second call does nothing and a
		// later startTimer builds fresh objects.
		if (mCodeTimer != null) {
			mCodeTimer.cancel();
			mCodeTimer = null;
		}
		if (mCodeTask != null) {
			mCodeTask.cancel();
			mCodeTask = null;
		}
		if (mStatusTimer != null) {
			mStatusTimer.cancel();
			mStatusTimer = null;
		}
		if (mStatusTask != null) {
			mStatusTask.cancel();
			mStatusTask = null;
		}
	}

	/**
	 * 设置二维码
	 * @param url
	 */
	private void setPictureUrl(String url) {
		ImageLoader.getInstance().displayImage(url, showCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_safe:
				// The screenshot is taken only after storage permission is granted; a denial shows
				// a toast pointing the user to the app's permission settings.
				AndPermission.with(this)
						.runtime()
						.permission("android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE")
						.onDenied(new Action<List<String>>() {
							@Override
							public void onAction(List<String> permissions) {
								AndroidUtils.showToast(self,"请在设置权限管理中对该应用授予存储权限");
							}
						})
						.onGranted(new Action<List<String>>() {
							@Override
							public void onAction(List<String> permissions) {
								ScreenShot.saveShootView(self);
								AndroidUtils.showToast(self, "已保存到相册");
							}
						}).start();
				break;
			case R.id.tv_share:
				// Types 202 and 5 share through WeChat after the write permission is granted, and
				// type 203 sends the image to Alipay without a permission request; any other type
				// does nothing.
				if (payObject.getPayType().equals("202") ||
						payObject.getPayType().equals("5")) {
					AndPermission.with(this)
							.runtime()
							.permission("android.permission.WRITE_EXTERNAL_STORAGE")
							.onDenied(new Action<List<String>>() {
								@Override
								public void onAction(List<String> permissions) {
									AndroidUtils.showToast(self,"请在设置权限管理中对该应用授予存储权限");
								}
							})
							.onGranted(new Action<List<String>>() {
								@Override
								public void onAction(List<String> permissions) {
									ShareUtil.getInstance().wxSharePicture(self);
								}
							}).start();

				}
				if (payObject.getPayType().equals("203")) {
					ShareUtil.getInstance().sendZFBByteImage(self);
				}
				break;
			case R.id.btn_checkBaodanhao://不存在录单界面时先关闭除首页外的界面
				// When no order-entry screen is open, every screen except the main one is closed
				// first, then OrderActivity is opened.
				if (!MyApplication.getInstance().isHaveOrderActivity()) {
					MyApplication.getInstance().exitExceptMain();
				}
				startActivity(OrderActivity.class);
				break;
			case R.id.tv_copyPayNum:
				//普通文本
				ClipData mClipData = ClipData.newPlainText("text", tv_payNum.getText().toString());
				if (null != manager) {
					manager.setPrimaryClip(mClipData);
					AndroidUtils.showToast(this, tv_payName.getText().toString()+"已复制到剪切板，请去粘贴吧");
				}
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_showqucorde;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping here prevents further pay and status requests from being scheduled after the
		// screen is gone.
		stopTimer();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Both ImageLoader caches are cleared as a whole, memory and disk, not just the code
		// image, and only when leaving by the back button.
		clearCache();
	}

	/**
	 * 清除下载图片的缓存
	 */
	private void clearCache() {
		ImageLoader.getInstance().clearMemoryCache();// 释放内存
		ImageLoader.getInstance().clearDiskCache();// 释放磁盘缓存
	}
}
