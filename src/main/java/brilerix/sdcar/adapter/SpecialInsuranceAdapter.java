/*
 * Shows a list of AgreementSafe entries, one row each with the entry's name and a menu view that
 * deletes that entry when tapped. The list arrives later through setAgreements, which also
 * refreshes the view; until then getCount returns 0.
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

public class SpecialInsuranceAdapter extends BaseAdapter {

    private Context context;
    private List<AgreementSafe> agreements;

    public SpecialInsuranceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so deletions made from a row's menu also change the caller's
     * list.
     */
    public void setAgreements(List<AgreementSafe> agreements) {
        this.agreements = agreements;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (agreements == null) {
            return 0;
        } else {
            return agreements.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // The item and id are the same for every row, so callers must read entries from their own
        // list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call without using convertView.
        convertView = LayoutInflater.from(context).inflate(R.layout.layout_specialinsurance_item1, null);
        TextView titletv = (TextView) convertView.findViewById(R.id.title);
        TextView menutv = (TextView) convertView.findViewById(R.id.menu);

        AgreementSafe agreementSafe = agreements.get(position);
        if (agreementSafe != null) {
            // A null name is shown as an empty string.
            titletv.setText(agreementSafe.getAgreeName()==null?"":agreementSafe.getAgreeName());
        }
        menutv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when this row was bound; remove shifts later entries
                // down one place, and invalidating makes the list rebuild every row from the new
                // contents.
                agreements.remove(position);
                notifyDataSetInvalidated();
            }
        });
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
