/*
 * Binds visit-ranking rows to a ListView. setList replaces the data and redraws; getView inflates
 * layout_visititem_one when no view is recycled, then writes the city or name and four counts as
 * text.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.VisitBean;

/**
 * 拜访量排名: one row per city or salesman with its visits, first visits, return visits and
 * registrations.
 */
public class VisitAdapterOne extends BaseAdapter {
    private Context context;
    private List<VisitBean> list;

    public VisitAdapterOne(Context context) {
        this.context = context;
    }

    public List<VisitBean> getList() {
        return list;
    }

    public void setList(List<VisitBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before setList, gives zero rows.
        return list == null ? 0 : list.size();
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
        // Recycled rows are reused, so each field below is overwritten for the new position.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_visititem_one, null);
        }
        // getVisitCount, getIsFirst, getIsTwo and getSales fill tv_ShopNum, tv_VistitNum,
        // tv_ReturnVisitNum and tv_registerNum, each through String.valueOf so the int is not read
        // as a resource id.
        VisitBean bean = list.get(i);
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.getCityOrName());
        ((TextView) view.findViewById(R.id.tv_ShopNum)).setText(String.valueOf(bean.getVisitCount()));
        ((TextView) view.findViewById(R.id.tv_VistitNum)).setText(String.valueOf(bean.getIsFirst()));
        ((TextView) view.findViewById(R.id.tv_ReturnVisitNum)).setText(String.valueOf(bean.getIsTwo()));
        ((TextView) view.findViewById(R.id.tv_registerNum)).setText(String.valueOf(bean.getSales()));
        return view;
    }
}
