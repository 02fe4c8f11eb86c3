/*
 * Lists repair entries, each showing its code and name, with a check icon on one selected row. The
 * entry whose name equals a fixed literal is shown as a single line of text instead of the code
 * and name. The selection is an index set at construction and changed through setList, which
 * leaves the list itself untouched.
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
import brilerix.callon.bean.RepairBean;

public class RepairAdapter extends BaseAdapter {

    private Context context;
    private List<RepairBean> list;
    /**
     * A value that matches no position, such as -1, shows no check icon on any row.
     */
    private int selectIndex;    //选择的位置

    public RepairAdapter (Context context, List<RepairBean> list, int selectIndex) {
        this.context = context;
        this.list = list;
        this.selectIndex = selectIndex;
    }

    /**
     * Only the highlighted index changes; the list set at construction stays.
     */
    public void setList(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean at that index with no null check on the list.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and every visibility below is set explicitly for
        // each case.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_repair_item,null);
        LinearLayout ll_xongxiuma = (LinearLayout)view.findViewById(R.id.ll_xongxiuma);
        LinearLayout ll_xiuliChang = (LinearLayout)view.findViewById(R.id.ll_xiuliChang);
        TextView tv_reapirCode = (TextView)view.findViewById(R.id.tv_reapirCode);
        TextView tv_NoUse = (TextView)view.findViewById(R.id.tv_NoUse);
        TextView tv_reapirName = (TextView)view.findViewById(R.id.tv_reapirName);
        ImageView iv_selectIcon = (ImageView)view.findViewById(R.id.iv_selectIcon);
        RepairBean repairBean = list.get(position);
        if(repairBean != null){
            // Name compared with a fixed literal; that entry hides the code and name layouts and
            // shows its name in the single text view.
            if("不使用送修码".equals(repairBean.getRepairName())){
                ll_xongxiuma.setVisibility(View.GONE);
                ll_xiuliChang.setVisibility(View.GONE);
                tv_NoUse.setVisibility(View.VISIBLE);
                tv_NoUse.setText(TextUtils.isEmpty(repairBean.getRepairName()) ? "" : repairBean.getRepairName());
            }else{
                ll_xongxiuma.setVisibility(View.VISIBLE);
                ll_xiuliChang.setVisibility(View.VISIBLE);
                tv_NoUse.setVisibility(View.GONE);
                tv_reapirCode.setText(TextUtils.isEmpty(repairBean.getRepairCode()) ? "" : repairBean.getRepairCode());
                tv_reapirName.setText(TextUtils.isEmpty(repairBean.getRepairName()) ? "" : repairBean.getRepairName());
            }
            // INVISIBLE rather than GONE keeps the icon's space, so selected and unselected rows
            // keep the same layout.
            iv_selectIcon.setVisibility(selectIndex == position ? View.VISIBLE : View.INVISIBLE);
        }
        return view;
    }
}
