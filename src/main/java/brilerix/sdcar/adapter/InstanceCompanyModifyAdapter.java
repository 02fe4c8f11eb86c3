/*
 * Binds BXCompany insurers to selectable rows for changing an order's company. It uses the same
 * row layout, repair block and selection rules as InstanceCompanyAdapter, but leaves the badge
 * view alone. The constructor records whether any item's insurance code equals companyCode.
 * getView uses that flag and the mode fields first and type to pick the row that shows the select
 * icon. setSelect moves the selection to a given position and resets the agent's toggle. Taps are
 * reported through TextAlterClickListener: alter when a non-agent taps the repair block, isCheck
 * when an agent toggles the selected row.
 */
package brilerix.sdcar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.EntityUtil;
import brilerix.sdcar.bean.BXCompany;

public class InstanceCompanyModifyAdapter extends BaseAdapter{

    private Context context;
    private List<BXCompany> list;
    private int type = 0;
    /**
     * Selection mode. It is 0 until setSelect is first called, so the row comes from companyCode
     * or position 0; after that it is 1, and position type is selected.
     */
    private int  first = 0 ;
    private String companyCode;
    /**
     * Set only by the constructor scan, so replacing items in the list later does not change it.
     */
    private boolean ishave = false;
    /**
     * A single toggle state for the agent's select box, kept by the adapter and not by each item.
     */
    private boolean isChechk = false;
    private TextAlterClickListener textAlterClickListener;

    public void setTextAlterClickListener(TextAlterClickListener textAlterClickListener) {
        this.textAlterClickListener = textAlterClickListener;
    }

    public class ViewHolder{
        ImageView iv_logoIcon,iv_toubaoLogo;
        ImageView iv_selectIcon;
        TextView tv_title;
        TextView tv_content,tv_select;
        TextView tv_xiuliChang;
        TextView tv_songxiuMa,tv_repair,tv_NoUsed;
        LinearLayout ll_songxiuMa,ll_xiuliChang,ll_repair;
    }

    /**
     * Any Context works here, since the constructor makes no cast. The list and every item's
     * insurance code must be non-null, or the equals call throws; a null companyCode matches
     * nothing.
     */
    public InstanceCompanyModifyAdapter(Context context, List<BXCompany> list, String companyCode){
        this.context = context;
        this.list = list;
        this.companyCode = companyCode;
        for (BXCompany b:list){
            if (b.getInsCode().equals(companyCode)){
                ishave = true;
            }
        }
    }

