/*
 * Binds a list of BXCompany rows to the insurer-picker layout and copies the selected row into the
 * hosting CreateOrderActivity. The constructor uses lastCode and lastCiEndTime to decide which row
 * starts selected. It pushes that row through setSelectValue before any row is drawn, and getView
 * pushes the selected row again each time it is bound. Selection has two modes, held in first: 0
 * follows the constructor's rule, 1 follows the index passed to setSelect. The repair block either
 * forwards taps to TextAlterClickListener or, for agent accounts, shows a tick whose state is kept
 * in checkedInsCode.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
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
import brilerix.callon.sdcar.activity.CreateOrderActivity;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.L;

/**
 * 选择保险公司适配器
 */

public class InstanceCompanyAdapter extends BaseAdapter {

    private Context context;
    private List<BXCompany> list;
    /**
     * Row index chosen through setSelect; it is read only once first is 1.
     */
    private int type = 0;
    /**
     * Selection mode: 0 until setSelect is first called, then 1 for the rest of the adapter's
     * life.
     */
    private int first = 0;
    private CreateOrderActivity mCreateOrderActivity;
    /**
     * True when some company's insCode equals lastCode; it gates both the badge and the initial
     * choice.
     */
    private boolean ishave = false;
    private String lastCode;
    /**
     * isTuoBao and isLow90 are fixed in the constructor from lastCiEndTime and decide which badge
     * image, if any, the lastCode row shows.
     */
    private boolean isTuoBao = false;
    private boolean isLow90 = false;
    /**
     * Insurer code whose agent tick is on, or null when none is ticked; it is a single value, so
     * only one company's tick survives a redraw.
     */
    private String checkedInsCode;
    private TextAlterClickListener textAlterClickListener;


    /**
     * The cast requires context to be a CreateOrderActivity; any other Context throws
     * ClassCastException here. The scans below call getInsCode() on every list entry.
     */
    public InstanceCompanyAdapter(Context context, List<BXCompany> list,String lastCode, String lastCiEndTime) {
        this.context = context;
        this.list = list;
        this.lastCode =lastCode;
        mCreateOrderActivity=(CreateOrderActivity)context;

        for (BXCompany insCode:list){

            if(insCode.getInsCode().equals(lastCode))
            {
                ishave =true;
            }
        }
        // An empty lastCiEndTime leaves both flags false. Otherwise isTuoBao is set when
        // DateUtil.isPastNowDay returns false, and isLow90 is also set when
        // isLowStrTime(lastCiEndTime, 90) returns true.
        if(!TextUtils.isEmpty(lastCiEndTime)){
            //没过期
            if(!DateUtil.isPastNowDay(lastCiEndTime)){
                isTuoBao = true;
                //判断有没有到三个月
                if(DateUtil.isLowStrTime(lastCiEndTime,90)){
                    isLow90 = true;
                }
            }
        }
        // Initial choice, pushed to the activity before any row is bound: the lastCode company
        // when it is present and isTuoBao is false, otherwise position 0. Example: lastCode "A"
        // with list [B, A, C] and an empty end time gives A; the same list with isTuoBao true
        // gives B. An empty list pushes nothing.
        if (!list.isEmpty()) {
            BXCompany selected = list.get(0);
            if (ishave && !isTuoBao) {
                for (BXCompany company : list) {
                    if (company.getInsCode().equals(lastCode)) {
                        selected = company;
                        break;
                    }
                }
            }
            // holder is null here, so in the agent branch setSelectValue sets only the activity's
            // repair values and returns before touching any view.
            setSelectValue(selected, null);
        }

    }

