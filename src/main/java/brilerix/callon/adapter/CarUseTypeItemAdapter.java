/*
 * Fills a list of rows from CarUseTypeItem entries and highlights the row whose title equals the
 * msg string given at construction. getView reuses row views through ViewHolder, then hands each
 * item to setDes. setDes wraps the two description texts in spannable builders and colors fixed
 * character ranges, chosen by a switch on the title. The selected row gets the selected
 * backgrounds, white title text, a visible check image and its description block, while every
 * other row collapses that block. No method changes msg after construction.
 */
package brilerix.callon.adapter;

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
import brilerix.callon.bean.CarUseTypeItem;

public class CarUseTypeItemAdapter extends BaseAdapter {

    private Context context;
    private List<CarUseTypeItem> list;
    /**
     * Title of the selected row. getView compares each item's title to it with equals, so the
     * match is exact and case-sensitive.
     */
    private String msg;
    /**
     * Three spans built once in the constructor and reused for every row. setDes attaches fcs and
     * fcs1 to the first description and fcs2 to the second.
     */
    private ForegroundColorSpan fcs, fcs1, fcs2;
    /**
     * Rebuilt from the current item's texts on each setDes call. Only setDes reads them, so they
     * carry no state from one row to the next.
     */
    private SpannableStringBuilder sb, sb1;

    public CarUseTypeItemAdapter(Context context, List<CarUseTypeItem> list, String msg) {
        this.context = context;
        this.list = list;
        this.msg = msg;
        // All three spans use the same color resource. Resolving it here means binding a row needs
        // no resource lookup for the spans.
        fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.c000000));
        fcs1 = new ForegroundColorSpan(context.getResources().getColor(R.color.c000000));
        fcs2 = new ForegroundColorSpan(context.getResources().getColor(R.color.c000000));
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of a crash.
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
        ViewHolder viewHolder;
        // Child views are inflated and looked up only for a new row. Recycled rows reuse the
        // holder stored in the view's tag.
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the item layout's root are ignored,
            // because there is no parent to build layout params from.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_carusetype_item, null);
            viewHolder = new ViewHolder();
            viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            viewHolder.ll_select = (LinearLayout) convertView.findViewById(R.id.ll_select);
            viewHolder.ll_des = (LinearLayout) convertView.findViewById(R.id.ll_des);
            viewHolder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
            viewHolder.des_one = (TextView) convertView.findViewById(R.id.des_one);
            viewHolder.des_two = (TextView) convertView.findViewById(R.id.des_two);
            viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CarUseTypeItem item = list.get(position);
        if (item != null) {
            viewHolder.tv_select.setText(item.getTitle());
            // setDes runs before the visibility checks, so both description views hold this item's
            // text even while hidden. The second view is hidden when the item has no second
            // description.
            setDes(item, viewHolder);
            if (TextUtils.isEmpty(item.getDes_two())) {
                viewHolder.des_two.setVisibility(View.GONE);
            } else {
                viewHolder.des_two.setVisibility(View.VISIBLE);
            }

            // A reused view may still carry the other state, so both branches set every styled
            // property.
            if (msg.equals(item.getTitle())) {
                viewHolder.ll_item.setBackgroundResource(R.drawable.carusetype_select);
                viewHolder.ll_select.setBackgroundResource(R.color.c29aif7);
                viewHolder.ll_des.setVisibility(View.VISIBLE);
                viewHolder.tv_select.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.iv_select.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_item.setBackgroundResource(R.drawable.carusetype_unselect);
                viewHolder.ll_select.setBackgroundResource(R.color.fcfcfc);
                // Descriptions are shown only under the selected row.
                viewHolder.ll_des.setVisibility(View.GONE);
                viewHolder.tv_select.setTextColor(context.getResources().getColor(R.color.c333333));
                // INVISIBLE, not GONE, keeps the check image's space, so the title stays in place
                // whether or not the row is selected.
                viewHolder.iv_select.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    public class ViewHolder {
        LinearLayout ll_item, ll_select, ll_des;
        ImageView iv_select;
        TextView tv_select, des_one, des_two;
    }

    /**
     * Colors parts of the descriptions by fixed character offsets per title. setSpan's end index
     * is exclusive, so (8, 10) covers characters 8 and 9. The INCLUSIVE_INCLUSIVE flag only
     * decides whether text inserted at either edge joins the span. If des_one is shorter than a
     * case's end offset, setSpan throws IndexOutOfBoundsException.
     */
    private void setDes(CarUseTypeItem item, ViewHolder viewHolder) {
        sb = new SpannableStringBuilder(item.getDes_one());
        sb1 = new SpannableStringBuilder(item.getDes_two());
        // Titles with no case keep plain descriptions. A switch on a String matches with equals.
        switch (item.getTitle()) {
            case "营业货车":
                sb.setSpan(fcs, 8, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sb.setSpan(fcs1, 14, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // Colors the second description from the first occurrence of the marker character
                // up to, but not including, its last character. For example, length 12 with the
                // marker at index 5 colors characters 5 to 10. A missing marker gives -1, and
                // setSpan then throws.
                sb1.setSpan(fcs2, item.getDes_two().indexOf("载"), item.getDes_two().length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case "非营业货车":
                sb.setSpan(fcs, 8, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // The end offset is 29, so des_one for this title must be at least 29 characters
                // long.
                sb.setSpan(fcs1, 15, 29, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sb1.setSpan(fcs2, item.getDes_two().indexOf("载"), item.getDes_two().length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case "家庭自用汽车":
                sb.setSpan(fcs, 8, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sb.setSpan(fcs1, 15, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case "非营业企业客车":
                sb.setSpan(fcs, 8, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sb.setSpan(fcs1, 15, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case "非营业机关、事业团体客车":
                sb.setSpan(fcs, 8, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sb.setSpan(fcs1, 15, 25, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case "出租租赁":
                sb.setSpan(fcs, 8, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sb.setSpan(fcs1, 14, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case "营业挂车":
                sb.setSpan(fcs, 8, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sb.setSpan(fcs1, 14, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case "非营业挂车":
                sb.setSpan(fcs, 8, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sb.setSpan(fcs1, 15, 29, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case "公路客运":
                sb.setSpan(fcs, 8, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sb.setSpan(fcs1, 14, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case "旅游客运":
                sb.setSpan(fcs, 8, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sb.setSpan(fcs1, 14, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            // For these last two titles only the first range of des_one is colored.
            case "其他营业车辆":
                sb.setSpan(fcs, 8, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case "其他非营业车辆":
                sb.setSpan(fcs, 8, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
        }
        // Text is set on every bind, which overwrites whatever a recycled row showed before.
        viewHolder.des_one.setText(sb);
        viewHolder.des_two.setText(sb1);
    }

}
