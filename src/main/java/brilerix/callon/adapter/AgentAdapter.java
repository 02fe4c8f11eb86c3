package brilerix.callon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.AgentStatus;
import brilerix.callon.util.DateUtil;

/**
 * Agent rows with status actions. The buttons only set a pass status on the row's bean and hand it
 * to OnAgentStatusListener.
 */
public class AgentAdapter extends BaseAdapter {
    private Context context;
    private List<AgentStatus> list;

    private OnAgentStatusListener onAgentStatusListener;

    public AgentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws. A null list is allowed and shows no rows.
     */
    public void setListBeans(List<AgentStatus> data) {
        this.list = data;
        AgentAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_agentstatus_item, null);
            holder = new ViewHolder();
            holder.tv_tag = view.findViewById(R.id.tv_tag);
            holder.agent_account = view.findViewById(R.id.agent_account);
            holder.agent_style = view.findViewById(R.id.agent_style);
            holder.agent_name = view.findViewById(R.id.agent_name);
            holder.shop_name = view.findViewById(R.id.shop_name);
            holder.shop_city = view.findViewById(R.id.shop_city);
            holder.shop_adress = view.findViewById(R.id.shop_adress);
            holder.registerDate = view.findViewById(R.id.registerDate);
            holder.verityDate = view.findViewById(R.id.verityDate);

            holder.ll_verity = view.findViewById(R.id.ll_verity);
            holder.tv_one = view.findViewById(R.id.tv_one);
            holder.tv_two = view.findViewById(R.id.tv_two);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // Rows are recycled, so every text field is set on each bind. An empty value is written as
        // "" so no text from a previous row remains.
        final AgentStatus bean = list.get(i);
        if (bean != null) {
            holder.agent_account.setText(TextUtils.isEmpty(bean.getUphone()) ? "" : bean.getUphone());
            holder.agent_style.setText(TextUtils.isEmpty(bean.getUtypeValue()) ? "" : bean.getUtypeValue());
            holder.agent_name.setText(TextUtils.isEmpty(bean.getUboss()) ? "" : bean.getUboss());
            holder.shop_name.setText(TextUtils.isEmpty(bean.getUnick()) ? "" : bean.getUnick());
            holder.shop_city.setText(TextUtils.isEmpty(bean.getUcityName()) ? "" : bean.getUcityName());
            holder.shop_adress.setText(TextUtils.isEmpty(bean.getUaddress()) ? "" : bean.getUaddress());
            holder.registerDate.setText(TextUtils.isEmpty(bean.getUinDate()) ? "" : DateUtil.strToDateToHMstr(bean.getUinDate()));
            holder.verityDate.setText(TextUtils.isEmpty(bean.getUupDate()) ? "" : DateUtil.strToDateToHMstr(bean.getUupDate()));
            // isVerify 0 shows both buttons and hides ll_verity. Values 1, 3 and 4 show one button
            // with ll_verity. Any other value leaves the tag, buttons and listeners as the
            // recycled row had them.
            if (bean.getIsVerify() == 0) {//待审核
                holder.tv_tag.setText("待审核");
                holder.ll_verity.setVisibility(View.GONE);
                holder.tv_one.setVisibility(View.VISIBLE);
                holder.tv_two.setVisibility(View.VISIBLE);
                holder.tv_one.setText("通过");
                holder.tv_two.setText("拒绝");
                // Listeners are set again on each bind so they capture this row's bean rather than
                // one from the recycled view.
                holder.tv_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pass(bean);
                    }
                });
                holder.tv_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refuse(bean);
                    }
                });
            } else if (bean.getIsVerify() == 1) {//正常
                holder.tv_tag.setText("正常");
                holder.ll_verity.setVisibility(View.VISIBLE);
                holder.tv_one.setVisibility(View.VISIBLE);
                holder.tv_two.setVisibility(View.GONE);
                holder.tv_one.setText("停用");
                holder.tv_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stop(bean);
                    }
                });
            } else if (bean.getIsVerify() == 3) {//已拒绝
                holder.tv_tag.setText("已拒绝");
                holder.ll_verity.setVisibility(View.VISIBLE);
                holder.tv_one.setVisibility(View.VISIBLE);
                holder.tv_two.setVisibility(View.GONE);
                holder.tv_one.setText("重新通过");
                holder.tv_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        again(bean);
                    }
                });
            } else if (bean.getIsVerify() == 4) {//已停用
                holder.tv_tag.setText("已停用");
                holder.ll_verity.setVisibility(View.VISIBLE);
                holder.tv_one.setVisibility(View.VISIBLE);
                holder.tv_two.setVisibility(View.GONE);
                holder.tv_one.setText("恢复正常");
                holder.tv_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        returnToNormal(bean);
                    }
                });
            }
        }

        return view;
    }

    class ViewHolder {
        private LinearLayout ll_verity;
        TextView tv_tag, agent_account, agent_style, agent_name, shop_name, shop_city, shop_adress, registerDate, verityDate, tv_one, tv_two;
    }

    /**
     * Each action maps to a pass status: pass, again and returnToNormal send 1, refuse sends 3,
     * stop sends 4.
     */
    private void returnToNormal(AgentStatus bean) {
        bean.setPassStatus(1);
        // Without a listener, the status is still set on the bean but nothing else happens.
        if (onAgentStatusListener != null) {
            onAgentStatusListener.agentStatus(bean);
        }
    }

    private void again(AgentStatus bean) {
        bean.setPassStatus(1);
        if (onAgentStatusListener != null) {
            onAgentStatusListener.agentStatus(bean);
        }
    }

    private void stop(AgentStatus bean) {
        bean.setPassStatus(4);
        if (onAgentStatusListener != null) {
            onAgentStatusListener.agentStatus(bean);
        }
    }

    private void refuse(AgentStatus bean) {
        bean.setPassStatus(3);
        if (onAgentStatusListener != null) {
            onAgentStatusListener.agentStatus(bean);
        }
    }

    private void pass(AgentStatus bean) {
        bean.setPassStatus(1);
        if (onAgentStatusListener != null) {
            onAgentStatusListener.agentStatus(bean);
        }
    }

    public void setOnAgentStatusListener(OnAgentStatusListener onAgentStatusListener) {
        this.onAgentStatusListener = onAgentStatusListener;
    }

    /**
     * Receives the bean with its pass status already set.
     */
    public interface OnAgentStatusListener {
        void agentStatus(AgentStatus bean);
    }

}
