/*
 * Shows the local picture files picked for a sign-in as thumbnail cells, each with a delete icon
 * and a width of a quarter of the screen. It extends BaseAdapter directly and keeps its own list
 * and context. The delete icon opens a two-button confirmation dialog. Confirming removes that
 * file from the list the adapter holds, which is the caller's list, and redraws.
 */
package brilerix.callon.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.GlideUtil;

public class SignPictureUploadAdapter extends BaseAdapter{
    private List<File> list;
    private Context context;
    //    签到
    public SignPictureUploadAdapter(List<File> list, Context context) {
        this.list = list;
        this.context = context;
    }
    public void setList(List<File> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as zero cells, so setList(null) empties the view instead of failing.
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_signphotoupload_item, null);
            holder = new ViewHolder();
            holder.rl = view.findViewById(R.id.rl);
            holder.iv_deteleInfo_item = view.findViewById(R.id.iv_deteleInfo_item);
            holder.iv_info_item = view.findViewById(R.id.iv_info_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The thumbnail is loaded from the file's absolute path, with 8 passed as the corner value
        // to GlideUtil.
        GlideUtil.setImageForUrlCor(context, holder.iv_info_item,list.get(position).getAbsolutePath(), 8);
        // The cancel button only dismisses the dialog. Confirm removes the entry at the position
        // captured at bind time and then calls notifyDataSetChanged, which rebinds every cell so
        // the remaining files get fresh positions for their delete handlers.
        holder.iv_deteleInfo_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogTool.createTwoBtnNoTitle(context, DialogTool.DIALOG__TWOBTN_NOTITLE, "您确定要删除资料吗？", "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((Dialog) view.getTag()).dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        list.remove(position);
                        notifyDataSetChanged();
                        ((Dialog) view.getTag()).dismiss();
                    }
                });
            }
        });
        // Each cell's container is set to a quarter of the screen width, for example 1080 px wide
        // gives 270 px, and centered. This requires rl's layout params to be
        // RelativeLayout.LayoutParams, so rl must sit inside a RelativeLayout in the row layout.
        final int width = context.getResources().getDisplayMetrics().widthPixels;//屏幕宽
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.rl.getLayoutParams();
        layoutParams.width = width / 4;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.rl.setLayoutParams(layoutParams);
        return view;
    }

    class ViewHolder {
        RelativeLayout rl;
        ImageView iv_deteleInfo_item;
        ImageView iv_info_item;
    }
}
