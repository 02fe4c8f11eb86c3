/*
 * Fills each row of an insurance order list from a list of OrderListResBean and wires up the row's
 * action buttons. getView inflates or recycles a row and caches its child views in a ViewHolder.
 * It then writes plate, brand, company, quote time, coverage lines, policy numbers and premium,
 * and hands over to showStatus for the status label and showBtn for the buttons that the order
 * status allows. Closing, paying and copying policy numbers are not done here but posted as
 * Messages to the caller's Handler, while supplementing information starts InfoCollectionActivity
 * directly.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.OrderListResBean;
import brilerix.callon.dialog.DialogCloseOrder;
import brilerix.callon.sdcar.activity.InfoCollectionActivity;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.UIUtils;

public class OrderAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, resolve colors, build the close-order dialog, show toasts and start
	 * InfoCollectionActivity.
	 */
	private Context mContext;
	/**
	 * Held by reference, not copied, so changes the caller makes show up after
	 * notifyDataSetChanged; a null list gives an empty adapter.
	 */
	private List<OrderListResBean> list;
	/**
	 * Receives the actions this adapter does not perform itself, told apart by msg.what: 103
	 * carries the bean in obj, 104 carries orderId and desc in the data Bundle, 105 carries copy
	 * text in obj, 106 carries an order id in obj.
	 */
	private Handler handler;

	public OrderAdapter(Context mContext, List<OrderListResBean> list,
			Handler handler) {
		this.mContext = mContext;
		this.list = list;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem and getView are not asked for positions in
		// that case.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean itself, which may be null; getView skips binding for null entries.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 获取当前操作的数据源
		final ViewHolder holder;
		// Rows are recycled: a fresh row gets a ViewHolder stored as its tag, and a reused row
		// gets its holder back from the tag, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_order_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderListResBean info = list.get(position);
		// A null bean leaves a recycled row showing whatever its previous binding set.
		if (info != null) {
			holder.iv_logo.setImageResource(EntityUtil.getLogoLie(info
					.getCompany()));
			holder.tv_licenseNo
					.setText(TextUtils.isEmpty(info.getLicenseNo()) ? ""
							: info.getLicenseNo());
			holder.tv_companyName.setText(EntityUtil.getLogoName(info
					.getCompany()));
			holder.tv_createTime.setText("报价时间："
					+ DateUtil.strTostrYMDHM(info.getInDate()));
			if (TextUtils.isEmpty(info.getOwner())) {
				holder.tv_driverName.setVisibility(View.GONE);
			} else {
				holder.tv_driverName.setVisibility(View.VISIBLE);
				holder.tv_driverName.setText(info.getOwner());
			}
			holder.tv_ppxh
					.setText(TextUtils.isEmpty(info.getBrandName()) ? ""
							: info.getBrandName());

			// Insurance type picks the coverage labels and start-time lines: 1 shows the
			// compulsory line, plus tax when isBuyTax is 1; 2 shows only the commercial line; 3
			// shows both. Each branch sets every one of these views because recycled rows keep old
			// visibility, and a type outside 1 to 3 leaves them as they were.
			if (info.getInsuranceType() == 1) {
				holder.tv_SYInsurance.setVisibility(View.GONE);
				holder.tv_JQInsurance.setVisibility(View.VISIBLE);
				if (info.getIsBuyTax() == 1) {
					holder.tv_TAX.setVisibility(View.VISIBLE);
				} else {
					holder.tv_TAX.setVisibility(View.GONE);
				}

				// The compulsory start line is hidden when the time is empty. Its prefix includes
				// vehicle tax when isBuyTax is 1, so type 1 with isBuyTax 1 and a start time shows
				// "交强险+车船税起保：" followed by the formatted time.
				if (!TextUtils.isEmpty(info.getCiStartTime())) {
					holder.tv_ciTime.setVisibility(View.VISIBLE);
					if (info.getIsBuyTax() == 1) {
						holder.tv_ciTime.setText("交强险+车船税起保："
								+ DateUtil.strTostrYMDHM(info.getCiStartTime()));
					} else {
						holder.tv_ciTime.setText("交强险："
								+ DateUtil.strTostrYMDHM(info.getCiStartTime()));
					}
				} else {
					holder.tv_ciTime.setVisibility(View.GONE);
				}
				holder.tv_biTime.setVisibility(View.GONE);
			}
			if (info.getInsuranceType() == 2) {
				holder.tv_SYInsurance.setVisibility(View.VISIBLE);
				holder.tv_JQInsurance.setVisibility(View.GONE);
				holder.tv_TAX.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(info.getBiStartTime())) {
					holder.tv_biTime.setText("商业险起保："
							+ DateUtil.strTostrYMDHM(info.getBiStartTime()));
					holder.tv_biTime.setVisibility(View.VISIBLE);
				} else {
					holder.tv_biTime.setVisibility(View.GONE);
				}
				holder.tv_ciTime.setVisibility(View.GONE);
			}

			// Type 3 combines both rules above: the commercial line comes from biStartTime and the
			// compulsory line from ciStartTime, each hidden on its own when its time is empty.
			if (info.getInsuranceType() == 3) {
				holder.tv_SYInsurance.setVisibility(View.VISIBLE);
				holder.tv_JQInsurance.setVisibility(View.VISIBLE);
				if (info.getIsBuyTax() == 1) {
					holder.tv_TAX.setVisibility(View.VISIBLE);
				} else {
					holder.tv_TAX.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(info.getBiStartTime())) {
					holder.tv_biTime.setText("商业险起保："
							+ DateUtil.strTostrYMDHM(info.getBiStartTime()));
					holder.tv_biTime.setVisibility(View.VISIBLE);
				} else {
					holder.tv_biTime.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(info.getCiStartTime())) {
					holder.tv_ciTime.setVisibility(View.VISIBLE);
					if (info.getIsBuyTax() == 1) {
						holder.tv_ciTime.setText("交强险+车船税起保："
								+ DateUtil.strTostrYMDHM(info.getCiStartTime()));
					} else {
						holder.tv_ciTime.setText("交强险："
								+ DateUtil.strTostrYMDHM(info.getCiStartTime()));
					}
				} else {
					holder.tv_ciTime.setVisibility(View.GONE);
				}
			}

			// Each policy-number row shows only when its number is non-empty; these TextViews are
			// also read back by the copy button set up in showBtn.
			if (TextUtils.isEmpty(info.getBiPolicyNo())) {
				holder.ll_bibaodanhao.setVisibility(View.GONE);
			} else {
				holder.ll_bibaodanhao.setVisibility(View.VISIBLE);
				holder.tv_biBaodanhao.setText(info.getBiPolicyNo());
			}
			if (TextUtils.isEmpty(info.getCiPolicyNo())) {
				holder.ll_cibaodanhao.setVisibility(View.GONE);
			} else {
				holder.ll_cibaodanhao.setVisibility(View.VISIBLE);
				holder.tv_ciBaodanhao.setText(info.getCiPolicyNo());
			}
			// Premium text is getTotal passed through both UIUtils helpers, then wrapped in the
			// yuan sign and unit.
			holder.tv_baofei
					.setText("￥"
							+ UIUtils.preciseTwo(UIUtils
									.preciseTwoDouble(info.getTotal())) + "元");

			// 订单状态 11：报价中；21：待核保；30：核保中；31：待付款；32：已退回；41：支付中；51：待出单；61：待配送；71：配送中；81：已完成（以接口返回为准）；91：已关闭；
			showStatus(holder, info);
			// 操作按钮显示
			showBtn(holder, info);

		}
		return convertView;
	}

	/**
	 * Holds the row's child views, looked up once in the constructor when the row is inflated and
	 * reused on every later bind of that row.
	 */
	class ViewHolder {
		ImageView iv_logo;
		TextView tv_licenseNo;
		TextView tv_driverName;
		TextView tv_ppxh;
		TextView tv_companyName;
		TextView tv_SYInsurance;
		TextView tv_JQInsurance;
		TextView tv_TAX;
		TextView tv_biTime;
		TextView tv_ciTime;
		TextView tv_biBaodanhao;
		TextView tv_ciBaodanhao;
		TextView tv_baofei;
		TextView tv_copybaodanhao;
		TextView tv_pay;
		TextView tv_status;

		LinearLayout ll_bibaodanhao;
		LinearLayout ll_cibaodanhao;
		LinearLayout ll_pay;

		TextView tv_close;
		TextView tv_createTime;

		public ViewHolder(View convertView) {
			iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			tv_licenseNo = (TextView) convertView
					.findViewById(R.id.tv_licenseNo);
			tv_driverName = (TextView) convertView
					.findViewById(R.id.tv_driverName);
			tv_ppxh = (TextView) convertView.findViewById(R.id.tv_ppxh);
			tv_companyName = (TextView) convertView
					.findViewById(R.id.tv_companyName);
			tv_SYInsurance = (TextView) convertView
					.findViewById(R.id.tv_SYInsurance);
			tv_JQInsurance = (TextView) convertView
					.findViewById(R.id.tv_JQInsurance);
			tv_TAX = (TextView) convertView.findViewById(R.id.tv_TAX);
			tv_biTime = (TextView) convertView.findViewById(R.id.tv_biTime);
			tv_ciTime = (TextView) convertView.findViewById(R.id.tv_ciTime);
			tv_biBaodanhao = (TextView) convertView
					.findViewById(R.id.tv_biBaodanhao);
			tv_ciBaodanhao = (TextView) convertView
					.findViewById(R.id.tv_ciBaodanhao);
			tv_baofei = (TextView) convertView.findViewById(R.id.tv_baofei);
			tv_copybaodanhao = (TextView) convertView
					.findViewById(R.id.tv_copybaodanhao);
			tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
			tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			ll_bibaodanhao = (LinearLayout) convertView
					.findViewById(R.id.ll_bibaodanhao);
			ll_cibaodanhao = (LinearLayout) convertView
					.findViewById(R.id.ll_cibaodanhao);
			ll_pay = (LinearLayout) convertView.findViewById(R.id.ll_pay);
			tv_close = (TextView) convertView.findViewById(R.id.tv_close);
			tv_createTime = (TextView) convertView
					.findViewById(R.id.tv_createTime);
		}
	}

	/**
	 * Maps the status code string to a label and color. A switch on a String throws
	 * NullPointerException if getStatus returns null, and codes not listed fall to default,
	 * leaving the label from the recycled row.
	 */
	private void showStatus(ViewHolder holder, OrderListResBean info) {
		switch (info.getStatus()) {
		case "21":
			holder.tv_status.setText("待核保");
			holder.tv_status.setTextColor(mContext.getResources().getColor(
					R.color.c0084ff));
			break;
		case "30":
			holder.tv_status.setText("核保中");
			holder.tv_status.setTextColor(mContext.getResources().getColor(
					R.color.ff8400));
			break;
		case "31":
			holder.tv_status.setText("待付款");
			holder.tv_status.setTextColor(mContext.getResources().getColor(
					R.color.c0084ff));
			break;
		case "41":
			holder.tv_status.setText("支付中");
			holder.tv_status.setTextColor(mContext.getResources().getColor(
					R.color.ff8400));
			break;
		case "51":
			holder.tv_status.setText("待出单");
			holder.tv_status.setTextColor(mContext.getResources().getColor(
					R.color.c0084ff));
			break;
		case "61":
			holder.tv_status.setText("待配送");
			holder.tv_status.setTextColor(mContext.getResources().getColor(
					R.color.c0084ff));
			break;
		case "71":
			holder.tv_status.setText("配送中");
			holder.tv_status.setTextColor(mContext.getResources().getColor(
					R.color.ff8400));
			break;
		case "91":
			holder.tv_status.setText("已关闭");
			holder.tv_status.setTextColor(mContext.getResources().getColor(
					R.color.c0c0c0));
			break;
		case "11":
			holder.tv_status.setText("报价中");
			holder.tv_status.setTextColor(mContext.getResources().getColor(
					R.color.ff8400));
			break;
		case "81":
			holder.tv_status.setText("已完成");
			holder.tv_status.setTextColor(mContext.getResources().getColor(
					R.color.c7bc120));
			break;
		case "32":
			holder.tv_status.setText("已退回");
			holder.tv_status.setTextColor(mContext.getResources().getColor(
					R.color.ff5454));
			break;

		default:
			break;
		}
	}

	/**
	 * Chooses the visible buttons and their click actions by status. Each listed case sets the
	 * copy button and the ll_pay bar so a recycled row is reset, and listeners are replaced on
	 * every bind so a click acts on the bean bound last, captured as the final info.
	 */
	private void showBtn(final ViewHolder holder, final OrderListResBean info) {

		// 操作按钮显示
		// 订单状态 11：报价中；21：待核保；30：核保中；31：待付款；32：已退回；41：支付中；51：待出单；61：待配送；71：配送中；81：已完成（以接口返回为准）；91：已关闭；
		switch (info.getStatus()) {
		case "11":// 报价中：“关闭订单”按钮，右侧按钮“补充资料”
			// “复制保单号”按钮：隐藏
			holder.tv_copybaodanhao.setVisibility(View.GONE);
			holder.ll_pay.setVisibility(View.VISIBLE);
			holder.tv_pay.setVisibility(View.VISIBLE);
			holder.tv_close.setVisibility(View.VISIBLE);
			holder.tv_close.setText("关闭订单");
			holder.tv_pay.setText("补充资料");
			// 调用关闭订单接口
			holder.tv_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeOrder(info.getUuid());

				}
			});
			holder.tv_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addInfo(info.getUuid());
				}
			});
			break;
		case "21":// 待核保：“关闭订单”按钮，右侧按钮隐藏
			// “复制保单号”按钮：隐藏
			// “支付”按钮：隐藏
			holder.tv_copybaodanhao.setVisibility(View.GONE);
			holder.ll_pay.setVisibility(View.VISIBLE);
			holder.tv_pay.setVisibility(View.GONE);
			holder.tv_close.setVisibility(View.VISIBLE);
			holder.tv_close.setText("关闭订单");
			// 调用关闭订单接口
			holder.tv_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeOrder(info.getUuid());
				}
			});
			break;
		case "30":// 核保中：“关闭订单”按钮，右侧按钮“补充资料”
			// “复制保单号”按钮：隐藏
			holder.tv_copybaodanhao.setVisibility(View.GONE);
			holder.ll_pay.setVisibility(View.VISIBLE);
			holder.tv_pay.setVisibility(View.VISIBLE);
			holder.tv_close.setVisibility(View.VISIBLE);
			holder.tv_close.setText("关闭订单");
			holder.tv_pay.setText("补充资料");
			// 调用关闭订单接口
			holder.tv_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeOrder(info.getUuid());

				}
			});
			holder.tv_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addInfo(info.getUuid());
				}
			});
			break;
		case "31":// 待支付：“关闭订单”按钮，右侧按钮“立即支付”
			// “复制保单号”按钮：隐藏
			holder.tv_copybaodanhao.setVisibility(View.GONE);
			holder.ll_pay.setVisibility(View.VISIBLE);
			holder.tv_close.setVisibility(View.VISIBLE);
			holder.tv_close.setText("关闭订单");
			// 调用关闭订单接口
			holder.tv_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeOrder(info.getUuid());
				}
			});
			// 0:不可网上支付，1:可网上付款
			if (info.getIsEnquiry() != 0) { // 立即支付
				holder.tv_pay.setVisibility(View.VISIBLE);
				holder.tv_pay.setText("立即支付");
				holder.tv_pay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						payNow(info);
					}
				});
			} else { // 支付方式：不可网上支付
				holder.tv_pay.setVisibility(View.GONE);
			}
			break;
		case "32":// 已退回：“关闭订单”按钮
			holder.tv_copybaodanhao.setVisibility(View.GONE);
			holder.ll_pay.setVisibility(View.VISIBLE);
			holder.tv_pay.setVisibility(View.GONE);
			holder.tv_close.setVisibility(View.VISIBLE);
			holder.tv_close.setText("关闭订单");
			// 调用关闭订单接口
			holder.tv_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeOrder(info.getUuid());
				}
			});
			break;
		case "41":// 支付中 不显示按钮
			// “复制保单号”按钮：隐藏
			holder.tv_copybaodanhao.setVisibility(View.GONE);
			// Statuses 41 and 91 hide both the whole ll_pay bar and the copy button, so the row
			// shows no actions.
			holder.ll_pay.setVisibility(View.GONE);
			break;
		case "91":// 已关闭：不显示按钮
			holder.tv_copybaodanhao.setVisibility(View.GONE);
			holder.ll_pay.setVisibility(View.GONE);
			break;
		case "51":// 待出单：“复制保单号”按钮，需要给接口返回的保单号对应
		case "61":// 待配送：“复制保单号”按钮，需要给接口返回的保单号对应
		case "71":// 配送中：“复制保单号”按钮，需要给接口返回的保单号对应
		case "81":// 已完成：“复制保单号”按钮，需要给接口返回的保单号对应
			// For these statuses the action bar is hidden and the copy button shows when at least
			// one policy number exists; for example, an empty ci number with a non-empty bi number
			// shows it, and two empty numbers hide it.
			holder.ll_pay.setVisibility(View.GONE);
			if (TextUtils.isEmpty(info.getCiPolicyNo()) && TextUtils.isEmpty(info.getBiPolicyNo())) {
				holder.tv_copybaodanhao.setVisibility(View.GONE);
			} else {
				holder.tv_copybaodanhao.setVisibility(View.VISIBLE);
			}
			// 不管该订单是什么状态 都拷贝保单号
			// 复制
			holder.tv_copybaodanhao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Copy text is read from the row's policy-number TextViews, which getView
					// filled from this bean before calling showBtn. With both numbers present it
					// is the commercial number, a newline, then the compulsory number; with only
					// one present it is that one alone.
					String copyText = "";
					if (!TextUtils.isEmpty(info.getCiPolicyNo())
							&& !TextUtils.isEmpty(info.getBiPolicyNo())) {
						copyText = holder.tv_biBaodanhao.getText().toString()
								+ "\n"
								+ holder.tv_ciBaodanhao.getText().toString();
					} else {
						if (!TextUtils.isEmpty(info.getBiPolicyNo())) {
							copyText = holder.tv_biBaodanhao.getText()
									.toString();
						}
						if (!TextUtils.isEmpty(info.getCiPolicyNo())) {
							copyText = holder.tv_ciBaodanhao.getText()
									.toString();
						}
					}
					// 复制操作
					Message msg = handler.obtainMessage();
					// The copy itself is done by the Handler, which receives the text in obj as
					// message 105.
					msg.obj = copyText;
					msg.what = 105;
					handler.sendMessage(msg);
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the whole order bean as message 103; payment is carried out on the Handler side.
	 */
	private void payNow(OrderListResBean info) {
		Message msg = handler.obtainMessage();
		msg.obj = info;
		msg.what = 103;
		handler.sendMessage(msg);
	}

	/**
	 * 关闭订单
	 * 
	 * @param orderId
	 */
	private void closeOrder(final String orderId) {
		// The dialog passes itself as the tag of the clicked view, and the listener reads the
		// chosen or typed reason from it.
		final DialogCloseOrder dialogCloseOrder = new DialogCloseOrder(mContext,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogCloseOrder dialog = (DialogCloseOrder) v.getTag();
						String desc = dialog.getDesc();
						// A reason that is empty after trimming only shows a toast and leaves the
						// dialog open for another try.
						if (TextUtils.isEmpty(desc.trim())) {
							AndroidUtils
									.showToast(mContext, "请选择或者输入关闭原因");
						} else {
							// Order id and reason go in the message's Bundle under "orderId" and
							// "desc" with what 104; the dialog is dismissed only after the message
							// is sent.
							Message msg = handler.obtainMessage();
							Bundle bundle = new Bundle();
							bundle.putString("orderId", orderId);
							bundle.putString("desc", desc);
							msg.setData(bundle);
							msg.what = 104;
							handler.sendMessage(msg);
							dialog.dismiss();
						}
					}
				});
		dialogCloseOrder.show();
	}

	/**
	 * 补充资料
	 * 
	 * @param orderId
	 */
	private void addInfo(String orderId) {
		// Passes the order's uuid as the "orderId" extra and starts the activity from the
		// adapter's context rather than going through the Handler.
		Intent intent = new Intent(mContext, InfoCollectionActivity.class);
		intent.putExtra("orderId", orderId);
		mContext.startActivity(intent);
	}

	/**
	 * 图片上传
	 * 
	 * @param orderId
	 */
	private void uploadFile(String orderId) {
		// Posts the order id as message 106 in obj for the Handler to act on.
		Message msg = handler.obtainMessage();
		msg.obj = orderId;
		msg.what = 106;
		handler.sendMessage(msg);
	}
}
