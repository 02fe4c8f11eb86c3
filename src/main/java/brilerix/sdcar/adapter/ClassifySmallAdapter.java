/*
 * Lists small classification entries by branch name and marks the one whose branch code equals
 * currentBranchCode with a visible select icon and accent text colour. setList swaps the selected
 * code and refreshes the list. The match is reported through OnCurrentValueListener while the
 * matching row is being bound, so it repeats on each rebind of that row and does not fire while
 * that row is off screen.
 */
package brilerix.sdcar.adapter;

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
import brilerix.sdcar.bean.SmallClassifyBean;

public class ClassifySmallAdapter extends BaseAdapter {
	private Context context;
	private List<SmallClassifyBean> list;
	private String currentBranchCode;
	private OnCurrentValueListener onCurrentValueListener;

	public ClassifySmallAdapter(Context context, List<SmallClassifyBean> list,
			String currentBranchCode) {
		this.context = context;
		this.list = list;
		this.currentBranchCode = currentBranchCode;
	}

	public void setCurrentValueListener(
			OnCurrentValueListener onCurrentValueListener) {
		this.onCurrentValueListener = onCurrentValueListener;
	}

	public void setList(String currentBranchCode) {
		this.currentBranchCode = currentBranchCode;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		// Unlike getView this does no null check; list.get throws for an index outside the list.
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.layout_smallclassify_item, null);
			viewHolder = new ViewHolder();
			viewHolder.rl_container = (RelativeLayout) view
					.findViewById(R.id.rl_container);
			viewHolder.iv_selectIcon = (ImageView) view
					.findViewById(R.id.iv_selectIcon);
			viewHolder.tv_text = (TextView) view.findViewById(R.id.tv_text);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

        SmallClassifyBean smallDataBean = list.get(i);
		if (smallDataBean != null) {
		    // Null or empty names become empty text, clearing any text left on a recycled view.
		    viewHolder.tv_text.setText(TextUtils.isEmpty(smallDataBean.getBranchName()) ?
                    "" : smallDataBean.getBranchName());
		    // A match requires both codes to be non-empty and equal; with no current code, no row
		    // is marked.
		    if (!TextUtils.isEmpty(smallDataBean.getBranchCode()) &&
                    !TextUtils.isEmpty(currentBranchCode) &&
                    smallDataBean.getBranchCode().equals(currentBranchCode)
                    ) {
		        viewHolder.iv_selectIcon.setVisibility(View.VISIBLE);
		        viewHolder.tv_text.setTextColor(context.getResources().getColor(R.color.ff7200));

                // Register the listener before the first layout pass, since a selection bound
                // earlier is not reported again until its row rebinds.
                if (onCurrentValueListener != null)
                    onCurrentValueListener.currentValue(smallDataBean);
                
            } else {
		        // Unselected rows reset the icon and colour explicitly because views are reused
		        // between positions.
		        viewHolder.iv_selectIcon.setVisibility(View.GONE);
		        viewHolder.tv_text.setTextColor(context.getResources().getColor(R.color.c333333));
            }
        }

		return view;
	}

	class ViewHolder {
		RelativeLayout rl_container;
		ImageView iv_selectIcon;
		TextView tv_text;
	}

    public interface OnCurrentValueListener {
        void currentValue(SmallClassifyBean bean);
    }
}
