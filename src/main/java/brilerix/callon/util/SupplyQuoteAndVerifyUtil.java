/*
 * Runs a two-stage server exchange for an order held in an OrderDetailsResponse: a quote request,
 * then a verify request. Both are sent through sendInsuranceRequest and answered in handleResp,
 * which branches on the bean class passed along. Call setResponse before any quote or verify
 * method, since each one writes into and reads that shared object. A successful quote for a 个人客户
 * holder chains straight into gotoHebao, and a NEED_VERIFICATION reply opens or refreshes a
 * DialogCode whose listener resends the same stage with the entered codes. Other codes lead to
 * toasts, a car-model or owner-name dialog, or another activity.
 */
package brilerix.callon.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.application.MyApplication;
import brilerix.callon.bean.BaseResponseForRsa;
import brilerix.callon.bean.CarInfo;
import brilerix.callon.bean.OrderDetailsResponse;
import brilerix.callon.bean.SubmitOrderResponse;
import brilerix.callon.bean.verifyRes;
import brilerix.callon.dialog.DialogCode;
import brilerix.callon.dialog.DialogHintDriverName;
import brilerix.callon.listener.HttpCallBack;
import brilerix.callon.rsa.RSAUtils;
import brilerix.callon.sdcar.activity.InputLicenseNoActivity;
import brilerix.callon.sdcar.activity.OrderActivity;
import brilerix.callon.sdcar.activity.OrderDetailActivity;
import brilerix.callon.sdcar.activity.OrderReceiptActvity;
import brilerix.callon.sdcar.activity.PaicUploadFileActivity;

public class SupplyQuoteAndVerifyUtil {
	/**
	 * Shared order state: quoteAgain and gotoHebao write request fields into it, and handleResp
	 * stores replies on it; it stays null until setResponse is called.
	 */
	private OrderDetailsResponse response;
	private Context context;
	private String TAG;
	/**
	 * One verification dialog reused across replies: it is refreshed in place while showing,
	 * otherwise it is recreated with the listener for the current stage.
	 */
	private DialogCode dialogCode;
	/**
	 * The car-type dialog offering the recommended model is shown once per instance; a later
	 * CAR_TYPE_ERROR with a suggestion gets the plain error dialog instead.
	 */
	private boolean isShowFirst = true;
	/**
	 * Set when the user chooses the recommended model; it then keeps a successful quote from
	 * reshowing the loading indicator before the verify step.
	 */
	private boolean isGoWithTJ = false;
	private boolean isGoWithDriverCheck = false;
	private OnQuoteListener onQuoteListener;
	private DialogHintDriverName dialogHintDriverName;

	/**
	 * The listener may be null, since checkDriverName checks it before use; the context also
	 * drives the loading indicator when it is a BaseActivity.
	 */
	public SupplyQuoteAndVerifyUtil(Context context, OnQuoteListener onQuoteListener) {
		this.context = context;
		this.TAG = TAG;
		this.onQuoteListener = onQuoteListener;
	}

	public OrderDetailsResponse getResponse() {
		return response;
	}

	public void setResponse(OrderDetailsResponse response) {
		this.response = response;
	}

	/**
	 * 快速报价
	 */
	public void quoteAndShowDilaog() {
		// Empty strings clear any verification codes left on the response from an earlier round.
		showDialog();
		quoteAgain("", "", "", "");
	}

	/**
	 * 二次报价
	 */
	public void quoteAgain(String BiVerificationCode, String BiVerificationKey, String CiVerificationCode, String CiVerificationKey) {
		// isEnquiry 1 is read again on verify success to pick the screen to open.
		response.setIsEnquiry(1);
		response.setBiVerification(BiVerificationCode);
		response.setBiVerificationKey(BiVerificationKey);
		response.setCiVerification(CiVerificationCode);
		response.setCiVerificationKey(CiVerificationKey);
		// The insurances JSON is rebuilt from the current response, so edits such as a new model
		// code reach SecondQuote.
		response.setInsurancesJson(EntityUtil.responseToSubmitInsurance(response));
		Map<String, Object> data = QuoteAndVerifyRequestParmsUtil.SecondQuote(response);
		sendInsuranceRequest(data, SubmitOrderResponse.class, InsuranceAppConstants.quotedAgain);
	}

