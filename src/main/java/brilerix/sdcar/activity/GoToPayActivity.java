/*
 * Shows an order's insurer logo, plate, name and amount from a PayObject in the "payInfo" extra.
 * The user picks one payment channel, and a pay request is sent with the token and order fields.
 * On a SUCCESS reply, ShowQRCodeActivity opens with the returned URL. payType is the shared state:
 * setZhiPayView sets it for direct-pay orders and row clicks change it, and the pay button refuses
 * while it is empty. Replies come back through handleResp or handleErrResp, and both close the
 * loading dialog.
 */
package brilerix.sdcar.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.UIUtils;
import brilerix.sdcar.bean.PayObject;
import brilerix.sdcar.response.PayRes;
import brilerix.sdcar.util.InsuranceAppConstants;

public class GoToPayActivity extends BaseActivity {
	private ImageView iv_bxLogo;
	private TextView tv_money, tv_licenseNo, tv_BranName, tv_moneyPay;
	private String payType = "";
	private LinearLayout ll_pay;
	private LinearLayout ll_chexianPay;
	private PayObject payObject;
	private LinearLayout ll_weixin, ll_zhifubao, ll_pos;
	private CheckBox cb_zhifubao, cb_weixin, cb_pos, cb_chexianPay;

	@Override
	protected void initView() {
		setTitle("订单支付");
		iv_bxLogo = (ImageView) findViewById(R.id.iv_bxLogo);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_licenseNo = (TextView) findViewById(R.id.tv_licenseNo);
		tv_BranName = (TextView) findViewById(R.id.tv_BranName);
		tv_moneyPay = (TextView) findViewById(R.id.tv_moneyPay);
		ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
		ll_zhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
		ll_pos = (LinearLayout) findViewById(R.id.ll_pos);
		cb_weixin = (CheckBox) findViewById(R.id.cb_weixin);
		cb_zhifubao = (CheckBox) findViewById(R.id.cb_zhifubao);
		cb_pos = (CheckBox) findViewById(R.id.cb_pos);
		ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
		ll_chexianPay = (LinearLayout) findViewById(R.id.ll_chexianPay);
		cb_chexianPay = (CheckBox) findViewById(R.id.cb_chexianPay);

		initValue();
		myEvent();
	}

	/**
	 * getExtras() is not null-checked, so the caller must pass a bundle holding "payInfo".
	 */
	public void initValue() {
		if (getIntent() != null) {
			payObject = (PayObject) getIntent().getExtras().getSerializable(
					"payInfo");
		}
		iv_bxLogo.setImageResource(EntityUtil.getLogoLie(payObject.getCompany()));
		tv_licenseNo.setText(payObject.getLicenseNo());
		tv_BranName.setText(payObject.getBranName());
		tv_money.setText(String.format("¥%s", UIUtils
				.preciseTwo(UIUtils.preciseTwoDouble(payObject.getPayMoney()))));
		tv_moneyPay.setText(String.format("¥%s", UIUtils
				.preciseTwo(UIUtils.preciseTwoDouble(payObject.getPayMoney()))));
		// Only direct-pay orders get a channel preselected, so for other orders payType stays
		// empty until a row is clicked.
		if (payObject.getIsDirectPay() == 1)// 说明是直付
		{
			setZhiPayView();
		}
	}

	private void setZhiPayView() {
		boolean hasWeixin = false;
		boolean hasPos = false;
		boolean hasChexian = false;
		boolean hasZhiFubao = false;
		// Codes 202, 203, 4 and 5 select the WeChat, Alipay, POS and car-insurance rows. Codes
		// outside these are ignored.
		int[] payTypes = payObject.getPayTypezhi();
		// A null array leaves payType empty, so tapping pay only shows the maintenance toast.
		if (payTypes == null) {
			return;
		}
		for (int i = 0; i < payTypes.length; i++) {
			if (payTypes[i] == 202) {
				hasWeixin = true;
			} else if (payTypes[i] == 203) {
				hasZhiFubao = true;
			} else if (payTypes[i] == 4) {
				hasPos = true;
			} else if (payTypes[i] == 5) {
				hasChexian = true;
			}
		}
		// The first offered channel, in the order WeChat, Alipay, POS, car-insurance, is checked,
		// and the later offered ones are only made visible. For payTypes {4, 203}, the Alipay row
		// is checked, payType is "203", and the POS row is shown.
		if (hasWeixin) // 微信
		{
			ll_weixin.setVisibility(View.VISIBLE);
			cb_weixin.setChecked(true);
			cb_zhifubao.setChecked(false);
			cb_pos.setChecked(false);
			cb_chexianPay.setChecked(false);
			payType = "202";
			if (hasZhiFubao) {
				ll_zhifubao.setVisibility(View.VISIBLE);
			}
			if (hasPos) {
				ll_pos.setVisibility(View.VISIBLE);
			}
			if (hasChexian) {
				ll_chexianPay.setVisibility(View.VISIBLE);
			}

		} else if (hasZhiFubao) {
			ll_zhifubao.setVisibility(View.VISIBLE);
			cb_zhifubao.setChecked(true);
			cb_weixin.setChecked(false);
			cb_pos.setChecked(false);
			cb_chexianPay.setChecked(false);
			payType = "203";
			if (hasPos) {
				ll_pos.setVisibility(View.VISIBLE);
			}
			if (hasChexian) {
				ll_chexianPay.setVisibility(View.VISIBLE);
			}
		} else if (hasPos) {
			ll_pos.setVisibility(View.VISIBLE);
			cb_pos.setChecked(true);
			cb_weixin.setChecked(false);
			cb_zhifubao.setChecked(false);
			cb_chexianPay.setChecked(false);
			payType = "4";
			if (hasChexian) {
				ll_chexianPay.setVisibility(View.VISIBLE);
			}
		} else if (hasChexian) {
			ll_chexianPay.setVisibility(View.VISIBLE);
			cb_chexianPay.setChecked(true);
			cb_pos.setChecked(false);
			cb_weixin.setChecked(false);
			cb_zhifubao.setChecked(false);
			payType = "5";
		}
	}

