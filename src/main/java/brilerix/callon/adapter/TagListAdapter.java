/*
 * Renders TagType groups as rows, each with a title, an icon chosen by the group's type and a
 * nested grid of tags run by its own TagAdapter. One selected TagListBean is kept per slot:
 * beanOne for types 1 and 2, beanTwo for type 3 and beanThree for type 4. The constructor seeds
 * these slots from an initial list, the grid click listener updates them, and callers read the
 * current choices through the getters. Each bind builds a fresh child adapter from the current
 * slot, so a choice survives its row being redrawn.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.TagListBean;
import brilerix.callon.bean.TagType;
import brilerix.callon.view.MyGridView;

public class TagListAdapter extends BaseAdapter {

    private Context context;
    private List<TagType> list;
    /**
     * Slot shared by types 1 and 2, so at most one bean across those two groups is selected.
     */
    private TagListBean beanOne;
    private TagListBean beanTwo;
    private TagListBean beanThree;

    /**
     * A later bean of a slot's type overwrites an earlier one, e.g. a type 1 bean followed by a
     * type 2 bean leaves the type 2 bean in beanOne. A null or empty list leaves every slot null.
     */
    public TagListAdapter(Context context, List<TagType> list,List<TagListBean> listBeans) {
        this.context = context;
        this.list = list;
        if(listBeans!=null&&listBeans.size()>0){
            for(TagListBean bean:listBeans){
                if(bean.getType()==1){
                    this.beanOne=bean;
                }
                if(bean.getType()==2){
                    this.beanOne=bean;
                }
                if(bean.getType()==3){
                    this.beanTwo=bean;
                }
                if(bean.getType()==4){
                    this.beanThree=bean;
                }
            }
        }
    }

    /**
     * Slots are kept across a new list, so matching selections stay highlighted after the redraw.
     */
    public void setList(List<TagType> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public TagListBean getBeanOne() {
        return beanOne;
    }

    /**
     * The slot setters do not notify, so a change appears only when a row is next bound.
     */
    public void setBeanOne(TagListBean beanOne) {
        this.beanOne = beanOne;
    }

    public TagListBean getBeanTwo() {
        return beanTwo;
    }

    public void setBeanTwo(TagListBean beanTwo) {
        this.beanTwo = beanTwo;
    }

    public TagListBean getBeanThree() {
        return beanThree;
    }

    public void setBeanThree(TagListBean beanThree) {
        this.beanThree = beanThree;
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
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_tag_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_style1 = (TextView) view.findViewById(R.id.tv_style1);
            viewHolder.iv_style1 = (ImageView) view.findViewById(R.id.iv_style1);
            viewHolder.gv_view = (MyGridView) view.findViewById(R.id.gv_view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        TagType tagType = list.get(i);
        if (tagType != null) {
            viewHolder.tv_style1.setText(TextUtils.isEmpty(tagType.getTypeName()) ? "" : tagType.getTypeName());
            // A type outside 1 to 4 sets no icon, so the image view keeps whatever it last showed.
            if (tagType.getType() == 1) {
                viewHolder.iv_style1.setImageResource(R.mipmap.gongwei);
            }else if (tagType.getType() == 2) {
                viewHolder.iv_style1.setImageResource(R.mipmap.gongwei);
            } else if (tagType.getType() == 3) {
                viewHolder.iv_style1.setImageResource(R.mipmap.bfstyle);
            } else if (tagType.getType() == 4) {
                viewHolder.iv_style1.setImageResource(R.mipmap.hezyixiang);
            }
            // The child adapter and listener are rebuilt on every bind, so they always refer to
            // this row's current group.
            setItemAdapter(tagType,viewHolder.gv_view);

        }
        return view;
    }

    /**
     * Column count matches the value passed to TagAdapter: three columns, except two for type 3.
     * For any other type the adapter stays null and the grid shows no items.
     */
    private void setItemAdapter(TagType tagType,MyGridView gvView) {
        TagAdapter adapter=null;
        if (tagType.getType() == 1) {
            adapter=new TagAdapter(context,tagType.getTagList(),beanOne,3);
            gvView.setNumColumns(3);
        } else if (tagType.getType() == 2) {
            adapter=new TagAdapter(context,tagType.getTagList(),beanOne,3);
            gvView.setNumColumns(3);
        } else if (tagType.getType() == 3) {
            adapter=new TagAdapter(context,tagType.getTagList(),beanTwo,2);
            gvView.setNumColumns(2);
        } else if (tagType.getType() == 4) {
            adapter=new TagAdapter(context,tagType.getTagList(),beanThree,3);
            gvView.setNumColumns(3);
        }
        gvView.setAdapter(adapter);
        // An effectively final copy is needed for the anonymous listener to capture it.
        TagAdapter finalTagAdapter = adapter;
        gvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked chip is highlighted in this grid at once. The slot is then chosen by
                // the clicked bean's own type, not the group's, e.g. a type 3 bean sets beanTwo
                // whichever group it appears in.
                finalTagAdapter.setListBeans(tagType.getTagList().get(i));
                if (tagType.getTagList().get(i).getType() == 1) {
                    beanOne=tagType.getTagList().get(i);
                }else if (tagType.getTagList().get(i).getType() == 2) {
                    beanOne=tagType.getTagList().get(i);
                } else if (tagType.getTagList().get(i).getType() == 3) {
                    beanTwo=tagType.getTagList().get(i);
                } else if (tagType.getTagList().get(i).getType() == 4) {
                    beanThree=tagType.getTagList().get(i);
                }
            }
        });
    }

    class ViewHolder {
        TextView tv_style1;
        ImageView iv_style1;
        MyGridView gv_view;
    }
}
