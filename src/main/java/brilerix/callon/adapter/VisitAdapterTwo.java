/*
 * Lists visits as a numbered timeline where each row shows its 1-based position and
 * "time拜访了store", with connector lines above and below that are hidden at the two ends. The list
 * arrives through setList, which redraws; rows stay disabled for clicks unless
 * setAllItemEnable(true) is called.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.VisitBean;

public class VisitAdapterTwo extends BaseAdapter {

    private Context context;
    private List<VisitBean> list;
    /**
     * Defaults to false, so every row starts out not clickable.
     */
    private boolean isAllItemEnable = false;

    public VisitAdapterTwo(Context context) {
        this.context = context;
    }

    public void setList(List<VisitBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_visititem, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The first row hides its upper line and the last hides its lower one. With three rows,
        // row 0 has no top line, row 2 has no bottom line and row 1 shows both; a single row hides
        // both, since 0 is also getCount()-1.
        if(i==0){
            viewHolder.line_up.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.line_up.setVisibility(View.VISIBLE);
        }

        if(i==getCount()-1){
            viewHolder.line_bottom.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.line_bottom.setVisibility(View.VISIBLE);
        }
        // Positions are shown from 1, e.g. position 0 displays "1".
        viewHolder.tv_num.setText(String.valueOf(i+1));
        VisitBean bean = list.get(i);
        if(bean!=null){
            // Null or empty fields become "", so the text never shows "null"; e.g. a missing store
            // name gives "time拜访了".
            String str_time=TextUtils.isEmpty(bean.getArrivalTime())?"":bean.getArrivalTime();
            String str_storeName=TextUtils.isEmpty(bean.getStoreName())?"":bean.getStoreName();
            viewHolder.tv_text.setText(str_time+"拜访了"+str_storeName);
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        return isAllItemEnable;
    }

    public boolean isAllItemEnable() {
        return isAllItemEnable;
    }

    public void setAllItemEnable(boolean allItemEnable) {
        isAllItemEnable = allItemEnable;
    }

    /**
     * Looks up the four row views once, in the constructor, so a recycled row reuses them through
     * the view's tag.
     */
    class ViewHolder {
        private TextView line_up;
        private TextView line_bottom;
        private TextView tv_text;
        private TextView tv_num;

        public ViewHolder(View v) {
            line_up = (TextView) v.findViewById(R.id.line_up);
            line_bottom = (TextView) v.findViewById(R.id.line_bottom);
            tv_text = (TextView) v.findViewById(R.id.tv_text);
            tv_num = (TextView) v.findViewById(R.id.tv_num);
        }
    }
}
