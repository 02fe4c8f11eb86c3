/*
 * Binds StoreInfo entries into my_store_item cards in a RecyclerView. Each card shows the name, an
 * ownership label, tag chips, address, salesman, contact, visit count, average interval, last
 * visit time and the first store image. The sign-in button is shown only for stores whose createBy
 * matches the stored "accounts" entry. BaseRecyclerAdapter supplies mInflater, mContext, list and
 * mOnClickListener; sign-in taps reach mOnClickListener.onItemClick with the bound position when a
 * listener is set.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.StoreInfo;
import brilerix.callon.bean.TagListBean;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.GlideUtil;
import brilerix.callon.util.UIUtils;
import brilerix.callon.view.XCFlowLayout;

public class ShopAdapter extends BaseRecyclerAdapter<StoreInfo, RecyclerView.ViewHolder> {

    public ShopAdapter(Context context, List<StoreInfo> list) {
        super(context, list);
    }

    @Override
    public ViewInventoryrHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the card the RecyclerView's layout params without
        // attaching it; the RecyclerView attaches the view itself.
        View view = mInflater.inflate(R.layout.my_store_item, parent, false);

        return new ViewInventoryrHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever builds ViewInventoryrHolder.
        ViewInventoryrHolder viewHolder = (ViewInventoryrHolder) holder;
        StoreInfo storeInfo = list.get(position);

        // Every text field is set in both branches, so a recycled holder never keeps the previous
        // store's text.
        if (!TextUtils.isEmpty(storeInfo.getName())) {
            viewHolder.nameTex.setText(storeInfo.getName());
        } else {
            viewHolder.nameTex.setText("");
        }
        // An isOwnStore of 1 labels the store "我的" (mine); any other value, including 0, labels it
        // "交接给我的" (handed over to me).
        if (storeInfo.getIsOwnStore() == 1) {
            viewHolder.tv_source.setText("我的");
        } else {
            viewHolder.tv_source.setText("交接给我的");
        }
        // Clear tags left over from a recycled holder
        viewHolder.scf_tag.removeAllViews();
        // With a non-empty tag list, one TextView chip is made per TagListBean and added to the
        // flow layout. All chips share one layoutParams object. The margins of 8 and padding of 16
        // are raw pixels, not dp. A null or empty list leaves the layout empty after the clear
        // above.
        if (storeInfo.getTagList() != null && storeInfo.getTagList().size() > 0) {
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = 8;
            layoutParams.rightMargin = 8;

            for (TagListBean bean : storeInfo.getTagList()) {
                TextView textView = new TextView(mContext);
                textView.setText(bean.getName());
                textView.setTextColor(UIUtils.getColor(R.color.c333333));
                textView.setTextSize(10);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(16, 0, 16, 0);
                textView.setBackgroundResource(R.drawable.arc_bg16_f4f4f4);
                viewHolder.scf_tag.addView(textView, layoutParams);
            }
        }
        // delAddress is only used when address is non-empty, and it is appended with no separator,
        // so "Road 5" and "Room 2" show "Road 5Room 2".
        if (!TextUtils.isEmpty(storeInfo.getAddress())) {

            if (!TextUtils.isEmpty(storeInfo.getDelAddress())) {
                viewHolder.addressTex.setText(storeInfo.getAddress() + storeInfo.getDelAddress());
            } else {
                viewHolder.addressTex.setText(storeInfo.getAddress());
            }
        } else {
            viewHolder.addressTex.setText("");
        }
        // The "业务员:" (salesman) and "联系人:" (contact) prefixes stay even when the value is empty.
        if (!TextUtils.isEmpty(storeInfo.getSaleName())) {
            viewHolder.salesmanTex.setText("业务员:" + storeInfo.getSaleName());
        } else {
            viewHolder.salesmanTex.setText("业务员:");
        }
        // The phone is shown only together with a contact name, as "联系人:Name(Phone)". A phone with
        // no name is not displayed.
        if (!TextUtils.isEmpty(storeInfo.getContactName())) {
            if (!TextUtils.isEmpty(storeInfo.getContactPhone())) {
                viewHolder.contactPhone.setText("联系人:" + storeInfo.getContactName() + "(" + storeInfo.getContactPhone() + ")");
            } else {
                viewHolder.contactPhone.setText("联系人:" + storeInfo.getContactName());
            }
        } else {
            viewHolder.contactPhone.setText("联系人:");
        }
        viewHolder.visitNumTex.setText("累积拜访量:" + storeInfo.getVisitNum() + "次");

        // visitAvgDay is a string; an empty or null value shows "0" days.
        if (!TextUtils.isEmpty(storeInfo.getVisitAvgDay())) {
            viewHolder.visitInterval.setText("拜访平均间隔:" + storeInfo.getVisitAvgDay() + "天");
        } else {
            viewHolder.visitInterval.setText("拜访平均间隔:0天");

        }
        if (!TextUtils.isEmpty(storeInfo.getRecentVisitTime())) {
            viewHolder.visitTimeTex.setText("最近拜访时间:" + storeInfo.getRecentVisitTime());
        } else {
            viewHolder.visitTimeTex.setText("最近拜访时间:");
        }

        // getStoreImageList must not return null, since size is called on it directly. The first
        // image URL is loaded; with no images an empty string is passed, so GlideUtil is still
        // called on every bind for this ImageView.
        if (storeInfo.getStoreImageList().size() > 0) {
            GlideUtil.setImageForUrl(mContext, viewHolder.signImg, storeInfo.getStoreImageList().get(0));
        } else {
            GlideUtil.setImageForUrl(mContext, viewHolder.signImg, "");
        }
        // The stored "accounts" entry must be non-null because equals is called on it. Only a
        // match with createBy shows the sign-in button, and INVISIBLE keeps its space in the card.
        if (SharedPrefUtils.getInstance().getEntity("accounts").equals(storeInfo.getCreateBy())) {
            viewHolder.tv_signIn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_signIn.setVisibility(View.INVISIBLE);
        }

        // The listener is rebuilt on every bind and captures that bind's position.
        viewHolder.tv_signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(view, position);
                }
            }
        });
    }

    /**
     * Looks up all eleven card views once when the holder is created, so onBindViewHolder only
     * sets values.
     */
    protected class ViewInventoryrHolder extends RecyclerView.ViewHolder {
        private TextView nameTex;//门店名称
        private XCFlowLayout scf_tag;//标签
        private TextView addressTex;//地址
        private TextView salesmanTex;//业务员名称
        private TextView contactPhone;//联系人及电话
        private TextView visitTimeTex;//拜访时间
        private TextView visitNumTex;//拜访次数
        private TextView visitInterval;//拜访间隔
        private ImageView signImg;//门店图片
        private TextView tv_signIn;//签到按钮
        private TextView tv_source;//来源

        public ViewInventoryrHolder(View itemView) {
            super(itemView);

            nameTex = (TextView) itemView.findViewById(R.id.nameTex);
            scf_tag = (XCFlowLayout) itemView.findViewById(R.id.scf_tag);
            addressTex = (TextView) itemView.findViewById(R.id.addressTex);
            salesmanTex = (TextView) itemView.findViewById(R.id.salesmanTex);
            contactPhone = (TextView) itemView.findViewById(R.id.contactPhone);
            visitTimeTex = (TextView) itemView.findViewById(R.id.visitTimeTex);
            visitNumTex = (TextView) itemView.findViewById(R.id.visitNumTex);
            visitInterval = (TextView) itemView.findViewById(R.id.visitInterval);
            signImg = (ImageView) itemView.findViewById(R.id.signImg);
            tv_signIn = (TextView) itemView.findViewById(R.id.tv_signIn);
            tv_source = (TextView) itemView.findViewById(R.id.tv_source);

        }
    }
}
