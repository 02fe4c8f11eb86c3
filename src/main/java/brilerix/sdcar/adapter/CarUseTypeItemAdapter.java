/*
 * Binds one category's vehicle-use options, each row showing a title plus two description lines,
 * and marks the row whose title equals msg as selected. The selected row shows the description
 * block, the arrow and highlight colours; other rows collapse the block and use neutral colours.
 * setDes colours fixed character ranges of the first description according to the option title,
 * and for two titles it also colours part of the second description.
 */
package brilerix.sdcar.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.sdcar.bean.CarUseTypeItem;

/**
 * 车辆类型item布局-适配器
 *
 */
public class CarUseTypeItemAdapter extends BaseAdapter{
	
	private Context context;
	private List<CarUseTypeItem> list;
	private String msg = "";
	/**
	 * Three colour spans built once from the same colour resource and reused for every row's text.
	 */
	private ForegroundColorSpan fcs;  // 设置字体颜色
	private ForegroundColorSpan fcs1;  // 设置字体颜色
	private ForegroundColorSpan fcs2;  // 设置字体颜色
	/**
	 * Rebuilt on each setDes call from the current item's two descriptions; the fields keep only
	 * the most recently bound row's text.
	 */
	private SpannableStringBuilder sb;
	private SpannableStringBuilder sb1;
	
	public CarUseTypeItemAdapter(Context context, List<CarUseTypeItem> list, String str) {
		this.context = context;
		this.list = list;
		this.msg = str;
		this.fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.c000000));
		this.fcs1 = new ForegroundColorSpan(context.getResources().getColor(R.color.c000000));
		this.fcs2 = new ForegroundColorSpan(context.getResources().getColor(R.color.c000000));
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_carusetype_item, null);
			viewHolder = new ViewHolder(); 
			viewHolder.ll_item = convertView.findViewById(R.id.ll_item);
			viewHolder.ll_select = convertView.findViewById(R.id.ll_select);
			viewHolder.ll_des = convertView.findViewById(R.id.ll_des);
			viewHolder.tv_select = convertView.findViewById(R.id.tv_select);
			viewHolder.des_one = convertView.findViewById(R.id.des_one);
			viewHolder.des_two = convertView.findViewById(R.id.des_two);
			viewHolder.iv_select = convertView.findViewById(R.id.iv_select);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		CarUseTypeItem itemBean = list.get(position);
		if (itemBean != null) {
			viewHolder.tv_select.setText(itemBean.getTitle());
			
			setDes(itemBean, viewHolder);
			
			// TextUtils.isEmpty counts null as empty, so des_two is hidden when the second
			// description is null or blank; both branches are needed because a recycled row keeps
			// its previous visibility.
			if(TextUtils.isEmpty(itemBean.getDes_two())) {
				viewHolder.des_two.setVisibility(View.GONE);
			}else {
				viewHolder.des_two.setVisibility(View.VISIBLE);
			}
			
			// Selection is an exact string match on the title; every visual property is set in
			// both branches so a recycled row never keeps the previous row's look.
			if (msg.equals(itemBean.getTitle())) {
				viewHolder.ll_item.setBackgroundResource(R.drawable.carusetype_select);
				viewHolder.ll_select.setBackgroundResource(R.color.c29aif7);
				viewHolder.ll_des.setVisibility(View.VISIBLE);
				viewHolder.tv_select.setTextColor(context.getResources().getColor(R.color.white));
				viewHolder.iv_select.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ll_item.setBackgroundResource(R.drawable.carusetype_unselect);
				viewHolder.ll_select.setBackgroundResource(R.color.fcfcfc);
				viewHolder.ll_des.setVisibility(View.GONE);
				viewHolder.tv_select.setTextColor(context.getResources().getColor(R.color.c333333));
				viewHolder.iv_select.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}
	
	/**
	 * 设置车辆说明
	 * @param itemBean
	 */
	private void setDes(CarUseTypeItem itemBean, ViewHolder viewHolder) {
		// Span offsets below are fixed character indexes into des_one with an exclusive end: (8,
		// 10) colours characters 8 and 9. setSpan throws IndexOutOfBoundsException if des_one is
		// shorter than the end index, so each title's description must be at least that long, for
		// example 29 characters for the titles using (15, 29).
		sb = new SpannableStringBuilder(itemBean.getDes_one());
		sb1 = new SpannableStringBuilder(itemBean.getDes_two());
		
		// Switching on a String throws NullPointerException for a null title; titles not listed
		// fall to default and show both descriptions uncoloured.
		switch (itemBean.getTitle()) {
		case "出租租赁":
			sb.setSpan(fcs, 8, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			sb.setSpan(fcs1, 14, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			break;
		case "公路客运":
			sb.setSpan(fcs, 8, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			sb.setSpan(fcs1, 14, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			break;
		case "旅游客运":
			sb.setSpan(fcs, 8, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			sb.setSpan(fcs1, 14, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			break;
		case "营业货车":
			sb.setSpan(fcs, 8, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			sb.setSpan(fcs1, 14, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			// Colours des_two from the first occurrence of the character 载 up to, but not
			// including, its last character: with 载 at index 3 in a 10-character string the span
			// is 3 to 9. If the character is absent, indexOf gives -1 and setSpan throws.
			sb1.setSpan(fcs2, itemBean.getDes_two().indexOf("载"), itemBean.getDes_two().length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			break;
		case "营业挂车":
			sb.setSpan(fcs, 8, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			sb.setSpan(fcs1, 14, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			break;
		case "其他营业车辆":
			sb.setSpan(fcs, 8, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			break;
		case "家庭自用汽车":
			sb.setSpan(fcs, 8, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			sb.setSpan(fcs1, 15, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			break;
		case "非营业企业客车":
			sb.setSpan(fcs, 8, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			sb.setSpan(fcs1, 15, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			break;
		case "非营业机关、事业团体客车":
			sb.setSpan(fcs, 8, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			sb.setSpan(fcs1, 15, 25, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			break;
		case "非营业货车":
			sb.setSpan(fcs, 8, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			sb.setSpan(fcs1, 15, 29, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			sb1.setSpan(fcs2, itemBean.getDes_two().indexOf("载"), itemBean.getDes_two().length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			break;
		case "非营业挂车":
			sb.setSpan(fcs, 8, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			sb.setSpan(fcs1, 15, 29, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			break;
		case "其他非营业车辆":
			sb.setSpan(fcs, 8, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
			break;

		default:
			break;
		}
		
		// Set as spanned text so the coloured ranges display; getView decides the visibility of
		// des_two after this call returns.
		viewHolder.des_one.setText(sb);
		viewHolder.des_two.setText(sb1);
	}

	public class ViewHolder {
		LinearLayout ll_item;  // 将 ll_select 和 ll_des 包裹进来
		LinearLayout ll_select;  // 选择 - 包裹区
		LinearLayout ll_des;  // 车辆说明 - 包裹区
		TextView tv_select;  // 选中是哪个
		TextView des_one;  // 第一条说明
		TextView des_two;  // 第二条说明
		ImageView iv_select;  // 选择箭头
	}
	
}