	/**
	 * 发送保险相关的请求
	 *
	 * @param data   请求参数
	 * @param clazz  返回结果的bean类型
	 * @param method api方法
	 */
	protected void sendInsuranceRequest(Map<String, Object> data, final Class clazz, String method) {
		// The JSON body and the sign both come from the same map, so data must not change between
		// these two lines.
		String dataJson = new Gson().toJson(data);
		String sign = RSAUtils.encryptByPublicKey(AndroidUtils.sortOther(data), InsuranceAppConstants.PUCLIC_KEY, "UTF-8");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app", InsuranceAppConstants.appName);
		params.put("data", dataJson);
		params.put("method", method);
		params.put("timestamp", SystemUtil.getTimeStamp());
		params.put("version", InsuranceAppConstants.versionApi);
		params.put("app_data", SystemUtil.getAppData(context));
		params.put("sign", sign);
		// The reply is unwrapped from the BaseResponseForRsa envelope and only its data string
		// goes to handleResp; an unreadable envelope is handled like a transport failure.
		HttpTask activeTask = new HttpTask(new HttpCallBack() {
			@Override
			public void onSuccess(String msg, int requestCode) {
				BaseResponseForRsa res = (BaseResponseForRsa) AndroidUtils.parseJson(msg, BaseResponseForRsa.class);
				if (res == null) {
					handleErrResp(msg, clazz);
					return;
				}
				String data = res.getData();
				L.iJsonFormat("DjTest___data", data);
				handleResp(data, clazz);
			}

			@Override
			public void onFailure(int errorCode, String msg, int requestCode) {
				handleErrResp(msg, clazz);

			}
		}, params, InsuranceAppConstants.APIUrl(), context, 1);
		// The request runs asynchronously, so handleResp reads response and dialogCode as they are
		// when the reply arrives.
		activeTask.execute();
	}

