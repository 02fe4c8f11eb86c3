/*
 * Shows a list of Msg notifications. Each row has a category label, a matching prompt line, a read
 * or unread icon, a formatted time and the message text. getView picks the label pair from the
 * message type, and for type 1 also from the system subtype; setList swaps in a new list and
 * redraws.
 */
package brilerix.sdcar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.Msg;
import brilerix.callon.util.DateUtil;

public class MessageListAdapter extends BaseAdapter {


    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested until a list is supplied.
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when setList replaces the list.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    class ViewHolder {
        ImageView iv_messageType;
        TextView tv_messageType;
        TextView tv_time;
        TextView tv_message;
        TextView tv_see;

        public ViewHolder(View view) {
            iv_messageType = (ImageView) view.findViewById(R.id.iv_messageType);
            tv_messageType = (TextView) view.findViewById(R.id.tv_messageType);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_message = (TextView) view.findViewById(R.id.tv_message);
            tv_see = (TextView) view.findViewById(R.id.tv_see);
        }
    }

    private Context mContext;
    private List<Msg> list;

    public MessageListAdapter(Context context, List<Msg> list) {
        mContext = context;
        this.list = list;
    }

    /**
     * Keeps the given list itself, without copying it, and redraws every row.
     */
    public void setList(List<Msg> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The holder is created with the inflated row and kept in its tag; a recycled row gets it
        // back from there.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_message_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Msg m = list.get(position);
        // A null message leaves the row as it was last bound.
        if (m != null) {
            // Type 1 splits by system subtype. Subtype 6 gets one label pair, 7 and 8 share a
            // second, 9 and 10 share a third, and any other subtype falls back to the general
            // system pair.
            if (m.getMsgType() == 1) {
                switch (m.getSysType()) {
                    case 6:
                        viewHolder.tv_messageType.setText("回访消息");
                        viewHolder.tv_see.setText("点击查看回访消息");
                        break;
                    case 7:
                    case 8:
                        viewHolder.tv_messageType.setText("释放消息");
                        viewHolder.tv_see.setText("点击查看释放消息");
                        break;
                    case 9:
                    case 10:
                        viewHolder.tv_messageType.setText("交接消息");
                        viewHolder.tv_see.setText("点击查看交接消息");
                        break;
                    default:
                        viewHolder.tv_messageType.setText("系统消息");
                        viewHolder.tv_see.setText("点击查看系统消息");
                }
            } else if (m.getMsgType() == 2) {
                viewHolder.tv_messageType.setText("订单消息");
                viewHolder.tv_see.setText("点击查看订单信息");
            } else if (m.getMsgType() == 4) {
                viewHolder.tv_messageType.setText("销售消息");
                viewHolder.tv_see.setText("点击查看今日销售情况");
            } else if (m.getMsgType() == 5) {
                viewHolder.tv_messageType.setText("审核消息");
                viewHolder.tv_see.setText("点击查看审核消息");
            } else {
                viewHolder.tv_messageType.setText("");
                viewHolder.tv_see.setText("");
            }
            // Only an isRead of exactly 0 shows the unread icon; any other value shows the read
            // icon.
            if (m.getIsRead() == 0) {
                viewHolder.iv_messageType.setImageResource(R.mipmap.weidu);
            }else{
                viewHolder.iv_messageType.setImageResource(R.mipmap.yidu);
            }
            // A null or empty date or text becomes an empty string, so old values never remain on
            // a recycled row. A non-empty date is passed through DateUtil.strToDateToHMstr.
            viewHolder.tv_time.setText(TextUtils.isEmpty(m.getInDate()) ? "" :DateUtil.strToDateToHMstr(m.getInDate()));
            viewHolder.tv_message.setText(TextUtils.isEmpty(m.getMsg()) ? "" : m.getMsg());
        }
        return convertView;
    }
}
