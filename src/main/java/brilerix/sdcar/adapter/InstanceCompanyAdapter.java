/*
 * Binds a list of BXCompany insurers to list rows on the order-creation screen. Each row shows a
 * logo, name, ad text and an optional repair block. The constructor scans the list once for an
 * insurance code equal to lastCode and turns the tuobao date string into two flags. getView reads
 * those flags, plus the mode fields first and type, to choose which row gets the select icon and
 * the badge. setSelect changes the choice from the initial one (the lastCode match, else row 0) to
 * a given position and redraws. Taps leave through TextAlterClickListener: alter from a
 * non-agent's repair block, isCheck from an agent's toggle on the selected row.
 */
package brilerix.sdcar.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.EntityUtil;
import brilerix.sdcar.activity.CreateOrderActivity;
import brilerix.sdcar.bean.BXCompany;

public class InstanceCompanyAdapter extends BaseAdapter{

    private Context context;
    private List<BXCompany> list;
    /**
     * Set by casting the constructor's context, so the adapter must be built with a
     * CreateOrderActivity context; any other Context throws ClassCastException.
     */
    private CreateOrderActivity mCreateOrderActivity;
    private int type = 0;
    /**
     * Selection mode. At 0, before any setSelect call, the row is chosen from lastCode or position
     * 0. At 1, afterwards, the row at position type is chosen.
     */
    private int  first = 0 ;
    private String lastCode;
    /**
     * True when some item's insurance code equals lastCode. It is set only at construction, so
     * later changes to the list do not update it.
     */
    private boolean ishave = false;
    /**
     * Both flags come from the constructor's tuobao string; isLow90 can be true only when isTuoBao
     * is.
     */
    private boolean isTuoBao = false;
    private boolean isLow90 = false;
    /**
     * One toggle state for the agent's select box, shared by the whole adapter rather than kept
     * per item.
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
     * The list and every item's insurance code must be non-null, because the scan calls equals on
     * each code. A null lastCode matches nothing and leaves ishave false. Example: codes [A, B, C]
     * with lastCode B sets ishave, so B's row starts selected.
     */
    public InstanceCompanyAdapter(Context context,List<BXCompany> list,String lastCode,String tuobao){
        this.context = context;
        this.list = list;
        this.lastCode = lastCode;
        mCreateOrderActivity = (CreateOrderActivity)context;
        for (BXCompany b:list){
            if (b.getInsCode().equals(lastCode)){
                ishave = true;
            }
        }
        // An empty tuobao leaves both flags false. Otherwise isTuoBao needs DateUtil.isPastNowDay
        // to return false, and isLow90 also needs DateUtil.isLowStrTime(tuobao, 90f) to return
        // true.
        if (!TextUtils.isEmpty(tuobao)&&!DateUtil.isPastNowDay(tuobao)) {
            isTuoBao = true;
            if (DateUtil.isLowStrTime(tuobao, 90f)) {
                isLow90 = true;
            }
        }
    }

    /**
     * Switches to explicit selection and clears the toggle, so the newly selected row starts
     * unchecked. Example: setSelect(2) redraws with only row 2 showing the select icon.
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

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated once, its views are looked up once and the holder is stored in the
        // tag; a recycled row reuses that holder. Because of this, every visibility below must be
        // set explicitly, or the previous item's state shows through.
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
        // A null item returns the row without rebinding it.
        if (mCompany == null){
            return convertView;
        }
        holder.iv_logoIcon.setImageResource(EntityUtil.getLogoLie(mCompany.getInsCode()));
        holder.tv_title.setText(mCompany.getInsName());
        holder.tv_content.setText(mCompany.getAd());

        // The repair block is hidden only when both name and code are empty. If only one is
        // present, the block shows with just the matching sub-row.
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
            // Agents get no edit link: tv_select is hidden here, and setSelectValue shows it again
            // later in this call for the selected row. For non-agents, a tap anywhere on the block
            // reports the row position and the item's select index.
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
            // Runs after the agent branch so it overrides the tv_NoUsed hiding. When the repair
            // name equals this fixed marker, the code and name sub-rows are hidden and only the
            // marker text is shown.
            if (!TextUtils.isEmpty(mCompany.getRepairName())) {
                if (mCompany.getRepairName().equals("不使用送修码")) {
                    holder.ll_songxiuMa.setVisibility(View.GONE);
                    holder.ll_xiuliChang.setVisibility(View.GONE);
                    holder.tv_NoUsed.setVisibility(View.VISIBLE);
                    holder.tv_NoUsed.setText("不使用送修码");
                }
            }



            // Needed because a recycled row may have had this block set to GONE for an item
            // without repair data.
            holder.ll_repair.setVisibility(View.VISIBLE);
        }
        // The badge appears only on the lastCode row, and only if some item matched. With
        // isTuoBao, the tuobao image shows when isLow90 holds, and no badge shows otherwise;
        // without isTuoBao, the toubao image shows.
        if (ishave){
            if (isTuoBao){
                if (isLow90){
                    holder.iv_toubaoLogo.setImageResource(R.mipmap.tuobao);
                    holder.iv_toubaoLogo.setVisibility(mCompany.getInsCode().equals(lastCode) ? View.VISIBLE : View.INVISIBLE);
                }else{
                    holder.iv_toubaoLogo.setVisibility(View.INVISIBLE);
                }
            }else{
                holder.iv_toubaoLogo.setImageResource(R.mipmap.toubao);
                holder.iv_toubaoLogo.setVisibility(mCompany.getInsCode().equals(lastCode) ? View.VISIBLE : View.INVISIBLE);
            }
        }else{
            holder.iv_toubaoLogo.setVisibility(View.INVISIBLE);
        }
        // Initial mode selects the row matching lastCode, or row 0 when nothing matched. Example:
        // codes [A, B] with lastCode C selects row 0.
        if (first == 0){
            if (ishave) {
                holder.iv_selectIcon.setVisibility(mCompany.getInsCode().equals(lastCode) ? View.VISIBLE : View.INVISIBLE);
                if (mCompany.getInsCode().equals(lastCode)) {
                    setSelectValue(mCompany,holder);
                }
            }else{
                holder.iv_selectIcon.setVisibility(position==0?View.VISIBLE:View.INVISIBLE);
                if (position==0){
                    setSelectValue(mCompany,holder);
                }
            }

        }

        // After setSelect the chosen position wins over lastCode; a type outside the list selects
        // no row.
        if (first == 1){
            holder.iv_selectIcon.setVisibility(type==position?View.VISIBLE:View.INVISIBLE);
            if (type==position) {
                setSelectValue(mCompany,holder);
            }
        }
        return convertView;
    }


    /**
     * Does nothing unless the user type is an agent and the item has a repair name or code. Each
     * call installs a new listener; the flag lives in the adapter, so a rebind of the selected row
     * keeps the toggle, and setSelect clears it.
     */
    private void setSelectValue(final BXCompany mCompany, final ViewHolder holder) {
        if (EntityUtil.isAgents(SharedPrefUtils.getInstance().getEntity("type"))&& (!TextUtils.isEmpty(mCompany.getRepairName()) || !TextUtils.isEmpty(mCompany.getRepairCode()))) {
            holder.tv_select.setBackgroundResource(isChechk ? R.mipmap.xuanzhong : R.mipmap.weixuanzhong);
            holder.tv_select.setVisibility(View.VISIBLE);
            holder.tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap checks the box and reports the item's code and name, using
                    // empty strings for null or empty values. The next tap unchecks it and reports
                    // two empty strings.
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
