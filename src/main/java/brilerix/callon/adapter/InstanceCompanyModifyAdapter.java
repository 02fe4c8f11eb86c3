/*
 * Binds a list of BXCompany rows to the insurer-picker layout and reports the selected row as a
 * new BXCompany through TextAlterClickListener.saveCompanyCode. The constructor only records
 * whether companyCode occurs in the list. getView then ticks that row, or position 0 when it is
 * absent, until setSelect switches to index-driven selection. Each bind of the selected row runs
 * setSelectValue, which builds the reported copy and, for agent accounts, wires a tick whose state
 * is kept in checkedInsCode. The listener must be set before rows are bound for any report to
 * arrive.
 */
package brilerix.callon.adapter;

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
import brilerix.callon.bean.BXCompany;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.EntityUtil;

/**
 * 选择保险公司适配器
 */

public class InstanceCompanyModifyAdapter extends BaseAdapter {

    private Context context;
    private List<BXCompany> list;
    private int type = 0;
    /**
     * 0 until setSelect is called, then 1; it chooses between the companyCode rule and the type
     * index.
     */
    private int first = 0;
    /**
     * True when some entry's insCode equals companyCode.
     */
    private boolean ishave = false;
    private String companyCode;
    /**
     * Single insCode whose agent tick is on, or null; it is kept across redraws so a rebound row
     * restores its tick.
     */
    private String checkedInsCode;

    private TextAlterClickListener textAlterClickListener;


    public InstanceCompanyModifyAdapter(Context context, List<BXCompany> list,String companyCode) {
        this.context = context;
        this.list = list;
        this.companyCode =companyCode;

        // Calls getInsCode() on every entry. Nothing is reported here; the first saveCompanyCode
        // call happens when the selected row is bound.
        for (BXCompany insCode:list){

            if(insCode.getInsCode().equals(companyCode))
            {
                ishave =true;
            }
        }

    }

    /**
     * Redraws with the row at select as the only ticked row, which also reports that row's values.
     */
    public void setSelect(int select) {
        type = select;
        first = 1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Recycled rows reuse the tagged holder, so every visibility call below overwrites
        // whatever the previous company left.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_instancecompany_adapter_item, null);
            holder.iv_logoIcon = (ImageView) convertView.findViewById(R.id.iv_logoIcon);
            holder.iv_toubaoLogo = (ImageView) convertView.findViewById(R.id.iv_toubaoLogo);
            holder.iv_selectIcon = (ImageView) convertView.findViewById(R.id.iv_selectIcon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_xiuliChang = (TextView) convertView.findViewById(R.id.tv_xiuliChang);
            holder.tv_songxiuMa = (TextView) convertView.findViewById(R.id.tv_songxiuMa);
            holder.ll_songxiuMa=(LinearLayout) convertView.findViewById(R.id.ll_songxiuMa);
            holder.ll_xiuliChang=(LinearLayout) convertView.findViewById(R.id.ll_xiuliChang);
            holder.ll_repair=(LinearLayout) convertView.findViewById(R.id.ll_repair);
            holder.tv_repair=(TextView) convertView.findViewById(R.id.tv_repair);
            holder.tv_NoUsed=(TextView) convertView.findViewById(R.id.tv_NoUsed);
            holder.tv_select=(TextView) convertView.findViewById(R.id.tv_select);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BXCompany bxCompany = list.get(position);
        if (bxCompany == null) {
            return convertView;
        }
        holder.iv_logoIcon.setImageResource(EntityUtil.getLogoLie(bxCompany.getInsCode()));
        holder.tv_title.setText(bxCompany.getInsName());
        holder.tv_content.setText(bxCompany.getAd());

        // The block is hidden when both repair fields are empty. Otherwise the code and name lines
        // each show only when non-empty, agents lose tv_repair and the tap target, and the literal
        // no-repair name swaps both lines for tv_NoUsed.
        if(TextUtils.isEmpty(bxCompany.getRepairName())&&TextUtils.isEmpty(bxCompany.getRepairCode()))
        {
            holder.ll_repair.setVisibility(View.GONE);
        }
        else
        {


            if(!TextUtils.isEmpty(bxCompany.getRepairCode())){
                holder.ll_songxiuMa.setVisibility(View.VISIBLE);
                holder.tv_songxiuMa.setText(bxCompany.getRepairCode());
            }else{
                holder.ll_songxiuMa.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(bxCompany.getRepairName())){
                holder.ll_xiuliChang.setVisibility(View.VISIBLE);
                holder.tv_xiuliChang.setText(bxCompany.getRepairName());
            }else{
                holder.ll_xiuliChang.setVisibility(View.GONE);
            }

            //是代理人登录且有选项
             if(EntityUtil.isAgents(SharedPrefUtils.getInstance().getEntity("type"))){
                 holder.tv_repair.setVisibility(View.GONE);
                 holder.tv_NoUsed.setVisibility(View.GONE);
                 holder.tv_select.setVisibility(View.GONE);

             }else {

                 holder.tv_repair.setVisibility(View.VISIBLE);
                 holder.tv_NoUsed.setVisibility(View.GONE);
                 holder.tv_select.setVisibility(View.GONE);

                 // Non-agent taps pass the row position and the company's selectIndex to alter;
                 // nothing happens while no listener is set.
                 holder.ll_repair.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         if (textAlterClickListener!= null) {
                             textAlterClickListener.alter(position,bxCompany.getSelectIndex());
                         }
                     }
                 });
             }

