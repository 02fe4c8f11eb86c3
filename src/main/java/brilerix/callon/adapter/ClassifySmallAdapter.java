/*
 * Lists SmallClassifyBean entries by branch name and marks the one whose branch code equals
 * currentBranchCode with a visible icon and a different text color. setList replaces the selected
 * code and calls notifyDataSetChanged, so the visible rows are rebound. Each time getView binds
 * the marked row, it reports that bean to the OnCurrentValueListener if one is set. The callback
 * can therefore fire repeatedly for the same selection.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.SmallClassifyBean;

public class ClassifySmallAdapter extends BaseAdapter {

    private Context context;
    private List<SmallClassifyBean> list;
    private String currentBranchCode;
    /**
     * Optional. getView skips the call while it is null, so only binds after registration reach
     * it.
     */
    private OnCurrentValueListener onCurrentValueListener;

    public interface OnCurrentValueListener {
        void currentValue(SmallClassifyBean SmallClassifyBean);
    }

    public void setCurrentValueListener(OnCurrentValueListener onCurrentValueListener) {
        this.onCurrentValueListener = onCurrentValueListener;
    }

    public ClassifySmallAdapter(Context context, List<SmallClassifyBean> list, String currentBranchCode) {
        this.context = context;
        this.list = list;
        this.currentBranchCode = currentBranchCode;
    }

    /**
     * 选中的子类编码
     *
     * @param BranchCode
     */
    public void setList(String BranchCode) {
        // A code that no entry carries, or an empty one, clears the mark from all rows.
        this.currentBranchCode = BranchCode;
        ClassifySmallAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean directly; the position must be in range of a non-null list.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_smallclassify_item, null);
            viewHolder = new ViewHolder();
            viewHolder.rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
            viewHolder.iv_selectIcon = (ImageView) convertView.findViewById(R.id.iv_selectIcon);
            viewHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final SmallClassifyBean mSmallClassifyBean = list.get(position);
        if (mSmallClassifyBean != null) {
            // A null or empty branch name shows as blank text.
            viewHolder.tv_text.setText(TextUtils.isEmpty(mSmallClassifyBean.getBranchName()) ? "" : mSmallClassifyBean.getBranchName());

            // Both codes must be non-empty and equal, so with a null current code no row is
            // marked.
            if (!TextUtils.isEmpty(mSmallClassifyBean.getBranchCode()) && !TextUtils.isEmpty(currentBranchCode) && mSmallClassifyBean.getBranchCode().equals(currentBranchCode)) {
                viewHolder.iv_selectIcon.setVisibility(View.VISIBLE);
                viewHolder.tv_text.setTextColor(context.getResources().getColor(R.color.ff7200));
                // Fires on every bind of the marked row, for example after scrolling or after
                // setList, not once per selection change.
                if (onCurrentValueListener != null)
                    onCurrentValueListener.currentValue(mSmallClassifyBean);
            } else {
                // Recycled rows may have shown the icon, so this branch hides it and restores the
                // text color.
                viewHolder.iv_selectIcon.setVisibility(View.GONE);
                viewHolder.tv_text.setTextColor(context.getResources().getColor(R.color.c333333));
            }
        }
        return convertView;
    }

     class ViewHolder {
        RelativeLayout rl_container;
        ImageView iv_selectIcon;
        TextView tv_text;
    }

}