	/**
	 * 处理返回结果
	 */
	private void handleResp(String msg, Class clazz) {
		// The class handed to sendInsuranceRequest picks the branch; a reply for any other class
		// is ignored.
		if (clazz == SubmitOrderResponse.class) {
			if (dialogCode != null) {
				dialogCode.setProgressBarGone();
			}
			final SubmitOrderResponse res = (SubmitOrderResponse) AndroidUtils.parseJson(msg, SubmitOrderResponse.class);
			if (res == null) {
				if (dialogCode != null) {
					dialogCode.dismiss();
				}
				hideDialog();
				AndroidUtils.showToast(context, context.getString(R.string.net_disable));
				return;
			}
			if (res.getCode().equals("SUCCESS")) {
				if (dialogCode != null) {
					dialogCode.dismiss();
				}
				response.setSubmitOrderResponse(res);
				// For 个人客户 the quote continues at once with gotoHebao and empty codes, so one
				// quoteAndShowDilaog call can lead to both requests; other holder types stop at
				// OrderReceiptActvity.
				if (response.getToubaorenType().equals("个人客户")) {
					// Loading is reshown only when a code dialog was created in this instance and
					// neither flag is set; after a quote that needed no codes, dialogCode is null
					// and nothing is called.
					if (dialogCode != null && !isGoWithTJ && !isGoWithDriverCheck) {
						showDialog();
					}
					gotoHebao("", "", "", "");
				} else {
					hideDialog();
					IntentUtil.showIntent(context, OrderReceiptActvity.class, response);
				}
			} else if (res.getCode().equals("NEED_VERIFICATION")) {
				// An empty or missing code list only shows a toast; otherwise the entered codes
				// return through checkBxCodeListener to quoteAgain.
				hideDialog();
				if (res.getVerificationCodes() != null && res.getVerificationCodes().size() > 0) {
					if (dialogCode != null && dialogCode.isShowing()) {
						dialogCode.refreshCode(res.getVerificationCodes());
						dialogCode.ShowError(res.getDesc());
					} else {
						dialogCode = new DialogCode(context, res.getVerificationCodes());
						dialogCode.setOnCheckBxCodeListener(checkBxCodeListener);
						dialogCode.show();
					}
				} else {
					AndroidUtils.showToast(context, context.getResources().getString(R.string.code_error));
				}

			} else {
				hideDialog();
				if (dialogCode != null) {
					dialogCode.dismiss();
				}
				// CAR_TYPE_ERROR：车型错误，可让用户重新选择车型；CAROWNER_INVALID：确认车主名是否正确
				if (res.getCode().equals("CAR_TYPE_ERROR")) {
					checkCarInfo(res);
				} else if (res.getCode().equals("CAROWNER_INVALID")) {
					checkDriverName(res);
				} else if (res.getCode().equals("SYSTEM_ERROR")) {
					// SYSTEM_ERROR shows a local message, while SERVICE_UNAVAILABLE passes the
					// server's desc.
					IntentUtil.showIntentSysError(context, OrderActivity.class, context.getResources().getString(R.string.quote_error));
				} else if (res.getCode().equals("SERVICE_UNAVAILABLE")) {
					IntentUtil.showIntentSysError(context, OrderActivity.class, res.getDesc());
				} else if (res.getCode().equals("INVALID_TOKEN")) {
					AndroidUtils.showToast(context, res.getDesc());
				} else if (res.getCode().equals("ORDER_ERROR")) {
					AndroidUtils.showToast(context, res.getDesc());
				} else {
					// Any code not matched above opens OrderDetailActivity with both the reply and
					// the order.
					IntentUtil.showIntent(context, OrderDetailActivity.class, res, response);
				}
			}
		} else if (clazz == verifyRes.class) {
			// Unlike the quote branch, the verify branch hides loading before looking at the
			// reply.
			hideDialog();
			if (dialogCode != null) {
				dialogCode.setProgressBarGone();
			}
			final verifyRes res = (verifyRes) AndroidUtils.parseJson(msg, verifyRes.class);
			if (res == null) {
				if (dialogCode != null) {
					dialogCode.dismiss();
				}
				AndroidUtils.showToast(context, context.getString(R.string.net_disable));
				return;
			}
			if (res.getCode().equals("SUCCESS")) {
				if (dialogCode != null) {
					dialogCode.dismiss();
				}
				// biType from the verify reply is copied onto the order before navigation.
				response.setBiType(res.getBiType());
				// isEnquiry 0 opens the order list with a hint and 1 opens the order-or-pay flow;
				// any other value only dismisses the dialog. After quoteAgain in this instance the
				// value is 1.
				if (response.getIsEnquiry() == 0) {
					IntentUtil.showIntentOrderList(context, OrderActivity.class, "hint", "返回订单列表", context.getResources().getString(R.string.quote_success_xunjia));
				} else if (response.getIsEnquiry() == 1) {
					IntentUtil.showIntentOrderOrPay(context, OrderActivity.class, OrderDetailActivity.class, res, response);
				}
			} else if (res.getCode().equals("NEED_VERIFICATION")) {
				if (res.getVerificationCodes() != null && res.getVerificationCodes().size() > 0) {
					if (dialogCode != null && dialogCode.isShowing()) {
						dialogCode.refreshCode(res.getVerificationCodes());
						dialogCode.ShowError(res.getDesc());
					} else {
						dialogCode = new DialogCode(context, res.getVerificationCodes());
						// The verify-stage dialog uses checkBxCodeListenerVer, so entered codes
						// are resent through gotoHebao rather than quoteAgain.
						dialogCode.setOnCheckBxCodeListener(checkBxCodeListenerVer);
						dialogCode.show();
					}
				} else {
					AndroidUtils.showToast(context, context.getResources().getString(R.string.code_error));
				}
			} else {
				if (dialogCode != null) {
					dialogCode.dismiss();
				}
				if (res.getCode().equals("SYSTEM_ERROR")) {
					IntentUtil.showIntentSysError(context, OrderActivity.class, context.getResources().getString(R.string.hebao_error));
				} else if (res.getCode().equals("SERVICE_UNAVAILABLE")) {
					IntentUtil.showIntentSysError(context, OrderActivity.class, res.getDesc());
				} else if (res.getCode().equals("INVALID_TOKEN")) {
					AndroidUtils.showToast(context, res.getDesc());
				} else if (res.getCode().equals("ORDER_ERROR")) {
					AndroidUtils.showToast(context, res.getDesc());
				} else if (res.getCode().equals("NEED_UPLOAD")) {
					// Images are stored first; the upload screen opens only for a non-empty list,
					// otherwise nothing follows the dialog dismissal.
					response.setImages(res.getImages());
					if (response.getImages()!=null&&response.getImages().size()>0){
						IntentUtil.showIntent(context, PaicUploadFileActivity.class, response);
				    }
				} else {
					IntentUtil.showIntent(context, OrderDetailActivity.class, res, response);
				}
			}
		}
	}