	/**
	 * Every row and the pay button are routed to onClick.
	 */
	private void myEvent() {
		ll_weixin.setOnClickListener(this);
		ll_zhifubao.setOnClickListener(this);
		ll_pos.setOnClickListener(this);
		ll_chexianPay.setOnClickListener(this);
		ll_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Fast repeat taps are filtered per view id, so a second tap on the pay button does not
		// send a second request.
		if (ButtonUtils.isFastDoubleClick(v.getId())) {
			return;
		}
		switch (v.getId()) {
		// Each row checks its own box and clears the other three, so at most one box is checked
		// and payType names it.
		case R.id.ll_weixin:
			cb_weixin.setChecked(true);
			cb_zhifubao.setChecked(false);
			cb_pos.setChecked(false);
			cb_chexianPay.setChecked(false);
			payType = "202";
			break;
		case R.id.ll_zhifubao:
			cb_zhifubao.setChecked(true);
			cb_weixin.setChecked(false);
			cb_pos.setChecked(false);
			cb_chexianPay.setChecked(false);
			payType = "203";
			break;
		case R.id.ll_pos:
			cb_pos.setChecked(true);
			cb_zhifubao.setChecked(false);
			cb_weixin.setChecked(false);
			cb_chexianPay.setChecked(false);
			payType = "4";
			break;
		case R.id.ll_chexianPay:
			cb_chexianPay.setChecked(true);
			cb_pos.setChecked(false);
			cb_zhifubao.setChecked(false);
			cb_weixin.setChecked(false);
			payType = "5";
			break;
		case R.id.ll_pay:
			// Empty means no channel was offered or chosen.
			if (TextUtils.isEmpty(payType)) {
				AndroidUtils.showToast(self, "支付系统维护中");
				return;
			}
			payObject.setPayType(payType);
			gotoPay(true);
			break;
		}
	}

	/**
	 * isShow only controls whether the loading dialog opens; without a network, the dialog is
	 * closed and a toast is shown instead.
	 */
	private void gotoPay(boolean isShow) {
		if (CheckNetWork.instance().checkNetWork(self)) {
			if (isShow) {
				setLoadingDialog(2);
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("token", SharedPrefUtils.getInstance().getEntity(
					"accounts"));
			params.put("order", payObject.getOrder());
			params.put("payType", payObject.getPayType());
			params.put("phone", payObject.getPhone());
			params.put("recipient", payObject.getRecipient());
			params.put("address", payObject.getAddress());
			params.put("payCard", payObject.getPayCard());
			// The raw payMoney is sent, not the two-decimal text shown on screen.
			params.put("money", String.valueOf(payObject.getPayMoney()));
			sendInsuranceRequest(params, PayRes.class,
					InsuranceAppConstants.pay);
		} else {
			setLoadingDialog(3);
			AndroidUtils.showToast(self, "请检查网络连接");
		}
	}

	@Override
	protected void handleResp(String result, Class cla) {
		super.handleResp(result, cla);
		// The dialog is closed before parsing, so it is gone on every reply.
		setLoadingDialog(3);
		if (cla == PayRes.class) {
			PayRes pay = (PayRes) AndroidUtils.parseJson(result, PayRes.class);
			if (pay == null) {
				// Unparseable JSON takes the same path as a network error.
				handleErrResp(getString(R.string.json_error), cla);
			} else {
				if (pay.getCode().equals("SUCCESS")) {
					// Direct pay stores the QR code and other orders store the pay URL. Both go
					// into url for the next screen.
					if (payObject.getIsDirectPay() == 1) {
						payObject.setUrl(pay.getPayQrCode());
					} else {
						payObject.setUrl(pay.getPayUrl());
					}
					payObject.setPayInfo(pay.getPayInfo());
					payObject.setExpiryDate(pay.getExpiryDate());
					Bundle bundle = new Bundle();
					bundle.putSerializable("payInfo", payObject);
					startActivity(ShowQRCodeActivity.class, bundle);
				} else {
					// The server's desc is shown, and the button finds its dialog through the view
					// tag to dismiss it.
					DialogTool.createError(self, 1, "hint", pay.getDesc(),
							"确认", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									((Dialog) v.getTag()).dismiss();
								}
							});
				}
			}
		}
	}

	@Override
	protected void handleErrResp(String result, Class cla) {
		super.handleErrResp(result, cla);
		setLoadingDialog(3);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pay;
	}

}
