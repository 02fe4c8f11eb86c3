/*
 * Lists AllClassifyBean entries by major name and highlights the one whose major code equals
 * currentMajorCode. The caller sets that code through the constructor or setList, which stores it
 * and calls notifyDataSetChanged so getView rebinds the visible rows. While binding the
 * highlighted row, getView passes that bean to the registered OnCurrentValueListener. The listener
 * therefore hears about the selection each time that row is drawn, not only when the code changes.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.AllClassifyBean;

public class ClassifyBigAdapter extends BaseAdapter {

    private Context context;
    private List<AllClassifyBean> list;
    private String currentMajorCode;
    /**
     * Optional. getView checks for null, so a listener set after the first draw only hears from
     * later binds.
     */
    private OnCurrentValueListener onCurrentValueListener;

    /**
     * Callback that getView feeds with the bean of the highlighted row.
     */
    public interface OnCurrentValueListener {
        void currentValue(AllClassifyBean AllClassifyBean);
    }

    public void setCurrentValueListener(OnCurrentValueListener onCurrentValueListener) {
        this.onCurrentValueListener = onCurrentValueListener;
    }

    public ClassifyBigAdapter(Context context, List<AllClassifyBean> list, String currentMajorCode) {
        this.context = context;
        this.list = list;
        this.currentMajorCode = currentMajorCode;
    }

    /**
     * 选中的父类编码
     *
     * @param MajorCode
     */
    public void setList(String MajorCode) {
        // A code that no entry carries leaves every row unhighlighted, and the listener is not
        // called.
        this.currentMajorCode = MajorCode;
        ClassifyBigAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean at the position directly, so the position must be in range of a
        // non-null list.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_bingclassify_item, null);
            viewHolder = new ViewHolder();
            viewHolder.rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
            viewHolder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
            viewHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AllClassifyBean mBigClassifyBean = list.get(position);
        if (mBigClassifyBean != null) {
            // A null or empty name shows as blank text.
            viewHolder.tv_text.setText(TextUtils.isEmpty(mBigClassifyBean.getMajorName()) ? "" : mBigClassifyBean.getMajorName());

            // Both codes must be non-empty to match, so a null or empty current code highlights
            // nothing.
            if (!TextUtils.isEmpty(mBigClassifyBean.getMajorCode()) && !TextUtils.isEmpty(currentMajorCode) && mBigClassifyBean.getMajorCode().equals(currentMajorCode)) {
                viewHolder.rl_container.setBackgroundColor(context.getResources().getColor(R.color.white));
                viewHolder.tv_line.setVisibility(View.VISIBLE);
                viewHolder.tv_text.setTextColor(context.getResources().getColor(R.color.ff7200));
                // Runs on every bind of the highlighted row, for example after scrolling back onto
                // it or after each notifyDataSetChanged. The listener may therefore receive the
                // same bean several times.
                if (onCurrentValueListener != null)
                    onCurrentValueListener.currentValue(mBigClassifyBean);
            } else {
                // The recycled view may have been the highlighted one, so this branch resets the
                // background, marker line and text color.
                viewHolder.rl_container.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                viewHolder.tv_line.setVisibility(View.GONE);
                viewHolder.tv_text.setTextColor(context.getResources().getColor(R.color.c333333));
            }
        }
        return convertView;
    }

     class ViewHolder {
        RelativeLayout rl_container;
        TextView tv_line, tv_text;
    }

}
