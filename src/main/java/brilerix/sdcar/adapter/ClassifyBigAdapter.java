/*
 * Lists major classification entries by name and highlights the one whose major code equals
 * currentMajorCode with a white background, a visible indicator line and accent text colour.
 * setList changes the selected code and refreshes so the rows rebind. The selection is reported
 * through OnCurrentValueListener from inside getView, so the listener fires whenever the matching
 * row is bound, including on scroll and on every refresh, and not while that row is off screen.
 */
package brilerix.sdcar.adapter;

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
import brilerix.sdcar.bean.AllClassifyBean;

public class ClassifyBigAdapter extends BaseAdapter {
	private Context context;
	private List<AllClassifyBean> list;
	private String currentMajorCode;
	private OnCurrentValueListener onCurrentValueListener;

    public ClassifyBigAdapter(Context context, List<AllClassifyBean> list, String currentMajorCode) {
        this.context = context;
        this.list = list;
        this.currentMajorCode = currentMajorCode;
    }

    public void setCurrentValueListener(OnCurrentValueListener onCurrentValueListener) {
        this.onCurrentValueListener = onCurrentValueListener;
    }

    public void setList(String currentMajorCode) {
        this.currentMajorCode = currentMajorCode;
        this.notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return list==null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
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
			view = LayoutInflater.from(context).inflate(R.layout.layout_bingclassify_item, null);
			viewHolder = new ViewHolder();
			viewHolder.rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
			viewHolder.tv_line = (TextView) view.findViewById(R.id.tv_line);
			viewHolder.tv_text = (TextView) view.findViewById(R.id.tv_text);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

        AllClassifyBean bigDataBean = list.get(i);
		if (bigDataBean != null) {
		    // A null or empty name is shown as an empty string, so a recycled row does not keep
		    // old text.
		    viewHolder.tv_text.setText(TextUtils.isEmpty(bigDataBean.getMajorName()) ?
                    "" : bigDataBean.getMajorName());
		    // Both codes must be non-empty for a match, so an empty current code leaves every row
		    // unselected.
		    if (!TextUtils.isEmpty(bigDataBean.getMajorCode()) &&
                    !TextUtils.isEmpty(currentMajorCode) &&
                    bigDataBean.getMajorCode().equals(currentMajorCode)
		            ) {
		        viewHolder.rl_container.setBackgroundColor(context.getResources().getColor(R.color.white));
		        viewHolder.tv_line.setVisibility(View.VISIBLE);
		        viewHolder.tv_text.setTextColor(context.getResources().getColor(R.color.ff7200));

                // Called during binding, possibly several times for the same bean; set the
                // listener before the list is first drawn or the initial selection goes
                // unreported.
                if (onCurrentValueListener != null)
                    onCurrentValueListener.currentValue(bigDataBean);
            } else {
		        // Resets all three properties so a recycled view previously shown as selected
		        // loses its highlight.
		        viewHolder.rl_container.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                viewHolder.tv_line.setVisibility(View.GONE);
                viewHolder.tv_text.setTextColor(context.getResources().getColor(R.color.c333333));
            }
        }

		return view;
	}

	class ViewHolder {
		RelativeLayout rl_container;
		TextView tv_line;
		TextView tv_text;
	}

    public interface OnCurrentValueListener {
        void currentValue(AllClassifyBean bean);
    }
}
