/*
 * Binds visit records into ListView rows showing the sign-in time, the contact, the remarks and an
 * optional image grid. The sign-in date string has any text from the first dot onward removed
 * before it is parsed. Today's records show a prefixed time and, for the owning account, an amend
 * label whose tap sends the position to listViewOnClickListener. invalidSignImg is set in two
 * steps, first by image presence and then by flag, so the order of those blocks decides which mark
 * shows. Tapping a grid image opens UploadBitmapPreviewActivity with the same extras layout that
 * FootprintAdapter1 uses.
 */
package brilerix.callon.adapter;

import android.content.ClipboardManager;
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
import brilerix.callon.bean.VisitRecords;
import brilerix.callon.listener.ListViewOnClickListener;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.DateUtil;
import brilerix.callon.view.MyGridView;

//我看见的
public class MeSeeRecordAdapter extends XYBaseAdapter<VisitRecords> {
    /**
     * Receives amend taps with the row position, so it must be set before amendTex can be tapped.
     */
    private ListViewOnClickListener listViewOnClickListener;

    public void setListViewOnClickListener(ListViewOnClickListener listViewOnClickListener) {
        this.listViewOnClickListener = listViewOnClickListener;
    }

    public MeSeeRecordAdapter(List<VisitRecords> list, Context context) {
        super(list, context);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.me_see_record_item, null);
            holder = new ViewHolder();
            holder.signInDateTex = (TextView) convertView.findViewById(R.id.signInDateTex);
            holder.contactNameTex = (TextView) convertView.findViewById(R.id.contactNameTex);
            holder.remarksTex = (TextView) convertView.findViewById(R.id.remarksTex);
            holder.amendTex = (TextView) convertView.findViewById(R.id.amendTex);
            holder.meSeeRecordGridView = (MyGridView) convertView.findViewById(R.id.meSeeRecordGridView);
            holder.invalidSignImg = (ImageView) convertView.findViewById(R.id.invalidSignImg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VisitRecords content = data.get(position);
        // Cut off any fractional seconds before parsing the date
        if (content.getSignInDate().indexOf(".") != -1) {

            // substring(0, indexOf(".")) keeps everything before the first dot, so a value ending
            // in ".0" loses that suffix before strToDate parses it.
            if (DateUtil.getStringDateS().equals(DateUtil.dateToStrYYMMdd(DateUtil.strToDate(content.getSignInDate().substring(0, content.getSignInDate().indexOf(".")))))) {
                holder.signInDateTex.setText("今日 " + DateUtil.dateToStrHHMM(DateUtil.strToDate(content.getSignInDate().substring(0, content.getSignInDate().indexOf(".")))));
                if (content.getSalseBelong().equals(SharedPrefUtils.getInstance().getEntity("accounts"))) {
                    holder.amendTex.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the label's space so rows line up whether or not amend is
                    // offered.
                    holder.amendTex.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.amendTex.setVisibility(View.INVISIBLE);
                // Earlier days show the full dateToStr format instead of the prefixed HH:MM form.
                holder.signInDateTex.setText(DateUtil.dateToStr(DateUtil.strToDate(content.getSignInDate().substring(0, content.getSignInDate().indexOf(".")))));
            }
        } else {
            // Same today check and amend rule as the dotted branch, applied to the unchanged
            // string.
            if (DateUtil.getStringDateS().equals(DateUtil.dateToStrYYMMdd(DateUtil.strToDate(content.getSignInDate())))) {
                holder.signInDateTex.setText("今日 " + DateUtil.dateToStrHHMM(DateUtil.strToDate(content.getSignInDate())));
                if (content.getSalseBelong().equals(SharedPrefUtils.getInstance().getEntity("accounts"))) {
                    holder.amendTex.setVisibility(View.VISIBLE);
                } else {
                    holder.amendTex.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.signInDateTex.setText(DateUtil.dateToStr(DateUtil.strToDate(content.getSignInDate())));
                holder.amendTex.setVisibility(View.INVISIBLE);
            }
        }

        holder.contactNameTex.setText(content.getContactName() + "（" + content.getContactPhone() + "）");
        holder.remarksTex.setText(content.getRemarks());

        // The listener captures this row's record, copies its remarks to the clipboard and returns
        // false, leaving the long click unconsumed.
        holder.remarksTex.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                cmb.setText(content.getRemarks());

                AndroidUtils.showToast(context,"内容已复制到剪切板，快去粘贴吧~");

                return false;
            }
        });

        // With images present the mark is cleared first, so the flag check below decides whether
        // anything shows.
        if (content.getSignInImage() != null && content.getSignInImage().size() != 0) {
            holder.invalidSignImg.setVisibility(View.INVISIBLE);
            holder.meSeeRecordGridView.setVisibility(View.VISIBLE);
            MeSeeRecordGridAdapter adapter = new MeSeeRecordGridAdapter(content.getSignInImage(), context);
            holder.meSeeRecordGridView.setAdapter(adapter);
            holder.meSeeRecordGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, UploadBitmapPreviewActivity.class);
                    intent.putExtra("position", position);
                    Bundle bundle = new Bundle();
                    // The cast requires the list returned by getSignInImage to be Serializable.
                    bundle.putSerializable("bundle", (Serializable) content.getSignInImage());
                    intent.putExtra("intent", bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            // The flag check below sets invalidSignImg's image again for flag "0" only.
            holder.invalidSignImg.setImageResource(R.mipmap.wxbf);
            holder.invalidSignImg.setVisibility(View.VISIBLE);
            holder.meSeeRecordGridView.setVisibility(View.GONE);
        }
        // Flag "0" shows the yz image. Any other value, or null, hides the mark on a row with
        // images and keeps the no-photo mark on a row without.
        if (content.getFlag()!=null&&content.getFlag().equals("0")) {
            // With no images and flag "0", yz replaces the wxbf set above, so the no-photo mark
            // never shows on such a row.
            holder.invalidSignImg.setVisibility(View.VISIBLE);
            holder.invalidSignImg.setImageResource(R.mipmap.yz);
        }else if (content.getSignInImage() != null && content.getSignInImage().size() != 0) {
            holder.invalidSignImg.setVisibility(View.INVISIBLE);
        }


        holder.amendTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position this row was built with.
                listViewOnClickListener.onclick(position);
            }
        });
        return convertView;
    }

    /**
     * Stored as the row view's tag so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        private TextView signInDateTex;//拜访日期
        private TextView contactNameTex;//拜访记录
        private TextView remarksTex;//拜访备注
        private TextView amendTex;//修改
        private MyGridView meSeeRecordGridView;//拜访图片
        private ImageView invalidSignImg;//无效数据
    }
}
