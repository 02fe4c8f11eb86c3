/*
 * Fills list rows for visit records with store name, address, sign-in time, contact, remarks and a
 * grid of sign-in images. Tapping a grid image opens UploadBitmapPreviewActivity on that image's
 * index, and tapping amendTex passes the row position to a ListViewOnClickListener supplied by the
 * owner. A status image shows wxbf when a record has no images and yz when its flag is 0, with the
 * flag check applied last.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.activity.UploadBitmapPreviewActivity;
import brilerix.callon.bean.queryVisitByConditionMainList;
import brilerix.callon.listener.ListViewOnClickListener;
import brilerix.callon.util.DateUtil;
import brilerix.callon.view.MyGridView;

public class FootprintAdapter extends XYBaseAdapter<queryVisitByConditionMainList> {
    /**
     * Must be set before any amendTex tap, since the click handler calls it without a null check.
     */
    private ListViewOnClickListener listViewOnClickListener;
    public void setListViewOnClickListener(ListViewOnClickListener listViewOnClickListener){
        this.listViewOnClickListener=listViewOnClickListener;
    }

    public FootprintAdapter(List<queryVisitByConditionMainList> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.foot_print_item, null);
            holder = new ViewHolder();
            holder.signInDateTex = (TextView) convertView.findViewById(R.id.signInDateTex);
            holder.contactNameTex = (TextView) convertView.findViewById(R.id.contactNameTex);
            holder.remarksTex = (TextView) convertView.findViewById(R.id.remarksTex);
            holder.amendTex = (TextView) convertView.findViewById(R.id.amendTex);
            holder.meSeeRecordGridView = (MyGridView) convertView.findViewById(R.id.meSeeRecordGridView);
            holder.invalidSignImg = (ImageView) convertView.findViewById(R.id.invalidSignImg);
            holder.nameTex = (TextView) convertView.findViewById(R.id.nameTex);
            holder.addressTex = (TextView) convertView.findViewById(R.id.addressTex);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final queryVisitByConditionMainList content = data.get(position);
        holder.nameTex.setText(content.getStoreName());
        holder.addressTex.setText(content.getStoreAddress());

        // Everything from the first "." onward is cut off before DateUtil.strToDate parses the
        // sign-in date.
        if (content.getSignInDate().indexOf(".") != -1) {
            // When the record falls on the current day the row shows "今日 " plus the hour and
            // minute and shows amendTex; otherwise it shows the full date and hides amendTex, so
            // only same-day visits can be amended.
            if (DateUtil.getStringDateS().equals(DateUtil.dateToStrYYMMdd(DateUtil.strToDate(content.getSignInDate().substring(0, content.getSignInDate().indexOf("."))))) ) {
                holder.signInDateTex.setText("今日 " + DateUtil.dateToStrHHMM(DateUtil.strToDate(content.getSignInDate().substring(0, content.getSignInDate().indexOf(".")))));
                holder.amendTex.setVisibility(View.VISIBLE);
            } else {
                holder.amendTex.setVisibility(View.INVISIBLE);
                holder.signInDateTex.setText(DateUtil.dateToStr(DateUtil.strToDate(content.getSignInDate().substring(0, content.getSignInDate().indexOf(".")))));
            }
        } else {
            if (DateUtil.getStringDateS().equals(DateUtil.dateToStrYYMMdd(DateUtil.strToDate(content.getSignInDate())))) {
                holder.signInDateTex.setText("今日 " + DateUtil.dateToStrHHMM(DateUtil.strToDate(content.getSignInDate())));
                holder.amendTex.setVisibility(View.VISIBLE);
            } else {
                holder.signInDateTex.setText(DateUtil.dateToStr(DateUtil.strToDate(content.getSignInDate())));
                holder.amendTex.setVisibility(View.INVISIBLE);
            }
        }
        // Joins contact name and phone, with the phone inside full-width parentheses.
        holder.contactNameTex.setText(content.getContactName() + "（" + content.getContactPhone() + "）");
        holder.remarksTex.setText(content.getRemarks());


        // The flag check below runs after this block and sets invalidSignImg again for flag 0, or
        // hides it when the row has sign-in images.
        if (content.getSignInImage() == null || content.getSignInImage().size() == 0) {
            holder.invalidSignImg.setImageResource(R.mipmap.wxbf);
            holder.invalidSignImg.setVisibility(View.VISIBLE);
            holder.meSeeRecordGridView.setVisibility(View.GONE);

        } else {
            holder.invalidSignImg.setVisibility(View.INVISIBLE);
            holder.meSeeRecordGridView.setVisibility(View.VISIBLE);
            // A new grid adapter is created on every bind, because recycled rows may belong to a
            // different record.
            MeSeeRecordGridAdapter adapter = new MeSeeRecordGridAdapter(content.getSignInImage(), context);
            holder.meSeeRecordGridView.setAdapter(adapter);
            holder.meSeeRecordGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    // Sends the tapped index and this record's image list; with no "LOOK" extra
                    // the delete button stays visible, and startActivity delivers no result back
                    // here.
                    Intent intent = new Intent(context, UploadBitmapPreviewActivity.class);
                    intent.putExtra("position", pos);
                    Bundle args = new Bundle();
                    args.putSerializable("bundle", (Serializable) content.getSignInImage());
                    intent.putExtra("intent", args);
                    context.startActivity(intent);
                }
            });
        }


        // Outcomes: no images and flag not 0 shows wxbf; images and flag not 0 hides the status
        // image; flag 0 always shows yz, even when there are images.
        if (content.getFlag() != null && content.getFlag() == 0) {
            holder.invalidSignImg.setVisibility(View.VISIBLE);
            holder.invalidSignImg.setImageResource(R.mipmap.yz);
        } else if (content.getSignInImage() != null && content.getSignInImage().size() != 0) {
            holder.invalidSignImg.setVisibility(View.INVISIBLE);
        }

        // The listener is set again on each bind so a recycled row reports the position it
        // currently shows.
        holder.amendTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listViewOnClickListener.onclick(position);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip repeated findViewById lookups.
     */
    private static class ViewHolder {
        private TextView signInDateTex;
        private TextView contactNameTex;
        private TextView remarksTex;
        private TextView amendTex;
        private TextView addressTex;
        private TextView nameTex;
        private ImageView invalidSignImg;
        private MyGridView meSeeRecordGridView;

    }


}
