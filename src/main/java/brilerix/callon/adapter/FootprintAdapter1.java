/*
 * Binds visit records into RecyclerView cards, each showing the store, the address, the sign-in
 * time, the contact, the remarks and an optional grid of sign-in images. A date header is shown
 * only on a row that getPositionForSection reports as the first with that day's date. An amend
 * control appears only on records signed in today whose owner matches the stored "accounts"
 * entity, and tapping it hands the row position to listViewOnClickListener. Tapping a grid image
 * opens UploadBitmapPreviewActivity with the tapped index and the record's full image list. The
 * isAdmin flag, fixed in the constructor, decides whether the visitor name line is shown.
 */
package brilerix.callon.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.activity.UploadBitmapPreviewActivity;
import brilerix.callon.bean.VisitRecords;
import brilerix.callon.listener.ListViewOnClickListener;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.L;
import brilerix.callon.view.MyGridView;

public class FootprintAdapter1 extends BaseRecyclerAdapter<VisitRecords, RecyclerView.ViewHolder> {
    /**
     * Read on every bind to show or hide the realName line; it is set only by the constructor.
     */
    private boolean isAdmin = false;
    /**
     * Receives amend taps with the bound row position, so it must be set through the setter before
     * the user can tap amendImg.
     */
    private ListViewOnClickListener listViewOnClickListener;

    public void setListViewOnClickListener(ListViewOnClickListener listViewOnClickListener) {
        this.listViewOnClickListener = listViewOnClickListener;
    }


    public FootprintAdapter1(Context context, List<VisitRecords> list, boolean isAdmin) {
        super(context, list);
        this.isAdmin = isAdmin;
    }


