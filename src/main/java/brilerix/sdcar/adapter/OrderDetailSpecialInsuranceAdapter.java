/*
 * Shows the names of a list of special agreements, one text row per entry. setAgreements swaps in
 * the list and triggers a redraw. getView inflates a new row on every call and does not reuse
 * convertView.
 */
package brilerix.sdcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.sdcar.bean.AgreementSafe;

public class OrderDetailSpecialInsuranceAdapter extends BaseAdapter {

    private Context context;
    private List<AgreementSafe> agreements;

    public OrderDetailSpecialInsuranceAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is held by reference, and null clears the display.
     */
    public void setAgreements(List<AgreementSafe> agreements) {
        this.agreements = agreements;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return agreements == null ? 0 : agreements.size();
    }

    /**
     * No item or id is exposed, so callers cannot read entries back through this adapter.
     */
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
        View view = LayoutInflater.from(context).inflate(R.layout.layout_orderdetailspecialinsurance_item, null);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        AgreementSafe agreementSafe = agreements.get(position);
        if (agreementSafe != null) {
            // A null name is shown as empty text.
            tv_title.setText(agreementSafe.getAgreeName() == null ? "" : agreementSafe.getAgreeName());
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