    /**
     * Selects the row at position type from now on and unchecks the toggle. Example: setSelect(0)
     * redraws with row 0 selected, even if another row matched companyCode.
     */
    public void setSelect(int type){
        this.type = type;
        first = 1 ;
        isChechk = false;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The holder is built once per inflated row and fetched from the tag on reuse, so each
        // visibility below must be set on every bind.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_instancecompany_adapter_item,null);
            holder.iv_logoIcon = (ImageView)convertView.findViewById(R.id.iv_logoIcon);
            holder.iv_toubaoLogo = (ImageView)convertView.findViewById(R.id.iv_toubaoLogo);
            holder.iv_selectIcon = (ImageView)convertView.findViewById(R.id.iv_selectIcon);
            holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
            holder.tv_xiuliChang = (TextView)convertView.findViewById(R.id.tv_xiuliChang);
            holder.tv_songxiuMa = (TextView)convertView.findViewById(R.id.tv_songxiuMa);
            holder.ll_songxiuMa = (LinearLayout) convertView.findViewById(R.id.ll_songxiuMa);
            holder.ll_xiuliChang = (LinearLayout)convertView.findViewById(R.id.ll_xiuliChang);
            holder.ll_repair = (LinearLayout)convertView.findViewById(R.id.ll_repair);
            holder.tv_repair = (TextView)convertView.findViewById(R.id.tv_repair);
            holder.tv_NoUsed = (TextView)convertView.findViewById(R.id.tv_NoUsed);
            holder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        final BXCompany mCompany = list.get(position);
        // A null item returns the row unchanged.
        if (mCompany == null){
            return convertView;
        }
        holder.iv_logoIcon.setImageResource(EntityUtil.getLogoLie(mCompany.getInsCode()));
        holder.tv_title.setText(mCompany.getInsName());
        holder.tv_content.setText(mCompany.getAd());

        // The block is hidden only when both repair fields are empty; each non-empty field shows
        // its own sub-row.
        if (TextUtils.isEmpty(mCompany.getRepairName())&&TextUtils.isEmpty(mCompany.getRepairCode())){
            holder.ll_repair.setVisibility(View.GONE);
        }else{
            if (!TextUtils.isEmpty(mCompany.getRepairCode())){
                holder.ll_songxiuMa.setVisibility(View.VISIBLE);
                holder.tv_songxiuMa.setText(mCompany.getRepairCode());
            }else{
                holder.ll_songxiuMa.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mCompany.getRepairName())){
                holder.ll_xiuliChang.setVisibility(View.VISIBLE);
                holder.tv_xiuliChang.setText(mCompany.getRepairName());
            }else{
                holder.ll_xiuliChang.setVisibility(View.GONE);
            }
            // Agents see no edit link and no toggle here; setSelectValue shows the toggle
            // afterwards only on the selected row. Non-agents get a block click that passes the
            // position and the item's select index to alter.
            if (EntityUtil.isAgents(SharedPrefUtils.getInstance().getEntity("type"))) {
                holder.tv_repair.setVisibility(View.GONE);
                holder.tv_NoUsed.setVisibility(View.GONE);
                holder.tv_select.setVisibility(View.GONE);
            }else{
                holder.tv_repair.setVisibility(View.VISIBLE);
                holder.tv_NoUsed.setVisibility(View.GONE);
                holder.tv_select.setVisibility(View.GONE);
                holder.ll_repair.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textAlterClickListener != null) {
                            textAlterClickListener.alter(position, mCompany.getSelectIndex());
                        }
                    }
                });
            }
            // Comes after the agent branch so the marker overrides it. A repair name equal to this
            // fixed string hides both sub-rows and shows only that string.
            if (!TextUtils.isEmpty(mCompany.getRepairName())) {
                if (mCompany.getRepairName().equals("不使用送修码")) {
                    holder.ll_songxiuMa.setVisibility(View.GONE);
                    holder.ll_xiuliChang.setVisibility(View.GONE);
                    holder.tv_NoUsed.setVisibility(View.VISIBLE);
                    holder.tv_NoUsed.setText("不使用送修码");
                }
            }
            // Resets any GONE left on a recycled row by an item without repair data.
            holder.ll_repair.setVisibility(View.VISIBLE);
        }
        // Before setSelect, the row whose code equals companyCode is selected, or row 0 if none
        // matched. Example: codes [A, B], companyCode B selects row 1.
        if (first == 0){
            if (ishave){
                holder.iv_selectIcon.setVisibility(mCompany.getInsCode().equals(companyCode) ? View.VISIBLE : View.INVISIBLE);
                if (mCompany.getInsCode().equals(companyCode)) {
                    setSelectValue(mCompany,holder);
                }
            }else{
                holder.iv_selectIcon.setVisibility(position==0?View.VISIBLE:View.INVISIBLE);
                if (position==0){
                    setSelectValue(mCompany,holder);
                }
            }
        }
        // After setSelect only position type is selected; a value outside the list leaves every
        // row without the icon.
        if (first == 1){
            holder.iv_selectIcon.setVisibility(type==position?View.VISIBLE:View.INVISIBLE);
            if (type==position) {
                setSelectValue(mCompany,holder);
            }
        }
        return convertView;
    }

    /**
     * Only agents see the toggle, and only for items with repair data. The flag lives in the
     * adapter, so a rebind keeps it; setSelect clears it.
     */
    private void setSelectValue(final BXCompany mCompany, final ViewHolder holder) {
        if (EntityUtil.isAgents(SharedPrefUtils.getInstance().getEntity("type"))&& (!TextUtils.isEmpty(mCompany.getRepairName()) || !TextUtils.isEmpty(mCompany.getRepairCode()))) {
            holder.tv_select.setBackgroundResource(isChechk ? R.mipmap.xuanzhong : R.mipmap.weixuanzhong);
            holder.tv_select.setVisibility(View.VISIBLE);
            holder.tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking reports the item's code and name, with empty strings replacing null
                    // or empty values; unchecking reports two empty strings.
                    if (!isChechk){
                        isChechk=true;
                        holder.tv_select.setBackgroundResource(R.mipmap.xuanzhong);
                        if (textAlterClickListener != null) {
                            textAlterClickListener.isCheck(TextUtils.isEmpty(mCompany.getRepairCode()) ? "" : mCompany.getRepairCode(), TextUtils.isEmpty(mCompany.getRepairName()) ? "" : mCompany.getRepairName());
                        }
                    }else{
                        isChechk=false;
                        holder.tv_select.setBackgroundResource(R.mipmap.weixuanzhong);
                        if (textAlterClickListener != null) {
                            textAlterClickListener.isCheck("", "");
                        }
                    }
                }
            });
        }
    }

    public interface TextAlterClickListener {
        void alter(int position,int selectIndex);
        void isCheck(String repairCode,String repairName);
    }

}