    @Override
    public ViewInventoryrHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false lets the layout use the parent's layout
        // params while RecyclerView does the attaching.
        View view = mInflater.inflate(R.layout.foot_print_item11111, parent, false);
        ViewInventoryrHolder holder = new ViewInventoryrHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder returns ViewInventoryrHolder for every viewType, so this cast holds
        // for every holder this adapter creates.
        final ViewInventoryrHolder itemHolder = (ViewInventoryrHolder) holder;
        final VisitRecords content = list.get(position);
        itemHolder.nameTex.setText(content.getStoreName());
        AndroidUtils.setTypeImg(content.getStoreType(), itemHolder.storeTypeImg);
        // A null or empty store address becomes "" so it does not print as "null", and it is
        // appended directly after getAddress() with no separator.
        String storeAddressText=TextUtils.isEmpty(content.getStoreAddress())?"":content.getStoreAddress();
        itemHolder.addressTex.setText(content.getAddress()+storeAddressText);
        // Both branches set the same HH:MM text, so this today check only decides the amend
        // controls, and it needs getStringDateS and dateToStrYYMMdd to produce strings in the same
        // format.
        if (DateUtil.getStringDateS().equals(DateUtil.dateToStrYYMMdd(DateUtil.strToDate(content.getSignInDate())))) {
            itemHolder.signInDateTex.setText(DateUtil.dateToStrHHMM(DateUtil.strToDate(content.getSignInDate())));
            // amendImg and amendView are always switched together, and each branch sets both
            // explicitly so a recycled holder never keeps the previous row's state.
            if (content.getSalseBelong().equals(SharedPrefUtils.getInstance().getEntity("accounts"))) {
                itemHolder.amendImg.setVisibility(View.VISIBLE);
                itemHolder.amendView.setVisibility(View.VISIBLE);
            } else {
                itemHolder.amendImg.setVisibility(View.GONE);
                itemHolder.amendView.setVisibility(View.GONE);
            }
        } else {
            itemHolder.signInDateTex.setText(DateUtil.dateToStrHHMM(DateUtil.strToDate(content.getSignInDate())));
            itemHolder.amendImg.setVisibility(View.GONE);
            itemHolder.amendView.setVisibility(View.GONE);
        }
        // Admin rows show the visitor's real name, while other rows collapse the line with GONE so
        // it takes no space.
        if (isAdmin) {
            itemHolder.realName.setText("拜访人:"+content.getRealName());
            itemHolder.realName.setVisibility(View.VISIBLE);
        } else {
            itemHolder.realName.setVisibility(View.GONE);
        }
        itemHolder.contactNameTex.setText("拜访对象:"+content.getContactName() + "（" + content.getContactPhone() + "）");
        itemHolder.remarksTex.setText(content.getRemarks());
        // The listener captures this bind's record, so a long press copies that record's remarks;
        // returning false leaves the long click unconsumed.
        itemHolder.remarksTex.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(content.getRemarks());
                AndroidUtils.showToast(mContext, "内容已复制到剪切板，快去粘贴吧~");
                return false;
            }
        });
        // Show the date header only on the first item of each date group
        int section = getPositionForSection(position);
        // With day dates [A, A, B], positions 0 and 2 match their own section and show the header,
        // while position 1 maps to 0 and hides it.
        if (section == position) {
            itemHolder.monthTex.setVisibility(View.VISIBLE);
        } else {
            itemHolder.monthTex.setVisibility(View.GONE);
        }
        // The header text uses the same dateToStrYYMMdds format that getPositionForSection groups
        // by, and it is set even while the header is hidden.
        itemHolder.monthTex.setText(DateUtil.dateToStrYYMMdds(DateUtil.strToDate(content.getSignInDate())));
        // A new grid adapter is built on every bind with a non-empty image list, and a null or
        // empty list hides the grid.
        if (content.getSignInImage() != null && content.getSignInImage().size() > 0) {
            itemHolder.meSeeRecordGridView.setVisibility(View.VISIBLE);
            MeSeeRecordGridAdapter adapter = new MeSeeRecordGridAdapter(content.getSignInImage(), mContext);
            itemHolder.meSeeRecordGridView.setAdapter(adapter);
            itemHolder.meSeeRecordGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    L.d("ssssss1","sssssss");
                    Intent intent = new Intent(mContext, UploadBitmapPreviewActivity.class);
                    intent.putExtra("position", position);
                    Bundle bundle = new Bundle();
                    // The cast requires the list returned by getSignInImage to be Serializable;
                    // the preview activity receives it under "bundle" inside the "intent" extra.
                    bundle.putSerializable("bundle", (Serializable) content.getSignInImage());
                    intent.putExtra("intent", bundle);
                    mContext.startActivity(intent);
                }
            });
        } else {
            itemHolder.meSeeRecordGridView.setVisibility(View.GONE);
        }
        // Flag "0" shows the wx image, and any other value or null uses INVISIBLE, which keeps the
        // image's space in the layout.
        if (content.getFlag() != null && content.getFlag().equals("0")) {
            itemHolder.invalidSignImg.setVisibility(View.VISIBLE);
            itemHolder.invalidSignImg.setImageResource(R.mipmap.wx);
        } else {
            itemHolder.invalidSignImg.setVisibility(View.INVISIBLE);
        }
        // An empty or null isFirst and "1" both give scbf, and every other value gives hf.
        if (TextUtils.isEmpty(content.getIsFirst())) {
            itemHolder.isFirstImg.setImageResource(R.mipmap.scbf);
        } else if (content.getIsFirst().equals("1")) {
            itemHolder.isFirstImg.setImageResource(R.mipmap.scbf);
        } else {
            itemHolder.isFirstImg.setImageResource(R.mipmap.hf);
        }
        itemHolder.amendImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound.
                listViewOnClickListener.onclick(position);
            }
        });
    }

    /**
     * Despite the name, the argument is a list index: the method formats that record's day, scans
     * from index 0 and returns the first index with the same day, so a contiguous run of records
     * from one day maps to its first row. The scan reaches the argument's own index at the latest,
     * and each call is linear in the list size.
     */
    public int getPositionForSection(int section) {
        String newDate = DateUtil.dateToStrYYMMdds(DateUtil.strToDate(list.get(section).getSignInDate()));
        for (int i = 0; i < getItemCount(); i++) {
            String date = DateUtil.dateToStrYYMMdds(DateUtil.strToDate(
                    list.get(i).getSignInDate()));
            if (newDate.equals(date)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Caches the card's child views once per created holder so binding needs no further lookups.
     */
    protected class ViewInventoryrHolder extends RecyclerView.ViewHolder {
        private TextView signInDateTex;//拜访日期
        private TextView contactNameTex;//拜访记录
        private TextView remarksTex;//拜访备注
        private ImageView amendImg;//修改
        private MyGridView meSeeRecordGridView;//拜访图片
        private ImageView invalidSignImg;//无效数据
        private TextView nameTex;
        private TextView addressTex;
        private TextView monthTex;
        /**
         * A plain view shown and hidden together with amendImg.
         */
        private View amendView;
        private TextView realName;
        private ImageView storeTypeImg;
        private ImageView isFirstImg;

        public ViewInventoryrHolder(View convertView) {
            super(convertView);
            signInDateTex = (TextView) convertView
                    .findViewById(R.id.signInDateTex);
            contactNameTex = (TextView) convertView
                    .findViewById(R.id.contactNameTex);

            remarksTex = (TextView) convertView
                    .findViewById(R.id.remarksTex);
            amendImg = (ImageView) convertView.findViewById(R.id.amendImg);
            meSeeRecordGridView = (MyGridView) convertView.findViewById(R.id.meSeeRecordGridView);
            invalidSignImg = (ImageView) convertView.findViewById(R.id.invalidSignImg);
            nameTex=(TextView)convertView.findViewById(R.id.nameTex);
            addressTex=(TextView)convertView.findViewById(R.id.addressTex);
            monthTex=(TextView)convertView.findViewById(R.id.monthTex);
            amendView=convertView.findViewById(R.id.amendView);
            realName=(TextView)convertView.findViewById(R.id.realName);
            storeTypeImg=(ImageView)convertView.findViewById(R.id.storeTypeImg);
            isFirstImg=(ImageView)convertView.findViewById(R.id.isFirstImg);
        }

    }
}
