/*
 * Lists repair entries and shows a check icon beside the entry whose position equals selectIndex.
 * setList only moves that selection and redraws; the entry list stays the one passed to the
 * constructor. One fixed entry name switches its row to a single text line and hides the code and
 * name blocks.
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
import brilerix.sdcar.bean.RepairBean;

public class RepairAdapter extends BaseAdapter
{
    private Context context;
    private List<RepairBean> list;
    private int selectIndex;

    public RepairAdapter(Context context, List<RepairBean> list, int selectIndex){
        this.context = context;
        this.list = list;
        this.selectIndex = selectIndex;
    }

    /**
     * Takes only the selected index; a value outside 0 to count-1 leaves every icon hidden.
     */
    public void setList(int selectIndex){
           this.selectIndex = selectIndex;
           notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return list != null?list.size():0;
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // A fresh view is inflated for every row, so no visibility state carries over between
        // rows.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_repair_item,null);
        LinearLayout ll_xongxiuma = (LinearLayout) view.findViewById(R.id.ll_xongxiuma);
        LinearLayout ll_xiuliChang = (LinearLayout) view.findViewById(R.id.ll_xiuliChang);
        TextView tv_reapirCode = (TextView) view.findViewById(R.id.tv_reapirCode);
        TextView tv_NoUse = (TextView) view.findViewById(R.id.tv_NoUse);

        TextView tv_reapirName = (TextView) view.findViewById(R.id.tv_reapirName);
        ImageView iv_selectIcon = (ImageView) view.findViewById(R.id.iv_selectIcon);
        RepairBean repairBean = list.get(position);
        if (repairBean != null){
            // An exact match on this fixed name selects the single-text layout; every other name
            // shows the code and name blocks.
            if (repairBean.getRepairName().equals("不使用送修码")){
                ll_xongxiuma.setVisibility(View.GONE);
                ll_xiuliChang.setVisibility(View.GONE);
                tv_NoUse.setVisibility(View.VISIBLE);
                tv_NoUse.setText(TextUtils.isEmpty(repairBean.getRepairName())?"":repairBean.getRepairName());

            }else{
                ll_xongxiuma.setVisibility(View.VISIBLE);
                ll_xiuliChang.setVisibility(View.VISIBLE);
                tv_NoUse.setVisibility(View.GONE);
                tv_reapirCode.setText(TextUtils.isEmpty(repairBean.getRepairCode())?"":repairBean.getRepairCode());
                tv_reapirName.setText(TextUtils.isEmpty(repairBean.getRepairName())?"":repairBean.getRepairName());

            }

            // INVISIBLE rather than GONE keeps the icon's space, so selected and unselected rows
            // line up.
            iv_selectIcon.setVisibility(selectIndex == position?View.VISIBLE:View.INVISIBLE);


        }




        return view;
    }
}