             //送修渠道=不使用送修码则替换
            if (!TextUtils.isEmpty(bxCompany.getRepairName())) {
                if (bxCompany.getRepairName().equals("不使用送修码")) {
                    holder.ll_songxiuMa.setVisibility(View.GONE);
                    holder.ll_xiuliChang.setVisibility(View.GONE);
                    holder.tv_NoUsed.setVisibility(View.VISIBLE);
                    holder.tv_NoUsed.setText("不使用送修码");
                }
            }
            holder.ll_repair.setVisibility(View.VISIBLE);

        }


        // Example: companyCode "A" with list [B, A, C] ticks and reports row 1; with companyCode
        // "D", row 0 is ticked and reported instead.
        if (first == 0) {
            if(ishave){
                holder.iv_selectIcon.setVisibility(bxCompany.getInsCode().equals(companyCode) ? View.VISIBLE : View.INVISIBLE);
                if (bxCompany.getInsCode().equals(companyCode)){
                    setSelectValue(bxCompany,holder);
                }
            }else {

                holder.iv_selectIcon.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);

                if(position == 0){
                    setSelectValue(bxCompany,holder);
                }
            }
        }
        // After setSelect, only the row at type is ticked and reported; an out-of-range type ticks
        // nothing and sends no report.
        if (first == 1) {
            holder.iv_selectIcon.setVisibility(type == position ? View.VISIBLE : View.INVISIBLE);
            if(type == position){
                setSelectValue(bxCompany,holder);
            }
        }

        return convertView;
    }

    /**
     * Builds a new BXCompany holding only insCode, changeCSX, the repair name and the repair code,
     * with empty strings for absent values and for the literal no-repair name. It hands that copy
     * to saveCompanyCode, and every bind of the selected row produces a new object.
     */
    private void setSelectValue(BXCompany bxCompany,ViewHolder holder){

        BXCompany instance =new BXCompany();

        instance.setInsCode(bxCompany.getInsCode());
        instance.setChangeCSX(bxCompany.getChangeCSX());

        if(TextUtils.isEmpty(bxCompany.getRepairName())){
            instance.setRepairName("");
        }
        else{
            if(bxCompany.getRepairName().equals("不使用送修码")){
                instance.setRepairName("");
            }else{
                instance.setRepairName( bxCompany.getRepairName());
            }
        }

        instance.setRepairCode(TextUtils.isEmpty(bxCompany.getRepairCode()) ? "" : bxCompany.getRepairCode());
        //是代理人登陆且有选项的显示选择标识
        if(EntityUtil.isAgents(SharedPrefUtils.getInstance().getEntity("type"))){
            if(TextUtils.isEmpty(bxCompany.getRepairName())&&TextUtils.isEmpty(bxCompany.getRepairCode())){

            }
            else
            {
                // A one-element array, so the listener can flip the flag while the variable stays
                // effectively final.
                final boolean[] isChecked = {bxCompany.getInsCode().equals(checkedInsCode)};
                instance.setRepairName(isChecked[0] && !TextUtils.isEmpty(bxCompany.getRepairName()) ? bxCompany.getRepairName() : "");
                instance.setRepairCode(isChecked[0] && !TextUtils.isEmpty(bxCompany.getRepairCode()) ? bxCompany.getRepairCode() : "");

                holder.tv_select.setBackgroundResource(isChecked[0] ? R.mipmap.xuanzhong : R.mipmap.weixuanzhong);
                holder.tv_select.setVisibility(View.VISIBLE);

                // Each tap toggles the tick and updates checkedInsCode. It then changes and
                // reports again the same instance object that was already reported, so a receiver
                // that kept the earlier reference sees the change too.
                holder.tv_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isChecked[0]==false){

                            isChecked[0] =true;
                            checkedInsCode = bxCompany.getInsCode();
                            holder.tv_select.setBackgroundResource(R.mipmap.xuanzhong);
                            instance.setRepairName(TextUtils.isEmpty(bxCompany.getRepairName())?"":bxCompany.getRepairName());

                            instance.setRepairCode(TextUtils.isEmpty(bxCompany.getRepairCode())?"":bxCompany.getRepairCode());
                        }
                        else
                        {
                            isChecked[0] =false;
                            checkedInsCode = null;
                            holder.tv_select.setBackgroundResource(R.mipmap.weixuanzhong);
                            instance.setRepairName("");
                            instance.setRepairCode("");
                        }
                        if (textAlterClickListener != null) {
                            textAlterClickListener.saveCompanyCode(instance);
                        }

                    }

                });
            }
        }

         // Runs for every account type, after any agent override, so the receiver gets values that
         // match the tick state at bind time.
         if(textAlterClickListener != null){
            textAlterClickListener.saveCompanyCode(instance);
        }
    }

    /**
     * Child views of one row, stored as that row's tag.
     */
    public class ViewHolder {
        ImageView iv_logoIcon;
        ImageView iv_toubaoLogo;
        ImageView iv_selectIcon;
        TextView tv_title;
        TextView tv_content;
        TextView tv_xiuliChang;
        TextView tv_songxiuMa;
        TextView tv_repair;
        TextView tv_NoUsed;
        TextView tv_select;
        LinearLayout ll_songxiuMa;
        LinearLayout ll_repair;
        LinearLayout ll_xiuliChang;
    }

    public void setTextAlterClickListener(TextAlterClickListener textAlterClickListener) {
        this.textAlterClickListener = textAlterClickListener;
    }

    /***
     * 点击时间回调
     */
    public interface TextAlterClickListener {
        /**
         * Called when a non-agent account taps the repair block.
         */
        public void alter(int position, int selectIndex);
        /**
         * Receives the selected company's copy on each bind of the selected row and on each agent
         * tick toggle.
         */
        public void saveCompanyCode(BXCompany code);

    }
}