	/**
	 * 异常返回报文处理
	 */
	private void handleErrResp(String msg, Class clazz) {
		// Both stages share this path: toast, hide loading, and dismiss any code dialog.
		AndroidUtils.showToast(context, context.getResources().getString(R.string.net_disable));
		hideDialog();
		if (dialogCode != null) {
			dialogCode.dismiss();
		}
	}

	/**
	 * 显示加载dialog
	 */
	public void showDialog() {
		// The indicator only works when the context is a BaseActivity; with any other context
		// nothing is shown.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).setLoadingDialog(2);
		}
	}

	/**
	 * 显示加载dialog with 自定义消息
	 */
	public void showDialogAndLoadingMess(String mess) {
		// The message is set before the mode call on the same activity.
		if (context instanceof BaseActivity) {
			BaseActivity actvity = (BaseActivity) context;
			actvity.setLoadingessage(mess);
			actvity.setLoadingDialog(4);
		}
	}

	public void hideDialog() {
		if (context instanceof BaseActivity) {
			((BaseActivity) context).setLoadingDialog(3);
		}
	}

	/**
	 * 核保
	 */
	public void veryAndShowDialog() {
		showDialog();
		gotoHebao("", "", "", "");
	}

	public void gotoHebao(String BiVerificationCode, String BiVerificationKey, String CiVerificationCode, String CiVerificationKey) {
		// receiptMode 1 is set on every verify call, and unlike quoteAgain the insurances JSON is
		// not rebuilt here.
		response.setReceiptMode(1);
		response.setBiVerification(BiVerificationCode);
		response.setBiVerificationKey(BiVerificationKey);
		response.setCiVerification(CiVerificationCode);
		response.setCiVerificationKey(CiVerificationKey);
		Map<String, Object> data = QuoteAndVerifyRequestParmsUtil.hebao(response);
		sendInsuranceRequest(data, verifyRes.class, InsuranceAppConstants.verify);
	}

	/**
	 * Quote-stage listener: codes typed into DialogCode go back through quoteAgain.
	 */
	private DialogCode.checkBxCodeListener checkBxCodeListener = new DialogCode.checkBxCodeListener() {

		@Override
		public void onCheckBtn(String BiVerificationCode, String BiVerificationKey, String CiVerificationCode, String CiVerificationKey) {
			quoteAgain(BiVerificationCode, BiVerificationKey, CiVerificationCode, CiVerificationKey);
		}
	};

	/**
	 * Verify-stage listener: codes typed into DialogCode go back through gotoHebao.
	 */
	private DialogCode.checkBxCodeListener checkBxCodeListenerVer = new DialogCode.checkBxCodeListener() {

		@Override
		public void onCheckBtn(String BiVerificationCode, String BiVerificationKey, String CiVerificationCode, String CiVerificationKey) {
			gotoHebao(BiVerificationCode, BiVerificationKey, CiVerificationCode, CiVerificationKey);
		}
	};
	/**
	 * Suggested car parsed from suggestValue; the click handler reads it later, so it holds the
	 * value from the most recent parse.
	 */
	private CarInfo entry;

	private void checkCarInfo(final SubmitOrderResponse res) {
		// Without a suggestion there is no dialog, and showIntentOrderOrMain gets the server's
		// desc.
		if (!TextUtils.isEmpty(res.getSuggestValue())) {
			entry = JsonUtil.objectFromJson(res.getSuggestValue(), CarInfo.class);
			if (isShowFirst) {
				DialogTool.createCarCheckError(context, 6, entry, "重新报价", "使用推荐车型报价", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//跳回到输入车牌号界面
						if (MyApplication.getInstance().isHaveOrderActivity()) {
							// Other activities are closed only when an order activity exists;
							// InputLicenseNoActivity starts in either case.
							MyApplication.getInstance().exitExceptMain();
						}
						Intent intentSelect = new Intent(context, InputLicenseNoActivity.class);
						context.startActivity(intentSelect);
						Dialog dialog = (Dialog) v.getTag();
						dialog.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only non-empty fields are copied, so a blank vehicle name keeps the
						// current brand name; the re-quote then rebuilds the insurances JSON with
						// the new values.
						if (!TextUtils.isEmpty(entry.getVehicleName())) {
							response.setBranName(entry.getVehicleName());
						}
						if (!TextUtils.isEmpty(entry.getVehicleId())) {
							response.setModelCode(entry.getVehicleId());
						}
						isGoWithTJ = true;
						quoteAndShowDilaog();
						Dialog dialog = (Dialog) v.getTag();
						dialog.dismiss();
					}
				});
				isShowFirst = false;
			} else {
				DialogTool.createError(context, 1, "error", "根据指定车型自动报价失败", "我知道了", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//跳回到输入车牌号界面
						if (MyApplication.getInstance().isHaveOrderActivity()) {
							MyApplication.getInstance().exitExceptMain();
						}
						Intent intentSelect = new Intent(context, InputLicenseNoActivity.class);
						context.startActivity(intentSelect);
						Dialog dialog = (Dialog) v.getTag();
						dialog.dismiss();
					}
				});
			}
		} else {
			IntentUtil.showIntentOrderOrMain(context, res.getDesc());
		}
	}

	private void checkDriverName(final SubmitOrderResponse res) {
		// With an owner name a hint dialog shows it, and its button hands the reply to
		// onQuoteListener when one is set; an empty owner falls back to showIntentOrderOrMain.
		if (!TextUtils.isEmpty(res.getOwner())) {
			dialogHintDriverName = new DialogHintDriverName(context, res.getOwner(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onQuoteListener != null) {
						onQuoteListener.checkDriverNameCallBack(res);
					}
					if (dialogHintDriverName != null) {
						dialogHintDriverName.dismiss();
					}
				}
			});
			dialogHintDriverName.show();
		} else {
			IntentUtil.showIntentOrderOrMain(context, res.getDesc());
		}
	}

	/**
	 * Implemented by the caller to act on a CAROWNER_INVALID reply after the user confirms the
	 * owner-name hint; the reply passed carries getOwner and getDesc.
	 */
	public interface OnQuoteListener {
		void checkDriverNameCallBack(SubmitOrderResponse res);
	}
}