    /**
     * Switches to index-driven selection; the redraw makes the row at select show the tick and
     * push its values to the activity again.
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

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // View holder pattern: the finders run only when a fresh row is inflated, and recycled
        // rows reuse the tagged holder. Every branch below must therefore reset each view a
        // previous company may have changed.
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

        // Rows with neither a repair name nor a repair code hide the whole repair block; otherwise
        // the code line and the name line each show only when their value is non-empty.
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
                // This literal repair name replaces both detail lines with tv_NoUsed;
                // setSelectValue sends an empty name for the same literal.
                if (bxCompany.getRepairName().equals("不使用送修码")) {
                    holder.ll_songxiuMa.setVisibility(View.GONE);
                    holder.ll_xiuliChang.setVisibility(View.GONE);
                    holder.tv_NoUsed.setVisibility(View.VISIBLE);
                    holder.tv_NoUsed.setText("不使用送修码");
                }
            }
            holder.ll_repair.setVisibility(View.VISIBLE);

        }


        // The badge appears on the lastCode row only: toubao when isTuoBao is false, tuobao when
        // both isTuoBao and isLow90 are true, and none when isTuoBao is true but isLow90 is false.
        // Every other row is set INVISIBLE so recycled views lose old badges.
        if (ishave) {

            if(isTuoBao){
                if(isLow90){
                    holder.iv_toubaoLogo.setImageResource(R.mipmap.tuobao);
                    holder.iv_toubaoLogo.setVisibility(bxCompany.getInsCode().equals(lastCode) ? View.VISIBLE : View.INVISIBLE);
                }else {
                    holder.iv_toubaoLogo.setVisibility(View.INVISIBLE);
                }

            }else {
                holder.iv_toubaoLogo.setImageResource(R.mipmap.toubao);
                holder.iv_toubaoLogo.setVisibility(bxCompany.getInsCode().equals(lastCode) ? View.VISIBLE : View.INVISIBLE);
            }


        } else {
            holder.iv_toubaoLogo.setVisibility(View.INVISIBLE);
        }


        // Mode 0 repeats the constructor's rule, so the tick lands on the row already pushed;
        // binding that row calls setSelectValue again with a holder, which also draws the agent
        // tick.
        if (first == 0) {
           if(ishave&&!isTuoBao){
               holder.iv_selectIcon.setVisibility(bxCompany.getInsCode().equals(lastCode) ? View.VISIBLE : View.INVISIBLE);
               if (bxCompany.getInsCode().equals(lastCode)){
                   setSelectValue(bxCompany,holder);
               }
           }else {

               holder.iv_selectIcon.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);

               if(position == 0){
                   setSelectValue(bxCompany,holder);
               }
           }
        }
        // Mode 1: only the row at type gets the tick and pushes its values again; a type outside
        // 0..getCount()-1 ticks no row and leaves the activity's last values in place.
        if (first == 1) {
            holder.iv_selectIcon.setVisibility(type == position ? View.VISIBLE : View.INVISIBLE);
            if(type == position){
                setSelectValue(bxCompany,holder);
            }
        }

        return convertView;
    }

    /**
     * Copies the chosen company into the activity: insCode and changeCSX, then the repair name and
     * code, sending an empty string for absent values and for the literal no-repair name. It runs
     * on every bind of the selected row, so the activity holds whatever selection was bound last.
     */
    private void setSelectValue(BXCompany bxCompany,ViewHolder holder){
        mCreateOrderActivity.setSelectBxCode(bxCompany.getInsCode());
        mCreateOrderActivity.setChangeCSX(bxCompany.getChangeCSX());

        if(TextUtils.isEmpty(bxCompany.getRepairName())){
            mCreateOrderActivity.setRepairName("");
        }
        else{
            if(bxCompany.getRepairName().equals("不使用送修码")){
                mCreateOrderActivity.setRepairName("");
            }else{
                mCreateOrderActivity.setRepairName( bxCompany.getRepairName());
            }
        }
        mCreateOrderActivity.setRepairCode(TextUtils.isEmpty(bxCompany.getRepairCode()) ? "" : bxCompany.getRepairCode());
        //是代理人登陆且有选项的显示选择标识
        if(EntityUtil.isAgents(SharedPrefUtils.getInstance().getEntity("type"))){
            if(TextUtils.isEmpty(bxCompany.getRepairName())&&TextUtils.isEmpty(bxCompany.getRepairCode())){

            }
            else
            {
                // The tick is kept per company in checkedInsCode, so a redraw keeps it and the
                // activity's repair values.
                final boolean[] isChecked = {bxCompany.getInsCode().equals(checkedInsCode)};
                mCreateOrderActivity.setRepairName(isChecked[0] && !TextUtils.isEmpty(bxCompany.getRepairName()) ? bxCompany.getRepairName() : "");
                mCreateOrderActivity.setRepairCode(isChecked[0] && !TextUtils.isEmpty(bxCompany.getRepairCode()) ? bxCompany.getRepairCode() : "");
                // The constructor's call has no row yet, so it stops once the activity values are
                // set.
                if (holder == null) {
                    return;
                }

                holder.tv_select.setBackgroundResource(isChecked[0] ? R.mipmap.xzhong : R.mipmap.weixuanzhong);
                holder.tv_select.setVisibility(View.VISIBLE);

                // A tap toggles the tick. Turning it on records this company in checkedInsCode and
                // sends its repair name and code; turning it off clears checkedInsCode and sends
                // empty strings.
                holder.tv_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isChecked[0]==false){

                            isChecked[0] =true;
                            checkedInsCode = bxCompany.getInsCode();
                            holder.tv_select.setBackgroundResource(R.mipmap.xzhong);
                            mCreateOrderActivity.setRepairName(TextUtils.isEmpty(bxCompany.getRepairName())?"":bxCompany.getRepairName());

                            mCreateOrderActivity.setRepairCode(TextUtils.isEmpty(bxCompany.getRepairCode())?"":bxCompany.getRepairCode());
                        }
                        else
                        {
                            isChecked[0] =false;
                            checkedInsCode = null;
                            holder.tv_select.setBackgroundResource(R.mipmap.weixuanzhong);
                            mCreateOrderActivity.setRepairName("");
                            mCreateOrderActivity.setRepairCode("");
                        }

                        L.d("SelectBxCode", "-----------" + mCreateOrderActivity.getSelectBxCode());
                        L.d("SelectRepairCode", "-----------" + mCreateOrderActivity.getRepairCode());
                        L.d("SelectRepairName", "-----------" + mCreateOrderActivity.getRepairName());
                        L.d("ChangeCSX", "-----------" + mCreateOrderActivity.getChangeCSX());
                    }

                });
            }
        }

        L.d("SelectBxCode", "-----------" + mCreateOrderActivity.getSelectBxCode());
        L.d("SelectRepairCode", "-----------" + mCreateOrderActivity.getRepairCode());
        L.d("SelectRepairName", "-----------" + mCreateOrderActivity.getRepairName());
        L.d("ChangeCSX", "-----------" + mCreateOrderActivity.getChangeCSX());
    }
    /**
     * Caches one row's child views and is stored as that row view's tag.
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


    /**
     * Optional; while it is unset, taps on the repair block do nothing.
     */
    public void setTextAlterClickListener(TextAlterClickListener textAlterClickListener) {
        this.textAlterClickListener = textAlterClickListener;
    }


    /***
     * 点击时间回调
     */
    public interface TextAlterClickListener {
        /**
         * Receives the tapped row's position and that company's selectIndex.
         */
        public void alter(int position, int selectIndex);

    }

}
