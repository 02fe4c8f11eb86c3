/*
 * Shows a list of TagListBean names as tag chips and highlights the one whose id matches the
 * currently selected bean. The selection is kept in tagListBean, and setListBeans replaces it and
 * triggers a redraw so every visible chip restyles. TagListAdapter creates one instance per nested
 * grid and calls setListBeans from that grid's click listener.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.TagListBean;
import brilerix.callon.util.UIUtils;

public class TagAdapter extends BaseAdapter {

    private Context context;
    private List<TagListBean> listBeans;
    private int numCum;
    /**
     * Selected bean; when null, no chip is highlighted and every chip gets the plain style.
     */
    private TagListBean tagListBean;

    public TagAdapter(Context context, List<TagListBean> listBeans,TagListBean tagListBean,int numCum) {
        this.context = context;
        this.listBeans = listBeans;
        this.tagListBean=tagListBean;
        this.numCum=numCum;
    }

    /**
     * Replaces only the selection, not the list; notifyDataSetChanged reruns getView so the old
     * chip loses its highlight and the new one gains it.
     */
    public void setListBeans(TagListBean tagListBean) {
        this.tagListBean=tagListBean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position.
        return listBeans == null ? 0 : listBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return listBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_tag_item_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_tag = (TextView) view.findViewById(R.id.tv_tag);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        TagListBean bean=listBeans.get(i);
        if(bean!=null){
            viewHolder.tv_tag.setText(bean.getName());
            if(tagListBean!=null){
                // Both outcomes set background and text colour, since a recycled view may still
                // hold the highlighted style of another chip.
                if(tagListBean.getId()==bean.getId()){
                    viewHolder.tv_tag.setBackgroundResource(R.drawable.arc_bg16_ff6724);
                    viewHolder.tv_tag.setTextColor(UIUtils.getColor(R.color.white));
                }else{
                    viewHolder.tv_tag.setBackgroundResource(R.drawable.arc_bg16_fffffff);
                    viewHolder.tv_tag.setTextColor(UIUtils.getColor(R.color.c333333));
                }
            }else{
                viewHolder.tv_tag.setBackgroundResource(R.drawable.arc_bg16_fffffff);
                viewHolder.tv_tag.setTextColor(UIUtils.getColor(R.color.c333333));
            }
        }
        return view;
    }

    class ViewHolder {
        TextView tv_tag;
    }
}
