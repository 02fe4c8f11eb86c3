/*
 * Binds sales-ranking rows to a ListView. setList swaps in a new list and redraws; getView
 * inflates layout_salesstatistics_item when no view is recycled, then fills in the name, the
 * premium at two decimals, and the paid-order and enquiry counts. Rows are disabled unless
 * setAllItemEnable(true) was called, so clicks are ignored by default.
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
import brilerix.callon.bean.StatisticsSaleBean;
import brilerix.callon.util.UIUtils;

/**
 * 销售情况排名: one row per salesman, agent or region with its premium, paid orders and quotes.
 * Rows take taps only after setAllItemEnable(true).
 */
public class SalesStaisticsAdapter extends BaseAdapter {
    private Context context;
    private List<StatisticsSaleBean> list;
    private boolean allItemEnable;

    public SalesStaisticsAdapter(Context context) {
        this.context = context;
    }

    public List<StatisticsSaleBean> getList() {
        return list;
    }

    public void setList(List<StatisticsSaleBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setAllItemEnable(boolean allItemEnable) {
        // Takes effect on the next layout pass; it does not call notifyDataSetChanged itself.
        this.allItemEnable = allItemEnable;
    }

    @Override
    public boolean isEnabled(int position) {
        return allItemEnable;
    }

    @Override
    public int getCount() {
        // No rows until setList supplies a list.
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
        // Recycled views are reused as they are, so every field is rewritten below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_salesstatistics_item, null);
        }
        // The premium goes through preciseTwoDouble and then preciseTwo for two-decimal display.
        // The counts go through String.valueOf, so an int is not taken as a resource id.
        StatisticsSaleBean bean = list.get(i);
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.getName());
        ((TextView) view.findViewById(R.id.tv_totalNum)).setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(bean.getPayAmount())));
        ((TextView) view.findViewById(R.id.tv_payNum)).setText(String.valueOf(bean.getPayQty()));
        ((TextView) view.findViewById(R.id.tv_XunJiaNum)).setText(String.valueOf(bean.getEnquiryQty()));
        return view;
    }
}
